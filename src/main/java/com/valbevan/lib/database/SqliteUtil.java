package com.valbevan.lib.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over an open SQLiteDatabase. Table names and SQL text are put into statements
 * exactly as passed.
 */
public class SqliteUtil {
    
    /**tables**/
    
    /**
     * check a database table is exist or not.
     * 
     * @param db
     * @param tableName
     * @return
     */
    public static final boolean isTableExist(SQLiteDatabase db, String tableName) {
        // A missing table makes table_info return no rows, so the query fails and gives null. An
        // existing table's first row starts with column id "0", which is non-empty.
        String result = simpleQueryForString(db,"pragma table_info("+tableName+");");
        return !TextUtils.isEmpty(result);
    }
    
    /**
     * run a statement that returns a single string value.
     * 
     * @param db
     * @param sql
     * @return the value, or null if the query failed
     */
    public static final String simpleQueryForString(SQLiteDatabase db, String sql) {
        // Compile errors are not caught here and reach the caller. Only failures while running the
        // statement give null.
        SQLiteStatement stmt = db.compileStatement(sql);
        String rt = null;
        try {
            rt = stmt.simpleQueryForString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stmt.close();
        return rt;
    }
    
    /**using pragma to get column info, so it disables execute the sql(string) before 
    * return column, else, it doesn't know what the columns you need!**/
    
    /**
     * get a table's all attributes in one sqlite database.<br>
     * 
     * @param defDb
     * @param tableName
     * @return if database table not exist, return null  
     */
    public static final List<String> getTableColumnInfo(SQLiteDatabase defDb , String tableName) {
        List<String> li = null;
        String sql = "pragma table_info("+tableName+");" ;
        Cursor cur = null;
        try{
           // If rawQuery throws, cur stays null and null is returned. A missing table instead
           // gives an empty list.
           cur = defDb.rawQuery(sql, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if ( cur != null){
            try{
                li = new ArrayList<String>(cur.getCount());
                while (cur.moveToNext()){
                    // Index 1 of a table_info row is the column name; index 0 is the column id.
                    String column_name = cur.getString(1);
                    li.add(column_name);
                }
            }finally{
                if ( cur != null) cur.close();
            }
        }
        return li;
    }
    
    public static final long getTableRowCount(SQLiteDatabase defDb, String tableName) {
        String sql = "select count(*) as count from " + tableName;
        SQLiteStatement stmt = defDb.compileStatement(sql);
        // -1 marks a failed count; an empty table returns 0.
        long count = -1;
        try {
            count = stmt.simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stmt.close();
        return count;
    }
    
    /**
     * Returns false when defDb is null or an SQLException is thrown. Other exceptions propagate.
     */
    public static final boolean execSQL(SQLiteDatabase defDb,String sql){
        boolean result = false;
        if ( defDb != null){
            try{
                defDb.execSQL(sql);
                result = true;
            }catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static final List<Map<String, Object>> execQuery(SQLiteDatabase defDb,String sql){
        List<Map<String, Object>> li = null;
        Cursor cursor = defDb.rawQuery(sql, null);
        if ( cursor != null){
            li = new ArrayList<Map<String, Object>>(cursor.getCount()+2);
            while (cursor.moveToNext()){
                 int cloumns = cursor.getColumnCount();
                 // Columns that share a name overwrite each other here; the last one wins.
                 Map<String, Object> map = new HashMap<String, Object>(cloumns);
                 for ( int i = 0; i < cloumns; i++){
                     int type = cursor.getType(i);
                     String columnNName = cursor.getColumnName(i);
                     switch ( type ){
                         case Cursor.FIELD_TYPE_FLOAT:
                             map.put(columnNName, cursor.getFloat(i));
                             break;
                         case Cursor.FIELD_TYPE_STRING:
                             map.put(columnNName, cursor.getString(i));
                             break;
                         case Cursor.FIELD_TYPE_BLOB:
                             map.put(columnNName, cursor.getBlob(i));
                             break;
                         case Cursor.FIELD_TYPE_INTEGER:
                             // Integers are stored as Integer (or Long when beyond 32 bits) and
                             // floats as Float, so callers must cast to those types.
                             long longValue = cursor.getLong(i);
                             if (longValue == (int) longValue) {
                                 map.put(columnNName, Integer.valueOf((int) longValue));
                             } else {
                                 map.put(columnNName, Long.valueOf(longValue));
                             }
                             break;
                         case Cursor.FIELD_TYPE_NULL:
                             map.put(columnNName, null);
                             break;
                     }
                 }
                 li.add(map);
            }
            cursor.close();
            return li;
        }
        return li;
    }
}
