/*
 * Provides a panel for saving into an existing report of the workspace: a report combo, the group
 * selection for the chosen report, and Enregistrer/Annuler buttons. All of this is built only when
 * isRequestExist finds reports in the workspace; otherwise the panel stays empty and ReturnNbEtats
 * returns 0. Choosing a report reloads its group associations into the group panel. Saving passes
 * the workspace id, the selected report id and the selected group ids to the save callback and
 * then calls onOk.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp.editors.editorrequete.event.EventSaveInExistant;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;

public class JEtatSaveInExistantDialog extends JPanel {

    private static final long serialVersionUID = -722935498837165664L;

    protected JPanelSaveGroup saveGroup;
    protected JPanel pannelTabGroup;
    protected JButton saveButton;
    Integer workspaceId;
    protected List<String> listGroup;
    protected EventSaveInExistant eventSaveInExistant = null;
    protected Integer currentEtatId;
    protected EventOkCancel eventOkCancel = null;
    /**
     * Holds the number of reports in the combo. It stays 0 when the workspace has none, and
     * JEtatSave uses that to disable this tab.
     */
    protected Integer nbEtats; 
    
    
	public JEtatSaveInExistantDialog(Frame parentFrame, int _workspaceId, Integer currentEtatId , JImageIconList iconList) {
        this.currentEtatId = currentEtatId;
        listGroup = new ArrayList<String>();
        workspaceId = _workspaceId;
        nbEtats = 0;
        saveGroup = new JPanelSaveGroup(workspaceId, iconList);
        // With no reports, nothing below runs: no layout, buttons or listeners exist, and the
        // stored callbacks are never called.
        if (isRequestExist()) {
            saveGroup = new JPanelSaveGroup(workspaceId, iconList);
            setLayout(new BorderLayout());
            JLabel labelName = new JLabel("Dans l'état");
            final JComboBox etatComboBox = new JComboBox();

            EtatComboElement[] tabComboElement = saveGroup.getTabEtatComboElement();
            for (int i=0; i!=tabComboElement.length ; i++) {
                etatComboBox.addItem(tabComboElement[i]);
            }

            // The value -1 means there is no current report, so the combo keeps its first entry
            // selected. Otherwise the entry whose id matches is selected.
            if (!currentEtatId.equals(-1)) {
                for (int i=0; i!=tabComboElement.length ; i++) {
                    if (tabComboElement[i].getId().equals(currentEtatId)) {
                        etatComboBox.setSelectedIndex(i);

                    }

                }

            }
     
            nbEtats = etatComboBox.getItemCount();
            labelName.setPreferredSize(new Dimension(120, 22));
            JPanel pannelTextField = new JPanel();
            pannelTextField.setLayout(new BorderLayout());
            pannelTextField.add(labelName,BorderLayout.WEST);
            pannelTextField.add(etatComboBox,BorderLayout.CENTER);
            pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));
		
            JPanel saveAsInfo = new JPanel();
            saveAsInfo.setLayout(new BorderLayout());
            saveAsInfo.add(pannelTextField, BorderLayout.NORTH);
            saveAsInfo.setPreferredSize(new Dimension(450, 60));
            saveAsInfo.setSize(new Dimension(450, 60));
            saveAsInfo.setBorder(new TitledBorder("Votre état"));
            saveButton = new JButton("Enregistrer", iconList.getImageIcon(ImgResources.F_REPORT_SAVE));
            JButton annulerButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
            JPanel ValidatePannel = new JPanel();
            ValidatePannel.add(saveButton);
            ValidatePannel.add(annulerButton);
            add(saveAsInfo, BorderLayout.NORTH);
            add(saveGroup, BorderLayout.CENTER);
            add(ValidatePannel, BorderLayout.SOUTH);

            // The save listener is attached only when there is a report to choose, so the selected
            // item it casts comes from a non-empty combo.
            if (etatComboBox.getItemCount() > 0) {
                saveButton.addActionListener(new ActionListener(){

                    public void actionPerformed(final ActionEvent arg0){
                        if (eventSaveInExistant!= null) {
                            // The report id comes from the combo's current entry, not from the
                            // constructor's currentEtatId.
                            eventSaveInExistant.onSave( workspaceId, ((EtatComboElement) etatComboBox.getSelectedItem()).getId(), saveGroup.getSelectedId(","));
                        }
                        if (eventOkCancel!= null) {
                            eventOkCancel.onOk();
                        }
                        JEtatSaveInExistantDialog.this.setVisible(false);
                    }
                });

            }

            annulerButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent arg0){
                   JEtatSaveInExistantDialog.this.setVisible(false);
                   eventOkCancel.onCancel();
                }
            });

            // Each change of the chosen report reloads which groups that report is associated
            // with, so the table shows its current groups before saving.
            etatComboBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    saveGroup.initAssociation(((EtatComboElement) etatComboBox.getSelectedItem()).getId());
                }
            });

            // The preselection above happened before the combo listener was added, so this call
            // loads the associations for the first chosen report.
            if (etatComboBox.getItemCount() > 0)
                saveGroup.initAssociation(((EtatComboElement) etatComboBox.getSelectedItem()).getId());
            listGroup = saveGroup.getEtatList();
        }
    }
    

    public void setEventSaveInExistant(EventSaveInExistant eventSaveInExistant){
        this.eventSaveInExistant = eventSaveInExistant;
    }

    public void setEventOkCancel(EventOkCancel eventOkCancel){
        this.eventOkCancel = eventOkCancel;
    }


    /**
     * Looks up the workspace through the shared data factory, using its id as a string. Returns
     * true only when the workspace's report list is present and non-empty.
     */
    public boolean isRequestExist(){
        GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
        IGTPWorkspace workspace = gtpdatafactory.getDataManager().getWorkspace(""+workspaceId);
        return workspace.getLstEReport()!=null && workspace.getLstEReport().size() > 0;
    }


    /**
     * JEtatSave calls this right after construction to decide whether this tab is enabled.
     */
    public Integer ReturnNbEtats() {
        return nbEtats;
    }
   

}
