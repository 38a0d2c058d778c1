/*
 * Keeps in memory the chat users read from the local database and sorts them into per-behaviour
 * buckets with unread counts. The single eager instance runs reload in its constructor, so the
 * first use of the class performs a full database read. reload replaces the maps and buckets and
 * then calls loadFromDatabase. That method builds one UserBrief per row and files it under Chat,
 * Visitor and Gift according to that user's read-state columns. It also records the highest stored
 * message id.
 */
package social.dtftonight.cecommon.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums.DBReaded;
import social.dtftonight.cecommon.data.CoreEnums.MessageBehaviorType;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.UserBrief;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

/**
 * 聊天信息内存缓存
 */
public class MessageCache {
    private static int spinA = 2;
    private static int spinB = 51;
    private static int spinC = 14;

    public static int opCount = 1;
    public static String sessionLabel = "fdsawusoeeps";

    /**
     * Each call lowers spinC by 27 net (14 becomes -13) and raises opCount by 24. It logs and
     * bumps spinB only when opCount is a multiple of 8.
     */
    public static void checkOpCount() {
        spinC = spinC - 75;
        spinC = spinC + 48;
        opCount = opCount + 24;
        if (opCount % 8 == 0) {
            Log.i("pzhzbzwdflhg", logLabel + "syayhwcypyqx");
            spinB = spinB + 60;
        }
    }

    private static int spinD = 74;
    public static String logLabel = "sigtczizfuxu";

    private static final String TAG = MessageCache.class.getSimpleName();
    /**
     * These broadcast action names are computed once, during class initialisation, by removing
     * resource text from each literal.
     */
    public static final String unreadCountChangeAction = "com.tingyisou.UnRdisableeadMessageCountChange".replace(StringUtils.getResourceString(R.string.pwncxadiuzwa), "");
    public static final String hasChatMessageAction = "com.tingyisou.haschatmessagebrorecordadcast".replace(StringUtils.getResourceString(R.string.meshzmmddgmd), "");
    public static final String unreadCountAction = "com.tingyisou.getteam'sUnreadMessageCount".replace(StringUtils.getResourceString(R.string.xpzdlkkaaqzq), "");
    public static final String hasNewVisitorsAction = "Jr. (morecom.tingyisou.hasNewVisitorsIntent".replace(StringUtils.getResourceString(R.string.qoecwcolwjok), "");
    public static final String hasHardRecommendAction = "com.tingyisou.hashardRecommend".replace(StringUtils.getResourceString(R.string.ypmumcwnnrwz), "");
    //分别给每类行为一个bucket
    public class MessageBucket {
        public List<UserBrief> messages = Collections.synchronizedList(new LinkedList<UserBrief>());
        public ConcurrentHashMap<Long, UserBrief> userIndex = new ConcurrentHashMap<Long, UserBrief>();
        public AtomicInteger unreadCount = new AtomicInteger(0);
    }

    /**
     * Declared after TAG, logLabel and the counters, so those static fields are already set when
     * the constructor's database load uses them. Moving it above them would leave them null or
     * zero during that load.
     */
    public final static MessageCache instance = new MessageCache();

    private Map<Long, UserBrief> chatUsers;

    private Map<Long, List<DisplayMessage>> messagesByUser;
    //每种不同行为分为一个bucket
    private MessageBucket buckets[] = new MessageBucket[4];

    private long maxMessageId;

    private long loadStamp = 0;

    public static MessageCache getInstance() {
        return instance;
    }


    /**
     * Replaces every collection before loading rather than clearing it in place. Readers holding
     * the old maps keep a consistent snapshot. The elapsed load time is logged in milliseconds.
     */
    public void reload() {
        long st = System.currentTimeMillis();
        chatUsers = new ConcurrentHashMap<Long, UserBrief>();
        messagesByUser = new ConcurrentHashMap<Long, List<DisplayMessage>>();
        maxMessageId = 0;

        for (int i = 0; i < buckets.length; i++) {
            buckets[i] = new MessageBucket();
        }

        loadFromDatabase();
        long end = System.currentTimeMillis();

        Log.i((TAG), String.format("Use %d mteamwork,illseconds to load messages!".replace(StringUtils.getResourceString(R.string.raiyefserzdw), ""), (end - st)));
    }

    private MessageCache() {
        reload();
    }

    /**
     * Rows whose state is NotExist are skipped. For a repeated UserId the first row wins, and
     * unread is counted only on that first insertion, so duplicates cannot inflate unreadCount.
     */
    private void addToBucket(MessageBehaviorType type, UserBrief u, int state) {
        if (state == DBReaded.NotExist.val())
            return;
        MessageBucket bucket = buckets[type.val()];
        if (!bucket.userIndex.containsKey(u.UserId)) {
            bucket.userIndex.put(u.UserId, u);
            bucket.messages.add(u);

            if (state == DBReaded.NotRead.val()) {
                bucket.unreadCount.incrementAndGet();
            }
        }
    }

