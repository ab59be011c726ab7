/*
 * Shows a dialog comparing three cost figures from a CurrentPTValues object with the sums of the
 * same figures over a map of annual value records. It lays them out in a bordered grid with a
 * difference column and asks whether to carry the adjustment into the program of works. The
 * constructor stores the PT figures, then initGUI builds the button panel and then the table.
 * Building the table sums the annual records, checks whether the two cost adjustments agree, and
 * creates every label. After the dialog hides, the caller reads isCanceled, isOk and
 * isAnnualValueEqObjvalues to learn the outcome.
 */
package net.torlatix.tp.graphics.annualvalue.pt.dialog;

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
import net.torlatix.tp.graphics.annualvalue.pt.object.CurrentPTValues;
import net.torlatix.tp.objects.work.AnnualValuePT;

public class AnnualPTValuesConfirmDialog extends JDialog {

    private static final long serialVersionUID = 8317783915725125149L;

    private static final String TITLE = "Cohérence des données : Valeurs Annuelles / Programme de travaux";

    /**
     * Only the map's values are read, and each one is cast to AnnualValuePT, so any other
     * GMAOObject in the map throws a ClassCastException while the table is being built.
     */
    Map<String, GMAOObject> annualValueMap;

    // Values from the program of works
    private final Double ptDtCost;
    private final Double ptCostAdjustement;
    private final Double ptAdjustedCost;

    // Values from the annual values
    private Double annualDtCost;
    private Double annualCostAdjustement;
    private Double annualAdjustedCost;

    private A3DValidationButtonsPanel validationButtonsPanel;

    /**
     * Starts false and is set true only by verifAllValueAreEquals; only the cost adjustment pair
     * is compared, never the DT cost or the adjusted cost.
     */
    private boolean isAnnualValueEqPTvalues;

    /**
     * Decimal places used for the value cells and for the adjustment comparison; computeDiffLabel
     * uses its own literal 2, so changing this does not change the difference column.
     */
    private static int SCALE = 2;

    private boolean isOk;

    private boolean isCanceled;

    /**
     * currentPTValues must be non-null, but each of its three Doubles may be null and then shows
     * as a blank cell. The annual sums are computed once here through initGUI, so later changes to
     * the map do not reach the table.
     */
    public AnnualPTValuesConfirmDialog(JFrame owner, boolean modal, final Map<String, GMAOObject> annualMap, final CurrentPTValues currentPTValues) {
        super(owner, modal);

        setOk(false);
        annualValueMap = annualMap;
        this.ptDtCost = currentPTValues.getDtCost();
        this.ptCostAdjustement = currentPTValues.getCostAdjustement();
        this.ptAdjustedCost = currentPTValues.getAdjustedCost();
        isAnnualValueEqPTvalues = false;

        initGUI();
    }

    private void initGUI() {
        setLayout(new BorderLayout());
        setTitle(TITLE);

        // Must run before the add below, because it is what creates validationButtonsPanel.
        initValidationPanel();
        initTableInfoPanel();
        add(validationButtonsPanel, BorderLayout.SOUTH);

        setSize(new Dimension(500, 380));
        setLocationRelativeTo(DeskTopFrame.getInstance());
        setResizable(false);
    }

