package net.torlatix.viewer3d.engine3d.objects.representation.style.fill;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Droite;
import net.torlatix.viewer3d.engine3d.objects.geometry.Segment2D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGeometricRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveFontOrScaledCurveFontSelect;
import net.torlatix.viewer3d.engine3d.objects.representation.style.curve.IfcCurveStyle;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.CreateurLigneStyle;

/**
 * This class encapsulate an IfcFillAreaStyleHatching entity.
 * <p>
 * 
 * 
 */

public class IfcFillAreaStyleHatching extends IfcGeometricRepresentationItem implements IfcFillStyleSelect
{

	IfcCurveStyle hatchLineAppearance;

	double startOfNextHatchLine;
	Vec3 pointOfReferenceHatchLine;
	Vec3 patternStart;

	double hatchLineAngle;

	Canvas3D canvas;

	/**
	 * Constructor: init the values from the GenericNode. <br>
	 * XML Element Sample: <br>
	 * <IfcFillAreaStyleHatching StartOfNextHatchLine=" (0.2)" PointOfReferenceHatchLine="(0,0,0)" HatchLineAngle=" 0">
	 * <IfcCurveStyle Name="" CurveColour=" (0,0,0,0)" CurveWidth=null /> </IfcFillAreaStyleHatching>
	 * 
	 * @param gn
	 *            the Generic Node.
	 */

	public IfcFillAreaStyleHatching(GenericNode gn)
	{
		super(gn);
		
		String value = null;

		// StartOfNextHatchLine and HatchLineAngle are required; a missing attribute throws here.
		// The spacing is read from text like " (0.2)": the part after "(" and before ")".
		value = (String) gn.searchAttribute("StartOfNextHatchLine").getValue();
		
		StringTokenizer st = new StringTokenizer(value, "(");
		st.nextToken();
		st = new StringTokenizer(st.nextToken(), ")");
		
		startOfNextHatchLine = Double.parseDouble(st.nextToken());
		// A spacing below 0.1 in absolute value is replaced by 1, which keeps the number of hatch
		// lines bounded. For example, 0.05 becomes 1.
		if ( Math.abs(startOfNextHatchLine) < 0.1 )
		{
			System.out.println("La distance entre 2 hachures est très petite : "+startOfNextHatchLine);
			startOfNextHatchLine = 1;
		}

		value = (String) gn.searchAttribute("HatchLineAngle").getValue();
		hatchLineAngle = Double.parseDouble(value);
		
		// The curve style is taken from the first child node, whatever its name.
		hatchLineAppearance = new IfcCurveStyle(gn.getChild(0));
		

		//recuperation du pattern start
		GenericNode gnPatternStart = null;
		try
		{
			// The pattern start is read from the fourth child, if there is one. Any exception
			// leaves patternStart at its default or partly filled in, but never null.
			gnPatternStart = gn.getChild(3);
			
			patternStart = new Vec3();
			if(gnPatternStart!=null)
			{
				value = (String) gnPatternStart.searchAttribute("Coordinates").getValue();
				st = new StringTokenizer(value, ",");
				patternStart.x = Double.parseDouble((String) st.nextElement());
				patternStart.y = Double.parseDouble((String) st.nextElement());
				patternStart.z = Double.parseDouble((String) st.nextElement());
			}
		}
		
		catch(Exception e)
		{
			// pattern start absent ou invalide : on ignore
		}
	}

	

	/**
	 * Applies style colour.
	 * 
	 * @param gl
	 *            The opengl interface to apply the style.
	 */

	public void applyColour(GL gl)
	{
		this.hatchLineAppearance.applyColour(gl);
	}
	
	

	
	/**
	 * Applies the fill hatching to and area represented by list of points and eventually internal area represented with a ArrayList of list of points
	 * 
	 * @param listPtsExternes
	 *            	Represents the external bound of the area.
	 * @param list_listPtsInternes
	 *            	Represents the internal bounds of the area.
	 */

