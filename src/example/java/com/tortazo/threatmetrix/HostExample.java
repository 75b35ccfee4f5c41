/*
 * Runs the library once under Robolectric as a host would, issuing an HTTP request, a host lookup
 * and a socket send, each only when its system property is set. All three go to one single-thread
 * executor, so they run in the order queued. After shutdown the test waits up to a minute, so
 * callback output is printed before the run ends.
 */
package com.tortazo.threatmetrix;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.HttpMethod;
import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Plays the host SDK: makes the calls named by the example.* system properties (see README.md). */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Splits a comma-separated property into a list, with no trimming, so "a, b" keeps the space
     * in its second entry. An unset or empty property gives null.
     */
    private static List<String> list(String property) {
        String value = System.getProperty(property);
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split(","));
    }

    @Test
    public void run() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        TMXProfilingConnections connections = new TMXProfilingConnections(executor,
                Integer.getInteger("example.timeout", 10000), Integer.getInteger("example.retries", 0),
                list("example.certificateHashes"), list("example.publicKeyHashes"));

        String url = System.getProperty("example.url");
        if (url != null) {
            String body = System.getProperty("example.body");
            // The method property must match an enum constant exactly (GET or POST). Any other
            // value makes valueOf throw before anything is queued.
            connections.httpRequest(HttpMethod.valueOf(System.getProperty("example.method", "GET")), url, null,
                    body == null ? null : body.getBytes(StandardCharsets.UTF_8), (code, stream) -> {
                        System.out.println("response code: " + code);
                        if (stream != null) {
                            ByteArrayOutputStream text = new ByteArrayOutputStream();
                            stream.transferTo(text);
                            System.out.println("body: " + text.toString(StandardCharsets.UTF_8));
                        }
                    });
        }
        String host = System.getProperty("example.resolve");
        if (host != null) {
            connections.resolveHostByName(host);
        }
        String socket = System.getProperty("example.socket");
        if (socket != null) {
            // Splits at the last colon, so the host part keeps any earlier colons. A value with no
            // colon gives -1, and substring then throws.
            int colon = socket.lastIndexOf(':');
            connections.socketRequest(socket.substring(0, colon), Integer.parseInt(socket.substring(colon + 1)),
                    System.getProperty("example.message", ""));
        }
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.MINUTES);
    }
}
