/*
 * Defines one holder of fixed numeric identifiers, kept as public static final int and String
 * fields and grouped by name prefix such as INT_OBJ_, A3D_OBJ_, A3D_ATT_, A3D_CAT_, A3D_ENU_VAL_
 * and A3D_REL_. Many identifiers exist twice, once as an int and once as a String with the same
 * digits. Some String forms are computed from their int with Integer.toString, so they follow the
 * int when it changes. The rest are separate literals that match their int only while both are
 * edited together. The class has no methods and no mutable state, and its fields are set once, in
 * declaration order, when the class is initialized.
 */
package net.torlatix.shared.constants;

/**
 * Fields set from a literal, such as A3D_OBJ_USER_ACCOUNT_A3D_ID = "4" or INT_OBJ_BUILDING_A3D_ID
 * = 9, are compile-time constants. javac copies their values into the classes that read them, so
 * editing one here reaches those classes only after they are recompiled. Fields set through
 * Integer.toString, or copied from such a field, are not constant expressions. They are read from
 * this class at run time and cannot be case labels in a switch on String, whereas the
 * literal-initialized ones can.
 */
public class A3DFixedConstants {
	/**
	 * The ids are Strings, so they must be compared with equals. A String equal to "1" but built
	 * at run time, for example by parsing input or by new String("1"), gives false under == while
	 * equals gives true. The same text "1" is also held by A3D_OBJ_MAINTENANCE_ALERT_A3D_ID,
	 * A3D_CAT_CIC_A3D_ID, A3D_ATT_DATE_MISE_SERVICE_A3D_ID and
	 * A3D_REL_USER_ACCOUNT_CONTAINS_A3D_ID, so the String alone does not tell which kind of id it
	 * is.
	 */
	public static final String ADMIN_USER_ID = "1";
	/**
	 * The literal contains a non-ASCII letter, so the source must be compiled with the encoding it
	 * was saved in (for a UTF-8 file, javac -encoding UTF-8). With another encoding the String
	 * stored here differs from the text shown, and equals against it fails.
	 */
	public static final String ADMIN_USER_NAME = "Système";
	
	/**
	 * Unit category ids are kept only as ints, with no String twins in this class. Declaration
	 * order is not numeric order (3, 4, 6, 2, 8), and the set skips 5 and 7. Code that needs them
	 * sorted must sort them itself, and a loop over the range 2 to 8 would meet values that no
	 * constant here names.
	 */
	public static final int CAT_UNIT_VOLUME_A3D_ID = 3;
	public static final int CAT_UNIT_MASSE_A3D_ID = 4;
	public static final int CAT_UNIT_ELECTRIC_A3D_ID = 6;
	public static final int CAT_UNIT_AREA_A3D_ID = 2;
	public static final int CAT_UNIT_POWER_A3D_ID = 8;
	
	/**
	 * This id exists only as a String, with no int twin here. Its text "7" is also held by
	 * A3D_CAT_MAINTENANCE_A3D_ID and A3D_OBJ_PERIMETER_A3D_ID, so a map keyed on the String would
	 * merge entries for these fields.
	 */
	public static final String A3D_CAT_OBJ_CIC_A3D_ID = "7";
	
	/**
	 * These three ints have String twins declared further down as literals:
	 * A3D_OBJ_MAINTENANCE_ALERT_A3D_ID "1", A3D_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_A3D_ID "486" and
	 * A3D_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_A3D_ID "487". Changing an int here leaves its
	 * String as it was, and the pair would then disagree.
	 */
	public static final int INT_OBJ_MAINTENANCE_ALERT_A3D_ID = 1;
	public static final int INT_OBJ_AUDIT_CAMPAIN_A3D_ID = 486;
	public static final int INT_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_A3D_ID = 487;
	
	/**
	 * The INT_OBJ_ ints are compile-time constants and can be case labels in a switch on an int.
	 * Across this class, no two fields whose names start with INT_OBJ_ hold the same value, so
	 * such a switch compiles without duplicate labels. A new field that reused an existing value
	 * would break that. Declaration order is not numeric order; for instance, 483 sits between 5
	 * and 7.
	 */
	public static final int INT_OBJ_USER_ACCOUNT_A3D_ID = 4;
	public static final int INT_OBJ_USER_GROUP_A3D_ID = 5;
	public static final int INT_OBJ_AUDIT_DIAGNOSTIC_CONFIGURATION_A3D_ID = 483;
	public static final int INT_OBJ_PERIMETER_A3D_ID = 7;
	public static final int INT_OBJ_DIAGNOSTIQUEUR_A3D_ID = 8;
	public static final int INT_OBJ_BUILDING_A3D_ID = 9;
	public static final int INT_OBJ_CLASSIFICATION_PRINCIPALE_A3D_ID = 10;
	public static final int INT_OBJ_CLASSIFICATION_A3D_ID = 11;
	public static final int INT_OBJ_CIC_A3D_ID = 12;
	public static final int INT_OBJ_CIC_SPECIALISATION_A3D_ID = 13;
	public static final int INT_OBJ_MAINTENANCE_GAMME_A3D_ID = 14;
	public static final int INT_OBJ_MAINTENANCE_INTERVENTION_A3D_ID = 15;
	public static final int INT_OBJ_MI_CONFIGURATION_A3D_ID = 16;
	public static final int INT_OBJ_LOCAL_A3D_ID = 17;
	public static final int INT_OBJ_MAINTENANCE_COORDINATOR_A3D_ID = 18;
	public static final int INT_OBJ_MAINTENANCE_COORDINATOR_PERIMETER_A3D_ID = 19;
	/**
	 * The DI coordinator ids are 21 and 22. No INT_OBJ_ field holds 20, and the DI object itself
	 * jumps to 51.
	 */
	public static final int INT_OBJ_DI_COORDINATOR_A3D_ID = 21;
	public static final int INT_OBJ_DI_COORDINATOR_PERIMETER_A3D_ID = 22;
	public static final int INT_OBJ_EF_COUNTING_POINT_A3D_ID = 28;
	public static final int INT_OBJ_DI_A3D_ID = 51;
	/**
	 * The ints from 411 to 420 skip 413. That value appears only as the String
	 * A3D_OBJ_WARRANTY_PERIMETER_A3D_ID, which has no int twin.
	 */
	public static final int INT_OBJ_CG_CONFIGURATION_A3D_ID = 411;
	public static final int INT_OBJ_CONTRACT_COORDINATOR_PERIMETER_A3D_ID = 412;
	public static final int INT_OBJ_MAINTENANCE_CONTRACT_PERIMETER_A3D_ID = 414;
	public static final int INT_OBJ_RAPPEL_CONTRACT_PERIMETER_A3D_ID = 415;
	/**
	 * The String twin of 416 is A3D_OBJ_CONTRACT_WARRANTY_COORDINATOR_A3D_ID, not a field named
	 * A3D_OBJ_CONTRACT_COORDINATOR_A3D_ID. Searching by name will not pair the two; they match
	 * only by value.
	 */
	public static final int INT_OBJ_CONTRACT_COORDINATOR_A3D_ID = 416;
	public static final int INT_OBJ_PROVIDER_A3D_ID = 417;
	public static final int INT_OBJ_CONTACT_A3D_ID = 418;
	public static final int INT_OBJ_CONTRACT_A3D_ID = 419;
	public static final int INT_OBJ_WARRANTY_A3D_ID = 420;
	/**
	 * A3D_OBJ_BOILER_ROOM_A3D_ID is computed from this int with Integer.toString, so it reads
	 * "424" and follows any change made here.
	 */
	public static final int INT_OBJ_BOILER_ROOM_A3D_ID = 424;
	public static final int INT_OBJ_EF_CONFIGURATION_A3D_ID = 426;
	public static final int INT_OBJ_EF_COORDINATOR_A3D_ID = 427;
	public static final int INT_OBJ_EF_COORD_PERIMETER_A3D_ID = 428;
	public static final int INT_OBJ_EF_ALERT_A3D_ID = 429;
	/**
	 * This field is declared among the 42x ids, although its value is 459. Its String twin,
	 * A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, is derived from it and reads "459".
	 */
	public static final int INT_OBJ_EF_ALERT_SYSTEM_A3D_ID = 459;
	/**
	 * The value 421 is placed after 459. A field's position in this list carries no meaning; only
	 * the value does.
	 */
	public static final int INT_OBJ_CONTRACT_RAPPEL_A3D_ID = 421;
	public static final int INT_OBJ_REGULATION_CONTRACT_PERIMETER_A3D_ID = 430;
	public static final int INT_OBJ_TERM_ALERT_A3D_ID = 431;
	/**
	 * The ids 433 to 438 have literal String twins whose names partly differ: 434 pairs with
	 * A3D_OBJ_EF_ENERGY_FAMILY_A3D_ID, 436 with A3D_OBJ_EF_ENERGY_PRICE_A3D_ID, 437 with
	 * A3D_OBJ_EF_RATE_PERIOD_A3D_ID and 438 with A3D_OBJ_EF_RATE_SUB_PERIOD_A3D_ID. Pairing them
	 * by name alone would miss these.
	 */
	public static final int INT_OBJ_EF_ENERGY_A3D_ID = 433;
	public static final int INT_OBJ_EF_FAMILY_ENERGY_A3D_ID = 434;
	public static final int INT_OBJ_EF_PRIMARY_ENERGY_A3D_ID = 435;
	public static final int INT_OBJ_EF_ENERGY_RATE_A3D_ID = 436;
	public static final int INT_OBJ_EF_ENERGY_RATE_PERIOD_A3D_ID = 437;
	public static final int INT_OBJ_EF_ENERGY_RATE_SUB_PERIOD_A3D_ID = 438;
	/**
	 * The climatic zone and climatic site ids, 445 and 446, have the literal String twins "445"
	 * and "446", so a change here needs the matching edit on the String side.
	 */
	public static final int INT_OBJ_EF_CLIMATIC_ZONE_A3D_ID = 445;
	public static final int INT_OBJ_EF_CLIMATIC_SITE_A3D_ID = 446;
	public static final int INT_OBJ_EF_DERIVE_A3D_ID = 447;
	public static final int INT_OBJ_EF_ENERGY_USE_A3D_ID = 448;
	/**
	 * Two String fields carry this value. A3D_OBJ_DELIVER_POINT_A3D_ID is derived from this int,
	 * while A3D_OBJ_EF_DELIVERY_POINT_A3D_ID is the literal "449". Both read "449" now, but after
	 * a change here only the derived one would follow.
	 */
	public static final int INT_OBJ_DELIVER_POINT_A3D_ID = 449;
	public static final int INT_OBJ_EF_VIRTUAL_COUNTING_POINT_A3D_ID = 450;
	/**
	 * The String text "453" is held twice, by the literals A3D_OBJ_EF_CONTRACT_PERIMETER_A3D_ID
	 * and A3D_OBJ_EF_CONTRACT_PERIMETER. Both must be edited along with this int for the three to
	 * stay equal.
	 */
	public static final int INT_OBJ_EF_CONTRACT_PERIMETER_A3D_ID = 453;
	public static final int INT_OBJ_RAPPEL_ALERT_A3D_ID = 454;
	public static final int INT_OBJ_MN_CONFIGURATION_A3D_ID = 455;
	public static final int INT_OBJ_EF_INVOICE_A3D_ID = 456;
	public static final int INT_OBJ_RP_CONFIGURATION_A3D_ID = 457;
	public static final int INT_OBJ_DR_CONFIGURATION_A3D_ID = 458;
	public static final int INT_OBJ_TP_CONFIGURATION_A3D_ID = 460;
	/**
	 * The String twins of INT_OBJ_WORKS_A3D_ID (461) and INT_OBJ_WORKS_PROGRAM_A3D_ID (464) are
	 * A3D_OBJ_DT_A3D_ID and A3D_OBJ_PT_A3D_ID. They match these ints only by value.
	 */
	public static final int INT_OBJ_WORKS_A3D_ID = 461;
	public static final int INT_OBJ_TP_COORDINATOR_A3D_ID = 462;
	public static final int INT_OBJ_TP_COORDINATOR_PERIMETER_A3D_ID = 463;
	public static final int INT_OBJ_WORKS_PROGRAM_A3D_ID = 464;
	public static final int INT_OBJ_WORK_SIMULATION_A3D_ID = 465;
	public static final int INT_OBJ_WORK_SIMULATION_GROUP_A3D_ID = 466;
	public static final int INT_OBJ_MULTI_YEAR_PLAN_A3D_ID = 467;
	/**
	 * 473 is declared between 467 and 468, and 475 comes after 476 below. Sorting these ids by
	 * value needs an explicit sort.
	 */
	public static final int INT_OBJ_PLANIFICATION_A3D_ID = 473;
	public static final int INT_OBJ_REGULATION_FAMILY_A3D_ID = 468;
	public static final int INT_OBJ_REGULATION_PRINCIPAL_FAMILY_A3D_ID = 469;
	public static final int INT_OBJ_REGULATION_INTERVENTION_A3D_ID = 470;
	public static final int INT_OBJ_REGULATION_ALERT_A3D_ID = 471;
	public static final int INT_OBJ_REGULATION_A3D_ID = 472;
	public static final int INT_OBJ_REGULATION_CONDITION_A3D_ID = 474;
	public static final int INT_OBJ_SR_CONFIGURATION_A3D_ID = 476;
	/**
	 * The value 475 has two literal String twins, A3D_OBJ_REGULATION_COORDINATOR_A3D_ID and
	 * A3D_OBJ_SR_COORDINATOR_A3D_ID, which are equal to each other under equals.
	 */
	public static final int INT_OBJ_REGULATION_COORDINATOR_A3D_ID = 475;
	public static final int INT_OBJ_REGULATION_COORDINATOR_PERIMETER_A3D_ID = 477;
	public static final int INT_OBJ_REGULATION_PERIMETER_A3D_ID = 478;
	public static final int INT_OBJ_VISIT_A3D_ID = 488;
	public static final int INT_OBJ_AD_COORDINATOR_A3D_ID = 484;
	public static final int INT_OBJ_AD_COORDINATOR_PERIMETER_A3D_ID = 485;
	public static final int INT_OBJ_PRT_A3D_ID = 489;
	public static final int INT_OBJ_BC_COORDINATOR_A3D_ID = 480;
	public static final int INT_OBJ_BC_COORDINATOR_PERIMETER_A3D_ID = 481;
	public static final int INT_OBJ_BUDGET_A3D_ID = 482;
	public static final int INT_OBJ_BUDGET_COST_CONFIGURATION_A3D_ID = 479;
	/**
	 * 509 is the highest value in this run of INT_OBJ_ fields. Later object ids (510, 511, 530,
	 * 534 to 536, 269, 528, 529 and 531 to 537) are declared in separate blocks further down.
	 */
	public static final int INT_OBJ_NO_CONFIGURATION_A3D_ID = 509;
	
	/**
	 * These attribute ids are kept as ints under an INT_ prefix. The value 120 is also held by
	 * A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID_I, a separate literal, and A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID
	 * is derived from that other field, not from this one. Likewise, 408 has the literal String
	 * twin A3D_ATT_USAGE_TYPE, so neither int here drives a String.
	 */
	public static final int INT_ATT_FINAL_ENERGY_TYPE_A3D_ID = 120;
	public static final int INT_A3D_ATT_USAGE_TYPE = 408;

	/**
	 * 510, 511 and 530 have String twins. The first two are the literals "510" and "511", while
	 * the sensor's String is Integer.toString of its int.
	 */
	public static final int INT_OBJ_NOTIFICATION_A3D_ID = 510;
	public static final int INT_OBJ_SUBSCRIPTION_PERIMETER_A3D_ID = 511;
	public static final int INT_OBJ_SENSOR_A3D_ID = 530;

