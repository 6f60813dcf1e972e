/*
 * Tests the "my videos" list and the video detail screen against the stub server. Each test first
 * fetches or creates the data it expects: through HttpManager calls wrapped by CouponPointsTest
 * helpers, or through direct synchronous xUtils posts that carry the token headers. It then opens
 * the activity and waits until the shown texts match that data. Because the base class logs out
 * before every test, any post that needs the token headers must come after login().
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.jaldalin.fmz.CouponPointsTest.data;
import static top.jaldalin.fmz.CouponPointsTest.fromMain;
import static top.jaldalin.fmz.CouponPointsTest.login;
import static top.jaldalin.fmz.CouponPointsTest.row;
import static top.jaldalin.fmz.CouponPointsTest.selectTab;
import static top.jaldalin.fmz.CouponPointsTest.shown;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.MyVideoActivity;
import top.jaldalin.fmz.UI.activity.VideoDetailActivity;
import top.jaldalin.fmz.bean.User;

/** My videos (published and favourite tabs) and the video detail with its comments. */
public class VideoTest extends TestBase {

    @Test
    public void myVideosListEachTabAndOpenTheDetail() throws Throwable {
        // Must come first: the upload headers below read User.token and User.userId, which the
        // per-test reset cleared.
        login();
        File f = File.createTempFile("clip", ".mp4", RuntimeEnvironment.application.getCacheDir());
        // Three bytes are enough to give the multipart request a file part.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        RequestParams p = new RequestParams(HttpManager.UPLOAD_VIDEO);
        p.setMultipart(true);
        p.setHeader("fmz-token", User.token);
        p.setHeader("fmz-userid", "" + User.userId);
        p.addBodyParameter("typeid", "3");
        p.addBodyParameter("title", "我的开箱");
        p.addBodyParameter("file", f);
        // postSync blocks until the server answers, so the new video's id, read from data.id, is
        // known before any screen opens.
        int mine = new JSONObject(x.http().postSync(p, String.class)).getJSONObject("data").getInt("id");
        // Runs likeThis for video 2 before the screen loads; the second tab is expected to list a
        // row that opens id 2.
        data(c -> HttpManager.likeThis(2, 3, c));

        MyVideoActivity a = fromMain(4, R.id.my_video);
        waitFor(() -> shown(a).contains("我的开箱"));
        // The first tab must hold only this user's upload, not the other video.
        assertFalse(shown(a).contains("坚果礼盒开箱"));
        ImageView pic = row(a, R.id.pullrv, "我的开箱").findViewById(R.id.pic_iv);
        // Counts as loaded once the drawable's intrinsic width differs from the img_loading
        // placeholder's.
        waitFor(() -> loaded(pic, R.mipmap.img_loading));
        row(a, R.id.pullrv, "我的开箱").performClick();
        Intent open = nextStarted(a);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine, open.getIntExtra("id", 0));
        // typeid 3 matches the "typeid" field sent with the upload.
        assertEquals(3, open.getIntExtra("typeid", 0));

        selectTab(a, R.id.tab_lay, 1);
        // Both conditions are needed: the new tab's row must appear and the first tab's row must
        // be gone, or the click below could hit a stale list.
        waitFor(() -> shown(a).contains("坚果礼盒开箱") && !shown(a).contains("我的开箱"));
        row(a, R.id.pullrv, "坚果礼盒开箱").performClick();
        open = nextStarted(a);
        assertEquals(2, open.getIntExtra("id", 0));
        assertEquals(2, open.getIntExtra("typeid", 0));
    }

    /**
     * CouponPointsTest.call gives the answer body as element 0; this parses it and returns its
     * "data" array.
     */
    static JSONArray list(java.util.function.Consumer<top.jaldalin.fmz.Manager.MyCallback> request) throws Exception {
        return new JSONObject(CouponPointsTest.call(request)[0]).getJSONArray("data");
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void detailShowsTheVideoAndItsCommentsWithTheirDates() throws Exception {
        JSONArray comments = list(c -> HttpManager.getVideoComment(1, 1, 20, c));
        JSONObject v = list(c -> HttpManager.getMyVideoDetail(1, 1, 1, c)).getJSONObject(0);
        // Waiting for the last comment's text means the whole list has been bound.
        String last = comments.getJSONObject(comments.length() - 1).getString("content");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("id", 1).putExtra("typeid", 1)).setup().get();
        waitFor(() -> shown(a).contains("春季T恤穿搭") && shown(a).contains(last));
        waitFor(() -> loaded(a.findViewById(R.id.pic_iv), R.mipmap.img_loading_s));
        // The screen is expected to show view_num plus one, since that count was fetched before
        // this screen's own load.
        assertTrue(shown(a).contains(v.getString("username") + "\n播放量:" + (v.getInt("view_num") + 1)));
        assertEquals(v.getString("gourl"), Shadows.shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoURIString());
        for (int i = 0; i < comments.length(); i++) {
            JSONObject c = comments.getJSONObject(i);
            // create_time is in seconds; times 1000 gives Date its milliseconds, e.g. 1500000000
            // becomes 1500000000000.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(c.getLong("create_time") * 1000));
            assertTrue(texts(row(a, R.id.pullrv, c.getString("content"))).contains(day));
        }
        showsWord(a.findViewById(R.id.play), "播放");
        click(a.findViewById(R.id.play));
        assertEquals(View.GONE, a.findViewById(R.id.play).getVisibility());
        // The tap must hide the play control and put the VideoView in its started state.
        assertEquals(ShadowVideoView.START, Shadows.shadowOf((VideoView) a.findViewById(R.id.video_view)).getCurrentVideoState());
    }

    @Test
    public void detailPagesThroughTheCommentsTwentyAtATime() throws Throwable {
        login();
        int before = list(c -> HttpManager.getVideoComment(3, 1, 20, c)).length();
        // Twenty-one new comments exceed one 20-item page, so a second page is needed.
        for (int i = 0; i < 21; i++) {
            RequestParams p = new RequestParams(HttpManager.VIDEO_COMMENT_PUBLISH);
            p.setAsJsonContent(true);
            p.setHeader("fmz-token", User.token);
            p.setHeader("fmz-userid", "" + User.userId);
            p.setBodyContent("{\"id\":3,\"content\":\"评论" + i + "\"}");
            x.http().postSync(p, String.class);
        }
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("id", 3).putExtra("typeid", 1)).setup().get();
        RecyclerView rv = ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullrv)).getRecyclerView();
        // The first load holds exactly one page of 20.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        waitFor(() -> {
            // Each turn scrolls 3000 px down to trigger the next page, then repeats until the
            // count reaches the old total plus the 21 added.
            rv.scrollBy(0, 3000);
            return rv.getAdapter().getItemCount() == before + 21;
        });
        // The first comment posted must be among the rows laid out once scrolling reaches the end.
        assertTrue(texts(rv).contains("评论0"));
    }
}
