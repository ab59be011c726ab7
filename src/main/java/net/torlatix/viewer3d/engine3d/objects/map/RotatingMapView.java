package net.torlatix.viewer3d.engine3d.objects.map;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

/**
 * Carte qui affiche le batiment vu de dessus en tournant autour de lui
 */

public class RotatingMapView extends MapView {
	
	/** Le pourcentage pour les symboles par rapport à la taille de la carte. */
	
	int heightSymbolPourc = 13, widthSymbolPourc = 13 ;
	
	/** La taille en X et en Y pour les symboles dans les coord de l'écran. */
	
	int widthSymbol, heightSymbol ;
	
	/** Booleennes pour savoir si les symboles de navigation dans l'arborescence doivent etre mis en place. */
	
	boolean showDownArrow = false, showUpArrow = false ;
	
	/** Position des symboles dans les coord de l'écran. */
	
	int xPosArrowDown, yPosArrowDown, xPosArrowUp, yPosArrowUp, xPosDetail, yPosDetail ;
	
	/** La vitesse de rotation en degrés par seconde. */
	
	double angleParSeconde = 100 ;
	
	/** Le numero de la frame actuellement affichée. */
	
	int curImg = 0 ;
	
	/** L'instant du dernier changement de frame. */
	
	double derTps = 0 ;
	
	/** La distance de la camera par rapport au centre du batiment quand elle est positionée en diagonale. */
	
	double rayon = 1 ;
	
	/** L'intervalle de temps entre deux frames. */
	
	double intervImg = 100 ;
	
	/** L'incrementation de l'angle d'une frame à l'autre en degrés. */
	
	double incAngle = 10 ;
	
	/** L'angle courant. */
	
	double curAngle = 0.0 ;
	
	/** Le nombre de frames pour la rotation. */
	
	int nbImg = 20 ;
	
	/** Position courante en X et en Z pour le déplacement de la camera autour du batiment. */
		
	double xPosCercle, zPosCercle ;
	
	/** Les pixels de l'image. */
	
	byte[][] tabImg = null ;
	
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
	public RotatingMapView( BuildingMapManager _manager, Canvas3D _canvas, Object3D _ifcObject, int _indLigne, int _indColonne, int _screenWidth, int _screenHeight) {
		super(_manager, _canvas, _ifcObject, _indLigne, _indColonne, _screenWidth, _screenHeight) ;
	}
	
	/**
	 * @see net.torlatix.viewer3d.engine3d.objects.map.MapView#update()
	 */
	@Override
	public void update() {
		super.update() ;
		tabImg = null ;
	}
	
	/**
	 * Reshape de la carte : invalidation du tableau de pixels.
	 *
	 * @param _screenWidth : largeur de l'écran
	 * @param _screenHeight : hauteur de l'écran
	 */
	@Override
	public void reshapeMapView(int _screenWidth, int _screenHeight) { 
		// The symbol positions are worked out only here, and not in the constructor or in
		// increaseIndLigne/decreaseIndLigne; they stay at 0 until the first reshape.
		super.reshapeMapView(_screenWidth, _screenHeight) ;
		tabImg = null ;
		// The symbols are 13% of the map size: a 150x112 map gives 19x14 pixel symbols.
		widthSymbol = x_size_map * widthSymbolPourc / 100 ;
		heightSymbol = y_size_map * heightSymbolPourc / 100 ;
		xPosArrowDown = x_pos_map + x_size_map - widthSymbol - 4 ;
		xPosArrowUp = x_pos_map + x_size_map - widthSymbol - 4 ;
		yPosArrowDown = y_pos_map + 2 ;
		// The up arrow sits one symbol height plus 6 pixels above the down arrow.
		yPosArrowUp = y_pos_map + heightSymbol + 8 ;
		xPosDetail = x_pos_map + x_size_map - widthSymbol - 4 ;
		yPosDetail = y_pos_map + y_size_map - heightSymbol ;
	}
	
	/**
	 * Affichage de la map.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire glu 
	 */
	@Override
	public void drawMapView(GL gl, GLU glu) {
		// The rotating version caches all images in tabImg; it does not use tabPixels and does not
		// draw the camera marker.
		if(tabImg == null)
			createTabImg(gl, glu) ;
		drawTabImg(gl, glu) ;
	}

