package com.amazon.whisperlink.transport;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.TException;

/**
  * Used as a protocol for reading and writing header information for an HTTP header.
  *
  * <h2>Format</h2>
  * The format is merely a sequence of the UTF-8 bytes
  * that make up the HTTP header string.
  *
  * Example header is:
  *
  * <pre>
  * HTTP/1.1 200 OK\r\n<br><br>
  * </pre>
  *
  * Note the first line must start at byte offset 0.
  */

public class TWhisperLinkHTTPResponseHeaderProtocol extends TWhisperLinkHTTPHeaderBaseProtocol
{
    // Constants related to UTF8 characters used when reading and writing the header.
    final protected static int UPPER_H_UTF8 = 72;

    public static class Factory implements TProtocolFactory {
        public TProtocol getProtocol(TTransport trans) {
            return new TWhisperLinkHTTPResponseHeaderProtocol( trans );
        }
    }

    public TWhisperLinkHTTPResponseHeaderProtocol( TTransport trans ) {
        super( trans );
    }

    /**
     * Reads "H", then eight bytes, then the rest of the status line up to its first CR LF, and
     * returns FIRST_N_STATE so the body scan needs only one more CR LF.
     */
    protected int readHeaderStart( ByteArrayOutputStream baos) throws TException {
        int curState = NORMAL_STATE;

        // Read HTTP in the response
        trans_.readAll( this.internalBuffer, 0, 1);
        if (!(internalBuffer[0] == UPPER_H_UTF8)) {
            throw new TWPProtocolException(this.internalBuffer[0], TProtocolException.INVALID_DATA, "Response header must start with HTTP");
        }
        baos.write(internalBuffer,0,1);

        // Read HTTP/1.0, which should all be contiguous.
        trans_.readAll( this.internalBuffer, 0, httpcmdSize);
        baos.write(internalBuffer,0,httpcmdSize);
        int count = 0;
        // The pre-increment makes the status line cap 8191 bytes.
        while (++count < MAX_STRING_LENGTH) {
            trans_.readAll(this.internalBuffer, 0, 1);
            baos.write(internalBuffer,0,1);

            // See where we are in the state machine
            switch (curState) {
            case NORMAL_STATE:
                if (internalBuffer[0] == SLASH_R_UTF8) {
                    curState = FIRST_R_STATE;
                }
                break;
            case FIRST_R_STATE:
                if (internalBuffer[0] == SLASH_N_UTF8) {
                    return FIRST_N_STATE;
                } else {
                    curState = NORMAL_STATE;
                }
                break;
            default:
                throw new TProtocolException(TProtocolException.INVALID_DATA, "Unknown state reading header.");
            }
        }
        throw new TProtocolException(TProtocolException.INVALID_DATA, "Response header text too long");
    }
}
