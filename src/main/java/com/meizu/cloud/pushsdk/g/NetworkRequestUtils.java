/*
 * Runs one blocking HTTP exchange over HttpURLConnection and packs the outcome into a c object
 * built through c.b. request configures the connection from a b request, writes an optional body,
 * then reads the reply from the input or error stream depending on the status. It returns status,
 * message, body and headers, or, on any exception, a result carrying that exception. get builds a
 * query string from a parameter map and hands a b.b_2-built request to request.
 */
package com.meizu.cloud.pushsdk.g;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NetworkRequestUtils {

	/**
	 * Reads to the end and joins lines with their line breaks dropped, so "a\nb" yields "ab"; an
	 * IOException is rethrown unchecked, which request's catch turns into an error result.
	 */
	private static String readStream(InputStream in) {
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return sb.toString();
	}


	/**
	 * A null request yields null rather than an error result.
	 */
	public static c request(b networkReq) {
		if(networkReq==null){
			return null;
		}

		Log.d("NetworkRequestUtils","networking request url:"+networkReq.j());
		Log.d("NetworkRequestUtils","networking request parameters:"+networkReq.f());
		int responseCode =-1;
		String response= "";
		HttpURLConnection urlConnection = null;
		BufferedInputStream in = null;
		DataOutputStream dataOutputStream = null;
		Map<String, List<String>> headers = null;
		try{
			URL url = new URL(networkReq.j());
			urlConnection = (HttpURLConnection)url.openConnection();

			//设置请求方法
			urlConnection.setRequestMethod(networkReq.h());
			// A zero in any of these four settings skips its setter, leaving the connection
			// default in place.
			if(networkReq.b()!=0)
				urlConnection.setConnectTimeout(networkReq.b());
			if (networkReq.g() != 0)
				urlConnection.setReadTimeout(networkReq.g());
			if (networkReq.a() != 0)
				urlConnection.setChunkedStreamingMode(networkReq.a());
			if (networkReq.e() != 0)
				urlConnection.setFixedLengthStreamingMode(networkReq.e());
			urlConnection.setUseCaches(networkReq.k());
			//设置允许输入输出
			urlConnection.setDoInput(networkReq.c());
			urlConnection.setDoOutput(networkReq.d());
			// Header keys and values are cast to String, so other types throw ClassCastException,
			// which ends in the catch below.
			if(networkReq.i()!=null){
				Iterator iterator= networkReq.i().entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry map = (Map.Entry)iterator.next();
					String key = (String)map.getKey();
					String value = (String)map.getValue();
					urlConnection.setRequestProperty(key, value);

				}
			}
			// 获取连接输出流
			if(networkReq.f()!=null) {
				// getOutputStream throws unless setDoOutput received true above; that exception
				// also becomes an error result.
				dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
				dataOutputStream.write(networkReq.f());
				dataOutputStream.flush();
			}


			// Statuses of 400 and up are read from the error stream, so a 404 reply still delivers
			// its body.
			responseCode = urlConnection.getResponseCode();
			if(responseCode < HttpURLConnection.HTTP_BAD_REQUEST){
				in= new BufferedInputStream(urlConnection.getInputStream());
			}else{
				in = new BufferedInputStream(urlConnection.getErrorStream());
			}
			response = readStream(in);
			headers = urlConnection.getHeaderFields();
			return new c.b().a(networkReq).a(responseCode).b(urlConnection.getResponseMessage()).a(response).a(headers).a();
		}catch(Exception e){
			e.printStackTrace();
			// The error result carries no status code, only the exception and its message.
			return new c.b().a(e).b(e.getMessage()).a();
		}finally {
			// Runs after the return value is built, so disconnecting cannot affect the body
			// already read.
			if(urlConnection != null) {
				// 释放资源
				urlConnection.disconnect();
			}
			try {
				if(dataOutputStream!=null)
					dataOutputStream.close();
				if (in != null)
					in.close();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}

	public static c get(String url, HashMap headMap, HashMap params) {
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			Iterator iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry map = (Map.Entry) iterator.next();
				String key = (String) map.getKey();
				String value = (String) map.getValue();
				sb.append(key);
				sb.append("=");
				value = value.replaceAll(" ", "%20");
				sb.append(value);
				sb.append("&");
			}
			url += "?";
			url += sb.toString();
			url = url.substring(0, url.length() - 1);
		}
		return request(new b.b_2(url)
				.a(5000)
				.b(5000)
				.a(headMap)
				.a());
	}
}
