/*
 * Fills SelectDialogFragment's six view fields from the inflated view and sets them to null on
 * unbind. ButterKnife.bind in initView creates this binding and returns it as the Unbinder, and
 * onDestroyView calls unbind on it.
 */
package top.jaldalin.fmz.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class SelectDialogFragment_ViewBinding implements Unbinder {
  private SelectDialogFragment target;

  @UiThread
  public SelectDialogFragment_ViewBinding(SelectDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field name appears in that error.
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    target.rcvClass = Utils.findRequiredViewAsType(source, R.id.rcvClass, "field 'rcvClass'", RecyclerView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", LinearLayout.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnReset, "field 'btnReset'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btnSure, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialogFragment target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit1 = null;
    target.edit2 = null;
    target.rcvClass = null;
    target.close = null;
    target.btnReset = null;
    target.btnSure = null;
  }
}
