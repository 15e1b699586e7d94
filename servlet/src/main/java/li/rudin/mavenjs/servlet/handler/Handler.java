package li.rudin.mavenjs.servlet.handler;

import li.rudin.mavenjs.servlet.handler.impl.ResourceHandler;

public interface Handler {
	/**
	 * The servlet tries these in order; null means not handled.
	 */
	Handler[] handlers = {new ResourceHandler()};
	HandlerResult processRequest(String url) throws Exception;
}
