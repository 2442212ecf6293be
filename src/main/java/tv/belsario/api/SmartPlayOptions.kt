/*
 * Mutable option holder; @JvmField exposes both settings to Java as plain public fields.
 */
package tv.belsario.api

import kotlin.jvm.JvmField

class SmartPlayOptions {
    @JvmField
    var smartPlayCardVisibility: SmartPlayCardVisibility =
        SmartPlayCardVisibility.SmartPlayCardVisibilityShowHideBasedOnConfiguration

    @JvmField
    var isFromSmartNotification = false
}
