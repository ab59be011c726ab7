/*
 * Switches the Swing look and feel among system, Metal and Nimbus through static methods, and
 * records the choice in a static currentTheme that isNimbusSet reads. Each setter returns false
 * when the requested look and feel is already active; otherwise it installs it through UIManager
 * and applies the color and font defaults from setNimbusColors. Each try block ends with a finally
 * that replaces the file chooser label texts. chooseSkinForExtSoftware picks the system skin on
 * Windows and Metal elsewhere.
 */
package net.torlatix.desktop.desktopframe.graphics;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import net.torlatix.A3DLauncher;
import net.torlatix.component.a3dlooknfeel.painters.A3DScrollBarPainter;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
 * A3DSkinColorManager (<B>Class</B>)
 * This class only consists of static methods that allow color manipulations
 * of a selected skin.
 */
public final class A3DSkinColorManager {
    public static final int SYSTEM_THEME = 0;
    public static final int METAL_THEME = 1;
    public static final int NIMBUS_THEME = 2;
    private static final Logger logger = Logger.getLogger(A3DSkinColorManager.class);
    public static final String NIMBUS_CLASS_NAME = "Nimbus";
    public static final String METAL_CLASS_NAME = "Metal";

    /**
     * Starts at 0, which equals SYSTEM_THEME, and changes only when a setter actually installs a
     * look and feel.
     */
    private static int currentTheme;

    private static void changeFileChooserMsg() {
        // Writes the file chooser label and tooltip keys into UIManager; runs in each setter's
        // finally block, even when the skin did not change.
        UIManager.put("FileChooser.fileNameLabelText", "Nom de fichier :");
        UIManager.put("FileChooser.filesOfTypeLabelText", "Fichiers du type :");
        UIManager.put("FileChooser.lookInLabelText", "Rechercher dans :");
        UIManager.put("FileChooser.upFolderToolTipText", "Remonte d'un niveau");
        UIManager.put("FileChooser.listViewButtonToolTipText", "Liste");
        UIManager.put("FileChooser.newFolderToolTipText", "Crée un nouveau dossier");
        UIManager.put("FileChooser.detailsViewButtonToolTipText", "Détails");
    }

    private static void setNimbusColors() {

        // The default font is set on both the look-and-feel defaults and the UIManager defaults
        // table, so lookups through either table get the same 11-point plain font.
        UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Sans", Font.PLAIN, 11));
        UIDefaults defaults = UIManager.getDefaults();
        defaults.put("defaultFont", new Font("Sans", Font.PLAIN, 11));
        defaults.put("nimbusBase", new Color(85, 135, 231));
        defaults.put("nimbusBlueGrey", new Color(223, 233, 245));
        defaults.put("nimbusBorder", new Color(239, 239, 239));
        defaults.put("nimbusSelectedText", new Color(Color.BLACK.getRGB()));
        defaults.put("nimbusSelectionBackground", new Color(172, 207, 251));
        defaults.put("textHighlight", new Color(188, 192, 199));
        defaults.put("control", new Color(242, 242, 242));
        defaults.put("Tree.selectionForeground", new Color(Color.BLACK.getRGB()));
        // Copies the List.disabled color; if that key is absent, getColor returns null, and
        // UIDefaults.put with a null value removes the entry.
        defaults.put("List:\"List.cellRenderer\"[Disabled].background", defaults.getColor("List.disabled"));
        defaults.put("List[Selected].textForeground", Color.BLACK);

        defaults.put("EnumFieldPane.disabled", new Color(247, 250, 255));

        // Couleur du separateur de menu
        defaults.put("ToolBarSeparator.textForeground", new Color(157, 154, 182));

        // Texte noir pour la combobox en Selected
        defaults.put("ComboBox:\"ComboBox.listRenderer\"[Selected].textForeground",
                     new Color(Color.BLACK.getRGB()));
        defaults.put("ComboBox:\"ComboBox.textField\"[Selected].textForeground",
                     new Color(Color.BLACK.getRGB()));
        // Couleurs des tables
        defaults.remove("Table.alternateRowColor");
        // With the grid shown and 1x1 spacing, cells are separated by one-pixel lines in the grid
        // color.
        defaults.put("Table.showGrid", Boolean.TRUE);
        defaults.put("Table.gridColor", new Color(237, 222, 187));
        defaults.put("Table.intercellSpacing", new java.awt.Dimension(1, 1));
        defaults.put("Table.background", new Color(255, 255, 255));
        defaults.put("Table:\"Table.cellRenderer\".background", new Color(255, 255, 255));
        defaults.put("TableHeader.background", new Color(239, 235, 225));

        // Painters du curseur des barres de défilement
        UIDefaults nimbusDefaults = UIManager.getLookAndFeelDefaults();
        // The custom thumb painters are installed only when A3DLauncher.nimbusEnabled is true,
        // covering the Enabled, MouseOver and Pressed states.
        if (A3DLauncher.nimbusEnabled) {
            nimbusDefaults.put("ScrollBar:ScrollBarThumb[Enabled].backgroundPainter",
                               new A3DScrollBarPainter());
            nimbusDefaults.put("ScrollBar:ScrollBarThumb[MouseOver].backgroundPainter",
                               new A3DScrollBarPainter());
            nimbusDefaults.put("ScrollBar:ScrollBarThumb[Pressed].backgroundPainter",
                               new A3DScrollBarPainter());
        }
        
        nimbusDefaults.put("ToolBarSeparator.textForeground", new Color(157, 154, 182));
    }

