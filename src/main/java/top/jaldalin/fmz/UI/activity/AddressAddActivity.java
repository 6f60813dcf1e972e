/*
 * Lets the user enter or edit an address: contact name, phone number, a three-level region and a
 * street address, which are then submitted through HttpManager. The region is picked in a bottom
 * popup that walks province, city and region, and each level's list is fetched by its parent's id.
 * region_type, selectItem, lists and the single adapter form the state shared by showPopup,
 * MyViewHolder.click, updateView and getdata. When an Addressbean arrives as the "address" extra,
 * the form is prefilled and save updates that address instead of adding a new one. The chosen
 * region names are joined with spaces into choseTv, and save splits that text back into three
 * parts.
 */
package top.jaldalin.fmz.UI.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.se7en.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.CommonAdapter;
import top.jaldalin.fmz.UI.Adapter.ViewHolder;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.Utils;
import top.jaldalin.fmz.utils.WindowUtils;

/**
 * 文 件 名: AddressAddActivity
 * 功能描述: 添加地址
 */
public class AddressAddActivity extends AppActivity {
    @BindView(R.id.people_ev)
    EditText peopleEv;
    @BindView(R.id.dele1)
    ImageView dele1;
    @BindView(R.id.phone_ev)
    EditText phoneEv;
    @BindView(R.id.dele2)
    ImageView dele2;
    @BindView(R.id.chose_tv)
    TextView choseTv;
    @BindView(R.id.chose_iv)
    ImageView choseIv;
    @BindView(R.id.address_ev)
    EditText addressEv;
    @BindView(R.id.dele3)
    ImageView dele3;

    private View view;
    private MyViewHolder holder;
    /**
     * Chosen item for each level: index 0 is the province, 1 the city and 2 the region;
     * selectItem[k] supplies the parent id when level k + 2 is fetched.
     */
    Region[] selectItem = new Region[3];
    /**
     * One list per level, indexed by region_type - 1; the single adapter shows whichever list
     * getdata or updateView refreshed last.
     */
    List<Region>[] lists = new List[]{new ArrayList<Region>(), new ArrayList<Region>(), new ArrayList<Region>()};
    private PopupWindow popupWindow;
    private CommonAdapter<Region> adapter;

    /**
     * Current picker level, from 1 to 3. It starts at 1 so the first popup shows provinces, and it
     * keeps its value across popup openings, so reopening resumes at the level where the user left
     * off.
     */
    private int region_type = 1;
    /**
     * Non-null only when an existing address was passed in, and that switches save over to
     * updateAddr.
     */
    private Addressbean address;

