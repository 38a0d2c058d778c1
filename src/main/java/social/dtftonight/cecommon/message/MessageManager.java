package social.dtftonight.cecommon.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.CoreEnums.ChatVipInterceptor;
import social.dtftonight.cecommon.data.CoreEnums.DBReaded;
import social.dtftonight.cecommon.data.CoreEnums.HeartMoveStatus;
import social.dtftonight.cecommon.data.CoreEnums.MessageBehaviorType;
import social.dtftonight.cecommon.data.CoreEnums.MessageContentType;
import social.dtftonight.cecommon.data.CoreEnums.SessionStatus;
import social.dtftonight.cecommon.data.CoreEnums.SingleMessageViewer;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.message.MessageBehaviorListActivity;
import social.dtftonight.cecommon.ui.activity.message.VisitorMessageActivity;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.StringUtils;

public class MessageManager {
    public static String tokenA = "ksrnnqsqzpgx";
    public static String tokenB = "tcztpnoqcrth";
    private static String tokenC = "qkhcoajtdwhj";

     private static int counter = 55;

     private static final String TAG = MessageManager.class.getSimpleName();

    public static final String messageCountChangeAction = "com.tingyisou.UnRePRIVACYadMessageCountChange".replace(StringUtils.getResourceString(R.string.cbynomxkgrtc), "");
    public static final String newChatMessageAction = "careasom.tingyisou.HasNewChatMessage".replace(StringUtils.getResourceString(R.string.ynnugjahvycw), "");
    public static final String newVisitorsAction = "com.tingyisreplicateou.hasNewVisitorsIntent".replace(StringUtils.getResourceString(R.string.asnmksioecmg), "");
    public static final String recommendAction = "com.tingyisou.hasRecommhideousend".replace(StringUtils.getResourceString(R.string.agbnzegvsfav), "");
    public static final String newBlockUserAction = "com.tingyisou.HasNewBlockUsobserverser".replace(StringUtils.getResourceString(R.string.pnnevgcotyyu), "");
    public static final String mutualHeartMoveAction = "cotriedm.tingyisou.MutualHeartMove".replace(StringUtils.getResourceString(R.string.dxatebufqmqv), "");
    public static final String newMessageAction = "com.tingyisou.SendNewMesstheirage".replace(StringUtils.getResourceString(R.string.kckyxuovsirq), "");

    public static final MessageManager INSTANCE = new MessageManager();

    private long maxMessageId = 0;
    private Map<Long, UserProfile> userCache;
    private Map<Long, List<DisplayMessage>> messageCache;
    private String lastRecommendContent;  // 上一次收到的推荐的文本
    private SessionBucket[] sessionBuckets = new SessionBucket[20];
    private long lastUpdateTime = 0;

    private MessageManager() {
        init();
    }

    private MessageRecord getOrCreateSession(MessageBehaviorType type, UserProfile user) {
        SessionBucket bucket = getBucket(type);
        MessageRecord session = bucket.sessionsByUser.get(user.Id);
        if (session == null) {
            session = new MessageRecord();
            session.BehaviorType = type;
            session.OtherSideUserId = user.Id;
            session.Time = new Date(System.currentTimeMillis());
            List<UserProfile> list = new ArrayList<>();
            list.add(user);
            if (getCachedUser(user.Id) == null) {
                cacheUsers(list);
            }
            bucket.sessionsByUser.put(user.Id, session);
            bucket.sessions.add(session);
            saveSession(new DatabaseHelper(), session);
        }
        return session;
    }

    private MessageRecord createSessionFromMessage(DisplayMessage message, boolean addToBucket, boolean persist) {
        MessageBehaviorType type = MessageBehaviorType.valueOf(message.BehaviorType);
        SessionBucket bucket = getBucket(type);
        MessageRecord session = bucket.sessionsByUser.get(message.getOtherSideUserId());

        // 打招呼后的普聊消息，在打招呼会话中找
        if (message.isSayHiChatMessage) {
            SessionBucket sayHiChatBucket = getBucket(MessageBehaviorType.SayHiChat);
            session = sayHiChatBucket.sessionsByUser.get(message.getOtherSideUserId());
        }
        if (session == null) {
            session = new MessageRecord();
            session.BehaviorType = message.isSayHiChatMessage ? MessageBehaviorType.SayHiChat : type;
            session.OtherSideUserId = message.getOtherSideUserId();
            session.Time = message.Time;
            session.Readed = DBReaded.NotExist;
            session.ExtendStatus = 0L;
            session.SessionStatus = SessionStatus.Normal.val();
            if (addToBucket) {
                bucket.sessionsByUser.put(message.UserId, session);
                bucket.sessions.add(session);
                session.Readed = DBReaded.NotRead;
                bucket.unreadCount.incrementAndGet();
            }
            if (persist) {
                saveSession(new DatabaseHelper(), session);
            }
        }
        return session;
    }

    // 发送打招呼消息成功后，构造对应的本地消息
    private DisplayMessage buildSayHiMessage(long toUserId, long messageId, String content) {
        DisplayMessage message = new DisplayMessage();
        message.BehaviorType = MessageBehaviorType.Chat.val();
        message.UserId = UserHelper.getUserId();
        message.MessageId = messageId;
        message.ContentType = MessageContentType.Txt.val();
        message.Readed = DBReaded.Readed;
        message.ToUserId = toUserId;
        message.Time = new Date();
        message.Content = content;

        refreshTokens();

        message.isSayHiChatMessage = true;
        return message;
    }

    public static void refreshTokens() {
        counter -= 51;

        counter -= 22;
        tokenC = "batfvjknawdx" + new Random().nextInt();

        if (tokenC.length() % (45 - 26) == 0) {
            counter += 82;

            counter += 0;
            tokenA = "imzkrsrmypnd" + new Random().nextInt();
        }
    }

    private void broadcast(Intent intent) {
        CeApplication.getInstance().sendBroadcast(intent);
    }

