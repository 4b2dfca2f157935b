/*
 * Serializable bean describing one exam paper file: its exam, grade, type and file ids, display
 * icon, title, description, creator, file name, download URL and creation time. Every member is a
 * plain getter and setter pair over a private field, so callers fill it field by field and nothing
 * is checked or derived.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;

/**
 * 试卷实体类
 */
public class TbExamsFiles implements Serializable{
	/**
	 * Fixed serialVersionUID; altering it breaks deserialization of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = -7842126546512324L;
	
	private int examId;
	private int gradeId;
	private int examTypeid;
	private String examIcon;
	/**
	 * An int separate from examId; the two are set independently, and nothing here ties them
	 * together.
	 */
	private int examFileid;
	private String examTitle;
	private String examDescription;
	private String examCreator;
	private String examFilename;
	private String examDownloadUrl;
	/**
	 * Held as a String rather than a Date, so any formatting or parsing is left to callers.
	 */
	private String examCreattime;
	public int getExamId() {
		return examId;
	}
	public void setExamId(int examId) {
		this.examId = examId;
	}
	public int getGradeId() {
		return gradeId;
	}
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	public int getExamTypeid() {
		return examTypeid;
	}
	public void setExamTypeid(int examTypeid) {
		this.examTypeid = examTypeid;
	}
	public String getExamIcon() {
		return examIcon;
	}
	public void setExamIcon(String examIcon) {
		this.examIcon = examIcon;
	}
	public int getExamFileid() {
		return examFileid;
	}
	public void setExamFileid(int examFileid) {
		this.examFileid = examFileid;
	}
	public String getExamTitle() {
		return examTitle;
	}
	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}
	public String getExamDescription() {
		return examDescription;
	}
	public void setExamDescription(String examDescription) {
		this.examDescription = examDescription;
	}
	public String getExamCreator() {
		return examCreator;
	}
	public void setExamCreator(String examCreator) {
		this.examCreator = examCreator;
	}
	public String getExamFilename() {
		return examFilename;
	}
	public void setExamFilename(String examFilename) {
		this.examFilename = examFilename;
	}
	public String getExamDownloadUrl() {
		return examDownloadUrl;
	}
	public void setExamDownloadUrl(String examDownloadUrl) {
		this.examDownloadUrl = examDownloadUrl;
	}
	public String getExamCreattime() {
		return examCreattime;
	}
	public void setExamCreattime(String examCreattime) {
		this.examCreattime = examCreattime;
	}
	
	
}
