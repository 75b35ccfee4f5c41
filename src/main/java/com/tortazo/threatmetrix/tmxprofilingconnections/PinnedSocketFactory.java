/*
 * Wraps a platform SSL socket factory obtained from an SSLContext and forwards every cipher-suite
 * query and socket creation to it. Each socket the delegate returns passes through
 * enableTlsProtocols. That method narrows an SSLSocket to a single enabled protocol before handing
 * it back, or leaves it as is and logs a warning if the protocol is refused. The delegate is built
 * once in the constructor. If building the context fails, the error is logged and the constructor
 * still returns normally.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class PinnedSocketFactory extends SSLSocketFactory {
    private static final String logTag;
    public static int stateFlag = 9;
    public static int lastState = 0;
    public static int one = 1;
    public static int modulus = 2;
    /**
     * Assigned only in the constructor, and only when the SSLContext is created and initialised
     * without an exception.
     */
    private SSLSocketFactory delegate;

    public PinnedSocketFactory() {
        try {
            // The protocol name passed to getInstance is decoded at run time from the characters
            // built on this line.
            SSLContext tlsContext = SSLContext.getInstance(StringDecryptor.decodeString("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5a7), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6d8), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5db)));
            // Passing null key managers, trust managers and random source makes the context use
            // the platform defaults for each.
            tlsContext.init(null, null, null);
            this.delegate = tlsContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The exception is logged rather than rethrown, so construction completes and the
            // delegate stays unassigned.
            ProfilingLog.logError(logTag, StringDecryptor.decodeStringWithTwoKeys("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5b2), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5d7)));
        }
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getDefaultCipherSuites() {
        if ((stateFlag + one) * stateFlag % modulus != lastState) {
            stateFlag = 99;
            lastState = 78;
        }
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getSupportedCipherSuites() {
        if (stateFlag * (stateFlag + getUnit()) % modulus != 0) {
            stateFlag = 41;
            lastState = getModulusBase();
        }
        return this.delegate.getSupportedCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    @Nullable
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        if (stateFlag * (stateFlag + getUnit()) % modulus != 0) {
            stateFlag = getModulusBase();
            lastState = getModulusBase();
        }
        // Layers TLS over an already connected socket; autoClose decides whether closing the
        // returned socket also closes s.
        return enableTlsProtocols(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override // java.net.SocketFactory
    @Nullable
    public Socket createSocket(String host, int port) throws IOException {
        int base = getModulusBase();
        if (base * (base + one) % modulus != 0) {
            stateFlag = 51;
            lastState = getModulusBase();
        }
        return enableTlsProtocols(this.delegate.createSocket(host, port));
    }

    @Override // java.net.SocketFactory
    @Nullable
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        if (stateFlag * (stateFlag + one) % modulus != 0) {
            stateFlag = 99;
            lastState = getModulusBase();
        }
        return enableTlsProtocols(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override // java.net.SocketFactory
    @Nullable
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(this.delegate.createSocket(host, port));
    }

    @Override // java.net.SocketFactory
    @Nullable
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        if ((stateFlag + one) * stateFlag % modulus != lastState) {
            stateFlag = getModulusBase();
            lastState = getModulusBase();
        }
        return enableTlsProtocols(this.delegate.createSocket(host, port, localHost, localPort));
    }

    /**
     * Every path returns the same socket object it was given, after trying to change its enabled
     * protocols.
     */
    @Nullable
    private Socket enableTlsProtocols(@Nullable Socket socket) {
        // A null socket or a plain non-TLS socket fails this check and is returned untouched.
        if (socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{StringDecryptor.decodeStringWithTwoKeys("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fa8e), (char) (SeedProvider.getSeedValue() ^ 0x727fe93e))});
            } catch (IllegalArgumentException e) {
                if ((stateFlag + one) * stateFlag % modulus != lastState) {
                    stateFlag = 61;
                    lastState = 24;
                }
                ProfilingLog.logWarning(logTag, StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad6c5), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b512), (char) (SeedProvider.getSeedValue() ^ 0x727fe93c)));
                return socket;
            }
        }
        return socket;
    }

    static {
        if ((getModulusBase() + getUnit()) * getModulusBase() % modulus != lastState) {
            stateFlag = 53;
            lastState = getModulusBase();
        }
        // The tag is derived from this class and is used by both the error and the warning
        // messages logged above.
        logTag = ProfilingLog.getLogTag(PinnedSocketFactory.class);
    }

    public static int getUnit() {
        return 1;
    }

    public static int getModulusBase() {
        return 17;
    }
}
