/*
 * Top-level view for counting points that configures the generic coordinate main panel through
 * fixed answers. These cover the title from resources, the configuration file name, the view list
 * from the EF configuration, the object type id and name, and the creation relation type. They
 * also cover the access map, the help chapter and a view that is not archivable. The main panel is
 * created on first request as an EFCounterMainPanel whose help chapter delegates back to this
 * view.
 */
package net.torlatix.ef.graphics.countingpoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

/**
 * Panel regroupant l'ensemble des compteurs
 */
public class EFCountingPointPanel extends EFAbstractCoordinateMainPanel {

	private static final long serialVersionUID = 6064207723123023072L;

	/**
	 * Le nom du fichier de configuration servant de propriétés à cette vue des compteurs
	 */
	private static final String COUNTING_POINT_PROPERTIES_OBJECT_CONFIG = "countingpoint.xml"; //$NON-NLS-N$

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractActive3DMainPanel#getTitre()
	 */
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFCountingPointPanel.titre");
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractActive3DMainPanel#getMainPanel()
	 */
	@Override
	protected EFMainPanel getMainPanel() {
		// The main panel is built only when a properties file name is set; otherwise mainPanel
		// stays null and null is returned.
		if (mainPanel == null && A3DStringUtils.stringNotNullOrEmpty(getPropertiesFile())) {
			EFMainPanel res = new EFCounterMainPanel(getPropertiesFile()) {
				private static final long serialVersionUID = 1L;

				@Override
				public String helpChapter() {
					// Forwards to the outer view, so changing helpChapter here also changes the
					// main panel's help.
					return EFCountingPointPanel.this.helpChapter();
				}

			};
			initEFMainPanel(res);
			mainPanel = res;
		}
		return (EFCounterMainPanel) mainPanel;
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractObjectMainPanel#getPropertiesFile()
	 */
	@Override
	public String getPropertiesFile() {
		return COUNTING_POINT_PROPERTIES_OBJECT_CONFIG;
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractObjectMainPanel#getLstView()
	 */
	@Override
	public List<IGTPView> getLstView() {
		// Returns null when no EF configuration is available.
		return getEFConfiguration() != null ? getEFConfiguration().getCountingPointViewList() : null;
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractObjectMainPanel#getConcernedA3dIdObjectType()
	 */
	@Override
	public String getConcernedA3dIdObjectType() {
		// The same key the access map pairs with the name returned by getConcernedNameObjectType.
		return "28";
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractActive3DMainPanel#getConcernedNameObjectType()
	 */
	@Override
	public String getConcernedNameObjectType() {
		return "POINT DE COMPTAGE";
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractActive3DMainPanel#getRelationTypeUsedForCreation()
	 */
	@Override
	public String getRelationTypeUsedForCreation() {
		return "39";
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel#getAccessMap()
	 */
	@Override
	protected Map<String, String> getAccessMap() {
		// Filled once on first call and then reused; keys are object type ids mapped to their type
		// names.
		if (accessMap == null) {
			accessMap = new HashMap<String, String>();
			accessMap.put("28", "POINT DE COMPTAGE");
			accessMap.put("449", "POINT DE LIVRAISON");
			accessMap.put("17", "LOCAL");
			accessMap.put(A3DFixedConstants.A3D_OBJ_BUILDING_A3D_ID, "BATIMENT");
			accessMap.put("448", "USAGE ENERGIE");
			accessMap.put("433", "ENERGIE");
		}
		return accessMap;
	}

	/**
	 * Documentation associée à cette vue.
	 *
	 * @see net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractActive3DMainPanel#helpChapter()
	 */
	@Override
	public String helpChapter() {
		return "modules/energies_fluides/compteurs/points_de_livraison.htm";
	}

	@Override
	public boolean isArchivable() {
		// Counting points cannot be archived from this view.
		return false;
	}
}
