/*
 * Builds the modal save dialog with two tabs: one saves the query under a new name, the other
 * overwrites an existing query of the workspace. Each tab owns its own group table, and two
 * listeners copy a selection change in either table onto the other so the tabs keep the same
 * groups. Both tabs share one OK/Cancel handler that just hides the dialog. The actual save goes
 * through the callbacks set by setEventRequestSaveBox and setEventSaveInExistant.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import net.torlatix.gtp.editors.editorrequete.event.EventEnumValueInterface;
import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestSaveBox;
import net.torlatix.gtp.editors.editorrequete.event.EventSaveInExistant;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JRequestSave extends JDialog {

	private static final long serialVersionUID = -852502011723224029L;
	private final JTabbedPane tabPan;
	private final JRequestSaveBox saveBoxInNew;
	private final JRequestSaveInExistantDialog saveBoxInExistant;
	private EventEnumValueInterface eventGroupTableSaveInNew ; 
	private EventEnumValueInterface eventGroupTableSaveInExistant ; 

	public JRequestSave(Frame parentFrame, int workspaceId, Integer currentRequestId,JImageIconList iconList) {

		super(parentFrame, "Enregistrer la requête", true);

		setPreferredSize(new Dimension(470, 550));
		setSize(new Dimension(470, 550));
		setLocationRelativeTo(parentFrame);
		
		
		tabPan = new JTabbedPane();
		saveBoxInNew = new JRequestSaveBox(parentFrame, workspaceId,iconList);
		saveBoxInExistant = new JRequestSaveInExistantDialog(parentFrame,workspaceId,currentRequestId,iconList);
		
		tabPan.addTab("Nouvelle requete", iconList.getImageIcon(ImgResources.F_REQUEST_SAVE_AS), saveBoxInNew);
		tabPan.addTab("Requete existante", iconList.getImageIcon(ImgResources.F_REQUEST_SAVE), saveBoxInExistant);
		
		eventGroupTableSaveInNew = new EventEnumValueInterface(){

			@Override
			public void onSelectionChange( EnumValueInteface enumValueInteface, int selectedCount ) {

				// The comma-joined id strings are compared first, so a table whose selection
				// already matches is not cleared and refilled.
				if(!saveBoxInExistant.saveGroup.tabGroup.getSelectedId(",").equals(enumValueInteface.getSelectedId(",")))
				{
					saveBoxInExistant.saveGroup.tabGroup.selectAll( EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
					
					// The ids are rebuilt one by one after clearing: for "3,7", ids 3 and 7 are
					// selected. An empty selection splits to a single empty string, which the
					// length check skips.
					String [] ids = enumValueInteface.getSelectedId(",").split(",");
					for ( String id : ids )
					{
						if ( id != null && id.length() > 0 )
							saveBoxInExistant.saveGroup.tabGroup.selectValueById(Integer.parseInt(id), EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
					}
				}
				
				saveBoxInExistant.saveGroup.updateUI();
			}
			
		};
		eventGroupTableSaveInExistant = new EventEnumValueInterface()
		{

			@Override
			public void onSelectionChange( EnumValueInteface enumValueInteface, int selectedCount ) {

				if(!saveBoxInNew.saveGroup.tabGroup.getSelectedId(",").equals(enumValueInteface.getSelectedId(",")))
				{
					saveBoxInNew.saveGroup.tabGroup.selectAll( EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
					
					String [] ids = enumValueInteface.getSelectedId(",").split(",");
					for ( String id : ids )
					{
						if ( id != null && id.length() > 0 )
							saveBoxInNew.saveGroup.tabGroup.selectValueById(Integer.parseInt(id), EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
					}
				}
				
				saveBoxInNew.saveGroup.updateUI();
			}
			
		};
		
		// The listeners are attached only after both tabs exist, since each listener reaches into
		// the other tab.
		saveBoxInNew.saveGroup.tabGroup.event = eventGroupTableSaveInNew;
		saveBoxInExistant.saveGroup.tabGroup.event = eventGroupTableSaveInExistant;
		
		// The existing-request tab is usable only when the workspace already holds saved queries.
		if (saveBoxInExistant.isRequestExist()) 
			tabPan.setEnabledAt(1, true);
		else
			tabPan.setEnabledAt(1, false);
		// A non-negative id means the query being edited was already saved, so the dialog opens on
		// the overwrite tab.
		if (currentRequestId >= 0) 
			tabPan.setSelectedIndex(1);
		else
			tabPan.setSelectedIndex(0);
			
		
		// Both buttons only hide the dialog; each box calls its save callback before onOk, so by
		// the time this runs the save has already been requested.
		EventOkCancel eventOkCancel = new EventOkCancel() {
			
			@Override
			public void onOk() {
				setVisible(false);
			}
			
			@Override
			public void onCancel() {
				setVisible(false);
			}
		};
		saveBoxInNew.setEventOkCancel(eventOkCancel);
		saveBoxInExistant.setEventOkCancel(eventOkCancel);
		
		this.setLayout(new BorderLayout());
		this.add(tabPan,BorderLayout.CENTER);
		
	}

	public void setEventRequestSaveBox(EventRequestSaveBox eventRequestSaveBox) {
		saveBoxInNew.setEventRequestSaveBox(eventRequestSaveBox);
	}
	public void setEventSaveInExistant(EventSaveInExistant eventSaveInExistant)
	{
		saveBoxInExistant.setEventSaveInExistant(eventSaveInExistant);
	}




}
