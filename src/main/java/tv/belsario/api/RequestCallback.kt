/*
 * Receives a request's outcome: a status for phone playback, or a screen.
 */
package tv.belsario.api

import tv.belsario.api.session.BelsarioScreen

interface RequestCallback {
    fun doPlayOnPhone(status: BelsarioStatus)
    fun didPlayOnTV(screen: BelsarioScreen)
}
