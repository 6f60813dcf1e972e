/*
 * Shows the order list as five swipeable tabs. Each tab is an ItemFragment built with its tab
 * position as the order type, and a TabLayout mirrors the pager. Callers can switch tabs and
 * refresh the target page through setOrderCurrentItem.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.fragment.ItemFragment;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价五个页签，页签序号即订单类型；
 * 可选 int 参数 "index" 指定初始页签
 */
public class OrderActivity extends AppActivity {
    private String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private List<ItemFragment> fragments = new ArrayList<>();
    private TabLayout tabLay;
    private ViewPager vp;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public String getTitleStr() {
        return "我的订单";
    }

    @Override
    protected void init() {
        tabLay = findViewById(R.id.order_tab);
        vp = findViewById(R.id.order_vp);
        for (int i = 0; i < titles.length; i++) {
            // The first argument, 1, is the same for every page; the second is the tab index, 0
            // for all orders through 4 for awaiting review.
            fragments.add(ItemFragment.newInstance(1, i));
        }
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tab labels come from getPageTitle, so titles and fragments must have the same length.
        tabLay.setupWithViewPager(vp);
        // ViewPager clamps an index outside 0..4 to the nearest page instead of failing.
        vp.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /**
     * 切换到第 index 个页签并刷新该页
     */
    public void setOrderCurrentItem(int index) {
        vp.setCurrentItem(index);
        ItemFragment fragment = fragments.get(index);
        // fragments.get(index) throws for an index outside 0..4, even though setCurrentItem above
        // clamps. A page with no view yet is not refreshed here.
        if (fragment.getView() != null) {
            fragment.onRefresh();
        }
    }
}
