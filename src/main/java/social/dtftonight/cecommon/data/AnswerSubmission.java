/*
 * Bundles free text content with a list of Answer pairs; Gson maps the two fields to keys "1" and
 * "2", and each nested Answer uses its own numeric keys.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerSubmission {
    public AnswerSubmission() {
    }

    public AnswerSubmission(String content, List<Answer> questions){
        Content = content;
        Questions = questions;
    }

    @SerializedName("1")
    public String Content;

    @SerializedName("2")
    public List<Answer> Questions;
}
