/*
 * Connects a SaleDetailActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields, then wires the rlShowSelect row to
 * the activity's click method. unbind reverses this by nulling those fields and detaching the
 * listener, and it may run only once per binding. The clickable row is also kept in a field of its
 * own, so unbind can still reach it after the activity reference has been cleared.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.StepView;

public class SaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which also marks the binding
   * as spent.
   */
  private SaleDetailActivity target;

  /**
   * Holds the clickable row so unbind can remove its listener even after target has been cleared.
   */
  private View rlShowSelectView;

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target) {
    // Binding against the window's decor view searches the whole activity hierarchy, so the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleDetailActivity_ViewBinding(final SaleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is absent or the view has the wrong
    // type, so a field is never silently left null.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", StepView.class);
    target.tvPos1 = Utils.findRequiredViewAsType(source, R.id.tvPos1, "field 'tvPos1'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // A single lookup serves both the field and the click binding; the description string names
    // both so a failure message points at each use.
    view = Utils.findRequiredView(source, R.id.rlShowSelect, "field 'rlShowSelect' and method 'click'");
    target.rlShowSelect = Utils.castView(view, R.id.rlShowSelect, "field 'rlShowSelect'", RelativeLayout.class);
    rlShowSelectView = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a fast
    // double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tvOrderType, "field 'tvOrderType'", TextView.class);
    target.tvOrderShopName = Utils.findRequiredViewAsType(source, R.id.tvOrderShopName, "field 'tvOrderShopName'", TextView.class);
    target.tvOrderShopAddress = Utils.findRequiredViewAsType(source, R.id.tvOrderShopAddress, "field 'tvOrderShopAddress'", TextView.class);
    target.phoneName = Utils.findRequiredViewAsType(source, R.id.phoneName, "field 'phoneName'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", TextView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleDetailActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvStatus = null;
    target.stepView = null;
    target.tvPos1 = null;
    target.tvMessage = null;
    target.rlShowSelect = null;
    target.logo = null;
    target.title = null;
    target.content = null;
    target.tvOrderId = null;
    target.tvCopy = null;
    target.tvOrderTime = null;
    target.tvOrderType = null;
    target.tvOrderShopName = null;
    target.tvOrderShopAddress = null;
    target.phoneName = null;
    target.phoneNum = null;
    target.btnEdit = null;

    // Removing the listener drops the anonymous class's hidden reference to the activity, so the
    // view no longer keeps it reachable.
    rlShowSelectView.setOnClickListener(null);
    rlShowSelectView = null;
  }
}
