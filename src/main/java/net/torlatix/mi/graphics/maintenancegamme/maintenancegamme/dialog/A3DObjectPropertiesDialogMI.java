/*
 * Extends a generic object properties dialog to edit a maintenance intervention, adding checks
 * before OK, callbacks to registered observers, and linked behaviour between auto-boolean radio
 * fields and a frequency field. The constructor snapshots the category panel's composition and
 * saved values, then manageCustomField registers this dialog on the custom fields. Edits reported
 * by the panel set isModified and enable OK. OK runs isValidIntervention, asks the observers to
 * accept the frequency, then commits the snapshot and notifies them, while Cancel restores the
 * snapshot. Two id maps pair boolean fields, so that in changeRadioSelection one field drives the
 * selection and enabled state of its partner.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.dialog;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.WindowConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFactory;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueAutoBooleanField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueFrequencyField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueMonthExecutionField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueAutoBooleanFieldObserver;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueMonthExecutionFieldObserver;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces.IA3DObjectPropertiesDialogMIObserver;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * The Class A3DObjectPropertiesDialogMI.
 */
public class A3DObjectPropertiesDialogMI extends A3DObjectPropertiesDialog
    implements IA3DObjectPropertiesMainPanelObserver, IA3DObjectValueMonthExecutionFieldObserver,
    IA3DObjectValueAutoBooleanFieldObserver
{

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -8969148582374179279L;

  /** The err default message. */
  protected String ERR_DEFAULT_MESSAGE = "L'intervention de maintenance est incohérente";
  
  /** The err empty frequency. */
  protected String ERR_EMPTY_FREQUENCY = "La fréquence ne peut pas être égale à 0.";
  
  /** The err lifegain hightier frequency. */
  protected String ERR_LIFEGAIN_HIGHTER_FREQUENCY = "Le gain de vie est supérieure ou égale à la fréquence.";

  /** The err validitystart hightier validityend. */
  protected String ERR_VALIDITYSTART_HIGHTER_VALIDITYEND = "Le début de validité est supérieure ou égale à la fin de validité.";

  /** The err invalid calcul. */
  protected String ERR_INVALID_CALCUL = "Gain de vie invalide par rapport à la fréquence"
      + " d'intervention. Le gain de vie de cette intervention amène à une durée de vie trop élevée du CIC.";

  /** The err empty maintenance level. */
  protected String ERR_EMPTY_MAINTENANCE_LEVEL = "Le niveau de maintenance doit être saisi.";
  
  /** The lst observer. */
  protected List<IA3DObjectPropertiesDialogMIObserver> lstObserver;

  /** The initial values. */
  protected Map<IGTPAttribute, IGTPAttributeValue> initialValues;
  
  /** The new intervention. */
  protected boolean newIntervention;
  
  /** The read only. */
  protected boolean readOnly;
  
  /** The is modified. */
  protected boolean isModified;
  
  /** The context. */
  protected String context;
  
  /** The field frequency. */
  private A3DObjectValueFrequencyField fieldFrequency;
  
  /** The boolean field map. */
  private Map<String, A3DObjectValueAutoBooleanField> booleanFieldMap;
  
  /** The correspondence field map. */
  private Map<String, String> correspondenceFieldMap;
  
  /** The secondary correspondence field map. */
  private Map<String, String> secondaryCorrespondenceFieldMap;

  /**
   * Instantiates a new A3D object properties dialog MI.
   *
   * @param owner the owner
   * @param modalityType the modality type
   * @param dialogTitle the dialog title
   * @param currObject the curr object
   * @param newObject the new object
   * @param listAttTypeNoEditable the list att type no editable
   * @param context the context
   * @param readOnly the read only
   */
  public A3DObjectPropertiesDialogMI(Frame owner, boolean modalityType, String dialogTitle, IGTPObject currObject,
												 boolean newObject, List<String> listAttTypeNoEditable, String context,
      boolean readOnly)
  {
    // The engine panel is passed as null, so this dialog only edits attributes and shows no 3D
    // view.
    super(owner, modalityType, dialogTitle, currObject, (A3DEnginePanel)null, context, listAttTypeNoEditable,
        readOnly);
    this.context = context;
    this.newIntervention = newObject;
    this.readOnly = readOnly;
    this.isModified = false;
    // The clone taken here is the state that Cancel restores, and OK later replaces it through
    // updateCloneComposition, so it must be taken before any field is touched.
    getPanneauDesCategories().makeCloneComposition();
    this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    // OK stays disabled until onObjectModified reports an edit.
    getA3DValidationButtonsPanel().setOKButtonEnabled(false);
    // In read-only mode the panel never reports edits to this dialog, so OK is never enabled and
    // Cancel skips its restore branch.
    if (!this.readOnly)
    {
      getPanneauDesCategories().addObserver(this);
    }
    // Captures the values that resetInitialValues puts back after a rejected OK.
    setInitialValues(getMapOfSavedValues());
    // Routes the title-bar close through the same cleanup as the Cancel button, and HIDE_ON_CLOSE
    // keeps the dialog alive so it can be shown again.
    this.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        onCancelButtonEvent();
      }
    });
    // Must run after the panel is built, since it scans the panel's fields and reads the current
    // object's attributes.
    manageCustomField();
  }

  /**
   * Gets the boolean field map.
   *
   * @return the boolean field map
   */
  protected Map<String, A3DObjectValueAutoBooleanField> getBooleanFieldMap()
  {
    // Created lazily because manageCustomField fills it during construction; Cancel clears it and
    // may rebuild it.
    if (booleanFieldMap == null)
    {
      booleanFieldMap = new HashMap<String, A3DObjectValueAutoBooleanField>();
    }
    return booleanFieldMap;
  }

  /**
   * Gets the correspondence field map.
   *
   * @return the correspondence field map
   */
  protected Map<String, String> getCorrespondenceFieldMap()
  {
    // Keys are the ids of the driving boolean fields and values are the ids of the fields they
    // drive; the entries are fixed.
    if (correspondenceFieldMap == null)
    {
      correspondenceFieldMap = new HashMap<String, String>();
      correspondenceFieldMap.put("328", "337");
      correspondenceFieldMap.put("327", "336");
    }
    return correspondenceFieldMap;
  }

  /**
   * Gets the secondary correspondence field map.
   *
   * @return the secondary correspondence field map
   */
  protected Map<String, String> getSecondaryCorrespondenceFieldMap()
  {
    // Pairs ids in a second direction; changeRadioSelection uses it both to drive fields and to
    // find which field controls a target.
    if (secondaryCorrespondenceFieldMap == null)
    {
      secondaryCorrespondenceFieldMap = new HashMap<String, String>();
      secondaryCorrespondenceFieldMap.put("327", "328");
      secondaryCorrespondenceFieldMap.put("336", "337");
    }
    return secondaryCorrespondenceFieldMap;
  }

  // Listener
  /* (non-Javadoc)
   * @see net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog#onCancelButtonEvent()
   */
  @Override
  public void onCancelButtonEvent()
  {
    // Nothing needs undoing for an existing, unedited intervention, so the dialog is only hidden.
    if (newIntervention || isModified)
    {
      if (!readOnly)
      {
        // Puts the panel back to the last committed composition, discarding unconfirmed edits.
        getPanneauDesCategories().restoreCloneComposition();
        getA3DValidationButtonsPanel().setOKButtonEnabled(false);
        // Only a never-confirmed intervention is reported as cancelled, and newIntervention
        // becomes false once OK succeeds.
        if (newIntervention && (A3DUtils.listNotNullOrEmpty(lstObserver)))
        {
          for (IA3DObjectPropertiesDialogMIObserver obj : lstObserver)
          {
            obj.onCancelNewObject(getCurrentObject());
          }
        }
        // The map is cleared so that manageCustomField rebuilds it from the restored fields; a new
        // intervention gets no rebuild here.
        getBooleanFieldMap().clear();
        if (!newIntervention)
        {
          manageCustomField();
        }
        // Clears the modification set held by the parent dialog so the next opening starts clean.
        getEnsModif().clear();
      }
    }
    this.setVisible(false);
  }

  /* (non-Javadoc)
   * @see net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog#onOkButtonEvent()
   */
  @Override
  public void onOkButtonEvent()
  {
    // Nothing happens at all unless the panel reports the object as savable.
    if (getPanneauDesCategories().checkIfObjectIsSavable())
    {
      List<String> errorMsg = this.isValidIntervention();
      // Every rule that fails is shown in one message, one line each.
      if (A3DUtils.listNotNullOrEmpty(errorMsg))
      {
        // Field values go back to those captured at construction before the error message is
        // shown.
        resetInitialValues();
        StringBuilder sb = new StringBuilder();
        for (String errorLine : errorMsg)
        {
          sb.append(errorLine + "\n");
        }
        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_DEFAULT_MESSAGE + ":\n" + sb.toString());
      }
      else
      {
        // Each observer is asked in turn and only the last answer is kept; with no observers this
        // stays false, so the intervention is rejected with ERR_INVALID_CALCUL.
        boolean calculValid = false;
        if (A3DUtils.listNotNullOrEmpty(lstObserver))
        {
          for (IA3DObjectPropertiesDialogMIObserver obj : lstObserver)
          {
            calculValid = obj.isValidFrequency(getCurrentObject());
          }
        }
        if (calculValid)
        {
          // Clearing this flag means a later Cancel no longer calls onCancelNewObject for this
          // object.
          newIntervention = false;
          // The confirmed state becomes the new restore point for Cancel.
          getPanneauDesCategories().updateCloneComposition();
          if (A3DUtils.listNotNullOrEmpty(lstObserver))
          {
            for (IA3DObjectPropertiesDialogMIObserver obj : lstObserver)
            {
              obj.onUpdateObject(getCurrentObject());
            }
          }
          // OK is disabled again after a successful save so that a further save needs a further
          // edit.
          getA3DValidationButtonsPanel().setOKButtonEnabled(false);
          this.setVisible(false);
        }
        else
        {
          resetInitialValues();
          A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_INVALID_CALCUL);
        }
      }
    }
  }

  /**
   * Registers this dialog on the custom fields and applies the initial
   * radio selection and frequency display state.
   */
  private void manageCustomField()
  {
    // Each auto-boolean field with a non-empty id is stored by id, and only fields whose id is a
    // key of either correspondence map get this dialog as observer. With the fixed maps, the
    // fields with ids 328, 327 and 336 are observed; 337 is stored but not observed.
    for (A3DObjectValue obj : getPanneauDesCategories().getMapOfFields().values())
    {

      if (obj instanceof A3DObjectValueMonthExecutionField)
      {
        ((A3DObjectValueMonthExecutionField)obj).addObserver(this);
      }
      else if (obj instanceof A3DObjectValueFrequencyField)
      {
        // If several frequency fields exist the last one seen is kept; if none is found, any
        // previous value of the field stays.
        fieldFrequency = ((A3DObjectValueFrequencyField)obj);
      }
      else if (obj instanceof A3DObjectValueAutoBooleanField)
      {
        String a3dId;
        if (obj.getCurrentAttributeType() != null
            && A3DStringUtils.stringNotNullOrEmpty(a3dId = obj.getCurrentAttributeType().getA3DId()))
        {
          if (getCorrespondenceFieldMap().containsKey(a3dId))
          {
            ((A3DObjectValueAutoBooleanField)obj).addObserver(this);
          }
          getBooleanFieldMap().put(a3dId, (A3DObjectValueAutoBooleanField)obj);
          // Excludes ids already registered as primary keys, so a field that is in both maps (327)
          // is added as an observer only once by this loop.
          if(getSecondaryCorrespondenceFieldMap().containsKey(a3dId) && !getCorrespondenceFieldMap().containsKey(a3dId)) {
            ((A3DObjectValueAutoBooleanField)obj).addObserver(this);
          }
        }
      }
    }

    // Replays any selection already saved: a primary attribute read with group id "10" whose
    // visible value is "OUI" in any case selects and locks its partner field, as if the user had
    // just ticked it.
    for (Map.Entry<String, String> curr : getCorrespondenceFieldMap().entrySet())
    {
      String currId = curr.getKey();
      IGTPAttribute attBoo = getCurrentObject().getA3DAttribute("10", currId);
      String planningVal = attBoo != null && attBoo.getValue() != null? attBoo.getValue().getVisibleAttributeValue() : null;
      if (A3DStringUtils.stringNotNullOrEmpty(planningVal) && planningVal.equalsIgnoreCase("OUI"))
      {
        changeRadioSelection(true, currId);
      }
    }

    // A non-empty visible value for attribute "9"/"66" restricts the frequency field at opening,
    // the same way a later changeSelectedValue(true) would.
    IGTPAttribute attMonth = getCurrentObject().getA3DAttribute("9", "66");
    String valMonth = attMonth != null && attMonth.getValue() != null? attMonth.getValue().getVisibleAttributeValue() : null;
    if (A3DStringUtils.stringNotNullOrEmpty(valMonth) && fieldFrequency != null)
    {
      fieldFrequency.hideAllExceptYear(true);
    }
  }

  /**
   * Checks if is valid intervention.
   *
   * @return the list
   */
  protected List<String> isValidIntervention()
  {
    List<String> res = new ArrayList<String>();
    // Interventions in the replacement context skip every check and always pass.
    if (!context.equals(A3DObjectValueFactory.CONTEXT_INTERVENTION_REMPLACEMENT))
    {
      String maintenanceLevel = getCurrentObject().getA3DAttributeStringValue("9", "9");
      String lifeGain = getCurrentObject().getA3DAttributeStringValue("9", "60");
      String frequency = getCurrentObject().getA3DAttributeStringValue("9", "55");

      String validityStart = getCurrentObject().getA3DAttributeStringValue("9", "56");
      String validityEnd = getCurrentObject().getA3DAttributeStringValue("9", "57");

      // The date order is checked only when an end is given, and only when both dates convert to
      // positive day counts.
      if (A3DStringUtils.stringNotNullOrEmpty(validityEnd))
      {
        int iValidityStart = A3DDateUtils.convertTimeValueToDayInt(validityStart);
        int iValidityEnd = A3DDateUtils.convertTimeValueToDayInt(validityEnd);
        // Equal dates are rejected too: start 100 and end 100 gives 100 >= 100 and adds the error.
        if (iValidityEnd > 0 && iValidityStart > 0 && iValidityStart >= iValidityEnd)
        {
          res.add(ERR_VALIDITYSTART_HIGHTER_VALIDITYEND);
        }
      }
      // Life gain and frequency are compared as day counts; for example, a life gain of 30 days
      // and a frequency of 30 days fails, while 29 against 30 passes.
      int iLifeGain = A3DDateUtils.convertTimeValueToDayInt(lifeGain);
      int iFrequency = A3DDateUtils.convertTimeValueToDayInt(frequency);
      // With a zero frequency, a life gain of 0 also meets the next test, so both messages are
      // added.
      if (iFrequency == 0)
      {
        res.add(ERR_EMPTY_FREQUENCY);
      }
      if (iLifeGain >= iFrequency)
      {
        res.add(ERR_LIFEGAIN_HIGHTER_FREQUENCY);
      }
      if (!A3DStringUtils.stringNotNullOrEmpty(maintenanceLevel))
      {
        res.add(ERR_EMPTY_MAINTENANCE_LEVEL);
      }
    }

    // An empty list means valid; errors appear in the order the checks run.
    return res;
  }

  /**
   * Sets the value of the frequency field.
   *
   * @param frequency
   *          the frequency
   */
  public void setFrequency(String frequency)
  {
    // Looks up the field shown for attribute "9"/"55", the attribute isValidIntervention reads as
    // the frequency, and does nothing if no such field is shown.
    IGTPAttribute attLib = getCurrentObject().getA3DAttribute("9", "55");

    A3DObjectValue objVal = getMapOfFields().get(attLib);
    if (objVal != null)
    {
      // A fresh value object is created from the attribute, filled with the given string and
      // handed to the field as a user edit.
      IGTPAttributeValue newFreq = objVal.getCurrentAttribute().getNewValue();
      newFreq.setValue(frequency);
      objVal.setUserValue(newFreq);
    }
  }

  /**
   * Sets the initial values.
   *
   * @param initialValues the initial values
   */
  protected void setInitialValues(Map<IGTPAttribute, IGTPAttributeValue> initialValues)
  {
    if (this.initialValues == null)
    {
      this.initialValues = new HashMap<IGTPAttribute, IGTPAttributeValue>();
    }
    // The values are merged rather than replaced, so a later call overwrites matching attributes
    // and keeps the rest.
    this.initialValues.putAll(initialValues);
  }

  /**
   * Reset initial values.
   */
  public void resetInitialValues()
  {
    // Hands the captured values back to the panel; the clone composition used by Cancel is not
    // changed here.
    getPanneauDesCategories().resetAttributesValues(initialValues);
  }

  // Observers
  /**
   * Adds the observer.
   *
   * @param obs the obs
   */
  public void addObserver(IA3DObjectPropertiesDialogMIObserver obs)
  {
    // Null and already registered observers are ignored, so each observer is notified once per
    // event.
    if (obs != null)
    {
      if (lstObserver == null)
      {
        lstObserver = new ArrayList<IA3DObjectPropertiesDialogMIObserver>();
      }
      if (!lstObserver.contains(obs))
      {
        lstObserver.add(obs);
      }
    }
  }

  /**
   * Removes the observer.
   *
   * @param obs the obs
   */
  public void removeObserver(IA3DObjectPropertiesDialogMIObserver obs)
  {
    // Does nothing when no observer was ever added.
    if ((lstObserver != null) && (lstObserver.contains(obs)))
    {
      lstObserver.remove(obs);
    }
  }

  /**
   * On object modified.
   */
  @Override
  public void onObjectModified()
  {
    // The flag is never reset in this class, so after one edit every Cancel restores the
    // composition.
    isModified = true;
    getA3DValidationButtonsPanel().setOKButtonEnabled(true);
  }

  /**
   * On object save.
   */
  @Override
  public void onObjectSave()
  {

  }

  /**
   * On object cancel modification.
   *
   * @param obj the obj
   * @return always true
   */
  @Override
  public boolean onObjectCancelModification(IGTPObject obj)
  {
    // Always lets the panel cancel the modification, with no action here.
    return true;
  }

  /**
   * Change selected value.
   *
   * @param valueSelected the value selected
   */
  @Override
  public void changeSelectedValue(boolean valueSelected)
  {
    // Ignored when manageCustomField found no frequency field.
    if (fieldFrequency != null)
    {
      fieldFrequency.hideAllExceptYear(valueSelected);
    }
  }

  /**
   * Change radio selection.
   *
   * @param selection the selection
   * @param a3dIdAttTemplate the a3d id att template
   */
  @Override
  public void changeRadioSelection(boolean selection, String a3dIdAttTemplate)
  {
    // First pass: the id is a primary key whose target field exists. Example:
    // changeRadioSelection(true, "328") selects field 337 and disables it; with false it clears
    // and enables 337.
    if (A3DStringUtils.stringNotNullOrEmpty(a3dIdAttTemplate)
        && getCorrespondenceFieldMap().containsKey(a3dIdAttTemplate)
        && getBooleanFieldMap().containsKey(getCorrespondenceFieldMap().get(a3dIdAttTemplate)))
    {
      A3DObjectValueAutoBooleanField field = booleanFieldMap.get(getCorrespondenceFieldMap().get(a3dIdAttTemplate));
      String idMaster = null;
      // A deselection of a target that another field also controls does not simply clear it; the
      // target instead copies the selection of that other field. Example: deselecting 327 reaches
      // 336 through this pass, but 336 is not a secondary value, so 336 is cleared.
      if (!selection && getSecondaryCorrespondenceFieldMap().containsValue(
          getCorrespondenceFieldMap().get(a3dIdAttTemplate)))
      {
        for (String idKey : getSecondaryCorrespondenceFieldMap().keySet())
        {
          if (getSecondaryCorrespondenceFieldMap().get(idKey).compareTo(
              getCorrespondenceFieldMap().get(a3dIdAttTemplate)) == 0)
          {
            idMaster = idKey;
            break;
          }
        }
        // idMaster stays null if no key matches, and then the target is left unchanged.
        A3DObjectValueAutoBooleanField masterField = booleanFieldMap.get(idMaster);
        if (masterField != null)
        {
          // A target whose controlling field is still selected stays selected and disabled.
          field.setSelectionRadio(masterField.isSelected());
          field.setEnableField(!masterField.isSelected());
        }
      }
      else
      {
        // Selecting locks the target as selected; deselecting frees it for the user.
        field.setSelectionRadio(selection);
        field.setEnableField(!selection);
      }
    }

    // Second pass, independent of the first, so one call may update two fields. Example:
    // deselecting 327 also clears and enables 328, since 328 is not a primary value.
    if (A3DStringUtils.stringNotNullOrEmpty(a3dIdAttTemplate)
        && getSecondaryCorrespondenceFieldMap().containsKey(a3dIdAttTemplate)
        && getBooleanFieldMap().containsKey(getSecondaryCorrespondenceFieldMap().get(a3dIdAttTemplate)))
    {
      A3DObjectValueAutoBooleanField field = booleanFieldMap.get(getSecondaryCorrespondenceFieldMap().get(
          a3dIdAttTemplate));
      String idMaster = null;
      // Example: changeRadioSelection(false, "336") targets 337, which is the primary value of
      // 328, so 337 copies the selection of 328 and is disabled while 328 is selected.
      if (!selection && getCorrespondenceFieldMap().containsValue(
          getSecondaryCorrespondenceFieldMap().get(a3dIdAttTemplate)))
      {
        for (String idKey : getCorrespondenceFieldMap().keySet())
        {
          if (getCorrespondenceFieldMap().get(idKey).compareTo(
              getSecondaryCorrespondenceFieldMap().get(a3dIdAttTemplate)) == 0)
          {
            idMaster = idKey;
            break;
          }
        }
        // Without a matching controlling field the target keeps its current state.
        A3DObjectValueAutoBooleanField masterField = booleanFieldMap.get(idMaster);
        if (masterField != null)
        {
          field.setSelectionRadio(masterField.isSelected());
          field.setEnableField(!masterField.isSelected());
        }
      }
      else
      {
        // Same rule as the first pass: the selected target is locked, and a cleared target is left
        // editable.
        field.setSelectionRadio(selection);
        field.setEnableField(!selection);
      }
    }
  }

}
