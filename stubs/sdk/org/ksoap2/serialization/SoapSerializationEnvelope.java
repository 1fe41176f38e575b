// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
// outgoing SoapObject as SOAP 1.1 XML and reads the reply body back into a SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply body, or null when there is none. */
    public Object getResponse() {
        // A SOAP Fault body becomes an ordinary object named Fault, so this returns its first
        // child's text, where ksoap2 throws SoapFault.
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public String toXml() {
        SoapObject so = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Body><n0:").append(so.name).append(" xmlns:n0=\"").append(escape(so.namespace)).append("\">");
        for (int i = 0; i < so.names.size(); i++) {
            Object value = so.values.get(i);
            sb.append('<').append(so.names.get(i)).append('>').append(value == null ? "" : escape(value.toString()))
                    .append("</").append(so.names.get(i)).append('>');
        }
        return sb.append("</n0:").append(so.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads the first element of the reply's Body into bodyIn, its child elements as properties. */
    public void parseResponse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element reply = firstElement(body);
        if (reply == null) {
            return;
        }
        SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
        for (Node n = reply.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                // Values are plain Strings, and nested elements are flattened to their text,
                // unlike ksoap2's SoapPrimitive and nested SoapObject values.
                result.addProperty(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
            }
        }
        bodyIn = result;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
