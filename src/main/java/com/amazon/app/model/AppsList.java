/*
 * Holds a required list of Application structs and moves it through Thrift protocols and Java
 * serialization. Presence is simply whether the list reference is non-null; this class keeps no
 * bitfield. read and write pick a scheme factory by the protocol's scheme class. The standard
 * scheme writes a tagged list field and rejects a missing list at STOP, while the tuple scheme
 * writes only a count followed by the elements. Each element is read and written through
 * Application's own read and write, and the copy constructor rebuilds the list element by element.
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

import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;

public class AppsList implements Serializable, Cloneable, TBase {
    /**
     * Passed to writeStructBegin by the standard scheme only.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LAppsList");
    /**
     * Header for the list field, id 1 of type LIST; the standard reader takes field 1 only when it
     * arrives with this type.
     */
    private static final org.apache.thrift.protocol.TField APPLICATIONS_FIELD_DESC = new org.apache.thrift.protocol.TField("applications", TType.LIST, (short)1);
    // Scheme factories keyed by the scheme type a protocol asks for.
    private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
    /**
     * Public and assigned directly by the schemes; a null list means unset, while an empty list
     * counts as set and passes validate.
     */
    public List<Application> applications;
    public static final Map<AppsListField, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;


    public AppsList() {
    }

    /**
     * Stores the caller's list itself, so later changes through either reference are seen by both.
     */
    public AppsList(List<Application> applications) {
        this();
        this.applications = applications;
    }

    public AppsList(AppsList other) {
        // An unset source leaves the copy unset rather than giving it an empty list.
        if (other.isSetApplications()) {
            // A new ArrayList is built, so adding or removing elements in one struct's list does
            // not affect the other's.
            List<Application> __this__applications = new ArrayList<>();
            Iterator<Application> otherIterator = other.applications.iterator();

            while(otherIterator.hasNext()) {
                Application other_element = otherIterator.next();
                // Each element is built with Application's copy constructor rather than sharing
                // the source element reference.
                __this__applications.add(new Application(other_element));
            }

            this.applications = __this__applications;
        }

    }

    public AppsList copy() {
        return new AppsList(this);
    }

    @Override
    public void clear() {
        // Drops the list, leaving the struct unset and failing validate until a list is assigned
        // again.
        this.applications = null;
    }

    public int getApplicationsSize() {
        // Returns 0 both when the list is unset and when it is empty, so the size cannot tell
        // those two cases apart.
        return this.applications == null ? 0 : this.applications.size();
    }

    public Iterator<Application> applicationsIterator() {
        // Returns null, not an empty iterator, when the list is unset, so callers must check
        // before iterating.
        return this.applications == null ? null : this.applications.iterator();
    }

    public void addToApplications(Application elem) {
        // Creates the list on first add, so adding to an unset struct makes it set with one
        // element.
        if (this.applications == null) {
            this.applications = new ArrayList<>();
        }

        this.applications.add(elem);
    }

    public List<Application> getApplications() {
        return this.applications;
    }

    /**
     * Keeps the given reference without copying and returns this for chaining; passing null unsets
     * the field.
     */
    public AppsList setApplications(List<Application> applications) {
        this.applications = applications;
        return this;
    }

    public void unsetApplications() {
        this.applications = null;
    }

    public boolean isSetApplications() {
        return this.applications != null;
    }

    public void setApplicationsIsSet(boolean value) {
        // Only false has an effect, and it drops the list; true cannot create one, so the list
        // must be assigned first.
        if (!value) {
            this.applications = null;
        }

    }

    public void setFieldValue(AppsListField field, Object value) {
        // A null value unsets the field; any other value is cast to a raw List without checking
        // its element types, and a null field makes the enum switch throw NullPointerException.
        switch(field) {
        case APPLICATIONS:
            if (value == null) {
                this.unsetApplications();
            } else {
                this.setApplications((List)value);
            }
        }

    }

    public Object getFieldValue(AppsListField field) {
        switch(field) {
        case APPLICATIONS:
            // Returns the live list, so changes made to it alter this struct.
            return this.getApplications();
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSetField(AppsListField field) {
        // A null field is rejected with IllegalArgumentException before the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case APPLICATIONS:
                return this.isSetApplications();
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
            return that instanceof AppsList ? this.equalsStruct((AppsList)that) : false;
        }
    }

    public boolean equalsStruct(AppsList that) {
        if (that == null) {
            return false;
        } else {
            // Two unset lists are equal, one set and one unset are not, and two set lists are
            // compared with List.equals, which checks size and then each element pair in order.
            boolean this_present_applications = this.isSetApplications();
            boolean that_present_applications = that.isSetApplications();
            if (this_present_applications || that_present_applications) {
                if (!this_present_applications || !that_present_applications) {
                    return false;
                }

                if (!this.applications.equals(that.applications)) {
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

    /**
     * An unset list sorts before a set one. Two set lists are then ordered by TBaseHelper.a.
     */
    public int compareFields(AppsList other) {
        // Classes that differ at runtime are ordered by class name before the list is looked at.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            AppsList typedOther = other;
            // Boolean ordering puts false before true, so a struct with no list sorts before one
            // with any list, even an empty one, giving -1 in that case.
            lastComparison = Boolean.valueOf(this.isSetApplications()).compareTo(Boolean.valueOf(typedOther.isSetApplications()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetApplications()) {
                    lastComparison = TBaseHelper.compareTo(this.applications, typedOther.applications);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    public AppsList.AppsListField findField(int fieldId) {
        // Any id other than 1 returns null.
        return AppsList.AppsListField.findByThriftId(fieldId);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        // The protocol's getScheme() picks tagged or positional encoding; a scheme class missing
        // from the map makes get return null, and this line then throws NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which renders each element, or "null" when the
        // list is unset.
        StringBuilder sb = new StringBuilder("LAppsList(");
        boolean first = true;
        sb.append("applications:");
        if (this.applications == null) {
            sb.append("null");
        } else {
            sb.append(this.applications);
        }

        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
        // Rejects only a null list; an empty list is valid and is written with a count of 0.
        if (this.applications == null) {
            throw new org.apache.thrift.protocol.TProtocolException("Required field 'applications' was not present! Struct: " + this.toString());
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization stores compact-protocol Thrift bytes in place of the default
            // field form, and a Thrift failure such as a missing list surfaces as IOException.
            this.write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Presence here is only the list reference, so no flag needs clearing before the read
            // fills it.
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
        this.setFieldValue((AppsList.AppsListField)field, value);
    }

    @Override
    public Object getFieldValue(org.apache.thrift.TFieldIdEnum field) {
        return this.getFieldValue((AppsList.AppsListField)field);
    }

    @Override
    public boolean isSet(org.apache.thrift.TFieldIdEnum field) {
        return this.isSetField((AppsList.AppsListField)field);
    }

    @Override
    public org.apache.thrift.TFieldIdEnum fieldForId(int fieldId) {
        return this.findField(fieldId);
    }

    @Override
    public int compareTo(Object other) {
        return this.compareFields((AppsList)other);
    }

    static {
        // These two scheme classes are the only keys that read and write can resolve.
        schemes.put(org.apache.thrift.scheme.TupleScheme.class, new AppsList.AppsListTupleSchemeFactory());
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new AppsList.AppsListStandardSchemeFactory());
        Map<AppsListField, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<>(AppsListField.class);
        // Describes the field as a REQUIRED list whose elements are Application structs.
        tmpMap.put(AppsList.AppsListField.APPLICATIONS, new org.apache.thrift.meta_data.FieldMetaData("applications", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.ListMetaData(TType.LIST, new org.apache.thrift.meta_data.StructMetaData(TType.STRUCT, Application.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata map under this class so it can be looked up by class.
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(AppsList.class, metaDataMap);
    }

    public static enum AppsListField implements org.apache.thrift.TFieldIdEnum {
        APPLICATIONS((short)1, "applications");

        /**
         * Filled by the enum's static block after the constants exist; an unknown name returns
         * null.
         */
        private static final Map<String, AppsList.AppsListField> BY_NAME = new HashMap<>();
        private final short thriftId;
        private final String fieldName;

        public static AppsList.AppsListField findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return APPLICATIONS;
            default:
                return null;
            }
        }

        public static AppsList.AppsListField findByThriftIdOrThrow(int fieldId) {
            // Turns the null that findByThriftId gives for an unknown id into an
            // IllegalArgumentException naming that id.
            AppsList.AppsListField fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static AppsList.AppsListField findByName(String name) {
            return (AppsList.AppsListField)BY_NAME.get(name);
        }

        private AppsListField(short thriftId, String fieldName) {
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
            // Indexes every constant by its field name, so each name must stay unique across the
            // constants.
            Iterator fieldIterator = EnumSet.allOf(AppsListField.class).iterator();

            while(fieldIterator.hasNext()) {
                AppsList.AppsListField field = (AppsList.AppsListField)fieldIterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    }

    private static class AppsListTupleScheme extends org.apache.thrift.scheme.TupleScheme<AppsList> {
        private AppsListTupleScheme() {
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, AppsList struct) throws org.apache.thrift.TException {
            // The tuple form has no field header or stop marker, just the element count followed
            // by each element in list order, so the reader must take them in exactly this order.
            org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
            // Nothing validates the list on this path, so the list must already be set before
            // writing.
            oprot.writeI32(struct.applications.size());
            for (Application elem : struct.applications) {
                elem.write(oprot);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, AppsList struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
            // The count comes straight from the stream with no element-type tag; the element type
            // is fixed here as STRUCT.
            org.apache.thrift.protocol.TList _list10 = new org.apache.thrift.protocol.TList(TType.STRUCT, iprot.readI32());
            // Presized from the count; a negative count makes the ArrayList constructor throw
            // IllegalArgumentException.
            struct.applications = new ArrayList(_list10.size);

            for (int _i11 = 0; _i11 < _list10.size; ++_i11) {
                Application _elem12 = new Application();
                _elem12.read(iprot);
                struct.applications.add(_elem12);
            }

            // Leaves the list as read; presence already follows from the list being non-null.
            struct.setApplicationsIsSet(true);
        }
    }

    private static class AppsListTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private AppsListTupleSchemeFactory() {
        }

        /**
         * Each getScheme call builds a new scheme instance.
         */
        public AppsList.AppsListTupleScheme newScheme() {
            return new AppsList.AppsListTupleScheme();
        }

        @Override
        public org.apache.thrift.scheme.IScheme getScheme() {
            return this.newScheme();
        }
    }

    private static class AppsListStandardScheme extends org.apache.thrift.scheme.StandardScheme {
        private AppsListStandardScheme() {
        }

        public void read(org.apache.thrift.protocol.TProtocol iprot, AppsList struct) throws org.apache.thrift.TException {
            // Reads tagged fields in any order until a STOP marker, dispatching each one on its id
            // and then checking its wire type.
            iprot.readStructBegin();
            while (true) {
                org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // Runs only after STOP, so a stream that never carried field 1 as a list fails
                    // here with the required-field message.
                    struct.validate();
                    return;
                }
                switch (schemeField.id) {
                case 1:
                    // Field 1 with another wire type is skipped instead of read, which leaves the
                    // list unset for validate to report.
                    if (schemeField.type == TType.LIST) {
                        // The list is presized from the count in the stream's header, and exactly
                        // that many elements are read before readListEnd() closes the list.
                        org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                        struct.applications = new ArrayList(_list0.size);
                        for (int _i2 = 0; _i2 < _list0.size; ++_i2) {
                            Application _elem1 = new Application();
                            _elem1.read(iprot);
                            struct.applications.add(_elem1);
                        }
                        iprot.readListEnd();
                        struct.setApplicationsIsSet(true);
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

        public void write(org.apache.thrift.protocol.TProtocol oprot, AppsList struct) throws org.apache.thrift.TException {
            // Validating first means a missing list throws before any bytes are written.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.applications != null) {
                oprot.writeFieldBegin(APPLICATIONS_FIELD_DESC);
                // The list header records STRUCT as the element type together with the size, for
                // example 3 for a three-element list, and exactly that many elements follow.
                oprot.writeListBegin(new org.apache.thrift.protocol.TList(TType.STRUCT, struct.applications.size()));
                for (Application _iter3 : struct.applications) {
                    _iter3.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // The stop marker ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException {
            this.write(prot, (AppsList)struct);
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException {
            this.read(prot, (AppsList)struct);
        }
    }

    private static class AppsListStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private AppsListStandardSchemeFactory() {
        }

        /**
         * Each getScheme call builds a new scheme instance.
         */
        public AppsList.AppsListStandardScheme newScheme() {
            return new AppsList.AppsListStandardScheme();
        }

        @Override
        public org.apache.thrift.scheme.IScheme getScheme() {
            return this.newScheme();
        }
    }
}
