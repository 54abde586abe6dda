/*
 * A stand-in for the ministry's ASMX web service (https://<host>.example/iphone/iphonewebservice.asmx), for the tests
 * and the start. The app's URLs stay as they are: the JVM's proxy setting (http.proxyHost, http.proxyPort) sends every
 * plain request here, Tunnel passes the https ones on, and the handler dispatches on the path's last segment (the ASMX
 * method) whatever the host, or, for a SOAP post to ...asmx?wsdl, on the body's first element. Its records, loaded
 * from data.xml beside this file, live in memory: reads filter and page them, writes change them. It also answers the
 * image URLs of its data with a small solid picture, and serves the photos uploaded to it back by their stored name.
 * Anything else answers 404.
 */
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class WebService {

	private static final String XML = "text/xml; charset=utf-8", HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>",
			TEMPURI = "http://tempuri.org/", UPLOADS = "http://service.example/uploads/",
			ENV = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>",
			END = "</soap:Body></soap:Envelope>";
	private static final int PAGE = 10;
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
			PICKED = DateTimeFormatter.ofPattern("d/M/yyyy"), SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/** Flags of a kind that read "0" when a record leaves them out. */
	private static final Map<String, String> FLAGS = Map.of(
			"complaint", "IS135 In135 Sequance TransferedTorqaba IsManager IsSuperManager ComplaintSequence",
			"employee", "IsManager Is135Member IsManagerFakhry IsArchive EmergencyPostionId RegionId DepOrder");

	// Row fields: "Out=In" writes the record's field In under the element name Out.
	private static final String NEWS = "NewsId NewsTitle NewsDetails NewsDate NewsImage",
			ATTACHMENT = "AttachmentTitle AttachmentImageName AttachmentImageNameThumb AttachmentDescription",
			PRODUCT = "ProductId HasChild ProductName ProductIamge ProductWeight ProductShopPrice ProductCooperativePrice ProductSource ParentId",
			BEST = "MarketName ProdcutName ProdcutPrice ProdcutImage ProdcutSource",
			LOGIN = "EmployeeId EmployeeName DepId StateId DepName IsManager Is135Member RegionId EmergencyPostionId IsManagerFakhry DepOrder IsArchive",
			// model.GetWaitingRequest and model.GetNewEmployeeArchive: exactly these
			WAITING = "ComplainId=Id ComplainDate ComlainantName=Name CompanyName FlowId IsManager IsSuperManager ComplainColor"
					+ " ComplainStateName=Status ComplainStateId=StatusId EmpId EmpName ComplaintSequence ComplaintContent=Remarks ComplaintType=ComplainType",
			// model.GetComplaintsForAdmin: exactly these
			ADMIN = "Id SentOn CompanyName Name CivilID Phone ComplainTypeId ComplainType StatusId Status Remarks StateId RegionId"
					+ " TransferedTorqaba Sequance IS135 FlowId Serial EmployeeName RecordCount",
			// model.GetComplaintsArchiveForAdmin: exactly these
			ARCHIVE = "Id SentOn CompanyName Name CivilID Phone ComplainTypeId ComplainType StatusId Status Remarks StateId RegionId"
					+ " Sequance IS135 FlowId Serial",
			FULL = "Id SentOn CompanyName Name CivilID Phone Email ComplainTypeId ComplainType StatusId Status Remarks StateId StateName"
					+ " RegionId RegionName Address TransferedTorqaba Longitude Latitude Sequance IS135 OldNotes IsLocate Isattach FlowId"
					+ " PhotoCount Serial CompanyTarget EmployeeName",
			DETAILS = "ComplaintDate=ComplainDate ComplaintStatus=Status ComplaintStatusId=StatusId ComplainName=Name"
					+ " ComplainCivilNumber=CivilID ComplainPhone=Phone ComplainEmail=Email ComplaintDetails=Remarks CompanyName Address"
					+ " StateName StateId RegionId CompanyTarget CompanyTargetId RegionName longtude=Longitude latitude=Latitude Notes";

	private record Reply(int code, String type, byte[] body) {
		static Reply of(int code, String type, String body) {
			return new Reply(code, type, body.getBytes(UTF_8));
		}
	}

	private static final Reply NOT_FOUND = Reply.of(404, "text/plain; charset=utf-8", "Not found");

	private static HttpServer server;
	private static Map<String, List<Map<String, String>>> data;
	/** Uploaded files by stored name. */
	private static final Map<String, byte[]> files = new HashMap<>();

	private WebService() {
	}

	/** Starts the service once (per class loader) on 127.0.0.1 and returns its port. */
	public static synchronized int start() {
		if (server == null) {
			try {
				load();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", WebService::handle);
				server.start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return server.getAddress().getPort();
	}

	/** Reloads the data file and forgets the uploads, so that each test starts from the same data. */
	public static synchronized void reset() {
		load();
		files.clear();
	}

	/** A copy of the records of a kind (complaint, attachment, contact, device, upload, ...) as they stand now. */
	public static synchronized List<Map<String, String>> records(String kind) {
		return all(kind).stream().map(r -> (Map<String, String>) new LinkedHashMap<>(r)).collect(Collectors.toList());
	}

	private static void load() {
		Map<String, List<Map<String, String>>> d = new HashMap<>();
		InputStream resource = WebService.class.getResourceAsStream("data.xml");
		try (InputStream in = resource != null ? resource : new FileInputStream("stubs/standin/data.xml")) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Element e : children(root)) {
				Map<String, String> r = new LinkedHashMap<>();
				NamedNodeMap a = e.getAttributes();
				for (int i = 0; i < a.getLength(); i++)
					r.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
				for (Element c : children(e))
					r.put(c.getTagName(), c.getTextContent());
				d.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(flags(e.getTagName(), r));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the stand-in's data: " + e, e);
		}
		data = d;
	}

	private static Map<String, String> flags(String kind, Map<String, String> r) {
		for (String f : FLAGS.getOrDefault(kind, "").split(" "))
			if (!f.isEmpty())
				r.putIfAbsent(f, "0");
		return r;
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			synchronized (WebService.class) {
				r = answer(ex.getRequestMethod(), path, path.substring(path.lastIndexOf('/') + 1),
						ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = Reply.of(500, "text/plain; charset=utf-8", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body());
		}
	}

	private static Reply answer(String method, String path, String name, String query, String type, byte[] body)
			throws Exception {
		boolean get = method.equals("GET"), post = method.equals("POST");
		if (get && path.contains("/images/"))
			return image(name);
		if (get && path.contains("/uploads/") && files.containsKey(name))
			return new Reply(200, name.matches("(?i).*\\.png") ? "image/png" : "image/jpeg", files.get(name));
		if (!(get || post) || !path.contains("/iphonewebservice.asmx"))
			return NOT_FOUND;
		// A GET of the service's .asmx address answers 404 here whatever its query, so
		// ...asmx?wsdl gives no service description, unlike an ASP.NET ASMX service, which serves
		// its WSDL for a GET with ?wsdl and a help page without it.
		if (name.equals("iphonewebservice.asmx"))
			return post ? soap(body) : NOT_FOUND;
		if (name.equals("IphoneUF"))
			return post ? upload(type, body) : NOT_FOUND;
		Map<String, String> p = params(query);
		if (post && type != null && type.startsWith("application/x-www-form-urlencoded"))
			p.putAll(params(new String(body, UTF_8)));
		String xml = read(name, p);
		return xml == null ? NOT_FOUND : Reply.of(200, XML, xml);
	}

	/** Query or form parameters by name, any case (as ASMX reads them), URL-decoded as UTF-8. */
	private static Map<String, String> params(String raw) {
		Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty())
				p.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** A small solid picture, its colour taken from the file name. */
	private static Reply image(String name) throws IOException {
		boolean jpeg = name.matches("(?i).*\\.jpe?g");
		if (!jpeg && !name.matches("(?i).*\\.(png|gif)"))
			return NOT_FOUND;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 64];
		Arrays.fill(pixels, name.hashCode() & 0xFFFFFF);
		img.setRGB(0, 0, 64, 64, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, jpeg ? "jpg" : "png", out);
		return new Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
	}

	/** Stores the multipart body's part "file" under a new name and answers that name as plain text. */
	private static Reply upload(String type, byte[] body) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (!m.find())
			return Reply.of(400, "text/plain; charset=utf-8", "Not multipart");
		byte[] all = new byte[body.length + 2], delimiter = ("\r\n--" + m.group(1)).getBytes(ISO_8859_1);
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		for (int at = indexOf(all, delimiter, 0); at >= 0;) {
			int head = at + delimiter.length, end = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), head);
			int next = end < 0 ? -1 : indexOf(all, delimiter, end + 4);
			if (next < 0)
				break;
			String headers = new String(all, head, end - head, UTF_8);
			if (headers.contains("name=\"file\"")) {
				Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"").matcher(headers);
				String stored = UUID.randomUUID() + (file.find() && file.group(1) != null ? file.group(1) : ".jpg");
				files.put(stored, Arrays.copyOfRange(all, end + 4, next));
				add("upload", "Name", stored, "Size", String.valueOf(next - end - 4));
				return Reply.of(200, "text/plain; charset=utf-8", stored);
			}
			at = next;
		}
		return Reply.of(400, "text/plain; charset=utf-8", "No part named file");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- reads and writes by query string

	private static String read(String method, Map<String, String> p) {
		switch (method) {
		case "LoginSupervisorForAndroid":
			return login(p);
		case "GetStaticPageContentById":
			return xml("StaticPageIphone", by("page", "PageID", p.get("PageId")), "PageID pageTitle PageContent");
		case "GetNewsTitle":
			return xml("NewsIphone", all("news"), NEWS);
		case "GetNewsDetailsById":
			return xml("NewsIphone", by("news", "NewsId", p.get("NewsId")), NEWS);
		case "GetAllOffers":
			return xml("OffersIphone", all("offer"), "OfferId OfferTitle OfferImageThumb OfferImage OfferDetails DateFrom DateTo");
		case "GetAllIphoneAds":
			return xml("IphoneOfferProp", all("ad"), "OfferId OfferTitle OfferImageThumb OfferImage OfferDetails");
		case "GetAllMapsCat":
			return xml("MapCatIphone", all("mapCat"), "MapCatId Title");
		case "GetAllcoordinateByCatId":
			return xml("MapsIphone", where("place", "CatId", f(p, "CatId")), "MapId Title longtude latitude Logo Details");
		case "GetAllPartners":
			return xml("PartnersIphone", all("partner"), "Id Name Logo Link");
		case "GetAllSponsers":
			return xml("SponserIphone", all("sponsor"), "Id Name Logo Link");
		case "GetMenuPage":
			return xml("MneuPageIphone", where("menuPage", "MenuId", f(p, "id")), "PageId PageName");
		case "GetSpecialProductByTypeId":
			return xml("SpecilaPriceIphone", where("special", "TypeId", f(p, "typeId")),
					"ProductId ProductStatus ProductName ProductWeight ProductPrice");
		case "GetAllProduct":
			return products("0");
		case "GetAllProductByParentId":
			return products(f(p, "ParentId"));
		case "GetAllSpecialBestPriceByCatId":
			return xml("BestPriceIphone", where("bestPrice", "TypeId", f(p, "CatId")), BEST);
		case "GetAllBestPriceByCatId":
			return xml("BestPriceIphone", filter(all("bestPrice"), r -> eq(r, "TypeId", "3") && eq(r, "CatId", f(p, "CatId"))), BEST);
		case "GetAllStates":
			return xml("StateIphone", all("state"), "Id Name");
		case "GetAllRegionByStateId":
			return xml("RegionIphone", where("region", "StateId", f(p, "StateId")), "RegionId RegionName");
		case "GetAllRegion":
			return xml("RegionIphone", all("region"), "RegionId RegionName StateId");
		case "GetComplaintType":
			return xml("ComplaintTypeIphone", all("type"), "ComplaintTypeId ComplaintType");
		case "GetComplainStatus":
			return xml("CompalinStatusIphone", all("status"), "StateId StatusName");
		case "GetAllDep":
			return xml("DepIphone", all("dep"), "Id Name");
		case "GetAllEmployeePosition":
			return xml("EmployeeTypeIphone", all("position"), "Id name");
		case "GetAllEmployeePositionForRaqaba":
			return xml("EmployeeTypeIphone", all("jobType"), "Id name DepId");
		case "GetEmployeeByPositionId":
			return xml("EmployeeIphone", filter(all("employee"), e -> is135(e) && eq(e, "EmergencyPostionId", f(p, "PositionId"))),
					"EmployeeId EmployeeName");
		case "Get135Employees": {
			String region = f(p, "ComplaintRegionId");
			return xml("EmployeeIphone", filter(all("employee"), e -> is135(e) && eq(e, "EmergencyPostionId", f(p, "EmergencyPostionId"))
					&& (region == null || s(e, "RegionId").equals("0") || eq(e, "RegionId", region))), "EmployeeId EmployeeName StateId");
		}
		case "GetEmployeeForRaqaba": {
			// DepOrder comes as "<job type Id>,<its DepId>"
			String[] job = (s(p, "DepOrder") + ",").split(",", -1);
			return xml("EmployeeIphone", filter(all("employee"), e -> !is135(e) && eq(e, "StateId", f(p, "StateId"))
					&& eq(e, "DepOrder", f(job[0])) && eq(e, "DepId", f(job[1]))), "EmployeeId EmployeeName StateId");
		}
		case "GetEmployeeForNextDepartment":
			return neighbours(p.get("FlowId"), 1);
		case "GetEmployeeForPreviousDepartment":
			return neighbours(p.get("FlowId"), -1);
		case "GetAllRequestByPhoneNumber": {
			String phone = f(p, "PhoneNumber");
			return xml("RequestIphone", phone == null ? List.of()
					: complaints(v -> eq(v, "Phone", phone) && eq(v, "Serial", f(p, "Serial"))),
					"RequestDate RequestCompanyName=CompanyName RequestStatus=Status");
		}
		case "GetComplaintAttachmentById":
		case "GetComplaintAttachmentByIdForAdmin":
			return xml("GetAttachmentIphone", by("attachment", "ComplaintId", p.get("id")), ATTACHMENT);
		case "GetComplaintDetailsById":
			return xml("RequestDetailsIphone", views(by("complaint", "Id", p.get("id"))), DETAILS);
		case "GetComplaintsForAdminById":
			return xml("Moci_ComplaintsIphone", views(by("complaint", "Id", p.get("ComplaintId"))), FULL);
		case "GetWaitingRequest":
			return xml("WaitingRequestIphone", page(complaints(v -> held(v) && !closed(v) && eq(v, "EmpId", f(p, "EmployeeId"))
					&& eq(v, "DepId", f(p, "DepId")) && eq(v, "StateId", f(p, "StateId")) && eq(v, "DepOrder", f(p, "DepOrder"))
					&& eq(v, "ComplainTypeId", f(p, "CompalinType")) && has(v, "Name", f(p, "Name")) && eq(v, "Phone", f(p, "Phone"))
					&& eq(v, "CivilID", f(p, "CivilId")) && eq(v, "Serial", f(p, "Serial"))), p), WAITING);
		case "GetNewEmployeeArchive":
			return xml("WaitingRequestIphone", page(complaints(v -> held(v) && closed(v) && eq(v, "DepId", f(p, "DepId"))
					&& eq(v, "StateId", f(p, "StateId")) && within(v.get("Day"), f(p, "startDate"), f(p, "EndDate"))
					&& has(v, "Name", f(p, "Name")) && eq(v, "Email", f(p, "Email")) && eq(v, "CivilID", f(p, "CivilId"))
					&& eq(v, "Phone", f(p, "Phone")) && eq(v, "StatusId", f(p, "StatusId"))
					&& within(v.get("DepDay"), f(p, "DepStartDate"), f(p, "DepEndDate"))
					&& eq(v, "ComplainTypeId", f(p, "ComplaintTypeId")) && eq(v, "Serial", f(p, "Serial"))), p), WAITING);
		case "GetEmployeeArchive":
			return xml("WaitingRequestIphone", complaints(v -> held(v) && closed(v) && eq(v, "EmpId", f(p, "EmployeeId"))), WAITING);
		case "GetComplaintsForAdmin": {
			// Moderators and inspectors (employeeId sent) see what is assigned to them; moderators also what is not assigned yet.
			String employee = f(p, "employeeId");
			boolean moderator = "1".equals(f(p, "EmployeeEmergencyPostion"));
			return xml("Moci_ComplaintsIphone", page(complaints(v -> s(v, "In135").equals("1") && !closed(v)
					&& eq(v, "RegionId", f(p, "regionId")) && eq(v, "EmployeePosition", f(p, "EmergencyPostionId"))
					&& eq(v, "CivilID", f(p, "civilId")) && eq(v, "ComplainTypeId", f(p, "ComplainTypeId")) && eq(v, "IS135", f(p, "Is135"))
					&& (employee == null || employee.equals(s(v, "EmployeeId")) || moderator && s(v, "EmployeeId").isEmpty())
					&& has(v, "Name", f(p, "Name")) && eq(v, "Phone", f(p, "Phone")) && eq(v, "Serial", f(p, "Serial"))), p), ADMIN);
		}
		case "GetComplaintsArchiveForAdmin": {
			String employee = f(p, "employeeId");
			return xml("Moci_ComplaintsIphone", page(complaints(v -> closed(v) && eq(v, "RegionId", f(p, "regionId"))
					&& (employee == null || employee.equals(s(v, "EmployeeId")) || employee.equals(s(v, "EmpId")))
					&& eq(v, "CivilID", f(p, "civilId")) && eq(v, "StatusId", f(p, "complaintStatusId"))
					&& eq(v, "ComplainTypeId", f(p, "ComplainTypeId")) && eq(v, "IS135", f(p, "Is135")) && has(v, "Name", f(p, "Name"))
					&& eq(v, "Phone", f(p, "Phone")) && eq(v, "Serial", f(p, "Serial"))), p), ARCHIVE);
		}
		case "EditCompalin":
			return done(Complaints.editPlace(p));
		case "EditComplainStatus":
			return done(Complaints.editStatus(p));
		case "EditCompalinForAdmin":
			return done(Complaints.editForAdmin(p));
		case "TransferToRaqaba":
			return done(Complaints.toRaqaba(p));
		case "InsertAttachment":
			return done(attach(p.get("RequestId"), p.get("Title"), p.get("Desc"), p.get("ImageName")) > 0);
		case "InsertAttachmentForAdmin":
			return done(attach(p.get("RequestId"), p.get("ImageTitle"), p.get("Desc"), p.get("ImageName")) > 0);
		case "InsertDevice":
		case "DeleteDevice": {
			Map<String, String> e = employee(p.get("EmpId"));
			String token = f(p, "token");
			if (e == null || method.equals("InsertDevice") && token == null)
				return done(false);
			all("device").removeIf(d -> eq(d, "EmpId", s(e, "EmployeeId")) && eq(d, "DeviceType", f(p, "DeviceType")));
			if (token != null)
				add("device", "EmpId", s(e, "EmployeeId"), "token", token, "DeviceType", s(p, "DeviceType"));
			return done(true);
		}
		default:
			// A method name that matches no case gives null, which answer turns into a 404 "Not
			// found", unlike an ASP.NET ASMX service, which answers an unknown method in the URL
			// with a 500 "Request format is unrecognized" error.
			return null;
		}
	}

	private static String login(Map<String, String> p) {
		Map<String, String> e = first(all("employee"),
				r -> s(r, "UserName").equals(p.get("UserName")) && s(r, "Password").equals(p.get("Password")));
		Map<String, String> v = new HashMap<>();
		if (e == null)
			put(v, "EmployeeId", "-1", "DepId", "0", "StateId", "0", "RegionId", "0", "DepOrder", "0");
		else
			put(v, "DepName", s(one("dep", "Id", s(e, "DepId")), "Name"));
		v.putAll(e == null ? flags("employee", new HashMap<>()) : e);
		return xml("EmployeeIphone", List.of(v), LOGIN);
	}

	private static String products(String parent) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : where("product", "ParentId", parent))
			rows.add(put(new HashMap<>(r), "HasChild", by("product", "ParentId", s(r, "ProductId")).isEmpty() ? "0" : "1"));
		return xml("ProductIphone", rows, PRODUCT);
	}

	/** The other staff of the department after (1) or before (-1) the one holding the complaint, in its governorate. */
	private static String neighbours(String flowId, int step) {
		Map<String, String> c = one("complaint", "FlowId", flowId), holder = c == null ? null : employee(s(c, "EmpId"));
		String order = holder == null ? "none" : String.valueOf(Integer.parseInt(s(holder, "DepOrder")) + step);
		return xml("EmployeeIphone", filter(all("employee"), e -> !is135(e) && eq(e, "DepOrder", order)
				&& eq(e, "StateId", s(c, "StateId"))), "EmployeeId EmployeeName");
	}

	/** Adds the uploaded files named in a comma list to a complaint; answers how many were added. */
	static int attach(String complaintId, String title, String description, String names) {
		Map<String, String> c = complaint(complaintId);
		int added = 0;
		for (String name : c == null || names == null ? new String[0] : names.split(","))
			if (files.containsKey(name.trim())) {
				add("attachment", "Id", nextId("attachment", "Id"), "ComplaintId", s(c, "Id"), "AttachmentTitle", trim(title),
						"AttachmentDescription", trim(description), "AttachmentImageName", UPLOADS + name.trim(),
						"AttachmentImageNameThumb", UPLOADS + name.trim());
				added++;
			}
		return added;
	}

	static boolean uploaded(String name) {
		return files.containsKey(name);
	}

	// ---------------------------------------------------------------- SOAP 1.1

	private static Reply soap(byte[] body) throws Exception {
		// The called method is taken only from the first element inside the SOAP body, and the
		// SOAPAction header is never read, unlike an ASP.NET ASMX service, whose default routing
		// chooses the method by SOAPAction.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element soapBody = first(children(envelope), e -> "Body".equals(e.getLocalName()));
		Element call = soapBody == null || children(soapBody).isEmpty() ? null : children(soapBody).get(0);
		if (call == null)
			return fault("No SOAP body");
		Map<String, String> a = new HashMap<>();
		for (Element e : children(call))
			if (!"true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")))
				a.put(e.getLocalName(), e.getTextContent());
		String method = call.getLocalName(), error;
		switch (method) {
		case "Contactus":
			error = Complaints.contact(a);
			break;
		case "SendComplaintToNextDepartmentEmployee":
			error = Complaints.move(a, "NextEmployeeId", true);
			break;
		case "SendComplaintToPreviousDepartmentEmployee":
			error = Complaints.move(a, "PreviousEmployeeId", false);
			break;
		case "InsertCommercialComplain":
			error = Complaints.insert(a);
			break;
		default:
			return NOT_FOUND;
		}
		if (error != null)
			return fault(error);
		String ns = call.getNamespaceURI() == null ? TEMPURI : call.getNamespaceURI();
		return Reply.of(200, XML, HEAD + ENV + "<" + method + "Response xmlns=\"" + esc(ns) + "\"><" + method + "Result>1</" + method
				+ "Result></" + method + "Response>" + END);
	}

	private static Reply fault(String message) {
		return Reply.of(500, XML, HEAD + ENV + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message)
				+ "</faultstring></soap:Fault>" + END);
	}

	// ---------------------------------------------------------------- records

	static List<Map<String, String>> all(String kind) {
		return data.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	static Map<String, String> add(String kind, String... fieldsAndValues) {
		Map<String, String> r = flags(kind, put(new LinkedHashMap<>(), fieldsAndValues));
		all(kind).add(r);
		return r;
	}

	static Map<String, String> put(Map<String, String> r, String... fieldsAndValues) {
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			r.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		return r;
	}

	static String nextId(String kind, String field) {
		return String.valueOf(all(kind).stream().mapToInt(r -> Integer.parseInt(s(r, field))).max().orElse(0) + 1);
	}

	static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		return list.stream().filter(keep).collect(Collectors.toList());
	}

	static <T> T first(List<T> list, Predicate<T> keep) {
		return list.stream().filter(keep).findFirst().orElse(null);
	}

	/** Records whose field is exactly the value (none for a null value). */
	static List<Map<String, String>> by(String kind, String field, String value) {
		return filter(all(kind), r -> value != null && value.trim().equals(s(r, field)));
	}

	static Map<String, String> one(String kind, String field, String value) {
		List<Map<String, String>> found = by(kind, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<Map<String, String>> where(String kind, String field, String filter) {
		return filter(all(kind), r -> eq(r, field, filter));
	}

	static Map<String, String> complaint(String id) {
		return one("complaint", "Id", id);
	}

	static Map<String, String> employee(String id) {
		return one("employee", "EmployeeId", id);
	}

	static boolean is135(Map<String, String> e) {
		return s(e, "Is135Member").equals("1");
	}

	/** A field's value, "" when the record or the field is missing. */
	static String s(Map<String, String> r, String field) {
		String v = r == null ? null : r.get(field);
		return v == null ? "" : v;
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/** A filter value: null (no filter) when absent, blank, a single space or -1. */
	static String f(String v) {
		v = trim(v);
		return v.isEmpty() || v.equals("-1") ? null : v;
	}

	static String f(Map<String, String> p, String name) {
		return f(p.get(name));
	}

	static boolean eq(Map<String, String> r, String field, String filter) {
		return filter == null || filter.equalsIgnoreCase(s(r, field));
	}

	private static boolean has(Map<String, String> r, String field, String filter) {
		return filter == null || s(r, field).toLowerCase().contains(filter.toLowerCase());
	}

	/** Whether a yyyy-MM-dd day lies between two picked days (d/M/yyyy), either of them absent. */
	private static boolean within(String day, String from, String to) {
		LocalDate d = LocalDate.parse(day);
		return (from == null || !d.isBefore(LocalDate.parse(from, PICKED))) && (to == null || !d.isAfter(LocalDate.parse(to, PICKED)));
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	// ---------------------------------------------------------------- complaints as the lists show them

	/** Complaints seen through view(), kept by the filter, newest first. */
	private static List<Map<String, String>> complaints(Predicate<Map<String, String>> keep) {
		List<Map<String, String>> list = filter(views(all("complaint")), keep);
		list.sort(Comparator.<Map<String, String>, String>comparing(v -> s(v, "SentOn"))
				.thenComparingInt(v -> Integer.parseInt(s(v, "Id"))).reversed());
		return list;
	}

	private static List<Map<String, String>> views(List<Map<String, String>> complaints) {
		return complaints.stream().map(WebService::view).collect(Collectors.toList());
	}

	/** A complaint with the names and counts the replies show beside its own fields. */
	private static Map<String, String> view(Map<String, String> c) {
		Map<String, String> type = one("type", "ComplaintTypeId", s(c, "ComplainTypeId")), status = one("status", "StateId", s(c, "StatusId")),
				assignee = employee(s(c, "EmployeeId")), holder = employee(s(c, "EmpId"));
		String day = s(c, "SentOn").substring(0, 10);
		int photos = by("attachment", "ComplaintId", s(c, "Id")).size();
		return put(new HashMap<>(c), "ComplainType", s(type, "ComplaintType"), "CompanyTarget", s(type, "ComplaintType"),
				"CompanyTargetId", s(c, "ComplainTypeId"), "Status", s(status, "StatusName"), "ComplainColor", s(status, "Color"),
				"Closed", s(status, "Closed"), "StateName", s(one("state", "Id", s(c, "StateId")), "Name"),
				"RegionName", s(one("region", "RegionId", s(c, "RegionId")), "RegionName"),
				"EmployeeName", s(assignee, "EmployeeName"), "EmployeePosition", s(assignee, "EmergencyPostionId"),
				"EmpName", s(holder, "EmployeeName"), "DepId", s(holder, "DepId"), "DepOrder", s(holder, "DepOrder"),
				"PhotoCount", String.valueOf(photos), "Isattach", photos > 0 ? "1" : "0",
				"IsLocate", s(c, "Longitude").isEmpty() ? "0" : "1", "ComplainDate", s(c, "SentOn").replace('T', ' '), "Day", day,
				"DepDay", s(c, "DepDate").isEmpty() ? day : s(c, "DepDate").substring(0, 10),
				"RequestDate", LocalDate.parse(day).format(SHOWN));
	}

	/** Held by one of the other staff (Raqaba). */
	private static boolean held(Map<String, String> v) {
		return !s(v, "EmpId").isEmpty();
	}

	private static boolean closed(Map<String, String> v) {
		return s(v, "Closed").equals("1");
	}

	/** Rows from the PageIndex'th page (0-based) when it is sent, each with the count of all rows. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		rows.forEach(v -> v.put("RecordCount", String.valueOf(rows.size())));
		if (trim(p.get("PageIndex")).isEmpty())
			return rows;
		int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(p.get("PageIndex").trim()) * PAGE));
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	// ---------------------------------------------------------------- XML

	/** An ASMX-style array: ArrayOf<row> holding one <row> per record with the given fields. */
	private static String xml(String row, List<Map<String, String>> rows, String fields) {
		StringBuilder sb = new StringBuilder(HEAD).append("<ArrayOf").append(row).append(" xmlns=\"").append(TEMPURI).append("\">");
		for (Map<String, String> r : rows) {
			sb.append('<').append(row).append('>');
			for (String field : fields.split(" ")) {
				String[] outIn = (field + "=" + field).split("=");
				sb.append('<').append(outIn[0]).append('>').append(esc(s(r, outIn[1]))).append("</").append(outIn[0]).append('>');
			}
			sb.append("</").append(row).append('>');
		}
		return sb.append("</ArrayOf").append(row).append('>').toString();
	}

	/** The reply of a write: 1 when it was done, 0 when not. */
	private static String done(boolean done) {
		return HEAD + "<string xmlns=\"" + TEMPURI + "\">" + (done ? 1 : 0) + "</string>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static List<Element> children(Node parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}
}
