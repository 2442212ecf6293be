/*
 * An abstract FrameLayout for a TV illustration whose look follows the connection state. setState
 * records the state in the protected field and then calls the abstract show method for that state,
 * so subclasses only draw each look. Subclasses also supply the poster image, loaded from a url
 * with or without a callback or set from a drawable, and the icon, plain, tinted, or tinted with
 * alpha, plus resetIcon.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;

import tv.belsario.utils.ICommandCallback;

/**
 * A TV illustration that shows the state of the connection to a TV.
 */
public abstract class BaseTelevisionView extends FrameLayout {

    public enum State {
        IDLE,
        CONNECTING_TO_DEVICE,
        POWERING_ON,
        CONNECTED
    }

    /**
     * Starts as IDLE, but no show method runs until setState is first called, so a new view shows
     * whatever its subclass draws by default.
     */
    protected State state = State.IDLE;

    public BaseTelevisionView(Context context) {
        super(context);
    }

    public BaseTelevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTelevisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The field is set before the show method runs, so a subclass's show method can read the new
     * state. A null state throws a NullPointerException at the switch, after the field has already
     * become null.
     */
    public void setState(State state) {
        this.state = state;
        switch (state) {
            case IDLE:
                showIdleState();
                break;
            // Connecting has no show method of its own and uses the default look.
            case CONNECTING_TO_DEVICE:
                showDefaultState();
                break;
            case POWERING_ON:
                showPowerOnState();
                break;
            case CONNECTED:
                showConnectedState();
                break;
        }
    }

    public abstract void setTelevisionPosterImage(String imageUrl);

    public abstract void loadTelevisionPosterImage(String imageUrl, ICommandCallback<Boolean> callback);

    public abstract void setTelevisionPosterImage(Drawable drawable);

    public abstract void setTelevisionIcon(Drawable drawable);

    public abstract void tintTelevisionIcon(Drawable drawable, @ColorRes int colorId);

    public abstract void setTelevisionIconWithAlpha(Drawable drawable, @ColorRes int colorId, float alpha);

    public abstract void resetIcon();

    protected abstract void showDefaultState();

    protected abstract void showConnectedState();

    protected abstract void showIdleState();

    protected abstract void showPowerOnState();
}
