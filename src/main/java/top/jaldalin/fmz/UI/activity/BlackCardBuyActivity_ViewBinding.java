/*
 * Connects BlackCardBuyActivity to its layout: rv and rg are looked up by id in the source view
 * and cast to their types, and the pay view gets a debouncing listener that forwards taps to
 * click. unbind clears those fields and the listener. A second unbind throws because target is
 * already null.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class BlackCardBuyActivity_ViewBinding implements Unbinder {
  private BlackCardBuyActivity target;

  private View payView;

  @UiThread
  public BlackCardBuyActivity_ViewBinding(BlackCardBuyActivity target) {
    // Binding from the activity alone searches its whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackCardBuyActivity_ViewBinding(final BlackCardBuyActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.pay, "method 'click'");
    payView = view;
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
    BlackCardBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rg = null;

    payView.setOnClickListener(null);
    payView = null;
  }
}
