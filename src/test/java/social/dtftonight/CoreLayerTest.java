/*
 * Robolectric tests that register accounts through TestApp, switch between them with logIn, and
 * drive the chat and user APIs to set up server state before checking the client layer. The two
 * message tests poll received messages into MessageManager, waiting on its count-change broadcast,
 * then inspect stored messages, sessions, the unread count, cached users and posted notifications.
 * The remaining tests check empty question lookups, clearing the loved set, and that a server
 * timestamp lands between the moments just before registration and just after the query.
 */
package social.dtftonight;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.UserBrief;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.dtftonight.TestApp.call;
import static social.dtftonight.TestApp.logIn;
import static social.dtftonight.TestApp.registerAndLogIn;

/** Core rules the screens rest on: MessageManager's round trip through DatabaseHelper, its notifications, ProfileStore and
 *  QuestionStore, and "/Date(ms)/" through ApiClient's Gson. */
@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test method, as JUnit's @Before requires.
        TestApp.start();
    }

    @Test
    public void receivedMessagesKeepTheirSessionAndUnreadCountAcrossAReloadFromTheDatabase() throws Exception {
        AccountDetail sender = registerAndLogIn(CoreEnums.Gender.Female, 25);
        AccountDetail me = registerAndLogIn(CoreEnums.Gender.Female, 25);
        // The second registration left me logged in, so the sender logs back in before sending to
        // me.id.
        logIn(sender);
        MessageRef sent = call((Callback<MessageRef> cb) ->
                ChatServerApi.sendMessage(me.id, "Still up?", CoreEnums.MessageContentType.Txt, cb, null));
        logIn(me);
        // Initialising as me before polling lets getMaxMessageId supply the lower bound for the
        // received-messages query.
        MessageManager.getInstance().init();

        // what CeApplication's poller does with MyReceived
        List<DisplayMessage> received = call(cb ->
                ChatServerApi.getReceivedMessages(MessageManager.getInstance().getMaxMessageId(), cb, null));
        addMessagesAndWait(received);
        assertMessagesFrom(sender.id, "Still up?");

        // A second init reloads from the database, so the repeated assertions prove that the
        // session, the unread state and the cached user survived the reload.
        MessageManager.getInstance().init();
        // The single received message is the newest, so the maximum stored id must equal the id
        // the server returned when it was sent.
        assertEquals(sent.MessageId, MessageManager.getInstance().getMaxMessageId());
        assertMessagesFrom(sender.id, "Still up?");
    }

    @Test
    public void aChatThenAVisitInTheBackgroundNotifyTheChatOfItsSender() throws Exception {
        AccountDetail sender = registerAndLogIn(CoreEnums.Gender.Female, 25);
        AccountDetail visitor = registerAndLogIn(CoreEnums.Gender.Male, 25);
        AccountDetail me = registerAndLogIn(CoreEnums.Gender.Female, 25);
        logIn(sender);
        call((Callback<MessageRef> cb) -> ChatServerApi.sendMessage(me.id, "Still up?", CoreEnums.MessageContentType.Txt, cb, null));
        logIn(visitor);
        // The visitor fetching my profile is the visit in the test's name.
        call((Callback<UserDetail> cb) -> UserApi.getProfileWithBody(me.id, cb, null));
        logIn(me);
        MessageManager.getInstance().init();

        addMessagesAndWait(call(cb -> ChatServerApi.getReceivedMessages(MessageManager.getInstance().getMaxMessageId(), cb, null)));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the Chat behaviour type's value; the check is repeated until that
        // notification exists and its saved intent carries the sender's id, and a missing extra
        // reads as 0 and fails.
        TestApp.waitFor(() -> {   // the chat's notification opens the chat with its sender
            Notification chat = shadowOf(notifications).getNotification(CoreEnums.MessageBehaviorType.Chat.val());
            return chat != null && shadowOf(chat.contentIntent).getSavedIntent().getLongExtra(ChatActivity.EXTRA_USER_ID, 0) == sender.id;
        });
    }

    @Test
    public void questionsAskedBeforeAnyQuestionSetAreNone() {
        // With no question set loaded, both the free list and a lookup by id come back empty.
        assertTrue(QuestionStore.getFreeQuestions().isEmpty());
        assertNull(QuestionStore.getQuestion(1));
    }

    @Test
    public void clearedLovedBodyShowsAreNoLongerLoved() {
        // The id is added and then cleared, so isLoved must report false even though the id was
        // present a moment earlier.
        ProfileStore.getInstance().addLoved(7);
        ProfileStore.getInstance().clearLoved();
        assertFalse(ProfileStore.getInstance().isLoved(7));
    }

    @Test
    public void serverDatesReadAsTheirInstant() throws Exception {
        // Captured before registration, so the last-active time stamped on the new account must
        // fall between this and the current time if the dates parse to the right instant.
        long before = System.currentTimeMillis();
        AccountDetail me = registerAndLogIn(CoreEnums.Gender.Female, 25);
        List<UserBrief> briefs = call(cb -> ChatServerApi.getChatUserInfos(Collections.singletonList(me.id), cb, null));
        Date lastActive = briefs.get(0).LastActiveTime;
        assertTrue(lastActive.getTime() >= before);
        assertTrue(lastActive.getTime() <= System.currentTimeMillis());
    }

    /** Adds the messages as the poller does and waits for MessageManager's count-change broadcast, sent once they are stored. */
    private static void addMessagesAndWait(List<DisplayMessage> messages) throws InterruptedException {
        // An AtomicBoolean lets the receiver's write be seen by the waitFor condition that polls
        // it.
        AtomicBoolean stored = new AtomicBoolean();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stored.set(true);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // Registered before addMessages, so a broadcast sent during or right after storing cannot
        // be missed.
        app.registerReceiver(receiver, new IntentFilter(MessageManager.messageCountChangeAction));
        MessageManager.getInstance().addMessages(messages);
        TestApp.waitFor(stored::get);
        // Unregistering keeps receivers from stacking up across calls.
        app.unregisterReceiver(receiver);
    }

    private static void assertMessagesFrom(long otherSideUserId, String content) {
        MessageManager manager = MessageManager.getInstance();
        // Asks for page 1 with up to 100 messages; exactly one is expected from this user.
        List<DisplayMessage> messages = manager.getMessages(otherSideUserId, 1, 100);
        assertEquals(1, messages.size());
        assertEquals(content, messages.get(0).Content);
        assertEquals(CoreEnums.DBReaded.NotRead, messages.get(0).Readed);
        List<MessageRecord> sessions = manager.getChatSessions();
        assertEquals(1, sessions.size());
        assertEquals(otherSideUserId, sessions.get(0).OtherSideUserId);
        // One unread message from one sender gives an unread count of 1.
        assertEquals(1, manager.getUnreadCount());
        // A non-empty name shows that the sender's details were fetched and cached alongside the
        // message.
        assertFalse(manager.getCachedUser(otherSideUserId).Name.isEmpty());
    }
}
