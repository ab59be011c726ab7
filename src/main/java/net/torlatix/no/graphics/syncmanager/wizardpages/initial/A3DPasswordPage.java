/*
 * Mandatory wizard page that holds a password entry panel and captures the new password when the
 * panel reports one. The panel calls back onPwdDataTransfer, which stores the entered password in
 * plain form and picks the FINISH button code. getNomadeStgPwd returns that password encrypted.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.initial;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.client.share.event.A3DPasswordTransfer;
import net.torlatix.client.share.graphics.userinformation.A3DBDCUserPasswordPanel;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.shared.A3DPasswordsEncrypt;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Passwords Page
 * 
 * @see A3DBDCUserPasswordPanel
 */
public class A3DPasswordPage extends A3DNomadeAbstractPage implements A3DPasswordTransfer {

	private static final long serialVersionUID = -55982249396951486L;

	private JPanel mainPanel;
	private JLabel mainPanelWelcomeText;

	private A3DBDCUserPasswordPanel nomadePasswordPanel;
	/**
	 * Plain text as read from the panel; getNomadeStgPwd encrypts it afresh on each call.
	 */
	private String nomadeStgPwd;

	public A3DPasswordPage() {
		super(NomadeSyncPageType.PASSWORD, Resources.getString("net.torlatix.no.graphics.syncmanager.pages.password.title"),
				ImgResources.I_ADMIN_DROITS);
	}

	@Override
	public JComponent createWizardContent() {

		return getMainPanel();
	}

	@Override
	public void setupWizardButtons() {

		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "NEXT");

		// FINISH gets code 3301 once a password has been captured and 3302 while none has.
		if (A3DStringUtils.stringNotNullOrEmpty(nomadeStgPwd)) {
			fireButtonEvent(3301, "FINISH");
		} else {
			fireButtonEvent(3302, "FINISH");
		}
	}
	
    @Override
    public void setEnabled(boolean enabled) {
            // The argument is ignored, so the page always stays enabled.
            super.setEnabled(true);
    }

	@Override
	public boolean isMandatory() {
		// Always true, so A3DParametersPage keeps this page ticked and getUserChoicesPageList
		// always includes it.
		return true;
	}

	@Override
	public void onPwdDataTransfer(String data) {

		// The stored password is read from the panel whatever data holds, while the button code
		// depends only on whether data is non-empty.
		nomadeStgPwd = getNomadePasswordPanel().getNewPassWord(true);

		int mode = A3DStringUtils.stringNotNullOrEmpty(data) ? 3301 : 3302;

		fireButtonEvent(mode, "FINISH");
	}

	public String getNomadeStgPwd() {
		try {
			// Any exception during encryption yields null, so callers must handle a null result.
			return A3DPasswordsEncrypt.encrypt(nomadeStgPwd);
		} catch (Exception e) {
			return null;
		}
	}

	private JPanel getMainPanel() {

		if (mainPanel == null) {

			mainPanel = new JPanel(new GridBagLayout());

			// line 1 (présentation)
			mainPanel.add(getMainPanelWelcomeText(), A3DUtils.createGridBagConstraint(0, 0, 5, 10, 5, 10, GridBagConstraints.HORIZONTAL,
					1.0, 0.3));

			// line 2
			mainPanel.add(getNomadePasswordPanel(), A3DUtils.createGridBagConstraint(0, 1, 5, 0, 5, 5, GridBagConstraints.BOTH, 1.0, 1.0));
		}
		return mainPanel;
	}

	private JLabel getMainPanelWelcomeText() {

		if (mainPanelWelcomeText == null) {

			mainPanelWelcomeText = new JLabel(Resources.getString("net.torlatix.no.graphics.syncmanager.pages.password.help"),
					ImgResources.getImageIcon(ImgResources.F_HELP_64x64), JLabel.CENTER);
		}
		return mainPanelWelcomeText;
	}

	public A3DBDCUserPasswordPanel getNomadePasswordPanel() {

		if (nomadePasswordPanel == null) {

			nomadePasswordPanel = new A3DBDCUserPasswordPanel(false, false);
			// Registers this page as the callback the panel uses to reach onPwdDataTransfer.
			nomadePasswordPanel.setA3dPasswordTransfer(this);
		}
		return nomadePasswordPanel;
	}
}
