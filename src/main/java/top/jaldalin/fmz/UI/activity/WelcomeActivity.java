/*
 * Shows the welcome layout for 2.5 seconds, then opens either the guide or the main screen
 * depending on a stored "frist" flag and finishes itself.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Handler;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;

public class WelcomeActivity extends AppActivity {
    /**
     * Created on the activity's thread, so the delayed runnable runs there and can start
     * activities.
     */
    private Handler handler=new Handler();
    @Override
    protected void init() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // The "frist" flag defaults to true, so the guide is shown until GuideActivity stores
                // false under that key when it is left.
                if((boolean) App.app.getmSp().get("frist",true)){
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                }else{
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                }
                // finish follows so the welcome screen leaves the back stack.
                startActivity(intent);
                finish();
            }
        },2500);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public String getTitleStr() {
        return null;
    }

    @Override
    public void finish() {
        // Removing the pending runnable stops a welcome screen that closed early from opening the
        // next screen 2.5 seconds later.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }
}
