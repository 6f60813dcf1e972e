/*
 * Lets the user pick a quantity of one purchased item and an after-sale type, then hands off to
 * ShenqingAfterSaleActivity. init loads the item either from an existing SaleingBean (when "from"
 * is 1, copied into a SaleBean.GoodsBean) or directly from the "SaleDate" extra. After that, the
 * rest of the screen reads only mSaleDate. click keeps num between 1 and the purchased count, and
 * forwards num, shopId, a type code and the origin flag before finishing.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.SaleBean;
import top.jaldalin.fmz.bean.SaleingBean;
import top.jaldalin.fmz.utils.ToastUtil;

public class AfterSaleDetailActivity extends AppActivity {
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.jian)
    ImageView jian;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.tuihuo_lay)
    LinearLayout tuihuoLay;
    @BindView(R.id.huanhuo_lay)
    LinearLayout huanhuoLay;
    private SaleBean.GoodsBean mSaleDate;
    private SaleingBean saleingBean;
    /**
     * Read from the intent only on the non-1 path; on the SaleingBean path it stays at its default
     * 0 when forwarded.
     */
    private int shopId;
    /**
     * Origin flag from the "from" extra, or -1 when absent. Only 1 selects the SaleingBean path,
     * and the value is passed on unchanged.
     */
    private int mFrom;
    @Override
    protected void init() {
        mFrom = getIntent().getIntExtra("from", -1);
        tvTip.setText(Html.fromHtml("本次售后服务将由<font color='#FF0000'>供应商</font>为您提供"));
        if (mFrom == 1) {
            saleingBean = (SaleingBean) getIntent().getSerializableExtra("EditItem");
            mSaleDate = new SaleBean.GoodsBean();
            mSaleDate.setGoods_id(saleingBean.getGoods_id());
            mSaleDate.setGoods_image(saleingBean.getGoods_image());
            mSaleDate.setGoods_name(saleingBean.getGoods_name());
            mSaleDate.setGoods_num(saleingBean.getGoods_num());
            mSaleDate.setGoods_price(saleingBean.getGoods_price());
            // The SaleingBean's own id fills order_goods_id, so the copied bean carries it where
            // the other path's bean has its order goods id.
            mSaleDate.setOrder_goods_id(saleingBean.getId());
        } else {
            mSaleDate = (SaleBean.GoodsBean) getIntent().getSerializableExtra("SaleDate");
            shopId = getIntent().getIntExtra("shopId", -1);
        }

        Picasso.with(this).load(mSaleDate.getGoods_image()).placeholder(R.mipmap.img_loading_s).into(logo);
        title.setText(mSaleDate.getGoods_name());
        // Prices are stored in hundredths: a goods_price of 1999 is shown as 19.99.
        content.setText("单价:¥" + mSaleDate.getGoods_price() / 100f + "    " + "购买数量：" + mSaleDate.getGoods_num());
    }
    /**
     * Chosen quantity, starting at 1. The two type buttons forward it, and every branch keeps it
     * equal to the number on screen.
     */
    int num=1;
    @OnClick({R.id.add,R.id.jian,R.id.tuihuo_lay,R.id.huanhuo_lay})
    public void click(View view){
        switch (view.getId()){
            case R.id.jian:
                // Re-reads the label so num follows what is displayed before changing it.
                num=Integer.parseInt(numTv.getText().toString());
                // The count never drops below 1.
                if (num>1){
                    num--;
                }
                numTv.setText(""+num);
                break;
            case R.id.add:
                num=Integer.parseInt(numTv.getText().toString());
                num++;
                // With goods_num 3 and the label at 3, num becomes 4. It is rolled back to 3, and
                // a toast replaces the label update.
                if (num>mSaleDate.getGoods_num()){
                    num--;
                    ToastUtil.shortTips("超出商品数量");
                    return;
                }
                numTv.setText(""+num);
                break;
            case R.id.huanhuo_lay:
                // This button sends type 2 and tuihuo_lay sends type 1; all other extras are
                // identical.
                startActivity(new Intent(this, ShenqingAfterSaleActivity.class).putExtra("SaleDate",mSaleDate).putExtra("num", num)
                        .putExtra("shopId", shopId).putExtra("type", 2).putExtra("from", mFrom));
                // Finishing removes this screen, so going back from the next screen skips it.
                this.finish();
                break;
            case R.id.tuihuo_lay:
                startActivity(new Intent(this, ShenqingAfterSaleActivity.class).putExtra("SaleDate",mSaleDate).putExtra("num", num)
                        .putExtra("shopId", shopId).putExtra("type", 1).putExtra("from", mFrom));
                this.finish();
                break;
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_after_sale_detail;
    }

    @Override
    public String getTitleStr() {
        return "选择售后类型";
    }
}
