/*
 * Parses a JRXML report file into a DOM document and walks its sub report references depth first,
 * adding each reached report to a shared list and each image expression to a shared resource list.
 * recurseGetFile picks the encoding flags by comparing the file's modification time with a
 * matching entry from an earlier list, parses once, and then calls getJrxml and
 * getRessourceImageList, which both need the parsed document and XPath object. A sub report
 * missing at its stated path is looked for next to the parent file and copied there from the
 * reports directory if found. A parse failure is logged and shown in an error dialog, and the
 * document stays null.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JDialogEtatError;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.A3DInputStreamConverter;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JrxmlFileParse {
	/**
	 * Stays null until a parse succeeds; getJrxml and getRessourceImageList return empty lists
	 * while it is null.
	 */
	Document jrxmlDocument = null;
	XPath xpath;
	private static final Logger logger = Logger.getLogger(JrxmlFileParse.class);
	/**
	 * Null means not yet computed; recurseGetFile fills it lazily through getJrxml.
	 */
	List<String> subFileList = null;
	List<String> subResourceList = null;

	String currentJrxmlFilePath;

	String currentJrxmlFileName;

	String jrxmlFilePass;

	public JrxmlFileParse(String jrxmlFilePass) {
		this.jrxmlFilePass = jrxmlFilePass;
	}

	protected void parseJrxml(boolean keepUTF8, boolean modified) {
		currentJrxmlFilePath = jrxmlFilePass;
		currentJrxmlFileName = currentJrxmlFilePath;
		// Keeps the part after the last slash, then after the last backslash, so
		// "C:\rep/a\b.jrxml" gives "a\b.jrxml" and then "b.jrxml".
		if (currentJrxmlFileName.lastIndexOf("/") >= 0)
			currentJrxmlFileName = currentJrxmlFileName.substring(currentJrxmlFileName.lastIndexOf("/")+1);
		if (currentJrxmlFileName.lastIndexOf("\\") >= 0)
			currentJrxmlFileName = currentJrxmlFileName.substring(currentJrxmlFileName.lastIndexOf("\\")+1);

		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			// external entities are never resolved
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = builderFactory.newDocumentBuilder();
			// When either flag is set and the platform default encoding is not UTF-8, the file
			// stream goes through A3DInputStreamConverter with "UTF-8" before parsing; otherwise
			// the raw file stream is parsed.
			if (keepUTF8 || modified){
				if(System.getProperties().getProperty("file.encoding")!=null
				   && !System.getProperties().getProperty("file.encoding").equals("UTF-8")){
					jrxmlDocument = builder.parse(new A3DInputStreamConverter(new FileInputStream(jrxmlFilePass),"UTF-8"));
				}else{
					jrxmlDocument = builder.parse(new FileInputStream(jrxmlFilePass));
				}
			} else {
				jrxmlDocument = builder.parse(new FileInputStream(jrxmlFilePass));
			}

			// The XPath object is created only after a successful parse, so a null xpath also
			// marks a failed parse.
			XPathFactory xPathFactory = XPathFactory.newInstance();
			xpath = xPathFactory.newXPath();
		} catch (ParserConfigurationException e) {
			logger.error(e);
			JImageIconList iconList = new JImageIconList();
	    	JDialogEtatError dialogEtatError = new JDialogEtatError(DeskTopFrame.getThiss(), iconList, "Erreur lors de l'enregistrement de l'état", "Un de vos fichiers Jrxml n'est pas valide (ParserConfigurationException).");
	    	dialogEtatError.setVisible(true);
		} catch (SAXException e) {
			logger.error(e);
			JImageIconList iconList = new JImageIconList();
	    	JDialogEtatError dialogEtatError = new JDialogEtatError(DeskTopFrame.getThiss(), iconList, "Erreur lors de l'enregistrement de l'état", "Un de vos fichiers Jrxml n'est pas valide (SAXException).");
	    	dialogEtatError.setVisible(true);
		} catch (IOException e) {
			logger.error(e);
			JImageIconList iconList = new JImageIconList();
	    	JDialogEtatError dialogEtatError = new JDialogEtatError(DeskTopFrame.getThiss(), iconList, "Erreur lors de l'enregistrement de l'état", "Un de vos fichiers Jrxml n'est pas valide (IOException). \n\nVeuillez ouvrir votre état à l'aide du bouton 'Ouvrir', puis vérifiez qu'il ne contient pas d'accents. \n\nLe problème peut aussi survenir si les champs insérés sont en dehors des bandes spécifiées de l'état, ou bien si la requête associée au fichier Jrxml n'est pas valide. \n\nModifiez le fichier Jrxml en conséquence, puis enregistrez-le. ");
	    	dialogEtatError.setVisible(true);
		}
	}
	protected void getJrxml() {
	    	try {
				subFileList = new ArrayList<String>();
				if (jrxmlDocument == null || xpath == null)
					return;
				// Reads the first child text of every subreportExpression element as a sub report
				// reference.
				NodeList nodeList= (NodeList) xpath.evaluate("//subreportExpression", jrxmlDocument, XPathConstants.NODESET);
				for (int iNode=0; iNode!= nodeList.getLength(); iNode++) {
					String fileName = ((Element) nodeList.item(iNode)).getChildNodes().item(0).getTextContent();
					// Drops everything up to the first quote and a trailing quote, so $P{DIR} +
					// "sub.jasper" becomes sub.jasper.
					if (fileName.indexOf("\"") >= 0)
						fileName = fileName.substring(fileName.indexOf("\"")+1);
					if (fileName.endsWith("\""))
						fileName = fileName.substring(0, fileName.length() -1);

					// Collapses each pair of backslashes into one, as in a Java string literal,
					// when a backslash appears after the first character.
					if (fileName.lastIndexOf("\\") > 0)
						fileName = fileName.replaceAll("\\\\\\\\", "\\\\");
					File monNouveauFichierJrxml = new File(fileName);

					// An existing path is kept as written; otherwise the extension is dropped, so
					// "sub.jasper" becomes "sub" and the listed path is the parent report's folder
					// plus "sub.jrxml".
					if (monNouveauFichierJrxml.exists()){
						subFileList.add(fileName);
					}else{
						// look for the sub report next to the parent report, else copy it there from the reports directory
						if (fileName.lastIndexOf(".") >= 0)
							fileName = fileName.substring(0, fileName.lastIndexOf("."));
						File newFile = new File(this.jrxmlFilePass);
						File TempFile = new File(newFile.getParentFile().getPath()+A3DSystemConstants.SEPARATOR+fileName+".jrxml");
						if(!TempFile.exists()){
							TempFile = new File(A3DSystemConstants.JASPER_REPORTS_DIR + fileName + ".jrxml");
							if (TempFile.exists())
					    	{
									try{
												copyFileUsingStream(new File(A3DSystemConstants.JASPER_REPORTS_DIR + fileName + ".jrxml"), new File(newFile.getParentFile().getPath()+A3DSystemConstants.SEPARATOR+fileName+".jrxml"));
												}
				    				catch(Exception e ){
				        				e.printStackTrace();
			    				}
					    	}
						}
						// This path is listed whether or not the copy happened; if the file is
						// still absent, its own parse fails with an IOException and shows the
						// error dialog.
						subFileList.add(newFile.getParentFile().getPath()+A3DSystemConstants.SEPARATOR+fileName+".jrxml");
					}

				}
			} catch (XPathExpressionException e) {
					logger.error(e);
			}
	}
	/**
	 * Copies in 1024-byte chunks until read returns zero or less, and closes both streams in the
	 * finally block.
	 */
	private void copyFileUsingStream(File source, File dest) throws IOException {
	    InputStream is = null;
	    OutputStream os = null;
	    try {
	        is = new FileInputStream(source);
	        os = new FileOutputStream(dest);
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = is.read(buffer)) > 0) {
	            os.write(buffer, 0, length);
	        }
	    } finally {
	        if (is != null)
	            is.close();
	        if (os != null)
	            os.close();
	    }
	}


	protected void getRessourceImageList(){
		try {
			subResourceList = new ArrayList<String>();
			if (jrxmlDocument == null || xpath == null)
				return;
			// Each entry is the whole image expression text with doubled backslashes collapsed and
			// any surrounding quotes kept; recurseGetFile strips the quotes later.
			NodeList nodeListImage = (NodeList) xpath.evaluate("//imageExpression", jrxmlDocument, XPathConstants.NODESET);
			for (int iNode=0; iNode!= nodeListImage.getLength(); iNode++) {
				String filePath = ((Element) nodeListImage.item(iNode)).getChildNodes().item(0).getTextContent().replaceAll("\\\\\\\\", "\\\\");
				String fileName = filePath;
				if (fileName.startsWith("\""))
					fileName = fileName.substring(1);
				if (fileName.endsWith("\""))
					fileName = fileName.substring(0, fileName.length()-1);
				if (fileName.lastIndexOf("\\")>=0)
					fileName = fileName.substring(fileName.lastIndexOf("\\")+1, fileName.length());
				if (fileName.lastIndexOf("/")>=0)
					fileName = fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
				subResourceList.add(filePath);
			}
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
	}


	/**
	 * Adds this report and, recursively, its sub reports to listJrxml and their image paths to
	 * listResource, using originalJrxmls only to set the encoding flags.
	 */
	public void recurseGetFile(List<JrxmlData> listJrxml, List<String> listResource, List<JrxmlData> originalJrxmls) {
		long lastTimeJrxmlModified=new File(jrxmlFilePass).lastModified();
		boolean keepUTF8 = false;
		boolean modified = false;
		int indice = -1;
		// Finds the first entry whose full path equals this file's path; setting i to the size
		// ends the loop.
		if (originalJrxmls != null){
			for (int i=0;i < originalJrxmls.size();i++){
				if (originalJrxmls.get(i) != null && originalJrxmls.get(i).getFileFullPath().equals(this.jrxmlFilePass)){
					indice = i;
					i = originalJrxmls.size();
				}
			}
			if (indice != -1 )
			{
				// A changed modification time sets both flags, for example a stored 1000 against a
				// current 2000. An unchanged time carries over the stored modified flag with
				// keepUTF8 false. With no match or a null list, both flags stay false.
				if(originalJrxmls.get(indice).getLastTimeModified() != lastTimeJrxmlModified){
					keepUTF8 = true;
					modified = true;
				} else {
					modified = originalJrxmls.get(indice).isModified();
				}
			}
		}
		// The keepUTF8 and modified flags worked out above choose the encoding path of this parse.
		if (jrxmlDocument==null)
			parseJrxml(keepUTF8, modified);

		JrxmlData currentJrxmlData = new JrxmlData(currentJrxmlFileName, currentJrxmlFilePath);

		// Skips a report the list already contains. Because the current report is added before its
		// children are visited, a sub report that points back to an ancestor stops here instead of
		// recursing forever.
		if (!listJrxml.contains(currentJrxmlData))
		{
			// If parsing failed the document is null and no sub reports or images are collected
			// for it.
			currentJrxmlData.setXmlIReportDocument(jrxmlDocument);
			currentJrxmlData.setLastTimeModified(lastTimeJrxmlModified);
			currentJrxmlData.setModified(modified);
			listJrxml.add(currentJrxmlData);

			if (subFileList == null)
				getJrxml();
			Iterator<String> iFileName = subFileList.iterator();
			while(iFileName.hasNext())
			{
				// Each sub report gets its own parser instance but shares the same three lists.
				JrxmlFileParse newSubFile = new JrxmlFileParse(iFileName.next());
				newSubFile.recurseGetFile(listJrxml, listResource, originalJrxmls);
			}
			if (subResourceList == null)
				getRessourceImageList();
			Iterator<String> iFileName1 = subResourceList.iterator();

			String currentImagePath;
			while(iFileName1.hasNext())
			{
				currentImagePath = iFileName1.next();
				// Strips surrounding quotes, so "img/logo.png" in quotes becomes img/logo.png, and
				// adds the path only if it is not already present.
				if (currentImagePath.startsWith("\""))
					currentImagePath = currentImagePath.substring(1);
				if (currentImagePath.endsWith("\""))
					currentImagePath = currentImagePath.substring(0, currentImagePath.length()-1);
				if (!listResource.contains(currentImagePath))
					listResource.add(currentImagePath);
			}
		}
	}
}
