/*
 * Forwards each main-screen request to IMainBIz and passes the result straight to IMainView on the
 * same call; no state is kept between calls.
 */
package com.lannebex.xsgjz.homemanage.presenter;

import android.content.Context;

import com.lannebex.xsgjz.homemanage.biz.IMainBIz;
import com.lannebex.xsgjz.homemanage.view.IMainView;

public class MainPresenter {

    private IMainView iMainView;

    private IMainBIz iMainBIz;

    public MainPresenter(IMainView iMainView) {
        this.iMainView = iMainView;
        // iMainBIz is only created when the view is a Context, so callers must pass an
        // Activity-like view before using any get method.
        if (iMainView instanceof Context) {
            iMainBIz = new IMainBIz((Context) iMainView);
        }
    }


    public void getCurrentDate() {
        iMainView.setCurrentDate(iMainBIz.getCurrentDate());
    }

    public void getCurrentPosition() {
        iMainView.setcurrentPosition(iMainBIz.getCurrentPosition());
    }

    public void getAllData(String date) {
        iMainView.setAllData(iMainBIz.getAllData(date));
    }


}
