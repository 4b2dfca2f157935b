/*
 * Adds nothing to CityEntity, so a province can stand anywhere a CityEntity is expected.
 */
package com.dorridex.cpt.entity;

/**
 * 省份（与城市一样只有名称，滚轮选择器按名称显示）
 */
public class ProvinceEntity extends CityEntity {

	public ProvinceEntity(String name) {
		super(name);
	}
}
