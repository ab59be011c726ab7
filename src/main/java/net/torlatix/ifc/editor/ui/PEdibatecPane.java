/*
 * A Swing panel with a PeerPane filling its center and an apply-to-all button along the bottom. A
 * click sends the fixed key "Edibatec" to the model handler of the PropertyDialog given to the
 * constructor or to setDialog. The dialog must be set before the button is used, because the
 * no-argument constructor leaves it null.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.ifc.editor.ModelDataHandler;
import net.torlatix.ifc.editor.PropertyDialog;

public class PEdibatecPane extends JPanel {

    private static final long serialVersionUID = 8132045594974381332L;
    PropertyDialog dlg;
    

    /** Creates new form PEdibatecPane */
    public PEdibatecPane() {
        this(null);
    }

    /** Creates new form PEdibatecPane */
    public PEdibatecPane(PropertyDialog dlg) {
        initComponents();
        setDialog(dlg);
    }


    /**
     * Runs on the Swing event thread when the button is clicked. What the key selects, and which
     * objects receive the properties, is decided inside ModelDataHandler.
     */
    private void applyAllButtonActionPerformed(ActionEvent evt) {
        ModelDataHandler h = dlg.getModelHandler();
        h.applyExtentedProperties("Edibatec");
    }

    /**
     * Callers use this inner pane to fill in the rows shown in the center.
     */
    public PeerPane getPeerPane() {
        return peerPane;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        applyAllButton = new JButton();
        peerPane = new PeerPane();

        //======== this ========
        setLayout(new BorderLayout());

        //======== jPanel1 ========
        {

            //---- applyAllButton ----
            applyAllButton.setText("Appliquer A Tous");
            applyAllButton.setToolTipText("Appliquer les propri\u00e9t\u00e9s de cet objet \u00e0 la liste compl\u00e8te");
            applyAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    applyAllButtonActionPerformed(e);
                }
            });
            jPanel1.add(applyAllButton);
        }
        add(jPanel1, BorderLayout.SOUTH);
        add(peerPane, BorderLayout.CENTER);
    }

    public void setDialog(PropertyDialog dlg) {
        this.dlg = dlg;
    }
    private JButton applyAllButton;
    private JPanel jPanel1;
    private PeerPane peerPane;

}
