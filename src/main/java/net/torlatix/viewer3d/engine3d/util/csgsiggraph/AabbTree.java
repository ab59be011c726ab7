package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingSphere;
import com.jme.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/**
 * Arbre de boites englobantes
 * 
 */
public class AabbTree
{

	private AabbTree childLeft; // enfant gauche
	private AabbTree childRight; // enfant droit
	private boolean isLeaf;
	private BoundingBox boundingBox;
	private BoundingSphere boundingSphere;
	/**
	 * A leaf keeps the list it was given, so it holds zero or one face; an inner node keeps the
	 * whole list passed to it.
	 */
	private List<ConvexContour> listFace; // faces du noeud : au plus une pour une feuille, toutes les faces du sous-arbre
	// sinon
	private int nbFace; // soit 1 soit nbFaces(childLeft)+nbFaces(childRight)

	public static enum LAxis
	{
		AXISX, AXISY, AXISZ;
	}

	/**
	 * constructeur de l'arbre avec les faces
	 * 
	 * 
	 * @param listT
	 */
	public AabbTree(List<ConvexContour> listT, int treeDepth)
	{
		// Lists of fewer than two faces become leaves. An empty list also gives a leaf, and that
		// leaf still reports nbFace = 1.
		if (continuerSubdivision(listT))
		{
			isLeaf = false;
			// listFace must point to listT before longestAxis runs, because that call caches this
			// node's box from the same list.
			listFace = listT;

			List<ConvexContour> lt1 = new ArrayList<ConvexContour>();
			List<ConvexContour> lt2 = new ArrayList<ConvexContour>();
			// The mean barycenter is the split point. It is only computed here, where the list has
			// at least two faces, so the division in avgPoint never divides by zero.
			Vector3f avgp = avgPoint(listT);
			// This call fills this node's boundingBox cache as a side effect. Later calls to
			// getBoundingBox() return that cached box.
			LAxis la = longestAxis(listT);
			subdivideListTriangle(la, avgp, listT, lt1, lt2);
			childLeft = new AabbTree(lt1, treeDepth + 1);
			childRight = new AabbTree(lt2, treeDepth + 1);

			nbFace = childLeft.getNbFace() + childRight.getNbFace();

		}
		else
		{
			// le noeud est une feuille
			isLeaf = true;
			nbFace = 1;
			childLeft = null;
			childRight = null;
			listFace = listT;
		}
	}

	/**
	 * Retourne la liste des faces du noeud : au plus une face pour une feuille, toutes les faces du sous-arbre sinon
	 * 
	 * @return
	 */
	public List<ConvexContour> getListFace()
	{
		return listFace;
	}

	/**
	 * Retourne la boite englobante du noeud courant (et donc des ses descendants)
	 * 
	 * @return
	 */
	public BoundingBox getBoundingBox()
	{
		// A node whose listFace is null returns null instead of computing a box. An empty list
		// still reaches computeBoundingBox, where get(0) throws.
		if (boundingBox == null && listFace != null)
		{
			computeBoundingBox();
		}
		return boundingBox;
	}

	public BoundingBox getBoundingBox(List<ConvexContour> listT)
	{
		// The box is computed only once. After that the argument is ignored and the cached box is
		// returned, even if listT differs.
		if (boundingBox == null)
		{
			computeBoundingBox(listT);
		}
		return boundingBox;
	}

	/**
	 * Retourne la boundind sphere du noeud courant (et donc des ses descendants)
	 * 
	 * @return
	 */
	public BoundingSphere getBoundingSphere()
	{
		if (boundingSphere == null && listFace != null)
		{
			computeBoundingSphere();
		}
		return boundingSphere;
	}

	public BoundingSphere getBoundingSphere(List<ConvexContour> listT)
	{
		// Like getBoundingBox(listT), the first list passed here fixes the cached sphere, and
		// later arguments are ignored.
		if (boundingSphere == null)
		{
			computeBoundingSphere(listT);
		}
		return boundingSphere;
	}

	/**
	 * Retourne le fils gauche (faces dont le centroid est au-dela du point moyen sur l'axe le plus long)
	 * 
	 * @return
	 */
	public AabbTree getChildLeft()
	{
		return childLeft;
	}

	/**
	 * Retourne le fils droit (faces dont le centroid est en deca du point moyen sur l'axe le plus long)
	 * 
	 * @return
	 */
	public AabbTree getChildRight()
	{
		return childRight;
	}

	/**
	 * Retourne le nombre de face pour ce noeud de l'arbre
	 * 
	 * @return
	 */

	public int getNbFace()
	{
		return nbFace;
	}

	/**
	 * Retourne vrai si le noeud est une feuille
	 * 
	 * @return
	 */
	public boolean isLeaf()
	{
		return isLeaf;
	}

