/*
 * Computes the current date string, the current pager position and one month's overtime totals for
 * the main screen. getAllData reads every stored row through DBManager and turns each row's date
 * into a year-month Date. It keeps the rows whose month matches the requested date, then sums pay
 * and time over them. The two list fields are shared between calls and are cleared at the start of
 * each getAllData call.
 */
package com.lannebex.xsgjz.homemanage.biz;

import android.content.Context;
import android.database.Cursor;

import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.homemanage.model.OtEntity;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.NumUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMainBIz implements IMainBs {

    /**
     * Holds every row read by the last getAllData call; otEntities below holds only the rows in
     * the requested month.
     */
    private List<OtEntity> otEntitieArray = new ArrayList<>();
    private List<OtEntity> otEntities = new ArrayList<>();

    private final DBManager dbManager;

    public IMainBIz(Context context) {
        dbManager = DBManager.getDBManager(context);
    }

    @Override
    public String getCurrentDate() {
        Date date = new Date();
        return DateUtil.getDateString(date);
    }

    @Override
    public int getCurrentPosition() {
        Date date = new Date();
        String year = DateUtil.getYear(date);
        String month = DateUtil.getMonth(date);

        return DateUtil.DateToPosition(year, month);
    }

    @Override
    public OtEntity getAllData(String date) {

        Date mDate = DateUtil.strToYearMonth(date);

        // Every row is read and filtered in memory, so the cost grows with the whole table, not
        // with one month.
        Cursor cursor = dbManager.queryAllData();

        otEntitieArray.clear();
        otEntities.clear();

        //存储所有
        while (cursor.moveToNext()) {
            // Columns are read by index (1 date string, 2 hourly salary, 3 minutes), so this
            // depends on the query's column order; column 0 is never read.
            String work_date = cursor.getString(1);
            float work_hour_salary = cursor.getFloat(2);
            float work_minute = cursor.getFloat(3);

            Date msDate = DateUtil.strToYearMonth(work_date);

            otEntitieArray.add(new OtEntity(msDate, work_hour_salary, work_minute));
        }
        cursor.close();

        //取出本月数据
        for (int i = 0; i < otEntitieArray.size(); i++) {
            //只要是月份相同就取出来
            if (DateUtil.equalsDate(otEntitieArray.get(i).getWork_date(), mDate)) {
                otEntities.add(otEntitieArray.get(i));
            }
        }

        float moneyAll = 0;
        float timeAll = 0;
        for (int i = 0; i < otEntities.size(); i++) {
            float work_hour_salary = otEntities.get(i).getWork_hour_salary();
            float work_minute = otEntities.get(i).getWork_minute();

            // For example, salary 20 and work_minute 2.5 add 50 to moneyAll and 2.5 to timeAll.
            float work_all = work_hour_salary * work_minute;
            moneyAll = NumUtil.getFloat(work_all + moneyAll);
            timeAll = NumUtil.getFloat(work_minute + timeAll);
        }

        // Both totals are 0 when no row matches the month; the result has no work_date.
        OtEntity otEntity = new OtEntity(moneyAll, timeAll);

        return otEntity;
    }


}
