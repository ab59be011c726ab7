/*
 * Builds the modal dialog for saving a report, with two tabs: one saves under a new name and the
 * other saves into an existing report. Each tab has its own group table, and two listeners copy
 * the selection from whichever table changes into the other one, so the chosen groups survive a
 * tab switch. One ok/cancel handler is shared by both tabs and hides the whole dialog. The actual
 * save callbacks pass through the two setters to the tab that raises them.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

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
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueInteface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueIntefaceTableModel;
import net.torlatix.shared.ImgResources;

public class JEtatSave extends JDialog {
    
    private static final long serialVersionUID = 5566508805808692763L;
    private final JTabbedPane tabPan;
    private final JEtatSaveBox saveBoxInNew;
    private final JEtatSaveInExistantDialog saveBoxInExistant;
    private EventEnumValueInterface eventGroupTableSaveInNew;
    private EventEnumValueInterface eventGroupTableSaveInExistant;

	public JEtatSave(Frame parentFrame, int workspaceId, Integer currentRequestId , JImageIconList iconList) {
    	super(parentFrame, "Enregistrer l'état", true);
    	setPreferredSize(new Dimension(470, 550));
    	setSize(new Dimension(470, 550));
    	setLocationRelativeTo(parentFrame);
        tabPan = new JTabbedPane();
        saveBoxInNew = new JEtatSaveBox(parentFrame, workspaceId, iconList);
        saveBoxInExistant = new JEtatSaveInExistantDialog(parentFrame , workspaceId, currentRequestId ,iconList);
        tabPan.addTab("Nouvel état", iconList.getImageIcon(ImgResources.F_REPORT_SAVE_AS), saveBoxInNew);
        tabPan.addTab("Etat existant", iconList.getImageIcon(ImgResources.F_REPORT_SAVE), saveBoxInExistant);

        // Keep the group selection of both tabs in sync
        eventGroupTableSaveInNew  = new EventEnumValueInterface() {
            // Compares the comma-joined id lists first and skips the rebuild when the
            // existing-report table already matches. For example, "3,7" against "3" clears that
            // table and then selects ids 3 and 7 in it.
            public void onSelectionChange(EnumValueInteface enumValueInteface, int selectionMode) {
                if (!saveBoxInExistant.saveGroup.tabGroup.getSelectedId(",").equals(enumValueInteface.getSelectedId(","))) {
                    saveBoxInExistant.saveGroup.tabGroup.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
                    String[] ids = enumValueInteface.getSelectedId(",").split(",");
                    for (String id : ids) {
                        // Splitting an empty selection yields a single empty string, which this
                        // check skips so that parseInt never receives it.
                        if (id != null && id.length() > 0) {
                            saveBoxInExistant.saveGroup.tabGroup.selectValueById(Integer.parseInt(id),
                                                    EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
                        }
                    }
                }
                // The other tab is repainted whether or not its selection was rewritten.
                saveBoxInExistant.saveGroup.updateUI();
            }
        };
        eventGroupTableSaveInExistant = new EventEnumValueInterface() {
            public void onSelectionChange(EnumValueInteface enumValueInteface, int selectionMode) {
                // Does the same copy in the opposite direction, from the existing-report tab into
                // the new-name tab.
                if (!saveBoxInNew.saveGroup.tabGroup.getSelectedId(",").equals(enumValueInteface.getSelectedId(","))) {
                    saveBoxInNew.saveGroup.tabGroup.selectAll(EnumValueIntefaceTableModel.SELECTION_MODE_NONE);
                    String[] ids = enumValueInteface.getSelectedId(",").split(",");
                    for (String id : ids) {
                        if (id != null && id.length() > 0) {
                            saveBoxInNew.saveGroup.tabGroup.selectValueById(Integer.parseInt(id),
                                                   EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
                        }
                    }
                }
                saveBoxInNew.saveGroup.updateUI();
            }
        };
        saveBoxInNew.saveGroup.tabGroup.setEventSelectionChange(eventGroupTableSaveInNew);
        saveBoxInExistant.saveGroup.getTabGroup().setEventSelectionChange(eventGroupTableSaveInExistant);
        // ReturnNbEtats stays 0 when the workspace has no reports, so the existing-report tab
        // cannot be chosen in that case.
        if (saveBoxInExistant.ReturnNbEtats()>0)
        	tabPan.setEnabledAt(1, true);
        else
        	tabPan.setEnabledAt(1, false);
        
        // A current id of 0 or more opens the existing-report tab, where that report is
        // preselected. A negative id such as -1 opens the new-name tab.
        if (currentRequestId >=0)
        	tabPan.setSelectedIndex(1);
        else
        	tabPan.setSelectedIndex(0);
        
        
        // Both actions only hide the dialog. Each tab calls its save callback before onOk, so the
        // save has already been requested by the time the dialog closes.
        EventOkCancel eventOkCancel  = new EventOkCancel() {
            public void onOk() {
            	JEtatSave.this.setVisible(false);
            }
            public void onCancel() {
            	JEtatSave.this.setVisible(false);
            }
        };
        saveBoxInNew.setEventOkCancel(eventOkCancel);
        saveBoxInExistant.setEventOkCancel(eventOkCancel);
        setLayout(new BorderLayout());
        add(tabPan, BorderLayout.CENTER);
    }

    /**
     * Only the new-name tab receives this callback, which it calls with the name, the comment and
     * the comma-joined group ids.
     */
    public void setEventRequestSaveBox(EventRequestSaveBox eventRequestSaveBox) {
        saveBoxInNew.setEventRequestSaveBox(eventRequestSaveBox);
    }
 
    
    /**
     * Only the existing-report tab receives this callback, which it calls with the workspace id,
     * the chosen report id and the comma-joined group ids.
     */
    public void setEventSaveInExistant(EventSaveInExistant eventSaveInExistant) {
    	saveBoxInExistant.setEventSaveInExistant(eventSaveInExistant);
    }

}
