/*
 * Connects the shopping-cart fragment's view fields to views in a layout, then disconnects them.
 * The constructor finds each view by id and assigns it to the fragment, failing if one is absent
 * or of the wrong type. After that, unbind may be called once to null those fields.
 */
package top.jaldalin.fmz.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class ShopcarFragment_ViewBinding implements Unbinder {
  private ShopcarFragment target;

  @UiThread
  public ShopcarFragment_ViewBinding(ShopcarFragment target, View source) {
    this.target = target;

    target.emptyLay = Utils.findRequiredViewAsType(source, R.id.emptyLay, "field 'emptyLay'", LinearLayout.class);
    // The rv field is bound to the view whose id is lv, so renaming that layout id means changing
    // this line.
    target.rv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'rv'", RecyclerView.class);
    target.allcheck = Utils.findRequiredViewAsType(source, R.id.allcheck, "field 'allcheck'", CheckBox.class);
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.paylayout = Utils.findRequiredViewAsType(source, R.id.paylayout, "field 'paylayout'", LinearLayout.class);
    target.btnGoBuy = Utils.findRequiredViewAsType(source, R.id.btnGoBuy, "field 'btnGoBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopcarFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the fragment holding no references to these views after unbinding.
    target.emptyLay = null;
    target.rv = null;
    target.allcheck = null;
    target.allmoney = null;
    target.pay = null;
    target.paylayout = null;
    target.btnGoBuy = null;
  }
}
