/*
 * Shows three after-sale pages in a ViewPager under a TabLayout. init fills the fragment list in
 * the same order as the titles array, so index i of both refers to one page. The adapter reads
 * both lists by position. setupWithViewPager then drives the tabs from the adapter's page titles.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.fragment.SaleOneFragment;
import top.jaldalin.fmz.UI.fragment.SaleThreeFragment;
import top.jaldalin.fmz.UI.fragment.SaleTwoFragment;

public class AfterSaleActivity extends AppActivity {
    @BindView(R.id.tab_lay)
    TabLayout tabLay;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Tab labels. Their order must match itemFragments, since getPageTitle and getItem share the
     * same position index.
     */
    String[] titles={"申请售后","处理中","申请记录"};
    private List<Fragment> itemFragments=new ArrayList<>();
    @Override
    protected void init() {
        for (String title: titles) {
            TabLayout.Tab tab=tabLay.newTab();
            tab.setText(title);
            tabLay.addTab(tab);
        }
        itemFragments.add(new SaleOneFragment());
        itemFragments.add(new SaleTwoFragment());
        itemFragments.add(new SaleThreeFragment());
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Linking the pager rebuilds the tabs from the adapter's getPageTitle, replacing the ones
        // the loop above added.
        tabLay.setupWithViewPager(vp);
        // With three pages, a limit of 2 keeps every page alive from any position; from page 0,
        // pages 1 and 2 are both retained.
        vp.setOffscreenPageLimit(2);//设置缓存页面数量
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_after_sale;
    }

    @Override
    public String getTitleStr() {
        return "售后主页";
    }
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows the list size, which is 3 once init has run.
            return itemFragments.size();
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return itemFragments.get(position);
        }
    }
}
