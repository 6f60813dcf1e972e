/*
 * Shows a two-pane category browser built from one server list. getIndexClassData parses the
 * response into list and then initData builds a ListView of top-level titles and a three-column
 * sectioned grid with one section per title, keyed "0", "1" and so on by index. The keys tie the
 * panes together: scrolling the grid checks the row whose index matches the first visible section,
 * and tapping a row scrolls the grid to that section. Tapping a child item opens CategoryActivity
 * with both parent and child ids.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.MySection;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.Section;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionedRecyclerViewAdapter;
import top.jaldalin.fmz.UI.activity.CategoryActivity;
import top.jaldalin.fmz.bean.FengleiData;

public class CategoryFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.listV)
    ListView lv;
    @BindView(R.id.content)
    FrameLayout content;

    Unbinder unbinder;
    private GridLayoutManager glm;
    private SectionedRecyclerViewAdapter recyclerViewAdapter;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public String getTitle() {
        return "分类";
    }

    @Override
    protected void initView(View view) {
        getIndexClassData();
    }

    /**
     * Top-level categories in server order; a row index in the ListView equals the index here and
     * the section key.
     */
    List<FengleiData> list = new ArrayList<>();

    private void getIndexClassData() {
        HttpManager.getClassList(new MyCallback() {
            @Override
            public void onSuc(String result) {
                // Cleared first so a repeated response replaces the categories instead of adding
                // to them.
                list.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.optJSONObject(i);
                        FengleiData fengleiData = new Gson().fromJson(jsonObject.toString(), FengleiData.class);
                        list.add(fengleiData);
                    }
                    // Both panes are rebuilt only after the whole array parsed.
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void initData() {
        List<String> liststr = new ArrayList<String>();
        recyclerViewAdapter = new SectionedRecyclerViewAdapter();
        for (int i = 0; i < list.size(); i++) {
            final FengleiData fengleiData = list.get(i);
            String title = fengleiData.getTitle();
            liststr.add(title);
            List<FengleiData.ChildBean> child = fengleiData.getChild();
            // Each category's children become the items of its own section, shown under a header
            // with the category title.
            MySection<FengleiData.ChildBean> section = new MySection<FengleiData.ChildBean>(activity, child
            ) {
                @Override
                public void convert(ViewHolder holder, int position, final FengleiData.ChildBean t) {
                    holder.setImageByUrl(R.id.iv_section, t.getLogo());
                    holder.setText(R.id.tv_section, t.getTitle());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, CategoryActivity.class);
                            // The opened screen receives the top-level id as "parent_id" and the
                            // tapped child's id as "type_id".
                            intent.putExtra("parent_id",fengleiData.getId() );
                            intent.putExtra("type_id",t.getId() );

                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void convertHeadFootView(ViewHolder holder) {
                    holder.setText(R.id.tv_head, fengleiData.getTitle());

                }
            };

            // The key is the index as text; the click handler builds the same text from the row
            // position and the scroll listener parses it back.
            recyclerViewAdapter.addSection(i + "", section);


        }
        // Three columns: child items take one column each while headers span the row.
        glm = new GridLayoutManager(getContext(), 3);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header rows span all three columns
                return recyclerViewAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 3 : 1;
            }
        });
        rv.setLayoutManager(glm);
        rv.setAdapter(recyclerViewAdapter);
        // Syncs the left list to the section at the top of the grid while the user scrolls.
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = glm.findFirstVisibleItemPosition();
                Section section = recyclerViewAdapter.getSectionForPosition(firstVisibleItem);
                // Falls back to the first row when no section matches the first visible position.
                String po = "0";
                // Sections are matched by identity against the map's values to recover the string
                // key.
                Map<String, Section> copyOfSectionsMap = recyclerViewAdapter.getCopyOfSectionsMap();
                Set<Map.Entry<String, Section>> entries = copyOfSectionsMap.entrySet();
                for (Map.Entry<String, Section> entry : entries) {
                    if (entry.getValue() == section) {
                        po = entry.getKey();
                        break;
                    }
                }
                // The key parses back to the row index, e.g. key "3" checks row 3.
                lv.setItemChecked(Integer.parseInt(po), true);
            }
        };

        // The click handler removes scrollListener during its programmatic scroll so the left
        // selection does not jump through passing sections; once scrolling is idle it is removed
        // and re-added, so it is never registered twice.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rv != null) {
                        rv.removeOnScrollListener(scrollListener);
                        rv.addOnScrollListener(scrollListener);
                    }
                }

            }
        });
        rv.addOnScrollListener(scrollListener);


        // Titles stay in section order, so row i matches section key "i".
        String[] stings = new String[liststr.size()];
        liststr.toArray(stings);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.mysimple_item, R.id.text, stings);
        // Single choice mode lets setItemChecked highlight just one row at a time.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击选中状态改变
                lv.setItemChecked(position, true);
                // Adapter position of the tapped section's header.
                int sectionPosition = recyclerViewAdapter.getSectionPosition(position + "");
                int contentItemsTotal = recyclerViewAdapter.getSection(position + "").getContentItemsTotal();
                // Detached so the smooth scroll below does not re-check other rows on its way.
                rv.removeOnScrollListener(scrollListener);
                int lastVisiblePosition = glm.findLastVisibleItemPosition();
                // smoothScrollToPosition only scrolls far enough to show its target, so a header
                // below the screen would end up at the bottom; aiming at the section's last item
                // puts the header higher: header 40 with 6 items scrolls to 46.
                if (sectionPosition > lastVisiblePosition) {
                    rv.smoothScrollToPosition(sectionPosition + contentItemsTotal);
                } else {
                    // A header above or already on screen is targeted directly, which brings it to
                    // the top when it lies above.
                    rv.smoothScrollToPosition(sectionPosition);
                }
            }
        });
        // The vertical scrollbar of the title list is hidden.
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(adapter);
    }


}
