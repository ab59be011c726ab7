/*
 * Displays one row of read-only bold fields: a "Total" caption, then the estimated, revised,
 * engagement and real cost totals, which the dialog fills through the four setters. Each cost
 * field is right-aligned and sized with the table panel's cost column width constant. Each one
 * formats its number with an attribute type looked up for the current workspace, and a null total
 * empties it.
 */
package net.torlatix.tp.graphics.annualvalue.dt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.shared.A3DUtils;

public class AnnualValueDTTotalPanel extends JPanel {

	private static final long serialVersionUID = 4420983729682194978L;

	/**
	 * The caption is a non-editable, transparent text field with bold text and a preferred width
	 * of 150 pixels.
	 */
	private A3DTextField totalLabel;

	private A3DTextField estimatedCostField;
	private A3DTextField revisedCostField;
	private A3DTextField engagementField;
	private A3DTextField realCostField;

	public AnnualValueDTTotalPanel() {
		initUi();
	}

	/**
	 * The cells sit at columns 0 to 4 of row 0 with zero weights, so the row keeps its preferred
	 * widths instead of sharing extra space.
	 */
	protected void initUi() {
		setLayout(new GridBagLayout());
		add(getTotalLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 0, 13, 0.0, 0.0));
		add(getEstimatedCostField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, 13, 0.0, 0.0));
		add(getRevisedCostField(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 0, 13, 0.0, 0.0));
		add(getEngagementField(), A3DUtils.createGridBagConstraint(3, 0, 0, 0, 0, 0, 0, 13, 0.0, 0.0));
		add(getRealCostField(), A3DUtils.createGridBagConstraint(4, 0, 0, 0, 0, 0, 0, 13, 0.0, 0.0));
	}

	/**
	 * A null cost clears the text; otherwise the Double's toString is formatted by
	 * GTPDataTransformer with the field's attribute type. The other three setters work the same
	 * way on their own fields.
	 */
	public void setEstimatedCost(Double cost) {
		getEstimatedCostField().setText(cost!=null?GTPDataTransformer.formatNumber(cost.toString(), getEstimatedCostField().getAttributeType()):"");
	}

	public void setRevisedCost(Double cost) {
		getRevisedCostField().setText(cost!=null?GTPDataTransformer.formatNumber(cost.toString(), getRevisedCostField().getAttributeType()):"");
	}

	public void setEngagement(Double cost) {
		getEngagementField().setText(cost!=null?GTPDataTransformer.formatNumber(cost.toString(), getEngagementField().getAttributeType()):"");
	}

	public void setRealCost(Double cost) {
		getRealCostField().setText(cost!=null?GTPDataTransformer.formatNumber(cost.toString(), getRealCostField().getAttributeType()):"");
	}

	protected A3DTextField getTotalLabel() {
		if (totalLabel == null) {
			totalLabel = A3DTextField.createA3DStringTextField();
			totalLabel.setText("Total");
			totalLabel.setPreferredSize(new Dimension(150,28));
			totalLabel.setEditable(false);
			totalLabel.setOpaque(false);
			totalLabel.setFont(totalLabel.getFont().deriveFont(Font.BOLD, totalLabel.getFont().getSize()));
		}
		return totalLabel;
	}

	/**
	 * Created lazily on first call, which initUi makes during construction, so each setter finds
	 * its field already configured.
	 */
	protected A3DTextField getEstimatedCostField() {
		if (estimatedCostField == null) {
			estimatedCostField = A3DTextField.createA3DRealTextField();
			// The attribute type is fetched for the current workspace by a string identifier and
			// governs how setEstimatedCost formats numbers.
			estimatedCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "461"));
			// Uses the same width constant as the table panel's cost columns, so each total
			// matches those columns in width.
			estimatedCostField.setPreferredSize(new Dimension(AnnualDTValueTableMainPanel.COLUMN_COST_VA_SIZE,28));
			// Read-only, transparent and bold: the field only shows a computed total, never user
			// input.
			estimatedCostField.setEditable(false);
			estimatedCostField.setOpaque(false);
			estimatedCostField.setFont(estimatedCostField.getFont().deriveFont(Font.BOLD, estimatedCostField.getFont().getSize()));
			estimatedCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return estimatedCostField;
	}

	protected A3DTextField getRevisedCostField() {
		if (revisedCostField == null) {
			revisedCostField = A3DTextField.createA3DRealTextField();
			// Built like the estimated cost field, differing only in the attribute type identifier
			// that setRevisedCost formats with.
			revisedCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "462"));
			revisedCostField.setPreferredSize(new Dimension(AnnualDTValueTableMainPanel.COLUMN_COST_VA_SIZE,28));
			revisedCostField.setEditable(false);
			revisedCostField.setOpaque(false);
			revisedCostField.setFont(revisedCostField.getFont().deriveFont(Font.BOLD, revisedCostField.getFont().getSize()));
			revisedCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return revisedCostField;
	}

	protected A3DTextField getEngagementField() {
		if (engagementField == null) {
			engagementField = A3DTextField.createA3DRealTextField();
			// Same construction again; this attribute type drives the formatting in setEngagement.
			engagementField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "633"));
			engagementField.setPreferredSize(new Dimension(AnnualDTValueTableMainPanel.COLUMN_COST_VA_SIZE,28));
			engagementField.setEditable(false);
			engagementField.setOpaque(false);
			engagementField.setFont(engagementField.getFont().deriveFont(Font.BOLD, engagementField.getFont().getSize()));
			engagementField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return engagementField;
	}

	protected A3DTextField getRealCostField() {
		if (realCostField == null) {
			realCostField = A3DTextField.createA3DRealTextField();
			// Last cell of the row, built the same way; its attribute type drives the formatting
			// in setRealCost.
			realCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "463"));
			realCostField.setPreferredSize(new Dimension(AnnualDTValueTableMainPanel.COLUMN_COST_VA_SIZE,28));
			realCostField.setEditable(false);
			realCostField.setOpaque(false);
			realCostField.setFont(realCostField.getFont().deriveFont(Font.BOLD, realCostField.getFont().getSize()));
			realCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return realCostField;
	}

}
