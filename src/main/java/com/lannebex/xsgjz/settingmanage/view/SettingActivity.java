/*
 * Settings screen. SettingPresenter fills the list's adapter through setDatas, and each row tap
 * opens the store page, the help screen or the QQ app. When no app can take the request, a toast
 * is shown instead.
 */
package com.lannebex.xsgjz.settingmanage.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.helpmanage.HelpActivity;
import com.lannebex.xsgjz.settingmanage.adapter.SettingListAdapter;
import com.lannebex.xsgjz.settingmanage.model.SettingEntity;
import com.lannebex.xsgjz.settingmanage.presenter.SettingPresenter;

import java.util.List;

/**
 * 设置：软件评分、使用帮助、加入QQ群
 */
public class SettingActivity extends BaseActivity implements ISettingView, View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rl_back;
    private ImageView iv_back;
    private ListView lv_setting;
    private SettingListAdapter settingListAdapter;
    private SettingPresenter settingPresenter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_setting = (ListView) findViewById(R.id.lv_setting);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initEvents() {
        rl_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The adapter must exist before getDatas runs, because the presenter's results arrive
        // through setDatas, which writes into this adapter.
        settingListAdapter = new SettingListAdapter(this);
        lv_setting.setAdapter(settingListAdapter);
        lv_setting.setOnItemClickListener(this);
        settingPresenter = new SettingPresenter(this);
        settingPresenter.getDatas();
    }

    @Override
    public void setDatas(List<SettingEntity> datas) {
        settingListAdapter.setDatas(datas);
    }

    @Override
    public void onClick(View v) {
        // The back area and its icon both close the screen.
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The positions are fixed, so they must follow the order of the entries the presenter
        // supplies.
        switch (position) {
            case 0://给软件评分
                // A market: link to this app's own package, opened by whichever installed app
                // handles that scheme.
                startOrToast(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())), "没有找到应用市场");
                break;
            case 1://使用帮助
                startActivity(HelpActivity.class);
                break;
            case 2://加入QQ群
                // getLaunchIntentForPackage returns null when QQ is not installed, and
                // startOrToast turns that null into the message.
                startOrToast(getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"), "没有安装QQ");
                break;
        }
    }

    /**
     * 有应用能打开intent时打开，否则提示
     */
    private void startOrToast(Intent intent, String msg) {
        // resolveActivity checks that some activity accepts the intent before starting it, so a
        // missing app gives a message rather than an ActivityNotFoundException.
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToast(msg);
        }
    }
}
