package net.torlatix.standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import net.torlatix.shared.A3DZipUtils;

/**
 * Part of the stand-in of the program's server (not the real server): the services the desktop
 * client calls at its start, answered from the stand-in's settings file.
 * - the login (RightsManagementService.getAuthDataAndUserCompressedKnowledge): a user named in the
 *   settings with the right password (sent as its SHA-256 digest) gets his data, his rights (see
 *   addRights) and a session;
 *   a wrong password is refused with the code ERROR_AUTHENTICATION_FAILED (100), an unknown login
 *   with ERROR_NON_EXISTENT_USER (109);
 * - the rights of the session's user (RightsManagementService.getUserCompressedKnowledge);
 * - the connection test, the check of the client's version against the versions the settings accept,
 *   the modules' buttons (query AUTHBDC.1) and the server properties (UtilsService.readPropertyValue);
 * - any other service or query: the answer the settings give for it (see answer), with the parts
 *   the client reads compressed sent compressed (see zip), else an empty result.
 * Each call is printed on one line: its service name or query id and its arguments; a call that
 * comes as an upload (its request, its files' chunks, then its request again: see StandInSoapCodec)
 * is printed and answered once, at its last message, with the names and sizes of the files it brought;
 * a call that names files of this machine by their paths (the stand-in runs on it) gets them copied
 * where the settings say (see copy), and its line ends with those files too.
 * A call that names a log folder of this machine may get the stand-in's own log of it there (see log).
 */
public class StandInServices {

	static final int ERROR_AUTHENTICATION_FAILED = 100;

	static final int ERROR_NON_EXISTENT_USER = 109;

	private final Properties settings;

	/** Logged-in user of each session id. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	/** The files of the uploads under way, by their request's uid: each file's name and the bytes received. */
	private final Map<String, Map<String, Long>> uploads = new ConcurrentHashMap<String, Map<String, Long>>();

	public StandInServices(Properties settings) {
		this.settings = settings;
	}

	public StandInSoapCodec.Reply execute(StandInSoapCodec.Call call, String sessionId) throws Exception {
		StandInSoapCodec.Reply reply = new StandInSoapCodec.Reply();
		Map<String, String> arguments = new LinkedHashMap<String, String>();
		String callName = callName(call, arguments);
		String label = label(callName, arguments);
		if (call.files == null && label != null && "true".equals(settings.getProperty("answer." + label + ".upload"))) {
			// the first message of an upload, the request without its files: they follow, then the
			// request again, which is answered
			return reply;
		}
		if (label != null && settings.getProperty("answer." + label + ".copy") != null) {
			call.files = copy(call.elements.get(settings.getProperty("answer." + label + ".copy").trim()),
					settings.getProperty("answer." + label + ".copyto").trim());
		}
		String line = "stand-in: " + callName + " " + printable(arguments) + (call.files != null ? ", files=" + call.files : "");
		System.out.println(line);
		if (label != null && settings.getProperty("answer." + label + ".log") != null) {
			// the stand-in's own log of the call, in the folder that argument names (the call's log folder)
			File folder = new File(arguments.get(settings.getProperty("answer." + label + ".log").trim()));
			folder.mkdirs();
			Files.write(new File(folder, "standin.log").toPath(), (line + "\nanswer: " + label + "\n").getBytes(StandardCharsets.UTF_8));
		}
		if ("RightsManagementService.getAuthDataAndUserCompressedKnowledge".equals(call.name)) {
			login(call, reply);
		} else if ("RightsManagementService.getUserCompressedKnowledge".equals(call.name)
				|| "RightsManagementService.getFullWebUserCompressedKnowledge".equals(call.name)) {
			String login = sessionId != null ? sessions.get(sessionId) : null;
			Document doc = newDocument();
			Element row = addRow(doc);
			if (login != null) {
				addRights(row, reply, login, call);
			}
			reply.elements.put("xml", doc.getDocumentElement());
		} else if ("ConnectService.dBTest".equals(call.name)) {
			Document doc = newDocument();
			addValue(addRow(doc), "RES", "1");
			reply.elements.put("xml", doc.getDocumentElement());
		} else if ("ConnectService.validVersion".equals(call.name)) {
			String versions = settings.getProperty("client.versions", "");
			boolean valid = false;
			for (String version : versions.split(",")) {
				valid |= version.trim().equals(call.getString("VERSION"));
			}
			reply.returnMessage = valid ? "ok" : versions;
		} else if ("UtilsService.readPropertyValue".equals(call.name)) {
			String value = settings.getProperty("property." + call.getString("PROPERTY_NAME"));
			if (value != null) {
				reply.elements.put("PROPERTY_VALUE", value);
			}
		} else if ("AUTHBDC.1".equals(callName)) {
			modules(arguments.get("M_MODULE_CODE"), reply);
		} else if (!answer(label, reply, arguments)) {
			Document doc = newDocument();
			reply.elements.put("xml", doc.getDocumentElement());
			reply.elements.put("response", doc.getDocumentElement());
		}
		return reply;
	}

