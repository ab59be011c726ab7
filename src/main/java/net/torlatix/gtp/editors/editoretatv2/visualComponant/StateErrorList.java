/*
 * Modal dialog that lists the names of requests the user cannot access inside a report named in
 * the title, with a warning icon and an OK button. Because the dialog is modal, setVisible(true)
 * blocks, and afterwards the caller reads isOkcancel to learn whether OK was pressed.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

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
import net.torlatix.shared.ImgResources;

public class StateErrorList extends JDialog {

	private static final long serialVersionUID = -8213930642330952324L;
	/**
	 * Stays false unless OK is pressed. Closing the window from its frame leaves it false.
	 */
	private boolean okcancel = false;

	public StateErrorList(List<String> errorList, String name) {
		super(DeskTopFrame.getThiss(), "Impossible d'ouvrir l'état "+name, true);
		// The dialog is never packed, so both the preferred and the actual size are set
		// explicitly.
		this.setPreferredSize(new Dimension(500,300));
		this.setSize(new Dimension(500,300));
		this.setLayout(new BorderLayout());
		
		JLabel imageDanger = new JLabel(ImgResources.getImageIcon(ImgResources.I_WARNING));
		imageDanger.setPreferredSize(new Dimension(90,90));
		imageDanger.setSize(new Dimension(90,90));
		this.add(imageDanger, BorderLayout.WEST);
		
		JPanel erreurs = new JPanel();
		erreurs.setLayout(new BorderLayout());
		
		JPanel requetes= new JPanel();
		requetes.setLayout(new BorderLayout());
		requetes.add(new JLabel("<html>Vous n'avez pas accès à certaines requêtes composant l'état : </html>"), BorderLayout.NORTH);
				
		DefaultListModel listModel = new DefaultListModel();
		// Copies each message in order. errorList must be non-null; an empty list gives an empty
		// JList.
		for(int i=0;i!=errorList.size();i++) {
			listModel.addElement(errorList.get(i));
		}
		JList listErreurs = new JList(listModel);
		listErreurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane erreurAttributsScrollPane = new JScrollPane(listErreurs);
		requetes.add(erreurAttributsScrollPane, BorderLayout.CENTER);
		
		erreurs.add(requetes);
		this.add(erreurs, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel();
		JButton okButton = new JButton("OK", new ImageIcon(this.getClass().getResource(ImgResources.F_VALIDATE)));
		southPanel.add(okButton);
		// Sets the flag before hiding. The dialog is hidden rather than disposed, so the flag can
		// still be read once the modal call returns.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setOkcancel(true);
				setVisible(false);
			}
		});
		this.add(southPanel, BorderLayout.SOUTH);
		
		// Centering comes after the size is fixed, over the desktop frame passed as parent.
		this.setLocationRelativeTo(this.getParent());
	}

	public void setOkcancel(boolean okcancel) {
		this.okcancel = okcancel;
	}

	public boolean isOkcancel() {
		return okcancel;
	}

}
