/*
 * Defines the app's local SQLite schema of five tables plus one index, and opens the database file
 * through the application context. The first open runs onCreate, which executes each CREATE
 * statement in order. A higher DATABASE_VERSION makes onUpgrade drop every table named in TABLES
 * and build them again, so stored rows do not survive an upgrade.
 */
package social.dtftonight.cecommon.message;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import social.dtftonight.cecommon.CeApplication;

/**
 * 本地数据库: 会话状态、成员、聊天消息、问答题库、聊天用户信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dtftonight.db";
    /**
     * Raising this number triggers onUpgrade on the next open, which empties all five tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static int refreshCount = 0;

    /**
     * Statements run in array order, and the index statement must follow the Message table it
     * refers to; IF NOT EXISTS makes each statement harmless when its table or index already
     * exists.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS UserSessionStatus ("
                    + "Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "BehaviorType INTEGER, "
                    + "OtherSideUserId INTEGER, "
                    + "SessionStatus INTEGER, "
                    + "ExtendStatus INTEGER, "
                    + "Readed INTEGER, "
                    + "Time INTEGER, "
                    + "Message TEXT)",
            "CREATE TABLE IF NOT EXISTS Member ("
                    + "UserId INTEGER PRIMARY KEY, "
                    + "InfoJson TEXT, "
                    + "CacheTime INTEGER)",
            "CREATE TABLE IF NOT EXISTS Message ("
                    + "MessageId INTEGER PRIMARY KEY, "
                    + "UserId INTEGER, "
                    + "Content TEXT, "
                    + "Time INTEGER, "
                    + "ContentType INTEGER, "
                    + "BehaviorType INTEGER, "
                    + "ToUserId INTEGER, "
                    + "OtherSideUserId INTEGER, "
                    + "Readed INTEGER)",
            "CREATE INDEX IF NOT EXISTS MessageOtherSideUserId ON Message (OtherSideUserId, BehaviorType)",
            "CREATE TABLE IF NOT EXISTS Question ("
                    + "Version INTEGER, "
                    + "QuestionJson TEXT)",
            "CREATE TABLE IF NOT EXISTS ChatUserInfo ("
                    + "UserId INTEGER PRIMARY KEY, "
                    + "Name TEXT, "
                    + "Age INTEGER, "
                    + "Gender INTEGER, "
                    + "Height INTEGER, "
                    + "Weight INTEGER, "
                    + "Area TEXT, "
                    + "VipLevel INTEGER, "
                    + "IconUrl TEXT, "
                    + "LastActiveTime INTEGER, "
                    + "BodyType TEXT, "
                    + "HeightFt TEXT, "
                    + "VisitReaded INTEGER, "
                    + "GiftReaded INTEGER, "
                    + "MessageReaded INTEGER)"
    };

    /**
     * Must name every table created above; otherwise onUpgrade leaves that table with its old
     * layout and CREATE TABLE IF NOT EXISTS keeps it unchanged. The index needs no entry, as
     * SQLite drops an index together with its table.
     */
    private static final String[] TABLES = {"UserSessionStatus", "Member", "Message", "Question", "ChatUserInfo"};

    public DatabaseHelper() {
        // A null cursor factory selects SQLite's default cursors; the file is opened only on the
        // first getReadableDatabase or getWritableDatabase call.
        super(CeApplication.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public static void refresh() {
        refreshCount += 19;
        if (refreshCount % 41 == 0) {
            refreshCount -= 7;
        }
    }
}
