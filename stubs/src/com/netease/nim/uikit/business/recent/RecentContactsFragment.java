// Stand-in for the NIM UIKit recent-contacts list (not the chat service): an empty fragment that keeps its callback.
package com.netease.nim.uikit.business.recent;

import android.support.v4.app.Fragment;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
