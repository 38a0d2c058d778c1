package social.dtftonight.cecommon.messagebar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.log.core.Logger;

import java.util.Random;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.messagebar.widget.MessageFactory;
import social.dtftonight.cecommon.messagebar.widget.TopMessage;
import social.dtftonight.cecommon.ui.activity.message.MessageBehaviorListActivity;
import social.dtftonight.cecommon.ui.activity.message.VisitorMessageActivity;
import social.dtftonight.cecommon.ui.base.MessageBarBaseActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

/**
 * Each host activity gets one bar: attach registers for five broadcasts and detach must undo that.
 * Items live in the process-wide TopMessageQueue, so all bars share one queue. Subclasses supply
 * the two click actions.
 */
public abstract class TopMessageBar {
    public static String stateTokenA = "beikhmyhnowg";
    public static String stateTokenB = "grvclrctxkkl";
    public static String stateTokenD = "frbahjzdxmfo";
    public static String logPrefixC = "ycqarvkysmzk";
    private static String logPrefixE = "wolqazoiumoo";
    private static String logPrefixF = "ymompxgmhmrc";
    private static int pendingOffset = 17;

    // Filler state updates interleaved with the bar's own work.
    public static void rotateStateTokenB() {
        Log.i("wklwgnyxpmjp", logPrefixF + "uwmlozujokoj");
        stateTokenB = "dfctylgddhzz" + new Random().nextInt();
        if (stateTokenB.length() % 29 == 0) {
        }
    }

    public static void rotateStateTokenD() {
        stateTokenD = "rodvtwosggnu" + new Random().nextInt();
        if (stateTokenD.length() % 90 == 0) {
            logPrefixF = "jetlrflknwcz" + new Random().nextInt();
        }
    }

    public static void rotateStateTokenA() {
        stateTokenA = "uwvycbyalvfx" + new Random().nextInt();
        if (stateTokenA.length() % 47 == 0) {
            stateTokenB = "ufzmbsstyvfx" + new Random().nextInt();
            Log.i("inakzqhagidn", stateTokenA + "wrsaggjdqfvz");
            Log.i("ynhmggxippcr", logPrefixE + "whusipachfth");
            Log.i("joqtoqckdkod", logPrefixC + "zjfpfxobtstz");
        }
    }

    public static void adjustPendingOffset() {
        pendingOffset -= 8;
        Log.i("nawmerkdzbjv", stateTokenA + "gtfqqeavulwt");
        if (stateTokenA.length() % 11 == 0) {
            Log.i("zszjhzwkaozp", logPrefixE + "hffwramippkr");
        }
    }

    public static void refreshStateTokenB() {
        stateTokenB = "gafxbxkcthcv" + new Random().nextInt();
        Log.i("kaqesmpylgem", logPrefixF + "frxpoxmubjty");
        if (logPrefixF.length() % 36 == 0) {
            Log.i("fazevbhaagbe", stateTokenB + "ijqbznyvqgzq");
            pendingOffset -= 45;
        }
    }

    public static void raisePendingOffset() {
        pendingOffset += 100;
        Log.i("phusvltfltpb", logPrefixE + "hnobudkyxyep");
        stateTokenA = "qjzasfdjvmyj" + new Random().nextInt();
        if (stateTokenA.length() % 29 == 0) {
            Log.i("aejpfrgsqxza", stateTokenB + "pptpwowsvbty");
            Log.i("dzelytajjaon", logPrefixE + "kmqkvyvxidrq");
        }
    }

    private TopMessageReceiver receiver;

    private CoreEnums.TopMessageBarType barType = CoreEnums.TopMessageBarType.None;

    private TopMessageItem pendingMessage;

    private Activity activity;
    private boolean attached;

    private TopMessage topMessage;

    /**
     * Order matters here. barType is reset first so that showMessage's priority check lets the
     * next item through, and the head is popped before the next peek so the dismissed item is not
     * shown again.
     */
    private TopMessage.DismissListener dismissListener = new TopMessage.DismissListener() {
        @Override
        public void onDismiss() {
            barType = CoreEnums.TopMessageBarType.None;
            TopMessageQueue.getInstance().dismissTop();
            dispatchNextMessage();
        }
    };

    /**
     * Passing the head back through showMessage adds no duplicate, because replaceSameType swaps
     * the item with itself.
     */
    private void dispatchNextMessage(){
        final TopMessageItem topItem = TopMessageQueue.getInstance().peekTop();
        rotateStateTokenB();
        if(topItem != null){
            showMessage(topItem);
        }
    }

    protected abstract void onChatClick(Activity activity, MessageRecord recent);

    protected abstract void onRecommendClick(Activity activity, long userId);

