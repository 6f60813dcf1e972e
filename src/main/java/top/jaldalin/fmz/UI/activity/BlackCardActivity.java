/*
 * Shows the black-card membership page. One adapter over AppConfig.teqianItems renders each
 * entry's image and title, and it is attached both to a three-column grid and to a horizontal
 * list. Of the two bound buttons, only become has a case in click, which opens
 * BlackCardBuyActivity.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.TeqianItem;
import top.jaldalin.fmz.config.AppConfig;

public class BlackCardActivity extends AppActivity {
    @BindView(R.id.rv_teqian)
    RecyclerView rv_teqian;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ComRecycleViewAdapter<TeqianItem> adapter;
    @Override
    protected void init() {
        // Arrays.asList wraps the static array, so the list has the array's fixed size and order.
        List<TeqianItem> teqianItems= Arrays.asList(AppConfig.teqianItems);
        adapter = new ComRecycleViewAdapter<TeqianItem>(this,teqianItems,R.layout.black_lay) {
            @Override
            public void convert(MyHolder holder, int position, TeqianItem item) {
                // Runs for each bound row, setting the icon resource and title of the item at that
                // position.
                holder.setImageResource(R.id.iv,item.getRes());
                holder.setText(R.id.tv,item.getTitle());
            }
        };
        // Three columns: seven items would fill rows of 3, 3 and 1.
        rv_teqian.setLayoutManager(new GridLayoutManager(this,3));
        rv_teqian.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }
    @OnClick({R.id.look_detail,R.id.become})
    public void click(View view){
        switch (view.getId()){
            case R.id.become:
                startActivity(BlackCardBuyActivity.class);
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_black_card;
    }

    @Override
    public String getTitleStr() {
        return "黑卡会员";
    }
}
