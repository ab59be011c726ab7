/*
 * Accepts directories and files whose name ends with the extension .ifc in any letter case, for
 * use in a JFileChooser.
 */
package net.torlatix.viewer3d.engine.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre pour les fichiers .ifc pour la classe FileChooser
 */
public class IfcFilter extends FileFilter
{

    public boolean accept(File f) {
    	if (f.isDirectory()) return true;
      try {
    	  // "model.IFC" yields ".IFC" and passes; a name with no dot makes lastIndexOf return -1,
    	  // substring throws, and the catch rejects it.
    	  String extension = f.getName().substring(f.getName().lastIndexOf("."));
        
        if (extension != null) {
          if (extension.equalsIgnoreCase(".ifc")) {
            return true;
          } else {
            return false;
          }
        }
      }
      catch(StringIndexOutOfBoundsException siobe) { return false; }
      return false;
    }

    public String getDescription() {
        return "Ifc File";
    }
}
