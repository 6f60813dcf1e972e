/*
 * Connects a RegisterActivity to its views. The constructor looks up eleven views under the given
 * source view, casts each one and stores it in the activity's fields. It also attaches a
 * debouncing click listener to five of those views, and every listener forwards to target.click.
 * The five clickable views are also kept in this object's own fields so that unbind can later
 * clear their listeners. unbind works once per binding: it nulls the activity's view fields and
 * detaches all five listeners.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private RegisterActivity target;

  /**
   * The five clickable views are held here only so that unbind can remove their click listeners.
   */
  private View view7f080066;

  private View view7f080082;

  private View view7f080073;

  private View view7f080072;

  private View view7f080065;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired or castView call throws if the id is missing under source or the view has
    // another type, so a layout mismatch fails here at bind time instead of later as a null field.
    target.acount = Utils.findRequiredViewAsType(source, R.id.acount, "field 'acount'", EditText.class);
    // The view is looked up once and then reused three ways: cast into the activity field, kept
    // for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.dele, "field 'dele' and method 'click'");
    target.dele = Utils.castView(view, R.id.dele, "field 'dele'", ImageView.class);
    view7f080066 = view;
    // The debouncing listener drops a click that follows another too closely, and it passes the
    // tapped View on so the shared click method receives which view was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.textYanzhen = Utils.findRequiredViewAsType(source, R.id.text_yanzhen, "field 'textYanzhen'", EditText.class);
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'click'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", Button.class);
    view7f080082 = view;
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
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show, "field 'show' and method 'click'");
    target.show = Utils.castView(view, R.id.show, "field 'show'", ImageView.class);
    view7f080072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
    // The view with id register is stored in the activity field named sure.
    view = Utils.findRequiredView(source, R.id.register, "field 'sure' and method 'click'");
    target.sure = Utils.castView(view, R.id.register, "field 'sure'", Button.class);
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call finds target already null and throws, so unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.acount = null;
    target.dele = null;
    target.textYanzhen = null;
    target.check = null;
    target.layoutYanzhen = null;
    target.pwd = null;
    target.dele1 = null;
    target.show = null;
    target.layoutPwd = null;
    target.sure = null;
    target.agree = null;

    // Listeners are removed because each anonymous listener captures target; only afterwards are
    // the view references nulled.
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080082.setOnClickListener(null);
    view7f080082 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
