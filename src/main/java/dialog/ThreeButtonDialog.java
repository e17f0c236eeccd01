/*
 * Dialog with a title, text and three buttons from dialog_three_button; the buttons are found once
 * in the constructor, so listeners can be set before showInfo fills the texts and shows the
 * dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelio.forum.R;

public class ThreeButtonDialog extends Dialog {
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;

    public ThreeButtonDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_three_button);
        firstButton = findViewById(R.id.btn_first);
        secondButton = findViewById(R.id.btn_second);
        thirdButton = findViewById(R.id.btn_third);
    }

    /**
     * Replaces any earlier listener; a click does not dismiss the dialog unless the listener does.
     */
    public void setFirstButtonClickListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButtonClickListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setThirdButtonClickListener(View.OnClickListener listener) {
        thirdButton.setOnClickListener(listener);
    }

    public void showInfo(String title, String content, String first, String second, String third) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        firstButton.setText(first);
        secondButton.setText(second);
        thirdButton.setText(third);
        show();
    }
}
