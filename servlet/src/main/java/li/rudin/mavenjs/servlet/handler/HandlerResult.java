package li.rudin.mavenjs.servlet.handler;

import java.io.InputStream;

public class HandlerResult {

	private final String contentType;

	private final InputStream stream;

	public HandlerResult(String contentType, InputStream stream) {
		this.contentType = contentType;
		this.stream = stream;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * No handler makes byte content yet, so the stream is served.
	 */
	public byte[] getContent() {
		return null;
	}

	public InputStream getStream() {
		return stream;
	}

}
