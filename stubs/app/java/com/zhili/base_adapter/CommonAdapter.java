// 替身: stands in for the RecyclerView adapter library com.zhili.base_adapter (not served by any registry), written from the app's callers.
package com.zhili.base_adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zhili.base_adapter.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的适配器: 每个条目都用 layoutId 填充, 由 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
