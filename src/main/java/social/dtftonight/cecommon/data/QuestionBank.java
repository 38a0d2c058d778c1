/*
 * Versioned, culture-specific set of question categories and questions as read by Gson. Questions
 * are not nested under categories; they link to them through CategoryId.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionBank {
    @SerializedName("1")
    public int Version;

    @SerializedName("2")
    public String Culture;

    @SerializedName("3")
    public List<QuestionCategory> Categories;

    @SerializedName("4")
    public List<Question> Questions;

    public List<Question> getQuestionsByCategoryId(QuestionCategory category){
        List<Question> list = new ArrayList<>();
        // Filters Questions by the given category's id and keeps bank order. A category with no
        // questions yields an empty list; a null Questions list or a null category throws.
        for (Question question : Questions) {
            if (category.CategoryId == question.CategoryId) {
                list.add(question);
            }
        }
        return list;
    }
}
