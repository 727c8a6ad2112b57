/*
 * Callback through which SettingPresenter gives the view its settings entries.
 */
package com.lannebex.xsgjz.settingmanage.view;

import com.lannebex.xsgjz.settingmanage.model.SettingEntity;

import java.util.List;

public interface ISettingView {
    public void setDatas(List<SettingEntity> datas);
}
