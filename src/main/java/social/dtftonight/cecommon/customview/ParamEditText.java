/*
 * An AppCompatEditText that holds an expected value, also shown as the hint, and a server
 * parameter name. hasChanged reports whether the user typed something different from the expected
 * value, and empty text always counts as unchanged.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class ParamEditText extends AppCompatEditText {

	static final String TAG = ParamEditText.class.getSimpleName();
	/**
	 * Holds StringUtils.resourceName until setExpectedValue replaces it.
	 */
	private String expectedValue = StringUtils.resourceName;
	public String serverParamName;

	public ParamEditText(Context context) {
		super(context);
	}

	public ParamEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParamEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The setters return this so calls can be chained.
	 */
	public ParamEditText setExpectedValue(String value) {
		expectedValue = value;
		setHint(value);
		return this;
	}

	public boolean hasChanged() {
		Log.d(TAG, String.format(("Param stories%s, oldValue:%s, nowValueIs:%s").replace(StringUtils.getResourceString(R.string.ypozdvowsmpg), ""), serverParamName, expectedValue, getText().toString()));
		// With expected "10": text "" gives false, "12" gives true, and "10" gives false.
		if (!StringUtils.isNullOrEmpty(getText().toString())) return !expectedValue.equals(getText().toString());
		else return false;
	}

	public ParamEditText setServerParamName(String name) {
		serverParamName = name;
		return this;
	}

	public String getServerParamName() {
		return serverParamName;
	}

	public String getValue() {
		return getText().toString();
	}

}
