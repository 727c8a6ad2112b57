/*
 * Drives the real screens. A tap on today's calendar cell starts AddActivity for a result, and the
 * test fills in the wage, the hours through the picker dialog and a note, then saves. It feeds the
 * result back to Main, resumes it, and checks the stored row, the cell and the month totals. It
 * also covers editing an existing day and refusing a save that lacks the wage or the hours.
 */
package com.lannebex.xsgjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.lannebex.xsgjz.addmanage.view.AddActivity;
import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.homemanage.view.MainActivity;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.lannebex.xsgjz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A day recorded and edited from Main's calendar through AddActivity and its picker. */
@RunWith(RobolectricTestRunner.class)
public class RecordDayTest {

    /**
     * Today's text in the stored date format, matched against both the screen title and the stored
     * row.
     */
    private final String today = DateUtil.getDateString(new Date());
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private GridView grid;
    /**
     * Index of today's cell among the grid's children, found again each time Main is started.
     */
    private int cell;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        // Every test calls startMain, so the controller is set by the time this runs.
        mainController.pause().stop().destroy();
    }

    private void startMain(boolean recreated) throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        if (recreated) {
            mainController.recreate(); // as after the phone turns: the pages come back without newInstance
        }
        main = mainController.get();
        TestSupport.waitFor(() -> true);
        grid = TestSupport.currentPage(main).findViewById(R.id.calendarView);
        // The cell is looked up in the page currently shown, once the pages exist.
        cell = TestSupport.cellOf(grid, new Date());
    }

    /** Taps today's cell and opens the AddActivity that Main asked for. */
    private ActivityController<AddActivity> tapToday(ShadowActivity.IntentForResult[] request) {
        // A real item click, so Main goes through its own listener, which must ask for AddActivity
        // with startActivityForResult.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), request[0].intent.getComponent().getClassName());
        // Main is paused and stopped as it would be under the new screen, so returning to it later
        // goes through restart and resume.
        mainController.pause().stop();
        return Robolectric.buildActivity(AddActivity.class, request[0].intent).setup();
    }

    private AlertDialog openPicker(AddActivity add) {
        // Tapping the hours field opens the picker as an AlertDialog rather than letting the user
        // type.
        add.findViewById(R.id.ed_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        // Walks the dialog's view tree depth first, so the hours column is found before the
        // minutes column.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void pick(AlertDialog dialog, int hour, int minute) throws Exception {
        List<NumberPicker> columns = pickers(dialog.getWindow().getDecorView(), new ArrayList<>());
        // The values are indexes into the displayed lists: minute index 6 is "30分钟", since the
        // steps are five minutes.
        columns.get(0).setValue(hour);
        columns.get(1).setValue(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the dialog has closed, after the positive button has applied the
        // choice.
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    /** Saves, waits for the stored row, hands the result back to Main, returns to it and waits for the cell to show it. */
    private void saveAndReturn(AddActivity add, ShadowActivity.IntentForResult request, float hours, String shown) throws Exception {
        add.findViewById(R.id.tv_save).performClick();
        // Saving finishes AddActivity at once, while the row is polled for because it arrives
        // later.
        assertTrue(add.isFinishing());
        TestSupport.waitFor(() -> rows().size() == 1 && Float.parseFloat(rows().get(0)[1]) == hours);
        // Delivers AddActivity's own result intent with RESULT_OK against the original request, as
        // the framework would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        mainController.restart().start().resume();
        TestSupport.waitFor(() -> TestSupport.texts(TestSupport.cell(grid, cell)).contains(shown));
    }

    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = DBManager.getDBManager(RuntimeEnvironment.getApplication()).queryAllData();
        while (cursor.moveToNext()) {
            // The columns are reordered to wage, hours, note and date, so a row compares directly
            // with a list in that order.
            rows.add(new String[]{cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(1)});
        }
        cursor.close();
        return rows;
    }

    @Test
    public void recordsADay() throws Exception {
        startMain(true);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddActivity add = tapToday(request).get();
        assertEquals(today, text(add, R.id.tv_date_title));

        ((EditText) add.findViewById(R.id.ed_money)).setText("20");
        AlertDialog dialog = openPicker(add);
        List<NumberPicker> columns = pickers(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("选择时间", shadowOf(dialog).getTitle().toString());
        assertEquals(24, columns.get(0).getDisplayedValues().length);
        assertEquals("23小时", columns.get(0).getDisplayedValues()[23]);
        assertEquals(Arrays.asList("0分钟", "5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟", "35分钟",
                "40分钟", "45分钟", "50分钟", "55分钟"), Arrays.asList(columns.get(1).getDisplayedValues()));
        // Hours index 2 and minutes index 6 give 2 h 30 min, shown as "2.5h", and 20 × 2.5 = 50.0
        // pay.
        pick(dialog, 2, 6);
        assertEquals("2.5h", text(add, R.id.ed_time));
        assertEquals("50.0", text(add, R.id.tv_result));
        ((EditText) add.findViewById(R.id.add_content)).setText("搬货");
        // After the two-character note, the counter's text contains 28.
        assertTrue(text(add, R.id.tv_zishu).contains("28"));

        saveAndReturn(add, request[0], 2.5f, "￥50.0");
        // The wage, hours, note and date are stored as entered, with the hours as a decimal.
        assertEquals(Arrays.asList("20", "2.5", "搬货", today), Arrays.asList(rows().get(0)));
        assertTrue(TestSupport.texts(TestSupport.cell(grid, cell)).contains("￥50.0"));
        assertEquals("50.0", text(main, R.id.tv_shouru));
        assertEquals("2.5", text(main, R.id.tv_hour));
    }

    @Test
    public void editsARecordedDay() throws Exception {
        DBManager.getDBManager(RuntimeEnvironment.getApplication()).insertData(today, 20f, 2.5f, "搬货", 0);
        startMain(false);
        // The saved picker positions under "hour" and "minter" are where the dialog opens, as the
        // value checks below show.
        SPUtils.put("hour", 2);
        SPUtils.put("minter", 6);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddActivity add = tapToday(request).get();
        assertEquals("20", text(add, R.id.ed_money)); // the cursor's text of a REAL, as on a phone
        assertEquals("2.5", text(add, R.id.ed_time));
        assertEquals("搬货", text(add, R.id.add_content));
        assertEquals("50.0", text(add, R.id.tv_result));

        AlertDialog dialog = openPicker(add);
        List<NumberPicker> columns = pickers(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, columns.get(0).getValue());
        assertEquals(6, columns.get(1).getValue());
        // Three hours at the wage of 20 give 60.0, and the same date still has a single row after
        // the save.
        pick(dialog, 3, 0);
        assertEquals("60.0", text(add, R.id.tv_result));

        saveAndReturn(add, request[0], 3.0f, "￥60.0");
        assertEquals(1, rows().size());
        assertTrue(TestSupport.texts(TestSupport.cell(grid, cell)).contains("￥60.0"));
        assertEquals("60.0", text(main, R.id.tv_shouru));
        assertEquals("3.0", text(main, R.id.tv_hour));
    }

    @Test
    public void refusesAnEmptyWageOrTime() throws Exception {
        startMain(false);
        AddActivity add = tapToday(new ShadowActivity.IntentForResult[1]).get();
        add.findViewById(R.id.tv_save).performClick();
        // With nothing typed, saving only shows the wage message.
        assertEquals("请输入小时工资", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_money)).setText("."); // the first key of ".5"
        // A lone "." is how typing ".5" begins; the pay shows 0.0, and saving still asks for the
        // wage.
        assertEquals("0.0", text(add, R.id.tv_result));
        ShadowToast.reset();
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入小时工资", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_money)).setText("20");
        add.findViewById(R.id.tv_save).performClick();
        // With a wage but no hours, the hours message appears and the screen stays open.
        assertEquals("请输入上班小时数", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A short pause gives any late write time to land before the check that nothing was
        // stored.
        Thread.sleep(100);
        assertEquals(0, rows().size());
    }
}
