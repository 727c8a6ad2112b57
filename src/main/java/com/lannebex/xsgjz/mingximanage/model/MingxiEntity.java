/*
 * Plain holder for one detail row: six string fields, a no-argument constructor, a full
 * constructor, and a getter and setter for each field. The list adapter receives these rows, and
 * no parsing happens here.
 */
package com.lannebex.xsgjz.mingximanage.model;

public class MingxiEntity {
    /**
     * Every value is kept as the string given. No field is validated or converted, so anyone
     * reading an amount or duration must parse it.
     */
    private String date;
    private String week;
    private String money_hour;
    private String money_all;
    private String content;
    private String time_all;

    public MingxiEntity() {
    }

    /**
     * Argument order is date, week, money_hour, money_all, content, time_all. Swapping two of
     * these strings still compiles, so callers must keep this order.
     */
    public MingxiEntity(String date, String week, String money_hour, String money_all, String content, String time_all) {
        this.date = date;
        this.week = week;
        this.money_hour = money_hour;
        this.money_all = money_all;
        this.content = content;
        this.time_all = time_all;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMoney_hour() {
        return money_hour;
    }

    public void setMoney_hour(String money_hour) {
        this.money_hour = money_hour;
    }

    public String getMoney_all() {
        return money_all;
    }

    public void setMoney_all(String money_all) {
        this.money_all = money_all;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime_all() {
        return time_all;
    }

    public void setTime_all(String time_all) {
        this.time_all = time_all;
    }
}
