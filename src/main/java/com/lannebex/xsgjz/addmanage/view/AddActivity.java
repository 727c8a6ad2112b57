/*
 * Screen for entering one day's work: an hourly wage, a number of hours chosen from an hour and
 * minute picker, and a note with a counter of characters left out of 30. Pay is recomputed
 * whenever the wage or the picked time changes. The date comes from the launching Intent; the
 * presenter looks it up, and an existing record refills the fields. Saving checks the inputs,
 * returns the pay and hours to the caller, and inserts or updates the row before finishing. Time
 * travels as text: the field shows it with an "h" suffix, while res_time keeps the bare number
 * after a pick.
 */
package com.lannebex.xsgjz.addmanage.view;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.addmanage.model.ProvinceBean;
import com.lannebex.xsgjz.addmanage.model.XsWork;
import com.lannebex.xsgjz.addmanage.presenter.AddPresenter;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.untils.DateUtil;
import com.lannebex.xsgjz.untils.L;
import com.lannebex.xsgjz.untils.SPUtils;

import java.util.ArrayList;

public class AddActivity extends BaseActivity implements  IAddVIew, View.OnClickListener, OptionsPickerView.OnOptionsSelectListener, TextWatcher {

    private EditText ed_time;
    private EditText ed_money;
    private TextView tv_result;
    private OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private RelativeLayout rl_back;
    private AddPresenter addPresenter;
    private ImageView iv_back;
    private EditText add_content;
    private String date;
    private TextView tv_date_title;
    /**
     * Set by the presenter from the date lookup; it decides update versus insert on save, and
     * whether setCursor fills the fields.
     */
    private boolean isExist = false;
    private TextView tv_save;
    /**
     * The computed pay (wage × hours) shown in tv_result, not the typed wage; it goes back to the
     * caller as the "money" extra.
     */
    private String res_money;
    /**
     * Hours as text; it may carry an "h" suffix when the wage watcher copies it from the time
     * field.
     */
    private String res_time;
    private TextView tv_zishu;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_add;
    }

    @Override
    public void initViews() {
        ed_time = (EditText) findViewById(R.id.ed_time);
        ed_money = (EditText) findViewById(R.id.ed_money);
        tv_result = (TextView) findViewById(R.id.tv_result);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        add_content = (EditText) findViewById(R.id.add_content);
        tv_date_title = (TextView) findViewById(R.id.tv_date_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_zishu = (TextView) findViewById(R.id.tv_zishu);

    }

    @Override
    protected BasePresenter createPresenter() {

        return null;
    }

    private void initPvTime() {

        add_content.setHint(Html.fromHtml("<font color=black>备注:</font>可填写你做了什么或其他内容"));
        tv_zishu.setText(Html.fromHtml("提示：内容为\t" + "<font color=red>" +30+ "</font>\t"+"字以内"));

        //选项
        pvOptions = new OptionsPickerView(this);
        pvOptions.setTitle("选择时间");
        // Fills options1Items and options2Items through the view callbacks, which must happen
        // before setPicker reads them.
        addPresenter.initPickTime();

        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setOnoptionsSelectListener(this);
        //设置上次选中的小时和分钟
        addPresenter.getSelectOptions();

    }




    @Override
    public void initEvents() {
        ed_time.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ed_money.addTextChangedListener(this);
        // The presenter is created here, before initPvTime below, which calls it.
        addPresenter = new AddPresenter(this);
        tv_save.setOnClickListener(this);
        add_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing 12 characters leaves 30 − 12 = 18 shown as remaining.
                int current = s.length();
                int zishu = 30 - current;
                if (current == 30){
                    zishu = 0;
                }

                tv_zishu.setText(Html.fromHtml("提示：还可输入\t" + "<font color=red>" +zishu + "</font>\t"+"个字"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initPvTime();
        // Returns null when the launching Intent has no "date" extra.
        date = getIntent().getStringExtra("date");
        tv_date_title.setText(date);
        // If a record exists, setCursor sets ed_time before ed_money; the ed_money change fires
        // the wage watcher, which recomputes pay with the loaded hours.
        addPresenter.isExist(date);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ed_time:
                close_input_pad(this.ed_money);
                //弹出选择器
                pvOptions.show();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:

                // A lone "." is read as 0 by getResult while typing, but it is refused here as a
                // wage.
                if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || ".".equals(ed_money.getText().toString().trim())){
                    showShortToast("请输入小时工资");
                }else if ( TextUtils.isEmpty(ed_time.getText().toString().trim())){
                    showShortToast("请输入上班小时数");
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("money",res_money);
                    intent.putExtra("time",res_time);
                    // The caller receives the computed pay and the hours string, not the typed
                    // wage.
                    setResult(RESULT_OK,intent);
                    L.i("是否存在"+isExist);
                    String content = add_content.getText().toString().trim();
                    if (TextUtils.isEmpty(content)||content.length() == 0){
                        content = "";
                    }
                    String money = ed_money.getText().toString().trim();
                    // The wage watcher copies the ed_time text, which ends in "h" after a pick, so
                    // the suffix is removed before Float.parseFloat.
                    if (res_time.contains("h")) {
                        res_time = DateUtil.eliminateh(res_time);
                    }
                    // The write runs on a background thread, so the finish below does not wait for
                    // it.
                    if (isExist) {
                        addPresenter.updateData(date,Float.parseFloat(money),Float.parseFloat(res_time),content,0);
                    } else {
                        addPresenter.insertData(date,Float.parseFloat(money), Float.parseFloat(res_time),content,0);
                    }
                    finish();
                }
                break;
        }
    }

    private void close_input_pad(EditText ed_money) {

    }

    private void showShortToast(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOptions1Items(ArrayList<ProvinceBean> options1Items) {
        this.options1Items.addAll(options1Items);
    }

    @Override
    public void setOptions2Items(ArrayList<ArrayList<String>> options2Items) {
        this.options2Items.addAll(options2Items);
    }

    @Override
    public void setSelectOptions(int hour, int minute) {
        pvOptions.setSelectOptions(hour,minute);
    }

    @Override
    public void setTime(String time) {
        // Picking 1 hour 30 minutes shows "1.5h" in the field, while res_time keeps "1.5".
        ed_time.setText(time + "h");
        res_time = time;
        //根据金额和时间计算所得
        String money = ed_money.getText().toString().trim();
        // With no wage typed, pay is computed from a wage of 0.
        if (TextUtils.isEmpty(money)||money.length() == 0){
            money = "0";
        }
        addPresenter.setResult(money,time);
    }

    @Override
    public void setResult(String result) {
        tv_result.setText(result);
        // Keeps the pay shown on screen so that save can return it.
        res_money = result;
    }

    @Override
    public void isExist(boolean exist) {
        isExist = exist;
    }

    @Override
    public void setCursor(XsWork data) {
        // data is null when no row exists, so this check also keeps the getters from running on
        // null.
        if (isExist) {
            ed_time.setText(data.getTime());
            ed_money.setText(data.getMoney());
            add_content.setText(data.getContent());
        }
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        String hours = options1Items.get(options1).getContent();
        // Every hour shares one minute list, so indexing by options1 always yields the same
        // 5-minute labels.
        String minute = options2Items.get(options1).get(options2);
        addPresenter.formatDate(hours, minute);
        // These positions are read back by AddBiz.getPosition1 and getPosition2 to preselect the
        // picker next time.
        SPUtils.put("hour",options1);
        SPUtils.put("minter",options2);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence money = s;
        // An empty wage counts as "0" and an empty time as "0.0", so getResult always receives
        // parseable numbers.
        if (TextUtils.isEmpty(s)||s.length() == 0){
            money = "0";
        }
        String time = ed_time.getText().toString().trim();
        if (TextUtils.isEmpty(time)||time.length() == 0){
            time = "0.0";
        }
        // res_time takes the field text as it is, suffix included; getResult and save both strip
        // the "h".
        res_time = time;
        addPresenter.setResult(money.toString(),time);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker instead of leaving the screen.
        if(pvOptions.isShowing()){
            pvOptions.dismiss();
        }else{
            super.onBackPressed();
        }
    }
}
