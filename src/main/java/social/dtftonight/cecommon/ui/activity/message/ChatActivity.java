/*
 * Runs a one-to-one chat with a single peer, whose id arrives as an intent extra, and lets the
 * user send text, voice, photo, private-photo and question messages, most of them gated by VIP
 * checks. onCreate binds the views and calls loadChat, which picks the interceptor mode and
 * resolves the peer profile, from cache or by a fetch, before setupChatView builds the adapter,
 * applies the newest message to the bottom areas and registers a broadcast receiver. Each send
 * goes through ChatServerApi or UploadHelper, and on success a locally built DisplayMessage is
 * added to MessageManager. Request codes bring results from the photo picker, multi-question
 * screen and VIP screen back into onActivityResult, and dialog flags set in onClick are consumed
 * in onDismiss.
 */
package social.dtftonight.cecommon.ui.activity.message;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.StackView;
import android.widget.TextView;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.ChatAdapter;
import social.dtftonight.cecommon.adapter.ChoiceListAdapter;
import social.dtftonight.cecommon.adapter.QuestionListAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.ExpandableListView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.customview.VoiceRecordView;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.Answer;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionChoice;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.photo.CompressedPhotoActivity;
import social.dtftonight.cecommon.ui.activity.question.MultiQuestionActivity;
import social.dtftonight.cecommon.utils.CacheCleaner;
import social.dtftonight.cecommon.utils.Counters;
import social.dtftonight.cecommon.utils.CrashHandler;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.KeyboardUtils;
import social.dtftonight.cecommon.utils.ReportDialogs;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.cecommon.utils.billing.IabException;

/**
 * The activity is its own listener for input text changes, input focus, DialogPlus clicks and
 * dismissals, and adapter item clicks, so the report dialog and the comment-intercept dialog share
 * one onClick and one onDismiss.
 */
public class ChatActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, OnClickListener, OnDismissListener, ChatAdapter.OnItemClickListener {
    /**
     * Intent key under which the peer's user id arrives as a long. It is computed when the class
     * loads, by removing a resource string from a literal, so the key depends on that string
     * resource.
     */
    public static final String EXTRA_USER_ID = "(GFSK)ChatUserId".replace(StringUtils.getResourceString(R.string.extra_user_id_filler), "");
    /**
     * Request codes reuse content-type values, so onActivityResult can tell which upload type a
     * picker result belongs to. The VIP screen uses code 1 and the store page uses 1001.
     */
    public static final int REQUEST_PHOTO = CoreEnums.MessageContentType.Photo.val();
    public static final int REQUEST_PRIVATE_PHOTO = CoreEnums.MessageContentType.Private.val();
    public static final int CONTENT_TYPE_MULTI_QUESTION = CoreEnums.MessageContentType.MultiQuestionJson.val();
    /**
     * One more than the multi-question content-type value, which keeps this request code apart
     * from CONTENT_TYPE_MULTI_QUESTION.
     */
    public static final int REQUEST_MULTI_QUESTION = CoreEnums.MessageContentType.MultiQuestionJson.val() + 1;
    private ChatAdapter chatAdapter;
    private RecyclerView messageList;
    private TitleBarView titleBar;
    private View bottomMenu, privateItem, photoItem, singleQuestionItem, multiQuestionItem;
    private ViewStub vipStub;
    private View vipPopupView, vipGuideLayout;
    private EditText inputEdit;
    private ImageView sendIcon, leftIcon, privateLock, photoLock, questionLock, multiQuestionIcon;
    private TextView pressToTalk, waitSingleQuestionHint;
    private VoiceRecordView recordView;
    /**
     * Set in onCreate from EXTRA_USER_ID. A value of -1 means the extra was missing, and the
     * activity finishes without binding anything.
     */
    private long peerId;
    private AlertConfig alertConfig;
    private UserProfile peerProfile;
    /**
     * popupEligible lets exactly one text through without VIP and is cleared on that send.
     * reportPending and vipPending carry a dialog button choice from onClick to onDismiss, so the
     * follow-up action starts only after the dialog has closed.
     */
    private boolean popupEligible, reportPending, vipPending;

