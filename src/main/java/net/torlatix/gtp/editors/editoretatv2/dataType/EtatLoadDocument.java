/*
 * Loads a stored report definition by id and unpacks it into the parts the editor and the report
 * compiler use. The constructor fetches the XML text from GtpDataManager, collapses doubled
 * carriage-return references, parses it, and reads the etat element's name, comment and request
 * list. It then reparses the embedded jrxmlData text, points every SUBREPORT_DIR default at the
 * local reports directory, and splits each jrxmlList/jrxml entry into its own Document. tableJrxml
 * and tableJrxmlName are filled in step and read by index in the save methods, which write each
 * document to disk and wrap it in a JrxmlData, optionally compiling it.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EtatLoadDocument {
	private static final Logger logger = Logger
			.getLogger(EtatLoadDocument.class);
	Document currentXmlDocument;
	/**
	 * Requests read from the etat element; stays null when the document has no etat element or
	 * parsing fails before it is reached.
	 */
	List<EtatRequestAndTableName> tableResult;
	/**
	 * One Document per jrxml entry, kept in step with tableJrxmlName, so index i in both lists
	 * describes the same file.
	 */
	List<Document> tableJrxml;
	List<String> tableJrxmlName;
	String etatName;
	String etatComment;
	int etatId;

	/**
	 * Libere les resource
	 */
	@Override
	protected void finalize() throws Throwable {
		// getJrxmlList hands out this same list object, so clearing it here also empties any list
		// a caller still holds.
		currentXmlDocument = null;
		tableResult = null;
		if (A3DUtils.listNotNullOrEmpty(tableJrxml))
			tableJrxml.clear();
		tableJrxml = null;
		if (A3DUtils.listNotNullOrEmpty(tableJrxmlName))
			tableJrxmlName.clear();
		tableJrxmlName = null;
		etatName = null;
		etatComment = null;
		super.finalize();
	}

	public EtatLoadDocument(int etatId) {
		try {
			// Creation du parser
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// Pas de resolution d'entites externes
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			XPathFactory fabrique = XPathFactory.newInstance();
			XPath xpath = fabrique.newXPath();
			// The id is passed as a decimal string, and the returned object's toString() is taken
			// as the XML text.
			String dbString = GtpDataManager.loadEtatV2("" + etatId)
					.toString();

			/* Correction du retour chariot en double s'il y en a */
			int oldDbStringLength;
			// replaceAll only removes non-overlapping matches, so the loop repeats until the
			// length stops changing; four repeated line-break groups shrink to two, then to one.
			do {
				oldDbStringLength = dbString.length();
				dbString = dbString.replaceAll("&#xd;&#xd;&#xa;&#xd;&#xd;&#xa;",
						"&#xd;&#xd;&#xa;");
			} while (oldDbStringLength != dbString.length());
			// Then runs of doubled CR references shrink: three in a row become two on the first
			// pass and one on the second. This also turns a doubled-CR line break into CR LF, so
			// it must run after the first loop, whose pattern relies on the doubled form.
			do {
				oldDbStringLength = dbString.length();
				dbString = dbString.replaceAll("&#xd;&#xd;", "&#xd;");
			} while (oldDbStringLength != dbString.length());

			// Parsed from the string's characters directly, so no charset conversion applies here,
			// unlike the embedded jrxml text below, which is read as UTF-8.
			currentXmlDocument = builder.parse(new InputSource(new StringReader(dbString)));

			// If parsing throws, these lists stay null. Otherwise they are empty rather than null
			// when there is no jrxmlData, and the save methods then return an empty list.
			tableJrxmlName = new ArrayList<String>();
			tableJrxml = new ArrayList<Document>();

			// Only the first etat element is read; getElementsByTagName searches the whole tree.
			if (currentXmlDocument.getElementsByTagName("etat").getLength() > 0) {
				Element element = (Element) currentXmlDocument
						.getElementsByTagName("etat").item(0);

				etatName = element.getAttribute("NAME");
				etatComment = element.getAttribute("COMMENT");
				// Integer.valueOf throws NumberFormatException on a missing or non-numeric ID,
				// which none of the catch clauses below handle, so it propagates out of the
				// constructor.
				etatId = Integer.valueOf(element.getAttribute("ID"));

				// Chargement des requetes de l'etat
				NodeList nodeResult = element.getElementsByTagName("element");

				int nbResult = nodeResult.getLength();
				tableResult = new ArrayList<EtatRequestAndTableName>();
				for(int iResult = 0; iResult != nbResult; iResult++) 
				{
					Element currentResult = (Element) nodeResult.item(iResult);
					// A non-numeric IDREQ throws the same uncaught NumberFormatException.
					tableResult.add(new EtatRequestAndTableName(
							Integer.valueOf(currentResult
									.getAttribute("IDREQ")), currentResult
									.getAttribute("TABLENAME"), currentResult
									.getAttribute("REQNAME")));
				}
			}
			if (currentXmlDocument.getElementsByTagName("jrxmlData").getLength() > 0) {
				Element element = (Element) currentXmlDocument
						.getElementsByTagName("jrxmlData").item(0);
				
				// The jrxmlData text content is itself XML and is parsed a second time from its
				// UTF-8 bytes, with the same builder and entity settings.
				Document iReportDocs = builder.parse( new ByteArrayInputStream(element.getTextContent().getBytes( "UTF-8" )));
				
				// The path is relative to the document node, so it matches only when the root
				// element is jrxmlList.
				NodeList listeNoeud = (NodeList) xpath.evaluate( "jrxmlList/jrxml", iReportDocs, XPathConstants.NODESET);
				
				// The // axis finds SUBREPORT_DIR parameters in every embedded report at once.
				NodeList subreportDirElements = (NodeList) xpath.evaluate( "//parameter[@name='SUBREPORT_DIR']/defaultValueExpression", iReportDocs, XPathConstants.NODESET);
				
				if( subreportDirElements.getLength() > 0 )
				{
					// Builds a quoted Java string expression that ends in a backslash, then
					// doubles each backslash so the literal is valid; a directory a\b becomes
					// "a\\b\\" with the quotes included.
					String tempJasperDir = "\"" + A3DSystemConstants.DERBY_RAPPORTS_DIR_NOSEP + "\\" + "\"";
					tempJasperDir = tempJasperDir.replaceAll("\\\\","\\\\\\\\");
				
					for(int iReport = 0; iReport != subreportDirElements.getLength(); iReport++ )
					{
						Element currentSubReportDir = (Element) subreportDirElements.item(iReport);
						// Existing text or CDATA children are removed first, so the new value
						// replaces the old expression rather than being appended to it.
						while( currentSubReportDir.hasChildNodes() )
							currentSubReportDir.removeChild( currentSubReportDir.getFirstChild() );
						currentSubReportDir.appendChild( iReportDocs.createCDATASection( tempJasperDir ) );
					}
				}

				// This runs after the SUBREPORT_DIR rewrite, so the copies imported below already
				// carry the local path.
				for(int iNodeListe = 0; iNodeListe != listeNoeud.getLength(); iNodeListe++)
				{
					Document currentDocument = builder.newDocument();
					Element workNode = (Element) listeNoeud.item(iNodeListe);

					currentDocument.setXmlVersion("1.0");
					currentDocument.setXmlStandalone(true);
					// Only the first child of each jrxml element becomes the new document's root.
					// A jrxml element with no children makes getFirstChild return null, and the
					// clone call then throws NullPointerException.
					Node importedNode = currentDocument.importNode(workNode.getFirstChild().cloneNode(true), true);
					currentDocument.appendChild(importedNode);

					// getAttribute yields an empty string when fileName is absent; such a name
					// later fails isInDirectory, and the file is skipped.
					tableJrxmlName.add("" + workNode.getAttribute("fileName"));
					tableJrxml.add(currentDocument);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Failures are logged, the constructor does not rethrow them, and the object is left
			// partly filled.
			logger.error(e);
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}

	public Document getCurrentXmlDocument() {
		return currentXmlDocument;
	}

	public List<EtatRequestAndTableName> getTableResult() {
		return tableResult;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Document> getJrxmlList() {
		return tableJrxml;
	}

	public String getEtatName() {
		return etatName;
	}

	public String getEtatComment() {
		return etatComment;
	}

	public int getEtatId() {
		return etatId;
	}

	/**
	 * Writes each stored report to directory plus its file name, so directory must end with a
	 * separator. Each written file gets a JrxmlData that shares the stored Document and records
	 * the file's timestamp. Write errors are printed, and the entry is still returned.
	 */
	public List<JrxmlData> saveJrxmlIn(String directory) {
		File tempFile = new File(directory);
		if (!tempFile.isDirectory())
			tempFile.mkdirs();

		List<JrxmlData> listResult = new ArrayList<JrxmlData>();
		for (int i = 0; i != tableJrxml.size(); i++) {
			if (!isInDirectory(directory, tableJrxmlName.get(i))) {
				logger.error("Nom de fichier jrxml invalide : " + tableJrxmlName.get(i));
				continue;
			}
			File file = new File(directory + tableJrxmlName.get(i));
			// Deleting first means a failed write leaves no file, so the exists check below is
			// skipped and lastTimeModified stays 0.
			if (file.exists())
				file.delete();

			JrxmlData currentJrxmlData = new JrxmlData(tableJrxmlName.get(i),
					directory + tableJrxmlName.get(i));

			currentJrxmlData.setXmlIReportDocument(tableJrxml.get(i));
			listResult.add(currentJrxmlData);

			DOMSource domSource = new DOMSource( tableJrxml.get(i) );
			
			try {
				OutputStreamWriter osw = new OutputStreamWriter(
						  new FileOutputStream(directory + tableJrxmlName.get(i)),
						  "UTF-8"); // Une exception est levée si le jeu de caracteres n'est pas reconnu
				
				StreamResult result = new StreamResult( osw );
				
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.INDENT, "no");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.transform(domSource, result);
				osw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}

			file = new File(directory + tableJrxmlName.get(i));
			if (file.exists())
				currentJrxmlData.setLastTimeModified(file.lastModified());
			file = null;
		}
		return listResult;
	}

	/**
	 * Writes each report with a JasperReports DOCTYPE, then compiles it into
	 * jasperOutputDirectory. Unlike saveJrxmlIn, it neither deletes existing files first nor
	 * records timestamps.
	 */
	public List<JrxmlData> saveJrxmlInWithCompile(String directory,
			String jasperOutputDirectory) {
		File tempFile = new File(directory);
		if (!tempFile.isDirectory())
			tempFile.mkdirs();
		File tempOutputFile = new File(jasperOutputDirectory);
		if (!tempOutputFile.isDirectory())
			tempOutputFile.mkdirs();

		List<JrxmlData> listResult = new ArrayList<JrxmlData>();
		for (int i = 0; i != tableJrxml.size(); i++) {
			if (!isInDirectory(directory, tableJrxmlName.get(i))) {
				logger.error("Nom de fichier jrxml invalide : " + tableJrxmlName.get(i));
				continue;
			}
			JrxmlData currentJrxmlData = new JrxmlData(tableJrxmlName.get(i),
					directory + tableJrxmlName.get(i));

			currentJrxmlData.setXmlIReportDocument(tableJrxml.get(i));
			listResult.add(currentJrxmlData);

			DOMSource domSource = new DOMSource( tableJrxml.get(i) );
			
			try {
				// Written as UTF-8, matching how JrxmlCompile reads the file back.
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(directory + tableJrxmlName.get(i)),
						"UTF-8");

				StreamResult result = new StreamResult(writer);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.setOutputProperty(
						OutputKeys.DOCTYPE_SYSTEM,
						"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd");
				transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,
						"//JasperReports//DTD Report Design//EN");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.transform(domSource, result);

				writer.close();
				// The first report that fails to compile makes the whole method return null,
				// dropping the entries already built, while files already written stay on disk. A
				// write error skips compilation for that report but keeps its entry.
				boolean b = currentJrxmlData.JrxmlCompile(
						jasperOutputDirectory);
				if (b == false) {
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}
		return listResult;
	}

	/**
	 * Resolves both paths canonically and walks up from the file's parent looking for the base.
	 * With base /r/, the name sub/a.jrxml passes via /r/sub then /r, while ../x.jrxml resolves to
	 * /x.jrxml, whose parent chain / never reaches /r, so it fails.
	 */
	private static boolean isInDirectory(String directory, String name) {
		try {
			File base = new File(directory).getCanonicalFile();
			File parent = new File(directory + name).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base))
					return true;
				parent = parent.getParentFile();
			}
			return false;
		} catch (IOException e) {
			logger.error(e);
			return false;
		}
	}
}
