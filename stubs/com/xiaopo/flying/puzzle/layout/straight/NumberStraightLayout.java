// Stand-in for NumberStraightLayout of the puzzle library (com.xiaopo.flying.puzzle), not served: the
// straight template of an area count and a theme number.
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class NumberStraightLayout extends PuzzleLayout {

    // Patterns (see PuzzleLayout) for area counts 2..9, indexed by theme.
    private static final String[][] THEMES = {
            {"2", "11"},
            {"3", "111", "12", "21", "12T", "21T"},
            {"22", "4", "1111", "13", "31", "13T", "31T"},
            {"23", "32", "212", "122", "23T", "32T"},
            {"33", "222", "123", "321", "123T", "321T"},
            {"223", "322", "232", "34", "43"},
            {"44", "233", "332", "233T", "332T"},
            {"333", "234", "432", "234T"}};

    public NumberStraightLayout(int pieceCount, int theme) {
        super(THEMES[pieceCount - 2][theme], 0, theme);
    }

    public static int getThemeCount(int pieceCount) {
        return THEMES[pieceCount - 2].length;
    }
}
