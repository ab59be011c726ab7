package net.torlatix.enginecore.utils;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.TexCoords;
import com.jme.util.geom.BufferUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ThreadFactory;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe utilitaire permettant de se servir de fonctions déjà implémentées dans
 * la vie du moteur.
 */
public class A3DEngineUtils {

    /**
     * Logger utilitaire.
     */
    private static final transient Logger logger = Logger.getLogger(A3DEngineUtils.class.getName());

    /**
     * Convertit une collection de vecteur en tampon openGL utilisé par jMonkey et le moteur.
     * 
     * @return Float buffer issue de la méthode, ou null si la collection est nulle ou vide.
     * @param data données à transformer (un vecteur null donne le point 0, 0, 0).
     */
    public static FloatBuffer convertCollectionToFloatBuffer(Collection<Vector3f> data) {

        // On retourne null si les données sont nulles
        if (!A3DUtils.collectionNotNullOrEmpty(data)) {
            // A null collection and an empty one both give null, never an empty buffer, so callers
            // must check for null.
            return null;
        }

        // Allocation
        FloatBuffer buff = BufferUtils.createFloatBuffer(3 * data.size());
        // Each vector writes exactly three floats so that index i in the collection maps to floats
        // 3i..3i+2. A null entry still takes its three slots to keep that mapping.
        for (Vector3f cVect : data) {
            if (cVect != null) {
                buff.put(cVect.x).put(cVect.y).put(cVect.z);
            } else {
                buff.put(0).put(0).put(0);
            }
        }
        // flip() sets the limit to the number of floats written and the position back to 0, so
        // readers start at the first vertex. Two vectors give 6 floats, and the limit is 6.
        buff.flip();
        return buff;
    }

    /**
     * Convertit une collection de "ColorRGBA" en tampon openGL pour les couleurs.
     * 
     * @param data
     * @return Buffer de couleur.
     */
    public static FloatBuffer convertCollectionToColorBuffer(Collection<ColorRGBA> data) {

        // On retourne null si les données sont nulles
        if (!A3DUtils.collectionNotNullOrEmpty(data)) {
            return null;
        }

        // On créé le buffer de couleur (4 composantes par couleur).
        FloatBuffer buff = BufferUtils.createFloatBuffer(4 * data.size());
        for (ColorRGBA color : data) {
            if (color != null) {
                buff.put(color.r).put(color.g).put(color.b).put(color.a);
            } else {
                // A null colour is written as four zeros, with alpha 0 included, so the slot count
                // per colour stays at 4.
                buff.put(0).put(0).put(0).put(0); // Gros trou noir en 3D.
            }
        }
        // The buffer is rewound so it is read from its start. Three colours give a limit of 12.
        buff.flip();
        return buff;
    }

    /**
     * Méthode convertissant une liste de Vector2f en textCoords (bien + propre que de le faire dans
     * le code).
     * 
     * @return 2D Textures coordinates issue de la méthode.
     * @param data données à transformer.
     */
    public static TexCoords convertCollectionToTexCoords(Collection<Vector2f> data) {

        // On retourne null si les données sont nulles
        if (!A3DUtils.collectionNotNullOrEmpty(data)) {
            return null;
        }

        // Allocation
        FloatBuffer buff = BufferUtils.createFloatBuffer(2 * data.size());
        // A null Vector2f becomes (0, 0) so the index-to-slot mapping stays aligned.
        for (Vector2f cVect : data) {
            if (cVect != null) {
                buff.put(cVect.x).put(cVect.y);
            } else {
                buff.put(0).put(0);
            }
        }
        buff.flip();
        // The 2 tells TexCoords that each coordinate uses two floats, matching the 2 * size
        // allocation.
        return new TexCoords(buff, 2);
    }

