/*
 * Shows a modal dialog for renaming a report state and editing its comment, and hands the
 * confirmed values to an EventChangeName callback. At construction it first loads the names of the
 * workspace's non-group states from the XML that GtpDataManager returns. It then builds the form
 * from the current EtatData. Every key event in either field reruns enableOk, which enables the
 * rename button only when the input differs from the stored values, the name is 1 to 254
 * characters long, and a changed name is not already used by another state. Both the rename and
 * cancel buttons only hide the dialog.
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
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
import net.torlatix.gtp.editors.editoretatv2.event.EventChangeName;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RenameEtatDialog extends JDialog {


	private static final long serialVersionUID = 5283674074930874338L;
	private static final Logger logger = Logger.getLogger(RenameEtatDialog.class);
	protected JTextField textField;
	protected JTextArea textArea;
	/**
	 * Id of the edited state, read once at construction and passed back with the new name and
	 * comment.
	 */
	protected Integer idEtat;
	protected JButton renameButton;
	protected EtatData data;
	/**
	 * Names of the workspace's rows whose IS_GROUP is 0, filled by parseForWorkspace and searched
	 * by enableOk to reject a name that is already in use.
	 */
	protected List<String> etatList;
	protected EventChangeName eventChangeName = null;
	
	public RenameEtatDialog(
			Frame parentDialog,
			EtatData _data,
			JImageIconList iconList,
			EventChangeName _eventChangeName,
			Integer workspaceId){

		// The dialog is modal, so a caller's setVisible(true) blocks until the rename or cancel
		// button hides it.
		super(parentDialog, "Renommer l'état", true);
		
		// On récupère la liste des etats du workspace
		parseForWorkspace(workspaceId);

		// Layout
		this.setLayout(new BorderLayout());
		eventChangeName = _eventChangeName;

		data = _data;
		idEtat =data.getId();

		JLabel labelName = new JLabel("Nouveau nom d'état");
		textField = new JTextField(data.getName());
		JLabel labelComment = new JLabel("Nouveau commentaire");
		textArea = new JTextArea(data.getComment());
		// The field starts with the orange rejected look, which matches what enableOk gives for an
		// unchanged name and comment.
		textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
		textField.setBackground(Color.ORANGE) ;
		labelName.setPreferredSize(new Dimension(155, 22));
		labelComment.setPreferredSize(new Dimension(155, 22));


		JPanel pannelTextField = new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName, BorderLayout.WEST);
		pannelTextField.add(textField, BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		 
		
		JPanel pannelAreaField = new JPanel();
		pannelAreaField.setLayout(new BorderLayout());
		pannelAreaField.add(labelComment, BorderLayout.WEST);
		pannelAreaField.add(textArea, BorderLayout.CENTER);
		pannelAreaField.setBorder(new EmptyBorder(0, 5, 5, 5));

		JPanel panelConfirmation = new JPanel();
		renameButton =
			new JButton("Renommer", iconList.getImageIcon(ImgResources.F_VALIDATE));
		JButton cancelButton =
			new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));

		// Disabled from the start; only enableOk turns it on.
		renameButton.setEnabled(false);


		panelConfirmation.add(renameButton);
		panelConfirmation.add(cancelButton);


		renameButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The name and comment are sent exactly as typed, with no trimming, and the dialog
				// is then hidden rather than disposed.
				eventChangeName.changeTitle(idEtat, textField.getText(), textArea.getText());
				setVisible(false);
				}});

		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}});
		
		// All three key events call enableOk. keyPressed and keyTyped reach this listener before
		// the character is put into the field, so the keyReleased call is the one that sees the
		// final text.
		textField.addKeyListener( new KeyListener() {

			public void keyTyped(KeyEvent e) {
				enableOk();
			}

			public void keyReleased(KeyEvent e) {
				enableOk();
			}

			public void keyPressed(KeyEvent e) {
				enableOk();}
		});

		textArea.addKeyListener( new KeyListener() {

			public void keyTyped(KeyEvent e) {
				enableOk();
			}

			public void keyReleased(KeyEvent e) {
				enableOk();
			}

			public void keyPressed(KeyEvent e) {
				enableOk();}
		});

		
		setPreferredSize(new Dimension(450,240));
		setSize(new Dimension(450,240));
		this.add(pannelTextField, BorderLayout.NORTH);
		this.add(pannelAreaField, BorderLayout.CENTER);
		this.add(panelConfirmation, BorderLayout.SOUTH);
		
		textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
		
		// Runs the validation once on the initial text; with the name and comment unchanged, this
		// leaves the button disabled.
		enableOk();
		//Center the window
		setLocationRelativeTo(parentDialog);
	}
	
	/**
	 * Récupération de la liste des états du workspace
	 * @param workspaceId
	 */
	public void parseForWorkspace(int workspaceId)
	{
		// Encodes the workspace's state and group rows as UTF-8 and parses them into a DOM, with
		// DOCTYPE declarations refused. It then keeps the ROW elements whose IS_GROUP child equals
		// 0 and adds the text of each row's first NAME descendant to etatList. Parser
		// configuration, encoding, SAX, IO and XPath exceptions are logged and not rethrown.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();


		try {
			// Refuse les DTD pour éviter les entités externes
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			String result = 
				GtpDataManager.getEtatAndGroupName(workspaceId).toString();

			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(
					new ByteArrayInputStream(result.getBytes("UTF-8")));
			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();

			// The trailing /. selects each matching ROW element itself, so the loop below looks up
			// NAME inside it.
			NodeList listeEtat = (NodeList)xPath.evaluate(
					"/ROWSET/ROW[IS_GROUP=0]/.", 
					document, 
					XPathConstants.NODESET);

			etatList = new ArrayList<String>();
			
			for(int i=0; i!= listeEtat.getLength(); i++)
				{
				String name=
					 ((Element)listeEtat.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
								
				etatList.add(name);
				} // end for
			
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
		} // end catch
	}


	/**
	 * Active le bouton valider si tous les champs sont corrects
	 */
	protected void enableOk()
	{
		
		// Si le nom et le commentaire ne sont pas modifiés
		// quelle que soit la condition on y met orange
		// ou bien si longueur du nom <= 0
		// ou bien si longueur du nom >= 255 
		// ou bien si le nom de champ modifié existe déjà
		if( (textField.getText().equals(data.getName()) && 
				textArea.getText().equals (data.getComment()))
			||
			textField.getText().length()<=0 || textField.getText().length() >= 255
			|| (!textField.getText().equals(data.getName()) && etatList.contains(textField.getText()))) 
		{
			// Rejected input lands here. Examples are retyping the current name with the same
			// comment, clearing the name, or typing a 255-character name. The name-changed guard
			// in the condition lets a state keep its own name, which may be in etatList, while
			// only its comment changes.
			textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textField.setBackground(Color.ORANGE) ;
			renameButton.setEnabled(false);	
		}
		else
		{
			// Accepted input, for example the same name with an edited comment, or a new name of 1
			// to 254 characters that is not in etatList.
			textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
			textField.setBackground(Color.WHITE);
			renameButton.setEnabled(true);
		} // end if
	}
} 
// end RenameEtatDialog
