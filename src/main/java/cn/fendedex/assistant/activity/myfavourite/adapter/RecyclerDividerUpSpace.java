/*
 * Item decoration that paints a band of px pixels below each visible child in a vertical list, or
 * to the right of each child in a horizontal one. In vertical mode it also reserves that many
 * pixels under every item so the band has room. The band is either the theme's list divider or a
 * solid color. The constructors pick the drawable and orientation once. RecyclerView then calls
 * getItemOffsets during layout and onDraw before drawing the items, so the band sits beneath item
 * content.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表 item 加间距
 */

public class RecyclerDividerUpSpace extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the theme's divider is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;

    private int mOrientation;

    private int px;

    private int sidePx;

    /**
     * Overwritten by every constructor.
     */
    private int color = 0x0000000;

    /**
     * 可指定颜色
     *
     * @param context
     * @param orientation
     * @param px
     * @param color
     */
    public RecyclerDividerUpSpace(Context context, int orientation, int px, int color) {
        // This four-argument form uses px for the side spacing as well.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.px = px;
        this.sidePx = px;
        this.color = color;

        // Zero selects the theme divider, so a fully transparent color such as 0x00000000 also
        // yields that divider rather than an invisible band. Any other value, such as 0xFFEEEEEE,
        // becomes a solid ColorDrawable.
        if (this.color == 0) {
            mDivider = a.getDrawable(0);
        } else {
            mDivider = new ColorDrawable(this.color);
        }

        // The TypedArray is released after the drawable is read and before setOrientation can
        // throw.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 可指定颜色
     *
     * @param context
     * @param orientation
     * @param px
     * @param sidePx
     * @param color
     */
    public RecyclerDividerUpSpace(Context context, int orientation, int px, int sidePx, int color) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.px = px;
        this.sidePx = sidePx;
        this.color = color;

        if (this.color == 0) {
            mDivider = a.getDrawable(0);
        } else {
            mDivider = new ColorDrawable(this.color);
        }
        a.recycle();
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's two orientation constants are accepted. Anything else throws
        // IllegalArgumentException, which also fails the constructor.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * The library's newer onDraw and getItemOffsets overloads call these older forms by default,
     * which is how they are reached.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The band spans the list's inner width, with padding excluded.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The band starts just past the child's bottom margin. A child ending at 200 with an
            // 8px margin and a px of 10 gets a band from 208 to 218.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + px;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // In horizontal mode the band spans the list's inner height and starts at the child's
        // right edge plus its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + px;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        // Only vertical mode reserves space. The bottom offset equals px, so each row is followed
        // by room for its band.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, px);
        }
    }
}
