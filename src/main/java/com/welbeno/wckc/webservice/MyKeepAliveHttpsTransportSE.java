/*
 * A ksoap2 keep-alive HTTPS transport that sends every request as POST through the SSL socket
 * factory passed to its constructor.
 */
package com.welbeno.wckc.webservice;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class MyKeepAliveHttpsTransportSE extends KeepAliveHttpsTransportSE{  
  private SSLSocketFactory sSLSocketFactory;    
  
  public MyKeepAliveHttpsTransportSE(SSLSocketFactory sSLSocketFactory, String host,int port, String file, int timeout){  
    super(host, port, file, timeout);  
    this.sSLSocketFactory = sSLSocketFactory;     
  }  
  
  @Override  
  public ServiceConnection getServiceConnection() throws IOException {    
    // Relies on the parent returning an HttpsServiceConnectionSE, and applies the factory to each
    // new connection before it is used.
    HttpsServiceConnectionSE conn = (HttpsServiceConnectionSE)super.getServiceConnection();    
    conn.setRequestMethod("POST");          
    conn.setSSLSocketFactory(sSLSocketFactory);    
    return conn;  
  }  
}
