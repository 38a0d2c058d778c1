/*
 * Base for ListView adapters that keep their rows in one ArrayList. It gives subclasses a
 * LayoutInflater and the list, leaves getView to them, and uses each position as the item id.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter<E> extends BaseAdapter {

  protected LayoutInflater inflater;
  protected ArrayList<E> items = new ArrayList<>();

  public GenericListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * A null list throws from addAll. No notify call is made here, so the caller refreshes the view.
   */
  public void setItems(List<E> items, boolean needClear) {
    if(needClear)this.items.clear();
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
