/*
 * Builds the cells of a six-row month grid: the constructor fills days with 42 consecutive dates,
 * and getView turns each date into a cell with date text, weekend and today shading, and a money
 * badge. A selection table records tapped positions. A worker thread reads overtime rows from the
 * database, and the UI thread merges them into otEntities and redraws. getView normalises each
 * date the same way the loader does, so the two sets of keys match. Shared static layout params
 * place every overlay inside a cell.
 */
package com.lannebex.xsgjz.homemanage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.dbmanage.DBManager;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.L;
import com.lannebex.xsgjz.untils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class CalendarGridViewAdapter extends BaseAdapter {

	/**
	 * Reused output buffer for getSelectedDayStr; every call clears and refills this same list, so
	 * a caller holding the returned list sees it change.
	 */
	private ArrayList<String> selectedDayStr = new ArrayList<String>();
	/**
	 * Pay per day, keyed by a Date parsed with DateUtil.strDate; written only on the UI thread
	 * inside getOtData and never cleared, so a reload overwrites matching days but keeps the
	 * others.
	 */
	private Map<Date, String> otEntities = new HashMap<Date, String>(); // 加班统计对象
	private DBManager dbManager;
	private boolean multiChoose = true; // 是否多选
	/**
	 * Position last passed to setSelection, or -1 before any tap; getView tints only this
	 * position.
	 */
	private int clickTemp = -1; // 选择一个item
	/**
	 * Selected grid positions; only a key's presence matters, since its value is always true.
	 * Created in initData, so it is null until then.
	 */
	private Hashtable<Integer, Boolean> selectedList; // 映射（多选）
	/**
	 * Mutated in place by getDates, which leaves it 42 days after the first grid cell; with the
	 * three-argument constructor this is the caller's own Calendar object.
	 */
	private Calendar calStartDate = Calendar.getInstance(); // 当前calendar
	/**
	 * Captured once at construction, so the today highlight stays on that day for the adapter's
	 * lifetime.
	 */
	private Calendar calToday = Calendar.getInstance();
	/**
	 * The 42 grid dates in order; the index equals the adapter position.
	 */
	private ArrayList<Date> days; // 日期对象的放置

	private Hashtable<String, Integer> holidayData; // 假日放置，字符串日期放到key，以后查找方便

	private Context context;
	private Activity activity;
	Resources resources;
	/**
	 * Zero-based Calendar month being shown, read before calStartDate is moved back; addDate
	 * compares each cell's month against it.
	 */
	private int iMonthViewCurrentMonth = 0; // 当前月

	int pendingPosition = -1;

	public CalendarGridViewAdapter(Activity activity) {
		this.activity = activity;
		resources = this.activity.getResources();
		days = getDates();
		this.context = activity;
		// initData needs context, so it must follow the context assignment; it starts the overtime
		// load at once.
		this.initData();
	}

	public CalendarGridViewAdapter(Activity activity, Calendar cal, Context context) {
		calStartDate = cal; // 设置当前显示的日历对象
		this.activity = activity;
		resources = this.activity.getResources();
		days = getDates();
		this.context = context;
		this.initData();
	}

	// 计算日历中列表的显示上月，本月和下月
	private void UpdateStartDateForMonth() {
		int column = 7;
		// Moving to the 1st makes the offset below depend only on the weekday of the month's first
		// day.
		calStartDate.set(Calendar.DATE, 1); // 设置为当月第一天
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH); // 获得当月月份

		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iFirstDayOfWeek2 = Calendar.MONDAY;// 星期一 1 --> 2
		int iStartDay = iFirstDayOfWeek; // 每周第一天为星期一

		if (iStartDay == Calendar.MONDAY) { // 计算当月1号位于星期几（星期天为0）,如果1号刚好是一个星期的起始日，日期不需要变
			// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so iDay is how many days the 1st
			// lies after Monday; a Sunday 1st gives -1, which becomes 6.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - iFirstDayOfWeek2; // 因为按中国礼拜一作为第一天所以这里减2
			if (iDay < 0) {
				iDay = column - 1;
			}
		}

		if (iStartDay == Calendar.SUNDAY) { // 西方习惯星期天为0，所以得区别对待
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = column - 1;
			}
		}
		// 因为日历按0作为第一行的首位数，因此要减1
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		// After stepping back to the Monday, one more day back makes column 0 a Sunday. For a
		// Wednesday 1st, iDay is 2, so the grid starts on the Sunday before and the 1st sits at
		// position 3; a Sunday 1st sits at position 7.
		calStartDate.add(Calendar.DAY_OF_MONTH, -1);
	}

	// 得到某月的所有日期
	private ArrayList<Date> getDates() {
		// Must run first, because it moves calStartDate onto the grid's first cell.
		UpdateStartDateForMonth();

		// Six rows of seven hold any month: the 1st lands at position 1 to 7, so day 31 is at most
		// position 37.
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		// 刷新日历列表，此处必须为7的整倍数
		for (int i = 1; i <= 42; i++) {
			// getTime returns a new Date each time, so advancing the calendar afterwards leaves
			// stored dates unchanged.
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return alArrayList;
	}

	public void setSelection(int position) {
		// clickTemp is updated even for a negative position, which multi-choose mode otherwise
		// ignores.
		clickTemp = position;
		if (multiChoose) {
			if (position < 0) {
				return;
			}
			// A tap toggles: tapping position 5 twice adds it and then removes it.
			if (selectedList.containsKey(clickTemp)) {
				selectedList.remove(clickTemp);
			} else {
				selectedList.put(clickTemp, true);
			}
		} else {
			// Single mode empties the table and adds nothing, so getSelectionCount returns 0 and
			// getView draws no tint.
			selectedList.clear();
		}
		notifyDataSetChanged();
	}

	// 是否多选
	public void setMultiChoose(Boolean isMulti) {
		// Affects only later setSelection calls; positions already selected stay in selectedList.
		this.multiChoose = isMulti;
	}

	/**
	 * 获取列表选中个数
	 * 
	 * @return
	 */
	public int getSelectionCount() {
		return selectedList.size();
	}

	/**
	 * 获取加班数据的线程
	 */
	public void getOtData() {
		// The cursor is read on this worker thread; the UI thread then takes the rows into otEntities
		// and redraws.
		Thread threadOt = new Thread() {

			@Override
			public void run() {
				super.run();
				// Runs on the worker thread. Columns are read by index: column 1 is the date
				// string, and columns 2 and 3 are the two factors multiplied below.
				Cursor cursor = dbManager.queryAllData();
				final Map<Date, String> loaded = new HashMap<Date, String>();

				while (cursor.moveToNext()) {
					String work_date = cursor.getString(1);
					float work_hour_salary = cursor.getFloat(2);
					float work_minute = cursor.getFloat(3);
					Date date = DateUtil.strDate(work_date);// 根据指定方法，从字符串获取date对象
					// Stored as the float product's string, so 20.0 and 3.0 give "60.0"; a later
					// row with the same date replaces the earlier one.
					loaded.put(date, String.valueOf(work_hour_salary * work_minute));

				}
				cursor.close();
				// otEntities and the adapter are touched only on the UI thread, where
				// notifyDataSetChanged belongs.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						otEntities.putAll(loaded);
						notifyDataSetChanged();
					}
				});
			}
		};

		// start returns at once, so the next redraw shows whatever otEntities already holds; the
		// runnable redraws again once the rows arrive.
		threadOt.start();

		// 更新通知
		notifyDataSetChanged();

	}

	private void initData() {
		// Set before getOtData, because the loader thread reads dbManager.
		dbManager = DBManager.getDBManager(context);
		getOtData();
		this.selectedList = new Hashtable<Integer, Boolean>();
	}

	// get the count
	@Override
	public int getCount() {
		// Always 42 for the dates built by getDates.
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built lazily by getRLp and shared by every cell of every adapter instance; all views added
	 * with one type get the same object, so changing it changes them all.
	 */
	static RelativeLayout.LayoutParams rlp_top_left;
	static RelativeLayout.LayoutParams rlp_top_center;
	static RelativeLayout.LayoutParams rlp_top_right;
	static RelativeLayout.LayoutParams rlp_bottom_center;
	static RelativeLayout.LayoutParams rlp_bottom_left;
	static RelativeLayout.LayoutParams rlp_bottom_right;
	static RelativeLayout.LayoutParams rlp_center;
	static RelativeLayout.LayoutParams rlp_right_center;

	/**
	 * Returns the cached params for rlpType, creating them on first use; fixed sizes such as 20
	 * and 40 are raw pixels.
	 */
	static RelativeLayout.LayoutParams getRLp(RLPType rlpType) {
		switch (rlpType) {
		case bottom_center:
			if (rlp_bottom_center == null) {
				rlp_bottom_center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp_bottom_center.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlp_bottom_center.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			return rlp_bottom_center;
		case bottom_left:
			if (rlp_bottom_left == null) {
				rlp_bottom_left = new RelativeLayout.LayoutParams(20, 20);
				rlp_bottom_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlp_bottom_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlp_bottom_left.leftMargin = 3;
				rlp_bottom_left.bottomMargin = 3;
			}
			return rlp_bottom_left;
		case bottom_right:
			if (rlp_bottom_right == null) {
				rlp_bottom_right = new RelativeLayout.LayoutParams(20, 20);
				rlp_bottom_right.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlp_bottom_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			return rlp_bottom_right;
		case center:
			if (rlp_center == null) {
				rlp_center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp_center.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			return rlp_center;
		case right_center:
			if (rlp_right_center == null) {
				rlp_right_center = new RelativeLayout.LayoutParams(40, 40);
				rlp_right_center.addRule(RelativeLayout.CENTER_VERTICAL);
				rlp_right_center.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			return rlp_right_center;
		case top_center:
			if (rlp_top_center == null) {
				rlp_top_center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp_top_center.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlp_top_center.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			return rlp_top_center;
		case top_left:
			if (rlp_top_left == null) {
				rlp_top_left = new RelativeLayout.LayoutParams(20, 20);
				rlp_top_left.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlp_top_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlp_top_left.leftMargin = 3;
				rlp_top_left.topMargin = 3;
			}
			return rlp_top_left;
		case top_right:
			if (rlp_top_right == null) {
				rlp_top_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp_top_right.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlp_top_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			return rlp_top_right;
		default:
			break;
		}

		return null;
	}

	/**
	 * 动态设置cell高度
	 * 
	 * @param cell
	 * @return
	 */
	private ViewGroup.LayoutParams setCellParams(RelativeLayout cell) {
		// Edits the cell's existing params in place, so the change takes effect whether or not the
		// return value is used.
		ViewGroup.LayoutParams cellParams = cell.getLayoutParams();

		int mScreenWidth = ScreenUtils.getScreenWidth(context);
		// Integer division keeps cells about square: a 1080-pixel-wide screen gives 1080 / 7 =
		// 154.
		cellParams.height = mScreenWidth / 7;
		return cellParams;
	}

	/**
	 * 添加节日标记
	 */
	private void addHoliday(RelativeLayout calLayout, int position) {
		// getView empties the cell before adding overlays, so tag lookups in these helpers usually
		// find nothing and a new view is made; only addmoney and addLeaveHour set the tag they
		// look for.
		String tag = "addHoliday" + position;
		TextView tv = (TextView) calLayout.findViewWithTag(tag);
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText("节");
			tv.setTextSize(7);
			tv.setTextColor(resources.getColor(R.color.white));
			calLayout.addView(tv, getRLp(RLPType.top_left));
		}
	}

	/**
	 * 添加日期
	 * 
	 * @param calLayout
	 * @param position
	 * @param month
	 * @param day
	 */
	private void addDate(RelativeLayout calLayout, int position, int month, int day) {
		String tag = "addDate" + position;
		TextView tv = (TextView) calLayout.findViewWithTag(tag);
		if (tv == null) {
			tv = new TextView(context);
			tv.setText(String.valueOf(day));
			tv.setTextColor(resources.getColor(R.color.cal_date));

			// 当月的颜色与否月的颜色显示
			if (month == iMonthViewCurrentMonth) {
				tv.setTextColor(resources.getColor(R.color.cal_text));

				// 判断是否是今天
				if (DateUtil.equalsDate(calToday.getTime(), days.get(position))) {
					// White, because getView paints today's cell in the topbar colour.
					tv.setTextColor(Color.WHITE);
				}
			} else {
				tv.setTextColor(resources.getColor(R.color.cal_noMonth));
			}
			calLayout.addView(tv, getRLp(RLPType.top_center));
		}
	}

	private void addRemark(RelativeLayout calLayout, int position) {
		String tag = "addRemark" + position;
		ImageView iv = (ImageView) calLayout.findViewWithTag(tag);
		if (iv == null) {
			iv = new ImageView(context);
			iv.setBackgroundColor(Color.BLUE);
			calLayout.addView(iv, getRLp(RLPType.top_right));
		}
	}

	/**
	 * Uses the same tag prefix as addmoney, so both find the same TextView.
	 */
	public void addOtHour(RelativeLayout calLayout, int position, String string) {
		String tag = "addOtHour" + position;
		TextView tv = (TextView) calLayout.findViewWithTag(tag);
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(14f);
			tv.setTextColor(resources.getColor(R.color.cal_ot_hour));
			calLayout.addView(tv, getRLp(RLPType.center));
		}
		tv.setText(string);
	}

	public void addmoney(RelativeLayout calLayout, int position, String string) {
		String tag = "addOtHour" + position;
		TextView tv = (TextView) calLayout.findViewWithTag(tag);
		// The corner image is created on every call but added only together with a new TextView.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.corner);
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12f);
			tv.setSingleLine();
			// One line of at most three ems, ellipsized at the end, so long amounts appear
			// truncated.
			tv.setMaxEms(3);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextColor(resources.getColor(R.color.cal_leave_hour));
			if (DateUtil.equalsDate(calToday.getTime(), days.get(position))) {
				tv.setTextColor(Color.WHITE);
			}
			calLayout.addView(imageView, getRLp(RLPType.top_right));
			calLayout.addView(tv, getRLp(RLPType.center));

			tv.setTag(tag);
		}
		// A stored "60.0" is shown as ￥60.0.
		tv.setText("￥" + string);
	}

	private void addLeaveMark(RelativeLayout calLayout, int position) {
		// Paints the whole cell; position is not used.
		calLayout.setBackgroundColor(Color.DKGRAY);
	}

	private void addLeaveHour(RelativeLayout calLayout, int position, String string) {
		String tag = "addLeaveHour" + position;
		TextView tv = (TextView) calLayout.findViewWithTag(tag);
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(7f);
			tv.setTextColor(resources.getColor(R.color.cal_leave_hour));
			calLayout.addView(tv, getRLp(RLPType.bottom_center));

			tv.setTag(tag);
		}
		tv.setText(string);
	}

	private void addMoreSelection(RelativeLayout calLayout, int position) {
		String tag = "addMoreSelection" + position;
		ImageView iv = (ImageView) calLayout.findViewWithTag(tag);
		if (iv == null) {
			iv = new ImageView(context);
			calLayout.addView(iv, getRLp(RLPType.right_center));
		}
	}

	private void addShift(RelativeLayout calLayout, int shift) {
		// Zero adds nothing; every non-zero value takes the default branch and adds a blank image
		// at the bottom right.
		if (shift != 0) {
			ImageView iv = new ImageView(context);
			switch (shift) {
			default:
				calLayout.addView(iv, getRLp(RLPType.bottom_right));
				break;
			}
		}
	}

	enum RLPType {
		top_left, top_center, top_right, center, bottom_left, bottom_center, bottom_right, right_center
	}

	/**
	 * 得到选择的日期
	 * 
	 * @return selectedDayStr 选择的日期字符串集合
	 */
	public ArrayList<String> getSelectedDayStr() {
		// Order follows Hashtable key iteration, not grid position.
		selectedDayStr.clear();
		Iterator<Integer> itr = selectedList.keySet().iterator();
		while (itr.hasNext()) {
			int key = itr.next();
			selectedDayStr.add(getDateByClickItem(key));
		}
		return selectedDayStr;
	}

	/**
	 * 获取点击item日期
	 * 
	 * @param call_item
	 * @return
	 */
	public String getDateByClickItem(int call_item) {
		String str = "";
		// Negative positions, including clickTemp's starting -1, give an empty string; a position
		// past 41 throws from the list.
		if (call_item < 0) {
			return str;
		}
		Date selectDate = (Date) getItem(call_item);
		str = DateUtil.getDateString(selectDate);
		L.i("获取的日期" + str);
		return str;
	}

	/**
	 * Holds the cell layout so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RelativeLayout RL_Cell;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		long start = System.currentTimeMillis();

		ViewHolder cellHolder;

		if (convertView == null) {
			cellHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jjb_calendar_item_new, null);
			cellHolder.RL_Cell = (RelativeLayout) convertView.findViewById(R.id.RL_Cell);

			convertView.setTag(cellHolder);
		} else {
			cellHolder = (ViewHolder) convertView.getTag();
		}

		// Tagging and then emptying the cell on each bind drops the overlays left by the position
		// a recycled view last showed.
		cellHolder.RL_Cell.setTag("cell_" + position);

		// 清理cell中已有的视图
		cellHolder.RL_Cell.removeAllViews();

		Date myDate = (Date) getItem(position);
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);

		// Round-trips through a string so the key matches the Dates getOtData built with strDate,
		// since myDate may carry a time of day.
		Date date = DateUtil.strDate(DateUtil.getDateString(myDate)); // String型time转为Date

		if (otEntities.containsKey(date)) {
			addmoney(cellHolder.RL_Cell, position, otEntities.get(date));

		}

		int iMonth = calCalendar.get(Calendar.MONTH);
		int iDay = calCalendar.get(Calendar.DAY_OF_WEEK); // 当前日在当周的第几天

		// Later assignments win: white, then the weekend shade, then today's colour, then the
		// selection tint below.
		cellHolder.RL_Cell.setBackgroundColor(resources.getColor(R.color.white));
		if (iDay == Calendar.SATURDAY) {
			cellHolder.RL_Cell.setBackgroundColor(resources.getColor(R.color.cal_text_6));
		} else if (iDay == Calendar.SUNDAY) {
			cellHolder.RL_Cell.setBackgroundColor(resources.getColor(R.color.cal_text_6));
		}
		// 判断是否是今天
		if (DateUtil.equalsDate(calToday.getTime(), myDate))
			cellHolder.RL_Cell.setBackgroundColor(resources.getColor(R.color.topbar));

		// getDate returns the day of the month, 1 to 31.
		int dayInt = myDate.getDate();

		// 添加日期
		addDate(cellHolder.RL_Cell, position, iMonth, dayInt);

		// 如果多选
		if (clickTemp == position && multiChoose && selectedList.containsKey(position)) {
			// Only the last clicked cell is tinted, and only while it is selected, not every entry
			// of selectedList. The colour has an alpha byte, so it is partly transparent.
			cellHolder.RL_Cell.setBackgroundColor(Color.parseColor("#8ecac6c6"));
		}

		long end = System.currentTimeMillis();
		// Logs how long the bind took, in milliseconds.
		L.i("cal", "t=" + (end - start));

		// The height is set on every bind, after the overlays are added.
		setCellParams(cellHolder.RL_Cell);
		return convertView;
	}

}
