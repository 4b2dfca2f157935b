/*
 * Static helpers for files on external storage: checking for a directory, listing xml file names,
 * recursive deletion, saving a bitmap as PNG, reading a whole file as a string, zipping a folder's
 * top-level files and looking up a key in a JSON array config file. readCfg builds on
 * getDataFromFile, and the path overload of deleteFile hands off to the recursive File overload.
 * Several methods catch and log errors and signal failure through their return value, while
 * compress throws RuntimeException instead.
 */
package com.dorridex.cpt.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
   

     private static final String TAG = "FileUtil";  
     
     /**
      * Returns true only when external storage is mounted and the storage root plus dir names an
      * existing directory; dir is appended without a separator, so it needs a leading slash.
      */
     public static boolean hasDirectory(String dir){
         boolean hasSDcard = Environment.getExternalStorageState().equals(
                 "mounted");
         if (hasSDcard){
              File path = Environment.getExternalStorageDirectory();
              try{
                  File root = new File(path.getCanonicalPath() + dir);
                  if(root.exists()){
                	  if(root.isDirectory()){
                		  return true;
                	  }
                  }
              }catch(IOException e){
                  e.printStackTrace();
              }
         }
         return false;
     }
     
     /**
      * 
      * @param xmlFileFirstDir 存放xml文件的目录
      * @return 存储路径列表对应用来存储xml文件的个数 如==null，即表示SD卡或目录不存在
      */
     public static ArrayList<HashMap<String,Object>> getChildFile(String xmlFileFirstDir){
         // Unlike hasDirectory, the argument is used as a full path, yet the mounted check still
         // applies; null is returned when storage is unmounted, the path is not a directory, or an
         // exception occurs.
         boolean hasSDcard = Environment.getExternalStorageState().equals(
                 "mounted");
         if (hasSDcard){
              try{
                  File root = new File(xmlFileFirstDir);
                  if(root.exists()){
                	  if(root.isDirectory()){
                		  File[] files = root.listFiles();
                		  ArrayList<HashMap<String,Object>> xmlFileNames = 
                				  new ArrayList<HashMap<String,Object>>();
                		  HashMap<String,Object> hm = null;
                		  for(int i=0;i<files.length;i++){
                			  hm = new HashMap<String,Object>();
                			 
                			  // Each entry, including subdirectories and non-xml files, gets a
                			  // map, but only xml files get a fileName; split treats ".xml" as a
                			  // regex where the dot matches any character, so "a.xml" yields "a".
                			  if(files[i].getName().endsWith(".xml"))
                			      hm.put("fileName", files[i].getName().split(".xml")[0]);
                			  xmlFileNames.add(hm);
                		  }
                		  
                		  return xmlFileNames;
                	  }
                  }
              }catch(Exception e){
                  e.printStackTrace();
              }
         }
         return null;
     }
     

     
     
     //根据路径删除文件
     public static boolean deleteFile(String path) {
    	 File file = new File(path);
    	 return deleteFile(file);
     }
     
     /**
      * 递归删除文件夹及其内容
      * @param file
      */
     public static boolean deleteFile(File file){
		// listFiles returns null for a plain file or a missing path, so those return false with
		// nothing deleted; only directories are removed.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Stops at the first failure and returns false, leaving the remaining entries
					// and the directory itself in place.
					if (!deleteFile(f)) {
						return false;
					}
				} else {
					if (!f.delete()) {
						return false;
					}
				}
			}
			// The directory is removed last, once its contents are gone.
			return file.delete();
		}
		return false;
     }
     
     /**
      * 把位图存在本地
      *
      * @param bitmap
      * @param outputFilePath 输出文件位置.（需包含文件名）
      */
     public static void writeFileFromBitmap(Bitmap bitmap, String outputFilePath) {
         FileOutputStream fos = null;
         ByteArrayOutputStream bStream = null;
         try {
             File outputFile = new File(outputFilePath);
             outputFile.getParentFile().mkdirs();
             bStream = new ByteArrayOutputStream();
             // PNG is lossless, so the quality value 100 has no effect on the output.
             bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
             byte[] data = bStream.toByteArray();
             fos = new FileOutputStream(outputFile);
             fos.write(data);
         } catch (Exception e) {
             Log.e(TAG, "helper:write fiel from bitmap error!", e);
         } finally {
             if (fos != null) {
                 try {
                     fos.close();
                 } catch (IOException e) {
                     Log.e(TAG, "helper:fos close error!", e);
                 }
             }
             if (bStream != null) {
                 try {
                     bStream.close();
                 } catch (IOException e) {
                     Log.e(TAG, "helper:bStream close error!", e);
                 }
             }
         }
     }
     
     /**
      * 解析指定文件的内容
      * @param file
      * @return
      */
     public static String getDataFromFile(File file) {
         FileInputStream fis = null;
         ByteArrayOutputStream bStream = null;
         // Three outcomes: the content for a readable file, an empty string when the file does not
         // exist, and null when reading fails.
         if (file.exists()) {
             try {
                 bStream = new ByteArrayOutputStream();
                 fis = new FileInputStream(file);

                 // Reads in 1024-byte chunks into an in-memory buffer, so the whole file is held
                 // in memory at once.
                 byte[] byteArray = new byte[1024];
                 int len = 0;
                 while ((len = fis.read(byteArray)) != -1) {
                     bStream.write(byteArray, 0, len);
                 }
                 byteArray = bStream.toByteArray();
                 // Bytes are decoded with the platform default charset.
                 String data = new String(byteArray);
                 return data;

             } catch (Exception e) {
                 Log.e(TAG, "helper:get String from File process error!", e);
             } finally {
                 if (fis != null) {
                     try {
                         fis.close();
                     } catch (IOException e) {
                         Log
                                 .e(TAG, "helper:get file from String process error!", e);
                     }
                 }
                 if (bStream != null) {
                     try {
                         bStream.close();
                     } catch (IOException e) {
                         Log
                                 .e(TAG, "helper:get file from String process error!", e);
                     }
                 }
             }
         } else {
             return "";
         }
         return null;
     }
     
     /**
      * 压缩文件夹下的文件
      * @param srcPathName 源文件夹
      * @param zipFileName 压缩文件
      */
     public static boolean compress(String srcPathName, File zipFileName){
         // Throws RuntimeException when the source is missing, returns false for an empty
         // directory, and otherwise writes zipFileName; only regular files directly inside the
         // directory are added, and a plain-file source yields an archive with no entries.
         File file = new File(srcPathName);

         if(!file.exists())
             throw new RuntimeException(srcPathName + "不存在！");
         if(file.isDirectory() && file.listFiles().length == 0)
         	 return false;
         try
         {
             FileOutputStream fileOutputStream = new FileOutputStream(zipFileName);
             //写出时计算CRC32校验值
             CheckedOutputStream cos = new CheckedOutputStream(fileOutputStream,
                     new CRC32());
             ZipOutputStream out = new ZipOutputStream(cos);
             // With an empty basedir each entry name is just the file name, so the archive is
             // flat.
             String basedir = "";

             if (file.isDirectory()){
                 File[] files = file.listFiles();  
                 for (int i = 0; i < files.length; i++){ 
                 	if (files[i].isDirectory()) continue;
                 	BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                 			files[i])); 
                 	//这里有要求，要指定压缩后的文件夹
                 	ZipEntry entry = new ZipEntry(basedir + files[i].getName()); 
                      out.putNextEntry(entry);
                      int count;
                      byte data[] = new byte[4096];
                      while ((count = bis.read(data, 0, 4096)) != -1){
                          out.write(data, 0, count);
                      }
                      bis.close();
                 }  
             }
             // Closing the ZipOutputStream finishes the archive and closes the wrapped streams.
             out.close();
         }
         catch(Exception e){
         	// Any failure is logged and rethrown wrapped, so callers get a RuntimeException rather
         	// than false.
         	Log.e(TAG, e.getMessage()); 
             throw new RuntimeException(e);
         }
         return true;
     }

     public static String readCfg(String fileName,String key){
    	 // Spaces are stripped from the key before matching, so "user name" looks up "username".
    	 key = key.replace(" ", "");
    	 String result = null;
    	 File file = new File(fileName);
    	 // A missing file gives an empty string, which fails to parse as JSON, so the result is
    	 // null.
    	 String content = FileUtil.getDataFromFile(file);
    	 JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(content);
			JSONObject json;
	    	 ArrayList<HashMap<String,Object>> dt = new ArrayList<HashMap<String,Object>>();
	    	 
	    	 // Scans the objects in array order and returns the value from the first one holding
	    	 // the key; getString turns non-string values into text.
	    	 for(int i=0;i<jsonArray.length();i++){
	    		 json = jsonArray.getJSONObject(i);
				for (Iterator iterator = json.keys(); iterator.hasNext();) {
					 String isGreat = iterator.next().toString();
					 if(isGreat.equals(key)){
						 result = json.getString(key);
						 return result;
					 }
				}

	    	 }
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    	 
    	 return result;
     }
     
     
}
