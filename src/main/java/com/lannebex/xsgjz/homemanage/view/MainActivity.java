/*
 * Main screen: a pager of calendar month pages, the shown month's overtime income and time, and an
 * embedded WebView. initEvents creates a MainPresenter for the date, position and totals, and a
 * pager adapter whose pages report their adapters back through CalendarOnItemClick. Page 500
 * counts as the current month. Selecting a page rebuilds the shown date string and reloads the
 * totals, and onRestart reloads them for the last shown date. The BaseActivity presenter,
 * Main2Presenter, is used for getSwitch. The WebView gives page scripts JsOperation as "client"
 * and passes file downloads to Download.
 */
package com.lannebex.xsgjz.homemanage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannebex.xsgjz.FrontCover;
import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.homemanage.Main2Presenter;
import com.lannebex.xsgjz.homemanage.WebviewActivity;
import com.lannebex.xsgjz.homemanage.adapter.CalendarGridViewAdapter;
import com.lannebex.xsgjz.homemanage.adapter.ScreenSlidePagerAdapter;
import com.lannebex.xsgjz.homemanage.interfacehome.CalendarOnItemClick;
import com.lannebex.xsgjz.homemanage.model.OtEntity;
import com.lannebex.xsgjz.homemanage.presenter.MainPresenter;
import com.lannebex.xsgjz.mingximanage.view.MingxiActivity;
import com.lannebex.xsgjz.settingmanage.view.SettingActivity;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.Download;
import com.lannebex.xsgjz.untils.ScreenUtils;
import com.lannebex.xsgjz.untils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity<Main2Presenter> implements IMainView, CalendarOnItemClick, View.OnClickListener {


    private TextView tv_current_date;
    private TextView tv_mingxi;
    private TextView tv_setting;
    private ImageView iv_jintian;
    private TextView tv_shouru;
    private TextView tv_hour;
    private ViewPager viewPager;
    private MainPresenter mainPresenter;

    private int currentPosition = 0;//初始化时进入今天后的position

    private CalendarOnItemClick onClickLsn;

    private String month;
    /**
     * Holds the date string last shown: either today's full date from DateUtil or a year-month
     * string. onRestart reloads totals for it, and it is passed to MingxiActivity.
     */
    private String viewpagePositionDate;
    private CalendarGridViewAdapter calAdapter;
    private int chazhi;
    private Integer integer;
    private RelativeLayout rl_remark;
    private WebView webView;
    private RelativeLayout rl_xsg;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        tv_current_date = (TextView) findViewById(R.id.tv_current_date);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        iv_jintian = (ImageView) findViewById(R.id.iv_jintian);
        tv_shouru = (TextView) findViewById(R.id.tv_shouru);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
        webView = (WebView) findViewById(R.id.webview_dgd);
        rl_xsg = (RelativeLayout) findViewById(R.id.rl_xsg);

        // Called here so that the WebView is configured as soon as it is found.
        initWebView();
    }

    @Override
    protected Main2Presenter createPresenter() {
        return new Main2Presenter(this);
    }

    private void initWebView() {
        //	设置自适应屏幕，两者合用
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setAppCacheEnabled(true);
        // Any download the web page starts is routed to MyWebViewDownLoadListener instead of a
        // browser.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //允许运行js
        webView.getSettings().setJavaScriptEnabled(true);
        //允许H5使用js来操作android上的本地方法
        webView.addJavascriptInterface(new JsOperation(this), "client");
        webView.getSettings().setUseWideViewPort(true);

        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);

        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void initEvents() {
        //备注栏高度设为屏幕宽度加20
        int width = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 1080 px wide screen gives a height of 1100 px. Replacing the params
        // object also drops any RelativeLayout rules that were set in XML for this view.
        layoutParams.height = width + 20;
        rl_remark.setLayoutParams(layoutParams);

        mainPresenter = new MainPresenter(this);
        onClickLsn = this;
        // setCurrentDate calls getAllData, so this call also loads the first totals; mainPresenter
        // must be created before it.
        mainPresenter.getCurrentDate();
        mainPresenter.getCurrentPosition();
        tv_setting.setOnClickListener(this);
        tv_mingxi.setOnClickListener(this);
        iv_jintian.setOnClickListener(this);

        // ViewPager treats any limit below 1 as 1, so neighbouring pages are still created and
        // their onCreate calls onSetAdapter.
        viewPager.setOffscreenPageLimit(0);
        ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), onClickLsn);
        viewPager.setAdapter(screenSlidePagerAdapter);
        // Page 500 is the current month; Utils.getSelectCalendar turns other positions into
        // earlier or later months, so the user can swipe both ways.
        viewPager.setCurrentItem(500);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Posting on a Handler runs the update after the page-change dispatch has
                // finished, on the thread that created the Handler.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        // This first shows today's date and loads its totals; the lines below then
                        // replace the text and load again for the selected page.
                        mainPresenter.getCurrentDate();
                        Calendar mCalendar = Utils.getSelectCalendar(position);
                        // Calendar.MONTH starts at 0, so +1 and two-digit padding turn month 2 of
                        // year y into "y年03月".
                        month = mCalendar.get(Calendar.YEAR)
                                + "年" + Utils.LeftPad_Two_Zero(mCalendar.get(Calendar.MONTH) + 1)
                                + "月";

                        viewpagePositionDate = month;

                        if (position == 500) {
                            tv_current_date.setText(DateUtil.getDateString(new Date()));
                        } else {
                            tv_current_date.setText(month);
                        }
                        // getAllData therefore gets either today's full date string or the
                        // year-month string, depending on the branch above.
                        mainPresenter.getAllData(tv_current_date.getText().toString().trim());
                    }
                });
            }
        });
        // mvpPresenter is the Main2Presenter returned by createPresenter, not mainPresenter.
        mvpPresenter.getSwitch();
    }


    @Override
    public void setCurrentDate(String date) {
        tv_current_date.setText(date);
        viewpagePositionDate = date;
        mainPresenter.getAllData(date);
    }

    @Override
    public void setcurrentPosition(int current) {
        currentPosition = current;
    }

    @Override
    public void setAllData(OtEntity allData) {
        if (allData != null) {
            // The summary's salary field holds the money total and its minute field holds the
            // summed time.
            tv_shouru.setText(String.valueOf(allData.getWork_hour_salary()));
            tv_hour.setText(String.valueOf(allData.getWork_minute()));
        }
    }

    @Override
    public void showWeb(FrontCover results) {


    }


    @Override
    protected void onRestart() {
        super.onRestart();


        // Reloads when returning from another Activity, so edits made there show up in the totals
        // for the last shown date.
        mainPresenter.getAllData(viewpagePositionDate);
    }

    @Override
    public void onItemClick(int pos, CalendarGridViewAdapter calAdapter) {

    }

    @Override
    public void onSetAdapter(CalendarGridViewAdapter calendarGridViewAdapter) {
        // Keeps the adapter from whichever page ran onCreate last; with neighbouring pages
        // preloaded, this may not be the visible page.
        calAdapter = calendarGridViewAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.iv_jintian:
                // Jumping back to page 500 fires onPageSelected only if the pager was on another
                // page.
                viewPager.setCurrentItem(500);
                break;
            case R.id.tv_mingxi:
                Bundle bundle = new Bundle();
                // MingxiActivity gets the date string currently shown, in either format.
                bundle.putString("date", viewpagePositionDate);
                startActivity(MingxiActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown is never called, and false is returned for every key.
            exitBy2Click();
        }
        return false;
    }

    /**
     * 处理WebView中下载文件的类,监听到webView中的文件下载
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Download download = new Download(MainActivity.this);
            // Each download starts a notified download with a fixed message; the user agent, MIME
            // type and size are not used.
            download.Download_File_withNotif(url, "正在下载客户端,成功后将自动安装");
        }
    }


    /**
     * 供H5通过"client"调用的本地方法
     */
    public class JsOperation {

        Context context;

        public JsOperation(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public boolean isApp() {
            // Lets page scripts detect that they are running inside this app.
            return true;
        }

        /**
         * 返回客户端类型，1为安卓
         *
         * @return 如题
         */
        @JavascriptInterface
        public int getAppType() {
            return 1;
        }

        /**
         * 用于结束当前WebView对应的Activity
         */
        @JavascriptInterface
        public void finishWebAct() {
            // Closes MainActivity itself, because the WebView is embedded here rather than in its
            // own screen.
            MainActivity.this.finish();
        }


        @JavascriptInterface
        public void viewAd(String url, String furl, String adId, String adMoney) {
            Message msg = new Message();
            msg.obj = furl;
            msg.what = 0;
            //跳转到广告详情页
            Intent intent = new Intent();
            intent.setClass(context, WebviewActivity.class);
            intent.putExtra("isAdDetail", true);
            intent.putExtra("loadurl", url);
            intent.putExtra("adId", adId);
            intent.putExtra("adMoney", adMoney);
            // Opens WebviewActivity with the ad extras using request code 601; no onActivityResult
            // in this class handles that code.
            startActivityForResult(intent, 601);
        }


        /**
         * 加载H5页面
         */
        public void sendInfoToJs(final View view) {
            // This method has no @JavascriptInterface annotation, so page scripts cannot call it,
            // and its view argument is not read.
            webView.loadUrl("http://api1.app-backend.example/index.php?m=G&c=H5");
        }

    }
}
