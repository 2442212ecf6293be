/*
 * Acts as a Thrift protocol whose only real work is reading and writing the raw text of an HTTP
 * header. readString reads one byte at a time into a buffer: a subclass's readHeaderStart checks
 * and copies the start of the header and returns a state, then readStringBody runs a CR/LF state
 * machine until the blank line, and the buffer is decoded as UTF-8. writeString writes a string's
 * UTF-8 bytes unchanged. Structure and container calls do nothing or return null or an empty
 * struct, while every other typed read or write throws NOT_IMPLEMENTED.
 */
package com.amazon.whisperlink.transport;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.TException;

/**
 * The base class of request and response header protocols Used as a protocol
 * for reading and writing header information for HTTP header.
 *
 * The approach is that this reads or writes the full header text.
 * Thrift itself will then pull the bytes one by one.
 *
 */

public abstract class TWhisperLinkHTTPHeaderBaseProtocol extends TProtocol
{
    /**
     * Caps the characters writeString accepts and the bytes readStringBody scans after the header
     * start, so a header that is read can exceed 8192 bytes in total.
     */
    final protected static int MAX_STRING_LENGTH = 8192;
    /**
     * Only the starting capacity of the read buffer, which grows as needed.
     */
    final protected static int NORMAL_HEADER_SIZE = 200;
    /**
     * Used by the request subclass to cap the bytes read after the first one, up to and including
     * the space that follows the URI.
     */
    final protected static int MAX_URI_SIZE = 264;

    // Constants related to UTF8 characters used when reading the header.
    final protected static int SPACE_UTF8 = 32;
    /**
     * ASCII/UTF-8 codes for carriage return (13) and line feed (10); the 32 above is a space.
     */
    final protected static int SLASH_R_UTF8 = 13;
    final protected static int SLASH_N_UTF8 = 10;

    // States for reading header text.
    final protected static int NORMAL_STATE = 0;
    /**
     * Each state records how much of the CR LF CR LF terminator was just seen. A CR moves NORMAL
     * to FIRST_R, LF moves on to FIRST_N, CR to SECOND_R, and an LF in SECOND_R ends the header;
     * any other byte returns to NORMAL.
     */
    final protected static int FIRST_R_STATE = 1;
    final protected static int FIRST_N_STATE = 2;
    final protected static int SECOND_R_STATE = 3;
    /**
     * Evaluates to 8, the length of the version token. It also sizes internalBuffer, which the
     * subclasses fill with the whole version in one readAll and otherwise use only for single-byte
     * reads.
     */
    final protected static int httpcmdSize = "HTTP/1.0".length();

    protected final byte[] internalBuffer = new byte[httpcmdSize];

    public TWhisperLinkHTTPHeaderBaseProtocol( TTransport trans) {
        super( trans );
    }

    ///////////////////////////
    // Methods related to writing header
    ///////////////////////////

    @Override
    public void writeMessageBegin( TMessage message ) throws TException {
    }

    /**
     * Framing calls for messages, structs, fields and containers write nothing, so only string
     * values reach the transport.
     */
    @Override
    public void writeMessageEnd() {
    }

    @Override
    public void writeStructBegin( TStruct struct ) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(TField field) throws TException {
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws TException {
    }

    @Override
    public void writeMapBegin(TMap map) throws TException {
    }

    @Override
    public void writeMapEnd() {
    }

    @Override
    public void writeListBegin(TList list) throws TException {
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeSetBegin(TSet set) throws TException {
    }

    @Override
    public void writeSetEnd() {
    }

    @Override
    public void writeBool(boolean b) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot write boolean to headers");
    }

    @Override
    public void writeByte(byte b) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot write byte to headers");
    }

