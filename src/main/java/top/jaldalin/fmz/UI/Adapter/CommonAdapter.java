/*
 * ListView adapter with a single row layout. getView gets a recycled or new ViewHolder through
 * ViewHolder.get, lets the subclass fill it in convert, and returns the holder's root view. A null
 * data list is shown as an empty list.
 */
package top.jaldalin.fmz.UI.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：一种条目布局，子类在 convert 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a non-null list and a valid position; ListView only asks for positions below
        // getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 换成另一份数据并刷新
     */
    public void refresh(List<T> datas) {
        // Swaps in the new list reference and redraws all rows.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, int position, T item);
}
