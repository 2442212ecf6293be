package tv.belsario.device.core.transport.base.channel;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * A request sent on a TV's channel that waits for its reply: the channel writes buildRequest()
 * and hands it each message until processResponse answers SUCCESS or FAILURE. The caller gets one
 * answer.
 */
public class ResponseCommand<T> {
    public enum Status {
        SUCCESS, FAILURE, IGNORE
    }

    private final ICommandCallback<T> callback;
    /**
     * Set by the first report or completion, and later ones are dropped. The callback therefore
     * runs at most once, even across threads.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    public ResponseCommand(ICommandCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Subclasses build the real request. If this returns null, WebOsConnection sends nothing and
     * never answers the command.
     */
    public JSONObject buildRequest() {
        return new JSONObject();
    }

    /** @return FAILURE for no message, else SUCCESS; subclasses tell whether it is theirs */
    public Status processResponse(JSONObject response) {
        return null == response ? Status.FAILURE : Status.SUCCESS;
    }

    public void reportError(BelsarioError error) {
        if (answered.compareAndSet(false, true) && null != callback) {
            callback.onFailure(error);
        }
    }

    public void complete(boolean success) {
        completeWith(success, null);
    }

    public void completeWith(boolean success, T result) {
        if (!success) {
            // A failed completion goes through reportError, so it claims answered in the same way.
            reportError(BelsarioError.newError("COMMAND_FAILED", getClass().getSimpleName() + " failed"));
        } else if (answered.compareAndSet(false, true) && null != callback) {
            callback.onSuccess(result);
        }
    }
}