    /**
     * Méthode convertissant une Collection d'int en Buffer d'int (Bien plus propre et pratique qu'un
     * long code à chaque appel).
     * 
     * @return Buffer d'int du même type que celui demandé par jme.
     * @param data données à transformer.
     */
    public static IntBuffer convertCollectionToIntBuffer(Collection<Integer> data) {

        // On retourne null si les données sont nulles
        if (!A3DUtils.collectionNotNullOrEmpty(data)) {
            return null;
        }

        // Allocation
        IntBuffer buff = BufferUtils.createIntBuffer(data.size());
        // A newly created buffer is already at position 0. Clearing it only makes sure all
        // data.size() slots are writable before the put loop.
        buff.clear();
        // Unboxing here throws a NullPointerException if the collection holds a null Integer.
        for (int i : data) {
            buff.put(i);
        }
        // Rewinding is needed because the index buffer is consumed from position 0 up to its
        // limit.
        buff.flip();
        return buff;
    }

    /**
     * Méthode qui analyse un document xml et en extrait toutes les valeurs non vides de l'attribut
     * donné sur les balises correspondant au nom passé en paramètre.
     * <br>Usage :<br><i> lstIds = xmlIdExtractor(document, "stable", "ID"); <br>
     * Le résultat est une liste d'ids sous la forme :
     * 
     * <br>01<br>
     * 02<br>
     * 03<br>
     * 04<br>
     * 
     * @return Ensemble des valeurs trouvées (vide si le document est null).
     * @param document document dans lequel sera effectuée la recherche.
     * @param baliseName nom de la balise recherché.
     * @param attributeName attribut à rechercher
     */
    public static Collection<String> xmlIdExtractor(Document document, String baliseName, String attributeName) {

        // Variable locale de récupération.
        Collection<String> lstIds = new HashSet<String>();

        // On commence par récupérer le document si jamais il est différent de NULL
        if (document != null) {
            NodeList lstNodes = document.getElementsByTagName(baliseName);
            if (lstNodes != null) {
                for (int i = 0; i < lstNodes.getLength(); i++) {
                    // getElementsByTagName returns only elements, so the cast holds. getAttribute
                    // returns an empty string, not null, when the attribute is absent, and the
                    // next check filters it out.
                    String value = ((Element) lstNodes.item(i)).getAttribute(attributeName);
                    if (A3DStringUtils.stringNotNullOrEmpty(value)) {
                        // A HashSet drops duplicate values, and the document order is not kept.
                        lstIds.add(value);
                    }
                }
            }
        }
        // A null document or no match gives an empty set, never null.
        return lstIds;
    }

    /**
     * Pour obtenir l'attribut d'un noeud xml sous la forme integer.
     * 
     * @return L'attribut ou null si erreur.
     * @param node noeud à tester.
     * @param attributName nom de l'attribut à tester.
     */
    public static Integer xmlAttributeToInteger(Element node, String attributName) {
        try {
            // Si les paramètres ne sont pas bons on renvoie directement null.
            if (node == null || !A3DStringUtils.stringNotNullOrEmpty(attributName)) {
                // Bad parameters return null directly, without logging.
                return null;
            }

            // On recherche l'attribut.
            String attValue = node.getAttribute(attributName);

            // Arrivé d'ici, on parse en entier.
            return A3DStringUtils.stringNotNullOrEmpty(attValue) ? Integer.parseInt(attValue)
                    : null;
        } catch (Exception e) {
            // A non-numeric value such as "12a" throws NumberFormatException. It is logged and
            // turned into null, so null means both "absent" and "unparsable".
            e.printStackTrace();
            A3DEngineUtils.logger.fatal("Erreur de transformation xml -> integer", e);
            return null;
        }
    }

