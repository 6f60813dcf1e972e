/*
 * Stateless helpers for checking phone numbers, converting dp to pixels and scrolling a list item
 * to the top.
 */
package top.jaldalin.fmz.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 是否为 11 位手机号
     */
    public static boolean isMobile(String mobile) {
        // matches requires the whole string to fit: "13812345678" passes, while "12812345678"
        // (second digit 2) and "+8613812345678" fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 让第 n 项滚到列表顶部
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (n <= first || n > last) {
            recyclerView.scrollToPosition(n);
        } else {
            // Attached children are indexed from the first visible item, so n - first picks item
            // n, and scrolling by its top moves it to the top; with first 3 and n 5, child 2 is
            // used.
            recyclerView.scrollBy(0, recyclerView.getChildAt(n - first).getTop());
        }
    }
}
