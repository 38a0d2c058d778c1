/*
 * Supplies list rows for the choices of one Question, taking the question's Choices list at
 * construction and writing each choice's short text into a row view. A row is inflated only when
 * the list passes no view to reuse. At that point the adapter also looks up several widgets by
 * resource name and stores them in its fields, so those fields refer to whichever row was inflated
 * last.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.data.QuestionChoice;

public class ChoiceListAdapter extends BaseAdapter {
    public CalendarView topCalendar;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public CalendarView bottomCalendar;
    private CheckBox answerBox;
    private Context context;
    private List<QuestionChoice> choices;

    public ChoiceListAdapter(Context context, Question question) {
        super();
        this.context = context;
        // Keeps a reference to the question's list rather than a copy, so getCount follows later
        // changes to that list.
        this.choices = question.Choices;
    }

    public QuestionChoice getChoice(int position) {
        // There is no bounds check: a position outside 0..getCount()-1 throws from List.get, and a
        // null choices list throws NullPointerException.
        return choices.get(position);
    }

    @Override
    public int getCount() {
        // A question whose Choices is null yields an empty list instead of failing.
        return choices == null ? 0 : choices.size();
    }

    @Override
    public Object getItem(int position) {
        return getChoice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when choices are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.ztuzkavslrhl, null);
            // Widgets are resolved by name through getIdentifier, with a null type and the package
            // of the view's context; getIdentifier returns 0 when no resource matches the name.
            leftButton=(ImageButton) view.findViewById(view.getResources().getIdentifier("uytlmdyqcdpz", null,
                    view.getContext().getPackageName()));
            topCalendar=(CalendarView) view.findViewById(view.getResources().getIdentifier("uezvriqtyvrp", null,
                    view.getContext().getPackageName()));
            rightButton=(ImageButton) view.findViewById(view.getResources().getIdentifier("apnfihvmubfe", null,
                    view.getContext().getPackageName()));
            bottomCalendar=(CalendarView) view.findViewById(view.getResources().getIdentifier("unsixsoafkin", null,
                    view.getContext().getPackageName()));
            answerBox=(CheckBox) view.findViewById(view.getResources().getIdentifier("fbcczhhldlsa", null,
                    view.getContext().getPackageName()));
        }

        // The text view is looked up on every bind, so recycled rows get their text replaced each
        // time.
        TextView choiceTextView = (TextView) view.findViewById(R.id.ce_inflater_single_question_answer_item_content);
        QuestionChoice choice = getChoice(position);
        choiceTextView.setText(choice.ShortChoiceContent);
        return view;
    }
}
