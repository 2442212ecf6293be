/*
 * Turns a sync message into a VideoStatus, using the previous status to fill gaps. Only a
 * VideoStatusMessage produces a result; any other message gives null. The raw player-state string
 * is first mapped to a code. A code of 0 blanks every content field, clears the live and break
 * flags, and zeroes the positions, so an unrecognised state yields an empty status that still
 * carries that 0 code.
 */
package tv.belsario.api.session;

import tv.belsario.devices.controllers.adapters.sync.messages.tracks.ClosedCaptionParser;
import tv.belsario.sync.message.SyncMessage;
import tv.belsario.sync.message.VideoStatusMessage;

class VideoStatusMapper {

    /**
     * currentStatus is read only when the message reports an ad break with no positive stream
     * position or duration, so it must be non-null in that case.
     */
    static VideoStatus fromSyncMessage(SyncMessage message, VideoStatus currentStatus){
        VideoStatus videoStatus = null;

        if (message instanceof VideoStatusMessage) {
            VideoStatusMessage receivedStatus = (VideoStatusMessage) message;

            // Translate the state received
            int playerStateCode = toPlayerStateCode(((VideoStatusMessage) message).getVideoStatus());

            // Get attributes from incoming message
            // - Use attribute if there is a playerStateCode
            String guid = (0 == playerStateCode) ? "" : receivedStatus.getGUID();
            String title = (0 == playerStateCode) ? "" : receivedStatus.getTitle();
            String subtitle = (0 == playerStateCode) ? "" : receivedStatus.getSubTitle();
            String imageURL = (0 == playerStateCode) ? "" : receivedStatus.getImageURL();
            // When isLive is true, both stream position and stream duration are forced to 0 below,
            // so a live status carries no timeline of its own.
            boolean isLive = (0 != playerStateCode) && receivedStatus.isLive();
            // PAUSED_BY_USER shares code 3 with PAUSED_BY_AD, so the break flag has to come from
            // the raw string rather than from the code.
            boolean isOnBreak = (0 != playerStateCode) &&
                    "PAUSED_BY_AD"
                    .equalsIgnoreCase(((VideoStatusMessage) message).getVideoStatus());
            long adPosition = (isOnBreak) ? receivedStatus.getAdPosition() : 0;
            long adDuration =
                    (isOnBreak) ? receivedStatus.getAdDuration() : 0;
            long streamPosition = (0 != playerStateCode && !isLive) ?
                    receivedStatus.getVideoPosition() : 0;
            long streamDuration = (0 != playerStateCode && !isLive) ?
                    receivedStatus.getVideoDuration() : 0;

            // Check for bad ad attributes
            // - If currently on break, but no position or duration specified yet, use the latest values
            streamPosition = (isOnBreak && streamPosition <= 0) ?
                    currentStatus.getStreamPosition() : streamPosition;
            streamDuration = (isOnBreak && streamDuration <= 0) ?
                    currentStatus.getStreamDuration() : streamDuration;

            // Check for negative attributes
            // - Use a zero for position and duration if they're negative
            streamPosition = (streamPosition < 0) ? 0 : streamPosition;
            streamDuration = (streamDuration < 0) ? 0 : streamDuration;

            // Captions are parsed for every VideoStatusMessage, including those whose state code
            // is 0.
            VideoTrackStatus videoTrackStatus = ClosedCaptionParser.parse(receivedStatus.getClosedCaptions());

            // Assemble the new status object
            videoStatus = new VideoStatus(guid, title, subtitle, imageURL, streamPosition,
                    streamDuration, adPosition, adDuration, isLive, playerStateCode, isOnBreak, videoTrackStatus);
        }

        return videoStatus;
    }

    /**
     * The string switch matches case-sensitively. So "paused_by_ad" gives 0 here, and that 0 also
     * clears isOnBreak, even though the break check itself ignores case.
     */
    private static int toPlayerStateCode(String playerState) {
        int playerStateCode;

        switch (playerState) {
            case "STARTED":
                playerStateCode = 1;
                break;
            case "PLAYING":
                playerStateCode = 2;
                break;
            case "PAUSED_BY_AD":
            case "PAUSED_BY_USER":
                playerStateCode = 3;
                break;
            case "BUFFERING":
                playerStateCode = 4;
                break;
            case "LOADING":
                playerStateCode = 5;
                break;
            case "ERROR":
                playerStateCode = 6;
                break;
            case "INTERRUPTED":
                playerStateCode = 7;
                break;
            case "FINISHED":
                playerStateCode = 8;
                break;
            case "STOPPED_ON_DISCONNECT":
                playerStateCode = 9;
                break;
            default:
                playerStateCode = 0;
                break;
        }

        return playerStateCode;
    }
}
