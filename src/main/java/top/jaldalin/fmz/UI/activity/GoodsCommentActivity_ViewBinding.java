/*
 * Binds the views of GoodsCommentActivity's layout into the activity's fields. Each view is looked
 * up under a root view and cast to its declared widget type, and the constructor fails if any view
 * is missing. No listeners are attached here, because the activity wires ivImg and ivHide itself
 * in init. unbind nulls the twelve fields and may run only once per binding.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.SelectableRoundedImageView;
import top.jaldalin.fmz.widget.star.StarBar;

public class GoodsCommentActivity_ViewBinding implements Unbinder {
  private GoodsCommentActivity target;

  @UiThread
  public GoodsCommentActivity_ViewBinding(GoodsCommentActivity target) {
    // The decor view is the root, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCommentActivity_ViewBinding(GoodsCommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout without any
    // one of these views fails during binding.
    target.shopIv = Utils.findRequiredViewAsType(source, R.id.shop_iv, "field 'shopIv'", SelectableRoundedImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.ivImg1, "field 'ivImg1'", SelectableRoundedImageView.class);
    target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.ivImg2, "field 'ivImg2'", SelectableRoundedImageView.class);
    target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.ivImg3, "field 'ivImg3'", SelectableRoundedImageView.class);
    target.starBar1 = Utils.findRequiredViewAsType(source, R.id.starBar1, "field 'starBar1'", StarBar.class);
    target.starBar2 = Utils.findRequiredViewAsType(source, R.id.starBar2, "field 'starBar2'", StarBar.class);
    target.starBar3 = Utils.findRequiredViewAsType(source, R.id.starBar3, "field 'starBar3'", StarBar.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.ivHide, "field 'ivHide'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentActivity target = this.target;
    // Rejects a repeated unbind; target is cleared first so that any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopIv = null;
    target.tv = null;
    target.starBar = null;
    target.edit = null;
    target.ivImg = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.starBar1 = null;
    target.starBar2 = null;
    target.starBar3 = null;
    target.ivHide = null;
  }
}
