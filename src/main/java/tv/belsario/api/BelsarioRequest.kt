/*
 * Holds one playback request: the app's video object, its GUID and start position, plus a callback
 * for the outcome. Every property can be read publicly, but only the constructor sets them, except
 * the callback, which setCallback replaces.
 */
package tv.belsario.api

class BelsarioRequest : Any {
    /**
     * Only the public constructor sets this, so reading it on an instance from the private
     * constructor throws UninitializedPropertyAccessException.
     */
    lateinit var appVideo: Any
        private set
    var guid = ""
        private set
    var startPosition: Long = 0
        private set
    var metadata: VideoMetadata? = null
        private set

    private var requestCallback: RequestCallback? = null

    // Read as nullable, but only a non-null callback can be set
    val callback: RequestCallback?
        get() = requestCallback

    fun setCallback(callback: RequestCallback) {
        requestCallback = callback
    }

    constructor(appVideo: Any, guid: String, startPosition: Long) {
        this.appVideo = appVideo
        this.guid = guid
        this.startPosition = startPosition
    }

    private constructor(metadata: VideoMetadata?, startPosition: Long) {
        this.metadata = metadata
        this.startPosition = startPosition
    }

    fun description(): String {
        return "GUID=$guid"
    }
}