	/**
	 * Create le tableau de pixels de la perspective.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire GLU
	 */
	public void createTabImg(GL gl, GLU glu) {

		if(ifcObject == null)
			return ;

		if(ifcObject.getBoundingBox() == null)
			return ;
		
		// 360/nbImg is integer division before it is stored: 20 images gives 18°. A count that
		// does not divide 360 leaves a gap in the circle, and a count above 360 gives 0°.
		incAngle = 360/nbImg ;
		// At 18° per image and 100°/s, each image stays on screen for 180 ms.
		intervImg = incAngle * 1000 / angleParSeconde ;
		tabImg = new byte[nbImg][x_size_map * y_size_map * 4] ;

		// On prend les coord du batiment
		double f_x_max = ifcObject.getBoundingBox().maxx ;
		double f_x_min = ifcObject.getBoundingBox().minx ;
		double f_y_max = ifcObject.getBoundingBox().maxy ;
		double f_y_min = ifcObject.getBoundingBox().miny ;
		double f_z_max = ifcObject.getBoundingBox().maxz ;
		double f_z_min = ifcObject.getBoundingBox().minz ;

		// On determine la hauteur de la camera
		double maxDim = Math.max(f_x_max - f_x_min, f_z_max - f_z_min) ; 
		// The orbit radius is 1.5 times the larger horizontal size of the building.
		rayon = (maxDim*3)/2 ;		

		height_cam = maxDim/(2*Math.tan(2*Math.PI/16)) ;
		// This height has only a 1.05 margin, compared with 1.5 in MapView.findHeightCam.
		height_cam *= 1.05 ;

		int i ;
		for(i=0;i < nbImg; i++) {
			gl.glPushMatrix();
			gl.glLoadIdentity();


			// On calcule l'angle courant
			curAngle = i * incAngle ;
			// On passe l'angle en radians
			curAngle = (curAngle * 2 * Math.PI) / 360 ;
			
			// Creation de la vue
			double decX, decZ ;
			decX = f_x_min + (f_x_max - f_x_min) / 2 ;
			decZ = f_z_min + (f_z_max - f_z_min) / 2 ;
			
			// On determine la nouvelle position sur la cercle decale par rapport au centre du bloc
			xPosCercle = Math.cos(curAngle)*rayon ;
			zPosCercle = Math.sin(curAngle)*rayon ;
			
			// On va afficher la nouvelle position
			glu.gluLookAt(decX + xPosCercle, height_cam + f_y_max, decZ + zPosCercle,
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
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT) ;

			// Dessin des objets
			dessinerArborescence(gl) ;

			// On recupere les pixels
			if(tabImg != null)
				if(tabImg[i] != null) {
					gl.glReadPixels(x_pos_map,y_pos_map,x_size_map,y_size_map,GL.GL_RGBA,GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(tabImg[i]));
					gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
				}

			// On traite les pixels
			if(tabImg != null)
				if(tabImg[i] != null)
					traiterTabPixels(tabImg[i]) ;

			// On réactive la matrice des projections
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glPopMatrix() ;
			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glViewport(0, 0,screenWidth,screenHeight);
			gl.glDisable(GL.GL_SCISSOR_TEST);

			gl.glPopMatrix() ;
		}
	}

	/**
	 * Affichage du tableau de pixels en version orthogonale.
	 *
	 * @param gl : le OpenGL
	 * @param glu : l'utilitaire GLU
	 */
	public void drawTabImg(GL gl, GLU glu) {

		// Affichage du tableau de pixels
		if(tabImg != null) {
			gl.glLoadIdentity();

			gl.glDisable(GL.GL_DEPTH_TEST) ;
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glPushMatrix() ;
			gl.glLoadIdentity();
			gl.glOrtho(0.0,screenWidth,0.0,screenHeight,-1,1);
			gl.glEnable(GL.GL_COLOR_MATERIAL);

			gl.glRasterPos2i(x_pos_map, y_pos_map);
			
			double curTps = System.currentTimeMillis() ;
			double difTps = curTps - derTps ;
			// At most one image is advanced per draw, however many intervals have passed, so slow
			// frames slow the rotation instead of skipping images.
			int nbInc = (int) (difTps / intervImg) ;
			
			if(nbInc > 0) {
				incCurImg(1) ;
				derTps = curTps ;
			}
				
			// curImg always stays below nbImg because of incCurImg, so the index is valid while
			// nbImg matches the length of tabImg.
			gl.glDrawPixels(x_size_map, y_size_map, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(tabImg[curImg]));

			// Affichage du cadre de la map
			drawCadre(gl) ;

			// Affichage d'un texte
			gl.glColor3f(1.0f,1.0f,1.0f) ;
			fpsFont.draw(gl, glu, ifcObject.getLabel(), x_pos_map + 2, y_pos_map + 2);
			
			// Affichage des symboles de navigation dans l'arborescence, Si necessaire
			if(showDownArrow)
				drawDownArrow(gl) ;
			if(showUpArrow)
				drawUpArrow(gl) ;
			
			// Affichage du symbole de détail
			drawDetailSymbol(gl) ;
			
			gl.glDisable(GL.GL_COLOR_MATERIAL);
			gl.glPopMatrix() ;
			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glEnable(GL.GL_DEPTH_TEST) ;
		}
	}
	
	/**
	 * Affiche le symbole d'agrandissement ou de réduction en fonction de l'état dans lequel on est.
	 */
	public void drawDetailSymbol(GL gl) {
		if(manager.getDetail())
			drawMinusSymbol(gl) ;
		else
			drawPlusSymbol(gl) ;
	}
	
