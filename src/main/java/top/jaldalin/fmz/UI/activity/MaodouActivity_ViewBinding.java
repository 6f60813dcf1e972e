/*
 * Finds the pull-to-refresh list by id and stores it in MaodouActivity.prv; unbind sets it back to
 * null and throws IllegalStateException if called a second time.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import top.jaldalin.fmz.R;

public class MaodouActivity_ViewBinding implements Unbinder {
    private MaodouActivity target;

    @UiThread
    public MaodouActivity_ViewBinding(MaodouActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaodouActivity_ViewBinding(MaodouActivity target, View source) {
        this.target = target;

        target.prv = Utils.findRequiredViewAsType(source, R.id.pllrv, "field 'prv'", PullLoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaodouActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prv = null;
    }
}
