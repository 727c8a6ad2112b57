/*
 * Shows one month page of the calendar pager. The page number stored in the arguments picks the
 * month through Utils.getSelectCalendar. onCreate builds the day adapter and hands it to the
 * listener, initViews binds that adapter to the day grid, and initEvents fills the weekday title
 * grid and hooks up clicks. Tapping a day notifies the listener and opens AddActivity for that
 * date. The adapter reloads its overtime data when that screen returns RESULT_OK and each time the
 * page becomes visible.
 */
package com.lannebex.xsgjz.homemanage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.addmanage.view.AddActivity;
import com.lannebex.xsgjz.base.BaseFragment;
import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.homemanage.adapter.CalendarGridViewAdapter;
import com.lannebex.xsgjz.homemanage.adapter.TitleGridAdapter;
import com.lannebex.xsgjz.homemanage.interfacehome.CalendarOnItemClick;
import com.lannebex.xsgjz.untils.Constants;
import com.lannebex.xsgjz.untils.L;
import com.lannebex.xsgjz.untils.ScreenUtils;
import com.lannebex.xsgjz.untils.Utils;

import java.util.Calendar;

public class CalendarFragment extends BaseFragment implements AdapterView.OnItemClickListener
{

    public static final String ARG_PAGE = "page";
    private int mPageNumber;

    private int bgColor;
    private int titleBgColor;
    private Calendar mCalendar;
    private Context context;
    private CalendarGridViewAdapter calendarGridViewAdapter;
    private GridView calendarView;
    private GridView titleGridView;
    private CalendarOnItemClick onClickLsn;

    public static Fragment newInstance(int pageNumber, CalendarOnItemClick onClickLsn) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);

        // The listener lives in a plain field rather than in the arguments bundle, so only
        // fragments made through this method have it; the null checks on onClickLsn cover the
        // other case.
        fragment.onClickLsn = onClickLsn;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到一个值
        mPageNumber = getArguments().getInt(ARG_PAGE);

        // The page number maps to a month Calendar, and the same mapping is used by the host when
        // a page is selected.
        mCalendar=Utils.getSelectCalendar(mPageNumber);
        context=getActivity().getApplicationContext();

        calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(), mCalendar, context);
        calendarGridViewAdapter.setMultiChoose(true);

        // The adapter was just created, so only the listener check matters here; it lets the host
        // hold this page's adapter.
        if (onClickLsn != null && calendarGridViewAdapter != null)
        {
            onClickLsn.onSetAdapter(calendarGridViewAdapter);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.calendar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initEvents(){
        TitleGridAdapter titleAdapter=new TitleGridAdapter(getActivity());
        initGridView(titleGridView,titleAdapter,titleBgColor);
        calendarView.setOnItemClickListener(this);
    }

    @Override
    protected void initViews(View rootView){
        titleGridView = (GridView)rootView.findViewById(R.id.gridview);
        calendarView = (GridView)rootView.findViewById(R.id.calendarView);
        // Both values are color resource ids, resolved later in setGridView through
        // getResources().getColor.
        titleBgColor=R.color.calendar_background;
        bgColor=R.color.calendar_background;
        // This uses the adapter built in onCreate, so onCreate must run before the views are set
        // up.
        initGridView(calendarView,calendarGridViewAdapter,bgColor);
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for Constants.Code.requestCode with RESULT_OK cause a reload; the money and
        // time extras are only logged.
        if (requestCode == Constants.Code.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String money = data.getStringExtra("money");
                L.i("本月收入----->"+money);
                String time = data.getStringExtra("time");
                L.i("本月工作----->"+time);
                // Reloads the adapter's data so that a day just edited shows its new values.
                calendarGridViewAdapter.getOtData();
            }
        }
    }

    private void initGridView(GridView gridView,BaseAdapter adapter, int bgColor) {
        setGridView(gridView,bgColor).setAdapter(adapter);
    }

    private GridView setGridView(GridView gridView, int bgColor) {
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setBackgroundColor(getResources().getColor(bgColor));

        // Integer division leaves some pixels over. For example, a 1080 px screen gives width 154,
        // 7 × 154 = 1078, last 2 and pad 1, which nudges the seven columns toward the center.
        int width = ScreenUtils.getScreenWidth(getContext()) / 7;
        int last = ScreenUtils.getScreenWidth(getContext()) - 7 * width;
        int pad = last / 2;
        gridView.setPadding(pad, 0, 0, 0);
        return gridView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreate, when the adapter is still null; otherwise it
        // refreshes data whenever the page comes into view.
        if (isVisibleToUser && calendarGridViewAdapter != null) {
            calendarGridViewAdapter.getOtData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onClickLsn != null)
        {
            onClickLsn.onItemClick(position,calendarGridViewAdapter);
        }

        Intent intent = new Intent(getActivity(),AddActivity.class);
        // The date for the tapped cell comes from the adapter, so AddActivity edits the record for
        // that day.
        intent.putExtra("date",calendarGridViewAdapter.getDateByClickItem(position));
        startActivityForResult(intent,Constants.Code.requestCode);

        // The selection is set after AddActivity is started, so the tapped cell stays highlighted
        // when the user comes back.
        calendarGridViewAdapter.setSelection(position);

    }
}
