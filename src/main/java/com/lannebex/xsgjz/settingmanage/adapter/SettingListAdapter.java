/*
 * Binds each SettingEntity to a setting_list_item row. The entity's text goes into tv_content and
 * its image id into iv_star, through chained ViewHolder calls from the base adapter.
 */
package com.lannebex.xsgjz.settingmanage.adapter;

import android.content.Context;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.AbsMoreBaseAdapter;
import com.lannebex.xsgjz.settingmanage.model.SettingEntity;

public class SettingListAdapter extends AbsMoreBaseAdapter<SettingEntity> {
    public SettingListAdapter(Context ctx) {
        super(ctx, R.layout.setting_list_item);
    }

    @Override
    protected void bindDatas(ViewHolder holder, SettingEntity data, int position) {
        holder.bindTextView(R.id.tv_content, data.getText())
                .bindImage(R.id.iv_star, data.getImageId());
    }
}
