/*
 * One group in SectionedRecyclerViewAdapter. It keeps the item layout id and an optional header
 * layout id from SectionParameters. Subclasses supply the item count, create item holders and bind
 * items. The header holder defaults to a bare ViewHolder, and binding the header does nothing.
 */
package top.jaldalin.fmz.UI.Adapter.third_Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SectionedRecyclerViewAdapter 中的一组：可选的组头加若干条目
 */
public abstract class Section {
    private final int itemResourceId;
    /**
     * Boxed so that null can mean the section has no header.
     */
    private final Integer headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != null;
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    public Integer getHeaderResourceId() {
        return headerResourceId;
    }

    /**
     * 本组条目数加组头
     */
    public int getSectionItemsTotal() {
        // Example: 3 content items with a header give 4 rows; without a header they give 3.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * @param position 在本组条目中的位置（不含组头）
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed just to
        // hold the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
