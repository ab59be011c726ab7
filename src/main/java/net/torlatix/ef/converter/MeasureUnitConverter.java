package net.torlatix.ef.converter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.data.countingpoint.MeasureUnit;

import org.apache.log4j.Logger;

/**
 * Maps units to MeasureUnit objects and caches two attribute types per workspace.
 */
public class MeasureUnitConverter {
    /** Le logger pour l'affichage d'infos  */
    protected static Logger logger = Logger.getLogger(MeasureUnitConverter.class);

    /**
     * Lazily created static caches keyed by workspace id; they are not synchronized.
     */
    protected static Map<String,IGTPAttributeType> unitCatAttTypeMap = null;
    protected static Map<String,IGTPAttributeType> measureUnitAttTypeMap = null;

    /**
     * Convertit un id d'unité en un objet measureUnit du monde AEN
     * @param idUnitEnumValue
     * @return
     */
    public static MeasureUnit convertToMeasureUnit(String idUnitEnumValue, boolean fillOnlyId) {
        //init
        MeasureUnit measureUnit = null;

        //si l'id est bon
        if (A3DStringUtils.stringNotNullOrEmpty(idUnitEnumValue)) {
            // A new MeasureUnit is built on each call, unlike the converters that use session
            // objects.
            measureUnit = new MeasureUnit();

            measureUnit.setMeasureUnitId(idUnitEnumValue);
            if (!fillOnlyId) {
                measureUnit.setMeasureUnitName(ConverterUtils.getEnumStringValueFromId(idUnitEnumValue));
            }
        }

        return measureUnit;
    }

    /**
     * Clears both caches so that attribute types are looked up again on the next call.
     */
    public static void cleanData() {
        getUnitCatAttTypeMap().clear();
        getMeasureUnitAttTypeMap().clear();
    }

    /**
     * Avoir l'unitCatAttType
     * @return la map
     */
    public static Map<String,IGTPAttributeType> getUnitCatAttTypeMap() {
        if (unitCatAttTypeMap==null) {
            unitCatAttTypeMap = new HashMap<String,IGTPAttributeType>();
        }
        return unitCatAttTypeMap;
    }

    /**
     * Avoir l'attribute type unités de mesures
     * @return la map
     */
    public static Map<String,IGTPAttributeType> getMeasureUnitAttTypeMap() {
        if (measureUnitAttTypeMap==null) {
            measureUnitAttTypeMap = new HashMap<String,IGTPAttributeType>();
        }
        return measureUnitAttTypeMap;
    }
    
    /**
     * Convertit une catégorie et une unité GTP en un objet measureUnit du monde AEN
     * @param cat
     * @param unit
     * @return
     */
    public static MeasureUnit convertToMeasureUnit(IGTPUnitCategory cat, IGTPUnit unit, boolean fillOnlyId) {
        //init
        MeasureUnit measureUnit = null;

        if (cat!=null && unit!=null) {

            String workspaceId = unit.getWorkspaceId();

            //1)On a récupéré la categ, présente sur l'unité de service (plus simple), voyons si nous trouvons notre attributetype
            IGTPAttributeType unitCatAttType = null;
            // A failed lookup is not cached, so it is retried on every call for that workspace.
            if (!getUnitCatAttTypeMap().containsKey(workspaceId)) {
                unitCatAttType = GTPDataFactory.getGTPDataFactory()
                                        .getDataManager()
                                        .getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MEASURE_UNIT_CATEGORY);
                if (unitCatAttType!=null) {
                    getUnitCatAttTypeMap().put(workspaceId, unitCatAttType);
                }
            } else {
                unitCatAttType = getUnitCatAttTypeMap().get(workspaceId);
            }

            IGTPAttributeType unitAttType = null;
            if (!getMeasureUnitAttTypeMap().containsKey(workspaceId)) {
                unitAttType = GTPDataFactory.getGTPDataFactory()
                                        .getDataManager()
                                        .getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MEASURE_UNIT);
                if (unitAttType!=null) {
                    getMeasureUnitAttTypeMap().put(workspaceId, unitAttType);
                }
            } else {
                unitAttType = getMeasureUnitAttTypeMap().get(workspaceId);
            }

            //Si les 2 sont trouvées, on récupère l'unité dont l'enumValue est celle que le GTP nous donne
            if (unitAttType!=null && unitCatAttType!=null) {
                //on va chercher notre categ
                IGTPEnumValue catEnumValue = null;
                IGTPEnumValue unitEnumValue = null;
                // Categories are matched by name, and the first enum value with an equal name is
                // used.
                for (IGTPEnumValue catValue : unitCatAttType.getConstraint().
                                                        getLstEnumValue()) {
                    if (cat.getName().equals(catValue.getName())) {
                        catEnumValue = catValue;
                        break;
                    }
                }

                //Si la categorie est trouvée, on cherche l'unite a partir de la categ
                if (catEnumValue!=null) {
                    // Only units belonging to the matched category are searched, so the same unit
                    // name under another category cannot match.
                    List<IGTPEnumValue> lstPossibleUnits = unitAttType.getConstraint().
                                                                getLstEnumValue(catEnumValue);
                    
                    outerloop :
                    for (IGTPEnumValue unitValue : lstPossibleUnits) {
                        if (unit.getName().equals(unitValue.getName())) {
                            unitEnumValue = unitValue;
                            break outerloop;
                        }
                    }
                }

                //Et au final, si l'on trouve un bon enum value, on s'en sert pour recuperer l'unité de mesure de l'objet
                if (unitEnumValue != null) {
                    // The GTP enum value id becomes the measure unit id, and its name is resolved
                    // through the id overload.
                    measureUnit = convertToMeasureUnit(unitEnumValue.getId(), fillOnlyId);
                } else {
                    logger.warn("Impossible de trouver l'énumération correspondant à l'unité ("+cat.getName()+","+unit.getName()+")");
                }
            } else {
                logger.warn("Impossible de trouver les attributs types Catégorie d'unités mesure et Unités de mesure");
            }
        }
        return measureUnit;
    }
}
