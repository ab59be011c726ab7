package net.torlatix.viewer3d.ifc3d.awt.exportxml;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExporterXML {

  private static final Logger logger = Logger
      .getLogger(ExporterXML.class);

  /**
   * Construit un DOM dont la racine "root" contient une copie des noeuds donnés.
   * @param lstNodes : les noeuds à importer sous la racine
   * @return le DOM contenant les noeuds importés.
   */
  public static Document createDomXml(Collection<Node> lstNodes) {
    // Stays null and is returned as null if building the document fails.
    Document document = null;
    try {
      document = DocumentBuilderFactory.newInstance()
          .newDocumentBuilder().newDocument();
      document.setXmlVersion("1.0");
      document.setXmlStandalone(true);

      Element idNode = document.createElement("root");
      for (Node cNode : lstNodes) {
        // importNode with deep=true copies each node and its subtree into this document; a node
        // owned by another document cannot be appended directly.
        idNode.appendChild(document.importNode(cNode, true));
      }

      document.appendChild(idNode);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return document;
  }

//Construction du DOM
  /**
   * Construit le DOM 3D selon le tableau envoyé en paramètre.
   * 
   * @param myModel
   *          : le modele du tableau
   * @param tabbedName
   *          : le nom du tableau
   * @return le DOM 3D contenant les données du tableau modèle.
   */
  public static Document createDomXml(AbstractTableModel myModel, String tabbedName) {
    Document document = null;
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      document.setXmlVersion("1.0");
      document.setXmlStandalone(true);

      // tabbedName becomes the root element name, so it must be a valid XML name or createElement
      // throws and null is returned.
      Element ongletobjet = document.createElement(tabbedName);

      for (int i = 0; i < myModel.getRowCount(); i++) {
        Element objetpanel = document.createElement("objetpanel");
        // Columns are read by position: 0 is the object name String, 1 a Color, 2 the
        // transparency, 3 a Boolean; other types throw ClassCastException and abort the whole
        // export.
        objetpanel.setAttribute("objet", (String) myModel.getValueAt(i, 0));
        objetpanel.setAttribute("couleur",
            String.valueOf(((Color)myModel.getValueAt(i, 1)).getRGB()));
        objetpanel.setAttribute("transparence", String.valueOf(myModel.getValueAt(i, 2)));
        // Visibility is stored as "1" or "0", not true or false.
        objetpanel.setAttribute("visible", ((Boolean)myModel.getValueAt(i, 3)).booleanValue()?"1":"0");
        ongletobjet.appendChild(objetpanel);
      }
      document.appendChild(ongletobjet);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return document;
  }

  /**
   * Enregistre le modèle DOM 3D dans un fichier xml.
   * @param f : le fichier dans lequel va être enregistré le document.
   * @param document
   *          : le document à enregistrer.
   */
  public static void saveXmlOnDisk(File f, Document document) {
    try {
      
      // A null file is silently ignored.
      if (f != null) {
        BufferedOutputStream outputStream = new BufferedOutputStream(
            new FileOutputStream(new File(f.getAbsolutePath())));

        // The XML text is written as UTF-8 bytes.
        outputStream.write(A3DXMLUtils.printObjDescription(document).getBytes(
            "UTF-8"));
        outputStream.flush();
        outputStream.close();
      }
    } catch (Exception e) {
      // A failed write is only logged, and the stream is not closed on that path.
      logger.error(e);
    }
  }
}
