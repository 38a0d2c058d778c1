/*
 * Vertical wheel picker built on a ScrollView. setItems fills a vertical LinearLayout with one row
 * per string, plus displayItemCount/2 blank rows at each end so the first and last items can reach
 * the center. Each scroll restyles the row under the center as selected and shrinks and fades its
 * neighbours. After a touch ends, a 50 ms poll waits for the scroll to stop and then snaps to that
 * row. onLayout takes the row height and sizes the view to show displayItemCount rows, and the
 * background draws center lines beside the labels plus an optional subtitle.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;

public class ScrollPicker extends ScrollView {
	
	/**
	 * Row text views in row order; the padding rows are added too, so label indices match
	 * itemLayouts indices.
	 */
	private ArrayList<TextView> labels = new ArrayList<TextView>();
	private ArrayList<RelativeLayout> itemLayouts = new ArrayList<>();
	private int itemHeight = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Index over all rows, including the leading padding; -1 until setItems runs, and
	 * getSelectedIndex subtracts paddingCount.
	 */
	private int selectedItem = -1;
	private String subTitle;
	
	private int selectColor = 0xFF719BF0;
	private int unselectColor = 0xFFA7A7A7;
	private int displayItemCount = 3;
	/**
	 * Leftmost label edge and, below, rightmost label edge, measured in onLayout; the background
	 * lines stop at and start after these.
	 */
	private int minItemLeft = Integer.MAX_VALUE;
	private int maxItemRight = Integer.MIN_VALUE;
	private int lastScrollY;
	private Runnable scrollChecker;
	private int centerY = 0;
	private Paint paint;
	/**
	 * Rows added before and after the items: displayItemCount 3 gives 1 and 5 gives 2.
	 */
	private int paddingCount = 0;
	private Context context;
	private LinearLayout contentLayout;
	private OnScrollStopListener onScrollStopListener;

	public interface OnScrollStopListener {
		void onScrollStop();
	}

	private View createItemView(String text, boolean isPadding) {
		RelativeLayout l = new RelativeLayout(context);
		l.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		l.setGravity(Gravity.CENTER);
        this.itemLayouts.add(l);
		TextView tv = new TextView(context);
		tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int padding = UiUtils.dpToPx(context, 2);
		tv.setPadding(0, padding, 0, padding);
		if (isPadding == false)
			labels.add(tv);
		l.addView(tv);
		return l;
	}

	private void applyItemStyle(int itemIndex, int color, int textSize, float alpha) {
		// Out-of-range indices are ignored, so styling neighbours near either end needs no bounds
		// checks.
		if (itemIndex < 0 || itemIndex >= labels.size())
			return;
		TextView tv = labels.get(itemIndex);
		tv.setTextColor(color);
		tv.setAlpha(alpha);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}
	
	private void initView(Context context) {
		this.setVerticalScrollBarEnabled(false);
		this.context = context;
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Compares scroll positions 50 ms apart; no change means the scroll has stopped, otherwise
		// it records the new position and checks again.
		scrollChecker  = new Runnable() {
            public void run() {
                int newY = getScrollY();
                if(lastScrollY - newY == 0) {//stopped
                	if (ScrollPicker.this.onScrollStopListener != null)
                		onScrollStopListener.onScrollStop();
                }else {
                    lastScrollY = ScrollPicker.this.getScrollY();
                    ScrollPicker.this.postDelayed(scrollChecker, 50);
                }
            }
        };
        
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    ScrollPicker.this.onTouchEnd();
                }
                // Returning false leaves the touch to the ScrollView's own scrolling.
                return false;
            }
        });

		// The default stop action snaps the selected row to the center.
		this.onScrollStopListener = new OnScrollStopListener() {
			@Override
			public void onScrollStop() {
				scrollToSelected();
			}
		};
	}

	private void scrollToSelected() {
		// Row i starts at i*itemHeight with paddingCount rows above the first item: with 3 rows
		// shown, 40 px rows and item 2 selected, the scroll goes to 40, putting row 2's middle
		// (100) at the view's middle (60+40).
		this.smoothScrollTo(0, (selectedItem - this.paddingCount) * itemHeight);
	}

	private void setSelectedIndexInternal(int selectedIndex) {
		setSelectedItemIndex(this.paddingCount + selectedIndex);
	}

	private void setSelectedItemIndex(int itemIndex) {
		if (this.selectedItem != itemIndex) {
			// Restyles paddingCount+1 rows on each side of the new one: itemIndex 4 with
			// paddingCount 1 covers rows 2 to 6.
			for (int i = itemIndex - this.paddingCount - 1; i <= this.paddingCount + itemIndex + 1; i++) {
				if (i == itemIndex) {
					this.applyItemStyle(i, selectColor, 20, 1f);
				} else {
					// diff is twice the distance: one row away gives 16 sp at alpha 0.8, two rows
					// give 12 sp at 0.6.
					int diff = 2 * Math.abs(itemIndex - i);
					this.applyItemStyle(i, this.unselectColor, 20 - 2 * diff, 1f - 0.1f * diff);
				}
			}
			this.selectedItem = itemIndex;
		}
	}

	public void onTouchEnd() {
		this.lastScrollY = this.getScrollY();
		this.postDelayed(scrollChecker, 50);
	}

	public int getSelectedIndex() {
		return this.selectedItem - this.paddingCount;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The row height is taken from the selected row once, and again whenever layout changes;
		// this needs setItems to have run so selectedItem is valid.
		if ((itemHeight == 0 || changed) && itemLayouts.size() > selectedItem && selectedItem >= 0) {
			itemHeight = itemLayouts.get(selectedItem).getHeight();
			contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * labels.size()));
			ViewGroup.LayoutParams oldlp = this.getLayoutParams();
			// The viewport fits exactly displayItemCount rows, e.g. 3 × 40 px = 120 px with
			// centerY 60.
			oldlp.height = itemHeight * this.displayItemCount;
			this.setLayoutParams(oldlp);
			centerY = itemHeight * this.displayItemCount / 2;
			LinearLayout.LayoutParams newlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
			for (RelativeLayout il : itemLayouts) {
				il.setLayoutParams(newlp);
			}
		}
		if (this.viewWidth == 0 || changed) {
			this.viewWidth = this.contentLayout.getWidth();
		}
		if (this.maxItemRight == Integer.MIN_VALUE || changed) {
			for (View v : labels) {
				if (v.getLeft() < minItemLeft) {
					minItemLeft = v.getLeft();
				}
				if (v.getRight() > maxItemRight) {
					maxItemRight = v.getRight();
				}
			}
		}
		setSelectedItemIndex(this.selectedItem);	
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Picks the row under the vertical middle: viewHeight 120, itemHeight 40 and scroll 40
		// give (60+40)/40 = row 2.
		setSelectedItemIndex((viewHeight / 2 + t) / itemHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		centerY = h / 2;
		// The argument is ignored by the override, so this reinstalls the line-drawing background
		// with the new size.
		this.setBackground(null);
	}
	

	// The given drawable is ignored; the background draws the selection lines and the subtitle.
	@Override
	public void setBackground(Drawable background) {
		if (paint == null) {
			paint = new Paint();
			paint.setColor(this.selectColor);
			paint.setStrokeWidth(UiUtils.dpToPx(this.context, 1));
		}
		super.setBackground(new Drawable(){
			@Override
			public void draw(Canvas canvas) {
				// The left line runs from 5% of the width to 15 dp before the leftmost label.
				canvas.drawLine(1 * viewWidth / 20, centerY, minItemLeft - UiUtils.dpToPx(context, 15), centerY, paint);
				paint.setTextSize(UiUtils.dpToPx(context, 16));
				if (subTitle != null) {
					// ascent is negative, so subtracting half of descent+ascent centers the text
					// on centerY, shifted down by 2 dp.
					int baseline = (int) (centerY + UiUtils.dpToPx(context, 4) / 2 - (paint.descent() + paint.ascent()) / 2);
					canvas.drawText(subTitle, maxItemRight + UiUtils.dpToPx(context, 2), baseline, paint);
					Rect bounds = new Rect();
					paint.getTextBounds(subTitle, 0, subTitle.length(), bounds);
					// The right line starts 10 dp past the labels plus the subtitle's width and
					// ends at 95% of the width.
					canvas.drawLine(maxItemRight + UiUtils.dpToPx(context, 10) + bounds.right, centerY, 19 * viewWidth / 20, centerY, paint);
				}
			}
			@Override
			public void setAlpha(int alpha) {

			}
			@Override
			public void setColorFilter(ColorFilter cf) {

			}
			@Override
			public int getOpacity() {
				return PixelFormat.UNKNOWN;
			}});	
	}


	public void setDisplayItemCount(int count) {
		displayItemCount = count;
	}

	public void setItems(List<String> list) {
		// The padding is fixed here, so setDisplayItemCount must be called before setItems to take
		// effect.
		paddingCount =  displayItemCount / 2;
		for (int i = 0; i < paddingCount; i++)
			contentLayout.addView(createItemView("Athens ".replace(StringUtils.getResourceString(R.string.zvqggwuclkjc), ""), false));
		for (String s : list) {
			View row = createItemView(s, false);
			contentLayout.addView(row);
		}
		for (int i = 0; i < paddingCount; i++)
			contentLayout.addView(createItemView(" Conf.".replace(StringUtils.getResourceString(R.string.ayzqkrgdmrpo), ""), false));

		// Selects the first real item, the row just after the leading padding.
		setSelectedIndexInternal(0);
	}
	
	public void setSelectLabelColor(int selectColor) {
		this.selectColor = selectColor;
		
	}

	public void setSelectedIndex(int index) {
		this.setSelectedIndexInternal(index);
		// The scroll reads selectedItem and itemHeight when it runs 100 ms later, not at call
		// time.
		this.postDelayed(new Runnable() {
			public void run() {
				int y = (selectedItem - ScrollPicker.this.paddingCount) * itemHeight;
				ScrollPicker.this.smoothScrollTo(0, y);
			}
		}, 100);
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setUnSelectLabelColor(int unselectLabelColor) {
		this.unselectColor = unselectLabelColor;
	}

	public ScrollPicker(Context context) {
		super(context);
		initView(context);
	}
	
	public ScrollPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ScrollPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

}
