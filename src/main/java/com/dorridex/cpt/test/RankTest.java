/*
 * Requests the score rank for user 20 over the exam file ids given as the string "1".
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;

import com.dorridex.cpt.module.util.RankUtil;

public class RankTest extends AndroidTestCase {

	public void getScoreRank() throws Exception {
		long userid = 20;
		String examFileIdsString = "1";
		RankUtil.getScoreRank(userid, examFileIdsString);
	}

}
