package com.valbevan.lib.database;

/**
 * different sql has different sql lang for sqlite
 *
 */

public class SqlFunctionCollection {
	/**
	 * The avg() function returns the average value of all non-NULL X within a group.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String avg(boolean distinct,String x){
		return function("avg",distinct,x);
	}

	/**
	 * The count(X) function returns a count of the number of times that X is not NULL in a group.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String count(boolean distinct,String x){
		return function("count",distinct,x);
	}

	/**
	 *The count(*) function (with no arguments) returns the total number of rows in the group.
	 * @return
	 */
	public static final String countRow(){
		// Always non-distinct and always "count(*)".
		return function("count",false,"*");
	}
	/**
	 * The max() aggregate function returns the maximum value of all values in the group.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String max(boolean distinct,String x){
		return function("max",distinct,x);
	}

	/**
	 * The min() aggregate function returns the minimum non-NULL value of all values in the group.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String min(boolean distinct,String x){
		return function("min",distinct,x);
	}

	/**
	 * The sum() aggregate function returns the sum of all non-NULL values in the group. If there are no non-NULL input rows then sum() returns NULL.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String sum(boolean distinct,String x){
		return function("sum",distinct,x);
	}

	/**
	 * The total() aggregate function returns the sum of all non-NULL values in the group as a floating point value. If there are no non-NULL input rows then total() returns 0.0.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String total(boolean distinct,String x){
		return function("total",distinct,x);
	}
	/**
	 * The group_concat() function returns a string which is the concatenation of all non-NULL values of its arguments.
	 * @param distinct
	 * @param x
	 * @return
	 */
	public static final String group_contact(boolean distinct,String... x){
		// distinct applies to the whole argument list: (true,"a","b") gives "group_concat(distinct
		// a,b)". No arguments gives "group_concat()".
		StringBuilder sb = new StringBuilder();
		sb.append("group_concat");
		sb.append("(");
		if(distinct){
			sb.append("distinct ");
		}
		for (String s : x) {
			sb.append(s);
			sb.append(",");
		}
		if(x.length > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Gives "name(x)", or "name(distinct x)" when distinct is true. For example avg(true,"price")
	 * gives "avg(distinct price)". x is inserted exactly as given, and a null x is written as
	 * "null".
	 */
	private static final String function(String functionName,boolean distinct,String x){
		StringBuilder sb = new StringBuilder();
		sb.append(functionName);
		sb.append("(");
		if(distinct){
			sb.append("distinct ");
		}
		sb.append(x);
		sb.append(")");
		return sb.toString();
	}

}
