/*
 * Dialog that lets the user pick one envelope (a Budget) from a tree table, with a "Recherche
 * auto" toggle that switches the tree between the full list and a filtered list. The constructor
 * builds the UI in initialize, wires the toggle in initEvent, optionally preselects a budget, sets
 * the info text, hands the filter map to the tree and centres on the desktop frame. The chosen
 * budget lives in newBudget: preselection or manageNewBudget set it, and the cancel paths reset it
 * to null; callers read it through getNewBudget. Each toggle action first switches the tree's
 * filter, then notifies the single observer registered with addObserver.
 */
package net.torlatix.ef.graphics.invoice.dialog;

import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.WindowConstants;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.invoice.interfaces.IInvoiceChooseEnveloppeObserver;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeDialog;
import net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeTreeTable;

/**
 * Dialog utilisé pour sélectionner manuellement une enveloppe.
 *
 */
public class EFInvoiceChooseEnveloppeManualDialog extends ChooseEnveloppeDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Text that setInfo shows when it receives null.
	 */
	private static final String DEFAULT_INFO = "Aucune information à afficher.";

	private String info;
	/**
	 * The user's choice. It stays null until a row is checked or preselected, and it goes back to
	 * null on cancel.
	 */
	private Budget newBudget;

	/**
	 * Only one observer is kept, because addObserver overwrites any earlier one.
	 */
	private IInvoiceChooseEnveloppeObserver observer;
	private JideToggleButton toogleSearchAuto;

	private A3DToolTipPanel toolTipPanel;

	/**
	 * Dialog utilisé pour sélectionner une enveloppe.
	 * @param owner
	 * @param modalityType
	 * @param dialogTitle
	 * @param allBudgetMap
	 * @param budgetAutoFiltrered les enveloppes filtrées par l'enveloppe qu'on cherche.
	 * @param budgetlinked L'enveloppe déjà liée à l'enveloppe qu'on recherche.
	 * @param preselectedBudget si défini alors le budget est sélectionné pour l'utilisateur.
	 */
	public EFInvoiceChooseEnveloppeManualDialog(Frame owner, boolean modalityType, String dialogTitle, Map<String, Budget> allBudgetMap, Map<String, Budget> budgetAutoFiltrered, Budget budgetlinked, String info, Budget preselectedBudget) {
		// Only allBudgetMap and budgetlinked go to the base dialog; budgetAutoFiltrered is handed
		// to the tree's filter further down.
		super(owner, modalityType, dialogTitle, allBudgetMap, budgetlinked);

		// initialize must run before initEvent and setInfo. It creates toogleSearchAuto and
		// toolTipPanel, which both of those use. It also calls getEnvPanel, which creates envPanel
		// as the EFInvoiceChooseEnveloppeTreeTable that every cast in this class relies on.
		initialize();
		initEvent();

		if (preselectedBudget != null) {
			preselectBudget(preselectedBudget);
		}

		// The info field is still null when initialize fills the panel, so this call puts the
		// given text, or DEFAULT_INFO, in place.
		setInfo(info);
		((EFInvoiceChooseEnveloppeTreeTable) envPanel).addEnveloppeInFilter(budgetAutoFiltrered);
		setLocationRelativeTo(DeskTopFrame.getInstance());
	}

	/**
	 * Preséléction de l'enveloppe.
	 *
	 * @param preselectedBudget
	 */
	public void preselectBudget(Budget preselectedBudget) {
		// on agrandit d'abord l'enveloppe pour chercher
		((EFInvoiceChooseEnveloppeTreeTable) envPanel).managetExpandOrCollapseAll();
		// getSelectedRow on the tree looks for a checked row, not the table selection. The budget
		// is kept and OK enabled only if selecting it left a row checked; otherwise OK is disabled
		// and newBudget keeps its previous value.
		envPanel.selectRowFromGMAOObject(preselectedBudget);

		// check if a row has been selected
		if(((EFInvoiceChooseEnveloppeTreeTable) envPanel).getSelectedRow() != null){
			newBudget = preselectedBudget;
			envPanel.setNewBudget(preselectedBudget);
			this.getValidationPanel().setOKButtonEnabled(true);
		}else{
			this.getValidationPanel().setOKButtonEnabled(false);
		}
	}

	private void initEvent() {
		toogleSearchAuto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((EFInvoiceChooseEnveloppeTreeTable) envPanel).manageHideShowEnveloppeFiltered();
				// The observer is optional; without one, the toggle only changes the tree's
				// display.
				if (observer != null) {
					observer.onSearchAuto(e);
				}
			}
		});
	}


	public void addObserver(IInvoiceChooseEnveloppeObserver observer) {
		this.observer = observer;
	}

	public void manageHideShowEnveloppeFiltered() {
		((EFInvoiceChooseEnveloppeTreeTable) envPanel).manageHideShowEnveloppeFiltered();
	};

	@Override
	protected void initAll(Budget budget, Map<String, Budget> budgetMap) {
		// These are the values that the anonymous tree built in getEnvPanel reads back through
		// getOldBudget and getBudget.
		oldBudget = budget;
		this.budgetMap = budgetMap;
	}

	@Override
	protected void initialize() {

		setLayout(new GridBagLayout());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setPreferredSize(new Dimension(900, 650));

		toolTipPanel = new A3DToolTipPanel();
		toolTipPanel.setHtmlText(info);

		toogleSearchAuto = new JideToggleButton("Recherche auto");
		toogleSearchAuto.setIcon(ImgResources.getImageIcon(ImgResources.F_EXEC_22));
		toogleSearchAuto.setButtonStyle(1);

		// The second argument steps from 0 to 3 across the toggle, the envelope tree, the info
		// panel and the validation panel. Of the four, only the tree uses BOTH fill.
		GridBagConstraints gbc = A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0);
		add(toogleSearchAuto, gbc);

		gbc = A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1, 1);
		add(getEnvPanel(), gbc);

		gbc = A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0);
		add(toolTipPanel, gbc);

		gbc = A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 0);
		add(getValidationPanel(), gbc);

		pack();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});
	}

	public Budget getNewBudget() {
		return newBudget;
	}

	/**
	 *
	 * @param info si null DEFAULT_INFO est affiché par défaut.
	 */
	public void setInfo(String info) {
		if (info == null) {
			this.info = DEFAULT_INFO;
		} else {
			this.info = info;
		}
		// Revalidating lets the layout resize the panel to fit text of a different length.
		toolTipPanel.setHtmlText(this.info);
		toolTipPanel.revalidate();
	}

	@Override
	protected void manageNewBudget() {
		super.manageNewBudget();
		// Once the base class has handled the action, this takes the tree's newBudget, which
		// manageRowChecked set to the checked row's budget or to null.
		newBudget = getEnvPanel().getNewBudget();
	}

	@Override
	protected void manageCancelBudget() {
		// This clears the choice and unchecks the row under the table selection; if no row is
		// selected, nothing gets unchecked.
		newBudget = null;
		((EFInvoiceChooseEnveloppeTreeTable)envPanel).unselectLastSelectedRow();
	}

	@Override
	public void onNewObjCanceled(IObjectWrapper objWrapper) {
		super.onNewObjCanceled(objWrapper);
		// The base class handles the cancelled creation first, then the choice is cleared.
		newBudget = null;
	}

	@Override
	protected ChooseEnveloppeTreeTable getEnvPanel() {
		// The tree is created once and reused. Its overridden hooks read budgetMap and oldBudget
		// from this dialog at call time, and they drive this dialog's OK button.
		if (envPanel == null) {
			envPanel = new EFInvoiceChooseEnveloppeTreeTable() {
				private static final long serialVersionUID = 1L;
				@Override
				protected Map<String, Budget> getBudget() { return EFInvoiceChooseEnveloppeManualDialog.this.budgetMap; };
				@Override
				protected Budget getOldBudget() { return EFInvoiceChooseEnveloppeManualDialog.this.oldBudget; };
				@Override
				protected void enableOKButton(boolean enable) { EFInvoiceChooseEnveloppeManualDialog.this.getValidationPanel().setOKButtonEnabled(enable); }
			};
		}
		return envPanel;
	}

	public void pressedSearchAuto(boolean b) {
		// setSelected changes the button state without firing an ActionEvent, so the listener from
		// initEvent does not run and the tree's filter state stays as it is.
		toogleSearchAuto.setSelected(b);
	}

	public boolean getIsSearchAutoSelected() {
		// This reads the tree's showAuto flag, not the button, so it reflects how many times the
		// toggle action has run.
		return ((EFInvoiceChooseEnveloppeTreeTable) envPanel).getIsAuto();
	}

	public void unselectLastSelectedRow() {
		((EFInvoiceChooseEnveloppeTreeTable) envPanel).unselectLastSelectedRow();
	}
}
