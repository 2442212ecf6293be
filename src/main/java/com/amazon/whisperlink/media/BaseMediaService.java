/*
 * Routes remote media-control calls to one registered listener. The Thrift processor from
 * createProcessor dispatches incoming calls onto this object. play, pause, stop, nextMedia,
 * previousMedia and seekTo each log and then forward to the listener. When no listener is set,
 * they log an error and do nothing. processMessage maps a numeric type onto those same methods, so
 * the listener must be set before calls arrive for any of them to take effect.
 */
package com.amazon.whisperlink.media;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.services.DefaultService;
import com.amazon.whisperlink.util.Log;

import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

/**
 * BaseMediaService adds default method implementation for MediaService. Extend
 * this class instead of DefaultService to only override desired methods.
 */
public abstract class BaseMediaService extends DefaultService implements
        MediaService.Iface {
    private static final String TAG = "BaseMediaService";

    /**
     * Stays null until a non-null listener is set; every control method checks it before
     * forwarding.
     */
    private BaseMediaServiceListener mHandler;

    protected BaseMediaService(String className) {
        super(className);
    }

    @Override
    public TProcessor createProcessor() {
        // The processor wraps this instance, so remote calls reach the Iface methods as overridden
        // by the subclass.
        return new MediaService.Processor<>(this);
    }

    /**
     * Sets MediaServiceListener
     */
    public void setMediaServiceListener(BaseMediaServiceListener handler) {
        // A null argument is rejected and leaves any earlier listener in place, so once set the
        // listener cannot be cleared here.
        if (handler != null) {
            this.mHandler = handler;
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void play() throws TException {
        Log.debug(TAG, "play");
        if (mHandler != null) {
            mHandler.onPlay();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void pause() throws TException {
        Log.debug(TAG, "pause");
        if (mHandler != null) {
            mHandler.onPause();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void stop() throws TException {
        Log.debug(TAG, "stop");
        if (mHandler != null) {
            mHandler.onStop();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void nextMedia() throws TException {
        Log.debug(TAG, "nextMedia");
        if (mHandler != null) {
            mHandler.onNext();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void previousMedia() throws TException {
        Log.debug(TAG, "prevMedia");
        if (mHandler != null) {
            mHandler.onPrev();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void seekTo(long timeperiod) throws TException {
        Log.debug(TAG, "seekTo");
        if (mHandler != null) {
            mHandler.onSeekTo(timeperiod);
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void processMessage(int type,
            Map<String, String> configParamsMap) throws TException {
        // Type values outside 1 to 6 match no branch and are ignored apart from this debug log.
        Log.debug(TAG, "processMessage, type=" + type);
        // message types: 1 play, 2 pause, 3 stop, 4 previous, 5 next, 6 seek
        if (type == 1) {
            play();
        } else if (type == 2) {
            pause();
        } else if (type == 3) {
            stop();
        } else if (type == 4) {
            previousMedia();
        } else if (type == 5) {
            nextMedia();
        } else if (type == 6) {

            String seekTimestampString = null;
            // A null map or a missing "current_position" key skips the seek without any log.
            if (configParamsMap != null
                    && configParamsMap.containsKey("current_position")) {
                try {
                    seekTimestampString = configParamsMap.get("current_position");
                    // For example, "1500" calls seekTo(1500). "abc", or a null value under the
                    // key, throws NumberFormatException, which is logged and dropped.
                    long timestamp = Long.parseLong(seekTimestampString);
                    seekTo(timestamp);
                } catch (NumberFormatException e) {
                    Log.error(TAG, "Can't seek to timestamp="
                            + seekTimestampString, e);
                }
            }
        }
    }

}