	/**
	 * These three ints drive their String forms through Integer.toString, giving "534", "535" and
	 * "536". Editing an int here is enough to update its String.
	 */
	public static final int INT_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID = 534;
	public static final int INT_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID = 535;
	public static final int INT_OBJ_MAINTENANCE_PLAN_A3D_ID = 536;

	
	/**
	 * These are the String forms of the object ids. Most are literals typed separately from the
	 * INT_OBJ_ ints. For example, INT_OBJ_USER_ACCOUNT_A3D_ID is 4 and A3D_OBJ_USER_ACCOUNT_A3D_ID
	 * is "4", so Integer.toString(INT_OBJ_USER_ACCOUNT_A3D_ID).equals(A3D_OBJ_USER_ACCOUNT_A3D_ID)
	 * holds only while both are kept in step.
	 */
	public static final String A3D_OBJ_MAINTENANCE_ALERT_A3D_ID = "1";
	/**
	 * The regulation alert String "471" sits here among the low ids; its int twin,
	 * INT_OBJ_REGULATION_ALERT_A3D_ID, is a separate literal declared with the other 47x values.
	 */
	public static final String A3D_OBJ_REGULATION_ALERT_A3D_ID = "471";
	public static final String A3D_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_A3D_ID = "486";
	public static final String A3D_OBJ_USER_ACCOUNT_A3D_ID = "4";
	public static final String A3D_OBJ_USER_GROUP_A3D_ID = "5";
	public static final String A3D_OBJ_AUDIT_DIAGNOSTIC_CONFIGURATION_A3D_ID = "483";
	public static final String A3D_OBJ_PERIMETER_A3D_ID = "7";
	public static final String A3D_OBJ_DIAGNOSTIQUEUR_A3D_ID = "8";
	/**
	 * This String is derived rather than typed: Integer.toString(9) gives "9". Because
	 * INT_OBJ_BUILDING_A3D_ID is itself a constant, its value is available during class
	 * initialization whatever the declaration order. This field is not a constant expression, so
	 * it cannot be a case label in a switch on String.
	 */
	public static final String A3D_OBJ_BUILDING_A3D_ID = Integer.toString(A3DFixedConstants.INT_OBJ_BUILDING_A3D_ID);
	/**
	 * SITE ("49") and LEVEL ("50") have no int twin in this class, so code that needs an int for
	 * them must parse the String.
	 */
	public static final String A3D_OBJ_SITE_A3D_ID = "49";
	public static final String A3D_OBJ_LEVEL_A3D_ID = "50";
	public static final String A3D_OBJ_CLASSIFICATION_PRINCIPALE_A3D_ID = "10";
	public static final String A3D_OBJ_CLASSIFICATION_A3D_ID = "11";
	public static final String A3D_OBJ_CIC_A3D_ID = "12";
	public static final String A3D_OBJ_CIC_SPECIALISATION_A3D_ID = "13";
	public static final String A3D_OBJ_MAINTENANCE_GAMME_A3D_ID = "14";
	public static final String A3D_OBJ_MAINTENANCE_INTERVENTION_A3D_ID = "15";
	public static final String A3D_OBJ_MI_CONFIGURATION_A3D_ID = "16";
	public static final String A3D_OBJ_LOCAL_A3D_ID = "17";
	public static final String A3D_OBJ_MAINTENANCE_COORDINATOR_A3D_ID = "18";
	public static final String A3D_OBJ_MAINTENANCE_COORDINATOR_PERIMETER_A3D_ID = "19";
	public static final String A3D_OBJ_DI_COORDINATOR_A3D_ID = "21";
	public static final String A3D_OBJ_DI_COORDINATOR_PERIMETER_A3D_ID = "22";
	public static final String A3D_OBJ_DI_A3D_ID = "51";
	public static final String A3D_OBJ_CG_CONFIGURATION_A3D_ID = "411";
	public static final String A3D_OBJ_CONTRACT_COORDINATOR_PERIMETER_A3D_ID = "412";
	/**
	 * No INT_OBJ_ field holds 413, so this String has no int counterpart.
	 */
	public static final String A3D_OBJ_WARRANTY_PERIMETER_A3D_ID = "413";
	public static final String A3D_OBJ_MAINTENANCE_CONTRACT_PERIMETER_A3D_ID = "414";
	public static final String A3D_OBJ_RAPPEL_CONTRACT_PERIMETER_A3D_ID = "415";
	public static final String A3D_OBJ_CONTRACT_WARRANTY_COORDINATOR_A3D_ID = "416";
	/**
	 * This field is declared among the 41x ids but holds "430", the text of
	 * INT_OBJ_REGULATION_CONTRACT_PERIMETER_A3D_ID.
	 */
	public static final String A3D_OBJ_REGULATION_CONTRACT_PERIMETER_A3D_ID = "430";
	public static final String A3D_OBJ_PROVIDER_A3D_ID = "417";
	public static final String A3D_OBJ_CONTACT_A3D_ID = "418";
	public static final String A3D_OBJ_CONTRACT_A3D_ID = "419";
	public static final String A3D_OBJ_WARRANTY_A3D_ID = "420";
	public static final String A3D_OBJ_CONTRACT_RAPPEL_A3D_ID = "421";
	public static final String A3D_OBJ_BOILER_ROOM_A3D_ID = Integer.toString(INT_OBJ_BOILER_ROOM_A3D_ID);
	public static final String A3D_OBJ_TERM_ALERT_A3D_ID = "431";
	public static final String A3D_OBJ_DELIVER_POINT_A3D_ID = Integer.toString(INT_OBJ_DELIVER_POINT_A3D_ID);
	public static final String A3D_OBJ_EF_CONTRACT_PERIMETER_A3D_ID = "453";
	public static final String A3D_OBJ_RAPPEL_ALERT_A3D_ID = "454";
	public static final String A3D_OBJ_DR_CONFIGURATION_A3D_ID = "458";
	/**
	 * This String is derived from INT_OBJ_EF_CONFIGURATION_A3D_ID, so it reads "426". The
	 * neighbouring EF coordinator, perimeter and alert Strings are literals and do not follow
	 * their ints.
	 */
	public static final String A3D_OBJ_EF_CONFIGURATION_A3D_ID = Integer.toString(INT_OBJ_EF_CONFIGURATION_A3D_ID);
	public static final String A3D_OBJ_EF_COORDINATOR_A3D_ID = "427";
	public static final String A3D_OBJ_EF_COORDINATOR_PERIM_A3D_ID = "428";
	public static final String A3D_OBJ_EF_ALERT_A3D_ID = "429";
	public static final String A3D_OBJ_EF_COUNTING_POINT_A3D_ID = "28";
	public static final String A3D_OBJ_EF_VIRTUAL_COUNTING_POINT_A3D_ID = "450";
	/**
	 * This literal "449" has the same text as the derived A3D_OBJ_DELIVER_POINT_A3D_ID, so equals
	 * returns true between them.
	 */
	public static final String A3D_OBJ_EF_DELIVERY_POINT_A3D_ID = "449";
	/**
	 * Derived: Integer.toString(447) gives "447".
	 */
	public static final String A3D_OBJ_EF_DERIVE_A3D_ID = Integer.toString(INT_OBJ_EF_DERIVE_A3D_ID);
	public static final String A3D_OBJ_EF_ENERGY_A3D_ID = "433";
	public static final String A3D_OBJ_EF_PRIMARY_ENERGY_A3D_ID = "435";
	public static final String A3D_OBJ_EF_ENERGY_FAMILY_A3D_ID = "434";
	
	public static final String A3D_OBJ_EF_ENERGY_USE_A3D_ID = "448";
	
	public static final String A3D_OBJ_EF_ENERGY_PRICE_A3D_ID = "436";
	/**
	 * Seven ids are held only as Strings: "439" to "444" and "452". They are declared out of
	 * numeric order and have no int twin, so code that needs an int must use Integer.parseInt on
	 * them.
	 */
	public static final String A3D_OBJ_EF_DATE_TRANCHE_A3D_ID = "452";
	public static final String A3D_OBJ_EF_HOUR_TRANCHE_A3D_ID = "440";
	public static final String A3D_OBJ_EF_DAY_MONTH_TRANCHE_A3D_ID = "442";
	public static final String A3D_OBJ_EF_DAY_WEEK_TRANCHE_A3D_ID = "441";
	public static final String A3D_OBJ_EF_MINUTE_TRANCHE_A3D_ID = "439";
	public static final String A3D_OBJ_EF_MONTH_YEAR_TRANCHE_A3D_ID = "443";
	public static final String A3D_OBJ_EF_QUANTITATIVE_TRANCHE_A3D_ID = "444";
	/**
	 * The rate period and sub-period Strings, "437" and "438", match
	 * INT_OBJ_EF_ENERGY_RATE_PERIOD_A3D_ID and INT_OBJ_EF_ENERGY_RATE_SUB_PERIOD_A3D_ID by value
	 * only.
	 */
	public static final String A3D_OBJ_EF_RATE_PERIOD_A3D_ID = "437";
	public static final String A3D_OBJ_EF_RATE_SUB_PERIOD_A3D_ID = "438";
	public static final String A3D_OBJ_EF_CLIMATIC_ZONE_A3D_ID = "445";
	public static final String A3D_OBJ_EF_CLIMATIC_SITE_A3D_ID = "446";
	
	/**
	 * The int and its derived String are declared together, so 269 is the single source for both.
	 * It is the only object id in this class below 400 that falls outside the range 1 to 51.
	 */
	public static final int INT_OBJ_EF_CONCENTRATOR_A3D_ID = 269;
	public static final String A3D_OBJ_EF_CONCENTRATOR_A3D_ID = Integer.toString(INT_OBJ_EF_CONCENTRATOR_A3D_ID);
	public static final String A3D_OBJ_EF_INVOICE_A3D_ID = "456";
	/**
	 * This field has the same text, "453", as A3D_OBJ_EF_CONTRACT_PERIMETER_A3D_ID, so the two are
	 * interchangeable under equals.
	 */
	public static final String A3D_OBJ_EF_CONTRACT_PERIMETER = "453";
	/**
	 * The class-qualified name reaches the same int as the plain name, so this field reads "459".
	 */
	public static final String A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID = Integer.toString(A3DFixedConstants.INT_OBJ_EF_ALERT_SYSTEM_A3D_ID);

	/**
	 * DT and PT hold "461" and "464", the values of INT_OBJ_WORKS_A3D_ID and
	 * INT_OBJ_WORKS_PROGRAM_A3D_ID.
	 */
	public static final String A3D_OBJ_DT_A3D_ID = "461";
	public static final String A3D_OBJ_TP_COORDINATOR_A3D_ID = "462";
	public static final String A3D_OBJ_TP_COORDINATOR_PERIMETER_A3D_ID = "463";
	public static final String A3D_OBJ_PT_A3D_ID = "464";
	public static final String A3D_OBJ_TP_CONFIGURATION_A3D_ID = "460";
	public static final String A3D_OBJ_WORK_SIMULATION_A3D_ID = "465";
	public static final String A3D_OBJ_MULTI_YEAR_PLAN_A3D_ID = "467";
	public static final String A3D_OBJ_WORK_SIMULATION_GROUP_A3D_ID = "466";
	public static final String A3D_OBJ_PLANIFICATION_A3D_ID = "473";
	
	public static final String A3D_OBJ_REGULATION_COORDINATOR_A3D_ID = "475";						
	public static final String A3D_OBJ_REGULATION_COORDINATOR_PERIMETER_A3D_ID = "477";
	
	public static final String A3D_OBJ_REGULATION_PRINCIPAL_FAMILY_A3D_ID = "469";
	public static final String A3D_OBJ_REGULATION_FAMILY_A3D_ID = "468";
	public static final String A3D_OBJ_REGULATION_A3D_ID = "472";
	public static final String A3D_OBJ_REGULATION_INTERVENTION_A3D_ID = "470";
	public static final String A3D_OBJ_REGULATION_CONDITION_A3D_ID = "474";
	public static final String A3D_OBJ_REGULATION_PERIMETER_A3D_ID = "478";
	public static final String A3D_OBJ_SR_CONFIGURATION_A3D_ID = "476";
	/**
	 * This field has the same text, "475", as A3D_OBJ_REGULATION_COORDINATOR_A3D_ID, while the SR
	 * configuration next to it holds "476".
	 */
	public static final String A3D_OBJ_SR_COORDINATOR_A3D_ID = "475";
	
	/**
	 * These budget Strings, "479" to "482", match INT_OBJ_BUDGET_COST_CONFIGURATION_A3D_ID,
	 * INT_OBJ_BC_COORDINATOR_A3D_ID, INT_OBJ_BC_COORDINATOR_PERIMETER_A3D_ID and
	 * INT_OBJ_BUDGET_A3D_ID by value.
	 */
	public static final String A3D_OBJ_BC_CONFIGURATION_A3D_ID = "479";
	public static final String A3D_OBJ_BUDGET_A3D_ID = "482";
	public static final String A3D_OBJ_BC_COORDINATOR_PERIMETER_A3D_ID = "481";
	public static final String A3D_OBJ_BC_COORDINATOR_A3D_ID = "480";
	
	/**
	 * These audit Strings run from "484" to "489". A3D_OBJ_AUDIT_DIAGNOSTIC_COORDINATOR_A3D_ID
	 * pairs with INT_OBJ_AD_COORDINATOR_A3D_ID (484), even though the names differ.
	 */
	public static final String A3D_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_A3D_ID = "487";
	public static final String A3D_OBJ_AUDIT_DIAGNOSTIC_COORDINATOR_A3D_ID = "484";
	public static final String A3D_OBJ_AUDIT_DIAGNOSTIC_COORDINATOR_PERIMETER_A3D_ID = "485";
	public static final String A3D_OBJ_PRT_A3D_ID = "489";
	public static final String A3D_OBJ_VISIT_A3D_ID = "488";
	
	public static final String A3D_OBJ_NO_CONFIGURATION_A3D_ID = "509";
	public static final String A3D_OBJ_NOTIFICATION_A3D_ID = "510";
	public static final String A3D_OBJ_SUBSCRIPTION_PERIMETER_A3D_ID = "511";
	
	/**
	 * Derived: the sensor int 530 becomes "530". The qualified reference reads the same field as
	 * an unqualified one would.
	 */
	public static final String A3D_OBJ_SENSOR_A3D_ID = Integer.toString(A3DFixedConstants.INT_OBJ_SENSOR_A3D_ID);

	/**
	 * These three Strings are derived from the plan ints declared near the top, so they need no
	 * separate edit.
	 */
	public static final String A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID = Integer.toString(INT_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID);
	public static final String A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID = Integer.toString(INT_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID);
	public static final String A3D_OBJ_MAINTENANCE_PLAN_A3D_ID = Integer.toString(INT_OBJ_MAINTENANCE_PLAN_A3D_ID);

	/**
	 * Only two category ids have int forms. A3D_CAT_IDENTITY_A3D_ID and A3D_CAT_SEARCH_A3D_ID are
	 * derived from them and read "4" and "19".
	 */
	public static final int A3D_CAT_IDENTITY_A3D_ID_I = 4;
	public static final int A3D_CAT_SEARCH_A3D_ID_I = 19;
	
	/**
	 * The category Strings cover "1" to "23". 4 and 19 are derived from the ints above, and 20 is
	 * declared far below as A3D_CAT_COST_A3D_ID. The A3D_CAT_ fields placed beside attribute ids
	 * near the end of the class reuse "3" and "5".
	 */
	public static final String A3D_CAT_CIC_A3D_ID = "1";
	public static final String A3D_CAT_ALERT_A3D_ID = "2";
	public static final String A3D_CAT_AUDIT_A3D_ID = "3";
	/**
	 * A3D_CAT_MAPPING_FILE_A3D_ID is copied from this field. Static fields are initialized in
	 * declaration order, and this one is declared before that copy, so the copy receives "4". If
	 * the copy were moved above this field, its qualified reference would still compile but would
	 * read null.
	 */
	public static final String A3D_CAT_IDENTITY_A3D_ID = Integer.toString(A3D_CAT_IDENTITY_A3D_ID_I);
	public static final String A3D_CAT_CONFIGURATION_A3D_ID = "5";
	public static final String A3D_CAT_SURFACE_A3D_ID = "6";
	public static final String A3D_CAT_MAINTENANCE_A3D_ID = "7";
	public static final String A3D_CAT_REGULATION_A3D_ID = "8";
	public static final String A3D_CAT_DECLENCHEMENT_A3D_ID = "9";
	public static final String A3D_CAT_AUTOMATISATION_A3D_ID = "10";
	public static final String A3D_CAT_ENERGETIQUE_A3D_ID = "11";
	public static final String A3D_CAT_STATE_A3D_ID = "12";
	public static final String A3D_CAT_CONTRACT_A3D_ID = "13";
	public static final String A3D_CAT_WARRANTY_A3D_ID = "14";
	
	/**
	 * Categories 15 to 18 come next, then 19 through the derived A3D_CAT_SEARCH_A3D_ID, then 21 to
	 * 23.
	 */
	public static final String A3D_CAT_RECONDUCTION_A3D_ID = "15";
	public static final String A3D_CAT_WORK_A3D_ID = "16";
	public static final String A3D_CAT_BUDGET_A3D_ID = "17";
	public static final String A3D_CAT_WORKFLOW_A3D_ID = "18";
	public static final String A3D_CAT_SEARCH_A3D_ID = Integer.toString(A3D_CAT_SEARCH_A3D_ID_I);
	public static final String A3D_CAT_PREFERENCES_A3D_ID = "21";
	public static final String A3D_CAT_CONFIGURATION_GRAPHIC_A3D_ID = "22";
	public static final String A3D_CAT_WEB_A3D_ID = "23";
	
	/**
	 * These are attribute ids, held as Strings. Their numbers are neither in declaration order nor
	 * contiguous, so code must look each one up by its field rather than compute it from a
	 * neighbour.
	 */
	public static final String A3D_ATT_DATE_MISE_SERVICE_A3D_ID = "1";
	public static final String A3D_ATT_OBJECT_A3D_ID = "2";
	
