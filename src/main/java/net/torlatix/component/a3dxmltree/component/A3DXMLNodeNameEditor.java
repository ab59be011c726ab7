/*
 * Modal dialog, owned by the DeskTopFrame instance, that lets the user rename one tree node. It is
 * built with the node, its parent, the current name, the tree being edited and an optional change
 * listener. OK stops the tree's editing and passes the parent, the node and the typed text to the
 * listener. Cancel either closes the dialog or reverts the text. Closing disposes the dialog, so
 * each rename needs a new instance.
 */
package net.torlatix.component.a3dxmltree.component;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;

/**
 * @Descrption : Dialog box for entering a new name for a tree node
 * 
 */
public class A3DXMLNodeNameEditor extends JDialog implements A3DValidationPanelEvent {
	/**
	 * to serialize
	 */
	private static final long serialVersionUID = -2385182436690521664L;
	
	private A3DTextField nameEditionField;
	private A3DValidationButtonsPanel validationPanel;
	
	private String oldValue;
	private A3DXMLTreeNode selectedNode;
	private A3DXMLTreeNode parentNode;
	
	private IA3DTree editedTree;
	private A3DXMLTreePathValueChangedEvent nameEditionEvent;
	
	public A3DXMLNodeNameEditor(A3DXMLTreePathValueChangedEvent editionEvent, IA3DTree editedTree, A3DXMLTreeNode currentFatherNode, A3DXMLTreeNode cNode, String currentValue) {
		super(DeskTopFrame.getInstance(),true);
		this.oldValue=currentValue;
		this.nameEditionEvent=editionEvent;
		this.selectedNode=cNode;
		this.parentNode=currentFatherNode;
		this.editedTree=editedTree;
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initUi();
	}

	protected void initUi() {
		this.setLayout(new GridBagLayout());
		this.setTitle("Nouveau nom pour : "+selectedNode);
		this.add(new JLabel("Entrez le nouveau nom :"), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 3, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
		this.add(getNameEditionField(), A3DUtils.createGridBagConstraint(1, 0, 0, 5, 5, 3, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 0.0));
		this.add(getValidationPanel(), A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.0,2,1));
		this.pack();
	}

	/**
	 * @return the name edition field
	 */
	protected A3DTextField getNameEditionField() {
		// Created once with the current name as its initial text, so later calls return the same
		// field with the user's edits.
		if(nameEditionField==null)nameEditionField=A3DTextField.createA3DStringTextField(oldValue);
		return nameEditionField;
	}

	protected A3DValidationButtonsPanel getValidationPanel() {
		if(validationPanel==null){
			validationPanel=new A3DValidationButtonsPanel();
			// Registers this dialog for the OK and cancel callbacks only when the panel is first
			// created.
			validationPanel.addMyA3DValidationPanelEvent(this);
		}
		return validationPanel;
	}
	
	@Override
	public void onOkButtonEvent() {
		editedTree.stopEditing();
		// The text is passed unchecked, so an empty or unchanged name still reaches the listener.
		// A null listener just skips the notification.
		if(nameEditionEvent!=null)nameEditionEvent.onTreeNodeValueChanged(parentNode,selectedNode,getNameEditionField().getText());
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Closes the dialog if the name is unchanged, otherwise restores the old name.
	 */
	@Override
	public void onCancelButtonEvent() {
		// The comparison ignores case. With old name "Part", typed "PART" closes at once, while
		// typed "Gear" is reset to "Part" and a second cancel closes.
		if(getNameEditionField().getText().equalsIgnoreCase(oldValue)){
			editedTree.cancelEditing();
			this.setVisible(false);
			this.dispose();
		}else{
			getNameEditionField().setText(oldValue);
		}
		
	}
}
