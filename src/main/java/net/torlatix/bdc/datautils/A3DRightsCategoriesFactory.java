/*
 * Builds and caches the lookup tables that a rights summary uses for three access domains, keyed
 * ACCESS_LOG, ACCESS_GTP and ACCESS_REPORTING. The tables are section titles, rights categories
 * per section with their filter keys, tab layouts per entity class, and key-to-label clean-up
 * maps. One lazily created shared instance holds five lazily created maps. Each create method
 * except createGlobalCleanUpFilters looks in its cache first, builds the table on a miss, stores
 * it and from then on returns that same stored object, so every caller shares one mutable
 * instance. Within a domain, the titles and the category mapping use the same section keys in the
 * same order, and the filter arrays name other section keys of that domain.
 */
package net.torlatix.bdc.datautils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.bdc.objects.summary.ObjRightsCategory;
import net.torlatix.bdc.objects.summary.ObjRightsSectionCategory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Class en charge de constituer les classes de droits
 * (Autorisations, profils, groupes...)
 *
 */
@SuppressWarnings("unchecked")
public class A3DRightsCategoriesFactory {

    /**
     * Holds the single shared instance; it stays null until the first call to
     * getA3DRightsCategoriesFactory creates it.
     */
    private static A3DRightsCategoriesFactory pA3DknDB = null; // Design Pattern: Singleton
    /**
     * Cache key for the domain whose tables are keyed by A3D_COMPANY, A3D_USER, A3D_PROFILE,
     * A3D_MODULE and A3D_FUNCTIONALITY; it is used in dicCleanFilters, dicSectionsTitles and
     * dicSectionsTypes alike, as are the next two constants for their domains.
     */
    public static final String ACCESS_LOG = "ACCESS_LOG";
    public static final String ACCESS_GTP = "ACCESS_GTP";
    public static final String ACCESS_REPORTING = "ACCESS_REPORTING";
    /**
     * Tab-layout cache keyed by the entity key strings A3D_USER, A3D_COMPANY and A3D_PROFILE; it
     * starts null, so access goes through getDicMapTypes, which creates it on demand.
     */
    private Map<String, Map<String, String>> dicMapTypes = null;
    /**
     * Ordered section-title sets, one per ACCESS_* domain, filled by the create*SectionsTitles
     * methods.
     */
    private Map<String, Collection<ObjRightsSectionCategory>> dicSectionsTitles = null;
    /**
     * Per domain, a map from section key to the rights categories offered for that section, filled
     * by the create*SectionsMapping methods.
     */
    private Map<String, Map<String, Collection<ObjRightsCategory>>> dicSectionsTypes = null;
    /**
     * Per domain, the clean-up map pairing generated names or section keys with display labels,
     * filled by the create*CleanUpFilters methods.
     */
    private Map<String, Map<String, String>> dicCleanFilters = null;
    /**
     * Maps the three entity classes to their key strings; it is built once by
     * getUsrGrpProfileClassMapping.
     */
    private Map<Class<?>, String> dicMapClasses = null;

    /**
     * Protected so that outside code outside the package and subclasses has to obtain the instance
     * through getA3DRightsCategoriesFactory instead of constructing one.
     */
    protected A3DRightsCategoriesFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all cached tables are shared across callers.
     */
    public static A3DRightsCategoriesFactory getA3DRightsCategoriesFactory() {
        if (pA3DknDB == null) {
            pA3DknDB = new A3DRightsCategoriesFactory();
        }
        return pA3DknDB;
    }

    /**
     * Refuses cloning, so the shared instance cannot be duplicated through clone and end up with a
     * second set of caches.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Returns a new mutable ArrayList holding one category built from the label and the filter
     * keys; callers then append more categories to it, as the GTP mapping does. A null lstFlt is
     * passed for sections that have no parent filters.
     */
    protected Collection<ObjRightsCategory> generateRightsCategory(String rowName, String[] lstFlt) {
        Collection<ObjRightsCategory> lstCat = new ArrayList<ObjRightsCategory>();
        lstCat.add(new ObjRightsCategory(rowName, lstFlt));
        return lstCat;
    }

