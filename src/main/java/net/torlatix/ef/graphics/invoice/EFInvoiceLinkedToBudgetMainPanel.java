/*
 * Shows the budget envelope linked to an invoice, or a message explaining why none is shown. The
 * panel holds a row of three buttons (manual search, automatic search, unlink) and either an info
 * label or a read-only property sheet of the linked budget. The public setters rebuild the content
 * and record the budget in budgetLinked. Button clicks are passed to an IInvoiceAction observer,
 * which must be set through setInvoiceActionObserver before any button is pressed.
 */
package net.torlatix.ef.graphics.invoice;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.ef.graphics.invoice.interfaces.IInvoiceAction;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

public class EFInvoiceLinkedToBudgetMainPanel extends JPanel {

	private static final long serialVersionUID = 6332664266453037248L;

	private static final String INFO_NO_COORDINATION = "Vous n'etes pas coordinateur dans le module Budget et Coût ou vous ne coordonnez pas l’enveloppe associée.";
	private static final String INFO_NO_BUDGET_LINKED = "Aucune enveloppe budgetaire est liée à la facture.";
	private static final String INFO_NO_RIGHT_ACCESS = "Vous n'avez pas accès à l'objet type correspondant à une enveloppe budgetaire.";

	private static final String TITLE_BORDER_BUTTON_PANEL = "Associer / Délier une enveloppe ";
	private static final String TITLE_DEFAULT_BUDGET = "Enveloppe budgetaire ";

	private final JPanel panelActionButon;

	/**
	 * Built again on every setBudgetFromInvoice call with a non-null budget. Once it has been
	 * built it is never set back to null, so from then on the other setters always clear the
	 * container.
	 */
	private A3DObjectPropertiesMainPanel objetBudgetPanel;

	private final JPanel panelInfo;
	private final JLabel labelInfo;

	private final JButton manuel;
	private final JButton auto;
	private final JButton unlink;

	private IInvoiceAction invoiceActionObserver;

	/**
	 * Budget currently shown; null whenever an info message is displayed. Its value is passed to
	 * the observer by the search buttons and used by reInitPanel to rebuild the view.
	 */
	private Budget budgetLinked;

