package net.torlatix.viewer3d.engine3d.objects.map;

import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

/**
 * Classe qui permet de gérer une liste des maps d'un batiment
 */
public class BuildingMapManager {
	Canvas3D canvas;			//scene où les maps sont affichés
	int indColonne;				//indice de la colonne sur la scene
	int screenWidth;			//largeur de la map
	int screenHeight;			//hauter de la map
	RotatingMapView rotMapView=null;	//map vue rotatif
	MapView mapView=null;		//map vue du bâtiment
	
	ArrayList<Object> listStorey=new ArrayList<>();	//liste des maps des étages du bâtiment

	/** detail=true --> on affiche les maps des étages et le map vue 
	 *  detail=false --> on affoche seulement le map vue */
	boolean detail=true;
	
	/** objet sélectionné au dernier clic */
	Object3D lastSelectedObject=null;
	

	/**
	 * créer le map rotatif et le map vue d'un bâtiment sur la scène
	 * @param _canvas la scene où les maps sont affichés
	 * @param _ifcObject le bâtiment
	 * @param _indColonne l'indice de la colonne où le lettre est affiché
	 * @param _screenWidth la largeur du map
	 * @param _screenHeight la hauteur du map
	 */
	public  BuildingMapManager(Canvas3D _canvas,Object3D _ifcObject,int _indColonne,int _screenWidth,int _screenHeight) {
		canvas=_canvas;
		indColonne=_indColonne;
		screenWidth=_screenWidth;
		screenHeight=_screenHeight;

		//créer le map rotatif dans la canvas, sur la ligne 0 et la colonne indColonne
		int indLigne=0;
		rotMapView=new RotatingMapView(this,_canvas,_ifcObject,indLigne,_indColonne,_screenWidth,_screenHeight);
		
		//créer le map vue dans la canvas, sur la ligne 1 et la colonne indColonne
		indLigne=1;
		mapView=new MapView(this,_canvas,_ifcObject,indLigne,_indColonne,_screenWidth,_screenHeight);
	}
	
	
	/**
	 * savoir si l'affichage est en mode détaillé ou pas
	 * @return true si l'affichage est en mode détaillé, false si non
	 */
	public boolean getDetail() {
		return detail;
	}
	
	/**
	 * Récupérer le map rotatif
	 * @return map rotatif
	 */
	public RotatingMapView getRotMapView() {
		return rotMapView;
	}
	
