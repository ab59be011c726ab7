/*
 * Builds and maintains 3D pictograms for CIC objects drawn around their parent engine objects. It
 * keeps a per-scene-graph cache of father engine UUIDs to pictogram UUIDs and records each
 * pictogram in the matching parser worker's mapping container. Activating a scene either re-shows
 * cached pictograms or runs launchScnGraphPictoQuery, then checkPictoRenderingPossibilities, then
 * createCicsRepresentation, which finds CICs under mapped fathers and reads their transform
 * matrices from position XML. Engine events (move permission check, move, father switch) map
 * engine UUIDs back to GTP objects, notify move observers and save positions. switchCicLinks
 * rewrites GTP relations inside one transaction, rolling back and cancelling engine position
 * saving on failure.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.swing.JOptionPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.datautils.EngineGtpDataUtils;
import net.torlatix.enginecore.datautils.container.EngineGtpDataContainer;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.interfaces.communication.IEngineNodeModificationEvent;
import net.torlatix.interfaces.communication.IPictogramController;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter.EngineImportType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Abstract layer that acts as the external pictogram controller for the communication center,
 * registering itself before each rendering request, and receives engine node modification
 * callbacks.
 */
public abstract class A3DEngineDataParsingCicLayer extends A3DEngineDataParsingSelectionLayer
                                                   implements IEngineNodeModificationEvent, IPictogramController {
	
	/**
	 * l'ensemble des observeurs du déplacement d'un CIC
	 */
	private Collection<IEngineGtpMoveEvent> lstMoveObservers;
	
	/**
	 * le cache interne des associations entre les scène graphes et les CICs. Il stocke
	 * pour un scene graphe la liaison entre un CIC et les objets parents contenus dans ce scene graphe
	 */
	private Map<ISceneGraphCreator, Map<UUID, Collection<UUID>>> pictoCache;

	/**
	 * Crée une représentation 3D d'un CIC à partir d'une liste de lods
	 * et la rattache aux objets engine parents.
	 * @param reprsIds les identifiants des lods du CIC
	 * @return l'uuid engine représentant la représentation 3D du CIC, ou null
	 */
	@Override
	public UUID createCicRepresentation(ISceneGraphCreator scnGraphCreator,
										List<String> reprsIds,
										Collection<UUID> mappedFatherIds,
										IGTPObject gtpCicObj,
										IGTPObject fatherObj) {
		// Registration and rendering preparation happen before any lookup, so they take place even
		// when the method later returns null.
		ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
		comCtr.registerExternalPictogramController(this);
		comCtr.prepareRenderingPictogram(this);
		
		// The scene's father cache is created and stored before the CIC lookup, so the scene gets
		// an entry even if no representation is produced.
		Map<UUID, Collection<UUID>> fathCache = getPictoCache().get(scnGraphCreator);
		if(fathCache == null) {
			fathCache = Collections.synchronizedMap(new HashMap<UUID, Collection<UUID>>());
			getPictoCache().put(scnGraphCreator, fathCache);
		}
		
		// The CIC's stored engine position under this father, when present, is the single position
		// id passed on. Without one the list stays empty, and posExists drives the render flag
		// below.
		String fatherSonsPosId = gtpCicObj.getEnginePosition(fatherObj);
		Collection<String> posIds = new ArrayList<String>();
		boolean posExists = A3DStringUtils.stringNotNullOrEmpty(fatherSonsPosId);
		if(posExists) {
			posIds.add(fatherSonsPosId);
		}
		// A null result ends the call with nothing mapped, rendered or cached.
		UUID cicEngine = EngineGtpDataUtils.getInstance().getCicEngineGraphicalRepresentation(gtpCicObj.getName(), posIds, reprsIds);
		if(cicEngine == null)
			return null;
		
		EngineImportType importType = null;
		IEngineDataParsing<?> cicParser = null;
		IGTPObject dataSourceObj = null;
		IEngineDataParsingWorker<?> cicWorker = null;
		// The family of the scene parser's working representation, compared ignoring case, selects
		// the import type. Any other family leaves importType null, so no worker mapping is
		// recorded, but the pictogram is still rendered.
		String type = scnGraphCreator.getDataParser().getWorkingRepresentationType().getFamily();
		if(type.equalsIgnoreCase("ifc")) {
			importType = EngineImportType.IFC;
		} else if(type.equalsIgnoreCase("dwg")) {
			importType = EngineImportType.DWG;
		} else if(type.equalsIgnoreCase("dgn")) {
			importType = EngineImportType.DGN;
		}
		if(importType != null) {
			cicParser = getA3dSupportedParsers().get(importType);
			// The data source is found from the engine UUIDs the scene already knows. The worker
			// for that source owns the GTP-object to engine-UUID mapping.
			dataSourceObj = cicParser.getDataSourceMappedToEngine(scnGraphCreator.getKnownEngineUuids().keySet());
			if(dataSourceObj != null) {
				cicWorker = cicParser.getLibraryWorker(dataSourceObj);
			}
		}
		if(cicWorker != null) {
			// A CIC may own several engine UUIDs, held in one set per GTP object that is created
			// on first use.
			Collection<UUID> cicUuids = cicWorker.getMappingContainer().get(gtpCicObj);
			if(cicUuids == null) {
				cicUuids = new HashSet<UUID>();
				cicWorker.getMappingContainer().put(gtpCicObj, cicUuids);
			}
			cicUuids.add(cicEngine);
		}
		for(UUID mappedFather : mappedFatherIds) {
			// One render call per mapped father. The last flag is true when the CIC has no stored
			// position for this father, so posExists false gives true.
			comCtr.renderPictogram(this, mappedFather, cicEngine, !posExists);
		}
		
		// on met à jour le cache
		if(cicEngine != null) {
			// Each father UUID records the new pictogram so that changePictoState can later switch
			// it per scene.
			for(UUID fatherUuid : mappedFatherIds) {
				Collection<UUID> mappedSons = fathCache.get(fatherUuid);
				if(mappedSons == null) {
					mappedSons = Collections.synchronizedCollection(new HashSet<UUID>());
					fathCache.put(fatherUuid, mappedSons);
				}
				mappedSons.add(cicEngine);
			}
		}
		
		return cicEngine;
	}
	
	/**
	 * Groups position elements by the text of their OBJ_PARENT_NUM_ID tag. For example, elements
	 * with parents A, A, B give {A:[e1,e2], B:[e3]}. A null list returns null. Every item is cast
	 * to Element and must contain that tag, because item(0) is read directly.
	 */
	private Map<String, Collection<Element>> createNodeListDataMap(NodeList xmlData) {
		if(xmlData == null)
			return null;
		Map<String, Collection<Element>> res = new HashMap<String, Collection<Element>>();
		
		Element cNode = null;
		String fatherId = null;
		Collection<Element> lstNodes = null;
		for(int i = 0; i < xmlData.getLength(); i++) {
			cNode = (Element)xmlData.item(i);
			fatherId = cNode.getElementsByTagName("OBJ_PARENT_NUM_ID").item(0).getTextContent();
			lstNodes = res.get(fatherId);
			if(lstNodes == null) {
				lstNodes = new HashSet<Element>();
				res.put(fatherId, lstNodes);
			}
			lstNodes.add(cNode);
		}
		
		return res;
	}
	
	/**
	 * Returns the OBJ_POSITION_TRSFRM_MATRIX text of the first element whose OBJ_NUM_ID equals
	 * objId. Returns null when the collection is null or nothing matches, and callers treat null
	 * as no stored position.
	 */
	private String extractTransformMatrixFromXml(Collection<Element> xmlSons, String objId) {
		String objMatrix = null;
		if(xmlSons != null) {
			for(Element cNode : xmlSons) {
				String tmp = cNode.getElementsByTagName("OBJ_NUM_ID").item(0).getTextContent();
				if(A3DStringUtils.stringNotNullOrEmpty(tmp)
				   && tmp.equals(objId)) {
					objMatrix = cNode.getElementsByTagName("OBJ_POSITION_TRSFRM_MATRIX").item(0).getTextContent();
					break;
				}
			}
		}
		return objMatrix;
	}
	
	/**
	 * Batch form of createCicRepresentation. It gathers every CIC's lods and matrix, asks for all
	 * representations in one call, then maps and renders each generated UUID around every mapped
	 * father whose son set holds that CIC.
	 */
	@Override
	public Map<IGTPObject, UUID> createCicsRepresentation(ISceneGraphCreator scnGraphCreator,
			   									   								 Map<IGTPObject, Collection<UUID>> mapFatherUuids,
			   									   								 Map<IGTPObject, Collection<IGTPObject>> mapFatherSonsGtp,
			   									   								 Map<String, Collection<Element>> xmlMapData) {
		Map<IGTPObject, UUID> res = new HashMap<IGTPObject, UUID>();
		ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
		List<String> reprsIds = null;
		String objId = null;
		String objName = null;
		EngineGtpDataContainer dataCtn = null;
		EngineGtpDataUtils gtpDataUtils = EngineGtpDataUtils.getInstance();
		String objMatrix = null;
		
		comCtr.registerExternalPictogramController(this);
		comCtr.prepareRenderingPictogram(this);
		
		Map<UUID, Collection<UUID>> fathCache = getPictoCache().get(scnGraphCreator);
		if(fathCache == null) {
			fathCache = Collections.synchronizedMap(new HashMap<UUID, Collection<UUID>>());
			getPictoCache().put(scnGraphCreator, fathCache);
		}
		
		// lstLodsIds unions the lod ids of all CICs so the batch lookup receives each id once.
		// lstGtpData keeps one data container per CIC object.
		Collection<String> lstLodsIds = new HashSet<String>();
		Map<IGTPObject, EngineGtpDataContainer> lstGtpData = new HashMap<IGTPObject, EngineGtpDataContainer>();
		
		// on va commencer par réunir les informations nécessaires pour la prise en charges des CICs
		// on fixe quel representation ILOds peut avoir un CIC pour le switch de géométrie
		// on stocke les Cics et leurs représentations et leurs éventuelles matrices pour le tracé
		// autour des parents
		for(Entry<IGTPObject, Collection<IGTPObject>> cpFatherSonsEntry : mapFatherSonsGtp.entrySet()) {
			// Both values are reset per father. The matrix is searched only among the XML elements
			// grouped under the current father's id.
			reprsIds = null;
			objMatrix = null;
			for(IGTPObject cSon : cpFatherSonsEntry.getValue()) {
				objId = cSon.getId();
				objName = cSon.getName();
				// on va récupérer les lods du CIC définis par son type
				reprsIds = cSon.getTheObjectType().getEngineRepresentationList();
				// A CIC listed under two fathers gets its container replaced by the one built for
				// the father iterated later.
				lstLodsIds.addAll(reprsIds);
				// on va dans le même temps chercher la matrice de transformation
				objMatrix = extractTransformMatrixFromXml(xmlMapData.get(cpFatherSonsEntry.getKey().getId()), objId);
				// The generated UUID is read back later from these same containers through
				// getGeneratedUuid.
				dataCtn = new EngineGtpDataContainer(objId, objName, reprsIds, objMatrix);
				lstGtpData.put(cSon, dataCtn);
			}
		}
		
		// A null result ends the batch with null. Otherwise UUIDs are taken from the containers in
		// lstGtpData, not from the returned collection.
		Collection<EngineGtpDataContainer> data = gtpDataUtils.getCicEngineGraphicalRepresentations(lstGtpData.values(), lstLodsIds);
		if(data == null)
			return null;
			
		EngineImportType importType = null;
		IEngineDataParsing<?> cicParser = null;
		IGTPObject dataSourceObj = null;
		IEngineDataParsingWorker<?> cicWorker = null;
		// Same family-to-import-type selection as in the single-CIC path, done once for the whole
		// batch.
		String type = scnGraphCreator.getDataParser().getWorkingRepresentationType().getFamily();
		if(type.equalsIgnoreCase("ifc")) {
			importType = EngineImportType.IFC;
		} else if(type.equalsIgnoreCase("dwg")) {
			importType = EngineImportType.DWG;
		} else if(type.equalsIgnoreCase("dgn")) {
			importType = EngineImportType.DGN;
		}
		if(importType != null) {
			cicParser = getA3dSupportedParsers().get(importType);
			dataSourceObj = cicParser.getDataSourceMappedToEngine(scnGraphCreator.getKnownEngineUuids().keySet());
			if(dataSourceObj != null) {
				cicWorker = cicParser.getLibraryWorker(dataSourceObj);
			}
		}
		
		UUID cicEngine = null;
		IGTPObject gtpCicObj = null;
		for(Entry<IGTPObject, EngineGtpDataContainer> cMapEntry : lstGtpData.entrySet()) {
			gtpCicObj = cMapEntry.getKey();
			// CICs without a generated UUID are skipped entirely: they get no mapping, pictogram
			// or cache entry.
			cicEngine = cMapEntry.getValue().getGeneratedUuid();
			if(cicEngine != null) {
				// on effectue le 'mapping' à l'engine du travail 3D
				if(cicWorker != null) {
					Collection<UUID> cicUuids = cicWorker.getMappingContainer().get(gtpCicObj);
					if(cicUuids == null) {
						cicUuids = new HashSet<UUID>();
						cicWorker.getMappingContainer().put(gtpCicObj, cicUuids);
					}
					cicUuids.add(cicEngine);
				}
				
				// et l'on construit le pictogramme au niveau du rendu engine
				for(Entry<IGTPObject, Collection<IGTPObject>> cpFatherSonsEntry : mapFatherSonsGtp.entrySet()) {
					// Every father whose son set contains this CIC contributes its engine UUIDs.
					// The render flag is true when the container has no position matrix, as in the
					// single path.
					if(cpFatherSonsEntry.getValue().contains(gtpCicObj)) {
						// checkPictoRenderingPossibilities builds mapFatherUuids alongside
						// mapFatherSonsGtp, giving each father key a UUID set.
						Collection<UUID> mappedFatherIds = mapFatherUuids.get(cpFatherSonsEntry.getKey());
						for(UUID mappedFather : mappedFatherIds) {
							comCtr.renderPictogram(this, mappedFather, cicEngine, !A3DStringUtils.stringNotNullOrEmpty(cMapEntry.getValue().getPositionMatrix()));
						}
						
						// on ajoute au cache
						if(cicEngine != null) {
							for(UUID fatherUuid : mappedFatherIds) {
								Collection<UUID> mappedSons = fathCache.get(fatherUuid);
								if(mappedSons == null) {
									mappedSons = Collections.synchronizedCollection(new HashSet<UUID>());
									fathCache.put(fatherUuid, mappedSons);
								}
								mappedSons.add(cicEngine);
							}
						}
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * suppression d'une représentation 3D d'un CIC
	 * @param instCic la représentation GTP du CIC à supprimer
	 * @return true si suppression ok
	 */
	@Override
	public boolean removeCicRepresentation(IGTPObject instCic) {
		boolean res;
		// The CIC's engine UUIDs come from isGtpObjectMapped. res is true only when there is at
		// least one, and only then are rendering, cache and worker mapping cleaned.
		Collection<UUID> linkedUuid = isGtpObjectMapped(instCic);
		if(res = A3DUtils.collectionNotNullOrEmpty(linkedUuid)) {
			A3DJMEDataCommunicationCenter.getInstance().unlinkPictogramFromRendering(linkedUuid);
		
			// on enlève du cache
			ISceneGraphCreator scnGraphCreator = null;
			// Every scene's father cache is scanned. Within a scene, only the first father holding
			// all the linked UUIDs is cleaned. The scene of the last match is kept for the parser
			// lookup below.
			for(Entry<ISceneGraphCreator, Map<UUID, Collection<UUID>>> cCacheEntry : getPictoCache().entrySet()) {
				Map<UUID, Collection<UUID>> fathSonCache = cCacheEntry.getValue();
				
				for(Entry<UUID, Collection<UUID>> cFathEntry : fathSonCache.entrySet()) {
					if(cFathEntry.getValue().containsAll(linkedUuid)) {
						cFathEntry.getValue().removeAll(linkedUuid);
						scnGraphCreator = cCacheEntry.getKey();
						break;
					}
				}
			}
			
			// ainsi que le mapping au niveau du travail engine
			IGTPObject dataSourceObj = null;
			// A parser's worker mapping is cleaned only when that parser reports a link for this
			// CIC and a scene was found in the cache.
			for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
				if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(instCic))
				   && scnGraphCreator != null) {
					dataSourceObj = cParser.getDataSourceMappedToEngine(scnGraphCreator.getKnownEngineUuids().keySet());
					cParser.getLibraryWorker(dataSourceObj).getMappingContainer().remove(instCic);
				}
			}
		}
		
		// Stored locations and the object's engine positions are cleared whether or not any UUID
		// was linked, so the returned flag reflects only the rendering removal.
		EngineGtpDataUtils.getInstance().deleteCicLocationsFromCicId(instCic.getId());
		instCic.removeAllEnginePosition();
		return res;
	}
	
	/**
	 * Moves a CIC from old fathers to new ones inside one GTP transaction. It unlinks every old
	 * relation, drops old positions, links every new relation, then finalizes engine position
	 * saving and refreshes observers. A failure or exception rolls back and cancels engine
	 * position saving, and success commits. Returns false when the transaction cannot start.
	 */
	@Override
	public boolean switchCicLinks(UUID engUuid,
								  IGTPObject gtpObject,
								  Collection<IGTPObject> oldFathers,
								  Map<String, Collection<String>> oldFatherRelation,
								  Collection<IGTPObject> newFathers,
								  Map<String, Collection<String>> newFatherRelation) {
		boolean gtpOk = false;
		if(gtpDataManager.startTransaction()) {
			try {
				String cicId = gtpObject.getId();
				String userId = DeskTopFrame.getDeskTopManager().getUserId();
				
				// Records each call's outcome as a boolean. A non-empty map from the data manager
				// counts as failure, so the set holds false once any call failed.
				Set<Boolean> resUnlink = new HashSet<Boolean>();
				Map<String, Collection<String>> res = null;
				for(Entry<String, Collection<String>> cRelFathEntry : oldFatherRelation.entrySet()) {
					for(String cRel : cRelFathEntry.getValue()) {
						res = gtpDataManager.unlinkObjects(userId, gtpObject.getWorkspaceId(), cRelFathEntry.getKey(), cRel, cicId, RightManager.getInstance().askToNotify(DeskTopFrame.getDesk()));
						resUnlink.add(!A3DUtils.mapNotNullOrEmpty(res));
					}
					// Stops after the first father whose relations include a failure.
					if(resUnlink.contains(false))
						break;
				}
				gtpOk = !resUnlink.contains(false);
				if(gtpOk) {
					// on efface les anciennes localités
					if(A3DUtils.collectionNotNullOrEmpty(oldFathers)) {
						// Old positions are removed only after every unlink succeeded, still
						// inside the transaction.
						removeCicPosition(gtpObject, oldFathers);
					}
					
					// puis l'on va lier le CIC aux éventuels nouveaux objets si tout c'est bien passé jusque là
					Set<Boolean> resLink = new HashSet<Boolean>();
					res = null;
					for(Entry<String, Collection<String>> cRelFathEntry : newFatherRelation.entrySet()) {
						for(String cRel : cRelFathEntry.getValue()) {
							res = gtpDataManager.createOrUpdateRelationDescBetweenObjects(userId, gtpObject.getWorkspaceId(), cRelFathEntry.getKey(), cRel, cicId, true);
							resLink.add(!A3DUtils.mapNotNullOrEmpty(res));
						}
						if(resUnlink.contains(false))
							break;
					}
					gtpOk = !resLink.contains(false);
					
					if(gtpOk) {
						// si tout est ok, on finalise l'enregistrement des positions engine pour la sauvegarde
						Collection<UUID> fltUuids = new HashSet<UUID>();
						for(IGTPObject cFathers : newFathers) {
							fltUuids.addAll(isGtpObjectMapped(cFathers));
						}
						A3DJMEDataCommunicationCenter.getInstance().finalizePositionSaving(engUuid, fltUuids);
						
						// on raffrachit les vues à cause du déplacement du CIC
						for(IEngineGtpMoveEvent cObs : getLstMoveObservers()) {
							cObs.fireViewDataRefresh(gtpObject);
						}
					}
				}
			} catch(Exception e) {
				logger.error("Erreur pendant le déliement d'un CIC d'un ensemble de père puis du reliement à de nouveaux pères", e);
				gtpOk = false;
			} finally {
				// gtpOk alone decides rollback or commit, so every failure path must leave it
				// false before reaching this block.
				if(gtpOk == false) {// en cas d'échec du processus de déplacement, on annule toute modification GTP
					gtpDataManager.rollbackTransaction();
					// ainsi que les opérations de déplacements sur le moteur
					A3DJMEDataCommunicationCenter.getInstance().cancelPositionSaving(engUuid);
				} else {
					gtpDataManager.commitTransaction();
				}
			}
		} else {
			logger.error("Erreur du démarrage de la transaction lors du déliement d'un CIC d'un ensemble de père puis du reliement à de nouveaux pères");
			gtpOk = false;
		}
		return gtpOk;
	}
	
	/**
	 * efface les positions renseignées pour le CIC passé en paramètre pour chaque père engendrant un déplacement du CIC
	 * sur le rendu de la vue graphique
	 * @param instCic le CIC à déplacer
	 * @param foundFath les parents engendrant un déplacement du CIC
	 */
	protected void removeCicPosition(IGTPObject instCic, Collection<IGTPObject> foundFath) {
		for(IGTPObject cFathGtp : foundFath) {// on enlève les représentations dans le serveur GTP
			// The position id is read from the CIC first, used to delete the server locations, and
			// only then dropped from the object.
			EngineGtpDataUtils.getInstance().deleteCicLocations(instCic.getEnginePosition(cFathGtp));
			instCic.removeEnginePosition(cFathGtp);
		}
		
	}
	
	
	/**
	 * Issues one engine call per cached father to switch its pictogram UUIDs on or off. The cache
	 * contents stay unchanged.
	 */
	protected void changePictoState(Map<UUID, Collection<UUID>> scnPictoCache, boolean activated) {
		ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
		for(Entry<UUID, Collection<UUID>> cCacheEntry : scnPictoCache.entrySet()) {
			comCtr.switchPictogrameState(this, cCacheEntry.getKey(), cCacheEntry.getValue(), activated);
		}
	}
	
	/**
	 * Quick-searches from the data source for instances of the given CIC types and finds each
	 * CIC's nearest mapped ancestor. It keeps only CICs that have a stored matrix under that
	 * ancestor, then passes the result to createCicsRepresentation.
	 */
	protected void checkPictoRenderingPossibilities(ISceneGraphCreator scnGraphCreator,
													IGTPViewType cGraphVType,
													IGTPObject dataSourceObj,
													Collection<IGTPObjectType> lstCicWithReprs) {
		// The ids of the types that have lods are joined into a single string for the quick
		// search.
		Collection<String> objTypesIds = new HashSet<String>();
		for(IGTPObjectType cType : lstCicWithReprs) {
			objTypesIds.add(cType.getId());
		}
		IGTPQuickSearchManager manager = gtpDataManager.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(),
				   																		   cGraphVType.getId(), dataSourceObj.getId(),
				   																		   A3DUtils.collectionToString(objTypesIds),
				   																				   "", "1");
		Collection<IGTPObject> linkedSons = null;
		IGTPObject instFather = null;
		IGTPObject instCic = null;
		Collection<UUID> mappedFatherIds = null;
		boolean trouve;
		Map<IGTPObject, Collection<IGTPObject>> mapFatherSonsGtp = new HashMap<IGTPObject, Collection<IGTPObject>>();
		Map<IGTPObject, Collection<UUID>> mapFatherUuids = new HashMap<IGTPObject, Collection<UUID>>();
		
		Collection<IGTPObject> loadedDataSrc = null;
		for(IGTPQuickSearchPath cQuickPath : manager.getPathList()) {
			instCic = gtpDataManager.getObject(cQuickPath.getLastObjectNode().getId());
			// Archived CICs are ignored.
			if(instCic.isArchived())
				continue;
			
			instFather = null;
			loadedDataSrc = getLoadedDataSrcObjects();
			mappedFatherIds = null;
			trouve = false;
			// Walks the path from its end, starting at index 2 of getObjectNodeFromEnd. It stops
			// at the first ancestor with mapped engine UUIDs, at the path length, or once the last
			// fetched ancestor is one of the loaded data sources.
			for(int index = 2; !trouve && (index < cQuickPath.getPathNodeList().size()) && !loadedDataSrc.contains(instFather); index++) {
				instFather = gtpDataManager.getObject(cQuickPath.getObjectNodeFromEnd(index).getId());
				if(instFather != null) {
					mappedFatherIds = isGtpObjectMapped(instFather);
					trouve = (A3DUtils.collectionNotNullOrEmpty(mappedFatherIds));
				}
			}
			
			// A CIC with a mapped ancestor is filed under that ancestor. The ancestor's UUIDs are
			// merged so several paths through one father share one set.
			if(trouve && A3DUtils.collectionNotNullOrEmpty(mappedFatherIds)) {
				linkedSons = mapFatherSonsGtp.get(instFather);
				if(linkedSons == null) {
					linkedSons = new HashSet<IGTPObject>();
					mapFatherSonsGtp.put(instFather, linkedSons);
				}
				linkedSons.add(instCic);
				
				Collection<UUID> allUuids = mapFatherUuids.get(instFather);
				if(allUuids == null) {
					allUuids = new HashSet<UUID>();
					mapFatherUuids.put(instFather, allUuids);
				}
				allUuids.addAll(mappedFatherIds);
			}
		}
		
		// on va déterminer la matrice de transformation et la location pour chaque 'son'
		if(!mapFatherSonsGtp.isEmpty()) {
			// Positions for the sons of all retained fathers come back in one call and are then
			// grouped by father id.
			NodeList positionsXml = gtpDataManager.getObjectSonEnginePositionList(new ArrayList<IGTPObject>(mapFatherSonsGtp.keySet()));
			Map<String, Collection<Element>> xmlMapData = createNodeListDataMap(positionsXml);
			Collection<IGTPObject> toWipe = null;
			String matrix = null;
			Collection<IGTPObject> keysToWipe = new HashSet<IGTPObject>();
			for(Entry<IGTPObject, Collection<IGTPObject>> cLinkedData : mapFatherSonsGtp.entrySet()) {
				// A father absent from the XML is dropped entirely. Within a known father, sons
				// lacking a matrix are removed, so only positioned CICs reach
				// createCicsRepresentation.
				Collection<Element> allSonsMatrix = xmlMapData.get(cLinkedData.getKey().getId());
				if(allSonsMatrix != null) {
					toWipe = new HashSet<IGTPObject>();
					for(IGTPObject cSonLinked : cLinkedData.getValue()) {
						matrix = extractTransformMatrixFromXml(allSonsMatrix, cSonLinked.getId());
						if(matrix == null) {
							toWipe.add(cSonLinked);
						}
					}
					cLinkedData.getValue().removeAll(toWipe);
				} else {
					keysToWipe.add(cLinkedData.getKey());
				}
			}
			// Keys are removed after the loop so the map is not modified while its entries are
			// being iterated.
			for(IGTPObject cOld : keysToWipe) {
				mapFatherSonsGtp.remove(cOld);
			}
			createCicsRepresentation(scnGraphCreator, mapFatherUuids, mapFatherSonsGtp, xmlMapData);
		}
	}
	
	/**
	 * Finds the data source mapped to the scene's known UUIDs. When the configuration's XML
	 * mapping is valid for the current user, it checks every graphical view type containing that
	 * source's type for CIC types with engine representations.
	 */
	protected void launchScnGraphPictoQuery(ISceneGraphCreator scnGraphCreator, Collection<UUID> knownUuids) {
		IGTPObject dataSourceObj = null;
		// Parsers are tried in the map's iteration order, and the first non-null data source wins.
		for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
			dataSourceObj = cParser.getDataSourceMappedToEngine(knownUuids);
			if(dataSourceObj != null) {
				break;
			}
		}
		if(dataSourceObj != null) {
			ReferentielPatrimoineConfiguration rpDataConf = getRpDataConf();
			if(rpDataConf != null && rpDataConf.isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())) {
				// The workspace type-to-representation map is loaded before the representation
				// lists of types are read below.
				DeskTopFrame.getCurrentWorkspace().loadObjectTypeMapEngineRepresentationMap();
				// on récupère les types de vues graphiques associées
				List<IGTPViewType> lstGraphVTypes = mnDataConf.getGraphicalViewTypeList();
				
				// pour chaque type de vue contenant le type de l'objet source utilisé par le parser,
				// on va gérer les CICs ayant une représentation engine
				Map<String, IGTPViewTypeNode> lstVTypeNodes = null;
				Map<String, IGTPObjectType> lstObjTypesHier = null;
				IGTPObjectType currType = null;
				Collection<IGTPObjectType> lstCicWithReprs = null;
				for(IGTPViewType cGraphVType : lstGraphVTypes) {
					lstVTypeNodes = cGraphVType.getObjectTypeViewTypeNodeMap(dataSourceObj.getTheObjectType());
					if(A3DUtils.mapNotNullOrEmpty(lstVTypeNodes)) {
						// on charge toutes les instances aval en fonction de la hiérarchie du type
						lstObjTypesHier = cGraphVType.getObjectTypeMapInViewTypeNodeHierachy(lstVTypeNodes);
						// on parcours toutes les types CIC associés afin de savoir s'ils ont une représentation engine associée
						lstCicWithReprs = new HashSet<IGTPObjectType>();
						// Only types in the view hierarchy with a non-empty engine representation
						// list are treated as CIC types to render.
						for(Entry<String, IGTPObjectType> cLstNodesEntry : lstObjTypesHier.entrySet()) {
							currType = cLstNodesEntry.getValue();
							if(A3DUtils.collectionNotNullOrEmpty(currType.getEngineRepresentationList())) {
								lstCicWithReprs.add(currType);
							}
						}
						
						if(A3DUtils.collectionNotNullOrEmpty(lstCicWithReprs)) {
							checkPictoRenderingPossibilities(scnGraphCreator, cGraphVType, dataSourceObj, lstCicWithReprs);
						}
					}
				}
			}
		}
	}
	
	/* ----------------------- ! events ----------------------- */
	public Map<UUID, Collection<UUID>> fireCheckMovePermissions(Map<UUID, Collection<UUID>> nFathers) {
		// For each moved engine object mapped to a CIC, keeps the proposed fathers that map to
		// some GTP object, keyed by the engine UUID. An object with no proposed fathers triggers
		// an information dialog, and an unmapped object triggers an error dialog. Objects ending
		// with no allowed father have no key.
		Collection<IGTPObject> cicObject = null;
		Map<UUID, Collection<UUID>> fltData = new HashMap<UUID, Collection<UUID>>();
		Collection<UUID> pEntryFathers = null;
		Collection<IGTPObject> fltCurrentFather = null;
		Collection<UUID> allowedFathers = null;
		for(Entry<UUID, Collection<UUID>> cEntry : nFathers.entrySet()) {
			cicObject = extractCicGtpObjects(cEntry.getKey());
			if(A3DUtils.collectionNotNullOrEmpty(cicObject)) {
				pEntryFathers = cEntry.getValue();
				if(A3DUtils.collectionNotNullOrEmpty(pEntryFathers)) {
					for(UUID pFather : pEntryFathers) {
						fltCurrentFather = extractIGtpObjectMapped(pFather);
						if(A3DUtils.collectionNotNullOrEmpty(fltCurrentFather)) {
							allowedFathers = fltData.get(cEntry.getKey());
							if(allowedFathers == null) {
								allowedFathers = new HashSet<UUID>();
								fltData.put(cEntry.getKey(), allowedFathers);
							}
							allowedFathers.add(pFather);
						}
					}
				} else {
					// aucun père n'est renseigné pour l'objet engine
					JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.badMappingFather"), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.badMapping.title"), JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				// l'objet engine n'est pas mappé avec un CIC
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.badMapping"), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.badMapping.title"), JOptionPane.ERROR_MESSAGE);
			}
		}
		return fltData;
	}
	
	public void fireEngineObjectMoved(UUID engUuid) {
		// For each CIC mapped to the moved object, every move observer is asked. A single false
		// answer shows the forbidden-move dialog, and with no observers the move is allowed.
		Collection<IGTPObject> gtpSons = extractCicGtpObjects(engUuid);
		if(A3DUtils.collectionNotNullOrEmpty(gtpSons)) {
			IEngineObject sonObj = EngineDataUtils.getInstance().getIEngineObject(engUuid);
			Collection<UUID> fatherUuids = sonObj.getObjectFathers();
			for(IGTPObject cSonGtp : gtpSons) {
				Set<Boolean> checkedMoves = new HashSet<Boolean>();
				for(IEngineGtpMoveEvent cMoveObs : getLstMoveObservers()) {
					checkedMoves.add(cMoveObs.fireGtpObjectMoved(cSonGtp));
				}
				if(!checkedMoves.contains(false)) {
					// pas de contrainte sur le déplacement, on va enregistrer les positions dans le serveur GTP
					String currentPosId;
					Collection<IGTPObject> foundFath;
					NodeList resInsert = null;
					// A location is saved for each pairing of this CIC with a GTP object mapped to
					// one of the engine object's current fathers.
					for(UUID cFathUuid : fatherUuids) {
						foundFath = extractIGtpObjectMapped(cFathUuid);
						if(A3DUtils.collectionNotNullOrEmpty(foundFath)) {
							for(IGTPObject cFathGtp : foundFath) {// puis l'on enregistre les changements dans le serveur GTP
								currentPosId = cSonGtp.getEnginePosition(cFathGtp);
								// A CIC without a stored position for this father is saved under
								// the id "-1". When exactly one node comes back, its text becomes
								// the new position id stored on the CIC for that father.
								currentPosId = A3DStringUtils.stringNotNullOrEmpty(currentPosId) ? currentPosId : "-1";
								resInsert = EngineGtpDataUtils.getInstance().saveCicLocations(currentPosId, cFathGtp.getId(), cSonGtp.getId(), engUuid);
								if(currentPosId.equals("-1")
										&& resInsert != null
										&& resInsert.getLength() == 1) {// si la position n'existe pas, alors l'on enregistre la localisation au sein de l'instance GTP du CIC
									currentPosId = resInsert.item(0).getTextContent();
									cSonGtp.addEnginePosition(cFathGtp, currentPosId);
								}
							}
						}
					}
				} else {// si le déplacement est interdit, on prévient l'utilisateur
					JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveForbidden"), Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveForbidden.title"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Collects the GTP objects mapped to the new engine fathers and, per CIC mapped to engUuid,
	 * those mapped to its current engine fathers. It then forwards both sets to every move
	 * observer's unlink event.
	 */
	public void fireEngineIsSwitching(UUID engUuid, Collection<UUID> nvGraphFathers) {
		EngineGtpDataUtils gtpDataUtils = EngineGtpDataUtils.getInstance();
		IEngineObject engObj = gtpDataUtils.getIEngineObject(engUuid);
		Collection<IGTPObject> gtpSons = extractCicGtpObjects(engUuid);
		Collection<IGTPObject> oldFathers;
		Collection<IGTPObject> newFathers = new HashSet<IGTPObject>();
		Collection<IGTPObject> nFath = null;
		for(UUID cfathUuid : nvGraphFathers) {
			nFath = extractIGtpObjectMapped(cfathUuid);
			if(A3DUtils.collectionNotNullOrEmpty(nFath))
				newFathers.addAll(nFath);
		}
		Collection<IGTPObject> oFath = null;
		for(IGTPObject cSonGtp : gtpSons) {
			oldFathers = new HashSet<IGTPObject>();
			// Old fathers are recomputed per CIC from the same engine object, so every CIC
			// receives the same set.
			for(UUID cfathUuid : engObj.getObjectFathers()) {
				oFath = extractIGtpObjectMapped(cfathUuid);
				if(A3DUtils.collectionNotNullOrEmpty(oFath))
					oldFathers.addAll(oFath);
			}
			for(IEngineGtpMoveEvent cObs : getLstMoveObservers()) {
				cObs.fireGtpObjectUnlinkEvent(engUuid, cSonGtp, oldFathers, newFathers);
			}
		}
	}
	
	/**
	 * passe tous les pictos associés au sceneGraphe à l'état 'activé'
	 * @param scnGraphCreator le scene graphe pour lequel il faut switcher les états
	 */
	public void firePictogramsActivated(ISceneGraphCreator scnGraphCreator, Collection<UUID> knownUuids) {
		// A cache entry means pictograms were already built, so they are only re-shown. Otherwise
		// the query path runs, and it creates the entry when it reaches createCicsRepresentation.
		Map<UUID, Collection<UUID>> scnPictoCache = getPictoCache().get(scnGraphCreator);
		if(scnPictoCache != null) {
			// on va simplement les réafficher
			changePictoState(scnPictoCache, true);
		} else {// on va lancer les requêtes de génération des pictogrammes associés aux CICs s'il y en a
			launchScnGraphPictoQuery(scnGraphCreator, knownUuids);
		}
	}
	
	/* ----------------------- / events ----------------------- */
	
	/* ----------------------- ! getters/setters ----------------------- */
	
	protected Collection<IEngineGtpMoveEvent> getLstMoveObservers() {
		// Created on first access as a synchronized set, and the same instance is returned
		// afterwards.
		if(lstMoveObservers == null) {
			lstMoveObservers = Collections.synchronizedSet(new HashSet<IEngineGtpMoveEvent>());
		}
		return lstMoveObservers;
	}
	
	protected Map<ISceneGraphCreator, Map<UUID, Collection<UUID>>> getPictoCache() {
		// Created on first access as a synchronized map, and the same instance is returned
		// afterwards. Inner maps are created by the representation methods.
		if(pictoCache == null) {
			pictoCache = Collections.synchronizedMap(new HashMap<ISceneGraphCreator, Map<UUID, Collection<UUID>>>());
		}
		return pictoCache;
	}
	
	/* ----------------------- / getters/setters ----------------------- */
}
