/*
 * Builds the home tab. initView wires five entry buttons and a four-column grid of categories,
 * then starts one index request. On success, the response's data object is parsed into IndexData.
 * Its types refill the shared types list in place, and its banners drive the carousel. The same
 * types list backs the grid adapter and is passed as an extra to the 特卖, 推荐 and 领券 screens, so
 * those get whatever had loaded at the moment of the click.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.GlideImageLoader;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.UI.activity.CouponCenterActivity;
import top.jaldalin.fmz.UI.activity.GoodsDetailActivity;
import top.jaldalin.fmz.UI.activity.MaodouActivity;
import top.jaldalin.fmz.UI.activity.MiaoshaActivity;
import top.jaldalin.fmz.UI.activity.TagProductActivity;
import top.jaldalin.fmz.UI.activity.WebActivity;
import top.jaldalin.fmz.bean.IndexData;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 首页：轮播图、特卖/推荐/秒杀/毛豆/领券入口和分类列表
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private Banner banner;
    private IndexData indexData;
    /**
     * Declared as ArrayList, which is Serializable, so putExtra can carry it whole. The adapter
     * keeps this same instance, so it is only ever cleared and refilled, never replaced.
     */
    private ArrayList<IndexData.TypesBean> types = new ArrayList<>();
    private ComRecycleViewAdapter<IndexData.TypesBean> typesAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public String getTitle() {
        return "首页";
    }

    @Override
    protected void initView(View root) {
        banner = root.findViewById(R.id.banner);
        root.findViewById(R.id.tv_temai).setOnClickListener(this);
        root.findViewById(R.id.tv_tuijian).setOnClickListener(this);
        root.findViewById(R.id.tv_miaosha).setOnClickListener(this);
        root.findViewById(R.id.tv_maodou).setOnClickListener(this);
        root.findViewById(R.id.tv_lingquan).setOnClickListener(this);
        RecyclerView rv = root.findViewById(R.id.rv_types);
        // Four categories per row.
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        typesAdapter = new ComRecycleViewAdapter<IndexData.TypesBean>(activity, types, R.layout.scr_home_type) {
            @Override
            public void convert(MyHolder holder, int position, final IndexData.TypesBean item) {
                holder.setText(R.id.tv, item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GoodsDetailActivity.class);
                        // from is 0 on this path, and the same category id is sent as both
                        // parent_id and type_id, together with its title.
                        intent.putExtra("from", 0);
                        intent.putExtra("parent_id", item.getId());
                        intent.putExtra("type_id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(typesAdapter);
        // The request runs once per view creation, so a rebuilt view reloads the index.
        getIndex();
    }

    private void getIndex() {
        HttpManager.getIndex(new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    // Only the data object of the response is handed to Gson.
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    indexData = new Gson().fromJson(data.toString(), IndexData.class);
                    types.clear();
                    // A missing types array leaves the grid empty rather than failing.
                    if (indexData.getTypes() != null) {
                        types.addAll(indexData.getTypes());
                    }
                    typesAdapter.notifyDataSetChanged();
                    updateBanner();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    private void updateBanner() {
        final List<IndexData.BannerBean> banners = indexData.getBanner();
        // With no banners at all, the carousel is hidden.
        if (banners == null || banners.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        // Only picture urls go to the carousel; link urls stay in banners and are looked up by the
        // same position the click reports.
        List<String> pics = new ArrayList<>();
        for (IndexData.BannerBean b : banners) {
            pics.add(b.getPic());
        }
        banner.setImages(pics).setImageLoader(new GlideImageLoader()).start();
        // Slides change every 5000 ms.
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Example: tapping the second slide gives position 1 and opens WebActivity with
                // the url of banners.get(1).
                startActivity(new Intent(activity, WebActivity.class).putExtra("url", banners.get(position).getUrl()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_temai:
                // Tags 1 and 2 open the same TagProductActivity, and both send the current types
                // list, which may still be empty.
                startActivity(new Intent(activity, TagProductActivity.class).putExtra("tag", 1).putExtra("types", types));
                break;
            case R.id.tv_tuijian:
                startActivity(new Intent(activity, TagProductActivity.class).putExtra("tag", 2).putExtra("types", types));
                break;
            case R.id.tv_miaosha:
                startActivity(new Intent(activity, MiaoshaActivity.class));
                break;
            case R.id.tv_maodou:
                startActivity(new Intent(activity, MaodouActivity.class));
                break;
            case R.id.tv_lingquan:
                // Until the index load has filled types, 领券 shows a toast instead of opening the
                // coupon center with no categories.
                if (types.isEmpty()) {
                    ToastUtil.shortTips("暂无分类");
                    return;
                }
                startActivity(new Intent(activity, CouponCenterActivity.class).putExtra("types", types));
                break;
        }
    }
}
