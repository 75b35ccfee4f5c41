/*
 * Runs one HTTP profiling request on a background thread through a shared TmxHttpClient, sending a
 * GET or a POST and retrying failed attempts up to a set limit. The run method drives the retry
 * loop and reads the client's response code after each attempt. sendAttempt performs one timed
 * send and logs how it went. When the loop ends, the final response code is passed to the optional
 * callback, along with a body stream only for HTTP 200. The client is then disconnected.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.HttpMethod;
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.TMXCallback;
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.TMXHttpResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.annotation.Nonnull;

public class ProfilingRequestTask implements Runnable {
    private final static String logTag;
    @Nonnull
    private final String url;
    private final TMXCallback callback;
    @Nonnull
    private final HttpMethod method;
    @Nonnull
    private final TmxHttpClient client;
    /**
     * Request payload, sent only when the method is POST.
     */
    private final byte[] body;
    /**
     * Number of extra attempts allowed after the first one; never negative.
     */
    private final int maxRetries;

    static {
        logTag = ProfilingLog.getLogTag(ProfilingRequestTask.class);
    }

    public ProfilingRequestTask(@Nonnull final TmxHttpClient client,
                                @Nonnull final HttpMethod method,
                                @Nonnull final String url,
                                final Map<String, String> requestHeaders,
                                final byte[] body,
                                final int retries,
                                final TMXCallback callback) {
        this.client = client;
        // The headers go onto the shared client when the task is built, not when it runs. A null
        // or empty map leaves the client's headers unchanged.
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            this.client.addRequestHeaders(requestHeaders);
        }
        this.method = method;
        this.body = body;
        this.callback = callback;
        this.url = url;
        // Negative retry counts are clamped to zero, so -3 gives a single attempt.
        this.maxRetries = retries > 0 ? retries : 0;
    }

    @Override
    public void run() {
        // The check starts from the client's existing code, so a client that has already succeeded
        // sends no request at all.
        TMXHttpResponseCode responseCode = client.getResponseCode();
        // Allows up to maxRetries + 1 attempts; for example, maxRetries 2 allows attempts at
        // indices 0, 1 and 2.
        for (int retries = 0; retries <= maxRetries; retries++) {
            // -6 and -5 end the attempts without further retries
            if (responseCode.succeeded() || responseCode.getHttpResponseCode() == -6 || responseCode.getHttpResponseCode() == -5) {
                break;
            }

            // Only the first attempt, at index 0, is logged as an initial send; all later ones are
            // logged as retries.
            sendAttempt(retries != 0);
            responseCode = client.getResponseCode();

            if (responseCode.succeeded()) {
                // On success, the next iteration's check breaks the loop, so no further attempts
                // are sent.
                continue;
            }

            // Logs each failed attempt with its response code and the target URL.
            ProfilingLog.logWarning(logTag, StringDecryptor.decodeString("", (char) (SeedProvider.getSeedValue() ^ 0x727fe9e8), (char) (SeedProvider.getSeedValue() ^ 0x727fe939)) + responseCode.getHttpResponseCode() + StringDecryptor.decodeString("", (char) (SeedProvider.getSeedValue() ^ 0x727fe972), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6ff)) + url);
        }

        try {
            if (callback != null) {

                InputStream inputStream = null;
                // Any code other than 200 gives the callback a null stream.
                if (responseCode.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = client.getInputStream();
                }

                callback.onComplete(responseCode, inputStream);
            }

        } catch (IOException ex) {
            // An IOException from opening the stream or from the callback is logged with the
            // response code and host, and is not rethrown.
            ProfilingLog.logError(logTag, StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad6c1), (char) (SeedProvider.getSeedValue() ^ 0x727fe93a)) + responseCode.toString() +
                    StringDecryptor.decodeString("", (char) (SeedProvider.getSeedValue() ^ 0x727fe993), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f6)) + client.getHost());
        } finally {
            // Disconnects the client once the callback step finishes, whether it ended normally or
            // with an IOException.
            client.disconnect();
        }
    }

    /**
     * Sends one request, times it and logs the result. The caller reads the outcome from
     * client.getResponseCode() afterward.
     */
    private void sendAttempt(boolean retry) {
        long ts = System.nanoTime();
        String msg = StringDecryptor.decodeWithKey("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b52d), (char) (SeedProvider.getSeedValue() ^ 0x727fe904), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f3)) + url;
        String attemptKind;
        if (retry) {
            attemptKind = StringDecryptor.decodeWithKey("", (char) (SeedProvider.getSeedValue() ^ 0x727fe9c1), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa44), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa44));
        } else {
            attemptKind = StringDecryptor.decodeString("", (char) (SeedProvider.getSeedValue() ^ 0x727fe9f5), (char) (SeedProvider.getSeedValue() ^ 0x727fe93d));
        }

        ProfilingLog.FormattedLog.logMessage(logTag, msg + attemptKind);

        // Stays -1 when the method is neither GET nor POST, so nothing is sent and a failure is
        // logged.
        int status = -1;
        if (HttpMethod.GET == method) {
            status = client.sendGet(url);
        } else if (HttpMethod.POST == method) {
            status = client.sendPost(url, body);
        }

        // Integer division truncates the elapsed time, so 2,500,000 ns becomes 2 ms.
        ts = (System.nanoTime() - ts) / 1000000; // ns -> ms

        // A negative status logs a warning with the URL, the client's response code and the
        // elapsed milliseconds.
        if (status < 0) {
            msg = StringDecryptor.decodeWithKey("", (char) (SeedProvider.getSeedValue() ^ 0x727fe980), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f6), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f3)) + url + StringDecryptor.decodeWithKey("", (char) (SeedProvider.getSeedValue() ^ 0x727fe987), (char) (SeedGenerator.nextValue() ^ 0xd6c3faa2), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5df))
                    + client.getResponseCode().toString() + StringDecryptor.decodeWithKey("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad662), (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5ac), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f1)) + ts + StringDecryptor.decodeWithKey("", (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5fd), (char) (SeedProvider.getSeedValue() ^ 0x727fe90f), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa47));
            ProfilingLog.logWarning(logTag, msg);
        } else {
            ProfilingLog.FormattedLog.logMessage(logTag, StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad65e), (char) (SeedProvider.getSeedValue() ^ 0x727fe938)) + client.getUrlString()
                    + StringDecryptor.decodeString("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad602), (char) (SeedGenerator.nextValue() ^ 0xd6c3fa42)) + ts + StringDecryptor.decodeString("", (char) (SeedGenerator.nextValue() ^ 0xd6c3fae0), (char) (SeedProvider.getSeedValue() ^ 0x727fe933)));
        }
    }
}
