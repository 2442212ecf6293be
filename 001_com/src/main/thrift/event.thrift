// Properties that devices publish, and the replies to subscriptions to them.
namespace java com.amazon.whisperlink.service.event

enum SubscriptionResult {
  SUCCESS = 0,
  FAILURE = 1
}

enum SubscriptionResultReason {
  NONE = 0,
  INVALID_PROPERTY = 1
}

enum ResultCode {
  SUCCESS = 0,
  FAILURE = 1
}

struct Property {
  1: string key,
  2: string value
}

struct PropertySubscriptionInfo {
  1: optional string key
}

struct SubscriptionReply {
  1: optional string subscriptionId,
  2: optional i64 expirationTimeInMillis,
  3: optional list<Property> subscribedProperties,
  4: optional SubscriptionResult result,
  5: optional SubscriptionResultReason reason
}
