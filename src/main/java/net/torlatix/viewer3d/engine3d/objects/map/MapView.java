package net.torlatix.viewer3d.engine3d.objects.map;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.vecmath.Vector3f;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Camera;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.overlay.DefaultFont2D;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

/**
 * Classe MapView qui peut permettre à l'utilisateur de se situer dans le batiment à partir d'une vue de dessus
 */

public class MapView {
	
	/** Le manager de la map. */
	BuildingMapManager manager ;
	
	/** La position de la map dans le canvas.
	 *  le premier indice repere la ligne de la carte, le second repere la colonne */
	
	int indLigne, indColonne ;
	
	/** La taille de la carte : pourcentage de la taille du canvas. */
	
	int pourcTailleX = 15, pourcTailleY = 15 ;
	
	/** Le batiment qui s'affiche sur la carte. */
	
	Object3D ifcObject = null ;
	
	/** La position et la taille de la carte en coord d'ecran en pixels. */

	protected int x_pos_map, y_pos_map, x_size_map, y_size_map ;
	
	/** L'image capturée. */
	
	byte[] tabPixels = null ;
	
	/** La taille de l'écran. */
	
	protected int screenWidth, screenHeight ;
	
	/** La hauteur de la camera quand on est à la vertical du batiment. */
	
	protected double height_cam = 10.0 ;
	
	/** Le canvas contenant l'arborescence de batiments. */
	
	protected Canvas3D canvas ;
	
	/** La camera (necessaire pour connaitre la position et la direction) */
	
	private Camera camera ;
	
	/** La police pour le texte affiché sur la carte. */

	protected DefaultFont2D fpsFont ;

	/**
	 * The Constructor.
	 *
	 * @param _manager : le manager des cartes
	 * @param _canvas the canvas3D
	 * @param _ifcObject the IFC object
	 * @param _indLigne : le numero de la ligne ou on place la carte sur le canvas
	 * @param _indColonne : le numero de la colonne ou on place la carte sur le canvas
	 * @param _screenWidth : largeur de l'écran
	 * @param _screenHeight : hauteur de l'écran
	 */
	public MapView( BuildingMapManager _manager, Canvas3D _canvas, Object3D _ifcObject, int _indLigne, int _indColonne, int _screenWidth, int _screenHeight) {
		manager = _manager ;
		canvas = _canvas ;
		ifcObject = _ifcObject ;
		indLigne = _indLigne ;
		indColonne = _indColonne ;
		camera = canvas.getCamera() ;
		screenWidth = _screenWidth ;
		screenHeight = _screenHeight ;
		initZone() ;
		fpsFont =(DefaultFont2D) DefaultFont2D.BITMAP_8_13;
	}
	
	/**
	 * Gets the numero de ligne.
	 *
	 * @return the numero de ligne
	 */
	public int getIndLigne() {
		return indLigne ;
	}

	/**
	 * Gets the batiment représenté sur la carte.
	 *
	 * @return the batiment représenté sur la carte
	 */
	public Object3D getIfcObject() {
		return ifcObject ;
	}

	/**
	 * Gets the taille en y de la zone des cartes.
	 *
	 * @return the taille en y de la zone des cartes
	 */
	public int getYSizeMap() {
		return y_size_map ;
	}
	
	/**
	 * On décale la carte d'une ligne : on augmente le numero de ligne
	 */
	public void increaseIndLigne() {
		indLigne++ ;
		initZone() ;
		update() ;
	}

	/**
	 * On décale la carte d'une ligne : on decremente le numero de ligne
	 */
	public void decreaseIndLigne() {
		indLigne-- ;
		initZone() ;
		update() ;
	}

	/**
	 * Update de la map : indique que la zone a changé et qu'il faut la mettre à jour.
	 */
	public void update() {
		tabPixels = null ;
	}

	/**
	 * Inits la zone des cartes de navigation dans l'arborescence.
	 */
	protected void initZone() {
		// Integer division rounds down: a width of 1000 at 15% gives 150 pixels, and a width of
		// 1010 also gives 151 rather than 151.5.
		x_size_map = screenWidth * pourcTailleX / 100 ;
		y_size_map = screenHeight * pourcTailleY / 100 ;
		// Maps are laid out right to left: column 0 touches the right edge, so with a width of
		// 1000 and a map width of 150, column 1 starts at x = 700.
		x_pos_map = screenWidth - x_size_map * (indColonne + 1) ;
		// Row 0 sits at the bottom, since OpenGL window coordinates grow upward from the
		// bottom-left corner.
		y_pos_map = y_size_map * indLigne ;
	}
	
	/**
	 * Reshape de la map : recalcul de la taille de la fenetre et invalidation du tableau de pixels.
	 *
	 * @param _screenWidth : largeur de l'écran
	 * @param _screenHeight : hauteur de l'écran
	 */
	public void reshapeMapView(int _screenWidth, int _screenHeight) {
		screenWidth = _screenWidth ;
		screenHeight = _screenHeight ;
		initZone() ;
		tabPixels = null ;
	}
	
