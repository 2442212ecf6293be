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

/**
 * Thrift struct holding an optional key event, an optional control event, a delivery flag and two
 * client timestamps. Every field is optional: primitives track presence in issetBitfield, while
 * the two struct fields count as set exactly when non-null.
 */
public class InputEvent implements Serializable, Cloneable, TBase
{
  private static final TStruct STRUCT_DESC = new TStruct("LInputEvent");
  private static final TField UNRELIABLE_TRANSPORT_FIELD_DESC = new TField("unreliableTransport", TType.BOOL, (short)3);
  private static final TField L_KEY_EVENT_FIELD_DESC = new TField("lKeyEvent", TType.STRUCT, (short)1);
  private static final TField L_CONTROL_EVENT_FIELD_DESC = new TField("lControlEvent", TType.STRUCT, (short)6);
  private static final TField CLIENT_TIME_IN_MS_FIELD_DESC = new TField("clientTimeInMs", TType.I64, (short)4);
  private static final TField CLIENT_TIME_IN_MS_SYNCED_TIME_FIELD_DESC = new TField("clientTimeInMsSyncedTime", TType.I64, (short)5);
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes;
  public boolean unreliableTransport;
  public KeyEvent lKeyEvent;
  public ControlEvent lControlEvent;
  public long clientTimeInMs;
  public long clientTimeInMsSyncedTime;
  private static final int UNRELIABLE_TRANSPORT_ISSET_ID = 0;
  private static final int CLIENT_TIME_IN_MS_ISSET_ID = 1;
  private static final int CLIENT_TIME_IN_MS_SYNCED_TIME_ISSET_ID = 2;
  // bit 0: unreliableTransport, bit 1: clientTimeInMs, bit 2: clientTimeInMsSyncedTime
  private byte issetBitfield = 0;
  /**
   * Lists all five fields as optional, which matches the metadata below, where every field is
   * registered with requirement byte 2.
   */
  private Field[] optionals = { Field.UNRELIABLE_TRANSPORT, Field.L_KEY_EVENT, Field.L_CONTROL_EVENT, Field.CLIENT_TIME_IN_MS, Field.CLIENT_TIME_IN_MS_SYNCED_TIME };
  public static final Map<Field, FieldMetaData> metaDataMap;

  public InputEvent() {
  }

  /**
   * Deep copy. The isset bits come across as one byte, so primitive presence matches the source
   * exactly. Nested events are copied through their copy constructors rather than shared, so later
   * changes to the copy's events do not reach the source.
   */
  public InputEvent(InputEvent paramInputEvent) {
    this.issetBitfield = paramInputEvent.issetBitfield;
    this.unreliableTransport = paramInputEvent.unreliableTransport;
    if (paramInputEvent.isSetKeyEvent()) {
      this.lKeyEvent = new KeyEvent(paramInputEvent.lKeyEvent);
    }
    if (paramInputEvent.isSetControlEvent()) {
      this.lControlEvent = new ControlEvent(paramInputEvent.lControlEvent);
    }
    this.clientTimeInMs = paramInputEvent.clientTimeInMs;
    this.clientTimeInMsSyncedTime = paramInputEvent.clientTimeInMsSyncedTime;
  }

  public InputEvent copy() {
    return new InputEvent(this);
  }

