package tv.belsario.ui

import android.app.Activity

import tv.belsario.homeos.flows.HomeFlowState
import tv.belsario.ui.workflow.managers.selection.DeviceSelector

/** The SDK's screens that a home screen opens. */
object BelsarioUi {
    /**
     * One manager for the process, so a state set through it is seen by every caller of
     * BelsarioUi.
     */
    private val workflowManager = WorkflowManager()

    fun getWorkflowManager(): WorkflowManager = workflowManager
}

class WorkflowManager {
    val epm = ExperienceManager()
}

/** Opens the workflow in the step that its state names. */
class ExperienceManager {
    val workflowState = WorkflowState()

    /** Selecting a device opens the same device picker as the cast button. */
    fun showWorkflow(activity: Activity) {
        // Any other state, including none set yet, opens nothing.
        if (workflowState.getState() == HomeFlowState.SELECT_DEVICE) {
            CastDialogLauncher.getInstance().controller.showCastDialog(activity)
        }
    }
}

class WorkflowState {
    private var current: HomeFlowState? = null

    /**
     * Read from the DeviceSelector singleton on each access rather than held here.
     */
    val deviceSelector: DeviceSelector
        get() = DeviceSelector.getInstance()

    fun setState(state: HomeFlowState) {
        current = state
    }

    fun getState(): HomeFlowState? = current
}