    /**
     * Sauvegarde un objet dans un fichier, sauf si ce fichier existe déjà.
     * 
     * @return Le nom du fichier de cache.
     * @param object L'objet à sauvegarder.
     * @param storePath Le dossier de sauvegarde des objets.
     * @param filePath Le fichier de sauvegarde des objets.
     */
    public static String writeObjectIntoFile(Serializable object, String storePath, String filePath) {

        // Every failure is logged and swallowed. The caller only receives the file name, even when
        // nothing was written.
        try {

            // File d'écriture
            File binFile = new File(storePath + A3DSystemConstants.SEPARATOR + filePath);

            // Si le fichier existe, on ne créé pas de nouveau cache.
            if (!binFile.exists()) {

                // Sous-flux d'écriture binaire
                FileOutputStream fos = new FileOutputStream(binFile);

                // Flux d'écriture pour les objets
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                // The object stream is closed before the underlying file stream because it wraps
                // it and flushes into it.
                try {
                    // Ecriture du cache sur le disque.
                    oos.writeObject(object);
                    // Flushing pushes the buffered serialized bytes to the file stream before the
                    // close calls.
                    oos.flush();
                    logger.debug("Le fichier " + binFile.getCanonicalPath()
                            + " a été sauvegardé sur le disque");
                } catch (Exception e) {
                    e.printStackTrace();
                    A3DEngineUtils.logger.error("Erreur pendant l'écriture des données serialisées :"
                            + e.getMessage());
                } finally {
                    // Libération des ressources :
                    oos.close();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            A3DEngineUtils.logger.error("Erreur pendant l'écriture des données serialisées :"
                    + e.getMessage());
        }
        // filePath is returned whether the file was just written, already existed, or the write
        // failed.
        return filePath;
    }

    /**
     * Retour un objet stocké dans un fichier binaire (ie. sauvegardé grâce à la méthode
     * A3DEngineUtils.writeObjectIntoFile).
     * 
     * @return L'objet stocké dans le fichier de sauvegarde, ou null.
     * @param storePath Le dossier de sauvegarde des objets.
     * @param filePath Le fichier de sauvegarde des objets.
     */
    public static Object readObjectFromFile(String storePath, String filePath) {
        // L'objet à retourner.
        Object res = null;
        // A missing or unreadable file is not an error, and null is returned. Callers cannot tell
        // it apart from a failed read.
        try {

            // La file à lire.
            File binFile = new File(storePath + A3DSystemConstants.SEPARATOR + filePath);

            // Si le fichier existe, on le parse sinon on passe à la suite...
            if (binFile.exists() && binFile.canRead()) {

                // Sous-flux de lecture.
                FileInputStream fis = new FileInputStream(binFile);

                // Flux de lecture pour les objet.
                ObjectInputStream ois = new ObjectInputStream(fis);

                try {
                    // The result is returned as Object, so the caller must cast it to the type
                    // that was written.
                    res = ois.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    A3DEngineUtils.logger.fatal("Lecteur du fichier binaire impossible", e);
                } finally {
                    // libération des ressources :
                    ois.close();
                    // The file stream is closed after the object stream that wraps it.
                    fis.close();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            A3DEngineUtils.logger.error("Erreur pendant la lecture des données serialisées :"
                    + e1.getMessage());
        }
        return res;
    }

    /**
     * Retourne la chaine de caractère utilisable par le moteur pour le fichier nommée d'après les
     * ids généraliste.
     * 
     * @return Une String de nommage pour le fichier de cache.
     * @param type le type de l'objet
     * @param id l'ID unique dans sa propre classe
     */
    public static String fileNameMaker(String type, String id) {
        // For example, type "mesh" and id "42" give "a3dengine_mesh_42". This name serves as
        // filePath for the write and read methods.
        return A3DEngineConstants.FILE_DATABASE_PREFIX + A3DEngineConstants.FILE_DATABASE_NAME_SEP + type + A3DEngineConstants.FILE_DATABASE_NAME_SEP + id;
    }

    /**
     * Cette méthode retourne une factory de threads permettant de créer des Daemon threads. par la
     * suite, les process créés dans ce pool de threads ne seront jamais bloquant pour l'arrêt de
     * l'application.
     * 
     * @return Le factory de threads.
     */
    public static ThreadFactory createDaemonThreadsFactory() {
        // Each call returns a new factory. Threads get the default name and priority of the
        // creating thread and differ only in the daemon flag.
        return new ThreadFactory() {
            /**
             * Création d'un Thread qui se comportera de manière "daemon".
             * @param r le runnable du thread dont le comportement sera transformé.
             * @return le thread dont le comportement sera transformé.
             * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
             */
            @Override
            public Thread newThread(Runnable r) {

                // Création du thread
                Thread thread = new Thread(r);
                //On modifie son comportement en le passant en Daemon.
                thread.setDaemon(true);
                // Daemon threads do not keep the JVM alive, so pending tasks can be dropped at
                // shutdown.
                return thread;
            }
        };
    }
}
