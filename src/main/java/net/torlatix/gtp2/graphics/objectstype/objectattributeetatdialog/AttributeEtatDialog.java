package net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.SelectionPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Creates a dialog to insert an etat for an attributeType
 */
public class AttributeEtatDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	protected SelectionPanel selectionPanel;
	protected JLabel labelObjectIdUse;
	protected JCheckBox cbObjectIdUse;
	protected EtatPanel etatPanel;
	protected IGTPWorkspace workspace;
	
	/**
	 * Constructor of the etat dialog
	 */
	public AttributeEtatDialog(JFrame frame, String title, boolean modal,IGTPObjectType objectType,IGTPAttributeTypeCategory attributeTypeCategory,IGTPAttributeType attributeType) {
		super( frame, title, modal);
		// The workspace is resolved before initComponent, because EtatPanel loads its tree from
		// it; the object type must not be null.
		workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(objectType.getWorkspaceId());
		initComponent(objectType,attributeTypeCategory,attributeType);
	}
	
	
	/**
	 * Initiatization of various setting of the dialog, creation of desktop panel and
	 * all pre-gui actions
	 * 
	 * @param objectType : The current object type (Needed to insert compo etat in it)
	 * @param attributeTypeCategory : The current category where the attribut type is launch 
	 * @param attributeType : The current attribute type where the user want to parameter the etat zone
	 */
	protected void initComponent(IGTPObjectType objectType,IGTPAttributeTypeCategory attributeTypeCategory,IGTPAttributeType attributeType){
		setLayout(new BorderLayout());
		// Minimum and preferred sizes are equal, giving a fixed starting size of 600 by 550.
		setMinimumSize(new Dimension(600, 550));
		setPreferredSize(new Dimension(600, 550));
		// Positioned before the panel is added, against the desktop frame rather than the parent
		// frame passed in.
		setLocationRelativeTo(DeskTopFrame.getThiss());

		// The dialog passes itself so the panel can hide it after cancel, delete or a successful
		// save.
		etatPanel = new EtatPanel(workspace,objectType,attributeTypeCategory,attributeType, this);
		etatPanel.setBorder(new TitledBorder("Etats"));
		add(etatPanel);
	}

	/**
	 * @return the etatPanel
	 */
	public EtatPanel getEtatPanel() {
		return etatPanel;
	}
	
}
