/*
 * Subclasses supply a layout id, view setup and data loading. show stores the bundle; the
 * framework then calls onCreateView, which keeps the root's layout params, and onViewCreated runs
 * initView before loadData. Last, onStart sizes the window from those params.
 */
package top.jaldalin.fmz.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 弹窗基类：show 时带入的 bundle 在视图建立后交给 loadData，单例可反复弹出；
 * 窗口取布局根视图声明的大小（如筛选框：暗条加面板，铺满全屏）
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Kept in a field rather than in fragment arguments, so each show replaces it; an instance the
     * system recreates, or one shown through the inherited show(manager, tag), sees null or an
     * older bundle.
     */
    private Bundle bundle;
    private ViewGroup.LayoutParams rootParams;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void loadData(Bundle bundle);

    public void show(FragmentActivity activity, Bundle bundle, String tag) {
        this.bundle = bundle;
        show(activity.getSupportFragmentManager(), tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against a parent so that the root keeps its declared width and height.
        View view = inflater.inflate(getLayoutId(), new FrameLayout(inflater.getContext()), false);
        rootParams = view.getLayoutParams();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets only the layout's own background show, without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // rootParams was set in onCreateView, which runs before onStart; pixel sizes, MATCH_PARENT
        // and WRAP_CONTENT are all accepted here.
        getDialog().getWindow().setLayout(rootParams.width, rootParams.height);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData(bundle);
    }
}
