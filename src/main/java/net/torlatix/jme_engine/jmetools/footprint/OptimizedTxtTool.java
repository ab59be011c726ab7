/*
 * Finds a spot for a text label within the horizontal outline of a parent node, and draws scene
 * geometry into a 2D footprint image. textOptimizedPosition starts from the bottom centre of the
 * parent's world box. It tests that point against the parent's contour with random ray-crossing
 * tests, then checks whether the text rectangle leaves or crosses the contour. If it does,
 * candidates from a grid over the parent box are tried in turn, and the chosen translation is
 * cached per parent UUID. The working lists are shared instance fields: they are recreated at the
 * start of each uncached call and read by the helper methods in a fixed order. drawContentOfNode
 * walks the node tree recursively and projects triangles and lines onto X/Z pixel coordinates.
 */
package net.torlatix.jme_engine.jmetools.footprint;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.OrientedBoundingBox;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;

import java.awt.Graphics;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.menufactory.A3DText3DNode;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.A3DUtils;

public class OptimizedTxtTool extends FootPrintTool {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static OptimizedTxtTool optimizedTxtTool;
	/**
	 * Four corners of the text rectangle around the point currently being tested; rebuilt for each
	 * grid candidate.
	 */
	private List<Vector3f> listBoundBoxTxtPoints;
	/**
	 * Contours returned by contourOfNode for the father node; only the first one is used as the
	 * test polygon.
	 */
	private List<ContourLine> listContourLineNode;
	/**
	 * Vertices of the first contour, with Y replaced by the first tested point's Y, forming the
	 * closed polygon for every crossing test.
	 */
	private List<Vector3f> listCurrentNode;
	/**
	 * Grid points inside the contour, in row order from the top of the parent box, used as
	 * fallback text centres.
	 */
	private List<Vector3f> listGridBoundBoxTxt;
	private Map<A3DText3DNode, ISceneNodeController> mapNodes;
	/**
	 * Cache of computed translations keyed by the father node's engine object UUID; hits skip all
	 * geometry work.
	 */
	private Map<UUID, TransformMatrix> matrixMap;

	private OptimizedTxtTool() {
	}

	public static OptimizedTxtTool getInstance() {
		if (optimizedTxtTool == null)
			optimizedTxtTool = new OptimizedTxtTool();

		return optimizedTxtTool;
	}

	/**
	 * The father node is cast to A3DDiscretLodNode, and the world bounds must be a BoundingBox
	 * (father) and an OrientedBoundingBox (text). Only the translation of the returned matrix is
	 * set, and a cache hit returns the stored matrix object itself.
	 */
	public TransformMatrix textOptimizedPosition(Node fatherNode, Node textNode) {
		TransformMatrix computedMatrix = null; 
		
		if (!getMatrixMap().containsKey(((A3DDiscretLodNode) fatherNode).getEngineObjectUuid())) {
			// Fresh empty lists are required because checkTextCenterInFthNode and
			// transformMatrixResult only build the contour and grid when their lists are empty.
			initializeList();

			Node jmeNode = fatherNode;
			BoundingBox jmeBbox = (BoundingBox) jmeNode.getWorldBound();
			Vector3f wrldFthTrans = new Vector3f();
			jmeBbox.getCenter(wrldFthTrans);
			// Moves the candidate to the bottom face, e.g. centre y 10 with yExtent 2 gives y 8.
			wrldFthTrans.setY(wrldFthTrans.getY() - jmeBbox.yExtent);
			OrientedBoundingBox textBbox = (OrientedBoundingBox) textNode.getWorldBound();

			// Corners must exist before txtInterFthNode runs, because it reads them instead of
			// taking the rectangle as an argument.
			addContourPointsBBTxt(wrldFthTrans, textBbox);
			computedMatrix = new TransformMatrix();

			// The bottom centre is kept only if it lies inside the contour and the text rectangle
			// stays inside without crossing an edge; otherwise the grid search runs.
			if (checkTextCenterInFthNode(wrldFthTrans, jmeBbox, jmeNode)) {
				if (txtInterFthNode(jmeBbox, jmeNode)) {
					transformMatrixResult(wrldFthTrans, jmeBbox, textBbox, jmeNode, computedMatrix);
				} else {
					computedMatrix.setTranslation(wrldFthTrans);
				}
			} else {
				transformMatrixResult(wrldFthTrans, jmeBbox, textBbox, jmeNode, computedMatrix);

			}

			listBoundBoxTxtPoints.clear();
			listContourLineNode.clear();
			listCurrentNode.clear();
			listGridBoundBoxTxt.clear();
			
			// Cached even when the grid search found no fitting point, in which case the matrix
			// holds the original bottom centre.
			getMatrixMap().put(((A3DDiscretLodNode) fatherNode).getEngineObjectUuid(), computedMatrix);

		} else {
			computedMatrix = getMatrixMap().get(((A3DDiscretLodNode) fatherNode).getEngineObjectUuid());
		}

		return computedMatrix;
	}

