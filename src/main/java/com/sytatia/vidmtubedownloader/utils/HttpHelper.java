package com.sytatia.vidmtubedownloader.utils;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	public final static int GET = 1;
	public final static int POST = 2;
	
	/*
	 * send request and return result
	 */
	public String send(String url, int method) {
		return send(url, method, null);
	}
	/**
	 * params become a UTF-8 query string for GET and a form body for POST; a new client is built
	 * for every call. On a protocol or I/O error the stack trace is printed and null is returned.
	 */
	public String send(String url, int method, List<NameValuePair> params) {
		String response = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			if (method == GET) {
				if (params != null) {
					// For example, name "q" with value "a b" becomes "?q=a+b".
					url += "?" + URLEncodedUtils.format(params, "utf-8");
				}
				HttpGet get = new HttpGet(url);
				httpResponse = httpClient.execute(get);
			} else if (method == POST) {
				HttpPost post = new HttpPost(url);
				
				if (params != null) {
					try {
						// Uses the library's default form charset, not the UTF-8 used for GET.
						post.setEntity(new UrlEncodedFormEntity(params));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				httpResponse = httpClient.execute(post);
				Log.i("HTTP POST:", httpResponse.toString());
			}
			
			HttpEntity httpEntity = httpResponse.getEntity();
			// The whole body is read into memory as one string.
			response = EntityUtils.toString(httpEntity);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return response;
	}

}
