/*
 * Stand-in for org.webrtc's native media engine (a Robolectric shadow, built as a test-scope source root):
 * the served stream-webrtc-android package loads its engine only on Android devices.
 */
package com.sobot.callsdk;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.RtpSender;
import org.webrtc.SSLCertificateVerifier;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoEncoderFactory;

import java.util.List;

/**
 * Stand-in for the WebRTC media engine under Robolectric: org.webrtc's native library loads only
 * on Android devices, so here the engine is absent. The factory set-up the call service runs at
 * start does nothing; its connections negotiate with a plain audio SDP (offer, answer, local and
 * remote descriptions answered through the code's observers, as the engine does) and carry no
 * media: only the audio leg is absent, the signalling before and after it runs.
 */
public final class ShadowWebRtc {

    private ShadowWebRtc() {
    }

    @Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
    public static class Factory {
        /**
         * Does nothing in this stub, whereas WebRTC's initialize loads the native library and sets
         * up the engine.
         */
        @Implementation
        protected static void initialize(PeerConnectionFactory.InitializationOptions options) {
        }

        @Implementation
        protected static void stopInternalTracingCapture() {
        }

        @Implementation
        protected static void shutdownInternalTracer() {
        }

        @Implementation
        protected void __constructor__(long nativeFactory) {
        }

        @Implementation
        protected PeerConnection createPeerConnectionInternal(PeerConnection.RTCConfiguration rtcConfig,
                MediaConstraints constraints, PeerConnection.Observer observer, SSLCertificateVerifier verifier) {
            PeerConnection connection = ReflectionHelpers.callConstructor(PeerConnection.class, ReflectionHelpers.ClassParameter.from(long.class, 0L));
            ((Connection) Shadow.extract(connection)).observer = observer;
            return connection;
        }

        @Implementation
        protected AudioSource createAudioSource(MediaConstraints constraints) {
            return new AudioSource(0);
        }

        @Implementation
        protected AudioTrack createAudioTrack(String id, AudioSource source) {
            return new AudioTrack(1); // a track handle may not be 0; it names no native track here
        }

        @Implementation
        protected MediaStream createLocalMediaStream(String label) {
            return new MediaStream(1); // as the track: a handle that names no native stream
        }

        @Implementation
        protected void dispose() {
        }
    }

    @Implements(value = PeerConnectionFactory.Builder.class, isInAndroidSdk = false)
    public static class FactoryBuilder {
        @Implementation
        protected PeerConnectionFactory createPeerConnectionFactory() {
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class, ReflectionHelpers.ClassParameter.from(long.class, 0L));
        }
    }

    @Implements(value = SoftwareVideoEncoderFactory.class, isInAndroidSdk = false)
    public static class Encoder {
        @Implementation
        protected static long nativeCreateFactory() {
            return 0;
        }
    }

    @Implements(value = SoftwareVideoDecoderFactory.class, isInAndroidSdk = false)
    public static class Decoder {
        @Implementation
        protected static long nativeCreateFactory() {
            return 0;
        }
    }

    /** A connection without media: descriptions and signalling states as the engine keeps them, answered on the main thread. */
    @Implements(value = PeerConnection.class, isInAndroidSdk = false)
    public static class Connection {
        private static final String SDP = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 0\r\n"
                + "c=IN IP4 0.0.0.0\r\na=rtpmap:0 PCMU/8000\r\na=sendrecv\r\n";
        private final Handler main = new Handler(Looper.getMainLooper());
        private PeerConnection.Observer observer;
        private PeerConnection.SignalingState state = PeerConnection.SignalingState.STABLE;
        private SessionDescription local;
        private SessionDescription remote;

        @Implementation
        protected void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
            // Always answers with the fixed audio SDP on the main looper and ignores the
            // constraints, whereas WebRTC builds the offer from the added tracks and calls the
            // observer on its own signalling thread.
            main.post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, SDP)));
        }

        @Implementation
        protected void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
            if (remote == null) {
                main.post(() -> sdpObserver.onCreateFailure("no remote offer"));
            } else {
                main.post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, SDP)));
            }
        }

        /**
         * Takes the description in any signalling state and always reports success, where WebRTC
         * checks the state and can call onSetFailure.
         */
        @Implementation
        protected void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
            local = sdp;
            signal(sdp.type == SessionDescription.Type.OFFER ? PeerConnection.SignalingState.HAVE_LOCAL_OFFER : PeerConnection.SignalingState.STABLE);
            main.post(sdpObserver::onSetSuccess);
            // no network to gather: the candidate gathering ends at once
            main.post(() -> observer.onIceGatheringChange(PeerConnection.IceGatheringState.GATHERING));
            main.post(() -> observer.onIceGatheringChange(PeerConnection.IceGatheringState.COMPLETE));
        }

        @Implementation
        protected void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
            remote = sdp;
            signal(sdp.type == SessionDescription.Type.OFFER ? PeerConnection.SignalingState.HAVE_REMOTE_OFFER : PeerConnection.SignalingState.STABLE);
            main.post(sdpObserver::onSetSuccess);
        }

        private void signal(PeerConnection.SignalingState next) {
            state = next;
            main.post(() -> observer.onSignalingChange(next));
        }

        @Implementation
        protected SessionDescription getLocalDescription() {
            return local;
        }

        @Implementation
        protected SessionDescription getRemoteDescription() {
            return remote;
        }

        @Implementation
        protected PeerConnection.SignalingState signalingState() {
            return state;
        }

        /**
         * Returns null in this stub, unlike WebRTC, which returns the RtpSender that carries the
         * track.
         */
        @Implementation
        protected RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
            return null;
        }

        @Implementation
        protected boolean addStream(MediaStream stream) {
            return true;
        }

        /**
         * Always true here, whereas WebRTC gives false when the candidate cannot be applied.
         */
        @Implementation
        protected boolean addIceCandidate(IceCandidate candidate) {
            return true;
        }

        @Implementation
        protected void close() {
            state = PeerConnection.SignalingState.CLOSED;
        }

        @Implementation
        protected void dispose() {
            close();
        }
    }

    @Implements(value = MediaStream.class, isInAndroidSdk = false)
    public static class Stream {
        @Implementation
        protected static boolean nativeAddAudioTrackToNativeStream(long stream, long track) {
            return true;
        }
    }
}
