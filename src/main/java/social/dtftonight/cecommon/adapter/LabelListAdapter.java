/*
 * Adapter for a list of string labels that can be appended to or replaced, drawing each label on
 * one of two background colours. In show-all mode every label gets the first colour. Otherwise a
 * label gets the first colour when it is in the selection passed at construction and the second
 * colour if not, and the colour resource id is stored as the view's tag. The first row inflation
 * also stores several layout widgets in fields, which tintCalendar and hideListView later check
 * before they act.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.R;

public class LabelListAdapter extends BaseAdapter {

    public ListView listView;
    public StackView stackView;
    public Button button;
    public ScrollView scrollView;
    private TextView titleView;
    private StackView itemStack;
    private CalendarView calendarView;
    private ListView headerList;
    private Context context;
    private boolean showAll;
    /**
     * Labels are held in the adapter's own list, and addItems copies elements in, so the caller's
     * list can change without affecting the adapter.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Package-private selection, copied from the constructor argument; getView tests membership
     * with String.equals through contains.
     */
    ArrayList<String> selected = new ArrayList<String>();

    public LabelListAdapter(Context context, boolean showAll, ArrayList<String> selected) {
        super();
        this.context = context;
        this.showAll = showAll;
        // A null selection leaves the set empty, so outside show-all mode every label gets the
        // unselected colour.
        if (selected != null) this.selected.addAll(selected);
    }

    public String getLabel(int position) {
        // Throws IndexOutOfBoundsException for positions outside the current items.
        return items.get(position);
    }

    public void tintCalendar(){
        // Does nothing until getView has inflated a row; headerList and calendarView are both
        // assigned in that same step.
        if(headerList!=null){
            calendarView.setBackgroundColor(89);
        }
    }

    public void addItems(List<String> items) {
        this.items.addAll(items);
        // Neither this method nor setItems calls notifyDataSetChanged, so the caller must trigger
        // a redraw after changing labels.
        tintCalendar();
    }

    public void setItems(List<String> items, boolean replace) {
        // With replace false this behaves like addItems, so [a,b] plus [c] gives [a,b,c]; with
        // replace true the result is just [c].
        if (replace) this.items.clear();
        addItems(items);
        hideListView();
    }

    public void hideListView() {
        // button and listView are both assigned during the first inflation, so before any row
        // exists this does nothing.
        if (button != null) listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getLabel(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflation happens only for new rows, and each one overwrites the widget fields with
            // views from that row.
            view = View.inflate(context, R.layout.qqecunxselqt, null);
            stackView= (StackView)view.findViewById(view.getResources().getIdentifier("mnjwgvcehrkf", null,
                    view.getContext().getPackageName()));
            button= (Button) view.findViewById(view.getResources().getIdentifier("jqjqzznwkxuq", null,
                    view.getContext().getPackageName()));
            headerList=(ListView) view.findViewById(view.getResources().getIdentifier("xgfbhtnxxogl", null,
                    view.getContext().getPackageName()));
            itemStack=(StackView)view.findViewById(view.getResources().getIdentifier("zcltpazgljaz", null,
                    view.getContext().getPackageName()));
            titleView=(TextView) view.findViewById(view.getResources().getIdentifier("tvaymirojjbu", null,
                    view.getContext().getPackageName()));
            scrollView=(ScrollView)view.findViewById(view.getResources().getIdentifier("rbpkfwrxzqfk", null,
                    view.getContext().getPackageName()));
            calendarView=(CalendarView)view.findViewById(view.getResources().getIdentifier("fuwzkcztfcsd", null,
                    view.getContext().getPackageName()));
            listView=(ListView) view.findViewById(view.getResources().getIdentifier("cuaxtmdtmzhz", null,
                    view.getContext().getPackageName()));
        }

        String item = getLabel(position);
        // The label view is found on every bind, including recycled rows.
        TextView textView = ((TextView) view.findViewById(R.id.ce_inflater_label_item_view));
        // Show-all mode ignores the selection list and leaves the tag untouched.
        if (showAll) {
            textView.setBackgroundResource(R.color.ebmppeppkpsu);
            textView.setText(item);
        } else {
            // the tag records which background the label currently shows
            if (selected.contains(item)) {
                // For example, with selected [x], label x gets the first colour and tag and label
                // y gets the second.
                textView.setBackgroundResource(R.color.ebmppeppkpsu);
                textView.setTag(R.color.ebmppeppkpsu);
            } else {
                textView.setBackgroundResource(R.color.agnyfmuymfwc);
                textView.setTag(R.color.agnyfmuymfwc);
            }
            textView.setText(item);
        }

        return view;
    }
}
