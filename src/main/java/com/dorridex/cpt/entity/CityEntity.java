/*
 * Name-only place entry whose name is fixed at construction; ProvinceEntity reuses it.
 */
package com.dorridex.cpt.entity;

/**
 * 城市
 */
public class CityEntity {

	private String name;

	public CityEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
