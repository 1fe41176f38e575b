// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: POSTs the envelope as SOAP 1.1
// XML to the transport's URL and reads the reply into envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    /** Returns the reply's headers as HeaderProperty items. */
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        // Only a SoapSerializationEnvelope works here, since any other envelope fails this cast,
        // and debug is never read, so no request or response dump is kept, unlike ksoap2.
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] body = env.toXml().getBytes("UTF-8");
        ServiceConnection connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("Content-Length", String.valueOf(body.length));
        if (headers != null) {
            for (Object o : headers) {
                HeaderProperty hp = (HeaderProperty) o;
                connection.setRequestProperty(hp.getKey(), hp.getValue());
            }
        }
        connection.setRequestMethod("POST");
        OutputStream os = connection.openOutputStream();
        os.write(body);
        os.flush();
        os.close();
        int status = connection.getResponseCode();
        List retHeaders = connection.getResponseProperties();
        InputStream is = status == 200 ? connection.openInputStream() : connection.getErrorStream();
        byte[] reply = readAll(is);
        connection.disconnect();
        if (status != 200 && status != 500) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
        }
        try {
            env.parseResponse(reply);
        } catch (Exception e) {
            throw new XmlPullParserException(e.toString());
        }
        return retHeaders;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (is != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            is.close();
        }
        return bos.toByteArray();
    }
}
