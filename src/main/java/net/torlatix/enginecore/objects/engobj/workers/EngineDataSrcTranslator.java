/*
 * Turns the geometry of one IFC object into flat lists of vertex records for a jME mesh, plus a
 * separate list of line endpoints for its 2D outline. The constructor resolves the object's
 * Object3D from a static node map and runs convertIfcObject. That method picks a colour,
 * triangulates the best 3D representation with convertToMeshs, then feeds the resulting
 * PolygonalObj to convertToLine for the 2D representation. Both passes share srcContainer as a
 * deduplication index keyed by coordinate, and each clears it when done. Results are then read
 * through the ordered-list getters, the counters and the flags.
 */
package net.torlatix.enginecore.objects.engobj.workers;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCJmeScenegraphConstructor;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCSceneGraphConstructorV1;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

import org.apache.log4j.Logger;

/**
 * All results are filled during construction, so the getters only return what that single
 * conversion produced.
 */
public class EngineDataSrcTranslator {

	/**
	 * Holds one vertex record: position, normal, colour, texture coordinate and the index it takes
	 * in the output index buffer. It is an inner class because clone updates the outer counters.
	 */
	public class EngineDataSrcContainer implements Comparable<EngineDataSrcContainer> {
		private Vector3f coordVector;
		private Vector3f normalVector;
		private ColorRGBA colorData;
		private Vector2f textVector;
		private Integer cIdx;

		/**
		 * Copies the four vectors but not cIdx, and counts each copy in the outer counters. Every
		 * one of the four fields must be non-null here, because each is dereferenced to be cloned.
		 */
		protected Object clone() throws CloneNotSupportedException {
			EngineDataSrcContainer nInst = new EngineDataSrcContainer();
			nInst.setColorData(getColorData().clone());
			cptColor++;
			nInst.setCoordVector(getCoordVector().clone());
			cptCoords++;
			nInst.setNormalVector(getNormalVector().clone());
			cptNorm++;
			nInst.setTextVector(getTextVectors().clone());
			cptText++;

			return nInst;

		}

		/**
		 * Two containers are equal when compareTo matches them. Any other kind of object falls
		 * back to identity.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof EngineDataSrcContainer) {
				return compareTo((EngineDataSrcContainer) obj) == 0;
			}
			return super.equals(obj);
		}

		/**
		 * Returns 0 only when both coordinates and both normals are non-null and equal. Every
		 * other case returns -1, so the result is never positive.
		 */
		public int compareTo(EngineDataSrcContainer o) {
			int res = -1;
			if ((getCoordVector() != null && o.getCoordVector() != null)) {
				if (getCoordVector().equals(o.getCoordVector())) {
					if (getNormalVector() != null && o.getNormalVector() != null) {
						res = getNormalVector().equals(o.getNormalVector()) ? 0 : -1;
					}
				}
			}

			return res;
		}

		/**
		 * Drops every reference so the vectors and colour can be collected.
		 */
		public void clean() {
			cIdx = null;
			colorData = null;
			coordVector = null;
			normalVector = null;
			textVector = null;
		}

		public ColorRGBA getColorData() {
			return colorData;
		}

		public Integer getcIdx() {
			return cIdx;
		}

		public Vector3f getCoordVector() {
			return coordVector;
		}

		public Vector3f getNormalVector() {
			return normalVector;
		}

		public Vector2f getTextVectors() {
			return textVector;
		}

		public void setcIdx(Integer cIdx) {
			this.cIdx = cIdx;
		}

		public void setColorData(ColorRGBA colorData) {
			this.colorData = colorData;
		}

		public void setCoordVector(Vector3f coordVector) {
			this.coordVector = coordVector;
		}

		public void setNormalVector(Vector3f normalVector) {
			this.normalVector = normalVector;
		}

		public void setTextVector(Vector2f textVector) {
			this.textVector = textVector;
		}

	}

	/**
	 * Created lazily by getLogger and reset to null after each conversion.
	 */
	protected transient Logger logger;
	private String targetName;
	private ColorRGBA colorToUse;
	private boolean blendColor = false;
	private boolean okMesh = false;

