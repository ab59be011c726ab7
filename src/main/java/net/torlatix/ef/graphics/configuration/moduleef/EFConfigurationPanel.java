/*
 * Edits and saves the energy-and-fluids configuration object of the current workspace. On OK, the
 * four chart switching thresholds are checked first, then the real-estate view check runs, and
 * only then does the object panel decide whether the object can be saved. A null or empty error
 * map from save means success, and after that the panels are rebuilt from the object as read
 * again. The view check gathers view ids from the field with type id "373" and from five other
 * view fields, then compares them as space-separated strings and may show an information dialog.
 * The configuration object is fetched lazily and kept in configObj.
 */
package net.torlatix.ef.graphics.configuration.moduleef;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.countingpoint.chart.ChartConsumptionSwitch;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.brarevik.core.commons.StorageInterval;

public class EFConfigurationPanel extends ConfigurationMainPanel{


	private static final long serialVersionUID = 8462083398728189451L;
	
	/**
	 * isAllEntiteImmoAreOk joins both notices with a newline into a single information dialog.
	 */
	private static final String INFORMATION_SAVE_01 = "Attention, les vues types / vues suivantes sont filtrées en fonction des périmètres énergies et fluides coordonnés par l'utilisateur : \n" +
											" - Vue type des points de comptage, \n" +  
											" - Vue type des points de comptage virtuels, \n" + 
											" - Vue type des points de surveillance, \n" + 
											" - Vue type des points de livraison, \n" + 
											" - Vue type des concentrateurs";   
	private static final String INFORMATION_SAVE_02 = "Certaines vues types / vues sont utilisées dans l’attribut \"Vue type des entités immobilières\".Il est donc possible que les utilisateurs ne voient pas toutes les données de la \"Vue type des entités immobilières\".";
	