    /**
     * Builds the map on the first call only and returns the same HashMap afterwards. The three key
     * strings it assigns are the ones used as keys in the tab-type cache and as section keys in
     * the ACCESS_LOG tables.
     */
    public Map<Class<?>, String> getUsrGrpProfileClassMapping() {
        if (this.dicMapClasses == null) {
            this.dicMapClasses = new HashMap<Class<?>, String>();
            this.dicMapClasses.put(BDCCompany.class, "A3D_COMPANY");
            this.dicMapClasses.put(BDCUser.class, "A3D_USER");
            this.dicMapClasses.put(BDCProfil.class, "A3D_PROFILE");
        }
        return this.dicMapClasses;
    }

    /**
     * Merges the three domain filter maps into a fresh HashMap on every call, without caching the
     * result; because the three create calls fill their own caches, the source maps are built only
     * once.
     */
    public Map<String, String> createGlobalCleanUpFilters() {
        Map<String, String> lstFilters = new HashMap<String, String>();
        // Order matters: putAll overwrites duplicate keys, so for a key present in several domains
        // the reporting value wins over the GTP value, which wins over the auth value.
        // GTP_WORKSPACE, for example, is set by both GTP and reporting, and the reporting entry is
        // the one kept.
        lstFilters.putAll(this.createAuthCleanUpFilters());
        lstFilters.putAll(this.createGtpCleanUpFilters());
        lstFilters.putAll(this.createReportingCleanUpFilters());
        return lstFilters;
    }