    /**
     * setNimbusA3dSkin (<B>Method</B>)
     * Defines Nimbus skin a selects it.
     * @return boolean <br/>
     * Displays if the method has been executed successfully.
     */
    public static boolean setNimbusA3dSkin() {
        // With Nimbus disabled, the request falls back to the system skin and returns its result;
        // this return comes before the try, so the file chooser texts are set by setSystemSkin's
        // own finally.
        if (!A3DLauncher.nimbusEnabled) {
            return setSystemSkin();
        }
        boolean res = true;
        try {
            // Check if Nimbus
            if (UIManager.getLookAndFeel().getName().equalsIgnoreCase("Nimbus"))
                res = false;
            // Already running Nimbus: returns false without reinstalling anything, though the
            // finally block still sets the file chooser texts.
            if (!res)
                return res;

            UIManager.LookAndFeelInfo[] aLookAndFeelInfo = UIManager.getInstalledLookAndFeels();
            // A null installed list returns false through the else; if the list has no entry named
            // Nimbus, the loop ends and true is returned with the look and feel unchanged.
            if (aLookAndFeelInfo != null)
                for (UIManager.LookAndFeelInfo cInfo : aLookAndFeelInfo) {
                    if (cInfo.getName().equalsIgnoreCase(NIMBUS_CLASS_NAME)) {
                        UIManager.setLookAndFeel(cInfo.getClassName());
                        setNimbusColors();
                        currentTheme = NIMBUS_THEME;
                        return res;
                        // On choisi ce thème
                    }
                }
            else
                return false;
        } catch (Exception e) {
            logger.error("Erreur dans la mise en place", e);
            // Any failure, such as setLookAndFeel throwing, is logged and the system skin is tried
            // instead; its result becomes the return value.
            res = setSystemSkin();
        } finally {
            changeFileChooserMsg();
        }
        return res;
    }

    /**
     * setMetalSkin (<B>Method</B>)
     * Defines Metal skin a selects it.
     * @return boolean <br/>
     * Displays if the method has been executed successfully.
     */
    public static boolean setMetalSkin() {
        boolean res = true;
        try {
            if (UIManager.getLookAndFeel().getName().equalsIgnoreCase(METAL_CLASS_NAME))
                res = false;

            if (!res)
                return res;
            UIManager.LookAndFeelInfo[] aLookAndFeelInfo = UIManager.getInstalledLookAndFeels();
            if (aLookAndFeelInfo != null)
                for (UIManager.LookAndFeelInfo cInfo : aLookAndFeelInfo) {
                    if (cInfo.getName().equalsIgnoreCase(METAL_CLASS_NAME)) {
                        UIManager.setLookAndFeel(cInfo.getClassName());
                        // Metal gets the same defaults as the other skins from setNimbusColors.
                        setNimbusColors();
                        // Stores 1, the value of METAL_THEME.
                        currentTheme = 1;
                        return res;
                        // On choisi ce thème
                    }
                }
            else
                return false;
        } catch (Exception e) {
            logger.error("Erreur dans la mise en place", e);
            // Unlike the Nimbus setter, a failure here returns false with no fallback.
            res = false;
        } finally {
            changeFileChooserMsg();
        }
        return res;
    }

    public static boolean setSystemSkin() {
        boolean res = true;
        try {
            // Check if System
            if (UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName()))
                res = false;

            // res is false only when the current look-and-feel class already equals the system
            // class name; otherwise the system look and feel is installed and its defaults
            // applied.
            if (res) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                setNimbusColors();
                // On choisi ce thème
                currentTheme = SYSTEM_THEME;
            }

        } catch (Exception e) {
            logger.error("Erreur dans la mise en place", e);
            res = false;
        } finally {
            changeFileChooserMsg();
        }
        return res;
    }

    /**
     * chooseSkinForExtSoftware (<B>Method</B>)
     * Defines special skins for external software (system skin on Windows, Metal skin otherwise)
     * @return boolean <br/>
     * Displays if the method has been executed successfully.
     */
    public static boolean chooseSkinForExtSoftware() {
        boolean res = true;
        // Windows uses the system skin; any other platform gets Metal, whose setter returns false
        // when Metal is already active.
        if (A3DUtils.isWindows()) {
            res = setSystemSkin();
        } else {

            res = setMetalSkin();
        }
        return res;
    }

    public static boolean isNimbusSet() {
        // True only if the last recorded switch was to Nimbus; a call that found Nimbus already
        // active does not update currentTheme.
        return currentTheme == NIMBUS_THEME;
    }
}
