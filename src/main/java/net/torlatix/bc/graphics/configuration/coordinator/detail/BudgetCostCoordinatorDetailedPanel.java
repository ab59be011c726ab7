/*
 * Edits one budget-cost coordinator. On OK it validates the properties, then requires checked
 * places and a user account, builds a single BCCoordinatorPerimeter from the checked places and
 * the coordinator rank, attaches it and the account, saves, and reports either the error reasons
 * or success. Each object change refreshes the summary panel from the perimeter panel's checked
 * places and the current rank. The rank is read from the property fields by attribute type id 507,
 * with the coordinator level as fallback. The perimeter and summary panels are created lazily and
 * reused, and several protected helpers convert coverage maps whose keys are sets of places.
 */
package net.torlatix.bc.graphics.configuration.coordinator.detail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.torlatix.bc.graphics.configuration.coordinator.detail.perimeter.BudgetCostPerimeterPanel;
import net.torlatix.bc.graphics.configuration.coordinator.detail.summary.BudgetCostSummaryPanel;
import net.torlatix.bc.graphics.configuration.coordinator.detail.useraccount.BudgetUserAccountDetailedPanel;
import net.torlatix.bc.objects.coordinator.BCCoordinator;
import net.torlatix.bc.objects.coordinator.BCCoordinatorPerimeter;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractCoordinatorDetailedPanel;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

import org.apache.log4j.Logger;

public class BudgetCostCoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel
{

    private static final long serialVersionUID = -2639082404376306483L;
    private static final Logger logger = Logger.getLogger(BudgetCostCoordinatorDetailedPanel.class);
    /**
     * Created lazily by getPerimeterPanel. manageOK reads this field directly, so that getter must
     * have run before OK is handled.
     */
    protected BudgetCostPerimeterPanel perimeterPanel;
    protected BudgetCostSummaryPanel summaryPanel;

    public BudgetCostCoordinatorDetailedPanel(CoordinatorWrapper cw, boolean coordinatorInCreation)
    {
        super(cw, coordinatorInCreation);
    }

    @Override
    protected void manageObjectChanged()
    {
        super.manageObjectChanged();
        // Runs after the superclass handling, so the summary reflects the refreshed properties
        // when the rank is read.
        setPerimeterMapToSummaryPanel();
    }

