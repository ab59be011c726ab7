package net.torlatix.gtp2.objects.gtpattributetype.states;

import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Classe implémentant une partie du pattern state.
 */
public abstract class GTPAttributeTypeAbstractState {

	/** Constante de première chargement. */
	private static final int CST_FIRST_LOAD = 1;
	/** Constante de full load. */
	private static final int CST_FULL_LOADED = 2;
	/** Logger.*/
	protected final static Logger logger = Logger.getLogger(GTPAttributeTypeAbstractState.class);
	/** Attribute type parent. */
	protected GTPAttributeType attributeType;
	/** Interface de communication. */
	protected IGTPCoreAttributeType attributeTypeCoreFacade;
	
	/**
	 * Constructeur.
	 * @param attributeType Attribute type parent
	 */
	protected GTPAttributeTypeAbstractState(GTPAttributeType attributeType) {
		// The facade starts out null, so until setAttributTypeCoreFacade is called the guarded
		// methods return null or fall back to the data manager.
		super();
		this.attributeType = attributeType;
		attributeTypeCoreFacade = null;
	}
	
	/**
	 * Nettoie les références des objets.
	 */
	public void clean() {
		// After clean or unregister the attribute type is null, and any method that calls
		// attributeType.getId() would then throw.
		attributeType = null;
		attributeTypeCoreFacade = null;
	}

	/**
	 * Initialise l'interface de communication.
	 * @param attributeTypeCoreFacade Interface de communication
	 */
	public void setAttributTypeCoreFacade(IGTPCoreAttributeType attributeTypeCoreFacade) {
		this.attributeTypeCoreFacade = attributeTypeCoreFacade;
	}

	/**
	 * Obtient l'id GTP si chargé.
	 */
	public void getId() {}
	
	/**
	 * Obtient l'id A3D si chargé.
	 */
	public void getA3DId() {}
	
	/**
	 * Obtient le nom si chargé.
	 */
	public void getName() {}
	
	/**
	 * Obtient le type si chargé.
	 */
	public void getType() {}
	
	/**
	 * Obtient la valeur par défaut si chargée.
	 */
	public void getDefaultValue() {}
	
	/**
	 * Obtient la valeur min si chargée.
	 */
	public void getMin() {}
	
	/**
	 * Obtient la valeur max si chargée.
	 */
	public void getMax() {}
	
	/**
	 * Obtient l'échelle si chargée.
	 */
	public void getScale() {}
	
	/**
	 * Obtient la longueur si chargée.
	 */
	public void getLength() {}
	
	/**
	 * Obtient le format de date si chargé.
	 */
	public void getDateFormat() {}
	
	/**
	 * Obtient la condition vrai si chargée.
	 */
	public void getTrueCondition() {}
	
	/**
	 * Obtient la condition fausse si chargée.
	 */
	public void getFalseCondition() {}
	
	/**
	 * Obtient l'obligation si chargée.
	 */
	public void isNecessary() {}
	
	/**
	 * Obtient la liste de colonnes si chargée.
	 */
	public void getColumnList() {}
	
	/**
	 * Obtient les contraintes si chargées.
	 */
	public void getConstraint() {}
	
	/**
	 * Obtient l'unité si chargée.
	 */
	public void getUnit() {}
	
	/**
	 * Demande si l'objet est totalement chargé.
	 * @return true s'il est totalement chargé
	 */
	public boolean isFullLoaded() {
		// Only the full loaded state overrides this to return true.
		return false;
	}
	
	/**
	 * Demande si l'attribute type est supprimable.
	 * @return Erreurs éventuelles, null sans interface de communication
	 */
	public NodeList isDeletable() {
		// A null result means either that there are no errors or that there is no facade; callers
		// cannot tell the two apart.
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.isDeletable(attributeType.getId()) : null;
	}
	
	/**
	 * Demande si une ligne d'attribut tableau est supprimable.
	 * @param tabId Id du tableau
	 * @param lineNumber Numéro de ligne
	 * @return Erreurs éventuelles, null sans interface de communication
	 */
	public NodeList isAttributeLineDeletable(String tabId, String lineNumber) {
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.isAttributeLineDeletable(tabId, lineNumber) : null;
	}
	
