/*
 * Modal dialog for editing the relative drift formula of one GMAO object, built around a
 * FormulaRelativeDriftEditorPanel. The constructor stores the object, builds the editor and
 * buttons, then wires the editor's modification event, and that order matters because the editor
 * must exist before it can be observed. OK stays disabled until the formula is edited or a
 * non-empty formula is loaded through setValidFormula. Pressing OK runs the editor's validity
 * check: an empty result notifies every registered observer with the valid formula and hides the
 * dialog, otherwise an error box is shown and the dialog stays open.
 */
package net.torlatix.component.a3dfield.custom.panel.formula;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.formula.interfaces.IA3DFormulaVirtualCountingPointObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.formulaeditor.interfaces.adapter.IFormulaEditorAdapter;

/**
 * 
 * Utilisé, avec <FormulaRelativeDriftEditorPanel> comme editeur de formule de la dérive relative.
 *
 */
public class A3DFormulaDriftDialog extends JDialog {

	private static final long serialVersionUID = -6767292776490711100L;
	private static final String TITLE 		   = "Renseignement de la dérive relative";
	//--------------------------------------------------------------------------------------
	private FormulaRelativeDriftEditorPanel formulaEditorPanel; 

	private JPanel validationPanelContainer;
	private A3DValidationButtonsPanel validationButtonsPanel;
	/**
	 * Object whose drift is edited; it is handed to the editor panel when the UI is built.
	 */
	private final GMAOObject drift; 
	/**
	 * Created on the first addObserver call, so it stays null while nobody listens; HashSet
	 * iteration order is unspecified.
	 */
	private HashSet<IA3DFormulaVirtualCountingPointObserver> lstObserver;
 
	//------------------------------------------------------------------------------------------------
	public A3DFormulaDriftDialog(Frame owner, final GMAOObject gmaoObject) {
		super(owner);

		// Must be assigned before initUI, which builds the editor panel from it.
		this.drift=gmaoObject;
		
		initUI();
		// Runs after initUI because it registers on formulaEditorPanel, which initUI creates
		// without a null check.
		initEvent();
	}


	//------------------------------------------------------------------------------------------------
	private void initUI() {
		// Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog,
		// after which getValidFormula can be read.
		this.setModal(true);
		this.setTitle(TITLE);
		this.setSize(new Dimension(450, 260));
		this.setMinimumSize(new Dimension(450, 260));
		this.setIconImage(ImgResources.getImageIcon(ImgResources.F_DRIFT_16x16).getImage());
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Closing with the window button only hides the window here; no observer is told
				// of a cancel.
				manageCancel();
			}
		});

		final Container contentPane = getContentPane(); 
		contentPane.setLayout(new BorderLayout());

		formulaEditorPanel=new FormulaRelativeDriftEditorPanel(drift);
		contentPane.add(formulaEditorPanel,BorderLayout.NORTH);

		// Calling the lazy getter here also creates the buttons field, which setValidFormula later
		// uses directly.
		contentPane.add(getValidationPanel(),BorderLayout.SOUTH);

		setLocationRelativeTo(getOwner());
	}

	//------------------------------------------------------------------------------------------------
	private void initEvent() {
		formulaEditorPanel.addObserver(new IFormulaEditorAdapter() {
			@Override
			public void onFormulaModified() {
				// Any edit in the formula editor re-enables OK.
				getValidationPanel().setOKButtonEnabled(true);
			}
		});
	}

	//------------------------------------------------------------------------------------------------
	protected JPanel getValidationPanelContainer() {
		// Lazily wraps the buttons panel at the EAST edge of a BorderLayout panel so it sits
		// right-aligned.
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(),BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	//------------------------------------------------------------------------------------------------
	protected A3DValidationButtonsPanel getValidationPanel() {
		if (validationButtonsPanel == null) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				}
				@Override
				public void onOkButtonEvent() {
					manageOk();
				}
			});
			// OK starts disabled so an untouched dialog cannot be validated.
			validationButtonsPanel.setOKButtonEnabled(false);
		}
		return validationButtonsPanel;
	}
	
	//------------------------------------------------------------------------------------------------
	public String getValidFormula() {
		return formulaEditorPanel.getValidFormula();
	}

	//------------------------------------------------------------------------------------------------
	public String getVisibleFormula() {
		return formulaEditorPanel.getVisibleFormula();
	}

	//------------------------------------------------------------------------------------------------
	protected void manageCancel() {
		// Only hides the dialog; observers are notified solely on a successful OK.
		setVisible(false);
	}

	//------------------------------------------------------------------------------------------------
	private void manageOk() {                    
		String err = "";

		// checkFormulaValidity returns an error message; null or empty means the formula is valid,
		// and the same text is appended to the error box otherwise.
		if (!A3DStringUtils.stringNotNullOrEmpty(err = formulaEditorPanel.checkFormulaValidity())) {
			if (lstObserver!=null) {
				for (IA3DFormulaVirtualCountingPointObserver obs:lstObserver) {
					// Every observer receives the same formula string, re-read from the editor on
					// each call.
					obs.onValid(getValidFormula());
				}
			}
			setVisible(false);
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La saisie est invalide.\n" + err);
		}
	}

	//------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------
	public void setValidFormula(String formula) {
		// Requires the dialog to be built, since it uses the buttons field directly; a null or
		// empty formula leaves OK as it was.
		formulaEditorPanel.initValidFormula(formula);
		if (A3DStringUtils.stringNotNullOrEmpty(formula)) {
			validationButtonsPanel.setOKButtonEnabled(true);
		}
	}


	//------------------------------------------------------------------------------------------------
	public void addObserver(IA3DFormulaVirtualCountingPointObserver obs) {
		// Null observers are ignored, and the set keeps an observer only once even if added twice.
		if (obs!=null) {
			if (lstObserver==null) {
				lstObserver = new HashSet<IA3DFormulaVirtualCountingPointObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	} 


	//------------------------------------------------------------------------------------------------
	public void removeObserver(IA3DFormulaVirtualCountingPointObserver obs) { 
		// Does nothing if no observer was ever added or this one is not registered.
		if (lstObserver!=null && lstObserver.contains(obs)) {
			lstObserver.remove(obs); 
		}
	}


	//------------------------------------------------------------------------------------------------
	public String getInterval() {
		// Passes through the interval held by the editor panel.
		return formulaEditorPanel.getInterval();		
	}
}
