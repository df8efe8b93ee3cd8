// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no registry serves: a
// bottom dialog with a wheel of the options (each shown by toString()), Cancel and Submit; Submit reports the
// chosen index to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single platform NumberPicker wheel inside a Dialog. setPicker takes one list, so there
 * are none of the library's linked second- and third-level wheels.
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker wheel;
    private final Button btnSubmit;
    private List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.options = builder;
        this.selected = builder.option1;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(builder.context);
        Button btnCancel = new Button(builder.context);
        btnCancel.setText(builder.textCancel);
        btnCancel.setTag("cancel");
        btnCancel.setOnClickListener(this);
        btnSubmit = new Button(builder.context);
        btnSubmit.setText(builder.textSubmit);
        btnSubmit.setTag("submit");
        btnSubmit.setOnClickListener(this);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheel = new NumberPicker(builder.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        refreshWheel();
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? new ArrayList<>(optionsItems) : new ArrayList<T>();
        refreshWheel();
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        refreshWheel();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void refreshWheel() {
        wheel.setDisplayedValues(null);
        if (items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && options.listener != null && !items.isEmpty()) {
            // With a single wheel, options2 and options3 are always reported as 0 here.
            options.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
        dismiss();
    }
}
