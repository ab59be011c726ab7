/*
 * Swing frame where the user picks an object type and a containing node, then builds a Report,
 * writes it as HTML and shows it in a ReportFrame. The constructor builds the widgets, fills the
 * type combo and applies localized texts. initComboContained must then be called to store the
 * model and fill the container combo, or OK has nothing to work on. The type combo shows localized
 * labels, and transformType maps the chosen label back to the internal type key passed to Report.
 */
package net.torlatix.ifc.report;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.shared.lang.Resources;

public class OptionReportFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = -8238458143601958457L;

	/**
	 * Set by initComboContained and passed to each Report built on OK; null until then.
	 */
	private MemoryModel mm = null; 
	/**
	 * Receives and shows the generated HTML file.
	 */
	private ReportFrame reportFrame = null;
	
	/** Creates new form optionReportFrame */
	public OptionReportFrame(ReportFrame rf) {
		// initComponents must come first: initA3DComponents fills and relabels the widgets it
		// creates.
		initComponents();
		initA3DComponents();
		reportFrame = rf;
	}

	/** Close the dialog */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}
	
	/** Closes the dialog */
	private void exitForm(java.awt.event.WindowEvent evt) {
		this.dispose();
	}
	
	private void initA3DComponents() {
		initComboObjectType();
		initLanguage();
	}
	
	/**
	 * Clears the combo before any early return, so a null model or object set leaves it empty.
	 * Only nodes named Project, Site, Building or BuildingStorey are added, wrapped in
	 * OptionObject, in the model's order.
	 */
	public void initComboContained(MemoryModel mm) {
		GenericNode gn = null;
		String name = null;
		containedInCombo.removeAllItems();
		this.mm = mm;
		if (mm==null) {
			return;
		}
		Vector allObject = mm.getSetOfObject();
		if (allObject==null) {
			return;
		}
		int size = allObject.size();
		for (int i=0; i<size; i++) {
			gn = (GenericNode) allObject.get(i);
			name = gn.getName();
			if (("Project".equals(name))||("Site".equals(name))||("Building".equals(name))||("BuildingStorey".equals(name))) {
				containedInCombo.addItem(new OptionObject(gn));
			}
		}
		name = null;
	}
	
	/**
	 * Labels are sorted in localized order. Space is preselected by its label value, so sorting
	 * doesn't move the selection. This list and the branches in transformType must name the same
	 * keys.
	 */
	private void initComboObjectType() {
		String sel = null;
		ArrayList<String> lst = new ArrayList<String>();
		lst.add(Resources.getString("Actor"));
		lst.add(Resources.getString("Beam"));
		lst.add(Resources.getString("Building"));
		lst.add(Resources.getString("BuildingElementProxy"));
		lst.add(Resources.getString("BuildingStorey"));
		lst.add(Resources.getString("Column"));
		lst.add(Resources.getString("CurtainWall"));
		lst.add(Resources.getString("Door"));
		lst.add(Resources.getString("FlowController"));
		lst.add(Resources.getString("FlowFitting"));
		lst.add(Resources.getString("FlowSegment"));
		lst.add(Resources.getString("FlowTerminal"));
		lst.add(Resources.getString("OpeningElement"));
		lst.add(Resources.getString("Project"));
		lst.add(Resources.getString("Railing"));
		lst.add(Resources.getString("Ramp"));
		lst.add(Resources.getString("Roof"));
		lst.add(Resources.getString("Site"));
		lst.add(Resources.getString("Slab"));
		lst.add(sel = Resources.getString("Space"));
		lst.add(Resources.getString("Stair"));
		lst.add(Resources.getString("Wall"));
		lst.add(Resources.getString("Window"));
		String[] elts = lst.toArray(new String[lst.size()]);
		Arrays.sort(elts);
		objectTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(elts));
		objectTypeCombo.setSelectedItem(sel);
		lst.clear();
		lst = null;
		sel = null;
		elts = null;
	}   

	/**
	 * The title and label texts set here are overwritten by initLanguage, which runs right after.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel3 = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jPanel4 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		objectTypeLabel = new javax.swing.JLabel();
		objectTypeCombo = new JComboBox<String>();
		jPanel2 = new javax.swing.JPanel();
		containedInLabel = new javax.swing.JLabel();
		containedInCombo = new JComboBox<OptionObject>();
		jPanel5 = new javax.swing.JPanel();
		fakeLabel = new javax.swing.JLabel();
		showTitleCheckBox = new javax.swing.JCheckBox();

		getContentPane().setLayout(new java.awt.BorderLayout(5, 5));

		setTitle("toto$");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		jPanel3.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setPreferredSize(new Dimension(85, 26));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jPanel3.add(cancelButton);

		getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

		// Three equal rows: type, container, and the title checkbox.
		jPanel4.setLayout(new java.awt.GridLayout(3, 1, 5, 5));

		jPanel4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		jPanel1.setLayout(new java.awt.BorderLayout(5, 5));

		objectTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		objectTypeLabel.setText("objectType");
		objectTypeLabel.setPreferredSize(new Dimension(200, 20));
		jPanel1.add(objectTypeLabel, java.awt.BorderLayout.WEST);

		objectTypeCombo.setPreferredSize(new Dimension(180, 24));
		jPanel1.add(objectTypeCombo, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel1);

		jPanel2.setLayout(new java.awt.BorderLayout(5, 0));

		containedInLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		containedInLabel.setText("containedLabel");
		containedInLabel.setPreferredSize(new Dimension(200, 20));
		jPanel2.add(containedInLabel, java.awt.BorderLayout.WEST);

		containedInCombo.setPreferredSize(new Dimension(180, 24));
		jPanel2.add(containedInCombo, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel2);

		jPanel5.setLayout(new java.awt.BorderLayout(5, 0));

		// Empty label that fills the left column so the checkbox lines up under the two combos.
		fakeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		fakeLabel.setPreferredSize(new Dimension(200, 20));
		jPanel5.add(fakeLabel, java.awt.BorderLayout.WEST);

		showTitleCheckBox.setSelected(true);
		showTitleCheckBox.setText("Show Titles");
		jPanel5.add(showTitleCheckBox, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel5);

		getContentPane().add(jPanel4, java.awt.BorderLayout.NORTH);

		// Sizes the frame from preferred sizes; the frame is not resizable.
		pack();
	}//GEN-END:initComponents

	private void initLanguage() {
		setTitle(Resources.getString("OptionReportFrame.tittle"));
		objectTypeLabel.setText(Resources.getString("OptionReportFrame.typeLabel"));
		containedInLabel.setText(Resources.getString("OptionReportFrame.containedLabel"));		
		okButton.setText(Resources.getString("OptionReportFrame.okButton"));
		cancelButton.setText(Resources.getString("OptionReportFrame.cancelButton"));
		showTitleCheckBox.setText(Resources.getString("OptionReportFrame.showTitleCheckBox"));
	}

	/**
	 * With no container selected, returns without closing the frame.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		OptionObject opObj = null;
		GenericNode gn = null;
		String type = null;
		Report report = null;
		
		type = (String)objectTypeCombo.getSelectedItem();
		
		opObj = (OptionObject)containedInCombo.getSelectedItem();
		if (opObj==null) {
			return;
		}
		gn = opObj.getGenericNode();
		
		// type may map to null when nothing is selected or the label matches no key.
		report = new Report(mm, gn, transformType(type));
		report.setTitleVisible(showTitleCheckBox.isSelected());
		report.buildReport();
		// A null file means no HTML was made; the report frame is then not shown, but the dialog
		// still closes.
		File f = report.createHTML();
		if (f!=null) {
			reportFrame.loadHtmlFile(f);
			reportFrame.setVisible(true);
		}
		// Flushes and drops the report before disposing, then asks the JVM to collect garbage.
		report.flush();
		report = null;
		gn = null;
		opObj = null;
		type  = null;
		this.dispose();
		System.gc();
	}

	/**
	 * Reverses the combo labels: each localized label gives back its resource key, e.g. the label
	 * for "Wall" returns "Wall". The first matching branch wins if two keys share a label. A null
	 * or unknown label returns null.
	 */
	private String transformType(String type) {
		if (type==null) {
			return null;
		} else if (type.equals(Resources.getString("Actor"))) {
			return "Actor";
		} else if (type.equals(Resources.getString("Beam"))) {
			return "Beam";
		} else if (type.equals(Resources.getString("Building"))) {
			return "Building";
		} else if (type.equals(Resources.getString("BuildingElementProxy"))) {
			return "BuildingElementProxy";
		} else if (type.equals(Resources.getString("BuildingStorey"))) {
			return "BuildingStorey";
		} else if (type.equals(Resources.getString("Column"))) {
			return "Column";
		} else if (type.equals(Resources.getString("CurtainWall"))) {
			return "CurtainWall";
		} else if (type.equals(Resources.getString("Door"))) {
			return "Door";
		} else if (type.equals(Resources.getString("FlowController"))) {
			return "FlowController";
		} else if (type.equals(Resources.getString("FlowFitting"))) {
			return "FlowFitting";
		} else if (type.equals(Resources.getString("FlowSegment"))) {
			return "FlowSegment";
		} else if (type.equals(Resources.getString("FlowTerminal"))) {
			return "FlowTerminal";
		} else if (type.equals(Resources.getString("OpeningElement"))) {
			return "OpeningElement";
		} else if (type.equals(Resources.getString("Project"))) {
			return "Project";
		} else if (type.equals(Resources.getString("Railing"))) {
			return "Railing";
		} else if (type.equals(Resources.getString("Ramp"))) {
			return "Ramp";
		} else if (type.equals(Resources.getString("Roof"))) {
			return "Roof";
		} else if (type.equals(Resources.getString("Site"))) {
			return "Site";
		} else if (type.equals(Resources.getString("Slab"))) {
			return "Slab";
		} else if (type.equals(Resources.getString("Space"))) {
			return "Space";
		} else if (type.equals(Resources.getString("Stair"))) {
			return "Stair";
		} else if (type.equals(Resources.getString("Wall"))) {
			return "Wall";
		} else if (type.equals(Resources.getString("Window"))) {
			return "Window";
		} else {
			return null;
		}
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton cancelButton;
	/**
	 * Holds OptionObject wrappers; getGenericNode gives back the node used as the report's
	 * container.
	 */
	private javax.swing.JComboBox<OptionObject> containedInCombo;
	private javax.swing.JLabel containedInLabel;
	private javax.swing.JLabel fakeLabel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	/**
	 * Holds localized type labels, not internal keys.
	 */
	private javax.swing.JComboBox<String> objectTypeCombo;
	private javax.swing.JLabel objectTypeLabel;
	private javax.swing.JButton okButton;
	private javax.swing.JCheckBox showTitleCheckBox;
	// End of variables declaration//GEN-END:variables
	
}
