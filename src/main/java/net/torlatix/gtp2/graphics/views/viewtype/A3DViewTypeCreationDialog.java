/*
 * Collects a name for a view type and, when OK is pressed, applies the name, validates and saves
 * the view type, then either notifies refresh observers or lists the reasons it could not be
 * saved.
 */
package net.torlatix.gtp2.graphics.views.viewtype;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.refresh.GTPDataFactoryRefresh;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;

/**
 * A3DViewTypeCreationDialog.
 */
public class A3DViewTypeCreationDialog extends GTPNameInputDialog {
	private static final long	serialVersionUID	= 1L;

	/**
	 * View type being named; setName is called on this same object, so the caller's view type gets
	 * the new name even when saving fails.
	 */
	protected IGTPViewType viewType;

	/**
	 * A3DViewTypeCreationDialog.
	 * @param owner owner
	 * @param title title
	 * @param modality modality
	 * @param workspace workspace 
	 * @param viewType viewType
	 */
	public A3DViewTypeCreationDialog(final Frame owner, final String title, final boolean modality, final IGTPWorkspace workspace,
			final IGTPViewType viewType) {
		super(owner, title, modality);
		this.viewType = viewType;
	}

	@Override
	protected String getNameLabel() {
		return "Nom de la vue type";
	}

	@Override
	protected boolean ownManageOkButtonClic() {
		this.viewType.setName(getText());
		// Read before saving so that only a view type that was new before this click triggers the
		// observer refresh.
		boolean newViewType = this.viewType.isNew();
		Map<String, Collection<String>> res = this.viewType.isSavable();
		// Saving is attempted only when isSavable reports no reason; the error map returned by
		// save then replaces the validation result.
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = this.viewType.save(DeskTopFrame.deskTopManager.getUserId());
		}
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			if (newViewType) {
				GTPDataFactoryRefresh.getGTPDataFactoryRefresh().refreshModifObservers((ObjGTPCore) this.viewType, IGTPViewType.class, true);
			}
		} else {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, "Impossible de sauvegarder la vue type",
					"La vue type ne peut être sauvegardée pour les raisons suivantes : ");
		}
		// True only when neither validation nor save left an error.
		return !A3DUtils.mapNotNullOrEmpty(res);
	}

}
