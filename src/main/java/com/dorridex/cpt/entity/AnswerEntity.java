/*
 * One choice option: its text, whether it is a right answer and whether the user picked it; both
 * flags start false.
 */
package com.dorridex.cpt.entity;

/**
 * 选择题的一个选项
 */
public class AnswerEntity {

	private String content;
	private boolean correct;
	private boolean selected;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
