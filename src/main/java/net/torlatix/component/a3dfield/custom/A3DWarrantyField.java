/*
 * Shows a count of one object's active and archived warranties in a read-only text field, and
 * opens a warranty editing panel in a modal dialog on click. The object id is fixed at
 * construction, and the workspace id is taken from the object when that id is non-empty.
 * makeStringField recomputes the summary at construction, on every setText call, and when the
 * panel reports closing through the observer callback. That callback also drops the dialog, so the
 * next click builds a new one.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JDialog;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.warranty.WarrantyMainPanel;
import net.torlatix.cw.graphics.contractwarranty.warranty.interfaces.IWarrantyMainPanelObserver;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.rightmanager.RightManager;

public class A3DWarrantyField extends A3DStringTextField implements IWarrantyMainPanelObserver {

	private static final long serialVersionUID = -8051839078183211782L;

	private final String objectId;
	
	private WarrantyMainPanel warrantyPanel;

	private JDialog jDialog;
	
	private String workspaceId;
	
	private A3DObjectPropertiesMainPanel pan;
	
	public A3DWarrantyField(String objId){
		this.objectId = objId;
		if(A3DStringUtils.stringNotNullOrEmpty(objectId)){
			// Stays null when no id is given, and the rights check in initEvents then receives a
			// null workspace.
			workspaceId = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId).getWorkspaceId();
		}
		initStringTextField(makeStringField());
	}
	
	public void setObjectPropertiesPanel(A3DObjectPropertiesMainPanel pan){
		this.pan = pan;
	}

	/**
	 * Writes the text directly instead of the summary, then turns editing off so clicks no longer
	 * open the warranty dialog.
	 */
	public void forceDisable(String text){
		super.setText(text);
		setAttributeEditionAllowed(false);
	}
	
	@Override
	public void setText(String text){
		// The argument is ignored, and the shown text is always the recomputed summary.
		super.setText(makeStringField());
	} 
	
	/**
	 * The click handler is attached only when the workspace grants read access to warranties and
	 * the object's type has the warranty concern relation type among its content relations. If any
	 * step throws, a handler that only shows a not-configured message is attached instead.
	 */
	public void initEvents() {
		boolean ok = false;
		try{
			// On vérifie le droit d'accès sur l'espace de travail
			boolean hasRightRead = RightManager.getInstance().getObjectRightAccess(workspaceId, A3DFixedConstants.A3D_OBJ_WARRANTY_A3D_ID, null);
			if(hasRightRead && objectId != null){
				for(IGTPRelationType relType : GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId).getTheObjectType().getContentRelationTypeMap().values()){
					if(relType.getA3DId()!=null && relType.getA3DId().equals(A3DFixedConstants.A3D_REL_WARRANTY_CONCERN_A3D_ID)){
						ok = true;
						break;
					}
				}
				if(ok){
					addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							A3DWarrantyField.this.mouseClicked(e);
						}
					});
				}
			}
		}catch (Exception e) {

			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Le module Contrats Garanties n'est pas configuré, veuillez contacter l'administrateur.");
				}
			});
		}
	}

	/**
	 * Check the mouse click event.
	 * 
	 * @param e Mouse click event
	 */
	private void mouseClicked(MouseEvent e) {		
		// On récupère l'object en base
		IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId);
		if (isAttributeEditionAllowed()) {
			// An existing dialog is reused with its table repainted. OnCloseWarrantyPanel resets
			// it to null, so after a close the next click creates a new panel too.
			if (this.jDialog == null) {
				jDialog = new JDialog(OCUtils.getJFrame(this));
				// Met comme titre le visible attribut value de l'objet en base
				if(obj != null && obj.getVisibleAttributeStringValue() != null){
					jDialog.setTitle("Garanties de l'objet "+obj.getVisibleAttributeStringValue());
				}
				else{
					jDialog.setTitle("Garanties");
				}
				// Closing the window hands control to the panel's eventClose. HIDE_ON_CLOSE below
				// only hides the window.
				jDialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						warrantyPanel.eventClose();
					}
				});
				warrantyPanel = new WarrantyMainPanel(objectId);
				warrantyPanel.addObserver(this);
				warrantyPanel.setObjectPropertiesPanel(pan);
				jDialog.setContentPane(warrantyPanel);
				jDialog.setModal(true);
				jDialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
				jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				jDialog.setSize(new Dimension(900, 630));
				jDialog.setLocationRelativeTo(OCUtils.getJFrame(this));

			}else{
				warrantyPanel.repaintTable();
			}
			// The dialog is modal, so this call blocks until it is hidden.
			jDialog.setVisible(true);
		}
	}

	@Override
	public void setEditable(boolean b){
		
	}
	
	/**
	 * Permet de générer la string du champ texte
	 * @return String
	 */
	private String makeStringField(){
		int nbActive = 0;
		int nbArchive = 0;
		
		// An object missing from the data manager gives zero counts and the no-warranty text. Null
		// entries in the warranty map are skipped.
		if(objectId != null && GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId) != null){
			GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId).changeRelationMapStateToFirstLoad();
			Map<String, GMAOObject> res = GMAODataManager.getCWDataManager().getWarrantyMap(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId));
			if(res != null){
				for(GMAOObject obj : res.values()){
					if(obj != null){
						if (obj.isArchivate()){
							nbArchive ++;
						}
						else{
							nbActive ++;
						}
					}
				}
			}
		}
		
		if((nbActive + nbArchive) == 0){
			return "Aucune garantie (cliquez pour saisir une garantie)";
		}
		
		// Example: 2 active and 1 archived give "2 garanties et 1 garantie archivée (cliquez pour
		// éditer les garanties)". 0 active and 3 archived give "3 garanties archivées (...)" with
		// no joining "et".
		String result = "";
			
		if(nbActive == 1){
			result = "1 garantie";
		}
		if(nbActive > 1){
			result = nbActive + " garanties";
		}
		if(nbArchive > 0 && nbActive > 0){
			result = result + " et ";
		}
		if(nbArchive == 1){
			result = result + "1 garantie archivée";
		}
		if(nbArchive > 1){
			result = result + nbArchive +" garanties archivées";
		}
		
		result = result + " (cliquez pour éditer les garanties)";
		return result;
	}

	@Override
	public void OnCloseWarrantyPanel() {
		if(jDialog != null){
			// The text is refreshed through initStringTextField rather than setText. jDialog is
			// nulled but warrantyPanel is kept, so getWarrantyMainPanel still returns the last
			// panel.
			this.initStringTextField(makeStringField());
			jDialog.setVisible(false);
			jDialog = null;
		}
	}

	public WarrantyMainPanel getWarrantyMainPanel() {
		return warrantyPanel;
	}
	
	public ContractWarrantyConfiguration getContractWarrantyConfiguration(){
		return GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(workspaceId);
	}

}
