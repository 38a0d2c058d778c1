/*
 * Walks the user through questions one at a time in one of two modes, chosen by whether
 * EXTRA_QUESTIONNAIRE is present. In answering mode the other user's AnswerSubmission fixes the
 * questions and their picks, and after each choice both answers are shown side by side. At the end
 * the answers and a match rate go to the other user as a chat message. Without a questionnaire,
 * the user builds their own from every bank question with a nonzero CategoryId, and the result is
 * saved to their profile. onCreate runs loadData, binds the first question and wires the
 * listeners. From then on the next button moves the shared state forward: currentIndex, answers
 * and answerMap.
 */
package social.dtftonight.cecommon.ui.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.ExpandableListView;
import social.dtftonight.cecommon.data.Answer;
import social.dtftonight.cecommon.data.AnswerSubmission;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionBank;
import social.dtftonight.cecommon.data.QuestionChoice;
import social.dtftonight.cecommon.data.QuestionMessage;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.DatabaseHelper;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.AudioRecorder;
import social.dtftonight.cecommon.utils.JsonHelper;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipPriceHelper;
import social.dtftonight.cecommon.utils.VipUtils;

public class MultiQuestionActivity extends BaseActivity {
    /**
     * Intent keys, each a literal with a resource string's text removed, computed when the class
     * initializes.
     */
    public static final String EXTRA_QUESTIONNAIRE = "QuestionMeelderlyssage".replace(StringUtils.getResourceString(R.string.effvqljbycli), "");
    public static final String EXTRA_MESSAGE_ID = "M46essageId".replace(StringUtils.getResourceString(R.string.yqeqpcyjwtqq), "");
    public static final String EXTRA_USER_ID = "UserdistantlyId".replace(StringUtils.getResourceString(R.string.kydagvjhdqgw), "");
    public static final String EXTRA_OTHER_HEAD_URL = "myAnsprocesswerView".replace(StringUtils.getResourceString(R.string.uiajarthaxbi), "");

    private TextView countView;
    private TextView titleView;
    private ExpandableListView choiceListView;
    private View answerAreaView;
    private TextView nextButton;
    private ImageView otherHeadView;
    private TextView otherAnswerView;
    private ImageView myHeadView;
    private TextView myAnswerView;

    /**
     * Id of the questionnaire message being answered; getLongExtra leaves it 0 when the extra is
     * missing, and it becomes the answer sheet's QuestionMessageId.
     */
    private long messageId = 0;
    /**
     * Receiver of the answer message and the user whose questionnaire message is marked read; 0
     * when the extra is missing.
     */
    private long targetUserId;
    private String questionnaireJson;
    private String otherHeadUrl;
    /**
     * Bank questions by QuestionId; findQuestion and findChoice read it, so loadData must fill it
     * before any lookup.
     */
    private HashMap<Long, Question> questionMap = new HashMap<Long, Question>();
    private AnswerSubmission userAnswerSheet;
    private ChoiceAdapter choiceAdapter;
    private List<Question> orderedQuestions = new ArrayList<Question>();
    /**
     * The other user's chosen choice per question; keys are the instances taken from questionMap,
     * and every lookup uses those same instances.
     */
    private HashMap<Question, QuestionChoice> answerMap = new HashMap<Question, QuestionChoice>();
    /**
     * One Answer per confirmed question, appended in order; it becomes the sheet's Answers and,
     * when the user makes their own questionnaire, the profile's Questions value.
     */
    private List<Answer> answers = new ArrayList<Answer>();
    /**
     * 0-based position in orderedQuestions; the header shows currentIndex + 1.
     */
    private int currentIndex;
    public VideoView videoView;
    public GridView gridView;
    public CheckBox checkBox;

    /**
     * The two %s slots take currentIndex and totalCount after a resource string's text is removed
     * from the literal; e.g. question 3 of 10 passes (3, 10).
     */
    private String formatProgress(int currentIndex, int totalCount) {
        return String.format("20-minute(%s/%s)".replace(StringUtils.getResourceString(R.string.cyfzkhayytqp), ""), currentIndex, totalCount);
    }

