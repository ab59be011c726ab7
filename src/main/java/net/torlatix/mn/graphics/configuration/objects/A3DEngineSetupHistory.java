package net.torlatix.mn.graphics.configuration.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;

/**
 * Each constructor fills only two of the four fields, and the others stay null until their setters
 * are called. Only the attribute-type and font getters create empty defaults.
 */
public class A3DEngineSetupHistory {

	/** Liste des saisies des utilisateurs. */
	private List<EtatRequestAndTableName>				lstReqSaved				= null;
	/** Liste des fichiers sauvegardés. */
	private Collection<DocumentMapFileContainer>		lstMapFiles				= null;
	/** Liste des A3DObjectType à dessiner dans la vue. */
	private Collection<IGTPAttributeType>				lstAttributeTypeToDraw	= null;
	/** Paramètres de police associés aux A3DObjectType. */
	private Map<IGTPAttributeType, A3DEngineTextData>	policeSetupPerAttributeType	= null;

	/** Constructeur par défaut. */
	public A3DEngineSetupHistory() {

	}

	/**
	 * Constructeur utiliser pour sauvegarder toutes les Data du viewer.
	 * 
	 * @param lstReqSavedPar
	 *            : Liste des RequestAndTableName.
	 * @param lstMapFilesPar
	 *            : Liste des fichiers sauvegarder
	 */
	public A3DEngineSetupHistory(final Collection<EtatRequestAndTableName> lstReqSavedPar,
			final Collection<DocumentMapFileContainer> lstMapFilesPar) {
		// The inputs are copied, so later changes to the caller's collections are not seen here. A
		// null argument throws NullPointerException. The list keeps order and duplicates, while
		// the set drops entries that are equal.
		lstReqSaved = new ArrayList<EtatRequestAndTableName>(lstReqSavedPar);
		lstMapFiles = new HashSet<DocumentMapFileContainer>(lstMapFilesPar);
	}

	/**
	 * Constructeur utiliser pour sauvegarder toutes les Data du viewer.
	 * 
	 * @param lstAttributeTypeToDrawPar
	 *            : Liste des A3DObjectType à dessiner.
	 * @param policePerAttributeTypePar
	 *            : Donné relative au police des A3DObjectType.
	 */
	public A3DEngineSetupHistory(final Collection<IGTPAttributeType> lstAttributeTypeToDrawPar,
			final Map<IGTPAttributeType, A3DEngineTextData> policePerAttributeTypePar) {
		// Liste des noeux à dessiner
		lstAttributeTypeToDraw = new HashSet<IGTPAttributeType>(lstAttributeTypeToDrawPar);
		// Parametre de police
		policeSetupPerAttributeType = new HashMap<IGTPAttributeType, A3DEngineTextData>(policePerAttributeTypePar);
	}

	/**
	 * Donne la lst des fichiers chargé dans le document.
	 * 
	 * @return
	 */
	public Collection<DocumentMapFileContainer> getLstMapFiles() {
		// This may be null when the request/file constructor was not used.
		return lstMapFiles;
	}

	// ================================================================================================
	// A > Getter & setter
	// ================================================================================================
	/**
	 * Donne la liste des donnée saisie pour être sauvegarder.
	 * 
	 * @return
	 */
	public List<EtatRequestAndTableName> getLstReqSaved() {
		// This may be null when the request/file constructor was not used.
		return lstReqSaved;
	}

	/**
	 * Donne la lst des A3DObjectType à dessiner dans la fenêtre.
	 * 
	 * @return
	 */
	public Collection<IGTPAttributeType> getLstAttributeTypeToDraw() {
		// An empty set is created on first read, so this getter never returns null.
		if (lstAttributeTypeToDraw == null) {
			lstAttributeTypeToDraw = new HashSet<IGTPAttributeType>();
		}
		return lstAttributeTypeToDraw;
	}

	/**
	 * Liste des param de police associé au A3DObjectType
	 * 
	 * @return
	 */
	public Map<IGTPAttributeType, A3DEngineTextData> getPoliceSetupPerAttributeType() {
		// An empty map is created on first read, so this getter never returns null.
		if (policeSetupPerAttributeType == null) {
			policeSetupPerAttributeType = new HashMap<IGTPAttributeType, A3DEngineTextData>();
		}
		return policeSetupPerAttributeType;
	}

	/**
	 * Modifie la lst des A3DObjectType à dessiner dans la fenêtre.
	 * 
	 * @param p_lstAttributeTypeToDraw
	 */
	public void setLstAttributeTypeToDraw(final Collection<IGTPAttributeType> p_lstAttributeTypeToDraw) {
		// The caller's collection is stored without a copy, and setting it to null brings back the
		// lazy empty default.
		lstAttributeTypeToDraw = p_lstAttributeTypeToDraw;
	}

	/**
	 * Modifie la liste des fichier chargé dans le document.
	 * 
	 * @param lstMapFiles
	 */
	public void setLstMapFiles(final Collection<DocumentMapFileContainer> lstMapFiles) {
		// The caller's collection is stored as given, with no copy.
		this.lstMapFiles = lstMapFiles;
	}

	/**
	 * Modifie la liste des donnée saisie pour être sauvegarder.
	 * 
	 * @param lstReqSaved
	 */
	public void setLstReqSaved(final List<EtatRequestAndTableName> lstReqSaved) {
		// The caller's list is stored as given, with no copy.
		this.lstReqSaved = lstReqSaved;
	}

	/**
	 * Liste des param de police associé au A3DObjectType
	 * 
	 * @param p_policePerAttributeType
	 */
	public void setPoliceSetupPerAttributeType(final Map<IGTPAttributeType, A3DEngineTextData> p_policePerAttributeType) {
		policeSetupPerAttributeType = p_policePerAttributeType;
	}
}
