/*
 * Shows a swipeable intro of three full-screen images, and tapping an image while the last page is
 * showing opens MainActivity and closes this screen. init builds an empty view list and its
 * adapter first, then fills the list with ImageViews before attaching the adapter to the pager.
 * onPageSelected keeps currentPage up to date, and every click listener reads it.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ViewPagerAdapter;

public class GuideActivity extends AppActivity implements ViewPager.OnPageChangeListener {
    /**
     * The order here is the page order; the last index counts as the final page.
     */
    private static final int[] pics = {
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3};

    /**
     * ViewPager 页面
     */
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;
    /**
     * Starts at 0, so the first page is assumed until a page change is reported.
     */
    private int currentPage;


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    protected void init() {
        initView();
        initData();
    }

    private void initView() {

        views = new ArrayList<View>();
        // The adapter gets the same list that initData fills later, so the added pages appear once
        // setAdapter runs.
        vpAdapter = new ViewPagerAdapter(views);

    }

    private void initData() {

        // 初始化引导页视图列表
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListenerImpl());
            views.add(iv);

        }

        mViewpager.setAdapter(vpAdapter);
        // 绑定回调
        mViewpager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPage = i;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide;
    }


    @Override
    public String getTitleStr() {
        return null;
    }

    class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With three pictures, only index 2 passes this check; taps on pages 0 and 1 are
            // ignored.
            if (currentPage == pics.length - 1) {
                // Leaving the guide marks the first launch as done, so WelcomeActivity skips it next time.
                mSp.put("frist", false);
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        }
    }
}
