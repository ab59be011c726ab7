/*
 * Checks whether attribute values held in memory for a set of ObjectWrapper items still match what
 * storage returns, using one shared instance built on first request. Both checks first resolve the
 * category and the attribute type by a3dId within a workspace to get their ids. Then, for each
 * wrapper, they query storage by object, category and type id, read ATT_VALUE from the first node,
 * and stop at the first mismatch. The Cache check compares the wrapped object's own attribute
 * value, while the Base check compares the wrapper's column text and resolves enumeration ids
 * first.
 */
package net.torlatix.mi.graphics.shared.synchro;

import java.util.Collection;

import javax.swing.JFrame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class ObjectWrapperSynchroManager {

    protected static final Logger logger = Logger.getLogger(ObjectWrapperSynchroManager.class);

    /**
     * The one shared instance; it is null until the first getObjectWrapperSynchroManager call.
     */
    private static ObjectWrapperSynchroManager objWraSyncManager;

    private IGTPDataManager gtpDataManager;

    // ===================================================================================== Constructor

    private ObjectWrapperSynchroManager() {
        // The data manager is fetched once here and serves every later lookup and query.
        gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
    }

    // ================================================================================ Getter | Setter

    public static ObjectWrapperSynchroManager getObjectWrapperSynchroManager() {

        // The instance is created on the first call and returned unchanged afterwards.
        if (objWraSyncManager == null) {

            objWraSyncManager = new ObjectWrapperSynchroManager();

        }
        return objWraSyncManager;
    }

    // ========================================================================= Requete sur base IMPORTANT

    /**
     * Vérifie que l'attribut a3dIdAtt de l'objet wrapper est synchronisé avec la partie stockée en base
     *
     * @param workId
     * @param objWrapperLst
     *            la liste des ObjectWrapper à vérifier
     * @param a3dIdCat
     *            l'a3dId de la categorie
     * @param a3dIdAtt
     *            l'a3dId de l'attribut
     * @return true si le wrapper est synchronisé. false sinon.
     */
    public boolean isObjWrapperAttributeSynchroWithCache(String workId, Collection<? extends ObjectWrapper> objWrapperLst, String a3dIdCat, String a3dIdAtt) {

        // The result starts true, so a null list gives true with no lookup at all, and an empty
        // list gives true once the category and attribute type are found.
        boolean isSynchro = true;

        if (objWrapperLst != null) {

            IGTPAttributeTypeCategory cat = gtpDataManager.getA3DAttributeTypeCategory(workId, a3dIdCat);

            // A missing category or attribute type makes the whole check false and is logged,
            // without looking at any object.
            if (cat == null) {

                isSynchro = false;

                logger.error("Impossible de récupérer la catégorie d'attribut type avec l'a3dId : " + a3dIdCat + " sur le workspace " + workId);

            } else {

                String catId = cat.getId();
                IGTPAttributeType attType = gtpDataManager.getA3DAttributeType(workId, a3dIdAtt);

                if (attType != null) {

                    String attTypeId = attType.getId();

                    for (ObjectWrapper objWrapper : objWrapperLst) {

                        // Null wrappers, wrappers without an object, and objects lacking the
                        // attribute or its value are skipped and count as synchronized.
                        if (objWrapper != null && objWrapper.getObject() != null) {

                            String objId = objWrapper.getObjectId();

                            IGTPAttribute att = objWrapper.getObject().getA3DAttribute(a3dIdCat, a3dIdAtt);

                            if (att != null) {

                                IGTPAttributeValue attValue = att.getValue();

                                if (attValue != null) {

                                    // One storage query runs per checked object, and only the
                                    // ATT_VALUE of the first returned node is compared.
                                    NodeList nodeList = gtpDataManager.getAttributValueFromObject(objId, catId, attTypeId);

                                    String attValueStr = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_VALUE");

                                    // A null in-memory value never fails; otherwise equals is
                                    // strict, so memory 'A' against stored 'B', or against a null
                                    // stored value, sets false.
                                    if (attValue.getValue() != null && !attValue.getValue().equals(attValueStr)) {
                                        isSynchro = false;

                                    }

                                }

                            }
                        }

                        // The loop stops at the first mismatch, so the remaining objects are not
                        // queried.
                        if (!isSynchro) {
                            break;
                        }
                    }

                } else {

                    isSynchro = false;

                    logger.error("Impossible de récupérer l'attribut type avec l'a3dId : " + a3dIdAtt + " sur le workspace " + workId);

                }
            }
        }

        return isSynchro;
    }

    /**
     * Vérifie que l'attribut a3dIdAtt de l'objet wrapper est synchronisé avec la partie stockée en base
     *
     * @param workId
     * @param objWrapperLst
     *            la liste des ObjectWrapper à vérifier
     * @param a3dIdCat
     *            l'a3dId de la categorie
     * @param a3dIdAtt
     *            l'a3dId de l'attribut
     * @return true si le wrapper est synchronisé. false sinon.
     */
    public boolean isObjWrapperAttributeSynchroWithBase(String workId, Collection<? extends ObjectWrapper> objWrapperLst, String a3dIdCat, String a3dIdAtt) {

        boolean isSynchro = true;

        if (objWrapperLst != null) {

            IGTPAttributeTypeCategory cat = gtpDataManager.getA3DAttributeTypeCategory(workId, a3dIdCat);

            if (cat == null) {

                isSynchro = false;

                logger.error("Impossible de récupérer la catégorie d'attribut type avec l'a3dId : " + a3dIdCat + " sur le workspace " + workId);

            } else {

                String catId = cat.getId();
                IGTPAttributeType attType = gtpDataManager.getA3DAttributeType(workId, a3dIdAtt);

                if (attType != null) {

                    String attTypeId = attType.getId();

                    for (ObjectWrapper objWrapper : objWrapperLst) {

                        if (objWrapper != null && objWrapper.getObject() != null) {

                            String objId = objWrapper.getObjectId();

                            // Uses the wrapper's column value for this category and attribute; a
                            // null column skips the object.
                            Object tmp = objWrapper.getColumnFromA3DId(a3dIdCat, a3dIdAtt);

                            if (tmp != null) {

                                // The comparison is on text, so the column's toString must match
                                // the stored string exactly.
                                String currentAttValue = tmp.toString();

                                NodeList nodeList = gtpDataManager.getAttributValueFromObject(objId, catId, attTypeId);

                                String attValue = A3DXMLUtils.tryToGetValue(nodeList.item(0), "ATT_VALUE");

                                // For enumeration attributes the stored ATT_VALUE is used as an
                                // enum value id and resolved before comparison; other types
                                // compare the raw strings.
                                if ("ENU".equals(attType.getType())) {
                                    isSynchro = isAttributeEnumValueEqualToWrapperAtt(attValue, currentAttValue);

                                } else {
                                    isSynchro = isAttributeValueEqualToWrapperAtt(attValue, currentAttValue);
                                }
                            }

                        }

                        // isSynchro is overwritten for each object, but the break on the first
                        // false keeps an earlier mismatch from being lost.
                        if (!isSynchro) {
                            break;
                        }
                    }

                } else {

                    isSynchro = false;

                    logger.error("Impossible de récupérer l'attribut type avec l'a3dId : " + a3dIdAtt + " sur le workspace " + workId);

                }
            }
        }

        return isSynchro;
    }

    /**
     * Returns false only when the stored value is non-null and differs; a null stored value counts
     * as a match. For example, stored '12' against column text '12.0' gives false.
     */
    private boolean isAttributeValueEqualToWrapperAtt(String attValue, String currentAttValue) {

        if (attValue != null && !currentAttValue.equals(attValue)) {

            return false;
        }

        return true;
    }

    /**
     * enumId is the stored ATT_VALUE and attValue is the column text. A null or empty column
     * value, or an id with no enum value, counts as a match; otherwise the enum value's text must
     * equal the column text.
     */
    private boolean isAttributeEnumValueEqualToWrapperAtt(String enumId, String attValue) {

        if (A3DStringUtils.stringNotNullOrEmpty(attValue)) {

            IGTPEnumValue enumValue = gtpDataManager.getEnumValue(enumId);

            if (enumValue != null && !attValue.equals(enumValue.getValue())) {
                return false;
            }

        }
        return true;
    }

    /**
     * This only informs the user; refreshing the data and retrying the operation are left to the
     * caller.
     */
    public static void showSynchrErrorDialog(JFrame frame) {

        A3DOptionPane.showMessageDialog(frame,
                                        "Erreur lors de l'opération",
                                        "Au moins un objet a été modifié par un autre utilisateur.\nLes données vont être rafraîchies.\nVeuillez réitérer l'opération.",
                                        350,
                                        130);
    }
}
