/*
 * Reacts to tree selections and reset events in the invoice sub-module. It records the selected
 * object as current and enables the right panel only while the object properties panel is visible.
 * The rightPanel field is filled by EFInvoiceMainPanel.getEFRightMainPanel and must be set before
 * these events arrive.
 */
package net.torlatix.ef.graphics.invoice;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanelDataModel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * <p>
 * Description : data model du sous module des factures de natures.
 * </p>
 */
public class EFInvoicePanelDataModel extends EFMainPanelDataModel {

	private EFInvoiceRightMainPanel rightPanel;

	/* (non-Javadoc)
	 * @see net.torlatix.ef.graphics.generic.mainpanel.EFMainPanelDataModel#
	 * onLeftMainPanelNodeSelected(net.torlatix.gtp2.interfaces.nodes.IGTPViewNode)
	 */
	@Override
	public void onLeftMainPanelNodeSelected(final IGTPViewNode node) {
		// Only nodes whose content is an IGTPObject become current. A null node or any other
		// content clears the properties panel and disables the right panel.
		if ((node != null) && (node.getContenu() instanceof IGTPObject)) {
			this.setCurrentGTPObject((IGTPObject) node.getContenu());
			if (this.objectPropertiesObjectsPanel.isVisible()) {
				this.rightPanel.setEnabled(true);
			} else {
				this.rightPanel.setEnabled(false);
			}
		} else {
			this.objectPropertiesObjectsPanel.reInitGui();
			this.rightPanel.setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.ef.graphics.generic.mainpanel.EFMainPanelDataModel#onReinitalisationEvent
	 * (net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onReinitalisationEvent(final IGTPObject gtpObject) {
		this.setCurrentGTPObject(gtpObject);
		if (this.objectPropertiesObjectsPanel.isVisible()) {
			this.rightPanel.setEnabled(true);
		} else {
			this.rightPanel.setEnabled(false);
		}
		// After a reset, the left tree is enabled again whatever the visibility of the properties
		// panel.
		this.getEFLeftMainPanel().setIA3DTreePanelEnabled(true);
	}

	/**
	 * <p>
	 * Description : Modification du panel de droite
	 * </p>
	 * 
	 * @param rightPanel
	 */
	public void setRightPanel(final EFInvoiceRightMainPanel rightPanel) {
		this.rightPanel = rightPanel;
	}
}
