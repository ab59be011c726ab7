/*
 * Hosts a two-step JWizard, the project choice followed by a Droit2 step, and listens to the
 * wizard's main button. getButton and getCancel expose that button and the wizard's cancel button
 * to the enclosing container. parcoursContactN turns a project tree into a delimited string of
 * project and contact ids.
 */
package net.torlatix.client.admin.phase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.admin.operation.Droit2;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.utils.Node;

public class GestPhase extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6948246380521436571L;

	JButton but;

	JButton cancel;

	JWizard wizard;

	/**
	 *Creates the panel
	 */
	public GestPhase() {
		setBounds(100, 100, 479, 357);

		wizard = new JWizard();

		A3DDefaultTreeNode n0 = new A3DDefaultTreeNode(new Node(0, -1, "titi", 0));
		Node p = new Node(1, 0, "toto", 0);
		p.addRList("BIZE");
		p.addRList("MEN");
		p.addRList("BARTH");
		A3DDefaultTreeNode n1 = new A3DDefaultTreeNode(p);
		n0.add(n1);
		A3DDefaultTreeNode n2 = new A3DDefaultTreeNode(new Node(2, 0, "tutu", 0));
		n0.add(n2);
		A3DDefaultTreeNode n3 = new A3DDefaultTreeNode(new Node(3, 0, "tata", 0));
		n0.add(n3);

		// Panels are registered under the keys "1" and "2", and setFirst then shows the first one.
		wizard.addPanel("1", new ChoixOperationPanel());
		wizard.addPanel("2", new Droit2());

		wizard.setFirst();
		setLayout(new BorderLayout());
		add("Center", wizard);
		// The wizard's main button is kept so actionPerformed can compare its action command with
		// "Finish", ignoring case.
		but = wizard.getButton();
		but.addActionListener(this);
		this.cancel = wizard.getCancelButton();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (but.getActionCommand().equalsIgnoreCase("Finish")) {
		}
	}

	/** @return the main button of the wizard */
	public JButton getButton() {
		return this.but;
	}

	/** @return the botton to cancel the process of management */
	public JButton getCancel() {
		return this.cancel;
	}

	/**
	 * @param tree
	 * @return str the project id followed by its CONTACTN contact ids, for each project
	 */
	public StringBuffer parcoursContactN(A3DTree tree) {
		// Builds one segment per project, "id|contacts|". For example, project 5 with contacts 7
		// and 9 followed by project 6 with none gives "5|7,9,| 6| |" without the inner space, that
		// is "5|7,9,|6| |".
		StringBuffer str = new StringBuffer(100);

		A3DDefaultTreeNode roo = (A3DDefaultTreeNode) tree.getRootNode();
		for (int i = 0; i < roo.getChildCount(); i++) {
			// recuperation de l'id projet
			Projet o = (Projet) ((A3DDefaultTreeNode) roo.getChildAt(i)).getUserObject();
			str.append(o.getIdProjet() + "");
			str.append("|");
			A3DDefaultTreeNode no = (A3DDefaultTreeNode) roo.getChildAt(i);
			ArrayList l = no.findNodesByType("CONTACTN");
			for (int j = 0; j < l.size(); j++) {
				Contact co = (Contact) ((A3DDefaultTreeNode) l.get(j)).getUserObject();
				str.append(co.getIdContact() + "");
				str.append(",");
			}
			// A single space stands in for an empty contact list, so the segment between the two
			// bars is never empty.
			if (l.size() == 0) {
				str.append(" ");
			}
			str.append("|");
		}

		return str;
	}

}
