package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.Spatial;
import com.jme.scene.TexCoords;
import com.jme.scene.TriMesh;
import com.jme.util.export.binary.BinaryExporter;
import com.jme.util.export.binary.BinaryImporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreMesh;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.observers.mesh.IEngineMeshDataObserver;
import net.torlatix.enginecore.objects.mesh.states.EngineMeshSaveStatusAbstractState;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.enginecore.utils.A3DEngineUtils;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineTrimesh;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.Base64Coder;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <li>Une mesh est la représentation graphique d'un objet. <br/>
 *     Elle est utilisée pour toutes les primitives géométriques. <br/>
 */
public class EngineMesh implements IEngineMesh {

	private static final long serialVersionUID = 4784075674776813909L;
	
	/**
	 * Logger pour la mesh
	 */
	protected transient Logger logger;
	/**
	 * Instance du stagge désigné pour la création de l'objet au niveau de la sauvegarde
	 */
	private EngineMeshSaveStatusAbstractState NOT_SAVED;
	/**
	 * UUID de la mesh
	 */
	private UUID uuid;
	/**
	 * ID numérique de la mesh
	 */
	protected Integer meshId;
	/**
	 * Non de la mesh
	 */
	protected String meshName;
	/**
	 * Instance du Core gérant la mesh
	 */
	protected transient IEngineCoreMesh coreMesh;
	/**
	 * Instance de la mesh
	 */
	protected transient Spatial meshData;
	/**
	 * Données de la mesh au forma B64
	 */
	protected String meshDataB64;
	/**
	 * Buffer de coordonées
	 */
	protected transient FloatBuffer coords_vert;
	/**
	 * Buffer de normales
	 */
	protected transient FloatBuffer normls_vert;
	/**
	 * Buffer de couleurs
	 */
	protected transient FloatBuffer colors_vert;
	/**
	 * Buffer de texture
	 */
	protected transient FloatBuffer textrs_vert;
	/**
	 * Buffer des index d'accès
	 */
	protected transient IntBuffer coords_idx;
	/**
	 * Couleur de la mesh
	 */
	protected ColorRGBA meshColor;
	/**
	 * Mesh valide
	 */
	protected boolean okMesh;
	/**
	 * Instance de la mesh a été modifiée
	 */
	protected transient boolean objModified;
	/**
	 * Transparence additionnée a la couleur
	 */
	protected boolean blendColorTransparent;
	/**
	 * Instance de la mesh est liée au fichier de données sources
	 */
	protected boolean isStoredOnDisk;
	/**
	 * Liste des observateurs liés a la mesh
	 */
	private transient Collection<IEngineMeshDataObserver> ensMeshDataObs;
	/**
	 * Etat courant de sauvegarde de la mesh
	 */
	private EngineMeshSaveStatusAbstractState engineSaveState;
	
	/**
	 * Constructeur
	 */
	public EngineMesh(){
		super();
		setShouldBeStoredOnDisk(true);
		// The initial save state is created once here and used again by getEngineSaveState
		// whenever engineSaveState is null.
		NOT_SAVED = EngineMeshSaveStatusAbstractState.createSaveStatusStage1(this);
	}

	/**
	 * Méthode de reconstruction de l'objet a partir de sa scerialisation
	 * @param s
	 *            le flux de donnée entrant
	 */
	protected void callReadFromBinary(ObjectInputStream s) {

		try {
			// A failure is logged and rethrown, so an instance that was only partly read is not
			// returned.
			s.defaultReadObject();
		} catch (Exception e) {
			getLogger().fatal(
					"Erreur dans la désérialisation des données de "
							+ getName() + " [" + getUUID() + "]", e);
			throw new IllegalStateException(e);
		}finally { logger = null; }
	}

	/**
	 * Formate l'objet avant son enregistrement
	 * @param s
	 * 			Stream d'information
	 */
	protected void callSaveToBinary(ObjectOutputStream s) {

		try {
			// Runs before defaultWriteObject, so the transient Spatial is carried in the
			// serialized meshDataB64 string.
			optimizeMeshDataStorage();
			s.defaultWriteObject();

			// When this system property is set and meshDataB64 holds data, buffers and the live
			// Spatial are released after writing; getMeshData later rebuilds the Spatial from meshDataB64.
			if (meshDataB64 != null && A3DStringUtils
					.stringNotNullOrEmpty(System
							.getProperty(A3DEngineConstants.DATA_QUERY_PROP))) {
				shouldBeCleaned();
				meshData = null;
			}
		} catch (BufferUnderflowException e) {

			getLogger().debug(
					"BufferUnderflowException avec " + getName() + " ["
							+ getUUID() + "]");

		} catch (Exception e) {

			getLogger().fatal(
					"Erreur dans la sérialisation des données de " + getName()
							+ " [" + getUUID() + "]", e);
			throw new IllegalStateException(e);
		}finally { logger = null; }
	}

