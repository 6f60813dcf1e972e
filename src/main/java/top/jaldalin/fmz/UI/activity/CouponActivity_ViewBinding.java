/*
 * Connects CouponActivity's two view fields to views in its layout and releases them again. The
 * constructors look up the tab bar by R.id.myTablay and the list by R.id.prv, failing with an
 * exception naming the field if either view is missing or of the wrong type; unbind clears both
 * fields and the stored target.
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

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // With no source view given, lookups start at the window's decor view, covering the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.myTablay = Utils.findRequiredViewAsType(source, R.id.myTablay, "field 'myTablay'", MyTabLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.prv, "field 'rv'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTablay = null;
    target.rv = null;
  }
}
