/*
 * Maps entity classes to SQLite tables by reflection. Each field's declared type is classified
 * into an OrmType by matching the text of its Class.toString(); fields() builds a
 * property-name-to-type map from that, and it drives the other three steps. createTableSql turns
 * that map into a CREATE TABLE statement, cursorToObject copies a cursor row into an object's
 * fields, and bindObjectToStmt binds an object's fields to statement parameters. Column names
 * equal property names, and bind positions follow the key order of fields(), so a statement passed
 * in must list its columns in that same order.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.valbevan.lib.reflect.ClassHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 完成数据实体和数据表的映射功能。
 *
 */
public class OrmHelper {

/**
 * Type categories: T for primitives, C for boxed types and String, A for arrays. The declaration
 * order matters, because cursorToObject treats every ordinal from CBoolean to CDouble as a
 * nullable boxed type, so reordering these constants changes which fields can be set to null.
 */
public enum OrmType {
	// 基本类型boolean
	Tboolean,
	// 基本类型byte
	Tbyte,
	// 基本类型char
	Tchar,
	// 基本类型short
	Tshort,
	// 基本类型int
	Tint,
	// 基本类型long
	Tlong,
	// 基本类型float
	Tfloat,
	// 基本类型double
	Tdouble,
	// class类型  Boolean
	CBoolean,
	// class类型  Byte
	CByte,
	// class类型  Character
	CCharacter,
	// class类型  Short
	CShort,
	// class类型  Integer
	CInteger,
	// class类型  Long
	CLong,
	// class类型  Float
	CFloat,
	// class类型  Double
	CDouble,
	// class类型  String
	CString,
	// [Z
	Aboolean,
	// [B
	Abyte,
	// [C
	Achar,
	// [S
	Ashort,
	// [I
	Aint,
	// [J
	Along,
	// [F
	Afloat,
	// [D
	Adouble,
    //[Ljava.lang.Boolean
	ABoolean,
	//[Ljava.lang.Byte
	AByte,
	//[Ljava.lang.Character
	ACharacter,
	//[Ljava.lang.Short
	AShort,
	//[Ljava.lang.Integer
	AInteger,
	//[Ljava.lang.Long
	ALong,
	//[Ljava.lang.Float
	AFloat,
	//[Ljava.lang.Double
	ADouble,
	//[Ljava.lang.String
	AString,
	//未知
	OrmUnknown

};


/**
 *
 * @param typestring java.lang.Class  toString()
 */
private static final OrmType getOrmType(String typestring) {
	// Matches the forms Class.toString() produces: primitives print their bare name ("int"),
	// classes are prefixed with "class " ("class java.lang.Integer"), and primitive arrays use the
	// JVM descriptor ("class [I" for int[]); a null or empty string falls through to OrmUnknown.
	if (!TextUtils.isEmpty(typestring)) {
		if (typestring.equals("boolean")) {
			return OrmType.Tboolean;
		} else if (typestring.equals("byte")) {
			return OrmType.Tbyte;
		} else if (typestring.equals("char")) {
			return OrmType.Tchar;
		} else if (typestring.equals("short")) {
			return OrmType.Tshort;
		} else if (typestring.equals("int")) {
			return OrmType.Tint;
		} else if (typestring.equals("long")) {
			return OrmType.Tlong;
		} else if (typestring.equals("float")) {
			return OrmType.Tfloat;
		} else if (typestring.equals("double")) {
			return OrmType.Tdouble;
		}else if (typestring.equals("class java.lang.Boolean")) {
			return OrmType.CBoolean;
		} else if (typestring.equals("class java.lang.Byte")) {
			return OrmType.CByte;
		} else if (typestring.equals("class java.lang.Character")) {
			return OrmType.CCharacter;
		} else if (typestring.equals("class java.lang.Short")) {
			return OrmType.CShort;
		} else if (typestring.equals("class java.lang.Integer")) {
			return OrmType.CInteger;
		} else if (typestring.equals("class java.lang.Long")) {
			return OrmType.CLong;
		} else if (typestring.equals("class java.lang.Float")) {
			return OrmType.CFloat;
		}else if (typestring.equals("class java.lang.Double")) {
			return OrmType.CDouble;
		}else if(typestring.equals("class java.lang.String")){
			return OrmType.CString;
		}else if (typestring.equals("class [Z")) {
			return OrmType.Aboolean;
		} else if (typestring.equals("class [B")) {
			return OrmType.Abyte;
		} else if (typestring.equals("class [C")) {
			return OrmType.Achar;
		} else if (typestring.equals("class [S")) {
			return OrmType.Ashort;
		} else if (typestring.equals("class [I")) {
			return OrmType.Aint;
		} else if (typestring.equals("class [J")) {
			return OrmType.Along;
		} else if (typestring.equals("class [F")) {
			return OrmType.Afloat;
		} else if (typestring.equals("class [D")) {
			return OrmType.Adouble;
		} else if (typestring.equals("class [Ljava.lang.Boolean")) {
			return OrmType.ABoolean;
		}else if (typestring.equals("class [Ljava.lang.Byte")) {
			return OrmType.AByte;
		}else if (typestring.equals("class [Ljava.lang.Short")) {
			return OrmType.AShort;
		}else if (typestring.equals("class [Ljava.lang.Character")) {
			return OrmType.ACharacter;
		}else if (typestring.equals("class [Ljava.lang.Integer")) {
			return OrmType.AInteger;
		}else if (typestring.equals("class [Ljava.lang.Long")) {
			return OrmType.ALong;
		}else if (typestring.equals("class [Ljava.lang.Float")) {
			return OrmType.AFloat;
		}else if (typestring.equals("class [Ljava.lang.Double")) {
			return OrmType.ADouble;
		}else if (typestring.equals("class [Ljava.lang.String")) {
			return OrmType.AString;
		}
	}

	// Any type not listed above, such as a List or a nested entity, is OrmUnknown, and fields()
	// drops it.
	return OrmType.OrmUnknown;
}

/**
 * orm类可提供方法tableName，否则使用类的简单名称。
 */
public static final String tableName(Class<?> cls) {
	// Calls a no-argument method named tableName on the class; a missing method, a non-String
	// result or an empty string all fall back to the simple class name, so class UserInfo maps to
	// table "UserInfo".
	String tablename=null;
	Object temp = ClassHelper.invokeMethodNoParam("tableName", cls, cls);
	if (temp != null) {
		if (temp instanceof String) {
			tablename=(String) temp;
			if(tablename.length()<=0){
				tablename=null;
			}
		}
	}
	if(tablename==null){
		tablename=cls.getSimpleName();
	}
	return tablename;
}

public static final String dbName(Class<?> cls) {
	String dbname=null;
	// Same lookup as tableName but for a method named dbName; without a usable result the name is
	// "defdb".
	Object temp = ClassHelper.invokeMethodNoParam("dbName", cls, cls);
	if (temp != null) {
		if (temp instanceof String) {
			dbname= (String) temp;
			if(dbname.length()<=0){
				dbname=null;
			}
		}
	}
	if(dbname==null){
		dbname="defdb";
	}
	return dbname;
}


/**
 * Identity mapping, so every column is named exactly like its field; createTableSql,
 * cursorToObject and bindObjectToStmt all rely on this, and changing it changes the schema of
 * every table.
 */
public static final String getColumnNameByPropertyName(String propertyName){
	return propertyName;
}

public static final String getPropertyNameByColumnName(String columnName){
	return columnName;
}

public static final OrmType getPropertyTypeByPropertyNameForClass(String propertyName,Class<?> cls){
	// findField looks the field up by name; an unknown name yields OrmUnknown instead of throwing.
	Field innerField = ClassHelper.findField(cls, propertyName);
	if (innerField != null) {
		String temp=innerField.getType().toString();
		return getOrmType(temp);
	}
	return OrmType.OrmUnknown;
}

/**
 * 获取字段代表的sqlite的类型
 * INTEGER（整型值）、REAL（浮点值）、TEXT（文本字符串）、BLOB（二进制对象）和NULL(空值)
 */
public static final String getSqliteTypeByPropertyNameForClass(String propertyName,Class<?> cls) {
	// Returns null when the field is absent or its type has no column; createTableSql treats null
	// as "create no column".
	Field innerField = ClassHelper.findField(cls, propertyName);
	if (innerField != null) {
		String temp=innerField.getType().toString();
		OrmType ot=getOrmType(temp);
		// Whole-number types and char go to INTEGER, float and double to REAL, String and char[]
		// to TEXT, and byte[] to BLOB. boolean[], short[], int[], Boolean[], Short[] and Integer[]
		// also get a TEXT column, although cursorToObject leaves them unset and bindObjectToStmt
		// binds NULL for them.
		switch (ot) {
		case Tboolean:
			return "INTEGER";
		case Tbyte:
			return "INTEGER";
		case Tchar:
			return "INTEGER";
		case Tshort:
			return "INTEGER";
		case Tint:
			return "INTEGER";
		case Tlong:
			return "INTEGER";
		case Tfloat:
			return "REAL";
		case Tdouble:
			return "REAL";
		case CBoolean:
			return "INTEGER";
		case CByte:
			return "INTEGER";
		case CCharacter:
			return "INTEGER";
		case CShort:
			return "INTEGER";
		case CInteger:
			return "INTEGER";
		case CLong:
			return "INTEGER";
		case CFloat:
			return "REAL";
		case CDouble:
			return "REAL";
		case CString:
			return "TEXT";
		case Aboolean:
			return "TEXT";
		case Abyte:
			return "BLOB";
		case Achar:
			return "TEXT";
		case Ashort:
			return "TEXT";
		case Aint:
			return "TEXT"; 
		case Along:
			return null;
		case Afloat:
			return null;
		case Adouble:
			return null;
		case ABoolean:
			return "TEXT"; 
		case AByte:
			return "BLOB";
		case ACharacter:
			return null;
		case AShort:
			return "TEXT";  
		case AInteger:
			return "TEXT"; 
		case ALong:
			return null;
		case AFloat:
			return null;
		case ADouble:
			return null;
		case AString:
			return null;
	case OrmUnknown:
		return null;
	default:
		break;
		
		}
	}
	return null;
}
	
