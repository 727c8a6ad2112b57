/*
 * Passes calls from the add screen to AddBiz and hands each result back to the view through the
 * IAddVIew setters. AddBiz is built only when the view is also a Context; with any other view,
 * every method here would find addBiz null.
 */
package com.lannebex.xsgjz.addmanage.presenter;

import android.content.Context;

import com.lannebex.xsgjz.addmanage.biz.AddBiz;
import com.lannebex.xsgjz.addmanage.view.IAddVIew;

public class AddPresenter {
    private IAddVIew iAddVIew;
    private AddBiz addBiz;


    public AddPresenter(IAddVIew iAddVIew) {
        this.iAddVIew = iAddVIew;
        if (iAddVIew instanceof Context) {
            addBiz = new AddBiz((Context) iAddVIew);
        }
    }
    public void initPickTime() {
         // Hours come first, because AddBiz sizes the minute lists from the hour list it has just
         // filled.
         iAddVIew.setOptions1Items(addBiz.getOptions1Items());
         iAddVIew.setOptions2Items(addBiz.getOptions2Items());
    }

    public void formatDate(String options1, String options2) {
        iAddVIew.setTime(addBiz.getTime(options1, options2));
    }

    public void setResult(String money, String time) {
        iAddVIew.setResult(addBiz.getResult(money, time));
    }

    public void insertData(String date, float money, float time, String content, int on_off) {
        addBiz.insertData(date,money,time,content,on_off);
    }
    public void updateData(String date, float money, float time, String content, int on_off){
        addBiz.updateData(date,money,time,content,on_off);
    }

    public void isExist(String date){
        // The exists flag is set before setCursor, since the view fills its fields only when that
        // flag is true.
        iAddVIew.isExist(addBiz.isExist(date));
        iAddVIew.setCursor(addBiz.getCursorData());
    }

    public void getSelectOptions() {
         iAddVIew.setSelectOptions(addBiz.getPosition1(),addBiz.getPosition2());
    }
}
