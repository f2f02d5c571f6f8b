/*
 * Stand-in for the OSS object store the app uploads pictures, voice and video to, answering the path-style calls
 * (http://127.0.0.1:18080/bucket/key; the SDK's bucket.OSS_HOST/key calls arrive rewritten to that form): put, get (with
 * Range), head, and the multipart (resumable) upload calls. Objects are files in a temporary folder.
 */
package com.dalvadex.sq.server;

import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ObjectStore {

    /** The OSS endpoint host named in STS replies; the SDK sends bucket.OSS_HOST/key, which tests route here by proxy. */
    public static final String OSS_HOST = "oss-standin.aliyuncs.com";
    static final List<String> BUCKETS = List.of("sq-pic", "sq-audio", "sq-headimg");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter RFC822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .withZone(ZoneOffset.UTC);

    /** One HTTP answer. */
    public static final class Reply {
        int code;
        byte[] body = new byte[0];
        String type = "application/xml";
        Map<String, List<String>> headers = new HashMap<>();
    }

    private final Path dir;
    /** Parts of unfinished multipart uploads by upload id; the bucket/key they belong to in uploadKeys. */
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, String> uploadKeys = new HashMap<>();

    public ObjectStore() {
        try {
            dir = Files.createTempDirectory("oss-store");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** True for a path naming an object in one of the app's buckets. */
    static boolean handles(String path) {
        String[] s = path.split("/", 3);
        return s.length == 3 && BUCKETS.contains(s[1]) && !s[2].isEmpty();
    }

    synchronized Reply handle(String method, URI uri, Headers headers, byte[] body) throws IOException {
        String[] s = uri.getPath().split("/", 3);
        String bucket = s[1];
        String key = s[2];
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        Path file = dir.resolve(bucket + "/" + URLEncoder.encode(key, StandardCharsets.UTF_8));
        String uploadId = q.get("uploadId");
        Reply r = new Reply();
        r.headers.put("x-oss-request-id", List.of(UUID.randomUUID().toString().replace("-", "").toUpperCase()));
        if ("POST".equals(method) && q.containsKey("uploads")) {
            uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            uploads.put(uploadId, new TreeMap<>());
            uploadKeys.put(uploadId, bucket + "/" + key);
            return xml(r, 200, "InitiateMultipartUploadResult", "Bucket", bucket, "Key", key, "UploadId", uploadId);
        }
        if (uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null || !uploadKeys.get(uploadId).equals(bucket + "/" + key)) {
                return xml(r, 404, "Error", "Code", "NoSuchUpload", "Message", "The specified upload does not exist.");
            }
            switch (method) {
                case "PUT":
                    parts.put(Integer.parseInt(q.getOrDefault("partNumber", "0")), body);
                    r.headers.put("ETag", List.of(etag(body)));
                    r.code = 200;
                    return r;
                case "GET":
                    StringBuilder list = new StringBuilder();
                    parts.forEach((n, b) -> list.append("<Part><PartNumber>").append(n).append("</PartNumber><LastModified>")
                            .append(ISO.format(Instant.now())).append("</LastModified><ETag>").append(etag(b)).append("</ETag><Size>")
                            .append(b.length).append("</Size></Part>"));
                    return xml(r, 200, "ListPartsResult", "Bucket", bucket, "Key", key, "UploadId", uploadId, "PartNumberMarker", "0",
                            "NextPartNumberMarker", String.valueOf(parts.isEmpty() ? 0 : parts.lastKey()), "MaxParts", "1000",
                            "IsTruncated", "false", "", list.toString());
                case "POST":
                    Files.createDirectories(file.getParent());
                    Files.deleteIfExists(file);
                    Files.createFile(file);
                    for (byte[] b : parts.values()) {
                        Files.write(file, b, java.nio.file.StandardOpenOption.APPEND);
                    }
                    uploads.remove(uploadId);
                    uploadKeys.remove(uploadId);
                    return xml(r, 200, "CompleteMultipartUploadResult", "Location", "/" + bucket + "/" + key, "Bucket", bucket,
                            "Key", key, "ETag", etag(Files.readAllBytes(file)));
                case "DELETE":
                    uploads.remove(uploadId);
                    uploadKeys.remove(uploadId);
                    r.code = 204;
                    return r;
                default:
                    return xml(r, 405, "Error", "Code", "MethodNotAllowed", "Message", method);
            }
        }
        if ("PUT".equals(method)) {
            Files.createDirectories(file.getParent());
            Files.write(file, body);
            r.headers.put("ETag", List.of(etag(body)));
            r.code = 200;
            return r;
        }
        if (!Files.exists(file)) {
            return xml(r, 404, "Error", "Code", "NoSuchKey", "Message", "The specified key does not exist.", "Key", key);
        }
        byte[] all = Files.readAllBytes(file);
        String type = URLConnection.guessContentTypeFromName(key);
        r.type = type != null ? type : key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        r.headers.put("ETag", List.of(etag(all)));
        r.headers.put("Last-Modified", List.of(RFC822.format(Files.getLastModifiedTime(file).toInstant())));
        r.headers.put("Accept-Ranges", List.of("bytes"));
        r.code = 200;
        if ("HEAD".equals(method)) {
            r.headers.put("Content-Length", List.of(String.valueOf(all.length)));
            return r;
        }
        if (!"GET".equals(method)) {
            return xml(r, 405, "Error", "Code", "MethodNotAllowed", "Message", method);
        }
        String range = headers.getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", -1);
            long start = se[0].isEmpty() ? Math.max(0, all.length - Long.parseLong(se[1])) : Long.parseLong(se[0]);
            long end = se[0].isEmpty() || se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(se[1]));
            if (start >= all.length || start > end) {
                r.headers.put("Content-Range", List.of("bytes */" + all.length));
                return xml(r, 416, "Error", "Code", "InvalidRange", "Message", "The requested range cannot be satisfied.");
            }
            r.code = 206;
            r.headers.put("Content-Range", List.of("bytes " + start + "-" + end + "/" + all.length));
            all = Arrays.copyOfRange(all, (int) start, (int) end + 1);
        }
        r.body = all;
        return r;
    }

    /** An XML reply: root element with the given child elements (an empty name inserts raw XML). */
    private static Reply xml(Reply r, int code, String root, String... kv) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append('>');
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i].isEmpty()) {
                b.append(kv[i + 1]);
            } else {
                b.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</").append(kv[i]).append('>');
            }
        }
        r.code = code;
        r.type = "application/xml";
        r.body = b.append("</").append(root).append('>').toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder b = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                b.append(String.format("%02X", x));
            }
            return b.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
