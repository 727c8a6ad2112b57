/*
 * Abstract base for presenter-driven activities. onCreate sets the content from getLayoutID(), or
 * from getRootView() when that id is 0. It then calls setStatusBar, createPresenter, initViews and
 * initEvents in that order, and finally tints the status bar with the topbar color. Views are
 * looked up through getViewByID, which caches them in mViews so that init code and the
 * click-listener helpers share one lookup per id. onDestroy empties that cache and detaches the
 * presenter. Helpers cover a two-press exit, delayed keyboard show and hide, toasts and starting
 * activities by class.
 */
package com.lannebex.xsgjz.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.untils.StatusBarUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用Activity封装BaseAct
 * 1.提供状态栏设置的入口
 * 2.对Activity的setView和findViewById操作进行优化
 * 3.对Activity界面视图进行缓存复用
 * 4.对事件setOnClickListener加强
 * 5.扩展hideKeyboard隐藏键盘方法和exitBy2Click延迟退出APP方法
 * 6.封装初始化操作。
 * 7.自定义设置状态栏颜色
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView{

    /**
     * Set once in onCreate by createPresenter(), after the content view exists; it may be null,
     * which onDestroy tolerates.
     */
    protected P mvpPresenter;

    /**
     * Maps view id to view, filled lazily by getViewByID; onDestroy clears it and sets it to null,
     * so lookups must not happen after destruction.
     */
    protected SparseArray<View> mViews = new SparseArray<>();

    /**
     * The default of 0 makes onCreate fall back to getRootView(), so a subclass overrides one of
     * the two.
     */
    @LayoutRes
    protected int getLayoutID(){  return 0; }

    protected View getRootView(){ return null; }

    /**
     * 界面创建后执行的代码
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutID();
        // A zero id means there is no layout resource, so the view must come from getRootView();
        // if that returns null, the exception thrown names the subclass.
        if (layoutId == 0){
            View rootView = getRootView();
            if (rootView == null){
                throw new NullPointerException(getClass().getSimpleName()+" getRootView() \u65b9\u6cd5\u8fd4\u56de\u7684 rootView is null");
            }
            setContentView(rootView);
        }else{
            setContentView(layoutId);
        }
        setStatusBar();//设置状态栏,在setContentView()之后、初始化view之前调用
        // The presenter is created before initViews and initEvents so that both hooks can already
        // use it.
        mvpPresenter = createPresenter();
        initViews();
        initEvents();
        //自定义设置状态栏颜色
        StatusBarUtils.setColor(this,getResources().getColor(R.color.topbar) );
    }

    /**
     * 设置状态栏，默认不做处理，子类可重写
     */
    protected void setStatusBar(){
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 初始化事件
     */
    protected abstract void initEvents();

    /**
     * 实例化 mvpPresenter ,子类必须实现
     */
    protected abstract P createPresenter();

    /**
     * 优化后的findViewById，减少强制转换和重复查找
     * @param viewId  传入的id
     * @param <V>    自动识别view的类型
     * @return   View 对象
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(int viewId) {
        // SparseArray returns null both for a missing key and for a stored null, so an id whose
        // lookup failed is simply searched again on the next call. For example, the first call for
        // an id runs findViewById and stores the result, and later calls return the stored view.
        V view = (V) mViews.get(viewId);
        if (view == null) {
            view = (V) findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     *  setOnClickListener监听封装
     *  1.开放Listener
     *  2.没有监听时抛出异常。
     *  3.没有id时抛出异常
     *  4.封装多个View监听事件
     * @param listener 事件实现
     * @param ids 多个id资源事件监听封装
     *
     */
    public void setOnClickListener(View.OnClickListener listener,int... ids){
        if (listener == null){
            throw new  NullPointerException("BaseActivity\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View.OnClickListener listener) \u4e3anull\uff1b#\u9644\uff1a\u76d1\u542c\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u505a\u5565?");
        }else if (ids == null){
            throw new  NullPointerException("BaseActivity\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (int...ids) \u4e3anull\uff1b#\u9644\uff1aView\u7684\u8d44\u6e90\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u7ed9\u8c01\u8bbe\u7f6e\u70b9\u51fb\u4e8b\u4ef6\u554a?");
        }

        // Every id is resolved through the cache; any exception, such as the NPE from a view that
        // was not found, is rethrown as a NullPointerException and stops binding for the remaining
        // ids.
        for (int id : ids){
            try {
                getViewByID(id).setOnClickListener(listener);
            }catch (Exception e){
                throw new  NullPointerException("BaseActivity\uff1a#.getViewByID()\u65b9\u6cd5\u629bNPE\u5f02\u5e38\u4e86,\u539f\u56e0\u662fsetOnClickListener()\u65b9\u6cd5\u6ca1\u5728initEvent()\u4e2d\u8c03\u7528\u6216\u662f\u5728initWidget()\u65b9\u6cd5\u88ab\u56de\u8c03\u6267\u884c\u524d\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
            }
        }
    }

    /**
     * setOnClickListener监听封装2
     * @param listener 事件实现
     * @param views 需要设置监听的多个View
     */
    public void setOnClickListener(View.OnClickListener listener,View... views) {
        if (listener == null) {
            throw new NullPointerException("BaseActivity\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View.OnClickListener listener) \u4e3anull\uff1b#\u9644\uff1a\u76d1\u542c\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u505a\u5565?");
        } else if (views == null) {
            throw new NullPointerException("BaseActivity\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View... views) \u4e3anull\uff1b#\u9644\uff1aView\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u7ed9\u8c01\u8bbe\u7f6e\u70b9\u51fb\u4e8b\u4ef6\u554a?");
        } else {
            // Unlike the id overload, a null element in views surfaces as a plain NPE from the
            // call below.
            for (View v : views) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Stays true for 2000 ms after the first press; it is reset from the Timer's own thread.
     */
    private Boolean isExit = false;         //用于判断延时退出

    /**
     * 2秒内连续点击两次退出，第一次点击时给出提示
     */
    public void exitBy2Click() {
        // The first press sets the flag, shows a hint and schedules the reset; a second press
        // within 2000 ms finishes the activity.
        if (!isExit) {
            isExit = true; //准备退出
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;     //取消退出
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            finish();
        }
    }

    /**
     * 延时隐藏键盘
     */
    protected void hideKeyboard(){
        // Runs after 300 ms on a Timer thread; with no focused view getCurrentFocus() is null, and
        // the resulting exception is caught and printed.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法
                }catch (Exception e){
                    //当前没有获得焦点的View时忽略
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 延时显示输入法
     * @param view view 的context是获取输入管理器服务的Activity
     */
    public void showKeyboard(final View view) {
        // Also delayed by 300 ms; the input manager is taken from the passed view's own context
        // rather than from this activity.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //输入法代码
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * 继承自 BaseView的方法，显示吐丝
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view cache is released before the presenter is detached.
        mViews.clear();
        mViews = null;
        if (mvpPresenter != null){
            mvpPresenter.detachView();
        }
    }

    /**
     * 创建跳转
     * @param cls 类
     */
    protected void startActivity(Class<?> cls){
        // Delegates with a null bundle, so no extras are attached.
        startActivity(cls,null);
    }

    /**
     * 跳转创建
     * @param cls 目标类
     * @param bundle 传递的数据，可为null
     */
    protected void startActivity(Class<?> cls,Bundle bundle){
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Extras are copied into the intent only when a bundle is given.
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
