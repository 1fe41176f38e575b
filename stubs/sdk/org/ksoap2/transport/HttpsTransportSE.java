// Stand-in for ksoap2-android's org.ksoap2.transport.HttpsTransportSE: the transport for
// https://host:port/file (the URL can be replaced with setUrl).
package org.ksoap2.transport;

import java.io.IOException;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {
        return new HttpsServiceConnectionSE(url, timeout);
    }
}