    // ok button clicked
    @Override
    protected void manageOK()
    {
        // Does nothing when no coordinator is loaded.
        if (getCurrentCoordinator() != null)
        {
            if (getCoordinatorPropertiesPanel().checkIfObjectIsSavable())
            {
                Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
                // get the list of places checked in perimeter panel
                if (A3DUtils.mapNotNullOrEmpty(perimeterPanel.getMapOfCheckedPlaces()))
                {

                    // Checked only after places are confirmed; with no account, the user is sent
                    // back to the coordinator tab and nothing is saved.
                    boolean emptyUserAccount = (userAccountPanel.getUserAccount() == null);

                    if (emptyUserAccount)
                    {
                        A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(BudgetCostCoordinatorDetailedPanel.this), "Vous devez s\u00e9lectionner un compte utilisateur.");
                        mainTabbedPane.setSelectedComponent(coordinatorPanel);
                    }
                    else
                    {
                        // generate map with BCCoordinatorPerimeter object
                        // inside
                        BCCoordinatorPerimeter perimeter = (BCCoordinatorPerimeter) (Object) createCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(),  getCurrentCoordinator());

                        // A null perimeter is only logged. The coordinator still receives the
                        // empty perimeterMap, replacing its previous perimeters, and the save
                        // still runs.
                        if (perimeter != null)
                        {
                            // A new HashMap copy, so later check changes in the perimeter panel
                            // don't alter the saved perimeter's places.
                            perimeter.setPlacesMap(new HashMap<>(perimeterPanel.getMapOfCheckedPlaces()));
                            perimeter.setName("P\u00e9rim\u00e8tre de coordination budg\u00e9taire 1");
                            // The rank comes from getCoordinatorRank: the property field, then the
                            // modification map, then the coordinator level.
                            perimeter.setMinimalRank(getCoordinatorRank());
                            ((Map) perimeterMap).put(perimeter.getObject().getId(), perimeter);
                        }
                        else
                        {
                            logger.debug("Erreur de cr\u00e9ation d'un p\u00e9rim\u00e8tre coordinateur budg\u00e9taire");
                        }

                        // At most one perimeter, keyed by its object id, so any perimeters the
                        // coordinator held before are replaced.
                        getCurrentCoordinator().setPerimeterMap(perimeterMap);
                        getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());

                        // Called after the perimeter and account are attached and before save.
                        getCoordinatorPropertiesPanel().manageModifiedAttribute();

                        Map<String, Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);

                        // A non-empty result map holds error reasons and is shown in the error
                        // dialog; a null or empty result counts as success.
                        if (A3DUtils.mapNotNullOrEmpty(res))
                        {
                            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(BudgetCostCoordinatorDetailedPanel.this), res, "Erreur lors de la sauvegarde du coordinateur budg\u00e9taire", "L'objet coordinateur"
                            + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable");
                        }
                        else
                        {
                            // Clears the modified flag and fires the save event for the current
                            // wrapper before the confirmation is shown.
                            setModified(false);
                            eventObjSave(getCurrentWrapper());
                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(BudgetCostCoordinatorDetailedPanel.this), "Le coordinateur budg\u00e9taire a \u00e9t\u00e9 sauvegard\u00e9 avec succ\u00e8s");
                        }

                    }
                }
                else
                {
                    // Reached when the perimeter panel has no checked places; the perimeter tab is
                    // selected so the user can pick some.
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(BudgetCostCoordinatorDetailedPanel.this), "Vous devez s\u00e9lectionner une affectation.");
                    mainTabbedPane.setSelectedComponent(perimeterPanel);
                }
            }
            else
            {
                getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
            }
        }
    }

    /**
     * Create the list of IGTPObject from the keys of the map
     */
    protected List<IGTPObject> makeListPlace(Map<Set<IGTPObject>, Map<String, GMAOObject>> map)
    {
        // Value maps are ignored. A place found in several key sets is added once per set, so the
        // list can contain duplicates.
        List<IGTPObject> res = new ArrayList<IGTPObject>();
        for (Entry<Set<IGTPObject>, Map<String, GMAOObject>> entry : map.entrySet())
        {
            for (IGTPObject obj : entry.getKey())
            {
                res.add(obj);
            }
        }
        return res;
    }

    /**
     * Check if the place given has a coverage
     */
    protected boolean placeHaveCoverageInMap(IGTPObject place, Map<Set<IGTPObject>, Map<String, GMAOObject>> map)
    {
        // Stops at the first key set containing the place, whatever its coverage. For example, if
        // {A} maps to an empty map and {A,B} to a filled one, A may give false or true depending
        // on HashMap iteration order.
        for (Entry<Set<IGTPObject>, Map<String, GMAOObject>> entry : map.entrySet())
        {
            if (entry.getKey().contains(place))
            {
                if (A3DUtils.mapNotNullOrEmpty(entry.getValue()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Get the key of the map holding the same objects as the given set
     */
    protected static Set<IGTPObject> getSetofMapWhereKeyContainsList(Map<Set<IGTPObject>, Map<String, GMAOObject>> map, Set<IGTPObject> list)
    {
        for (Entry<Set<IGTPObject>, Map<String, GMAOObject>> entry : map.entrySet())
        {
            // Equal size plus containsAll means the key holds exactly the elements of list; for
            // example {A,B} matches {B,A} but not {A,B,C}. Null keys are skipped, and null is
            // returned when no key matches.
            if (entry.getKey() != null && entry.getKey().size() == list.size()
            && entry.getKey().containsAll(list))
            {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Create a Map of place from the set given
     */
    protected Map<String, IGTPObject> makePlacesMap(Set<IGTPObject> set)
    {
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        for (IGTPObject obj : set)
        {
            // Objects with the same id overwrite earlier ones, so the last one iterated wins.
            res.put(obj.getId(), obj);
        }
        return res;
    }

    /**
     * Create the coverage map, each list turned into a map keyed by object id
     */
    protected Map<Set<IGTPObject>, Map<String, GMAOObject>> makeCoverageMap(Map<Set<IGTPObject>, List<GMAOObject>> map)
    {
        Map<Set<IGTPObject>, Map<String, GMAOObject>> res = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
        Map<String, GMAOObject> mapTemp = null;
        for (Entry<Set<IGTPObject>, List<GMAOObject>> entry : map.entrySet())
        {
            // A fresh map for each entry. A null list yields an empty map rather than null, so
            // every key of the input keeps an entry; objects sharing a getObjectId value keep only
            // the last.
            mapTemp = new HashMap<String, GMAOObject>();
            if (entry.getValue() != null)
            {
                for (GMAOObject obj : entry.getValue())
                {
                    mapTemp.put(obj.getObjectId(), obj);
                }
            }
            res.put(entry.getKey(), mapTemp);
        }
        return res;
    }

    @Override
    protected String getTitleCoordinatorTab()
    {
        return "Coordinateur budg\u00e9taire";
    }

    @Override
    protected String getSaveSuccessMessage()
    {
        return "Le coordinateur budg\u00e9taire a \u00e9t\u00e9 sauvegard\u00e9 avec succ\u00e9s";
    }

    @Override
    protected String getSaveErrorMessage()
    {
        return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable";
    }

    @Override
    protected BudgetCostPerimeterPanel getPerimeterPanel()
    {
        // Built once and then reused, so perimeter state survives later calls, and manageOK can
        // read the field directly after this call.
        if (perimeterPanel == null)
            perimeterPanel = new BudgetCostPerimeterPanel();

        return perimeterPanel;
    }

    @Override
    protected BudgetCostSummaryPanel getSummaryPanel()
    {
        if (summaryPanel == null)
            summaryPanel = new BudgetCostSummaryPanel();
        return summaryPanel;
    }

    @Override
    protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount)
    {
        // Unlike the perimeter and summary panels, this builds a new panel on every call.
        return new BudgetUserAccountDetailedPanel(userAccount);
    }

    @Override
    protected CoordinatorPerimeter createCoordinatorPerimeter(String id, String userId,  Coordinator currentCoordinator)
    {

        // Workspace and user are read from DeskTopFrame at call time rather than from the id and
        // userId arguments. The cast through Object lets the BC factory's result be returned as
        // CoordinatorPerimeter.
        return (CoordinatorPerimeter) (Object) GMAODataFactory.getBCDataFactory().createBudgetCostCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), currentCoordinator);
    }

    @Override
    protected void savePerimeterMap()
    {
        Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
        RegulationConfiguration regConfig = GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());

        // Without a regulation configuration, the message is logged and savedPerimeterMap becomes
        // an empty map.
        if (regConfig == null)
        {
            log("Le workspace n'a pas d'objet de configuration du module Budget Suivi des co\u00fbts, veuillez cr\u00e9er cet objet", true);
        }
        else if (getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(regConfig.getRegulationCoordinatorViewMap()) && getCurrentCoordinator().getPerimetersMap() != null)
        {
            // Copies the coordinator's perimeters only when a coordinator is loaded, the
            // regulation configuration's coordinator view map is non-empty, and the perimeters map
            // exists; otherwise the snapshot stays empty.
            perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
        }
        // A fresh map on each call, so later changes to the coordinator's perimeters don't alter
        // this snapshot.
        savedPerimeterMap = perimeterMap;
    }

    @Override
    protected String getTypePerimetre()
    {
        return "r\u00e9glementaire";
    }

    @Override
    protected String getCoordinatorA3dObjectTypeId()
    {
        return "480";
    }

    @Override
    protected String getPerimeterA3dObjectTypeId()
    {
        return "481";
    }

    @Override
    protected String getHelpTitleText()
    {
        return "Edition d'un coordinateur budg\u00e9taire.";
    }

    @Override
    protected String getErrorEditPermissionText()
    {
        return "Vous ne disposez pas des droits n\u00e9cessaires pour \u00e9diter un coordinateur budg\u00e9taire.";
    }

    @Override
    protected String getErrorPlacesNotAttached()
    {
        return "Vous devez s\u00e9lectionner un domaine pour chaque lieu";
    }

    /**
     * Sends the perimeter panel's checked places and the current rank to the summary panel;
     * manageObjectChanged calls this after each change.
     */
    @Override
    protected void setPerimeterMapToSummaryPanel()
    {
        // update the perimeter map from perimeter
        getSummaryPanel().setBCPerimeterMap(getPerimeterPanel().getMapOfCheckedPlaces(), getCoordinatorRank());
    }

    /**
     * Returns the string form of the first attribute value found with type A3D id 507, searching
     * the field map and then the modification map's keys. If neither yields a value, it returns
     * the BCCoordinator level.
     */
    protected String getCoordinatorRank()
    {
        // HashMap order is unspecified, so if several attributes carry type id 507, which one is
        // returned is not fixed.
        HashMap<IGTPAttribute, A3DObjectValue> mapTemp = getCoordinatorPropertiesPanel().getMapOfFields();
        for (IGTPAttribute att : mapTemp.keySet())
        {
            if (A3DStringUtils.stringNotNullOrEmpty(att.getId())
            && att.getAttributeType().getA3DId() != null
            && att.getAttributeType().getA3DId().equals("507")
            && mapTemp.get(att) != null
            && mapTemp.get(att).getAttributeValue() != null)
            {
                return mapTemp.get(att).getAttributeValue().toString();
            }
        }

        // try with modif map
        Map<IGTPAttribute, IGTPAttributeValue> mapTemp2 = getCoordinatorPropertiesPanel().getEnsModif();
        // Keys come from the modification map, but the null checks and the returned value use the
        // field map mapTemp. A key absent from mapTemp is therefore skipped.
        for (IGTPAttribute att : mapTemp2.keySet())
        {
            if (att.getAttributeType().getA3DId() != null
            && att.getAttributeType().getA3DId().equals("507")
            && mapTemp.get(att) != null
            && mapTemp.get(att).getAttributeValue() != null)
            {
                return mapTemp.get(att).getAttributeValue().toString();
            }
        }

        // Fallback when no matching attribute has a value; the cast through Object fails with
        // ClassCastException if the coordinator is not a BCCoordinator.
        return ((BCCoordinator) (Object)getCurrentCoordinator()).getLevel();
    }

}
