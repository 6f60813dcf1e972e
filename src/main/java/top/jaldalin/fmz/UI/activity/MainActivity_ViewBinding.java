/*
 * Connects MainActivity to its layout. The constructors find the radio group and three buttons by
 * id and store them in the activity's fields. unbind clears those fields again. A second unbind
 * throws, because target is already null by then.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the whole window from its decor view, so the activity's
        // content view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.hgp = Utils.findRequiredViewAsType(source, R.id.hgp, "field 'hgp'", RadioGroup.class);
        target.btnShopcar = Utils.findRequiredViewAsType(source, R.id.btn_shopcar, "field 'btnShopcar'", Button.class);
        target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btnMsg'", Button.class);
        target.btnMy = Utils.findRequiredViewAsType(source, R.id.btn_my, "field 'btnMy'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hgp = null;
        target.btnShopcar = null;
        target.btnMsg = null;
        target.btnMy = null;
    }
}
