package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingVolume;
import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Spatial;
import com.jme.scene.TexCoords;
import com.jme.scene.TriMesh;

import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import net.torlatix.common.datautils.AbstractOdaBuffers;
import net.torlatix.common.datautils.LineBuffers;
import net.torlatix.common.datautils.TriMeshBuffers;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineTrimesh;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Cette classe represente le type de mesh ODA. Elle permet d'encapsuler les elements geometriques il est possible de manipuler sous la forme de maillage.
 *
 */
public abstract class EngineOdaMesh  extends EngineMesh{

	/**
	 * 
	 * Enumeration interne de definition de la geometrie.
	 */
	private enum ODASource_Type{
		/**
		 * Contour elements map to source 0 in both createLine and createTriMesh; the order of
		 * these constants is not used, only the switch mapping is.
		 */
		geomContour,
		geomRepres,
		geomLine
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 582484417926567471L;

	/** The contour bounding volume. */
	private BoundingVolume contourBoundingVolume;
	
	/** 
	 * The cache which contains the buffers container created during creation. 
	 */
	private transient Collection<AbstractOdaBuffers> createdBuffers;

	/**
	 * Returns true for every ODA mesh regardless of its content.
	 */
	@Override
	public boolean isBlendColorTransparent() {
		return true;
	}

	/**
	 * This mesh is never stored on disk.
	 */
	@Override
	public boolean shouldBeStoredOnDisk() {
		return false;
	}

	/**
	 * Runs the parent save first, then drops the cached buffers so the engine treats the geometry
	 * as needing a rebuild.
	 */
	@Override
	protected void callSaveToBinary(ObjectOutputStream s) {
		super.callSaveToBinary(s);
		
		//We erase all buffers data to said that the geometry is not build anymore
		//it has been saved to cache so it's now a geometry which has to be rebuild according to engine cache system
		//if we erase all buffers content the rest of the engine will believe that it has to rebuild the geometry
		if(createdBuffers != null){
			// Buffer data is only erased when this system property is set to a non-empty value;
			// otherwise the set is just emptied and released.
			boolean subPr = A3DStringUtils.stringNotNullOrEmpty(System.getProperty(A3DEngineConstants.DATA_QUERY_PROP));
			if(subPr){
				for (AbstractOdaBuffers cBuffer : getCreatedBuffers()) {
					cBuffer.eraseBufferData();
				}
			}
			// Clearing and nulling lets getCreatedBuffers start a fresh set on the next build.
			createdBuffers.clear();
			createdBuffers = null;
		}
	}

