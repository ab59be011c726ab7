/*
 * Modal dialog for editing a report's comment. The constructor first loads the names of the
 * workspace's non-group entries into etatList, then shows a text area pre-filled with the current
 * comment. The Modify button is enabled only while the text differs from the stored comment, and
 * this is rechecked on every key event. Modify passes the report id, its name and the new text to
 * the EventEditComment callback and hides the dialog; Cancel hides it without calling back.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.event.EventEditComment;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EditCommentDialog extends JDialog{

	private static final long serialVersionUID = 3454490065687197298L;
	private static final Logger logger = Logger.getLogger(EditCommentDialog.class);
	
	protected JTextArea textArea;
	/**
	 * Copied from data at construction and sent unchanged to the callback.
	 */
	protected Integer idEtat;
	protected JButton renameButton;
	/**
	 * Its comment is the baseline that enableOk compares against.
	 */
	protected EtatData data;
	/**
	 * Stays null if parsing fails before the list is created.
	 */
	protected List<String> etatList;
	
	protected EventEditComment eventChangeCommentaire = null;

	/**
	 * _data must be non-null, since its id and comment are read immediately.
	 */
	public EditCommentDialog(Frame parentDialog, EtatData _data, final JImageIconList iconList, EventEditComment _eventChangeCommentaire, Integer workspaceId) {
		super(parentDialog, "Commentaire de l'état", true);
		// Parsing runs before any widget is built. Its failures are only logged, and the dialog is
		// still constructed.
		parseForWorkspace(workspaceId);
		this.setLayout(new BorderLayout());
		this.eventChangeCommentaire = _eventChangeCommentaire;
		this.data = _data;
		this.idEtat = data.getId();
		final JLabel labelComment = new JLabel("Nouveau commentaire");
		textArea = new JTextArea(data.getComment());
		
		labelComment.setPreferredSize(new Dimension(155, 22));
		JPanel pannelAreaField = new JPanel();
		pannelAreaField.setLayout(new BorderLayout());
		pannelAreaField.add(labelComment, BorderLayout.WEST);
		pannelAreaField.add(new JScrollPane(textArea), BorderLayout.CENTER);
		pannelAreaField.setBorder(new EmptyBorder(0, 5, 5, 5));
		
		JPanel panelConfirmation = new JPanel();
	    this.renameButton = new JButton("Modifier", iconList.getImageIcon(ImgResources.F_VALIDATE));
	    JButton cancelButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
	    renameButton.setEnabled(false);
	    panelConfirmation.add(renameButton);
	    panelConfirmation.add(cancelButton);	
	    
	    renameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// eventChangeCommentaire must be non-null, or clicking Modify throws.
				eventChangeCommentaire.changeComment(idEtat, data.getName(), textArea.getText());					
				EditCommentDialog.this.setVisible(false);				
			}
		});
	    cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditCommentDialog.this.setVisible(false);
			}
		});
	    // All three key events recheck the state. keyReleased is the one that sees the text after
	    // the typed character has been inserted.
	    textArea.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {	
				EditCommentDialog.this.enableOk();
			}
			public void keyReleased(KeyEvent e) {	
				EditCommentDialog.this.enableOk();
			}
			public void keyPressed(KeyEvent e) {	
				EditCommentDialog.this.enableOk();
			}
		});
	    
		this.setPreferredSize(new Dimension(450, 240));
		this.setSize(new Dimension(450, 240));
		
		this.add(pannelAreaField, BorderLayout.CENTER);
		this.add(panelConfirmation, BorderLayout.SOUTH);
		
		textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
		// The initial check usually finds the text equal to the comment, so the dialog opens with
		// Modify disabled and the area orange.
		enableOk();
		this.setLocationRelativeTo(parentDialog);
	    }
	
	/**
	 * Fetches the entry list for the workspace and parses it as UTF-8 XML. It then selects every
	 * ROW under ROWSET whose IS_GROUP child equals 0 and keeps the text of its first NAME element.
	 * Example: a row with IS_GROUP 0 and NAME "Ventes" adds "Ventes"; a row with IS_GROUP 1 is
	 * skipped. Each selected row must contain a NAME element.
	 */
	public void parseForWorkspace(int workspaceId) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// The server answer needs no DOCTYPE: refuse it to keep external entities out
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			String result = GtpDataManager.getEtatAndGroupName(workspaceId).toString();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			XPathFactory xPathFactory = XPathFactory.newInstance();
	        XPath xPath = xPathFactory.newXPath();
	        NodeList listeEtat;
	        // The trailing "/." selects the ROW element itself, so each result can be searched for
	        // NAME.
	        listeEtat = (NodeList)xPath.evaluate("/ROWSET/ROW[IS_GROUP=0]/.", document, XPathConstants.NODESET);
	        
	        // Created only after the parse and query succeed, so a caught failure leaves etatList
	        // null.
	        etatList = new ArrayList<String>();
	        for(int i = 0; i != listeEtat.getLength(); i++) {
	            String name = ((Element)listeEtat.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
	            etatList.add(name);
	        }
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
    }
	
	/**
	 * The comparison is exact: typing a character and deleting it again makes the text equal once
	 * more and disables Modify.
	 */
	protected void enableOk() {
		if(!textArea.getText().equals(data.getComment())) {
			textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
	        textArea.setBackground(Color.WHITE);
	        renameButton.setEnabled(true);
		}else {
			textArea.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
	        textArea.setBackground(Color.ORANGE);
	        renameButton.setEnabled(false);
		}
	}
}
