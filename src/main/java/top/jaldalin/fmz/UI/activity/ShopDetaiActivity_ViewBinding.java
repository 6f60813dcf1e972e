/*
 * Connects ShopDetaiActivity's annotated fields to views in its layout and routes taps on kefu,
 * collect and actionbar_back to the activity's click method. The constructor looks up each view by
 * id under the source view, so it must run after the content view is set; a missing id or a view
 * of the wrong type makes the lookup throw, with the quoted field description in the message.
 * unbind reverses this: it nulls every bound field and removes the three click listeners, and a
 * second call throws because target is already cleared.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class ShopDetaiActivity_ViewBinding implements Unbinder {
  private ShopDetaiActivity target;

  /**
   * Held only so that unbind can remove the listeners set on these views.
   */
  private View kefuView;
  private View collectView;
  private View actionbarBackView;

  @UiThread
  public ShopDetaiActivity_ViewBinding(ShopDetaiActivity target) {
    // Searches from the window's decor view, which contains the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetaiActivity_ViewBinding(final ShopDetaiActivity target, View source) {
    this.target = target;

    View view;
    target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'shopLogo'", ImageView.class);
    target.shoptile = Utils.findRequiredViewAsType(source, R.id.shoptile, "field 'shoptile'", TextView.class);
    target.yishou = Utils.findRequiredViewAsType(source, R.id.yishou, "field 'yishou'", TextView.class);
    // The raw view is looked up first and cast afterwards, because it is needed both for the typed
    // field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'click'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", TextView.class);
    kefuView = view;
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still pending,
    // so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'click'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tuijian = Utils.findRequiredViewAsType(source, R.id.tuijian, "field 'tuijian'", RecyclerView.class);
    target.moren = Utils.findRequiredViewAsType(source, R.id.moren, "field 'moren'", RadioButton.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", RadioButton.class);
    target.xiaoliang = Utils.findRequiredViewAsType(source, R.id.xiaoliang, "field 'xiaoliang'", RadioButton.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.recyclerV = Utils.findRequiredViewAsType(source, R.id.recyclerV, "field 'recyclerV'", RecyclerView.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack' and method 'click'");
    target.actionbarBack = Utils.castView(view, R.id.actionbar_back, "field 'actionbarBack'", ImageView.class);
    actionbarBackView = view;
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
    ShopDetaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of reaching the
    // null listener views.
    this.target = null;

    target.shopLogo = null;
    target.shoptile = null;
    target.yishou = null;
    target.kefu = null;
    target.collect = null;
    target.tuijian = null;
    target.moren = null;
    target.news = null;
    target.xiaoliang = null;
    target.price = null;
    target.rg = null;
    target.recyclerV = null;
    target.actionbarTitle = null;
    target.actionbarBack = null;

    kefuView.setOnClickListener(null);
    kefuView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    actionbarBackView.setOnClickListener(null);
    actionbarBackView = null;
  }
}
