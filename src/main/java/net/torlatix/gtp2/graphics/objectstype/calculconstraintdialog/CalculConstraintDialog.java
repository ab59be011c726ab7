/*
 * Edits the calculation constraint of one attribute type within one object type, and can launch
 * the constraint's computation. The panels it shows depend on whether the attribute type is an
 * array: array attributes get a request panel and a column mapping panel, while other attributes
 * get attribute-type, operator and formula panels for composing a formula. Panel clicks come back
 * through the observer callbacks, which append tokens to the formula and record request and
 * attribute ids in two lists used when the formula is stored. Validation checks the input, asks
 * for confirmation, writes the values into the constraint, saves it and rolls back on error, then
 * notifies the registered dialog observers.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dexecutor.dialog.A3DExecutorDialog;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.CalculConstraintCommon;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels.ConstraintExecutorDialog;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels.ConstraintValidationDialog;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels.ConstraintValidationPanel;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IAttributeTypePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ICalculConstraintDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IConstraintValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IOperatorPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IRequestPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.operatorpanels.OperatorPanel;
import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculContraintChecker;
import net.torlatix.gtp2.objects.gtprule.GTPCalculConstraintRuleGenerator;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.shared.A3DUtils;

/**
 * Implements the four panel observer interfaces, so the panels it creates call back into this
 * dialog for every selection and button click.
 */
