/*
 * Builds the 我的 tab. Every id in IDS gets this fragment as its click listener. onClick first
 * checks the login token and sends any click to LoginActivity while the token is empty. With a
 * token, each id opens its own screen; only the profile entry is started for a result.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.activity.AddressActivity;
import top.jaldalin.fmz.UI.activity.AfterSaleActivity;
import top.jaldalin.fmz.UI.activity.BlackCardActivity;
import top.jaldalin.fmz.UI.activity.CouponActivity;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.MineActivity;
import top.jaldalin.fmz.UI.activity.MyCollectionActivity;
import top.jaldalin.fmz.UI.activity.MyIntegralActivity;
import top.jaldalin.fmz.UI.activity.MyVideoActivity;
import top.jaldalin.fmz.UI.activity.OrderActivity;
import top.jaldalin.fmz.bean.User;

/**
 * 我的：个人信息、订单、地址、优惠券、收藏、积分、黑卡、售后、视频入口；未登录时先去登录
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id here must exist in fragment_my, because initView calls setOnClickListener on each
     * lookup without a null check. A new entry needs its id here and a case in onClick.
     */
    private static final int[] IDS = {R.id.my_info, R.id.my_order, R.id.my_address, R.id.my_coupon,
            R.id.my_collection, R.id.my_integral, R.id.my_blackcard, R.id.my_aftersale, R.id.my_video};

    @Override
    protected int getLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public String getTitle() {
        return "我的";
    }

    @Override
    protected void initView(View root) {
        for (int id : IDS) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The check runs before the switch, so no entry opens while logged out, and the clicked
        // entry is not opened after the login finishes.
        if (TextUtils.isEmpty(User.token)) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.my_info:
                // Request code 100; the other entries are started without asking for a result.
                startActivityForResult(new Intent(activity, MineActivity.class), 100);
                break;
            case R.id.my_order:
                startActivity(new Intent(activity, OrderActivity.class));
                break;
            case R.id.my_address:
                startActivity(new Intent(activity, AddressActivity.class));
                break;
            case R.id.my_coupon:
                startActivity(new Intent(activity, CouponActivity.class));
                break;
            case R.id.my_collection:
                startActivity(new Intent(activity, MyCollectionActivity.class));
                break;
            case R.id.my_integral:
                startActivity(new Intent(activity, MyIntegralActivity.class));
                break;
            case R.id.my_blackcard:
                startActivity(new Intent(activity, BlackCardActivity.class));
                break;
            case R.id.my_aftersale:
                startActivity(new Intent(activity, AfterSaleActivity.class));
                break;
            case R.id.my_video:
                startActivity(new Intent(activity, MyVideoActivity.class));
                break;
        }
    }
}
