/*
 * Connects VideoDetailActivity's view fields and its click handler to the laid-out views, and
 * undoes that. The constructor finds each required view by id and stores it in the activity, then
 * gives the play and back views listeners that call target.click. unbind clears those fields,
 * detaches both listeners and drops the target, so a second unbind throws IllegalStateException.
 * The one-argument constructor uses the window's decor view as the root to search.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import top.jaldalin.fmz.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private VideoDetailActivity target;

  /**
   * Kept so unbind can remove the play view's click listener.
   */
  private View view7f0901f9;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View view7f090043;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is of another
    // type, so a layout change shows up at bind time.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pullrv = Utils.findRequiredViewAsType(source, R.id.pullrv, "field 'pullrv'", PullLoadMoreRecyclerView.class);
    target.ulogoIv = Utils.findRequiredViewAsType(source, R.id.ulogo_iv, "field 'ulogoIv'", ImageView.class);
    target.unameTv = Utils.findRequiredViewAsType(source, R.id.uname_tv, "field 'unameTv'", TextView.class);
    target.viewnumTv = Utils.findRequiredViewAsType(source, R.id.viewnum_tv, "field 'viewnumTv'", TextView.class);
    target.picIv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'picIv'", ImageView.class);
    // The play view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.play, "field 'playbtn' and method 'click'");
    target.playbtn = Utils.castView(view, R.id.play, "field 'playbtn'", ImageView.class);
    view7f0901f9 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing the
    // view to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back view only has a click binding, so it is found but not stored in the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    view7f090043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind fails here instead of touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.title = null;
    target.pullrv = null;
    target.ulogoIv = null;
    target.unameTv = null;
    target.viewnumTv = null;
    target.picIv = null;
    target.playbtn = null;

    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f090043.setOnClickListener(null);
    view7f090043 = null;
  }
}
