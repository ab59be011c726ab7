/*
 * Builds a scene node that stacks one A3DText3D per non-empty text entry and can find where on a
 * 3D object the text should be placed. The constructor creates each text, shifts it along negative
 * Z and records it in createdTexts. setPositionCenter walks a scene subtree recursively. For each
 * triangle mesh it finds, it computes every triangle's area from world coordinates and keeps the
 * centre of the largest one seen. The running maximum and centre are fields, so the result builds
 * up across calls. cleanReferences releases the texts and the centre.
 */
package net.torlatix.jme_engine.jmecontroller.menufactory;

import com.jme.bounding.BoundingBox;
import com.jme.math.Triangle;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class A3DText3DNode extends A3DStandardNode implements ISceneNodeController {

    private static final long serialVersionUID = 588756807181687371L;
    /**
     * Aire maximale du plus grand triangle de la composante 3d où sera insérée
     * le texte.
     */
    private double airemaxTriangle;

    /**
     * Position du centre du plus grand triangle de la composante 3d où sera
     * insérée le texte.
     */
    private Vector3f centerMaxTriangle;
    /**
     * Holds the same A3DText3D instances that the constructor attaches as children;
     * cleanReferences empties it.
     */
    private Collection<A3DText3D> createdTexts;

    public A3DText3DNode(ISceneJmeGraphCreator graphCreator, IEngineObject engineObject, boolean activated, List<A3DEngineTextData> textData) {
        super(graphCreator, engineObject, activated);

        // Offset of each text below the first. The first text sits at z = 0, and each later text
        // adds its own height. With heights 0.5, 0.4 and 0.3 the texts sit at z = 0, -0.4 and
        // -0.7.
        float decalage = 0.0f;
        A3DText3D t = null;
        int i = 0;
        for (A3DEngineTextData cTextData : textData) {
            // Null or empty entries are skipped and do not advance i, so the first non-empty text
            // always gets offset 0.
            if (A3DStringUtils.stringNotNullOrEmpty(cTextData.getTextData())) {
                t = new A3DText3D(cTextData.getTextData(), cTextData.getPolice(), cTextData.getJmeColor(), cTextData.getElevation());

                if (i == 0) {
                    decalage = 0;
                } else {

                    decalage += t.getHeight();
                }
                t.setLocalTranslation(new Vector3f(0f, 0f, -decalage));
                this.attachChild(t);
                getCreatedTexts().add(t);
                ++i;
            }
        }

        // The bound is recomputed only after every text is attached, so it covers the whole stack.
        this.setModelBound(new BoundingBox());
        this.updateModelBound();
        this.updateWorldBound();
    }

    @Override
    public void cleanReferences() {
        centerMaxTriangle = null;

        for (A3DText3D cText : getCreatedTexts()) {
            // Detaches each text's own Text3D meshes before the list is emptied and the parent
            // cleanup runs.
            cText.detachAllChildren();
        }
        getCreatedTexts().clear();
        super.cleanReferences();
    }

    public void changeColorAllText(ColorRGBA color) {
        // Every child attached by the constructor is an A3DText3D. Each changeColor call queues
        // its update on the game task queue, so the colour changes later rather than during this
        // loop.
        for (int i = 0; i < this.getChildren().size(); i++) {
            ((A3DText3D) this.getChild(i)).changeColor(color);
        }
    }

    /**
     * Fonction récursive pour trouver la position du centre du triangle dans le
     * quel on associera le texte associé au 3d
     * 
     * @param isjgc
     *            Graph créateur jme
     * @param node
     *            Noeud à parcourir
     * @return Centre du plus grand triangle trouvé
     */
    public Vector3f setPositionCenter(ISceneJmeGraphCreator isjgc, Spatial node) {
        // A null node adds nothing. The method still returns the current centre, which is a zero
        // vector if no triangle has been found yet.
        if (node != null) {
            if (node instanceof A3DStandardNode) {
                A3DStandardNode a3dNode = (A3DStandardNode) node;

                // Only descends into nodes that are activated and whose engine object the graph
                // creator reports as drawn.
                if (a3dNode.isActivated() && isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
                    Collection<Spatial> children = a3dNode.getChildrenSubTrees();
                    if (A3DUtils.collectionNotNullOrEmpty(children)) {
                        // Holds the collection's lock while iterating, so other code locking the
                        // same collection cannot change it mid-walk.
                        synchronized (children) {
                            Spatial child;

                            for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
                                child = it.next();
                                this.setPositionCenter(isjgc, child);
                            }
                        }
                    }
                }
            } else if (node instanceof A3DDiscretLodNode) {
                A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;

                if (a3dNode.isActivated() && isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
                    Collection<Spatial> children = a3dNode.getChildrenSubTrees();
                    if (A3DUtils.collectionNotNullOrEmpty(children)) {
                        synchronized (children) {
                            Spatial child;

                            for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
                                child = it.next();
                                this.setPositionCenter(isjgc, child);
                            }
                        }
                    }

                    // Direct children are visited as well as sub-trees. A shape reached twice
                    // cannot change the result, because an equal area fails the strict
                    // greater-than test.
                    for (int i = 0; i < a3dNode.getQuantity(); i++) {
                        setPositionCenter(isjgc, a3dNode.getChild(i));
                    }
                }
            } else if (node instanceof Box) {
                // Cas à part : les boîtes sont ignorées
            } else if (node instanceof TriMesh) {
                // Boxes are caught by the earlier branch, which must come first because a jME Box
                // is itself a TriMesh.
                TriMesh mesh = (TriMesh) node;
                // The buffer is sized to the vertex buffer, which holds 3 floats per vertex.
                // getWorldCoords fills it with world-space positions, so areas and the centre are
                // in world units.
                FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh
                        .getVertexBuffer().limit());
                mesh.getWorldCoords(coordBuffer);
                IntBuffer indexBuffer = mesh.getIndexBuffer();
                int indexV0, indexV1, indexV2;
                double carreX;
                double carreY;
                double carreZ;
                double NormeV0V1;
                double NormeV1V2;
                double NormeV2V0;
                double demiSomme;
                double aireTriangle;
                // Reads the index buffer three entries at a time, and each triple is taken as one
                // triangle.
                for (int i = 0; i < indexBuffer.limit(); i += 3) {
                    indexV0 = indexBuffer.get(i);
                    indexV1 = indexBuffer.get(i + 1);
                    indexV2 = indexBuffer.get(i + 2);
                    // Vertex k's x, y and z sit at offsets 3k, 3k+1 and 3k+2 of the coordinate
                    // buffer.
                    Vector3f P0 = new Vector3f(coordBuffer.get(indexV0 * 3),
                            coordBuffer.get((indexV0 * 3) + 1), coordBuffer
                            .get((indexV0 * 3) + 2));
                    Vector3f P1 = new Vector3f(coordBuffer.get(indexV1 * 3),
                            coordBuffer.get((indexV1 * 3) + 1), coordBuffer
                            .get((indexV1 * 3) + 2));
                    Vector3f P2 = new Vector3f(coordBuffer.get(indexV2 * 3),
                            coordBuffer.get((indexV2 * 3) + 1), coordBuffer
                            .get((indexV2 * 3) + 2));

                    // norme V0V1
                    carreX = Math.pow(Math.abs(coordBuffer.get(indexV1 * 3)
                            - coordBuffer.get(indexV0 * 3)), 2);
                    carreY = Math.pow(Math.abs(coordBuffer.get((indexV1 * 3) + 1)
                            - coordBuffer.get((indexV0 * 3) + 1)), 2);
                    carreZ = Math.pow(Math.abs(coordBuffer.get((indexV1 * 3) + 2)
                            - coordBuffer.get((indexV0 * 3) + 2)), 2);
                    // Each edge length is the Euclidean distance between its two vertices.
                    NormeV0V1 = Math.sqrt(carreX + carreY + carreZ);
                    // norme V1V2
                    carreX = Math.pow(Math.abs(coordBuffer.get(indexV2 * 3)
                            - coordBuffer.get(indexV1 * 3)), 2);
                    carreY = Math.pow(Math.abs(coordBuffer.get((indexV2 * 3) + 1)
                            - coordBuffer.get((indexV1 * 3) + 1)), 2);
                    carreZ = Math.pow(Math.abs(coordBuffer.get((indexV2 * 3) + 2)
                            - coordBuffer.get((indexV1 * 3) + 2)), 2);
                    NormeV1V2 = Math.sqrt(carreX + carreY + carreZ);
                    // norme V2V0
                    carreX = Math.pow(Math.abs(coordBuffer.get(indexV0 * 3)
                            - coordBuffer.get(indexV2 * 3)), 2);
                    carreY = Math.pow(Math.abs(coordBuffer.get((indexV0 * 3) + 1)
                            - coordBuffer.get((indexV2 * 3) + 1)), 2);
                    carreZ = Math.pow(Math.abs(coordBuffer.get((indexV0 * 3) + 2)
                            - coordBuffer.get((indexV2 * 3) + 2)), 2);
                    // Heron's formula: s is half the perimeter, and area = sqrt(s(s-a)(s-b)(s-c)).
                    // For sides 3, 4 and 5, s = 6 and area = sqrt(6·3·2·1) = 6. For a flat
                    // triangle, rounding can make the product slightly negative. The square root
                    // is then NaN, which never passes the comparison below, so that triangle is
                    // skipped.
                    NormeV2V0 = Math.sqrt(carreX + carreY + carreZ);
                    // demi-somme
                    demiSomme = (NormeV0V1 + NormeV1V2 + NormeV2V0) / 2;
                    // Aire du triangle
                    aireTriangle = Math.sqrt(demiSomme * (demiSomme - NormeV0V1)
                            * (demiSomme - NormeV1V2) * (demiSomme - NormeV2V0));

                    // verifie si l'aire du triangle est supérieure à l'aire
                    // maximale
                    if (aireTriangle > this.getAireMaxTriangle()) {
                        // Strict comparison, so among triangles of equal area the first one found
                        // keeps its place.
                        setAireMaxTriangle(aireTriangle);
                        Triangle t = new Triangle(P0, P1, P2);
                        // Only the triangle's centre is stored; its vertices are not kept.
                        this.setcenterMaxTriangle(t.getCenter());
                    }
                }
            } else if (node instanceof Line) {
                // Les lignes sont ignorées
            } else if (node instanceof Node) {
                Node a3dNode = (Node) node;
                // Plain nodes are walked without any activation check.
                for (int i = 0; i < a3dNode.getQuantity(); i++) {
                    setPositionCenter(isjgc, a3dNode.getChild(i));
                }
            }
        }
        // Returns the shared centre vector itself, so a caller holding it sees later updates.
        return getCenterMaxTriangle();
    }
    
    public Collection<A3DText3D> getCreatedTexts() {
        if (createdTexts == null) {
            createdTexts = Collections.synchronizedList(new ArrayList<A3DText3D>());
        }

        return createdTexts;
    }
    private void setcenterMaxTriangle(Vector3f center) {
        // Updates the stored vector in place. X and Z come from the triangle's centre, while Y is
        // always set to 0.1 whatever the mesh's height.
        Vector3f target = getCenterMaxTriangle();
        target.setX(center.x);
        target.setY(0.1F);
        target.setZ(center.z);
    }

    private Vector3f getCenterMaxTriangle() {
        if (centerMaxTriangle == null) {
            centerMaxTriangle = new Vector3f();
        }

        return centerMaxTriangle;
    }

    /**
     * Starts at 0.0, so the first triangle with a positive area always becomes the maximum.
     */
    private double getAireMaxTriangle() {
        return airemaxTriangle;
    }

    private void setAireMaxTriangle(double aire) {
        airemaxTriangle = aire;
    }
}
