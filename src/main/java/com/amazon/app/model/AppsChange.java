/*
 * Holds one app-change record made of two required values, an int position and a package name, and
 * moves it through Thrift protocols and Java serialization. Whether the position is present is
 * kept in bit 0 of a byte bitfield, because an int cannot be null. Whether the name is present is
 * simply whether the string is non-null. read and write look up a scheme factory by the protocol's
 * scheme class and hand the work to either the tagged standard scheme, which checks both required
 * values, or the positional tuple scheme. The nested field enum maps ids 1 and 2, and the field
 * names, to fields for the generic TBase accessors.
 */
package com.amazon.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;

public class AppsChange implements Serializable, Cloneable, TBase {
    /**
     * Passed to writeStructBegin by the standard scheme only; the tuple scheme writes no struct
     * header.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LAppsChange");
    /**
     * Field headers for the standard scheme, id 1 as I32 and id 2 as STRING; the reader matches on
     * these same ids and types, so changing either one stops existing data from reading back.
     */
    private static final org.apache.thrift.protocol.TField CHANGED_POSITION_FIELD_DESC = new org.apache.thrift.protocol.TField("changedPosition", TType.I32, (short)1);
    private static final org.apache.thrift.protocol.TField PACKAGE_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("packageName", TType.STRING, (short)2);
    // Scheme factories keyed by the scheme type a protocol asks for.
    private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
    /**
     * Both value fields are public and the schemes assign them directly, bypassing the setters, so
     * code that writes them directly must also update the position's set flag itself.
     */
    public int changedPosition;
    public String packageName;
    private static final int __CHANGEDPOSITION_ISSET_ID = 0;
    /**
     * Bit 0 records whether changedPosition was assigned, which lets a stored 0 be told apart from
     * a value never set.
     */
    private byte __isset_bitfield = 0;
    public static final Map<AppsChangeField, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;

    public AppsChange() {
    }

    /**
     * Marks the position as set even when 0 is passed; the name counts as present only if the
     * argument is non-null.
     */
    public AppsChange(int changedPosition, String packageName) {
        this();
        this.changedPosition = changedPosition;
        this.setChangedPositionIsSet(true);
        this.packageName = packageName;
    }

    /**
     * Copies the bitfield first so the position's set flag carries over with its value; the name
     * reference is shared, which is harmless because String is immutable.
     */
    public AppsChange(AppsChange other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.changedPosition = other.changedPosition;
        if (other.isSetPackageName()) {
            this.packageName = other.packageName;
        }

    }

    public AppsChange copy() {
        return new AppsChange(this);
    }

    @Override
    public void clear() {
        // Clears the flag and zeroes the number, leaving the struct as a freshly built one would
        // be.
        this.setChangedPositionIsSet(false);
        this.changedPosition = 0;
        this.packageName = null;
    }

    public int getChangedPosition() {
        return this.changedPosition;
    }

