/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is served by no registry this build reaches):
 * a named element whose properties, in document order, are either text (String) or nested
 * SoapObjects.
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

	public String getName() {
		return name;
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

	/** null when there is no property of that name */
	public Object getProperty(String propertyName) {
		int index = names.indexOf(propertyName);
		return index < 0 ? null : values.get(index);
	}

	/** null when there is no property of that name */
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
