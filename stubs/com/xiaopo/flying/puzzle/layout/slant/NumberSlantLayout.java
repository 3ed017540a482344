// Stand-in for NumberSlantLayout of the puzzle library (com.xiaopo.flying.puzzle), not served: the slant
// template of an area count and a theme number.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {

    // Patterns (see PuzzleLayout) for area counts 2..9, indexed by theme.
    private static final String[][] THEMES = {
            {"2", "11"},
            {"3", "111", "12", "21", "12T"},
            {"22", "13", "31", "13T", "31T"},
            {"23", "32", "212", "23T"},
            {"33", "222", "123", "321T"},
            {"223", "34", "43T"},
            {"44", "233", "332T"},
            {"333", "234T"}};

    public NumberSlantLayout(int pieceCount, int theme) {
        super(THEMES[pieceCount - 2][theme], theme);
    }

    public static int getThemeCount(int pieceCount) {
        return THEMES[pieceCount - 2].length;
    }
}
