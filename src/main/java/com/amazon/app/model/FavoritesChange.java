/*
 * Holds a Thrift struct with two lists of Shortcut records, one to add and one to remove, and
 * encodes or decodes it with either the field-tagged standard scheme or the positional tuple
 * scheme. The read and write methods look up a factory in SCHEME_FACTORIES by the protocol's
 * scheme class and hand the struct to a new scheme object, which fills or reads the public fields
 * directly. Both lists are declared required, and the standard scheme calls validate after reading
 * and before writing. Java serialization goes through the same Thrift encoding over the compact
 * protocol. A list counts as set exactly when it is non-null, and no separate presence flags are
 * kept.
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
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class FavoritesChange 
implements Serializable, Cloneable, TBase<FavoritesChange, FavoritesChange.FavoritesChangeFields>
{
  private static final TStruct STRUCT_DESC;
  /**
   * The field descriptors carry the name, the LIST type and the wire id that the standard scheme
   * writes ahead of each list.
   */
  private static final TField ADD_LIST_FIELD_DESC;
  private static final TField REMOVE_LIST_FIELD_DESC;
  /**
   * Keyed by scheme class; read and write look up protocol.getScheme() here, so a protocol whose
   * scheme is neither of the two registered keys gets null and the chained getScheme() call throws
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES;
  /**
   * Unmodifiable per-field metadata, also registered with FieldMetaData under this class in the
   * static block.
   */
  public static final Map<FavoritesChangeFields, FieldMetaData> metaDataMap;
  /**
   * Null means unset; the two-argument constructor and setAddList store the caller's list object
   * itself rather than a copy.
   */
  public List<Shortcut> addList;
  public List<Shortcut> removeList;

  public FavoritesChange()
  {
  }

  /**
   * Stores the given lists as they are, so later changes the caller makes to those lists show up
   * in this struct.
   */
  public FavoritesChange(List<Shortcut> addList, List<Shortcut> removeList)
  {
    this();
    this.addList = addList;
    this.removeList = removeList;
  }

  /**
   * Copies each Shortcut through its copy constructor into a new ArrayList, and an unset list
   * stays null; for example, an addList of 2 shortcuts with a null removeList gives a new list of
   * 2 copies and a null removeList.
   */
  public FavoritesChange(FavoritesChange other)
  {
    if (other.isSetAddList()) {
      List<Shortcut> __this__FavoritesChange_addList = new ArrayList<>();
      for (Shortcut other_element : other.addList) {
        __this__FavoritesChange_addList.add(new Shortcut(other_element));
      }
      this.addList = __this__FavoritesChange_addList;
    }
    if (other.isSetRemoveList()) {
      List<Shortcut> __this__FavoritesChange_removeList = new ArrayList<>();
      for (Shortcut other_element : other.removeList) {
        __this__FavoritesChange_removeList.add(new Shortcut(other_element));
      }
      this.removeList = __this__FavoritesChange_removeList;
    }
  }

  @Override
  public FavoritesChange deepCopy() {
    return new FavoritesChange(this);
  }

  @Override
  public void clear()
  {
    this.addList = null;
    this.removeList = null;
  }

  /**
   * Reports 0 for both an unset list and an empty one, even though isSetAddList returns false for
   * the first and true for the second.
   */
  public int getAddListSize()
  {
    return this.addList == null ? 0 : this.addList.size();
  }
  /**
   * Returns null rather than an empty iterator when the list is unset, so callers must check
   * before iterating.
   */
  public Iterator<Shortcut> getAddListIterator() {
    return this.addList == null ? null : this.addList.iterator();
  }

  /**
   * Creates the list on the first add, which also makes the field count as set.
   */
  public void addToAddList(Shortcut elem) {
    if (this.addList == null) {
      this.addList = new ArrayList<>();
    }
    this.addList.add(elem);
  }

  public List<Shortcut> getAddList() {
    return this.addList;
  }

  public FavoritesChange setAddList(List<Shortcut> addList) {
    this.addList = addList;
    return this;
  }

  public void unsetAddList() {
    this.addList = null;
  }

  public boolean isSetAddList()
  {
    return this.addList != null;
  }

  /**
   * Only false has an effect, which is to drop the list; true changes nothing because being set is
   * just the list being non-null, so the readers call this only after they have assigned the list.
   */
  public void setAddListIsSet(boolean value) {
    if (!value)
      this.addList = null;
  }

  public int getRemoveListSize()
  {
    return this.removeList == null ? 0 : this.removeList.size();
  }
  public Iterator<Shortcut> getRemoveListIterator() {
    return this.removeList == null ? null : this.removeList.iterator();
  }

  public void addToRemoveList(Shortcut elem) {
    if (this.removeList == null) {
      this.removeList = new ArrayList<>();
    }
    this.removeList.add(elem);
  }

  public List<Shortcut> getRemoveList() {
    return this.removeList;
  }

  public FavoritesChange setRemoveList(List<Shortcut> removeList) {
    this.removeList = removeList;
    return this;
  }

  public void unsetRemoveList() {
    this.removeList = null;
  }

  public boolean isSetRemoveList()
  {
    return this.removeList != null;
  }

  public void setRemoveListIsSet(boolean value) {
    if (!value)
      this.removeList = null;
  }

  /**
   * A null value unsets the field; any other value is cast unchecked to List, so its element types
   * are not checked here.
   */
  @Override
  public void setFieldValue(FavoritesChangeFields field, Object value)
  {
    switch (field) {
    case ADD_LIST:
      if (value == null)
        unsetAddList();
      else {
        setAddList((List)value);
      }
      break;
    case REMOVE_LIST:
      if (value == null)
        unsetRemoveList();
      else
        setRemoveList((List)value);
      break;
    }
  }

  @Override
  public Object getFieldValue(FavoritesChangeFields field)
  {
    switch (field) {
    case ADD_LIST:
      return getAddList();
    case REMOVE_LIST:
      return getRemoveList();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isSet(FavoritesChangeFields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case ADD_LIST:
      return isSetAddList();
    case REMOVE_LIST:
      return isSetRemoveList();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof FavoritesChange))
      return deepEquals((FavoritesChange)that);
    return false;
  }

  /**
   * Two structs match when, for each list, both are unset or both are set and equal by
   * List.equals, which compares Shortcut elements in order; for example, an empty addList against
   * a null one gives false because only one side is set.
   */
  public boolean deepEquals(FavoritesChange that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_addList = isSetAddList();
    boolean that_present_addList = that.isSetAddList();
    if ((this_present_addList) || (that_present_addList)) {
      if ((!this_present_addList) || (!that_present_addList))
        return false;
      if (!this.addList.equals(that.addList)) {
        return false;
      }
    }
    boolean this_present_removeList = isSetRemoveList();
    boolean that_present_removeList = that.isSetRemoveList();
    if ((this_present_removeList) || (that_present_removeList)) {
      if ((!this_present_removeList) || (!that_present_removeList))
        return false;
      if (!this.removeList.equals(that.removeList)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Sorts by class name when the classes differ; otherwise it compares the fields in id order, an
   * unset list sorting before a set one because false is less than true, and two set lists are
   * compared by TBaseHelper.compareTo. The first non-zero result decides.
   */
  @Override
  public int compareTo(FavoritesChange other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FavoritesChange typedOther = (FavoritesChange)other;

    lastComparison = Boolean.valueOf(isSetAddList()).compareTo(
        Boolean.valueOf(typedOther.isSetAddList()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAddList()) {
      lastComparison = TBaseHelper.compareTo(this.addList, typedOther.addList);
      if (lastComparison != 0)
        return lastComparison;
    }
    lastComparison = Boolean.valueOf(isSetRemoveList()).compareTo(
        Boolean.valueOf(typedOther.isSetRemoveList()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRemoveList()) {
      lastComparison = TBaseHelper.compareTo(this.removeList, typedOther.removeList);
      if (lastComparison != 0)
      {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public FavoritesChangeFields fieldForId(int thriftId)
  {
    return FavoritesChangeFields.findByThriftId(thriftId);
  }

  @Override
  public void read(TProtocol iprot) throws TException
  {
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException
  {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Prints each list through its own toString, or the word null when unset, under the label
   * LFavoritesChange.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("LFavoritesChange(");
    boolean first = true;

    sb.append("addList:");
    if (this.addList == null)
      sb.append("null");
    else {
      sb.append(this.addList);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("removeList:");
    if (this.removeList == null)
      sb.append("null");
    else {
      sb.append(this.removeList);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Requires both lists to be non-null, and an empty list passes; the exception message embeds the
   * whole struct's toString.
   */
  public void validate()
    throws TException
  {
    if (this.addList == null) {
      throw new TProtocolException("Required field 'addList' was not present! Struct: " + toString());
    }
    if (this.removeList == null)
      throw new TProtocolException("Required field 'removeList' was not present! Struct: " + toString());
  }

  /**
   * Encodes the struct with the compact protocol straight onto the object stream and wraps any
   * TException in IOException. The compact protocol uses the standard scheme, so a struct with a
   * missing list cannot be serialized.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Fills the fields through the standard scheme read, including its validate call, so a stream
   * lacking either list fails with IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  static
  {
    STRUCT_DESC = new TStruct("LFavoritesChange");

    // The ids 1 and 2 are the wire identities and must not
    // change, or existing encoded data breaks.
    ADD_LIST_FIELD_DESC = new TField("addList", TType.LIST, (short)1);

    REMOVE_LIST_FIELD_DESC = new TField("removeList", TType.LIST, (short)2);

    SCHEME_FACTORIES = new HashMap<>();
    SCHEME_FACTORIES.put(StandardScheme.class, new FavoritesChangeStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new FavoritesChangeTupleSchemeFactory());

    // An EnumMap keyed by the field enum; both entries describe a required list of Shortcut
    // structs, matching the checks in validate.
    Map<FavoritesChangeFields, FieldMetaData> tmpMap = new EnumMap<>(FavoritesChangeFields.class);
    tmpMap.put(FavoritesChangeFields.ADD_LIST, new FieldMetaData("addList", TFieldRequirementType.REQUIRED, new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Shortcut.class))));

    tmpMap.put(FavoritesChangeFields.REMOVE_LIST, new FieldMetaData("removeList", TFieldRequirementType.REQUIRED, new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Shortcut.class))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FavoritesChange.class, metaDataMap);
  }

  /**
   * Reads fields tagged with id and type until STOP, so their order on the wire does not matter
   * and unknown ids are skipped, which lets data from a writer with extra fields still be read.
   */
  private static class FavoritesChangeStandardScheme extends StandardScheme<FavoritesChange>
  {
    @Override
    public void read(TProtocol iprot, FavoritesChange struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id)
        {
        case 1:
          // A field with a known id but an unexpected type is skipped rather
          // than rejected, and the list then stays null and fails validation.
          if (schemeField.type == TType.LIST) {
            // The declared count sizes the new list and drives the loop, and each element decodes
            // itself from the same protocol as a Shortcut.
            TList _list32 = iprot.readListBegin();
            struct.addList = new ArrayList(_list32.size);
            for (int _i33 = 0; _i33 < _list32.size; _i33++)
            {
              Shortcut _elem34 = null;
              _elem34 = new Shortcut();
              _elem34.read(iprot);
              struct.addList.add(_elem34);
            }
            iprot.readListEnd();
            struct.setAddListIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == TType.LIST) {
            TList _list35 = iprot.readListBegin();
            struct.removeList = new ArrayList(_list35.size);
            for (int _i36 = 0; _i36 < _list35.size; _i36++)
            {
              Shortcut _elem37 = null;
              _elem37 = new Shortcut();
              _elem37.read(iprot);
              struct.removeList.add(_elem37);
            }
            iprot.readListEnd();
            struct.setRemoveListIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Ids other than 1 and 2 are skipped by their wire type, so a reader passes over them
        // without failing.
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Checks after all fields are read, so a list that never appeared, or one skipped for having
      // the wrong type, leads to TProtocolException.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, FavoritesChange struct)
      throws TException
    {
      // Checks before anything is written, so a struct missing either list writes no bytes; the
      // null checks below therefore always pass.
      struct.validate();

      oprot.writeStructBegin(FavoritesChange.STRUCT_DESC);
      if (struct.addList != null) {
        oprot.writeFieldBegin(FavoritesChange.ADD_LIST_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, struct.addList.size()));
        for (Shortcut _iter38 : struct.addList) {
          _iter38.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      if (struct.removeList != null) {
        oprot.writeFieldBegin(FavoritesChange.REMOVE_LIST_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, struct.removeList.size()));
        for (Shortcut _iter39 : struct.removeList) {
          _iter39.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field loop that the standard reader runs.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class FavoritesChangeStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public FavoritesChange.FavoritesChangeStandardScheme getScheme()
    {
      return new FavoritesChange.FavoritesChangeStandardScheme();
    }
  }

  /**
   * Writes no ids, types or presence bits: a count followed by its elements for addList, then the
   * same for removeList, in that fixed order, which the reader must follow. For example, an
   * addList of 2 with an empty removeList gives i32 2, two Shortcut encodings, then i32 0.
   */
  private static class FavoritesChangeTupleScheme extends TupleScheme<FavoritesChange>
  {
    @Override
    public void read(TProtocol prot, FavoritesChange struct)
      throws TException
    {
      // The cast requires a TTupleProtocol, and any other protocol here throws ClassCastException.
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // The element type is assumed rather than read from the stream, and the TList only holds the
      // count read as an i32.
      TList _list40 = new TList(TType.STRUCT, iprot.readI32());
      struct.addList = new ArrayList(_list40.size);
      for (int _i41 = 0; _i41 < _list40.size; _i41++)
      {
        Shortcut _elem42 = null;
        _elem42 = new Shortcut();
        _elem42.read(iprot);
        struct.addList.add(_elem42);
      }
      // Both lists are always assigned on this path, and unlike the standard scheme no validate
      // call follows.
      struct.setAddListIsSet(true);
      TList _list43 = new TList(TType.STRUCT, iprot.readI32());
      struct.removeList = new ArrayList(_list43.size);
      for (int _i44 = 0; _i44 < _list43.size; _i44++)
      {
        Shortcut _elem45 = null;
        _elem45 = new Shortcut();
        _elem45.read(iprot);
        struct.removeList.add(_elem45);
      }
      struct.setRemoveListIsSet(true);
    }

    @Override
    public void write(TProtocol prot, FavoritesChange struct) throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // Both lists must be non-null here, since their sizes are read without a check and no
      // validate call is made first.
      oprot.writeI32(struct.addList.size());
      for (Shortcut _iter46 : struct.addList) {
        _iter46.write(oprot);
      }
      oprot.writeI32(struct.removeList.size());
      for (Shortcut _iter47 : struct.removeList) {
        _iter47.write(oprot);
      }
    }
  }

  private static class FavoritesChangeTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public FavoritesChange.FavoritesChangeTupleScheme getScheme()
    {
      return new FavoritesChange.FavoritesChangeTupleScheme();
    }
  }

  /**
   * Maps each field to its wire id and name, for lookups by id during decoding and by name
   * elsewhere.
   */
  public static enum FavoritesChangeFields
    implements TFieldIdEnum
  {
    ADD_LIST((short)1, "addList"), 
    REMOVE_LIST((short)2, "removeList");

    /**
     * Filled by the static block at the end of the enum, which runs after every constant has been
     * built.
     */
    private static final Map<String, FavoritesChangeFields> byName = new HashMap<>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Returns null for an unknown id; fieldForId passes this result on unchanged.
     */
    public static FavoritesChangeFields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return ADD_LIST;
      case 2:
        return REMOVE_LIST;
      }
      return null;
    }

    /**
     * Same lookup as findByThriftId, but an unknown id such as 3 throws IllegalArgumentException
     * instead of returning null.
     */
    public static FavoritesChangeFields findByThriftIdOrThrow(int fieldId)
    {
      FavoritesChangeFields fields = findByThriftId(fieldId);
      if (fields == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Matches the exact field name, such as addList, and returns null when no field has that name.
     */
    public static FavoritesChangeFields findByName(String name)
    {
      return byName.get(name);
    }

    private FavoritesChangeFields(short thriftId, String fieldName)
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
    public String getFieldName()
    {
      return this.fieldName;
    }

    static { for (FavoritesChangeFields field : EnumSet.allOf(FavoritesChangeFields.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
