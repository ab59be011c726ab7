/*
 * Builds a two-step wizard for creating an operation and, when the wizard's button reports
 * "Finish", sends the collected data to the server through GedDataManager. The operation tree
 * taken from the wizard model gets its node ids first. createNodeString then walks it depth-first
 * and fills two text encodings (structure and rights) and a list of participant ids. A
 * modal-looking wait window is painted by hand around the blocking server call, then disposed
 * before the success message appears.
 */
package net.torlatix.client.admin.operation;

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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.component.jwizard.DataCollectionModel;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.Node;
import net.torlatix.utils.TreeUtils;

public class JWizardTest extends JPanel implements ActionListener
{
	private static final long serialVersionUID = -63730910687559125L;

	/**
	 * Hosts the two panels; its DataCollectionModel is where the Finish handler reads the name,
	 * label, code and tree.
	 */
	JWizard wizard;

	/**
	 * The wizard's own main button; this panel listens to it and reacts only when its action
	 * command is "Finish".
	 */
	JButton but;

	JButton cancel;

	public JWizardTest()
	{
		setBounds(100, 100, 479, 357);

		wizard = new JWizard();

		wizard.addPanel("1", new Operation2());

		wizard.addPanel("3", new ProjetType2());

		// Run after every panel is added, so the wizard opens on its first page.
		wizard.setFirst();
		setLayout(new BorderLayout());
		add("Center", wizard);
		
		but = wizard.getButton();
		but.addActionListener(this);
		
		
		cancel = wizard.getCancelButton();
	}

	
	
	/**
	 * Runs on the Swing event thread, so everything here, including the server call, blocks the UI
	 * until it returns.
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		if(but.getActionCommand().equalsIgnoreCase("Finish"))
		{
			A3DTree tree;

			DataCollectionModel model = wizard.getModel();
			// Expects the model to hold an A3DTree under this key; any other type fails the cast.
			tree = (A3DTree) model.getValue("operation.tree");

			/* Génération des id des noeuds */
			TreeUtils.generateTreeId((A3DDefaultTreeNode) tree.getRootNode(), 1, -1, 0);

			// Parcours de l'arbre pour créer les chaines de type idNoeud,idPère,Label,Rang,
			StringBuffer strBuffer = new StringBuffer("");
			StringBuffer strBufferDroit = new StringBuffer("");
			RList strInter = new RList();
			// Both buffers and the list are filled in place by the recursive walk, so they must be
			// fresh and empty for each Finish.
			createNodeString(tree.getRootNode(), strBuffer, strBufferDroit, strInter);

			tree = null;

			JFrame frame = new JFrame();
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(new JLabel("Veuillez patienter pendant la mise à jour...", SwingConstants.CENTER), "Center");
			frame.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setBounds((screenSize.width - 400) / 2, (screenSize.height - 300) / 2, 400, 300);
			frame.setResizable(false);
			frame.setVisible(true);
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// Repaint requests would only run after this handler returns, so the window is painted
			// synchronously here to show the message during the blocking call below.
			frame.paintAll(frame.getGraphics());

			// Each model value is turned into text by concatenation, so a missing value is sent as
			// the string "null".
			GedDataManager.createOperation("" + model.getValue("operation.nom"), "" + model.getValue("operation.lib"), "" + model.getValue("operation.code"),
					""
							+ DeskTopFrame.deskTopManager.getA3DUserId(), strBuffer.toString(), strBufferDroit.toString(), strInter);

			// Only reached when createOperation returns normally; an exception leaves the wait
			// window open.
			frame.setVisible(false);
			frame.dispose();
			GedModuleFrame.actu.showInfo("Le Projet a été créé avec succès");
		}
	}

	/**
	 * Parcours l'arbre en utilisant une méthode récursive et ajoute à str une
	 * chaine séparée par des virgules, sous la forme idNoeud,idPère,Label,Rang,
	 * pour chaque noeud. Les droits des noeuds sont ajoutés à strDroit et les
	 * intervenants à listIntervenant.
	 */
	@SuppressWarnings("unchecked")
	private void createNodeString(A3DTreeNode node, StringBuffer str, StringBuffer strDroit, RList listIntervenant)
	{
		Node nodeTmp = (Node) node.getUserObject();
		str.append(nodeTmp.getId());
		str.append(",");

		// A parent id of -1 is written as the literal null.
		if(nodeTmp.getPere() == -1)
			str.append("null");
		else
			str.append(nodeTmp.getPere());

		str.append(",");
		// Commas inside the label become spaces so the comma-separated record keeps exactly four
		// fields, e.g. id 2, parent 1, label "A,B", rank 0 gives "2,1,A B,0,".
		str.append(nodeTmp.getValue().replace(",", " "));
		str.append("," + nodeTmp.getRang());
		str.append(",");

		// Rights record per node: id|read ids|current user,read-write ids|, e.g. id 3, read list
		// [contact 7, current user 5], empty read-write list gives "3|7,|5,|".
		strDroit.append(nodeTmp.getId());
		strDroit.append("|");
		ArrayList<?> list = nodeTmp.getRList();
		// "null" appears only when the read list is empty; a list holding only non-Contact entries
		// or the current user leaves the segment blank.
		if(list.size() == 0)
			strDroit.append("null");
		for(int i = 0; i < list.size(); i++)
		{
			if(list.get(i) instanceof Contact)
			{
				Contact contact = (Contact) list.get(i);

				// The current user is left out here because the read-write segment always starts
				// with that user's id.
				if(contact.getIdContact() != DeskTopFrame.deskTopManager.getA3DUserId())
				{
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				// Participant ids are stored as strings and added once each, whichever list they
				// come from.
				if(!listIntervenant.contains(contact.getIdContact() + ""))
					listIntervenant.add(contact.getIdContact() + "");
			}
		}

		strDroit.append("|");
		list = nodeTmp.getRwList();
		// The current user is always a read-write holder and a participant of every node.
		strDroit.append(DeskTopFrame.deskTopManager.getA3DUserId());
		if(!listIntervenant.contains(DeskTopFrame.deskTopManager.getA3DUserId() + ""))
			listIntervenant.add(DeskTopFrame.deskTopManager.getA3DUserId() + "");
		strDroit.append(",");
		for(int i = 0; i < list.size(); i++)
		{
			if(list.get(i) instanceof Contact)
			{
				Contact contact = (Contact) list.get(i);

				if(contact.getIdContact() != DeskTopFrame.deskTopManager.getA3DUserId())
				{
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				if(!listIntervenant.contains(contact.getIdContact() + ""))
					listIntervenant.add(contact.getIdContact() + "");
			}
		}

		strDroit.append("|");

		// Children are visited after their parent, in child order, so records come out in
		// pre-order.
		for(int i = 0; i < node.getChildCount(); i++)
		{
			A3DDefaultTreeNode node2 = (A3DDefaultTreeNode) node.getChildAt(i);
			createNodeString(node2, str, strDroit, listIntervenant);
		}
	}

	public JButton getButton()
	{
		return but;
	}

	public JButton getCancel()
	{
		return cancel;
	}

	public String getTitre()
	{
		return Resources.getString("Operation.Titre");
	}

}
