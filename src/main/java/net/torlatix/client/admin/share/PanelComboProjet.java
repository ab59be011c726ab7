/*
 * Shows the name of the chosen project next to a small button that opens a DialogProject. The
 * dialog is built on the first click and reused afterwards, so its filter and selection persist
 * between openings. When the modal dialog closes with a project selected, the panel stores that
 * project's id in idOpe, notifies property listeners under the name "test" and writes the
 * project's title into the label.
 */
package net.torlatix.client.admin.share;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class PanelComboProjet extends JPanel {

    JLabel labelProjectName;
    private static final long serialVersionUID = -63730910687559125L;

    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.Lang");

    private static String getResource(String resource) {
        return bundle.getString("net.torlatix.client.ged.VisualProjet.VisualProjet." + resource);
    }
    /**
     * Null until the first click; created then and kept for every later click.
     */
    DialogProject dialog;
    /**
     * Id of the last chosen project, 0 until one is chosen; listeners of the "test" property read
     * it when notified.
     */
    public int idOpe;

    /**
     * Creates new form PanelComboProjet
     */
    public PanelComboProjet() {
        initComponents();
    }

    private void initComponents() {
        JPanel panelTmp4 = new JPanel();
        setLayout(new BorderLayout());

        labelProjectName = new JLabel(getResource("labelProjectName") + " : ");
        Font prjFont = new Font("Times new roman", Font.BOLD, 16);
        labelProjectName.setFont(prjFont);

        JPanel panelTmp2 = new JPanel(new BorderLayout());

        panelTmp4.add(labelProjectName);
        panelTmp2.add(panelTmp4, BorderLayout.CENTER);

        JPanel panelTmp3 = new JPanel();

        JButton butTmp = new JButton();

        butTmp.setIcon(new ImageIcon(getClass().getResource("/net/torlatix/client/ged/VisualProjet/icons/down.png")));
        butTmp.setPreferredSize(new java.awt.Dimension(22, 21));
        butTmp.setMaximumSize(new java.awt.Dimension(22, 21));
        butTmp.setMinimumSize(new java.awt.Dimension(22, 21));
        butTmp.setSize(new java.awt.Dimension(22, 21));
        butTmp.setFocusPainted(false);
        butTmp.setToolTipText(getResource("butTmp.setToolTipText"));
        butTmp.setCursor(new Cursor(Cursor.HAND_CURSOR));


        butTmp.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (dialog == null) {
                    dialog = new DialogProject(null);
                    // Preselects the first project, so closing the dialog without touching the
                    // list still returns it; with an empty list no row is selected.
                    dialog.jList1.setSelectedIndex(0);
                }
                // Blocks here until the dialog is hidden, because DialogProject is modal.
                dialog.setVisible(true);

                // Null when the last search matched nothing; idOpe and the label then keep their
                // previous values.
                if (dialog.jList1.getSelectedValue() == null) {
                    return;
                }

                /*
                 * Récupération de l'ID de l'opération selectionnée
                 */
                Projet proj = (Projet) dialog.jList1.getSelectedValue();
                idOpe = proj.getIdProjet();

                // Old and new values differ, so the event is delivered every time, even when the
                // same project is picked again.
                firePropertyChange("test", true, false);

                Font prjFont = new Font("Times new roman", Font.BOLD, 16);
                labelProjectName.setFont(prjFont);
                labelProjectName.setText(getResource("labelProjectName") + " : " + ((Projet) dialog.jList1.getSelectedValue()).getIntitulle());
            }
        });
        panelTmp3.setAlignmentX(0.5F);
        panelTmp3.add(butTmp);

        panelTmp2.add(panelTmp3, BorderLayout.EAST);

        add(panelTmp2);

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    }
}
