/*
 * Stand-in for the app's backend endpoint that verifies contractors' one-time codes, which is
 * not part of this project. It listens on 127.0.0.1 only and knows just the codes it is given:
 * POST {"contractorId": "...", "code": "..."} answers 200 {"data":{"valid":true}} once for a code
 * issued to that contractor, 200 {"data":{"valid":false}} otherwise, and 400 to a body it cannot read.
 *
 * Run: java stubs/verifyserver/VerifyServer.java PORT contractorId=code [contractorId=code ...]
 */
package verifyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VerifyServer {
  private static final Pattern FIELD = Pattern.compile("\"(contractorId|code)\"\\s*:\\s*\"([^\"]*)\"");

  private final Set<String> unusedCodes = ConcurrentHashMap.newKeySet();
  private final HttpServer server;

  /** Each issued code is given as "contractorId=code"; port 0 picks a free one. */
  public VerifyServer(int port, String... issuedCodes) throws IOException {
    unusedCodes.addAll(Arrays.asList(issuedCodes));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> fields = new HashMap<>();
    Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    while (m.find()) fields.put(m.group(1), m.group(2));
    int status = fields.size() == 2 ? 200 : 400;
    String answer = status == 400 ? "{\"error\":\"contractorId and code expected\"}"
        : "{\"data\":{\"valid\":" + unusedCodes.remove(fields.get("contractorId") + "=" + fields.get("code")) + "}}";
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    VerifyServer server = new VerifyServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    System.out.println("Verify server listening at " + server.url());
  }
}
