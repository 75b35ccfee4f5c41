/*
 * Implements the host's connection interface by wrapping each call in a task and handing it to the
 * executor given at construction. Nothing runs on the caller's thread unless that executor does.
 * The timeout, the retry count and the two decoded pin sets are fixed at construction and read by
 * every task. Each HTTP call gets a new client built from them.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The host SDK's entry point: hands each call to the class that does the work, on the host's
 * executor.
 */
public class TMXProfilingConnections implements TMXProfilingConnectionsInterface {
    @Nonnull
    private final Executor executor;
    private final int timeoutMillis;
    private final int retryTimes;
    @Nullable
    private final byte[][] certificatePins;
    @Nullable
    private final byte[][] publicKeyPins;

    public TMXProfilingConnections(@Nonnull final Executor executor,
                                   final int timeoutMillis,
                                   final int retryTimes,
                                   @Nullable final List<String> certificateHashes,
                                   @Nullable final List<String> publicKeyHashes) {
        this.executor = executor;
        this.timeoutMillis = timeoutMillis;
        this.retryTimes = retryTimes;
        // Pins are decoded from hex once, here. A null or empty list gives null, and an entry that
        // is not hex leaves a null slot in the array, as DigestUtilTest shows.
        this.certificatePins = DigestUtil.decodeHexList(certificateHashes);
        this.publicKeyPins = DigestUtil.decodeHexList(publicKeyHashes);
    }

    @Override
    public void httpRequest(HttpMethod method, String url, @Nullable Map<String, String> headers,
                            @Nullable byte[] body, @Nullable TMXCallback callback) {
        executor.execute(new ProfilingRequestTask(new TmxHttpClient(certificatePins, publicKeyPins, timeoutMillis),
                method, url, headers, body, retryTimes, callback));
    }

    @Override
    public void resolveHostByName(String host) {
        executor.execute(new HostResolver(host));
    }

    @Override
    public void socketRequest(String host, int port, String message) {
        executor.execute(new SocketSender(host, port, message, timeoutMillis));
    }
}
