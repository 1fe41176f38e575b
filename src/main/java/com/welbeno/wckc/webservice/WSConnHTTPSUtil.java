/*
 * Client for a SOAP service reached over HTTPS through the operation InterfaceServiceEntrance,
 * which takes the whole request as the string argument in0. The constructor builds the transport,
 * header list and envelope once. Each call then reuses and changes those same objects: it sets
 * in0, replaces the Cookie header from stored settings, posts the request and saves a new session
 * cookie from any Set-Cookie response header. The returned envelope is the shared one, so the next
 * call overwrites its response.
 */
package com.welbeno.wckc.webservice;

import app.util.EnvConfig;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class WSConnHTTPSUtil {
	
	//HTTPS 开发接入地址
	public static final String SERVICE_URL = "https://www.carservice.example/app"; 
	//HTTPS 开发接入地址
	public static final String SERVICE_IP = "www.carservice.example";
	public static final int SERVICE_PORT = 443;
	/**
	 * Host, port and this path form the transport's endpoint unless a server URL is configured.
	 */
	public static final String SERVICE_WS_FILE = "/api/services/ClientService";
	
	private String SERVICE_NAMESPACE = "http://service.clientService.car.service.mcmc.com";
	
	private KeyStore truststore = null;
	private MySSLSocketFactory sslSocketFactory = null;
	
	private MyKeepAliveHttpsTransportSE httpTransportSE = null;
	private ArrayList<HeaderProperty> headerPropertyArrayList = null;
	
	private SoapObject soapObject = null;  
	private SoapSerializationEnvelope soapEnvelope = null;
	
	public WSConnHTTPSUtil() throws KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
		init();
	}
	private void init() throws KeyStoreException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException 
	{
		// Uses the platform default SSL socket factory and a 60000 ms timeout.
		httpTransportSE = new MyKeepAliveHttpsTransportSE(HttpsURLConnection.getDefaultSSLSocketFactory(), SERVICE_IP, SERVICE_PORT, SERVICE_WS_FILE, 60000);      
		// The setting's server address (key_server_url), when given, replaces the host above.
		if (EnvConfig.INSTANCE.getServerUrl() != null) httpTransportSE.setUrl(EnvConfig.INSTANCE.getServerUrl() + SERVICE_WS_FILE);
		httpTransportSE.debug = false; 
		  
		headerPropertyArrayList = new ArrayList<HeaderProperty>();  
		// Index 0 holds this Connection header; call never removes index 0 and logs its value.
		headerPropertyArrayList.add(new HeaderProperty("Connection", "Keep-Alive")); 
		 
		soapObject = new SoapObject(SERVICE_NAMESPACE, "InterfaceServiceEntrance"); 
		// A placeholder at property index 0, which call overwrites with setProperty(0, ...).
		soapObject.addProperty("in0", "");  
		 
		soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		soapEnvelope.bodyOut = soapObject;  
		soapEnvelope.setOutputSoapObject(soapObject); 
	}

	/**
	 * @return the httpTransportSE
	 */
	public MyKeepAliveHttpsTransportSE getTransportSE() {
		return httpTransportSE;
	}

	/**
	 * @return the headerPropertyArrayList
	 */
	public ArrayList<HeaderProperty> getHeaderProperty() {
		return headerPropertyArrayList;
	}
	/**
	 * @return the soapEnvelope
	 */
	public SoapSerializationEnvelope getSoapSerializationEnvelope() {
		return soapEnvelope;
	}

	/**
	 * 设置 in0 参数并调用接口，同时携带并更新会话 cookie
	 */
	public SoapSerializationEnvelope call(String propertie) throws HttpResponseException, IOException, XmlPullParserException {
		if(propertie != "" && soapObject != null){
			// When this is skipped, the in0 value from the previous call is sent again.
			soapObject.setProperty(0, propertie); 
	    }
		//添加cookie
	    String cookie = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_COOKIIE);
	    String sessionid = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID);
	    //JSESSIONID
	    if(cookie.indexOf("JSESSIONID=") < 0){//不存在，则添加
    		if(!cookie.equals("") && !sessionid.equals("")){//不能为空
	    		cookie += ";JSESSIONID=" + sessionid;
	    	}
    	}
    	// Removes Cookie headers left by earlier calls, walking backwards so a removal does not
    	// shift entries not yet checked, and stops above index 0, the Connection header.
    	for (int i = headerPropertyArrayList.size() - 1; i > 0; i--) {
    		if ("Cookie".equals(headerPropertyArrayList.get(i).getKey())) headerPropertyArrayList.remove(i);
    	}
    	if(!cookie.equals("")){
			headerPropertyArrayList.add(new HeaderProperty("Cookie", cookie)); 
		}
		
		httpTransportSE.debug = false; 
		List headerList = null;  
	    
	    try {  
	    	AppLog.logInfoWithTag("path","前SERVICE_NAMESPACE="+SERVICE_NAMESPACE+"--Connection=" + headerPropertyArrayList.get(0).getValue().toString());
			if(soapEnvelope.bodyIn != null)
			{
				AppLog.logInfoWithTag("path","前bodyOut="+soapEnvelope.bodyOut.toString()+"--bodyIn=" + soapEnvelope.bodyIn.toString());
			}
	    	// The SOAP action is the namespace with the operation name appended directly, and the
	    	// transport returns the response headers read below.
	    	headerList = httpTransportSE.call(SERVICE_NAMESPACE+"InterfaceServiceEntrance", soapEnvelope, headerPropertyArrayList);  
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	AppLog.logErrorWithTag("path",e.toString()+"="+e.getMessage()); 
	    	// Rethrows as the declared types: XmlPullParserException and IOException pass through,
	    	// and anything else is wrapped in an IOException.
	    	if (e instanceof XmlPullParserException) throw (XmlPullParserException) e;
	    	throw e instanceof IOException ? (IOException) e : new IOException(e);
	    }
	    for(Object header: headerList) {
	    	HeaderProperty headerProperty = (HeaderProperty) header;
	    	String headerKey = headerProperty.getKey();
	    	String headerValue = headerProperty.getValue();
			
	    	//会话 cookie 不写入日志
	    	AppLog.logInfoWithTag("HTTPS_HEADER", headerKey + "========" + ("Set-Cookie".equals(headerKey) ? "***" : headerValue));
			if("Set-Cookie".equals(headerKey)) {
				if(headerValue.indexOf("JSESSIONID=") >= 0){//存在
					AppLog.logInfoWithTag("cookie", "Set-Cookie=***");
					// Keeps the first segment that does not start with Path= or Expires=, so
					// JSESSIONID=s1;Path=/app gives JSESSIONID=s1; if no segment qualifies, the
					// whole header is kept. The result replaces the stored cookie, so the next
					// call sends only it.
					String[] hv = headerValue.split(";");
					for(int i = 0; i < hv.length; i++){
						if(hv[i].indexOf("Path=") != 0 && hv[i].indexOf("Expires=") != 0){
							headerValue = hv[i].toString();
							break;
						}
					}
					cookie = headerValue;
					Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_COOKIIE, cookie);
					
				}
			}
		}
		AppLog.logInfoWithTag("path","后SERVICE_NAMESPACE="+SERVICE_NAMESPACE+"--Connection=" + headerPropertyArrayList.get(0).getValue().toString());
		if(soapEnvelope.bodyIn != null)
		{
			AppLog.logInfoWithTag("path","后bodyOut="+soapEnvelope.bodyOut.toString()+"--bodyIn=" + soapEnvelope.bodyIn.toString());
		}
	    // The caller must read the response from bodyIn of this shared envelope before the next
	    // call overwrites it.
	    return soapEnvelope;
	}
}
