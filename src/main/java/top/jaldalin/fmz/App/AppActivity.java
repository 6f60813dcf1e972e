/*
 * Base class for screens. onCreate first injects shared objects from App's component, then builds
 * the page: a common layout with a title bar, and the subclass layout from getContentViewId
 * inflated into base_content. It then sets the title (or hides the bar when getTitleStr returns
 * null), wires the back and right-label views, binds ButterKnife, and finally calls init().
 * Because of this order, a subclass's init can rely on injected fields and bound views. The
 * remaining methods are small helpers: start activities, open the dialer, copy to the clipboard,
 * and open the contact-insert screen.
 */
package top.jaldalin.fmz.App;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.DbManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import butterknife.ButterKnife;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.utils.SpUtils;

/**
 * 所有页面的基类：注入全局对象，标题栏 + 内容布局，先取标题再绑定视图，最后 init()
 */
public abstract class AppActivity extends AppCompatActivity implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();

    @Inject
    protected App app;
    @Inject
    protected ExecutorService mCachedThreadPool;
    @Inject
    protected Resources mResources;
    @Inject
    protected SpUtils mSp;
    @Inject
    protected DbManager db;

    private View contentView;
    private TextView rightView;

    protected abstract void init();

    protected abstract int getContentViewId();

    public abstract String getTitleStr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on App.onCreate having set App.app. Injection happens before init so subclasses
        // can use app, mSp, db and the others there.
        App.app.getAppComponent().inject(this);
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        // Inflating with the parent but attachToRoot false applies the subclass layout's own
        // layout params; addView then attaches the view.
        contentView = getLayoutInflater().inflate(getContentViewId(), content, false);
        content.addView(contentView);
        String title = getTitleStr();
        // A null title hides the whole bar, which includes the back and right views.
        if (title == null) {
            findViewById(R.id.base_bar).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.actionbar_title)).setText(title);
        }
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightView = findViewById(R.id.right);
        // Clicks on the right label go to onClick(View). Subclasses override it, and the base
        // version does nothing.
        rightView.setOnClickListener(this);
        // Bound only after both layouts are in place, so that every annotated view can be found.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onClick(View v) {
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Also makes the label visible, so a subclass can show it just by setting text.
     */
    public void setRightTitle(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏右侧文字改用该颜色，衬白底，在标题栏的绿色上也看得清
     */
    public void setRightColor(int colorRes) {
        // colorRes must be a color resource id, not a color value; it is resolved through
        // ContextCompat.
        rightView.setTextColor(ContextCompat.getColor(this, colorRes));
        rightView.setBackgroundResource(R.drawable.right_label_bg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startCallActivity(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
        // user confirms.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void copy(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    public void addtoTongxin(String phone) {
        // Opens the system new-contact screen with the phone field filled in; the user still saves
        // it there.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        startActivity(intent);
    }
}
