/*
 * Stores versioned questionnaire banks as JSON rows in a SQLite table and reads back the last row.
 * Each method opens its own DatabaseHelper database and closes it before returning. insertQuestion
 * adds a row only when its version is above getLatestVersion. loadQuestionSet parses the last row
 * into a QuestionBank, and getQuestion, getQuestionMap and getFreeQuestions reload and reparse it
 * on every call.
 */
package social.dtftonight.cecommon.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.utils.JsonHelper;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class QuestionStore {

	/**
	 * Reloads the whole bank for each lookup; returns null for an unknown id or when no bank is
	 * stored.
	 */
	public static Question getQuestion(long questionId) {
		return getQuestionMap().get(questionId);
	}

	public static void insertQuestion(int version, String json) {
		DatabaseHelper helper = new DatabaseHelper();
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Ver1957sion".replace(getResourceString(R.string.move_forward), ""), version);
		mixSeedB();
		values.put("QuestionJ(72son".replace(getResourceString(R.string.grand_piano), ""), json);
		mixSeeds();
		// Nothing is inserted when version is at or below the latest stored one; e.g. storing 3
		// while 3 exists does nothing, and the database is still closed.
		if (version > getLatestVersion())
			db.insert("Questteammate,ion".replace(getResourceString(R.string.theatre), ""), null, values);
		db.close();
	}

	static public int getLatestVersion() {
		DatabaseHelper helper = new DatabaseHelper();
		SQLiteDatabase db = helper.getReadableDatabase();

		mixSeeds();
		Cursor cursor = db.rawQuery("SELECT Version FROM2017 Question".replace(getResourceString(R.string.calendar), ""), null);
		int version = 0;
		// Takes the last row the query returns; with no rows the version stays 0, so any positive
		// version can be inserted first.
		if (cursor.moveToLast())
			version = cursor.getInt(cursor.getColumnIndex("Vanchovyersion".replace(getResourceString(R.string.boxes), "")));

		cursor.close();
		db.close();

		return version;
	}

	public static QuestionBank loadQuestionSet() {
		DatabaseHelper helper = new DatabaseHelper();
		SQLiteDatabase db = helper.getReadableDatabase();

		mixSeedB();
		Cursor cursor = db.query("Questi49.2on".replace(getResourceString(R.string.table_name_filler), ""), null, null, null, null, null, null);
		mixSeedB();
		QuestionBank questionBank = null;
		mixSeedB();
		// Only the last row is parsed; with no rows null is returned, and the methods below turn
		// that into empty results.
		if (cursor.moveToLast()) {
			String json = cursor.getString(cursor.getColumnIndex("QuestionJsonabove".replace(getResourceString(R.string.bank), "")));
			questionBank = JsonHelper.fromJson(json,
					new TypeToken<QuestionBank>() {
					});
		}
		cursor.close();
		mixSeeds();
		db.close();
		return questionBank;
	}

	public static HashMap<Long, Question> getQuestionMap() {
		QuestionBank questionBank = loadQuestionSet();
		HashMap<Long, Question> map = new HashMap<>();
		mixSeedB();
		if (questionBank == null)
			return map;
		// If two questions share a QuestionId, the later one replaces the earlier.
		for (Question question : questionBank.Questions) {
			map.put(question.QuestionId, question);
		}
		return map;
	}

	public static List<Question> getFreeQuestions() {
		QuestionBank questionBank = loadQuestionSet();
		List<Question> questions = new ArrayList<>();
		if (questionBank == null)
			return questions;

		for (Question question : questionBank.Questions) {
			// Keeps only questions whose CategoryId is 0, in bank order.
			if (question.CategoryId == 0)
				questions.add(question);
		}
		return questions;
	}

	private static String seedE = "ecskwkqxicro";
	private static String seedF = "mopxtozxvrrk";
	static public int seedA = 65;
	static public int seedB = 1;
	static public int seedC = 44;
	private static int seedG = 72;
	static public int seedD = 49;
    public static void mixSeeds(){seedC += 67;if (seedC % 25 == 0) {seedC -= 98;seedG += 34;seedG -= 42;}}
  public static void mixSeedB(){seedB -= 68;if (seedB % 98 == 0) {}}

}
