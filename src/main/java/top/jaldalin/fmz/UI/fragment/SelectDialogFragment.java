/*
 * A dialog for filtering by brand and price: the user toggles brands in a grid, types a minimum
 * and maximum price, and the choice goes to a DataListener. loadData reads the brand list from the
 * bundle's "list" entry and shows it in a 4-column grid, and tapping a cell flips that bean's
 * select flag. Sure sends the prices and the id of the last selected brand, using -1 where
 * something is blank or unselected. Reset clears the fields and all flags. getInstance hands out
 * one shared instance, and onDestroyView drops its listener and adapter.
 */
package top.jaldalin.fmz.UI.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.CategoryBean;
import top.jaldalin.fmz.utils.StringUtils;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.BaseDialog;

/**
 * 品牌筛选弹框
 */
public class SelectDialogFragment extends BaseDialog implements View.OnClickListener {
    /**
     * This is the shared instance. In the code here it is only ever assigned by getInstance.
     */
    public static SelectDialogFragment instance;
    @BindView(R.id.close)
    LinearLayout close;
    @BindView(R.id.btnReset)
    Button btnReset;
    @BindView(R.id.btnSure)
    Button btnSure;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    Unbinder unbinder;
    @BindView(R.id.rcvClass)
    RecyclerView rcvClass;
    private List<CategoryBean.BrandsBean> mList;
    private ComRecycleViewAdapter<CategoryBean.BrandsBean> mRecycleViewAdapter;
    private DataListener mDataListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialong_select_layout;
    }

    @Override
    protected void initView(View view) {
        // Views must be bound before the click listeners are attached, because the view fields are
        // null until this call.
        unbinder = ButterKnife.bind(this, view);
        btnSure.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle bundle) {
        // The bundle must contain a "list" entry. Without it, mList is null and the size check on
        // the next line throws. Selection flags are then set on the beans read here.
        mList = (List<CategoryBean.BrandsBean>) bundle.getSerializable("list");
        if (mList.size() == 0) {
            // INVISIBLE hides an empty grid but keeps its space in the layout.
            rcvClass.setVisibility(View.INVISIBLE);
        }
        mRecycleViewAdapter = new ComRecycleViewAdapter<CategoryBean.BrandsBean>(getActivity(), mList, R.layout.item_brands_select) {
            @Override
            public void convert(MyHolder helper, int position, CategoryBean.BrandsBean item) {
                helper.setText(R.id.title, item.getTitle());
                if (item.isSelect()) {
                    helper.getView(R.id.title).setSelected(true);
                } else {
                    helper.getView(R.id.title).setSelected(false);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click flips both the bean flag and the view state directly, without
                        // notifying the adapter, so the row updates at once.
                        if (item.isSelect()) {
                            item.setSelect(false);
                            helper.getView(R.id.title).setSelected(false);
                        } else {
                            item.setSelect(true);
                            helper.getView(R.id.title).setSelected(true);
                        }
                    }
                });
            }
        };
        rcvClass.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rcvClass.setAdapter(mRecycleViewAdapter);
    }

    public static SelectDialogFragment getInstance() {
        if (instance == null)
            instance = new SelectDialogFragment();
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the six bound view fields, so onClick must not run after this point.
        unbinder.unbind();
        // The shared instance outlives the screen that opened it, which sets its listener on each open.
        mDataListener = null;
        mRecycleViewAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close does no work of its own and only reaches the dismiss at the end.
                break;
            case R.id.btnReset:
                edit1.setText("");
                edit2.setText("");
                if (mList != null) {
                    for (CategoryBean.BrandsBean entity : mList) {
                        entity.setSelect(false);
                        // This notify runs once for each bean inside the loop. The result is the
                        // same as a single notify after the loop.
                        mRecycleViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btnSure: {
                String minPriceText = edit1.getText().toString();
                String maxPriceText = edit2.getText().toString();
                // -1 means no brand was picked. If several brands are selected, the last one in
                // list order wins; for example, with ids 12 and 30 selected, 30 is sent.
                int id = -1;
                if (mList.size() > 0) {
                    for (CategoryBean.BrandsBean entity : mList) {
                        if (entity.isSelect()) {
                            id = entity.getId();
                        }
                    }
                }
                if (mDataListener != null) {
                    // Blank fields become -1. Non-numeric or out-of-range text is refused with a
                    // tip, and the dialog stays open.
                    int minPrice, maxPrice;
                    try {
                        // For example, a blank field gives -1, "50" gives 50, and "abc" or
                        // "99999999999" shows the tip and returns before dismiss.
                        minPrice = StringUtils.isEmpty(minPriceText) ? -1 : Integer.parseInt(minPriceText) ;
                        maxPrice = StringUtils.isEmpty(maxPriceText) ?-1 : Integer.parseInt(maxPriceText);
                    } catch (NumberFormatException e) {
                        ToastUtil.shortTips("请输入正确的价格");
                        return;
                    }
                    mDataListener.getSelectData(minPrice, maxPrice, id);
                }
            }
            break;
        }
        // Every handled click, including Sure without a listener, closes the dialog, except Sure with
        // a price that is not a number.
        dismiss();
    }

    /**
     * onDestroyView clears the listener, so the caller must set it again before each show of the
     * shared instance.
     */
    public void setDataListener(DataListener dataListener) {
        this.mDataListener = dataListener;
    }

    /**
     * Each argument is -1 when that price field was blank or when no brand was selected.
     */
    public interface DataListener {
        void getSelectData(int minPrice, int maxPrice, int brand_id);
    }
}
