/*
 * Shows an error message in a modal dialog centred on the given frame. The text sits in a
 * read-only, word-wrapped area, with a single Ok button below it that hides the dialog.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JDialogEtatError extends JDialog {

    private static final long serialVersionUID = 5283674074930874338L;

    protected JButton okButton;
    protected JTextArea texte;

    public JDialogEtatError(Frame parentDialog, JImageIconList iconList , String titre, String erreur) {
        // The true flag makes the dialog modal, so a caller that makes it visible waits there
        // until Ok hides it again.
        super(parentDialog, titre , true);
        setLayout(new BorderLayout());
        texte = new JTextArea(erreur);
        texte.setBorder(new EmptyBorder(5,5,5,5));
        texte.setEditable(false);
        texte.setWrapStyleWord(true);
        texte.setLineWrap(true);
        texte.setAutoscrolls(true);
        texte.setSize(new Dimension(200 ,300));
        // The text area takes the dialog's own background, so the message does not look like an
        // input field.
        texte.setBackground(getBackground());
        
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        pane.add(texte  , BorderLayout.CENTER);
        
        okButton = new JButton("Ok", iconList.getImageIcon(ImgResources.F_VALIDATE));
        okButton.setPreferredSize(new Dimension(90, 30));
        okButton.setSize(new Dimension(90, 30));
        okButton.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent e){
                // The dialog is hidden rather than disposed, so the same instance and its
                // components remain usable afterwards.
                JDialogEtatError.this.setVisible(false);
            }
        });

        JPanel confirmation = new JPanel();
        confirmation.add(okButton);
        
        add(pane, BorderLayout.CENTER);
        add(confirmation, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(350, 450));
        setSize(new Dimension(350, 450));
        // This centres the dialog on the parent using the size set just above; with a null parent
        // it is centred on the screen.
        setLocationRelativeTo(parentDialog);
        
        setBackground(getBackground());
    }

}
