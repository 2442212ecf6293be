package com.amazon.whisperlink.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TransportUtil {
    private static final String TAG = "TransportUtil";

    /**
     * Big-endian, most significant byte first: 258 gives {0, 0, 1, 2}. out needs at least 4 bytes.
     */
    public static final byte[] toByteArr(byte[] out, int in) {
        out[0] = (byte) (in >>> 24);
        out[1] = (byte) (in >>> 16);
        out[2] = (byte) (in >>> 8);
        out[3] = (byte) in;
        return out;
    }

    public static final byte[] toByteArr(byte[] out, byte in) {
        out[0] = in;
        return out;
    }

    /**
     * Big-endian over 8 bytes; out needs at least 8.
     */
    public static byte[] toByteArr(byte[] out, long in) {
        out[0] = (byte) (in >>> 56);
        out[1] = (byte) (in >>> 48);
        out[2] = (byte) (in >>> 40);
        out[3] = (byte) (in >>> 32);
        out[4] = (byte) (in >>> 24);
        out[5] = (byte) (in >>> 16);
        out[6] = (byte) (in >>> 8);
        out[7] = (byte) (in >>> 0);
        return out;
    }

    /**
     * Masking with 255 stops sign extension. in[4] must be widened to long before the 24-bit
     * shift, because 0xFF << 24 as int is negative. Example: {0,0,0,0,0,0,1,0xFF} gives 511.
     */
    public static final long toLong(byte[] in) {
        return ((long) in[0] << 56) + ((long) (in[1] & 255) << 48)
                + ((long) (in[2] & 255) << 40) + ((long) (in[3] & 255) << 32)
                + ((long) (in[4] & 255) << 24) + ((in[5] & 255) << 16)
                + ((in[6] & 255) << 8) + ((in[7] & 255) << 0);
    }

    public static final long toLong(TTransport trans, byte[] in) throws TTransportException {
        trans.readAll(in, 0, 8);
        return toLong(in);
    }

    /**
     * in[0] is unmasked and supplies the sign: {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
     */
    public static final int toInt(byte[] in) {
        return (in[0] << 24) + ((in[1] & 255) << 16) + ((in[2] & 255) << 8)
                + ((in[3] & 255) << 0);
    }

    /**
     * Reads in.length bytes but decodes only the first four, so in must be exactly 4 bytes long to
     * keep the stream aligned.
     */
    public static final int toInt(TTransport trans, byte[] in) throws TTransportException {
        trans.readAll(in, 0, in.length);
        return toInt(in);
    }

    public static final byte toByte(TTransport trans, byte[] in) throws TTransportException {
        trans.read(in, 0, 1);
        return in[0];
    }

    /**
     * Uses low level TTransport function. Reads a single byte into the
     * provided buffer.
     */
    public static byte readByte(TTransport trans, byte[] in) throws TTransportException {
        return toByte(trans, in);
    }

    /**
     * Uses low level TTransport function. The byte buffer must be
     * preallocated by the caller.
     */
    public static void writeByte(byte val, TTransport trans, byte[] in)
            throws TTransportException {
        in[0] = val;
        trans.write(in, 0, 1);
    }

    /**
     * Uses low level TTransport function.
     */
    public static String readString(TTransport trans) throws TTransportException {
        return readString(trans, null);
    }

    /**
     * Uses low level TTransport function. If the input byte array is provided
     * it will be used to read length.
     * <p>
     * The String is created using UTF-8 charset.
     */
    public static String readString(TTransport trans, byte[] inHolder)
            throws TTransportException {
        // read length
        int len = toInt(trans, inHolder != null ? inHolder : new byte[4]);
        // Length 0 reads back as null, so both a written null and a written "" arrive as null.
        if (len == 0)
            return null;

        // read String
        byte[] strBytes = new byte[len];
        trans.readAll(strBytes, 0, strBytes.length);
        return WhisperLinkUtil.newUTF8String(strBytes);

    }

    /**
     * Uses low level TTransport function. Prepends the String with its length.
     */
    public static void writeString(String string, TTransport trans)
            throws TTransportException {
        writeString(string, trans, null);
    }

    /**
     * Uses low level TTransport function. Prepends the String with its
     * length. If the input byte array is provided it will be used to write
     * length.
     */
    public static void writeString(String string, TTransport trans,
            byte[] holder) throws TTransportException {
        // the length prefix is the encoded byte count, as read by readString
        byte[] strBytes = string == null ? null : WhisperLinkUtil.getBytes(string);
        // null and "" both write length 0 and no body.
        trans.write(toByteArr(holder != null ? holder : new byte[4], strBytes == null ? 0
                : strBytes.length));
        if (strBytes != null)
            trans.write(strBytes);
    }

    /**
     * Uses low level TTransport function.
     */
    public static void writeInt(int i, TTransport delegate) throws TTransportException {
        delegate.write(toByteArr(new byte[4], i));
    }

    /**
     * Uses low level TTransport function.
     */
    public static int readInt(TTransport trans) throws TTransportException {
        return toInt(trans, new byte[4]);
    }

    /**
     * Both mdns and tclocal map to inet, so the reverse mapping cannot tell them apart: tclocal
     * maps to inet, which maps back to mdns. Empty or unknown ids give null.
     */
    public static String getTransportIdByExplorerId(String explorerId) {
        if (StringUtil.isEmpty(explorerId))
            return null;

        if ("mdns".equals(explorerId)) {
            return "inet";
        } else if ("tcomm".equals(explorerId)) {
            return "cloud";
        } else if ("bt".equals(explorerId)) {
            return "bt";
        } else if ("dial".equals(explorerId)) {
            return "dial";
        } else if ("tclocal".equals(explorerId)) {
            return "inet";
        } else if ("ssdp".equals(explorerId)) {
            return "ssdp";
        } else
            return null;
    }

    /**
     * Inverse of the mapping above, except that inet always gives mdns. Empty or unknown ids give
     * null.
     */
    public static String getExplorerIdByTransportId(String transportId) {
        if (StringUtil.isEmpty(transportId))
            return null;

        if ("inet".equals(transportId)) {
            return "mdns";
        } else if ("cloud".equals(transportId)) {
            return "tcomm";
        } else if ("bt".equals(transportId)) {
            return "bt";
        } else if ("dial".equals(transportId)) {
            return "dial";
        }  else if ("ssdp".equals(transportId)) {
            return "ssdp";
        }else
            return null;
    }

    /**
     * Keeps input order and size. Null or empty input gives an immutable empty list.
     */
    public static List<String> getExplorerIdsByTransportIds(
            List<String> transportList) {
        if (transportList == null || transportList.isEmpty())
            return Collections.emptyList();

        List<String> explorerIdsList = new ArrayList<String>(
                transportList.size());
        for (String transport : transportList) {
            // unknown transports map to null entries
            explorerIdsList.add(getExplorerIdByTransportId(transport));
        }

        return explorerIdsList;
    }
}