    @Override
    protected void init() {
        address = (Addressbean) getIntent().getSerializableExtra("address");
        if (address != null) {
            peopleEv.setText(address.getCnname());
            phoneEv.setText(address.getMobile());
            // Three parts joined by single spaces, the same form that updateView writes and that
            // save splits back into three parts.
            choseTv.setText(address.getProvince() + " " + address.getCity_level1() + " " + address.getCity_level2());
            addressEv.setText(address.getAddress());
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the focused field gets its icon shown, because one watcher is shared by all
                // three fields.
                View focus = getCurrentFocus();
                // Icons are only ever made visible here; a field that becomes empty leaves its
                // icon as it was.
                if (!TextUtils.isEmpty(s)) {
                    if (focus == peopleEv) {
                        dele1.setVisibility(View.VISIBLE);

                    } else if (focus == phoneEv) {
                        dele2.setVisibility(View.VISIBLE);
                    } else if (focus == addressEv) {
                        dele3.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The watchers are attached after the prefill above, so those setText calls do not show
        // any delete icons.
        peopleEv.addTextChangedListener(textWatcher);
        phoneEv.addTextChangedListener(textWatcher);
        addressEv.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address_add;
    }

    @Override
    public String getTitleStr() {
        return "地址管理";
    }

    @OnClick({R.id.chose_lay, R.id.dele1, R.id.dele2, R.id.dele3, R.id.save})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.chose_lay:
                showPopup();
                break;
            case R.id.dele1:
                peopleEv.setText("");
                break;
            case R.id.dele2:
                phoneEv.setText("");
                break;
            case R.id.dele3:
                addressEv.setText("");
                break;
            case R.id.save:
                save();
        }
    }

    private void showPopup() {
        // The list of the level shown is requested before the popup exists; its callback refreshes
        // the adapter, so the response must not arrive before the adapter is built below.
        getdata(region_type == 1 ? 1 : selectItem[region_type - 2].getId(), region_type);
        if (popupWindow == null) {
            view = LayoutInflater.from(this).inflate(R.layout.address_popup, null);
            holder = new MyViewHolder(view);
            holder.provinceTv.setSelected(true);
            // Full width, half the screen height and not focusable. It is built once and reused on
            // later openings, so the tabs and the selections persist between them.
            popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenHeight() / 2, false);
            // Starts on the province list; getdata later swaps in whichever level's list it has
            // loaded.
            adapter = new CommonAdapter<Region>(this, lists[0], R.layout.text_layout) {
                @Override
                public void convert(ViewHolder holder, int position, Region region) {
                    holder.setText(R.id.tv, region.getRegion_name());
                }
            };
            holder.lv.setAdapter(adapter);
            holder.lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the tapped row first; updateView then moves to the next level and
                    // reloads the list underneath it.
                    holder.lv.setItemChecked(position, true);
                    updateView(position);
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.backgroundAlpha(AddressAddActivity.this, 1.0f);
                }
            });
        }
        // Shown at the bottom of the content with the activity dimmed to half opacity; the dismiss
        // listener above restores full opacity however the popup is closed.
        popupWindow.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        WindowUtils.backgroundAlpha(this, 0.5f);
    }

    class MyViewHolder {
        @BindView(R.id.close)
        TextView close;
        @BindView(R.id.province_tv)
        TextView provinceTv;
        @BindView(R.id.province_view)
        View provinceView;
        @BindView(R.id.province_lay)
        LinearLayout provinceLay;
        @BindView(R.id.city_tv)
        TextView cityTv;
        @BindView(R.id.city_view)
        View cityView;
        @BindView(R.id.city_lay)
        LinearLayout cityLay;
        @BindView(R.id.region_tv)
        TextView regionTv;
        @BindView(R.id.region_view)
        View regionView;
        @BindView(R.id.region_lay)
        LinearLayout regionLay;
        @BindView(R.id.tab_lay)
        LinearLayout tabLay;
        @BindView(R.id.lv)
        ListView lv;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A tab tap reopens that level and hides every deeper tab. For example, tapping the city
         * tab while at level 3 hides the region tab, sets region_type to 2 and refetches the
         * cities of selectItem[0].
         */
        @OnClick({R.id.close, R.id.province_lay, R.id.city_lay, R.id.region_lay})
        public void click(View view) {
            switch (view.getId()) {
                case R.id.close:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.province_lay:
                    cityLay.setVisibility(View.GONE);
                    regionLay.setVisibility(View.GONE);
                    provinceTv.setSelected(true);
                    provinceTv.setText("请选择");
                    provinceView.setVisibility(View.VISIBLE);
                    region_type = 1;
                    break;
                case R.id.city_lay:
                    regionLay.setVisibility(View.GONE);
                    cityTv.setSelected(true);
                    cityTv.setText("请选择");
                    cityView.setVisibility(View.VISIBLE);
                    region_type = 2;
                    break;
                case R.id.region_lay:
                    regionTv.setSelected(true);
                    regionTv.setText("请选择");
                    regionView.setVisibility(View.VISIBLE);
                    region_type = 3;
                    break;
            }
            if (view.getId() != R.id.close) { // 不是关闭的话，更新数据
                if (region_type == 1) {
                    getdata(1, 1);
                } else {
                    // For level 2 the parent is selectItem[0], and for level 3 it is
                    // selectItem[1].
                    getdata(selectItem[region_type - 2].getId(), region_type);
                }
                // Region does not override equals, so indexOf finds the earlier choice only if
                // that same object is still in the list.
                if (selectItem[region_type - 1] != null) {
                    lv.setItemChecked(lists[region_type - 1].indexOf(selectItem[region_type - 1]), true);
                }
            }
        }
    }


    /**
     * Records the tapped item at the current level and then advances. For example, at level 1 a
     * tapped province goes into selectItem[0], its name replaces the province tab text, the city
     * tab appears showing "请选择", region_type becomes 2, and the cities under that province are
     * requested.
     */
    private void updateView(int position) {
        Region region = lists[region_type - 1].get(position);
        switch (region_type) {
            case 1:
                selectItem[0] = region;
                holder.provinceTv.setText(region.getRegion_name());
                holder.provinceTv.setSelected(false);
                holder.provinceView.setVisibility(View.GONE);
                holder.cityLay.setVisibility(View.VISIBLE);
                holder.cityTv.setText("请选择");
                holder.cityTv.setSelected(true);
                holder.cityView.setVisibility(View.VISIBLE);
                region_type = 2;
                break;
            case 2:
                selectItem[1] = region;
                holder.cityTv.setText(region.getRegion_name());
                holder.cityTv.setSelected(false);
                holder.cityView.setVisibility(View.GONE);
                holder.regionLay.setVisibility(View.VISIBLE);
                holder.regionTv.setSelected(true);
                holder.regionTv.setText("请选择");
                holder.regionView.setVisibility(View.VISIBLE);
                region_type = 3;
                break;
            case 3:
                selectItem[2] = region;
                holder.regionTv.setText(region.getRegion_name());
                holder.regionTv.setSelected(false);
                holder.regionView.setVisibility(View.GONE);
                // Builds text such as " A B C" with a leading space; save trims it off before
                // splitting on spaces.
                String s = "";
                for (int i = 0; i < selectItem.length; i++) {
                    if (selectItem[i] != null) {
                        s += " " + selectItem[i].getRegion_name();
                    }
                }
                choseTv.setText(s);
                // Closing the popup also triggers the dismiss listener, which restores the
                // background opacity.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The return skips the clear and fetch below, since level 3 has no further list to
                // load.
                return;
        }
        // region_type has already been advanced, so the next level's list is emptied and shown
        // until this loads it with the tapped item as parent.
        lists[region_type - 1].clear();
        adapter.refresh(lists[region_type - 1]);
        getdata(region.getId(), region_type);
    }

    /**
     * The region_type parameter shadows the field and is final, so the reply fills the list of the
     * level that was requested even if the user has moved on to another level meanwhile.
     */
    private void getdata(int parent_id, final int region_type) {
        HttpManager.getAddrSet(parent_id, region_type, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // optJSONArray yields null when "data" is missing or is not an array, and the
                    // check below handles that case.
                    JSONArray array = json.optJSONArray("data");
                    // An empty or missing array leaves the list empty, so no entry of another
                    // parent stays.
                    lists[region_type - 1].clear();
                    if (array != null && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject resultobject = array.optJSONObject(j);
                            Gson gson = new Gson();
                            // Gson fills id and region_name by matching JSON keys to these field
                            // names; keys that are missing leave 0 or null.
                            Region region = gson.fromJson(resultobject.toString(), Region.class);
                            lists[region_type - 1].add(region);
                        }
                    }
                    adapter.refresh(lists[region_type - 1]);
                } catch (JSONException e) {
                    // If the body is not valid JSON, the exception comes before the clear, so the
                    // list and the adapter stay as they were.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the list keeps its previous contents.
            @Override
            public void onFail(int code, String err) {

            }
        });
    }

    private void save() {
        if (address != null) {
            updateAddr();
            return;
        }
        String mobile = phoneEv.getText().toString();
        // The phone number is checked first, so an invalid number gets its own message before the
        // empty-field check runs.
        if (!Utils.isMobile(mobile)) {
            ToastUtil.shortTips("请输入正确的手机号");
            return;
        }
        String cnname = peopleEv.getText().toString();
        String phone = phoneEv.getText().toString();
        String address = addressEv.getText().toString();
        String chosetv = choseTv.getText().toString();
        // For example, " A B C" trims to "A B C" and splits into three parts; any text that does
        // not give exactly three parts, such as a name containing a space, is rejected below.
        String[] chose = chosetv.trim().split(" ");
        if (TextUtils.isEmpty(cnname) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(chosetv) || chose.length != 3) {
            ToastUtil.shortTips("请填写正确的信息");
            return;
        }

        // Passes 0 in the position where updateAddr passes the stored address's isdefault value.
        HttpManager.AddAddr(cnname, phone, chose[0], chose[1], chose[2], address, 0, new MyCallback() {
            @Override
            public void onSuc(String data) {
                ToastUtil.shortTips("添加成功");
                // Reports success to the calling screen before closing.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String err) {

            }
        });
    }

    /**
     * Applies the same checks as save. The local address string shadows the field, so this.address
     * supplies the id and the isdefault value sent with the update.
     */
    private void updateAddr() {
        String mobile = phoneEv.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ToastUtil.shortTips("请输入正确的手机号");
            return;
        }
        String cnname = peopleEv.getText().toString();
        String phone = phoneEv.getText().toString();
        String address = addressEv.getText().toString();
        String chosetv = choseTv.getText().toString();
        String[] chose = chosetv.trim().split(" ");
        if (TextUtils.isEmpty(cnname) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(chosetv) || chose.length != 3) {
            ToastUtil.shortTips("请填写正确的信息");
            return;
        }

        HttpManager.UpdateAddr(this.address.getId()
                , cnname, phone, chose[0], chose[1], chose[2], address, this.address.getIsdefault(), new MyCallback() {
                    @Override
                    public void onSuc(String data) {
                        ToastUtil.shortTips("更新成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String err) {

                    }
                });
    }


    /**
     * Plain holder that Gson fills from each item of the reply's "data" array.
     */
    class Region {
        private int id;
        private String region_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }
    }
}