	/**
	 * Retourne vrai si il faut continuer la subdivision de l'arbre, false sinon.
	 * 
	 * @param listT
	 * @return
	 */
	public boolean continuerSubdivision(List<ConvexContour> listT)
	{
		// At least two faces are needed, so each child can receive part of the list.
		if (listT.size() < 2)
			return false;
		return true;
	}

	/**
	 * Subdivision de la liste en 2 parties selon la position du centroid de chaque face par rapport au point moyen.
	 * 
	 * @param axis
	 *            axe le plus long de la boite englobante<br>
	 *            <br>
	 * @param avgP
	 *            le point moyen<br>
	 *            <br>
	 * @param listT
	 *            la liste a diviser<br>
	 *            <br>
	 * @param lt1
	 *            liste des faces situees au-dela du point moyen
	 * @param lt2
	 *            liste des faces situees en deca du point moyen
	 */
	public void subdivideListTriangle(LAxis axis, Vector3f avgP, List<ConvexContour> listT, List<ConvexContour> lt1,
			List<ConvexContour> lt2)
	{
		ConvexContour currentFace;
		if (axis == LAxis.AXISX)
		{
			int size = listT.size();
			for (int i = 0; i < size; i++)
			{
				currentFace = listT.get(i);
				// The 0.0001 tolerance treats near-equal coordinates as lying on the split point.
				// Such faces go to the shorter list, and to lt2 when sizes are equal, so identical
				// barycenters alternate lt2, lt1, lt2 and both children stay non-empty.
				if (Math.abs(currentFace.getBarycenter().x - avgP.x) < 0.0001) // si le centroid du triangle = au center
				{
					if (lt1.size() < lt2.size())
					{
						lt1.add(currentFace);
					}
					else
					{
						lt2.add(currentFace);
					}
				}
				else if (currentFace.getBarycenter().x - avgP.x > 0.0001) // si la position du centroid est superieure
				{
					lt1.add(currentFace);
				}
				else
				{
					lt2.add(currentFace);
				}
			}
		}
		else if (axis == LAxis.AXISY)
		{
			int size = listT.size();
			for (int i = 0; i < size; i++)
			{
				currentFace = listT.get(i);
				if (Math.abs(currentFace.getBarycenter().y - avgP.y) < 0.0001) // si le centroid du triangle = au center
				{
					if (lt1.size() < lt2.size())
					{
						lt1.add(currentFace);
					}
					else
					{
						lt2.add(currentFace);
					}
				}
				else if (currentFace.getBarycenter().y - avgP.y > 0.0001) // si la position du centroid est superieure
				{
					lt1.add(currentFace);
				}
				else
				{
					lt2.add(currentFace);
				}
			}
		}
		else if (axis == LAxis.AXISZ)
		{
			int size = listT.size();
			for (int i = 0; i < size; i++)
			{
				currentFace = listT.get(i);
				if (Math.abs(currentFace.getBarycenter().z - avgP.z) < 0.0001) // si le centroid du triangle = au center
				{
					if (lt1.size() < lt2.size())
					{
						lt1.add(currentFace);
					}
					else
					{
						lt2.add(currentFace);
					}
				}
				else if (currentFace.getBarycenter().z - avgP.z > 0.0001) // si la position du centroid est superieure
				{
					lt1.add(currentFace);
				}
				else
				{
					lt2.add(currentFace);
				}
			}
		}
	}

	/**
	 * Calcul le centroid d'une liste de face
	 * 
	 * @param listT
	 * @return
	 */
	public Vector3f avgPoint(List<ConvexContour> listT)
	{
		float avgx, avgy, avgz;
		avgx = avgy = avgz = 0;

		int size = listT.size();
		for (int i = 0; i < size; i++)
		{
			avgx += listT.get(i).getBarycenter().x;
			avgy += listT.get(i).getBarycenter().y;
			avgz += listT.get(i).getBarycenter().z;
		}
		// size must be non-zero: an empty list gives 0/0, which is NaN in float arithmetic.
		return new Vector3f(avgx / size, avgy / size, avgz / size);
	}

