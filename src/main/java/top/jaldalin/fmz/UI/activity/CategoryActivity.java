/*
 * Lists the products of one category in a two-column grid, with paging, a sort by popularity or
 * sales, a type picker and a brand and price filter. getData is the single loader: it records the
 * page, sends parent_id, type_id, order and the filter map, and on reply either replaces the list
 * for page 1 or appends a later page through the adapter's load-more calls. The tab handler, the
 * filter dialog and the type popup all restart at page 1 after changing order, map or type_id.
 * Load-more reuses order and map, so every page of one query uses the same parameters.
 * getTwoSelect fetches the brands and types that feed the dialog and the popup.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.extras.SpaceItemDecoration;
import top.jaldalin.fmz.UI.fragment.SelectDialogFragment;
import top.jaldalin.fmz.bean.CategoryBean;
import top.jaldalin.fmz.bean.IndexData;
import top.jaldalin.fmz.bean.SecondFengleiData;
import top.jaldalin.fmz.utils.LogUtils;
import top.jaldalin.fmz.widget.PopWindow;

public class CategoryActivity extends AppActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvPeople)
    TextView tvPeople;
    @BindView(R.id.tvSale)
    TextView tvSale;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.tvSelect)
    TextView tvSelect;
    /**
     * Read from the intent key "form". A value of 0 means the filters are loaded for type_id and a
     * leading all-types entry is added; any other value means they are loaded for parent_id.
     */
    private int from;
    private int parent_id;
    private int type_id;
    private String title;
    /**
     * 1-based page counter, set by getData to the page it loads; getData treats 1 as a fresh list.
     */
    private int page = 1;
    private CategoryAdapter mCategoryAdapter;
    private List<SecondFengleiData> mList = new ArrayList<>();
    /**
     * Scratch list holding only the most recent page from getData; it is cleared on each
     * successful reply.
     */
    private List<SecondFengleiData> flagList = new ArrayList<>();
    /**
     * Brands for the filter dialog, replaced when getTypeAndBrand answers.
     */
    private List<CategoryBean.BrandsBean> mBrands = new ArrayList<>();
    /**
     * Types for the popup; null until getTwoSelect succeeds.
     */
    private List<CategoryBean.TypesBean> mTypes;
    private PopWindow popupWindow;
    private List<IndexData.TypesBean> mBeanList = new ArrayList<>();
    private List<IndexData.TypesBean> mTypeList = new ArrayList<>();
    private TypeAdapter mTypeAdapter;
    /**
     * Filter sent with every request except the first, with the keys brand_id, min_price and
     * max_price, each present only when set.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Sort mode: 1 when tvPeople is active, 2 when tvSale is.
     */
    private int order = 1;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_category;
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        from = intent.getIntExtra("form", -1);
        // Both ids default to 1 when the extra is absent.
        parent_id = intent.getIntExtra("parent_id", 1);
        type_id = intent.getIntExtra("type_id", 1);
        title = intent.getStringExtra("title");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mCategoryAdapter = new CategoryAdapter();
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无数据");
        // The adapter shows this view whenever the list is empty, for example after a 10001 reply
        // to page 1.
        mCategoryAdapter.setEmptyView(emptyView);

        recyclerView.addItemDecoration(new SpaceItemDecoration(20, 20));
        recyclerView.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more pages pass the filter on, so they stay filtered as page 1.
                        getData(order, page + 1, map);
                    }
                });
            }
        }, recyclerView);
        // The first load passes no filter; map is still empty at this point anyway.
        getData(order, page, null);
        if (from == 0) {
            getTwoSelect(type_id);
        } else {
            getTwoSelect(parent_id);
        }
        // Matches order 1 at startup, so the highlighted tab reflects the sort in use.
        tvPeople.setSelected(true);
    }

    /**
     * The parameter hides the field of the same name. The request uses the id passed in, while the
     * leading entry below reads the field through CategoryActivity.this.
     */
    private void getTwoSelect(int type_id) {
        HttpManager.getTypeAndBrand(type_id, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.optInt("code");
                    JSONObject obj = object.optJSONObject("data");
                    if (code == 0) {
                        CategoryBean mCategoryBean = new Gson().fromJson(obj.toString(), CategoryBean.class);
                        mBrands = mCategoryBean.getBrands();
                        mTypes = mCategoryBean.getTypes();
                        // When listing by type, a leading entry titled 全部 is added that carries
                        // the activity's own type_id, so choosing it in the popup sets type_id
                        // back to the type the screen opened with.
                        if (from == 0) {
                            CategoryBean.TypesBean bean = new CategoryBean.TypesBean();
                            bean.setId(CategoryActivity.this.type_id);
                            bean.setTitle("全部");
                            mTypes.add(0, bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, String error) {
                LogUtils.e("GoodsDetailActivity==", error);
            }
        });
    }

    private void getData(int order, int page, Map<String, Object> map) {
        // The field is updated before the request so that load-more computes the next page from
        // it; onFail may lower it again.
        this.page = page;
        HttpManager.getClassProduct(parent_id, type_id, order, page, map, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("code");
                    if (code == 0) {
                        JSONArray array = obj.optJSONArray("data");
                        // page here is the parameter captured by the callback, meaning the page
                        // this request asked for. It is not the field, which a later call may
                        // already have changed.
                        if (page == 1)
                            mList.clear();
                        flagList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataObj = array.optJSONObject(i);
                            SecondFengleiData item = new Gson().fromJson(dataObj.toString(), SecondFengleiData.class);
                            flagList.add(item);
                        }
                        // Page 1 replaces the adapter's data with mList, and
                        // disableLoadMoreIfNotFullPage turns paging off when the first page does
                        // not fill the screen. A later page with zero items ends paging; otherwise
                        // its items are appended and the load-more footer is released for the next
                        // request.
                        if (page == 1) {
                            mList.addAll(flagList);
                            mCategoryAdapter.setNewData(mList);
                            mCategoryAdapter.disableLoadMoreIfNotFullPage();

                        } else {
                            if (array.length() == 0) {
                                mCategoryAdapter.loadMoreEnd();
                            } else {
                                mCategoryAdapter.addData(flagList);
                                mCategoryAdapter.loadMoreComplete();
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, String error) {
                // Status 10001 is treated as no more data: page 1 empties the list and paging
                // stops. Any other failure, or a reply that onSuc cannot read, leaves this page to be
                // asked for again on the next load-more.
                if (statusCode == 10001) {
                    if (page == 1) {
                        mList.clear();
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                    mCategoryAdapter.loadMoreEnd();
                } else {
                    CategoryActivity.this.page = page - 1;
                    mCategoryAdapter.loadMoreFail();
                }

            }
        });

    }

    @OnClick({R.id.tvPeople, R.id.tvSale, R.id.tvCategory, R.id.tvSelect})
    public void click(View view) {

        // Each branch highlights only its own tab. The two sort tabs reload from page 1 and keep
        // the current filter, while the other two open a picker.
        switch (view.getId()) {


            case R.id.tvCategory:
                tvPeople.setSelected(false);
                tvSale.setSelected(false);
                tvCategory.setSelected(true);
                tvSelect.setSelected(false);
                showTypePop();
                break;
            case R.id.tvPeople:
                tvPeople.setSelected(true);
                tvSale.setSelected(false);
                tvCategory.setSelected(false);
                tvSelect.setSelected(false);
                order = 1;
                getData(order, 1, map);

                break;
            case R.id.tvSale:
                tvPeople.setSelected(false);
                tvSale.setSelected(true);
                tvCategory.setSelected(false);
                tvSelect.setSelected(false);
                order = 2;
                getData(order, 1, map);


                break;
            case R.id.tvSelect:
                tvPeople.setSelected(false);
                tvSale.setSelected(false);
                tvCategory.setSelected(false);
                tvSelect.setSelected(true);
                showSelectPop();
                break;
        }
    }

    private void showSelectPop() {


        Bundle bundle = new Bundle();
        // The current brands go to the dialog in the bundle under the key list.
        bundle.putSerializable("list", (Serializable) mBrands);
        SelectDialogFragment.getInstance().show(this, bundle, "SelectDialogFragment");
        SelectDialogFragment.getInstance().setDataListener(new SelectDialogFragment.DataListener() {
            @Override
            public void getSelectData(int minPrice, int maxPrice, int brandId) {
                // The dialog reports -1 for anything left unset, and the map is rebuilt from
                // scratch. Brand 5 with only a maximum of 200 gives {brand_id=5, max_price=200}
                // and drops any earlier min_price.
                map.clear();
                if (brandId != -1) map.put("brand_id", brandId);
                if (minPrice != -1) map.put("min_price", minPrice);
                if (maxPrice != -1) map.put("max_price", maxPrice);
                getData(order, 1, map);
            }
        });
    }

    private void showTypePop() {
        // The popup and its type adapter are built on the first open only, with whatever mTypes
        // holds at that moment. Later opens reuse them, so the previous selection stays marked.
        if (popupWindow == null) {
            popupWindow = new PopWindow(this, new PopWindow.OnPopWindowClickListener() {
                @Override
                public void onPopWindowClickListener(View view) {
                    switch (view.getId()) {


                        case R.id.tvSubmit:
                            // The chosen type replaces type_id, and the brand and price filter is
                            // dropped before page 1 reloads. The adapter's click handler leaves
                            // one item selected.
                            for (CategoryBean.TypesBean type : mTypeAdapter.getData()) {
                                if (type.isSelect()) {
                                    type_id = type.getId();
                                    map.clear();
                                    getData(order, 1, map);
                                }
                            }
                            break;
                    }
                }
            }, new PopWindow.GetRcvView() {
                @Override
                public void rcvView(RecyclerView rv) {
                    rv.setLayoutManager(new GridLayoutManager(CategoryActivity.this, 2));
                    mTypeAdapter = new TypeAdapter();
                    mTypeAdapter.setNewData(mTypes);
                    rv.setAdapter(mTypeAdapter);

                }
            });
        }

        popupWindow.showPopupWindow(line);
    }

    @Override
    public String getTitleStr() {
        return "分类";
    }

    /**
     * Single-choice grid of types for the popup. The select flag lives on the beans themselves, so
     * it survives rebinding.
     */
    public class TypeAdapter extends BaseQuickAdapter<CategoryBean.TypesBean, BaseViewHolder> {

        public TypeAdapter() {
            super(R.layout.item_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryBean.TypesBean item) {

            helper.setText(R.id.tvType, item.getTitle());
            TextView view = helper.getView(R.id.tvType);
            if (item.isSelect()) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            helper.getView(R.id.tvType).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag, setting this one and then rebinding the whole list
                    // keeps the choice exclusive.
                    for (CategoryBean.TypesBean type : getData()) {
                        type.setSelect(false);

                    }
                    item.setSelect(true);
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Product cards for the main grid; tapping one opens GoodsXiangqingActivity with the product
     * id under the key id.
     */
    public class CategoryAdapter extends BaseQuickAdapter<SecondFengleiData, BaseViewHolder> {

        public CategoryAdapter() {
            super(R.layout.myproduct_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecondFengleiData item) {
            ImageView view = helper.getView(R.id.iv);
            Picasso.with(mContext).load(item.getLogo()).placeholder(R.mipmap.img_loading_s).into(view);
            helper.setText(R.id.tv_title, item.getTitle());
            // The integer price is divided by 100 as a float, so 2599 shows as ¥25.99.
            helper.setText(R.id.money, "¥" + item.getDirectbuy_price() / 100f);
            helper.setText(R.id.paynum, item.getSalenum() + "人付款");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsXiangqingActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
