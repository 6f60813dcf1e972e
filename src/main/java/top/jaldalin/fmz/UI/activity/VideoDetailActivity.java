/*
 * Fetches one video's details and its comment pages, and fills the screen from them. init sets up
 * the comment adapter over the shared comments list, then starts the detail request and the first
 * comment request, in no fixed order of completion. The first parsed detail fills the header views
 * and gives the VideoView its source; playback waits for the play button. The page field is shared
 * by refresh and load-more: refresh clears comments and resets page to 1, load-more increments it,
 * and each response appends to comments before the adapter is notified.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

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
import top.jaldalin.fmz.bean.VideoComment;
import top.jaldalin.fmz.bean.VideoDetail;
import top.jaldalin.fmz.utils.DateUtil;

/**
 * Shows one video with its uploader and its comments, 20 a page; which video comes from the
 * "id" and "typeid" intent extras.
 */
public class VideoDetailActivity extends AppActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * 1-based comment page sent with each request; refresh sets it back to 1 and load-more raises
     * it before fetching, so two load-mores after start request page 3.
     */
    private int page = 1;

    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.pullrv)
    PullLoadMoreRecyclerView pullrv;

    @BindView(R.id.ulogo_iv)
    ImageView ulogoIv;

    @BindView(R.id.uname_tv)
    TextView unameTv;
    @BindView(R.id.viewnum_tv)
    TextView viewnumTv;

    @BindView(R.id.pic_iv)
    ImageView picIv;
    @BindView(R.id.play)
    ImageView playbtn;

    /**
     * Read from the "typeid" extra in init, defaulting to 1 when absent.
     */
    private int typeid;
    /**
     * Read from the "id" extra in init, defaulting to 0 when absent; it keys both the detail and
     * the comment requests.
     */
    private int id;

    /**
     * Receives every entry parsed from the detail response, but only the first entry is displayed.
     */
    List<VideoDetail> list = new ArrayList<>();
    private ComRecycleViewAdapter<VideoComment> comRecycleViewAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place and the adapter notified, so it
     * must stay the same list object.
     */
    List<VideoComment> comments=new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public String getTitleStr() {
        return "视频";
    }

    @OnClick({R.id.back,R.id.play})
    public void click(View view){
        switch (view.getId()){
            case R.id.play:
                // Hiding the cover picture and play button uncovers the video surface; start plays
                // the URI given earlier in updateVedioView.
                picIv.setVisibility(View.GONE);
                playbtn.setVisibility(View.GONE);
                videoView.start();
               break;
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    protected void init() {
        Intent intent = getIntent();
        typeid = intent.getIntExtra("typeid", 1);
        id = intent.getIntExtra("id", 0);

        // Each comment row is bound from one VideoComment at the adapter position.
        comRecycleViewAdapter = new ComRecycleViewAdapter<VideoComment>(this, comments, R.layout.commentitem) {
            @Override
            public void convert(MyHolder holder, int position, VideoComment t) {
                holder.setImageByUrl(R.id.user_logo, t.getUserlogo());
                holder.setText(R.id.user_title, t.getUsername());
                holder.setText(R.id.user_content, t.getContent());
                // create_time is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, since 1,600,000,000 × 1000 would overflow an int.
                holder.setText(R.id.user_time, DateUtil.getCommentTime(t.getCreate_time() * 1000L));
                TextView view = holder.getView(R.id.user_huifu);
                // Selected only when liked is exactly 1; any other value clears the state, which
                // matters for recycled rows.
                view.setSelected(t.getLiked() == 1);
            }
        };
           // Layout manager is set before the adapter and the pull/load listener.
           pullrv.setLinearLayout();
        pullrv.setAdapter(comRecycleViewAdapter);
        pullrv.setOnPullLoadMoreListener(this);

        HttpManager.getMyVideoDetail(id, typeid, 1, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // A non-zero code skips parsing, leaving list empty so the header is never
                    // filled.
                    if (code == 0) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            VideoDetail videoDetail = new Gson().fromJson(object.toString(), VideoDetail.class);
                            list.add(videoDetail);
                        }
                    }
                    // Only fills the header when at least one detail was parsed.
                    if (list.size() > 0) {
                        updateVedioView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

        // Runs right after the detail request is queued, without waiting for it.
        getComments();
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the fresh page 1 from being appended after the old items.
        comments.clear();
        page = 1;
        getComments();
    }

    @Override
    public void onLoadMore() {
        page++;
        getComments();
    }

    // Loads one comment page of 20 items; a short page ends the paging.
    private void getComments() {
        HttpManager.getVideoComment(id, page, 20, new MyCallback() {
            @Override
            public void onSuc(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An unparseable body returns here, before updateCommentView, so the pull
                // indicator is not completed.
                if (jsonObject == null) {
                    return;
                }
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    // More pages are offered only for a full page: 20 items gives true, 7 gives
                    // false; a last page of exactly 20 allows one more load that returns none.
                    pullrv.setHasMore(array.length() == 20);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        VideoComment comment = new Gson().fromJson(object.toString(), VideoComment.class);
                        comments.add(comment);
                    }
                }
                // Runs even for a non-zero code, so the pull indicator still ends.
                updateCommentView();
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void updateCommentView() {
        // Ends the refresh or load-more indicator before redrawing the rows.
        pullrv.setPullLoadMoreCompleted();
        comRecycleViewAdapter.notifyDataSetChanged();
    }

    private void updateVedioView() {
        VideoDetail videoDetail = list.get(0);
        if (videoDetail != null) {
            title.setText(videoDetail.getTitle());
            // Only the source is set here; playback starts from the play click, and the prepared
            // listener does nothing.
            videoView.setVideoURI(Uri.parse(videoDetail.getGourl()));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });
            // Cover picture and uploader logo load through Picasso, each showing the loading image
            // until its download arrives.
            Picasso.with(this).load(videoDetail.getPic()).placeholder(R.mipmap.img_loading_s).into(picIv);
            Picasso.with(this).load(videoDetail.getUserlogo()).placeholder(R.mipmap.img_loading_s).into(ulogoIv);
            unameTv.setText(videoDetail.getUsername());
            // The view count is shown after a fixed label prefix.
            viewnumTv.setText("播放量:" + videoDetail.getView_num());
        }
    }
}