	/**
	 * Créé l'état demandé.
	 * @param state Identifiant de l'état demandé
	 * @param attributeType Attribute type possédant l'état
	 * @return Etat créé
	 */
	private static GTPAttributeTypeAbstractState createAttributeTypeState(int state, GTPAttributeType attributeType) {
		// An unknown state code, or a null attribute type, gives null; the null attribute type
		// case also logs a fatal message.
		GTPAttributeTypeAbstractState res = null;
		if (attributeType != null) {
			switch (state) {
				case CST_FIRST_LOAD: 
					res = new GTPAttributeTypeFirstLoad(attributeType);
					break;
				case CST_FULL_LOADED:
					res = new GTPAttributeTypeFullLoaded(attributeType);
					break;
				default:
					break;
			}
		} else {
			logger.fatal("Tentative de création d'un état attribut type sans attribut type référencé");
		}
		return res;
	}
	
	/**
	 * Créé l'état de première chargement.
	 * @param attributeType Attribute type possédant l'état
	 * @return Etat créé
	 */
	public static GTPAttributeTypeAbstractState createAttributeTypeFirstLoadState(GTPAttributeType attributeType) {
		return createAttributeTypeState(CST_FIRST_LOAD, attributeType);
	}

	/**
	 * Créé l'état de full load.
	 * @param attributeType Attribute type possédant l'état
	 * @return Etat créé
	 */	
	public static GTPAttributeTypeAbstractState createAttributeTypeFullLoadedState(GTPAttributeType attributeType) {
		return createAttributeTypeState(CST_FULL_LOADED, attributeType);
	}
	
	/**
	 * Obtient les enfants filtrés.
	 * @return Liste d'enfants filtrée
	 */
	public List<IGTPAttributeType> getFilteredSonsAttributeType() {
		// Like the other methods, this one returns null if the facade was never set.
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.getFilteredSonsAttributeType(attributeType.getId()) : null;
	}
	
	/**
	 * Supprime l'attribute type.
	 * @return Erreurs éventuelles, null sans interface de communication
	 */
	public NodeList delete() {
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.delete(attributeType.getId()) : null;
	}
	
	/**
	 * Sauvegarde l'attribute type.
	 * @param userId Id de l'utilisateur
	 * @return Résultat de la sauvegarde
	 */
	public NodeList save(String userId) {
		// Without a facade, saving goes straight to the data manager instead of returning null.
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.save(attributeType, userId) : GTPDataFactory.getGTPDataFactory().getDataManager().saveAttributeType(attributeType, userId);
	}

	/**
	 * Demande si l'attribute type est sauvegardable.
	 * @return Erreurs éventuelles
	 */
	public NodeList isSavable() {
		// Without a facade, the check falls back to the data manager, as save does.
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.isSavable(attributeType) : GTPDataFactory.getGTPDataFactory().getDataManager().isAttributeTypeSavable(attributeType);
	}

	/**
	 * Demande si une colonne de tableau est sauvegardable.
	 * @param col Colonne
	 * @param order Ordre de la colonne
	 * @return Erreurs éventuelles, null sans interface de communication
	 */
	public NodeList isArrayColumnSavable(IGTPAttributeType col, String order) {
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.isArrayColumnSavable(attributeType, col, order) : null;
	}

	/**
	 * Demande si une colonne de tableau est supprimable.
	 * @param col Colonne
	 * @return Erreurs éventuelles, null sans interface de communication
	 */
	public NodeList isArrayColumnDeletable(IGTPAttributeType col) {
		return (attributeTypeCoreFacade != null) ? attributeTypeCoreFacade.isArrayColumnDeletable(attributeType, col) : null;
	}


	/**
	 * Déréférence l'attribute type parent.
	 */
	public void unregister() {
		attributeTypeCoreFacade = null;
		attributeType = null;
	}

}
