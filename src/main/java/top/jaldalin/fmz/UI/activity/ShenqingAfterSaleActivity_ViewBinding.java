/*
 * Finds the fifteen views of ShenqingAfterSaleActivity's layout by id and assigns them to the
 * activity's fields, then sets each back to null on unbind. The constructor must run first; unbind
 * can then run once, and a second call throws IllegalStateException.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class ShenqingAfterSaleActivity_ViewBinding implements Unbinder {
  private ShenqingAfterSaleActivity target;

  @UiThread
  public ShenqingAfterSaleActivity_ViewBinding(ShenqingAfterSaleActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenqingAfterSaleActivity_ViewBinding(ShenqingAfterSaleActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or its
    // view has a different type.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvPos1 = Utils.findRequiredViewAsType(source, R.id.tvPos1, "field 'tvPos1'", TextView.class);
    target.tvReson = Utils.findRequiredViewAsType(source, R.id.tvReson, "field 'tvReson'", TextView.class);
    target.rlShowSelect = Utils.findRequiredViewAsType(source, R.id.rlShowSelect, "field 'rlShowSelect'", RelativeLayout.class);
    target.phoneName = Utils.findRequiredViewAsType(source, R.id.phoneName, "field 'phoneName'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.edReason = Utils.findRequiredViewAsType(source, R.id.edReason, "field 'edReason'", EditText.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    // The three photo slots are bound as plain ImageView here, so any ImageView subclass in the
    // layout fits.
    target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.ivImg1, "field 'ivImg1'", ImageView.class);
    target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.ivImg2, "field 'ivImg2'", ImageView.class);
    target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.ivImg3, "field 'ivImg3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenqingAfterSaleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields makes any repeated unbind fail at the null check
    // instead of touching the activity again.
    this.target = null;

    target.tvTip = null;
    target.logo = null;
    target.title = null;
    target.content = null;
    target.tvPos1 = null;
    target.tvReson = null;
    target.rlShowSelect = null;
    target.phoneName = null;
    target.phoneNum = null;
    target.tvSure = null;
    target.edReason = null;
    target.ivImg = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
  }
}
