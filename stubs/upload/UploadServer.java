/*
 * Stand-in for the upload server (.../mobile-upload/fileUpload.do), which can't be had here. It takes the
 * app's form POST (uid, code: the JPEG in base64), stores the decoded picture in a folder as
 * <uid>_<md5 of the picture>.jpg and answers 200 with {"rs":"<that file's name>"}; a request without a picture, or with
 * base64 that lacks its '=' padding, gets 400. It listens on loopback only.
 * Run: java -cp target/classes upload.UploadServer <port> <folder>
 */
package upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {
	public static final String PATH = "/mobile-upload/fileUpload.do";

	public static HttpServer start(int port, final File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				byte[] picture = new byte[0];
				try {
					String code = form.getOrDefault("code", "");
					if (code.replaceAll("\\s", "").length() % 4 == 0) {
						picture = Base64.getMimeDecoder().decode(code);
					}
				} catch (IllegalArgumentException e) {
					// not base64: no picture
				}
				String answer = "{\"error\":\"no picture\"}";
				int status = 400;
				if (picture.length > 0) {
					File stored = new File(folder, form.get("uid") + "_" + md5(picture) + ".jpg");
					Files.write(stored.toPath(), picture);
					answer = "{\"rs\":\"" + stored.getName() + "\"}";
					status = 200;
				}
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	private static String md5(byte[] data) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("upload server on http://127.0.0.1:" + args[0] + PATH + ", storing in " + args[1]);
	}
}
