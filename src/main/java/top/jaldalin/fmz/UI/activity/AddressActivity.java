/*
 * Shows the user's saved delivery addresses in a vertical RecyclerView and lets them mark one as
 * default, edit it, delete it or add a new one. The activity and its row adapter share the list
 * field: every server reload or removal changes that list in place and then tells the adapter to
 * redraw. Editing and adding go to AddressAddActivity with one request code, and a RESULT_OK reply
 * triggers a fresh getData. When the "from" extra is 1, tapping a row sends that address back to
 * the caller and closes the screen.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.MyDialog;

public class AddressActivity extends AppActivity {

    /**
     * Backing data for the adapter; it is never replaced, only cleared, filled or shrunk, so the
     * adapter always sees the current contents.
     */
    List<Addressbean> list = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView rv;
    private ComRecycleViewAdapter<Addressbean> adapter;
    /**
     * Shared by the add and edit launches, so onActivityResult cannot tell which one returned and
     * reloads in both cases.
     */
    private int REQUESTCODE = 1000;
    /**
     * Built on the first delete tap and reused for every later one; only its confirm listener is
     * rebound per row.
     */
    private MyDialog myDialog;

    private int mFrom;//1是代表下单去的

    @Override
    protected void init() {
        // Defaults to -1 when the extra is absent, and any value other than 1 makes the row tap do
        // nothing.
        mFrom = getIntent().getIntExtra("from", -1);
        adapter = new ComRecycleViewAdapter<Addressbean>(this, list, R.layout.address_item_lay) {
            @Override
            public void convert(MyHolder holder, int position, Addressbean item) {
                holder.setText(R.id.name, item.getCnname());
                holder.setText(R.id.phone, item.getMobile());
                holder.setText(R.id.address_tv, item.getProvince() + " " + item.getCity_level1() + " " + item.getCity_level2() + " " + item.getAddress());
                CheckBox is_default = holder.getView(R.id.is_default);
                // Rows are recycled, so the old listener is cleared before setChecked; otherwise
                // binding a row would fire the previous item's handler and send a request.
                is_default.setOnCheckedChangeListener(null);
                is_default.setChecked(item.getIsdefault() == 1);
                is_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Updates the UI before the server answers: every flag is cleared and
                            // only this item's is set, so exactly one row shows checked.
                            for (Addressbean addressbean : list) {
                                addressbean.setIsdefault(0);
                            }
                            item.setIsdefault(1);
                            notifyDataSetChanged();
                            HttpManager.setDefaultAddr(item.getId(), new MyCallback() {
                                @Override
                                public void onSuc(String data) {
                                    ToastUtil.shortTips("设置默认地址成功");
                                }

                                @Override
                                public void onFail(int code, String err) {
                                    ToastUtil.shortTips("设置默认地址失败");
                                    // Reloads the list, so the server's default shows again.
                                    getData();
                                }
                            });
                        } else {
                            // The default cannot be unchecked: the flag is forced back to 1 and
                            // the redraw checks the box again.
                            item.setIsdefault(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                        // The row's bean travels as an extra, so AddressAddActivity gets the
                        // existing values to edit.
                        intent.putExtra("address", item);
                        startActivityForResult(intent, REQUESTCODE);
                    }
                });
                holder.getView(R.id.dele).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog == null) {
                            myDialog = new MyDialog(AddressActivity.this);
                            myDialog.setMessage("是否删除该地址？");
                            myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    myDialog.dismiss();
                                }
                            });
                        }
                        // the dialog is shared, so bind the confirm action to this row each time
                        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Closes the dialog before the request starts; the row stays
                                // visible until the server confirms.
                                myDialog.dismiss();
                                removeAddr(item);
                            }
                        });
                        myDialog.show();
                    }
                });
                holder.getView(R.id.llAddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFrom == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("address", item);
                            // Hands the chosen address to whichever activity started this one for
                            // a result.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        getData();

    }

    private void removeAddr(Addressbean item) {
        HttpManager.RemoveAddr(item.getId(), new MyCallback() {
            @Override
            public void onSuc(String data) {
                ToastUtil.shortTips("删除成功");
                // The local list changes only after the server reports success, so a failed delete
                // leaves the row in place.
                list.remove(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String err) {
                ToastUtil.shortTips("删除失败");
            }
        });
    }

    /**
     * Fetches the address list; only response code 0 replaces the list, while 10001, any other
     * code, a JSON error or a failed request leave the current list as it is.
     */
    private void getData() {
        HttpManager.GetMyAddrList(new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.optInt("code");
                    switch (code) {
                        case 10001:
                            break;
                        case 0:
                            // Clearing first keeps a reload from appending duplicates of the rows
                            // already shown.
                            list.clear();
                            JSONArray dataArray = object.optJSONArray("data");
                            // A missing "data" array means no address, so the list stays empty.
                            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                                JSONObject object1 = dataArray.optJSONObject(i);
                                // Each array element is mapped onto an Addressbean by Gson through
                                // its JSON text.
                                Addressbean addressbean = new Gson().fromJson(object1.toString(), Addressbean.class);
                                list.add(addressbean);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String err) {

            }
        });
    }


    @OnClick(R.id.add_addr)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.add_addr:
                // Uses the same request code as editing, so a saved new address also leads to a
                // reload.
                startActivityForResult(AddressAddActivity.class, REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(requestCode + "===" + resultCode);
        // A cancelled or failed add or edit returns some other result code and leaves the list
        // untouched.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address;
    }

    @Override
    public String getTitleStr() {
        return "收货地址";
    }
}
