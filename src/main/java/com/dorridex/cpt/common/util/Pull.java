/*
 * Reads an exam XML file from a directory on external storage with a pull parser and fills an
 * XmlBean. Top-level tags set its text fields. Each subject element builds a SubjectBean that is
 * appended at the subject's end tag, and each answer element builds an AnswerBean that is appended
 * to the current subject. Only local variables hold the current subject and answer, so field and
 * answer tags must sit inside a subject. Errors are printed and swallowed, so the caller gets
 * whatever was filled before a failure.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dorridex.cpt.entity.AnswerBean;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.entity.XmlBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * PULL解析
 */
public class Pull {
	/**
	 * No exception reaches the caller; a missing directory or file or a parse error yields a
	 * partly or wholly empty XmlBean.
	 */
	public static XmlBean pullXMLResolve(Context context,String fileName,
			String directoryName) {
			XmlBean xmlBean =new XmlBean();
				// Stays null unless both the directory and the file exist; finally closes it when
				// set.
				InputStream msf = null;
			    
			try {
				//如果文件夹存在
				if(FileUtil.hasDirectory("/" + directoryName)){
				File sdcardDir =Environment.getExternalStorageDirectory();
				String filePath=sdcardDir.getCanonicalPath()+"/"+directoryName+"/"+fileName;
				File file=new File(filePath);
				//如果文件存在
				if (file.exists()) {
					msf = new FileInputStream(file);				

				}
			}
			XmlPullParserFactory	factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				// msf may still be null here when the file was not found; whatever follows from
				// that is caught by the generic handler below.
				xpp.setInput(msf, "utf-8");
				int eventType=xpp.getEventType();
								
				SubjectBean msubjectBean=null;
				AnswerBean manswerBean=null;
				
				// nextText() inside START_TAG leaves the parser on that element's end tag, and
				// next() then skips it, so text-only elements never reach the END_TAG case.
				while (XmlPullParser.END_DOCUMENT != eventType) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						
							break;
						case XmlPullParser.START_TAG:
							Log.i("", "START_TAG"+xpp.getName());
							
							if(xpp.getName().equals("title")){
								xmlBean.title = xpp.nextText();
							}else if(xpp.getName().equals("fileId")){
								xmlBean.fileId = xpp.nextText();
							}else if(xpp.getName().equals("excamType")){
								xmlBean.excamType = xpp.nextText();
							}else if(xpp.getName().equals("totalTime")){
								xmlBean.totalTime = xpp.nextText();
							}else if(xpp.getName().equals("totalScore")){
								xmlBean.totalScore = xpp.nextText();
							}else if(xpp.getName().equals("subjectCount")){
								xmlBean.subjectCount = xpp.nextText();
							}else if(xpp.getName().equals("passingScore")){
								xmlBean.passingScore = xpp.nextText();
							}else if(xpp.getName().equals("descriptions")){
								xmlBean.descriptions = xpp.nextText();
							}else if(xpp.getName().equals("creator")){
								xmlBean.creator = xpp.nextText();
							}else if(xpp.getName().equals("subjects")){
								
							}else if (xpp.getName().equals("subject")) {
								
								// Replaces the reference only; the previous subject was already
								// added at its own end tag.
								msubjectBean = new SubjectBean();
								
							}else if (xpp.getName().equals("index")) {
								
								// Needs an open subject: if msubjectBean is null, the
								// NullPointerException is caught below and parsing stops.
								msubjectBean.index = xpp.nextText();
								
							}else if (xpp.getName().equals("type")) {
								msubjectBean.type = xpp.nextText();
								
							}else if(xpp.getName().equals("value")){
								msubjectBean.value = xpp.nextText();
								
							}else if (xpp.getName().equals("image")) {
								msubjectBean.image = xpp.nextText();
								
							}else if (xpp.getName().equals("subjectContent")) {
								msubjectBean.subjectContent = xpp.nextText();
								
							}else if (xpp.getName().equals("analysis")) {
								msubjectBean.analysis = xpp.nextText();

								
							}else if(xpp.getName().equals("answers")){
									
							}else if (xpp.getName().equals("answer")) {
								// correct and content tags below likewise need an answer start tag
								// first.
								manswerBean=new AnswerBean();
								
								
							}else if (xpp.getName().equals("correct")) {
								
								manswerBean.correct = xpp.nextText();
							}else if (xpp.getName().equals("content")) {
								
								manswerBean.content = xpp.nextText();
							}
							
							break;
						case XmlPullParser.TEXT:
					       Log.i("","TEXT"+xpp.getName());
							break;
						case XmlPullParser.END_TAG:
							Log.i("END_TAG", "END_TAG"+xpp.getName());
							
							// Closing tags attach finished objects: a subject goes into the
							// XmlBean list and an answer into the current subject's list.
							if("subject".equals(xpp.getName())){
								xmlBean.subjectBeanList.add(msubjectBean);									
							}else if("answer".equals(xpp.getName())){								
								msubjectBean.answersBeanList.add(manswerBean);
							}
							break;
					}
					eventType=xpp.next();
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (msf != null) {
					try {
						msf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return xmlBean;
		}
}
