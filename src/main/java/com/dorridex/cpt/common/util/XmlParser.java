/*
 * Reads the header of exam-paper XML files with a pull parser. getProfiles walks the paper titles,
 * resolves each filename under dir and passes each existing file to getProfile. getProfile fills a
 * ProfileEntity from the header tags and stops once the subjects element begins. Any read or parse
 * error leaves as ParseException.
 */
package com.dorridex.cpt.common.util;

import android.util.Xml;

import com.dorridex.cpt.entity.PaperTitleEntity;
import com.dorridex.cpt.entity.ProfileEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 读取试卷XML的头信息（与Pull相同的标签：fileId、title、excamType、descriptions、creator）
 */
public class XmlParser {

	/**
	 * 依次读取dir下各试卷文件的头信息，加入profiles；文件不存在的试卷跳过
	 */
	public static void getProfiles(List<ProfileEntity> profiles, String dir,
			List<PaperTitleEntity> paperTitles) throws ParseException {
		for (PaperTitleEntity paperTitle : paperTitles) {
			// A null filename is replaced with an empty name, because the File constructor throws
			// on a null child.
			File file = new File(dir, paperTitle.getFilename() == null ? "" : paperTitle.getFilename());
			if (file.isFile()) {
				// A failing file throws out of the loop, so profiles keeps only the entries added
				// before it.
				profiles.add(getProfile(file));
			}
		}
	}

	public static ProfileEntity getProfile(File file) throws ParseException {
		ProfileEntity profile = new ProfileEntity();
		profile.setFileName(file.getName());
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(in, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = xpp.getName();
					// Stopping at subjects keeps the question bodies from being read, so header
					// tags placed after that point are ignored.
					if ("subjects".equals(name)) {
						break;
					} else if ("fileId".equals(name)) {
						// Non-numeric text makes parseInt throw NumberFormatException, which the
						// catch wraps as ParseException; trim allows whitespace around the number.
						profile.setFileId(Integer.parseInt(xpp.nextText().trim()));
					} else if ("title".equals(name)) {
						// nextText leaves the parser on the element's END_TAG, so the next() below
						// continues after this element.
						profile.setTitle(xpp.nextText());
					} else if ("excamType".equals(name)) {
						profile.setExcamType(Integer.parseInt(xpp.nextText().trim()));
					} else if ("descriptions".equals(name)) {
						profile.setDescription(xpp.nextText());
					} else if ("creator".equals(name)) {
						profile.setCreator(xpp.nextText());
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			throw new ParseException(e);
		} finally {
			// Close errors are swallowed so they can't replace the returned profile or the
			// ParseException already thrown.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return profile;
	}
}
