// Stand-in for the NIM UIKit recent-contacts list: lists the stand-in MsgService's chats of the logged-in account; a tap and the unread total go to the callback.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the list once and synchronously when the view is built; the UIKit fragment loads
        // it asynchronously and keeps updating rows and the unread count as messages arrive.
        final List<RecentContact> items = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        List<String> rows = new ArrayList<>();
        int unread = 0;
        for (RecentContact c : items) {
            // Rows show the raw content, and the callback's digest methods are never called,
            // unlike the UIKit list.
            rows.add(c.getContactId() + "：" + c.getContent() + (c.getUnreadCount() > 0 ? "（" + c.getUnreadCount() + "条未读）" : ""));
            unread += c.getUnreadCount();
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) callback.onItemClick(items.get(position));
            }
        });
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(unread);
        }
        return root;
    }
}
