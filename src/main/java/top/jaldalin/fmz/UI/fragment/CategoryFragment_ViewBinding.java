/*
 * Fills CategoryFragment's rv, lv and content fields from the fragment's root view and sets all
 * three back to null on unbind. There is only a constructor taking an explicit root, since a
 * fragment has no window of its own to search.
 */
package top.jaldalin.fmz.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

/**
 * Binds CategoryFragment's section grid, category list and content frame; unbind clears them.
 */
public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout or holds a view of another type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The field lv is looked up under the id listV, not lv.
    target.lv = Utils.findRequiredViewAsType(source, R.id.listV, "field 'lv'", ListView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // Bindings are one-shot: a second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.lv = null;
    target.content = null;
  }
}
