/*
 * Shows a block of text in a word-wrapping, scrollable area above a single Ok button, in a 400 by
 * 400 dialog centred on the screen. The static showDialog helpers build the dialog, set its title
 * and text, then make it visible. For a modal dialog that call blocks until Ok or the window close
 * box runs closeDialog. The text area stays editable unless setEditable(false) is called, and
 * getText reads its content at that moment.
 */
package net.torlatix.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class A3DTextDialog extends JDialog {
    private static final long serialVersionUID = -385969504854871063L;
    // Variables declaration
	private javax.swing.JButton btOk;
	private javax.swing.JPanel pButtons;
    private JScrollPane scroll;
    private JTextArea text;
	// End of variables declaration

    /**
	 * Main: allows to test the component!
	 */
	public static void main(String args[]) {
        // Runs the dialog modally over a frame that is never shown, so the call returns once the
        // dialog is closed.
        showDialog(new JFrame(), true, "Sample", "This is a sample\n\nhelloworld");
	}

    public static void showDialog(java.awt.Frame parent, boolean modal, String text) {
        showDialog(parent, modal, null, text);
    }
    
    public static void showDialog(java.awt.Frame parent, boolean modal, String title, String text) {
        A3DTextDialog dlg = new A3DTextDialog(parent, modal);
        dlg.setTitle(title);
        dlg.setText(text);
        // For a modal dialog this call blocks until the dialog closes, so title and text have to
        // be set before it.
        dlg.setVisible(true);
    }
    
	public A3DTextDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	private void btOkActionPerformed(java.awt.event.ActionEvent evt) {
		closeDialog(null);
	}

	/**
	 * Shared by the Ok button and the window-closing listener; the event argument is not read,
	 * which is why the button passes null.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Callers may relabel the button or add listeners; its existing listener still closes the
	 * dialog.
	 */
	public javax.swing.JButton getOkButton() {
		return btOk;
	}
    
    public String getText() {
        return this.text.getText();
    }
    
    public JTextArea getTextArea() {
        return text;
    }

	/*
	 * Composants initializations ---------------------------------------
	 */
	private void initComponents() {
        pButtons = new javax.swing.JPanel();
		btOk = new javax.swing.JButton();
        scroll = new javax.swing.JScrollPane();
        text = new javax.swing.JTextArea();

		setTitle("");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		btOk.setText("Ok");
		btOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btOkActionPerformed(evt);
			}
		});
		pButtons.add(btOk);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
        
        // add textArea
        text.setLineWrap(true);
        // With line wrap on, the text area follows the viewport width, so long text scrolls
        // vertically instead of sideways.
        text.setWrapStyleWord(true);
        text.setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));
        scroll.setViewportView(text);
        getContentPane().add(scroll, BorderLayout.CENTER);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 by 1080 screen the origin is ((1920 - 400) / 2, (1080 - 400) / 2) = (760,
		// 340).
		setBounds((screenSize.width - 400) / 2, (screenSize.height - 400) / 2, 400, 400);
	}
    
    public boolean isEditable() {
        return text.isEditable();
    }
    
    public void setEditable(boolean editable) {
        text.setEditable(editable);
    }
    
	public void setText(String newText) {
	    text.setText(newText);
	}
}
