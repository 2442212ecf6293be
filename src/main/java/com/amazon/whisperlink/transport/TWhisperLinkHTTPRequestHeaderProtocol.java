package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.exception.WPTException;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.TException;

/**
  * Used as a protocol for reading and writing header information for an HTTP POST header.
  *
  * <h2>Format</h2>
  * The format is merely a sequence of the UTF-8 bytes
  * that make up the HTTP header string.
  *
  * Example header is:
  *
  * <pre>
  * POST /wp/thrift HTTP/1.1<br>
  * Host: device.example:1234<br>
  * Content-Type: application/x&#045;thrift<br>
  * User-Agent: Java/THttpClient/HttpComponents<br>
  * Content-Length: 90112<br>
  * Date: Sat, 10 Nov 2012 01:06:21 GMT<br>
  * <br>
  * </pre>
  *
  * Note the first line must start at byte offset 0
  */

public class TWhisperLinkHTTPRequestHeaderProtocol extends TWhisperLinkHTTPHeaderBaseProtocol
{
    // Constants related to UTF8 characters used when reading and writing the header.
    final protected static int UPPER_P_UTF8 = 80;
    final protected static int UPPER_G_UTF8 = 71;

    public static class Factory implements TProtocolFactory {
        public TProtocol getProtocol(TTransport trans) {
            return new TWhisperLinkHTTPRequestHeaderProtocol( trans );
        }
    }

    public TWhisperLinkHTTPRequestHeaderProtocol( TTransport trans ) {
        super( trans );
    }

    protected int readHeaderStart( ByteArrayOutputStream baos) throws TException {
        int curState = NORMAL_STATE;

        // Read the POST/GET (First byte)
        trans_.readAll( this.internalBuffer, 0, 1);
        // Only the first letter is checked, so any method starting with P or G gets through.
        if (!(internalBuffer[0] == UPPER_P_UTF8 || internalBuffer[0] == UPPER_G_UTF8)) {
            throw new TWPProtocolException(this.internalBuffer[0], TProtocolException.INVALID_DATA, "HTTP request must start with POST or GET");
        }
        baos.write(internalBuffer,0,1);

        // Scan past the method and the URI (two spaces).
        int spaceCount = 0;
        // Double check we aren't in a URI DOS attack.
        int count = 0;
        while (spaceCount != 2) {
            trans_.readAll( this.internalBuffer, 0, 1);
            if (internalBuffer[0] == SPACE_UTF8) {
                ++spaceCount;
            }
            baos.write(internalBuffer,0,1);
            ++count;
            // Bounds the method plus URI to 264 bytes, so a client cannot stream an endless
            // request line; it fails with status 414.
            if (count > MAX_URI_SIZE) {
                throw new WPTException(414, "URI too long when reading HTTP header");
            }
        }
        // Read HTTP/1.0, which should all be written contiguously.
        trans_.readAll( this.internalBuffer, 0, httpcmdSize);
        baos.write(internalBuffer,0,httpcmdSize);
        // Returns NORMAL_STATE, so the body scan must find a full CR LF CR LF after the version.
        return curState;
     }
}
