/*
 * Checks the app's start-up path under Robolectric: the welcome screen opens the guide on a first
 * launch and the main screen on later ones. Each launch is driven by moving the main looper's
 * clock forward and reading the intent the activity started. The second launch relies on the flag
 * that finishing the guide stores, so both launches share one test.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.UI.activity.GuideActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.UI.activity.WelcomeActivity;

/** The start: Welcome, the guide on the first launch only, then the main screen (printed). */
public class StartTest extends TestBase {

    /**
     * Moves the paused main looper's clock 2.5 s ahead so the welcome screen's delayed start runs,
     * then returns that started intent.
     */
    private Intent welcome() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return nextStarted(w);
    }

    @Test
    public void firstLaunchShowsGuideThenLaterLaunchGoesToMain() {
        Intent next = welcome();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps to page index 2 without animation before the click.
        pager.setCurrentItem(2, false);
        pager.getChildAt(0).performClick();
        next = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing the guide must store false under "frist" (default true), which sends the next
        // launch straight to main.
        assertFalse((boolean) App.app.getmSp().get("frist", true));

        next = welcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Main fills its texts from server answers on other threads, so it waits for the "特卖"
        // label before printing.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("特卖"));
        System.out.println("--- " + main.getClass().getSimpleName() + " ---\n" + texts(main.getWindow().getDecorView()));
    }
}