public class CalculConstraintDialog extends JDialog
        implements IRequestPanelObserver, IAttributeTypePanelObserver, IOperatorPanelObserver, IConstraintValidationPanelObserver {
    private static final long serialVersionUID = 1L;
    /**
     * The three sizes feed initGUI: the dialog's minimum and preferred size is 800 by 700, and the
     * request and attribute-type panels get a 300-pixel height with a minimum width of half the
     * dialog, 400.
     */
    protected int CST_MIN_WIDTH = 800;
    protected int CST_MIN_HEIGHT = 700;
    protected int CST_ATT_TYPE_HEIGHT = 300;
    protected IGTPObjectType objectType;
    protected IGTPAttributeTypeCategory attributeTypeCategory;
    protected IGTPAttributeType attributeType;
    protected IGTPCalculConstraint calculConstraint;
    protected RequestPanel requestPanel;
    protected AttributeTypePanel attributeTypePanel;
    protected CheckboxPanel checkboxPanel;
    protected OperatorPanel operatorPanel;
    protected FormulaPanel formulaPanel;
    protected MappingPanel mappingPanel;
    protected ValidationPanel validationPanel;
    /**
     * lstRequest gathers request ids and lstAttributeType gathers "attributeId:categoryId" or
     * "attributeId:categoryId:parentTableId" entries; both are handed to getUserFormula and
     * setUserFormula alongside the formula text, and nothing shown here ever clears them.
     */
    protected List<String> lstRequest, lstAttributeType;
    /**
     * Stays null until the first addObserver call, which is why every notification loop checks it
     * for null first.
     */
    protected List<ICalculConstraintDialogObserver> lstObservers;
    private IGTPWorkspace workspace;
    /**
     * Workspace observers that onCalculConstraint detaches from the workspace before the
     * computation starts.
     */
    private List<IGTPWorkspaceObserver> listObserverNotToUse;

    public CalculConstraintDialog(JFrame owner, String title, boolean modal,
            IGTPObjectType objectType, IGTPAttributeTypeCategory category,
            IGTPAttributeType attributeType, List<IGTPWorkspaceObserver> listObserverNotToUse) {
        super(owner, title, modal);
        this.objectType = objectType;
        this.attributeTypeCategory = category;
        this.attributeType = attributeType;
        lstAttributeType = new ArrayList<String>();
        lstRequest = new ArrayList<String>();
        lstObservers = null;
        // The workspace is looked up through the object type's workspace id, so objectType must be
        // non-null when the dialog is constructed.
        this.workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(this.objectType.getWorkspaceId());
        this.listObserverNotToUse = listObserverNotToUse;
        initGUI();
    }

    protected void initGUI() {
        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
        setPreferredSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
        requestPanel = new RequestPanel(GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(objectType.getWorkspaceId()));
        requestPanel.setMinimumSize(new Dimension(CST_MIN_WIDTH / 2, CST_ATT_TYPE_HEIGHT));
        requestPanel.setMaximumSize(new Dimension(CST_MIN_WIDTH, CST_ATT_TYPE_HEIGHT));
        requestPanel.setBorder(new TitledBorder("Requêtes"));
        requestPanel.addObserver(this);
        add(requestPanel, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0D, 0.1D));
        checkboxPanel = new CheckboxPanel();
        checkboxPanel.setBorder(new TitledBorder("Paramétrage de la contrainte de calcul"));
        add(checkboxPanel, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0D, 0.2D, 2, 1));

        // Exactly one branch runs, so array attributes leave attributeTypePanel, operatorPanel and
        // formulaPanel null, and other attributes leave mappingPanel null; code that can run in
        // both cases tests these fields for null first.
        if (attributeType.isArray()) {
            mappingPanel = new MappingPanel(attributeType);
            mappingPanel.setBorder(new TitledBorder("Mappage des colonnes du tableau"));
            add(mappingPanel, A3DUtils.createGridBagConstraint(0, 4, 0, 0, 0, 0, 1, 1.0D, 0.1D, 2, 1));
        } else {
            attributeTypePanel = new AttributeTypePanel(objectType);
            attributeTypePanel.setBorder(new TitledBorder("Attributs types"));
            attributeTypePanel.setMinimumSize(new Dimension(CST_MIN_WIDTH / 2, CST_ATT_TYPE_HEIGHT));
            attributeTypePanel.setMaximumSize(new Dimension(CST_MIN_WIDTH, CST_ATT_TYPE_HEIGHT));
            attributeTypePanel.addObserver(this);
            add(attributeTypePanel, A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 1, 1.0D, 1.0D));

            // The operator panel is built for this attribute type with a fresh text field of its
            // own.
            operatorPanel = OperatorPanel.createOperandesPanel(attributeType, new JTextField());
            operatorPanel.setBorder(new TitledBorder("Opérateurs"));
            operatorPanel.addObserver(this);
            add(operatorPanel, A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 2, 1.0D, 0.2D, 2, 1));

            formulaPanel = new FormulaPanel();
            formulaPanel.setBorder(new TitledBorder("Formule"));
            add(formulaPanel, A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, 2, 1.0D, 0.1D, 2, 1));
        }
        // The validation panel is told whether the object type has any specific actions, based on
        // whether its specific action map is empty.
        boolean haveSpecificAction = !(objectType.getSpecificActionMap().isEmpty());

        validationPanel = new ConstraintValidationPanel(haveSpecificAction);
        validationPanel.setBorder(new TitledBorder(""));
        validationPanel.addObserver(this);
        add(validationPanel, A3DUtils.createGridBagConstraint(0, 5, 0, 0, 0, 0, 2, 1.0D, 0.1D, 2, 1));

        pack();
    }

    /**
     * Call after construction to fill the panels from an existing constraint; a null constraint
     * means a new one is being created, so the delete button is hidden and calculConstraint stays
     * null. For arrays the mapping aliases are initialised from the stored request before the
     * stored mapping is applied; otherwise the user formula is rebuilt from the constraint
     * together with the two id lists.
     */
    public void initData(IGTPCalculConstraint constraint) {
        calculConstraint = constraint;
        if (constraint != null) {
            if (attributeType.isArray()) {
                requestPanel.setSelectedRequest(constraint.getRequest());
                requestPanel.setDefaultValue(constraint.getDefaultValue());
                requestPanel.setUseObjectId(constraint.isUseObjectId());
                mappingPanel.initAlias(constraint.getRequest());
                mappingPanel.setMapping(constraint.getMapping());
            } else {
                formulaPanel.setFormula(constraint.getUserFormula(lstRequest, lstAttributeType));
            }
            checkboxPanel.setAutoLoad(constraint.isAutoLoad());
            checkboxPanel.setAutomatic(constraint.isAutomatic());
            checkboxPanel.setExecuteOnCreation(constraint.isExecOnCreation());
            checkboxPanel.setReadOnly(constraint.isReadOnly());
            checkboxPanel.setRecalcul(constraint.isRecalculer());
        } else {
            validationPanel.deleteButton.setVisible(false);
        }
    }

    /**
     * Returns false and changes nothing when no attribute type is given. For an attribute named
     * Price with default 0 and no table id, the token appended is "att[Price:0]"; with a table id
     * whose parent attribute is named Lines, it becomes "att[Price:0:attTab[Lines]]". category
     * must be non-null because its id is always recorded.
     */
    public boolean onAttributeTypeSelected(String defaultValue, IGTPAttributeTypeCategory category, IGTPAttributeType attributeType, String idAttTab) {
        boolean res = false;
        if (attributeType != null) {
            res = true;
            if (idAttTab == null) {
                String attFormula = "att[" + attributeType.getName() + ":" + defaultValue + "]";
                formulaPanel.addTextToFormula(attFormula);
                lstAttributeType.add(attributeType.getId() + ":" + category.getId());
            } else {
                // The parent table attribute is found through idAttTab in the constraint's
                // parent-table map; a key missing from that map yields null and fails on getName.
                IGTPAttributeType parentAttributeTypeTab = attributeType.getConstraint().getParentTabAttributType().get(idAttTab);
                String attFormula = "att[" + attributeType.getName() + ":" + defaultValue + ":attTab[" + parentAttributeTypeTab.getName() + "]]";
                formulaPanel.addTextToFormula(attFormula);
                lstAttributeType.add(attributeType.getId() + ":" + category.getId() + ":" + parentAttributeTypeTab.getId());
            }
        }
        return res;
    }

    /**
     * The request id is recorded even for array attributes, where there is no formula panel to
     * receive the text token.
     */
    public boolean requestSelectionButtonClicked(String defaultValue, IGTPRequest request, boolean useObjectId) {
        boolean res = false;
        if (request != null) {
            res = true;
            //Sur un tableau, le formulaPanel est à null
            if (formulaPanel != null) {
                formulaPanel.addTextToFormula(constructRequestFormula(defaultValue, request, useObjectId));
            }
            lstRequest.add(request.getId());
        }
        return res;
    }

    /**
     * Choosing a single request reloads the mapping panel's aliases from it, while choosing a
     * request group clears them by passing null; both are ignored when no mapping panel exists.
     */
    public boolean requestSelected(IGTPRequest request) {
        if (mappingPanel != null) {
            mappingPanel.initAlias(request);
        }
        return true;
    }

    public boolean requestGroupSelected(IGTPRequestGroup group) {
        if (mappingPanel != null) {
            mappingPanel.initAlias(null);
        }
        return true;
    }

    /**
     * Has no null check, so it relies on operator clicks coming only from the operator panel,
     * which exists only for non-array attributes.
     */
    public boolean operatorButtonClicked(String operator) {
        formulaPanel.addTextToFormula(operator);
        return true;
    }

    @Override
    public boolean onCancelClicked() {
        dispose();
        return true;
    }

    @Override
    public boolean onDeleteClicked() {
        boolean res = false;
        if (JOptionPane.showConfirmDialog(this, "Voulez vous supprimer la contrainte de calcul ?", "Suppression", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            if (calculConstraint.delete()) {
                A3DOptionPane.showMessageDialog(null, "La contrainte de calcul a été supprimée.");
                if (lstObservers != null) {
                    for (ICalculConstraintDialogObserver obs : lstObservers) {
                        obs.onCalculConstraintDeleted(calculConstraint);
                    }
                }
                setVisible(false);
            } else {
                A3DOptionPane.showMessageDialog(null, "Erreur lors de la suppression de la contrainte de calcul.");
            }
            res = true;
        }
        return res;
    }

    @Override
    public boolean onValidateClicked() {
        if (canBeValidate()) {
            if (saveCalculConstraint()) {
                if (lstObservers != null) {
                    for (ICalculConstraintDialogObserver obs : lstObservers) {
                        obs.onCalculConstraintSaved(calculConstraint);
                    }
                }
                setVisible(false);
            }
        }
        return true;
    }

    /**
     * Reads the auto-load box from the checkbox panel's current state, not from the saved
     * constraint. Once the user confirms, the workspace observers are detached, a modal options
     * dialog is shown, and the computation runs in a worker attached to an executor dialog.
     */
    public void onCalculConstraint() {

        if (checkboxPanel.isAutoLoad()) {
            if (A3DOptionPane.showConfirmDialog((Frame) this.getParent(), "Validation du calcul",
                    "ATTENTION, \n- Les valeurs qui ont été renseignées manuellement peuvent être écrasées par le re-calcul de la contrainte.\n- L'application sera fermée à la fin des calculs ou à l'annulation du traitement. \nVoulez-vous lancer les calculs ?",
                    true, 400, 163)) {

                // listObserverNotToUse must be non-null here, or the loop throws before any
                // computation starts.
                for (IGTPWorkspaceObserver observ : listObserverNotToUse) {
                    this.workspace.removeObserver(observ);
                }

                ConstraintValidationDialog validationDialog = new ConstraintValidationDialog(OCUtils.getJFrame(this), "Validation des calculs ? ", true);
                validationDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                validationDialog.setVisible(true);
                // The validation dialog is modal, so setVisible blocks until it closes, and the
                // two options are read only afterwards; they are copied into final locals so the
                // anonymous worker can use them.
                final boolean calculateArchivate = validationDialog.getHaveCalculOnArchivate();
                final boolean sendNotif = validationDialog.getHaveNF();
                final A3DExecutorDialog diag = new ConstraintExecutorDialog(OCUtils.getJFrame(this));
                diag.getA3DExecutorPanel().setExportLogVisible(false);
                diag.setLocationRelativeTo(DeskTopFrame.getDesk());
                diag.setTitle("Execution des calculs");
                SwingWorker<Void, SyncChunks> executionWorker = new SwingWorker<Void, SyncChunks>() {

                    // Wraps a plain string in a SyncChunks so it goes through the same publish and
                    // process path as the computation's progress messages.
                    private void publish(String message) {
                        publish(new SyncChunks[]{new SyncChunks(message)});
                    }

                    @Override
                    protected Void doInBackground() {
                        // The computation receives the executor panel, the worker itself, both
                        // user options and the object type, category and attribute ids; the
                        // worker's result is always null.
                        CalculConstraintCommon.manageExecuteCalcul(diag.getA3DExecutorPanel(), this, calculateArchivate, sendNotif,
                                objectType.getId(), attributeTypeCategory.getId(), attributeType.getId());
                        return null;
                    }

                    @Override
                    protected void process(List<SyncChunks> chunks) {
                        if (chunks != null) {

                            for (SyncChunks syncChunks : chunks) {

                                diag.getA3DExecutorPanel().addMessage(syncChunks.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void done() {
                        diag.getA3DExecutorPanel().done();
                        try {
                            get();
                        } catch (InterruptedException e) {
                            publish("Les calculs ont été interrompus.");
                            DeskTopFrame.exitAfterStopConstraintForm();
                        } catch (CancellationException e) {
                            publish("Les calculs ont été interrompus.");
                            DeskTopFrame.exitAfterStopConstraintForm();
                        } catch (ExecutionException e) {
                            publish("Une erreur est survenue durant les calculs :");
                            publish(e.getMessage());
                            e.printStackTrace();
                            DeskTopFrame.exitAfterStopConstraintForm();
                        }
                    }
                };
                // The worker must be attached to the panel before start() is called, and the
                // dialog is shown only afterwards.
                diag.getA3DExecutorPanel().setTask(executionWorker);
                diag.getA3DExecutorPanel().start();
                diag.setVisible(true);
            }
        } else {
            // Without auto-load the computation is refused and the user is told the object's data
            // must be loadable automatically.
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Information",
                    "Vous ne pouvez pas calculer les contraintes sur les instances de cet objet. \nIl faut pouvoir charger automatiquement les données dans l'objet.",
                    450, 110);
        }
    }

    /**
     * Works on the object type's existing constraint for this category and attribute, or on a
     * newly created unregistered one. The eight editable fields are saved first so that a failed
     * save can put them all back. Only a successful save registers the constraint with the object
     * type and makes it the dialog's current constraint.
     */
    protected boolean saveCalculConstraint() {
        boolean res = false;

        //On charge la contrainte de calcul éventuellement existante
        IGTPCalculConstraint cstr = objectType.getCalculConstraint(attributeTypeCategory, attributeType);

        //Si elle n'existe pas
        if (cstr == null) {
            //On en crée une qui n'est pas enregistée dans la liste des contraintes
            cstr = GTPDataFactory.getGTPDataFactory().createUnregisteredCalculConstraint(objectType, attributeTypeCategory, attributeType);
        }

        //On sauvegarde les précédentes valeurs pour pouvoir restaurer les anciennes valeurs s'il y a une erreur
        boolean autoLoad = cstr.isAutoLoad();
        boolean execOnCreation = cstr.isExecOnCreation();
        boolean readOnly = cstr.isReadOnly();
        boolean recalculer = cstr.isRecalculer();
        boolean automatic = cstr.isAutomatic();
        String formula = cstr.getFormula();
        Map<String, String> mapMapping = cstr.getMapping();
        List<IGTPRule> ruleList = cstr.getRuleList();

        //On met à jour les valeurs
        setNewValues(cstr);

        //Et on sauvegarde
        Map<String, Collection<String>> resSave = cstr.save();

        // save() reports errors as a map, so a null or empty map counts as success and any entry
        // triggers the rollback.
        if (A3DUtils.mapNotNullOrEmpty(resSave)) {
            //Si la sauvegarde se soldé par une erreur,
            //on restore les valeurs d'origines et on affiche un message
            cstr.setAutoLoad(autoLoad);
            cstr.setAutomatic(automatic);
            cstr.setExecOnCreation(execOnCreation);
            cstr.setReadOnly(readOnly);
            cstr.setRecalculer(recalculer);
            cstr.setFormula(formula);
            cstr.setMapping(mapMapping);
            cstr.setRuleList(ruleList);
            A3DOptionPane.showMessageDialog(null, "Erreur lors de la sauvegarde de la contrainte de calcul.");
        } else {
            //Sinon on l'ajoute à la liste des contraintes de calcul de l'objectType
            objectType.addObjectTypeConstraint(cstr);
            calculConstraint = cstr;
            res = true;
        }

        return res;
    }

    /**
     * Copies the five checkbox flags, then the formula. For arrays the formula is rebuilt from the
     * request panel, so requestPanel.getRequest() must be non-null here, and that request's id is
     * appended to lstRequest before the user formula is stored.
     */
    protected void setNewValues(IGTPCalculConstraint cstr) {
        cstr.setAutoLoad(checkboxPanel.isAutoLoad());
        cstr.setAutomatic(checkboxPanel.isAutomatic());
        cstr.setExecOnCreation(checkboxPanel.isExecuteOnCreation());
        cstr.setReadOnly(checkboxPanel.isReadOnly());
        cstr.setRecalculer(checkboxPanel.isRecalculer());
        String formula = (formulaPanel != null) ? formulaPanel.getFormula() : null;
        if (attributeType.isArray()) {
            formula = constructRequestFormula(requestPanel.getDefaultValue(), requestPanel.getRequest(), requestPanel.isUseObjectId());
            lstRequest.add(requestPanel.getRequest().getId());
            cstr.setMapping(mappingPanel.getMapping());
        }
        cstr.setUserFormula(formula, lstRequest, lstAttributeType);
        //On régénère la liste de règles associée à la contrainte de calcul
        cstr.setRuleList(cstr.isAutomatic() ? GTPCalculConstraintRuleGenerator.getGenerator().generateRule(cstr) : null);
    }

    /**
     * The && chain short-circuits, so the confirmation question appears only after both the
     * formula check and the mapping check pass.
     */
    protected boolean canBeValidate() {
        return checkFormulaPanel() && checkMappingPanel()
                && JOptionPane.showConfirmDialog(this, "Voulez vous valider la contrainte de calcul ?", "Validation de la contrainte de calcul ?",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * With no mapping panel (non-array attributes) this check always passes.
     */
    protected boolean checkMappingPanel() {
        return (mappingPanel != null) ? mappingPanel.canBeValidate() : true;
    }

    /**
     * For arrays there is no formula panel and the check passes. Otherwise a formula that is blank
     * after trimming is rejected, and the formula checker validates it against the attribute's
     * integer type; any exception it throws becomes the error message shown to the user.
     */
    protected boolean checkFormulaPanel() {
        boolean res = true;
        String msg = null;

        //Sur un tableau, le formulaPanel est à null
        if (formulaPanel != null) {
            if (formulaPanel.getFormula().trim().equals("")) {
                res = false;
                msg = "La formule est vide.";
            } else {
                try {
                    GTPCalculContraintChecker.getCalculConstraintChecker().checkFormula(formulaPanel.getFormula(), attributeType.getTypeAsInt());
                } catch (Exception e) {
                    res = false;
                    msg = e.getMessage();
                }
            }
        }

        if (msg != null) {
            JOptionPane.showMessageDialog(this, msg, "Impossible de sauvegarder la contrainte.", JOptionPane.ERROR_MESSAGE);
        }

        return res;
    }

    /**
     * For a request named Sales with default value 0 and useObjectId true this gives
     * "req[Sales:0:1]"; with useObjectId false the last field is 0.
     */
    protected String constructRequestFormula(String defaultValue, IGTPRequest request, boolean useObjectId) {
        return "req[" + request.getName() + ":" + defaultValue + ":" + (useObjectId ? "1" : "0") + "]";
    }

    /**
     * Ignores null and observers that are already registered, and creates the list on first use.
     */
    public void addObserver(ICalculConstraintDialogObserver obs) {
        if (obs != null) {
            if (lstObservers == null) {
                lstObservers = new ArrayList<ICalculConstraintDialogObserver>();
            }
            if (!lstObservers.contains(obs)) {
                lstObservers.add(obs);
            }
        }
    }

    /**
     * Does nothing when the observer is null or no observer has ever been added.
     */
    public void removeObserver(ICalculConstraintDialogObserver obs) {
        if ((obs != null) && (lstObservers != null)) {
            lstObservers.remove(obs);
        }
    }
}
