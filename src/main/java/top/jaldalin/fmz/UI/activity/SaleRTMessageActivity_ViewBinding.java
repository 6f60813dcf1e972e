/*
 * Looks up the six views of SaleRTMessageActivity's layout by id and stores them in the activity's
 * fields, then sets those fields back to null on unbind. The constructor fills the fields, and
 * unbind is meant to follow it once: a second unbind throws.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.SelectableRoundedImageView;

public class SaleRTMessageActivity_ViewBinding implements Unbinder {
  private SaleRTMessageActivity target;

  @UiThread
  public SaleRTMessageActivity_ViewBinding(SaleRTMessageActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleRTMessageActivity_ViewBinding(SaleRTMessageActivity target, View source) {
    this.target = target;

    target.edReason = Utils.findRequiredViewAsType(source, R.id.edReason, "field 'edReason'", EditText.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    // The three preview slots are looked up as SelectableRoundedImageView, so the layout must use
    // that type for these ids or the lookup fails.
    target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.ivImg1, "field 'ivImg1'", SelectableRoundedImageView.class);
    target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.ivImg2, "field 'ivImg2'", SelectableRoundedImageView.class);
    target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.ivImg3, "field 'ivImg3'", SelectableRoundedImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleRTMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a later unbind hits the null check above and throws instead of
    // touching the activity again.
    this.target = null;

    target.edReason = null;
    target.ivImg = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.tvSubmit = null;
  }
}
