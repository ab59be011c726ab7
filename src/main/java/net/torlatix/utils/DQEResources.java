/*
 * Holds sizes and classpath image paths for the DQE screens, plus two values computed once when
 * the class initializes: the current user id and a number looked up for that user through
 * DqeDataManager. The int and String literal constants are copied into the code that uses them, so
 * reading them does not initialize the class. The first read of a non-constant member such as
 * puceBleue, USER or NUMBE does initialize it, and DeskTopFrame.deskTopManager must already be set
 * at that point.
 */
package net.torlatix.utils;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.DqeDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

public class DQEResources {

    public final static int HEIGHT_LABEL_1 = 18;
    public final static int WIDTH_LABEL_1 = 45;
    public final static int WIDTH_PANEL_DATA = 150;
    public final static int WIDTH_PANEL_DATA2 = 250;
    public final static int HEIGHT_PANEL_DESC = 200;

    /**
     * These paths are not final, so any code can repoint them at runtime; the ICON_ paths cannot
     * change.
     */
    public static String puceBleueClaire = "/images/dqe/pucebleue2.png";
    public static String puceOrange = "/images/dqe/puceorange.png";
    public final static String ICON_TRANCHES = "/images/dqe/tranches.png";
    public final static String ICON_PHASES = "/images/dqe/storey.png";
    public final static String ICON_RESSOURCES_R = "/images/dqe/ressourcesR.png";
    public final static String ICON_RESSOURCES_C = "/images/dqe/ressourcesC.png";
    public final static String ICON_RESSOURCES_V = "/images/dqe/ressourcesV.png";
    public final static String ICON_AJOUT_RESS_R = "/images/dqe/ajoutRessR.png";
    public final static String ICON_AJOUT_RESS_C = "/images/dqe/ajoutRessC.png";
    public final static String ICON_AJOUT_RESS_V = "/images/dqe/ajoutRessV.png";
    public final static String ICON_AJOUT = "/images/dqe/insert_16.png";
    public final static String ICON_DESCR = "/images/dqe/tip.png";
    public final static String ICON_DELETE = "/images/dqe/delete16.png";
    public final static String ICON_COPY = "/images/dqe/copier.png";
    public final static String ICON_PASTE = "/images/dqe/coller.png";
    public final static String ICON_EDIT = "/images/dqe/edit.png";
    public final static String ICON_LOT = "/images/dqe/lot.png";
    public final static String ICON_PREST = "/images/dqe/prest.png";
    public final static String ICON_FAMILLE="/images/dqe/famille.png";
    public final static String ICON_DPGF="/images/dqe/dpgf.png";
    public final static String ICON_UP="/images/dqe/up16x16.png";
    public final static String ICON_DOWN="/images/dqe/down16x16.png";

    public final static String DOCS = "/images/dqe/docs.png";
    public final static String AJOUT = "/images/dqe/ajout32x32.png";

    public static String visualArbo = "/images/ged/arbo.png";
    public static String puceBleue = "/images/dqe/pucebleue.png";
    public static String puceGrise = "/images/dqe/pucegrise.png";
    public static String puceJaune = "/images/dqe/pucejaune.png";
    public static String puceVerte = "/images/dqe/puceverte.png";
    public static String puceRouge = "/images/dqe/pucerouge.png";
    public static String repJaune = "/images/dqe/DossierJaune.png";
    public static String createcomp = "/images/dqe/CreateSte.png";

    /**
     * USER must stay declared before NUMBE. Static initializers run top to bottom, and bureauEtude
     * reads USER directly.
     */
    public final static int USER = DeskTopFrame.deskTopManager.getA3DUserId();
    public final static int NUMBE = bureauEtude(USER);

     /**
      * Visits every child of the returned element and every grandchild. Each grandchild named NUM
      * (case-insensitive) has its content parsed as an int, so the last one wins. For example,
      * children holding NUM 3 then NUM 7 give 7. Returns -1 when the element is null or holds no
      * NUM. A non-numeric NUM throws NumberFormatException, which surfaces as
      * ExceptionInInitializerError because this runs during class initialization.
      */
     private final static int bureauEtude(int idUser) {

        // The user id is sent as a string built by concatenation.
        XMLElement xml2 = DqeDataManager.getIdBE("" + USER);
        XMLElement childR;
        XMLElement elem;
        Enumeration enumR, enumR2;
        int idBe = -1;

        if (xml2 != null) {

            enumR = xml2.enumerateChildren();

            while (enumR.hasMoreElements()) {
                childR = (XMLElement) enumR.nextElement();
                enumR2 = childR.enumerateChildren();

                while (enumR2.hasMoreElements()) {
                    elem = (XMLElement) enumR2.nextElement();
                    if (elem.getName().equalsIgnoreCase("NUM")) {
                        idBe = Integer.parseInt(elem.getContent());
                    }
                    // These null assignments only drop local references and do not affect the
                    // result.
                    elem = null;
                }

                enumR2 = null;
                childR = null;
            }

            enumR = null;
        }

        xml2 = null;

        return idBe;
    }
}
