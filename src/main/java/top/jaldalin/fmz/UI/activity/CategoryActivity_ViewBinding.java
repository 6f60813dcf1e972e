/*
 * Binds CategoryActivity to its layout by looking views up by id in the given source view. Each of
 * the four tab views is stored twice: once cast into the activity's field and once kept here. The
 * copy is needed because unbind removes their click listeners after the fields have been nulled.
 * Every tab tap goes through a debouncing listener to the single click method, while recyclerView
 * and line are bound as fields only. A missing view makes the lookup throw with the field or
 * method named in the message, and a second unbind throws as well.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View tvPeopleView;

  private View tvSaleView;

  private View tvCategoryView;

  private View tvSelectView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvPeople, "field 'tvPeople' and method 'click'");
    // castView checks that the found view is a TextView, so a different widget under tvPeople
    // fails here at bind time rather than at first use.
    target.tvPeople = Utils.castView(view, R.id.tvPeople, "field 'tvPeople'", TextView.class);
    tvPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSale, "field 'tvSale' and method 'click'");
    target.tvSale = Utils.castView(view, R.id.tvSale, "field 'tvSale'", TextView.class);
    tvSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory' and method 'click'");
    target.tvCategory = Utils.castView(view, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'click'");
    target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeople = null;
    target.tvSale = null;
    target.tvCategory = null;
    target.tvSelect = null;
    target.recyclerView = null;
    target.line = null;

    // Listeners are removed through the stored views because the target fields were already set to
    // null above.
    tvPeopleView.setOnClickListener(null);
    tvPeopleView = null;
    tvSaleView.setOnClickListener(null);
    tvSaleView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
  }
}
