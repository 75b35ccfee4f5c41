/*
 * Stand-in for the host SDK's connections interface and its types. The host SDK is not part of
 * this project and no registry serves it; this file holds only the members that this library
 * calls, written from those callers.
 */
package com.tortazo.threatmetrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;

public interface TMXProfilingConnectionsInterface {

    void httpRequest(HttpMethod method, String url, @Nullable Map<String, String> headers,
                     @Nullable byte[] body, @Nullable TMXCallback callback);

    void resolveHostByName(String host);

    void socketRequest(String host, int port, String message);

    enum HttpMethod { GET, POST }

    interface TMXCallback {
        void onComplete(TMXHttpResponseCode responseCode, @Nullable InputStream body) throws IOException;
    }

    /** An HTTP status code, or one of the library's negative failure codes. */
    class TMXHttpResponseCode {
        private int httpResponseCode;

        public TMXHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        public void setHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        public boolean succeeded() {
            return httpResponseCode >= 200 && httpResponseCode < 300;
        }

        @Override
        public String toString() {
            return String.valueOf(httpResponseCode);
        }
    }
}