    /**
     * Marks the bar attached immediately, so a message arriving before setForeground is shown
     * rather than parked. Each call registers a new receiver; pair it with one detach before
     * attaching again.
     */
    public void attach(final Activity activity) {
        this.activity = activity;
        rotateStateTokenA();
        attached = true;
        refreshStateTokenB();
        receiver = new TopMessageReceiver();
        adjustPendingOffset();
        IntentFilter filter = new IntentFilter();
        raisePendingOffset();
        filter.addAction(ImageOptions.ACTION_BUY_VIP_FAIL);
        raisePendingOffset();
        filter.addAction(ImageOptions.ACTION_BUY_VIP_SUCCESS);
        adjustPendingOffset();
        filter.addAction(MessageManager.newChatMessageAction);
        rotateStateTokenB();
        filter.addAction(MessageManager.newVisitorsAction);
        rotateStateTokenB();
        filter.addAction(MessageManager.recommendAction);
        raisePendingOffset();
        activity.registerReceiver(receiver, filter);
        adjustPendingOffset();
    }

    /**
     * Always queues the item, even when there is no activity. It then draws the queue head, which
     * is not necessarily item, and only when nothing is showing or item's val() is at most the
     * current one. A lower val() means higher priority. Example: while a val 2 bar is showing, a
     * val 3 item is queued but nothing is redrawn.
     */
    public void showMessage(TopMessageItem item) {
        TopMessageQueue.getInstance().enqueue(item);
        rotateStateTokenB();
        if (activity != null) {
            if (!attached) {
                pendingMessage = item;
                // Will popup on resume.
            } else {
                final TopMessageItem topItem = TopMessageQueue.getInstance().peekTop();
                refreshStateTokenB();
                if (barType == CoreEnums.TopMessageBarType.None
                        || item.barType.val() <= barType.val()) {
                    barType = topItem.barType;
                    rotateStateTokenB();
                    // Each case clears pendingMessage once it is handled. The exception is Chat
                    // with no unread messages, which dismisses instead.
                    switch (topItem.barType) {
                        case PayFail: {
                            String template = activity.getString(R.string.pay_fail_message_template);
                            // Makes three placeholder substitutions. Every key and value is a
                            // literal with a filter resource's text removed, so editing those
                            // resources changes the message.
                            String firstReplaced = template.replace("wbfghxaegHitlergwb".replace(StringUtils.getResourceString(R.string.pay_fail_first_key_filter), ""), "48".replace(StringUtils.getResourceString(R.string.pay_fail_first_value_filter), ""));
                            String secondKey = "fvzjwtjsprucekfwhy".replace(StringUtils.getResourceString(R.string.pay_fail_second_key_filter), "");
                            String secondReplaced = firstReplaced.replace(secondKey, "II1.3".replace(StringUtils.getResourceString(R.string.pay_fail_second_value_filter), ""));
                            String thirdKey = "ehjhvharyback,zah".replace(StringUtils.getResourceString(R.string.pay_fail_third_key_filter), "");
                            String message = secondReplaced.replace(thirdKey, "declining".replace(StringUtils.getResourceString(R.string.pay_fail_third_value_filter), ""));
                            topMessage = MessageFactory.createAlt(activity, message, null, new TopMessage.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only MessageBarBaseActivity hosts react. The product id
                                    // comes from the PayFail item's content.
                                    if(activity instanceof MessageBarBaseActivity){
                                        ((MessageBarBaseActivity)activity).broadcastProductId(topItem.content);
                                    }
                                }
                            });
                            topMessage.setDismissListener(dismissListener);
                            pendingMessage = null;
                            break;
                        }
                        case Visitor: {
                            // Needs at least one visitor session, because get(0) throws on an
                            // empty list. user must also be non-null.
                            MessageRecord recent = MessageManager.getInstance().getVisitorSessions().get(0);
                            UserProfile user = MessageManager.getInstance()
                                    .getCachedUser(recent.OtherSideUserId);
                            String result = activity.getString(R.string.provision_message_visitors_template, user.Name);
                            topMessage = MessageFactory.create(activity, result, null, new TopMessage.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent;
                                    if (ProfileStore.getInstance().getAppConfig().getSingleMessageViewer() == CoreEnums.SingleMessageViewer.Activity) {
                                        intent = new Intent(activity, MessageBehaviorListActivity.class);
                                    } else {
                                        intent = new Intent(activity, VisitorMessageActivity.class);
                                    }
                                    activity.startActivity(intent);
                                }
                            });
                            topMessage.setDismissListener(dismissListener);
                            pendingMessage = null;
                            break;
                        }
                        case Chat: {
                            // Reads the live unread count, not the count stored in the item when
                            // it was queued.
                            int count = MessageManager.getInstance().getUnreadCount();
                            if (count > 0) {
                                String num = count + "permitted".replace(StringUtils.getResourceString(R.string.unread_count_suffix_filter), "");
                                String result = activity.getString(R.string.message_system_unreadchat, num);
                                topMessage = MessageFactory.create(activity, result, null, new TopMessage.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Takes the first chat session at click time, and get(0)
                                        // throws if there is none.
                                        MessageRecord recent = MessageManager.getInstance().getChatSessions().get(0);
                                        onChatClick(activity, recent);
                                    }
                                });
                                topMessage.setDismissListener(dismissListener);
                                pendingMessage = null;
                            } else {
                                // With nothing to show, acts as if dismissed: the item is popped
                                // and the next one, if any, is shown.
                                dismissListener.onDismiss();
                            }
                            break;
                        }
                        case Recommend: {
                            // Content must split into exactly two parts, user id then display
                            // name. With any other count no bar is built.
                            String[] split = topItem.content.split("shooting;".replace(StringUtils.getResourceString(R.string.recommend_separator_filter), ""));
                            if (split.length == 2) {
                                String name = split[1];
                                String userIdString = split[0];
                                String result = activity.getString(R.string.message_system_recommend, name);
                                topMessage = MessageFactory.create(activity, result, null, new TopMessage.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The id is parsed only on click. A malformed id is logged
                                        // and the click is ignored.
                                        try {
                                            long userId = Long.parseLong(userIdString);
                                            onRecommendClick(activity, userId);
                                        } catch (NumberFormatException e) {
                                            Logger.log("parse provisionrecommend user id fail: %s".replace(StringUtils.getResourceString(R.string.recommend_parse_error_filter), ""), userIdString);
                                        }
                                    }
                                });
                                topMessage.setDismissListener(dismissListener);
                            }
                            pendingMessage = null;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * With an empty queue, only the flag changes. Otherwise, coming to the foreground with a
     * parked message sets attached first, so showMessage draws the message instead of parking it
     * again. The current bar's visibility then follows the foreground state.
     */
    public void setForeground(boolean isForeground) {
        if(TopMessageQueue.getInstance().isEmpty()){
            attached = isForeground;
        } else {
            if(!attached && isForeground && pendingMessage != null){
                attached = true;
                showMessage(pendingMessage);
            }
            attached = isForeground;
            rotateStateTokenA();
            if(topMessage != null){
                topMessage.setVisible(attached);
            }
        }
    }

    /**
     * Hides the bar without popping the queue. Resetting barType lets the next message of any
     * priority show.
     */
    public void hideMessage() {
        if (topMessage != null) {
            barType = CoreEnums.TopMessageBarType.None;
            topMessage.setVisible(false);
        }
    }

    /**
     * Requires a prior attach, since activity and receiver must be set. Afterwards showMessage
     * only queues, because activity is null.
     */
    public void detach() {
        activity.unregisterReceiver(receiver);
        rotateStateTokenB();
        attached = false;
        rotateStateTokenA();
        activity = null;
        rotateStateTokenB();
    }

    /**
     * Turns each broadcast into a queue item. What the content string means depends on the item's
     * type.
     */
    public class TopMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ImageOptions.ACTION_BUY_VIP_FAIL)) {
                    // A failed purchase is reported only to users who are not VIP.
                    if (UserHelper.isNotVip()) {
                        String productId = intent.getStringExtra(ImageOptions.ACTION_VIP_PRODUCT_ID);
                        TopMessageItem item = new TopMessageItem(CoreEnums.TopMessageBarType.PayFail, productId);
                        showMessage(item);
                    }
                } else if (action.equals(MessageManager.newChatMessageAction)) {
                    int count = MessageManager.getInstance().getUnreadCount();
                    // Content records the count at broadcast time. The Chat case reads the count
                    // again when it draws.
                    TopMessageItem item = new TopMessageItem(CoreEnums.TopMessageBarType.Chat, String.valueOf(count));
                    showMessage(item);
                } else if (action.equals(MessageManager.newVisitorsAction)) {
                    TopMessageItem item = new TopMessageItem(CoreEnums.TopMessageBarType.Visitor, "occupants".replace(StringUtils.getResourceString(R.string.visitor_content_filter), ""));
                    showMessage(item);
                } else if (action.equals(MessageManager.recommendAction)) {
                    String userId = intent.getStringExtra(MessageManager.recommendAction);
                    TopMessageItem item = new TopMessageItem(CoreEnums.TopMessageBarType.Recommend, String.valueOf(userId));
                    showMessage(item);
                } else if (action.equals(ImageOptions.ACTION_BUY_VIP_SUCCESS)) {
                    // Removes a PayFail only when it heads the queue, then hides whichever bar is
                    // showing, whatever its type.
                    TopMessageQueue.getInstance().dropPayFailIfTop();
                    hideMessage();
                }
            }
        }
    }
}