	/**
	 * Affiche la map.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire glu 
	 */
	public void drawMapView(GL gl, GLU glu) {
		// The capture is cached and is redone only after update() or reshapeMapView() has cleared
		// it.
		if(tabPixels == null) {
			createTabPixels(gl, glu) ;
		}
		drawTabPixels(gl, glu) ;
		drawCameraPos(gl, glu) ;
	}

	/**
	 * Affichage de la camera au dessus du batiment.
	 *
	 * @param gl the OpenGL
	 * @param glu the GLU
	 */
	public void drawCameraPos(GL gl, GLU glu) {
		
		if(ifcObject != null) {
			if(ifcObject.getBoundingBox() != null) {
				
				// On réinitialise la matrice de modélisation
				gl.glLoadIdentity();

				// On prend les coord du batiment
				double f_x_max = ifcObject.getBoundingBox().maxx ;
				double f_x_min = ifcObject.getBoundingBox().minx ;
				double f_y_max = ifcObject.getBoundingBox().maxy ;
				double f_y_min = ifcObject.getBoundingBox().miny ;
				double f_z_max = ifcObject.getBoundingBox().maxz ;
				double f_z_min = ifcObject.getBoundingBox().minz ;

				// On determine la hauteur de la camera
				double maxDim = Math.max(f_x_max - f_x_min, f_z_max - f_z_min) ; 
				findHeightCam(maxDim) ;
			
				// Dividing by 1.9 rather than 2 puts the eye slightly off the target; a view
				// direction exactly parallel to the up vector (0,1,0) would leave gluLookAt with
				// no usable frame.
				glu.gluLookAt(f_x_min + (f_x_max - f_x_min) / 1.9, height_cam + f_y_max, f_z_min + (f_z_max - f_z_min) / 1.9, 
					f_x_min+Math.abs((f_x_max-f_x_min)/2), f_y_min, f_z_min+Math.abs((f_z_max-f_z_min)/2), 0, 1, 0) ;
	
				// Découpage de l'écran
				gl.glEnable(GL.GL_SCISSOR_TEST);

				// On se place dans la zone de la carte
				gl.glViewport(x_pos_map, y_pos_map, x_size_map, y_size_map);
				gl.glScissor(x_pos_map, y_pos_map, x_size_map, y_size_map);

				// The marker is drawn without depth testing so that it always shows on top of the
				// stored image, which holds no depth.
				gl.glDisable(GL.GL_DEPTH_TEST) ;
				gl.glPushMatrix() ;
				// The marker is placed at the live camera's X and Z on the floor of the bounding
				// box, in the same world frame that the top view looks at.
				gl.glTranslated(camera.getPos().x, f_y_min, camera.getPos().z) ;
				DrawCamera(gl, f_y_min) ;
				gl.glPopMatrix() ;
				gl.glEnable(GL.GL_DEPTH_TEST) ;

				// On restaure la zone d'affichage de tout l'écran
				gl.glViewport(0, 0,screenWidth,screenHeight);
				gl.glDisable(GL.GL_SCISSOR_TEST);
			}
		}
	}
	
	/**
	 * Evaluation de la hauteur de la camera en fonction de la taille maximum de la bounding box : on rapporte cette taille à l'ouverture de 45°.
	 *
	 * @param maxDim : la taille maximum de la bounding box
	 */
	public void findHeightCam(double maxDim) {
		// 2*PI/16 is 22.5°, half of the 45° field of view, so maxDim/(2*tan(22.5°)) is the height
		// at which maxDim just fills that view; for maxDim = 20 this gives about 24.1, then 36.2
		// after the 1.5 margin.
		height_cam = maxDim/(2*Math.tan(2*Math.PI/16)) ;
		height_cam *= 1.5 ;
	}
	

