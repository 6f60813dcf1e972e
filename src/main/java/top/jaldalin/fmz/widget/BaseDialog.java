package top.jaldalin.fmz.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹窗基类：show 时带入的 bundle 在视图建立后交给 loadData，单例可反复弹出
 */
public abstract class BaseDialog extends DialogFragment {
    private Bundle bundle;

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
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData(bundle);
    }
}
