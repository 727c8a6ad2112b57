/*
 * Contract for supplying the list of entries shown on the settings screen.
 */
package com.lannebex.xsgjz.settingmanage.biz;

import com.lannebex.xsgjz.settingmanage.model.SettingEntity;

import java.util.List;

public interface ISettingBs {
    public List<SettingEntity> getDatas();
}
