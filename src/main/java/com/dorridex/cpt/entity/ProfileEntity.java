/*
 * Header of one paper as XmlParser.getProfile reads it. fileId and excamType are parsed ints that
 * stay 0 when their tag is missing, and the strings stay null.
 */
package com.dorridex.cpt.entity;

/**
 * 试卷头信息（来自试卷XML）
 */
public class ProfileEntity {

	private int fileId;
	private String title;
	private int excamType;
	private String description;
	private String creator;
	/**
	 * Only the file's own name, not its path, so callers must join it to the directory again to
	 * reach the file.
	 */
	private String fileName;

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getExcamType() {
		return excamType;
	}

	public void setExcamType(int excamType) {
		this.excamType = excamType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
