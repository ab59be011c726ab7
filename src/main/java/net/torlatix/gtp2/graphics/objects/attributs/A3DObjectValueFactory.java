/*
 * Builds the Swing input field for one attribute value of a properties form, choosing the field
 * class from a context key, the attribute's category id and attribute id, or else the attribute's
 * type code. On its first call, getObjectValueFactory creates the single instance and fills static
 * tables that map, per context, keys such as "5_40" to the name of a create method declared here.
 * createField looks the key up for the given context and invokes that method by reflection. When
 * the key is absent, it invokes the method whose IGTPAnnotationAttributeType matches the type
 * code. Every other create method shares one eleven-parameter signature, so both paths call them
 * with one argument list.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesPanelFactory;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectDefaultGammeMaintenanceField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectSpecialisationConditionsField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueAutoBooleanField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueColorPaletteSetupField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueColorStyleSetupField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueEngineTextSetupField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueFrequencyField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueGammeLibelleField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueGammeMaintenanceField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueLevelMaintenanceEditableField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueLevelRegulationEditableField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueMNDefaultBackgroundColorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueMappingSetupField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueMonthExecutionField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueObjectTypeFilterField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueStrategyMaintenanceField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueViewFilterField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueWarrantyField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectViewClassificationORTextField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectViewClassificationTextfield;
import net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.A3DObjectModelVisitTableTypeField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.audits.visit.A3DObjectVisitFileField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.contract.A3DObjectEndApplicationField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.contract.A3DObjectMaximumReconductionField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.contract.A3DObjectRemainingRecondutionField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.contract.rappel.A3DObjectRappelDateField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.contract.rappel.A3DObjectRappelInitialDelayField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.drift.A3DObjectFormulaDriftField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.energy.A3DObjectFinalEnergyTypeField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.energy.configuration.A3DObjectSynchroEFFileField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.notification.A3DObjectUserIdField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.A3DObjectMappingSetupTableField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.simulation.A3DObjectPeriodGroupField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.A3DObjectValueMiniCardConfigGenericField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.A3DObjectValueTableConfigGenericField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ad.A3DObjectValueTableConfigADCampaignCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ad.A3DObjectValueTableConfigADCampaignField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ad.A3DObjectValueTableConfigADReceivedPRTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ad.A3DObjectValueTableConfigADVisitField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.bc.A3DObjectValueTableConfigBCBudgetCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueMiniCardConfigCGContactField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueMiniCardConfigCGProviderField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGContractCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGContractField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGMaintenancePlanCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGProviderField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGRappelAlertField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.cg.A3DObjectValueTableConfigCGTermAlertField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ef.A3DObjectValueTableConfigEFAlertField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ef.A3DObjectValueTableConfigEFAlertSystemField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.ef.A3DObjectValueTableConfigEFCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi.A3DObjectValueTableConfigMICurrentDIField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi.A3DObjectValueTableConfigMIDICoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi.A3DObjectValueTableConfigMIMaintenanceAlertField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi.A3DObjectValueTableConfigMIMaintenanceCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.mi.A3DObjectValueTableConfigMIReceivedDIField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.rp.A3DObjectValueMiniCardConfigRPUserAccountField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.sr.A3DObjectValueTableConfigSRRegulationAlertField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.sr.A3DObjectValueTableConfigSRRegulationCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPCurrentDTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPCurrentPTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPDTCoordinatorField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPForecastPlanificationField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPMultiYearPlanField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPProgPTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPProgRealPlanificationField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPRealPlanificationField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPReceivedDTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tableconfig.tp.A3DObjectValueTableConfigTPReceivedPTField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.tp.A3DObjectAnnualValueField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.virtualcountingpoint.A3DObjectFormulaVirtualCountingPointField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAnnotationAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.apache.log4j.Logger;

/**
 *
 * <p/>
 * Usine de création d'objets graphiques associés à une valeur d'attribut dans le formulaire proposé par l'objet
 * graphique A3DObjectGraphicsPropertiesPanel. <br>
 *
 */