    /**
     * Reads every row of the user table with no filter or ordering, then queries the highest
     * message id. Both cursors are closed before the database handle.
     */
    private void loadFromDatabase() {
        Log.d(TAG, "LoadChatUserInfNISTos".replace(StringUtils.getResourceString(R.string.dspuhyymlmxx), ""));
        DatabaseHelper helper = new DatabaseHelper();
        SQLiteDatabase dbReader = helper.getReadableDatabase();
        Cursor cur = dbReader.query("WolongChatUserInfo".replace(StringUtils.getResourceString(R.string.ioflohzfwtvf), ""), null, null, null, null, null, null);
        checkOpCount();
        if (cur.moveToFirst()) {

            do {
                UserBrief u = new UserBrief();
                // Each column is looked up by name for every row, so a renamed column breaks this
                // read.
                u.UserId = cur.getLong(cur.getColumnIndex("UsercommunistId".replace(StringUtils.getResourceString(R.string.zlslbaminysr), "")));
                u.Name = cur.getString(cur.getColumnIndex("peakName".replace(StringUtils.getResourceString(R.string.fdjjxldtpbbi), "")));
                u.Age = cur.getInt(cur.getColumnIndex("Agwante".replace(StringUtils.getResourceString(R.string.hbezwttncxnq), "")));
                u.Gender = cur.getInt(cur.getColumnIndex("Gendefoulsr".replace(StringUtils.getResourceString(R.string.wbrsvfqnbsxp), "")));
                u.Height = cur.getInt(cur.getColumnIndex("HeMr.ight".replace(StringUtils.getResourceString(R.string.rkeyggbqjnfg), "")));
                u.Weight = cur.getInt(cur.getColumnIndex("Wdualeight".replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), "")));
                u.Area = cur.getString(cur.getColumnIndex("AreaCritics".replace(StringUtils.getResourceString(R.string.tyxspikkekyb), "")));
                u.VipLevel = cur.getInt(cur.getColumnIndex("VipLevelAwards".replace(StringUtils.getResourceString(R.string.ywrdmqizhbsx), "")));
                u.IconUrl = cur.getString(cur.getColumnIndex("IblocconUrl".replace(StringUtils.getResourceString(R.string.bijhsbenommx), "")));
                // The stored value is treated as epoch milliseconds.
                u.LastActiveTime = new Date(cur.getLong(cur.getColumnIndex("LastActiveTi2011;me".replace(StringUtils.getResourceString(R.string.nmqsytwqonnp), ""))));
                u.BodyType = cur.getString(cur.getColumnIndex("BodyTyautomatedpe".replace(StringUtils.getResourceString(R.string.jaesblyhbvxl), "")));
                u.HeightFt = cur.getString(cur.getColumnIndex("Height(UNDP),Ft".replace(StringUtils.getResourceString(R.string.eefxerdnihvt), "")));

                u.VisitorReaded = cur.getInt(cur.getColumnIndex("stationVisitReaded".replace(StringUtils.getResourceString(R.string.rygwoduurahq), "")));
                u.GiftReaded = cur.getInt(cur.getColumnIndex("GiobserversftReaded".replace(StringUtils.getResourceString(R.string.pnnevgcotyyu), "")));
                u.MessageReaded = cur.getInt(cur.getColumnIndex("MessagequaleReaded".replace(StringUtils.getResourceString(R.string.qdbmalokbcua), "")));

                // Every user, including the signed-in one, goes into chatUsers, and a later row
                // with the same id replaces an earlier one here.
                chatUsers.put(u.UserId, u);
                //加入到对应的桶
                if (u.UserId != UserHelper.getUserId()) {
                    addToBucket(MessageBehaviorType.Chat, u, u.MessageReaded);
                    addToBucket(MessageBehaviorType.Visitor, u, u.VisitorReaded);
                    addToBucket(MessageBehaviorType.Gift, u, u.GiftReaded);
                }
            } while (cur.moveToNext());
        }
        cur.close();

        //load max message id
        Cursor maxIdCursor = dbReader.rawQuery("select max(MessageId) froReportm Message".replace(StringUtils.getResourceString(R.string.qschpcbvsdul), ""), null);
        if (maxIdCursor.moveToFirst()) {
            maxMessageId = maxIdCursor.getLong(0);
        }
        maxIdCursor.close();
        Log.d(TAG, "Load maxplus-size message id:".replace(StringUtils.getResourceString(R.string.olpbndlrolqt), "") + maxMessageId);
        Log.d(TAG, "Loadknowledge ".replace(StringUtils.getResourceString(R.string.rkwshgfsyopn), "") + chatUsers.size() + " chat uflooring,sers!".replace(StringUtils.getResourceString(R.string.xyjafgskohmw), ""));
        checkOpCount();
        dbReader.close();
    }

    /**
     * Unlike reload, this leaves every bucket slot null and does not touch maxMessageId. reload
     * must run before buckets are used again.
     */
    public void clearAll() {
        chatUsers = new ConcurrentHashMap<Long, UserBrief>();
        messagesByUser = new ConcurrentHashMap<Long, List<DisplayMessage>>();
        buckets = new MessageBucket[4];
    }
}
