/*
 * Fills five view fields of the coupon-selection dialog from its inflated layout and clears them
 * again on unbind. Each id is looked up in source, with a type check for all but view_close, and a
 * missing view fails with the quoted field description. unbind clears the target reference before
 * nulling the fields, so a second call throws instead of clearing twice.
 */
package top.jaldalin.fmz.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class CounpSelectDialogFragment_ViewBinding implements Unbinder {
  private CounpSelectDialogFragment target;

  @UiThread
  public CounpSelectDialogFragment_ViewBinding(CounpSelectDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.view_close = Utils.findRequiredView(source, R.id.view_close, "field 'view_close'");
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tvPos, "field 'tvPos'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CounpSelectDialogFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.recyclerView = null;
    target.view_close = null;
    target.tvPos = null;
    target.tvSure = null;
  }
}
