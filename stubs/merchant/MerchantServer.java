// Replacement for the merchant server, which can't be had here. On a loopback port it answers
// GET /home/Appapi/getSignXml/ordernum/<n> from a file of repayment records, one "<ordernum> <amount>"
// a line: "fail" for an order it doesn't hold, else that order's XML over two lines, signed with a
// SHA-256 digest over its fields. Start: java stubs/merchant/MerchantServer.java <port> stubs/merchant/records.txt
package merchant;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

public class MerchantServer {

	public static HttpServer start(int port, String records) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(records));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/home/Appapi/getSignXml/ordernum/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String ordernum = path.substring(path.lastIndexOf('/') + 1);
			String body = "fail";
			for (String line : lines) {
				String[] record = line.trim().split("\\s+");
				if (record[0].equals(ordernum)) {
					String fields = "<ordernum>" + ordernum + "</ordernum><amount>" + record[1] + "</amount>";
					body = "<order>\n" + fields + "<sign>" + sign(fields) + "</sign></order>";
				}
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String sign(String fields) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(digest.digest(fields.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("merchant server on http://127.0.0.1:" + args[0]);
	}
}