	/** Check if two segments intersect */
	private boolean intersectTwoSegments(Vector3f A, Vector3f B, Vector3f C, Vector3f D) {

		// Line AB equation (z = pAB.x + oAB)
		double Sx; // = intersect X
		double Sz; // = intersect Z

		// Two vertical segments are always reported as not intersecting, even when they overlap on
		// the same x.
		if (A.x == B.x) {
			if (C.x == D.x) {
				return false;
			} else {
				// Line CD equation (z = pCD.x + oCD)
				double pCD = (C.z - D.z) / (C.x - D.x);

				// AB is vertical, so the crossing x is fixed and z comes from CD's line, e.g.
				// A(0,0) B(0,4), C(-1,1) D(1,3): pCD 1, Sz 2, giving (0,2).
				Sx = A.x;
				Sz = (pCD * (A.x - C.x)) + C.z;
			}

		} else if (C.x == D.x) {
			// Line AB equation (z = pAB.x + oAB)
			double pAB = (A.z - B.z) / (A.x - B.x);

			Sx = C.x;
			Sz = (pAB * (C.x - A.x)) + A.z;

		} else {
			// Line AB equation (z = pAB.x + oAB)
			double pAB = (A.z - B.z) / (A.x - B.x);
			double oAB = A.z - (pAB * A.x);

			// Line CD equation (z = pCD.x + oCD)
			double pCD = (C.z - D.z) / (C.x - D.x);
			double oCD = C.z - (pCD * C.x);

			// Intersection of two lines formed by two segments
			Sx = (oAB - oCD) / (pCD - pAB);
			// Example: A(0,0) B(2,2) give pAB 1, oAB 0; C(0,2) D(2,0) give pCD -1, oCD 2; Sx =
			// -2/-2 = 1, Sz = 1, so the lines meet at (1,1).
			Sz = pCD * Sx + oCD;
		}

		// The line intersection counts only if it lies within the x and z ranges of both segments;
		// endpoints are inclusive, and Y is ignored throughout.
		if (((Sx < A.x) && (Sx < B.x)) | ((Sx > A.x) && (Sx > B.x)) | ((Sx < C.x) && (Sx < D.x))
				| ((Sx > C.x) && (Sx > D.x)) | ((Sz < A.z) && (Sz < B.z)) | ((Sz > A.z) && (Sz > B.z))
				| ((Sz < C.z) && (Sz < D.z)) | ((Sz > C.z) && (Sz > D.z))) {
			// The intersection does not belong at one of the segments
			return false;
		} else {
			return true;
		}
	}

	// TODO refactor this method
	/** Generate 2DPoint (Location of this point is not important) */
	private Vector3f generate2DPoint(BoundingBox processedBbox, Vector3f coordTxt) {
		// Starts from the box centre only to take its Y; X and Z are overwritten below.
		Vector3f vectRand = new Vector3f();
		processedBbox.getCenter(vectRand);

		// Values fall in [1, 11), so the negative side is chosen about 40% of the time.
		float randX = (float) Math.random() * 10 + 1;
		float randZ = (float) Math.random() * 10 + 1;

		if (randX < 5) {
			// Offset lies in (-(5*xExtent+1), -4*xExtent]; with xExtent 2 that is (-11, -8], so
			// the point lies well beyond the box.
			vectRand.setX(coordTxt.getX() + ((float) Math.random() * (-processedBbox.xExtent - 1)
					- (4 * processedBbox.xExtent)));
		} else {
			vectRand.setX(coordTxt.getX()
					+ ((float) Math.random() * (processedBbox.xExtent + 1) + (4 * processedBbox.xExtent)));
		}

		if (randZ < 5) {
			vectRand.setZ(coordTxt.getZ() + (float) Math.random() * (-processedBbox.zExtent - 1)
					- (4 * processedBbox.zExtent));
		} else {
			vectRand.setZ(coordTxt.getZ()
					+ ((float) Math.random() * (processedBbox.zExtent + 1) + (4 * processedBbox.zExtent)));
		}

		vectRand.setY(vectRand.getY() - processedBbox.yExtent);

		return vectRand;
	}

