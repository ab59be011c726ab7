/*
 * Keeps a set of CIC identifiers as the keys of a properties file named cic.properties under the
 * user directory, together with a static on/off display flag. All state is static and shared by
 * every caller. getProperties loads the file on first use, and every other method reads the set
 * through it. save writes the whole set back, and deleteCIC removes one key and saves.
 * visualiserCIC compares a comma-separated list of identifiers against the keys and acts on the
 * matching objects in a Canvas3D.
 */
package net.torlatix.viewer3d.bibliotheque;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

import org.apache.log4j.Logger;

public class PlacementCIC {
    private static final Logger logger = Logger.getLogger(PlacementCIC.class);
    /**
     * Chooses the branch visualiserCIC takes for each matching identifier; it starts false, so
     * matches are removed from the scene until the flag is switched on.
     */
    protected static boolean voirCIC = false;
    protected static Properties properties = null;
    static File f = new File(A3DSystemConstants.USRDIR + "cic.properties");

    /** constructeur prive */
    private PlacementCIC() {
    }

    /** 
     * methode de chargement des placements des cic
     */
    public static void chargerPlacements() {
        // The file is read only while properties is null. If loading fails, properties is still
        // set, so the file is not retried and callers keep whatever was read, possibly nothing.
        if (properties == null) {
            properties = new Properties();
            try {
                if (!f.exists()) {
                    // An empty file is created on first run so that load reads zero entries
                    // instead of failing on a missing file.
                    f.createNewFile();
                }
                properties.load(new FileInputStream(f));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Le fichier de placement des cic n'est pas chargé");
                e.printStackTrace();
            }
        }
    }

    public static Properties getProperties() {
        if (properties == null)
            chargerPlacements();
        return properties;
    }

    public static Properties save() {
        try {
            // Writes every in-memory entry to the file, replacing its contents, with no header
            // comment.
            getProperties().store(new FileOutputStream(f), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The in-memory set is returned even when the write failed, so the caller cannot tell
        // whether the save succeeded.
        return getProperties();
    }

    public static void inverserVisualisation() {
        voirCIC = !voirCIC;
    }

    public static void setVoirCIC(boolean val) {
        voirCIC = val;
    }

    public static void visualiserCIC(Canvas3D canvas3D, StringBuffer sb) {
        if (canvas3D == null)
            return;
        // The key enumeration is used up by the inner loop, so it is recreated after each token
        // (see the end of the outer loop). For example, with sb "A,B" and the single key B, token
        // A scans B and finds no match; the keys are then rebuilt, and token B matches.
        Enumeration<Object> lCle = getProperties().keys();
        StringTokenizer st = new StringTokenizer(sb.toString(), ",");
        while (st.hasMoreTokens()) {
            String currentId = st.nextToken();

            while (lCle.hasMoreElements()) {
                String idCIC = (String) lCle.nextElement();
                if (currentId.equals(idCIC)) {
                    if (voirCIC) {
                        // The search starts at the scene root. The resource below is copied out
                        // only when no object with this identifier is found.
                        Object3D obj = canvas3D.getScene3D().getObjectByGID(canvas3D.getScene3D().getRootScene(), idCIC);
                        if (obj == null) {
                            System.out.println("chargement cic");
                            File dwgFile = null;
                            try {
                                InputStream is = PlacementCIC.class.getClassLoader()
                                        .getResourceAsStream("net/torlatix/viewer3d/bibliotheque/Chaudiere.dwg");
                                dwgFile = new File(A3DSystemConstants.DIRRECUPDOC + File.separator + "Chaudiere.dwg");
                                // The bundled resource is copied in 1024-byte chunks to a file in
                                // DIRRECUPDOC; if the copy throws, the error is logged and the
                                // loop goes on.
                                A3DFileUtils.copy(is, new FileOutputStream(dwgFile), 1024);
                                is.close();
                            } catch (FileNotFoundException e) {
                                logger.error(e);
                            } catch (IOException e) {
                                logger.error(e);
                            }
                        }
                    } else {
                        // With the flag off, a matched object that is present is detached from its
                        // parent by its identifier.
                        Object3D obj = canvas3D.getScene3D().getObjectByGID(canvas3D.getScene3D().getRootScene(), idCIC);
                        if (obj != null)
                            obj.getFather().removeChild(idCIC);
                    }
                }
            }
            lCle = getProperties().keys();
        }

        // The display is refreshed once after all tokens are handled, even when nothing matched.
        canvas3D.setUpdate(Canvas3D.MODE_STRD);
        canvas3D.refreshDisplay();
    }

    public static void deleteCIC(Object3D obj) {
        Enumeration<Object> lCle = getProperties().keys();
        // Keys are matched against the object's name, and each removal is saved to the file at
        // once.
        String idObj = obj.getName();
        while (lCle.hasMoreElements()) {
            String currentId = (String) lCle.nextElement();
            if (currentId.equals(idObj)) {
                getProperties().remove(currentId);
                PlacementCIC.save();
            }
        }
    }

    public static boolean contientCIC(String idObj) {
        boolean res = false;
        Enumeration<Object> lCle = getProperties().keys();
        // Scans every key instead of stopping early; the result is true when any key equals idObj,
        // and a null idObj gives false.
        while (lCle.hasMoreElements()) {
            String currentId = (String) lCle.nextElement();
            if (currentId.equals(idObj)) {
                res = true;
            }
        }
        return res;
    }
}
