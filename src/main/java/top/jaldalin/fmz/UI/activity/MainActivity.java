/*
 * Hosts five bottom-tab pages in one container. Each page fragment is created the first time its
 * tab is selected and after that is only hidden and shown, so it keeps its state. A checked id in
 * hgp maps through TAB_IDS to an index, and showFragment swaps the pages and sets the action bar
 * from the page's title. current holds the page on screen.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.fragment.BaseFragment;
import top.jaldalin.fmz.UI.fragment.CategoryFragment;
import top.jaldalin.fmz.UI.fragment.HomeFragment;
import top.jaldalin.fmz.UI.fragment.MessageFragment;
import top.jaldalin.fmz.UI.fragment.MyFragment;
import top.jaldalin.fmz.UI.fragment.ShopcarFragment;

/**
 * 主页：底部 hgp 切换 首页、分类、购物车、消息、我的 五个页面
 */
public class MainActivity extends AppActivity {
    RadioGroup hgp;
    Button btnShopcar;
    Button btnMsg;
    Button btnMy;

    /**
     * A tab's position in this array is the page index used by fragments and newFragment, so all
     * three must stay in the same order.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_category, R.id.btn_shopcar, R.id.btn_msg, R.id.btn_my};
    /**
     * Filled lazily; a null slot means that page has not been added to the container yet.
     */
    private BaseFragment[] fragments = new BaseFragment[5];
    private BaseFragment current;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public String getTitleStr() {
        return current == null ? null : current.getTitle();
    }

    @Override
    protected void init() {
        hgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    RadioButton rb = findViewById(TAB_IDS[i]);
                    // Every tab is recolored on each change: the checked one gets the highlight
                    // color and the others the plain color.
                    rb.setTextColor(TAB_IDS[i] == checkedId ? 0xFFE4393C : 0xFF333333);
                    if (TAB_IDS[i] == checkedId) {
                        showFragment(i);
                    }
                }
            }
        });
        // Checking the home tab here fires the listener above, which shows page 0 at startup.
        hgp.check(R.id.rb_home);
    }

    /**
     * 切换到第 index 个页面（0 首页 … 4 我的）
     */
    public void showTab(int index) {
        // index must be between 0 and 4; any other value throws ArrayIndexOutOfBoundsException.
        hgp.check(TAB_IDS[index]);
    }

    private void showFragment(int index) {
        // RadioGroup.check reports the same tab twice; the tab shown already stays as it is.
        if (current != null && current == fragments[index]) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch run even after the state has been saved, at the
        // cost that the change may be lost on restore.
        ft.commitAllowingStateLoss();
        current = fragments[index];
        String title = current.getTitle();
        // A page whose title is null hides the action bar completely.
        findViewById(R.id.base_bar).setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.actionbar_title)).setText(title);
    }

    private BaseFragment newFragment(int index) {
        switch (index) {
            case 1:
                return CategoryFragment.newInstance();
            case 2:
                return new ShopcarFragment();
            case 3:
                return MessageFragment.newInstance();
            case 4:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }
}
