package tv.belsario.homeos.discovery

import java.util.concurrent.CopyOnWriteArraySet

/** A TV as the home screen lists it. */
data class HomeDevice(
    val deviceId: String?,
    val name: String?,
    val modelName: String?,
    val modelNumber: String?,
    val manufacturer: String?,
    val type: HomeDeviceType
)

/** The kinds of TV, by the device type's config name. */
enum class HomeDeviceType(val value: String) {
    ROKU("roku"),
    WEBOS("webos"),
    UNKNOWN("unknown");

    companion object {
        /**
         * An exact, case-sensitive match. A null or unknown value gives UNKNOWN, never null.
         */
        fun ofValue(value: String?): HomeDeviceType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/** Told when the devices change. */
fun interface HomeDiscoveryListener {
    fun onDevicesChanged()
}

/**
 * The home screen's device list: the devices, and listeners told of each change while subscribed.
 */
abstract class HomeDiscoveryCommon {
    /**
     * Copy-on-write, so a listener can remove itself inside onDevicesChanged. As a set, a listener
     * added twice is told only once.
     */
    private val listeners = CopyOnWriteArraySet<HomeDiscoveryListener>()

    abstract val devices: List<HomeDevice>

    abstract fun subscribe()

    abstract fun unsubscribe()

    fun addDiscoveryListener(listener: HomeDiscoveryListener) {
        listeners.add(listener)
    }

    fun removeDiscoveryListener(listener: HomeDiscoveryListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners are called on the caller's thread, in no fixed order.
     */
    protected fun notifyDiscoveryListeners() {
        for (listener in listeners) {
            listener.onDevicesChanged()
        }
    }
}
