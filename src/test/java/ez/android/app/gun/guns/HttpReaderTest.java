/*
 * Checks HttpReader.StringReader against a throwaway local HTTP server. The whole body comes back
 * unchanged, line breaks included, and an empty body gives an empty string. A port with nothing
 * listening gives the fixed fallback id.
 */
package ez.android.app.gun.guns;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpReaderTest {
	private static String served(String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// With this server API, a length of 0 would mean a chunked body of unknown size and -1
			// means no body at all, so an empty reply is sent as -1.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		try {
			return new HttpReader().StringReader("http://127.0.0.1:" + server.getAddress().getPort() + "/id");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void returnsTheWholeBodyOrTheFallbackId() throws Exception {
		assertEquals("a\nb\r\nc\n", served("a\nb\r\nc\n"));
		assertEquals("", served(""));
		int closed;
		// Binding port 0 takes a free port, and closing the socket at once most likely leaves that
		// port with nothing listening, so the read below fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertEquals("YOUR_PUBLISHER_ID", new HttpReader().StringReader("http://127.0.0.1:" + closed + "/id"));
	}
}
