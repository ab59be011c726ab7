/*
 * Builds the level-of-detail meshes and the placement transform for a representation whose source
 * is an IFC node. generateLod1 and generateLod2 each derive a bounding mesh from the
 * highest-detail mesh and copy its colour. generateLod3 builds the detailed mesh from the IFC
 * type, using the generation mode that subclasses supply. Each generator returns a map with at
 * most one entry, keyed by a new unregistered LOD object. The transform is read once from the
 * scenegraph object mapped to the same source node, then cached.
 */
package net.torlatix.enginecore.objects.repres;

import com.jme.math.Matrix4f;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineIFCRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineIFCRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFCRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.mesh.EngineIfcMesh;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.jme_engine.jmeparsers.ifc.IFCJmeScenegraphConstructor;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

import org.w3c.dom.Node;

public abstract class EngineIFCRepresentation extends EngineRepresentation implements IEngineIFCRepresentation {

    private static final long serialVersionUID = -2691957314851860626L;
    
    public EngineIFCRepresentation(Node xmlNode, IEngineRepresentationType representationType, IEngineRepresentationSource representationSrc, Map<Integer, IEngineRepresentationLod> representationLods) {
        super(xmlNode, representationType, representationSrc, representationLods);
    }
    
    @Override
    protected Map<IEngineRepresentationLod, IEngineMesh> generateLod1(IEngineMesh highestMesh) {
        
        // The map is empty when the input is null, the bounding mesh has no data, or an exception
        // occurs.
        Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
        
        IEngineRepresentationLod replod1 = null;
        
        try{
            if(highestMesh != null) {

                // Built the same way as in generateLod2; only the LOD level set below differs.
                IEngineMesh lod1 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
                if(lod1.getMeshData() != null) {

                    lod1.setMeshColor(highestMesh.getMeshColor());

                    replod1 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod1);
                    // LOD levels are zero-based: generateLod1, generateLod2 and generateLod3 set
                    // 0, 1 and 2.
                    replod1.setLodLevel(0);
                    
                    res.put(replod1, lod1);
                }
            }
        } catch(Exception e) {
            getLogger().error("Erreur dans la création des représentations", e);
                // The put is the last step in the try, so any exception returns the map still
                // empty.
                return res;
        } finally {
            // Runs on every exit, including the early return in catch, so the logger field is
            // cleared after each call.
            this.logger = null;
        }
        
        return res;
    }
    
    @Override
    protected Map<IEngineRepresentationLod, IEngineMesh> generateLod2(IEngineMesh highestMesh) {
        
        Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
        
        IEngineRepresentationLod replod2 = null;
        
        try{
            if(highestMesh != null) {

                IEngineMesh lod2 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
                if(lod2.getMeshData() != null) {

                    lod2.setMeshColor(highestMesh.getMeshColor());

                    replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod2);
                    replod2.setLodLevel(1);
                    
                    res.put(replod2, lod2);
                }
            }
        } catch(Exception e) {
            getLogger().error("Erreur dans la création des représentations", e);
                return res;
        } finally {
            this.logger = null;
        }
        
        return res;
    }
    
    @Override
    protected Map<IEngineRepresentationLod, IEngineMesh> generateLod3() {
        Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
        
        IEngineRepresentationLod replod3 = null;
        try{
            // Unlike the first two levels, this mesh does not come from highestMesh but is rebuilt
            // from the representation's IFC type.
            IEngineMesh lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getIfcType());
            ((EngineIfcMesh)lod3).transformIfc3dobject(getRepresentationDataTranslator(), getGenerationMode());
            
            // The element type is taken from the IFC node name before the data check, so it is set
            // even when no level-2 entry is added.
            this.setElementType(((GenericNode)getIfcRepresentationSource().getSourceData()).getNameIfc());

            if(lod3.getMeshData() != null) {
            
                replod3 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod3);
                replod3.setLodLevel(2);

                res.put(replod3, lod3);
            }
            
        } catch(Exception e) {
            getLogger().error("Erreur dans la création des représentations", e);
                return res;
        } finally {
            this.logger = null;
        }
        
        return res;
    }
    
    @Override
    public TransformMatrix getTransformationMatrix() {
        // Computed lazily and cached, so later calls return the same instance; without a source
        // node, the cached result is a default TransformMatrix.
        if(engineTransformMatrix == null) {
            engineTransformMatrix = new TransformMatrix();

            if(this.getIfcRepresentationSource() != null && this.getIfcRepresentationSource().getSourceData() != null) {
                
                // The Object3D is looked up by using the source data object itself as the map key.
                Object3D object = IFCJmeScenegraphConstructor.getMapOfIfcPerNode()
                        .get(this.getIfcRepresentationSource().getSourceData());

                // Only the rotation is taken from the local matrix; translation and scale come
                // from separate getters below.
                Matrix4f mat4f = new Matrix4f(object.getLocalMatrix());
                engineTransformMatrix.setRotationQuaternion(mat4f.toRotationQuat());

                Vec3 trslVect = object.getTranslation();

                // The double components are narrowed to float for the jME vector.
                final Vector3f translRotVect = new Vector3f((float) trslVect.x, 
                        (float) trslVect.y, 
                        (float) trslVect.z);

                engineTransformMatrix.setTranslation(translRotVect);

                Vec3 scale = object.getScale();

                // Only apply a scale when the object is not at unit scale
                if(scale.x != 1f || scale.y != 1f || scale.z != 1f) {
                    // Components are compared exactly, so a scale of (1, 1, 0.999) counts as
                    // non-unit and is applied.
                    engineTransformMatrix.setScale((float) scale.x, 
                            (float) scale.y, 
                            (float) scale.z);
                }
            }
        }
        
        return engineTransformMatrix;
    }
    
    @Override
    public IEngineIFCRepresentationSource getIfcRepresentationSource() {
        // The cast requires the source passed to the constructor to implement the IFC source
        // interface.
        return (IEngineIFCRepresentationSource) getRepresentationSource();
    }
    
    @Override
    public IEngineIFCRepresentationType getIfcType() {
        // Likewise, this requires the representation type to implement the IFC type interface.
        return (IEngineIFCRepresentationType) getType();
    }
    
    /**
     * Passed to transformIfc3dobject in generateLod3 to control how the level-2 mesh is generated.
     */
    protected abstract int getGenerationMode();
    
}
