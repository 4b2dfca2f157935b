/*
 * One multiple-choice question with its text, options, analysis, question number and set number,
 * all held as given.
 */
package com.dorridex.cpt.entity;

import java.util.List;

/**
 * 一道选择题：题目、选项、解析、题号和所在套题
 */
public class SubjectEntity {

	/** 题型，未设置时为0 */
	private int type;
	private int index;
	private int tao;
	/**
	 * May hold HTML: SearchApdater renders it through Html.fromHtml and treats null as empty.
	 */
	private String content;
	private String analysis;
	/**
	 * The list reference is stored and returned as is, so changes made through it show up in this
	 * question.
	 */
	private List<AnswerEntity> answers;

	public int getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTao() {
		return tao;
	}

	public void setTao(int tao) {
		this.tao = tao;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public List<AnswerEntity> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AnswerEntity> answers) {
		this.answers = answers;
	}
}