	/**
	 * Coordinate mapped to every container created at that coordinate, in insertion order. A later
	 * vertex at the same point can then find one with an equal normal and reuse its index. The map
	 * only lives for one pass.
	 */
	private Map<Vector3f, Collection<EngineDataSrcContainer>> srcContainer;

	/**
	 * Triangle vertices, three per triangle in output order, with reversed copies added for
	 * double-sided types.
	 */
	private List<EngineDataSrcContainer> ordered3DContainers;

	/**
	 * Line endpoints, two per segment, in the order the segments were read.
	 */
	private List<EngineDataSrcContainer> ordered2DContainers;

	/**
	 * Next free vertex index. It rises only when a new coordinate and normal pair is stored, or in
	 * the clone branch of manageDataContainer.
	 */
	protected int cptIdx = 0;
	protected int cptCloneIdx = 0;

	protected int cptNorm = 0;

	protected int cptCoords = 0;

	protected int cptText = 0;

	protected int cptColor = 0;
	protected int cptNorm2d = 0;

	protected int cptCoords2d = 0;

	protected int cptColor2d = 0;

	/**
	 * Only a GenericNode source is converted. For any other source, or a node missing from the
	 * map, every list stays empty and okMesh stays false.
	 */
	public EngineDataSrcTranslator(IEngineRepresentationSource dataSource) {
		Object dataSrc = dataSource.getSourceData();
		if (dataSrc instanceof GenericNode) {
			Object3D ifcData = IFCJmeScenegraphConstructor.getMapOfIfcPerNode().get(dataSrc);
			transformIfc3dobject(ifcData);
		}

	}

	/**
	 * Calls clean on each 2D container but not on the 3D ones, then drops the collections. The
	 * lazy getters rebuild empty ones if they are used later; the counters are not reset.
	 */
	public void cleanData() {
		getSrcContainer().clear();
		for (EngineDataSrcContainer cCtn : getOrdered2DContainers()) {
			cCtn.clean();
		}
		getOrdered2DContainers().clear();
		getOrderedContainers().clear();
		logger = null;
		srcContainer = null;
		ordered2DContainers = null;
		ordered3DContainers = null;
	}

	public void transformIfc3dobject(Object3D ifc3dobject) {
		if (ifc3dobject != null) {
			convertIfcObject(ifc3dobject);
		}
	}

	/**
	 * A type of 0 asks for the 2D representation and 1 for the 3D one. Any other value gives null.
	 */
	private IfcRepresentation getRepresentation(Object3D ifc3dobject, int type) {
		IfcRepresentation representation = null;
		switch (type) {
		case 0:
			representation = ifc3dobject.getBestRepresentation2D();
			break;
		case 1:
			representation = ifc3dobject.getBestRepresentation();
			break;
		}

		// A representation with no items is replaced by the shape found under the same gnShapeRep,
		// first in the 3D map and then in the 2D map. The result may still be null.
		if (representation != null && (representation.getItems() == null
				|| representation.getItems().size() == 0)) {
			IfcRepresentation nrepresentation = IfcRepresentation.getShapeInMap(representation.gnShapeRep);

			if (nrepresentation == null) {
				nrepresentation = IfcRepresentation.getShapeInMap2d(representation.gnShapeRep);
			}

			representation = nrepresentation;
		}
		return representation;
	}

