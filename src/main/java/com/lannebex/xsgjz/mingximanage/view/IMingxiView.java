/*
 * Callback contract the presenter uses to give a view the rows and the header date for a requested
 * date.
 */
package com.lannebex.xsgjz.mingximanage.view;

import com.lannebex.xsgjz.mingximanage.model.MingxiEntity;

import java.util.List;

public interface IMingxiView {
    public void setDatas(List<MingxiEntity> datas);

    public void setDate(String date);
}
