/*
 * Shows each practical-question search result as its subject content, rendered from HTML in a
 * TextListAdapter row.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.text.Html;

import com.dorridex.cpt.entity.Subject;

import java.util.List;

/**
 * 搜索结果（操作题）：每行显示题目
 */
public class SearchCztApdater extends TextListAdapter<Subject> {

	public SearchCztApdater(List<Subject> list, Context context) {
		super(list, context);
	}

	@Override
	protected CharSequence text(Subject item) {
		// A null subject content becomes an empty string, so Html.fromHtml is never handed null.
		return Html.fromHtml(item.getSubjectContent() == null ? "" : item.getSubjectContent());
	}
}
