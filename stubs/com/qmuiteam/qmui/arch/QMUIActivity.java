// Stand-in for QMUI arch's QMUIActivity (not served): AppCompat activity base whose back press goes through doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Handles the back press; the default is the normal back (finish or pop).
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