	/**
	 * Check if center of text is inside father node<br />
	 * - 5 tests to Check if one line intersect two segments<br />
	 * - One line have two points:<br />
	 * -A is a configurable point<br />
	 * -B is a point generate
	 */
	private boolean checkTextCenterInFthNode(Vector3f coordText, BoundingBox fatherBbox, Node fatherNode) {

		boolean isIn = false; // Center in father node
		boolean InOut; // Each test

		// Point A (tested point)
		Vector3f segmentPointA = coordText;
		// Point B (generate point)
		Vector3f segmentPointB;
		// Two points of one segment to all possibilities
		Vector3f segmentPointC;
		Vector3f segmentPointD;

		Vector3f segmentPointCInit;
		Vector3f segmentPointDInit;

		// The contour is built once per computation, using DRAFT accuracy, and reused for every
		// later point test until initializeList replaces the lists.
		if (listContourLineNode.isEmpty() && listCurrentNode.isEmpty()) {
			listContourLineNode = contourOfNode(fatherNode, FootPrintTool.Accuracy.DRAFT);

			for (int i = 0; i < listContourLineNode.get(0).getContourVertex().size(); i++) {
				listCurrentNode.add(new Vector3f(listContourLineNode.get(0).getContourVertex().get(i).x, coordText.y,
						listContourLineNode.get(0).getContourVertex().get(i).z));
			}
		}

		// Five rays from the tested point to random far points; the point counts as inside if any
		// ray gives an odd crossing count, e.g. counts 2,2,3,2,2 mean inside.
		for (int k = 0; k < 5; k++) {
			int evenOddCounter = 0; // Even is outside, odd is inside
			segmentPointB = generate2DPoint(fatherBbox, coordText);

			// Tests each edge between consecutive vertices; fewer than two vertices means no
			// edges, a count of 0 and so outside.
			for (int j = 1; j < listCurrentNode.size(); j++) {
				segmentPointC = new Vector3f(listCurrentNode.get(j - 1).x, listCurrentNode.get(j - 1).y,
						listCurrentNode.get(j - 1).z);
				segmentPointD = new Vector3f(listCurrentNode.get(j).x, listCurrentNode.get(j).y, listCurrentNode.get(j).z);
				if (intersectTwoSegments(segmentPointA, segmentPointB, segmentPointC, segmentPointD)) {
					evenOddCounter++;
				}
				// On the last pass the closing edge between the first and last vertex is also
				// tested, completing the polygon.
				if (j == listCurrentNode.size() - 1) {
					segmentPointCInit = new Vector3f(listCurrentNode.get(0).x, listCurrentNode.get(0).y,
							listCurrentNode.get(0).z);
					segmentPointDInit = new Vector3f(listCurrentNode.get(listCurrentNode.size() - 1).x, listCurrentNode
							.get(listCurrentNode.size() - 1).y, listCurrentNode.get(listCurrentNode.size() - 1).z);
					if (intersectTwoSegments(segmentPointA, segmentPointB, segmentPointCInit, segmentPointDInit)) {
						evenOddCounter++;
					}
				}
			}

			// Odd parity means the ray crossed the outline an odd number of times, so the point
			// lies inside.
			if (evenOddCounter % 2 == 1) {
				InOut = true;
			} else {
				InOut = false;
			}
			if (InOut) {
				if (!isIn) {
					isIn = true;
				}
			}
		}

		return isIn;
	}

	/**
	 * Decompose BoundingBox in 4 points<br />
	 * - Point 1 = left top<br />
	 * - Point 2 = right top<br />
	 * - Point 3 = right bottom<br />
	 * - Point 4 = left bottom
	 */
	private void addContourPointsBBTxt(Vector3f coordText, OrientedBoundingBox BboxTxt) {

		// Top Left point
		listBoundBoxTxtPoints.add(new Vector3f(coordText.getX() - BboxTxt.extent.x, coordText.getY(), coordText.getZ()
				+ BboxTxt.extent.y));

		// Top Right point
		listBoundBoxTxtPoints.add(new Vector3f(coordText.getX() + BboxTxt.extent.x, coordText.getY(), coordText.getZ()
				+ BboxTxt.extent.y));

		// Bottom Right point
		listBoundBoxTxtPoints.add(new Vector3f(coordText.getX() + BboxTxt.extent.x, coordText.getY(), coordText.getZ()
				- BboxTxt.extent.y));

		// Bottom Left point
		listBoundBoxTxtPoints.add(new Vector3f(coordText.getX() - BboxTxt.extent.x, coordText.getY(), coordText.getZ()
				- BboxTxt.extent.y));
	}

