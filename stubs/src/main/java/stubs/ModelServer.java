// Stand-in for the game's model server: answers POST /models/monsterbrain_yhat on port 5000
// with {"yhat": the sum of the numbers in the posted JSON object}.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 5000), 0);
		server.createContext("/models/monsterbrain_yhat", exchange -> {
			try {
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				double yhat = 0;
				for (Iterator<String> keys = body.keys(); keys.hasNext();) {
					yhat += body.optDouble(keys.next(), 0);
				}
				byte[] reply = new JSONObject().put("yhat", yhat).toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}
}
