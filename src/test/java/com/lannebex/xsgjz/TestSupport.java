package com.lannebex.xsgjz;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannebex.xsgjz.dbmanage.DBHelper;
import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.untils.DateUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests: fresh database singletons, waiting for the app's worker threads. */
public final class TestSupport {

    /** DBManager and DBHelper keep static instances whose database Robolectric closes after each test. */
    public static void resetDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{DBManager.class, DBHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper (delayed tasks too) until the condition holds, for at most five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** The view of the calendar page that Main's pager shows. */
    public static View currentPage(android.support.v4.app.FragmentActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
    }

    /** Grid position of the given day. */
    public static int cellOf(GridView grid, Date day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (DateUtil.equalsDate((Date) grid.getAdapter().getItem(i), day)) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /** The cell's shown view (RL_Cell) at a grid position. */
    public static View cell(GridView grid, int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.RL_Cell);
    }

    public static int cellColor(GridView grid, int position) {
        return ((ColorDrawable) cell(grid, position).getBackground()).getColor();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of every TextView below the view, joined by '|'. */
    public static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
