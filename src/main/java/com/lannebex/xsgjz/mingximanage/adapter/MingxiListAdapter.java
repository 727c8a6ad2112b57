/*
 * Fills one month-detail row from a MingxiEntity, adding currency and hour marks to the bound
 * strings.
 */
package com.lannebex.xsgjz.mingximanage.adapter;

import android.content.Context;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.AbsMoreBaseAdapter;
import com.lannebex.xsgjz.mingximanage.model.MingxiEntity;

public class MingxiListAdapter extends AbsMoreBaseAdapter<MingxiEntity> {
    public MingxiListAdapter(Context ctx) {
        super(ctx, R.layout.mingxi_list_item);
    }

    @Override
    protected void bindDatas(ViewHolder holder, MingxiEntity data, int position) {
        // For wage "20.0", hours "2.5" and total "50.0", the row reads "￥20.0/h", "2.5h" and
        // "￥50.0"; the date, weekday and note are shown as they are.
        holder.bindTextView(R.id.tv_date, data.getDate())
                .bindTextView(R.id.tv_week, data.getWeek())
                .bindTextView(R.id.tv_money_hour, "￥" + data.getMoney_hour() + "/h")
                .bindTextView(R.id.tv_time_all, data.getTime_all() + "h")
                .bindTextView(R.id.tv_money_all, "￥" + data.getMoney_all())
                .bindTextView(R.id.tv_content, data.getContent());
    }
}
