/*
 * Wizard page of type CAMPAIN_DATA. Its content is a CampainSyncPanel, built once on first
 * request. The base class's lazyInitialize puts it in place, and the button states are set each
 * time the page opens. The page also keeps the list of desired places.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata;

import java.util.List;

import javax.swing.JComponent;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Wizard page listing the visits of the chosen places, to pick those taken to the nomade base.
 */
public class A3DCampainDataPage extends A3DNomadeAbstractPage {

	private static final long serialVersionUID = -6795214370224960114L;

	private CampainSyncPanel campainsPanel;

	private List<IGTPObject> desiredPlaces;

	public A3DCampainDataPage() {
		super(NomadeSyncPageType.CAMPAIN_DATA, Resources.getString("net.torlatix.no.graphics.syncmanager.pages.campain.title"),
				ImgResources.I_REFERENTIEL_PATRIMOINE);
	}

	public JComponent createWizardContent() {
		// Returns the same panel on every call, because getCampainsPanel creates it only once.
		return getCampainsPanel();
	}

	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// BACK and NEXT get the same event code, while FINISH gets a different one.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
	}

	public CampainSyncPanel getCampainsPanel() {
		if (campainsPanel == null) {
			campainsPanel = new CampainSyncPanel();
		}
		return campainsPanel;
	}

	/**
	 * Stores the given list reference without copying it.
	 */
	public void setDesiredPlaces(List<IGTPObject> desiredPlaces) {
		this.desiredPlaces = desiredPlaces;
	}

	public List<IGTPObject> getDesiredPlaces() {
		return desiredPlaces;
	}
}
