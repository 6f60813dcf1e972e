/*
 * setData rebuilds the tabs from scratch on each call, so calling it again replaces the tabs
 * rather than appending to them.
 */
package top.jaldalin.fmz.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.List;

/**
 * 以一组标题生成标签的 TabLayout
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 每个标题一个标签（都不选中），超过 4 个时可横向滚动
     */
    public void setData(List<String> titles) {
        removeAllTabs();
        // Five titles give a scrollable strip, while four or fewer share the width in fixed mode;
        // an empty list leaves no tabs, and null throws.
        setTabMode(titles.size() > 4 ? MODE_SCROLLABLE : MODE_FIXED);
        for (String title : titles) {
            addTab(newTab().setText(title), false);
        }
    }
}
