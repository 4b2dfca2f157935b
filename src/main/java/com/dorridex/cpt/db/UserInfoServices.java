/*
 * Reads question rows from SQLite files under CommonSetting.SDCardDiretory and turns each row into
 * a SubjectEntity that holds a list of AnswerEntity options. Every public method builds a folder
 * from the root, "cpt/", a bank name and an optional sub-folder, then gets a database from
 * createDbFileOnSDCard, which yields null when the file does not exist. Each call opens its own
 * database and closes it again, so no connection is shared between calls. Rows from the ms table
 * get four options, with one marked correct by a single letter in daAn; rows from more_select get
 * five options, and every letter found in daAn is marked correct. Other methods test whether
 * matching rows exist or write isWrong back to one row, and most of them read the bank name from
 * the static CommonSetting fields, so those must be set before calling.
 */
package com.dorridex.cpt.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.ui.SubjectAct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so instances carry no state between calls. The synchronized methods lock only on
 * the instance they are called on. They do not lock the database files, and they do not exclude
 * the unsynchronized methods.
 */
public class UserInfoServices {
	/**
	 * 获取全部题目
	 */
	public List<SubjectEntity> findAllQuestions() {

		// The folder is the xxt bank name followed by SubjectAct.SUB, and the file inside it is
		// named after the bank. For example, bank "x1" and SUB "s" give SDCardDiretory +
		// "cpt/x1/s" holding "x1.db". The root is joined straight to "cpt/", so it must already
		// end with a separator.
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + SubjectAct.SUB;
		String sql = CommonSetting.currentPash_xxt + ".db";
		// createDbFileOnSDCard yields null when the bank file is missing, and then null is returned.
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		// Stays null when the query returns no rows, so callers get null both for a missing file
		// and for an empty table.
		List<SubjectEntity> questions = null;
		if (db == null) {
			return null;
		}
		// Reads every column, ordered by tiHao, so the list follows tiHao order. There is no try
		// block in this method, so an exception raised while reading rows goes straight to the
		// caller.
		Cursor cursor = db
				.rawQuery("select * from ms order by tiHao", null);

		if (cursor != null && cursor.getCount() > 0) {
			questions = new ArrayList<SubjectEntity>();
			while (cursor.moveToNext()) {
				SubjectEntity question = new SubjectEntity();
				// daAn decides which of the four options is correct. pingXi is not read here, so
				// the analysis field is left unset, unlike in the other readers in this class.
				String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
				int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
				question.setIndex(tiHao);
				List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
				question.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
				// Rows whose daAn is null are skipped entirely. The returned list can therefore be
				// shorter than the row count, and if every row is skipped it is empty rather than
				// null.
				if (daAn != null) {
					// daAn is lower-cased and compared as a whole, so "A" and "a" both pick option
					// 0. A value such as "AB" or " a" matches no branch; it leaves answerList
					// empty, but the question is still added.
					if ("a".equals(daAn.toLowerCase())) {
						// Every branch builds the same four answers in A, B, C, D order from xuanA
						// to xuanD. Only the index flagged as correct differs, and here it is 0.
						for (int i = 0; i < 4; i++) {
							AnswerEntity answer = new AnswerEntity();
							if (i == 0) {
								answer.setCorrect(true);
							} else {
								answer.setCorrect(false);
							}
							// The loop index picks the column, so position i in answerList always
							// holds the text of option i.
							switch (i) {
							case 0:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanA")));
								break;
							case 1:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanB")));
								break;
							case 2:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanC")));
								break;
							case 3:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanD")));
								break;
							default:
								break;
							}
							answerList.add(answer);
						}
					} else if ("b".equals(daAn.toLowerCase())) {
						// Same build with index 1 correct, so daAn "b" gives [A false, B true, C
						// false, D false].
						for (int i = 0; i < 4; i++) {
							AnswerEntity answer = new AnswerEntity();
							if (i == 1) {
								answer.setCorrect(true);
							} else {
								answer.setCorrect(false);
							}
							switch (i) {
							case 0:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanA")));
								break;
							case 1:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanB")));
								break;
							case 2:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanC")));
								break;
							case 3:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanD")));
								break;
							default:
								break;
							}
							answerList.add(answer);
						}
					} else if ("c".equals(daAn.toLowerCase())) {
						// Same build with index 2 correct, so only the answer built from xuanC is
						// flagged true.
						for (int i = 0; i < 4; i++) {
							AnswerEntity answer = new AnswerEntity();
							if (i == 2) {
								answer.setCorrect(true);
							} else {
								answer.setCorrect(false);
							}
							switch (i) {
							case 0:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanA")));
								break;
							case 1:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanB")));
								break;
							case 2:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanC")));
								break;
							case 3:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanD")));
								break;
							default:
								break;
							}
							answerList.add(answer);
						}
					}
					// This test is a plain if that follows the else-if chain. A value equal to "d"
					// cannot equal "a", "b" or "c", so at most one of the four builds runs for any
					// row.
					if ("d".equals(daAn.toLowerCase())) {
						for (int i = 0; i < 4; i++) {
							AnswerEntity answer = new AnswerEntity();
							if (i == 3) {
								answer.setCorrect(true);
							} else {
								answer.setCorrect(false);
							}
							switch (i) {
							case 0:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanA")));
								break;
							case 1:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanB")));
								break;
							case 2:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanC")));
								break;
							case 3:
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanD")));
								break;
							default:
								break;
							}
							answerList.add(answer);
						}
					}
					// Answers are attached only inside the null check, so every question that is
					// added carries a list, which may be empty.
					question.setAnswers(answerList);
					questions.add(question);
				}
			}
		}
		// The cursor is closed before the database that owns it.
		cursor.close();
		db.close();
		return questions;
	}

