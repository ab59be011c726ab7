/*
 * Modal dialog for editing one contract perimeter, with a "Périmètre" general-data form plus a
 * cover tab and an instance tab that each subclass supplies; the static factory picks the subclass
 * from the perimeter's kind. Edits coming from the form, the cover panel or the instance panel all
 * funnel into managePerimeterFormModified, which notifies the registered dialog observers, marks
 * the dialog modified and enables OK. Cancel, reached from the button or from closing the window,
 * either tells observers that a new perimeter was abandoned or rolls the form and the cover and
 * instance choices back to the perimeter's stored maps before hiding. The dialog holds its own
 * copies of the perimeter's cover and instance maps, and keeps a second, separate observer list
 * for rappel observers.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.interfaces.IAbstractInstanceChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog.EFContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.MaintenanceContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.RappelContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.RegulationContractPerimeterDialog;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 *
 * This dialog frame contains a general data perimeter panel, a covers choice panel and an instances choice panel. They are contract perimeter frame:
 * maintenance, rappel, regulation, EF.
 *
 * <p>You have to launch this dialog by calling setVisible method.</p>
 *
 */
public abstract class AbstractContractPerimeterDialog extends JDialog {

  private static final long serialVersionUID = 5839711571868254719L;

  public static String ERR_AT_LEAST_ONE_INS = "Vous devez sélectionner au moins une instance.";
  public static String ERR_AT_LEAST_ONE_COV = "Vous devez sélectionner au moins une couverture.";

  /**
   * Set to true by managePerimeterFormModified and cleared by manageCancel and resetPerimeter;
   * decides whether cancelling has anything to roll back.
   */
  private boolean isModified;
  /**
   * True for a perimeter not yet saved; cancelling it then sends onNewPerimeterCancel to observers
   * instead of restoring values.
   */
  private boolean isInCreation;
  /**
   * When true, no OK/Cancel panel is added and no edit listeners are registered, so isModified
   * stays false.
   */
  private final boolean readOnly;
  private String userId;

  private JideTabbedPane            tabbedPane;
  private A3DObjectPropertiesMainPanel     perimeterForm;
  private A3DValidationButtonsPanel validationPanel;

  /**
   * Null until the first addObserver call; a HashSet, so registering the same observer twice has
   * no effect.
   */
  protected Set<IAbstractContractPerimeterDialogObserver> lstObserver;

  protected IContractPerimeterCoverChoice          coverPanel;
  protected AbstractPerimeterInstanceChoicePanel   instancePanel;
  private   final ContractPerimeterWrapper         perimeterWrapper;
  protected Map<String, GMAOObject>  coverMap;
  protected Map<String, IGTPObject>  instanceMap;

  /**
   * Raised while manageCancel restores values so that instance-choice events fired by the restore
   * are not handled as new edits.
   */
  protected boolean isInCanceling;

  /**
   * Kept apart from lstObserver; an ArrayList, so the same observer can be added twice and each
   * remove drops one occurrence.
   */
  private List<IRappelPerimeterObserver> lstObs;


  public AbstractContractPerimeterDialog(Frame owner, String title, ContractPerimeterWrapper contractPerimeter, boolean isInCreation, boolean readOnly) {
    // Starts non-modal, but initUI switches the dialog to document modality, so setVisible(true)
    // blocks until the dialog is hidden.
    super(owner, title, false);
    setIsInCanceling(false);
    perimeterWrapper = contractPerimeter;
    // readOnly and perimeterWrapper must be set before initUI, because getPerimeterForm reads both
    // while the tabs are built.
    this.readOnly = readOnly;
    isModified = false;
    this.isInCreation = isInCreation;

    // Copies des maps du périmètre, modifiées par l'interface
    coverMap    = new HashMap<String, GMAOObject>(A3DUtils.mapNotNullOrEmpty(contractPerimeter.getContractPerimeter().getCoverageMap()) ? contractPerimeter.getContractPerimeter().getCoverageMap() : new HashMap<String, GMAOObject>());
    // A null or empty source map gives an empty HashMap, so both maps are non-null after
    // construction; contractPerimeter itself is dereferenced here and must not be null.
    instanceMap = new HashMap<String, IGTPObject>(A3DUtils.mapNotNullOrEmpty(contractPerimeter.getContractPerimeter().getInstanceMap()) ? contractPerimeter.getContractPerimeter().getInstanceMap() : new HashMap<String, IGTPObject>());

    // initUI builds the components and initEvents attaches listeners to them, so the order
    // matters; both call the abstract panel getters before the subclass constructor body has run,
    // so those getters must be able to build their panels at that point.
    initUI();
    initEvents();
  }


