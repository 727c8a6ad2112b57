/*
 * Supplies the hour and minute picker data and the pay arithmetic for the add screen, and reads
 * and writes one day's record through DBManager. The picker lists are built in two steps:
 * getOptions1Items fills 24 hour entries, then getOptions2Items gives each hour entry the same
 * list of twelve 5-minute steps. isExist runs the date query and keeps the Cursor in a field that
 * getCursorData then reads, so the two share state and must run in that order. Inserts and updates
 * each run on a new thread, so callers return before the write is done.
 */
package com.lannebex.xsgjz.addmanage.biz;

import android.content.Context;
import android.database.Cursor;

import com.lannebex.xsgjz.addmanage.model.ProvinceBean;
import com.lannebex.xsgjz.addmanage.model.XsWork;
import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.NumUtil;
import com.lannebex.xsgjz.untils.SPUtils;

import java.util.ArrayList;

public class AddBiz implements IAddBs {

    private final DBManager dbManager;
    /**
     * Set only by isExist; getCursorData reads its first row, so it stays null until isExist has
     * run.
     */
    private Cursor cursor;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ProvinceBean> options1Items;

    public AddBiz(Context context) {
        options2Items = new ArrayList<>();
        options1Items = new ArrayList<>();
        dbManager = DBManager.getDBManager(context);
    }

    /**
     * 生成小时选项
     */
    @Override
    public ArrayList<ProvinceBean> getOptions1Items() {

        // Hours 0 to 23, each with its index as id and a label such as "7小时".
        for (int i = 0; i < 24; i++) {//添加小时数据
            options1Items.add(new ProvinceBean(i, i + "小时"));

        }
        return options1Items;
    }

    /**
     * 生成分钟选项，每个小时对应同一组分钟
     */
    @Override
    public ArrayList<ArrayList<String>> getOptions2Items() {
        ArrayList<String> options2Items_01 = new ArrayList<>();

        // Twelve steps of 5 minutes: i = 0 gives "0分钟" and i = 11 gives "55分钟".
        for (int i = 0; i < 12; i++) {//添加分钟数据
            options2Items_01.add(5 * i + "分钟");
        }

        // Adds one entry per hour, all the same list object, so getOptions1Items must have filled
        // options1Items first or this list stays empty.
        for (int i = 0; i < options1Items.size(); i++) {
            options2Items.add(options2Items_01);
        }
        return options2Items;

    }

    /**
     * 获取时间选择结果
     */
    @Override
    public String getTime(String select1, String select2) {
        String hours = DateUtil.eliminateHour(select1);
        String minute = DateUtil.eliminateMinute(select2);
        // Worked: labels for 1 hour and 30 minutes give 1 × 60 + 30 = 90 minutes, which is then
        // divided by 60.
        double total = Double.parseDouble(hours) * 60 + Double.parseDouble(minute);
        float result = NumUtil.divide(total, 60);
        return String.valueOf(result);
    }

    /**
     * 获取计算结果
     */
    @Override
    public String getResult(String money, String time) {
        // "." is the first key of a wage such as ".5" and counts as 0 until more is typed.
        double money_double = ".".equals(money) ? 0 : Double.parseDouble(money);
        // Times copied from the time field carry an "h" suffix, as in "1.5h", and it must go
        // before parsing.
        if (time.contains("h")) {
            time = DateUtil.eliminateh(time);
        }
        double time_double = Double.parseDouble(time);
        // A wage of 20 and a time of 1.5 give 30.0 before NumUtil.getDouble is applied.
        double date = money_double * time_double;
        double result = NumUtil.getDouble(date);
        return String.valueOf(result);
    }

    /**
     * 向数据库插入数据
     */
    @Override
    public void insertData(final String date, final float money, final float time, final String content, final int on_off) {

        // The write runs off the caller's thread, and nothing reports back when the row is stored.
        new Thread() {
            @Override
            public void run() {
                super.run();
                dbManager.insertData(date, money, time, content, on_off);
            }
        }.start();

    }

    /**
     * 判断数据库中是否存在指定日期
     */
    @Override
    public boolean isExist(String date) {
        cursor = dbManager.queryData(date);
        // The cursor stays in the field for later reads; the getCursorData call here discards its
        // result.
        if (cursor.getCount() > 0) {
            getCursorData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询数据库
     */
    @Override
    public XsWork getCursorData() {
        XsWork xsWork = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns 2, 3 and 4 are read as money, time and content; an empty cursor yields null
            // instead.
            String money = cursor.getString(2);
            float time = cursor.getFloat(3);
            String content = cursor.getString(4);
            xsWork = new XsWork(money, String.valueOf(time), content, "");
        }
        return xsWork;
    }

    /**
     * 更新并修改数据
     */
    @Override
    public void updateData(final String date, final float money, final float time, final String content, final int on_off) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                dbManager.updateData(date, money, time, content, on_off);
            }
        }.start();

    }

    @Override
    public int getPosition2() {
        // Positions saved by AddActivity.onOptionsSelect under "minter" and "hour", or 0 when
        // nothing is stored.
        return (int) SPUtils.get("minter", 0);
    }

    @Override
    public int getPosition1() {
        return (int) SPUtils.get("hour", 0);
    }


}