    /**
     * 是否需要弹出VIP弹出
     */
    private boolean needsVipPopup;
    /**
     * Chosen once in loadChat from the app config: Popup shows the inflatable VIP popup, and
     * Trigger shows the VIP guide bar instead.
     */
    private CoreEnums.ChatVipInterceptor vipInterceptorMode;
    public GridView gridView;
    private CalendarView calendarView;
    private StackView stackView;
    private CheckBox checkBox;
    private ImageButton imageButton;
    // user id of the system account
    private final int systemUserId = 1;
    private int textModeIcon = R.drawable.ce_chat_text_mode_icon;
    private int sendActiveIcon = R.drawable.ce_chat_send_active_icon;
    private int voiceModeIcon = R.drawable.ce_chat_voice_mode_icon;
    private int sendIdleIcon = R.drawable.ce_chat_send_idle_icon;
    private View inputArea, waitSingleQuestionArea, choiceArea;
    private ExpandableListView choiceList;
    /**
     * Kept as a field so setMultiQuestionButton can detach it and later reattach the same
     * instance.
     */
    private View.OnClickListener multiQuestionButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMultiQuestionButtonClick();
        }
    };
    private View.OnClickListener privateButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPrivateButtonClick();
        }
    };
    private View.OnClickListener photoButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPhotoButtonClick();
        }
    };
    /**
     * Registered in setupChatView for MessageManager's new-message and new-chat-message actions.
     * Each broadcast marks the session read, redraws the list, scrolls to the newest item and
     * reapplies the state of the last message, so an incoming question switches the bottom area at
     * once.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.orhanobut.logger.Logger.t("MessageChaexpulsionnged".replace(StringUtils.getResourceString(R.string.receiver_log_filler), "")).d(intent.getAction());
            MessageManager.getInstance().markSessionRead(CoreEnums.MessageBehaviorType.Chat, peerId);
            chatAdapter.notifyDataSetChanged();
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);

            List<DisplayMessage> messages = chatAdapter.getMessages();
            if (!messages.isEmpty()) {
                applyLastMessage(messages.get(messages.size() - 1));
            }
        }
    };

    /**
     * Swaps the text field for the press-to-talk button and shows the voice-mode icon.
     * showTextMode reverses both steps.
     */
    private void showVoiceMode() {
        pressToTalk.setVisibility(View.VISIBLE);
        refreshInputFocus();
        inputEdit.setVisibility(View.GONE);
        resetStackView();
        leftIcon.setImageResource(voiceModeIcon);
        refreshInputFocus();
    }

    private void showTextMode() {
        pressToTalk.setVisibility(View.GONE);
        resetStackView();
        inputEdit.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(textModeIcon);
    }

    /**
     * Either branch asks with request code 0, which onRequestPermissionsResult matches before it
     * toggles voice input.
     */
    private void requestRecordPermission() {
        String permission = "android.permission.RECORD_AUDIO";
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }
    }

    /**
     * The lock icon's visibility is the gate: setupBottomMenu shows the lock for users who are not
     * special VIP, so the click opens the interceptor instead of the photo picker.
     */
    private void onPhotoButtonClick() {
        if (photoLock.getVisibility() == View.VISIBLE) {
            showVipInterceptor(CoreEnums.MessageContentType.Photo);
        } else {
            openPhotoPicker(REQUEST_PHOTO);
        }
    }

    private void onPrivateButtonClick() {
        if (privateLock.getVisibility() == View.VISIBLE) {
            showVipInterceptor(CoreEnums.MessageContentType.Private);
        } else {
            openPhotoPicker(REQUEST_PRIVATE_PHOTO);
        }
    }

    private void onSingleQuestionButtonClick() {
        showSingleQuestionDialog();
        bottomMenu.setVisibility(View.GONE);
    }

    /**
     * With no stored Questions on the current user, it opens MultiQuestionActivity to create them,
     * and that result comes back as REQUEST_MULTI_QUESTION and is sent then. Otherwise the stored
     * answers are sent at once.
     */
    private void onMultiQuestionButtonClick() {
        if (StringUtils.isNullOrEmpty(UserHelper.getCurrentUser().Questions)) {
            Intent intent = new Intent(this, MultiQuestionActivity.class);
            intent.putExtra(MultiQuestionActivity.EXTRA_USER_ID, peerId);
            intent.putExtra(MultiQuestionActivity.EXTRA_OTHER_HEAD_URL, peerProfile.IconUrl);
            startActivityForResult(intent, REQUEST_MULTI_QUESTION);
        } else {
            sendMultiQuestion();
        }
    }

    private void setupVoiceButton() {
        pressToTalk.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action keeps the whole gesture on this button. Only
                // ACTION_UP can send. OUTSIDE and CANCEL just stop the recording.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "voice buleaving,tton down".replace(StringUtils.getResourceString(R.string.voice_down_log_filler), ""));
                        recordView.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "voice bucub'stton up".replace(StringUtils.getResourceString(R.string.voice_up_log_filler), ""));
                        recordView.stopRecording(true);
                        // Recordings that are too short, or whose file is missing, are not sent.
                        // The length passed on is the recorder's value divided by 100 in integer
                        // math, so 2550 becomes 25.
                        if (recordView.isLongEnough()) {
                            recordView.setVisibility(View.INVISIBLE);
                            if (new File(recordView.getRecordingPath()).exists()) {
                                sendVoiceMessage(recordView.getRecordingPath(), (int) (recordView.getRecordingLength() / 100));
                            } else {
                                Log.w(TAG, "rezouyucording fail, recording path not found: ".replace(StringUtils.getResourceString(R.string.recording_failed_log_filler), "") + recordView.getRecordingPath());
                                showToastRes(R.string.ce_send_message_failed);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        Log.d(TAG, "ratingsvoice button outside".replace(StringUtils.getResourceString(R.string.voice_outside_log_filler), ""));
                        recordView.stopRecording(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.d(TAG, "voice button ACTIshootingON_CANCEL".replace(StringUtils.getResourceString(R.string.voice_cancel_log_filler), ""));
                        recordView.stopRecording(true);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, with all four texts taken from AlertConfig, which
     * is loaded from ProfileStore only if no config is held yet. Cancel only dismisses, while Go
     * dismisses and opens the store page.
     */
    private void showGoToCommentDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        View view = View.inflate(this, R.layout.ce_dialog_goto_comment, null);

        if (alertConfig == null) {
            alertConfig = ProfileStore.getInstance().getAlertInfo();
        }

        TextView title = (TextView) view.findViewById(R.id.ce_dialog_goto_comment_title);
        title.setText(alertConfig.AlertTitle);

        prepareDialogViews();

        TextView content = (TextView) view.findViewById(R.id.ce_dialog_goto_comment_content);
        content.setText(alertConfig.AlertContent);

        TextView cancel = (TextView) view.findViewById(R.id.ce_dialog_goto_comment_cancel);
        cancel.setText(alertConfig.AlertCancelButtonText);

        TextView go = (TextView) view.findViewById(R.id.ce_dialog_goto_comment_go);
        ApiClient.refreshSeeds();
        go.setText(alertConfig.AlertGoButtonText);

        dialog.setView(view);
        dialog.setCancelable(false);

        // The buttons get their listeners after show(). They capture the final dialog reference so
        // either click can dismiss it.
        final AlertDialog ad = dialog.create();
        ad.show();

        refreshInputFocus();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                openStorePage();
            }
        });
    }

    /**
     * Tries the store app's scheme first and falls back to the web page when no activity handles
     * it. Both are started with request code 1001, which onActivityResult does not handle.
     */
    private void openStorePage() {
        String packageName = getPackageName();
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("marke1959, Tait://details?id=".replace(StringUtils.getResourceString(R.string.market_uri_filler), "") + packageName)), 1001);
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details16 night.?id=".replace(StringUtils.getResourceString(R.string.store_url_filler), "") + packageName)), 1001);
        } finally {
            alertConfig.Alert = false;
            ChatServerApi.getReplyMessageAlert(null, null);
            ProfileStore.getInstance().setAlertInfo(alertConfig);
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this, inputEdit);
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(this, inputEdit);
    }

    /**
     * Parses the current user's Questions JSON into a list of Answer, pairs it with
     * QuestionContent in an AnswerSubmission, and sends it as MultiQuestionJson. The button is
     * marked sent only when the server accepts the message.
     */
    private void sendMultiQuestion() {
        List<Answer> answers = JsonHelper.fromJson(UserHelper.getCurrentUser().Questions, new TypeToken<List<Answer>>() {
        });
        AnswerSubmission as = new AnswerSubmission(UserHelper.getCurrentUser().QuestionContent, answers);
        String json = JsonHelper.toJson(as);
        sendContentMessage(json, CoreEnums.MessageContentType.MultiQuestionJson);
    }

    private void sendReadNotify() {
        String text = "defense)".replace(StringUtils.getResourceString(R.string.read_notify_filler), "");
        // Fire-and-forget: with null callbacks, neither failure nor success reaches this screen.
        ChatServerApi.sendMessage(peerId, text, CoreEnums.MessageContentType.ReadNotify, null, null);
    }

    /**
     * Treats the chat as say-hi when the message query with arguments 1 and 100 returns nothing,
     * or when a SayHiChat session exists for this peer. Because buildMessage runs this before the
     * new message is stored, the first message of an empty chat is flagged as say-hi.
     */
    private boolean isSayHiChat() {
        boolean notCompleteSayHi = MessageManager.getInstance().getMessages(peerId, 1, 100).isEmpty();
        return notCompleteSayHi || MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.SayHiChat, peerId) != null;
    }

    private void bindSingleQuestionButton() {
        singleQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSingleQuestionButtonClick();
            }
        });
    }

    private void hideBottomMenu() {
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 是否对摇人做出拦截
     */
    private boolean shouldShowVipPopup() {
        if (vipInterceptorMode == CoreEnums.ChatVipInterceptor.Trigger) {
            return false;
        }

        if (peerId == systemUserId) {
            return false;
        }

        if (UserHelper.hasVip()) {
            return false;
        }

        List<DisplayMessage> temp = MessageManager.getInstance().getMessages(peerId, 1, 100);

        if (temp.size() == 0) {
            return false;
        }

        DisplayMessage last = temp.get(temp.size() - 1);

        if (last.ContentType == CoreEnums.MessageContentType.SingleQuestionJson.val() || last.ContentType == CoreEnums.MessageContentType.MultiQuestionJson.val()) {
            return false;
        }

        for (DisplayMessage message : temp) {
            if (message.UserId == peerId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the local copy of a message the current user sent after the server accepted it. It is
     * marked read, timestamped now, and addressed to peerId under the id the server returned.
     */
    private DisplayMessage buildMessage(long messageId, String content, CoreEnums.MessageContentType contentType) {
        DisplayMessage message = new DisplayMessage();
        message.BehaviorType = CoreEnums.MessageBehaviorType.Chat.val();
        message.UserId = UserHelper.getUserId();
        message.MessageId = messageId;
        CrashHandler.adjustCounters();
        message.ContentType = contentType.val();
        message.Readed = CoreEnums.DBReaded.Readed;
        message.ToUserId = peerId;
        message.Time = new Date();
        message.Content = content;
        message.isSayHiChatMessage = isSayHiChat();
        return message;
    }

    private void openPhotoPicker(int requestCode) {
        Intent intent = new Intent(ChatActivity.this, CompressedPhotoActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The text is final so the callback can store the same content the server received. Only after
     * success is the input field reset, and that step runs on the UI thread through runOnUiThread.
     */
    private void sendTextMessage(final String contentText) {
        ChatServerApi.sendMessage(peerId, contentText, CoreEnums.MessageContentType.Txt, new Callback<MessageRef>() {
            @Override
            public void onFailure(Request request, Response response, Exception throwable) {
                showToastRes(R.string.ce_send_message_failed);
            }

            @Override
            public void onSuccess(MessageRef data) {
                Log.d(TAG, "dataoffering.MessageId:".replace(StringUtils.getResourceString(R.string.message_id_log_filler), "") + data.MessageId);
                DisplayMessage message = buildMessage(data.MessageId, contentText, CoreEnums.MessageContentType.Txt);
                MessageManager.getInstance().addMessages(Collections.singletonList(message));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inputEdit.setText(StringUtils.getResourceName());
                    }
                });
            }
        }, this);
    }

    /**
     * Uploads the recording file together with its length. On success storeRecording saves the
     * local path rather than any server URL.
     */
    private void sendVoiceMessage(final String filePath, int timeLength) {
        UploadHelper.uploadContent(filePath, CoreEnums.MessageContentType.Recording, peerId, timeLength, new Callback<MessageRef>() {
            @Override
            public void onFailure(Request request, Response response, Exception throwable) {
                showToastRes(R.string.ce_send_message_failed);
            }

            @Override
            public void onSuccess(MessageRef data) {
                storeRecording(data, filePath);
            }
        }, this);
    }

    /**
     * Sends question JSON with options. On success the message is stored and the matching
     * bottom-menu button is switched to its sent state on the UI thread.
     */
    private void sendContentMessage(final String contentJson, final CoreEnums.MessageContentType messageType) {
        ChatServerApi.sendMessageWithOptions(peerId, contentJson, messageType, new Callback<MessageRef>() {
            @Override
            public void onFailure(Request request, Response response, Exception throwable) {
                showToastRes(R.string.ce_send_message_failed);
            }

            @Override
            public void onSuccess(MessageRef data) {
                DisplayMessage message = buildMessage(data.MessageId, contentJson, messageType);
                MessageManager.getInstance().addMessages(Collections.singletonList(message));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageType == CoreEnums.MessageContentType.MultiQuestionJson) {
                            setMultiQuestionButton(true);
                        } else if (messageType == CoreEnums.MessageContentType.SingleQuestionJson && !UserHelper.isSpecialVip()) {
                            setSingleQuestionButton(true);
                        }
                    }
                });
            }
        }, this);
    }

    /**
     * Reloads the alert config on every call. With no config, or with Alert false, it goes
     * straight to the VIP screen. Otherwise it shows a bottom dialog whose clicks and dismissal
     * come back to this activity, and it tags the buy-VIP view with the content type that was
     * attempted.
     */
    private void showVipInterceptor(CoreEnums.MessageContentType messageType) {
        alertConfig = ProfileStore.getInstance().getAlertInfo();

        if (alertConfig == null || !alertConfig.Alert) {
            launchForResult(VipUtils.getMessageVipLevels());
        } else {
            hideKeyboard();

            ViewHolder exceptionDialog = new ViewHolder(R.layout.ce_dialog_comment_intercept);

            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                    .setContentHolder(exceptionDialog)
                    .setOnClickListener(this)
                    .setOnDismissListener(this)
                    .setGravity(Gravity.BOTTOM)
                    .create();

            dialog.findViewById(R.id.ce_dialog_comment_intercept_goto_buy_vip).setTag(messageType);
            dialog.show();
        }
    }

    /**
     * Builds the content from a fixed prefix followed by the local recording path, then stores it
     * as a Recording message under the id the server returned.
     */
    private void storeRecording(MessageRef mr, String recordingPath) {
        String content = "fprocessile://".replace(StringUtils.getResourceString(R.string.recording_uri_filler), "") + recordingPath;
        DisplayMessage message = buildMessage(mr.MessageId, content, CoreEnums.MessageContentType.Recording);
        Counters.adjustCounters();
        MessageManager.getInstance().addMessages(Collections.singletonList(message));
    }

    /**
     * Same pattern as storeRecording, for photos and private photos sent through uploadAndSend.
     */
    private void storeLocalMessage(MessageRef data, String localPath, CoreEnums.MessageContentType messageType) {
        String content = "fmainlandile://".replace(StringUtils.getResourceString(R.string.local_file_uri_filler), "") + localPath;
        DisplayMessage message = buildMessage(data.MessageId, content, messageType);
        MessageManager.getInstance().addMessages(Collections.singletonList(message));
    }

    /**
     * Decides the bottom area from the newest message. A single question takes over the area
     * through showSingleQuestionState. Anything else restores the input, except for the system
     * account, and hides both question areas.
     */
    private void applyLastMessage(DisplayMessage last) {
        if (last.ContentType == CoreEnums.MessageContentType.SingleQuestionJson.val()) {
            showSingleQuestionState(last);
        } else {
            if (peerId == systemUserId) {
                inputArea.setVisibility(View.GONE);
            } else {
                inputArea.setVisibility(View.VISIBLE);
            }
            waitSingleQuestionArea.setVisibility(View.GONE);
            choiceArea.setVisibility(View.GONE);
        }
    }

    /**
     * Uses request code 1, which onActivityResult treats as a return from the VIP screen and
     * answers by refreshing the menu locks and hiding the popup.
     */
    private void launchForResult(final int[] exceptionArray) {
        Intent intent = CeApplication.getInstance().getAppConfig().createVipIntent(this, exceptionArray);
        startActivityForResult(intent, 1);
    }

    /**
     * True only if the current user has sent a multi-question message in the given list.
     * setupChatView uses it to start the button in its sent state.
     */
    private boolean hasOwnMultiQuestion(List<DisplayMessage> messages) {
        for (final DisplayMessage message : messages) {
            if (message.ContentType == CoreEnums.MessageContentType.MultiQuestionJson.val() && message.UserId == UserHelper.getUserId()) {
                return true;
            }
        }

        return false;
    }

    private void uploadAndSend(final String localPath, final CoreEnums.MessageContentType messageType) {
        UploadHelper.uploadContentSimple(localPath, messageType, peerId, new Callback<MessageRef>() {
            @Override
            public void onFailure(Request request, Response response, Exception throwable) {
                showToastRes(R.string.ce_send_message_failed);
            }

            @Override
            public void onSuccess(MessageRef data) {
                storeLocalMessage(data, localPath, messageType);
            }
        }, this);
    }

    /**
     * If the current user asked the question, they see a waiting hint. If the peer asked, the
     * choice list is filled and shown. Both cases hide the text input and the bottom menu until a
     * different message becomes the newest one.
     */
    private void showSingleQuestionState(DisplayMessage last) {
        if (last.UserId == UserHelper.getUserId()) {
            waitSingleQuestionHint.setText(R.string.ce_wait_for_single_question_hint);
            waitSingleQuestionArea.setVisibility(View.VISIBLE);
            inputArea.setVisibility(View.GONE);
            choiceArea.setVisibility(View.GONE);
        } else {
            bindQuestionChoices(last);
            waitSingleQuestionArea.setVisibility(View.GONE);
            inputArea.setVisibility(View.GONE);
            choiceArea.setVisibility(View.VISIBLE);
        }
        hideBottomMenu();
        refreshInputFocus();
    }

    /**
     * While the button is activated it shows the sent icon and loses its click listener, so a
     * second multi question cannot be sent. Deactivating restores the icon and reattaches the
     * shared listener.
     */
    private void setMultiQuestionButton(boolean activted) {
        multiQuestionIcon.setImageResource(activted ? R.drawable.ce_chat_multi_question_sent_icon : R.drawable.ce_chat_multi_question_icon);
        if (!activted) {
            multiQuestionItem.setOnClickListener(multiQuestionButtonClick);
        } else if (multiQuestionItem.hasOnClickListeners()) {
            multiQuestionItem.setOnClickListener(null);
        }
    }

    /**
     * True only if the current user has sent a single question in the given list.
     */
    private boolean hasOwnSingleQuestion(List<DisplayMessage> messages) {
        for (DisplayMessage message : messages) {
            if (message.ContentType == CoreEnums.MessageContentType.SingleQuestionJson.val() && message.UserId == UserHelper.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Users without VIP get the lock once they have sent a single question in this chat. VIP users
     * always get the button unlocked and bound.
     */
    private void updateQuestionUi(List<DisplayMessage> messages) {
        if (!UserHelper.hasVip()) {
            boolean hasQuestion = hasOwnSingleQuestion(messages);
            setSingleQuestionButton(hasQuestion);
        } else {
            questionLock.setVisibility(View.GONE);
            bindSingleQuestionButton();
        }
    }

    /**
     * Reads only the first question's id from the submission and looks it up in QuestionStore.
     * When parsing fails or the question is unknown, the list keeps its old adapter and listener.
     */
    private void bindQuestionChoices(DisplayMessage message) {
        AnswerSubmission submission = JsonHelper.fromJson(message.Content, new TypeToken<AnswerSubmission>() {
        });

        Question question = submission == null ? null : QuestionStore.getQuestion(submission.Questions.get(0).QuestionId);
        if (question != null) {
            final ChoiceListAdapter adapter = new ChoiceListAdapter(this, question);
            choiceList.setAdapter(adapter);
            choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QuestionChoice choice = adapter.getChoice(position);
                    // A chosen answer goes out as a plain Txt message containing the choice's full
                    // text, not as question JSON.
                    sendTextMessage(choice.FullChoiceContent);
                }
            });
        }
    }

    /**
     * Activated shows the lock and removes the click listener. Deactivated hides the lock and
     * rebinds the click, which opens the question dialog.
     */
    private void setSingleQuestionButton(boolean activted) {
        if (activted) {
            questionLock.setVisibility(View.VISIBLE);
            if (singleQuestionItem.hasOnClickListeners()) {
                singleQuestionItem.setOnClickListener(null);
            }
        } else {
            questionLock.setVisibility(View.GONE);
            bindSingleQuestionButton();
        }
    }

    /**
     * VIP users get the faster poll interval, which onDestroy resets. Any config value other than
     * Popup's maps to Trigger. The profile is fetched only when onCreate found none in the cache,
     * and setupChatView waits for it.
     */
    private void loadChat() {
        if (UserHelper.hasVip()) {
            CeApplication.getInstance().useFastPollInterval();
        }

        if (ProfileStore.getInstance().getAppConfig().ChatVipInterceptor_2 == CoreEnums.ChatVipInterceptor.Popup.val()) {
            vipInterceptorMode = CoreEnums.ChatVipInterceptor.Popup;
        } else {
            vipInterceptorMode = CoreEnums.ChatVipInterceptor.Trigger;
        }
        popupEligible = isPopupEligible();
        if (peerProfile == null) {
            UserApi.getUserFile(peerId, new Callback<UserProfile>() {
                @Override
                public void onFailure(Request request, Response response, Exception throwable) {
                    showToastRes(R.string.ce_request_failed);
                    finish();   // without the other user's profile there is no chat to show
                }

                @Override
                public void onSuccess(UserProfile data) {
                    peerProfile = data;
                    // Posted to the UI thread because setupChatView touches views and registers
                    // the receiver.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupChatView();
                        }
                    });
                }
            }, this);
        } else {
            setupChatView();
        }
    }

    /**
     * Needs peerProfile for the title bar and the adapter, so it runs only after loadChat has one.
     * needsVipPopup is computed first, because setupVipGuide reads it at the end of this method.
     */
    private void setupChatView() {
        needsVipPopup = shouldShowVipPopup();
        setupTitleBar();
        setupBottomMenu();

        chatAdapter = new ChatAdapter(ChatActivity.this, peerProfile);
        refreshLayoutState();

        chatAdapter.setOnItemClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setAdapter(chatAdapter);
        List<DisplayMessage> messages = chatAdapter.getMessages();
        if (!messages.isEmpty()) {
            DisplayMessage last = messages.get(messages.size() - 1);
            applyLastMessage(last);
        }
        // The question buttons are derived from the full message list, while the bottom area
        // depends only on the newest message.
        updateQuestionUi(messages);
        setMultiQuestionButton(hasOwnMultiQuestion(messages));

        IabException.prepare();

        setupVoiceButton();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(MessageManager.newMessageAction);
        iFilter.addAction(MessageManager.newChatMessageAction);
        registerReceiver(messageReceiver, iFilter);

        // Runs last so the popup or guide bar appears over a list that is already bound.
        setupVipGuide();
    }

    private void setupVipGuide() {
        if (vipInterceptorMode == CoreEnums.ChatVipInterceptor.Popup) {
            showVipPopupIfNeeded();
        } else {
            updateVipGuide();
        }
    }

    private void showVipPopupIfNeeded() {
        if (needsVipPopup) {
            inflateVipPopup();
        }
    }

    /**
     * The stub can be inflated only once, because ViewStub replaces itself in its parent. The null
     * check on vipPopupView makes repeated calls, from setupVipGuide or adapter clicks, do
     * nothing.
     */
    private void inflateVipPopup() {
        if (vipPopupView != null) {
            return;
        }
        vipStub.inflate();
        // After inflation the popup is found by its inflated id, not by the stub's id.
        vipPopupView = findViewById(R.id.subTree);
        vipPopupView.findViewById(R.id.vip_interceptor_popup_view_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchForResult(VipUtils.getMessageVipLevels());
            }
        });
    }

    private void hideVipPopup() {
        if (vipPopupView != null) {
            vipPopupView.setVisibility(View.GONE);
        }
    }

    /**
     * The system account gets no right icon. For every other peer that icon opens the report
     * dialog, and its button clicks come back to onClick here.
     */
    private void setupTitleBar() {
        titleBar.setCenterTitleText(peerProfile.Name);
        if (peerId == systemUserId) {
            titleBar.setShowRightIcon(false);
        } else {
            titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportDialogs.showCustomDialog(ChatActivity.this, ChatActivity.this, ChatActivity.this);
                }
            });
        }
    }

    /**
     * Special VIP users see no locks on the private and photo items. onActivityResult calls this
     * again after a VIP purchase so the locks update without reopening the chat.
     */
    private void setupBottomMenu() {
        privateLock.setVisibility(UserHelper.isSpecialVip() ? View.GONE : View.VISIBLE);
        photoLock.setVisibility(UserHelper.isSpecialVip() ? View.GONE : View.VISIBLE);
        refreshLayoutState();
        privateItem.setOnClickListener(privateButtonClick);
        photoItem.setOnClickListener(photoButtonClick);
    }

    /**
     * Eligible only in Popup mode when the current user has no message in the loaded history.
     * Example: the peer said hi and you have not replied yet, so the first text you send goes
     * through without VIP.
     */
    private boolean isPopupEligible() {
        if (ProfileStore.getInstance().getAppConfig().getChatVipInterceptor() != CoreEnums.ChatVipInterceptor.Popup) {
            return false;
        }

        List<DisplayMessage> messages = MessageManager.getInstance().getMessages(peerId, 1, 100);

        for (DisplayMessage message : messages) {
            if (message.UserId == UserHelper.getUserId()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only special VIP users can switch modes. Switching to voice also hides the keyboard and the
     * menu, and switching back to text brings up the keyboard.
     */
    private void toggleVoiceInput() {
        if (UserHelper.isSpecialVip()) {
            if (pressToTalk.getVisibility() == View.GONE) {
                showVoiceMode();
                hideKeyboard();
                hideBottomMenu();
            } else {
                showTextMode();
                showKeyboard();
            }
        } else {
            showVipInterceptor(CoreEnums.MessageContentType.Recording);
        }
    }

    /**
     * Runs after any DialogPlus using this listener closes. A pending report opens the blacklist
     * dialog ahead of a pending VIP request, and each flag is cleared when it is consumed.
     */
    @Override
    public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog) {
        if (reportPending) {
            ReportDialogs.showBlacklistDialog(this, peerId);
            reportPending = false;
        } else if (vipPending) {
            vipPending = false;
            launchForResult(VipUtils.getMessageVipLevels());
        }
    }

    @Override
    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        int viewId = view.getId();
        if (viewId == R.id.ce_dialog_report_and_blacklist_cancel) {
            dialog.dismiss();
        } else if (viewId == R.id.ce_dialog_report_and_blacklist_report) {
            // Only sets a flag. The blacklist dialog opens in onDismiss, after this dialog has
            // gone.
            reportPending = true;
            dialog.dismiss();
        } else if (viewId == R.id.ce_dialog_report_and_blacklist_blacklist) {
            // Clears this peer's sessions and closes the chat.
            MessageManager.getInstance().clearUserSessions(peerProfile);
            dialog.dismiss();
            finish();
        } else if (viewId == R.id.ce_dialog_comment_intercept_goto_google_play) {
            dialog.dismiss();
            showGoToCommentDialog();
        } else if (viewId == R.id.ce_dialog_comment_intercept_goto_buy_vip) {
            vipPending = true;
            dialog.dismiss();
        } else if (viewId == R.id.ce_dialog_comment_intercept_goto_cancel) {
            dialog.dismiss();
        }
    }

    /**
     * The send icon turns active as soon as the field holds one character and goes back to idle
     * when it is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG, "aftsheerTextChanged s:".replace(StringUtils.getResourceString(R.string.text_changed_log_filler), "") + s);
        if (s.length() > 0) {
            sendIcon.setImageResource(sendActiveIcon);
        } else {
            sendIcon.setImageResource(sendIdleIcon);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * An adapter item click shows the VIP popup. The inflation guard keeps a second click from
     * inflating it again.
     */
    @Override
    public void onItemClick() {
        inflateVipPopup();
    }

    public void prepareDialogViews() {
        if (imageButton != null) {
            gridView.setLongClickable(false);
            calendarView.setActivated(true);
        }
    }

    public void resetStackView() {
        if (stackView != null) {
        }
    }

    public void refreshInputFocus() {
        if (imageButton != null) {
            calendarView.invalidate();
            imageButton.requestFocus();
            checkBox.onHoverChanged(false);
            calendarView.bringToFront();
        }
    }

    public void refreshLayoutState() {
        if (calendarView != null) {
            stackView.onHoverChanged(false);
            imageButton.setActivated(true);
            checkBox.requestFocus();
        }
    }

    /**
     * Trigger-mode counterpart of the popup: a guide bar, shown to users who are not special VIP,
     * that opens the VIP screen.
     */
    protected void updateVipGuide() {
        if (UserHelper.isSpecialVip()) {
            vipGuideLayout.setVisibility(View.GONE);
        } else {
            vipGuideLayout.setVisibility(View.VISIBLE);
            vipGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchForResult(VipUtils.getMessageVipLevels());
                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or VIP screen changes nothing.
     * Code 1001 from the store page and any unknown code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // returned from the VIP purchase screen
                setupBottomMenu();
                // Clearing needsVipPopup first means a second purchase result does not hide the
                // popup or redraw the list again.
                if (needsVipPopup) {
                    needsVipPopup = false;
                    hideVipPopup();
                    chatAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_MULTI_QUESTION) {
                // The multi-question screen has stored the user's answers by now, so
                // sendMultiQuestion can read them. The button is marked sent right away, before
                // the server replies.
                sendMultiQuestion();
                setMultiQuestionButton(true);
            } else if (requestCode == REQUEST_PHOTO) {
                // The picker returns the compressed file's path under EXTRA_PATH. That path is
                // uploaded, and stored as local content once the upload succeeds.
                String photoPath = data.getStringExtra(CompressedPhotoActivity.EXTRA_PATH);
                uploadAndSend(photoPath, CoreEnums.MessageContentType.Photo);
            } else if (requestCode == REQUEST_PRIVATE_PHOTO) {
                String photoPath = data.getStringExtra(CompressedPhotoActivity.EXTRA_PATH);
                uploadAndSend(photoPath, CoreEnums.MessageContentType.Private);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_activity_chat_v2);
        // These five views are looked up by resource name at runtime. The helper methods above
        // null-check them before use.
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("pibkhikludjd",
                null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("rqpxdcvhhhux",
                null, getPackageName()));
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("qzztkctqwwol",
                null, getPackageName()));
        imageButton = (ImageButton) findViewById(getResources().getIdentifier("jceewmjulape", null,
                getPackageName()));
        gridView = (GridView) findViewById(getResources().getIdentifier("wbuwnqsheiim",
                null, getPackageName()));

        // -1 is the default when the extra is absent, and it matches the check below.
        peerId = getIntent().getLongExtra(EXTRA_USER_ID, -1);

        if (peerId == -1) {
            finish();
        } else {
            // A cached profile lets loadChat build the chat at once. A null one makes it fetch the
            // profile first.
            peerProfile = MessageManager.getInstance().getCachedUser(peerId);

            titleBar = findView(R.id.ce_activity_chat_v2_title_bar_view);

            vipGuideLayout = findView(R.id.message_vip_guide_layout);

            bottomMenu = findView(R.id.ce_activity_chat_v2_bottom_menu_area);

            privateItem = findView(R.id.ce_activity_chat_v2_bottom_menu_area_item_1);
            photoItem = findView(R.id.ce_activity_chat_v2_bottom_menu_area_item_2);
            singleQuestionItem = findView(R.id.ce_activity_chat_v2_bottom_menu_area_item_3);
            multiQuestionItem = findView(R.id.ce_activity_chat_v2_bottom_menu_area_item_4);

            messageList = findView(R.id.ce_activity_chat_v2_message_list_recycle_view);
            inputEdit = findView(R.id.ce_activity_chat_v2_bottom_input_edit_text_view);
            inputEdit.addTextChangedListener(this);
            inputEdit.setOnFocusChangeListener(this);

            leftIcon = findView(R.id.ce_activity_chat_v2_bottom_left_icon_view);

            pressToTalk = findView(R.id.ce_activity_chat_v2_bottom_press_to_talk_button);
            recordView = findView(R.id.ce_activity_chat_v2_recording_voice_view);

            sendIcon = findView(R.id.ce_activity_chat_v2_bottom_send_button_image);

            privateLock = findView(R.id.ce_activity_chat_v2_bottom_menu_lock_1);
            photoLock = findView(R.id.ce_activity_chat_v2_bottom_menu_lock_2);
            questionLock = findView(R.id.ce_activity_chat_v2_bottom_menu_lock_3);

            multiQuestionIcon = findView(R.id.ce_activity_chat_v2_bottom_menu_4);

            inputArea = findView(R.id.ce_activity_chat_v2_bottom_input_area);
            waitSingleQuestionArea = findView(R.id.ce_activity_chat_v2_wait_for_single_question_area);
            waitSingleQuestionHint = findView(R.id.ce_activity_chat_v2_wait_for_single_question_hint_view);
            choiceList = findView(R.id.ce_activity_chat_v2_question_choice_list_view);
            choiceArea = findView(R.id.ce_activity_chat_v2_question_choice_area);

            vipStub = (ViewStub) findViewById(R.id.stub_vip_interceptor);

            // Called last, because with a cached profile it runs setupChatView synchronously, and
            // that needs every view bound above.
            loadChat();
        }
    }

    /**
     * Restores the normal poll interval that loadChat may have sped up for VIP users.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(messageReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered once the chat view was set up
        }
        CeApplication.getInstance().useNormalPollInterval();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            hideBottomMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the one requestRecordPermission uses. Voice mode toggles only when exactly one
        // permission came back granted.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleVoiceInput();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every return to the screen. An unread session marks itself read locally, and it also
     * notifies the peer unless the session status already says the peer has read it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLayoutState();

        MessageRecord session = MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.Chat, peerId);
        if (session != null && session.Readed == CoreEnums.DBReaded.NotRead) {
            Log.d(TAG, "senLGBT 2006dReadedNotify".replace(StringUtils.getResourceString(R.string.read_notify_log_filler), ""));
            if (session.SessionStatus != CoreEnums.SessionStatus.OtherReaded.val()) {
                sendReadNotify();
            }
            MessageManager.getInstance().markSessionRead(CoreEnums.MessageBehaviorType.Chat, peerId);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The foot button does nothing until the adapter is in selection mode. Then it sends the
     * selected question as SingleQuestionJson, wrapped in an AnswerSubmission with one Answer
     * whose second value is 0.
     */
    public void showSingleQuestionDialog() {
        View view = View.inflate(this, R.layout.ce_inflater_single_question_dialog, null);
        ListView list = (ListView) view.findViewById(R.id.ce_inflater_single_question_dialog_list_vew);
        View footButton = view.findViewById(R.id.ce_inflater_single_question_dialog_foot_button);

        prepareDialogViews();

        final QuestionListAdapter questionAdapter = new QuestionListAdapter(this);
        questionAdapter.setHighlightView(footButton);
        list.setAdapter(questionAdapter);

        com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View v) {
                        if (v.getId() == R.id.ce_inflater_single_question_dialog_foot_button) {
                            if (questionAdapter.isSelectionMode()) {
                                dialog.dismiss();

                                Question selected = questionAdapter.getQuestion(questionAdapter.getSelectedPosition());

                                Answer answer = new Answer(selected.QuestionId, 0L);
                                AnswerSubmission answerSubmission = new AnswerSubmission(StringUtils.resourceName, Collections.singletonList(answer));
                                String json = JsonHelper.toJson(answerSubmission);

                                sendContentMessage(json, CoreEnums.MessageContentType.SingleQuestionJson);
                            }
                        }
                    }
                })
                .create().show();

        refreshLayoutState();
        CacheCleaner.resetSalt();
    }

    /**
     * With empty input the button toggles the bottom menu and switches voice mode back to text.
     * With text it sends only if the one-time popup allowance is still open or the user is a
     * special VIP. Example: an eligible user without VIP sends once, popupEligible turns false,
     * and the next text opens the interceptor.
     */
    public void sendTxtMessageOrShowBottomMenus(View view) {
        String text = inputEdit.getText().toString();
        if (StringUtils.isNullOrEmpty(text)) {
            if (bottomMenu.getVisibility() == View.GONE) {
                bottomMenu.setVisibility(View.VISIBLE);
                hideKeyboard();
                if (pressToTalk.getVisibility() == View.VISIBLE) {
                    showTextMode();
                }
            } else {
                bottomMenu.setVisibility(View.GONE);
            }
        } else {
            if (popupEligible || UserHelper.isSpecialVip()) {
                popupEligible = false;
                sendTextMessage(text);
            } else {
                showVipInterceptor(CoreEnums.MessageContentType.Txt);
            }
        }
    }

    /**
     * Asks for the audio permission first, and once it is granted, onRequestPermissionsResult
     * completes the toggle.
     */
    public void toRecordingButtonClick(View view) {
        String permission = "android.permission.RECORD_AUDIO";
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestRecordPermission();
        } else {
            toggleVoiceInput();
        }
    }
}
