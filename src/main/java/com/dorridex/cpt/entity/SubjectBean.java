package com.dorridex.cpt.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Public-field question bean whose answer list starts empty, so options can be appended without a
 * null check.
 */
public class SubjectBean implements Serializable{
	public String value;
	public String type;
	public String index;
	public String analysis;
	public String subjectContent;
	public String image;
	public ArrayList<AnswerBean> answersBeanList = new ArrayList<AnswerBean>();

}
