/*
 * Connects AddressAddActivity's input fields, delete icons and region label to the activity's
 * fields, and sends taps on the three delete icons, the save button and the region-choice row to
 * the activity's click method. The constructor does every lookup and every listener setup in one
 * pass and keeps references to the five clickable views. unbind reverses this and may run only
 * once.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  private View dele1ClickView;

  private View dele2ClickView;

  private View dele3ClickView;

  private View saveClickView;

  private View choseLayClickView;

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of a different type fails here during construction, naming the field
    // in the error.
    target.peopleEv = Utils.findRequiredViewAsType(source, R.id.people_ev, "field 'peopleEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dele1, "field 'dele1' and method 'click'");
    target.dele1 = Utils.castView(view, R.id.dele1, "field 'dele1'", ImageView.class);
    dele1ClickView = view;
    // Taps are debounced and then reach the activity's click, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.phoneEv = Utils.findRequiredViewAsType(source, R.id.phone_ev, "field 'phoneEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dele2, "field 'dele2' and method 'click'");
    target.dele2 = Utils.castView(view, R.id.dele2, "field 'dele2'", ImageView.class);
    dele2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.choseTv = Utils.findRequiredViewAsType(source, R.id.chose_tv, "field 'choseTv'", TextView.class);
    target.choseIv = Utils.findRequiredViewAsType(source, R.id.chose_iv, "field 'choseIv'", ImageView.class);
    target.addressEv = Utils.findRequiredViewAsType(source, R.id.address_ev, "field 'addressEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dele3, "field 'dele3' and method 'click'");
    target.dele3 = Utils.castView(view, R.id.dele3, "field 'dele3'", ImageView.class);
    dele3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // save and chose_lay have no field on the activity, so they are looked up only to attach a
    // listener and are kept only for unbind.
    view = Utils.findRequiredView(source, R.id.save, "method 'click'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chose_lay, "method 'click'");
    choseLayClickView = view;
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
    AddressAddActivity target = this.target;
    // Reading target and clearing it first makes a second call fail at once, before it can touch
    // the click views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleEv = null;
    target.dele1 = null;
    target.phoneEv = null;
    target.dele2 = null;
    target.choseTv = null;
    target.choseIv = null;
    target.addressEv = null;
    target.dele3 = null;

    // The listeners are removed through the references stored here, because the activity's
    // matching fields were nulled just above.
    dele1ClickView.setOnClickListener(null);
    dele1ClickView = null;
    dele2ClickView.setOnClickListener(null);
    dele2ClickView = null;
    dele3ClickView.setOnClickListener(null);
    dele3ClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    choseLayClickView.setOnClickListener(null);
    choseLayClickView = null;
  }
}
