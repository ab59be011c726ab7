/*
 * Builds the options strip for IFC imports and keeps it in step with the shared IFC data model
 * checker. When the workspace configuration enables the IFC checker, the panel turns the checker's
 * override off and adds two checkboxes that toggle forced GUID and relation updates directly on
 * the checker. Otherwise it turns the override on and falls back to the base layout. initGUI runs
 * from the superclass constructor, so both checkboxes exist before this class's own constructor
 * body runs.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.inout.formats.ifc.importifc.checker.IFCDataModelChecker;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

public class A3DOptionsIfcImportPanel extends A3DOptionsImportPanel {

	private static final long serialVersionUID = 3754274921136001164L;

	/**
	 * Both checkbox fields must stay without initializers: initGUI fills them during the
	 * superclass constructor, and an explicit "= null" would run afterwards and drop the
	 * checkboxes already added to the panel.
	 */
	private JCheckBox optionForceUpdateRelation;

	private JCheckBox optionForceUpdateGid;

	
	public A3DOptionsIfcImportPanel(boolean isGraphical) {
		super(isGraphical);
	}
	
	@Override
	protected void initGUI(boolean isGraphical) {	
		// Options de màj forcée des Guids et des relations Ifc affichées uniquement si le module de vérification est actif
		if (GMAOMNDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).isIfcCheckerEnabled()) {
			IFCDataModelChecker.getInstance().setOverrideChecks(false); // Conservation de la méthode de vérification standard du Kernel:
		     try {
		            setLayout(new GridBagLayout());
		            
		            // The glue goes after the last option in the first row: 2 when the
		            // visualisation checkbox takes the first cell, 1 when only the notification
		            // checkbox sits there, and 2 when neither option is added.
		            int gluePosition = 2; 
		            if (isGraphical && A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
		            	 add(getVisualizationOption(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.WEST));
		            	 if (A3DProperties.haveNFModule()) {
		            		 add(getNotificationOption(), A3DUtils.createGridBagConstraint(1, 0, 5, 10, 5, 5, GridBagConstraints.WEST));
		            	 }
		            } else if (A3DProperties.haveNFModule()) {
		            	add(getNotificationOption(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.WEST));
	            	 	gluePosition = 1;
		            }

		     		// option de màj forcée des GID/Relation
		     		add(getOptionForceUpdateGid(), A3DUtils.createGridBagConstraint(0, 1, 5, 5, 5, 0, GridBagConstraints.WEST));
		     		add(getOptionForceUpdateRelation(), A3DUtils.createGridBagConstraint(1, 1, 5, 10, 5, 5, GridBagConstraints.WEST));
	     		
		     		// Init de l'option force GID/Relation
		     		getOptionForceUpdateGid().setSelected(IFCDataModelChecker.getInstance().isForceGidUpdate());
		     		getOptionForceUpdateRelation().setSelected(IFCDataModelChecker.getInstance().isForceRelationUpdate());
		     		
		            if (A3DStringUtils.stringNotNullOrEmpty(getHelpChapter())) {
		            	add(getButtonContextualHelp(), A3DUtils.createGridBagConstraint(5, 0, 5, 5, 5, 0, GridBagConstraints.EAST));         
		            }
		            add(Box.createHorizontalGlue(), A3DUtils.createGridBagConstraint(gluePosition, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0));
		        } catch (Exception e) {
		        	// Any failure stops the layout where it was and is only logged, which leaves a
		        	// partly built panel.
		        	logger.error(e);
		        }
		} else {
			IFCDataModelChecker.getInstance().setOverrideChecks(true);  // On override le comportement de vérification
															   // du Kernel, les vérifications sérant gérées dans A3D
			super.initGUI(isGraphical);
		}
	}	
	
	protected JCheckBox getOptionForceUpdateGid() {
		if (optionForceUpdateGid == null) {
				optionForceUpdateGid = new JCheckBox(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.GidUpdate"));
				optionForceUpdateGid.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// The listener flips the checker's flag instead of reading the checkbox.
						// The two stay in agreement only because initGUI copies the checker's
						// value into the checkbox first.
						IFCDataModelChecker.getInstance().setForceGidUpdate(!IFCDataModelChecker.getInstance().isForceGidUpdate());
					}
				});
			}
		return optionForceUpdateGid;
	}
	
	protected JCheckBox getOptionForceUpdateRelation() {
		if (optionForceUpdateRelation == null) {
				optionForceUpdateRelation =  new JCheckBox(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.RelationUpdate"));
				optionForceUpdateRelation.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// This uses the same toggle scheme as the GUID option, applied to forced
						// relation updates.
						IFCDataModelChecker.getInstance().setForceRelationUpdate(!IFCDataModelChecker.getInstance().isForceRelationUpdate());
					}
				});
			}
		return optionForceUpdateRelation;
	}
}
