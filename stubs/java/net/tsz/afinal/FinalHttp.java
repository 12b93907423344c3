/*
 * Stand-in for afinal's FinalHttp: asynchronous GET, POST and download to a file.
 * The body of a GET or POST is handed to onSuccess as a String.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

	private int timeout = 10 * 1000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		new HttpHandler("GET", url, null, timeout, callBack).execute();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		new HttpHandler("POST", url, null, timeout, callBack).execute();
	}

	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>("GET", url, target, timeout, callback);
		handler.execute();
		return handler;
	}
}
