/*
 * Immutable pair of page number and page size, both set once in the constructor with no range
 * checks.
 */
package com.dorridex.cpt.entity;

/**
 * 分页参数：当前页和每页条数
 */
public class Paging {

	private int page;
	private int count;

	public Paging(int page, int count) {
		this.page = page;
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}
}
