/*
 * A panel made of a read-only text field and a "..." button that shows the full comment in a modal
 * dialog. The button's listener finds the top-level window of the component given at construction
 * and makes it the dialog's owner. The dialog copies the field's current text into a read-only
 * scrolling area, sizes itself to 400x400, centres itself on the screen, and closes through its
 * own button.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Champ texte non éditable avec un bouton ouvrant le commentaire complet dans une boîte de dialogue
 */
public class JCommentVisualiser extends JPanel {

	private static final long serialVersionUID = 8763302248971679137L;
	
	private JTextField tf;

    private JButton b;

    /**
     * Used only to find the owner window of the dialog; it may be null.
     */
    protected JComponent cp;

class ButtonListener implements java.awt.event.ActionListener {
        JCommentVisualiser fe;

        public ButtonListener(JCommentVisualiser fe) {
            this.fe = fe;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            JCommentDialog dlg;
            // With cp null, or not inside a JFrame or JDialog, the dialog is created with no
            // owner.
            Container c = fe.cp==null?null:fe.cp.getTopLevelAncestor();
            if (c instanceof JFrame)
                dlg=new JCommentDialog((JFrame) c, fe);
            else if (c instanceof JDialog)
                dlg=new JCommentDialog((JDialog) c, fe);
            else
                dlg=new JCommentDialog(fe);
            // Because the dialog is modal, setVisible blocks this listener until the dialog
            // closes.
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    class JCommentDialog extends JDialog {
        private static final long serialVersionUID = 7663325994146340814L;
		
		private JTextArea ta;
        private JButton okButton;
        private JCommentVisualiser txt;

		public JCommentDialog(JCommentVisualiser tf) {
			init(tf);
			// Centring must follow init, because it reads the 400x400 size set there. On a
			// 1920x1080 screen this gives (760, 340).
			centerOnScreen();
		}

		public JCommentDialog(JDialog dlg, JCommentVisualiser tf) {
			super(dlg);
			init(tf);
			centerOnScreen();
		}

		public JCommentDialog(JFrame frm, JCommentVisualiser tf) {
			super(frm);
			init(tf);
			centerOnScreen();
		}

		private void centerOnScreen() {
			// position the dialog relative to the screen
            Toolkit kit = Toolkit.getDefaultToolkit();
            setLocation((int) ((kit.getScreenSize().width - getSize().width) * 0.5),
                        (int) ((kit.getScreenSize().height - getSize().height) * 0.5));
		}

		private void closeDlg() {
            // dispose releases the window's native resources; the dialog is not reused after
            // closing.
            dispose();
            setVisible(false);
		}
        
		private void init(JCommentVisualiser tf) {
            txt=tf;

            setTitle("Commentaire");
            setSize(new Dimension(400, 400));
            getContentPane().setLayout(new BorderLayout());

            // The text is copied once when the dialog opens, so a later setText on the panel does
            // not update an open dialog.
            ta = new JTextArea(tf.getText());
            ta.setEditable(false);
            JScrollPane scroll = new JScrollPane(ta);
            getContentPane().add(scroll, BorderLayout.CENTER);
            
	        JPanel southPanel = new JPanel();
	        
	        okButton=new JButton("Fermer la fenêtre");
	        southPanel.add(okButton);

	        getContentPane().add(southPanel, BorderLayout.SOUTH);
	        
	        okButton.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e)
	            {
	            	closeDlg();
	            }
	        });
		}
    }

    /**
     * c only supplies the owner window for the dialog, and s is the comment shown in the field.
     */
    public JCommentVisualiser(JComponent c, String s) {
        cp=c;
        tf=new JTextField(s);
        tf.setEditable(false);
        b=new JButton("...");

        setLayout(new BorderLayout());
        add(tf, BorderLayout.CENTER);
        add(b, BorderLayout.EAST);

        b.addActionListener(new ButtonListener(this));
    }

    public String getText() {
        return tf.getText();
    }
    
    public void setText(String s) {
    	tf.setText(s);
    }
}
