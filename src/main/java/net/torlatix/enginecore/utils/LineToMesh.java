package net.torlatix.enginecore.utils;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;
import com.sun.j3d.utils.geometry.GeometryInfo;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.common.datautils.Point3D;
import net.torlatix.common.datautils.Polyline;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

import org.apache.log4j.Logger;

/**
 * Classe utilitaire permettant la création d'un maillage de surface.
 * Ce maillage est créé à partir d'une polyligne et d'une liste de trous (!!!!!! Pour l'instant cette classe est encore trop expérimentale pour être utilisée telle qu'elle).
 */
public class LineToMesh {

    /**
     * Logger de la classe.
     */
    private static final Logger logger = Logger.getLogger(LineToMesh.class); 
    
    /**
     * Méthode qui retourne le maillage de surface remplis par une polyligne.
     * Pour créer ce maillage, on se base sur la polyligne associée à la donnée source.
     * 
     * @return TriMesh : le maillage créé, ou null
     * @param polyLine La géométrie représentant la polyligne (et les trous si il y a)
     * @param dataSrc Elément source, en général, au moins une des données (dgnElement ou db Entity) associées à la géométrie.
     */
    public static TriMesh getAreaFilledMesh(Spatial polyLine, Object dataSrc) {
        
        // On créé des variables quand même .
        TriMesh areaMesh = null;
        
        // Vérification des valeurs nulles.
        if (polyLine == null) {return areaMesh;}
        // Without dataSrc no polyline can be found, so null is returned even when polyLine holds
        // lines.
        if (dataSrc != null) {
        // On commence par récupérer des infos sur la géométrie du Spatial si jamais elles existent
            Polyline geomAssociated = null;
            // Only DWG/DXF entities and DGN elements carry a Polyline. Any other type leaves
            // geomAssociated null and the method returns null.
            if (dataSrc instanceof IA3DDbEntity) {
                geomAssociated = ((IA3DDbEntity)dataSrc).getPolyline();
            } else if (dataSrc instanceof IA3DDgElement) {
                geomAssociated = ((IA3DDgElement)dataSrc).getPolyline();
            }
            
            // Si la polyligne contient des sous-lignes, on adopte un autre système de création de surface 
            if (geomAssociated != null && geomAssociated.sizeLineList() > 0) { 
            
                // La polyligne extérieur doit toujours être en première position.
                // et les trous en deuxième.
                List<Polyline> geomIncluded = new ArrayList<Polyline>();
                // The outer contour must be at index 0, because the triangulator treats the first
                // strip of a contour as its outer boundary and the following strips as holes.
                geomIncluded.add(geomAssociated);
                for (int i = 0; i < geomAssociated.sizeLineList(); i++)  {
                    Polyline geom = geomAssociated.getLineByIndex(i);
                    // Sub-lines not flagged as holes, and null ones, are left out of the
                    // triangulation.
                    if (geom != null && geom.isHole()) {
                        geomIncluded.add(geom);
                    }
                }
                
                // Création de la forme .
                areaMesh = launchAreaFilledMeshWithHolesCreation(geomIncluded);
                
                // on libère la mémoire.
                geomIncluded.clear();
            } else if (geomAssociated != null) {
       
                // Création de la géométrie classique.
                areaMesh = launchAreaFilledMeshCreation(polyLine);
            }
        }
        return areaMesh;
    }
        
    /**
     * @return Maillage dont les points d'origine sont les points qui ont défini la polyligne.
     * @param polyLine Polyligne contenant les points qui ont défini cette géométrie.
     */
    private static TriMesh launchAreaFilledMeshCreation(Spatial polyLine) {

        // Le maillage à retourner.
        TriMesh areaMesh = null;

        // Récupération des lignes (voir les noeuds), nous allons créer
        // un maillage à partir des points des lignes.
        List<Line> lineList = new ArrayList<Line>();

        // On construit la liste à partir de la ligne ou des enfants du noeud.
        if (polyLine instanceof Line) { 
            // A single Line is used as is. For a Node only its direct Line children count, and
            // deeper descendants are ignored.
            lineList.add((Line) polyLine); 
        } else if (polyLine instanceof Node) {
            Node node = (Node)polyLine;
            List<Spatial> children = node.getChildren();
            if (children != null) {
                for (Spatial child : children) {
                    if (child instanceof Line) { 
                        lineList.add((Line)child); 
                    }
                }
            }
        }
        
        // Lancement de la création du maillage à partir du maillage d'origine.
        if (lineList.size() > 0) {
            // With no Line found the result stays null.
            areaMesh = getTriMeshFromLines(lineList);
        }
        lineList.clear();
        return areaMesh;
    }
    