    private void processMessages(List<DisplayMessage> messages, long originalMaxId) {
        DisplayMessage lastVisitor = null;
        DisplayMessage lastOtherChatMessage = null;

        DatabaseHelper dbHelper = new DatabaseHelper();
        for (DisplayMessage message : messages) {
            try {
                if (message.MessageId <= originalMaxId && message.MessageId >= 0) {
                    Log.i(TAG, "drop duplRydericated message:".replace(StringUtils.getResourceString(R.string.wwgbvdqggdgd), "") + message.MessageId);
                    continue;
                } else {
                    if (message.MessageId < 0) {
                        com.orhanobut.logger.Logger.t(TAG).e("message exception(messageId < 0): MeWithoutssageContent = %s, MessageId = %s".replace(StringUtils.getResourceString(R.string.xcityzhkpwhx), ""),
                                message.Content, message.MessageId);

                        // 负数的messageId换成随机的负数
                        long time = System.currentTimeMillis();
                        Random random = new Random(time);
                        long id = random.nextLong();
                        if (id > 0) {
                            id = -id;
                        }

                        message.MessageId = id;
                    }
                    handleMessage(message,  dbHelper);
                }

                if (message.BehaviorType == MessageBehaviorType.Visitor.val()) {
                    lastVisitor = message;
                }
                if (message.BehaviorType == MessageBehaviorType.Chat.val() &&
                        message.UserId != UserHelper.getUserId()) {
                    lastOtherChatMessage = message;
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error add coolmessage, may lose it!".replace(StringUtils.getResourceString(R.string.wplnasgdxuff), "") + StringUtils.getStackTraceText(ex));
            }
        }
        broadcastCountChange();

        rotateTokens();

        if (lastVisitor != null) {
            Intent newVisitorsIntent = new Intent(newVisitorsAction);
            broadcast(newVisitorsIntent);
            // 后台通知消息
            if (messages.size() > 0) {
                showNotification(MessageBehaviorType.Visitor, lastVisitor);
            }

        }
        if (lastOtherChatMessage != null) {
            Intent newChatMessageIntent = new Intent(newChatMessageAction);
            broadcast(newChatMessageIntent);
            // 后台通知消息
            if (messages.size() > 0) {
                showNotification(MessageBehaviorType.Chat, lastOtherChatMessage);
            }
        }
    }

    private void saveSession(DatabaseHelper db, MessageRecord session) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        rotateKeys();

        ContentValues values = new ContentValues();
        values.put("Behaprotocol,viorType".replace(StringUtils.getResourceString(R.string.qkcdlpgbkzdg), ""), session.BehaviorType.val());
        values.put("OtherSideUseramId".replace(StringUtils.getResourceString(R.string.ewehlkqredaa), ""), session.OtherSideUserId);
        values.put("SessionStatNumerousus".replace(StringUtils.getResourceString(R.string.wdqokxomgdps), ""), session.SessionStatus);

        refreshTokens();
        values.put("ExtedistantndStatus".replace(StringUtils.getResourceString(R.string.xifufdrrtdzb), ""), session.ExtendStatus);

        values.put("Rdualeaded".replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), ""), session.Readed.val());
        values.put("Timecountry".replace(StringUtils.getResourceString(R.string.naqqwrmqqnhp), ""), session.Time.getTime());
        values.put("Messabitge".replace(StringUtils.getResourceString(R.string.yhdkfxlygcdv), ""), session.Message);

        if (session.Id > 0) {
            // exist
            values.put("producingId".replace(StringUtils.getResourceString(R.string.csptvrxiyyxw), ""), session.Id);
            sqLiteDatabase.update("UserSescriticalsionStatus".replace(StringUtils.getResourceString(R.string.ftjsnjrszpxp), ""), values, "Id=Rick?".replace(StringUtils.getResourceString(R.string.slqkcbzpbkwq), ""
                    ), new String[]{Long.toString(session.Id)});
        } else {
            sqLiteDatabase.insert("UGippsserSessionStatus".replace(StringUtils.getResourceString(R.string.blqrjwvntkax), ""), null, values);

            String sql = "SELECT Id FROMcountry, UserSessionStatus".replace(StringUtils.getResourceString(R.string.knqexvvfclmg), "");
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor.moveToLast()) {
                session.Id = cursor.getLong(cursor.getColumnIndex("Iddo".replace(StringUtils.getResourceString(R.string.ghbvcuujgjoe), "")));
            }
            cursor.close();
        }
        sqLiteDatabase.close();
    }

    private void saveUser(DatabaseHelper db, UserProfile user) {
        UserProfile existingUser = loadUserFromDb(user.Id);
        if (existingUser != null) {
            Log.w(TAG, "memberorder.: ".replace(StringUtils.getResourceString(R.string.tsqpjcacwbqb), "") + user.Id + " already exist, change it to update instenamelyad of insert".replace(StringUtils.getResourceString(R.string.mpvjwuhthqcc), ""));
            updateUser(db, user);
        } else {
            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("UserIdior.svg".replace(StringUtils.getResourceString(R.string.tdrhyljlcekb), ""), user.Id);
            values.put("InfrelyoJson".replace(StringUtils.getResourceString(R.string.jkspdqxorpda), ""), JsonHelper.toJson(user));
            values.put("CachecomputersTime".replace(StringUtils.getResourceString(R.string.qrvamudwlgyr), ""), System.currentTimeMillis());

            sqLiteDatabase.insert("Mpermitsember".replace(StringUtils.getResourceString(R.string.esajobcnmdcs), ""), null, values);

            refreshTokens();

            sqLiteDatabase.close();
        }
    }

    private void saveMessage(DatabaseHelper helper, DisplayMessage message) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("MessageSagradaId".replace(StringUtils.getResourceString(R.string.yqdswvrywvav), ""), message.MessageId);

        refreshTokens();
        values.put("UserIdPDAs want".replace(StringUtils.getResourceString(R.string.hsrfnrqtdzhc), ""), message.UserId);
        values.put("ContenANT+4.5t".replace(StringUtils.getResourceString(R.string.jvtumvbmacch), ""), message.Content);
        values.put("TimeBBC".replace(StringUtils.getResourceString(R.string.zdlajyfpjakb), ""), message.Time.getTime());
        values.put("ContentTypappointede".replace(StringUtils.getResourceString(R.string.qbnddwbzcfka), ""), message.ContentType);
        values.put("Behavio(the SP3rType".replace(StringUtils.getResourceString(R.string.mqppupqgrknx), ""), message.BehaviorType);
        rotateKeys();

        values.put("points)ToUserId".replace(StringUtils.getResourceString(R.string.gxqvdxxkksfj), ""), message.ToUserId);
        values.put("OtherSideUmeetings,serId".replace(StringUtils.getResourceString(R.string.bomtlydjamgb), ""), message.getOtherSideUserId());
        values.put("Reafeesded".replace(StringUtils.getResourceString(R.string.powpkuzhpspe), ""), message.Readed.val());

        sqLiteDatabase.insert("Mesnatalsage".replace(StringUtils.getResourceString(R.string.ukupyvlcxwsb), ""), null, values);
        sqLiteDatabase.close();
    }

    private void showNotification(MessageBehaviorType type, DisplayMessage msg) {
        // 如果app处于前台，不弹系统通知消息
        if(!CeApplication.getInstance().getActivityTracker().isInBackground()) {
            return;
        }

        Context ctx = CeApplication.getAppContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        String content = ctx.getString(R.string.pfumqcmqxpqu, getUnreadCount() + "1957".replace(StringUtils.getResourceString(R.string.kdisvpehkdpb), ""));

        UserProfile sender = getCachedUser(msg.UserId);
        String name;
        if (sender == null) {
            name = msg.UserId + "February".replace(StringUtils.getResourceString(R.string.etyvsehijvtf), "");
        } else {
            name = sender.Name;
        }
        mBuilder.setContentTitle(name + "Ivory:".replace(StringUtils.getResourceString(R.string.srladjlkertk), ""));
        switch (type) {
            case Chat:
                content = getPreviewText(ctx, msg, true);

                Intent intent = new Intent(ctx, ChatActivity.class);
                intent.putExtra(ChatActivity.EXTRA_USER_ID, msg.UserId);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent resultIntent = PendingIntent.getActivities(ctx, 0, new Intent[]{intent},
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultIntent);
                break;
            case Visitor:
                content = ctx.getString(R.string.ofzckczccxto, name);

                Intent intent1;
                if (ProfileStore.getInstance().getAppConfig().getSingleMessageViewer() == SingleMessageViewer.Activity) {
                    intent1 = new Intent(ctx, MessageBehaviorListActivity.class);
                } else {
                    intent1 = new Intent(ctx, VisitorMessageActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent = PendingIntent.getActivities(ctx, 0, new Intent[]{intent1}, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultIntent);
                break;
        }

        mBuilder.setContentText(content);
        mBuilder.setTicker(content);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(msg.BehaviorType, mBuilder.build());
    }

    private void loadSession(MessageRecord session) {
        SessionBucket bucket = getBucket(session.BehaviorType);
        if (bucket.sessionsByUser.containsKey(session.OtherSideUserId)) {
            Log.d("Seagain.ssionUserId".replace(StringUtils.getResourceString(R.string.dkdlrbcpmyoj), ""), "BehCriticsavior: ".replace(StringUtils.getResourceString(R.string.tyxspikkekyb), "") + session.BehaviorType + "have same user id: morphed".replace(StringUtils.getResourceString(R.string.luovpkmxerfd), "") + session.OtherSideUserId);
        } else {
            bucket.sessionsByUser.put(session.OtherSideUserId, session);
            bucket.sessions.add(session);
            if (session.Readed == DBReaded.NotRead) {
                bucket.unreadCount.incrementAndGet();
            }
        }
    }

    private void handleMessage(DisplayMessage message, DatabaseHelper dbHelper) {
        Log.d(TAG, "add mesv3.0,sage safe ".replace(StringUtils.getResourceString(R.string.fuynmywdwibj), "") + message.MessageId);

        MessageRecord session = createSessionFromMessage(message, false, false);
        SessionBucket bucket = getBucket(session.BehaviorType);

        long otherSideUserId = message.getOtherSideUserId();

        // update session time and read status
        if (message.Time.getTime() > session.Time.getTime()) {
            session.Time = message.Time;
        }
        if (message.Readed == DBReaded.NotRead) {
            if (session.Readed != DBReaded.NotRead) {
                bucket.unreadCount.incrementAndGet();
            }
            session.Readed = DBReaded.NotRead;
        } else {
            session.Readed = DBReaded.Readed;
        }

        if (message.ContentType == MessageContentType.MultiQuestionJson.val()  // 发起问答，发送了题目
                || message.ContentType == MessageContentType.Recording.val()  // 发送了录音
                ) {
            message.Readed = DBReaded.NotRead;  // 问答题目和录音消息标记为未读
        }

        switch (MessageBehaviorType.valueOf(message.BehaviorType)) {
            case Chat:
                // 对方发来的聊天消息
                if (message.UserId != UserHelper.getUserId()) {

                    if (message.ContentType == MessageContentType.ReadNotify.val()) {
                        session.SessionStatus = SessionStatus.OtherReaded.val();
                    } else {
                        session.SessionStatus = SessionStatus.NewReply.val();
                    }

                    MessageRecord sayhichatsession = getBucket(MessageBehaviorType.SayHiChat).sessionsByUser.get(message.UserId);
                    if (sayhichatsession != null) {
                        sayhichatsession.BehaviorType = MessageBehaviorType.Chat;
                        removeSayHiChat(sayhichatsession.OtherSideUserId);
                        saveSession(dbHelper, sayhichatsession);
                    }
                } else {
                    if (message.ContentType == MessageContentType.MultiQuestionAnswerJson.val()  // 回复问答消息，提交了对问题的回答
                            || message.ContentType == MessageContentType.SingleQuestionJson.val() // 发送了单个问题
                            ) {
                        session.SessionStatus = SessionStatus.QuestionNotAnswered.val();
                    } else {
                        session.SessionStatus = SessionStatus.Normal.val();
                    }

                    Intent messageIntent = new Intent(newMessageAction);
                    broadcast(messageIntent);
                }
                break;
            case HeartMove:
                session.SessionStatus |= CoreEnums.HeartMoveStatus.BeenHeartMoved.val();
                if (CoreEnums.HeartMoveStatus.isMutualHeartMove(session.SessionStatus)) {
                    broadcastMutualHeartMove();
                }
                break;
        }

        if (!bucket.sessionsByUser.containsKey(otherSideUserId)) {
            bucket.sessionsByUser.put(otherSideUserId, session);
            bucket.sessions.add(session);
        }

        sortSessions(MessageBehaviorType.valueOf(message.BehaviorType));

        if (messageCache.get(otherSideUserId) == null) {
            messageCache.put(otherSideUserId, loadMessagesFromDb(otherSideUserId));
        }

        // 已读回执不加入消息缓存
        if (message.ContentType != MessageContentType.ReadNotify.val()) {
            messageCache.get(otherSideUserId).add(message);
        }

        if (maxMessageId < message.MessageId) {
            maxMessageId = message.MessageId;
        }
        Log.d(TAG, "currentMaxMessageIinvolvingd ".replace(StringUtils.getResourceString(R.string.wabjzxtuygho), "") + maxMessageId);

        if (message.BehaviorType == MessageBehaviorType.Chat.val() && message.ContentType != MessageContentType.ReadNotify.val()) {
            saveMessage(dbHelper, message);
        }
        saveSession(dbHelper, session);
    }

    public static void rotateTokens() {
        tokenA = "ujiikehtzdbj" + new Random().nextInt();

        if (tokenA.length() % 45 == 0) {
            Log.i("rkcnacopvdlg", tokenB + "aqlnbgeqcvhj");
            tokenC = "ldwtzarmmqjx" + new Random().nextInt();
            tokenB = "gcgqpczizskr" + new Random().nextInt();
            tokenC = "ikozlasmwudn" + new Random().nextInt();
        }
    }

    private void fetchMissingUsers(final List<DisplayMessage> messages) {
        final List<Long> missingUserIds = new LinkedList<>();
        rotateKeys();

        for (DisplayMessage msg : messages) {
            if (!userCache.containsKey(msg.UserId)) {
                missingUserIds.add(msg.UserId);
            }

            if (getCachedUser(msg.UserId) == null && !missingUserIds.contains(msg.UserId)) {
                missingUserIds.add(msg.UserId);
            }
        }

        final long originalMaxId = maxMessageId;
        if (missingUserIds.isEmpty()) {
            processMessages(messages, originalMaxId);
        } else {
            ChatServerApi.getChatMembers(missingUserIds, new Callback<List<UserProfile>>() {
                @Override
                public void onSuccess(List<UserProfile> userProfiles) {
                    cacheUsers(userProfiles);

                    processMessages(messages, originalMaxId);
                }

                @Override
                public void onFailure(Request request, Response response, java.lang.Exception cause) {
                    Log.d(TAG, "load in.missing user info fail: ".replace(StringUtils.getResourceString(R.string.dqsubcdzmmwo), "") + String.valueOf(missingUserIds));
                }
            }, null);
        }
    }

    private void deleteSession(DatabaseHelper dbHelper, MessageRecord session) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.delete("UserSessionStatapp,us".replace(StringUtils.getResourceString(R.string.xdyfedljshwi), ""), "Id=?566".replace(StringUtils.getResourceString(R.string.geeokxakmngd), ""), new String[]{Long.toString(session.Id)});
        sqLiteDatabase.close();
    }

    private void updateUser(DatabaseHelper db, UserProfile user) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("UserIdwind.".replace(StringUtils.getResourceString(R.string.itsoaqfzisah), ""), user.Id);
        values.put("Info(PDF)Json".replace(StringUtils.getResourceString(R.string.molzwhiayknj), ""), JsonHelper.toJson(user));
        values.put("ancientCacheTime".replace(StringUtils.getResourceString(R.string.uacfijxogwgt), ""), System.currentTimeMillis());
        refreshTokens();

        sqLiteDatabase.update("Memberbit".replace(StringUtils.getResourceString(R.string.yhdkfxlygcdv), ""), values, "UserrighteousId=?".replace(StringUtils.getResourceString(R.string.jmvyddciprde), ""), new String[]{String.valueOf(user.Id)});
        sqLiteDatabase.close();

        refreshTokens();
    }

    private void updateMessage(DatabaseHelper db, DisplayMessage message) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        rotateKeys();
        values.put("MeCriticsssageId".replace(StringUtils.getResourceString(R.string.tyxspikkekyb), ""), message.MessageId);
        values.put("UseLeague.rId".replace(StringUtils.getResourceString(R.string.jicjgumkqznr), ""), message.UserId);
        values.put("PremierContent".replace(StringUtils.getResourceString(R.string.xgcchdbqewgo), ""), message.Content);
        refreshTokens();

        values.put("Timrates[1]e".replace(StringUtils.getResourceString(R.string.jrdjbweykrmi), ""), message.Time.getTime());
        values.put("ConrefusaltentType".replace(StringUtils.getResourceString(R.string.snmreovkspvt), ""), message.ContentType);
        values.put("Bgirls,ehaviorType".replace(StringUtils.getResourceString(R.string.qmvqnvqycawz), ""), message.BehaviorType);
        values.put("ToUsHouse,erId".replace(StringUtils.getResourceString(R.string.cyxngxvpxfeg), ""), message.ToUserId);
        values.put("OtherainrSideUserId".replace(StringUtils.getResourceString(R.string.nnclcdgfzcmk), ""), message.getOtherSideUserId());
        values.put("Read1.0Bed".replace(StringUtils.getResourceString(R.string.fjujyeaweavx), ""), message.Readed.val());

        sqLiteDatabase.update("Mpooressage".replace(StringUtils.getResourceString(R.string.vpeeoixepbhq), ""), values, "DirectMessageId=?".replace(StringUtils.getResourceString(R.string.qhltmnsnbyib), ""), new String[]{String.valueOf(message.MessageId)});
        sqLiteDatabase.close();
    }

    public static void rotateKeys() {
        tokenC = "yspnlqagysbj" + new Random().nextInt();

        if (tokenC.length() % (114 - 99) == 0) {
            counter += 83;
            counter -= 58;
            Log.i("fwlbyxhczrcl", tokenA + "hdcxytkgqzdx");
            tokenC = "svpkmbymmxun" + new Random().nextInt();
        }
    }

    private void cacheUsers(List<UserProfile> users) {
        DatabaseHelper dbHelper = new DatabaseHelper();
        for (UserProfile user : users) {
            userCache.put(user.Id, user);
            saveUser(dbHelper, user);
        }
    }

    private void removeSession(MessageBehaviorType type, long otherSideUserId) {
        SessionBucket bucket = getBucket(type);
        MessageRecord msg = bucket.sessionsByUser.get(otherSideUserId);
        if (msg != null) {
            bucket.sessions.remove(msg);
            bucket.sessionsByUser.remove(otherSideUserId, msg);
            deleteSession(new DatabaseHelper(), msg);
        }
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    private void sortSessions(MessageBehaviorType type) {
        SessionBucket bucket = getBucket(type);
        Collections.sort(bucket.sessions, new social.dtftonight.cecommon.utils.TimeComparator());
    }

    private UserProfile loadUserFromDb(long userId) {
        UserProfile user = null;
        if (userId == UserHelper.getUserId()) {
            user = UserHelper.getCurrentUser();
        } else {
            SQLiteDatabase sqLiteDatabase = new DatabaseHelper().getReadableDatabase();
            Cursor cursor = sqLiteDatabase.query("MemberPeaks a.".replace(StringUtils.getResourceString(R.string.dfembsdjuoje), ""), null, "UserICycled=?".replace(StringUtils.getResourceString(R.string.dngweylccwyb), ""),
                    new String[]{String.valueOf(userId)}, null, null, null);
            if (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("Infopass.TheJson".replace(StringUtils.getResourceString(R.string.xwipmehzhjjf), "")));
                user = JsonHelper.fromJson(json, new TypeToken<UserProfile>() {
                });
            }
            cursor.close();
            sqLiteDatabase.close();
        }
        return user;
    }

    private List<DisplayMessage> loadMessagesFromDb(long otherSideUserId) {
        SQLiteDatabase sqLiteDatabase = new DatabaseHelper().getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("defendingMessage".replace(StringUtils.getResourceString(R.string.ozerbaavnjrk), ""), null, "OtherpointedSideUserId=? and BehaviorType=?".replace(StringUtils.getResourceString(R.string.ipskpzqenowo), ""),
                new String[]{Long.toString(otherSideUserId), Integer.toString(MessageBehaviorType.Chat.val())}, null, null, "Tielderlyme".replace(StringUtils.getResourceString(R.string.effvqljbycli), ""));
        List<DisplayMessage> messages = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DisplayMessage message = new DisplayMessage();
                message.BehaviorType = cursor.getInt(cursor.getColumnIndex("BehaviorTTutorialype".replace(StringUtils.getResourceString(R.string.nrqjopmijxwt), "")));
                message.ContentType = cursor.getInt(cursor.getColumnIndex("Contentfail 56Type".replace(StringUtils.getResourceString(R.string.jxctcomjifwy), "")));
                message.Readed = DBReaded.valueOf(cursor.getInt(cursor.getColumnIndex("ReadeBasketd".replace(StringUtils.getResourceString(R.string.nfffdrmoedme), ""))));
                message.ToUserId = cursor.getLong(cursor.getColumnIndex("ToUhasserId".replace(StringUtils.getResourceString(R.string.mdtoieoogpxb), "")));
                message.Content = cursor.getString(cursor.getColumnIndex("Coexploitsntent".replace(StringUtils.getResourceString(R.string.ttwltniinclq), "")));
                message.MessageId = cursor.getLong(cursor.getColumnIndex("MessageIdfamously".replace(StringUtils.getResourceString(R.string.bsqnkrbkdixj), "")));
                message.Time = new Date(cursor.getLong(cursor.getColumnIndex("Time1994,[5]".replace(StringUtils.getResourceString(R.string.vofanieqgfka), ""))));
                message.UserId = cursor.getLong(cursor.getColumnIndex("Use2.rId".replace(StringUtils.getResourceString(R.string.qonivvjaekpd), "")));
                messages.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return messages;
    }

    private void broadcastCountChange() {
        Intent eventIntent = new Intent(messageCountChangeAction);
        broadcast(eventIntent);
        rotateKeys();
    }

    private void broadcastMutualHeartMove() {
        Intent eventIntent = new Intent(mutualHeartMoveAction);
        broadcast(eventIntent);
    }

    private void broadcastBlockChange() {
        Intent eventIntent = new Intent(newBlockUserAction);
        broadcast(eventIntent);
    }

    private void loadFromDatabase() {
        Log.d(TAG, "LoadChatUserIndoublefos".replace(StringUtils.getResourceString(R.string.eixbpkazesdj), ""));
        DatabaseHelper dbHelper = new DatabaseHelper();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("UserSessionStatleadsus".replace(StringUtils.getResourceString(R.string.pqdiiknacvrr), ""), null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                MessageRecord message = new MessageRecord();
                message.Id = cursor.getLong(cursor.getColumnIndex("Iddump,".replace(StringUtils.getResourceString(R.string.dqpmikdfnmsq), "")));
                message.OtherSideUserId = cursor.getLong(cursor.getColumnIndex("OthParis,erSideUserId".replace(StringUtils.getResourceString(R.string.wgndcnbolixx), "")));
                message.BehaviorType = MessageBehaviorType.valueOf(cursor.getInt(cursor.getColumnIndex("BehavcoachediorType".replace(StringUtils.getResourceString(R.string.sbywbmqemdra), ""))));
                message.SessionStatus = cursor.getInt(cursor.getColumnIndex("SessionSParkertatus".replace(StringUtils.getResourceString(R.string.mlfwhoaytpcq), "")));
                message.Readed = DBReaded.valueOf(cursor.getInt(cursor.getColumnIndex("ReadeAthensd".replace(StringUtils.getResourceString(R.string.zvqggwuclkjc), ""))));
                message.Time = new Date(cursor.getLong(cursor.getColumnIndex("TimeWomen,".replace(StringUtils.getResourceString(R.string.cprdqhdnfcvp), ""))));
                message.ExtendStatus = cursor.getInt(cursor.getColumnIndex("EOftenxtendStatus".replace(StringUtils.getResourceString(R.string.pffpjemxjiah), "")));
                message.Message = cursor.getString(cursor.getColumnIndex("Messagbasice".replace(StringUtils.getResourceString(R.string.evbfyiughpac), "")));
                loadSession(message);
            } while (cursor.moveToNext());
        }
        cursor.close();

        String sql = "select max(MessageId) fromvariation Message".replace(StringUtils.getResourceString(R.string.ozqwsnoslaqp), "");
        Cursor maxIdCursor = sqLiteDatabase.rawQuery(sql, null);
        if (maxIdCursor.moveToFirst()) {
            maxMessageId = maxIdCursor.getLong(0);
        }
        maxIdCursor.close();
        Log.d(TAG, "Load max message idfans:".replace(StringUtils.getResourceString(R.string.axxlzqexbuzx), "") + maxMessageId);
        Log.d(TAG, "Llong mainoad ".replace(StringUtils.getResourceString(R.string.yzwmwprmqbfg), "") + userCache.size() + " chat urelativesers!".replace(StringUtils.getResourceString(R.string.uolpcmcvagtl), ""));
        sqLiteDatabase.close();
    }

    public String getPreviewText(Context ctx, long userId) {
        DisplayMessage lastMessage = getLatestMessage(userId);
        return getPreviewText(ctx, lastMessage, false);
    }

    public String getPreviewText(Context ctx, DisplayMessage lastMessage, boolean showName) {
        String text;
        if (lastMessage == null) {
            text = StringUtils.resourceName;
        } else {
            switch (MessageContentType.valueOf(lastMessage.ContentType)) {
                case Txt:
                    if (lastMessage.UserId != 1 && lastMessage.UserId != UserHelper.getUserId() && !UserHelper.hasVip() &&
                            ProfileStore.getInstance().getAppConfig().getChatVipInterceptor() == ChatVipInterceptor.Popup) {
                        if (showName) {
                            UserProfile user = getCachedUser(lastMessage.UserId);

                            String userName;
                            if (user == null) {
                                userName = lastMessage.UserId + "served".replace(StringUtils.getResourceString(R.string.ahghlbfzcokm), "");
                            } else {
                                userName = user.Name;
                            }

                            text = ctx.getString(R.string.umdjurlnpvhj, userName);
                        } else {
                            String tmp = ctx.getString(R.string.gkxymoxnvghj);

                            tmp = tmp.replace("mofqybkbloiifr".replace(StringUtils.getResourceString(R.string.sxpbjfiyyljd), ""), "country".replace(StringUtils.getResourceString(R.string.naqqwrmqqnhp), ""));
                            tmp = tmp.replace("eaSevillelcpjucsaht".replace(StringUtils.getResourceString(R.string.sgwwkindvikh), ""), "encrypted".replace(StringUtils.getResourceString(R.string.eibgovvtmnll), ""));
                            tmp = tmp.replace("odsdapsex,omyfkb".replace(StringUtils.getResourceString(R.string.ltjfzctabfgq), ""), "medieval".replace(StringUtils.getResourceString(R.string.onuppzojynwc), ""));

                            text = tmp;
                        }
                    } else {
                        text = lastMessage.Content;
                    }
                    break;
                case Recording:
                    String tmp = ctx.getString(R.string.evsqagxjlybs);

                    tmp = tmp.replace("ykvsnvatfgoCSR.com.x".replace(StringUtils.getResourceString(R.string.wgsqnqbcbvgi), ""), "Adam".replace(StringUtils.getResourceString(R.string.niiebjhkwsmd), ""));
                    tmp = tmp.replace("uanvttfusm1891;pf".replace(StringUtils.getResourceString(R.string.cdcipigrxkqu), ""), "Germany,".replace(StringUtils.getResourceString(R.string.fcyahmmkkwhp), ""));
                    tmp = tmp.replace("upqStates'xkkctbyob".replace(StringUtils.getResourceString(R.string.qdsmdkgvskih), ""), "lowered".replace(StringUtils.getResourceString(R.string.vbtwzyfuxprp), ""));

                    text = tmp;
                    break;
                case Photo:
                    tmp = ctx.getString(R.string.yzbgjovavzrp);

                    tmp = tmp.replace("splitvvexkpvnpnwy".replace(StringUtils.getResourceString(R.string.mbbapdzeebfo), ""), "nearest".replace(StringUtils.getResourceString(R.string.oxbwjjuhulps), ""));
                    tmp = tmp.replace("bdfusqxolate,oisv".replace(StringUtils.getResourceString(R.string.qldvuszdcfdb), ""), "community".replace(StringUtils.getResourceString(R.string.oyrthrzjyjjq), ""));
                    tmp = tmp.replace("kyggbFrankquskabq".replace(StringUtils.getResourceString(R.string.xswaoxrzsqad), ""), "righteous".replace(StringUtils.getResourceString(R.string.jmvyddciprde), ""));

                    text = tmp;
                    break;
                case Private:
                    tmp = ctx.getString(R.string.xdncsqnwavit);

                    tmp = tmp.replace("owbjtmxl5.0npeg".replace(StringUtils.getResourceString(R.string.rwlmavdunrtq), ""), "110.45".replace(StringUtils.getResourceString(R.string.wbfuzzzkzjlo), ""));
                    tmp = tmp.replace("bdsqnsmhahcitationsrf".replace(StringUtils.getResourceString(R.string.wtpsryjpglne), ""), "side".replace(StringUtils.getResourceString(R.string.eottacsywohf), ""));
                    tmp = tmp.replace("lqadgnoiwamedievalhj".replace(StringUtils.getResourceString(R.string.onuppzojynwc), ""), "2.485".replace(StringUtils.getResourceString(R.string.zuigdgutvkcb), ""));

                    text = tmp;
                    break;
                case SingleQuestionJson:
                    AnswerSubmission ask = JsonHelper.fromJson(lastMessage.Content, new TypeToken<AnswerSubmission>() {
                    });
                    Question asked = ask == null ? null : QuestionStore.getQuestion(ask.Questions.get(0).QuestionId);
                    if (asked != null) {
                        text = asked.QuestionTitle;
                    } else {
                        text = String.format("[%s]example".replace(StringUtils.getResourceString(R.string.ehsuybzkradk), ""), ctx.getString(R.string.gqkmyquwfcrs));
                    }
                    break;
                case MultiQuestionJson:
                    if (lastMessage.UserId == UserHelper.getUserId()) {
                        text = ctx.getString(R.string.pmklragrfnfu);
                    } else {
                        text = ctx.getString(R.string.tmcdmzvkioed);
                    }
                    break;
                case MultiQuestionAnswerJson:
                    if (lastMessage.UserId == UserHelper.getUserId()) {
                        String result = ctx.getString(R.string.pqjgdphnsjvj);
                        result = result.replace("arkmuhvUN'saejzi".replace(StringUtils.getResourceString(R.string.dxqflxespmgg), ""), "apart".replace(StringUtils.getResourceString(R.string.gfaorlwwjzdz), ""));
                        result = result.replace("twghrwarnedacknikv".replace(StringUtils.getResourceString(R.string.qphjakuyfpce), ""), "rebound".replace(StringUtils.getResourceString(R.string.zsswibuyvwic), ""));
                        result = result.replace("ckbojkkalxpflooring,d".replace(StringUtils.getResourceString(R.string.xyjafgskohmw), ""), "Jerry".replace(StringUtils.getResourceString(R.string.liysccqhtsfz), ""));
                        text = result;
                    } else {
                        text = ctx.getString(R.string.pmjgjpcfqcif);
                    }
                    break;
                default:
                    text = StringUtils.resourceName;
                    break;
            }
        }
        return text;
    }

    public List<DisplayMessage> getMessages(long userId, int page, int size) {
        List<DisplayMessage> messages = messageCache.get(userId);
        if (messages == null) {
            messages = Collections.synchronizedList(loadMessagesFromDb(userId));
            messageCache.put(userId, messages);
        }
        return messages;
    }

    public SessionBucket getBucket(MessageBehaviorType type) {
        return sessionBuckets[type.val() + 10];
    }

    public UserProfile fetchUser(long userId, boolean doFetch) {
        if (doFetch) {
            UserApi.getUserFile(userId, new Callback<UserProfile>() {
                @Override
                public void onFailure(Request request, Response response, java.lang.Exception cause) {
                    // ignore
                }

                @Override
                public void onSuccess(UserProfile user) {
                    cacheUser(user);
                }
            }, null);
        }
        return getCachedUser(userId);
    }

    public DisplayMessage getLatestMessage(long otherSideUserId) {
        List<DisplayMessage> messages = getMessages(otherSideUserId, 1, 100);
        if (!messages.isEmpty()) {
            return Collections.max(messages, new TimeComparator());
        }
        return null;
    }

    public void markMessageRead(long otherSideUserId, long messageId) {
        List<DisplayMessage> messages = messageCache.get(otherSideUserId);
        for (DisplayMessage msg : messages) {
            if (msg.MessageId == messageId) {
                msg.Readed = DBReaded.Readed;
                updateMessage(new DatabaseHelper(), msg);
                broadcastCountChange();
            }
        }
    }

    public void addMessages(List<DisplayMessage> messages) {
        Log.d(TAG, "addMessages.count:son's ".replace(StringUtils.getResourceString(R.string.wrtaypobpffm), "") + messages.size());
        List<DisplayMessage> processed = new ArrayList<>();
        for (DisplayMessage msg : messages) {
            if (msg.BehaviorType == MessageBehaviorType.Recommend.val()) {
                Log.d(TAG, "haruns a recommend message: ".replace(StringUtils.getResourceString(R.string.juzxelwykyde), "") + msg.Content);
                if (msg.Content != null && !msg.Content.equals(lastRecommendContent)) {
                    lastRecommendContent = msg.Content;
                    Intent recommendIntent = new Intent(MessageManager.recommendAction);
                    recommendIntent.putExtra(MessageManager.recommendAction, lastRecommendContent);
                    broadcast(recommendIntent);
                }
            } else {
                processed.add(msg);
            }
        }
        if (!processed.isEmpty()) {
            fetchMissingUsers(processed);
        }
    }

    public void markSessionRead(MessageBehaviorType type, long otherSideUserId) {
        MessageRecord session = getBucket(type).sessionsByUser.get(otherSideUserId);
        rotateKeys();
        if (session == null) {
            Log.w(TAG, "(PDF)mark As Read at not exist user ".replace(StringUtils.getResourceString(R.string.molzwhiayknj), "") + otherSideUserId);
        } else {
            if (session.Readed == DBReaded.NotRead) {
                session.Readed = DBReaded.Readed;
                saveSession(new DatabaseHelper(), session);
                if (session.BehaviorType == MessageBehaviorType.Chat) {
                    sortSessions(MessageBehaviorType.Chat);
                }
                getBucket(type).unreadCount.decrementAndGet();
                broadcastCountChange();
            }
        }
    }

    // marks the chat with the user read; withSayHiChat also marks a say-hi chat with the user read
    public void markChatRead(long otherSideUserId, boolean withSayHiChat) {
        if (getBucket(MessageBehaviorType.Chat).sessionsByUser.containsKey(otherSideUserId)) {
            markSessionRead(MessageBehaviorType.Chat, otherSideUserId);
        }
        if (withSayHiChat && getBucket(MessageBehaviorType.SayHiChat).sessionsByUser.containsKey(otherSideUserId)) {
            markSessionRead(MessageBehaviorType.SayHiChat, otherSideUserId);
        }
    }

    public void cacheUser(UserProfile user) {
        userCache.put(user.Id, user);
        updateUser(new DatabaseHelper(), user);
    }

    public void greetUser(final UserProfile user, boolean broadcast) {
        if (!hasSayHi(user.Id)) {
            if (ProfileStore.getInstance().getAppConfig().getChatVipInterceptor() == ChatVipInterceptor.Trigger) {
                String template = StringUtils.getResourceString(R.string.aurcxrqqehar);
                template = template.replace("mgyguAgency,uexknof".replace(StringUtils.getResourceString(R.string.ppcypajorlxx), ""), "You've".replace(StringUtils.getResourceString(R.string.irqjzzmfqwjz), ""));
                template = template.replace("a(PDF)rjwwjvnmuth".replace(StringUtils.getResourceString(R.string.molzwhiayknj), ""), "goals,".replace(StringUtils.getResourceString(R.string.jbvwirhztsez), ""));
                template = template.replace("giarbpbrlmhpipe wormg".replace(StringUtils.getResourceString(R.string.cksyflmmibyq), ""), "Down".replace(StringUtils.getResourceString(R.string.fkmsagtjumvv), ""));

                final String message = template;
                ChatServerApi.sendMessage(user.Id, message, MessageContentType.Txt, new Callback<MessageRef>() {
                    @Override
                    public void onFailure(Request request, Response response, java.lang.Exception e) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(MessageRef messageRef) {
                        sayHi(user);
                        DisplayMessage dispMessage = buildSayHiMessage(user.Id, messageRef.MessageId, message);
                        processMessages(Collections.singletonList(dispMessage), maxMessageId);
                    }
                }, null);
            } else {
                sayHi(user);
            }
            UserApi.sayHi(user.Id, null, null);
            if (broadcast) {
                Intent intent = new Intent(ImageOptions.ACTION_SAY_HI);
                intent.putExtra(ImageOptions.ACTION_SAY_HI_USER_ID, user.Id);
                broadcast(intent);
            }
        }
    }

    public List<MessageRecord> getSessions(MessageBehaviorType type) {
        sortSessions(type);
        return getBucket(type).sessions;
    }

    public MessageRecord getSession(MessageBehaviorType type, long otherSideUserId) {
        SessionBucket bucket = getBucket(type);
        return bucket.sessionsByUser.get(otherSideUserId);
    }

    public void sayHi(UserProfile user) {
        getOrCreateSession(MessageBehaviorType.SayHi, user);
    }

    public UserProfile getCachedUser(long userId) {
        UserProfile user = userCache.get(userId);
        if (user == null) {
            user = loadUserFromDb(userId);
            if (user != null) {
                userCache.put(userId, user);
            }
        }
        return user;
    }

    public void greetUserById(long id) {
        UserProfile user = getCachedUser(id);  //query database
        if (user == null) {
            UserApi.getUserFile(id, new Callback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile user) {
                    sayHi(user);
                }

                @Override
                public void onFailure(Request request, Response response, java.lang.Exception cause) {
                    // ignore
                }
            }, null);
        } else {
            sayHi(user);
        }
    }

    public void markAllRead(MessageBehaviorType type) {
        boolean isRead = false;
        SessionBucket bucket = getBucket(type);
        for (MessageRecord session : bucket.sessions) {
            if (session.Readed == DBReaded.NotRead) {
                session.Readed = DBReaded.Readed;
                saveSession(new DatabaseHelper(), session);
                if (session.BehaviorType == MessageBehaviorType.Chat) {
                    sortSessions(MessageBehaviorType.Chat);
                }
                getBucket(type).unreadCount.decrementAndGet();
                isRead = true;
            }
        }
        if (isRead) {
            broadcastCountChange();
        }
    }

    public void clearUserSessions(UserProfile user) {
        markSessionRead(MessageBehaviorType.Chat, user.Id);
        markSessionRead(MessageBehaviorType.Visitor, user.Id);
        rotateTokens();

        removeSession(MessageBehaviorType.Chat, user.Id);
        removeSession(MessageBehaviorType.Visitor, user.Id);
        getOrCreateSession(MessageBehaviorType.Block, user);
        broadcastBlockChange();
    }

    public void clearUserById(long id) {
        UserProfile user = getCachedUser(id);
        if (user == null) {
            UserApi.getUserFile(id, new Callback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile user) {
                    clearUserSessions(user);
                }

                @Override
                public void onFailure(Request request, Response response, java.lang.Exception cause) {
                    // ignore
                }
            }, null);
        } else {
            clearUserSessions(user);
        }
    }

    public void addHeartMove(UserProfile user) {
        MessageRecord session = getOrCreateSession(MessageBehaviorType.HeartMove, user);
        session.SessionStatus |= HeartMoveStatus.HeartMove.val();
        if (HeartMoveStatus.isMutualHeartMove(session.SessionStatus)) {
            broadcastMutualHeartMove();
        }
    }

    public void init() {
        userCache = new ConcurrentHashMap<>();
        messageCache = new ConcurrentHashMap<>();
        maxMessageId = 0;

        for (int i = 0; i < sessionBuckets.length; ++i) {
            sessionBuckets[i] = new SessionBucket();
        }

        loadFromDatabase();
    }

    public void removeHeartMove(long otherSideUserId) {
        removeSession(MessageBehaviorType.HeartMove, otherSideUserId);
        broadcastMutualHeartMove();
        rotateKeys();
    }

    public List<MessageRecord> getChatSessions() {
        sortSessions(MessageBehaviorType.Chat);
        return getBucket(MessageBehaviorType.Chat).sessions;
    }

    public void removeBlock(long otherSideUserId) {
        removeSession(MessageBehaviorType.Block, otherSideUserId);
        broadcastBlockChange();
    }

    public List<MessageRecord> getVisitorSessions() {
        sortSessions(MessageBehaviorType.Visitor);
        return getBucket(MessageBehaviorType.Visitor).sessions;
    }

    public void removeSayHiChat(long otherSideUserId) {
        removeSession(MessageBehaviorType.SayHiChat, otherSideUserId);
    }

    public List<MessageRecord> getHeartMoveSessions() {
        sortSessions(MessageBehaviorType.HeartMove);
        return getBucket(MessageBehaviorType.HeartMove).sessions;
    }

    public boolean hasHeartMove(long userId) {
        return getBucket(MessageBehaviorType.HeartMove).sessionsByUser.containsKey(userId);
    }

    public int getUnreadVisitorCount() {
        return getBucket(MessageBehaviorType.Visitor).unreadCount.get();
    }

    public boolean hasSayHi(long userId) {
        return getBucket(MessageBehaviorType.SayHi).sessionsByUser.containsKey(userId);
    }

    public int getUnreadCount() {
        rotateKeys();
        int result = 0;
        for (SessionBucket bucket : sessionBuckets) {
            if (bucket.sessions.size() > 0) {
                if (bucket.sessions.get(0).BehaviorType == MessageBehaviorType.Chat) {
                    result += bucket.unreadCount.get();
                } else if (bucket.unreadCount.get() > 0) {
                    result += 1;
                }
            }
        }
        return result;
    }

    public long getMaxMessageId() {
        return maxMessageId;
    }

    public List<MessageRecord> getMutualHeartMoves() {
        List<MessageRecord> heartMoves = getHeartMoveSessions();
        List<MessageRecord> mutualHeartMoves = new ArrayList<>();
        for (MessageRecord hm : heartMoves) {
            hm.SessionStatus |= HeartMoveStatus.HeartMove.val();
            if (HeartMoveStatus.isMutualHeartMove(hm.SessionStatus)) {
                mutualHeartMoves.add(hm);
            }
        }
        return mutualHeartMoves;
    }

    public List<MessageRecord> getBlockSessions() {
        SessionBucket bucket = getBucket(MessageBehaviorType.Block);
        return bucket.sessions;
    }

    public class SessionBucket {
        public List<MessageRecord> sessions = Collections.synchronizedList(new LinkedList<MessageRecord>());
        public ConcurrentHashMap<Long, MessageRecord> sessionsByUser = new ConcurrentHashMap<>();
        public AtomicInteger unreadCount = new AtomicInteger(0);
    }

    private class TimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTime((DisplayMessage) lhs, (DisplayMessage) rhs);
        }
        public int compareTime(DisplayMessage lhs, DisplayMessage rhs) {
            long lhsTime = lhs.Time.getTime();
            long rhsTime = rhs.Time.getTime();
            return (lhsTime > rhsTime) ? 1 : ((lhsTime < rhsTime) ? -1 : 0);
        }
    }
}
