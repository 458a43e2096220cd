/*
 * Gives each item a gap and draws the divider into it. getItemOffsets reserves the gap under every
 * item, and onDraw paints a bar whose top is each child's bottom edge, so the bar fills exactly
 * that gap. The colour is read from a resource once. The context is kept so that onDraw can
 * convert the margin.
 */
package com.tellevio.offerquest.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellevio.offerquest.R;

/**
 * Reserves dividerHeight px under each item and paints a coloured bar in that gap. The bar is
 * inset by dividerMargin dp on both sides.
 */
public class InsetDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept so onDraw can convert dividerMargin with the current display density.
     */
    private Context context = null;
    private Paint dividerPaint;
    //分隔线高度和边距
    private int dividerHeight = 1;
    /**
     * dividerMargin stays in dp and is converted on every draw. dividerHeight is converted once in
     * the constructor and holds px after that.
     */
    private int dividerMargin = 4;

    public InsetDividerItemDecoration(Context context) {
        this.context = context;
        dividerPaint = new Paint();
        //设置分隔线颜色
        dividerPaint.setColor(context.getResources().getColor(R.color.processing_quest_divide_line_color));
        //将分隔线尺寸由dip转为px
        dividerHeight = InsetDividerItemDecoration.dpToPx(this.context, dividerHeight);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default clears the rect to zero, so top, left and right stay 0.
        super.getItemOffsets(rect, view, parent, state);
        // Only bottom is set. The last item also gets this gap, although no line is drawn under
        // it.
        rect.bottom = dividerHeight;
    }

    /**
     * dip转为PX
     */
    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, which truncates to 3 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 绘制替代系统的分隔符
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // With no padding at density 3, a 4 dp margin becomes 12 px (4 × 3 + 0.5 truncated), so
        // the bar spans x from 12 to the width minus 12.
        int left = parent.getPaddingLeft() + InsetDividerItemDecoration.dpToPx(context, dividerMargin);
        int right = parent.getWidth() - parent.getPaddingRight() - InsetDividerItemDecoration.dpToPx(context, dividerMargin);

        // Stops before the last attached child, so the final visible row gets no line.
        for (int i = 0; i < childCount - 1; i++) {
            // i indexes attached views, not adapter positions, so index 0 is whichever row is on
            // top now.
            View child = parent.getChildAt(i);
            //布局计算
            int top = child.getBottom();
            // At density 3 the 1 dp height became 3 px, so the bar covers the 3 px gap that
            // getItemOffsets left.
            int bottom = top + dividerHeight;
            //绘制分隔线
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
