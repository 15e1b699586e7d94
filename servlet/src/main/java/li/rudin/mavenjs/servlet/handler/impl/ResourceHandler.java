package li.rudin.mavenjs.servlet.handler.impl;

import java.io.InputStream;
import java.net.URL;

import li.rudin.mavenjs.servlet.Servlet;
import li.rudin.mavenjs.servlet.handler.Handler;
import li.rudin.mavenjs.servlet.handler.HandlerResult;

public class ResourceHandler implements Handler {
	// tries the context class loader with and without the leading character, then the servlet's class
	private URL getResource(String name) {
		URL url = Thread.currentThread().getContextClassLoader().getResource(name);
		// Class loader names take no leading slash, so "/app.js" is retried as "app.js".
		if (url == null && name.length() > 1) {
			url = Thread.currentThread().getContextClassLoader().getResource(name.substring(1));
		}
		if (url == null) {
			url = Servlet.class.getResource(name);
		}
		return url;
	}

	/**
	 * Segments are split on both slash kinds, so "a\..\b" is caught, while "a..b" stays allowed.
	 */
	private static boolean hasParentSegment(String name) {
		for (String segment : name.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return true;
			}
		}
		return false;
	}

	public HandlerResult processRequest(String url) throws Exception {
		if (hasParentSegment(url)) {
			return null;
		}
		URL resourceUrl = getResource(url);
		if (resourceUrl != null) {
			// The servlet closes this stream after copying it.
			InputStream stream = resourceUrl.openStream();
			// Anything not ending in .js or .css, including index.html, is sent as HTML.
			String contentType = "text/html";
			if (url.endsWith(".js")) {
				contentType = "text/javascript";
			} else if (url.endsWith(".css")) {
				contentType = "text/css";
			}
			return new HandlerResult(contentType, stream);
		}
		return null;
	}
}
