package net.torlatix.sr.graphics.or.edition.dialog;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectSpecialisationConditionsField;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.sr.objects.regulation.RegulationCondition;

/**
 * Le dialogue d'éditeur de condition
 */
public class ConditionEditorDialog extends JDialog {
    /*------------------------------------------------------------------------*\
     *                               Constantes
    \*------------------------------------------------------------------------*/

    private static final long serialVersionUID = 1851098005181236204L;
    private static final String TITLE_CONDITION = "Editeur de condition";
    private static final String TITLE_OBJECT = "Regroupement";
    private static final String ERROR_NO_CONDITION = "Aucune condition n'a été définie.";
    private static final String ERROR_CONDITION_NOT_VALID = "La condition n'est pas valide.";
    
    /*------------------------------------------------------------------------*\
     *                               Attributs privés
    \*------------------------------------------------------------------------*/

    /** Le panneau contenant l'éditeur de conditions */
    private ConditionEditorPanel conditionEditorPanel;
    
    /** Le conteneur principal */
    private JideTabbedPane tabbedPane;
    
    /** Le panneau de saisie des propriétés */
    private A3DObjectPropertiesMainPanel propertiesPanel;
    
    /** Le panneau de validation */
    private A3DValidationButtonsPanel validationPanel;

    /** le bouton ok a été appuyé */
    private boolean onOk;

    /** La condition définie par l'éditeur ou null si abandon */
    private String condition = null;
    
    /** L'objet de condition décrivant les attributs utiliser dans les conditions */
    private final RegulationCondition regulationCondition;

    
    /*------------------------------------------------------------------------*\
     *                               Constructeurs
    \*------------------------------------------------------------------------*/

    /**
     * Crée une boite de dialogue pour l'édition de condition
     * @param owner : le gestionnaire de contenu de la boite de dialogue
     * @param title : le titre de la fenêtre de la boite de dialogue
     * @param modal : définit si la boite de dialogue est modale ou non
     * @param objList : La liste des objets à afficher dans la boîte de dialogue
     * @param gmaoCondition : La condition gmao nécessaire à l'affichage du panneau de propriétés
     */
    public ConditionEditorDialog(final JFrame owner, final String title, final boolean modal,
            final List<IGTPObjectType> objList, final RegulationCondition gmaoCondition) {
        super(owner, title, modal);

        this.onOk = false;
        this.regulationCondition = gmaoCondition;
        initGUI();
        initEvent();
        setObjectTypeList(objList);
    }
    
    /*------------------------------------------------------------------------*\
     *                               Méthode d'initialisation de l'IHM
    \*------------------------------------------------------------------------*/

    /**
     * Initialise l'interface graphique
     */
    private void initGUI() {
        
        /* Création des objets */
        this.setLayout(new BorderLayout());
        tabbedPane = new JideTabbedPane();

        propertiesPanel = new A3DObjectPropertiesMainPanel();
        // The condition is saved and then restored, because initalizeData on the object can
        // replace it.
        String cond = this.regulationCondition.getCondition();
        propertiesPanel.initalizeData(this.regulationCondition.getObject(), null);
        this.regulationCondition.setCondition(cond);
        // Attribute 67 holds the condition. Its field is seeded with the restored condition text.
        for (A3DObjectValue objectValue : this.propertiesPanel.getMapOfFields().values()) {
            if (objectValue.getCurrentAttributeType().getA3DId().equals("67")) {
                IGTPAttributeValue newConditionValue = objectValue.getCurrentAttributeType().getNewAttributeValue();
                newConditionValue.setValue(this.regulationCondition.getCondition());
                objectValue.setUserValue(newConditionValue);
            }
        }

        // The condition field is adjusted before the snapshot below, so the snapshot includes the
        // seeded value.
        this.manageControlOnPropertiesPanel();
        // This snapshot is what a cancel restores.
        propertiesPanel.makeCloneComposition();
        conditionEditorPanel = new ConditionEditorPanel();

        validationPanel = new A3DValidationButtonsPanel();
        
        /* Assemblage */
        tabbedPane.addTab(TITLE_OBJECT, ImgResources.getImageIcon(ImgResources.F_DOC_16x16), propertiesPanel);
        tabbedPane.addTab(TITLE_CONDITION, conditionEditorPanel);
        this.add(tabbedPane, BorderLayout.CENTER);
        this.add(validationPanel, BorderLayout.SOUTH);
        
        // Overrides any modality the constructor argument set. Only windows of the same document
        // are blocked.
        setModalityType(ModalityType.DOCUMENT_MODAL);
        pack();
    }

    /**
     * Adapte l'affichage de l'attribut de condition dans le panneau des propriétés
     */
    private void manageControlOnPropertiesPanel() {
        for (A3DObjectValue field : this.propertiesPanel.getMapOfFields().values()) {
            // Attribute 67 is edited in the condition tab, not through the properties panel.
            if (field.getCurrentAttributeType().getA3DId().equals("67")) {
                field.setVisibleAttributeOk(false);
            }
        }
    }

