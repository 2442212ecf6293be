/*
 * Holds one mDNS service announcement of the form sid:uuid:hash:sequence. getInstance parses that
 * form and compileAvahiServiceName builds it, so a name compiled from four fields parses back into
 * them when no field contains the delimiter. The accessors for the parsed fields and the completed
 * flag lock on the instance, so threads can share a record; the resolveState getter and setter do
 * not lock. A record built from a sid alone starts with no uuid, hash or service name and a
 * sequence of -1.
 */
package com.amazon.whisperlink.core.android.explorers;

import com.amazon.whisperlink.core.android.explorers.util.AndroidMdnsUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

public class AndroidMdnsRecord {
    /**
     * Used both to join fields and as the regular expression passed to split; a colon has no
     * special regex meaning, so it splits literally.
     */
    public static final String DELIMITER = ":";
    private static final String TAG = "AndroidMdnsRecord";
    /**
     * Positions of the fields in a split announcement; FIELDS_COUNT is the exact number of parts
     * required.
     */
    private static final int SID_INDEX = 0;
    private static final int UUID_INDEX = 1;
    private static final int HASH_INDEX = 2;
    private static final int SEQUENCE_INDEX = 3;
    private static final int FIELDS_COUNT = 4;

    public synchronized String getUuid() {
        return uuid;
    }

    public synchronized void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public synchronized String getSid() {
        return sid;
    }

    public synchronized void setSid(String sid) {
        this.sid = sid;
    }

    public synchronized String getHash() {
        return hash;
    }

    public synchronized void setHash(String hash) {
        this.hash = hash;
    }

    public synchronized int getSequence() {
        return sequence;
    }

    public synchronized void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public synchronized String getAvahiServiceName() {
        return avahiServiceName;
    }

    public synchronized void setAvahiServiceName(String avahiServiceName) {
        this.avahiServiceName = avahiServiceName;
    }

    /**
     * True only for sequence 0; the sid-only constructor sets -1, so such a record does not count
     * as default.
     */
    public synchronized boolean hasDefaultSequence() {
        return 0 == this.sequence;
    }

    public static enum ResolveState {
        COMPLETED,
        NEED_RESOLVE,
        NEED_CONNECT;
    }

    /**
     * Not synchronized, unlike the other accessors.
     */
    public ResolveState getResolveState() {
        return resolveState;
    }

    public void setResolveState(ResolveState newState) {
        this.resolveState = newState;
    }

    private String sid;

    // device identifier
    private String uuid;

    private String hash;

    private int sequence;

    private boolean completed;

    /**
     * Every record starts as COMPLETED until a caller moves it to another stage.
     */
    private ResolveState resolveState = ResolveState.COMPLETED;

    private String avahiServiceName;

    /**
     * Stores the raw announcement as avahiServiceName, and the version argument becomes the
     * sequence.
     */
    private AndroidMdnsRecord(String sid, String uuid, String hash, int version,
            String avahiServiceName) {
        this.sid = sid;
        this.uuid = uuid;
        this.hash = hash;
        this.sequence = version;
        this.avahiServiceName = avahiServiceName;
    }

    public AndroidMdnsRecord(String sid) {
        this(sid, null, null, -1, null);
    }

    /**
     * Parses an announcement such as "s1:u1:h1:7" into sid s1, uuid u1, hash h1 and sequence 7,
     * keeping the whole string as the service name. Empty or null input throws. A wrong field
     * count, an empty field or a sequence rejected by hasValidSequence returns null instead.
     */
    public static AndroidMdnsRecord getInstance(String serviceAnnouncement) {
        if (StringUtil.isEmpty(serviceAnnouncement)) {
            throw new IllegalArgumentException("Invalid avahi service name="
                    + serviceAnnouncement);
        }
        // String.split drops trailing empty strings, so "a:b:c:" yields three parts and fails the
        // count check, while "a::c:5" keeps four parts and fails later on the empty uuid.
        String[] items = serviceAnnouncement.split(DELIMITER);
        if (items == null || items.length != FIELDS_COUNT) {
            return null;
        }
        String sequenceStr = items[SEQUENCE_INDEX];
        // A non-numeric sequence is logged and left at -1, so the outcome then rests on
        // hasValidSequence(-1).
        int sequence = -1;
        try {
            sequence = Integer.parseInt(sequenceStr);
        } catch (NumberFormatException e) {
            Log.error(TAG, "Fail to parse version str=" + sequenceStr);
        }
        String sid = items[SID_INDEX];
        String uuid = items[UUID_INDEX];
        String hash = items[HASH_INDEX];

        if (StringUtil.isEmpty(sid)
                || StringUtil.isEmpty(uuid)
                || StringUtil.isEmpty(hash)
                || !AndroidMdnsUtil.hasValidSequence(sequence)) {
            return null;
        }

        return new AndroidMdnsRecord(sid, uuid, hash, sequence, serviceAnnouncement);
    }

    /**
     * Locks like the setters, so the fields print as one consistent snapshot.
     */
    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("avahi service name=").append(this.avahiServiceName).append(" ");
        builder.append("sid=").append(this.sid).append(" ");
        builder.append("uuid=").append(this.uuid).append(" ");
        builder.append("hash=").append(this.hash).append(" ");
        builder.append("sequence=").append(this.sequence).append(" ");
        builder.append("completed=").append(this.completed);

        return builder.toString();
    }

    /**
     * Builds the announcement that getInstance parses; for example ("s1","u1","h1",7) gives
     * "s1:u1:h1:7". Any empty field, or a sequence rejected by hasValidSequence, returns null
     * after a debug log.
     */
    public static String compileAvahiServiceName(String sid, String uuid, String hash,
            int sequence) {
        if (StringUtil.isEmpty(sid)
                || StringUtil.isEmpty(hash)
                || StringUtil.isEmpty(uuid)
                || !AndroidMdnsUtil.hasValidSequence(sequence)) {
            Log.debug(TAG, "Fail to compile avahi service name using:" + sid + "," +
                    uuid + "," + hash + "," + sequence);
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(sid).append(DELIMITER).append(uuid).append(DELIMITER).append(hash)
                    .append(DELIMITER).append(sequence);
            return sb.toString();
        }
    }

}
