/*
 * Contract for a view delegate that builds its layout as a data-binding object from an inflater,
 * container and saved state, then exposes its root view, toolbar and resource ids.
 */
package com.kymjs.themvp.view;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IDelegate {
    void initWidget();

    <D extends ViewDataBinding> D create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    View getRootView();

    int getOptionsMenuId();

    Toolbar getToolbar();

    int getRootLayoutId();
}
