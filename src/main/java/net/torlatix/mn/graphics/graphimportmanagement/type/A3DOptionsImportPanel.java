/*
 * Base options panel for a graphics import, holding a visualisation checkbox, a notification
 * checkbox and an optional contextual help button on one GridBag row. The constructor calls the
 * overridable initGUI. Every component comes from a lazy getter, so subclasses reuse the same
 * instances in their own layouts. Callers read the user's choices through the two Enabled methods.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

public class A3DOptionsImportPanel extends JPanel {

	private static final long serialVersionUID = 5421561601439393396L;

	private JCheckBox visualizationOption = null;

	private JCheckBox notificationOption = null;

	private JButton buttonContextualHelp = null;

	protected static final Logger logger = Logger.getLogger(A3DOptionsImportPanel.class);

	public A3DOptionsImportPanel(boolean isGraphical) {
		initGUI(isGraphical);
	}

	/**
	 * This runs from the constructor before subclass field initializers have run, so overrides of
	 * initGUI and getHelpChapter must not rely on subclass instance state.
	 */
	protected void initGUI(boolean isGraphical) {
		 try {
	            setLayout(new GridBagLayout());
	            
	            int gluePosition = 2; 
	            // Visualisation is offered only for graphical imports when IFC is allowed.
	            // Notification needs the NF module and takes the first cell when visualisation is
	            // absent.
	            if (isGraphical && A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
	            	 add(getVisualizationOption(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.WEST));
	            	 if (A3DProperties.haveNFModule()) {
	            		 add(getNotificationOption(), A3DUtils.createGridBagConstraint(1, 0, 5, 10, 5, 5, GridBagConstraints.WEST));
	            	 }
	            } else if (A3DProperties.haveNFModule()) {
	            	add(getNotificationOption(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.WEST));
            	 	gluePosition = 1;
	            }
	            // The base getHelpChapter returns null, so the help button appears only in
	            // subclasses that return a non-empty chapter.
	            if (A3DStringUtils.stringNotNullOrEmpty(getHelpChapter())) {
	            	add(getButtonContextualHelp(), A3DUtils.createGridBagConstraint(5, 0, 5, 5, 5, 0, GridBagConstraints.EAST));         
	            }
	            add(Box.createHorizontalGlue(), A3DUtils.createGridBagConstraint(gluePosition, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0));
	        } catch (Exception e) {
	        	logger.error(e);
	        }
	}

	protected JCheckBox getVisualizationOption() {
		if (visualizationOption == null) {
			visualizationOption = new JCheckBox(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.VisualisationOption"));
		}
		return visualizationOption;
	}
	
	protected JCheckBox getNotificationOption() {
		if (notificationOption == null) {
			notificationOption = new JCheckBox(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.NotificationOption"));
		}
		return notificationOption;
	}

	protected JButton getButtonContextualHelp() {
		if (buttonContextualHelp == null) {
			// The chapter is read once, on first creation, so later changes to getHelpChapter do
			// not reach the existing button.
			buttonContextualHelp = Active3DRoboHelp.createButton(getHelpChapter());
			buttonContextualHelp.setContentAreaFilled(false);
		}
		return buttonContextualHelp;
	}

	public String getHelpChapter() {
		return null;
	}

	/**
	 * If the checkbox was never laid out, this call creates an unselected one and returns false.
	 */
	public boolean isVisualisationOptionEnabled() {
		return getVisualizationOption().isSelected();
	}

	public boolean isNotificationOptionEnabled() {
		// Without the NF module the result is false, whatever state the checkbox holds.
		if (A3DProperties.haveNFModule()) {
			return getNotificationOption().isSelected();
		} else {
			return false;
		}
	}
}