    /**
     * @return Maillage dont les points d'origine sont les points qui ont défini la polyligne ainsi que les trous
     * @param holesList Polyligne extérieure en première position, suivie des trous.
     */
    private static TriMesh launchAreaFilledMeshWithHolesCreation(List<Polyline> holesList) {
        // Lancement de la création du maillage à partir du maillage d'origine.
       return getTriMeshFromLinesWithHoles(holesList);
        
    }

    /**
     * @param lines La liste des lignes à partir de laquelle nous allons construire la nouvelle géométrie.
     * @return Le maillage triangulé, ou null en cas d'erreur.
     */
    private static TriMesh getTriMeshFromLines(List<Line> lines) {
       
        // Test des paramètres
        if (lines.size() == 0) { return null;}

        // On définit le maillage à retourner
        TriMesh triMesh = new TriMesh();
        
        // Liste temporaire
        List<Line> lineList = new ArrayList<Line>();
        try {
            
            // On crée des lignes (temporaires) qui partagent les buffers des lignes sources.
            for (Line line : lines) {
                // These new lines share the source buffers. removeTwins later swaps buffers on
                // these copies only, so the source lines keep their own buffers.
                lineList.add(new Line("", line.getVertexBuffer(), line.getNormalBuffer(), line.getColorBuffer(), null));
            }

            
            // On commence par fusionner toutes les lignes.
            FloatBuffer[] mergedFloatBuffers = mergeFloatBuffers(lineList);
            // Index 0 holds the vertices and index 1 the normals, in the same point order.
            FloatBuffer mergedVertexes = mergedFloatBuffers[0];
            FloatBuffer mergedNormals = mergedFloatBuffers[1];
            
            // On récupère les données de la géométrie de l'objet.
            float[] coordinateData = BufferUtils.getFloatArray(mergedVertexes);

            // On liste tous les points d'un maillage (on en a qu'un par défaut).
            int[] stripCounts = { coordinateData.length / 3 };
            // contourCounts gives how many strips make up each contour. Here the one contour takes
            // the only strip.
            int[] contourCounts = { stripCounts.length };

            GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
            gi.setCoordinates(coordinateData);
            gi.setStripCounts(stripCounts);
            gi.setContourCounts(contourCounts);
            // This triangulates the polygon in place. The indices below point into coordinateData,
            // so the vertex order must not change after this call.
            gi.convertToIndexedTriangles();
            
            // On récupère les données directement dans notre modèle triangulé.
            int[] indexes = gi.getCoordinateIndices();
            
            // On double les normales et les indexes pour rendre les faces visibles des deux côtés.
            FloatBuffer normalsBuffer = concatFloatBuffers(mergedNormals, getReverseNormals(mergedNormals));
            // The index count doubles: each triangle is followed by its reversed copy so it is
            // visible from both sides.
            IntBuffer indexesBuffer = computeReverseIndexes(BufferUtils.createIntBuffer(indexes));
            
           
            // On commence à remplir notre objet retourné
            triMesh.setName("ConvertedMeshFrom : " + lines.get(0).getName());
            
            //Attention au type qui peut être différent suivant l'indexation.!
            triMesh.setMode(TriMesh.Mode.Triangles);
            
            // Construction du Mesh.
            triMesh.reconstruct(mergedVertexes, normalsBuffer, null, null, indexesBuffer);
            
            // The bound is computed after reconstruct because it needs the final vertex buffer.
            triMesh.setModelBound(new BoundingBox());
            triMesh.updateModelBound();
           
            LineToMesh.logger.debug("Conversion de la polyligne terminée.");
            
        } catch (Exception e) {
            LineToMesh.logger.error("Impossible d'effectuer la conversion de la polyligne.", e);
            // Any failure, triangulation included, gives null rather than a partially built mesh.
            triMesh = null;
        } finally {
            lineList.clear();
        }
        return triMesh;
    }

