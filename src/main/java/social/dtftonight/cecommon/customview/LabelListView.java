/*
 * Makes a GridView take the full height of all its rows, so every item shows without the grid
 * scrolling.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：按内容撑开全部高度（用于标签、照片、成员列表）
 */
public class LabelListView extends GridView {

    public LabelListView(Context context) {
        super(context);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MEASURED_SIZE_MASK is the largest size a measure spec can carry. Under AT_MOST, the grid
        // measures every row and takes their total height instead of the height the parent
        // offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
