/*
 * Calls a SOAP 1.1 web service through ksoap2 and returns the results as strings. Register,
 * UpdateUserInfo and GetUserInfo each build a request for one fixed operation, post it to the
 * service endpoint and return the first property of the response body. GetInfoByWeb does the same
 * for any operation, taking parallel arrays of parameter names and values, and reads the property
 * named after the operation. Every call blocks on network I/O, so callers should run it off the
 * main thread.
 */
package com.easemob.chatui.core;

import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MainWebService {
	
	// The service's address is the system property "webservice.url", this default when unset.
	private static String SERVICE_URL_MAIN=System.getProperty("webservice.url", "http://203.0.113.1:9004")+"/webservice1.asmx";
	private static String NAMESPACE_MAIN="http://tempuri.org/";
	/**
	 * Base address without the endpoint path, used by GetInfoByWeb. Both addresses read the system
	 * property only once, at class initialization, so setting the property afterwards has no
	 * effect.
	 */
	private static String SERVER_URL_MAIN=System.getProperty("webservice.url", "http://203.0.113.1:9004");
	
	public static String Register(String id ,String phone,String password) throws Exception{
		String Method = "UserRegister";
		  SoapObject request = new SoapObject(NAMESPACE_MAIN,Method);
		  
		  request.addProperty("phone", phone);
		  // An empty id is sent as the literal "NON". A null id throws NullPointerException here,
		  // before any request is made.
		  if(id.equals("")){
			  request.addProperty("id", "NON");
		  }else{
			  request.addProperty("id", id);
		  }
		  request.addProperty("password", password);

		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		  envelope.bodyOut = request;
		  // dotNet makes ksoap2 serialize the parameters in the style that .NET services expect.
		  envelope.dotNet = true;
		  envelope.setOutputSoapObject(request);
		  HttpTransportSE ht = new HttpTransportSE(SERVICE_URL_MAIN);

		  // The SOAP action is the namespace followed by the operation name.
		  ht.call(NAMESPACE_MAIN+Method, envelope);
		  SoapObject soapObj = (SoapObject)envelope.bodyIn;
		  // Index 0 holds the operation's result value. If the body is a fault rather than a
		  // result object, the cast throws ClassCastException.
		  return soapObj.getProperty(0).toString();
	}
	
	public static String UpdateUserInfo(String id ,String type,Object value) throws Exception{
		String Method = "UpdateUserInfo";
		  SoapObject request = new SoapObject(NAMESPACE_MAIN,Method);
		  
		  request.addProperty("type", type);
		  request.addProperty("userId", id);
		  // value is sent as whatever object the caller passes, so its runtime type decides how
		  // ksoap2 serializes it.
		  request.addProperty("value", value);

		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		  envelope.bodyOut = request;
		  envelope.dotNet = true;
		  envelope.setOutputSoapObject(request);
		  HttpTransportSE ht = new HttpTransportSE(SERVICE_URL_MAIN);

		  ht.call(NAMESPACE_MAIN+Method, envelope);
		  SoapObject soapObj = (SoapObject)envelope.bodyIn;
		  return soapObj.getProperty(0).toString();
	}
	
	public static String GetUserInfo(String id) throws Exception{
		String Method = "GetUserMessageWithID";
		SoapObject request = new SoapObject(NAMESPACE_MAIN,Method);
		
		request.addProperty("id", id);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.encodingStyle = "UTF-8";
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL_MAIN);
		ht.call(NAMESPACE_MAIN+Method, envelope);
		SoapObject soapObj = (SoapObject)envelope.bodyIn;
		return soapObj.getProperty(0).toString();
	}
	
	/**
	 * 通过调用webService获得信息
	 * @param methodName  webService方法名
	 * @param Property 参数名
	 * @param values 参数值
	 * @return 方法返回结果，无响应时为空字符串
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static String GetInfoByWeb(String methodName,String[] Property,String[] values) throws IOException, XmlPullParserException {  
		
		String res = "";   
		
		 String service = "http://tempuri.org/" + methodName;
		 
		 //网络请求地址的命名空间
		 String serviceNameSpace = "http://tempuri.org/";
		 
		 SoapObject request_Ksoap = new SoapObject(serviceNameSpace, methodName);
		 
		 //向SOAP对象request_Ksoap增加属性（什么属性请看具体的接口请求文档）
		 if(Property.length > 0){
			 // values is read with the same index i, so it must be at least as long as Property;
			 // any extra values are ignored. An empty Property sends the operation with no
			 // parameters.
			 for (int i = 0; i < Property.length; i++) {
				 request_Ksoap.addProperty(Property[i], values[i]);//查询条件
			 }
		 }
		 
		 //创建SOAP封套,参数为SOAP版本
		 SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		 soapEnvelope.bodyOut = request_Ksoap;  
		 //dotNet需要设为true
		 soapEnvelope.dotNet = true;  
		 // This request is posted to the endpoint with a ?wsdl query appended, unlike the
		 // fixed-operation methods above.
		 String serviceURL = SERVER_URL_MAIN + "/webservice1.asmx?wsdl";
		 //新建一个请求http的传输对象
		 HttpTransportSE transport = new HttpTransportSE(serviceURL);
		 transport.debug = false;
		 transport.call(service, soapEnvelope);
		 
		 //如果请求成功
		 if (soapEnvelope.getResponse() != null) {  
		 //下面是接收服务端返回的信息
		 SoapObject result = (SoapObject) soapEnvelope.bodyIn;  
		 
		 //结果属性名为方法名加"Result"
		 res = result.getProperty(methodName+"Result").toString();  
		 Log.i("",""+res);
		 }  
		 return res;
	} 
	
}
