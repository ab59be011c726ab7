/*
 * Swing panel for editing a relative drift threshold formula, converting between a formula string
 * and its input widgets in both directions. The constructor reads the drift's consumption period,
 * then builds a percentage row and a "relativity" sub-panel. That sub-panel's contents are rebuilt
 * by manageChangeChoice for whichever of the two or three choices is selected. Key presses and
 * period changes notify registered IFormulaEditorObserver instances, which then read the result
 * through getValidFormula ("DR1(...)", "DR2(...)" or "DR3(...)") and checkFormulaValidity, or seed
 * the fields through initValidFormula. The static getVisibleFormula turns such a string into a
 * French sentence kept in a static field shared by every instance.
 */
package net.torlatix.component.a3dfield.custom.panel.formula;

import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.formulaeditor.interfaces.IFormulaEditorObserver;

/**
 * This panel contains fields to create a relative drift formula.
 */
public class FormulaRelativeDriftEditorPanel extends JPanel {

    /** Serial UID */
    private static final long                       serialVersionUID       = 352264964906740070L;

    // Constantes pour les intervals de temps
    private static final Map<String, String>        PATTERN_PERIOD         = new LinkedHashMap<String, String>(); 
    /**
     * The three choice labels below are also the items of choiceCombobox and are matched with
     * equals() in every branch, so their text identifies the chosen formula kind (DR1, DR2 or
     * DR3).
     */
    private static final String                     PERCENTAGE_HEAD_LABEL  = "Pourcentage : ";
    private static final String                     DEPARTURE_LABEL        = "3. D'une date de départ : ";
    private static final String                     LAST_CONSO_LABEL       = "1. Des dernières consommations : ";
    private static final String                     LAST_CONSO_SPACED_LABEL= "2. Des dernières consommations : ";
    /**
     * Texts shown after the count field in the "spaced" choice; manageChangePeriod picks one by
     * the period combo's selected index.
     */
    private static final String                     SPACED_LABEL_DAY       = "espacées de 1 jour.";
    private static final String                     SPACED_LABEL_WEEK      = "espacées de 1 semaine.";
    private static final String                     SPACED_LABEL_YEAR      = "espacées de 1 année.";

    /**
     * Stays null until the first addObserver call, so every notification loop checks for null
     * first.
     */
    private Set<IFormulaEditorObserver> lstObserver;

    // Le conteneur de données du formulaire
    private final GMAOObject                        drift;
    /**
     * Last formula built by getValidFormula or given to initValidFormula; it is overwritten on
     * each getValidFormula call.
     */
    private String                                  validFormula;
    /**
     * Static, so it is shared by all panels: each constructor resets it to "", and each call to
     * the static getVisibleFormula overwrites it.
     */
    private static String                           visibleFormula;

    // Intervalle de consommation
    private final String                            period;

    // Champs de saisie
    private A3DTextField                            percentageField;
    private A3DTextField                            nbLastConsoField;
    private JComboBox                               periodComboBoxField;
    private JComboBox                               choiceCombobox;
    private DateSpinner                             departureDateField;

    // Panels
    private JPanel                                  relativityPanel;

    // contraintes
    private GridBagConstraints                      relativityConstraints;

    /**
     * Label showing the workspace's name for the consumption-interval attribute; it is placed next
     * to the period combo in the spaced and departure layouts.
     */
    private JideLabel                               intervalConsoLabel;
    private JideLabel                               spacedLabel;
    /**
     * Attribute-type name looked up once in initComponents and used only to build
     * intervalConsoLabel's text.
     */
    private String                                  intervalConsoAttName;

    // Format de date associé à chaque période
    static {
        // Insertion order matters: the keys become the period combo items in this order,
        // manageChangePeriod switches on their indices, and "année" must stay last because the
        // spaced choice removes the last item and the departure choice adds it back.
        PATTERN_PERIOD.put("heure", "dd/MM/yyyy HH");
        PATTERN_PERIOD.put("jour", "dd/MM/yyyy");
        PATTERN_PERIOD.put("mois", "MM/yyyy");
        PATTERN_PERIOD.put("année", "yyyy");
    }

