/*
 * Feeds a RecyclerView chat screen for one conversation: one row per loaded message, plus, when
 * chatId is not 1, a trailing status-hint row and, in Trigger mode, a leading profile card of the
 * peer. getItemViewType maps each position to a layout by sender and content type, createHolder
 * inflates the matching holder, and bindItem fills it. Several rows load images, blurred images or
 * cached audio asynchronously, and on completion they check that the recycled holder still shows
 * the same message. The message list, peer profile and VIP interceptor mode are read once in the
 * constructor, which also marks the chat read. Clicks start activities for profiles, photos,
 * questionnaires, match rates and the VIP screen.
 */
package social.dtftonight.cecommon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.community.customview.AudioPlayerView;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.CoreEnums.MessageContentType;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionMessage;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.ui.activity.photo.PhotoViewerActivity;
import social.dtftonight.cecommon.ui.activity.question.AnswerDetailActivity;
import social.dtftonight.cecommon.ui.activity.question.MatchRateActivity;
import social.dtftonight.cecommon.ui.activity.question.MultiQuestionActivity;
import social.dtftonight.cecommon.ui.base.CommonBaseActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.MediaPlayerHelper;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipUtils;

/**
 * A raw RecyclerView.Adapter whose holders are all BaseHolder subclasses built in createHolder,
 * which is what lets onBindViewHolder cast without checking.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * View type codes shared by getItemViewType, createHolder and bindItem. They must stay
     * distinct, and every code needs a case in createHolder, because an unmatched code makes
     * createHolder return null.
     */
    private final int VIEW_TYPE_PROFILE_CARD = 0;
    private final int VIEW_TYPE_TEXT_OTHER = 1;
    private final int VIEW_TYPE_PHOTO_OTHER = 2;
    private final int VIEW_TYPE_AUDIO_OTHER = 3;
    private final int VIEW_TYPE_QUESTION_OTHER = 4;
    private final int VIEW_TYPE_TEXT_SELF = 5;
    private final int VIEW_TYPE_PHOTO_SELF = 6;
    private final int VIEW_TYPE_AUDIO_SELF = 7;
    private final int VIEW_TYPE_QUESTION_SELF = 8;
    private final int VIEW_TYPE_ANSWER_HINT = 9;
    private final int VIEW_TYPE_HINT = 10;

    /**
     * Loaded once in initialize and never reloaded here. Adapter positions index into it directly,
     * or shifted by one when a profile card leads. getMessages hands out this same list.
     */
    private List<DisplayMessage> messages;
    private Context context;
    protected Activity activity;
    /**
     * Set to the peer's profile id. The value 1 turns off the extra card and hint rows;
     * peerProfile.Id of 1 likewise turns off the avatar click and the VIP popup.
     */
    protected long chatId;
    /**
     * Cached once and compared with message.UserId to choose between the self and peer layouts.
     */
    private long myUserId;
    private UserProfile peerProfile;

    /**
     * Peer avatar URL used by every peer row, the profile card and the intents that show the
     * peer's head image.
     */
    private String peerIconUrl;
    private String myIconUrl;
    private LayoutInflater layoutInflater;
    private ChatAdapter.OnItemClickListener itemClickListener;
    /**
     * Read once from the app config. Trigger puts a profile card before the messages; Popup gives
     * only the hint row. needsVipPopup consults the config again rather than this field.
     */
    private CoreEnums.ChatVipInterceptor vipInterceptor;

    /**
     * Delegates all setup to initialize, so the activity must already be usable as a Context and
     * the user helpers must return the logged-in user.
     */
    public ChatAdapter(BaseActivity activity, UserProfile peerProfile) {
        initialize(activity, peerProfile);
    }

    /**
     * The order matters: chatId must be set before the messages are loaded and before markAsRead
     * runs, since both are keyed by it.
     */
    private void initialize(BaseActivity activity, UserProfile peerProfile) {
        this.activity = activity;
        this.context = activity;
        this.myUserId = UserHelper.getUserId();
        this.myIconUrl = UserHelper.getCurrentUser().IconUrl;
        this.chatId = peerProfile.Id;
        this.vipInterceptor = ProfileStore.getInstance().getAppConfig().getChatVipInterceptor();

        layoutInflater = LayoutInflater.from(activity);
        // Fetched with arguments 1 and 100. Messages arriving later appear only if the returned
        // list is changed through getMessages and the adapter is notified.
        messages = MessageManager.getInstance().getMessages(chatId, 1, 100);

        // If reading the icon URL throws, the catch builds a fallback URL by removing a
        // resource-defined substring from a literal.
        try {
            this.peerProfile = peerProfile;
            this.peerIconUrl = this.peerProfile.IconUrl;
        } catch (Exception ex) {
            this.peerIconUrl =
                    "SAR"
                            .replace(StringUtils.getResourceString(R.string.icon_fallback_filter), "");
        }

        // Marks the whole conversation read as soon as the adapter exists, not when rows scroll
        // into view.
        markAsRead();

    }

    /**
     * Adds the non-message rows. For example, with 3 messages and chatId not 1: Popup gives 3 + 1
     * = 4 rows (messages, then hint), and any other mode gives 3 + 2 = 5. For chatId 1 the count
     * is exactly the message count.
     */
    @Override
    public int getItemCount() {
        int count = messages.size();
        if (chatId != 1) {
            if (vipInterceptor == CoreEnums.ChatVipInterceptor.Popup) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }

    /**
     * Maps an adapter position to a view type. It first picks the message using the same offsets
     * as bindItem, then classifies that message by content type and sender.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        DisplayMessage message;

        // For chatId 1 there are no extra rows, so position indexes the list directly.
        if (chatId == 1) {
            message = messages.get(position);
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_HINT;
        } else if (vipInterceptor == CoreEnums.ChatVipInterceptor.Trigger) {
            // In Trigger mode, row 0 is the profile card and the messages shift down by one. For
            // example, with 3 messages row 1 shows messages[0], row 3 shows messages[2] and row 4
            // is the hint.
            if (position == 0) {
                return VIEW_TYPE_PROFILE_CARD;
            } else {
                message = messages.get(position - 1);
            }
        } else {
            message = messages.get(position);
        }

        MessageContentType messageContentType = MessageContentType.valueOf(message.ContentType);
        // Answer messages are checked before the sender, so answers from either side share the
        // centered hint layout.
        if (messageContentType == MessageContentType.MultiQuestionAnswerJson) {
            type = VIEW_TYPE_ANSWER_HINT;
        } else if (message.UserId == myUserId) {
            if (messageContentType == MessageContentType.Txt) {
                type = VIEW_TYPE_TEXT_SELF;
            } else if (messageContentType == MessageContentType.Photo
                    || messageContentType == MessageContentType.Private) {
                type = VIEW_TYPE_PHOTO_SELF;
            } else if (messageContentType == MessageContentType.Recording) {
                type = VIEW_TYPE_AUDIO_SELF;
            } else if (messageContentType == MessageContentType.SingleQuestionJson
                    || messageContentType == MessageContentType.MultiQuestionJson) {
                type = VIEW_TYPE_QUESTION_SELF;
            } else {
                // Own messages with an unlisted content type fall back to the peer text layout.
                type = VIEW_TYPE_TEXT_OTHER;
            }
        } else {
            if (messageContentType == MessageContentType.Txt) {
                type = VIEW_TYPE_TEXT_OTHER;
            } else if (messageContentType == MessageContentType.Photo
                    || messageContentType == MessageContentType.Private) {
                type = VIEW_TYPE_PHOTO_OTHER;
            } else if (messageContentType == MessageContentType.Recording) {
                type = VIEW_TYPE_AUDIO_OTHER;
            } else if (messageContentType == MessageContentType.SingleQuestionJson
                    || messageContentType == MessageContentType.MultiQuestionJson) {
                type = VIEW_TYPE_QUESTION_OTHER;
            } else {
                type = VIEW_TYPE_TEXT_OTHER;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns nested BaseHolder subclasses.
        bindItem((ChatAdapter.BaseHolder) holder, position);
    }

    public void setOnItemClickListener(ChatAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Resolves the row's message with the same position rules as getItemViewType, then switches on
     * the type that method returns; the two must change together. Card and hint rows get a fresh
     * empty DisplayMessage so that finalMessage is never null.
     */
    public void bindItem(BaseHolder holder, int position) {
        DisplayMessage message = null;
        if (chatId == 1) {
            message = messages.get(position);
        } else if (position < getItemCount() - 1) {
            if (vipInterceptor == CoreEnums.ChatVipInterceptor.Trigger) {
                if (position == 0) {
                    message = new DisplayMessage();
                } else {
                    message = messages.get(position - 1);
                }
            } else {
                message = messages.get(position);
            }
        } else {
            message = new DisplayMessage();
        }

        final DisplayMessage finalMessage = message;

        // Recomputes the view type instead of trusting the holder's own, so the switch always
        // matches the current position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PROFILE_CARD: {
                bindProfileCard(holder);
                break;
            }
            // loadPeerAvatar also wires the profile click. The text is blurred only while
            // needsVipPopup holds.
            case VIEW_TYPE_TEXT_OTHER: {
                final TextHolder textHolder = (TextHolder) holder;
                loadPeerAvatar(textHolder.avatarView);
                textHolder.contentText.setText(finalMessage.Content);
                textHolder.timeText.setText(DateUtils.formatMonthDayMinute(finalMessage.Time));
                ImageLoader.getInstance().displayImage(this.peerIconUrl, textHolder.avatarView, ImageOptions.PLACEHOLDER_OPTIONS);
                textHolder.applyBlurIfNeeded();
                break;
            }
            // Own text is never blurred, and the avatar gets no click listener.
            case VIEW_TYPE_TEXT_SELF: {
                final TextHolder textHolder = (TextHolder) holder;
                loadMyAvatar(textHolder.avatarView);
                textHolder.contentText.setText(finalMessage.Content);
                textHolder.timeText.setText(DateUtils.formatMonthDayMinute(finalMessage.Time));
                ImageLoader.getInstance().displayImage(this.myIconUrl, textHolder.avatarView, ImageOptions.ROUND_OPTIONS);

                break;
            }
            // A single-question message carries an AnswerSubmission. The title comes from the
            // first entry in Questions, looked up in QuestionStore, so that list must not be
            // empty.
            case VIEW_TYPE_QUESTION_OTHER: {
                final QuestionHolder questionHolder = (QuestionHolder) holder;
                loadPeerAvatar(questionHolder.avatarView);
                questionHolder.timeText.setText(formatTime(finalMessage.Time));
                if (finalMessage.ContentType == MessageContentType.SingleQuestionJson.val()) {
                    AnswerSubmission answerSubmission = JsonHelper.fromJson(
                            finalMessage.Content,
                            new TypeToken<AnswerSubmission>() {
                            }
                    );
                    if (answerSubmission != null) {
                        Question question = QuestionStore.getQuestion(answerSubmission.Questions.get(0).QuestionId);
                        questionHolder.hintText.setVisibility(View.GONE);
                        // An unknown question id shows the empty-question text instead of a title.
                        // The hint line is hidden for single questions.
                        questionHolder.contentText.setText(question != null ? question.QuestionTitle : context.getString(R.string.empty_question_text));
                    }
                } else if (finalMessage.ContentType == MessageContentType.MultiQuestionJson.val()) {
                    // Multi-question content and its tappable hint are filled by
                    // bindQuestionPrompt, using the peer wording.
                    bindQuestionPrompt(holder, finalMessage, R.string.peer_multi_question_hint);
                }
                break;
            }
            // Mirrors the peer question row but uses own avatar and the self wording for the
            // multi-question hint.
            case VIEW_TYPE_QUESTION_SELF: {
                final QuestionHolder questionHolder = (QuestionHolder) holder;
                loadMyAvatar(questionHolder.avatarView);
                questionHolder.timeText.setText(formatTime(finalMessage.Time));
                if (finalMessage.ContentType == MessageContentType.SingleQuestionJson.val()) {
                    AnswerSubmission answerSubmission = JsonHelper.fromJson(
                            finalMessage.Content,
                            new TypeToken<AnswerSubmission>() {
                            }
                    );
                    if (answerSubmission != null) {
                        Question question = QuestionStore.getQuestion(answerSubmission.Questions.get(0).QuestionId);
                        questionHolder.hintText.setVisibility(View.GONE);
                        questionHolder.contentText.setText(question != null ? question.QuestionTitle : context.getString(R.string.empty_question_text));
                    }
                } else if (finalMessage.ContentType == MessageContentType.MultiQuestionJson.val()) {
                    bindQuestionPrompt(holder, finalMessage, R.string.self_multi_question_hint);
                }
                break;
            }
            case VIEW_TYPE_ANSWER_HINT: {
                bindAnswerHint(holder, finalMessage);
                break;
            }
            // The message is stored on the holder before the async load starts, so the callbacks
            // can tell whether the row was recycled. The drawable is cleared first so a reused row
            // does not show the previous photo while loading.
            case VIEW_TYPE_PHOTO_OTHER: {
                final PhotoHolder photoHolder = (PhotoHolder) holder;
                photoHolder.setMessage(finalMessage);
                loadPeerAvatar(photoHolder.avatarView);
                photoHolder.timeText.setText(DateUtils.formatMonthDayMinute(finalMessage.Time));
                photoHolder.photoView.setImageDrawable(null);
                ImageLoader.getInstance().loadImage(finalMessage.Content, ImageOptions.PLACEHOLDER_OPTIONS,
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                        // Reference comparison: any rebind to another message since the load began
                        // discards this bitmap.
                        if (photoHolder.message != finalMessage) {
                            return; // the row shows another message by now
                        }
                        // Private photos, and all photos while the VIP popup applies, are shown blurred
                        if (finalMessage.ContentType == CoreEnums.MessageContentType.Private.val()
                                || needsVipPopup()) {
                            // Blurry downsamples by 10 and blurs with radius 16 off the UI thread.
                            // Because that finishes later, the listener checks the holder's
                            // message again before setting the drawable.
                            Blurry.with(context)
                                    .radius(16)
                                    .sampling(10)
                                    .async()
                                    .async(new Blurry.ImageComposer.ImageComposerListener() {
                                        @Override
                                        public void onImageReady(BitmapDrawable drawable) {
                                            if (photoHolder.message == finalMessage) {
                                                photoHolder.photoView.setImageDrawable(drawable);
                                            }
                                        }
                                    })
                                    .from(loadedImage)
                                    .into(photoHolder.photoView);
                        } else {
                            photoHolder.photoView.setImageBitmap(loadedImage);
                        }
                    }
                });
                break;
            }
            // Own photos are shown unblurred with no VIP check, and displayImage binds straight to
            // the view.
            case VIEW_TYPE_PHOTO_SELF: {
                final PhotoHolder photoHolder = (PhotoHolder) holder;
                photoHolder.setMessage(finalMessage);
                loadMyAvatar(photoHolder.avatarView);
                photoHolder.timeText.setText(DateUtils.formatMonthDayMinute(finalMessage.Time));
                ImageLoader.getInstance().displayImage(finalMessage.Content, photoHolder.photoView, ImageOptions.ROUND_OPTIONS);
                break;
            }
            case VIEW_TYPE_AUDIO_OTHER: {
                final AudioHolder audioHolder = (AudioHolder) holder;
                // The tag is the identity marker that the download callback compares against,
                // because this holder has no message field.
                audioHolder.itemView.setTag(finalMessage);
                loadPeerAvatar(audioHolder.avatarView);
                audioHolder.timeText.setText(formatTime(finalMessage.Time));

                // The unread dot shows only when the message is NotRead. It is hidden again when
                // playback starts.
                if (finalMessage.Readed == CoreEnums.DBReaded.NotRead) {
                    audioHolder.readStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.readStatusIcon.setVisibility(View.INVISIBLE);
                }

                // Must run on each bind, because needsVipPopup decides whether taps reach the
                // player or the item click listener.
                audioHolder.updateClickable();

                // Downloads the recording to a local cache path. UI work is posted back to the
                // activity's UI thread. Failure does nothing, leaving the row without a duration
                // and with an unprepared player.
                ApiClient.downloadToCache(finalMessage.Content, new Callback<String>() {
                    @Override
                    public void onSuccess(final String savedPath) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the result if the row has been rebound to another message
                                // while downloading.
                                if (audioHolder.itemView.getTag() != finalMessage) {
                                    return; // the row shows another message by now
                                }
                                try {
                                    // Milliseconds are turned into whole seconds by integer
                                    // division, then a suffix derived from a literal is appended.
                                    // For example, 12500 ms becomes "12" followed by that suffix.
                                    long duration = MediaPlayerHelper.getDurationMillis(context, savedPath);
                                    audioHolder.durationText.setText(String.valueOf(duration / 1000L + (
                                            "potato'"
                                                    .replace(StringUtils.getResourceString(R.string.peer_duration_filter), "")
                                    )));
                                } catch (Exception ex) {
                                    // If reading the duration throws, only the duration text is
                                    // hidden, and the player is still prepared below.
                                    audioHolder.durationText.setVisibility(View.INVISIBLE);
                                }

                                // The player is prepared from the cached local file only after a
                                // successful download.
                                audioHolder.audioPlayer.prepareAudio(savedPath, true);
                                audioHolder.audioPlayer.setAudioAnimBackgroundRes(R.drawable.peer_audio_anim_bg);
                                audioHolder.audioPlayer.setPlayAnimation(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                    }
                }, null);

                // Playing counts as reading: the dot is hidden and the read state is stored, keyed
                // by sender id and message id. Pause and wait need no action.
                audioHolder.audioPlayer.setAudioStatusListener(new AudioPlayerView.AudioStatusListener() {
                    @Override
                    public void onPlay() {
                        audioHolder.readStatusIcon.setVisibility(View.INVISIBLE);
                        MessageManager.getInstance().markMessageRead(finalMessage.UserId, finalMessage.MessageId);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onWait() {

                    }
                });
                break;
            }
            // Own recordings never show the unread dot and get neither VIP click gating nor a
            // status listener.
            case VIEW_TYPE_AUDIO_SELF: {
                final AudioHolder audioHolder = (AudioHolder) holder;
                audioHolder.itemView.setTag(finalMessage);
                loadMyAvatar(audioHolder.avatarView);
                audioHolder.timeText.setText(formatTime(finalMessage.Time));

                audioHolder.readStatusIcon.setVisibility(View.INVISIBLE);

                ApiClient.downloadToCache(finalMessage.Content, new Callback<String>() {
                    @Override
                    public void onSuccess(final String savedPath) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (audioHolder.itemView.getTag() != finalMessage) {
                                    return; // the row shows another message by now
                                }
                                // Same seconds conversion as the peer row, with no guard around
                                // reading the duration.
                                long duration = MediaPlayerHelper.getDurationMillis(context, savedPath);
                                audioHolder.durationText.setText(String.valueOf(duration / 1000L
                                        + ("by'"
                                        .replace(StringUtils.getResourceString(R.string.self_duration_filter), "")
                                )));
                                audioHolder.audioPlayer.prepareAudio(savedPath, true);
                                audioHolder.audioPlayer.setAudioAnimBackgroundRes(R.drawable.self_audio_anim_bg);
                                audioHolder.audioPlayer.setPlayAnimation(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {

                    }
                }, null);

                break;
            }
            // The trailing hint row ignores finalMessage and derives its text from the chat's
            // latest message and session.
            case VIEW_TYPE_HINT: {
                bindSessionHint(holder);
                break;
            }
        }
    }

    /**
     * Inflates the layout for each view type without attaching it to the parent, as RecyclerView
     * requires. Self and other variants share a holder class because both layouts use the same
     * view ids.
     */
    public ChatAdapter.BaseHolder createHolder(ViewGroup parent, int viewType) {
        ChatAdapter.BaseHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TEXT_OTHER: {
                View view = layoutInflater.inflate(R.layout.chat_text_other, parent, false);
                holder = new ChatAdapter.TextHolder(view);
                break;
            }
            case VIEW_TYPE_TEXT_SELF: {
                View view = layoutInflater.inflate(R.layout.chat_text_self, parent, false);
                holder = new ChatAdapter.TextHolder(view);
                break;
            }
            case VIEW_TYPE_PHOTO_OTHER: {
                View view = layoutInflater.inflate(R.layout.chat_photo_other, parent, false);
                holder = new ChatAdapter.PhotoHolder(view);
                break;
            }
            case VIEW_TYPE_PHOTO_SELF: {
                View view = layoutInflater.inflate(R.layout.chat_photo_self, parent, false);
                holder = new ChatAdapter.PhotoHolder(view);
                break;
            }
            case VIEW_TYPE_AUDIO_OTHER: {
                View view = layoutInflater.inflate(R.layout.chat_audio_other, parent, false);
                holder = new ChatAdapter.AudioHolder(view);
                break;
            }
            case VIEW_TYPE_AUDIO_SELF: {
                View view = layoutInflater.inflate(R.layout.chat_audio_self, parent, false);
                holder = new ChatAdapter.AudioHolder(view);
                break;
            }
            case VIEW_TYPE_HINT: {
                View view = layoutInflater.inflate(R.layout.chat_session_hint, parent, false);
                holder = new ChatAdapter.HintHolder(view);
                break;
            }
            case VIEW_TYPE_QUESTION_SELF: {
                View view = layoutInflater.inflate(R.layout.chat_question_self, parent, false);
                holder = new ChatAdapter.QuestionHolder(view);
                break;
            }
            case VIEW_TYPE_QUESTION_OTHER: {
                View view = layoutInflater.inflate(R.layout.chat_question_other, parent, false);
                holder = new QuestionHolder(view);
                break;
            }
            case VIEW_TYPE_ANSWER_HINT: {
                View view = layoutInflater.inflate(R.layout.chat_answer_hint, parent, false);
                // The answer hint uses TimeHintHolder, which has only a time and a hint text.
                holder = new TimeHintHolder(view);
                break;
            }
            case VIEW_TYPE_PROFILE_CARD: {
                View view = layoutInflater.inflate(R.layout.chat_profile_card, parent, false);
                holder = new ProfileCardHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * Shows the peer avatar. It attaches the profile-opening click unless the peer id is 1, so
     * those rows have no profile link.
     */
    private void loadPeerAvatar(ImageView avatarView) {
        ImageLoader.getInstance().displayImage(peerIconUrl, avatarView, ImageOptions.PLACEHOLDER_OPTIONS);
        if (peerProfile.Id != 1) {
            avatarView.setOnClickListener(profileCardClickListener);
        }
    }

    /**
     * Own avatar uses separate rounding options and gets no click listener.
     */
    private void loadMyAvatar(ImageView avatarView) {
        ImageLoader.getInstance().displayImage(myIconUrl, avatarView, ImageOptions.ROUND_OPTIONS_ALT);
    }

    /**
     * The format resource must take exactly one string argument.
     */
    private void setFormattedText(TextView textView, int formatId, String arg) {
        textView.setText(context.getString(formatId, arg));
    }

    /**
     * Fills the Trigger-mode card: small and large avatars, a profile summary and four contact
     * lines whose visibility depends on VIP level. The large avatar's placeholder follows the
     * peer's gender.
     */
    private void bindProfileCard(RecyclerView.ViewHolder holder) {
        ProfileCardHolder profileCardHolder = (ProfileCardHolder) holder;
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(peerIconUrl, profileCardHolder.avatarView, ImageOptions.PLACEHOLDER_OPTIONS);
        imageLoader.displayImage(peerProfile.BigIconUrl, profileCardHolder.bigAvatarView,
                buildAvatarOptions(CoreEnums.Gender.valueOf(peerProfile.Gender)));

        profileCardHolder.profileText.setText(ProfileOptions.buildSummary(peerProfile));

        setContactHint(profileCardHolder.contactWay1, peerProfile.ContactA, R.string.contact_way_1_format);
        setContactHint(profileCardHolder.contactWay2, peerProfile.ContactB, R.string.contact_way_2_format);
        setContactHint(profileCardHolder.contactWay3, peerProfile.ContactC, R.string.contact_way_3_format);
        setContactHint(profileCardHolder.contactWay4, peerProfile.ContactOther, R.string.contact_way_4_format);

        // The say-hi button shows only while the loaded list is empty. Since the list is loaded
        // once, it stays until that list changes and the row is rebound.
        if (messages.isEmpty()) {
            profileCardHolder.sayHiButton.setVisibility(View.VISIBLE);
        } else {
            profileCardHolder.sayHiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an answer notice with sender-specific wording. The content is parsed only when tapped,
     * not at bind time.
     */
    private void bindAnswerHint(RecyclerView.ViewHolder holder, final DisplayMessage message) {
        ChatAdapter.TimeHintHolder timeHintHolder = (TimeHintHolder) holder;
        timeHintHolder.timeText.setText(formatTime(message.Time));
        if (message.UserId == UserHelper.getUserId()) {
            timeHintHolder.hintText.setText(R.string.self_answer_hint);
        } else {
            timeHintHolder.hintText.setText(R.string.peer_answer_hint);
        }
        timeHintHolder.hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer JSON is expected to parse. Its QuestionMessageId links it to the
                // questionnaire message it answers.
                QuestionMessage questionMessage = JsonHelper.fromJson(message.Content, new TypeToken<QuestionMessage>() {
                });
                // MatchRateActivity receives the peer avatar, the questionnaire content found by
                // id among the loaded messages, and this answer's JSON.
                Intent intent = MatchRateActivity.createIntent(
                        context,
                        peerIconUrl,
                        findMessageContentById(questionMessage.QuestionMessageId),
                        message.Content
                );
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows the questionnaire's summary text, or the empty-question text when the JSON is missing
     * or its Content is blank, and makes the hint tappable.
     */
    private void bindQuestionPrompt(RecyclerView.ViewHolder holder, final DisplayMessage message, int stringId) {
        ChatAdapter.QuestionHolder questionHolder = (QuestionHolder) holder;
        AnswerSubmission multiQuestion = JsonHelper.fromJson(
                message.Content,
                new TypeToken<AnswerSubmission>() {
                }
        );
        if (multiQuestion == null || StringUtils.isNullOrEmpty(multiQuestion.Content)) {
            questionHolder.contentText.setText(R.string.empty_question_text);
        } else {
            questionHolder.contentText.setText(multiQuestion.Content);
        }
        questionHolder.hintText.setVisibility(View.VISIBLE);
        questionHolder.hintText.setText(stringId);
        questionHolder.hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recipient can act. A tap by the sender does nothing.
                if (message.ToUserId == myUserId) {
                    // A read questionnaire opens the answer page. An unread one opens
                    // MultiQuestionActivity for a result under
                    // ChatActivity.REQUEST_MULTI_QUESTION, so the result arrives in the hosting
                    // activity.
                    if (message.Readed == CoreEnums.DBReaded.Readed) {
                        openAnswerPage(message);
                    } else {
                        Intent intent = new Intent(activity, MultiQuestionActivity.class);
                        intent.putExtra(MultiQuestionActivity.EXTRA_QUESTIONNAIRE, message.Content);
                        intent.putExtra(MultiQuestionActivity.EXTRA_OTHER_HEAD_URL, peerIconUrl);
                        intent.putExtra(MultiQuestionActivity.EXTRA_MESSAGE_ID, message.MessageId);
                        intent.putExtra(MultiQuestionActivity.EXTRA_USER_ID, chatId);
                        activity.startActivityForResult(intent, ChatActivity.REQUEST_MULTI_QUESTION);
                    }
                }
            }
        });
    }

    /**
     * Picks the trailing status text from the chat's latest message and its sender. The wording
     * can be replaced by the other-read notice.
     */
    private void bindSessionHint(RecyclerView.ViewHolder holder) {
        DisplayMessage lastMessage = getLastMessage();
        TextView hintText = ((HintHolder) holder).hintText;
        // Prefers the Chat session and falls back to the SayHiChat one. setSessionStatusText
        // dereferences the record, so one of the two must exist on every path that calls it.
        MessageRecord sayHiChatSession = MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.Chat, chatId);
        if (sayHiChatSession == null) {
            sayHiChatSession = MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.SayHiChat, chatId);
        }

        // The latest message comes from MessageManager, not the loaded list, so it can be newer
        // than the last row shown.
        if (lastMessage != null) {
            int contentType = lastMessage.ContentType;
            if (lastMessage.UserId == myUserId) {
                // Content type codes below 10 take the plain-message branch. The question types
                // are matched explicitly after it.
                if (contentType < 10) {
                    // Fills the hint template by three successive replacements. Each placeholder
                    // and each value is produced by removing a resource string from a literal.
                    String template = context.getString(R.string.session_hint_template);
                    String text = template
                            .replace(
                                    "arkacceptedmuhvaejzi"
                                            .replace(StringUtils.getResourceString(R.string.session_hint_filter_1), ""),
                                    "Covenant".replace(StringUtils.getResourceString(R.string.session_hint_filter_2), "")
                            )
                            .replace(
                                    "basictwghracknikv"
                                            .replace(StringUtils.getResourceString(R.string.session_hint_filter_3), ""),
                                    "have".replace(StringUtils.getResourceString(R.string.session_hint_filter_4), "")
                            )
                            .replace(
                                    "ckbojkkalxrecoveredpd"
                                            .replace(StringUtils.getResourceString(R.string.session_hint_filter_5), ""),
                                    "fulfil".replace(StringUtils.getResourceString(R.string.session_hint_filter_6), "")
                            );
                    setSessionStatusText(sayHiChatSession, hintText, text);
                } else if (contentType == CoreEnums.MessageContentType.SingleQuestionJson.val()) {
                    hintText.setText(R.string.question_prompt);
                    hintText.setVisibility(View.VISIBLE);
                } else if (contentType == CoreEnums.MessageContentType.MultiQuestionJson.val()) {
                    setSessionStatusText(sayHiChatSession, hintText, context.getString(R.string.question_prompt));
                    hintText.setVisibility(View.VISIBLE);
                } else if (contentType == CoreEnums.MessageContentType.MultiQuestionAnswerJson.val()) {
                    // An own answer uses the same template, with a different set of three derived
                    // replacements.
                    String template = context.getString(R.string.session_hint_template);
                    String text = template
                            .replace(
                                    "arkmu(Easternhvaejzi"
                                            .replace(StringUtils.getResourceString(R.string.answer_hint_filter_1), ""),
                                    "world".replace(StringUtils.getResourceString(R.string.answer_hint_filter_2), "")
                            )
                            .replace(
                                    "twghrackperfectlynikv"
                                            .replace(StringUtils.getResourceString(R.string.answer_hint_filter_3), ""),
                                    "dam".replace(StringUtils.getResourceString(R.string.answer_hint_filter_4), "")
                            )
                            .replace(
                                    "ckbojkkalxpdWhat"
                                            .replace(StringUtils.getResourceString(R.string.answer_hint_filter_5), ""),
                                    "proper".replace(StringUtils.getResourceString(R.string.answer_hint_filter_6), "")
                            );
                    setSessionStatusText(sayHiChatSession, hintText, text);
                }
            } else {
                // For peer messages a hint shows only for single questions; every other matched
                // type hides it.
                if (contentType < 10) {
                    hintText.setVisibility(View.GONE);
                } else if (contentType == CoreEnums.MessageContentType.SingleQuestionJson.val()) {
                    hintText.setText(R.string.peer_question_prompt);
                    hintText.setVisibility(View.VISIBLE);
                } else if (contentType == CoreEnums.MessageContentType.MultiQuestionJson.val()) {
                    hintText.setVisibility(View.GONE);
                } else if (contentType == CoreEnums.MessageContentType.MultiQuestionAnswerJson.val()) {
                    hintText.setVisibility(View.GONE);
                }
            }
        } else {
            // With no latest message the hint row stays in the list but is hidden.
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * The session's OtherReaded status overrides the given text. In both cases the view is made
     * visible.
     */
    private void setSessionStatusText(MessageRecord sessionRecord, TextView view, String text) {
        if (sessionRecord.SessionStatus == CoreEnums.SessionStatus.OtherReaded.val()) {
            view.setText(R.string.other_read_hint);
        } else {
            view.setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Users at DiamondVip level or above see the real contact, or a warning when the value counts
     * as ignored. Everyone below that level sees only the warning, so the contact is never shown
     * to them.
     */
    private void setContactHint(TextView textView, String contact, int textId) {
        if (UserHelper.getCurrentUser().VipLevel >= CoreEnums.VipLevel.DiamondVip.val()) {
            if (StringUtils.isIgnoredValue(contact)) {
                // The warning is built from the VIP hint template by three derived replacements,
                // then passed as the format argument.
                String waringText = context.getString(R.string.vip_contact_hint)
                        .replace(
                                "hkicm1815.9wujkxif"
                                        .replace(StringUtils.getResourceString(R.string.vip_contact_filter_1), ""),
                                "2005).".replace(StringUtils.getResourceString(R.string.vip_contact_filter_2), "")
                        )
                        .replace(
                                "dfieysi(Ultravhnry"
                                        .replace(StringUtils.getResourceString(R.string.vip_contact_filter_3), ""),
                                "cannot".replace(StringUtils.getResourceString(R.string.vip_contact_filter_4), "")
                        )
                        .replace(
                                "vsgrainthghjntpi"
                                        .replace(StringUtils.getResourceString(R.string.vip_contact_filter_5), ""),
                                "Treaty".replace(StringUtils.getResourceString(R.string.vip_contact_filter_6), "")
                        );
                setFormattedText(textView, textId, waringText);
            } else {
                setFormattedText(textView, textId, contact);
            }
        } else {
            // The non-VIP warning is built the same way from its own template and substitutions.
            String waringText = context.getString(R.string.non_vip_contact_hint)
                    .replace(
                            "czbrhzkctboshel"
                                    .replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_1), ""),
                            "1967,".replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_2), "")
                    )
                    .replace(
                            "mzasujjvgreimbibing,w"
                                    .replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_3), ""),
                            "February".replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_4), "")
                    )
                    .replace(
                            "tcaqogpcembasket,op"
                                    .replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_5), ""),
                            "did".replace(StringUtils.getResourceString(R.string.non_vip_contact_filter_6), "")
                    );
            setFormattedText(textView, textId, waringText);
        }
    }

    /**
     * Created during field initialization, before any holder exists. It is shared by avatar clicks
     * and the profile card body.
     */
    private View.OnClickListener profileCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openPeerProfile(peerProfile);
        }
    };

    /**
     * Protected so subclasses can change how the peer profile opens. The intent comes from the app
     * config and carries CommonBaseActivity.tag set to true.
     */
    protected void openPeerProfile(UserProfile profile) {
        Intent intent = CeApplication.getInstance().getAppConfig().getDataIntent(context, profile);
        intent.putExtra(CommonBaseActivity.tag, true);
        context.startActivity(intent);
    }

    /**
     * Caches in memory and on disk and decodes as RGB_565, which uses half the memory of
     * ARGB_8888. Any gender other than Male gets the female placeholder, both for an empty URL and
     * for a failed load.
     */
    private DisplayImageOptions buildAvatarOptions(CoreEnums.Gender gender) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(gender == CoreEnums.Gender.Male ? R.drawable.male_avatar_placeholder : R.drawable.female_avatar_placeholder)
                .showImageOnFail(gender == CoreEnums.Gender.Male ? R.drawable.male_avatar_placeholder : R.drawable.female_avatar_placeholder)
                .build();
    }

    /**
     * Passes the questionnaire JSON and the matching answer JSON, found by scanning the loaded
     * messages, to AnswerDetailActivity.
     */
    private void openAnswerPage(DisplayMessage message) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(AnswerDetailActivity.EXTRA_OTHER_HEAD_URL, peerIconUrl);
        intent.putExtra(AnswerDetailActivity.EXTRA_QUESTIONNAIRE, message.Content);
        intent.putExtra(AnswerDetailActivity.EXTRA_ANSWER_JSON, findAnswerContent(message.MessageId));
        context.startActivity(intent);
    }

    /**
     * Non-diamond users tapping anything other than a plain Photo, such as a Private photo, are
     * sent to the VIP screen. Diamond users, and plain photos for anyone, open the viewer.
     */
    private void openPhotoPreview(View photoFrame, DisplayMessage message) {

        if (!UserHelper.isDiamondVip()
                && message.ContentType != CoreEnums.MessageContentType.Photo.val()) {
            int[] levels = VipUtils.getDiamondVipLevels();
            Intent intent = CeApplication.getInstance().getAppConfig().createVipIntent(context, levels);
            context.startActivity(intent);
        } else {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // The photo's on-screen position and size go to PhotoViewerActivity, so it can start
            // its display from the thumbnail's bounds.
            int[] screenLocation = new int[2];
            photoFrame.getLocationOnScreen(screenLocation);
            final int imgLeft = screenLocation[0];
            final int imgTop = screenLocation[1];
            final int imgWidth = photoFrame.getWidth();
            final int imgHeight = photoFrame.getHeight();

            Bundle bundle = new Bundle();
            bundle.putString(PhotoViewerActivity.EXTRA_IMAGE_URL, message.Content);
            bundle.putInt(PhotoViewerActivity.EXTRA_IMAGE_X, imgLeft);
            bundle.putInt(PhotoViewerActivity.EXTRA_IMAGE_Y, imgTop);
            bundle.putInt(PhotoViewerActivity.EXTRA_IMAGE_WIDTH, imgWidth);
            bundle.putInt(PhotoViewerActivity.EXTRA_IMAGE_HEIGHT, imgHeight);

            Intent intent = new Intent(activity, PhotoViewerActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Turns off the default window animation for the viewer launch.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Scans only the loaded messages for an answer whose QuestionMessageId matches. An answer
     * outside the loaded page is not found.
     */
    private String findAnswerContent(long questionMessageId) {
        for (DisplayMessage message : messages) {
            if (message.ContentType == CoreEnums.MessageContentType.MultiQuestionAnswerJson.val()) {
                QuestionMessage answer = JsonHelper.fromJson(
                        message.Content,
                        new TypeToken<QuestionMessage>() {
                        }
                );
                if (answer != null
                        && answer.QuestionMessageId == questionMessageId) {
                    return message.Content;
                }
            }
        }
        // With no match, the result is a fallback derived by removing a resource string from a
        // literal.
        return "(15\u201320"
                .replace(StringUtils.getResourceString(R.string.answer_fallback_filter), "");
    }

    /**
     * Linear search by MessageId over the loaded messages. The first match wins.
     */
    private String findMessageContentById(long messageId) {
        for (DisplayMessage message : messages) {
            if (message.MessageId == messageId) {
                return message.Content;
            }
        }
        // Fallback when the id is not among the loaded messages, derived the same way as the other
        // fallbacks.
        return "Ball,"
                .replace(StringUtils.getResourceString(R.string.message_fallback_filter), "");
    }

    private String formatTime(Date date) {
        return DateUtils.formatMonthDayMinute(date);
    }

    /**
     * The second argument passed to markChatRead is always true here.
     */
    private void markAsRead() {
        MessageManager.getInstance().markChatRead(chatId, true);
    }

    private DisplayMessage getLastMessage() {
        return MessageManager.getInstance().getLatestMessage(chatId);
    }

    /**
     * All three must hold: the user is not a special VIP, the current config enables the pop
     * interceptor, and the peer id is not 1. It is re-evaluated on every call, so it can disagree
     * with the cached vipInterceptor field.
     */
    private boolean needsVipPopup() {
        return !UserHelper.isSpecialVip()
                && ProfileStore.getInstance().getAppConfig().isPopVipInterceptor()
                && peerProfile.Id != 1;
    }

    /**
     * Common base for all row holders. The private constructor means only classes nested in this
     * adapter can create them.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        private BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the profile card views. The card body opens the peer profile and the say-hi button
     * greets the peer.
     */
    private class ProfileCardHolder extends ChatAdapter.BaseHolder implements View.OnClickListener {
        RoundedImageView avatarView;
        ImageView bigAvatarView;
        TextView profileText;
        TextView contactWay1;
        TextView contactWay2;
        TextView contactWay3;
        TextView contactWay4;
        TextView sayHiButton;
        View contentView;

        private ProfileCardHolder(View rootView) {
            super(rootView);
            this.avatarView = (RoundedImageView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_head);
            this.bigAvatarView = (ImageView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_big_head_icon);
            this.profileText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_profile_text_view);
            this.contactWay1 = (TextView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_contact_way_1);
            this.contactWay2 = (TextView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_contact_way_2);
            this.contactWay3 = (TextView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_contact_way_3);
            this.contactWay4 = (TextView) rootView.findViewById(R.id.ce_inflater_chat_profile_card_contact_way_4);
            this.sayHiButton = (TextView) rootView.findViewById(R.id.chat_say_hi_button);
            this.contentView = rootView.findViewById(R.id.chat_profile_card_content);

            this.contentView.setOnClickListener(profileCardClickListener);
            this.sayHiButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.chat_say_hi_button) {
                // Greets through MessageManager. The button's visibility is not changed here; it
                // updates only on the next bind.
                MessageManager.getInstance().greetUser(peerProfile, true);
            }
        }
    }

    /**
     * Holds the single text view of the trailing session-hint row.
     */
    private class HintHolder extends ChatAdapter.BaseHolder {
        TextView hintText;

        private HintHolder(View rootView) {
            super(rootView);
            this.hintText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_hint_text_view);
        }
    }

    /**
     * Shared by own and peer text rows. Only peer rows call applyBlurIfNeeded.
     */
    private class TextHolder extends ChatAdapter.BaseHolder {
        RoundedImageView avatarView;
        TextView timeText;
        TextView contentText;

        private TextHolder(View rootView) {
            super(rootView);
            this.avatarView = (RoundedImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_head_icon);
            this.timeText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_come_time);
            this.contentText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_message_content_text);
        }

        /**
         * BlurMaskFilter needs a software layer, because it is not drawn under hardware
         * acceleration. The radius scales with the text, so 42px text gives a radius of 14.
         */
        public void applyBlurIfNeeded() {
            if (needsVipPopup()) {
                this.contentText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                float radius = this.contentText.getTextSize() / 3;
                BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
                this.contentText.getPaint().setMaskFilter(filter);
            }
        }
    }

    /**
     * Holds the audio row views. While the VIP popup applies, the whole row acts as a button that
     * reports to itemClickListener.
     */
    private class AudioHolder extends ChatAdapter.BaseHolder implements View.OnClickListener {
        RoundedImageView avatarView;
        TextView timeText;
        AudioPlayerView audioPlayer;
        ImageView readStatusIcon;
        TextView durationText;

        private AudioHolder(View rootView) {
            super(rootView);
            this.avatarView = (RoundedImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_head_icon);
            this.timeText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_come_time);
            this.audioPlayer = (AudioPlayerView) rootView.findViewById(R.id.ce_inflater_chat_v2_message_content_audio_player);
            this.readStatusIcon = (ImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_recording_read_statue);
            this.durationText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_recording_duration);
        }

        /**
         * In popup mode taps go to the row instead of the player. Otherwise the player takes taps
         * directly.
         */
        private void updateClickable() {
            if (needsVipPopup()) {
                itemView.setOnClickListener(this);
                audioPlayer.setClickable(false);
            } else {
                audioPlayer.setClickable(true);
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing happens if no listener was set through setOnItemClickListener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        }
    }

    /**
     * Keeps the bound message so async image callbacks and the preview click refer to what the row
     * currently shows.
     */
    private class PhotoHolder extends ChatAdapter.BaseHolder implements View.OnClickListener {
        DisplayMessage message;
        RoundedImageView avatarView;
        TextView timeText;
        ImageView photoView;

        private PhotoHolder(View rootView) {
            super(rootView);
            this.avatarView = (RoundedImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_head_icon);
            this.timeText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_come_time);
            this.photoView = (ImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_message_content_photo);
            this.photoView.setOnClickListener(this);
        }

        /**
         * Must be called before any async load for the row, because the callbacks compare against
         * this field.
         */
        private void setMessage(DisplayMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Opens the preview, or the VIP screen, for the message stored at bind time.
            openPhotoPreview(photoView, message);
        }
    }

    /**
     * Shared by own and peer question rows. The hint view is shown only for multi-question
     * messages.
     */
    private class QuestionHolder extends ChatAdapter.BaseHolder  {
        RoundedImageView avatarView;
        TextView timeText;
        TextView contentText;
        TextView hintText;

        private QuestionHolder(View rootView) {
            super(rootView);
            this.avatarView = (RoundedImageView) rootView.findViewById(R.id.ce_inflater_chat_v2_head_icon);
            this.timeText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_come_time);
            this.contentText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_message_content_text);
            this.hintText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_hint_text_view);
        }
    }

    /**
     * Holder for answer notices: a timestamp and a tappable hint text.
     */
    private class TimeHintHolder extends ChatAdapter.BaseHolder {
        TextView timeText;
        TextView hintText;

        private TimeHintHolder(View rootView) {
            super(rootView);
            this.timeText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_come_time);
            this.hintText = (TextView) rootView.findViewById(R.id.ce_inflater_chat_v2_hint_text_view);
        }
    }

    /**
     * Lets the host react when a VIP-gated audio row is tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it alters positions and counts, so the
     * adapter must then be notified.
     */
    public List<DisplayMessage> getMessages() {
        return messages;
    }
}