	/**
	 * Create le tableau de pixels de la perspective.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire GLU
	 */
	public void createTabPixels(GL gl, GLU glu) {

		// When there is no object or no bounding box, nothing is captured; tabPixels stays null
		// and drawTabPixels draws nothing.
		if(ifcObject == null)
			return ;

		if(ifcObject.getBoundingBox() == null)
			return ;

		// On prend les coord du batiment
		double f_x_max = ifcObject.getBoundingBox().maxx ;
		double f_x_min = ifcObject.getBoundingBox().minx ;
		double f_y_max = ifcObject.getBoundingBox().maxy ;
		double f_y_min = ifcObject.getBoundingBox().miny ;
		double f_z_max = ifcObject.getBoundingBox().maxz ;
		double f_z_min = ifcObject.getBoundingBox().minz ;

		// On determine la hauteur de la camera
		double maxDim = Math.max(f_x_max - f_x_min, f_z_max - f_z_min) ; 
		findHeightCam(maxDim) ;

		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Creation de la vue
		glu.gluLookAt(f_x_min + (f_x_max - f_x_min) / 1.9, height_cam + f_y_max, f_z_min + (f_z_max - f_z_min) / 1.9, 
				f_x_min+Math.abs((f_x_max-f_x_min)/2), f_y_min, f_z_min+Math.abs((f_z_max-f_z_min)/2), 0, 1, 0) ;

		// Découpage de l'écran
		gl.glEnable(GL.GL_SCISSOR_TEST);

		// On se place dans la zone de la carte
		gl.glViewport(x_pos_map, y_pos_map,x_size_map,y_size_map);

		// On mémorise la matrice des projections
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Calcul de la perspective
		glu.gluPerspective(45, (float) canvas.getScreenWidth() / (float) canvas.getScreenHeight(), 0.1f, 1000.0f/Scene.getUnit());

		// On active la matrice des modélisations
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Calcul du découpage de l'écran
		gl.glScissor(x_pos_map, y_pos_map,x_size_map,y_size_map);
		// The clear is limited by the scissor test to the map rectangle, so the rest of the frame
		// buffer is left untouched.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT) ;

		// Dessin des objets
		dessinerArborescence(gl) ;

		// Récupère le tableau de pixels
		tabPixels = new byte[x_size_map * y_size_map * 4] ;
		gl.glReadPixels(x_pos_map,y_pos_map,x_size_map,y_size_map,GL.GL_RGBA,GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(tabPixels));
		// The pack alignment takes effect only on later reads; this read uses whatever alignment
		// was set before. With 4-byte RGBA rows this makes no difference.
		gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);

		// On réactive la matrice des projections
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix() ;
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glViewport(0, 0,screenWidth,screenHeight);
		gl.glDisable(GL.GL_SCISSOR_TEST);