    /**
     * Returns the cached ACCESS_LOG filter map, or builds it on the first call by pairing section
     * keys and generated names with labels from Resources.
     */
    public Map<String, String> createAuthCleanUpFilters() {
        Map<String, String> lstFilters = this.getDicCleanFilters().get(ACCESS_LOG);
        if (lstFilters == null) {
        lstFilters = new HashMap<String, String>();
        // The first five entries pair each auth section key with its plural label in upper case;
        // the entries after them key on names produced by generateBDCName with an empty second
        // argument and map to singular labels.
        lstFilters.put("A3D_USER", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.usersTag").toUpperCase());
        lstFilters.put("A3D_COMPANY", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.companiesTag").toUpperCase());
        lstFilters.put("A3D_MODULE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.modulesTag").toUpperCase());
        lstFilters.put("A3D_FUNCTIONALITY", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.functsTag").toUpperCase());
        lstFilters.put("A3D_PROFILE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.profTag").toUpperCase());
        //TODO -i18n check that!
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_USR", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.userTag"));
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_CMP", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.companyTag"));
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.profilTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_MOD", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.moduleTag"));
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_FUNCT", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.functTag"));
        // Storing the map under ACCESS_LOG makes later calls, including
        // createGlobalCleanUpFilters, reuse this object instead of rebuilding it.
        this.getDicCleanFilters().put(ACCESS_LOG, lstFilters);
        }
        return lstFilters;
    }

    /**
     * Returns the cached ACCESS_GTP filter map, or builds it once: it pairs generated names with
     * singular labels followed by a space, and section keys with upper-cased plural labels.
     */
    public Map<String, String> createGtpCleanUpFilters() {
        Map<String, String> lstFilters = this.getDicCleanFilters().get(ACCESS_GTP);
        if (lstFilters == null) {
        lstFilters = new HashMap<String, String>();
        // Unlike the auth map, these labels get a trailing space, so a LOG_USR entry here maps to
        // the user label plus one space.
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_USR", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.userTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_CMP", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.companyTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.profilTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_WKSP", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.etpTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_VT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.vTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_VW", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.viewTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_OT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.oTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_AT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.attTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_REQ", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reqTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_STATE", "").trim(), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reportTag") + " ");
        // The BDCKEY generated name is paired with an empty label rather than a tag.
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("BDCKEY", ""), "");
        // From here on the keys are section keys such as GTP_WORKSPACE and BDC_SPECIAL_KEYS, each
        // paired with the matching plural label in upper case.
        lstFilters.put("GTP_WORKSPACE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.etpsTag").toUpperCase());
        lstFilters.put("GTP_VIEW", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.viewsTag").toUpperCase());
        lstFilters.put(Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.viewsTag").toUpperCase() + "_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.vTypesTag").toUpperCase());
        lstFilters.put("GTP_OBJ_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.oTypesTag").toUpperCase());
        lstFilters.put("GTP_ATT_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.attTypesTag").toUpperCase());
        lstFilters.put("GTP_REQUETE_V2", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reqsTag").toUpperCase());
        lstFilters.put("GTP_ETAT_V2", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reportsTag").toUpperCase());
        lstFilters.put("BDC_SPECIAL_KEYS", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.actsTag").toUpperCase());
        // This key is written in regular-expression syntax: one or more digits followed by exactly
        // two colons, with a possessive quantifier. It is paired with an empty value.
        lstFilters.put("[0-9]+:{2}+", "");
        // Caches the map under ACCESS_GTP, so every later call returns this same object.
        this.getDicCleanFilters().put(ACCESS_GTP, lstFilters);
        }
        return lstFilters;
    }

    /**
     * Builds or returns the ACCESS_REPORTING filter map. It follows the GTP layout, except that
     * none of the generated-name keys are trimmed and GTP_VIEW_TEMPLATE is a literal key.
     */
    public Map<String, String> createReportingCleanUpFilters() {
        Map<String, String> lstFilters = this.getDicCleanFilters().get(ACCESS_REPORTING);
        if (lstFilters == null) {
        lstFilters = new HashMap<String, String>();
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_USR", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.userTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_CMP", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.companyTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("LOG_PROFILE", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.profilTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_WKSP", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.etpTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_VT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.vTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_VW", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.viewTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_OT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.oTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_AT", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.attTypeTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_REQ", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reqTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("GTP_STATE", ""), Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reportTag") + " ");
        lstFilters.put(A3DKnowledgeFactory.generateBDCName("BDCKEY", ""), "");
        // Section-key entries cover GTP_WORKSPACE, both view keys, the object and attribute
        // templates, GTP_REQUETE_V2, GTP_ETAT_V2 and BDC_SPECIAL_KEYS, each mapped to an
        // upper-cased plural label.
        lstFilters.put("GTP_WORKSPACE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.etpsTag").toUpperCase());
        lstFilters.put("GTP_VIEW_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.vTypesTag").toUpperCase());
        lstFilters.put("GTP_VIEW", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.viewsTag").toUpperCase());
        lstFilters.put("GTP_OBJ_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.oTypesTag").toUpperCase());
        lstFilters.put("GTP_ATT_TEMPLATE", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.attTypesTag").toUpperCase());
        lstFilters.put("GTP_REQUETE_V2", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reqsTag").toUpperCase());
        lstFilters.put("GTP_ETAT_V2", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.reportsTag").toUpperCase());
        lstFilters.put("BDC_SPECIAL_KEYS", Resources.getString("net.torlatix.bdc.graphics.A3DGenericBDCRightsSummary.actsTag").toUpperCase());
        // Same digits-and-two-colons pattern key with an empty value as in the GTP map.
        lstFilters.put("[0-9]+:{2}+", "");
        this.getDicCleanFilters().put(ACCESS_REPORTING, lstFilters);
        }
        return lstFilters;
    }

    /**
     * Returns the five auth section titles, building them on the first call. The keys match
     * createAuthSectionsMapping one for one and in the same order.
     */
    public Collection<ObjRightsSectionCategory> createAuthSectionsTitles() {
        Collection<ObjRightsSectionCategory> mapOfSectionsTitle = this.getDicSectionsTitles().get(ACCESS_LOG);
        if (mapOfSectionsTitle == null) {
            // LinkedHashSet keeps insertion order, so iteration yields company, user, profile,
            // module and then functionality.
            mapOfSectionsTitle = new LinkedHashSet<ObjRightsSectionCategory>();
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("A3D_COMPANY", "Les accès aux groupes"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("A3D_USER", "Les accès aux utilisateurs"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("A3D_PROFILE", "Les accès aux profils"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("A3D_MODULE", "Les accès aux modules"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("A3D_FUNCTIONALITY", "Les accès aux fonctionnalités"));
            this.getDicSectionsTitles().put(ACCESS_LOG, mapOfSectionsTitle);
        }
        return mapOfSectionsTitle;
    }

    /**
     * GTP section titles in insertion order: workspace, view template, view, object template,
     * attribute template, then interactions. Their keys match createGtpSectionsMapping.
     */
    public Collection<ObjRightsSectionCategory> createGtpSectionsTitles() {
        Collection<ObjRightsSectionCategory> mapOfSectionsTitle = this.getDicSectionsTitles().get(ACCESS_GTP);
        if (mapOfSectionsTitle == null) {
            mapOfSectionsTitle = new LinkedHashSet<ObjRightsSectionCategory>();
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_WORKSPACE", "Les accès aux espaces de travail"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_VIEW_TEMPLATE", "Les accès aux vues types"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_VIEW", "Les accès aux vues"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_OBJ_TEMPLATE", "Les accès aux objets types"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_ATT_TEMPLATE", "Les accès aux attributs types"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("BDC_SPECIAL_KEYS", "Les interactions"));
            this.getDicSectionsTitles().put(ACCESS_GTP, mapOfSectionsTitle);
        }
        return mapOfSectionsTitle;
    }

    /**
     * Reporting section titles: workspace, requests, reports and interactions, under the same keys
     * that createReportingSectionsMapping uses.
     */
    public Collection<ObjRightsSectionCategory> createReportSectionsTitles() {
        Collection<ObjRightsSectionCategory> mapOfSectionsTitle = this.getDicSectionsTitles().get(ACCESS_REPORTING);
        if (mapOfSectionsTitle == null) {
            mapOfSectionsTitle = new LinkedHashSet<ObjRightsSectionCategory>();
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_WORKSPACE", "Les accès aux espaces de travail"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_REQUETE_V2", "Les accès aux requêtes"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("GTP_ETAT_V2", "Les accès aux états"));
            mapOfSectionsTitle.add(new ObjRightsSectionCategory("BDC_SPECIAL_KEYS", "Les interactions"));
            this.getDicSectionsTitles().put(ACCESS_REPORTING, mapOfSectionsTitle);
        }
        return mapOfSectionsTitle;
    }

    /**
     * Maps each auth section key to a single category that has no filter keys, building the map on
     * the first call; a LinkedHashMap keeps the same order as the auth titles.
     */
    public Map<String, Collection<ObjRightsCategory>> createAuthSectionsMapping() {
        Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses = this.getDicSectionsTypes().get(ACCESS_LOG);
        if (mapOfSectionClasses == null) {
            mapOfSectionClasses = new LinkedHashMap<String, Collection<ObjRightsCategory>>();
            mapOfSectionClasses.put("A3D_COMPANY", this.generateRightsCategory("Accès aux groupes", null));
            mapOfSectionClasses.put("A3D_USER", this.generateRightsCategory("Accès aux utilisateurs", null));
            mapOfSectionClasses.put("A3D_PROFILE", this.generateRightsCategory("Accès aux profils", null));
            mapOfSectionClasses.put("A3D_MODULE", this.generateRightsCategory("Accès aux modules", null));
            mapOfSectionClasses.put("A3D_FUNCTIONALITY", this.generateRightsCategory("Accès aux fonctionnalités", null));
            this.getDicSectionsTypes().put(ACCESS_LOG, mapOfSectionClasses);
        }
        return mapOfSectionClasses;
    }

    /**
     * Builds the GTP section-to-categories map once. For each section there is one category per
     * combination of broader sections it can be filtered by, and every filter array ends with
     * GTP_WORKSPACE.
     */
    public Map<String, Collection<ObjRightsCategory>> createGtpSectionsMapping() {
        Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses = this.getDicSectionsTypes().get(ACCESS_GTP);
        if (mapOfSectionClasses == null) {
            mapOfSectionClasses = new LinkedHashMap<String, Collection<ObjRightsCategory>>();
            mapOfSectionClasses.put("GTP_WORKSPACE", this.generateRightsCategory("Accès aux espaces de travail", null));
            // A filter array lists the section keys that narrow this category; here view templates
            // are listed per workspace only.
            mapOfSectionClasses.put("GTP_VIEW_TEMPLATE", this.generateRightsCategory("Accès aux vues types, espace de travail", new String[]{"GTP_WORKSPACE"}));
            // Views get two categories: one filtered by workspace alone, and the list returned by
            // generateRightsCategory is then extended in place with a category filtered by view
            // template and workspace.
            final Collection<ObjRightsCategory> lstCollVw = this.generateRightsCategory("Accès aux vues par espace de travail", new String[]{"GTP_WORKSPACE"});
            lstCollVw.add(new ObjRightsCategory("Accès aux vues par vues type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            mapOfSectionClasses.put("GTP_VIEW", lstCollVw);
            // Object templates get four categories, one for each subset of {GTP_VIEW_TEMPLATE,
            // GTP_VIEW}, each with GTP_WORKSPACE appended: none, template only, view only, and
            // both.
            final Collection<ObjRightsCategory> lstCollOt = this.generateRightsCategory("Accès aux objets types par espace de travail", new String[]{"GTP_WORKSPACE"});
            lstCollOt.add(new ObjRightsCategory("Accès aux objets types par vue type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollOt.add(new ObjRightsCategory("Accès aux objets types par vue, espace de travail", new String[]{"GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollOt.add(new ObjRightsCategory("Accès aux objets types par vue, vue type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            mapOfSectionClasses.put("GTP_OBJ_TEMPLATE", lstCollOt);
            // Attribute templates get eight categories, one for each subset of {GTP_OBJ_TEMPLATE,
            // GTP_VIEW_TEMPLATE, GTP_VIEW} (2^3 = 8), each ending in GTP_WORKSPACE; the last one,
            // for example, uses all four keys.
            final Collection<ObjRightsCategory> lstCollAt = this.generateRightsCategory("Accès aux attributs types par espace de travail", new String[]{"GTP_WORKSPACE"});
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par vue type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par vue, espace de travail", new String[]{"GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par vue, vue type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par objet type, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par objet type, vue type, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par objet type, vue, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollAt.add(new ObjRightsCategory("Accès aux attributs types par objet type, vue, vue type, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            mapOfSectionClasses.put("GTP_ATT_TEMPLATE", lstCollAt);
            // The interactions section holds thirteen action categories. In each filter array the
            // section being acted on comes first and GTP_WORKSPACE comes last; the final entry
            // lists all five GTP section keys.
            final Collection<ObjRightsCategory> lstCollkeys = this.generateRightsCategory("Actions sur les espaces de travail", new String[]{"GTP_WORKSPACE"});
            lstCollkeys.add(new ObjRightsCategory("Actions sur les vues types par espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les vues par espace de travail", new String[]{"GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les vues par vue type, espace de travail", new String[]{"GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les objets types par espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les objets types par vue type, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les objets types par vue, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les objets types par vue, vue type, espace de travail", new String[]{"GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les attributs types par espace de travail", new String[]{"GTP_ATT_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les attributs types par objet type par espace de travail", new String[]{"GTP_ATT_TEMPLATE", "GTP_OBJ_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les attributs types par vue type, espace de travail", new String[]{"GTP_ATT_TEMPLATE", "GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les attributs types  par vue, espace de travail", new String[]{"GTP_ATT_TEMPLATE", "GTP_OBJ_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les attributs types par objet type, vue, vue type, espace de travail", new String[]{"GTP_ATT_TEMPLATE", "GTP_OBJ_TEMPLATE", "GTP_VIEW_TEMPLATE", "GTP_VIEW", "GTP_WORKSPACE"}));
            mapOfSectionClasses.put("BDC_SPECIAL_KEYS", lstCollkeys);
            // Caching under ACCESS_GTP means this large map is built only on the first call.
            this.getDicSectionsTypes().put(ACCESS_GTP, mapOfSectionClasses);
        }
        return mapOfSectionClasses;
    }

    /**
     * Reporting sections: workspace, requests and reports each get one category with null filters,
     * and the interactions section gets three categories.
     */
    public Map<String, Collection<ObjRightsCategory>> createReportingSectionsMapping() {
        Map<String, Collection<ObjRightsCategory>> mapOfSectionClasses = this.getDicSectionsTypes().get(ACCESS_REPORTING);
        if (mapOfSectionClasses == null) {
            mapOfSectionClasses = new LinkedHashMap<String, Collection<ObjRightsCategory>>();
            mapOfSectionClasses.put("GTP_WORKSPACE", this.generateRightsCategory("Accès aux espaces de travail", null));
            mapOfSectionClasses.put("GTP_REQUETE_V2", this.generateRightsCategory("Accès aux requêtes par espace de travail", null));
            mapOfSectionClasses.put("GTP_ETAT_V2", this.generateRightsCategory("Accès aux états par espace de travail", null));
            // The three action categories filter by workspace, by requests and workspace, and by
            // reports and workspace.
            final Collection<ObjRightsCategory> lstCollkeys = this.generateRightsCategory("Actions sur espace de travail", new String[]{"GTP_WORKSPACE"});
            lstCollkeys.add(new ObjRightsCategory("Actions sur les requêtes par espace de travail", new String[]{"GTP_REQUETE_V2", "GTP_WORKSPACE"}));
            lstCollkeys.add(new ObjRightsCategory("Actions sur les états par espace de travail", new String[]{"GTP_ETAT_V2", "GTP_WORKSPACE"}));
            mapOfSectionClasses.put("BDC_SPECIAL_KEYS", lstCollkeys);
            this.getDicSectionsTypes().put(ACCESS_REPORTING, mapOfSectionClasses);
        }
        return mapOfSectionClasses;
    }

    /**
     * Chooses the tab layout from the node's matched class and returns null when the node is null
     * or its class is none of the three entity classes.
     */
    public Map<String, String> getTabTypeFromNode(ObjGenericItemObsCont ctn) {
        if (ctn != null) {
            // equals compares classes exactly, so a subclass of BDCCompany does not match here and
            // leads to the null return.
            if (ctn.getMatchedClass().equals(BDCCompany.class)) {
                return this.createGroupTabTypes();
            }
            if (ctn.getMatchedClass().equals(BDCUser.class)) {
                return this.createUserTabTypes();
            }
            if (ctn.getMatchedClass().equals(BDCProfil.class)) {
                return this.createProfileTabTypes();
            }
        }
        return null;
    }

    /**
     * User nodes get three tabs in the order user, group, profile. Each value is an icon constant
     * from ImgResources, then "@", then a French label; the map is cached under A3D_USER.
     */
    public Map<String, String> createUserTabTypes() {
        Map<String, String> tabTypes = this.getDicMapTypes().get("A3D_USER");
        if (tabTypes == null) {
            tabTypes = new LinkedHashMap<String, String>();
            tabTypes.put("A3D_USER", ImgResources.I_USER_16x16 + "@" + "Par utilisateur");
            tabTypes.put("A3D_COMPANY", ImgResources.I_COMPANY + "@" + "Par groupe");
            tabTypes.put("A3D_PROFILE", ImgResources.I_PROFILE_16x16 + "@" + "Par profil");
            this.getDicMapTypes().put("A3D_USER", tabTypes);
        }
        return tabTypes;
    }

    /**
     * Group nodes get two tabs, group then profile, cached under A3D_COMPANY; the values use the
     * same icon@label format as the user tabs.
     */
    public Map<String, String> createGroupTabTypes() {
        Map<String, String> tabTypes = this.getDicMapTypes().get("A3D_COMPANY");
        if (tabTypes == null) {
            tabTypes = new LinkedHashMap<String, String>();
            tabTypes.put("A3D_COMPANY", ImgResources.I_COMPANY + "@" + "Par groupe");
            tabTypes.put("A3D_PROFILE", ImgResources.I_PROFILE_16x16 + "@" + "Par profil");
            this.getDicMapTypes().put("A3D_COMPANY", tabTypes);
        }
        return tabTypes;
    }

    /**
     * Profile nodes get a single profile tab, cached under A3D_PROFILE.
     */
    public Map<String, String> createProfileTabTypes() {
        Map<String, String> tabTypes = this.getDicMapTypes().get("A3D_PROFILE");
        if (tabTypes == null) {
            tabTypes = new LinkedHashMap<String, String>();
            tabTypes.put("A3D_PROFILE", ImgResources.I_PROFILE_16x16 + "@" + "Par profil");
            this.getDicMapTypes().put("A3D_PROFILE", tabTypes);
        }
        return tabTypes;
    }

    /**
     * Lazy getter; the create methods read and write the cache only through it, so the field can
     * stay null until first use.
     */
    protected Map<String, Map<String, String>> getDicMapTypes() {
        if (dicMapTypes == null) {
            dicMapTypes = new HashMap<String, Map<String, String>>();
        }
        return dicMapTypes;
    }

    /**
     * Lazily creates the section-title cache; the three title methods key it by ACCESS_* constant.
     */
    protected Map<String, Collection<ObjRightsSectionCategory>> getDicSectionsTitles() {
        if (dicSectionsTitles == null) {
            dicSectionsTitles = new HashMap<String, Collection<ObjRightsSectionCategory>>();
        }
        return dicSectionsTitles;
    }

    /**
     * Lazily creates the clean-up filter cache read and filled by the three domain filter methods.
     */
    protected Map<String, Map<String, String>> getDicCleanFilters() {
        if (dicCleanFilters == null) {
            dicCleanFilters = new HashMap<String, Map<String, String>>();
        }
        return dicCleanFilters;
    }

    /**
     * Lazily creates the cache of section-to-categories maps, one per ACCESS_* domain.
     */
    protected Map<String, Map<String, Collection<ObjRightsCategory>>> getDicSectionsTypes() {
        if (dicSectionsTypes == null) {
            dicSectionsTypes = new HashMap<String, Map<String, Collection<ObjRightsCategory>>>();
        }
        return dicSectionsTypes;
    }
}