    /**
     * Sets the flag along with the value and returns this, so calls can be chained.
     */
    public AppsChange setChangedPosition(int changedPosition) {
        this.changedPosition = changedPosition;
        this.setChangedPositionIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; the stored number stays, and getChangedPosition still returns it.
     */
    public void unsetChangedPosition() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetChangedPosition() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setChangedPositionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Passing null has the same effect as unsetPackageName, since presence is tested by null.
     */
    public AppsChange setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public void unsetPackageName() {
        this.packageName = null;
    }

    public boolean isSetPackageName() {
        return this.packageName != null;
    }

    /**
     * Only false has an effect, and it nulls the name; true cannot make a name present, so the
     * string must be assigned first, as the schemes do.
     */
    public void setPackageNameIsSet(boolean value) {
        if (!value) {
            this.packageName = null;
        }

    }

    /**
     * A null value unsets the field, and a non-null value must be an Integer or a String
     * respectively or the cast throws ClassCastException; a null field makes the enum switch throw
     * NullPointerException.
     */
    public void setFieldValue(AppsChangeField field, Object value) {
        switch(field) {
        case CHANGED_POSITION:
            if (value == null) {
                this.unsetChangedPosition();
            } else {
                this.setChangedPosition(((Integer)value).intValue());
            }
            break;
        case PACKAGE_NAME:
            if (value == null) {
                this.unsetPackageName();
            } else {
                this.setPackageName((String)value);
            }
        }

    }

    public Object getFieldValue(AppsChangeField field) {
        switch(field) {
        case CHANGED_POSITION:
            // The position is boxed and returned even when its set flag is clear.
            return Integer.valueOf(this.getChangedPosition());
        case PACKAGE_NAME:
            return this.getPackageName();
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSetField(AppsChangeField field) {
        // A null field is rejected with IllegalArgumentException here, whereas the get and set
        // paths fail on the switch instead.
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case CHANGED_POSITION:
                return this.isSetChangedPosition();
            case PACKAGE_NAME:
                return this.isSetPackageName();
            default:
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof AppsChange ? this.equalsStruct((AppsChange)that) : false;
        }
    }

    public boolean equalsStruct(AppsChange that) {
        if (that == null) {
            return false;
        } else {
            // The position is treated as always present, so two structs with equal numbers match
            // even if one has its flag cleared; the name matches only when both are null or both
            // hold equal strings.
            boolean this_present_changedPosition = true;
            boolean that_present_changedPosition = true;
            if (this_present_changedPosition || that_present_changedPosition) {
                if (!this_present_changedPosition || !that_present_changedPosition) {
                    return false;
                }

                if (this.changedPosition != that.changedPosition) {
                    return false;
                }
            }

            boolean this_present_packageName = this.isSetPackageName();
            boolean that_present_packageName = that.isSetPackageName();
            if (this_present_packageName || that_present_packageName) {
                if (!this_present_packageName || !that_present_packageName) {
                    return false;
                }

                if (!this.packageName.equals(that.packageName)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public int compareFields(AppsChange other) {
        // Classes that differ at runtime are ordered by class name alone, before any field is
        // looked at.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            AppsChange typedOther = other;
            // Presence comes first: Boolean ordering puts false before true, so a struct whose
            // position flag is clear sorts before one whose flag is set, whatever numbers they
            // hold; for example, an unset position versus a set 5 gives -1.
            lastComparison = Boolean.valueOf(this.isSetChangedPosition()).compareTo(Boolean.valueOf(typedOther.isSetChangedPosition()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetChangedPosition()) {
                    // With both positions set, the numbers decide the order, so 3 sorts before 5;
                    // only when they are equal does the name get compared.
                    lastComparison = TBaseHelper.compareTo(this.changedPosition, typedOther.changedPosition);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                // The name follows the same rule: a null name sorts before a non-null one, and two
                // non-null names are compared as strings.
                lastComparison = Boolean.valueOf(this.isSetPackageName()).compareTo(Boolean.valueOf(typedOther.isSetPackageName()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetPackageName()) {
                        lastComparison = TBaseHelper.compareTo(this.packageName, typedOther.packageName);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    public AppsChange.AppsChangeField findField(int fieldId) {
        // Ids other than 1 and 2 return null rather than throwing.
        return AppsChange.AppsChangeField.findByThriftId(fieldId);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        // The protocol's getScheme() picks the factory, so the same struct reads tagged or
        // positional data depending on the protocol; a scheme class that is not in the map makes
        // get return null, and this line then throws NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints the position even when its flag is clear, and prints "null" for a missing name.
        StringBuilder sb = new StringBuilder("LAppsChange(");
        boolean first = true;
        sb.append("changedPosition:");
        sb.append(this.changedPosition);
        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("packageName:");
        if (this.packageName == null) {
            sb.append("null");
        } else {
            sb.append(this.packageName);
        }

        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
        // Checks only the name; the standard reader checks the position's presence itself after
        // STOP, because an int field can't be null.
        if (this.packageName == null) {
            throw new org.apache.thrift.protocol.TProtocolException("Required field 'packageName' was not present! Struct: " + this.toString());
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization stores compact-protocol Thrift bytes in place of the default
            // field form, so write's scheme dispatch and checks run; a Thrift failure, such as a
            // null name, surfaces as IOException.
            this.write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // The bitfield is cleared before reading so the position's set flag reflects only what
            // the stream supplies.
            this.__isset_bitfield = 0;
            this.read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    @Override
    public TBase deepCopy() {
        return this.copy();
    }

    @Override
    public void setFieldValue(org.apache.thrift.TFieldIdEnum field, Object value) {
        // The cast throws ClassCastException if a field enum from another struct is passed.
        this.setFieldValue((AppsChange.AppsChangeField)field, value);
    }

    @Override
    public Object getFieldValue(org.apache.thrift.TFieldIdEnum field) {
        return this.getFieldValue((AppsChange.AppsChangeField)field);
    }

    @Override
    public boolean isSet(org.apache.thrift.TFieldIdEnum field) {
        return this.isSetField((AppsChange.AppsChangeField)field);
    }

    @Override
    public org.apache.thrift.TFieldIdEnum fieldForId(int fieldId) {
        return this.findField(fieldId);
    }

    @Override
    public int compareTo(Object other) {
        return this.compareFields((AppsChange)other);
    }

    static {
        // These two scheme classes are the only keys that read and write can resolve.
        schemes.put(org.apache.thrift.scheme.TupleScheme.class, new AppsChange.AppsChangeTupleSchemeFactory());
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new AppsChange.AppsChangeStandardSchemeFactory());
        Map<AppsChangeField, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(AppsChangeField.class);
        // Both fields are marked REQUIRED in the metadata, matching the checks in validate and in
        // the standard reader.
        tmpMap.put(AppsChange.AppsChangeField.CHANGED_POSITION, new org.apache.thrift.meta_data.FieldMetaData("changedPosition", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I32)));
        tmpMap.put(AppsChange.AppsChangeField.PACKAGE_NAME, new org.apache.thrift.meta_data.FieldMetaData("packageName", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata map under this class so it can be looked up by class.
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(AppsChange.class, metaDataMap);
    }

    public static enum AppsChangeField implements org.apache.thrift.TFieldIdEnum {
        CHANGED_POSITION((short)1, "changedPosition"),
        PACKAGE_NAME((short)2, "packageName");

        /**
         * Filled by the enum's static block once all constants exist; findByName returns null for
         * a name not in it.
         */
        private static final Map<String, AppsChangeField> BY_NAME = new HashMap<>();
        private final short thriftId;
        private final String fieldName;

        public static AppsChangeField findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return CHANGED_POSITION;
            case 2:
                return PACKAGE_NAME;
            default:
                return null;
            }
        }

        public static AppsChangeField findByThriftIdOrThrow(int fieldId) {
            // Turns the null that findByThriftId gives for an unknown id into an
            // IllegalArgumentException naming that id.
            AppsChangeField fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static AppsChangeField findByName(String name) {
            return BY_NAME.get(name);
        }

        private AppsChangeField(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return this.thriftId;
        }

        @Override
        public String getFieldName() {
            return this.fieldName;
        }

        static {
            // Every constant is indexed by its field name, so each name must stay unique across
            // the constants.
            Iterator fieldIterator = EnumSet.allOf(AppsChangeField.class).iterator();

            while(fieldIterator.hasNext()) {
                AppsChangeField field = (AppsChangeField)fieldIterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    }

    private static class AppsChangeTupleScheme extends org.apache.thrift.scheme.TupleScheme<AppsChange> {
        private AppsChangeTupleScheme() {
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, AppsChange struct) throws org.apache.thrift.TException {
            // The tuple form carries no field ids, headers or stop marker, just the int followed
            // by the string, so the reader must consume them in this same order and both sides
            // must agree on the field list.
            org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
            oprot.writeI32(struct.changedPosition);
            oprot.writeString(struct.packageName);
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, AppsChange struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
            struct.changedPosition = iprot.readI32();
            // Needed because the direct field assignment above bypasses the setter that would set
            // the flag.
            struct.setChangedPositionIsSet(true);
            struct.packageName = iprot.readString();
            struct.setPackageNameIsSet(true);
        }
    }

    private static class AppsChangeTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private AppsChangeTupleSchemeFactory() {
        }

        /**
         * Each getScheme call builds a new scheme instance.
         */
        public AppsChange.AppsChangeTupleScheme newScheme() {
            return new AppsChange.AppsChangeTupleScheme();
        }

        @Override
        public org.apache.thrift.scheme.IScheme getScheme() {
            return this.newScheme();
        }
    }

    private static class AppsChangeStandardScheme extends org.apache.thrift.scheme.StandardScheme {
        private AppsChangeStandardScheme() {
        }

        public void read(org.apache.thrift.protocol.TProtocol iprot, AppsChange struct) throws org.apache.thrift.TException {
            // Reads tagged fields in any order until a STOP marker, dispatching each one on its id
            // and then checking its wire type.
            iprot.readStructBegin();
            while (true) {
                org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // Runs after STOP so every field has had its chance to appear; a stream
                    // holding only field 2 fails here, and validate then rejects a missing name.
                    if (!struct.isSetChangedPosition()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'changedPosition' was not found in serialized data! Struct: "
                                + struct.toString());
                    }
                    struct.validate();
                    return;
                }
                switch (schemeField.id) {
                case 1:
                    // A field with the right id but the wrong wire type is skipped rather than
                    // read, which leaves it unset so the checks at STOP report it.
                    if (schemeField.type == TType.I32) {
                        struct.changedPosition = iprot.readI32();
                        struct.setChangedPositionIsSet(true);
                        break;
                    }
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    break;
                case 2:
                    if (schemeField.type == TType.STRING) {
                        struct.packageName = iprot.readString();
                        struct.setPackageNameIsSet(true);
                        break;
                    }
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    break;
                default:
                    // Unknown ids are skipped, so data from a writer with extra fields still
                    // reads.
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    break;
                }
                iprot.readFieldEnd();
            }
        }

        public void write(org.apache.thrift.protocol.TProtocol oprot, AppsChange struct) throws org.apache.thrift.TException {
            // Validating first means a null name throws before any bytes are written.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // The position is always written, even when its flag is clear.
            oprot.writeFieldBegin(CHANGED_POSITION_FIELD_DESC);
            oprot.writeI32(struct.changedPosition);
            oprot.writeFieldEnd();
            if (struct.packageName != null) {
                oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
                oprot.writeString(struct.packageName);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException {
            this.write(prot, (AppsChange)struct);
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException {
            this.read(prot, (AppsChange)struct);
        }
    }

    private static class AppsChangeStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private AppsChangeStandardSchemeFactory() {
        }

        public AppsChange.AppsChangeStandardScheme newScheme() {
            return new AppsChange.AppsChangeStandardScheme();
        }

        @Override
        public org.apache.thrift.scheme.IScheme getScheme() {
            return this.newScheme();
        }
    }
}
