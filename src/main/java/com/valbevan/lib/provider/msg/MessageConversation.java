/*
 * Mutable holder for one message conversation with no logic; numeric fields default to 0 and the
 * snippet to null until their setters run, and nothing checks the values.
 */
package com.valbevan.lib.provider.msg;

/**
 * 短信会话：编号、短信数、摘要和时间
 */
public class MessageConversation {

	private long id;
	private int msgCount;
	private String snippet;
	private long date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
