/*
 * Shows the match rate between the current user and another user, with both head images, and opens
 * AnswerDetailActivity for the per-question comparison. createIntent packs the other head URL, the
 * questionnaire JSON and the answer JSON. onCreate reads them back, parses only the answer JSON
 * into a QuestionMessage for its MatchRate, and forwards both JSON strings unchanged to
 * AnswerDetailActivity under that activity's own keys. populateViews fills the views last; a rate
 * below 60 hides the bottom layout, and otherwise the write-message button just closes this
 * screen.
 */
package social.dtftonight.cecommon.ui.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.QuestionMessage;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.KeyboardUtils;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class MatchRateActivity extends BaseActivity {
    /**
     * Keys built like AnswerDetailActivity's: a literal with a resource string's text removed;
     * MultiQuestionActivity.openMatchRate and createIntent both fill them.
     */
    public static final String EXTRA_OTHER_HEAD_URL = "ChthereatUserHead".replace(StringUtils.getResourceString(R.string.zvdkdwpoqxwe), "");
    public static final String EXTRA_QUESTION_MESSAGE = "QuestionMessagedefense)".replace(StringUtils.getResourceString(R.string.eymrcmpuzdzk), "");
    public static final String EXTRA_ANSWER_JSON = "AnswerM2.485essageJson".replace(StringUtils.getResourceString(R.string.zuigdgutvkcb), "");

    private RoundedImageView otherHeadView;
    private RoundedImageView myHeadView;
    private TextView matchRateView;
    private TextView writeMessageButton;
    private View bottomLayout;

    private String otherHeadUrl;
    /**
     * Kept as raw JSON so it can be passed on unchanged; this screen never parses it.
     */
    private String questionMessage;
    private String answerJson;
    private QuestionMessage matchResult;
    public ImageButton backButton;
    public VideoView videoView;
    private Button answerButton;
    private VideoView secondaryVideoView;

    /**
     * Builds a starting intent with the same three keys onCreate reads back.
     */
    public static Intent createIntent(Context context, String userHeadUrl, String questionMessage, String answerJson) {
        Intent starter = new Intent(context, MatchRateActivity.class);
        starter.putExtra(EXTRA_OTHER_HEAD_URL, userHeadUrl);
        starter.putExtra(EXTRA_QUESTION_MESSAGE, questionMessage);
        starter.putExtra(EXTRA_ANSWER_JSON, answerJson);
        return starter;
    }

    /**
     * Needs matchResult parsed and every view found first, which is why onCreate calls it last.
     */
    private void populateViews() {
        // load head
        ImageLoader.getInstance().displayImage(otherHeadUrl, otherHeadView, ImageOptions.PLACEHOLDER_OPTIONS);
        // The current user's image uses a different option set from the other head, which uses
        // placeholder options.
        ImageLoader.getInstance().displayImage(UserHelper.getCurrentUser().IconUrl, myHeadView, ImageOptions.ROUND_OPTIONS_ALT);

        refreshVideo();
        KeyboardUtils.rotateTokensE();

        // The label is a literal with a resource string's text removed, then the MatchRate number,
        // then a second literal with a resource string's text removed.
        matchRateView.setText(String.valueOf("retrieve ".replace(StringUtils.getResourceString(R.string.yyjeuydfevzv), "") + matchResult.MatchRate + "1980The%".replace(StringUtils.getResourceString(R.string.kviitcxawtgm), "")));
        refreshVideo();

        // Threshold example: a MatchRate of 59 hides the bottom layout, while 60 keeps it and
        // wires the button.
        if (matchResult.MatchRate < 60) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            writeMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only closes this screen, returning to whatever started it.
                    finish();
                }
            });
        }
    }

    /**
     * Invalidates videoView only when backButton was found in the layout.
     */
    public void refreshVideo() {
        if (backButton != null) {
            videoView.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktvyqivghgty);
        // These views are looked up by resource name; a name with no id makes findViewById return
        // null, which refreshVideo checks through backButton.
        backButton = (ImageButton) findViewById(getResources().getIdentifier("cpqclknbtkkz", null, getPackageName()));
        answerButton = (Button) findViewById(getResources().getIdentifier("onkzrufmpvvk", null, getPackageName()));
        secondaryVideoView = (VideoView) findViewById(getResources().getIdentifier("jcqeaglmiiin", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("ouzpipbqtliz", null, getPackageName()));

        Intent intent = getIntent();
        otherHeadUrl = intent.getStringExtra(EXTRA_OTHER_HEAD_URL);
        questionMessage = intent.getStringExtra(EXTRA_QUESTION_MESSAGE);
        answerJson = intent.getStringExtra(EXTRA_ANSWER_JSON);
        // Only the answer JSON is parsed here, to read MatchRate; the questionnaire JSON stays a
        // string.
        matchResult = JsonHelper.fromJson(answerJson, new TypeToken<QuestionMessage>(){});

        otherHeadView = findView(R.id.ce_activity_match_rate_chat_user_head);
        myHeadView = findView(R.id.ce_activity_match_rate_my_head);
        matchRateView = findView(R.id.ce_activity_match_rate_view);
        writeMessageButton = findView(R.id.ce_activity_match_rate_to_write_message_button);
        bottomLayout = findView(R.id.ce_activity_match_rate_bottom_layout);

        findView(R.id.ce_activity_match_rate_view_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The questionnaire JSON goes under EXTRA_QUESTIONNAIRE, where
                // AnswerDetailActivity parses it as an AnswerSubmission; the answer JSON goes
                // under EXTRA_ANSWER_JSON and is parsed there as a QuestionMessage.
                Intent intent = new Intent(MatchRateActivity.this, AnswerDetailActivity.class);
                intent.putExtra(AnswerDetailActivity.EXTRA_OTHER_HEAD_URL, otherHeadUrl);
                intent.putExtra(AnswerDetailActivity.EXTRA_QUESTIONNAIRE, questionMessage);
                intent.putExtra(AnswerDetailActivity.EXTRA_ANSWER_JSON, answerJson);
                startActivity(intent);
            }
        });

        // Runs after the click listener is set, so the detail button works whatever the match rate
        // shows.
        populateViews();
    }
}
