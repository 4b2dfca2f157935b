/*
 * Pairs a profile entity with the list of subject entities that belong to it.
 */
package com.dorridex.cpt.entity;

import java.util.List;

public class PaperEntity
{
	public ProfileEntity profile;
	public List<SubjectEntity> subjects;

}
