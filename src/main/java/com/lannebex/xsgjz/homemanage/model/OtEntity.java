/*
 * Holds one overtime record: a work date, an hourly salary and a minute value. IMainBIz builds one
 * per stored row, and it also reuses the type as a monthly summary: money goes in
 * work_hour_salary, summed time goes in work_minute, and work_date stays null.
 */
package com.lannebex.xsgjz.homemanage.model;

import java.util.Date;

public class OtEntity {

    private Date work_date;
    private float work_hour_salary;
    private float work_minute;

    public OtEntity() {
    }

    /**
     * This constructor builds summary objects, with the money total in the salary field and the
     * time total in the minute field.
     */
    public OtEntity(float work_hour_salary, float work_minute) {
        this.work_hour_salary = work_hour_salary;
        this.work_minute = work_minute;
    }

    public OtEntity(Date work_date, float work_hour_salary, float work_minute) {
        this.work_date = work_date;
        this.work_hour_salary = work_hour_salary;
        this.work_minute = work_minute;
    }

    public Date getWork_date() {
        return work_date;
    }

    public void setWork_date(Date work_date) {
        this.work_date = work_date;
    }

    public float getWork_hour_salary() {
        return work_hour_salary;
    }

    public void setWork_hour_salary(float work_hour_salary) {
        this.work_hour_salary = work_hour_salary;
    }

    public float getWork_minute() {
        return work_minute;
    }

    public void setWork_minute(float work_minute) {
        this.work_minute = work_minute;
    }
}
