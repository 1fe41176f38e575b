// Stand-in for ksoap2-android's org.ksoap2.transport.KeepAliveHttpsTransportSE.
package org.ksoap2.transport;

public class KeepAliveHttpsTransportSE extends HttpsTransportSE {

    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        super(host, port, file, timeout);
    }
}
