package net.torlatix.viewer3d.engine.rendering;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.collision.CollisionType;
import net.torlatix.viewer3d.engine.helper.Handle;
import net.torlatix.viewer3d.engine.helper.Helper;
import net.torlatix.viewer3d.engine.helper.HelperManager;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.IRenderingRessourceCleaner;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.scene.SceneManager;

/**
 * Moteur de rendu de la scene, cette classe se charge de réaliser le frustum culling
 * et l'appel aux composant visuelles pour se dessiner. Elle propage également les informations de 
 * chargement dynamique dans le graphe et la géométrie, ainsi que la résolution geometrique.
 * Elle contient un ensemble de files de rendu qu'elle remplie avec les representations à dessiner
 * et leurs transformations associées et pilote l'affichage de ces dessins
 */
public class Renderer {
	
	/**
	 * Logger 
	 */
    private static Logger logger = Logger.getLogger(Renderer.class.getName());
    
    /**
     * Les files de rendu
     */
	private RenderingQueues renderingQueues;
	
	/**
	 * Variable membre permettant de stocker temporairement le vecteur distance entre l'oeil et un noeud
	 */
	private Vector3d distanceVector;
	
	/**
	 * Constructeur du moteur de rendu
	 */
	public Renderer() {

		// Logger du moteur de rendue
		logger.setLevel(Level.SEVERE);
		// On instancie les files de rendu
		renderingQueues = new RenderingQueues();
		// On instancie le vecteur distance
		distanceVector = new Vector3d();
	}
	
	/** permet de "vider" le cleaner des resources qui ont besoin d'etre nettoyees
	 * 
	 * @param rendererContext
	 * @param cleaner
	 */
	public void clean(RenderingContext rendererContext, IRenderingRessourceCleaner cleaner) {
		// The loop stops only when the cleaner hands back null, so the cleaner must eventually
		// return null or this call never ends; each resource is uncompiled against the given
		// context, which must be current.
		IRenderable ressource = null;
		while((ressource = cleaner.getRenderingRessources()) != null) {
			ressource.uncompile(rendererContext);
		}
	}
	
	/**
	 * Permet de réaliser le culling d'un manager visuel contre la caméra
	 * @param rendererContext
	 * @param camera
	 * @param sceneManager
	 * @return les files de rendu remplies à partir de ce manager vis à vis de cette caméra
	 */
	public RenderingQueues cull(RenderingContext rendererContext, Camera camera, SceneManager sceneManager) {
		
		// The same queues object is reused and returned on every call, so queues obtained from an
		// earlier cull are emptied here and must be rendered before calling cull again.
		renderingQueues.clearQueues();

		// Pour chaque noeud racine on effectue le frustum culling
		Iterator<ObjectNode> roots = sceneManager.getRootNodes();
		// Roots go through full frustum testing; only descendants of a node wholly inside the
		// volume skip the test.
		while (roots.hasNext()) {
			frustumCulling(rendererContext,camera,roots.next(),sceneManager,renderingQueues);
		}
		
		// Returns the member instance, not a copy; the other cull overload clears and refills the
		// same object.
		return renderingQueues;
	}	
	
