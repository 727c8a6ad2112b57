/*
 * Builds the fixed settings menu in memory. Each call returns a new list of three entries, each
 * pairing a drawable id with its label.
 */
package com.lannebex.xsgjz.settingmanage.biz;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.settingmanage.model.SettingEntity;

import java.util.ArrayList;
import java.util.List;

public class SettingBiz implements ISettingBs {
    @Override
    public List<SettingEntity> getDatas() {
        // A new list per call means a caller may change it without affecting later results; row
        // order follows insertion order.
        List<SettingEntity> datas=new ArrayList<SettingEntity>();
        datas.add(new SettingEntity(R.drawable.jjb_setting_star,"给软件评分"));
        datas.add(new SettingEntity(R.drawable.jjb_setting_about,"使用帮助"));
        datas.add(new SettingEntity(R.drawable.jjb_setting_binding,"加入QQ群"));
        return datas;
    }
}
