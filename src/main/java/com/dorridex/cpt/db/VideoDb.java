/*
 * Builds the video lesson list by having TableContentByHtmlParse parse the table at LIST_URL and
 * mapping each row into a vedioClass.
 */
package com.dorridex.cpt.db;

import com.dorridex.cpt.adapter.vedioClass;
import com.dorridex.cpt.common.util.TableContentByHtmlParse;
import com.dorridex.cpt.common.util.VedioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程列表：从视频网站的列表页表格中读取（需要网络）
 */
public class VideoDb {

	public static final String LIST_URL = "http://video.example/list.html";

	public List<vedioClass> findAllVideos() {
		List<vedioClass> list = new ArrayList<vedioClass>();
		for (VedioInfo info : new TableContentByHtmlParse().test(LIST_URL)) {
			// The row's int id becomes its decimal string, and its url becomes biao1.
			list.add(new vedioClass(String.valueOf(info.getId()), info.getName(), info.getUrl()));
		}
		return list;
	}
}
