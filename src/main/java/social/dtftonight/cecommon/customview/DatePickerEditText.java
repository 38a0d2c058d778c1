/*
 * Makes a ParamEditText into a date field that can't be typed into: setupDialog removes keyboard
 * input and makes a click or focus open a DatePickerDialog limited to dates between about 65 and
 * 18 years before now. Only the OK button writes the chosen date back, formatted by DateUtils.
 * setupDialog must run before the first click, because the listeners it installs use the dialog it
 * creates.
 */
package social.dtftonight.cecommon.customview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.StringUtils;

public class DatePickerEditText extends ParamEditText {

    /**
     * Created by setupDialog and null until then; the click and focus listeners rely on it.
     */
    DatePickerDialog dialog;
    String title;

    public DatePickerEditText(Context context) {
        super(context);
    }

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The dialog is built with no date-set listener, so the OK button calls this to read the
     * picker directly; the time is zeroed to midnight before formatting.
     */
    private void onDateSet() {
        DatePicker datePicker = dialog.getDatePicker();
        Calendar c = Calendar.getInstance();
        c.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), 0, 0, 0);
        setText(DateUtils.formatDate(c.getTime()));
    }

    public DatePickerEditText setupDialog(String title, Date oldValue) {

        // With no key listener, the keyboard can't edit the text; it changes only through setText.
        setKeyListener(null);
        setFocusableInTouchMode(false); // a tap clicks it: focus the window hands back on a dismiss opens no dialog again
        this.title = title;
        // A null oldValue leaves the calendar at the current moment, and the picker then clamps
        // that to the allowed range set below.
        Calendar oldCalendar = Calendar.getInstance();
        if (oldValue != null) {
            oldCalendar.setTime(oldValue);
        }
        this.dialog = new DatePickerDialog(getContext(),
                null, oldCalendar.get(Calendar.YEAR),
                oldCalendar.get(Calendar.MONTH),
                oldCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // The bounds use 365-day years: 65L*365*24*60*60*1000 = 2,049,840,000,000 ms and 18 years
        // = 567,648,000,000 ms; the L keeps the product in long arithmetic, since it is far beyond
        // the int range.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis()
                - (65L * 365 * 24 * 60 * 60 * 1000));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis()
                - (18L * 365 * 24 * 60 * 60 * 1000));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        onDateSet();
                    }
                });
        // Cancel does nothing itself; the dismiss listener below still runs and clears focus.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing focus lets a later focus gain call onFocusChange with hasFocus true
                // again.
                DatePickerEditText.this.clearFocus();
            }
        });
        setOldDate(oldValue);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        // The picker starts from the field's current text, so reopening shows the
                        // last chosen date.
                        Date date = DateUtils.parseDate(getText().toString());
                        Calendar calendar   =   new GregorianCalendar();
                        calendar.setTime(date);
                        dialog.getDatePicker().updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    } catch (ParseException e) {
                        // Text that DateUtils can't parse starts the picker at the max date, the
                        // most recent one allowed.
                        Date date = new Date(dialog.getDatePicker().getMaxDate());
                        Calendar calendar   =   new GregorianCalendar();
                        calendar.setTime(date);
                        dialog.getDatePicker().updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        Log.w(TAG, StringUtils.getStackTraceText(e));
                    }
                    dialog.show();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reuses the focus handler with hasFocus true, so every tap reopens the
                // dialog even though touch gives the view no focus.
                getOnFocusChangeListener().onFocusChange(v, true);
            }
        });
        return this;
    }

    public void setOldDate(Date oldValue) {
        if (oldValue == null) {
            return;
        }
        // Sets both the expected value and the shown text to the same formatted date; a null date
        // leaves both unchanged.
        setExpectedValue(DateUtils.formatDate(oldValue));
        setText(DateUtils.formatDate(oldValue));
    }
}