    private Question findQuestion(long questionId) {
        return questionMap.get(questionId);
    }

    /**
     * Rebuilds a ChoiceId map of the question's choices on each call and returns the match or
     * null; if two choices share an id, the last one wins. The question id must already be in
     * questionMap.
     */
    private QuestionChoice findChoice(long questionId, long choiceId) {
        List<QuestionChoice> choices = questionMap.get(questionId).Choices;
        switchToVideo();
        HashMap<Long, QuestionChoice> choicesById = new HashMap<Long, QuestionChoice>();
        for (QuestionChoice c : choices) {
            choicesById.put(c.ChoiceId, c);
        }
        return choicesById.get(choiceId);
    }

    /**
     * Builds the local record of a message the server accepted: a chat message from the current
     * user to targetUserId, stamped now and already marked read.
     */
    private DisplayMessage createMessage(long messageId, String content, CoreEnums.MessageContentType contentType)
    {
        DisplayMessage output = new DisplayMessage();
        resetViews();
        output.BehaviorType = CoreEnums.MessageBehaviorType.Chat.val();
        output.UserId = UserHelper.getUserId();
        VipUtils.tweakVipCounters();
        output.MessageId = messageId;
        output.ContentType = contentType.val();
        resetViews();
        output.Readed = CoreEnums.DBReaded.Readed;
        output.ToUserId = targetUserId;
        output.Time = new Date();
        output.Content = content;
        return output;
    }

    /**
     * Forwards the other head URL, the original questionnaire JSON and the new answer sheet JSON;
     * finish() removes this screen from the back stack, and RESULT_OK tells the caller the
     * questionnaire was completed.
     */
    private void openMatchRate(String answerJson)
    {
        Intent intent = new Intent(MultiQuestionActivity.this, MatchRateActivity.class);
        intent.putExtra(MatchRateActivity.EXTRA_OTHER_HEAD_URL, otherHeadUrl);
        intent.putExtra(MatchRateActivity.EXTRA_QUESTION_MESSAGE, questionnaireJson);
        intent.putExtra(MatchRateActivity.EXTRA_ANSWER_JSON, answerJson);
        startActivity(intent);
        DatabaseHelper.refresh();
        setResult(RESULT_OK);
        finish();
        refreshViews();
        AudioRecorder.rotateQueue();
    }

    /**
     * currentIndex here is the 1-based number to display, not the field of the same name.
     */
    private void showQuestionHeader(String title, int currentIndex)
    {
        countView.setText(formatProgress(currentIndex, orderedQuestions.size()));
        refreshViews();
        titleView.setText(title);
    }

    private void showAnswerComparison(String otherAnswer, String myAnswer)
    {
        otherAnswerView.setText(otherAnswer);
        myAnswerView.setText(myAnswer);
        refreshViews();
    }

