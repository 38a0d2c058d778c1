/*
 * Category id, name and icon; CategoryId is the value Question.CategoryId refers to.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.annotations.SerializedName;

public class QuestionCategory {
    @SerializedName("1")
    public long CategoryId;

    @SerializedName("2")
    public String CategoryName;

    @SerializedName("3")
    public String CategoryIcon;
}
