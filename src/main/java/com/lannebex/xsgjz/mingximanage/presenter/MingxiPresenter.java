/*
 * Passes a date from the view to MingxiBiz and pushes two results back to the view: the row list
 * through setDatas, then the header date string through setDate.
 */
package com.lannebex.xsgjz.mingximanage.presenter;

import android.content.Context;

import com.lannebex.xsgjz.mingximanage.biz.MingxiBiz;
import com.lannebex.xsgjz.mingximanage.view.IMingxiView;

public class MingxiPresenter {
    private IMingxiView iMingxiView;
    private MingxiBiz mingxiBiz;

    public MingxiPresenter(IMingxiView iMingxiView) {
        this.iMingxiView = iMingxiView;
        // The business object needs a Context, so it is created only when the view itself is one;
        // getDatas relies on it having been created here.
        if (iMingxiView instanceof Context) {
            this.mingxiBiz = new MingxiBiz((Context) iMingxiView);
        }
    }

    public void getDatas(String date) {
        iMingxiView.setDatas(mingxiBiz.getDatas(date));
        iMingxiView.setDate(mingxiBiz.getDate(date));
    }
}
