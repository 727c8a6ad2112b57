/*
 * Callbacks a calendar page uses to report day clicks and hand its adapter to the host.
 */
package com.lannebex.xsgjz.homemanage.interfacehome;

import com.lannebex.xsgjz.homemanage.adapter.CalendarGridViewAdapter;

public interface CalendarOnItemClick {
    void onItemClick(int pos, CalendarGridViewAdapter calAdapter);

    void onSetAdapter(CalendarGridViewAdapter calendarGridViewAdapter);
}
