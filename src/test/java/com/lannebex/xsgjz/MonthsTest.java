/*
 * Seeds two rows in the current month and one in the previous month. It then checks Main's monthly
 * totals and calendar paging, the detail screen's stepping between months, and how MingxiBiz,
 * IMainBIz and DateUtil split rows by month and number the pages.
 */
package com.lannebex.xsgjz;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.homemanage.biz.IMainBIz;
import com.lannebex.xsgjz.homemanage.view.MainActivity;
import com.lannebex.xsgjz.mingximanage.biz.MingxiBiz;
import com.lannebex.xsgjz.mingximanage.view.MingxiActivity;
import com.lannebex.xsgjz.untils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;

import static com.lannebex.xsgjz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Months browsed on Main with their totals, and the month detail list. */
@RunWith(RobolectricTestRunner.class)
public class MonthsTest {

    private String thisMonth;
    private String lastMonth;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // The month texts are derived from today, so the seeded rows fall in the current and
        // previous month whenever the test runs.
        thisMonth = DateUtil.previousDate(DateUtil.getDateString(new Date()), 0);
        lastMonth = DateUtil.previousDate(thisMonth, -1);
        db = DBManager.getDBManager(RuntimeEnvironment.getApplication());
        // This month holds 15 × 4 = 60 and 20 × 2.5 = 50, giving 110.0 over 6.5 hours; last month
        // holds 10 × 1 = 10 over 1 hour.
        db.insertData(thisMonth + "02日", 15f, 4f, "", 0);
        db.insertData(thisMonth + "01日", 20f, 2.5f, "a", 0);
        db.insertData(lastMonth + "15日", 10f, 1f, "", 0);
    }

    @Test
    public void browsesMonthsWithTheirTotals() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestSupport.waitFor(() -> true);
        assertEquals("110.0", text(main, R.id.tv_shouru));
        assertEquals("6.5", text(main, R.id.tv_hour));

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(499);
        // Page 500 is the current month, so page 499 is the previous one, and the header switches
        // to that month's text and totals.
        TestSupport.waitFor(() -> text(main, R.id.tv_current_date).equals(lastMonth));
        assertEquals("10.0", text(main, R.id.tv_shouru));
        assertEquals("1.0", text(main, R.id.tv_hour));
        GridView grid = TestSupport.currentPage(main).findViewById(R.id.calendarView);
        int day = TestSupport.cellOf(grid, DateUtil.strDate(lastMonth + "15日"));
        // The cell lists its texts, each followed by "|": the day's pay ￥10.0, then the day number
        // 15.
        TestSupport.waitFor(() -> TestSupport.texts(TestSupport.cell(grid, day)).equals("￥10.0|15|"));

        // The today button returns to the current month, where the header shows the full date
        // rather than a month, and the totals come back.
        main.findViewById(R.id.iv_jintian).performClick();
        TestSupport.waitFor(() -> text(main, R.id.tv_current_date).equals(DateUtil.getDateString(new Date())));
        assertEquals("110.0", text(main, R.id.tv_shouru));
        assertEquals("6.5", text(main, R.id.tv_hour));
        controller.pause().stop().destroy();
    }

    @Test
    public void detailListStepsThroughMonths() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        // The detail screen is built from the intent Main actually started, so whatever Main puts
        // in that intent is exercised.
        mainController.get().findViewById(R.id.tv_mingxi).performClick();
        Intent started = shadowOf(mainController.get()).getNextStartedActivity();
        ActivityController<MingxiActivity> controller = Robolectric.buildActivity(MingxiActivity.class, started).setup();
        MingxiActivity detail = controller.get();
        ListView list = detail.findViewById(R.id.lv_mingxi);
        assertEquals(thisMonth, text(detail, R.id.tv_date));
        assertEquals(2, list.getAdapter().getCount());
        String first = TestSupport.texts(list.getAdapter().getView(0, null, list));
        // The 01日 row was stored second yet comes first, which shows the sort by date; the weekday
        // depends on the month, hence the wildcard.
        assertTrue(first, first.matches(thisMonth + "01日\\|星期.\\|￥20.0/h\\|2.5h\\|￥50.0\\|a\\|"));

        detail.findViewById(R.id.tv_previous).performClick();
        assertEquals(lastMonth, text(detail, R.id.tv_date));
        assertEquals(1, list.getAdapter().getCount());
        // Two months back has no rows, so the list is empty and the empty-state view shows; next
        // then steps forward one month again.
        detail.findViewById(R.id.tv_previous).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_empty).getVisibility());
        detail.findViewById(R.id.tv_next).performClick();
        assertEquals(lastMonth, text(detail, R.id.tv_date));
        assertEquals(1, list.getAdapter().getCount());

        detail.findViewById(R.id.rl_back).performClick();
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
    }

    @Test
    public void monthsHoldOnlyTheirOwnRows() {
        // Rows on both sides of a year boundary check that each month keeps only its own row,
        // whether it is asked for with a month text or a day text.
        db.insertData("2025年12月31日", 8f, 1.5f, "", 0);
        db.insertData("2026年01月01日", 9f, 2f, "", 0);
        MingxiBiz mingxi = new MingxiBiz(RuntimeEnvironment.getApplication());
        assertEquals(1, mingxi.getDatas("2026年01月").size());
        assertEquals("2026年01月01日", mingxi.getDatas("2026年01月15日").get(0).getDate());
        assertEquals(0, mingxi.getDatas("2026年02月").size());
        assertEquals("2025年12月", DateUtil.previousDate("2026年01月15日", -1));
        assertEquals("2026年01月", DateUtil.previousDate("2025年12月", 1));
        assertEquals("2026年01月", mingxi.getDate("2026年01月15日"));
        IMainBIz main = new IMainBIz(RuntimeEnvironment.getApplication());
        // December's only row pays 8 × 1.5 = 12, which getWork_hour_salary reports; a month with
        // no rows reports 0 hours.
        assertEquals(12.0f, main.getAllData("2025年12月").getWork_hour_salary(), 0f);
        assertEquals(0f, main.getAllData("2026年02月").getWork_minute(), 0f);

        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // A year ahead is twelve pages past the current 500.
        assertEquals(500, main.getCurrentPosition());
        assertEquals(512, DateUtil.DateToPosition(DateUtil.getYear(next.getTime()), DateUtil.getMonth(next.getTime())));
    }
}
