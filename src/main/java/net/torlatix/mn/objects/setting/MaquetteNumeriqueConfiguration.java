package net.torlatix.mn.objects.setting;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants.EngineUnits;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.GMAOUtils;

import org.w3c.dom.Document;

/**
 * Objet de configuration de la maquette numérique (type A3D "455") : types de vues graphiques,
 * échelle et fond par défaut, chargements automatiques, et fichiers XML de textes 3D, de styles de
 * coloration et de palettes.
 */
public class MaquetteNumeriqueConfiguration extends GMAOCommonConfiguration {

	protected List<IGTPViewType> graphicalViewTypeList;
	protected boolean graphicalViewTypeListLoaded;

	protected Document xmlEngine3DTextSetup;
	protected boolean xmlEngine3DTextSetupLoaded;

	protected Document xmlStylesSetup;
	protected boolean xmlStylesSetupLoaded;

	protected Document xmlPaletteSetup;
	protected boolean xmlPaletteSetupLoaded;

	public MaquetteNumeriqueConfiguration() {
		super();
	}

	@Override
	protected void init() {
		super.init();
		// Clearing the loaded flags makes each lazy getter read its attribute again on its next
		// call.
		graphicalViewTypeList = null;
		graphicalViewTypeListLoaded = false;
		xmlEngine3DTextSetup = null;
		xmlEngine3DTextSetupLoaded = false;
		resetColorationSetup();
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "MAQUETTE_NUMERIQUE_CONFIGURATION";
	}

	@Override
	public boolean isMN() {
		return true;
	}

	@Override
	public boolean isMNConfiguration() {
		return true;
	}

