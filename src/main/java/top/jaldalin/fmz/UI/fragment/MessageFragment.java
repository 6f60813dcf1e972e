/*
 * Shows the chat tab: while no user token is set it shows an image and a login button, otherwise
 * it embeds the NIM UI kit's RecentContactsFragment in a container. initView registers a local
 * broadcast receiver for the login-success action, so a login made elsewhere hides the prompt and
 * loads the list without re-creating this fragment. onDestroyView unregisters that receiver. The
 * list callback forwards unread counts to ReminderManager, opens one-to-one or team chats on tap,
 * and takes tip-message digests from the message's remote extension.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.im.reminder.ReminderManager;
import top.jaldalin.fmz.bean.User;

public class MessageFragment extends BaseFragment {

    /**
     * Bound by MessageFragment_ViewBinding; made visible only in the logged-out state.
     */
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.load)
    Button load;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;


    @Override
    protected void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        intentFilter=new IntentFilter();
        intentFilter.addAction("top.jaldalin.fmz.loginsuccess");
        localReceiver=new LocalReceiver();
        // Registered with each view and released with it in onDestroyView.
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);
        // A null or empty token counts as logged out; only this branch makes the prompt visible,
        // and the logged-in branch leaves both views as the layout defines them.
        if(TextUtils.isEmpty(User.token)){
            ivImg.setVisibility(View.VISIBLE);
            load.setVisibility(View.VISIBLE);
            load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(activity,LoginActivity.class));
                }
            });
        }else{
            showRecentContacts();
        }
    }
    private void showRecentContacts() {
        // getFragmentManager returns the manager this fragment belongs to, so the list goes into
        // the recent_contacts_fragment container through that manager.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        RecentContactsFragment fragment = new RecentContactsFragment();
        // Replaces the list, so a login as another user shows only that user's chats.
        fragmentTransaction.replace(R.id.recent_contacts_fragment, fragment);
        // Allows commit after state save.
        fragmentTransaction.commitAllowingStateLoss();
        // commitAllowingStateLoss only schedules the transaction, so the callback is set before
        // the new fragment goes through its lifecycle.
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P and Team sessions open a chat; any other session type is ignored.
                switch (recent.getSessionType()) {
                    case P2P:
                        NimUIKit.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        NimUIKit.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the recent message by its id with the blocking query and uses the
                // "content" entry of its remote extension as the summary; returns null when the
                // message or the extension is missing.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }

        });
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in initView, so each view lifetime holds one registration.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_message;
    }

    /**
     * An inner class, so it can reach the bound views; LocalBroadcastManager delivers to it on the
     * main thread.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The login broadcast hides the prompt and loads the chats in place of any shown.
            ivImg.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
            showRecentContacts();
        }
    }
}
