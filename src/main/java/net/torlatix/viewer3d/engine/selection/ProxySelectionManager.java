package net.torlatix.viewer3d.engine.selection;

import com.sun.opengl.util.BufferUtil;

import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.rendering.Renderer;
import net.torlatix.viewer3d.engine.rendering.RenderingBin;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.server.IResquestingProxy;

/**
 * Proxy sur le process de sélection
 */
public class ProxySelectionManager implements IResquestingProxy {

    /**
     * Message logger
     */
    private static Logger logger = Logger.getLogger(ProxySelectionManager.class.getName());
    /**
     * File de requêtes de sélection à traiter à la fin de la création du repère de rendu
     */
    private Queue<SelectionBin> selectionResquestingQueue;
    /**
     * Manager des sélections
     */
    private SelectionManager selectionManager;

    /**
     * Constructeur
     *
     * @param selectionManager le gestionnaire de sélection à utiliser
     */
    public ProxySelectionManager(SelectionManager selectionManager) {
        // The queue is a plain LinkedList with no locking, so adding and processing requests must
        // happen on the same thread.
        this.selectionManager = selectionManager;
        this.selectionResquestingQueue = new LinkedList<SelectionBin>();
    }

    /**
     * Permet d'ajouter une requête de sélection dans la file d'attente. L'ajout d'une requête est non bloquant
     *
     * @param selectionBin requête de sélection a ajouter à la file d'attente
     */
    public final void addSelectionRequest(SelectionBin selectionBin) {
        // Requests are only queued here; no GL work is done until processSelection runs with a
        // current context.
        selectionResquestingQueue.add(selectionBin);
    }

    /**
     * Permet de vérifier si des requêtes de sélection sont en cours dans la file d'attente
     *
     * @return true si des requêtes sont attendues, sinon false
     */
    public final boolean isResquestingSelectionProcess() {
        return (selectionResquestingQueue.size() != 0);

    }

    /**
     * Lance le processus de sélection sur l'ensemble des requêtes en attente
     *
     * @param renderingContext le contexte de rendu en cours
     * @param camera la caméra courante
     * @param renderingQueues la référence sur la structure de rendu de la caméra courante
     */
    public void processSelection(RenderingContext renderingContext, Camera camera,
            Renderer.RenderingQueues renderingQueues) {

        // Requests are handled in arrival order, and each one renders the scene again in GL_SELECT
        // mode.
        ObjectNode selectedObject = null;

        SelectionBin selectionBin = null;
        while (selectionResquestingQueue.size() != 0) {
            // Récupération du prochain bin d'information
            selectionBin = selectionResquestingQueue.poll();
            // A null result means nothing was hit, which each selection mode treats differently
            // below.
            selectedObject = select(renderingContext, camera, selectionBin.selectionPoint, renderingQueues);

            // Only the SELECTION list is changed here; a list never registered through
            // addSelectionType makes every call below a no-op.
            SelectionType selectionType = SelectionType.SELECTION;

            // Selection simple : gestion de l'affichage spécifique
            if (selectionBin.selectionType == 0) {
                logger.info("Sélection SIMPLE");
                if (selectedObject == null) {
                    selectionManager.removeAllSelectedObjects(selectionType);
                } else {
                    if (selectionManager.containSelectedObjects(selectedObject, selectionType) == true) {
                        if (selectionManager.getNumberOfSelectedObjects(selectionType) > 1) {
                            selectionManager.removeAllSelectedObjects(selectionType);
                            selectionManager.addSelectedObject(selectedObject, selectionType);
                        } else {
                            selectionManager.removeSelectedObject(selectedObject, selectionType);
                        }
                    } else {
                        selectionManager.removeAllSelectedObjects(selectionType);
                        selectionManager.addSelectedObject(selectedObject, selectionType);
                    }
                }
            }

            // Selection multiple : gestion de l'affichage spécifique
            if (selectionBin.selectionType == 1) {
                logger.info("Sélection MULTIPLE");
                if (selectedObject == null) {
                    // Any type other than 0 or 1 is ignored.
                    continue;
                }
                if (selectionManager.containSelectedObjects(selectedObject, selectionType) == true) {
                    selectionManager.removeSelectedObject(selectedObject, selectionType);
                } else {
                    selectionManager.addSelectedObject(selectedObject, selectionType);
                }
            }
        }
    }

