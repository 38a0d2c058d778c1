/*
 * Supplies FlowTagLayout with the item list, one view per item and the positions to show as
 * selected. attach links the adapter to a layout, and setSelectedList or notifyDataChanged then
 * make that layout rebuild. Before attach, those calls only update the stored set.
 */
package social.dtftonight.cecommon.customview.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签适配器：提供标签数据、标签视图和预先选中的位置
 */
public abstract class TagAdapter<T> {
    private List<T> tagDatas;
    private Set<Integer> checkedPosList = new HashSet<>();
    private FlowTagLayout layout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    void attach(FlowTagLayout layout) {
        this.layout = layout;
    }

    public void setSelectedList(Set<Integer> set) {
        // The caller's set is copied in, so later changes to it don't reach this adapter. Null
        // clears the selection.
        checkedPosList.clear();
        if (set != null) {
            checkedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public int getCount() {
        // A null list counts as empty.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    public abstract View getView(FlowTagView parent, int position, T t);
}
