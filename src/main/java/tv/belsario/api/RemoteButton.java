/*
 * Renders a cast button whose icon, visibility, clickability and content description follow a
 * casting state. That state comes from whether the SDK is active, how many devices are cached and
 * the selected device's connection state. While the button is attached to a window it listens for
 * three local broadcasts. Each of them, like a window-visibility change, leads into refreshState,
 * which picks a CastingState through refreshDeviceState and syncCastingState; setCastingState then
 * redraws through updateStateUi and applyIcon, but only when the state actually changes. A plain
 * click opens the device selection card from the hosting Activity, while a click with a video
 * first fetches its metadata and starts playback tracking. Outside calls to setVisibility are
 * ignored, so only the casting state decides whether the button shows.
 */
package tv.belsario.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tv.belsario.R;
import tv.belsario.video.VideoItem;
import tv.belsario.devices.store.cache.DeviceCache;
import tv.belsario.devices.connection.state.ConnectionState;
import tv.belsario.devices.connection.state.ConnectionStateManager;
import tv.belsario.device.session.playback.PlaybackTracker;
import tv.belsario.helpers.DeviceTypeUtils;
import tv.belsario.ui.config.DefaultDeviceConfig;
import tv.belsario.ui.CastDialogLauncher;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * Cast button that shows whether screens are available and launches the cast dialog.
 */
public class RemoteButton extends FrameLayout {

    private static final String logTag = RemoteButton.class.getSimpleName();
    /**
     * Enum representing button's casting state
     */
    private CastingState castingState = CastingState.DEACTIVATED;
    /**
     * Member variables related to button appearance
     */
    private TextView iconView;
    /**
     * Tint applied to the current icon through a SRC_ATOP color filter; it comes from the style
     * attribute, else the theme color, and setDrawableTintColor can replace it.
     */
    private int tintColor;
    /**
     * Icon edge length in pixels; both the drawable bounds and buttonSize are derived from it.
     */
    private int iconSize;
    /**
     * Measured width and height in pixels, made of iconSize plus 12dp of padding on each side.
     */
    private int buttonSize;
    private final Drawable notConnectedIcon;
    /**
     * Looping four-frame animation shown while connecting; applyIcon stops it before every redraw
     * and restarts it only when it is the current icon.
     */
    private final AnimationDrawable connectingIcon;
    private final Drawable connectedIcon;
    /**
     * Icon picked by updateStateUi for the current state; it stays null until the first real state
     * change.
     */
    private Drawable currentIcon;
    /**
     * Read together with showWhenNoDevices by shouldShowOnNoDevices to decide visibility in the
     * UNAVAILABLE state.
     */
    private boolean useDefaultVisibility;
    private boolean showWhenNoDevices;
    /**
     * Receivers registered on attach, kept so that detach can unregister exactly those; each
     * reattach registers fresh ones.
     */
    private ArrayList<BroadcastReceiver> receivers;

