/*
 * Looks up TagProductActivity's tab bar and pull-to-refresh list by id and assigns them to its
 * fields; unbind nulls both and throws if called twice. The one-argument constructor searches the
 * window's decor view, so the content view must be set before it runs.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.MyTabLayout;

public class TagProductActivity_ViewBinding implements Unbinder {
  private TagProductActivity target;

  @UiThread
  public TagProductActivity_ViewBinding(TagProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagProductActivity_ViewBinding(TagProductActivity target, View source) {
    this.target = target;

    target.myTablay = Utils.findRequiredViewAsType(source, R.id.myTablay, "field 'myTablay'", MyTabLayout.class);
    target.pullrv = Utils.findRequiredViewAsType(source, R.id.pullrv, "field 'pullrv'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTablay = null;
    target.pullrv = null;
  }
}