	/**
	 * Objects without representations, and objects whose type equals the opening-element label,
	 * are skipped. They produce no data.
	 */
	private void convertIfcObject(Object3D object) {
		if (!object.getRepresentations().isEmpty()
				&& object.getType().compareTo(
						Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT")) != 0) {
			try {
				setName("[type: " + object.getType() + " - label:" + object.getLabel() + "]");
				AppearanceManager.Appearance appearance = IFCSceneGraphConstructorV1.appearanceManager
						.getApperance(object.getType());

				// When no appearance is registered for the type, building storeys, buildings and
				// the project use the wall appearance instead.
				if (appearance == null) {
					if (object.getType()
							.compareTo(
									Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT")) == 0) {
						appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(Messages
								.getString("TableDialogEditColorElementPanel.WINDOW"));
					} else if (object.getType()
							.compareTo(
									Messages.getString("TableDialogEditColorElementPanel.BUILDINGSTOREY")) == 0) {
						appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(Messages
								.getString("TableDialogEditColorElementPanel.WALL"));
					} else if (object.getType()
							.compareTo(
									Messages.getString("TableDialogEditColorElementPanel.BUIDING")) == 0) {
						appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(Messages
								.getString("TableDialogEditColorElementPanel.WALL"));
					} else if (object.getType().compareTo("Projet IFC") == 0) {
						appearance = IFCSceneGraphConstructorV1.appearanceManager.getApperance(Messages
								.getString("TableDialogEditColorElementPanel.WALL"));
					}
				}

				// The alpha comes from the material's transparency value as it stands.
				if (appearance != null) {
					colorToUse = new ColorRGBA(appearance.material.getRChannel(), appearance.material
							.getGChannel(), appearance.material.getBChannel(), appearance.material
							.getTransparency());
				} else {
					// Without any appearance, the object's own ambient RGBA array is used.
					colorToUse = new ColorRGBA(object.m_ambient[0], object.m_ambient[1], object.m_ambient[2],
							object.m_ambient[3]);
				}

				IfcRepresentation representation = getRepresentation(object, 1);

				if (representation != null && representation.getItems() != null
						&& representation.getItems().size() != 0) {
					okMesh = true;
					// The returned PolygonalObj is the last item's, or null, and the line pass
					// falls back to its 2D geometry. The line pass runs only when a non-empty 3D
					// representation exists.
					PolygonalObj polyToUse = convertToMeshs(representation, colorToUse, object);

					representation = getRepresentation(object, 0);
					if (representation != null && representation.getItems() != null
							&& representation.getItems().size() != 0) {
						convertToLine(polyToUse, representation, colorToUse, object);
					}

				}
			} catch (Exception e) {
				getLogger().error("Erreur pendant la traduction des données IFC", e);
			} finally {
				// The logger is dropped after every attempt, whether or not it failed.
				logger = null;
			}
		}

	}

	/**
	 * Line endpoints are never merged in the output: a match only makes the same instance appear
	 * again in the ordered 2D list. The 2D counters rise on every call, so they equal the number
	 * of endpoints.
	 */
	private void manage2dContainer(Vector3f nCoord, Vector3f nNormal, ColorRGBA nColor) {
		Collection<EngineDataSrcContainer> lstContainers = getSrcContainer().get(nCoord);
		EngineDataSrcContainer cTmp = null;
		EngineDataSrcContainer cNew = null;
		if (lstContainers == null) {
			lstContainers = new LinkedHashSet<EngineDataSrcContainer>();
			getSrcContainer().put(nCoord, lstContainers);
		} else {
			cTmp = findContainer(lstContainers, nNormal);
		}
		if (cTmp == null) {
			cNew = new EngineDataSrcContainer();
			cNew.setCoordVector(nCoord);
			cNew.setNormalVector(nNormal);
			cNew.setColorData(nColor);

		} else {
			cNew = cTmp;
		}
		cptCoords2d++;
		cptNorm2d++;
		cptColor2d++;

		// The set can hold duplicates, because the container class keeps identity hashing.
		lstContainers.add(cNew);
		getOrdered2DContainers().add(cNew);
	}

	/**
	 * As in convertToMeshs, a single mapped item clears sameMatrix, so its points take both the
	 * target matrix and the mapping scale through createNewPoint.
	 */
	private PolygonalObj convertToLine(PolygonalObj polyObj, IfcRepresentation representation,
			ColorRGBA colorToUse, Object3D object) {
		IfcRepresentationItem cItem = null;
		boolean sameMatrix = true;
		boolean oneMappedItem = false;
		IfcRepresentationItem cItemIni = representation.getItem(0);
		Mat4 matIni = cItemIni.getCoordinateSystem().fromLocal();

		if (representation.getItems().size() == 1) {
			if (cItemIni instanceof IfcMappedItem) {
				sameMatrix = false;
				oneMappedItem = true;
			}
		}

		// sameMatrix stays true only when every later item has the first item's local-to-world
		// matrix and is not a mapped item. The first differing item ends the scan.
		for (int i = 1; i < representation.getItems().size(); i++) {
			cItem = null;
			cItem = representation.getItem(i);

			Mat4 mat = cItem.getCoordinateSystem().fromLocal();
			if (!matIni.equals(mat) || cItem instanceof IfcMappedItem) {
				sameMatrix = false;
				break;
			}

		}
		cItem = null;
		for (int i = 0; i < representation.getItems().size(); i++) {
			cItem = representation.getItem(i);
			// With a shared matrix, the whole PolygonalObj is transformed once and marked applied.
			// An identity matrix leaves it unmarked.
			if (sameMatrix && polyObj != null && !polyObj.isApply()) {
				Mat4 matriceToApply = !oneMappedItem ? cItem.getCoordinateSystem().fromLocal() : ((IfcMappedItem) cItem)
						.getMappingTarget().getCoordinateSystem().fromLocal();
				if (!matriceToApply.isIdentity()) {
					polyObj.applyMatrix(matriceToApply);
					polyObj.setApply(true);
				}
			}
			// The item's own 2D geometry comes first. If it has none, a plain item borrows the
			// polygon's 2D geometry and a mapped item uses its source's 2D geometry.
			ListGeom2d lstGeom = cItem.getListGeom2d();
			if (polyObj != null && lstGeom == null && !(cItem instanceof IfcMappedItem)) {
				lstGeom = polyObj.getListGeom2d();
			} else if (lstGeom == null && cItem instanceof IfcMappedItem) {
				lstGeom = ((IfcMappedItem) cItem).getRepSource2D().getListGeom2d();
			}
			if (lstGeom != null) {
				lstGeom.buildWithStyle();
				for (Geom2d geom : lstGeom.getListWithStyle()) {
					// Consecutive points form segments, so n points give n-1 segments. For
					// example, 4 points give 3 segments and 6 endpoint records.
					for (int k = 0; k < geom.getListPts().size() - 1; k++) {
						Vec3 v0 = (Vec3) geom.getListPts().get(k);
						Vec3 v1 = (Vec3) geom.getListPts().get(k + 1);
						Vector3f vec0 = new Vector3f((float) v0.x, (float) v0.y, (float) v0.z);
						Vector3f vec1 = new Vector3f((float) v1.x, (float) v1.y, (float) v1.z);

						// A segment with a NaN or infinite endpoint is dropped whole.
						if (!Vector3f.isValidVector(vec0) || !Vector3f.isValidVector(vec1)) {
							continue;
						}

						if (!sameMatrix) {
							Mat4 m = null;
							if (cItem instanceof IfcMappedItem) {
								m = ((IfcMappedItem) cItem).getMappingTarget().getCoordinateSystem().fromLocal();
							} else {
								CoordinateSystem cs = cItem.getCoordinateSystem();
								m = cs.fromLocal();
							}

							vec0 = createNewPoint(vec0, m, cItem);
							vec1 = createNewPoint(vec1, m, cItem);
						} else if (oneMappedItem) {
							vec0 = createNewPoint(vec0, null, cItem);
							vec1 = createNewPoint(vec1, null, cItem);
						}
						// Every line endpoint gets the same placeholder normal. Within one
						// coordinate, every later endpoint therefore matches the first container.
						Vector3f nNormal = new Vector3f(1, 1, 1);

						manage2dContainer(vec0, nNormal, colorToUse);
						manage2dContainer(vec1, nNormal, colorToUse);

					}
				}
			}
		}

		// Clearing the index keeps lookups from this pass out of any later one.
		getSrcContainer().clear();
		return polyObj;
	}

	/**
	 * Returns the first container whose normal equals the given one, comparing components exactly.
	 * It returns null when none matches.
	 */
	private EngineDataSrcContainer findContainer(Collection<EngineDataSrcContainer> lstContainers,
			Vector3f normalToCheck) {
		EngineDataSrcContainer cTmp = null;
		for (EngineDataSrcContainer cCtn : lstContainers) {
			if (cCtn.getNormalVector() != null && cCtn.getNormalVector().equals(normalToCheck)) {
				cTmp = cCtn;
				break;
			}
		}
		return cTmp;
	}

	/**
	 * A new container is always appended to the ordered 3D list. Only a fresh coordinate and
	 * normal pair gets data and a new index; a repeat gets just the earlier index. laterAddCtn
	 * must be non-null when mode is 2.
	 */
	private void manageDataContainer(List<EngineDataSrcContainer> laterAddCtn, Vector3f vectorToCheck,
			Vector3f normalToCheck, ColorRGBA colorData, int mode, int swap) {
		Collection<EngineDataSrcContainer> lstContainers = getSrcContainer().get(vectorToCheck);
		EngineDataSrcContainer cTmp = null;
		EngineDataSrcContainer cNew = null;
		if (lstContainers == null) {
			lstContainers = new LinkedHashSet<EngineDataSrcContainer>();
			getSrcContainer().put(vectorToCheck, lstContainers);
		} else {
			cTmp = findContainer(lstContainers, normalToCheck);
		}
		// A reused record carries only cIdx, with every vector left null.
		cNew = new EngineDataSrcContainer();
		if (cTmp == null) {
			cNew.setCoordVector(vectorToCheck);
			cNew.setNormalVector(normalToCheck);
			cNew.setTextVector(new Vector2f(1f, 0));
			cNew.setColorData(colorData);
			cNew.setcIdx(cptIdx);

			cptCoords++;
			cptNorm++;
			cptText++;
			cptColor++;
			cptIdx++;
		} else {
			// For example, two triangles sharing corner (1,0,0) with normal (0,0,1) give index 5
			// to both records, and cptCloneIdx rises by one.
			cNew.setcIdx(cTmp.getcIdx());
			cptCloneIdx++;
		}
		lstContainers.add(cNew);
		getOrderedContainers().add(cNew);

		// In mode 2 a second record is built for the reversed copy of the triangle. It takes the
		// index of the first container at this coordinate with the same normal.
		if (mode == 2) {
			try {
				EngineDataSrcContainer possibleInvertedData = findContainer(lstContainers, normalToCheck);
				EngineDataSrcContainer cloneCtn = null;
				if (possibleInvertedData != null) {
					cloneCtn = new EngineDataSrcContainer();
					cloneCtn.setcIdx(possibleInvertedData.getcIdx());
					cptCloneIdx++;
				} else {

					// If no such container is found, a full copy is cloned. Its index is offset
					// from cptIdx by 2 plus the swap argument.
					cloneCtn = (EngineDataSrcContainer) (cNew.getCoordVector() != null ? cNew.clone() : cTmp
							.clone());
					cloneCtn.setNormalVector(normalToCheck);
					cloneCtn.setcIdx(cptIdx + 2 + swap);
					cptIdx++;
				}
				lstContainers.add(cloneCtn);
				laterAddCtn.add(cloneCtn);

			} catch (CloneNotSupportedException e) {

				getLogger().error("Erreur dans le clônage pour invertedMesh = 2", e);
			}

		}
	}

	/**
	 * Returns the PolygonalObj of the last item, which is null if that item has none. The
	 * shared-matrix check and the one-mapped-item flags follow the same rules as in convertToLine.
	 */
	private PolygonalObj convertToMeshs(IfcRepresentation representation, ColorRGBA colorToUse,
			Object3D object) {
		PolygonalObj polyObj = null;
		IfcRepresentationItem cItem = null;

		boolean sameMatrix = true;
		boolean oneMappedItem = false;
		IfcRepresentationItem cItemIni = representation.getItem(0);
		Mat4 matIni = cItemIni.getCoordinateSystem().fromLocal();
		if (representation.getItems().size() == 1) {
			if (cItemIni instanceof IfcMappedItem) {
				sameMatrix = false;
				oneMappedItem = true;
			} 
		}
		for (int i = 1; i < representation.getItems().size(); i++) {
			cItem = null;
			cItem = representation.getItem(i);

			Mat4 mat = cItem.getCoordinateSystem().fromLocal();
			if (!matIni.equals(mat) || cItem instanceof IfcMappedItem) {
				sameMatrix = false;
				break;
			}
		}
		cItem = null;
		for (int i = 0; i < representation.getItems().size(); i++) {
			cItem = representation.getItem(i);
			// Items without polygonal data add nothing.
			polyObj = cItem.getPolygonalObj();
			if (polyObj != null) {

				if (sameMatrix) {
					if (!polyObj.isApply()) {
						Mat4 matriceToApply = !oneMappedItem ? cItem.getCoordinateSystem().fromLocal()
								: ((IfcMappedItem) cItem).getMappingTarget().getCoordinateSystem().fromLocal();
						if (!matriceToApply.isIdentity()) {
							polyObj.applyMatrix(matriceToApply);
							polyObj.setApply(true);
						}
					}
				}
				// Set as soon as any item has polygonal data.
				blendColor = true;
				int invertedMesh = 0;
				// Building element proxies, roofs, annotations, stairs, stair flights, railings,
				// columns and beams are emitted double-sided, with mode 2.
				GenericNode genNode = IFCJmeScenegraphConstructor.getMapOfNodePerIfc().get(object);
				if (genNode != null) {
					String ifcType = genNode.getNameIfc();
					if (ifcType.equalsIgnoreCase("IFCBUILDINGELEMENTPROXY")) {
						invertedMesh = 2;
					}else if(ifcType.equalsIgnoreCase("IFCROOF")){
						invertedMesh = 2;
					}else if(ifcType.equalsIgnoreCase("IFCANNOTATION")){
						invertedMesh = 2;
					}else if(ifcType.equalsIgnoreCase("IFCSTAIR") || ifcType.equalsIgnoreCase("IFCSTAIRFLIGHT")){
						invertedMesh = 2;
					}else if(ifcType.equalsIgnoreCase("IFCRAILING") ||  ifcType.equalsIgnoreCase("IFCCOLUMN") || ifcType.equalsIgnoreCase("IFCBEAM")){
						invertedMesh = 2;
					}

				}

				for (ConvexContour currentContour : polyObj.getListContours()) {
					List<Vertex> lstVertex = currentContour.getListVertices();

					Vector3f normalJme = null;

					// Fans each contour from its first vertex: n vertices give n-2 triangles. For
					// a quad v0..v3 the triangles are (v0,v1,v2) and (v0,v2,v3).
					for (int k = 1; k < lstVertex.size() - 1; k++) {

						Vertex v0 = lstVertex.get(0);
						Vertex v1 = lstVertex.get(k);
						Vertex v2 = lstVertex.get(k + 1 < lstVertex.size() ? k + 1 : 0);

						Vector3f jV1 = new Vector3f((float) v0.pt.x, (float) v0.pt.y, (float) v0.pt.z);
						Vector3f jV2 = new Vector3f((float) v1.pt.x, (float) v1.pt.y, (float) v1.pt.z);
						Vector3f jV3 = new Vector3f((float) v2.pt.x, (float) v2.pt.y, (float) v2.pt.z);

						if (!Vector3f.isValidVector(jV1) || !Vector3f.isValidVector(jV2) || !Vector3f.isValidVector(jV3)) {
							continue;
						}

						if (!sameMatrix) {
							Mat4 m = null;
							if (cItem instanceof IfcMappedItem) {
								m = ((IfcMappedItem) cItem).getMappingTarget().getCoordinateSystem().fromLocal();
							} else {
								CoordinateSystem cs = cItem.getCoordinateSystem();
								m = cs.fromLocal();
							}

							jV1 = createNewPoint(jV1, m, cItem);
							jV2 = createNewPoint(jV2, m, cItem);
							jV3 = createNewPoint(jV3, m, cItem);
						} else if (oneMappedItem) {
							jV1 = createNewPoint(jV1, null, cItem);
							jV2 = createNewPoint(jV2, null, cItem);
							jV3 = createNewPoint(jV3, null, cItem);
						}

						// The face normal is (b-a) x (c-a), normalized. For a=(0,0,0), b=(1,0,0)
						// and c=(0,1,0) it is (0,0,1), and all three vertices share it.
						normalJme = new Vector3f((jV2.x - jV1.x), (jV2.y - jV1.y), (jV2.z - jV1.z))
								.crossLocal(new Vector3f((jV3.x - jV1.x), (jV3.y - jV1.y), (jV3.z - jV1.z)))
								.normalizeLocal();

						// Swap values 0, 1 and -1 are only read by the clone branch of
						// manageDataContainer.
						List<EngineDataSrcContainer> laterAddCtn = null;
						if (invertedMesh == 2) {
							laterAddCtn = new ArrayList<EngineDataSrcContainer>();
						}
						manageDataContainer(laterAddCtn, jV1, normalJme, colorToUse, invertedMesh, 0);
						manageDataContainer(laterAddCtn, jV2, normalJme, colorToUse, invertedMesh, 1);
						manageDataContainer(laterAddCtn, jV3, normalJme, colorToUse, invertedMesh, -1);
						if (laterAddCtn != null) {

							// Appending the clones last-first reverses the winding. Triangle a,b,c
							// is followed by c',b',a' in the ordered list.
							for (int t = laterAddCtn.size() - 1; t > -1; t--) {
								getOrderedContainers().add(laterAddCtn.get(t));
							}
						}
					}
				}
			}
		}
		getSrcContainer().clear();
		return polyObj;
	}

	/**
	 * The point is scaled first, then moved by the matrix if one is given. The result is read back
	 * from v.
	 */
	private Vector3f createNewPoint(Vector3f jV, Mat4 m, IfcRepresentationItem cItem) {
		Vec3 v = new Vec3(jV.x, jV.y, jV.z);

		if (m != null) {
			m.transform(applyTransformation(v, cItem));
		} else {
			applyTransformation(v, cItem);
		}

		return new Vector3f((float) v.x, (float) v.y, (float) v.z);
	}

	/**
	 * A mapped item scales each axis by its target's scale, and a unit scale is skipped. For
	 * example, scale (2,1,3) turns (1,1,1) into (2,1,3).
	 */
	private Vec3 applyTransformation(Vec3 v, IfcRepresentationItem cItem) {
		if (cItem instanceof IfcMappedItem) {
			IfcMappedItem mappedItem = (IfcMappedItem) cItem;
			Vec3 scale = mappedItem.getMappingTarget().getScale();
			if (!(scale.x == 1 && scale.y == 1 && scale.z == 1)) {
				v.z *= scale.z;
				v.x *= scale.x;
				v.y *= scale.y;
			}
		}
		return v;
	}

	/**
	 * The logger is named after EngineMesh, so messages appear under that class.
	 */
	public Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(EngineMesh.class.getName());
		}
		return logger;
	}