	public ListGeom2d applyHatchOnArea(ArrayList<Object> listPtsExternes, ArrayList<Object> list_listPtsInternes)
	{

		// Etape 1 : Construire la boite englobante de l'ensemble des points.
		BoundingBox bb = Utils.getBoundingBoxFromListPts(listPtsExternes);

		ListGeom2d lg2d = new ListGeom2d();
		
		// Etape 2 : construire un vecteur unitaire dans la direction des hachures
		double angle = hatchLineAngle ;
		
		// A unit value of 0 means the angle is in degrees. For example, 90 becomes pi/2, and
		// vecDir becomes (0,1,0).
		if (Scene.getUnitAngle() == 0) {
			angle = Math.toRadians(angle);
		}
		Vec3 vecDir = new Vec3(Math.cos(angle), Math.sin(angle), 0);
		vecDir.normalize();
		
		// Etape 3 : trouver le début d'une hachure dans la zone a hachurer (retourne null s'il ne trouve pas)
		Vec3 virtualPatternStart = findVirtualPatternStart(patternStart , vecDir, startOfNextHatchLine, bb);
		if (virtualPatternStart != null)
		{
			// Etape 4 : vecteur de deplacement perpendiculaire a la direction des hachures
			Vec3 vecDeplacement = new Vec3(0, 0, 1).cross(vecDir);
			// et le limiter en deplacement pour que le premier pattern soit dans la zone a hachurer
			findVirtualPatternStartLimitWithDeplacement(virtualPatternStart, vecDeplacement, vecDir, startOfNextHatchLine, bb);
			
			// Etape 5 : Boucler sur la creation des hachures tant qu'elles coupent la boite englobante
			boolean arret = false;
			while (!arret)
			{
				ListGeom2d listG2dCourante = findLG2DForOneHatchLine(virtualPatternStart, vecDir, listPtsExternes,list_listPtsInternes);
				if(listG2dCourante !=null)
					lg2d.add(listG2dCourante);
				
				// The loop stops at the first line that misses the bounding box, so every line
				// that crosses the box is tried once.
				virtualPatternStart = virtualPatternStart.plus(vecDeplacement);
				if (!Utils.intersection_Droite_BB(virtualPatternStart, vecDir, bb)) {
					arret = true;
				}
			}
		}
		return lg2d;
	}
	/**
	 * Find the start virtual pattern with no style.
	 * <pre>
	 * (1)  initialiser un virtual pattern avec la valeur du premier point
	 * (2)  si virtual en dedans on le laisse sinon on le déplace jusqu'a ce quil soit dessus
	 * 		on détermine le vecteur de déplacement en calculant le vecteur perpendiculaire avec une rotation de 90° dans le sens trigo
	 * 		on calcul le vecteur qui va du premier point sur la diagonale pour déterminer
	 * 		dans quel sens on se dirige !
	 * (3) retourner le virtual pattern
	 * </pre>
	 * 
	 * @param patternInit
	 * 					Not obligatory
	 * @param vecDir
	 * 					not obligatory
	 * @param distanceEntreHachures
	 * 					used for compute the virtual pattern start
	 * @param bb
	 * 					used for compute the virtual pattern start
	 */
	public Vec3 findVirtualPatternStart(Vec3 patternInit, Vec3 vecDir, double distanceEntreHachures, BoundingBox bb)
	{
		Vec3 virtualPS = patternInit;
		// If the line through the pattern start already crosses the box, that start is used as it
		// is.
		if( Utils.intersection_Droite_BB(virtualPS, vecDir, bb) ) return virtualPS;
		Vec3 ptBB = new Vec3(bb.minx, bb.miny, bb.minz);
		double distanceDroiteBB = Utils.dist_Point_to_Line(ptBB, patternInit, vecDir);
		Vec3 vecDeplacement = new Vec3(0.0, 0.0, 1.0).cross(vecDir);
		double distance01 = Utils.dist_Point_to_Line(ptBB, patternInit.plus(vecDeplacement), vecDir);
		// The step is turned toward the box corner: if moving one unit makes the line farther from
		// the corner, the direction is reversed.
		if( distance01 > distanceDroiteBB ) vecDeplacement = vecDeplacement.times(-1);
		vecDeplacement = vecDeplacement.times(startOfNextHatchLine);
		boolean arret = false;
		while(!arret)
		{
			virtualPS = virtualPS.plus(vecDeplacement);
			if( Utils.intersection_Droite_BB(virtualPS, vecDir, bb) )
			{
				arret = true;
			}
			else
			{
				Vec3 vecVirtualPS_PtBoundingBox = ptBB.minus(virtualPS);
				vecVirtualPS_PtBoundingBox.normalize();
				// The walk stops with null once the corner falls behind the step direction,
				// meaning no line in this direction can reach the box.
				if( vecVirtualPS_PtBoundingBox.dot(vecDeplacement) < 0 )
				{
					virtualPS = null;
					arret = true;
				}
			}
		}
		return virtualPS;
	}
	
