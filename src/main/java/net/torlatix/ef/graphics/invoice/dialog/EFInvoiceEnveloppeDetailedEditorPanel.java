/*
 * Envelope detail editor that EFInvoiceChooseEnveloppeTreeTable builds with readOnly set to true.
 * It passes every argument unchanged to EnveloppeDetailedEditorPanel and differs only in its help
 * panel, which shows a fixed HTML message.
 */
package net.torlatix.ef.graphics.invoice.dialog;

import java.util.Map;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

public class EFInvoiceEnveloppeDetailedEditorPanel extends EnveloppeDetailedEditorPanel {

	private static final long serialVersionUID = 7350135241656909074L;

	/**
	 * Constructeur.
	 *
	 * @param coordinatedPlaceMap
	 * @param parent
	 * @param objTreeRow
	 * @param objWrapper
	 * @param isInCreation
	 * @param readOnly
	 */
	public EFInvoiceEnveloppeDetailedEditorPanel(Map<String, IGTPObject> coordinatedPlaceMap, IObjectWrapper parent, ITreeTableObjectWrapper objTreeRow, IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {
		super(coordinatedPlaceMap, parent, objTreeRow, objWrapper, isInCreation, readOnly);
	}

	@Override
	public A3DToolTipPanel getHelpPanel() {
		// The help panel is created on first request and reused; its text is the same message as
		// the dialog's DEFAULT_INFO, wrapped in html and body tags.
		if (helpPanel == null) {
			helpPanel = new A3DToolTipPanel();
			helpPanel.setInfoText("<html><body>Aucune information à afficher.</body></html>");
		}
		return helpPanel;
	}
}
