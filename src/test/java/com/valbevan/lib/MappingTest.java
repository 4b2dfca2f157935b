/*
 * Checks the reflection mappers. OrmXmlObject fills plain fields, lists, sets, queues, arrays and
 * nested objects from XML elements or attributes, and writes an object back to XML. OrmJsonObject
 * fills fields, nested objects, lists and maps from a JSONObject. A static switch decides whether
 * keys match field names regardless of case; because it is global, the test that turns it off
 * restores it in finally.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valbevan.lib.toolsystem.objectjson.OrmJsonObject;
import com.valbevan.lib.toolsystem.objectxml.OrmXmlObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MappingTest {

	/**
	 * Book is both the type of Shelf.first and the element type of Shelf.books.
	 */
	public static class Book extends OrmJsonObject {
		String title;
		double price;
	}

	public static class Shelf extends OrmJsonObject {
		String name;
		int size;
		boolean open;
		/**
		 * The test expects a transient field to keep its initial value even when the JSON has a
		 * "note" key.
		 */
		transient String note = "保留";
		Book first;
		List<Book> books;
		Map<String, Integer> counts;
	}

	public static class Student extends OrmXmlObject {
		String name;
		int age;
		boolean member;
	}

	public static class Address extends OrmXmlObject {
		String city;
	}

	public static class Club extends OrmXmlObject {
		List<String> hobbies;
		Set<Integer> rooms;
		Queue<String> waiting;
		int[] days;
		Address address;
	}

	@Test
	public void xmlFillsCollectionsArraysAndNestedObjects() {
		// Repeated elements build a collection or array: two <rooms>3</rooms> collapse into a
		// one-element Set, and two <days> give int[]{1, 5}.
		Club club = (Club) OrmXmlObject.objectWithXmlStr("<Club><hobbies>chess</hobbies><hobbies>tea</hobbies>"
				+ "<rooms>3</rooms><rooms>3</rooms><waiting>王五</waiting><days>1</days><days>5</days>"
				+ "<address><city>北京</city></address></Club>", Club.class);
		assertEquals(Arrays.asList("chess", "tea"), club.hobbies);
		assertEquals(Collections.singleton(3), club.rooms);
		assertEquals("王五", club.waiting.peek());
		assertArrayEquals(new int[] { 1, 5 }, club.days);
		assertEquals("北京", club.address.city);
	}

	@Test
	public void jsonBecomesObjects() throws Exception {
		// The keys test conversions: upper-case "NAME" still fills name, the string "3" becomes
		// int 3, and an integral price such as 18 still maps to a double.
		JSONObject json = new JSONObject("{\"NAME\":\"计算机\",\"size\":\"3\",\"open\":true,\"note\":\"x\","
				+ "\"first\":{\"title\":\"C语言\",\"price\":25.5},"
				+ "\"books\":[{\"title\":\"VB\",\"price\":18},{\"title\":\"VF\",\"price\":20}],"
				+ "\"counts\":{\"c\":2,\"vb\":1}}");
		Shelf shelf = (Shelf) OrmJsonObject.objectWithJson(json, Shelf.class);
		assertEquals("计算机", shelf.name);
		assertEquals(3, shelf.size);
		assertTrue(shelf.open);
		assertEquals("保留", shelf.note);
		assertEquals("C语言", shelf.first.title);
		assertEquals(25.5, shelf.first.price, 0);
		assertEquals(2, shelf.books.size());
		assertEquals("VF", shelf.books.get(1).title);
		assertEquals(Integer.valueOf(2), shelf.counts.get("c"));
	}

	@Test
	public void exactNamesOnlyWhenCaseMatchingIsOff() throws Exception {
		// The flag is static, so it is reset in finally to keep later tests in the default
		// case-insensitive mode.
		OrmJsonObject.setCanLowerCaseOrUpperCase(false);
		try {
			Shelf shelf = (Shelf) OrmJsonObject.objectWithJson(new JSONObject("{\"NAME\":\"计算机\"}"), Shelf.class);
			// With matching off, "NAME" no longer reaches name, which stays null.
			assertNull(shelf.name);
		} finally {
			OrmJsonObject.setCanLowerCaseOrUpperCase(true);
		}
	}

	@Test
	public void objectsGoToXmlAndBack() {
		Student s = new Student();
		s.name = "张三";
		s.age = 20;
		s.member = true;
		String xml = OrmXmlObject.xmlStrWithObject(s);
		// The xml is the assertion message so a failure shows the output; the expected element
		// order is the fields' declaration order.
		assertTrue(xml, xml.contains("<Student><name>张三</name><age>20</age><member>true</member></Student>"));
		Student back = (Student) OrmXmlObject.objectWithXmlStr(xml, Student.class);
		assertEquals("张三", back.name);
		assertEquals(20, back.age);
		assertTrue(back.member);
		// Attributes fill fields too, also case-insensitively (NAME); member, absent, keeps its
		// default false.
		Student attrs = (Student) OrmXmlObject.objectWithXmlStr("<Student NAME=\"李四\" age=\"19\"/>", Student.class);
		assertEquals("李四", attrs.name);
		assertEquals(19, attrs.age);
		assertFalse(attrs.member);
	}
}
