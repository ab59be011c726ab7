package net.torlatix.shared;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

import org.w3c.dom.NodeList;

/**
 * Helpers shared by every part of the client: null-safe checks on collections, lists joined
 * into the comma separated form that requests carry, GridBag constraints, error maps
 * (error code -> ids concerned) and the nomad (offline) mode flag.
 */
public class A3DUtils {

	/** Separator of the id lists sent to the server ("12,15,18"). */
	public static final String LIST_SEPARATOR = ",";

	private static final Pattern MAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Spaces around each number and a leading minus are allowed; an empty text does not match. "
	 * 1, -2 ,3" matches.
	 */
	private static final Pattern COMA_SEPARATED_INTEGERS_PATTERN = Pattern.compile("^\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*$");

	/** true when the client works on its local base, without the server. */
	private static boolean modeNomade = false;

	public static boolean isModeNomade() {
		return modeNomade;
	}

	public static void setModeNomade(boolean nomade) {
		modeNomade = nomade;
	}

	public static boolean isWindows() {
		// Compared lowercased, with "" when the property is missing.
		return System.getProperty("os.name", "").toLowerCase().indexOf("win") >= 0;
	}

	public static boolean isUnix() {
		String os = System.getProperty("os.name", "").toLowerCase();
		// An os name holding "mac" counts as Unix here.
		return os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0 || os.indexOf("aix") >= 0 || os.indexOf("mac") >= 0;
	}

	/*
	 * Null or empty checks
	 */

	public static boolean mapNotNullOrEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * true only when every map given is neither null nor empty.
	 */
	public static boolean mapsNotNullOrEmpty(Map<?, ?>... maps) {
		return A3DCollectionUtils.mapsNotNullOrEmpty(maps);
	}

	public static boolean listNotNullOrEmpty(Collection<?> list) {
		return list != null && !list.isEmpty();
	}

	public static boolean collectionNotNullOrEmpty(Collection<?> collection) {
		return A3DCollectionUtils.collectionNotNullOrEmpty(collection);
	}

	public static boolean collectionSizeIs(Collection<?> collection, int size) {
		return A3DCollectionUtils.collectionSizeIs(collection, size);
	}

	public static boolean nodeListNotNullOrEmpty(NodeList nodeList) {
		return nodeList != null && nodeList.getLength() > 0;
	}

	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(Object obj) {
		// The cast is not checked here; a wrong type only fails where the result is used as T.
		return (T) obj;
	}

	/*
	 * Lists as text
	 */

	/**
	 * Joins the text of each element with sep; a null collection gives an empty string.
	 */
	public static String join(Collection<?> collection, String sep) {
		StringBuilder res = new StringBuilder();
		if (collection != null) {
			for (Iterator<?> it = collection.iterator(); it.hasNext();) {
				// A null element is written as "null".
				res.append(it.next());
				if (it.hasNext()) {
					res.append(sep);
				}
			}
		}
		return res.toString();
	}

	/**
	 * Comma separated list of the elements, as the server reads id lists ("1,2,3"); null when
	 * the collection is null.
	 */
	public static String collectionToString(Collection<?> collection) {
		// An empty collection gives "", a null one gives null, so the two stay apart.
		return collection != null ? join(collection, LIST_SEPARATOR) : null;
	}

	public static String listToString(List<?> list) {
		return collectionToString(list);
	}

	public static String tabToString(String[] tab) {
		if (tab == null) {
			return null;
		}
		List<String> lst = new ArrayList<String>(tab.length);
		for (String s : tab) {
			lst.add(s);
		}
		return collectionToString(lst);
	}

	/**
	 * Keeps the spaces of a text shown in an html label.
	 */
	public static String whiteSpacesToHtml(String text) {
		// Every space becomes &nbsp;, which an html label doesn't collapse.
		return text != null ? text.replace(" ", "&nbsp;") : null;
	}

