package li.rudin.mavenjs.servlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import li.rudin.mavenjs.servlet.handler.Handler;
import li.rudin.mavenjs.servlet.handler.HandlerResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Servlet extends HttpServlet {

	private static final Logger logger = LoggerFactory.getLogger(Servlet.class);

	/**
	 * The init parameter "prefix" is optional; when it is absent, the empty default stays.
	 */
	@Override
	public void init() throws ServletException {
		ServletConfig cfg = getServletConfig();
		String prefix = cfg.getInitParameter("prefix");
		if (prefix != null) {
			this.prefix = prefix;
		}
	}

	private String prefix = "";


	private void resolveEntry(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String requestUri = req.getRequestURI();
		String contextPath = req.getContextPath();
		// strip the context path and the configured prefix to get the resource path
		String requestString = requestUri.substring(prefix.length() + contextPath.length());
		// Example: context "/ctx", prefix "/js" and URI "/ctx/js/lib/" give "/lib/", which is
		// served as "/lib/index.html".
		if (requestString.endsWith("/")) {
			requestString = requestString + "index.html";
		}
		logger.debug("Got Request: {} and method: {}", requestString, req.getMethod());
		// Exceptions from handlers or from writing are logged and answered with 500 where the
		// response is not yet committed, not passed to the container.
		try {
			// Handlers are tried in array order; the first non-null result is served.
			for (Handler h : Handler.handlers) {
				HandlerResult result = h.processRequest(requestString);
				if (result != null) {
					resp.setContentType(result.getContentType());
					resp.setStatus(HttpServletResponse.SC_OK);
					// Byte content takes precedence over a stream when both are set.
					if (result.getContent() != null) {
						resp.getOutputStream().write(result.getContent());
					} else if (result.getStream() != null) {
						try {
							StreamUtil.streamCopy(result.getStream(), resp.getOutputStream());
						} finally {
							result.getStream().close();
						}
					}
					return;
				}
			}
			// Reached only when every handler returned null.
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
		} catch (Exception e) {
			logger.error("Could not serve resource: " + requestString, e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resolveEntry(req, resp);
	}
}