	/**
	 * réajuster chaque map s'il y a un redimensionnement de la map
	 * @param _screenWidth la nouvelle largeur du map
	 * @param _screenHeight la nouvelle hauteur du map
	 */
	public void reshapeMaps(int _screenWidth,int _screenHeight) {
		this.screenWidth=_screenWidth;
		this.screenHeight=_screenHeight;
		
		rotMapView.reshapeMapView(_screenWidth, _screenHeight);
		// Row limits depend on the new height, so arrows are recomputed after resizing.
		rotMapView.showSymbols(storeyDownPossible(),storeyUpPossible());

		mapView.reshapeMapView(_screenWidth, _screenHeight);
		
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			bsmv.reshapeMapView(_screenWidth, _screenHeight);
		}		
	}
	
	
	/**
	 * Dessiner le map
	 * @param gl contexte OpenGL
	 * @param glu utilitaires GLU
	 */
	public void drawMapView(GL gl, GLU glu) {
		//affichage du map rotatif
		rotMapView.drawMapView(gl,glu);
		
		//affichage des maps des étages
		if(detail) {			
			for(int i=0;i<listStorey.size();i++) {
				BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
				bsmv.drawMapView(gl,glu);
			}	
		}else {
			//affichage du map vue du bâtiment
			mapView.drawMapView(gl,glu);
		}
	}		
	
	
	/**
	 * Ajouter un étage à la liste des maps
	 * @param obj l'étage à ajouter
	 */
	public void addStorey(Object3D obj) {
		// Storey maps take rows 1, 2, 3 in order of addition, since row 0 holds the rotating map
		// and row 1 the building map view.
		BuildingStoreyMapView bsmv=new BuildingStoreyMapView(this,canvas,obj,listStorey.size()+1,indColonne,screenWidth,screenHeight);
		listStorey.add(listStorey.size(), bsmv);
	}
	
	/**
	 * Donner la valeur à détail
	 * @param _detail  la valeur à donner
	 */
	public void setDetail(boolean _detail) {
		this.detail=_detail;
	}
	
	/**
	 * mettre à jour les rectangles de chaque map
	 */
	public void update() {
		rotMapView.update();	
		mapView.update();
		
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			bsmv.update();
		}		
	}
	
	
	/**
	 * détecter si l'utilisateur a cliqué sur un map ou sur les flèches
	 * @param x le x du clic sur l'écran
	 * @param y le y du clic sur l'écran
	 */
	public void unClic(int x,int y) {
		boolean symbolClique=false;

		//cliquer sur la symbole expansion
		if(rotMapView.inExpansionSymbol(x, y)) {
			changeDetail();
			symbolClique=true;
		}	
		
		//cliquer sur la fleche down
		if(rotMapView.inArrowDown(x, y)) {
			storeyDown();
			symbolClique=true;
		}
		
		//cliquer sur la fleche up
		if(rotMapView.inArrowUp(x, y)) {
			storeyUp();
			symbolClique=true;
		}
		
		// A click on a symbol never also selects a map.
		if(!symbolClique) {
			//déterminer si l'utilisateur a cliqué sur un map
			MapView mapClique=null;
			
			if(rotMapView.contientCoord(x, y)) {
				mapClique=rotMapView;
			}else {
				// In detail mode the storey maps are tested instead of the building map view,
				// which is only hit when detail is off.
				if(detail) {
					for(int i=0;i<listStorey.size();i++) {
						BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
						// The last matching storey wins if several overlap the click.
						if(bsmv.contientCoord(x, y))
							mapClique=bsmv;
					}	
				}else {
					if(mapView.contientCoord(x, y)) {
						mapClique=mapView;
					}					
				}
			}
			if(mapClique!=null)
				transferInScene(mapClique);
		}		
	}	
	
	
	/**
	 * changer le mode d'affichage :
	 * en détaillé : soit avec les maps des étages, soit avec seulement le map vue
	 */
	public void changeDetail() {
		if(detail)
			detail=false;
		else
			detail=true;
		// Symbols must be recomputed after detail changes, because arrows are hidden when not in
		// detail mode.
		determineVisibleSymbols();
		canvas.refreshDisplay(); //mettre à jour l'affichage
	}

	/**
	 * calculer selon la hauteur de l'écran, si c'est possible de descendre d'un étage ou pas
	 * @return true si un map étage est au-delà de la dernière ligne affichable, sinon renvoie false
	 */
	public boolean storeyDownPossible() {
		boolean downPossible=false;
		// Starting at -2 makes an empty storey list never allow going down.
		int maxIndLigne=-2;
		
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			int tmp=bsmv.getIndLigne();
			if(tmp>maxIndLigne)
				maxIndLigne=tmp;
		}
		
		int y_size_map=1;
		if(rotMapView!=null) {
			y_size_map=rotMapView.getYSizeMap();
			// A zero map height would divide by zero, so it is replaced by 1.
			if(y_size_map==0)
				y_size_map=1;
		}
		
		//la dernière ligne possible pour mettre un map étage
		int maxIdPossible= screenHeight/y_size_map;
		maxIdPossible--;
		

		//si un map étage se trouve au-delà de la dernière ligne possible
		if(maxIndLigne>maxIdPossible)
			downPossible=true;
		
		return downPossible;
	}
	
	
	/**
	 * calculer selon le nombre de niveaux affichés, si c'est possible d'aller en niveau plus hauts ou pas
	 * @return true si un map étage se trouve au-dessus de la première ligne, renvoie false sinon
	 */
	public boolean storeyUpPossible() {
		boolean upPossible=false;
		// Starting at 2 makes an empty list never allow going up, since only a row below 1 counts.
		int minIndLigne=2;
		
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			int tmp=bsmv.getIndLigne();
			if(tmp<minIndLigne)
				minIndLigne=tmp;
		}
		
		//si un map étage a une ligne inférieure à 1 (non affiché)
		if(minIndLigne<1)
			upPossible=true;
		
		return upPossible;
	}
	
	/**
	 * montée vers les niveaux supérieurs
	 */
	public void storeyUp() {
		if(storeyUpPossible()) {
			applyStoreyUp();
		}
	}
	
	/**
	 * descendre d'un étage
	 */
	public void storeyDown() {	 
		if(storeyDownPossible()) {
			applyStoreyDown();
		}
	}
	
	/**
	 * Montée vers les niveaux supérieures --> incrémenter les indices des lignes des maps des étages de la liste
	 */
	public void applyStoreyUp() {
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			bsmv.increaseIndLigne();
		}
		determineVisibleSymbols();
		canvas.refreshDisplay();		
	}
	
	/**
	 * descendre d'un étage - décrémenter les indices des lignes des maps des étages
	 */
	public void applyStoreyDown() {
		for(int i=0;i<listStorey.size();i++) {
			BuildingStoreyMapView bsmv=(BuildingStoreyMapView)listStorey.get(i);
			bsmv.decreaseIndLigne();
		}
		determineVisibleSymbols();
		canvas.refreshDisplay();
	}
	
	/**
	 * déterminer quels symboles afficher selon le mode détaillé
	 */
	public void determineVisibleSymbols() {
		if(!detail) {
			rotMapView.showSymbols(false, false);
		}else {
			rotMapView.showSymbols(storeyDownPossible(),storeyUpPossible());
		}		
	}
	

	/**
	 * sélectionner dans la scène l'objet du map donné en paramètre
	 * @param map un objet de la liste map view
	 */
	public void transferInScene(MapView map) {
		Object3D selectedObject=map.getIfcObject();
		// Passing the previous selection as old value lets listeners see the change;
		// lastSelectedObject is then updated for the next click.
		canvas.getChanges().firePropertyChange("selectObjExclusivement", lastSelectedObject, selectedObject);
		lastSelectedObject=selectedObject;
	}
	

}
