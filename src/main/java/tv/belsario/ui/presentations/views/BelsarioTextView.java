package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the Belsario views.
 */
public class BelsarioTextView extends TextView {
    /**
     * Only this constructor exists, so the view can be created only with an AttributeSet.
     */
    public BelsarioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
