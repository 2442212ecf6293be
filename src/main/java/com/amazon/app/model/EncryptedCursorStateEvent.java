/*
 * Defines a Thrift struct holding two required binary values, initVector and encryptedStateEvent,
 * each kept as a ByteBuffer whose nullness is the only record of whether it is set. The getters,
 * setters, generic field accessors, equality, ordering and validation all rely on that
 * null-means-unset rule. Reading and writing are delegated to a scheme chosen by the protocol's
 * scheme class: the standard scheme uses tagged fields and validates both ways, while the tuple
 * scheme writes the two values back to back with no tags. Java serialization is routed through
 * Thrift's compact protocol, so the same field encoding is used there.
 */
package com.amazon.app.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;

public class EncryptedCursorStateEvent implements Serializable, Cloneable, TBase {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LEncryptedCursorStateEvent");
  private static final org.apache.thrift.protocol.TField INIT_VECTOR_FIELD_DESC = new org.apache.thrift.protocol.TField("initVector", TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField ENCRYPTED_STATE_EVENT_FIELD_DESC = new org.apache.thrift.protocol.TField("encryptedStateEvent", TType.STRING, (short)2);
  
  /**
   * Maps a protocol's scheme class to the factory that builds this struct's reader/writer; only
   * StandardScheme and TupleScheme are registered, and read and write look up whichever one the
   * protocol reports.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> SCHEME_FACTORIES = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    SCHEME_FACTORIES.put(org.apache.thrift.scheme.StandardScheme.class, new EncryptedCursorStateEventStandardSchemeFactory());
    SCHEME_FACTORIES.put(org.apache.thrift.scheme.TupleScheme.class, new EncryptedCursorStateEventTupleSchemeFactory());
  }
  
  /**
   * Null means unset for both public fields; code that assigns them directly bypasses no checks,
   * since presence is nothing more than non-null.
   */
  public ByteBuffer initVector;
  public ByteBuffer encryptedStateEvent;
  /**
   * Ties each wire id to its field name so generic Thrift code can address fields by number or by
   * name.
   */
  public enum Fields implements org.apache.thrift.TFieldIdEnum  {
    INIT_VECTOR((short)1, "initVector"),
    ENCRYPTED_STATE_EVENT((short)2, "encryptedStateEvent");
    private final short thriftId;
    private final String fieldName;
    /**
     * Filled in the static block below from every enum constant, so findByName accepts exactly the
     * names "initVector" and "encryptedStateEvent" and returns null for anything else.
     */
    private static final Map<String, Fields> BY_NAME = new HashMap<String, Fields>();
    static {
      for (Fields field : EnumSet.allOf(Fields.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }
    
    /**
     * Unknown ids return null rather than throwing, which lets the reader and fieldForId treat
     * them as fields to skip; for example id 3 yields null.
     */
    public static Fields findByThriftId(int l) {
      switch(l) {
        case 1:
        return INIT_VECTOR;
        case 2:
        return ENCRYPTED_STATE_EVENT;
        default:
        return null;
      }
    }
    
    /**
     * Strict variant for callers that must not continue on an unknown id; findByThriftIdOrThrow(3)
     * throws IllegalArgumentException naming 3.
     */
    public static Fields findByThriftIdOrThrow(int l) {
      Fields field = findByThriftId(l);
      if (field == null) throw new IllegalArgumentException("Field " + l + " doesn't exist!");
      return field;
    }
    
    public static Fields findByName(String name) {
      return BY_NAME.get(name);
    }
    
    private Fields(short thriftId, String fieldName) {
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
  
  public static final Map<Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<Fields, org.apache.thrift.meta_data.FieldMetaData>(Fields.class);
    // Both fields are marked REQUIRED, and the true flag on the STRING value metadata marks them
    // as binary rather than text.
    tmpMap.put(Fields.INIT_VECTOR, new org.apache.thrift.meta_data.FieldMetaData("initVector", TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING , true)));
    tmpMap.put(Fields.ENCRYPTED_STATE_EVENT, new org.apache.thrift.meta_data.FieldMetaData("encryptedStateEvent", TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING , true)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the read-only map in Thrift's global metadata table keyed by this class, so it
    // must be fully built before this call.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(EncryptedCursorStateEvent.class, metaDataMap);
  }
  
  public EncryptedCursorStateEvent() {
  }
  
  /**
   * Stores the given buffers as they are without copying, so later changes to their contents show
   * through this struct.
   */
  public EncryptedCursorStateEvent(
    ByteBuffer initVector,
    ByteBuffer encryptedStateEvent) {
    this();
    this.initVector = initVector;
    this.encryptedStateEvent = encryptedStateEvent;
  }
  
  /**
   * Performs a deep copy on <i>other</i>.
   */
  public EncryptedCursorStateEvent(EncryptedCursorStateEvent other) {
    // Only set fields are copied; copyBinary gives the copy its own bytes, so mutating one
    // instance's buffers cannot affect the other.
    if (other.isSetInitVector()) {
      this.initVector =  TBaseHelper.copyBinary( other.initVector);
    }
    if (other.isSetEncryptedStateEvent()) {
      this.encryptedStateEvent =  TBaseHelper.copyBinary( other.encryptedStateEvent);
    }
  }
  
  public EncryptedCursorStateEvent copy() {
    return new EncryptedCursorStateEvent(this);
  }
  
  @Override
  public void clear() {
    this.initVector = null;
    this.encryptedStateEvent = null;
  }
  
  /**
   * Replaces the stored buffer with a right-sized one before calling array(), so the returned
   * array holds exactly the buffer's remaining bytes rather than a larger backing array; a buffer
   * that already exactly fills its array is kept as is.
   */
  public byte[] getInitVector() {
    setInitVector(TBaseHelper.rightSize(initVector));
    return this.initVector == null ? null : initVector.array();
  }
  
  public ByteBuffer getInitVectorBuffer() {
    return this.initVector;
  }
  
  public EncryptedCursorStateEvent setInitVector (byte[] initVector) {
    // Wraps the caller's array without copying, so the struct and the caller share the same bytes.
    setInitVector(initVector == null ? (ByteBuffer)null : ByteBuffer.wrap( initVector));
    return this;
  }
  
  public EncryptedCursorStateEvent setInitVector (ByteBuffer eVector) {
    this.initVector = eVector;
    return this;
  }
  
  public void unsetInitVector() {
    this.initVector = null;
  }
  
  /** Returns true if field initVector is set (has been assigned a value) and false otherwise */
  public boolean isSetInitVector() {
    return this.initVector != null;
  }
  
  /**
   * Passing true does nothing, because set-ness is only non-null; the readers call it after
   * assigning a value, and only false has an effect, clearing the field.
   */
  public void setInitVectorIsSet(boolean value) {
    if (!value) {
      this.initVector = null;
    }
  }
  
  /**
   * Same right-sizing as getInitVector: the field is reassigned so the returned array is exactly
   * the payload bytes.
   */
  public byte[] getEncryptedStateEvent() {
    setEncryptedStateEvent(TBaseHelper.rightSize(encryptedStateEvent));
    return this.encryptedStateEvent == null ? null : encryptedStateEvent.array();
  }
  
  public ByteBuffer getEncryptedStateEventBuffer() {
    return this.encryptedStateEvent;
  }
  
  public EncryptedCursorStateEvent setEncryptedStateEvent (byte[] encryptedStateEvent) {
    setEncryptedStateEvent(encryptedStateEvent == null ? (ByteBuffer)null : ByteBuffer.wrap( encryptedStateEvent));
    return this;
  }
  
  public EncryptedCursorStateEvent setEncryptedStateEvent (ByteBuffer state) {
    this.encryptedStateEvent = state;
    return this;
  }
  
  public void unsetEncryptedStateEvent() {
    this.encryptedStateEvent = null;
  }
  
  /** Returns true if field encryptedStateEvent is set (has been assigned a value) and false otherwise */
  public boolean isSetEncryptedStateEvent() {
    return this.encryptedStateEvent != null;
  }
  
  public void setEncryptedStateEventIsSet(boolean value) {
    if (!value) {
      this.encryptedStateEvent = null;
    }
  }
  
  /**
   * A null value unsets the field; a non-null value must be a ByteBuffer, since it is cast
   * directly and a byte[] would raise ClassCastException.
   */
  public void setFieldTo(Fields field, Object value) {
    switch (field) {
    case INIT_VECTOR:
      if (value == null) {
        unsetInitVector();
      } else {
        setInitVector( (ByteBuffer)value);
      }
      break;
    case ENCRYPTED_STATE_EVENT:
      if (value == null) {
        unsetEncryptedStateEvent();
      } else {
        setEncryptedStateEvent((ByteBuffer)value);
      }
      break;
    }
  }
  
  /**
   * Returns the byte[] form through the getters, so reading a field also right-sizes its stored
   * buffer as a side effect.
   */
  public Object getFieldTo(Fields field) {
    switch (field) {
    case INIT_VECTOR:
      return getInitVector();
    case ENCRYPTED_STATE_EVENT:
      return getEncryptedStateEvent();
    }
    throw new IllegalStateException();
  }
  
  /** Returns true if the given field is set (has been assigned a value) and false otherwise */
  public boolean isFieldSet(Fields field) {
    // A null field is rejected up front; the switch below would otherwise fail on it with a
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case INIT_VECTOR:
      return isSetInitVector();
    case ENCRYPTED_STATE_EVENT:
      return isSetEncryptedStateEvent();
    }
    throw new IllegalStateException();
  }
  
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof EncryptedCursorStateEvent)
      return this.isEqualTo((EncryptedCursorStateEvent)that);
    return false;
  }
  
  public boolean isEqualTo(EncryptedCursorStateEvent that) {
    if (that == null)
      return false;
    
    boolean this_present_initVector = true && this.isSetInitVector();
    boolean that_present_initVector = true && that.isSetInitVector();
    // A field unset on both sides counts as equal; set on just one side makes the structs unequal.
    if (this_present_initVector || that_present_initVector) {
      if (!(this_present_initVector && that_present_initVector))
        return false;
      // ByteBuffer.equals compares only the remaining bytes, so two buffers holding the same
      // payload at different offsets are equal.
      if (!this.initVector.equals(that.initVector))
        return false;
    }
    
    boolean this_present_encryptedStateEvent = true && this.isSetEncryptedStateEvent();
    boolean that_present_encryptedStateEvent = true && that.isSetEncryptedStateEvent();
    if (this_present_encryptedStateEvent || that_present_encryptedStateEvent) {
      if (!(this_present_encryptedStateEvent && that_present_encryptedStateEvent))
        return false;
      if (!this.encryptedStateEvent.equals(that.encryptedStateEvent))
        return false;
    }
    
    return true;
  }
  
  @Override
  public int hashCode() {
    return 0;
  }
  
  public int compareWith(EncryptedCursorStateEvent other) {
    // Different runtime classes are ordered by class name, so a subclass instance never reaches
    // the cast below.
    if (!this.getClass().equals(other.getClass())) {
      return this.getClass().getName().compareTo(other.getClass().getName());
    }
    
    int lastComparison = 0;
    EncryptedCursorStateEvent typedThat = (EncryptedCursorStateEvent)other;
    
    // Unset sorts before set, because false compares below true; for example, this unset and other
    // set gives a negative result before any bytes are looked at.
    lastComparison = Boolean.valueOf(isSetInitVector()).compareTo(typedThat.isSetInitVector());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInitVector()) {
      // Compares the two payloads byte by byte; the ordering checks initVector first, and only a
      // tie there moves on to encryptedStateEvent.
      lastComparison = TBaseHelper.compareTo(this.initVector, typedThat.initVector);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEncryptedStateEvent()).compareTo(typedThat.isSetEncryptedStateEvent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEncryptedStateEvent()) {
      lastComparison = TBaseHelper.compareTo(this.encryptedStateEvent, typedThat.encryptedStateEvent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  /**
   * Returns null for ids other than 1 and 2, matching findByThriftId.
   */
  public Fields fieldForId(int fieldId) {
    return Fields.findByThriftId(fieldId);
  }
  
  
  
  @Override
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // The scheme is picked by the protocol's scheme class, so the same struct can be decoded from
    // tagged or tuple encodings.
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }
  
  @Override
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("LEncryptedCursorStateEvent" + "(");
    boolean first = true;
    
    sb.append("initVector:");
    if (this.initVector == null) {
      sb.append("null");
    } else {
      TBaseHelper.toString( this.initVector, sb);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("encryptedStateEvent:");
    if (this.encryptedStateEvent == null) {
      sb.append("null");
    } else {
      TBaseHelper.toString( this.encryptedStateEvent, sb);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Both fields must be non-null; the standard scheme calls this after reading and before writing,
   * so a missing field fails with a TProtocolException that includes the struct's text form.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (initVector == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'initVector' was not present! Struct: " + toString());
    }
    if (encryptedStateEvent == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'encryptedStateEvent' was not present! Struct: " + toString());
    }
  }
  
  /**
   * Java serialization writes the struct with the compact protocol over the object stream, and a
   * TException is wrapped in IOException to fit the serialization contract.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }
  
  /**
   * Must mirror writeObject's protocol exactly, or the bytes written by one cannot be parsed by
   * the other.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }
  
  @Override
  public TBase deepCopy() {
    return copy();
  }
  
  @Override
  public void setFieldValue(org.apache.thrift.TFieldIdEnum field, Object value) {
    setFieldTo((Fields) field, value);
  }
  
  @Override
  public Object getFieldValue(org.apache.thrift.TFieldIdEnum field) {
    return getFieldTo((Fields) field);
  }
  
  @Override
  public boolean isSet(org.apache.thrift.TFieldIdEnum field) {
    return isFieldSet((Fields) field);
  }
  
  @Override
  public int compareTo(Object other) {
    // Casts without checking, so comparing against a non-EncryptedCursorStateEvent raises
    // ClassCastException.
    return compareWith((EncryptedCursorStateEvent) other);
  }
  
  private static class EncryptedCursorStateEventStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public EncryptedCursorStateEventStandardScheme newScheme() {
      return new EncryptedCursorStateEventStandardScheme();
    }
    
    @Override
    public org.apache.thrift.scheme.IScheme getScheme() {
      // Each call builds a fresh scheme object; the schemes hold no state, so this only costs an
      // allocation.
      return newScheme();
    }
  }
  
  private static class EncryptedCursorStateEventStandardScheme extends org.apache.thrift.scheme.StandardScheme {
    public void read(org.apache.thrift.protocol.TProtocol iprot, EncryptedCursorStateEvent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Fields may arrive in any order; each is dispatched by id until the STOP header, and
      // unknown ids are skipped so newer writers stay readable.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // A STOP field header marks the end of the struct; it must be checked before the id
        // switch because it carries no id to dispatch on.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1:
            // STRING is the binary type declared in the field descriptors; an id match with a
            // different wire type is skipped instead of read, so a changed schema does not corrupt
            // this struct.
            if (schemeField.type == TType.STRING) {
              struct.initVector = iprot.readBinary();
              struct.setInitVectorIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2:
            if (schemeField.type == TType.STRING) {
              struct.encryptedStateEvent = iprot.readBinary();
              struct.setEncryptedStateEventIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      
      // Validation runs only after the whole struct is consumed, so a missing required field is
      // reported without leaving the protocol mid-struct.
      struct.validate();
    }
    
    public void write(org.apache.thrift.protocol.TProtocol oprot, EncryptedCursorStateEvent struct) throws org.apache.thrift.TException {
      // Validating first means a struct with a missing field writes nothing at all rather than a
      // partial struct.
      struct.validate();
      
      oprot.writeStructBegin(STRUCT_DESC);
      // Since validate has already rejected nulls, both fields are written whenever this point is
      // reached.
      if (struct.initVector != null) {
        oprot.writeFieldBegin(INIT_VECTOR_FIELD_DESC);
        oprot.writeBinary(struct.initVector);
        oprot.writeFieldEnd();
      }
      if (struct.encryptedStateEvent != null) {
        oprot.writeFieldBegin(ENCRYPTED_STATE_EVENT_FIELD_DESC);
        oprot.writeBinary(struct.encryptedStateEvent);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop; without it a reader would run into
      // whatever follows on the stream.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
    
    @Override
    public void write(org.apache.thrift.protocol.TProtocol oprot, TBase struct) throws org.apache.thrift.TException {
      write(oprot, (EncryptedCursorStateEvent) struct);
    }
    
    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot, TBase struct) throws org.apache.thrift.TException {
      read(iprot, (EncryptedCursorStateEvent) struct);
    }
  }
  
  private static class EncryptedCursorStateEventTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public EncryptedCursorStateEventTupleScheme newScheme() {
      return new EncryptedCursorStateEventTupleScheme();
    }
    
    @Override
    public org.apache.thrift.scheme.IScheme getScheme() {
      return newScheme();
    }
  }
  
  /**
   * Relies on both fields being required: no presence bitset is written, only the two values in
   * fixed order.
   */
  private static class EncryptedCursorStateEventTupleScheme extends org.apache.thrift.scheme.TupleScheme<EncryptedCursorStateEvent> {
    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, EncryptedCursorStateEvent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      // Values are read in the same order the writer emits them, initVector then
      // encryptedStateEvent, and no validate call follows.
      struct.initVector = iprot.readBinary();
      struct.setInitVectorIsSet(true);
      struct.encryptedStateEvent = iprot.readBinary();
      struct.setEncryptedStateEventIsSet(true);
    }
    
    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, EncryptedCursorStateEvent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      // Writes without calling validate, so callers of the tuple path must ensure both fields are
      // set beforehand.
      oprot.writeBinary(struct.initVector);
      oprot.writeBinary(struct.encryptedStateEvent);
    }
  }
}
