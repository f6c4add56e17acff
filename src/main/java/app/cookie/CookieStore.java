/*
 * Reads the request's cookie header into a name-to-value map, which iteration walks by name. It
 * also writes each entry in entries back as a Set-Cookie header on a response. The map is filled
 * once, in the constructor. Nothing here adds to entries, so addCookieHeaders writes only what
 * callers have put there.
 */
package app.cookie;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * 管理HTTP请求中的cookie。
 */
public class CookieStore implements Iterable<String> {

	// 构造函数
	public CookieStore(Map<String, String> headers) {
		// 解析请求头中的cookie头信息
		String cookieHeader = headers.get("cookie");
		if (cookieHeader != null) {
			String[] cookies = cookieHeader.split(";");
			// 遍历cookie头信息，将每个cookie添加到cookies Map中
			for (String cookie : cookies) {
				// Pieces without exactly one "=" are skipped. For example, "a=b=c" splits into 3
				// parts, and "a=" splits into just ["a"] because split drops trailing empty
				// strings.
				String[] cookieParts = cookie.trim().split("=");
				if (cookieParts.length == 2) {
					// A repeated name overwrites the earlier value, so the last one in the header
					// wins.
					this.cookies.put(cookieParts[0], cookieParts[1]);
				}
			}
		}
	}

	// 添加cookie头信息到响应对象中
	public void addCookieHeaders(NanoHTTPD.Response response) {
		for (CookieEntry cookie : entries) {
			Objects.requireNonNull(cookie);
			String name = cookie.name;
			String value = cookie.value;
			// 将每个cookie转换为字符串
			String cookieString = String.format("%s=%s; expires=%s", name, value, cookie.expires);
			response.addHeader("Set-Cookie", cookieString); // 添加到响应头中
		}
	}

	public final HashMap<String, String> cookies = new HashMap<>(); // cookies Map,用于管理cookie
	public final ArrayList<CookieEntry> entries = new ArrayList<>(); // cookie条目列表

	// 返回cookies Map中所有cookie的 key 列表
	@Override
	public Iterator<String> iterator() {
		return cookies.keySet().iterator();
	}
}
