/*
 * Part of the stand-in for the ministry's ASMX web service (see WebService.java): the writes that change complaints,
 * by query string (each answers whether it was done) and by SOAP (each answers null when done, else the fault's text).
 */
package standin;

import static standin.WebService.add;
import static standin.WebService.all;
import static standin.WebService.attach;
import static standin.WebService.complaint;
import static standin.WebService.employee;
import static standin.WebService.f;
import static standin.WebService.first;
import static standin.WebService.is135;
import static standin.WebService.nextId;
import static standin.WebService.now;
import static standin.WebService.one;
import static standin.WebService.put;
import static standin.WebService.s;
import static standin.WebService.trim;
import static standin.WebService.uploaded;

import java.util.Map;

final class Complaints {

	private Complaints() {
	}

	/** EditCompalin: another governorate and region. */
	static boolean editPlace(Map<String, String> p) {
		Map<String, String> c = complaint(p.get("RequestId")), region = one("region", "RegionId", p.get("RegionId"));
		if (c == null || region == null || !s(region, "StateId").equals(trim(p.get("StateId"))))
			return false;
		put(c, "StateId", s(region, "StateId"), "RegionId", s(region, "RegionId"));
		opened(c);
		return true;
	}

	/** EditComplainStatus */
	static boolean editStatus(Map<String, String> p) {
		Map<String, String> c = complaint(p.get("RequestId")), status = one("status", "StateId", p.get("StatusId"));
		if (c == null || status == null)
			return false;
		c.put("StatusId", s(status, "StateId"));
		opened(c);
		return true;
	}

	/** EditCompalinForAdmin: the complaint screen's save; a NextEmployeeId assigns the complaint to that 135 employee. */
	static boolean editForAdmin(Map<String, String> p) {
		Map<String, String> c = complaint(p.get("RequestId"));
		String region = id(p, "RegionId"), status = id(p, "StatusId"), type = id(p, "ComplaintTypeId"), next = id(p, "NextEmployeeId");
		Map<String, String> r = one("region", "RegionId", region), e = employee(next);
		if (c == null || region != null && r == null || status != null && one("status", "StateId", status) == null
				|| type != null && one("type", "ComplaintTypeId", type) == null || next != null && (e == null || !is135(e)))
			return false;
		if (r != null)
			put(c, "RegionId", region, "StateId", s(r, "StateId"));
		if (status != null)
			c.put("StatusId", status);
		if (type != null)
			c.put("ComplainTypeId", type);
		copy(p, c, "Name CivilNo=CivilID Phone Email CompanyName Address");
		String author = trim(p.get("CurrentEmployeeName"));
		note(c, author.isEmpty() ? s(employee(p.get("CurrentEmployeeId")), "EmployeeName") : author, p.get("Notes"));
		if (e != null)
			put(c, "EmployeeId", next, "Sequance", s(e, "EmergencyPostionId").equals("2") ? "2" : "3");
		else
			opened(c);
		return true;
	}

	/** TransferToRaqaba: the complaint goes to a supervisor (DepOrder 1) of the other staff, of its governorate if any. */
	static boolean toRaqaba(Map<String, String> p) {
		Map<String, String> c = complaint(p.get("RequestId"));
		if (c == null || s(c, "TransferedTorqaba").equals("1"))
			return false;
		Map<String, String> r = one("region", "RegionId", id(p, "RegionId"));
		if (r != null)
			put(c, "RegionId", s(r, "RegionId"), "StateId", s(r, "StateId"));
		if (one("type", "ComplaintTypeId", id(p, "ComplaintTypeId")) != null)
			c.put("ComplainTypeId", id(p, "ComplaintTypeId"));
		copy(p, c, "Name CivilId=CivilID Phone email=Email CompanyName Address longtude=Longitude latitude=Latitude ComplaintTypeName");
		Map<String, String> to = first(all("employee"),
				e -> !is135(e) && s(e, "DepOrder").equals("1") && s(e, "StateId").equals(s(c, "StateId")));
		if (to == null)
			to = first(all("employee"), e -> !is135(e) && s(e, "DepOrder").equals("1"));
		if (to == null)
			return false;
		note(c, s(employee(p.get("EmpId")), "EmployeeName"), p.get("Notes"));
		if (!trim(p.get("Notes")).isEmpty())
			c.put("Notes", trim(p.get("Notes")));
		put(c, "TransferedTorqaba", "1", "Sequance", "7", "EmpId", s(to, "EmployeeId"), "IsManager", "1", "IsSuperManager", "0",
				"ComplaintSequence", "0", "DepDate", now());
		return true;
	}