    /**
     * Constructor
     * @param context the context
     */
    public RemoteButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public RemoteButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.vzb_remoteButtonStyle);
    }

    /**
     * Constructor
     * @param context the context
     * @param attrs   the attribute set
     */
    public RemoteButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Initial setup
        setContentDescription(getResources().getString(R.string.vzb_cast_icon));
        // Both flags start true, so UNAVAILABLE visibility follows DefaultDeviceConfig until
        // disableDefaults is called.
        showWhenNoDevices = true;
        useDefaultVisibility = true;
        receivers = new ArrayList<>();

        // Icon view
        iconView = new TextView(getContext());
        FrameLayout.LayoutParams iconViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        iconViewLayoutParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconViewLayoutParams);
        iconView.setCompoundDrawablePadding(0);
        addView(iconView);

        // Foreground for click feedback
        setForeground(ContextCompat.getDrawable(getContext(), R.drawable.vzb_cast_icon_background));

        // Read attributes
        float displayDensity = getContext().getResources().getDisplayMetrics().density;
        // Each value resolves in order: explicit XML attribute, then the theme style named by
        // defStyleAttr, then the hard-coded default passed to the getter below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VZBRemoteButton, defStyleAttr, 0);
        tintColor = typedArray.getColor(R.styleable.VZBRemoteButton_vzb_remoteButtonTint,
                DeviceTypeUtils.getAttrColor(context, R.attr.vzb_castIconColor));
        // The default is 24dp converted to pixels, for example 48 px at density 2.0.
        iconSize = (int) typedArray.getDimension(R.styleable.VZBRemoteButton_vzb_remoteButtonIconSize,
                24.0f * displayDensity);
        notConnectedIcon = ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconNotConnected,
                        R.drawable.vzb_ic_media_route_off_mono_dark));
        // Frames play connecting 0, 1, 2, then 1 again at 500 ms each, so the loop runs forward
        // and back over a 2 second cycle instead of jumping from frame 2 straight to 0.
        connectingIcon = new AnimationDrawable();
        connectingIcon.setOneShot(false);
        connectingIcon.addFrame(ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconConnecting0,
                        R.drawable.vzb_ic_media_route_on_0_mono_dark)),500);
        connectingIcon.addFrame(ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconConnecting1,
                        R.drawable.vzb_ic_media_route_on_1_mono_dark)),500);
        connectingIcon.addFrame(ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconConnecting2,
                        R.drawable.vzb_ic_media_route_on_2_mono_dark)),500);
        connectingIcon.addFrame(ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconConnecting1,
                        R.drawable.vzb_ic_media_route_on_1_mono_dark)),500);
        connectedIcon = ContextCompat.getDrawable(getContext(),
                typedArray.getResourceId(R.styleable.VZBRemoteButton_vzb_remoteButtonIconConnected,
                        R.drawable.vzb_ic_media_route_on_mono_dark));
        // The TypedArray has to be recycled after its last read, and every attribute is consumed
        // above this line.
        typedArray.recycle();
        // For example, at density 2.0 with the default icon: 48 + 2 * 24 = 96 px square.
        buttonSize = iconSize + 2 * (int) (12.0f * displayDensity);

        logVerbose("setVisibility CONSTRUCTOR->VISIBLE");
        // Goes through super because this class's own setVisibility only logs; the button starts
        // visible, and the casting state takes over once the receivers run on attach.
        super.setVisibility(VISIBLE);

        // The layout editor gets a fixed DISCONNECTED state, so the preview draws the plain
        // not-connected icon.
        if (isInEditMode()) {
            logVerbose("setVisibility CONSTRUCTOR(isInEditMode)->VISIBLE");
            super.setVisibility(VISIBLE);
            setCastingState(CastingState.DISCONNECTED);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super with buttonSize resolved against each spec: EXACTLY
        // keeps the parent's size, AT_MOST takes the smaller of the two, and UNSPECIFIED gives
        // buttonSize.
        setMeasuredDimension(
                resolveSizeAndState(buttonSize, widthMeasureSpec, 0),
                resolveSizeAndState(buttonSize, heightMeasureSpec, 0));

    }

    /**
     * Shows the device selection card
     */
    public void click() {
        logVerbose("In click");
        playSoundEffect(SoundEffectConstants.CLICK);
        showSelectCard();
    }

    /**
     * Click with the video for which the screen should be launched
     */
    public void click(Object video, long startSecs) {
        logVerbose("In click with video");
        // The selection card opens only once the metadata fetch reports back through
        // MetadataFetchCallback, on success or failure; nothing is shown synchronously here.
        VideoItem videoItem = new VideoItem();
        videoItem.setAppVideo(video);
        videoItem.fetchMetadata(new MetadataFetchCallback(getContext(), videoItem, startSecs));
    }

    @Override
    public boolean performClick() {
        logVerbose("In performClick");
        // When a click listener consumes the event, it replaces the built-in behavior; click()
        // runs only when super reports the click unhandled, and that unhandled result is still
        // returned.
        boolean handled = super.performClick();
        if (!handled) {
            click();
        }
        return handled;
    }

    /**
     * Executed when the user long-clicks the button.
     */
    @Override
    public boolean performLongClick() {
        logVerbose("In performLongClick");
        // A long-click listener that consumes the event wins; otherwise a toast with the content
        // description serves as a tooltip.
        if (super.performLongClick()) {
            return true;
        }

        CharSequence contentDescription = getContentDescription();
        // With no content description there is nothing to show, so the long click is reported as
        // unhandled.
        if (TextUtils.isEmpty(contentDescription)) {
            logVerbose("No cheat sheet");
            return false;
        }

        final int[] screenPos = new int[2];
        final Rect displayFrame = new Rect();
        getLocationOnScreen(screenPos);
        getWindowVisibleDisplayFrame(displayFrame);

        final Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();
        // Vertical screen coordinate of the button's center, compared with the visible frame
        // height to decide where the toast goes.
        final int midy = screenPos[1] + height / 2;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        Toast cheatSheet = Toast.makeText(context, contentDescription, Toast.LENGTH_SHORT);
        // The upper placement anchors the toast at the top end, with an x offset that puts its end
        // edge under the button center; for example, screen width 1080, button at x 960 and width
        // 96 give 1080 - 960 - 48 = 72 px.
        if (midy < displayFrame.height()) {
            // Show along the top; follow action buttons
            cheatSheet.setGravity(Gravity.TOP | Gravity.END,
                    screenWidth - screenPos[0] - width / 2, height);
        } else {
            // Show along the bottom center
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }
        cheatSheet.show();
        // After the haptic feedback, returning true marks the long press as consumed.
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }

    private boolean showSelectCard() {
        logVerbose("showSelectCard invoked");
        // When no Activity is found in the context chain the card is not shown, though true is
        // still returned.
        Activity activity = getActivity(getContext());
        if (null != activity) {
            CastDialogLauncher.getInstance().getSelectCardHelper().show(activity);
        }
        return true;
    }

    @Nullable
    private static Activity getActivity(Context context) {
        // Unwraps nested ContextWrappers until an Activity turns up; an application context or any
        // non-wrapper context ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void applyIcon() {
        if (null != currentIcon) {
            // mutate() gives this drawable its own state, so the color filter does not reach other
            // drawables loaded from the same resource.
            currentIcon.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            currentIcon.setBounds(0, 0, iconSize, iconSize);
            iconView.setCompoundDrawables(currentIcon, null, null, null);
            // Stops the connecting animation on every redraw so it does not keep running after the
            // button leaves CONNECTING.
            connectingIcon.stop();

            // The animation restarts only when the connecting drawable is current; the class-level
            // lock serializes starts across all button instances, and a failure to start is logged
            // rather than thrown.
            synchronized (RemoteButton.class) {
                if (currentIcon instanceof AnimationDrawable) {
                    try {
                        ((AnimationDrawable) currentIcon).start();
                    } catch (Exception e) {
                        logWarning("Drawable animation exception " + e);
                    }
                }
            }
        }
    }

    /**
     * Set drawable tint color
     *
     * @param colorId the color id to use
     */
    public void setDrawableTintColor(int colorId) {
        // Repaints at once with the current state's icon; the casting state itself does not
        // change.
        tintColor = getResources().getColor(colorId);
        updateStateUi();
    }

    /**
     * Set drawable tint color
     *
     * @param colorValue the color hex string to use
     */
    public void setDrawableTintColor(@NonNull String colorValue) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and in
        // that case the tint is left unchanged.
        tintColor = Color.parseColor(colorValue);
        updateStateUi();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logVerbose("Window attached");
        // Registration also runs each receiver once on the spot, so the button matches the current
        // state on every attach.
        registerReceivers();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logVerbose("Window detached");
        // Unregistering on detach stops the broadcast manager from delivering to, and holding, a
        // view that has left the window.
        unregisterReceivers();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        logVerbose("External signal - Window visibility changed = "
                + visibility
                + " with isSDKActive = " + BelsarioContext.getInstance().isSDKActive()
                + " and deviceCount = " + DeviceCache.getInstance().getDeviceCount());
        // Re-derives the casting state on every window visibility change, whatever the new
        // visibility value is.
        refreshState();
    }

    // Visibility is managed by the casting state; external requests are only logged
    @Override
    public void setVisibility(int visibility) {
        // Callers cannot change visibility; the class itself calls super.setVisibility from the
        // constructor, updateStateUi and updateUnavailableState.
        logVerbose("setVisibility" + visibility);
    }

    /**
     * Registers for state changes
     */
    private void registerReceivers() {

        logVerbose("Registering for external signals");

        // Notification that the SDK mode changed
        registerLocalReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        logInfo("External signal - SDK mode changed with isSDKActive = "
                                + BelsarioContext.getInstance().isSDKActive());
                        refreshState();
                    }
                },
                new IntentFilter("tv.belsario.action.SDK_MODE_CHANGED"));

        // Notification that the selected device's state changed
        registerLocalReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        logInfo("External signal - Selected device state changed = "
                                + ConnectionStateManager.getConnectionState().getState());
                        refreshState();
                    }
                },
                new IntentFilter("tv.belsario.action.SELECTED_DEVICE_STATE_CHANGED"));

        // Notification that the device cache changed
        registerLocalReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        logInfo("External signal - Device cache changed with deviceCount = "
                                + DeviceCache.getInstance().getDeviceCount());
                        refreshState();
                    }
                },
                new IntentFilter("tv.belsario.action.DEVICE_CACHE_CHANGED"));

    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Stored before registration so that unregisterReceivers can find it later.
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        // Calling onReceive directly with an empty Intent syncs the button at once; none of the
        // receivers reads the intent. An attach therefore runs refreshState three times, and
        // setCastingState absorbs the repeats.
        receiver.onReceive(getContext(), new Intent());
    }

    /**
     * Unregisters broadcast receivers
     */
    private void unregisterReceivers() {
        logVerbose("Unregistering from external signals");
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
        // Clearing the list lets the next attach start empty, so no receiver is unregistered
        // twice.
        receivers.clear();
    }

    /**
     * Syncs button with external signals.
     */
    private void refreshState() {
        // An inactive SDK overrides everything else: DEACTIVATED hides the button whatever the
        // devices are.
        if (BelsarioContext.getInstance().isSDKActive()) {
            refreshDeviceState();
        } else {
            setCastingState(CastingState.DEACTIVATED);
        }
    }

    /**
     * Syncs button with device state
     */
    private void refreshDeviceState() {
        // Zero cached devices gives UNAVAILABLE without looking at the connection state; for
        // example, SCREEN_CONNECTED with a cache count of 0 still yields UNAVAILABLE.
        if (0 == DeviceCache.getInstance().getDeviceCount()) {
            setCastingState(CastingState.UNAVAILABLE);
        } else {
            syncCastingState();
        }
    }

    /**
     * Maps streaming state to casting state
     */
    private void syncCastingState() {
        ConnectionState cs = ConnectionStateManager.getConnectionState();
        // PHONE_CONNECTED, DISCONNECTED and any unlisted state map to DISCONNECTED; the five
        // screen-setup stages map to CONNECTING; only SCREEN_CONNECTED maps to CONNECTED.
        switch (cs.getState()) {
            case PHONE_CONNECTED:
            case DISCONNECTED:
                setCastingState(CastingState.DISCONNECTED);
                break;
            case SCREEN_SELECTED:
            case SCREEN_PAIRING_STARTED:
            case SCREEN_INSTALL_STARTED:
            case SCREEN_APP_LAUNCH_STARTED:
            case SCREEN_CONNECTION_STARTED:
                setCastingState(CastingState.CONNECTING);
                break;
            case SCREEN_CONNECTED:
                setCastingState(CastingState.CONNECTED);
                break;
            default:
                setCastingState(CastingState.DISCONNECTED);
                break;
        }
    }

    /**
     * Getter for the current casting state.
     * @return - current casting state
     */
    public CastingState getCastingState() {
        return castingState;
    }

    /**
     * Sets state to specified state
     */
    private void setCastingState(CastingState newState) {
        // Repeated notifications with the same state do nothing, so the UI is redrawn only on real
        // transitions. Because the field starts as DEACTIVATED, a first refresh that also yields
        // DEACTIVATED leaves the constructor's visibility in place.
        if (newState != castingState) {
            logDebug("Changing state from [" + castingState + "] to [" + newState + "]");
            castingState = newState;
            updateStateUi();
        }
    }


    /**
     * Updates button based on current state
     */
    private void updateStateUi() {
        // Each case sets the description, visibility, clickability and icon; only DISCONNECTED,
        // CONNECTING and CONNECTED reset alpha to 1.
        switch (castingState) {
            case DEACTIVATED:
                setContentDescription(getContext().getString(R.string.vzb_cast_icon_deactivated));
                logVerbose("setVisibility DEACTIVATED->GONE");
                // GONE removes the button from layout as well as from view.
                super.setVisibility(GONE);
                setClickable(false);
                currentIcon = notConnectedIcon;
                break;
            case UNAVAILABLE:
                setContentDescription(getContext().getString(R.string.vzb_cast_icon_unavailable));
                // Visibility and clickability come from shouldShowOnNoDevices; alpha is left as it
                // was.
                updateUnavailableState();
                currentIcon = notConnectedIcon;
                break;
            case DISCONNECTED:
                setContentDescription(getContext().getString(R.string.vzb_cast_icon_disconnected));
                logVerbose("setVisibility DISCONNECTED->VISIBLE");
                super.setVisibility(VISIBLE);
                setClickable(true);
                setAlpha(1.0f);
                currentIcon = notConnectedIcon;
                break;
            case CONNECTING:
                setContentDescription(getContext().getString(R.string.vzb_cast_icon_connecting));
                logVerbose("setVisibility CONNECTING->VISIBLE");
                super.setVisibility(VISIBLE);
                setClickable(true);
                setAlpha(1.0f);
                currentIcon = connectingIcon;
                break;
            case CONNECTED:
                setContentDescription(getContext().getString(R.string.vzb_cast_icon_connected));
                logVerbose("setVisibility CONNECTED->VISIBLE");
                super.setVisibility(VISIBLE);
                setClickable(true);
                setAlpha(1.0f);
                currentIcon = connectedIcon;
                break;
            default:
                break;
        }
        // Runs after every branch so the chosen icon is tinted, sized and shown; the default
        // branch keeps the previous currentIcon.
        applyIcon();
    }

    /**
     * Handles what to show when unavailable
     */
    private void updateUnavailableState() {
        boolean shouldShow = shouldShowOnNoDevices();
        logVerbose("No available devices - shouldShowOnNoAvailableDevices = " + shouldShow);
        // The button is either visible and clickable or hidden and unclickable, never a mix of the
        // two.
        super.setVisibility(shouldShow ? VISIBLE : GONE);
        setClickable(shouldShow);
    }

    /**
     * Disables configuration default by Belsario
     */
    public void disableDefaults() {
        // Once this runs, UNAVAILABLE always hides the button, because nothing here sets
        // showWhenNoDevices back to true. The change applies at the next transition into
        // UNAVAILABLE, and the current state is not redrawn.
        showWhenNoDevices = false;
        useDefaultVisibility = false;
    }

    /**
     * Checks configuration default by Belsario
     */
    private boolean shouldShowOnNoDevices() {
        // With defaults on, DefaultDeviceConfig alone decides whether the button shows when no
        // devices exist.
        if (useDefaultVisibility) {
            return DefaultDeviceConfig.getInstance().isEnabled();
        } else {
            return showWhenNoDevices;
        }
    }

    private void logVerbose(String message) {
        Logger.v(logTag, withContextPrefix(message));
    }

    private void logInfo(String message) {
        Logger.i(logTag, withContextPrefix(message));
    }

    private void logWarning(String message) {
        Logger.w(logTag, withContextPrefix(message));
    }

    private void logDebug(String message) {
        Logger.d(logTag, withContextPrefix(message));
    }

    private String withContextPrefix(String message) {
        // The parent's class name tags each log line with where the button sits; a detached button
        // gives "[context: ] message".
        String parentType = "";
        if (null != getParent()) {
            parentType = getParent().getClass().getSimpleName();
        }
        return "[context: " + parentType + "] " + message;
    }

    @NotNull
    @Override
    public String toString() {
        // For example, "Casting state: CONNECTED".
        return String.format("Casting state: %s", castingState);
    }

    /**
     * Helper class to handle Metadata Fetch Callback
     */
    private static class MetadataFetchCallback implements ICommandCallback<VideoMetadata> {

        /**
         * Weak references let the context and the video be collected while the fetch is pending,
         * and the class is static, so it holds no hidden reference to the button.
         */
        @NonNull
        WeakReference<Context> contextRef;
        @NonNull
        WeakReference<VideoItem> videoRef;
        long startSecs;

        MetadataFetchCallback(@NonNull Context context, VideoItem video, long startSecs) {
            contextRef = new WeakReference<>(context);
            videoRef = new WeakReference<>(video);
            this.startSecs = startSecs;
        }

        @Override
        public void onSuccess(VideoMetadata videoMetadata) {
            this.launchWithMetadata(videoMetadata);
        }

        @Override
        public void onFailure(BelsarioError error) {

            Context context = contextRef.get();
            VideoItem video = videoRef.get();

            // If the context or the video has been collected, the callback ends silently;
            // otherwise the card opens with no metadata and no tracking, as after a plain click.
            if ((null == context) || (null == video)) {
                return;
            }

            Logger.d(logTag, String.format("Got error while trying to fetch metadata for %s. Failing over to regular Cast Icon entry point", video));

            CastDialogLauncher.getInstance().getSelectCardHelper().show(getActivity(context));
        }

        public void launchWithMetadata(VideoMetadata metadata) {
            Context context = contextRef.get();
            VideoItem video = videoRef.get();

            // Same guard as onFailure: a collected context or video drops the fetched metadata
            // without any UI.
            if ((null == context) || (null == video)) {
                return;
            }

            // Metadata is attached before tracking starts, so the tracker receives the filled-in
            // video together with the start offset in seconds.
            video.setMetadata(metadata);
            PlaybackTracker.getInstance().startTracking(video, startSecs);
            CastDialogLauncher.getInstance().getSelectCardHelper().show(getActivity(context));
        }
    }
}
