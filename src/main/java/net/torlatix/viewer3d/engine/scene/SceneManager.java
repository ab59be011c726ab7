package net.torlatix.viewer3d.engine.scene;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.collision.BoundingBox;
import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.order.GeometryLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.Order;
import net.torlatix.viewer3d.engine.scene.order.RootLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.SubgraphLoadingOrder;
import net.torlatix.viewer3d.engine.selection.SelectionManager;
import net.torlatix.viewer3d.engine.server.IStreamingServer;
import net.torlatix.viewer3d.engine.tool.IManager;

public class SceneManager implements IManager
{	
	/**
	 * Indique que le scenegraph ne peut être modifié.
	 * Le moteurs de rendu ne peut ainsi acceder à un scenegraph dont
	 * les propriétés sont volatiles.
	 */
	public static final int SCENEGRAPH_LOCKED = 0x00;
	
	/**
	 * Indique que le scenegraph ne est en phase de modification.
	 * Cette phase intervient suite à une demande ou un retrait d'objet.
	 * Le scenegraph est modifiable et le moteur de rendu attend la fin
	 * de cet état pour réafficher le scene.
	 */
	public static final int SCENEGRAPH_UNLOCKED = 0x01;
	
	/**
	 * Descriptif de la structure de la scene.
	 */
	private VirtualRoot virtualRoot;
	
	/**
	 * File d'attente des ordres en entrée à destination du Loader.
	 */
	private BlockingQueue<Order> loadingOrderQueue;
	
	/**
	 * File d'attente des ordres de résultat en sortie des Loader.
	 */
	private ConcurrentLinkedQueue<Order> resultOrderQueue;
	
	/**
	 * Accés aux chargeur/déchargeur d'objets 3D.
	 */
	private Requester loadingOrderExecutor;
	
	/**
	 * Scene adder.
	 */
	private ScenegraphAdder scenegraphAdder;
	
	/**
	 * Scene deleter.
	 */
	private ScenegraphDeleter scenegraphDeleter;
	
	/**
	 * Mode de fonctionnement (bloqué ou en cours de chargement).
	 */
	private int scenegrapheLocked;
	
	/**
	 * Logger.
	 */
	private static Logger log = Logger.getLogger(SceneManager.class.getName());
	
	/**
	 * Constructeur.
	 */
	public SceneManager (IStreamingServer streamServer, AppearanceManager appearanceManager, SelectionManager selectionManager)
	{		
		// The virtual root is created before any order that refers to it is built, because
		// loadRootGraph hands this same instance to the loader and the adder later adds the
		// resolved roots into it.
		this.virtualRoot = new VirtualRoot();
	
		// Ordres de chargement des objets
		this.loadingOrderQueue = new ArrayBlockingQueue<Order>(10000);
		
		// L'adder doit récupéerer ses ordres dans cette liste
		this.resultOrderQueue = new ConcurrentLinkedQueue<Order>(); // unlimited
		
		// The adder and the Requester share resultOrderQueue, and both are built before the
		// Requester thread starts so the adder never misses a result.
		scenegraphAdder = new ScenegraphAdder(this.resultOrderQueue, appearanceManager, selectionManager);
		scenegraphDeleter = new ScenegraphDeleter(this);
		
		// Starting the Requester thread inside the constructor means orders can be consumed as
		// soon as the constructor returns. It gets the maximum thread priority so queued loads are
		// drained ahead of other work.
		this.loadingOrderExecutor = new Requester(streamServer, this.loadingOrderQueue, this.resultOrderQueue);
		this.loadingOrderExecutor.setPriority(Thread.MAX_PRIORITY);
		this.loadingOrderExecutor.start();
		
		this.scenegrapheLocked = SCENEGRAPH_UNLOCKED;
		
		SceneManager.log.setLevel(Level.INFO);
	}
	
	public final IRenderingRessourceCleaner getRenderingRessourceCleaner ()
	{
		return this.scenegraphDeleter;
	}

	/*
	 * Chargement des objets.
	 */
	public void loadGeometry (ObjectNode object, RepresentationType objectType, LevelOfDetail LODLevel)
	{
		GeometryLoadingOrder order = new GeometryLoadingOrder();
		order.orderObject = object;
		order.orderLODLevel = LODLevel;
		order.orderObjectType = objectType;
		
		// The node is only enqueued here. The geometry is attached later, on the thread that calls
		// updateProcess, when the adder drains the result queue.
		this.loadingOrderQueue.add(order);
	}
	
	public void loadSubGraph (ObjectNode object)
	{
		SubgraphLoadingOrder order = new SubgraphLoadingOrder();
		order.orderObject = object;
		
		this.loadingOrderQueue.add(order);
	}
	
	public void loadRootGraph (String objectIdentifier)
	{
		RootLoadingOrder order = new RootLoadingOrder();
		order.objectIdentifier = objectIdentifier;
		// The root is not added here. The order carries the virtual root so the adder can attach
		// the loaded root once the result comes back.
		order.virtualRootScene = this.virtualRoot;
		
		this.loadingOrderQueue.add(order);
	}
	
	/**
	 * Fournit les racines.
	 * @return
	 */
	public final Iterator<ObjectNode> getRootNodes ()
	{
		return this.virtualRoot.getRootNodes();
	}
	
	/**
	 * Fournit la boite englobante de la scene.
	 * @return
	 */
	public final Bounds getSceneBounds ()
	{
		// The box is reset before merging, so with no roots the returned bounds stay in their
		// reset state.
		Bounds sceneBound = new BoundingBox();
		sceneBound.reset();
		
		// Calcul des bornes de la scene
		Iterator<ObjectNode> rootIterator;
		
		rootIterator = this.virtualRoot.getRootNodes();
		
		while (rootIterator.hasNext())
		{
			sceneBound.mergeBound(rootIterator.next().getBounds());
		}
		
		return sceneBound;
	}
	
	/*
	 * Ajout à la scene.
	 */
	public final void addSceneRoot (RootNode root)
	{
		this.virtualRoot.addRoot(root);
	}
	
	/*
	 * Retrait de la scene.
	 */
	public final void removeSceneRoot (RootNode root)
	{
		this.virtualRoot.removeRoot(root);
	}

	public void updateProcess (long elapsedTime)
	{
		// Deletion runs before addition in each update, so nodes attached in this tick are not
		// examined by this tick's cleanup.
		this.scenegraphDeleter.processUpdate(elapsedTime);
		this.scenegraphAdder.processUpdate(elapsedTime);
	}
	
	/**
	 * Définit l'état de la scene.
	 * @param value
	 */
	public final void setScenegrapheState (int value)
	{
		this.scenegrapheLocked = value;
	}

	/**
	 * Fournit l'état de la scene.
	 */
	public final int getScenegrapheState ()
	{
		return this.scenegrapheLocked;
	}
	
	/*
	 * Nettoyage de la scene.
	 */
	public void cleanManager()
	{
		// Both queues are emptied before the graph is torn down, so no pending result is attached
		// to nodes being deleted. An order already taken by the Requester can still come back
		// later.
		this.loadingOrderQueue.clear();
		this.resultOrderQueue.clear();
		
		this.scenegrapheLocked = SCENEGRAPH_UNLOCKED;
		
		Iterator<ObjectNode> iterator = this.virtualRoot.getRootNodes();
		
		while (iterator.hasNext())
		{
			// Each root's subgraph is fully detached and its representations queued for release.
			// The roots themselves stay listed in the virtual root.
			this.scenegraphDeleter.deleteScenegraph(iterator.next());
		}
	}
}
