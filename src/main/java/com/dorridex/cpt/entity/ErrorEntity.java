/*
 * Holds an exam type code together with the list of subject entities grouped under it.
 */
package com.dorridex.cpt.entity;

import java.util.List;

public class ErrorEntity
{
	public int examType;
	public List<SubjectEntity> subject;

	@Override
	public String toString()
	{
		return "ErrorEntity [examType=" + examType + ", subject=" + subject
				+ "]";
	}
	
}
