/*
 * Mutable row holder whose values VideoDb reads into a vedioClass; id stays 0 and the strings stay
 * null until set.
 */
package com.dorridex.cpt.common.util;

/**
 * 网页表格中的一行视频：编号、名称和地址
 */
public class VedioInfo {

	private int id;
	private String name;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
