/*
 * 走起 server stand-in: a small working replacement of the 走起 server (http://203.0.113.10:8080/zouqi/api/), which
 * can't be had, serving the calls the app makes with state in memory (Api) and fixed data from data.json beside it.
 * It checks each call's `sign` as UrlParamsUtil makes it, logs SMS captchas (never sends them) and serves uploads.
 */
package com.zenmevik.zouqi.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZouqiServer {
	private final HttpServer http;
	private final Api api = new Api();

	private ZouqiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the stand-in on 127.0.0.1 (port 0: a free port). */
	public static ZouqiServer start(int port) throws IOException {
		return new ZouqiServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS captcha logged for that mobile number, or null. */
	public String getCaptcha(String mobile) {
		return api.captcha(mobile);
	}

	/** Port: system property zouqi.port, 8080 when unset. */
	public static void main(String[] args) throws IOException {
		ZouqiServer server = start(Integer.parseInt(System.getProperty("zouqi.port", "8080")));
		System.out.println("走起 server stand-in listening on http://127.0.0.1:" + server.getPort() + "/zouqi/api/");
	}

	/** A refusal, answered as {"code":code,"message":message}. */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A file: an uploaded part or one to serve. */
	static class Upload {
		final String fileName, type;
		final byte[] data;

		Upload(String fileName, String type, byte[] data) {
			this.fileName = fileName;
			this.type = type;
			this.data = data;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Object result;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/"), host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "127.0.0.1:" + getPort();
			if (!path.startsWith("/zouqi/api/")) {
				Upload file = api.file(path);
				if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, file.type, file.data);
				return;
			}
			String call = path.substring("/zouqi/api/".length()).replaceFirst("^v1_0_0/", "");
			Map<String, String> form = new HashMap<>();
			Map<String, Upload> files = new HashMap<>();
			urlEncoded(ex.getRequestURI().getRawQuery(), form);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
			if (type.startsWith("multipart/form-data")) multipart(body.toString("ISO-8859-1"), type, form, files);
			else urlEncoded(body.toString("UTF-8"), form);
			checkSign(call, form);
			result = api.call(call, params(form), files, host);
		} catch (Refusal r) {
			answer(ex, r.code, r.getMessage(), null);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			answer(ex, 500, "服务器错误：" + e, null);
			return;
		}
		answer(ex, 200, "操作成功", result);
	}

	private void answer(HttpExchange ex, int code, String message, Object result) throws IOException {
		byte[] json = new Gson().toJson(Api.map("code", code, "message", message, "result", result)).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json;charset=utf-8", json);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** As UrlParamsUtil makes it: content/os/timestamp/version sorted, "k=v&" joined, + the key, MD5, upper case. */
	private static void checkSign(String call, Map<String, String> form) throws Exception {
		if (!form.containsKey("sign") && call.equals("public/getSystemTimestamp")) return; // the app does not sign it
		StringBuilder sb = new StringBuilder();
		for (String key : new String[]{"content", "os", "timestamp", "version"}) {
			if (form.containsKey(key)) sb.append(key).append('=').append(form.get(key)).append('&');
		}
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.append("YOUR_SIGN_KEY").toString().getBytes(StandardCharsets.UTF_8))) {
			md5.append(String.format("%02X", b & 0xff));
		}
		if (!md5.toString().equals(form.get("sign"))) throw new Refusal(401, "签名错误，请求被拒绝");
	}

	/** The call's parameters: the plain ones, then those of `content` (URL-encoded JSON object). */
	private static Map<String, String> params(Map<String, String> form) throws IOException {
		Map<String, String> p = new HashMap<>(form);
		p.keySet().removeAll(Arrays.asList("content", "os", "timestamp", "version", "sign"));
		if (form.get("content") == null || form.get("content").isEmpty()) return p;
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(URLDecoder.decode(form.get("content"), "UTF-8")).getAsJsonObject().entrySet()) {
			JsonElement v = e.getValue();
			if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
		return p;
	}

	private static void urlEncoded(String s, Map<String, String> into) throws IOException {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data, the body read as ISO-8859-1 (one char a byte): text parts into form, file parts into files. */
	private static void multipart(String body, String type, Map<String, String> form, Map<String, Upload> files) {
		for (String part : body.split("(^|\r\n)--" + Pattern.quote(find(type, "boundary=\"?([^\";]+)")))) {
			int blank = part.indexOf("\r\n\r\n");
			if (blank < 0) continue;
			String headers = new String(part.substring(0, blank).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] data = part.substring(blank + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = find(headers, "[; ]name=\"([^\"]*)\""), fileName = find(headers, "[; ]filename=\"([^\"]*)\"");
			if (fileName != null) files.put(name, new Upload(fileName, find(headers + "\ncontent-type: application/octet-stream", "(?i)content-type: *(\\S+)"), data));
			else if (name != null) form.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String find(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}
}
