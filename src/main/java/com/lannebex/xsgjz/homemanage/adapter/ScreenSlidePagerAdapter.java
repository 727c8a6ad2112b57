/*
 * Feeds a view pager with calendar pages, making a CalendarFragment for each page index and giving
 * each one the same item-click listener.
 */
package com.lannebex.xsgjz.homemanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannebex.xsgjz.homemanage.interfacehome.CalendarOnItemClick;
import com.lannebex.xsgjz.homemanage.view.CalendarFragment;

public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

	private CalendarOnItemClick onClickLsn;

	public ScreenSlidePagerAdapter(FragmentManager fm, CalendarOnItemClick mCallOnItemClick) {
		super(fm);
		this.onClickLsn = mCallOnItemClick;
	}

	@Override
	public Fragment getItem(int position) {
		return CalendarFragment.newInstance(position, onClickLsn);
	}

	@Override
	public int getCount() {
		// A fixed count of 1000 pages; each index becomes a fragment's position.
		return 1000;
	}

}