	public static final String A3D_ATT_LIBELLE_A3D_ID = "4";
	public static final String A3D_ATT_ALERT_PLANNED_DATE = "6";
	public static final String A3D_ATT_MAINTENANCE_LEVEL_A3D_ID = "9";
	public static final String A3D_ATT_ACTION_LIST_A3D_ID = "10";
	public static final String A3D_ATT_ALERT_CREATION_DATE = "13";
	
	/**
	 * The fields are declared in the order 24, 63, 12. By value, "12" falls between "10" and "13"
	 * above.
	 */
	public static final String A3D_ATT_ALERT_STATUS = "24";
	public static final String A3D_ATT_ACTION_NUMBER_A3D_ID = "63";
	public static final String A3D_ATT_MAINTENANCE_STRATEGY_A3D_ID = "12";

	/**
	 * The contact-detail attributes run from "19" to "34". Only the address attribute has an int
	 * twin, and its String is derived from that int.
	 */
	public static final String A3D_ATT_CIVILITE_A3D_ID = "19";
	public static final String A3D_ATT_NOM_A3D_ID = "20";
	public static final String A3D_ATT_PRENOM_A3D_ID = "21";
	/**
	 * Integer.toString(22) gives "22". The next field in this group jumps to "28".
	 */
	public static final int A3D_ATT_ADRESSE_A3D_ID_I = 22;
	public static final String A3D_ATT_ADRESSE_A3D_ID = Integer.toString(A3D_ATT_ADRESSE_A3D_ID_I);
	public static final String A3D_ATT_CODE_POSTAL_A3D_ID = "28";
	public static final String A3D_ATT_VILLE_A3D_ID = "29";
	public static final String A3D_ATT_TELEPHONE_A3D_ID = "30";
	public static final String A3D_ATT_MAIL_A3D_ID = "31";
	public static final String A3D_ATT_PORTABLE_A3D_ID = "32";
	public static final String A3D_ATT_FAX_A3D_ID = "33";
	public static final String A3D_ATT_PAYS_A3D_ID = "34";
	public static final String A3D_ATT_RAISON_SOCIALE_A3D_ID = "43";
	
	/**
	 * SHOB and SHON are the only surface attributes with int forms. Integer.toString turns 45 and
	 * 46 into "45" and "46".
	 */
	public static final int A3D_ATT_SHOB_A3D_ID_I = 45;
	public static final String A3D_ATT_SHOB_A3D_ID = Integer.toString(A3D_ATT_SHOB_A3D_ID_I);
	public static final int A3D_ATT_SHON_A3D_ID_I = 46;
	public static final String A3D_ATT_SHON_A3D_ID = Integer.toString(A3D_ATT_SHON_A3D_ID_I);
	public static final String A3D_ATT_CODE_CIC_A3D_ID = "47";
	
	/**
	 * Attributes "48" to "51" are in sequence; "52" follows on its own.
	 */
	public static final String A3D_ATT_PRICE_PER_UNIT_A3D_ID = "48";
	public static final String A3D_ATT_MIN_LIFE_A3D_ID = "49";
	public static final String A3D_ATT_MAX_LIFE_A3D_ID = "50";
	public static final String A3D_ATT_DEFAULT_WARRANTY_A3D_ID = "51";
	
	public static final String A3D_ATT_CARACTERISTICS_A3D_ID = "52";
	
	/**
	 * Attributes "53" to "59" are in sequence.
	 */
	public static final String A3D_ATT_CODE_CLASSIFICATION_A3D_ID = "53";
	public static final String A3D_ATT_DIAGNOSTIC_OBJECT_USED_A3D_ID = "54";
	public static final String A3D_ATT_FREQUENCY_A3D_ID = "55";
	public static final String A3D_ATT_VALIDITY_START_A3D_ID = "56";
	public static final String A3D_ATT_VALIDITY_END_A3D_ID = "57";
	public static final String A3D_ATT_COST_A3D_ID = "58";
	public static final String A3D_ATT_WARNING_DELAY_A3D_ID = "59";
	
	/**
	 * Attributes "60" to "77" follow, except "63", which is A3D_ATT_ACTION_NUMBER_A3D_ID, declared
	 * further up.
	 */
	public static final String A3D_ATT_LIFE_GAIN_A3D_ID = "60";
	public static final String A3D_ATT_QUALIFICATION_A3D_ID = "61";
	public static final String A3D_ATT_INTERVENTION_DURATION_A3D_ID = "62";
	public static final String A3D_ATT_UNIT_CATEGORY_A3D_ID = "64";
	public static final String A3D_ATT_UNIT_A3D_ID = "65";
	public static final String A3D_ATT_EXECUTION_MONTH_A3D_ID = "66";
	public static final String A3D_ATT_CONDITIONS_A3D_ID = "67";
	public static final String A3D_ATT_CODE_TRAVAIL_A3D_ID = "68";
	public static final String A3D_ATT_CODE_LOGEMENT_A3D_ID = "69";
	public static final String A3D_ATT_USER_VIEW_A3D_ID	= "70";
	public static final String A3D_ATT_SPATIAL_VIEW_A3D_ID = "71";
	public static final String A3D_ATT_MAINTENANCE_COORDINATOR_VIEW_A3D_ID = "72";
	public static final String A3D_ATT_DI_COORDINATOR_VIEW_A3D_ID = "73";
	public static final String A3D_ATT_MAINTENANCE_ALERT_VIEW_A3D_ID = "74";
	public static final String A3D_ATT_DI_VIEW_A3D_ID = "75";
	public static final String A3D_ATT_IGH_A3D_ID = "76";
	public static final String A3D_ATT_CLIENT_REFERENCE_A3D_ID = "77";
	
	public static final String A3D_ATT_DATE_THEORIQUE_REMPLACEMENT_A3D_ID = "78";
	public static final String A3D_ATT_DATE_REELLE_REMPLACEMENT_A3D_ID = "79";
	
	/**
	 * Attributes "85" to "89" are in sequence.
	 */
	public static final String A3D_ATT_MAINTENANCE_GAMME_A3D_ID = "85";
	public static final String A3D_ATT_CODE_GAMME_A3D_ID = "86";
	public static final String A3D_ATT_CODE_INTERVENTION_A3D_ID = "87";
	public static final String A3D_ATT_HOUR_COST_A3D_ID = "88";
	public static final String A3D_ATT_BASE_COST_A3D_ID = "89";
	
	/**
	 * The DI domain is the int 90, with its String derived as "90".
	 */
	public static final int A3D_ATT_DI_DOMAIN_I = 90;
	public static final String A3D_ATT_DI_DOMAIN = Integer.toString(A3D_ATT_DI_DOMAIN_I);
	
	/**
	 * The measure unit int 127 drives the String "127". The category "128" and the quantity "143"
	 * are plain literals.
	 */
	public static final int A3D_ATT_MEASURE_UNIT_I = 127;
	public static final String A3D_ATT_MEASURE_UNIT = Integer.toString(A3D_ATT_MEASURE_UNIT_I);
	public static final String A3D_ATT_MEASURE_UNIT_CATEGORY = "128";
	public static final String A3D_ATT_QUANTITY = "143";
	
	/**
	 * This group holds "340", "379" and "342" to "349", then "352". "350" and "351" are declared
	 * separately, as A3D_ATT_FILE_A3D_ID and A3D_ATT_FILES_A3D_ID.
	 */
	public static final String A3D_ATT_ALERT_UNDER_CONTRACT = "340";
	public static final String A3D_ATT_ALERT_TYPE = "379";
	public static final String A3D_ATT_CONTRACT_COORDINATOR_VIEW_A3D_ID = "342";
	public static final String A3D_ATT_CONTRACT_VIEW_A3D_ID = "343";
	public static final String A3D_ATT_WARRANTIES_VIEW_A3D_ID = "344";
	public static final String A3D_ATT_CONTRACT_ALERT_VIEW_A3D_ID = "345";
	public static final String A3D_ATT_PROVIDER_VIEW_A3D_ID = "346";
	public static final String A3D_ATT_PROVIDER_NUMBER_A3D_ID = "347";
	public static final String A3D_ATT_CONTRACT_REFERENCE_A3D_ID = "348";
	public static final String A3D_ATT_PERIODICITY_A3D_ID = "349";
	public static final String A3D_ATT_CONTRACT_TYPE_A3D_ID = "352";
	
	/**
	 * The fields are declared as 354, 356, 355. The order of fields has no effect on their values.
	 */
	public static final String A3D_ATT_ACTIF_A3D_ID = "354";
	public static final String A3D_ATT_DENOUCED_A3D_ID = "356";
	public static final String A3D_ATT_RENEW_A3D_ID = "355";

	/**
	 * Attributes "357" to "361" are in sequence.
	 */
	public static final String A3D_ATT_APPLI_DATE_START_A3D_ID = "357";
	public static final String A3D_ATT_APPLI_DATE_END_A3D_ID = "358";
	public static final String A3D_ATT_CONTRACT_TERMINATION_DELAY_A3D_ID = "359";
	public static final String A3D_ATT_MAX_RECONDUCTION_A3D_ID = "360";
	public static final String A3D_ATT_REMAINING_RECONDUCTION_A3D_ID = "361";

	/**
	 * The description attribute is the int 325, with a derived String "325".
	 */
	public static final int A3D_ATT_DESCRIPTION_A3D_ID_I = 325;
	public static final String A3D_ATT_DESCRIPTION_A3D_ID = Integer.toString(A3D_ATT_DESCRIPTION_A3D_ID_I);

	/**
	 * This group holds "380", "381" and "383". "382" is declared below as
	 * A3D_ATT_EF_ENERGY_MIX_PERCENTAGE_A3D_ID.
	 */
	public static final String A3D_ATT_EF_COEF_EN_P_TO_EN_F_A3D_ID = "380";
	public static final String A3D_ATT_EF_RENEWABLE_PERCENT_A3D_ID = "381";
	public static final String A3D_ATT_PRIMARY_ENERGY_TYPE_A3D_ID = "383";
	
	/**
	 * This field holds "489", the same text as A3D_OBJ_PRT_A3D_ID. Only the field used tells which
	 * one is meant.
	 */
	public static final String A3D_ATT_DEADLINE_A3D_ID = "489";
	
	public static final String A3D_ATT_CODE_COUNTING_POINT_A3D_ID = "93";
	/**
	 * The concentrator code 419 and the final energy type 120 each drive a derived String. The int
	 * 120 here is separate from INT_ATT_FINAL_ENERGY_TYPE_A3D_ID, which holds the same number.
	 */
	public static final int A3D_ATT_CODE_CONCENTRATOR_A3D_ID_I = 419;
	public static final String A3D_ATT_CODE_CONCENTRATOR_A3D_ID = Integer.toString(A3D_ATT_CODE_CONCENTRATOR_A3D_ID_I);
	public static final int A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID_I = 120;
	public static final String A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID = Integer.toString(A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID_I);
	public static final String A3D_ATT_RAPPEL_DATE_A3D_ID = "363";
	public static final String A3D_ATT_WARRANTY_A3D_ID = "427";
	
	public static final String A3D_ATT_FILES_A3D_ID = "351";
		
	/**
	 * This literal "408" has the same digits as INT_A3D_ATT_USAGE_TYPE but is not derived from it.
	 */
	public static final String A3D_ATT_USAGE_TYPE = "408";
	
	/**
	 * These attributes run from "409" to "417", with "412" declared before "411", then "428" and
	 * "430" to "432". "427" is A3D_ATT_WARRANTY_A3D_ID, declared just above.
	 */
	public static final String A3D_ATT_START_DATE_A3D_ID = "409";
	public static final String A3D_ATT_END_DATE_A3D_ID = "410";
	public static final String A3D_ATT_ACTIVE_A3D_ID = "412";
	public static final String A3D_ATT_WARRANTY_TYPE_A3D_ID = "411";
	public static final String A3D_ATT_WARRANTY_DATE_START_A3D_ID = "413";
	public static final String A3D_ATT_WARRANTY_DATE_END_A3D_ID = "414";
	public static final String A3D_ATT_INITIAL_DURATION_A3D_ID = "415";
	public static final String A3D_ATT_RECONDUCTION_DURATION_A3D_ID = "416";
	public static final String A3D_ATT_INFINITE_RECONDUCTION_A3D_ID = "417";
	public static final String A3D_ATT_WARRANTY_NUM_REF_A3D_ID = "428";
	public static final String A3D_ATT_WARRANTY_PERIOD_OF_WARRANTY = "430";
	public static final String A3D_ATT_INPUT_MODE_MAINTENANCE_PERIMETER_A3D_ID = "431";
	public static final String A3D_ATT_SEND_CW_COORDINATOR_MAIL_A3D_ID = "432";
	
	/**
	 * The fixed derive value is "404" and the relative one is "594", far apart in number.
	 */
	public static final String A3D_ATT_EF_DERIVE_FIXED_VALUE_A3D_ID = "404";
	public static final String A3D_ATT_EF_DERIVE_RELATIVE_VALUE_A3D_ID = "594";

	/**
	 * The energy mix "382" fills the gap between "381" and "383" above. The ratio is "406".
	 */
	public static final String A3D_ATT_EF_ENERGY_MIX_PERCENTAGE_A3D_ID = "382";
	public static final String A3D_ATT_EF_RATIO_A3D_ID = "406";
	
	/**
	 * The DI attributes run from "134" to "142". Four of them (dangerousness, emergency, block
	 * level and status) have int forms from which the String is derived. "142" carries an alert
	 * name.
	 */
	public static final int A3D_ATT_DI_DANGEROUSNESS_I = 134;
	public static final String A3D_ATT_DI_DANGEROUSNESS = Integer.toString(A3D_ATT_DI_DANGEROUSNESS_I);
	public static final int A3D_ATT_DI_EMERGENCY_I = 135;
	public static final String A3D_ATT_DI_EMERGENCY = Integer.toString(A3D_ATT_DI_EMERGENCY_I);
	public static final int A3D_ATT_DI_BLOCK_LEVEL_I = 136;
	public static final String A3D_ATT_DI_BLOCK_LEVEL = Integer.toString(A3D_ATT_DI_BLOCK_LEVEL_I);
	public static final String A3D_ATT_DI_CONTACT_LIST = "137";
	public static final String A3D_ATT_DI_AVAILABILITIES = "138";
	public static final String A3D_ATT_DI_DESIRED_DELAY = "139";
	public static final String A3D_ATT_DI_COMMENTS = "140";
	public static final int A3D_ATT_DI_STATUS_I = 141;
	public static final String A3D_ATT_DI_STATUS = Integer.toString(A3D_ATT_DI_STATUS_I);
	public static final String A3D_ATT_ALERT_PLANNED_COST = "142";
	
	/**
	 * The DI code 305 and DI date 308 are ints, each with a derived String.
	 */
	public static final int A3D_ATT_DI_CODE_I = 305;
	public static final String A3D_ATT_DI_CODE = Integer.toString(A3D_ATT_DI_CODE_I);
	
	public static final int A3D_ATT_DI_DATE_I = 308;
	public static final String A3D_ATT_DI_DATE = Integer.toString(A3D_ATT_DI_DATE_I);

	/**
	 * Attributes "323" to "329" are here, except "325", which is A3D_ATT_DESCRIPTION_A3D_ID.
	 */
	public static final String A3D_ATT_DEFAULT_MAINTENANCE_GAMME_A3D_ID = "323";
	public static final String A3D_ATT_INITIAL_DELAY_A3D_ID = "324";
	public static final String A3D_ATT_DATE_HOUR_COST_A3D_ID = "326";
	public static final String A3D_ATT_AUTO_PLANNING_A3D_ID = "327";
	public static final String A3D_ATT_AUTO_DT_A3D_ID = "328";
	public static final String A3D_ATT_MAX_LAG_A3D_ID = "329";
	
	/**
	 * Two more literal attribute ids, "332" and "333"; "334" and "335" are not held by any
	 * attribute here.
	 */
	public static final String A3D_ATT_REVIZED_DMS = "332";
	public static final String A3D_ATT_WARRANTY_PERIOD = "333";
	
	/**
	 * The automatic planning and DT flags for contracts are "336" and "337".
	 */
	public static final String A3D_ATT_AUTO_PLANNING_CONTRACT_A3D_ID = "336";
	public static final String A3D_ATT_AUTO_DT_CONTRACT_A3D_ID = "337";
	
	public static final String A3D_ATT_CIC_CLASSIFICATION_VIEW = "309";
	
	public static final String A3D_ATT_OBJECT_TYPE_WITH_CONSO = "446";

	/**
	 * The view attributes "451" to "456" are in sequence.
	 */
	public static final String A3D_ATT_DT_COORDINATOR_VIEW_A3D_ID = "451";
	public static final String A3D_ATT_DT_VIEW_A3D_ID = "452";
	public static final String A3D_ATT_PT_VIEW_A3D_ID = "453";
	public static final String A3D_ATT_SIMULATION_VIEW_A3D_ID = "454";
	public static final String A3D_ATT_MULTI_YEAR_PLAN_VIEW_A3D_ID = "455";
	public static final String A3D_ATT_PLANING_VIEW_A3D_ID = "456";
	