public class A3DObjectValueFactory {
    // STATICS
    public static String CONTEXT_DEFAULT = "0";
    /**
     * The three context values are the outer keys of mapOfMapObjectValues. "0" selects the large
     * default table, this one selects a table holding only the keys 7_4 and 7_12, and "2" selects
     * one holding the four auto-boolean keys. The tables are stored under whatever these non-final
     * fields hold when getObjectValueFactory first runs. createField looks the caller's context up
     * by String equality, so a context string outside these three gets no table from the lookup.
     */
    public static String CONTEXT_GAMME_UNDER_SPECIALISATION = "1";
    /**
     * This context's table repeats the category 10 auto-boolean keys that are already in the
     * default table. Those four attributes therefore get createAutoBooleanField in either context,
     * while every other key in this context falls to the type-based builders.
     */
    public static String CONTEXT_INTERVENTION_REMPLACEMENT = "2";
    /**
     * Each CST_ value is the exact name of a create method declared in this class, and createField
     * finds the method by comparing this text with Method.getName. A method renamed without its
     * constant leaves createField returning null: the key still matches, the search by name finds
     * nothing, and the type-based branch is not tried as a fallback.
     */
    private static final String CST_VIEW_FILTER = "createViewTypeViewFilterField";
    private static final String CST_VIEW_TYPE_FILTER = "createViewTypeFilterField";
    /**
     * Used only in the CONTEXT_GAMME_UNDER_SPECIALISATION table, under key 7_4, with the next
     * constant under 7_12. The default table has no entry for either key, so in context "0" these
     * two attributes are built by their type code.
     */
    private static final String CST_LIBELLE_GAMME = "createGammeLibelleField";
    private static final String CST_STRATEGY_GAMME = "createStrategyLibelleField";
    /**
     * The level constants are mapped from category 9 keys 9_9 and 9_536. The frequency constant is
     * mapped from both 9_55 and 9_349, and the month constant from 9_66, so two different
     * attribute ids of that category share one frequency builder.
     */
    private static final String CST_DEFAULT_LEVEL_GAMME = "createLevelMaintenanceEditableField";
    private static final String CST_DEFAULT_LEVEL_REGULATION = "createLevelRegulationEditableField";
    private static final String CST_FREQUENCY_INTERVENTION = "createFrequencyInterventionField";
    private static final String CST_MONTH_EXECUTION = "createMonthExecutionField";
    private static final String CST_GAMME_MAINTENANCE = "createGammeMaintenanceField";
    private static final String CST_DEFAULT_GAMME_MAINTENANCE = "createDefaultGammeMaintenanceField";
    /**
     * Two classification builders are selected here: key 5_309 maps to
     * createViewClassificationField and 5_497 to createViewClassificationORField. Both are
     * declared with the same return type, so the caller cannot tell them apart without checking
     * the runtime class.
     */
    private static final String CST_MODULE_MI_CHOICE_VIEW = "createViewClassificationField";
    private static final String CST_MODULE_OR_CHOICE_VIEW = "createViewClassificationORField";
    private static final String CST_AUTO_BOOLEAN_EXECUTION = "createAutoBooleanField";
    /**
     * Mapped from six keys: 1_67, 17_515, 17_516, and three keys built from
     * A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID with attributes 67, 470 and 471. All six reach
     * createSpecialisationConditionsField with the same arguments.
     */
    private static final String CST_SPECIALISATION_CONDITIONS = "createSpecialisationConditionsField";
    private static final String CST_WARRANTY = "createWarrantyField";
    private static final String CST_ANNUAL_VALUE = "createAnnualValueField";
    private static final String CST_MAPPING_SETUP = "createMappingSetupField";
    private static final String CST_ENGINETEXT_SETUP = "createEngineTextSetupField";
    private static final String CST_ENGINESTYLE_SETUP = "createEngineStyleSetupField";
    private static final String CST_ENGINECOLORPALETTE_SETUP = "createEngineColorPaletteSetupField";
    private static final String CST_MAPPING_FILES_SETUP_ARRAY = "createMappingSetupArrayField";
    /**
     * Key 5_443 reaches createSpatialViewTypeField, which configures its view filter field exactly
     * as createViewTypeFilterField does, by calling setShowOnlyViewType(true). Key 5_441 reaches
     * the latter through CST_VIEW_TYPE_FILTER.
     */
    private static final String CST_SPATIAL_VIEW_TYPE = "createSpatialViewTypeField";
    private static final String CST_END_APPLICATION = "createEndApplicationField";
    private static final String CST_MAX_RECONDUCTION = "createMaximumReconductionField";
    private static final String CST_REMAINING_END_RECONDUCTION = "createRemainingRecondutionField";
    private static final String CST_RAPPEL_DATE = "createRappelDateField";
    private static final String CST_RAPPEL_INITIAL_DELAY = "createRappelInitialDelayField";
    private static final String CST_OBJECT_TYPE_WITH_CONSO = "createObjectTypeWithConsoField";
    private static final String CST_FINAL_ENERGY_TYPE = "createFinalEnergyTypeField";
    private static final String CST_FORMULA_COUNTING_POINT = "createFormulaVirtualCountingPointField";
    private static final String CST_FORMULA_DRIFT = "createFormulaDriftField";
    private static final String CST_PERIOD_GROUP = "createPeriodGroupField";
    private static final String CST_VISIT_MODEL_TABLE = "createModelVisitTableField";
    private static final String CST_VISIT_FILE = "createVisitFileField";
    /**
     * Single-view keys (5_364 to 5_367, 5_370 to 5_372, 5_425 and 5_426) get a view filter
     * switched to single check with templates not checkable. Neighbouring keys such as 5_368 and
     * 5_369 keep the plain view filter.
     */
    private static final String CST_SINGLE_VIEW = "createSingleViewFilterField";
    private static final String CST_USER_ID = "createUserIdField";
    private static final String CST_SYNCHRO_EF = "createSynchroEFFileField";
    /**
     * Each CST_TABLE_CONFIG_ constant is mapped from one category 21 key in the default table,
     * with ids between 21_642 and 21_685. Each of their builders passes mapValue and deletedFiles
     * to its constructor and is declared to return A3DObjectValueTableConfigGenericField.
     */
    private static final String CST_TABLE_CONFIG_MI_CURRENT_DI = "createTableConfigMICurrentDIField";
    private static final String CST_TABLE_CONFIG_MI_RECEIVED_DI = "createTableConfigMIReceivedDIField";
    private static final String CST_TABLE_CONFIG_MI_MAINTENANCE_ALERT = "createTableConfigMIMaintenanceAlertField";
    private static final String CST_TABLE_CONFIG_SR_REGULATION_ALERT = "createTableConfigSRRegulationAlertField";
    private static final String CST_TABLE_CONFIG_CG_RAPPEL = "createTableConfigCGRappelAlertField";
    private static final String CST_TABLE_CONFIG_CG_TERM_ALERT = "createTableConfigCGTermAlertField";
    private static final String CST_TABLE_CONFIG_CG_CONTRACT = "createTableConfigCGContractField";
    private static final String CST_TABLE_CONFIG_CG_PROVIDER = "createTableConfigCGProviderField";
    private static final String CST_TABLE_CONFIG_TP_CURRENT_DT = "createTableConfigTPCurrentDTField";
    private static final String CST_TABLE_CONFIG_TP_RECEIVED_DT = "createTableConfigTPReceivedDTField";
    private static final String CST_TABLE_CONFIG_TP_MULTI_YEAR_PLAN = "createTableConfigTPMultiYearPlanField";
    private static final String CST_TABLE_CONFIG_TP_CURRENT_PT = "createTableConfigTPCurrentPTField";
    private static final String CST_TABLE_CONFIG_TP_RECEIVED_PT = "createTableConfigTPReceivedPTField";
    private static final String CST_TABLE_CONFIG_TP_REAL_PLANIFICATION = "createTableConfigTPRealPlanificationField";
    private static final String CST_TABLE_CONFIG_TP_FORECAST_PLANIFICATION = "createTableConfigTPForecastPlanificationField";
    private static final String CST_TABLE_CONFIG_TP_PROG_PT = "createTableConfigTPProgPTField";
    private static final String CST_TABLE_CONFIG_TP_PROG_REAL_PLANIFICATION = "createTableConfigTPProgRealPlanificationField";
    private static final String CST_TABLE_CONFIG_EF_ALERT = "createTableConfigEFAlertField";
    private static final String CST_TABLE_CONFIG_EF_ALERT_SYSTEM = "createTableConfigEFAlertSystemField";
    private static final String CST_TABLE_CONFIG_AD_CAMPAIGN = "createTableConfigADCampaignField";
    private static final String CST_TABLE_CONFIG_AD_VISIT = "createTableConfigADVisitField";
    private static final String CST_TABLE_CONFIG_AD_RECEIVED_PRT = "createTableConfigADReceivedPRTField";
    private static final String CST_TABLE_CONFIG_MI_MAINTENANCE_COORDINATOR = "createTableConfigMIMaintenanceCoordinatorField";
    private static final String CST_TABLE_CONFIG_MI_DI_COORDINATOR = "createTableConfigMIDICoordinatorField";
    private static final String CST_TABLE_CONFIG_SR_REGULATION_COORDINATOR = "createTableConfigSRRegulationCoordinatorField";
    private static final String CST_TABLE_CONFIG_CG_CONTRACT_COORDINATOR = "createTableConfigCGContractCoordinatorField";
    private static final String CST_TABLE_CONFIG_CG_MAINTENANCE_PLAN_COORDINATOR = "createTableConfigCGMaintenancePlanCoordinatorField";
    private static final String CST_TABLE_CONFIG_TP_DT_COORDINATOR = "createTableConfigTPDTCoordinatorField";
    private static final String CST_TABLE_CONFIG_EF_COORDINATOR = "createTableConfigEFCoordinatorField";
    private static final String CST_TABLE_CONFIG_BC_BUDGET_COORDINATOR = "createTableConfigBCBudgetCoordinatorField";
    private static final String CST_TABLE_CONFIG_AD_CAMPAIGN_COORDINATOR = "createTableConfigADCampaignCoordinatorField";
    /**
     * Key 5_676 maps here. Its builder passes mapValue and deletedFiles like the table-config
     * builders, but it is declared with its own field type.
     */
    private static final String CST_MN_DEFAULT_BACKGROUND_COLOR = "createMNDefaultBackgroundColorField";
    private static final String CST_TABLE_CONFIG_WF_COORDINATOR = "createTableConfigWFCoordinatorField";
    /**
     * The MINICARD constants come from category 23 keys 23_687, 23_688 and 23_689. Their builders
     * are declared to return A3DObjectValueMiniCardConfigGenericField.
     */
    private static final String CST_MINICARD_CONFIG_RP_USER_ACCOUNT = "createMiniCardConfigRPUserAccountField";
    private static final String CST_MINICARD_CONFIG_CG_PROVIDER = "createMiniCardConfigCGProviderField";
    private static final String CST_MINICARD_CONFIG_CG_CONTACT = "createMiniCardConfigCGContactField";
    // DEBUG
    private static final Logger logger = Logger.getLogger(A3DObjectPropertiesPanelFactory.class);
    // STATIC USINE
    private static A3DObjectValueFactory objectValueFactory = null;
    /**
     * Working variable for building the tables. It first holds the default table, which is stored
     * under CONTEXT_DEFAULT, and is then pointed at fresh maps for the other two contexts. After
     * getObjectValueFactory has run, it refers to the CONTEXT_INTERVENTION_REMPLACEMENT table, and
     * createField reads the tables only through mapOfMapObjectValues.
     */
    private static Map<String, String> mapOfObjectValues;
    /**
     * Three-level map, built once with a single outer key, "411", whose inner map of maps starts
     * empty.
     */
    private static Map<String, Map<String, Map<String, String>>> mapCustomFieldsFactory;
    /**
     * Maps a context value to a table, and each table maps a "category_attribute" key to the name
     * of a create method. This is the table createField consults, and after the first
     * getObjectValueFactory call it holds exactly three entries, one per context value.
     */
    private static Map<String, Map<String, String>> mapOfMapObjectValues;

