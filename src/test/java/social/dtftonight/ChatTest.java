package social.dtftonight;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ResourceIds;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.MessageSettings;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.ClientConfigApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.utils.CacheCleaner;
import social.dtftonight.cecommon.utils.JsonHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 7: the chat (ChatActivity) between two users registered on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void theChatOpensWithTheOtherUsersCardAndTheHistory() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        actAs(bob);
        send(bob, alice.id, "Hi Alice, drinks tonight?");
        actAs(alice);
        poll();

        ChatActivity chat = openChat(bob.id);

        assertTrue(texts(chat.findViewById(ResourceIds.id.ce_activity_chat_v2_title_bar_view)).contains("User" + bob.id));
        assertTrue(texts(list(chat)).contains("Hi Alice, drinks tonight?"));
    }

    // ---- helpers: the app's own calls, waited for

    private interface ApiCall<T> {
        void start(Callback<T> callback);
    }

    private static <T> T call(ApiCall<T> apiCall) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        apiCall.start(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                failure.set(ex != null ? ex : new Exception("failed"));
            }
        });
        TestApp.waitFor(() -> result.get() != null || failure.get() != null);
        assertNull(String.valueOf(failure.get()), failure.get());
        return result.get();
    }

    /** A user registered on the stand-in (the session is then theirs). */
    private static AccountDetail register(CoreEnums.Gender gender) throws InterruptedException {
        return call(cb -> UserApi.register(gender, 27, 0f, 0f, cb, null));
    }

    /**
     * Logs in as the user and stores it as LoginActivity does on a switch of account (the local data cleared), then
     * loads what the main screen loads: the question bank, the reply alert and the app config.
     */
    private static UserProfile actAs(AccountDetail account) throws InterruptedException {
        AccountInfo info = call(cb -> UserApi.login(account.id, account.password, cb, null));
        CacheCleaner.clearDatabases(RuntimeEnvironment.getApplication());
        ProfileStore.getInstance().reset();
        ProfileStore.getInstance().setUserId(account.id);
        ProfileStore.getInstance().setPassword(account.password);
        ProfileStore.getInstance().setProfile(info.Member);
        MessageManager.getInstance().init();
        QuestionBank bank = call(cb -> ChatServerApi.requestUpdateQuestions(QuestionStore.getLatestVersion(), cb, null));
        QuestionStore.insertQuestion(bank.Version, JsonHelper.toJson(bank));
        ProfileStore.getInstance().setAlertInfo(call((Callback<AlertConfig> cb) -> ChatServerApi.getReplyAlertInfo(cb, null)));
        ProfileStore.getInstance().setAppConfig(call((Callback<MessageSettings> cb) -> ClientConfigApi.fetchConfig(cb, null)));
        return info.Member;
    }

    /** Sends a message as the given user (only the server layer: the other side of the chat). */
    private static MessageRef send(AccountDetail from, long toUserId, String text) throws InterruptedException {
        return call(cb -> ChatServerApi.sendMessage(toUserId, text, CoreEnums.MessageContentType.Txt, cb, null));
    }

    /** What one round of CeApplication's message poll does: the received messages after the newest one go to MessageManager. */
    private static void poll() throws InterruptedException {
        List<DisplayMessage> received = call(cb -> ChatServerApi.getReceivedMessages(MessageManager.getInstance().getMaxMessageId(), cb, null));
        MessageManager.getInstance().addMessages(received);
        long newest = received.isEmpty() ? 0 : received.get(received.size() - 1).MessageId;
        TestApp.waitFor(() -> MessageManager.getInstance().getMaxMessageId() >= newest);
    }

    /** The chat with the user, opened as the messages list opens it (AppIntents.createChatIntent). */
    private static ChatActivity openChat(long userId) throws InterruptedException {
        UserProfile other = call(cb -> UserApi.getUserFile(userId, cb, null));
        Intent intent = CeApplication.getInstance().getAppConfig().createChatIntent(RuntimeEnvironment.getApplication(), other);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestApp.waitFor(() -> list(chat).getAdapter() != null);
        return chat;
    }

    private static RecyclerView list(Activity chat) {
        return (RecyclerView) chat.findViewById(ResourceIds.id.ce_activity_chat_v2_message_list_recycle_view);
    }

    /** The texts the view shows (itself and its descendants), laid out first. */
    private static List<String> texts(View view) {
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