	/**
	 * Moves virtualPS to the last hatch line still crossing the bounding box, then reverses vecDeplacement.
	 * virtualPS : est dans la BB
	 * distanceEntreHachures : la distance a respecter entre les hachures
	 * bb : la boite englobante
	 * @param virtualPS
	 * @param vecDeplacement
	 * @param vecDir
	 * @param distanceEntreHachures
	 * @param bb
	 */
	public void findVirtualPatternStartLimitWithDeplacement(Vec3 virtualPS, Vec3 vecDeplacement, Vec3 vecDir, double distanceEntreHachures, BoundingBox bb)
	{
		Utils.dist_Point_to_Line(new Vec3(bb.minx, bb.miny, bb.minz), virtualPS, vecDir);
		// This scales the caller's vector in place, so vecDeplacement must be of unit length when
		// passed in.
		vecDeplacement.set( vecDeplacement.times(startOfNextHatchLine) );
		boolean arret = false;
		Vec3 nvPoint = new Vec3(virtualPS);
		while(!arret)
		{
			nvPoint = nvPoint.plus(vecDeplacement);
			if( !Utils.intersection_Droite_BB(nvPoint, vecDir ,bb)  )
			{
				arret = true;
			}
			else
			{
				// virtualPS is changed in place and always ends on a line that still crosses the
				// box.
				virtualPS.set(nvPoint);
			}
		}
		// The step is reversed in place, so the caller then walks back across the whole box.
		vecDeplacement.set( vecDeplacement.times(-1) );
	}
	
	/**
	 * Find one hatch line associated with a list of area
	 * <pre>
	 * 	1. intersect the hatch line with the external and internal bounds
	 * 	2. add a ListGeom2d listWithoutStyle
	 * 	-> adds a ArrayList<Geom2d>
	 * </pre>
	 * @param virtualPatternStart
	 * @param vecDir
	 * @param listPtsExternes
	 * @param list_listPtsInternes
	 * 
	 * @return a list of Geom2d for one hatch line
	 */
	public ListGeom2d findLG2DForOneHatchLine(Vec3 virtualPatternStart, Vec3 vecDir, ArrayList<Object> listPtsExternes, ArrayList<Object> list_listPtsInternes)
	{
		ListGeom2d lg2d = null;
		
		// Etape 1 : creer une droite
		Droite droiteHachure = new Droite(virtualPatternStart, vecDir);
		
		ArrayList<Object> listPtsIntersect = new ArrayList<Object>();
		int lg = listPtsExternes.size();
		for (int i=0;i<lg;i++)
		{
			// Wrapping the index closes the contour, so the last point is joined back to the
			// first.
			int indSuivant = (i+1)%lg;
			Vec3 ptCourant = (Vec3) listPtsExternes.get(i);
			Vec3 ptSuivant = (Vec3) listPtsExternes.get(indSuivant);
			
			Segment2D segmentCourant = new Segment2D(ptCourant, ptSuivant);
			Vec3 ptIntersect = segmentCourant.getIntersection(droiteHachure);
			if(ptIntersect != null)
				listPtsIntersect.add(ptIntersect);
		}
		
		// Intersection avec les contours internes
		ArrayList uneListeInterne;
		// Inner contours add more crossings, so holes are cut out once the points are paired into
		// segments.
		for(int p=0;p<list_listPtsInternes.size();p++)
		{
			uneListeInterne = (ArrayList) list_listPtsInternes.get(p);
			lg = uneListeInterne.size();
			for (int i=0;i<lg;i++)
			{
				int indSuivant = (i+1)%lg;
				Vec3 ptCourant = (Vec3) uneListeInterne.get(i);
				Vec3 ptSuivant = (Vec3) uneListeInterne.get(indSuivant);
				
				Segment2D segmentCourant = new Segment2D(ptCourant, ptSuivant);
				Vec3 ptIntersect = segmentCourant.getIntersection(droiteHachure);
				if(ptIntersect != null)
					listPtsIntersect.add(ptIntersect);
			}
		}
		
		// Etape suivante : Classer la liste avec les points les + éloigné de virtualPatternStart 
		if (listPtsIntersect != null && !listPtsIntersect.isEmpty())
		{
			ArrayList listPtsClasses;
			// Sorting removes points from listPtsIntersect, so the list is emptied.
			listPtsClasses = classerListPts(virtualPatternStart, vecDir, listPtsIntersect);
			ArrayList listGeom2dWithoutStyle = buildListWithoutStyle(listPtsClasses);
			
			lg2d = new ListGeom2d();
			lg2d.setListWithoutStyle(listGeom2dWithoutStyle);
			
			// on applique un style global (celui du fillAreaStyleHatching) et non pas au niveau individuel
			ArrayList listGeom2dWithStyle = buildListWithStyle(virtualPatternStart, vecDir, listGeom2dWithoutStyle, hatchLineAppearance);
			
			lg2d.setListWithStyle(listGeom2dWithStyle);
		}
		
		return lg2d;
	}
	
	
	