	/**
	 * Dessins du symbole de réduction.
	 */
	public void drawMinusSymbol(GL gl) {
		gl.glEnable(GL.GL_COLOR_MATERIAL) ;
		gl.glLineWidth(2.0f) ;
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glColor3f(0.9f, 0.9f, 0.9f) ;
		gl.glVertex2i(xPosDetail,yPosDetail + heightSymbol / 2) ;
		gl.glVertex2i(xPosDetail + widthSymbol, yPosDetail + heightSymbol / 2) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;
		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
	}
	
	/**
	 * Dessins du symbole d'agrandissement.
	 */
	public void drawPlusSymbol(GL gl) {
		gl.glEnable(GL.GL_COLOR_MATERIAL) ;
		gl.glLineWidth(2.0f) ;
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glColor3f(0.9f, 0.9f, 0.9f) ;
		gl.glVertex2i(xPosDetail,yPosDetail + heightSymbol / 2) ;
		gl.glVertex2i(xPosDetail + widthSymbol, yPosDetail + heightSymbol / 2) ;
		gl.glEnd() ;

		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex2i(xPosDetail + widthSymbol / 2,yPosDetail + heightSymbol) ;
		gl.glVertex2i(xPosDetail + widthSymbol / 2, yPosDetail) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;
		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
	}
	
	/**
	 * Dessin de la fleche vers la bas.
	 */
	public void drawDownArrow(GL gl) {
		gl.glEnable(GL.GL_COLOR_MATERIAL) ;
		gl.glLineWidth(2.0f) ;
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glColor3f(0.9f, 0.9f, 0.9f) ;
		gl.glVertex2i(xPosArrowDown,yPosArrowDown + heightSymbol) ;
		gl.glVertex2i(xPosArrowDown + widthSymbol / 2, yPosArrowDown) ;
		gl.glVertex2i(xPosArrowDown + widthSymbol, yPosArrowDown + heightSymbol) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;
		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
	}
	
	/**
	 * Dessin de la fleche vers le haut.
	 */
	public void drawUpArrow(GL gl) {
		gl.glEnable(GL.GL_COLOR_MATERIAL) ;
		gl.glLineWidth(2.0f) ;
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glColor3f(0.9f, 0.9f, 0.9f) ;
		gl.glVertex2i(xPosArrowUp, yPosArrowUp) ;
		gl.glVertex2i(xPosArrowUp + widthSymbol, yPosArrowUp) ;
		gl.glVertex2i(xPosArrowUp + widthSymbol / 2, yPosArrowUp + heightSymbol) ;
		gl.glEnd() ;
		gl.glLineWidth(1.0f) ;
		gl.glDisable(GL.GL_COLOR_MATERIAL) ;
	}
	
	/**
	 * Incremente le numero de l'image courante.
	 *
	 * @param nb : le nombre dont on doit incrementer l'image courante.
	 */
	protected void incCurImg(int nb) {
		curImg += nb ;
		// The modulo wraps the index back to 0 after the last image.
		curImg %= nbImg ;
	}
	
	/**
	 * In expansion symbol : test si on est dans le symbole de réduction ou d'agrandissement en fonction de la position de la souris.
	 *
	 * @param x : coord en X de la souris
	 * @param y : coord en Y de la souris
	 * @return true, if successful. Test si le point se situe sur le symbole d'agrandissement ou de réduction.
	 */
	public boolean inExpansionSymbol(int x, int y) {
		boolean res = false ;
		if(x > xPosDetail && x < xPosDetail + widthSymbol && y > yPosDetail && y < yPosDetail + heightSymbol) {
			res = true ;
		}
		return res ;
	}

	/**
	 * In arrow down : test si on est dans la fleche du bas.
	 *
	 * @param x : coord en X de la souris
	 * @param y : coord en Y de la souris
	 * @return true, if successful.
	 */
	public boolean inArrowDown(int x, int y) {
		boolean res = false ;
		if(x > xPosArrowDown && x < xPosArrowDown + widthSymbol && y > yPosArrowDown && y < yPosArrowDown + heightSymbol) {
			res = true ;
		}
		return res ;
	}

	/**
	 * In arrow up : test si on est dans la fleche du haut.
	 *
	 * @param x : coord en X de la souris
	 * @param y : coord en Y de la souris
	 * @return true, if successful.
	 */
	public boolean inArrowUp(int x, int y) {
		boolean res = false ;
		if(x > xPosArrowUp && x < xPosArrowUp + widthSymbol && y > yPosArrowUp && y < yPosArrowUp + heightSymbol) {
			res = true ;
		}
		return res ;
	}

	/**
	 * Etat des symboles (down + up).
	 *
	 * @param _showDownArrow : true si on doit afficher la fleche vers le bas
	 * @param _showUpArrow  : true si on doit afficher la fleche vers le haut
	 */
	public void showSymbols(boolean _showDownArrow, boolean _showUpArrow) {
		showDownArrow = _showDownArrow ;
		showUpArrow = _showUpArrow ;
	}
}
