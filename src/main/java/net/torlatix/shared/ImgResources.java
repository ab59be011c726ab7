/*
 * Registry of classpath resource paths, mostly for images used by the Swing screens of several
 * modules, plus a cache that turns those paths into ImageIcon objects. Most public String
 * constants are set during class initialisation by a private helper that joins the base folder, a
 * module subfolder and a file name, so each holds a full absolute classpath path. getImageIcon
 * resolves such a path through the class loader and keeps the resulting icon in a static map keyed
 * by the path string. Four lookup methods turn short codes into these paths: attribute-type codes,
 * upper-case file extensions, condition operator names and aggregate codes. Each lookup method
 * fills its own private map on its first call.
 */
package net.torlatix.shared;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Has only static members and is used without instances. Its static initialiser evaluates the path
 * constants in declaration order. After that, the only state that changes is the lazily created
 * maps and the public fields that are not marked final.
 */
public class ImgResources {
	
	/**
	 * Not final and not built by a helper. It is a classpath path outside DOSSIER_DES_IMAGES,
	 * resolved from the classpath root because of its leading slash. Any code can reassign it, so
	 * readers get whatever value was stored last.
	 */
	public static String comboItemManagerRuntime =  "/images/groupesactions/size16/run.png";
	
	/** TABLEAU DES ressources Images en utilisation**/
	public static final String DOSSIER_DES_IMAGES = "/net/torlatix/shared/resources/img";
	/**
	 * Each subfolder constant starts and ends with a slash so it can sit between
	 * DOSSIER_DES_IMAGES and a bare file name. A file name passed with its own leading slash would
	 * give a double slash in the built path, and getImageIcon would treat that as a different
	 * cache key.
	 */
	public static final String IMAGES_MODULE_GTP = "/gtp/";
	public static final String IMAGES_MODULE_GED = "/ged/";
	public static final String IMAGES_MODULE_ADM = "/adm/";
	/**
	 * Nested under the adm folder, so the templates and style sheets built by pathTemplatesAdm
	 * live inside the image tree, for example
	 * /net/torlatix/shared/resources/img/adm/templates/logs_normal.xslt.
	 */
	public static final String TEMPLATES_MODULE_ADM = "/adm/templates/";
	public static final String IMAGES_MODULE_REP = "/rep/";
	/**
	 * Folder shared by all modules. pathImgAll builds on it, and most constants in the general
	 * section use that helper.
	 */
	public static final String IMAGES_TOUS_LES_MODULES = "/all/";
	public static final String IMAGES_MODULE_GMAO = "/gmao/";
	public static final String IMAGES_MODULE_SO = "/sop/";
	public static final String IMAGES_MODULE_MI = "/mi/";
	public static final String IMAGES_MODULE_GT = "/gt/";
	/**
	 * Used by pathImgDesktop. Besides the desktop section, that helper also serves the module tile
	 * images declared much further down in the gt section.
	 */
	public static final String IMAGES_DESKTOP = "/desktop/";
	public static final String IMAGES_MODULE_TP = "/tp/";
	
	/**************************************************
         ****    IMAGES DU DESKTOP     ****
         **************************************************/
	public static final String DESK_FOND_BARIMG = pathImgDesktop("f_toolBarFond.png");
	/**
	 * These desktop constants hold only path strings. Nothing is loaded until a caller passes one
	 * to getImageIcon, so a misspelt file name shows up only as a null icon at that point.
	 */
	public static final String DESK_DEFAULT_MODULE = pathImgDesktop("f_titre_defaut_menugauche.png");
	public static final String DESK_A3D_16x16 = pathImgDesktop("f_a3d1616BIS.png");
	public static final String DESK_HAUTMILIEU = pathImgDesktop("i_hautM2.png");
	public static final String DESK_BAR_PREVIOUS = pathImgDesktop("i_haut_previous.png");
	public static final String DESK_BAR_NEXT = pathImgDesktop("i_haut_next.png");
	public static final String DESK_ACTION = pathImgDesktop("i_action2.png");
	/**
	 * The size appears in these file names but not in the constant names. Nothing here scales an
	 * icon, so the displayed size comes from the image file itself.
	 */
	public static final String PROXY_CHECK = pathImgDesktop("f_check20x20.png");
	public static final String PROXY_ERROR = pathImgDesktop("f_error20x20.png");
	public static final String PROXY_TRANSPARENT = pathImgDesktop("f_transparent20x20.png");
	public static final String FACILITIESSERVERCRB =  pathImgDesktop("i_titre_facilities_menugauche_crb.png");
	public static final String GESTIONINTERVENTION = pathImgDesktop("i_titre_interventions_menugauche.png");	
	public static final String JASPER_STUDIO_LOGO = pathImgDesktop("JasperStudioLogo.png");
	public static final String HOME_PANEL_GED = pathImgDesktop("home_panel_ged.png");
	/**
	 * Cursor images are plain paths like the rest. Building a cursor from them is left to the
	 * caller, which can fetch the image through getImageIcon first.
	 */
	public static final String MOUSE_CROSS_CURSOR = pathImgDesktop("f_cursor_cross.png");
	public static final String MOUSE_HAND_CURSOR = pathImgDesktop("f_cursor_hand.png");
	
	
	
	/**
	 * The F_ and I_ prefixes are part of the name only. These desktop constants go through the
	 * same pathImgDesktop join as the ones above, and the prefix does not change how the path is
	 * built.
	 */
	public static final String F_HIDE_SHOW_MENU = pathImgDesktop("f_hide_show_menu.png");
	public static final String F_RIGHT_DESKTOP = pathImgDesktop("f_right_desktop.png");
	public static final String F_LEFT_DESKTOP = pathImgDesktop("f_left_desktop.png");
	public static final String F_OFF_CONNEXION = pathImgDesktop("f_off_connexion.png");
	public static final String F_ON_CONNEXION = pathImgDesktop("f_on_connexion.png");
	public static final String F_CONNECT_ON_IDENTIFICATION = pathImgDesktop("f_connect_on_identification.png");
	public static final String F_CONNECT_IDENTIFICATION = pathImgDesktop("f_connect_identification.png");
	public static final String F_OFF_CONN = pathImgDesktop("f_off_conn.png");
	public static final String F_ON_CONN = pathImgDesktop("f_on_conn.png");
	public static final String F_TITLE_BG_HIDE = pathImgDesktop("f_title_bg_hide.png");
	public static final String F_TITLE_BG_SHOW = pathImgDesktop("f_title_bg_show.png");
	
	/**
	 * Title-bar and arrow pieces of the desktop frame. Their paths differ only in the file name
	 * after the desktop folder, so a missing file affects just the one piece that uses it.
	 */
	public static final String I_ICON_TITLE = pathImgDesktop("i_icon_title.png");
	public static final String I_UP_MIDDLE = pathImgDesktop("i_up_middle.png");
	public static final String I_UP_LEFT_ARROW = pathImgDesktop("i_up_left_arrow.png");
	public static final String I_UP_RIGHT_ARROW = pathImgDesktop("i_up_right_arrow.png");
	public static final String I_UP_RIGHT = pathImgDesktop("i_up_right.png");
	public static final String I_UP_LEFT = pathImgDesktop("i_up_left.png");
	public static final String I_SERVER_ERROR = pathImgDesktop("i_server_error.png");
	public static final String I_SERVER_WARNING = pathImgDesktop("i_server_warn.png");
	public static final String I_A3D_LOADER = pathImgDesktop("i_a3d_loader.png");
	public static final String I_PLAN_LOADER = pathImgDesktop("i_plan_loader.png");
	public static final String I_A3D = pathImgDesktop("i_a3d.png");
	public static final String I_LOGIN_FRAME_ICON = pathImgDesktop("i_login_frame_icon.png");
	
	public static final String I_BOTTOM_FRAME_LOGIN = pathImgDesktop("i_bottom_frame_login.png");
	public static final String I_PASSWORD_FRAME_LOGIN = pathImgDesktop("i_password_frame_login.png");
	public static final String I_LOGIN_FRAME_LOGIN = pathImgDesktop("i_login_frame_login.png");
	public static final String I_BOTTOM_IDENTIFICATION = pathImgDesktop("i_bottom_identification.png");
	public static final String I_TOP_IDENTIFICATION = pathImgDesktop("i_top_identification.png");
	public static final String I_CADOLE_CRB = pathImgDesktop("i_cadole_crb.png");

	/**
	 * Like the other desktop constants, this is only a path. Once it is loaded through
	 * getImageIcon, the static map keeps the icon for later calls with the same path.
	 */
	public static final String I_SPLASH_SCREEN  = pathImgDesktop("i_splash_screen.png");

	public static final String I_BACKGROUND = pathImgDesktop("i_background.png");
	public static final String I_TOOLBAR_BACKGROUND = pathImgDesktop("i_toolbar_background.png");
	public static final String I_HELP_DESKTOP2 = pathImgDesktop("i_help_desktop2.png");
	public static final String I_HELP_DESKTOP = pathImgDesktop("i_help_desktop.png");
	/**
	 * A .gif file. ImageIcon built from a URL plays animated GIFs when painted. getImageIcon
	 * caches one instance per path, so every component asking for this path shares that instance.
	 */
	public static final String I_LOADER_BAR = pathImgDesktop("i_loader_bar.gif");
	public static final String I_BACKGROUND_MENU = pathImgDesktop("i_background_menu.png");
	
	/**
	 * Left-menu title images. The file names mix lower case, upper case and hyphens, and inside a
	 * JAR resource lookups are case-sensitive. The spelling passed here must therefore match the
	 * packaged file exactly.
	 */
	public static final String I_TITLE_DOCUMENTAIRE_LEFT_MENU = pathImgDesktop("i_title_documentaire_left_menu.png");
	public static final String I_TITLE_ADMINISTRATION_LEFT_MENU = pathImgDesktop("i_title_administration_left_menu.png");
	public static final String I_TITLE_REPORTING_LEFT_MENU = pathImgDesktop("i_title_decisionnel_reporting.png");
	public static final String I_TITLE_PATRIMOINE_LEFT_MENU = pathImgDesktop("i_title_patrimoine_left_menu.png");
	public static final String I_TITLE_MAQUETTE_LEFT_MENU = pathImgDesktop("i_title_maquette_left_menu.png");
	public static final String I_TITLE_DEFAULT_LEFT_MENU = pathImgDesktop("i_title_default_left_menu.png");
	public static final String I_TITLE_MI_LEFT_MENU = pathImgDesktop("i_title_maintenance_intervention.png");
	public static final String I_TITLE_CW_LEFT_MENU = pathImgDesktop("i_title_contrats_garanties.png");
	public static final String I_TITLE_SR_LEFT_MENU = pathImgDesktop("i_title_suivi_reglementaire.png");
	public static final String I_TITLE_WORKFLOW_LEFT_MENU = pathImgDesktop("i_title_workflow_processus.png");
	public static final String I_TITLE_ENERGIES_LEFT_MENU = pathImgDesktop("i_title_energies_fluides.png");
	public static final String I_TITLE_TRAVAUX_LEFT_MENU = pathImgDesktop("i_title_left-menu_TRAVAUX.png");
	public static final String I_TITLE_BUDGET_LEFT_MENU = pathImgDesktop("i_title_left-menu_BUDGETS.png");
	public static final String I_TITLE_AUDIT_LEFT_MENU = pathImgDesktop("i_title_left-menu_AUDITS.png");
	public static final String I_TITLE_BASE_CIC_LEFT_MENU = pathImgDesktop("i_title_left-menu_BASE_CIC.png");
	public static final String I_TITLE_NOMADE_LEFT_MENU = pathImgDesktop("i_title_nomade_left_menu.png");
	
	/**
	 * The helpers add no extension, so the extension in the argument decides the file type.
	 * I_BLUE_CHIP refers to a .jpg while the chips next to it are .gif files.
	 */
	public static final String I_GRAY_CHIP = pathImgDesktop("i_gray_chip.gif");
	public static final String I_GREEN_CHIP = pathImgDesktop("i_green_chip.gif");
	public static final String I_BLUE_CHIP = pathImgDesktop("i_blue_chip.jpg");
	public static final String I_YELLOW_CHIP = pathImgDesktop("i_yellow_chip.gif");
	/**
	 * These desktop pieces are unrelated to F_TOP and F_BOTTOM in the adm section, which resolve
	 * to other folders and other files.
	 */
	public static final String I_TOP = pathImgDesktop("i_top.png");
	public static final String I_BOTTOM = pathImgDesktop("i_bottom.png");
	public static final String I_MIDDLE = pathImgDesktop("i_middle.png");
	public static final String I_DQE_BUTTON = pathImgDesktop("i_dqe_button.png");
	
	public static final String A3D_LOGO = pathImgDesktop("A3D.png");
	
         /**************************************************
         ****    IMAGES DU MODULE ALL     ****
         **************************************************/
	
	         /*****      F_ ==> FILE     ***/
                 /** POUR TOOL BAR **/
	public static final String F_ADD_64x64 = pathImgAll("f_add_64x64.png");
	/**
	 * The size in these names also appears in the file names. Nothing here resizes an icon, so a
	 * 64x64 constant shows at whatever size the stored image has.
	 */
	public static final String F_DELETE_64x64 = pathImgAll("f_delete_64x64.png");
	public static final String F_EXPAND_64x64 = pathImgAll("f_expand_64x64.png");
	public static final String F_DOWN_64x64 = pathImgAll("f_down_64x64.png");
	public static final String F_UP_64x64 = pathImgAll("f_up_64x64.png");
	