    @Override
    public void writeI16(short i16) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot write i16 to headers");
    }

    @Override
    public void writeI32(int i32) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot write i32 to headers");
    }

    @Override
    public void writeI64(long i64) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write i64 to headers");
    }

    /**
     * Forwards to writeI64, so doubles are refused with NOT_IMPLEMENTED as well.
     */
    @Override
    public void writeDouble(double dub) throws TException {
        writeI64(Double.doubleToLongBits(dub));
    }

    @Override
    public void writeString(String str) throws TException {
        try {
            // The limit counts chars before encoding, so 8192 two-byte characters such as 'é' pass
            // and write 16384 bytes. No CRLF is added, so the caller must include the line and
            // header terminators.
            if (str.length() > MAX_STRING_LENGTH) {
                throw new TException("String write contains more than max chars."
                        + " Size:"+ str.length() + ". Max:" + MAX_STRING_LENGTH );
            }
            byte[] dat = str.getBytes("UTF-8");
            trans_.write(dat, 0, dat.length);
        } catch (UnsupportedEncodingException uex) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new TException("JVM does not support UTF-8");
        }
    }

    @Override
    public void writeBinary(ByteBuffer bin) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot write binary data to headers");
    }

    ///////////////////////////
    // Methods related to reading header
    ///////////////////////////

    @Override
    public TMessage readMessageBegin() throws TException {
        // No message framing is read; header text comes only through readString.
        return null;
    }

    @Override
    public void readMessageEnd() {
    }

    @Override
    public TStruct readStructBegin() {
        return new TStruct();
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public TField readFieldBegin() throws TException {
        return null;
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public TMap readMapBegin() throws TException {
        return null;
    }

    @Override
    public void readMapEnd() {
    }

    @Override
    public TList readListBegin() throws TException {
        return null;
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public TSet readSetBegin() throws TException {
        return null;
    }

    @Override
    public void readSetEnd() {
    }

    @Override
    public boolean readBool() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot read boolean from headers");
    }

    @Override
    public byte readByte() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot read byte from headers");
    }

    @Override
    public short readI16() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i16 from headers");
    }

    @Override
    public int readI32() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i32 from headers");
    }

    @Override
    public long readI64() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i64 from headers");
    }

    @Override
    public double readDouble() throws TException {
        // readI64 throws, so this always fails with NOT_IMPLEMENTED.
        return Double.longBitsToDouble(readI64());
    }

    @Override
    public String readString() throws TException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(NORMAL_HEADER_SIZE);
            // The returned state lets the body pick up the terminator match where the start left
            // off. The response reader returns FIRST_N_STATE after the status line's CRLF: for
            // "HTTP/1.1 200 OK\r\n\r\n" the body then reads '\r' into SECOND_R and '\n' to finish.
            // The request reader returns NORMAL_STATE.
            int prevState = readHeaderStart(baos);
            readStringBody(baos, prevState);
            // The result holds the whole header, including the closing CR LF CR LF.
            return baos.toString("UTF-8");
        } catch (UnsupportedEncodingException uex) {
            throw new TException("JVM does not support UTF-8");
        }
    }

    /*
     * Used to read the start of the header text. Must be defined by subclass.
     */
    abstract protected int readHeaderStart(ByteArrayOutputStream baos) throws TException;

    /*
     * The body is the rest of the header text, which is basically the same
     * for both response and request.
     */
    private void readStringBody(ByteArrayOutputStream baos, int curState) throws TException {

        // Start with the last character found in the "Protocol" handler.
        for (int index = 0; index < MAX_STRING_LENGTH; ++index) {
            // Reading exactly one byte at a time means nothing after the blank line is consumed,
            // so the message body stays on the transport for whoever reads next.
            trans_.readAll(internalBuffer, 0, 1);
            baos.write(internalBuffer, 0, 1);

            // See where we are in the state machine
            switch( curState ) {
            case NORMAL_STATE:
                if (internalBuffer[0] == SLASH_R_UTF8) {
                    curState = FIRST_R_STATE;
                }
                break;
            case FIRST_R_STATE:
                if (internalBuffer[0] == SLASH_N_UTF8) {
                    curState = FIRST_N_STATE;
                } else {
                    curState = NORMAL_STATE;
                }
                break;
            case FIRST_N_STATE:
                if (internalBuffer[0] == SLASH_R_UTF8) {
                    curState = SECOND_R_STATE;
                } else {
                    curState = NORMAL_STATE;
                }
                break;
            case SECOND_R_STATE:
                if (internalBuffer[0] == SLASH_N_UTF8) {
                    // Reaching here means the full four-byte terminator has been buffered.
                    return;
                } else {
                    curState = NORMAL_STATE;
                }
                break;
            default:
                // States 0–3 are the only ones set here, so this is reached only if
                // readHeaderStart returns some other value.
                throw new TException("Unknown state reading header");
            }
        }
        // Raised when MAX_STRING_LENGTH bytes pass with no blank line.
        throw new TProtocolException(TProtocolException.INVALID_DATA, "Header data too long.");
    }

    @Override
    public ByteBuffer readBinary() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED,
                "Cannot read binary data from headers");
    }

    @Override
    public int getMinSerializedSize(byte type) {
        // Header text has no typed values, so each takes at least one byte.
        return 1;
    }
}
