/*
 * Holds one shortcut record and converts it to and from Apache Thrift protocols and Java
 * serialization. The record has three required strings, a required pinned flag and nine optional
 * values. Primitive fields track presence in a short isset bitfield, and string fields count as
 * present when non-null; getters, setters, equality, ordering, toString and both encoders all read
 * that presence state. read and write choose a scheme by the protocol's scheme class: the standard
 * scheme writes tagged fields and skips unknown ones, and the tuple scheme writes required fields
 * by position followed by a 9-bit mask of optional ones. Java serialization goes through the
 * compact protocol, so it uses the standard scheme and its validation.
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
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct describing a shortcut
 * 
 */
public class Shortcut implements Serializable,
		Cloneable, TBase {
	/**
	 * Struct descriptor passed to writeStructBegin in the standard scheme; its name is also the
	 * prefix toString prints, so the two stay alike.
	 */
	private static final TStruct STRUCT_DESC = new TStruct(
			"LShortcut");

	/**
	 * Each descriptor pairs a field name with its wire type and Thrift id. The standard writer
	 * emits one before every field value, so the id and type here must match the case labels and
	 * type checks in the standard reader and in findByThriftId; otherwise written fields are read
	 * back as unknown and skipped.
	 */
	private static final TField ID_FIELD_DESC = new TField(
			"id", TType.STRING, (short) 1);
	private static final TField FRIENDLY_NAME_FIELD_DESC = new TField(
			"friendlyName", TType.STRING, (short) 2);
	private static final TField IMAGE_URI_FIELD_DESC = new TField(
			"imageUri", TType.STRING, (short) 3);
	private static final TField PINNED_FIELD_DESC = new TField(
			"pinned", TType.BOOL, (short) 4);
	private static final TField LAST_ACCESS_DATE_FIELD_DESC = new TField(
			"lastAccessDate", TType.I64, (short) 5);
	private static final TField IS_INSTALLED_FIELD_DESC = new TField(
			"isInstalled", TType.BOOL, (short) 6);
	private static final TField IS_ADULT_ASIN_FIELD_DESC = new TField(
			"isAdultAsin", TType.BOOL, (short) 7);
	private static final TField IS_FAVORITE_FIELD_DESC = new TField(
			"isFavorite", TType.BOOL, (short) 8);
	private static final TField IS_SIDELOADED_FIELD_DESC = new TField(
			"isSideloaded", TType.BOOL, (short) 9);
	private static final TField LAST_UPDATE_TIME_FIELD_DESC = new TField(
			"lastUpdateTime", TType.I64, (short) 10);
	private static final TField FIRST_INSTALL_TIME_FIELD_DESC = new TField(
			"firstInstallTime", TType.I64, (short) 11);
	private static final TField VERSION_CODE_FIELD_DESC = new TField(
			"versionCode", TType.I32, (short) 12);
	private static final TField VERSION_NAME_FIELD_DESC = new TField(
			"versionName", TType.STRING, (short) 13);

	/**
	 * Maps a scheme class to the factory for this struct's scheme. read and write look up the
	 * protocol's getScheme() result here, so a tuple protocol gets the positional encoding and
	 * other protocols get the tagged encoding. The map is filled once in the static block below
	 * and never changed after that.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	static {
		SCHEME_FACTORIES.put(StandardScheme.class,
				new ShortcutStandardSchemeFactory());
		SCHEME_FACTORIES.put(TupleScheme.class,
				new ShortcutTupleSchemeFactory());
	}

	/**
	 * The annotation records the Thrift id. For primitive fields it also records isSetIndex, and
	 * each of those values equals the matching *_ISSET_INDEX constant below, so anything reading
	 * the annotation and this class's own bit helpers point at the same bit.
	 */
	@TFieldMetadata(id = 1)
	public String /* required */id;
	@TFieldMetadata(id = 2)
	public String /* required */friendlyName;
	@TFieldMetadata(id = 3)
	public String /* required */imageUri;
	/**
	 * Primitive fields cannot be null, so presence is kept apart from the value. A pinned of false
	 * with its bit clear means absent, and the same false with the bit set means explicitly false.
	 */
	@TFieldMetadata(id = 4, isSetIndex = 0)
	public boolean /* required */pinned;
	@TFieldMetadata(id = 5, isSetIndex = 1)
	public long /* optional */lastAccessDate;
	@TFieldMetadata(id = 6, isSetIndex = 2)
	public boolean /* optional */isInstalled;
	@TFieldMetadata(id = 7, isSetIndex = 3)
	public boolean /* optional */isAdultAsin;
	@TFieldMetadata(id = 8, isSetIndex = 4)
	public boolean /* optional */isFavorite;
	@TFieldMetadata(id = 9, isSetIndex = 5)
	public boolean /* optional */isSideloaded;
	@TFieldMetadata(id = 10, isSetIndex = 6)
	public long /* optional */lastUpdateTime;
	@TFieldMetadata(id = 11, isSetIndex = 7)
	public long /* optional */firstInstallTime;
	@TFieldMetadata(id = 12, isSetIndex = 8)
	public int /* optional */versionCode;
	/**
	 * Like the other string fields, versionName has no isset bit; it counts as set exactly when it
	 * is non-null.
	 */
	@TFieldMetadata(id = 13)
	public String /* optional */versionName;

	/**
	 * Bit positions inside issetBitfield, one for each primitive field, in field order. Nine
	 * positions from 0 to 8 are used, so a short with 16 bits holds them all. For example, after
	 * setPinned(true) and setVersionCode(5) only bits 0 and 8 are on, and issetBitfield equals 1 +
	 * 256 = 257.
	 */
	private static final int PINNED_ISSET_INDEX = 0;
	private static final int LAST_ACCESS_DATE_ISSET_INDEX = 1;
	private static final int IS_INSTALLED_ISSET_INDEX = 2;
	private static final int IS_ADULT_ASIN_ISSET_INDEX = 3;
	private static final int IS_FAVORITE_ISSET_INDEX = 4;
	private static final int IS_SIDELOADED_ISSET_INDEX = 5;
	private static final int LAST_UPDATE_TIME_ISSET_INDEX = 6;
	private static final int FIRST_INSTALL_TIME_ISSET_INDEX = 7;
	private static final int VERSION_CODE_ISSET_INDEX = 8;
	/**
	 * Shared presence state for every primitive field. It is changed only through
	 * EncodingUtils.setBit and clearBit in the setters, the unset methods and the *IsSet methods,
	 * and it is copied whole by the copy constructor.
	 */
	private short issetBitfield = 0;

	/**
	 * The fields marked as optional
	 */
	private ShortcutField[] optionalFields = { ShortcutField.LAST_ACCESS_DATE,
			ShortcutField.IS_INSTALLED, ShortcutField.IS_ADULT_ASIN,
			ShortcutField.IS_FAVORITE, ShortcutField.IS_SIDELOADED,
			ShortcutField.LAST_UPDATE_TIME, ShortcutField.FIRST_INSTALL_TIME,
			ShortcutField.VERSION_CODE, ShortcutField.VERSION_NAME, };

	/**
	 * The fields of this struct, with their Thrift ids and names.
	 **/
	public static enum ShortcutField implements TFieldIdEnum {
		/**
		 * Each constant carries the Thrift id and the wire name of one field. findByThriftId maps
		 * ids back to constants, and findByName maps names back; both must agree with the
		 * descriptors above.
		 */
		ID((short) 1, "id"),
		FRIENDLY_NAME((short) 2, "friendlyName"),
		IMAGE_URI((short) 3, "imageUri"),
		PINNED((short) 4, "pinned"),
		LAST_ACCESS_DATE((short) 5, "lastAccessDate"),
		IS_INSTALLED((short) 6, "isInstalled"),
		IS_ADULT_ASIN((short) 7, "isAdultAsin"),
		IS_FAVORITE((short) 8, "isFavorite"),
		IS_SIDELOADED((short) 9, "isSideloaded"),
		LAST_UPDATE_TIME((short) 10, "lastUpdateTime"),
		FIRST_INSTALL_TIME((short) 11, "firstInstallTime"),
		VERSION_CODE((short) 12, "versionCode"),
		VERSION_NAME((short) 13, "versionName");

		/**
		 * Filled once from every constant, keyed by getFieldName(), so findByName runs as a single
		 * hash lookup. A name that no constant has returns null.
		 */
		private static final Map<String, ShortcutField> fieldNameMap = new HashMap<String, ShortcutField>();
		static {
			for (ShortcutField f : EnumSet.allOf(ShortcutField.class)) {
				fieldNameMap.put(f.getFieldName(), f);
			}
		}

		/**
		 * Find the field constant that matches fieldId, or null if its not
		 * found.
		 */
		public static ShortcutField findByThriftId(int fieldId) {
			// A plain switch over the 13 ids. Any other value, including 0, a negative number or
			// an id from a newer schema, gives null instead of an exception, and findField and
			// fieldForId pass that null on to their callers.
			switch (fieldId) {
			case 1: // ID
				return ID;
			case 2: // FRIENDLY_NAME
				return FRIENDLY_NAME;
			case 3: // IMAGE_URI
				return IMAGE_URI;
			case 4: // PINNED
				return PINNED;
			case 5: // LAST_ACCESS_DATE
				return LAST_ACCESS_DATE;
			case 6: // IS_INSTALLED
				return IS_INSTALLED;
			case 7: // IS_ADULT_ASIN
				return IS_ADULT_ASIN;
			case 8: // IS_FAVORITE
				return IS_FAVORITE;
			case 9: // IS_SIDELOADED
				return IS_SIDELOADED;
			case 10: // LAST_UPDATE_TIME
				return LAST_UPDATE_TIME;
			case 11: // FIRST_INSTALL_TIME
				return FIRST_INSTALL_TIME;
			case 12: // VERSION_CODE
				return VERSION_CODE;
			case 13: // VERSION_NAME
				return VERSION_NAME;
			default:
				return null;
			}
		}

		/**
		 * Find the field constant that matches fieldId, throwing an exception
		 * if it is not found.
		 */
		public static ShortcutField findByThriftIdOrThrow(int fieldId) {
			// Wraps findByThriftId for callers that treat an unknown id as a programming error.
			// For example, id 14 produces an IllegalArgumentException whose message is "Field 14
			// doesn't exist!".
			ShortcutField fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId
						+ " doesn't exist!");
			return fields;
		}

		/**
		 * Find the field constant that matches name, or null if its not
		 * found.
		 */
		public static ShortcutField findByName(String name) {
			// Lookup is exact and case-sensitive against the wire names, so "friendlyName" matches
			// and "friendlyname" returns null.
			return fieldNameMap.get(name);
		}

		/**
		 * Both values are fixed at construction and returned by the TFieldIdEnum accessors below.
		 */
		private final short thriftId;
		private final String fieldName;

		ShortcutField(short thriftId, String fieldName) {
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

	/**
	 * Read-only metadata for each field, keyed by constant: wire name, whether it is required or
	 * optional, and its Thrift type. The four required entries are id, friendlyName, imageUri and
	 * pinned, which are the same fields that validate and the standard reader check.
	 */
	public static final Map<ShortcutField, FieldMetaData> fieldMetadataMap;
	static {
		// An EnumMap keeps entries in constant declaration order, which is also the Thrift id
		// order, so anything that iterates the metadata sees fields from 1 to 13.
		Map<ShortcutField, FieldMetaData> fields = new EnumMap<ShortcutField, FieldMetaData>(
				ShortcutField.class);
		/* Required fields */
		fields.put(
				ShortcutField.ID,
				new FieldMetaData("id", TFieldRequirementType.REQUIRED, // Required
						new FieldValueMetaData(TType.STRING)));
		fields.put(
				ShortcutField.FRIENDLY_NAME,
				new FieldMetaData("friendlyName", TFieldRequirementType.REQUIRED, // Required
						new FieldValueMetaData(TType.STRING)));
		fields.put(
				ShortcutField.IMAGE_URI,
				new FieldMetaData("imageUri", TFieldRequirementType.REQUIRED, // Required
						new FieldValueMetaData(TType.STRING)));
		fields.put(
				ShortcutField.PINNED,
				new FieldMetaData("pinned", TFieldRequirementType.REQUIRED, // Required
						new FieldValueMetaData(TType.BOOL)));
		/* Optional fields */
		fields.put(
				ShortcutField.LAST_ACCESS_DATE,
				new FieldMetaData("lastAccessDate", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.I64)));
		fields.put(
				ShortcutField.IS_INSTALLED,
				new FieldMetaData("isInstalled", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.BOOL)));
		fields.put(
				ShortcutField.IS_ADULT_ASIN,
				new FieldMetaData("isAdultAsin", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.BOOL)));
		fields.put(
				ShortcutField.IS_FAVORITE,
				new FieldMetaData("isFavorite", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.BOOL)));
		fields.put(
				ShortcutField.IS_SIDELOADED,
				new FieldMetaData("isSideloaded", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.BOOL)));
		fields.put(
				ShortcutField.LAST_UPDATE_TIME,
				new FieldMetaData("lastUpdateTime", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.I64)));
		fields.put(
				ShortcutField.FIRST_INSTALL_TIME,
				new FieldMetaData("firstInstallTime", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.I64)));
		fields.put(
				ShortcutField.VERSION_CODE,
				new FieldMetaData("versionCode", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.I32)));
		fields.put(
				ShortcutField.VERSION_NAME,
				new FieldMetaData("versionName", TFieldRequirementType.OPTIONAL, // Optional
						new FieldValueMetaData(TType.STRING)));
		// Wrapped as unmodifiable before it is published, so callers cannot change the shared
		// metadata.
		fieldMetadataMap = Collections.unmodifiableMap(fields);
		// Registers the map with Thrift's global per-class metadata registry, so generic Thrift
		// code can look up this struct's fields by class without a reference to this field.
		FieldMetaData.addStructMetaDataMap(Shortcut.class, fieldMetadataMap);
	}

	/**
	 * Leaves every field unset: the strings are null, the primitives are zero or false, and
	 * issetBitfield is 0. validate fails on such an object until the three required strings are
	 * given.
	 */
	public Shortcut() {
	}

	/**
	 * Takes the four required fields. pinned gets its isset bit here because a primitive has no
	 * null to show presence; the string arguments are stored as given, so a null argument leaves
	 * that field unset.
	 */
	public Shortcut(String id, String friendlyName, String imageUri,
			boolean pinned) {
		this();
		this.id = id;
		this.friendlyName = friendlyName;
		this.imageUri = imageUri;
		this.pinned = pinned;
		setPinnedIsSet(true);
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public Shortcut(Shortcut other) {
		// The whole bitfield is copied first, so every primitive keeps both its value and its
		// presence bit, and the unconditional primitive copies below are correct even for unset
		// fields. Strings are immutable, so sharing the same references gives the copy its own
		// independent state.
		issetBitfield = other.issetBitfield;
		if (other.isSetId()) {
			this.id = other.id;
		}
		if (other.isSetFriendlyName()) {
			this.friendlyName = other.friendlyName;
		}
		if (other.isSetImageUri()) {
			this.imageUri = other.imageUri;
		}
		this.pinned = other.pinned;
		this.lastAccessDate = other.lastAccessDate;
		this.isInstalled = other.isInstalled;
		this.isAdultAsin = other.isAdultAsin;
		this.isFavorite = other.isFavorite;
		this.isSideloaded = other.isSideloaded;
		this.lastUpdateTime = other.lastUpdateTime;
		this.firstInstallTime = other.firstInstallTime;
		this.versionCode = other.versionCode;
		if (other.isSetVersionName()) {
			this.versionName = other.versionName;
		}
	}

	/**
	 * Returns a new object through the copy constructor; deepCopy delegates here.
	 */
	public Shortcut copy() {
		return new Shortcut(this);
	}

	@Override
	public void clear() {
		// Resets every field to its Java default and clears each primitive's isset bit, which
		// leaves the object in the same state as one built with the no-argument constructor.
		this.id = null;
		this.friendlyName = null;
		this.imageUri = null;
		this.pinned = false;
		setPinnedIsSet(false);
		this.lastAccessDate = 0;
		setLastAccessDateIsSet(false);
		this.isInstalled = false;
		setIsInstalledIsSet(false);
		this.isAdultAsin = false;
		setIsAdultAsinIsSet(false);
		this.isFavorite = false;
		setIsFavoriteIsSet(false);
		this.isSideloaded = false;
		setIsSideloadedIsSet(false);
		this.lastUpdateTime = 0;
		setLastUpdateTimeIsSet(false);
		this.firstInstallTime = 0;
		setFirstInstallTimeIsSet(false);
		this.versionCode = 0;
		setVersionCodeIsSet(false);
		this.versionName = null;
	}

	public String getId() {
		return this.id;
	}

	public Shortcut setId(String id) {
		this.id = id;
		return this;
	}

	public void unsetId() {
		this.id = null;
	}

	/**
	 * Returns true if field id is set (has been asigned a value) and false
	 * otherwise
	 */
	public boolean isSetId() {
		// A null id is the only sign of absence, so an empty string counts as set.
		return this.id != null;
	}

	/**
	 * Passing true does nothing, because a string becomes set only by assigning a non-null value;
	 * passing false nulls the field. The readers call this with true right after assigning, which
	 * keeps the same shape as the primitive fields.
	 */
	public void setIdIsSet(boolean value) {
		if (!value) {
			this.id = null;
		}
	}

	public String getFriendlyName() {
		return this.friendlyName;
	}

	public Shortcut setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
		return this;
	}

	public void unsetFriendlyName() {
		this.friendlyName = null;
	}

	/**
	 * Returns true if field friendlyName is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetFriendlyName() {
		return this.friendlyName != null;
	}

	public void setFriendlyNameIsSet(boolean value) {
		if (!value) {
			this.friendlyName = null;
		}
	}

	public String getImageUri() {
		return this.imageUri;
	}

	public Shortcut setImageUri(String imageUri) {
		this.imageUri = imageUri;
		return this;
	}

	public void unsetImageUri() {
		this.imageUri = null;
	}

	/**
	 * Returns true if field imageUri is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetImageUri() {
		return this.imageUri != null;
	}

	public void setImageUriIsSet(boolean value) {
		if (!value) {
			this.imageUri = null;
		}
	}

	/**
	 * Returns the stored value even when the field is unset, so false here does not by itself mean
	 * pinned was given; check isSetPinned for that.
	 */
	public boolean isPinned() {
		return this.pinned;
	}

	public Shortcut setPinned(boolean pinned) {
		// The value is stored before the bit is set, and the order does not matter within one
		// thread. What matters is that both happen, because every encoder reads the bit and not
		// the value.
		this.pinned = pinned;
		setPinnedIsSet(true);
		return this;
	}

	public void unsetPinned() {
		// Clears only the presence bit and keeps the stored value. isPinned still returns the old
		// value, but the optional-field writers and toString ignore it from then on.
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				PINNED_ISSET_INDEX);
	}

	/**
	 * Returns true if field pinned is set (has been asigned a value) and false
	 * otherwise
	 */
	public boolean isSetPinned() {
		// Tests bit 0 of issetBitfield; true after setPinned or setPinnedIsSet(true), and false
		// after unsetPinned or clear.
		return EncodingUtils.testBit(issetBitfield,
				PINNED_ISSET_INDEX);
	}

	public void setPinnedIsSet(boolean value) {
		// Sets or clears bit 0 according to value and leaves the other eight presence bits alone.
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				PINNED_ISSET_INDEX, value);
	}

	public long getLastAccessDate() {
		return this.lastAccessDate;
	}

	/**
	 * The same value-then-bit pattern is used by every primitive setter below, each one on its own
	 * bit index; the timestamp and version fields differ only in type and position.
	 */
	public Shortcut setLastAccessDate(long lastAccessDate) {
		this.lastAccessDate = lastAccessDate;
		setLastAccessDateIsSet(true);
		return this;
	}

	public void unsetLastAccessDate() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				LAST_ACCESS_DATE_ISSET_INDEX);
	}

	/**
	 * Returns true if field lastAccessDate is set (has been asigned a value)
	 * and false otherwise
	 */
	public boolean isSetLastAccessDate() {
		return EncodingUtils.testBit(issetBitfield,
				LAST_ACCESS_DATE_ISSET_INDEX);
	}

	public void setLastAccessDateIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				LAST_ACCESS_DATE_ISSET_INDEX, value);
	}

	public boolean isInstalled() {
		return this.isInstalled;
	}

	public Shortcut setIsInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
		setIsInstalledIsSet(true);
		return this;
	}

	public void unsetIsInstalled() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				IS_INSTALLED_ISSET_INDEX);
	}

	/**
	 * Returns true if field isInstalled is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetIsInstalled() {
		return EncodingUtils.testBit(issetBitfield,
				IS_INSTALLED_ISSET_INDEX);
	}

	public void setIsInstalledIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				IS_INSTALLED_ISSET_INDEX, value);
	}

	public boolean isAdultAsin() {
		return this.isAdultAsin;
	}

	public Shortcut setIsAdultAsin(boolean isAdultAsin) {
		this.isAdultAsin = isAdultAsin;
		setIsAdultAsinIsSet(true);
		return this;
	}

	public void unsetIsAdultAsin() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				IS_ADULT_ASIN_ISSET_INDEX);
	}

	/**
	 * Returns true if field isAdultAsin is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetIsAdultAsin() {
		return EncodingUtils.testBit(issetBitfield,
				IS_ADULT_ASIN_ISSET_INDEX);
	}

	public void setIsAdultAsinIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				IS_ADULT_ASIN_ISSET_INDEX, value);
	}

	public boolean isFavorite() {
		return this.isFavorite;
	}

	public Shortcut setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
		setIsFavoriteIsSet(true);
		return this;
	}

	public void unsetIsFavorite() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				IS_FAVORITE_ISSET_INDEX);
	}

	/**
	 * Returns true if field isFavorite is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetIsFavorite() {
		return EncodingUtils.testBit(issetBitfield,
				IS_FAVORITE_ISSET_INDEX);
	}

	public void setIsFavoriteIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				IS_FAVORITE_ISSET_INDEX, value);
	}

	public boolean isSideloaded() {
		return this.isSideloaded;
	}

	public Shortcut setIsSideloaded(boolean isSideloaded) {
		this.isSideloaded = isSideloaded;
		setIsSideloadedIsSet(true);
		return this;
	}

	public void unsetIsSideloaded() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				IS_SIDELOADED_ISSET_INDEX);
	}

	/**
	 * Returns true if field isSideloaded is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetIsSideloaded() {
		return EncodingUtils.testBit(issetBitfield,
				IS_SIDELOADED_ISSET_INDEX);
	}

	public void setIsSideloadedIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				IS_SIDELOADED_ISSET_INDEX, value);
	}

	public long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	public Shortcut setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
		setLastUpdateTimeIsSet(true);
		return this;
	}

	public void unsetLastUpdateTime() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				LAST_UPDATE_TIME_ISSET_INDEX);
	}

	/**
	 * Returns true if field lastUpdateTime is set (has been asigned a value)
	 * and false otherwise
	 */
	public boolean isSetLastUpdateTime() {
		return EncodingUtils.testBit(issetBitfield,
				LAST_UPDATE_TIME_ISSET_INDEX);
	}

	public void setLastUpdateTimeIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				LAST_UPDATE_TIME_ISSET_INDEX, value);
	}

	public long getFirstInstallTime() {
		return this.firstInstallTime;
	}

	public Shortcut setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
		setFirstInstallTimeIsSet(true);
		return this;
	}

	public void unsetFirstInstallTime() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				FIRST_INSTALL_TIME_ISSET_INDEX);
	}

	/**
	 * Returns true if field firstInstallTime is set (has been asigned a value)
	 * and false otherwise
	 */
	public boolean isSetFirstInstallTime() {
		return EncodingUtils.testBit(issetBitfield,
				FIRST_INSTALL_TIME_ISSET_INDEX);
	}

	public void setFirstInstallTimeIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				FIRST_INSTALL_TIME_ISSET_INDEX, value);
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public Shortcut setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		setVersionCodeIsSet(true);
		return this;
	}

	public void unsetVersionCode() {
		this.issetBitfield = EncodingUtils.clearBit(issetBitfield,
				VERSION_CODE_ISSET_INDEX);
	}

	/**
	 * Returns true if field versionCode is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetVersionCode() {
		return EncodingUtils.testBit(issetBitfield,
				VERSION_CODE_ISSET_INDEX);
	}

	public void setVersionCodeIsSet(boolean value) {
		this.issetBitfield = EncodingUtils.setBit(issetBitfield,
				VERSION_CODE_ISSET_INDEX, value);
	}

	public String getVersionName() {
		return this.versionName;
	}

	public Shortcut setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public void unsetVersionName() {
		this.versionName = null;
	}

	/**
	 * Returns true if field versionName is set (has been asigned a value) and
	 * false otherwise
	 */
	public boolean isSetVersionName() {
		return this.versionName != null;
	}

	public void setVersionNameIsSet(boolean value) {
		if (!value) {
			this.versionName = null;
		}
	}

	/**
	 * Generic setter keyed by field constant. A null value means unset for that field. A non-null
	 * value is cast to the boxed type that matches the field's Thrift type, so the caller must
	 * pass Long for I64, Integer for I32, Boolean for BOOL and String for STRING; for example, an
	 * Integer given for LAST_ACCESS_DATE raises ClassCastException.
	 */
	public void setFieldValue(ShortcutField field, Object value) {
		switch (field) {
		case ID:
			if (value == null) {
				unsetId();
			} else {
				setId((String) value);
			}
			break;

		case FRIENDLY_NAME:
			if (value == null) {
				unsetFriendlyName();
			} else {
				setFriendlyName((String) value);
			}
			break;

		case IMAGE_URI:
			if (value == null) {
				unsetImageUri();
			} else {
				setImageUri((String) value);
			}
			break;

		case PINNED:
			if (value == null) {
				unsetPinned();
			} else {
				// Auto-unboxing the Boolean goes through setPinned, so the isset bit is set along
				// with the value.
				setPinned((Boolean) value);
			}
			break;

		case LAST_ACCESS_DATE:
			if (value == null) {
				unsetLastAccessDate();
			} else {
				setLastAccessDate((Long) value);
			}
			break;

		case IS_INSTALLED:
			if (value == null) {
				unsetIsInstalled();
			} else {
				setIsInstalled((Boolean) value);
			}
			break;

		case IS_ADULT_ASIN:
			if (value == null) {
				unsetIsAdultAsin();
			} else {
				setIsAdultAsin((Boolean) value);
			}
			break;

		case IS_FAVORITE:
			if (value == null) {
				unsetIsFavorite();
			} else {
				setIsFavorite((Boolean) value);
			}
			break;

		case IS_SIDELOADED:
			if (value == null) {
				unsetIsSideloaded();
			} else {
				setIsSideloaded((Boolean) value);
			}
			break;

		case LAST_UPDATE_TIME:
			if (value == null) {
				unsetLastUpdateTime();
			} else {
				setLastUpdateTime((Long) value);
			}
			break;

		case FIRST_INSTALL_TIME:
			if (value == null) {
				unsetFirstInstallTime();
			} else {
				setFirstInstallTime((Long) value);
			}
			break;

		case VERSION_CODE:
			if (value == null) {
				unsetVersionCode();
			} else {
				setVersionCode((Integer) value);
			}
			break;

		case VERSION_NAME:
			if (value == null) {
				unsetVersionName();
			} else {
				setVersionName((String) value);
			}
			break;

		}
	}

	/**
	 * Returns primitives boxed, and gives their stored value even when the field is unset, for
	 * example 0L for an unset lastAccessDate. To tell absent from zero, call isSetField as well.
	 */
	public Object getFieldValue(ShortcutField field) {
		switch (field) {
		case ID:
			return getId();

		case FRIENDLY_NAME:
			return getFriendlyName();

		case IMAGE_URI:
			return getImageUri();

		case PINNED:
			return isPinned();

		case LAST_ACCESS_DATE:
			return getLastAccessDate();

		case IS_INSTALLED:
			return isInstalled();

		case IS_ADULT_ASIN:
			return isAdultAsin();

		case IS_FAVORITE:
			return isFavorite();

		case IS_SIDELOADED:
			return isSideloaded();

		case LAST_UPDATE_TIME:
			return getLastUpdateTime();

		case FIRST_INSTALL_TIME:
			return getFirstInstallTime();

		case VERSION_CODE:
			return getVersionCode();

		case VERSION_NAME:
			return getVersionName();

		}
		// No current constant reaches this line, because every constant returns in the switch
		// above; it is hit only if a constant gains no case here.
		throw new IllegalStateException();
	}

	/**
	 * Returns true if field corresponding to fieldID is set (has been asigned a
	 * value) and false otherwise
	 */
	public boolean isSetField(ShortcutField field) {
		// A null field is rejected with IllegalArgumentException before the switch, which would
		// otherwise fail when it unboxes the enum.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case ID:
			return isSetId();
		case FRIENDLY_NAME:
			return isSetFriendlyName();
		case IMAGE_URI:
			return isSetImageUri();
		case PINNED:
			return isSetPinned();
		case LAST_ACCESS_DATE:
			return isSetLastAccessDate();
		case IS_INSTALLED:
			return isSetIsInstalled();
		case IS_ADULT_ASIN:
			return isSetIsAdultAsin();
		case IS_FAVORITE:
			return isSetIsFavorite();
		case IS_SIDELOADED:
			return isSetIsSideloaded();
		case LAST_UPDATE_TIME:
			return isSetLastUpdateTime();
		case FIRST_INSTALL_TIME:
			return isSetFirstInstallTime();
		case VERSION_CODE:
			return isSetVersionCode();
		case VERSION_NAME:
			return isSetVersionName();

		}
		// As in getFieldValue, every current constant returns in the switch, so this throw only
		// fires for a constant without a case.
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Anything that is not a Shortcut, including null, compares unequal; a Shortcut goes on to
		// the field-by-field check.
		if (that == null)
			return false;
		if (that instanceof Shortcut)
			return this.equalsTo((Shortcut) that);
		return false;
	}

	public boolean equalsTo(Shortcut that) {
		if (that == null)
			return false;

		// Each field follows the same rule: if exactly one side has it set, the objects differ; if
		// both do, the values must be equal; if neither does, the field is ignored. So two objects
		// with null ids still count as equal on id.
		boolean this_present_id = true && this.isSetId();
		boolean that_present_id = true && that.isSetId();
		if (this_present_id || that_present_id) {
			if (!(this_present_id && that_present_id))
				return false;
			// Safe to call on this.id only because both present flags were checked just before,
			// which means both ids are non-null.
			if (!this.id.equals(that.id))
				return false;
		}

		boolean this_present_friendlyName = true && this.isSetFriendlyName();
		boolean that_present_friendlyName = true && that.isSetFriendlyName();
		if (this_present_friendlyName || that_present_friendlyName) {
			if (!(this_present_friendlyName && that_present_friendlyName))
				return false;
			if (!this.friendlyName.equals(that.friendlyName))
				return false;
		}

		boolean this_present_imageUri = true && this.isSetImageUri();
		boolean that_present_imageUri = true && that.isSetImageUri();
		if (this_present_imageUri || that_present_imageUri) {
			if (!(this_present_imageUri && that_present_imageUri))
				return false;
			if (!this.imageUri.equals(that.imageUri))
				return false;
		}

		// pinned is treated as present on both sides whatever its isset bit, so only its value is
		// compared; two objects that differ only in whether pinned is marked set are equal here.
		boolean this_present_pinned = true;
		boolean that_present_pinned = true;
		if (this_present_pinned || that_present_pinned) {
			if (!(this_present_pinned && that_present_pinned))
				return false;
			// Worked case: a has pinned=true and b has pinned=false, and the method returns false
			// at this point even if every field before it matched.
			if (this.pinned != that.pinned)
				return false;
		}

		// From here on, presence comes from the isset bits, so an unset lastAccessDate of 0 and a
		// set lastAccessDate of 0 compare unequal.
		boolean this_present_lastAccessDate = true && this
				.isSetLastAccessDate();
		boolean that_present_lastAccessDate = true && that
				.isSetLastAccessDate();
		if (this_present_lastAccessDate || that_present_lastAccessDate) {
			if (!(this_present_lastAccessDate && that_present_lastAccessDate))
				return false;
			if (this.lastAccessDate != that.lastAccessDate)
				return false;
		}

		boolean this_present_isInstalled = true && this.isSetIsInstalled();
		boolean that_present_isInstalled = true && that.isSetIsInstalled();
		if (this_present_isInstalled || that_present_isInstalled) {
			if (!(this_present_isInstalled && that_present_isInstalled))
				return false;
			if (this.isInstalled != that.isInstalled)
				return false;
		}

		boolean this_present_isAdultAsin = true && this.isSetIsAdultAsin();
		boolean that_present_isAdultAsin = true && that.isSetIsAdultAsin();
		if (this_present_isAdultAsin || that_present_isAdultAsin) {
			if (!(this_present_isAdultAsin && that_present_isAdultAsin))
				return false;
			if (this.isAdultAsin != that.isAdultAsin)
				return false;
		}

		boolean this_present_isFavorite = true && this.isSetIsFavorite();
		boolean that_present_isFavorite = true && that.isSetIsFavorite();
		if (this_present_isFavorite || that_present_isFavorite) {
			if (!(this_present_isFavorite && that_present_isFavorite))
				return false;
			if (this.isFavorite != that.isFavorite)
				return false;
		}

		boolean this_present_isSideloaded = true && this.isSetIsSideloaded();
		boolean that_present_isSideloaded = true && that.isSetIsSideloaded();
		if (this_present_isSideloaded || that_present_isSideloaded) {
			if (!(this_present_isSideloaded && that_present_isSideloaded))
				return false;
			if (this.isSideloaded != that.isSideloaded)
				return false;
		}

		boolean this_present_lastUpdateTime = true && this
				.isSetLastUpdateTime();
		boolean that_present_lastUpdateTime = true && that
				.isSetLastUpdateTime();
		if (this_present_lastUpdateTime || that_present_lastUpdateTime) {
			if (!(this_present_lastUpdateTime && that_present_lastUpdateTime))
				return false;
			if (this.lastUpdateTime != that.lastUpdateTime)
				return false;
		}

		boolean this_present_firstInstallTime = true && this
				.isSetFirstInstallTime();
		boolean that_present_firstInstallTime = true && that
				.isSetFirstInstallTime();
		if (this_present_firstInstallTime || that_present_firstInstallTime) {
			if (!(this_present_firstInstallTime && that_present_firstInstallTime))
				return false;
			if (this.firstInstallTime != that.firstInstallTime)
				return false;
		}

		boolean this_present_versionCode = true && this.isSetVersionCode();
		boolean that_present_versionCode = true && that.isSetVersionCode();
		if (this_present_versionCode || that_present_versionCode) {
			if (!(this_present_versionCode && that_present_versionCode))
				return false;
			if (this.versionCode != that.versionCode)
				return false;
		}

		boolean this_present_versionName = true && this.isSetVersionName();
		boolean that_present_versionName = true && that.isSetVersionName();
		if (this_present_versionName || that_present_versionName) {
			if (!(this_present_versionName && that_present_versionName))
				return false;
			if (!this.versionName.equals(that.versionName))
				return false;
		}

		// Reached only when every field passed its presence and value checks.
		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public int compareTo(Object other) {
		// The raw TBase interface hands over an Object; it is cast to Shortcut, so passing any
		// other type raises ClassCastException before compareFields runs.
		return compareFields((Shortcut) other);
	}

	public int compareFields(Shortcut other) {
		// Guards against subclasses: objects of different runtime classes are ordered by class
		// name alone, and their fields are not looked at.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		Shortcut typedOther = (Shortcut) other;

		// Each field is compared first by presence, then by value, in Thrift id order, and the
		// first difference decides. Boolean.FALSE sorts before TRUE, so an unset field sorts
		// before a set one. For example, a null id against "x" gives -1, and "a" against "b" gives
		// a negative value from TBaseHelper's string comparison.
		lastComparison = Boolean.valueOf(isSetId()).compareTo(
				typedOther.isSetId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Values are compared only when both sides are set, because the presence check above
		// already returned when they differ.
		if (isSetId()) {
			lastComparison = TBaseHelper.compareTo(
					this.id, typedOther.id);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFriendlyName()).compareTo(
				typedOther.isSetFriendlyName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFriendlyName()) {
			lastComparison = TBaseHelper.compareTo(
					this.friendlyName, typedOther.friendlyName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetImageUri()).compareTo(
				typedOther.isSetImageUri());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetImageUri()) {
			lastComparison = TBaseHelper.compareTo(
					this.imageUri, typedOther.imageUri);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPinned()).compareTo(
				typedOther.isSetPinned());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPinned()) {
			lastComparison = TBaseHelper.compareTo(this.pinned,
					typedOther.pinned);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetLastAccessDate()).compareTo(
				typedOther.isSetLastAccessDate());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLastAccessDate()) {
			lastComparison = TBaseHelper.compareTo(
					this.lastAccessDate, typedOther.lastAccessDate);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetIsInstalled()).compareTo(
				typedOther.isSetIsInstalled());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetIsInstalled()) {
			lastComparison = TBaseHelper.compareTo(
					this.isInstalled, typedOther.isInstalled);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetIsAdultAsin()).compareTo(
				typedOther.isSetIsAdultAsin());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetIsAdultAsin()) {
			lastComparison = TBaseHelper.compareTo(
					this.isAdultAsin, typedOther.isAdultAsin);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetIsFavorite()).compareTo(
				typedOther.isSetIsFavorite());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetIsFavorite()) {
			lastComparison = TBaseHelper.compareTo(
					this.isFavorite, typedOther.isFavorite);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetIsSideloaded()).compareTo(
				typedOther.isSetIsSideloaded());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetIsSideloaded()) {
			lastComparison = TBaseHelper.compareTo(
					this.isSideloaded, typedOther.isSideloaded);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetLastUpdateTime()).compareTo(
				typedOther.isSetLastUpdateTime());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLastUpdateTime()) {
			lastComparison = TBaseHelper.compareTo(
					this.lastUpdateTime, typedOther.lastUpdateTime);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFirstInstallTime()).compareTo(
				typedOther.isSetFirstInstallTime());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFirstInstallTime()) {
			lastComparison = TBaseHelper.compareTo(
					this.firstInstallTime, typedOther.firstInstallTime);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetVersionCode()).compareTo(
				typedOther.isSetVersionCode());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetVersionCode()) {
			lastComparison = TBaseHelper.compareTo(
					this.versionCode, typedOther.versionCode);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetVersionName()).compareTo(
				typedOther.isSetVersionName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetVersionName()) {
			lastComparison = TBaseHelper.compareTo(
					this.versionName, typedOther.versionName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// Zero means every field matched in both presence and value, pinned included. This differs
		// from equalsTo, which compares pinned by value only.
		return 0;
	}

	/**
	 * Gives the field constant for a Thrift id, or null for an unknown id; fieldForId delegates
	 * here.
	 */
	public ShortcutField findField(int fieldId) {
		return ShortcutField.findByThriftId(fieldId);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// Picks the scheme by the protocol's declared scheme class, builds a new scheme object
		// through the factory, and lets it fill this object. The standard reader validates when
		// done, but the tuple reader does not.
		SCHEME_FACTORIES.get(iprot.getScheme()).getScheme()
				.read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		// Uses the same scheme lookup as read. The standard writer validates before writing
		// anything, so a missing required string stops the write before any bytes are written.
		SCHEME_FACTORIES.get(oprot.getScheme()).getScheme()
				.write(oprot, this);
	}

	@Override
	public String toString() {
		// Builds text of the form LShortcut(id:..., friendlyName:..., imageUri:..., pinned:...),
		// then the optional fields. A null string prints as "null".
		StringBuilder sb = new StringBuilder("LShortcut(");
		boolean first = true;

		// The four required fields are printed whether or not they are set, so an empty object
		// prints id:null, friendlyName:null, imageUri:null, pinned:false.
		sb.append("id:");
		if (this.id == null) {
			sb.append("null");
		} else {
			sb.append(this.id);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("friendlyName:");
		if (this.friendlyName == null) {
			sb.append("null");
		} else {
			sb.append(this.friendlyName);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("imageUri:");
		if (this.imageUri == null) {
			sb.append("null");
		} else {
			sb.append(this.imageUri);
		}
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("pinned:");
		sb.append(this.pinned);
		first = false;
		// Optional fields are printed only when set, each after a ", " separator, in Thrift id
		// order. For example, a set versionCode of 7 adds ", versionCode:7".
		if (isSetLastAccessDate()) {
			if (!first)
				sb.append(", ");
			sb.append("lastAccessDate:");
			sb.append(this.lastAccessDate);
			first = false;
		}
		if (isSetIsInstalled()) {
			if (!first)
				sb.append(", ");
			sb.append("isInstalled:");
			sb.append(this.isInstalled);
			first = false;
		}
		if (isSetIsAdultAsin()) {
			if (!first)
				sb.append(", ");
			sb.append("isAdultAsin:");
			sb.append(this.isAdultAsin);
			first = false;
		}
		if (isSetIsFavorite()) {
			if (!first)
				sb.append(", ");
			sb.append("isFavorite:");
			sb.append(this.isFavorite);
			first = false;
		}
		if (isSetIsSideloaded()) {
			if (!first)
				sb.append(", ");
			sb.append("isSideloaded:");
			sb.append(this.isSideloaded);
			first = false;
		}
		if (isSetLastUpdateTime()) {
			if (!first)
				sb.append(", ");
			sb.append("lastUpdateTime:");
			sb.append(this.lastUpdateTime);
			first = false;
		}
		if (isSetFirstInstallTime()) {
			if (!first)
				sb.append(", ");
			sb.append("firstInstallTime:");
			sb.append(this.firstInstallTime);
			first = false;
		}
		if (isSetVersionCode()) {
			if (!first)
				sb.append(", ");
			sb.append("versionCode:");
			sb.append(this.versionCode);
			first = false;
		}
		if (isSetVersionName()) {
			if (!first)
				sb.append(", ");
			sb.append("versionName:");
			if (this.versionName == null) {
				sb.append("null");
			} else {
				sb.append(this.versionName);
			}
			first = false;
		}
		// Closes the parenthesis even when no optional field is set.
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks only the three required strings, since null is their only sign of absence. pinned is
	 * a primitive and cannot be checked here, so the standard reader tests its isset bit itself
	 * before calling this. The exception message includes toString() of the object for context.
	 */
	public void validate() throws TException {
		// check for required fields
		if (id == null) {
			throw new TProtocolException(
					"Required field 'id' was not present! Struct: "
							+ toString());
		}
		// check for required fields
		if (friendlyName == null) {
			throw new TProtocolException(
					"Required field 'friendlyName' was not present! Struct: "
							+ toString());
		}
		// check for required fields
		if (imageUri == null) {
			throw new TProtocolException(
					"Required field 'imageUri' was not present! Struct: "
							+ toString());
		}

	}

	/**
	 * Java serialization hook. Instead of the default field-by-field format, the object writes
	 * itself as Thrift compact-protocol bytes straight onto the object stream, so the same
	 * validation and field rules apply.
	 */
	private void writeObject(ObjectOutputStream out)
			throws IOException {
		try {
			write(new TCompactProtocol(new TIOStreamTransport(
					out)));
		} catch (TException te) {
			// Thrift failures, such as a missing required string found by validate, are wrapped so
			// that the Java serialization contract sees only IOException.
			throw new IOException(te);
		}
	}

	/**
	 * Matches writeObject by reading compact-protocol bytes from the stream. The compact protocol
	 * takes the standard scheme, so unknown fields are skipped and required fields are checked.
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		try {
			// The presence bits are zeroed before reading, so only fields actually found in the
			// stream end up marked set.
			this.issetBitfield = 0;
			read(new TCompactProtocol(new TIOStreamTransport(
					in)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * Returns a new scheme object on every call, so read and write share no scheme state across
	 * calls.
	 */
	private static class ShortcutStandardSchemeFactory implements
			SchemeFactory {
		public ShortcutStandardScheme newScheme() {
			return new ShortcutStandardScheme();
		}

		@Override
		public IScheme getScheme() {
			return newScheme();
		}
	}

	/**
	 * Tagged encoding: every present field is written with its id and type, so readers can skip
	 * fields they do not know and fields may arrive in any order.
	 */
	private static class ShortcutStandardScheme extends
			StandardScheme {

		/**
		 * Reads field headers until a STOP marker. Every known id whose wire type matches is
		 * stored with its presence marked; everything else is skipped. Values already in the
		 * object are overwritten only for fields that appear in the input.
		 */
		public void read(TProtocol iprot, Shortcut struct)
				throws TException {
			TField schemeField;
			iprot.readStructBegin();
			while (true) {
				// A field whose type is STOP marks the end of the struct, which is the only way
				// out of this loop short of an exception.
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == TType.STOP) {
					break;
				}
				// Dispatch is by numeric id and not by name, so the ids here must match the field
				// descriptors used by the writer.
				switch (schemeField.id) {
				case 1: // ID
					if (schemeField.type == TType.STRING) {
						struct.id = iprot.readString();
						struct.setIdIsSet(true);
					} else {
						// A known id with the wrong wire type is skipped instead of rejected, so
						// the field keeps its earlier value and presence; for example, id 1 sent
						// as I32 leaves id unchanged.
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 2: // FRIENDLY_NAME
					if (schemeField.type == TType.STRING) {
						struct.friendlyName = iprot.readString();
						struct.setFriendlyNameIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 3: // IMAGE_URI
					if (schemeField.type == TType.STRING) {
						struct.imageUri = iprot.readString();
						struct.setImageUriIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 4: // PINNED
					if (schemeField.type == TType.BOOL) {
						struct.pinned = iprot.readBool();
						struct.setPinnedIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 5: // LAST_ACCESS_DATE
					if (schemeField.type == TType.I64) {
						struct.lastAccessDate = iprot.readI64();
						struct.setLastAccessDateIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 6: // IS_INSTALLED
					if (schemeField.type == TType.BOOL) {
						struct.isInstalled = iprot.readBool();
						struct.setIsInstalledIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 7: // IS_ADULT_ASIN
					if (schemeField.type == TType.BOOL) {
						struct.isAdultAsin = iprot.readBool();
						struct.setIsAdultAsinIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 8: // IS_FAVORITE
					if (schemeField.type == TType.BOOL) {
						struct.isFavorite = iprot.readBool();
						struct.setIsFavoriteIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 9: // IS_SIDELOADED
					if (schemeField.type == TType.BOOL) {
						struct.isSideloaded = iprot.readBool();
						struct.setIsSideloadedIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 10: // LAST_UPDATE_TIME
					if (schemeField.type == TType.I64) {
						struct.lastUpdateTime = iprot.readI64();
						struct.setLastUpdateTimeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 11: // FIRST_INSTALL_TIME
					if (schemeField.type == TType.I64) {
						struct.firstInstallTime = iprot.readI64();
						struct.setFirstInstallTimeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 12: // VERSION_CODE
					if (schemeField.type == TType.I32) {
						struct.versionCode = iprot.readI32();
						struct.setVersionCodeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 13: // VERSION_NAME
					if (schemeField.type == TType.STRING) {
						struct.versionName = iprot.readString();
						struct.setVersionNameIsSet(true);
					} else {
						TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				// Ids outside 1 to 13 are skipped whole, including nested structures, so input
				// from a schema with more fields still reads.
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
				}
				// Each field, whether read or skipped, is closed before the next header is read,
				// as the protocol requires.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// check for required fields of primitive type, which can't be
			// checked in the
			// validate method
			if (!struct.isSetPinned()) {
				// pinned is a primitive, so its presence can only be seen through the isset bit
				// set during this read or before it; if no pinned field was read and the bit was
				// not already on, reading fails here.
				throw new TProtocolException(
						"Required field 'pinned' was not found in serialized data! Struct: "
								+ toString());
			}
			// Runs after the pinned check to reject input that lacks any of the three required
			// strings.
			struct.validate();
		}

		public void write(TProtocol oprot, Shortcut struct)
				throws TException {
			// Validation comes before writeStructBegin, so a missing required string throws before
			// anything is written.
			struct.validate();

			// The null checks on the three required strings below never skip a field after
			// validate has passed; they keep the writer from calling writeString with null.
			oprot.writeStructBegin(STRUCT_DESC);
			if (struct.id != null) {
				oprot.writeFieldBegin(ID_FIELD_DESC);
				oprot.writeString(struct.id);
				oprot.writeFieldEnd();
			}
			if (struct.friendlyName != null) {
				oprot.writeFieldBegin(FRIENDLY_NAME_FIELD_DESC);
				oprot.writeString(struct.friendlyName);
				oprot.writeFieldEnd();
			}
			if (struct.imageUri != null) {
				oprot.writeFieldBegin(IMAGE_URI_FIELD_DESC);
				oprot.writeString(struct.imageUri);
				oprot.writeFieldEnd();
			}
			// pinned is written without a presence check, so its current value, false by default,
			// is sent even when unset.
			oprot.writeFieldBegin(PINNED_FIELD_DESC);
			oprot.writeBool(struct.pinned);
			oprot.writeFieldEnd();
			// Optional primitives are written only when their isset bit is on, so a value left at
			// its default and never set is not sent.
			if (struct.isSetLastAccessDate()) {
				oprot.writeFieldBegin(LAST_ACCESS_DATE_FIELD_DESC);
				oprot.writeI64(struct.lastAccessDate);
				oprot.writeFieldEnd();
			}
			if (struct.isSetIsInstalled()) {
				oprot.writeFieldBegin(IS_INSTALLED_FIELD_DESC);
				oprot.writeBool(struct.isInstalled);
				oprot.writeFieldEnd();
			}
			if (struct.isSetIsAdultAsin()) {
				oprot.writeFieldBegin(IS_ADULT_ASIN_FIELD_DESC);
				oprot.writeBool(struct.isAdultAsin);
				oprot.writeFieldEnd();
			}
			if (struct.isSetIsFavorite()) {
				oprot.writeFieldBegin(IS_FAVORITE_FIELD_DESC);
				oprot.writeBool(struct.isFavorite);
				oprot.writeFieldEnd();
			}
			if (struct.isSetIsSideloaded()) {
				oprot.writeFieldBegin(IS_SIDELOADED_FIELD_DESC);
				oprot.writeBool(struct.isSideloaded);
				oprot.writeFieldEnd();
			}
			if (struct.isSetLastUpdateTime()) {
				oprot.writeFieldBegin(LAST_UPDATE_TIME_FIELD_DESC);
				oprot.writeI64(struct.lastUpdateTime);
				oprot.writeFieldEnd();
			}
			if (struct.isSetFirstInstallTime()) {
				oprot.writeFieldBegin(FIRST_INSTALL_TIME_FIELD_DESC);
				oprot.writeI64(struct.firstInstallTime);
				oprot.writeFieldEnd();
			}
			if (struct.isSetVersionCode()) {
				oprot.writeFieldBegin(VERSION_CODE_FIELD_DESC);
				oprot.writeI32(struct.versionCode);
				oprot.writeFieldEnd();
			}
			// versionName is written only when non-null; the inner isSet test checks the same
			// non-null condition.
			if (struct.versionName != null) {
				if (struct.isSetVersionName()) {
					oprot.writeFieldBegin(VERSION_NAME_FIELD_DESC);
					oprot.writeString(struct.versionName);
					oprot.writeFieldEnd();
				}
			}
			// The STOP marker is what ends the standard reader's loop, so it must come last,
			// before writeStructEnd.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		/**
		 * Bridges the raw IScheme signature to the typed writer; any TBase other than Shortcut
		 * raises ClassCastException.
		 */
		@Override
		public void write(TProtocol oprot, TBase struct)
				throws TException {
			write(oprot, (Shortcut) struct);
		}

		@Override
		public void read(TProtocol iprot, TBase struct)
				throws TException {
			read(iprot, (Shortcut) struct);
		}

	}

	/**
	 * Like the standard factory, it builds a new tuple scheme on every call.
	 */
	private static class ShortcutTupleSchemeFactory implements
			SchemeFactory {
		public ShortcutTupleScheme newScheme() {
			return new ShortcutTupleScheme();
		}

		@Override
		public IScheme getScheme() {
			return newScheme();
		}
	}

	/**
	 * Positional encoding with no field headers: the required fields come in a fixed order, then a
	 * 9-bit presence mask, then only the optional values that are present, in mask order. Reader
	 * and writer must keep exactly the same order, and neither side can skip unknown fields.
	 */
	private static class ShortcutTupleScheme extends
			TupleScheme<Shortcut> {

		@Override
		public void read(TProtocol prot, Shortcut struct)
				throws TException {
			// The cast needs the protocol to be a TTupleProtocol, which the scheme lookup in read
			// ensures for the tuple path.
			TTupleProtocol iprot = (TTupleProtocol) prot;
			struct.id = iprot.readString();
			struct.setIdIsSet(true);
			struct.friendlyName = iprot.readString();
			struct.setFriendlyNameIsSet(true);
			struct.imageUri = iprot.readString();
			struct.setImageUriIsSet(true);
			struct.pinned = iprot.readBool();
			struct.setPinnedIsSet(true);
			// Reads the 9 presence bits written by the tuple writer. Bit i stands for the i-th
			// optional field in Thrift id order, from lastAccessDate at 0 to versionName at 8.
			BitSet incoming = iprot.readBitSet(9);
			if (incoming.get(0)) {
				struct.lastAccessDate = iprot.readI64();
				struct.setLastAccessDateIsSet(true);
			}
			if (incoming.get(1)) {
				struct.isInstalled = iprot.readBool();
				struct.setIsInstalledIsSet(true);
			}
			if (incoming.get(2)) {
				struct.isAdultAsin = iprot.readBool();
				struct.setIsAdultAsinIsSet(true);
			}
			if (incoming.get(3)) {
				struct.isFavorite = iprot.readBool();
				struct.setIsFavoriteIsSet(true);
			}
			if (incoming.get(4)) {
				struct.isSideloaded = iprot.readBool();
				struct.setIsSideloadedIsSet(true);
			}
			if (incoming.get(5)) {
				struct.lastUpdateTime = iprot.readI64();
				struct.setLastUpdateTimeIsSet(true);
			}
			if (incoming.get(6)) {
				struct.firstInstallTime = iprot.readI64();
				struct.setFirstInstallTimeIsSet(true);
			}
			if (incoming.get(7)) {
				struct.versionCode = iprot.readI32();
				struct.setVersionCodeIsSet(true);
			}
			// No validate call follows in this reader, so nothing checks here that the object is
			// complete after reading.
			if (incoming.get(8)) {
				struct.versionName = iprot.readString();
				struct.setVersionNameIsSet(true);
			}
		}

		@Override
		public void write(TProtocol prot, Shortcut struct)
				throws TException {
			// Required fields go first with no presence information, so the reader assumes all
			// four are there.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			oprot.writeString(struct.id);
			oprot.writeString(struct.friendlyName);
			oprot.writeString(struct.imageUri);
			oprot.writeBool(struct.pinned);
			// Builds the presence mask from the isset state. For example, with only lastUpdateTime
			// and versionName set, bits 5 and 8 are on, and only those two values follow the mask.
			BitSet optionals = new BitSet();
			if (struct.isSetLastAccessDate()) {
				optionals.set(0);
			}
			if (struct.isSetIsInstalled()) {
				optionals.set(1);
			}
			if (struct.isSetIsAdultAsin()) {
				optionals.set(2);
			}
			if (struct.isSetIsFavorite()) {
				optionals.set(3);
			}
			if (struct.isSetIsSideloaded()) {
				optionals.set(4);
			}
			if (struct.isSetLastUpdateTime()) {
				optionals.set(5);
			}
			if (struct.isSetFirstInstallTime()) {
				optionals.set(6);
			}
			if (struct.isSetVersionCode()) {
				optionals.set(7);
			}
			if (struct.isSetVersionName()) {
				optionals.set(8);
			}
			// The width must stay 9 to match readBitSet(9) in the reader; adding an optional field
			// means changing both widths and both orders together.
			oprot.writeBitSet(optionals, 9);
			// Values are written in the same order as the mask bits, because the reader uses that
			// order to know which value comes next.
			if (struct.isSetLastAccessDate()) {
				oprot.writeI64(struct.lastAccessDate);
			}
			if (struct.isSetIsInstalled()) {
				oprot.writeBool(struct.isInstalled);
			}
			if (struct.isSetIsAdultAsin()) {
				oprot.writeBool(struct.isAdultAsin);
			}
			if (struct.isSetIsFavorite()) {
				oprot.writeBool(struct.isFavorite);
			}
			if (struct.isSetIsSideloaded()) {
				oprot.writeBool(struct.isSideloaded);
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

	}

	/**
	 * TBase entry point for copying; it returns the result of the copy constructor through copy().
	 */
	@Override
	public TBase deepCopy() {
		return copy();
	}

	/**
	 * These TBase methods cast the generic field id to ShortcutField and delegate to the typed
	 * versions, so an id constant from another struct raises ClassCastException.
	 */
	@Override
	public void setFieldValue(TFieldIdEnum fieldId, Object value) {
		setFieldValue((ShortcutField) fieldId, value);
	}

	@Override
	public Object getFieldValue(TFieldIdEnum fieldId) {
		return getFieldValue((ShortcutField) fieldId);
	}

	@Override
	public boolean isSet(TFieldIdEnum fieldId) {
		return isSetField((ShortcutField) fieldId);
	}

	/**
	 * Returns null for an unknown id, through findByThriftId.
	 */
	@Override
	public TFieldIdEnum fieldForId(int fieldId) {
		return findField(fieldId);
	}

}
