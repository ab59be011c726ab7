/*
 * Shows a list of objects that the user can multi-select, and hands the chosen ones back through a
 * callback. The constructor builds the layout once. setIGTPObjectList then fills the list model,
 * leaving out archived objects unless the dialog was opened to show them. Pressing OK gathers the
 * selected values and passes them, with the stored relation type, to the registered
 * IGTPObjectChoice, then hides the dialog. addIgtpObjectChoice must be called before OK is
 * pressed, because the callback is used without a null check.
 */
package net.torlatix.gtp2.graphics.objects;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DUtils;

public class A3DObjectListDialog extends JDialog implements A3DValidationPanelEvent
{
	private static final long				serialVersionUID	= 7916927206279066098L;
	
	private JScrollPane						ctnScroll					= null;
	private JList							listeIGTPObjects			= null;
	private A3DValidationButtonsPanel		a3dValidationButtonsPanel	= null;
	private IGTPObjectChoice				igtpObjectChoice			= null;
	private IGTPRelationTypeNode			relationType				= null;

	/**
	 * When false, setIGTPObjectList skips archived objects; it is set once by the constructor,
	 * before any list is loaded.
	 */
	boolean showArchivedObjects = false;
	
	/**
	 * 
	 * Creates the dialog
	 */
	public A3DObjectListDialog(final Frame owner, final String title, final boolean modalityType,
			final IGTPRelationTypeNode relationType, boolean showArchivedObjects)
	{
		super(owner, title, modalityType);
		this.relationType = relationType;
		this.showArchivedObjects = showArchivedObjects;
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		setSize(300, 500);
		setLayout(new GridBagLayout());
		add(getCtnScroll(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 1.0));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1,
				0, 0, 0, 0, 2, 1.0, 0.0));
		setLocationRelativeTo(DeskTopFrame.getInstance());
		this.pack();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onOkButtonEvent()
	 */
	@Override
	public void onOkButtonEvent()
	{
		manageOkButtonClic();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onCancelButtonEvent()
	 */
	@Override
	public void onCancelButtonEvent()
	{
		return;
	}
	
	/**
	 * Each selected item is cast to IGTPObject, which holds because setIGTPObjectList only puts
	 * IGTPObject instances in the model. With nothing selected, the callback still receives an
	 * empty list.
	 */
	protected void manageOkButtonClic()
	{
		// collect selected entries
		List<IGTPObject> ensValSelected = new ArrayList<IGTPObject>();
		for (Object currsel : getListeIGTPObjects().getSelectedValues())
		{
			ensValSelected.add((IGTPObject) currsel);
		}
		getIgtpObjectChoice().onIGTPObjectsChoosen(ensValSelected, getRelationType());
		setVisible(false);
	}
	
	/**
	 * Returns a new list of the current selection in display order; reading it neither hides the
	 * dialog nor notifies the callback.
	 */
	public List<IGTPObject> getIGTPObjectList()
	{
		List<IGTPObject> ensValSelected = new ArrayList<IGTPObject>();
		for (Object currsel : getListeIGTPObjects().getSelectedValues())
		{
			ensValSelected.add((IGTPObject) currsel);
		}
		return ensValSelected;
	}
	
	/**
	 * Appends to whatever the model already holds and never clears it, so loading the same list
	 * twice shows each object twice. A null list adds nothing but still repacks and repaints.
	 */
	public void setIGTPObjectList(List<IGTPObject> ensObj)
	{

		if (ensObj != null) {
			Iterator<IGTPObject> iter = ensObj.iterator();
			IGTPObject currObj = null;
			while (iter.hasNext())
			{
				currObj = iter.next();
				// Reduces to "not archived, or archived ones allowed": with showArchivedObjects
				// false an archived object is skipped, and with it true every object is added.
				if(( showArchivedObjects && currObj.isArchived())
						|| !currObj.isArchived())
				{
					((DefaultListModel)getListeIGTPObjects().getModel()).addElement(currObj);
				}
			}
		}
		// pack resizes the dialog so the newly added rows fit.
		pack();
		repaint();
	}
	
	private JList getListeIGTPObjects()
	{
		if (listeIGTPObjects == null) {
			// The model must stay a DefaultListModel, because setIGTPObjectList casts to that type
			// to add elements.
			listeIGTPObjects = new JList(new DefaultListModel());
			listeIGTPObjects.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return listeIGTPObjects;
	}
	
	protected IGTPRelationTypeNode getRelationType()
	{
		return relationType;
	}
	
	protected void setRelationType(IGTPRelationTypeNode relationType)
	{
		this.relationType = relationType;
	}
	
	private A3DValidationButtonsPanel getA3dValidationButtonsPanel()
	{
		if (a3dValidationButtonsPanel == null)
		{
			a3dValidationButtonsPanel = new net.torlatix.component.A3DValidationButtonsPanel();
			// With cancel disabled, OK is the only validation action the panel offers.
			a3dValidationButtonsPanel.setCancelButtonEnabled(false);
			// Registers this dialog so that the panel's OK click reaches onOkButtonEvent.
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
		}
		return a3dValidationButtonsPanel;
	}
	
	private JScrollPane getCtnScroll()
	{
		if (ctnScroll == null) {
			ctnScroll = new JScrollPane();
			ctnScroll.setViewportView(getListeIGTPObjects());
			ctnScroll.setViewportBorder(BorderFactory.createEmptyBorder());
		}
		return ctnScroll;
	}
	
	private IGTPObjectChoice getIgtpObjectChoice()
	{
		return igtpObjectChoice;
	}
	
	public void addIgtpObjectChoice(IGTPObjectChoice igtpObjectChoice)
	{
		this.igtpObjectChoice = igtpObjectChoice;
	}
}
