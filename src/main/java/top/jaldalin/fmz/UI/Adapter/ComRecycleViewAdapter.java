/*
 * Generic RecyclerView adapter with a single row layout. onCreateViewHolder inflates mLayoutId
 * into a MyHolder, and onBindViewHolder passes the position and its element to the subclass's
 * convert. MyHolder is an inner class, so it uses the adapter's mContext for Picasso. It caches
 * child views by id so that repeated binds skip findViewById.
 */
package top.jaldalin.fmz.UI.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import top.jaldalin.fmz.R;

/**
 * 通用 RecyclerView 适配器：一种条目布局，子类在 convert 中绑定数据
 */
public abstract class ComRecycleViewAdapter<T> extends RecyclerView.Adapter<ComRecycleViewAdapter<T>.MyHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public ComRecycleViewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // The list is held by reference. If the caller changes it, the caller must notify the
        // adapter itself or call resetData.
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Never reached with a null list, because getItemCount then reports 0 and RecyclerView
        // binds nothing.
        convert(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 换成新的数据并刷新
     */
    public void resetData(List<T> datas) {
        mDatas = datas;
        // Redraws every visible row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public abstract void convert(MyHolder holder, int position, T item);

    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own cache, keyed by view id.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        public MyHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            // A miss calls findViewById once and stores the result. An id that is not in the row
            // stays null and is looked up again on every call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: if the caller asks for the wrong view type, the ClassCastException
            // appears where the result is assigned.
            return (V) view;
        }

        public MyHolder setText(int viewId, CharSequence text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public MyHolder setImageByUrl(int viewId, String url) {
            ImageView iv = getView(viewId);
            // An empty string becomes null, because Picasso rejects an empty path. For null it
            // makes no request and only shows the loading placeholder.
            Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.mipmap.img_loading).into(iv);
            return this;
        }

        public MyHolder setImageResource(int viewId, int resId) {
            ImageView iv = getView(viewId);
            iv.setImageResource(resId);
            return this;
        }
    }
}
