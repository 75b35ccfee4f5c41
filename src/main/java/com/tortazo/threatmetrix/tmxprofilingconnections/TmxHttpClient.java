/*
 * Sends GET and POST requests over HTTPS, trying each proxy the default ProxySelector offers until
 * one connects and its server certificate passes optional SHA-style pin checks (digests from
 * DigestUtil). openConnection builds and connects the connection, validateCertChain matches the
 * leaf certificate's public key or whole encoding against the configured pin sets, and sendGet or
 * sendPost then reads the HTTP status. Every outcome, success or failure, is written into one
 * shared response code object: positive values are HTTP statuses and negative values are local
 * error codes chosen by mapExceptionToResponseCode or the pin checks. After a successful send, the
 * kept URL and connection serve getHost, getUrlString and getInputStream until disconnect is
 * called.
 */
package com.tortazo.threatmetrix.tmxprofilingconnections;

import android.os.Build;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.Key;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public class TmxHttpClient {

    /**
     * Merged by addRequestHeaders, where a later value for the same key replaces the earlier one;
     * every entry is copied onto each connection attempt, so headers must be added before sendGet
     * or sendPost.
     */
    @Nonnull private final Map<String, String> requestHeaders = new HashMap<>();
    private static final String logTag = ProfilingLog.getLogTag(TmxHttpClient.class);
    /**
     * True for API level 19 and lower; only then does the constructor build a PinnedSocketFactory,
     * and otherwise the connection keeps its default socket factory.
     */
    private static final boolean isLegacyAndroid = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    public static final int maxPins = 64;
    private final PinnedSocketFactory sslSocketFactory;

    /**
     * Digests of whole encoded leaf certificates; null means no certificate pinning, and pinning
     * is skipped entirely only when both pin sets are null.
     */
    @Nullable private byte[][] certificatePins;
    @Nullable private byte[][] publicKeyPins;
    private final int timeoutMillis;
    /**
     * Shared result holder returned by getResponseCode; it is overwritten by each send, so its
     * value reflects only the latest call.
     */
    private final TMXProfilingConnectionsInterface.TMXHttpResponseCode responseCode;

    /**
     * Both are set only after openConnection succeeds, so they keep the previous request's values
     * when a later send fails before connecting.
     */
    private URL url;
    private HttpsURLConnection connection;

    /**
     * Stores the pin arrays without copying, so changes the caller makes to them later affect
     * validation; the response code starts at -2 until a request sets it.
     */
    public TmxHttpClient(
            @Nullable byte[][] certificatePins, @Nullable byte[][] publicKeyPins, int timeoutMillis) {
        responseCode = new TMXProfilingConnectionsInterface.TMXHttpResponseCode(-2);
        this.certificatePins = certificatePins;
        this.publicKeyPins = publicKeyPins;
        this.timeoutMillis = timeoutMillis;
        url = null;
        connection = null;
        this.sslSocketFactory = isLegacyAndroid ? new PinnedSocketFactory() : null;
    }
    public TMXProfilingConnectionsInterface.TMXHttpResponseCode getResponseCode() {
        return responseCode;
    }
    public void addRequestHeaders(@Nonnull Map<String, String> headers) {
        requestHeaders.putAll(headers);
    }

    /**
     * Returns the HTTP status on success, or a negative code; when openConnection fails it returns
     * whatever code openConnection left behind.
     */
    public int sendGet(String urlStr) {
        HttpsURLConnection connection = openConnection(urlStr, null, false);
        if (connection == null) {
            ProfilingLog.logError(
                    logTag,
                    StringDecryptor.decodeWithKey(
                            "",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe9cc),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa28),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f1))
                            + urlStr);
            return responseCode.getHttpResponseCode();
        }

        // Stored before reading the status so getInputStream can read the body and getHost can
        // report the server even if getResponseCode throws below.
        this.url = connection.getURL();
        this.connection = connection;
        try {
            // The connection is already open and pin-checked here; this call reads the server's
            // reply and replaces the HTTP_OK that validateCertChain stored with the real status.
            int httpResponseCode = connection.getResponseCode();
            responseCode.setHttpResponseCode(httpResponseCode);
            return httpResponseCode;
        } catch (IOException ex) {
            ProfilingLog.logErrorWithCause(
                    logTag,
                    StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedGenerator.nextValue() ^ 0xd6c3fa04),
                                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5d6))
                            + urlStr
                            + StringDecryptor.decodeWithKey(
                                    "",
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe936),
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad60b),
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe93b)),
                    ex);
            // Turns the exception and its causes into one of the negative codes, e.g. a
            // SocketTimeoutException becomes -4.
            mapExceptionToResponseCode(ex);
            return responseCode.getHttpResponseCode();
        }
    }

    /**
     * Works like sendGet, except openConnection writes postData to the body before connecting and
     * no extra error is logged when opening fails.
     */
    public int sendPost(String urlStr, byte[] postData) {
        HttpsURLConnection connection = openConnection(urlStr, postData, true);
        if (connection == null) {
            return responseCode.getHttpResponseCode();
        }

        this.url = connection.getURL();
        this.connection = connection;
        try {
            int httpResponseCode = connection.getResponseCode();
            responseCode.setHttpResponseCode(httpResponseCode);
            return httpResponseCode;
        } catch (IOException ex) {
            ProfilingLog.logErrorWithCause(
                    logTag,
                    StringDecryptor.decodeWithKey(
                            "",
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b579),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa88),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa46)),
                    ex);
            mapExceptionToResponseCode(ex);
            return responseCode.getHttpResponseCode();
        }
    }
    @Nullable
    public String getUrlString() {
        return (url != null) ? url.toString() : null;
    }
    @Nullable
    public String getHost() {
        return (url != null) ? url.getHost() : null;
    }
    /**
     * Returns null when no send has succeeded or after disconnect; otherwise the stream of the
     * kept connection, which may throw for error statuses.
     */
    @Nullable
    public InputStream getInputStream() throws IOException {
        if (connection == null) {
            return null;
        }
        return connection.getInputStream();
    }

    /**
     * Clearing the field makes a second call do nothing and makes getInputStream return null; url
     * is kept, so getHost still answers.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Returns a connected, pin-validated connection or null; on null the response code already
     * holds the reason, except when the proxy list is empty, where the code is left unchanged.
     */
    private HttpsURLConnection openConnection(String url, byte[] postData, boolean doPost) {

        // A non-empty url that lacks the expected leading text gets a fixed prefix added; an empty
        // or null url is used as given and fails in new URL below.
        String requestUrl =
                DigestUtil.isNotEmpty(url)
                                && !url.startsWith(
                                        StringDecryptor.decodeWithKey(
                                                "",
                                                (char) (SeedGenerator.nextValue() ^ 0xd6c3fa96),
                                                (char) (SeedProvider.getSeedValue() ^ 0x727fe97c),
                                                (char) (SeedProvider.getSeedValue() ^ 0x727fe938)))
                        ? StringDecryptor.decodeString(
                                        "",
                                        (char) (SeedProvider.getSeedValue() ^ 0x727fe97d),
                                        (char) (SeedMixer.getCachedSeed() ^ 0x65dad6fe))
                                + url
                        : url;
        URL urlObj;
        List<Proxy> proxyList;
        try {
            urlObj = new URL(requestUrl);
            // With no default selector the request goes direct; otherwise the selector decides
            // which proxies to try, in the order it returns them.
            ProxySelector proxySelector = ProxySelector.getDefault();
            if (proxySelector == null) {
                ProfilingLog.logInfo(
                        logTag,
                        StringDecryptor.decodeString(
                                "",
                                (char) (SeedProvider.getSeedValue() ^ 0x727fe943),
                                (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f2)));
                proxyList = new ArrayList<>(1);
                proxyList.add(Proxy.NO_PROXY);
            } else {
                proxyList = proxySelector.select(new URI(requestUrl));
            }
        } catch (MalformedURLException | URISyntaxException ex) {
            ProfilingLog.logErrorWithCause(
                    logTag,
                    StringDecryptor.decodeWithKey(
                            "",
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa24),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f8),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5dd)),
                    ex);
            // -1 is the generic failure code; the URL could not be parsed or proxy lookup was
            // refused, so no connection is attempted.
            responseCode.setHttpResponseCode(-1);
            return null;
        } catch (SecurityException ex) {
            ProfilingLog.logErrorWithCause(
                    logTag,
                    StringDecryptor.decodeWithKey(
                            "",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe90e),
                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b563),
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe93a)),
                    ex);
            responseCode.setHttpResponseCode(-1);
            return null;
        }

        // First failure seen across all proxies
        Exception savedException = null;

        // An IOException, SecurityException or IllegalArgumentException on one proxy only moves on
        // to the next; a pin mismatch also moves on, keeping its code; SSLPeerUnverifiedException
        // ends the loop at once.
        for (Proxy proxy : proxyList) {
            HttpsURLConnection connection = null;
            try {
                URLConnection urlConnection = urlObj.openConnection(proxy);
                // Non-HTTPS connections, e.g. for a plain http URL, are logged and skipped, so no
                // request is ever sent without TLS.
                if (!(urlConnection instanceof HttpsURLConnection)) {
                    ProfilingLog.logWarning(
                            logTag,
                            StringDecryptor.decodeString(
                                            "",
                                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fafd),
                                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa44))
                                    + urlConnection.getClass().getName()
                                    + StringDecryptor.decodeWithKey(
                                            "",
                                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b538),
                                            (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5cb),
                                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa46)));
                    continue;
                }

                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
                }
                // Disconnected on any failure from here on
                HttpsURLConnection httpsConnection = (HttpsURLConnection) urlConnection;
                // Tracked here so the finally block disconnects it on any exception or pin
                // failure; it is set to null just before a successful return so the caller
                // receives it open.
                connection = httpsConnection;
                httpsConnection.setConnectTimeout(timeoutMillis);
                httpsConnection.setReadTimeout(timeoutMillis);
                httpsConnection.setInstanceFollowRedirects(true);
                httpsConnection.setUseCaches(false);
                httpsConnection.setDoInput(true);
                // Headers are set before getOutputStream and connect, because request properties
                // cannot be changed once the connection is open.
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    httpsConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                if (doPost) {
                    httpsConnection.setRequestMethod(
                            StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad675),
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f4)));
                    httpsConnection.setDoOutput(true);
                    // Writing the body opens the connection early; with null postData the POST is
                    // sent with no body.
                    if (postData != null) {
                        OutputStream os = httpsConnection.getOutputStream();
                        os.write(postData);
                        os.flush();
                        os.close();
                    }
                } else {
                    httpsConnection.setRequestMethod(
                            StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad609),
                                    (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5db)));
                    httpsConnection.setDoOutput(false);
                }
                // The handshake must complete before getServerCertificates can return the peer
                // chain checked next.
                httpsConnection.connect();
                List<Certificate> resolvedChain =
                        Arrays.asList(httpsConnection.getServerCertificates());
                // The pin check writes its result straight into the shared code, so a mismatch on
                // the last proxy leaves -6 or -8 as the final result when no exception was saved.
                responseCode.setHttpResponseCode(
                        validateCertChain(resolvedChain != null, resolvedChain));
                // Only HTTP_OK from the pin check ends the loop; any other value lets the finally
                // block close this attempt and the next proxy is tried.
                if (responseCode.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
                    HttpsURLConnection connectedConnection = connection;
                    connection = null;
                    return connectedConnection;
                }
            } catch (SSLPeerUnverifiedException ex) {
                ProfilingLog.logErrorWithCause(
                        logTag,
                        StringDecryptor.decodeWithKey(
                                "",
                                (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5e6),
                                (char) (SeedProvider.getSeedValue() ^ 0x727fe9f8),
                                (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f6)),
                        ex);
                mapExceptionToResponseCode(ex);
                return null;
            } catch (IOException ex) {
                if (savedException == null) {
                    savedException = ex;
                }
            } catch (SecurityException ex) {
                ProfilingLog.logWarning(
                        logTag,
                        StringDecryptor.decodeString(
                                        "",
                                        (char) (SeedMixer.getCachedSeed() ^ 0x65dad6bd),
                                        (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5d8))
                                + proxy.toString());
                if (savedException == null) {
                    savedException = ex;
                }
            } catch (IllegalArgumentException ex) {
                ProfilingLog.logWarning(
                        logTag,
                        StringDecryptor.decodeString(
                                        "",
                                        (char) (SeedProvider.getSeedValue() ^ 0x727fe9be),
                                        (char) (SeedMixer.getCachedSeed() ^ 0x65dad6ff))
                                + ((proxy != null)
                                        ? StringDecryptor.decodeString(
                                                        "",
                                                        (char) (SeedProvider.getSeedValue()
                                                                ^ 0x727fe950),
                                                        (char) (SeedMixer.getCachedSeed()
                                                                ^ 0x65dad6f2))
                                                + proxy.toString()
                                        : StringDecryptor.decodeWithKey(
                                                "",
                                                (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b583),
                                                (char) (SeedProvider.getSeedValue() ^ 0x727fe9a9),
                                                (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b5dc))));
                if (savedException == null) {
                    savedException = ex;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // A saved exception is mapped only after every proxy has failed; its generic case does not
        // overwrite a negative code an earlier proxy set, e.g. -6 from a pin mismatch survives a
        // later plain IOException.
        if (savedException != null) {
            ProfilingLog.logErrorWithCause(
                    logTag,
                    StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe94e),
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f7))
                            + url,
                    savedException);

            mapExceptionToResponseCode(savedException);
        }
        return null;
    }

    /**
     * Returns HTTP_OK when no pins are configured or a pin matches, -6 when no certificates are
     * available or nothing matches, and -8 when the certificate cannot be encoded.
     */
    private int validateCertChain(
            boolean havePeerCerts, @Nullable List<Certificate> certChain) {

        if (certificatePins == null && publicKeyPins == null) {
            return HttpURLConnection.HTTP_OK;
        }

        if (!havePeerCerts) {
            ProfilingLog.logError(
                    logTag,
                    StringDecryptor.decodeString(
                            "",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe99f),
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe93e)));
            return -6;
        }

        // Checked separately from havePeerCerts so an empty chain cannot reach certChain.get(0).
        if (certChain == null || certChain.isEmpty()) {
            ProfilingLog.logError(
                    logTag,
                    StringDecryptor.decodeString(
                            "",
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fade),
                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f1)));
            return -6;
        }

        // Only the first certificate of the chain, the server's own, is pinned; intermediates and
        // the root are not compared.
        Certificate leaf = certChain.get(0);
        int rsp = -6;

        // Public-key pins are tried first and certificate pins only as a fallback, so one match in
        // either set passes. Example: the key pin misses (-6), certificatePins is set and matches,
        // giving HTTP_OK.
        if (publicKeyPins != null) {
            rsp = matchPublicKeyPin(leaf);
        }
        if (rsp != HttpURLConnection.HTTP_OK && certificatePins != null) {
            rsp = matchCertificatePin(leaf);
        }

        return rsp;
    }

    /**
     * Hashes the full encoded certificate and looks for it in certificatePins; a failed encoding
     * gives -8, the same code mapExceptionToResponseCode uses for a CertificateEncodingException.
     */
    private int matchCertificatePin(@Nonnull Certificate certificate) {
        byte[] digest;
        try {
            digest = DigestUtil.digestBytes(certificate.getEncoded());
        } catch (CertificateEncodingException ex) {
            ProfilingLog.logFormattedError(
                    logTag,
                    StringDecryptor.decodeWithKey(
                            "",
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe98a),
                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa46),
                            (char) (SeedProvider.getSeedValue() ^ 0x727fe93a)),
                    ex.toString());
            return -8;
        }
        // A null digest is treated as a mismatch; the log then shows a fixed text instead of the
        // hex form.
        if (digest != null && containsPin(certificatePins, digest)) {
            return HttpURLConnection.HTTP_OK;
        } else {
            ProfilingLog.logError(
                    logTag,
                    StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe975),
                                    (char) (SeedProvider.getSeedValue() ^ 0x727fe93f))
                            + ((digest == null)
                                    ? StringDecryptor.decodeString(
                                            "",
                                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad603),
                                            (char) (SeedGenerator.nextValue() ^ 0xd6c3fa43))
                                    : DigestUtil.toHex(digest)));
            return -6;
        }
    }

    /**
     * Hashes only the encoded public key, so this pin keeps matching when a certificate is
     * reissued with the same key.
     */
    private int matchPublicKeyPin(@Nonnull Certificate certificate) {
        final Key key = certificate.getPublicKey();
        final byte[] digest = DigestUtil.digestBytes(key.getEncoded());
        if (digest != null && containsPin(publicKeyPins, digest)) {
            return HttpURLConnection.HTTP_OK;
        } else {
            ProfilingLog.logError(
                    logTag,
                    StringDecryptor.decodeString(
                                    "",
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad658),
                                    (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f7))
                            + ((digest == null)
                                    ? StringDecryptor.decodeWithKey(
                                            "",
                                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad633),
                                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad609),
                                            (char) (SeedMixer.getCachedSeed() ^ 0x65dad6f2))
                                    : DigestUtil.toHex(digest)));
            return -6;
        }
    }

    /**
     * Starts from the cause of the given throwable, not the throwable itself, and walks the chain
     * until it runs out.
     */
    private static boolean hasCauseOfType(Throwable ex, Class<?> clazz) {
        Throwable cause = ex.getCause();
        while (cause != null) {
            if (clazz.isInstance(cause)) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Only the first matching branch applies. Cause types are checked before the exception's own
     * type; e.g. an SSL error whose cause is a CertificateException wrapping a
     * CertificateExpiredException gives -9. Because hasCauseOfType looks below ex.getCause(), a
     * direct CertificateExpiredException cause alone gives -7.
     */
    private void mapExceptionToResponseCode(Exception ex) {
        if (ex.getCause() instanceof CertificateException) {
            if (hasCauseOfType(ex.getCause(), CertificateNotYetValidException.class)) {
                responseCode.setHttpResponseCode(-10);
            } else if (hasCauseOfType(ex.getCause(), CertificateExpiredException.class)) {
                responseCode.setHttpResponseCode(-9);
            } else if (hasCauseOfType(ex.getCause(), CertificateEncodingException.class)) {
                responseCode.setHttpResponseCode(-8);
            } else {
                responseCode.setHttpResponseCode(-7);
            }
        } else if (ex.getCause() instanceof CertPathBuilderException) {
            responseCode.setHttpResponseCode(-12);
        } else if (ex.getCause() instanceof CertPathValidatorException) {
            responseCode.setHttpResponseCode(-13);
        } else if (ex.getCause() instanceof CertStoreException) {
            responseCode.setHttpResponseCode(-14);
        } else if (ex.getCause() instanceof CRLException) {
            responseCode.setHttpResponseCode(-15);
        } else if (ex instanceof SSLPeerUnverifiedException) {
            responseCode.setHttpResponseCode(-5);
        } else if (ex instanceof UnknownHostException) {
            responseCode.setHttpResponseCode(-3);
        } else if (ex instanceof SocketTimeoutException) {
            responseCode.setHttpResponseCode(-4);
        } else if (responseCode.getHttpResponseCode() == -2 || responseCode.getHttpResponseCode() > 0) {
            responseCode.setHttpResponseCode(-1);
        }
    }

    /**
     * Returns false for a null pin, a null set or an empty set; otherwise compares contents byte
     * for byte, so array identity does not matter.
     */
    private static boolean containsPin(@Nullable byte[][] pinSet, @Nullable byte[] pin) {
        if (pin == null || pinSet == null || pinSet.length == 0) {
            return false;
        }
        for (byte[] entry : pinSet) {
            if (Arrays.equals(pin, entry)) {
                return true;
            }
        }
        return false;
    }
    public static int mode = 86;

public static   int offset = 1;

public static   int divisor = 2;

public static   int remainder = 0;

static  {
    // With mode 86, (86 + 1) * 86 is 7482 and 7482 % 2 is 0, so the block leaves mode and
    // remainder at 86 and 0.
    if ((mode + (1))*mode%2!=0) {
        mode = guardAlternate();
        remainder = guardAlternate();
    }
}

public static  int guardAlternate() {
    return 30;
}

public static  int guardModulusDefault() {
    return 2;
}

public static  int guardIncrementDefault() {
    return 1;
}
}
