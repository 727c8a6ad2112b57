/*
 * Base list adapter that inflates one item layout per row and leaves the binding to subclasses.
 * getView reuses a recycled row and its ViewHolder, then calls bindDatas with the item at that
 * position. The holder caches each child view it looks up by id, and its bind methods return the
 * holder so the calls chain.
 */
package com.lannebex.xsgjz.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter：一个条目布局，子类在bindDatas中绑定数据
 */
public abstract class AbsMoreBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    private int layoutId;
    private List<T> datas = new ArrayList<>();

    public AbsMoreBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // Keeps the passed list itself rather than a copy, so later changes to that list show up
        // on the next refresh.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays stable while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false because the list attaches the returned row itself;
            // the holder rides on the row's tag so a recycled row skips the lookups.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindDatas(holder, getItem(position), position);
        return convertView;
    }

    /**
     * 绑定一个条目的数据
     */
    protected abstract void bindDatas(ViewHolder holder, T data, int position);

    public static class ViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V getView(int viewId) {
            // Each child is found once and cached in the SparseArray, and later calls for the same
            // id reuse it. Because the cast is unchecked, a wrong view type only surfaces as a
            // ClassCastException where the caller assigns it.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public ViewHolder bindTextView(int viewId, String text) {
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }

        public ViewHolder bindImage(int viewId, int resId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resId);
            return this;
        }
    }
}
