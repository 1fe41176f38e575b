// Stands in for the company's server (REST + charging WebSocket) so that the app's code can run
// on this machine. It is not the real backend and commands no charging pile: every answer is
// computed from the request and a small in-memory state seeded from seed.json.
// Business errors come back as HTTP 200 with code/msg; it never answers 401.
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

public final class StandInServer extends Dispatcher {
    static final String OK = "00000";
    /** What /app.apk serves. */
    static final String APK = "stand-in apk";
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private final Random random = new Random();
    /** mobile -> user; token -> mobile; mobile -> last SMS code sent */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final List<Map<String, Object>> stations, ads, functions, messages, cars, carBrands, carModels, spaceOrders;
    /** The member products on offer (Mine's member section shows while there are some). */
    final List<Map<String, Object>> memberProducts;
    /** When the stations were loaded: the last change to their details, which nothing here alters afterwards. */
    final String stationsChanged = now(System.currentTimeMillis());
    /** mobile -> wallet records (newest first); mobile -> collected station ids; feedback and fault reports */
    final Map<String, List<Map<String, Object>>> walletRecords = new LinkedHashMap<>();
    final Map<String, java.util.Set<String>> collected = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** The newer app version offered by checkVersion (null: the app is up to date); its file is /app.apk. */
    public volatile Map<String, Object> newVersion;
    /** connectorCode -> connector (with its station in "station") */
    final Map<String, Map<String, Object>> connectors = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<ChargeSocket> sockets = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> behaviours = new ArrayList<>();
    private int orderSeq;
    /** The object store that stands in for OSS: bucket, objects by key, STS key id -> {secret, security token}. */
    static final String BUCKET = "standin-bucket";
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    final Map<String, String[]> stsKeys = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public StandInServer() throws IOException {
        Map<String, Object> seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = (Map<String, Object>) JSON.fromJson(Okio.buffer(Okio.source(in)));
        }
        for (Object u : (List<Object>) seed.get("users")) {
            Map<String, Object> user = (Map<String, Object>) u;
            users.put((String) user.get("mobile"), user);
            double balance = num(user.get("balance"));
            if (balance > 0) { // the seed balance comes from a recharge, part of it spent on a charge
                user.put("balance", 0.0);
                walletChange(user, Boolean.TRUE.equals(user.get("offlineRecharge")) ? "线下充值" : "微信充值", balance + 20);
                walletChange(user, "充电支付", -20);
            }
        }
        stations = (List<Map<String, Object>>) seed.get("stations");
        ads = (List<Map<String, Object>>) seed.get("ads");
        functions = (List<Map<String, Object>>) seed.get("functions");
        messages = (List<Map<String, Object>>) seed.get("messages");
        cars = (List<Map<String, Object>>) seed.get("cars");
        carBrands = (List<Map<String, Object>>) seed.get("carBrands");
        carModels = (List<Map<String, Object>>) seed.get("carModels");
        spaceOrders = (List<Map<String, Object>>) seed.get("spaceOrders");
        memberProducts = (List<Map<String, Object>>) seed.get("memberProducts");
        for (Map<String, Object> s : stations) {
            for (Object c : (List<Object>) s.get("connectors")) {
                Map<String, Object> con = (Map<String, Object>) c;
                con.putIfAbsent("status", "IDLE");
                con.put("station", s);
                connectors.put((String) con.get("connectorCode"), con);
            }
        }
        server.setDispatcher(this);
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and begins pushing charging data once a second. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        s.ticker.scheduleAtFixedRate(s::tick, 1, 1, TimeUnit.SECONDS);
        return s;
    }

    /** The value for key_server_url in config.properties. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The last SMS code "sent" to this phone, for tests. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The next request the server received, oldest first (null after a second without one), for tests. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(1, TimeUnit.SECONDS);
    }

    /** The recharge orders this phone created (newest last), for tests. */
    public synchronized List<Map<String, Object>> rechargeOrders(String phone) {
        return new ArrayList<>(WalletApi.rechargeOrders(this, phone));
    }

    /** The custom messages sent through the push service to this alias (an older client's account) since the last call, oldest first, for tests. */
    public synchronized List<String> pushes(String alias) {
        return OldChargeApi.pushes(this, alias);
    }

    /** The rating saved for an order (null: none), for tests. */
    public synchronized Map<String, Object> evaluation(String orderNo) {
        Order o = orders.get(orderNo);
        return o == null ? null : o.evaluation;
    }

    public void stop() throws IOException {
        ticker.shutdownNow();
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url() + "  (WebSocket " + s.url().replaceFirst("http", "ws") + "/charge)");
    }

    /** Pages whose script calls the app's JS bridge, which the web view exposes as `android`. */
    static final Map<String, String> PAGES = Map.of(
            "/shopIndex.html", "<p id=\"token\"></p>"
                    + "<button id=\"share\" onclick=\"android.showShareView('Stand-in mall', 'Goods for drivers', 'shopIndex.html')\">Share</button>"
                    + "<script>document.getElementById('token').textContent = JSON.parse(android.getToken()).token;</script>",
            "/customerService.html", "<button id=\"chat\" onclick=\"openWindow('onlineService')\">Online service</button>"
                    + "<button id=\"feedback\" onclick=\"openWindow('feedback')\">Feedback</button>"
                    + "<button id=\"fault\" onclick=\"openWindow('faultReport')\">Report a fault</button>"
                    + "<script>function openWindow(type) { android.openWindow(JSON.stringify({type: type})); }</script>",
            "/receipt.html", "<p id=\"invoice\">Invoice of your paid charging orders</p>"
                    + "<button id=\"open\" onclick=\"android.openPDF('{server}/invoice.pdf?token=' + JSON.parse(android.getToken()).token)\">查看发票</button>");

    // ------------------------------------------------------------------ REST

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/charge")) return new MockResponse().withWebSocketUpgrade(new ChargeSocket());
        if (path.equals("/app.apk")) return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(APK);
        if (path.equals("/invoice.pdf")) return invoice(users.get(tokens.get(request.getRequestUrl().queryParameter("token"))));
        if (path.equals("/") && request.getMethod().equals("POST")) { // the older screens' form posts to the bare host, told apart by their fields
            Object reply = OldApi.bare(this, parseBody(request.getBody().clone().readUtf8()));
            if (reply != null) return json(reply);
        }
        if (path.equals("/") || path.endsWith(".html") || path.endsWith(".jsp") || path.equals("/wx/index")) { // H5 pages, the member-centre SPA, the older screens' portal pages
            return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                    .setBody("<html><body><h3>" + path.substring(1) + "</h3>" + PAGES.getOrDefault(path, "<p>Stand-in page</p>").replace("{server}", url()) + "</body></html>");
        }
        if (path.startsWith("/" + BUCKET + "/")) return oss(request, path);
        if (path.equals("/api/services/ClientService")) return soap(request.getBody().readUtf8());
        Map<String, Object> body = parseBody(request.getBody().clone().readUtf8());
        Map<String, Object> user = users.get(tokens.get(request.getHeader("Authorization")));
        String q = request.getRequestUrl().encodedQuery();
        try {
            Object reply = Api.route(this, request.getMethod(), path, body, user, q);
            if (reply == null) return new MockResponse().setResponseCode(404).setBody("not found: " + path);
            return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(JSON.toJson(reply));
        } catch (RuntimeException e) {
            return json(fail("B0001", "服务异常：" + e));
        }
    }

    /** The user's invoice (the receipt page opens it): a one-page PDF listing their paid charging orders and the total. */
    private MockResponse invoice(Map<String, Object> user) {
        if (user == null) return new MockResponse().setResponseCode(404);
        List<String> lines = new ArrayList<>(List.of("Invoice for " + user.get("mobile"), ""));
        double total = 0;
        for (Order o : orders.values()) {
            if (!o.mobile.equals(user.get("mobile")) || !o.paymentStatus.equals("PAYED")) continue;
            lines.add(o.orderNo + "  " + now(o.startMillis) + "  " + o.paidFees.get("amount"));
            total += num(o.paidFees.get("amount"));
        }
        lines.add("Total  " + money(total));
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String l : lines) text.append(" (").append(l).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(pdf.toString());
    }

    /** The older SOAP service: one operation named by "enter" in the JSON text of in0, answered with a JSON text in out. */
    private MockResponse soap(String envelope) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<in0[^>]*>(.*?)</in0>", java.util.regex.Pattern.DOTALL).matcher(envelope);
        String in = m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&amp;", "&") : "";
        String out = toJson(WalletApi.soap(this, orderNumbers(parseBody(in), "orderno", "order")));
        String escaped = out.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new MockResponse().setHeader("Content-Type", "text/xml;charset=UTF-8").setBody("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:InterfaceServiceEntranceResponse xmlns:ns1=\"http://service.clientService.car.service.mcmc.com\"><ns1:out>" + escaped
                + "</ns1:out></ns1:InterfaceServiceEntranceResponse></soap:Body></soap:Envelope>");
    }

    /**
     * The body, its order numbers under the keys as this server keeps them: the older client lowercases
     * the pushes it gets, order numbers among them, and posts those numbers back so.
     */
    Map<String, Object> orderNumbers(Map<String, Object> body, String... keys) {
        for (String key : keys) for (String no : orders.keySet()) if (no.equalsIgnoreCase(String.valueOf(body.get(key)))) body.put(key, no);
        return body;
    }

    /** Temporary upload credentials for the user, as an STS token service hands them out. */
    Map<String, Object> ossConfig(Map<String, Object> user) {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String[] key = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        stsKeys.put(id, key);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AssumedRoleUser", Map.of("Arn", "acs:ram::standin:role/app-upload", "AssumedRoleId", "standin:" + user.get("custId")));
        m.put("Credentials", Map.of("AccessKeyId", id, "AccessKeySecret", key[0], "Expiration", now(System.currentTimeMillis() + 3_600_000), "SecurityToken", key[1]));
        m.put("RequestId", UUID.randomUUID().toString());
        m.put("bucket", BUCKET);
        m.put("endpoint", url());
        m.put("filePrefix", "avatar/" + user.get("custId") + "/");
        m.put("host", url() + "/" + BUCKET);
        return m;
    }

    /** PUT stores an object when its OSS signature checks out with the issued credentials; GET reads it back. */
    private MockResponse oss(RecordedRequest request, String path) {
        String key = path.substring(BUCKET.length() + 2);
        // A GET needs no Authorization here and returns any stored object by its key, whereas OSS
        // checks the signature on reads too unless the object or its bucket is public-read.
        if (request.getMethod().equals("GET")) {
            byte[] data = objects.get(key);
            // A missing key gives a bare 404 with no body, where OSS answers 404 with an XML error
            // whose Code is NoSuchKey.
            return data == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(data));
        }
        String auth = String.valueOf(request.getHeader("Authorization"));
        String[] idSig = auth.startsWith("OSS ") ? auth.substring(4).split(":", 2) : new String[0];
        // Keys in stsKeys stay valid for as long as this server runs, because the Expiration that
        // ossConfig reports is never checked; OSS refuses a request made with expired STS
        // credentials.
        String[] sts = idSig.length == 2 ? stsKeys.get(idSig[0]) : null;
        // The 403 and 500 replies here carry at most the error code as plain text, while OSS
        // returns an XML error document with Code, Message and RequestId.
        if (sts == null || !sts[1].equals(request.getHeader("x-oss-security-token"))) return new MockResponse().setResponseCode(403).setBody("InvalidAccessKeyId");
        // Only x-oss-security-token enters the signed text as a canonical header, and the resource
        // is the bare encoded path. OSS's V1 signature takes every x-oss- header, lowercased and
        // sorted, plus signed sub-resources from the query, so a PUT that also sends x-oss-meta-
        // headers and is signed as OSS expects gets SignatureDoesNotMatch here. A missing
        // Content-Type becomes the text "null" here, where OSS signs an empty line.
        String toSign = "PUT\n" + (request.getHeader("Content-MD5") == null ? "" : request.getHeader("Content-MD5")) + "\n" + request.getHeader("Content-Type")
                + "\n" + request.getHeader("Date") + "\nx-oss-security-token:" + sts[1] + "\n" + path;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(sts[0].getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            if (!expected.equals(idSig[1])) return new MockResponse().setResponseCode(403).setBody("SignatureDoesNotMatch");
        } catch (java.security.GeneralSecurityException e) {
            return new MockResponse().setResponseCode(500);
        }
        byte[] data = request.getBody().readByteArray();
        objects.put(key, data);
        return new MockResponse().setHeader("ETag", "\"" + okio.ByteString.of(data).md5().hex().toUpperCase(Locale.ROOT) + "\"")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString());
    }

    private MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(JSON.toJson(o));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parseBody(String text) {
        if (text == null || text.isBlank()) return new LinkedHashMap<>();
        try {
            Object o = JSON.fromJson(text);
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(Map.of("_list", o));
        } catch (IOException e) { // the older version's client posts forms: name=value&...
            Map<String, Object> form = new LinkedHashMap<>();
            for (String pair : text.split("&")) {
                String[] nv = pair.split("=", 2);
                if (nv.length == 2) form.put(java.net.URLDecoder.decode(nv[0], java.nio.charset.StandardCharsets.UTF_8), java.net.URLDecoder.decode(nv[1], java.nio.charset.StandardCharsets.UTF_8));
            }
            return form;
        }
    }

    static String toJson(Object o) {
        return JSON.toJson(o);
    }

    /** Envelope with code/msg plus the given top-level fields. */
    static Map<String, Object> reply(String code, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return reply(OK, "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return reply(code, msg, "data", null);
    }

    String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) user.get("mobile"));
        return token;
    }

    String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    static String now(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** Changes the user's balance and keeps a wallet record of it. */
    void walletChange(Map<String, Object> user, String title, double amount) {
        double balance = num(user.get("balance")) + amount;
        user.put("balance", balance);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("title", title);
        r.put("recordTime", now(System.currentTimeMillis()));
        r.put("amount", (amount >= 0 ? "+" : "") + money(amount));
        r.put("balance", money(balance));
        walletRecords.computeIfAbsent((String) user.get("mobile"), k -> new ArrayList<>()).add(0, r);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null || o.toString().isBlank() ? 0 : Double.parseDouble(o.toString());
    }

    // ------------------------------------------------------------------ orders

    /** One charging order; energy and cost grow with the time it has been running. */
    final class Order {
        final String orderNo, mobile;
        final Map<String, Object> connector;
        final long startMillis = System.currentTimeMillis();
        final String limitType, licensePlate;
        final double limitValue, startSoc = 20 + random.nextInt(30);
        long endMillis;
        String status = "RUNNING", paymentStatus = "UN_PAY", desc;
        Map<String, Object> evaluation;
        /** Started on the enterprise wallet (entPayment YES), which pays it as it stands. */
        boolean entPayment;
        /** The fees it was paid with (OrderApi.fees), once paid. */
        Map<String, Object> paidFees;

        Order(String mobile, Map<String, Object> connector, String limitType, double limitValue, String licensePlate) {
            this.orderNo = String.format(Locale.ROOT, "CO%d%04d", startMillis / 1000, ++orderSeq);
            this.mobile = mobile;
            this.connector = connector;
            this.limitType = limitType;
            this.limitValue = limitValue;
            this.licensePlate = licensePlate;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> station() {
            return (Map<String, Object>) connector.get("station");
        }

        boolean running() {
            return status.equals("RUNNING");
        }

        double seconds() {
            return ((running() ? System.currentTimeMillis() : endMillis) - startMillis) / 1000.0;
        }

        double power() {
            return num(connector.get("powerKw"));
        }

        double energy() {
            return power() * seconds() / 3600.0;
        }

        double price() {
            return num(station().get("elePrice")) + num(station().get("sevPrice"));
        }

        double cost() {
            return energy() * price();
        }

        int soc() {
            return (int) Math.min(100, startSoc + energy() / 60.0 * 100);
        }

        int remainingMinutes() {
            return (int) Math.ceil((100 - soc()) / 100.0 * 60 / Math.max(power(), 1) * 60);
        }

        boolean limitReached() {
            switch (limitType == null ? "AUTO" : limitType) {
                case "MONEY": return limitValue > 0 && cost() >= limitValue;
                case "ENERGY": return limitValue > 0 && energy() >= limitValue;
                case "TIME": return limitValue > 0 && seconds() >= limitValue * 60;
                default: return soc() >= 100;
            }
        }

        /** Ends the order: frees the connector and leaves it waiting for payment. */
        void finish() {
            if (!running()) return;
            endMillis = System.currentTimeMillis();
            status = "FINISH";
            connector.put("status", "IDLE");
        }

        Map<String, Object> listItem() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNo", orderNo);
            m.put("stationName", station().get("stationName"));
            m.put("connectorCode", connector.get("connectorCode"));
            m.put("connectorName", connector.get("connectorName"));
            m.put("startTime", now(startMillis));
            m.put("chargingDegree", String.format(Locale.ROOT, "%.3f", energy()));
            m.put("balance", money(cost()));
            m.put("soc", String.valueOf(soc()));
            return m;
        }

        Map<String, Object> info() {
            Map<String, Object> m = listItem();
            m.put("orderStatusEnum", status);
            m.put("paymentStatusEnum", paymentStatus);
            m.put("stationId", station().get("stationId"));
            m.put("carPlate", licensePlate);
            m.put("createTime", now(startMillis));
            m.put("endTime", running() ? null : now(endMillis));
            m.put("chargeTime", String.valueOf((int) seconds()));
            m.put("chargingElectricity", String.format(Locale.ROOT, "%.3f", energy()));
            m.put("chargingAmount", money(cost()));
            m.put("paySFees", money(energy() * num(station().get("sevPrice"))));
            m.put("payedBalance", paidFees != null ? paidFees.get("amount") : "0.00");
            m.put("paymentWay", paymentStatus.equals("PAYED") ? "WALLET_PAY" : null); // the wallet: the only pay this server completes
            if (paidFees != null) m.put("couponDiscountBalance", ((Map<?, ?>) paidFees.get("orderFeeCoupon")).get("balance"));
            if (paidFees != null) m.put("cardDiscountBalance", ((Map<?, ?>) paidFees.get("orderFeeCard")).get("balance"));
            m.put("isOwnerOrder", true);
            m.put("failReasonName", desc);
            m.put("isCorporateWallet", entPayment);
            // a station that exempts parking by QR code or ticket grants time-limited relief
            m.put("parkType", station().get("parkingExemptionMode") != null ? "TIME_LIMITED_RELIEF" : station().get("parkType"));
            m.put("parkingExemptionMode", station().get("parkingExemptionMode"));
            m.put("parkingRate", station().get("parkingRate"));
            // the station's safe-charge service is bought with each order; a hung-up order (ended abnormally) reminds of it
            boolean safe = num(station().get("safeChargeFee")) > 0;
            m.put("safeChargeBuy", safe ? "1" : "0");
            m.put("safeChargeFee", money(num(station().get("safeChargeFee"))));
            m.put("ifRemind", safe && desc != null ? 1 : 0);
            return m;
        }

        Map<String, Object> overview() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("soc", soc());
            m.put("remainingTime", remainingMinutes());
            m.put("chargedElectricity", energy());
            m.put("chargeCost", cost());
            m.put("chargeDuration", (int) (seconds() / 60));
            return m;
        }

        Map<String, Object> live() {
            Map<String, Object> live = new LinkedHashMap<>();
            live.put("soc", soc());
            live.put("time", now(System.currentTimeMillis()));
            live.put("temperature", 30 + seconds() / 600.0);
            live.put("requestPower", power() * 1000);
            live.put("outputPower", power() * 1000 * 0.95);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("remainingTime", remainingMinutes());
            m.put("live", live);
            return m;
        }
    }

    /** A new account for the phone (registered by a code), with no password, name, car or money yet. */
    Map<String, Object> newUser(String mobile) {
        Map<String, Object> u = new LinkedHashMap<>(Map.of("custId", String.valueOf(10001 + users.size()), "mobile", mobile, "password", "",
                "nickName", "", "headUrl", "", "birthday", "", "multiCharging", false, "balance", 0.0, "userPoint", 0));
        users.put(mobile, u);
        return u;
    }

    Order startOrder(Map<String, Object> user, Map<String, Object> connector, Map<String, Object> data) {
        Order o = new Order((String) user.get("mobile"), connector, (String) data.get("type"), num(data.get("value")), (String) data.get("licensePlate"));
        o.entPayment = "YES".equals(data.get("entPayment"));
        orders.put(o.orderNo, o);
        connector.put("status", "OCCUPATION_CHARGING");
        return o;
    }

    /** Why the user may not start a charge on the connector now, or null; StartCharge and the older client's startCharge ask it. */
    String refusal(Map<String, Object> user, Map<String, Object> con, boolean entPayment) {
        return user == null ? "登录已过期" : con == null ? "充电枪不存在"
                : !"IDLE".equals(con.get("status")) ? "充电枪非空闲"
                : !user.get("multiCharging").equals(true) && !runningOrders(user).isEmpty() ? "已有充电中的订单"
                : num(user.get("balance")) <= 0 && !entPayment ? "余额不足" : null;
    }

    List<Order> runningOrders(Map<String, Object> user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.running() && o.mobile.equals(user.get("mobile"))) list.add(o);
        return list;
    }

    /** Pushes subscribed data and ends orders whose limit is reached. */
    private synchronized void tick() {
        for (Order o : new ArrayList<>(orders.values())) {
            if (o.running() && o.limitReached()) endOrder(o);
        }
        for (ChargeSocket s : sockets) s.push();
    }

    /** Ends the order and sends it (ChargeOrder) to its user's connections. */
    void endOrder(Order o) {
        o.finish();
        for (ChargeSocket s : sockets) if (o.mobile.equals(s.mobile)) s.chargeOrder(o);
    }

    // ------------------------------------------------------------------ WebSocket

    /** One client connection on /charge: REFRESH_SESSION, StartCharge, Start/StopChargingData, StopCharge. */
    final class ChargeSocket extends WebSocketListener {
        WebSocket ws;
        String mobile;
        /** orderNo -> "OVERVIEW" | "LIVE" */
        final Map<String, String> subscriptions = new LinkedHashMap<>();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
            synchronized (StandInServer.this) {
                mobile = tokens.get(response.request().header("Authorization"));
            }
            sockets.add(this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (StandInServer.this) {
                Map<String, Object> msg = parseBody(text);
                String action = String.valueOf(msg.get("action"));
                Map<String, Object> data = msg.get("data") instanceof Map ? (Map<String, Object>) msg.get("data") : new LinkedHashMap<>();
                Map<String, Object> user = users.get(mobile);
                Order order = orders.get(String.valueOf(data.get("ordNo")));
                switch (action) {
                    case "PING_SESSION":
                        break;
                    case "REFRESH_SESSION":
                        send(user == null ? reply("A0230", "登录已过期", "action", action) : reply(OK, "成功", "action", action));
                        break;
                    case "StartCharge": {
                        Map<String, Object> con = connectors.get(String.valueOf(data.get("no")));
                        String err = refusal(user, con, "YES".equals(data.get("entPayment")));
                        if (err != null) {
                            send(reply("A0001", err, "action", action, "data", null));
                        } else {
                            Order o = startOrder(user, con, data);
                            send(reply(OK, "启动成功", "action", action, "data", Map.of("no", con.get("connectorCode"), "ordNo", o.orderNo)));
                        }
                        break;
                    }
                    case "StartChargingData":
                        if (order != null) subscriptions.put(order.orderNo, String.valueOf(msg.get("type")));
                        break;
                    case "StopChargingData":
                        if (order != null) subscriptions.remove(order.orderNo);
                        break;
                    case "StopCharge":
                        if (order == null || user == null || !order.mobile.equals(mobile)) {
                            send(reply("A0001", "订单不存在", "action", action, "data", data));
                        } else if (!order.running()) {
                            send(reply("A0001", "订单已结束", "action", action, "data", data));
                        } else {
                            send(reply(OK, "停止成功", "action", action, "data", data));
                            order.finish();
                            chargeOrder(order);
                        }
                        break;
                    default:
                        send(reply("A0400", "未知指令：" + action, "action", action));
                }
            }
        }

        void chargeOrder(Order o) {
            subscriptions.remove(o.orderNo);
            send(reply(OK, "订单已生成", "action", "ChargeOrder", "data", Map.of("no", o.connector.get("connectorCode"), "ordNo", o.orderNo)));
        }

        void push() {
            for (Map.Entry<String, String> e : subscriptions.entrySet()) {
                Order o = orders.get(e.getKey());
                if (o == null || !o.running()) continue;
                boolean live = "LIVE".equals(e.getValue());
                send(reply(OK, "成功", "action", live ? "ChargingDataLive" : "ChargingDataOverview", "data", live ? o.live() : o.overview()));
            }
        }

        void send(Object frame) {
            if (ws != null) ws.send(toJson(frame));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            sockets.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(this);
        }
    }
}
