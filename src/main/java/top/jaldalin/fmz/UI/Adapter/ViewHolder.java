/*
 * Row holder for ListView. The private constructor inflates the row layout and stores the holder
 * as the root view's tag, and get() either makes a new holder or takes the one out of a recycled
 * view's tag. Child views are cached by id, and the setters return the holder so calls can be
 * chained.
 */
package top.jaldalin.fmz.UI.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import top.jaldalin.fmz.R;

/**
 * ListView 通用 ViewHolder，保存在 convertView 的 tag 中复用
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds the holder again when ListView hands the view back as
        // convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // layoutId is ignored here. This assumes every convertView was made by this class with the
        // same layout; otherwise the cast fails or returns a holder for a different layout.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // Looks each id up once per row view. A null result is not remembered and is searched
        // again next time.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // An empty URL is turned into null so that Picasso makes no request and shows only the
        // placeholder.
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.mipmap.img_loading).into(iv);
        return this;
    }
}
