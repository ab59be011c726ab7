/*
 * Compares the four cost figures of a work request, taken from a CurrentDTValues, with the sums of
 * the same figures over a map of AnnualValueDT entries, and asks the user to confirm them. The
 * constructor copies the work-request figures and builds the window: buttons first, then a table.
 * Building the table sums the annual entries, sets the equality flag and lays out one row per
 * cost, with work-request, annual and difference columns. The caller shows the dialog, then reads
 * isOk or isCanceled, the annual sums through their getters and the flag through
 * isAnnualValueEqObjvalues.
 */
package net.torlatix.tp.graphics.annualvalue.dt.dialog;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.tp.graphics.annualvalue.dt.object.CurrentDTValues;
import net.torlatix.tp.objects.work.AnnualValueDT;

/**
 * Fenêtre comparant les valeurs annuelles aux valeurs de la demande de travaux.
 * Elle permet de confirmer si ces valeurs annuelles doivent être répercutées
 * dans la demande de travaux.
 */
public class AnnualDTValuesConfirmDialog extends JDialog {
	private static final long serialVersionUID = 8317783915725125149L;
private static final String TITLE = "Cohérence des données : Valeurs Annuelles / Demande de travaux";
  /** Panneau pour la validation */
  private A3DValidationButtonsPanel  validationButtonsPanel;
  /** Si pas d'écart */
  private boolean                    isAnnualValueEqPTvalues;
  /**
   * Number of decimals used both for the value columns and for the equality test; the difference
   * column uses its own literal 2 and does not follow this value.
   */
  private static int                 SCALE = 2;
  
  /**
   * Entries summed by initTableInfoPanel; only the values are read, and each must be an
   * AnnualValueDT or the cast there throws ClassCastException.
   */
  Map<String, GMAOObject>            annualValueMap;
  /**
   * Work-request figures copied once in the constructor; null means the figure is absent and shows
   * as an empty cell.
   */
  private final Double             ptEstimatedCost;
  private final Double             ptRevisedCost;
  private final Double             ptRealCost;
  private final Double             ptEngagement;
  /**
   * Annual sums rebuilt in initTableInfoPanel; a sum stays null when no entry carries that cost,
   * which the equality test treats differently from 0.
   */
  private Double                   annualEstimatedCost;
  private Double                   annualRevisedCost;
  private Double                   annualRealCost;
  private Double                   annualEngagement;
  
  /**
   * Set true only through setOk, which the Oui button reaches via manageOk.
   */
  private boolean                    isOk;
  /**
   * Set by closing the window or pressing Annuler; any later setOk call clears it again.
   */
  private boolean                    isCanceled;
  
  /**
   * currentValues must be non-null since its getters are called directly, and the map must already
   * hold every annual entry because the table is built here, not when the dialog is shown.
   */
  public AnnualDTValuesConfirmDialog(JFrame parent, boolean modal, Map<String, GMAOObject> map, CurrentDTValues currentValues) {
    super(parent, modal);
    // Starts with both outcome flags false, so a caller reading isOk before any choice sees false.
    setOk(false);
    annualValueMap = map;
    this.ptEstimatedCost = currentValues.getEstimatedCost();
    this.ptEngagement = currentValues.getEngagement();
    this.ptRealCost = currentValues.getRealCost();
    this.ptRevisedCost = currentValues.getRevisedCost();
    isAnnualValueEqPTvalues = false;
    initGUI();
  }
  
  /**
   * Initialise l'interface Graphique ( ajout du titre, des panneaux )
   */
  private void initGUI() {
    // initValidationPanel has to run before the add at SOUTH below, because it is what creates
    // validationButtonsPanel; before that call the field is null.
    setLayout(new BorderLayout());
    // ajout du titre
    setTitle(TITLE);
    // ajout du panel de validation : ok / annuler
    initValidationPanel();
    // ajout du panneau d'infos
    initTableInfoPanel();
    add(validationButtonsPanel, BorderLayout.SOUTH);
    // Fixed 500 by 300 size, centred over the desktop frame singleton rather than over the parent
    // passed to the constructor.
    setSize(new Dimension(500, 300));
    setLocationRelativeTo(DeskTopFrame.getInstance());
    setResizable(false);
    
  }
  
