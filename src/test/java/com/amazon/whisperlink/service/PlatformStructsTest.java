/*
 * Round-trips a `ConnectionInfo` (with nested `Device`s and a route map) and a
 * `DeviceAuthenticationRecord` through `TBinaryProtocol`, with an unknown field written ahead of
 * each struct. It then checks that the copies equal the originals, showing that both readers skip
 * fields they do not know and keep nested values.
 */
package com.amazon.whisperlink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.platform.authentication.DeviceAuthenticationRecord;

public class PlatformStructsTest {
    /**
     * Writes an unknown field and then the struct's own fields; the binary protocol writes no
     * struct header, so the reader meets the unknown field first and must skip it.
     */
    private static void roundTripWithUnknownField(TSerializable source, TSerializable target) throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        TProtocol out = new TBinaryProtocol(buffer);
        out.writeFieldBegin(new TField("unknown", TType.STRING, (short) 99));
        out.writeString("skip me");
        out.writeFieldEnd();
        // Source and target share the same memory buffer, so the reader consumes exactly the bytes
        // written here, unknown field first.
        source.write(out);
        target.read(new TBinaryProtocol(buffer));
    }

    @Test
    public void connectionInfoAndAuthenticationRecordRoundTrip() throws Exception {
        Device destination = new Device();
        destination.setUuid("dest-uuid");
        destination.setFriendlyName("Living room");
        destination.putToRoutes("inet", RouteUtil.createRoute("10.1.2.3"));
        Device source = new Device();
        source.setUuid("src-uuid");
        source.setDeviceType(DeviceType.PHONE.getValue());
        ConnectionInfo info = new ConnectionInfo(destination, source, "hash", 2);
        ConnectionInfo infoCopy = new ConnectionInfo();
        roundTripWithUnknownField(info, infoCopy);
        assertEquals(info, infoCopy);
        // Confirms the route map nested two levels deep survived, not just the top-level fields
        // compared by `equals`.
        assertEquals("10.1.2.3", infoCopy.getDestination().getRoutes().get("inet").getIpv4());

        DeviceAuthenticationRecord record = new DeviceAuthenticationRecord("secret", 32, true);
        DeviceAuthenticationRecord recordCopy = new DeviceAuthenticationRecord();
        roundTripWithUnknownField(record, recordCopy);
        assertEquals(record, recordCopy);
        // The records differ only in the boolean, so `equals` must take that field into account.
        assertFalse(record.equals(new DeviceAuthenticationRecord("secret", 32, false)));
    }
}