	/**
	 * Nettoie les données du mesh
	 */
	protected void shouldBeCleaned() {

		// Buffers are released only when a Spatial exists, because until then they are the only
		// copy of the geometry.
		if (meshData != null) {

			if (coords_vert != null) {
				coords_vert.clear();
				coords_vert = null;
			}

			if (normls_vert != null) {
				normls_vert.clear();
				normls_vert = null;
			}

			if (colors_vert != null) {
				colors_vert.clear();
				colors_vert = null;
			}

			if (textrs_vert != null) {
				textrs_vert.clear();
				textrs_vert = null;
			}

			if (coords_idx != null) {
				coords_idx.clear();
				coords_idx = null;
			}
		}
	}
	
	/**
	 * Ecrit l'objet dans le stream s
	 * @param s
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		callSaveToBinary(s);
	}

	/**
	 * Construit l'objet a partir de s
	 * @param s
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream s) throws IOException,
	ClassNotFoundException {
		callReadFromBinary(s);
	}

	@Override
	public boolean unloadData(boolean fromMemoryAsWell) {
		return true;
	}

	@Override
	public boolean clean() {

		shouldBeCleaned();
		// Observers are cleared before the set reference is dropped; calling getEnsMeshDataObs
		// creates an empty set if none exists.
		getEnsMeshDataObs().clear();
		meshData = null;
		ensMeshDataObs = null;
		coreMesh = null;
		logger = null;
		engineSaveState = null;
		meshData = null;
		meshColor = null;
		meshName = null;
		meshId = null;
		colors_vert = null;
		coords_idx = null;
		coords_vert = null;
		textrs_vert = null;
		return true;
	}

	@Override
	public boolean delete() {

		try {

			// Observers are told before the core deletes the mesh and before clean() wipes them.
			for (IEngineMeshDataObserver cObs : getEnsMeshDataObs()) {
				cObs.onDeleteEngineMesh(this);
			}

			if (getCoreMesh() != null) {
				getCoreMesh().delete(this);
			}

			clean();
		} catch (Exception e) {
			e.printStackTrace();
			getLogger()
			.fatal("Erreur de l'avertissement de suppression d'instance"
					+ getClass().getSimpleName(), e);
			return false;
		}finally { logger = null; }
		return true;
	}

	@Override
	public boolean save() {
		// A mesh with no core is registered globally instead of being saved through the core.
		return getCoreMesh() != null ?  getCoreMesh().save(this) : EngineDataUtils.getInstance().registerEngineMesh(this);
	}

	@Override
	public void toggleSaveStatus() {
		getEngineSaveState().toggleSate();
	}

	@Override
	public void setShouldBeStoredOnDisk(boolean nSetup) {
		isStoredOnDisk = nSetup;
		setModified(true);
	}

	@Override
	public boolean shouldBeStoredOnDisk() {
		return isStoredOnDisk;
	}

	@Override
	public boolean isModified() {
		return objModified;
	}

	@Override
	public void setModified(boolean toggle) {
		objModified = toggle;
	}

	/**
	 * Renvoie le logger et le crée si besoin
	 * @return le logger
	 */
	public Logger getLogger() {

		if (logger == null) {
			logger = Logger.getLogger(EngineMesh.class.getName());
		}
		return logger;
	}

	/**
	 * Renvoie le buffer des index
	 * @return un IntBuffer 
	 * @see IntBuffer
	 */
	protected IntBuffer getIdxBuffer() {
		return coords_idx;
	}

	/**
	 * Renvoie le buffer de coordonnées
	 * @return un FloatBuffer
	 * @see FloatBuffer
	 */
	protected FloatBuffer getCoordBuffer() {
		return coords_vert;
	}

	/**Renvoie le buffer de normales
	 * @return un FloatBuffer
	 * @see FloatBuffer
	 */
	protected FloatBuffer getNormalBuffer() {
		return normls_vert;
	}

