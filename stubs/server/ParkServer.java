// Stand-in for the park web service and Google's reverse geocoding: answers the app's requests on 127.0.0.5:80 from parks.tsv.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ParkServer {

	static final String IMAGES = "http://app.example/images/";

	static Path dir;
	/** Rows of parks.tsv by kind ("country", "area", "feature", "park"), each row keyed by its kind's header. */
	static Map<String, List<Map<String, String>>> rows = new HashMap<>();

	public static void main(String[] args) throws IOException {
		dir = Path.of(args.length > 0 ? args[0] : "stubs/server");
		Map<String, String[]> headers = new HashMap<>();
		for (String line : Files.readAllLines(dir.resolve("parks.tsv"))) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			String[] header = headers.putIfAbsent(f[0], f);
			if (header == null)
				continue;
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < header.length; i++)
				row.put(header[i], f[i]);
			rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.5", 80), 0);
		server.createContext("/", ParkServer::handle);
		server.start();
		System.out.println("ParkServer: " + rows.get("park").size() + " parks on http://127.0.0.5:80/");
	}

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		System.out.println(x.getRequestMethod() + " " + x.getRequestURI());
		String[] p = path.split("/", -1);
		try {
			Path image = p.length == 3 && p[1].equals("images") ? dir.resolve("images").resolve(Path.of(p[2]).getFileName()) : null;
			if (p.length == 12 && p[1].equalsIgnoreCase("service1.svc") && p[2].equalsIgnoreCase("GetMapMarkersBoundedParksByCountryId"))
				reply(x, 200, bounded(p));
			else if (p.length == 8 && p[1].equalsIgnoreCase("service1.svc") && p[2].equalsIgnoreCase("GetParkSearchDetailsByCountryId"))
				reply(x, 200, search(p));
			else if (p.length == 5 && p[1].equalsIgnoreCase("service1.svc") && p[2].equalsIgnoreCase("getparkdetails") && !details(p[3]).isEmpty())
				reply(x, 200, json(map("GetParkDetailsResult", details(p[3]))));
			else if (path.equals("/maps/api/geocode/json"))
				reply(x, 200, geocode(x.getRequestURI().getQuery()));
			else if (image != null && Files.isRegularFile(image)) {
				x.getResponseHeaders().set("Content-Type", "image/png");
				send(x, 200, Files.readAllBytes(image));
			} else
				reply(x, 404, "{\"error\":\"Not found\"}");
		} catch (RuntimeException e) {
			reply(x, 400, json(map("error", String.valueOf(e))));
		}
	}

	/** Parks of the country inside the box top/bottom/right/left; the centre point is not used. */
	static String bounded(String[] p) {
		double top = Double.parseDouble(p[3]), bottom = Double.parseDouble(p[4]);
		double right = Double.parseDouble(p[5]), left = Double.parseDouble(p[6]);
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> park : rows.get("park")) {
			double lat = Double.parseDouble(park.get("Latitude")), lng = Double.parseDouble(park.get("Longitude"));
			boolean inLng = left <= right ? lng >= left && lng <= right : lng >= left || lng <= right;
			if (park.get("Country").equals(p[9]) && lat >= Math.min(top, bottom) && lat <= Math.max(top, bottom) && inLng)
				found.add(park);
		}
		return page("GetMapMarkersBoundedParksByCountryIdResult", "OutputMapMarkersBoundedPark", found, p[10], p[11]);
	}

	/** Parks of the country whose name, city or state holds the text and that have every feature asked for ("-1": none). */
	static String search(String[] p) {
		String text = p[3].toLowerCase();
		List<String> wanted = p[4].equals("-1") ? List.of() : Arrays.asList(p[4].split(","));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> park : rows.get("park")) {
			String where = (park.get("Name") + "\n" + park.get("CityName") + "\n" + park.get("StateName")).toLowerCase();
			if (park.get("Country").equals(p[5]) && where.contains(text)
					&& Arrays.asList(park.get("Features").split(",")).containsAll(wanted))
				found.add(park);
		}
		found.sort(Comparator.comparing(park -> park.get("Name")));
		return page("GetParkSearchDetailsByCountryIdResult", "OutputGetParkSearchDetails", found, p[6], p[7]);
	}

	/** Items start..end (inclusive, 0-based) of the parks found, with the count of all of them. */
	static String page(String result, String list, List<Map<String, String>> found, String start, String end) {
		List<Object> items = new ArrayList<>();
		int from = Math.max(0, Integer.parseInt(start)), to = Math.min(found.size() - 1, Integer.parseInt(end));
		for (int i = from; i <= to; i++) {
			Map<String, String> park = found.get(i);
			items.add(map("ParkID", park.get("ID"), "Name", park.get("Name"), "Description", park.get("Description"),
					"Latitude", park.get("Latitude"), "Longitude", park.get("Longitude"), "Image_Thumb", thumb(park)));
		}
		boolean any = !found.isEmpty();
		return json(map(result, List.of(map("NoOfRecords", String.valueOf(found.size()), "OutputCode", any ? "1" : "0",
				"OutputDescription", any ? "Success" : "No records found", list, items))));
	}

	static String thumb(Map<String, String> park) {
		String photos = park.get("Photos");
		return photos.isEmpty() ? "" : IMAGES + photos.split(",")[0] + "_thumb.png";
	}

	/** The park's columns as they are, plus country name, complete address, photo lists and its features grouped by type. */
	static List<Object> details(String id) {
		for (Map<String, String> park : rows.get("park")) {
			if (!park.get("ID").equals(id))
				continue;
			Map<String, Object> d = new LinkedHashMap<>(park);
			d.remove("Country");
			d.remove("Photos");
			d.remove("Features");
			String country = "";
			for (Map<String, String> c : rows.get("country"))
				if (c.get("Code").equals(park.get("Country")))
					country = c.get("Name");
			d.put("CountryName", country);
			StringJoiner address = new StringJoiner(", ");
			for (String part : new String[] { park.get("Address1"), park.get("Address2"),
					park.get("CityName") + " " + park.get("StateName") + " " + park.get("PostalCode"), country })
				if (!part.isBlank())
					address.add(part.trim());
			d.put("CompleteAddress", address.toString());
			List<Object> thumbs = new ArrayList<>(), photos = new ArrayList<>();
			for (String photo : park.get("Photos").split(",")) {
				if (photo.isEmpty())
					continue;
				thumbs.add(map("Name", IMAGES + photo + "_thumb.png"));
				photos.add(map("Name", IMAGES + photo + ".png"));
			}
			d.put("PhotoName", thumbs);
			d.put("FullPhotoName", photos);
			Map<String, List<Object>> byGroup = new HashMap<>();
			List<Object> groups = new ArrayList<>();
			List<String> has = Arrays.asList(park.get("Features").split(","));
			for (Map<String, String> f : rows.get("feature")) {
				if (!has.contains(f.get("ID")))
					continue;
				List<Object> list = byGroup.get(f.get("GroupID"));
				if (list == null) {
					byGroup.put(f.get("GroupID"), list = new ArrayList<>());
					groups.add(map("ID", f.get("GroupID"), "Name", f.get("Group"), "OutputFeature", list));
				}
				list.add(map("ID", f.get("ID"), "Name", f.get("Name")));
			}
			d.put("Features", groups);
			return List.of(d);
		}
		return List.of();
	}

	/** "latlng=LAT,LNG": the first area holding the point, as "<place>, <country>" or the country alone. */
	static String geocode(String query) {
		String latlng = "";
		// Every parameter but latlng is ignored, so a missing or wrong key is never refused;
		// Google's geocoding service requires an API key and answers a request without a valid one
		// with status REQUEST_DENIED.
		for (String param : query == null ? new String[0] : query.split("&"))
			if (param.startsWith("latlng="))
				latlng = param.substring(7);
		String[] ll = latlng.split(",");
		// A query without a usable latlng throws here, and handle turns that into HTTP 400 with an
		// error body; Google's service instead answers with HTTP 200 and status INVALID_REQUEST.
		double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
		// Only the first matching area in file order is returned, as a single result holding
		// nothing but formatted_address; Google's reverse geocoding can return several results,
		// most specific first, and each also carries address_components, geometry, place_id and
		// types.
		for (Map<String, String> a : rows.get("area"))
			if (lat >= Double.parseDouble(a.get("South")) && lat <= Double.parseDouble(a.get("North"))
					&& lng >= Double.parseDouble(a.get("West")) && lng <= Double.parseDouble(a.get("East")))
				return json(map("results", List.of(map("formatted_address",
						(a.get("Place").isEmpty() ? "" : a.get("Place") + ", ") + a.get("Country"))), "status", "OK"));
		return json(map("results", List.of(), "status", "ZERO_RESULTS"));
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** Maps, lists and strings as JSON; everything else is written as a string too. */
	static String json(Object o) {
		if (o instanceof Map<?, ?> m) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof List<?> l) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			l.forEach(v -> j.add(json(v)));
			return j.toString();
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	static void reply(HttpExchange x, int status, String body) throws IOException {
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(x, status, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
