/*
 * Panel for saving the current query over an existing one in the workspace, chosen from a combo of
 * saved queries. When the workspace has no saved query, the panel stays empty and isRequestExist
 * reports false, which the outer dialog uses to disable this tab. Picking a query reloads its
 * group associations into the group panel. Save hands the workspace id, the chosen query id and
 * the comma-joined group ids to the EventSaveInExistant callback before calling onOk.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp.editors.editorrequete.event.EventSaveInExistant;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JRequestSaveInExistantDialog extends JPanel {

	private static final long serialVersionUID = -722935498837165664L;

	protected JPanelSaveGroup  saveGroup;
	protected JPanel           pannelTabGroup;
	protected JButton          saveButton ;
	protected Integer currentRequestId;
	protected EventOkCancel  eventOkCancel = null;
	protected boolean requestExist;
	Integer workspaceId;
	protected EventSaveInExistant eventSaveInExistant = null;

	public JRequestSaveInExistantDialog(Frame parentFrame, int _workspaceId,Integer currentRequestId,JImageIconList iconList) {

		this.currentRequestId = currentRequestId;
		workspaceId = _workspaceId;
		saveGroup  = new JPanelSaveGroup(workspaceId,iconList);

		setLayout(new BorderLayout());
		
		JLabel labelName = new JLabel("Dans la requête");
		// Declared final so the anonymous listeners below can read it.
		final JComboBox requestComboBox = new JComboBox();
		
		RequestComboElement[] tabComboElement= saveGroup.getTabRequestComboElement();
		if(tabComboElement.length>0)
		{
			requestExist = true;
			for(int i = 0; i!=tabComboElement.length;i++)
			{
				requestComboBox.addItem(tabComboElement[i]);
			}
			// -1 marks a query not yet saved, so no preselection is made and the first item stays
			// selected. Otherwise the entry whose id matches is selected, the last match winning
			// if ids repeat.
			if (!currentRequestId.equals(-1)) {
				for(int i = 0; i!=tabComboElement.length;i++)
				{
					if (tabComboElement[i].getId().equals(currentRequestId))
						requestComboBox.setSelectedIndex(i); 
				}
			}
		
			labelName.setPreferredSize(new Dimension(120,22));
			requestComboBox.setBackground(this.getBackground());

			JPanel pannelTextField = new JPanel();
			pannelTextField.setLayout(new BorderLayout());
			pannelTextField.add(labelName,BorderLayout.WEST);
			pannelTextField.add(requestComboBox,BorderLayout.CENTER);
			pannelTextField.setBorder(new EmptyBorder(5,5,5,5));




			JPanel saveAsInfo = new JPanel();
			saveAsInfo.setLayout(new BorderLayout());
			saveAsInfo.add(pannelTextField,BorderLayout.NORTH);
			saveAsInfo.setPreferredSize(new Dimension(450, 60));
			saveAsInfo.setSize(new Dimension(450, 60));
			saveAsInfo.setBorder(new TitledBorder("Votre requête"));


			saveButton = new JButton("Enregistrer", iconList.getImageIcon(ImgResources.F_REQUEST_SAVE));
			JButton annulerButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));

			JPanel ValidatePannel = new JPanel();
			ValidatePannel.add(saveButton);
			ValidatePannel.add(annulerButton);
			add(saveAsInfo,BorderLayout.NORTH);
			add(saveGroup,BorderLayout.CENTER);
			add(ValidatePannel,BorderLayout.SOUTH);	


			// ----------- EVENT ---------------


			saveButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The selected item is cast to RequestComboElement, the only type added to
					// this combo.
					if (eventSaveInExistant!=null) eventSaveInExistant.onSave(workspaceId,((RequestComboElement)requestComboBox.getSelectedItem()).getId(), saveGroup.getSelectedId(","));
					if(eventOkCancel!=null) eventOkCancel.onOk();
				}		
			});
			annulerButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					if(eventOkCancel!=null) eventOkCancel.onCancel();
				}
			});

			// Each change of query reloads the groups already linked to it, so the table starts
			// from the stored associations of the target query.
			requestComboBox.addActionListener(new ActionListener() {
			
				@Override
				public void actionPerformed(ActionEvent e) {
					saveGroup.initAssociation(((RequestComboElement)requestComboBox.getSelectedItem()).getId());
				}
			});
			
			// The listener is attached after the items are added, so the first selection never
			// reached it; this call loads the associations for the query shown at start.
			saveGroup.initAssociation(((RequestComboElement)requestComboBox.getSelectedItem()).getId());
		}
		else
		{
			// With no saved queries, no components or listeners are created and the panel stays
			// blank.
			requestExist = false;
		}
	}

	
	public void setEventSaveInExistant(EventSaveInExistant eventSaveInExistant ) {
		this.eventSaveInExistant = eventSaveInExistant;
	}
	public void setEventOkCancel(EventOkCancel eventOkCancel) {
		this.eventOkCancel = eventOkCancel;
	}
	public boolean isRequestExist() {
		return requestExist;
	}
	
	


}
