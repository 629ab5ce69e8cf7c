// Part of the stub server (see StubServer): the listener on one public port, in front of the JDK HTTP server
// behind it. It passes every request of a connection on unchanged except for its request line, where it
// percent-encodes the characters that real servers take but the JDK's URI parser refuses with a 400 (the
// TianDiTu geocoder URL the app builds carries a raw {'lon':…} in its query).
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class LenientFront {
    private static final String REFUSED = "{}|\\^`\"<>";
    private final ServerSocket socket;
    private Thread acceptor;

    /** Listens on port (on the loopback); connections wait until relayTo names the server behind. */
    LenientFront(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Hands each connection to the server at target (on the loopback). */
    void relayTo(int target) {
        acceptor = daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> relay(client, target));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Closes the listener and waits for its accept to end: the port is free only then (a restart binds it). */
    void close() throws IOException {
        socket.close();
        try {
            if (acceptor != null) {
                acceptor.join(5000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-front");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Requests go through one by one (headers, then Content-Length bytes); replies are copied back as they come. */
    private static void relay(Socket client, int target) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target); Socket c = client) {
            InputStream replies = server.getInputStream();
            OutputStream toClient = c.getOutputStream();
            daemon(() -> copy(replies, toClient, Long.MAX_VALUE, c));
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = server.getOutputStream();
            for (String line; (line = readLine(in)) != null; ) {
                out.write((requestLine(line) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                boolean chunked = false;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-length:")) {
                        length = Long.parseLong(line.substring(15).trim());
                    } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                        chunked = true;
                    }
                    out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // A chunked body: the rest of the connection is passed on as it is.
                copy(in, out, chunked ? Long.MAX_VALUE : length, null);
                out.flush();
            }
            server.shutdownOutput();
        } catch (IOException e) {
            // the client or the server closed the connection
        }
    }

    private static String requestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return line;
        }
        StringBuilder target = new StringBuilder();
        for (char ch : line.substring(first + 1, last).toCharArray()) {
            target.append(REFUSED.indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
        }
        return line.substring(0, first + 1) + target + line.substring(last);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, n, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        return null;
    }

    /** Copies up to max bytes; closes toClose when the input ends. */
    private static void copy(InputStream in, OutputStream out, long max, Socket toClose) {
        byte[] buffer = new byte[8192];
        try {
            while (max > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, max));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                out.flush();
                max -= n;
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            if (toClose != null) {
                try {
                    toClose.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
