// Stand-in for ksoap2-android's org.ksoap2.transport.Transport: the target URL of a SOAP transport.
package org.ksoap2.transport;

public abstract class Transport {
    public boolean debug;
    protected String url;
    protected int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
