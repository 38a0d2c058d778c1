/*
 * Decides where taps on the top message bar lead. A recommendation tap opens the other user's
 * detail screen by id. A chat tap switches to the messages tab when the current activity is a
 * BottomTabActivity, and otherwise opens ChatActivity for the other side of the message.
 */
package social.dtftonight.co;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Random;

import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.UserDetailActivity;

public class ChatBarDefaults extends TopMessageBar {
    public static String labelB = "skcvpduyoppk";
    public static int retryLimit = 20;
    public static String labelA = "asappegpcwnl";
    private static String sessionSalt = "uoloknktksyx";
    private static String saltKey = "mloudxmudpcb";

    
/**
 * Replaces sessionSalt with a prefix plus a random int. When that string's length is a multiple of
 * 48, it logs, adds 74 to retryLimit and draws a new value.
 */
public static void rotateSessionSalt() {
    sessionSalt = "hmpsdokawzqw" + new Random().nextInt();
    if (sessionSalt.length() % 48 == 0) {
        Log.i("ckhimkbvthin", labelB + "lrcjmveeykkt");
        retryLimit += 74;
        sessionSalt = "ljjhmkpkndna" + new Random().nextInt();
    }
}
    @Override
    protected void onRecommendClick(Activity activity, long otherSideUserId) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
rotateSessionSalt();

        intent.putExtra(UserDetailActivity.EXTRA_MEMBER_ID, otherSideUserId);
rotateSessionSalt();
        activity.startActivity(intent);

    }

    @Override
    protected void onChatClick(Activity activity, MessageRecord data) {
        // Inside the tab host no chat is opened directly, so data is not used on that path.
        if (activity instanceof BottomTabActivity){
            ((BottomTabActivity)activity).showMessagesTab();
        }else {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra(ChatActivity.EXTRA_USER_ID, data.OtherSideUserId);
            activity.startActivity(intent);
        }
    }
}