    /**
     * Permet de sélectionner un objet à une position donnée
     *
     * @param renderingContext le contexte de rendu en cours
     * @param camera la caméra courante
     * @param pickPoint point cliqué pour lequel il faut effectuer une saisie de l'objet pointé
     * @param renderingQueues la référence sur la structure de rendu de la caméra courante
     * @return l'objet sélectionné, sinon null
     */
    private ObjectNode select(RenderingContext renderingContext, Camera camera,
            Point2d pickPoint, Renderer.RenderingQueues renderingQueues) {

        // The buffer holds 512 ints; with one name per hit a record takes 4 ints, so at most 128
        // hits fit before glRenderMode reports an overflow.
        IntBuffer buffer = BufferUtil.newIntBuffer(512);
        GL gl = renderingContext.contextGL;
        // The select buffer must be given before GL_SELECT mode is entered.
        gl.glSelectBuffer(512, buffer);

        int viewport[] = new int[4];
        gl.glGetIntegerv(GL.GL_VIEWPORT, IntBuffer.wrap(viewport));

        // -- Mise en monde de saisie dans la fenetre
        gl.glRenderMode(GL.GL_SELECT);
        gl.glInitNames();
        // A name must be on the stack so that glLoadName below has an entry to replace.
        gl.glPushName(0);

        // Création du pipepine a selection
        gl.glMatrixMode(GL.GL_PROJECTION);
        // The projection is saved so the normal rendering matrix is restored at the end of this
        // method.
        gl.glPushMatrix();

        gl.glLoadIdentity();
        // -- Prise en compte de la taille de la zone de saisie dans la matrice de projection
        double sensibilityX = 5;
        double sensibilityY = 5;
        // OpenGL's Y axis points up, so the mouse Y is flipped; the 5x5 pixel pick region is
        // centred on the click.
        renderingContext.contextGLU.gluPickMatrix(pickPoint.x, viewport[3] - pickPoint.y, sensibilityX,
                sensibilityY, IntBuffer.wrap(viewport));
        int oldWidth = renderingContext.width;
        int oldHeight = renderingContext.height;
        // The projection is built with the real viewport size, and the context values are restored
        // right after so other code is not affected.
        renderingContext.width = viewport[2];
        renderingContext.height = viewport[3];
        camera.getProjection().processProjectionWithtoutReset(renderingContext);
        renderingContext.width = oldWidth;
        renderingContext.height = oldHeight;
        // -- Mise en place de la caméra
        gl.glMatrixMode(GL.GL_MODELVIEW);
        // The view is rebuilt from the camera because the modelview state at this point is not
        // relied on.
        gl.glLoadIdentity();
        renderingContext.contextGLU.gluLookAt(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z,
                camera.getPosition().x + camera.getDirection().x, camera.getPosition().y + camera.getDirection().y,
                camera.getPosition().z + camera.getDirection().z,
                camera.getUp().x, camera.getUp().y, camera.getUp().z);

        // On effectue le rendu en mode sélection des primitives géométriques
        Iterator<RenderingBin> iterator = renderingQueues.opaqueRenderingQueue.iterator();
        RenderingBin renderingBin;
        while (iterator.hasNext()) {
            renderingBin = iterator.next();
            gl.glPushMatrix();
            gl.glMultMatrixd(renderingBin.transformation);
            // The display-list ID serves as the selection name, which is how a hit is mapped back
            // to its bin later.
            gl.glLoadName(renderingBin.opaqueIDList);
            gl.glCallList(renderingBin.opaqueIDList);
            gl.glPopMatrix();
        }

        // Transparent bins are also pickable, each named by its own list ID.
        iterator = renderingQueues.transparentRenderingQueue.iterator();
        while (iterator.hasNext()) {
            renderingBin = iterator.next();
            gl.glPushMatrix();
            gl.glMultMatrixd(renderingBin.transformation);
            gl.glLoadName(renderingBin.transparentIDList);
            gl.glCallList(renderingBin.transparentIDList);
            gl.glPopMatrix();
        }

        // Fermeture du pipeline
        gl.glMatrixMode(GL.GL_PROJECTION);
        // The projection matrix must be popped before leaving selection mode to keep the matrix
        // stack balanced.
        gl.glPopMatrix();

        gl.glMatrixMode(GL.GL_MODELVIEW);

        gl.glFlush();
        // Switching back to GL_RENDER returns the hit count and fills the buffer.
        int hits = gl.glRenderMode(GL.GL_RENDER);
        if (hits < 0) // Le chiffre -1 indique qu'il y a un débordement (Overflow)
        {
            logger.severe("Le nombre d'objets entrant avec le rayon de picking est supérieur à la capacité du tableau de contenance des résultats");
            return null;
        } else {
            int currentSelectionIndex = -1;
            if (hits > 0) {
                // A hit record is [name count, zMin, zMax, name]; index 3 holds the name and index
                // 1 the depth, which assumes exactly one name per hit.
                currentSelectionIndex = buffer.get(3);
                long zMin = buffer.get(1) & 0xFFFFFFFFL;
                for (int i = 1; i < hits; ++i) {
                    // zMin is compared as an unsigned value, as GL stores depth as unsigned values.
                    if ((buffer.get(i * 4 + 1) & 0xFFFFFFFFL) < zMin) {
                        currentSelectionIndex = buffer.get(i * 4 + 3);
                        zMin = buffer.get(i * 4 + 1) & 0xFFFFFFFFL;
                    }
                }
            }

            // On recherche le noeud qui correspond à l'indice de selection dans le tableau d'affichage
            iterator = renderingQueues.opaqueRenderingQueue.iterator();
            // If nothing was hit the index stays -1 and normally matches no list, so null is
            // returned.
            while (iterator.hasNext()) {
                renderingBin = iterator.next();
                if (renderingBin.opaqueIDList == currentSelectionIndex) {
                    return (renderingBin.node);
                }
            }

            // Si pas trouvé, on recherche dans la structure la transparence
            iterator = renderingQueues.transparentRenderingQueue.iterator();
            while (iterator.hasNext()) {
                renderingBin = iterator.next();
                if (renderingBin.transparentIDList == currentSelectionIndex) {
                    return (renderingBin.node);
                }
            }

        }
        return null;
    }