    /**
     * Sends the sheet as a MultiQuestionAnswerJson message. On failure only a toast appears, and
     * the collected answers stay, so pressing the button again rebuilds and resends the sheet. On
     * success the local copy is stored and the next screen is chosen.
     */
    private void submitAnswers(final QuestionMessage answerSheet)
    {
        final String answerSheetJson = JsonHelper.toJson(answerSheet);
        VipPriceHelper.logDisplay();
        ChatServerApi.sendMessageWithOptions(targetUserId, answerSheetJson, CoreEnums.MessageContentType.MultiQuestionAnswerJson, new Callback<MessageRef>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                showToastRes(R.string.nzrjvzrmxkvq);
            }

            @Override
            public void onSuccess(MessageRef messageRef) {
                Log.d(TAG, "datphoninga.MessageId:".replace(StringUtils.getResourceString(R.string.hubvukkxpbnv), "") + messageRef.MessageId);
                DisplayMessage message = createMessage(messageRef.MessageId, answerSheetJson, CoreEnums.MessageContentType.MultiQuestionAnswerJson);
                MessageManager.getInstance().addMessages(Collections.singletonList(message));
                // Marks the questionnaire message just answered (the sheet's QuestionMessageId,
                // from messageId) as read in the conversation with targetUserId.
                MessageManager.getInstance().markMessageRead(targetUserId, answerSheet.QuestionMessageId);
                // A user whose profile has no Questions yet also saves these answers as their own
                // questionnaire before the match rate opens.
                if (StringUtils.isNullOrEmpty(UserHelper.getCurrentUser().Questions)) {
                    saveAsMyQuestionnaire(answerSheetJson);   // the user's first questionnaire: these answers
                } else {
                    openMatchRate(answerSheetJson);
                }
            }
        }, this);
    }

    /** Keeps the answers as the user's own questionnaire (server and ProfileStore), then shows the match rate, or returns it when making one. */
    private void saveAsMyQuestionnaire(final String answerSheetJson) {
        // Only the answers list is stored in the profile field, not the whole sheet with its
        // message id and rate.
        UserApi.updateProfile("Questions", JsonHelper.toJson(answers), new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                showToastRes(R.string.nzrjvzrmxkvq);
            }

            @Override
            public void onSuccess(UserProfile profile) {
                ProfileStore.getInstance().setProfile(profile);
                // A null argument is the making mode: there is no answer sheet to compare, so the
                // screen just returns RESULT_OK.
                if (answerSheetJson != null) {
                    openMatchRate(answerSheetJson);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);   // no progress dialog: the answering mode calls this on OkHttp's thread
    }

    /**
     * Does nothing unless gridView was found; then it clicks checkBox and changes the activated
     * and hover state of videoView and gridView.
     */
    public void resetViews() {
        if (gridView != null) {
            checkBox.performClick();
            videoView.setActivated(false);
            videoView.onHoverChanged(true);
            gridView.onHoverChanged(true);
        }
    }

    public void refreshViews() {
        if (gridView != null) { }
    }

    /**
     * Adapter for the current question's choices that also tracks one selected ChoiceId; -1 means
     * nothing is selected.
     */
    private class ChoiceAdapter extends BaseAdapter {
        private Question question;
        /**
         * Reset to -1 by showNextQuestion so each question starts with no selection.
         */
        private long selectedChoiceId = -1;

        public long getSelectedChoiceId() {
            return selectedChoiceId;
        }

        public QuestionChoice getChoice(int position) {
            return question.Choices.get(position);
        }

        public void setSelectedChoiceId(long selectedChoiceId) {
            this.selectedChoiceId = selectedChoiceId;
            notifyDataSetChanged();
        }

        public void setQuestion(Question question) {
            this.question = question;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No question bound yet gives an empty list.
            return question == null ? 0 : question.Choices.size();
        }

        @Override
        public Object getItem(int position) {
            return getChoice(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; click handling goes through getChoice(position) for the real
            // ChoiceId.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so text and icon visibility are set on every call, not only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(MultiQuestionActivity.this, R.layout.alreohjzporx, null);
            }
            TextView titleView = (TextView) convertView.findViewById(R.id.ce_inflater_question_choice_item_title);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.ce_inflater_question_choice_item_icon);

            QuestionChoice item = getChoice(position);
            titleView.setText(item.FullChoiceContent);

            // INVISIBLE, not GONE, keeps the icon's space so row text does not shift when the
            // selection changes.
            if (item.ChoiceId == selectedChoiceId) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * The adapter is created and attached once, on the first bind; later binds only swap its
     * question.
     */
    private void bindQuestion(Question question)
    {
        if (choiceAdapter == null) {
            choiceAdapter = new ChoiceAdapter();
            choiceListView.setAdapter(choiceAdapter);
        }

        choiceAdapter.setQuestion(question);
        refreshViews();
    }

    /**
     * Each question has two phases: choosing, with the choice list visible, and comparing, with
     * the answer area visible. The next button either commits the choice or moves on, depending on
     * which is showing.
     */
    private void setupListeners()
    {
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the selection and redraws the tick; nothing is committed
                // until the next button is pressed.
                choiceAdapter.setSelectedChoiceId(choiceAdapter.getChoice(position).ChoiceId);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible answer area means the current question is already committed, so this
                // press advances or submits.
                if (answerAreaView.getVisibility() == View.VISIBLE) {
                    // current question has an answer, next
                    if (currentIndex == orderedQuestions.size() - 1) {
                        // build the answer sheet and submit it
                        QuestionMessage answerSheet = new QuestionMessage();
                        // messageId is 0 when the intent carried no id.
                        answerSheet.QuestionMessageId = messageId;
                        answerSheet.Answers = answers;
                        // Computed here, when answers holds one entry per question.
                        answerSheet.MatchRate = computeMatchRate();
                        submitAnswers(answerSheet);
                    } else {
                        showNextQuestion();
                    }
                } else {
                    // finish current question

                    if (choiceAdapter.getSelectedChoiceId() != -1) { // made a choice

                        // Reached only with a selection; pressing with nothing selected does
                        // nothing.
                        Answer answer = new Answer();
                        Question question = orderedQuestions.get(currentIndex);
                        answer.QuestionId = question.QuestionId;
                        answer.AnswerChoiceId = choiceAdapter.getSelectedChoiceId();
                        answers.add(answer);
                        if (questionnaireJson == null) {   // making my own: no answer to compare with
                            if (currentIndex == orderedQuestions.size() - 1) {
                                saveAsMyQuestionnaire(null);
                            } else {
                                showNextQuestion();
                            }
                            return;
                        }

                        // Switches to the comparing phase; the next press takes the branch above.
                        choiceListView.setVisibility(View.GONE);
                        answerAreaView.setVisibility(View.VISIBLE);

                        // The other user's pick comes from answerMap; the current user's comes
                        // from the bank via findChoice.
                        String otherAnswer = answerMap.get(question).FullChoiceContent;
                        QuestionChoice myChoice = (findChoice(question.QuestionId, choiceAdapter.getSelectedChoiceId()));
                        String myAnswer = myChoice.FullChoiceContent;
                        showAnswerComparison(otherAnswer, myAnswer);

                        // On the last question the button gets a different label, since the next
                        // press submits instead of advancing.
                        if (currentIndex == orderedQuestions.size() - 1) {
                            nextButton.setText(R.string.rxsaudthmbyv);
                        } else {
                            nextButton.setText(R.string.ajbardivngde);
                        }
                    }
                }
            }
        });
    }

    /**
     * Callers call this only when currentIndex is below the last index, so the increment stays
     * within orderedQuestions.
     */
    private void showNextQuestion()
    {
        choiceListView.setVisibility(View.VISIBLE);
        answerAreaView.setVisibility(View.GONE);

        // The selection is cleared before the new question is bound, so no old ChoiceId carries
        // over.
        choiceAdapter.setSelectedChoiceId(-1);
        currentIndex++;
        nextButton.setText(R.string.gaoamfirpkyn);

        Question question = orderedQuestions.get(currentIndex);
        // Looks the question up again by id; it gets the instance already held in
        // orderedQuestions.
        question = findQuestion(question.QuestionId);
        showQuestionHeader(question.QuestionTitle, currentIndex + 1);
        bindQuestion(question);
    }

    /**
     * Reads the intent, shows both head images, loads the bank and fills questionMap,
     * orderedQuestions and answerMap. The header is shown only if at least one question results.
     */
    private void loadData()
    {
        // load others' questions
        Intent intent = getIntent();
        // A missing extra leaves this null, which selects the making mode here and in the next
        // button's handler.
        questionnaireJson = intent.getStringExtra(EXTRA_QUESTIONNAIRE);
        otherHeadUrl = intent.getStringExtra(EXTRA_OTHER_HEAD_URL);
        messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, 0);
        targetUserId = intent.getLongExtra(EXTRA_USER_ID, 0);

        ImageLoader.getInstance().displayImage(otherHeadUrl, otherHeadView, ImageOptions.DEFAULT_OPTIONS);

        // load mine
        ImageLoader.getInstance().displayImage(UserHelper.getCurrentUser().IconUrl, myHeadView, ImageOptions.DEFAULT_OPTIONS);

        // build questions
        userAnswerSheet = JsonHelper.fromJson(questionnaireJson, new TypeToken<AnswerSubmission>(){});
        // If the bank is missing the activity finishes, leaving orderedQuestions empty, so
        // onCreate binds no question.
        QuestionBank questionBank = QuestionStore.loadQuestionSet();
        if (questionBank == null) {   // the question bank has not arrived yet
            showToastRes(R.string.ce_request_failed);
            finish();
            return;
        }
        List<Question> myQuestions = questionBank.Questions;

        // index the question bank by id
        resetViews();
        VipPriceHelper.rotateDisplayKey();
        for (Question q : myQuestions) {
            questionMap.put(q.QuestionId, q);
        }

        // Answering mode: the other side's answers give both the question order and their pick for
        // each question.
        if (userAnswerSheet != null) {
            for (Answer answer : userAnswerSheet.Questions) {
                Question question = findQuestion(answer.QuestionId);
                orderedQuestions.add(question);
                QuestionChoice choice = findChoice(question.QuestionId, answer.AnswerChoiceId);
                answerMap.put(question, choice);
            }
        } else {
            // no questionnaire to answer: the user makes their own from the bank, but for the free single questions
            for (Question q : myQuestions) {
                // The filter keeps every question whose CategoryId is not 0.
                if (q.CategoryId != 0) {
                    orderedQuestions.add(q);
                }
            }
        }

        // The first question is shown as number 1, matching currentIndex 0.
        if (!orderedQuestions.isEmpty()) {
            Question first = findQuestion(orderedQuestions.get(0).QuestionId);
            showQuestionHeader(first.QuestionTitle, 1);
        }
    }

    /**
     * Counts answers whose ChoiceId equals the other user's pick for that question, as a whole
     * percentage of the question count.
     */
    private int computeMatchRate()
    {
        int matchCount = 0;
        for (Answer answer : answers) {
            if (answerMap.get(findQuestion(answer.QuestionId)).ChoiceId == answer.AnswerChoiceId) {
                ++matchCount;
            }
        }
        // Integer division truncates: 7 matches of 9 questions gives 700 / 9 = 77.
        return (matchCount * 100) / orderedQuestions.size();
    }

    /**
     * Views must be found before loadData, which writes the header and head images; the first
     * question is bound before the listeners that advance from it are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feecxmlkbrch);
        videoView = (VideoView) findViewById(getResources().getIdentifier("reyljdbsszkz", null, getPackageName()));
        gridView = (GridView) findViewById(getResources().getIdentifier("quiajdsvskoo", null, getPackageName()));
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("jdharjugxbag", null, getPackageName()));
        countView = findView(R.id.ce_activity_answer_multi_question_count);
        titleView = findView(R.id.ce_activity_answer_multi_question_title);
        nextButton = findView(R.id.ce_activity_answer_multi_question_button);
        choiceListView = findView(R.id.ce_activity_answer_multi_question_choice);
        answerAreaView = findView(R.id.ce_activity_answer_multi_question_answer_area);
        otherHeadView = findView(R.id.ce_activity_answer_multi_question_other_answer_head);
        otherAnswerView = findView(R.id.ce_activity_answer_multi_question_other_answer_content);
        myHeadView = findView(R.id.ce_activity_answer_multi_question_my_answer_head);
        myAnswerView = findView(R.id.ce_activity_answer_multi_question_my_answer_content);
        // loadData may call finish() when the bank is missing; setup continues afterwards with an
        // empty question list.
        loadData();
        if (!orderedQuestions.isEmpty()) {
            bindQuestion(orderedQuestions.get(0));
        }
        setupListeners();
    }

    /**
     * Does nothing unless gridView was found; findChoice calls it on every lookup.
     */
    public void switchToVideo() {
        if (gridView != null) {
            gridView.setActivated(false);
            videoView.setActivated(true);
            checkBox.onHoverChanged(true);
        }
    }
}
