/*
 * Holds one video lesson built by VideoDb from a parsed table row; its values are set only in the
 * constructor, since there are no setters.
 */
package com.dorridex.cpt.adapter;

/**
 * 一节视频课：编号、名称和视频文件名(biao1)
 */
public class vedioClass {

	private String ID;
	private String name;
	private String biao1;

	public vedioClass(String ID, String name, String biao1) {
		this.ID = ID;
		this.name = name;
		this.biao1 = biao1;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getBiao1() {
		return biao1;
	}
}
