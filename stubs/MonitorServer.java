// Stand-in for the seven monitor servers that infoserver reads, which can't be had here.
// One HTTP server on port 8888 of this machine (stubs/hosts points the monitor names here). It tells
// the monitors apart by the Host of the request and answers GET /server/online with the count of
// users online given for that host on the command line; a host given no count gets an HTTP error.
// A count followed by @ and a number of milliseconds (20@1500) is sent after that delay.
// Run: java stubs/MonitorServer.java monitor1.vpn.example=12 monitor2.vpn.example=150 ...
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class MonitorServer {
    public static void main(String[] args) throws Exception {
        final Map<String, String> counts = new HashMap<>();
        for (String arg : args) {
            counts.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0);
        server.createContext("/server/online", exchange -> {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String count = counts.get(host);
            if (count != null && count.contains("@")) {
                try {
                    Thread.sleep(Long.parseLong(count.substring(count.indexOf('@') + 1)));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                count = count.substring(0, count.indexOf('@'));
            }
            byte[] body = (count != null ? count : "no count for " + host).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(count != null ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Monitors listening on port 8888: " + counts);
    }
}
