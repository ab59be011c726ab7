package net.torlatix.viewer3d.engine.scene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.EmptyRepresentation;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.representation.RepresentationType;

/**
 * Cache du scene graph.
 *
 */
public class ScenegraphCache 
{	
	/**
	 * Classe de stockage des objets 3D.
	 *
	 */
	private class CachedRepresentation
	{
		/**
		 * Rappresentations stockées dans le cache.
		 */
		public Representation [][] representations;
		
		/**
		 * Date du dernier chargement.
		 */
		public long lastLoadingTime;
		
		public CachedRepresentation(Representation [] representation2D, Representation [] representation3D)
		{
			// One row per RepresentationType. Only the 2D and 3D rows are filled, and any other
			// type row stays null.
			this.representations = new Representation[RepresentationType.values().length][];
			this.representations[RepresentationType.GEOMETRIC_2D.index] = representation2D;
			this.representations[RepresentationType.GEOMETRIC_3D.index] = representation3D;
			
			this.lastLoadingTime = System.currentTimeMillis();
		}
		
		public CachedRepresentation()
		{		
			this.representations = new Representation[RepresentationType.values().length][];
			// Each row has one slot per LevelOfDetail, which matches the level.getIndex() lookup
			// in loadRepresentation.
			this.representations[RepresentationType.GEOMETRIC_2D.index] = new Representation[LevelOfDetail.values().length];
			this.representations[RepresentationType.GEOMETRIC_3D.index] = new Representation[LevelOfDetail.values().length];
			
			this.lastLoadingTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Classe de stockage des sous graphes.
	 *
	 */
	private class CachedGraph
	{
		/**
		 * Fils du noeud (null si aucun n'a été identifié).
		 */
		public ObjectNode [] children;
		
		/**
		 * Date du dernier chargement.
		 */
		public long lastLoadingTime;
		
		public CachedGraph(ObjectNode [] children)
		{
			this.children = children;
			this.lastLoadingTime = System.currentTimeMillis();
		}
		
		public CachedGraph()
		{
			this.children = null;
			this.lastLoadingTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Logger.
	 */
	private static Logger log = Logger.getLogger(ScenegraphCache.class.getName());
	
	/**
	 * Taille maximum du cache géomètrique.
	 */
	private int maximumCacheSize;
	
	/**
	 * Dictionnaire donnant accés aux géométries.
	 */
	private Map<String, CachedRepresentation> geometryCache;
	
	/**
	 * Dictionnaire donnant accés aux graphes.
	 */
	private Map<String, CachedGraph> graphCache;
	
	/**
	 * Compteur du nombre de chargement.
	 * Permet de réinitialiser de façon cyclique le compteur de temps de chargement.
	 */
	private int loadingCount;

	/**
	 * Condition de réinitialisat.
	 */
	private int loadingCountCondition;
	
	/**
	 * Rappresentation vide.
	 */
	private EmptyRepresentation emptyRepresentation;
	
	/**
	 * This list is created empty and nothing in this class adds to it, so getUnsedRepresentations
	 * yields nothing.
	 */
	private List<Representation>unsedRepresentation;
	/**
	 * Constructeur par defaut.
	 */
	public ScenegraphCache (int maximumCacheSize)
	{
		this.maximumCacheSize  = maximumCacheSize;
		this.emptyRepresentation = new EmptyRepresentation();
		this.geometryCache = new HashMap<String, CachedRepresentation>();
		this.graphCache = new HashMap<String, CachedGraph>();
		
		this.unsedRepresentation = new LinkedList<Representation>();
		
		this.loadingCount = 0;
		// With a condition of 10 the counter takes the values 1 to 11 and then resets to 0, which
		// is a cycle of 11 loads.
		this.loadingCountCondition = 10;
		
		ScenegraphCache.log.setLevel(Level.SEVERE);
	}
	
	/**
	 * Créé une nouvelle version d'une représentation en fonction d'un nouveau materiau.
	 * @param object
	 * @param swapper
	 * @param material
	 */
	public void updateRepresentation (ObjectNode object, IMaterialSwapper swapper, Material material)
	{
		CachedRepresentation cachedRepresentation = this.geometryCache.get(object.getName());
		
		if (cachedRepresentation != null)
		{
			for (int indexType = 0; indexType < RepresentationType.values().length; indexType++)
			{
				// A row that was never set, meaning a type other than 2D or 3D, is null here and
				// would throw a NullPointerException.
				for (int index = 0; index < cachedRepresentation.representations[indexType].length; index++)
				{
					if (cachedRepresentation.representations[indexType][index] != null)
					{
						// Correspondance du materiel.
						cachedRepresentation.representations[indexType][index].setMaterial(swapper, material);

						// On force une nouvelle création des versions (compilées et non compilées) en vue
						// d'un enregistrement. 
						cachedRepresentation.representations[indexType][index].invalidate();
					}
				}
			}
		}
	}
	
	/***
	 * Force la recréation des géométries en vu d'une série d'enregistrement.
	 * @param object
	 */
	public void invalidateAllRepresentation (ObjectNode object)
	{
		CachedRepresentation cachedRepresentation = this.geometryCache.get(object.getName());
		
		if (cachedRepresentation != null)
		{
			for (int indexType = 0; indexType < RepresentationType.values().length; indexType++)
			{
				// Same row layout as updateRepresentation. A null row for an unfilled type would
				// throw here as well.
				for (int index = 0; index < cachedRepresentation.representations[indexType].length; index++)
				{
					if (cachedRepresentation.representations[indexType][index] != null)
					{
						cachedRepresentation.representations[indexType][index].invalidate();
					}
				}
			}
		}
	}
	
	/**
	 * Chargement de la géométrie d'un objet.
	 * @param id Identifiant de l'objet
	 * @param type Type de géométrique demandé. (2D, 3D)
	 * @param level Niveau de détail.
	 * @return Geometrie associée à l'objet.
	 */
	public Representation loadRepresentation (String id, RepresentationType type, LevelOfDetail level)
	{
		ScenegraphCache.log.info("Recherche de la géometrie "+"[id:"+id+", type:"+type+", lod:"+level+"]");
		
		if (id.compareTo("1vNNm5qrb8NfcmU5BUVswO") == 0)
		{
			log.info("c'est lui");
		}
		
		CachedRepresentation cachedRepresentation = this.geometryCache.get(id);
		
		if (cachedRepresentation == null)
		{
			// A miss creates and stores an empty entry, so later lookups for this id hit the cache
			// but still return the empty representation.
			cachedRepresentation = new CachedRepresentation();
			this.geometryCache.put(id, cachedRepresentation);
		}
		
		Representation representation = null;
		
		// Date de ce chargement.
		cachedRepresentation.lastLoadingTime = System.currentTimeMillis();
		
		// Récupération de la géomètrie
		representation = cachedRepresentation.representations[type.index][level.getIndex()];
		
		// Si aucune géométrie n'est associée à l'identifiant, on fournit la representation vide.
		if (representation == null)
		{
			// Callers never receive null. A missing slot yields the shared empty representation
			// instance.
			representation = this.emptyRepresentation;
		}
		
		// Gestion du compteur de chargement. 
		this.loadingCount++;
		
		if (this.loadingCount > this.loadingCountCondition)
		{
			this.loadingCount = 0;
		}
		
		return representation;
	}
	
	/**
	 * Chargement du sous graphe.
	 * @param parentId Identifiant du parent.
	 * @return Sous graphe.
	 */
	public ObjectNode [] loadGraph (String parentId)
	{
		ScenegraphCache.log.info("Recherche des noeuds enfants "+"[parent:"+parentId+"]");
		
		ObjectNode [] children = null;
		
		CachedGraph cachedGraph = this.graphCache.get(parentId);
		
		if (cachedGraph == null)
		{
			cachedGraph = new CachedGraph();
			// A miss stores an entry whose children are null, and that null is what gets returned.
			this.graphCache.put(parentId, cachedGraph);
		}
		
		// Date de ce chargement.
		cachedGraph.lastLoadingTime = System.currentTimeMillis();
		
		children =  cachedGraph.children;
		
		// Signalement si aucun enfant n'est associé à l'identifiant.
		if (children == null)
		{
			ScenegraphCache.log.severe("Sous-graphe non disponible en cache "+"[parent:"+parentId+"]");
			cachedGraph.children = children;
		}
		
		// Gestion du compteur de chargement. 
		this.loadingCount++;
		
		if (this.loadingCount > this.loadingCountCondition)
		{
			this.loadingCount = 0;
		}
		
		// This can return null when no subgraph has been stored with addGraph.
		return children;
	}
	
	/*
	 * Ajout au cache.
	 */
	public void addGraph (String parentId, ObjectNode [] children)
	{
		CachedGraph cachedGraph = new CachedGraph(children);
		// An existing entry is replaced along with its timestamp. The children array is stored as
		// given.
		this.graphCache.put(parentId, cachedGraph);		
	}
	
	/*
	 * Ajout au cache.
	 */
	public void addRepresentation (String objectId, Representation [] geometry2D, Representation [] geometry3D)
	{
		CachedRepresentation cachedRepresentation = new CachedRepresentation(geometry2D, geometry3D);
		// Both arrays are stored as given. If one is null, the type loops in updateRepresentation
		// and invalidateAllRepresentation throw for this id.
		this.geometryCache.put(objectId, cachedRepresentation);	
	}
	
	public Iterator<Representation> getUnsedRepresentations ()
	{
		return this.unsedRepresentation.iterator();
	}
}
