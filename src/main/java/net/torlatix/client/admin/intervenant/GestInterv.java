/*
 * Hosts a three-step wizard and saves its result when the shared wizard button reports "Finish".
 * The tree stored under "intervenant.treeintervenant" is read from the wizard model. Its COMPANYN
 * and CONTACTN nodes are serialized into two pipe-delimited strings, one entry per project. Both
 * strings are sent with the current user id to GedDataManager.addIntervenant while a waiting frame
 * is shown.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.component.jwizard.DataCollectionModel;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

public class GestInterv extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = -7073189862147232263L;
	JButton but;
	JButton cancel;
	JWizard wizard;

	public GestInterv() {

		setBounds(100, 100, 479, 357);

		wizard = new JWizard();

		wizard.addPanel("1", new Intervenant2(wizard.getButton()));
		wizard.addPanel("2", new CompanyPanel(wizard.getButton()));
		wizard.addPanel("3", new ContactPanel(wizard.getButton()));

		wizard.getManager().setNext("1", "");
		wizard.setFirst();

		setLayout(new BorderLayout());
		add("Center", wizard);

		but = wizard.getButton();
		but.addActionListener(this);

		cancel = wizard.getCancelButton();
		// The cancel button is hidden, so this panel offers no way to abandon the wizard.
		cancel.setVisible(false);

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// The same button serves every wizard step, so only the "Finish" command triggers the save
		// and other commands are ignored.
		if (but.getActionCommand().equalsIgnoreCase("Finish")) {
			DataCollectionModel model = wizard.getModel();

			A3DTree treeIntervenant = (A3DTree) model.getValue("intervenant.treeintervenant");

			// A null tree yields two empty strings, which are still sent.
			StringBuffer sb = parcoursContactN(treeIntervenant);
			StringBuffer sb2 = parcoursCompanyN(treeIntervenant);

			JFrame frame = new JFrame();
			// waiting window shown during the update
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(new JLabel("Veuillez patienter pendant la mise à jour...", JLabel.CENTER),
					BorderLayout.CENTER);

			// show the frame
			frame.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers a 400x300 frame; on a 1920x1080 screen it lands at x=760, y=390.
			frame.setBounds((screenSize.width - 400) / 2, (screenSize.height - 300) / 2, 400, 300);
			frame.setResizable(false);
			frame.setVisible(true);

			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// actionPerformed runs on the Swing event thread, so the label is painted here, before
			// the blocking save call would keep the frame from repainting.
			frame.paintAll(frame.getGraphics());

			GedDataManager.addIntervenant(sb.toString(), sb2.toString(), "" + DeskTopFrame.deskTopManager.getA3DUserId());

			frame.setVisible(false);
			frame.dispose();

			GedModuleFrame.actu.showInfo("");

		}

	}

	public JButton getButton() {
		return but;
	}

	public JButton getCancel() {
		return cancel;
	}

	public String getTitre() {
		return (Resources.getString("Intervenant.Titre"));

	}

	/**
	 * For each direct child of the root, which must hold a Projet, this appends "idProjet|". It
	 * then appends each COMPANYN company's numId followed by a comma, or a single space when there
	 * are none, then "|". For example, project 7 with companies 3 and 5 and project 9 with none
	 * give "7|3,5,|9| |".
	 */
	private StringBuffer parcoursCompanyN(A3DTree treeIntervenant) {
		A3DDefaultTreeNode child = null;
		ArrayList<?> list = null;
		StringBuffer sb = new StringBuffer(100);
		if (treeIntervenant != null) {
			A3DDefaultTreeNode root = (A3DDefaultTreeNode) treeIntervenant.getRootNode();
			for (int i = 0; i < root.getChildCount(); i++) {
				sb.append("" + ((Projet) (((A3DDefaultTreeNode) (root.getChildAt(i))).getUserObject()))
						.getIdProjet());
				sb.append("|");

				child = (A3DDefaultTreeNode) root.getChildAt(i);
				list = child.findNodesByType("COMPANYN");

				for (int j = 0; j < list.size(); j++) {
					sb.append("" + ((Company) (((A3DDefaultTreeNode) (list.get(j))).getUserObject()))
							.getNumId());
					sb.append(",");
				}
				if (list.size() == 0) {
					sb.append(" ");
				}
				sb.append("" + "|");
			}
		}

		return sb;

	}

	/**
	 * Same format as parcoursCompanyN but lists the contact ids of CONTACTN nodes. For example,
	 * project 7 holding contacts 12 and 14 gives "7|12,14,|".
	 */
	public StringBuffer parcoursContactN(A3DTree tree) {
		A3DDefaultTreeNode child = null;
		ArrayList<?> list = null;
		StringBuffer sb = new StringBuffer(100);
		if (tree != null) {
			A3DDefaultTreeNode root = (A3DDefaultTreeNode) tree.getRootNode();
			for (int i = 0; i < root.getChildCount(); i++) {
				sb.append("" + ((Projet) (((A3DDefaultTreeNode) (root.getChildAt(i))).getUserObject()))
						.getIdProjet());
				sb.append("|");

				child = (A3DDefaultTreeNode) root.getChildAt(i);
				list = child.findNodesByType("CONTACTN");

				for (int j = 0; j < list.size(); j++) {
					sb.append("" + ((Contact) (((A3DDefaultTreeNode) (list.get(j))).getUserObject()))
							.getIdContact());
					sb.append(",");
				}
				if (list.size() == 0) {
					sb.append(" ");
				}
				sb.append("" + "|");
			}
		}
		return sb;
	}

}