    /**
     * Relative drift formula panel
     */
    public FormulaRelativeDriftEditorPanel(GMAOObject drift) {
        // The period must be read before initGUI, because initComponents uses it to decide which
        // choices to offer.
        this.drift = drift;
        this.period = this.getDriftPeriod();
        FormulaRelativeDriftEditorPanel.visibleFormula = "";
        // initEvent runs after initGUI because the listeners attach to fields that initComponents
        // creates.
        this.initGUI();
        this.initEvent();
    }

    /**
     * Initialise the panel layout
     */
    private void initGUI() {
        this.setLayout(new GridBagLayout());

        // The outer title embeds the drift label, or "N/A" when the drift or its label is null.
        this.setBorder(BorderFactory.createCompoundBorder(
                new JideTitledBorder(new PartialEtchedBorder(1, 1),
                        "Point de surveillance : " + this.getDriftLibelle(),
                        4, 1), BorderFactory.createEmptyBorder(
                        6, 0, 6, 0)));

        // Components must exist before the rows below place them.
        this.initComponents();

        final JPanel percentagePanel = new JPanel(new GridBagLayout());
        final GridBagConstraints percentageConstraints = new GridBagConstraints();

        percentageConstraints.insets = new Insets(0, 5, 0, 5);

        percentageConstraints.gridx = 0;
        percentagePanel.add(new JideLabel(PERCENTAGE_HEAD_LABEL), percentageConstraints);

        percentageConstraints.fill = GridBagConstraints.HORIZONTAL;
        percentageConstraints.weightx = 1;
        percentageConstraints.gridx = 1;
        percentagePanel.add(this.percentageField, percentageConstraints);
        percentageConstraints.gridx = 2;
        // Two empty panels share the extra width with the percentage field, so the field takes
        // only part of the row.
        percentagePanel.add(new JPanel(), percentageConstraints);
        percentageConstraints.gridx = 3;
        percentagePanel.add(new JPanel(), percentageConstraints);

        this.relativityPanel = new JPanel(new GridBagLayout());
        this.relativityPanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(
                new PartialEtchedBorder(1, 1),
                "Seuil relatif à partir : ", 4, 1),
                BorderFactory.createEmptyBorder(0, 3, 0, 3)));

        // Kept as a field because manageChangeChoice and the changeChoice methods reuse it. Each
        // add copies the constraints into the layout, so changing gridx and gridy afterwards does
        // not move components already placed.
        this.relativityConstraints = new GridBagConstraints();
        this.relativityConstraints.insets = new Insets(0, 5, 0, 5);
        this.relativityConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.relativityConstraints.weightx = 1;
        this.relativityConstraints.weighty = 1;
        this.relativityConstraints.gridx = 0;
        this.relativityConstraints.gridy = 0;
        // The initial layout matches the first choice, which a new JComboBox selects by default:
        // the choice combo at (0,0) and the count field at (1,0).
        this.relativityPanel.add(this.choiceCombobox, this.relativityConstraints);

        // The count field is sized like the choice combo so both columns line up.
        this.nbLastConsoField.setPreferredSize(this.choiceCombobox.getPreferredSize());
        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 0;
        this.relativityPanel.add(this.nbLastConsoField, this.relativityConstraints);

        this.relativityConstraints.weightx = 1;
        this.relativityConstraints.weighty = 1;
        this.relativityConstraints.gridy = 5;
        // Glue in row 5 takes the leftover vertical space, keeping rows 0 to 2 at the top.
        this.relativityPanel.add(Box.createGlue(), this.relativityConstraints);

        final GridBagConstraints mainConstraints = new GridBagConstraints();
        mainConstraints.insets = new Insets(0, 3, 0, 3);
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 1;
        mainConstraints.gridy = 0;
        mainConstraints.gridx = 0;
        this.add(percentagePanel, mainConstraints);
        mainConstraints.gridy = 1;
        this.add(this.relativityPanel, mainConstraints);

        mainConstraints.fill = GridBagConstraints.BOTH;
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 1;
        mainConstraints.gridy = 5;
        this.add(Box.createGlue(), mainConstraints);
    }

    /**
     * initialise les fields et combo box de saisie
     */
    private void initComponents() {

        // Items are the four period keys, in map order: heure, jour, mois, année.
        this.periodComboBoxField = new JComboBox(PATTERN_PERIOD.keySet().toArray());

        // For a yearly drift, the "spaced consumptions" choice is left out, so the combo holds two
        // items and DEPARTURE_LABEL sits at index 1 instead of 2.
        if (this.period != null && this.period.equals("année")) {
            this.choiceCombobox = new JComboBox(new String[] { FormulaRelativeDriftEditorPanel.LAST_CONSO_LABEL,
                    FormulaRelativeDriftEditorPanel.DEPARTURE_LABEL });
        }
        else {
            this.choiceCombobox = new JComboBox(new String[] { FormulaRelativeDriftEditorPanel.LAST_CONSO_LABEL,
                    FormulaRelativeDriftEditorPanel.LAST_CONSO_SPACED_LABEL,
                    FormulaRelativeDriftEditorPanel.DEPARTURE_LABEL });
        }

        // Pourcentage ...
        this.percentageField = A3DTextField.createA3DRealTextField();
        ((A3DRealTextField) this.percentageField).setBorneMin(0d);
        ((A3DRealTextField) this.percentageField).setBorneMax(1000d);
        // Keeps the current preferred height but fixes the width at 50 pixels; valid values are
        // limited to the range 0 to 1000.
        final Dimension percentageFieldSize = this.percentageField.getPreferredSize();
        percentageFieldSize.width = 50;
        this.percentageField.setPreferredSize(percentageFieldSize);

        // Nb de consommations ...
        this.nbLastConsoField = A3DTextField.createA3DIntegerTextField();
        ((A3DIntegerTextField) this.nbLastConsoField).setBorneMin(0);

        // Date saisie
        this.departureDateField = new DateSpinner();
        // The spinner's first format comes from the period combo's default item, "heure", giving
        // "dd/MM/yyyy HH".
        this.departureDateField.setAllowsInvalid(false);
        this.departureDateField
                .setFormat(PATTERN_PERIOD.get(this.periodComboBoxField.getSelectedItem()));

        // Récupération de l'attribut type de l'attribut interval consommation
        this.intervalConsoAttName = GTPDataFactory.getGTPDataFactory().getDataManager()
                .getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_INTERVAL_CONSUMPTION_CALCUL_A3D_ID).getName();

        // Initialise le label par défaut pour le choix "consommations espacées"
        this.spacedLabel = new JideLabel(SPACED_LABEL_DAY);
        this.intervalConsoLabel = new JideLabel(this.intervalConsoAttName + " : ");
    }

    /**
     * Initialise les évènements
     */
    protected void initEvent() {
        // A period change updates the date format or the spacing text, then notifies observers.
        this.periodComboBoxField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FormulaRelativeDriftEditorPanel.this.manageChangePeriod();
            }
        });

        // keyPressed fires before a typed character reaches the field's text, so observers are
        // told on every key press in the three editable fields.
        this.nbLastConsoField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                FormulaRelativeDriftEditorPanel.this.manageChangeField();
            }
        });

        this.departureDateField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                FormulaRelativeDriftEditorPanel.this.manageChangeField();
            }
        });

        this.percentageField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                FormulaRelativeDriftEditorPanel.this.manageChangeField();
            }
        });

        // A choice change rebuilds the relativity sub-panel for the newly selected option.
        this.choiceCombobox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FormulaRelativeDriftEditorPanel.this.manageChangeChoice();
            }
        });
    }

    /**
     * Retourne le libellé de la drift
     */
    private String getDriftLibelle() {
        // The value is cast to EFDrift before reading the label; a null drift gives "N/A".
        if (this.drift != null && ((EFDrift) this.drift).getLibelle() != null) {
            return this.drift.getLibelle();
        }
        return "N/A";
    }

    /**
     * Retourne la période de consommation de la drift ('heure', 'jour', 'mois', ou 'année').
     */
    private String getDriftPeriod() {
        // Casts without a null check, so the constructor needs a non-null EFDrift. A null enum
        // value returns null, and initComponents then offers all three choices.
        final IGTPEnumValue value = ((EFDrift) this.drift).getIntervalConsumptionCalcul();

        if (value != null) {
            return ((EFDrift) this.drift).getIntervalConsumptionCalcul().getValue();
        }
        return null;
    }

    /**
     * Procède à la mise à jour des différents champs correspondants au choix en cours de l'utilisateur.
     */
    protected void manageChangeChoice() {
        // Supprime tous les composants
        this.relativityPanel.remove(this.nbLastConsoField);
        // Removing components that are not in the panel does nothing, so the method can clear the
        // panel whatever the previous choice was.
        this.relativityPanel.remove(this.spacedLabel);
        this.relativityPanel.remove(this.intervalConsoLabel);
        this.relativityPanel.remove(this.periodComboBoxField);
        this.relativityPanel.remove(this.departureDateField);
        this.relativityPanel.repaint();
        this.revalidate();

        // Every optional field takes the choice combo's preferred size, so the column width stays
        // the same across choices.
        this.departureDateField.setPreferredSize(this.choiceCombobox.getPreferredSize());
        this.periodComboBoxField.setPreferredSize(this.choiceCombobox.getPreferredSize());
        this.nbLastConsoField.setPreferredSize(this.choiceCombobox.getPreferredSize());
        // Resets the span so every component added below occupies a single cell.
        this.relativityConstraints.gridwidth = 1;

        // The selected item is always one of the three labels, so exactly one of these branches
        // runs.
        if (this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_LABEL)) {
            this.changeChoiceNbConsoLabel();
        }

        if (this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_SPACED_LABEL)) {
            this.changeChoiceSpacedLabel();
        }

        if (this.choiceCombobox.getSelectedItem().equals(DEPARTURE_LABEL)) {
            this.changeChoiceDepartureLabel();
        }
        // Repaint and revalidate again so the newly added components are laid out and drawn.
        this.relativityPanel.repaint();
        this.revalidate();
    }

    /**
     * Procède à la mise à jour des différents champs pour le choix "dernières consommations".
     */
    private void changeChoiceNbConsoLabel() {
        // Puts the count field back beside the choice combo, as in the initial layout.
        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 0;
        this.relativityPanel.add(this.nbLastConsoField, this.relativityConstraints);
    }

    /**
     * Procède à la mise à jour des différents champs pour le choix "date de départ".
     */
    private void changeChoiceDepartureLabel() {
        // Adds "année" back (the last map key) if the spaced choice removed it, so the departure
        // date may be yearly. The check keeps it from being added twice.
        if (this.periodComboBoxField.getItemCount() != PATTERN_PERIOD.size()) {
            this.periodComboBoxField.addItem(PATTERN_PERIOD.keySet().toArray()[PATTERN_PERIOD
                    .size() - 1]);
        }

        // Departure layout: date spinner to the right of the choice combo, then the interval label
        // and period combo on row 1.
        this.relativityConstraints.gridx = 0;
        this.relativityConstraints.gridy = 1;
        this.relativityPanel.add(this.intervalConsoLabel, this.relativityConstraints);

        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 0;
        this.relativityPanel.add(this.departureDateField, this.relativityConstraints);

        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 1;
        this.relativityPanel.add(this.periodComboBoxField, this.relativityConstraints);
    }

    /**
     * Procède à la mise à jour des différents champs pour le choix "Consommations espacées".
     */
    private void changeChoiceSpacedLabel() {
        // Nombre de consommations espacées
        this.relativityConstraints.gridx = 2;
        this.relativityConstraints.gridy = 0;
        this.relativityPanel.add(this.spacedLabel, this.relativityConstraints);

        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 0;
        this.relativityPanel.add(this.nbLastConsoField, this.relativityConstraints);

        // intervalle de temps
        this.relativityConstraints.gridx = 0;
        this.relativityConstraints.gridy = 2;
        this.relativityPanel.add(this.intervalConsoLabel, this.relativityConstraints);

        // With four items, the last one ("année") is removed, so spaced consumptions can only use
        // heure, jour or mois, which keeps indices 0 to 2 in manageChangePeriod.
        if (this.periodComboBoxField.getItemCount() == PATTERN_PERIOD.size()) {
            this.periodComboBoxField.removeItemAt(this.periodComboBoxField.getItemCount() - 1);
        }
        this.relativityConstraints.gridx = 1;
        this.relativityConstraints.gridy = 2;
        this.relativityPanel.add(this.periodComboBoxField, this.relativityConstraints);
    }

    /**
     * Procède à la notification des observers que la formule a changé.
     */
    private void manageChangeField() {
        // Called from the key listeners; it does nothing until an observer has been added.
        if (this.lstObserver == null) {
            return;
        }
        for (final IFormulaEditorObserver obs : this.lstObserver) {
            obs.onFormulaModified();
        }
    }

    /**
     * Gère la prise en compte du changement de période.
     */
    protected void manageChangePeriod() {
        // For the departure choice, the spinner's display format follows the period, for example
        // "mois" gives "MM/yyyy".
        if (this.choiceCombobox.getSelectedItem().equals(FormulaRelativeDriftEditorPanel.DEPARTURE_LABEL)) {
            this.departureDateField.setFormat(PATTERN_PERIOD.get(this.periodComboBoxField
                    .getSelectedItem()));
        }
        if (this.choiceCombobox.getSelectedItem().equals(FormulaRelativeDriftEditorPanel.LAST_CONSO_SPACED_LABEL)) {
            // In spaced mode the combo holds three items, so indices 0 to 2 cover every selection.
            // Index 0 gives the day text, 1 the week text and 2 the year text.
            switch (this.periodComboBoxField.getSelectedIndex()) {
            case 0:
                this.spacedLabel.setText(SPACED_LABEL_DAY);
                break;
            case 1:
                this.spacedLabel.setText(SPACED_LABEL_WEEK);
                break;
            case 2:
                this.spacedLabel.setText(SPACED_LABEL_YEAR);
                break;
            }
        }

        // le calcul de la formule a changé
        if (this.lstObserver == null) {
            return;
        }
        for (final IFormulaEditorObserver obs : this.lstObserver) {
            obs.onFormulaModified();
        }
        
    }

    /**
     * Ajoute un observer.
     */
    public void addObserver(IFormulaEditorObserver obs) {
        // Null observers are ignored. The set is created on first use, and an observer that is
        // already registered is not added twice.
        if (obs != null) {
            if (this.lstObserver == null) {
                this.lstObserver = new HashSet<IFormulaEditorObserver>();
            }
            if (!this.lstObserver.contains(obs)) {
                this.lstObserver.add(obs);
            }
        }
    }

    /**
     * Supprime un observer
     */
    public void removeObserver(IFormulaEditorObserver obs) {
        // Does nothing if there are no observers or obs is not registered.
        if (this.lstObserver != null && this.lstObserver.contains(obs)) {
            this.lstObserver.remove(obs);
        }
    }

    /**
     * Contrôle si la formule tapée dans chaque champs du panneau est correcte.
     * 
     * @return une chaine contenant les messages d'erreurs, chaque messages étant séparé par un retour à la ligne.
     */
    public String checkFormulaValidity() {
        // Returns "" when nothing is wrong, and callers test for that. An empty percentage adds no
        // message here, but getValidFormula then yields "".
        String error = "";

        // Check percentage field
        if (!this.percentageField.checkFieldValidity()
                && A3DStringUtils.stringNotNullOrEmpty(this.percentageField.getText())) {
            error += "Pourcentage mal renseigné.\n";
        }

        // The count field is checked only for the two "last consumptions" choices. The departure
        // choice adds no message, because the spinner rejects invalid input.
        if (this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_LABEL) || this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_SPACED_LABEL)) {
            if (!this.nbLastConsoField.checkFieldValidity()) {
                error += "Nombre de dernière consommation mal renseigné.\n";
            }
            if (!this.nbLastConsoField.checkFieldValidity()) {
                error += "\"Nombre de dernière consommation\" mal renseigné.\n";
            }
        }

        return error;
    }

    /**
     * Retourne la formule saisie par l'utilisateur.
     */
    public String getValidFormula() {
        // Builds "KIND(percentage;...)" from the current widgets. For example, percentage 25 and
        // count 10 under the first choice give "DR1(25;10)". An empty percentage, or an empty
        // count for DR1 or DR2, gives "".
        if (A3DStringUtils.stringNotNullOrEmpty(this.percentageField.getText())) {
            // choix :
            if (this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_LABEL)) {
                if (A3DStringUtils.stringNotNullOrEmpty(this.nbLastConsoField.getText())) {
                    this.validFormula = "DR1(";
                    this.validFormula += this.percentageField.getText() + ";";

                    this.validFormula += this.nbLastConsoField.getText() + ")";
                }
                else {
                    this.validFormula = "";
                }
            }

            // DR2 adds the period key, for example "DR2(25;10;jour)".
            if (this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_SPACED_LABEL)) {
                if (A3DStringUtils.stringNotNullOrEmpty(this.nbLastConsoField.getText())) {
                    this.validFormula = "DR2(";
                    this.validFormula += this.percentageField.getText() + ";";
                    this.validFormula += this.nbLastConsoField.getText() + ";";
                    this.validFormula += this.periodComboBoxField.getSelectedItem() + ")";
                }
                else {
                    this.validFormula = "";
                }
            }

            // DR3 formats the spinner date with the pattern of the selected period, so the stored
            // date has only that period's precision: "année" keeps only the year.
            if (this.choiceCombobox.getSelectedItem().equals(DEPARTURE_LABEL)) {
                final SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_PERIOD.get(this.periodComboBoxField
                        .getSelectedItem()));

                this.validFormula = "DR3(";
                this.validFormula += this.percentageField.getText() + ";";
                this.validFormula += sdf.format(this.departureDateField.getValue()) + ";";
                this.validFormula += this.periodComboBoxField.getSelectedItem() + ")";
            }
        }
        else {
            this.validFormula = "";
        }

        // The result is also stored in validFormula.
        return this.validFormula;
    }

    /**
     * Transforme la formule présente en un libellé compréhensible par l'utilisateur.
     */
    public static String getVisibleFormula(String text) {
        // Splits on "(" to get the kind, then splits the rest on ";". The last part still carries
        // ")", so it is stripped before use. Example: "DR1(25;10)" gives "25% de la moyenne des 10
        // dernières consommations". Input that is not empty must contain "(".
        if (A3DStringUtils.stringNotNullOrEmpty(text)) {
            final String[] formula = text.split("\\(");
            final String[] detail = formula[1].split(";");

            if (formula[0].equals("DR1")) {
                FormulaRelativeDriftEditorPanel.visibleFormula = detail[0]
                        + "% de la moyenne des "
                        + detail[1].replace(")", "")
                        + " dernières consommations";
            }

            if (formula[0].equals("DR2")) {
                // Example: "DR2(25;10;jour)" gives the period "jour" and the spacing text
                // "espacée(s) de 1 mois.", which are appended after "10 dernières consommations".
                final String interval = detail[2].replace(")", "");
                final String spaceLabel = getSpaceLabel(interval);

                FormulaRelativeDriftEditorPanel.visibleFormula = detail[0] + "% de la moyenne des "
                        + detail[1] + " dernières consommations " + interval + " " + spaceLabel;
            }

            if (formula[0].equals("DR3")) {
                // For "heure", the date is stored with the pattern "dd/MM/yyyy HH", so ":00" is
                // appended to show it as a full time.
                final String interval = detail[2].replace(")", "");
                String minutes = "";
                if (interval.equals("heure")) {
                    minutes = ":00";
                }
                FormulaRelativeDriftEditorPanel.visibleFormula = detail[0]
                        + "% de la moyenne des dernières consommations " + interval
                        + " à partir du " + detail[1] + minutes;
            }

        }
        else {
            // Null or empty input clears the shared static text.
            FormulaRelativeDriftEditorPanel.visibleFormula = "";
        }
        return FormulaRelativeDriftEditorPanel.visibleFormula;
    }

    /**
     * @return la visible formule
     */
    public String getVisibleFormula() {
        // Returns whatever the last static call or constructor left in the shared field, not
        // necessarily this panel's formula.
        return FormulaRelativeDriftEditorPanel.visibleFormula;
    }

    /**
     * Initialise les champs avec la formule valide déjà existante.
     */
    public void initValidFormula(String formula) {
        // Reverses getValidFormula: it uses the same split on "(" and ";", and fills the
        // percentage first, since all three kinds start with it.
        if (A3DStringUtils.stringNotNullOrEmpty(formula)) {
            this.setValidFormula(formula);
            final String[] formulaData = formula.split("\\(");
            final String[] detail = formulaData[1].split(";");

            this.percentageField.setText(detail[0]);

            if (formulaData[0].equals("DR1")) {
                // Index 0 is always LAST_CONSO_LABEL. Through the listener, selecting it rebuilds
                // the relativity sub-panel.
                this.choiceCombobox.setSelectedIndex(0);
                this.nbLastConsoField.setText(detail[1].replace(")", ""));
            }

            if (formulaData[0].equals("DR2")) {
                this.choiceCombobox.setSelectedIndex(1);
                this.nbLastConsoField.setText(detail[1]);
                // The ")" is stripped from the period so it matches a combo item exactly.
                this.periodComboBoxField.setSelectedItem(detail[2].replace(")", ""));
            }

            // The departure choice is selected by label, since its index depends on the drift
            // period.
            if (formulaData[0].equals("DR3")) {
                this.choiceCombobox.setSelectedItem(FormulaRelativeDriftEditorPanel.DEPARTURE_LABEL);
                // Parses the date with the pattern of the stored period, the same pattern
                // getValidFormula used to write it.
                final SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_PERIOD.get(detail[2]
                        .replace(")", "")));
                Date dateFormule = new Date();
                try {
                    dateFormule = sdf.parse(detail[1]);
                } catch (final ParseException e) {
                    // If parsing fails, the trace is printed and the spinner gets the current time
                    // instead.
                    e.printStackTrace();
                }
                // The period is selected before the value is set, so the period listener updates
                // the spinner format to match the stored date.
                this.periodComboBoxField.setSelectedItem(detail[2].replace(")", ""));
                this.departureDateField.setValue(dateFormule);
            }
        }
    }

    /**
     * @param formula
     *            le validFormula to set
     */
    private void setValidFormula(String formula) {
        // Stores the raw formula without parsing it; initValidFormula parses it separately.
        this.validFormula = formula;
    }

    /**
     * @return l'intervale de temps utilisé dans la formule.
     */
    public String getInterval() {

        // Only the departure and spaced choices use a period. The plain "last consumptions" choice
        // returns "".
        if (this.choiceCombobox.getSelectedItem().equals(DEPARTURE_LABEL) || this.choiceCombobox.getSelectedItem().equals(LAST_CONSO_SPACED_LABEL)) {
            return (String) this.periodComboBoxField.getSelectedItem();
        }

        return "";
    }

    /**
     * Retourne le libellé permettant d'illustrer l'espacement des consommations selon l'intervale de temps transmis en
     * paramètres.
     */
    private static String getSpaceLabel(String interval) {
        // Maps the formula period to the spacing unit shown to the user: heure gives "jour", jour
        // gives "mois", mois gives "année". Any other or null value yields "espacée(s) de 1 .".
        final StringBuilder spaceLabel = new StringBuilder();

        spaceLabel.append("espacée(s) de 1 ");
        if (interval != null) {
            if (interval.equals("heure")) {
                spaceLabel.append("jour");
            }
            else if (interval.equals("jour")) {
                spaceLabel.append("mois");
            }
            else if (interval.equals("mois")) {
                spaceLabel.append("année");
            }
        }
        spaceLabel.append(".");

        return spaceLabel.toString();
    }
}
