/*
 * Stand-in for the option picker of com.bigkoo:pickerview, which no registry here serves: a small
 * working replacement with only the members this app calls. A dialog shows the title and two
 * NumberPicker columns (the second follows the first when linked); OK reports both positions.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final AlertDialog dialog;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(picker1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(picker2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    setColumn(picker2, options2Items.get(newVal));
                }
            }
        });
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The third position is always 0 here, since this stub builds two
                            // columns where the library's picker has three wheels.
                            listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0);
                        }
                    }
                }).create();
    }

    private static void setColumn(NumberPicker picker, ArrayList<?> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        setColumn(picker1, options1Items);
        setColumn(picker2, options2Items.get(0));
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker1.setWrapSelectorWheel(cyclic1);
        // cyclic3 is ignored, as this stub has no third column.
        picker2.setWrapSelectorWheel(cyclic2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectOptions(int option1, int option2) {
        picker1.setValue(option1);
        if (linkage) {
            setColumn(picker2, options2Items.get(option1));
        }
        picker2.setValue(option2);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
