package net.torlatix.viewer3d.engine3d.objects.map;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

/**
 * Classe qui représente une lettre IFC sous la forme d'une map mais représentant les étages d'un batiment
 *
 */
class BuildingStoreyMapView extends MapView{

	
	/**
	 * Constructeur
	 * @param _manager gestionnaire qui va permettre de gérer les events (reactions aux clic)
	 * @param _canvas canvas où le lettre de la map sera dessiné
	 * @param _ifcObject objet ifc qui représente un étage du batiment
	 * @param _indLigne ligne de la canvas où le lettre sera placé
	 * @param _indColonne colonne de la canvas où le lettre sera placé
	 * @param _screenWidth largeur de la lettre
	 * @param _screenHeight hauteur de la lettre
	 */
	public BuildingStoreyMapView(BuildingMapManager _manager,Canvas3D _canvas,Object3D _ifcObject,int _indLigne,int _indColonne,int _screenWidth,int _screenHeight) {
		super(_manager,_canvas, _ifcObject, _indLigne, _indColonne, _screenWidth, _screenHeight);
	}
	
	/**
	 * Affichage du lettre building storey sur son ligne et sa colonne, à partir du deuxième ligne
	 */
	@Override
	public void drawMapView(GL gl,GLU glu) {
		//affichage du lettre si son ligne >=1
		if(indLigne>=1) {
			// Rows below 1 are storeys scrolled up out of view and are not drawn; the view still
			// reacts to updates and resizes.
			super.drawMapView(gl, glu);
		}
	}

}
