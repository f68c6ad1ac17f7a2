package com.sobot.callsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SSLCertificateVerifier;
import org.webrtc.SoftwareVideoEncoderFactory;

/**
 * Stand-in for the WebRTC media engine under Robolectric: org.webrtc's native library loads only
 * on Android devices, so here the engine is absent. The factory set-up the call service runs at
 * start does nothing and yields an empty factory that makes no connections (the audio leg ends
 * there); everything before and after the audio leg runs.
 */
public final class ShadowWebRtc {

    private ShadowWebRtc() {
    }

    @Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
    public static class Factory {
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
            return null;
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
}
