/*
 * Turns a ParamEditText into a single-choice field. setupSelect stops typing, and then a tap, or
 * gaining focus, opens a list dialog of option keys; the picked key becomes the text. getValue
 * maps the shown key back to a submit value. That value comes from the values list when one is
 * given and long enough, otherwise from the option's own value. setupSelect must run before any
 * tap, because showDialog and getValue read the options it stores.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import social.dtftonight.cecommon.utils.Pair;

/**
 * 单选输入框：点击后弹出选项列表，选中项的名称显示在输入框中，提交时使用选项对应的值
 */
public class SelectInputView extends ParamEditText {

    String title;
    List<Pair<String, String>> options;
    /**
     * Optional submit values by position; where present, each one overrides the matching option's
     * value.
     */
    List<String> values;

    public SelectInputView(Context context) {
        super(context);
    }

    public SelectInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectInputView setupSelect(String title, String oldValue, List<Pair<String, String>> options) {
        return setupSelect(title, oldValue, options, null);
    }

    public SelectInputView setupSelect(String title, String oldValue, List<Pair<String, String>> options, List<String> values) {
        // Without a key listener the text can't be typed, only set from the dialog.
        setKeyListener(null);
        setFocusableInTouchMode(false); // a tap clicks it: focus the window hands back on a dismiss opens no list again
        this.title = title;
        this.options = options;
        this.values = values;
        // oldValue may be either a key or a submit value; it is turned into the key to show. A
        // null result is stored as an empty expected value.
        String oldText = getOptionText(oldValue);
        setExpectedValue(oldText == null ? "" : oldText);
        setText(oldText);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDialog();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        return this;
    }

    private void showDialog() {
        new MaterialDialog.Builder(getContext())
                .title(title)
                .items(Pair.keysOf(options))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        setText(text.toString());
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dropping focus on dismiss lets the focus listener fire again the next
                        // time the field gains focus.
                        SelectInputView.this.clearFocus();
                    }
                })
                .show();
    }

    // 旧值可能是选项的名称，也可能是选项的值
    private String getOptionText(String value) {
        // A value that already matches a key is returned as it is. Otherwise each position's
        // submit value is compared: options [("Male","1")] with value "1" returns "Male". Null, or
        // a value matching nothing, comes back unchanged.
        if (value != null && Pair.indexOfKey(options, value) < 0) {
            for (int i = 0; i < options.size(); i++) {
                if (value.equals(getOptionValue(i))) {
                    return options.get(i).key;
                }
            }
        }
        return value;
    }

    private String getOptionValue(int index) {
        // When the values list is shorter than the options, positions past its end fall back to
        // the option's own value.
        return values != null && index < values.size() ? values.get(index) : options.get(index).value;
    }

    @Override
    public String getValue() {
        // Text that matches no option key falls back to the parent's getValue.
        int index = Pair.indexOfKey(options, getText().toString());
        return index < 0 ? super.getValue() : getOptionValue(index);
    }
}
