/*
 * A read-only totals row: a bold "Total" text field followed by five bold, right-aligned,
 * non-editable number fields for DT cost, cost adjustment, adjusted cost, engagement and real
 * cost. Each field is built lazily by its getter, which also gives the field an attribute type
 * looked up for the current workspace. The setters use that attribute type to format the value
 * passed in. In the dialog shown above, manageCostChange sums the annual values and pushes each
 * total through these setters after every cost change.
 */
package net.torlatix.tp.graphics.annualvalue.pt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.shared.A3DUtils;

public class AnnualValuePTTotalPanel extends JPanel {

	private static final long serialVersionUID = 2387558513999918947L;

	/**
	 * A string text field rather than a plain label, made non-editable and transparent so it reads
	 * as a caption.
	 */
	private A3DTextField totalLabel;
	/**
	 * The five value fields are created only through their getters, so code must call the getter
	 * instead of reading these fields directly, which may still be null.
	 */
	private A3DTextField dtCostField;
	private A3DTextField costAdjustementField;
	private A3DTextField adjustedCostField;
	private A3DTextField engagementField;
	private A3DTextField realCostField;

	
	public  AnnualValuePTTotalPanel(){
		initUi();
	}


	/**
	 * The six components are added in column order: label, DT cost, cost adjustment, adjusted
	 * cost, engagement, real cost. Swapping two adds would put a total under the wrong heading.
	 */
	protected void initUi() {
		setLayout(new GridBagLayout());
		add(getTotalLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		add(getDTCostField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		add(getCostAdjustementField(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		add(getAdjustedCostField(), 		A3DUtils.createGridBagConstraint(3, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		add(getEngagementField(), 		A3DUtils.createGridBagConstraint(4, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		add(getRealCostField(), 			A3DUtils.createGridBagConstraint(5, 0, 0, 0, 0, 0, GridBagConstraints.NONE, 13, 0.0, 0.0));
		
	}


	/**
	 * A null total shows as empty text, not zero. In manageCostChange a total stays null when no
	 * annual value has that cost filled in. A total of 1250.5 is passed as the string "1250.5" and
	 * formatted according to the field's attribute type.
	 */
	public void setDTCost(Double cost) {
		getDTCostField().setText((cost != null ? GTPDataTransformer.formatNumber(cost.toString(), getDTCostField().getAttributeType()) : ""));
	}
	
	public void setCostAdjustement(Double cost) {
		getCostAdjustementField().setText((cost != null ? GTPDataTransformer.formatNumber(cost.toString(), getCostAdjustementField().getAttributeType()) : ""));
	}

	public void setAdjustedCost(Double cost) {
		getAdjustedCostField().setText((cost != null ? GTPDataTransformer.formatNumber(cost.toString(), getAdjustedCostField().getAttributeType()) : ""));
	}

	public void setEngagement(Double cost) {
		getEngagementField().setText((cost != null ? GTPDataTransformer.formatNumber(cost.toString(), getEngagementField().getAttributeType()) : ""));
	}

	public void setRealCost(Double cost) {
		getRealCostField().setText((cost != null ? GTPDataTransformer.formatNumber(cost.toString(), getRealCostField().getAttributeType()) : ""));
	}
	
	/**
	 * Width 151 is fixed here, while the value fields take their width from the table panel's cost
	 * column constant.
	 */
	protected A3DTextField getTotalLabel() {
		if (totalLabel == null){
			totalLabel = A3DTextField.createA3DStringTextField();
			totalLabel.setText("Total");
			totalLabel.setPreferredSize(new Dimension(151, 28));
			totalLabel.setEditable(false);
			totalLabel.setOpaque(false);
			totalLabel.setFont(totalLabel.getFont().deriveFont(Font.BOLD, totalLabel.getFont().getSize()));
		}
		
		return totalLabel;
	}
	
	/**
	 * The getter runs on first use, so the first setter call or initUi triggers the workspace
	 * lookup below.
	 */
	protected A3DTextField getDTCostField() {
		if (dtCostField == null){
			dtCostField = A3DTextField.createA3DRealTextField();
			// The attribute type is fetched once, when the field is created, for the workspace
			// current at that moment. setDTCost relies on it for number formatting.
			dtCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "480"));
			dtCostField.setPreferredSize(new Dimension(AnnualPTValueTableMainPanel.COLUMN_COST_VA_SIZE, 25));
			dtCostField.setEditable(false);
			dtCostField.setOpaque(false);
			dtCostField.setFont(dtCostField.getFont().deriveFont(Font.BOLD, dtCostField.getFont().getSize()));
			dtCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return dtCostField;
	}

	protected A3DTextField getCostAdjustementField() {
		if (costAdjustementField == null){
			costAdjustementField = A3DTextField.createA3DRealTextField();
			// Same pattern as the DT cost field, with its own attribute type identifier for cost
			// adjustment.
			costAdjustementField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "504"));
			costAdjustementField.setPreferredSize(new Dimension(AnnualPTValueTableMainPanel.COLUMN_COST_VA_SIZE, 25));
			costAdjustementField.setEditable(false);
			costAdjustementField.setOpaque(false);
			costAdjustementField.setFont(costAdjustementField.getFont().deriveFont(Font.BOLD, costAdjustementField.getFont().getSize()));
			costAdjustementField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return costAdjustementField;
	}

	protected A3DTextField getAdjustedCostField() {
		if (adjustedCostField == null){
			adjustedCostField = A3DTextField.createA3DRealTextField();
			// Adjusted cost uses yet another attribute type identifier. Each setter formats with
			// the type of its own field, never a shared one.
			adjustedCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "481"));
			adjustedCostField.setPreferredSize(new Dimension(AnnualPTValueTableMainPanel.COLUMN_COST_VA_SIZE, 25));
			adjustedCostField.setEditable(false);
			adjustedCostField.setOpaque(false);
			adjustedCostField.setFont(adjustedCostField.getFont().deriveFont(Font.BOLD, adjustedCostField.getFont().getSize()));
			adjustedCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return adjustedCostField;
	}

	protected A3DTextField getEngagementField() {
		if (engagementField == null){
			engagementField = A3DTextField.createA3DRealTextField();
			// Engagement field, same construction and formatting path as the other totals.
			engagementField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "633"));
			engagementField.setPreferredSize(new Dimension(AnnualPTValueTableMainPanel.COLUMN_COST_VA_SIZE, 25));
			engagementField.setEditable(false);
			engagementField.setOpaque(false);
			engagementField.setFont(engagementField.getFont().deriveFont(Font.BOLD, engagementField.getFont().getSize()));
			engagementField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return engagementField;
	}

	protected A3DTextField getRealCostField() {
		if (realCostField == null){
			realCostField = A3DTextField.createA3DRealTextField();
			// Real cost field, the last column added by initUi.
			realCostField.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "463"));
			realCostField.setPreferredSize(new Dimension(AnnualPTValueTableMainPanel.COLUMN_COST_VA_SIZE, 25));
			realCostField.setEditable(false);
			realCostField.setOpaque(false);
			realCostField.setFont(realCostField.getFont().deriveFont(Font.BOLD, realCostField.getFont().getSize()));
			realCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return realCostField;
	}
}
