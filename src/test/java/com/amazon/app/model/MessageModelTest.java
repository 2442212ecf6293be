/*
 * Checks the Thrift message structs of the app model. Each message family must survive a write and
 * a read under the binary, compact and tuple protocols. The encrypted cursor event must also
 * survive Java serialization, and required and unknown fields must behave on write and read. The
 * last test writes raw binary-protocol fields by hand into a memory buffer, to feed read cases
 * that the structs' own write methods would not produce.
 */
package com.amazon.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.Supplier;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class MessageModelTest {
    /**
     * The tuple protocol writes fields without tags, so it checks a different wire path from the
     * tagged binary and compact protocols.
     */
    private static final TProtocolFactory[] PROTOCOLS = {
        new TBinaryProtocol.Factory(), new TCompactProtocol.Factory(), new TTupleProtocol.Factory() };

    private static Application app(int position, String id) {
        // Also sets the version code and the pinned flag, so the round trip covers fields beyond
        // the constructor's four.
        return new Application(position, id, "http://img/" + id, "App " + id).setVersionCode(7).setPinned(true);
    }

    /**
     * Serializes the original, reads the bytes into a fresh empty struct from the supplier and
     * compares the two with equals. The protocol's class name is the assertion message, so a
     * failure says which protocol broke.
     */
    private static void roundTrip(TBase original, Supplier<TBase> empty) throws Exception {
        for (TProtocolFactory protocol : PROTOCOLS) {
            byte[] bytes = new TSerializer(protocol).serialize(original);
            TBase copy = empty.get();
            new TDeserializer(protocol).deserialize(copy, bytes);
            assertEquals(protocol.getClass().getName(), original, copy);
        }
    }

    @Test
    public void everyMessageFamilyRoundTrips() throws Exception {
        InputEvent input = new InputEvent().setKeyEvent(new KeyEvent(EventType.EV_BTN, 66)).setClientTimeInMs(1234L);
        roundTrip(input, InputEvent::new);
        roundTrip(new CursorStateEvent(3L, 99L, 0.25, 0.75, 1), CursorStateEvent::new);
        // These fields are ByteBuffers, so this round trip passes only if equals compares the
        // buffers' bytes.
        roundTrip(new EncryptedCursorStateEvent(ByteBuffer.wrap(new byte[] {1, 2}), ByteBuffer.wrap(new byte[] {3, 4, 5})),
            EncryptedCursorStateEvent::new);
        roundTrip(new KeyboardText("hello", 4), KeyboardText::new);
        roundTrip(new AppsList(Arrays.asList(app(0, "a"), app(1, "b"))), AppsList::new);
        roundTrip(new AppsChange(2, "com.example"), AppsChange::new);
        Shortcut shortcut = new Shortcut("s1", "Shortcut", "http://img/s1", false);
        roundTrip(new ShortcutList(Arrays.asList(shortcut)), ShortcutList::new);
        // The second list holds a Shortcut built from the first, so the lists are equal without
        // sharing the object.
        roundTrip(new FavoritesChange(Arrays.asList(shortcut), Arrays.asList(new Shortcut(shortcut))), FavoritesChange::new);
    }

    @Test
    public void encryptedCursorEventSurvivesJavaSerialization() throws Exception {
        EncryptedCursorStateEvent event = new EncryptedCursorStateEvent(ByteBuffer.wrap(new byte[] {9, 8}), ByteBuffer.wrap(new byte[] {7}));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // assertNotSame together with assertEquals shows that a new object with the same fields
        // came back, including both ByteBuffers, although ByteBuffer itself is not Serializable.
        assertNotSame(event, copy);
        assertEquals(event, copy);
    }

    @Test
    public void requiredFieldsAndUnknownFields() throws Exception {
        try {
            // An Application with no fields set is refused at write time, and the message must
            // name the missing required 'id' field.
            new TSerializer().serialize(new Application());
            fail("write without required fields");
        } catch (TProtocolException e) {
            assertTrue(e.getMessage().contains("'id'"));
        }
        // A KeyEvent on the wire without its required keyCode fails on read and names the struct.
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(buffer);
        // The binary protocol writes nothing for a struct name, so the LKeyEvent( text that the
        // later assertion looks for must come from the reading KeyEvent itself.
        out.writeStructBegin(new TStruct("LKeyEvent"));
        // Only field 1, the input type, is written: a 32-bit integer holding EV_BTN's value, then
        // the stop marker.
        out.writeFieldBegin(new TField("inputType", TType.I32, (short) 1));
        out.writeI32(EventType.EV_BTN.getValue());
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
        try {
            // The read uses a new protocol over the same buffer, which hands back the bytes just
            // written.
            new KeyEvent().read(new TBinaryProtocol(buffer));
            fail("read without keyCode");
        } catch (TProtocolException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("keyCode") && e.getMessage().contains("LKeyEvent("));
        }
        // An unknown field id between known ones is skipped.
        buffer = new TMemoryBuffer(64);
        out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct("AppsChange"));
        out.writeFieldBegin(new TField("changedPosition", TType.I32, (short) 1));
        out.writeI32(5);
        out.writeFieldEnd();
        // The reader has no field for id 40 and must skip a whole string using only its type tag,
        // then go on to find field 2.
        out.writeFieldBegin(new TField("future", TType.STRING, (short) 40));
        out.writeString("ignored");
        out.writeFieldEnd();
        out.writeFieldBegin(new TField("packageName", TType.STRING, (short) 2));
        out.writeString("pkg");
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
        AppsChange change = new AppsChange();
        change.read(new TBinaryProtocol(buffer));
        // Equality with a freshly built AppsChange shows that the unknown field left nothing
        // behind in the struct that was read.
        assertEquals(new AppsChange(5, "pkg"), change);
    }
}
