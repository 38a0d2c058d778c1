/*
 * Questionnaire message payload whose JSON keys are "1", "2" and "3", for the id, the answers and
 * the match rate.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionMessage {
	@SerializedName("1")
	public long QuestionMessageId;
	@SerializedName("2")
	public List<Answer> Answers;
	@SerializedName("3")
	public int MatchRate;

}
