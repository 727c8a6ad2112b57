/*
 * Callbacks the presenter uses to push picker lists, the picked time, the computed pay, a loaded
 * record with its exists flag, and the last picker positions into the screen.
 */
package com.lannebex.xsgjz.addmanage.view;

import com.lannebex.xsgjz.addmanage.model.ProvinceBean;
import com.lannebex.xsgjz.addmanage.model.XsWork;

import java.util.ArrayList;

public interface IAddVIew {


    void setOptions1Items(ArrayList<ProvinceBean> options1Items);

    void setOptions2Items(ArrayList<ArrayList<String>> options2Items);

    void setTime(String time);

    void setResult(String result);

    void isExist(boolean b);

    void setCursor(XsWork data);

    void setSelectOptions(int hour, int minute);
}
