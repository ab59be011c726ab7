/*
 * Asks the user, in a modal dialog, whether to copy or move a source into a destination, or to
 * cancel, and returns the choice as an int. A static show method builds the dialog. Its
 * constructors store the title, message and movability before initGUI lays out an icon, the
 * message and the buttons. initEvent then wires the buttons and the window close to three
 * handlers. Each handler records a choice in value and disposes the dialog, which lets the blocked
 * setVisible call return so the show method can read getValue.
 */
package net.torlatix.gtp2.graphics.cic.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class GenericCopyMoveDialog extends JDialog {
	
	private static final long serialVersionUID = -7918083447301910878L;
	/**
	 * These are the choice codes the show methods return: 0 for cancel or window close, 1 for copy
	 * and 2 for move.
	 */
	public static int GENERIC_DIALOG_DEFAULT_CHOICE = 0;
	public static int GENERIC_DIALOG_COPY_CHOICE = 1;
	public static int GENERIC_DIALOG_MOVE_CHOICE = 2;

	private static Dimension DIMENSION =  new Dimension(400, 140);
	private static String GENERIC_DIALOG_TOOLTIP_COPY = "Cr\u00E9er une copie de la source dans la destination";
	private static String GENERIC_DIALOG_TOOLTIP_MOVE = "D\u00E9place la source dans la destination";
	
	
	protected JButton copyButton;
	protected JButton moveButton;
	protected JButton cancelButton;
	protected String title;
	protected String message;
	protected boolean isMovable;
	protected String tooltipCopy = GENERIC_DIALOG_TOOLTIP_COPY;
	protected String tooltipMove = GENERIC_DIALOG_TOOLTIP_MOVE;
	
	/**
	 * Stays at the default choice until one of the handlers runs.
	 */
	protected int value = GENERIC_DIALOG_DEFAULT_CHOICE;
	
	private GenericCopyMoveDialog(String title,String msg,boolean isMovable) {
		// The title, message and movability must be stored before initGUI, which reads them.
		this.title = title;
		// Wrapping the message in html and turning each newline into a line break lets the JLabel
		// show several lines, so "A\nB" becomes "<html>A<br>B". A null message throws
		// NullPointerException here.
		this.message = "<html>"+msg.replaceAll("(\n)", "<br>");
		this.isMovable = isMovable;
		initGUI();
		initEvent();		
	}
	
	private GenericCopyMoveDialog(String title,String msg,boolean isMovable, String tooltipCopy, String tooltipMove) {
		this.title = title;
		this.message = "<html>"+msg.replaceAll("(\n)", "<br>");
		this.isMovable = isMovable;
		// These replace the default tooltips. A null or empty one leaves its button without a
		// tooltip, because initButton skips it.
		this.tooltipCopy = tooltipCopy;
		this.tooltipMove = tooltipMove;
		initGUI();
		initEvent();		
	}
	
	protected void initGUI(){
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		setLocationRelativeTo(DeskTopFrame.getInstance());
		setModal(true);
		setPreferredSize(DIMENSION);
		setResizable(false);
		setSize(DIMENSION);
		setTitle(title);
		// initButton skips any null or empty label, icon or tooltip, which is why the cancel
		// button, given null, gets no tooltip.
		initButton(getCopyButton(),"Lier",ImgResources.F_COPY_16x16,tooltipCopy);
		initButton(getMoveButton(),"D\u00E9placer",ImgResources.F_CUT_16x16,tooltipMove);
		initButton(getCancelButton(),"Annuler",ImgResources.F_DELETE_16x16,null);
		// The move button is always created and added to the row, but it is hidden when moving
		// isn't allowed.
		getMoveButton().setVisible(isMovable);
		JLabel labelMessage = new JLabel(message);
		labelMessage.setHorizontalAlignment(SwingConstants.CENTER);
		labelMessage.setVerticalAlignment(SwingConstants.CENTER);
		
		//DEFINE PANELS
		JPanel txtPane = new JPanel(new GridBagLayout());		
		JLabel icon = new JLabel(ImgResources.getImageIcon(ImgResources.I_CONFIRMATION_32x32));
		txtPane.add(icon, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5,
				0, 0.0, 0.0));
		txtPane.add(labelMessage, A3DUtils.createGridBagConstraint(1, 0, 5, 0, 5,
				0, 2, 1.0, 0.0));
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		// Glue at both ends of the row centers the buttons.
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(getCopyButton());
		// The spacer before the move button is added only when that button is visible, so a hidden
		// move button leaves a single gap between copy and cancel.
		if(isMovable) buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(getMoveButton());
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(getCancelButton());
		buttonPane.add(Box.createHorizontalGlue());

		add(txtPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.PAGE_END);
	}
	
	protected void initEvent(){
		
		// Closing from the title bar counts as cancel and keeps the default choice.
		this.addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosing(WindowEvent e) {
		    	manageCancelEvent();
		    }
		});
		getCopyButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCopyEvent();
			}
		});
		getMoveButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageMoveEvent();
			}
		});
		getCancelButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCancelEvent();
			}
		});
	}
	
	/**
	 * The lazy getters keep one instance per button, so initGUI and initEvent configure and listen
	 * to the same buttons.
	 */
	protected JButton getCopyButton() {
		if (copyButton == null) {
			copyButton = new JButton();
		}
		return copyButton;
	}

	protected JButton getMoveButton() {
		if (moveButton == null) {
			moveButton = new JButton();
		}
		return moveButton;
	}

	protected JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
		}
		return cancelButton;
	}

	
	/**
	 * @return the choice made by the user
	 */
	public int getValue() {
		return value;
	}
	
	protected ImageIcon createImageIcon(String path) {
		// Class.getResource resolves the path relative to this class's package, unless it starts
		// with a slash.
		return new ImageIcon(getClass().getResource(path));
	}

	protected void initButton(JButton button, String text, String icon, String toolTipText) {
		if (A3DStringUtils.stringNotNullOrEmpty(text)) {
			button.setText(text);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(icon)) {			
			button.setIcon(createImageIcon(icon));
		}
		if (A3DStringUtils.stringNotNullOrEmpty(toolTipText)) {
			button.setToolTipText(toolTipText);
		}
	}
	
	public static int showGenericCopyMoveDialog(String title,String message,boolean isMovable) {
		GenericCopyMoveDialog dlg = new GenericCopyMoveDialog(title,message,isMovable);
		// This call blocks, because the dialog is modal, until a handler disposes it. The value
		// field can still be read after disposal.
		dlg.setVisible(true);
		int res = dlg.getValue();
		return res;
	}
	
	public static int showGenericCopyMoveDialog(String title,String message,boolean isMovable,String tooltipCopy,String tooltipMove) {
		// Same flow as the method above, with custom tooltips for the copy and move buttons.
		GenericCopyMoveDialog dlg = new GenericCopyMoveDialog(title,message,isMovable,tooltipCopy	,tooltipMove);
		dlg.setVisible(true);
		int res = dlg.getValue();
		return res;
	}

	protected void manageCopyEvent() {
		// Disposing hides the modal dialog and ends the wait in the show method, which then reads
		// this value.
		value = GENERIC_DIALOG_COPY_CHOICE;
		dispose();
		
	}
	
	protected void manageMoveEvent() {
		value = GENERIC_DIALOG_MOVE_CHOICE;
		dispose();
		
	}

	protected void manageCancelEvent() {
		// Resets to the default choice so that cancel and window close both return 0.
		value = GENERIC_DIALOG_DEFAULT_CHOICE;
		dispose();
		
	}
	

}
