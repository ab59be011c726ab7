package net.torlatix.ef.graphics.generic.mainpanel.leftpanel;

import java.util.Collection;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyViewPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Destination choice when an energy object is moved: it is moved under its new place through the
 * relation that localizes it.
 */
public class EFMoveOrCopyViewPanel extends MoveOrCopyViewPanel {

	private static final long serialVersionUID = -7402843566426307616L;

	public EFMoveOrCopyViewPanel(MoveOrCopyContainer container, Collection<String> lstBlockedIds) {
		super(container, lstBlockedIds);
	}

	/**
	 * @return the relation type of the "is localized" group in which the object type is the content
	 *         (its container is the place), or null
	 */
	public static IGTPRelationType getRtIsLocalizedFromContainer(IGTPObjectType movedType) {
		// The group is looked up in the workspace open at call time, so the same object type can
		// give a different result in another workspace.
		IGTPRelationTypeGroup group = GTPDataFactory.getGTPDataFactory().getDataManager()
				.getA3DRelationTypeGroup(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_GRP_IS_LOCALIZED);
		if (group != null && movedType != null && movedType.getContentRelationTypeMap() != null) {
			// The first content relation type whose group id matches is returned; if several
			// match, the map's iteration order decides which one.
			for (IGTPRelationType rel : movedType.getContentRelationTypeMap().values()) {
				if (group.getId().equals(rel.getRelationTypeGroupId())) {
					return rel;
				}
			}
		}
		// Null when the workspace has no such group, the type or its content map is null, or no
		// content relation type belongs to the group.
		return null;
	}
}
