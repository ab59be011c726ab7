package net.torlatix.ef.graphics.invoice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;

/**
 * <p>
 * Description : Panneau de factures.
 * </p>
 */
public class EFInvoicePanel extends EFAbstractCoordinateMainPanel {

	private static final long serialVersionUID = -8252551708213746473L;

	private static final String INVOICE_PROPERTIES_OBJECT_CONFIG = "invoice.xml";

	@Override
	protected EFMainPanel getMainPanel() {
		// Built once; returns null while no properties file name is available.
		if (this.mainPanel == null) {
			if (A3DStringUtils.stringNotNullOrEmpty(this.getPropertiesFile())) {
				// Anonymous subclass so the main panel's help chapter follows this panel's
				// helpChapter.
				final EFMainPanel res = new EFInvoiceMainPanel(this.getPropertiesFile()) {
					private static final long serialVersionUID = 1L;

					@Override
					public String helpChapter() {
						return EFInvoicePanel.this.helpChapter();
					}
				};
				this.initEFMainPanel(res);
				this.mainPanel = res;
			}
		}
		return (EFMainPanel) this.mainPanel;
	}

	/**
	 * <p>
	 * Description :
	 * </p>
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 */
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFInvoicePanel.titre");
	}

	/**
	 * <p>
	 * Description :
	 * </p>
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 */
	@Override
	public String getPropertiesFile() {
		return INVOICE_PROPERTIES_OBJECT_CONFIG;
	}

	/**
	 * <p>
	 * Description :
	 * </p>
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 * @return
	 */
	@Override
	public List<IGTPView> getLstView() {
		// Null when no configuration is loaded yet.
		return this.getEFConfiguration() != null ? this.getEFConfiguration().getInvoicePropertyViewList() : null;
	}

	/**
	 * <p>
	 * Description :
	 * </p>
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 * @return
	 */
	@Override
	public String getConcernedA3dIdObjectType() {
		// Must stay equal to the key used in getAccessMap.
		return "456";
	}

	/**
	 * <p>
	 * Description : 
	 * </p>
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 * @return
	 */
	@Override
	public boolean isArchivable() {
		return false;
	}


	/**
	 * <p>
	 * Description : Accesseur du nom de l'obkjet type objet concerné par le module.
	 * </p>
	 * 
	 * @return {@link String}
	 */
	@Override
	public String getConcernedNameObjectType() {
		// Must stay equal to the value paired with "456" in getAccessMap.
		return "FACTURE ENERGIES ET FLUIDES";
	}

	/**
	 * <p>
	 * Description : 
	 * </p>
	 * @return
	 * Voir réferences { @link IEFModuleGenericPanel }.
	 */
	@Override
	protected Map<String, String> getAccessMap() {
		// Filled lazily and only once; later calls return the same map.
		if (this.accessMap == null) {
			this.accessMap = new HashMap<String, String>();
			this.accessMap.put("456", "FACTURE ENERGIES ET FLUIDES");
		}
		return accessMap;
	}

	/**
	 * <p>
	 * Voir réferences { @link IEFModuleGenericPanel }.<br>
	 * Chemin d'accès relatif à l'aide en ligne.
	 * </p>
	 * 
	 */
	@Override
	public String helpChapter() {
		return "modules/energies_fluides/factures_-_budgets/facture.htm";
	}
}
