/*
 * Shows every puzzle layout as a small preview inside a rounded frame whose background color marks
 * the selection. Each row draws its layout with SquarePuzzleView, starting with no layout
 * selected.
 */
package com.camera.software.rsix.adapter;

import android.graphics.Color;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import lib.common.base.util.DisplayHelper;

public final class JigsawLayoutAdapter extends SelectableAdapter<PuzzleLayout, BaseViewHolder> {

    public JigsawLayoutAdapter() {
        super(R.layout.item_jigsaw_model, PuzzleUtils.getAllPuzzleLayouts());
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, PuzzleLayout item) {
        QMUIFrameLayout frameLayout = holder.getView(R.id.qfl_item);
        // The 5 dp radius is turned into pixels for the current screen density.
        frameLayout.setRadius(DisplayHelper.dp2px(getContext(), 5));
        SquarePuzzleView puzzleView = holder.getView(R.id.item_puzzle);
        // Inner and outer lines are drawn so the cell borders show, and touch is turned off so the
        // preview cannot be dragged or edited inside the list.
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
        // The selected layout gets a blue frame and every other layout a gray one.
        frameLayout.setBackgroundColor(Color.parseColor(getItemPosition(item) == selectedPosition ? "#4E58F5" : "#989898"));
    }
}
