// Stand-in for ksoap2-android's org.ksoap2.transport.KeepAliveHttpTransportSE: HttpTransportSE
// whose caller sends its own Connection header.
package org.ksoap2.transport;

public class KeepAliveHttpTransportSE extends HttpTransportSE {

    public KeepAliveHttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }
}