                  /** POUR Menu Pop-up OU Menu Bar **/
	public static final String F_ADD_16x16 = pathImgAll("f_add_16x16.png");;
        public static final String F_VIEW_16x16 = pathImgAll("f_view_16x16.png");
	public static final String F_DELETE_16x16 = pathImgAll("f_delete_16x16.png");
        public static final String F_EXPAND_16x16 = pathImgAll("f_expand_16x16.png");
        /**
         * Declared among the shared constants but built with pathImgGtp, so it resolves under the
         * gtp folder. The helper chosen, not the section heading, decides the folder.
         */
        public static final String F_UNLINK_16x16 = pathImgGtp("f_unlink_16x16.png");
	public static final String F_INFORMATION_16x16 = pathImgAll("f_information_16x16.png");
 	public static final String F_RENAME_16x16 = pathImgAll("f_rename_16x16.png");
	public static final String F_UP_16x16 = pathImgAll("f_up_16x16.png");
	public static final String F_DOWN_16x16 = pathImgAll("f_down_16x16.png");
	/**
	 * Sized constants such as F_COPY_16x16 and the plain F_COPY further down are separate files in
	 * the same shared folder. Each is a separate path and a separate entry in the getImageIcon
	 * cache.
	 */
	public static final String F_COPY_16x16 = pathImgAll("f_copy_16x16.png");
	public static final String F_PRINT_16x16 = pathImgAll("f_print_16x16.png");
	public static final String F_FIND_16x16 = pathImgAll("f_find_16x16.png");
	public static final String F_DOWNLOAD_16x16 = pathImgAll("f_download_16x16.png");
	public static final String F_SORT_DESC_16x16 = pathImgAll("f_sort_desc_16x16.png");
	public static final String F_SORT_ASC_16x16 = pathImgAll("f_sort_asc_16x16.png");
        public static final String F_DELETE_TABLE_16x16 = pathImgAll("f_delete_table_16x16.png");

        /**
         * Built with pathImgGt, so it resolves under the gt folder next to the other gt images,
         * even though it sits among the shared constants.
         */
        public static final String F_DOC_16x16 = pathImgGt("doc.png");
        
        /**
         * Drawing-tool images in the shared folder. The Java names are English while several file
         * names keep other spellings, so to find a file on disk use the string argument, not the
         * constant name.
         */
        public static final String F_IFC_APLAN = pathImgAll("f_ifc_aplan.png");
        public static final String F_IFC_EMPTY_CIRCLE = pathImgAll("f_ifc_cercle_vide.png");
        public static final String F_IFC_CIRCLE = pathImgAll("f_ifc_cercle.png");
        public static final String F_IFC_TARGET = pathImgAll("f_ifc_cible2.png");
        public static final String F_IFC_RUBBER = pathImgAll("f_ifc_gome.png");
        public static final String F_IFC_LINE = pathImgAll("f_ifc_ligne.png");
        public static final String F_IFC_PENCIL = pathImgAll("f_ifc_pencil.png");
        public static final String F_IFC_PLAN = pathImgAll("f_ifc_plan.png");
        public static final String F_IFC_EMPTY_POLYGON = pathImgAll("f_ifc_polygone_vide.png");
        public static final String F_IFC_POLYGON = pathImgAll("f_ifc_polygone.png");
        public static final String F_IFC_EMPTY_RECTANGLE = pathImgAll("f_ifc_rectangle_vide.png");
        public static final String F_IFC_RECTANGLE = pathImgAll("f_ifc_rectangle.png");
        
        /**
         * The file name is plural while the constant name is singular. F_REMINDER further down is
         * the 22x22 file of the same family.
         */
        public static final String F_REMINDER_16x16 = pathImgAll("f_reminders_16x16.png");
        public static final String F_VIEW_LEFT_RIGHT_16x16 = pathImgAll("view_left_right_16x16.png");
        public static final String F_DRIFT_16x16 = pathImgAll("f_derive_16x16.png");
        public static final String F_PERSO_GRAPH_16x16 = pathImgAll("f_perso_graph_16x16.png");
        public static final String F_GRAPH_FIXED_22x22 = pathImgAll("f_graph_fixed_22x22.png");
        public static final String F_DELETE_48x48 = pathImgAll("f_delete_48x48.png");
        public static final String F_EXPAND_32x32 = pathImgAll("f_expand_32x32.png");
        public static final String F_USERS_22x22 = pathImgAll("f_users_22x22.png");
        
        /**
         * Here the 22x22 size appears only in the constant names; the two file names carry no
         * size.
         */
        public static final String F_DEL_USER_22x22 = pathImgAll("f_del_user.png");
        public static final String F_DEL_USERS_22x22 = pathImgAll("f_del_users.png");
        
        public static final String F_RECOVER = pathImgAll("f_recover.png");
        public static final String F_FIND_RESET = pathImgAll("f_find_reset.png");
     	public static final String F_DOWNLOAD_PAUSE = pathImgAll("f_download_pause.png");
     	public static final String F_DOWNLOAD_SHUTDOWN = pathImgAll("f_download_shutdown.png");
     	public static final String F_DOWNLOAD_RESUME = pathImgAll("f_download_resume.png");
	    
                        /** POUR AUTRES **/
        public static final String F_ADD = pathImgAll("f_add.png");
	public static final String F_MINUS = pathImgAll("f_minus.png");
	public static final String F_EQUATION = pathImgAll("f_equation.png");
	public static final String F_EQUATION_16x16 = pathImgAll("f_equation_16x16.png");
	public static final String F_RENAME = pathImgAll("f_rename.png");
	public static final String F_DELETE = pathImgAll("f_delete.png");
	public static final String F_DELETE_BLUE_22 = pathImgAll("f_delete_blue_22x22.png");
	public static final String F_DELETE_HIERARCHY = pathImgAll("f_delete_arbo.png");
	public static final String F_DELETE_TABLE_22x22 = pathImgAll("f_delete_table_22x22.png");
	public static final String F_FIND = pathImgAll("f_find.png");
	public static final String F_SELECT_NEXT = pathImgAll("f_select_next.png");
	public static final String F_SELECT_PREVIOUS = pathImgAll("f_select_previous.png");
	public static final String F_DOWN = pathImgAll("f_down.png");
	public static final String F_UP = pathImgAll("f_up.png");
	public static final String F_LEFT = pathImgAll("f_left.png");
	public static final String F_RIGHT = pathImgAll("f_right.png");
	/**
	 * The validate image comes in several colour and size variants, all built with pathImgAll.
	 * Each variant is its own path and is cached on its own by getImageIcon.
	 */
	public static final String F_VALIDATE = pathImgAll("f_validate.png");
	public static final String F_VALIDATE_16x16 = pathImgAll("f_validate_16x16.png");
	public static final String F_VALIDATE_BLUE_22x22 = pathImgAll("f_validate_blue_22x22.png");
	public static final String F_VALIDATE_RED_22x22 = pathImgAll("f_validate_red_22x22.png");
	public static final String F_VALIDATE_BLUE_16x16 = pathImgAll("f_validate_blue_16x16.png");
	public static final String F_VALIDATE_GRAY = pathImgAll("f_validate_gray.png");
	public static final String F_CANCEL = pathImgAll("f_cancel.png");
	public static final String F_CANCEL_16x16 = pathImgAll("f_cancel_16x16.png");
	public static final String F_DOWNLOAD = pathImgAll("f_download.png");
	public static final String F_COPY = pathImgAll("f_copy.png");
	public static final String F_PRINT = pathImgAll("f_print.png");
	public static final String F_VIEW = pathImgAll("f_view.png");
	public static final String F_REFRESH = pathImgAll("f_refresh.png");
	public static final String F_REAFFECT = pathImgAll("f_reaffect.png");
	public static final String F_DEPROGRAM = pathImgAll("f_deprogram.png");   
	public static final String F_EXPAND = pathImgAll("f_expand.png");
	public static final String F_COLLAPSE = pathImgAll("f_collapse.png");
	public static final String F_SORT_DESC = pathImgAll("f_sort_desc.png");
	public static final String F_SORT_ASC = pathImgAll("f_sort_asc.png");
	public static final String F_INFORMATION = pathImgAll("f_information.png");
	/**
	 * The name has no size suffix, but the file is the 22x22 one, unlike most unsuffixed constants
	 * nearby whose file names carry no size.
	 */
	public static final String F_REMINDER = pathImgAll("f_reminders_22x22.png");
	public static final String F_LOCATE = pathImgAll("f_locate_22x22.png");
	public static final String F_LOCATE_16x16 = pathImgAll("f_locate_16x16.png");
	public static final String F_REGULATION = pathImgAll("f_onlamp.png");
	public static final String F_MULTIPLE_SELECT = pathImgAll("f_multipleselect.png");
	public static final String F_SCHEDULE_16x16 = pathImgAll("schedule_16x16.png");
	public static final String F_SCHEDULE_22x22 = pathImgAll("schedule_22x22.png");
	public static final String F_EXEC_16 = pathImgAll("exec_16.png");
	public static final String F_EXEC_22 = pathImgAll("exec_22.png");
	public static final String F_MANUAL_EXEC_22 = pathImgAll("manual_exec_22.png");
	public static final String F_EXEC_48 = pathImgAll("exec_48.png");
	public static final String F_VIEW_LEFT_RIGHT_22x22 = pathImgAll("view_left_right_22x22.png");
	/**
	 * F_VISIT and F_PRT are built with pathImgGmao, so they resolve under the gmao folder although
	 * they are declared among the shared images.
	 */
	public static final String F_VISIT = pathImgGmao("f_visit.png");
	public static final String F_PRT = pathImgGmao("f_prt.png");
        public static final String F_MAIL_READ = pathImgAll("f_mail_read.png");
	public static final String F_MAIL_UNREAD = pathImgAll("f_mail_unread.png");
        public static final String F_MAIL_READ_22x22 = pathImgAll("f_mail_read_22x22.png");
	public static final String F_MAIL_UNREAD_22x22 = pathImgAll("f_unread_mail_22x22.png");
        
	
         /*****      I_ ==> INFORMATION     ***/
                 /** POUR TOOL BAR **/
	public static final String I_HELP_64x64 = pathImgAll("i_help_64x64.png");
	
                 /** POUR POP-UP **/
	public static final String I_HELP_16x16 = pathImgAll("i_help_16x16.png");
	public static final String I_INFORMATION_16x16 = pathImgAll("i_information_16x16.png");
	public static final String I_REL_UP_16x16 = pathImgAll("i_rel_up_16x16.png");
	public static final String I_REL_DOWN_16x16 = pathImgAll("i_rel_down_16x16.png");
   public static final String I_DIRECTORY_16x16 = pathImgAll("i_directory_16x16.png");
	public static final String I_PROJECT_16x16 = pathImgAll("i_project_16x16.png");
	public static final String I_ADMIN_16x16 = pathImgAll("i_admin_16x16.png");
	public static final String I_USER_16x16 = pathImgAll("i_user_16x16.png");
	public static final String I_ROOT_OBJECT_TYPE_16x16 = pathImgAll("i_root_object_type_16x16.png");
	/**
	 * Icons for building-model element kinds in the shared folder. The constant names carry a
	 * 16x16 suffix while the file names carry none.
	 */
	public static final String I_BUILDING_16x16  = pathImgAll("i_ifc_building.png");
	public static final String I_BEAM_16x16 = pathImgAll("i_ifc_beam.png");
	public static final String I_RAMP_16x16 = pathImgAll("i_ifc_ramp.png");
	public static final String I_ROOF_16x16 = pathImgAll("i_ifc_roof.png");
	public static final String I_SLAB_16x16 = pathImgAll("i_ifc_slab.png");
	public static final String I_STOREY_16x16 = pathImgAll("i_ifc_slab.png");
	public static final String I_COLUMN_16x16 = pathImgAll("i_ifc_column.png");
	public static final String I_BELTPROXY_16x16 = pathImgAll("i_ifc_buildingelementproxy.png");
	public static final String I_FLOWCONTROLLER_16x16 = pathImgAll("i_ifc_flowcontroller.png");
	public static final String I_FLOWSEGMENT_16x16 = pathImgAll("i_ifc_flowsegment.png");
	public static final String I_FLOWSITTING_16x16 = pathImgAll("i_ifc_flowsitting.png");
	public static final String I_FLOWTERMINAL_16x16 = pathImgAll("i_ifc_flowterminal.png");
	public static final String I_A3D_ICON = pathImgAll("a3d_small.png");
	public static final String I_ICON_EMPTY = pathImgAll("empty_small.png");
	/**
	 * Two refresh images from different folders. This one comes from gtp through pathImgGtp, and
	 * ARROW_REFRESH_16x16 on the next line comes from the shared folder.
	 */
	public static final String I_REFRESH_16x16 = pathImgGtp("i_refresh.png");
	public static final String ARROW_REFRESH_16x16 = pathImgAll("arrow_refresh.png");
	
	
	
	
                  /** POUR AUTRES (I_...) **/
	public static final String I_HELP_32x32 = pathImgAll("i_help_32x32.png");
	public static final String I_INFORMATION_32x32 = pathImgAll("i_information_32x32.png");
	public static final String I_CONFIRMATION_32x32 = pathImgAll("confirmation.png");
	public static final String I_DIRECTORY = pathImgAll("i_directory.png");
	public static final String I_ADMIN = pathImgAll("i_admin.png");
	public static final String I_USER = pathImgAll("i_user.png");
	public static final String I_COMPANY = pathImgAll("i_company.png");
	public static final String I_FIND = pathImgAll("i_find.png");
	public static final String I_MAKE_TRANSFER_LATER = pathImgAll("i_make_transfer_later.png");
	public static final String I_REL_UP = pathImgAll("i_rel_up.png");
   public static final String I_MAKE_TRANSFER_EARLIER = pathImgAll("i_make_transfer_earlier.png");
   public static final String I_REL_DOWN = pathImgAll("i_rel_down.png");
   public static final String I_DOWN_BLUE = pathImgAll("down_blue_22.png");
   public static final String I_ROOT_USER_COMPANY = pathImgAll("i_root_user_company.png");
   public static final String I_HELP = pathImgAll("i_help.png");
   public static final String I_OBJECT_TYPE = pathImgAll("i_object_type.png");  
	public static final String I_DEFAULT_OBJECT_TYPE = pathImgAll("i_default_object_type.png");
   
                  	
	         /*****      I_AT_ ==> INFORMATION ATTRIBUTE_TYPE     ***/
	public static final String I_AT_BOOLEAN = pathImgAll("i_at_boolean.png");
	/**
	 * Attribute-type icons. pathImgAttributeType maps three-letter codes onto these constants, so
	 * renaming or removing one here also changes what that method returns.
	 */
	public static final String I_AT_DATE = pathImgAll("i_at_date.png");
	public static final String I_AT_DURATION = pathImgAll("i_at_duration.png");
	public static final String I_AT_EMAIL = pathImgAll("i_at_email.png");
	public static final String I_AT_MULTIPLE_CHOICE_LIST = pathImgAll("i_at_multiple_choice_list.png");
   public static final String I_AT_LIST = pathImgAll("i_at_list.png");
   public static final String I_AT_FILE = pathImgAll("i_at_file.png");
   public static final String I_AT_INT = pathImgAll("i_at_int.png");
   public static final String I_AT_REAL = pathImgAll("i_at_real.png");
   public static final String I_AT_TEXT = pathImgAll("i_at_text.png");
   public static final String I_AT_TABLE = pathImgAll("i_at_table.png");
   public static final String I_AT_URL = pathImgAll("i_at_url.png");
   public static final String I_AT_QUERY = pathImgAll("i_at_query.png");
   public static final String I_AT_ETAT = pathImgAll("i_at_report.png");
   public static final String I_AT_WARRANTY = pathImgAll("i_at_warranty.png");
   public static final String I_AT_CUSTOM = pathImgAll("i_at_custom.png");
   /**
    * This is the value pathImgAttributeType returns for the code ENF. I_AT_WARRANTY and
    * I_AT_CUSTOM just above are not in that method's map and can only be reached by name.
    */
   public static final String I_AT_FILTER_LIST_TYPE = pathImgAll("i_at_filter_list_type.png");
	
