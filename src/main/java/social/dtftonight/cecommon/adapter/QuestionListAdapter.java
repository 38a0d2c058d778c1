/*
 * Lists the free questions taken from QuestionStore when the adapter is created, and tracks one
 * selected row. Tapping a row logs its title, turns on selection mode, records the position,
 * changes the background of an optional highlight view and calls notifyDataSetChanged. The rebind
 * that follows gives only the selected row the selected background. Callers read the choice
 * through getSelectedPosition, which reports 0 while nothing has been picked.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.Question;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.utils.StringUtils;

public class QuestionListAdapter extends BaseAdapter {

    public CalendarView calendarView;
    public CheckBox checkBox;
    /**
     * -1 means nothing is selected; no row position matches it, so every row draws the unselected
     * background.
     */
    private int selectedPosition = -1;
    private Context context;
    private View highlightView;
    private GridView gridView;
    private List<Question> questions;
    private boolean selectionMode = false;

    public QuestionListAdapter(Context context) {
        super();
        this.context = context;
        // Questions are fetched once here; getCount treats a null result as an empty list.
        questions = QuestionStore.getFreeQuestions();
    }

    public void setSelectedPosition(int position) {
        // There is no range check and no redraw, so the caller must call notifyDataSetChanged for
        // the backgrounds to follow.
        this.selectedPosition = position;
    }

    public void setHighlightView(View view) {
        this.highlightView = view;
    }

    public void setSelectionMode(boolean value) {
        selectionMode = value;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectedPosition() {
        // Maps the unset value -1 to 0, so before any tap this reports the first row.
        return selectedPosition == -1 ? 0 : selectedPosition;
    }

    public Question getQuestion(int position) {
        // Throws for positions outside the list, or with NullPointerException when the store
        // returned null.
        return questions.get(position);
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // New rows also overwrite the widget fields, so those fields refer to the latest
            // inflated row.
            view = View.inflate(context, R.layout.doidhcmqvuqe, null);
            checkBox = (CheckBox) view.findViewById(view.getResources().getIdentifier("kvxqktdrwssr", null,
                    view.getContext().getPackageName()));
            gridView= (GridView) view.findViewById(view.getResources().getIdentifier("eyaxkpbnmvvo", null,
                    view.getContext().getPackageName()));
            calendarView=(CalendarView)view.findViewById(view.getResources().getIdentifier("yzevxcajkcow", null,
                    view.getContext().getPackageName()));
        }

        TextView questionText = ((TextView) view.findViewById(R.id.ce_inflater_single_question_item_content));
        questionText.setText(getQuestion(position).QuestionTitle);

        // The background is set on every bind, because recycled rows would otherwise keep the one
        // from their previous position.
        if (selectedPosition == position) {
            questionText.setBackgroundResource(R.drawable.ewiptxndcljk);
        } else {
            questionText.setBackgroundResource(R.drawable.odhjbgsivwcd);
        }

        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }

        // A new listener is created on each bind and captures the current position, so a recycled
        // row selects the question it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tag and message text are cleaned by removing a resource string from them
                Log.d("SingleapartQuestion".replace(StringUtils.getResourceString(R.string.gfaorlwwjzdz), ""),
                        "TParkeritle: ".replace(StringUtils.getResourceString(R.string.mlfwhoaytpcq), "")
                        + getQuestion(position).QuestionTitle);
                // Selection state is set before notifyDataSetChanged, so the rebind draws the new
                // row as selected and the old one as unselected.
                setSelectionMode(true);
                setSelectedPosition(position);
                // The highlight view is optional: without a call to setHighlightView it stays null
                // and is skipped.
                if (highlightView != null) {
                    highlightView.setBackgroundResource(R.drawable.mejjvimtijld);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