	/**
	 * Permet de réaliser le culling d'un manager de manipulateurs contre la caméra
	 * @param rendererContext
	 * @param camera
	 * @param visualHelperManager
	 * @return les files de rendu remplies à partir de ce manager vis à vis de cette caméra
	 */
	public RenderingQueues cull(RenderingContext rendererContext, Camera camera, HelperManager visualHelperManager) {
		
		// On Nettoie les files de rendu
		renderingQueues.clearQueues();

		// Helpers are tested only on their own bounds; their handles are drawn whenever the helper
		// is not OUTSIDE, with no test of their own.
		Iterator<Helper> helperIterator = visualHelperManager.getHelpers();
		while(helperIterator.hasNext()) {
			Helper helper = helperIterator.next();
			CollisionType collision = helper.getBounds().collide(camera.getVisualizationVolume());
			// INTERSECT counts as visible, so a helper partly in view is still queued whole.
			if ( collision != CollisionType.OUTSIDE ) {
				// Dessin du manipulateur
				if ((rendererContext.renderingMode & RenderingContext.RENDER_3D_MODE) != 0) {
            		// On dessine le manipulateur en 3d
					helper.render(rendererContext, RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, renderingQueues);
				}
				// The 2D and 3D bits are independent, so with both set a helper is queued twice,
				// once per representation type.
				if ((rendererContext.renderingMode & RenderingContext.RENDER_2D_MODE) != 0) {
					// On dessine le manipulateur en 2d
					helper.render(rendererContext, RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, renderingQueues);
				}

				// Dessin également des handles ( sommets de l'objet sur lesquels il est possible de cliquer )
				Iterator<Handle> handleIterator = helper.getHandle();
				// Handles always use LEVEL0, whatever the camera distance.
				while(handleIterator.hasNext()) {
					Handle handle = handleIterator.next();
					if ((rendererContext.renderingMode & RenderingContext.RENDER_3D_MODE) != 0) {
						// On dessine le manipulateur en 3d
						handle.render(rendererContext, RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, renderingQueues);
					}
					if ((rendererContext.renderingMode & RenderingContext.RENDER_2D_MODE) != 0) {
						// On dessine le manipulateur en 2d
						handle.render(rendererContext, RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, renderingQueues);
					}
				}
			}
		}
		
		return renderingQueues;
	}	
		
	/**
	 * Permet de rendre les représentations contenues dans une file de rendu
	 * @param context
	 * @param camera
	 * @param renderingQueues
	 */
	public void render(RenderingContext context, Camera camera, RenderingQueues renderingQueues) {		

		// Reset de la matrice de transformation
		context.contextGL.glLoadIdentity();
		// Transformation de la position et de l'orientation de la camera
		context.contextGLU.gluLookAt(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z, 
									 camera.getPosition().x + camera.getDirection().x,
									 camera.getPosition().y + camera.getDirection().y,
									 camera.getPosition().z + camera.getDirection().z,
									 camera.getUp().x, camera.getUp().y, camera.getUp().z);
		
		// Dessin de tous les objets de la file opaque, en premier
		Iterator<RenderingBin> renderingIterator = renderingQueues.opaqueRenderingQueue.iterator();
		// Opaque bins go first with depth writes on, so the transparent pass that follows is
		// depth-tested against them.
		while(renderingIterator.hasNext()) {
			RenderingBin currentBin = renderingIterator.next();
			context.contextGL.glPushMatrix();
			context.contextGL.glMultMatrixd(currentBin.transformation);
			context.contextGL.glCallList(currentBin.opaqueIDList);
			context.contextGL.glPopMatrix();
		}

		// Dessin de tous les items transparents de la scene, dans l'ordre de la file
		renderingIterator = renderingQueues.transparentRenderingQueue.iterator();
		
		// Activation du mélange alpha pour la transparence, sans écriture dans le tampon de profondeur
		context.contextGL.glEnable(GL.GL_BLEND);
 		// Standard alpha blending: result = src*alpha + dst*(1-alpha); for alpha 0.25 over a dst
 		// of 1.0 and src of 0.0 this gives 0.75.
 		context.contextGL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		// Depth writes are off so overlapping transparent items do not hide each other; they are
		// still tested against the opaque depth already written.
		context.contextGL.glDepthMask(false);
		
		// Transparent bins are drawn in queue order with no sorting here, so any back-to-front
		// order must come from how the queue was filled.
		while(renderingIterator.hasNext()) {
			RenderingBin currentBin = renderingIterator.next();
			context.contextGL.glPushMatrix();
			context.contextGL.glMultMatrixd(currentBin.transformation);
			context.contextGL.glCallList(currentBin.transparentIDList);
			context.contextGL.glPopMatrix();
		}
		
		// Fin du mélange alpha
		context.contextGL.glDepthMask(true);
		// Depth mask and blending are restored before the grid, otherwise the grid and later
		// frames would draw with blending on and no depth writes.
		context.contextGL.glDisable(GL.GL_BLEND);
		
		// Dessin du repère virtuel ( on trace en fait une grille repéré par des axes unitaires )
		context.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
		// A 20 x 20 grid centred on the origin in the y = 0 plane, from -10 to 10 on x and z.
		int nbCol = 20;
		int nbLig = 20;
		int middleCol = nbCol/2;
		int middleLine = nbLig/2;
		context.contextGL.glLineWidth(1);
		context.contextGL.glColor3f(0, 0.2f, 1);
		context.contextGL.glBegin(GL.GL_LINES);
			// The upper bound is exclusive, so lines run from -10 to 9; there is no line at +10 on
			// either axis.
			for(int i=-middleCol ; i<middleCol ; i++) {
				context.contextGL.glVertex3f(i, 0, -middleLine);
				context.contextGL.glVertex3f(i, 0, middleLine);
			}
			for(int i=-middleLine ; i<middleLine ; i++) {
				context.contextGL.glVertex3f(-middleCol, 0, i);
				context.contextGL.glVertex3f(middleCol, 0, i);
			}
		context.contextGL.glEnd();
		context.contextGL.glLineWidth(1);
		context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
		
	}
	
