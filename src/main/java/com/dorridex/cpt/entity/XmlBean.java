package com.dorridex.cpt.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Public-field bean holding a whole paper's header values, all as strings. Its question list
 * starts empty, so parsed SubjectBean entries can be appended directly.
 */
public class XmlBean implements Serializable{
	public String title;
	public String creator;
	public String subjectCount;
	public String totalScore;
	public String totalTime;
	public String passingScore;
	public String descriptions;
	public String excamType;
	public String fileId;
	public ArrayList<SubjectBean> subjectBeanList = new ArrayList<SubjectBean>();

}