    private void initTableInfoPanel() {
        // Initialize values
        annualDtCost = null;
        annualCostAdjustement = null;
        annualAdjustedCost = null;
        for (final GMAOObject annualValue : annualValueMap.values()) {
            if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getDtCost())) {
                if (annualDtCost == null)
                    annualDtCost = 0d;
                annualDtCost += ((AnnualValuePT) annualValue).getDtCostAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getCostAdjustment())) {
                if (annualCostAdjustement == null)
                    annualCostAdjustement = 0d;
                annualCostAdjustement += ((AnnualValuePT) annualValue).getCostAdjustmentAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getAdjustedCost())) {
                if (annualAdjustedCost == null)
                    annualAdjustedCost = 0d;
                annualAdjustedCost += ((AnnualValuePT) annualValue).getAdjustedCostAsDouble();
            }
        }

        // Verification
        verifAllValueAreEquals();

        String label;
        StyledLabel sl;

        // Init message panel
        final JPanel centerMsg = new JPanel(new GridBagLayout());
        // Column 0 holds the row titles and columns 1 to 3 hold PT, annual and difference; row 0
        // is the header and rows 1 to 3 are DT cost, adjustment and adjusted cost. One constraints
        // object is reused, which works because GridBagLayout copies the constraints on each add.
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.ipadx = 10;
        c.ipady = 10;
        c.anchor = GridBagConstraints.EAST;
        // Header
        c.gridx = 1;
        c.gridy = 0;
        // Text in braces is StyledLabel markup: ":b" is bold, ":u" underline and ":f:colour" the
        // foreground. Cell (0,0) is left empty.
        sl = StyledLabelBuilder.createStyledLabel(" {Programme de travaux:b} ");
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
        // Row titles
        c.gridx = 0;
        c.gridy = 1;
        sl = StyledLabelBuilder.createStyledLabel(" {Coût DT (€):b} ");
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 0;
        c.gridy = 2;
        sl = StyledLabelBuilder.createStyledLabel(" {Ajustement Coût (€):b} ");
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 0;
        c.gridy = 3;
        sl = StyledLabelBuilder.createStyledLabel(" {Coût Ajusté (€):b} ");
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        // Program of works values
        c.gridx = 1;
        c.gridy = 1;
        label = computeValueLabel(this.ptDtCost);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 1;
        c.gridy = 2;
        label = computeValueLabel(this.ptCostAdjustement);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 1;
        c.gridy = 3;
        label = computeValueLabel(this.ptAdjustedCost);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        // Annual values
        c.gridx = 2;
        c.gridy = 1;
        label = computeValueLabel(annualDtCost);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 2;
        c.gridy = 2;
        label = computeValueLabel(annualCostAdjustement);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 2;
        c.gridy = 3;
        label = computeValueLabel(annualAdjustedCost);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        // Difference value
        c.gridx = 3;
        c.gridy = 1;
        // The order is annual minus PT, so a positive difference means the annual sum is higher.
        Double diff = computeDiff(annualDtCost, this.ptDtCost);
        label = computeDiffLabel(diff);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 3;
        c.gridy = 2;
        diff = computeDiff(annualCostAdjustement, this.ptCostAdjustement);
        label = computeDiffLabel(diff);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);
        c.gridx = 3;
        c.gridy = 3;
        diff = computeDiff(annualAdjustedCost, this.ptAdjustedCost);
        label = computeDiffLabel(diff);
        sl = StyledLabelBuilder.createStyledLabel(label);
        sl.setHorizontalAlignment(SwingConstants.RIGHT);
        sl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        centerMsg.add(sl, c);

        // Add question
        c.fill = GridBagConstraints.HORIZONTAL;
        // A value of 0 is GridBagConstraints.REMAINDER, so the question spans the rest of its row
        // and column; ipady 20 adds vertical space around it.
        c.gridheight = 0;
        c.gridwidth = 0;
        c.gridx = 0;
        c.gridy = 4;
        c.ipady = 20;
        sl = StyledLabelBuilder.createStyledLabel("  {Répercuter:b} {l'ajustement:b,u} {dans le programme de travaux ?:b}");
        centerMsg.add(sl, c);

        // Add msg
        add(centerMsg, BorderLayout.CENTER);
    }

    private void verifAllValueAreEquals() {
        // Exactly one null leaves the flag false, and both null set it true. Only when both are
        // non-null is the BigDecimal branch reached, where the values are rounded half-even to
        // SCALE places and then compared. For example, 100.004 and 100.001 both become 100.00 and
        // match, while 100.00 and 100.01 do not.
        if ((((annualCostAdjustement == null) && (ptCostAdjustement != null)) || ((annualCostAdjustement != null) && (ptCostAdjustement == null)))) {
            // nothing do ...
        } else if ((annualCostAdjustement == null && ptCostAdjustement == null) || (new BigDecimal(annualCostAdjustement).setScale(SCALE, RoundingMode.HALF_EVEN).compareTo(new BigDecimal(ptCostAdjustement).setScale(SCALE, RoundingMode.HALF_EVEN)) == 0)) {
            isAnnualValueEqPTvalues = true;
        }

    }

    private String computeValueLabel(final Double value) {
        // new BigDecimal(double) takes the exact binary value before rounding, and toPlainString
        // avoids exponent notation. For example, 1234.5 gives "  {1234.50:f:blue}  ".
        return value == null ? "" : "  {" + new BigDecimal(value).setScale(SCALE, RoundingMode.HALF_EVEN).toPlainString() + ":f:blue}  ";
    }

    private String computeDiffLabel(final Double diff) {
        String label;
        if (diff != null) {
            // Positive differences get a backslash-prefixed plus and green text, while zero and
            // negative ones are red, with the minus sign coming from BigDecimal. For example,
            // 3.456 gives "  {\+3.46:f:#009900}  " and 0.0 gives "  {0.00:f:red}  ".
            label = diff > 0 ? "  {" + "\\+" + new BigDecimal(diff).setScale(2, RoundingMode.HALF_EVEN).toPlainString() + ":f:#009900}  " : "  {" + new BigDecimal(diff).setScale(2, RoundingMode.HALF_EVEN).toPlainString() + ":f:red}  ";
        } else {
            label = "";
        }
        return label;
    }

    private Double computeDiff(Double val1, Double val2) {
        // Returns null, and so a blank cell, only when both values are null; a single null counts
        // as 0. For example, annual null and PT 50 give -50.
        if (val1 == null && val2 == null)
            return null;
        if (val1 == null && val2 != null)
            val1 = 0d;
        if (val2 == null && val1 != null)
            val2 = 0d;
        return val1 - val2;
    }

    private void initValidationPanel() {
        validationButtonsPanel = new A3DValidationButtonsPanel(true);
        // The panel's cancel action is relabelled as the "Non" answer and its OK action as "Oui".
        validationButtonsPanel.setCancelButtonName("Non");
        validationButtonsPanel.setOkButtonName("Oui");

        validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
                // A "Oui" sets isOk and hides the dialog, which returns control to the caller that
                // showed it when the dialog is modal.
                manageOk();
                setVisible(false);
            }

            @Override
            public void onCancelButtonEvent() {
                manageCancel();
                setVisible(false);
            }
        });

        // A third way out sets isCanceled directly without calling setOk, so isOk keeps its
        // previous value and isCanceled is what tells this path apart from "Non".
        final JideButton cancelButton = new JideButton(ImgResources.getImageIcon(ImgResources.F_CANCEL));
        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                isCanceled = true;
                setVisible(false);
            }
        });
        validationButtonsPanel.add(cancelButton);
    }

    /**
     * Subclasses can override these hooks; an override that skips setOk leaves the outcome flags
     * unchanged.
     */
    protected void manageOk() {
        setOk(true);
    }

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
     * Every call clears isCanceled, so both "Oui" and "Non" leave it false.
     */
    public void setOk(boolean isOk) {
        isCanceled = false;
        this.isOk = isOk;
    }

    public Double getAnnualDtCost() {
        return annualDtCost;
    }

    /**
     * Changes only the field; the labels already built and the equality flag are not recomputed.
     */
    public void setAnnualDtCost(Double annualDtCost) {
        this.annualDtCost = annualDtCost;
    }

    public Double getAnnualCostAdjustement() {
        return annualCostAdjustement;
    }

    public void setAnnualCostAdjustement(Double annualCostAdjustement) {
        this.annualCostAdjustement = annualCostAdjustement;
    }

    public Double getAnnualAdjustedCost() {
        return annualAdjustedCost;
    }

    public void setAnnualAdjustedCost(Double annualAdjustedCost) {
        this.annualAdjustedCost = annualAdjustedCost;
    }

    /**
     * Reports the adjustment comparison made once while the dialog was built.
     */
    public boolean isAnnualValueEqObjvalues() {
        return this.isAnnualValueEqPTvalues;
    }

}