	/**
	 * Permet de représenter un item unique
	 * @param rendererContext
	 * @param presentable
	 */
	public void render(RenderingContext rendererContext, IRenderable presentable) {
		// Compiles lazily on first use; the call needs a current GL context because compilation
		// builds display lists.
		if(!presentable.isCompiled()) {
			presentable.compile(rendererContext);
		} 
		
		// A list id of 0 means that part is absent, so it is skipped rather than passed to
		// glCallList.
		if (presentable.renderOpaque() != 0) {
			rendererContext.contextGL.glCallList(presentable.renderOpaque());
		}
		if (presentable.renderTransparency() != 0) {
			rendererContext.contextGL.glCallList(presentable.renderTransparency());
		}
	}	
	
	/**
	 * Fonction de frustum culling classique
	 * @param rendererContext
	 * @param camera
	 * @param node
	 * @param sceneManager
	 * @param renderingQueues
	 */
	private void frustumCulling(RenderingContext rendererContext, Camera camera, ObjectNode node, SceneManager sceneManager, RenderingQueues renderingQueues ) {
		// Distant nodes are drawn at their own level and their children are not visited; descent
		// only happens above the node's critical level.
		LevelOfDetail levelOfDetails;
		Iterator<ObjectNode> iterator;
			 
		// Nodes that are OUTSIDE fall through both branches, so neither the node nor any
		// descendant is loaded or queued.
		CollisionType collisionType = node.getBounds().collide(camera.getVisualizationVolume());
		
		// Si la boite englobante du noeud est entièrement dans le volume de visualisation
		if ( collisionType == CollisionType.INSIDE ) {
			// On calcule sa résolution
			levelOfDetails = computeLevelOfDetail(camera,node);
			// On dessine en fonction du mode de rendu selectionné
			if ( (rendererContext.renderingMode & RenderingContext.RENDER_3D_MODE) != 0) {
				// Geometry is loaded before render so the node has a representation for this level
				// when it is queued.
				representationDynamicLoading(node,RepresentationType.GEOMETRIC_3D,levelOfDetails,sceneManager);
				// Dessin du noeud géométrique ( 3d ou 2d selon les besoins )
				node.render(rendererContext,RepresentationType.GEOMETRIC_3D,levelOfDetails,renderingQueues);
			}
			if ( (rendererContext.renderingMode & RenderingContext.RENDER_2D_MODE) != 0) {
				representationDynamicLoading(node,RepresentationType.GEOMETRIC_2D,levelOfDetails,sceneManager);
				// Dessin du noeud symbolique ( 3d ou 2d selon les besoins )
				node.render(rendererContext,RepresentationType.GEOMETRIC_2D,levelOfDetails,renderingQueues);
			}

			// Children are only loaded and visited when the computed level index is strictly above
			// the critic level; at equal index the subtree is pruned.
			if ( levelOfDetails.index > node.getLODAdapter().getCriticLevel().index ) {
				// Chargement dynamique du sous graphe d'un noeud
				subgraphDynamicLoading(node,sceneManager);	
						
				// Parcours des fils de ce noeud ( ce parcour se fait sans culling car tout c'est déjà joué pour le parent )
				iterator = node.getChildren();
				// Children of a node fully inside are assumed fully inside too, so they go to
				// linearCulling without a bounds test; this relies on child bounds lying within
				// the parent's.
				while(iterator.hasNext()) {
					linearCulling(rendererContext,camera,iterator.next(),sceneManager, renderingQueues);
				}
			} 
		} else if ( collisionType == CollisionType.INTERSECT) {
			// On calcule sa résolution
			levelOfDetails = computeLevelOfDetail(camera,node);
			// On dessine en fonction du mode de rendu selectionné
			if ( (rendererContext.renderingMode & RenderingContext.RENDER_3D_MODE) != 0) {
				// Same loading and drawing as the INSIDE case, but children are tested again
				// because only part of this node is in view.
				representationDynamicLoading(node,RepresentationType.GEOMETRIC_3D,levelOfDetails,sceneManager);
				// Dessin du noeud géométrique ( 3d ou 2d selon les besoins )
				node.render(rendererContext,RepresentationType.GEOMETRIC_3D,levelOfDetails,renderingQueues);
			}
			
			// On dessine le niveau symbolique du noeud puis on gère le chargement dynamique de la geometrie
			if ( (rendererContext.renderingMode & RenderingContext.RENDER_2D_MODE) != 0) {
				// Dessin du noeud symbolique ( 3d ou 2d selon les besoins )
				node.render(rendererContext,RepresentationType.GEOMETRIC_2D,levelOfDetails,renderingQueues);
				// Here 2D is queued before its geometry is loaded, unlike the 3D path and the
				// INSIDE branch, so the queued entry may not yet reflect the load made in this
				// call.
				representationDynamicLoading(node,RepresentationType.GEOMETRIC_2D,levelOfDetails,sceneManager);
			}
	
			if ( levelOfDetails.index > node.getLODAdapter().getCriticLevel().index ) {
				// Chargement dynamique du sous graphe d'un noeud
				subgraphDynamicLoading(node,sceneManager);	
	
				// Parcours des fils de ce noeud		
				iterator = node.getChildren();
				// Recursion depth follows the scene graph depth; a very deep graph could exhaust
				// the stack.
				while(iterator.hasNext()) {
					frustumCulling(rendererContext,camera,iterator.next(),sceneManager, renderingQueues);
				} 
			}
		}
	}
		
