/*
 * Shows a horizontal strip of image-and-title items from AppConfig.teqianItems, loads the products
 * returned by getBcProduct and turns each into a radio button, then asks buyBcProduct for a
 * payment request for the checked product when pay is tapped. The field id is the shared state.
 * updateRg seeds it with the first product's id, the RadioGroup listener overwrites it on every
 * check change, and click sends it to the server. Each RadioButton's view id is set to its product
 * id, so the id the group reports on a check change is the product id itself.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.TeqianItem;
import top.jaldalin.fmz.bean.WXreq;
import top.jaldalin.fmz.config.AppConfig;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.WxUtils;

public class BlackCardBuyActivity extends AppActivity {
    private ComRecycleViewAdapter<TeqianItem> adapter;
    /**
     * Products in server order. The getBcProduct reply is the only thing that fills this list, and
     * updateRg is the only reader.
     */
    private List<BcProduct> listBc = new ArrayList<>();
    /**
     * Product id of the checked radio button; it stays 0 until updateRg runs.
     */
    private int id;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rg)
    RadioGroup rg;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_black_card_buy;
    }

    @Override
    protected void init() {
        List<TeqianItem> items = Arrays.asList(AppConfig.teqianItems);
        adapter = new ComRecycleViewAdapter<TeqianItem>(this,items,R.layout.black_lay) {
            @Override
            public void convert(MyHolder holder, int position, TeqianItem item) {
                // Every cell is forced to 300 px wide with wrap-content height, overriding
                // whatever width black_lay declares.
                ViewGroup.LayoutParams par=new ViewGroup.LayoutParams(300,ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(par);
                holder.setImageResource(R.id.iv,item.getRes());
                holder.setText(R.id.tv,item.getTitle());
            }
        };
        HttpManager.getBcProduct(new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("code");
                    if (code == 0){
                        JSONArray array = obj.optJSONArray("data");
                        // Each element of the data array is re-serialized and parsed by Gson into
                        // a BcProduct, matching the JSON keys id, title, price and days.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataObj = array.optJSONObject(i);
                            BcProduct item = new Gson().fromJson(dataObj.toString(),BcProduct.class);
                            listBc.add(item);
                        }
                        // The radio buttons are built only after the whole list is parsed; a
                        // non-zero code leaves the group empty.
                        updateRg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String error) {

            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rv.setAdapter(adapter);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the view id of the newly checked button, which updateRg set to a product
                // id.
                id = i;
            }
        });
    }

    private void updateRg() {
        // One params object is shared by all buttons. Width 0 with weight 1 splits the row evenly
        // among the products, and each button is 200 px tall with a 30 px right margin.
        RadioGroup.LayoutParams par = new RadioGroup.LayoutParams(0,200,1);
        par.setMargins(0,0,30,0);
        int dimen = (int) getResources().getDimension(R.dimen.x13);

        for (int i = 0; i < listBc.size(); i++) {
            BcProduct item = listBc.get(i);
            RadioButton rb = new RadioButton(this);
            // Using the product id as the view id lets the checked-change listener report the
            // product without a lookup.
            rb.setId(item.getId());
            rb.setLayoutParams(par);
            rb.setPadding(dimen,dimen,dimen,dimen);
            rb.setBackground(getResources().getDrawable(R.drawable.black_shape));
            rb.setTextColor(getResources().getColor(R.color.jinghuang));
            // The integer price is divided by 100 as a float, so a price of 1990 shows as ¥19.9 on
            // the line under the title.
            rb.setText(item.getTitle()+"\n ¥"+item.getPrice()/100f);
            rg.addView(rb);
            // The first product is preselected, and id is also assigned directly, so pay has a
            // product even before the user touches the group.
            if (i==0){
                id = item.getId();
                rb.setChecked(true);
            }
        }
    }
    @OnClick(R.id.pay)
    public void click(View view){
        // On code 0 the reply's data.trade object is parsed into a WXreq and handed to
        // WxUtils.pay. Any other code, or a network failure, shows a toast saying the order could
        // not be created.
        HttpManager.buyBcProduct(id, 1, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("code");
                    if (code == 0){
                        JSONObject dataObj = obj.optJSONObject("data");
                        JSONObject tradeObj = dataObj.optJSONObject("trade");
                        WXreq req = new Gson().fromJson(tradeObj.toString(),WXreq.class);
                        if (req != null)
                            WxUtils.pay(req);
                    }else ToastUtil.shortTips("创建订单失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, String error) {
                ToastUtil.shortTips("创建订单失败");
            }
        });
    }

    @Override
    public String getTitleStr() {
        return "购买黑卡会员";
    }
    /**
     * Gson target for one product entry; its fields are filled by reflection from the JSON keys of
     * the same names.
     */
    class BcProduct{

        private int id;
        private String title;
        private int price;
        private int days;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
