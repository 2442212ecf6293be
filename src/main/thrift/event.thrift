// Properties that devices publish, and the replies to subscriptions to them.
namespace java com.amazon.whisperlink.service.event

include "service.thrift"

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

// The platform's publisher of properties: subscriptions last the granted time unless renewed.
service PropertyPublisher {
  SubscriptionReply subscribe(1: service.DeviceCallback subscriber, 2: service.Description publisher, 3: list<PropertySubscriptionInfo> properties, 4: i64 durationInMillis),
  SubscriptionReply renewSubscription(1: string subscriptionId, 2: i64 durationInMillis),
  ResultCode cancelSubscription(1: string subscriptionId)
}

// A subscriber's callback service, told the changed properties of a publisher.
service PropertySubscriber {
  void propertiesChanged(1: string subscriptionId, 2: service.Description publisher, 3: list<Property> changedProperties)
}
