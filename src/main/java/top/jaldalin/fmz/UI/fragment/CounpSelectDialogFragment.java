package top.jaldalin.fmz.UI.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.CouponData;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.widget.BaseDialog;

/**
 * Dialog for picking one coupon for an order, showing only those of the given shop whose minimum
 * spend the order total reaches.
 */
public class CounpSelectDialogFragment extends BaseDialog implements View.OnClickListener {

    public static CounpSelectDialogFragment instance;
    Unbinder unbinder;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_close)
    View view_close;
    @BindView(R.id.tvPos)
    TextView tvPos;
    @BindView(R.id.tvSure)
    TextView tvSure;
    private List<CouponData> mBeanList;
    private ComRecycleViewAdapter<CouponData> mRecycleViewAdapter;
    private int mShopId;
    private String mTotalmoney;
    /**
     * Filtered subset of mBeanList that the adapter displays; cleared on each load so entries from
     * a previous load do not pile up.
     */
    private List<CouponData> mUseList = new ArrayList<>();

    public void setSelectCounpListener(SelectCounpListener selectCounpListener) {
        mSelectCounpListener = selectCounpListener;
    }

    public interface SelectCounpListener {
        void selectCounp(CouponData data);
    }

    private SelectCounpListener mSelectCounpListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_counp_layout;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        ivClose.setOnClickListener(this);
        view_close.setOnClickListener(this);
        tvPos.setText("选择优惠券");
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the first selected coupon shown for this shop and closes; if nothing is
                // selected, a tap does nothing.
                for (CouponData coupon : mUseList) {
                    if (coupon.isSelect()) {
                        mSelectCounpListener.selectCounp(coupon);
                        dismiss();
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle bundle) {
        mBeanList = (List<CouponData>) bundle.getSerializable("list");
        mTotalmoney = bundle.getString("totalmoney");
        // Defaults to -1 when "shopId" is absent.
        mShopId = bundle.getInt("shopId", -1);

        // keep only coupons of this shop whose minimum amount the order total reaches
        mUseList.clear();
        for (CouponData couponData : mBeanList ) {
            // The minimum is in hundredths: with a total of "50", a 5000 minimum (50.0) is kept.
            // mTotalmoney must parse as a float.
            if (mShopId == couponData.getShop_id() && Float.parseFloat(mTotalmoney) >= couponData.getUsed_minamount() / 100f) {
                mUseList.add(couponData);
            }
        }
        mRecycleViewAdapter = new ComRecycleViewAdapter<CouponData>(getActivity(), mUseList, R.layout.coupon_select_item) {
            @Override
            public void convert(MyHolder holder, final int position, final CouponData item) {
                holder.setText(R.id.money, "" + (item.getAmount() / 100.0f));
                holder.setText(R.id.range, "满" + (item.getUsed_minamount() / 100.0f) + "元使用");
                // The expiry is in seconds and is converted to milliseconds.
                holder.setText(R.id.number, DateUtil.getCommentTime(item.getExper_time() * 1000L) + "过期");
                holder.setText(R.id.manjian, item.getTitle());


                CheckBox checkBox = holder.getView(R.id.check);
                if (item.isSelect()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                holder.getView(R.id.llcoupon)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the selection across the full list, not just the shown
                                // subset, so the confirm loop sees at most one selected coupon.
                                for (CouponData data : mBeanList) {
                                    data.setSelect(false);
                                }
                                item.setSelect(true);
                                notifyDataSetChanged();
                            }
                        });


            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mRecycleViewAdapter);
    }

    /**
     * Returns one shared instance, created on first call and again once the last one is destroyed.
     */
    public static CounpSelectDialogFragment getInstance() {
        if (instance == null) {
            instance = new CounpSelectDialogFragment();
        }
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in initView, and the shared instance, which holds
        // the activity through its adapter and listener.
        unbinder.unbind();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.view_close:
                dismiss();
                break;
        }
    }
}
