/*
 * Holds the fixed ids and texts used to distribute costs by group: attribute ids, the labels of
 * the distribution key kinds, user error messages and request names. It declares only constants,
 * so it has no state and no call order. CleRepartitionRIVPDataManager reads three of the attribute
 * ids and all four request names.
 */
package net.torlatix.specific.rivp;

/**
 * Constantes pour la clé de répartition des coûts
 * 
 */
public class CleRepartitionRIVPConst {
  
  /**
   * Attribute ids used as-is in every workspace, unlike the category ids that the data manager
   * resolves per workspace.
   */
  public static final String ATT_ID_DISTRIB_KEY = "789";
  public static final String ATT_ID_CODE_ESI = "618";
  public static final String ATT_ID_VENTIL_GROUP = "793";
  public static final String ATT_ID_GROUP = "778";
  
  /**
   * Labels of the distribution key kinds: manual, uniform, or weighted by number of buildings,
   * stairwells or dwellings, or by building floor area.
   */
  public static final String DISTRIB_KEY_MANUAL = "Manuelle";
  public static final String DISTRIB_KEY_UNIFORM = "Répartition uniforme";
  public static final String DISTRIB_KEY_BY_BATI = "Nombre de Bâtiment";
  public static final String DISTRIB_KEY_BY_ESCALIER = "Nombre de Cage d'Escalier";
  public static final String DISTRIB_KEY_BY_LOGEMENT = "Nombre de Logement";
  public static final String DISTRIB_KEY_BY_SURF_PLANCHER = "Surface plancher des bâtiments";
  
  /**
   * The first two messages stand alone. The numbered pieces are fragments with leading or trailing
   * spaces and punctuation, meant to be joined around group names or amounts. Most pieces come in
   * a singular and a plural form.
   */
  public static final String ERR_GROUP_NOT_EXIST = "La demande de travaux doit concerner au moins un Groupe." + " Veuillez compléter le patrimoine concerné.";
  public static final String ERR_ANN_VAL_NOT_EXIST = "La demande de travaux doit au moins être associée à une valeur annuelle." + " Veuillez renseigner une valeur annuelle.";
  public static final String ERR_GROUP_01 = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour le groupe ";
  public static final String ERR_GROUPS_01 = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour les groupes ";
  public static final String ERR_GROUP_02 = ". Le groupe ";
  public static final String ERR_GROUPS_02 = ". Les groupes ";
  /**
   * Starts with two spaces and a line break, so it begins a new line after the fragment before it.
   */
  public static final String ERR_GROUP_03 = "  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";
  public static final String ERR_GROUPS_WITHOUT_BATI = " n'ont pas de bâtiment.";
  public static final String ERR_GROUP_WITHOUT_BATI = " n'a pas de bâtiment.";
  public static final String ERR_GROUP_WITHOUT_CAGE_ESCALIER = " n'a pas de cage d'escalier";
  public static final String ERR_GROUPS_WITHOUT_CAGE_ESCALIER = " n'ont pas de cage d'escalier";
  public static final String ERR_GROUP_WITHOUT_LOGEMENT = " n'a pas de logement";
  public static final String ERR_GROUPS_WITHOUT_LOGEMENT = " n'ont pas de logement";
  public static final String ERR_GROUP_WITHOUT_SURF_PLANCH_01 = ". Les bâtiments du groupe ";
  public static final String ERR_GROUPS_WITHOUT_SURF_PLANCH_01 = ". Les bâtiments des groupes ";
  public static final String ERR_GROUP_WITHOUT_SURF_PLANCH_02 = " n'ont pas de surface plancher.";
  /**
   * These pieces read as one sentence only in this order: _01, a fiscal year or list of years,
   * _02, the gap amount, then _03, which closes the parenthesis that _02 opens.
   */
  public static final String ERR_UNVALID_DATA_01 = "La ventilation du coût révisé pour l'année fiscale ";
  public static final String ERR_UNVALID_DATAS_01 = "La ventilation du coût révisé pour les années fiscales ";
  public static final String ERR_UNVALID_DATA_02 = " n'est pas égale au coût révisé de la valeur annuelle de la Demande de Travaux (écart de ";
  public static final String ERR_UNVALID_DATAS_02 = " n'est pas égale au coût révisé de la valeur annuelle correspondante (écart de ";
  public static final String ERR_UNVALID_DATA_03 = " euros). \nVeuillez corriger le tableau de ventilation par groupe.";
  public static final String ERR_UNVALID_DATA = "Le tableau de ventilation par groupe est incomplet, veuillez renseigner le coût révisé.";
  
  /**
   * Request names passed to the data manager's lookup by name, so changing the text changes which
   * request is found.
   */
  public static final String REQ_DISTRIB_KEY_BY_BATIMENT = "Clé de répartition - Nombre de Bâtiment";
  public static final String REQ_DISTRIB_KEY_BY_ESCALIER = "Clé de répartition - Nombre de Cage d'Escalier";
  public static final String REQ_DISTRIB_KEY_BY_LOGEMENT = "Clé de répartition - Nombre de Logement";
  public static final String REQ_DISTRIB_KEY_BY_SURF_PLANCHER = "Clé de répartition - Surface plancher des bâtiments";
}
