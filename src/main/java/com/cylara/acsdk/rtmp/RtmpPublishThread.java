/*
 * Publishes encoded audio and video samples to one or more RTMP URLs, turning each sample into an
 * FLV-style RTMP packet and sending it to every open connection. process takes samples. Config
 * samples are cached as sequence-header packets and metadata buffers. Other samples wait until
 * canPublish sees each configured track's config and, when video config was seen, a video key
 * frame; they are then throttled, wrapped and queued per track. Handler messages drive the rest:
 * ACTION_OPEN opens pending connections and sends metadata and the cached config first,
 * ACTION_SEND sends the earlier queue head and reschedules itself, and ACTION_CHECK_STATE closes
 * URLs whose frames stop arriving. connStates keeps a state code and per-stage timestamps for each
 * URL, reported through onStateChanged.
 */
package com.cylara.acsdk.rtmp;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.FrameRateLimiter;
import com.cylara.acsdk.media.FrameStatistics;
import com.cylara.acsdk.media.ThreadedWorker;
import com.cylara.utils.LogHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RtmpPublishThread extends ThreadedWorker {
    /**
     * Message codes dispatched by handleMessage; for ACTION_STATS, arg1 is the ConnState timestamp
     * slot to stamp on every connection.
     */
    public static final int ACTION_FREE_NATIVE = 103;
    public static final int ACTION_OPEN = 101;
    public static final int ACTION_RESET = 100;
    public static final int ACTION_SEND = 105;
    public static final int ACTION_STATS = 106;
    public static final int ACTION_CONNECTION = 102;
    public static final int ACTION_CHECK_STATE = 107;

    /**
     * Several call sites pass these as raw numbers, for example setConnState(url, 4) for
     * STATE_CLOSED.
     */
    public static final int STATE_INITED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FIRST_FRAME_AVAILABLE = 5;

    /**
     * Track ids are bit flags that trackIds, sampleTrackMask and activeTrackMask combine; 3 means
     * both tracks.
     */
    public static final int TRACK_AUDIO = 1;
    public static final int TRACK_VIDEO = 2;

    /**
     * Lower bound for a newly allocated pooled packet body, so most samples fit a recycled packet.
     */
    private static final int MINIMUM_BUFFER_SIZE = 128 * 1024;
    /**
     * Number of extra retryConnections passes allowed while connections stay pending before they
     * are dropped.
     */
    private static final int MAXIMUM_RETRY_COUNT = 10;

    /**
     * Caps how many URLs start takes from the push list and sizes the two connection lists.
     */
    public static int maxConnections = 5;
    public static boolean debugEnabled;
    /**
     * When false, process skips both the sync-gate drop and the queue-full drop.
     */
    private static boolean throttleEnabled = true;

    /**
     * Monitor used only to hand the initialized flag from onThreadPrepared to a process call
     * waiting in waitForInit.
     */
    private final Object lock = new Object();
    /**
     * A connection sits in exactly one of these lists: sent to while in activeConns, retried while
     * in pendingConns.
     */
    private final List<RTMP> activeConns = new ArrayList<>(maxConnections);
    private final List<RTMP> pendingConns = new ArrayList<>(maxConnections);
    /**
     * Keyed by push URL; an entry exists only after the URL passes through STATE_INITED.
     */
    private final Map<String, ConnState> connStates = new HashMap<>();
    /**
     * Sent or discarded packets return here and are reused by obtainPacket, so body buffers are
     * not reallocated per sample.
     */
    private final Queue<RTMP.Packet> packetPool = new ConcurrentLinkedQueue<>();
    private final Queue<RTMP.Packet> audioQueue = new ConcurrentLinkedQueue<>();
    private final Queue<RTMP.Packet> videoQueue = new ConcurrentLinkedQueue<>();
    /**
     * Latest sequence-header packets, rebuilt on each config sample and replayed to every
     * connection that opens.
     */
    private final RTMP.Packet audioConfigPacket = new RTMP.Packet();
    private final RTMP.Packet videoConfigPacket = new RTMP.Packet();
    /**
     * Scratch packet every send goes through; it gets a 2 MB native allocation in
     * onThreadPrepared.
     */
    private final RTMP.Packet tempPacket = new RTMP.Packet();
    /**
     * Raw config bytes handed to nativeSendMetadata; put throws BufferOverflowException if a
     * config sample exceeds 16 (audio) or 64 (video) bytes.
     */
    private final ByteBuffer audioConfigBuf = ByteBuffer.allocateDirect(16);
    private final ByteBuffer videoConfigBuf = ByteBuffer.allocateDirect(64);
    private final SampleGate syncGate = new SampleGate();
    private final FrameRateLimiter jitterBuffer = new FrameRateLimiter();
    private final Clock clock = new Clock();

    /**
     * First byte of every audio tag; the default 0xAE equals the mono value onThreadPrepared
     * computes.
     */
    private byte audioHeaderByte = (byte)0xAE;
    private boolean initialized = false;
    /**
     * trackIds is the configured set, sampleTrackMask the tracks that delivered config,
     * activeTrackMask the tracks that delivered a subtype-1 sample since the last closeAll.
     */
    private int trackIds;
    private int sampleTrackMask;
    private int activeTrackMask;
    /**
     * Counts consecutive retryConnections passes that left connections pending; reset on any
     * successful connect and in start.
     */
    private int retryCount = 0;

    /**
     * Their pending counts drive isQueueFull, and their stats are updated as packets leave the
     * queues.
     */
    private final FrameStatistics audioTracker = new FrameStatistics("a" + name, TRACK_AUDIO);
    private final FrameStatistics videoTracker = new FrameStatistics("v" + name, TRACK_VIDEO);

    /**
     * Does nothing for a URL with no ConnState, so stamps for dropped URLs are ignored.
     */
    private void stampTime(String url, int slot) {
        ConnState state = connStates.get(url);
        if (state != null) {
            state.timestamps[slot] = System.currentTimeMillis();
        }
    }

    /**
     * Only STATE_INITED creates an entry; any other state for an unknown URL is ignored and not
     * reported.
     */
    private void changeState(String url, int newState, String msg) {
        ConnState state = connStates.get(url);
        if (state == null && newState == STATE_INITED) {
            state = new ConnState();
            connStates.put(url, state);
        }

        // Repeated states are normally suppressed, but STATE_FIRST_FRAME_AVAILABLE and
        // STATE_CONNECTING report every time, which checkTimeouts relies on to re-announce a
        // healthy stream.
        if (state != null && (state.state != newState || newState == STATE_FIRST_FRAME_AVAILABLE || newState == STATE_CONNECTING)) {
            state.state = newState;
            // Slot 0 restarts the 5 s config timeout in checkTimeouts; clearing slots 1–6 makes it
            // wait for fresh config and frame stamps.
            if (newState == STATE_INITED) {
                state.timestamps[0] = System.currentTimeMillis();
                state.timestamps[1] = 0;
                state.timestamps[2] = 0;
                state.timestamps[3] = 0;
                state.timestamps[4] = 0;
                state.timestamps[5] = 0;
                state.timestamps[6] = 0;
            }
            onStateChanged(url, state.state, msg);
        }
    }

    /**
     * Acts only while not yet initialized; notifyAll wakes a process call blocked in waitForInit.
     */
    private void setInitialized(boolean initialized) {
        if (!this.initialized) {
            synchronized (this.lock) {
                try {
                    this.initialized = initialized;
                    this.lock.notifyAll();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Every timing decision uses this tick: packet timestamps, the clock offset and the
     * audio/video gap check.
     */
    private static long getSampleTick(StreamSample sample) {
        return sample.perf.ticks[2];
    }

    /**
     * Runs on the handler for ACTION_STATS, stamping the given slot for both pending and active
     * URLs.
     */
    private void stampAllTracks(int slot) {
        for (RTMP cn : pendingConns) {
            if (cn != null) {
                stampTime(cn.url, slot);
            }
        }

        for (RTMP cn : activeConns) {
            if (cn != null) {
                stampTime(cn.url, slot);
            }
        }
    }

    private void enqueueVideoPacket(RTMP.Packet pkt) {
        videoTracker.onDecoded();
        videoQueue.offer(pkt);
    }

    /**
     * Returns true only if the connection is open afterwards; exceptions from open or the
     * follow-up sends are logged, not thrown.
     */
    private boolean connect(RTMP cn) {
        RTMP pipe = cn;
        try {
            // Closing first lets a failed connection be reopened from a clean state.
            pipe.close();
            LogHelper.info(this.name, pipe + "1-open");
            // Metadata and cached config must reach the server before any media packet, so they
            // are sent right after a successful open.
            if (pipe.open(200, true)) {

                onConnectionOpened(pipe);
                sendMetadata(pipe);
                flushConfigPackets(pipe);
            }

            LogHelper.info(this.name, (pipe + "2-open") + ", isConnected() = " + pipe.isConnected());
        } catch (Exception e) {
            LogHelper.error(this.name, e.toString());
            e.printStackTrace();
        }

        return pipe.isConnected();
    }

    /**
     * Handled for any config sample, even before publishing starts, so the caches are ready when
     * the first connection opens.
     */
    private void handleConfigSample(StreamSample sample) {
        // Marks the track as having delivered config, one of the conditions canPublish checks.
        sampleTrackMask |= sample.trackId;
        int bufPos = sample.data.position();
        int bufLimit = sample.data.limit();
        if (sample.trackId == TRACK_AUDIO) {
            // Slot 4 stamps the audio config time; slot 1 below stamps video config.
            sendMessage(Message.obtain(null, ACTION_STATS, 4, 0));
            ((Buffer) audioConfigBuf).clear();
            ((Buffer) audioConfigBuf.put(sample.data)).flip();
            ((Buffer) sample.data).position(bufPos).limit(bufLimit);
            // reset clears the previous config packet so the new body starts at position 0.
            audioConfigPacket.reset();

            // The raw bytes were copied above and the position restored, because both the copy and
            // this fill consume sample.data.
            this.fillAudioPacket(sample, this.audioConfigPacket);
            LogHelper.info(this.name, "save audioCfgPkt=" + this.audioConfigPacket.m_nBodySize);
        } else if (sample.trackId == TRACK_VIDEO) {
            this.sendMessage(Message.obtain(null, ACTION_STATS, 1, 0));
            ((Buffer) this.videoConfigBuf).clear();
            ((Buffer) this.videoConfigBuf.put(sample.data)).flip();
            ((Buffer) sample.data).position(bufPos).limit(bufLimit);
            this.videoConfigPacket.reset();
            this.fillVideoPacket(sample, this.videoConfigPacket);
            LogHelper.info(this.name, "save videoCfgPkt=" + this.videoConfigPacket.m_nBodySize);
        }
        ((Buffer) sample.data).position(bufPos).limit(bufLimit);
    }

    /**
     * Only configured tracks contribute a buffer; an unconfigured track is passed as null.
     */
    private void sendMetadata(RTMP cn) {
        cn.nativeSendMetadata(this.hasTrack(TRACK_AUDIO) ? this.audioConfigBuf : null, this.hasTrack(TRACK_VIDEO) ? this.videoConfigBuf : null);
    }

    private boolean hasTrack(int trackId) {
        return (this.trackIds & trackId) == trackId;
    }

    /**
     * Drop thresholds for queued-but-unsent frames: more than 1380 audio or 900 video; any track
     * other than audio uses the video count.
     */
    private boolean isQueueFull(int trackId) {
        if (trackId == TRACK_AUDIO) {
            return audioTracker.getPendingCount() > 1380;
        }

        return videoTracker.getPendingCount() > 900;
    }

    /**
     * Slot 6 stamps the last audio send time, which checkTimeouts watches for the 10 s audio
     * timeout.
     */
    private RTMP.Packet pollAudioPacket() {
        RTMP.Packet packet = this.audioQueue.poll();
        if (packet != null) {
            sendMessage(Message.obtain(null, ACTION_STATS, 6, 0));
            this.audioTracker.logFrame(this.toString());
            this.audioTracker.updateStats(packet.m_nTimeStamp, packet.m_nBodySize);
        }

        return packet;
    }

	/**
	 * Takes one pooled packet; if it is too small it goes back to the pool tail and a new packet
	 * is allocated instead.
	 */
	private RTMP.Packet obtainPacket(int size) {
		RTMP.Packet packet = this.packetPool.poll();
        if (packet != null && packet.m_body.capacity() < size) {
            packetPool.offer(packet);
            packet = null;
        }

        if (packet == null) {
            // For example, size 1000 allocates 131072 bytes, while size 300000 allocates 300000.
            int bufferSize = Math.max(RtmpPublishThread.MINIMUM_BUFFER_SIZE, size);
            packet = new RTMP.Packet(bufferSize);
        }

        packet.reset();
        // Big-endian so the putShort and putInt length fields in the FLV bodies come out in
        // network order.
        packet.m_body.order(ByteOrder.BIG_ENDIAN);
        return packet;
    }

    /**
     * Example: trackIds 3 with sampleTrackMask 3 and activeTrackMask 1 returns false until a video
     * key frame sets bit 2; with trackIds 1 and only audio config it returns true.
     */
    private boolean canPublish() {
        if (trackIds > 0 && (sampleTrackMask & trackIds) == trackIds) {
            return (sampleTrackMask & TRACK_VIDEO) != TRACK_VIDEO || (activeTrackMask & TRACK_VIDEO) == TRACK_VIDEO;
        }

        return false;
    }

    /**
     * Runs every second on the handler and closes URLs that stall, passing the reason text to
     * onStateChanged.
     */
    private void checkTimeouts() {
        // Dropping pending checks first keeps a single 1 s timer even when a check is also posted
        // from start.
        getHandler().removeMessages(ACTION_CHECK_STATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ConnState> entry : connStates.entrySet()) {
            String url = entry.getKey();
            ConnState state = entry.getValue();
            if (state.state == STATE_INITED) {
                if (now - state.timestamps[0] > 5000L) {
                    // Picks the earliest missing stage: no video config stamp (slot 1), then no
                    // audio config (slot 4) when audio is configured, otherwise no video key
                    // frame.
                    String reason = state.timestamps[1] == 0L ? "no.video.config.frame" : (hasTrack(TRACK_AUDIO) && state.timestamps[4] == 0L ? "no.audio.config.frame" : "no.video.key.frame");
                    changeState(url, STATE_CLOSED, reason);
                }
            } else if (state.state == STATE_FIRST_FRAME_AVAILABLE) {
                // Slot 3 is the last video send time, set on connect and by each pollVideoPacket.
                if (now - state.timestamps[3] > 5000L) {
                    changeState(url, STATE_CLOSED, "no.video.frame.pushing");
                } else {
                    // Audio gets a longer 10 s limit than video.
                    if (hasTrack(TRACK_AUDIO) && now - state.timestamps[6] > 10000) {
                        changeState(url, STATE_CLOSED, "no.audio.frame.pushing");
                    } else if (now - state.timestamps[3] < 1000L && hasTrack(TRACK_AUDIO) && (now - state.timestamps[6] < 1000L)) {
                        setConnState(url, STATE_FIRST_FRAME_AVAILABLE);
                    }
                }
            }
        }

        // Re-arms itself; after closeAll removes this message, the loop runs again only when start
        // posts ACTION_CHECK_STATE.
        this.sendEmptyDelayed(ACTION_CHECK_STATE, 1000);
    }

    /**
     * Triggered by ACTION_FREE_NATIVE; it removes queued work, closes every active connection and
     * moves it to pendingConns so a later ACTION_OPEN can reopen it.
     */
    private void closeAll() {
        getHandler().removeMessages(ACTION_RESET);
        getHandler().removeMessages(ACTION_OPEN);
        getHandler().removeMessages(ACTION_SEND);
        getHandler().removeMessages(ACTION_STATS);
        getHandler().removeMessages(ACTION_CHECK_STATE);
        Iterator<RTMP> it = activeConns.iterator();

        while (it.hasNext()) {
            RTMP cn = it.next();
            LogHelper.info(this.name, cn + "1-close");
            cn.close();
            this.setConnState(cn.url, 4);
            LogHelper.info(this.name, cn + "2-close");
            it.remove();
            this.pendingConns.add(cn);
        }

        RTMP.Packet pkt;
        // Queued media is returned to the pool rather than sent; cached config packets and
        // sampleTrackMask are kept.
        while ((pkt = this.audioQueue.poll()) != null) {
            this.recyclePacket(pkt);
        }

        while ((pkt = this.videoQueue.poll()) != null) {
            this.recyclePacket(pkt);
        }

        // Clearing activeTrackMask makes canPublish wait for a new video key frame before queuing
        // media again.
        this.activeTrackMask = 0;
        this.audioTracker.reset();
        this.videoTracker.reset();
    }

    /**
     * Each pass tries every pending connection, then reports all active ones as connected with
     * fresh send stamps so the frame timeouts start counting from now.
     */
    private void retryConnections() {
        Iterator<RTMP> it = this.pendingConns.iterator();
        RTMP cn;
        while (it.hasNext()) {
            cn = it.next();
            this.setConnState(cn.url, 1);
            if (this.connect(cn)) {
                it.remove();
                this.activeConns.add(cn);
                this.retryCount = 0;
            }
        }

        // This runs for every active connection on every pass, not just new ones, resetting their
        // slot 3 and slot 6 stamps.
        for (RTMP rtmp : activeConns) {
            cn = rtmp;
            this.setConnState(cn.url, 2);
            this.setConnState(cn.url, 5);
            ConnState state = this.connStates.get(cn.url);
            if (state != null) {
                state.timestamps[3] = System.currentTimeMillis();
                if (hasTrack(TRACK_AUDIO)) {
                    state.timestamps[6] = System.currentTimeMillis();
                }
            }
        }

        // The post-increment means the check passes on the 11th consecutive pass that leaves
        // connections pending; those URLs are then reported as waiting, closed and forgotten.
        if (!this.pendingConns.isEmpty() && this.retryCount++ >= MAXIMUM_RETRY_COUNT) {
            for (RTMP cn1 : pendingConns) {
                this.setConnState(cn1.url, 3);
                cn1.close();
                this.connStates.remove(cn1.url);
            }

            this.pendingConns.clear();
        }

        // Delay 0 starts sending at once if anything is active and schedules another open attempt
        // if anything is still pending.
        this.scheduleNext(0);
    }

    /**
     * Sends one packet per call: the head with the lower timestamp wins, and ties or an audio
     * timestamp of 0 go to audio.
     */
    private void dispatchNext() {
        RTMP.Packet pkt = null;
        RTMP.Packet audioPkt = this.audioQueue.peek();
        RTMP.Packet videoPkt = this.videoQueue.peek();
        if (audioPkt != null || videoPkt != null) {
            try {
                // case-1. 都为空，直接跳过
                // case-2. video为空时，取audioPkt
                // case-3. audio为空时，取videoPkt
                // case-4. 都不为空，先取ts最小的；ts相等或audio的ts为0时取audioPkt
                if (videoPkt == null) {
                    pkt = this.pollAudioPacket();
                } else if (audioPkt == null) {
                    pkt = this.pollVideoPacket();
                } else if (audioPkt.m_nTimeStamp != 0L && audioPkt.m_nTimeStamp > videoPkt.m_nTimeStamp) {
                    if (videoPkt.m_nTimeStamp == 0L || videoPkt.m_nTimeStamp <= audioPkt.m_nTimeStamp) {
                        pkt = this.pollVideoPacket();
                    }
                } else {
                    pkt = this.pollAudioPacket();
                }
                if (pkt == null)
                    throw new RuntimeException("Fkkk, it must be code issue!!!");

                if (debugEnabled) {
                    LogHelper.info(this.name, pkt.toString());
                }
                // A failed send moves the connection to pendingConns so scheduleNext arranges a
                // reopen.
                Iterator<RTMP> it = this.activeConns.iterator();

                while (it.hasNext()) {
                    RTMP cn = it.next();
                    if (!this.sendPacket(cn, pkt)) {
                        it.remove();
                        this.pendingConns.add(cn);
                    }
                }

                // The packet returns to the pool only after every connection has sent it.
                this.recyclePacket(pkt);
            } catch (Exception ex) {
                LogHelper.error(this.name, ex.toString());
                ex.printStackTrace();
            }
        }

        // A 1 ms pause between sends; nothing is scheduled once no connection is active.
        this.scheduleNext(1);
    }

    private RTMP.Packet pollVideoPacket() {
        RTMP.Packet packet = this.videoQueue.poll();
        if (packet != null) {
            this.sendMessage(Message.obtain(null, ACTION_STATS, 3, 0));
            this.videoTracker.logFrame(this.toString());
            this.videoTracker.updateStats(packet.m_nTimeStamp, packet.m_nBodySize);
        }

        return packet;
    }

    /**
     * Blocks the caller for up to 2 s for onThreadPrepared; returns false if the thread is still
     * not ready.
     */
    private boolean waitForInit() {
        if (!this.initialized) {
            synchronized (this.lock) {
                try {
                    this.lock.wait(2000L);
                } catch (Exception ignored) {
                }
            }
        }

        return this.initialized;
    }

    /**
     * Writes the audio tag header byte and then the AAC packet type, 0 for the sequence header
     * (subtype 3) or 1 for raw frames, followed by the sample bytes.
     */
    private RTMP.Packet fillAudioPacket(StreamSample sample, RTMP.Packet dst) {
        if (sample.subtype == 3) {
            dst.m_body.put(audioHeaderByte);
            dst.m_body.put((byte)0x0);
            dst.m_body.put(sample.data);
            dst.m_nBodySize = dst.m_body.position();
            dst.m_headerType = 1;
            dst.m_nTimeStamp = 0;
        } else {
            dst.m_body.put(audioHeaderByte);
            dst.m_body.put((byte)0x1);
            dst.m_body.put(sample.data);
            dst.m_nBodySize = dst.m_body.position();
            dst.m_headerType = 0;
            // The clock offset set in process makes timestamps relative to the first publishable
            // sample.
            dst.m_nTimeStamp = clock.applyOffset(getSampleTick(sample));
        }

        dst.frameType = sample.subtype;
        // 8 and 9 are the RTMP audio and video message types.
        dst.m_packetType = 8;
        dst.m_nChannel = 4;
        return dst;
    }

    /**
     * ACTION_OPEN is posted only when none is queued, so repeated calls do not stack retries.
     */
    private void scheduleNext(long delay) {
        if (!activeConns.isEmpty()) {
            this.sendEmptyDelayed(ACTION_SEND, delay);
        }

        if (!this.pendingConns.isEmpty() && !this.hasMessage(ACTION_OPEN)) {
            LogHelper.logf(this.name, "try again in 2s. conn=%d,%d", this.activeConns.size(), this.pendingConns.size());
            this.sendEmptyDelayed(ACTION_OPEN, 2000L);
        }

    }

    private void enqueueAudioPacket(RTMP.Packet pkt) {
        this.audioTracker.onDecoded();
        this.audioQueue.offer(pkt);
    }

    private void resetState(String url) {
        this.setConnState(url, 0);
    }

    private void setConnState(String url, int newState) {
        this.changeState(url, newState, "");
    }

    /**
     * Treats 00 00 01 at the position as a three-byte start code and anything else as 00 00 00 01;
     * for example, position 0 with buf[2] == 1 moves to 3.
     */
    private static final void skipStartCode(ByteBuffer buf) {
        int bufferPos = buf.position();
        bufferPos += buf.get(bufferPos + 2) == 1 ? 3 : 4;
        ((Buffer) buf).position(bufferPos);
    }

    /**
     * A failed send closes the connection, so the isConnected result tells the caller to move it
     * to pendingConns.
     */
    private boolean sendPacket(RTMP cn, RTMP.Packet pkt) {
        try {
			tempPacket.copyFrom(pkt);
            cn.send(tempPacket);
        } catch (Exception ex) {
            LogHelper.error(this.name, ex.toString());
            cn.close();
        }

        return cn.isConnected();
    }

    /**
     * Returns {start of first NAL unit, its length, start of second unit, length to buffer end},
     * with the start codes excluded; zeros remain when no start code is found.
     */
    private static final int[] findNalUnits(byte[] buf) {
        int[] nalUnits = new int[4];

        int i = 0;
        while (i < buf.length) {
            // Example: 00 00 00 01 67 aa bb cc 00 00 00 01 68 dd ee gives {4, 4, 12, 3}.
            if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 0 && buf[i + 3] == 0x1) {
                if (nalUnits[0] == 0) {
                    i += 4;
                    nalUnits[0] = i;
                    continue;
                }
                if (nalUnits[1] != 0) {
                    continue;
                }
                // The second start code ends the first unit; the rest of the buffer is taken as
                // the second unit.
                nalUnits[1] = i - nalUnits[0];
                nalUnits[2] = i + 4;
                nalUnits[3] = buf.length - nalUnits[2];
            } else {
                if (buf[i] != 0 || buf[i + 1] != 0 || buf[i + 2] != 0x1) {
                    i++;
                    continue;
                }
                if (nalUnits[0] == 0) {
                    i += 3;
                    nalUnits[0] = i;
                    continue;
                }
                if (nalUnits[1] != 0) {
                    continue;
                }
                nalUnits[1] = i - nalUnits[0];
                nalUnits[2] = i + 3;
                nalUnits[3] = buf.length - nalUnits[2];
            }
            break;
        }

        return nalUnits;
    }

    /**
     * The config branch reads the whole sample with get, so its position ends at the limit;
     * handleConfigSample restores it afterwards.
     */
    private RTMP.Packet fillVideoPacket(StreamSample sample, RTMP.Packet dst) {
        if (sample.subtype == 3) {
            // AVC sequence header built from the SPS and PPS units
            byte[] tmpData = new byte[sample.data.remaining()];
            sample.data.get(tmpData);
            int[] units = findNalUnits(tmpData);
            int spsLength = units[1];
            int ppsLength = units[3];
            // Bytes 1 to 3 of the first unit, right after its NAL header byte, hold profile,
            // compatibility and level.
            int profile = tmpData[units[0] + 1];
            int compat = tmpData[units[0] + 2];
            int level = tmpData[units[0] + 3];

            dst.m_body.put((byte)0x17);
            dst.m_body.put((byte)0x0).put((byte)0).put((byte)0).put((byte)0);
            dst.m_body.put((byte)0x1);
            dst.m_body.put((byte)profile);
            dst.m_body.put((byte)compat);
            dst.m_body.put((byte)level);
            // 0xFF gives 4-byte NAL length fields and 0xE1 declares one SPS; one PPS follows.
            dst.m_body.put((byte)0xFF);
            dst.m_body.put((byte)0xE1);
            dst.m_body.putShort((short)units[1]);
            dst.m_body.put(tmpData, units[0], units[1]);
            dst.m_body.put((byte)0x1);
            dst.m_body.putShort((short)units[3]);
            dst.m_body.put(tmpData, units[2], units[3]);
            dst.m_nBodySize = dst.m_body.position();
            dst.m_headerType = 0;
            dst.m_nTimeStamp = 0;
        } else {
            // Subtype 1 is written as a key frame (0x17), anything else as an inter frame (0x27),
            // with AVC packet type 1 and zero composition time.
            dst.m_body.put(sample.subtype == 1 ? (byte)0x17 : (byte)0x27);
            dst.m_body.put((byte)0x1).put((byte)0).put((byte)0).put((byte)0);
            // Only the leading start code is removed and the rest is written as one unit behind a
            // 4-byte length.
            skipStartCode(sample.data);
            sample.data.remaining();
            dst.m_body.putInt(sample.data.remaining());
            dst.m_body.put(sample.data);
            dst.m_nBodySize = dst.m_body.position();
            dst.m_headerType = 0;
            dst.m_nTimeStamp = clock.applyOffset(getSampleTick(sample));
        }

        dst.frameType = sample.subtype;
        dst.m_packetType = 9;
        dst.m_nChannel = 4;
        return dst;
    }

    /**
     * Handles ACTION_CONNECTION with a Bundle of "url" and "message"; matching connections are
     * closed and forgotten in both lists, so they are not retried, and the message becomes the
     * close reason.
     */
    private void closeInactiveConn(Bundle data) {
        if (data == null) {
            return;
        }
        String url = data.getString("url");
        String by = data.getString("message");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Iterator<RTMP> it = this.activeConns.iterator();

        while (it.hasNext()) {
            RTMP cn = it.next();
            if (url.equals(cn.url)) {
                LogHelper.info(this.name, "close inactiveConn rtmp " + cn + ", by:" + by);
                it.remove();
                cn.close();
                this.changeState(cn.url, 4, by);
            }
        }

        it = this.pendingConns.iterator();

        while (it.hasNext()) {
            RTMP cn = it.next();
            if (url.equals(cn.url)) {
                LogHelper.info(this.name, "close inactiveConn rtmp " + cn + ", by:" + by);
                cn.close();
                this.changeState(cn.url, 4, by);
                it.remove();
            }
        }

    }

    /**
     * Called for subtype-1 samples; stamps slot 5 for audio and slot 2 for video.
     */
    private void markTrackActive(StreamSample sample) {
        this.activeTrackMask |= sample.trackId;
        if (sample.trackId == TRACK_AUDIO) {
            sendMessage(Message.obtain(null, ACTION_STATS, 5, 0));
        } else if (sample.trackId == TRACK_VIDEO) {
            sendMessage(Message.obtain(null, ACTION_STATS, 2, 0));
        }
    }

    /**
     * The packet keeps its old body until obtainPacket resets it.
     */
    private void recyclePacket(RTMP.Packet packet) {
        packetPool.offer(packet);
    }

    /**
     * Skipped for a track whose config has not arrived yet (body size 0) or that is not
     * configured.
     */
    private void flushConfigPackets(RTMP cn) {
        if (this.audioConfigPacket.m_nBodySize > 0 && this.hasTrack(TRACK_AUDIO)) {
            LogHelper.info(this.name, cn + "flush audioCfgPkt=" + this.audioConfigPacket);
            this.sendPacket(cn, this.audioConfigPacket);
        }

        if (this.videoConfigPacket.m_nBodySize > 0 && this.hasTrack(TRACK_VIDEO)) {
            LogHelper.info(this.name, cn + "flush videoCfgPkt=" + this.videoConfigPacket);
            this.sendPacket(cn, this.videoConfigPacket);
        }
    }

    public RtmpPublishThread() {
        super("RtmpPublish", 0, null);
    }

    /**
     * Enabling posts ACTION_FREE_NATIVE, which runs closeAll on the handler.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.sendEmpty(ACTION_FREE_NATIVE);
        }
    }

    /**
     * Returns true for every message, including unknown codes.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ACTION_CONNECTION:
                Bundle data = (Bundle) msg.obj;
                closeInactiveConn(data);
                break;

            case ACTION_RESET:
                resetState((String) msg.obj);
                break;

            case ACTION_CHECK_STATE:
                checkTimeouts();
                break;

            case ACTION_OPEN:
                retryConnections();
                break;

            case ACTION_SEND:
                dispatchNext();
                break;

            case ACTION_FREE_NATIVE:
                closeAll();
                break;

            case ACTION_STATS:
                stampAllTracks(msg.arg1);
                break;
        }

        return true;
    }

    /**
     * Mono gives 0xAE and stereo 0xAF; with AAC tags the header byte is fixed per stream.
     */
    @Override
    protected void onThreadPrepared() {
        this.audioHeaderByte = (byte)(0xA0 | 10 << 4 | 3 << 2 | 1 << 1 | (this.params.getInt("channels", 1) == 1? 0 : 1));
        this.audioConfigPacket.reset();
        this.videoConfigPacket.reset();
        this.tempPacket.reset();
        this.audioConfigPacket.nativeAlloc(256);
        this.videoConfigPacket.nativeAlloc(256);
        // 2097152 bytes is 2 MB, the largest body tempPacket is allocated for.
        this.tempPacket.nativeAlloc(2097152);
        // Offset 0 marks that publishing has not begun; process sets the real offset on the first
        // publishable sample.
        this.clock.setOffset(0L);
        this.setInitialized(true);
    }

    /**
     * Each connection is closed and reported closed before the lists are cleared, then native
     * memory is freed for the cached and scratch packets and for every queued or pooled packet.
     */
    @Override
    protected void onThreadFinished() {
        for (RTMP rtmp : activeConns) {
            rtmp.close();
            this.setConnState(rtmp.url, 4);
        }

        for (RTMP rtmp : pendingConns) {
            rtmp.close();
            this.setConnState(rtmp.url, 4);
        }

        this.activeConns.clear();
        this.pendingConns.clear();
        this.connStates.clear();
        this.audioConfigPacket.nativeFree();
        this.videoConfigPacket.nativeFree();
        this.tempPacket.nativeFree();
        this.activeTrackMask = 0;
        this.sampleTrackMask = 0;
        this.initialized = false;
        // Counts every packet freed from both queues and the pool, logged below.
        int poolTotal = 0;

        RTMP.Packet pkt;
        while ((pkt = audioQueue.poll()) != null) {
            ++poolTotal;
            pkt.nativeFree();
        }

        while ((pkt = videoQueue.poll()) != null) {
            ++poolTotal;
            pkt.nativeFree();
        }

        while ((pkt = packetPool.poll()) != null) {
            ++poolTotal;
            pkt.nativeFree();
        }

        LogHelper.info(this.name, "mPktPool=" + poolTotal);
    }

    /**
     * Hook for state reports; the base version only logs.
     */
    protected void onStateChanged(String url, int state, String msg) {
        LogHelper.logf(this.name, "state change(%s, %d, %s)", url, state, msg);
    }

    /**
     * Subclasses override this; the base version throws a NullPointerException, which connect
     * catches and logs, skipping the metadata and config sends after it.
     */
    protected void onConnectionOpened(RTMP cn) {
        throw null;
    }

    /**
     * Nothing is started when "rtmp_push_url" is missing or empty.
     */
    @Override
    public void start() {
        LogHelper.info(this.name, "-- start -- " + this.params);
        this.audioTracker.reset();
        this.videoTracker.reset();
        this.retryCount = 0;
        this.trackIds = this.params.getInt("trackIds", 0x3);
        String pushUrl = this.params.getString("rtmp_push_url");
        int syncTimeSlider = this.params.getInt("syncTimeSlider", 200);
        if (pushUrl != null && !pushUrl.isEmpty()) {
            this.syncGate.reset(syncTimeSlider);
            this.jitterBuffer.setFrameRate(46);
            // Several URLs are separated by ';'; any beyond maxConnections are ignored.
            String[] pushUrls = pushUrl.split(";");

            for (int i = 0; i < pushUrls.length && i < RtmpPublishThread.maxConnections; ++i) {
                this.pendingConns.add(new RTMP(pushUrls[i]));
                // ACTION_RESET creates each URL's ConnState in STATE_INITED, starting its 5 s
                // config timeout.
                this.sendMessage(Message.obtain(null, ACTION_RESET, pushUrls[i]));
            }

            this.sendEmpty(ACTION_CHECK_STATE);
        }
    }


    /**
     * Reports active and pending connection counts, then pool, audio-queue and video-queue sizes.
     */
    @Override
    public String toString() {
        return String.format("conn=(%d,%d) queue=(%d,%d,%d)", this.activeConns.size(), this.pendingConns.size(), this.packetPool.size(), this.audioQueue.size(), this.videoQueue.size());
    }

    /**
     * Returns false when the sample was dropped or the thread is not ready, true otherwise,
     * including samples that are only logged or ignored.
     */
    @Override
    public boolean process(Object data) {
        if (!waitForInit()) {
            LogHelper.error(this.name, "Thread is not initialized");
            return false;
        }
        StreamSample sample = (StreamSample) data;
        // Config samples bypass the ended/active checks and the throttles.
        if (sample.subtype == 3) {
            this.handleConfigSample(sample);
        } else if (!this.ended && !this.active) {
            if (sample.subtype == 1) {
                this.markTrackActive(sample);
            }

            if (this.canPublish()) {
                // The first publishable sample fixes the clock offset and triggers the first
                // ACTION_OPEN; offset 0 is the not-yet-started marker.
                if (this.clock.getOffset() == 0L) {
                    this.clock.setOffset(-getSampleTick(sample));
                    LogHelper.warn(this.name, "=====canPublish, now send message:ACTION_OPEN");
                    this.sendEmpty(ACTION_OPEN);
                }

                // These checks run before a packet is taken from the pool, so dropped samples cost
                // no buffer.
                if (throttleEnabled) {
                    if (!this.syncGate.shouldKeep(sample)) {
                        long tick = getSampleTick(sample);
                        LogHelper.warn(this.name, "[ASync]" + this.syncGate + " drop sample=" + tick);
                        return false;
                    }

                    if (this.isQueueFull(sample.trackId)) {
                        LogHelper.warn(this.name, "Queue is full. drop sample=" + sample);
                        return false;
                    }
                }

                // 256 bytes of headroom cover the tag header and length fields written before the
                // sample bytes.
                RTMP.Packet packet = this.obtainPacket(sample.data.remaining() + 256);
                // A track outside trackIds is accepted but never queued.
                if (!this.hasTrack(sample.trackId)) {
                    this.recyclePacket(packet);
                    return true;
                }

                if (sample.trackId == TRACK_AUDIO) {
                    this.fillAudioPacket(sample, packet);
                    this.enqueueAudioPacket(packet);
                } else if (sample.trackId == TRACK_VIDEO) {
                    this.fillVideoPacket(sample, packet);
                    this.enqueueVideoPacket(packet);
                }
            } else {
                LogHelper.info(this.name, "trackIds=" + this.trackIds + "," + this.sampleTrackMask + "," + this.activeTrackMask + ", sample=" + sample);
            }
        }

        return true;
    }

    /**
     * The state starts at -1 so the first STATE_INITED always differs and is reported.
     */
    private static class ConnState {
        int state = -1;
        // [0] reset time, [1..3] video config/key frame/sent, [4..6] audio config/frame/sent
        long[] timestamps = new long[7];
    }

    /**
     * Drops audio samples that fall too far behind the latest video tick; video samples are always
     * kept.
     */
    private static class SampleGate {
        private long minInterval;
        private long lastVideoTs;
        private long lastAudioTs;

        private boolean checkAudioGap(long tick) {
            if (this.lastVideoTs > 0L) {
                this.lastAudioTs = tick;
                // Example with minInterval 200: last video tick 1000 drops audio 800 (gap -200)
                // but keeps audio 801; before any video tick all audio is kept.
                if (this.lastAudioTs - this.lastVideoTs <= -this.minInterval) {
                    return false;
                }
            }

            return true;
        }

        private boolean recordVideoTs(long tick) {
            this.lastVideoTs = tick;
            return true;
        }

        /**
         * Sets the allowed lag from "syncTimeSlider" (default 200) and forgets both last ticks.
         */
        public void reset(long value) {
            this.minInterval = value;
            this.lastVideoTs = 0L;
            this.lastAudioTs = 0L;
        }

        public boolean shouldKeep(StreamSample sample) {
            long tick = RtmpPublishThread.getSampleTick(sample);
            return sample.trackId == TRACK_AUDIO ? this.checkAudioGap(tick) : this.recordVideoTs(tick);
        }

        @Override
        public String toString() {
            return this.minInterval + "," + this.lastAudioTs + "," + this.lastVideoTs;
        }
    }
}