    /**
     * @param lines La liste des lignes à partir de laquelle nous allons construire la nouvelle géométrie.
     * @return Le maillage triangulé, ou null en cas d'erreur.
     */
    private static TriMesh getTriMeshFromLinesWithHoles(List<Polyline> lines) {
       
        // Test des paramètres
        if (lines.size() == 0) { return null;}

        // On définit le maillage à retourner
        TriMesh triMesh = null;
               
        try {
            // On commence par fusionner tous les vertexes en les comptant.
            // Il faut que le point extérieur soit en position 0
            int[] stripCounts = new int[lines.size()];
            // A single contour made of all the strips: the outer boundary comes first and each
            // following strip is a hole.
            int[] contourCounts = { stripCounts.length };
            FloatBuffer mergedVertexes = mergeVertexes(lines);

            // On compte les points de chaque ligne.
            for (int i=0; i < lines.size(); i++) {
                stripCounts[i] = lines.get(i).sizeList();
            }
            
            // On récupère les données de la géométrie de l'objet.
            float[] coordinateData = BufferUtils.getFloatArray(mergedVertexes);

           

            GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
            gi.setCoordinates(coordinateData);
            gi.setStripCounts(stripCounts);
            gi.setContourCounts(contourCounts);
            
            
            // Triangulation fills the outer boundary and leaves the hole strips empty.
            gi.convertToIndexedTriangles();
            
            // On récupère les données directement dans notre modèle triangulé.
            int[] indexes = gi.getCoordinateIndices();
            
            // On double les normales et les indexes pour rendre les faces visibles des deux côtés.
            FloatBuffer faceNormals = computeFlatNormals(coordinateData, indexes);
            FloatBuffer normalsBuffer = concatFloatBuffers(faceNormals,  getReverseNormals(faceNormals));
            // Every triangle is duplicated with its winding reversed, so the indices go from n to
            // 2n.
            IntBuffer indexesBuffer = computeReverseIndexes(BufferUtils.createIntBuffer(indexes));
            
           
            // On commence à remplir notre objet retourné
            triMesh = new TriMesh();
            triMesh.setName("ConvertedMeshWithHoles");
            
            //Attention au type qui peut être différent suivant l'indexation.!
            triMesh.setMode(TriMesh.Mode.Triangles);
            
            // Construction du Mesh.
            triMesh.reconstruct(mergedVertexes, normalsBuffer, null, null, indexesBuffer);
            
            triMesh.setModelBound(new BoundingBox());
            // The bound is recomputed from the vertices that reconstruct has just installed.
            triMesh.updateModelBound();
           
            LineToMesh.logger.debug("Conversion de la polyligne terminée.");
            
        } catch (Exception e) {
            LineToMesh.logger.error("Impossible d'effectuer la conversion de la polyligne.", e);
            // On error the method returns null, and triMesh is only created after the
            // triangulation succeeds.
            triMesh = null;
        }
        return triMesh;
    }
    

    /**
     * Calcule une normale unique (somme des normales des triangles) appliquée à chaque point.
     * @param coords les coordonnées des points.
     * @param indexes les indexes des triangles.
     * @return FloatBuffer des normales, une par point.
     */
    private static FloatBuffer computeFlatNormals(float[] coords, int[] indexes) {
        Vector3f normal = new Vector3f();
        for (int t = 0; t + 2 < indexes.length; t += 3) {
            Vector3f v0 = new Vector3f(coords[indexes[t] * 3], coords[indexes[t] * 3 + 1], coords[indexes[t] * 3 + 2]);
            Vector3f v1 = new Vector3f(coords[indexes[t + 1] * 3], coords[indexes[t + 1] * 3 + 1], coords[indexes[t + 1] * 3 + 2]);
            Vector3f v2 = new Vector3f(coords[indexes[t + 2] * 3], coords[indexes[t + 2] * 3 + 1], coords[indexes[t + 2] * 3 + 2]);
            normal.addLocal(v1.subtract(v0).crossLocal(v2.subtract(v0)));
        }
        normal.normalizeLocal();
        Vector3f[] normals = new Vector3f[coords.length / 3];
        for (int i = 0; i < normals.length; i++) {
            normals[i] = normal;
        }
        return BufferUtils.createFloatBuffer(normals);
    }

