/*
 * Two-button dialog on the dialog_confirm layout: callers attach listeners through the button
 * getters, then showInfo fills the title, text and labels and shows the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelio.forum.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
    }

    public Button getConfirmButton() {
        // Looked up on each call rather than cached, so the layout must contain btn_confirm.
        return findViewById(R.id.btn_confirm);
    }

    public Button getCancelButton() {
        return findViewById(R.id.btn_cancel);
    }

    public void showInfo(String title, String content, String confirm, String cancel) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        getConfirmButton().setText(confirm);
        getCancelButton().setText(cancel);
        show();
    }
}
