/*
 * Maps a class's fields to SQLite storage by classifying each field type from its Class.toString()
 * text. fields() is the shared source of column names for all three operations: createTableSql
 * builds the table from it, cursorToObject copies a cursor row into an object's fields, and
 * bindObjectToStmt binds an object's values to a prepared statement. Table and database names come
 * from optional no-parameter methods on the class, with fallbacks. Because bindObjectToStmt binds
 * by position in the iteration order of the fields() map, the statement it fills must list its
 * columns in that same order.
 */
package com.valbevan.lib.toolsystem.objectdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.valbevan.lib.reflect.ClassHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrmHelper {

	/**
	 * The T prefix marks primitives, C marks boxed types and String, and A marks array type
	 * strings; OrmUnknown covers everything else.
	 */
	public static enum OrmType {
		Tboolean, Tbyte, Tchar, Tshort, Tint, Tlong, Tfloat, Tdouble, CBoolean, CByte, CCharacter, CShort, CInteger, CLong, CFloat, CDouble, CString, Aboolean, Abyte, Achar, Ashort, Aint, Along, Afloat, Adouble, ABoolean, AByte, ACharacter, AShort, AInteger, ALong, AFloat, ADouble, AString, OrmUnknown
	}

	/**
	 * Matches the text of Class.toString(): primitives print a bare name such as "int", and
	 * classes print "class " plus their binary name, so an int[] field gives "class [I" and maps
	 * to Aint.
	 */
	private static final OrmType getOrmType(final String typeStr) {
		if (!TextUtils.isEmpty(typeStr)) {
			if (typeStr.equals("boolean"))
				return OrmType.Tboolean;
			else if (typeStr.equals("byte"))
				return OrmType.Tbyte;
			else if (typeStr.equals("char"))
				return OrmType.Tchar;
			else if (typeStr.equals("short"))
				return OrmType.Tshort;
			else if (typeStr.equals("int"))
				return OrmType.Tint;
			else if (typeStr.equals("long"))
				return OrmType.Tlong;
			else if (typeStr.equals("float"))
				return OrmType.Tfloat;
			else if (typeStr.equals("double"))
				return OrmType.Tdouble;
			else if (typeStr.equals("class java.lang.Boolean"))
				return OrmType.CBoolean;
			else if (typeStr.equals("class java.lang.Byte"))
				return OrmType.CByte;
			else if (typeStr.equals("class java.lang.Character"))
				return OrmType.CCharacter;
			else if (typeStr.equals("class java.lang.Short"))
				return OrmType.CShort;
			else if (typeStr.equals("class java.lang.Integer"))
				return OrmType.CInteger;
			else if (typeStr.equals("class java.lang.Long"))
				return OrmType.CLong;
			else if (typeStr.equals("class java.lang.Float"))
				return OrmType.CFloat;
			else if (typeStr.equals("class java.lang.Double"))
				return OrmType.CDouble;
			else if (typeStr.equals("class java.lang.String"))
				return OrmType.CString;
			else if (typeStr.equals("class [Z"))
				return OrmType.Aboolean;
			else if (typeStr.equals("class [B"))
				return OrmType.Abyte;
			else if (typeStr.equals("class [C"))
				return OrmType.Achar;
			else if (typeStr.equals("class [S"))
				return OrmType.Ashort;
			else if (typeStr.equals("class [I"))
				return OrmType.Aint;
			else if (typeStr.equals("class [J"))
				return OrmType.Along;
			else if (typeStr.equals("class [F"))
				return OrmType.Afloat;
			else if (typeStr.equals("class [D"))
				return OrmType.Adouble;
			else if (typeStr.equals("class [Ljava.lang.Boolean"))
				return OrmType.ABoolean;
			else if (typeStr.equals("class [Ljava.lang.Byte"))
				return OrmType.AByte;
			else if (typeStr.equals("class [Ljava.lang.Short"))
				return OrmType.AShort;
			else if (typeStr.equals("class [Ljava.lang.Character"))
				return OrmType.ACharacter;
			else if (typeStr.equals("class [Ljava.lang.Integer"))
				return OrmType.AInteger;
			else if (typeStr.equals("class [Ljava.lang.Long"))
				return OrmType.ALong;
			else if (typeStr.equals("class [Ljava.lang.Float"))
				return OrmType.AFloat;
			else if (typeStr.equals("class [Ljava.lang.Double"))
				return OrmType.ADouble;
			else if (typeStr.equals("class [Ljava.lang.String"))
				return OrmType.AString;
		}
		// Null, empty or unmatched strings all fall through to OrmUnknown.
		return OrmType.OrmUnknown;
	}

	/**
	 * A non-empty String returned by ClassHelper.invokeMethodNoParam for "tableName" wins;
	 * otherwise the simple class name is used, so a class User with no such result gets table
	 * User.
	 */
	public static final String tableName(Class<?> ormObjectClass) {
		String tableName = null;
		Object obj = ClassHelper.invokeMethodNoParam("tableName", ormObjectClass, ormObjectClass);
		if (obj != null && obj instanceof String) {
			String temp = (String) obj;
			if (temp.length() > 0)
				tableName = temp;
		}
		if (tableName == null) {
			tableName = ormObjectClass.getSimpleName();
		}
		return tableName;
	}

	/**
	 * The same lookup for "dbName", falling back to "defdb" when the result is missing, not a
	 * String, or empty.
	 */
	public static final String dbName(Class<?> ormObjectClass) {
		String dbName = null;
		Object obj = ClassHelper.invokeMethodNoParam("dbName", ormObjectClass, ormObjectClass);
		if (obj != null && obj instanceof String) {
			String temp = (String) obj;
			if (temp.length() > 0)
				dbName = temp;
		}
		if (dbName == null) {
			dbName = "defdb";
		}
		return dbName;
	}

	/**
	 * Column and property names are identical, which is why bindObjectToStmt can test the property
	 * name against "_id" directly; changing this mapping affects createTableSql, cursorToObject
	 * and that test together.
	 */
	public static final String getColumnNameByPropertyName(final String propertyName) {
		return propertyName;
	}

	public static final String getPropertyNameByColumnName(final String columnName) {
		return columnName;
	}

	/**
	 * The result is OrmUnknown when ClassHelper.findField returns null for the name.
	 */
	public static final OrmType getPropertyTypeByPropertyNameForClass(final String propertyName, Class<?> ormObjectClass) {
		Field f = ClassHelper.findField(ormObjectClass, propertyName);
		OrmType ret = OrmType.OrmUnknown;
		if (f != null) {
			Class<?> cls = f.getType();
			String typeString = cls.toString();
			ret = getOrmType(typeString);
		}
		return ret;
	}

	/**
	 * Integral, boolean and char types get INTEGER, floating types get REAL, String and some
	 * arrays get TEXT, and byte arrays get BLOB; for example, a long field gives Tlong and then
	 * INTEGER, while any other type returns null.
	 */
	public static final String getSqliteTypeByPropertyNameForClass(final String propertyName, Class<?> ormObjectClass) {
		Field f = ClassHelper.findField(ormObjectClass, propertyName);
		if (f != null) {
			Class<?> cls = f.getType();
			String typeString = cls.toString();
			OrmType ormType = getOrmType(typeString);
			switch (ormType) {
			case Tboolean:
			case Tbyte:
			case Tchar:
			case Tshort:
			case Tint:
			case Tlong:
			case CBoolean:
			case CByte:
			case CCharacter:
			case CShort:
			case CInteger:
			case CLong:
				return "INTEGER";
			case Tfloat:
			case Tdouble:
			case CFloat:
			case CDouble:
				return "REAL";
			// Boolean, short and int arrays get a TEXT column, but bindObjectToStmt reaches its
			// default branch for them and binds NULL, and cursorToObject leaves them unchanged.
			case CString:
			case Aboolean:
			case Achar:
			case Ashort:
			case Aint:
			case ABoolean:
			case AShort:
			case AInteger:
				return "TEXT";
			case Abyte:
			case AByte:
				return "BLOB";

			default:
				break;
			}
		}
		return null;
	}

	/**
	 * Builds a property name to OrmType map from ClassHelper.findFields, leaving out unknown types
	 * and the array kinds listed below. For example, int age, String name and Object extra give
	 * {age=Tint, name=CString}. Because it is a HashMap, iteration order is unspecified, and a
	 * repeated field name keeps the last type put.
	 */
	public static final Map<String, OrmType> fields(Class<?> ormObjectClass) {
		List<Field> fields = ClassHelper.findFields(ormObjectClass);
		HashMap<String, OrmType> ret = new HashMap<String, OrmType>();

		for (Field f : fields) {
			if (f != null) {
				Class<?> cls = f.getType();
				String typeString = cls.toString();
				OrmType ormType = getOrmType(typeString);
				switch (ormType) {
				case Along:
				case Afloat:
				case Adouble:
				case ACharacter:
				case ALong:
				case AFloat:
				case ADouble:
				case OrmUnknown:
					break;
				default:
					ret.put(f.getName(), ormType);
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Produces, for example, "CREATE TABLE IF NOT EXISTS User (_id INTEGER PRIMARY KEY
	 * AUTOINCREMENT, age INTEGER, name TEXT)", with the columns in map order.
	 */
	public static final String createTableSql(Class<?> ormObjectClass) {
		String tableName = OrmHelper.tableName(ormObjectClass);
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName);
		sql.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");

		Map<String, OrmType> properties = OrmHelper.fields(ormObjectClass);
		Set<String> keys = properties.keySet();
		for (String key : keys) {
			String columnName = OrmHelper.getColumnNameByPropertyName(key);
			// A field named _id is skipped because the key column is already declared; otherwise
			// it would appear twice.
			if (!columnName.equals("_id")) {
				String dataType = OrmHelper.getSqliteTypeByPropertyNameForClass(key, ormObjectClass);
				// Properties for which getSqliteTypeByPropertyNameForClass returns null get no
				// column.
				if (!TextUtils.isEmpty(dataType)) {
					sql.append(", ");
					sql.append(columnName);
					sql.append(" ");
					sql.append(dataType);
				}
			}
		}

		sql.append(")");

		return sql.toString();
	}

	/**
	 * Reads the cursor's current row into the object field by field. Each field is read inside its
	 * own try, so one failing column is reported and skipped while the rest are still assigned.
	 */
	public static final void cursorToObject(final Cursor cursor, OrmObject ormObject) {

		Map<String, OrmType> fields = OrmHelper.fields(ormObject.getClass());
		Set<String> keys = fields.keySet();
		for (String key : keys) {
			if (!TextUtils.isEmpty(key)) {
				String columnName = OrmHelper.getColumnNameByPropertyName(key);
				// Cursor.getColumnIndex gives -1 when the row has no such column.
				final int columnIndex = cursor.getColumnIndex(columnName);
				OrmType type = fields.get(key);
				try {
					// A NULL column leaves a boxed or String field null.
					if (type.name().startsWith("C") && cursor.isNull(columnIndex)) {
						ClassHelper.setValueForField(ormObject, key, null);
						continue;
					}
					switch (type) {
					case Tboolean:
					case CBoolean:
						// Any positive stored value reads as true, so 1 gives true and 0 gives
						// false.
						int bInt = cursor.getInt(columnIndex);
						ClassHelper.setValueForField(ormObject, key, bInt > 0 ? true : false);
						break;
					case Tbyte:
					case CByte:
						// The narrowing cast keeps only the low byte, so a stored 300 becomes 44.
						int b = cursor.getInt(columnIndex);
						ClassHelper.setValueForField(ormObject, key, (byte) b);
						break;
					case Tchar:
					case CCharacter:
						int cInt = cursor.getInt(columnIndex);
						ClassHelper.setValueForField(ormObject, key, (char) cInt);
						break;
					case Tshort:
					case CShort:
						short s = cursor.getShort(columnIndex);
						ClassHelper.setValueForField(ormObject, key, s);
						break;
					case Tint:
					case CInteger:
						int i = cursor.getInt(columnIndex);
						ClassHelper.setValueForField(ormObject, key, i);
						break;
					case Tlong:
					case CLong:
						long l = cursor.getLong(columnIndex);
						ClassHelper.setValueForField(ormObject, key, l);
						break;
					case Tfloat:
					case CFloat:
						float f = cursor.getFloat(columnIndex);
						ClassHelper.setValueForField(ormObject, key, f);
						break;
					case Tdouble:
					case CDouble:
						double d = cursor.getDouble(columnIndex);
						ClassHelper.setValueForField(ormObject, key, d);
						break;
					case CString:
						String cStr = cursor.getString(columnIndex);
						ClassHelper.setValueForField(ormObject, key, cStr);
						break;
					case Abyte:
						byte[] ba = cursor.getBlob(columnIndex);
						ClassHelper.setValueForField(ormObject, key, ba);
						break;
					// Achar lacks the C prefix, so the null check above does not apply; a NULL
					// column makes cs null, toCharArray throws, and the catch leaves the field
					// unchanged.
					case Achar:
						String cs = cursor.getString(columnIndex);
						char[] ca = cs.toCharArray();
						ClassHelper.setValueForField(ormObject, key, ca);
						break;
					// Other mapped array kinds are not read back.
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Binds every mapped field except _id to positional parameters starting at 1, in the keySet
	 * order of fields(). For example, with {age, name}, age goes to parameter 1 and name to
	 * parameter 2. A null value, or one of an unexpected runtime type, binds NULL.
	 */
	public static final void bindObjectToStmt(OrmObject ormObject, SQLiteStatement stmt) {

		Map<String, OrmType> fields = OrmHelper.fields(ormObject.getClass());
		Set<String> keys = fields.keySet();
		int index = 1;
		for (String key : keys) {
			// _id is left to the AUTOINCREMENT key, and skipping it before ++index keeps the
			// remaining positions contiguous.
			if (!TextUtils.isEmpty(key) && !key.equals("_id")) {
				OrmType type = fields.get(key);
				Object temp = ClassHelper.getValueForField(ormObject, key);
				switch (type) {
				case Tboolean:
				case CBoolean:
					if (temp instanceof Boolean) {
						Boolean value = (Boolean) temp;
						// Stored as 1 or 0, which matches the greater-than-zero test in
						// cursorToObject.
						long bInt = value.booleanValue() ? 1 : 0;
						stmt.bindLong(index, bInt);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tbyte:
				case CByte:
					if (temp instanceof Byte) {
						Byte value = (Byte) temp;
						long b = value.longValue();
						stmt.bindLong(index, b);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tchar:
				case CCharacter:
					if (temp instanceof Character) {
						Character value = (Character) temp;
						// A char is stored as its UTF-16 code, so 'A' binds 65.
						long cInt = value.charValue();
						stmt.bindLong(index, cInt);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tshort:
				case CShort:
					if (temp instanceof Short) {
						Short value = (Short) temp;
						long s = value.longValue();
						stmt.bindLong(index, s);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tint:
				case CInteger:
					if (temp instanceof Integer) {
						Integer value = (Integer) temp;
						long i = value.longValue();
						stmt.bindLong(index, i);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tlong:
				case CLong:
					if (temp instanceof Long) {
						Long value = (Long) temp;
						long l = value;
						stmt.bindLong(index, l);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tfloat:
				case CFloat:
					if (temp instanceof Float) {
						Float value = (Float) temp;
						// The float is widened to double for REAL storage, and cursorToObject
						// reads it back with getFloat.
						double f = value.doubleValue();
						stmt.bindDouble(index, f);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Tdouble:
				case CDouble:
					if (temp instanceof Double) {
						Double value = (Double) temp;
						double d = value;
						stmt.bindDouble(index, d);
					} else {
						stmt.bindNull(index);
					}
					break;
				case CString:
					if (temp instanceof String) {
						String value = (String) temp;
						String cStr = value;
						stmt.bindString(index, cStr);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Abyte:
					if (temp instanceof byte[]) {
						byte[] value = (byte[]) temp;
						byte[] ba = value;
						stmt.bindBlob(index, ba);
					} else {
						stmt.bindNull(index);
					}
					break;
				case Achar:
					if (temp instanceof char[]) {
						char[] value = (char[]) temp;
						// A char[] is stored as text, which is the form cursorToObject converts
						// back with toCharArray.
						String s = new String(value);
						stmt.bindString(index, s);
					} else {
						stmt.bindNull(index);
					}
					break;
				// Other mapped types still take a position, bound as NULL, so later parameters do
				// not shift.
				default:
					stmt.bindNull(index);
					break;
				}
				// The index advances once per bound key, including NULL binds.
				++index;
			}
		}

	}

}