	/**
	 * The name a call is answered by: its service name, or for a query ("query": requetes/requete(id)/
	 * params/param(name, value)) the query id. Its arguments are put in the map: a service's named
	 * values (their text), a query's params.
	 */
	private static String callName(StandInSoapCodec.Call call, Map<String, String> arguments) {
		if ("query".equals(call.name)) {
			Object query = call.elements.get("Query");
			String id = null;
			if (query instanceof Element) {
				NodeList requetes = ((Element) query).getElementsByTagName("requete");
				id = requetes.getLength() > 0 ? attribute((Element) requetes.item(0), "id") : null;
				NodeList params = ((Element) query).getElementsByTagName("param");
				for (int i = 0; i < params.getLength(); i++) {
					Element param = (Element) params.item(i);
					arguments.put(attribute(param, "name"), attribute(param, "value"));
				}
			}
			return id;
		}
		for (String name : call.elements.keySet()) {
			arguments.put(name, call.getString(name));
		}
		return call.name;
	}

	/** The arguments as printed: the password left out, long values cut. */
	private static String printable(Map<String, String> arguments) {
		StringBuilder res = new StringBuilder();
		for (Map.Entry<String, String> argument : arguments.entrySet()) {
			String value = argument.getValue() == null ? "" : argument.getValue().replaceAll("\\s+", " ").trim();
			value = value.replaceAll("(?i)(<password>)[^<]*", "$1***");
			if (argument.getKey().toUpperCase().contains("PASSWORD")) {
				value = "***";
			} else if (value.length() > 80) {
				value = value.substring(0, 77) + "...";
			}
			res.append(res.length() > 0 ? ", " : "").append(argument.getKey()).append('=').append(value);
		}
		return res.toString();
	}

	/**
	 * Takes one message of an upload's transfer (see StandInSoapCodec): a chunk of a file, counted
	 * under the file's name, or the cancel of the upload.
	 */
	public void transfer(StandInSoapCodec.Transfer transfer) {
		if ("CANCEL".equals(transfer.action)) {
			uploads.remove(transfer.uid);
			return;
		}
		Map<String, Long> files = uploads.get(transfer.uid);
		if (files == null) {
			files = new LinkedHashMap<String, Long>();
			uploads.put(transfer.uid, files);
		}
		Long received = files.get(transfer.fileName());
		files.put(transfer.fileName(), (received != null ? received : 0L) + transfer.content.length);
	}

	/** Ends an upload: the files it brought, as "name (size bytes)". */
	public List<String> endTransfer(String uid) {
		List<String> res = new ArrayList<String>();
		Map<String, Long> files = uploads.remove(uid);
		if (files != null) {
			for (Map.Entry<String, Long> file : files.entrySet()) {
				res.add(file.getKey() + " (" + file.getValue() + " bytes)");
			}
		}
		return res;
	}

