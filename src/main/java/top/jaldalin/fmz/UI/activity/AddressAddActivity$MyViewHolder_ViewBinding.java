/*
 * Connects the region-picker popup's views to the fields of an AddressAddActivity.MyViewHolder,
 * and sends taps on its close button and its three level tabs to that holder's click method. The
 * constructor looks up each id under the given root view and casts it to the field's type. For the
 * four clickable views it also keeps its own reference so that unbind can detach their listeners
 * later. ButterKnife.bind in MyViewHolder's constructor leads here. unbind may run only once: it
 * clears the holder's fields, removes the four listeners and then drops the holder.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class AddressAddActivity$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private AddressAddActivity.MyViewHolder target;

  /**
   * Kept only so unbind can remove the listener from this view, because the holder's own field is
   * cleared before that happens.
   */
  private View closeClickView;

  private View provinceLayClickView;

  private View cityLayClickView;

  private View regionLayClickView;

  @UiThread
  public AddressAddActivity$MyViewHolder_ViewBinding(AddressAddActivity.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string ends up in the error raised when the id is missing under source, so a
    // layout without this view fails during construction rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'click'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", TextView.class);
    closeClickView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, then forwards the tap to the holder's click, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.provinceTv = Utils.findRequiredViewAsType(source, R.id.province_tv, "field 'provinceTv'", TextView.class);
    // Bound as a plain View, so no cast is made and any view type with this id is accepted.
    target.provinceView = Utils.findRequiredView(source, R.id.province_view, "field 'provinceView'");
    view = Utils.findRequiredView(source, R.id.province_lay, "field 'provinceLay' and method 'click'");
    target.provinceLay = Utils.castView(view, R.id.province_lay, "field 'provinceLay'", LinearLayout.class);
    provinceLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.cityView = Utils.findRequiredView(source, R.id.city_view, "field 'cityView'");
    view = Utils.findRequiredView(source, R.id.city_lay, "field 'cityLay' and method 'click'");
    target.cityLay = Utils.castView(view, R.id.city_lay, "field 'cityLay'", LinearLayout.class);
    cityLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.regionTv = Utils.findRequiredViewAsType(source, R.id.region_tv, "field 'regionTv'", TextView.class);
    target.regionView = Utils.findRequiredView(source, R.id.region_view, "field 'regionView'");
    view = Utils.findRequiredView(source, R.id.region_lay, "field 'regionLay' and method 'click'");
    target.regionLay = Utils.castView(view, R.id.region_lay, "field 'regionLay'", LinearLayout.class);
    regionLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tabLay = Utils.findRequiredViewAsType(source, R.id.tab_lay, "field 'tabLay'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity.MyViewHolder target = this.target;
    // Reading target and clearing it first makes a second call fail immediately, before it can
    // touch the click-view fields that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.provinceTv = null;
    target.provinceView = null;
    target.provinceLay = null;
    target.cityTv = null;
    target.cityView = null;
    target.cityLay = null;
    target.regionTv = null;
    target.regionView = null;
    target.regionLay = null;
    target.tabLay = null;
    target.lv = null;

    // The listeners are removed through the stored references, because the matching holder fields
    // were nulled just above.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    provinceLayClickView.setOnClickListener(null);
    provinceLayClickView = null;
    cityLayClickView.setOnClickListener(null);
    cityLayClickView = null;
    regionLayClickView.setOnClickListener(null);
    regionLayClickView = null;
  }
}
