/*
 * Fills the dialog's three view fields from the inflated layout and clears them later. The
 * constructor looks up each id in source, checks the type where one is given, and fails with the
 * quoted field description if a view is missing. unbind nulls the fields and drops the target, so
 * it works once and throws on a second call.
 */
package top.jaldalin.fmz.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class CounpDialogFragment_ViewBinding implements Unbinder {
  private CounpDialogFragment target;

  @UiThread
  public CounpDialogFragment_ViewBinding(CounpDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.view_close = Utils.findRequiredView(source, R.id.view_close, "field 'view_close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CounpDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.recyclerView = null;
    target.view_close = null;
  }
}
