/*
 * Binds BlackCardActivity's two RecyclerViews and forwards taps on look_detail and become to its
 * click method. Neither button has a field in the activity, so each is found with findRequiredView
 * and held here only so unbind can remove its listener. unbind nulls the two RecyclerView fields,
 * clears both listeners and throws if called a second time.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class BlackCardActivity_ViewBinding implements Unbinder {
  private BlackCardActivity target;

  private View lookDetailView;
  private View becomeView;

  @UiThread
  public BlackCardActivity_ViewBinding(BlackCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackCardActivity_ViewBinding(final BlackCardActivity target, View source) {
    this.target = target;

    View view;
    target.rv_teqian = Utils.findRequiredViewAsType(source, R.id.rv_teqian, "field 'rv_teqian'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.look_detail, "method 'click'");
    lookDetailView = view;
    // The debouncing listener ignores a tap that closely follows another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Same pattern as above: the activity's click method decides by view id what a tap does.
    view = Utils.findRequiredView(source, R.id.become, "method 'click'");
    becomeView = view;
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
    BlackCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above instead of
    // touching the activity.
    this.target = null;

    target.rv_teqian = null;
    target.rv = null;

    lookDetailView.setOnClickListener(null);
    lookDetailView = null;
    becomeView.setOnClickListener(null);
    becomeView = null;
  }
}
