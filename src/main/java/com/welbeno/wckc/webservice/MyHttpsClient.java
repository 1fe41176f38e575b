/*
 * Builds Apache HttpClient instances that send https through a given SSL socket factory on port
 * 443 and plain http on port 80, and falls back to a default client when setup fails.
 */
package com.welbeno.wckc.webservice;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MyHttpsClient {   
    /**
     * Shared by every client that getNewHttpClient builds; it stays null if the fallback
     * construction below throws.
     */
    private SSLSocketFactory factory = null;  
    public MyHttpsClient(SSLSocketFactory sslSocketFactory){  
        if(sslSocketFactory != null){  
            factory = sslSocketFactory;  
        }else{  
            try{  
                // When no factory is given, one is built from a fresh KeyStore of the platform
                // default type.
                KeyStore truststore = KeyStore.getInstance(KeyStore  
                        .getDefaultType());  
                factory = new SSLSocketFactory(truststore);  
            } catch(Exception e){  
                e.printStackTrace();  
            }  
        }  
    }  
      
    public DefaultHttpClient getNewHttpClient() {  
        try {  
            // The verifier is set on the shared factory, so it also changes the caller's factory
            // object. If the factory is null, this call throws, and the catch returns a plain
            // DefaultHttpClient with none of the settings below.
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
              
            HttpParams params = new BasicHttpParams();  
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
            HttpProtocolParams.setContentCharset(params, "UTF-8");  
              
            // Reads may wait 10 s and connecting may wait 5 s before timing out.
            HttpConnectionParams.setSoTimeout(params, 10000);   
            HttpConnectionParams.setConnectionTimeout(params, 5000);  
              
            SchemeRegistry schreg = new SchemeRegistry();  
            schreg.register(new Scheme("https", factory, 443));  
            schreg.register(new Scheme("http", PlainSocketFactory  
                    .getSocketFactory(), 80));  
            // SingleClientConnManager holds a single connection, so each client serves one request
            // at a time.
            ClientConnectionManager conman = new SingleClientConnManager(  
                    params, schreg);  
            DefaultHttpClient client = new DefaultHttpClient(conman,  
                    params);   
              
            return client;  
        } catch (Exception e) {  
            return new DefaultHttpClient();  
        }  
    }  
}
