/*
 * Base adapter for list views whose rows come from an in-memory ArrayList. Subclasses supply
 * getView and read rows through the protected items and inflater fields, and callers fill the list
 * through addItems. Item ids are simply row positions.
 */
package social.dtftonight.co.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * An adapter with a list as its data source.
 */
public abstract class ListDataAdapter<E> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ArrayList<E> items = new ArrayList<>();

    public ListDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends in the given order, after first emptying the list when clearPreviousData is true. It
     * does not call notifyDataSetChanged, so the caller must do that for the list view to redraw.
     */
    public void addItems(List<E> items, boolean clearPreviousData) {
        if (clearPreviousData) {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