    /**
     * Private, so an instance exists only through getObjectValueFactory, which fills the tables
     * before handing it out. It also rules out subclasses declared outside this class body, so
     * getClass() in createField resolves to this class and getDeclaredMethods lists the create
     * methods declared here.
     */
    private A3DObjectValueFactory() {
    }

    /**
     * Returns the single instance. The first call creates it and fills the static tables; later
     * calls return the same object and leave the tables untouched. createField is an instance
     * method, so every caller has passed through here, and the tables are in place before any
     * lookup.
     */
    public static A3DObjectValueFactory getObjectValueFactory() {
        // All table building sits inside this check, so it runs once. The inner null checks below
        // are true on that first pass, because the map fields are private and assigned only in
        // this method.
        if (objectValueFactory == null) {
            objectValueFactory = new A3DObjectValueFactory();
            // CREATION DES ENSEMBLES DE FIELDS
            if (mapCustomFieldsFactory == null) {
                // Outer map created with one entry: key "411" paired with a new, empty map.
                mapCustomFieldsFactory = new HashMap<String, Map<String, Map<String, String>>>();
                // TRAVAUX
                mapCustomFieldsFactory.put("411", new HashMap<String, Map<String, String>>());
            }
            // CREATION DE L'ENSEMBLE DES FIELDS DE BASE
            if (mapOfObjectValues == null) {
                // Default table, later stored under CONTEXT_DEFAULT. Each key is the category id,
                // an underscore and the attribute id, matching the text createField builds. For
                // example, category 5 with attribute 40 gives "5_40", which selects
                // createViewTypeViewFilterField. A put with a key already present replaces its
                // value, so the last put for a key wins.
                mapOfObjectValues = new HashMap<String, String>();
                // Objects annexes
                mapOfObjectValues.put("5_40", CST_VIEW_FILTER);
                // Attributes 40 to 42 and 70 to 75 of category 5 all get the plain view filter
                // field, built without any flag changes.
                mapOfObjectValues.put("5_41", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_42", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_70", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_71", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_72", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_73", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_74", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_75", CST_VIEW_FILTER);
                // Module de mise à jour en ligne IMI
                mapOfObjectValues.put("5_309", CST_MODULE_MI_CHOICE_VIEW);
                // 5_497 takes the OR classification builder, while 5_309 takes the plain one; both
                // builders pass ensModif, not mapValue.
                mapOfObjectValues.put("5_497", CST_MODULE_OR_CHOICE_VIEW);
                // Gammes + Includes
                mapOfObjectValues.put("9_9", CST_DEFAULT_LEVEL_GAMME);
                // 9_536 and 9_9 differ only in the level builder they select: regulation for this
                // key, maintenance for 9_9.
                mapOfObjectValues.put("9_536", CST_DEFAULT_LEVEL_REGULATION);
                mapOfObjectValues.put("9_66", CST_MONTH_EXECUTION);
                mapOfObjectValues.put("9_55", CST_FREQUENCY_INTERVENTION);
                // 9_55 and 9_349 both reach createFrequencyInterventionField, so two category 9
                // attributes share one field class.
                mapOfObjectValues.put("9_349", CST_FREQUENCY_INTERVENTION);
                // 7_85 and 1_323 select two different builders, which create
                // A3DObjectValueGammeMaintenanceField and A3DObjectDefaultGammeMaintenanceField
                // respectively.
                mapOfObjectValues.put("7_85", CST_GAMME_MAINTENANCE);
                mapOfObjectValues.put("1_323", CST_DEFAULT_GAMME_MAINTENANCE);
                // Domaines & Spécialisations
                mapOfObjectValues.put("10_327", CST_AUTO_BOOLEAN_EXECUTION);
                // These four auto-boolean keys are repeated in the
                // CONTEXT_INTERVENTION_REMPLACEMENT table. The same field is therefore chosen for
                // them in context "0" and context "2", but not in context "1", whose table lacks
                // them.
                mapOfObjectValues.put("10_336", CST_AUTO_BOOLEAN_EXECUTION);
                mapOfObjectValues.put("10_328", CST_AUTO_BOOLEAN_EXECUTION);
                mapOfObjectValues.put("10_337", CST_AUTO_BOOLEAN_EXECUTION);
                // 1_67 shares createSpecialisationConditionsField with five other keys registered
                // further down.
                mapOfObjectValues.put("1_67", CST_SPECIALISATION_CONDITIONS);
                // Baies de consultation
                mapOfObjectValues.put("5_342", CST_VIEW_FILTER);
                // Within category 5, keys 342 to 373 mix two builders. Plain view filters go to
                // 342 to 346, 368, 369 and 373; single-view filters go to 364 to 367 and 370 to
                // 372.
                mapOfObjectValues.put("5_343", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_344", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_345", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_346", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_364", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_365", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_366", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_367", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_368", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_369", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_370", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_371", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_372", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_373", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_425", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_426", CST_SINGLE_VIEW);
                mapOfObjectValues.put("5_527", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_528", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_683", CST_VIEW_FILTER);
                // 5_530 is the one key mapped to createModelVisitTableField.
                mapOfObjectValues.put("5_530", CST_VISIT_MODEL_TABLE);
                // Contrats
                mapOfObjectValues.put("7_427", CST_WARRANTY);
                // Contract keys come from several categories (7, 13, 15, 20). 20_631 is the one
                // key for createAnnualValueField.
                mapOfObjectValues.put("20_631", CST_ANNUAL_VALUE);
                mapOfObjectValues.put("13_358", CST_END_APPLICATION);
                // 15_360 and 15_361 pick the maximum and remaining reconduction builders
                // respectively, both fed with mapValue.
                mapOfObjectValues.put("15_360", CST_MAX_RECONDUCTION);
                mapOfObjectValues.put("15_361", CST_REMAINING_END_RECONDUCTION);
                // Keys built from A3DFixedConstants must come out as the same text that
                // createField builds from the getA3DId values, or the entry can never match. This
                // entry pairs the identity category with the final energy type attribute.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + '_' + A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID, CST_FINAL_ENERGY_TYPE);
                // Recherche annexe
                mapOfObjectValues.put("5_441", CST_VIEW_TYPE_FILTER);
                mapOfObjectValues.put("5_498", CST_VIEW_FILTER);
                // Voies de Synchronisation
                mapOfObjectValues.put("5_496", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_506", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_505", CST_VIEW_FILTER);
                // Attribute 604 of the identity category reaches createUserIdField.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "604", CST_USER_ID);
                // The three engine setup keys, 5_503, 5_615 and 5_616, reach builders that hand
                // the caller's ensModif to their fields. The style and palette builders also pass
                // deletedFiles.
                mapOfObjectValues.put("5_503", CST_ENGINETEXT_SETUP);
                mapOfObjectValues.put("5_615", CST_ENGINESTYLE_SETUP);
                mapOfObjectValues.put("5_616", CST_ENGINECOLORPALETTE_SETUP);
                // 5_437 reaches createMappingSetupArrayField, which passes mapValue rather than
                // ensModif. 5_610 reaches createMappingSetupField, which passes ensModif and
                // deletedFiles.
                mapOfObjectValues.put("5_437", CST_MAPPING_FILES_SETUP_ARRAY);
                mapOfObjectValues.put("5_443", CST_SPATIAL_VIEW_TYPE);
                // Identity-category attributes 363 and 324 select the rappel date and rappel
                // initial delay builders.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "363", CST_RAPPEL_DATE);
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "324", CST_RAPPEL_INITIAL_DELAY);
                // 5_446 maps to createObjectTypeWithConsoField, which builds an
                // A3DObjectValueObjectTypeFilterField.
                mapOfObjectValues.put("5_446", CST_OBJECT_TYPE_WITH_CONSO);
                // Identity-category attributes 447, 594 and 500 map to the formula counting point,
                // formula drift and period group builders, one key each.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "447", CST_FORMULA_COUNTING_POINT);
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "594", CST_FORMULA_DRIFT);
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "500", CST_PERIOD_GROUP);
                // A DEFINIR
                mapOfObjectValues.put("5_451", CST_VIEW_FILTER);
                // Attributes 451 to 456 of category 5 all get the plain view filter field.
                mapOfObjectValues.put("5_452", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_453", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_454", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_455", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_456", CST_VIEW_FILTER);
                mapOfObjectValues.put("5_456", CST_VIEW_FILTER);
                // Energie & Téléreleves
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "67", CST_SPECIALISATION_CONDITIONS);
                // Identity-category attributes 470 and 471 share
                // createSpecialisationConditionsField with 67, 17_515 and 17_516.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "470", CST_SPECIALISATION_CONDITIONS);
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "471", CST_SPECIALISATION_CONDITIONS);
                mapOfObjectValues.put("17_515", CST_SPECIALISATION_CONDITIONS);
                mapOfObjectValues.put("17_516", CST_SPECIALISATION_CONDITIONS);
                // Identity attribute 538 reaches createVisitFileField. Like
                // createSynchroEFFileField for key 5_595, it passes both mapValue and
                // deletedFiles.
                mapOfObjectValues.put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "538", CST_VISIT_FILE);
                mapOfObjectValues.put("5_595", CST_SYNCHRO_EF);
                mapOfObjectValues.put("5_610", CST_MAPPING_SETUP);
                // Délégation
                mapOfObjectValues.put("21_642", CST_TABLE_CONFIG_MI_CURRENT_DI);
                // Each category 21 key selects its own table-config builder. Because the map is a
                // HashMap, the order of these puts has no effect on lookup.
                mapOfObjectValues.put("21_643", CST_TABLE_CONFIG_MI_RECEIVED_DI);
                mapOfObjectValues.put("21_644", CST_TABLE_CONFIG_MI_MAINTENANCE_ALERT);
                mapOfObjectValues.put("21_645", CST_TABLE_CONFIG_SR_REGULATION_ALERT);
                mapOfObjectValues.put("21_646", CST_TABLE_CONFIG_CG_RAPPEL);
                mapOfObjectValues.put("21_647", CST_TABLE_CONFIG_CG_TERM_ALERT);
                mapOfObjectValues.put("21_648", CST_TABLE_CONFIG_CG_CONTRACT);
                mapOfObjectValues.put("21_649", CST_TABLE_CONFIG_CG_PROVIDER);
                mapOfObjectValues.put("21_650", CST_TABLE_CONFIG_TP_CURRENT_DT);
                mapOfObjectValues.put("21_651", CST_TABLE_CONFIG_TP_RECEIVED_DT);
                mapOfObjectValues.put("21_652", CST_TABLE_CONFIG_TP_MULTI_YEAR_PLAN);
                mapOfObjectValues.put("21_653", CST_TABLE_CONFIG_TP_CURRENT_PT);
                mapOfObjectValues.put("21_654", CST_TABLE_CONFIG_TP_RECEIVED_PT);
                mapOfObjectValues.put("21_655", CST_TABLE_CONFIG_TP_REAL_PLANIFICATION);
                mapOfObjectValues.put("21_656", CST_TABLE_CONFIG_TP_FORECAST_PLANIFICATION);
                mapOfObjectValues.put("21_666", CST_TABLE_CONFIG_TP_PROG_PT);
                mapOfObjectValues.put("21_667", CST_TABLE_CONFIG_TP_PROG_REAL_PLANIFICATION);
                mapOfObjectValues.put("21_657", CST_TABLE_CONFIG_EF_ALERT);
                mapOfObjectValues.put("21_658", CST_TABLE_CONFIG_EF_ALERT_SYSTEM);
                mapOfObjectValues.put("21_659", CST_TABLE_CONFIG_AD_CAMPAIGN);
                mapOfObjectValues.put("21_660", CST_TABLE_CONFIG_AD_VISIT);
                mapOfObjectValues.put("21_661", CST_TABLE_CONFIG_AD_RECEIVED_PRT);
                mapOfObjectValues.put("21_668", CST_TABLE_CONFIG_MI_MAINTENANCE_COORDINATOR);
                mapOfObjectValues.put("21_669", CST_TABLE_CONFIG_MI_DI_COORDINATOR);
                mapOfObjectValues.put("21_671", CST_TABLE_CONFIG_CG_CONTRACT_COORDINATOR);
                mapOfObjectValues.put("21_670", CST_TABLE_CONFIG_SR_REGULATION_COORDINATOR);
                mapOfObjectValues.put("21_672", CST_TABLE_CONFIG_TP_DT_COORDINATOR);
                mapOfObjectValues.put("21_674", CST_TABLE_CONFIG_BC_BUDGET_COORDINATOR);
                mapOfObjectValues.put("21_673", CST_TABLE_CONFIG_EF_COORDINATOR);
                mapOfObjectValues.put("21_675", CST_TABLE_CONFIG_AD_CAMPAIGN_COORDINATOR);
                // 21_685 reaches createTableConfigWFCoordinatorField and 21_684 reaches
                // createTableConfigCGMaintenancePlanCoordinatorField.
                mapOfObjectValues.put("21_685", CST_TABLE_CONFIG_WF_COORDINATOR);
                mapOfObjectValues.put("21_684", CST_TABLE_CONFIG_CG_MAINTENANCE_PLAN_COORDINATOR);
                // Divers
                mapOfObjectValues.put("23_687", CST_MINICARD_CONFIG_RP_USER_ACCOUNT);
                // Category 23 keys 687 to 689 select the three mini-card builders. 5_676 and 5_686
                // are category 5 keys for the background colour field and a plain view filter.
                mapOfObjectValues.put("23_688", CST_MINICARD_CONFIG_CG_PROVIDER);
                mapOfObjectValues.put("23_689", CST_MINICARD_CONFIG_CG_CONTACT);
                mapOfObjectValues.put("5_676", CST_MN_DEFAULT_BACKGROUND_COLOR);
                mapOfObjectValues.put("5_686", CST_VIEW_FILTER);
            }
            // CREATION DE L'ENSEMBLE DES FIELDS SPECIFIQUES
            if (mapOfMapObjectValues == null) {
                // Built after the default table, because it stores that table under
                // CONTEXT_DEFAULT before mapOfObjectValues is pointed at new maps; reversing the
                // steps would register the wrong map as the default. The stored reference stays
                // valid because only the field is reassigned, never the default map object it
                // referred to.
                mapOfMapObjectValues = new HashMap<String, Map<String, String>>();
                // Contexte par défaut
                mapOfMapObjectValues.put(CONTEXT_DEFAULT, mapOfObjectValues);
                // Contexte spécialisation + Gamme en cours de spécialisation
                mapOfObjectValues = new HashMap<String, String>();
                // Context "1" table: only these two keys are custom, and createField does not fall
                // back to the default table. For example, with context "1", category 9 and
                // attribute 9, the key "9_9" is absent. The attribute is then built by its type
                // code instead of by createLevelMaintenanceEditableField.
                mapOfObjectValues.put("7_4", CST_LIBELLE_GAMME);
                mapOfObjectValues.put("7_12", CST_STRATEGY_GAMME);
                // Registered under CONTEXT_GAMME_UNDER_SPECIALISATION before mapOfObjectValues is
                // reassigned in the next statement.
                mapOfMapObjectValues.put(CONTEXT_GAMME_UNDER_SPECIALISATION, mapOfObjectValues);
                // Contexte intervention de remplacement
                mapOfObjectValues = new HashMap<String, String>();
                // Context "2" table. For instance, key "10_327" selects createAutoBooleanField,
                // while "5_40", which is custom in the default table, is absent here and so gets
                // the field for its attribute type.
                mapOfObjectValues.put("10_327", CST_AUTO_BOOLEAN_EXECUTION);
                mapOfObjectValues.put("10_336", CST_AUTO_BOOLEAN_EXECUTION);
                mapOfObjectValues.put("10_328", CST_AUTO_BOOLEAN_EXECUTION);
                mapOfObjectValues.put("10_337", CST_AUTO_BOOLEAN_EXECUTION);
                // After this put, mapOfObjectValues still refers to this context "2" table.
                mapOfMapObjectValues.put(CONTEXT_INTERVENTION_REMPLACEMENT, mapOfObjectValues);
            }
        }
        // Same instance on every call; the tables it depends on are complete by this point.
        return objectValueFactory;
    }

    /**
     * Public override that logs at fatal level and always throws CloneNotSupportedException, so
     * cloning yields no second instance. The message names A3DObjectPropertiesPanelFactory, which
     * is also the class the logger is registered under.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Tentative de contournement mémoire pour appropriation du A3DObjectPropertiesPanelFactory. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    // Création des champs de formulaire associés à un attribut
    // ----------------------------------------------------------------------------------------------------------------------------
    /**
     * Retourne une zone de saisie adaptée au type passé en paramètre
     *
     * @param objectType    : type d'objet concerné
     * @param currCat       : catégorie concernée
     * @param currentRow    : ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currAtt       : attribut auquel la valeur est associée
     * @param currInst      : attribut qui contient lid de la valeur de l'attribut
     * @param deletedFiles  : contient la liste des pieces différentes que l'on la suppress
     * @param ensModif      : ensemble des attributs en cours de modification
     * @param context       : contexte de création du champ
     * @param editable      : indique si le champ est modifiable
     * @param object        : objet concerné
     * @param containerPanel
     * @param comp          : liste des composants pour l'écoute de la validité du champ.
     * @return a3dTextField : une zone de texte, date, fichier, etc ...
     */
    public A3DObjectValue createField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, String context, boolean editable, JComponent comp) {
        // getDeclaredMethods returns the methods declared in this class whatever their access, so
        // the protected create methods are included, in no guaranteed order. Order does not change
        // the outcome here, because method names are unique and each attType value is carried by
        // one method. A second method with the same name or attType would make the choice depend
        // on that order. The array is rebuilt on every call.
        Method[] ensMeth = getClass().getDeclaredMethods();
        // Stays null when no builder is found or the call fails before assignment, and the caller
        // receives that null.
        A3DObjectValue res = null;
        // Set only in the type-based branch, so a failure in the custom branch is logged without a
        // method name.
        String meth = "";
        IGTPAnnotationAttributeType currAnnot = null;
        // Any exception in the lookup or the reflective call is caught below, and res is returned
        // as it stood at that moment. Examples are a NullPointerException from a null currCat or
        // currAtt, or an InvocationTargetException wrapping a failure inside a field constructor.
        try {
            // Récupération de la collection associée au contexte
            Map<String, String> mapOfContext = mapOfMapObjectValues.get(context);
            // Si le couple category / att existe, on utilise la méthode custom
            if (A3DUtils.mapNotNullOrEmpty(mapOfContext) && mapOfContext.containsKey(currCat.getA3DId() + "_" + currAtt.getA3DId())) {
                // Rebuilds the same key to fetch the method name. For category 21 and attribute
                // 642 in context "0", it yields createTableConfigMICurrentDIField.
                String methodToInvoke = mapOfContext.get(currCat.getA3DId() + "_" + currAtt.getA3DId());
                for (Method currMeth : ensMeth) {
                    if (currMeth.getName().equals(methodToInvoke)) {
                        // Arguments follow the shared eleven-parameter signature, and reflection
                        // boxes and unboxes the int row. null fills the mapValue slot, so any
                        // builder that hands mapValue to its constructor gives the field null when
                        // reached this way. The cast requires the builder's result to be an
                        // A3DObjectValue, or a ClassCastException ends in the catch.
                        res = (A3DObjectValue) currMeth.invoke(this, containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, null, deletedFiles, ensModif, comp);
                        // Stops at the first name match; since names are unique, at most one
                        // method can match.
                        break;
                    }
                }
            }
            // Sinon, on accède à la méthode générique par type d'attribut
            else {
                // Type-based path: only methods carrying IGTPAnnotationAttributeType qualify,
                // fifteen in all. createField and the unannotated custom builders are skipped
                // because getAnnotation returns null for them.
                for (Method currMeth : ensMeth) {
                    // Récupération du nom de la méthode
                    meth = currMeth.getName();
                    // Récupération de l'annotation
                    currAnnot = currMeth.getAnnotation(IGTPAnnotationAttributeType.class);
                    // Test d'égalité des types
                    if (currAnnot != null && currAnnot.attType().equalsIgnoreCase(currAtt.getType())) {
                        // The preceding comparison ignores case, so a type of "txt" still selects
                        // createTextArea. A null type never equals an annotation value, so no
                        // field is built and res stays null. This call uses the same argument list
                        // and cast as the custom branch.
                        res = (A3DObjectValue) currMeth.invoke(this, containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, null, deletedFiles, ensModif, comp);
                        break;
                    }
                }
            }
            // Editability is applied after construction, and only to a built field. A null res
            // skips this step, so the caller must check for null itself.
            if (!editable && res != null) {
                res.disableFieldEdition();
            }
        } catch (Exception e) {
            // The log line joins the exception text directly to "currMeth => " and the method name
            // last examined. In the type-based branch, that is the method whose invocation failed.
            logger.error(e + "currMeth => " + meth);
            // The stack trace also goes to standard error, in addition to the logger.
            e.printStackTrace();
        }
        // Returns null when the context table names a method that does not exist, when no
        // annotated method matches the type, or when an exception occurs before res is assigned.
        // If disableFieldEdition itself throws, the field already built is still returned.
        return res;
    }

    /**
     * Création d'un champ texte multiligne
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return objet graphique créé.
     */
    @IGTPAnnotationAttributeType(attType = "TXT")
    protected A3DObjectValueTextArea createTextArea(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Chosen for type code TXT. The text area receives ensModif, the map of attributes being
        // modified; mapValue, deletedFiles and comp are not passed on.
        return new A3DObjectValueTextArea(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ texte (adresse email)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "EMA")
    protected A3DObjectValueTextfield createMailTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code EMA. Declared as A3DObjectValueTextfield but builds an
        // A3DObjectValueMailField, which createField then casts to A3DObjectValue like any other
        // field. Of the map arguments, only ensModif is passed on.
        return new A3DObjectValueMailField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ texte (url)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "URL")
    protected A3DObjectValueUrlField createUrlTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code URL: builds an A3DObjectValueUrlField with ensModif; mapValue, deletedFiles
        // and comp are not passed on.
        return new A3DObjectValueUrlField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ texte (date)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "DAT")
    protected A3DObjectValueDateField createDateTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code DAT: a date field built from the common arguments plus ensModif.
        return new A3DObjectValueDateField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ texte (durée)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "DUR")
    protected A3DObjectValueTimeField createTimeTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code DUR maps to the time field class A3DObjectValueTimeField.
        return new A3DObjectValueTimeField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ (enum)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "ENU")
    protected A3DObjectValueEnumField createEnumTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code ENU: plain enum field. The ENF builder creates a different class under the
        // same declared return type.
        return new A3DObjectValueEnumField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ (ENF)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ
     */
    @IGTPAnnotationAttributeType(attType = "ENF")
    protected A3DObjectValueEnumField createFilteredEnumTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code ENF: declared to return A3DObjectValueEnumField but builds
        // A3DObjectValueFilteredEnumField, so the filtered field must be assignable to the enum
        // field type.
        return new A3DObjectValueFilteredEnumField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ à choix multiples (ENM)
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "ENM")
    protected A3DObjectValueChxMultField createChxMultTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code ENM: multiple-choice field built with ensModif, the only map or list argument
        // it receives.
        return new A3DObjectValueChxMultField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "INT")
    protected A3DObjectValueIntegerField createEntierTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code INT: integer field. The REA builder is the real-number counterpart, with the
        // same constructor arguments.
        return new A3DObjectValueIntegerField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'un champ
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "REA")
    protected A3DObjectValueRealField createRealTextField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code REA: real-number field, built exactly like the INT field apart from its class.
        return new A3DObjectValueRealField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'une zone de de saisie permettant à l'utilisateur de cocher la valeur de l'attribut si elle est nécessaire ou bien de la décocher dans le cas inverse
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "BOO")
    protected A3DObjectValueBooleanField createBooleanField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code BOO: check box field. The category 10 auto-boolean keys never reach this
        // builder in contexts "0" and "2", because their table entries are matched before the type
        // is consulted.
        return new A3DObjectValueBooleanField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Création d'une zone de saisie de fichier
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "FIL")
    protected A3DObjectValueFileField createFileField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code FIL: the only type-based builder that hands the caller's deletedFiles list to
        // its field, alongside ensModif.
        return new A3DObjectValueFileField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, deletedFiles);
    }

    /**
     * Création d'une zone de saisie permettant l'affichage d'un tableau à l'utilisateur où il peut renseigner les valeurs voulues dans les cases
     *
     * @param currAtt      attribut auquel la valeur est associée
     * @param mapValue     contient les valeurs présentes dans l'attribut (initiales pour la recherche)
     * @param deletedFiles contient la liste des pieces différentes que l'on la suppress
     * @param ensModif     ensemble des attributs en cours de modification
     * @param objectType   type d'objet concerné
     * @param currCat      catégorie concernée
     * @param currentRow   ligne à laquelle on est lors de la boucle de construction des champs de saisie
     * @param currInst     instance de l'attribut courant
     * @param comp         : liste des composants pour l'écoute de la validité du champ.
     * @param object       objet concerné
     * @param containerPanel
     * @return champ créé.
     */
    @IGTPAnnotationAttributeType(attType = "TAB")
    protected A3DObjectValueTableField createTableField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Type code TAB: table field built with ensModif. The table-config builders are separate
        // classes that createField reaches only through category 21 keys.
        return new A3DObjectValueTableField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    // METHODES CUSTOM DE CREATION DES FIELDS SPECIFIQUES
    // ----------------------------------------------------------------------------------------------------------------------------
    protected A3DObjectValueViewFilterField createViewTypeViewFilterField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        // Reached from the many CST_VIEW_FILTER keys of category 5, such as 5_40 or 5_451. It
        // builds the view filter field with no flags changed and passes ensModif, whereas most
        // custom builders pass mapValue instead.
        return new A3DObjectValueViewFilterField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Key 5_441: the same view filter class, with setShowOnlyViewType(true) called before it is
     * returned. The flag is therefore already in place when the field reaches createField and any
     * disableFieldEdition call.
     */
    protected A3DObjectValueViewFilterField createViewTypeFilterField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        A3DObjectValueViewFilterField res = new A3DObjectValueViewFilterField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
        res.setShowOnlyViewType(true);
        return res;
    }

    /**
     * CST_SINGLE_VIEW keys: before return, the view filter is switched to single check and its
     * view templates are made not checkable.
     */
    protected A3DObjectValueViewFilterField createSingleViewFilterField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        A3DObjectValueViewFilterField res = new A3DObjectValueViewFilterField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
        res.setSingleCheck(true);
        res.setViewTemplateCheckable(false);
        return res;
    }

    /**
     * Key 5_309: classification text field built with ensModif. createViewClassificationORField
     * shares this declared return type.
     */
    protected A3DObjectViewClassificationTextfield createViewClassificationField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectViewClassificationTextfield(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Key 5_497: builds A3DObjectViewClassificationORTextField but declares
     * A3DObjectViewClassificationTextfield, so the OR class must be assignable to that type.
     */
    protected A3DObjectViewClassificationTextfield createViewClassificationORField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectViewClassificationORTextField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Key 5_443: same configuration as createViewTypeFilterField, a view filter limited to view
     * types and fed with ensModif.
     */
    protected A3DObjectValueViewFilterField createSpatialViewTypeField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        A3DObjectValueViewFilterField res = new A3DObjectValueViewFilterField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
        res.setShowOnlyViewType(true);
        return res;
    }

    /**
     * Key 5_610: receives both ensModif and deletedFiles, unlike the mapValue-based builders
     * further down.
     */
    protected A3DObjectValueMappingSetupField createMappingSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMappingSetupField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, deletedFiles);
    }

    /**
     * Key 5_503: engine text setup field with ensModif only.
     */
    protected A3DObjectValueEngineTextSetupField createEngineTextSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueEngineTextSetupField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif);
    }

    /**
     * Key 5_437: passes mapValue, which is null when this is invoked through createField, and no
     * ensModif.
     */
    protected A3DObjectMappingSetupTableField createMappingSetupArrayField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectMappingSetupTableField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Key 5_615: colour style setup field with ensModif and deletedFiles. The palette builder for
     * 5_616 takes the same arguments.
     */
    protected A3DObjectValueColorStyleSetupField createEngineStyleSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueColorStyleSetupField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, deletedFiles);
    }

    /**
     * Key 5_616: colour palette setup field, handed the caller's deletedFiles list alongside
     * ensModif.
     */
    protected A3DObjectValueColorPaletteSetupField createEngineColorPaletteSetupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueColorPaletteSetupField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, deletedFiles);
    }

    /**
     * Although it sits among the custom builders, this one carries the REQ annotation, so
     * createField reaches it by type code. It is one of two builders that pass comp, the component
     * list the Javadoc ties to listening for field validity.
     */
    @IGTPAnnotationAttributeType(attType = "REQ")
    protected A3DObjectValueQueryField createQueryField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueQueryField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, comp);
    }

    /**
     * Type code STA, also reached by annotation rather than by key. Like the REQ builder, it
     * passes ensModif and comp.
     */
    @IGTPAnnotationAttributeType(attType = "STA")
    protected A3DObjectValueEtatField createEtatField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueEtatField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, ensModif, comp);
    }

    /**
     * Context "1" key 7_4: gamme label field built from mapValue, which is null when called from
     * createField; ensModif is not passed.
     */
    protected A3DObjectValueGammeLibelleField createGammeLibelleField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueGammeLibelleField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Context "1" key 7_12: builds A3DObjectValueStrategyMaintenanceField from mapValue.
     */
    protected A3DObjectValueStrategyMaintenanceField createStrategyLibelleField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueStrategyMaintenanceField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 9_9. The regulation variant answers 9_536 with the same arguments.
     */
    protected A3DObjectValueLevelMaintenanceEditableField createLevelMaintenanceEditableField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueLevelMaintenanceEditableField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 9_536: regulation level field built from mapValue.
     */
    protected A3DObjectValueLevelRegulationEditableField createLevelRegulationEditableField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueLevelRegulationEditableField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Shared by default keys 9_55 and 9_349, so both attributes get identical frequency fields.
     */
    protected A3DObjectValueFrequencyField createFrequencyInterventionField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueFrequencyField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 9_66: month execution field built from mapValue.
     */
    protected A3DObjectValueMonthExecutionField createMonthExecutionField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMonthExecutionField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 7_85: gamme maintenance field built from mapValue, with no ensModif or
     * deletedFiles.
     */
    protected A3DObjectValueGammeMaintenanceField createGammeMaintenanceField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueGammeMaintenanceField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 1_323: builds the default gamme maintenance field from mapValue.
     */
    protected A3DObjectDefaultGammeMaintenanceField createDefaultGammeMaintenanceField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectDefaultGammeMaintenanceField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Reached from keys 10_327, 10_336, 10_328 and 10_337 in both the default and the
     * CONTEXT_INTERVENTION_REMPLACEMENT tables. The field gets mapValue, which is null via
     * createField.
     */
    protected A3DObjectValueAutoBooleanField createAutoBooleanField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueAutoBooleanField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Six keys reach this builder: 1_67, 17_515, 17_516, and identity-category attributes 67, 470
     * and 471.
     */
    protected A3DObjectSpecialisationConditionsField createSpecialisationConditionsField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectSpecialisationConditionsField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 7_427: warranty field built from mapValue.
     */
    protected A3DObjectValueWarrantyField createWarrantyField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueWarrantyField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 20_631: annual value field built from mapValue.
     */
    protected A3DObjectAnnualValueField createAnnualValueField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectAnnualValueField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 13_358: end application field built from mapValue.
     */
    protected A3DObjectEndApplicationField createEndApplicationField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectEndApplicationField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 15_360: maximum reconduction field built from mapValue.
     */
    protected A3DObjectMaximumReconductionField createMaximumReconductionField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectMaximumReconductionField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Default key 15_361: remaining reconduction field built from mapValue.
     */
    protected A3DObjectRemainingRecondutionField createRemainingRecondutionField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectRemainingRecondutionField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 363: rappel date field built from mapValue.
     */
    protected A3DObjectRappelDateField createRappelDateField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectRappelDateField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 324: rappel initial delay field built from mapValue.
     */
    protected A3DObjectRappelInitialDelayField createRappelInitialDelayField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectRappelInitialDelayField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Key 5_446: builds an A3DObjectValueObjectTypeFilterField from mapValue.
     */
    protected A3DObjectValueObjectTypeFilterField createObjectTypeWithConsoField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueObjectTypeFilterField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Reached from the key built from A3D_CAT_IDENTITY_A3D_ID and
     * A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID. The field receives mapValue only.
     */
    protected A3DObjectFinalEnergyTypeField createFinalEnergyTypeField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectFinalEnergyTypeField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 447: virtual counting point formula field built from mapValue.
     */
    protected A3DObjectFormulaVirtualCountingPointField createFormulaVirtualCountingPointField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectFormulaVirtualCountingPointField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 594: drift formula field built from mapValue.
     */
    protected A3DObjectFormulaDriftField createFormulaDriftField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectFormulaDriftField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 500: period group field built from mapValue.
     */
    protected A3DObjectPeriodGroupField createPeriodGroupField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectPeriodGroupField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Key 5_530: model visit table field built from mapValue.
     */
    protected A3DObjectModelVisitTableTypeField createModelVisitTableField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectModelVisitTableTypeField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Identity-category attribute 538: the visit file field gets mapValue and the caller's
     * deletedFiles list.
     */
    protected A3DObjectVisitFileField createVisitFileField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectVisitFileField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Identity-category attribute 604: user id field built from mapValue.
     */
    protected A3DObjectUserIdField createUserIdField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectUserIdField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
    }

    /**
     * Key 5_595: the synchro field gets mapValue and the caller's deletedFiles list.
     */
    protected A3DObjectSynchroEFFileField createSynchroEFFileField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectSynchroEFFileField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_642. The field receives mapValue, which is null on the createField path, and is
     * handed the same deletedFiles list object the caller passed in.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigMICurrentDIField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigMICurrentDIField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_643, with the same argument pattern as the other table-config builders.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigMIReceivedDIField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigMIReceivedDIField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_644: maintenance alert table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigMIMaintenanceAlertField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigMIMaintenanceAlertField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_668: maintenance coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigMIMaintenanceCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigMIMaintenanceCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_669: DI coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigMIDICoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigMIDICoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_645: regulation alert table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigSRRegulationAlertField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigSRRegulationAlertField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_670: regulation coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigSRRegulationCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigSRRegulationCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_646: rappel alert table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGRappelAlertField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGRappelAlertField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_647: term alert table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGTermAlertField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGTermAlertField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_648: contract table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGContractField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGContractField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_649: provider table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGProviderField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGProviderField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_671: contract coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGContractCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGContractCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_684: maintenance plan coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigCGMaintenancePlanCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigCGMaintenancePlanCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_650: current DT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPCurrentDTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPCurrentDTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_651: received DT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPReceivedDTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPReceivedDTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_652: multi-year plan table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPMultiYearPlanField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPMultiYearPlanField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_653: current PT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPCurrentPTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPCurrentPTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_654: received PT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPReceivedPTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPReceivedPTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_655: real planification table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPRealPlanificationField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPRealPlanificationField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_656: forecast planification table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPForecastPlanificationField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPForecastPlanificationField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_666: prog PT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPProgPTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPProgPTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_667: prog real planification table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPProgRealPlanificationField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPProgRealPlanificationField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_672: DT coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigTPDTCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigTPDTCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_657: EF alert table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigEFAlertField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigEFAlertField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_658: EF alert system table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigEFAlertSystemField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigEFAlertSystemField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_673: EF coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigEFCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigEFCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_674: budget coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigBCBudgetCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigBCBudgetCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_659: campaign table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigADCampaignField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigADCampaignField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_660: visit table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigADVisitField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigADVisitField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_661: received PRT table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigADReceivedPRTField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigADReceivedPRTField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_675: campaign coordinator table config.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigADCampaignCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigADCampaignCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 5_676: background colour field, given mapValue and deletedFiles, although it is not one
     * of the table-config classes.
     */
    protected A3DObjectValueMNDefaultBackgroundColorField createMNDefaultBackgroundColorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMNDefaultBackgroundColorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 21_685, passing mapValue and deletedFiles like the other category 21 builders.
     */
    protected A3DObjectValueTableConfigGenericField createTableConfigWFCoordinatorField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueTableConfigEFCoordinatorField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 23_687: user account mini-card config, given mapValue and deletedFiles.
     */
    protected A3DObjectValueMiniCardConfigGenericField createMiniCardConfigRPUserAccountField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMiniCardConfigRPUserAccountField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 23_688: provider mini-card config.
     */
    protected A3DObjectValueMiniCardConfigGenericField createMiniCardConfigCGProviderField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMiniCardConfigCGProviderField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }

    /**
     * Key 23_689: contact mini-card config, the last entry of the category 23 group.
     */
    protected A3DObjectValueMiniCardConfigGenericField createMiniCardConfigCGContactField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue, List<IGTPAttributeValue> deletedFiles, Map<IGTPAttribute, IGTPAttributeValue> ensModif, JComponent comp) {
        return new A3DObjectValueMiniCardConfigCGContactField(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue, deletedFiles);
    }
}
