/*
 * Shows a label and eight radio buttons for choosing an output format, and converts between the
 * selected button and an integer code from 1 to 8. The constructor builds everything through
 * initGUI. After that, getButtonSelected reads the current choice as a code and setButtonSelected
 * applies a code. The codes follow the if/switch order, not the visual order: ODT is 3, PDF 4,
 * single-sheet XLS 5, RTF 6, multi-sheet XLS 7 and CSV 8. Any code outside 1 to 8 falls back to
 * the JasperViewer button.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.torlatix.shared.A3DUtils;

/**
 * Panel composé de boutons radio permettant de choisir le format de sortie.
 * 
 */
public class RadioPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected int CST_CB_MARGE = 100;
	
	protected JLabel radio;
	protected JRadioButton buttonJasper;
	protected JRadioButton buttonHtml;
	protected JRadioButton buttonPdf;
	protected JRadioButton buttonOdt;
	protected JRadioButton buttonXls;
	protected JRadioButton buttonXlsMulti;
	protected JRadioButton buttonRtf;
	protected JRadioButton buttonCsv;
	

	/**
	 * All eight buttons join this one group, so selecting any button clears the previously
	 * selected one.
	 */
	protected ButtonGroup group;
	
	public RadioPanel( ) {
		super();
		this.initGUI();
	}
	
	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		this.group = new ButtonGroup();
	
		this.radio = new JLabel("Choisir le format de sortie");
		this.add(this.radio,A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		this.buttonJasper = new JRadioButton("JasperViewer (par défaut)");
		// Preselecting JasperViewer means a button is selected from the start, which matches the
		// fallback code 1.
		this.buttonJasper.setSelected(true);
		this.group.add(buttonJasper);
		this.add(this.buttonJasper,A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonHtml = new JRadioButton("HTML");
		this.group.add(buttonHtml);
		this.add(this.buttonHtml,A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonOdt = new JRadioButton("ODT");
		this.group.add(buttonOdt);
		this.add(this.buttonOdt,A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonPdf = new JRadioButton("PDF");
		this.group.add(buttonPdf);
		this.add(this.buttonPdf,A3DUtils.createGridBagConstraint(2, 1, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonXls = new JRadioButton("XLS feuille unique");
		this.group.add(buttonXls);
		this.add(this.buttonXls,A3DUtils.createGridBagConstraint(1, 2, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonXlsMulti = new JRadioButton("XLS feuilles multiples");
		this.group.add(buttonXlsMulti);
		this.add(this.buttonXlsMulti,A3DUtils.createGridBagConstraint(1, 3, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		
		this.buttonRtf = new JRadioButton("RTF");
		this.group.add(buttonRtf);
		this.add(this.buttonRtf,A3DUtils.createGridBagConstraint(2, 2, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		this.buttonCsv = new JRadioButton("CSV");
		this.group.add(buttonCsv);
		this.add(this.buttonCsv,A3DUtils.createGridBagConstraint(2, 3, 0, 0, 0, 0,GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.0));
		
		
	}

	/**
	 * Because the group allows one selected button, at most one branch matches, and the order of
	 * checks only sets which code each button maps to. For example, with PDF selected this returns
	 * 4. The final else and the initial value of 1 cover the case where nothing is selected.
	 */
	protected int getButtonSelected() {
		int res = 1;
		if (this.buttonJasper.isSelected()) res = 1;
		else if (this.buttonHtml.isSelected()) res = 2;
		else if (this.buttonOdt.isSelected()) res = 3;
		else if (this.buttonPdf.isSelected()) res = 4;
		else if (this.buttonXls.isSelected()) res = 5;
		else if (this.buttonRtf.isSelected()) res = 6;
		else if (this.buttonXlsMulti.isSelected()) res = 7;
		else if (this.buttonCsv.isSelected()) res = 8;
		else res = 1;
		
		return res;
	}
	
	/**
	 * This is the inverse of getButtonSelected, so setButtonSelected(7) followed by
	 * getButtonSelected() returns 7. Selecting a grouped button clears the others. Unknown values
	 * such as 0 or 9 select JasperViewer, so a later read returns 1.
	 */
	protected void setButtonSelected(int format) {
		switch (format) {
		case 1: this.buttonJasper.setSelected(true); break;
		case 2: this.buttonHtml.setSelected(true); break;
		case 3: this.buttonOdt.setSelected(true); break;
		case 4: this.buttonPdf.setSelected(true); break;
		case 5: this.buttonXls.setSelected(true); break;
		case 6: this.buttonRtf.setSelected(true); break;
		case 7: this.buttonXlsMulti.setSelected(true); break;
		case 8: this.buttonCsv.setSelected(true); break;
		default: this.buttonJasper.setSelected(true); break;
		}
	}

}
