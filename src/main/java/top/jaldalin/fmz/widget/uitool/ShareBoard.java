/*
 * Builds a popup in code that shows a scrollable row of platform items above a 48dp cancel bar.
 * addPlatform appends one icon-and-label item per call and returns the board for chaining.
 * setShareboardclickCallback stores the single listener that item taps notify, and show anchors
 * the popup to the bottom of the activity's window. Icon and label strings are looked up as
 * resource names first and are used as plain text otherwise.
 */
package top.jaldalin.fmz.widget.uitool;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的分享面板：一行平台图标，下方“取消”
 */
public class ShareBoard extends PopupWindow {
    private final Activity mActivity;
    private final LinearLayout mRow;
    private ShareBoardlistener mListener;

    public ShareBoard(Activity activity) {
        super(activity);
        mActivity = activity;
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);
        // The row sits inside a horizontal scroller, so items beyond the screen width can be
        // reached by swiping.
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        mRow = new LinearLayout(activity);
        mRow.setPadding((int) (8 * d), (int) (16 * d), (int) (8 * d), (int) (16 * d));
        scroll.addView(mRow);
        root.addView(scroll);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(0xFF333333);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup with a background drawable can be dismissed by a
        // back press or a touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mGrayIcon = grayIcon;
        p.mIndex = index;
        return p;
    }

    public ShareBoard addPlatform(final SnsPlatform platform) {
        float d = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(mActivity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iv = new ImageView(mActivity);
        // The lookup tries drawable and then mipmap. If both return 0 there is no such resource,
        // and the item gets a plain green square instead.
        int icon = resId(platform.mIcon, "drawable");
        if (icon == 0) {
            icon = resId(platform.mIcon, "mipmap");
        }
        if (icon != 0) {
            iv.setImageResource(icon);
        } else {
            iv.setImageDrawable(new ColorDrawable(0xFF4CAF50));
        }
        item.addView(iv, new LinearLayout.LayoutParams((int) (48 * d), (int) (48 * d)));
        TextView tv = new TextView(mActivity);
        int word = resId(platform.mShowWord, "string");
        // A name that matches a string resource shows that resource's text. Otherwise the value
        // itself is shown, so a literal label also works.
        tv.setText(word != 0 ? mActivity.getString(word) : platform.mShowWord);
        tv.setTextSize(12);
        tv.setTextColor(0xFF666666);
        tv.setPadding(0, (int) (6 * d), 0, 0);
        item.addView(tv);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs. With no listener set, a tap only
                // closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onclick(platform, platform.mKeyword);
                }
            }
        });
        // Items are 76dp wide and appear in the order addPlatform was called.
        mRow.addView(item, new LinearLayout.LayoutParams((int) (76 * d), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ShareBoard setShareboardclickCallback(ShareBoardlistener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A null or empty name returns 0 without any lookup. getIdentifier also returns 0 when the
     * app's package has no resource of that type and name.
     */
    private int resId(String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        Resources res = mActivity.getResources();
        return res.getIdentifier(name, type, mActivity.getPackageName());
    }
}