	/**
	 * Html text with the image at iconUrl to the left of message.
	 */
	public static String generateHTMLMessage(URL iconUrl, String message) {
		StringBuilder res = new StringBuilder("<html><table><tr>");
		if (iconUrl != null) {
			res.append("<td valign=\"top\"><img src=\"").append(iconUrl).append("\"></td>");
		}
		// Line breaks of message become <br>, a null message gives an empty cell; other html in
		// message is kept as it is.
		res.append("<td>").append(message != null ? message.replace("\n", "<br>") : "").append("</td></tr></table></html>");
		return res.toString();
	}

	/*
	 * Error maps: error code -> ids (or details) concerned, "0" being a failure without code.
	 */

	/**
	 * Adds the entries of from into to; the ids of a code already present are merged.
	 */
	public static void completeErrorMap(Map<String, Collection<String>> to, Map<String, Collection<String>> from) {
		if (to != null && mapNotNullOrEmpty(from)) {
			for (Map.Entry<String, Collection<String>> entry : from.entrySet()) {
				Collection<String> values = to.get(entry.getKey());
				if (values == null) {
					// The ids are copied, so merging into to later leaves from's collection
					// unchanged; a null value stays null.
					to.put(entry.getKey(), entry.getValue() != null ? new ArrayList<String>(entry.getValue()) : null);
				} else if (entry.getValue() != null) {
					A3DCollectionUtils.merge(values, entry.getValue());
				}
			}
		}
	}

	/**
	 * Gives map, or a new map when it is null, completed with toAdd.
	 */
	public static Map<String, Collection<String>> createAndcompleteErrorMap(Map<String, Collection<String>> map,
			Map<String, Collection<String>> toAdd) {
		// A map given is completed in place and returned, not copied.
		Map<String, Collection<String>> res = map != null ? map : new LinkedHashMap<String, Collection<String>>();
		completeErrorMap(res, toAdd);
		return res;
	}

	public static String buildErrorMessage(Map<String, Collection<String>> errors) {
		return buildErrorMessage(errors, 0);
	}

	/**
	 * One line per error code, followed by the ids concerned. context names what the ids are
	 * (0 or 1 objects, 2 units, 6 budgets, else elements).
	 */
	public static String buildErrorMessage(Map<String, Collection<String>> errors, int context) {
		StringBuilder res = new StringBuilder();
		if (mapNotNullOrEmpty(errors)) {
			String what;
			switch (context) {
				case 0:
				case 1:
					what = "objets";
					break;
				case 2:
					what = "unités";
					break;
				case 6:
					what = "budgets";
					break;
				default:
					what = "éléments";
			}
			for (Map.Entry<String, Collection<String>> entry : errors.entrySet()) {
				if (res.length() > 0) {
					res.append("\n");
				}
				res.append("Erreur ").append(entry.getKey());
				if (collectionNotNullOrEmpty(entry.getValue())) {
					// Gives, for instance, "Erreur 12 (objets : 4, 7)"; a code with no ids gets no
					// bracket.
					res.append(" (").append(what).append(" : ").append(join(entry.getValue(), ", ")).append(")");
				}
			}
		}
		return res.toString();
	}

	/**
	 * Messages of the errors, one a line; empty when there is none.
	 */
	public static String buildEFErrorMessage(List<Error> errors) {
		StringBuilder res = new StringBuilder();
		if (listNotNullOrEmpty(errors)) {
			for (Error error : errors) {
				// Null entries are skipped and add no empty line.
				if (error != null) {
					if (res.length() > 0) {
						res.append("\n");
					}
					res.append(error.getMessage());
				}
			}
		}
		return res.toString();
	}

