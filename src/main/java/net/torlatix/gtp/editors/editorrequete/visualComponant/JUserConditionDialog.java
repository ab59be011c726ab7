/*
 * Builds a modal dialog that asks the user for the values of a request's user conditions before
 * the request runs. When several condition XML documents are given, trtMultipleConditionFile first
 * merges them into one, and the result feeds the single-string createConditionDialog. That method
 * builds the panel from the XML and enables Execute only while the panel reports valid input. It
 * shows the dialog only when at least one condition exists. Because the dialog is modal,
 * setVisible(true) blocks until it is hidden, so the caller can read isCancel right after
 * createConditionDialog returns; flush then releases the panel and parameter document.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp.editors.editorrequete.event.EventValidity;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.UserConditionPannel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JUserConditionDialog extends JDialog {
	
	private static final Logger logger = Logger.getLogger(JUserConditionDialog.class);
	
	private static final long serialVersionUID = -3971689126315836420L;
	
	protected JImageIconList iconList;
	
	protected UserConditionPannel dataPanel;
	
	protected XmlParamDocument paramDocument;
	
	protected JButton buttonOk;
	
	/**
	 * Starts true, so closing the window any way other than Execute counts as a cancel; only
	 * Execute, or having no conditions to ask, sets it to false.
	 */
	boolean bCancel = true;
	
	/**
	 * Only the Dialog constructor sets this, so with the Frame constructor it stays null and
	 * setLocationRelativeTo(null) centres the dialog on the screen.
	 */
	Dialog owner;

	public JUserConditionDialog(Dialog _owner) {
		super(_owner,"Données de la requête",true);
		this.owner = _owner;
		this.bCancel = true;
	}
	
	public JUserConditionDialog(Frame owner) {
		super(owner,"Données de la requête",true);
		this.bCancel = true;
	}
	
	/**
	 * Merges condition documents into the first one: a single element comes back unchanged and an
	 * empty array throws. Parse and encoding failures are logged and the unmerged first document
	 * is returned, while XPath and transformer exceptions propagate through the declared
	 * Exception.
	 */
	protected String trtMultipleConditionFile(String[] tabXmlUserCondition) throws Exception {
		
		List<String> errorList = new ArrayList<String>();
		
		if (tabXmlUserCondition.length == 1) return tabXmlUserCondition[0];
		
		if (tabXmlUserCondition.length == 0) throw new Exception("Erreur de structure, taille de tableau vide");
		
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	    
		try {
			// no external entities or DTDs are resolved while parsing
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
			Document baseDocument = builder.parse(new ByteArrayInputStream(tabXmlUserCondition[0].getBytes("UTF-8")));
			
			XPathFactory fabrique = XPathFactory.newInstance();
			XPath xpath = fabrique.newXPath();
			
			// Starts at 1 because index 0 is the base document that the others are merged into.
			for(int iConditionDocument = 1; iConditionDocument != tabXmlUserCondition.length; iConditionDocument++) {
				
				Document sourceDocument  = builder.parse(new ByteArrayInputStream(tabXmlUserCondition[iConditionDocument].getBytes("UTF-8")));
				
				// The path is relative to the document node, so it only matches conditions under a
				// root element named userCondition.
				NodeList listNewUserCondition = (NodeList)xpath.evaluate("userCondition/userCondition", sourceDocument, XPathConstants.NODESET);
				
				for(int iCondition = 0; iCondition != listNewUserCondition.getLength(); iCondition++) {
					Element element = (Element)listNewUserCondition.item(iCondition);
					
					String idCondition = element.getAttribute("idCondition");
					
					// Looks for a condition with the same idCondition already in the base, which
					// includes conditions appended by earlier loop iterations.
					NodeList list = (NodeList)xpath.evaluate("userCondition/userCondition[@idCondition=\""+ idCondition +  "\"]", baseDocument, XPathConstants.NODESET);
					
					// Example: the base holds A and B and the next document holds B and C; B is
					// only checked for type and operator compatibility, and C is appended, giving
					// A, B, C.
					if (list.getLength() > 0) {
						if(!typeCompatible(element, (Element)list.item(0))) {
							errorList.add("<"+idCondition+">Type incompatibles sur les diverses paramètres de requêtes");
						} else if(!operatorCompatible(element, (Element)list.item(0))) {
							errorList.add("<"+idCondition+">Opérateur incompatibles sur les diverses requêtes créée");
						}
					} else {
						// importNode with deep=true is needed because a node from another Document
						// cannot be appended directly; the copy goes under the base's first child,
						// which is the root element when nothing precedes it.
						baseDocument.getFirstChild().appendChild(baseDocument.importNode(element,true));
					}
					
				}
			}
			
			// The default Transformer copies the merged DOM unchanged into the returned string.
			DOMSource domSource = new DOMSource(baseDocument);
		    StringWriter writer = new StringWriter();
		    StreamResult result = new StreamResult(writer);
		    TransformerFactory tf = TransformerFactory.newInstance();
		    Transformer transformer = tf.newTransformer();
		    transformer.transform(domSource, result);
		    return writer.toString();
			
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		
		}
		
		// Reached only after one of the caught parse or I/O exceptions.
		return tabXmlUserCondition[0];
	}
	
	/**
	 * Merges the documents into one XML string before building the dialog from it, so a thrown
	 * merge error stops the dialog from being built.
	 */
	public void createConditionDialog(String[] xmlUserCondition, JImageIconList iconList, XmlParamDocument parameterDocument)  throws Exception{
		
		String simpleXmlUserCondition = trtMultipleConditionFile(xmlUserCondition);
		
		createConditionDialog(simpleXmlUserCondition, iconList, parameterDocument);
		
	}		

	/**
	 * Lays out the decoration image on the left, the condition panel in the centre and the Execute
	 * and Cancel buttons at the bottom, then shows the dialog modally if the panel holds any
	 * condition.
	 */
	public void createConditionDialog(String xmlUserCondition, JImageIconList iconList, XmlParamDocument parameterDocument) {
		paramDocument = parameterDocument;
		
		this.iconList = iconList;
		setLayout(new BorderLayout());
		

		JLabel decorationLabel = new JLabel(iconList.getImageIcon(ImgResources.I_REQUEST_DATA));
		decorationLabel.setPreferredSize(new Dimension(120,287));
		decorationLabel.setSize(new Dimension(120,287));
		decorationLabel.setBackground(Color.red);
		add(decorationLabel,BorderLayout.WEST);
		
		dataPanel = createUserConditionDialog();
		dataPanel.createFromXml(xmlUserCondition);
		add(dataPanel,BorderLayout.CENTER);
		
		buttonOk = new JButton("Executer");
		// Execute starts disabled and then follows whatever state the panel passes to the validity
		// callback below.
		buttonOk.setEnabled(false);
		JButton buttonCancel = new JButton("Annuler");
		buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE));
		buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));
		JPanel pannelConfirmation = new JPanel();

		pannelConfirmation.add(buttonOk);
		pannelConfirmation.add(buttonCancel);
		add(pannelConfirmation, BorderLayout.SOUTH);

		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	    		// The entered values are written into paramDocument before bCancel is cleared and
	    		// the dialog hides.
	    		dataPanel.getConditionResult(paramDocument);
	    		bCancel = false;
	    		setVisible(false);
			}
		});
		
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	    		// Cancel also writes the values into paramDocument but leaves bCancel true, so
	    		// callers must rely on isCancel rather than on the document's contents.
	    		dataPanel.getConditionResult(paramDocument);
	    		setVisible(false);
			}
		});

		dataPanel.setEventValidation(new EventValidity() {
			
			public void state(boolean isValid) {
				buttonOk.setEnabled(isValid);
			}
		});
	
		
		setPreferredSize(new Dimension(480,450));
		setSize(new Dimension(480,450));
	
		// With zero conditions the dialog is never shown and the request counts as accepted, since
		// there is nothing to ask.
		if (dataPanel.getUserConditionCount() > 0) {
			setLocationRelativeTo(owner);
			dataPanel.verifyCondition();
			setVisible(true);
		}else{
			this.bCancel = false;
		}
	}
	
	/**
	 * Factory method that subclasses can override to supply another panel; it reads iconList, so
	 * it must run after that field is set.
	 */
	protected UserConditionPannel createUserConditionDialog() {
		return new UserConditionPannel(iconList);
	}
	
	public boolean isCancel() {
		return bCancel;
	}
	
	/**
	 * Treats the comma-separated enabledOperator lists as equal when they have the same length and
	 * each entry of the first appears in the second. For example, "EQ,LT" and "LT,EQ" give true,
	 * while "EQ" and "EQ,LT" fail on length.
	 */
	protected boolean operatorCompatible(Element userCondition1, Element userCondition2) {
		
		String[] tabOperator1 = userCondition1.getAttribute("enabledOperator").split(",");
		String[] tabOperator2 = userCondition2.getAttribute("enabledOperator").split(",");
		
		if(tabOperator1.length != tabOperator2.length) {
			return false;
		}
		
		for(int i=0; i != tabOperator1.length; i++) {
			boolean isInList = false;
			for(int j=0; j != tabOperator2.length; j++) {
				if (tabOperator1[i].compareTo(tabOperator2[j]) == 0) {
					isInList = true;
				}
			}
			
			if (!isInList) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Types must match exactly, and the enumeration types ENU and ENM must also share the same
	 * attId; for example, two ENU conditions with different attId values are incompatible.
	 */
	protected boolean typeCompatible(Element userCondition1, Element userCondition2) {
		String fieldType1 = userCondition1.getAttribute("fieldType");
		String fieldType2 = userCondition2.getAttribute("fieldType");
		
		if(fieldType1.compareTo(fieldType2) == 0 ) {
			if (fieldType1.compareTo("ENU") == 0 || fieldType1.compareTo("ENM") == 0) {
				if (userCondition1.getAttribute("attId").compareTo(userCondition2.getAttribute("attId")) == 0) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		} 
		return false;
	}
	
	/**
	 * Flushes and then drops the panel and parameter document, so the dialog cannot be rebuilt
	 * from them afterwards.
	 */
	public void flush() {
		if (dataPanel != null) {
			dataPanel.flush();
		}
		dataPanel = null;
		if (paramDocument != null) {
			paramDocument.flush();
		}
	    paramDocument = null;
	}
	
}
