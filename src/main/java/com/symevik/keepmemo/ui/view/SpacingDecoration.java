/*
 * Adds gaps around RecyclerView items, with horizontal and vertical spacing passed through
 * AppUtils.Companion.dpToPx once in the constructor. getItemOffsets finds the item's adapter
 * position and handles an optional header, then picks a rule by layout manager. Grid and staggered
 * grid share applyGridSpacing, which splits the horizontal gap across columns by span index, while
 * linear lists get full spacing on both sides. includeEdge controls the outer side gaps;
 * verticalIncludeEdge controls the top of the first items and the bottom of each item.
 */
package com.symevik.keepmemo.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.AppUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;
    private boolean verticalIncludeEdge = false;
    private boolean hasHeader = false;

    public SpacingDecoration(Context context, float spacing, float verticalSpacing, boolean includeEdge, boolean verticalIncludeEdge,
                             boolean hasHeader) {
        this.spacing = AppUtils.Companion.dpToPx(context, spacing);
        this.verticalSpacing = AppUtils.Companion.dpToPx(context, verticalSpacing);
        this.includeEdge = includeEdge;
        this.verticalIncludeEdge = verticalIncludeEdge;
        this.hasHeader = hasHeader;
    }

    public SpacingDecoration(Context context, float spacing, float verticalSpacing, boolean includeEdge) {
        // Uses includeEdge for the vertical edge setting too and assumes no header.
        this(context, spacing, verticalSpacing, includeEdge, includeEdge, false);
    }


    private void applyGridSpacing(Rect outRect, int itemPosition, int spanIndex, int spanCount) {

        if (includeEdge) {
            // With spacing 10 and 3 spans, span indexes 0 to 2 get left/right of 10/3, 6/6 and
            // 3/10. The outer edges get the full gap, and each inner gap sums to 9 after integer
            // division.
            outRect.left = spacing * (spanCount - spanIndex) / spanCount;
            outRect.right = spacing * (spanIndex + 1) / spanCount;
        } else {
            // Without edges, the same numbers give 0/6, 3/3 and 6/0, so the outer sides get
            // nothing and the inner gaps are still 9.
            outRect.left = spacing * spanIndex / spanCount;
            outRect.right = spacing * (spanCount - spanIndex - 1) / spanCount;
        }

        if (verticalIncludeEdge) {
            // Only positions below spanCount get a top gap, and every item gets a bottom gap, so
            // neighbouring rows are separated by a single gap.
            if (itemPosition < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without the vertical edge, only items past the first spanCount positions get a gap
            // above them.
            if (itemPosition >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);

        // the header gets no offsets; the items after it are counted from 0
        if (hasHeader) {
            if (itemPosition == 0) {
                return;
            }
            itemPosition--;
        }

        // GridLayoutManager is checked before LinearLayoutManager because it is a subclass of it.
        // Its span index is the position modulo the span count, which holds only when each item
        // takes one span.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int spanIndex = itemPosition % spanCount;
            applyGridSpacing(outRect, itemPosition, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            // Staggered items take their span index from their layout params, since their column
            // does not follow from their position.
            applyGridSpacing(outRect, itemPosition, lp.getSpanIndex(), spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.left = outRect.right = spacing;
            if (verticalIncludeEdge) {
                if (itemPosition == 0) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                if (itemPosition > 0) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }
}
