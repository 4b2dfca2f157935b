/*
 * Mutable holder for one text message with no logic or validation: numeric fields default to 0,
 * read to false and strings to null until set, and getters return exactly what was last stored.
 */
package com.valbevan.lib.provider.msg;

/**
 * 一条短信
 */
public class SmsMsg {

	private long id;
	/**
	 * The field names keep their underscores, and the accessor names follow them, as in
	 * getThread_id.
	 */
	private long thread_id;
	private String address;
	private long person;
	private long date;
	private String protocol;
	private boolean read;
	/**
	 * status and type are raw ints; no constants are defined here, so their values are whatever
	 * the caller stores.
	 */
	private int status;
	private int type;
	private String subject;
	private String body;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getThread_id() {
		return thread_id;
	}

	public void setThread_id(long thread_id) {
		this.thread_id = thread_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getPerson() {
		return person;
	}

	public void setPerson(long person) {
		this.person = person;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
