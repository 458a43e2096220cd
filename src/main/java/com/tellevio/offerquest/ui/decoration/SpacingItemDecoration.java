/*
 * Item decoration for a vertical list that adds top spacing to the leading rows and bottom spacing
 * to the last row. Both values are converted from dip to pixels once, in the constructor.
 */
package com.tellevio.offerquest.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int bottomSpacing;
    private int headerCount;

    public SpacingItemDecoration(Context context, int spacingOfDip, int headerCount) {
        // With a null context every field stays 0, so no offsets are applied.
        if (context != null) {
            //将dip转为px
            topSpacing = SpacingItemDecoration.dpToPx(context, spacingOfDip);
            this.headerCount = headerCount;
            bottomSpacing = SpacingItemDecoration.dpToPx(context, 18);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // The last item can also be a header row, and then it gets both offsets. With headerCount
        // 3, a 3-item list gives position 2 both; a 10-item list gives positions 0 to 3 top only
        // and position 9 bottom only.
        if (itemPosition == itemCount - 1 && itemPosition <= headerCount && outRect != null) {
            outRect.bottom = bottomSpacing;
            outRect.top = topSpacing;
        } else if (itemPosition <= headerCount && outRect != null) {
            outRect.top = topSpacing;
        } else if (itemPosition == itemCount - 1 && outRect != null) {
            outRect.bottom = bottomSpacing;
        }
    }

    /**
     * dip转为PX
     */
    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // plus 0.5 is 5.0, which gives 5.
        return (int) (dip * density + 0.5f);
    }
}
