/*
 * Adds tap-to-select to the flow layout. An attached TagAdapter supplies one view per item, and
 * onDataChanged rebuilds every child, marking the adapter's pre-checked positions as selected. A
 * tap toggles its tag through doSelect, which keeps selectedViews in step with each view's
 * selected state and reports a copy to the select listener; the tag click listener is called after
 * that. setAdapter must run before the adapter's notifyDataChanged can reach this layout.
 */
package social.dtftonight.cecommon.customview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局：点击标签切换选中状态，可限制最多选中的个数
 */
public class FlowTagLayout extends FlowTagView {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectedTags);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowTagView parent);
    }

    private TagAdapter tagAdapter;
    // 小于 0 表示不限制
    private int maxSelectCount = -1;
    /**
     * Positions of the selected tags. The set is handed out only as copies, so callers can't
     * change it.
     */
    private Set<Integer> selectedViews = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.attach(this);
        selectedViews.clear();
        // Builds the tag views at once, from the adapter's pre-checked set.
        onDataChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedViews);
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        selectedViews.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Selection restarts from the adapter's pre-checked set on every rebuild, so taps made
            // before a data change are lost unless they were passed to the adapter.
            if (preChecked.contains(i)) {
                tagView.setSelected(true);
                selectedViews.add(i);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (onTagClickListener != null) {
                        // The returned boolean is not read; the selection has already changed by
                        // this point.
                        onTagClickListener.onTagClick(tagView, position, FlowTagLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View tagView, int position) {
        if (!tagView.isSelected()) {
            // With a limit of 2 and two tags already selected, a third tap selects nothing and
            // calls no select listener. A limit of 0 blocks every selection, and a negative limit
            // means no limit.
            if (maxSelectCount >= 0 && selectedViews.size() >= maxSelectCount) {
                return;
            }
            tagView.setSelected(true);
            selectedViews.add(position);
        } else {
            tagView.setSelected(false);
            // The boxed position is removed as an element (remove(Object)), not by index.
            selectedViews.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedViews));
        }
    }
}
