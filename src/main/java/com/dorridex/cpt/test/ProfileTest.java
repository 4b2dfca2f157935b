/*
 * Submits one score record (exam file 10, user 20, score "30") through ProfileUtil. The progress
 * bar check has an empty body.
 */
package com.dorridex.cpt.test;

import android.test.AndroidTestCase;

import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.module.util.ProfileUtil;

public class ProfileTest extends AndroidTestCase {

	private static final String TAG = "ProfileTest";

	public void scoreProcessBarTest() {
	}

	public void submitScore() throws Exception {

		TbScore tbScore = new TbScore();
		tbScore.setExamFileId(10);
		tbScore.setUserId(20);
		// The score is set as a string, not as a number.
		tbScore.setScoreScore("30");

		ProfileUtil.submitScore(tbScore);
	}

}
