/*
 * Shows the logged-in user's personal data in an editable Swing panel and saves it back. The
 * constructor lays out the subpanels, then loads the user: it looks up the single action for
 * "A3D_USER.<id>", fetches the user's data from AuthDataManager, builds a BDCUser and fills the
 * input panel. An edit in the input panel enables OK through onFieldModified. OK validates the
 * fields, copies them into currentUser, sends the update, reports the result in the tooltip panel
 * and refreshes the desktop title. Cancel restores the fields from currentUser.
 */
package net.torlatix.client.sadminv2.personaldata;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.share.event.A3DBDCModificationEvent;
import net.torlatix.client.share.event.A3DPasswordModEvent;
import net.torlatix.client.share.graphics.userinformation.A3DBDCUserInformationPanel;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel d'afficjage/saisi des informations personelles de l'utilisateur
 *
 *
 */
public class A3DUserPersonalInformations extends JPanel implements A3DValidationPanelEvent, A3DPasswordModEvent, A3DBDCModificationEvent, IDesktopFrameObserver {

	private static final long serialVersionUID = 4279256767491934154L;

	/** Panel de saisi des donnees utilisateur */
	private A3DBDCUserInformationPanel userInformationPanel = null;

	/** Panel permettant l'affichage de message aide */
	private A3DToolTipPanel a3DToolTipPanel = null;

	/** Panel de boutons de validation */
	private A3DValidationButtonsPanel validationButtonsPanel = null;

	/**
	 * Set only when exactly one action and exactly one information node are found; while it is
	 * null, OK shows the error dialog instead of saving.
	 */
	private BDCUser currentUser = null;

	/**
	 * Constructeur
	 *
	 */
	public A3DUserPersonalInformations() {
		initiateUi();
		initiateUserInformation();
	}

