/*
 * Shows modal yes/no confirmations and information messages through static methods that share one
 * dialog per owner frame, created through setA3DOptionPane. initAD3OptionPane reapplies size,
 * cancel-button visibility, icon, message and title, then calls setVisible(true), which blocks
 * because the dialog is modal. The A3DYesNoButtonsPanel calls back onOkButtonEvent or
 * onCancelButtonEvent, which store the answer in buttonValidate and hide the dialog; closing the
 * window goes through dispose and counts as a no. The confirm methods return buttonValidate once
 * the dialog is hidden.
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

public class A3DOptionPaneYesNo extends JDialog implements A3DValidationPanelEvent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared dialog reused while the owner stays the same and replaced through setA3DOptionPane
	 * when a new owner is passed.
	 */
	public static A3DOptionPaneYesNo ad3OptionPane;
	
	private A3DYesNoButtonsPanel buttonPanel;
	
	private JPanel panCentral;
	
	/**
	 * True only when the last button pressed was OK; false after cancel or window close.
	 */
	private boolean buttonValidate = false;	
	
	private JLabel icon;	
	
	private JTextArea messageTextArea;		
	
	protected A3DOptionPaneYesNo(Frame owner) {
		// Modal, so the static methods block in setVisible until a button answers.
		super(owner, "", true);
		initComponent();
	}
	
	protected A3DValidationButtonsPanel getNewButtonPanel(){		
		return new A3DValidationButtonsPanel(); 
	}
	
	private void initComponent() {		
		setLayout(new BorderLayout());
		
		this.panCentral = new JPanel();
		this.panCentral.setLayout(new BorderLayout());		
		
		// The yes/no panel gets this dialog as its listener, so its buttons drive onOkButtonEvent
		// and onCancelButtonEvent.
		this.buttonPanel = new A3DYesNoButtonsPanel();
		this.buttonPanel.addMyA3DValidationPanelEvent(this);
		
		icon = new JLabel();		
		
		JPanel panIcon = new JPanel();
		panIcon.setLayout(new GridBagLayout());

		panIcon.add(icon, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 1.0));
		panIcon.add(icon, A3DUtils.createGridBagConstraint(0, 0, 20, 10, 20, 20, 0, GridBagConstraints.WEST, 0.3, 0.0));
	
		panCentral.add(panIcon, BorderLayout.WEST);		
		
		messageTextArea = new JTextArea();
		messageTextArea.setEditable(false);
		// Copying into a new Color gives a plain Color that the look and feel does not replace; a
		// look and feel without a "background" key makes getColor return null and construction
		// fail.
		messageTextArea.setBackground(new Color(UIManager.getLookAndFeelDefaults().getColor("background").getRGB()));
		messageTextArea.setBorder(null);
		messageTextArea.setFont(new JLabel().getFont());
		messageTextArea.setLineWrap(true);
		messageTextArea.setWrapStyleWord(true);
		messageTextArea.setAlignmentY(0.5f);
		
		panCentral.add(messageTextArea, BorderLayout.CENTER);
		panCentral.setAlignmentY(0.5f);
				
		// The dialog is placed once, before any size is set; later setSize calls do not move it.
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
		// Recording a cancel first makes the close box return false to a waiting confirm call.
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
		// Hiding the modal dialog lets the blocked setVisible(true) return, after which the caller
		// reads buttonValidate.
		this.setVisible(false);
	}

	
	
	private void setIcon(String icon) {
		this.icon.setIcon(new ImageIcon(getClass().getResource(icon)));
	}
	
	private void setMessage(String message) {
		this.messageTextArea.setText(message);
	}

	/**
	 * Affiche une boite de dialogue Oui/Non de taille 400x120
	 * @param owner
	 * @param title
	 * @param message
	 * @return
	 */
	public static boolean showConfirmDialog(Frame owner, String title, String message) {		
		initAD3OptionPane(owner, new Dimension(400, 120), true, ImgResources.I_CONFIRMATION_32x32, message, title);
		return ad3OptionPane.buttonValidate;
	}
	
	/**
	 * Affiche une boite de dialogue Oui/Non dans la dimension width x height
	 * @param owner
	 * @param width
	 * @param height
	 * @param title
	 * @param message
	 * @return
	 */
	public static boolean showConfirmDialog(Frame owner, int width, int height, String title, String message) {		
		initAD3OptionPane(owner, new Dimension(width, height), true, ImgResources.I_CONFIRMATION_32x32, message, title);
		return ad3OptionPane.buttonValidate;
	}
	
	
	/**
	 * Affiche une boite de dialogue de confirmation sans définition de taille
	 * 
	 * @param owner
	 * @param title
	 * @param message
	 * @return
	 */
	public static boolean showMessageDialogAdaptSize(Frame owner, String title, String message) {		
		// Passes true, so the cancel button is shown and the result can be false, while the dialog
		// still sizes itself to the message.
		initAD3OptionPane(owner, null, true, ImgResources.I_CONFIRMATION_32x32, message, title);
		return ad3OptionPane.buttonValidate;
	}
	
	/**
	 * Affiche une boite de dialogue message classique (infos) de 350x120
	 * @param owner
	 * @param message
	 */
	public static void showMessageDialog(Frame owner, String message) {		
		initAD3OptionPane(owner, new Dimension(350, 120), false, ImgResources.I_INFORMATION_32x32, message, "Message");	
	}
	
	/**
	 * Affiche une boite de dialogue message classique (infos) sans définition de taille
	 * @param owner
	 * @param message
	 */
	public static void showMessageDialogAdaptSize(Frame owner, String message) {		
		initAD3OptionPane(owner, null, false, ImgResources.I_INFORMATION_32x32, message, "Message");	
	}	
	
	/**
	 * The shared instance is created only here; initAD3OptionPane calls it when there is none or
	 * the owner differs.
	 */
	protected static void setA3DOptionPane(Frame owner) { 
			ad3OptionPane = new A3DOptionPaneYesNo(owner);
	}
	
	
	/**
	 * bOkVisibilite sets the cancel button's visibility: true for confirmations, false for
	 * messages. For example, showMessageDialog(owner, "Done") gives a 350x120 dialog titled
	 * "Message" with the information icon and OK only.
	 */
	private static void initAD3OptionPane(Frame owner, Dimension dimension, boolean bOkVisibilite, String icon, String message, String title) {		
		// A dialog's parent is its owner, so passing another frame builds a new dialog owned by
		// it.
		if(ad3OptionPane == null || ad3OptionPane.getParent() != owner) {			
			setA3DOptionPane(owner);
		}
		
		if(dimension != null) {
			ad3OptionPane.setSize(dimension);
		}
		// Reapplied on each call because the shared dialog keeps the previous call's settings.
		ad3OptionPane.buttonPanel.setCancelButtonVisible(bOkVisibilite);		
		ad3OptionPane.setIcon(icon);
		ad3OptionPane.setMessage(message);
		ad3OptionPane.setTitle(title);
		// Sized after the message is set so pack can replace the 600x400 size with the preferred
		// size for the new text.
		if(dimension ==null){
			ad3OptionPane.setSize(new Dimension(600,400));
			ad3OptionPane.pack();
		}
		// Blocks here until a button or the close box hides the modal dialog.
		ad3OptionPane.setVisible(true);
	}	
}
