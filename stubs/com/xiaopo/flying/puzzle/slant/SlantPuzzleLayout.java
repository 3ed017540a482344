// Stand-in for SlantPuzzleLayout of the puzzle library (com.xiaopo.flying.puzzle), not served: a template
// whose dividing lines are slanted.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {

    protected SlantPuzzleLayout(String pattern, int theme) {
        super(pattern, 0.06f, theme);
    }
}
