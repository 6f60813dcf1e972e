/*
 * RecyclerView row holder that keeps a Context for Picasso and caches child views by id. Its
 * setters return the holder so calls can be chained.
 */
package top.jaldalin.fmz.UI.Adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import top.jaldalin.fmz.R;

/**
 * RecyclerView 通用 ViewHolder，缓存子控件，设置方法可链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Cache first; on a miss it calls findViewById and stores the result. A null result is not
        // kept and is searched again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        // Returns the row root, the same view as itemView.
        return itemView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // An empty URL becomes null: Picasso makes no request and just shows img_loading.
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.mipmap.img_loading).into(iv);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, not INVISIBLE, so the hidden view takes no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true 隐藏（GONE），false 显示
     */
    public ViewHolder setGone(int viewId, boolean gone) {
        // The inverse of setVisible: setGone(id, true) equals setVisible(id, false).
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }
}
