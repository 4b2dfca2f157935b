package com.valbevan.lib.database;

/***
 * different sql has different sql lang for sqlite
 *
 ***/
public class SqlFunction {

	/***
	 * Return the absolute value of the numeric argument. Attempts to convert the argument to a numeric value is made using the equivalent of a CAST expression. The abs(X) function returns NULL if X is a string or blob that cannot be converted to a numeric value. If X is the integer -9223372036854775808 then abs(X) throws an integer overflow error since there is no equivalent positive 64-bit two complement value.
	 * @param x
	 * @return
	 */
	public static final String abs(String x){
		// x is SQL expression text, such as a column name; it is not a value to be quoted.
		return function("abs",x);
	}

	/*****
The coalesce() function returns a copy of its first non- NULL argument, or NULL if all arguments are NULL. Coalesce() must have at least 2 arguments.
	 * @param x
	 * @return
	 */
	public static final String coalesce(String... x){
		// Zero or one argument still builds text, such as "coalesce()"; the database enforces the
		// two-argument minimum, not this method.
		return function("coalesce",x);
	}

	/****
	 * The glob(X,Y) function is equivalent to the expression "Y GLOB X". Note that the X and Y arguments are reversed in the glob() function relative to the infix GLOB operator.
	 * @param x
	 * @param y
	 * @return
	 */
	public static final String glob(String x,String y){
		return function("glob",x,y);
	}

	/******
	 * The ifnull() function returns a copy of its first non-NULL argument, or NULL if both arguments are NULL. Ifnull() must have exactly 2 arguments. ifnull() is a special-case of coalesce() when there are exactly two arguments.
	 * @param x
	 * @param y
	 * @return
	 */
	public static final String ifnull(String x,String y){
		return function("ifnull",x,y);
	}

	/***
	 The last_insert_rowid() function returns the ROWID of the last row insert from the database connection which invoked the function.
	 * @return
	 */
	public static final String last_insert_rowid(){
		return function("last_insert_rowid");
	}

	/*****
	 For a string value X, the length(X) function returns the number of characters (not bytes) in X prior to the first NUL character.
	 For a blob value X, length(X) returns the number of bytes in the blob. If X is NULL then length(X) is NULL. If X is numeric then length(X) returns the length of a string representation of X.
	 * @param x
	 * @return
	 */
	public static final String length(String x){
		return function("length",x);
	}

	/*****
	 * The lower(X) function returns a copy of string X with all ASCII characters converted to lower case.
	 * @param x
	 * @return
	 */
	public static final String lower(String x){
		return function("lower",x);
	}


	/**
	 * The upper(X) function returns a copy of input string X in which all lower case ASCII characters are converted to their upper case equivalent.
	 * @param x
	 * @return
	 */
	public static final String upper(String x){
		return function("upper",x);
	}

	/**
	 * The multi-argument min(X,Y,...) function returns the argument with the minimum value.
	 * @param x
	 * @return
	 */
	public static final String min(String... x){
		return function("min",x);
	}

	/**
	 * The multi-argument max(X,Y,...) function returns the argument with the maximum value.
	 * @param x
	 * @return
	 */
	public static final String max(String... x){
		return function("max",x);
	}

	/**
	 * The nullif(X,Y) function returns its first argument if the arguments are different and NULL if the arguments are the same.
	 * @param x
	 * @param y
	 * @return
	 */
	public static final String nullif(String x,String y){
		return function("nullif",x,y);
	}

	/**
	 * The quote(X) function returns the text of an SQL literal which is the value of its argument suitable for inclusion into an SQL statement.
	 * @param x
	 * @return
	 */
	public static final String quote(String x){
		return function("quote",x);
	}
	/**
	 * The random() function returns a pseudo-random integer.

	 * @return
	 */
	public static final String random(){
		// Passes "*" as the only argument, giving "random(*)", the same form as sqlite_version(*).
		return function("random","*");
	}

	/**
	 * The round(X,Y) function returns a floating-point value X rounded to Y digits to the right of the decimal point.

     *@param round
	 * @param precision
	 * @return
	 */
	public static final String round(int round,int precision){
		// Both numbers come from ints, so the result is a literal call such as "round(7,2)" and
		// can never round a column.
		return function("round",String.valueOf(round),String.valueOf(precision));
	}

	/**
	 * The round(X) function returns a floating-point value X rounded to zero digits to the right of the decimal point.
	 * @param round
	 * @return
	 */
	public static final String round(int round){
		// Always writes the two-argument form: round(5) gives "round(5,0)".
		return round(round,0);
	}

	/**
	 * The soundex(X) function returns a string that is the soundex encoding of the string X.
	 * @param x
	 * @return
	 */
	public static final String soundex(String x){
		return function("soundex",x);
	}

	/**
	 * The sqlite_version(*) function returns the version string for the SQLite library that is running.
	 * @return
	 */
	public static final String sqlite_version(){
		return function("sqlite_version","*");
	}

	/**
	 * The substr(X,Y,Z) function returns Z characters of X starting with the Y-th character.

     *@param x*a string
	 * @param y*start char
	 * @param z*length
	 * @return
	 */
	public static final String substr(String x,int y,int z){
		// SQLite counts y from 1: substr("name",1,3) gives "substr(name,1,3)", the first three
		// characters.
		return function("substr",x,String.valueOf(y),String.valueOf(z));
	}

	/**
	 * The typeof(X) function returns a string that indicates the datatype of the expression X: "null", "integer", "real", "text", or "blob".
	 * @param x
	 * @return
	 */
	public static final String typeof(String x){
		return function("typeof",x);
	}


	/**
	 * Builds "name(a,b,...)" with the arguments inserted exactly as given, without quoting or
	 * escaping, so string literals must arrive already quoted. For example
	 * ("substr","name","2","3") gives "substr(name,2,3)". The trailing comma is removed only when
	 * there is at least one argument, so no arguments gives "name()". A null element is written as
	 * "null".
	 */
	private static final String function(String fuctionName,String... x){
		StringBuilder sb = new StringBuilder();
		sb.append(fuctionName);
		sb.append("(");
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
	 *-----------end----------------**/
}