    /**
     * Crée les mécanismes de gestion des viseurs sur les composants de la boite de dialogue
     */
    private void initEvent() {
        initValidationEvent();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                // Closing the window behaves as cancel: the properties are restored and no
                // condition is returned.
                manageCancelButtonEvent();
            }
        });

    }
    
    /**
     * Crée les mécanisme de gestions des évènements associés aux boutons de validations
     */
    private void initValidationEvent() {
        validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
                manageOkButtonEvent();
            }

            @Override
            public void onCancelButtonEvent() {
                manageCancelButtonEvent();
            }
        });
    }

    /**
     * Traite l'appuis sur le bouton OK
     */
    protected void manageOkButtonEvent() {
        // An empty condition still has to pass the parser. It is then stored as null and rejected
        // with "no condition".
        String condition = conditionEditorPanel.getValidityCondition();
        if (ConditionParser.checkCondition(condition, true)) {
            if (condition.equals("")) {
                this.condition = null;
            } else {
                this.condition = condition;
            }
            // onOk is set before the later checks. It stays true even if saving fails further down
            // and the dialog remains open.
            this.onOk = true;
            if (this.condition != null) {
                // Invalid fields show a detailed error dialog. Validation of the remaining fields
                // runs only when there are none.
                Map<String, Collection<String>> ensErrors = this.propertiesPanel.checkInvalidFields();
                if(!A3DUtils.mapNotNullOrEmpty(ensErrors)) {
                    /* Vérification des champs et de leurs valeurs */
                    if (this.propertiesPanel.checkIfObjectIsSavable()) {
                        // The condition is written to both the regulation object and its attribute
                        // 67, and pushed into the specialisation fields, so the later clone update
                        // keeps it.
                        this.regulationCondition.setCondition(condition);
                        IGTPAttributeValue attValue = this.regulationCondition.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CONDITIONS_A3D_ID);
                        attValue.setValue(condition);
                        for (A3DObjectValue field : this.propertiesPanel.getMapOfFields().values()) {
                            if (field instanceof A3DObjectSpecialisationConditionsField) {
                                field.setUserValue(attValue);
                            }
                        }
                        this.propertiesPanel.updateCloneComposition();
                        // The modification set is cleared after the clone is updated, so nothing
                        // is seen as pending on reuse.
                        this.propertiesPanel.getEnsModif().clear();
                        dispose();
                    }
                } else {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), ensErrors, "Impossible de sauver l'objet",
                            "L'objet " + 
                                    (A3DStringUtils.stringNotNullOrEmpty(this.regulationCondition.getName()) ? this.regulationCondition.getName() + " " : "") +
                                    "n'est pas sauvegardable.");
                }
            } else {
                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERROR_NO_CONDITION);
            }
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERROR_CONDITION_NOT_VALID);
        }
    }
 
    /**
     * Traite l'appuis sur le bouton ANNULER
     */
    protected void manageCancelButtonEvent() {
        // Cancel throws away any condition and restores the snapshot taken in initGUI.
        condition = null;
        onOk = false;
        this.propertiesPanel.restoreCloneComposition();
        this.propertiesPanel.getEnsModif().clear();
        dispose();
    }
    
    /**
     * Remet les valeurs initiales dans le panneau d'édition des propriétés
     */
    public void resetInitialValues() {
        this.propertiesPanel.resetAttributesValues();
        // The category panel is emptied before it is rebuilt from the same object, so no field
        // appears twice.
        this.propertiesPanel.getPanneauDesCategories().removeAll();
        this.propertiesPanel.initalizeData(this.propertiesPanel.getObject(), null);
        this.propertiesPanel.getEnsModif().clear();
    }
    
    /**
     * Retourne la condition de validité
     *
     * @return une chaine de caractère
     */
    public String getValidityCondition() {
        return condition;
    }

    /**
     * Définit la liste des types d'objets pour la création de la condition
     * @param objList : La liste des types d'objets existant
     */
    public void setObjectTypeList(final List<IGTPObjectType> objList) {
        conditionEditorPanel.setObjectTypeList(objList);
    }

    /**
     * Définit la condition actuelle
     * @param condition : la condition à traiter
     * @return si la condition a été traité correctement
     */
    public boolean setValidityCondition(final String condition) {
        return conditionEditorPanel.setValidityCondition(condition);
    }

    /**
     * Permet de connaitre la sortie de la boite de dialogue
     * @return vrai si le bouton OK a été enclenché
     */
    public boolean getValidated() {
        return onOk;
    }

    /**
     * @return the propertiesPanel
     */
    public A3DObjectPropertiesMainPanel getPropertiesPanel() {
        return this.propertiesPanel;
    }

    /**
     * Définit la lecture seule
     */
    public void setReadOnly() {
        this.conditionEditorPanel.setEnabled(false);
        for (A3DObjectValue objValue : this.propertiesPanel.getMapOfFields().values()) {
            objValue.setFieldEditableAfterLoading(false);
        }
        
        // Only OK is disabled. Cancel and window closing still work.
        this.validationPanel.setOKButtonEnabled(false);
    }
}
