/*
 * Shows modal confirmation and information dialogs through static methods that all go through
 * initAD3OptionPane, which reuses one shared dialog per owner frame. Each call resets the size,
 * cancel-button visibility, icon, message, title and button labels, then calls setVisible(true),
 * which blocks because the dialog is modal. The button panel calls back onOkButtonEvent or
 * onCancelButtonEvent, which record the choice in buttonValidate and hide the dialog; closing the
 * window goes through dispose, which counts as a cancel. Once setVisible returns, the confirm
 * methods read buttonValidate from the shared instance.
 */
package net.torlatix.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DOptionPane extends JDialog implements A3DValidationPanelEvent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Most recently built dialog, reused by every static show method while the owner stays the
	 * same and replaced when a different owner is passed.
	 */
	public static A3DOptionPane ad3OptionPane;
	
	private A3DValidationButtonsPanel buttonPanel;
	
	private JPanel panCentral;
	
	/**
	 * Outcome read by the static show methods after the modal dialog closes: true only when OK was
	 * the last button pressed, false after cancel or window close.
	 */
	private boolean buttonValidate = false;	
	
	private JLabel icon;	
	
	private JTextArea messageTextArea;		
	
	private A3DOptionPane(Frame owner) {
		// The third argument makes the dialog modal, which is what lets the static methods block
		// until a button is pressed.
		super(owner, "", true);
		initComponent();
	}
	
	private void initComponent() {		
		setLayout(new BorderLayout());
		
		this.panCentral = new JPanel();
		this.panCentral.setLayout(new BorderLayout());		
		
		this.buttonPanel = new A3DValidationButtonsPanel();
		this.buttonPanel.addMyA3DValidationPanelEvent(this);
		
		icon = new JLabel();		
		
		JPanel panIcon = new JPanel();
		panIcon.setLayout(new GridBagLayout());

		panIcon.add(icon, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 1.0));
		panIcon.add(icon, A3DUtils.createGridBagConstraint(0, 0, 20, 10, 20, 20, 0, GridBagConstraints.WEST, 0.3, 0.0));
	
		panCentral.add(panIcon, BorderLayout.WEST);
		
		
		messageTextArea = new JTextArea();
		messageTextArea.setEditable(false);
		// Copying into a new Color gives a plain Color rather than a look-and-feel resource, so
		// the look and feel does not replace it; if the look and feel defines no "background" key,
		// getColor returns null and construction fails.
		messageTextArea.setBackground(new Color(UIManager.getLookAndFeelDefaults().getColor("background").getRGB()));
		messageTextArea.setBorder(null);
		// Borrowing a fresh JLabel's font makes the read-only text area look like ordinary label
		// text.
		messageTextArea.setFont(new JLabel().getFont());
		messageTextArea.setLineWrap(true);
		messageTextArea.setWrapStyleWord(true);
		messageTextArea.setAlignmentY(0.5f);
		
		panCentral.add(messageTextArea, BorderLayout.CENTER);
		panCentral.setAlignmentY(0.5f);
				
		// The dialog is placed once, here, before any size is set; later setSize calls in
		// initAD3OptionPane do not move it.
		setLocationRelativeTo(DeskTopFrame.getInstance());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		add(panCentral, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}
	
	/**
	 * On a la croix, on considère que c'est une annulation
	 */
	@Override
	public void dispose() {
		// Cancel is recorded first so that closing with the window's close box (DISPOSE_ON_CLOSE)
		// returns false to a waiting confirm call.
		onCancelButtonEvent();
		super.dispose();
	}
	
	/**
	 * Evenement cancel
	 */
	@Override
	public void onCancelButtonEvent() {
		buttonValidate = false;
		this.setVisible(false);

	}

	/**
	 * Evenement ok
	 */
	@Override
	public void onOkButtonEvent() {
		buttonValidate = true;
		// Hiding the modal dialog makes the blocked setVisible(true) in initAD3OptionPane return,
		// so the caller can then read buttonValidate.
		this.setVisible(false);
	}

	
	
	private void setIcon(String icon) {
		this.icon.setIcon(new ImageIcon(getClass().getResource(icon)));
	}
	
	private void setMessage(String message) {
		this.messageTextArea.setText(message);
	}

	
	public static boolean showConfirmDialog(Frame owner, String title, String message) {		
		initAD3OptionPane(owner, new Dimension(400, 120), true, ImgResources.I_CONFIRMATION_32x32, message, title, false);
		// Read only after initAD3OptionPane returns, that is after the user has closed the modal
		// dialog.
		return ad3OptionPane.buttonValidate;
	}
	
	public static boolean showConfirmDialog(Frame owner, String title, String message, int height) {		
		initAD3OptionPane(owner, new Dimension(400, height), true, ImgResources.I_CONFIRMATION_32x32, message, title, false);
		return ad3OptionPane.buttonValidate;
	}
	
	public static boolean showConfirmDialog(Frame owner, String title, String message, boolean isYeNo, int width, int height) {		
		initAD3OptionPane(owner, new Dimension(width, height), true, ImgResources.I_CONFIRMATION_32x32, message, title, isYeNo);
		return ad3OptionPane.buttonValidate;
	}
	
	public static boolean showConfirmDialog(Frame owner, String title, String message, boolean isYeNo) {		
		initAD3OptionPane(owner, new Dimension(400, 120), true, ImgResources.I_CONFIRMATION_32x32, message, title, isYeNo);
		return ad3OptionPane.buttonValidate;
	}
	
	public static boolean showMessageDialogAdaptSize(Frame owner, String title, String message) {		
		// Sizes to the content and hides the cancel button, so the result can only become true
		// through the OK button.
		initAD3OptionPane(owner, null, false, ImgResources.I_CONFIRMATION_32x32, message, title, false);
		return ad3OptionPane.buttonValidate;
	}
	
	public static void showMessageDialog(Frame owner, String message) {		
		initAD3OptionPane(owner, new Dimension(350, 120), false, ImgResources.I_INFORMATION_32x32, message, "Message", false);	
	}
	
	public static void showMessageDialogAdaptSize(Frame owner, String message) {		
		initAD3OptionPane(owner, null, false, ImgResources.I_INFORMATION_32x32, message, "Message", false);	
	}
	
	public static void showMessageDialogPersonalizeSize(Frame owner, String message, Dimension dimension) {		
		initAD3OptionPane(owner, dimension, false, ImgResources.I_INFORMATION_32x32, message, "Message", false);	
	}
	
	
	public static void showMessageDialog(Frame owner, String title, String message, int width, int height) {		
		initAD3OptionPane(owner, new Dimension(width, height), false, ImgResources.I_INFORMATION_32x32, message, title, false);	
	}
	
	
	/**
	 * bOkVisibilite controls the cancel button, not OK: confirm methods pass true and message
	 * methods pass false. For example, showMessageDialog(owner, "Saved") gives a 350x120 dialog
	 * titled "Message" with the information icon and only the OK button.
	 */
	private static void initAD3OptionPane(Frame owner, Dimension dimension, boolean bOkVisibilite, String icon, String message, String title, boolean isYesNo) {		
		// A dialog's parent is its owner, so a call with another frame builds a new modal dialog
		// owned by that frame.
		if(ad3OptionPane == null || ad3OptionPane.getParent() != owner) {
			ad3OptionPane = new A3DOptionPane(owner);			
		}
		
		if(dimension != null) {
			ad3OptionPane.setSize(dimension);
		}
		// Every setting is reapplied on each call because the dialog is shared and would otherwise
		// keep the previous call's values.
		ad3OptionPane.buttonPanel.setCancelButtonVisible(bOkVisibilite);
		ad3OptionPane.setIcon(icon);
		ad3OptionPane.setMessage(message);
		ad3OptionPane.setTitle(title);
		// With no dimension, sizing waits until the new message is set, and pack then replaces the
		// 600x400 size with the preferred size computed for that message.
		if(dimension ==null){
			ad3OptionPane.setSize(new Dimension(600,400));
			ad3OptionPane.pack();
		}
		// Labels are reset on every call: Oui/Non for yes-no confirmations, Valider/Annuler
		// otherwise.
		if(isYesNo){
			ad3OptionPane.buttonPanel.setOkButtonName("Oui");
			ad3OptionPane.buttonPanel.setCancelButtonName("Non");
		} else {
			ad3OptionPane.buttonPanel.setOkButtonName("Valider");
			ad3OptionPane.buttonPanel.setCancelButtonName("Annuler");
		}
		// Blocks here until OK, cancel or the close box hides the modal dialog.
		ad3OptionPane.setVisible(true);
	}	
}
