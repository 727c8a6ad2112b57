/*
 * Checks AddBiz's picker options, its hour and pay arithmetic and its one-row-per-date storage,
 * plus DateUtil's and NumUtil's conversions, all on an emptied database.
 */
package com.lannebex.xsgjz;

import com.lannebex.xsgjz.addmanage.biz.AddBiz;
import com.lannebex.xsgjz.addmanage.model.XsWork;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.NumUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules a day's entry rests on: AddBiz's hours, pay and stored row, DateUtil's and NumUtil's conversions. */
@RunWith(RobolectricTestRunner.class)
public class AddRulesTest {

    private AddBiz addBiz;

    @Before
    public void setUp() throws Exception {
        // Empties the database so rows from other tests cannot leak in.
        TestSupport.resetDatabase();
        addBiz = new AddBiz(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickerOptionsAreHoursAndFiveMinuteSteps() {
        assertEquals(24, addBiz.getOptions1Items().size());
        ArrayList<ArrayList<String>> minutes = addBiz.getOptions2Items();
        assertEquals(24, minutes.size());
        // Each hour has twelve minute steps of five, the last being "55分钟".
        assertEquals(12, minutes.get(23).size());
        assertEquals("55分钟", minutes.get(0).get(11));
    }

    @Test
    public void hoursAndPayRoundToTwoDecimals() {
        // Minutes become a fraction of an hour rounded to two places: 30/60 = 0.5, 5/60 ≈ 0.083 →
        // 0.08, and 55/60 ≈ 0.917 gives 23.92.
        assertEquals("2.5", addBiz.getTime("2小时", "30分钟"));
        assertEquals("0.08", addBiz.getTime("0小时", "5分钟"));
        assertEquals("23.92", addBiz.getTime("23小时", "55分钟"));
        // Pay is wage times hours, with a trailing "h" ignored, then rounded: 33.33 × 0.33 =
        // 10.9989 → 11.0.
        assertEquals("50.0", addBiz.getResult("20", "2.5h"));
        assertEquals("11.0", addBiz.getResult("33.33", "0.33"));
        assertEquals("0.0", addBiz.getResult("0", "0.0"));
    }

    @Test
    public void aDateHasOneRowThatIsReadBack() throws Exception {
        String date = "2026年03月08日";
        assertFalse(addBiz.isExist(date));
        // Before any row exists, getCursorData returns null.
        assertNull(addBiz.getCursorData());
        addBiz.insertData(date, 15f, 4f, "", 0);
        // The insert is not visible at once, so the test polls until the row appears.
        TestSupport.waitFor(() -> addBiz.isExist(date));
        addBiz.updateData(date, 15f, 4.5f, "夜班", 0);
        // Updating the same date replaces its row; the poll waits until the hours read back as
        // "4.5".
        TestSupport.waitFor(() -> addBiz.isExist(date) && addBiz.getCursorData().getTime().equals("4.5"));
        XsWork work = addBiz.getCursorData();
        assertEquals("15", work.getMoney());
        assertEquals("夜班", work.getContent());
    }

    @Test
    public void dateTextsConvert() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 8, 17, 45);
        Date evening = calendar.getTime();
        assertEquals("2026年03月08日", DateUtil.getDateString(evening));
        // The 17:45 Date matches the parsed midnight of the same day because only the day is
        // compared.
        assertTrue(DateUtil.equalsDate(evening, DateUtil.strDate("2026年03月08日")));
        assertFalse(DateUtil.equalsDate(evening, DateUtil.strDate("2025年03月08日")));
        assertNull(DateUtil.strDate("2026年03月"));
        assertEquals(DateUtil.strDate("2026年03月01日"), DateUtil.strToYearMonth("2026年03月08日"));
        assertEquals(DateUtil.strDate("2026年03月01日"), DateUtil.strToYearMonth("2026年03月"));
        assertEquals("5", DateUtil.eliminateHour("5小时"));
        assertEquals("30", DateUtil.eliminateMinute("30分钟"));
        assertEquals("2.5", DateUtil.eliminateh("2.5h"));
    }

    @Test
    public void numbersKeepTwoDecimals() {
        // 125/60 = 2.0833 rounds to 2.08, and 9.995 rounds up to 10.0 because its decimal text is
        // what gets rounded.
        assertEquals(2.08f, NumUtil.divide(125, 60), 0f);
        assertEquals(10.0, NumUtil.getDouble(9.995), 0);
        assertEquals(2.35f, NumUtil.getFloat(2.345f), 0f);
    }
}
