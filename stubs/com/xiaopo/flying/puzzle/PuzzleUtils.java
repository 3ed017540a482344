// Stand-in for PuzzleUtils of the puzzle library (com.xiaopo.flying.puzzle), not served: the numbered
// straight and slant templates.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    /** type 0: slant, otherwise straight (as JigsawModelActivity passes it). */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        return type == 0 ? new NumberSlantLayout(pieceSize, themeId) : new NumberStraightLayout(pieceSize, themeId);
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 2; count <= 9; count++) {
            for (int theme = 0; theme < NumberStraightLayout.getThemeCount(count); theme++) {
                layouts.add(new NumberStraightLayout(count, theme));
            }
            for (int theme = 0; theme < NumberSlantLayout.getThemeCount(count); theme++) {
                layouts.add(new NumberSlantLayout(count, theme));
            }
        }
        return layouts;
    }
}