	/** SOAP Contactus: the message is kept. */
	static String contact(Map<String, String> a) {
		String missing = missing(a, "FromName FromMail message");
		if (missing != null)
			return missing;
		add("contact", "FromName", trim(a.get("FromName")), "FromMail", trim(a.get("FromMail")), "subject", trim(a.get("subject")),
				"message", trim(a.get("message")), "SentOn", now());
		return null;
	}

	/** SOAP SendComplaintTo(Next|Previous)DepartmentEmployee: the complaint goes to the chosen employee of the other staff. */
	static String move(Map<String, String> a, String target, boolean next) {
		String missing = missing(a, "RequestId " + target);
		if (missing != null)
			return missing;
		Map<String, String> c = complaint(a.get("RequestId")), to = employee(a.get(target));
		String flow = f(a.get("FlowId")), current = f(a.get("CurrentEmployeeId"));
		if (c == null || flow != null && !flow.equals(s(c, "FlowId")))
			return "Unknown complaint";
		if (to == null || is135(to) || current != null && employee(current) == null)
			return "Unknown employee";
		put(c, "EmpId", s(to, "EmployeeId"), "IsManager", next ? "0" : "1", "IsSuperManager", "0",
				"ComplaintSequence", next ? "3" : "4", "DepDate", now());
		if (a.containsKey("Notes"))
			c.put("Notes", trim(a.get("Notes")));
		return null;
	}

	/** SOAP InsertCommercialComplain: a citizen's new complaint, new in the 135 staff's list, with its uploaded photos. */
	static String insert(Map<String, String> a) {
		String missing = missing(a, "Name Email Phone CivilNo CompanyName Address CommercialActivity ComplaintDetails StateId RegionId");
		if (missing != null)
			return missing;
		Map<String, String> region = one("region", "RegionId", a.get("RegionId"));
		if (region == null || !s(region, "StateId").equals(trim(a.get("StateId"))))
			return "Unknown governorate or region";
		for (String name : trim(a.get("ImageNames")).split(","))
			if (!name.trim().isEmpty() && !uploaded(name.trim()))
				return "Unknown image " + name.trim();
		String id = nextId("complaint", "Id"), stamp = now();
		add("complaint", "Id", id, "FlowId", nextId("complaint", "FlowId"), "SentOn", stamp, "Name", trim(a.get("Name")),
				"CivilID", trim(a.get("CivilNo")), "Phone", trim(a.get("Phone")), "Email", trim(a.get("Email")),
				"CompanyName", trim(a.get("CompanyName")), "Address", trim(a.get("Address")),
				"CommercialActivity", trim(a.get("CommercialActivity")), "ComplainTypeId", "0",
				"StatusId", s(all("status").get(0), "StateId"), "Remarks", trim(a.get("ComplaintDetails")),
				"StateId", s(region, "StateId"), "RegionId", s(region, "RegionId"), "IS135", "1", "In135", "1",
				"Serial", stamp.substring(0, 4) + id);
		attach(id, "", "", a.get("ImageNames"));
		return null;
	}

	/** An id parameter: null when absent, blank, -1 or 0 (nothing picked). */
	private static String id(Map<String, String> p, String name) {
		String v = f(p, name);
		return "0".equals(v) ? null : v;
	}

	/** Copies the parameters sent ("Param=Field", or "Name" for both) into the complaint. */
	private static void copy(Map<String, String> p, Map<String, String> c, String names) {
		for (String name : names.split(" ")) {
			String[] paramField = (name + "=" + name).split("=");
			if (p.containsKey(paramField[0]))
				c.put(paramField[1], trim(p.get(paramField[0])));
		}
	}

	/** Adds "<who>: <text>" to the notes' history (entries split by a literal backslash-n, as the app reads them). */
	private static void note(Map<String, String> c, String who, String text) {
		if (trim(text).isEmpty())
			return;
		String old = s(c, "OldNotes");
		c.put("OldNotes", (old.isEmpty() ? "" : old + "\\n") + (who.isEmpty() ? "" : who + ": ") + trim(text));
	}

	/** A new complaint becomes opened when its holder first changes it. */
	private static void opened(Map<String, String> c) {
		String field = s(c, "EmpId").isEmpty() ? "Sequance" : "ComplaintSequence";
		if (s(c, field).equals("0"))
			c.put(field, "1");
	}

	private static String missing(Map<String, String> a, String names) {
		for (String name : names.split(" "))
			if (trim(a.get(name)).isEmpty())
				return "Missing property " + name;
		return null;
	}
}
