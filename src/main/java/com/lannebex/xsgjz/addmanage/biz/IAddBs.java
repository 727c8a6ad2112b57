/*
 * Contract for the add screen's logic: picker options and saved positions, turning a picked hour
 * and minute into hours, wage times hours, and inserting, updating and looking up a day's record
 * by date.
 */
package com.lannebex.xsgjz.addmanage.biz;

import com.lannebex.xsgjz.addmanage.model.ProvinceBean;
import com.lannebex.xsgjz.addmanage.model.XsWork;

import java.util.ArrayList;

public interface IAddBs {


    ArrayList<ProvinceBean> getOptions1Items();

    ArrayList<ArrayList<String>> getOptions2Items();

    String getTime(String option1, String option2);

    String getResult(String money, String time);

    void insertData(String date, float money, float time, String content, int off_on);

    boolean isExist(String date);

    XsWork getCursorData();

    void updateData(String date, float money, float time, String content, int off_on);

    int getPosition2();

    int getPosition1();
}
