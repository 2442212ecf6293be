/*
 * Holds a device's authentication data (a secret string, an integer highest level and a
 * locally-created flag) and moves it to and from Thrift protocol streams as a struct with field
 * ids 1, 2 and 3. Presence of the secret is tracked by nullness. The two primitive fields record
 * presence in a two-slot boolean vector, which their setters, clear, the full constructor and read
 * update. read fills fields from a stream and write emits them, and both call validate, which does
 * nothing here. equals, hashCode and compareTo compare records by the values of the three fields.
 */
package com.amazon.whisperlink.platform.authentication;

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

public class DeviceAuthenticationRecord implements Serializable, TSerializable {
    /**
     * Wire descriptors give each field's name, Thrift type and id; write sends these descriptors
     * and read matches incoming fields on the same ids 1 to 3.
     */
    private static final TField CREATED_LOCALLY_FIELD_DESC = new TField("createdLocally", TType.BOOL, (short) 3);
    /**
     * Indexes into __isset_vector: slot 0 tracks highestLevel and slot 1 tracks createdLocally, so
     * the vector needs exactly two entries.
     */
    private static final int __CREATEDLOCALLY_ISSET_ID = 1;
    private static final int __HIGHESTLEVEL_ISSET_ID = 0;
    private static final TField HIGHEST_LEVEL_FIELD_DESC = new TField("highestLevel", TType.I32, (short) 2);
    private static final TField SECRET_FIELD_DESC = new TField("secret", TType.STRING, (short) 1);
    public boolean createdLocally;
    public int highestLevel;
    public String secret;
    /**
     * Presence flags for the primitive fields, which have no null to mark absence; the secret
     * needs no slot because null already means unset.
     */
    private boolean[] __isset_vector = new boolean[2];

    public DeviceAuthenticationRecord() {
    }

    /**
     * Marks both primitive fields as set even when passed 0 or false, so compareTo treats a record
     * built here as fully populated.
     */
    public DeviceAuthenticationRecord(String secret, int highestLevel, boolean createdLocally) {
        this();
        this.secret = secret;
        this.highestLevel = highestLevel;
        setHighestLevelIsSet(true);
        this.createdLocally = createdLocally;
        setCreatedLocallyIsSet(true);
    }

