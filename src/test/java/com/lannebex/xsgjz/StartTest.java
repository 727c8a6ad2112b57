/*
 * Starts the app the way a launcher would: it queries the manifest for MAIN/LAUNCHER activities in
 * this package, expects one, builds it by class name and checks it is MainActivity. It then checks
 * the first screen: today's date, zero totals, and the calendar page's header, 42-cell grid and
 * cell colours. It saves a PNG of the window in target/screens and checks that two back presses
 * close it. Native graphics mode makes the drawing produce real pixels.
 */
package com.lannebex.xsgjz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lannebex.xsgjz.homemanage.view.MainActivity;
import com.lannebex.xsgjz.untils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity resolved from the manifest, its first screen, and a picture of
 * it in target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void launcherShowsThisMonth() throws Exception {
        // setPackage keeps launchers of other packages out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // The launch intent is handed to the activity, as a launcher start would give it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity main = controller.get();
        assertTrue(main instanceof MainActivity);
        // With a condition that is already true, this runs the main looper's tasks, delayed ones
        // included, exactly once and returns without sleeping.
        TestSupport.waitFor(() -> true);

        // Built with the app's own DateUtil so the expected format matches the shown one.
        assertEquals(DateUtil.getDateString(new Date()), ((TextView) main.findViewById(R.id.tv_current_date)).getText().toString());
        assertEquals("0.0", ((TextView) main.findViewById(R.id.tv_shouru)).getText().toString());
        assertEquals("0.0", ((TextView) main.findViewById(R.id.tv_hour)).getText().toString());

        // the shown page: header Sunday first, 42 cells starting on a Sunday, today and weekends coloured
        View page = TestSupport.currentPage((MainActivity) main);
        assertEquals("日|一|二|三|四|五|六|", TestSupport.texts(page.findViewById(R.id.gridview)));
        GridView grid = page.findViewById(R.id.calendarView);
        assertEquals(main.getResources().getColor(R.color.calendar_background), ((ColorDrawable) grid.getBackground()).getColor());
        // 42 cells are six rows of seven days.
        assertEquals(42, grid.getAdapter().getCount());
        Calendar first = Calendar.getInstance();
        first.setTime((Date) grid.getAdapter().getItem(0));
        assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
        int today = TestSupport.cellOf(grid, new Date());
        int white = main.getResources().getColor(R.color.white);
        assertEquals(main.getResources().getColor(R.color.topbar), TestSupport.cellColor(grid, today));
        // Cells 0 and 6 are the first row's Sunday and Saturday; when today sits on cell 0 the
        // Saturday is checked instead, so today's own colour is not tested as a weekend.
        assertEquals(main.getResources().getColor(R.color.cal_text_6), TestSupport.cellColor(grid, today == 0 ? 6 : 0));
        // Cell 8 is the second row's Monday, a weekday expected white; cell 9 is used instead when
        // today is cell 8.
        assertEquals(white, TestSupport.cellColor(grid, today == 8 ? 9 : 8));

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour for the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // back twice within two seconds leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both presses come at once, well within the two seconds, so the second one closes the
        // activity.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }
}
