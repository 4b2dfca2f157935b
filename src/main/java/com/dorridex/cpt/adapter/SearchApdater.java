/*
 * Shows each multiple-choice search result as its question content, rendered from HTML in a
 * TextListAdapter row.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.text.Html;

import com.dorridex.cpt.entity.SubjectEntity;

import java.util.List;

/**
 * 搜索结果（选择题、填空题、问答题）：每行显示题目
 */
public class SearchApdater extends TextListAdapter<SubjectEntity> {

	public SearchApdater(List<SubjectEntity> list, Context context) {
		super(list, context);
	}

	@Override
	protected CharSequence text(SubjectEntity item) {
		// A null content becomes an empty string, so Html.fromHtml is never handed null.
		return Html.fromHtml(item.getContent() == null ? "" : item.getContent());
	}
}
