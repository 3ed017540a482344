/*
 * Sets horizontal gaps for list items so that every item has the same gap on its right and the
 * first one also has a gap on its left.
 */
package com.camera.software.rsix.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    final int spacing;

    SpacingItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 10, the first item gets 10 on both sides and each later item gets 10 on its
        // right, so every gap is 10.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
        outRect.right = spacing;
    }
}
