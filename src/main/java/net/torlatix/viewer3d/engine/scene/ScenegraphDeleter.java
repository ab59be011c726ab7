package net.torlatix.viewer3d.engine.scene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.behavior.IBehavior;
import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.rendering.IRenderable;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.representation.RepresentationType;

/**
 * Gestion de la destruction objets de la scen graph.
 *
 */
public class ScenegraphDeleter implements IBehavior, IRenderingRessourceCleaner
{
	/**
	 * Logger.
	 */
	private Logger logger = Logger.getLogger(ScenegraphDeleter.class.getName());
	
	/**
	 * Scene en référence.
	 */
	private SceneManager sceneManager;
	
	/**
	 * File d'attente des ressources détruites.
	 */
	private Queue<IRenderable> deletedRessourcesQueue;
	
	/**
	 * Temps cumulé depuis le dernier nettoyage du graphe.
	 */
	private long accumulatedElapsedTime;
	
	/**
	 * Constructeur.
	 * @param scene
	 * 		Gestionnaire de la scene.
	 */
	public ScenegraphDeleter (SceneManager scene)
	{
		this.sceneManager = scene;
		this.deletedRessourcesQueue = new LinkedList<IRenderable>();
		
		this.accumulatedElapsedTime = 0;
	}

	/**
	 * Fournit la prochaine ressource de rendu à libérer.
	 */
	public final IRenderable getRenderingRessources () 
	{
		// Returns null once the queue is empty. The LinkedList is not synchronized, so polling it
		// from another thread races with additions made during update.
		return this.deletedRessourcesQueue.poll();
	}
	
	/**
	 * Supprime l'intégralité du graphe de la scene et tous ses composants.
	 * @param root
	 * 		Racine.
	 */
	public void deleteScenegraph (ObjectNode root)
	{
		this.linearDeletingProcess(root);
	}
	
	/**
	 * Processus de destruction en cour d'update.
	 */
	public void processUpdate (long elapsedTime)
	{
		this.accumulatedElapsedTime += elapsedTime;
		
		// Cleanup runs only once more than 10000 ms have accumulated and less than 500 MB of the
		// current heap is free. When free memory is at or above that, the time keeps accumulating.
		if (	 this.accumulatedElapsedTime > Settings.CLEANING_ELAPSED_TIME
			&& Runtime.getRuntime().freeMemory() < 500000000) // 500 Mo
		{
			Iterator<ObjectNode> roots = this.sceneManager.getRootNodes();
			
			while (roots.hasNext())
			{
				logger.info("Processus de nettoyage du graphe");
				
				// Nodes or representations unused for more than 5000 ms are released. The
				// accumulated time resets only when at least one root exists.
				this.simpleDeletingProcess(System.currentTimeMillis(), Settings.CRITICAL_ELAPSED_TIME, roots.next());

				// Remise à zéro du compteur.
				this.accumulatedElapsedTime = 0;
			}
		}
	}
	
	private void simpleDeletingProcess (long currentTime, long criticalElapsedTime, ObjectNode node)
	{
		// Objet inutilisé depuis trop longtemps : suppression complète de son sous-graphe.
		if (currentTime - node.getUsingDate() > criticalElapsedTime)
		{
			// Parcours des fils.
			Iterator<ObjectNode> iterator = node.getChildren();
			
			while (iterator.hasNext())
			{
				this.linearDeletingProcess(iterator.next());
			}
			
			// Détachement de tous les fils 
			// et mise à jour de l'état du sous graphe.
			node.detachAllChildren();
			node.setSubGraphLoaded(false);
			
			//On supprime toutes les représentations.
			int numberOfLevel = node.getLODAdapter().getNumberOfLevel();
			
			for (int indexType = 0; indexType < RepresentationType.values().length; indexType++)
			{
				// Only the node's own LOD count is scanned, taken from the first values of
				// LevelOfDetail.
				for (int indexLOD = 0; indexLOD < numberOfLevel; indexLOD++)
				{
					RepresentationType type = RepresentationType.values()[indexType];
					LevelOfDetail level = LevelOfDetail.values()[indexLOD];
					
					if (node.isRepresentationLoaded(type, level))
					{
						Representation representation = node.getReprensentation(type, level);
						if (representation != null)
						{
							// On retire cette représentation du noeud.
							node.addRepresentation(type, level, null);

							// On met la représentation dans la file des ressources à détruire.
							this.deletedRessourcesQueue.add(representation);
						}
					}
				}
			}
		}
		else
		{
			// Parcours des fils.
			Iterator<ObjectNode> iterator = node.getChildren();
			
			while (iterator.hasNext())
			{
				this.simpleDeletingProcess(currentTime, criticalElapsedTime, iterator.next());
			}
			
			//On supprime les représentations qui n'ont plus été utilisées depuis un certain temps.
			int numberOfLevel = node.getLODAdapter().getNumberOfLevel();
			
			for (int indexType = 0; indexType < RepresentationType.values().length; indexType++)
			{
				for (int indexLOD = 0; indexLOD < numberOfLevel; indexLOD++)
				{
					RepresentationType type = RepresentationType.values()[indexType];
					LevelOfDetail level = LevelOfDetail.values()[indexLOD];
					
					if (node.isRepresentationLoaded(type, level))
					{
						Representation representation = node.getReprensentation(type, level);
						if (	 representation != null
							&& (currentTime - representation.getUsingDate() > criticalElapsedTime))
						{
							// On retire cette représentation du noeud.
							node.addRepresentation(type, level, null);

							// On met la représentation dans la file des ressources à détruire.
							this.deletedRessourcesQueue.add(representation);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Démolition d'un graphe. Supprime l'intégralité des objets.
	 * @param node
	 * 		Racine du graphe parcouru.
	 */
	private void linearDeletingProcess (ObjectNode node)
	{
		// Parcours des fils.
		Iterator<ObjectNode> iterator = node.getChildren();
		
		while (iterator.hasNext())
		{
			// Depth-first traversal: children are emptied before their parent is detached from
			// them.
			this.linearDeletingProcess(iterator.next());
		}
		
		// Détachement de tous les fils 
		// et mise à jour de l'état du sous graphe.
		node.detachAllChildren();
		node.setSubGraphLoaded(false);
		
		//On supprime toutes les représentations.
		int numberOfLevel = node.getLODAdapter().getNumberOfLevel();
		
		for (int indexType = 0; indexType < RepresentationType.values().length; indexType++)
		{
			for (int indexLOD = 0; indexLOD < numberOfLevel; indexLOD++)
			{
				RepresentationType type = RepresentationType.values()[indexType];
				LevelOfDetail level = LevelOfDetail.values()[indexLOD];
				
				if (node.isRepresentationLoaded(type, level))
				{
					Representation representation = node.getReprensentation(type, level);
					if (representation != null)
					{
						// On retire cette représentation du noeud.
						node.addRepresentation(type, level, null);

						// On met la représentation dans la file des ressources à détruire.
						this.deletedRessourcesQueue.add(representation);
					}
				}
			}
		}
	}
}
