/*
 * Builds HttpURLConnection requests and classifies status codes. createConnection URL-encodes the
 * parameters into a query string, then sets the verb, If-Modified-Since, headers and content type,
 * and writes any payload. It returns the connection for the caller to read the response from.
 */
package de.lanmevel.emag.android.utils;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpUtils {
	@Inject
	public HttpUtils() {
	}

	/**
	 * Opens a connection to the url with the parameters as its query string. A payload is written
	 * as the request body, so the connection is already open when one is given.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload, List<Header> headers,
			String contentType, String httpVerb, long ifModifiedSince) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (NameValuePair param : params) {
				// Pairs are joined with '&', which is skipped for the first pair because the
				// builder is still empty then; a="1 2" and b="&" give a=1+2&b=%26.
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		// A '?' already in the url means it has a query, so '&' joins the new one to it.
		String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;

		HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
		connection.setRequestMethod(httpVerb);
		connection.setIfModifiedSince(ifModifiedSince);
		if (headers != null) {
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
		if (contentType != null) {
			connection.setRequestProperty("Content-Type", contentType);
		}
		// All request properties must be set before this point: getOutputStream connects, and
		// setRequestProperty throws once connected.
		if (payload != null) {
			connection.setDoOutput(true);
			OutputStream body = connection.getOutputStream();
			try {
				body.write(payload.getBytes("UTF-8"));
			} finally {
				body.close();
			}
		}
		return connection;
	}

	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}
}
