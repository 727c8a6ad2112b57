/*
 * Supplies the seven weekday headings, Sunday first, to a calendar grid. Each heading is a
 * centered TextView in the white and calendar text colors.
 */
package com.lannebex.xsgjz.homemanage.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannebex.xsgjz.R;

/**
 * 日历的星期标题，从星期日开始
 */
public class TitleGridAdapter extends BaseAdapter {

    private static final String[] TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    private Activity activity;

    public TitleGridAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // A recycled view is already styled, so only a new TextView gets gravity, padding and
        // colors; both kinds then get the heading for their position.
        if (tv == null) {
            tv = new TextView(activity);
            tv.setGravity(Gravity.CENTER);
            // The padding is 8 raw pixels above and below, not scaled for screen density.
            tv.setPadding(0, 8, 0, 8);
            tv.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tv.setTextColor(activity.getResources().getColor(R.color.cal_text));
        }
        tv.setText(TITLES[position]);
        return tv;
    }
}
