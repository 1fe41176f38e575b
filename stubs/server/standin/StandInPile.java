// Stands in for one's own charging pile, which the older app reaches over the pile's Wi-Fi by TCP
// (wificharge/SocketUtil and CommandUtil). It is no real pile: it keeps one gun's state in memory and
// answers the frames it gets after checking their markers, lengths and CRC32s. Plain frames: version
// 00, status 04 and stop 03. RSA-wrapped frames: start 02 while idle, record 05 while charging; their
// ciphertext is not read, since the key that would open it stays out of the source.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public final class StandInPile implements Closeable {
    private final ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile boolean charging;
    private volatile String serial = "";
    private volatile int startCipherLength;

    private StandInPile(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stand-in pile");
        accept.setDaemon(true);
        accept.start();
    }

    public static StandInPile start(int port) throws IOException {
        return new StandInPile(port);
    }

    /** host:port, as the app's key_pile_address setting takes it. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The command codes of the frames received so far, in order ("00", "02", ...). */
    public List<String> received() {
        return received;
    }

    /**
     * The ciphertext length of the last start frame. The app encrypts the start in one 128-byte block per 124 plain
     * bytes, so the length grows with the authorization file that the start carries, though the file itself stays unread.
     */
    public int startCipherLength() {
        return startCipherLength;
    }

    public boolean isCharging() {
        return charging;
    }

    /** Puts the gun in the charging or idle state, as a start or stop frame does; a charge gets a new serial. */
    public void setCharging(boolean charging) {
        if (charging) serial = "0000" + cp56Digits() + "0000000000000000";
        this.charging = charging;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "stand-in pile client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
                byte[] data = buf.toByteArray();
                int used = 0;
                while (true) {
                    int len = frameLength(data, used);
                    if (len <= 0 || used + len > data.length) break;
                    byte[] reply = answer(Arrays.copyOfRange(data, used, used + len));
                    if (reply != null) {
                        out.write(reply);
                        out.flush();
                    }
                    used += len;
                }
                buf.reset();
                buf.write(data, used, data.length - used);
            }
        } catch (IOException ignored) {
            // the app closed its socket
        }
    }

    /** Length of the frame starting at off, 0 if its header is not all there yet. */
    private static int frameLength(byte[] d, int off) {
        if (d.length - off < 24) return 0;
        if (startsWith(d, off, 0x54, 0x43, 0x43, 0x45)) return 24 + u16(d, off + 22) + 4 + 1;
        if (startsWith(d, off, 0x88, 0x86, 0x86, 0x88)) return 6 + u16(d, off + 4) + 4 + 4;
        throw new IllegalStateException("not a pile frame: " + hex(Arrays.copyOfRange(d, off, d.length)));
    }

    private byte[] answer(byte[] f) {
        if (f[0] == (byte) 0x88) {
            int body = 6 + u16(f, 4);
            check(crc(f, 0, body) == u32(f, body) && startsWith(f, body + 4, 0xA5, 0x5A, 0x5A, 0xA5), f);
            // The cipher hides the command: while idle it is a start, while charging a record query.
            if (!charging) {
                received.add("02");
                startCipherLength = u16(f, 4);
                setCharging(true);
                return frame(f, "82", "0100");
            }
            received.add("05");
            return frame(f, "85", "");
        }
        int body = 24 + u16(f, 22);
        check(crc(f, 0, body) == u32(f, body) && f[body + 4] == 0x16, f);
        String cmd = String.format("%02x", f[21]);
        received.add(cmd);
        switch (cmd) {
            case "00": // version: four values, then gun state (LE), plug connected, pile time
                return frame(f, "80", "01000000010000000100000001000000" + "00"
                        + (charging ? "0300" : "0200") + "01" + cp56Time());
            case "04": // status: state (LE), one spare byte, transaction serial, user id
                return frame(f, "84", (charging ? "0300" : "0200") + "00"
                        + (charging ? serial : "00000000000000000000000000000000") + hex(Arrays.copyOfRange(f, 13, 21)));
            case "03": // stop: result, reason
                boolean was = charging;
                charging = false;
                return frame(f, "83", was ? "0100" : "0001");
            default:
                return null;
        }
    }

    /** A plain reply frame that echoes the request's device, port and user. */
    private static byte[] frame(byte[] req, String cmd, String payloadHex) {
        byte[] payload = bytes(payloadHex);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x54); b.write(0x43); b.write(0x43); b.write(0x45);
        byte[] ids = req[0] == (byte) 0x54 ? Arrays.copyOfRange(req, 4, 21) : new byte[17];
        b.write(ids, 0, ids.length);
        b.write(Integer.parseInt(cmd, 16));
        b.write(payload.length & 0xff); b.write(payload.length >> 8);
        b.write(payload, 0, payload.length);
        byte[] head = b.toByteArray();
        long c = crc(head, 0, head.length);
        for (int i = 0; i < 4; i++) b.write((int) (c >> (8 * i)) & 0xff);
        b.write(0x16);
        return b.toByteArray();
    }

    /** CP56Time2a: milliseconds (LE), minute, hour, day, month, year of the century. */
    private static String cp56Time() {
        Calendar c = Calendar.getInstance();
        int ms = c.get(Calendar.SECOND) * 1000 + c.get(Calendar.MILLISECOND);
        return String.format("%02x%02x%02x%02x%02x%02x%02x", ms & 0xff, ms >> 8, c.get(Calendar.MINUTE),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.YEAR) % 100);
    }

    /** Second, minute, hour, day, month, year as decimal digits, the way the app shows a serial's time. */
    private static String cp56Digits() {
        Calendar c = Calendar.getInstance();
        return String.format("%02d%02d%02d%02d%02d%02d", c.get(Calendar.SECOND), c.get(Calendar.MINUTE),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.YEAR) % 100);
    }

    private static void check(boolean ok, byte[] f) {
        if (!ok) throw new IllegalStateException("bad pile frame: " + hex(f));
    }

    private static boolean startsWith(byte[] d, int off, int... m) {
        for (int i = 0; i < m.length; i++) if (off + i >= d.length || (d[off + i] & 0xff) != m[i]) return false;
        return true;
    }

    private static int u16(byte[] d, int off) {
        return (d[off] & 0xff) | (d[off + 1] & 0xff) << 8;
    }

    private static long u32(byte[] d, int off) {
        return (u16(d, off) | (long) u16(d, off + 2) << 16) & 0xffffffffL;
    }

    private static long crc(byte[] d, int off, int len) {
        CRC32 c = new CRC32();
        c.update(d, off, len);
        return c.getValue();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : clients) s.close();
    }
}
