/*
 * Reads, inserts, marks as read and deletes text and multimedia messages through the device's
 * content providers at the sms and mms URIs, and lists conversations through the sms conversations
 * URI. Each method is static and standalone: it takes a Context or ContentResolver and returns
 * plain values or lists built from query cursors. Where a method checks th, 0 selects the sms
 * provider and 1 the mms provider, and any other value leaves the provider untouched. Turning a
 * row into an object is shared by cursorToSmsMsg, which fills only the fields whose columns the
 * cursor exposes. Cursors are closed once read, most of them in finally blocks.
 */
package com.valbevan.lib.provider.msg;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MessageUtil {
	final private static String ID = "_id";
	final private static String MESSAGE_COUNT = "message_count";
	private static final String SNIPPET = "snippet";
	private static final String THREAD_ID = "thread_id";
	private static final String STATUS = "status";
	private static final String READ = "read";
	private static final String PROTOCAL = "protocol";
	private static final String PERSON = "person";
	private static final String BODY = "body";
	private static final String SUBJECT = "subject";
	private static final String DATE = "date";
	private static final String ADDRESS = "address";
	private static final String TYPE = "type";
	
	/**
	 * Column set used by every sms query that passes it. The trailing indices match cursor
	 * positions, but cursorToSmsMsg looks columns up by name, not by position.
	 */
	private static final String[] smsProjection = new String[] {	
		ID				// 0
	,	THREAD_ID		// 1
	,	ADDRESS			// 2
	,	PERSON			// 3
	,	DATE			// 4
	,	PROTOCAL		// 5
	,	READ			// 6
	,	STATUS			// 7
	,	TYPE			// 8
	,	SUBJECT			// 9
	,	BODY			// 10
	};

	/**
	 * Deletes one message by row id, choosing the provider by th. Ids of zero or below and unknown
	 * th values do nothing, and thread_id is not read. Provider errors are printed and swallowed,
	 * so callers get no signal of failure.
	 */
	public static void deleteMessage(Context context, long id, long thread_id,
			int th) {
		if (id > 0) {
			Uri deleteUri = null;
			if (1 == th)
				deleteUri = Uri.withAppendedPath(Uri.parse("content://mms"),
						String.valueOf(id));
			else if (0 == th)
				deleteUri = Uri.withAppendedPath(Uri.parse("content://sms"),
						String.valueOf(id));
			else {
				return;
			}

			ContentResolver cr = context.getContentResolver();
			try {
				cr.delete(deleteUri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setMessageRead(Context context, long msgId, int th){
		Uri markUri;
        if (msgId > 0) {
            ContentValues values = new ContentValues(1);
            values.put("read", 1);
            if (1 == th)
                /*如果是彩信*/
                markUri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://mms"), "inbox"), String.valueOf(msgId));
            else {          
                if (0 == th)
                    markUri = Uri.withAppendedPath(Uri.parse("content://sms"), String.valueOf(msgId));// 如果是短信
                else return;
            }
            ContentResolver cr = context.getContentResolver();
            // Update failures are dropped without even printing, unlike the other methods here.
            try{
            	cr.update(markUri, values, null, null); // 设置msgId所对应信息为已读状态
            }
            catch (Exception e){
            	
            }
        }
	}
	
	 /**
	  * Returns the _id of the newest message in the thread whose body equals the text exactly. It
	  * returns 0 for no match or a non-positive threadId, and -1 for an unknown th.
	  */
	 public static long findMessageId(Context context, long threadId, long date, String body, int th){
	        long id = 0;
	        String addr = null;
	        Uri uri;
	        Cursor cursor = null;
	        // sqlEscapeString quotes the body and doubles any single quote inside it, so it's
	        // becomes 'it''s' and cannot end the string literal early.
	        addr = "body = " + DatabaseUtils.sqlEscapeString(body);
	        addr = addr+" and thread_id = "+threadId;
	        String[] selectVal = {"_id", "date", "thread_id", "body"};

	        if (threadId > 0){
	            if (1 == th){//如果是彩信
	            	uri = Uri.parse("content://mms/");
	                if (uri != null)
	                    cursor = context.getContentResolver().query(uri, selectVal, addr, null, "date DESC");
	            }
		        else if (0 == th) {//如果是短信
		        	uri = Uri.parse("content://sms/");
	                if (uri != null)
	                    cursor = context.getContentResolver().query(uri, selectVal, addr, null, "date DESC");
		        }
	            else
	                return -1;

	            if (cursor != null)
	                try {
	                    // The sort is date DESC, so the first row is the most recent match; column
	                    // 0 is _id, as listed in selectVal.
	                    if (cursor.moveToFirst()) {
	                        id = cursor.getLong(0);
	                    }
	                } finally {
	                    cursor.close();
	                }
	        }

	        return id;
	    }
	 
	 /**
	  * Returns the thread id of the first message whose address equals the argument. It returns -1
	  * when address is null, th is unknown, no row matches, or the result has no thread_id column.
	  */
	 public static long findThreadIdFromAddress (Context context, String address, int th){
		    long threadId = -1;
	        Uri uri = Uri.parse("content://sms/");

	        if (address != null)
	        {
	            if (1 == th)
	                uri = Uri.parse("content://mms/");
	            else if (0 == th)
	            	uri = Uri.parse("content://sms/");
	            else
	                return threadId;

	            // LIMIT 1 is appended to the sort clause so the provider returns at most one row.
	            // The address is bound as an argument, so it needs no escaping.
	            Cursor cursor = context.getContentResolver().query(uri, null, "address = ?", new String[] { address }, "address LIMIT 1");

	            if (cursor != null){
	                try{
	                    if (cursor.moveToFirst() == true){
	                        int idx = cursor.getColumnIndex("thread_id");
	                        if (idx >= 0){
	                            threadId = cursor.getLong(idx);
	                        }
	                    }
	                }finally{
	                    cursor.close();
	                }
	            }
	        }
	        return threadId;
	 }
	 
	 /**
	  * Marks all unread messages of a thread as read in one update. synchronized locks on the
	  * MessageUtil class, so concurrent calls to this method run one after another.
	  */
	 synchronized public static void setThreadRead(Context context, long threadId, int th){
		 	Uri markUri;
	        if (threadId > 0) {
	            ContentValues values = new ContentValues(1);
	            values.put("read", 1);
	            ContentResolver cr = context.getContentResolver();

	            try{
	            	// A th other than 0 or 1 matches neither branch and nothing is updated.
	            	if (0 == th) {
	                    markUri = Uri.parse("content://sms/");
	                    // The read = 0 clause limits the update to rows that are still unread.
	                    cr.update(markUri, values, "thread_id = " + threadId + " and read = 0", null);
	                }
		            else if (1 == th) {
		            	markUri = Uri.parse("content://mms/");
		            	cr.update(markUri, values, "thread_id = " + threadId + " and read = 0", null);
		            }
	            }
	            catch (Exception e){
	            	e.printStackTrace();
	            }
	        }
	 }

	 /**
	  * Writes one text message row built from msg. The id and protocol of msg are not copied, so
	  * the provider assigns its own _id; read is stored as 1 or 0.
	  */
	 public static final void insertMsg(ContentResolver cr, SmsMsg msg){
			ContentValues cv = new ContentValues();
			cv.put(DATE, msg.getDate());
			cv.put(ADDRESS, msg.getAddress());
			cv.put(BODY, msg.getBody());
			cv.put(PERSON, msg.getPerson());
			cv.put(READ, (msg.isRead() ? 1 : 0));
			cv.put(STATUS, msg.getStatus());
			cv.put(SUBJECT, msg.getSubject());
			cv.put(TYPE, msg.getType());
			cv.put(THREAD_ID, msg.getThread_id());
			try{
				cr.insert(Uri.parse("content://sms/"), cv);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	 
	    /**
	     * Deletes all text messages of thread id from the sms provider without consulting th. Any
	     * count, including 0, passes the >= 0 test, so this returns false only when the delete
	     * throws.
	     */
	    public static final boolean deleteMessageOfThread(ContentResolver cr, long id, int th){
	    	boolean ret = false;
	    	Uri uri = Uri.parse("content://sms");
	    	try{
	    		int count = cr.delete(uri, THREAD_ID + " = " + id, null);
		        ret =	count >= 0;
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return ret;
	    }
	    
	    /**
	     * 获得所有会话
	     * @param cr
	     * @return
	     */
		public static final List<MessageConversation> getAllConversations(ContentResolver cr){
			Uri uri = Uri.parse("content://sms/");
			uri = Uri.withAppendedPath(uri, "conversations");
			// No projection is given, so the columns depend on the provider. A missing thread_id,
			// message_count or snippet column leaves that field unset.
			Cursor cursor = cr.query(uri,null,null,null,null);
			List<MessageConversation> ret = new ArrayList<MessageConversation> ();
			if (cursor != null){
				try{
		            // moveToFirst guards an empty cursor, so a provider with no conversations
		            // yields an empty list, not null.
		            if (cursor.moveToFirst()){
		                do{
		                	MessageConversation conv = new MessageConversation();
		                    int idx = cursor.getColumnIndex(THREAD_ID);
		                    if (idx != -1)
		                    	conv.setId(cursor.getLong(idx));
		                    idx = cursor.getColumnIndex(MESSAGE_COUNT);
		                    if (idx != -1){
		                        conv.setMsgCount(cursor.getInt(idx));
		                    }

		                    idx = cursor.getColumnIndex(SNIPPET);
		                    if (idx != -1)
		                    	conv.setSnippet(cursor.getString(idx));
		                    ret.add(conv);
		                }while (cursor.moveToNext());
		            }
				}
				finally{
					cursor.close();
				}
			}
			return ret;
		}	
	    
		/**
		 * Returns every text message as SmsMsg objects in provider order; a null or empty cursor
		 * gives an empty list.
		 */
		public static List<SmsMsg>getAllSmsMsgs(ContentResolver cr){
			Uri uri = Uri.parse("content://sms/");
			Cursor cursor = cr.query(uri, smsProjection, null, null, null);
			List<SmsMsg> msgs = new ArrayList<SmsMsg>();
			if (cursor != null){
				try{
		            if (cursor.moveToFirst()){
		                do{
		                	SmsMsg msg = cursorToSmsMsg(cursor);
		                	if(null!=msg){
		                		msgs.add(msg);
		                	}
		                }while (cursor.moveToNext());
		            }	
				}
				finally{
					cursor.close();
				}
			}
			return msgs;
		}

	  /**
	   * 获得某一个会话的所有信息
	   */
	public static List<SmsMsg> getAllSmsMsgsByThreadid(ContentResolver cr, 
			long threadid) {
		// Same loop as getAllSmsMsgs, filtered to one thread by a numeric selection.
		Uri uri = Uri.parse("content://sms/");
		Cursor cursor = cr.query(uri, smsProjection, "thread_id = " + threadid, null, null);
		List<SmsMsg> msgs = new ArrayList<SmsMsg>();
		if (cursor != null){
			try{
	            if (cursor.moveToFirst()){
	                do{
	                	SmsMsg msg = cursorToSmsMsg(cursor);
	                	if(null!=msg){
	                		msgs.add(msg);
	                	}
	                }while (cursor.moveToNext());
	            }	
			}
			finally{
				cursor.close();
			}
		}
		return msgs;
	}
	
	/**
	 * 会话中是否含有这段内容
	 * @param cr
	 * @param id 会话的id
	 * @param content 要查找的短信内容
	 * @return
	 */
	public static final boolean isThreadContainContent(ContentResolver cr, long id, String content){
		boolean ret = false;
		Uri uri = Uri.parse("content://sms/");
		// The content is bound as a LIKE pattern wrapped in %, so "hi" becomes %hi% and matches
		// anywhere in the body. A % or _ typed in content still acts as a wildcard. LIMIT 1 stops
		// at the first hit.
		Cursor cursor = cr.query(uri, smsProjection, 
				"thread_id = " + id + " and body like ?", new String[] { "%" + content + "%" }, "thread_id LIMIT 1");
		if (cursor != null){
			// moveToFirst is true exactly when at least one row matched.
			ret = cursor.moveToFirst();
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Returns the first row the provider yields for the thread, with no sort order requested. It
	 * returns null for an empty thread or a null cursor.
	 */
	public static final SmsMsg getLastSmsMsgByThreadId(ContentResolver cr, long threadid){
		SmsMsg msg = null;
		Uri uri = Uri.parse("content://sms/");
		Cursor cursor = cr.query(uri, smsProjection, "thread_id = " + threadid, null, null);
		if (cursor != null){
			if(cursor.moveToFirst()){
				msg =  cursorToSmsMsg(cursor);
			}
			cursor.close();
		}
		return msg;
	}
	
	/**
	 * Counts unread text messages of a thread from the row count of a filtered query; a null
	 * cursor also gives 0.
	 */
	public static final int getThreadUnreadCount(ContentResolver cr, long id){
		int ret = 0;
		Uri uri = Uri.parse("content://sms/");
		Cursor cursor = cr.query(uri, smsProjection, 
				"thread_id = " + id + " and read = 0", null, null);
		if (cursor != null){
			ret = cursor.getCount();
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Counts all text messages in a thread the same way, without the read filter.
	 */
	public static final int getThreadCount(ContentResolver cr, long id){
		int ret = 0;
		Uri uri = Uri.parse("content://sms/");
		Cursor cursor = cr.query(uri, smsProjection, 
				"thread_id = " + id, null, null);
		if (cursor != null){
			ret = cursor.getCount();
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Builds SmsMsg objects from every row of the sms provider using the shared projection; a null
	 * or empty cursor gives an empty list.
	 */
	public static List<SmsMsg> getAllMms(ContentResolver cr){
		List<SmsMsg> ret = new ArrayList<SmsMsg>();
    	Uri uri = Uri.parse("content://sms/");
		Cursor cursor = cr.query(uri, smsProjection, null, null, null);
		if (cursor != null){
			try{
	            if (cursor.moveToFirst()){
	                do{
	                	SmsMsg msg = cursorToSmsMsg(cursor);
	                	if(null!=msg){
	                		ret.add(msg);
	                	}
	                }while (cursor.moveToNext());
	            }	
			}
			finally{
				cursor.close();
			}
	    }
		return ret;
	}
	
	
	/**
	 * 返回一个SMS消息对象
	 * @param cursor 检索出来的相应数据
	 * @return SMS
	 */
	private static final SmsMsg cursorToSmsMsg(Cursor cursor)
	{
	    // Each column is looked up by name and set only if present, so a cursor with a narrower
	    // projection still converts. Absent fields keep whatever a new SmsMsg holds.
	    SmsMsg smsMsg = new SmsMsg();

	    int idx;

	    idx = cursor.getColumnIndex("_id");
	    if (idx != -1)
	    	smsMsg.setId(cursor.getLong(idx));

	    idx = cursor.getColumnIndex("thread_id");
	    if (idx != -1)
	    {
	    	smsMsg.setThread_id(cursor.getLong(idx));

	    }

	    idx = cursor.getColumnIndex("address");
	    if (idx != -1)
	    {
	    	smsMsg.setAddress(cursor.getString(idx));

	    }

	    idx = cursor.getColumnIndex("person");
	    if (idx != -1)
	    {
	    	smsMsg.setPerson(cursor.getLong(idx));

	    }

	    idx = cursor.getColumnIndex("date");
	    if (idx != -1)
	    {
	    	smsMsg.setDate(cursor.getLong(idx));

	    }

	    idx = cursor.getColumnIndex("protocol");
	    if (idx != -1)
	    {
	    	smsMsg.setProtocol(cursor.getString(idx));

	    }

	    idx = cursor.getColumnIndex("read");
	    if (idx != -1)
	    {
	    	// Only the value 1 counts as read; 0 or any other number gives false.
	    	smsMsg.setRead(1 == cursor.getInt(idx));

	    }

	    idx = cursor.getColumnIndex("status");
	    if (idx != -1)
	    {
	    	smsMsg.setStatus(cursor.getInt(idx));
	    }

	    idx = cursor.getColumnIndex("type");
	    if (idx != -1)
	    {
	    	smsMsg.setType(cursor.getInt(idx));

	    }

	    idx = cursor.getColumnIndex("subject");
	    if (idx != -1)
	    {
	    	smsMsg.setSubject(cursor.getString(idx));
	    }

	    idx = cursor.getColumnIndex("body");
	    if (idx != -1)
	    	smsMsg.setBody(cursor.getString(idx));

	    return smsMsg;
	}

	/**
	 * 返回现有会话中最大的thread_id，查询失败时返回-1
	 */
	public static long getNewThreadId(ContentResolver cr) {


		Uri uri = Uri.parse("content://sms/");
		uri = Uri.withAppendedPath(uri, "conversations");
		Cursor cursor = cr.query(uri, null,
				null, null, null);
		// max starts at -1 so a null cursor reports failure. Once a cursor exists it becomes 0, so
		// an empty conversation list returns 0.
		long max = -1;
		if (cursor != null){
			max = 0;
			try{
				long id = 0;
	            if (cursor.moveToFirst()){
	                do{
	                	int idx = cursor.getColumnIndex(THREAD_ID);
	                    if (idx != -1){
	                        id = cursor.getLong(idx);
	                        // Keeps the largest thread_id seen, so thread ids 3, 7 and 5 give 7.
	                        // Rows without the column are skipped.
	                        max = Math.max(max, id);
	                    }
	                }while (cursor.moveToNext());
	            }	
			}
			finally{
				cursor.close();
			}
		}
		return max;
	}

}