	/**
	 * Copies the files a call names by their paths on this machine, as (path, folder) pairs, each into
	 * its folder under root; the files copied, as "name (size bytes)".
	 */
	private static List<String> copy(Object pairs, String root) throws Exception {
		List<String> res = new ArrayList<String>();
		for (Object pair : pairs instanceof List ? (List<?>) pairs : new ArrayList<Object>()) {
			File from = new File(String.valueOf(((List<?>) pair).get(0)));
			File to = new File(new File(root, String.valueOf(((List<?>) pair).get(1))), from.getName());
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			res.add(from.getName() + " (" + from.length() + " bytes)");
		}
		return res;
	}

	/**
	 * The label of the settings' answer (see standin.properties) for a call: the first, in the
	 * order of the labels, for this call name whose "when" arguments all hold and whose "whenfile"
	 * path, if any, is a file; null when none fits.
	 */
	private String label(String callName, Map<String, String> arguments) {
		Set<String> labels = new TreeSet<String>();
		for (String name : settings.stringPropertyNames()) {
			if (name.startsWith("answer.") && name.endsWith(".call") && settings.getProperty(name).trim().equals(callName)) {
				labels.add(name.substring("answer.".length(), name.length() - ".call".length()));
			}
		}
		for (String label : labels) {
			String prefix = "answer." + label + ".";
			boolean fits = true;
			for (String name : settings.stringPropertyNames()) {
				if (name.startsWith(prefix + "when.")) {
					fits &= settings.getProperty(name).equals(arguments.get(name.substring((prefix + "when.").length())));
				} else if (name.equals(prefix + "whenfile")) {
					String path = "";
					for (String argument : settings.getProperty(name).split(",")) {
						path += (path.length() > 0 ? File.separator : "") + arguments.get(argument.trim());
					}
					fits &= new File(path).isFile();
				}
			}
			if (fits) {
				return label;
			}
		}
		return null;
	}

