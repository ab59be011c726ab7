package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data.A3DEngineTextGtpData;

import org.w3c.dom.Element;

/**
 * Facade used by the views to query mapped sources, build or remove CIC and text representations,
 * and drive engine selection and colours.
 */
public interface IEngineDataParsingCenter {

    /**
     * Enum to evaluate visualization quick launch validation state
     */
    enum VisualisationQuickLaunchState {IMPOSSIBLE, VALIDATED, ABORTED}
    /**
     * Enum to indicate visualization launch page
     */
    enum VisualizationPageType {SOURCES_PAGE, MAPPING_PAGE}

    /**
     * Check data source source has links built
     * 
     * @param viewNode
     */
    Collection<UUID> isViewNodeMapped(IGTPViewNode viewNode);

    /**
     * Check data source source has links built
     * 
     * @param object
     */
    Collection<UUID> isGtpObjectMapped(IGTPObject object);

    /**
     * Fetch all data source as "IGTPObject" mapped on engine data
     */
    Collection<IGTPObject> getAllMappedObject(IGTPObject dataSource);

    /**
     * Fetch all loaded data sources
     */
    Collection<IGTPObject> getLoadedDataSrcObjects();

    /**
     * Check whether the data sources are loaded
     */
    boolean areSrcLoaded();

    /**
     * Create the A3D CIC representation from name and A3D UUID representation
     * 
     * @param model
     * @param nodeNames
     * @param uuids
     * @param object
     * @param linkedObject
     */
    public UUID createCicRepresentation(ISceneGraphCreator model, List<String> nodeNames, Collection<UUID> uuids, IGTPObject object, IGTPObject linkedObject);

    /**
     * May build many representations at once
     * 
     * @param model
     * @param uuids
     * @param links
     * @param elements
     */
    public Map<IGTPObject, UUID> createCicsRepresentation(ISceneGraphCreator model, Map<IGTPObject, Collection<UUID>> uuids, Map<IGTPObject, Collection<IGTPObject>> links, Map<String, Collection<Element>> elements);

    /**
     * Remove the CIC representation linked to an object
     * 
     * @param g2AObject
     */
    boolean removeCicRepresentation(IGTPObject g2AObject);

    /**
     * Switch CIC link
     * 
     * @param uuid
     * @param object
     * @param removedLinks
     * @param removedLinkUuids
     * @param addedLinks
     * @param addedLinkUuids
     */
    boolean switchCicLinks(UUID uuid, IGTPObject object, Collection<IGTPObject> removedLinks, Map<String, Collection<String>> removedLinkUuids, Collection<IGTPObject> addedLinks, Map<String, Collection<String>> addedLinkUuids);

    /**
     * Create the A3D Text representation from name and A3D UUID representation
     * 
     * @param model
     * @param textData
     * @param uuids
     * @param object
     */
    public UUID createTextRepresentation(ISceneGraphCreator model, A3DEngineTextGtpData textData, Collection<UUID> uuids, IGTPObject object);

    /**
     * Remove the Text representation linked to an object
     * 
     * @param g2AObject
     * @return List of updated scene graph creator
     */
    Collection<ISceneGraphCreator> removeTextRepresentation(IGTPObject g2AObject);

    /**
     * Update the Text representation linked to an object
     * 
     * @param g2AObject
     * @return List of updated scene graph creator
     */
    Collection<ISceneGraphCreator> updateTextRepresentation(IGTPObject g2AObject);

    /**
     * Remove the Text <b>Style</b> representation, to avoid cluttering the Scene Graph creators map
     * 
     * @param sceneGraphCreators
     */
    void removeTextStylesRepresentation(Collection<ISceneJmeGraphCreator> sceneGraphCreators);

    /**
     * Remove the data cache corresponding to the given scene graph creator
     * 
     * @param sceneGraphCreator
     */
    void cleanDataCache(ISceneGraphCreator sceneGraphCreator);

    /**
     * Each selection and parsing call comes as a collection overload and a single-item overload,
     * for view nodes or for GTP id strings.
     */
    void launchViewNodeDataSelection(IEngineGtpSelectionEvent selectionEvent, Collection<IGTPViewNode> viewNodes);

    void launchViewNodeDataSelection(IEngineGtpSelectionEvent selectionEvent, IGTPViewNode viewNode);

    void launchGtpIdsDataSelection(IEngineGtpSelectionEvent selectionEvent, Collection<String> gtpIds);

    void launchGtpIdsDataSelection(IEngineGtpSelectionEvent selectionEvent, String gtpId);

    /**
     * The engine event, selection event and progress bar are passed in by the caller, and the
     * configuration reports through them.
     */
    void launchViewNodeDataParsingConfiguration(IEngineGtpEngineEvent engineEvent, IEngineGtpSelectionEvent selectionEvent, IProgressBarPanelCommunication progressBar, Collection<IGTPViewNode> viewNodes);

    void launchViewNodeDataParsingConfiguration(IEngineGtpEngineEvent engineEvent, IEngineGtpSelectionEvent selectionEvent, IProgressBarPanelCommunication progressBar, IGTPViewNode viewNode);

    void launchGtpIdsDataParsingConfiguration(IEngineGtpEngineEvent engineEvent, IEngineGtpSelectionEvent selectionEvent, IProgressBarPanelCommunication progressBar, Collection<String> gtpIds);

    void launchGtpIdsDataParsingConfiguration(IEngineGtpEngineEvent engineEvent, IEngineGtpSelectionEvent selectionEvent, IProgressBarPanelCommunication progressBar, String gtpId);

    /**
     * Returns a Color for the given nodes; the matching reset methods take the same argument
     * forms.
     */
    Color changeIGTPViewNodeSelectionColor(Collection<IGTPViewNode> viewNodes);

    Color changeIGTPViewNodeSelectionColor(IGTPViewNode viewNode);

    Color changeIGTPObjectSelectionColor(Collection<IGTPObject> objects);

    Color changeIGTPObjectSelectionColor(IGTPObject object);

    /**
     * Takes ids as strings; the name calls them genIds while the selection calls call them gtpIds.
     */
    Color changeIGTPObjectIdSelectionColor(List<String> genIds);

    Color changeIGTPObjectIdSelectionColor(String genId);

    void resetIGTPViewNodeSelectionColor(Collection<IGTPViewNode> viewNodes);

    void resetIGTPViewNodeSelectionColor(IGTPViewNode viewNode);

    void resetIGTPObjectSelectionColor(Collection<IGTPObject> objects);

    void resetIGTPObjectSelectionColor(IGTPObject object);

    void resetIGTPObjectIdSelectionColor(List<String> genIds);

    void resetIGTPObjectIdSelectionColor(String genId);

    /**
     * Clears every current selection, while the reset methods only restore the colours of the
     * items passed in.
     */
    void clearSelection();
}