    /**
     * Fusion des points de toutes les polylignes en paramètre de cette méthode.
     * @param lines les lignes à fusionner
     * @return FloatBuffer de vertexes fusionnés
     */
    public static FloatBuffer mergeVertexes(List<Polyline> lines) {        
        // Buffer de retour : 
        FloatBuffer res = null;
        
        // Liste de temporaire
        List<Vector3f> vertexesList = new ArrayList<Vector3f>();
         
        
        // Début de la boucle de vrai.
        for (Polyline cLine : lines) {
        
            // Points are added in polyline order and polylines in list order. A null line or a
            // null point throws a NullPointerException.
            for (int i=0; i < cLine.sizeList(); i++) {
                Point3D vertexe = cLine.getPointByIndex(i);
                vertexesList.add(new Vector3f((float)vertexe.x, (float)vertexe.y, (float)vertexe.z));
               
            }
        }
        
        Vector3f[] mergedVertexes = vertexesList.toArray(new Vector3f[0]);
        // Three floats are written per point, so 3 points give 9 floats.
        res = BufferUtils.createFloatBuffer(mergedVertexes);

        vertexesList.clear();
        return res;
    }


    /**
     * Fusion de toutes les lignes en paramètre de cette méthode.
     * @param lines les lignes à fusionner
     * @return FloatBuffer de vertexes et de normale fusionnés
     */
    public static FloatBuffer[] mergeFloatBuffers(List<Line> lines) {
        // Liste de temporaire
        List<Vector3f> vertexesList = new ArrayList<Vector3f>();
        List<Vector3f> normalsList = new ArrayList<Vector3f>();
         
        // Début de la boucle de vrai.
        for (Line cLine : lines) {
            
            // On recopie d'abord les buffers de la ligne.
            FloatBuffer[] withoutTwinsFloatBuffers = removeTwins(cLine);
            FloatBuffer mergedVertexes = withoutTwinsFloatBuffers[0];
            FloatBuffer mergedNormals = withoutTwinsFloatBuffers[1];
            
            float[] vertexesFloatArray = BufferUtils.getFloatArray(mergedVertexes);
            float[] normalsFloatArray = BufferUtils.getFloatArray(mergedNormals);
            
            // A line without vertices adds nothing, and its normals are not read.
            if (vertexesFloatArray.length == 0) { continue; }
                       
            for (int i=0; i < vertexesFloatArray.length; i+=3) {
                vertexesList.add(new Vector3f(vertexesFloatArray[i], vertexesFloatArray[i+1], vertexesFloatArray[i+2]));
                // Normals are read at the same offsets as the vertices, so the normal buffer must
                // hold at least as many floats as the vertex buffer.
                normalsList.add(new Vector3f(normalsFloatArray[i], normalsFloatArray[i+1], normalsFloatArray[i+2]));
            }
        }
        
        Vector3f[] mergedVertexes = vertexesList.toArray(new Vector3f[0]);
        Vector3f[] mergedNormals = normalsList.toArray(new Vector3f[0]);
        FloatBuffer vertexFloatBuffer = BufferUtils.createFloatBuffer(mergedVertexes);
        FloatBuffer normalFloatBuffer = BufferUtils.createFloatBuffer(mergedNormals);
       
        FloatBuffer[] resultBuffers = new FloatBuffer[]{ vertexFloatBuffer, normalFloatBuffer };
        
        vertexesList.clear();
        normalsList.clear();
       
        return resultBuffers;
    }

    
    /**
     * Cette méthode applique son action directement dans l'objet qui lui a été passé :
     * les buffers de la ligne sont remplacés par des copies.
     * @return Les nouveaux buffers de la ligne (Premier, les vertexes, deuxième, les normales)
     * @param line La ligne à parcourir.
     */
    public static FloatBuffer[] removeTwins(Line line) {

        // On recopie les vertexes et les normales de la ligne point par point.
        float[] vertexesFloatArray = BufferUtils.getFloatArray(line.getVertexBuffer());
        // The normal buffer is read with the vertex indices, so it must have at least as many
        // floats as the vertex buffer.
        float[] normalsFloatArray = BufferUtils.getFloatArray(line.getNormalBuffer());
        List<Vector3f> vertexesList = new ArrayList<Vector3f>();
        List<Vector3f> normalsList = new ArrayList<Vector3f>();
        
        // The loop advances three floats at a time, so 6 floats give 2 points.
        for (int i=0; i < vertexesFloatArray.length; i+=3) {
               
            // Création des normales et des vertexes.   
            Vector3f tmpVertex = new Vector3f(vertexesFloatArray[i], vertexesFloatArray[i+1], vertexesFloatArray[i+2]);
            Vector3f tmpNormal = new Vector3f(normalsFloatArray[i], normalsFloatArray[i+1], normalsFloatArray[i+2]);
               
            vertexesList.add(tmpVertex);
            normalsList.add(tmpNormal);
        }
        
        Vector3f[] withoutTwinsVertexes = vertexesList.toArray(new Vector3f[0]);
        Vector3f[] withoutTwinsNormals = normalsList.toArray(new Vector3f[0]);
        FloatBuffer vertexesFloatBuffer = BufferUtils.createFloatBuffer(withoutTwinsVertexes);
        FloatBuffer normalsFloatBuffer = BufferUtils.createFloatBuffer(withoutTwinsNormals);
    
        // On set les nouveaux buffer dans la ligne.
        line.setVertexBuffer(vertexesFloatBuffer); 
        // The line now points to copies. Later writes to it no longer reach the buffers it
        // previously shared.
        line.setNormalBuffer(normalsFloatBuffer);
        
        // On renvoie les nouveaux buffers.
        FloatBuffer[] resultBuffers = new FloatBuffer[]{ vertexesFloatBuffer, normalsFloatBuffer };
        vertexesList.clear();
        normalsList.clear();

        return resultBuffers;
    }