   public static final String I_PROJECT = pathImgAll("i_project.png");
	public static final String I_GED_PROJECT = pathImgAll("i_ged_project.png");
	public static final String I_WARNING = pathImgAll("i_warning.png");
	/**
	 * Checkbox state images from the shared folder, in normal and disabled variants. The KO
	 * variants are built with pathImgAdm in the adm section instead.
	 */
	public static final String I_CHECKBOX_OK = pathImgAll("i_checkbox_ok.png");
	public static final String I_RADIO_OK_DISABLED  = pathImgAll("i_radio_disabled_checked.png");
	public static final String I_CHECKBOX_OK_DISABLED = pathImgAll("i_checkbox_disabled_checked.png");
	public static final String I_CHECKBOX_EMPTY = pathImgAll("i_checkbox_empty.png");
	public static final String I_CHECKBOX_HALFSELECTED = pathImgAll("i_checkbox_hsel.png");
	public static final String I_CHECKBOX_EMPTY_DISABLED = pathImgAll("i_checkbox_disabled.png");
	public static final String I_CHECKBOX_HALFSELECTED_DISABLED = pathImgAll("i_checkbox_hsel_disabled.png");	
	public static final String I_INFORMATION = pathImgAll("i_information.png");
	public static final String I_UNKNOW_NODE = pathImgAll("i_unknow_node.png");
   public static final String I_AT_MAINTENANCE = pathImgAll("i_maintenance.png");
   public static final String I_TEXT_STATUS = pathImgAll("i_text_status.png");
	
 /**************************************************
  ****   IMAGES DU MODULE GTP  ****
  ************************************************/
	
	         /*****      F_ ==> FILE     ***/
                 /** POUR TOOL BAR **/
	public static final String F_OPEN_FORM_GED_72x72 = pathImgGtp("f_open_from_ged_72x72.png");
	public static final String F_SET_64x64 = pathImgGtp("f_set_64x64.png");
	public static final String F_CHANGE_PANEL_DISPLAY_64x64 = pathImgGtp("f_change_panel_display_64x64.png");
	public static final String F_UNLINK_64x64 = pathImgGtp("f_unlink_64x64.png");
	public static final String F_IMPORT_IFC_64x64 = pathImgGtp("f_import_ifc_64x64.png");
	public static final String F_IMPORT_IFC_GTPVIEW_64x64 = pathImgGtp("f_import_ifc_gtpview_64x64.png");
	public static final String F_OPEN_OBJECT_FORM_64x64 = pathImgGtp("f_open_object_form_64x64.png");
	public static final String F_VISIBLE_ATTRIBUTE_64x64 = pathImgGtp("f_visible_attribute_64x64.png");
	public static final String F_OPEN_FROM_DISK_64x64 = pathImgGtp("f_open_from_disk_64x64.png");
	public static final String F_CALCUL_CONSTRAINT_64x64 = pathImgGtp("f_calcul_constraint_64x64.png");
	public static final String F_EDIT_SEQ_22x22 = pathImgGtp("f_edit_seq_22x22.png");
	/**
	 * Holds the same path string as F_CALCUL_ALL_CONSTRAINTS further down, so getImageIcon returns
	 * one shared cached instance for both names.
	 */
	public static final String F_CALCUL_ALL_CONSTRAINTS_64x64 = pathImgGtp("f_calcul_all_constraint.png");
	
                 /** POUR TOOL POP-UP OU MENU BAR **/
	public static final String F_EXISTING_16x16 = pathImgGtp("f_existing_16x16.png");
	public static final String F_ADD_CONTACT_16x16 = pathImgGtp("f_add_contact_16x16.png");
	public static final String F_ADD_COMPANY_16x16 = pathImgGtp("f_add_company_16x16.png");
	//Afficher sur le menu Pop-up du tableau des Attributs si une cellule n'est pas modifiable.
	public static final String F_VISIBLE_ATTRIBUTE_16x16 = pathImgGtp("f_visible_attribute_16x16.png");
	public static final String I_LINK_OBJECT_16x16 = pathImgGtp("i_link_object_16x16.png");
	public static final String F_CALCUL_CONSTRAINT_16x16 = pathImgGtp("f_calcul_constraint_16x16.png");
	public static final String F_COMPO_QUERY_ETAT_AFFECT_16x16 = pathImgGtp("f_compo_query_etat_affect_16x16.png");
	public static final String F_QUICKSEARCH_PATH_16x16 = pathImgGtp("f_quicksearch_path_16x16.png");
	
	public static final String F_OPEN_OBJECT_FORM_16x16 = pathImgGtp("f_open_object_form_16x16.png");
	public static final String F_VISIBLE_ATTRIBUTE_48x48 = pathImgGtp("f_visible_attribute_48x48.png");
	public static final String F_OPEN_LINK_48x48 = pathImgGtp("f_open_link_48x48.png");
	public static final String F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48 = pathImgGtp("f_add_allObjType_64x64.png");
				
        public static final String F_TEXT_AREA_UP = pathImgGtp("f_text_area_up.png");
        public static final String F_TEXT_AREA_DOWN = pathImgGtp("f_text_area_down.png");
        public static final String F_TEXT_AREA_DOWN_RED = pathImgGtp("f_text_area_down_red.png");
        public static final String F_VIEW_FULL_SCREEN = pathImgGtp("f_view_full_screen.png");
        public static final String F_MANIPULATE_PICTURE = pathImgGtp("f_manipulate_picture.png");
        
  
                 /** POUR AUTRES **/
	public static final String F_ADD_ETP = pathImgGtp("f_add_etp.png");
	public static final String F_ADD_CONTACT = pathImgGtp("f_add_contact.png");
	public static final String F_ADD_COMPANY = pathImgGtp("f_add_company.png");
	public static final String F_EDIT = pathImgGtp("f_edit.png");
	public static final String F_FIND_NEXT = pathImgGtp("f_find_next.png");
	public static final String F_OPEN_OBJECT_FORM = pathImgGtp("f_open_object_form.png");
	public static final String F_OPEN_FORM_GED = pathImgGtp("f_open_from_ged.png"); 
	public static final String F_OPEN_FROM_DISK = pathImgGtp("f_open_from_disk.png"); 
	public static final String F_OPEN_LINK = pathImgGtp("f_open_link.png"); 
	/**
	 * Import and export images for the gtp module. The format names appear only in the file names,
	 * and no lookup method in this class maps a format to them.
	 */
	public static final String F_IMPORT_CATALOG_ATTRIBUTE_TYPE = pathImgGtp("f_import_catalog_attribute_type.png");
	public static final String F_IMPORT_ATTRIBUTE_TYPE = pathImgGtp("f_import_attribute_type.png");
	public static final String F_IMPORT_RELATION_TYPE = pathImgGtp("f_import_relation_type.png");
	public static final String F_IMPORT_IFC = pathImgGtp("f_import_ifc.png");
	public static final String F_IMPORT_IFC_GTPVIEW = pathImgGtp("f_import_ifc_gtpview.png");
	public static final String F_IMPORT_DWG = pathImgGtp("f_import_dwg.png");
	public static final String F_IMPORT_EXCEL = pathImgGtp("f_import_excel.png");
	public static final String F_EXPORT_EXCEL = pathImgGtp("f_export_excel.png");
	public static final String F_EXPORT_SVG = pathImgGtp("f_export_svg.png");
	public static final String F_EXPORT_PDF = pathImgGtp("f_export_svg.png");
	public static final String F_EXPORT_KML = pathImgGtp("f_export_kml.png");
	public static final String F_EXPORT_TREE = pathImgGtp("f_export_tree.png");
	public static final String F_BUILD_REPORT = pathImgGtp("f_build_Report.png"); 
	public static final String F_REPORT_OBJECT_FORM = pathImgGtp("f_report_object_form.png"); 
	
	public static final String F_VIEW_2D = pathImgGtp("f_view_2d.png");
	public static final String F_VIEW_3D = pathImgGtp("f_view_3d.png");
        public static final String F_VIEW_PAN = pathImgGtp("f_view_pan.png");
	public static final String F_VIEW_2D_3D = pathImgGtp("f_view_2d_3d.png");
        public static final String F_VIEW_MAPS = pathImgGtp("f_view_maps.png");
	public static final String F_VIEW_GRID_OPTION = pathImgGtp("f_view_grid_option.png");
	public static final String F_VIEW_GEO_REFERENCING = pathImgGtp("f_view_geo_referencing.png");
	
	public static final String F_CHANGE_PANEL_DISPLAY = pathImgGtp("f_change_panel_display.png");
	public static final String F_EXISTING = pathImgGtp("f_existing.png");
	public static final String F_UNLINK = pathImgGtp("f_unlink.png");
	public static final String F_REQUEST = pathImgGtp("f_request.png");
	public static final String F_MY_DOCS = pathImgGtp("f_my_docs.png");
	
	public static final String F_UNITS_MANAGEMENT = pathImgGtp("f_units_management.png");
	
	public static final String F_VISIBLE_ATTRIBUTE = pathImgGtp("f_visible_attribute.png");
	public static final String F_CALCUL_CONSTRAINT = pathImgGtp("f_calcul_constraint.png");
	public static final String F_CALCUL_ALL_CONSTRAINTS = pathImgGtp("f_calcul_all_constraint.png");
	public static final String F_COMPO_QUERY_ETAT_AFFECT = pathImgGtp("f_compo_query_etat_affect.png");
	public static final String F_COMPO_ETAT_AFFECT = pathImgGtp("f_compo_etat_affect.png");
	public static final String F_CALCUL_CONSTRAINT_EXE = pathImgGtp("f_calcul_constraint_exe.png");
	public static final String F_SET = pathImgGtp("f_set.png");
	public static final String F_CHANGE_VIEW = pathImgGtp("f_change_view.png");
	public static final String F_WEB_SERVICE = pathImgGtp("f_web_service.png");
	public static final String F_FILTER = pathImgGtp("f_filter.png");
	public static final String F_ACTIVE_FILTER = pathImgGtp("f_red_filter.png");
	public static final String F_FILTER_16x16 = pathImgGtp("f_filter_16x16.png");
	public static final String F_CLOSE_SCENE = pathImgGtp("f_close_scene.png");
	public static final String F_SELECT_OBJECT_SCENE = pathImgGtp("f_select_object_scene.png");
	public static final String F_ROTATE = pathImgGtp("f_rotate.png");
	public static final String F_MOVE_IN_SCENE = pathImgGtp("f_move_in_scene.png");
	public static final String F_RESET_SCENE = pathImgGtp("f_reset_scene.png");
	public static final String F_RESET_SCENE_2 = pathImgGtp("f_reset_engine.png");
	public static final String F_RESET_ALLSCENE = pathImgGtp("f_reset_allscene.png");
	public static final String F_RESET_SELECT = pathImgGtp("f_reset_select.png");
	public static final String F_MOVE_OBJECT = pathImgGtp("f_move_object.png");
	public static final String F_INCREASE_SPEED = pathImgGtp("f_increase_speed.png");
	public static final String F_REDUCE_SPEED = pathImgGtp("f_reduce_speed.png");;
	public static final String F_ENVIRONMENT_CHOICE = pathImgGtp("f_environment_choice.png");
	public static final String F_PRINT_SCREEN = pathImgGtp("f_print_screen.png");
	public static final String F_COLOR_OBJECT_CHOICE = pathImgGtp("f_color_object_choice.png");
	public static final String F_STYLE_CHOICE = pathImgGtp("f_color_palet.png");
	
	public static final String F_DEFAULT_VALUE = pathImgGtp("f_default_value.png");
	
	public static final String F_CIC_VIEW = pathImgGtp("f_cic_view.png");
	
	public static final String F_UNSELECT = pathImgGtp("f_unselect.png");
	public static final String F_CIC_LOCATE = pathImgGtp("f_cic_locate.png");
	
	public static final String F_ACTIVATE = pathImgGtp("f_activate.png");
        public static final String F_ACTIVATE_16x16 = pathImgGtp("f_activate_16x16.png");
	public static final String F_ACTIVATE_HIERARCHY = pathImgGtp("f_activate_arbo.png");
	public static final String F_ARCHIVE = pathImgGtp("f_archive.png");
        public static final String F_ARCHIVE_16x16 = pathImgGtp("f_archive_16x16.png");
	public static final String F_ARCHIVE_HIERARCHY = pathImgGtp("f_archive_arbo.png");
	
	public static final String F_LIST_PLANS = pathImgGtp("f_default_value.png");
	
	/**
	 * Both schedule images are built with pathImgAll, so they resolve under the shared folder next
	 * to F_SCHEDULE_16x16 and F_SCHEDULE_22x22, not under gtp.
	 */
	public static final String F_ADD_SCHEDULE_22x22= pathImgAll("add_schedule_22x22.png");
	public static final String F_SCHEDULE_INIT_22x22 = pathImgAll("schedule_init_22x22.png");
	public static final String F_NAVIGATION_CURSOR_16x16 = pathImgGtp("f_navigation_cursor.png");
	
