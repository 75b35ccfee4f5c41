/*
 * Drives the three public calls end to end with Runnable::run as the executor, so each task
 * finishes inside the call and the test can assert right after it. HTTP results are collected by a
 * callback into two lists. Host lookups and socket sends are checked through the log lines that
 * ShadowLog captures.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.HttpMethod;
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface.TMXHttpResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

/** The host's three calls, through the start as the host joins it, on a direct executor. */
@RunWith(RobolectricTestRunner.class)
public class TMXProfilingConnectionsTest {
    private final List<TMXHttpResponseCode> codes = new ArrayList<>();
    private final List<InputStream> bodies = new ArrayList<>();

    private TMXProfilingConnections connections(int retries) {
        // The direct executor runs each task on the calling thread. The timeout is 1000 ms, and
        // null pin lists decode to null.
        return new TMXProfilingConnections(Runnable::run, 1000, retries, null, null);
    }

    private static List<ShadowLog.LogItem> logs(String tag, int level) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.type == level).collect(Collectors.toList());
    }

    private void request(int retries, String url) {
        request(HttpMethod.GET, retries, url, null);
    }

    private void request(HttpMethod method, int retries, String url, byte[] body) {
        connections(retries).httpRequest(method, url, null, body, (code, stream) -> {
            codes.add(code);
            bodies.add(stream);
        });
    }

    @Test
    public void httpRequestRetriesThenCallsBackOnceWithTheFinalCode() {
        // Two retries make three attempts, hence the 3 in the warning count below, but the
        // callback still fires only once.
        request(2, "https://localhost:8443/");

        // The HTTP method name is hidden, so every attempt fails with -1.
        assertEquals(1, codes.size());
        assertEquals(-1, codes.get(0).getHttpResponseCode());
        assertNull(bodies.get(0));
        // Each failed attempt warns twice: once for the attempt, once for the retry loop.
        assertEquals(2 * 3, logs("ProfilingRequestTask", Log.WARN).size());
    }

    @Test
    public void httpRequestWithNegativeRetriesMakesOneAttempt() {
        // A negative retry count is not rejected. It still yields exactly one attempt, hence two
        // warnings.
        request(-4, "https://localhost:8443/");

        assertEquals(1, codes.size());
        assertEquals(2, logs("ProfilingRequestTask", Log.WARN).size());
    }

    @Test
    public void postRequestSendsThroughTheClient() {
        request(HttpMethod.POST, 0, "https://localhost:8443/", new byte[] {1, 2});

        // -2 would mean that no attempt reached the client.
        assertEquals(-1, codes.get(0).getHttpResponseCode());
    }

    /** Connects with no certificates and fails with a plain I/O error when the status is read. */
    private static class StatusFailsConnection extends HttpsURLConnection {
        StatusFailsConnection(URL url) { super(url); }
        @Override public void setRequestMethod(String method) {}
        @Override public void connect() {}
        @Override public void disconnect() {}
        @Override public boolean usingProxy() { return false; }
        @Override public String getCipherSuite() { return null; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
        /**
         * Connecting and the certificate list both succeed with nothing, so the first failure
         * comes at the status read.
         */
        @Override public int getResponseCode() throws IOException { throw new IOException("reset"); }
    }

    @Test
    public void anIoErrorReadingTheStatusIsNotReportedAsSuccess() {
        // URL.setURLStreamHandlerFactory can be called only once per JVM and throws an Error on a
        // second call. Returning null for other protocols keeps the built-in handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("statusfails") ? null : new URLStreamHandler() {
            @Override protected URLConnection openConnection(URL url) { return new StatusFailsConnection(url); }
            @Override protected URLConnection openConnection(URL url, Proxy proxy) { return openConnection(url); }
        });
        request(0, "statusfails://localhost/");

        assertEquals(1, codes.size());
        // The IOException must give -1, the same code as other failed attempts, not a status that
        // counts as success.
        assertEquals(-1, codes.get(0).getHttpResponseCode());
    }

    @Test
    public void resolveHostByNameLogsTheAddress() throws Exception {
        connections(0).resolveHostByName("localhost");

        List<ShadowLog.LogItem> infos = logs("HostResolver", Log.INFO);
        assertEquals(1, infos.size());
        // The logged message is InetAddress.toString(), in host/address form, compared with a
        // fresh lookup of the same name.
        assertEquals(InetAddress.getByName("localhost").toString(), infos.get(0).msg);
    }

    @Test
    public void resolveHostByNameLogsNothingForAnUnknownHost() {
        // An unclosed bracket cannot be parsed as an IPv6 literal, so the lookup fails and nothing
        // is logged at INFO.
        connections(0).resolveHostByName("[::1");

        assertTrue(logs("HostResolver", Log.INFO).isEmpty());
    }

    @Test
    public void socketRequestConnectsToTheServer() throws Exception {
        // Port 0 asks the OS for a free port on loopback. The five-second accept timeout makes a
        // missing connection fail the test rather than hang it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            try {
                // The connect happens before the failure. The ClassNotFoundException comes out
                // through the direct executor, yet the server still has a pending connection to
                // accept.
                connections(0).socketRequest("127.0.0.1", server.getLocalPort(), "hello");
                fail("expected the run to end on the hidden stream class name");
            } catch (Exception e) {
                assertTrue(e instanceof ClassNotFoundException);
            }
            try (Socket accepted = server.accept()) {
                assertNotNull(accepted);
            }
        }
    }

    @Test
    public void socketRequestToAClosedPortLogsTheError() throws Exception {
        int port;
        // The server socket is opened and closed only to get a port that is free for a moment, so
        // the later connect is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }

        connections(0).socketRequest("127.0.0.1", port, "hello");

        List<ShadowLog.LogItem> errors = logs("SocketSender", Log.ERROR);
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0).throwable);
    }
}
