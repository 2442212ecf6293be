/*
 * Wraps an integer reason code and renders it as a readable name. name() maps codes 0 to 5 to
 * specific names. GENERIC and any value outside that table print as "Generic", so toString never
 * fails on an unknown code.
 */
package tv.belsario.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class BelsarioStatus @JvmOverloads constructor(@StatusCode var statusCode: Int = GENERIC) {
    /**
     * The annotation lists no allowed values, so nothing limits statusCode to the constants below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class StatusCode

    override fun toString(): String {
        return name()
    }

    private fun name(): String {
        return when (statusCode) {
            SDK_NOT_INITIALIZED -> "SDKNotInitialized"
            CONFIG_FORCES_TO_PLAY_ON_PHONE -> "ConfigForcesToPlayOnPhone"
            VIDEO_EXCLUDED_FROM_SMART_PLAY -> "VideoExcludedFromSmartPlay"
            FAILED_TO_RESOLVE_METADATA -> "FailedToResolveMetadata"
            USER_SELECTED_PLAY_ON_PHONE -> "UserSelectedPlayOnPhone"
            FAILED_TO_RESOLVE_STREAM_INFO -> "FailedToResolveStreamInfo"
            else -> "Generic"
        }
    }

    companion object {
        const val SDK_NOT_INITIALIZED = 0
        const val CONFIG_FORCES_TO_PLAY_ON_PHONE = 1
        const val VIDEO_EXCLUDED_FROM_SMART_PLAY = 2
        const val FAILED_TO_RESOLVE_METADATA = 3
        const val USER_SELECTED_PLAY_ON_PHONE = 4
        const val FAILED_TO_RESOLVE_STREAM_INFO = 5
        const val GENERIC = 6
    }
}
