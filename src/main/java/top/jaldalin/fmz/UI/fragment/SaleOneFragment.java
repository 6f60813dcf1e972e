/*
 * Loads the user's orders page by page, eight per request, and shows them as a sectioned list.
 * Each order gets one header row, and each of its goods items gets a row with a button that opens
 * AfterSaleDetailActivity for that item. initView, onResume and onRefresh request page 1, while
 * onLoadMore advances page first. Every reply checks page against the value captured when the
 * request was sent. A successful reply replaces mBeanList on page 1 or appends to it, and
 * updateView then rebuilds all sections from the whole list.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.MySection;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionedRecyclerViewAdapter;
import top.jaldalin.fmz.UI.activity.AfterSaleDetailActivity;
import top.jaldalin.fmz.bean.SaleBean;
import top.jaldalin.fmz.utils.LogUtils;
import top.jaldalin.fmz.utils.Utils;

public class SaleOneFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Holds the fragment's root view itself, set by the cast in initView; every loading and
     * completion call goes through it.
     */
    private PullLoadMoreRecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private int page = 1;
    /**
     * Accumulates every loaded page in order; only a page-1 reply clears it, and updateView turns
     * the whole list into sections.
     */
    private List<SaleBean> mBeanList = new ArrayList<>();
    //1,规则
    private int mColumnCount = 1;
    /**
     * Total rows across all sections, each header row included, rebuilt on every updateView. With 3
     * orders of 2, 1 and 4 goods it is 10, and 9, the last row, is scrolled to after an appended page.
     */
    private int allNum = 0;

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_list;
    }

    @Override
    protected void initView(View view) {
        // The layout's root must be a PullLoadMoreRecyclerView, or this cast throws
        // ClassCastException.
        mRecyclerView = (PullLoadMoreRecyclerView) view;
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setOnPullLoadMoreListener(this);
        getListDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page makes a pending load-more reply stale, and the page-1 reply then replaces
        // the list, so returning to the fragment shows data from the first page again.
        page = 1;
        getListDate();
    }

    /**
     * A reply is dropped when page has changed since its request was sent: a refresh issued while a
     * load-more is pending has made it stale.
     */
    private void getListDate() {
        final int requestPage = page;
        HttpManager.afterSale(page, 8, new MyCallback() {
            @Override
            public void onSuc(String s) {
                if (requestPage != page) {
                    return;
                }
                try {
                    JSONObject js = new JSONObject(s);
                    // optInt yields 0 when "code" is absent or not a number, so such a reply takes
                    // the success path.
                    int code = js.optInt("code");
                    if (code == 0) {
                        JSONArray array = js.optJSONArray("data");
                        // A missing or non-array "data" skips the list update but still ends the
                        // loading indicator below. An empty array still rebuilds the view and
                        // leaves load-more on, since only a non-zero code turns it off.
                        if (array != null) {
                            mRecyclerView.setHasMore(true);
                            if (page == 1) {
                                mBeanList.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is turned back into JSON text and mapped onto a
                                // SaleBean by Gson.
                                SaleBean mSaleBean = new Gson().fromJson(array.get(i).toString(), SaleBean.class);
                                mBeanList.add(mSaleBean);
                            }
                            updateView();
                        }
                    } else {
                        // On page 1 an error code empties the list and refreshes an existing
                        // adapter; on later pages the orders already loaded stay visible.
                        if (page == 1) {
                            mBeanList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        mRecyclerView.setHasMore(false);
                    }
                    // Stops the refresh or load-more indicator once a reply has been handled.
                    mRecyclerView.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (requestPage != page) {
                    return;
                }
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    // For example, a failed load of page 3 leaves page at 2, so the next
                    // onLoadMore asks for 3 again; page 1 stays at 1.
                    page--;
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void updateView() {
        if (mColumnCount <= 1) {
            // mColumnCount is 1 and is not reassigned here, so the linear layout is used, and the
            // cast to LinearLayoutManager when scrolling after a later page depends on it.
            mRecyclerView.setLinearLayout();
        } else {
            mRecyclerView.setGridLayout(mColumnCount);
        }
        if (adapter == null) {
            adapter = new SectionedRecyclerViewAdapter();
        } else {
            // The single adapter is reused, so its sections are dropped first; otherwise each
            // rebuild would add every order a second time.
            adapter.removeAllSections();
        }
        allNum = 0;
        for (int i = 0; i < mBeanList.size(); i++) {
            LogUtils.e("==", "" + mBeanList.size());
            final SaleBean bean = mBeanList.get(i);
            // bean is final, so both callbacks of this section refer to the order from this
            // iteration rather than to the loop's last one.
            MySection mySection = new MySection<SaleBean.GoodsBean>(activity, bean.getGoods(), R.layout.after_item,
                    R.layout.after_sale_item) {
                @Override
                public void convert(ViewHolder holder, int position, final SaleBean.GoodsBean item) {
                    holder.setImageByUrl(R.id.ivGoodImg, item.getGoods_image())
                            .setText(R.id.tvGoodsName, item.getGoods_name())
                            .setText(R.id.tvGoodsNum, "数量：" + item.getGoods_num())
                            .setGone(R.id.llDes, true);
                    // The order-level allowing flag is checked before the item's applying flag, so
                    // an order with allowing 0 disables every goods button in it, even where
                    // applying is 0.
                    if (bean.getAllowing() == 0) {
                        Button btn = holder.getView(R.id.shouhou_btn);
                        btn.setEnabled(false);
                        // Each branch sets enabled state, text colour, background and tvEnd
                        // visibility, because RecyclerView reuses row views and would otherwise
                        // show the previous item's button state.
                        btn.setTextColor(getResources().getColor(R.color.gray));
                        holder.setVisible(R.id.tvEnd, true);
                        btn.setBackgroundResource(R.drawable.shouhou_cancel_bg);
                        holder.setText(R.id.tvEnd, "该商品已超过售后期");
                    } else if (item.getApplying() == 0) {
                        Button btn = holder.getView(R.id.shouhou_btn);
                        btn.setEnabled(true);
                        btn.setTextColor(getResources().getColor(R.color.zi_green));
                        btn.setBackgroundResource(R.drawable.shouhou_bg);
                        holder.setVisible(R.id.tvEnd, false);
                    } else {
                        holder.setText(R.id.tvEnd, "该商品已经申请过售后");
                        holder.setVisible(R.id.tvEnd, true);

                        Button btn = holder.getView(R.id.shouhou_btn);
                        btn.setBackgroundResource(R.drawable.shouhou_cancel_bg);
                        btn.setEnabled(false);

                        btn.setTextColor(Color.parseColor("#d8d8d8"));
                    }
                    // The listener is attached in all three states, but a disabled button does not
                    // deliver clicks, so only the enabled state opens the detail screen.
                    holder.getView(R.id.shouhou_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // putExtra accepts the goods item directly, so GoodsBean must be
                            // Serializable or Parcelable; the shop id comes from the enclosing
                            // order.
                            startActivity(new Intent(activity, AfterSaleDetailActivity.class).putExtra("SaleDate", item)
                                    .putExtra("shopId", bean.getShop_id()));
                        }
                    });
                }

                @Override
                public void convertHeadFootView(ViewHolder holder) {
                    // Header rows show only the shop title, with the type icon and type text
                    // hidden.
                    holder.setText(R.id.tvOrderNum, "" + bean.getShop_title());
                    holder.setVisible(R.id.ivType, false);
                    holder.setVisible(R.id.tvType, false);
                }
            };
            adapter.addSection(mySection);
            allNum += bean.getGoods().size() + 1;
        }
        // Page 1 installs the adapter, which resets the scroll position. Later pages keep the
        // adapter and scroll to allNum - 1, the last row of the appended data.
        if (page == 1) {
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            RecyclerView mRecycler = mRecyclerView.getRecyclerView();
            Utils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecycler, allNum - 1);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getListDate();
    }

    @Override
    public void onLoadMore() {
        // page moves ahead before the request so that its reply is appended; a failure moves it
        // back.
        page++;
        getListDate();
    }
}