	/**
	 * true when the answer is missing, or when one of its rows reports a negative RES code.
	 */
	public static boolean isThereErrorInNodeList(NodeList nodeList) {
		if (!nodeListNotNullOrEmpty(nodeList)) {
			// A missing or empty answer counts as an error.
			return true;
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			String code = A3DXMLUtils.tryToGetValue(nodeList.item(i), "RES");
			// RES is trimmed, so " -1" counts; a row without RES is not an error.
			if (code != null && code.trim().startsWith("-")) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Checks
	 */

	public static boolean verifyURL(String url) {
		try {
			new URL(url);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public static boolean verifyMail(String mail) {
		return checkMailByRegex(mail);
	}

	public static boolean checkMailByRegex(String mail) {
		return mail != null && MAIL_PATTERN.matcher(mail.trim()).matches();
	}

	public static boolean checkComaSeparatedIntegersByRegex(String text) {
		return text != null && COMA_SEPARATED_INTEGERS_PATTERN.matcher(text).matches();
	}

	/*
	 * Numbers
	 */

	/**
	 * value rounded half up to decimals digits.
	 */
	public static double Round(double value, int decimals) {
		// Double.toString keeps the decimal form: Round(2.675, 2) gives 2.68. A negative decimals
		// rounds left of the point: Round(1234.5, -1) gives 1230.0.
		return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Divisors of n from 1 up to n excluded, in ascending order.
	 */
	public static List<Integer> getIntegerDivisors(int n) {
		List<Integer> res = new ArrayList<Integer>();
		// 12 gives [1, 2, 3, 4, 6]; n of 1 or less gives an empty list.
		for (int i = 1; i < n; i++) {
			if (n % i == 0) {
				res.add(i);
			}
		}
		return res;
	}

	/*
	 * Files
	 */

	/**
	 * Writes data as CSV text, cells separated by sep, quoted when they hold sep, a quote or a
	 * line break. Gives false when the file can't be written.
	 */
	public static boolean saveCSV(File file, Object[][] data, char sep) {
		BufferedWriter writer = null;
		try {
			// Always UTF-8, whatever the platform charset.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			if (data != null) {
				for (Object[] line : data) {
					if (line != null) {
						for (int i = 0; i < line.length; i++) {
							if (i > 0) {
								writer.write(sep);
							}
							String cell = line[i] != null ? line[i].toString() : "";
							// Quotes inside a cell are doubled: a"b is written "a""b".
							if (cell.indexOf(sep) >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0) {
								cell = "\"" + cell.replace("\"", "\"\"") + "\"";
							}
							writer.write(cell);
						}
					}
					// Every line ends with \r\n, a null line too, so the file keeps one row per
					// entry of data.
					writer.write("\r\n");
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	/*
	 * GridBag constraints: cell, insets (top, left, bottom, right), then fill, anchor, weights
	 * and span when given.
	 */

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right) {
		// Defaults: no fill, centered, no weight, one cell wide and high.
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, GridBagConstraints.NONE,
				GridBagConstraints.CENTER, 0.0, 0.0, 1, 1);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill) {
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, fill, GridBagConstraints.CENTER, 0.0, 0.0, 1, 1);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill, double weightx) {
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, fill, GridBagConstraints.CENTER, weightx, 0.0, 1,
				1);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill, double weightx, double weighty) {
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, fill, GridBagConstraints.CENTER, weightx, weighty,
				1, 1);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill, double weightx, double weighty, int gridwidth, int gridheight) {
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, fill, GridBagConstraints.CENTER, weightx, weighty,
				gridwidth, gridheight);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill, int anchor, double weightx, double weighty) {
		return createGridBagConstraint(gridx, gridy, top, left, bottom, right, fill, anchor, weightx, weighty, 1, 1);
	}

	public static GridBagConstraints createGridBagConstraint(int gridx, int gridy, int top, int left, int bottom, int right,
			int fill, int anchor, double weightx, double weighty, int gridwidth, int gridheight) {
		// A new object at each call, so a caller can change it without touching other components'
		// constraints.
		GridBagConstraints res = new GridBagConstraints();
		res.gridx = gridx;
		res.gridy = gridy;
		res.insets = new Insets(top, left, bottom, right);
		res.fill = fill;
		res.anchor = anchor;
		res.weightx = weightx;
		res.weighty = weighty;
		res.gridwidth = gridwidth;
		res.gridheight = gridheight;
		return res;
	}
}
