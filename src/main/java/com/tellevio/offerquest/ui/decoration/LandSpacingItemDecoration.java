/*
 * Converts both spacings once with SpacingItemDecoration.dpToPx and applies them in
 * getItemOffsets. The last adapter item is found by comparing its layout position with the state's
 * item count.
 */
package com.tellevio.offerquest.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds top spacing to every row of the flat landscape list, and 18dp bottom spacing to the last.
 */
public class LandSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int bottomSpacing;

    public LandSpacingItemDecoration(Context context, int spacingOfDip) {
        // With a null context, both spacings stay 0 and the decoration adds nothing.
        if (context != null) {
            topSpacing = SpacingItemDecoration.dpToPx(context, spacingOfDip);
            bottomSpacing = SpacingItemDecoration.dpToPx(context, 18);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
        // Only the item at the last adapter position gets the bottom spacing.
        if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
