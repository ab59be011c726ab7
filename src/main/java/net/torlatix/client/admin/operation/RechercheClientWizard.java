/*
 * Hosts a two-step wizard: a search panel seeded with the given text, then a Societe2 step. It
 * closes the enclosing dialog when the user cancels or finishes. Afterwards the chosen company is
 * read from the wizard model's "client" value.
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.client.data.Company;
import net.torlatix.component.jwizard.JWizard;

public class RechercheClientWizard extends JPanel

implements ActionListener {
    private static final long serialVersionUID = -8726214298570466030L;

    JWizard wizard = new JWizard();

    // ///////////////////////////////////////
    // Fields
    // ///////////////////////////////////////

    JButton terminer;

    JButton cancel;

    // ///////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////
    public RechercheClientWizard(String chaine) {

        wizard.addPanel("1", new RecherchePanel(chaine));
        wizard.addPanel("2", new Societe2());

        wizard.setFirst();

        cancel = wizard.getCancelButton();
        cancel.addActionListener(this);

        terminer = wizard.getButton();
        terminer.addActionListener(this);

        setLayout(new BorderLayout());

        add("Center", wizard);
    }

    // ///////////////////////////////////////
    // Methods
    // ///////////////////////////////////////

    public void actionPerformed(ActionEvent e) {
        // The top-level ancestor must be a JDialog, or the cast throws. The dialog is only hidden,
        // so getComp can still be called afterwards.
        if ((e.getSource() == cancel) || (e.getActionCommand().equals("Finish"))) {
            ((JDialog) this.getTopLevelAncestor()).setVisible(false);
        }
    }

    // ///////////////////////////////////////
    // Accessors
    // ///////////////////////////////////////
    public Company getComp() {
        // Returns null if no step stored a "client" value.
        return ((Company) (wizard.getModel()).getValue("client"));
    }

}
