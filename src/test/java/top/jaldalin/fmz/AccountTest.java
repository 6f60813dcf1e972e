/*
 * Robolectric tests that drive the account screens as a user would, then check the results on
 * screen, on the test server, in the shared preferences, in the static User fields and in the chat
 * SDK's state. The helpers build each activity, type into fields, click, and then wait for a toast
 * or for the screen to finish, since server replies arrive asynchronously. Each test registers
 * users with random phone numbers so accounts do not collide on the server.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.ForgetActivity;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.UI.activity.MineActivity;
import top.jaldalin.fmz.UI.activity.RegisterActivity;
import top.jaldalin.fmz.UI.im.reminder.ReminderManager;
import top.jaldalin.fmz.bean.User;

/** Account jobs: register, log in, reset the password, the profile, log out, the messages tab. */
public class AccountTest extends TestBase {
    /**
     * Password used for registration and for the logins that follow it.
     */
    private static final String PWD = "secret1";


    /**
     * Runs the main looper's pending tasks so that posted UI changes are applied before the next
     * assertion.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }


    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Checks that the intent names class c before building the activity, so a wrong navigation
     * fails at this assertion rather than later.
     */
    private static <T extends Activity> T open(Class<T> c, Intent in) {
        assertEquals(c.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(c, in).setup().get();
    }


    private static String newPhone() {
        // The result is always 11 digits starting with 13: the random part ranges from 100000000
        // to 999999998, so nextInt returning 0 gives 13100000000.
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    /** A new user, registered through the server's URLs. */
    private static String user() {
        String phone = newPhone();
        // The code must be sent first, because register reads it back from the server by phone
        // number.
        answer(c -> HttpManager.sendMessage(phone, c));
        answer(c -> HttpManager.register(phone, server.smsCode(phone), PWD, c));
        return phone;
    }

    /** Logs in through LoginActivity and waits for its toast. */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.acount, phone);
        type(a, R.id.pwd, pwd);
        // The count is taken before the click, so the wait needs a new toast and is not satisfied
        // by one left over from earlier.
        int toasts = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.login));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return a;
    }

    private static MineActivity mine() {
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        // An empty phone label means the profile has not loaded yet.
        waitFor(() -> text(m, R.id.phone_tv).length() > 0);
        return m;
    }

    /**
     * Searches depth-first and returns the first ListView in child order, or null when the tree
     * has none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void sendCode(Activity a, String phone) {
        type(a, R.id.acount, phone);
        click(a.findViewById(R.id.check));
        // Waits for both the server-side code and the countdown text ending in 秒. The button must
        // stay disabled while the countdown runs.
        waitFor(() -> server.smsCode(phone) != null && text(a, R.id.check).endsWith("秒"));
        assertFalse(a.findViewById(R.id.check).isEnabled());
        type(a, R.id.text_yanzhen, server.smsCode(phone));
    }

    @Test
    public void messagesTabLeadsToLoginAndRegisterThenLoginStoresTheSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(3);
        idle();
        // On the messages tab, the load view is visible while nobody is logged in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.load).getVisibility());
        click(main.findViewById(R.id.load));
        LoginActivity login = open(LoginActivity.class, nextStarted(main));
        click(login.findViewById(R.id.tv_forget));
        // Only the intent target is checked here; the forget-password screen is not opened.
        assertEquals(ForgetActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = open(RegisterActivity.class, nextStarted(login));

        String phone = newPhone();
        type(reg, R.id.acount, "139");
        click(reg.findViewById(R.id.dele));
        assertEquals("", text(reg, R.id.acount));
        sendCode(reg, phone);
        EditText pwd = reg.findViewById(R.id.pwd);
        pwd.setText("wrong");
        click(reg.findViewById(R.id.dele1));
        assertEquals("", pwd.getText().toString());
        pwd.setText(PWD);
        click(reg.findViewById(R.id.show));
        // The first tap on show removes the password mask, and a second tap puts it back.
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg.findViewById(R.id.show));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg.findViewById(R.id.register));
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());

        type(login, R.id.acount, phone);
        type(login, R.id.pwd, "secret2");
        click(login.findViewById(R.id.login));
        // A wrong password must leave the login screen open and store no token.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(User.token);
        type(login, R.id.pwd, PWD);
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);

        // A successful login stores the session both in User and in the preferences, under the
        // keys checked below.
        assertTrue(User.token.length() > 0 && User.userId > 0);
        assertEquals(User.token, App.app.getmSp().get("token", ""));
        assertEquals(User.userId, App.app.getmSp().get("userId", 0));
        assertEquals(phone, App.app.getmSp().get("phone", ""));
        assertEquals(PWD, App.app.getmSp().get("pwd", ""));
        // The default nickname uses the last four digits: phone 13100001234 gives 用户1234.
        assertEquals("用户" + phone.substring(7), App.app.getmSp().get("nickname", ""));
        // The chat SDK's status must reach 6, and its account must be u followed by the user id,
        // for example u42 for user 42.
        assertEquals(6, NIMClient.getStatus().getValue());
        assertEquals("u" + User.userId, AuthService.account);
        idle();
        // After idling, the same main screen shows the login without being rebuilt.
        assertEquals(View.GONE, main.findViewById(R.id.load).getVisibility());
        assertTrue(texts(main.getWindow().getDecorView()).contains("暂无会话"));
    }

    @Test
    public void registerRefusesMissingOrWrongPhoneAndCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg.findViewById(R.id.check));
        assertEquals("请输入手机号", toast());
        // A 10-digit number is refused, and no code is sent for it.
        type(reg, R.id.acount, "1391234567");
        click(reg.findViewById(R.id.check));
        assertEquals("请输入正确的手机号", toast());
        assertTrue(reg.findViewById(R.id.check).isEnabled());
        assertNull(server.smsCode("1391234567"));
        String phone = newPhone();
        type(reg, R.id.acount, phone);
        type(reg, R.id.pwd, PWD);
        click(reg.findViewById(R.id.register));
        assertEquals("请输入验证码", toast());
        type(reg, R.id.text_yanzhen, "123456");
        click(reg.findViewById(R.id.register));
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        // The failed registration created no account, so logging in with the same phone still
        // fails.
        assertEquals("fail 1 手机号或密码错误", answer(c -> HttpManager.login(phone, PWD, c)));
    }

    @Test
    public void passwordChangedFromProfileRefusesTheOldOne() {
        String phone = user();
        assertTrue(login(phone, PWD).isFinishing());
        MineActivity mine = mine();
        // The password change is reached from the profile and reuses ForgetActivity with its code
        // flow.
        click(mine.findViewById(R.id.modify_lay));
        ForgetActivity forget = open(ForgetActivity.class, nextStarted(mine));
        sendCode(forget, phone);
        type(forget, R.id.pwd, "newpass1");
        click(forget.findViewById(R.id.register));
        waitFor(forget::isFinishing);
        assertEquals("修改成功", toast());
        // login waits for the refusal toast, so the screen must still be open afterwards.
        LoginActivity old = login(phone, PWD);
        assertEquals("手机号或密码错误", toast());
        assertFalse(old.isFinishing());
        assertTrue(login(phone, "newpass1").isFinishing());
    }

    @Test
    public void profileFromMyTabSavesAvatarNicknameAndSexOnlyOnConfirm() throws Exception {
        String phone = user();
        login(phone, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(4);
        idle();
        click(main.findViewById(R.id.my_info));
        MineActivity mine = open(MineActivity.class, nextStarted(main));
        waitFor(() -> phone.equals(text(mine, R.id.phone_tv)));
        assertEquals("用户" + phone.substring(7), text(mine, R.id.nick_name));
        assertEquals("男", text(mine, R.id.sex_tv));
        // Editing the nickname only changes the label. Leaving with back discards the edit, as m2
        // shows.
        click(mine.findViewById(R.id.nickname_lay));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.widget_dialog_edit)).setText("小明");
        click(d.findViewById(R.id.widget_dialog_yes));
        assertEquals("小明", text(mine, R.id.nick_name));
        showsWord(mine.findViewById(R.id.actionbar_back), "返回");
        click(mine.findViewById(R.id.actionbar_back));
        assertTrue(mine.isFinishing());

        MineActivity m2 = mine();
        assertEquals("用户" + phone.substring(7), text(m2, R.id.nick_name));
        // The latest toast is not the save message, so leaving by back did not save.
        assertFalse("修改成功".equals(toast()));
        // An 8×8 PNG in the public Pictures folder gives the image picker a file to list.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pics, "face.png"))) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(m2.findViewById(R.id.touxiang));
        Intent pick = nextStarted(m2);
        PickImageActivity picker = open(PickImageActivity.class, pick);
        list(picker.getWindow().getDecorView()).performItemClick(null, 0, 0);
        // The picker's result code and intent are handed to m2 by hand, as its onActivityResult
        // would receive them.
        Shadows.shadowOf(m2).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // MineActivity's private id field is read by reflection. The wait lasts until it is
        // positive, and the same value later appears in the stored avatar path.
        Field id = MineActivity.class.getDeclaredField("id");
        id.setAccessible(true);
        waitFor(() -> {
            try {
                return id.getInt(m2) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> loaded(m2.findViewById(R.id.touxiang), R.mipmap.img_loading_s));
        click(m2.findViewById(R.id.nickname_lay));
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.widget_dialog_edit)).setText("小明");
        click(d.findViewById(R.id.widget_dialog_yes));
        click(m2.findViewById(R.id.sex_lay));
        // Item 1 of the sex dialog is 女, as the next assertion confirms.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(m2, R.id.sex_tv));
        // Only the confirm button saves the avatar, nickname and sex together. The activity then
        // finishes with RESULT_OK.
        click(m2.findViewById(R.id.right));
        waitFor(m2::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(m2).getResultCode());

        MineActivity m3 = mine();
        assertEquals("小明", text(m3, R.id.nick_name));
        assertEquals("女", text(m3, R.id.sex_tv));
        // The server's profile holds the avatar under /upload/head/ with the id read above, for
        // example /upload/head/7. for id 7.
        assertTrue(answer(HttpManager::GetUserinfo).contains("/upload/head/" + id.getInt(m2) + "."));
    }

    @Test
    public void logoutClearsTheSessionAndTokenRequestsThenFail() {
        login(user(), PWD);
        MineActivity mine = mine();
        click(mine.findViewById(R.id.logout_btn));
        open(LoginActivity.class, nextStarted(mine));
        assertTrue(mine.isFinishing());
        // The defaults x and 1 differ from the expected values, so any key that reads back its
        // default fails the check.
        for (String key : new String[]{"phone", "token", "pwd", "openId", "nickname", "logo"}) {
            assertEquals(key, "", App.app.getmSp().get(key, "x"));
        }
        assertEquals(0, App.app.getmSp().get("userId", 1));
        assertNull(User.token);
        assertEquals(0, User.userId);
        assertEquals(1, NIMClient.getStatus().getValue());
        assertNull(AuthService.account);
        // After logout the server refuses token requests with 401.
        assertEquals("fail 401 请先登录", answer(HttpManager::GetUserinfo));
    }

    @Test
    public void storedLoginSurvivesRestartAndMessagesTabListsChats() {
        login(user(), PWD);
        String me = "u" + User.userId, token = User.token;
        MsgService msg = NIMClient.getService(MsgService.class);
        // Two chats belong to this user and one belongs to u0, which must not be listed.
        msg.deliver(me, "shop1", SessionTypeEnum.P2P, "您好");
        msg.deliver(me, "shop1", SessionTypeEnum.P2P, "在吗");
        msg.deliver(me, "t9", SessionTypeEnum.Team, "团购开始");
        msg.deliver("u0", "shop2", SessionTypeEnum.P2P, "别人的");
        // Clearing User and running App.onCreate again acts as a restart, and the token must come
        // back from storage.
        User.token = null;
        User.userId = 0;
        App.app.onCreate();
        assertEquals(token, User.token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(3);
        idle();
        String t = texts(main.getWindow().getDecorView());
        // The team chat, delivered last, is listed above shop1, with one and two unread messages
        // respectively.
        assertTrue(t, t.contains("t9：团购开始（1条未读）\nshop1：在吗（2条未读）"));
        assertFalse(t.contains("shop2") || t.contains("暂无会话"));
        assertEquals(View.GONE, main.findViewById(R.id.load).getVisibility());
        // ReminderManager also holds the unread total, 1 + 2 = 3.
        assertEquals(3, ReminderManager.getInstance().getSessionUnreadNum());
        ListView list = list(main.getWindow().getDecorView());
        // Row 0 is the team chat and row 1 is the shop1 chat. Clicking a row opens that session by
        // its type and account.
        list.performItemClick(null, 0, 0);
        assertEquals("Team t9", NimUIKit.lastSessionType + " " + NimUIKit.lastSessionAccount);
        list.performItemClick(null, 1, 1);
        assertEquals("P2P shop1", NimUIKit.lastSessionType + " " + NimUIKit.lastSessionAccount);

        // a login as another user shows that user's chats in place of the first user's
        login(user(), PWD);
        idle();
        t = texts(main.getWindow().getDecorView());
        assertTrue(t, t.contains("暂无会话") && !t.contains("shop1"));
    }

    @Test
    public void messagesTabRebuiltKeepsOneChatListAndNoOldReceiver() {
        login(user(), PWD);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().showTab(3);
        idle();
        FragmentManager fm = c.get().getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("tab3");
        // Detaching and attaching rebuilds the tab's view, which must not add a second chat list
        // fragment.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        idle();
        int lists = 0;
        for (Fragment f : fm.getFragments()) if (f instanceof RecentContactsFragment) lists++;
        assertEquals(1, lists);
        // once the screen is gone, a login reaches no receiver of the tab's first view
        c.pause().stop().destroy();
        // Nothing is asserted after this login, so the test fails only if it throws.
        login(user(), PWD);
        idle();
    }
}