  /**
   * Tests each perimeter kind in turn, and a later match overwrites an earlier one, so if several
   * flags were true the EF dialog would win; if none is true it returns null. Example: object name
   * "P1" on a rappel perimeter gives the title "Gestion du périmètre de rappel : P1", and an empty
   * name adds no suffix.
   */
  public static AbstractContractPerimeterDialog createContractPerimeterDialog(Frame owner, ContractPerimeterWrapper obj, boolean readOnly) {
    AbstractContractPerimeterDialog res = null;
    String name = A3DStringUtils.stringNotNullOrEmpty(obj.getObjectName()) ? " : " + obj.getObjectName() : "";
    if (obj.getContractPerimeter().isMaintenanceContractPerimeter()) {
      res = new MaintenanceContractPerimeterDialog(owner, "Gestion du périmètre de maintenance" + name, obj, obj.getContractPerimeter().isNew(), readOnly);
    }
    if (obj.getContractPerimeter().isRappelContractPerimeter()) {
      res = new RappelContractPerimeterDialog(owner, "Gestion du périmètre de rappel" + name, obj, obj.getContractPerimeter().isNew(), readOnly);
    }
    if (obj.getContractPerimeter().isRegulationContractPerimeter()) {
      res = new RegulationContractPerimeterDialog(owner, "Gestion du périmètre réglementaire" + name, obj, obj.getContractPerimeter().isNew(), readOnly);
    }
    if (obj.getContractPerimeter().isEFContractPerimeter()) {
      res = new EFContractPerimeterDialog(owner, "Gestion du périmètre EF" + name, obj, obj.getContractPerimeter().isNew(), readOnly);
    }
    return res;
  }



