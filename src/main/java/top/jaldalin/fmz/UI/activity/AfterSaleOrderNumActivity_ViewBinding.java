/*
 * Binds the nine views of AfterSaleOrderNumActivity by id and attaches no click handlers; the save
 * button's listener is set in the activity's init. The one-argument constructor looks up views
 * under the window's decor view. Each lookup throws if the id is missing or the view is of another
 * type. unbind clears the same nine fields and throws if called twice.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class AfterSaleOrderNumActivity_ViewBinding implements Unbinder {
  private AfterSaleOrderNumActivity target;

  @UiThread
  public AfterSaleOrderNumActivity_ViewBinding(AfterSaleOrderNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleOrderNumActivity_ViewBinding(AfterSaleOrderNumActivity target, View source) {
    this.target = target;

    target.edExpCompany = Utils.findRequiredViewAsType(source, R.id.edExpCompany, "field 'edExpCompany'", EditText.class);
    target.edExpOrder = Utils.findRequiredViewAsType(source, R.id.edExpOrder, "field 'edExpOrder'", EditText.class);
    target.edExpMoney = Utils.findRequiredViewAsType(source, R.id.edExpMoney, "field 'edExpMoney'", EditText.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // init dereferences btnSave to attach its listener, so this binding has to be done before init
    // runs.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSaleOrderNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is nulled before the fields, so a repeated call is caught by the check
    // above.
    this.target = null;

    target.edExpCompany = null;
    target.edExpOrder = null;
    target.edExpMoney = null;
    target.tvOrderId = null;
    target.tvOrderTime = null;
    target.logo = null;
    target.title = null;
    target.content = null;
    target.btnSave = null;
  }
}
