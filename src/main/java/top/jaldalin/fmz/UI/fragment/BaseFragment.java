/*
 * Base for the tab fragments. Each subclass supplies a layout id and an initView hook.
 * onCreateView inflates the layout, runs ButterKnife binding and then calls initView, so bound
 * fields are set before initView runs. onDestroyView releases the binding again.
 */
package top.jaldalin.fmz.UI.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页签的基类：加载 getLayout()，绑定视图后交给 initView
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    private Unbinder unbinder;

    protected abstract int getLayout();

    protected abstract void initView(View view);

    /**
     * Null unless a subclass overrides it with its tab label.
     */
    public String getTitle() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; subclasses use this field to build
        // their Intents.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
