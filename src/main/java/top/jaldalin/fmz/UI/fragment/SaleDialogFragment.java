/*
 * Shows a dialog listing after-sale reasons. initView lists the names of the fixed STATES in
 * order. A tap hands the State at the tapped position to the listener, if one is set, then closes
 * the dialog. getInstance returns one shared instance, so the listener set last stays attached for
 * later shows.
 */
package top.jaldalin.fmz.UI.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import top.jaldalin.fmz.R;
import top.jaldalin.fmz.widget.BaseDialog;

/**
 * 选择售后申请原因；点选一项后回调 DataListener 并关闭
 */
public class SaleDialogFragment extends BaseDialog {
    private static SaleDialogFragment instance;
    /**
     * List positions map straight onto this array because the names are built from it in the same
     * order; ids run from 1 to 7 in display order.
     */
    private static final State[] STATES = {
            new State(1, "商品质量问题"),
            new State(2, "商品与描述不符"),
            new State(3, "商品破损"),
            new State(4, "卖家发错货"),
            new State(5, "尺码或规格不合适"),
            new State(6, "不想要了"),
            new State(7, "其他")};
    private DataListener dataListener;

    /**
     * Lazily creates a single static instance that later calls reuse.
     */
    public static SaleDialogFragment getInstance() {
        if (instance == null) {
            instance = new SaleDialogFragment();
        }
        return instance;
    }

    public void show(FragmentActivity activity, String tag) {
        // Passes null as the middle argument of BaseDialog's three-argument show.
        show(activity, null, tag);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sale;
    }

    @Override
    protected void initView(View view) {
        ListView lv = view.findViewById(R.id.lv_reason);
        String[] names = new String[STATES.length];
        for (int i = 0; i < STATES.length; i++) {
            names[i] = STATES[i].getName();
        }
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, a tap only closes the dialog.
                if (dataListener != null) {
                    dataListener.getSelectData(STATES[position]);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void loadData(Bundle bundle) {
    }

    public interface DataListener {
        void getSelectData(State state);
    }

    /**
     * Immutable pair of id and label.
     */
    public static class State {
        private int id;
        private String name;

        public State(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
