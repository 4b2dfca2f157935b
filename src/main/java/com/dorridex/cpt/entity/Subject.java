/*
 * Serializable model of a single question: a type code, stem text with an optional Drawable,
 * answer analysis, solving hints, operation steps and common-mistake notes. It also holds extra
 * fields for ordering questions (an answer string and up to five images) and a video link and id.
 * All state is set and read through plain accessors. No method validates or converts anything, so
 * the type code is stored exactly as given, for example "3" for a single-choice question per the
 * field note.
 */
package com.dorridex.cpt.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Key names whose values equal the matching field names, for code that stores or reads
	 * question values by string key.
	 */
	public static final String TYPE = "type";
	public static final String IMAGE = "image";
	public static final String SUBJECTCONTENT = "subjectContent";
	public static final String ANALYSIS = "analysis";
	public static final String JIETISILU = "jietisilu";
	/**
	 * The constant is named CAOZUOBUZHAO, but its value is caozuobuzhou, which matches the field.
	 * Use the value when building keys.
	 */
	public static final String CAOZUOBUZHAO = "caozuobuzhou";
	public static final String YICUOTIXING = "yicuotixing";
	/**
	 * 1-判断题 2-排序题 3-单选 4-填空题 5-多项选择 6-名词解释 7-简答题 8-案例分析题 11-视频播放 
	 */
	private String type;
	/**
	 *  题干内容贴图
	 */
	private Drawable image;
	/**
	 * 题干description 
	 */
	private String subjectContent;
	/**
	 * 答案解析
	 */
	private String analysis;
	/**
	 * 解题思路
	 */
	private String jietisilu;
	/**
	 * 操作步骤
	 */
	private String caozuobuzhou;
	/**
	 * 易错题型
	 */
	private String yicuotixing;
	private static final String IMAGE_MAGIC = "@@_/9j";
	/**
	 * Has no setter in this class. getBitmapS returns this stored list object itself, so a caller
	 * that modifies the returned list changes the question's own state.
	 */
	private ArrayList<String> bitmapS;
	//排序题答案1
	private String daAn1;
	private String vLINK;
	private String vID;
	//排序题图片1
	private Drawable image1;
	//排序题图片2
	private Drawable image2;
	//排序题图片3
	private Drawable image3;
	//排序题图片4
	private Drawable image4;
	//排序题图片5
	private Drawable image5;
	
	public Drawable getImage1() {
		return image1;
	}
	public void setImage1(Drawable image1) {
		this.image1 = image1;
	}
	public Drawable getImage2() {
		return image2;
	}
	public void setImage2(Drawable image2) {
		this.image2 = image2;
	}
	public Drawable getImage3() {
		return image3;
	}
	public void setImage3(Drawable image3) {
		this.image3 = image3;
	}
	public Drawable getImage4() {
		return image4;
	}
	public void setImage4(Drawable image4) {
		this.image4 = image4;
	}
	public Drawable getImage5() {
		return image5;
	}
	public void setImage5(Drawable image5) {
		this.image5 = image5;
	}
	public String getvID() {
		return vID;
	}
	public void setvID(String vID) {
		this.vID = vID;
	}
	public String getvLINK() {
		return vLINK;
	}
	public void setvLINK(String vLINK) {
		this.vLINK = vLINK;
	}
	
	public String getDaAn1() {
		return daAn1;
	}
	public void setDaAn1(String daAn1) {
		this.daAn1 = daAn1;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Drawable getImage() {
		return image;
	}
	public void setImage(Drawable image) {
		this.image = image;
	}
	public String getSubjectContent() {
		return subjectContent;
	}
	public void setSubjectContent(String subjectContent) {
		this.subjectContent = subjectContent;
	}
	
	public String getAnalysis() {
		return analysis;
	}
	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}
	

	public String getJietisilu() {
		return jietisilu;
	}
	public void setJietisilu(String jietisilu) {
		this.jietisilu = jietisilu;
	}
	public String getCaozuobuzhou() {
		return caozuobuzhou;
	}
	public void setCaozuobuzhou(String caozuobuzhou) {
		this.caozuobuzhou = caozuobuzhou;
	}
	public String getYicuotixing() {
		return yicuotixing;
	}
	public void setYicuotixing(String yicuotixing) {
		this.yicuotixing = yicuotixing;
	}
	
	public ArrayList<String> getBitmapS() {
		return bitmapS;
	}
	
	
	/**
	 * Prints only the core text fields and the main image. The ordering-question answer and
	 * images, the video link and id, and the bitmap list are left out.
	 */
	@Override
	public String toString() {
		return "Subject [type=" + type + ", image=" + image
				+ ", subjectContent=" + subjectContent + ", analysis="
				+ analysis + ", jietisilu=" + jietisilu + ", caozuobuzhou="
				+ caozuobuzhou + ", yicuotixing=" + yicuotixing + "]";
	}
	
	
}
