/*
 * Builds an on-screen number pad with a confirm row below it and turns taps into remote key codes.
 * The constructor inflates the numpad and wires its ten digit buttons and an added backspace
 * button to one shared click listener. It then adds the action controls and reads spacing, button
 * height and aspect ratio from the theme. onMeasure fits the numpad above the confirm row while
 * keeping its aspect ratio. Every tap ends in sendKeycode, which only logs until setKeycodeSender
 * supplies a sender.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import tv.belsario.R;
import tv.belsario.devices.remote.KeyCode;
import tv.belsario.ui.presentations.views.ActionControlsView;
import tv.belsario.ui.presentations.views.SpacedLinearLayout;
import tv.belsario.ui.presentations.views.BelsarioImageButton;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class KeypadRemoteView extends SpacedLinearLayout {

    protected final String tag = getClass().getSimpleName();
    /**
     * Set by setKeycodeSender; while it is null, key presses are logged and dropped.
     */
    private KeycodeSender keycodeSender;

    /**
     * Number of button rows; the desired numpad height is this times buttonDesiredHeight.
     */
    private static final int BUTTON_ROWS = 4;
    /**
     * Numpad width divided by its height; stays 0 when the style sets no value, which gives the
     * numpad zero width.
     */
    private float aspectRatio;
    /**
     * Desired height of one button row, from the style; stays 0 when unset.
     */
    private int buttonDesiredHeight;

    /**
     * Lower bound on the confirm row height; onMeasure uses it in place of a smaller measured
     * height.
     */
    private int okButtonMinHeight;
    /**
     * Vertical gap between the numpad and the confirm row, subtracted from the available height in
     * onMeasure; stays 0 when the style sets no value.
     */
    private int childSpacing;
    private final View numpad;
    private final ActionControlsView actionControls;

    public KeypadRemoteView(Context context) {
        this(context, null);
    }

    public KeypadRemoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,  R.attr.vzb_keypadRemoteViewStyle);
    }

    public KeypadRemoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        numpad = inflater.inflate(R.layout.vzb_layout_keypad_remote_view_numpad, this, false);
        LinearLayoutCompat.LayoutParams numpadLP = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        numpadLP.gravity = Gravity.CENTER_HORIZONTAL;
        // The numpad is added first so it sits above the action controls in this vertical layout.
        addView(numpad, numpadLP);
        // keypadClickListener is a field initializer, so it is already assigned by the time
        // setupKeypad runs here.
        setupKeypad(numpad);

        actionControls = new ActionControlsView(context);
        actionControls.setLayoutOption(0);
        actionControls.getConfirmActionButton().setText(R.string.vzb_keypad_remote_ok_text);
        // Confirm sends the SELECT key code.
        actionControls.getConfirmActionButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelect();
            }
        });
        LinearLayoutCompat.LayoutParams actionControlsLP = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        actionControlsLP.gravity = Gravity.CENTER_HORIZONTAL;
        addView(actionControls, actionControlsLP);

        // Style values are read after the children exist; they are only used at measure time.
        readStyleAttributes(context, attrs, defStyleAttr);

        okButtonMinHeight = (int)getResources().getDimension(R.dimen.vzb_keypad_remote_view_ok_button_min_height);
    }

    /**
     * Reads two styleables with the same attrs and default style. Each field is written only when
     * its attribute is present; otherwise it keeps its zero default. Each TypedArray is recycled
     * before the next one is obtained.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.VZBSpacedLinearLayout, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing)) {
            int defaultChildSpacing = (int)getResources().getDimension(R.dimen.vzb_overlayContentLayout_childSpacing);
            childSpacing = (int)typedArray.getDimension(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing,
                    defaultChildSpacing);
        }
        typedArray.recycle();

        typedArray = theme.obtainStyledAttributes(attrs, R.styleable.VZBKeypadRemoteView,
                defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.VZBKeypadRemoteView_vzb_keypadButtonDesiredHeight)) {
            buttonDesiredHeight = (int)typedArray.getDimension(R.styleable.VZBKeypadRemoteView_vzb_keypadButtonDesiredHeight, 0);

        }
        if (typedArray.hasValue(R.styleable.VZBKeypadRemoteView_vzb_keypadAspectRatio)) {
            aspectRatio = (float)typedArray.getFloat(R.styleable.VZBKeypadRemoteView_vzb_keypadAspectRatio,
                    0);
        }
        typedArray.recycle();
    }

    /**
     * Lets the superclass measure first so actionControls has a measured height, then remeasures
     * both children at exact sizes. Example: height 1000, confirm row measured at 80 and raised to
     * okButtonMinHeight 120, spacing 20, leaves 860. Four rows of 150 give 600, which fits. Aspect
     * ratio 0.75 gives width 450; with an available width of 400 it is cut to 400 and the height
     * becomes 533. The reported height is 533 + 20 + 120 = 673.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Returns with only the superclass measurement if measure runs before both final children
        // are assigned.
        if (null == numpad || null == actionControls) {
            return;
        }

        int actionControlsMeasuredHeight = actionControls.getMeasuredHeight();
        if (actionControlsMeasuredHeight < okButtonMinHeight) {
            actionControlsMeasuredHeight = okButtonMinHeight;
        }

        // Height left for the numpad once the confirm row and the gap between them are taken out.
        int numPadAllowedHeight = MeasureSpec.getSize(heightMeasureSpec)
                - (actionControlsMeasuredHeight + childSpacing);

        int numPadMeasureHeight = buttonDesiredHeight * BUTTON_ROWS;
        // The desired height is cut to what fits.
        if (numPadMeasureHeight > numPadAllowedHeight) {
            numPadMeasureHeight = numPadAllowedHeight;
        }

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int numPadWidth = (int)((float)numPadMeasureHeight*aspectRatio);
        // When the ratio makes the pad wider than the view, the width is clamped and the height is
        // recomputed from it so the ratio still holds.
        if (numPadWidth > measuredWidth) {
            numPadWidth = measuredWidth;
            numPadMeasureHeight = (int)((float)numPadWidth/aspectRatio);
        }

        int numPadWidthMeasureSpec = MeasureSpec.makeMeasureSpec(numPadWidth, MeasureSpec.EXACTLY);
        int numPadHeightMeasureSpec = MeasureSpec.makeMeasureSpec(numPadMeasureHeight, MeasureSpec.EXACTLY);
        numpad.measure(numPadWidthMeasureSpec, numPadHeightMeasureSpec);

        // The confirm row gets the numpad's width so the two line up.
        int actionControlsWidthMeasureSpec = MeasureSpec.makeMeasureSpec(numPadWidth, MeasureSpec.EXACTLY);
        int actionControlsHeightMeasureSpec = MeasureSpec.makeMeasureSpec(actionControlsMeasuredHeight, MeasureSpec.EXACTLY);
        actionControls.measure(actionControlsWidthMeasureSpec, actionControlsHeightMeasureSpec);

        int measuredHeightSum = numPadMeasureHeight + childSpacing + actionControlsMeasuredHeight;
        // Reports the full spec width, while the children may be narrower.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeightSum);
}

    /**
     * Looks up the ten digit buttons by id in the inflated layout and gives each one haptic
     * feedback and the shared listener. Every id must be present in the layout, or the loop hits a
     * null button. The backspace button is then created in code, given the id the listener matches
     * for backspace, and added to fill pinButtonRightContainer.
     */
    private void setupKeypad(@NonNull View numpad) {

        Button pinNumOne = (Button) numpad.findViewById(R.id.pinNumOne);
        Button pinNumTwo = (Button) numpad.findViewById(R.id.pinNumTwo);
        Button pinNumThree = (Button) numpad.findViewById(R.id.pinNumThree);
        Button pinNumFour = (Button) numpad.findViewById(R.id.pinNumFour);
        Button pinNumFive = (Button) numpad.findViewById(R.id.pinNumFive);
        Button pinNumSix = (Button) numpad.findViewById(R.id.pinNumSix);
        Button pinNumSeven = (Button) numpad.findViewById(R.id.pinNumSeven);
        Button pinNumEight = (Button) numpad.findViewById(R.id.pinNumEight);
        Button pinNumNine = (Button) numpad.findViewById(R.id.pinNumNine);
        Button pinNumZero = (Button) numpad.findViewById(R.id.pinNumZero);

        View[] numpadButtons = new View[] {
                pinNumOne, pinNumTwo, pinNumThree,
                pinNumFour, pinNumFive, pinNumSix,
                pinNumSeven, pinNumEight, pinNumNine, pinNumZero
        };

        for (View button: numpadButtons) {
            button.setHapticFeedbackEnabled(true);
            button.setOnClickListener(keypadClickListener);
        }

        BelsarioImageButton backspaceView = new BelsarioImageButton(getContext(), null, R.attr.vzb_keypadRemoteView_numPadDeleteButtonStyle);
        if (null != backspaceView) {
            backspaceView.setId(R.id.vzb_pairingCode_pinCodeRightButton);
            backspaceView.setHapticFeedbackEnabled(true);
            backspaceView.setOnClickListener(keypadClickListener);
            ViewGroup viewGroup = numpad.findViewById(R.id.pinButtonRightContainer);
            viewGroup.addView(backspaceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    /**
     * Plays a keyboard-tap haptic, then maps the tapped view's id to a key code. An id matching
     * none of the branches gets only the haptic.
     */
    private final OnClickListener keypadClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            if (id == R.id.pinNumOne) {
                sendKey(KeyCode.KEY_CODE_1);
            } else if (id == R.id.pinNumTwo) {
                sendKey(KeyCode.KEY_CODE_2);
            } else if (id == R.id.pinNumThree) {
                sendKey(KeyCode.KEY_CODE_3);
            } else if (id == R.id.pinNumFour) {
                sendKey(KeyCode.KEY_CODE_4);
            } else if (id == R.id.pinNumFive) {
                sendKey(KeyCode.KEY_CODE_5);
            } else if (id == R.id.pinNumSix) {
                sendKey(KeyCode.KEY_CODE_6);
            } else if (id == R.id.pinNumSeven) {
                sendKey(KeyCode.KEY_CODE_7);
            } else if (id == R.id.pinNumEight) {
                sendKey(KeyCode.KEY_CODE_8);
            } else if (id == R.id.pinNumNine) {
                sendKey(KeyCode.KEY_CODE_9);
            } else if (id == R.id.pinNumZero) {
                sendKey(KeyCode.KEY_CODE_0);
            } else if (id == R.id.vzb_pairingCode_pinCodeRightButton) {
                sendBackspace();
            }
        }
    };

    /**
     * Logs the key and hands it to sendKeycode; sendBackspace does the same for BACKSPACE.
     */
    protected void sendKey(KeyCode key) {
        Logger.d(tag, "send key = " + key);
        sendKeycode(key);
    }

    protected void sendBackspace() {
        Logger.d(tag, "send key = " + KeyCode.KEY_CODE_BACKSPACE);
        sendKeycode(KeyCode.KEY_CODE_BACKSPACE);
    }

    private void sendSelect() {
        sendKeycode(KeyCode.KEY_CODE_SELECT);
    }

    /**
     * May be called at any time; later taps use the new sender, and null stops sending.
     */
    public void setKeycodeSender(KeycodeSender keycodeSender) {
        this.keycodeSender = keycodeSender;
    }

    /**
     * keycode is final so the anonymous callback can use it in its log lines. The callback only
     * logs the outcome; nothing is reported back to the view.
     */
    private void sendKeycode(final KeyCode keycode) {
        if (null != keycodeSender) {
            keycodeSender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(tag, "Sent keycode = " + keycode);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(tag, "Failed to send keycode = " + keycode);
                }
            });
        } else {
            Logger.w(tag,"Sender not provided");
        }
    }
}