	/**
	 * Classer les listes se fait en plusieurs etapes
	 * 	-> trouver le farest point
	 * 	-> finir quand on n'a plus de points
	 * <pre>
	 * 	Le remplissage se fait par ordre de distance a partir du point virtualPatternStart + direction.
	 * 	Le but est de pouvoir appliquer un style dessus.
	 * </pre>	
	 * @param listPtsIntersect
	 * @return
	 */
	public ArrayList<Object> classerListPts(Vec3 virtualPatternStart, Vec3 vecDir, ArrayList<Object> listPtsIntersect)
	{
		if(listPtsIntersect==null) return null;
		
		ArrayList<Object> listPtsClasses = new ArrayList<Object>();
		// The chain starts from the point farthest from the start, then each step takes the
		// nearest remaining point. The finished list is turned, if needed, to run along vecDir.
		int ind = findFarestPoint(virtualPatternStart, listPtsIntersect);
		if(ind!=-1)
		{
			// On ajoute le point trouvé
			listPtsClasses.add(listPtsIntersect.get(ind));
			// On supprime le point ajouté
			listPtsIntersect.remove(ind);
		
			// Maintenant on boucle en ajoutant le point le plus proche du point precedent ajouter
			while(!listPtsIntersect.isEmpty())
			{
				ind = findNearestPoint((Vec3)listPtsClasses.get(listPtsClasses.size()-1), listPtsIntersect);
				if(ind==-1)
				{
					// si on a pas trouve de point -> fin de la liste
					System.out.println("on a pas trouvé de points - éloigné : IfcFillAreaStyleHatching.classerListPts()");
					return listPtsClasses;
				}
				
				listPtsClasses.add(listPtsIntersect.get(ind));
				listPtsIntersect.remove(ind);
			}
			
			// on oriente la liste dans le sens de la hachure
			if(listPtsClasses!=null && listPtsClasses.size()>1)
			{
				Vec3 premierPt = (Vec3)listPtsClasses.get(0);
				Vec3 derPt = (Vec3)listPtsClasses.get(listPtsClasses.size()-1);
				Vec3 vecteur = derPt.minus(premierPt);
				double prodScal = vecteur.dot(vecDir);
				
				if(prodScal<0.0) listPtsClasses = Utils.invertListSens(listPtsClasses);
			}
			
			return listPtsClasses;
		}
		else
		{
			// si on a pas trouve de point -> fin de la liste
			System.out.println("on a pas trouvé de points + éloigné : IfcFillAreaStyleHatching.classerListPts()");
			return listPtsClasses;
		}
	}

