/*
 * Binds the views of a ForgetActivity: each required view is looked up under a root view, cast to
 * its widget type and stored in the activity's fields. Clicks on five of those views (dele, check,
 * dele1, show and sure) are routed to the single method target.click through debouncing listeners.
 * Those five views are also kept here so that unbind can detach their listeners. unbind nulls
 * every bound field and may run only once per binding.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other four ClickView fields serve the
   * same purpose for their views.
   */
  private View deleClickView;

  private View checkClickView;

  private View dele1ClickView;

  private View showClickView;

  private View sureClickView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type; the quoted text names the field in that error.
    target.acount = Utils.findRequiredViewAsType(source, R.id.acount, "field 'acount'", EditText.class);
    // The view is fetched once and used both for the field and for the listener, so the same
    // instance is stored in deleClickView.
    view = Utils.findRequiredView(source, R.id.dele, "field 'dele' and method 'click'");
    target.dele = Utils.castView(view, R.id.dele, "field 'dele'", ImageView.class);
    deleClickView = view;
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a rapid double tap reaches target.click once; every clickable view passes itself as p0 so
    // click can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.textYanzhen = Utils.findRequiredViewAsType(source, R.id.text_yanzhen, "field 'textYanzhen'", EditText.class);
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'click'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", Button.class);
    checkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutYanzhen = Utils.findRequiredViewAsType(source, R.id.layout_yanzhen, "field 'layoutYanzhen'", LinearLayout.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dele1, "field 'dele1' and method 'click'");
    target.dele1 = Utils.castView(view, R.id.dele1, "field 'dele1'", ImageView.class);
    dele1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show, "field 'show' and method 'click'");
    target.show = Utils.castView(view, R.id.show, "field 'show'", ImageView.class);
    showClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The view with id register fills the field named sure, and the error text refers to sure.
    view = Utils.findRequiredView(source, R.id.register, "field 'sure' and method 'click'");
    target.sure = Utils.castView(view, R.id.register, "field 'sure'", Button.class);
    sureClickView = view;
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
    ForgetActivity target = this.target;
    // A second unbind, or one after clearing, fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.acount = null;
    target.dele = null;
    target.textYanzhen = null;
    target.check = null;
    target.layoutYanzhen = null;
    target.pwd = null;
    target.dele1 = null;
    target.show = null;
    target.sure = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view reference is cleared.
    deleClickView.setOnClickListener(null);
    deleClickView = null;
    checkClickView.setOnClickListener(null);
    checkClickView = null;
    dele1ClickView.setOnClickListener(null);
    dele1ClickView = null;
    showClickView.setOnClickListener(null);
    showClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
  }
}
