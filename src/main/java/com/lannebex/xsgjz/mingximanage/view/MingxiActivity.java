/*
 * Screen that lists detail rows for one date and lets the user step to the previous or next date.
 * initViews looks up the widgets. initEvents wires the listeners, builds the presenter and
 * adapter, reads the starting date from the launching intent and requests its data. Results come
 * back through setDatas, which fills the adapter, and setDate, which sets the header text. The
 * current date lives in the date field and shifts by one step per arrow tap.
 */
package com.lannebex.xsgjz.mingximanage.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.mingximanage.adapter.MingxiListAdapter;
import com.lannebex.xsgjz.mingximanage.model.MingxiEntity;
import com.lannebex.xsgjz.mingximanage.presenter.MingxiPresenter;
import com.lannebex.xsgjz.untils.DateUtil;

import java.util.List;

public class MingxiActivity extends BaseActivity implements IMingxiView, View.OnClickListener {
    private TextView tv_date;
    private RelativeLayout rl_back;
    private ImageView iv_back;
    private MingxiPresenter mingxiPresenter;
    private ListView lv_mingxi;
    private TextView tv_previous;
    private TextView tv_next;
    private MingxiListAdapter mingxiListAdapter;
    private TextView tv_empty;
    private String date;

    @Override
    public void initEvents() {
        rl_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_previous.setOnClickListener(this);
        mingxiPresenter = new MingxiPresenter(this);
        mingxiListAdapter = new MingxiListAdapter(this);
        lv_mingxi.setAdapter(mingxiListAdapter);
        // With no rows, the ListView shows tv_empty in place of a blank list.
        lv_mingxi.setEmptyView(tv_empty);
        Intent intent = getIntent();
        // The launching intent must carry extras holding a "date" string; this value is the
        // starting point for every later previous or next step.
        this.date = intent.getExtras().getString("date");
        mingxiPresenter.getDatas(date);

    }

    @Override
    public void initViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_mingxi = (ListView) findViewById(R.id.lv_mingxi);
        tv_previous = (TextView) findViewById(R.id.tv_previous);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mingxi;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_previous:
                // previousDate is called twice with the same arguments, once for the request and
                // once to move the field. The two agree, and the next tap steps from the new date,
                // as long as that call gives the same result for the same input.
                mingxiPresenter.getDatas(DateUtil.previousDate(date, -1));
                date = DateUtil.previousDate(date, -1);
                break;
            case R.id.tv_next:
                // Same pattern with offset 1 for the other direction.
                mingxiPresenter.getDatas(DateUtil.previousDate(date, 1));
                date = DateUtil.previousDate(date, 1);
                break;
        }
    }

    @Override
    public void setDatas(List<MingxiEntity> datas) {

        // The list from the presenter goes to the adapter as given.
        mingxiListAdapter.setDatas(datas);
    }

    @Override
    public void setDate(String date) {
        // Shows the string produced by MingxiBiz.getDate, which may be formatted differently from
        // the raw date field.
        tv_date.setText(date);
    }

}