  /**
   * Resets every field to unset and its default value: false, null or 0.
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

  public InputEvent setUnreliableTransport(boolean paramBoolean)
  {
    this.unreliableTransport = paramBoolean;
    setUnreliableTransportIsSet(true);
    return this;
  }

  /**
   * Only the presence bit is cleared. The stored boolean keeps its old value, but it is no longer
   * written out, compared or printed.
   */
  public void unsetUnreliableTransport()
  {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 0);
  }

  public boolean isSetUnreliableTransport() {
    return EncodingUtils.testBit(this.issetBitfield, 0);
  }

  public void setUnreliableTransportIsSet(boolean paramBoolean) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, paramBoolean);
  }

  public KeyEvent getKeyEvent() {
    return this.lKeyEvent;
  }

  public InputEvent setKeyEvent(KeyEvent paramKeyEvent) {
    this.lKeyEvent = paramKeyEvent;
    return this;
  }

  public void unsetKeyEvent() {
    this.lKeyEvent = null;
  }

  public boolean isSetKeyEvent() {
    return this.lKeyEvent != null;
  }

  /**
   * Passing true has no effect here. An object field becomes "set" only by assigning a non-null
   * value.
   */
  public void setKeyEventIsSet(boolean paramBoolean) {
    if (!paramBoolean)
      this.lKeyEvent = null;
  }

  public ControlEvent getControlEvent()
  {
    return this.lControlEvent;
  }

  public InputEvent setControlEvent(ControlEvent paramControlEvent) {
    this.lControlEvent = paramControlEvent;
    return this;
  }

  public void unsetControlEvent() {
    this.lControlEvent = null;
  }

  public boolean isSetControlEvent() {
    return this.lControlEvent != null;
  }

  public void setControlEventIsSet(boolean paramBoolean) {
    if (!paramBoolean)
      this.lControlEvent = null;
  }

  public long getClientTimeInMs()
  {
    return this.clientTimeInMs;
  }

  public InputEvent setClientTimeInMs(long paramLong) {
    this.clientTimeInMs = paramLong;
    setClientTimeInMsIsSet(true);
    return this;
  }

  /**
   * Clears only presence bit 1. The old long value stays in the field, but deepEquals,
   * compareFields, toString and both writers all ignore it.
   */
  public void unsetClientTimeInMs() {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 1);
  }

  public boolean isSetClientTimeInMs() {
    return EncodingUtils.testBit(this.issetBitfield, 1);
  }

  public void setClientTimeInMsIsSet(boolean paramBoolean) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, paramBoolean);
  }

  public long getClientTimeInMsSyncedTime() {
    return this.clientTimeInMsSyncedTime;
  }

  public InputEvent setClientTimeInMsSyncedTime(long paramLong) {
    this.clientTimeInMsSyncedTime = paramLong;
    setClientTimeInMsSyncedTimeIsSet(true);
    return this;
  }

  public void unsetClientTimeInMsSyncedTime() {
    this.issetBitfield = EncodingUtils.clearBit(this.issetBitfield, 2);
  }

  public boolean isSetClientTimeInMsSyncedTime() {
    return EncodingUtils.testBit(this.issetBitfield, 2);
  }

  public void setClientTimeInMsSyncedTimeIsSet(boolean paramBoolean) {
    this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 2, paramBoolean);
  }

  /**
   * A null value unsets the field. Any other value must be the boxed type for that field, or a
   * ClassCastException is thrown.
   */
  public void setFieldValue(Field paramField, Object paramObject)
  {
    switch (paramField) {
    case UNRELIABLE_TRANSPORT:
      if (paramObject == null)
        unsetUnreliableTransport(); else
        setUnreliableTransport(((Boolean)paramObject).booleanValue());
      break;
    case L_KEY_EVENT:
      if (paramObject == null)
        unsetKeyEvent(); else
        setKeyEvent((KeyEvent)paramObject);
      break;
    case L_CONTROL_EVENT:
      if (paramObject == null)
        unsetControlEvent(); else
        setControlEvent((ControlEvent)paramObject);
      break;
    case CLIENT_TIME_IN_MS:
      if (paramObject == null)
        unsetClientTimeInMs(); else
        setClientTimeInMs(((Long)paramObject).longValue());
      break;
    case CLIENT_TIME_IN_MS_SYNCED_TIME:
      if (paramObject == null)
        unsetClientTimeInMsSyncedTime(); else
        setClientTimeInMsSyncedTime(((Long)paramObject).longValue());
    }
  }

  /**
   * Primitives come back boxed even when unset, so callers get the default value rather than null.
   * Check isSetField to tell whether a value is real.
   */
  public Object getFieldValue(Field paramField) {
    switch (paramField) {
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
    throw new IllegalStateException();
  }

  /**
   * A null field throws IllegalArgumentException. Every Field constant has a case, so the final
   * throw runs only if a constant is added without a matching case.
   */
  public boolean isSetField(Field paramField)
  {
    if (paramField == null) {
      throw new IllegalArgumentException();
    }
    switch (paramField) {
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

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == null) {
      return false;
    }
    if ((paramObject instanceof InputEvent)) {
      return deepEquals((InputEvent)paramObject);
    }
    return false;
  }

  /**
   * Two instances are equal only if each field has the same presence on both sides and, where
   * present, the same value. Values of unset fields are ignored. A null argument compares unequal.
   */
  public boolean deepEquals(InputEvent paramInputEvent)
  {
    if (paramInputEvent == null) {
      return false;
    }
    boolean bool1 = isSetUnreliableTransport();
    boolean bool2 = paramInputEvent.isSetUnreliableTransport();
    if ((bool1) || (bool2)) {
      if ((!bool1) || (!bool2))
        return false;
      if (this.unreliableTransport != paramInputEvent.unreliableTransport)
        return false;
    }
    bool1 = isSetKeyEvent();
    bool2 = paramInputEvent.isSetKeyEvent();
    if ((bool1) || (bool2)) {
      if ((!bool1) || (!bool2))
        return false;
      if (!this.lKeyEvent.isEqualTo(paramInputEvent.lKeyEvent))
        return false;
    }
    bool1 = isSetControlEvent();
    bool2 = paramInputEvent.isSetControlEvent();
    if ((bool1) || (bool2)) {
      if ((!bool1) || (!bool2))
        return false;
      if (!this.lControlEvent.isEqualTo(paramInputEvent.lControlEvent))
        return false;
    }
    bool1 = isSetClientTimeInMs();
    bool2 = paramInputEvent.isSetClientTimeInMs();
    if ((bool1) || (bool2)) {
      if ((!bool1) || (!bool2))
        return false;
      if (this.clientTimeInMs != paramInputEvent.clientTimeInMs)
        return false;
    }
    bool1 = isSetClientTimeInMsSyncedTime();
    bool2 = paramInputEvent.isSetClientTimeInMsSyncedTime();
    if ((bool1) || (bool2)) {
      if ((!bool1) || (!bool2))
        return false;
      if (this.clientTimeInMsSyncedTime != paramInputEvent.clientTimeInMsSyncedTime)
        return false;
    }
    return true;
  }

  /**
   * Every instance returns the same constant hash. This stays consistent with equals, but hashed
   * collections of these objects put everything in one bucket.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Fields are compared in declaration order. For each field, an unset value sorts before a set
   * one, and the values themselves are compared only when both sides have them. Note that the
   * caller's class is compared by name first.
   */
  public int compareFields(InputEvent paramInputEvent) {
    if (!getClass().equals(paramInputEvent.getClass())) {
      return getClass().getName().compareTo(paramInputEvent.getClass().getName());
    }
    int lastComparison = 0;
    lastComparison = Boolean.valueOf(isSetUnreliableTransport()).compareTo(Boolean.valueOf(paramInputEvent.isSetUnreliableTransport()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnreliableTransport()) {
      lastComparison = TBaseHelper.compareTo(this.unreliableTransport, paramInputEvent.unreliableTransport);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeyEvent()).compareTo(Boolean.valueOf(paramInputEvent.isSetKeyEvent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKeyEvent()) {
      lastComparison = TBaseHelper.compareTo(this.lKeyEvent, paramInputEvent.lKeyEvent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetControlEvent()).compareTo(Boolean.valueOf(paramInputEvent.isSetControlEvent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlEvent()) {
      lastComparison = TBaseHelper.compareTo(this.lControlEvent, paramInputEvent.lControlEvent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientTimeInMs()).compareTo(Boolean.valueOf(paramInputEvent.isSetClientTimeInMs()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientTimeInMs()) {
      lastComparison = TBaseHelper.compareTo(this.clientTimeInMs, paramInputEvent.clientTimeInMs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientTimeInMsSyncedTime()).compareTo(Boolean.valueOf(paramInputEvent.isSetClientTimeInMsSyncedTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientTimeInMsSyncedTime()) {
      lastComparison = TBaseHelper.compareTo(this.clientTimeInMsSyncedTime, paramInputEvent.clientTimeInMsSyncedTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public Field fieldById(int fieldId) {
    return Field.findByThriftIdOrNull(fieldId);
  }

  /**
   * Looks up the scheme factory by the protocol's scheme class. If the class is not one of the two
   * registered, get returns null and the call throws a NullPointerException.
   */
  @Override
  public void read(TProtocol paramThriftProtocol) throws TException
  {
    ((SchemeFactory)schemes.get(paramThriftProtocol.getScheme())).getScheme().read(paramThriftProtocol, this);
  }

  @Override
  public void write(TProtocol paramThriftProtocol) throws TException
  {
    ((SchemeFactory)schemes.get(paramThriftProtocol.getScheme())).getScheme().write(paramThriftProtocol, this);
  }

  /**
   * Lists only the fields that are set, separated by commas. For example, with just clientTimeInMs
   * set to 42, the output is LInputEvent(clientTimeInMs:42).
   */
  @Override
  public String toString() {
    StringBuilder localStringBuilder = new StringBuilder(
      "LInputEvent(");
    int first = 1;
    if (isSetUnreliableTransport()) {
      localStringBuilder.append("unreliableTransport:");
      localStringBuilder.append(this.unreliableTransport);
      first = 0;
    }
    if (isSetKeyEvent()) {
      if (first == 0)
        localStringBuilder.append(", ");
      localStringBuilder.append("lKeyEvent:");
      if (this.lKeyEvent == null) {
        localStringBuilder.append("null");
      }
      else {
        localStringBuilder.append(this.lKeyEvent);
      }
      first = 0;
    }
    if (isSetControlEvent()) {
      if (first == 0)
        localStringBuilder.append(", ");
      localStringBuilder.append("lControlEvent:");
      if (this.lControlEvent == null) {
        localStringBuilder.append("null");
      }
      else {
        localStringBuilder.append(this.lControlEvent);
      }
      first = 0;
    }
    if (isSetClientTimeInMs()) {
      if (first == 0)
        localStringBuilder.append(", ");
      localStringBuilder.append("clientTimeInMs:");
      localStringBuilder.append(this.clientTimeInMs);
      first = 0;
    }
    if (isSetClientTimeInMsSyncedTime()) {
      if (first == 0)
        localStringBuilder.append(", ");
      localStringBuilder.append("clientTimeInMsSyncedTime:");
      localStringBuilder.append(this.clientTimeInMsSyncedTime);
      first = 0;
    }
    localStringBuilder.append(")");
    return localStringBuilder.toString();
  }

  /**
   * No field is required, so only nested events that are present get validated.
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
   * Serializes using Thrift compact encoding on the object stream and wraps any TException as an
   * IOException.
   */
  private void writeObject(ObjectOutputStream paramObjectOutputStream)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(paramObjectOutputStream)));
    } catch (TException localThriftException) {
      throw new IOException(localThriftException);
    }
  }

  private void readObject(ObjectInputStream paramObjectInputStream)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // Presence bits are cleared before reading so that, among the primitives, only fields
      // actually present in the stream count as set.
      this.issetBitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(paramObjectInputStream)));
    } catch (TException localThriftException) {
      throw new IOException(localThriftException);
    }
  }

  @Override
  public TBase deepCopy()
  {
    return copy();
  }

  @Override
  public void setFieldValue(TFieldIdEnum paramThriftFieldId, Object paramObject)
  {
    setFieldValue((Field)paramThriftFieldId, paramObject);
  }

  @Override
  public Object getFieldValue(TFieldIdEnum paramThriftFieldId)
  {
    return getFieldValue((Field)paramThriftFieldId);
  }

  @Override
  public boolean isSet(TFieldIdEnum paramThriftFieldId)
  {
    return isSetField((Field)paramThriftFieldId);
  }

  @Override
  public TFieldIdEnum fieldForId(int paramInt)
  {
    return fieldById(paramInt);
  }

  @Override
  public int compareTo(Object paramObject)
  {
    return compareFields((InputEvent)paramObject);
  }
  static {
    schemes = new HashMap();
    schemes.put(StandardScheme.class, new InputEventStandardSchemeFactory());
    schemes.put(TupleScheme.class, new InputEventTupleSchemeFactory());

    Map localEnumMap = new EnumMap(Field.class);
    localEnumMap.put(Field.UNRELIABLE_TRANSPORT, new FieldMetaData("unreliableTransport", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));

    localEnumMap.put(Field.L_KEY_EVENT, new FieldMetaData("lKeyEvent", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, KeyEvent.class)));

    localEnumMap.put(Field.L_CONTROL_EVENT, new FieldMetaData("lControlEvent", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ControlEvent.class)));

    localEnumMap.put(Field.CLIENT_TIME_IN_MS, new FieldMetaData("clientTimeInMs", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));

    localEnumMap.put(Field.CLIENT_TIME_IN_MS_SYNCED_TIME, new FieldMetaData("clientTimeInMsSyncedTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));

    metaDataMap = Collections.unmodifiableMap(localEnumMap);

    FieldMetaData.addStructMetaDataMap(InputEvent.class, metaDataMap);
  }

  /**
   * Compact positional encoding. A 5-bit presence mask comes first, then the present values in
   * enum order. Both sides must agree on this order and width. For example, if only both
   * timestamps are set, the mask is bits 3 and 4, followed by two i64 values.
   */
  private static class InputEventTupleScheme extends TupleScheme<InputEvent>
  {
    @Override
    public void write(TProtocol paramThriftProtocol, InputEvent paramInputEvent)
      throws TException
    {
      TTupleProtocol localThriftTupleProtocol = (TTupleProtocol)paramThriftProtocol;
      // Bit indexes follow the Field declaration order, not the Thrift ids.
      BitSet localBitSet = new BitSet();
      if (paramInputEvent.isSetUnreliableTransport())
        localBitSet.set(0);
      if (paramInputEvent.isSetKeyEvent())
        localBitSet.set(1);
      if (paramInputEvent.isSetControlEvent())
        localBitSet.set(2);
      if (paramInputEvent.isSetClientTimeInMs())
        localBitSet.set(3);
      if (paramInputEvent.isSetClientTimeInMsSyncedTime())
        localBitSet.set(4);
      localThriftTupleProtocol.writeBitSet(localBitSet, 5);
      if (paramInputEvent.isSetUnreliableTransport()) {
        localThriftTupleProtocol.writeBool(paramInputEvent.unreliableTransport);
      }
      if (paramInputEvent.isSetKeyEvent())
        paramInputEvent.lKeyEvent.write(localThriftTupleProtocol);
      if (paramInputEvent.isSetControlEvent())
        paramInputEvent.lControlEvent.write(localThriftTupleProtocol);
      if (paramInputEvent.isSetClientTimeInMs()) {
        localThriftTupleProtocol.writeI64(paramInputEvent.clientTimeInMs);
      }
      if (paramInputEvent.isSetClientTimeInMsSyncedTime())
        localThriftTupleProtocol.writeI64(paramInputEvent.clientTimeInMsSyncedTime);
    }

    @Override
    public void read(TProtocol paramThriftProtocol, InputEvent paramInputEvent)
      throws TException
    {
      TTupleProtocol localThriftTupleProtocol = (TTupleProtocol)paramThriftProtocol;
      // Only the flagged values are read. Fields not flagged keep whatever the target object
      // already held.
      BitSet localBitSet = localThriftTupleProtocol.readBitSet(5);
      if (localBitSet.get(0)) {
        paramInputEvent.unreliableTransport = localThriftTupleProtocol.readBool();
        paramInputEvent.setUnreliableTransportIsSet(true);
      }
      if (localBitSet.get(1)) {
        paramInputEvent.lKeyEvent = new KeyEvent();
        paramInputEvent.lKeyEvent.read(localThriftTupleProtocol);
        paramInputEvent.setKeyEventIsSet(true);
      }
      if (localBitSet.get(2)) {
        paramInputEvent.lControlEvent = new ControlEvent();
        paramInputEvent.lControlEvent.read(localThriftTupleProtocol);
        paramInputEvent.setControlEventIsSet(true);
      }
      if (localBitSet.get(3)) {
        paramInputEvent.clientTimeInMs = localThriftTupleProtocol.readI64();
        paramInputEvent.setClientTimeInMsIsSet(true);
      }
      if (localBitSet.get(4)) {
        paramInputEvent.clientTimeInMsSyncedTime = localThriftTupleProtocol.readI64();
        paramInputEvent.setClientTimeInMsSyncedTimeIsSet(true);
      }
    }
  }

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
   * Tagged field-by-field encoding, so fields may arrive in any order.
   */
  private static class InputEventStandardScheme extends StandardScheme
  {
    public void read(TProtocol paramThriftProtocol, InputEvent paramInputEvent)
      throws TException
    {
      paramThriftProtocol.readStructBegin();
      while (true)
      {
        TField localThriftFieldDesc = paramThriftProtocol.readFieldBegin();
        // A field type of 0 is the stop marker that ends the struct.
        if (localThriftFieldDesc.type == TType.STOP) {
          break;
        }
        switch (localThriftFieldDesc.id) {
        case 1:
          // If a known id arrives with an unexpected wire type, the value is skipped instead of
          // misread, and the field stays as it was.
          if (localThriftFieldDesc.type == TType.STRUCT) {
            paramInputEvent.lKeyEvent = new KeyEvent();
            paramInputEvent.lKeyEvent.read(paramThriftProtocol);
            paramInputEvent.setKeyEventIsSet(true);
          } else {
            TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
          }break;
        case 3:
          if (localThriftFieldDesc.type == TType.BOOL) {
            paramInputEvent.unreliableTransport = paramThriftProtocol.readBool();
            paramInputEvent.setUnreliableTransportIsSet(true);
          } else {
            TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
          }break;
        case 4:
          if (localThriftFieldDesc.type == TType.I64) {
            paramInputEvent.clientTimeInMs = paramThriftProtocol.readI64();
            paramInputEvent.setClientTimeInMsIsSet(true);
          } else {
            TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
          }break;
        case 5:
          if (localThriftFieldDesc.type == TType.I64) {
            paramInputEvent.clientTimeInMsSyncedTime = paramThriftProtocol.readI64();
            paramInputEvent.setClientTimeInMsSyncedTimeIsSet(true);
          } else {
            TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
          }break;
        case 6:
          if (localThriftFieldDesc.type == TType.STRUCT) {
            paramInputEvent.lControlEvent = new ControlEvent();
            paramInputEvent.lControlEvent.read(paramThriftProtocol);
            paramInputEvent.setControlEventIsSet(true);
          } else {
            TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
          }break;
        // Unknown ids are skipped, so input containing extra fields still parses.
        default:
          TProtocolUtil.skip(paramThriftProtocol, localThriftFieldDesc.type);
        }

        paramThriftProtocol.readFieldEnd();
      }
      paramThriftProtocol.readStructEnd();
      // Nested events are validated only after the whole struct has been read.
      paramInputEvent.validate();
    }

    public void write(TProtocol paramThriftProtocol, InputEvent paramInputEvent)
      throws TException
    {
      // Validation runs before anything is written, so a failed check leaves no partial struct on
      // the protocol.
      paramInputEvent.validate();

      paramThriftProtocol.writeStructBegin(InputEvent.STRUCT_DESC);
      // Fields are written in id order 1, 3, 4, 5, 6. The reader does not depend on this order.
      if ((paramInputEvent.lKeyEvent != null) && 
        (paramInputEvent.isSetKeyEvent())) {
        paramThriftProtocol.writeFieldBegin(InputEvent.L_KEY_EVENT_FIELD_DESC);
        paramInputEvent.lKeyEvent.write(paramThriftProtocol);
        paramThriftProtocol.writeFieldEnd();
      }

      if (paramInputEvent.isSetUnreliableTransport()) {
        paramThriftProtocol.writeFieldBegin(InputEvent.UNRELIABLE_TRANSPORT_FIELD_DESC);
        paramThriftProtocol.writeBool(paramInputEvent.unreliableTransport);
        paramThriftProtocol.writeFieldEnd();
      }

      if (paramInputEvent.isSetClientTimeInMs()) {
        paramThriftProtocol.writeFieldBegin(InputEvent.CLIENT_TIME_IN_MS_FIELD_DESC);
        paramThriftProtocol.writeI64(paramInputEvent.clientTimeInMs);
        paramThriftProtocol.writeFieldEnd();
      }

      if (paramInputEvent.isSetClientTimeInMsSyncedTime()) {
        paramThriftProtocol.writeFieldBegin(InputEvent.CLIENT_TIME_IN_MS_SYNCED_TIME_FIELD_DESC);
        paramThriftProtocol.writeI64(paramInputEvent.clientTimeInMsSyncedTime);
        paramThriftProtocol.writeFieldEnd();
      }

      if ((paramInputEvent.lControlEvent != null) && 
        (paramInputEvent.isSetControlEvent())) {
        paramThriftProtocol.writeFieldBegin(InputEvent.L_CONTROL_EVENT_FIELD_DESC);
        paramInputEvent.lControlEvent.write(paramThriftProtocol);
        paramThriftProtocol.writeFieldEnd();
      }

      // The stop marker is required. Without it, a reader would keep consuming fields beyond the
      // end of this struct.
      paramThriftProtocol.writeFieldStop();
      paramThriftProtocol.writeStructEnd();
    }

    @Override
    public void write(TProtocol paramThriftProtocol, TBase paramStruct)
      throws TException
    {
      write(paramThriftProtocol, (InputEvent)paramStruct);
    }

    @Override
    public void read(TProtocol paramThriftProtocol, TBase paramStruct)
      throws TException
    {
      read(paramThriftProtocol, (InputEvent)paramStruct);
    }
  }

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
   * Maps each field to its Thrift id and name. The declaration order sets the bit positions in the
   * tuple scheme.
   */
  public static enum Field
    implements TFieldIdEnum
  {
    UNRELIABLE_TRANSPORT((short)3, "unreliableTransport"), 
    L_KEY_EVENT((short)1, "lKeyEvent"), 
    L_CONTROL_EVENT((short)6, "lControlEvent"), 
    CLIENT_TIME_IN_MS((short)4, "clientTimeInMs"), 
    CLIENT_TIME_IN_MS_SYNCED_TIME((short)5, "clientTimeInMsSyncedTime");

    private static final Map<String, Field> byName = new HashMap();
    private final short thriftId;
    private final String fieldName;

    /**
     * Returns null for any id this struct does not define.
     */
    public static Field findByThriftIdOrNull(int paramInt)
    {
      switch (paramInt) {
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
     * Throws instead of returning null when the id is unknown.
     */
    public static Field findByThriftId(int paramInt) {
      Field localField = findByThriftIdOrNull(paramInt);
      if (localField == null)
        throw new IllegalArgumentException("Field " + paramInt + " doesn't exist!");
      return localField;
    }

    /**
     * Returns null for an unknown name. Lookups are case-sensitive.
     */
    public static Field findByName(String paramString) {
      return (Field)byName.get(paramString);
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
     * Fills the name index once, when the enum is initialized.
     */
    static
    {
      for (Field localField : EnumSet.allOf(Field.class)) {
        byName.put(localField.getFieldName(), localField);
      }
    }
  }
}
