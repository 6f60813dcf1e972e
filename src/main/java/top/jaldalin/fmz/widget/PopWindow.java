/*
 * The constructor inflates the layout and hands its RecyclerView to the GetRcvView callback, so
 * the caller attaches an adapter and layout manager before the window is shown. The submit button
 * reports the click to the listener and then closes the window; both callbacks must be non-null.
 */
package top.jaldalin.fmz.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import top.jaldalin.fmz.R;

/**
 * 锚点下方弹出的列表选择窗，底部“确定”提交后关闭
 */
public class PopWindow extends PopupWindow {

    public PopWindow(Activity activity, final OnPopWindowClickListener listener, GetRcvView getRcvView) {
        // The last argument makes the window focusable, so it receives key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.widget_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        getRcvView.rcvView((RecyclerView) view.findViewById(R.id.widget_pop_rv));
        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopWindowClickListener(v);
                dismiss();
            }
        });
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Toggles: calling this while the window is showing closes it instead of showing it again.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public interface OnPopWindowClickListener {
        void onPopWindowClickListener(View view);
    }

    public interface GetRcvView {
        void rcvView(RecyclerView rv);
    }
}
