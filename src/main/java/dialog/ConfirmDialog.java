package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelio.forum.R;

public class ConfirmDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button confirmButton;
    private final Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void showInfo(String title, String content, String confirm, String cancel) {
        this.title.setText(title);
        this.content.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }
}
