package net.torlatix.gtp2.rights;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;

import org.apache.log4j.Logger;

/**
 * Gestion des droits des utilisateurs Permet de connaitre les boutons qu'un
 * utilisateur peut interroger
 * 
 * Par défaut, on considère que toutes les actions sont autorisées
 * 
 */
public class GTPInterfaceActionManager implements IGTPInterfaceRightsManager {

	private static final Logger logger = Logger.getLogger(GTPInterfaceActionManager.class);

	protected GTPInterfaceActionManager() {

	}

	/**
	 * Fournir une instance du gestionnaire des droits IHM sur GTP
	 * @return Une instance du gestionnaire des droits IHM sur GTP
	 */
	public static IGTPInterfaceRightsManager getGTPInterfaceActionManager() {
		// Lazy creation with no synchronization; the first caller creates the single instance.
		if (pIRM == null) {
			pIRM = new GTPInterfaceActionManager();
		}
		return pIRM;
	}
	
	/**
	 * Subclasses declare their own field of the same name, so each class keeps its own instance
	 * instead of sharing this one.
	 */
	protected static IGTPInterfaceRightsManager pIRM = null;
	
	/**
	 * Cloning is refused so the single instance cannot be duplicated; the attempt is logged at
	 * fatal level before throwing.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPInterfaceActionManager. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Every action is allowed by default.
	 */
	public boolean isAllowed(String actionKey) {
		return true;
	}

	
	private List<String> setOfKeys = null;
	public Collection<String> getUIActions() {
		// Filled once from the public static fields of the annotations resources class; later
		// calls return the same list.
		if(setOfKeys == null) {
			setOfKeys = new ArrayList<String>();
			try {
				@SuppressWarnings("rawtypes")
				Class annotClass = Class.forName("net.torlatix.shared.annotations.resources.A3DAnnotationsResources");
				@SuppressWarnings("rawtypes")
				Field[] ensFields = annotClass.getFields();
				for(@SuppressWarnings("rawtypes") Field currFld : ensFields) {
					// Each field must be a static String; get(null) reads the static value.
					setOfKeys.add((String) currFld.get(null));
				}
			} catch(Exception e) {
				// On failure the keys read before the error stay cached, and the lookup is not
				// retried.
				logger.error(e);
			}
		}
		return setOfKeys;
	}

	/**
	 * The interface type is ignored; every key is returned.
	 */
	public Collection<String> getUIActions(Class<?> interfGtp) {
		return getUIActions();
	}





	
	public List<ObjAction> getLstActions() {
		return null;
	}

	public List<ObjAction> getLstActions(Class<?> interfGtp, int userId) {
		return null;
	}

	public List<ObjAction> getLstActions(Class<?> interfGtp, int mode, int userId) {
		return null;
	}


}
