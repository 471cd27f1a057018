/*
 * Draws a divider after each child of a RecyclerView and reserves space for it, in a vertical or
 * horizontal list. The divider is a solid ColorDrawable when a nonzero color is given, otherwise
 * the theme's listDivider drawable, and its thickness is px. getItemOffsets makes the room: in
 * horizontal lists sidePx becomes the gap before the first item and after the last. onDraw then
 * paints the drawable into the space after each visible child.
 */
package cn.fendedex.assistant.activity.product.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.fendedex.assistant.util.log.Logger;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    /**
     * 0 means "use the theme divider", so a fully transparent color cannot be chosen through this
     * field.
     */
    private int color = 0;
    private Drawable mDivider;

    private int mOrientation;
    /**
     * px is the divider thickness and the gap between items; sidePx is the outer gap at the two
     * ends of a horizontal list.
     */
    private int px,sidePx;

    /**
     * Uses px for both the inner and the outer gaps.
     */
    public DividerItemDecoration(Context context, int orientation,int px,int color) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.px=px;
        this.sidePx=px;
        this.color=color;
        if(this.color!=0)
            mDivider = new ColorDrawable(this.color);
        else
            mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation,int px,int sidePx,int color) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.px=px;
        this.sidePx=sidePx;
        this.color=color;
        if(this.color!=0)
            mDivider = new ColorDrawable(this.color);
        else
            mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Only the two LinearLayoutManager orientations are accepted; any other value throws.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Draws a band px high just below each visible child's bottom margin, spanning the parent's
     * width inside its horizontal padding.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView recyclerView=new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + px;   //分割线的宽度
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draws a band px wide just right of each visible child's right margin, spanning the parent's
     * height inside its vertical padding.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + px; //分割线的宽度

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, px);
        } else {
            // Example with px=8, sidePx=16 and five items: item 0 gets left 16 and right 8, items
            // 1 to 3 get right 8, and item 4 gets right 16. With a single item this first branch
            // wins, so it gets left sidePx and right px.
            if (itemPosition == 0) {
                outRect.set(sidePx, 0, px, 0);
                Logger.error("getItemOffsets", itemPosition+"++++++++", "sidePx="+ sidePx+"++++++++px="+px);
            } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, sidePx, 0);
                Logger.error("getItemOffsets", itemPosition+"++++++++", "sidePx="+ sidePx+"++++++++px="+px);
            } else {
                outRect.set(0, 0, px, 0);
                Logger.error("getItemOffsets", itemPosition+"++++++++", "sidePx="+ sidePx+"++++++++px="+px);
            }
        }
    }
}