	         /*****      I_ ==> INFORMATION     ***/
             /** POUR TOOL BAR **/
	public static final String I_OBJECT_FORM_128x128 = pathImgGtp("i_object_form_128x128.png");
	
             /** POUR TOOL POP-UP OU MENU BAR **/
	public static final String I_VIEW_TYPE_16x16 = pathImgGtp("i_view_type_16x16.png");
	public static final String I_VIEW_16x16 = pathImgGtp("i_view_16x16.png");
	public static final String I_VIEW_CHOICE_16x16 = pathImgGtp("i_view_choice_16x16.png");
	public static final String I_INSERT_TEXT_16x16 = pathImgGtp("i_insert_text_16x16.png");
	public static final String I_ATT_TYPE_16x16 = pathImgGtp("i_att_type_16x16.png");
	public static final String I_OBJ_TYPE_16x16 = pathImgGtp("i_obj_type_16x16.png");
	
	//Cointient les images pour le label Obligation du champ dans une boite de dialogue.
	public static final String I_FOLDER_GREEN_48x48 = pathImgGtp("i_folder_green_48x48.png");
	public static final String I_OBLIGATORY_FIELD_48x48 = pathImgGtp("i_obligatory_field_48x48.png");
	public static final String I_OBLIGATORY_FIELD = pathImgGtp("i_obligatory_field.png");
	public static final String I_FOLDER_GREEN = pathImgGtp("i_folder_green.png");
	
                /** POUR AUTRES **/
	public static final String I_DOCUMENT = pathImgGtp("i_document.png");
	public static final String I_ATTRIBUTE = pathImgGtp("i_attribute.png");
	public static final String I_CATEGORY = pathImgGtp("i_category.png");
	public static final String I_VIEW_TYPE = pathImgGtp("i_view_type.png");
	public static final String I_VIEW_CHOICE = pathImgGtp("i_view_choice.png");
	
	public static final String I_OT_DEFAUT = pathImgGtp("i_ot_defaut");
	public static final String I_OT_DEFAUTB = pathImgGtp("i_ot_defautb");
	public static final String I_OT_DEFAUTR = pathImgGtp("i_ot_defautr");
	public static final String I_OT_DEFAUTV = pathImgGtp("i_ot_defautv");
	public static final String I_OT_BATIMENT = pathImgGtp("i_ot_batiment");
	public static final String I_OT_CELLULE = pathImgGtp("i_ot_cellule");
	public static final String I_OT_DEPARTEMENT = pathImgGtp("i_ot_departement");
	public static final String I_OT_ETABLISSEMENT = pathImgGtp("i_ot_etablissement");
	public static final String I_OT_LOCAL = pathImgGtp("i_ot_local");
	public static final String I_OT_NIVEAU = pathImgGtp("i_ot_niveau");
	public static final String I_OT_PHOTO = pathImgGtp("i_ot_photo");
	public static final String I_OT_PLAN = pathImgGtp("i_ot_plan");
	public static final String I_OT_SITE = pathImgGtp("i_ot_site");
	public static final String I_OT_PERSONNE = pathImgGtp("i_ot_personne");
	public static final String I_OT_LOGEMENT = pathImgGtp("i_ot_logement");
	public static final String I_OT_3D = pathImgGtp("i_ot_3d");
	public static final String I_OT_PARCELLE = pathImgGtp("i_ot_parcelle");
	public static final String I_OT_PUBLIC = pathImgGtp("i_ot_public");
	public static final String I_OT_OCCUPATION = pathImgGtp("i_ot_occupation");
	public static final String I_OT_ROBINET = pathImgGtp("i_ot_robinet");
	public static final String I_OT_NON_BATI = pathImgGtp("i_ot_non_bati");
	
	public static final String I_FILE_VIEW = pathImgGtp("i_file_view.png");
	public static final String I_VIEW = pathImgGtp("i_view.png");
	public static final String I_OBJECT_FORM = pathImgGtp("i_object_form.png");
	public static final String I_STAIRS = pathImgGtp("i_stairs.png");
	public static final String I_SPACE = pathImgGtp("i_space.png");
	public static final String I_WALL = pathImgGtp("i_wall.png");
	public static final String I_OPENING = pathImgGtp("i_opening.png");
	public static final String I_DOOR = pathImgGtp("i_door.png");
	public static final String I_WINDOW = pathImgGtp("i_window.png");
	public static final String I_SITE = pathImgGtp("i_site.png");
	
/**************************************************
  ****   IMAGES DU MODULE GED  ****
  **************************************************/
       /*****      F_ ==> FILE     ***/
	public static final String F_ADD_FOLDER_16x16 = pathImgGed("f_add_folder_16x16.png");
	public static final String F_CUT_16x16 = pathImgGed("f_cut_16x16.png");
	public static final String F_PASTE_16x16 = pathImgGed("f_paste_16x16.png");
	public static final String F_REVERSE_RIGHT_16x16 = pathImgGed("f_reverse_right_16x16.png");
	public static final String F_VIEW_RIGHT_16x16 = pathImgGed("f_view_right_16x16.png");
	public static final String F_EXPORT_CSV_16x16 = pathImgGed("f_export_csv_16x16.png");
	public static final String F_VERSION_16x16 = pathImgGed("f_version_16x16.png");
	public static final String I_INTERVENANT_16x16 = pathImgGed("i_intervenant_16x16.png");
	
	/**
	 * Holds the same path as F_VIEW_RIGHT_16x16, so both names share one cached icon.
	 * F_REVERSE_RIGHT below likewise repeats the path of F_REVERSE_RIGHT_16x16.
	 */
	public static final String F_VIEW_RIGHT = pathImgGed("f_view_right_16x16.png");
	public static final String F_ADD_FOLDER = pathImgGed("f_add_folder.png");
	public static final String F_STOP_TRANSFER = pathImgGed("f_stop_transfer.png");
	public static final String F_EXPORT_CSV = pathImgGed("f_export_csv.png");
	public static final String F_RESTORE = pathImgGed("f_restore.png");
	public static final String F_UPLOAD = pathImgGed("f_upload.png");
	public static final String F_CUT = pathImgGed("f_cut.png");
	public static final String F_PASTE = pathImgGed("f_paste.png");
	public static final String F_SELECT_DOC_IN_TREE = pathImgGed("f_select_doc_in_tree.png");
	public static final String F_VERSION = pathImgGed("f_version.png");
	public static final String F_PROJECT_CHOICE = pathImgGed("f_project_choice.png");
	public static final String F_SEND_MAIL = pathImgGed("f_send_mail.png");
	public static final String F_REVERSE_RIGHT = pathImgGed("f_reverse_right_16x16.png");
	public static final String F_REVERSE_PERSON_RIGHT = pathImgGed("f_reverse_person_right.png");
	public static final String F_INTERVENANT = pathImgGed("f_intervenant.png");
	public static final String F_READ_TRANSFER = pathImgGed("f_read_transfer.png");
	public static final String F_RIGHT_TRANSFER = pathImgGed("f_right_transfer.png");
	public static final String F_ADD_PROJECT = pathImgGed("f_add_project.png");
	
       /*****      I_ ==> INFORMATION     ***/
	public static final String I_ALL_RIGHT_16x16 = pathImgGed("i_all_right_16x16.png");
	public static final String I_READING_RIGHT_16x16 = pathImgGed("i_reading_right_16x16.png");
	public static final String I_RIGHT_FOLDER_16x16 = pathImgGed("i_right_folder_16x16.png");
	public static final String I_WRITING_RIGHT_16x16 = pathImgGed("i_writing_right_16x16.png");
	public static final String I_NEUTRAL_RIGHT_16x16 = pathImgGed("i_neutral_right_16x16.png");
	
	public static final String I_RIGHT_FOLDER = pathImgGed("i_right_folder.png");
	public static final String I_READING_RIGHT = pathImgGed("i_reading_right.png");
	public static final String I_WRITING_RIGHT = pathImgGed("i_writing_right.png");
	public static final String I_NEUTRAL_RIGHT = pathImgGed("i_neutral_right.png");
	public static final String I_ALL_RIGHT = pathImgGed("i_all_right.png");
	public static final String I_LIST_OK = pathImgGed("i_list_ok.png");
	public static final String I_LIST_NOT_OK = pathImgGed("i_list_not_ok.png");
	public static final String I_MAKE_TRANSFER_AS_SOON_AS_POSSIBLE = pathImgGed("i_make_transfer_as_soon_as_possible.png");
	
	/**
	 * File-type icons that pathImgFile looks up by upper-case extension. Adding a file type takes
	 * two steps: declare the constant here and add a key in pathImgFile. Declaring it alone leaves
	 * pathImgFile returning I_DEFAULT_FILE for that extension.
	 */
	public static final String I_IFC_FILE = pathImgGed("i_ifc_file.png");
	public static final String I_CTB_FILE = pathImgGed("i_ctb_file.png");
	public static final String I_DAT_FILE = pathImgGed("i_dat_file.png");
	public static final String I_DGN_FILE = pathImgGed("i_dgn_file.png");
	public static final String I_DWG_FILE = pathImgGed("i_dwg_file.png");
	public static final String I_DWS_FILE = pathImgGed("i_dws_file.png");
	public static final String I_DOC_FILE = pathImgGed("i_doc_file.png");
	public static final String I_DTD_FILE = pathImgGed("i_doc_file.png");
	public static final String I_DVS_FILE = pathImgGed("i_dvs_file.png");
	public static final String I_EPS_FILE = pathImgGed("i_eps_file.png");
	public static final String I_EXE_FILE = pathImgGed("i_exe_file.png");
	public static final String I_HTM_FILE = pathImgGed("i_htm_file.png");
	public static final String I_INF_FILE = pathImgGed("i_inf_file.png");
	public static final String I_KML_FILE = pathImgGed("i_kml_file.png");
	public static final String I_KMZ_FILE = pathImgGed("i_kmz_file.png");
	public static final String I_MDB_FILE = pathImgGed("i_mdb_file.png");
	public static final String I_MPP_FILE = pathImgGed("i_mpp_file.png");
	public static final String I_MSG_FILE = pathImgGed("i_msg_file.png");
	public static final String I_NDW_FILE = pathImgGed("i_ndw_file.png");
	public static final String I_PPT_FILE = pathImgGed("i_ppt_file.png");
	public static final String I_RML_FILE = pathImgGed("i_rml_file.png");
	public static final String I_RTE_FILE = pathImgGed("i_rte_file.png");
	public static final String I_RVT_FILE = pathImgGed("i_rvt_file.png");
	public static final String I_TIF_FILE = pathImgGed("i_tif_file.png");
	public static final String I_AVI_FILE = pathImgGed("i_avi_file.png");
	public static final String I_BMP_FILE = pathImgGed("i_bmp_file.png");
	public static final String I_DXF_FILE = pathImgGed("i_dxf_file.png");
	public static final String I_GIF_FILE = pathImgGed("i_gif_file.png");
	public static final String I_JPG_FILE = pathImgGed("i_jpg_file.png");
	public static final String I_VMF_FILE = pathImgGed("i_vmf_file.png");
	public static final String I_MGA_FILE = pathImgGed("i_mga_file.png");
	public static final String I_RTF_FILE = pathImgGed("i_rtf_file.png");
	public static final String I_TXT_FILE = pathImgGed("i_txt_file.png");
	public static final String I_PDF_FILE = pathImgGed("i_pdf_file.png");
	public static final String I_ZIP_FILE = pathImgGed("i_zip_file.png");
	public static final String I_RAR_FILE = pathImgGed("i_rar_file.png");
	public static final String I_WRL_FILE = pathImgGed("i_wrl_file.png");
	public static final String I_XLS_FILE = pathImgGed("i_xls_file.png");
	public static final String I_ODP_FILE = pathImgGed("i_odp_file.png");
	public static final String I_ODS_FILE = pathImgGed("i_ods_file.png");
	public static final String I_ODT_FILE = pathImgGed("i_odt_file.png");
	public static final String I_WMF_FILE = pathImgGed("i_wmf_file.png");
	public static final String I_XML_FILE = pathImgGed("i_xml_file.png");
	/**
	 * pathImgFile returns this for any extension missing from its map, and also stores it under
	 * the key DEFAULT. It points at i_document.png in the ged folder, while I_DOCUMENT builds the
	 * same file name under gtp. They are two different resources and two cache entries.
	 */
	public static final String I_DEFAULT_FILE = pathImgGed("i_document.png");
	public static final String I_INTERVENANT = pathImgGed("i_intervenant.png");
	
/**************************************************
  ****   IMAGES DU MODULE ADM  ****
  **************************************************/
       /*****      F_ ==> FILE     ***/
                /** POUR TOOL BAR **/
	public static final String F_DUPLICATE_64x64 = pathImgAdm("f_duplicate_64x64.png");
	
               /** POUR POP-UP OU MENU BAR **/
	public static final String F_FIRST = pathImgAdm("f_first.png");
	public static final String F_LAST = pathImgAdm("f_last.png");
	public static final String F_TOP = pathImgAdm("f_top.png");
	public static final String F_BOTTOM = pathImgAdm("f_bottom.png");
	public static final String F_DUPLICATE = pathImgAdm("f_duplicate.png");
	public static final String F_USRENABLE = pathImgAdm("f_usr_enable.png");
	public static final String F_USRDISABLE = pathImgAdm("f_usr_disable.png");

    
          /*****      I_ ==> INFORMATION     ***/
               /** POUR TOOL BAR **/
    public static final String I_GROUPE_ACTION_32x32 = pathImgAdm("i_groupe_action_32x32.png");
    public static final String I_ACTION_CONTEXT_32x32 = pathImgAdm("i_action_context_32x32.png");
    public static final String I_CONTEXTUAL_ELEMENT_GROUP_32x32 = pathImgAdm("i_contextual_element_group_32x32.png");
    public static final String I_CONTACT_USER_32x32 = pathImgAdm("i_contact_user_32x32.png");
    public static final String I_MODULE_32x32 = pathImgAdm("i_module_32x32.png");
    public static final String I_RESUME_32x32 = pathImgAdm("i_resume_32x32.png");
    public static final String I_EDITION_32x32 = pathImgAdm("i_edition_32x32.png");
    public static final String I_LINK_32x32 = pathImgAdm("i_link_32x32.png");
	
