/*
 * A modal dialog that asks the user to confirm deleting a column and shows the reasons as HTML.
 * Three class-wide flags, which each static show method sets before building the dialog, choose
 * which warnings appear and whether the user must type OUI. The OK button is enabled only while
 * the confirmation text is exactly OUI, and isOk records the choice. Each show method makes the
 * dialog visible, disposes it after the modal call returns, and then reads isOk from the disposed
 * instance.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog;

import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ScrollPane;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;

public class ColumnDeletionConfirmationDlg extends JDialog {
	private static final long serialVersionUID = -7792581375175055468L;

	/**
	 * Created in initUI; initEvent checks that it exists before wiring it, so the construction
	 * order matters.
	 */
	private A3DValidationButtonsPanel validationPanel;

	private JTextField textConfirmation;

	private JEditorPane textPane;


	// Vrai si l'utilisateur a confirmé la suppression
	private boolean isOk = false;

	// Raison de la suppression
	private String textReason;

	/**
	 * Static, so they are shared by every instance: initUI reads them during construction, which
	 * is why each show method sets all three before calling the constructor.
	 */
	private static boolean isForValidation;
	private static boolean isAttType;
	private static boolean haveToConfirm;


	/**
	 * The HTML fragments are joined in initUI in this order: attribute-type question, data-loss
	 * info, then the duration warning.
	 */
	private static final String MSG_INFO = "Les données seront définitivement perdues. "
			+ "<br><br>Tous les objets actuellement chargés en cours de modification seront rafraîchis. "
			+ "Les modifications en cours sur ces objets seront perdues."
			+ "<br><br> ";
	private static final String MSG_WARN_TIME = "<b>La suppression peu prendre quelques minutes.</b>";
	private static final String MSG_WARN_ATT_TYPE = "Supprimer cet attribut type de la composition de l'objet type ?";

	private static final String MSG_CONFIRM = "<html> Taper <b>OUI</b> pour confirmer : </html>";
	/*
	 * **********************************************************************************************
	 * ********************** CONSTRUCTEUR **********************
	 * ***********************************************************************************************
	 */

	public ColumnDeletionConfirmationDlg(Frame owner, String textError) {
		// The dialog is modal (true), so setVisible(true) in the show methods blocks until
		// manageOk or manageCancel hides it.
		super(owner, "Confirmation de la suppression", true);
		// The reason is stored before initUI, because the editor pane is built from it.
		this.textReason = textError;
		initUI();
		initEvent();
	}

	/*
	 * ***************************************************************************
	 * *************************** INITIALISATION ******************************
	 * ***************************************************************************
	 */

	private void initEvent() {
		// Evénement click sur les boutons de validation
		if (validationPanel != null)
			validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent()
			{
				public void onOkButtonEvent() {
					manageOk();
				}

				public void onCancelButtonEvent() {
					manageCancel();
				}
			});
		// Evénement clavier sur le champ de confirmation
		if (textConfirmation != null)
			textConfirmation.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e) {
					// The match is exact and case-sensitive, so "oui" or " OUI" keeps OK disabled.
					if (textConfirmation.getText().equals("OUI"))
							validationPanel.setOKButtonEnabled(true);
						else
							validationPanel.setOKButtonEnabled(false);
				}
			});

	}


	/** Construction de l'IHM */
	private void initUI() {
		// FORMAT
		setLayout(new BorderLayout());
		// /////////////////////////////////////////////////////
		// Création des objets
		String msg = "<html>";
		// For the column case only the duration warning is added; the attribute-type case adds the
		// question before it; the global case adds the info and adds the warning only when
		// confirmation is needed.
		if(isAttType)
			msg += MSG_WARN_ATT_TYPE;
		if(isForValidation)
			msg += MSG_INFO;
		if(haveToConfirm)
			msg += MSG_WARN_TIME;
		msg += "</html>";
		JideLabel info = new JideLabel(msg);
		textConfirmation = new JTextField();

		// Panneau des boutons de validation
		validationPanel = new A3DValidationButtonsPanel();
		// OK starts disabled; the branch below enables it only when no typing is required.
		validationPanel.setOKButtonEnabled(false);

		// Panneau d'affichage des raisons
		JPanel errorPanel = new JPanel(new BorderLayout());
		ScrollPane scrollErrorPanel = new ScrollPane();
		// The reason text is shown as HTML in a read-only pane inside an AWT scroll pane.
		textPane = new JEditorPane("text/html", textReason);
		textPane.setEditable(false);
		scrollErrorPanel.add(textPane);

		errorPanel.add(scrollErrorPanel, BorderLayout.CENTER);

		// Panneau de saisie de la confirmation
		JPanel paneSelec = new JPanel(new GridBagLayout());
		// When typing is required, the label and an empty field go on row 1; otherwise the field
		// is never added to the dialog.
		if (haveToConfirm) {
			JideLabel confirmation = new JideLabel(MSG_CONFIRM);
			textConfirmation.setText("");
			paneSelec.add(confirmation, A3DUtils.createGridBagConstraint(0, 1, 1, 0, 1, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0));
		    paneSelec.add(textConfirmation,A3DUtils.createGridBagConstraint(1, 1, 1, 0, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0));
		} else {
			// The hidden field is preset to OUI, so manageOk's check passes and OK returns true
			// without any typing.
			textConfirmation.setText("OUI");
			validationPanel.setOKButtonEnabled(true);}

		// ------ Panneau global ---------------------------------------- //
		JPanel globalPanel = new JPanel(new GridBagLayout());

		// Reasons on row 0 take all extra space (weights 1.0); the message and confirmation rows
		// keep their natural height.
		globalPanel.add(errorPanel, A3DUtils.createGridBagConstraint(0, 0, 1, 0, 5, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0));
		globalPanel.add(info, A3DUtils.createGridBagConstraint(0, 1, 1, 0, 5, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 0.0, 0.0));
		globalPanel.add(paneSelec, A3DUtils.createGridBagConstraint(0, 2, 1, 0, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0.0, 0.0));

		globalPanel.setBorder(BorderFactory.createTitledBorder("Attention"));
		add(globalPanel, BorderLayout.CENTER);
		add(validationPanel, BorderLayout.SOUTH);
	}

	/*
	 * *****************************************************************
	 * ********************** EVENEMENTS ******************************
	 * *****************************************************************
	 */


	/** Si la validation de l'OK est demandée */
	private void manageOk() {
		// The text is checked again here, so the result depends on the text when OK is pressed,
		// not on the button's enabled state alone.
		if(textConfirmation.getText().equals("OUI"))
			isOk = true;
		setVisible(false);
	}

	/** Si la sortie avec un cancel est demandée */
	private void manageCancel() {
		isOk = false;
		setVisible(false);
	}


	/*
	 * *****************************************************************
	 * ********************** GET const ******************************
	 * *****************************************************************
	 */

	/** Indique si la suppression a été confirmée */
	public boolean isOk () {
		return isOk;
	}

	/**
	 * Column deletion: only the duration warning, and typing OUI is always required.
	 */
	public static boolean showColumnDeletionColumnConfirmationDlg(Frame owner, String textReason) {

		isForValidation = false;
		isAttType = false;
		haveToConfirm = true;

		ColumnDeletionConfirmationDlg dialog = createConfirmationDlg(owner, textReason);
		return dialog.isOk();
	}
	/**
	 * Attribute-type removal from a composition: the question plus the duration warning, and
	 * typing OUI is required.
	 */
	public static boolean showColumnDeletionAttTypeInCompoConfirmationDlg(Frame owner, String textReason) {

		isForValidation = false;
		isAttType = true;
		haveToConfirm = true;

		ColumnDeletionConfirmationDlg dialog = createConfirmationDlg(owner, textReason);
		return dialog.isOk();
	}
	
	/** Confirm column deletion */
	public static boolean showColumnDeletionConfirmationGlobalDlg(Frame owner, String textReason, boolean haveInstanceAttType) {
        // The data-loss info is always shown; confirmation by typing, and the duration warning,
        // depend on haveInstanceAttType. The dialog is 100 pixels taller than the other variants.
        isForValidation = true;
        isAttType = false;
        haveToConfirm = haveInstanceAttType;
        ColumnDeletionConfirmationDlg dialog = new ColumnDeletionConfirmationDlg(owner, textReason);
        dialog.setSize(new Dimension(390, 375));
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        dialog.setVisible(true);
        dialog.dispose();

        // The field is read after dispose; it still holds the value set by manageOk or
        // manageCancel.
        return dialog.isOk();
    }

	/**
	 * Shared by the first two variants: 390x275, centred on the desktop frame, shown modally, then
	 * disposed.
	 */
	private static ColumnDeletionConfirmationDlg createConfirmationDlg(Frame owner, String textReason){
		final ColumnDeletionConfirmationDlg dialog = new ColumnDeletionConfirmationDlg(owner, textReason);
		dialog.setSize(new Dimension(390, 275));
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		dialog.dispose();

		return dialog;
	}
}
