package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of action controls: a confirm button.
 */
public class ActionControlsView extends LinearLayout {
    private final Button confirmActionButton;

    public ActionControlsView(Context context) {
        super(context);
        // Centres the button when it wraps narrower than the row.
        setGravity(Gravity.CENTER);
        confirmActionButton = new Button(context);
        confirmActionButton.setText(android.R.string.ok);
        addView(confirmActionButton);
    }

    public Button getConfirmActionButton() {
        return confirmActionButton;
    }

    /** Option 0 stretches the confirm button over the row; any other wraps it around its text. */
    public void setLayoutOption(int option) {
        // The height always wraps; only the width follows the option.
        confirmActionButton.setLayoutParams(new LayoutParams(option == 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }
}
