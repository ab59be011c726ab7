/*
 * Builds the print window whose settings, cartouche and preview tabs all drive the print panel
 * returned by A3DEnginePrintPanelV2.getInstance(). The checked plans and the typed scale reach
 * that panel through applySettings. It runs on each tab switch and before scale computation and
 * printing. The chosen view side is exposed through getViewType, as are the plan list and the
 * cartouche table through their getters. Page setup is kept in the attribute set given to the
 * constructor, shared by the page dialog and the print job.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Print module window: the plans to print, the view side, the scale, the page setup and the print button; a
 * cartouche tab and a preview tab. Closing it releases the frame held by A3DEnginePrintPanelV2.
 */
public class A3DPrintFrameV2 extends JFrame {

	/**
	 * The side the plans are seen from when printed.
	 */
	public enum listViewType {
		/**
		 * Declaration order is the order shown in the Vue box.
		 */
		Top, South, North, West, Est
	}

	private static final long serialVersionUID = -6391722734520618226L;

	private final PrintRequestAttributeSet attribute;
	private JTabbedPane jTabbedPane;
	private JTextField textEchelle;
	private CheckBoxList checkListBox;
	private A3DPrintTableInfosCartoucheV2 table;
	private JComboBox viewTypeBox;

	public A3DPrintFrameV2(PrintRequestAttributeSet attribute) {
		super("Impression");
		this.attribute = attribute;
		setSize(800, 600);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Runs after the dispose done on close, releasing the print panel's hold on this window.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				A3DEnginePrintPanelV2.getInstance().setFrame(null);
			}
		});
		getContentPane().add(getJTabbedPane());
		getJTabbedPane().addTab("Paramètres", createSettingsPanel());
		table = new A3DPrintTableInfosCartoucheV2(this);
		getJTabbedPane().addTab("Cartouche", table);
		getJTabbedPane().addTab("Aperçu", new A3DPrintPanelApercuV2(this));
		// Added only after all tabs exist, so building the tabs never calls applySettings early;
		// afterwards every tab switch pushes the current plans and scale.
		getJTabbedPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				applySettings();
			}
		});
	}

	private JPanel createSettingsPanel() {
		// Position i, counted from zero, is labelled Plan i+1; the indices checked here are what
		// the print panel receives.
		String[] plans = new String[A3DEnginePrintPanelV2.getInstance().nbPlans()];
		for (int i = 0; i < plans.length; i++) {
			plans[i] = "Plan " + (i + 1);
		}
		checkListBox = new CheckBoxList(plans);
		textEchelle = new JTextField("", 8);
		// A new JComboBox selects its first item, so the view starts at Top until the user picks
		// another.
		viewTypeBox = new JComboBox(listViewType.values());

		JButton pageButton = new JButton("Mise en page");
		pageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// User choices are written back into attribute; the returned format is dropped
				// because printing rebuilds one from attribute through getPageFormat.
				PrinterJob.getPrinterJob().pageDialog(attribute);
			}
		});
		JButton scaleButton = new JButton("Calculer l'échelle");
		scaleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checked plans are pushed before CalculEchelle so the scale fits them; the
				// later applySettings hands over the computed scale. Nothing is computed when no
				// plan is checked.
				applySettings();
				int[] indices = checkListBox.getCheckBoxListSelectedIndices();
				if (indices.length > 0) {
					setEchelleText(String.valueOf(A3DEnginePrintPanelV2.getInstance().CalculEchelle(A3DPrintFrameV2.this, indices)));
					applySettings();
				}
			}
		});
		JButton printButton = new JButton("Imprimer");
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Settings are applied before the job takes the print panel as printable; a
				// cancelled print dialog prints nothing and a PrinterException appears in a
				// message box.
				applySettings();
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintable(A3DEnginePrintPanelV2.getInstance(), A3DEnginePrintPanelV2.getPageFormat(attribute));
				try {
					if (job.printDialog(attribute)) {
						job.print(attribute);
					}
				} catch (PrinterException pe) {
					JOptionPane.showMessageDialog(A3DPrintFrameV2.this, pe.getMessage());
				}
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JLabel("Echelle 1/"));
		buttons.add(textEchelle);
		buttons.add(scaleButton);
		buttons.add(new JLabel("Vue"));
		buttons.add(viewTypeBox);
		buttons.add(pageButton);
		buttons.add(printButton);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(checkListBox), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Writes the same scale into row 0, column 1 of the cartouche table; skipped while the table
	 * is still null.
	 */
	private void setEchelleText(String text) {
		textEchelle.setText(text);
		if (table != null) {
			table.getTable().setValueAt(text, 0, 1);
		}
	}

	/**
	 * Hands the checked plans and the scale typed to the print panel.
	 */
	private void applySettings() {
		A3DEnginePrintPanelV2 printPanel = A3DEnginePrintPanelV2.getInstance();
		printPanel.setStateSelectionne(checkListBox.getCheckBoxListSelectedIndices());
		try {
			// Whitespace is trimmed first, so " 500 " gives 500; empty or non-integer text falls
			// back to scale 0.
			printPanel.setEchelle(Integer.parseInt(textEchelle.getText().trim()));
		} catch (NumberFormatException e) {
			printPanel.setEchelle(0);
		}
	}

	public PrintRequestAttributeSet getAttribute() {
		return attribute;
	}

	public JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
		}
		return jTabbedPane;
	}

	public JTextField getTextEchelle() {
		return textEchelle;
	}

	public A3DPrintTableInfosCartoucheV2 getTable() {
		return table;
	}

	/**
	 * Returns the same table as getTable.
	 */
	public A3DPrintTableInfosCartoucheV2 getInfos() {
		return table;
	}

	public CheckBoxList getCheckListBox() {
		return checkListBox;
	}

	/**
	 * The box is filled only from listViewType.values(), so the selected item is always one of
	 * them.
	 */
	public listViewType getViewType() {
		return (listViewType) viewTypeBox.getSelectedItem();
	}
}