	/**
	 * Answers a call from the settings' answer of this label: its elements; its "in" arguments then
	 * keep only the ROW elements whose child value is one of the argument's values, and its "zip"
	 * names the parts sent compressed. False when no answer fits (no label).
	 */
	private boolean answer(String label, StandInSoapCodec.Reply reply, Map<String, String> arguments) throws Exception {
		if (label != null) {
			String prefix = "answer." + label + ".";
			for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
				if (name.startsWith(prefix + "element.")) {
					reply.elements.put(name.substring((prefix + "element.").length()), value(settings.getProperty(name)));
				}
			}
			for (String name : settings.stringPropertyNames()) {
				if (name.startsWith(prefix + "type.")) {
					String element = name.substring((prefix + "type.").length());
					reply.elements.put(element, Class.forName("java.lang." + settings.getProperty(name).trim())
							.getMethod("valueOf", String.class).invoke(null, String.valueOf(reply.elements.get(element))));
				}
			}
			for (String name : settings.stringPropertyNames()) {
				if (name.startsWith(prefix + "in.")) {
					Set<String> values = values(arguments.get(name.substring((prefix + "in.").length())));
					for (Object element : reply.elements.values()) {
						if (element instanceof Element) {
							keepRows((Element) element, settings.getProperty(name).trim(), values);
						}
					}
				}
			}
			if (settings.getProperty(prefix + "zip") != null) {
				zip(reply, values(settings.getProperty(prefix + "zip")));
			}
			if (settings.getProperty(prefix + "file") != null) {
				sendFile(reply, settings.getProperty(prefix + "file").trim(), !"true".equals(settings.getProperty(prefix + "plainfile")));
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends the file "@file" (path as for an element's value) with the answer, as a download: zipped
	 * under its name unless plain, named in the answer's "file" element (a file value).
	 */
	private void sendFile(StandInSoapCodec.Reply reply, String value, boolean zipped) throws Exception {
		File file = new File(value.substring(1));
		if (!file.isAbsolute() && settings.getProperty("settings.dir") != null) {
			file = new File(settings.getProperty("settings.dir"), value.substring(1));
		}
		reply.fileName = file.getName();
		reply.fileContent = Files.readAllBytes(file.toPath());
		if (zipped) {
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(content);
			zip.putNextEntry(new ZipEntry(reply.fileName));
			zip.write(reply.fileContent);
			zip.close();
			reply.fileName += ".zip";
			reply.fileContent = content.toByteArray();
		}
		reply.elements.put("file", new File("/" + reply.fileName));
	}

	/**
	 * An answer's element value: "@file" is the content of that file (UTF-8, path relative to the
	 * settings' folder); a value beginning with "<" is XML (its root element is sent); else text.
	 */
	private Object value(String value) throws Exception {
		value = value.trim();
		if (value.startsWith("@")) {
			File file = new File(value.substring(1));
			if (!file.isAbsolute() && settings.getProperty("settings.dir") != null) {
				file = new File(settings.getProperty("settings.dir"), value.substring(1));
			}
			value = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		}
		if (value.startsWith("<")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(value))).getDocumentElement();
			dropBlanks(root);
			return root;
		}
		return value;
	}

	/**
	 * Drops the blank text between elements (the data files' layout): the client walks a ROW's
	 * siblings as rows.
	 */
	private static void dropBlanks(Node parent) {
		Node child = parent.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().length() == 0
					&& (child.getPreviousSibling() != null || next != null)) {
				parent.removeChild(child);
			} else {
				dropBlanks(child);
			}
			child = next;
		}
	}

	/**
	 * Sends compressed the parts of an answer that the client reads as compressed Base64 text
	 * (A3DZipUtils.compressString: deflated UTF-8, then Base64): an
	 * answer element of one of these names is sent as the compressed text of its value (its text,
	 * or its XML), and in every XML value each element of one of these names holds the compressed
	 * text of its content instead (inner ones first, so that a compressed part may hold another).
	 */
	private static void zip(StandInSoapCodec.Reply reply, Set<String> names) throws Exception {
		for (Map.Entry<String, Object> element : reply.elements.entrySet()) {
			if (element.getValue() instanceof Element) {
				List<Element> parts = new ArrayList<Element>();
				collect((Element) element.getValue(), names, parts);
				for (int i = parts.size() - 1; i >= 0; i--) {
					String content = text(parts.get(i).getChildNodes());
					while (parts.get(i).getFirstChild() != null) {
						parts.get(i).removeChild(parts.get(i).getFirstChild());
					}
					parts.get(i).setTextContent(A3DZipUtils.compressString(content));
				}
			}
			if (names.contains(element.getKey())) {
				Object value = element.getValue();
				element.setValue(A3DZipUtils.compressString(value instanceof Element ? text(Arrays.asList((Node) value)) : String.valueOf(value)));
			}
		}
	}

	/** The elements named one of names under element (itself included), in the document's order. */
	private static void collect(Element element, Set<String> names, List<Element> res) {
		if (names.contains(element.getTagName())) {
			res.add(element);
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				collect((Element) child, names, res);
			}
		}
	}

	/** The XML text of nodes (their text when they are text), with no XML declaration. */
	private static String text(NodeList nodes) throws Exception {
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return text(list);
	}

	private static String text(List<Node> nodes) throws Exception {
		StringBuilder res = new StringBuilder();
		for (Node node : nodes) {
			if (node instanceof Element) {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				StringWriter out = new StringWriter();
				transformer.transform(new DOMSource(node), new StreamResult(out));
				res.append(out);
			} else {
				res.append(node.getTextContent());
			}
		}
		return res.toString();
	}

	/** The values of a list argument: comma separated, quotes and blanks dropped. */
	private static Set<String> values(String argument) {
		Set<String> values = new HashSet<String>();
		if (argument != null) {
			for (String value : argument.split(",")) {
				value = value.trim().replace("'", "");
				if (value.length() > 0) {
					values.add(value);
				}
			}
		}
		return values;
	}

	/** Drops the ROW elements under root whose child "column" has a value not in values. */
	private static void keepRows(Element root, String column, Set<String> values) {
		NodeList rows = root.getElementsByTagName("ROW");
		List<Element> dropped = new ArrayList<Element>();
		for (int i = 0; i < rows.getLength(); i++) {
			NodeList cells = ((Element) rows.item(i)).getElementsByTagName(column);
			if (cells.getLength() == 0 || !values.contains(cells.item(0).getTextContent().trim())) {
				dropped.add((Element) rows.item(i));
			}
		}
		for (Element row : dropped) {
			row.getParentNode().removeChild(row);
		}
	}

	private void login(StandInSoapCodec.Call call, StandInSoapCodec.Reply reply) throws Exception {
		String login = call.getString("LOGIN");
		String password = settings.getProperty("user." + login + ".password");
		if (login == null || password == null) {
			reply.returnCode = ERROR_NON_EXISTENT_USER;
			reply.returnMessage = "Unknown user";
		} else if (!digest(password).equals(call.getString("PASSWORD"))) {
			reply.returnCode = ERROR_AUTHENTICATION_FAILED;
			reply.returnMessage = "Authentication failed";
		} else {
			reply.sessionId = UUID.randomUUID().toString();
			sessions.put(reply.sessionId, login);
			Document doc = newDocument();
			Element row = addRow(doc);
			addValue(row, "RETURN", "1");
			addValue(row, "USER_NUM_ID", user(login, "id"));
			addValue(row, "USER_LOGIN", login);
			addValue(row, "USER_NAME", user(login, "name"));
			addValue(row, "USER_FIRSTNAME", user(login, "firstname"));
			addValue(row, "USER_MAIL", user(login, "mail"));
			addValue(row, "COMPANY_NAME", user(login, "company"));
			addValue(row, "COMPANY_NUM_ID", user(login, "companyId"));
			addRights(row, reply, login, call);
			reply.elements.put("xml", doc.getDocumentElement());
		}
	}

	/**
	 * The user's rights, as the client reads them: the row names in "file" an archive sent with the
	 * answer, which holds one zip a segment ("actions/act_<TABLE>_<revision>.zip",
	 * "elements/elt_<TABLE>_<revision>.zip", each holding the xml file of the same name) and the
	 * zip of the user's contexts ("contexts/ctx_A3D_USER_<id>.zip"). Only the tables the request
	 * asks for (its "filter" nodes) are sent: the user (A3D_USER.<id>), his company
	 * (A3D_COMPANY.<id>, whose action holds its users' actions), the modules of the settings
	 * (A3D_MODULE.<code>) and the other objects of the settings (rights.<TABLE>.<id>), each an
	 * element and the action associated with it;
	 * the user's context (his element) grants the actions of his modules and of the objects his
	 * settings grant (user.<login>.rights.<TABLE>). A segment's revision follows its content, so that the client's cache takes the new
	 * one when the settings change.
	 */
	private void addRights(Element row, StandInSoapCodec.Reply reply, String login, StandInSoapCodec.Call call) throws Exception {
		Set<String> tables = requestedTables(call);
		Map<String, String> objects = new LinkedHashMap<String, String>();
		if (tables.contains("A3D_USER")) {
			objects.put("A3D_USER." + user(login, "id"), login);
		}
		if (tables.contains("A3D_COMPANY")) {
			objects.put("A3D_COMPANY." + user(login, "companyId"), user(login, "company"));
		}
		if (tables.contains("A3D_MODULE")) {
			for (String name : settings.stringPropertyNames()) {
				if (name.startsWith("module.") && name.endsWith(".name")) {
					objects.put("A3D_MODULE." + name.substring("module.".length(), name.length() - ".name".length()), settings.getProperty(name));
				}
			}
		}
		for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
			String[] parts = name.split("\\.", 3);
			if (parts.length == 3 && parts[0].equals("rights") && tables.contains(parts[1])) {
				objects.put(parts[1] + "." + parts[2], settings.getProperty(name));
			}
		}
		if (objects.isEmpty()) {
			return;
		}
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(archive);
		Set<String> segments = new LinkedHashSet<String>();
		for (String object : objects.keySet()) {
			segments.add(object.substring(0, object.indexOf('.')));
		}
		for (String table : segments) {
			Document actions = newDocument("actions");
			Document elements = newDocument("elements");
			for (Map.Entry<String, String> object : objects.entrySet()) {
				if (object.getKey().startsWith(table + ".")) {
					Element action = action(actions, object.getKey(), object.getValue());
					addCompanyUsers(actions, action, object.getKey());
					actions.getDocumentElement().appendChild(action);
					elements.getDocumentElement().appendChild(element(elements, object.getKey(), object.getValue()));
				}
			}
			if (elements.getDocumentElement().hasChildNodes()) {
				byte[] act = bytes(actions);
				byte[] elt = bytes(elements);
				String revision = String.valueOf((Arrays.hashCode(act) * 31 + Arrays.hashCode(elt)) & 0x7FFFFFFF);
				addZip(zip, "actions/", "act_" + table + "_" + revision, act);
				addZip(zip, "elements/", "elt_" + table + "_" + revision, elt);
			}
		}
		String userObject = "A3D_USER." + user(login, "id");
		Document contexts = newDocument("contexts");
		Element context = contexts.createElementNS(null, "contexte");
		context.setAttribute("CTX_ACT_NUM_ID", "CTX_" + userObject);
		context.setAttribute("CTX_ACT_NAME", login);
		context.setAttribute("CTX_ACT_DESC", "");
		Element ctxElements = contexts.createElementNS(null, "elements");
		ctxElements.appendChild(element(contexts, userObject, login));
		Element positive = contexts.createElementNS(null, "positif");
		for (String code : userModules(login)) {
			positive.appendChild(action(contexts, "A3D_MODULE." + code, settings.getProperty("module." + code + ".name", code)));
		}
		for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
			if (name.startsWith("user." + login + ".rights.")) {
				String table = name.substring(("user." + login + ".rights.").length());
				for (String id : grantedIds(table, settings.getProperty(name))) {
					positive.appendChild(action(contexts, table + "." + id, settings.getProperty("rights." + table + "." + id, id)));
				}
			}
		}
		context.appendChild(ctxElements);
		context.appendChild(positive);
		context.appendChild(contexts.createElementNS(null, "negatif"));
		contexts.getDocumentElement().appendChild(context);
		addZip(zip, "contexts/", "ctx_A3D_USER_" + user(login, "id"), bytes(contexts));
		zip.close();

		reply.fileName = "bdc_" + login + ".zip";
		reply.fileContent = archive.toByteArray();
		addValue(row, "file", reply.fileName);
	}

	/**
	 * A company's action (A3D_COMPANY.<id>) holds as children the actions of the users of the
	 * settings in that company (user.<login>.companyId), as the client reads a company's users.
	 */
	private void addCompanyUsers(Document doc, Element action, String object) {
		if (object.startsWith("A3D_COMPANY.")) {
			for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
				if (name.startsWith("user.") && name.endsWith(".companyId")
						&& settings.getProperty(name).equals(object.substring("A3D_COMPANY.".length()))) {
					String login = name.substring("user.".length(), name.length() - ".companyId".length());
					action.appendChild(action(doc, "A3D_USER." + user(login, "id"), login));
				}
			}
		}
	}

	/**
	 * The names of the tables whose segments the request asks for: the "filter" nodes of its xml
	 * (sent as text or as XML).
	 */
	private static Set<String> requestedTables(StandInSoapCodec.Call call) throws Exception {
		Set<String> tables = new HashSet<String>();
		Object xml = call.elements.get("xml");
		Node root = xml instanceof Node ? (Node) xml : null;
		if (xml instanceof String && ((String) xml).trim().startsWith("<")) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader((String) xml))).getDocumentElement();
		}
		if (root instanceof Element) {
			NodeList filters = ((Element) root).getElementsByTagName("filter");
			for (int i = 0; i < filters.getLength(); i++) {
				tables.add(((Element) filters.item(i)).getAttribute("name"));
			}
		}
		return tables;
	}

	/** The contextual element of an object ("TABLE.id"). */
	private static Element element(Document doc, String object, String name) {
		Element element = doc.createElementNS(null, "element");
		element.setAttribute("ELT_CTX_NUM_ID", "ELT_" + object);
		element.setAttribute("ELT_CTX_NAME", name);
		element.setAttribute("ELT_CTX_DESC", "");
		element.setAttribute("OBJ_NUM_ID", object);
		return element;
	}

	/** The action associated with the element of an object. */
	private static Element action(Document doc, String object, String name) {
		Element action = doc.createElementNS(null, "action");
		action.setAttribute("ACT_NUM_ID", "ACT_" + object);
		action.setAttribute("ACT_NAME", name);
		action.setAttribute("ACT_DESC", "");
		Element associe = doc.createElementNS(null, "associe");
		associe.appendChild(element(doc, object, name));
		action.appendChild(associe);
		return action;
	}

	/** Adds to the archive the zip folder + name + ".zip" holding the file name + ".xml". */
	private static void addZip(ZipOutputStream archive, String folder, String name, byte[] xml) throws Exception {
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(inner);
		zip.putNextEntry(new ZipEntry(name + ".xml"));
		zip.write(xml);
		zip.close();
		archive.putNextEntry(new ZipEntry(folder + name + ".zip"));
		archive.write(inner.toByteArray());
		archive.closeEntry();
	}

	private static byte[] bytes(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}

	/** The modules' buttons (query AUTHBDC.1, codes in M_MODULE_CODE). */
	private void modules(String codes, StandInSoapCodec.Reply reply) throws Exception {
		Document doc = newDocument();
		if (codes != null) {
			int position = 0;
			for (String code : codes.split(",")) {
				code = code.trim().replace("'", "");
				String link = settings.getProperty("module." + code + ".link");
				if (link != null) {
					Element row = addRow(doc);
					addValue(row, "MODULE_CODE", code);
					addValue(row, "MODULE_NAME", settings.getProperty("module." + code + ".name", code));
					addValue(row, "MODULE_PIC", settings.getProperty("module." + code + ".pic", ""));
					addValue(row, "MODULE_LINK", link);
					addValue(row, "MODULE_POSITION", String.valueOf(++position));
				}
			}
		}
		reply.elements.put("xml", doc.getDocumentElement());
	}

	/**
	 * The client's XML library writes attribute names in capitals ("ID", "NAME", "VALUE"): they are
	 * read whatever their case.
	 */
	private static String attribute(Element element, String name) {
		String value = element.getAttribute(name);
		return value.length() > 0 ? value : element.getAttribute(name.toUpperCase());
	}

	/** The ids a user's grant names: the listed ones, or with "*" every object of the table in the settings. */
	private List<String> grantedIds(String table, String grant) {
		List<String> ids = new ArrayList<String>();
		for (String id : grant.split(",")) {
			if (id.trim().equals("*")) {
				for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
					if (name.startsWith("rights." + table + ".")) {
						ids.add(name.substring(("rights." + table + ".").length()));
					}
				}
			} else if (id.trim().length() > 0) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private List<String> userModules(String login) {
		List<String> codes = new ArrayList<String>();
		for (String code : settings.getProperty("user." + login + ".modules", "").split(",")) {
			if (code.trim().length() > 0) {
				codes.add(code.trim());
			}
		}
		return codes;
	}

	/**
	 * The client never sends a password in clear but the SHA-256 digest of its UTF-8 bytes in
	 * hexadecimal; the settings keep the clear password, digested here the same way.
	 */
	static String digest(String password) throws Exception {
		byte[] bytes = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		StringBuilder res = new StringBuilder();
		for (byte b : bytes) {
			res.append(String.format("%02x", b & 0xFF));
		}
		return res.toString();
	}

	private String user(String login, String key) {
		return settings.getProperty("user." + login + "." + key, "");
	}

	private static Document newDocument() throws Exception {
		return newDocument("ROWSET");
	}

	private static Document newDocument(String rootName) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElementNS(null, rootName));
		return doc;
	}

	private static Element addRow(Document doc) {
		Element row = doc.createElementNS(null, "ROW");
		doc.getDocumentElement().appendChild(row);
		return row;
	}

	private static Node addValue(Element row, String name, String value) {
		Element child = row.getOwnerDocument().createElementNS(null, name);
		child.setTextContent(value);
		return row.appendChild(child);
	}
}
