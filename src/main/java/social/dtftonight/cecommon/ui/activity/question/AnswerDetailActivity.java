/*
 * Shows, question by question, every choice of each question the other user answered, with the
 * other user's head image on the choice they picked and the current user's head image on the
 * choice the current user picked. onCreate reads the other head URL and two JSON extras from the
 * intent. It parses one extra into an AnswerSubmission holding the other side's answers and the
 * other into a QuestionMessage holding the current user's answers. loadQuestions then indexes the
 * locally stored question bank by id and lists the questions in the order of the other side's
 * answers. renderAnswers turns that list into title rows, choice rows and separators in one
 * LinearLayout. If the bank is not available the activity shows a toast and finishes; the question
 * list stays empty, so the rendering that follows adds nothing.
 */
package social.dtftonight.cecommon.ui.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.StackView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.Answer;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.QuestionChoice;
import social.dtftonight.cecommon.data.QuestionMessage;
import social.dtftonight.cecommon.message.QuestionStore;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class AnswerDetailActivity extends BaseActivity {
    /**
     * Each key is a literal with the text of a string resource removed, computed when the class
     * initializes; MatchRateActivity starts this screen with these same constants, so sender and
     * receiver agree on the keys.
     */
    public static final String EXTRA_OTHER_HEAD_URL = "ChatUsListerHead".replace(StringUtils.getResourceString(R.string.yhprggcbrenl), "");
    public static final String EXTRA_QUESTIONNAIRE = "QuestiohandynMessage".replace(StringUtils.getResourceString(R.string.mmhkioaydvjn), "");
    public static final String EXTRA_ANSWER_JSON = "AAlbertnswerMessageJson".replace(StringUtils.getResourceString(R.string.gmnkbuvnvgyy), "");

    private String myHeadUrl;
    private String otherHeadUrl;
    /**
     * The other user's answers, parsed from EXTRA_QUESTIONNAIRE; their order fixes the question
     * order, and each (question, choice) pair gets the other head image.
     */
    private AnswerSubmission answerSheet;
    /**
     * The current user's answers, parsed from EXTRA_ANSWER_JSON; only its Answers list is read
     * here, to place the current user's head image.
     */
    private QuestionMessage matchResult;

    private Button actionButton;
    private LinearLayout answerLinesLayout;

    /**
     * Bank questions keyed by QuestionId; if the bank repeats an id, the later question replaces
     * the earlier one.
     */
    private HashMap<Long, Question> questionMap = new HashMap<Long, Question>();
    /**
     * Holds one entry per answer of the other side, so a question answered twice is rendered
     * twice.
     */
    private List<Question> questions = new ArrayList<Question>();
    public CheckBox checkBox;
    public Button button;
    public TextView textView;
    public CalendarView calendarView;
    public CalendarView otherCalendarView;
    public StackView stackView;

    /**
     * Linear scan for an exact (questionId, choiceId) pair, e.g. answers [(1,3)] give true for
     * (1,3) and false for (1,4); it runs once per rendered choice and calls layoutButtons first
     * each time.
     */
    private boolean isOtherAnswer(long questionId, long choiceId) {
        List<Answer> otherAnswers = answerSheet.Questions;
        layoutButtons();
        for (Answer a : otherAnswers) {
            if (a.AnswerChoiceId == choiceId && a.QuestionId == questionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless actionButton was found in the layout; then it changes textView's
     * background colour and moves focus to actionButton.
     */
    public void highlightView() {
        if (actionButton != null) {
            textView.setBackgroundColor(63);
            actionButton.requestFocus();
        }
    }

    /**
     * Runs only when otherCalendarView was found; it then sets checkBox's minimum height and makes
     * actionButton visible.
     */
    public void showActionButton() {
        if (otherCalendarView != null) {
            checkBox.setMinimumHeight(11);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when textView was found, then moves button's left edge to a fixed position.
     */
    public void layoutButtons() {
        if (textView != null) {
            button.setLeft(98);
        }
    }

    /**
     * Runs only when button was found; it starts calendarView's animator, changes the hover state
     * of stackView and actionButton, and focuses calendarView.
     */
    public void animateCalendar() {
        if (button != null) {
            calendarView.animate();
            stackView.onHoverChanged(false);
            actionButton.onHoverChanged(true);
            calendarView.requestFocus();
        }
    }

    /**
     * Same pair scan as isOtherAnswer but over matchResult.Answers; each call runs animateCalendar
     * first.
     */
    private boolean isMyAnswer(long questionId, long choiceId) {
        List<Answer> myAnswers = matchResult.Answers;
        animateCalendar();
        for (Answer a : myAnswers) {
            if (a.AnswerChoiceId == choiceId && a.QuestionId == questionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills questionMap from QuestionStore, then builds questions by looking up each answered
     * QuestionId, so the screen follows the other side's order rather than the bank's.
     */
    private void loadQuestions() {
        // index the question bank by id
        QuestionBank questionBank = QuestionStore.loadQuestionSet();
        if (questionBank == null) {   // the question bank has not arrived yet
            showToastRes(R.string.ce_request_failed);
            finish();
            return;
        }
        highlightView();
        List<Question> bankQuestions = questionBank.Questions;
        highlightView();
        for (Question question : bankQuestions) {
            questionMap.put(question.QuestionId, question);
        }

        // Each answered id is looked up in the map just built, which is why indexing the bank must
        // come first.
        List<Answer> otherAnswers = answerSheet.Questions;
        showActionButton();
        for (Answer answer : otherAnswers) {
            Question question = questionMap.get(answer.QuestionId);
            questions.add(question);
        }
    }

    /**
     * For question i it adds a title row, then for each choice a content row followed by a 1dp
     * separator; marker images are shown on the content row after it is already in the layout.
     */
    private void renderAnswers() {
        for (int i = 0; i < questions.size(); ++i) {
            Question q = questions.get(i);
            TextView questionView = (TextView) View.inflate(this, R.layout.ikzzdanhqczk, null);
            // The row number is 1-based: i = 0 gives "1", then a literal with a resource string's
            // text removed, then the question title.
            questionView.setText(String.valueOf((i + 1) + ".polio,".replace(StringUtils.getResourceString(R.string.hxfitqjvuzhx), "") + q.QuestionTitle));
            answerLinesLayout.addView(questionView);

            for (QuestionChoice choice : q.Choices) {
                View answerView = View.inflate(this, R.layout.pljdqmplsrgv, null);
                ((TextView) answerView.findViewById(R.id.ce_inflater_view_answer_content_text))
                        .setText(choice.FullChoiceContent);
                answerLinesLayout.addView(answerView);

                View spearator = new View(this);
                // dipToPxSystem turns 1.0 dp into pixels for the separator height; the width fills
                // the parent.
                spearator.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dipToPxSystem(1.0F)));
                answerLinesLayout.addView(spearator);

                // The two checks are independent, so when both users picked the same choice that
                // row shows both head images.
                if (isOtherAnswer(q.QuestionId, choice.ChoiceId)) {
                    RoundedImageView otherHead = (RoundedImageView) answerView
                            .findViewById(R.id.ce_inflater_view_answer_content_other_head);
                    ImageLoader.getInstance().displayImage(otherHeadUrl, otherHead,
                            ImageOptions.DEFAULT_OPTIONS);
                    otherHead.setVisibility(View.VISIBLE);
                }
                // The head URL is the current user's, read in onCreate, so the image on this row
                // is the current user's.
                if (isMyAnswer(q.QuestionId, choice.ChoiceId)) {
                    RoundedImageView myHead = (RoundedImageView) answerView
                            .findViewById(R.id.ce_inflater_view_answer_content_my_head);
                    ImageLoader.getInstance().displayImage(myHeadUrl, myHead, ImageOptions.DEFAULT_OPTIONS);
                    myHead.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vngtkmxgsuwn);
        // Views looked up by resource name through getIdentifier; a name with no matching id
        // yields 0 and findViewById then returns null, which the guarded helper methods above
        // check for.
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("rcepuqwsoqds", null, getPackageName()));
        button = (Button) findViewById(getResources().getIdentifier("vywncinmbgya", null, getPackageName()));
        textView = (TextView) findViewById(getResources().getIdentifier("ihcntltlyuhd", null, getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("cyrwavgnpuaj", null, getPackageName()));
        otherCalendarView = (CalendarView) findViewById(getResources().getIdentifier("legugumzryrs", null, getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("plnwlkoizxmg", null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("wvebfumvahmq", null, getPackageName()));

        Intent intent = getIntent();
        // The current user's head URL comes from UserHelper rather than from the intent; only the
        // other head URL is passed in.
        myHeadUrl = UserHelper.getCurrentUser().IconUrl;
        otherHeadUrl = intent.getStringExtra(EXTRA_OTHER_HEAD_URL);
        answerSheet = JsonHelper.fromJson(intent.getStringExtra(EXTRA_QUESTIONNAIRE), new TypeToken<AnswerSubmission>(){});
        matchResult = JsonHelper.fromJson(intent.getStringExtra(EXTRA_ANSWER_JSON), new TypeToken<QuestionMessage>(){});
        // initialize questions
        loadQuestions();

        // The layout is looked up after loadQuestions, which does not use it, but it must be set
        // before renderAnswers adds rows to it.
        answerLinesLayout = findView(R.id.ce_activity_view_answer_lines_layout);
        renderAnswers();
    }
}