	/**
	 * Construit la bouding Box du noeud courant en fonction d'une liste de face (voir getBoundingBox sans parametres)
	 * 
	 * @param lt
	 */
	private void computeBoundingBox(List<ConvexContour> lt)
	{
		int size = lt.size();

		double xmin, ymin, zmin;
		double xmax, ymax, zmax;

		// The first face seeds min and max, so lt must hold at least one face or get(0) throws.
		xmin = lt.get(0).getBoundingBox().minx;
		ymin = lt.get(0).getBoundingBox().miny;
		zmin = lt.get(0).getBoundingBox().minz;
		xmax = lt.get(0).getBoundingBox().maxx;
		ymax = lt.get(0).getBoundingBox().maxy;
		zmax = lt.get(0).getBoundingBox().maxz;

		for (int i = 1; i < size; i++)
		{
			double xcurrent, ycurrent, zcurrent;

			xcurrent = lt.get(i).getBoundingBox().minx;
			ycurrent = lt.get(i).getBoundingBox().miny;
			zcurrent = lt.get(i).getBoundingBox().minz;

			if (xcurrent < xmin)
			{
				xmin = xcurrent;
			}
			if (ycurrent < ymin)
			{
				ymin = ycurrent;
			}
			if (zcurrent < zmin)
			{
				zmin = zcurrent;
			}

			xcurrent = lt.get(i).getBoundingBox().maxx;
			ycurrent = lt.get(i).getBoundingBox().maxy;
			zcurrent = lt.get(i).getBoundingBox().maxz;

			if (xcurrent > xmax)
			{
				xmax = xcurrent;
			}
			if (ycurrent > ymax)
			{
				ymax = ycurrent;
			}
			if (zcurrent > zmax)
			{
				zmax = zcurrent;
			}

		}

		// The center is the midpoint of the min and max. For example, minx = -2 and maxx = 4 give
		// center x = 1 and x extent 3. Values are narrowed from double to float here.
		Vector3f center = new Vector3f(((float) xmax + (float) xmin) / 2, ((float) ymax + (float) ymin) / 2, ((float) zmax + (float) zmin) / 2);
		float xExtent = (float) xmax - center.x;
		float yExtent = (float) ymax - center.y;
		float zExtent = (float) zmax - center.z;
		boundingBox = new BoundingBox(center, xExtent, yExtent, zExtent);

	}

	/**
	 * Construit la bouding Box du noeud courant en fonction des faces stockees dans le noeud courant (voir
	 * getBoundingBox surchargee)
	 * 
	 * 
	 */
	private void computeBoundingBox()
	{
		// This uses the node's own faces. It is the same computation as computeBoundingBox(lt)
		// applied to listFace.
		List<ConvexContour> lt = listFace;

		int size = lt.size();

		double xmin, ymin, zmin;
		double xmax, ymax, zmax;

		xmin = lt.get(0).getBoundingBox().minx;
		ymin = lt.get(0).getBoundingBox().miny;
		zmin = lt.get(0).getBoundingBox().minz;
		xmax = lt.get(0).getBoundingBox().maxx;
		ymax = lt.get(0).getBoundingBox().maxy;
		zmax = lt.get(0).getBoundingBox().maxz;

		for (int i = 1; i < size; i++)
		{
			double xcurrent, ycurrent, zcurrent;

			xcurrent = lt.get(i).getBoundingBox().minx;
			ycurrent = lt.get(i).getBoundingBox().miny;
			zcurrent = lt.get(i).getBoundingBox().minz;

			if (xcurrent < xmin)
			{
				xmin = xcurrent;
			}
			if (ycurrent < ymin)
			{
				ymin = ycurrent;
			}
			if (zcurrent < zmin)
			{
				zmin = zcurrent;
			}

			xcurrent = lt.get(i).getBoundingBox().maxx;
			ycurrent = lt.get(i).getBoundingBox().maxy;
			zcurrent = lt.get(i).getBoundingBox().maxz;

			if (xcurrent > xmax)
			{
				xmax = xcurrent;
			}
			if (ycurrent > ymax)
			{
				ymax = ycurrent;
			}
			if (zcurrent > zmax)
			{
				zmax = zcurrent;
			}

		}

		Vector3f center = new Vector3f(((float) xmax + (float) xmin) / 2, ((float) ymax + (float) ymin) / 2, ((float) zmax + (float) zmin) / 2);
		float xExtent = (float) xmax - center.x;
		float yExtent = (float) ymax - center.y;
		float zExtent = (float) zmax - center.z;
		boundingBox = new BoundingBox(center, xExtent, yExtent, zExtent);

	}

