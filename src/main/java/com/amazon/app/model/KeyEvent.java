/*
 * Holds one key event as a Thrift struct (input type, key code, optional touch action, optional
 * character flag) and moves it to and from Thrift protocols and Java serialization. The two enum
 * fields count as set when non-null. The two primitives track presence in bits of setFlags, so
 * each primitive setter also flips its bit. Reading and writing look up SCHEMES by the protocol's
 * scheme class and run either the field-tagged standard scheme or the compact tuple scheme. Java
 * serialization goes through the same write and read paths using the compact protocol.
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

/**
 * Represents key event fields, contains the underlying keyCode.
 *
 * Event type defaults to event button.
 * Touch action defaults to an up-down action
 */
public class KeyEvent implements Serializable, Cloneable, TBase {
  /**
   * Struct name written by the standard scheme at the start of each struct; toString uses the same
   * text as its prefix.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LKeyEvent");
  
  /**
   * Each descriptor pairs a field name with its wire type and id. The ids are 1, 2, 3 and 5, with
   * no field 4, and the standard read switch and findByThriftId use the same numbers.
   */
  private static final org.apache.thrift.protocol.TField INPUT_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("inputType", TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField KEY_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("keyCode", TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField KEY_ACTION_FIELD_DESC = new org.apache.thrift.protocol.TField("keyAction", TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField IS_KEY_CODE_CHAR_FIELD_DESC = new org.apache.thrift.protocol.TField("isKeyCodeChar", TType.BOOL, (short)5);

  /**
   * Filled once in the static block. read and write call get on the protocol's scheme class, so a
   * scheme class missing from this map yields null and a NullPointerException.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> SCHEMES = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();

  /**
   * Required on the wire; validate checks only this field, and keyCode presence is checked
   * separately in the standard read.
   */
  public EventType inputType; // required
  public int keyCode; // required

  /**
   * Optional, but the no-arg constructor gives it ACTION_DOWN_UP, so a fresh object counts it as
   * set and writes it unless it is unset.
   */
  public TouchAction keyAction; // optional
  public boolean isKeyCodeChar; // optional

  /**
   * Presence bits for the primitives: bit 0 for keyCode, bit 1 for isKeyCodeChar; the enum fields
   * use null instead.
   */
  private byte setFlags = 0;
  private static final int KEY_CODE_ISSET_BIT = 0;
  private static final int IS_KEY_CODE_CHAR_ISSET_BIT = 1;

  private KeyEventField[] optionalFields = { KeyEventField.KEY_ACTION, KeyEventField.IS_KEY_CODE_CHAR };

  /**
   * Unmodifiable field metadata in enum order, also registered with FieldMetaData under
   * KeyEvent.class in the static block.
   */
  public static final Map<KeyEventField, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;

  static {
    // Both schemes must be registered before any read or write, which the static initializer
    // guarantees.
    SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new KeyEventStandardSchemeFactory());
    SCHEMES.put(org.apache.thrift.scheme.TupleScheme.class, new KeyEventTupleSchemeFactory());

    // EnumMap keeps entries in KeyEventField declaration order.
    Map<KeyEventField, org.apache.thrift.meta_data.FieldMetaData> tmpMetaDataMap = new EnumMap<KeyEventField, org.apache.thrift.meta_data.FieldMetaData>(KeyEventField.class);
    tmpMetaDataMap.put(KeyEventField.INPUT_TYPE, new org.apache.thrift.meta_data.FieldMetaData("inputType", TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.EnumMetaData(TType.ENUM, EventType.class)));
    tmpMetaDataMap.put(KeyEventField.KEY_CODE, new org.apache.thrift.meta_data.FieldMetaData("keyCode", TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(TType.I32)));
    tmpMetaDataMap.put(KeyEventField.KEY_ACTION, new org.apache.thrift.meta_data.FieldMetaData("keyAction", TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.EnumMetaData(TType.ENUM, TouchAction.class)));
    tmpMetaDataMap.put(KeyEventField.IS_KEY_CODE_CHAR, new org.apache.thrift.meta_data.FieldMetaData("isKeyCodeChar", TFieldRequirementType.OPTIONAL, 
        new org.apache.thrift.meta_data.FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(KeyEvent.class, metaDataMap);
  }

  /**
   * Leaves keyCode at 0 with its bit clear and isKeyCodeChar false and unset, so isSetKeyCode and
   * isSetIsKeyCodeChar both start false.
   */
  public KeyEvent() {
    this.inputType = EventType.EV_BTN;

    this.keyAction = TouchAction.ACTION_DOWN_UP;

  }

  public KeyEvent(
    EventType inputType,
    int keyCode)
  {
    // Runs the defaults first so keyAction gets ACTION_DOWN_UP before the two required values are
    // assigned.
    this();
    // A null argument here leaves inputType unset, and validate then rejects the object on write.
    this.inputType = inputType;
    this.keyCode = keyCode;
    setKeyCodeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public KeyEvent(KeyEvent other) {
    // Copying the whole flag byte carries over both primitive presence bits at once; enum
    // constants are shared singletons, so copying the reference is enough.
    setFlags = other.setFlags;
    if (other.isSetInputType()) {
      this.inputType = other.inputType;
    }
    this.keyCode = other.keyCode;
    if (other.isSetKeyAction()) {
      this.keyAction = other.keyAction;
    }
    this.isKeyCodeChar = other.isKeyCodeChar;
  }

  /**
   * Delegates to the copy constructor, so the copy has the same presence bits and values.
   */
  public KeyEvent copy() {
    return new KeyEvent(this);
  }

  /** Resets all fields to their defaults. */
  @Override
  public void clear() {
    // Reset restores the constructor defaults, so after clear() the enum fields are still set and the
    // two primitives are not.
    this.inputType = EventType.EV_BTN;

    // The bit is cleared and the value zeroed together so isSetKeyCode is false and getKeyCode
    // returns 0.
    setKeyCodeIsSet(false);
    this.keyCode = 0;
    this.keyAction = TouchAction.ACTION_DOWN_UP;

    setIsKeyCodeCharIsSet(false);
    this.isKeyCodeChar = false;
  }

  /**
   * 
   * @see EventType
   */
  public EventType getInputType() {
    return this.inputType;
  }

  /**
   * 
   * @see EventType
   */
  public KeyEvent setInputType(EventType inputType) {
    this.inputType = inputType;
    return this;
  }

  public void unsetInputType() {
    this.inputType = null;
  }

  /** Returns true if field inputType is set (has been assigned a value) and false otherwise */
  public boolean isSetInputType() {
    return this.inputType != null;
  }

  /**
   * Only false has an effect; true leaves inputType as it is, because presence for this field is
   * just a non-null value.
   */
  public void setInputTypeIsSet(boolean value) {
    if (!value) {
      this.inputType = null;
    }
  }

  public int getKeyCode() {
    return this.keyCode;
  }

  /**
   * Also marks the bit, so setKeyCode(0) counts as set even though the value matches the unset
   * default.
   */
  public KeyEvent setKeyCode(int keyCode) {
    this.keyCode = keyCode;
    setKeyCodeIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the old number stays in keyCode and getKeyCode still returns it.
   */
  public void unsetKeyCode() {
    this.setFlags = EncodingUtils.clearBit(setFlags, KEY_CODE_ISSET_BIT);
  }

  /** Returns true if field keyCode is set (has been assigned a value) and false otherwise */
  public boolean isSetKeyCode() {
    return EncodingUtils.testBit(setFlags, KEY_CODE_ISSET_BIT);
  }

  /**
   * Rewrites just bit 0 of setFlags and leaves bit 1 untouched.
   */
  public void setKeyCodeIsSet(boolean value) {
    setFlags = EncodingUtils.setBit(setFlags, KEY_CODE_ISSET_BIT, value);
  }

  /**
   * 
   * @see TouchAction
   */
  public TouchAction getKeyAction() {
    return this.keyAction;
  }

  /**
   * 
   * @see TouchAction
   */
  public KeyEvent setKeyAction(TouchAction keyAction) {
    this.keyAction = keyAction;
    return this;
  }

  public void unsetKeyAction() {
    this.keyAction = null;
  }

  /** Returns true if field keyAction is set (has been assigned a value) and false otherwise */
  public boolean isSetKeyAction() {
    return this.keyAction != null;
  }

  /**
   * As with inputType, only false clears the field; true does nothing.
   */
  public void setKeyActionIsSet(boolean value) {
    if (!value) {
      this.keyAction = null;
    }
  }

  public boolean getIsKeyCodeChar() {
    return this.isKeyCodeChar;
  }

  /**
   * Marks bit 1, so setIsKeyCodeChar(false) is distinguishable from never having set it.
   */
  public KeyEvent setIsKeyCodeChar(boolean isKeyCodeChar) {
    this.isKeyCodeChar = isKeyCodeChar;
    setIsKeyCodeCharIsSet(true);
    return this;
  }

  /**
   * The stored boolean is left unchanged; only its presence bit is cleared.
   */
  public void unsetIsKeyCodeChar() {
    this.setFlags = EncodingUtils.clearBit(setFlags, IS_KEY_CODE_CHAR_ISSET_BIT);
  }

  /** Returns true if field isKeyCodeChar is set (has been assigned a value) and false otherwise */
  public boolean isSetIsKeyCodeChar() {
    return EncodingUtils.testBit(setFlags, IS_KEY_CODE_CHAR_ISSET_BIT);
  }

  public void setIsKeyCodeCharIsSet(boolean value) {
    setFlags = EncodingUtils.setBit(setFlags, IS_KEY_CODE_CHAR_ISSET_BIT, value);
  }

  /**
   * Null unsets the field. Otherwise the value is cast to the field's type, so a wrong type throws
   * ClassCastException and Integer or Boolean values are unboxed.
   */
  public void setFieldValue(KeyEventField field, Object value) {
    switch (field) {
    case INPUT_TYPE:
      if (value == null) {
        unsetInputType();
      } else {
        setInputType((EventType)value);
      }
      break;

    case KEY_CODE:
      if (value == null) {
        unsetKeyCode();
      } else {
        setKeyCode((Integer)value);
      }
      break;

    case KEY_ACTION:
      if (value == null) {
        unsetKeyAction();
      } else {
        setKeyAction((TouchAction)value);
      }
      break;

    case IS_KEY_CODE_CHAR:
      if (value == null) {
        unsetIsKeyCodeChar();
      } else {
        setIsKeyCodeChar((Boolean)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed and are returned even when unset, for example 0 after unsetKeyCode.
   * A null field throws from the switch.
   */
  public Object getFieldValue(KeyEventField field) {
    switch (field) {
    case INPUT_TYPE:
      return getInputType();

    case KEY_CODE:
      return getKeyCode();

    case KEY_ACTION:
      return getKeyAction();

    case IS_KEY_CODE_CHAR:
      return getIsKeyCodeChar();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSetField(KeyEventField field) {
    // Null is rejected up front; the trailing IllegalStateException is reached only if an enum
    // constant has no case.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case INPUT_TYPE:
      return isSetInputType();
    case KEY_CODE:
      return isSetKeyCode();
    case KEY_ACTION:
      return isSetKeyAction();
    case IS_KEY_CODE_CHAR:
      return isSetIsKeyCodeChar();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Only another KeyEvent can be equal; subclasses also pass the instanceof check.
    if (that == null)
      return false;
    if (that instanceof KeyEvent)
      return isEqualTo((KeyEvent)that);
    return false;
  }

  /**
   * Compares fields in declaration order and returns false at the first difference. For each
   * optional field, it fails when exactly one side has it set, then compares values when both do.
   */
  public boolean isEqualTo(KeyEvent other) {
    if (other == null) {
      return false;
    }

    boolean this_present_inputType = true && this.isSetInputType();
    boolean that_present_inputType = true && other.isSetInputType();
    if (this_present_inputType || that_present_inputType) {
      if (!(this_present_inputType && that_present_inputType)) {
        return false;
      }
      if (!this.inputType.equals(other.inputType)) {
        return false;
      }
    }

    // keyCode is treated as always present, so its value is compared whatever the presence bits
    // say.
    boolean this_present_keyCode = true;
    boolean that_present_keyCode = true;
    if (this_present_keyCode || that_present_keyCode) {
      if (!(this_present_keyCode && that_present_keyCode)) {
        return false;
      }
      if (this.keyCode != other.keyCode) {
        return false;
      }
    }

    boolean this_present_keyAction = true && this.isSetKeyAction();
    boolean that_present_keyAction = true && other.isSetKeyAction();
    if (this_present_keyAction || that_present_keyAction) {
      if (!(this_present_keyAction && that_present_keyAction)) {
        return false;
      }
      if (!this.keyAction.equals(other.keyAction)) {
        return false;
      }
    }

    // One side set and the other unset is unequal even when both stored values are false.
    boolean this_present_isKeyCodeChar = true && this.isSetIsKeyCodeChar();
    boolean that_present_isKeyCodeChar = true && other.isSetIsKeyCodeChar();
    if (this_present_isKeyCodeChar || that_present_isKeyCodeChar) {
      if (!(this_present_isKeyCodeChar && that_present_isKeyCodeChar)) {
        return false;
      }
      if (this.isKeyCodeChar != other.isKeyCodeChar) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns 0 for every instance, so objects that isEqualTo reports as equal always get the same
   * hash code.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in declaration order. An unset field sorts before a set one because
   * Boolean false is less than true, and values are compared only when both are set. Example: only
   * this side has keyAction set, so the result is 1. A null other throws NullPointerException from
   * getClass.
   */
  public int compareWith(KeyEvent other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    KeyEvent typedOther = (KeyEvent)other;

    lastComparison = Boolean.valueOf(isSetInputType()).compareTo(typedOther.isSetInputType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInputType()) {
      lastComparison = TBaseHelper.compareTo(this.inputType, typedOther.inputType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeyCode()).compareTo(typedOther.isSetKeyCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Unlike isEqualTo, keyCode values are compared here only when both sides have the bit set.
    if (isSetKeyCode()) {
      lastComparison = TBaseHelper.compareTo(this.keyCode, typedOther.keyCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeyAction()).compareTo(typedOther.isSetKeyAction());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKeyAction()) {
      lastComparison = TBaseHelper.compareTo(this.keyAction, typedOther.keyAction);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsKeyCodeChar()).compareTo(typedOther.isSetIsKeyCodeChar());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsKeyCodeChar()) {
      lastComparison = TBaseHelper.compareTo(this.isKeyCodeChar, typedOther.isKeyCodeChar);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Delegates to the enum lookup, so unknown ids such as 4 return null.
   */
  public KeyEventField findByThriftId(int fieldId) {
    return KeyEventField.findByThriftId(fieldId);
  }

  /** Reads this struct from the given protocol. */
  @Override
  public void read(org.apache.thrift.protocol.TProtocol protocol) throws org.apache.thrift.TException {
    // The protocol decides the format: a tuple protocol selects the tuple scheme, and other
    // protocols select the standard scheme.
    SCHEMES.get(protocol.getScheme()).getScheme().read(protocol, this);
  }

  /** Writes this struct to the given protocol. */
  @Override
  public void write(org.apache.thrift.protocol.TProtocol protocol) throws org.apache.thrift.TException {
    SCHEMES.get(protocol.getScheme()).getScheme().write(protocol, this);
  }

  @Override
  public String toString() {
    // inputType and keyCode are always printed; the optional fields appear only when set. For a
    // new object this gives inputType, keyCode 0 and keyAction but no isKeyCodeChar.
    StringBuilder sb = new StringBuilder("LKeyEvent(");
    boolean first = true;

    sb.append("inputType:");
    if (this.inputType == null) {
      sb.append("null");
    } else {
      sb.append(this.inputType);
    }
    first = false;
    // first is already false here, so the separator before keyCode is always written.
    if (!first) sb.append(", ");
    sb.append("keyCode:");
    sb.append(this.keyCode);
    first = false;
    if (isSetKeyAction()) {
      if (!first) sb.append(", ");
      sb.append("keyAction:");
      if (this.keyAction == null) {
        sb.append("null");
      } else {
        sb.append(this.keyAction);
      }
      first = false;
    }
    if (isSetIsKeyCodeChar()) {
      if (!first) sb.append(", ");
      sb.append("isKeyCodeChar:");
      sb.append(this.isKeyCodeChar);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only inputType; callers are the standard read after parsing and the standard write
   * before any bytes are emitted.
   */
  public void validate() throws org.apache.thrift.TException {
    if (this.inputType == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'inputType' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization stores the Thrift compact encoding, and a TException is wrapped as
   * IOException so it fits the ObjectOutputStream contract.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Clears both presence bits before reading so only primitives actually found in the stream
      // end up marked as set.
      setFlags = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }

  /** Returns a copy of this struct. */
  @Override
  public TBase deepCopy() {
    // Same result as copy, typed as TBase for the interface.
    return copy();
  }

  /** Sets the value of the given field. */
  @Override
  public void setFieldValue(org.apache.thrift.TFieldIdEnum fieldID, Object value) {
    // The cast throws ClassCastException if fieldID belongs to another struct's field enum.
    setFieldValue((KeyEventField)fieldID, (Object)value);
  }

  /** Returns the value of the given field. */
  @Override
  public Object getFieldValue(org.apache.thrift.TFieldIdEnum fieldID) {
    return getFieldValue((KeyEventField)fieldID);
  }

  /** Returns whether the given field is set. */
  @Override
  public boolean isSet(org.apache.thrift.TFieldIdEnum fieldID) {
    return isSetField((KeyEventField)fieldID);
  }

  /** Returns the field for the given Thrift field id. */
  @Override
  public org.apache.thrift.TFieldIdEnum fieldForId(int fieldId) {
    return findByThriftId(fieldId);
  }

  @Override
  public int compareTo(Object other) {
    // Any non-KeyEvent argument fails the cast with ClassCastException before compareWith runs.
    return compareWith((KeyEvent) other);
  }

  private static class KeyEventStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public KeyEventStandardScheme getScheme() {
      return new KeyEventStandardScheme();
    }

  }

  private static class KeyEventStandardScheme extends org.apache.thrift.scheme.StandardScheme {

    /**
     * Reads field headers until STOP. A known id with the expected type is stored and marked set;
     * a type mismatch or an unknown id, such as 4, is skipped. After the loop, a missing keyCode
     * throws, and validate rejects a missing inputType.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, KeyEvent struct) throws org.apache.thrift.TException {
      iprot.readStructBegin();

      while (true) {
        org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }

        switch (schemeField.id) {
          case 1: // INPUT_TYPE
          if (schemeField.type == TType.I32) {
            // The enum is looked up from its integer value.
            struct.inputType = EventType.findByValue(iprot.readI32());
            struct.setInputTypeIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
          case 2: // KEY_CODE
          if (schemeField.type == TType.I32) {
            struct.keyCode = iprot.readI32();
            struct.setKeyCodeIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
          case 3: // KEY_ACTION
          if (schemeField.type == TType.I32) {
            struct.keyAction = TouchAction.findByValue(iprot.readI32());
            struct.setKeyActionIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
          case 5: // IS_KEY_CODE_CHAR
          if (schemeField.type == TType.BOOL) {
            struct.isKeyCodeChar = iprot.readBool();
            struct.setIsKeyCodeCharIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
          default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field, including skipped ones, is closed before the next header is read.
        iprot.readFieldEnd();
      }

      iprot.readStructEnd();

      // keyCode is a primitive, so its absence can only be seen through the presence bit cleared
      // before reading.
      if (!struct.isSetKeyCode()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'keyCode' was not found in serialized data! Struct: " + struct.toString());
      }
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, KeyEvent struct) throws org.apache.thrift.TException {
      // Validating first means a null inputType throws before any struct bytes reach the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.inputType != null) {
        oprot.writeFieldBegin(INPUT_TYPE_FIELD_DESC);
        oprot.writeI32(struct.inputType.getValue());
        oprot.writeFieldEnd();
      }
      // keyCode is written unconditionally, whatever its presence bit says.
      oprot.writeFieldBegin(KEY_CODE_FIELD_DESC);
      oprot.writeI32(struct.keyCode);
      oprot.writeFieldEnd();
      // For keyAction, non-null and isSetKeyAction test the same condition, so this field is
      // written exactly when it is non-null.
      if (struct.keyAction != null) {
        if (struct.isSetKeyAction()) {
          oprot.writeFieldBegin(KEY_ACTION_FIELD_DESC);
          oprot.writeI32(struct.keyAction.getValue());
          oprot.writeFieldEnd();
        }
      }
      // isKeyCodeChar is written only when bit 1 is set, so a false written explicitly survives a
      // round trip but an unset one reads back unset.
      if (struct.isSetIsKeyCodeChar()) {
        oprot.writeFieldBegin(IS_KEY_CODE_CHAR_FIELD_DESC);
        oprot.writeBool(struct.isKeyCodeChar);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the read loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TBase struct)
        throws org.apache.thrift.TException {
      write(prot, (KeyEvent) struct);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TBase struct)
        throws org.apache.thrift.TException {
      read(prot, (KeyEvent) struct);
    }

  }

  private static class KeyEventTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public KeyEventTupleScheme getScheme() {
      return new KeyEventTupleScheme();
    }

  }

  /**
   * Uses a fixed layout with no field headers: inputType as i32, keyCode as i32, a 2-bit presence
   * set for the optional fields, then each present optional in order. Example: keyAction set and
   * isKeyCodeChar unset gives bit 0 only, followed by one i32. Reader and writer must agree on
   * this exact order.
   */
  private static class KeyEventTupleScheme extends org.apache.thrift.scheme.TupleScheme<KeyEvent> {

    /** Writes the struct in tuple form. */
    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, KeyEvent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      // There is no validate call here, so inputType must be non-null or getValue throws
      // NullPointerException.
      oprot.writeI32(struct.inputType.getValue());
      oprot.writeI32(struct.keyCode);
      BitSet optionals = new BitSet();
      if (struct.isSetKeyAction()) {
        optionals.set(0);
      }
      if (struct.isSetIsKeyCodeChar()) {
        optionals.set(1);
      }
      // Bit 0 stands for keyAction and bit 1 for isKeyCodeChar; the width 2 must match readBitSet
      // on the read side.
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetKeyAction()) {
        oprot.writeI32(struct.keyAction.getValue());
      }
      if (struct.isSetIsKeyCodeChar()) {
        oprot.writeBool(struct.isKeyCodeChar);
      }
    }

    /** Reads the struct in tuple form. */
    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, KeyEvent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      // Required fields are read first and marked set unconditionally, because the tuple form
      // always carries them.
      struct.inputType = EventType.findByValue(iprot.readI32());
      struct.setInputTypeIsSet(true);
      struct.keyCode = iprot.readI32();
      struct.setKeyCodeIsSet(true);
      // Optional values follow only for set bits, in the same order the writer emitted them.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.keyAction = TouchAction.findByValue(iprot.readI32());
        struct.setKeyActionIsSet(true);
      }
      if (incoming.get(1)) {
        struct.isKeyCodeChar = iprot.readBool();
        struct.setIsKeyCodeCharIsSet(true);
      }
    }
  }

  /**
   * Various event fields used for KeyEvent objects.
   */
  public enum KeyEventField implements org.apache.thrift.TFieldIdEnum {
    /**
     * 
     * @see EventType
     */
    INPUT_TYPE((short)1, "inputType"),
    KEY_CODE((short)2, "keyCode"),
    /**
     * 
     * @see TouchAction
     */
    KEY_ACTION((short)3, "keyAction"),
    IS_KEY_CODE_CHAR((short)5, "isKeyCodeChar");

    /**
     * Name-to-field index built once from all constants in the static block below.
     */
    private static final Map<String, KeyEventField> BY_NAME = new HashMap<String, KeyEventField>();

    static {
      for (KeyEventField field : EnumSet.allOf(KeyEventField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Finds the field with the given Thrift field id, or null if not found.
     */
    public static KeyEventField findByThriftId(int fieldId) {
      // Maps wire ids to constants; 4 and any other unlisted id return null.
      switch (fieldId) {
        case 1:   
        return INPUT_TYPE;
        case 2:   
        return KEY_CODE;
        case 3:   
        return KEY_ACTION;
        case 5:   
        return IS_KEY_CODE_CHAR;
        default:
        return null;
      }
    }

    /**
     * Finds the field with the given Thrift field id, throwing an exception
     * if it is not found.
     */
    public static KeyEventField findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id throws with the id in the message instead
      // of returning null.
      KeyEventField fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Finds the field with the given Thrift field name, or null if not found.
     */
    public static KeyEventField findByName(String name) {
      // Exact, case-sensitive match on the wire field name, for example "keyCode"; unknown names
      // return null.
      return BY_NAME.get(name);
    }

    /**
     * Wire id sent in field headers; getThriftFieldId exposes it to the Thrift library.
     */
    private final short thriftId;
    private final String fieldName;

    KeyEventField(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    /** Returns the Thrift field id. */
    @Override
    public short getThriftFieldId() {
      return thriftId;
    }

    /** Returns the field name. */
    @Override
    public String getFieldName() {
      return fieldName;
    }
  }

}
