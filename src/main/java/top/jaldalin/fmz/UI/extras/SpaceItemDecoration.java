/*
 * Sets RecyclerView item spacing: every item gets a bottom gap, and items at even adapter
 * positions also get a right gap, which in a two-column grid separates the columns.
 */
package top.jaldalin.fmz.UI.extras;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    private int mvSpace;

    public SpaceItemDecoration(int space, int bottomspace) {
        this.mSpace = space;
        mvSpace = bottomspace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, in either column, receives the bottom gap.
        outRect.bottom = this.mvSpace;
        // Positions 0, 2, 4 get the right gap; a removed view reports -1, and -1 % 2 is -1, so it
        // gets none.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = mSpace;
        }
    }
}
