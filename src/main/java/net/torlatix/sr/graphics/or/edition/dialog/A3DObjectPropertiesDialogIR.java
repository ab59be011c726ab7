/*
 * Edits an intervention object in a properties dialog built on the generic object properties
 * dialog. The constructor marks attribute 9_536 as required and loads the object into the category
 * panel. It then scans the object's auto-boolean fields, storing each one by its A3D id and
 * subscribing this dialog to those listed in the two correspondence tables. When a subscribed
 * field reports a selection change, changeRadioSelection copies that state to its paired field and
 * locks the pair so the paired field follows. On OK, the panel's own savability check runs first;
 * then isValidIntervention gathers every rule failure, which either blocks closing with a single
 * message or commits the changes and notifies the observers.
 */
package net.torlatix.sr.graphics.or.edition.dialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.A3DObjectPropertiesDialogEF;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.observer.IA3DObjectPropertiesDialogEFObserver;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueAutoBooleanField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueAutoBooleanFieldObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DDateConstants;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

@SuppressWarnings("serial")
public class A3DObjectPropertiesDialogIR extends
        A3DObjectPropertiesDialogEF implements
        IA3DObjectValueAutoBooleanFieldObserver {
    /**
     * Messages collected by isValidIntervention; onOkButtonEvent shows them after
     * ERR_DEFAULT_MESSAGE, one per line.
     */
    private static final String ERROR_EMPTY_MAINTENANCE_LEVEL = "Le niveau réglementaire doit être saisi.";
    private static final String ERR_DEFAULT_MESSAGE = "L'intervention règlementaire est incohérente ";
    private static final String ERROR_LIFE_GAIN_INVALID = "Le gain de vie est suppérieur à la périodicité.";
    private static final String ERROR_TIME_INVALID = "La date butoir ou la périodicité doit être saisie.";
    /**
     * Auto-boolean fields keyed by attribute A3D id, filled in manageCustomField and read in
     * changeRadioSelection to find the field to drive.
     */
    private Map<String, A3DObjectValueAutoBooleanField> booleanFieldMap;
    /**
     * Maps a source id to the id it drives: 328 drives 337 and 327 drives 336. It is built lazily
     * by its getter, so it is always read through getCorrespondenceFieldMap.
     */
    private Map<String, String> correspondenceFieldMap;
    /**
     * A second source-to-driven table (327 drives 328, 336 drives 337); changeRadioSelection also
     * uses its values to find which source owns a driven field.
     */
    private Map<String, String> secondaryCorrespondenceFieldMap;
    private static final long serialVersionUID = 5756639251346081930L;

    /**
     * Constructeur classique
     * 
     * @param owner
     *            Propriétaire de la boite de dialogue
     * @param modalityType
     *            Type de la boite (modale ou non)
     * @param dialogTitle
     *            titre de la fenêtre de dialogue
     * @param currObject
     *            Objet en cours d'édition (ne doit pas être null)
     * @param newObj
     *            Vrai si l'objet est un nouvel objet
     * @param readOnly
     *            Vrai si l'objet ne peut pas être édité
     */
    public A3DObjectPropertiesDialogIR(final Frame owner,
            final boolean modalityType, final String dialogTitle,
            final IGTPObject currObject, final boolean newObj,
            final boolean readOnly) {
        super(owner, modalityType, dialogTitle, currObject, newObj, readOnly);
        List<String> lst = new ArrayList<String>();
        // Category 9, attribute 536 is the regulatory level that isValidIntervention checks; the
        // list is given to the panel before initializeData loads the object.
        lst.add("9_536");
        getPanneauDesCategories().setListNecessaryA3DIDAttributesType(lst);
        getPanneauDesCategories().initializeData(currObject, null, readOnly);
        // manageCustomField walks getMapOfFields, so it runs only after the object has been loaded
        // into the panel.
        manageCustomField();
    }

    /**
     * Gère les boutons selecteurs présents dans le tableau
     */
    private void manageCustomField() {
        for (A3DObjectValue obj : getPanneauDesCategories().getMapOfFields()
                .values()) {
            // Fields with no attribute type are skipped because the id comes from that type.
            if (obj instanceof A3DObjectValueAutoBooleanField
                    && obj.getCurrentAttributeType() != null) {
                String a3dId = obj.getCurrentAttributeType().getA3DId();
                if (A3DStringUtils.stringNotNullOrEmpty(a3dId)) {
                    // Id 327 is a key in both tables, so the second registration below is guarded
                    // by its absence from the first table, which subscribes each field once.
                    // Fields 328, 327 and 336 end up observed, while 337 is only stored as a
                    // target.
                    if (getCorrespondenceFieldMap().containsKey(a3dId)) {
                        ((A3DObjectValueAutoBooleanField) obj).addObserver(this);
                    }
                    // Every auto-boolean field with an id is stored, even if it is not observed,
                    // so it can be driven by another field.
                    getBooleanFieldMap().put(a3dId,
                            (A3DObjectValueAutoBooleanField) obj);
                    if (getSecondaryCorrespondenceFieldMap().containsKey(a3dId)
                            && !getCorrespondenceFieldMap().containsKey(a3dId)) {
                        ((A3DObjectValueAutoBooleanField) obj).addObserver(this);
                    }
                }
            }
        }
    }

    /**
     * @return la map des champs à gèrer
     */
    protected Map<String, A3DObjectValueAutoBooleanField> getBooleanFieldMap() {
        if (booleanFieldMap == null) {
            booleanFieldMap = new HashMap<String, A3DObjectValueAutoBooleanField>();
        }
        return booleanFieldMap;
    }

    /**
     * @return la map à correspondance pour les attributs dont les sélecteurs doivent être synchronisés
     */
    protected Map<String, String> getCorrespondenceFieldMap() {
        if (correspondenceFieldMap == null) {
            correspondenceFieldMap = new HashMap<String, String>();
            correspondenceFieldMap.put("328", "337");
            correspondenceFieldMap.put("327", "336");
        }
        return correspondenceFieldMap;
    }

    /**
     * @return la table de correspondance pour synchronisation des attributs
     */
    protected Map<String, String> getSecondaryCorrespondenceFieldMap() {
        if (secondaryCorrespondenceFieldMap == null) {
            secondaryCorrespondenceFieldMap = new HashMap<String, String>();
            secondaryCorrespondenceFieldMap.put("327", "328");
            secondaryCorrespondenceFieldMap.put("336", "337");

        }
        return secondaryCorrespondenceFieldMap;
    }

    @Override
    public void onOkButtonEvent() {
        /* Vérification des champs et de leurs valeur */
        if (getPanneauDesCategories().checkIfObjectIsSavable()) {
            /* Vérification de la date butoir et de la périodicité*/
            List<String> errorMsg;
            // The assignment inside the test keeps the list for the message branch; an empty list
            // means every rule passed.
            if (!A3DUtils.listNotNullOrEmpty((errorMsg = isValidIntervention()))) {
                // The edited clone is committed before the observers receive the current object.
                getPanneauDesCategories().updateCloneComposition();
                /* Appel des observeurs */
                if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
                    for (IA3DObjectPropertiesDialogEFObserver obj : lstObserver) {
                        obj.onValidateModification(getCurrentObject());
                    }
                }
                setVisible(false);
                isModified = false;
                if (newObj) {
                    isNewObjButValidate = true;
                }
            } else {
                // Example: a missing level and an empty time give the default message, a colon and
                // newline, then both messages, each ending in a newline.
                StringBuilder sb = new StringBuilder();
                for (String str : errorMsg) {
                    sb.append(str + "\n");
                }
                A3DOptionPane.showMessageDialog(
                        OCUtils.getJFrame(this),
                        ERR_DEFAULT_MESSAGE + ":\n" + sb.toString());
            }
        }

    }

    /**
     * Vérifie que l'intervention soit cohérente (niveau réglementaire, gain de vie,
     * date butoir et périodicité).
     * 
     * @return la liste des messages d'erreur, vide si l'intervention est valide
     */
    protected List<String> isValidIntervention() {

        // Each check appends on its own, so one call can report up to three messages.
        List<String> res = new ArrayList<String>();

        String maintenanceLevel = getCurrentObject()
                .getA3DAttributeStringValue("9", "536");

        // The level is read directly from the object's attribute 9/536, not from a dialog field; a
        // null or empty value fails.
        if (!A3DStringUtils.stringNotNullOrEmpty(maintenanceLevel)) {
            res.add(ERROR_EMPTY_MAINTENANCE_LEVEL);
        }

        if (!isLifeGainValid()) {
            res.add(ERROR_LIFE_GAIN_INVALID);
        }

        if (!isTimeValid()) {
            res.add(ERROR_TIME_INVALID);
        }

        return res;
    }

    /**
     * @return vrai si la délais n'est pas vide
     */
    private boolean isTimeValid() {
        A3DObjectValue fieldPeriodicity = null;
        A3DObjectValue fieldDeadLine = null;
        String attA3DId = null;
        // Per the error text, 349 is the periodicity and 489 the deadline; if an id occurs more
        // than once, whichever entry is visited last wins.
        for (IGTPAttribute attValue : getMapOfField().keySet()) {
            attA3DId = attValue.getAttributeType().getA3DId();
            if (attA3DId.equals("349")) {
                fieldPeriodicity = getMapOfField().get(
                        attValue);
            }
            if (attA3DId.equals("489")) {
                fieldDeadLine = getMapOfField().get(attValue);
            }
        }
        // Fails only when both fields exist and either both values are empty or both convert to
        // zero hours. When both are empty, the conversion is skipped; when only one is empty, it
        // runs on both. If either field is absent, the check passes.
        if (fieldPeriodicity != null
                && fieldDeadLine != null
                && (!((A3DStringUtils.stringNotNullOrEmpty(fieldPeriodicity
                .getAttributeValue().getValue())) || (A3DStringUtils
                .stringNotNullOrEmpty(fieldDeadLine.getAttributeValue()
                        .getValue()))) || ((getHourTimeFromFrequencyField(fieldPeriodicity) == 0) && (getHourTimeFromFrequencyField(fieldDeadLine) == 0)))) {
            return false;
        }
        return true;
    }

    /**
     * Vérifie que gain de vie soit inférieur ou égale à la périodicité
     * 
     * @return vrai si condition est vérifiée
     */
    private boolean isLifeGainValid() {
        A3DObjectValue fieldPeriodicity = null;
        A3DObjectValue fieldLifeGain = null;
        String attA3DId = null;
        // The same scan as isTimeValid, looking for 349 and the life gain at 60.
        for (IGTPAttribute attValue : getMapOfField().keySet()) {
            attA3DId = attValue.getAttributeType().getA3DId();
            if (attA3DId.equals("349")) {
                fieldPeriodicity = getMapOfField().get(
                        attValue);
            }
            if (attA3DId.equals("60")) {
                fieldLifeGain = getMapOfField().get(attValue);
            }
        }
        // The comparison is in hours. For example, a life gain of 2 days against a periodicity of
        // 1 day gives 2 × hours against 1 × hours and fails; a missing field passes.
        if (fieldLifeGain != null && fieldPeriodicity != null) {
            return getHourTimeFromFrequencyField(fieldLifeGain) <= getHourTimeFromFrequencyField(fieldPeriodicity);
        }
        return true;
    }

    /**
     * Convertit une valeur de temps en heure.
     * 
     * @param field
     *            Le champ à convertir
     * @return La valeur en heures
     */
    private int getHourTimeFromFrequencyField(final A3DObjectValue field) {
        // Expects convertTimeValueToArray to return at least four slots, read as years, months,
        // days and hours; a null slot counts as zero.
        String timeValue = field.getAttributeValue().getValue();
        /* Mise en tableau de la valeur */
        Integer[] splitedTimeValue = A3DDurationUtils
                .convertTimeValueToArray(timeValue);
        /* Conversion en nombre d'heures */
        int yearToHour = 0;
        if (splitedTimeValue[0] != null) {
            // Each product is cast to int, so any fractional part coming from the constants is
            // dropped.
            yearToHour = (int) (splitedTimeValue[0] * A3DDateConstants.days * A3DDateConstants.hours);
        }
        int monthToHour = 0;
        if (splitedTimeValue[1] != null) {
            monthToHour = (int) (splitedTimeValue[1]
                    * A3DDateConstants.daysInMonth * A3DDateConstants.hours);
        }
        int dayToHour = 0;
        if (splitedTimeValue[2] != null) {
            dayToHour = (int) (splitedTimeValue[2] * A3DDateConstants.hours);
        }
        int hour = 0;
        if (splitedTimeValue[3] != null) {
            hour = splitedTimeValue[3];
        }
        // Example: slots {null, null, 2, 5} give 0 + 0 + 2 × hours + 5.
        return yearToHour + monthToHour + dayToHour + hour;
    }

    @Override
    public void changeRadioSelection(final boolean selection,
            final String a3dIdAttTemplate) {
        // First pass treats the reporting id as a key of the first table. Example: selecting 328
        // sets 337 selected and disabled. Clearing 328 finds 337 among the second table's values,
        // takes 336 as its other source and makes 337 copy 336's selection. As a result, 337 stays
        // set while either source is set.
        if (A3DStringUtils.stringNotNullOrEmpty(a3dIdAttTemplate)
                && getCorrespondenceFieldMap().containsKey(a3dIdAttTemplate)
                && booleanFieldMap.containsKey(getCorrespondenceFieldMap().get(
                        a3dIdAttTemplate))) {
            A3DObjectValueAutoBooleanField field = booleanFieldMap
                    .get(getCorrespondenceFieldMap().get(a3dIdAttTemplate));
            String idMaster = null;
            // Only a cleared selection consults the other source; a set selection always forces
            // the driven field on and disables it.
            if (!selection
                    && getSecondaryCorrespondenceFieldMap().containsValue(
                            getCorrespondenceFieldMap().get(a3dIdAttTemplate))) {
                /* On cherche l'attribut maitre */
                for (String idKey : getSecondaryCorrespondenceFieldMap()
                        .keySet()) {
                    if (getSecondaryCorrespondenceFieldMap().get(idKey)
                            .compareTo(
                                    getCorrespondenceFieldMap().get(
                                            a3dIdAttTemplate)) == 0) {
                        idMaster = idKey;
                        break;
                    }
                }
                /* On vérifie la valeur de l'objet maitre */
                A3DObjectValueAutoBooleanField masterField = booleanFieldMap
                        .get(idMaster);
                // If no field is stored for the other source, the driven field is left unchanged.
                if (masterField != null) {
                    field.setSelectionRadio(masterField.isSelected());
                    field.setEnableField(!masterField.isSelected());
                }
            } else {
                field.setSelectionRadio(selection);
                field.setEnableField(!selection);
            }
        }

        // Second pass, mirrored on the second table: 327 drives 328 and 336 drives 337, and when
        // 336 is cleared, 337 copies 328. Id 327 matches both passes, so one call drives both 336
        // and 328.
        if (A3DStringUtils.stringNotNullOrEmpty(a3dIdAttTemplate)
                && getSecondaryCorrespondenceFieldMap().containsKey(
                        a3dIdAttTemplate)
                && booleanFieldMap.containsKey(getSecondaryCorrespondenceFieldMap()
                        .get(a3dIdAttTemplate))) {

            A3DObjectValueAutoBooleanField field = booleanFieldMap
                    .get(getSecondaryCorrespondenceFieldMap().get(
                            a3dIdAttTemplate));
            String idMaster = null;
            if (!selection
                    && getCorrespondenceFieldMap().containsValue(
                            getSecondaryCorrespondenceFieldMap().get(
                                    a3dIdAttTemplate))) {
                /* On cherche l'attribut maitre */
                for (String idKey : getCorrespondenceFieldMap().keySet()) {
                    if (getCorrespondenceFieldMap().get(idKey).compareTo(
                            getSecondaryCorrespondenceFieldMap().get(
                                    a3dIdAttTemplate)) == 0) {
                        idMaster = idKey;
                        break;
                    }
                }
                /* On vérifie la valeur de l'objet maitre */
                A3DObjectValueAutoBooleanField masterField = booleanFieldMap
                        .get(idMaster);
                if (masterField != null) {
                    field.setSelectionRadio(masterField.isSelected());
                    field.setEnableField(!masterField.isSelected());
                }
            } else {
                field.setSelectionRadio(selection);
                field.setEnableField(!selection);
            }
        }
    }

}