	/**
	 * Ajoute un message au panneau de log courant. L'ajout passe par l'EDT pour que les messages
	 * s'affichent dans l'ordre d'arrivee.
	 * 
	 * @param logContent Le message logge.
	 */
	public void logMessage(final String logContent){
		// The log panel is touched only on the Swing event thread; messages keep their submission
		// order because invokeLater queues them.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				A3DEngineLogPanel logPanel = A3DJMEDataCommunicationCenter.getInstance().getCurrentLogPanel();
				
				//on ajoute le message au panneau de log
				logPanel.getTextArea().append(logContent);
				// Each message is followed by a newline so successive messages land on separate
				// lines.
				logPanel.getTextArea().append("\n");
			}
		});
	}

	/**
	 * Generation des maillages a partir de la representation geometrique du modele : les elements de contour,
	 * les elements de representation et les lignes sont construits en Trimesh ou en Line et rattaches a un noeud commun.
	 *
	 * @param entityName the name of the entity to build the geometry from
	 * @param geomEntity the geom entity used to create the buffer from
	 * @return the created oda mesh, or null if nothing was built
	 */
	protected Spatial odaGeomToFloatBuffers(String entityName, IGeometryEntity geomEntity) {
		// meshMerged is always null here, so the following check always creates the node when
		// geomEntity is not null.
		A3DStandardNode meshMerged = null;
		if(geomEntity != null){
			
			if(meshMerged == null){
				meshMerged = new A3DStandardNode(entityName);
				// The node is flagged not selectable and protected from data deletion before any
				// child is attached.
				meshMerged.setBridgeNode(true);
				meshMerged.setSelectable(false);
				meshMerged.setPreventDataDeletion(true);
			}

			// Each contour element becomes either a TriMesh or a Line; a failed build is logged
			// and skipped, so the node may hold fewer children than elements.
			for (int i = 0; i < geomEntity.getListElemSize(); i++) {
				if(geomEntity.getIsTriMeshListElemByIndex(i)){
					TriMesh meshVolume = createTriMesh(entityName, geomEntity, ODASource_Type.geomContour, i);
					if(meshVolume != null){
						meshMerged.attachChild(meshVolume);
					}else{
						logMessage(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.errorBuildGeom"));
					}
				}else{
					Line meshContour = createLine(entityName, geomEntity, ODASource_Type.geomContour, i);
					if(meshContour != null){
						meshMerged.attachChild(meshContour);
					}else{
						logMessage(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.errorBuildGeom"));
					}
				}
			}

			// Representation elements follow the same rule as contour elements, indexed separately
			// from them.
			for (int i = 0; i < geomEntity.getListElemReprSize(); i++) {
				if(geomEntity.getIsTriMeshListElemReprByIndex(i)){
					TriMesh meshVolume = createTriMesh(entityName, geomEntity, ODASource_Type.geomRepres, i);
					if(meshVolume != null){
						meshMerged.attachChild(meshVolume);
					}else{
						logMessage(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.errorBuildGeom"));
					}
				}else{
					Line meshContour = createLine(entityName, geomEntity, ODASource_Type.geomRepres, i);
					if(meshContour != null){
						meshMerged.attachChild(meshContour);
					}else{
						logMessage(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.errorBuildGeom"));
					}
				}
			}

			// All line geometry is built as a single Line with index 0, and only when the list is
			// not empty.
			if(geomEntity.getListGeomForLineSize() != 0){
				Line meshContour = createLine(entityName, geomEntity, ODASource_Type.geomLine, 0);
				if(meshContour != null){
					meshMerged.attachChild(meshContour);
				}else{
					logMessage(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.errorBuildGeom"));
				}
			}
		}

		//un noeud sans enfant n'est pas retourne
		return (meshMerged != null && meshMerged.getQuantity() > 0) ? meshMerged : null;
	}

	/**
	 * Creation des buffers mesh pour des elements composes de lignes.
	 *
	 * @param entityName the entity name
	 * @param geomEntity the geom entity to create the lines from
	 * @param type the type of the line data either contour, representation or line
	 * @param additionnalIndex some additionnal contextual data needed to find wich element to use from the oda data structure
	 * @return the line
	 */
	private Line createLine(String entityName, IGeometryEntity geomEntity, ODASource_Type type, int additionnalIndex) {
		LineBuffers buffers = null;
		// Source codes passed to the geometry entity: contour 0, representation 1, line 2.
		int source = -1;
		switch (type) {
		case geomContour:
			source = 0;
			break;
		case geomRepres:
			source = 1;
			break;
		case geomLine:
			source = 2;
			break;
		}
		
		// A non-empty system property selects non-direct buffers; otherwise direct buffers are
		// requested.
		boolean subPr =A3DStringUtils.stringNotNullOrEmpty(System.getProperty(A3DEngineConstants.DATA_QUERY_PROP));
		buffers = (subPr) ? geomEntity.createNonDirectLineBuffers(source, additionnalIndex) : geomEntity.createLineBuffers(source, additionnalIndex);
		// A null buffer set is reported as a fatal error and the method returns null; corrupted
		// buffers return null without that report.
		if(buffers == null){
			/**
			 * We are in deep trouble
			 */
			A3DStandardCanvasGame.getInstance().fatalErrorThrown();
		}else if(!buffers.getIsCorrupted()){
			
			//add locally created buffer to globally created buffer
			getCreatedBuffers().add(buffers);
			
			//et on flippe
			buffers.flip();
			
			//on construit le maillage
			Line meshContour = new A3DEngineLine(
					"Line " + getName(),
					buffers.getCoordsVert(),
					buffers.getNormlsVert(),
					buffers.getColorsVert(),
					null);

			// Lines stay in the default mode unless the buffers mark them as connected.
			if(buffers.getIsConnected()){
				meshContour.setMode(Line.Mode.Connected);
			}

			meshContour.generateIndices();

			//Calcul des volumes.
			double[] odaBbox = buffers.getOdaBbox();
			// The bbox array holds min x, y, z then max x, y, z. Example: min (0,0,0), max (4,2,6)
			// gives center (2,1,3) and half-extents 2, 1, 3.
			Vector3f	minPoint = new Vector3f((float)odaBbox[0], (float)odaBbox[1], (float)odaBbox[2]),
			maxPoint = new Vector3f((float)odaBbox[3], (float)odaBbox[4], (float)odaBbox[5]),
			center = new Vector3f(0, 0, 0);
			center.set(maxPoint).addLocal(minPoint).multLocal(0.5f);
			float x = maxPoint.x - center.x,
			y = maxPoint.y - center.y,
			z = maxPoint.z - center.z;
			meshContour.setModelBound(new BoundingBox(center, x, y, z));
			meshContour.updateModelBound();

			//on rewind
			buffers.rewind();
			// The buffer object is registered in createdBuffers before being cleared, so a later
			// save can still erase its data.
			buffers.clear();
			buffers = null;
			
			//et on retourne le resultat
			return meshContour;
		}
		return null;
	}

	/**
	 * Creation des buffers mesh pour des elements composes de triangles.
	 *
	 * @param entityName the entity name
	 * @param geomEntity the geom entity to create the triangles from
	 * @param type the type of the triangle data either contour or representation
	 * @param additionnalIndex some additionnal contextual data needed to find wich element to use from the oda data structure
	 * @return the trimesh
	 */
	private TriMesh createTriMesh(String entityName, IGeometryEntity geomEntity, ODASource_Type type, int additionnalIndex){
		TriMeshBuffers buffers = null;
		// Only contour (0) and representation (1) apply to triangles; any other type leaves source
		// at -1.
		int source = -1;
		switch (type) {
		case geomContour:
			source = 0;
			break;
		case geomRepres:
			source = 1;
			break;
		default:
			break;
		}
		boolean subPr =A3DStringUtils.stringNotNullOrEmpty(System.getProperty(A3DEngineConstants.DATA_QUERY_PROP));
		buffers = (subPr) ? geomEntity.createNonDirectTriMeshBuffers(source, additionnalIndex) : geomEntity.createTriMeshBuffers(source, additionnalIndex);
		if(buffers == null){
			/**
			 * We are in deep trouble
			 */
			A3DStandardCanvasGame.getInstance().fatalErrorThrown();
		}else if(!buffers.getIsCorrupted()){
			
			//add locally created buffer to globally created buffer
			getCreatedBuffers().add(buffers);

			//et on flippe
			buffers.flip();
			
			// Texture coordinates are wrapped in TexCoords because the TriMesh constructor expects
			// that type.
			TexCoords textBuffer = new TexCoords(buffers.getTextrsVert());   
			// create a mesh using requested options.
			TriMesh meshVolume = new A3DEngineTrimesh(
					"Trimesh " + getName(),
					buffers.getCoordsVert(),
					buffers.getNormlsVert(),
					buffers.getColorsVert(),
					textBuffer,
					buffers.getCoordsIdx()
			);
			meshVolume.setMode(TriMesh.Mode.Triangles);
			
			//Calcul des volumes.
			double[] odaBbox = buffers.getOdaBbox();
			Vector3f	minPoint = new Vector3f((float)odaBbox[0], (float)odaBbox[1], (float)odaBbox[2]),
			maxPoint = new Vector3f((float)odaBbox[3], (float)odaBbox[4], (float)odaBbox[5]),
			center = new Vector3f(0, 0, 0);
			center.set(maxPoint).addLocal(minPoint).multLocal(0.5f);
			float x = maxPoint.x - center.x,
			y = maxPoint.y - center.y,
			z = maxPoint.z - center.z;
			meshVolume.setModelBound(new BoundingBox(center, x, y, z));
			meshVolume.updateModelBound();
			
			//on rewind
			buffers.rewind();
			buffers.clear();
			buffers = null;
			
			//et on retourne le resultat
			return meshVolume;
		}
		return null;
	}

	/**
	 * Gets the contour bounding volume.
	 *
	 * @return the contour bounding volume
	 */
	public BoundingVolume getContourBoundingVolume() {
		return contourBoundingVolume;
	}

	/**
	 * Sets the contour bounding volume, only if none has been set yet.
	 * @param contourBoundingVolume the new contour bounding volume
	 */
	public void setContourBoundingVolume(BoundingVolume contourBoundingVolume) {
		// The first non-null volume set wins; later calls are ignored, and passing null leaves it
		// unset.
		if (this.contourBoundingVolume == null) {
			this.contourBoundingVolume = contourBoundingVolume;
		}
	}

	/**
	 * The set is created lazily and synchronized, since buffers can be added from several builds
	 * and cleared during save.
	 */
	public Collection<AbstractOdaBuffers> getCreatedBuffers() {
		if(createdBuffers == null){
			createdBuffers = Collections.synchronizedSet(new HashSet<AbstractOdaBuffers>());
		}
		return createdBuffers;
	}
}
