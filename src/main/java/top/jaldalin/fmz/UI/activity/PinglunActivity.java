/*
 * Lists a product's reviews page by page, ten per request, with pull-to-refresh and load-more.
 * page is the shared cursor: refresh resets it to 1 and load-more increments it before calling
 * getData. The getData callback clears the list only for page 1, appends the new rows and decides
 * whether more can load. Each row shows the avatar, name, text, time, a read-only star score and
 * up to three review pictures.
 */
package top.jaldalin.fmz.UI.activity;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.Product;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.widget.star.StarBar;

/**
 * 商品全部评价，分页加载（int 参数 "product_id"）
 */
public class PinglunActivity extends AppActivity {
    /**
     * Host of the uploaded pictures: the setting fmz.imghost, by default http://wechat.shop.example.
     */
    private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://wechat.shop.example");
    /**
     * Page size; a reply with fewer rows than this stops further load-more.
     */
    private static final int PAGE_NUM = 10;
    /**
     * There are only three picture slots, so pictures after the third are not shown.
     */
    private static final int[] IMG_IDS = {R.id.ivImg1, R.id.ivImg2, R.id.ivImg3};
    private PullLoadMoreRecyclerView prv;
    private List<Product.CommentListBean> list = new ArrayList<>();
    private ComRecycleViewAdapter<Product.CommentListBean> adapter;
    private int productId;
    private int page = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pinglun;
    }

    @Override
    public String getTitleStr() {
        return "商品评价";
    }

    @Override
    protected void init() {
        productId = getIntent().getIntExtra("product_id", 0);
        prv = findViewById(R.id.prv);
        prv.setLinearLayout();
        adapter = new ComRecycleViewAdapter<Product.CommentListBean>(this, list, R.layout.pinglun_item) {
            @Override
            public void convert(MyHolder holder, int position, Product.CommentListBean item) {
                holder.setImageByUrl(R.id.coment_iv, item.getLogo());
                holder.setText(R.id.name, item.getNickname());
                holder.setText(R.id.tvComDes, item.getContent());
                // Creation time is read as seconds and converted to milliseconds; for example, 60
                // becomes 60000.
                holder.setText(R.id.time, DateUtil.getCommentTime(item.getCreate_time() * 1000L));
                StarBar starBar = holder.getView(R.id.starBar);
                starBar.setEnabledView(false);
                starBar.setStarMark(item.getScore());
                List<String> pictures = item.getPictures();
                // A null picture list counts as zero pictures, which hides the whole picture row.
                int n = pictures == null ? 0 : pictures.size();
                holder.getView(R.id.ping_lay).setVisibility(n == 0 ? View.GONE : View.VISIBLE);
                for (int i = 0; i < IMG_IDS.length; i++) {
                    ImageView iv = holder.getView(IMG_IDS[i]);
                    if (i < n) {
                        iv.setVisibility(View.VISIBLE);
                        // Picture paths are appended directly to IMG_HOST, with no separator
                        // added.
                        Picasso.with(PinglunActivity.this).load(IMG_HOST + pictures.get(i)).placeholder(R.mipmap.img_loading_s).into(iv);
                    } else {
                        // Unused slots are hidden explicitly because rows are recycled and may
                        // still show an earlier review's pictures.
                        iv.setVisibility(View.GONE);
                    }
                }
            }
        };
        prv.setAdapter(adapter);
        prv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HttpManager.getCommentList(productId, page, PAGE_NUM, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    // Only page 1 replaces the list; later pages append, so page 2 adds rows 11 to
                    // 20 after the first ten.
                    if (page == 1) list.clear();
                    int n = data == null ? 0 : data.length();
                    for (int i = 0; i < n; i++) {
                        list.add(new Gson().fromJson(data.optJSONObject(i).toString(), Product.CommentListBean.class));
                    }
                    // A full page of 10 keeps load-more on, so a last page of exactly 10 rows
                    // costs one more request, which returns nothing and then stops it.
                    prv.setHasMore(n >= PAGE_NUM);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block so the refresh or load indicator stops even when
                // parsing fails.
                prv.setPullLoadMoreCompleted();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed first page empties the list; a failed later page keeps the rows already
                // shown.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Any failure turns load-more off until a later successful response sets it again.
                prv.setHasMore(false);
                prv.setPullLoadMoreCompleted();
            }
        });
    }
}
