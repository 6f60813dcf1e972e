/*
 * Connects a SaleMessageListActivity to its layout. The constructor looks up each required view by
 * id, casts it and assigns it to the matching activity field, and unbind sets those fields back to
 * null. No listeners are wired here; the activity attaches its own.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class SaleMessageListActivity_ViewBinding implements Unbinder {
  private SaleMessageListActivity target;

  @UiThread
  public SaleMessageListActivity_ViewBinding(SaleMessageListActivity target) {
    // Binding against the decor view searches the whole window, so the content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleMessageListActivity_ViewBinding(SaleMessageListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.edReason = Utils.findRequiredViewAsType(source, R.id.edReason, "field 'edReason'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", TextView.class);
    target.tvdes = Utils.findRequiredViewAsType(source, R.id.tvdes, "field 'tvdes'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTime1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleMessageListActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edReason = null;
    target.tvTime = null;
    target.recyclerView = null;
    target.tvDes = null;
    target.icon = null;
    target.tvdes = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.tvTime1 = null;
  }
}
