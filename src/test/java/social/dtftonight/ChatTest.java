/*
 * Robolectric tests of ChatActivity between users registered on a server, reached only through the
 * app's own API classes. Each test registers users, then actAs logs in and rebuilds the local
 * stores as a fresh login would. sendAs delivers the other side's messages and poll pulls them
 * into MessageManager, before openChat builds the activity. The static field me is the state the
 * helpers share: sendAs logs back in as that user after sending. The order matters: actAs must
 * come before openChat, because the chat reads the profile, the messages, the question bank and
 * the app config from the local stores. Assertions read the view tree through layOut, texts and
 * withId.
 */
package social.dtftonight;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.ChatAdapter;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.customview.VoiceRecordView;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.Answer;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.MessageSettings;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.message.FileCache;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.BillingApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.ClientConfigApi;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.ui.activity.photo.CompressedPhotoActivity;
import social.dtftonight.cecommon.ui.activity.photo.PhotoViewerActivity;
import social.dtftonight.cecommon.ui.activity.question.AnswerDetailActivity;
import social.dtftonight.cecommon.ui.activity.question.MatchRateActivity;
import social.dtftonight.cecommon.ui.activity.question.MultiQuestionActivity;
import social.dtftonight.cecommon.utils.AudioRecorder;
import social.dtftonight.cecommon.utils.CacheCleaner;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.VipPriceHelper;
import social.dtftonight.co.activity.VipPurchaseActivity;
import social.dtftonight.community.customview.AudioPlayerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.dtftonight.TestApp.call;

