// Stand-in for MagicShow's text input dialog, not served: an EditText and an OK button.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {
    private final EditText editText;
    private OnConfirmListener listener;

    /** Called when OK is pressed; the listener decides whether to dismiss. */
    public interface OnConfirmListener {
        void onConfirm(TextInputDialog dialog);
    }

    public TextInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        layout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> listener.onConfirm(this));
        layout.addView(ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /** The text entered. */
    public String getText() {
        return editText.getText().toString();
    }
}
