/*
 * Wraps another KeycodeSender and adds extra key presses for Roku devices, based on the previous
 * key. A key sent after SELECT is preceded by UP. A BACKSPACE after any other key is preceded by
 * UP, and the first such backspace on this instance is sent twice. Each extra press is chained
 * through the success callback of the one before, so a failure stops the chain and reports a
 * generic COMMAND_FAILED error. All sends go through the inner sender field; the inherited session
 * is not used here.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import tv.belsario.devices.remote.KeyCode;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

class RokuKeycodeSender extends KeycodeSender {

    protected final String tag = getClass().getSimpleName();
    /**
     * Receives every key press; it must be set before use, or each send fails with "Sender not
     * provided".
     */
    public KeycodeSender sender;
    /**
     * Key passed to the previous sendKeycode call. It starts as HOME, so a first key other than
     * BACKSPACE is sent alone.
     */
    KeyCode lastKey = KeyCode.KEY_CODE_HOME;
    /**
     * Becomes true after the first doubled backspace succeeds and is never reset here, so only one
     * backspace sequence per instance sends BACKSPACE twice.
     */
    boolean backspaceRepeated = false;

    public RokuKeycodeSender() {}

    /**
     * lastKey is updated as soon as the send starts, not when it completes, and also when the send
     * fails or the sender is missing. Example: keys 3, BACKSPACE, BACKSPACE, 4, BACKSPACE send 3;
     * UP, BACKSPACE, BACKSPACE; BACKSPACE; 4; UP, BACKSPACE.
     */
    @Override
    public void sendKeycode(KeyCode keycode, ICommandCallback<Boolean> callback) {
        if (KeyCode.KEY_CODE_BACKSPACE == keycode) {
            sendBackspaceSequence(callback);
        } else {
            sendKeyAfterRelease(keycode, callback);
        }
        lastKey = keycode;
    }

    /**
     * Sends the key, adding UP first when the previous key was SELECT and this one is not;
     * repeated SELECTs go out alone.
     */
    private void sendKeyAfterRelease(final KeyCode keycode, final ICommandCallback<Boolean> callback) {
        if (null == sender) {
            Logger.w(tag,"Sender not provided");
            if (null != callback) {
                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Sender not provided"));
            }
            return;
        }

        if (lastKey == KeyCode.KEY_CODE_SELECT && keycode != KeyCode.KEY_CODE_SELECT) {
            sender.sendKeycode(KeyCode.KEY_CODE_UP, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(tag, "Sent keycode = UP before key");
                    // The key is sent only after UP succeeds; if UP fails, the key is never sent.
                    sender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Logger.i(tag, "Sent keycode = " + keycode);
                            if (null != callback) {
                                callback.onSuccess(true);
                            }
                        }

                        @Override
                        public void onFailure(BelsarioError error) {
                            Logger.w(tag, "Could not send keycode = " + keycode);
                            if (null != callback) {
                                // The inner error is not passed on; the caller gets a new
                                // COMMAND_FAILED error instead.
                                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(tag, "Could not send keycode = UP before key");
                    if (null != callback) {
                        callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                    }
                }
            });
        } else {
            sender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(tag, "Sent keycode = " + keycode);
                    if (null != callback) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(tag, "Could not send keycode = " + keycode);
                    if (null != callback) {
                        callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                    }
                }
            });
        }
    }

    /**
     * Sends UP then BACKSPACE when the previous key was something else, with a second BACKSPACE
     * while backspaceRepeated is false. A backspace right after another backspace is sent once,
     * with no UP.
     */
    private void sendBackspaceSequence(final ICommandCallback<Boolean> callback) {
        if (null == sender) {
            Logger.w(tag,"Sender not provided");
            if (null != callback) {
                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Sender not provided"));
            }
            return;
        }

        if (lastKey != KeyCode.KEY_CODE_BACKSPACE) {
            sender.sendKeycode(KeyCode.KEY_CODE_UP, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(tag, "Sent keycode = UP before backspace");
                    sender.sendKeycode(KeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Logger.i(tag, "Sent keycode = BACKSPACE first time");
                            // The flag is set only after the second BACKSPACE succeeds, so a
                            // failure leaves the doubling for the next sequence.
                            if (!backspaceRepeated) {
                                sender.sendKeycode(KeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        backspaceRepeated = true;
                                        Logger.i(tag, "Sent keycode = BACKSPACE second " +
                                                "time");
                                        if (null != callback) {
                                            callback.onSuccess(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(BelsarioError error) {
                                        Logger.w(tag, "Could not send keycode = BACKSPACE " +
                                                "second time");
                                        if (null != callback) {
                                            callback.onFailure(BelsarioError.newError("COMMAND_FAILED",
                                                    "Could not send keycode"));
                                        }
                                    }
                                });
                            } else {
                                // Later sequences report success after a single BACKSPACE.
                                if (null != callback) {
                                    callback.onSuccess(true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(BelsarioError error) {
                            Logger.w(tag, "Could not send keycode = BACKSPACE first time");
                            if (null != callback) {
                                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(tag, "Could not send keycode = UP before backspace");
                    if (null != callback) {
                        callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                    }
                }
            });
        } else {
            sender.sendKeycode(KeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger.i(tag, "Sent keycode = BACKSPACE only once");
                    if (null != callback) {
                        callback.onSuccess(true);
                    }
                }
                @Override
                public void onFailure(BelsarioError error) {
                    Logger.w(tag, "Could not send keycode = BACKSPACE only once");
                    if (null != callback) {
                        callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
                    }
                }
            });
        }
    }
}