	/**
	 * Fonction d'ecretage linéaire, pas de vérification tout se passe comme si le parent était à l'intérieur du champs de la caméra
	 * @param rendererContext
	 * @param camera
	 * @param node
	 * @param sceneManager
	 * @param renderingQueues
	 */
	private void linearCulling(RenderingContext rendererContext, Camera camera, ObjectNode node, SceneManager sceneManager, RenderingQueues renderingQueues ) {

		// On calcule sa résolution
		LevelOfDetail levelOfDetails = computeLevelOfDetail(camera,node);

		// On dessine en fonction du mode de rendu selectionné
		if ( (rendererContext.renderingMode & RenderingContext.RENDER_3D_MODE) != 0) {
			// Each node gets its own level from its own distance, so children may have a different
			// level than their parent.
			representationDynamicLoading(node,RepresentationType.GEOMETRIC_3D,levelOfDetails,sceneManager);
			// Dessin du noeud géométrique ( 3d ou 2d selon les besoins )
			node.render(rendererContext,RepresentationType.GEOMETRIC_3D,levelOfDetails,renderingQueues);
		}

		if ( (rendererContext.renderingMode & RenderingContext.RENDER_2D_MODE) != 0) {
			representationDynamicLoading(node,RepresentationType.GEOMETRIC_2D,levelOfDetails,sceneManager);
			// Dessin du noeud symbolique ( 3d ou 2d selon les besoins )
			node.render(rendererContext,RepresentationType.GEOMETRIC_2D,levelOfDetails,renderingQueues);
		}

		if ( levelOfDetails.index > node.getLODAdapter().getCriticLevel().index ) {

			// Chargement dynamique du sous graphe d'un noeud
			subgraphDynamicLoading(node,sceneManager);	
					
			// Parcours des fils de ce noeud ( ce parcour se fait sans culling car tout c'est déjà joué pour le parent )
			Iterator<ObjectNode> iterator = node.getChildren();
			// Recurses without culling down to wherever the level drops to the critic level.
			while(iterator.hasNext()) {
				linearCulling(rendererContext,camera,iterator.next(),sceneManager, renderingQueues);
			}
		}
	}
	
