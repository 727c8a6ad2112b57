/*
 * Callbacks that presenters use to push main-screen data to the view: the displayed date, the
 * pager position, monthly totals, messages and a FrontCover result.
 */
package com.lannebex.xsgjz.homemanage.view;

import com.lannebex.xsgjz.FrontCover;
import com.lannebex.xsgjz.homemanage.model.OtEntity;

public interface IMainView {
    /**
     * 设置当前日期
     * @param date
     */
    void setCurrentDate(String date);

    void setcurrentPosition(int current);

    /**
     * 收入 时间
     * @param allData
     */
    void setAllData(OtEntity allData);

    void showToast(String msg);

    void showWeb(FrontCover results);

}