	/**Renvoie le buffer de couleur
	 * @return un FloatBuffer
	 * @see FloatBuffer
	 */
	protected FloatBuffer getColorBuffer() {
		return colors_vert;
	}
	/**Renvoie le buffer de texture
	 * @return un FloatBuffer
	 * @see FloatBuffer
	 */
	protected FloatBuffer getTextBuffer() {
		return textrs_vert;
	}

	/**Crée le buffer d'index
	 * @param size la taille du buffer
	 * @see IntBuffer
	 */
	protected void createIdxBuffer(int size) {
		coords_idx = BufferUtils.allocateIntBuffer(size);
	}

	/**Crée le buffer de coordonnées
	 * @param size la taille du buffer
	 * @see FloatBuffer
	 */
	protected void createCoordBuffer(int size) {		
		coords_vert = BufferUtils.allocateFloatBuffer(size);
	}

	/**Crée le buffer de normales
	 * @param size la taille du buffer
	 */
	protected void createNormalBuffer(int size) {
		normls_vert = BufferUtils.allocateFloatBuffer(size);
	}
	/**Crée le buffer de couleurs
	 * @param size la taille du buffer
	 */
	protected void createColorBuffer(int size) {
		colors_vert = BufferUtils.allocateFloatBuffer(size);
	}
	
	/**Crée le buffer de textures
	 * @param size la taille du buffer
	 */
	protected void createTextBuffer(int size) {

		textrs_vert = BufferUtils.allocateFloatBuffer(size);
	}
	
	protected IEngineCoreMesh getCoreMesh() {
		return coreMesh;
	}
	
	/**
	 * Loads the initial state lazily, because engineSaveState can be null after clean() or
	 * deserialization.
	 */
	private EngineMeshSaveStatusAbstractState getEngineSaveState(){
		if(engineSaveState == null){
			engineSaveState = NOT_SAVED;
		}
		return engineSaveState;
	}
	public void setEngineSaveState(EngineMeshSaveStatusAbstractState engineSaveState) {
		// A null state is ignored, so this setter can never clear the state.
		if(engineSaveState != null){
			this.engineSaveState = engineSaveState;
		}
	}

	@Override
	public Integer getId() {
		if (meshId == null) {
			// Derived from the UUID hash, made non-negative for the usual case.
			// Math.abs(Integer.MIN_VALUE) stays negative.
			meshId = Math.abs(getUUID().hashCode());
		}
		return meshId;
	}