  private void initUI() {
    setModal(true);
    setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

    // Closing the window is routed through manageCancel so that it restores or discards data
    // exactly as the Cancel button does.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        manageCancel();
      }
    });

    setLayout(new BorderLayout());
    setSize(new Dimension(900, 630));
    add(getTabbedPane(), BorderLayout.CENTER);

    // Read-only dialogs get no buttons; closing the window then only hides them, unless the
    // perimeter is in creation.
    if (!readOnly) {
      add(getValidationPanel(), BorderLayout.PAGE_END);
    }

    setLocationRelativeTo(getOwner());
  }


  private void initEvents() {
    getTabbedPane().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        manageTabbedStateChanged();
      }
    });

    if (!readOnly) {
      getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

        public void onCancelButtonEvent() {
          manageCancel();
        }

        public void onOkButtonEvent() {
          manageOk();
        }
      });

      getPerimeterForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

        @Override
        public void onObjectModified() {
          managePerimeterFormModified();
        }
      });

      getCoverPanel().addObserver(new IAbstractCoverChoicePanelObserver() {

        @Override
        public void onCoverChoiceChanged(GMAOObject cover) {
          manageCoverPerimeterModified(cover);
        }
      });

      // Unlike the cover listener, this one ignores events while isInCanceling is set, because
      // restoreInstanceValue can fire them.
      getInstancePanel().addObserver(new IAbstractInstanceChoicePanelObserver() {
        public void onInstanceChoiceChanged(IGTPObject instance) {
          if (!isInCanceling()) {
            manageInstancePerimeterModified(instance);
          }
        }
      });
    }
  }



  /*
   * Children of this class have to implement those method to define their specific labels names.
   */

  /**
   * If true, get the instance panel before the covers choice
   * @return If true, get the instance panel before the covers choice
   */
  protected boolean isInversedPerimeterInputMode() {
    // Default false gives the tab order Périmètre, covers, instances; returning true swaps the
    // last two.
    return false;
  }

  /**
   * Return covers panel label (for tabbed panel)
   */
  protected abstract String getCoverPanelTitle ();
  protected abstract IContractPerimeterCoverChoice getCoverPanel();
  protected abstract String getInstancePanelTitle ();
  protected abstract AbstractPerimeterInstanceChoicePanel getInstancePanel();

  /**
   * Reset covers panel
   * Have to be implement by dialog who extend this class.
   */
  protected abstract void cancelModificationContract();
  protected abstract void restoreCoverValue(Map<String, GMAOObject> coverMap);
  protected abstract void restoreInstanceValue(Map<String, IGTPObject> coverMap);

  /*
   * COMPONENTS CREATION METHODS
   */
  protected JideTabbedPane getTabbedPane() {
    // Built once, on the first call, which comes from initUI; later calls return the same pane.
    if (tabbedPane == null) {
      tabbedPane = new JideTabbedPane();
      tabbedPane.addTab("Périmètre", getPerimeterForm());

      if (!isInversedPerimeterInputMode()) {
        tabbedPane.addTab(getCoverPanelTitle(), (Component) getCoverPanel());
        tabbedPane.addTab(getInstancePanelTitle(), getInstancePanel());
      } else {
        tabbedPane.addTab(getInstancePanelTitle(), getInstancePanel());
        tabbedPane.addTab(getCoverPanelTitle(), (Component) getCoverPanel());
      }
    }

    return tabbedPane;
  }




  protected A3DObjectPropertiesMainPanel getPerimeterForm() {
    if(perimeterForm == null) {
      // Initialised empty first, then with the wrapped object when there is one;
      // makeCloneComposition takes the snapshot that manageCancel later restores with
      // restoreCloneComposition.
      perimeterForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
      perimeterForm.initalizeData();
      if(readOnly) {
        perimeterForm.setOverrideRights(readOnly);
      }

      if (perimeterWrapper != null && perimeterWrapper.getObject() != null) {
        perimeterForm.initalizeData(perimeterWrapper.getObject(), null);
        perimeterForm.makeCloneComposition();
      }
    }

    return perimeterForm;
  }

  protected A3DValidationButtonsPanel getValidationPanel() {
    if(validationPanel == null) {
      validationPanel = new A3DValidationButtonsPanel();
      // OK stays disabled until the first modification is reported, so an untouched dialog can
      // only be cancelled.
      validationPanel.setOKButtonEnabled(false);
      validationPanel.setCancelButtonEnabled(true);
    }

    return validationPanel;
  }


  public boolean isInCanceling() {
    return isInCanceling;
  }

  public boolean isModified() {
    return isModified;
  }

  public boolean isInCreation() {
    return isInCreation;
  }

  public boolean isInReadOnly() {
    return readOnly;
  }

  public String getUserId() {
    // Fetched from the desktop manager on first use and cached for the dialog's lifetime.
    if (userId == null) {
      userId = DeskTopFrame.getDeskTopManager().getUserId();
    }

    return userId;
  }



  public ContractPerimeterWrapper getPerimeterWrapper() {
    return perimeterWrapper;
  }

  public Map<String, GMAOObject> getCoverMap() {
    // Recreated empty if setCoverMap was given null, so callers always receive a map.
    if (coverMap == null) {
      coverMap = new HashMap<String, GMAOObject>();
    }
    return coverMap;
  }

  public Map<String, IGTPObject> getInstanceMap() {
    if (instanceMap == null) {
      instanceMap = new HashMap<String, IGTPObject>();
    }
    return instanceMap;
  }


  public void setIsModified(boolean isModified) {
    this.isModified = isModified;
  }

  public void setInCreation(boolean isInCreation) {
    this.isInCreation = isInCreation;
  }


  public void setIsInCanceling(boolean isInCanceling) {
    this.isInCanceling = isInCanceling;
  }

  public void setCoverMap(Map<String, GMAOObject> coverMap) {
    this.coverMap = coverMap;
  }

  public void setInstanceMap(Map<String, IGTPObject> instanceMap) {
    this.instanceMap = instanceMap;
  }


  /**
   * Empty hook that subclasses override to react to tab switches.
   */
  protected void manageTabbedStateChanged() {

  }

  /**
   * By default cover and instance changes are treated like any other edit of the perimeter.
   */
  protected void manageCoverPerimeterModified(GMAOObject cover) {
    managePerimeterFormModified();
  }

  protected void manageInstancePerimeterModified(IGTPObject instance) {
    managePerimeterFormModified();
  }


  /**
   * This method is fired when data are modified in the general data tab panel. It should be override by a new contract perimeter dialog if you want to apply some extra
   * manage during this event.
   */
  protected void managePerimeterFormModified() {

    // Observers are notified before isModified is set, so an observer calling isModified during
    // onPerimeterChange still sees the previous value.
    if(A3DUtils.listNotNullOrEmpty(lstObserver)) {
      for (IAbstractContractPerimeterDialogObserver obj : lstObserver) {
        obj.onPerimeterChange();
      }
    }


    setIsModified(true);
    getValidationPanel().setOKButtonEnabled(true);
  }




  public void manageCancel() {
    // Cases: a read-only existing perimeter, or an editable one with no changes, is only hidden; a
    // perimeter in creation always takes the cancel path, whether or not it was modified.
    if ((!isInReadOnly() && isModified()) || isInCreation()) {
      setIsInCanceling(true);

      // Cas d'ajout d'un nouveau périmètre, on prévient les observateurs
      if (isInCreation()) {
        if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
          for (IAbstractContractPerimeterDialogObserver obj : lstObserver) {
            obj.onNewPerimeterCancel(perimeterWrapper);
          }
        }
      } else {
        // Restores the form snapshot, clears its set of modified attributes and resynchronises the
        // wrapper's name with the object's visible attribute.
        getPerimeterForm().restoreCloneComposition();
        getPerimeterForm().getEnsModif().clear();
        getValidationPanel().setOKButtonEnabled(false);
        getPerimeterWrapper().getGMAOObject().setName(getPerimeterWrapper().getObject().getVisibleAttributeStringValue());

        // Restores from the perimeter's own maps rather than from coverMap and instanceMap, which
        // may hold the cancelled edits.
        restoreCoverValue(getPerimeterWrapper().getContractPerimeter().getCoverageMap());
        restoreInstanceValue(getPerimeterWrapper().getContractPerimeter().getInstanceMap());
      }

      getValidationPanel().setOKButtonEnabled(false);
      // Flags are reset before hiding so that reopening the dialog starts from an unmodified
      // state.
      setIsModified(false);
      setIsInCanceling(false);
      setVisible(false);
    } else {
      setVisible(false);
    }
  }


  private void restorePerimerValues() {
    getPerimeterForm().getPanneauDesCategories().removeAll();
    getPerimeterForm().initalizeData(getPerimeterForm().getObject(), null);
    getPerimeterForm().getEnsModif().clear();
  }




  /**
   * Empty by default; the OK button does nothing, not even hide the dialog, unless a subclass
   * overrides this.
   */
  protected void manageOk() {
  }



  /**
   * Cancel the manage modification for this contract perimeter. Reset the data value to the init state. When perimeter is new, the observers are
   * notified of the cancellation.
   */
  public void resetPerimeter() {


    // Unlike manageCancel, runs whatever the modified and read-only flags are, and always hides
    // the dialog afterwards.
    if (isInCreation) {
      if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
        for (IAbstractContractPerimeterDialogObserver obj : lstObserver) {
          obj.onNewPerimeterCancel(perimeterWrapper);
        }
      }
    }
    else {
      // Rebuilds the form from its current object after resetting attribute values, rather than
      // restoring the clone snapshot.
      getPerimeterForm().resetAttributesValues();
      getPerimeterForm().getPanneauDesCategories().removeAll();
      getPerimeterForm().initalizeData(getPerimeterForm().getObject(), null);
      getPerimeterForm().getEnsModif().clear();

      setIsModified(false);
      getValidationPanel().setOKButtonEnabled(false);
      getPerimeterWrapper().getGMAOObject().setName(getPerimeterWrapper().getObject().getVisibleAttributeStringValue());

      // Covers go back through cancelModificationContract, and instances are restored from the
      // perimeter's stored map.
      cancelModificationContract();
      restoreInstanceValue(getPerimeterWrapper().getContractPerimeter().getInstanceMap());
    }


    setVisible(false);
  }



  public void addObserver(IAbstractContractPerimeterDialogObserver obs) {
    // A null observer is ignored; the set is created on the first non-null registration.
    if (obs != null) {
      if (lstObserver == null) {
        lstObserver = new HashSet<IAbstractContractPerimeterDialogObserver>();
      }

      if (!lstObserver.contains(obs)) {
        lstObserver.add(obs);
      }
    }
  }


  public void removeObserver(IAbstractContractPerimeterDialogObserver obs) {
    if (lstObserver != null && lstObserver.contains(obs)) {
      lstObserver.remove(obs);
    }
  }

  /**
   * Created empty on first access so that add and remove never meet a null list.
   */
  public List<IRappelPerimeterObserver> getLstObserver() {
    if (lstObs == null) {
      lstObs = new ArrayList<IRappelPerimeterObserver>();
    }
    return lstObs;
  }


  public void addObserver(IRappelPerimeterObserver obs) {
    getLstObserver().add(obs);
  }


  public void removeObserver(IRappelPerimeterObserver obs) {
    getLstObserver().remove(obs);
  }
}
