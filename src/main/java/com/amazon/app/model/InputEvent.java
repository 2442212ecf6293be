/*
 * Holds one input event message with five optional fields and serializes it through Thrift.
 * Struct-valued fields count as present when they are non-null. The boolean and the two long
 * fields track presence in issetBitfield, so setters, unset methods and both wire readers must
 * keep each value and its bit together. read and write look up the protocol's scheme in the static
 * schemes map and hand off either to the standard scheme, which tags each field with its id, or to
 * the tuple scheme, which writes a presence bitset followed by the set values. Java serialization
 * reuses the same path through the compact protocol, and equality, ordering and toString only
 * consider fields that are present.
 */
package com.amazon.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class InputEvent implements Serializable, Cloneable, TBase
{
  /**
   * Struct and field descriptors used by the standard scheme; the ids 1, 3, 4, 5 and 6 must match
   * the Field enum and the cases in InputEventStandardScheme.read, and id 2 is not used.
   */
  private static final TStruct STRUCT_DESC = new TStruct("LInputEvent");
  private static final TField UNRELIABLE_TRANSPORT_FIELD_DESC = new TField("unreliableTransport", TType.BOOL, (short)3);
  private static final TField L_KEY_EVENT_FIELD_DESC = new TField("lKeyEvent", TType.STRUCT, (short)1);
  private static final TField L_CONTROL_EVENT_FIELD_DESC = new TField("lControlEvent", TType.STRUCT, (short)6);
  private static final TField CLIENT_TIME_IN_MS_FIELD_DESC = new TField("clientTimeInMs", TType.I64, (short)4);
  private static final TField CLIENT_TIME_IN_MS_SYNCED_TIME_FIELD_DESC = new TField("clientTimeInMsSyncedTime", TType.I64, (short)5);
  /**
   * Maps a protocol's scheme class to the factory that builds the matching reader and writer; the
   * static block below fills it.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes;
  /**
   * Public fields can be assigned directly, but assigning a primitive this way does not mark it
   * present, so both writers skip it unless the matching IsSet method is also called.
   */
  public boolean unreliableTransport;
  public KeyEvent lKeyEvent;
  public ControlEvent lControlEvent;
  public long clientTimeInMs;
  public long clientTimeInMsSyncedTime;
  /**
   * Bit positions within issetBitfield; the accessors below use the literals 0, 1 and 2 directly,
   * so these constants must stay in step with them.
   */
  private static final int UNRELIABLE_TRANSPORT_ISSET_ID = 0;
  private static final int CLIENT_TIME_IN_MS_ISSET_ID = 1;
  private static final int CLIENT_TIME_IN_MS_SYNCED_TIME_ISSET_ID = 2;
  // bit 0: unreliableTransport, bit 1: clientTimeInMs, bit 2: clientTimeInMsSyncedTime
  private byte issetBitfield = 0;
  private Field[] optionals = { Field.UNRELIABLE_TRANSPORT, Field.L_KEY_EVENT, Field.L_CONTROL_EVENT, Field.CLIENT_TIME_IN_MS, Field.CLIENT_TIME_IN_MS_SYNCED_TIME };
  /**
   * Read-only per-field metadata, built in the static block and also registered globally with
   * FieldMetaData.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;

  /**
   * Starts with every field unset: nested references are null and issetBitfield is 0.
   */
  public InputEvent() {
  }

  /**
   * Copies the presence bits and primitives as they are, and builds new KeyEvent and ControlEvent
   * objects from the other's, so the two instances never hold the same nested object reference.
   */
  public InputEvent(InputEvent other) {
    this.issetBitfield = other.issetBitfield;
    this.unreliableTransport = other.unreliableTransport;
    if (other.isSetKeyEvent()) {
      this.lKeyEvent = new KeyEvent(other.lKeyEvent);
    }
    if (other.isSetControlEvent()) {
      this.lControlEvent = new ControlEvent(other.lControlEvent);
    }
    // Primitive values are copied whether or not they are present; the copied bits decide whether
    // they count.
    this.clientTimeInMs = other.clientTimeInMs;
    this.clientTimeInMsSyncedTime = other.clientTimeInMsSyncedTime;
  }

  /**
   * Same result as the copy constructor; deepCopy delegates here.
   */
  public InputEvent copy() {
    return new InputEvent(this);
  }

  /**
   * Returns every field to the unset state: bits cleared, primitives back to false or 0, and
   * nested structs nulled.
   */
  @Override
  public void clear() {
    setUnreliableTransportIsSet(false);
    this.unreliableTransport = false;
    this.lKeyEvent = null;
    this.lControlEvent = null;
    setClientTimeInMsIsSet(false);
    this.clientTimeInMs = 0L;
    setClientTimeInMsSyncedTimeIsSet(false);
    this.clientTimeInMsSyncedTime = 0L;
  }

  public boolean getUnreliableTransport()
  {
    return this.unreliableTransport;
  }

  /**
   * Sets the value and its presence bit together and returns this so that calls can be chained,
   * e.g. new InputEvent().setUnreliableTransport(true).setClientTimeInMs(5L).
   */
  public InputEvent setUnreliableTransport(boolean value)
  {
    this.unreliableTransport = value;
    setUnreliableTransportIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the stored value stays, but equality, ordering, toString and
   * both writers ignore it.
   */
  public void unsetUnreliableTransport()
  {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 0);
  }

  public boolean isSetUnreliableTransport() {
    return EncodingUtils.testBit(this.issetBitfield, 0);
  }

  public void setUnreliableTransportIsSet(boolean value) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
  }

  public KeyEvent getKeyEvent() {
    return this.lKeyEvent;
  }

  /**
   * Presence of this field is just a non-null reference, so passing null here has the same effect
   * as unsetKeyEvent.
   */
  public InputEvent setKeyEvent(KeyEvent keyEvent) {
    this.lKeyEvent = keyEvent;
    return this;
  }

  public void unsetKeyEvent() {
    this.lKeyEvent = null;
  }

  public boolean isSetKeyEvent() {
    return this.lKeyEvent != null;
  }

  /**
   * Passing true has no effect: the field only becomes present once a non-null KeyEvent is
   * assigned.
   */
  public void setKeyEventIsSet(boolean value) {
    if (!value)
      this.lKeyEvent = null;
  }

  public ControlEvent getControlEvent()
  {
    return this.lControlEvent;
  }

  /**
   * As with the key event, presence is a non-null reference, and passing null unsets the field.
   */
  public InputEvent setControlEvent(ControlEvent controlEvent) {
    this.lControlEvent = controlEvent;
    return this;
  }

  public void unsetControlEvent() {
    this.lControlEvent = null;
  }

  public boolean isSetControlEvent() {
    return this.lControlEvent != null;
  }

  /**
   * Like setKeyEventIsSet, true is a no-op and false drops the reference.
   */
  public void setControlEventIsSet(boolean value) {
    if (!value)
      this.lControlEvent = null;
  }

  public long getClientTimeInMs()
  {
    return this.clientTimeInMs;
  }

  /**
   * Bit 1 marks clientTimeInMs present; without it, a stored 0 and an unset field would look the
   * same.
   */
  public InputEvent setClientTimeInMs(long value) {
    this.clientTimeInMs = value;
    setClientTimeInMsIsSet(true);
    return this;
  }

  public void unsetClientTimeInMs() {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 1);
  }

  public boolean isSetClientTimeInMs() {
    return EncodingUtils.testBit(this.issetBitfield, 1);
  }

  public void setClientTimeInMsIsSet(boolean value) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, value);
  }

  public long getClientTimeInMsSyncedTime() {
    return this.clientTimeInMsSyncedTime;
  }

  /**
   * Bit 2 tracks presence for this field in the same way.
   */
  public InputEvent setClientTimeInMsSyncedTime(long value) {
    this.clientTimeInMsSyncedTime = value;
    setClientTimeInMsSyncedTimeIsSet(true);
    return this;
  }

  public void unsetClientTimeInMsSyncedTime() {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 2);
  }

  public boolean isSetClientTimeInMsSyncedTime() {
    return EncodingUtils.testBit(this.issetBitfield, 2);
  }

  public void setClientTimeInMsSyncedTimeIsSet(boolean value) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 2, value);
  }

  /**
   * Generic setter keyed by Field: null unsets the field, and any other value is cast to the
   * field's type, so passing an Integer for CLIENT_TIME_IN_MS throws ClassCastException.
   */
  public void setFieldValue(Field field, Object value)
  {
    switch (field) {
    case UNRELIABLE_TRANSPORT:
      if (value == null)
        unsetUnreliableTransport(); else
        setUnreliableTransport(((Boolean)value).booleanValue());
      break;
    case L_KEY_EVENT:
      if (value == null)
        unsetKeyEvent(); else
        setKeyEvent((KeyEvent)value);
      break;
    case L_CONTROL_EVENT:
      if (value == null)
        unsetControlEvent(); else
        setControlEvent((ControlEvent)value);
      break;
    case CLIENT_TIME_IN_MS:
      if (value == null)
        unsetClientTimeInMs(); else
        setClientTimeInMs(((Long)value).longValue());
      break;
    case CLIENT_TIME_IN_MS_SYNCED_TIME:
      if (value == null)
        unsetClientTimeInMsSyncedTime(); else
        setClientTimeInMsSyncedTime(((Long)value).longValue());
    }
  }

  /**
   * Returns boxed primitives even when the field is unset, so an unset clientTimeInMs reads as 0;
   * use isSetField to tell the two cases apart.
   */
  public Object getFieldValue(Field field) {
    switch (field) {
    case UNRELIABLE_TRANSPORT:
      return Boolean.valueOf(getUnreliableTransport());
    case L_KEY_EVENT:
      return getKeyEvent();
    case L_CONTROL_EVENT:
      return getControlEvent();
    case CLIENT_TIME_IN_MS:
      return Long.valueOf(getClientTimeInMs());
    case CLIENT_TIME_IN_MS_SYNCED_TIME:
      return Long.valueOf(getClientTimeInMsSyncedTime());
    }
    // Reached only if a constant is added to Field without a case here.
    throw new IllegalStateException();
  }

  /**
   * Null is rejected with IllegalArgumentException before the switch.
   */
  public boolean isSetField(Field field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case UNRELIABLE_TRANSPORT:
      return isSetUnreliableTransport();
    case L_KEY_EVENT:
      return isSetKeyEvent();
    case L_CONTROL_EVENT:
      return isSetControlEvent();
    case CLIENT_TIME_IN_MS:
      return isSetClientTimeInMs();
    case CLIENT_TIME_IN_MS_SYNCED_TIME:
      return isSetClientTimeInMsSyncedTime();
    }
    throw new IllegalStateException();
  }

  /**
   * Delegates to deepEquals for other InputEvent instances; null or any other type is unequal.
   */
  @Override
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof InputEvent)) {
      return deepEquals((InputEvent)that);
    }
    return false;
  }

  /**
   * Compares field by field: a field present on only one side makes the events unequal, a field
   * absent on both sides is skipped, and present fields compare by value, with nested structs
   * compared through isEqualTo. So two events that both lack clientTimeInMs are equal even if
   * their raw clientTimeInMs values differ.
   */
  public boolean deepEquals(InputEvent that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present = isSetUnreliableTransport();
    boolean that_present = that.isSetUnreliableTransport();
    if ((this_present) || (that_present)) {
      if ((!this_present) || (!that_present))
        return false;
      if (this.unreliableTransport != that.unreliableTransport)
        return false;
    }
    this_present = isSetKeyEvent();
    that_present = that.isSetKeyEvent();
    if ((this_present) || (that_present)) {
      if ((!this_present) || (!that_present))
        return false;
      if (!this.lKeyEvent.isEqualTo(that.lKeyEvent))
        return false;
    }
    this_present = isSetControlEvent();
    that_present = that.isSetControlEvent();
    if ((this_present) || (that_present)) {
      if ((!this_present) || (!that_present))
        return false;
      if (!this.lControlEvent.isEqualTo(that.lControlEvent))
        return false;
    }
    this_present = isSetClientTimeInMs();
    that_present = that.isSetClientTimeInMs();
    if ((this_present) || (that_present)) {
      if ((!this_present) || (!that_present))
        return false;
      if (this.clientTimeInMs != that.clientTimeInMs)
        return false;
    }
    this_present = isSetClientTimeInMsSyncedTime();
    that_present = that.isSetClientTimeInMsSyncedTime();
    if ((this_present) || (that_present)) {
      if ((!this_present) || (!that_present))
        return false;
      if (this.clientTimeInMsSyncedTime != that.clientTimeInMsSyncedTime)
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders by class name first if the classes differ, then field by field in the order
   * unreliableTransport, key event, control event, clientTimeInMs, synced time. For each field,
   * presence is compared before value, and an unset field sorts first because false precedes true.
   * E.g. an event holding only clientTimeInMs=5 sorts before one with unreliableTransport=false
   * set.
   */
  public int compareFields(InputEvent other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    int lastComparison = 0;
    lastComparison = Boolean.valueOf(isSetUnreliableTransport()).compareTo(Boolean.valueOf(other.isSetUnreliableTransport()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnreliableTransport()) {
      lastComparison = TBaseHelper.compareTo(this.unreliableTransport, other.unreliableTransport);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeyEvent()).compareTo(Boolean.valueOf(other.isSetKeyEvent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKeyEvent()) {
      lastComparison = TBaseHelper.compareTo(this.lKeyEvent, other.lKeyEvent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetControlEvent()).compareTo(Boolean.valueOf(other.isSetControlEvent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlEvent()) {
      lastComparison = TBaseHelper.compareTo(this.lControlEvent, other.lControlEvent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientTimeInMs()).compareTo(Boolean.valueOf(other.isSetClientTimeInMs()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientTimeInMs()) {
      lastComparison = TBaseHelper.compareTo(this.clientTimeInMs, other.clientTimeInMs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientTimeInMsSyncedTime()).compareTo(Boolean.valueOf(other.isSetClientTimeInMsSyncedTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientTimeInMsSyncedTime()) {
      lastComparison = TBaseHelper.compareTo(this.clientTimeInMsSyncedTime, other.clientTimeInMsSyncedTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids with no field, including 2.
   */
  public Field fieldById(int fieldId) {
    return Field.findByThriftIdOrNull(fieldId);
  }

  /**
   * Picks the scheme for this protocol's kind from the schemes map, so tuple protocols use the
   * tuple encoding and other protocols use the field-tagged one; only StandardScheme and
   * TupleScheme are registered.
   */
  @Override
  public void read(TProtocol protocol) throws TException
  {
    schemes.get(protocol.getScheme()).getScheme().read(protocol, this);
  }

  /**
   * Same dispatch as read, writing instead.
   */
  @Override
  public void write(TProtocol protocol) throws TException
  {
    schemes.get(protocol.getScheme()).getScheme().write(protocol, this);
  }

  /**
   * Lists only present fields, separated by ", "; e.g. unreliableTransport=true and
   * clientTimeInMs=5 give "LInputEvent(unreliableTransport:true, clientTimeInMs:5)".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(
      "LInputEvent(");
    // first stays 1 until a field has been appended and decides whether a separator goes before
    // the next field.
    int first = 1;
    if (isSetUnreliableTransport()) {
      sb.append("unreliableTransport:");
      sb.append(this.unreliableTransport);
      first = 0;
    }
    if (isSetKeyEvent()) {
      if (first == 0)
        sb.append(", ");
      sb.append("lKeyEvent:");
      if (this.lKeyEvent == null) {
        sb.append("null");
      }
      else {
        sb.append(this.lKeyEvent);
      }
      first = 0;
    }
    if (isSetControlEvent()) {
      if (first == 0)
        sb.append(", ");
      sb.append("lControlEvent:");
      if (this.lControlEvent == null) {
        sb.append("null");
      }
      else {
        sb.append(this.lControlEvent);
      }
      first = 0;
    }
    if (isSetClientTimeInMs()) {
      if (first == 0)
        sb.append(", ");
      sb.append("clientTimeInMs:");
      sb.append(this.clientTimeInMs);
      first = 0;
    }
    if (isSetClientTimeInMsSyncedTime()) {
      if (first == 0)
        sb.append(", ");
      sb.append("clientTimeInMsSyncedTime:");
      sb.append(this.clientTimeInMsSyncedTime);
      first = 0;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field here is required, so this only forwards validation to whichever nested structs are
   * present.
   */
  public void validate()
    throws TException
  {
    if (this.lKeyEvent != null)
      this.lKeyEvent.validate();
    if (this.lControlEvent != null)
      this.lControlEvent.validate();
  }

  /**
   * Java serialization writes the struct with the compact protocol over the object stream, and
   * TException is wrapped in IOException. The compact protocol reports the standard scheme, so
   * this goes through InputEventStandardScheme, including its validate call.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException e) {
      throw new IOException(e);
    }
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // Clears the presence bits before reading, so only fields found in the stream end up marked
      // present.
      this.issetBitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException e) {
      throw new IOException(e);
    }
  }

  @Override
  public TBase deepCopy()
  {
    return copy();
  }

  /**
   * Bridges for the generic TBase interface; each casts the TFieldIdEnum to this class's Field, so
   * a field enum from another struct throws ClassCastException.
   */
  @Override
  public void setFieldValue(TFieldIdEnum field, Object value)
  {
    setFieldValue((Field)field, value);
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field)
  {
    return getFieldValue((Field)field);
  }

  @Override
  public boolean isSet(TFieldIdEnum field)
  {
    return isSetField((Field)field);
  }

  @Override
  public TFieldIdEnum fieldForId(int fieldId)
  {
    return fieldById(fieldId);
  }

  /**
   * Casts to InputEvent, so comparing with another type throws ClassCastException before
   * compareFields can compare class names.
   */
  @Override
  public int compareTo(Object other)
  {
    return compareFields((InputEvent)other);
  }
  static {
    // Runs once at class load: registers both scheme factories, then builds the metadata map, in
    // which all five fields are OPTIONAL.
    schemes = new HashMap<>();
    schemes.put(StandardScheme.class, new InputEventStandardSchemeFactory());
    schemes.put(TupleScheme.class, new InputEventTupleSchemeFactory());

    Map<Field, FieldMetaData> tmpMap = new EnumMap<>(Field.class);
    tmpMap.put(Field.UNRELIABLE_TRANSPORT, new FieldMetaData("unreliableTransport", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));

    tmpMap.put(Field.L_KEY_EVENT, new FieldMetaData("lKeyEvent", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, KeyEvent.class)));

    tmpMap.put(Field.L_CONTROL_EVENT, new FieldMetaData("lControlEvent", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ControlEvent.class)));

    tmpMap.put(Field.CLIENT_TIME_IN_MS, new FieldMetaData("clientTimeInMs", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));

    tmpMap.put(Field.CLIENT_TIME_IN_MS_SYNCED_TIME, new FieldMetaData("clientTimeInMsSyncedTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);

    // Registers the metadata in the global FieldMetaData registry, keyed by this class.
    FieldMetaData.addStructMetaDataMap(InputEvent.class, metaDataMap);
  }

  /**
   * Compact encoding that needs both sides to agree on field order, since no ids or types are
   * written: a 5-bit presence set comes first, then the present values in bit order.
   */
  private static class InputEventTupleScheme extends TupleScheme<InputEvent>
  {
    @Override
    public void write(TProtocol protocol, InputEvent struct)
      throws TException
    {
      TTupleProtocol tuple = (TTupleProtocol)protocol;
      // The bit order is unreliableTransport 0, key event 1, control event 2, clientTimeInMs 3,
      // synced time 4, which differs from the Thrift ids. E.g. an event with unreliableTransport
      // and clientTimeInMs set writes bits 0 and 3, then a bool, then an i64.
      BitSet optionals = new BitSet();
      if (struct.isSetUnreliableTransport())
        optionals.set(0);
      if (struct.isSetKeyEvent())
        optionals.set(1);
      if (struct.isSetControlEvent())
        optionals.set(2);
      if (struct.isSetClientTimeInMs())
        optionals.set(3);
      if (struct.isSetClientTimeInMsSyncedTime())
        optionals.set(4);
      tuple.writeBitSet(optionals, 5);
      // Values follow in the same order as the bits; the reader depends on this order, because
      // nothing else marks where each value starts.
      if (struct.isSetUnreliableTransport()) {
        tuple.writeBool(struct.unreliableTransport);
      }
      if (struct.isSetKeyEvent())
        struct.lKeyEvent.write(tuple);
      if (struct.isSetControlEvent())
        struct.lControlEvent.write(tuple);
      if (struct.isSetClientTimeInMs()) {
        tuple.writeI64(struct.clientTimeInMs);
      }
      if (struct.isSetClientTimeInMsSyncedTime())
        tuple.writeI64(struct.clientTimeInMsSyncedTime);
    }

    /**
     * Reads the same 5 bits, then each flagged value in the order the writer used; no validate
     * call follows here, unlike in the standard scheme.
     */
    @Override
    public void read(TProtocol protocol, InputEvent struct)
      throws TException
    {
      TTupleProtocol tuple = (TTupleProtocol)protocol;
      BitSet incoming = tuple.readBitSet(5);
      if (incoming.get(0)) {
        struct.unreliableTransport = tuple.readBool();
        struct.setUnreliableTransportIsSet(true);
      }
      if (incoming.get(1)) {
        // A fresh nested object is created before reading, so no earlier content in the target is
        // reused.
        struct.lKeyEvent = new KeyEvent();
        struct.lKeyEvent.read(tuple);
        struct.setKeyEventIsSet(true);
      }
      if (incoming.get(2)) {
        struct.lControlEvent = new ControlEvent();
        struct.lControlEvent.read(tuple);
        struct.setControlEventIsSet(true);
      }
      if (incoming.get(3)) {
        struct.clientTimeInMs = tuple.readI64();
        struct.setClientTimeInMsIsSet(true);
      }
      if (incoming.get(4)) {
        struct.clientTimeInMsSyncedTime = tuple.readI64();
        struct.setClientTimeInMsSyncedTimeIsSet(true);
      }
    }
  }

  /**
   * Hands out a new tuple scheme instance on each getScheme call.
   */
  private static class InputEventTupleSchemeFactory
    implements SchemeFactory
  {
    public InputEventTupleScheme newTupleScheme()
    {
      return new InputEventTupleScheme();
    }

    @Override
    public IScheme getScheme() {
      return newTupleScheme();
    }
  }

  /**
   * Field-tagged encoding: each present field is written with its id and type, so readers can skip
   * fields they do not recognize.
   */
  private static class InputEventStandardScheme extends StandardScheme
  {
    public void read(TProtocol protocol, InputEvent struct)
      throws TException
    {
      // Reads fields until the STOP marker; fields may arrive in any order.
      protocol.readStructBegin();
      while (true)
      {
        TField field = protocol.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            // Replaces any existing key event with a freshly read one; setKeyEventIsSet(true) adds
            // nothing, since presence comes from the non-null reference.
            struct.lKeyEvent = new KeyEvent();
            struct.lKeyEvent.read(protocol);
            struct.setKeyEventIsSet(true);
          } else {
            // A known id with an unexpected type is skipped rather than read, which leaves the
            // field untouched.
            TProtocolUtil.skip(protocol, field.type);
          }break;
        case 3:
          if (field.type == TType.BOOL) {
            // The value and its presence bit are set together, so the field counts as present
            // afterwards.
            struct.unreliableTransport = protocol.readBool();
            struct.setUnreliableTransportIsSet(true);
          } else {
            TProtocolUtil.skip(protocol, field.type);
          }break;
        case 4:
          if (field.type == TType.I64) {
            struct.clientTimeInMs = protocol.readI64();
            struct.setClientTimeInMsIsSet(true);
          } else {
            TProtocolUtil.skip(protocol, field.type);
          }break;
        case 5:
          if (field.type == TType.I64) {
            struct.clientTimeInMsSyncedTime = protocol.readI64();
            struct.setClientTimeInMsSyncedTimeIsSet(true);
          } else {
            TProtocolUtil.skip(protocol, field.type);
          }break;
        case 6:
          if (field.type == TType.STRUCT) {
            struct.lControlEvent = new ControlEvent();
            struct.lControlEvent.read(protocol);
            struct.setControlEventIsSet(true);
          } else {
            TProtocolUtil.skip(protocol, field.type);
          }break;
        default:
          // Unknown ids, including 2, are skipped, so data carrying extra fields can still be
          // read.
          TProtocolUtil.skip(protocol, field.type);
        }

        // readFieldEnd runs after every field, skipped ones included, so the protocol's framing
        // stays in step.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Validation runs only after the whole struct has been read.
      struct.validate();
    }

    public void write(TProtocol protocol, InputEvent struct)
      throws TException
    {
      // Validates before writing anything, so a failure leaves no partial struct in the output.
      struct.validate();

      protocol.writeStructBegin(InputEvent.STRUCT_DESC);
      // Fields go out in ascending id order 1, 3, 4, 5, 6, which matches neither the declaration
      // order nor the tuple bit order.
      if ((struct.lKeyEvent != null) && 
        (struct.isSetKeyEvent())) {
        protocol.writeFieldBegin(InputEvent.L_KEY_EVENT_FIELD_DESC);
        struct.lKeyEvent.write(protocol);
        protocol.writeFieldEnd();
      }

      if (struct.isSetUnreliableTransport()) {
        protocol.writeFieldBegin(InputEvent.UNRELIABLE_TRANSPORT_FIELD_DESC);
        protocol.writeBool(struct.unreliableTransport);
        protocol.writeFieldEnd();
      }

      if (struct.isSetClientTimeInMs()) {
        protocol.writeFieldBegin(InputEvent.CLIENT_TIME_IN_MS_FIELD_DESC);
        protocol.writeI64(struct.clientTimeInMs);
        protocol.writeFieldEnd();
      }

      if (struct.isSetClientTimeInMsSyncedTime()) {
        protocol.writeFieldBegin(InputEvent.CLIENT_TIME_IN_MS_SYNCED_TIME_FIELD_DESC);
        protocol.writeI64(struct.clientTimeInMsSyncedTime);
        protocol.writeFieldEnd();
      }

      if ((struct.lControlEvent != null) && 
        (struct.isSetControlEvent())) {
        protocol.writeFieldBegin(InputEvent.L_CONTROL_EVENT_FIELD_DESC);
        struct.lControlEvent.write(protocol);
        protocol.writeFieldEnd();
      }

      // The STOP marker ends the struct, so the reader's loop terminates.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Untyped TBase entry points cast the struct and forward to the typed methods above.
     */
    @Override
    public void write(TProtocol protocol, TBase struct)
      throws TException
    {
      write(protocol, (InputEvent)struct);
    }

    @Override
    public void read(TProtocol protocol, TBase struct)
      throws TException
    {
      read(protocol, (InputEvent)struct);
    }
  }

  /**
   * Hands out a new standard scheme instance on each call.
   */
  private static class InputEventStandardSchemeFactory
    implements SchemeFactory
  {
    public InputEventStandardScheme newStandardScheme()
    {
      return new InputEventStandardScheme();
    }

    @Override
    public IScheme getScheme() {
      return newStandardScheme();
    }
  }

  /**
   * Field identifiers pairing each Thrift id with its wire name; used by the generic get, set and
   * isSet methods and by metadata lookups.
   */
  public static enum Field
    implements TFieldIdEnum
  {
    UNRELIABLE_TRANSPORT((short)3, "unreliableTransport"), 
    L_KEY_EVENT((short)1, "lKeyEvent"), 
    L_CONTROL_EVENT((short)6, "lControlEvent"), 
    CLIENT_TIME_IN_MS((short)4, "clientTimeInMs"), 
    CLIENT_TIME_IN_MS_SYNCED_TIME((short)5, "clientTimeInMsSyncedTime");

    private static final Map<String, Field> byName = new HashMap<>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Explicit id switch that returns null for 2 and for any other id without a field.
     */
    public static Field findByThriftIdOrNull(int fieldId)
    {
      switch (fieldId) {
      case 3:
        return UNRELIABLE_TRANSPORT;
      case 1:
        return L_KEY_EVENT;
      case 6:
        return L_CONTROL_EVENT;
      case 4:
        return CLIENT_TIME_IN_MS;
      case 5:
        return CLIENT_TIME_IN_MS_SYNCED_TIME;
      }
      return null;
    }

    /**
     * Throwing variant: e.g. findByThriftId(2) raises IllegalArgumentException "Field 2 doesn't
     * exist!".
     */
    public static Field findByThriftId(int fieldId) {
      Field field = findByThriftIdOrNull(fieldId);
      if (field == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return field;
    }

    /**
     * Looks up by wire name, such as "lKeyEvent", not by constant name, and returns null for
     * unknown names.
     */
    public static Field findByName(String name) {
      return byName.get(name);
    }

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

    /**
     * The enum's static initializer runs after all constants exist, so byName holds all five names
     * before any lookup.
     */
    static
    {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
  }
}
