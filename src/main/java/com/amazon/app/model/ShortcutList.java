/*
 * Wraps one required list of Shortcut structs as a Thrift struct and moves it to and from Thrift
 * protocols and Java serialization. The list counts as present when it is non-null, and an empty
 * list is present. write and read pick a scheme by the protocol's scheme class. The standard
 * scheme writes a tagged list field and reads each element through Shortcut.read. The tuple scheme
 * writes a bare element count followed by the elements. The copy constructor builds new Shortcut
 * elements, while the setters and the list constructor store the caller's list itself.
 */
package com.amazon.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * A list of shortcuts
 */
public class ShortcutList implements Serializable, Cloneable, TBase {

    /**
     * Passed to writeStructBegin by the standard writer; toString builds its prefix from the same
     * literal.
     */
    private static final TStruct STRUCT_DESC = new TStruct("LShortcutList");

    /**
     * Only the field's wire type is recorded here; the element type, STRUCT, is written in each
     * list header by the standard writer.
     */
    private static final TField SHORTCUTS_FIELD_DESC = new TField("shortcuts", TType.LIST, (short)1);

    /**
     * Maps a protocol's scheme class to the factory for this struct's reader and writer; write and
     * read index it with the protocol's getScheme() result.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        SCHEMES.put(StandardScheme.class, new ShortcutListStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new ShortcutListTupleSchemeFactory());
    }

    // This is the field holding shortcuts.
    public List<Shortcut> shortcuts;

    /**
     * Identifies the fields of this struct.
     */
    public enum ShortcutListField implements TFieldIdEnum {

        SHORTCUTS((short)1, "shortcuts");

