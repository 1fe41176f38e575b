/*
 * Wraps one SOAP 1.1 operation, InterfaceServiceEntrance, on a keep-alive ksoap2 transport; the
 * operation takes a single string parameter, in0. The constructor builds the transport, the header
 * list, the request object and a first envelope. Each call overwrites in0, wraps the same request
 * object in a fresh envelope, posts it and returns that envelope with the response. Session
 * continuity goes through user settings: call saves any Set-Cookie value containing JSESSIONID,
 * and the constructor copies the stored value into the cookie header. As a result, only instances
 * built after a login send the new session.
 */
package com.welbeno.wckc.webservice;

import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WSConnHTTPUtil {

    public final static String SERVICE_IP = "http://203.0.113.10:8801/gdmcmcapi";
    private String WEBSERVICE_URL = SERVICE_IP+"/services/ClientService";
    private String SERVICE_NAMESPACE = "http://clientservice.example";
    private KeepAliveHttpTransportSE httpTransportSE = null;
    private ArrayList<HeaderProperty> headerPropertyArrayList = null;
    private SoapObject soapObject = null;
    private SoapSerializationEnvelope soapEnvelope = null;
    //提供默认的构造方法
    public WSConnHTTPUtil() {

        // The second argument is the transport timeout in milliseconds, here 60 seconds.
        httpTransportSE = new KeepAliveHttpTransportSE(WEBSERVICE_URL, 60000);
        headerPropertyArrayList = new ArrayList<HeaderProperty>();
        // This Connection header must stay at index 0 of the list, because both log lines in call
        // read get(0) as the connection value.
        headerPropertyArrayList.add(new HeaderProperty("Connection","close"));
        //登陆成功后将jsessionid 作为cookie保存到存储文件中，
        //之后将存储文件中的cookie作为key为cookie的header传输到服务器达到保持会话的目的。

        headerPropertyArrayList.add(new HeaderProperty("cookie", Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_COOKIIE)));
        // Its single property at index 0 starts empty, and call overwrites it with setProperty(0,
        // ...), so this property must remain the first one added.
        soapObject=new SoapObject(SERVICE_NAMESPACE, "InterfaceServiceEntrance");
        //Web service 请求中的参数列表
        soapObject.addProperty("in0", "");
        //信封
        soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.bodyOut = soapObject;
        //把webservice需要的数据放进信封中，这样就完成了从对象到xml的转换
        soapEnvelope.setOutputSoapObject(soapObject);
        httpTransportSE.debug=false;//关闭调试
    }
    /**
     * The getters hand out the live shared objects. The header list is the one every call sends,
     * and the envelope is whichever one the latest call created.
     */
    public HttpTransportSE getTransportSE(){
        return httpTransportSE;
    }
    public ArrayList<HeaderProperty>  getHeaderProperty(){
        return headerPropertyArrayList;
    }
    public SoapSerializationEnvelope getSoapSerializationEnvelope(){

        return soapEnvelope;
    }

    /**
     * 发送请求，保存服务器返回的Cookie
     * @param propertie 请求参数in0的值
     * @return 请求后的信封
     * @throws IOException
     * @throws XmlPullParserException
     */
    public SoapSerializationEnvelope call(String propertie) throws IOException, XmlPullParserException
    {
        //设置请求参数
        if(propertie!=""&&soapObject!=null){
            soapObject.setProperty(0, propertie);
        }
        // A new envelope per call means bodyIn can only hold this request's response, never a
        // reply left over from an earlier call.
        soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.setOutputSoapObject(soapObject);

        try
        {
            //远端发送请求
            AppLog.logInfoWithTag("path","前SERVICE_NAMESPACE="+SERVICE_NAMESPACE+"--Connection="+headerPropertyArrayList.get(0).getValue().toString());
            if(soapEnvelope.bodyIn!=null)
            AppLog.logInfoWithTag("path","前bodyOut="+soapEnvelope.bodyOut.toString()+"--bodyIn="+soapEnvelope.bodyIn.toString());

            // The SOAP action is the namespace and the operation name joined with no separator.
            // The returned list holds the response headers that the loop below scans.
            List<HeaderProperty> headerPropertyList =httpTransportSE.call(SERVICE_NAMESPACE+"InterfaceServiceEntrance" , soapEnvelope, headerPropertyArrayList);

            //遍历 头文件，取出cookie的 JSESSIONID 那个。
            for (Object aHeaderPropertyList : headerPropertyList) {
                HeaderProperty hp = (HeaderProperty) aHeaderPropertyList;
                String headKey = hp.getKey();
                String headValue = hp.getValue();

                // The key match is case-sensitive, and if several Set-Cookie headers arrive, the
                // last one carrying JSESSIONID stays stored.
                if ("Set-Cookie".equals(headKey) && headValue != null && headValue.contains("JSESSIONID")) {
                    //将JSESSIONID保存到存储文件中
                    Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_COOKIIE, headValue);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are logged and rethrown as the declared exceptions, as WSConnHTTPSUtil does.
            e.printStackTrace();
            AppLog.logErrorWithTag("path",e.toString()+"="+e.getMessage());
            if (e instanceof XmlPullParserException) throw (XmlPullParserException) e;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

        AppLog.logInfoWithTag("path","后SERVICE_NAMESPACE="+SERVICE_NAMESPACE+"--Connection="+headerPropertyArrayList.get(0).getValue().toString());
        // bodyIn is set only after a response has been parsed, so this guard keeps the log line
        // from dereferencing null.
        if(soapEnvelope.bodyIn!=null)
        AppLog.logInfoWithTag("path","后bodyOut="+soapEnvelope.bodyOut.toString()+"--bodyIn="+soapEnvelope.bodyIn.toString());
        return soapEnvelope;
    }
}
