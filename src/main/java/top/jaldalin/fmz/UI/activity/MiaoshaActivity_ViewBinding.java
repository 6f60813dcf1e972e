/*
 * Finds MiaoshaActivity's radio group and pull-to-refresh list by id and stores them in its fields
 * when constructed. unbind clears both fields and throws IllegalStateException if called again,
 * because target is null by then.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import top.jaldalin.fmz.R;

public class MiaoshaActivity_ViewBinding implements Unbinder {
    private MiaoshaActivity target;

    @UiThread
    public MiaoshaActivity_ViewBinding(MiaoshaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MiaoshaActivity_ViewBinding(MiaoshaActivity target, View source) {
        // target is kept so that unbind knows which activity's fields to clear.
        this.target = target;

        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.pullrv = Utils.findRequiredViewAsType(source, R.id.pullrv, "field 'pullrv'", PullLoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MiaoshaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rg = null;
        target.pullrv = null;
    }
}
