package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import shopstub.ShopServer;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.RegisterActivity;
import top.jaldalin.fmz.bean.User;

/** Starts the shop's stand-in server once per sandbox and points HttpManager.HOST and the pictures' host at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    /**
     * Static, so it is created once when the class loads in a sandbox. Port 0 lets the OS pick a
     * free port.
     */
    protected static final ShopServer server = ShopServer.start(0);

    static {
        // Set in the class initializer, ahead of every test method.
        System.setProperty("fmz.host", server.baseUrl());
        System.setProperty("fmz.imghost", server.baseUrl());
    }

    /** Each test starts logged out, with ButterKnife's click guard open (a click in an earlier test may leave it shut). */
    @Before
    public void loggedOut() throws ReflectiveOperationException {
        // Private static field, hence the reflection and the null target. If ButterKnife renames
        // it, getDeclaredField throws and every test fails in setup.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        NIMClient.getService(AuthService.class).logout();
        User.token = null;
        User.userId = 0;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s limit. Each round idles the looper, checks the condition, then sleeps 20 ms so that
        // other threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a second, so that the answers already on their way come in. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // 1 s is under waitFor's 10 s limit, so this never times out.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Whether Picasso has replaced the placeholder with the downloaded picture (it batches on a timer). */
    protected static boolean loaded(View iv, int placeholder) {
        // Advances the looper clock so Picasso's batched delivery runs. A downloaded picture with
        // the same intrinsic width as the placeholder counts as not loaded.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable d = ((ImageView) iv).getDrawable();
        return d != null && d.getIntrinsicWidth() != iv.getResources().getDrawable(placeholder).getIntrinsicWidth();
    }

    /** The text fits on one line of the view: its width, less paddings, holds each character at the text size (a CJK character's width). */
    protected static boolean fits(View v, CharSequence text) {
        TextView t = (TextView) v;
        // Example: width 300, paddings 10 and 10, text size 40 gives 280, which holds 7 characters
        // (7 × 40 = 280) but not 8.
        return t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() >= text.length() * t.getTextSize();
    }

    /** The shown control writes just this word over its picture, inside its bounds, when drawn. */
    protected static void showsWord(View v, String word) {
        assertTrue(v.isShown() && v.getWidth() > 0);
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        ShadowCanvas drawn = Shadows.shadowOf(c);
        // Exactly one text draw; a control that draws a second label fails here.
        assertEquals(1, drawn.getTextHistoryCount());
        assertEquals(word, drawn.getDrawnTextEvent(0).text);
        // x must lie strictly between 0 and the width.
        assertTrue(drawn.getDrawnTextEvent(0).x > 0 && drawn.getDrawnTextEvent(0).x < v.getWidth());
    }

    /** Runs one request of the app's HttpManager and gives its answer: the body, or "fail CODE MESSAGE". */
    protected static String answer(Consumer<MyCallback> request) {
        // One-element array, because the anonymous callback can only capture effectively final
        // locals. A callback that never comes ends in waitFor's timeout.
        String[] out = new String[1];
        request.accept(new MyCallback() {
            @Override
            public void onSuc(String result) {
                out[0] = result;
            }

            @Override
            public void onFail(int code, String msg) {
                out[0] = "fail " + code + " " + msg;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    protected static void click(View v) {
        // The first idle flushes pending work. The second runs ButterKnife's posted re-enable, so
        // the next tap is not swallowed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.performClick());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    /** Registers a new user through RegisterActivity and logs in through LoginActivity. */
    protected static void registerAndLogin() {
        // "13" plus a number in 100000000..999999998 gives 11 digits. It is random, with no check
        // against an earlier registration.
        String phone = "13" + (100000000 + (int) (Math.random() * 899999999));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.acount)).setText(phone);
        click(reg.findViewById(R.id.check));
        // The SMS code exists only after the tap on check has reached the server.
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) reg.findViewById(R.id.text_yanzhen)).setText(server.smsCode(phone));
        ((EditText) reg.findViewById(R.id.pwd)).setText("secret1");
        click(reg.findViewById(R.id.register));
        // Finishing is the only sign of success here; a failed register ends in waitFor's timeout.
        waitFor(reg::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.acount)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd)).setText("secret1");
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
    }

    /** All the texts shown under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // INVISIBLE and GONE both drop the whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so no blank lines appear.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    protected static Intent nextStarted(Activity a) {
        // Takes the intent off Robolectric's queue: a second call gives the next one, or null if
        // none.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }
}
