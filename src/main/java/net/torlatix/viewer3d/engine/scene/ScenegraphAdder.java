/*
 * Drains a queue of finished load orders and applies each one to the scene graph. The queue is a
 * ConcurrentLinkedQueue, so another thread can keep adding orders while processUpdate runs on the
 * update side. Subgraph results first move matching selections onto the new children, then apply
 * their selection materials and visibility, and only then attach them to the parent. Geometry
 * results get their type and selection materials before being installed at their type and level of
 * detail. Root results are added to the virtual root they carry.
 */
package net.torlatix.viewer3d.engine.scene;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.behavior.IBehavior;
import net.torlatix.viewer3d.engine.scene.order.GeometryLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.Order;
import net.torlatix.viewer3d.engine.scene.order.OrderType;
import net.torlatix.viewer3d.engine.scene.order.RootLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.SubgraphLoadingOrder;
import net.torlatix.viewer3d.engine.selection.SelectionManager;
import net.torlatix.viewer3d.engine.selection.SelectionType;

public class ScenegraphAdder implements IBehavior
{
	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(ScenegraphAdder.class.getName());
	
	/*
	 * File d'attente des ordres de résultats de chargement.
	 */
	private ConcurrentLinkedQueue<Order> resultOrderQueue;
	
	/**
	 * Manager d'apparence.
	 */
	private AppearanceManager appearanceManager;

	/**
	 * Manager de sélection.
	 */
	private SelectionManager selectionManager;
	
	/**
	 * Constructeur.
	 * @param resultQueue
	 * 		File d'attente des ordres de résultats de chargement.
	 * @param appearance
	 * 		Manager d'apparence.
	 * @param selection
	 * 		Manager de sélection.
	 */
	public ScenegraphAdder (ConcurrentLinkedQueue<Order> resultQueue, 
			                AppearanceManager appearance, SelectionManager selection)
	{
		this.appearanceManager = appearance;
		this.selectionManager = selection;
		this.resultOrderQueue = resultQueue;
		
		// Only SEVERE messages are logged, so the unknown-order message still appears while the
		// info-level lookups stay silent.
		ScenegraphAdder.log.setLevel(Level.SEVERE);
	}

	/**
	 * Processus d'ajout au graphe de scene.
	 */
	public void processUpdate (long elapsedTime)
	{
		// elapsedTime is ignored. Each call empties the whole queue, so the work done in one
		// update grows with the number of pending results.
		this.processAddToSceneGraph();
	}
	
	/**
	 * Vide la liste complété par le loader.
	 */
	private void processAddToSceneGraph ()
	{
		// The loop ends when poll returns null on an empty queue. Orders added during the drain
		// are handled in the same call.
		Order order = null;
		
		GeometryLoadingOrder geometryOrder = null;
		SubgraphLoadingOrder subgraphOrder = null;
		RootLoadingOrder rootOrder = null;
		
		// Traitement de la liste des objets
		while((order = this.resultOrderQueue.poll()) != null)
		{ 
			if (order.orderType == OrderType.LOADING_SUBGRAPH)
			{
				subgraphOrder = (SubgraphLoadingOrder)order;
				
				/***********************************************************************/
				/**************** CORRESPONDANCE DE MATERIAUX SPECIAUX *****************/
				/***********************************************************************/
				SelectionType selectionType;
				AppearanceManager.Appearance appearance;
				ObjectNode selectedObject;
				
				// Every child is fully configured before addChildren attaches the array. An empty
				// result array just attaches nothing.
				for (int childIndex = 0; childIndex < subgraphOrder.resultSubGraph.length; childIndex++)
				{
					ObjectNode child = subgraphOrder.resultSubGraph[childIndex];
					
					// Recherche des sélections
					Iterator<SelectionType> iteratorType =  this.selectionManager.getSelectionType();
					
					while (iteratorType.hasNext())
					{
						selectionType = iteratorType.next();
						
						// Ajout de la liste de sélection
						if ((selectedObject = this.selectionManager.containSelectedObjects(child.getName(), selectionType)) != null)
						{
							// The selection is looked up by the child's name, and the old entry is
							// swapped for the freshly loaded node. This way the selection follows
							// the new instance of that object.
							this.selectionManager.removeSelectedObject(selectedObject, selectionType);
							this.selectionManager.addSelectedObject(child, selectionType);
				
							// The selection material is applied to the child that matched.
							this.appearanceManager.addSpecialInformationToObject(
									child, 
									this.appearanceManager.getApperance(selectionType.name()).material);
						}
					}
					
					// Forçage de la visibilité de l'objet en fonction
					// de son catégorie comme défini dans la table d'apparence.
					if((appearance = this.appearanceManager.getApperance(child.getType())) != null)
					{
						// Visibility is forced from the appearance table entry for the child's
						// type. A child whose type has no entry keeps its current visibility.
						child.setVisibility(appearance.visible);
					}
				}
				
				/***********************************************************************/
				/************************ AJOUT DU SOUS GRAPHE *************************/
				/***********************************************************************/
				subgraphOrder.orderObject.addChildren(subgraphOrder.resultSubGraph);
			}
			
			else if (order.orderType == OrderType.LOADING_GEOMETRY)
			{
				geometryOrder = (GeometryLoadingOrder)order;
				Iterator<SelectionType> iteratorType;
				
				/***********************************************************************/
				/*************** CORRESPONDANCE DE MATERIAUX STUDIO ********************/
				/***********************************************************************/
				if (this.appearanceManager.getAppearanceManagerMode() == 1)
				{					
					// The type material is applied only in appearance mode 1. A type with no
					// appearance entry gets no material here.
					AppearanceManager.Appearance appearance = this.appearanceManager.getApperance(geometryOrder.orderObject.getType());
					
					if (appearance != null)
					{
						this.appearanceManager.addSpecialInformationToObject(geometryOrder.orderObject, appearance.material);
					}
				}
				
				/***********************************************************************/
				/**************** CORRESPONDANCE DE MATERIAUX SPECIAUX *****************/
				/***********************************************************************/
				SelectionType selectionType;
				iteratorType =  this.selectionManager.getSelectionType();
				
				while (iteratorType.hasNext())
				{
					selectionType = iteratorType.next();
					
					// This lookup takes the node itself and returns a boolean, unlike the name
					// lookup in the subgraph branch. The selection material is applied after the
					// type material.
					if (this.selectionManager.containSelectedObjects(geometryOrder.orderObject, selectionType))
					{
						this.appearanceManager.addSpecialInformationToObject(
								geometryOrder.orderObject, 
								this.appearanceManager.getApperance(selectionType.name()).material);
					}
				}
				
				/***********************************************************************/
				/************************ AJOUT DE LA GEOMETRIE ************************/
				/***********************************************************************/
				geometryOrder.orderObject.addRepresentation(geometryOrder.orderObjectType, geometryOrder.orderLODLevel, geometryOrder.resultGeometry);
			}
			
			else if (order.orderType == OrderType.LOADING_ROOT)
			{
				rootOrder = (RootLoadingOrder)order;
				// addRoot records the root and copies its current children into the list returned
				// by getRootNodes.
				rootOrder.virtualRootScene.addRoot(rootOrder.resultRootNode);
			}
			else
			{
				// This branch is reached for any order type other than the three handled,
				// including null.
				ScenegraphAdder.log.severe("Ordre de type inconnu [type null]");
			}
			
			geometryOrder = null;
		}
	}
}
