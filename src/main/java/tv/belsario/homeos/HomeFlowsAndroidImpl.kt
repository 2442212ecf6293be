/*
 * Starts home flows on request, and handles only the cast flow. startFlow returns early, after
 * logging, if the SDK is inactive or the options do not carry an Activity. startCastFlow then
 * opens the device-selection workflow, but only when no device is current and none is connected.
 * For SELECT_DEVICE, if the requested device is found in the cache, the selector is pinned to it
 * before the workflow is shown.
 */
package tv.belsario.homeos

import android.app.Activity

import tv.belsario.api.BelsarioContext
import tv.belsario.devices.current.model.CurrentDeviceModel
import tv.belsario.devices.current.model.CurrentDeviceModelFactory
import tv.belsario.devices.connection.model.DeviceConnection
import tv.belsario.devices.store.cache.DeviceCache
import tv.belsario.homeos.discovery.HomeDevice
import tv.belsario.homeos.flows.HomeFlowOptions
import tv.belsario.homeos.flows.HomeFlowState
import tv.belsario.homeos.flows.HomeFlowType
import tv.belsario.homeos.flows.HomeFlows
import tv.belsario.ui.BelsarioUi
import tv.belsario.ui.workflow.managers.selection.DeviceSelector
import tv.belsario.utils.Logger

class HomeFlowsAndroidImpl : HomeFlows() {
    override fun startFlow(type: HomeFlowType, state: HomeFlowState, options: HomeFlowOptions) {
        val context = BelsarioContext.getInstance()
        if (!context.isSDKActive()) {
            Logger.i(TAG, "startFlow invoked while SDK was inactive")
            return
        }
        val activity = options.context
        // With a valid Activity, any type other than CAST falls through and does nothing, with no
        // log.
        if (activity is Activity) {
            if (type == HomeFlowType.CAST) {
                startCastFlow(activity, state, options)
                return
            }
        } else {
            Logger.e(TAG, "VZBSDK: startFlow - must have valid Activity context")
            return
        }
    }

    private fun startCastFlow(activity: Activity, state: HomeFlowState, options: HomeFlowOptions) {
        // Both conditions must hold. Either a current device or an existing connection skips the
        // workflow and only logs an error.
        if (CurrentDeviceModelFactory.getInstance().currentDevice == null && !CurrentDeviceModelFactory.getInstance().isConnected) {
            val workflowManager = BelsarioUi.getWorkflowManager()
            val epm = workflowManager.epm
            val workflowState = epm.workflowState
            // The state is written first, and showWorkflow is the last call, so the selection
            // below is already in place when the workflow opens.
            workflowState.setState(state)
            if (state == HomeFlowState.SELECT_DEVICE) {
                val device = findCachedDevice(options.device)
                // If the device is not in the cache, the selector is left as it was, but the
                // workflow still opens.
                if (device != null) {
                    val deviceSelector = workflowState.deviceSelector
                    deviceSelector.setMode(DeviceSelector.Mode.SpecificDeviceInstance, false)
                    deviceSelector.selectDevice(device)
                    CurrentDeviceModelFactory.getInstance().setScreenState(CurrentDeviceModel.ConnectionState.DISCONNECTED, null)
                }
            }
            epm.showWorkflow(activity)
        } else {
            Logger.e(TAG, "VZBSDK: selectDevice - device is already selected.")
        }
    }

    /**
     * Searches the allowed list for a matching unique device ID and returns the first hit. It
     * returns null for a null device or when nothing matches.
     */
    private fun findCachedDevice(device: HomeDevice?): DeviceConnection? {
        if (device == null) return null
        val list = DeviceCache.getInstance().allowedDeviceList
        var candidate: DeviceConnection? = null
        for (d: DeviceConnection in list) {
            if (d.mBelsarioUniqueDeviceID == device.deviceId) {
                candidate = d
                break
            }
        }
        return candidate
    }

    companion object {
        private const val TAG = "HomeFlowsAndroidImpl"
    }
}
