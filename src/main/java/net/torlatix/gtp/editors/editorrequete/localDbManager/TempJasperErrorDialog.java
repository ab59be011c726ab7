/*
 * Modal dialog listing file names supplied by the caller between an intro label and an advice
 * text, with an OK button that only hides it. The constructor stores the list and builds the whole
 * UI once in initComponents. The list is copied into an array at that point, so later changes to
 * it do not reach the JList. The layout is a centre panel of label, list and advice, with the
 * button row at the bottom, sized 400 by 300.
 */
package net.torlatix.gtp.editors.editorrequete.localDbManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

/**
 * Liste les fichiers temporaires Jasper encore ouverts par un programme
 */
public class TempJasperErrorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected List<String> filenames = null;

    // Graphic components
    private JLabel label, label2;
    private JList files;
    private JPanel panel, validationPanel;
    private JButton okButton;

    //========================================================
    public TempJasperErrorDialog(List<String> filenames) {
        // The owner is the desktop frame and modal is true, so setVisible(true) blocks its caller
        // until OK hides the dialog.
        super(DeskTopFrame.getThiss(), "Fichiers utilisés", true);
        this.filenames = filenames;
        initComponents();
    }

    //========================================================
    private void initComponents() {
        label = new JLabel("Les fichiers listés ci-dessous sont ouverts par un programme : ");
        label.setBorder(new EmptyBorder(5, 5, 5, 5));
        // A null list throws a NullPointerException here, and an empty list gives an empty JList.
        files = new JList(filenames.toArray());
        label2 = new JLabel("<HTML>Par souci de confidentialité, nous vous conseillons de fermer les programmes les utilisant,<BR> ou de les enregistrer sur votre disque avant de fermer l'application.</HTML>");
        label2.setBorder(new EmptyBorder(5, 5, 5, 5));

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(files, BorderLayout.CENTER);
        panel.add(label2, BorderLayout.SOUTH);

        this.setLayout(new BorderLayout());
        this.add(panel);

        validationPanel = new JPanel();
        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden, not disposed, so its window resources stay allocated after
                // OK.
                TempJasperErrorDialog.this.setVisible(false);
            }
        });

        validationPanel.add(okButton);
        this.add(validationPanel, BorderLayout.SOUTH);

        this.setPreferredSize(new Dimension(400, 300));
        this.setSize(new Dimension(400, 300));
    }
}
