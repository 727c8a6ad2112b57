/*
 * Walks from the main screen's setting button into SettingActivity and checks its list's three
 * labels and icons. It then taps the rating and QQ rows twice. With nothing installed, each tap
 * only shows a toast and starts nothing. After a market activity and a QQ launcher activity are
 * registered in Robolectric's package manager, each tap starts that app. The middle row opens
 * HelpActivity, and a second test checks that the help page loads its fixed URL and closes on
 * back.
 */
package com.lannebex.xsgjz;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannebex.xsgjz.helpmanage.HelpActivity;
import com.lannebex.xsgjz.homemanage.view.MainActivity;
import com.lannebex.xsgjz.settingmanage.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings list, its three taps with and without an app to take them, and the help page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static DBManager and DBHelper instances so this test opens its own database
        // instead of one Robolectric closed after an earlier test.
        TestSupport.resetDatabase();
    }

    /**
     * Clicks a row and returns the intent it started, or null when nothing started;
     * getNextStartedActivity takes the intent off Robolectric's queue, so the next call does not
     * see it again.
     */
    private static Intent tap(SettingActivity setting, int position) {
        ListView list = setting.findViewById(R.id.lv_setting);
        // The child index equals the position only while the list shows from its top with every
        // row laid out, which the icon checks above also rely on.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(setting).getNextStartedActivity();
    }

    @Test
    public void settingsListAndItsTaps() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_setting).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // The intent MainActivity started is handed on so SettingActivity gets its extras; the
        // test does not itself check which class that intent names.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, started).setup();
        SettingActivity setting = controller.get();
        ListView list = setting.findViewById(R.id.lv_setting);
        // texts joins every TextView in tree order, so this also fails if a row gains another
        // text.
        assertEquals("给软件评分|使用帮助|加入QQ群|", TestSupport.texts(list));
        int[] icons = {R.drawable.jjb_setting_star, R.drawable.jjb_setting_about, R.drawable.jjb_setting_binding};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_star);
            // Robolectric records the resource each drawable was created from, so row i must show
            // icons[i].
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // no market and no QQ: a toast each, and the screen stays
        assertNull(tap(setting, 0));
        // Only the latest toast can be read, so each toast is checked right after its own tap.
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(tap(setting, 2));
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannebex.xsgjz"));
        ResolveInfo marketApp = new ResolveInfo();
        marketApp.activityInfo = new ActivityInfo();
        marketApp.activityInfo.packageName = "com.market";
        marketApp.activityInfo.name = "com.market.Details";
        // Makes the rating intent resolvable; it has to match what the app builds, a VIEW of this
        // market URI naming this package.
        pm.addResolveInfoForIntent(market, marketApp);
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Splash");
        pm.addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a lookup of QQ's launch activity find this component.
        pm.addIntentFilterForActivity(qq, launcher);

        Intent rate = tap(setting, 0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market.getData(), rate.getData());
        assertEquals("com.tencent.mobileqq", tap(setting, 2).getComponent().getPackageName());
        assertEquals(HelpActivity.class.getName(), tap(setting, 1).getComponent().getClassName());

        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void helpLoadsItsPage() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity help = controller.get();
        WebView page = help.findViewById(R.id.webview);
        assertEquals("http://api.app.example/index.php?m=Article&c=Index&a=index&id=118", shadowOf(page).getLastLoadedUrl());
        help.findViewById(R.id.rl_back).performClick();
        assertTrue(help.isFinishing());
        controller.pause().stop().destroy();
    }
}
