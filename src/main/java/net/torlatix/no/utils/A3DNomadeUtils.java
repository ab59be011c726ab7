/*
 * Helpers for the Nomade client. createRequest wraps a query name and positional parameters into
 * an XML Request. nodeListToString and nodeListToXmlElement flatten DOM nodes into tag text and
 * then into an XMLElement. TransformFieldsFromOracToH2 rewrites slash-dated or comma-decimal
 * values into H2-style text. Other methods convert dates, floats and durations, or compress
 * strings to Base64 text; every method is static and keeps no state beyond CHARSET.
 */
package net.torlatix.no.utils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nanoxml.XMLElement;

import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DNomadeUtils
{ 

	/**
	 * Encoding CompressString uses to turn the input into bytes before zipping.
	 */
	private static String CHARSET = "UTF-8";


	/**
	 * Builds requetes > requete(REQUETE) > params > param elements, with each param named by its
	 * zero-based position, so ["A", 7] gives name 0 value A and name 1 value 7.
	 */
	public static Request createRequest(final String requete, final List<Object> params)
	{
		XMLElement xml = new XMLElement();
		XMLElement xmlChild = new XMLElement();

		if (params != null)
		{
			xml.setName("params");
			for (int i=0; i<params.size(); i++)
			{
				xmlChild.setName("param");
				xmlChild.setAttribute("name", i);
				xmlChild.setAttribute("value", params.get(i));
				xml.addChild(xmlChild);
				// A fresh element per parameter keeps each param a separate child; the one left
				// after the loop becomes the requete node below.
				xmlChild = new XMLElement();
			}
		}				

		//Création de la requête

		xmlChild.setName("requete");
		xmlChild.setAttribute("REQUETE", requete);
		xmlChild.addChild(xml);

		xml = new XMLElement();
		xml.setName("requetes");
		xml.addChild(xmlChild);
		xmlChild = null;

		Request req = new Request("1", "query");

		req.addElement(new RElement("Query", xml));

		return req;
	}

	public static Request createRequest(final String requete)
	{
		return createRequest(requete, null);
	}

	/**
	 * Walks item(0) and its following siblings, wrapping each node name around the recursive
	 * rendering of its children, without attributes. A #text node returns its text alone, dropping
	 * tags built for earlier siblings. For <b>x</b> the result is "<b>x</b>"; an empty list gives
	 * "".
	 */
	public static String nodeListToString(final NodeList nodeListe) {
		final StringBuffer str = new StringBuffer(500);
		final Node premierNode = nodeListe.item(0);
		Node currentNode = premierNode;
		while (currentNode != null) {
			if (currentNode.getNodeName().equals("#text")) {
				return new StringBuffer(
						currentNode.getTextContent()).toString();
			}
			else {
				final NodeList nodeListeFils = currentNode.getChildNodes();
				str.append("<").append(currentNode.getNodeName()).append(">")
				.append(nodeListToString(nodeListeFils)).append("</")
				.append(currentNode.getNodeName()).append(">");
			}
			currentNode = currentNode.getNextSibling(); 
		}
		return str.toString();
	}

	/**
	 * Transforme une liste de noeud en XMLELement.
	 */
	public static XMLElement nodeListToXmlElement(final NodeList nodeListe)
	{
		return A3DXMLUtils.stringToXMLElement(nodeListToString(nodeListe));
	}

	/**
	 * Only ATT_VALUE is exempt; other values are tested as a date first, then as a comma decimal,
	 * so "3,5" becomes "3.5" and anything else is returned unchanged.
	 */
	public static String TransformFieldsFromOracToH2(String colName, String colPatternValue){
		ArrayList<String> lstExclue = new ArrayList<String>();
		lstExclue.add("ATT_VALUE");
		if(!lstExclue.contains(colName)){
			if(isDateOra(colPatternValue)){
				return transformToH2Date(colPatternValue);
			}
			else{
				if(isNumber(colPatternValue)){
					return transformToH2Number(colPatternValue);
				}
			}
		}
		return colPatternValue;		
	}

	private static boolean isDateOra(String colPatternValue) {
		// Month/day/year, a space, then an H:M:S time, with a two- or four-digit year, e.g.
		// "03/15/2021 10:20:30".
		Pattern pattern = Pattern.compile("^([1-9]|0[1-9]|1[012]|[1-9]{2})[/]([1-9]|0[1-9]|[12][0-9]|3[01])[/](\\d{4}|\\d{2})[ ]([0-9]+[:][0-9]+[:][0-9]+)$");
		Matcher matcher = pattern.matcher(colPatternValue);
		return matcher.matches();		
	}

	private static String transformToH2Date(String oraDate) {
		SimpleDateFormat formatter = null;
		Calendar cal = Calendar.getInstance();	
		String dateH2 = "";

		// SimpleDateFormat stops after the pattern, so the trailing time is ignored and a
		// four-digit year is kept as is: "03/15/2021 10:20:30" gives "2021-03-15".
		formatter = new SimpleDateFormat("MM/dd/yy");
		
		try {
			Date date = formatter.parse(oraDate);
			cal.setTime(date);		
			String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)).length() == 2 ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : "0"+String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
			// Calendar months are zero-based, hence the +1; day and month are padded to two
			// digits.
			String month = String.valueOf(cal.get(Calendar.MONTH)+1).length() == 2 ? String.valueOf(cal.get(Calendar.MONTH)+1) : "0"+String.valueOf(cal.get(Calendar.MONTH)+1);
			String year = String.valueOf(cal.get(Calendar.YEAR));
			dateH2 = year+"-"+month+"-"+day;
			return dateH2;
		} catch (ParseException e) {
			System.out.println("Exception :"+e);
			return "";
		}	
	}

	/**
	 * A string not starting with the full "yyyy-MM-dd HH:mm:ss" form gives null after the stack
	 * trace is printed.
	 */
	public static Date transformToOraDate(String h2Date) {
		Date date = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			date = df.parse(h2Date);
			return date;
		}
		catch (ParseException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String transformToH2Number(String str) {
		return str.replace(",", ".");
	}

	private static boolean isNumber(String colPatternValue) {
		// Requires a comma with at least one digit after it: ",5" and "12,50" match, "12" and
		// "1.5" do not.
		Pattern pattern = Pattern.compile("^([0-9]*)[,][0-9]+$");
		Matcher matcher = pattern.matcher(colPatternValue);
		return matcher.matches();
	}


	public static String getNomadeSoftwareVersion()
	{
		return NomadeDataManager.getSynchronisationDataManager().getNomadeSoftwareVersion();
	}

	/**
	 * Zipped UTF-8 bytes are Base64-encoded so the result is plain text; null comes back only if
	 * the encoding is refused.
	 */
	public static String CompressString(final String str)
	{
		String strCompressed = null;
		try
		{
			byte[] zipRes = A3DZipUtils.compressByteArray(str.getBytes(CHARSET));
			char[] tabEncoded = Base64Coder.encode(zipRes);
			strCompressed = new String(tabEncoded);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return strCompressed;
	}
	
	/**
	 * Null when A3DStringUtils.stringNotNullOrEmpty rejects the input; otherwise Float.valueOf
	 * throws NumberFormatException on text such as "1,5".
	 */
	public static Float stringToFloat(String strNumber)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(strNumber))
		{
			return Float.valueOf(strNumber);
		}
		else
		{
			return null;
		}
	}
	
	public static String TransformDurationToDate(String duration)
	{
		String date = "";
		
		if(A3DStringUtils.stringNotNullOrEmpty(duration))
		{
			// Fields are read by position as years, months, days and hours; years scale by 365.25
			// days and months by 30.4375, while hours divide by 24 in integer arithmetic, so 30
			// gives 1.
			String[] durationTab = StringUtils.stringToArray(duration, ",");
			if(durationTab.length > 0)
			{
				//transform in days
				if(A3DStringUtils.stringNotNullOrEmpty(durationTab[0]))date += 365.25 * Integer.valueOf(durationTab[0]).intValue(); 
				if(durationTab.length > 1 && A3DStringUtils.stringNotNullOrEmpty(durationTab[1])) date += 30.4375 * Integer.valueOf(durationTab[1]).intValue();
				if(durationTab.length > 2 && A3DStringUtils.stringNotNullOrEmpty(durationTab[2])) date += durationTab[2] ;
				if(durationTab.length > 3 && A3DStringUtils.stringNotNullOrEmpty(durationTab[3])) date += Integer.valueOf(durationTab[3]).intValue() / 24;	
			}
		}
		return "";
	}
}
