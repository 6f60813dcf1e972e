/*
 * Binds the views of the option pop-up layout to the fields of a
 * GoodsXiangqingActivity.MyViewHolder and sends taps on four of them to its click method. The
 * constructor looks up each view in the source view, and a missing one makes it fail. unbind
 * undoes this work by clearing the fields and listeners, and it can run only once for each
 * binding.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.roundedimageview.RoundedImageView;

import top.jaldalin.fmz.R;

/**
 * Ties one holder to the views found under one source view. The binding stays usable until unbind
 * is called.
 */
public class GoodsXiangqingActivity$MyViewHolder_ViewBinding implements Unbinder {
  private GoodsXiangqingActivity.MyViewHolder target;

  /**
   * The four clickable views are kept here, apart from the holder's fields, so that unbind can
   * still reach them to detach their listeners after the holder's references are nulled.
   */
  private View hideView;

  private View minusView;

  private View addView;

  private View btnSureView;

  @UiThread
  public GoodsXiangqingActivity$MyViewHolder_ViewBinding(final GoodsXiangqingActivity.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.kucun = Utils.findRequiredViewAsType(source, R.id.kucun, "field 'kucun'", TextView.class);
    // A view that also has a click handler is fetched once as a plain view, cast into the holder
    // field and remembered for unbind. It then gets a debounced listener that passes the tapped
    // view to target.click, which switches on the view's id.
    view = Utils.findRequiredView(source, R.id.hide, "field 'hide' and method 'click'");
    target.hide = Utils.castView(view, R.id.hide, "field 'hide'", ImageView.class);
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'click'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", Button.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'click'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.roundIv = Utils.findRequiredViewAsType(source, R.id.round_iv, "field 'roundIv'", RoundedImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTv'", TextView.class);
    target.yixuan = Utils.findRequiredViewAsType(source, R.id.yixuan, "field 'yixuan'", TextView.class);
    target.skuContent = Utils.findRequiredViewAsType(source, R.id.sku_content, "field 'skuContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.BtnSure, "field 'BtnSure' and method 'click'");
    target.BtnSure = Utils.castView(view, R.id.BtnSure, "field 'BtnSure'", Button.class);
    btnSureView = view;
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
    GoodsXiangqingActivity.MyViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind must be called at most once
    // for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kucun = null;
    target.hide = null;
    target.minus = null;
    target.num = null;
    target.add = null;
    target.roundIv = null;
    target.priceTv = null;
    target.yixuan = null;
    target.skuContent = null;
    target.BtnSure = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // anonymous listeners, which refer back to the holder.
    hideView.setOnClickListener(null);
    hideView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    addView.setOnClickListener(null);
    addView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