        /**
         * Filled once at class initialization, so findByName returns SHORTCUTS only for the exact
         * name "shortcuts" and null otherwise.
         */
        private static final Map<String, ShortcutListField> BY_NAME = new HashMap<String, ShortcutListField>();
        static {
            for (ShortcutListField field : EnumSet.allOf(ShortcutListField.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the field associated with the Thrift field id passed in.
         * @param thriftId Field ID
         * @return field or null if the Field id is not found
         */
        public static ShortcutListField findByThriftId(int thriftId) {
            // Only id 1 resolves; any other id returns null, which fieldForId hands on unchanged.
            switch(thriftId) {
                case 1: // SHORTCUTS
                    return SHORTCUTS;
                default:
                    return null;
            }
        }

        /**
         * Find the field associated with the Thrift field id passed in. Throw exception
         * if the field is null.
         * @param thriftId Field ID
         * @throws IllegalArgumentException thrown if field is null
         * @return field
         */
        public static ShortcutListField findByThriftIdOrThrow(int thriftId) {
            ShortcutListField field = findByThriftId(thriftId);
            if (field == null) {
                throw new IllegalArgumentException("Field " + thriftId + " doesn't exist!");
            }
            return field;
        }

        /**
         * Find the field associated with the field name passed in.
         * @param name field name
         * @return the field or null if the field is not found
         */
        public static ShortcutListField findByName(String name) { return BY_NAME.get(name); }

        private final short thriftId;
        private final String fieldName;

        ShortcutListField(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Leaves the list null, so validate throws until a list is set or an element is added.
     */
    public ShortcutList() {
    }

    public ShortcutList(
            List<Shortcut> shortcuts
    ) {
        this();
        // Stores the caller's reference, so later changes made through either reference are seen
        // by both.
        this.shortcuts = shortcuts;
    }

    /**
     * Performs a deep copy on other.
     */
    public ShortcutList(ShortcutList other) {
        // A null source list leaves this one null; each element becomes a new Shortcut from its
        // copy constructor, so the two structs share no element objects.
        if (other.isSetShortcuts()) {
            List<Shortcut> __this__shortcuts = new ArrayList<Shortcut>();
            for (Shortcut other_element : other.shortcuts) {
                __this__shortcuts.add(new Shortcut(other_element));
            }
            this.shortcuts = __this__shortcuts;
        }
    }

    public ShortcutList copy() {
        return new ShortcutList(this);
    }

    @Override
    public void clear() {
        this.shortcuts = null;
    }

    public int getSize() {
        // Returns 0 both when the list is unset and when it is empty, so the size cannot tell
        // those apart.
        return (this.shortcuts == null) ? 0 : this.shortcuts.size();
    }

    public Iterator<Shortcut> getIterator() {
        // Returns null rather than an empty iterator when the list is unset, so callers must check
        // before iterating.
        return (this.shortcuts == null) ? null : this.shortcuts.iterator();
    }

    public void addToShortcuts(Shortcut elem) {
        // The list is created lazily, so the first add also makes the field present and lets
        // validate pass.
        if (this.shortcuts == null) {
            this.shortcuts = new ArrayList<Shortcut>();
        }
        this.shortcuts.add(elem);
    }

    public List<Shortcut> getShortcuts() {
        return this.shortcuts;
    }

    public ShortcutList setShortcuts(List<Shortcut> shortcuts) {
        // Keeps the given reference; passing null unsets the field.
        this.shortcuts = shortcuts;
        return this;
    }

    public void unsetShortcuts() {
        this.shortcuts = null;
    }

    /** Returns true if field shortcuts is set (has been assigned a value) and false otherwise */
    public boolean isSetShortcuts() {
        return this.shortcuts != null;
    }

    /**
     * Passing true does nothing, because presence is the non-null list itself; only false changes
     * state, by nulling it.
     */
    public void setShortcutsIsSet(boolean value) {
        if (!value) {
            this.shortcuts = null;
        }
    }

    public void setFieldValue(ShortcutListField field, Object value) {
        switch (field) {
            case SHORTCUTS:
                if (value == null) {
                    unsetShortcuts();
                } else {
                    // The cast is unchecked, so element types are not verified here; a wrong
                    // element type surfaces only when an element is used as a Shortcut.
                    setShortcuts((List<Shortcut>)value);
                }
                break;
    
        }
    }

    public Object getFieldValue(ShortcutListField field) {
        switch (field) {
            case SHORTCUTS:
                return getShortcuts();
    
        }
        // Reached only by an enum constant without a case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(ShortcutListField field) {
        // Null is rejected up front rather than letting the switch throw a NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }
    
        switch (field) {
            case SHORTCUTS:
                return isSetShortcuts();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        // Any object that is not a ShortcutList is unequal.
        if (that instanceof ShortcutList)
            return this.equalsTo((ShortcutList)that);
        return false;
    }

    public boolean equalsTo(ShortcutList that) {
        if (that == null)
            return false;
    
        boolean this_present_shortcuts = this.isSetShortcuts();
        boolean that_present_shortcuts = that.isSetShortcuts();
        if (this_present_shortcuts || that_present_shortcuts) {
            if (!(this_present_shortcuts && that_present_shortcuts))
                return false;
            // List.equals compares sizes and then elements pairwise in order, so the same
            // shortcuts in a different order are unequal.
            if (!this.shortcuts.equals(that.shortcuts))
                return false;
        }
    
        return true;
    }

    @Override
    public int hashCode() {
        int builder = 0;
    
        return builder;
    }

    public int compareWith(ShortcutList other) {
        // Instances of different classes order by class name before the list is examined.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
    
        int lastComparison = 0;
        ShortcutList typedOther = (ShortcutList)other;
    
        // An unset list sorts before a set one, and an empty list counts as set.
        lastComparison = Boolean.valueOf(isSetShortcuts()).compareTo(typedOther.isSetShortcuts());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetShortcuts()) {
            // Reached only when both lists are present; the helper orders the two lists and a
            // nonzero result decides.
            lastComparison = TBaseHelper.compareTo(this.shortcuts, typedOther.shortcuts);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public ShortcutListField findByThriftId(int fieldId) {
        return ShortcutListField.findByThriftId(fieldId);
    }

    @Override
    public void write(TProtocol iprot) throws TException {
        // The protocol reports StandardScheme for tagged protocols and TupleScheme for
        // TTupleProtocol; each call builds a new scheme object.
        SCHEMES.get(iprot.getScheme()).getScheme().write(iprot, this);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public String toString() {
        // The list prints through List.toString, which calls each Shortcut's toString; an empty
        // list yields LShortcutList(shortcuts:[]).
        StringBuilder builder = new StringBuilder("LShortcutList(");
        boolean first = true;
    
        builder.append("shortcuts:");
        if (this.shortcuts == null) {
            builder.append("null");
        } else {
            builder.append(this.shortcuts);
        }
        first = false;
        builder.append(")");
        return builder.toString();
    }

    /**
     * Only a null list fails; an empty list passes.
     */
    public void validate() throws TException {
        // check for required fields
        if (shortcuts == null) {
            throw new TProtocolException("Required field 'shortcuts' was not present! Struct: " + toString());
        }
    }

    // Writes this struct to the stream with the compact protocol.
    private void writeObject(ObjectOutputStream oos) throws IOException {
        try {
            // The object stream carries Thrift compact bytes instead of default field
            // serialization; a TException, including validate's on a null list, surfaces as an
            // IOException.
            write(new TCompactProtocol(new TIOStreamTransport(oos)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    // Reads this struct from the stream with the compact protocol.
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        try {
            // This struct has no isset byte, so there are no flags to reset before reading.
            read(new TCompactProtocol(new TIOStreamTransport(ois)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    @Override
    public TBase deepCopy() {
        return copy();
    }

    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        // The cast means a field enum from another struct throws ClassCastException.
        setFieldValue((ShortcutListField)field, value);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        return getFieldValue((ShortcutListField)field);
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return isSet((ShortcutListField)field);
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
        return findByThriftId(fieldId);
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for a non-ShortcutList argument before compareWith's
        // class check can run.
        return compareWith((ShortcutList)o);
    }

    private static class ShortcutListStandardSchemeFactory implements SchemeFactory {

        public ShortcutListStandardScheme newScheme() {
            return new ShortcutListStandardScheme();
        }

        @Override
        public IScheme getScheme()
        {
            // The scheme classes keep no fields, so a fresh instance per call costs no shared
            // state.
            return newScheme();
        }

    }

    private static class ShortcutListStandardScheme extends StandardScheme {

        public void read(TProtocol iprot, ShortcutList struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                // Fields are read one at a time until the STOP marker.
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // SHORTCUTS
                        if (schemeField.type == TType.LIST) {
                            {
                                // The header's count presizes the ArrayList, and the loop reads
                                // exactly that many elements.
                                TList _list0 = iprot.readListBegin();
                                struct.shortcuts = new ArrayList<Shortcut>(_list0.size);
                                Shortcut _elem1;
                                for (int _i2 = 0; _i2 < _list0.size; ++_i2) {
                                    // Each element gets a fresh Shortcut whose own read consumes
                                    // its nested struct from the same protocol.
                                    _elem1 = new Shortcut();
                                    _elem1.read(iprot);
                                    struct.shortcuts.add(_elem1);
                                }
                                iprot.readListEnd();
                            }
                            // Has no effect here, because the list is already non-null.
                            struct.setShortcutsIsSet(true);
                        } else {
                            // A field 1 with the wrong wire type is skipped and the list is left
                            // as it was, so a fresh struct then fails validate.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped, so data carrying extra fields still parses.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
    
            // If field 1 never arrived, the list is still null on a fresh struct and validate
            // throws.
            struct.validate();
        }

        public void write(TProtocol oprot, ShortcutList struct) throws TException {
            // Validation runs before any bytes are emitted, so a null list throws without writing
            // a partial struct.
            struct.validate();
    
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.shortcuts != null) {
                oprot.writeFieldBegin(SHORTCUTS_FIELD_DESC);
                {
                    // The header records STRUCT as the element type plus the count; three
                    // shortcuts give size 3 followed by three nested structs.
                    oprot.writeListBegin(new TList(TType.STRUCT, struct.shortcuts.size()));
                    for (Shortcut _iter3 : struct.shortcuts) {
                        _iter3.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            // The STOP marker ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            // Bridges the untyped IScheme call to the typed method above.
            write(prot, (ShortcutList)struct);
        }

        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            read(prot, (ShortcutList)struct);
        }

    }

    private static class ShortcutListTupleSchemeFactory implements SchemeFactory {

        public ShortcutListTupleScheme newScheme() {
            return new ShortcutListTupleScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

    }

    /**
     * Writes the list without a field header or STOP marker, so reader and writer must agree on
     * this exact layout.
     */
    private static class ShortcutListTupleScheme extends TupleScheme<ShortcutList> {

        @Override
        public void write(TProtocol prot, ShortcutList struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            {
                // The count goes out as a bare I32 and the elements follow; two shortcuts give the
                // I32 2 and then two Shortcut encodings.
                oprot.writeI32(struct.shortcuts.size());
                for (Shortcut _iter4: struct.shortcuts) {
                    _iter4.write(oprot);
                }
            }
        }

        @Override
        public void read(TProtocol prot, ShortcutList struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            {
                // The TList only carries the count read from the I32; the element type is fixed
                // here because the tuple layout never writes it.
                TList _list5 = new TList(TType.STRUCT, iprot.readI32());
                struct.shortcuts = new ArrayList<Shortcut>(_list5.size);
                Shortcut _elem6;
                for (int _i7 = 0; _i7 < _list5.size; ++_i7) {
                    _elem6 = new Shortcut();
                    _elem6.read(iprot);
                    struct.shortcuts.add(_elem6);
                }
            }
            // Has no effect, because the list was just created non-null; an empty list still
            // counts as present.
            struct.setShortcutsIsSet(true);
        }

    }

    public static final Map<ShortcutListField, FieldMetaData> metaDataMap;
    static {
        Map<ShortcutListField, FieldMetaData> tmpMap = new EnumMap<ShortcutListField, FieldMetaData>(ShortcutListField.class);
        // Describes the field as a required list whose elements are Shortcut structs, for tools
        // that inspect metadata.
        tmpMap.put(ShortcutListField.SHORTCUTS, new FieldMetaData("shortcuts", TFieldRequirementType.REQUIRED, 
            new ListMetaData(TType.LIST, 
                new StructMetaData(TType.STRUCT, Shortcut.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map against the class so
        // FieldMetaData.getStructMetaDataMap(ShortcutList.class) can return it.
        FieldMetaData.addStructMetaDataMap(ShortcutList.class, metaDataMap);
    }
}
