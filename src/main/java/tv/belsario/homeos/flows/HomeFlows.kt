package tv.belsario.homeos.flows

import android.content.Context

import tv.belsario.homeos.discovery.HomeDevice

/** The flows that a home screen starts. */
enum class HomeFlowType {
    CAST
}

/** The step a flow opens in. */
enum class HomeFlowState {
    SELECT_DEVICE
}

/** What a flow starts with: the home screen's context, which must be an Activity, and a device. */
class HomeFlowOptions(val context: Context?, val device: HomeDevice?)

/** Starts flows for a home screen. */
abstract class HomeFlows {
    /**
     * Implementations open the flow of the given type at the given step, with the options' context
     * and device.
     */
    abstract fun startFlow(type: HomeFlowType, state: HomeFlowState, options: HomeFlowOptions)
}
