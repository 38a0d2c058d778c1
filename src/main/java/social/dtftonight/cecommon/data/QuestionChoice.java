/*
 * One selectable answer with its question id, choice id, and short and full text, under Gson keys
 * "1" to "4".
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

public class QuestionChoice {
    @SerializedName("1")
    public long QuestionId;

    @SerializedName("2")
    public long ChoiceId;

    @SerializedName("3")
    public String ShortChoiceContent;

    @SerializedName("4")
    public String FullChoiceContent;
}
