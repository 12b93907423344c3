/*
 * Static helpers for the update check: three ways to send an HTTP request with Apache HttpClient,
 * a network-availability test and a stream-to-text reader. Each request method builds its own
 * DefaultHttpClient and sets only a socket read timeout. It then runs the request on the calling
 * thread, blocking it, and returns the HttpResponse unread, so the caller reads the body, for
 * example through convertStreamToString.
 */
package com.telnerel.star.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class ralneLioHttpUtils {

	/**
	 * 20 seconds in milliseconds, the read timeout for both POST helpers. The GET helpers use 10
	 * and 30 seconds instead.
	 */
	private static final int HTTP_TIME_OUT = 20 * 1000;
	/**
	 * Sends paramSet as a UTF-8 form body of key=value pairs joined by &, e.g. {id=5} becomes
	 * id=5. An empty map sends an empty form.
	 */
	public static HttpResponse httpSendData(String updateUrl, Map<String, String> paramSet)
			throws ClientProtocolException, IOException {
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, HTTP_TIME_OUT);
		HttpPost httppost = new HttpPost(updateUrl);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Entry<String, String> item : paramSet.entrySet()) {
			params.add(new BasicNameValuePair(item.getKey(), item.getValue()));
		}
		httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		HttpResponse response = httpClient.execute(httppost);
		return response;
	}
	
	/**
	 * Posts param unchanged as the raw UTF-8 body, for payloads that are not form fields.
	 */
	public static HttpResponse httpSendDataBody(String updateUrl, String param) throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, HTTP_TIME_OUT);
		HttpPost httppost = new HttpPost(updateUrl);
		httppost.setEntity(new StringEntity(param, HTTP.UTF_8));
		HttpResponse response = httpClient.execute(httppost);
		return response;
	}
	
	public static HttpResponse httpGetData(String updateUrl) throws ClientProtocolException, IOException, Exception{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
		HttpGet get = new HttpGet(updateUrl);
		HttpResponse response = httpClient.execute(get);
		return response;
	}
	
	/**
	 * Builds the query string by hand: '?' before the first pair and '&' between pairs, with flag
	 * counting pairs so that no '&' follows the last one. Values are URL-encoded but keys are not,
	 * e.g. {q="a b", p="2"} becomes url?q=a+b&p=2 in the map's iteration order. An empty map
	 * leaves url unchanged.
	 */
	public static HttpResponse httpGetData(String url, Map<String, String> params)
			throws ClientProtocolException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		StringBuffer buffer = new StringBuffer(url);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				30 * 1000);

		int flag = 0;
		boolean isFirst = true;
		Set<Entry<String, String>> set = params.entrySet();
		Iterator<Entry<String, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> item = iterator.next();
			if (isFirst) {
				buffer.append("?");
				isFirst = false;
			}
			buffer.append(item.getKey() + "=" + URLEncoder.encode(item.getValue(), "UTF-8"));
			flag++;

			if (flag != params.size()) {
				buffer.append("&");
			}
		}
		HttpGet get = new HttpGet(buffer.toString());
		return client.execute(get);
	}

	/**
	 * Returns true when the active network, or failing that the mobile network, is available and
	 * connected. This shows that a link exists, not that a server is reachable.
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		NetworkInfo datainfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isAvailable() && info.isConnected()) {
			return true;
		} else if (datainfo != null && datainfo.isAvailable()
				&& datainfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the stream line by line in the platform default charset and ends each line with '\n',
	 * so "a\r\nb" becomes "a\nb\n". On a read error it prints the trace and returns what was read
	 * so far. The stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}
}
