/*
 * Shows a modal dialog for renaming a group of states and hands the confirmed name to an
 * EventChangeGroupName callback. The constructor first loads the names of the workspace's group
 * rows from the XML that GtpDataManager returns. It then builds a single text field prefilled with
 * the group's current name. Each key event in the field reruns enableOk, which enables the rename
 * button only for a name that differs from the current one, is 1 to 255 characters long and is not
 * already in the group list. Both buttons only hide the dialog.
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
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.event.EventChangeGroupName;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RenameGroupDialog extends JDialog {


	private static final Logger logger = Logger.getLogger(RenameGroupDialog.class);
	
	private static final long serialVersionUID = 83871631877234889L;
	protected JTextField textField;
	protected JButton renameButton;
	protected EtatGroup data;
	protected EventChangeGroupName changeName;
	/**
	 * Names of the rows whose IS_GROUP is 1, filled by parseForWorkspace and searched by enableOk.
	 */
	protected List<String> groupList;

	public RenameGroupDialog(Frame parentFrame,
			JImageIconList iconList,
			EtatGroup _data,
			EventChangeGroupName _changeName,
			int workspaceId
			
	){

		// The dialog is modal, so a caller's setVisible(true) blocks until one of the two buttons
		// hides it.
		super(parentFrame, "Renommer un groupe d'états", true);
		
		// On récupère la liste des Groupes du workspace
		parseForWorkspace(workspaceId);
		data = _data;
		changeName = _changeName;

		// Replaces the title given to the superclass constructor just above.
		setTitle("Renommer un groupe d'état");
		setLayout(new BorderLayout());


		JLabel labelName = new JLabel("Nouveau nom de groupe : ");
		textField = new JTextField(data.getName());
		// enableOk is not called at construction, so this orange look and the disabled button
		// below hold until the first key event. For the prefilled, unchanged name they match what
		// enableOk would set.
		textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
		textField.setBackground(Color.ORANGE) ;

		JPanel pannelTextField = new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName, BorderLayout.WEST);
		pannelTextField.add(textField, BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel panelConfirmation = new JPanel();
		renameButton =
			new JButton("Renommer", iconList.getImageIcon(ImgResources.F_VALIDATE));
		JButton cancelButton =
			new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));

		renameButton.setEnabled(false);
		panelConfirmation.add(renameButton);
		panelConfirmation.add(cancelButton);


		renameButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The id is read from data at click time, and the name is passed as typed,
				// untrimmed. The dialog is then hidden, not disposed.
				changeName.changeName(data.getId(), textField.getText());
				setVisible(false);
			}});

		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setVisible(false);}});

		setPreferredSize(new Dimension(450,105));
		setSize(new Dimension(450,105));

		// keyPressed and keyTyped arrive before the character is in the field, so keyReleased is
		// the call that validates the final text.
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

		add(pannelTextField, BorderLayout.NORTH);
		add(panelConfirmation, BorderLayout.SOUTH);
		setLocationRelativeTo(parentFrame);
	}


	/**
	 * Récupération de la liste des groupes du workspace
	 * @param workspaceId
	 */
	public void parseForWorkspace(int workspaceId)
	{
		// Encodes the workspace's state and group rows as UTF-8 and parses them into a DOM, with
		// DOCTYPE declarations refused. It then selects the ROW elements whose IS_GROUP child
		// equals 1. Parser configuration, encoding, SAX, IO and XPath exceptions are logged and
		// not rethrown.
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

			// On récupère les groupes pour pouvoir verifier leur nom.
			NodeList listeGroup = (NodeList)xPath.evaluate(
					"/ROWSET/ROW[IS_GROUP=1]/.", 
					document, 
					XPathConstants.NODESET);

			groupList = new ArrayList<String>();
			
			// Adds the text of the first NAME descendant of each group row. Duplicate names are
			// simply added twice, which does not affect the contains check in enableOk.
			for(int i=0; i!= listeGroup.getLength(); i++)
				{
				String name=
					 ((Element)listeGroup.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
								
				groupList.add(name);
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

		// Si le nom n'est pas modifié
		// quelle que soit la condition on y met orange
		// ou bien si longueur du nom <= 0
		// ou bien si longueur du nom >= 256 
		// ou bien si le nom de champ modifié existe déjà
		if(textField.getText().equals(data.getName()) ||
				textField.getText().length()<=0 
				|| textField.getText().length() >= 256
				|| groupList.contains(textField.getText())) 
		{
			// Rejected input, for example the unchanged current name, an empty field, a
			// 256-character name, or the name of another group.
			textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textField.setBackground(Color.ORANGE) ;
			renameButton.setEnabled(false);	
		}
		else
		{
			// Accepted input, meaning a new name of 1 to 255 characters that is not found in
			// groupList. There is no comment to edit, so an unchanged name always stays rejected.
			textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
			textField.setBackground(Color.WHITE);
			renameButton.setEnabled(true);
		}
	}
}
