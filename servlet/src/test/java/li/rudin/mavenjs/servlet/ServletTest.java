package li.rudin.mavenjs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import li.rudin.mavenjs.servlet.handler.impl.ResourceHandler;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServletTest {

	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the operating system choose a free port, so the actual port must be read
		// back later.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/ctx");
		ServletHolder holder = context.addServlet(Servlet.class, "/js/*");
		holder.setInitParameter("prefix", "/js");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection get(String path) throws Exception {
		// Reads the port that was actually bound from the first connector, because the server was
		// created with port 0.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		return (HttpURLConnection) new URL("http://localhost:" + port + "/ctx/js" + path).openConnection();
	}

	private static void assertServed(String path, String type, String body) throws Exception {
		HttpURLConnection conn = get(path);
		assertEquals(200, conn.getResponseCode());
		// Splitting on ";" drops parameters, so "text/css; charset=UTF-8" compares as "text/css".
		assertEquals(type, conn.getContentType().split(";")[0]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtil.streamCopy(conn.getInputStream(), out);
		assertEquals(body, new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void servesResourcesByType() throws Exception {
		assertServed("/sample/app.js", "text/javascript", "var app = 1;\n");
		assertServed("/sample/app.css", "text/css", ".app { color: red; }\n");
		// A path ending in a slash is expected to return HTML content.
		assertServed("/sample/lib/", "text/html", "<p>lib</p>\n");
		assertEquals(404, get("/sample/missing.js").getResponseCode());
	}

	@Test
	public void refusesParentSegments() throws Exception {
		ResourceHandler handler = new ResourceHandler();
		// Expects null even though the path normalizes to /sample/app.js, which the other test
		// serves successfully.
		assertNull(handler.processRequest("/sample/lib/../app.js"));
	}

}
