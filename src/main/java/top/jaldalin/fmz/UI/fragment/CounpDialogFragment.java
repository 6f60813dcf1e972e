/*
 * Shows a dialog listing the coupons passed in under the bundle's "list" entry, and lets the user
 * claim each one over HTTP. initView binds the views and wires both close controls to onClick.
 * loadData then builds the adapter, so it relies on initView having bound recyclerView first. A
 * successful claim marks the item as got and redraws the list. One instance is shared through
 * getInstance until onDestroy clears it.
 */
package top.jaldalin.fmz.UI.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.CouponCenterBean;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.BaseDialog;

public class CounpDialogFragment extends BaseDialog implements View.OnClickListener {

    /**
     * Held statically so getInstance returns the same dialog object until it is destroyed.
     */
    public static CounpDialogFragment instance;
    /**
     * Set in initView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_close)
    View view_close;
    /**
     * Taken from the bundle in loadData; a successful claim changes its items' got flag in place.
     */
    private List<CouponCenterBean> mBeanList;
    private ComRecycleViewAdapter<CouponCenterBean> mRecycleViewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_counp_layout;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        ivClose.setOnClickListener(this);
        view_close.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle bundle) {
        // The bundle must carry a serializable list under "list"; its items become the adapter's
        // rows.
        mBeanList = (List<CouponCenterBean>) bundle.getSerializable("list");
        mRecycleViewAdapter = new ComRecycleViewAdapter<CouponCenterBean>(getActivity(), mBeanList, R.layout.couponcenter_item) {
            @Override
            public void convert(MyHolder holder, final int position, final CouponCenterBean item) {
                // Amounts are in hundredths, so an amount of 500 shows as "5.0".
                holder.setText(R.id.price_tv, "" + (item.getAmount() / 100.0f));
                holder.setText(R.id.tiaojian, "满" + (item.getUsed_minamount() / 100.0f) + "元使用");
                // The end date is in seconds; multiplying by 1000L gives milliseconds as a long.
                holder.setText(R.id.period, DateUtil.getCommentTime(item.getEnddt() * 1000L) + "过期");
                holder.setText(R.id.pinglei, item.getTitle());
                TextView lingqu = holder.getView(R.id.lingqu);
                // Enabled only while not yet claimed and still in stock.
                lingqu.setEnabled(item.getGot() == 0 && item.getStock() != 0);
                // A stock of 0 picks the sold-out label even if the coupon was already got;
                // otherwise got chooses between the claim label and the claimed label.
                lingqu.setText(item.getStock() == 0 ? "已抢完" : (
                        item.getGot() == 0 ? "立即领取" : "已领取"
                ));
                View get_coupon = holder.getView(R.id.get_coupon);
                get_coupon.setEnabled(item.getGot() == 0 && item.getStock() != 0);
                get_coupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an unclaimed item sends a request; tapping a claimed one does
                        // nothing.
                        if (item.getGot() == 0) {
                            HttpManager.getCoupon(item.getId(), new MyCallback() {
                                @Override
                                public void onSuc(String data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // A reply counts as success only when its code field is 0;
                                        // optInt also returns 0 when the field is missing.
                                        if (jsonObject.optInt("code") == 0) {
                                            item.setGot(1);
                                            ToastUtil.longTips("优惠券领取成功！");
                                            // Rebinding the rows disables the claimed item's
                                            // controls and switches its label.
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtil.shortTips("优惠券领取失败！");
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON is only logged, and no
                                        // toast is shown.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int code, String error) {
                                    ToastUtil.shortTips("优惠券领取失败！");
                                }
                            });
                        }
                    }
                });


            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mRecycleViewAdapter);
    }

    /**
     * Lazily creates the shared instance and reuses it until it is destroyed.
     */
    public static CounpDialogFragment getInstance() {
        if (instance == null) {
            instance = new CounpDialogFragment();
        }
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind would throw, because the binding drops its
        // target after the first.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Its adapter holds the activity, so a destroyed dialog is not kept.
        if (instance == this) instance = null;
    }

    @Override
    public void onClick(View view) {
        // The close icon and the outside close view both dismiss the dialog; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.view_close:
                dismiss();
                break;
        }
    }
}
