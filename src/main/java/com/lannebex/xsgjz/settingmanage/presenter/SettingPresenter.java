/*
 * Creates its own SettingBiz and, on getDatas, passes that list straight to the view on the
 * calling thread, without filtering.
 */
package com.lannebex.xsgjz.settingmanage.presenter;

import com.lannebex.xsgjz.settingmanage.biz.SettingBiz;
import com.lannebex.xsgjz.settingmanage.view.ISettingView;

public class SettingPresenter {
    private ISettingView iSettingView;
    private SettingBiz settingBiz;

    public SettingPresenter(ISettingView iSettingView) {
        this.iSettingView = iSettingView;
        this.settingBiz = new SettingBiz();
    }

    public void getDatas() {
        iSettingView.setDatas(settingBiz.getDatas());
    }
}
