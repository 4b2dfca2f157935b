/*
 * Serializable description of one exam paper: a chapter title, the id of its backing file, an
 * exam-type string and the ordered Subject questions it contains. The public string constants give
 * key names that match the title, fileId and excamType fields, so code that stores or reads these
 * values by name can share one spelling.
 */
package com.dorridex.cpt.entity;

import java.io.Serializable;
import java.util.List;

public class Paper implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * title
	 */
	public static final String TITLE = "title";
	/**
	 * These key values are spelled exactly like the fields, including the excamType spelling, so
	 * lookups should use the constants rather than retyped strings.
	 */
	public static final String FILEID = "fileId";
	public static final String EXCAMTYPE = "excamType";
	/**
	 * 章节名
	 */
	private String title;
	/**
	 * 对应的文件id
	 */
	private String fileId;
	/**
	 * 考试类型
	 */
	private String excamType;
	/**
	 * 试题具体内容
	 */
	private List<Subject> subjectS;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getExcamType() {
		return excamType;
	}
	public void setExcamType(String excamType) {
		this.excamType = excamType;
	}
	public List<Subject> getSubjectS() {
		return subjectS;
	}
	public void setSubjectS(List<Subject> subjectS) {
		this.subjectS = subjectS;
	}
	/**
	 * Leaves out subjectS, so logging a paper never prints its question list.
	 */
	@Override
	public String toString() {
		return "Paper [title=" + title + ", fileId=" + fileId + ", excamType="
				+ excamType + "]";
	}
	

}