    public DeviceAuthenticationRecord(DeviceAuthenticationRecord other) {
        // Copies the presence flags so the copy answers isSetHighestLevel and isSetCreatedLocally
        // as the source does; the String reference is shared, which is harmless since Java strings
        // are immutable.
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.secret != null) {
            this.secret = other.secret;
        }
        this.highestLevel = other.highestLevel;
        this.createdLocally = other.createdLocally;
    }

    public DeviceAuthenticationRecord deepCopy() {
        return new DeviceAuthenticationRecord(this);
    }

    /**
     * Returns every field to its default and clears both flags, so afterwards all three isSet
     * methods report false.
     */
    public void clear() {
        this.secret = null;
        setHighestLevelIsSet(false);
        this.highestLevel = 0;
        setCreatedLocallyIsSet(false);
        this.createdLocally = false;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void unsetSecret() {
        this.secret = null;
    }

    public boolean isSetSecret() {
        return this.secret != null;
    }

    /**
     * Only false has an effect, nulling the secret; true cannot make a null secret present because
     * presence is derived from nullness.
     */
    public void setSecretIsSet(boolean value) {
        if (!value) {
            this.secret = null;
        }
    }

    public int getHighestLevel() {
        return this.highestLevel;
    }

    public void setHighestLevel(int highestLevel) {
        this.highestLevel = highestLevel;
        setHighestLevelIsSet(true);
    }

    /**
     * Only clears the flag: the stored number stays, getHighestLevel still returns it and write
     * still sends it.
     */
    public void unsetHighestLevel() {
        this.__isset_vector[__HIGHESTLEVEL_ISSET_ID] = false;
    }

    public boolean isSetHighestLevel() {
        return this.__isset_vector[__HIGHESTLEVEL_ISSET_ID];
    }

    public void setHighestLevelIsSet(boolean value) {
        this.__isset_vector[__HIGHESTLEVEL_ISSET_ID] = value;
    }

    public boolean isCreatedLocally() {
        return this.createdLocally;
    }

    public void setCreatedLocally(boolean createdLocally) {
        this.createdLocally = createdLocally;
        setCreatedLocallyIsSet(true);
    }

    public void unsetCreatedLocally() {
        this.__isset_vector[__CREATEDLOCALLY_ISSET_ID] = false;
    }

    public boolean isSetCreatedLocally() {
        return this.__isset_vector[__CREATEDLOCALLY_ISSET_ID];
    }

    public void setCreatedLocallyIsSet(boolean value) {
        this.__isset_vector[__CREATEDLOCALLY_ISSET_ID] = value;
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DeviceAuthenticationRecord) {
            return equals((DeviceAuthenticationRecord) that);
        }
        return false;
    }

    /**
     * Compares the secrets with null matching only null, then compares highestLevel and
     * createdLocally by value alone without consulting their presence flags, so a record whose
     * level was never set and one whose level was set to 0 compare equal.
     */
    public boolean equals(DeviceAuthenticationRecord that) {
        boolean that_present_createdLocally = true;
        if (that == null) {
            return false;
        }
        boolean this_present_secret = this.secret != null;
        boolean that_present_secret = that.secret != null;
        // Fails when exactly one secret is null, or when both are non-null and differ; two null
        // secrets pass on to the next field.
        if ((this_present_secret || that_present_secret) && (!this_present_secret || !that_present_secret || !this.secret.equals(that.secret))) {
            return false;
        }
        boolean this_present_highestLevel = true;
        boolean that_present_highestLevel = true;
        if ((this_present_highestLevel || that_present_highestLevel) && (!this_present_highestLevel || !that_present_highestLevel || this.highestLevel != that.highestLevel)) {
            return false;
        }
        boolean this_present_createdLocally = true;
        if (!this_present_createdLocally && !that_present_createdLocally) {
            return true;
        }
        if (!this_present_createdLocally || !that_present_createdLocally || this.createdLocally != that.createdLocally) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A presence flag is mixed in before each value, so a null secret contributes only false,
        // while the two primitive fields always contribute true plus their value, matching how
        // equals treats them.
        HashCodeBuilder builder = new HashCodeBuilder();
        boolean present_secret = true && (this.secret != null);
        builder.append(present_secret);
        if (present_secret) {
            builder.append(this.secret);
        }
        boolean present_highestLevel = true && true;
        builder.append(present_highestLevel);
        if (present_highestLevel) {
            builder.append(this.highestLevel);
        }
        boolean present_createdLocally = true && true;
        builder.append(present_createdLocally);
        if (present_createdLocally) {
            builder.append(this.createdLocally);
        }
        return builder.toHashCode();
    }

    /**
     * Foreign types are ordered by class name; records are then compared field by field in id
     * order. For each field an unset value sorts before a set one, and values are compared only
     * when both are set. For example, a record with a null secret sorts before one whose secret is
     * "a", whatever the other fields hold. A null argument throws NullPointerException at
     * getClass.
     */
    public int compareTo(Object otherObject) {
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        int lastComparison = 0;
        DeviceAuthenticationRecord typedOther = (DeviceAuthenticationRecord) otherObject;
        lastComparison = TBaseHelper.compareTo(isSetSecret(), typedOther.isSetSecret());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSecret()) {
            lastComparison = TBaseHelper.compareTo(this.secret, typedOther.secret);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(this.__isset_vector[__HIGHESTLEVEL_ISSET_ID], typedOther.__isset_vector[__HIGHESTLEVEL_ISSET_ID]);
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.__isset_vector[__HIGHESTLEVEL_ISSET_ID]) {
            lastComparison = TBaseHelper.compareTo(this.highestLevel, typedOther.highestLevel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(this.__isset_vector[__CREATEDLOCALLY_ISSET_ID], typedOther.__isset_vector[__CREATEDLOCALLY_ISSET_ID]);
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.__isset_vector[__CREATEDLOCALLY_ISSET_ID]) {
            lastComparison = TBaseHelper.compareTo(this.createdLocally, typedOther.createdLocally);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Reads fields in any order until the STOP marker, skipping unknown ids and fields of an
     * unexpected type. Fields absent from the stream keep their current values and flags: a fresh
     * record reading a stream that holds only id 2 with value 7 ends with secret null,
     * highestLevel 7 marked set, and createdLocally false and unset.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    // A mismatched type is skipped, not read as a string.
                    if (field.type != TType.STRING) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.secret = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != TType.I32) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.highestLevel = iprot.readI32();
                        setHighestLevelIsSet(true);
                        break;
                    }
                case 3:
                    if (field.type != TType.BOOL) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.createdLocally = iprot.readBool();
                        setCreatedLocallyIsSet(true);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Every field, including a skipped one, is closed before the next readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * The secret is omitted when null, but highestLevel and createdLocally are always written
     * whatever their flags, so a reader of this output sees both as set.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(new TStruct("DeviceAuthenticationRecord"));
        if (this.secret != null) {
            oprot.writeFieldBegin(SECRET_FIELD_DESC);
            oprot.writeString(this.secret);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(HIGHEST_LEVEL_FIELD_DESC);
        oprot.writeI32(this.highestLevel);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(CREATED_LOCALLY_FIELD_DESC);
        oprot.writeBool(this.createdLocally);
        oprot.writeFieldEnd();
        // This stop marker is what ends the loop in read.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("DeviceAuthenticationRecord(");
        boolean first = true;
        stringBuffer.append("secret:");
        if (this.secret == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.secret);
        }
        // Both separators are always emitted, because first is set to false just before each
        // check.
        first = false;
        if (!first) {
            stringBuffer.append(", ");
        }
        stringBuffer.append("highestLevel:");
        stringBuffer.append(this.highestLevel);
        first = false;
        if (!first) {
            stringBuffer.append(", ");
        }
        stringBuffer.append("createdLocally:");
        stringBuffer.append(this.createdLocally);
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Performs no checks, so read and write accept any combination of fields.
     */
    public void validate() throws TException {
    }
}
