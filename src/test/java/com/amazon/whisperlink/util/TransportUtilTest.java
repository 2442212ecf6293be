/*
 * Checks TransportUtil's binary helpers, which write and read ints, longs, bytes and strings on a
 * Thrift transport, and its lookups between explorer ids and transport ids. The values go into one
 * TMemoryBuffer and are read back in the same order, so each reader must consume exactly the bytes
 * its writer produced.
 */
package com.amazon.whisperlink.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class TransportUtilTest {
    @Test
    public void framesValuesOverATransport() throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TransportUtil.writeInt(-123456, buffer);
        buffer.write(TransportUtil.toByteArr(new byte[8], 0x0102030405060708L));
        // The one-byte array is scratch space for the write; the read below likewise gets its own.
        TransportUtil.writeByte((byte) 0x7f, buffer, new byte[1]);
        TransportUtil.writeString("h\u00e9llo", buffer);
        // A null string is written too and reads back as null, so the encoding tells null apart
        // from any string.
        TransportUtil.writeString(null, buffer);
        assertEquals(-123456, TransportUtil.readInt(buffer));
        assertEquals(0x0102030405060708L, TransportUtil.toLong(buffer, new byte[8]));
        assertEquals((byte) 0x7f, TransportUtil.readByte(buffer, new byte[1]));
        assertEquals("h\u00e9llo", TransportUtil.readString(buffer));
        assertNull(TransportUtil.readString(buffer));
        // With -1L, all eight bytes are 0xff, and converting them back must keep the sign and give
        // -1 again.
        assertEquals(-1L, TransportUtil.toLong(TransportUtil.toByteArr(new byte[8], -1L)));
    }

    @Test
    public void readsALongThatArrivesInPieces() throws Exception {
        byte[] bytes = TransportUtil.toByteArr(new byte[8], 0x0102030405060708L);
        // The stream gives at most 3 bytes per read, so the 8-byte long arrives as 3, 3 and 2
        // bytes; toLong must keep reading until all 8 are in.
        FilterInputStream trickle = new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        };
        assertEquals(0x0102030405060708L, TransportUtil.toLong(new TIOStreamTransport(trickle), new byte[8]));
    }

    @Test
    public void mapsExplorersAndTransports() {
        assertEquals("inet", TransportUtil.getTransportIdByExplorerId("mdns"));
        assertEquals("inet", TransportUtil.getTransportIdByExplorerId("tclocal"));
        assertEquals("cloud", TransportUtil.getTransportIdByExplorerId("tcomm"));
        // An empty explorer id maps to no transport.
        assertNull(TransportUtil.getTransportIdByExplorerId(""));
        assertEquals("mdns", TransportUtil.getExplorerIdByTransportId("inet"));
        // The list lookup keeps order and size and puts null for the unknown id "x".
        assertEquals(Arrays.asList("tcomm", "bt", null), TransportUtil.getExplorerIdsByTransportIds(Arrays.asList("cloud", "bt", "x")));
    }
}