    public static final String I_GROUPE_ACTION_48x48 = pathImgAdm("i_groupe_action_48x48.png");
    public static final String I_ACTION_CONTEXT_48x48 = pathImgAdm("i_action_context_48x48.png");
    public static final String I_CONTEXTUAL_ELEMENT_GROUP_48x48 = pathImgAdm("i_contextual_element_group_48x48.png");
    /**
     * Like I_USER_INFORMATION, the file name starts with a capital U after the i_ prefix, and the
     * resource must be packaged with exactly that casing.
     */
    public static final String I_USER_INFORMATION_48x48 = pathImgAdm("i_User_information_48x48.png");
	
               /** POUR POP-UP OU MENU BAR **/
    public static final String I_ADVANCED_ADMINISTRATION_ROOT_16x16 = pathImgAdm("i_advanced_administration_root_16x16.png");
    public static final String I_ACTION_CONTEXT_16x16 = pathImgAdm("i_action_context_16x16.png");
    public static final String I_GROUPE_ACTION_16x16 = pathImgAdm("i_groupe_action_16x16.png");
    public static final String I_CONTEXTUAL_ELEMENT_GROUP_16x16 = pathImgAdm("i_contextual_element_group_16x16.png");
    public static final String I_CHILD_ACTION_16x16 = pathImgAdm("i_child_action_16x16.png");
    public static final String I_ACTION_16x16 = pathImgAdm("i_action_16x16.png");
    public static final String I_CONTEXTUAL_ELEMENT_16x16 = pathImgAdm("i_contextual_element_16x16.png");
    public static final String I_CREATOR_16x16 = pathImgAdm("i_creator_16x16.png");
    public static final String I_WORK_SPACE_16x16 = pathImgAdm("i_work_space_16x16.png");
    public static final String I_PROFILE_16x16 = pathImgAdm("i_profile_16x16.png");
    /**
     * The KO checkbox images come from the adm folder, while the OK, empty and half-selected ones
     * come from the shared folder through pathImgAll.
     */
    public static final String I_CHECKBOX_KO  = pathImgAdm("i_checkbox_ko.png");
    public static final String I_CHECKBOX_KO_DISABLED = pathImgAdm("i_checkbox_ko_disabled.png");

    
               /** POUR AUTRES (I_....)**/
    public static final String I_CREATOR = pathImgAdm("i_creator.png");
    public static final String I_CONTACT_USER = pathImgAdm("i_contact_user.png");
    public static final String I_USER_INFORMATION = pathImgAdm("i_User_information.png");
    public static final String I_MAIL = pathImgAdm("i_mail.png");
    public static final String I_COORDINATE = pathImgAdm("i_coordinate.png") ;
    public static final String I_COUNTRY = pathImgAdm("i_country.png");
    public static final String I_TELEPHONE = pathImgAdm("i_telephone.png");
    public static final String I_PASSWORD = pathImgAdm("i_password.png");
    public static final String I_MODULE = pathImgAdm("i_module.png");
    public static final String I_FUNCTIONALITY = pathImgAdm("i_functionality.png");
    public static final String I_FUNCTIONALITY_GROUP = pathImgAdm("i_functionality_group.png");
    public static final String I_ACTION_CONTEXT = pathImgAdm("i_action_context.png");
    public static final String I_CONTEXTUAL_ELEMENT  = pathImgAdm("i_contextual_element.png");
    public static final String I_CONTEXTUAL_ELEMENT_GROUP  = pathImgAdm("i_contextual_element_group.png") ;
    public static final String I_GROUPE_ACTION = pathImgAdm("i_groupe_action.png");
    public static final String I_CHILD_ACTION = pathImgAdm("i_child_action.png");
    public static final String I_ACTION = pathImgAdm("i_action.png");
    public static final String I_RESUME =  pathImgAdm("i_resume.png");
    public static final String I_EDITION = pathImgAdm("i_edition.png") ;
    public static final String I_RIGHT_MANAGEMENT = pathImgAdm("i_right_management.png") ;
    public static final String I_ADVANCED_ADMINISTRATION_ROOT = pathImgAdm("i_advanced_administration_root.png");
    public static final String I_DESCRIPTION = pathImgAdm("i_description.png");
    public static final String I_LINK = pathImgAdm("i_link.png");
    
    
  /**************************************************
    ****   IMAGES DU MODULE REP  ****
    **************************************************/
	
                   /*****      F_ ==> FILE     ***/
                    /** POUR TOOL BAR **/
   public static final String F_SAVE_16x16 = pathImgRep("f_save_16x16.png");
	public static final String F_SAVE_64x64 = pathImgRep("f_save_64x64.png");
	public static final String F_HOME_64x64 = pathImgRep("f_home_64x64.png");
	public static final String F_HELP_64x64 = pathImgRep("f_help_64x64.png");
	public static final String F_ADD_REPORT_64x64 = pathImgRep("f_add_report_64x64.png");
	public static final String F_ADD_GROUP_64x64 = pathImgRep("f_add_group_64x64.png");
	public static final String F_EXECUTE_QUERY_64x64 = pathImgRep("f_execute_query_64x64.png");
	public static final String F_EXECUTE_REPORT_64x64 = pathImgRep("f_execute_report_64x64.png");
	public static final String F_OPEN_REPORT_64x64= pathImgRep("f_open_report_64x64.png");
	public static final String F_EDIT_REQUEST_NAME_64x64= pathImgRep("f_edit_64x64.png");
	public static final String F_DELETE_REPORT_64x64 = pathImgRep("f_delete_report_64x64.png");
	public static final String F_RENAME_REPORT_64x64 = pathImgRep("f_rename_report_64x64.png");
	public static final String F_BUILD_DATA_BASE_REPORT_64x64 = pathImgRep("f_build_data_base_report_64x64.png");
	public static final String F_REPORT_SAVE_AS_64x64 = pathImgRep("f_report_save_as_64x64.png");
	public static final String F_REPORT_SAVE_64x64 = pathImgRep("f_report_save_64x64.png");
	public static final String F_REPORT_EDIT_64x64 = pathImgRep("f_report_edit_64x64.png") ;
	public static final String F_OPEN_REQUEST_64x64 = pathImgRep("f_open_request_64x64.png") ;
	public static final String F_DELETE_REQUEST_64x64 = pathImgRep("f_delete_request_64x64.png") ;
	public static final String F_RENAME_REQUEST_64x64 = pathImgRep("f_rename_request_64x64.png");
	public static final String F_ADD_REQUEST_64x64 = pathImgRep("f_add_request_64x64.png");
	public static final String F_REQUEST_SAVE_AS_64x64 = pathImgRep("f_request_save_as_64x64.png");
	public static final String F_REQUEST_SAVE_64x64 = pathImgRep("f_request_save_64x64.png");
	public static final String F_DELETE_REPORT_GROUP_64x64 = pathImgRep("f_delete_report_group_64x64.png");
	public static final String F_RENAME_REPORT_GROUP_64x64 =pathImgRep("f_rename_report_group_64x64.png");
	public static final String F_DELETE_REQUEST_GROUP_64x64= pathImgRep("f_delete_request_group_64x64.png");
	public static final String F_RENAME_REQUEST_GROUP_64x64 = pathImgRep("f_rename_request_group_64x64.png");
	public static final String F_REPORT_CHOICE_64x64 = pathImgRep("f_report_choice_64x64.png");
//Cointient les images pour le champ de la couleur des cellules du tableau.	
	public static final String F_CHOOSE_COLOR = pathImgRep("f_choose_color.png");
	/**
	 * Same path as F_CHOOSE_COLOR, so the 16x16 name does not select a smaller file; both names
	 * share one cached icon.
	 */
	public static final String F_CHOOSE_COLOR_16x16 = pathImgRep("f_choose_color.png");
	
	
               /** POUR AUTRES **/
	public static final String F_SAVE_ALL= pathImgRep("f_save_all.png");
	public static final String F_ADD_REQUEST = pathImgRep("f_add_request.png");
        public static final String F_ADD_REPORT = pathImgRep("f_add_report.png");
        public static final String F_REQUEST_SAVE = pathImgRep("f_request_save.png");
        public static final String F_REPORT_SAVE= pathImgRep("f_report_save.png");
        public static final String F_ADD_GROUP= pathImgRep("f_add_group.png");
        public static final String F_SAVE = pathImgRep("f_save.png");
	public static final String F_REQUEST_SAVE_AS = pathImgRep("f_request_save_as.png");
	public static final String F_REPORT_SAVE_AS= pathImgRep("f_report_save_as.png");
	public static final String F_OPEN_REQUEST = pathImgRep("f_open_request.png");
	public static final String F_OPEN_REPORT= pathImgRep("f_open_report.png");
	/**
	 * Uses the file name f_edit.png, as F_EDIT does. F_EDIT is built under gtp and this one under
	 * rep, so they are two different resources with two different cache keys.
	 */
	public static final String F_EDIT_REQUEST_NAME= pathImgRep("f_edit.png");
	public static final String F_HELP = pathImgRep("f_help.png");
	public static final String F_HOME= pathImgRep("f_home.png");
	public static final String F_EXECUTE_QUERY = pathImgRep("f_execute_query.png") ;
	public static final String F_EXECUTE_REPORT= pathImgRep("f_execute_report.png") ;
	public static final String F_REPORT_CHOICE= pathImgRep("f_report_choice.png") ;
	public static final String F_DELETE_REPORT = pathImgRep("f_delete_report.png");
	public static final String F_RENAME_REPORT = pathImgRep("f_rename_report.png");
	public static final String F_BUILD_DATA_BASE_REPORT= pathImgRep("f_build_data_base_report.png") ;
	public static final String F_REPORT_EDIT = pathImgRep("f_report_edit.png");
	public static final String F_DELETE_REQUEST  = pathImgRep("f_delete_request.png");
	public static final String F_RENAME_REQUEST = pathImgRep("f_rename_request.png");
	public static final String F_DELETE_REPORT_GROUP= pathImgRep("f_delete_report_group.png");
	public static final String F_RENAME_REPORT_GROUP= pathImgRep("f_rename_report_group.png");
	public static final String F_DELETE_REQUEST_GROUP = pathImgRep("f_delete_request_group.png");
	public static final String F_RENAME_REQUEST_GROUP = pathImgRep("f_rename_request_group.png");
	
	
   /*****      I_ ==> INFORMATION     ***/
               /** POUR TOOL BAR **/
	public static final String I_REQUEST_64x64 = pathImgRep("i_request_64x64.png");
    public static final String I_REPORT_64x64 = pathImgRep("i_report_64x64.png");
	
               /** POUR POP-UP OU MENU BAR **/
	public static final String I_TOTAL_SUM_16x16 = pathImgRep("i_total_sum_16x16.png");
	 public static final String I_TOTAL_ELEMENT_16x16=pathImgRep("i_total_element_16x16.png");
	 public static final String I_TOTAL_AVG_16x16 = pathImgRep("i_total_avg_16x16.png");
	 public static final String I_TOTAL_AVG_NOT_NULL_16x16 = pathImgRep("i_total_avg_not_null_16x16.png");
	 public static final String I_TOTAL_ELEMENT_NOT_NULL_16x16 = pathImgRep("i_total_element_not_null_16x16.png");
	 public static final String I_TOTAL_EMPTY_16x16 = pathImgRep("i_total_empty_16x16.png");
	 /**
	  * pathImgComparator returns this for the code CPT, I_TOTAL_SUM_16x16 for SUM and
	  * I_TOTAL_AVG_16x16 for MOY. The other total icons here have no code in that method.
	  */
	 public static final String I_TOTAL_CPT_16x16 = pathImgRep("i_total_cpt_16x16.png");
	 
	 //Cointient les images du Label Patience dans la partie Bottom du panel permettant de créer un rapport.
	 public static final String I_REPORT_PATIENCE_FOOT = pathImgRep("i_report_patience_foot.png");
	 
	 //Cointient les images pour le champ Multiple de la liste déroulante dans l'onglet gestion des rapports.
	 public static final String I_MULTIPLE_LIST_INVEST_SELECTION = pathImgRep("i_multiple_liste_invest_selection.png");
	 public static final String I_MULTIPLE_LIST_UNSELECTED_ALL = pathImgRep("i_multiple_liste_unselected_all.png");
	 public static final String I_MULTIPLE_LIST_SELECTED_ALL = pathImgRep("i_multiple_list_selected_all.png");
	 
               /** POUR AUTRES **/
	public static final String I_REQUEST = pathImgRep("i_request.png");
	public static final String I_REQUEST_LOGO = pathImgRep("i_request_logo.png");
	
	public static final String I_RESULT = pathImgRep("i_result.png");
	public static final String I_REQUEST_ROOT = pathImgRep("i_request_root.png");
	
	public static final String I_REQUEST_DATA= pathImgRep("i_request_data.png");
	public static final String I_ONE= pathImgRep("i_one.png");
	public static final String I_TWO= pathImgRep("i_two.png");
	public static final String I_THREE= pathImgRep("i_three.png");
	public static final String I_FOUR= pathImgRep("i_four.png");
	public static final String I_RESULT_QUERY_FORM = pathImgRep("i_result_query_form.png");
	public static final String I_MATH_FUNCTION= pathImgRep("i_math_function.png");
	public static final String I_SELECTION_OPERATOR= pathImgRep("i_selection_operator.png");
	public static final String I_FORMULE= pathImgRep("i_formule.png");
	/**
	 * I_EQUAL through I_END_WITH_IGNORE_CASE are the fourteen values pathImgCondition returns for
	 * the matching operator names. I_CONTAIN_IGNORE_CASE uses a file name with a capital C, which
	 * the packaged file must match.
	 */
	public static final String I_EQUAL= pathImgRep("i_equal.png");
	public static final String I_GREATER_THAN= pathImgRep("i_greater_than.png");
	public static final String I_GREATER_THAN_EQUAL = pathImgRep("i_greater_than_equal.png");
	public static final String I_LOWER_THAN= pathImgRep("i_lower_than.png");
	public static final String I_LOWER_THAN_EQUAL = pathImgRep("i_lower_than_equal.png");
	public static final String I_CONTAIN_IGNORE_CASE=pathImgRep("i_Contain_ignore_case.png");
	public static final String I_EQUAL_IGNORE_CASE = pathImgRep("i_equal_ignore_case.png");
	public static final String I_CONTAIN=pathImgRep("i_contain.png");
	public static final String I_ENU_CONTAIN=pathImgRep("i_enu_contain.png");
	public static final String I_ENU_CONTAIN_ALL=pathImgRep("i_enu_contain_all.png");
	public static final String I_START_WITH  = pathImgRep("i_start_with.png");
	public static final String I_START_WITH_IGNORE_CASE=pathImgRep("i_start_with_ignore_case.png");
	public static final String I_END_WITH = pathImgRep("i_end_with.png");
	public static final String I_END_WITH_IGNORE_CASE = pathImgRep("i_end_with_ignore_case.png") ;
	
