/*
 * Models one cursor or touch sample as a Thrift struct of five required values: two 64-bit
 * integers, two doubles and a 32-bit int. It moves that struct to and from Thrift protocols and
 * Java serialization. A one-byte bitfield records which values have been assigned; setters and the
 * full constructor turn bits on, unset methods and clear turn them off, and the standard-scheme
 * reader demands all five bits before returning. read and write look up a scheme factory by the
 * protocol's scheme class, so a tagged field-by-field encoding and a fixed-order tuple encoding
 * share one entry point. The nested Field enum maps wire ids and names to the generic TBase
 * accessors.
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
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

// CursorStateEvent struct
public class CursorStateEvent implements Serializable, Cloneable, TBase {
    
    /**
     * Struct descriptor handed to writeStructBegin by the standard scheme; toString prints the
     * same name as its prefix.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LCursorStateEvent");
    /**
     * Each descriptor pairs a wire name, wire type and numeric id. Ids 1 to 5 must match the
     * standard reader's cases and Field.findByThriftId, and the types must match the reader's
     * checks, or incoming values are skipped instead of stored. Fields 3 and 4 travel as "x" and
     * "y" though the Java fields are pointX and pointY.
     */
    private static final org.apache.thrift.protocol.TField SEQUENCE_FIELD_DESC = new org.apache.thrift.protocol.TField("sequence", TType.I64, (short)1);
    private static final org.apache.thrift.protocol.TField CLIENT_TIME_IN_MS_FIELD_DESC = new org.apache.thrift.protocol.TField("clientTimeInMs", TType.I64, (short)2);
    private static final org.apache.thrift.protocol.TField X_FIELD_DESC = new org.apache.thrift.protocol.TField("x", TType.DOUBLE, (short)3);
    private static final org.apache.thrift.protocol.TField Y_FIELD_DESC = new org.apache.thrift.protocol.TField("y", TType.DOUBLE, (short)4);
    private static final org.apache.thrift.protocol.TField TOUCH_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("touchState", TType.I32, (short)5);
    
    /**
     * Filled once in the static block with two factories. read and write index it by
     * protocol.getScheme(), so they rely on the protocol reporting one of these two scheme
     * classes.
     */
    private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<>();
    
    /**
     * These public fields can be assigned directly, which bypasses the isset bitfield; only the
     * setters, constructors and readers mark a value as assigned.
     */
    public long sequence;
    public long clientTimeInMs;
    public double pointX;
    public double pointY;
    public int touchState;
    
    /**
     * Bit positions inside __isset_bitfield. The accessors below use the literal positions 0 to 4,
     * which equal these constants, so changing one means changing both.
     */
    private static final int __SEQUENCE_ISSET_ID = 0;
    private static final int __CLIENTTIMEINMS_ISSET_ID = 1;
    private static final int __X_ISSET_ID = 2;
    private static final int __Y_ISSET_ID = 3;
    private static final int __TOUCHSTATE_ISSET_ID = 4;
    /**
     * Five of its eight bits are used. Zero means nothing is assigned, which is the state after
     * the no-arg constructor and after clear.
     */
    private byte __isset_bitfield = 0;
    
    /**
     * Read-only view keyed by Field. Every entry is marked REQUIRED, and the map is registered
     * with FieldMetaData under this class so generic Thrift code can look it up by class.
     */
    public static final Map<Field, org.apache.thrift.meta_data.FieldMetaData> META_DATA_MAP;
    
    static {
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new StandardSchemeFactory());
        schemes.put(org.apache.thrift.scheme.TupleScheme.class, new TupleSchemeFactory());
        // EnumMap keeps entries in Field declaration order, which is also wire-id order.
        Map<Field, org.apache.thrift.meta_data.FieldMetaData> metaDataMap = new EnumMap<>(Field.class);
        metaDataMap.put(Field.SEQUENCE, new org.apache.thrift.meta_data.FieldMetaData("sequence", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I64)));
        metaDataMap.put(Field.CLIENT_TIME_IN_MS, new org.apache.thrift.meta_data.FieldMetaData("clientTimeInMs", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I64)));
        metaDataMap.put(Field.X, new org.apache.thrift.meta_data.FieldMetaData("x", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.DOUBLE)));
        metaDataMap.put(Field.Y, new org.apache.thrift.meta_data.FieldMetaData("y", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.DOUBLE)));
        metaDataMap.put(Field.TOUCH_STATE, new org.apache.thrift.meta_data.FieldMetaData("touchState", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I32)));
        META_DATA_MAP = Collections.unmodifiableMap(metaDataMap);
        // Registration runs during class initialization, before any instance can exist.
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(CursorStateEvent.class, META_DATA_MAP);
    }
    
    /**
     * Leaves every isset bit clear. An instance built this way still writes five zero values
     * through either scheme, because neither writer consults the bits.
     */
    public CursorStateEvent() {
        super();
    }
    
    /**
     * Sets each value together with its bit, so a round trip through the standard scheme passes
     * the reader's required-field checks.
     */
    public CursorStateEvent(long sequence, long clientTimeInMs, double x, double y, int touchState) {
        super();
        this.sequence = sequence;
        setSequenceIsSet(true);
        this.clientTimeInMs = clientTimeInMs;
        setClientTimeInMsIsSet(true);
        this.pointX = x;
        setPointXIsSet(true);
        this.pointY = y;
        setPointYIsSet(true);
        this.touchState = touchState;
        setTouchStateIsSet(true);
    }
    
    /**
     * Copies the bitfield along with the values, so assigned and unassigned state carries over.
     * Every member is a primitive, so the copy shares nothing with the source.
     */
    public CursorStateEvent(CursorStateEvent other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.sequence = other.sequence;
        this.clientTimeInMs = other.clientTimeInMs;
        this.pointX = other.pointX;
        this.pointY = other.pointY;
        this.touchState = other.touchState;
    }
    
    /**
     * Same result as the copy constructor.
     */
    @Override
    public CursorStateEvent deepCopy() {
        return new CursorStateEvent(this);
    }
    
    /**
     * Clears each bit and also zeroes each value, whereas the unset methods leave the stored value
     * in place.
     */
    @Override
    public void clear() {
        this.setSequenceIsSet(false);
        this.sequence = 0L;
        this.setClientTimeInMsIsSet(false);
        this.clientTimeInMs = 0L;
        this.setPointXIsSet(false);
        this.pointX = 0.0D;
        this.setPointYIsSet(false);
        this.pointY = 0.0D;
        this.setTouchStateIsSet(false);
        this.touchState = 0;
    }
    
    public long getSequence() {
        return this.sequence;
    }
    
    /**
     * Returns this so setters can be chained.
     */
    public CursorStateEvent setSequence(long sequence) {
        this.sequence = sequence;
        this.setSequenceIsSet(true);
        return this;
    }
    
    /**
     * Only the bit is cleared; getSequence still returns the old value afterwards.
     */
    public void unsetSequence() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }
    
    public boolean isSetSequence() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }
    
    /**
     * setBit returns a new byte with the chosen bit forced to value, so the result must be stored
     * back into the field.
     */
    public void setSequenceIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }
    
    public long getClientTimeInMs() {
        return this.clientTimeInMs;
    }
    
    public CursorStateEvent setClientTimeInMs(long clientTimeInMs) {
        this.clientTimeInMs = clientTimeInMs;
        this.setClientTimeInMsIsSet(true);
        return this;
    }
    
    public void unsetClientTimeInMs() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }
    
    public boolean isSetClientTimeInMs() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }
    
    public void setClientTimeInMsIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }
    
    public double getPointX() {
        return this.pointX;
    }
    
    public CursorStateEvent setPointX(double pointX) {
        this.pointX = pointX;
        this.setPointXIsSet(true);
        return this;
    }
    
    public void unsetPointX() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }
    
    public boolean isSetPointX() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }
    
    public void setPointXIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }
    
    public double getPointY() {
        return this.pointY;
    }
    
    public CursorStateEvent setPointY(double pointY) {
        this.pointY = pointY;
        this.setPointYIsSet(true);
        return this;
    }
    
    public void unsetPointY() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }
    
    public boolean isSetPointY() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }
    
    public void setPointYIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }
    
    public int getTouchState() {
        return this.touchState;
    }
    
    public CursorStateEvent setTouchState(int touchState) {
        this.touchState = touchState;
        this.setTouchStateIsSet(true);
        return this;
    }
    
    public void unsetTouchState() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 4);
    }
    
    public boolean isSetTouchState() {
        return EncodingUtils.testBit(this.__isset_bitfield, 4);
    }
    
    public void setTouchStateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 4, value);
    }

    /**
     * Generic setter: null unsets the field. Otherwise the value must be the matching box (Long
     * for SEQUENCE and CLIENT_TIME_IN_MS, Double for X and Y, Integer for TOUCH_STATE), or the
     * cast throws ClassCastException; an Integer given for SEQUENCE is not widened.
     */
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case SEQUENCE:
                if (value == null) {
                    this.unsetSequence();
                } else {
                    this.setSequence(((Long)value).longValue());
                }
                break;
            case CLIENT_TIME_IN_MS:
                if (value == null) {
                    this.unsetClientTimeInMs();
                } else {
                    this.setClientTimeInMs(((Long)value).longValue());
                }
                break;
            case X:
                if (value == null) {
                    this.unsetPointX();
                } else {
                    this.setPointX(((Double)value).doubleValue());
                }
                break;
            case Y:
                if (value == null) {
                    this.unsetPointY();
                } else {
                    this.setPointY(((Double)value).doubleValue());
                }
                break;
            case TOUCH_STATE:
                if (value == null) {
                    this.unsetTouchState();
                } else {
                    this.setTouchState(((Integer)value).intValue());
                }
        }
    }
    
    /**
     * Returns the boxed current value whether or not its bit is set, so an unassigned field reads
     * as zero.
     */
    public Object getFieldValue(Field field) {
        switch (field) {
            case SEQUENCE:
                return Long.valueOf(this.getSequence());
            case CLIENT_TIME_IN_MS:
                return Long.valueOf(this.getClientTimeInMs());
            case X:
                return Double.valueOf(this.getPointX());
            case Y:
                return Double.valueOf(this.getPointY());
            case TOUCH_STATE:
                return Integer.valueOf(this.getTouchState());
            default:
                throw new IllegalStateException();
        }
    }
    
    /**
     * Unlike getFieldValue, this rejects a null field explicitly with IllegalArgumentException.
     */
    public boolean isSetField(Field field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case SEQUENCE:
                    return this.isSetSequence();
                case CLIENT_TIME_IN_MS:
                    return this.isSetClientTimeInMs();
                case X:
                    return this.isSetPointX();
                case Y:
                    return this.isSetPointY();
                case TOUCH_STATE:
                    return this.isSetTouchState();
                default:
                    throw new IllegalStateException();
            }
        }
    }
    
    /**
     * Any instance passing the instanceof test, including a subclass, is compared value by value.
     */
    @Override
    public boolean equals(Object that) {
        return that == null ? false : (that instanceof CursorStateEvent ? this.deepEquals((CursorStateEvent)that) : false);
    }
    
    /**
     * Each block's presence flags are fixed to true, so every block reduces to comparing one
     * value. Equality therefore looks only at the five values and ignores the isset bits. The
     * doubles are compared with !=, so two NaN coordinates are unequal while 0.0 and -0.0 are
     * equal.
     */
    public boolean deepEquals(CursorStateEvent that) {
        if (that == null) {
            return false;
        } else {
            boolean presentThis = true;
            int presentThat = 1;
            
            if (presentThis || presentThat == 1) {
                if (!(presentThis && presentThat == 1)) {
                    return false;
                }
                
                if (this.sequence != that.sequence) {
                    return false;
                }
            }
            
            presentThis = true;
            presentThat = 1;
            
            if (presentThis || presentThat == 1) {
                if (!(presentThis && presentThat == 1)) {
                    return false;
                }
                
                if (this.clientTimeInMs != that.clientTimeInMs) {
                    return false;
                }
            }
            
            presentThis = true;
            presentThat = 1;
            
            if (presentThis || presentThat == 1) {
                if (!(presentThis && presentThat == 1)) {
                    return false;
                }
                
                if (this.pointX != that.pointX) {
                    return false;
                }
            }
            
            presentThis = true;
            presentThat = 1;
            
            if (presentThis || presentThat == 1) {
                if (!(presentThis && presentThat == 1)) {
                    return false;
                }
                
                if (this.pointY != that.pointY) {
                    return false;
                }
            }
            
            presentThis = true;
            presentThat = 1;
            
            if (presentThis || presentThat == 1) {
                if (!(presentThis && presentThat == 1)) {
                    return false;
                }
                
                if (this.touchState != that.touchState) {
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
     * Orders first by runtime class name when the classes differ, then field by field in wire-id
     * order. For each field an unassigned bit sorts before an assigned one, and values are
     * compared only when both are assigned. Example: this has sequence unset and other has it set,
     * so false compared with true gives a negative result and later fields are never examined. A
     * null other throws NullPointerException at getClass.
     */
    public int compareToTyped(CursorStateEvent other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            CursorStateEvent typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetSequence()).compareTo(Boolean.valueOf(typedOther.isSetSequence()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetSequence()) {
                    lastComparison = TBaseHelper.compareTo(this.sequence, typedOther.sequence);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                
                lastComparison = Boolean.valueOf(this.isSetClientTimeInMs()).compareTo(Boolean.valueOf(typedOther.isSetClientTimeInMs()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetClientTimeInMs()) {
                        lastComparison = TBaseHelper.compareTo(this.clientTimeInMs, typedOther.clientTimeInMs);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    
                    lastComparison = Boolean.valueOf(this.isSetPointX()).compareTo(Boolean.valueOf(typedOther.isSetPointX()));
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetPointX()) {
                            lastComparison = TBaseHelper.compareTo(this.pointX, typedOther.pointX);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }
                        
                        lastComparison = Boolean.valueOf(this.isSetPointY()).compareTo(Boolean.valueOf(typedOther.isSetPointY()));
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetPointY()) {
                                lastComparison = TBaseHelper.compareTo(this.pointY, typedOther.pointY);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }
                            
                            lastComparison = Boolean.valueOf(this.isSetTouchState()).compareTo(Boolean.valueOf(typedOther.isSetTouchState()));
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetTouchState()) {
                                    lastComparison = TBaseHelper.compareTo(this.touchState, typedOther.touchState);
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
    }
    
    /**
     * Returns null for any id outside 1 to 5.
     */
    @Override
    public Field fieldForId(int id) {
        return Field.findByThriftId(id);
    }
    
    /**
     * The scheme is resolved on every call. A compact or binary protocol selects the standard
     * scheme, and a tuple protocol selects the tuple scheme.
     */
    @Override
    public void read(TProtocol protocol) throws TException {
        ((org.apache.thrift.scheme.SchemeFactory)schemes.get(protocol.getScheme())).getScheme().read(protocol, this);
    }
    
    @Override
    public void write(TProtocol protocol) throws TException {
        ((org.apache.thrift.scheme.SchemeFactory)schemes.get(protocol.getScheme())).getScheme().write(protocol, this);
    }
    
    /**
     * Prints all five values regardless of their bits, using the wire names. For example, values
     * 7, 1000, 1.5, 2.0 and 1 give LCursorStateEvent(sequence:7, clientTimeInMs:1000, x:1.5,
     * y:2.0, touchState:1). sep is set to false before each test, so every separator is appended.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("LCursorStateEvent(");
        boolean sep = true;
        
        buffer.append("sequence:");
        buffer.append(this.sequence);
        sep = false;
        if (!sep) {
            buffer.append(", ");
        }
        
        buffer.append("clientTimeInMs:");
        buffer.append(this.clientTimeInMs);
        sep = false;
        if (!sep) {
            buffer.append(", ");
        }
        
        buffer.append("x:");
        buffer.append(this.pointX);
        sep = false;
        if (!sep) {
            buffer.append(", ");
        }
        
        buffer.append("y:");
        buffer.append(this.pointY);
        sep = false;
        if (!sep) {
            buffer.append(", ");
        }
        
        buffer.append("touchState:");
        buffer.append(this.touchState);
        sep = false;
        
        buffer.append(")");
        return buffer.toString();
    }
    
    /**
     * The standard scheme calls this before writing and after a complete read; it adds no checks
     * beyond the reader's required-field tests.
     */
    public void validate() throws TException {
    }
    
    /**
     * Java serialization hook that sends the state as a compact-protocol Thrift struct instead of
     * default field serialization. A TException is wrapped in IOException because this signature
     * cannot throw it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starting from an empty bitfield means the required-field checks reflect only what
            // this stream supplied.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * These four TBase bridges cast to Field or CursorStateEvent, so another TFieldIdEnum or
     * another struct type throws ClassCastException.
     */
    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        setFieldValue((Field) field, value);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        return getFieldValue((Field) field);
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return isSetField((Field) field);
    }

    @Override
    public int compareTo(Object other) {
        return compareToTyped((CursorStateEvent) other);
    }

    // Field enum
    public enum Field implements org.apache.thrift.TFieldIdEnum {
        /**
         * Ids and names here must stay in step with the FIELD_DESC constants and with the cases in
         * findByThriftId.
         */
        SEQUENCE((short)1, "sequence"),
        CLIENT_TIME_IN_MS((short)2, "clientTimeInMs"),
        X((short)3, "x"),
        Y((short)4, "y"),
        TOUCH_STATE((short)5, "touchState");
        
        /**
         * Declared before the enum's static block, so the map already exists when that block fills
         * it.
         */
        private static final Map<String, Field> byName = new HashMap<>();
        
        /**
         * Used by fieldForId; an unknown id yields null rather than an exception.
         */
        public static Field findByThriftId(int id) {
            switch(id) {
                case 1: return SEQUENCE;
                case 2: return CLIENT_TIME_IN_MS;
                case 3: return X;
                case 4: return Y;
                case 5: return TOUCH_STATE;
                default: return null;
            }
        }
        
        /**
         * Same lookup, but an unknown id such as 9 throws IllegalArgumentException with the
         * message "Field 9 doesn't exist!".
         */
        public static Field findByThriftIdOrThrow(int id) {
            Field field = findByThriftId(id);
            if (field == null) {
                throw new IllegalArgumentException("Field " + id + " doesn't exist!");
            } else {
                return field;
            }
        }
        
        /**
         * Looks up by wire name, so "x" finds X while "pointX" returns null.
         */
        public static Field findByName(String name) {
            return byName.get(name);
        }
        
        private final short thriftId;
        private final String fieldName;
        
        private Field(short thriftId, String fieldName) {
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
            // Registers every constant under its wire name.
            Iterator iterator = EnumSet.allOf(Field.class).iterator();
            
            while(iterator.hasNext()) {
                Field field = (Field)iterator.next();
                byName.put(field.getFieldName(), field);
            }
        }
    }

    // Scheme classes
    private static class CursorStateEventStandardScheme extends org.apache.thrift.scheme.StandardScheme<CursorStateEvent> {
        private CursorStateEventStandardScheme() {
            super();
        }

        /**
         * Reads field headers until STOP. Each known id whose wire type matches is stored and has
         * its bit set; everything else is skipped. A later duplicate of an id overwrites the
         * earlier value.
         */
        public void read(TProtocol protocol, CursorStateEvent struct) throws TException {
            protocol.readStructBegin();

            while(true) {
                org.apache.thrift.protocol.TField field = protocol.readFieldBegin();
                // A STOP field ends the struct. The required-field
                // checks run only here, after every field has been read, so fields may arrive in
                // any order; a missing one raises TProtocolException.
                if (field.type == TType.STOP) {
                    protocol.readStructEnd();

                    if (!struct.isSetSequence()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'sequence' was not found in serialized data! Struct: " + struct.toString());
                    } else if (!struct.isSetClientTimeInMs()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'clientTimeInMs' was not found in serialized data! Struct: " + struct.toString());
                    } else if (!struct.isSetPointX()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'x' was not found in serialized data! Struct: " + struct.toString());
                    } else if (!struct.isSetPointY()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'y' was not found in serialized data! Struct: " + struct.toString());
                    } else if (!struct.isSetTouchState()) {
                        throw new org.apache.thrift.protocol.TProtocolException("Required field 'touchState' was not found in serialized data! Struct: " + struct.toString());
                    } else {
                        struct.validate();
                        return;
                    }
                }

                // A known id with the wrong wire type is skipped without setting its bit, so the
                // check at STOP rejects the struct. For example, field 5 sent as I64 ends in the
                // touchState TProtocolException.
                switch(field.id) {
                    case 1:
                        if (field.type == TType.I64) {
                            struct.sequence = protocol.readI64();
                            struct.setSequenceIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    case 2:
                        if (field.type == TType.I64) {
                            struct.clientTimeInMs = protocol.readI64();
                            struct.setClientTimeInMsIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    case 3:
                        if (field.type == TType.DOUBLE) {
                            struct.pointX = protocol.readDouble();
                            struct.setPointXIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    case 4:
                        if (field.type == TType.DOUBLE) {
                            struct.pointY = protocol.readDouble();
                            struct.setPointYIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    case 5:
                        if (field.type == TType.I32) {
                            struct.touchState = protocol.readI32();
                            struct.setTouchStateIsSet(true);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                        }
                        break;
                    // Unknown ids are skipped, so input carrying extra fields can still be read.
                    default:
                        org.apache.thrift.protocol.TProtocolUtil.skip(protocol, field.type);
                }

                protocol.readFieldEnd();
            }
        }

        /**
         * Writes all five fields in id order without consulting the bits, then the STOP marker
         * that ends the reader's loop.
         */
        public void write(TProtocol protocol, CursorStateEvent struct) throws TException {
            struct.validate();
            protocol.writeStructBegin(CursorStateEvent.STRUCT_DESC);
            protocol.writeFieldBegin(CursorStateEvent.SEQUENCE_FIELD_DESC);
            protocol.writeI64(struct.sequence);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin(CursorStateEvent.CLIENT_TIME_IN_MS_FIELD_DESC);
            protocol.writeI64(struct.clientTimeInMs);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin(CursorStateEvent.X_FIELD_DESC);
            protocol.writeDouble(struct.pointX);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin(CursorStateEvent.Y_FIELD_DESC);
            protocol.writeDouble(struct.pointY);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin(CursorStateEvent.TOUCH_STATE_FIELD_DESC);
            protocol.writeI32(struct.touchState);
            protocol.writeFieldEnd();
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Each getScheme call returns a fresh scheme object.
     */
    private static class StandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private StandardSchemeFactory() {
        }

        public CursorStateEventStandardScheme getScheme() {
            return new CursorStateEventStandardScheme();
        }
    }

    private static class CursorStateEventTupleScheme extends org.apache.thrift.scheme.TupleScheme<CursorStateEvent> {
        private CursorStateEventTupleScheme() {
            super();
        }

        /**
         * The tuple encoding has no field headers and no STOP. The five values are read by
         * position in exactly the order the writer below emits them, every bit is set, and there
         * is no required-field check. The cast expects the tuple scheme to have been chosen by a
         * TTupleProtocol.
         */
        public void read(TProtocol protocol, CursorStateEvent struct) throws TException {
            org.apache.thrift.protocol.TTupleProtocol tupleProtocol = (org.apache.thrift.protocol.TTupleProtocol)protocol;
            struct.sequence = tupleProtocol.readI64();
            struct.setSequenceIsSet(true);
            struct.clientTimeInMs = tupleProtocol.readI64();
            struct.setClientTimeInMsIsSet(true);
            struct.pointX = tupleProtocol.readDouble();
            struct.setPointXIsSet(true);
            struct.pointY = tupleProtocol.readDouble();
            struct.setPointYIsSet(true);
            struct.touchState = tupleProtocol.readI32();
            struct.setTouchStateIsSet(true);
        }

        /**
         * Writes the same five values with no presence bitset, so adding or reordering a value
         * here must be mirrored in read above.
         */
        public void write(TProtocol protocol, CursorStateEvent struct) throws TException {
            org.apache.thrift.protocol.TTupleProtocol tupleProtocol = (org.apache.thrift.protocol.TTupleProtocol)protocol;
            tupleProtocol.writeI64(struct.sequence);
            tupleProtocol.writeI64(struct.clientTimeInMs);
            tupleProtocol.writeDouble(struct.pointX);
            tupleProtocol.writeDouble(struct.pointY);
            tupleProtocol.writeI32(struct.touchState);
        }
    }

    private static class TupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
        private TupleSchemeFactory() {
        }

        public CursorStateEventTupleScheme getScheme() {
            return new CursorStateEventTupleScheme();
        }
    }
}
