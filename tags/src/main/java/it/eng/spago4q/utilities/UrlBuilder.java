package it.eng.spago4q.utilities;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the links of the application's pages.
 */
public class UrlBuilder {

	/**
	 * The application's link with the parameters, every name and value URL-encoded; a null value
	 * gives an empty one. Example: {PAGE=ListPage, id=3} gives
	 * "/app/servlet/AdapterHTTP?PAGE=ListPage&id=3" in the context /app.
	 */
	public String getUrl(HttpServletRequest httpRequest, Map parameters) {
		// The context path is added as the request gives it, without encoding.
		StringBuffer url = new StringBuffer(httpRequest.getContextPath() + "/servlet/AdapterHTTP?");
		for (Iterator iterator = parameters.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry parameter = (Map.Entry) iterator.next();
			Object value = parameter.getValue();
			// URLEncoder writes a space as "+", e.g. "Per KLOC" gives Per+KLOC.
			url.append(URLEncoder.encode(String.valueOf(parameter.getKey()), StandardCharsets.UTF_8) + "="
					+ (value == null ? "" : URLEncoder.encode(value.toString(), StandardCharsets.UTF_8)));
			// No trailing "&"; an empty map gives a URL ending in "?".
			if (iterator.hasNext())
				url.append("&");
		}
		return url.toString();
	}

}