	@Override
	public UUID getUUID() {
		if (uuid == null) {
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	@Override
	public String getName() {
		return meshName;
	}

	@Override
	public boolean isOkMesh() {
		return okMesh;
	}

	@Override
	public boolean isBlendColorTransparent() {
		return blendColorTransparent;
	}

	@Override
	public int getSaveStatus() {
		return getEngineSaveState().getSaveStatus();
	}
	
	protected Collection<IEngineMeshDataObserver> getEnsMeshDataObs(){
		if(ensMeshDataObs == null){
			ensMeshDataObs = new HashSet<IEngineMeshDataObserver>();
		}
		return ensMeshDataObs;
	}

	@Override
	public Spatial getMeshData() {

		// Lazy decode: Base64 to jME binary to Spatial, done only once. On failure it logs and
		// returns null.
		if(meshData == null && meshDataB64 != null){

			ByteArrayInputStream bInStr = null;

			try {

				byte[] encrypData = Base64Coder.decode(meshDataB64);
				bInStr = new ByteArrayInputStream(encrypData);
				meshData = (Spatial) BinaryImporter.getInstance().load(bInStr);

			} catch (Exception e) {
				getLogger().error("Erreur de compression de mesh", e);
			}finally{

				// The logger is nulled in each finally block; getLogger recreates it when next
				// needed.
				logger = null;

				if(bInStr != null){
					try {
						bInStr.close();
					} catch (IOException e) {
						bInStr = null;
					}
				}
				bInStr = null;

			}	
		}

		return meshData;
	}

	/**
	 * Exporte la mesh au format binaire et la stocke encodée en B64 dans une string
	 * 
	 */
	@Override
	public void optimizeMeshDataStorage(){

		// With no Spatial the previous meshDataB64 stays unchanged.
		if(meshData == null){
			return;
		}

		ByteArrayOutputStream bOutStr = null;

		try {
			bOutStr = new ByteArrayOutputStream();
			BinaryExporter.getInstance().save(meshData, bOutStr);

			meshDataB64 = new  String(Base64Coder.encode(bOutStr.toByteArray()));

		} catch (Exception e) {
			meshDataB64 = null;
			getLogger().error("Erreur de compression de mesh", e);
		}finally{

			logger = null;

			if(bOutStr != null){
				try {
					bOutStr.close();
				} catch (IOException e) {
					bOutStr = null;
				}
			}
			bOutStr = null;

		}		
	}

	@Override
	public ColorRGBA getMeshColor() {
		return meshColor;
	}

	@Override
	public void setMeshData(Spatial forcedMesh) {
		meshData = forcedMesh;
		// Any Spatial given here, including null, marks the mesh valid.
		setOkMesh(true);
		setModified(true);
	}

	@Override
	public void setMeshColor(ColorRGBA nColor){
		meshColor = nColor;
		setModified(true);
	}

	public void setCoreMesh(IEngineCoreMesh coreMesh) {
		this.coreMesh = coreMesh;
	}

	@Override
	public void setId(Integer id) {

		// Only positive ids are accepted, so null, zero and negative values leave the current id,
		// or the UUID-derived one, in place.
		if(id != null && id > 0){
			meshId = id;
		}
	}

	protected void setOkMesh(boolean okMesh) {
		this.okMesh = okMesh;
		setModified(true);
	}



	protected void setBlendColorTransparent(boolean blendColorTransparent) {
		this.blendColorTransparent = blendColorTransparent;
		setModified(true);
	}

	@Override
	public void setName(String name) {

		meshName = name;
		setModified(true);
	}
	
	@Override
	public boolean dataParser(Node xmlNode) {

		try {
			
			Element eltNode = null;
			
			// A Node that is not an Element throws ClassCastException, which is logged and returns
			// false.
			eltNode = (Element) xmlNode;

			setId(A3DEngineUtils.xmlAttributeToInteger(eltNode,"MESH_NUM_ID"));
			setModified(true);

		} catch (Exception e) {
			e.printStackTrace();
			getLogger()
			.error(
					"Erreur dans le parsing XML des données de l'objet :"
							+ e.getMessage());
			return false;
		}finally {
			logger = null;
		}

		return true;
	}
	
	public boolean addDataObserver(IEngineMeshDataObserver observer) {
		
		boolean res = true;
		
		try{
			getEnsMeshDataObs().add(observer);
		}catch (Exception e) {
			
			e.printStackTrace();
			getLogger().fatal("L'ajout de l'observer de données a échoué :", e);
			res = false;
		}finally{
			logger = null;
		}
		
		return res;
	}

	/**
	 * Construit le trimesh lié aux données de la primitive <br/>
	 */
	protected TriMesh convertGeometriesToTriMesh() {

		TriMesh res = null;

		try{
			if (getIdxBuffer() != null) {

				// The texture buffer is wrapped before the switch, so it is passed in both light
				// modes.
				TexCoords textBuffer = new TexCoords(textrs_vert);
				
				switch (A3DEngineConstants.lightMode) {

					// In this light mode normals and colours are left out, and the material
					// supplies the lighting.
					case FROM_MATERIAL_WITHOUT_BUFFER : {
						res = new A3DEngineTrimesh(getName(), coords_vert, null,
								null, textBuffer, coords_idx);
						break;
					}
	
					default:
						res = new A3DEngineTrimesh(getName(), coords_vert,
								normls_vert, colors_vert, textBuffer, coords_idx);
						break;
				}

				// The bound must be set before updateModelBound can compute it from the vertices.
				res.setModelBound(new BoundingBox());
				res.updateModelBound();
			}
		} catch (Exception e) {
			getLogger().error("La construction du triMesh a échouée", e);
			return res;
		}finally{
			logger = null;
		}

		return res;
	}

	/**
	 * Construit la line liée aux données de la primitive <br/>
	 */
	protected Line convertGeometriesToLine() {

		Line res = null;

		try{
			// Each pair of vertices draws one segment, so the coordinate count should be even.
			if (coords_vert != null && normls_vert != null && colors_vert != null) {

				res = new A3DEngineLine(getName(), coords_vert,
						normls_vert, colors_vert, null);
				res.setMode(Line.Mode.Segments);
				res.setModelBound(new BoundingBox());
				res.updateModelBound();
			}
		} catch (Exception e) {
			getLogger().error("La construction de la Line a échouée", e);
			return res;
		}finally{
			logger = null;
		}

		return res;
	}

}