	/**
	 * Retourne la liste des types de vues ouvertes dans la maquette numérique
	 */
	public List<IGTPViewType> getGraphicalViewTypeList() {
		// Loaded only once. A missing attribute or a null result gives an empty list, so callers
		// never get null.
		if (!graphicalViewTypeListLoaded) {
			IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_CONFIGURATION_A3D_ID, A3DFixedConstants.A3D_ATT_VT_GRPH_MN_A3D_ID);
			graphicalViewTypeList = (val != null) ? GMAOUtils.getListOfSelectedViewType(GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(getWorkspaceId()), val.getValue()) : null;
			if (graphicalViewTypeList == null)
				graphicalViewTypeList = new ArrayList<IGTPViewType>();
			graphicalViewTypeListLoaded = true;
		}
		return graphicalViewTypeList;
	}

	/**
	 * @return l'unité des plans sources, nulle si elle n'est pas renseignée
	 */
	public EngineUnits getScaleUnit() {
		return EngineUnits.getUnitFromString(getGraphicValue(A3DFixedConstants.A3D_ATT_GRAPHIC_SRC_SCALE_A3D_ID));
	}

	/**
	 * @return l'élévation par défaut des textes, -1 si elle n'est pas renseignée
	 */
	public float getDefaultTxtElevation() {
		String val = getGraphicValue(A3DFixedConstants.A3D_ATT_TXT_DEFAULT_ELEVATION_A3D_ID);
		try {
			// A decimal comma is accepted, so "2,5" gives 2.5. Empty or unparsable text gives -1.
			return A3DStringUtils.stringNotNullOrEmpty(val) ? Float.parseFloat(val.replace(',', '.')) : -1f;
		} catch (NumberFormatException e) {
			return -1f;
		}
	}

	/**
	 * @return la couleur de fond par défaut en hexadécimal
	 */
	public String getDefaultBackgroundColor() {
		return getGraphicValue(A3DFixedConstants.A3D_ATT_MN_DEFAULT_BACKGROUND_COLOR_A3D_ID);
	}

	public boolean hasAutoTxt() {
		return getGraphicBoolean(A3DFixedConstants.A3D_ATT_GRAPHIC_AUTO_TXT_A3D_ID);
	}

	public boolean hasAutoCIC() {
		return getGraphicBoolean(A3DFixedConstants.A3D_ATT_GRAPHIC_AUTO_CIC_A3D_ID);
	}

	public boolean hasAutopalette() {
		return getGraphicBoolean(A3DFixedConstants.A3D_ATT_GRAPHIC_AUTO_PALETTE_A3D_ID);
	}

	/**
	 * Retourne le XML de paramétrage des textes 3D
	 */
	public Document getXmlEngine3DTextSetup() {
		if (!xmlEngine3DTextSetupLoaded) {
			xmlEngine3DTextSetup = loadXmlSetup(A3DFixedConstants.A3D_CAT_CONFIGURATION_A3D_ID, A3DFixedConstants.A3D_ATT_ENGINETEXT_A3D_ID, getWorkspaceId());
			// The flag is set even when the result is null, so a failed load is not retried until
			// init runs again.
			xmlEngine3DTextSetupLoaded = true;
		}
		return xmlEngine3DTextSetup;
	}

	/**
	 * Indique si le XML de paramétrage des textes 3D a pu être chargé
	 */
	public boolean isXmlEngine3DTextValid() {
		return getXmlEngine3DTextSetup() != null;
	}

	/**
	 * Retourne le XML des styles de coloration
	 */
	public Document getXmlStylesSetup(String userId) {
		// Only the first call's userId is used for the download. Later calls return the cached
		// document whatever userId they pass, until resetColorationSetup clears it.
		if (!xmlStylesSetupLoaded) {
			xmlStylesSetup = loadXmlSetup(A3DFixedConstants.A3D_CAT_CONFIGURATION_GRAPHIC_A3D_ID, A3DFixedConstants.A3D_ATT_COLORATION_STYLE_A3D_ID, userId);
			xmlStylesSetupLoaded = true;
		}
		return xmlStylesSetup;
	}

	/**
	 * Retourne le XML des palettes de couleurs
	 */
	public Document getXmlPaletteSetup(String userId) {
		if (!xmlPaletteSetupLoaded) {
			xmlPaletteSetup = loadXmlSetup(A3DFixedConstants.A3D_CAT_CONFIGURATION_GRAPHIC_A3D_ID, A3DFixedConstants.A3D_ATT_COLOR_PALETTE_A3D_ID, userId);
			xmlPaletteSetupLoaded = true;
		}
		return xmlPaletteSetup;
	}

	/**
	 * Oublie les styles et palettes chargés : ils sont relus au prochain appel.
	 */
	public void resetColorationSetup() {
		xmlStylesSetup = null;
		xmlStylesSetupLoaded = false;
		xmlPaletteSetup = null;
		xmlPaletteSetupLoaded = false;
	}

	protected String getGraphicValue(String attA3dId) {
		IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_CONFIGURATION_GRAPHIC_A3D_ID, attA3dId);
		if (val == null)
			return null;
		// An enumeration value takes precedence: the first selected entry is returned and the
		// plain value is ignored.
		if (A3DUtils.listNotNullOrEmpty(val.getLstEnumValue()))
			return val.getLstEnumValue().get(0).getValue();
		return val.getValue();
	}

	protected boolean getGraphicBoolean(String attA3dId) {
		IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_CONFIGURATION_GRAPHIC_A3D_ID, attA3dId);
		// A missing attribute and a null Boolean both read as false.
		return val != null && Boolean.TRUE.equals(val.getBooleanValue());
	}

	/**
	 * Télécharge et lit le fichier XML d'un attribut, comme le paramétrage des mappages. Nul si
	 * l'attribut n'a pas de fichier ou si le fichier ne peut être lu.
	 */
	protected Document loadXmlSetup(String catA3dId, String attA3dId, String userId) {
		Document res = null;
		try {
			IGTPAttributeValue val = getObjectAttributeValue(catA3dId, attA3dId);
			if (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getFileId())) {
				String fileName = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, val.getFileId(), val.getFileName(), A3DSystemConstants.DIRRECUPDOC, new ArrayList<Observer>());
				String xmlContent = A3DFileUtils.readFile(new File(fileName));
				if (A3DStringUtils.stringNotNullOrEmpty(xmlContent)) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// External entities are turned off so the parsed file cannot pull in other
					// files. If the parser rejects one of these settings, it throws, and the catch
					// below returns null.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setExpandEntityReferences(false);
					res = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlContent.getBytes("UTF-8")));
				}
			}
		} catch (Exception e) {
			logger.error("Erreur dans le parsing du XML de paramétrage", e);
		}
		return res;
	}
}