	/**
	 * 按考点编号或套习编号获取题目
	 */
	public List<SubjectEntity> findAllQuestionsByPosition(String position,
			String sub, String kaodian) {

		// A null sub becomes an empty folder name, so the path ends in a slash and the file sits
		// directly in the bank folder. For example, bank "x1" gives .../cpt/x1/ holding "x1.db".
		String subb = sub == null ? "" : sub;

		String pash2 = CommonSetting.SDCardDiretory + "cpt/"
				+ CommonSetting.currentPash_xxt + "/" + subb;
		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;

		// kaodian wins whenever it is non-null, and position is used only when kaodian is null.
		// Passing both therefore filters by kaodianbianhao alone. Both values are bound as
		// arguments and are not spliced into the SQL text.
		if (db == null) {
			return null;
		} else if (kaodian != null) {
			cursor = db
					.rawQuery(
							"select * from ms where kaodianbianhao=? order by tiHao",
							new String[] { kaodian });
		} else {

			// This query runs before the try block. If position is null, Android rejects the null
			// bind argument, and that exception goes to the caller instead of reaching the handler
			// below.
			cursor = db
					.rawQuery(
							"select * from ms where taoXiBianHao=? order by tiHao",
							new String[] { position });
		}

		List<SubjectEntity> questions = null;
		// The try covers only the row loop. Any exception there is logged, and the method then
		// returns the questions gathered so far, which may be a partial list.
		try {
			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					// pingXi fills the analysis field, which findAllQuestions leaves unset.
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					question.setIndex(tiHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// This logs once per row, so a large set writes one debug entry for each
					// question.
					Log.d("xxttss",
							cursor.getString(cursor.getColumnIndex("tiMu")));
					// The same single-letter mapping as in findAllQuestions applies: exactly one of
					// four options is correct, and unknown letters give an empty list.
					if (daAn != null) {
						if ("a".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 0) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("b".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 1) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("c".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 2) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						if ("d".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 3) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {
			Log.e("xxxxx", "error", e);
		} finally {
			// finally runs on both the normal and the failing path, so the cursor and the database
			// are released even after a logged exception.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return questions;
	}

	/**
	 * 按考点编号或套习编号获取考点题库中的题目
	 */
	public List<SubjectEntity> findAllQuestionsByPosition3(String position,
			String sub, String kaodian) {

		// Same as findAllQuestionsByPosition, but the file comes from the currentPash_kaodian bank
		// instead of currentPash_xxt, for both the directory and the file name.
		String subb = sub == null ? "" : sub;

		String pash2 = CommonSetting.SDCardDiretory + "cpt/"
				+ CommonSetting.currentPash_kaodian + "/" + subb;
		// For example, kaodian bank "k1" with sub "s" opens .../cpt/k1/s/k1.db. The xxt bank is
		// not touched.
		String sql = CommonSetting.currentPash_kaodian + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;

		if (db == null) {
			return null;
		} else if (kaodian != null) {
			cursor = db
					.rawQuery(
							"select * from ms where kaodianbianhao=? order by tiHao",
							new String[] { kaodian });
		} else {

			cursor = db
					.rawQuery(
							"select * from ms where taoXiBianHao=? order by tiHao",
							new String[] { position });
		}

		List<SubjectEntity> questions = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					question.setIndex(tiHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					Log.d("xxttss",
							cursor.getString(cursor.getColumnIndex("tiMu")));
					// The answer mapping is the same single-letter rule: daAn "C" yields four
					// answers with only the third one correct, and null daAn drops the row.
					if (daAn != null) {
						if ("a".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 0) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("b".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 1) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("c".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 2) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						if ("d".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 3) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {
			// As in findAllQuestionsByPosition, a failure part-way through still returns the rows
			// that were already built.
			Log.e("xxxxx", "error", e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return questions;
	}

	/**
	 * 按套习编号获取多选题
	 */
	public List<SubjectEntity> findAllQuestionsByPosition2(String position,
			String sub) {

		// There is no kaodian filter here; more_select rows are matched only on taoXiBianHao, and
		// a null sub puts the file directly in the bank folder.
		String subb = sub == null ? "" : sub;

		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + subb;
		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		List<SubjectEntity> questions = null;
		// When the file is missing, the whole block is skipped and null is returned, just as in
		// the other readers.
		if (db != null) {
			// The query is issued before the try, so a failure in the query itself is not caught
			// by the handler below and goes to the caller.
			Cursor cursor = db.rawQuery(
					"select * from more_select where taoXiBianHao=? order by tiHao", new String[] { position });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					questions = new ArrayList<SubjectEntity>();
					while (cursor.moveToNext()) {
						SubjectEntity question = new SubjectEntity();
						String daAn = cursor.getString(cursor
								.getColumnIndex("daAn"));
						int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
						question.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
						question.setIndex(tiHao);
						List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
						question.setContent(cursor.getString(cursor
								.getColumnIndex("tiMu")));
						// Each of the five letters is tested on its own with contains. So daAn
						// "AC" lower-cases to "ac" and gives [A true, B false, C true, D false, E
						// false]. Order and separators do not matter, so "c,a" gives the same
						// list, and an empty daAn gives five false answers.
						if (daAn != null) {
							if (daAn.toLowerCase().contains("a")) {
								AnswerEntity answer = new AnswerEntity();
									answer.setCorrect(true);
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
								answerList.add(answer);
							} else {
								AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(false);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanA")));
								answerList.add(answer);
							}
							
							if (daAn.toLowerCase().contains("b")) {
								AnswerEntity answer = new AnswerEntity();
									answer.setCorrect(true);
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
								answerList.add(answer);
							} else {
								AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(false);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanB")));
								answerList.add(answer);
							}

							if (daAn.toLowerCase().contains("c")) {
								AnswerEntity answer = new AnswerEntity();
									answer.setCorrect(true);
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
								answerList.add(answer);
							} else {
								AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(false);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanC")));
								answerList.add(answer);
							}
							
							if (daAn.toLowerCase().contains("d")) {
								AnswerEntity answer = new AnswerEntity();
									answer.setCorrect(true);
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
								answerList.add(answer);
							} else {
								AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(false);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanD")));
								answerList.add(answer);
							}
							
							// xuanE is read for every row, so more_select must have that column.
							// Without it, getColumnIndex returns -1, the read throws, and the loop
							// ends through the catch with the rows built so far.
							if (daAn.toLowerCase().contains("e")) {
								AnswerEntity answer = new AnswerEntity();
									answer.setCorrect(true);
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanE")));
								answerList.add(answer);
							} else {
								AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(false);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanE")));
								answerList.add(answer);
							}
							// Every question added here has exactly five answers, because each
							// letter test adds one answer whether it matches or not.
							question.setAnswers(answerList);
							questions.add(question);
						}
					}
				}
			} catch (Exception e) {
				Log.e("xxxxx", "error", e);
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		return questions;
	}

	/**
	 * 判断单选题中是否存在该套习
	 */
	public synchronized boolean findAllQuestionsByNum(String num, String pash,
			String subj) {
		// pash is the bank name passed in, not one read from CommonSetting, so any bank can be
		// checked. For example, pash "x1" and subj "s" check .../cpt/x1/s/x1.db.
		String subb = subj == null ? "" : subj;
		String pash2 = CommonSetting.SDCardDiretory + "cpt/" + pash + "/"
				+ subb;
		String sql = pash + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		Cursor cursor = null;

		try {
			// When the file is missing, db is null, so this call throws a NullPointerException.
			// The empty catch swallows it and the method returns false. Only taoXiBianHao is
			// fetched because only the row count is used.
			cursor = db.query("ms", new String[] { "taoXiBianHao" },
					"taoXiBianHao=?", new String[] { num }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				// Returning inside the try still runs finally, so the cursor and the database are
				// closed before the boolean reaches the caller.
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Reached only after an exception, so every failure, including a missing table, reads as
		// "set not present".
		return false;

	}

	/**
	 * 判断多选题中是否存在该套习
	 */
	public synchronized boolean findAllQuestionsByNum2(String num, String pash,
			String subj) {
		// Same check as findAllQuestionsByNum, but against the more_select table.
		String subb = subj == null ? "" : subj;
		String pash2 = CommonSetting.SDCardDiretory + "cpt/" + pash + "/"
				+ subb;
		String sql = pash + ".db";

		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		Cursor cursor = null;

		try {
			// The lookup is the same, on more_select. A bank without that table makes the query
			// throw, and that also ends as false.
			cursor = db.query("more_select", new String[] { "taoXiBianHao" },
					"taoXiBianHao=?", new String[] { num }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;

	}

	// Opens the database only if the file already existed; returns null when the file had to be created
	private SQLiteDatabase createDbFileOnSDCard(String pash, String sqlname) {
		File dbfile = null;
		SQLiteDatabase sqLiteDatabase = null;
		String dbfilename = sqlname;
		Log.d("dblog", "dbfilename====>" + dbfilename);
		// File(pash, name) joins the folder and the name with a separator, so pash needs no
		// trailing slash. A pash that already ends in a slash, as with an empty sub, resolves to
		// the same file.
		dbfile = new File(pash, dbfilename);
		if (!dbfile.exists()) {
			try {
				// createNewFile returns true when it has just made an empty file; that file is
				// deleted and the result stays null. A database is opened here only if the file
				// appeared between exists() and this call. An IOException also leaves the result null.
				if (!dbfile.createNewFile()) {
					sqLiteDatabase = SQLiteDatabase
							.openOrCreateDatabase(dbfile, null);
				} else {
					dbfile.delete(); // 不保留空文件
				}
			} catch (IOException ioException) {

			}
		} else {
			// This branch is the usual path for every caller: an existing file is opened for
			// reading and writing, and the caller must close it.
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}

		return sqLiteDatabase;
	}

	/**
	 * Stores st in isWrong for the ms row whose tiHao and set number match, in the xxt bank folder
	 * under SclectTiku.SUB. If the file is missing, the method returns without writing anything.
	 */
	public void updateWrong(String tihao, String tao, String st) {
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + SclectTiku.SUB;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		if (db == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("isWrong", st);
		// The branch depends on whether the bank name contains "four". The two calls differ only
		// in the letter case of the set-number column, taoXibianHao versus taoXiBianHao.
		if(CommonSetting.currentPash_xxt.contains("four")){
			// tihao and tao are bound as strings. The count of rows returned by update is not
			// used, so a call that matches no row passes silently.
			db.update("ms", values, "tiHao=? and taoXibianHao=?", new String[] {
					tihao, tao });
		}else{
			db.update("ms", values, "tiHao=? and taoXiBianHao=?", new String[] {
					tihao, tao });
		}
		
		// There is no try block, so the database is closed only when the update returns normally.
		db.close();
	}

	/**
	 * 与 updateWrong 相同，只是写在多选表 more_select 中
	 */
	public void updateWrong2(String tihao, String tao, String st) {
		// The path and file are the same as in updateWrong, under SclectTiku.SUB, so both tables
		// are written in the same database file.
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + SclectTiku.SUB;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		if (db == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("isWrong", st);
		// Same write against more_select, with no "four" branch: the column is always spelled
		// taoXibianHao.
		db.update("more_select", values, "tiHao=? and taoXibianHao=?", new String[] {
				tihao, tao });
		
		db.close();
	}

	/**
	 * Tells whether any ms row has isWrong equal to num. The folder nests sub twice, so sub "s"
	 * gives .../cpt/<bank>/s/s/<bank>.db. sub is not defaulted here, so a null sub becomes the
	 * text "null" in both places.
	 */
	public boolean findAllQuestionsByWrong(String num, String sub) {

		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub + "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		Cursor cursor = null;

		try {
			// A missing file gives a null db, so the query throws, the empty catch swallows it,
			// and false comes back. Ordering is irrelevant because only the count is checked.
			cursor = db.query("ms", new String[] { "taoXibianHao" },
					"isWrong=?", new String[] { num }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;

	}

	/**
	 * Same check as findAllQuestionsByWrong, but against more_select, and with the same sub/sub path.
	 */
	public boolean findAllQuestionsByWrong2(String num, String sub) {

		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub + "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);
		Cursor cursor = null;

		try {
			// The ORDER BY rides inside the selection string. Because the orderBy argument is
			// null, query() appends the selection after WHERE, and the SQL ends with "WHERE
			// isWrong=? order by tiHao".
			cursor = db.query("more_select", new String[] { "taoXibianHao" },
					"isWrong=? order by tiHao", new String[] { num }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;

	}

	/**
	 * 按错题标记获取多选题
	 */
	public synchronized List<SubjectEntity> findAllQuestionsWrong2(String num,
			String sub) {

		// Here sub is appended only once, unlike the doubled sub path in findAllQuestionsByWrong,
		// so the two methods can look in different folders for the same sub.
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;
		List<SubjectEntity> questions = null;
		try {
			// Ordering again travels in the selection string. The projection lists xuanE, and it
			// names the set number taoXibianHao, which is the same spelling the read below asks
			// for.
			cursor = db
					.query("more_select", new String[] { "taoXibianHao","daAn", "tiMu",
									"xuanA", "xuanB", "xuanC", "xuanD","xuanE", "tiHao", "pingXi" },
							"isWrong=? order by  tiHao", new String[] { num }, null,
							null, null);

			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					// setTao keeps each question's set number, so a mixed result drawn from many
					// sets still carries it. The position readers never set this field.
					int taoXiBianHao=cursor.getInt(cursor.getColumnIndex("taoXibianHao"));
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					question.setIndex(tiHao);
					question.setTao(taoXiBianHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// A null daAn drops the row, while any other value, even one with no letters a
					// to e, yields five answers.
					if (daAn != null) {
						// Same contains-per-letter rule as findAllQuestionsByPosition2, giving five
						// answers in A to E order.
						if (daAn.toLowerCase().contains("a")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanA")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanA")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("b")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanB")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanB")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("c")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanC")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanC")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("d")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanD")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanD")));
							answerList.add(answer);
						}
						
						if (daAn.toLowerCase().contains("e")) {
							AnswerEntity answer = new AnswerEntity();
								answer.setCorrect(true);
								answer.setContent(cursor.getString(cursor
										.getColumnIndex("xuanE")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanE")));
							answerList.add(answer);
						}
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// The empty catch also covers a null db from a missing file. Either way, the method
			// returns the questions gathered before the failure, or null.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return questions;
	}

	/**
	 * 按错题标记获取单选题
	 */
	public synchronized List<SubjectEntity> findAllQuestionsWrong(String num,
			String sub) {

		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		// A missing file gives a null db. The query below then throws inside the try, and the
		// method returns null.
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;
		List<SubjectEntity> questions = null;
		try {
			// Banks whose name contains "four" have the set-number column requested as
			// taoXibianHao, and other banks as taoXiBianHao. Apart from that spelling, the two
			// queries are identical.
			if (CommonSetting.currentPash_xxt.contains("four")) {
				cursor = db
						.query("ms",
								new String[] { "taoXibianHao",
										"daAn", "tiMu", "xuanA", "xuanB",
										"xuanC", "xuanD", "tiHao", "pingXi" },
										"isWrong=? order by tiHao", new String[] { num },
										null, null, null);
			} else {
				cursor = db
						.query("ms",
								new String[] { "taoXiBianHao",
										"daAn", "tiMu", "xuanA", "xuanB",
										"xuanC", "xuanD", "tiHao", "pingXi" },
										"isWrong=? order by tiHao", new String[] { num },
										null, null, null);
			}
			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					// The same "four" test as the query picks the column name, so the lookup stays
					// spelled like the projection. Changing one test without the other would break
					// that pairing.
					int taoXiBianHao = CommonSetting.currentPash_xxt
							.contains("four") ? cursor.getInt(cursor
									.getColumnIndex("taoXibianHao")) : cursor
									.getInt(cursor.getColumnIndex("taoXiBianHao"));
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					question.setIndex(tiHao);
					question.setTao(taoXiBianHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// From here on the mapping is the single-letter rule used by findAllQuestions.
					// Unmatched letters give an empty answer list, and null daAn drops the row.
					if (daAn != null) {
						if ("a".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 0) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("b".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 1) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("c".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 2) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						if ("d".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 3) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// The cursor and database are released here on every path, including after the silent
			// catch.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return questions;
	}

	/**
	 * 按题目关键字搜索多选题
	 */
	public List<SubjectEntity> findAllQuestionsByKey2(String key, String sub) {
		// Searches more_select for rows whose tiMu contains key, so key "ab" becomes the pattern
		// "%ab%". The key is not escaped, so a % or _ in it acts as a wildcard, and SQLite's LIKE
		// ignores ASCII letter case by default.
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;

		List<SubjectEntity> questions = null;
		try {
			// No orderBy is given, so rows come back in the order SQLite scans them, not by tiHao.
			cursor = db.query("more_select", new String[] { "taoXibianHao", "daAn", "tiMu",
					"xuanA", "xuanB", "xuanC", "xuanD","xuanE","tiHao", "pingXi" }, "tiMu like ?",
					new String[] { "%" + key + "%" }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					// Unlike findAllQuestionsWrong2, setTao is not called, so the set number is
					// fetched but left off the entity.
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					question.setIndex(tiHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// Five answers are built with the contains rule, so daAn "bd" marks B and D
					// correct and the other three false.
					if (daAn != null) {
						if (daAn.toLowerCase().contains("a")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanA")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanA")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("b")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanB")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanB")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("c")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanC")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanC")));
							answerList.add(answer);
						}

						if (daAn.toLowerCase().contains("d")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanD")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanD")));
							answerList.add(answer);
						}
						if (daAn.toLowerCase().contains("e")) {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(true);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanE")));
							answerList.add(answer);
						} else {
							AnswerEntity answer = new AnswerEntity();
							answer.setCorrect(false);
							answer.setContent(cursor.getString(cursor
									.getColumnIndex("xuanE")));
							answerList.add(answer);
						}
						// Each question keeps its five answers in A to E order, whichever letters
						// matched.
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Null covers a missing file, a failure before any row was read, and no match at all, so
		// callers cannot tell these cases apart.
		return questions;
	}

	/**
	 * 按题目关键字搜索单选题
	 */
	public List<SubjectEntity> findAllQuestionsByKey(String key, String sub) {
		// Single-answer counterpart of findAllQuestionsByKey2, searching ms. Matching is on tiMu only,
		// and the result is unordered.
		String pash2 = CommonSetting.SDCardDiretory +"cpt/"+ CommonSetting.currentPash_xxt
				+ "/" + sub;

		String sql = CommonSetting.currentPash_xxt + ".db";
		SQLiteDatabase db = createDbFileOnSDCard(pash2, sql);

		Cursor cursor = null;

		List<SubjectEntity> questions = null;
		try {
			// The set-number column is always named taoXiBianHao here, with no "four" branch. It
			// is projected but never read below.
			cursor = db.query("ms", new String[] { "taoXiBianHao", "daAn", "tiMu",
					"xuanA", "xuanB", "xuanC", "xuanD", "tiHao", "pingXi" }, "tiMu like ?",
					new String[] { "%" + key + "%" }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				questions = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity question = new SubjectEntity();
					String daAn = cursor.getString(cursor
							.getColumnIndex("daAn"));
					question.setAnalysis(cursor.getString(cursor
							.getColumnIndex("pingXi")));
					int tiHao = cursor.getInt(cursor.getColumnIndex("tiHao"));
					question.setIndex(tiHao);
					List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
					question.setContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// Uses the whole-value, single-letter rule: "a" to "d" pick one correct option
					// out of four, and any other value gives an empty list.
					if (daAn != null) {
						if ("a".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 0) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("b".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 1) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						} else if ("c".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 2) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						if ("d".equals(daAn.toLowerCase())) {
							for (int i = 0; i < 4; i++) {
								AnswerEntity answer = new AnswerEntity();
								if (i == 3) {
									answer.setCorrect(true);
								} else {
									answer.setCorrect(false);
								}
								switch (i) {
								case 0:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanA")));
									break;
								case 1:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanB")));
									break;
								case 2:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanC")));
									break;
								case 3:
									answer.setContent(cursor.getString(cursor
											.getColumnIndex("xuanD")));
									break;
								default:
									break;
								}
								answerList.add(answer);
							}
						}
						question.setAnswers(answerList);
						questions.add(question);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// As in the other readers, an exception part-way through returns the questions built so
		// far, and no match returns null, not an empty list.
		return questions;
	}
}
