/*
 * One stored day read back as strings: hourly wage, hours worked and note. The tests get it from
 * AddBiz.getCursorData and compare the getters' text, such as "15" and "4.5".
 */
package com.lannebex.xsgjz.addmanage.model;

/**
 * 一天的记录：小时工资、小时数和备注
 */
public class XsWork {
    private String money;
    private String time;
    private String content;
    private String backup;

    public XsWork(String money, String time, String content, String backup) {
        this.money = money;
        this.time = time;
        this.content = content;
        this.backup = backup;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