	@Override
	public GMAOObject getConfigGMAOObj() {
		// The object is cached once a non-null value is fetched. A null result is looked up again
		// on the next call.
		if (configObj == null) {
			configObj = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}

	    return configObj;
	}


	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFConfigurationPanel.titre");
	}

	@Override
	public void onOkButtonEvent() {
		// On failure, checkParamsGraphic has already shown its error dialog, so returning here
		// only cancels the save.
		boolean isOkParamsGraphics = checkParamsGraphic();
		if (!isOkParamsGraphics) {
			return;
		}
		Map<String,Collection<String>> mapIsSavable = null;
		// checkIfViewTypeEntiteImmoIsValid never adds to its map, so this is always empty, and
		// whether the save goes ahead depends only on checkIfObjectIsSavable.
		mapIsSavable = checkIfViewTypeEntiteImmoIsValid();
		
		if(! A3DUtils.mapNotNullOrEmpty(mapIsSavable) && getObjectPanel().checkIfObjectIsSavable()) {
			// The same variable now holds the problems reported by save, keyed by string. Null or
			// empty means the object was stored.
			mapIsSavable = getConfigGMAOObj().save(getUserId(), false);
			if(!A3DUtils.mapNotNullOrEmpty(mapIsSavable))
			{
	            setEnabledButtons(false);
	            // clear ref to panels...
	            getObjectPanel().getEnsModif().clear();
	            getObjectPanel().getPanneauDesCategories().removeAll();
	            // Re-read just saved object from DataManager and create brand new panels for it
	            initObject();
	            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "L'objet paramétrage a bien été enregistré.");
			}
			else {
                // When the save is refused, the reasons returned by save are listed under the
                // object's name.
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                    mapIsSavable,
                    "Impossible de sauvegarder",
                    "L'objet " + getConfigGTPObj().getName()
                        + " n'est pas sauvegardable.");				
			}
		}
		else {
            // Reached when the object panel reports the object as not savable. The map shown here
            // is then the empty one from the view check.
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                    mapIsSavable,
                    "Impossible de sauvegarder",
                    "L'objet " + getConfigGTPObj().getName()
                        + " n'est pas sauvegardable.");
		}
	}
	
	private Map<String,Collection<String>> checkIfViewTypeEntiteImmoIsValid() {
		HashMap<String, Collection<String>> mapIsSavable = new HashMap<String, Collection<String>>();
		String viewsValueEntiteImmo = "";
		String viewsIdEntiteImmoToCompare = "";
		String vueIdFromViewType = "";
		String viewsId = "";
		// Goes over every field shown in the object panel and skips attributes that have no type
		// or no type id.
		for (IGTPAttribute igtpAttribute : getObjectPanel().getMapOfFields().keySet()) {
			if (igtpAttribute.getAttributeType() != null && igtpAttribute.getAttributeType().getA3DId() != null) {
				if (igtpAttribute.getAttributeType().getA3DId().equals("373")) {
					viewsValueEntiteImmo = getObjectPanel().getMapOfFields().get(igtpAttribute).getAttributeValue().getValue();
					// Several views in one value are separated by "]". For example, "[Vue A 5][Vue
					// Type B 7]" splits into "[Vue A 5" and "[Vue Type B 7": the first gives 5,
					// and the second expands to the ids of every view in view type 7.
					String[] allViewsImmo = viewsValueEntiteImmo.split("]");
					if (allViewsImmo.length > 1) {
						for (String view : allViewsImmo) {
							// An entry that contains "Vue Type" names a view type and is expanded
							// to all of its views. Any other entry names a single view.
							if (view.contains("Vue Type")) {
								String idViewType = getIdFromVueTxt(view);
								vueIdFromViewType = getAllVueIdFromViewType(idViewType);
							} else {
								vueIdFromViewType = getIdFromVueTxt(view);
							}
							// Each id is added after a space, so the result is one space-separated
							// list. The empty tokens this creates are skipped in
							// isAllEntiteImmoAreOk.
							viewsIdEntiteImmoToCompare = viewsIdEntiteImmoToCompare + " " + vueIdFromViewType;
						}
					} else {
						// Handles a value that holds no "]" or only a trailing one, which leaves
						// at most one piece after the split.
						if (viewsValueEntiteImmo.contains("Vue Type")) {
							String idViewType = getIdFromVueTxt(viewsValueEntiteImmo);
							vueIdFromViewType = getAllVueIdFromViewType(idViewType);
						} else {
							vueIdFromViewType = getIdFromVueTxt(viewsValueEntiteImmo);
						}
						viewsIdEntiteImmoToCompare = viewsIdEntiteImmoToCompare + " " + vueIdFromViewType;
					}
				}
				if (igtpAttribute.getAttributeType().getA3DId().equals("370")
						|| igtpAttribute.getAttributeType().getA3DId().equals("367")
						|| igtpAttribute.getAttributeType().getA3DId().equals("372")
						|| igtpAttribute.getAttributeType().getA3DId().equals("371")
						|| igtpAttribute.getAttributeType().getA3DId().equals("426")) {
					// The raw values of these five fields are joined with trailing spaces. The
					// later comparison is a substring search in this string.
					viewsId = viewsId + getObjectPanel().getMapOfFields().get(igtpAttribute).getAttributeValue().getValue() + " ";
				}
			}
		}
		// The check only informs the user through a dialog; it never blocks the save
		if (!isAllEntiteImmoAreOk(viewsId, viewsIdEntiteImmoToCompare)) {
		}
		return mapIsSavable;
	}
	
	/**
	 * Returns true as soon as any non-empty id from the real-estate list does not occur in
	 * viewsId. Every other token, including the empty ones, sets the notice text. The dialog
	 * appears only when the notice is set and no id was found missing.
	 */
	private boolean isAllEntiteImmoAreOk(String viewsId, String viewsIdEntiteImmoToCompare) {
		String[] idEntiteImmo = viewsIdEntiteImmoToCompare.split(" ");
		boolean isOk = false;
		String messageInfo = "";
		for (String id : idEntiteImmo) {
			if (!viewsId.contains(id) && !id.equals("") && !id.equals(" ")) {
				isOk = true;
			}
			else {
				messageInfo = INFORMATION_SAVE_01 +"\n"+INFORMATION_SAVE_02;
			}
		}
		if (!messageInfo.equals("") && !isOk) {
			// The dialog has no parent frame and a fixed size of 400 by 210.
			A3DOptionPane.showMessageDialogPersonalizeSize(null, messageInfo, new Dimension(400, 210));
		}
		return isOk;
	}
	private String getAllVueIdFromViewType(String idViewType) {
		String idViews = "";
		// Gets the view type from the GTP data manager and joins its view ids, each after a space.
		// For example, views 4 and 9 give " 4 9".
		List<IGTPView> listView = GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(idViewType).getLstView();
		for(IGTPView igtpView: listView) {
			idViews = idViews +" "+igtpView.getId();
		}
		return idViews;
	}

	private String getIdFromVueTxt(String formatedValueFromCustomField) {
		// The id is the last space-separated token once the closing brackets are removed
		formatedValueFromCustomField = formatedValueFromCustomField.replace("]", "");
		String[] tmp = formatedValueFromCustomField.split(" ");
		// Takes the last space-separated token. For example, "[Vue Type Compteurs 12]" becomes
		// "[Vue Type Compteurs 12" and returns "12", while an empty input returns "".
		return tmp[tmp.length-1];
	}
	
	private boolean checkParamsGraphic() {
		// Each duration stays null until its field is found. ChartConsumptionSwitch converts the
		// field value into milliseconds.
		Long durationTenMinHour = null;
		Long durationHourDay = null;
		Long durationDayMonth = null;
		Long durationMonthYear = null;
		for (IGTPAttribute att : getObjectPanel().getMapOfFields().keySet()) {
			if (att.getAttributeType() != null) {
				IGTPAttributeValue attValue = getObjectPanel().getMapOfFields().get(att).getAttributeValue();
				if (att.getAttributeType().getA3DId().equals("662")) {
					durationTenMinHour = ChartConsumptionSwitch.getTimeInMillis(attValue);
				}
				else if (att.getAttributeType().getA3DId().equals("663")) {
					durationHourDay = ChartConsumptionSwitch.getTimeInMillis(attValue);
				}
				else if (att.getAttributeType().getA3DId().equals("664")) {
					durationDayMonth = ChartConsumptionSwitch.getTimeInMillis(attValue);
				}
				else if (att.getAttributeType().getA3DId().equals("665")) {
					durationMonthYear = ChartConsumptionSwitch.getTimeInMillis(attValue);	
				}
			}
		}
		// If any of the four fields is missing, no threshold is checked and the method returns
		// true.
		if (durationTenMinHour != null && durationHourDay != null && durationDayMonth != null && durationMonthYear != null) {			
			List<String> listError = new ArrayList<String>();
			// The L suffix makes the product a long. For example, a switch threshold of 20 days is
			// above 15 days and adds this error.
			if (durationTenMinHour > 15L * StorageInterval.DAY.getTime()) {
				listError.add("Le seuil de bascule 10min - heure doit être inférieur à 15 jours.");
			}
			if (durationHourDay > 3L * StorageInterval.MONTH.getTime()) {
				listError.add("Le seuil de bascule heure - jour doit être inférieur à 3 mois.");
			}
			if (durationDayMonth > 5L * StorageInterval.YEAR.getTime()) {
				listError.add("Le seuil de bascule jour - mois doit être inférieur à 5 ans.");
			}
			if (durationMonthYear > 100L * StorageInterval.YEAR.getTime()) {
				listError.add("Le seuil de bascule mois - année doit être inférieur à 100 ans.");
			}
			// The thresholds must not decrease from one step to the next. Equal values pass
			// because the test is a strict greater-than.
			if (durationTenMinHour > durationHourDay) {
				listError.add("Le seuil de bascule 10min - heure doit être inférieur au seuil de bascule heure - jour.");
			}
			if (durationHourDay > durationDayMonth) {
				listError.add("Le seuil de bascule heure - jour doit être inférieur au seuil de bascule jour - mois.");
			}
			if (durationDayMonth > durationMonthYear) {
				listError.add("Le seuil de bascule jour - mois doit être inférieur au seuil de bascule mois - année.");
			}
			if (listError.size() > 0) {
				Map<String, Collection<String>> mapError = new HashMap<String, Collection<String>>();
				// All errors are stored under the single key "0", so one dialog lists them
				// together.
				mapError.put(String.valueOf(0), listError);
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapError, "Erreur de saisie des paramètres graphiques", "Les paramètres graphiques saisies sont incorrects.");
				return false;
			}			
			return true;
		}
		return true;
	}
}
