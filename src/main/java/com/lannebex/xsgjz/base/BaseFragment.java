/*
 * Abstract base for fragments that mirrors the activity base. onCreateView inflates getLayoutID()
 * without attaching it, or returns getRootView() when that id is 0. onViewCreated then creates the
 * presenter, clears the view cache and calls initViews and initEvents. getViewByID searches the
 * fragment's root view and caches hits in mViews, which both click-listener helpers rely on.
 * onDestroy detaches the presenter, and further helpers format numbers to two decimals and start
 * activities.
 */
package com.lannebex.xsgjz.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 通用Fragment封装
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView{

    /**
     * Created anew on every onViewCreated, so a fragment whose view is rebuilt gets a new
     * presenter each time.
     */
    protected P mvpPresenter;

    protected SparseArray<View> mViews = new SparseArray<>();

    @LayoutRes
    protected int getLayoutID(){  return 0; }

    protected View getRootView(){ return null; }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        int layoutId = getLayoutID();
        if (layoutId == 0){ //没有布局id时使用getRootView()返回的View
            rootView = getRootView();
            if (rootView == null){
                throw new NullPointerException(getClass().getSimpleName()+" getRootView() \u65b9\u6cd5\u8fd4\u56de\u7684 rootView is null");
            }
        }else{
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutID(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) { //View创建完成后再进行初始化
        super.onViewCreated(view, savedInstanceState);
        mvpPresenter = createPresenter();
        mViews.clear(); // views cached from an earlier view of this fragment are stale
        initViews(view);
        initEvents();
    }

    /**
     * 初始化view
     * @param view  Fragment的根View
     */
    protected abstract void initViews(View view);

    /**
     * 初始化事件监听
     */
    protected abstract void initEvents();

    /**
     * 实例化 Presenter ,子类必须实现
     * @return  Presenter
     */
    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the fragment itself is destroyed, not when only its view
        // is destroyed.
        if (mvpPresenter != null){
            mvpPresenter.detachView();
        }
    }

    /**
     * 优化后的findViewById，减少强制转换和重复查找
     * @param viewId  传入的id
     * @param <V>    自动识别view的类型
     * @return   View 对象
     */
    @SuppressWarnings("unchecked")//强制转换
    public <V extends View> V getViewByID(@IdRes int viewId) {
        // The lookup needs getView(), which is null before onCreateView returns or after the view
        // is gone, and that NPE is rethrown with a message. A null result is still stored, but it
        // is searched again next time because SparseArray returns null for it.
        V view = (V) mViews.get(viewId);
        if (view == null) {
            try {
                view = (V) getView().findViewById(viewId);
            }catch (NullPointerException e){
                throw new  NullPointerException("BaseFragment\uff1a#.getViewByID()\u65b9\u6cd5\u8bf7\u5728initWidget()\u65b9\u6cd5\u4e2d\u8c03\u7528\u6216\u907f\u514d\u5728Fragment.onCreateView()\u65b9\u6cd5\u4e2d\u8c03\u7528");
            }
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     *  setOnClickListener监听封装
     *  1.开放Listener  2.没有监听时抛出异常。
     * @param listener 事件实现
     * @param ids 多个id资源事件监听封装
     */
    public void setOnClickListener(View.OnClickListener listener,@IdRes int... ids) {
        if (listener == null) {
            throw new NullPointerException("BaseFragment\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View.OnClickListener listener) \u4e3anull\uff1b#\u9644\uff1a\u76d1\u542c\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u505a\u5565?");
        } else if (ids == null) {
            throw new NullPointerException("BaseFragment\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (int...ids) \u4e3anull\uff1b#\u9644\uff1aView\u7684\u8d44\u6e90\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u7ed9\u8c01\u8bbe\u7f6e\u70b9\u51fb\u4e8b\u4ef6\u554a?");
        }
        // Each id goes through getViewByID; any failure there, including a null view, becomes a
        // NullPointerException and stops the loop.
        for (int id : ids) {
            try {
                getViewByID(id).setOnClickListener(listener);//getViewByID已经封装
            } catch (Exception e) {
                throw new NullPointerException("BaseFragment\uff1a#.getViewByID()\u65b9\u6cd5\u629bNPE\u5f02\u5e38\u4e86,\u539f\u56e0\u662fsetOnClickListener()\u65b9\u6cd5\u6ca1\u5728initEvent()\u4e2d\u8c03\u7528\u6216\u662f\u5728initWidget()\u65b9\u6cd5\u88ab\u56de\u8c03\u6267\u884c\u524d\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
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
            throw new NullPointerException("BaseFragment\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View.OnClickListener listener) \u4e3anull\uff1b#\u9644\uff1a\u76d1\u542c\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u505a\u5565?");
        } else if (views == null) {
            throw new NullPointerException("BaseFragment\uff1a#.setOnClickListener()\u65b9\u6cd5\u53c2\u6570 (View... views) \u4e3anull\uff1b#\u9644\uff1aView\u90fd\u4e0d\u7ed9,\u4f60\u60f3\u7ed9\u8c01\u8bbe\u7f6e\u70b9\u51fb\u4e8b\u4ef6\u554a?");
        } else {
            // A null element in views throws a plain NPE here.
            for (View v : views) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * 数字最多保留两位小数
     * @param number 要格式化的数字
     * @return 格式化后的字符串
     */
    public String DoubleFormat(Double number){
        // The pattern #.## keeps at most two fraction digits, rounds HALF_EVEN and drops trailing
        // zeros: 3.14159 gives 3.14, 2.50 gives 2.5 and 7.0 gives 7. The decimal separator follows
        // the default locale, and a null number is rejected by format with an exception.
        NumberFormat nf = new DecimalFormat( "#.##" );
        return nf.format(number);
    }

    /**
     * 创建跳转
     * @param cls 类
     */
    protected void startActivity(Class<?> cls){
        startActivity(cls,null);
    }


    /**
     * 跳转创建
     * @param cls 目标类
     * @param bundle 传递的数据，可为null
     */
    protected void startActivity(Class<?> cls,Bundle bundle){
        Intent intent = new Intent();
        // getContext() is null while the fragment is detached, so this must be called only while
        // it is attached.
        intent.setClass(getContext(), cls);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
