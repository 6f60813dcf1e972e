/*
 * Shows a two-column product grid for one category, with a row of sub-type tabs, a radio group for
 * sort order and a filter dialog. init reads the category ids and title from the Intent, asks the
 * server for the types and brands that become the tabs and the brand list, and then builds one
 * product list and one adapter per slot. Tab selection, sort changes, the filter dialog,
 * pull-to-refresh and load-more all end in getData. getData sends parent_id, type_id, the sort
 * order, a page number and the shared query map, and fills the list for that order. The lists,
 * adapters and page counters are indexed by order - 1, and order is only ever set to 1, 2 or 3.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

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
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.UI.extras.SpaceItemDecoration;
import top.jaldalin.fmz.UI.fragment.SelectDialogFragment;
import top.jaldalin.fmz.bean.CategoryBean;
import top.jaldalin.fmz.bean.IndexData;
import top.jaldalin.fmz.bean.SecondFengleiData;
import top.jaldalin.fmz.utils.LogUtils;

/**
 * 功能描述：全部分类 或 主界面跳转的分类 <br>
 */
public class GoodsDetailActivity extends AppActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
	/**
	 * Each check either picks a sort order or opens the filter dialog.
	 */
	@BindView(R.id.rg)
	RadioGroup rg;
	@BindView(R.id.rv)
	PullLoadMoreRecyclerView rv;
	//1:人气，2：销量，3：最新
	private int order = 1;
	/**
	 * One product list per slot, indexed by order - 1. The adapter at the same index in adpterList
	 * wraps this list, so adding items and notifying that adapter updates the grid.
	 */
	private List<List<SecondFengleiData>> lists = new ArrayList<>();

	private List<ComRecycleViewAdapter<SecondFengleiData>> adpterList = new ArrayList<>();

	/**
	 * The page last requested for each list, starting at 1.
	 */
	private int[] pageIndexs = new int[]{1, 1, 1, 1};
	@BindView(R.id.tablayout)
	TabLayout tablayout;

	/**
	 * Defaults to 0. When it is 0, selecting a tab sets parent_id to 0; otherwise it sets type_id
	 * from the tab.
	 */
	private int from;
	/**
	 * Both ids default to 1 when the Intent lacks them, and both are sent with every product
	 * request.
	 */
	private int parent_id;
	private int type_id;
	private String title;
	private IndexData.TypesBean mTypesBean;
	/**
	 * The title sent with each product request. It is the caller's title for the "全部" tab, or
	 * before any tab is chosen.
	 */
	private String clickTitle;

	/**
	 * One query map shared by every request. It holds "title" plus any filter keys, and sort
	 * changes, refresh and load-more reuse it, so filters persist until the dialog replaces them.
	 */
	private Map<String, Object> map = new HashMap<>();

	/**
	 * Filled only by the getTypeAndBrand response and handed to the filter dialog, so it is empty
	 * until that response arrives.
	 */
	private List<CategoryBean.BrandsBean> mBeanList = new ArrayList<>();

	@Override
	protected void init() {
		Intent intent = getIntent();
		from = intent.getIntExtra("from", 0);
		parent_id = intent.getIntExtra("parent_id", 1);
		type_id = intent.getIntExtra("type_id", 1);
		title = intent.getStringExtra("title");
		// Only a response with code 0 builds tabs and brands. Any other code, or a JSON error,
		// leaves both empty and is only logged.
		HttpManager.getTypeAndBrand(parent_id, new MyCallback() {
			@Override
			public void onSuc(String bean) {
				try {
					JSONObject jsonObject = new JSONObject(bean);
					if (jsonObject.optInt("code") == 0) {
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray types = data.getJSONArray("types");
						JSONArray brands = data.getJSONArray("brands");

						// Parsed below like the server's entries, so this entry gets the same tag
						// type, and the handlers recognise it by its title.
						JSONObject object = new JSONObject();
						object.put("id", "2");
						object.put("title", "全部");

						// Puts the "全部" entry before the server's types, so it becomes the first tab.
						JSONArray withAll = new JSONArray().put(object);
						for (int i = 0; i < types.length(); i++) withAll.put(types.get(i));
						types = withAll;

						for (int i = 0; i < types.length(); i++) {
							JSONObject optJSONObject = types.optJSONObject(i);
							IndexData.TypesBean typesBean = new Gson().fromJson(optJSONObject.toString(), IndexData.TypesBean.class);

							// Each tab is a custom TextView tagged with its TypesBean, which the
							// tab listener reads back. The text size is 14 when unselected and 16
							// when selected.
							TextView textView = new TextView(GoodsDetailActivity.this);
							textView.setText(typesBean.getTitle());
							textView.setTextSize(14);
							textView.setTag(typesBean);
							textView.setTextColor(getResources().getColor(R.color.black));
							tablayout.addTab(tablayout.newTab().setCustomView(textView));
						}


						for (int i = 0; i < brands.length(); i++) {
							JSONObject optJSONObject = brands.optJSONObject(i);
							CategoryBean.BrandsBean brandsBean = new Gson().fromJson(optJSONObject.toString(), CategoryBean.BrandsBean.class);
							mBeanList.add(brandsBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String msg) {
				LogUtils.e("GoodsDetailActivity==", msg);
			}
		});

		// mTypesBean is set only here; until a tab is selected the sort and filter handlers send the
		// title passed in by the caller, as the "全部" tab does.
		tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The cast and the tag read rely on every tab being built as above, with a
				// TextView custom view.
				TextView customView = (TextView) tab.getCustomView();
				LogUtils.e("type_id========", "" + ((IndexData.TypesBean) customView.getTag()).getId());
				mTypesBean = (IndexData.TypesBean) customView.getTag();
				customView.setTextSize(16);
				if ("全部".equals(mTypesBean.getTitle())) {
					clickTitle = title;
				} else {
					clickTitle = mTypesBean.getTitle();
				}
				// Only one of the two ids changes per selection, and the change persists for all
				// later requests.
				if (from == 0) {
					parent_id = 0;
				} else {
					type_id = mTypesBean.getId();
				}
				// Only the title is replaced, so filter keys from the dialog stay. The reload asks
				// for page 1 with ismore false, so the current order's list is replaced.
				map.put("title", clickTitle);
				getData(order, 1, map, false);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView customView = (TextView) tab.getCustomView();
				customView.setTextSize(14);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});


		// Lists and adapters are created in the same order, so adapter j always displays
		// lists.get(j).
		for (int i = 0; i < 4; i++) {
			lists.add(new ArrayList<SecondFengleiData>());
		}
		for (int j = 0; j < 4; j++) {
			ComRecycleViewAdapter<SecondFengleiData> adapter = new ComRecycleViewAdapter<SecondFengleiData>(this, lists.get(j), R.layout.goods_item) {
				@Override
				public void convert(MyHolder holder, int position, SecondFengleiData item) {
					holder.setImageByUrl(R.id.iv, item.getLogo());
					holder.setText(R.id.title, item.getTitle());
					// The price is divided by 100 as a float, e.g. 1990 shows as "19.9".
					holder.setText(R.id.tv_price, item.getDirectbuy_price() / 100f + "");
					holder.setText(R.id.tv_seleNum, "已售" + item.getSalenum() + "件");

					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(GoodsDetailActivity.this, GoodsXiangqingActivity.class);
							intent.putExtra("id", item.getId());
							startActivity(intent);
						}
					});
				}
			};
			adpterList.add(adapter);
		}
		// Two columns with 20/20 spacing and load-more enabled; this activity receives onRefresh
		// and onLoadMore.
		rv.setGridLayout(2);
		rv.addItemDecoration(new SpaceItemDecoration(20, 20));
		rv.setIsLoadMore(true);
		rv.setOnPullLoadMoreListener(this);

		// Shows the slot for the initial order of 1 until another sort is chosen.
		rv.setAdapter(adpterList.get(order - 1));
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int ID) {
				// zuixing gives order 3, renqi 1 and xiaoliang 2. The grid then switches to that
				// order's adapter, whose list keeps its old items until the reload below replaces
				// them.
				switch (ID) {
					case R.id.zuixing:
						order = 3;
						break;
					case R.id.renqi:
						order = 1;
						break;
					case R.id.shaixuan: {
						Bundle bundle = new Bundle();
						// The filter dialog gets the brand list, and the data listener is set on
						// the same instance right after showing it.
						bundle.putSerializable("list", (Serializable) mBeanList);
						SelectDialogFragment.getInstance().show(GoodsDetailActivity.this, bundle, "SelectDialogFragment");
						SelectDialogFragment.getInstance().setDataListener(new SelectDialogFragment.DataListener() {
							@Override
							public void getSelectData(int minPrice, int maxPrice, int brand_id) {
								// The map is cleared so earlier filters do not carry over, and -1
								// means the value was not chosen. E.g. minPrice 100, maxPrice -1,
								// brand_id 5 leaves brand_id 5, min_price 100 and the title.
								map.clear();

								if (brand_id != -1) {
									map.put("brand_id", brand_id);
								}
								if (minPrice != -1) {
									map.put("min_price", minPrice);
								}
								if (maxPrice != -1) {
									map.put("max_price", maxPrice);
								}
								if (mTypesBean == null || "全部".equals(mTypesBean.getTitle())) {
									clickTitle = title;
								} else {
									clickTitle = mTypesBean.getTitle();
								}
								map.put("title", clickTitle);
								getData(order, 1, map, false);
							}
						});

						// Skips the adapter switch and reload below; a reload happens only when
						// the dialog reports a selection.
						return;
					}

					case R.id.xiaoliang:
						order = 2;
						break;
				}
				rv.setAdapter(adpterList.get(order - 1));
				if (mTypesBean == null || "全部".equals(mTypesBean.getTitle())) {
					clickTitle = title;
				} else {
					clickTitle = mTypesBean.getTitle();
				}
				map.put("title", clickTitle);
				getData(order, 1, map, false);
			}
		});
	}

	/**
	 * The callback uses the order and page passed in, not the field, so a response lands in the
	 * list it was requested for even if the sort has changed since.
	 */
	private void getData(final int order, final int page, Map<String, Object> map, final boolean ismore) {
		// Recorded before the request so onFail can roll it back.
		pageIndexs[order - 1] = page;
		HttpManager.getClassProduct(parent_id, type_id, order, page, map, new MyCallback() {
			@Override
			public void onSuc(String bean) {
				try {
					JSONObject jsonObject = new JSONObject(bean);
					int code = jsonObject.optInt("code");
					if (code == 0) {
						// On code 0, page 1 without ismore replaces the list, while load-more
						// appends to it.
						rv.setHasMore(true);
						JSONArray data = jsonObject.optJSONArray("data");
						if (page == 1 && !ismore) {
							lists.get(order - 1).clear();
						}
						for (int i = 0; i < data.length(); i++) {
							JSONObject optJSONObject = data.optJSONObject(i);
							SecondFengleiData secondFengleiData = new Gson().fromJson(optJSONObject.toString(), SecondFengleiData.class);

							lists.get(order - 1).add(secondFengleiData);
						}
						adpterList.get(order - 1).notifyDataSetChanged();
					} else {
						// A non-zero code empties the list only on page 1 and turns off further
						// loading.
						if (page == 1) {
							lists.get(order - 1).clear();
							adpterList.get(order - 1).notifyDataSetChanged();
						}
						rv.setHasMore(false);
					}
					// Ends the refresh or load-more indicator on both code branches.
					rv.setPullLoadMoreCompleted();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String msg) {
				// 10001 is the server's no-data answer: on page 1 it empties the list, as a non-zero
				// code in onSuc does. The page counter is set back, so the next load-more asks for this
				// page again.
				pageIndexs[order - 1] = page - 1;
				if (code == 10001 && page == 1) {
					lists.get(order - 1).clear();
					adpterList.get(order - 1).notifyDataSetChanged();
				}
				rv.setPullLoadMoreCompleted();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_goods_detail;
	}

	@Override
	public String getTitleStr() {
		return "分类";
	}


	@Override
	public void onRefresh() {
		LogUtils.e(TAG, "onrefrsh");
		// A refresh always restarts this order's list at page 1 and replaces it.
		pageIndexs[order - 1] = 1;
		getData(order, pageIndexs[order - 1], map, false);
	}

	@Override
	public void onLoadMore() {
		LogUtils.e(TAG, "onLoadMore");
		// The counter advances before the request; a failed request sets it back.
		pageIndexs[order - 1]++;
		getData(order, pageIndexs[order - 1], map, true);
	}
}
