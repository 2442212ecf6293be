package com.amazon.whisperlink.core.android.explorers.util;

import com.amazon.whisperlink.android.util.RouteUtil;
import com.amazon.whisperlink.core.android.explorers.AndroidMdnsRecord;
import com.amazon.whisperlink.core.platform.AuthenticationFeatures;
import javax.jmdns.ServiceInfo;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceType;
import com.amazon.whisperlink.service.Flags;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.Security;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WPDeviceUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AndroidMdnsUtil {
    private static final String TAG = "AndroidMdnsUtil";
    private static final String FIELD_TAG = "\"";
    private static final String FIELD_DELIMITER = "\" \"";
    private static final String FIELD_SEPARATOR = " ";
    private static final String KEY_VALUE_DELIMITER = "=";
    private static final int KEY_VALUE_SIZE = 2;

    public static final int DISCOVERY_PROTOCOL_VERSION = 1;
    public static final int NO_DISCOVERY_VERSION = -1;

    public static final String DEFAULT_TRANSPORT = "tcp";
    public static final int MAX_SEQUENCE_COUNT = 1000000;
    public static final int MIN_SEQUENCE = 0;

    // Required txt record fields for both Descriptions and Devices
    public final static String TRANSPORT_TAG = "tr";
    public final static String DISCOVERY_VERSION_TAG = "dpv";

    // Tag used when compiling mDNS service name
    public final static char SUBTYPE_PREFIX = '_';
    public static final String SUBTYPE_TAG = "._sub.";
    // Service type shared by all WhisperPlay devices
    public final static String WHISPERPLAY_TAG = "_amzn-wplay._tcp";

    // Required txt record fields for setting up a device
    public final static String DEVICE_NAME_TAG = "n";
    public final static String DEVICE_TYPE_TAG = "t";
    public final static String DEVICE_MAC_TAG = "m";
    public final static String DEVICE_ACCOUNT_TAG = "at";
    public final static String DEVICE_FAMILY_TAG = "fy";
    public final static String DEVICE_UUID_TAG = "u";
    public final static String DEVICE_CDS_ID_TAG = "c";
    public final static String SECURE_PORT_TAG = "sp";
    public final static String AMAZON_DEVICE_TYPE_TAG = "ad";
    public final static String PROTOCOL_VERSION_TAG = "pv";

    // Required txt record fields for setting up a service
    public final static String SERVICE_NAME_TAG = "sn";
    public final static String SERVICE_ACCESS_LEVEL_TAG = "a";
    public final static String SERVICE_VERSION_TAG = "v";
    public final static String SERVICE_SECURITY_TAG = "s";
    public final static String SERVICE_FLAGS_TAG = "f";
    public final static String SERVICE_ID_TAG = "i";
    public final static String SERVICE_MINIMUM_VERSION_TAG = "mv";

    private static final Random RANDOM_GENERATOR = new Random();

    private ServiceInfo serviceInfo;
    private Map<String, String> txtRecordFields;
    private AndroidMdnsRecord record;

    public AndroidMdnsUtil(ServiceInfo serviceInfo, AndroidMdnsRecord record) {
        this.serviceInfo = serviceInfo;
        this.record = record;
        this.txtRecordFields = getTextRecordFields(serviceInfo);
    }

    /**
     * serviceInfo stays null here; use populateDevice(transportId, route) with this constructor.
     */
    public AndroidMdnsUtil(String deviceInfoTxt, AndroidMdnsRecord record) {
        this.record = record;
        this.txtRecordFields = parseTxtFields(deviceInfoTxt);
    }

    public Map<String, String> getTxtRecordFields() {
        return txtRecordFields;
    }

    public Device populateDevice(String transportId, Route route) {
        return populateDevice(txtRecordFields, transportId, route, record);
    }

    /**
     * Only valid for instances built from a ServiceInfo; the String constructor leaves serviceInfo
     * null, so this call would throw a NullPointerException.
     */
    public Device populateDevice() {
        // getInet4Addresses is called twice; only the first IPv4 address is used for the route.
        if (serviceInfo.getInet4Addresses() == null
                || serviceInfo.getInet4Addresses().length == 0) {
            Log.debug(TAG, "No ipv4 address");
            return null;
        }

        Route route = RouteUtil.createRoute(
                serviceInfo.getInet4Addresses()[0].getHostAddress());
        route.setUnsecurePort(serviceInfo.getPort());

        // The transport key is fixed to "inet", matching the route key
        // compileAvahiTxtRecordPairs_v1 reads.
        return populateDevice(txtRecordFields, "inet", route, record);
    }


    public Description populateService() {
        return populateService(txtRecordFields, record);
    }

    /**
     * Parse the text record fields into a Map.
     * Expected field format is "<key>=<value>"
     *
     * @param txt - a concatenated string of all fields in the txt record
     * @return a Map of all txt record fields
     */
    public static Map<String, String> parseTxtFields(String txt) {
        Map<String, String> out = new HashMap<String, String>();

        // Fields are split on the quote-space-quote sequence between values, so the leading quote
        // of the first field and the trailing quote of the last stay attached until the replaceAll
        // below removes them. A value containing that sequence would be cut into two fields.
        for (String field : txt.split(FIELD_DELIMITER)) {
            if (StringUtil.isEmpty(field)) {
                continue;
            }

            // Strip off double quotes
            String[] keyValue = field.replaceAll(FIELD_TAG, "").split(KEY_VALUE_DELIMITER);
            // Anything that does not split into exactly two parts is dropped without notice: a
            // field with no "=", an empty value ("k=" splits to one part), or a value holding
            // another "=" ("k=a=b" splits to three).
            if (keyValue != null && keyValue.length == KEY_VALUE_SIZE) {
                out.put(keyValue[0], keyValue[1]);
            }
        }
        return out;
    }

    /**
     * Compiles a map of txt fields into a single string. Uses the format:
     * key=value , so there should be no using KEY_VALUE_DELIMITER in key or
     * value.
     *
     * @param txtFields - the map of txt record fields
     * @return a single string describing all txt record fields or null if txtFields is null
     * or empty
     */
    public static String compileTxtFields(Map<String, String> txtFields) {
        if (txtFields == null || txtFields.isEmpty()) {
            return null;
        }

        // The output is the format parseTxtFields reads back: {n=TV, u=abc} gives "\"n=TV\"
        // \"u=abc\"". Map iteration order decides the field order.
        StringBuffer txt = new StringBuffer();
        for (Map.Entry<String, String> e : txtFields.entrySet()) {
            // Blank-valued fields are skipped
            if (!StringUtil.isEmpty(e.getValue())) {
                compileOneField(txt, e);
                txt.append(FIELD_SEPARATOR);
            }
        }
        // Drops the trailing FIELD_SEPARATOR. If every value is blank nothing was appended and
        // length is 0, so substring(0, -1) throws StringIndexOutOfBoundsException instead of
        // returning an empty string.
        return txt.substring(0, txt.length() - 1);
    }

    private static void compileOneField(StringBuffer txt, Map.Entry<String, String> e) {
        txt.append(FIELD_TAG);
        txt.append(e.getKey());
        txt.append(KEY_VALUE_DELIMITER);
        txt.append(e.getValue());
        txt.append(FIELD_TAG);
    }

    /**
     * Extracts required service fields and packages them into a
     * Description. If any field is missing or unable to be parsed
     * at any point, null is returned.
     *
     * @param txtFields - map of all txt record fields
     * @param record - an Avahi record (not necessary but used if some fields
     * could not be retrieved
     * @return a Description or null
     */
    public static Description populateService(Map<String, String> txtFields,
            AndroidMdnsRecord record) {
        int discoveryVersion = getDiscoveryVersion(txtFields);
        // A record without a "dpv" field, or with an unparsable one, is rejected before any other
        // field is read.
        if (discoveryVersion == NO_DISCOVERY_VERSION) {
            Log.error(TAG, "no discovery version found, return");
            return null;
        }

        // switch populate description method based on discovery version
        // for now this only has one method
        return populateDescription_v1(txtFields, record);
    }

    private static Description populateDescription_v1(Map<String, String> txtFields,
            AndroidMdnsRecord record) {
        Description out = new Description();

        String serviceId = txtFields.get(SERVICE_ID_TAG);
        if (StringUtil.isEmpty(serviceId)) {
            if (record == null) {
                Log.error(TAG, "Unable to get sid for Description.");
                return null;
            }
            serviceId = record.getSid();
            if (StringUtil.isEmpty(serviceId)) {
                Log.error(TAG, "Unable to get sid for Description");
                return null;
            }
            out.setSid(serviceId);
        } else {
            out.setSid(serviceId);
        }

        // Filter out other services and just keep device manager
        if (!"amzn.dmgr".equals(out.getSid())) {
            Log.info(TAG, "Rejecting Description, expected only DeviceManager service");
            return null;
        }

        // parseInt never throws: null, empty or non-numeric values fall back to the given default.
        out.setAccessLevel(parseInt(txtFields.get(SERVICE_ACCESS_LEVEL_TAG), AccessLevel.ALL
                .getValue()));
        // Access level defaults to ALL when absent. Any level that requires authentication is
        // rejected, since discovery needs a public DeviceManager.
        if (WhisperLinkUtil.serviceRequiresAuthentication(out.accessLevel)) {
            Log.error(TAG, "Rejecting DeviceManager description, needs to be publicly accessible.");
            return null;
        }

        out.setVersion((short) parseInt(txtFields.get(SERVICE_VERSION_TAG), 0));
        // A missing or unparsable version defaults to 0 and is rejected; peers must advertise at
        // least version 2.
        if (out.version < 2) {
            Log.error(TAG, "Other DeviceManager version is too low to use this version of"
                    + " DeviceManager");
            return null;
        }
        out.setSecurity(parseInt(txtFields.get(SERVICE_SECURITY_TAG), Security.NO_ENCRYPTION
                .getValue()));
        out.setFlags(parseInt(txtFields.get(SERVICE_FLAGS_TAG), Flags.EMPTY_FLAGS.getValue()));

        // Local device must have same or higher min-version than others
        out.setMinSupportedVersion((short) parseInt(txtFields.get(SERVICE_MINIMUM_VERSION_TAG), 0));
        // The peer's minimum supported version must be at most 2, the version this side
        // implements. A missing value defaults to 0 and is accepted.
        if (out.minSupportedVersion > 2) {
            Log.error(TAG,
                    "Other DeviceManager requires higher version, ignoring service");
            return null;
        }

        out.setFriendlyName(txtFields.get(SERVICE_NAME_TAG));

        return out;
    }

    /**
     * Populate a WP Device object from avahi service information.
     *
     * @param txtFields a map of all txt record fields
     * @param transportProtocol the route key (transport string) for the port
     * values
     * @param route a route object containing the ip;port values
     * @param record the avahi service record for fall-back or null
     * @return a Device object or null if any required fields are missing
     */
    public static Device populateDevice(Map<String, String> txtFields,
            String transportProtocol, Route route, AndroidMdnsRecord record) {
        // Same gate as populateService: no parsable discovery version means no Device.
        int discoveryVersion = getDiscoveryVersion(txtFields);
        if (discoveryVersion == NO_DISCOVERY_VERSION) {
            Log.error(TAG, "no discovery version found, return");
            return null;
        }

        // switch populate device method based on discovery version
        // for now this only has one method
        return populateDevice_v1(txtFields, transportProtocol, route, record);
    }

    private static Device populateDevice_v1(Map<String, String> txtFields,
            String transportProtocol, Route route, AndroidMdnsRecord record) {
        Device out = new Device();

        String uuid = txtFields.get(DEVICE_UUID_TAG);
        if (StringUtil.isEmpty(uuid)) {
            if (record == null) {
                Log.error(TAG, "Unable to create UUID for Device from TXT record.");
                return null;
            }
            uuid = record.getUuid();
            if (StringUtil.isEmpty(uuid)) {
                Log.error(TAG, "Unable to create UUID for Device from Avahi service name.");
                return null;
            } else {
                out.setUuid(uuid);
            }
        } else {
            out.setUuid(uuid);
        }

        // A device advertising the local UUID is this device's own announcement and is not added.
        if (WhisperLinkUtil.isLocalDevice(out.getUuid())) {
            Log.error(TAG, "Unable to populate device with the same UUID as local device");
            return null;
        }

        // Friendly name is not required; fall back to the UUID
        String friendlyName = txtFields.get(DEVICE_NAME_TAG);
        if (StringUtil.isEmpty(friendlyName)) {
            out.setFriendlyName(out.getUuid());
        } else {
            out.setFriendlyName(friendlyName);
        }

        // Default to unknown type if needed
        out.setDeviceType(parseInt(txtFields.get(DEVICE_TYPE_TAG), DeviceType.UNKNOWN.getValue()));

        // May be null for family and account
        out.setAccountHint(txtFields.get(DEVICE_ACCOUNT_TAG));
        out.setCdsId(txtFields.get(DEVICE_CDS_ID_TAG));
        out.setFamilyHint(txtFields.get(DEVICE_FAMILY_TAG));
        // Only set when the key exists, so a missing "pv" leaves the Device's own default instead
        // of forcing 0.
        if (txtFields.containsKey(PROTOCOL_VERSION_TAG)) {
            out.setExtProtocolVersion(parseInt(txtFields.get(PROTOCOL_VERSION_TAG), 0));
        }

        // A route is required
        if (route == null || StringUtil.isEmpty(transportProtocol)) {
            Log.error(TAG, "Unable to create route for Device: " + out.getUuid());
            return null;
        }

        int securePort = parseInt(txtFields.get(SECURE_PORT_TAG), -1);
        // The secure port must be advertised, positive, and different from the unsecure port on
        // the route. A missing or unparsable "sp" gives -1 and rejects the device.
        if (securePort <= 0 || securePort == route.getUnsecurePort()) {
            Log.error(TAG, "Unable to find secure port for Device: " + out.getUuid());
            return null;
        }

        // This mutates the Route the caller passed in, not a copy.
        route.setSecurePort(securePort);
        out.putToRoutes(transportProtocol, route);

        WPDeviceUtil.putCapabilitiesValue(out, "dev.amazon.device.type",
                txtFields.get(AMAZON_DEVICE_TYPE_TAG));

        return out;
    }

    /**
     * Parse an int value from a txt record field value.
     *
     * @param str the field value
     * @param defaultValue the fall back value when null, empty or unable to
     * parse
     * @return an int from the field or the default value if the field is null,
     * empty or unable to be parsed
     */
    static int parseInt(String str, int defaultValue) {
        int value = defaultValue;
        if (!StringUtil.isEmpty(str)) {
            try {
                value = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                Log.error(TAG, "Can't parse int from txt=" + str);
            }
        }

        return value;
    }

    public static String compileAvahiServiceName(String sid, String uuid, String hash, int sequence) {
        return AndroidMdnsRecord.compileAvahiServiceName(sid, uuid, hash, sequence);
    }

    public static Map<String, String> compileAvahiTxtRecordPairs(String transport,
            String transportProtocol, Device device, Description service) {
        // transportProtocol is not used; the version is always DISCOVERY_PROTOCOL_VERSION.
        return compileAvahiTxtRecordPairs_v1(transport, DISCOVERY_PROTOCOL_VERSION, device,
                service);
    }

    public static Map<String, String> compileAvahiTxtRecordPairs_v1(String transport,
            int discoveryProtocolVersion, Device device, Description service) {
        if (discoveryProtocolVersion == NO_DISCOVERY_VERSION) {
            return null;
        }

        // The route may be null, in which case no secure port is advertised
        Route route = device.getRoutes().get("inet");

        // Null values (e.g. no account hint or CDS id) are stored as null; compileTxtFields skips
        // blank values, so those keys are not advertised.
        Map<String, String> txtFields = new HashMap<String, String>();
        txtFields.put(TRANSPORT_TAG, transport);
        txtFields.put(DISCOVERY_VERSION_TAG, String.valueOf(discoveryProtocolVersion));

        txtFields.put(DEVICE_NAME_TAG, device.getFriendlyName());
        txtFields.put(DEVICE_UUID_TAG, device.getUuid());
        txtFields.put(DEVICE_TYPE_TAG, String.valueOf(device.getDeviceType()));
        txtFields.put(DEVICE_ACCOUNT_TAG, device.getAccountHint());
        txtFields.put(DEVICE_CDS_ID_TAG, device.getCdsId());
        txtFields.put(DEVICE_FAMILY_TAG, device.getFamilyHint());
        // Always written, even when the device never set a protocol version.
        txtFields.put(PROTOCOL_VERSION_TAG, Integer.toString(device.getExtProtocolVersion()));
        addAmazonDeviceTypeIfPresent(device, txtFields);

        txtFields.put(SERVICE_MINIMUM_VERSION_TAG, String.valueOf(service.getMinSupportedVersion()));

        txtFields.put(SERVICE_ACCESS_LEVEL_TAG, String.valueOf(service.getAccessLevel()));
        txtFields.put(SERVICE_VERSION_TAG, String.valueOf(service.getVersion()));
        txtFields.put(SERVICE_SECURITY_TAG, String.valueOf(service.getSecurity()));
        txtFields.put(SERVICE_FLAGS_TAG, String.valueOf(service.getFlags()));
        txtFields.put(SERVICE_NAME_TAG, service.getFriendlyName());

        if (route != null) {
            txtFields.put(SECURE_PORT_TAG, String.valueOf(route.getSecurePort()));
            Log.info(TAG, "Secure port compiled from device :" + route.getSecurePort());
        }

        return txtFields;
    }

    private static void addAmazonDeviceTypeIfPresent(Device device, Map<String, String> txtFields) {
        String amazonDeviceType = WhisperLinkUtil.getAmazonDeviceType(device);
        // The "ad" key is left out entirely rather than stored as null.
        if(amazonDeviceType == null) {
        	return;
        }
        
        txtFields.put(AMAZON_DEVICE_TYPE_TAG, amazonDeviceType);
    }
    
    /**
     * Gets the discovery protocol version of the avahi service. This is used to
     * parse avahi records with different fields.
     *
     * @param txtFields - the map of txt record fields
     * @return - NO_DISCOVERY_VERSION if not found. Otherwise the discovery
     * protocol version of the service
     */
    public static int getDiscoveryVersion(Map<String, String> txtFields) {
        if (txtFields == null || txtFields.isEmpty()) {
            return NO_DISCOVERY_VERSION;
        } else {
            // Returns NO_DISCOVERY_VERSION (-1) both when the tag is missing and when it does not
            // parse.
            return parseInt(txtFields.get(DISCOVERY_VERSION_TAG), NO_DISCOVERY_VERSION);
        }
    }

    /**
     * Synchronized because the shared Random is used from static calls that may run on several
     * threads.
     */
    public static synchronized int createRandomSequence() {
        // nextInt(999999) returns 0..999998, so a fresh sequence is always valid for
        // hasValidSequence and never starts on the last value before the wrap.
        return RANDOM_GENERATOR.nextInt(MAX_SEQUENCE_COUNT - 1);
    }

    public static synchronized int getNextSequence(int sequenceNumber) {
        // Wrap around to the minimum sequence
        sequenceNumber++;
        // Keeps the sequence in [MIN_SEQUENCE, MAX_SEQUENCE_COUNT): 999999 goes to 1000000 and
        // wraps to 0.
        if (sequenceNumber >= MAX_SEQUENCE_COUNT) {
            sequenceNumber = MIN_SEQUENCE;
        }
        return sequenceNumber;
    }

    /**
     * Valid range is 0..999999 inclusive, the same range getNextSequence produces.
     */
    public static boolean hasValidSequence(int sequenceNumber) {
        return sequenceNumber < MAX_SEQUENCE_COUNT && sequenceNumber >= MIN_SEQUENCE;
    }

    public static String getAccountHint() {
        PlatformManager platformManager = PlatformManager.getPlatformManager();
        // Returns null when the platform has no authentication feature; callers must accept a null
        // hint.
        if (platformManager.isFeatureSupported(AuthenticationFeatures.class)) {
            AuthenticationFeatures authFeatures = platformManager
                    .getFeature(AuthenticationFeatures.class);
            return authFeatures.getAccountInfoProvider().getAccountHint();
        } else {
            return null;
        }
    }

    /**
     * Reads every property of the mDNS service into a map; keys with no string value are stored
     * with a null value.
     */
    private Map<String, String> getTextRecordFields(ServiceInfo serviceInfo) {
        Map<String, String> pairs = new HashMap<String, String>();
        Enumeration<String> fields = serviceInfo.getPropertyNames();
        while (fields.hasMoreElements()) {
            String key = fields.nextElement();
            String value = serviceInfo.getPropertyString(key);
            pairs.put(key, value);
        }
        return pairs;
    }
}
