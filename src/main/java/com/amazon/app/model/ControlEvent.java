/*
 * Holds eight optional values, two booleans and six strings, and moves them through Apache Thrift
 * protocols. Presence is tracked two ways: the booleans use bits 0 and 1 of setFieldsBitfield,
 * while each string counts as present exactly when it is non-null. read and write look up the
 * protocol's scheme class in SCHEME_FACTORIES. The standard scheme writes tagged fields and skips
 * unknown ones on read; the tuple scheme writes an 8-bit presence set followed by the bare values.
 * Java serialization goes through the binary protocol, and equals, compareWith and toString look
 * only at present fields.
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
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TBinaryProtocol;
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
 * Implementing TBase lets generic Thrift code read, write, copy and inspect fields through the
 * Fields enum without knowing this type.
 */
public class ControlEvent
  implements Serializable, Cloneable, TBase
{
  /**
   * Passed only to writeStructBegin in the standard scheme. toString spells the same text as its
   * own literal, so renaming the struct means changing both.
   */
  private static final TStruct STRUCT_DESC = new TStruct("LControlEvent");
  /**
   * Each descriptor pairs a field name with its wire type and id. The standard writer emits these
   * ids, and the standard reader's switch cases and type checks must use the same id and type
   * pairs, or values get skipped on read.
   */
  private static final TField SHOW_TUTORIAL_FIELD_DESC = new TField("showTutorial", TType.BOOL, (short)1);
  private static final TField INSTALLATION_UUID_FIELD_DESC = new TField("installationUuid", TType.STRING, (short)2);
  private static final TField APP_VERSION_FIELD_DESC = new TField("appVersion", TType.STRING, (short)3);
  private static final TField BUILD_INFO_FIELD_DESC = new TField("buildInfo", TType.STRING, (short)4);
  private static final TField OS_VERSION_FIELD_DESC = new TField("osVersion", TType.STRING, (short)5);
  private static final TField FRIENDLY_NAME_FIELD_DESC = new TField("friendlyName", TType.STRING, (short)6);
  private static final TField DSN_FIELD_DESC = new TField("dsn", TType.STRING, (short)7);
  /**
   * Declared BOOL, so the reader accepts id 8 only when the incoming type is also BOOL.
   */
  private static final TField UNENCRYPTED_INPUTS_FIELD_DESC = new TField("unencryptedInputs", TType.BOOL, (short)8);
  // Chooses the standard or tuple scheme according to the protocol in use.
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<>();

  /**
   * The annotation id matches the Thrift id 1, and isSetIndex 0 matches the bit tested by
   * isSetShowTutorial.
   */
  @TFieldMetadata(id=1, isSetIndex=0)
  public boolean showTutorial;

  /**
   * String fields carry no isSetIndex because their presence is the non-null reference, not a bit.
   */
  @TFieldMetadata(id=2)
  public String installationUuid;

  @TFieldMetadata(id=3)
  public String appVersion;

  @TFieldMetadata(id=4)
  public String buildInfo;

  @TFieldMetadata(id=5)
  public String osVersion;

  @TFieldMetadata(id=6)
  public String friendlyName;

  @TFieldMetadata(id=7)
  public String dsn;

  @TFieldMetadata(id=8, isSetIndex=1)
  public boolean unencryptedInputs;
  /**
   * These bit positions match the literal indexes 0 and 1 in the boolean accessors and the
   * isSetIndex values in the annotations; all four places must change together.
   */
  private static final int SHOW_TUTORIAL_ISSET_ID = 0;
  private static final int UNENCRYPTED_INPUTS_ISSET_ID = 1;
  // One bit per primitive field, recording whether it has been assigned.
  private byte setFieldsBitfield = 0;
  /**
   * Lists the Fields constants in ascending Thrift id order, 1 through 8.
   */
  private Fields[] fieldOrder = { Fields.SHOW_TUTORIAL, Fields.INSTALLATION_UUID, Fields.APP_VERSION, Fields.BUILD_INFO, Fields.OS_VERSION, Fields.FRIENDLY_NAME, Fields.DSN, Fields.UNENCRYPTED_INPUTS };
  /**
   * Assigned once in the static block below as an unmodifiable EnumMap, so callers can read the
   * per-field metadata but cannot change it.
   */
  public static final Map<Fields, FieldMetaData> metaDataMap;

  /**
   * Starts with nothing present: the bitfield is 0, the booleans are false and every string is
   * null.
   */
  public ControlEvent()
  {
  }

  /**
   * Copying the whole bitfield first carries both boolean presence flags over along with their
   * values. A string is copied only when present; otherwise it stays null, which gives the same
   * result. String references are shared, which is harmless because strings are immutable.
   */
  public ControlEvent(ControlEvent other)
  {
    this.setFieldsBitfield = other.setFieldsBitfield;
    this.showTutorial = other.showTutorial;
    if (other.isSetInstallationUuid()) {
      this.installationUuid = other.installationUuid;
    }
    if (other.isSetAppVersion()) {
      this.appVersion = other.appVersion;
    }
    if (other.isSetBuildInfo()) {
      this.buildInfo = other.buildInfo;
    }
    if (other.isSetOsVersion()) {
      this.osVersion = other.osVersion;
    }
    if (other.isSetFriendlyName()) {
      this.friendlyName = other.friendlyName;
    }
    if (other.isSetDsn()) {
      this.dsn = other.dsn;
    }
    this.unencryptedInputs = other.unencryptedInputs;
  }

  /**
   * Returns a new instance built by the copy constructor, so later setter calls on either object
   * do not affect the other.
   */
  public ControlEvent copy()
  {
    return new ControlEvent(this);
  }

  /**
   * Returns the object to the no-arg state. Both presence bits are cleared, both primitives are
   * set back to false, and every string is set to null.
   */
  @Override
  public void clear()
  {
    setShowTutorialIsSet(false);
    this.showTutorial = false;
    this.installationUuid = null;
    this.appVersion = null;
    this.buildInfo = null;
    this.osVersion = null;
    this.friendlyName = null;
    this.dsn = null;
    setUnencryptedInputsIsSet(false);
    this.unencryptedInputs = false;
  }

  public boolean getShowTutorial()
  {
    return this.showTutorial;
  }

  /**
   * Stores the value and marks bit 0 present, then returns this so calls can be chained, as in new
   * ControlEvent().setShowTutorial(true).setDsn("x").
   */
  public ControlEvent setShowTutorial(boolean showTutorial)
  {
    this.showTutorial = showTutorial;
    setShowTutorialIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit and leaves showTutorial holding its last value. equals,
   * compareWith, toString and both writers ignore that value while the bit is clear.
   */
  public void unsetShowTutorial()
  {
    this.setFieldsBitfield = EncodingUtils.clearBit(this.setFieldsBitfield, 0);
  }

  public boolean isSetShowTutorial()
  {
    return EncodingUtils.testBit(this.setFieldsBitfield, 0);
  }

  /**
   * EncodingUtils.setBit sets bit 0 when value is true and clears it when false; the stored
   * boolean is left as is.
   */
  public void setShowTutorialIsSet(boolean value)
  {
    this.setFieldsBitfield = EncodingUtils.setBit(this.setFieldsBitfield, 0, value);
  }

  public String getInstallationUuid()
  {
    return this.installationUuid;
  }

  /**
   * Passing null here makes the field absent, because presence for strings is simply non-null.
   */
  public ControlEvent setInstallationUuid(String installationUuid)
  {
    this.installationUuid = installationUuid;
    return this;
  }

  public void unsetInstallationUuid()
  {
    this.installationUuid = null;
  }

  public boolean isSetInstallationUuid()
  {
    return this.installationUuid != null;
  }

  /**
   * With true this does nothing, because presence comes from the reference itself; with false it
   * clears the field. The readers call it with true only after assigning a value. The other string
   * fields follow the same rule.
   */
  public void setInstallationUuidIsSet(boolean value)
  {
    if (!value)
      this.installationUuid = null;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public ControlEvent setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
    return this;
  }

  public void unsetAppVersion()
  {
    this.appVersion = null;
  }

  public boolean isSetAppVersion()
  {
    return this.appVersion != null;
  }

  public void setAppVersionIsSet(boolean value)
  {
    if (!value)
      this.appVersion = null;
  }

  public String getBuildInfo()
  {
    return this.buildInfo;
  }

  public ControlEvent setBuildInfo(String buildInfo)
  {
    this.buildInfo = buildInfo;
    return this;
  }

  public void unsetBuildInfo()
  {
    this.buildInfo = null;
  }

  public boolean isSetBuildInfo()
  {
    return this.buildInfo != null;
  }

  public void setBuildInfoIsSet(boolean value)
  {
    if (!value)
      this.buildInfo = null;
  }

  public String getOsVersion()
  {
    return this.osVersion;
  }

  public ControlEvent setOsVersion(String osVersion)
  {
    this.osVersion = osVersion;
    return this;
  }

  public void unsetOsVersion()
  {
    this.osVersion = null;
  }

  public boolean isSetOsVersion()
  {
    return this.osVersion != null;
  }

  public void setOsVersionIsSet(boolean value)
  {
    if (!value)
      this.osVersion = null;
  }

  public String getFriendlyName()
  {
    return this.friendlyName;
  }

  public ControlEvent setFriendlyName(String friendlyName)
  {
    this.friendlyName = friendlyName;
    return this;
  }

  public void unsetFriendlyName()
  {
    this.friendlyName = null;
  }

  public boolean isSetFriendlyName()
  {
    return this.friendlyName != null;
  }

  public void setFriendlyNameIsSet(boolean value)
  {
    if (!value)
      this.friendlyName = null;
  }

  public String getDsn()
  {
    return this.dsn;
  }

  public ControlEvent setDsn(String dsn)
  {
    this.dsn = dsn;
    return this;
  }

  public void unsetDsn()
  {
    this.dsn = null;
  }

  public boolean isSetDsn()
  {
    return this.dsn != null;
  }

  public void setDsnIsSet(boolean value)
  {
    if (!value)
      this.dsn = null;
  }

  public boolean getUnencryptedInputs()
  {
    return this.unencryptedInputs;
  }

  /**
   * Stores the value and marks bit 1 present, then returns this for chaining.
   */
  public ControlEvent setUnencryptedInputs(boolean unencryptedInputs)
  {
    this.unencryptedInputs = unencryptedInputs;
    setUnencryptedInputsIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 only; the stored boolean keeps its value but is treated as absent everywhere
   * presence is checked.
   */
  public void unsetUnencryptedInputs()
  {
    this.setFieldsBitfield = EncodingUtils.clearBit(this.setFieldsBitfield, 1);
  }

  public boolean isSetUnencryptedInputs()
  {
    return EncodingUtils.testBit(this.setFieldsBitfield, 1);
  }

  public void setUnencryptedInputsIsSet(boolean value)
  {
    this.setFieldsBitfield = EncodingUtils.setBit(this.setFieldsBitfield, 1, value);
  }

  /**
   * A null value unsets the field, and any other value is cast to Boolean or String by field, so a
   * wrong type throws ClassCastException. Example: setFieldValue(Fields.DSN, null) calls unsetDsn.
   * A null field makes the switch throw NullPointerException.
   */
  public void setFieldValue(Fields field, Object value)
  {
    switch (field)
    {
    case SHOW_TUTORIAL:
      if (value == null)
        unsetShowTutorial();
      else
        setShowTutorial(((Boolean)value).booleanValue());
      break;
    case INSTALLATION_UUID:
      if (value == null)
        unsetInstallationUuid();
      else
        setInstallationUuid((String)value);
      break;
    case APP_VERSION:
      if (value == null)
        unsetAppVersion();
      else
        setAppVersion((String)value);
      break;
    case BUILD_INFO:
      if (value == null)
        unsetBuildInfo();
      else
        setBuildInfo((String)value);
      break;
    case OS_VERSION:
      if (value == null)
        unsetOsVersion();
      else
        setOsVersion((String)value);
      break;
    case FRIENDLY_NAME:
      if (value == null)
        unsetFriendlyName();
      else
        setFriendlyName((String)value);
      break;
    case DSN:
      if (value == null)
        unsetDsn();
      else
        setDsn((String)value);
      break;
    case UNENCRYPTED_INPUTS:
      if (value == null)
        unsetUnencryptedInputs();
      else
        setUnencryptedInputs(((Boolean)value).booleanValue());
      break;
    default:
      break;
    }
  }

  /**
   * Booleans are boxed and returned whether or not their bit is set, so after unsetShowTutorial
   * this still returns the last stored value. Strings return null when absent.
   */
  public Object getFieldValue(Fields field)
  {
    switch (field)
    {
    case SHOW_TUTORIAL:
      return Boolean.valueOf(getShowTutorial());
    case INSTALLATION_UUID:
      return getInstallationUuid();
    case APP_VERSION:
      return getAppVersion();
    case BUILD_INFO:
      return getBuildInfo();
    case OS_VERSION:
      return getOsVersion();
    case FRIENDLY_NAME:
      return getFriendlyName();
    case DSN:
      return getDsn();
    case UNENCRYPTED_INPUTS:
      return Boolean.valueOf(getUnencryptedInputs());
    default:
      throw new IllegalStateException();
    }
  }

  /**
   * Rejects a null field explicitly with IllegalArgumentException instead of letting the switch
   * fail on it.
   */
  public boolean isSetField(Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field)
    {
    case SHOW_TUTORIAL:
      return isSetShowTutorial();
    case INSTALLATION_UUID:
      return isSetInstallationUuid();
    case APP_VERSION:
      return isSetAppVersion();
    case BUILD_INFO:
      return isSetBuildInfo();
    case OS_VERSION:
      return isSetOsVersion();
    case FRIENDLY_NAME:
      return isSetFriendlyName();
    case DSN:
      return isSetDsn();
    case UNENCRYPTED_INPUTS:
      return isSetUnencryptedInputs();
    default:
      throw new IllegalStateException();
    }
  }

  /**
   * Uses instanceof, so null and any non-ControlEvent object compare unequal before the field
   * checks run.
   */
  @Override
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof ControlEvent))
      return isEqualTo((ControlEvent)that);
    return false;
  }

  /**
   * For each field in id order: both absent counts as a match, exactly one present returns false,
   * and both present compares the values. Example: if both objects have showTutorial unset but one
   * holds true and the other false, that field still matches. String equals cannot hit null here,
   * because present means non-null.
   */
  public boolean isEqualTo(ControlEvent that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_showTutorial = isSetShowTutorial();
    boolean that_present_showTutorial = that.isSetShowTutorial();

    if ((this_present_showTutorial) || (that_present_showTutorial)) {
      if (!this_present_showTutorial)
        return false;
      if (!that_present_showTutorial)
        return false;
      if (this.showTutorial != that.showTutorial)
        return false;

    }

    boolean this_present_installationUuid = isSetInstallationUuid();
    boolean that_present_installationUuid = that.isSetInstallationUuid();

    if ((this_present_installationUuid) || (that_present_installationUuid)) {
      if (!this_present_installationUuid)
        return false;
      if (!that_present_installationUuid)
        return false;
      if (!this.installationUuid.equals(that.installationUuid))
        return false;

    }

    boolean this_present_appVersion = isSetAppVersion();
    boolean that_present_appVersion = that.isSetAppVersion();

    if ((this_present_appVersion) || (that_present_appVersion)) {
      if (!this_present_appVersion)
        return false;
      if (!that_present_appVersion)
        return false;
      if (!this.appVersion.equals(that.appVersion))
        return false;

    }

    boolean this_present_buildInfo = isSetBuildInfo();
    boolean that_present_buildInfo = that.isSetBuildInfo();

    if ((this_present_buildInfo) || (that_present_buildInfo)) {
      if (!this_present_buildInfo)
        return false;
      if (!that_present_buildInfo)
        return false;
      if (!this.buildInfo.equals(that.buildInfo))
        return false;

    }

    boolean this_present_osVersion = isSetOsVersion();
    boolean that_present_osVersion = that.isSetOsVersion();

    if ((this_present_osVersion) || (that_present_osVersion)) {
      if (!this_present_osVersion)
        return false;
      if (!that_present_osVersion)
        return false;
      if (!this.osVersion.equals(that.osVersion))
        return false;

    }

    boolean this_present_friendlyName = isSetFriendlyName();
    boolean that_present_friendlyName = that.isSetFriendlyName();

    if ((this_present_friendlyName) || (that_present_friendlyName)) {
      if (!this_present_friendlyName)
        return false;
      if (!that_present_friendlyName)
        return false;
      if (!this.friendlyName.equals(that.friendlyName))
        return false;

    }

    boolean this_present_dsn = isSetDsn();
    boolean that_present_dsn = that.isSetDsn();

    if ((this_present_dsn) || (that_present_dsn)) {
      if (!this_present_dsn)
        return false;
      if (!that_present_dsn)
        return false;
      if (!this.dsn.equals(that.dsn))
        return false;

    }

    boolean this_present_unencryptedInputs = isSetUnencryptedInputs();
    boolean that_present_unencryptedInputs = that.isSetUnencryptedInputs();

    if ((this_present_unencryptedInputs) || (that_present_unencryptedInputs)) {
      if (!this_present_unencryptedInputs)
        return false;
      if (!that_present_unencryptedInputs)
        return false;
      if (this.unencryptedInputs != that.unencryptedInputs)
        return false;

    }

    return true;
  }

  @Override
  public int hashCode()
  {
    return 0;
  }

  /**
   * The cast throws ClassCastException when the argument is not a ControlEvent.
   */
  @Override
  public int compareTo(Object otherObj)
  {
    return compareWith((ControlEvent)otherObj);
  }

  /**
   * Orders first by class name, then field by field in id order. For each field, presence is
   * compared before value, and the first difference decides the result.
   */
  public int compareWith(ControlEvent other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    ControlEvent typedOther = other;

    int lastComparison = 0;

    // Boolean ordering puts false before true, so an object lacking a field sorts first. Example:
    // this has showTutorial unset and other has it set, so FALSE.compareTo(TRUE) is negative and
    // the method returns it.
    lastComparison = Boolean.valueOf(isSetShowTutorial()).compareTo(Boolean.valueOf(typedOther.isSetShowTutorial()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShowTutorial()) {
      lastComparison = TBaseHelper.compareTo(this.showTutorial, typedOther.showTutorial);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetInstallationUuid()).compareTo(Boolean.valueOf(typedOther.isSetInstallationUuid()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInstallationUuid()) {
      lastComparison = TBaseHelper.compareTo(this.installationUuid, typedOther.installationUuid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAppVersion()).compareTo(Boolean.valueOf(typedOther.isSetAppVersion()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppVersion()) {
      lastComparison = TBaseHelper.compareTo(this.appVersion, typedOther.appVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuildInfo()).compareTo(Boolean.valueOf(typedOther.isSetBuildInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuildInfo()) {
      lastComparison = TBaseHelper.compareTo(this.buildInfo, typedOther.buildInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOsVersion()).compareTo(Boolean.valueOf(typedOther.isSetOsVersion()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOsVersion()) {
      lastComparison = TBaseHelper.compareTo(this.osVersion, typedOther.osVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFriendlyName()).compareTo(Boolean.valueOf(typedOther.isSetFriendlyName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFriendlyName()) {
      lastComparison = TBaseHelper.compareTo(this.friendlyName, typedOther.friendlyName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDsn()).compareTo(Boolean.valueOf(typedOther.isSetDsn()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDsn()) {
      lastComparison = TBaseHelper.compareTo(this.dsn, typedOther.dsn);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUnencryptedInputs()).compareTo(Boolean.valueOf(typedOther.isSetUnencryptedInputs()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnencryptedInputs()) {
      lastComparison = TBaseHelper.compareTo(this.unencryptedInputs, typedOther.unencryptedInputs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for any id outside 1 to 8, as findByThriftId does.
   */
  public Fields findField(int id)
  {
    return Fields.findByThriftId(id);
  }

  /**
   * getScheme yields the protocol's scheme class, which picks the standard or tuple scheme. A
   * protocol whose scheme class has no entry gives null here, and the call fails with
   * NullPointerException.
   */
  @Override
  public void read(TProtocol iprot)
    throws TException
  {
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Shows only present fields, in id order. The first flag places ", " before every field except
   * the first. Example: with only dsn set to "x", the result is LControlEvent(dsn:x).
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("LControlEvent(");
    boolean first = true;
    if (isSetShowTutorial()) {
      sb.append("showTutorial:");
      sb.append(this.showTutorial);
      first = false;
    }
    if (isSetInstallationUuid()) {
      if (!first) sb.append(", ");
      sb.append("installationUuid:");
      if (this.installationUuid == null)
        sb.append("null");
      else {
        sb.append(this.installationUuid);
      }
      first = false;
    }
    if (isSetAppVersion()) {
      if (!first) sb.append(", ");
      sb.append("appVersion:");
      if (this.appVersion == null)
        sb.append("null");
      else {
        sb.append(this.appVersion);
      }
      first = false;
    }
    if (isSetBuildInfo()) {
      if (!first) sb.append(", ");
      sb.append("buildInfo:");
      if (this.buildInfo == null)
        sb.append("null");
      else {
        sb.append(this.buildInfo);
      }
      first = false;
    }
    if (isSetOsVersion()) {
      if (!first) sb.append(", ");
      sb.append("osVersion:");
      if (this.osVersion == null)
        sb.append("null");
      else {
        sb.append(this.osVersion);
      }
      first = false;
    }
    if (isSetFriendlyName()) {
      if (!first) sb.append(", ");
      sb.append("friendlyName:");
      if (this.friendlyName == null)
        sb.append("null");
      else {
        sb.append(this.friendlyName);
      }
      first = false;
    }
    if (isSetDsn()) {
      if (!first) sb.append(", ");
      sb.append("dsn:");
      if (this.dsn == null)
        sb.append("null");
      else {
        sb.append(this.dsn);
      }
      first = false;
    }
    if (isSetUnencryptedInputs()) {
      if (!first) sb.append(", ");
      sb.append("unencryptedInputs:");
      sb.append(this.unencryptedInputs);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * The standard scheme calls this after each read and before each write. All eight fields are
   * declared OPTIONAL in metaDataMap, and the body performs no checks.
   */
  public void validate() throws TException
  {
  }

  // Writes this struct to the stream in Thrift binary form.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TBinaryProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // writeObject may throw only IOException, so the Thrift failure travels wrapped as its
      // cause.
      throw new IOException(te);
    }
  }

  // Resets the set-flags and reads this struct from the stream in Thrift binary form.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization does not run this class's field initializers, and read only ever sets
      // bits, so the flags are zeroed first so that they reflect only what the stream contains.
      this.setFieldsBitfield = 0;
      read(new TBinaryProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Satisfies the TBase interface by delegating to copy.
   */
  @Override
  public TBase deepCopy()
  {
    return copy();
  }

  @Override
  public void setFieldValue(TFieldIdEnum field, Object value)
  {
    // The cast assumes generic callers pass this struct's own Fields constants; any other
    // TFieldIdEnum throws ClassCastException.
    setFieldValue((Fields)field, value);
  }

  @Override
  public Object getFieldValue(TFieldIdEnum field)
  {
    return getFieldValue((Fields)field);
  }

  @Override
  public boolean isSet(TFieldIdEnum field)
  {
    return isSetField((Fields)field);
  }

  /**
   * Lets generic Thrift code map a wire id to a field; unknown ids give null.
   */
  @Override
  public TFieldIdEnum fieldForId(int fieldId)
  {
    return findField(fieldId);
  }

  /**
   * Static initializers run in textual order, so SCHEME_FACTORIES has already been created above
   * when this block fills it. metaDataMap, being final, must be assigned here.
   */
  static
  {
    SCHEME_FACTORIES.put(StandardScheme.class, new ControlEventStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new ControlEventTupleSchemeFactory());

    // An EnumMap keyed by Fields keeps the entries in declaration order, which is also id order.
    Map<Fields, FieldMetaData> tmpMap = new EnumMap<>(Fields.class);
    tmpMap.put(Fields.SHOW_TUTORIAL, new FieldMetaData("showTutorial", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));

    tmpMap.put(Fields.INSTALLATION_UUID, new FieldMetaData("installationUuid", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.APP_VERSION, new FieldMetaData("appVersion", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.BUILD_INFO, new FieldMetaData("buildInfo", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.OS_VERSION, new FieldMetaData("osVersion", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.FRIENDLY_NAME, new FieldMetaData("friendlyName", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.DSN, new FieldMetaData("dsn", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));

    tmpMap.put(Fields.UNENCRYPTED_INPUTS, new FieldMetaData("unencryptedInputs", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);

    // Registers the metadata under this class so library code that looks up struct metadata by
    // class can find it.
    FieldMetaData.addStructMetaDataMap(ControlEvent.class, metaDataMap);
  }

  /**
   * The tuple encoding carries no field ids or types, so writer and reader must agree on the same
   * eight fields in the same order.
   */
  private static class ControlEventTupleScheme extends TupleScheme<ControlEvent>
  {
    @Override
    public void write(TProtocol prot, ControlEvent struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // Bit n stands for the field with Thrift id n+1. Example: with showTutorial and dsn present,
      // bits 0 and 6 are set.
      BitSet optionals = new BitSet();
      if (struct.isSetShowTutorial())
        optionals.set(0);
      if (struct.isSetInstallationUuid())
        optionals.set(1);
      if (struct.isSetAppVersion())
        optionals.set(2);
      if (struct.isSetBuildInfo())
        optionals.set(3);
      if (struct.isSetOsVersion())
        optionals.set(4);
      if (struct.isSetFriendlyName())
        optionals.set(5);
      if (struct.isSetDsn())
        optionals.set(6);
      if (struct.isSetUnencryptedInputs())
        optionals.set(7);
      // Writes exactly 8 bits, one per field, and the reader asks for the same width.
      oprot.writeBitSet(optionals, 8);
      // Values follow in id order and only for set bits. In the example above, the bool comes
      // first and then the dsn string.
      if (struct.isSetShowTutorial())
        oprot.writeBool(struct.showTutorial);
      if (struct.isSetInstallationUuid())
        oprot.writeString(struct.installationUuid);
      if (struct.isSetAppVersion())
        oprot.writeString(struct.appVersion);
      if (struct.isSetBuildInfo())
        oprot.writeString(struct.buildInfo);
      if (struct.isSetOsVersion())
        oprot.writeString(struct.osVersion);
      if (struct.isSetFriendlyName())
        oprot.writeString(struct.friendlyName);
      if (struct.isSetDsn())
        oprot.writeString(struct.dsn);
      if (struct.isSetUnencryptedInputs())
        oprot.writeBool(struct.unencryptedInputs);
    }

    /**
     * Fields whose bit is clear are left untouched, so a reused instance keeps any earlier values
     * for them.
     */
    @Override
    public void read(TProtocol prot, ControlEvent struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Must read the same 8-bit width the writer used, or every later value is misaligned.
      BitSet incoming = iprot.readBitSet(8);
      if (incoming.get(0)) {
        struct.showTutorial = iprot.readBool();
        struct.setShowTutorialIsSet(true);
      }
      if (incoming.get(1)) {
        struct.installationUuid = iprot.readString();
        struct.setInstallationUuidIsSet(true);
      }
      if (incoming.get(2)) {
        struct.appVersion = iprot.readString();
        struct.setAppVersionIsSet(true);
      }
      if (incoming.get(3)) {
        struct.buildInfo = iprot.readString();
        struct.setBuildInfoIsSet(true);
      }
      if (incoming.get(4)) {
        struct.osVersion = iprot.readString();
        struct.setOsVersionIsSet(true);
      }
      if (incoming.get(5)) {
        struct.friendlyName = iprot.readString();
        struct.setFriendlyNameIsSet(true);
      }
      if (incoming.get(6)) {
        struct.dsn = iprot.readString();
        struct.setDsnIsSet(true);
      }
      if (incoming.get(7)) {
        struct.unencryptedInputs = iprot.readBool();
        struct.setUnencryptedInputsIsSet(true);
      }
    }
  }

  /**
   * Each getScheme call builds a fresh scheme, which holds no state of its own.
   */
  private static class ControlEventTupleSchemeFactory
    implements SchemeFactory
  {
    public ControlEvent.ControlEventTupleScheme newScheme()
    {
      return new ControlEvent.ControlEventTupleScheme();
    }

    @Override
    public IScheme getScheme() {
      return newScheme();
    }
  }

  /**
   * Encodes each present field as a tagged entry with its id and type, ending with a STOP marker.
   * This lets the reader accept fields in any order and skip ids it does not know.
   */
  private static class ControlEventStandardScheme extends StandardScheme
  {
    public void read(TProtocol iprot, ControlEvent struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        // STOP ends the field list written by writeFieldStop.
        if (schemeField.type == TType.STOP) {
          break;
        }
        // A known id whose wire type differs from the expected one is skipped rather than read, so
        // the field stays as it was.
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == TType.BOOL) {
            struct.showTutorial = iprot.readBool();
            struct.setShowTutorialIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == TType.STRING) {
            struct.installationUuid = iprot.readString();
            struct.setInstallationUuidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == TType.STRING) {
            struct.appVersion = iprot.readString();
            struct.setAppVersionIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == TType.STRING) {
            struct.buildInfo = iprot.readString();
            struct.setBuildInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == TType.STRING) {
            struct.osVersion = iprot.readString();
            struct.setOsVersionIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:
          if (schemeField.type == TType.STRING) {
            struct.friendlyName = iprot.readString();
            struct.setFriendlyNameIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:
          if (schemeField.type == TType.STRING) {
            struct.dsn = iprot.readString();
            struct.setDsnIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 8:
          if (schemeField.type == TType.BOOL) {
            struct.unencryptedInputs = iprot.readBool();
            struct.setUnencryptedInputsIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          // Unknown ids are skipped by their declared type, so data carrying extra fields still
          // reads.
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        // Closes each field before the next readFieldBegin, keeping the protocol's state in step.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs only after the whole struct, including its end marker, has been consumed.
      struct.validate();
    }

    public void write(TProtocol oprot, ControlEvent struct)
      throws TException
    {
      // Checks the struct before any bytes are written, so a failure leaves nothing partial on the
      // stream.
      struct.validate();

      oprot.writeStructBegin(ControlEvent.STRUCT_DESC);
      // Only present fields are written, so an absent field is missing on the wire and not sent
      // with a default value.
      if (struct.isSetShowTutorial()) {
        oprot.writeFieldBegin(ControlEvent.SHOW_TUTORIAL_FIELD_DESC);
        oprot.writeBool(struct.showTutorial);
        oprot.writeFieldEnd();
      }
      // Both tests hold together, because isSetInstallationUuid is itself the non-null check; the
      // same pattern repeats for the other strings.
      if ((struct.installationUuid != null) && (struct.isSetInstallationUuid())) {
        oprot.writeFieldBegin(ControlEvent.INSTALLATION_UUID_FIELD_DESC);
        oprot.writeString(struct.installationUuid);
        oprot.writeFieldEnd();
      }
      if ((struct.appVersion != null) && (struct.isSetAppVersion())) {
        oprot.writeFieldBegin(ControlEvent.APP_VERSION_FIELD_DESC);
        oprot.writeString(struct.appVersion);
        oprot.writeFieldEnd();
      }
      if ((struct.buildInfo != null) && (struct.isSetBuildInfo())) {
        oprot.writeFieldBegin(ControlEvent.BUILD_INFO_FIELD_DESC);
        oprot.writeString(struct.buildInfo);
        oprot.writeFieldEnd();
      }
      if ((struct.osVersion != null) && (struct.isSetOsVersion())) {
        oprot.writeFieldBegin(ControlEvent.OS_VERSION_FIELD_DESC);
        oprot.writeString(struct.osVersion);
        oprot.writeFieldEnd();
      }
      if ((struct.friendlyName != null) && (struct.isSetFriendlyName())) {
        oprot.writeFieldBegin(ControlEvent.FRIENDLY_NAME_FIELD_DESC);
        oprot.writeString(struct.friendlyName);
        oprot.writeFieldEnd();
      }
      if ((struct.dsn != null) && (struct.isSetDsn())) {
        oprot.writeFieldBegin(ControlEvent.DSN_FIELD_DESC);
        oprot.writeString(struct.dsn);
        oprot.writeFieldEnd();
      }
      if (struct.isSetUnencryptedInputs()) {
        oprot.writeFieldBegin(ControlEvent.UNENCRYPTED_INPUTS_FIELD_DESC);
        oprot.writeBool(struct.unencryptedInputs);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop; without it the reader would keep pulling
      // field headers.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Bridges the untyped IScheme signature to the typed method; a struct of another type throws
     * ClassCastException.
     */
    @Override
    public void write(TProtocol oprot, TBase struct)
      throws TException
    {
      write(oprot, (ControlEvent)struct);
    }

    @Override
    public void read(TProtocol iprot, TBase struct)
      throws TException
    {
      read(iprot, (ControlEvent)struct);
    }
  }

  /**
   * Creates a new standard scheme on every call, as the tuple factory does.
   */
  private static class ControlEventStandardSchemeFactory
    implements SchemeFactory
  {
    public ControlEvent.ControlEventStandardScheme newScheme()
    {
      return new ControlEvent.ControlEventStandardScheme();
    }

    @Override
    public IScheme getScheme() {
      return newScheme();
    }
  }

  /**
   * Maps each field to its Thrift id and name. The ids must stay equal to those in the TField
   * descriptors and the reader switch.
   */
  public static enum Fields
    implements TFieldIdEnum
  {
    SHOW_TUTORIAL((short)1, "showTutorial"), 
    INSTALLATION_UUID((short)2, "installationUuid"), 
    APP_VERSION((short)3, "appVersion"), 
    BUILD_INFO((short)4, "buildInfo"), 
    OS_VERSION((short)5, "osVersion"), 
    FRIENDLY_NAME((short)6, "friendlyName"), 
    DSN((short)7, "dsn"), 
    UNENCRYPTED_INPUTS((short)8, "unencryptedInputs");

    /**
     * Filled in the static block below, because an enum constructor cannot touch the enum's own
     * static map.
     */
    private static final Map<String, Fields> BY_NAME = new HashMap<>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Returns null for any id outside 1 to 8, as an unknown id read from the wire would be.
     */
    public static Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return SHOW_TUTORIAL;
      case 2:
        return INSTALLATION_UUID;
      case 3:
        return APP_VERSION;
      case 4:
        return BUILD_INFO;
      case 5:
        return OS_VERSION;
      case 6:
        return FRIENDLY_NAME;
      case 7:
        return DSN;
      case 8:
        return UNENCRYPTED_INPUTS;
      }
      return null;
    }

    /**
     * Turns the null from findByThriftId into an exception. Example: id 9 gives the message "Field
     * 9 doesn't exist!".
     */
    public static Fields findByThriftIdOrThrow(int fieldId)
    {
      Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return fields;
    }

    /**
     * Looks up by exact, case-sensitive name, so "showTutorial" matches but "SHOW_TUTORIAL"
     * returns null.
     */
    public static Fields findByName(String name) {
      return (Fields)BY_NAME.get(name);
    }

    private Fields(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId()
    {
      return this.thriftId;
    }

    @Override
    public String getFieldName() {
      return this.fieldName;
    }

    /**
     * Runs after every constant has been built, so every field name is available to put into
     * BY_NAME.
     */
    static
    {
      for (Fields field : EnumSet.allOf(Fields.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }
  }
}