	/**
	 * These attributes run from "457" to "481" in sequence. Three fields outside that range are
	 * interleaved with them: the theoretical cost "682", the PRT status "526" and the theoretical
	 * date "535".
	 */
	public static final String A3D_ATT_DT_STATUS_A3D_ID = "457";
	public static final String A3D_ATT_DT_CODE_A3D_ID = "458";
	public static final String A3D_ATT_DT_URGENT_A3D_ID = "459";
	public static final String A3D_ATT_DT_ORIGIN_A3D_ID = "460";
	public static final String A3D_ATT_ESTIMATED_COST_A3D_ID = "461";
	public static final String A3D_ATT_REVISED_COST_A3D_ID = "462";
	public static final String A3D_ATT_THEORITICAL_COST_A3D_ID = "682";
	public static final String A3D_ATT_REAL_COST_A3D_ID = "463";
	public static final String A3D_ATT_PLANNED_DATE_START_A3D_ID = "464";
	public static final String A3D_ATT_PLANNED_PERIOD_A3D_ID = "465";
	public static final String A3D_ATT_PLANNED_END_A3D_ID = "466";
	public static final String A3D_ATT_REAL_DATE_START_A3D_ID = "467";
	public static final String A3D_ATT_REAL_PERIOD_A3D_ID = "468";
	public static final String A3D_ATT_REAL_END_A3D_ID = "469";
	public static final String A3D_ATT_DT_CONDITION_A3D_ID = "470";
	public static final String A3D_ATT_PT_CONDITION_A3D_ID = "471";
	public static final String A3D_ATT_GETTING_DT_A3D_ID = "472";
	public static final String A3D_ATT_GETTING_PT_A3D_ID = "473";
	public static final String A3D_ATT_GETTING_SIMULATION_A3D_ID = "474";
	public static final String A3D_ATT_GETTING_MUTLI_YEAR_PLAN_A3D_ID = "475";
	public static final String A3D_ATT_VALIDATION_LEVEL_A3D_ID = "476";
	/**
	 * This field holds "526", the same text as
	 * A3D_ATT_AUDIT_DIAGNOSTIC_PRECONISATION_STATUS_A3D_ID and
	 * A3D_ENU_VAL_AUDIT_DIAGNOSTIC_PRECONISATION_STATUS, so the three are equal under equals.
	 */
	public static final String A3D_ATT_PRT_STATUS_A3D_ID = "526";
	public static final String A3D_ATT_PT_STATUS_A3D_ID = "477";
	public static final String A3D_ATT_PT_THEORICAL_DATE_A3D_ID = "535";
	public static final String A3D_ATT_PT_CODE_A3D_ID = "478";
	public static final String A3D_ATT_PT_PRIORITY_A3D_ID = "479";
	public static final String A3D_ATT_PT_COST_DT_A3D_ID = "480";
	public static final String A3D_ATT_PT_COST_ADJUSTED_A3D_ID = "481";

	/**
	 * This group holds "517", then "482", "484" to "488", "534" and "491".
	 */
	public static final String A3D_ATT_DT_FROM_SIMULATION_A3D_ID = "517";	
	public static final String A3D_ATT_SIMULATION_STATUS_A3D_ID = "482";
	public static final String A3D_ATT_PERIOD_A3D_ID = "484";
	public static final String A3D_ATT_PERIOD_NUMBER_A3D_ID = "485";
	public static final String A3D_ATT_SIMULATION_RESULT_A3D_ID = "534";
	public static final String A3D_ATT_CONTRACT_OBLIGATORY_A3D_ID = "491";
	public static final String A3D_ATT_ORDER_NUMBER_A3D_ID = "486";
	public static final String A3D_ATT_GROUPING_TYPE_A3D_ID = "487";
	public static final String A3D_ATT_PLAN_STATUS_A3D_ID = "488";
	
	/**
	 * The regulation attributes "492" to "499" are declared out of order. "498" is
	 * A3D_ATT_VT_REGLEMENTATION_ALERT_A3D_ID, near the end of the class.
	 */
	public static final String A3D_ATT_REGULATION_FAMILY_CODE_A3D_ID = "494";
	public static final String A3D_ATT_REGULATION_CODE_A3D_ID = "495";
	public static final String A3D_ATT_REGULATION_COORDINATOR_VIEW_A3D_ID = "496";
	public static final String A3D_ATT_REGULATION_VIEW_A3D_ID = "497";
	
	public static final String A3D_ATT_LIBELLE_REGULATION_A3D_ID = "499";
	
	public static final String A3D_ATT_RESUME = "493";
	public static final String A3D_ATT_REFERENCE_TEXT = "492";
	
	public static final String A3D_ATT_PERIOD_GROUP_A3D_ID = "500";
	
	public static final String A3D_ATT_PARENT_OBJ_TYPE_A3D_ID = "501";
	
	public static final String A3D_ATT_OBLIGATION_ACTIVE_A3D_ID = "502";
	
	public static final String A3D_ATT_PT_ADJUSTMENT_COST_A3D_ID = "504";
	
	/**
	 * The budget attributes run from "505" to "516", with "506" declared before "505".
	 */
	public static final String A3D_ATT_BUDGET_VIEW_A3D_ID = "506";
	public static final String A3D_ATT_BUDGET_COST_COORDINATOR_VIEW_A3D_ID = "505";
	public static final String A3D_ATT_BUDGET_MINIMAL_RANK = "507";
	public static final String A3D_ATT_BUDGET_RANK = "508";
	public static final String A3D_ATT_BUDGET_TYPE_A3D_ID = "509";
	public static final String A3D_ATT_BUDGET_SUBTYPE_A3D_ID = "510";
	public static final String A3D_ATT_BUDGET_TOTAL_AMOUNT_A3D_ID = "511";
	public static final String A3D_ATT_BUDGET_PROG_AMOUNT_A3D_ID = "512";
	public static final String A3D_ATT_BUDGET_CONSUMMED_AMOUNT_A3D_ID = "513";
	public static final String A3D_ATT_BUDGET_STATUS_A3D_ID = "514";
	public static final String A3D_ATT_BUDGET_CONDITION_PT = "515";
	public static final String A3D_ATT_BUDGET_CONDITION_PL = "516";
	
	/**
	 * The audit attributes run from "518" to "531", except "523", plus the download model "756".
	 * "526" is shared with A3D_ATT_PRT_STATUS_A3D_ID.
	 */
	public static final String A3D_ATT_VISIT_TYPE_A3D_ID = "518";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_TOTAL_A3D_ID = "519";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_ENDED_A3D_ID = "520";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_NB_VISIT_VALIDATED_A3D_ID = "521";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_STATUS_A3D_ID = "522";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_REAL_DATE_A3D_ID = "524";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_STATUS_A3D_ID = "525";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_PRECONISATION_STATUS_A3D_ID = "526";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_VIEW_A3D_ID = "527";
	
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_COORDINATOR_VIEW_A3D_ID = "528";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_CONDITIONS_A3D_ID = "529";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_MODEL_A3D_ID = "530";
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_DOWNLOAD_A3D_ID = "756";

	/**
	 * This field has the same text, "529", as A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_CONDITIONS_A3D_ID,
	 * so the two are interchangeable under equals.
	 */
	public static final String A3D_ATT_CONDITIONS_CV_A3D_ID = "529";
	
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_EXCEL_MODEL_A3D_ID = "531";	
	
	public static final String A3D_ATT_OBJECT_TYPE_A3D_ID = "532";
	
	public static final String A3D_ATT_REGULATION_LEVEL_A3D_ID = "536";
	
	public static final String A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_FILE_A3D_ID = "538";
	
	public static final String A3D_ATT_REGULATION_A3D_ID = "539";
	
	/**
	 * The real and calculated price attributes are "540" and "541".
	 */
	public static final String A3D_ATT_REAL_PRICE_A3D_ID = "540";
	public static final String A3D_ATT_CALCULATE_PRICE_A3D_ID = "541";
	
	public static final String A3D_ATT_IMMEDIATE_DEACTIVATION_A3D_ID = "544";
	
	/**
	 * The planification attributes are the type "591", the locked plan "592", the final validation
	 * "593", the retention "596", the locked planification "597", the status "598" and "599".
	 */
	public static final String A3D_ATT_PLANIFICATION_TYPE_A3D_ID = "591";
	
	public static final String A3D_ATT_LOCKED_PLAN_A3D_ID = "592";

	public static final String A3D_ATT_FINAL_VALIDATION_A3D_ID = "593";

	public static final String A3D_ATT_RETENTION_TIME = "596";

	public static final String A3D_ATT_LOCKED_PLANIFICATION_A3D_ID = "597";
	public static final String A3D_ATT_PLANIFICATION_STATUS_A3D_ID = "598";
	public static final String A3D_ATT_BUDGET_CONSUMMED_PLANNED_AMOUNT_A3D_ID = "599";
	
	/**
	 * The singular file attribute is "350" ("351" is A3D_ATT_FILES_A3D_ID). The action attributes
	 * "600" to "604" follow.
	 */
	public static final String A3D_ATT_FILE_A3D_ID = "350";
	public static final String A3D_ATT_ACTION_DATE_A3D_ID = "600";
	public static final String A3D_ATT_READ_A3D_ID = "601";
	public static final String A3D_ATT_CONCERNED_OBJECT_A3D_ID = "602";
	public static final String A3D_ATT_ACTION_TYPE_A3D_ID = "603";
	public static final String A3D_ATT_USER_A3D_ID = "604";
	
	public static final String A3D_ATT_EF_INVOICE_SEARCH_AUTO_BUDGET_A3D_ID = "605";

	/**
	 * The notification attributes "606" to "608" are followed by "609", "611" and "612".
	 */
	public static final String A3D_ATT_MAIL_NOTIFICATION_A3D_ID = "606";
	public static final String A3D_ATT_NOTIFICATION_CREATION_A3D_ID = "607";
	public static final String A3D_ATT_OBJ_TEMPLATE_LIST_A3D_ID = "608";
	
	public static final String A3D_ATT_MAIL_TO_VALIDATION_PARTIAL_PLAN_A3D_ID = "609";
	
	public static final String A3D_ATT_INPUT_MODE_REGULATION_PERIMETER_A3D_ID = "611";
	public static final String A3D_ATT_CHANGE_PLACE_A3D_ID = "612";

	public static final String A3D_ATT_AMOUNT_TTC_A3D_ID = "617";	
	public static final String A3D_ATT_EF_DEDUCT_INVOICE_TTC = "618";
		
	/**
	 * These building attributes run from 626 to 630, each an int with a derived String. The String
	 * for 629 is named A3D_ATT_RANG, while its int is A3D_ATT_RANGE_I; Integer.toString(629) gives
	 * "629".
	 */
	public static final int A3D_ATT_CONSTRUCTION_YEAR_I = 626;
	public static final String A3D_ATT_CONSTRUCTION_YEAR = Integer.toString(A3D_ATT_CONSTRUCTION_YEAR_I);
	public static final int A3D_ATT_LEVEL_NUMBER_I = 627;
	public static final String A3D_ATT_LEVEL_NUMBER = Integer.toString(A3D_ATT_LEVEL_NUMBER_I);
	public static final int A3D_ATT_BRAND_I = 628;
	public static final String A3D_ATT_BRAND = Integer.toString(A3D_ATT_BRAND_I);
	public static final int A3D_ATT_RANGE_I = 629;
	public static final String A3D_ATT_RANG = Integer.toString(A3D_ATT_RANGE_I);
	public static final int A3D_ATT_TYPE_I = 630;
	public static final String A3D_ATT_TYPE = Integer.toString(A3D_ATT_TYPE_I);
	
	/**
	 * The threshold attributes "662" to "665" are in sequence.
	 */
	public static final String A3D_ATT_EF_TRESHOLD_TENMIN_HOUR__A3D_ID = "662";
	public static final String A3D_ATT_EF_TRESHOLD_HOUR_DAY_A3D_ID = "663";
	public static final String A3D_ATT_EF_TRESHOLD_DAY_MONTH_A3D_ID = "664";
	public static final String A3D_ATT_EF_TRESHOLD_MONTH_YEAR_A3D_ID = "665";
	
	public static final String A3D_ATT_MAPPING_IMPORT_FILE_A3D_ID = "542";
	public static final String A3D_ATT_MAPPING_EXPORT_FILE_A3D_ID = "543";

	public static final String A3D_ATT_MAINTENANCE_PLAN_COORDINATOR_VIEW_A3D_ID = "686";

		
	/**
	 * The five level values "26" to "30" are in order, so level n from 1 to 5 maps to the number
	 * 25 + n. For n = 3 that is 28, the text of A3D_ENU_VAL_LEVEL_THREE. Being Strings, they must
	 * be parsed before any arithmetic.
	 */
	public static final String A3D_ENU_VAL_LEVEL_ONE = "26";
	public static final String A3D_ENU_VAL_LEVEL_TWO = "27";
	public static final String A3D_ENU_VAL_LEVEL_THREE = "28";
	public static final String A3D_ENU_VAL_LEVEL_FOUR = "29";
	public static final String A3D_ENU_VAL_LEVEL_FIVE = "30";
	
	/**
	 * Three DI scales follow, each as ints with derived Strings: dangerousness 396 to 398, urgency
	 * 399 to 401 and blocking 402 to 404. Together they fill 396 to 404 with no gap. Within each
	 * scale, the value rises by one from the NOT_ level to the VERY_ level.
	 */
	public static final int INT_ENU_VAL_DI_NOT_DANGEROUS = 396;
	public static final int INT_ENU_VAL_DI_DANGEROUS = 397;
	public static final int INT_ENU_VAL_DI_VERY_DANGEROUS = 398;

	public static final String A3D_ENU_VAL_DI_NOT_DANGEROUS = Integer.toString(INT_ENU_VAL_DI_NOT_DANGEROUS);
	public static final String A3D_ENU_VAL_DI_DANGEROUS = Integer.toString(INT_ENU_VAL_DI_DANGEROUS);
	public static final String A3D_ENU_VAL_DI_VERY_DANGEROUS = Integer.toString(INT_ENU_VAL_DI_VERY_DANGEROUS);
	
	public static final int INT_ENU_VAL_DI_NOT_URGENT = 399;
	public static final int INT_ENU_VAL_DI_URGENT = 400;
	public static final int INT_ENU_VAL_DI_VERY_URGENT = 401;
	
	public static final String A3D_ENU_VAL_DI_NOT_URGENT = Integer.toString(INT_ENU_VAL_DI_NOT_URGENT);
	public static final String A3D_ENU_VAL_DI_URGENT = Integer.toString(INT_ENU_VAL_DI_URGENT);
	public static final String A3D_ENU_VAL_DI_VERY_URGENT = Integer.toString(INT_ENU_VAL_DI_VERY_URGENT);

	public static final int INT_ENU_VAL_DI_NOT_BLOCKING = 402;
	public static final int INT_ENU_VAL_DI_BLOCKING = 403;
	public static final int INT_ENU_VAL_DI_VERY_BLOCKING = 404;

	public static final String A3D_ENU_VAL_DI_NOT_BLOCKING = Integer.toString(INT_ENU_VAL_DI_NOT_BLOCKING);
	public static final String A3D_ENU_VAL_DI_BLOCKING = Integer.toString(INT_ENU_VAL_DI_BLOCKING);
	public static final String A3D_ENU_VAL_DI_VERY_BLOCKING = Integer.toString(INT_ENU_VAL_DI_VERY_BLOCKING);
	
	/**
	 * The DI status ints are 405 to 407, then 1283, then 1383 to 1394 without 1387. Because of
	 * that gap and the jump after 407, a loop over a numeric range would hit values that no
	 * constant names, so code should compare against the named fields.
	 */
	public static final int INT_ENU_VAL_DI_STATUS_ACCEPTED = 405;
	public static final int INT_ENU_VAL_DI_STATUS_REFUSED = 406;
	public static final int INT_ENU_VAL_DI_STATUS_DT_REALISED = 407;
	public static final int INT_ENU_VAL_DI_STATUS_WAITING = 1283;
	public static final int INT_ENU_VAL_DI_STATUS_DT_REFUSED = 1383;
	public static final int INT_ENU_VAL_DI_STATUS_DT_IN_WAIT = 1384;
	public static final int INT_ENU_VAL_DI_STATUS_DT_VALIDATED = 1385;
	public static final int INT_ENU_VAL_DI_STATUS_PT_REFUSED = 1386;
	public static final int INT_ENU_VAL_DI_STATUS_PT_TO_PROG = 1388;
	public static final int INT_ENU_VAL_DI_STATUS_PT_PROPOSED = 1389;
	public static final int INT_ENU_VAL_DI_STATUS_PT_PROGRAMMED = 1390;
	public static final int INT_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET = 1391;
	public static final int INT_ENU_VAL_DI_STATUS_PT_PLANNED = 1392;
	public static final int INT_ENU_VAL_DI_STATUS_DT_TRIGGERED = 1393;
	public static final int INT_ENU_VAL_DI_STATUS_DT_CURRENT = 1394;
		
