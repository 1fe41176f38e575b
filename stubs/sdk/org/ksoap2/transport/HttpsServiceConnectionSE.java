// Stand-in for ksoap2-android's org.ksoap2.transport.HttpsServiceConnectionSE: the connection of
// the https transports; the socket factory applies when the URL really is https.
package org.ksoap2.transport;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE extends ServiceConnectionSE {

    public HttpsServiceConnectionSE(String url, int timeout) throws IOException {
        super(url, timeout);
    }

    public void setSSLSocketFactory(SSLSocketFactory sf) {
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sf);
        }
    }
}