	/**
	 * Returns true when the text rectangle does not fit: either a corner is outside the contour or
	 * a contour edge crosses a rectangle edge.
	 */
	private boolean txtInterFthNode(BoundingBox fatherBbox, Node fatherNode) {

		Vector3f segmentPointA;
		Vector3f segmentPointB;
		Vector3f segmentPointC;
		Vector3f segmentPointD;

		if (!boundBoxPointsIsInOut(fatherBbox, fatherNode)) {
			for (int i = 1; i < listCurrentNode.size(); i++) {
				// On the final index, the closing edge (first, last) is tested; other indices use
				// edge (i-1, i).
				if (i == listCurrentNode.size() - 1) {

					segmentPointA = new Vector3f(listCurrentNode.get(0).x, listCurrentNode.get(0).y,
							listCurrentNode.get(0).z);
					segmentPointB = new Vector3f(listCurrentNode.get(listCurrentNode.size() - 1).x,
							listCurrentNode.get(listCurrentNode.size() - 1).y,
							listCurrentNode.get(listCurrentNode.size() - 1).z);
				} else {
					segmentPointA = new Vector3f(listCurrentNode.get(i - 1).x, listCurrentNode.get(i - 1).y,
							listCurrentNode.get(i - 1).z);
					segmentPointB = new Vector3f(listCurrentNode.get(i).x, listCurrentNode.get(i).y,
							listCurrentNode.get(i).z);
				}

				for (int j = 1; j < listBoundBoxTxtPoints.size(); j++) {
					// For the four corners this tests the pairs (0,1), (1,2) and (0,3).
					if (j == listBoundBoxTxtPoints.size() - 1) {

						segmentPointC = new Vector3f(listBoundBoxTxtPoints.get(0).x, listBoundBoxTxtPoints.get(0).y,
								listBoundBoxTxtPoints.get(0).z);
						segmentPointD = new Vector3f(listBoundBoxTxtPoints.get(listBoundBoxTxtPoints.size() - 1).x,
								listBoundBoxTxtPoints.get(listBoundBoxTxtPoints.size() - 1).y,
								listBoundBoxTxtPoints.get(listBoundBoxTxtPoints.size() - 1).z);
					} else {
						segmentPointC = new Vector3f(listBoundBoxTxtPoints.get(j - 1).x,
								listBoundBoxTxtPoints.get(j - 1).y, listBoundBoxTxtPoints.get(j - 1).z);
						segmentPointD = new Vector3f(listBoundBoxTxtPoints.get(j).x, listBoundBoxTxtPoints.get(j).y,
								listBoundBoxTxtPoints.get(j).z);
					}
					if (intersectTwoSegments(segmentPointA, segmentPointB, segmentPointC, segmentPointD)) {
						return true;
					}
				}
			}
		} else {
			return true;
		}

		// All corners are inside and no edge pair crossed.
		return false; // Text inside
	}

	/**
	 * True as soon as any corner is outside; each check uses new random rays, so repeated calls
	 * may differ near the outline.
	 */
	private boolean boundBoxPointsIsInOut(BoundingBox fatherBbox, Node fatherNode) {
		for (int i = 0; i < listBoundBoxTxtPoints.size(); i++) {
			if (!checkTextCenterInFthNode(listBoundBoxTxtPoints.get(i), fatherBbox, fatherNode)) {
				return true;
			}
		}
		return false;
	}

