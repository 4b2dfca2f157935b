/*
 * Serializable bean recording one score: the exam file and user it belongs to, the score text,
 * when it was entered, and three free String slots udf1 to udf3, with no logic beyond getters and
 * setters.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 分数实体类
 */
public class TbScore implements Serializable{
	private static final long serialVersionUID = -1230210544600464481L;

	private int scoreId;
	private int examFileId;
	/**
	 * userId is a long while scoreId and examFileId are int, so only this id holds values beyond
	 * int range.
	 */
	private long userId;
	/**
	 * The score is a String, so numeric comparison needs parsing by the caller.
	 */
	private String scoreScore;
	private Date scoreInputtime;
	private String udf1;
	private String udf2;
	private String udf3;
	public int getScoreId() {
		return scoreId;
	}
	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}
	public int getExamFileId() {
		return examFileId;
	}
	public void setExamFileId(int examFileId) {
		this.examFileId = examFileId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getScoreScore() {
		return scoreScore;
	}
	public void setScoreScore(String scoreScore) {
		this.scoreScore = scoreScore;
	}
	public Date getScoreInputtime() {
		return scoreInputtime;
	}
	public void setScoreInputtime(Date scoreInputtime) {
		this.scoreInputtime = scoreInputtime;
	}
	public String getUdf1() {
		return udf1;
	}
	public void setUdf1(String udf1) {
		this.udf1 = udf1;
	}
	public String getUdf2() {
		return udf2;
	}
	public void setUdf2(String udf2) {
		this.udf2 = udf2;
	}
	public String getUdf3() {
		return udf3;
	}
	public void setUdf3(String udf3) {
		this.udf3 = udf3;
	}
}