		// This pops the model-view matrix pushed at the start, because the matrix mode is back to
		// MODELVIEW here.
		gl.glPopMatrix() ;
	}

	/**
	 * Affichage du tableau de pixels en version orthogonale.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire GLU
	 */
	public void drawTabPixels(GL gl, GLU glu) {

		// Affichage du tableau de pixels
		if(tabPixels != null) {
			gl.glLoadIdentity();

			gl.glDisable(GL.GL_DEPTH_TEST) ;
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glPushMatrix() ;
			gl.glLoadIdentity();
			// A pixel-unit orthographic projection makes the raster position and the frame
			// vertices match window pixel coordinates.
			gl.glOrtho(0.0,screenWidth,0.0,screenHeight,-1,1);
			gl.glEnable(GL.GL_COLOR_MATERIAL);

			gl.glRasterPos2i(x_pos_map, y_pos_map);
			gl.glDrawPixels(x_size_map, y_size_map, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(tabPixels));

			// Affichage du cadre de la map
			drawCadre(gl) ;

			// Affichage d'un texte
			gl.glColor3f(1.0f,1.0f,1.0f) ;
			// getLabel() is reached only when tabPixels is non-null, which only happens after
			// ifcObject was checked for null during capture.
			fpsFont.draw(gl, glu, ifcObject.getLabel(), x_pos_map + 2, y_pos_map + 2);

			gl.glDisable(GL.GL_COLOR_MATERIAL);
			gl.glPopMatrix() ;
			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glEnable(GL.GL_DEPTH_TEST) ;
		}
	}
	
	/**
	 * Dessins du cadre autour de la carte.
	 */
	public void drawCadre(GL gl) {
		gl.glEnable(GL.GL_COLOR_MATERIAL) ;
		
		gl.glLineWidth(1.0f) ;
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glColor3f(0.9f, 0.9f, 0.9f) ;
		gl.glVertex2i(x_pos_map,y_pos_map) ;
		gl.glVertex2i(x_pos_map + x_size_map, y_pos_map) ;
		gl.glVertex2i(x_pos_map + x_size_map, y_pos_map + y_size_map) ;
		gl.glVertex2i(x_pos_map, y_pos_map + y_size_map) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;

		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
	}

	/**
	 * Traitement du tableau de pixels pour la transparence : si ce n'est pas un pixel entierement nul, on met l'alpha à 255
	 *
	 * @param tab : le tableau de pixels
	 */
	protected void traiterTabPixels(byte[] tab) {
		int i ;
		int r, g, b, a ;
		for(i=0;i < tab.length; i+=4) {
			r = (int) tab[i] ;
			g = (int) tab[i+1] ;
			b = (int) tab[i+2] ;
			a = (int) tab[i+3] ;
			// Only pixels that are fully zero keep alpha 0, which is the cleared background; any
			// other pixel becomes opaque.
			if(r != 0 || g != 0 || b != 0 || a != 0)
				tab[i+3] = (byte) 255 ;
		}
	}

	/**
	 * Affichage de la camera.
	 *
	 * @param gl the OpenGL
	 * @param hauteur_niveau the hauteur niveau
	 */
	protected void DrawCamera(GL gl, double hauteur_niveau) {

		// Recuperation du vecteur de vue local
		Vector3f vec_pos = new Vector3f(camera.getPos().x, camera.getPos().y, camera.getPos().z) ;
		Vector3f vec_view_local = new Vector3f(camera.getView().x, camera.getView().y, camera.getView().z) ;
		vec_view_local.sub(vec_pos) ;
		vec_view_local.normalize() ;
		
		// Si la camera regarde verticalement vers le bas on s'en va.
		if(Math.abs(vec_view_local.x) < 0.001 && Math.abs(vec_view_local.y + 1) < 0.001 && Math.abs(vec_view_local.z) < 0.001)
			return ;
		
		Vector3f vec_view_right = new Vector3f(vec_view_local) ;
		Vector3f vec_view_left = new Vector3f(vec_view_local) ;
		Vector3f vec_ortho = new Vector3f(0, 0, 0) ;
		// The cross product with the up axis gives a horizontal vector at right angles to the
		// view; the two rays are drawn as view ± half of that vector, then doubled.
		vec_ortho.cross(vec_view_local, new Vector3f(0, 1, 0)) ;
		vec_ortho.normalize() ;
		vec_ortho.scale(0.5f) ;
		vec_view_right.sub(vec_ortho) ;
		vec_view_right.scale(2) ;
		vec_view_left.add(vec_ortho) ;
		vec_view_left.scale(2) ;

		gl.glPushMatrix() ;

		gl.glEnable(GL.GL_COLOR_MATERIAL) ;

		gl.glLineWidth(2.0f) ;
		gl.glBegin(GL.GL_LINES) ;
		gl.glColor3f(1.0f, 0.0f, 0.0f) ;
		gl.glVertex3f(0.0f,0.0f,0.0f) ;
		gl.glVertex3f(vec_view_right.x,0.0f,vec_view_right.z) ;
		gl.glVertex3f(0.0f,0.0f,0.0f) ;
		gl.glVertex3f(vec_view_left.x,0.0f,vec_view_left.z) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;

		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
		gl.glPopMatrix() ;
	}

	/**
	 * Set le batiment à représenter.
	 */
	public void setObject(Object3D obj) {
		ifcObject = obj ;
		update() ;
	}

	/**
	 * Dessiner arborescence de l'objet.
	 *
	 * @param gl : le OpenGL
	 */
	public void dessinerArborescence(GL gl) {

		if(ifcObject != null) {
			// The "root" node is drawn as it stands; any other node is brought back to local space
			// through the inverse of its parent's world matrix.
			if(!ifcObject.getName().equals("root")) {
				Object3D obj = ifcObject.getFather() ;
				Mat4 mat = obj.getMatLocalToWorld();
				Mat4 matInvTmp = mat.getInvertMat();
				Mat4 matInv ;
				if(Scene.getUnit() != 1.0f) {
					// The scale uses the unit squared.
					double scaleFactor = Scene.getUnit() * Scene.getUnit();
					matInv = matInvTmp.times(Mat4.scale(scaleFactor, scaleFactor, scaleFactor));
				}
				else
					matInv = matInvTmp ;
				
				double[] d = {
						matInv.m11,matInv.m12,matInv.m13,matInv.m14,
						matInv.m21,matInv.m22,matInv.m23,matInv.m24,
						matInv.m31,matInv.m32,matInv.m33,matInv.m34,
						matInv.m41,matInv.m42,matInv.m43,matInv.m44
				};
				gl.glMultMatrixd(DoubleBuffer.wrap(d));
			}

			// Opaque geometry is drawn first with depth writes on; the second pass, flagged true,
			// is drawn without writing depth so it cannot hide what lies behind it.
			ifcObject.drawGLObjectRecursiveForMap(gl,false) ;
			gl.glDepthMask(false);	// Disable writing into the depth buffer
			ifcObject.drawGLObjectRecursiveForMap(gl,true) ;
			gl.glDepthMask(true);	// Enable writing into the depth buffer

		}
	}

	/**
	 * Contient coord.
	 *
	 * @param x : coord en X de la souris
	 * @param y : coord en y de la souris
	 * @return true, if successful. Test si les coords correspondent à la localisation de la map
	 */
	public boolean contientCoord(int x, int y) {
		boolean res = false ;
		// The bounds are strict, so a point exactly on the edge of the map is not counted as
		// inside.
		if(x > x_pos_map && x < x_pos_map + x_size_map && y > y_pos_map && y < y_pos_map + y_size_map) {
			res = true ;
		}
		return res ;
	}
}
