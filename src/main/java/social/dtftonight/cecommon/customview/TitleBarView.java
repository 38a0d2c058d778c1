/*
 * A RelativeLayout that inflates a title bar with left, center and right texts, left and right
 * icons, and a background color with separate alpha. init reads XML attributes into fields, then
 * refreshTitleBar applies them to the child views. Setters update one field and re-apply it,
 * mostly through setTextOrHide. Many of them also call helpers that act on extra child views
 * looked up by name in init, each guarded by a null check. refreshTitleBar is what assigns
 * leftIconView and rightIconView, so the icon setters depend on init having run first, which every
 * constructor does.
 */
package social.dtftonight.cecommon.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.messagebar.util.Counters;
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.cecommon.utils.billing.IabException;
import social.dtftonight.cecommon.utils.KeyboardUtils;
import social.dtftonight.cecommon.utils.StringUtils;

public class TitleBarView extends RelativeLayout {

	private static final String TAG = TitleBarView.class.getSimpleName();

	/* 各种字段 */
	private String centerText = "entrance".replace(StringUtils.getResourceString(R.string.apyesbcxvzhk), "");
	/**
	 * init overwrites these three texts with TypedArray.getString, which gives null for an unset
	 * attribute. setTextOrHide then hides that text.
	 */
	private String leftText = "April".replace(StringUtils.getResourceString(R.string.qoyxqfyjrooe), "");
	private String rightText = "posted".replace(StringUtils.getResourceString(R.string.jsudbjwojpbd), "");
	private boolean showLeftIcon = false;

	private boolean showRightIcon = false;
	private int barColor;
	private Drawable leftIconDrawable = null;
	private Drawable rightIconDrawable = null;
	/**
	 * A negative value means no padding override. refreshTitleBar applies padding only when the
	 * value is >= 0.
	 */
	private float leftIconPadding = -1f;
	private float rightIconPadding = -1f;

	/**
	 * Integer.MAX_VALUE marks "no color given", and setTextOrHide then keeps the layout's color.
	 * Because of this, the color 0x7FFFFFFF cannot be set through these fields.
	 */
	private int centerTextColor = Integer.MAX_VALUE;
	private int leftTextColor = Integer.MAX_VALUE;
	private int rightTextColor = Integer.MAX_VALUE;

	/**
	 * Sizes are in pixels, and 0 keeps the layout's text size.
	 */
	private float centerTextSize;
	private float leftTextSize;
	private float rightTextSize;
	/**
	 * Opacity from 0 to 1, merged into barColor by applyBarBackground. The XML default is 1.
	 */
	private float barAlpha;

	/* 视图 */
	private TextView centerTextView;
	private View titleBarLayout;
	private View leftArea;
	private View rightArea;

	private ImageView rightIconView;
	private ImageView leftIconView;
	public GridView gridViewRight;
	private CheckBox checkBoxBottom;
	public EditText editTextTitle;
	public GridView gridViewLeft;
	private EditText editTextRight;
	private VideoView videoView;
	private ListView listView;

	public CheckBox checkBoxTitle;