	private void gridBoundingBoxFthNode(Vector3f center, BoundingBox fatherBbox, OrientedBoundingBox txtBbox,
			Node fatherNode) {
		Vector3f CoordGrid = new Vector3f();

		// Rows run down from the top edge (center.z + zExtent) and columns run right from the left
		// edge, stepping a quarter of the text extent. The start is inset by extent plus 0.2, e.g.
		// text extent.x 2 in a box with xExtent 10 gives x offsets 2.2, 2.7, ..., below 20.
		for (float i = txtBbox.extent.y + 0.2f; i < fatherBbox.zExtent * 2; i += txtBbox.extent.y / 4) {
			for (float j = txtBbox.extent.x + 0.2f; j < fatherBbox.xExtent * 2; j += txtBbox.extent.x / 4) {
				CoordGrid.set((center.getX() - fatherBbox.xExtent) + j, center.getY(), (center.getZ() + fatherBbox.zExtent) - i);
				if (checkTextCenterInFthNode(CoordGrid, fatherBbox, fatherNode)) {
					// Stored as a copy because CoordGrid is mutated on every iteration.
					listGridBoundBoxTxt.add(new Vector3f(CoordGrid));
				}
			}
		}
	}

	private TransformMatrix transformMatrixResult(Vector3f wrldFthTrans, BoundingBox jmeBbox,
			OrientedBoundingBox textBbox, Node jmeNode, TransformMatrix computedMatrix) {
		// The grid is built once per computation; if it is already filled it is reused.
		if (listGridBoundBoxTxt.isEmpty()) {
			gridBoundingBoxFthNode(wrldFthTrans, jmeBbox, textBbox, jmeNode);
		}

		boolean boolOK = false;
		// The first candidate in grid order whose rectangle fits wins; if none fits, wrldFthTrans
		// keeps its incoming value.
		for (int i = 0; i < listGridBoundBoxTxt.size() && !boolOK; i++) {
			// Corners are replaced for each candidate because txtInterFthNode reads them from the
			// shared list.
			listBoundBoxTxtPoints.clear();
			addContourPointsBBTxt(listGridBoundBoxTxt.get(i), textBbox);
			if (!txtInterFthNode(jmeBbox, jmeNode)) {
				// Mutates the caller's vector, so textOptimizedPosition's wrldFthTrans ends up
				// holding the chosen centre.
				wrldFthTrans.set(listGridBoundBoxTxt.get(i));
				boolOK = true;
			}
		}

		computedMatrix.setTranslation(wrldFthTrans);
		return computedMatrix;
	}

	private void initializeList() {
		// Replaces the lists rather than clearing them, which also resets the contour and grid
		// caches for a new father node.
		this.listBoundBoxTxtPoints = Collections.synchronizedList(new ArrayList<Vector3f>());
		this.listContourLineNode = Collections.synchronizedList(new ArrayList<ContourLine>());
		this.listCurrentNode = Collections.synchronizedList(new ArrayList<Vector3f>());
		this.listGridBoundBoxTxt = Collections.synchronizedList(new ArrayList<Vector3f>());
	}

	/**
	 * Lazily creates a synchronized map of text nodes to their controllers.
	 */
	public Map<A3DText3DNode, ISceneNodeController> getMap() {
		if (mapNodes == null)
			mapNodes = Collections.synchronizedMap(new HashMap<A3DText3DNode, ISceneNodeController>());

		return mapNodes;
	}

	/**
	 * Lazily creates the synchronized translation cache used by textOptimizedPosition.
	 */
	public Map<UUID, TransformMatrix> getMatrixMap() {
		if (matrixMap == null)
			matrixMap = Collections.synchronizedMap(new HashMap<UUID, TransformMatrix>());

		return matrixMap;
	}

	@Override
	protected float getThreshold() {
		return 0;
	}

	@Override
	protected boolean drawContentOfNode(Graphics graphics, Spatial node) {

		// Null returns false; any other node returns true, whether or not anything was drawn.
		if (null != node) {
			if (node instanceof A3DStandardNode) {
				A3DStandardNode a3dNode = (A3DStandardNode) node;

				Collection<Spatial> children;
				children = a3dNode.getChildrenSubTrees();
				if (A3DUtils.collectionNotNullOrEmpty(children)) {
					// Iteration holds the collection's lock, so other code that locks it cannot
					// modify it while children are drawn.
					synchronized (children) {
						for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
							Spatial child = it.next();
							drawContentOfNode(graphics, child);
						}
					}
				}
			} else if (node instanceof A3DDiscretLodNode) {

				A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;
				Collection<Spatial> children;
				children = a3dNode.getChildrenSubTrees();
				if (A3DUtils.collectionNotNullOrEmpty(children)) {
					synchronized (children) {
						for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
							Spatial child = it.next();
							drawContentOfNode(graphics, child);
						}
					}
				}
				// Discrete LOD nodes also draw their direct children, in addition to their
				// sub-trees.
				for (int i = 0; i < a3dNode.getQuantity(); i++) {
					drawContentOfNode(graphics, a3dNode.getChild(i));
				}

			} else if (node instanceof Box) {
				// boxes are not drawn
			}