	/**
	 * Each String is derived from the int with the same suffix, so the two forms cannot drift
	 * apart.
	 */
	public static final String A3D_ENU_VAL_DI_STATUS_ACCEPTED = Integer.toString(INT_ENU_VAL_DI_STATUS_ACCEPTED);
	public static final String A3D_ENU_VAL_DI_STATUS_REFUSED = Integer.toString(INT_ENU_VAL_DI_STATUS_REFUSED);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_REALISED = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_REALISED);
	
	public static final String A3D_ENU_VAL_DI_STATUS_WAITING = Integer.toString(INT_ENU_VAL_DI_STATUS_WAITING);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_REFUSED = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_REFUSED);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_IN_WAIT = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_IN_WAIT);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_VALIDATED = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_VALIDATED);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_REFUSED= Integer.toString(INT_ENU_VAL_DI_STATUS_PT_REFUSED);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_TO_PROG= Integer.toString(INT_ENU_VAL_DI_STATUS_PT_TO_PROG);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_PROPOSED= Integer.toString(INT_ENU_VAL_DI_STATUS_PT_PROPOSED);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_PROGRAMMED = Integer.toString(INT_ENU_VAL_DI_STATUS_PT_PROGRAMMED);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET = Integer.toString(INT_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET);
	public static final String A3D_ENU_VAL_DI_STATUS_PT_PLANNED = Integer.toString(INT_ENU_VAL_DI_STATUS_PT_PLANNED);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_TRIGGERED = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_TRIGGERED);
	public static final String A3D_ENU_VAL_DI_STATUS_DT_CURRENT = Integer.toString(INT_ENU_VAL_DI_STATUS_DT_CURRENT);
	
	
	/**
	 * The contract and warranty alert values "979" to "982" are consecutive, followed by "1271",
	 * "1273" and "1274".
	 */
	public static final String A3D_ENU_VAL_CONTRACT_RENEWAL = "979";
	public static final String A3D_ENU_VAL_CONTRACT_END = "980";
	public static final String A3D_ENU_VAL_COMING_CONTRACT_RENEWAL = "981";
	public static final String A3D_ENU_VAL_COMING_CONTRACT_END = "982";
	public static final String A3D_ENU_VAL_CONTRACT_PERIOD_NOTICE_END = "1271";
	public static final String A3D_ENU_VAL_COMING_WARRANTY_END = "1273";
	public static final String A3D_ENU_VAL_WARRANTY_END = "1274";
	
	public static final String A3D_ENU_VAL_ALERT_TYPE_DRIFT = "967";
	
	/**
	 * There are two input-mode pairs with matching suffixes but different values: "1284"/"1285"
	 * and, for regulation, "1632"/"1633". A value from one pair never equals one from the other.
	 */
	public static final String A3D_ENU_VAL_INPUT_MODE_COVER_INSTANCE = "1284";
	public static final String A3D_ENU_VAL_INPUT_MODE_INSTANCE_COVER = "1285";
	
	public static final String A3D_ENU_VAL_INPUT_MODE_REGULATION_COVER_INSTANCE = "1632";
	public static final String A3D_ENU_VAL_INPUT_MODE_REGULATION_INSTANCE_COVER = "1633";
	
	/**
	 * EF is "1339" and TR is "1338", declared in reverse order. The budget statuses follow at
	 * "1340" and "1341".
	 */
	public static final String A3D_ENU_VAL_BUDGET_EF = "1339";
	
	public static final String A3D_ENU_VAL_BUDGET_TR = "1338";

	public static final String A3D_ENU_VAL_BUDGET_STATUS_ONGOING = "1340";
	public static final String A3D_ENU_VAL_BUDGET_STATUS_VALIDATED = "1341";
	
	/**
	 * The alert status values are "62" to "66" and "1357" to "1367" without "1360". REALISED
	 * ("66") is declared last, although numerically it follows "65", so list order does not give
	 * status order.
	 */
	public static final String A3D_ENU_VAL_ALERT_STATUS_WAITING = "62";
	public static final String A3D_ENU_VAL_ALERT_STATUS_VALIDATED = "63";
	public static final String A3D_ENU_VAL_ALERT_STATUS_REFUSED = "64";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_REFUSED = "65";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_IN_WAIT= "1357";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_VALIDATED = "1358";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_REFUSED = "1359";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_TO_PROG = "1361";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_PROPOSED = "1362";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_PROGRAMMED= "1363";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_PLANNED_WT_BUDGET = "1364";
	public static final String A3D_ENU_VAL_ALERT_STATUS_PT_PLANNED = "1365";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_TRIGGERED = "1366";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_CURRENT = "1367";
	public static final String A3D_ENU_VAL_ALERT_STATUS_DT_REALISED = "66";
	
	/**
	 * The work status values run from "1298" to "1310" without "1302", and the last three carry
	 * DT_STATUS names. The work origins follow at "1311" to "1317".
	 */
	public static final String A3D_ENU_VAL_WORK_STATUS_IN_WAIT = "1298";
	public static final String A3D_ENU_VAL_WORK_STATUS_REFUSED = "1299";
	public static final String A3D_ENU_VAL_WORK_STATUS_VALIDATED = "1300";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_REFUSED = "1301";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_TO_PROGRAM = "1303";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_PROPOSED = "1304";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_PROGRAMMED = "1305";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_PLANNED_WT_BUDGET = "1306";
	public static final String A3D_ENU_VAL_WORK_STATUS_PT_PLANNED = "1307";
	public static final String A3D_ENU_VAL_DT_STATUS_TRIGGERED = "1308";
	public static final String A3D_ENU_VAL_DT_STATUS_CURRENT = "1309";
	public static final String A3D_ENU_VAL_DT_STATUS_REALISED = "1310";
	
	public static final String A3D_ENU_VAL_WORK_ORIGIN_MAINTENANCE = "1311";
	public static final String A3D_ENU_VAL_WORK_ORIGIN_REGLEMENTAIRE = "1312";
	public static final String A3D_ENU_VAL_WORK_ORIGIN_RAPPEL = "1313";
	public static final String A3D_ENU_VAL_WORK_ORIGIN_DIAGNOSTIC = "1314";
	public static final String A3D_ENU_VAL_WORK_ORIGIN_EF = "1315";
	public static final String A3D_ENU_VAL_WORK_ORIGIN_DI = "1316";
	public static final String A3D_ENU_VAL_DT_ORIGIN_MANUAL = "1317";
	
	/**
	 * The PRT status values are "1352" to "1355", then "1369" to "1381" without "1373".
	 */
	public static final String A3D_ENU_VAL_PRT_STATUS_NOT_VALIDATED_VISIT = "1352";
	public static final String A3D_ENU_VAL_PRT_STATUS_IN_WAIT = "1353";
	public static final String A3D_ENU_VAL_PRT_STATUS_REFUSED = "1354";
	public static final String A3D_ENU_VAL_PRT_STATUS_VALIDATED = "1355";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_REFUSED = "1369";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_IN_WAIT = "1370";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_VALIDATED = "1371";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_REFUSED = "1372";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_TO_PROG = "1374";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_PROPOSED = "1375";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_PROGRAMMED= "1376";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_PLANNED_WT_BUDGET = "1377";
	public static final String A3D_ENU_VAL_PRT_STATUS_PT_PLANNED = "1378";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_TRIGGERED = "1379";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_CURRENT = "1380";
	public static final String A3D_ENU_VAL_PRT_STATUS_DT_REALISED = "1381";
	
	/**
	 * The visit statuses "1346" to "1351" and the work program statuses "1319" to "1327" below are
	 * each in sequence.
	 */
	public static final String A3D_ENU_VAL_VISIT_STATUS_PREPARED = "1346";
	public static final String A3D_ENU_VAL_VISIT_STATUS_TO_REALISE = "1347";
	public static final String A3D_ENU_VAL_VISIT_STATUS_CANCELED = "1348";
	public static final String A3D_ENU_VAL_VISIT_STATUS_CURRENT = "1349";
	public static final String A3D_ENU_VAL_VISIT_STATUS_TERMINATED= "1350";
	public static final String A3D_ENU_VAL_VISIT_STATUS_VALIDATED= "1351";
	
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_REFUSED = "1319";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_TO_PROGRAM = "1320";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_PROPOSED = "1321";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_PROGRAMMED = "1322";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_PLANNED_WITHOUT_BUDGET = "1323";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_PLANNED = "1324";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_TRIGGERED = "1325";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_CURRENT = "1326";
	public static final String A3D_ENU_VAL_WORK_PROGRAM_STATUS_REALISED = "1327";
	
	/**
	 * The grouping values run from "1328" to "1332". The WORK_SIMULATION group ints further down
	 * hold the same numbers as separate literals: period 1328, CIC classification 1329, regulation
	 * family 1330, work condition 1331 and place 1332.
	 */
	public static final String A3D_ENU_VAL_GROUPING_PERIOD = "1328";
	public static final String A3D_ENU_VAL_GROUPING_CLASSIFICATION_CIC = "1329";
	public static final String A3D_ENU_VAL_GROUPING_REGULATION_FAMILLY = "1330";
	public static final String A3D_ENU_VAL_GROUPING_CONDITION_DT = "1331";
	public static final String A3D_ENU_VAL_GROUPING_PLACE = "1332";
	
	/**
	 * The campaign statuses "1342" to "1345" are in sequence.
	 */
	public static final String A3D_ENU_VAL_CAMPAIN_STATUS_PREPARATION = "1342";
	public static final String A3D_ENU_VAL_CAMPAIN_STATUS_PREPARED = "1343";
	public static final String A3D_ENU_VAL_CAMPAIN_STATUS_CURRENT = "1344";
	public static final String A3D_ENU_VAL_CAMPAIN_STATUS_REALISED = "1345";
	
	/**
	 * The plan statuses are "1333", "1334" and "1512". The planification statuses below run from
	 * "1621" to "1623".
	 */
	public static final String A3D_ENU_VAL_PLAN_STATUS_WAITING = "1333";
	public static final String A3D_ENU_VAL_PLAN_STATUS_CURRENT = "1334";
	public static final String A3D_ENU_VAL_PLAN_STATUS_VALIDATED = "1512";

	public static final String A3D_ENU_VAL_PLANIFICATION_STATUS_WAITING = "1621";
	public static final String A3D_ENU_VAL_PLANIFICATION_STATUS_CURRENT = "1622";
	public static final String A3D_ENU_VAL_PLANIFICATION_STATUS_TERMINATED = "1623";

	/**
	 * The action type Strings run from "1624" to "1630". The INT_ENU_VAL_ACTION_TYPE_ ints below
	 * repeat these numbers as separate literals. For example,
	 * Integer.toString(INT_ENU_VAL_ACTION_TYPE_LINK) gives "1627", which equals
	 * A3D_ENU_VAL_ACTION_TYPE_LINK only while both are kept in step.
	 */
	public static final String A3D_ENU_VAL_ACTION_TYPE_CREATE = "1624";
	public static final String A3D_ENU_VAL_ACTION_TYPE_MODIFY = "1625";
	public static final String A3D_ENU_VAL_ACTION_TYPE_DELETE = "1626";
	public static final String A3D_ENU_VAL_ACTION_TYPE_LINK = "1627";
	public static final String A3D_ENU_VAL_ACTION_TYPE_UNLINK = "1628";
	public static final String A3D_ENU_VAL_ACTION_TYPE_ARCHIVATE = "1629";
	public static final String A3D_ENU_VAL_ACTION_TYPE_ACTIVATE = "1630";
	
	/**
	 * The two warranty kinds, "1634" and "1635", sit just after the regulation input modes at
	 * "1632"/"1633".
	 */
	public static final String A3D_ENU_VAL_DECADAL_WARRANTY = "1634";
	public static final String A3D_ENU_VAL_BIENNIAL_WARRANTY = "1635";

	public static final int INT_ENU_VAL_ACTION_TYPE_CREATE = 1624;
	public static final int INT_ENU_VAL_ACTION_TYPE_MODIFY = 1625;
	public static final int INT_ENU_VAL_ACTION_TYPE_DELETE = 1626;
	public static final int INT_ENU_VAL_ACTION_TYPE_LINK = 1627;
	public static final int INT_ENU_VAL_ACTION_TYPE_UNLINK = 1628;
	public static final int INT_ENU_VAL_ACTION_TYPE_ARCHIVATE = 1629;
	public static final int INT_ENU_VAL_ACTION_TYPE_ACTIVATE = 1630;
	
	/**
	 * The simulation statuses "1335" to "1337" fall between the plan status "1334" and the budget
	 * kind "1338".
	 */
	public static final String A3D_ENU_VAL_SIMULATION_STATUS_WAIT = "1335";
	public static final String A3D_ENU_VAL_SIMULATION_STATUS_VALIDATED = "1336";
	public static final String A3D_ENU_VAL_SIMULATION_STATUS_GENERATED = "1337";
	
	/**
	 * These literal ints match the grouping Strings above. They are declared in the order 1328,
	 * 1332, 1331, 1329, 1330, and that order carries no meaning.
	 */
	public static final int INT_A3D_ENU_VAL_WORK_SIMULATION_PERIOD_GROUP = 1328;
	public static final int INT_A3D_ENU_VAL_WORK_SIMULATION_PLACE_GROUP = 1332;
	public static final int INT_A3D_ENU_VAL_WORK_SIMULATION_WORK_CONDITION_GROUP = 1331;
	public static final int INT_A3D_ENU_VAL_WORK_SIMULATION_CIC_CLASSIFICATION_GROUP = 1329;
	public static final int INT_A3D_ENU_VAL_WORK_SIMULATION_REGULATION_FAMILY_GROUP = 1330;
	
	/**
	 * The planification type Strings "1510" and "1511" have literal int twins below. The plan
	 * status VALIDATED, "1512", follows them numerically.
	 */
	public static final String A3D_ENU_VAL_TYPE_PLANIFICATION_FORECAST = "1510";
	public static final String A3D_ENU_VAL_TYPE_PLANIFICATION_REAL = "1511";
	
	public static final int INT_A3D_ENU_VAL_TYPE_PLANIFICATION_FORECAST = 1510;
	public static final int INT_A3D_ENU_VAL_TYPE_PLANIFICATION_REAL = 1511;
	
	/**
	 * The execution-month Strings run from "67" for January to "78" for December, one apart. Month
	 * m from 1 to 12 maps to 66 + m; for March, m = 3 gives 69, the value of
	 * A3D_ENU_VAL_EXEC_MONTH_MARCH.
	 */
	public static final String A3D_ENU_VAL_EXEC_MONTH_JANUARY = "67";
	public static final String A3D_ENU_VAL_EXEC_MONTH_FEBRUARY = "68";
	public static final String A3D_ENU_VAL_EXEC_MONTH_MARCH = "69";
	public static final String A3D_ENU_VAL_EXEC_MONTH_APRIL = "70";
	public static final String A3D_ENU_VAL_EXEC_MONTH_MAY = "71";
	public static final String A3D_ENU_VAL_EXEC_MONTH_JUNE = "72";
	public static final String A3D_ENU_VAL_EXEC_MONTH_JULY = "73";
	public static final String A3D_ENU_VAL_EXEC_MONTH_AUGUST = "74";
	public static final String A3D_ENU_VAL_EXEC_MONTH_SEPTEMBER = "75";
	public static final String A3D_ENU_VAL_EXEC_MONTH_OCTOBER = "76";
	public static final String A3D_ENU_VAL_EXEC_MONTH_NOVEMBER = "77";
	public static final String A3D_ENU_VAL_EXEC_MONTH_DECEMBER = "78";
	
	/**
	 * These are the int twins of the month values, written as separate literals.
	 * INT_A3D_ENU_VAL_EXEC_MONTH_JANUARY + (m - 1) gives the int for month m; for December, that
	 * is 67 + 11 = 78.
	 */
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_JANUARY = 67;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_FEBRUARY = 68;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_MARCH = 69;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_APRIL = 70;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_MAY = 71;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_JUNE = 72;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_JULY = 73;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_AUGUST = 74;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_SEPTEMBER = 75;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_OCTOBER = 76;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_NOVEMBER = 77;
	public static final int INT_A3D_ENU_VAL_EXEC_MONTH_DECEMBER = 78;
	
	/**
	 * These hold the same numbers as attribute ids: "518" matches A3D_ATT_VISIT_TYPE_A3D_ID, "522"
	 * matches A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_STATUS_A3D_ID, "525" matches
	 * A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_STATUS_A3D_ID and "526" matches
	 * A3D_ATT_AUDIT_DIAGNOSTIC_PRECONISATION_STATUS_A3D_ID.
	 */
	public static final String A3D_ENU_VAL_AUDIT_DIAGNOSTIC_VISIT_TYPE = "518";
	public static final String A3D_ENU_VAL_AUDIT_DIAGNOSTIC_CAMPAIN_STATUS = "522";
	public static final String A3D_ENU_VAL_AUDIT_DIAGNOSTIC_VISIT_STATUS = "525";
	public static final String A3D_ENU_VAL_AUDIT_DIAGNOSTIC_PRECONISATION_STATUS = "526";
	
	/**
	 * The A3D_REL_GRP_ Strings are declared out of numeric order ("5", "4", "9" and so on). Some
	 * equal A3D_REL_ Strings below. For example, "71" is both A3D_REL_GRP_CONCERN_ELEMENT and
	 * A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_COUNTING_POINT_A3D_ID, so one map keyed on these
	 * Strings would merge such entries.
	 */
	public static final String A3D_REL_GRP_ASSOCIE_UTIL_A3D_ID = "5";
	public static final String A3D_REL_GRP_CONTAIN_SPATIAL = "4";
	public static final String A3D_REL_GRP_COORDINATE_PLACE = "9";
	public static final String A3D_REL_GRP_CONTAIN_ALERT_A3D_ID = "10";
	public static final String A3D_REL_GRP_CONTAIN_COUNTING_POINT_A3D_ID = "14";
	public static final String A3D_REL_GRP_COORDINATE_CONTRACT_WARRANTY_A3D_ID = "26";
	public static final String A3D_REL_GRP_CONTAIN_CONTACT_A3D_ID = "27";
	public static final String A3D_REL_GRP_CONTAIN_CONTRACT_WARRANTY_A3D_ID = "28";
	public static final String A3D_REL_GRP_RATTACHED_CONTRACT_A3D_ID = "42";
	public static final String A3D_REL_GRP_CONTAIN_INVOICE = "43";
	public static final String A3D_REL_GRP_CONTAIN_DRIFT_A3D_ID = "37";
	public static final String A3D_REL_GRP_IS_LOCALIZED = "21";
	public static final String A3D_REL_GRP_EF_PERIMETER_COUNT = "22";
	public static final String A3D_REL_GRP_CONTAIN_WORK = "44";
	public static final String A3D_REL_GRP_SIMULATE_PLACE= "47";
	public static final String A3D_REL_GRP_REGROUP_SIMULATION = "48";
	public static final String A3D_REL_GRP_REGROUP_PLACE = "50";
	public static final String A3D_REL_GRP_PROGRAM_PLACE = "51";
	public static final String A3D_REL_GRP_WORK_CONCERN = "58";
	public static final String A3D_REL_GRP_HIERARCHY_BUDGET = "63";
	
	public static final String A3D_REL_GRP_VISIT_PLACE = "65";
	
	public static final String A3D_REL_GRP_CONCERN_ELEMENT = "71";
	
	/**
	 * The A3D_REL_ Strings run from "1" to "19" in sequence, then from "45" to "57".
	 */
	public static final String A3D_REL_USER_ACCOUNT_CONTAINS_A3D_ID = "1";
	public static final String A3D_REL_CAMPAIN_PERIMETER_A3D_ID = "2";
	public static final String A3D_REL_PERIMETER_DIAGNOSTIQUEUR_A3D_ID = "3";
	public static final String A3D_REL_PERIMETER_BUILDING_A3D_ID = "4";
	public static final String A3D_REL_USER_ACCOUNT_ASSOCIATE_A3D_ID = "5";
	public static final String A3D_REL_CIC_PRINCIPAL_CLASSIF_CONTAIN_CIC_CLASSIF_A3D_ID = "6";
	public static final String A3D_REL_CIC_CLASSIF_CONTAIN_A3D_ID = "7";
	public static final String A3D_REL_CIC_CONTAIN_CIC_SPECIALISATION_A3D_ID = "8";
	public static final String A3D_REL_CIC_CONTAIN_GAMME_A3D_ID = "9";
	public static final String A3D_REL_CIC_SPECIALISATION_CONTAIN_GAMME_A3D_ID = "10";
	public static final String A3D_REL_MAINTENANCE_GAMME_CONTAIN_INTERVENTION_A3D_ID = "11";
	public static final String A3D_REL_BUILDING_CONTAIN_FLOOR_A3D_ID = "12";
	public static final String A3D_REL_FLOOR_CONTAIN_LOCAL_A3D_ID = "13";
	public static final String A3D_REL_MAINTENANCE_COORDINATOR_CONTAIN_PERIMETER_A3D_ID = "14";
	public static final String A3D_REL_MAINTENANCE_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID = "15";
	public static final String A3D_REL_MAINTENANCE_COORDINATOR_PERIMETER_CONTAIN_CIC_HIERARCHY_A3D_ID = "16";
	public static final String A3D_REL_MAINTENANCE_INTERVENTION_CONTAIN_A3D_ID = "17";
	public static final String A3D_REL_DI_COORDINATOR_CONTAIN_PERIMETER_A3D_ID = "18";
	public static final String A3D_REL_DI_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID = "19";
	public static final String A3D_REL_USER_ACCOUNT_MAKE_DI_A3D_ID = "45";
	public static final String A3D_REL_DI_LOCALIZED_PLACE_A3D_ID = "46";
	public static final String A3D_REL_CONTRACT_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID = "47";
	public static final String A3D_REL_CONTRACT_COORDINATOR_CONTAIN_PERIMETER_A3D_ID = "48";
	public static final String A3D_REL_PROVIDER_CONTAIN_CONTACT_A3D_ID = "49";
	public static final String A3D_REL_USER_CONTAIN_PROVIDER_A3D_ID = "50";
	public static final String A3D_REL_CONTRACT_CONTAIN_A3D_ID = "51";
	public static final String A3D_REL_MAINTENANCE_CONTRACT_PERIMETER_CONTAIN_A3D_ID = "52";
	public static final String A3D_REL_RAPPEL_CONTRACT_PERIMETER_CONTAIN_A3D_ID = "53";
	public static final String A3D_REL_WARRANTY_CONTAIN_A3D_ID = "54";
	public static final String A3D_REL_WARRANTY_PERIMETER_COVER_A3D_ID = "55";
	public static final String A3D_REL_MAINTENANCE_CONTRACT_PERIMETER_COVER_A3D_ID = "56";
	public static final String A3D_REL_RAPPEL_CONTRACT_PERIMETER_COVER_A3D_ID = "57";
	
	/**
	 * The regulation perimeter relations "64" and "65" continue after "57" above; the EF contract
	 * perimeter and warranty relations follow at "80" to "82".
	 */
	public static final String A3D_REL_REGULATION_PERIMETER_COVER_A3D_ID = "64";
	public static final String A3D_REL_REGULATION_PERIMETER_CONTAIN_A3D_ID = "65";
	
	public static final String A3D_REL_EF_CONTRACT_PERIMETER_COVER_A3D_ID = "80";
	public static final String A3D_REL_EF_CONTRACT_PERIMETER_CONTAIN_A3D_ID = "81";
	public static final String A3D_REL_WARRANTY_CONCERN_A3D_ID = "82";
	
	/**
	 * The relations here are "90" to "93", "96" and "97". "94" and "95" are the EF invoice
	 * relations further down.
	 */
	public static final String A3D_REL_CONTRAT_RATTACHED_A3D_ID = "90";
	public static final String A3D_REL_CONTRACT_CONTAINS_ALERT_A3D_ID = "91";
	public static final String A3D_REL_MAINTENANCE_PERIMETER_CONTRACT_CONTAINS_ALERT_A3D_ID = "92";
	public static final String A3D_REL_RAPPEL_CONTRACT_PERIMETER_CONTAINS_ALERT_A3D_ID = "93";
	public static final String A3D_REL_WARRANTY_CONTAINS_ALERT_A3D_ID = "96";
	public static final String A3D_REL_RAPPEL_CONTRACT_CONTAINS_ALERT_A3D_ID = "97";
	
	/**
	 * This field holds "113", the same text as A3D_REL_CONTRACT_CONTAIN_WORK_A3D_ID. "116" below
	 * is likewise shared by A3D_REL_PT_CONTAINS_DT_A3D_ID and A3D_REL_PT_CONTAIN_WORK_A3D_ID.
	 */
	public static final String A3D_REL_CONTRACT_CONCERN_DT_A3D_ID = "113";
	public static final String A3D_REL_TP_COORDINATOR_CONTAINS_A3D_ID = "114";
	public static final String A3D_REL_TP_COORDINATOR_PERIMETER_CONTAINS_A3D_ID = "115";
	public static final String A3D_REL_PT_CONTAINS_DT_A3D_ID = "116";
	/**
	 * The simulation relations "117" to "123" and "125" to "127" are declared out of order. "124"
	 * is A3D_REL_REGULATION_ALERT_CONTAIN_WORK_A3D_ID.
	 */
	public static final String A3D_REL_WORK_SIMULATION_CONTAIN_WORK_A3D_ID = "119";
	public static final String A3D_REL_WORK_SIMULATION_SIMULATE_A3D_ID = "118";
	public static final String A3D_REL_WORK_SIMULATION_COVER_A3D_ID = "117";
	public static final String A3D_REL_WORK_SIMULATION_CONTAIN_GROUP_A3D_ID = "120";
	public static final String A3D_REL_WORK_SIMULATION_GROUP_CONTAIN_CIC_CLASSIFICATION_A3D_ID = "121";
	public static final String A3D_REL_WORK_SIMULATION_GROUP_CONTAIN_PLACE_A3D_ID = "122";
	public static final String A3D_REL_MULTI_YEAR_PLAN_CONTAIN_PLACE_A3D_ID = "123";
	public static final String A3D_REL_WORK_SIMULATION_GROUP_CONTAIN_REGULATION_FAMILY_A3D_ID = "125";
	public static final String A3D_REL_REGULATION_CONTRACT_PERIMETER_COVER_A3D_ID = "126";
	public static final String A3D_REL_PLANIFICATION_PROGRAM_PLACE_A3D_ID = "127";
	
	/**
	 * The regulation relations run from "129" to "143", skipping "132".
	 */
	public static final String A3D_REL_REGULATION_PRINCIPAL_FAMILY_CONTAIN_A3D_ID = "129";
	public static final String A3D_REL_REGULATION_FAMILY_CONTAIN_A3D_ID = "130";
	public static final String A3D_REL_REGULATION_PERIMETER_CONTAIN_TARGET_A3D_ID = "131";
	public static final String A3D_REL_REGULATION_PERIMETER_CONTAIN_CONDITION_AND_INTERVENTION_A3D_ID = "133";
	public static final String A3D_REL_REGULATION_CONDITION_CONTAIN_A3D_ID = "134";
	public static final String A3D_REL_REGULATION_INTERVENTION_CONTAIN_A3D_ID = "135";
	public static final String A3D_REL_REGULATION_CONTRACT_PERIMETER_CONTAIN_ALERT_A3D_ID = "136";
	public static final String A3D_REL_REGULATION_CONTRACT_PERIMETER_CONTAIN_A3D_ID = "137";
	
	public static final String A3D_REL_DT_CONCERN_A3D_ID = "138";
	public static final String A3D_REL_REGULATION_COORDINATOR_CONTAIN_A3D_ID = "139";
	public static final String A3D_REL_REGULATION_COORDINATOR_PERIMETER_COVER_REGULATION_A3D_ID = "140";
	public static final String A3D_REL_REGULATION_COORDINATOR_PERIMETER_CONTAIN_A3D_ID = "141";
	public static final String A3D_REL_REGULATION_COORDINATOR_PERIMETER_COVER_CIC_A3D_ID = "142";
	public static final String A3D_REL_REGULATION_CONTAIN_REGULATION_PERIMETER_A3D_ID = "143";

	/**
	 * The PRT relation "154" and the PT relation "163" are declared apart from their numeric
	 * neighbours.
	 */
	public static final String A3D_REL_PRT_CONCERN_A3D_ID = "154";
	public static final String A3D_REL_PT_CONCERN_A3D_ID = "163";
		
	/**
	 * The budget relations are "144" to "146", the audit coordinator relations "151" and "152",
	 * and the audit campaign relations "147" to "150" and "153".
	 */
	public static final String A3D_REL_BC_COORDINATOR_CONTAIN_A3D_ID = "144";
	public static final String A3D_REL_BC_COORDINATOR_PERIMETER_CONTAIN_A3D_ID = "145";
	public static final String A3D_REL_BUDGET_CONTAIN_A3D_ID = "146";
	
	public static final String A3D_REL_AD_COORDINATOR_CONTAIN_A3D_ID = "151";
	public static final String A3D_REL_AD_COORDINATOR_PERIMETER_CONTAIN_A3D_ID = "152";
	
	public static final String A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_CONTAIN_A3D_ID = "147";
	public static final String A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONTAIN_OLD_VISIT_A3D_ID = "150";
	
	public static final String A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONTAIN_VISIT_A3D_ID = "148";
	public static final String A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONCERN_A3D_ID = "149";
	public static final String A3D_REL_AD_VISIT_CONTAIN_PRT_A3D_ID = "153";
	
	/**
	 * The relations "157" to "162" are in sequence across the budget and PRT entries.
	 */
	public static final String A3D_REL_PLANIFICATION_PROGRAM_BUDGET_A3D_ID = "157";
	public static final String A3D_REL_MULTI_YEAR_PLAN_PROGRAM_BUDGET_A3D_ID = "158";
	
	public static final String A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID = "159";
	
	public static final String A3D_REL_BUDGET_LINKED_PERIMETER_A3D_ID = "160";
	
	public static final String A3D_REL_BUDGET_CONTAIN_EF_INVOICE_A3D_ID = "161";
	
	public static final String A3D_REL_PRT_CONTAIN_WORK_A3D_ID = "162";
	
	/**
	 * The subscription relations are "164" and "165".
	 */
	public static final String A3D_REL_USER_ACCOUNT_SUBSCRIBE_A3D_ID = "164";
	public static final String A3D_REL_SUBSCRIPTION_CONCERN_A3D_ID = "165";
	
	/**
	 * The sensor relations run from 170 to 174, each an int with a derived String. The workflow
	 * and plan relations later take 175 to 178.
	 */
	public static final int A3D_REL_SENSOR_COUNT_PERIMETER_A3D_ID_I = 170;
	public static final String A3D_REL_SENSOR_COUNT_PERIMETER_A3D_ID = Integer.toString(A3D_REL_SENSOR_COUNT_PERIMETER_A3D_ID_I);
	public static final int A3D_REL_SENSOR_CONTAIN_DRIFT_A3D_ID_I = 171;
	public static final String A3D_REL_SENSOR_CONTAIN_DRIFT_A3D_ID = Integer.toString(A3D_REL_SENSOR_CONTAIN_DRIFT_A3D_ID_I);
	public static final int A3D_REL_SENSOR_IS_LOCALIZED_A3D_ID_I = 172;
	public static final String A3D_REL_SENSOR_IS_LOCALIZED_A3D_ID = Integer.toString(A3D_REL_SENSOR_IS_LOCALIZED_A3D_ID_I);
	public static final int A3D_REL_CONCENTRATOR_CONTAIN_SENSOR_A3D_ID_I = 173;
	public static final String A3D_REL_CONCENTRATOR_CONTAIN_SENSOR_A3D_ID = Integer.toString(A3D_REL_CONCENTRATOR_CONTAIN_SENSOR_A3D_ID_I);
	
	public static final int A3D_REL_SENSOR_CONTAIN_ALERT_SYSTEM_A3D_ID_I = 174;
	public static final String A3D_REL_SENSOR_CONTAIN_ALERT_SYSTEM_A3D_ID = Integer.toString(A3D_REL_SENSOR_CONTAIN_ALERT_SYSTEM_A3D_ID_I);
		
	/**
	 * The view types "2" and "3" are separate literals, with no int twin in this class.
	 */
	public static final String A3D_VIEW_TYPE_CLASSIFICATION_CIC_A3D_ID = "2";
	public static final String A3D_VIEW_TYPE_CLASSIFICATION_OR_A3D_ID = "3";
	
	/**
	 * Each attribute id here sits beside a category String: GED project "25" with category "3",
	 * mapping table "18" with "3", and the three filters "40" to "42" with "5". Category "3" also
	 * equals A3D_CAT_AUDIT_A3D_ID, and "5" equals A3D_CAT_CONFIGURATION_A3D_ID.
	 */
	public static final String A3D_ATT_GED_PROJECT_A3D_ID = "25";
	public static final String A3D_CAT_GED_PROJECT_A3D_ID = "3";
	
	public static final String A3D_ATT_MAPPING_TABLE_A3D_ID = "18";
	public static final String A3D_CAT_MAPPING_TABLE_A3D_ID = "3";
	
	/**
	 * This field has the same text, "26", as A3D_ATT_MAPPING_FILE_A3D_ID below.
	 */
	public static final String A3D_ATT_MAPPING_FILE_TABLE_A3D_ID = "26";
	
	public static final String A3D_ATT_CAMPAIN_FILTER_A3D_ID = "40";
	public static final String A3D_CAT_CAMPAIN_FILTER_A3D_ID = "5";
	
	public static final String A3D_ATT_PERIMETER_FILTER_A3D_ID = "41"; 
	public static final String A3D_CAT_PERIMETER_FILTER_A3D_ID = "5";
	
	public static final String A3D_ATT_PARTICIPANT_FILTER_A3D_ID = "42";
	public static final String A3D_CAT_PARTICIPANT_FILTER_A3D_ID = "5";
	
	
	public static final String A3D_ATT_MAPPING_FILE_A3D_ID = "26";
	/**
	 * This field copies A3D_CAT_IDENTITY_A3D_ID, so it reads "4" and follows
	 * A3D_CAT_IDENTITY_A3D_ID_I. It is not a constant expression, because its source is computed
	 * with Integer.toString.
	 */
	public static final String A3D_CAT_MAPPING_FILE_A3D_ID = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	
	public static final String A3D_CAT_CAMPAIN_PERIMETER_LIBELLE_A3D_ID = "3";
	
	/**
	 * The VT attributes run from "364" to "373", followed by "374", "407", "425" and "426".
	 */
	public static final String A3D_ATT_VT_ENERGY_A3D_ID = "364";
	public static final String A3D_ATT_VT_RATE_A3D_ID = "365";
	public static final String A3D_ATT_VT_AREA_AND_CLIMATE_A3D_ID = "366";
	public static final String A3D_ATT_VT_DRIFT_A3D_ID = "367";
	public static final String A3D_ATT_VT_EF_ALERT_A3D_ID = "368";
	public static final String A3D_ATT_VT_COORD_ALERT_EF_A3D_ID = "369";
	public static final String A3D_ATT_VT_COUNTING_POINT_A3D_ID = "370";
	public static final String A3D_ATT_VT_DELIVERY_POINT_A3D_ID = "371";
	public static final String A3D_ATT_VT_VIRTUAL_COUNTING_POINT_A3D_ID = "372";
	public static final String A3D_ATT_VT_FEATURE_PROPERTY_A3D_ID = "373";
	
	public static final String A3D_ATT_TYPE_ALERTE_EF_A3D_ID = "374";
	
	public static final String A3D_ATT_EF_DELIVER_POINT_REF_A3D_ID = "407";
	
	public static final String A3D_ATT_VT_INVOICE_EF_A3D_ID = "425";
	public static final String A3D_ATT_VT_CONCENTRATOR_EF_A3D_ID = "426";
	
	/**
	 * The invoice attributes are "438" to "440" and "445".
	 */
	public static final String A3D_ATT_EF_INVOICE_NUMBER_A3D_ID = "438";
	public static final String A3D_ATT_AMOUNT_HT_A3D_ID = "439";
	public static final String A3D_ATT_CONSUMPTION_A3D_ID = "440";
	public static final String A3D_ATT_CONSUMPTION_NUMBER_A3D_ID = "445";

	/**
	 * The consumption interval, derive threshold and excess value attributes are "405", "375" and
	 * "377".
	 */
	public static final String A3D_ATT_INTERVAL_CONSUMPTION_CALCUL_A3D_ID = "405";
	public static final String A3D_ATT_THRESOLD_DERIV_A3D_ID = "375";
	public static final String A3D_ATT_VAL_EXCESS_A3D_ID = "377";
	
	
	/**
	 * The rate attributes are the fixed cost "384", the period cost "389", the months "400"/"401",
	 * the quantities "402"/"403", the hours "394"/"395", the week days "396"/"397" and the
	 * priority "390".
	 */
	public static final String A3D_ATT_FIXED_COST_RATE_A3D_ID = "384";
	public static final String A3D_ATT_COST_PERIOD_RATE_A3D_ID = "389";
	
	public static final String A3D_ATT_START_MONTH_YEAR_A3D_ID = "400";
	public static final String A3D_ATT_END_MONTH_YEAR_A3D_ID = "401";
	
	/**
	 * The counting point formula and reference attributes are "447" and "448". The conversion
	 * coefficients below are "449" and "450".
	 */
	public static final String A3D_ATT_FORMULA_COUNTING_POINT_A3D_ID = "447";
	public static final String A3D_ATT_REFERENCE_COUNTING_POINT_A3D_ID = "448";
		
	public static final String A3D_ATT_MIN_QUANTITY_A3D_ID = "402";
	public static final String A3D_ATT_MAX_QUANTITY_A3D_ID = "403";
	
	public static final String A3D_ATT_START_HOUR_A3D_ID = "394";
	public static final String A3D_ATT_END_HOUR_A3D_ID = "395";
	
	public static final String A3D_ATT_START_WEEK_DAY_A3D_ID = "396";
	public static final String A3D_ATT_END_WEEK_DAY_A3D_ID = "397";
	
	public static final String A3D_ATT_PRIORITY_TRANCHE_A3D_ID = "390";
	
	public static final String A3D_ATT_COEF_CONVERSION_KWH_A3D_ID = "449";
	public static final String A3D_ATT_COEF_CONVERSION_KWH_CO2_A3D_ID = "450";
	
	
	public static final String A3D_ATT_EF_PARAM_SYNCHRO_FILE = "595";
	
	/**
	 * The sensor code is the int 638, with a derived String "638".
	 */
	public static final int A3D_ATT_SENSOR_CODE_I = 638;
	public static final String A3D_ATT_SENSOR_CODE = Integer.toString(A3DFixedConstants.A3D_ATT_SENSOR_CODE_I);

	public static final String A3D_REL_GRP_COORDINATE_EF_A3D_ID = "30";
	
	// Intervals
	public static final int INT_ENU_VAL_INTERVAL_HOUR = 1266;
	/**
	 * The interval values rise with duration: hour 1266, day 1267, month 1268 and year 1269. Ten
	 * minutes, however, is 1636, so sorting by number puts ten minutes after a year, and ordering
	 * by length must be coded explicitly.
	 */
	public static final int INT_ENU_VAL_INTERVAL_DAY = 1267;
	public static final int INT_ENU_VAL_INTERVAL_MONTH = 1268;
	public static final int INT_ENU_VAL_INTERVAL_YEAR = 1269;
	public static final int INT_ENU_VAL_INTERVAL_10_MIN = 1636;
	/**
	 * These Strings are derived from the ints through the qualified class name. For example,
	 * INT_ENU_VAL_INTERVAL_10_MIN gives "1636".
	 */
	public static final String A3D_ENU_VAL_INTERVAL_HOUR = Integer.toString(A3DFixedConstants.INT_ENU_VAL_INTERVAL_HOUR);
	public static final String A3D_ENU_VAL_INTERVAL_DAY = Integer.toString(A3DFixedConstants.INT_ENU_VAL_INTERVAL_DAY);
	public static final String A3D_ENU_VAL_INTERVAL_MONTH = Integer.toString(A3DFixedConstants.INT_ENU_VAL_INTERVAL_MONTH);
	public static final String A3D_ENU_VAL_INTERVAL_YEAR = Integer.toString(A3DFixedConstants.INT_ENU_VAL_INTERVAL_YEAR);
	public static final String A3D_ENU_VAL_INTERVAL_10_MIN = Integer.toString(A3DFixedConstants.INT_ENU_VAL_INTERVAL_10_MIN);
	
	// End use energy
	public static final int INT_ENU_END_USE_ENERGY_HEATING = 1637;
	/**
	 * The end-use values 1637 to 1642 continue right after the ten-minute interval at 1636. Only
	 * heating and cooling get a String form, in the _S fields below.
	 */
	public static final int INT_ENU_END_USE_ENERGY_COOLING = 1638;
	public static final int INT_ENU_END_USE_ENERGY_ECS = 1639;
	public static final int INT_ENU_END_USE_ENERGY_LIGHTING = 1640;
	public static final int INT_ENU_END_USE_ENERGY_AUXILIARY = 1641;
	public static final int INT_ENU_END_USE_ENERGY_VARIOUS = 1642;
	
	public static final String A3D_ENU_END_USE_ENERGY_HEATING_S = Integer.toString(A3DFixedConstants.INT_ENU_END_USE_ENERGY_HEATING);
	public static final String A3D_ENU_END_USE_ENERGY_COOLING_S = Integer.toString(A3DFixedConstants.INT_ENU_END_USE_ENERGY_COOLING);
	
	// Final Energy Type
	public static final int INT_ENU_END_ENERGY_TYPE_ELECTRICITY = 361;
	/**
	 * The final energy type ints are far apart: 361, 362, 375, 882, then 1643 to 1646. Only WATER
	 * has a String form in this class.
	 */
	public static final int INT_ENU_END_ENERGY_TYPE_NATURAL_GAS = 362;
	
	public static final int INT_ENU_END_ENERGY_TYPE_ICE_WATER = 375;
	
	public static final int INT_ENU_END_ENERGY_TYPE_WATER = 882;
	
	/**
	 * 1643 to 1646 are consecutive and follow the end-use values 1637 to 1642.
	 */
	public static final int INT_ENU_END_ENERGY_TYPE_ELECTRICITY_EDF = 1643;
	public static final int INT_ENU_END_ENERGY_TYPE_NATURAL_GAS_GDF = 1644;
	public static final int INT_ENU_END_ENERGY_TYPE_CPCU = 1645;
	public static final int INT_ENU_END_ENERGY_TYPE_CLIMESPACE = 1646;
	
	/**
	 * Derived from INT_ENU_END_ENERGY_TYPE_WATER (882), not from INT_ENU_END_ENERGY_TYPE_ICE_WATER
	 * (375). The String reads "882".
	 */
	public static final String A3D_ENU_END_ENERGY_TYPE_WATER_S = Integer.toString(A3DFixedConstants.INT_ENU_END_ENERGY_TYPE_WATER);

	/**
	 * The EF relation Strings mostly fall between "58" and "107", plus "27", "39" and "40". They
	 * are declared in groups by name rather than by number.
	 */
	public static final String A3D_REL_EF_PERIMETER_CONTAIN_PLACES_A3D_ID = "58";
	public static final String A3D_REL_EF_COORDINATOR_CONTAIN_PERIMETER_A3D_ID = "59";
	public static final String A3D_REL_EF_DRIFT_CONTAIN_ALERT_A3D_ID = "60";
	public static final String A3D_REL_EF_CLIMATIC_SITE_LINKED = "66";
	
	public static final String A3D_REL_EF_ENERGY_CONTAIN_ENERGY_FAMILY = "67";
	public static final String A3D_REL_EF_ENERGY_FAMILY_CONTAIN_PRIMARY_ENERGY = "68";
	public static final String A3D_REL_EF_COUNTING_POINT_CONTAIN_ENERGY_A3D_ID = "69";
	
	/**
	 * The counting point relations include the lower values "27", "39" and "40". "71" is also the
	 * text of A3D_REL_GRP_CONCERN_ELEMENT.
	 */
	public static final String A3D_REL_EF_COUNTING_POINT_CONTAIN_COUNTING_POINT_A3D_ID = "27";
	public static final String A3D_REL_EF_COUNTING_POINT_LOCALISED_A3D_ID = "39";
	public static final String A3D_REL_EF_COUNTING_POINT_PERIMETER_A3D_ID = "40";
	public static final String A3D_REL_EF_COUNTING_POINT_CONTAIN_ENERGY_USE_A3D_ID = "70";
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_COUNTING_POINT_A3D_ID = "71";
	
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_LOCALISED_A3D_ID = "102";
	
	/**
	 * The delivery point relations are "72" to "74", "99" and "100".
	 */
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_COUNTING_POINT_A3D_ID = "72";
	public static final String A3D_REL_EF_DELIVERY_POINT_LOCALIZED_BUILDING = "73";
	public static final String A3D_REL_EF_DELIVERY_POINT_PERIMETER_BUILDING = "74";
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_ENERGY_A3D_ID = "99";
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_ENERGY_USE_A3D_ID = "100";
	
	/**
	 * The rate relations are "75", "76", "98" and "77", and the climatic zone relation is "78".
	 */
	public static final String A3D_REL_EF_RATE_SUB_PERIOD_CONTAIN = "75";
	public static final String A3D_REL_EF_RATE_CONTAIN_RATE_PERIOD = "76";
	public static final String A3D_REL_EF_RATE_CONTAIN_ENERGY = "98";
	public static final String A3D_REL_EF_RATE_PERIOD_CONTAIN_RATE_SUB_PERIOD = "77";
	public static final String A3D_REL_EF_CLIMATIC_ZONE_CONTAIN_CLIMATIC_SITE = "78";
	
	/**
	 * The drift relations are "79" for counting points, "106" for virtual counting points and
	 * "107" for delivery points.
	 */
	public static final String A3D_REL_EF_COUNTING_POINT_CONTAIN_DRIFT_A3D_ID = "79";
	
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_DRIFT_A3D_ID = "106";
	
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_DRIFT_A3D_ID = "107";
	
	/**
	 * The int 83 drives the String "83". The localized "84" and perimeter "85" relations are
	 * literals.
	 */
	public static final int A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID_I = 83;
	public static final String A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID = Integer.toString(A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID_I);
	public static final String A3D_REL_EF_CONCENTRATOR_LOCALIZED_A3D_ID = "84";
	public static final String A3D_REL_EF_CONCENTRATOR_PERIMETER_A3D_ID = "85";
	
	/**
	 * The virtual counting point perimeter and energy use relations are "88" and "89".
	 */
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_PERIMETER_A3D_ID = "88";
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_ENERGY_USE = "89";
	
	/**
	 * The invoice relations "94" and "95" fill the gap between "93" and "96" among the alert
	 * relations above.
	 */
	public static final String A3D_REL_EF_CONTRACT_CONTAIN_INVOICE = "94";
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_INVOICE = "95";
	
	/**
	 * The alert system relations are "104", "103" and "105", and "101" links virtual counting
	 * points to energy.
	 */
	public static final String A3D_REL_EF_DELIVERY_POINT_CONTAIN_ALERT_SYSTEM = "104";
	public static final String A3D_REL_EF_COUNTING_POINT_CONTAIN_ALERT_SYSTEM = "103";
	public static final String A3D_REL_EF_CONCENTRATOR_CONTAIN_ALERT_SYSTEM = "105";
	public static final String A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_ENERGY_A3D_ID = "101";

	
	/**
	 * The relations into work are maintenance "108", rappel "109", EF alert "110", DI "112",
	 * contract "113", PT "116", EF system alert "166", regulation alert "124", and the
	 * intervention relations "155" and "156".
	 */
	public static final String A3D_REL_MAINTENANCE_ALERT_CONTAIN_WORK_A3D_ID = "108";
	public static final String A3D_REL_RAPPEL_ALERT_CONTAIN_WORK_A3D_ID = "109";
	public static final String A3D_REL_EF_ALERT_WORK_A3D_ID = "110";	
	
	public static final String A3D_REL_DI_CONTAIN_WORK_A3D_ID = "112";
	public static final String A3D_REL_CONTRACT_CONTAIN_WORK_A3D_ID = "113";
	public static final String A3D_REL_PT_CONTAIN_WORK_A3D_ID = "116";
	public static final String A3D_REL_EF_SYSTEM_ALERT_WORK_A3D_ID = "166";
	public static final String A3D_REL_REGULATION_ALERT_CONTAIN_WORK_A3D_ID = "124";
	
	public static final String A3D_REL_MAINTENANCE_INTERVENTION_CONTAIN_WORK_A3D_ID = "155";
	public static final String A3D_REL_REGULATION_INTERVENTION_CONTAIN_WORK_A3D_ID = "156";
	
	/**
	 * This field holds "497", the text of A3D_ATT_REGULATION_VIEW_A3D_ID.
	 * A3D_ATT_VT_REGLEMENTATION_COORD_A3D_ID below holds "496", the text of
	 * A3D_ATT_REGULATION_COORDINATOR_VIEW_A3D_ID.
	 */
	public static final String A3D_ATT_OR_CLASSIFICATION_VIEW = "497";
	
	public static final String A3D_ATT_VT_REGLEMENTATION_COORD_A3D_ID = "496";
	
	public static final String A3D_ATT_VT_REGLEMENTATION_ALERT_A3D_ID = "498";
	

	/**
	 * The table configuration attributes are grouped by prefix. Together they fill "642" to "661"
	 * and "666" to "675", plus "684".
	 */
	public static final String A3D_ATT_MI_TABLE_CONFIG_CURRENT_DI_A3D_ID = "642";
	public static final String A3D_ATT_MI_TABLE_CONFIG_RECEIVED_DI_A3D_ID = "643";
	public static final String A3D_ATT_MI_TABLE_CONFIG_MAINTENANCE_ALERT_A3D_ID = "644";
	public static final String A3D_ATT_MI_TABLE_CONFIG_MAINTENANCE_COORDINATOR_A3D_ID = "668";
	public static final String A3D_ATT_MI_TABLE_CONFIG_DI_COORDINATOR_A3D_ID = "669";
	
	public static final String A3D_ATT_SR_TABLE_CONFIG_REGULATION_ALERT_A3D_ID = "645";
	public static final String A3D_ATT_SR_TABLE_CONFIG_REGULATION_COORDINATOR_A3D_ID = "670";
	
	public static final String A3D_ATT_CG_TABLE_CONFIG_RAPPEL_A3D_ID = "646";
	public static final String A3D_ATT_CG_TABLE_CONFIG_TERM_ALERT_A3D_ID = "647";
	public static final String A3D_ATT_CG_TABLE_CONFIG_CONTRACT_A3D_ID = "648";
	public static final String A3D_ATT_CG_TABLE_CONFIG_PROVIDER_A3D_ID = "649";
	public static final String A3D_ATT_CG_TABLE_CONFIG_CONTRACT_COORDINATOR_A3D_ID = "671";
	public static final String A3D_ATT_CG_TABLE_CONFIG_MAINTENANCE_PLAN_COORDINATOR_A3D_ID = "684";

	public static final String A3D_ATT_TP_TABLE_CONFIG_CURRENT_DT_A3D_ID = "650";
	public static final String A3D_ATT_TP_TABLE_CONFIG_RECEIVED_DT_A3D_ID = "651";
	public static final String A3D_ATT_TP_TABLE_CONFIG_MULTI_YEAR_PLAN_A3D_ID = "652";
	public static final String A3D_ATT_TP_TABLE_CONFIG_CURRENT_PT_A3D_ID = "653";
	public static final String A3D_ATT_TP_TABLE_CONFIG_RECEIVED_PT_A3D_ID = "654";
	public static final String A3D_ATT_TP_TABLE_CONFIG_REAL_PLANIFICATION_A3D_ID = "655";
	public static final String A3D_ATT_TP_TABLE_CONFIG_FORECAST_PLANIFICATION_A3D_ID = "656";

	public static final String A3D_ATT_TP_TABLE_CONFIG_PROG_PT_A3D_ID = "666";
	public static final String A3D_ATT_TP_TABLE_CONFIG_PROG_REAL_PLANIFICATION_A3D_ID = "667";
	public static final String A3D_ATT_TP_TABLE_CONFIG_DT_COORDINATOR_A3D_ID = "672";
	
	public static final String A3D_ATT_EF_TABLE_CONFIG_ALERT_A3D_ID = "657";
	public static final String A3D_ATT_EF_TABLE_CONFIG_SYSTEM_ALERT_A3D_ID = "658";
	public static final String A3D_ATT_EF_TABLE_CONFIG_COORDINATOR_A3D_ID = "673";
	public static final String A3D_ATT_BC_TABLE_CONFIG_BUDGET_COORDINATOR_A3D_ID = "674";
	
	public static final String A3D_ATT_AD_TABLE_CONFIG_CAMPAIGN_A3D_ID = "659";
	public static final String A3D_ATT_AD_TABLE_CONFIG_VISIT_A3D_ID = "660";
	public static final String A3D_ATT_AD_TABLE_CONFIG_RECEIVED_PRT_A3D_ID = "661";
	public static final String A3D_ATT_AD_TABLE_CONFIG_CAMPAING_COORDINATOR_A3D_ID = "675";
	
	/**
	 * The sensor reading attributes run from 677 to 681, each an int with a derived String.
	 */
	public static final int A3D_ATT_SENSOR_TYPE_I = 677;
	public static final String A3D_ATT_SENSOR_TYPE = Integer.toString(A3D_ATT_SENSOR_TYPE_I);
	public static final int A3D_ATT_HOUR_I = 678;
	public static final String A3D_ATT_HOUR = Integer.toString(A3D_ATT_HOUR_I);
	public static final int A3D_ATT_MINUTE_I = 679;
	public static final String A3D_ATT_MINUTE = Integer.toString(A3D_ATT_MINUTE_I);
	public static final int A3D_ATT_DURATION_I = 680;
	public static final String A3D_ATT_DURATION = Integer.toString(A3D_ATT_DURATION_I);
	public static final int A3D_ATT_VALUE_I = 681;
	public static final String A3D_ATT_VALUE = Integer.toString(A3D_ATT_VALUE_I);
	
	/**
	 * The minicard attributes "687" to "689" are in sequence.
	 */
	public static final String A3D_ATT_RP_MINICARD_USER_ACCOUNT_A3D_ID = "687";
	public static final String A3D_ATT_CG_MINICARD_PROVIDER_A3D_ID = "688";
	public static final String A3D_ATT_CG_MINICARD_CONTACT_A3D_ID = "689";
	
	/**
	 * The MN configuration is "455", a literal twin of INT_OBJ_MN_CONFIGURATION_A3D_ID. Its
	 * attributes follow: "443", "503", "434" to "437", "444", "613" to "616", "619", "620" and
	 * "676".
	 */
	public static final String A3D_OBJ_MN_CONFIGURATION_A3D_ID = "455";
	public static final String A3D_ATT_VT_GRPH_MN_A3D_ID = "443";
	public static final String A3D_ATT_ENGINETEXT_A3D_ID = "503";
	public static final String A3D_ATT_MAPPING_TYPE_A3D_ID = "434";
	public static final String A3D_ATT_MAPPING_UPLOAD_DATE_A3D_ID = "435";
	public static final String A3D_ATT_MAPPING_UPLOAD_FILE_A3D_ID = "436";
	public static final String A3D_ATT_MAPPING_FILES_SETUP_ARRAY_A3D_ID = "437";
	public static final String A3D_ATT_GRAPHIC_SRC_SCALE_A3D_ID = "444";
	public static final String A3D_ATT_GRAPHIC_AUTO_TXT_A3D_ID = "613";
	public static final String A3D_ATT_GRAPHIC_AUTO_CIC_A3D_ID = "614";
	public static final String A3D_ATT_COLORATION_STYLE_A3D_ID = "615";
	public static final String A3D_ATT_COLOR_PALETTE_A3D_ID = "616";
	public static final String A3D_ATT_TXT_DEFAULT_ELEVATION_A3D_ID = "619";
	public static final String A3D_ATT_GRAPHIC_AUTO_PALETTE_A3D_ID = "620";
	public static final String A3D_ATT_MN_DEFAULT_BACKGROUND_COLOR_A3D_ID = "676";
	
	/**
	 * The RP configuration is "457", a literal twin of INT_OBJ_RP_CONFIGURATION_A3D_ID. Its
	 * attributes are "441", "610", "621" to "625", "641" and "702".
	 */
	public static final String A3D_OBJ_RP_CONFIGURATION_A3D_ID = "457";
	public static final String A3D_ATT_VT_TECHNICAL_A3D_ID = "441";
	public static final String A3D_ATT_MAPPINGS_A3D_ID = "610";
	public static final String A3D_ATT_SHOW_ARCHIVED_A3D_ID = "622";
	public static final String A3D_ATT_QUICK_SEARCH_ON_ID_A3D_ID = "621";
	public static final String A3D_ATT_QUICK_SEARCH_OBJ_NAME_A3D_ID = "623";
	/**
	 * The quick search minimum is the only RP attribute with an int form, and its String is
	 * derived as "624".
	 */
	public static final int A3D_ATT_QUICK_SEARCH_MIN_CAR_ID_A3D_ID_I = 624;
	public static final String A3D_ATT_QUICK_SEARCH_MIN_CAR_ID_A3D_ID = Integer.toString(A3D_ATT_QUICK_SEARCH_MIN_CAR_ID_A3D_ID_I);
	public static final String A3D_ATT_QUICK_SEARCH_MAX_RES_A3D_ID = "625";
	public static final String A3D_ATT_NUMBER_FORMAT_A3D_ID = "641";
	public static final String A3D_ATT_IFCCHECKER_A3D_ID = "702";
	
	public static final String A3D_ATT_SIMPLE_DT_VALIDATION_A3D_ID = "690";
	
	/**
	 * The annual value group holds the attributes "631" to "633", "635" and "636", the category
	 * "20", the objects 528 and 529 as both Strings and literal ints, and the relations "167" and
	 * "169".
	 */
	public static final String A3D_ATT_ANNUAL_VALUE_A3D_ID = "631";
	public static final String A3D_ATT_FISCAL_YEAR_A3D_ID = "632";
	public static final String A3D_ATT_ENGAGEMENT_A3D_ID = "633";
	public static final String A3D_ATT_START_FISCAL_YEAR_A3D_ID = "635";
	public static final String A3D_ATT_END_FISCAL_YEAR_A3D_ID = "636";
	public static final String A3D_CAT_COST_A3D_ID = "20";
	public static final String A3D_OBJ_ANNUAL_VALUE_DT_A3D_ID = "528";
	public static final String A3D_OBJ_ANNUAL_VALUE_PT_A3D_ID = "529";
	public static final String A3D_REL_DT_CONTAIN_ANNUAL_VALUE = "167";
	public static final String A3D_REL_PT_CONTAIN_ANNUAL_VALUE = "169";
	public static final int INT_OBJ_ANNUAL_VALUE_DT = 528;
	public static final int INT_OBJ_ANNUAL_VALUE_PT = 529;
	
	/**
	 * The fiscal-year start months run from "1650" for January to "1661" for December, one apart.
	 * Month m maps to 1649 + m, so March (m = 3) gives 1652.
	 */
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_JAN = "1650";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_FEV = "1651";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_MAR = "1652";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_AVR = "1653";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_MAI = "1654";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_JUIN = "1655";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_JUIL = "1656";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_AOUT = "1657";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_SEP = "1658";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_OCT = "1659";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_NOV = "1660";
	public static final String A3D_ENU_START_MONTH_FISCAL_YEAR_DEC = "1661";
	
	/**
	 * The end months follow at "1662" to "1673". A month's end value is its start value plus 12;
	 * for March, 1652 + 12 = 1664.
	 */
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_JAN = "1662";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_FEV = "1663";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_MAR = "1664";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_AVR = "1665";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_MAI = "1666";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_JUIN = "1667";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_JUIL = "1668";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_AOUT = "1669";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_SEP = "1670";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_OCT = "1671";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_NOV = "1672";
	public static final String A3D_ENU_END_MONTH_FISCAL_YEAR_DEC = "1673";
	
	/**
	 * The number format Strings run from "1676" to "1681". The ints below repeat them as separate
	 * literals, so both sides must be edited together.
	 */
	public static final String A3D_ENU_NUMBER_FORMAT_NONE_DOT = "1676";
	public static final String A3D_ENU_NUMBER_FORMAT_NONE_COMA = "1677";
	public static final String A3D_ENU_NUMBER_FORMAT_SPACE_DOT = "1678";
	public static final String A3D_ENU_NUMBER_FORMAT_SPACE_COMA = "1679";
	public static final String A3D_ENU_NUMBER_FORMAT_COMA_DOT = "1680";
	public static final String A3D_ENU_NUMBER_FORMAT_DOT_COMA = "1681";
	
	public static final int INT_ENU_NUMBER_FORMAT_NONE_DOT = 1676;
	public static final int INT_ENU_NUMBER_FORMAT_NONE_COMA = 1677;
	public static final int INT_ENU_NUMBER_FORMAT_SPACE_DOT = 1678;
	public static final int INT_ENU_NUMBER_FORMAT_SPACE_COMA = 1679;
	public static final int INT_ENU_NUMBER_FORMAT_COMA_DOT = 1680;
	public static final int INT_ENU_NUMBER_FORMAT_DOT_COMA = 1681;
	
	// Sensor type
	public static final int INT_ENU_SENSOR_TYPE_SOLAR = 1683;
	/**
	 * The sensor type ints run from 1683 to 1689 in sequence, starting with SOLAR at 1683. Each
	 * String below is derived from its int.
	 */
	public static final int INT_ENU_SENSOR_TYPE_TEMPERATURE = 1684;
	public static final int INT_ENU_SENSOR_TYPE_ON_OFF = 1685;
	public static final int INT_ENU_SENSOR_TYPE_HUMIDITY = 1686;
	public static final int INT_ENU_SENSOR_TYPE_HYDROMETRIC = 1687;
	public static final int INT_ENU_SENSOR_TYPE_ATMOSPHERIC_PRESSURE = 1688;
	public static final int INT_ENU_SENSOR_TYPE_WIND_SPEED = 1689;
	
	public static final String A3D_ENU_SENSOR_TYPE_SOLAR = Integer.toString(INT_ENU_SENSOR_TYPE_SOLAR);
	public static final String A3D_ENU_SENSOR_TYPE_TEMPERATURE = Integer.toString(INT_ENU_SENSOR_TYPE_TEMPERATURE);
	public static final String A3D_ENU_SENSOR_TYPE_ON_OFF = Integer.toString(INT_ENU_SENSOR_TYPE_ON_OFF );
	public static final String A3D_ENU_SENSOR_TYPE_HUMIDITY = Integer.toString(INT_ENU_SENSOR_TYPE_HUMIDITY);
	public static final String A3D_ENU_SENSOR_TYPE_HYDROMETRIC = Integer.toString(INT_ENU_SENSOR_TYPE_HYDROMETRIC);
	public static final String A3D_ENU_SENSOR_TYPE_ATMOSPHERIC_PRESSURE = Integer.toString(INT_ENU_SENSOR_TYPE_ATMOSPHERIC_PRESSURE);
	public static final String A3D_ENU_SENSOR_TYPE_WIND_SPEED = Integer.toString(INT_ENU_SENSOR_TYPE_WIND_SPEED);
	
	/**
	 * The workflow attributes are "683", "685" and "691" to "694".
	 */
	public static final String A3D_ATT_WF_LIST_VT_COORDINATOR_A3D_ID= "683";
	
	public static final String A3D_ATT_WF_TABLE_CONFIG_COORDINATOR_A3D_ID= "685";
	
	public static final String A3D_ATT_WF_IDENTIFIANT_A3D_ID= "691";
	public static final String A3D_ATT_WF_VERSION_A3D_ID= "692";
	public static final String A3D_ATT_WF_TRIGGER_EVENT_A3D_ID= "693";
	public static final String A3D_ATT_WF_IS_PROCESS_ACTIVATED_A3D_ID= "694";
	
	/**
	 * The workflow objects 531 to 533 and 537 are each an int with a derived String. 534 to 536
	 * belong to the maintenance plan ids declared near the top.
	 */
	public static final int INT_OBJ_WF_CONFIGURATION_A3D_ID = 531;
	public static final String A3D_OBJ_WF_CONFIGURATION_A3D_ID = Integer.toString(INT_OBJ_WF_CONFIGURATION_A3D_ID);
	
	public static final int INT_OBJ_WF_COORDINATOR_A3D_ID = 532;
	public static final String A3D_OBJ_WF_COORDINATOR_A3D_ID = Integer.toString(INT_OBJ_WF_COORDINATOR_A3D_ID);
	
	public static final int INT_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID = 533;
	public static final String A3D_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID = Integer.toString(INT_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID);
	
	public static final int INT_OBJ_WF_PROCESS_TYPE_A3D_ID = 537;
	public static final String A3D_OBJ_WF_PROCESS_TYPE_A3D_ID = Integer.toString(INT_OBJ_WF_PROCESS_TYPE_A3D_ID);
	
	/**
	 * The workflow relations take 175 and 177, while the plan relations below take 176 and 178, so
	 * the two groups interleave.
	 */
	public static final int A3D_REL_WF_PERIM_COORD_WF_A3D_ID_I = 175;
	public static final String A3D_REL_WF_PERIM_COORD_WF_A3D_ID = Integer.toString(A3D_REL_WF_PERIM_COORD_WF_A3D_ID_I);
	
	public static final int A3D_REL_WF_COORD_WF_A3D_ID_I = 177;
	public static final String A3D_REL_WF_COORD_WF_A3D_ID = Integer.toString(A3D_REL_WF_COORD_WF_A3D_ID_I);

	/*
	 *  ========================
	 *  Constante générale plan
	 *  ========================
	 */
	public static final int A3D_REL_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID_I = 176;
	/**
	 * Derived: Integer.toString(176) gives "176".
	 */
	public static final String A3D_REL_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID = Integer.toString(A3D_REL_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID_I);
	
	/**
	 * Derived: Integer.toString(178) gives "178", the highest relation value in this class.
	 */
	public static final int A3D_REL_MAINTENANCE_PLAN_COORDINATOR_CONTAIN_PERIMETER_A3D_ID_I = 178;
	public static final String A3D_REL_MAINTENANCE_PLAN_COORDINATOR_CONTAIN_PERIMETER_A3D_ID = Integer.toString(A3D_REL_MAINTENANCE_PLAN_COORDINATOR_CONTAIN_PERIMETER_A3D_ID_I);
	
}
