/*
 * Pairs a question id with the chosen answer choice id; Gson reads and writes the two fields under
 * the short JSON keys "1" and "2".
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

public class Answer {
    /**
     * The no-argument constructor leaves both ids at 0 so Gson can fill them.
     */
    public Answer() {
    }

    public Answer(long questionId, long answerChoiceId) {
        QuestionId = questionId;
        AnswerChoiceId = answerChoiceId;
    }

    @SerializedName("1")
    public long QuestionId;

    @SerializedName("2")
    public long AnswerChoiceId;
}