	public static final String I_BUILD_DATABASE = pathImgRep("i_build_database.png") ;
            
	public static final String I_REPORT_LOGO= pathImgRep("i_report_logo.png");
	
	public static final String I_REPORT = pathImgRep("i_report.png");
	public static final String I_BUILD_REPORT = pathImgRep("i_build_report.png");
	public static final String I_STEP_COMPLETED = pathImgRep("i_step_completed.png");
		
     /**************************************************
      ****    IMAGES DU MODULE GMAO    ****
      **************************************************/

     public static String F_GMAOMACROLOT = pathImgGmao("f_macrolot.png");
     /**
      * These GMAO fields are not final, so any code can reassign them at run time. A copy a caller
      * took earlier keeps the old path, and getImageIcon keys its cache by whatever string it
      * receives.
      */
     public static String F_GMAOLOT = pathImgGmao("f_lot.png");
     public static String F_GMAOFAMILY = pathImgGmao("f_family.png");
     public static String F_GMAOMAINTENANCESTRATEGY = pathImgGmao("f_maintenanceStrategy.png");
     public static String F_GMAOCOMPONENT = pathImgGmao("f_component.png");
     public static String F_GMAOREL = pathImgGmao("f_rel_dn.png");
     public static String F_GMAOSPHERE =pathImgGmao("f_sphere.png");
     public static String F_GMAOREGULATION =pathImgGmao("f_regulation.png");
     public static String F_GMAOREGULATIONROOT =pathImgGmao("f_regulationroot.png");
     public static String F_GMAOATTRIBUTE = pathImgGmao("f_attribute.png");
     public static String F_GMAODND = pathImgGmao("f_dnd.png");
     public static String F_GMAODND_16x16 = pathImgGmao("f_dnd_16x16.png");
    
     /**************************************************
      ****    IMAGES DU MODULE GT    ****
      **************************************************/

     public static final String   Active3d  = pathImgGt("space.png");
     
     /**
      * The gt names use another casing style but are built the same way, with pathImgGt under the
      * gt folder. Active3d above and spaceImg further down hold the same path and so share one
      * cached icon.
      */
     public static final String   OkImg     = pathImgGt("apply.png");
     public static final String   CancelImg = pathImgGt("button_cancel.png");
     
     public static final String   nouveauImg  = pathImgGt("nouveau.png");
     public static final String   ajouterImg  = pathImgGt("bookmark_add.png");
     public static final String   supprimerImg= pathImgGt("supprimer.png");
     public static final String   sauverImg   = pathImgGt("save.png");
     
     public static final String   leftImg    = pathImgGt("arrow_left.png");
     public static final String   rightImg   = pathImgGt("arrow_right.png");
     
     /**
      * Slot 0 holds a placeholder, so index n from 1 to 8 gives the path of n.png under the gt
      * folder; numbersImg[3] ends in /gt/3.png. An index of 9 or more, or a negative one, throws
      * ArrayIndexOutOfBoundsException.
      */
     public static final String[] numbersImg = {"", 
    		 					  pathImgGt("1.png"), pathImgGt("2.png"), pathImgGt("3.png"), 
    		 					  pathImgGt("4.png"), pathImgGt("5.png"), pathImgGt("6.png"), 
    		 					  pathImgGt("7.png"), pathImgGt("8.png")};
     
     public static final String   dangerImg = pathImgGt("danger.png");
     public static final String   blocageImg = pathImgGt("blocage.png");
     public static final String   urgenceImg = pathImgGt("urgence.png");
     public static final String   domaineImg = pathImgGt("secteur.png");
     public static final String   natureImg = pathImgGt("nature.png");
     public static final String   activitesImg = pathImgGt("activites.png");
     public static final String   heureImg = pathImgGt("clock.png");
     public static final String   suiviImg = pathImgGt("suivi.png");
     public static final String   pdfImg = pathImgGt("pdf.png");
     public static final String   tipImg = pathImgGt("tip.png");
     public static final String   info64Img = pathImgGt("info64.png");
     public static final String   gensImg = pathImgGt("gens.png");
     public static final String   equipeImg = pathImgGt("equipe.png");
     public static final String   coordinateurImg = pathImgGt("coordinateur.png");
     
     /**
      * Three colours, each with a plain file plus an _over and a _sel variant in the next two
      * groups. Code that changes the state picks the constant for the matching colour and variant.
      */
     public static final String   feuVertImg = pathImgGt("feu_vert.png");
     public static final String   feuOrangeImg = pathImgGt("feu_orange.png");
     public static final String   feuRougeImg = pathImgGt("feu_rouge.png");
      
     public static final String   feuVertOverImg = pathImgGt("feu_vert_over.png");
     public static final String   feuOrangeOverImg = pathImgGt("feu_orange_over.png");
     public static final String   feuRougeOverImg = pathImgGt("feu_rouge_over.png");
      
     public static final String   feuVertSelectedImg = pathImgGt("feu_vert_sel.png");
     public static final String   feuOrangeSelectedImg = pathImgGt("feu_orange_sel.png");
     public static final String   feuRougeSelectedImg = pathImgGt("feu_rouge_sel.png");
     
     /**
      * Declared among the gt constants but built with pathImgGmao, so these sphere images resolve
      * under the gmao folder.
      */
     public static final String   F_GMAO_SPHERE_RED = pathImgGmao("gmao_sphere_red.png");
     public static final String   F_GMAO_SPHERE_GREEN = pathImgGmao("gmao_sphere_green.png");
     public static final String   F_GMAO_SPHERE_ORANGE = pathImgGmao("gmao_sphere_orange.png");    
     
     public static final String F_GMAO_FILE_CLOSE_16x16 = pathImgGmao("f_fileclose_16x16.png");
     public static final String F_GMAO_FILE_CLOSE_22x22 = pathImgGmao("f_fileclose_22x22.png");
     
     public static final String   mesDisponibilitesImg = pathImgGt("mesdisponibilites.png");
     
      /**
       * Not an image but an HTML page under the gt folder. The path is built the same way as the
       * images and can be opened with Class.getResource or getResourceAsStream.
       */
      public static final String   IndexHtml = pathImgGt("index.html");
     
     
     public static final String   libelleImg = pathImgGt("libelle.png");
     public static final String   libellePetitImg = pathImgGt("libelle_petit.png");
     public static final String   headerImg = pathImgGt("header.png");
     public static final String   demandeInterventionImg = pathImgGt("demande_intervention.png");
     public static final String   demandeurImg = pathImgGt("demandeur.png");
     public static final String   demandeurPetitImg = pathImgGt("demandeur_petit.png");
     public static final String   referentsImg = pathImgGt("referents.png");
     public static final String   referentsPetitImg = pathImgGt("referents_petit.png");
     public static final String   lieuInterventionImg = pathImgGt("lieu_intervention.png");
     public static final String   lieuInterventionPetitImg = pathImgGt("lieu_intervention_petit.png");
     public static final String   specificationsImg = pathImgGt("specifications.png");
     public static final String   specificationsPetitImg = pathImgGt("specifications_petit.png");
     public static final String   commentaireImg = pathImgGt("commentaire.png");
     public static final String   commentairePetitImg = pathImgGt("commentaire_petit.png");
     public static final String   rdvImg = pathImgGt("rdv.png");
     public static final String   rdvPetitImg = pathImgGt("rdv_petit.png");
     public static final String   seperatorImg = pathImgGt("separateur.png");
     public static final String   editImg = pathImgGt("edit.png");
     public static final String   edit32Img = pathImgGt("edit32.png");
     
     public static final String   puceImg = pathImgGt("puce.png");
     public static final String   mailImg = pathImgGt("mail.png");
     public static final String   demandeEnvoyeeHeaderImg = pathImgGt("demande_intervention_header.png");
     
     /**
      * Built with pathImgDesktop although they sit in the gt section. The I_, F_ and T_ groups
      * below each hold one path per module. Their file names differ by prefix (i_, pi_, T_) and
      * sometimes by spelling, so each entry must match its file exactly.
      */
     public static final String I_ADMIN_DROITS = pathImgDesktop("i_ADMINISTRATEUR_DROITS.png");
     public static final String I_SUIVI_REGLEMENTAIRE = pathImgDesktop("i_SUIVI_REGLEMENTAIRE.png");
     public static final String I_BUDGET_COUT = pathImgDesktop("i_BUDGETS_SUIVI-DES-COUTS.png");
     public static final String I_CONTRATS_GARANTIES = pathImgDesktop("i_CONTRATS_GARANTIES.png");
     public static final String I_AUDITS_DIAGS = pathImgDesktop("i_AUDITS_DIAGNOSTICS.png");
     public static final String I_MAQUETTE_NUMERIQUE = pathImgDesktop("i_MAQUETTE_NUMERIQUE.png"); 
     public static final String I_TRAVAUX_PROGRAMMATION = pathImgDesktop("i_TravauxProgrammation.png");
     public static final String I_MAINTENANCE_INTERVENTIONS = pathImgDesktop("i_MAINTENANCE_INTERVENTIONS.png");
     public static final String I_DECISIONNEL_REPORTING = pathImgDesktop("i_DECISIONNEL_REPORTING.png");
     public static final String I_BASE_CIC = pathImgDesktop("i_BASE_CIC.png");
     public static final String I_ENERGIES_FLUIDES = pathImgDesktop("i_ENERGIES_FLUIDES.png");
     public static final String I_WORKFLOW = pathImgDesktop("i_WORKFLOW_PROCESSUS.png");
     public static final String I_GESTION_DOCUMENTAIRE = pathImgDesktop("i_GESTION_DOCUMENTAIRE.png");
     public static final String I_REFERENTIEL_PATRIMOINE = pathImgDesktop("i_REFERENTIEL_PATRIMOINE.png");
     public static final String I_NOMADE = pathImgDesktop("i_NOMADE.png");
     
     public static final String F_ADMIN_DROITS = pathImgDesktop("pi_ADMINISTRATEUR_DROITS.png");
     public static final String F_SUIVI_REGLEMENTAIRE = pathImgDesktop("pi_SUIVI_REGLEMENTAIRE.png");
     public static final String F_BUDGET_COUT = pathImgDesktop("pi_BUDGETS_SUIVI-DES-COUTS.png");
     public static final String F_CONTRATS_GARANTIES = pathImgDesktop("pi_CONTRATS_GARANTIES.png");
     public static final String F_AUDITS_DIAGS = pathImgDesktop("pi_AUDITS_DIAGNOSTICS.png");
     public static final String F_MAQUETTE_NUMERIQUE = pathImgDesktop("pi_MAQUETTE_NUMERIQUE.png"); 
     public static final String F_TRAVAUX_PROGRAMMATION = pathImgDesktop("pi_TRAVAUX_PROGRAMMATION.png");
     public static final String F_MAINTENANCE_INTERVENTIONS = pathImgDesktop("pi_MAINTENANCE_INTERVENTION.png");
     public static final String F_DECISIONNEL_REPORTING = pathImgDesktop("pi_DECISIONNEL_REPORTING.png");
     public static final String F_BASE_CIC = pathImgDesktop("pi_BASE_CIC.png");
     public static final String F_ENERGIES_FLUIDES = pathImgDesktop("pi_ENERGIES_FLUIDES.png");
     public static final String F_WORKFLOW = pathImgDesktop("pi_WORKFLOW_PROCESSUS.png");
     public static final String F_REFERENTIEL_PATRIMOINE = pathImgDesktop("pi_REFERENTIEL_PATRIMOINE.png");
     public static final String F_GESTION_DOCUMENTAIRE = pathImgDesktop("pi_GESTION_DOCUMENTAIRE.png");
     public static final String F_NOMADE = pathImgDesktop("pi_ENVIRONNEMENT_NOMADE.png");
     
     public static final String F_NOMADE_100x100 = pathImgDesktop("pi_ENVIRONNEMENT_NOMADE_100x100.png");
     public static final String F_CONNECTE_100x100 = pathImgDesktop("pi_ENVIRONNEMENT_CONNECTE_100x100.png");
     
     /**
      * The file names here are shortened forms, such as T_BUDGETS_SUIVI_DES_COU.png, so they
      * cannot be derived from the constant names.
      */
     public static final String T_ADMIN_DROITS = pathImgDesktop("T_ADMINISTRATION_DROITS.png");
     public static final String T_SUIVI_REGLEMENTAIRE = pathImgDesktop("T_SUIVI_REGLEMENTAIRE.png");
     public static final String T_BUDGET_COUT = pathImgDesktop("T_BUDGETS_SUIVI_DES_COU.png");
     public static final String T_CONTRATS_GARANTIES = pathImgDesktop("T_CONTRATS_GARANTIES.png");
     public static final String T_AUDITS_DIAGS = pathImgDesktop("T_AUDITS_DIAGNOSTICS.png");
     public static final String T_MAQUETTE_NUMERIQUE = pathImgDesktop("T_MAQUETTE_NUMERIQUE.png"); 
     public static final String T_TRAVAUX_PROGRAMMATION = pathImgDesktop("T_TRAVAUX_PROGRAMMATION.png");
     public static final String T_MAINTENANCE_INTERVENTIONS = pathImgDesktop("T_MAINTENANCE_INTERVENT.png");
     public static final String T_DECISIONNEL_REPORTING = pathImgDesktop("T_DECISIONNEL_REPORTING.png");
     public static final String T_BASE_CIC = pathImgDesktop("T_BASE_CIC.png");
     public static final String T_ENERGIES_FLUIDES = pathImgDesktop("T_ENERGIES_FLUIDES.png");
     public static final String T_WORKFLOW = pathImgDesktop("T_WORKFLOW_PROCESSUS.png");
     public static final String T_REFERENTIEL_PATRIMOINE = pathImgDesktop("T_REFERENTIEL_PATRIMOIN.png");
     public static final String T_GESTION_DOCUMENTAIRE = pathImgDesktop("T_GESTION_DOCUMENTAIRE.png");
     public static final String T_NOMADE = pathImgDesktop("T_NOMADE.png");
     
