/*
 * Shows the errors found when a request is checked, in a modal dialog with a warning icon on the
 * left and two scrollable lists. Attribute and condition errors share the upper list, and object
 * errors fill the lower one. The caller builds the dialog from the three error lists and makes it
 * visible, then reads isOkcancel once it is hidden. Only the OK button sets that flag to true.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorConditionRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorModifiedModelStructure;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorObjectRequete;
import net.torlatix.shared.ImgResources;

/**
 * La liste d'erreur retourné lors de la vérification d'un requete
 * 
 */
public class RequestErrorList extends JDialog {

	private static final long serialVersionUID = -8213930642330952324L;

	/**
	 * Stays false unless OK is pressed, so a dialog closed any other way reads as not confirmed.
	 */
	private boolean okcancel = false;

	public RequestErrorList(List<ErrorModifiedModelStructure> attributeErrorList,
			List<ErrorObjectRequete> objectErrorList, List<ErrorConditionRequete> conditionErrorList) {
		// Being modal, setVisible(true) blocks the caller until the dialog is hidden.
		super(DeskTopFrame.getThiss(), "Erreur de structure de requête", true);

		// Both the preferred size and the actual size are set, so the dialog opens at 450x450
		// without calling pack.
		setPreferredSize(new Dimension(450, 450));
		setSize(new java.awt.Dimension(450, 450));

		setLayout(new BorderLayout());
		{
			JLabel imageDanger = new JLabel(ImgResources.getImageIcon(ImgResources.I_WARNING));
			imageDanger.setPreferredSize(new java.awt.Dimension(90, 90));
			imageDanger.setSize(new java.awt.Dimension(90, 90));
			add(imageDanger, BorderLayout.WEST);
		}

		{
			JPanel erreurs = new JPanel();
			erreurs.setLayout(new BorderLayout());
			{
				JPanel attributs = new JPanel();
				attributs.setLayout(new BorderLayout());
				{
					// titre
					attributs.add(new JLabel("<html>Certains attributs ne sont pas disponible.</html>"),
							BorderLayout.NORTH);

					// List d'ereurs
					DefaultListModel listModel = new DefaultListModel();
					// Attribute errors go in first and condition errors after them, so 2 attribute
					// errors and 1 condition error give 3 rows with the condition last. An empty
					// list adds nothing.
					for (int i = 0; i != attributeErrorList.size(); i++) {
						listModel.addElement(attributeErrorList.get(i));
					}
					for (int i = 0; i != conditionErrorList.size(); i++) {
						listModel.addElement(conditionErrorList.get(i));
					}

					// The default renderer shows each element through its toString.
					JList listErreurs = new JList(listModel);
					listErreurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

					JScrollPane erreurAttributsScrollPane = new JScrollPane(listErreurs);
					attributs.add(erreurAttributsScrollPane, BorderLayout.CENTER);

				}
				// The lists sit in the NORTH and SOUTH of the error panel, so each keeps its
				// preferred height and CENTER stays empty.
				erreurs.add(attributs, BorderLayout.NORTH);
			}
			{
				JPanel objets = new JPanel();
				objets.setLayout(new BorderLayout());
				{
					// titre
					objets.add(new JLabel("<html>Certains objets ne sont pas disponible.</html>"), BorderLayout.NORTH);

					// List d'ereurs
					DefaultListModel listModel = new DefaultListModel();
					for (int i = 0; i != objectErrorList.size(); i++) {
						listModel.addElement(objectErrorList.get(i));
					}

					JList listErreursobjets = new JList(listModel);
					listErreursobjets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

					JScrollPane erreurObjectsScrollPane = new JScrollPane(listErreursobjets);
					objets.add(erreurObjectsScrollPane, BorderLayout.CENTER);
				}
				erreurs.add(objets, BorderLayout.SOUTH);
			}
			add(erreurs, BorderLayout.CENTER);
		}

		{
			JPanel southPanel = new JPanel();
			JButton okButton = new JButton("OK", new ImageIcon(getClass().getResource(ImgResources.F_VALIDATE)));
			southPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The flag is set before hiding, so the caller sees true when its blocked
					// setVisible call returns.
					setOkcancel(true);
					RequestErrorList.this.setVisible(false);
				}
			});
			add(southPanel, BorderLayout.SOUTH);
		}
		// Runs after sizing so the final size is centred over the owner.
		setLocationRelativeTo(getParent());
	}

	/*
	 * GETTER/SETTER 
	 * 
	 */

	public void setOkcancel(boolean okcancel) {
		this.okcancel = okcancel;
	}

	public boolean isOkcancel() {
		return okcancel;
	}

}
