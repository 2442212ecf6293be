/*
 * Holds one connection record with two Device endpoints, a string hash and an int version, and
 * moves it to and from a Thrift protocol under field ids 1 to 4. For the object fields, a non-null
 * value is what marks them as present. For the primitive version, a separate flag in a boolean
 * array marks presence: the four-argument constructor, the setter and read() set it, and clear()
 * and the unset method clear it. equals and hashCode treat the version as always present.
 * compareTo, by contrast, checks the flag before it compares the numbers.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TSerializable;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;

public class ConnectionInfo implements Serializable, TSerializable {
    /**
     * Each descriptor pairs a field id with its wire type; write() emits these, and the case
     * labels in read() must use the same ids and types, or the values will be skipped on reading.
     */
    private static final TField DESTINATION_FIELD_DESC = new TField("destination", TType.STRUCT, (short) 1);
    private static final TField SOURCE_FIELD_DESC = new TField("source", TType.STRUCT, (short) 2);
    private static final TField SOURCE_SERVICES_HASH_FIELD_DESC = new TField("sourceServicesHash", TType.STRING, (short) 3);
    private static final TField CONNECTION_INFO_VERSION_FIELD_DESC = new TField("connectionInfoVersion", TType.I32, (short) 4);
    public Device destination;
    public Device source;
    public String sourceServicesHash;
    public int connectionInfoVersion;
    /**
     * Index into __isset_vector for the version; the array has one slot because the version is the
     * only primitive field.
     */
    private static final int __CONNECTIONINFOVERSION_ISSET_ID = 0;
    private boolean[] __isset_vector = new boolean[1];

    public ConnectionInfo() {
    }

    /**
     * Unlike the no-argument constructor, this one marks the version as set even when it is 0.
     */
    public ConnectionInfo(Device destination, Device source, String sourceServicesHash, int connectionInfoVersion) {
        this();
        this.destination = destination;
        this.source = source;
        this.sourceServicesHash = sourceServicesHash;
        this.connectionInfoVersion = connectionInfoVersion;
        setConnectionInfoVersionIsSet(true);
    }

    /**
     * Copies the presence flags first, then deep-copies each Device through its copy constructor,
     * so changing a copied endpoint leaves the original alone; the String is immutable and is
     * shared, and the version is copied whether or not it is flagged.
     */
    public ConnectionInfo(ConnectionInfo other) {
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetDestination()) {
            this.destination = new Device(other.destination);
        }

        if (other.isSetSource()) {
            this.source = new Device(other.source);
        }

        if (other.isSetSourceServicesHash()) {
            this.sourceServicesHash = other.sourceServicesHash;
        }

        this.connectionInfoVersion = other.connectionInfoVersion;
    }

    public ConnectionInfo deepCopy() {
        return new ConnectionInfo(this);
    }

    /**
     * Resets every field to its unset state; the version goes back to 0 with its flag false, as in
     * a freshly built object.
     */
    public void clear() {
        this.destination = null;
        this.source = null;
        this.sourceServicesHash = null;
        this.setConnectionInfoVersionIsSet(false);
        this.connectionInfoVersion = 0;
    }

    public Device getDestination() {
        return this.destination;
    }

    public void setDestination(Device destination) {
        this.destination = destination;
    }

    public void unsetDestination() {
        this.destination = null;
    }

    public boolean isSetDestination() {
        return this.destination != null;
    }

    /**
     * Passing true does nothing here, since presence of an object field is just a non-null value;
     * only false has an effect, nulling the field.
     */
    public void setDestinationIsSet(boolean value) {
        if (!value) {
            this.destination = null;
        }

    }

    public Device getSource() {
        return this.source;
    }

    public void setSource(Device source) {
        this.source = source;
    }

    public void unsetSource() {
        this.source = null;
    }

    public boolean isSetSource() {
        return this.source != null;
    }

    public void setSourceIsSet(boolean value) {
        if (!value) {
            this.source = null;
        }

    }

    public String getSourceServicesHash() {
        return this.sourceServicesHash;
    }

    public void setSourceServicesHash(String sourceServicesHash) {
        this.sourceServicesHash = sourceServicesHash;
    }

    public void unsetSourceServicesHash() {
        this.sourceServicesHash = null;
    }

    public boolean isSetSourceServicesHash() {
        return this.sourceServicesHash != null;
    }

    public void setSourceServicesHashIsSet(boolean value) {
        if (!value) {
            this.sourceServicesHash = null;
        }

    }

    public int getConnectionInfoVersion() {
        return this.connectionInfoVersion;
    }

    public void setConnectionInfoVersion(int connectionInfoVersion) {
        this.connectionInfoVersion = connectionInfoVersion;
        this.setConnectionInfoVersionIsSet(true);
    }

    /**
     * Only clears the flag; the stored number stays, so getConnectionInfoVersion still returns the
     * old value.
     */
    public void unsetConnectionInfoVersion() {
        this.__isset_vector[__CONNECTIONINFOVERSION_ISSET_ID] = false;
    }

    public boolean isSetConnectionInfoVersion() {
        return this.__isset_vector[__CONNECTIONINFOVERSION_ISSET_ID];
    }

    public void setConnectionInfoVersionIsSet(boolean value) {
        this.__isset_vector[__CONNECTIONINFOVERSION_ISSET_ID] = value;
    }

    /**
     * Any non-ConnectionInfo argument, including null, is unequal; matching types go to the typed
     * overload.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof ConnectionInfo ? this.equals((ConnectionInfo) that) : false;
        }
    }

    /**
     * Fields are compared in pairs: both null counts as equal, exactly one null as unequal, and
     * both set defers to the value's own equals.
     */
    public boolean equals(ConnectionInfo that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_destination = this.isSetDestination();
            boolean that_present_destination = that.isSetDestination();
            if (this_present_destination || that_present_destination) {
                if (!this_present_destination || !that_present_destination) {
                    return false;
                }

                if (!this.destination.equals(that.destination)) {
                    return false;
                }
            }

            boolean this_present_source = this.isSetSource();
            boolean that_present_source = that.isSetSource();
            if (this_present_source || that_present_source) {
                if (!this_present_source || !that_present_source) {
                    return false;
                }

                if (!this.source.equals(that.source)) {
                    return false;
                }
            }

            boolean this_present_sourceServicesHash = this.isSetSourceServicesHash();
            boolean that_present_sourceServicesHash = that.isSetSourceServicesHash();
            if (this_present_sourceServicesHash || that_present_sourceServicesHash) {
                if (!this_present_sourceServicesHash || !that_present_sourceServicesHash) {
                    return false;
                }

                if (!this.sourceServicesHash.equals(that.sourceServicesHash)) {
                    return false;
                }
            }

            // Both sides are taken as present, so equality ignores the version flag: an object
            // with version 0 and the flag unset equals one with 0 and the flag set.
            boolean this_present_connectionInfoVersion = true;
            boolean that_present_connectionInfoVersion = true;
            if (this_present_connectionInfoVersion || that_present_connectionInfoVersion) {
                if (!this_present_connectionInfoVersion || !that_present_connectionInfoVersion) {
                    return false;
                }

                if (this.connectionInfoVersion != that.connectionInfoVersion) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Follows the same rules as equals, adding a presence boolean before each value, so equal
     * objects produce equal hashes; the version is always included.
     */
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        boolean present_destination = this.isSetDestination();
        builder.append(present_destination);
        if (present_destination) {
            builder.append(this.destination);
        }

        boolean present_source = this.isSetSource();
        builder.append(present_source);
        if (present_source) {
            builder.append(this.source);
        }

        boolean present_sourceServicesHash = this.isSetSourceServicesHash();
        builder.append(present_sourceServicesHash);
        if (present_sourceServicesHash) {
            builder.append(this.sourceServicesHash);
        }

        boolean present_connectionInfoVersion = true;
        builder.append(present_connectionInfoVersion);
        if (present_connectionInfoVersion) {
            builder.append(this.connectionInfoVersion);
        }

        return builder.toHashCode();
    }

    /**
     * Calls getClass on the argument, so other must be non-null. Objects of different classes
     * order by class name. Within the class, fields compare in id order, and at each field an
     * unset value sorts before a set one; the first difference decides.
     */
    public int compareTo(Object other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            ConnectionInfo typedOther = (ConnectionInfo) other;
            int lastComparison = 0;
            lastComparison = TBaseHelper.compareTo(this.isSetDestination(), typedOther.isSetDestination());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetDestination()) {
                    // Ordering between two set endpoints is whatever Device.compareTo returns.
                    lastComparison = this.destination.compareTo(typedOther.destination);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = TBaseHelper.compareTo(this.isSetSource(), typedOther.isSetSource());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetSource()) {
                        lastComparison = this.source.compareTo(typedOther.source);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = TBaseHelper.compareTo(this.isSetSourceServicesHash(), typedOther.isSetSourceServicesHash());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetSourceServicesHash()) {
                            lastComparison = TBaseHelper.compareTo(this.sourceServicesHash, typedOther.sourceServicesHash);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        // Unlike equals, the flag takes part here: two records that differ only in
                        // whether the version is flagged compare as nonzero.
                        lastComparison = TBaseHelper.compareTo(this.isSetConnectionInfoVersion(), typedOther.isSetConnectionInfoVersion());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetConnectionInfoVersion()) {
                                lastComparison = TBaseHelper.compareTo(this.connectionInfoVersion, typedOther.connectionInfoVersion);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            return 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads fields until the STOP marker, in any order. It does not reset fields first, so when a
     * record is reused, any field missing from the input keeps its earlier value. A field with an
     * unknown id, or a known id with an unexpected type, is skipped rather than failing the whole
     * read.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();

        while (true) {
            TField field = iprot.readFieldBegin();
            // The stop marker ends the struct; validate runs only after all fields are read.
            if (field.type == TType.STOP) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            switch (field.id) {
                case 1:
                    if (field.type == TType.STRUCT) {
                        // A new Device is built for each read, so an endpoint shared with another
                        // object is never overwritten in place.
                        this.destination = new Device();
                        this.destination.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRUCT) {
                        this.source = new Device();
                        this.source.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        this.sourceServicesHash = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.I32) {
                        // The version flag is raised only when an I32 actually arrives; if field 4
                        // is missing or has another type, the flag keeps whatever value it had
                        // before.
                        this.connectionInfoVersion = iprot.readI32();
                        this.setConnectionInfoVersionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }

            // Called after every field, including skipped ones, to keep the protocol's framing in
            // step.
            iprot.readFieldEnd();
        }
    }

    /**
     * Null object fields are left out of the output altogether. The version is always written,
     * even with its flag cleared, so a reader of this output will see field 4 and set its own
     * flag.
     */
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(new TStruct("ConnectionInfo"));
        if (this.destination != null) {
            oprot.writeFieldBegin(DESTINATION_FIELD_DESC);
            this.destination.write(oprot);
            oprot.writeFieldEnd();
        }

        if (this.source != null) {
            oprot.writeFieldBegin(SOURCE_FIELD_DESC);
            this.source.write(oprot);
            oprot.writeFieldEnd();
        }

        if (this.sourceServicesHash != null) {
            oprot.writeFieldBegin(SOURCE_SERVICES_HASH_FIELD_DESC);
            oprot.writeString(this.sourceServicesHash);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldBegin(CONNECTION_INFO_VERSION_FIELD_DESC);
        oprot.writeI32(this.connectionInfoVersion);
        oprot.writeFieldEnd();
        // The STOP marker is what ends the read loop on the receiving side.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Always prints all four fields in id order, joined by ", ", with null spelled out; the
     * version is printed whatever its flag.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("ConnectionInfo(");
        boolean first = true;
        sb.append("destination:");
        if (this.destination == null) {
            sb.append("null");
        } else {
            sb.append(this.destination);
        }

        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("source:");
        if (this.source == null) {
            sb.append("null");
        } else {
            sb.append(this.source);
        }

        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("sourceServicesHash:");
        if (this.sourceServicesHash == null) {
            sb.append("null");
        } else {
            sb.append(this.sourceServicesHash);
        }

        first = false;
        if (!first) {
            sb.append(", ");
        }

        sb.append("connectionInfoVersion:");
        sb.append(this.connectionInfoVersion);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so write() and read() accept a record with any or all of the object fields null.
     */
    public void validate() throws TException {
    }
}