     public static final String demandeEnvoyee = pathImgGt("ok.png");
     public static final String demandeErreur = pathImgGt("cancel.png");
     public static final String administrationImg = pathImgGt("administration.png");
     public static final String administrationEquipesImg = pathImgGt("administration_equipes.png");
     public static final String valeursDefautImg = pathImgGt("defaultValues.png");
     public static final String administrationIntervenantsImg = pathImgGt("administration_intervenants.png");
     public static final String administrationDomainesImg = pathImgGt("administration_domaines.png");
     
     /**
      * Not final, unlike Active3d, which holds the same path. Reassigning spaceImg changes only
      * this field.
      */
     public static String spaceImg   = pathImgGt("space.png");
     
     //Paths Templates pour les Xslt de la Gestion de droits.
     public static String htmlXLSTLogs  = pathTemplatesAdm("logs_normal.xslt");
     /**
      * These template paths come from pathTemplatesAdm and point into the adm/templates folder
      * under the image root. They are plain resource paths read as text rather than images, and
      * like the other fields without final they can be replaced at run time.
      */
     public static String htmlXLSTLogsRech  = pathTemplatesAdm("logs_recherche.xslt");
     public static String htmlXSLTGestionDroits   = pathTemplatesAdm("gestion_droits_normal.xslt");
     public static String htmlXSLTGestionDroitsArray   = pathTemplatesAdm("gestion_droits_groupes_tab.xslt");
     public static String htmlXSLTGestionEltCtxArray   = pathTemplatesAdm("gestion_droits_elt_tab.xslt");
     public static String htmlXSLTDesContextes = pathTemplatesAdm("gestion_droits_context.xslt");
     public static String htmlXSLTOutputResumeContextes = pathTemplatesAdm("gestion_droits_summary.xslt");
     public static String htmlXSLTResumeContextes = pathTemplatesAdm("gestion_droits_summary2.xslt");
     public static String htmlXSLTDescAction = pathTemplatesAdm("action_tooltip_display.xslt");
     //Path CSS pour la Gestion des droits des utilisateurs.
     public static String cssGestionDesDroits =  pathTemplatesAdm("a3d_gest_droits.css");
     /**
      * Second style sheet next to cssGestionDesDroits. Both are plain paths, and nothing checks
      * that the resource exists until a caller opens it.
      */
     public static String cssOutputGestionDesDroits =  pathTemplatesAdm("a3d_out_gest_droits.css");
       
     
     
      /**************************************************
      ****    IMAGES DU MODULE SO    ****
      **************************************************/
     
     
     public static final String I_GREEN_STATUS_FLAG = pathImgSo("i_green_status_flag.png");
     /**
      * Seven flag colours from the sop folder named by IMAGES_MODULE_SO. The module letters in the
      * constant and the folder name differ, so use the folder constant, not the abbreviation, when
      * locating the files.
      */
     public static final String I_ORANGE_STATUS_FLAG = pathImgSo("i_orange_status_flag.png");
     public static final String I_RED_STATUS_FLAG = pathImgSo("i_red_status_flag.png");
     public static final String I_BLUE_STATUS_FLAG = pathImgSo("i_blue_status_flag.png");
     public static final String I_YELLOW_STATUS_FLAG = pathImgSo("i_yellow_status_flag.png");
     public static final String I_BLACK_STATUS_FLAG = pathImgSo("i_black_status_flag.png");
     public static final String I_SKY_BLUE_STATUS_FLAG = pathImgSo("i_sky_blue_status_flag.png");
     
     /**
      * The file names mention tp while the constants say DT. Both resolve under the sop folder
      * through pathImgSo, not under the tp folder.
      */
     public static final String F_VALIDATE_DT_MEANTIME = pathImgSo("validate_tp_meantime.png");
     public static final String F_VALIDATE_DT_SHORTTIME = pathImgSo("validate_tp_shorttime.png");
     
   /**************************************************
      ****    IMAGES DU MODULE TP    ****
      **************************************************/
     
     public static final String I_MULTIYEARPLAN_LOCKED = pathImgTp("multiyearplan_icon_padlock_locked.png");
     /**
      * Status icons in a default size and a 22_22 variant. The suffix here is spelt with
      * underscores, unlike the 22x22 spelling elsewhere, so callers must use these exact constant
      * names.
      */
     public static final String I_MULTIYEARPLAN_LOCKED_22_22 =pathImgTp("multiyearplan_icon_padlock_locked_22_22.png");
     public static final String I_MULTIYEARPLAN_UNLOCKED = pathImgTp("multiyearplan_icon_padlock_unlocked.png");
     public static final String I_MULTIYEARPLAN_UNLOCKED_22_22 = pathImgTp("multiyearplan_icon_padlock_unlocked_22_22.png");
     public static final String I_MULTIYEARPLAN_WAITING = pathImgTp("multiyearplan_icon_waiting.png");
     public static final String I_MULTIYEARPLAN_WAITING_22_22 = pathImgTp("multiyearplan_icon_waiting_22_22.png");
     public static final String I_MULTIYEARPLAN_CURRENT = pathImgTp("multiyearplan_icon_current.png");
     public static final String I_MULTIYEARPLAN_CURRENT_22_22 = pathImgTp("multiyearplan_icon_current_22_22.png");
     public static final String I_MULTIYEARPLAN_VALIDATED = pathImgTp("multiyearplan_icon_validated.png");
     public static final String I_MULTIYEARPLAN_VALIDATED_22_22 = pathImgTp("multiyearplan_icon_validated_22_22.png");
     public static final String I_PLANIFICATION_WAITING = pathImgTp("planification_icon_waiting.png");
     public static final String I_PLANIFICATION_WAITING_22_22 = pathImgTp("planification_icon_waiting_22_22.png");
     public static final String I_PLANIFICATION_CURRENT = pathImgTp("planification_icon_current.png");
     public static final String I_PLANIFICATION_CURRENT_22_22 = pathImgTp("planification_icon_current_22_22.png");
     public static final String I_PLANIFICATION_TERMINATED = pathImgTp("planification_icon_terminated.png");
     public static final String I_PLANIFICATION_TERMINATED_22_22 = pathImgTp("planification_icon_terminated_22_22.png");
     public static final String I_DT_REFUSED = pathImgTp("dt_icon_refused.png");
     public static final String I_DT_REALISED = pathImgTp("dt_icon_realised.png");
     public static final String I_DT_IN_WAIT = pathImgTp("dt_icon_waiting.png");
     public static final String I_DT_CURRENT = pathImgTp("dt_icon_current.png");
     public static final String I_DT_TRIGGERED = pathImgTp("dt_icon_triggered.png");
     public static final String I_DT_VALIDATED = pathImgTp("dt_icon_validated.png");
     public static final String I_DT_REFUSED_22_22 = pathImgTp("dt_icon_refused_22_22.png");
     public static final String I_DT_REALISED_22_22 = pathImgTp("dt_icon_realised_22_22.png");
     public static final String I_DT_IN_WAIT_22_22 = pathImgTp("dt_icon_waiting_22_22.png");
     public static final String I_DT_CURRENT_22_22 = pathImgTp("dt_icon_current_22_22.png");
     public static final String I_DT_TRIGGERED_22_22 = pathImgTp("dt_icon_triggered_22_22.png");
     public static final String I_DT_VALIDATED_22_22 = pathImgTp("dt_icon_validated_22_22.png");
     public static final String I_PT_REFUSED = pathImgTp("pt_icon_refused.png");
     public static final String I_PT_TO_PROG = pathImgTp("pt_icon_to_program.png");
     public static final String I_PT_TRIGGERED = pathImgTp("pt_icon_triggered.png");
     public static final String I_PT_PLANNED = pathImgTp("pt_icon_planned.png");
     public static final String I_PT_PLANNED_WITHOUT_BUDGET = pathImgTp("pt_icon_planned_without_budget.png");
     public static final String I_PT_PROGRAMMED = pathImgTp("pt_icon_programed.png");
     public static final String I_PT_PROPOSED = pathImgTp("pt_icon_proposed.png");
     public static final String I_PT_REALISED = pathImgTp("pt_icon_realised.png");
     public static final String I_PT_REFUSED_22_22 = pathImgTp("pt_icon_refused_22_22.png");
     public static final String I_PT_TO_PROG_22_22 = pathImgTp("pt_icon_to_program_22_22.png");
     public static final String I_PT_TRIGGERED_22_22 = pathImgTp("pt_icon_triggered_22_22.png");
     public static final String I_PT_PLANNED_22_22 = pathImgTp("pt_icon_planned_22_22.png");
     public static final String I_PT_PLANNED_WITHOUT_BUDGET_22_22 = pathImgTp("pt_icon_planned_without_budget_22_22.png");
     public static final String I_PT_PROGRAMMED_22_22 = pathImgTp("pt_icon_programed_22_22.png");
     public static final String I_PT_PROPOSED_22_22 = pathImgTp("pt_icon_proposed_22_22.png");
     public static final String I_PT_REALISED_22_22 = pathImgTp("pt_icon_realised_22_22.png");
     
     
   /**************************************************
      ****    IMAGES DU MODULE MI    ****
      **************************************************/
     
     public static final String I_CANCELED_STATUS = pathImgMi("i_alert_status_canceled.png");
     /**
      * Built with pathImgMi under the mi folder. The alert and DI images below follow the same
      * pattern of a default file plus a _22_22 variant.
      */
     public static final String I_WAITING_STATUS  = pathImgMi("i_alert_status_waiting.png");
     
     public static final String I_ALERT_WAITING = pathImgMi("alert_icon_waiting.png");  
     public static final String I_ALERT_WAITING_22_22 = pathImgMi("alert_icon_waiting_22_22.png");
     public static final String I_ALERT_VALIDATED = pathImgMi("alert_icon_validated.png");
     public static final String I_ALERT_VALIDATED_22_22 = pathImgMi("alert_icon_validated_22_22.png");
	 public static final String I_ALERT_REFUSED = pathImgMi("alert_icon_refused.png");
	 public static final String I_ALERT_REFUSED_22_22 = pathImgMi("alert_icon_refused_22_22.png");
     public static final String I_DI_REFUSED = pathImgMi("di_icon_refused.png");
	 public static final String I_DI_REFUSED_22_22 = pathImgMi("di_icon_refused_22_22.png");
     public static final String I_DI_WAITING = pathImgMi("di_icon_waiting.png");
     public static final String I_DI_WAITING_22_22 = pathImgMi("di_icon_waiting_22_22.png");
     public static final String I_DI_VALIDATED = pathImgMi("di_icon_validated.png");
     public static final String I_DI_VALIDATED_22_22 = pathImgMi("di_icon_validated_22_22.png");
     
	 /**
	  * Paging buttons come in enabled and _disabled pairs. A component can swap between the two
	  * paths when its enabled state changes, and getImageIcon caches both once they are loaded.
	  */
	 public static final String F_FIRST_PAGE = pathImgMi("f_moveToBeginning.png");
    public static final String F_FIRST_PAGE_DISABLED = pathImgMi("f_moveToBeginning_disabled.png");
    
    public static final String F_LAST_PAGE = pathImgMi("f_moveToEnd.png");
    public static final String F_LAST_PAGE_DISABLED = pathImgMi("f_moveToEnd_disabled.png");
    
    public static final String F_MOVE_LEFT = pathImgMi("f_moveLeft.png");
    public static final String F_MOVE_LEFT_DISABLED = pathImgMi("f_moveLeft_disabled.png");
    
    public static final String F_MOVE_RIGHT = pathImgMi("f_moveRight.png");
    public static final String F_MOVE_RIGHT_DISABLED = pathImgMi("f_moveRight_disabled.png");
    
    public static final String I_PAGE = pathImgMi("i_page.png");
    
    public static final String I_RECORD = pathImgMi("i_record.png");
    
    /**
     * Print-orientation images built with pathImgGtp, so they come from the gtp folder although
     * they are declared in the MI section.
     */
    public static final String IMP_PORTRAIT = pathImgGtp("portrait_impression.png");
    
    public static final String IMP_PAYSAGE = pathImgGtp("landscape_impression.png");
    
    /*****************ATTRIBUT_TYPE ===> Une HashMap avec clé String(Catégorie) POur avoir sa valeure (Attribut_Type).******/
    /*         The key  Value (Category Name)
               BOO  Boolean
               DAT  Date
               DUR  Duration
               EMA  E Mail
               ENM  Énuméré Multi-choix
               ENU  Énuméré List
               FIL  CAD Model
               ENF  Filter List
               INT  Integer
               REA  Real
               TAB  Table
               TXT Text
               URL Website / URL
               REQ Query 
               STA Etat 
			   ENE ListType
		*/
   /*Cette Map contient les images*/    
   private static Map<String,ImageIcon> imgIconsMap;  
   
