/*
 * Turns the data decoded by an EngineDataSrcTranslator into a renderable jME shape: line segments
 * for type 0, or a triangle mesh for type 1. transformIfc3dobject first copies the name, validity
 * flag and color. It then fills the buffers inherited from EngineMesh through convertToLine or
 * convertToMeshs. Last, it has the base class build a Line or TriMesh from those buffers and
 * stores it with setMeshData. The buffers must be filled and flipped before the base class reads
 * them.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.TriMesh;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.torlatix.enginecore.objects.engobj.workers.EngineDataSrcTranslator;

/**
 * Mesh construit à partir des données IO-ifc<br/>
 * <li>Classe qui permet le stockage et la restitution des premitives décodées à partir 
 * IO-ifc (voir classe: EngineDataSrcTranslator) sous forme de mesh.
 * @see EngineDataSrcTranslator
 *
 */

public class EngineIfcMesh extends EngineMesh {

	private static final long serialVersionUID = -5990337412367977730L;
	

	public void transformIfc3dobject(EngineDataSrcTranslator dataTranslator, int type){
		
		// Releases buffers from an earlier build, but shouldBeCleaned only does so when a Spatial
		// is already held.
		shouldBeCleaned();
		
		if(dataTranslator != null){
			setName(dataTranslator.getTargetName());
			setOkMesh(dataTranslator.isOkMesh());
			setMeshColor(dataTranslator.getColorToUse());

			// Conversion runs only when the translator reports a valid mesh; a type other than 0
			// or 1 fills no buffers.
			if(isOkMesh() == true){
				switch (type) {
					case 0 :{
						convertToLine(dataTranslator);
						break;
					}
					case 1 :{
						convertToMeshs(dataTranslator);
						setBlendColorTransparent(dataTranslator.isBlendColor());
						break;
					}
				}
			}

			// isOkMesh is read again because convertToMeshs sets it to false when any of its three
			// counts is zero.
			if(isOkMesh() == true && type == 1){	
				TriMesh constructedMesh = convertGeometriesToTriMesh();
				setMeshData(constructedMesh);
			}else if (type == 0){
				setMeshData(convertGeometriesToLine());
			}
		}
	}

	/**
	 * Convertit les données issues d'IO-ifc et construits les buffers qui seront utilisées
	 * pour la construction d'un mesh
	 * @param dataTranslator Donnée brute sortie de IO-ifc ( voir classe EngineDataSrcTranslator)
	 */
	private void convertToLine(EngineDataSrcTranslator dataTranslator){
		
		int sizeVertexBuffer = dataTranslator.getCptCoords2d();
		int sizeNormalBuffer = dataTranslator.getCptNorm2d();
		
		if(sizeVertexBuffer > 0 && sizeNormalBuffer > 0){
			
			// Sizes are counted in floats: three per coordinate, four per RGBA color and three per
			// normal, so 2 vertices give 6 coordinate floats and 8 color floats.
			createCoordBuffer(sizeVertexBuffer * 3);
			createColorBuffer(sizeVertexBuffer * 4);
			createNormalBuffer(sizeNormalBuffer * 3);
			
			FloatBuffer coordBuff = getCoordBuffer();
			FloatBuffer colorBuff = getColorBuffer();
			FloatBuffer normBuff = getNormalBuffer();
			
			ColorRGBA cColor;
			Vector3f tmpVector;
			
			for(EngineDataSrcTranslator.EngineDataSrcContainer cCont : dataTranslator.getOrdered2DContainers()){
				tmpVector = cCont.getCoordVector();
				// A null vector writes nothing, so fewer floats than allocated may be filled; the
				// flip below limits the buffer to what was written.
				if(tmpVector != null){
					coordBuff.put(tmpVector.x);
					coordBuff.put(tmpVector.y);
					coordBuff.put(tmpVector.z);
				}
				
				
				tmpVector = cCont.getNormalVector();
				if(tmpVector != null){
					normBuff.put(tmpVector.x);
					normBuff.put(tmpVector.y);
					normBuff.put(tmpVector.z);
				}
				
				cColor = cCont.getColorData();
				if(cColor != null){
					colorBuff.put(cColor.r);
					colorBuff.put(cColor.g);
					colorBuff.put(cColor.b);
					colorBuff.put(cColor.a);
				}
			}
			
			// Flipping sets the limit to the write position and the position to zero, so the Line
			// built later reads from the start.
			colorBuff.flip();
			normBuff.flip();
			coordBuff.flip();
			
		}
		
		setOkMesh(sizeVertexBuffer > 0 && sizeNormalBuffer > 0);
	}
	
	/**
	 * Convertit les données issues d'IO-ifc et construits les buffers qui seront utilisées
	 * pour la construction d'un mesh
	 * @param dataTranslator Donnée brute sortie de IO-ifc ( voir classe EngineDataSrcTranslator)
	 */
	private void convertToMeshs(EngineDataSrcTranslator dataTranslator){	
		
		int sizeVertexBuffer = dataTranslator.getCptCoords();
		// Cloned indices share the index buffer, so 6 indices plus 3 clones give 9 slots.
		int sizeIndexBuffer = dataTranslator.getCptIdx() + dataTranslator.getCptCloneIdx();
		int sizeNormalBuffer = dataTranslator.getCptNorm();
		
		if(sizeVertexBuffer > 0 && sizeIndexBuffer > 0 && sizeNormalBuffer > 0){
			

			createCoordBuffer(sizeVertexBuffer * 3);
			createIdxBuffer(sizeIndexBuffer);
			createColorBuffer(sizeVertexBuffer * 4);
			createNormalBuffer(sizeNormalBuffer * 3);
			
			// Texture space is two floats per index, not per vertex, so 9 indices reserve 18
			// floats.
			createTextBuffer(sizeIndexBuffer * 2);
			
			FloatBuffer coordBuff = getCoordBuffer();
			FloatBuffer colorBuff = getColorBuffer();
			FloatBuffer normBuff = getNormalBuffer();
			FloatBuffer textBuff = getTextBuffer();
			IntBuffer idxBuffer = getIdxBuffer();
			
			ColorRGBA cColor;
			Vector3f tmpVector;
			Vector2f tmpTexture;
			
			for(EngineDataSrcTranslator.EngineDataSrcContainer cCont : dataTranslator.getOrderedContainers()){
				
				tmpVector = cCont.getCoordVector();
				if(tmpVector != null){
					coordBuff.put(tmpVector.x);
					coordBuff.put(tmpVector.y);
					coordBuff.put(tmpVector.z);
				}

				tmpVector = cCont.getNormalVector();
				if(tmpVector != null){
					normBuff.put(tmpVector.x);
					normBuff.put(tmpVector.y);
					normBuff.put(tmpVector.z);
				}
				
				cColor = cCont.getColorData();
				if(cColor != null){
					colorBuff.put(cColor.r);
					colorBuff.put(cColor.g);
					colorBuff.put(cColor.b);
					colorBuff.put(cColor.a);
				}
				
				tmpTexture = cCont.getTextVectors();
				if(tmpTexture != null){
					textBuff.put(tmpTexture.x);
					textBuff.put(tmpTexture.y);
				}
				
				// Each container adds one index, then clean releases its data once it has been
				// copied.
				idxBuffer.put(cCont.getcIdx());
				cCont.clean();
			}


			coordBuff.flip();
			colorBuff.flip();
			normBuff.flip();
			textBuff.flip();
			idxBuffer.flip();
		}

		// Success depends only on an index buffer existing, not on the three counts checked above.
		setOkMesh(getIdxBuffer() != null ? true : false);
	}

}