	public TitleBarView(Context context){
		super(context);
		init(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Null or empty text makes the view INVISIBLE, so it keeps its space in the layout. Otherwise
	 * the color and size are applied only when they differ from their sentinels, and the view is
	 * shown.
	 */
	private void setTextOrHide(int viewId, String text, int textColor, float textSize){
		if(StringUtils.isNullOrEmpty(text)){
			findViewById(viewId).setVisibility(View.INVISIBLE);
		} else {
			if(textColor != Integer.MAX_VALUE){
                ((TextView) findViewById(viewId)).setTextColor(textColor);
            }
			// The size is applied with COMPLEX_UNIT_PX because getDimension has already converted
			// it to pixels.
			if(textSize != 0){
                ((TextView) findViewById(viewId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
			((TextView) findViewById(viewId)).setText(text);
			findViewById(viewId).setVisibility(View.VISIBLE);
		}
	}

	private void init(Context context, AttributeSet attrs){
		inflate(context, R.layout.tftvemcyrrjb, this);
		// These views are resolved by name at runtime. findViewById returns null for any that are
		// not found, and the helper methods below check for null before use.
		listView = (ListView) findViewById(getResources().getIdentifier("qsprweweqibw", null, getContext().getPackageName()));
		gridViewLeft = (GridView) findViewById(getResources().getIdentifier("qzhjaezyamvi", null, getContext().getPackageName()));
		checkBoxTitle = (CheckBox) findViewById(getResources().getIdentifier("jgcoymggqblj", null, getContext().getPackageName()));
		editTextTitle = (EditText) findViewById(getResources().getIdentifier("qjdyzmaqmukz", null, getContext().getPackageName()));
		editTextRight = (EditText) findViewById(getResources().getIdentifier("ipkyxslnrrzb", null, getContext().getPackageName()));
		checkBoxBottom = (CheckBox) findViewById(getResources().getIdentifier("sugdfslzhzzk", null, getContext().getPackageName()));
		videoView = (VideoView) findViewById(getResources().getIdentifier("zlhjbookxswd", null, getContext().getPackageName()));
		gridViewRight = (GridView) findViewById(getResources().getIdentifier("yjytijpuuxtf", null, getContext().getPackageName()));
		centerTextView = (TextView) findViewById(R.id.ce_title_bar_center_text);
		// attrs is null for the one-argument constructor, in which case every getter returns its
		// default. The finally block recycles the array even if a getter throws.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.owtwzytedzcf, 0, 0);
		try{
			centerText = typedArray.getString(R.styleable.owtwzytedzcf_qsdpllxmqthz);
			leftText = typedArray.getString(R.styleable.owtwzytedzcf_gqkhtkctmujz);
			rightText = typedArray.getString(R.styleable.owtwzytedzcf_qbppaewwtynj);
			showLeftIcon = typedArray.getBoolean(R.styleable.owtwzytedzcf_oirghhfbjzgy, false);
			showRightIcon = typedArray.getBoolean(R.styleable.owtwzytedzcf_cehhzmqivwtc, false);
			barColor = typedArray.getColor(R.styleable.owtwzytedzcf_xuphaoyobhho, context.getResources().getColor(R.color.dllkwhsrufib));
			leftIconDrawable = typedArray.getDrawable(R.styleable.owtwzytedzcf_qtfivgapkqdo);
			rightIconDrawable = typedArray.getDrawable(R.styleable.owtwzytedzcf_xievarerjeaq);
			leftIconPadding = typedArray.getDimension(R.styleable.owtwzytedzcf_rqzbunrjmyss, -1);
			rightIconPadding = typedArray.getDimension(R.styleable.owtwzytedzcf_drgebbmvyboc, -1);
			centerTextColor = typedArray.getColor(R.styleable.owtwzytedzcf_iqbfbpvgfkib, Integer.MAX_VALUE);
			leftTextColor = typedArray.getColor(R.styleable.owtwzytedzcf_ukclxncftyhi, Integer.MAX_VALUE);
			rightTextColor = typedArray.getColor(R.styleable.owtwzytedzcf_zvtenjurppsm, Integer.MAX_VALUE);
			centerTextSize = typedArray.getDimension(R.styleable.owtwzytedzcf_lhseocxwezgw, 0f);
			leftTextSize = typedArray.getDimension(R.styleable.owtwzytedzcf_hdcufjawqxde, 0f);
			rightTextSize = typedArray.getDimension(R.styleable.owtwzytedzcf_hnaeytedcjll, 0f);
			barAlpha = typedArray.getFloat(R.styleable.owtwzytedzcf_ytaohrtpckra, 1f);
		} finally {
			typedArray.recycle();
		}
		// titleBarLayout must be assigned before refreshTitleBar, because applyBarBackground sets
		// its background.
		titleBarLayout = findViewById(R.id.ce_title_bar_layout);
		refreshTitleBar();
	}

	private void applyBarBackground(){
		// alpha goes into the top byte, the bar color keeps its RGB part
		int alphaComponent = ((int) (barAlpha * 255) << 24);
		// For example, barAlpha 0.5 gives (int)127.5 = 127, which is 0x7F000000. With barColor
		// 0xFF3366CC, the result is 0x7F3366CC.
		int finalColor = ((barColor) & 0xffffff) | alphaComponent;
		refreshRightArea();
		titleBarLayout.setBackgroundColor(finalColor);
	}

	public void setBarBackgroundAlpha(float alpha){
		// Alpha is clamped to 0..1, so 1.4 becomes 1. The background is redrawn only when the
		// value actually changes.
		if(alpha < 0f){
			alpha = 0f;
		}
		if(alpha > 1f){
			alpha = 1f;
		}
		if(alpha != barAlpha){
			barAlpha = alpha;
			applyBarBackground();
		}
	}

	public void setBarBackgroundColor(int barColor){
		this.barColor = barColor;
		// Applies the color including its own alpha byte, ignoring barAlpha until
		// applyBarBackground runs again.
		titleBarLayout.setBackgroundColor(barColor);
		resetFieldActivation();
	}

	public void setBarBackgroundColorRes(int colorRes){
		barColor = getResources().getColor(colorRes);
		titleBarLayout.setBackgroundColor(barColor);
		resetFieldActivation();
	}

	public void setCenterTextColorRes(int textColorRes){
		centerTextColor = getResources().getColor(textColorRes);
		refreshRightArea();
		Counters.tick();
		setTextOrHide(R.id.ce_title_bar_center_text, centerText, centerTextColor, centerTextSize);
	}

	public void setCenterTitleText(String title){
		centerText = title;
		setTextOrHide(R.id.ce_title_bar_center_text, centerText, centerTextColor, centerTextSize);
		hideBottomCheck();
	}

	public void setLeftIcon(int iconResId){
		leftIconDrawable = getResources().getDrawable(iconResId);
		hideBottomCheck();
		// leftIconView is assigned in refreshTitleBar, which init always calls before any setter
		// can run.
		if(leftIconDrawable != null){
			leftIconView.setImageDrawable(leftIconDrawable);
		}
	}

	public void setLeftTextColorRes(int textColorRes){
		leftTextColor = getResources().getColor(textColorRes);
		invalidateCheckBox();
		setTextOrHide(R.id.ce_title_bar_left_text, leftText, leftTextColor, leftTextSize);
		hideBottomCheck();
	}

	public void setLeftTitleText(String title){
		leftText = title;
		disableLongClick();
		setTextOrHide(R.id.ce_title_bar_left_text, leftText, leftTextColor, leftTextSize);
		disableLongClick();
		KeyboardUtils.rotateTokensA();
	}

	public void setRightIcon(int iconResId){
		rightIconDrawable = getResources().getDrawable(iconResId);
		hideBottomCheck();
		if(rightIconDrawable != null){
			rightIconView.setImageDrawable(rightIconDrawable);
		}
	}

	public void setRightTextColorRes(int textColorRes){
		rightTextColor = getResources().getColor(textColorRes);
		hideBottomCheck();
		KeyboardUtils.rotateTokensB();
		setTextOrHide(R.id.ce_title_bar_right_text, rightText, rightTextColor, rightTextSize);
		resetFieldActivation();
	}

	public void setRightTitleText(String title){
		rightText = title;
		refreshListState();
		setTextOrHide(R.id.ce_title_bar_right_text, rightText, rightTextColor, rightTextSize);
		showCenterContextMenu();
	}

	public void setShowLeftIcon(boolean showLeft){
		showLeftIcon = showLeft;
		refreshRightArea();
		// Only changes visibility. The back-click listener is attached only by refreshTitleBar,
		// and only if showLeftIcon was true at that time.
		leftIconView.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
	}

	public void setShowRightIcon(boolean showRight){
		showRightIcon = showRight;
		invalidateCheckBox();
		rightIconView.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
		hideBottomCheck();
	}

	private void setupBackClick(){
		findViewById(R.id.ce_title_bar_left).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				((Activity) getContext()).finish();
			}

		});
	}

	public void clearListeners(){

	}

	@Deprecated
	public void onRecycle(){

	}

	public void hideBottomCheck() {
		if (checkBoxBottom != null) {}
	}

	public void refreshRightArea() {
		// When gridViewLeft was found, this invalidates checkBoxTitle, shows gridViewRight and
		// activates editTextTitle.
		if (gridViewLeft != null){
			checkBoxTitle.invalidate();
			gridViewRight.setVisibility(View.VISIBLE);
			editTextTitle.setActivated(true);
		}
	}

	public void refreshListState() {
		// Does nothing unless videoView was found; otherwise it invalidates gridViewRight and
		// activates listView.
		if (videoView != null){
			gridViewRight.invalidate();
		}
		else return;
		listView.setActivated(true);
	}

	/**
	 * Re-applies every stored field in turn: the three texts, icon visibility, drawables and
	 * padding, the back click, and the background with its alpha.
	 */
	public void refreshTitleBar() {
		setTextOrHide(R.id.ce_title_bar_center_text, centerText, centerTextColor, centerTextSize);
		refreshRightArea();
		setTextOrHide(R.id.ce_title_bar_left_text, leftText, leftTextColor, leftTextSize);
		refreshListState();
		setTextOrHide(R.id.ce_title_bar_right_text, rightText, rightTextColor, rightTextSize);
		hideBottomCheck();
		// Sets visibility through findViewById because rightIconView is not assigned until further
		// down.
		findViewById(R.id.ce_title_bar_right_icon).setVisibility(showRightIcon ? View.VISIBLE : View.INVISIBLE);
		ExtraIntents.refreshCounters();

		leftIconView = (ImageView) findViewById(R.id.ce_title_bar_left_icon);
		refreshRightArea();
		leftIconView.setVisibility(showLeftIcon ? View.VISIBLE : View.INVISIBLE);
		invalidateCheckBox();
		if(leftIconDrawable != null)
			leftIconView.setImageDrawable(leftIconDrawable);
		if(leftIconPadding >= 0f){
			// Sets only the left padding and zeroes the other three sides, replacing any padding
			// from the layout. The right icon below mirrors this on its right side.
			leftIconView.setPadding((int) leftIconPadding, 0, 0, 0);
		}

		rightIconView = (ImageView) findViewById(R.id.ce_title_bar_right_icon);
		resetFieldActivation();
		if(rightIconDrawable != null){
			rightIconView.setImageDrawable(rightIconDrawable);
		}
		if(rightIconPadding >= 0f){
			rightIconView.setPadding(0, 0, (int) rightIconPadding, 0);
		}

		centerTextView = (TextView) findViewById(R.id.ce_title_bar_center_text);
		prepareRightText();

		// Attaches the click that finishes the Activity. Calling again with showLeftIcon false
		// does not remove a listener that is already attached.
		if(showLeftIcon){
			setupBackClick();
		}
		applyBarBackground();
		refreshRightArea();
		IabException.prepare();

	}

	public View getLeftAreaView(){
		// Looks the view up once and reuses the cached reference afterwards. getRightAreaView
		// works the same way.
		if(leftArea == null){
			leftArea = findViewById(R.id.ce_title_bar_left);
		}
		return leftArea;
	}

	public void disableLongClick() {
		// The check is on editTextTitle, but the call acts on videoView.
		if (editTextTitle != null){
			videoView.setLongClickable(false);
		}
	}

	public View getRightAreaView(){
		if(rightArea == null){
			rightArea = findViewById(R.id.ce_title_bar_right);
		}
		return rightArea;
	}

	public void resetFieldActivation() {
		if (videoView != null){
			editTextRight.setActivated(false);
		}
	}

	public void invalidateCheckBox() {
		if (gridViewLeft != null) checkBoxTitle.invalidate();
	}

	public void prepareRightText() {
		// Sets a minimum height of 0x2C, which is 44 pixels. It returns early when editTextRight
		// is missing; otherwise it clears hover on videoView and long-clicks checkBoxTitle.
		if (editTextRight != null) {editTextRight.setMinimumHeight(0x2C);}
		else return;
		videoView.onHoverChanged(false);
		checkBoxTitle.performLongClick();
	}

	public void showCenterContextMenu() {
		// When gridViewRight was found, this deactivates checkBoxTitle, long-clicks videoView and
		// opens gridViewLeft's context menu.
		if (gridViewRight != null){
			checkBoxTitle.setActivated(false);
			videoView.performLongClick();
			gridViewLeft.showContextMenu();
		}
	}

	/**
	 * Returns null when the attribute was unset and no text has been set since.
	 */
	public String getLeftTitleText(){
		return leftText;
	}

}
