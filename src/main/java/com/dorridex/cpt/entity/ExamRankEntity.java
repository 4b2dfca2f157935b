/*
 * Plain holder that pairs one overall rank string with a list of rank rows. Each row is a
 * string-to-string map whose keys are set by the code that fills it.
 */
package com.dorridex.cpt.entity;

import java.util.HashMap;
import java.util.List;

/**
 * 模拟考试中心的政治考试排名Entity
 */
public class ExamRankEntity {

	//全省排名
	private String gobalRank;
	//考试排名列表
	private List<HashMap<String,String>> examRankList;
	public String getGobalRank() {
		return gobalRank;
	}
	public void setGobalRank(String gobalRank) {
		this.gobalRank = gobalRank;
	}
	public List<HashMap<String, String>> getExamRankList() {
		return examRankList;
	}
	public void setExamRankList(List<HashMap<String, String>> examRankList) {
		this.examRankList = examRankList;
	}
	
}