	/**
	 * Find the farest Point.
	 * 
	 * @param pt
	 * @param listPts
	 * @return
	 */
	public int findFarestPoint(Vec3 pt, ArrayList<Object> listPts)
	{
		int ind = -1;
		// -1 makes the first point always win, even at distance zero. An empty list gives -1.
		double maxDist = -1;
		double curDist = -1;
		for(int i=0;i<listPts.size();i++)
		{
			Vec3 ptCourant = (Vec3)listPts.get(i);
			// Calcul de la distance au carré
			Vec3 vecteur = pt.minus(ptCourant);
			curDist = vecteur.length2();
			if (curDist > maxDist)
			{
				ind = i;
				maxDist = curDist;
			}
		}
		return ind;
	}

	/**
	 * Find the nearest Point.
	 * 
	 * @param pt
	 * @param listPts
	 * @return
	 */
	public int findNearestPoint(Vec3 pt, ArrayList<Object> listPts)
	{
		int ind = -1;
		// Squared distances of 1e15 or more are never picked, so such points end the chain early.
		double minDist = 1.0e+15;
		double curDist = 1.0e+15;
		for(int i=0;i<listPts.size();i++)
		{
			Vec3 ptCourant = (Vec3)listPts.get(i);
			// Calcul de la distance au carré
			Vec3 vecteur = pt.minus(ptCourant);
			curDist = vecteur.length2();
			if (curDist < minDist)
			{
				ind = i;
				minDist = curDist;
			}
		}
		return ind;
	}
	
	/**
	 * builds a Geom2d without style
	 * Creates a set of ArrayList of 2 point.
	 * 
	 * @param listPts
	 * @return
	 */
	public ArrayList<Object> buildListWithoutStyle(ArrayList<Object> listPts)
	{
		if(listPts==null) return null;
		
		ArrayList<Object> listWithoutStyle = new ArrayList<Object>();
		
		Geom2d geom2d;
		
		// un segment par paire de points consecutifs
		for(int i=0; i<listPts.size()-1; i+=2)
		{
			geom2d = new Geom2d();
			geom2d.addPt((Vec3)listPts.get(i));
			geom2d.addPt((Vec3)listPts.get(i+1));
			listWithoutStyle.add(geom2d);
		}
		return listWithoutStyle;
		
	}
	
	
	/**
	 * builds a Geom2d with style if there is one.
	 * <pre>
	 * 	La liste est composée de geom2d sans style. Le but est de
	 *  renvoyer une liste de geom2d avec le pattern de la courbe.
	 *  Sans curve font, la liste sans style est renvoyée telle quelle.
	 * </pre>
	 */
	

	public ArrayList<Geom2d> buildListWithStyle(Vec3 virtualPatternStart, Vec3 vecDir, ArrayList<Geom2d> listGeom2dWithoutStyle, IfcCurveStyle hatchLineAppearance)
	{
		if(listGeom2dWithoutStyle==null) return null;
		
		ArrayList<Geom2d> listGeom2dWithStyle = new ArrayList<Geom2d>();
		IfcCurveFontOrScaledCurveFontSelect curveFont;
		curveFont = hatchLineAppearance.getCurveFont();
		
		if(curveFont!=null)
		{
			PatternList listDesPattern = curveFont.getPatternList();
			
			CreateurLigneStyle cls = new CreateurLigneStyle(listGeom2dWithoutStyle, listDesPattern, virtualPatternStart, vecDir);
			listGeom2dWithStyle = cls.getListWithStyle();
			// The pattern list is reset after use, so the next hatch line starts its pattern from
			// the beginning.
			listDesPattern.reinitialiser();
		}
		else
		{
			// The same list object is returned, not a copy.
			listGeom2dWithStyle = listGeom2dWithoutStyle;
		}
		
		

		return listGeom2dWithStyle;
	}

}
