/*
 * Static helpers for the object screens. They cover the return codes that allow deleting an object
 * with no links, opening an object's properties dialog, building an HTML tooltip with creation and
 * change details, and indexing objects by id. The tooltip resolves user ids through the shared
 * data manager from GTPDataFactory.
 */
package net.torlatix.gtp2.graphics.shared;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class GTPUtils {

    /**
     * Returns true only when the map has exactly one key and that key is the code written as a
     * string. Example: with code 3, {"3"} gives true, while {"3","5"} or an empty map give false.
     */
    public static boolean canDeleteObjectNotLinked(Map<String, Collection<String>> map, int expectedReturnCode) {
        boolean res = false;
        if (A3DUtils.mapNotNullOrEmpty(map)) {
            if (map.size() == 1
                    && map.containsKey(expectedReturnCode + "")) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Every expected code must be a key of the map, and extra keys are allowed. Example: codes
     * [3,5] with keys {"3","5","7"} gives true. A null or empty map, or no codes at all, also
     * gives true.
     */
    public static boolean canDeleteObjectNotLinked(Map<String, Collection<String>> map, Collection<Integer> expectedReturnCodes) {
        if (A3DUtils.mapNotNullOrEmpty(map)) {
            if(A3DUtils.collectionNotNullOrEmpty(expectedReturnCodes)){
                for(int cExp : expectedReturnCodes){
                    if(!map.containsKey(cExp + "")){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void openObjectDialog(IGTPObject obj, boolean allowModification) {
        if (obj != null) {
            A3DObjectPropertiesDialog dialog = null;
            // The two constructors differ: with modification allowed, the dialog is titled with
            // the object type's name; otherwise it is titled with the object's own name.
            if (allowModification) {
                dialog = new A3DObjectPropertiesDialog(DeskTopFrame.getInstance(),
                        true, obj.getTheObjectType().getName(), null, null, null, obj, null);
            } else {
                dialog = new A3DObjectPropertiesDialog(DeskTopFrame.getInstance(),
                        true, obj.getName(), obj, null, true);
            }
            dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
            dialog.setVisible(true);
        }
    }

    public static String buildHTMLAttributeToolTip(String attributeName, String dcre,
            String dmaj, String creator, String modifier, String tip) {
        StringBuilder sb = new StringBuilder();

        IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory()
                .getDataManager();
        dataManager.getLstGTPUser();
        String s = "";

        // The modification lines sit inside this block, so an empty creation date leaves out both
        // dates and both authors.
        if (A3DStringUtils.stringNotNullOrEmpty(dcre)) {
            s = A3DDateUtils.formatBDDDateForUser(dcre);
            if (A3DStringUtils.stringNotNullOrEmpty(s)) {
                sb.append("Date de création : ");
                sb.append(s);
                sb.append("<br/>");

                if (A3DStringUtils.stringNotNullOrEmpty(creator)) {
                    s = null;
                    // Author id "1" is shown as "Système". Any other id is looked up, and it is
                    // left out if no user is found.
                    if (creator.equals("1")) {
                        s = "Système";
                    } else {
                        IGTPUser user = dataManager.getGTPUser(creator);
                        if (user != null) {
                            s = user.toString();
                        }
                    }

                    if (s != null) {
                        sb.append("Par ");
                        sb.append(s);
                        sb.append("<br/>");
                    }
                }
            }

            if (A3DStringUtils.stringNotNullOrEmpty(dmaj)) {
                s = A3DDateUtils.formatBDDDateForUser(dmaj);
                if (A3DStringUtils.stringNotNullOrEmpty(s)) {
                    sb.append("<br/>");
                    sb.append("Date de modification : ");
                    sb.append(s);

                    if (A3DStringUtils.stringNotNullOrEmpty(modifier)) {
                        s = null;
                        if (modifier.equals("1")) {
                            s = "Système";
                        } else {
                            IGTPUser user = dataManager.getGTPUser(modifier);
                            if (user != null) {
                                s = user.toString();
                            }
                        }

                        if (s != null) {
                            sb.append("<br/>");
                            sb.append("Par ");
                            sb.append(s);
                        }
                    }
                    // The two trailing breaks separate the dates from the tip. They are written
                    // only when the modification date is formatted.
                    sb.append("<br/>");
                    sb.append("<br/>");
                }
            }
        }

        if (A3DStringUtils.stringNotNullOrEmpty(tip)) {
            sb.append("Astuce : " + tip);
        }
        s = sb.toString();
        // If nothing was written, the tooltip body is "Aucune information". The help icon is found
        // as a resource relative to the data manager's class.
        return HtmlToolTipGenerator.getHtmlToolTip(
                (A3DStringUtils.stringNotNullOrEmpty(s)) ? s : "Aucune information",
                attributeName,
                dataManager.getClass().getResource(ImgResources.I_HELP_64x64).toString());
    }

    public static Map<String, IGTPObject> buildObjMapFromObjList(Collection<IGTPObject> collection) {
        Map<String, IGTPObject> res = null;

        // Returns null, not an empty map, for a null or empty collection. Objects sharing an id
        // keep only the last one.
        if (A3DUtils.listNotNullOrEmpty(collection)) {
            res = new HashMap<String, IGTPObject>();
            for (IGTPObject object : collection) {
                res.put(object.getId(), object);
            }
        }
        return res;
    }
}