	/**
	 *  Mise en place l'interface graphique
	 *
	 */
	private void initiateUi() {
		setLayout(new GridBagLayout());
		add(getUserInformationPanel(), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 1, 11, 1.0, 1.0));
		add(getValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 15, 1.0, 0.0));
	}

	/**
	 * Charge les informations de l'utilisateur connecte dans le panel de saisi.
	 */
	public void initiateUserInformation() {
		List<String> ensFiltres = new ArrayList<String>();
		// The filter key joins the prefix and the desktop user id, so id 42 gives "A3D_USER.42".
		ensFiltres.add("A3D_USER." + DeskTopFrame.getDeskTopManager().getA3DUserId());

		/* Recuperation de l'action sur cette instance qui nous permettra de recuperer
		 * le code d'action pour mettre a jour cette action */
		Collection<ObjAction> cxnActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getStrictListOfActionsByObj(ensFiltres);
		// Only a single matching action is accepted. If zero or several actions match, currentUser
		// is left unchanged and the panel is not filled.
		if (cxnActions != null && !cxnActions.isEmpty() && cxnActions.size() == 1) {

			/* recuperation depuis le referentiel des informations de l'utilisateur connecte */
			NodeList infos=AuthDataManager.getUsersInformations(DeskTopFrame.getDeskTopManager().getA3DUserId() + "", DeskTopFrame.getDeskTopManager().getUserCompanyID());
			// Likewise, exactly one information node is required before the user is built.
			if (infos != null && infos.getLength() == 1) {
				currentUser = new BDCUser(cxnActions.iterator().next());
				Node currNode = infos.item(0);
				// Only an element node is parsed; otherwise the user keeps just what was built
				// from the action.
				if (currNode.getNodeType() == Node.ELEMENT_NODE) {
					currentUser.initiateNodeParser(currNode);
				}
				getUserInformationPanel().update(currentUser);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onCancelButtonEvent()
	 */
	@Override
	public void onCancelButtonEvent() {
		// Reverts the fields to the last loaded or saved currentUser and disables OK until the
		// next edit.
		getUserInformationPanel().update(currentUser);
		getValidationButtonsPanel().setOKButtonEnabled(false);
	}

	private void declareSavedModifications(boolean ok) {
		// The first paragraph always says the input is valid; only the second depends on ok, which
		// is whether the update returned a non-null NodeList.
		getA3DToolTipPanel().setInfoText("<html><body><p><em>Informations saisies<font color=\"green\"> valides </font>.<em></p>"+(ok?"<p>Les données ont été enregistrées.</p>":"<p><font color=\"red\">Les données n'ont pas été enregistrées suite à une erreur</font>.</p>")+"</body></html>");
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onOkButtonEvent()
	 */
	@Override
	public void onOkButtonEvent() {
		// Both a loaded user and valid fields are needed; if currentUser is null, the error dialog
		// is shown even when every field is correct.
		if (currentUser != null && getUserInformationPanel().areFieldsOk()) {
			// The panel's values must be copied into currentUser before its getters feed the
			// update, or the request would send the old data.
			getUserInformationPanel().updateUserData(currentUser);
			NodeList res=AuthDataManager.updateUserInfos(currentUser.getUserID(), currentUser.getUserLogin(), currentUser.getUserPassWord(), currentUser.getUserLastName(), currentUser.getUserFirstName(),
					currentUser.getUserMail(), currentUser.getUserCompany(), currentUser.getUserIDCreate(), currentUser.getUserPhoneNumber(), currentUser.getUserCellPhoneNumber(), currentUser.getUserCity(),
					currentUser.getUserCivility(), currentUser.getUserCountry(), currentUser.getUserFaxNumber(), currentUser.getUserAddress(), currentUser.getUserPostalCode(), "1", currentUser.getUserBoS(),
					currentUser.getUserFrstConnection(), currentUser.getUserAuthenticationType());
			// The desktop name and title below are refreshed whether or not res was null.
			declareSavedModifications(res!=null);
			getValidationButtonsPanel().setOKButtonEnabled(false);
			DeskTopFrame.getDeskTopManager().setUserName(currentUser.getUserLastName());
			DeskTopFrame.getDeskTopManager().setUserFirstname(currentUser.getUserFirstName());
			DeskTopFrame.getInstance().loadUserTitle();
		} else {
			// Colons are stripped from the field labels, and a comma in the resulting text selects
			// the plural wording of the message.
			String elementErrone = A3DUtils.collectionToString(getUserInformationPanel().getFieldsInError()).replaceAll(":", "");

			String text = "<html><body><p><em>Informations saisies<font color=\"red\"> non valides </font> :<em></p>"
					+ (elementErrone.contains(",") ? "<p>Corrigez les champs "+ elementErrone+ " puis validez.</p>":"<p>Corrigez le champ "+elementErrone+" puis validez.</p>") + "</body></html>";

			JOptionPane.showMessageDialog(OCUtils.getJFrame(this), text, "Informations saisies non valides", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void onFieldModified(Object source) {
		// Reads the field directly rather than through the getter, so it relies on the buttons
		// panel having been created by initiateUi.
		validationButtonsPanel.setOKButtonEnabled(true);
	}

	@Override
	public void onValidatedPassword(String data) {
		// The message produced by the password validation replaces the tooltip text.
		getA3DToolTipPanel().setInfoText(data);
	}

	public String getTitre() {
		return Resources.getString("net.torlatix.client.sadminv2.personaldata.A3DUserPersonalInformations");
	}

	/**
	 * @return the userInformationPanel
	 */
	public A3DBDCUserInformationPanel getUserInformationPanel() {
		if (userInformationPanel == null) {
			userInformationPanel = new A3DBDCUserInformationPanel(true);
			// Login editing is disabled, and this panel registers as the listener for both field
			// changes and password validation.
			userInformationPanel.setLoginFieldEnabled(false);
			userInformationPanel.setA3dbdcModificationEvent(this);
			userInformationPanel.setA3DPasswordModEvent(this);
		}
		return userInformationPanel;
	}


	/**
	 * @return the validationButtonsPanel
	 */
	public A3DValidationButtonsPanel getValidationButtonsPanel() {
		if (validationButtonsPanel == null) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			// OK starts disabled, so nothing can be saved until a field is modified.
			validationButtonsPanel.setOKButtonEnabled(false);
			validationButtonsPanel.addComponentInFirstPosition(getA3DToolTipPanel(), true);
			validationButtonsPanel.addMyA3DValidationPanelEvent(this);
		}
		return validationButtonsPanel;
	}

	/**
	 * @return the a3DToolTipPanel
	 */
	protected A3DToolTipPanel getA3DToolTipPanel() {
		if (a3DToolTipPanel == null) {
			a3DToolTipPanel = new A3DToolTipPanel();
			// This hint is replaced by the save and password messages.
			a3DToolTipPanel.setInfoText("Modifiez vos informations puis validez.");
		}
		return a3DToolTipPanel;

	}

	/* (non-Javadoc)
	 * @see net.torlatix.desktop.desktopframe.IDesktopFrameObserver#onDesktopFrameLogout()
	 */
	@Override
	public void onDesktopFrameLogout() {
		// Clearing these makes the getters build fresh panels on the next access. With currentUser
		// null, OK reports invalid input until initiateUserInformation reloads the user.
		this.userInformationPanel=null;
		this.validationButtonsPanel=null;
		this.currentUser=null;
	}

}
