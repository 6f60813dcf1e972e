/*
 * Connects GoodsXiangqingActivity's fields to the views of its layout by id, and sends clicks on
 * thirteen of them to the activity's single click method. The constructor looks up each view and
 * casts it to its field's type. For each clickable view it also keeps the found view in a field of
 * this class and sets a debouncing listener on it. unbind first nulls every activity field, then
 * uses the kept views to remove those listeners, so the kept references are what make the listener
 * removal possible once the activity's fields are gone.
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

import com.youth.banner.Banner;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.MyListView;

public class GoodsXiangqingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as released.
   */
  private GoodsXiangqingActivity target;

  /**
   * Kept only so unbind can remove the click listeners, since the matching activity fields are
   * already nulled by then.
   */
  private View couponView;
  private View chooseView;
  private View contactShopView;
  private View dianpuView;
  private View shopView;
  private View collectView;
  private View pinglunLayView;
  private View shopcarView;
  private View buyBtnView;
  private View btnJifenView;
  private View homeView;
  private View kefuView;
  private View tvMoreView;

  /**
   * With no source view given, the views are looked up in the window's decor view.
   */
  @UiThread
  public GoodsXiangqingActivity_ViewBinding(GoodsXiangqingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsXiangqingActivity_ViewBinding(final GoodsXiangqingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View, then cast for the field, stored
    // and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every id bound here.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.maketPrice = Utils.findRequiredViewAsType(source, R.id.maket_price, "field 'maketPrice'", TextView.class);
    target.line_lay = Utils.findRequiredViewAsType(source, R.id.line_lay, "field 'line_lay'", LinearLayout.class);
    // The description names both the field and the method, so a lookup failure reports both uses
    // of the id.
    view = Utils.findRequiredView(source, R.id.coupon, "field 'coupon' and method 'click'");
    target.coupon = Utils.castView(view, R.id.coupon, "field 'coupon'", LinearLayout.class);
    couponView = view;
    // A debouncing listener drops repeat clicks that come before clicks are enabled again, and
    // then passes the clicked view to click, which tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // A plain field, bound without a click listener.
    target.chose = Utils.findRequiredViewAsType(source, R.id.chose, "field 'chose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose, "field 'choose' and method 'click'");
    target.choose = Utils.castView(view, R.id.choose, "field 'choose'", LinearLayout.class);
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contactShop, "field 'contactShop' and method 'click'");
    target.contactShop = Utils.castView(view, R.id.contactShop, "field 'contactShop'", TextView.class);
    contactShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dianpu, "field 'dianpu' and method 'click'");
    target.dianpu = Utils.castView(view, R.id.dianpu, "field 'dianpu'", LinearLayout.class);
    dianpuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The view with id shop is bound to the field shop_tv.
    view = Utils.findRequiredView(source, R.id.shop, "field 'shop_tv' and method 'click'");
    target.shop_tv = Utils.castView(view, R.id.shop, "field 'shop_tv'", TextView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'click'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.pingjia = Utils.findRequiredViewAsType(source, R.id.pingjia, "field 'pingjia'", LinearLayout.class);
    // The list is bound as a MyListView rather than a platform list type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.pinglun_lay, "field 'pinglunLay' and method 'click'");
    target.pinglunLay = Utils.castView(view, R.id.pinglun_lay, "field 'pinglunLay'", LinearLayout.class);
    pinglunLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopcar, "field 'shopcar' and method 'click'");
    target.shopcar = Utils.castView(view, R.id.shopcar, "field 'shopcar'", Button.class);
    shopcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'buyBtn' and method 'click'");
    target.buyBtn = Utils.castView(view, R.id.buy_btn, "field 'buyBtn'", Button.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Buy, cart and points buttons all send their clicks to the same click method.
    view = Utils.findRequiredView(source, R.id.btnJifen, "field 'btnJifen' and method 'click'");
    target.btnJifen = Utils.castView(view, R.id.btnJifen, "field 'btnJifen'", Button.class);
    btnJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound without a listener, unlike coupon above.
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'click'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'click'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", TextView.class);
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'click'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These three are bound as plain Views with no cast and no listener.
    target.goods1 = Utils.findRequiredView(source, R.id.goods1, "field 'goods1'");
    target.goods2 = Utils.findRequiredView(source, R.id.goods2, "field 'goods2'");
    target.goods3 = Utils.findRequiredView(source, R.id.goods3, "field 'goods3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are released, so
    // the check sees an already-unbound state on reentry.
    GoodsXiangqingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are released first; the listener views below are still held by this binding.
    target.mBanner = null;
    target.productTitle = null;
    target.price = null;
    target.maketPrice = null;
    target.line_lay = null;
    target.coupon = null;
    target.chose = null;
    target.choose = null;
    target.locationTv = null;
    target.contactShop = null;
    target.ivShop = null;
    target.title = null;
    target.count = null;
    target.dianpu = null;
    target.shop_tv = null;
    target.content = null;
    target.collect = null;
    target.pingjia = null;
    target.lv = null;
    target.pinglunLay = null;
    target.shopcar = null;
    target.buyBtn = null;
    target.btnJifen = null;
    target.tvCoupon = null;
    target.home = null;
    target.kefu = null;
    target.tvMore = null;
    target.goods1 = null;
    target.goods2 = null;
    target.goods3 = null;

    // Each listener is removed before its reference is dropped. The thirteen views here match the
    // thirteen clickable views bound in the constructor.
    couponView.setOnClickListener(null);
    couponView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
    contactShopView.setOnClickListener(null);
    contactShopView = null;
    dianpuView.setOnClickListener(null);
    dianpuView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    pinglunLayView.setOnClickListener(null);
    pinglunLayView = null;
    shopcarView.setOnClickListener(null);
    shopcarView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    btnJifenView.setOnClickListener(null);
    btnJifenView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
