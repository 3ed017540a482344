package com.camera.software.rsix.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid: spacing between cells, edge between the outer cells and the list's sides and
 * above the first row. Every cell gets the same width.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int edge;

    public GridSpacingDecoration(int spanCount, int spacing, int edge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Horizontal gaps shared out so each cell loses the same width, e.g. 3 columns, spacing 12,
        // edge 22: lefts 22, 11.3, 0.7 and rights 0.7, 11.3, 22.
        float perCell = (2f * edge + (spanCount - 1) * spacing) / spanCount;
        float left = edge + column * (spacing - perCell);
        outRect.left = Math.round(left);
        outRect.right = Math.round(perCell - left);
        outRect.top = position < spanCount ? edge : 0;
        outRect.bottom = spacing;
    }
}