    /**
     * Retourne le gestionnaire de sélection du proxy
     *
     * @return le gestionnaire de sélection du proxy
     */
    public final SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Retourne le centre sur lequel a lieu la rotation lors de la mise en place des outils de manipulation de la
     * caméra (orbit, etc.)
     *
     * @param selectionType type de sélection pour lequel on veut déterminer le centre de rotation
     * @return point au sein de l'univers de la scène virtuelle 3D
     */
    public final Point3d getRotationCenter(SelectionType selectionType) {
        return selectionManager.getRotationCenter(selectionType);
    }

    /**
     * Permet d'ajouter un objet dans la liste de sélection du type donné
     *
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @param identifier identifiant absolu de l'objet à ajouter
     * @return toujours vrai
     */
    @Override
    public boolean addSelectedObject(SelectionType selectionType, String identifier) {
        // The identifier is not used; a null node is passed to the selection manager.
        ObjectNode objectNode = null;
        selectionManager.addSelectedObject(objectNode, selectionType);
        return true;
    }

    /**
     * Permet de supprimer un objet de la liste de sélection du type donné ; aucune action n'est effectuée
     *
     * @param selectionType type indiquant la liste de sélection à utiliser
     * @param identifier identifiant absolu de l'objet à supprimer
     * @return toujours vrai
     */
    @Override
    public boolean removeSelectedObject(SelectionType selectionType, String identifier) {
        // Does nothing and always reports success.
        return true;
    }
}
