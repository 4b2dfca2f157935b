package com.dorridex.cpt.entity;

import java.io.Serializable;

/*
 * 答案实体类
 */
public class AnswerBean implements Serializable{
	/**
	 * 标号：1、2、3、4
	 */
	public String content;
	/**
	 * 是否正确：A、B、C、D
	 */
	public String correct;

}