			else if (node instanceof TriMesh) {

				TriMesh mesh = (TriMesh) node;
				// World coordinates go into a new buffer sized like the vertex buffer, three
				// floats per vertex.
				FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh.getVertexBuffer().limit());
				mesh.getWorldCoords(coordBuffer);
				IntBuffer indexBuffer = mesh.getIndexBuffer();

				// Each group of three indices is one triangle, and a vertex index maps to float
				// offset index*3.
				for (int i = 0; i < indexBuffer.limit(); i += 3) {
					int indexV0 = indexBuffer.get(i);
					int indexV1 = indexBuffer.get(i + 1);
					int indexV2 = indexBuffer.get(i + 2);
					Vector3f V0 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV0 * 3), coordBuffer.get(indexV0 * 3 + 1), coordBuffer
									.get(indexV0 * 3 + 2)));
					Vector3f V1 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV1 * 3), coordBuffer.get(indexV1 * 3 + 1), coordBuffer
									.get(indexV1 * 3 + 2)));
					Vector3f V2 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV2 * 3), coordBuffer.get(indexV2 * 3 + 1), coordBuffer
									.get(indexV2 * 3 + 2)));

					// transforms the coordinate in pixels
					float V0X = (-xLeftExtent + V0.x) * getScale();
					float V0Z = (-zTopExtent + V0.z) * getScale();
					float V1X = (-xLeftExtent + V1.x) * getScale();
					float V1Z = (-zTopExtent + V1.z) * getScale();
					float V2X = (-xLeftExtent + V2.x) * getScale();
					float V2Z = (-zTopExtent + V2.z) * getScale();	

					// shift of 5 to center on the image
					int[] tabPolyX = new int[] { (int) V0X + 5, (int) V1X + 5, (int) V2X + 5 };
					int[] tabPolyZ = new int[] { (int) V0Z + 5, (int) V1Z + 5, (int) V2Z + 5 };
					graphics.fillPolygon(tabPolyX, tabPolyZ, 3); // print the triangle
				}
			} else if (node instanceof Line) {
				Line line = (Line) node;
				FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(line.getVertexBuffer().limit());
				line.getWorldCoords(coordBuffer);

				if (line.getMode() == Line.Mode.Segments) {
					// In segment mode each segment takes six floats, so i steps over vertex pairs
					// (0,1), (2,3), and so on.
					for (int i = 0; i < line.getVertexBuffer().limit(); i += 6) {
						Vector3f V0 = getCorrectOrientation().mult(
                                new Vector3f(coordBuffer.get(i), coordBuffer.get(i+1), coordBuffer.get(i+2)));

						Vector3f V1 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
								
						// transforms the coordinate in pixels
						float X1 = (-xLeftExtent + V0.x) * getScale();
						float Z1 = (-zTopExtent + V0.z) * getScale();
						float X2 = (-xLeftExtent + V1.x) * getScale();
						float Z2 = (-zTopExtent + V1.z) * getScale();

						// shift of 5 to center on the image
						graphics.drawLine((int) X1 + 5, (int) Z1 + 5, (int) X2 + 5, (int) Z2 + 5);

					}
				} else if (line.getMode() == Line.Mode.Connected) {
					// In connected mode each vertex joins the next one, e.g. four vertices (12
					// floats) give i 0, 3, 6 and three lines.
					for (int i = 0; i < line.getVertexBuffer().limit() - 3; i += 3) {
						Vector3f V0 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));

						Vector3f V1 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
						float X1 = (-xLeftExtent + V0.x) * getScale();
						float Z1 = (-zTopExtent + V0.z) * getScale();
						float X2 = (-xLeftExtent + V1.x) * getScale();
						float Z2 = (-zTopExtent + V1.z) * getScale();

						graphics.drawLine((int) X1 + 5, (int) Z1 + 5, (int) X2 + 5, (int) Z2 + 5);

					}
				}
			} else if (node instanceof Node) {
				Node a3dNode = (Node) node;
				for (int i = 0; i < a3dNode.getQuantity(); i++) {
					drawContentOfNode(graphics, a3dNode.getChild(i));
				}
			}
			return true;
		} else
			return false;
	}
}