	public EFInvoiceLinkedToBudgetMainPanel() {
		super();
		this.setLayout(new BorderLayout());

		this.panelActionButon = new JPanel(new GridBagLayout());
		this.manuel = new JButton("Recherche manuelle");
		this.manuel.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW_PAN));
		this.auto = new JButton("Recherche auto");
		this.auto.setIcon(ImgResources.getImageIcon(ImgResources.F_EXEC_22));
		this.unlink = new JButton("Délier");
		this.unlink.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE_64x64));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		this.panelActionButon.add(this.manuel);
		c.gridx = 2;
		c.gridy = 0;
		this.panelActionButon.add(this.auto);
		c.gridx = 3;
		c.gridy = 0;
		this.panelActionButon.add(this.unlink);

		this.panelActionButon.setBorder(
				BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), TITLE_BORDER_BUTTON_PANEL, 4, 1),
						BorderFactory.createEmptyBorder(6, 0, 0, 0)));

		// Hooks the listeners to the three buttons.
		this.initButtonsEvents();

		this.panelInfo = new JPanel();
		// The label starts with the no-budget message. Nothing is added to this container until
		// one of the public setters runs.
		this.labelInfo = new JLabel(INFO_NO_BUDGET_LINKED);
		this.panelInfo.add(this.labelInfo);

		this.panelInfo.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), TITLE_DEFAULT_BUDGET, 4, 1),
				BorderFactory.createEmptyBorder(6, 0, 0, 0)));

		// Starts with no budget, which matches the initial label text.
		this.budgetLinked = null;
	}

	private void initButtonsEvents() {
		this.manuel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The observer receives the current budget, which is null when no budget is shown.
				invoiceActionObserver.linkManualBudgetToInvoice(budgetLinked);
			}
		});
		this.unlink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				invoiceActionObserver.unlinkBudgetToInvoice();
			}
		});
		this.auto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				invoiceActionObserver.linkAutoBudgetToInvoice(budgetLinked);
			}
		});
	}

	public void setNoBudgetFromInvoice() {
		// When no budget sheet has ever been built, removeAll is skipped. Adding the same two
		// panels again does not duplicate them, because Container.add first detaches a component
		// from its current parent.
		if (this.objetBudgetPanel != null) {
			this.removeAll();
		}
		this.reInitPanelWithoutBudget();
		this.labelInfo.setText(INFO_NO_BUDGET_LINKED);
		this.budgetLinked = null;
		this.refresh();
	}

	private void reInitPanelWithoutBudget() {
		this.add(this.panelActionButon, BorderLayout.NORTH);
		this.add(this.panelInfo);
	}

	public void setNoAccessToBudgetInvoice() {
		if (this.objetBudgetPanel != null) {
			this.removeAll();
		}
		this.reInitPanelWithoutBudget();
		this.labelInfo.setText(INFO_NO_RIGHT_ACCESS);
		this.budgetLinked = null;
		this.refresh();
	}

	public void setNoBudgetCoordinateFromInvoice() {
		if (this.objetBudgetPanel != null) {
			this.removeAll();
		}
		this.reInitPanelWithoutBudget();
		this.labelInfo.setText(INFO_NO_COORDINATION);
		this.budgetLinked = null;
		this.refresh();
	}

	/**
	 * Null input falls back to the info panel but keeps the current label text and clears
	 * budgetLinked.
	 */
	public void setBudgetFromInvoice(final GMAOObject budget) {
		// Clears the container unconditionally, so an old budget sheet or info panel never stays
		// beside the new content. The budget argument must be a Budget instance, since it is cast
		// before being stored.
		this.removeAll();
		if (budget != null) {
			this.add(this.panelActionButon, BorderLayout.NORTH);
			this.reInitBudgetPanel(budget.getObject());
			this.add(this.objetBudgetPanel);
			this.budgetLinked = (Budget) budget;
		} else {
			this.reInitPanelWithoutBudget();
			this.budgetLinked = null;
		}
		this.refresh();
	}

	/**
	 * Builds a new properties panel for the object and makes every field read-only. Its title uses
	 * the object name, or the object type name when the name is null or empty. For example, name
	 * "Env A" of type "T" gives "Fiche objet de : Env A (T)", and an empty name gives "Fiche objet
	 * de : T (T)".
	 */
	private void reInitBudgetPanel(final IGTPObject object) {
		this.objetBudgetPanel = new A3DObjectPropertiesMainPanel();
		this.objetBudgetPanel.initalizeData(object, null);
		for (final A3DObjectValue objValue : this.objetBudgetPanel.getMapOfFields().values()) {
			objValue.setFieldEditable(false);
		}
		final String ot = object.getTheObjectType().getName();
		final String title = "Fiche objet de : " + (A3DStringUtils.stringNotNullOrEmpty(object.getName()) ? object.getName() : ot) + " (" + ot + ")";
		this.objetBudgetPanel
				.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), title, 4, 1), BorderFactory.createEmptyBorder(6, 0, 0, 0)));
		this.objetBudgetPanel.repaint();
		this.objetBudgetPanel.revalidate();
	}

	/**
	 * Called after components are added or removed, so the container lays out and repaints its new
	 * children.
	 */
	private void refresh() {
		this.repaint();
		this.revalidate();
	}

	public Budget getCurrentBudget() {
		return this.budgetLinked;
	}

	/**
	 * Rebuilds the budget sheet from the stored budget, which reloads its fields. If no budget is
	 * stored, the current info message stays as it is.
	 */
	public void reInitPanel() {
		if (this.budgetLinked != null) {
			this.setBudgetFromInvoice(this.budgetLinked);
		}
		this.refresh();
	}

	public IInvoiceAction getInvoiceActionObserver() {
		return invoiceActionObserver;
	}

	public void setInvoiceActionObserver(IInvoiceAction invoiceActionObserver) {
		this.invoiceActionObserver = invoiceActionObserver;
	}

	/**
	 * The argument is ignored; only the stored budget is used.
	 */
	public void reInitGui(final IGTPObject gtpObject) {
		this.reInitPanel();
	}
}
