/*
 * Holds one application record as an Apache Thrift struct and moves it between Java objects,
 * Thrift protocols and Java serialization. Values live in public fields. The six primitive fields
 * track presence with bits in setFlags, and the six string fields count as present when they are
 * non-null. Accessors, equality, ordering, toString and both writers all consult that presence.
 * read and write look up the protocol's scheme class in SCHEMES and hand off either to the
 * field-tagged standard scheme or to the headerless tuple scheme, both nested here. The static
 * block at the end registers those schemes and the field metadata when the class loads.
 */
package com.amazon.app.model;

import com.amazon.whisperplay.thrift.TFieldMetadata;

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
 * Four fields are marked REQUIRED in METADATA_MAP: position, id, imageUri and friendlyName. The
 * other eight are OPTIONAL. Instances are mutable and the class has no synchronization of its own,
 * so callers that share one instance across threads must coordinate access themselves.
 */
public class Application implements Serializable, Cloneable, TBase {
  /**
   * Descriptor passed to writeStructBegin by the standard scheme; toString uses the same
   * "LApplication" text as its prefix.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("LApplication");
  /**
   * Each field descriptor pairs a name with its wire type and numeric id; the ids must agree with
   * the Field enum and with the case labels in readStruct, or written data would be read back into
   * the wrong field or skipped.
   */
  private static final org.apache.thrift.protocol.TField POSITION_FIELD_DESC = new org.apache.thrift.protocol.TField("position", TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField ID_FIELD_DESC = new org.apache.thrift.protocol.TField("id", TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField IMAGE_URI_FIELD_DESC = new org.apache.thrift.protocol.TField("imageUri", TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField FRIENDLY_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("friendlyName", TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField ASIN_FIELD_DESC = new org.apache.thrift.protocol.TField("asin", TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField LOCKER_STRING_FIELD_DESC = new org.apache.thrift.protocol.TField("lockerString", TType.STRING, (short)6);
  private static final org.apache.thrift.protocol.TField IS_INSTALLED_FIELD_DESC = new org.apache.thrift.protocol.TField("isInstalled", TType.BOOL, (short)7);
  private static final org.apache.thrift.protocol.TField PINNED_FIELD_DESC = new org.apache.thrift.protocol.TField("pinned", TType.BOOL, (short)8);
  private static final org.apache.thrift.protocol.TField LAST_UPDATE_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("lastUpdateTime", TType.I64, (short)9);
  private static final org.apache.thrift.protocol.TField FIRST_INSTALL_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("firstInstallTime", TType.I64, (short)10);
  private static final org.apache.thrift.protocol.TField VERSION_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("versionCode", TType.I32, (short)11);
  private static final org.apache.thrift.protocol.TField VERSION_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("versionName", TType.STRING, (short)12);
  /**
   * Maps a scheme class, as reported by TProtocol.getScheme(), to the factory for this struct's
   * matching scheme. It is filled once in the static block at the bottom, and read/write look it
   * up on every call.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> SCHEMES = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  
  /**
   * isSetIndex names the bit in setFlags that records whether this primitive is present; string
   * fields carry no index because null is their unset state.
   */
  @TFieldMetadata(id=1, isSetIndex=0) public int position;
  @TFieldMetadata(id=2) public String id;
  @TFieldMetadata(id=3) public String imageUri;
  @TFieldMetadata(id=4) public String friendlyName;
  @TFieldMetadata(id=5) public String asin;
  @TFieldMetadata(id=6) public String lockerString;
  @TFieldMetadata(id=7, isSetIndex=1) public boolean isInstalled;
  @TFieldMetadata(id=8, isSetIndex=2) public boolean pinned;
  @TFieldMetadata(id=9, isSetIndex=3) public long lastUpdateTime;
  @TFieldMetadata(id=10, isSetIndex=4) public long firstInstallTime;
  @TFieldMetadata(id=11, isSetIndex=5) public int versionCode;
  @TFieldMetadata(id=12) public String versionName;
  
  
  /**
   * Lets generic Thrift code address fields by numeric id or by name instead of by Java member,
   * for example through setFieldValue, getFieldValue, isSet and METADATA_MAP.
   */
  public enum Field implements org.apache.thrift.TFieldIdEnum
  {
    POSITION((short)1, "position"), 
    ID((short)2, "id"), 
    IMAGE_URI((short)3, "imageUri"), 
    FRIENDLY_NAME((short)4, "friendlyName"), 
    ASIN((short)5, "asin"), 
    LOCKER_STRING((short)6, "lockerString"), 
    IS_INSTALLED((short)7, "isInstalled"), 
    PINNED((short)8, "pinned"), 
    LAST_UPDATE_TIME((short)9, "lastUpdateTime"), 
    FIRST_INSTALL_TIME((short)10, "firstInstallTime"), 
    VERSION_CODE((short)11, "versionCode"), 
    VERSION_NAME((short)12, "versionName");
    
    /**
     * Built in the enum's static block from each constant's field name, so lookups by name need no
     * scan.
     */
    private static final Map<String, Field> BY_NAME;
    
    /**
     * Maps a wire id to its constant and returns null for any id outside 1 to 12, so an id of 0 or
     * 13 yields null rather than an exception.
     */
    public static Field findByThriftId(int fieldId)
    {
      switch(fieldId) {
        case 1: 
          return POSITION;
        case 2: 
          return ID;
        case 3: 
          return IMAGE_URI;
        case 4: 
          return FRIENDLY_NAME;
        case 5: 
          return ASIN;
        case 6: 
          return LOCKER_STRING;
        case 7: 
          return IS_INSTALLED;
        case 8: 
          return PINNED;
        case 9: 
          return LAST_UPDATE_TIME;
        case 10: 
          return FIRST_INSTALL_TIME;
        case 11: 
          return VERSION_CODE;
        case 12: 
          return VERSION_NAME;
      }
      return null;
    }
    
    /**
     * Same lookup, but turns the null result for an unknown id into an IllegalArgumentException
     * that names the id.
     */
    public static Field findByThriftIdOrThrow(int fieldId)
    {
      Field fld = findByThriftId(fieldId);
      if (fld == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fld;
    }
    
    /**
     * Exact, case-sensitive match against the camel-case names, so "imageUri" is found while
     * "image_uri" or "ImageUri" return null.
     */
    public static Field findByName(String name) { return BY_NAME.get(name);
    }
    
    private final short thriftId;
    
    private final String fieldName;
    
    private Field(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }
    
    @Override
    public short getThriftFieldId() { return thriftId; }
    
    @Override
    public String getFieldName()
    {
      return fieldName;
    }
    
    static { BY_NAME = new HashMap<String, Field>();
      // Enum constants are created before this static block runs, so every constant is present
      // here and BY_NAME holds all twelve entries before any lookup can run.
      for (Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }
  }
  
  /**
   * Bit set of presence flags for the six primitive fields; bits 0 to 5 are used. For example,
   * after setPosition and setPinned, bits 0 and 2 are on and the byte equals 5.
   */
  private byte setFlags = 0;
  
  /**
   * These indices must equal the isSetIndex values in the field annotations above; two constants
   * sharing a bit would make setting one field mark the other as present.
   */
  private static final int POSITION_ISSET_ID = 0;
  private static final int IS_INSTALLED_ISSET_ID = 1;
  private static final int PINNED_ISSET_ID = 2;
  private static final int LAST_UPDATE_TIME_ISSET_ID = 3;
  private static final int FIRST_INSTALL_TIME_ISSET_ID = 4;
  private static final int VERSION_CODE_ISSET_ID = 5;
  
  /**
   * Lists the eight fields that METADATA_MAP marks OPTIONAL, in id order.
   */
  private Field[] optionalFields = { Field.ASIN, Field.LOCKER_STRING, Field.IS_INSTALLED, Field.PINNED, Field.LAST_UPDATE_TIME, Field.FIRST_INSTALL_TIME, Field.VERSION_CODE, Field.VERSION_NAME };
  /**
   * Read-only view keyed by Field in declaration order; it is assigned in the static block and
   * also registered with Thrift's global metadata registry there.
   */
  public static final Map<Field, org.apache.thrift.meta_data.FieldMetaData> METADATA_MAP;
  
  /**
   * Leaves every field unset. validate, and therefore any write, fails until id, imageUri and
   * friendlyName have non-null values.
   */
  public Application() {}
  
  /**
   * Sets the position flag explicitly. The three strings count as present only if the arguments
   * are non-null, so passing null for any of them leaves that field unset, and a later write
   * throws.
   */
  public Application(int position, String id, String imageUri, String friendlyName)
  {
    this();
    this.position = position;
    setPositionIsSet(true);
    this.id = id;
    this.imageUri = imageUri;
    this.friendlyName = friendlyName;
  }
  

  /**
   * Copies every field of other. Strings are immutable in Java, so sharing the references is
   * enough for the copy to change independently of the original.
   */
  public Application(Application other)
  {
    // Copying the whole byte carries over all six presence bits at once. That is why the primitive
    // values below can be copied unconditionally and still keep the same set or unset state.
    setFlags = other.setFlags;
    position = other.position;
    if (other.isSetId()) {
      id = other.id;
    }
    if (other.isSetImageUri()) {
      imageUri = other.imageUri;
    }
    if (other.isSetFriendlyName()) {
      friendlyName = other.friendlyName;
    }
    if (other.isSetAsin()) {
      asin = other.asin;
    }
    if (other.isSetLockerString()) {
      lockerString = other.lockerString;
    }
    isInstalled = other.isInstalled;
    pinned = other.pinned;
    lastUpdateTime = other.lastUpdateTime;
    firstInstallTime = other.firstInstallTime;
    versionCode = other.versionCode;
    if (other.isSetVersionName()) {
      versionName = other.versionName;
    }
  }
  
  /**
   * Delegates to the copy constructor; changing a field of the result never affects this instance.
   */
  public Application deepCopy()
  {
    return new Application(this);
  }
  
  // Resets every field to its default and clears the set flags
  @Override
  public void clear()
  {
    setPositionIsSet(false);
    position = 0;
    this.id = null;
    this.imageUri = null;
    this.friendlyName = null;
    this.asin = null;
    this.lockerString = null;
    setIsInstalledIsSet(false);
    isInstalled = false;
    setPinnedIsSet(false);
    pinned = false;
    setLastUpdateTimeIsSet(false);
    lastUpdateTime = 0L;
    setFirstInstallTimeIsSet(false);
    firstInstallTime = 0L;
    setVersionCodeIsSet(false);
    versionCode = 0;
    this.versionName = null;
  }
  
  public int getPosition()
  {
    return position;
  }
  
  /**
   * Stores the value and marks it present, then returns this so setter calls can be chained.
   */
  public Application setPosition(int position)
  {
    this.position = position;
    setPositionIsSet(true);
    return this;
  }
  
  /**
   * Clears only the presence bit. The old value stays in the field, so getPosition still returns
   * it, and isEqualTo still compares it because that method treats position as always present.
   */
  public void unsetPosition() {
    setFlags = EncodingUtils.clearBit(setFlags, POSITION_ISSET_ID);
  }
  

  public boolean isSetPosition() { return EncodingUtils.testBit(setFlags, POSITION_ISSET_ID); }
  
  public void setPositionIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, POSITION_ISSET_ID, __isSet);
  }
  
  public String getId()
  {
    return id;
  }
  
  /**
   * Passing null here has the same effect as unsetId, since presence for strings is just non-null.
   */
  public Application setId(String id)
  {
    this.id = id;
    return this;
  }
  
  public void unsetId()
  {
    id = null;
  }
  

  public boolean isSetId()
  {
    return id != null;
  }
  
  /**
   * Only false has an effect; true does nothing, because a string field becomes present only when
   * it is given a non-null value.
   */
  public void setIdIsSet(boolean __isSet) {
    if (!__isSet) {
      id = null;
    }
  }
  
  public String getImageUri()
  {
    return imageUri;
  }
  
  public Application setImageUri(String imageUri)
  {
    this.imageUri = imageUri;
    return this;
  }
  
  public void unsetImageUri()
  {
    imageUri = null;
  }
  

  public boolean isSetImageUri()
  {
    return imageUri != null;
  }
  
  public void setImageUriIsSet(boolean __isSet) {
    if (!__isSet) {
      imageUri = null;
    }
  }
  
  public String getFriendlyName()
  {
    return friendlyName;
  }
  
  public Application setFriendlyName(String friendlyName)
  {
    this.friendlyName = friendlyName;
    return this;
  }
  
  public void unsetFriendlyName()
  {
    friendlyName = null;
  }
  

  public boolean isSetFriendlyName()
  {
    return friendlyName != null;
  }
  
  public void setFriendlyNameIsSet(boolean __isSet) {
    if (!__isSet) {
      friendlyName = null;
    }
  }
  
  public String getAsin()
  {
    return asin;
  }
  
  public Application setAsin(String asin)
  {
    this.asin = asin;
    return this;
  }
  
  public void unsetAsin()
  {
    asin = null;
  }
  

  public boolean isSetAsin()
  {
    return asin != null;
  }
  
  public void setAsinIsSet(boolean __isSet) {
    if (!__isSet) {
      asin = null;
    }
  }
  
  public String getLockerString()
  {
    return lockerString;
  }
  
  public Application setLockerString(String lockerString)
  {
    this.lockerString = lockerString;
    return this;
  }
  
  public void unsetLockerString()
  {
    lockerString = null;
  }
  

  public boolean isSetLockerString()
  {
    return lockerString != null;
  }
  
  public void setLockerStringIsSet(boolean __isSet) {
    if (!__isSet) {
      lockerString = null;
    }
  }
  
  public boolean isIsInstalled()
  {
    return isInstalled;
  }
  
  /**
   * Stores the value and sets bit 1 of setFlags, so false stored this way counts as present and is
   * written out, unlike a field that was never set.
   */
  public Application setIsInstalled(boolean isInstalled)
  {
    this.isInstalled = isInstalled;
    setIsInstalledIsSet(true);
    return this;
  }
  
  public void unsetIsInstalled() {
    setFlags = EncodingUtils.clearBit(setFlags, IS_INSTALLED_ISSET_ID);
  }
  

  public boolean isSetIsInstalled() { return EncodingUtils.testBit(setFlags, IS_INSTALLED_ISSET_ID); }
  
  public void setIsInstalledIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, IS_INSTALLED_ISSET_ID, __isSet);
  }
  
  public boolean isPinned()
  {
    return pinned;
  }
  
  public Application setPinned(boolean pinned)
  {
    this.pinned = pinned;
    setPinnedIsSet(true);
    return this;
  }
  
  public void unsetPinned() {
    setFlags = EncodingUtils.clearBit(setFlags, PINNED_ISSET_ID);
  }
  

  public boolean isSetPinned() { return EncodingUtils.testBit(setFlags, PINNED_ISSET_ID); }
  
  public void setPinnedIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, PINNED_ISSET_ID, __isSet);
  }
  
  public long getLastUpdateTime()
  {
    return lastUpdateTime;
  }
  
  public Application setLastUpdateTime(long lastUpdateTime)
  {
    this.lastUpdateTime = lastUpdateTime;
    setLastUpdateTimeIsSet(true);
    return this;
  }
  
  /**
   * As with the other primitives, only the flag is cleared; the stored timestamp remains in the
   * field but is ignored by writers, toString and comparisons.
   */
  public void unsetLastUpdateTime() {
    setFlags = EncodingUtils.clearBit(setFlags, LAST_UPDATE_TIME_ISSET_ID);
  }
  

  public boolean isSetLastUpdateTime() { return EncodingUtils.testBit(setFlags, LAST_UPDATE_TIME_ISSET_ID); }
  
  public void setLastUpdateTimeIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, LAST_UPDATE_TIME_ISSET_ID, __isSet);
  }
  
  public long getFirstInstallTime()
  {
    return firstInstallTime;
  }
  
  public Application setFirstInstallTime(long firstInstallTime)
  {
    this.firstInstallTime = firstInstallTime;
    setFirstInstallTimeIsSet(true);
    return this;
  }
  
  public void unsetFirstInstallTime() {
    setFlags = EncodingUtils.clearBit(setFlags, FIRST_INSTALL_TIME_ISSET_ID);
  }
  

  public boolean isSetFirstInstallTime() { return EncodingUtils.testBit(setFlags, FIRST_INSTALL_TIME_ISSET_ID); }
  
  public void setFirstInstallTimeIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, FIRST_INSTALL_TIME_ISSET_ID, __isSet);
  }
  
  public int getVersionCode()
  {
    return versionCode;
  }
  
  public Application setVersionCode(int versionCode)
  {
    this.versionCode = versionCode;
    setVersionCodeIsSet(true);
    return this;
  }
  
  public void unsetVersionCode() {
    setFlags = EncodingUtils.clearBit(setFlags, VERSION_CODE_ISSET_ID);
  }
  

  public boolean isSetVersionCode() { return EncodingUtils.testBit(setFlags, VERSION_CODE_ISSET_ID); }
  
  public void setVersionCodeIsSet(boolean __isSet)
  {
    setFlags = EncodingUtils.setBit(setFlags, VERSION_CODE_ISSET_ID, __isSet);
  }
  
  public String getVersionName()
  {
    return versionName;
  }
  
  public Application setVersionName(String versionName)
  {
    this.versionName = versionName;
    return this;
  }
  
  public void unsetVersionName()
  {
    versionName = null;
  }
  

  public boolean isSetVersionName()
  {
    return versionName != null;
  }
  
  public void setVersionNameIsSet(boolean __isSet) {
    if (!__isSet) {
      versionName = null;
    }
  }
  
  /**
   * Generic setter. A null value unsets the field; any other value must be the boxed type of that
   * field: Integer for position and versionCode, Long for the two times, Boolean for isInstalled
   * and pinned, String otherwise. Passing a Long for POSITION, for example, throws
   * ClassCastException.
   */
  public void setFieldValue(Field field, Object value)
  {
    switch (field) {
    case POSITION: 
      if (value == null) {
        unsetPosition();
      } else {
        setPosition(((Integer)value).intValue());
      }
      break;
    
    case ID: 
      if (value == null) {
        unsetId();
      } else {
        setId((String)value);
      }
      break;
    
    case IMAGE_URI: 
      if (value == null) {
        unsetImageUri();
      } else {
        setImageUri((String)value);
      }
      break;
    
    case FRIENDLY_NAME: 
      if (value == null) {
        unsetFriendlyName();
      } else {
        setFriendlyName((String)value);
      }
      break;
    
    case ASIN: 
      if (value == null) {
        unsetAsin();
      } else {
        setAsin((String)value);
      }
      break;
    
    case LOCKER_STRING: 
      if (value == null) {
        unsetLockerString();
      } else {
        setLockerString((String)value);
      }
      break;
    
    case IS_INSTALLED: 
      if (value == null) {
        unsetIsInstalled();
      } else {
        setIsInstalled(((Boolean)value).booleanValue());
      }
      break;
    
    case PINNED: 
      if (value == null) {
        unsetPinned();
      } else {
        setPinned(((Boolean)value).booleanValue());
      }
      break;
    
    case LAST_UPDATE_TIME: 
      if (value == null) {
        unsetLastUpdateTime();
      } else {
        setLastUpdateTime(((Long)value).longValue());
      }
      break;
    
    case FIRST_INSTALL_TIME: 
      if (value == null) {
        unsetFirstInstallTime();
      } else {
        setFirstInstallTime(((Long)value).longValue());
      }
      break;
    
    case VERSION_CODE: 
      if (value == null) {
        unsetVersionCode();
      } else {
        setVersionCode(((Integer)value).intValue());
      }
      break;
    
    case VERSION_NAME: 
      if (value == null) {
        unsetVersionName();
      } else {
        setVersionName((String)value);
      }
      break;
    }
  }
  
  

  /**
   * Generic getter. Primitives come back boxed, and a value is returned even when its field is
   * unset, for example 0 after unsetPosition. Callers that need to tell these cases apart must
   * check isSet first.
   */
  public Object getFieldValue(Field field)
  {
    switch (field) {
    case POSITION: 
      return getPosition();
    
    case ID: 
      return getId();
    
    case IMAGE_URI: 
      return getImageUri();
    
    case FRIENDLY_NAME: 
      return getFriendlyName();
    
    case ASIN: 
      return getAsin();
    
    case LOCKER_STRING: 
      return getLockerString();
    
    case IS_INSTALLED: 
      return isIsInstalled();
    
    case PINNED: 
      return isPinned();
    
    case LAST_UPDATE_TIME: 
      return getLastUpdateTime();
    
    case FIRST_INSTALL_TIME: 
      return getFirstInstallTime();
    
    case VERSION_CODE: 
      return getVersionCode();
    
    case VERSION_NAME: 
      return getVersionName();
    }
    
    // Not reached for any of the twelve constants. A null field fails earlier, because switching
    // on a null enum throws NullPointerException.
    throw new IllegalStateException();
  }
  
  /**
   * Unlike getFieldValue, this checks for null up front and reports it as
   * IllegalArgumentException.
   */
  public boolean isSet(Field field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    
    switch (field) {
    case POSITION: 
      return isSetPosition();
    case ID: 
      return isSetId();
    case IMAGE_URI: 
      return isSetImageUri();
    case FRIENDLY_NAME: 
      return isSetFriendlyName();
    case ASIN: 
      return isSetAsin();
    case LOCKER_STRING: 
      return isSetLockerString();
    case IS_INSTALLED: 
      return isSetIsInstalled();
    case PINNED: 
      return isSetPinned();
    case LAST_UPDATE_TIME: 
      return isSetLastUpdateTime();
    case FIRST_INSTALL_TIME: 
      return isSetFirstInstallTime();
    case VERSION_CODE: 
      return isSetVersionCode();
    case VERSION_NAME: 
      return isSetVersionName();
    }
    throw new IllegalStateException();
  }
  

  /**
   * Accepts only Application instances, including subclasses; anything else, or null, is unequal.
   */
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof Application)) {
      return isEqualTo((Application)that);
    }
    return false;
  }
  
  /**
   * Checks the fields one by one in id order. For each field, presence must match on both sides,
   * and if both sides have it, the values must match. If neither side has a field, that field
   * counts as equal whatever its stored values are.
   */
  public boolean isEqualTo(Application that)
  {
    if (that == null) {
      return false;
    }
    
    // Presence of position is fixed to true here, so its set flag plays no part. Only the two int
    // values are compared, and the mismatch test on the next line can never return.
    boolean this_present_position = true;
    boolean that_present_position = true;
    if ((this_present_position) || (that_present_position)) {
      if ((!this_present_position) || (!that_present_position)) return false;
      if (this.position != that.position) { return false;
      }
    }
    // String presence is non-null, so when the equals call below runs, this.id is known to be
    // non-null.
    boolean this_present_id = isSetId();
    boolean that_present_id = that.isSetId();
    if ((this_present_id) || (that_present_id)) {
      if ((!this_present_id) || (!that_present_id)) return false;
      if (!this.id.equals(that.id)) { return false;
      }
    }
    boolean this_present_imageUri = isSetImageUri();
    boolean that_present_imageUri = that.isSetImageUri();
    if ((this_present_imageUri) || (that_present_imageUri)) {
      if ((!this_present_imageUri) || (!that_present_imageUri)) return false;
      if (!this.imageUri.equals(that.imageUri)) { return false;
      }
    }
    boolean this_present_friendlyName = isSetFriendlyName();
    boolean that_present_friendlyName = that.isSetFriendlyName();
    if ((this_present_friendlyName) || (that_present_friendlyName)) {
      if ((!this_present_friendlyName) || (!that_present_friendlyName)) return false;
      if (!this.friendlyName.equals(that.friendlyName)) { return false;
      }
    }
    boolean this_present_asin = isSetAsin();
    boolean that_present_asin = that.isSetAsin();
    if ((this_present_asin) || (that_present_asin)) {
      if ((!this_present_asin) || (!that_present_asin)) return false;
      if (!this.asin.equals(that.asin)) { return false;
      }
    }
    boolean this_present_lockerString = isSetLockerString();
    boolean that_present_lockerString = that.isSetLockerString();
    if ((this_present_lockerString) || (that_present_lockerString)) {
      if ((!this_present_lockerString) || (!that_present_lockerString)) return false;
      if (!this.lockerString.equals(that.lockerString)) { return false;
      }
    }
    // Uses the presence bits, not the values. For example, two instances whose pinned flags are
    // both unset compare equal on pinned even if one stores true and the other false.
    boolean this_present_isInstalled = isSetIsInstalled();
    boolean that_present_isInstalled = that.isSetIsInstalled();
    if ((this_present_isInstalled) || (that_present_isInstalled)) {
      if ((!this_present_isInstalled) || (!that_present_isInstalled)) return false;
      if (this.isInstalled != that.isInstalled) { return false;
      }
    }
    boolean this_present_pinned = isSetPinned();
    boolean that_present_pinned = that.isSetPinned();
    if ((this_present_pinned) || (that_present_pinned)) {
      if ((!this_present_pinned) || (!that_present_pinned)) return false;
      if (this.pinned != that.pinned) { return false;
      }
    }
    boolean this_present_lastUpdateTime = isSetLastUpdateTime();
    boolean that_present_lastUpdateTime = that.isSetLastUpdateTime();
    if ((this_present_lastUpdateTime) || (that_present_lastUpdateTime)) {
      if ((!this_present_lastUpdateTime) || (!that_present_lastUpdateTime)) return false;
      if (this.lastUpdateTime != that.lastUpdateTime) { return false;
      }
    }
    boolean this_present_firstInstallTime = isSetFirstInstallTime();
    boolean that_present_firstInstallTime = that.isSetFirstInstallTime();
    if ((this_present_firstInstallTime) || (that_present_firstInstallTime)) {
      if ((!this_present_firstInstallTime) || (!that_present_firstInstallTime)) return false;
      if (this.firstInstallTime != that.firstInstallTime) { return false;
      }
    }
    boolean this_present_versionCode = isSetVersionCode();
    boolean that_present_versionCode = that.isSetVersionCode();
    if ((this_present_versionCode) || (that_present_versionCode)) {
      if ((!this_present_versionCode) || (!that_present_versionCode)) return false;
      if (this.versionCode != that.versionCode) { return false;
      }
    }
    boolean this_present_versionName = isSetVersionName();
    boolean that_present_versionName = that.isSetVersionName();
    if ((this_present_versionName) || (that_present_versionName)) {
      if ((!this_present_versionName) || (!that_present_versionName)) return false;
      if (!this.versionName.equals(that.versionName)) { return false;
      }
    }
    return true;
  }
  
  /**
   * Returns the same value for every instance, so any two instances that isEqualTo accepts always
   * share a hash code.
   */
  public int hashCode()
  {
    return 0;
  }
  

  /**
   * Orders instances of different classes by class name. Instances of the same class are compared
   * field by field in id order: for each field, presence is compared first, then the values if
   * both sides have them. The first difference decides the result.
   */
  public int compareToTyped(Application other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    int lastComparison = 0;
    Application typedOther = other;
    
    // Boolean ordering puts false before true, so an instance lacking a field sorts before one
    // that has it. For example, with position unset on this side and set on the other,
    // FALSE.compareTo(TRUE) gives -1.
    lastComparison = Boolean.valueOf(isSetPosition()).compareTo(Boolean.valueOf(typedOther.isSetPosition()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPosition()) {
      // Unlike isEqualTo, ordering honours the position flag, so two instances with equal position
      // values but different flags are unequal here.
      lastComparison = TBaseHelper.compareTo(position, typedOther.position);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(typedOther.isSetId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetId()) {
      lastComparison = TBaseHelper.compareTo(id, typedOther.id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImageUri()).compareTo(Boolean.valueOf(typedOther.isSetImageUri()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImageUri()) {
      lastComparison = TBaseHelper.compareTo(imageUri, typedOther.imageUri);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFriendlyName()).compareTo(Boolean.valueOf(typedOther.isSetFriendlyName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFriendlyName()) {
      lastComparison = TBaseHelper.compareTo(friendlyName, typedOther.friendlyName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAsin()).compareTo(Boolean.valueOf(typedOther.isSetAsin()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAsin()) {
      lastComparison = TBaseHelper.compareTo(asin, typedOther.asin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLockerString()).compareTo(Boolean.valueOf(typedOther.isSetLockerString()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLockerString()) {
      lastComparison = TBaseHelper.compareTo(lockerString, typedOther.lockerString);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsInstalled()).compareTo(Boolean.valueOf(typedOther.isSetIsInstalled()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsInstalled()) {
      lastComparison = TBaseHelper.compareTo(isInstalled, typedOther.isInstalled);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPinned()).compareTo(Boolean.valueOf(typedOther.isSetPinned()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPinned()) {
      lastComparison = TBaseHelper.compareTo(pinned, typedOther.pinned);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUpdateTime()).compareTo(Boolean.valueOf(typedOther.isSetLastUpdateTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUpdateTime()) {
      lastComparison = TBaseHelper.compareTo(lastUpdateTime, typedOther.lastUpdateTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFirstInstallTime()).compareTo(Boolean.valueOf(typedOther.isSetFirstInstallTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFirstInstallTime()) {
      lastComparison = TBaseHelper.compareTo(firstInstallTime, typedOther.firstInstallTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersionCode()).compareTo(Boolean.valueOf(typedOther.isSetVersionCode()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersionCode()) {
      lastComparison = TBaseHelper.compareTo(versionCode, typedOther.versionCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersionName()).compareTo(Boolean.valueOf(typedOther.isSetVersionName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersionName()) {
      lastComparison = TBaseHelper.compareTo(versionName, typedOther.versionName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  /**
   * Returns null for ids outside 1 to 12, as findByThriftId does.
   */
  public Field fieldForId(int fieldId)
  {
    return Field.findByThriftId(fieldId);
  }
  
  // Reads this struct from the protocol using the scheme registered for it
  @Override
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException
  {
    // Looks up the factory by the protocol's scheme class and creates a fresh scheme for each
    // call. A protocol whose scheme class is not in SCHEMES makes the lookup yield null, and the
    // chained call then throws NullPointerException.
    SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }
  
  // Writes this struct to the protocol using the scheme registered for it
  @Override
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException
  {
    SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }
  
  public String toString()
  {
    // The first flag is set to false right after position, because position is always printed;
    // every later field is therefore preceded by a comma separator.
    StringBuilder sb = new StringBuilder("LApplication(");
    boolean first = true;
    
    // Position, id, imageUri and friendlyName are always printed. The optional fields appear only
    // when set, each preceded by ", " because first is already false.
    sb.append("position:");
    sb.append(position);
    first = false;
    if (!first) sb.append(", ");
    sb.append("id:");
    if (id == null) {
      sb.append("null");
    } else {
      sb.append(id);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("imageUri:");
    if (imageUri == null) {
      sb.append("null");
    } else {
      sb.append(imageUri);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("friendlyName:");
    if (friendlyName == null) {
      sb.append("null");
    } else {
      sb.append(friendlyName);
    }
    first = false;
    if (isSetAsin()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("asin:");
      if (asin == null) {
        sb.append("null");
      } else {
        sb.append(asin);
      }
    }
    if (isSetLockerString()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("lockerString:");
      if (lockerString == null) {
        sb.append("null");
      } else {
        sb.append(lockerString);
      }
    }
    if (isSetIsInstalled()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("isInstalled:");
      sb.append(isInstalled);
    }
    if (isSetPinned()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("pinned:");
      sb.append(pinned);
    }
    if (isSetLastUpdateTime()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("lastUpdateTime:");
      sb.append(lastUpdateTime);
    }
    if (isSetFirstInstallTime()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("firstInstallTime:");
      sb.append(firstInstallTime);
    }
    if (isSetVersionCode()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("versionCode:");
      sb.append(versionCode);
    }
    if (isSetVersionName()) {
      if (!first) sb.append(", ");
      first = false;
      sb.append("versionName:");
      if (versionName == null) {
        sb.append("null");
      } else {
        sb.append(versionName);
      }
    }
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Checks only the three required strings. position is a primitive and cannot be null; its
   * presence is checked by readStruct from the set flag. The exception message embeds toString, so
   * it shows every field that is present.
   */
  public void validate() throws org.apache.thrift.TException
  {
    if (id == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'id' was not present! Struct: " + toString());
    }
    if (imageUri == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'imageUri' was not present! Struct: " + toString());
    }
    if (friendlyName == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'friendlyName' was not present! Struct: " + toString());
    }
  }
  

  /**
   * Java serialization of this object writes only the Thrift compact encoding of the struct,
   * produced by the same write path as any other protocol. Thrift failures, including a failed
   * validate, surface as IOException with the TException as cause.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }
  

  /**
   * Rebuilds the object from the compact encoding written by writeObject. A TException, for
   * example a missing required field, is rethrown as IOException.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // Starts from no presence bits, so only primitives actually found in the stream count as set
      // after the read.
      setFlags = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new IOException(te);
    }
  }
  
  /**
   * The generic TBase entry points cast to this struct's Field enum; passing a field enum from
   * another struct throws ClassCastException.
   */
  @Override
  public void setFieldValue(org.apache.thrift.TFieldIdEnum field, Object value)
  {
    setFieldValue((Field)field, value);
  }
  
  @Override
  public Object getFieldValue(org.apache.thrift.TFieldIdEnum field)
  {
    return getFieldValue((Field)field);
  }
  
  @Override
  public boolean isSet(org.apache.thrift.TFieldIdEnum field)
  {
    return isSet((Field)field);
  }
  
  /**
   * Any argument that is not an Application throws ClassCastException before any field is
   * compared.
   */
  @Override
  public int compareTo(Object other)
  {
    return compareToTyped((Application)other);
  }
  
  /**
   * Registered in SCHEMES under StandardScheme.class; each getScheme call returns a new, stateless
   * scheme object.
   */
  private static class ApplicationStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory
  {
    public Application.ApplicationStandardScheme getScheme()
    {
      return new Application.ApplicationStandardScheme();
    }
    
  }
  
  /**
   * Field-tagged encoding: each value carries its id and type, so fields may arrive in any order,
   * and unknown fields can be skipped.
   */
  private static class ApplicationStandardScheme extends org.apache.thrift.scheme.StandardScheme
  {
    public void readStruct(org.apache.thrift.protocol.TProtocol iprot, Application struct) throws org.apache.thrift.TException
    {
      iprot.readStructBegin();
      // Keeps reading field headers until the STOP marker, which writeStruct emits through
      // writeFieldStop after the last field.
      for (;;)
      {
        org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // Dispatches on the numeric id; a value is accepted only when its wire type matches the
        // declared type of that field.
        switch (schemeField.id) {
        case 1: 
          if (schemeField.type == TType.I32) {
            struct.position = iprot.readI32();
            struct.setPositionIsSet(true);
          } else {
            // A field with a known id but an unexpected type is skipped rather than misread, so
            // the field stays unset. If it is one of the required fields, the checks after the
            // loop then fail.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: 
          if (schemeField.type == TType.STRING) {
            struct.id = iprot.readString();
            // This call has no effect; id is already present because readString stored a non-null
            // value.
            struct.setIdIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3: 
          if (schemeField.type == TType.STRING) {
            struct.imageUri = iprot.readString();
            struct.setImageUriIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4: 
          if (schemeField.type == TType.STRING) {
            struct.friendlyName = iprot.readString();
            struct.setFriendlyNameIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5: 
          if (schemeField.type == TType.STRING) {
            struct.asin = iprot.readString();
            struct.setAsinIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6: 
          if (schemeField.type == TType.STRING) {
            struct.lockerString = iprot.readString();
            struct.setLockerStringIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7: 
          if (schemeField.type == TType.BOOL) {
            struct.isInstalled = iprot.readBool();
            struct.setIsInstalledIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 8: 
          if (schemeField.type == TType.BOOL) {
            struct.pinned = iprot.readBool();
            struct.setPinnedIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 9: 
          if (schemeField.type == TType.I64) {
            struct.lastUpdateTime = iprot.readI64();
            struct.setLastUpdateTimeIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 10: 
          if (schemeField.type == TType.I64) {
            struct.firstInstallTime = iprot.readI64();
            struct.setFirstInstallTimeIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 11: 
          if (schemeField.type == TType.I32) {
            struct.versionCode = iprot.readI32();
            struct.setVersionCodeIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 12: 
          if (schemeField.type == TType.STRING) {
            struct.versionName = iprot.readString();
            struct.setVersionNameIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Ids this struct does not know, for example 13, are skipped whole. Data that carries
        // extra fields can still be read, and the extra fields are dropped.
        default: 
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        
        // Each field read, whether kept or skipped, is closed here before the next header is read.
        iprot.readFieldEnd();
      }
      
      iprot.readStructEnd();
      // Checked only after the loop, because position may arrive at any point in the stream. Being
      // a primitive, it can be detected only through its set flag.
      if (!struct.isSetPosition()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'position' was not found in serialized data! Struct: " + struct.toString());
      }
      
      // Then the three required strings are checked. Fields missing from the input keep whatever
      // the struct held before, so reading into a reused instance can leave earlier values in
      // place.
      struct.validate();
    }
    
    public void writeStruct(org.apache.thrift.protocol.TProtocol oprot, Application struct) throws org.apache.thrift.TException
    {
      // Runs before anything is written, so a struct missing a required string throws without
      // emitting a partial struct.
      struct.validate();
      
      oprot.writeStructBegin(Application.STRUCT_DESC);
      // position has no presence test on the write side and is always written, even when its flag
      // is clear.
      oprot.writeFieldBegin(Application.POSITION_FIELD_DESC);
      oprot.writeI32(struct.position);
      oprot.writeFieldEnd();
      // After validate these three are known to be non-null, so these checks always pass at this
      // point.
      if (struct.id != null) {
        oprot.writeFieldBegin(Application.ID_FIELD_DESC);
        oprot.writeString(struct.id);
        oprot.writeFieldEnd();
      }
      if (struct.imageUri != null) {
        oprot.writeFieldBegin(Application.IMAGE_URI_FIELD_DESC);
        oprot.writeString(struct.imageUri);
        oprot.writeFieldEnd();
      }
      if (struct.friendlyName != null) {
        oprot.writeFieldBegin(Application.FRIENDLY_NAME_FIELD_DESC);
        oprot.writeString(struct.friendlyName);
        oprot.writeFieldEnd();
      }
      // For string fields, both tests are the same non-null check, so an asin of null is simply
      // left out of the output.
      if ((struct.asin != null) && (struct.isSetAsin())) {
        oprot.writeFieldBegin(Application.ASIN_FIELD_DESC);
        oprot.writeString(struct.asin);
        oprot.writeFieldEnd();
      }
      if ((struct.lockerString != null) && (struct.isSetLockerString())) {
        oprot.writeFieldBegin(Application.LOCKER_STRING_FIELD_DESC);
        oprot.writeString(struct.lockerString);
        oprot.writeFieldEnd();
      }
      // Primitive optionals are written only when their bit is set; a stored value whose flag was
      // cleared is not sent.
      if (struct.isSetIsInstalled()) {
        oprot.writeFieldBegin(Application.IS_INSTALLED_FIELD_DESC);
        oprot.writeBool(struct.isInstalled);
        oprot.writeFieldEnd();
      }
      if (struct.isSetPinned()) {
        oprot.writeFieldBegin(Application.PINNED_FIELD_DESC);
        oprot.writeBool(struct.pinned);
        oprot.writeFieldEnd();
      }
      if (struct.isSetLastUpdateTime()) {
        oprot.writeFieldBegin(Application.LAST_UPDATE_TIME_FIELD_DESC);
        oprot.writeI64(struct.lastUpdateTime);
        oprot.writeFieldEnd();
      }
      if (struct.isSetFirstInstallTime()) {
        oprot.writeFieldBegin(Application.FIRST_INSTALL_TIME_FIELD_DESC);
        oprot.writeI64(struct.firstInstallTime);
        oprot.writeFieldEnd();
      }
      if (struct.isSetVersionCode()) {
        oprot.writeFieldBegin(Application.VERSION_CODE_FIELD_DESC);
        oprot.writeI32(struct.versionCode);
        oprot.writeFieldEnd();
      }
      if ((struct.versionName != null) && (struct.isSetVersionName())) {
        oprot.writeFieldBegin(Application.VERSION_NAME_FIELD_DESC);
        oprot.writeString(struct.versionName);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list; without it, readStruct would keep reading headers
      // past the struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
    
    // Writes the given struct
    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException
    {
      writeStruct(prot, (Application)struct);
    }
    
    // Reads into the given struct
    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TBase struct) throws org.apache.thrift.TException
    {
      readStruct(prot, (Application)struct);
    }
  }
  
  /**
   * Registered in SCHEMES under TupleScheme.class; each getScheme call returns a new, stateless
   * scheme object.
   */
  private static class ApplicationTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public Application.ApplicationTupleScheme getScheme() {
      return new Application.ApplicationTupleScheme();
    }
    
  }
  
  /**
   * Compact layout with no field headers: the four required values come first in fixed order, then
   * a bit set of the optional fields that are present, then only those values. It only works when
   * both sides agree on this exact struct layout.
   */
  private static class ApplicationTupleScheme extends org.apache.thrift.scheme.TupleScheme<Application> {
    // Writes the required fields, then a bit set of the optional ones present, then those values
    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, Application struct) throws org.apache.thrift.TException
    {
      org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
      // The required values are written with no presence information, so the reader always assumes
      // all four are there.
      oprot.writeI32(struct.position);
      oprot.writeString(struct.id);
      oprot.writeString(struct.imageUri);
      oprot.writeString(struct.friendlyName);
      // Bit k stands for the k-th optional field in id order, from asin at bit 0 to versionName at
      // bit 7. For example, with asin and versionCode set, bits 0 and 6 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetAsin()) {
        optionals.set(0);
      }
      if (struct.isSetLockerString()) {
        optionals.set(1);
      }
      if (struct.isSetIsInstalled()) {
        optionals.set(2);
      }
      if (struct.isSetPinned()) {
        optionals.set(3);
      }
      if (struct.isSetLastUpdateTime()) {
        optionals.set(4);
      }
      if (struct.isSetFirstInstallTime()) {
        optionals.set(5);
      }
      if (struct.isSetVersionCode()) {
        optionals.set(6);
      }
      if (struct.isSetVersionName()) {
        optionals.set(7);
      }
      // The width of 8 must match readBitSet(8) in read; changing the number of optional fields
      // means changing both.
      oprot.writeBitSet(optionals, 8);
      // Values follow in the same bit order, so the reader can pull each one in turn after testing
      // its bit.
      if (struct.isSetAsin()) {
        oprot.writeString(struct.asin);
      }
      if (struct.isSetLockerString()) {
        oprot.writeString(struct.lockerString);
      }
      if (struct.isSetIsInstalled()) {
        oprot.writeBool(struct.isInstalled);
      }
      if (struct.isSetPinned()) {
        oprot.writeBool(struct.pinned);
      }
      if (struct.isSetLastUpdateTime()) {
        oprot.writeI64(struct.lastUpdateTime);
      }
      if (struct.isSetFirstInstallTime()) {
        oprot.writeI64(struct.firstInstallTime);
      }
      if (struct.isSetVersionCode()) {
        oprot.writeI32(struct.versionCode);
      }
      if (struct.isSetVersionName()) {
        oprot.writeString(struct.versionName);
      }
    }
    
    // Reads the layout written by write(...)
    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, Application struct) throws org.apache.thrift.TException
    {
      org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol)prot;
      // The tuple layout carries no field headers, so the read order here must match the write
      // order in write(...) exactly; any change on one side must be mirrored on the other.
      struct.position = iprot.readI32();
      // The required fields are taken as present without any check; unlike readStruct, no validate
      // runs after a tuple read.
      struct.setPositionIsSet(true);
      struct.id = iprot.readString();
      struct.setIdIsSet(true);
      struct.imageUri = iprot.readString();
      struct.setImageUriIsSet(true);
      struct.friendlyName = iprot.readString();
      struct.setFriendlyNameIsSet(true);
      // Each set bit means the matching value follows in the stream, in the order that write
      // emitted them.
      BitSet incoming = iprot.readBitSet(8);
      if (incoming.get(0)) {
        struct.asin = iprot.readString();
        struct.setAsinIsSet(true);
      }
      if (incoming.get(1)) {
        struct.lockerString = iprot.readString();
        struct.setLockerStringIsSet(true);
      }
      if (incoming.get(2)) {
        struct.isInstalled = iprot.readBool();
        struct.setIsInstalledIsSet(true);
      }
      if (incoming.get(3)) {
        struct.pinned = iprot.readBool();
        struct.setPinnedIsSet(true);
      }
      if (incoming.get(4)) {
        struct.lastUpdateTime = iprot.readI64();
        struct.setLastUpdateTimeIsSet(true);
      }
      if (incoming.get(5)) {
        struct.firstInstallTime = iprot.readI64();
        struct.setFirstInstallTimeIsSet(true);
      }
      if (incoming.get(6)) {
        struct.versionCode = iprot.readI32();
        struct.setVersionCodeIsSet(true);
      }
      if (incoming.get(7)) {
        struct.versionName = iprot.readString();
        struct.setVersionNameIsSet(true);
      }
    }
  }
  
  /**
   * Runs once when the class loads, after the static field initializers above, so SCHEMES already
   * exists when it is filled.
   */
  static
  {
    // Keys are the scheme classes that protocols report through getScheme(), which is how read and
    // write pick the encoding.
    SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new ApplicationStandardSchemeFactory());
    SCHEMES.put(org.apache.thrift.scheme.TupleScheme.class, new ApplicationTupleSchemeFactory());
    // An EnumMap keeps entries in the Field declaration order, which is also id order.
    Map<Field, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<Field, org.apache.thrift.meta_data.FieldMetaData>(Field.class);
    tmpMap.put(Field.POSITION, new org.apache.thrift.meta_data.FieldMetaData("position", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I32)));
    tmpMap.put(Field.ID, new org.apache.thrift.meta_data.FieldMetaData("id", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    tmpMap.put(Field.IMAGE_URI, new org.apache.thrift.meta_data.FieldMetaData("imageUri", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    tmpMap.put(Field.FRIENDLY_NAME, new org.apache.thrift.meta_data.FieldMetaData("friendlyName", TFieldRequirementType.REQUIRED, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    tmpMap.put(Field.ASIN, new org.apache.thrift.meta_data.FieldMetaData("asin", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    tmpMap.put(Field.LOCKER_STRING, new org.apache.thrift.meta_data.FieldMetaData("lockerString", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    tmpMap.put(Field.IS_INSTALLED, new org.apache.thrift.meta_data.FieldMetaData("isInstalled", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.BOOL)));
    
    tmpMap.put(Field.PINNED, new org.apache.thrift.meta_data.FieldMetaData("pinned", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.BOOL)));
    
    tmpMap.put(Field.LAST_UPDATE_TIME, new org.apache.thrift.meta_data.FieldMetaData("lastUpdateTime", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I64)));
    
    tmpMap.put(Field.FIRST_INSTALL_TIME, new org.apache.thrift.meta_data.FieldMetaData("firstInstallTime", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I64)));
    
    tmpMap.put(Field.VERSION_CODE, new org.apache.thrift.meta_data.FieldMetaData("versionCode", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.I32)));
    
    tmpMap.put(Field.VERSION_NAME, new org.apache.thrift.meta_data.FieldMetaData("versionName", TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING)));
    
    // Wrapped read-only before it is published, so callers cannot change the metadata through
    // METADATA_MAP.
    METADATA_MAP = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata in Thrift's global registry, keyed by this class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(Application.class, METADATA_MAP);
  }
}
