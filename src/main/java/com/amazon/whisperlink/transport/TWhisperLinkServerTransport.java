/*
 * Wraps another server transport so that each accepted connection is wrapped in a
 * TWhisperLinkTransport, bound to this channel, the optional handler and the
 * canChangeConnectionValues flag, and opened before it is returned. If opening fails, the wrapper
 * is closed and an exception of the same type is thrown. Any other failure closes the underlying
 * server transport and surfaces as a TTransportException.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.util.Log;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This transport delegates to an underlying transport but creates
 * a TWhisperLinkTransport for each such created underlying transport.
 *
 */
public class TWhisperLinkServerTransport extends TLayeredServerTransport  {
    private static final String TAG = "TWhisperLinkServerTransport";

    /**
     * Null when either of the first two constructors is used.
     */
    protected WhisperLinkConnHandler handler;
    protected String channel;
    /**
     * Passed to open() on each accepted wrapper; only the four-argument constructor with both
     * flags sets it, and it is otherwise false.
     */
    protected boolean alreadyOpen;
    protected boolean canChangeConnectionValues;

    public TWhisperLinkServerTransport(TServerTransport underlyingTrans, String channel) {
        this(underlyingTrans, null, channel, false);
    }

    public TWhisperLinkServerTransport(TServerTransport underlyingTrans, String channel,
            boolean alreadyOpen, boolean canChangeConnectionValues)
    {
        // The delegated constructor never touches alreadyOpen, so it is set afterwards.
        this(underlyingTrans, null, channel, canChangeConnectionValues);
        this.alreadyOpen = alreadyOpen;
    }

    public TWhisperLinkServerTransport(TServerTransport underlyingTrans,
            WhisperLinkConnHandler handler,
            String channel, boolean canChangeConnectionValues)
    {
        super(underlyingTrans);
        this.handler = handler;
        this.channel = channel;
        this.canChangeConnectionValues = canChangeConnectionValues;
    }

    @Override
    protected TTransport acceptImpl() throws TTransportException {
        Log.debug(TAG, "WL Transport AcceptImpl chan="+channel);
        try {
            TWhisperLinkTransport trans = new TWhisperLinkTransport(underlying.accept(), handler, channel, canChangeConnectionValues);
            try {
                trans.open(alreadyOpen);
                return trans;
            }
            catch (WPTException wpte) {
                Log.error (TAG, "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", wpte);
                trans.close ();
                // The exception is rebuilt with its original type, so the outer catch below passes
                // it through unchanged.
                throw new WPTException (wpte.getType(), wpte);
            }
            catch (TTransportException te) {
                Log.error (TAG, "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", te);
                trans.close ();
                throw new TTransportException (te);
            }
        }
        catch(WPTException wpte) {
            // Both known types are rethrown as they are, so only unexpected exceptions reach the
            // last handler.
            throw wpte;
        } catch (TTransportException te) {
            throw te;
        } catch (Exception ex) {
            Log.debug(TAG, "Problem accepting connection", ex);
            try {
                // This closes the listening transport itself, not just one connection; close
                // errors are swallowed so the original cause is the one reported.
                underlying.close();
            } catch (Exception ignored) {
            }
            throw new TTransportException(ex);
        }
    }

    public String getChannel() {
        return channel;
    }
}
