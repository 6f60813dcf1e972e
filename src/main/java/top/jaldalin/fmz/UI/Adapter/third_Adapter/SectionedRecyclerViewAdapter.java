/*
 * Sectioned list adapter. Sections are kept in insertion order in a LinkedHashMap keyed by tag.
 * Each section added gets a pair of view types: an even base for its header and base+1 for its
 * items, and two maps translate between a section and its base. Every position lookup walks the
 * sections in order, adding up getSectionItemsTotal, so the counts are read fresh on each call.
 * onCreateViewHolder maps a view type back to its section, and onBindViewHolder turns a list
 * position into a header bind or an index within the section.
 */
package top.jaldalin.fmz.UI.Adapter.third_Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 分组列表适配器：按添加顺序依次显示各组的组头和条目
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Each section reserves this many view types: header and item.
     */
    private static final int VIEW_TYPE_QTY = 2;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final Map<Section, Integer> sectionViewTypes = new HashMap<>();
    private final Map<Integer, Section> viewTypeSections = new HashMap<>();
    /**
     * Next free base. It only grows; removeAllSections does not reset it.
     */
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        // A random tag, returned so the caller can later use getSection or getSectionPosition.
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        // Re-adding an existing tag replaces its section but keeps that tag's original place in
        // the LinkedHashMap order.
        sections.put(tag, section);
        sectionViewTypes.put(section, viewTypeCount);
        viewTypeSections.put(viewTypeCount, section);
        // Example: the first section gets base 0 (types 0 and 1), the second gets base 2 (types 2
        // and 3).
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
        viewTypeSections.clear();
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        // A new map, so callers can iterate or change it without affecting the adapter; the
        // Section objects are shared.
        return new LinkedHashMap<>(sections);
    }

    /**
     * 组的第一行（有组头时即组头）在列表中的位置，没有这一组时为 -1
     */
    public int getSectionPosition(String tag) {
        int pos = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (entry.getKey().equals(tag)) {
                return pos;
            }
            // Example: if A has a header and 3 items (4 rows), then getSectionPosition for B,
            // added after A, is 4.
            pos += entry.getValue().getSectionItemsTotal();
        }
        return -1;
    }

    /**
     * 该位置所在的组，位置无效时为 null
     */
    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getSectionItemsTotal();
            // The range start..end is half-open, so end is the first row of the next section.
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        return null;
    }

    /**
     * 该位置在组内的类型：VIEW_TYPE_HEADER(0) 或 VIEW_TYPE_ITEM(1)
     */
    public int getSectionItemViewType(int position) {
        // Strips the section base: type 3 % 2 = 1 means item, type 2 means header.
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getSectionItemsTotal();
            if (position >= start && position < end) {
                int base = sectionViewTypes.get(section);
                // Example: A has a header and 2 items (base 0), B has no header and 3 items (base
                // 2). Position 0 gives 0, 2 gives 1, and 3 gives 3, because B has no header.
                return section.hasHeader() && position == start ? base + VIEW_TYPE_HEADER : base + VIEW_TYPE_ITEM;
            }
            start = end;
        }
        // A position past the last row throws instead of returning a type.
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subtracting the remainder recovers the base, for example 3 - 1 = 2, which maps to
        // section B.
        Section section = viewTypeSections.get(viewType - viewType % VIEW_TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER) {
            // A header type is only produced for a section with hasHeader, so the boxed id here is
            // non-null when unboxed.
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getSectionItemsTotal();
            if (position >= start && position < end) {
                if (section.hasHeader()) {
                    if (position == start) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    // Skipping the header row makes item indexes start at 0. In A, position 2
                    // becomes index 1.
                    start++;
                }
                // position - start is the index within the section's content, which is what
                // Section.onBindItemViewHolder expects.
                section.onBindItemViewHolder(holder, position - start);
                return;
            }
            start = end;
        }
    }
}