/** The chat (ChatActivity) between two users registered on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * me is static, so it is cleared here; otherwise sendAs in this test would log back in as a
     * user from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start();
        me = null;
    }

    /**
     * The session user receives one text before opening the chat, so the list should hold the
     * other user's profile card and that message.
     */
    @Test
    public void theChatOpensWithTheOtherUsersCardAndTheHistory() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        sendAs(bob, alice.id, CoreEnums.MessageContentType.Txt, "Hi Alice, drinks tonight?");
        actAs(alice);
        poll();
        // Set after actAs, because actAs overwrites the app config with the one fetched from the
        // server.
        ProfileStore.getInstance().setAppConfig(config(CoreEnums.ChatVipInterceptor.Trigger));

        ChatActivity chat = openChat(bob.id);

        // The title bar shows the other user's name, which the server gives as "User" followed by
        // the id.
        assertTrue(texts(chat.findViewById(R.id.ce_activity_chat_v2_title_bar_view)).contains("User" + bob.id));
        List<View> cards = withId(list(chat), R.id.ce_inflater_chat_profile_card_profile_text_view);
        // Exactly one profile card heads the list, however many messages follow.
        assertEquals(1, cards.size());
        // "27 yrs" comes from the age of 27 that register sends for every user.
        assertTrue(texts(cards.get(0)).toString(), texts(cards.get(0)).get(0).startsWith("27 yrs"));
        assertTrue(texts(list(chat)).contains("Hi Alice, drinks tonight?"));
    }

    /**
     * No server user has this id, so the chat cannot load the other side and must report it and
     * close.
     */
    @Test
    public void aChatWithAUserTheServerDoesNotKnowSaysSoAndCloses() throws Exception {
        actAs(register(CoreEnums.Gender.Female));
        // Only the id is passed, with no profile, so the chat has to ask the server for the user
        // and gets the failure.
        Intent session = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_USER_ID, 999999L);   // as the messages list opens a session
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, session).setup().get();
        // The chat finishes on its own after the failed request, with the generic failure toast as
        // the latest toast.
        TestApp.waitFor(chat::isFinishing);
        assertEquals(chat.getString(R.string.ce_request_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the input empty, the send button opens the bottom menu instead of sending, and it
     * changes colour once there is text.
     */
    @Test
    public void aTextIsSentAndListedButAnEmptyOneIsNot() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        actAs(alice);
        ChatActivity chat = openChat(bob.id);
        ImageView send = (ImageView) chat.findViewById(R.id.ce_activity_chat_v2_bottom_send_button_image);
        assertEquals(chat.getString(R.string.ui_send), send.getContentDescription());   // the word written across its icon
        // The idle colour is captured before typing so the later assertion can check that it
        // changed.
        int idleColor = ((GradientDrawable) send.getDrawable()).getColor().getDefaultColor();

        TestApp.tap(send);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ce_activity_chat_v2_bottom_menu_area).getVisibility());

        EditText input = (EditText) chat.findViewById(R.id.ce_activity_chat_v2_bottom_input_edit_text_view);
        input.setText("Hello Bob");
        assertNotEquals("the send button looks ready once there is text", idleColor,
                ((GradientDrawable) send.getDrawable()).getColor().getDefaultColor());
        // The second tap has text to send. The test waits for the message to be listed and for the
        // input to be cleared, and both happen asynchronously.
        TestApp.tap(send);
        TestApp.waitFor(() -> texts(list(chat)).contains("Hello Bob"));
        TestApp.waitFor(() -> input.getText().length() == 0);

        // Logging in as the receiver shows what the server actually delivered, so the empty first
        // tap must not have sent anything.
        logIn(bob);
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(1, received.size());
        assertEquals("Hello Bob", received.get(0).Content);
    }

    /**
     * With the VIP bought, a message that arrives while the chat is open reaches it through
     * polling and marks the session read. Closing the chat lengthens the application's poll
     * interval again.
     */
    @Test
    public void newMessagesArriveByPollingWhileTheChatIsOpenAndAreMarkedRead() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        // Bought before actAs, so the profile actAs stores already reflects the purchase.
        buyMessageVip(alice);
        actAs(alice);
        // The controller is kept so the chat can later be paused, stopped and destroyed.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent(bob.id)).setup();
        ChatActivity chat = controller.get();
        TestApp.waitFor(() -> list(chat).getAdapter() != null);
        // The interval is read while the chat is open; it must be shorter than the one read after
        // the chat is destroyed.
        long openInterval = CeApplication.getInstance().getPollIntervalSeconds();

        sendAs(bob, alice.id, CoreEnums.MessageContentType.Txt, "Are you there?");
        poll();

        TestApp.waitFor(() -> texts(list(chat)).contains("Are you there?"));
        // Polled in while the chat is visible, the session is marked read without any further
        // step.
        assertEquals(CoreEnums.DBReaded.Readed, MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.Chat, bob.id).Readed);
        controller.pause().stop().destroy();
        assertTrue(openInterval < CeApplication.getInstance().getPollIntervalSeconds());
    }

    /**
     * A 1200x900 picture is picked through the compression screen, uploaded and sent. The receiver
     * then finds a photo message whose content is an uploaded URL and opens it full screen.
     */
    @Test
    public void aPhotoIsScaledUploadedAndSentAndTheReceiverOpensItFullScreen() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        buyMessageVip(alice);
        actAs(alice);
        TestApp.placePicture("beach.png", 1200, 900);
        ChatActivity chat = openChat(bob.id);

        // The second item of the bottom menu is the photo item; for a VIP user it starts the
        // compression picker for a result.
        tapMenuItem(chat, R.id.ce_activity_chat_v2_bottom_menu_area_item_2);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CompressedPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        CompressedPhotoActivity picker = Robolectric.buildActivity(CompressedPhotoActivity.class, pick.intent).setup().get();
        TestApp.pickFirstPicture(picker);
        TestApp.waitFor(picker::isFinishing);
        String scaled = shadowOf(picker).getResultIntent().getStringExtra(CompressedPhotoActivity.EXTRA_PATH);
        // The picker hands back a scaled copy: 600 px wide for the 1200 px picture.
        assertEquals(600, BitmapFactory.decodeFile(scaled).getWidth());
        // The picker's result is fed back to the chat by hand, since Robolectric does not deliver
        // it on its own.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.waitFor(() -> withId(list(chat), R.id.ce_inflater_chat_v2_message_content_photo).size() == 1);

        actAs(bob);
        poll();
        DisplayMessage photo = MessageManager.getInstance().getLatestMessage(alice.id);
        assertEquals(CoreEnums.MessageContentType.Photo.val(), photo.ContentType);
        // The content is the uploaded object's URL, not the sender's local path.
        assertTrue(photo.Content, photo.Content.contains("/objects/"));
        ChatActivity bobsChat = openChat(alice.id);
        TestApp.waitFor(() -> withId(list(bobsChat), R.id.ce_inflater_chat_v2_message_content_photo).size() == 1);
        TestApp.tap(withId(list(bobsChat), R.id.ce_inflater_chat_v2_message_content_photo).get(0));
        Intent view = shadowOf(bobsChat).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), view.getComponent().getClassName());
        // The viewer is opened with exactly the URL the message carries.
        assertEquals(photo.Content, view.getStringExtra(PhotoViewerActivity.EXTRA_IMAGE_URL));
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, view).setup().get();
        ImageView full = (ImageView) viewer.findViewById(R.id.ce_images_detail_smooth_image);
        TestApp.waitFor(() -> full.getDrawable() != null);
    }

    /**
     * Four messages are sent: two photos, then two voice clips. The rows showing the second photo
     * and the second voice are rebound to the first ones and back before the first ones have
     * loaded, and each row must keep showing its own message once the slow loads finish.
     */
    @Test
    public void aRowReusedBeforeItsFormerPhotoOrVoiceLoadsShowsThoseOfItsNewMessage() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // An 8x8 PNG serves as each photo.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        // The voice file is a few bytes beginning with the AMR magic line, not real audio.
        Files.write(clip.toPath(), "#!AMR\n voice clip".getBytes("US-ASCII"));
        // register leaves the session with the last user registered, so these uploads go from the
        // female user to the male one.
        for (File file : new File[]{picture, picture, clip, clip}) {   // Alice sends two photos, then two voice messages
            CoreEnums.MessageContentType type = file == picture ? CoreEnums.MessageContentType.Photo : CoreEnums.MessageContentType.Recording;
            call((Callback<MessageRef> cb) -> UploadHelper.uploadContentSimple(file.getPath(), type, bob.id, cb, null));
        }
        actAs(bob);
        poll();
        // Set after actAs, which has just replaced the app config.
        ProfileStore.getInstance().setAppConfig(config(CoreEnums.ChatVipInterceptor.Trigger));
        ChatActivity chat = openChat(alice.id);
        ChatAdapter adapter = (ChatAdapter) list(chat).getAdapter();
        // Adapter position 0 is the profile card, so message i sits at position i + 1: the photos
        // at 1 and 2, the voice clips at 3 and 4.
        List<DisplayMessage> messages = adapter.getMessages();   // in the rows after the card
        // Waits until both photos show a bitmap and both players have a file path, so every load
        // has finished before the rows are reused.
        TestApp.waitFor(() -> withId(list(chat), R.id.ce_inflater_chat_v2_message_content_photo).stream().filter(v -> ((ImageView) v).getDrawable() != null).count() == 2
                && withId(list(chat), R.id.ce_inflater_chat_v2_message_content_audio_player).stream().filter(v -> ((AudioPlayerView) v).getAudioPath() != null).count() == 2);
        // Positions 2 and 4 are the rows of the second photo and the second voice clip.
        RecyclerView.ViewHolder photoRow = list(chat).findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder voiceRow = list(chat).findViewHolderForAdapterPosition(4);
        ImageView photo = (ImageView) photoRow.itemView.findViewById(R.id.ce_inflater_chat_v2_message_content_photo);
        AudioPlayerView voice = (AudioPlayerView) voiceRow.itemView.findViewById(R.id.ce_inflater_chat_v2_message_content_audio_player);
        Bitmap secondPhoto = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        String secondVoice = voice.getAudioPath();

        // Evicting the first photo from memory and deleting the first clip's cached file forces
        // both to load again, slowly, when their rows are bound.
        MemoryCacheUtils.removeFromCache(messages.get(0).Content, ImageLoader.getInstance().getMemoryCache());   // the first ones load anew
        assertTrue(new File(FileCache.getCachePath(messages.get(2).Content)).delete());
        // Each row is bound to the message before its own and then back to its own, as a scroll
        // would do, while the first message's load is still pending.
        for (RecyclerView.ViewHolder row : new RecyclerView.ViewHolder[]{photoRow, voiceRow}) {   // scrolled: reused for the first, then the second again
            adapter.onBindViewHolder(row, row.getAdapterPosition() - 1);
            adapter.onBindViewHolder(row, row.getAdapterPosition());
        }
        // Waits for those pending loads to finish, so a late result that landed in the wrong row
        // would already be visible.
        TestApp.waitFor(() -> FileCache.isCached(messages.get(2).Content)
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(messages.get(0).Content, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // The same bitmap and the same path as before mean the late loads did not overwrite the
        // rows.
        assertSame(secondPhoto, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(secondVoice, voice.getAudioPath());
    }

    /**
     * A voice message is recorded by holding the press-to-talk button, then sent and listed. Its
     * player plays the clip with the duration the shadow media player reports, and the receiver
     * gets a recording message with an uploaded URL.
     */
    @Test
    public void aVoiceMessageIsRecordedSentAndPlayedBack() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        buyMessageVip(alice);
        actAs(alice);
        // Recording needs the audio permission and mounted external storage; without them the chat
        // would not start a recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat(bob.id);

        // The left icon switches the input to the press-to-talk button.
        TestApp.tap(chat.findViewById(R.id.ce_activity_chat_v2_bottom_left_icon_view));
        View pressToTalk = chat.findViewById(R.id.ce_activity_chat_v2_bottom_press_to_talk_button);
        assertEquals(View.VISIBLE, pressToTalk.getVisibility());
        // Touch down starts the recording and shows the recording view, whose file path is then
        // read.
        pressToTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        VoiceRecordView recordView = (VoiceRecordView) chat.findViewById(R.id.ce_activity_chat_v2_recording_voice_view);
        assertEquals(View.VISIBLE, recordView.getVisibility());
        File recording = new File(recordView.getRecordingPath());
        Files.write(recording.toPath(), "an m4a recording".getBytes("UTF-8"));   // what the recorder would have written
        Thread.sleep(1200);   // a recording long enough to send (the view measures it on the wall clock)
        pressToTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        TestApp.waitFor(() -> withId(list(chat), R.id.ce_inflater_chat_v2_message_content_audio_player).size() == 1);
        // The shadow media player is told this file lasts 3000 ms, which is what the player must
        // report after playing it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(recording)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPlayerView player = (AudioPlayerView) withId(list(chat), R.id.ce_inflater_chat_v2_message_content_audio_player).get(0);
        AtomicBoolean played = new AtomicBoolean();
        player.setAudioStatusListener(new AudioPlayerView.AudioStatusListener() {
            @Override
            public void onPlay() {
                played.set(true);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onWait() {
            }
        });
        TestApp.tap(player);
        TestApp.waitFor(played::get);
        assertEquals(3000, player.getFileDuration());

        logIn(bob);
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(CoreEnums.MessageContentType.Recording.val(), received.get(0).ContentType);
        assertTrue(received.get(0).Content.contains("/objects/"));
    }

    /**
     * Resuming with no recording started must return without throwing.
     */
    @Test
    public void resumingARecordingWhenNoneRunsDoesNotCrash() {
        new AudioRecorder(RuntimeEnvironment.getApplication(), "voice.m4a").resumeRecording();
    }

    /**
     * The received questionnaire asks questions 1 and 2, with the sender's choices 11 and 21.
     * Answering both with the first choice gives 11 and 21, so the match rate is expected to
     * contain 100.
     */
    @Test
    public void aQuestionIsSentFromTheListAndAReceivedQuestionnaireIsAnsweredWithItsMatchRate() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        String questionnaire = JsonHelper.toJson(new AnswerSubmission("Get to know me",
                Arrays.asList(new Answer(1, 11), new Answer(2, 21))));
        sendAs(bob, alice.id, CoreEnums.MessageContentType.MultiQuestionJson, questionnaire);
        actAs(alice);
        poll();
        ChatActivity chat = openChat(bob.id);

        // a single question from the list
        tapMenuItem(chat, R.id.ce_activity_chat_v2_bottom_menu_area_item_3);
        // The third menu item opens a dialog listing single questions; it is laid out so that its
        // rows exist.
        ListView questions = (ListView) chat.findViewById(R.id.ce_inflater_single_question_dialog_list_vew);
        layOut(questions);
        TestApp.tap(questions.getChildAt(0));
        TestApp.tap(chat.findViewById(R.id.ce_inflater_single_question_dialog_foot_button));
        // The first question of the list is sent, and its text appears in the chat.
        TestApp.waitFor(() -> texts(list(chat)).contains("Are you free tonight?"));
        // After sending a single question, the chat shows the area that waits for the other user's
        // reply.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ce_activity_chat_v2_wait_for_single_question_area).getVisibility());

        // the questionnaire received: answered
        TestApp.tap(withId(list(chat), R.id.ce_inflater_chat_v2_hint_text_view).get(0));
        MultiQuestionActivity answering = answerWithFirstChoices(shadowOf(chat).getNextStartedActivityForResult());   // 11, then 21

        Intent matchIntent = shadowOf(answering).getNextStartedActivity();
        MatchRateActivity matchRate = Robolectric.buildActivity(MatchRateActivity.class, matchIntent).setup().get();
        // The match rate screen shows 100 somewhere in its texts, since both answers match the
        // sender's.
        assertTrue(texts(matchRate.getWindow().getDecorView()).toString(),
                texts(matchRate.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("100")));
        TestApp.tap(matchRate.findViewById(R.id.ce_activity_match_rate_view_answer));
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                shadowOf(matchRate).getNextStartedActivity()).setup().get();
        List<String> lines = texts(detail.findViewById(R.id.ce_activity_view_answer_lines_layout));
        // The detail lists the choice texts of the answered questions.
        assertTrue(lines.toString(), lines.contains("A drink") && lines.contains("Morning person"));

        // The receiver gets the single question first and the questionnaire answers second, in the
        // order they were sent.
        logIn(bob);
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(CoreEnums.MessageContentType.SingleQuestionJson.val(), received.get(0).ContentType);
        assertEquals(CoreEnums.MessageContentType.MultiQuestionAnswerJson.val(), received.get(1).ContentType);
    }

    /**
     * With the Trigger interceptor, a non-VIP user who sends a text gets the reply alert. Its buy
     * button starts the VIP screen for result with request code 1, and nothing reaches the
     * receiver.
     */
    @Test
    public void aNonVipSendingIsSentToTheVipScreenWhenTheConfigSaysSo() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        actAs(alice);
        ProfileStore.getInstance().setAppConfig(config(CoreEnums.ChatVipInterceptor.Trigger));
        ChatActivity chat = openChat(bob.id);

        ((EditText) chat.findViewById(R.id.ce_activity_chat_v2_bottom_input_edit_text_view)).setText("Hello Bob");
        TestApp.tap(chat.findViewById(R.id.ce_activity_chat_v2_bottom_send_button_image));
        TestApp.tap(chat.findViewById(R.id.ce_dialog_comment_intercept_goto_buy_vip));   // the reply alert
        // The VIP screen starts asynchronously after the alert's button, so the test waits for it.
        TestApp.waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult vip = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(VipPurchaseActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(1, vip.requestCode);
        logIn(bob);
        assertTrue(TestApp.received(0).isEmpty());
    }

    /**
     * A user without a questionnaire makes one from the fourth menu item; it is saved to the
     * profile and the server, then sent. The other user, who also has none, answers it, which
     * gives him a questionnaire he sends back. The first user then sees a 100 match rate and his
     * six-question questionnaire.
     */
    @Test
    public void aUserWithoutAQuestionnaireMakesOneTheOtherAnswersItAndTheFirstSeesTheMatchRate() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        actAs(alice);
        ChatActivity chat = openChat(bob.id);
        tapMenuItem(chat, R.id.ce_activity_chat_v2_bottom_menu_area_item_4);
        ShadowActivity.IntentForResult making = shadowOf(chat).getNextStartedActivityForResult();
        answerWithFirstChoices(making);   // the bank's six questions but the free one
        // The answers are stored as JSON in the profile's Questions field, one entry per question
        // answered.
        List<Answer> mine = JsonHelper.fromJson(ProfileStore.getInstance().getProfile().Questions, new TypeToken<List<Answer>>() { });
        assertEquals(6, mine.size());
        // The server's copy of the profile must hold the same JSON, so the questionnaire was saved
        // there and not only locally.
        assertEquals(ProfileStore.getInstance().getProfile().Questions, TestApp.call((Callback<UserProfile> cb) -> UserApi.getUserFile(alice.id, cb, null)).Questions);
        // RESULT_OK makes the chat send the questionnaire it just made.
        shadowOf(chat).receiveResult(making.intent, Activity.RESULT_OK, null);   // the chat sends it
        TestApp.waitFor(() -> texts(list(chat)).contains(chat.getString(R.string.self_multi_question_hint)));

        actAs(bob);   // without a questionnaire: his answers become his
        poll();
        ChatActivity bobsChat = openChat(alice.id);
        // The peer hint opens her questionnaire for him to answer.
        TestApp.tap(hint(bobsChat, R.string.peer_multi_question_hint));
        ShadowActivity.IntentForResult answering = shadowOf(bobsChat).getNextStartedActivityForResult();
        answerWithFirstChoices(answering);
        shadowOf(bobsChat).receiveResult(answering.intent, Activity.RESULT_OK, null);   // his own sent back
        TestApp.waitFor(() -> texts(list(bobsChat)).contains(bobsChat.getString(R.string.self_multi_question_hint)));

        actAs(alice);
        poll();
        ChatActivity again = openChat(bob.id);
        // Her chat now shows his answers; the answer hint opens the match rate.
        TestApp.tap(hint(again, R.string.peer_answer_hint));
        MatchRateActivity matchRate = Robolectric.buildActivity(MatchRateActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // Both chose the first choice everywhere, so the rate is 100.
        assertTrue(texts(matchRate.findViewById(R.id.ce_activity_match_rate_view)).get(0).contains("100"));
        TestApp.tap(hint(again, R.string.peer_multi_question_hint));   // his own, sent back after he answered
        MultiQuestionActivity his = Robolectric.buildActivity(MultiQuestionActivity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        // His questionnaire counts its first question of six, the same bank questions she
        // answered.
        assertTrue(texts(his.findViewById(R.id.ce_activity_answer_multi_question_count)).get(0).endsWith("(1/6)"));
    }

    /**
     * The local databases are wiped after login, so the question bank is gone when the chat opens.
     * The chat must still show the questions it cannot resolve, and the questionnaire screen must
     * close with the failure toast.
     */
    @Test
    public void aChatOpenedBeforeTheQuestionBankArrivesShowsItsQuestionsAndTheQuestionnaireClosesWithANotice() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        sendAs(bob, alice.id, CoreEnums.MessageContentType.MultiQuestionJson, JsonHelper.toJson(new AnswerSubmission("Get to know me", Arrays.asList(new Answer(1, 11)))));
        sendAs(bob, alice.id, CoreEnums.MessageContentType.SingleQuestionJson, JsonHelper.toJson(new AnswerSubmission("", Arrays.asList(new Answer(7, 0)))));
        actAs(alice);
        // This also removes the question bank that actAs stored.
        CacheCleaner.clearDatabases(RuntimeEnvironment.getApplication());   // as after the login: the main screen has not got the bank yet
        // MessageManager is set up again on the cleared databases before the poll stores the
        // messages.
        MessageManager.getInstance().init();
        poll();
        ChatActivity chat = openChat(bob.id);

        // A question not in the bank is shown with the empty-question text rather than being
        // dropped.
        assertTrue(texts(list(chat)).contains(chat.getString(R.string.empty_question_text)));
        TestApp.tap(hint(chat, R.string.peer_multi_question_hint));
        MultiQuestionActivity answering = Robolectric.buildActivity(MultiQuestionActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        TestApp.waitFor(answering::isFinishing);
        // With no bank, the questionnaire screen cannot build its questions and finishes with the
        // failure toast.
        assertEquals(chat.getString(R.string.ce_request_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A non-VIP user is sent from the photo item to the VIP screen; once a purchase is recorded
     * and RESULT_OK comes back, the same item opens the photo picker.
     */
    @Test
    public void aVipBoughtFromTheOpenChatUnlocksItsPhotoButton() throws Exception {
        AccountDetail bob = register(CoreEnums.Gender.Male);
        AccountDetail alice = register(CoreEnums.Gender.Female);
        actAs(alice);
        ChatActivity chat = openChat(bob.id);
        tapMenuItem(chat, R.id.ce_activity_chat_v2_bottom_menu_area_item_2);
        TestApp.tap(chat.findViewById(R.id.ce_dialog_comment_intercept_goto_buy_vip));
        TestApp.waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult vip = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(VipPurchaseActivity.class.getName(), vip.intent.getComponent().getClassName());

        // what the VIP screen does on a paid purchase: the server records it, the profile is stored, RESULT_OK
        ProfileStore.getInstance().setProfile(call((Callback<UserProfile.ProfileWithNotice> cb) ->
                BillingApi.buyProduct("vip1_30d", "GPA." + alice.id, "", cb, null)));
        shadowOf(chat).receiveResult(vip.intent, Activity.RESULT_OK, null);
        // The menu is still open from the first tapMenuItem, so the item is tapped directly.
        TestApp.tap(chat.findViewById(R.id.ce_activity_chat_v2_bottom_menu_area_item_2));
        assertEquals(CompressedPhotoActivity.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // ---- helpers: the app's own calls, waited for

    /** Opens the chat's bottom menu with the send button (the input is empty) and taps the item. */
    private static void tapMenuItem(ChatActivity chat, int itemId) {
        // With the input empty, this tap opens the menu rather than sending; a test that has typed
        // text must not use this helper.
        TestApp.tap(chat.findViewById(R.id.ce_activity_chat_v2_bottom_send_button_image));
        TestApp.tap(chat.findViewById(itemId));
    }

    /** Answers the questionnaire screen the chat started with each question's first choice, and waits for its RESULT_OK. */
    private static MultiQuestionActivity answerWithFirstChoices(ShadowActivity.IntentForResult started) throws InterruptedException {
        MultiQuestionActivity answering = Robolectric.buildActivity(MultiQuestionActivity.class, started.intent).setup().get();
        ListView choices = (ListView) answering.findViewById(R.id.ce_activity_answer_multi_question_choice);
        View next = answering.findViewById(R.id.ce_activity_answer_multi_question_button);
        String count = ((TextView) answering.findViewById(R.id.ce_activity_answer_multi_question_count)).getText().toString();
        // The total is taken from the counter text: "(1/6)" gives 6, so one pass is made per
        // question.
        for (int question = Integer.parseInt(count.replaceAll(".*/(\\d+)\\)$", "$1")); question > 0; question--) {
            layOut(choices);
            // Selecting the first visible choice needs the list laid out first, or it has no
            // children.
            choices.performItemClick(choices.getChildAt(0), 0, 0);
            TestApp.tap(next);
            // When the user is answering someone else's questionnaire, the screen first shows a
            // comparison with the other's answer; one more tap moves past it.
            if (answering.findViewById(R.id.ce_activity_answer_multi_question_answer_area).getVisibility() == View.VISIBLE) {
                TestApp.tap(next);   // past the comparison with the other's answer
            }
        }
        TestApp.waitFor(answering::isFinishing);
        // The chat relies on RESULT_OK to send or record the answers.
        assertEquals(Activity.RESULT_OK, shadowOf(answering).getResultCode());
        return answering;
    }

    /** The user the app is logged in as (actAs). */
    private static AccountDetail me;

    /** A user registered on the stand-in (the session is then theirs). */
    private static AccountDetail register(CoreEnums.Gender gender) throws InterruptedException {
        // Every user is registered with age 27 and location 0,0. The session stays with the new
        // user, so a later register switches it again.
        return call(cb -> UserApi.register(gender, 27, 0f, 0f, cb, null));
    }

    /** The session becomes the user's (the cookie session is process-wide). */
    private static AccountInfo logIn(AccountDetail account) throws InterruptedException {
        // The session is a process-wide cookie, so after this every API call acts as this user.
        return call(cb -> UserApi.login(account.id, account.password, cb, null));
    }

    /**
     * Logs in as the user and stores it as LoginActivity does on a switch of account (the local data cleared), then
     * loads what the main screen loads: the question bank, the reply alert, the app config and the VIP prices.
     */
    private static void actAs(AccountDetail account) throws InterruptedException {
        AccountInfo info = logIn(account);
        // Set only after the login has succeeded, so sendAs never logs back in as a user whose
        // login failed.
        me = account;
        // The local data is cleared and the store reset before the new identity is written, so
        // nothing from the previous user survives.
        CacheCleaner.clearDatabases(RuntimeEnvironment.getApplication());
        ProfileStore.getInstance().reset();
        ProfileStore.getInstance().setUserId(account.id);
        ProfileStore.getInstance().setPassword(account.password);
        ProfileStore.getInstance().setProfile(info.Member);
        // Initialized after the clear, on the fresh databases.
        MessageManager.getInstance().init();
        // The bank is requested against the latest local version, which is empty after the clear,
        // and stored under the version the server returns.
        QuestionBank bank = call(cb -> ChatServerApi.requestUpdateQuestions(QuestionStore.getLatestVersion(), cb, null));
        QuestionStore.insertQuestion(bank.Version, JsonHelper.toJson(bank));
        ProfileStore.getInstance().setAlertInfo(call((Callback<AlertConfig> cb) -> ChatServerApi.getReplyAlertInfo(cb, null)));
        ProfileStore.getInstance().setAppConfig(call((Callback<MessageSettings> cb) -> ClientConfigApi.fetchConfig(cb, null)));
        // The VIP prices are loaded too, so VIP-related screens have them.
        VipPriceHelper.applyPrices(call((Callback<Map<String, VipPriceInfo>> cb) -> BillingApi.getPrices(cb, null)));
    }

    /** The user has bought the message VIP: the server records the purchase the app reports after Google Play's. */
    private static void buyMessageVip(AccountDetail account) throws InterruptedException {
        // The session is left with the buyer; callers follow with actAs or logIn as needed.
        logIn(account);
        // The order id is built from the user id, so each user's purchase has its own id.
        call((Callback<UserProfile.ProfileWithNotice> cb) -> BillingApi.buyProduct("vip1_30d", "GPA." + account.id, "", cb, null));
    }

    /** The other side of the chat sends, through the server layer only; the session goes back to the acting user. */
    private static void sendAs(AccountDetail from, long toUserId, CoreEnums.MessageContentType type, String content) throws InterruptedException {
        logIn(from);
        call((Callback<MessageRef> cb) -> ChatServerApi.sendMessageWithOptions(toUserId, content, type, cb, null));
        // When no user is acting yet, the session stays with the sender.
        if (me != null) {
            logIn(me);
        }
    }

    /**
     * What one round of CeApplication's message poll does: the messages received after the newest known go to
     * MessageManager (which first fetches the senders it does not know); waited for until they are in.
     */
    private static void poll() throws InterruptedException {
        // -1 means no answer has come yet, so the wait cannot end before the callback runs.
        AtomicLong newest = new AtomicLong(-1);
        ChatServerApi.getReceivedMessages(MessageManager.getInstance().getMaxMessageId(), new Callback<List<DisplayMessage>>() {
            @Override
            public void onSuccess(List<DisplayMessage> messages) {
                MessageManager.getInstance().addMessages(messages);
                // Recommendation messages are not stored, so they are dropped before the newest id
                // is taken. If the last message were one of them, the wait would never end.
                messages.removeIf(m -> m.BehaviorType == CoreEnums.MessageBehaviorType.Recommend.val());   // not stored
                // An empty batch sets 0, which any max id satisfies. Otherwise the newest stored
                // id must be reached: e.g. ids 5 and 7 wait until getMaxMessageId() is at least 7.
                newest.set(messages.isEmpty() ? 0 : messages.get(messages.size() - 1).MessageId);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // A failed poll fails the test instead of leaving the wait below to time out.
                throw new AssertionError("poll failed", e);
            }
        }, null);
        TestApp.waitFor(() -> newest.get() >= 0 && MessageManager.getInstance().getMaxMessageId() >= newest.get());
    }

    private static MessageSettings config(CoreEnums.ChatVipInterceptor interceptor) {
        // Changes the config stored in ProfileStore in place and returns it; callers set it again
        // after actAs so the change is not overwritten.
        MessageSettings settings = ProfileStore.getInstance().getAppConfig();
        settings.ChatVipInterceptor_2 = interceptor.val();
        return settings;
    }

    /** The intent the messages list opens the chat with (AppIntents.createChatIntent). */
    private static Intent chatIntent(long userId) throws InterruptedException {
        UserProfile other = call(cb -> UserApi.getUserFile(userId, cb, null));
        // The intent is built by the application's app config, with the profile fetched from the
        // server, as the messages list builds it.
        return CeApplication.getInstance().getAppConfig().createChatIntent(RuntimeEnvironment.getApplication(), other);
    }

    private static ChatActivity openChat(long userId) throws InterruptedException {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(userId)).setup().get();
        // The adapter is set once the chat has loaded, so tests can read rows from here on.
        TestApp.waitFor(() -> list(chat).getAdapter() != null);
        return chat;
    }

    private static RecyclerView list(Activity chat) {
        return (RecyclerView) chat.findViewById(R.id.ce_activity_chat_v2_message_list_recycle_view);
    }

    /** The texts the view shows (itself and its visible descendants), laid out first. */
    private static List<String> texts(View view) {
        // Laid out first so a RecyclerView has bound its rows before its texts are collected.
        layOut(view);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void layOut(View view) {
        View root = view.getRootView();
        // The root is measured at a fixed 480x4000 so the list is tall enough to lay out every row
        // of these short chats.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and their whole subtree are skipped, so texts reports only what is shown.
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

    /** The chat's hint line that says the text. */
    private static View hint(ChatActivity chat, int textRes) {
        for (View hint : withId(list(chat), R.id.ce_inflater_chat_v2_hint_text_view)) {
            if (((TextView) hint).getText().toString().equals(chat.getString(textRes))) {
                return hint;
            }
        }
        // A missing hint fails the test with the text that was looked for.
        throw new AssertionError("no hint: " + chat.getString(textRes));
    }

    /** The views under root with the id, laid out first, in order. */
    private static List<View> withId(View root, int id) {
        layOut(root);
        List<View> out = new ArrayList<>();
        find(root, id, out);
        return out;
    }

    private static void find(View view, int id, List<View> out) {
        // Unlike collect, this does not skip hidden views, so withId also counts views that are
        // not visible.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

}