	/**
	 * 获取所有属性列表
	 * @return    key:propertyname 
	 */
	public static final Map<String,OrmType> fields(Class<?> cls){
		// A new HashMap is built on every call, so the key iteration order comes from hashing of
		// the field names, not from declaration order.
		List<Field> inhf=ClassHelper.findFields(cls);
		HashMap<String, OrmType> map=new HashMap<>();
		for(Field ff:inhf){
			if(ff!=null){
				String temp=ff.getType().toString();
				OrmType ot=getOrmType(temp);
				// Array types that have no SQLite column, and unknown types, are left out here, so
				// later steps never see them; every other classified field becomes an entry keyed
				// by its field name.
				switch (ot) {
				case Along:
					break;
				case Afloat:
					break;
				case Adouble:
					break;
				case ALong:
					break;
				case AFloat:
					break;
				case ADouble:
					break;
				case ACharacter:
					break;
				case OrmUnknown:
					break;

				default:
					map.put(ff.getName(), ot);
				}
			}
		}
		return map;
		
		
	}
	
	
	public static final String createTableSql(Class<?> cls){
		String tablename=tableName(cls);
		StringBuilder sb=new StringBuilder();
		// Example: a class Note with a String title and an int count gives "CREATE TABLE IF NOT
		// EXISTS Note (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count INTEGER)", with
		// the two columns in map key order. IF NOT EXISTS makes repeated calls harmless, but an
		// existing table keeps its old columns.
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(tablename);
		//设置自增id
		sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		Map<String,OrmType> map=fields(cls);
		Set<String> keys=map.keySet();
		for(String key:keys){
			String column=getColumnNameByPropertyName(key);
			// A field named _id is skipped so it does not clash with the generated primary key
			// column; its value is still read back by cursorToObject.
			if(column.equals("_id")){
				continue;
			}
			String stype=getSqliteTypeByPropertyNameForClass(key, cls);
			// Types whose SQLite type is null, such as AString, stay in the fields() map but get
			// no column.
			if(!TextUtils.isEmpty(stype)){
				sb.append(", ");
				sb.append(column);
				sb.append(" ");
				sb.append(stype);
			}
		}
		sb.append(")");
		
		return sb.toString();
	}
	
	
	/**
	 * Cursor 填写数值给OrmObject
	 * 
	 * 不会关闭cursor
	 */
	public static final void cursorToObject(Cursor cursor,OrmObject obj){
		Map<String,OrmType> map=OrmHelper.fields(obj.getClass());
		Set<String> keys=map.keySet();
		for(String key:keys){
			if(TextUtils.isEmpty(key)){
				continue;
			}
			
			String columnname = OrmHelper.getColumnNameByPropertyName(key);
			// getColumnIndex returns -1 when the cursor lacks the column. Any exception from
			// reading or setting a field is caught below, printed, and the loop continues with the
			// next field, so one bad column never aborts the whole row.
			int index=cursor.getColumnIndex(columnname);
			OrmType type=map.get(key);
			try{
			// A SQL NULL in a boxed column (ordinals CBoolean through CDouble) sets the field to
			// null instead of letting the getter turn it into 0 or false.
			if(type.ordinal()>=OrmType.CBoolean.ordinal()&&type.ordinal()<=OrmType.CDouble.ordinal()&&cursor.isNull(index)){
				ClassHelper.setValueForField(obj, key, null);
				continue;
			}
			switch (type) {
			case Tboolean:
				// Any positive integer means true: 1 becomes true, while 0 and -1 both become
				// false.
				int i= cursor.getInt(index);
				ClassHelper.setValueForField(obj, key,i>0);
				break;
			case Tbyte:
				int t=cursor.getInt(index);
				// The int is narrowed by a plain cast, so a stored 300 becomes byte 44 (300 -
				// 256).
				byte b=(byte) t;
				ClassHelper.setValueForField(obj, key, b);
				break;
			case Tchar:
				int c= cursor.getInt(index);
				char d=(char) c;
				ClassHelper.setValueForField(obj, key, d);
				break;
			case Tshort:
				short s= cursor.getShort(index);
				ClassHelper.setValueForField(obj, key, s);
				break;
			case Tint:
				int ii= cursor.getInt(index);
				ClassHelper.setValueForField(obj, key, ii);
				break;
			case Tlong:
				long lll= cursor.getLong(index);
				ClassHelper.setValueForField(obj, key, lll);
				break;
			case Tfloat:
				float f= cursor.getFloat(index);
				ClassHelper.setValueForField(obj, key, f);
				break;
			case Tdouble:
				double ddd= cursor.getDouble(index);
				ClassHelper.setValueForField(obj, key, ddd);
				break;
			case CBoolean:
				int i1=  cursor.getInt(index);
				ClassHelper.setValueForField(obj, key,i1>0);
				break;
			case CByte:
				int t1=cursor.getInt(index);
				byte b1=(byte) t1;
				ClassHelper.setValueForField(obj, key, b1);
				break;
			case CCharacter:
				int c1= cursor.getInt(index);
				char d1=(char) c1;
				ClassHelper.setValueForField(obj, key, d1);
				break;
			case CShort:
				short s1= cursor.getShort(index);
				ClassHelper.setValueForField(obj, key, s1);
				break;
			case CInteger:
				int ii1= cursor.getInt(index);
				ClassHelper.setValueForField(obj, key, ii1);
				break;
			case CLong:
				long lll1= cursor.getLong(index);
				ClassHelper.setValueForField(obj, key, lll1);
				break;
			case CFloat:
				float f1= cursor.getFloat(index);
				ClassHelper.setValueForField(obj, key, f1);
				break;
			case CDouble:
				double ddd1= cursor.getDouble(index);
				ClassHelper.setValueForField(obj, key, ddd1);
				break;
			case CString:
				String ssss= cursor.getString(index);
				ClassHelper.setValueForField(obj, key, ssss);
				break;
			// Array types other than byte[] and char[] are not read, so those fields keep whatever
			// value the object already had.
			case Aboolean:
				break;
			case Abyte:
				byte[] bbbb=cursor.getBlob(index);
	
				ClassHelper.setValueForField(obj, key, bbbb);
				break;
			case Achar:
				// char[] is stored as TEXT, so the string is split back into characters, which is
				// the reverse of the new String(char[]) used when binding.
				String ssss1= cursor.getString(index);
				char[] carr=ssss1.toCharArray();
				ClassHelper.setValueForField(obj, key, carr);
				break;
			case Ashort:
				break;
			case Aint:
				break;
			case ABoolean:
				break;
			case AByte:
				break;
			case AShort:
				break;
			case AInteger:
				break;
			case AString:
				break;
			case OrmUnknown:
				break;
			default:
				break;
			
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
		
	/**
	 * 填充obj的属性值给stmt
	 * 插入用
	 */
	public static final void bindObjectToStmt(OrmObject obj,SQLiteStatement stmt){
		
		// Positions start at 1 because SQLite parameters are 1-based. The _id key is skipped so
		// the AUTOINCREMENT column gets its value from SQLite.
		Map<String,OrmType> map=fields(obj.getClass());
		Set<String> keys=map.keySet();
		//_id去掉，绑定索引从1开始
		int index=1;
		for(String key:keys){
			if(TextUtils.isEmpty(key)||key.equals("_id")){
				continue;
			}
			OrmType propType=map.get(key);
			Object temp=ClassHelper.getValueForField(obj, key);
			// Primitive cases fall through to their boxed twins, because getValueForField returns
			// boxed values. A value of any other class, or null, binds NULL.
			switch (propType) {
			case Tboolean:
				// 基本类型boolean
			case CBoolean:
				// class类型  Boolean
				if(temp instanceof Boolean){
					Boolean v=(Boolean) temp;
					long vll=v?1:0;
					stmt.bindLong(index, vll);	
				}else{
					stmt.bindNull(index);
				}
				break;
			case Tbyte:
				//基本类型byte
			case CByte:
				// class类型  Byte
				if(temp instanceof Byte){
					
					Byte v=(Byte) temp;
					long vll=v;
					stmt.bindLong(index, vll);	
				}else{
					stmt.bindNull(index);
				}
				break;

			case Tdouble:
				// 基本类型double
			case CDouble:
					// class类型  Double
			
				if(temp instanceof Double){
					Double v=(Double) temp;
		
					double vll=v;
					stmt.bindDouble(index, vll);
				}else{
					stmt.bindNull(index);
				}
				break;	
			case Tfloat:
				// 基本类型float
			case CFloat:
					// class类型  Float
				if(temp instanceof Float){
					Float v=(Float) temp;
				
					// Float is widened to double because SQLiteStatement only binds doubles; the
					// stored REAL can then show widening digits, for example 0.1f reads as
					// 0.10000000149011612.
					double vll=v;
					stmt.bindDouble(index, vll);
					
				}else{
					stmt.bindNull(index);
				}
				break;	
			case Tint:
				
				// 基本类型int
			case CInteger:	
				// class类型  Integer
				if(temp instanceof Integer){
				
					Integer v=(Integer) temp;
					long vll=v;
					stmt.bindLong(index, vll);
		
				}else{
					stmt.bindNull(index);
				}
				break;	
			case Tchar:
				// 基本类型char
			case CCharacter:
				// class类型  Character
				if(temp instanceof Character){
			
					Character v=(Character) temp;
					// A char is stored as its code unit, so 'A' binds as 65; cursorToObject casts
					// that int back to char.
					long vll=v;
		
					stmt.bindLong(index, vll);
				}else{
					stmt.bindNull(index);
				}
				break;	
			case Tlong:
				// 基本类型long
			case CLong:
				// class类型  Long
				if(temp instanceof Long){	
					Long v=(Long) temp;
					long vll=v;	
					stmt.bindLong(index, vll);
				}else{
					stmt.bindNull(index);
				}
				break;	
			case Abyte:
				if(temp instanceof byte[]){	
					
					byte[] hh=(byte[]) temp;
					stmt.bindBlob(index, hh);
				}else{
					stmt.bindNull(index);
				}
				break;
			case Achar:
				if(temp instanceof char[]){	
					
					char[] hh=(char[]) temp;
					String ll=new String(hh);
					stmt.bindString(index, ll);
				}else{
					stmt.bindNull(index);
				}
				break;
			case Tshort:
				// 基本类型short
			case CShort:
				// class类型  Short
				if(temp instanceof Short){
					Short v=(Short) temp;
					long vll=v;
					stmt.bindLong(index, vll);
				}else{
					stmt.bindNull(index);
				}
				break;
			case CString:
				if(temp instanceof String){
					String v=(String) temp;
					String ll=v;
					stmt.bindString(index, ll);
				}else{
					stmt.bindNull(index);
				}
				break;
		
			default:
				// Types without a case here, such as int[] or String[], bind NULL but still
				// consume a position, so the statement needs a placeholder for them too.
				stmt.bindNull(index);
				break;
			}
			// The index advances for every key that was not skipped, including NULL bindings,
			// which keeps positions matched to the key order.
			index++;
			
		}
		
		
	}
}