	/**
	 * Construit la bouding sphere du noeud courant en fonction d'une liste de face (voir getBoundingSphere sans parametres)
	 * 
	 * @param lt
	 */
	private void computeBoundingSphere(List<ConvexContour> lt)
	{
		int size = lt.size();

		double xmin, ymin, zmin;
		double xmax, ymax, zmax;

		xmin = lt.get(0).getBoundingBox().minx;
		ymin = lt.get(0).getBoundingBox().miny;
		zmin = lt.get(0).getBoundingBox().minz;
		xmax = lt.get(0).getBoundingBox().maxx;
		ymax = lt.get(0).getBoundingBox().maxy;
		zmax = lt.get(0).getBoundingBox().maxz;

		for (int i = 1; i < size; i++)
		{
			double xcurrent, ycurrent, zcurrent;

			xcurrent = lt.get(i).getBoundingBox().minx;
			ycurrent = lt.get(i).getBoundingBox().miny;
			zcurrent = lt.get(i).getBoundingBox().minz;

			if (xcurrent < xmin)
			{
				xmin = xcurrent;
			}
			if (ycurrent < ymin)
			{
				ymin = ycurrent;
			}
			if (zcurrent < zmin)
			{
				zmin = zcurrent;
			}

			xcurrent = lt.get(i).getBoundingBox().maxx;
			ycurrent = lt.get(i).getBoundingBox().maxy;
			zcurrent = lt.get(i).getBoundingBox().maxz;

			if (xcurrent > xmax)
			{
				xmax = xcurrent;
			}
			if (ycurrent > ymax)
			{
				ymax = ycurrent;
			}
			if (zcurrent > zmax)
			{
				zmax = zcurrent;
			}

		}

		Vector3f center = new Vector3f(((float) xmax + (float) xmin) / 2, ((float) ymax + (float) ymin) / 2, ((float) zmax + (float) zmin) / 2);
		float xExtent = (float) xmax - center.x;
		float yExtent = (float) ymax - center.y;
		float zExtent = (float) zmax - center.z;

		// The radius is the half-diagonal of the box. Half-extents (3, 1, 2)
		// give r = sqrt(14).
		float r = (float) Math.sqrt(xExtent * xExtent + yExtent * yExtent + zExtent * zExtent);

		boundingSphere = new BoundingSphere(r, center);

	}

	/**
	 * Construit la bouding sphere du noeud courant en fonction des faces stockees dans le noeud courant (voir
	 * getBoundingSphere surchargee)
	 * 
	 */
	private void computeBoundingSphere()
	{
		List<ConvexContour> lt = listFace;

		int size = lt.size();

		double xmin, ymin, zmin;
		double xmax, ymax, zmax;

		xmin = lt.get(0).getBoundingBox().minx;
		ymin = lt.get(0).getBoundingBox().miny;
		zmin = lt.get(0).getBoundingBox().minz;
		xmax = lt.get(0).getBoundingBox().maxx;
		ymax = lt.get(0).getBoundingBox().maxy;
		zmax = lt.get(0).getBoundingBox().maxz;

		for (int i = 1; i < size; i++)
		{
			double xcurrent, ycurrent, zcurrent;

			xcurrent = lt.get(i).getBoundingBox().minx;
			ycurrent = lt.get(i).getBoundingBox().miny;
			zcurrent = lt.get(i).getBoundingBox().minz;

			if (xcurrent < xmin)
			{
				xmin = xcurrent;
			}
			if (ycurrent < ymin)
			{
				ymin = ycurrent;
			}
			if (zcurrent < zmin)
			{
				zmin = zcurrent;
			}

			xcurrent = lt.get(i).getBoundingBox().maxx;
			ycurrent = lt.get(i).getBoundingBox().maxy;
			zcurrent = lt.get(i).getBoundingBox().maxz;

			if (xcurrent > xmax)
			{
				xmax = xcurrent;
			}
			if (ycurrent > ymax)
			{
				ymax = ycurrent;
			}
			if (zcurrent > zmax)
			{
				zmax = zcurrent;
			}

		}

		Vector3f center = new Vector3f(((float) xmax + (float) xmin) / 2, ((float) ymax + (float) ymin) / 2, ((float) zmax + (float) zmin) / 2);
		float xExtent = (float) xmax - center.x;
		float yExtent = (float) ymax - center.y;
		float zExtent = (float) zmax - center.z;

		// The radius is the half-diagonal, as in computeBoundingSphere(lt). Half-extents (1,
		// 1, 1) give r = sqrt(3).
		float r = (float) Math.sqrt(xExtent * xExtent + yExtent * yExtent + zExtent * zExtent);

		boundingSphere = new BoundingSphere(r, center);

	}

	/**
	 * Determine l'axe le plus long (definissant la boite englobante) (AXISX , AXISY , AXISZ) de la boite englobante
	 * 
	 * @param listT
	 * @return
	 */
	public LAxis longestAxis(List<ConvexContour> listT)
	{
		BoundingBox bb = getBoundingBox(listT);

		Vector3f extent = bb.getExtent(null);

		// Comparisons are strict, so ties fall through to a later axis. Equal x and y extents skip
		// X, and all three equal gives AXISZ.
		if (extent.x > extent.y)
		{
			if (extent.x > extent.z)
				return LAxis.AXISX;
			else
				return LAxis.AXISZ;
		}
		else
		{
			if (extent.y > extent.z)
				return LAxis.AXISY;
			else
				return LAxis.AXISZ;
		}
	}

}