   /**
    * Returns the ImageIcon for a classpath path such as the constants above, loading it on the
    * first request and caching it by the exact string. The path goes to
    * ImgResources.class.getResource, and its leading slash makes it absolute from the classpath
    * root; F_ADD gives /net/torlatix/shared/resources/img/all/f_add.png. If no resource exists,
    * the method returns null and stores nothing, so the next call with the same path looks it up
    * again.
    */
   public static ImageIcon getImageIcon(String imgResource){
	   
	   // The cache map is created on the first call rather than during class initialisation. It
	   // costs nothing until the first icon is requested, and later calls reuse the same map.
	   if(imgIconsMap==null){
		   imgIconsMap = new HashMap<String,ImageIcon>();
		   
	   }
	  
	   // Icons already loaded come straight from the map, so repeated calls with one path return
	   // the same ImageIcon instance. Changes a caller makes to that instance are seen by every
	   // other caller of that path.
	   ImageIcon imgIcon=imgIconsMap.get(imgResource);
	   if(imgIcon==null){
		   
		   // Resolution goes through this class's class loader. A path without a leading slash
		   // would be taken relative to the net/torlatix/shared package; the helper-built
		   // constants and comboItemManagerRuntime all begin with a slash.
		   URL url=ImgResources.class.getResource(imgResource);
		   // Only resources that were found are cached. A missing file leaves the map unchanged
		   // and the method returns null, so callers must handle a null icon, for example when a
		   // file name above is misspelt.
		   if(url!=null){
			   
			   // The ImageIcon constructor loads the image data from the URL before returning. The
			   // first request for a path pays that cost, and later requests are served from the
			   // map.
			   imgIcon=new ImageIcon(url);
			   imgIconsMap.put(imgResource,imgIcon);
		   }
	   }
	   
	   return imgIcon;
   }
    
    /*Cette liste contient les images chemin correspondants à chaqu'un d'eux*/       
    private static Map<String,String> pathImgAtMap;
    
    /**
     * Maps an attribute-type code to the path of its icon, building the map on the first call.
     * Keys are case-sensitive upper-case codes: BOO gives I_AT_BOOLEAN and ENF gives
     * I_AT_FILTER_LIST_TYPE. Any code not listed, including a lower-case spelling such as boo or a
     * null, returns null. Callers passing the result to getImageIcon should check it first.
     */
    public static String pathImgAttributeType(String attributeType){
    	
	    // The map is filled once from final I_AT_ constants that are already set when this method
	    // is called from outside the class, so no stored value is null.
	    if(pathImgAtMap==null){
	    	
	    	pathImgAtMap=new HashMap<String,String>();
	    	
	    	// Sixteen codes are stored. ENU and ENE both map to I_AT_LIST, so the icon alone does
	    	// not tell those two types apart.
	    	pathImgAtMap.put("BOO",I_AT_BOOLEAN );
	    	pathImgAtMap.put("DAT",I_AT_DATE);
	    	pathImgAtMap.put("DUR",I_AT_DURATION);
	    	pathImgAtMap.put("EMA",I_AT_EMAIL );
	    	pathImgAtMap.put("ENM",I_AT_MULTIPLE_CHOICE_LIST);
	    	pathImgAtMap.put("ENU",I_AT_LIST);
	    	pathImgAtMap.put("FIL",I_AT_FILE);
	    	pathImgAtMap.put("ENF",I_AT_FILTER_LIST_TYPE );
	    	pathImgAtMap.put("INT",I_AT_INT);
	    	pathImgAtMap.put("REA",I_AT_REAL );
	    	pathImgAtMap.put("TAB",I_AT_TABLE);
	    	pathImgAtMap.put("TXT",I_AT_TEXT);
	    	pathImgAtMap.put("URL",I_AT_URL);
	    	pathImgAtMap.put("REQ",I_AT_QUERY );
	    	pathImgAtMap.put("STA",I_AT_ETAT);
	    	pathImgAtMap.put("ENE",I_AT_LIST);
	    	
	    }
		// A plain get, so unknown codes yield null, unlike pathImgFile, which falls back to a
		// default path.
		return pathImgAtMap.get(attributeType);
    }
    
    /*Cette Map contient les images des types de fichier*/
    private static Map<String,String> pathImgfileMap;
    
    /**
     * Maps a file extension to its file-type icon path, with I_DEFAULT_FILE as the fallback. Keys
     * are upper case and have no dot, so callers must strip the dot and upper-case the extension
     * first: PDF gives I_PDF_FILE, while pdf or .PDF fall through to the default. A null extension
     * also gets the default, because the map holds no null key.
     */
    public static String pathImgFile(String extension){
    	if(pathImgfileMap==null){
	    	
    		pathImgfileMap = new HashMap<String, String>();
    		
	    	// Forty-four keys, all three letters except DEFAULT, so extensions such as DOCX or
	    	// HTML get the default icon. DAT and TXT are also attribute-type codes in
	    	// pathImgAttributeType, but the maps are separate: the same key gives a file icon here
	    	// and an attribute icon there.
	    	pathImgfileMap.put("IFC",I_IFC_FILE);
	    	pathImgfileMap.put("CTB",I_CTB_FILE);
	    	pathImgfileMap.put("DAT",I_DAT_FILE);
	    	pathImgfileMap.put("DGN",I_DGN_FILE);
	    	pathImgfileMap.put("DWG",I_DWG_FILE);
	    	pathImgfileMap.put("DWS",I_DWS_FILE);
	    	pathImgfileMap.put("DOC",I_DOC_FILE);
	    	pathImgfileMap.put("DVS",I_DVS_FILE);
	    	pathImgfileMap.put("EPS",I_EPS_FILE);
	    	pathImgfileMap.put("EXE",I_EXE_FILE);
	    	pathImgfileMap.put("HTM",I_HTM_FILE);
	    	pathImgfileMap.put("INF",I_INF_FILE);
	    	pathImgfileMap.put("KML",I_KML_FILE);
	    	pathImgfileMap.put("KMZ",I_KMZ_FILE);
	    	pathImgfileMap.put("MDB",I_MDB_FILE);
	    	pathImgfileMap.put("MPP",I_MPP_FILE);
	    	pathImgfileMap.put("MSG",I_MSG_FILE);
	    	pathImgfileMap.put("NDW",I_NDW_FILE);
	    	pathImgfileMap.put("PPT",I_PPT_FILE);
	    	pathImgfileMap.put("RML",I_RML_FILE);
	    	pathImgfileMap.put("RTE",I_RTE_FILE);
	    	pathImgfileMap.put("RVT",I_RVT_FILE);
	    	pathImgfileMap.put("TIF",I_TIF_FILE);
	    	pathImgfileMap.put("AVI",I_AVI_FILE);
	    	pathImgfileMap.put("BMP",I_BMP_FILE);
	    	pathImgfileMap.put("DXF",I_DXF_FILE);
	    	pathImgfileMap.put("GIF",I_GIF_FILE);
	    	pathImgfileMap.put("JPG",I_JPG_FILE);
	    	pathImgfileMap.put("VMF",I_VMF_FILE);
	    	pathImgfileMap.put("MGA",I_MGA_FILE);
	    	pathImgfileMap.put("RTF",I_RTF_FILE);
	    	pathImgfileMap.put("PDF",I_PDF_FILE);
	    	pathImgfileMap.put("ZIP",I_ZIP_FILE);
	    	pathImgfileMap.put("RAR",I_RAR_FILE);
	    	pathImgfileMap.put("WRL",I_WRL_FILE);
	    	pathImgfileMap.put("XLS",I_XLS_FILE);
	    	pathImgfileMap.put("TXT",I_TXT_FILE);
	    	pathImgfileMap.put("DTD",I_DTD_FILE);
	    	pathImgfileMap.put("ODP",I_ODP_FILE);
	    	pathImgfileMap.put("ODT",I_ODT_FILE);
	    	pathImgfileMap.put("ODS",I_ODS_FILE);
	    	pathImgfileMap.put("WMF",I_WMF_FILE);
	    	pathImgfileMap.put("XML",I_XML_FILE);
	    	// The DEFAULT key maps to the same path the fallback returns, so passing DEFAULT and
	    	// passing an unknown extension give the same result.
	    	pathImgfileMap.put("DEFAULT",I_DEFAULT_FILE);
    	}
    	// The containsKey check decides the fallback. Every stored value is a non-null constant,
    	// so the get below returns a non-null path for any key that passes the check.
    	if(!pathImgfileMap.containsKey(extension)){
    		
    		//L'extension du ficher n'a pas d'image on lui affecte une image par défaut.
    		return I_DEFAULT_FILE;
    		
    	}
    	
    	return pathImgfileMap.get(extension);
    }
    
    /*Cette Map contient les images Condition*/       
    private static Map<String,String> pathConditionAtMap;
    
    /**
     * Maps a condition operator name, written in upper case with underscores such as
     * GREATER_THAN_EQUAL, to its icon path. The map of fourteen names is built on the first call,
     * and any other name, including a lower-case one or null, returns null.
     */
    public static String pathImgCondition(String img){
        if(pathConditionAtMap==null){
        	pathConditionAtMap=new HashMap<String,String>();
        	pathConditionAtMap.put("CONTAIN",I_CONTAIN );
        	pathConditionAtMap.put("CONTAIN_IGNORE_CASE",I_CONTAIN_IGNORE_CASE);
        	pathConditionAtMap.put("EQUAL",I_EQUAL);
        	pathConditionAtMap.put("EQUAL_IGNORE_CASE",I_EQUAL_IGNORE_CASE );
        	pathConditionAtMap.put("GREATER_THAN",I_GREATER_THAN);
        	pathConditionAtMap.put("GREATER_THAN_EQUAL",I_GREATER_THAN_EQUAL );
        	pathConditionAtMap.put("LOWER_THAN",I_LOWER_THAN);
        	pathConditionAtMap.put("LOWER_THAN_EQUAL",I_LOWER_THAN_EQUAL );
        	pathConditionAtMap.put("ENU_CONTAIN",I_ENU_CONTAIN );
        	pathConditionAtMap.put("ENU_CONTAIN_ALL",I_ENU_CONTAIN_ALL);
        	pathConditionAtMap.put("START_WITH",I_START_WITH);
        	pathConditionAtMap.put("START_WITH_IGNORE_CASE",I_START_WITH_IGNORE_CASE );
        	pathConditionAtMap.put("END_WITH",I_END_WITH);
        	pathConditionAtMap.put("END_WITH_IGNORE_CASE",I_END_WITH_IGNORE_CASE );
        }
        return pathConditionAtMap.get(img);
    }
    
    /*Cette Map contient les images Comparatif*/       
    private static Map<String,String> pathComparatorAtMap;
    
    /**
     * Maps an aggregate code to its 16x16 total icon: SUM to I_TOTAL_SUM_16x16, CPT to
     * I_TOTAL_CPT_16x16 and MOY to I_TOTAL_AVG_16x16. The other total icons, such as
     * I_TOTAL_EMPTY_16x16, have no code here, and any other input returns null.
     */
    public static String pathImgComparator(String img){
        if(pathComparatorAtMap==null){
        	pathComparatorAtMap=new HashMap<String,String>();
        	pathComparatorAtMap.put("SUM",I_TOTAL_SUM_16x16);
        	pathComparatorAtMap.put("CPT", I_TOTAL_CPT_16x16);
        	pathComparatorAtMap.put("MOY", I_TOTAL_AVG_16x16);
        }
        return pathComparatorAtMap.get(img);
    }
    
// Affecter au IMG chemin Complet
    
    private static String pathImgAll(String img) {
    	// A plain string join with no checks: pathImgAll("f_add.png") gives
    	// /net/torlatix/shared/resources/img/all/f_add.png. The helpers below differ only in the
    	// folder constant. As static methods, they can run inside the field initialisers above
    	// even though they are declared after them.
    	return DOSSIER_DES_IMAGES + IMAGES_TOUS_LES_MODULES + img;
    }
    
    /**
     * Same join with the ged folder: f_cut.png becomes
     * /net/torlatix/shared/resources/img/ged/f_cut.png.
     */
    private static String pathImgGed(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_GED + img;
    }
    
    /**
     * Same join with the gtp folder: f_edit.png becomes
     * /net/torlatix/shared/resources/img/gtp/f_edit.png, a different path from the rep file of the
     * same name.
     */
    private static String pathImgGtp(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_GTP + img;
    }
    
    /**
     * Same join with the gmao folder; several constants outside the GMAO section use it as well.
     */
    private static String pathImgGmao(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_GMAO + img;
    }
    
      /**
       * Same join with the gt folder; numbersImg calls it with 1.png to 8.png, giving paths ending
       * in /gt/1.png and so on.
       */
      private static String pathImgGt(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_GT + img;
    }
      
      /**
       * Joins with IMAGES_MODULE_SO, whose folder name is sop, so i_red_status_flag.png becomes
       * /net/torlatix/shared/resources/img/sop/i_red_status_flag.png.
       */
      private static String pathImgSo(String img) {
      	return DOSSIER_DES_IMAGES + IMAGES_MODULE_SO + img;
      }
      
      /**
       * Same join with the mi folder, used by the alert, DI, paging and record images.
       */
      private static String pathImgMi(String img) {
        	return DOSSIER_DES_IMAGES + IMAGES_MODULE_MI + img;
      }
    
    /**
     * Same join with the rep folder; the condition and total icons used by pathImgCondition and
     * pathImgComparator come from here.
     */
    private static String pathImgRep(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_REP + img;
    }
      
    /**
     * Same join with the adm folder, which is also the parent of the templates folder used by
     * pathTemplatesAdm.
     */
    private static String pathImgAdm(String img) {
      	return DOSSIER_DES_IMAGES + IMAGES_MODULE_ADM + img;
    }
    
    /**
     * The parameter is named img, but the field initialisers above pass .xslt and .css names. The
     * result lands under adm/templates, a subfolder of the adm image folder.
     */
    private static String pathTemplatesAdm(String img) {
      	return DOSSIER_DES_IMAGES + TEMPLATES_MODULE_ADM + img;
    }
    
    /**
     * Same join with the desktop folder; the module tile images in the gt section use it as well
     * as the desktop section.
     */
    private static String pathImgDesktop(String img) {
      	return DOSSIER_DES_IMAGES + IMAGES_DESKTOP + img;
    }
      
    /**
     * Same join with the tp folder: multiyearplan_icon_current_22_22.png becomes
     * /net/torlatix/shared/resources/img/tp/multiyearplan_icon_current_22_22.png.
     */
    private static String pathImgTp(String img) {
    	return DOSSIER_DES_IMAGES + IMAGES_MODULE_TP + img;
    }
    
}