  /**
   * Initialise le panel d'info de la popup
   */
  private void initTableInfoPanel() {
    // Starting from null keeps "no entry had this cost" distinct from a sum that happens to be 0.
    annualRevisedCost = null;
    annualEstimatedCost = null;
    annualRealCost = null;
    annualEngagement = null;
    // Parcourt les valeurs annuelle et récupere pour chacune les differents cout
    for (GMAOObject value : annualValueMap.values()) {
      // A cost is added only when its text form is non-empty, and the first such entry turns the
      // sum from null into 0 before adding. Example: revised-cost doubles 10 and 5.5 plus one
      // entry with an empty revised cost give 15.5; if every entry is empty the sum stays null.
      // The sums must be complete before the equality check that follows the loop.
      if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)value).getRevisedCost())) {
        if (annualRevisedCost == null) annualRevisedCost = 0D;
        annualRevisedCost += ((AnnualValueDT)value).getRevisedCostAsDouble();
      }
      if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)value).getEstimatedCost())) {
        if (annualEstimatedCost == null) annualEstimatedCost = 0D;
        annualEstimatedCost += ((AnnualValueDT)value).getEstimatedCostAsDouble();
      }
      if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)value).getRealCost())) {
        if (annualRealCost == null) annualRealCost = 0D;
        annualRealCost += ((AnnualValueDT)value).getRealCostAsDouble();
      }
      if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)value).getEngagement())) {
        if (annualEngagement == null) annualEngagement = 0D;
        annualEngagement += ((AnnualValueDT)value).getEngagementAsDouble();
      }
    }
    // verifie que les donnée de la demande de travaux et des valeurs annuelles corresponde
    verifAllValueAreEquals();
    // Grid of six rows: row 0 holds headers in columns 1 to 3, column 0 holds row names, rows 1 to
    // 4 are estimated, revised, engagement and real cost in that order in every column, and row 5
    // holds a note. The single constraints object c can be reused because GridBagLayout copies the
    // constraints at each add.
    JPanel centerMsg = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.ipadx = 10;
    c.ipady = 10;
    c.anchor = GridBagConstraints.EAST;
    // ajout des en-têtes de colonnes
    c.gridx = 1;
    c.gridy = 0;
    // Text in braces is StyledLabelBuilder markup; the ":b" suffix makes it bold.
    StyledLabel sl = StyledLabelBuilder.createStyledLabel(" {Demande de travaux:b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 2;
    c.gridy = 0;
    sl = StyledLabelBuilder.createStyledLabel(" {Valeurs annuelles:b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 3;
    c.gridy = 0;
    sl = StyledLabelBuilder.createStyledLabel(" {Différence:b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    // Ajout des données
    c.gridx = 0;
    c.gridy = 1;
    sl = StyledLabelBuilder.createStyledLabel(" {Coût estimé (€):b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 0;
    c.gridy = 2;
    sl = StyledLabelBuilder.createStyledLabel(" {Coût révisé (€):b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 0;
    c.gridy = 3;
    sl = StyledLabelBuilder.createStyledLabel(" {Engagement (€):b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 0;
    c.gridy = 4;
    sl = StyledLabelBuilder.createStyledLabel(" {Coût réel (€):b} ");
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 1;
    c.gridy = 1;
    // Column 1 shows the work-request figures as rounded by computeValueLabel; a null figure
    // leaves an empty bordered cell.
    String label = computeValueLabel(ptEstimatedCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 1;
    c.gridy = 2;
    label = computeValueLabel(ptRevisedCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 1;
    c.gridy = 3;
    label = computeValueLabel(ptEngagement);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 1;
    c.gridy = 4;
    label = computeValueLabel(ptRealCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    // ajout des toutes les valeurs annuelles
    c.gridx = 2;
    c.gridy = 1;
    // Column 2 shows the annual sums in the same row order as column 1.
    label = computeValueLabel(annualEstimatedCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 2;
    c.gridy = 2;
    label = computeValueLabel(annualRevisedCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 2;
    c.gridy = 3;
    label = computeValueLabel(annualEngagement);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 2;
    c.gridy = 4;
    label = computeValueLabel(annualRealCost);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    // ajout des difference
    c.gridx = 3;
    c.gridy = 1;
    // Column 3 shows annual minus work request; for example an annual estimated sum of 1200
    // against a work-request value of 1000 gives 200, shown green as +200.00.
    Double diff = computeDiff(annualEstimatedCost, ptEstimatedCost);
    label = computeDiffLabel(diff);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 3;
    c.gridy = 2;
    diff = computeDiff(annualRevisedCost, ptRevisedCost);
    label = computeDiffLabel(diff);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 3;
    c.gridy = 3;
    diff = computeDiff(annualEngagement, ptEngagement);
    label = computeDiffLabel(diff);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    c.gridx = 3;
    c.gridy = 4;
    diff = computeDiff(annualRealCost, ptRealCost);
    label = computeDiffLabel(diff);
    sl = StyledLabelBuilder.createStyledLabel(label);
    sl.setHorizontalAlignment(SwingConstants.RIGHT);
    sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    centerMsg.add(sl, c);
    // ajout d'un label infos
    c.fill = GridBagConstraints.HORIZONTAL;
    // gridheight 0 is the value of GridBagConstraints.REMAINDER; with gridwidth REMAINDER the note
    // spans every column from column 0, and ipady 20 adds vertical room around it.
    c.gridheight = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    
    c.gridx = 0;
    c.gridy = 5;
    c.ipady = 20;
    // The note is shown whether or not the figures differ.
    sl = StyledLabelBuilder.createStyledLabel("  {Ces valeurs seront repercutées dans la demande de travaux.:b}");
    centerMsg.add(sl, c);
    add(centerMsg, BorderLayout.CENTER);
  }
  
  /**
   * Vérifie si les valeurs annuelles sont identiques à celles de l'objet courant
   */
  private void verifAllValueAreEquals() {
    // Two values count as equal when both are null or when they match once rounded to SCALE
    // decimals, as they are displayed. Sums of doubles can miss by a tiny amount: 0.1 + 0.2
    // gives 0.30000000000000004, which still equals 0.3 at two decimals.
    if ((annualEngagement == null && ptEngagement == null) || (annualEngagement != null && equalsAtScale(annualEngagement, ptEngagement))) {
      // The nested checks stop at the first mismatch, and a figure present on one side only counts
      // as a mismatch. The flag changes nothing on screen; it is only returned by
      // isAnnualValueEqObjvalues.
      if ((annualEstimatedCost == null && ptEstimatedCost == null) || (annualEstimatedCost != null && equalsAtScale(annualEstimatedCost, ptEstimatedCost))) {
        if ((annualRealCost == null && ptRealCost == null) || (annualRealCost != null && equalsAtScale(annualRealCost, ptRealCost))) {
          if ((annualRevisedCost == null && ptRevisedCost == null) || (annualRevisedCost != null && equalsAtScale(annualRevisedCost, ptRevisedCost))) {
            isAnnualValueEqPTvalues = true;
          } else isAnnualValueEqPTvalues = false;
        } else isAnnualValueEqPTvalues = false;
      } else isAnnualValueEqPTvalues = false;
    } else isAnnualValueEqPTvalues = false;
  }
  
  /**
   * Compare une valeur annuelle non nulle à celle de l'objet, arrondies à SCALE décimales
   */
  private boolean equalsAtScale(Double annualValue, Double objValue) {
    // annualValue must be non-null, which callers check first. BigDecimal built from a double
    // keeps its exact binary value before the HALF_EVEN rounding; for example 100.001 and 100.004
    // both become 100.00 and compare equal, since compareTo ignores scale.
    return objValue != null && new BigDecimal(annualValue).setScale(SCALE, RoundingMode.HALF_EVEN)
        .compareTo(new BigDecimal(objValue).setScale(SCALE, RoundingMode.HALF_EVEN)) == 0;
  }
  
  /**
   * Construit le libellé stylé d'une valeur, vide si la valeur est absente
   * @param value
   *          la valeur à afficher
   * @return le libellé formaté
   */
  private String computeValueLabel(Double value) {
    // Example: 1234.5 becomes "  {1234.50:f:blue}  ", the value in blue with padding spaces so it
    // stays clear of the cell border.
    return (value == null) ? "" : "  {" + new BigDecimal(value).setScale(SCALE, RoundingMode.HALF_EVEN).toPlainString() + ":f:blue}  ";
  }
  
  /**
   * Builds the styled text for a difference. Positive values get a backslash-escaped plus sign and
   * green (#009900); zero and negative values are red; null gives an empty cell. Example: 200.0
   * gives +200.00 in green, -35.126 gives -35.13 in red, and 0 gives 0.00 in red.
   */
  private String computeDiffLabel(Double diff) {
    if (diff != null) {
      return "  {" + ((diff > 0) ? "\\+" + new BigDecimal(diff).setScale(2, RoundingMode.HALF_EVEN).toPlainString() + ":f:#009900}  " : new BigDecimal(diff)
          .setScale(2, RoundingMode.HALF_EVEN).toPlainString() + ":f:red}  ");
    } else
      return "";
  }
  
  /**
   * Renvoie val1 - val2, une valeur absente comptant pour 0 ; null si les deux sont absentes
   */
  private Double computeDiff(Double val1, Double val2) {
    // An absent side counts as 0, so a figure present on one side only still shows a difference:
    // annual 150 with no work-request value gives 150. When both sides are absent the result is
    // null, which computeDiffLabel turns into an empty cell.
    if (val1 == null && val2 == null) { return null; }
    if (val1 == null && val2 != null) {
      val1 = 0D;
    }
    if (val2 == null && val1 != null) {
      val2 = 0D;
    }
    return val1 - val2;
  }
  
  /**
   * Initialise les différentes actions liées au pannel de validation/annulation
   */
  private void initValidationPanel() {
    // le boutton valider est toujours activé
    validationButtonsPanel = new A3DValidationButtonsPanel(true);
    // The panel's own cancel button is hidden; the visible Annuler button added below sets
    // isCanceled instead of going through manageCancel.
    validationButtonsPanel.setCancelButtonVisible(false);
    validationButtonsPanel.setOkButtonName("Oui");
    // Oui records the choice through manageOk before hiding. For a modal dialog, hiding returns
    // control to the code that called setVisible(true), which then reads isOk. Both handlers hide
    // without disposing, so the instance and its getters stay usable afterwards.
    validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
      @Override
      public void onOkButtonEvent() {
        manageOk();
        setVisible(false);
      }
      
      @Override
      public void onCancelButtonEvent() {
        manageCancel();
        setVisible(false);
      }
    });
    // Closing from the title bar counts as cancellation; it sets isCanceled but leaves isOk
    // unchanged.
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        isCanceled = true;
        setVisible(false);
      }
    });
    // Annuler is appended to the validation panel and behaves like closing the window.
    JideButton cancelButton = new JideButton(ImgResources.getImageIcon(ImgResources.F_CANCEL));
    cancelButton.setText("Annuler");
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        isCanceled = true;
        setVisible(false);
      }
    });
    
    validationButtonsPanel.add(cancelButton);
  }
  
  /**
   * Overridable hook run by the Oui handler before the dialog hides.
   */
  protected void manageOk() {
    setOk(true);
  }
  
  /**
   * Unlike Annuler and window closing, this leaves isCanceled false.
   */
  protected void manageCancel() {
    setOk(false);
  }
  
  public boolean isOk() {
    return isOk;
  }
  
  public boolean isCanceled() {
    return isCanceled;
  }
  
  /**
   * Clears isCanceled on every call, so calling it after a cancellation erases that cancellation.
   */
  public void setOk(boolean isOk) {
    this.isCanceled = false;
    this.isOk = isOk;
  }
  
  /**
   * Sums computed when the table was built, null when no entry had that cost.
   */
  public Double getAnnualEstimatedCost() {
    return annualEstimatedCost;
  }
  
  public Double getAnnualRevisedCost() {
    return annualRevisedCost;
  }
  
  public Double getAnnualRealCost() {
    return annualRealCost;
  }
  
  public Double getAnnualEngagement() {
    return annualEngagement;
  }
  
  /**
   * These setters only replace the stored sum; the table labels and the equality flag keep the
   * values computed at construction.
   */
  public void setAnnualEstimatedCost(Double annualEstimatedCost) {
    this.annualEstimatedCost = annualEstimatedCost;
  }
  
  public void setAnnualRevisedCost(Double annualRevisedCost) {
    this.annualRevisedCost = annualRevisedCost;
  }
  
  public void setAnnualRealCost(Double annualRealCost) {
    this.annualRealCost = annualRealCost;
  }
  
  public void setAnnualEngagement(Double annualEngagement) {
    this.annualEngagement = annualEngagement;
  }
  
  /**
   * True only when all four figures matched at SCALE decimals, or were absent on both sides, when
   * the table was built.
   */
  public boolean isAnnualValueEqObjvalues() {
    return isAnnualValueEqPTvalues;
  }
}