    /**
     * Renvoie les normales inversées (utile quand l'on permute un triangle en sens inverse pour le rendre visible de dos).
     * @param floatBuffer les normales.
     * @return inverse des normales de l'objet.
     */
    public static FloatBuffer getReverseNormals(FloatBuffer floatBuffer) {
        float[] floatArray = BufferUtils.getFloatArray(floatBuffer);
        
        for (int i=0; i < floatArray.length; i++) {
            // Zeros are left alone so that -0.0f is never produced. (1, 0, -2) becomes (-1, 0, 2).
            if (floatArray[i] != 0) {
                floatArray[i] = -floatArray[i];
            }
        }
        // The result is a new buffer, and the input is left unchanged.
        return BufferUtils.createFloatBuffer(floatArray);
    }

    
    /**
     * Concatène deux Float buffer en un seul.
     * @param floatBuffer1 Premier buffer à contaténer.
     * @param floatBuffer2 deuxième buffer à concaténer
     * @return Un seul buffer contenant le premier suivi du deuxième.
     */
    public static FloatBuffer concatFloatBuffers(FloatBuffer floatBuffer1, FloatBuffer floatBuffer2) {
        float[] floatArray1 = BufferUtils.getFloatArray(floatBuffer1);
        float[] floatArray2 = BufferUtils.getFloatArray(floatBuffer2);
        
        float[] resultFloatArray = new float[floatArray1.length + floatArray2.length]; 
        
        for (int i=0; i < resultFloatArray.length; i++) {
            if (i < floatArray1.length) {
                resultFloatArray[i] = floatArray1[i];
            } else {
                // The second array is copied right after the first. Arrays of 3 and 6 floats give
                // 9, with the second starting at offset 3.
                resultFloatArray[i] = floatArray2[i - floatArray1.length]; 
            }
        }
        
        return BufferUtils.createFloatBuffer(resultFloatArray);
    }
    
    
    /**
     * @param intBuffer  Indexes dans le sens initial.
     * @return les indexes dans le sens initial suivis des mêmes triangles dans le sens inverse.
     * Pour un triangle : P1(0), P2(1), P3(2) deviendra donc
     * P1(0), P2(1), P3(2), P3(3), P2(4), P1(5)
     */
    public static IntBuffer computeReverseIndexes(IntBuffer intBuffer) {
        int[] indexesArray = BufferUtils.getIntArray(intBuffer);
        int[] resultIntArray = new int[indexesArray.length * 2];
        
        // The length must be a multiple of 3, otherwise i+1 or i+2 runs past the array.
        for (int i=0; i < indexesArray.length; i+=3) {
            resultIntArray[i] = indexesArray[i];
            resultIntArray[i+1] = indexesArray[i+1];
            resultIntArray[i+2] = indexesArray[i+2];
            
            // The reversed copy goes into the second half, offset by the original length. [0,1,2]
            // becomes [0,1,2,2,1,0].
            resultIntArray[indexesArray.length + i] = indexesArray[i+2];
            resultIntArray[indexesArray.length + i+1] = indexesArray[i+1];
            resultIntArray[indexesArray.length + i+2] = indexesArray[i];
        }
        
        return BufferUtils.createIntBuffer(resultIntArray);
    }

}
