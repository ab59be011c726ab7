/*
 * Modal or modeless dialog that hosts a single RequestPanel, sized 600 by 550, for choosing the
 * query attached to one attribute type of an object type. The constructor looks up the object
 * type's workspace, then builds the panel with that workspace and a reference back to this dialog,
 * which the panel uses to hide the dialog on cancel, delete or save.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JLoadRequestTree;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.SelectionPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Dialog de gestion des requetes (compoQueries) associées à un AttributeType.
 *
 */
public class AttributeQueryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected JLoadRequestTree requestTree;
	protected SelectionPanel selectionPanel;
	protected JLabel labelObjectIdUse;
	protected JCheckBox cbObjectIdUse;
	protected RequestPanel requestPanel;
	
	protected IGTPWorkspace workspace;
	
	public AttributeQueryDialog(JFrame parent,String title,boolean modal,IGTPObjectType objectType, IGTPAttributeTypeCategory attributeTypeCategory, IGTPAttributeType attributeType) {
		super(parent,title,modal);
		// The workspace has to be set before initComponent, because RequestPanel receives it and
		// loads its request tree from it.
		this.workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(objectType.getWorkspaceId());
		this.initComponent(objectType, attributeTypeCategory, attributeType);
	}
	
	protected void initComponent(final IGTPObjectType objectType, final IGTPAttributeTypeCategory attributeTypeCategory, final IGTPAttributeType attributeType) {
		this.setMinimumSize(new Dimension(600,550));
		this.setPreferredSize(new Dimension(600,550));
		this.setLocationRelativeTo(DeskTopFrame.getThiss());
			this.requestPanel = new RequestPanel(this.workspace,objectType,attributeTypeCategory,attributeType,this);
			this.requestPanel.setBorder(new TitledBorder("Requêtes"));
			this.add(this.requestPanel);
		// pack sizes the dialog from the 600 by 550 preferred size set above.
		this.pack();
		
	}
	
	/**
	 * Callers use this to register ICompoQueryPanelObserver instances so they are told when a
	 * query is saved or deleted.
	 */
	public RequestPanel getRequestPanel() {
		return this.requestPanel;
	}
}
