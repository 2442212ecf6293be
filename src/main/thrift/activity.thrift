// Activities that a device registers, such as an installed application.
namespace java com.amazon.whisperlink.service.activity

enum ActivityType {
  DAC = 0
}

enum ActivityAccessLevel {
  CONTROL = 0
}

struct BasicActivityKey {
  1: string uuid
}

struct WPActivity {
  1: BasicActivityKey key,
  2: ActivityType type,
  3: optional ActivityAccessLevel accessLevel,
  4: optional string storeId,
  5: optional string applicationId
}
