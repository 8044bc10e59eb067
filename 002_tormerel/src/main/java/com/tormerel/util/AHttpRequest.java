package com.tormerel.util;

import com.tormerel.handler.IContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class AHttpRequest extends ARequest {
	/**
	 * Group 1 keeps "?token=" or "&token=", so only the value up to the next '&' or '#' is
	 * replaced. For example, "h?f=json&Token=abc#x" becomes "h?f=json&Token=*****#x".
	 */
	private static final Pattern TOKEN_PARAMETER = Pattern.compile("([?&]token=)[^&#]*", Pattern.CASE_INSENSITIVE);

	private final Map<EHttpRequestHeader, Object> requestHeaders = new HashMap<EHttpRequestHeader, Object>();

	private final Map<String, String> parameters = new HashMap<String, String>();

	public AHttpRequest(String endpoint) {
		super(endpoint);
	}

	public abstract EHTTPMethod getMethod();

	public void setRequestHeader(EHttpRequestHeader header, Object value) {
		this.requestHeaders.put(header, value);
	}

	public void setParameter(String key, String value) {
		this.parameters.put(key, value);
	}

	public Map<EHttpRequestHeader, Object> getHeaders() {
		return this.requestHeaders;
	}

	public Map<String, String> getParameters() {
		return this.parameters;
	}

	/**
	 * Pairs follow HashMap iteration order, not insertion order. A null value still emits "key=",
	 * and an empty map yields "".
	 */
	protected String getQueryString() {
		StringBuilder queryString = new StringBuilder();
		String delimiter = "";
		for (String key : this.parameters.keySet()) {
			queryString.append(delimiter);

			// name
			queryString.append(AHttpRequest.encode(key)).append("=");

			// value, omitted if null
			String value = this.parameters.get(key);
			if (value != null) {
				queryString.append(AHttpRequest.encode(value));
			}

			// set delimiter to be used for next parameter
			delimiter = "&";
		}
		return queryString.toString();
	}

	/**
	 * replaces the value of a token query parameter in the given url by asterisks.
	 */
	static String maskToken(String url) {
		return TOKEN_PARAMETER.matcher(url).replaceAll("$1*****");
	}

	private static String encode(String value) {
		try {
			// UTF-8 is always supported, so the catch only satisfies the checked exception.
			// URLEncoder encodes a space as "+".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * target uri scheme must be http(s) and resolve neither to a cloud
	 * metadata address nor to the link local subnet.
	 * <p>
	 * the resolved addresses are checked at request time.
	 * <p>
	 * loopback and private addresses are permitted.
	 */
	static void checkTarget(URL url) throws IOException {
		String scheme = url.getProtocol();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			throw new IOException(String.format("request target not permitted (scheme: %s)", scheme));
		}

		String host = url.getHost();
		if (host == null || host.isEmpty()) {
			throw new IOException("request target not permitted (no host)");
		}

		for (InetAddress address : InetAddress.getAllByName(host)) {
			if (SoeEgressGuard.isBlockedTarget(address)) {
				throw new IOException("request target not permitted (metadata service or link local address)");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.tormerel.util.ARequest#process(com.tormerel.handler.IContext)
	 */
	@Override
	public HttpResponse process(IContext context) throws IOException {
		URL targetUrl = new URL(this.getEndpoint());
		AHttpRequest.checkTarget(targetUrl);
		HttpURLConnection httpConnection = (HttpURLConnection) targetUrl.openConnection();

		// standard settings
		httpConnection.setDoInput(true);
		// Redirects are not followed, so a 3xx cannot move the connection to a host that
		// checkTarget never saw. The status check below treats 3xx as failure.
		httpConnection.setInstanceFollowRedirects(false);
		httpConnection.setRequestMethod(this.getMethod().toString());

		// apply headers to this instance before the request, if any
		Map<EHttpRequestHeader, Object> headers = this.getHeaders();
		for (EHttpRequestHeader header : headers.keySet()) {
			Object value = headers.get(header);
			if (value != null) {
				httpConnection.setRequestProperty(header.getFieldName(), value.toString());
			}
		}

		// get bytes for output stream (might be null)
		byte[] outputBytes = this.getContent(context);
		if (outputBytes != null) {
			// setDoOutput must precede getOutputStream. Writing the body connects, so the method
			// and headers must already be set at this point.
			httpConnection.setDoOutput(true);
			httpConnection.getOutputStream().write(outputBytes);
		}

		// this is the request
		httpConnection.connect();
		int rc = httpConnection.getResponseCode();
		// Only 2xx passes: 204 succeeds, and 301 or 404 throws. The URL is masked so a token value
		// never reaches the exception message.
		if (rc < HttpURLConnection.HTTP_OK || rc >= HttpURLConnection.HTTP_MULT_CHOICE) {
			// the failed connection is released, not left for reuse with its unread error body
			httpConnection.disconnect();
			throw new IOException(String.format("request failed (HTTP %d, url: %s)", rc, AHttpRequest.maskToken(targetUrl
					.toString())));
		}

		// success, retrieve content
		byte[] content = this.getResponseBytes(httpConnection.getInputStream());
		return new HttpResponse(content);
	}
}
