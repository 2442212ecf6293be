/*
 * Adapts the device cache to the home discovery API. Each read of devices builds a fresh
 * HomeDevice list from the cache's allowed devices. A local broadcast on cache change makes
 * listeners re-read that list. Change notices arrive only between subscribe and unsubscribe, which
 * both use the same receiver instance.
 */
package tv.belsario.homeos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import tv.belsario.devices.connection.model.DeviceConnection
import tv.belsario.devices.store.cache.DeviceCache
import tv.belsario.homeos.discovery.HomeDevice
import tv.belsario.homeos.discovery.HomeDeviceType
import tv.belsario.homeos.discovery.HomeDiscoveryCommon

class HomeDiscoveryAndroidImpl(context: Context) : HomeDiscoveryCommon() {
    private val appContext: Context
    private val cacheReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent's contents are ignored: any matching broadcast just prompts listeners to
            // read devices again.
            notifyDiscoveryListeners()
        }
    }

    init {
        // The application context is kept instead of the caller's, so a passed-in Activity is not
        // held by this object.
        appContext = context.applicationContext
    }

    override val devices: List<HomeDevice>
        get() {
            val list = DeviceCache.getInstance().allowedDeviceList
            val devices = mutableListOf<HomeDevice>()
            for (d: DeviceConnection in list) {
                val device = HomeDevice(
                    d.mBelsarioUniqueDeviceID,
                    d.mFriendlyName,
                    d.mModelName,
                    d.mModelNumber,
                    d.mManufacturer,
                    HomeDeviceType.ofValue(
                        d.deviceType.mConfigName
                    )
                )
                devices.add(device)
            }
            return devices
        }

    override fun subscribe() {
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(cacheReceiver, IntentFilter("tv.belsario.action.DEVICE_CACHE_CHANGED"))
    }

    override fun unsubscribe() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(cacheReceiver)
    }
}
