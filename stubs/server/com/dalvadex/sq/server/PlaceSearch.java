/*
 * Stand-in for AMap's place-search web service (restapi.amap.com/v3/place/text, called by the AMap search SDK's
 * PoiSearch): a small table of places searched by keyword and city, answered in the JSON that the SDK parses. The SDK
 * calls it over https (it does so for apps that target API 28), so a small CONNECT proxy ends that TLS here.
 */
package com.dalvadex.sq.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class PlaceSearch {

    /** The host and path that the SDK's keyword search calls; AppServer routes the host here. */
    public static final String HOST = "restapi.amap.com";
    static final String PATH = "/v3/place/text";

    /** name, type, typecode, address, "lng,lat", tel, province, city, district, adcode, citycode. */
    private static final String[][] PLACES = {
            {"东方明珠广播电视塔", "风景名胜;风景名胜;国家级景点", "110202", "世纪大道1号", "121.499718,31.239703", "021-58791888", "上海市", "上海市", "浦东新区", "310115", "021"},
            {"外滩", "风景名胜;风景名胜;风景名胜", "110200", "中山东一路", "121.490317,31.241701", "", "上海市", "上海市", "黄浦区", "310101", "021"},
            {"上海虹桥站", "交通设施服务;火车站;火车站", "150200", "申贵路1500号", "121.320205,31.194146", "", "上海市", "上海市", "闵行区", "310112", "021"},
            {"人民广场", "风景名胜;公园广场;城市广场", "110105", "人民大道120号", "121.475186,31.232181", "", "上海市", "上海市", "黄浦区", "310101", "021"},
            {"天安门广场", "风景名胜;公园广场;城市广场", "110105", "东长安街", "116.397755,39.903179", "", "北京市", "北京市", "东城区", "110101", "010"},
            {"北京南站", "交通设施服务;火车站;火车站", "150200", "永外大街车站路12号", "116.378517,39.865246", "", "北京市", "北京市", "丰台区", "110106", "010"},
            {"西湖", "风景名胜;风景名胜;国家级景点", "110202", "龙井路1号", "120.130663,30.240018", "0571-87179617", "浙江省", "杭州市", "西湖区", "330106", "0571"},
            {"杭州东站", "交通设施服务;火车站;火车站", "150200", "天城路1号", "120.212763,30.290851", "", "浙江省", "杭州市", "上城区", "330102", "0571"},
    };

    /**
     * Keyword search (keywords, city as name, citycode or adcode, citylimit, offset, page): places of the city come
     * first, places elsewhere follow unless citylimit is true.
     */
    static Object answer(Map<String, String> p) {
        String kw = p.getOrDefault("keywords", "").trim();
        if (kw.isEmpty()) {
            return AppServer.Json.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        String city = p.getOrDefault("city", "").replace("市", "");
        List<Integer> inCity = new ArrayList<>();
        List<Integer> elsewhere = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String[] s = PLACES[i];
            if (s[0].contains(kw) || s[1].contains(kw) || s[3].contains(kw)) {
                boolean here = city.isEmpty() || s[7].startsWith(city) || city.equals(s[9]) || city.equals(s[10]);
                (here ? inCity : elsewhere).add(i);
            }
        }
        if (!"true".equals(p.get("citylimit"))) {
            inCity.addAll(elsewhere);
        }
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("offset", "20")));
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        List<Object> pois = new ArrayList<>();
        for (int i : inCity.subList(Math.min(from, inCity.size()), Math.min(from + size, inCity.size()))) {
            String[] s = PLACES[i];
            pois.add(AppServer.Json.obj("id", "B0STANDIN" + i, "name", s[0], "type", s[1], "typecode", s[2],
                    "address", s[3], "location", s[4], "tel", s[5], "pname", s[6], "cityname", s[7], "adname", s[8],
                    "adcode", s[9], "citycode", s[10]));
        }
        return AppServer.Json.obj("status", "1", "count", String.valueOf(inCity.size()), "info", "OK", "infocode", "10000",
                "suggestion", AppServer.Json.obj("keywords", List.of(), "cities", List.of()), "pois", pois);
    }

    /**
     * Starts the https front for HOST: a CONNECT proxy on the loopback address that ends TLS with a certificate for
     * HOST (made once by keytool and trusted by this JVM) and passes the plain requests on to the server at here.
     */
    static InetSocketAddress httpsFront(InetSocketAddress here) throws IOException {
        Path store = Path.of(System.getProperty("java.io.tmpdir"), "sq-standin-" + HOST + ".p12");
        if (!Files.exists(store)) {
            Path tmp = Files.createTempFile("keytool", ".p12");
            Files.delete(tmp);
            Process kt = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "amap", "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", tmp.toString(), "-storepass", "standin").redirectErrorStream(true).start();
            kt.getInputStream().readAllBytes();
            try {
                Files.createLink(store, tmp);
            } catch (FileAlreadyExistsException e) {
                // another run made it at the same time: both use that one
            }
            Files.deleteIfExists(tmp);
        }
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManager[] keys;
        try (InputStream in = Files.newInputStream(store)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            keys = kmf.getKeyManagers();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket s = front.accept();
                    daemon(() -> tunnel(s, keys, here));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return new InetSocketAddress(front.getInetAddress(), front.getLocalPort());
    }

    /** One CONNECT: answers it, ends TLS on the socket and copies the plain bytes to and from the server. */
    private static void tunnel(Socket s, KeyManager[] keys, InetSocketAddress here) {
        try (Socket raw = s; Socket plain = new Socket(here.getAddress(), here.getPort())) {
            InputStream in = raw.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                int c = in.read();
                if (c < 0) {
                    return;
                }
                last4 = last4 << 8 | c;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // Made here, not at start: under Robolectric only the TLS provider it installs later can run.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys, null, null);
            SSLSocket sec = (SSLSocket) tls.getSocketFactory().createSocket(raw, HOST, raw.getPort(), true);
            sec.setUseClientMode(false);
            daemon(() -> {
                try {
                    sec.getInputStream().transferTo(plain.getOutputStream());
                } catch (IOException ignored) {
                    // the client or the server closed the connection
                }
            });
            plain.getInputStream().transferTo(sec.getOutputStream());
            sec.close();
        } catch (IOException | GeneralSecurityException ignored) {
            // the client or the server closed the connection
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}
