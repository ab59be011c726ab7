/*
 * Shows a coordinator the visits of a fixed list of campaigns in a table, and lets them open,
 * close, archive, activate, cancel, run and validate those visits. The constructor stores the
 * campaign wrappers and runs the inherited init steps. loadData then gathers every visit of those
 * campaigns, fetches the missing attribute nodes in one call, fills the inherited loaded maps and
 * returns a 1-based page. All toolbar actions share one lazily built adapter that routes each
 * callback to a manage method. The status-changing methods report per-visit failures, then
 * invalidate the selected rows and refresh the toolbar.
 */
package net.torlatix.ad.graphics.visit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.torlatix.ad.graphics.campain.table.model.CampainWrapper;
import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.graphics.dialog.progress.excelinout.ExcelInOutProgressDialog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoordinatorVisitPanel extends CoordinatorAndVisitorVisitPanel
{
    /** Use a serialVersionUID for interoperability. */
    private static final long serialVersionUID = -6361723470542380095L;

    /**
     * Campaign wrappers whose visits fill the table; each element must be a CampainWrapper, since
     * loadData casts it. The list is held by reference, so changes the caller makes show up on the
     * next load.
     */
    private final List<ObjectWrapper> lstCampainWrapper;

    public CoordinatorVisitPanel(List<ObjectWrapper> lstWrapper)
    {
        lstCampainWrapper = lstWrapper;
        // Both flags are set before the init calls below, so any of those calls that reads them
        // gets coordinator mode with archived visits hidden.
        isCoordinator = true;
        showArchived = false;
        initComponents();
        initUI();
        initConverters();
        initRenderers();
        initEvents();
    }

    /**
     * Left empty: the constructor does all the setup.
     */
    @Override
    public void initialization()
    {
    }

    /**
     * Retourne la toolbar du panel. <br>
     * La toolbar contient l'ensemble des actions pouvant etre réalisées par l'utilisateur sur le panel courant.
     * 
     * @return la toolbar du panel.
     */
    @Override
    protected JToolBar createToolbar()
    {
        // Every action gets this same one-element observer list, so each button press reaches the
        // shared adapter.
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
        // Création de la toolbar
        GenericTableToolbar tb = new GenericTableToolbar();
        // Intégration des boutons par groupe d'affichage

        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Edite une visite", "Edition visite"), false, false);

        closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme une visite", "Fermeture visite"), false, false);

        tb.addSeparator();

        hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, "Afficher/Cacher les visites archivées", "Afficher/Cacher visites archivées"), false, false);

        tb.addSeparator();

        archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archiver une ou plusieurs visites", "Archiver visite"), false, false);

        activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Activer une ou plusieurs visites", "Activer visite"), false, false);

        tb.addSeparator();

        visitCancelButton = tb.setAction(GenericActionFactory.createCancelAction(lstObservers, "Annuler une ou plusieurs visites", "Annuler visite"), false, false);

        // Wired to the adapter's onChangeStatusToRunning, which runs the inherited
        // manageChangeStatusToRunning.
        visitRunningButton = tb.setAction(GenericActionFactory.createRunningAction(lstObservers, "Mettre une ou plusieurs visites en cours", "Mettre visite en cours"), false, false);

        tb.addSeparator();

        // Leads to manageValidate, which imports the visits' Excel data on a worker thread.
        validateButton = tb.setAction(GenericActionFactory.createValidateAction(lstObservers, "Valider une ou plusieurs visites", "Valider visite"), false, false);

        tb.addSeparator();

        refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false, false);

        return tb;
    }

    /**
     * Always true here, so this check never disables the show/hide archived button.
     */
    protected boolean isHideShowArchivesBtEnabled()
    {
        return true;
    }

    /**
     * Pages are 1-based and inclusive, with maxRecord clamped to the loaded size. Example: with 30
     * loaded visits, loadData(21, 40, ...) takes subList(20, 30), rows 21 to 30. Returns null when
     * the campaigns hold no visits or fewer than minRecord visits are loaded.
     */
    @Override
    public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress)
    {
        isCoordinator = true;
        List<ObjectWrapper> res = null;
        Map<String, GMAOObject> visitsMap = null;
        CampainWrapper campainWrapper = null;
        // Keyed by visit object id, so a visit found in several campaigns is wrapped once, and the
        // wrapper from the last campaign wins.
        Map<String, VisitWrapper> tmpCoordinatedMap = new HashMap<String, VisitWrapper>();
        for (ObjectWrapper objW : lstCampainWrapper)
        {
            campainWrapper = (CampainWrapper) objW;
            visitsMap = campainWrapper.getAuditDiagnosticCampain().getVisitMap();
            for (GMAOObject obj : visitsMap.values())
            {
                // createWrapper must return a VisitWrapper for a visit object, or the cast throws.
                tmpCoordinatedMap.put(obj.getObject().getId(), (VisitWrapper) createWrapper(obj));
            }
        }

        if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap))
        {
            // Every collected id goes through the data manager's version update before any
            // attributes are read.
            GMAODataManager.getDataManager().updateGMAOObjectsVersion(tmpCoordinatedMap.keySet());
            // Chargement des informations utiles de l'objet
            List<String> idList = new ArrayList<String>();
            for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet())
            {
                // Only ids with no cached attribute node are queried, so visits cached by an
                // earlier load cost no extra request.
                if (!getLoadedGraphicsNode().containsKey(w.getKey()))
                {
                    idList.add(w.getKey());
                }
            }
            if (A3DUtils.listNotNullOrEmpty(idList))
            {
                // The result is walked through sibling links from its first item; an empty list
                // gives a null first item, so the loop body never runs.
                NodeList lstNode = getAttributesList(idList);
                // For each object
                for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
                {
                    String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                    // Nodes without an OBJ_ID value are dropped, and an id already cached keeps
                    // its first node.
                    if (A3DStringUtils.stringNotNullOrEmpty(objId) && !getLoadedGraphicsNode().containsKey(objId))
                    {
                        getLoadedGraphicsNode().put(objId, currentNode);
                    }
                }
            }
            // Generation de la liste des visites
            for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet())
            {
                // A visit whose node was not returned gets null here, but it is still added to the
                // loaded map.
                w.getValue().initColumns(getLoadedGraphicsNode().get(w.getKey()));
                getLoadedObjMap().put(w.getKey(), w.getValue());
            }
            // Tri de la liste
            sortList(tmpCoordinatedMap);
            // Création de la liste à afficher
            if (A3DUtils.listNotNullOrEmpty(getLoadedWrapper()) && getLoadedWrapper().size() >= minRecord)
            {
                // Clamps the end index to the loaded size; minRecord - 1 turns the 1-based first
                // row into a list index.
                int max = maxRecord > getLoadedWrapper().size() ? getLoadedWrapper().size() : maxRecord;
                // Copied into a new ArrayList, so the page returned is not a view backed by the
                // loaded list.
                res = new ArrayList<ObjectWrapper>(getLoadedWrapper().subList((minRecord - 1), max));
            }
            else
            {
                // Reached when the loaded list is empty or shorter than minRecord, for example
                // minRecord 31 with 30 loaded visits.
                return null;
            }

        }
        else
        {
            return null;
        }

        return res;
    }

    protected void manageValidate()
    {
        List<GMAOObject> lstSelectedVisit = new ArrayList<GMAOObject>();
        for (ObjectWrapper selectedVisit : getSelectedWrapper())
        {
            VisitWrapper vw = (VisitWrapper) selectedVisit;
            // reinitializeObjComposition runs on every selected visit before the confirmation, so
            // it happens even when the user declines.
            vw.getGMAOObject().reinitializeObjComposition();
            lstSelectedVisit.add(vw.getGMAOObject());
        }

        String msg = "Les données contenues dans les fichiers Excel de visites vont être importées. Voulez-vous continuer ?";
        msg += " Cette action ne pourra être annulée.";

        // Nothing is imported unless the user confirms, and declining skips the refresh as well.
        if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Validation des visites", msg, true))
        {
            final ExcelInOutProgressDialog progressDialog = new ExcelInOutProgressDialog(OCUtils.getJDialog(this), "Import des données Excel", true);
            // One progress step per selected visit.
            progressDialog.setNbSteps(lstSelectedVisit.size());
            // Add a new thread executor
            ExecutorService executor = Executors.newSingleThreadExecutor();

            // Visits are validated in selection order on a single background thread; the result is
            // the failure map of the last visit that was validated.
            Future<Map<String, Collection<String>>> future = executor.submit(new Callable<Map<String, Collection<String>>>()
            {
                @Override
                public Map<String, Collection<String>> call()
                {

                    Map<String, Collection<String>> res = null;

                    try
                    {
                        int step = 1;
                        Visit visit;
                        for (GMAOObject obj : lstSelectedVisit)
                        {
                            // Stops at the first visit whose validation returns a non-empty
                            // failure map. Example: with visits A, B and C where B fails, A and B
                            // run, C is skipped, and B's reasons are returned.
                            if (!A3DUtils.mapNotNullOrEmpty(res))
                            {
                                progressDialog.setCurrentStep(step);
                                // Titles and separators are added only when several visits are
                                // selected, so a single validation shows only its own progress
                                // text.
                                if (lstSelectedVisit.size() > 1)
                                {
                                    progressDialog.appendTitleMsg("Validation de la visite : " + obj.getName() + "<br>");
                                }
                                visit = (Visit) obj;
                                // The cast requires each selected object to be a Visit; validate
                                // receives the dialog so it can report its own progress.
                                res = visit.validate(DeskTopFrame.getDeskTopManager().getUserId(), progressDialog);

                                if (lstSelectedVisit.size() > 1)
                                {
                                    progressDialog.appendTxt("<br>");
                                }
                                step++;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception is passed on to the caller, which reports the failure.
                        e.printStackTrace();
                        logger.error("Erreur lors de la validation de visite.", e);
                        // Rethrown wrapped, so future.get throws ExecutionException and the caller
                        // shows the generic error message.
                        throw new RuntimeException(e);
                    }
                    finally
                    {
                        // Runs on success, on failure and on an early stop, so the bar always ends
                        // full.
                        progressDialog.setCurrentStep(lstSelectedVisit.size());
                        progressDialog.onProgressBarCurrentValue(100);
                    }
                    return res;
                }
            });
            // Releases the worker thread once the submitted task has completed
            executor.shutdown();

            progressDialog.setVisible(true);
            Map<String, Collection<String>> res = null;
            boolean validationFailed = false;
            try
            {
                // Polls every 100 ms until the task finishes; an interrupt is only logged, and
                // polling goes on.
                while (!future.isDone())
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        logger.error("Erreur lors de la validation de visite.", e);
                    }
                }

                // An exception thrown by the task surfaces here and sets validationFailed.
                res = future.get();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
                validationFailed = true;
            }
            finally
            {
                progressDialog.setVisible(false);
                // Shows exactly one outcome: a generic error, the failure reasons of the visit
                // that stopped the run, or success.
                if (validationFailed)
                {
                    JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une erreur est survenue lors de la validation des visites.", "Validation des visites", JOptionPane.ERROR_MESSAGE);
                }
                else if (A3DUtils.mapNotNullOrEmpty(res))
                {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors de la validation de la visite", "Une ou plusieurs visite n'ont pu être validées.");
                }
                else
                {
                    JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Validation des visites terminée avec succès.");
                }
                // Refresh runs whatever the outcome, since visits validated before a failure may
                // have changed.
                refreshPanel();
                refreshToolbar();
            }
        }
    }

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
            // Cached like the parent's adapter but handles every toolbar action of this panel; its
            // running callback still calls the inherited handler.
            genericActionAdapter = new GenericActionAdapter()
            {
                public void onOpenObjectForm()
                {
                    manageOpenClose();
                }

                public void onCloseObjectForm()
                {
                    manageOpenClose();
                }

                public void onValidate()
                {
                    manageValidate();
                }

                public void onHideOrShowArchivedObject()
                {
                    manageHideOrShowArchived();
                }

                public void onArchiveObject()
                {
                    manageArchivate();
                }

                public void onActiveObject()
                {
                    manageActivate();
                }

                public void onCancelObject()
                {
                    manageCancel();
                }

                public void onChangeStatusToRunning()
                {
                    manageChangeStatusToRunning();
                }

                @Override
                public void onRefresh()
                {
                    // Refresh reloads the whole table through initData, not just the selected
                    // rows.
                    initData();
                }

                // Returns the filter text from manageFilter to the caller.
                public String onFilter()
                {
                    return manageFilter();
                }
            };
        }
        return genericActionAdapter;
    }

    protected void manageCancel()
    {
        // Same batch form as the running action: keyed by visit id, with one request for the whole
        // selection.
        Map<String, GMAOObject> mapSelectedVisit = new HashMap<String, GMAOObject>();
        for (ObjectWrapper selectedVisit : getSelectedWrapper())
        {
            VisitWrapper vw = (VisitWrapper) selectedVisit;
            mapSelectedVisit.put(vw.getObjectId(), vw.getGMAOObject());
        }

        Map<String, Collection<String>> res;
        // The target status is the enum value found under key 1348 for the current workspace; a
        // non-empty result holds the reasons the visits could not be cancelled.
        if (A3DUtils.mapNotNullOrEmpty(res = GMAODataManager.getADDataManager().changeVisitMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedVisit, GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), "1348"))))
        {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors du changement de statut", "Une ou plusieurs visites n'ont pu être annulées");
        }
        refreshPanel();
        refreshToolbar();
    }

    protected boolean isVisitRunningButtonEnabled()
    {
        // Needs a non-empty selection, a selected row index below the row count, no expanded row,
        // and every selected visit in terminated status.
        return areSelectedVisitsRunnabled() && getTable().getSelectedRowCount() > 0 && getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
    }

    protected boolean areSelectedVisitsRunnabled()
    {
        // Returns false at the first selected visit not in terminated status; an empty selection
        // gives true, but the row-count check in isVisitRunningButtonEnabled rules that case out.
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            if (!((VisitWrapper) obj).isStatusTerminated())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Initialisation de la table
     */
    public void initData()
    {
        super.initData();
    }

    /**
     * Indique si toutes les données sont chargées
     * 
     * @return false
     */
    public boolean getWithFullDataLoaded()
    {
        // Always false for this panel, whatever has been loaded.
        return false;
    }
}
