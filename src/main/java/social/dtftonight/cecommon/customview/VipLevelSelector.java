/*
 * A horizontal row with a title on the left, which takes the spare width, and the current choice
 * on the right. A click from a user below the required VIP level opens the buy page; otherwise it
 * opens a list dialog of option keys. initSelector fills the options and the initial choice, and
 * picking from the dialog replaces currentSelection and its shown key. Callers read the choice
 * through getCurrentSelection.
 */
package social.dtftonight.cecommon.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.UserHelper;

/**
 * 搜索条件选择行：标题和当前选项，点击后选择；VIP等级不够时打开购买VIP页面
 */
public class VipLevelSelector extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView valueView;

    private List<Pair<String, String>> options;
    private Pair<String, String> currentSelection;
    private String title;
    private String serverParamName;
    private Class<?> buyVipClass;
    /**
     * None means no level check; any other level gates the dialog.
     */
    private CoreEnums.VipLevel targetMinVipLevel = CoreEnums.VipLevel.None;

    public VipLevelSelector(Context context) {
        super(context);
        init(context);
    }

    public VipLevelSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        valueView = new TextView(context);
        // With zero width and weight 1, the title fills whatever space the value text leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * @param options  选项（key：显示的文字，value：提交给服务器的值）
     * @param title    标题
     * @param selected 当前选中的key（或显示文字）
     */
    public void initSelector(List<Pair<String, String>> options, String title, String selected) {
        this.options = options;
        this.title = title;
        titleView.setText(title);
        currentSelection = null;
        // The first option whose key or value equals selected wins, so selected may be given in
        // either form.
        for (Pair<String, String> option : options) {
            if (option.key != null && option.key.equals(selected)
                    || option.value != null && option.value.equals(selected)) {
                currentSelection = option;
                break;
            }
        }
        if (currentSelection == null) {
            // With no match, the first option is chosen. With no options at all, a pair of
            // selected with itself is made, so the row still shows that text.
            currentSelection = options.isEmpty() ? new Pair<String, String>(selected, selected) : options.get(0);
        }
        valueView.setText(currentSelection.key);
    }

    public void setServerParamName(String serverParamName) {
        this.serverParamName = serverParamName;
    }

    public void setBuyVipClass(Class<?> buyVipClass) {
        this.buyVipClass = buyVipClass;
    }

    public void setTargetMinVipLevel(CoreEnums.VipLevel targetMinVipLevel) {
        this.targetMinVipLevel = targetMinVipLevel;
    }

    public Pair<String, String> getCurrentSelection() {
        return currentSelection;
    }

    @Override
    public void onClick(View v) {
        // Levels are compared by val(): a target at val 2 blocks a user at val 1. Without a buy
        // page class, the blocked click does nothing.
        if (targetMinVipLevel != CoreEnums.VipLevel.None
                && UserHelper.getVipLevel().val() < targetMinVipLevel.val()) {
            if (buyVipClass != null) {
                getContext().startActivity(new Intent(getContext(), buyVipClass));
            }
            return;
        }
        // This also covers a click that comes before initSelector has run.
        if (options == null || options.isEmpty()) {
            return;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i).key;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes labels, which were built in options order, so it maps
                        // straight back to the option.
                        currentSelection = options.get(which);
                        valueView.setText(currentSelection.key);
                    }
                })
                .show();
    }
}
