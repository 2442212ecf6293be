package com.amazon.whisperlink.transport;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.a.b.d;
import org.apache.a.b.f;
import org.apache.a.b.h;
import org.apache.a.b.j;
import org.apache.a.b.n;
import org.apache.a.b.p;
import org.apache.a.d.g;
import org.apache.a.k;

/**
 * The base class of request and response header protocols Used as a protocol
 * for reading and writing header information for HTTP header.
 *
 * The approach is that this reads or writes the full header text.
 * Thrift itself will then pull the bytes one by one.
 *
 */

public abstract class TWhisperLinkHTTPHeaderBaseProtocol extends j
{
    /**
     * Caps both written strings (in chars) and the bytes scanned after the start of a read header.
     */
    final protected static int MAX_STRING_LENGTH = 8192;
    final protected static int NORMAL_HEADER_SIZE = 200;
    final protected static int MAX_URI_SIZE = 264;

    // Constants related to UTF8 characters used when reading the header.
    final protected static int SPACE_UTF8 = 32;
    final protected static int SLASH_R_UTF8 = 13;
    final protected static int SLASH_N_UTF8 = 10;

    // States for reading header text.
    final protected static int NORMAL_STATE = 0;
    final protected static int FIRST_R_STATE = 1;
    final protected static int FIRST_N_STATE = 2;
    final protected static int SECOND_R_STATE = 3;
    /**
     * "HTTP/1.0" has 8 bytes, so internalBuffer holds exactly the version token; single-byte reads
     * reuse index 0.
     */
    final protected static int httpcmdSize = "HTTP/1.0".length();

    /**
     * Shared scratch buffer, so one protocol instance must not be read from two threads at once.
     */
    protected final byte[] internalBuffer = new byte[httpcmdSize];

    public TWhisperLinkHTTPHeaderBaseProtocol( g trans) {
        super( trans );
    }

    ///////////////////////////
    // Methods related to writing header
    ///////////////////////////

    @Override
    public void writeMessageBegin( h message ) throws k {
    }

    @Override
    public void writeMessageEnd() {
    }

    @Override
    public void writeStructBegin( p struct ) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(d field) throws k {
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws k {
    }

    @Override
    public void writeMapBegin(org.apache.a.b.g map) throws k {
    }

    @Override
    public void writeMapEnd() {
    }

    @Override
    public void writeListBegin(f list) throws k {
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeSetBegin(n set) throws k {
    }

    @Override
    public void writeSetEnd() {
    }

    @Override
    public void writeBool(boolean b) throws k {
        throw new org.apache.a.b.k(5,
                "Cannot write boolean to headers");
    }

    @Override
    public void writeByte(byte b) throws k {
        throw new org.apache.a.b.k(5,
                "Cannot write byte to headers");
    }

    @Override
    public void writeI16(short i16) throws k {
        throw new org.apache.a.b.k(5,
                "Cannot write i16 to headers");
    }

    @Override
    public void writeI32(int i32) throws k {
        throw new org.apache.a.b.k(5,
                "Cannot write i32 to headers");
    }

    @Override
    public void writeI64(long i64) throws k {
        throw new org.apache.a.b.k(5, "Cannot write i64 to headers");
    }

    @Override
    public void writeDouble(double dub) throws k {
        // Always fails through writeI64, because headers cannot hold numbers.
        writeI64(Double.doubleToLongBits(dub));
    }

    @Override
    public void writeString(String str) throws k {
        try {
            // The limit counts chars, not UTF-8 bytes, so the written size can be larger than 8192
            // bytes.
            if (str.length() > MAX_STRING_LENGTH) {
                throw new k("String write contains more than max chars."
                        + " Size:"+ str.length() + ". Max:" + MAX_STRING_LENGTH );
            }
            byte[] dat = str.getBytes("UTF-8");
            trans_.write(dat, 0, dat.length);
        } catch (UnsupportedEncodingException uex) {
            throw new k("JVM does not support UTF-8");
        }
    }

    @Override
    public void writeBinary(byte[] bin) throws k {
        throw new org.apache.a.b.k(5,
                "Cannot write binary data to headers");
    }

    ///////////////////////////
    // Methods related to reading header
    ///////////////////////////

    @Override
    public h readMessageBegin() throws k {
        // Header reading is done only through readString; message framing is not used.
        return null;
    }

    @Override
    public void readMessageEnd() {
    }

    @Override
    public p readStructBegin() {
        return new p();
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public d readFieldBegin() throws k {
        return null;
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public org.apache.a.b.g readMapBegin() throws k {
        return null;
    }

    @Override
    public void readMapEnd() {
    }

    @Override
    public f readListBegin() throws k {
        return null;
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public n readSetBegin() throws k {
        return null;
    }

    @Override
    public void readSetEnd() {
    }

    @Override
    public boolean readBool() throws k {
        throw new org.apache.a.b.k(5,
                "Cannot read boolean from headers");
    }

    @Override
    public byte readByte() throws k {
        throw new org.apache.a.b.k(5,
                "Cannot read byte from headers");
    }

    @Override
    public short readI16() throws k {
        throw new org.apache.a.b.k(5, "Cannot read i16 from headers");
    }

    @Override
    public int readI32() throws k {
        throw new org.apache.a.b.k(5, "Cannot read i32 from headers");
    }

    @Override
    public long readI64() throws k {
        throw new org.apache.a.b.k(5, "Cannot read i64 from headers");
    }

    @Override
    public double readDouble() throws k {
        return Double.longBitsToDouble(readI64());
    }

    @Override
    public String readString() throws k {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(NORMAL_HEADER_SIZE);
            // The subclass reads the start of the header and returns the CRLF state reached, which
            // readStringBody continues from.
            int prevState = readHeaderStart(baos);
            readStringBody(baos, prevState);
            return baos.toString("UTF-8");
        } catch (UnsupportedEncodingException uex) {
            throw new k("JVM does not support UTF-8");
        }
    }

    /*
     * Used to read the start of the header text. Must be defined by subclass.
     */
    abstract protected int readHeaderStart(ByteArrayOutputStream baos) throws k;

    /*
     * The body is the rest of the header text, which is basically the same
     * for both response and request.
     */
    private void readStringBody(ByteArrayOutputStream baos, int curState) throws k {

        // Start with the last character found in the "Protocol" handler.
        for (int index = 0; index < MAX_STRING_LENGTH; ++index) {
            // One byte at a time so nothing past the header is read from the transport.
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
                    // A bare LF after CR LF does not end the header; only CR LF CR LF does.
                    curState = NORMAL_STATE;
                }
                break;
            case SECOND_R_STATE:
                if (internalBuffer[0] == SLASH_N_UTF8) {
                    return;
                } else {
                    curState = NORMAL_STATE;
                }
                break;
            default:
                throw new k("Unknown state reading header");
            }
        }
        // Type 1 is raised when 8192 bytes pass with no blank line.
        throw new org.apache.a.b.k(1, "Header data too long.");
    }

    @Override
    public byte[] readBinary() throws k {
        throw new org.apache.a.b.k(5,
                "Cannot read binary data from headers");
    }
}
