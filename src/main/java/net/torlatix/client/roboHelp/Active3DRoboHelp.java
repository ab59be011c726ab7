/*
 * Opens help pages in the desktop's default browser and builds small icon buttons that do the same
 * on click. Each page is addressed by a base string from A3DProperties.getHelpProperty(). That
 * base can be followed by '#' and one of the relative .htm paths held in the string constants.
 * createButton attaches a HelpButtonListener carrying a path, and that listener calls
 * launchHelp(path) when the button fires, so a click ends in Desktop.browse. Both launchHelp
 * variants catch any Exception and only print its stack trace, so callers never learn whether a
 * page opened.
 */
package net.torlatix.client.roboHelp;

import java.awt.Desktop;
import java.awt.Dimension;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import net.torlatix.shared.ImgResources;
import net.torlatix.utils.A3DProperties;

/**
 * All members are static, so the class is used without instances. The constants below are relative
 * page paths of the form that launchHelp(String) appends after '#'.
 */
public class Active3DRoboHelp {
	
	/**
	 * Opens base#idAide. For example, with idAide = unitPanelHelp the browsed URI is the help base
	 * followed by #modules/referentiel_patrimoine/parametrage_patrimoine/gestion_des_unites.htm.
	 * The whole relative path therefore travels as the URI fragment, not as a path segment.
	 */
	public static void launchHelp(String idAide) {
		// Getting the Desktop, parsing the URI and browsing all sit in one try. A failure at any
		// step skips the rest, and the method still returns normally.
		try {
			// new URI(String) parses the text as given, without escaping, so idAide must hold only
			// characters legal in a fragment. A space or a second '#' makes it throw
			// URISyntaxException, and nothing opens. A null idAide is concatenated as the text
			// null rather than failing here.
			Desktop.getDesktop().browse(new URI(A3DProperties.getHelpProperty()+"#"+idAide));
		} catch (Exception e) {
			// Failures are only printed to standard error, including a headless environment or a
			// platform without browse support. The user sees no message, and the caller gets no
			// signal.
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a contextual help button.
	 */
	public static JButton createButton(String path) {
		// Each call builds a new button and nothing is cached, so every help button has its own
		// listener bound to the path given here.
		JButton buttonContextualHelp = new JButton();
		// The icon comes from ImgResources under the F_HELP key. No text is set, so the icon and
		// the tooltip are the button's only visible cues.
		buttonContextualHelp.setIcon(ImgResources.getImageIcon(ImgResources.F_HELP));
		// With focus painting off, no focus outline is drawn over the icon when the button
		// receives keyboard focus.
		buttonContextualHelp.setFocusPainted(false);
		// Preferred size is fixed at 32 by 32 pixels, so layouts that honour preferred size keep
		// the button square whatever the icon's size.
		buttonContextualHelp.setPreferredSize(new Dimension(32,32));
		buttonContextualHelp.setToolTipText("Afficher l'aide contextuelle");
		// Passing null makes the button fall back to the default margin of the look and feel.
		buttonContextualHelp.setMargin(null);
		// The path is captured once, at creation. A click calls launchHelp(path) through
		// HelpButtonListener, so the null and illegal-character rules of launchHelp(String) apply
		// to the path passed in here.
		buttonContextualHelp.addActionListener(new HelpButtonListener(path));
		// The EmptyBorder replaces the look-and-feel border with 2 pixels on each side. Within the
		// preferred size that leaves 32 - 2 - 2 = 28 pixels each way for the icon.
		buttonContextualHelp.setBorder(new EmptyBorder(2,2,2,2));
		return buttonContextualHelp;
	}
	
	/**
	 * Opens the help base alone, with no '#' part, and handles failures the same way as
	 * launchHelp(String).
	 */
	public static void launchHelp() {
		try {
			// Here only the configured help property has to parse as a URI, since nothing is
			// appended to it.
			Desktop.getDesktop().browse(new URI(A3DProperties.getHelpProperty()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parametrage pages, one per module folder under modules/. Each path uses only lowercase
	 * letters, underscores, slashes and dots, all of which new URI accepts inside a fragment.
	 */
	public static final String propertiesDialogRPConfig = "modules/referentiel_patrimoine/parametrage_patrimoine/parametrage_du_module_rp.htm";
	public static final String propertiesDialogDRConfig = "modules/decisionnel_reporting/parametrage/parametrage_decisionnel_reporting.htm";
	public static final String propertiesDialogMNConfig = "modules/maquette_numerique/parametrage/parametrage.htm";
	public static final String propertiesDialogMIConfig = "modules/maintenance_interventions/parametrage_mi/parametrage_maintenance_interventions.htm";
	public static final String propertiesDialogCWConfig = "modules/contrats_garanties/parametrage/parametrage_cg.htm";
	public static final String propertiesDialogEFConfig = "modules/energies_fluides/parametrage/parametrage_ef.htm";
	public static final String propertiesDialogSRConfig = "modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/parametrage_sr.htm";
	public static final String propertiesDialogBCConfig = "modules/budgets_suivi_des_couts/parametrage_budgets_couts/parametrage_bc.htm";
	public static final String propertiesDialogTPConfig = "modules/travaux_programmation/parametrages/parametrage_tp.htm";
	public static final String propertiesDialogADConfig = "modules/audits_diagnostics/parametrage_des_campagnes/parametrage_des_campagnes.htm";
	public static final String propertiesDialogNOConfig = "modules/environnement_nomade/parametrage/parametrage_nomade.htm";

	/**
	 * Pages under modules/administration_droits. ongletInfosUserGroup and ongletDroitsUserGroup
	 * hold the same string, so both open the same page.
	 */
	public static final String panelUserGroup = "modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/vue_d_ensemble_utilisateurs_et_groupes.htm";
	public static final String ongletInfosUserGroup = "modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_utilisateurs_groupes_et_profils.htm";
	public static final String ongletDroitsUserGroup = "modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_utilisateurs_groupes_et_profils.htm";
	public static final String ongletContactsUserGroup = "modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_droits_d_acces_sur_les_groupes_et_utilisateurs.htm";
	public static final String panelInfosPerso = "modules/administration_droits/utilisateurs_groupes_et_profil/informations_personnelles/informations_personnelles.htm";
	public static final String panelJournalEvents = "modules/administration_droits/evenements/journal_des_evenements.htm";
	public static final String panelDroitsReferentielPatrimoine = "modules/administration_droits/droits_modules/referentiel_patrimoine.htm";
	public static final String panelDroitsAnalyseReporting = "modules/administration_droits/droits_modules/decisionnel_reporting.htm";

	/**
	 * Pages under modules/maquette_numerique; mnToolBox lies one folder deeper, in moteur.
	 */
	public static final String panelViewerMaquette = "modules/maquette_numerique/visualisation_et_manipulation_3d.htm";
	public static final String panelArborescenceMaquette = "modules/maquette_numerique/gestion_de_l_arborescence.htm";
	public static final String mnToolBox = "modules/maquette_numerique/moteur/vue_d_ensemble_maquette_numerique.htm";
	
	/**
	 * A single page directly in referentiel_patrimoine/parametrage_patrimoine, outside the type
	 * subfolders used below.
	 */
	public static final String unitPanelHelp = "modules/referentiel_patrimoine/parametrage_patrimoine/gestion_des_unites.htm";
	
	/**
	 * Type pages under parametrage_patrimoine, split by subfolder: attributs_types, objets_types,
	 * relations_types and vues_types. panelLeftBiblioAttributType and
	 * panelRightCatalogAttributType hold the same string.
	 */
	public static final String panelLeftBiblioAttributType = "modules/referentiel_patrimoine/parametrage_patrimoine/attributs_types/catalogue_d_attributs_types.htm";
	public static final String panelRightCatalogAttributType = "modules/referentiel_patrimoine/parametrage_patrimoine/attributs_types/catalogue_d_attributs_types.htm";
	public static final String frameModifCreationAttributType = "modules/referentiel_patrimoine/parametrage_patrimoine/attributs_types/creation_modification_d_attributs_types.htm";
	public static final String panelLeftCatalogObjetType = "modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/vue_d_ensemble_objets_types.htm";
	public static final String frameContrainteCalculObjetType = "modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/les_contraintes_de_calcul/les_contraintes_de_calcul.htm";
	public static final String panelCenterContentObjetType = "modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/creation_gestion_des_objets_types.htm";
	public static final String panelRelationType = "modules/referentiel_patrimoine/parametrage_patrimoine/relations_types/bibliotheque_de_relations_types.htm";
	public static final String frameCreationRelationType = "modules/referentiel_patrimoine/parametrage_patrimoine/relations_types/creation_modification_de_relations_types.htm";
	public static final String panelVueType = "modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_modification_d_une_vue_type.htm";
	public static final String frameVueTypeParametree = "modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_parametrage_d_une_vue_dynamique.htm";
	
	/**
	 * Pages under gestion_du_patrimoine. importExcel points into
	 * gestion_du_patrimoine/import_de_donnees, while importXLS further down points into
	 * gestion_du_patrimoine/vues/import_de_donnees. The two therefore open different paths
	 * although the file name is the same.
	 */
	public static final String panelRechercheRapideVue = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/recherche_rapide_dans_une_vue.htm";
	public static final String panelLeftView = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm";
	public static final String panelRightView = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creer_des_objets_dans_une_vue.htm";
	public static final String frameVueParametree = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creer_une_vue_parametree.htm";
	public static final String importExcel = "modules/referentiel_patrimoine/gestion_du_patrimoine/import_de_donnees/import_de_fichers_excel.htm";

	/**
	 * Two further referentiel_patrimoine pages: one under cic, one under
	 * parametrage_patrimoine/abonnements.
	 */
	public static final String panelCICManager = "modules/referentiel_patrimoine/cic/vue_d_ensemble_cic.htm";
	public static final String panelSubscription = "modules/referentiel_patrimoine/parametrage_patrimoine/abonnements/mes_abonnements.htm";
	
	/**
	 * Pages under gestion_du_patrimoine, mostly inside vues. notificationPanel sits directly in
	 * gestion_du_patrimoine, and the three import constants share vues/import_de_donnees.
	 */
	public static final String panelDynamicVisualization = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/visualisation_et_manipulation_de_la_maquette_numerique.htm";
	public static final String propertiesdialog = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/la_fiche_objet.htm";
	public static final String moveOrCopyPanel = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/deplacer_copier_coller_delier_des_objets.htm";
	public static final String notificationPanel = "modules/referentiel_patrimoine/gestion_du_patrimoine/notifications.htm";
	public static final String importDWG = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_d_un_fichier_dwg.htm";
	public static final String importIFC = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_fichier_ifc.htm";
	public static final String importXLS = "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_de_fichiers_excel.htm";

	
	/**
	 * Pages under decisionnel_reporting/requeteur. The four onglet constants share the
	 * gestion_des_donnees_de_la_requete subfolder.
	 */
	public static final String panelAccueilRequeteur = "modules/decisionnel_reporting/requeteur/page_d_accueil_requeteur.htm";
	public static final String panelCreationRequete = "modules/decisionnel_reporting/requeteur/creer_une_requete.htm";
	public static final String panelResultatExecutionRequete = "modules/decisionnel_reporting/requeteur/execution_export_requete.htm";
	public static final String ongletSelectColonnesRequete = "modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_selection_des_colonnes.htm";
	public static final String ongletSelectValeursRequete = "modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_selection_des_valeurs.htm";
	public static final String ongletParametresRequete = "modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_parametres.htm";
	public static final String ongletPersonnalisationRequete = "modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_personnalisation.htm";

	/**
	 * Pages under decisionnel_reporting/etats.
	 */
	public static final String panelAccueilEtat = "modules/decisionnel_reporting/etats/vue_d_ensemble.htm";
	public static final String panelCreationEtat = "modules/decisionnel_reporting/etats/creer_modifier_un_etat.htm";
	public static final String panelEtatRapportsExistants = "modules/decisionnel_reporting/etats/execution_export_etat.htm";
	
	/**
	 * Pages under gestion_documentaire. The first four sit in echange_de_documents and the last
	 * four in gestion_de_projets.
	 */
	public static final String panelGEDDepotDoc = "modules/gestion_documentaire/echange_de_documents/depot_de_documents.htm";
	public static final String panelGEDActuGed = "modules/gestion_documentaire/echange_de_documents/accueil_gestion_documentaire.htm";
	public static final String panelGEDRecupDoc = "modules/gestion_documentaire/echange_de_documents/recuperation_de_documents.htm";
	public static final String panelGEDResearch = "modules/gestion_documentaire/echange_de_documents/recherche_de_documents.htm";
	public static final String panelGEDVisualProject = "modules/gestion_documentaire/gestion_de_projets/exploration_de_projets.htm";
	public static final String panelGEDNewProject = "modules/gestion_documentaire/gestion_de_projets/creation_de_projets.htm";
	public static final String panelGEDUser = "modules/gestion_documentaire/gestion_de_projets/gestion_des_intervenants.htm";
	public static final String panelGEDRight = "modules/gestion_documentaire/gestion_de_projets/gestion_des_droits_et_arborescence_2014_15.htm";

	/**
	 * Pages under contrats_garanties. panelCWCoord and panelProvider sit in parametrage, the rest
	 * in contrats_-_garanties, whose hyphen is legal in a URI fragment.
	 */
	public static final String panelCWCoord = "modules/contrats_garanties/parametrage/coordinateur_de_contrat.htm";
	public static final String panelContract = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/gestion_des_contrats.htm";
	public static final String panelProvider = "modules/contrats_garanties/parametrage/fournisseur.htm";
	public static final String panelContractAlert = "modules/contrats_garanties/contrats_-_garanties/gestion_des_alertes/gestion_des_alertes_de_rappel.htm";
	public static final String panelTermAlert = "modules/contrats_garanties/contrats_-_garanties/gestion_des_alertes/gestion_des_alertes_d_echeances.htm";
	public static final String panelRappelPerimeter = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_de_rappel.htm";
	public static final String panelMaintPerimeter = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_de_maintenance.htm";
	public static final String panelRegulPerimeter = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_reglementaire.htm";
	public static final String panelEFPerimeter = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_energies_et_fluides.htm";
	public static final String panelWaranties = "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/gestion_des_garanties.htm";
	
	/**
	 * Pages under maintenance_interventions, spread over the parametrage_mi, gamme_de_maintenance,
	 * demandes_d_intervention and alertes_maintenance_et_arbitrage folders.
	 */
	public static final String panelDICoord = "modules/maintenance_interventions/parametrage_mi/gestion_des_coordinateurs_de_demande_d_intervention.htm";
	public static final String panelMCoord = "modules/maintenance_interventions/parametrage_mi/gestion_des_coordinateurs_maintenance.htm";
	public static final String panelCICGamme = "modules/maintenance_interventions/gamme_de_maintenance/gestion_des_gammes_de_maintenance.htm";
	public static final String panelCurrentDI = "modules/maintenance_interventions/demandes_d_intervention/demande_intervention_en_cours.htm";
	public static final String panelMaintAlert = "modules/maintenance_interventions/alertes_maintenance_et_arbitrage/alerte_maintenance.htm";
	public static final String panelReceivedDI = "modules/maintenance_interventions/alertes_maintenance_et_arbitrage/demandes_dintervention_recues.htm";
	
	/**
	 * Pages under suivi_reglementaire. The first two sit in
	 * parametrage_des_obligations_reglementaires, the last two in suivi_de_la_reglementation.
	 */
	public static final String panelRegulCoord = "modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/coordinateurs_reglementaires.htm";
	public static final String panelRegulGestion = "modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/gestion_du_reglementaire/gestion_du_reglementaires.htm";
	public static final String panelRegulAlert = "modules/suivi_reglementaire/suivi_de_la_reglementation/alertes_reglementaires.htm";
	public static final String panelLastRegulOblig = "modules/suivi_reglementaire/suivi_de_la_reglementation/dernieres_obligations_reglementaires.htm";
	
	/**
	 * Pages under budgets_suivi_des_couts, one in parametrage_budgets_couts and one in
	 * budgets/gestion_des_enveloppes.
	 */
	public static final String panelBCCoord = "modules/budgets_suivi_des_couts/parametrage_budgets_couts/coordinateur_de_budgets.htm";
	public static final String panelBudget = "modules/budgets_suivi_des_couts/budgets/gestion_des_enveloppes/creer_une_enveloppe.htm";
	
	/**
	 * Pages under travaux_programmation, ordered by folder: parametrages, demandes_de_travaux,
	 * arbitrage, programmation, then planification.
	 */
	public static final String panelDTCoord = "modules/travaux_programmation/parametrages/coordinateurs_demande_de_travaux.htm";
	public static final String panelCurrentDT = "modules/travaux_programmation/demandes_de_travaux/demande_de_travaux_en_cours.htm";
	public static final String panelReceivedDT = "modules/travaux_programmation/arbitrage/demandes_de_travaux_recues.htm";
	public static final String panelCostBase = "modules/travaux_programmation/arbitrage/base_des_couts.htm";
	public static final String panelWorkSimulation = "modules/travaux_programmation/programmation/simuler_les_travaux.htm";
	public static final String panelMultiYearPlan = "modules/travaux_programmation/programmation/gestion_des_plans_pluriannuels.htm";
	public static final String panelCurrentPT = "modules/travaux_programmation/programmation/programmes_de_travaux_en_cours.htm";
	public static final String panelReceivedPT = "modules/travaux_programmation/programmation/programmes_de_travaux_recus.htm";
	public static final String panelForecastPlanif = "modules/travaux_programmation/planification/planification_previsionnelle/creer_une_planification_previsionnelle.htm";
	public static final String panelRealPlanif = "modules/travaux_programmation/planification/planification_reelle/creer_une_planification_reelle.htm";
	
	/**
	 * Pages under audits_diagnostics. panelReceivedPRT sits directly in campagnes_d_audits; the
	 * others sit in its subfolders or in parametrage_des_campagnes.
	 */
	public static final String panelADCoord = "modules/audits_diagnostics/parametrage_des_campagnes/coordinateurs_de_campagnes.htm";
	public static final String panelCreateCampain = "modules/audits_diagnostics/campagnes_d_audits/gestion_des_campagnes/creer_une_campagne.htm";
	public static final String panelPrepareCampain = "modules/audits_diagnostics/campagnes_d_audits/gestion_des_campagnes/preparer_et_lancer_une_campagne.htm";
	public static final String panelTriggerVisit = "modules/audits_diagnostics/campagnes_d_audits/gestion_des_visites/mettre_en_cours_une_visite.htm";
	public static final String panelPRTGestion = "modules/audits_diagnostics/campagnes_d_audits/gestion_des_visites/gestion_des_preconisations_de_travaux.htm";
	public static final String panelReceivedPRT = "modules/audits_diagnostics/campagnes_d_audits/preconisation_des_travaux_recus.htm";
	
	/**
	 * Pages under environnement_nomade/nomade; panelNomRecovery lies one folder deeper, in
	 * partir_en_nomade.
	 */
	public static final String panelNomRecovery = "modules/environnement_nomade/nomade/partir_en_nomade/rapatriement_des_donnees.htm";
	public static final String panelNomSync = "modules/environnement_nomade/nomade/synchroniser.htm";
	public static final String panelNomSyncWithoutID = "modules/environnement_nomade/nomade/synchroniser_sans_mot_de_passe.htm";
	public static final String panelNomPurge = "modules/environnement_nomade/nomade/purger_les_donnees_nomade.htm";
	
	/**
	 * Pages under energies_fluides, grouped by folder: parametrage, compteurs, factures_-_budgets,
	 * acquisition_des_donnees, suivi_des_consommations, tableaux_de_bords, simulations and
	 * alertes.
	 */
	public static final String panelEFCoord = "modules/energies_fluides/parametrage/coordinateurs_energies_et_fluides.htm";
	public static final String panelEFEnergy = "modules/energies_fluides/parametrage/energies.htm";
	public static final String panelEFClim = "modules/energies_fluides/parametrage/zones_et_sites_climatiques.htm";
	public static final String panelEFRate = "modules/energies_fluides/parametrage/tarifs.htm";
	public static final String panelEFDrift = "modules/energies_fluides/parametrage/derives.htm";
	public static final String panelEFSystem = "modules/energies_fluides/parametrage/parametrage_systeme.htm";
	public static final String panelEFDeliveryPoint = "modules/energies_fluides/compteurs/points_de_livraison.htm";
	public static final String panelEFCountingPoint = "modules/energies_fluides/compteurs/points_de_livraison.htm";
	public static final String panelEFVirtualPoint = "modules/energies_fluides/compteurs/points_de_comptages_virtuels.htm";
	public static final String panelEFInvoice = "modules/energies_fluides/factures_-_budgets/facture.htm";
	public static final String panelEFImportConso = "modules/energies_fluides/acquisition_des_donnees/import_des_consommations.htm";
	public static final String panelEFImportInvoice = "modules/energies_fluides/acquisition_des_donnees/import_de_factures.htm";
	public static final String panelEFImportDJU = "modules/energies_fluides/acquisition_des_donnees/import_de_dju.htm";
	public static final String panelEFEnergyConsumption = "modules/energies_fluides/suivi_des_consommations/consommation_par_energie.htm";
	public static final String panelEFUsageConsumption = "modules/energies_fluides/suivi_des_consommations/consommation_par_usage.htm";
	public static final String panelEFSynthesis = "modules/energies_fluides/tableaux_de_bords/synthese.htm";
	public static final String panelEFConsumption = "modules/energies_fluides/tableaux_de_bords/suivi_des_consommations.htm";
	/**
	 * This path and the next one contain parentheses. java.net.URI accepts these in a fragment, so
	 * launchHelp passes them through without escaping.
	 */
	public static final String panelEFRateSimulation = "modules/energies_fluides/simulations/tarifaires_(standard).htm";
	public static final String panelEFEnergeticSimulation = "modules/energies_fluides/simulations/depenses_energetiques_(standard).htm";
	public static final String panelEFEnergyAlert = "modules/energies_fluides/alertes/alertes_energies_et_fluides.htm";
	public static final String panelEFEnergySystemAlert = "modules/energies_fluides/alertes/alertes_systemes_energies_et_fluides.htm";

}
