/*
 * One question with its category id, title and choices, mapped by Gson to numeric keys;
 * getQuestionChoice looks up a choice by id.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {
    @SerializedName("1")
    public long CategoryId;

    @SerializedName("2")
    public long QuestionId;

    @SerializedName("3")
    public String QuestionTitle;

    @SerializedName("4")
    public List<QuestionChoice> Choices;

    public QuestionChoice getQuestionChoice(long id){
        QuestionChoice choice = null;
        // Linear scan that returns the first choice with a matching id, or null if none matches;
        // Choices must not be null.
        for (QuestionChoice c: Choices) {
            if(c.ChoiceId == id){
                choice = c;
                break;
            }
        }
        return choice;
    }
}