	/**
	 * Permet de réaliser le chargement dynamique d'un sous graphe de la scene
	 * @param node
	 * @param sceneManager
	 */
	private final void subgraphDynamicLoading(ObjectNode node,SceneManager sceneManager) {
		// The loaded flag is set after loadSubGraph returns, so if loading throws the node stays
		// unloaded and is retried on the next cull.
		if(!node.isSubgraphLoaded()) {
			sceneManager.loadSubGraph(node);
			node.setSubGraphLoaded(true);
		}		
	}

	/**
	 * 	Permet de réaliser le chargement dynamique d'une représentation geometrique d'un noeud
	 * @param node
	 * @param representationType
	 * @param levelOfDetails
	 * @param sceneManager
	 */
	private final void representationDynamicLoading(ObjectNode node,RepresentationType representationType, LevelOfDetail levelOfDetails,SceneManager sceneManager) {
		// Loading is tracked per representation type and per level, so switching level loads that
		// level once more.
		if (!node.isRepresentationLoaded(representationType,levelOfDetails)) {
			sceneManager.loadGeometry(node,representationType,levelOfDetails);
			node.setRepresentationLoaded(representationType, true, levelOfDetails);
		}
	}
	
	/**
	 * Permet de calculer la résolution d'un noeud en réalisant la distance entre l'oeuil de la caméra et le noeud
	 * @param camera
	 * @param node
	 * @return le niveau de détail correspondant à cette distance
	 */
	private final LevelOfDetail computeLevelOfDetail(Camera camera,ObjectNode node) {
		// Uses the shared distanceVector field, so this method, and hence culling, must not run on
		// two threads at once.
		distanceVector.sub(node.getWorldPosition(),camera.getPosition());
		// The distance passed is the Euclidean length; a node 3 units along x and 4 along z from
		// the eye is at 5.
		return node.getLODAdapter().getLevelOfDetail(distanceVector.length());
	}

	/***
	 * Interne class abstraction des files de rendu
	 */
	public class RenderingQueues {
		// File de rendu contenant les items opaques
		public LinkedList<RenderingBin> opaqueRenderingQueue = new LinkedList<RenderingBin>();
		// File de rendu contenant les items transparents
		public LinkedList<RenderingBin> transparentRenderingQueue = new LinkedList<RenderingBin>();
		// Permet de vider les files de rendu
		public void clearQueues() {
			// Only the bin references are dropped; the display lists they name are not deleted
			// here.
			opaqueRenderingQueue.clear();
			transparentRenderingQueue.clear();
		}
	}

}
