/*
 * ksoap2 的 SoapObject 的替身（本构建能到达的软件源都没有 ksoap2）：
 * 一个有名字的元素，属性按文档顺序排列，每个属性是文字（String）或嵌套的 SoapObject。
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public SoapObject addProperty(String propertyName, Object value) {
		names.add(propertyName);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** 没有这个名字的属性时返回null */
	public Object getProperty(String propertyName) {
		// A missing name gives null in this stub, unlike ksoap2, which throws a RuntimeException,
		// so getPropertyAsString below also gives null where ksoap2 throws.
		int index = names.indexOf(propertyName);
		return index < 0 ? null : values.get(index);
	}

	/** 没有这个名字的属性时返回null */
	public String getPropertyAsString(String propertyName) {
		Object value = getProperty(propertyName);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
