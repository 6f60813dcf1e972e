/*
 * Binds MyVideoActivity's tabLay and pullrv fields to views looked up by id, by default under the
 * window's decor view, and nulls them on unbind. Butter Knife's findRequiredViewAsType fails at
 * bind time when a view is absent or of the wrong type.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import top.jaldalin.fmz.R;

public class MyVideoActivity_ViewBinding implements Unbinder {
    private MyVideoActivity target;

    @UiThread
    public MyVideoActivity_ViewBinding(MyVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyVideoActivity_ViewBinding(MyVideoActivity target, View source) {
        this.target = target;

        target.tabLay = Utils.findRequiredViewAsType(source, R.id.tab_lay, "field 'tabLay'", TabLayout.class);
        target.pullrv = Utils.findRequiredViewAsType(source, R.id.pullrv, "field 'pullrv'", PullLoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyVideoActivity target = this.target;
        // Because target is nulled before the fields are cleared, a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLay = null;
        target.pullrv = null;
    }
}
