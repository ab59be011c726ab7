package net.torlatix.ef.graphics.invoice;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.rightpanel.EFRightMainPanel;

/**
 * <p>
 * Description : Panneau Principal du sous module factures de natures
 * </p>
 */

public class EFInvoiceMainPanel extends EFMainPanel {

	private static final long serialVersionUID = -3122875857653930726L;

	/**
	 * Constructeur.
	 * 
	 * @param fileNameConfig
	 */
	public EFInvoiceMainPanel(String fileNameConfig) {
		super(fileNameConfig);
	}

	/**
	 * <p>
	 * Description : Accesseur du panneau de droite
	 * </p>
	 * 
	 * @return {@link EFRightMainPanel}
	 */
	@Override
	public EFRightMainPanel getEFRightMainPanel() {
		// Created lazily on first access and wired to the data model once, so the data model can
		// toggle the right panel's enabled state.
		if (this.efRightMainPanel == null) {
			this.efRightMainPanel = new EFInvoiceRightMainPanel();
			this.initEFRightMainPanel(this.efRightMainPanel);
			((EFInvoicePanelDataModel) this.dataModel).setRightPanel((EFInvoiceRightMainPanel) this.efRightMainPanel);
		}
		return this.efRightMainPanel;
	}

    /**
     * <p>
     * Description : Initialisation des datas .
     * </p>
     */
    @Override
    protected void initData() {
        // All rights are granted unconditionally for this sub-module.
        this.haveRightCreate = true;
        this.haveRightModify = true;
        this.haveRightDelete = true;
        this.haveRightArchivate = true;
        this.dataModel = new EFInvoicePanelDataModel();
    }
}
