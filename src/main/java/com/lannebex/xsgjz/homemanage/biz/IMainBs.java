/*
 * Contract the main presenter calls for the current date, the pager position and monthly totals.
 */
package com.lannebex.xsgjz.homemanage.biz;

import com.lannebex.xsgjz.homemanage.model.OtEntity;

public interface IMainBs {

    /**
     * 返回当前日期
     */
    String getCurrentDate();

    int getCurrentPosition();

    /**
     * 返回所有数据(本月的)(*^▽^*)
     */
    OtEntity getAllData(String date);
}
