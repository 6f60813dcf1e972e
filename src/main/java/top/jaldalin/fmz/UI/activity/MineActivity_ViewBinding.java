/*
 * Wires MineActivity to its layout. The constructor finds the avatar, nickname, sex, phone, modify
 * row and logout button by id and stores them in the activity's fields. It also attaches a
 * debounced click listener that forwards to MineActivity.click on five views. The views that have
 * a listener are kept in this binding so that unbind can detach them. unbind nulls the activity
 * fields, removes each listener, and throws IllegalStateException if called twice.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import top.jaldalin.fmz.R;

public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity target;

    /**
     * Held only so that unbind can remove their click listeners; nickname_lay and sex_lay have no
     * field in the activity at all.
     */
    private View touxiangView;
    private View nicknameLayView;
    private View sexLayView;
    private View modifyLayView;
    private View logoutBtnView;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'click'");
        // castView checks that the found view is an ImageView, the type the field needs, before
        // assigning it.
        target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", ImageView.class);
        touxiangView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap does not run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modify_lay, "field 'modify_lay' and method 'click'");
        target.modify_lay = Utils.castView(view, R.id.modify_lay, "field 'modify_lay'", LinearLayout.class);
        modifyLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logout_btn' and method 'click'");
        target.logout_btn = Utils.castView(view, R.id.logout_btn, "field 'logout_btn'", Button.class);
        logoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // These two rows are only click sources, so the lookup message names the method rather
        // than a field.
        view = Utils.findRequiredView(source, R.id.nickname_lay, "method 'click'");
        nicknameLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_lay, "method 'click'");
        sexLayView = view;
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
        MineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind fail straight away instead of clearing the
        // fields again.
        this.target = null;

        target.touxiang = null;
        target.nickName = null;
        target.sexTv = null;
        target.phoneTv = null;
        target.modify_lay = null;
        target.logout_btn = null;

        // Removing the listeners drops their hold on the activity, which each listener keeps
        // through the captured target.
        touxiangView.setOnClickListener(null);
        touxiangView = null;
        modifyLayView.setOnClickListener(null);
        modifyLayView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;
        nicknameLayView.setOnClickListener(null);
        nicknameLayView = null;
        sexLayView.setOnClickListener(null);
        sexLayView = null;
    }
}