	public Map<Vector3f, Collection<EngineDataSrcContainer>> getSrcContainer() {
		if (srcContainer == null) {
			srcContainer = new LinkedHashMap<Vector3f, Collection<EngineDataSrcContainer>>();
		}
		return srcContainer;
	}

	public List<EngineDataSrcContainer> getOrderedContainers() {
		if (ordered3DContainers == null) {
			ordered3DContainers = new ArrayList<EngineDataSrcContainer>();
		}
		return ordered3DContainers;
	}

	public List<EngineDataSrcContainer> getOrdered2DContainers() {
		if (ordered2DContainers == null) {
			ordered2DContainers = new ArrayList<EngineDataSrcContainer>();
		}
		return ordered2DContainers;
	}

	public int getCptColor() {
		return cptColor;
	}

	public int getCptColor2d() {
		return cptColor2d;
	}

	public int getCptCoords() {
		return cptCoords;
	}

	public int getCptCoords2d() {
		return cptCoords2d;
	}

	/**
	 * Next free vertex index, which equals the number of distinct indexed vertices stored so far.
	 */
	public int getCptIdx() {
		return cptIdx;
	}

	public int getCptCloneIdx() {
		return cptCloneIdx;
	}

	public int getCptNorm() {
		return cptNorm;
	}

	public int getCptNorm2d() {
		return cptNorm2d;
	}

	public int getCptText() {
		return cptText;
	}

	public void setName(String name) {
		targetName = name;
	}

	public boolean isBlendColor() {
		return blendColor;
	}

	public boolean isOkMesh() {
		return okMesh;
	}

	public ColorRGBA getColorToUse() {
		return colorToUse;
	}

	public String getTargetName() {
		return targetName;
	}

}
