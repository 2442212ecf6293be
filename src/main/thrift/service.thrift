// The platform's device and service descriptions, and the device manager service.
namespace java com.amazon.whisperlink.service

enum DeviceType {
  UNKNOWN = 0,
  KINDLE_TABLET = 1,
  PHONE = 2,
  STREAMING_STICK = 3,
  SET_TOP_BOX = 4
}

enum Flags {
  EMPTY_FLAGS = 0
}

enum Security {
  NO_ENCRYPTION = 0
}

struct Route {
  1: optional string ipv4,
  2: optional string ipv6,
  3: optional string hardwareAddr,
  4: optional i32 unsecurePort,
  5: optional i32 securePort,
  6: optional string uri
}

struct Dictionary {
  1: optional map<string, string> entries
}

struct ExtendedInfo {
  1: optional string DeviceClassMajor,
  2: optional string DeviceClassMinor,
  3: optional string Manufacturer,
  4: optional string Model,
  5: optional string OSMajor,
  6: optional string OSMinor,
  7: optional Dictionary capabilities
}

struct Device {
  1: optional string uuid,
  2: optional string friendlyName,
  3: optional i32 deviceType,
  4: optional string accountHint,
  5: optional string cdsId,
  6: optional string familyHint,
  7: optional i32 extProtocolVersion,
  8: optional map<string, Route> routes,
  9: optional ExtendedInfo exInfo
}

struct Description {
  1: optional string sid,
  2: optional string friendlyName,
  3: optional i32 accessLevel,
  4: optional i16 version,
  5: optional i16 minSupportedVersion,
  6: optional i32 security,
  7: optional i32 flags
}

struct DeviceServices {
  1: Device device,
  2: list<Description> services
}

struct DeviceCallback {
  1: Device device,
  2: Description callbackService
}

struct UserInfo {
}

service DeviceManager {
  Device getFullDeviceInfo(),
  void registerUserListener(1: DeviceCallback userListener, 2: bool refresh),
  void deregisterUserListener(1: DeviceCallback userListener),
  UserInfo getCurrentUserInfo(1: bool refresh),
  Description getLocalService(1: string sid),
  DeviceServices exchangeDeviceServices(1: DeviceServices deviceServices, 2: string explorerId),
  DeviceServices getDeviceServices(),
  DeviceServices getDeviceServicesBySid(1: string sid),
  void remoteServicesFound(1: Device device, 2: list<Description> services, 3: string explorerId),
  void remoteServicesLost(1: Device device, 2: list<Description> services, 3: string explorerId)
}

// This device's registry of the services it hosts.
service Registrar {
  list<Description> getLocalRegisteredServices()
}
