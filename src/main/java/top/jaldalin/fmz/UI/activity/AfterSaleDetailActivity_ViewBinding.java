/*
 * Binds AfterSaleDetailActivity's views by id and routes clicks on its four controls to its click
 * method. The one-argument constructor searches the window's decor view. The two-argument
 * constructor stores the target and fills each field through Utils lookups that throw when a view
 * is missing or of another type. It also keeps the four clickable views. unbind reverses this by
 * clearing the target's fields and the stored listeners, and it may run only once.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class AfterSaleDetailActivity_ViewBinding implements Unbinder {
  private AfterSaleDetailActivity target;

  /**
   * These four views are held so unbind can detach their listeners after the target's fields are
   * nulled.
   */
  private View jianView;
  private View addView;
  private View tuihuoView;
  private View huanhuoView;

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(final AfterSaleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // findRequiredView then castView is used because this view serves both as a field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.jian, "field 'jian' and method 'click'");
    target.jian = Utils.castView(view, R.id.jian, "field 'jian'", ImageView.class);
    jianView = view;
    // Each of the four listeners funnels into target.click, which chooses what to do by switching
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'click'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuihuo_lay, "field 'tuihuoLay' and method 'click'");
    target.tuihuoLay = Utils.castView(view, R.id.tuihuo_lay, "field 'tuihuoLay'", LinearLayout.class);
    tuihuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huanhuo_lay, "field 'huanhuoLay' and method 'click'");
    target.huanhuoLay = Utils.castView(view, R.id.huanhuo_lay, "field 'huanhuoLay'", LinearLayout.class);
    huanhuoView = view;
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
    AfterSaleDetailActivity target = this.target;
    // A second call fails fast instead of re-clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this instance no longer holds the activity.
    this.target = null;

    target.tvTip = null;
    target.logo = null;
    target.title = null;
    target.content = null;
    target.jian = null;
    target.numTv = null;
    target.add = null;
    target.tuihuoLay = null;
    target.huanhuoLay = null;

    // Removing the listeners releases the anonymous classes that capture target.
    jianView.setOnClickListener(null);
    jianView = null;
    addView.setOnClickListener(null);
    addView = null;
    tuihuoView.setOnClickListener(null);
    tuihuoView = null;
    huanhuoView.setOnClickListener(null);
    huanhuoView = null;
  }
}
