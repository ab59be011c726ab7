/*
 * Adds the action that moves the selected visits to a running status, for the visit panels built
 * on VisitMainPanel. The toolbar's running callback reaches manageChangeStatusToRunning through
 * the lazily created adapter. That method sends the whole selection to the data manager in one
 * request and shows any failure reasons. It then invalidates the selected rows' cached data and
 * refreshes the toolbar.
 */
package net.torlatix.ad.graphics.visit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public abstract class CoordinatorAndVisitorVisitPanel extends VisitMainPanel
{
    /** Use a serialVersionUID for interoperability. */
    private static final long serialVersionUID = -7432405992056006695L;

    /**
     * Instancie un adapter écoutant les actions utilisateur sur le panel.
     * 
     * @return un observeur (Adapter) écoutant les actions sur le panel. <br>
     *         Si l'écouteur n'existe pas il est alors créé.
     */
    @Override
    protected GenericActionAdapter getGenericActionAdapter()
    {
        // Si instance inexistante
        if (genericActionAdapter == null)
        {
            // Created once and cached in the inherited field, so every action built with it shares
            // one listener; only the running callback is overridden here.
            genericActionAdapter = new GenericActionAdapter()
            {
                public void onChangeStatusToRunning()
                {
                    manageChangeStatusToRunning();
                }
            };
        }
        return genericActionAdapter;
    }

    /**
     * Refresh le panel courant
     */
    void refreshPanel()
    {
        Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
        for (ObjectWrapper objToQualify : objectsToQualify)
            getDataModel().invalidateCache(objToQualify);
    }

    protected void manageChangeStatusToRunning()
    {
        // Keyed by object id, so a visit selected twice is sent once; every selected wrapper must
        // be a VisitWrapper or the cast throws ClassCastException.
        Map<String, GMAOObject> mapSelectedVisit = new HashMap<String, GMAOObject>();
        for (ObjectWrapper selectedVisit : getSelectedWrapper())
        {
            VisitWrapper vw = (VisitWrapper) selectedVisit;
            mapSelectedVisit.put(vw.getObjectId(), vw.getGMAOObject());
        }

        Map<String, Collection<String>> mapChangeStatusToRunningReason = null;
        // The target status is the enum value found under key 1349 for the current workspace; a
        // null or empty result means no failure was reported.
        if (A3DUtils.mapNotNullOrEmpty(mapChangeStatusToRunningReason = GMAODataManager.getADDataManager().changeVisitMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedVisit, GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), "1349"))))
        {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapChangeStatusToRunningReason, "Erreur lors du changement de statut", "Une ou plusieurs visites n'ont pu être mises en cours");
        }
        // Refresh runs even after failures, since other visits in the batch may have changed
        // status.
        refreshPanel();
        refreshToolbar();
    }
}
