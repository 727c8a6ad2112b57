/*
 * Builds a month's detail rows by scanning every stored record, keeping those in the requested
 * month and sorting them by date. getDate turns either a day text or a month text into the month
 * text shown above the list.
 */
package com.lannebex.xsgjz.mingximanage.biz;

import android.content.Context;
import android.database.Cursor;

import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.mingximanage.model.MingxiEntity;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.NumUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 月明细：一个月中每个有记录的日子一条
 */
public class MingxiBiz {

    private final DBManager dbManager;

    public MingxiBiz(Context context) {
        dbManager = DBManager.getDBManager(context);
    }

    /**
     * date所在月份的记录，按日期排列
     */
    public List<MingxiEntity> getDatas(String date) {
        Date month = DateUtil.strToYearMonth(date);
        List<MingxiEntity> datas = new ArrayList<>();
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
        Cursor cursor = dbManager.queryAllData();
        while (cursor.moveToNext()) {
            String work_date = cursor.getString(1);
            // The month pattern reads only the year and month, so both sides become the 1st of
            // their month, and the same-day check tells whether the months match.
            if (!DateUtil.equalsDate(DateUtil.strToYearMonth(work_date), month)) {
                continue;
            }
            // Column 2 holds the hourly wage and column 3 the hours. The day's pay is their
            // product rounded to two places, for example 20 × 2.5 = 50.0.
            float work_hour_salary = cursor.getFloat(2);
            float work_minute = cursor.getFloat(3);
            String week = weekFormat.format(DateUtil.strDate(work_date));
            datas.add(new MingxiEntity(work_date, week, String.valueOf(work_hour_salary),
                    String.valueOf(NumUtil.getFloat(work_hour_salary * work_minute)), cursor.getString(4), String.valueOf(work_minute)));
        }
        cursor.close();
        // All dates share the fixed width "yyyy年MM月dd日", so string order is calendar order, and an
        // 01日 row sorts before 02日 whatever order they were stored in.
        Collections.sort(datas, new Comparator<MingxiEntity>() {
            @Override
            public int compare(MingxiEntity o1, MingxiEntity o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        return datas;
    }

    /**
     * date所在月份，写作"yyyy年MM月"
     */
    public String getDate(String date) {
        return DateUtil.previousDate(date, 0);
    }
}
