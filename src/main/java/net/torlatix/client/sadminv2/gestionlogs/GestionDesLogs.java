/*
 * Loads one batch of log records from AuthDataManager.getLog(100, 1, 0), parses it once into a DOM
 * document, and shows it as HTML produced by an XSLT stylesheet in a scroll viewer. The mode field
 * picks the stylesheet: 0 for the plain listing and 1 for search results, which also get the
 * search text as a parameter. Each change in the live search field sets mode and sRech, then runs
 * the transform again on the same document. The export button opens DateSelectionDialog, fetches
 * the connection list for the chosen range, asks for a CSV file name and writes one line per
 * record. The constructor must fill the document before building the GUI, because building the GUI
 * ends with a first render.
 */
package net.torlatix.client.sadminv2.gestionlogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.sadminv2.share.ressources.ResourcesN;
import net.torlatix.component.A3DHTMLScrollPaneViewer;
import net.torlatix.component.A3DTextLiveSearch;
import net.torlatix.component.event.A3DHTMLLinkEvent;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Panel de gestion des Logs. Contient la barre de menu et le panel contenant les informations
 * formatées grâce aux fichiers XSLT.
 */
public class GestionDesLogs extends JPanel implements IDesktopFrameObserver, A3DHTMLLinkEvent
{
  private static final long serialVersionUID = -2604520175649637153L;
  /**
   * Log4j: logger
   * @uml.property  name="logger"
   * @uml.associationEnd  
   */
  private static final Logger logger = Logger.getLogger(GestionDesLogs.class);

  /**
   * Only the values 0 and 1 are assigned, and only by the live search caret callback; the
   * transform switch reads it to pick the stylesheet.
   */
  private int mode = 0;

  /**
   * Last search text given to the caret callback; it is upper-cased only when passed to the
   * stylesheet.
   */
  private String sRech = "";

  /**
   * Filled once by initiateData and then only read by each transform, so searching never fetches
   * data again.
   */
  private Document document;

  private JPanel jBarreDuMenu;

  private A3DTextLiveSearch a3DTextLiveSearch;

  private A3DHTMLScrollPaneViewer a3DHTMLScrollPaneViewer;

  /**
   * Kept as a field so that logout can drop the listener reference.
   */
  private A3DPropertyChangedCaretEvent myA3DLiveSearchCaretEvent;

  private static final String SEPARATOR_COL = ";"; //$NON-NLS-N$

  private static final String SEPARATOR_RAW = "\n"; //$NON-NLS-N$

  /**
   * Element names expected as children of each record node; only children with these five names
   * reach the CSV, and any other child is ignored.
   */
  private static final String DATE = "LOG_DATE"; //$NON-NLS-N$

  private static final String CODE = "LOG_RETURN"; //$NON-NLS-N$

  private static final String USER = "USER_LOGIN"; //$NON-NLS-N$

  private static final String GROUP = "COMPANY_NAME"; //$NON-NLS-N$

  private static final String IP = "LOG_IP"; //$NON-NLS-N$


  /**
   * @uml.property name="eventExportButton"
   * @uml.associationEnd
   */
  protected JButton eventExportButton;
  /**
   * @uml.property name="dateSelectionPanel"
   * @uml.associationEnd
   */
  protected JPanel dateSelectionPanel;

  /**
   * Shows the panel alone in a frame; the constructor still fetches its data through
   * AuthDataManager.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new GestionDesLogs());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  public GestionDesLogs()
  {
    super();
    // Must run before initGUI, whose final updateHTMLContent call transforms the document.
    initiateData();
    initGUI();
  }

  private void initGUI()
  {
    // Any exception while building is only logged, so the panel may be left partly built.
    try
    {
      BorderLayout thisLayout = new BorderLayout();
      this.setLayout(thisLayout);
      this.setPreferredSize(new java.awt.Dimension(400, 300));
      {
        jBarreDuMenu = new JPanel();
        BoxLayout jBarreDuMenuLayout = new BoxLayout(jBarreDuMenu, javax.swing.BoxLayout.X_AXIS);
        jBarreDuMenu.setLayout(jBarreDuMenuLayout);
        this.add(jBarreDuMenu, BorderLayout.NORTH);
        //Barre d'outils
        JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/administration_droits/evenements/journal_des_evenements.htm");
        buttonContextualHelp.setContentAreaFilled(false);
        jBarreDuMenu.add(buttonContextualHelp, BorderLayout.WEST);
        // Created here because getA3DTextLiveSearch only returns the field and does not create it.
        a3DTextLiveSearch = new A3DTextLiveSearch(false);
        jBarreDuMenu.add(getEventExportButton());
        // The glue takes the spare width, pushing the search field to the right edge.
        jBarreDuMenu.add(Box.createHorizontalGlue());
        jBarreDuMenu.add(this.getA3DTextLiveSearch());
      }
      a3DHTMLScrollPaneViewer = new A3DHTMLScrollPaneViewer();
      // Registers this panel so link clicks in the HTML reach onLinkActivated.
      a3DHTMLScrollPaneViewer.addMyA3DHTMLLinkEvent(this);

      this.add(this.getA3DHTMLScrollPaneViewer(), BorderLayout.CENTER);
      // Non-empty text always re-renders in mode 1. Empty text re-renders in mode 0 only when
      // leaving mode 1. Example: typing "ab" renders twice with mode 1; deleting both characters
      // renders once with "a", then once in mode 0. A later empty update does nothing.
      this.myA3DLiveSearchCaretEvent = new A3DPropertyChangedCaretEvent()
      {
        public void onCaretUpdate(String stringText)
        {
          if (!stringText.equals(""))
          {
            mode = 1;
            setSRech(stringText);
            updateHTMLContent();
          } else if (mode != 0)
          {
            mode = 0;
            setSRech(stringText);
            updateHTMLContent();
          }
        }
      };
      a3DTextLiveSearch.addMyA3DLiveSearchCaretEvent(myA3DLiveSearchCaretEvent);
      // First render, in mode 0 with the full listing.
      this.updateHTMLContent();
    } catch (Exception e)
    {
      logger.error(e);
    }

  }

  /**
   * @return String Le titre du panel de gestion des logs injecte dans l'IDesktopFrameObserver
   */
  public String getTitre()
  {
    return ResourcesN.getString("SAdminModuleFrame.300"); //$NON-NLS-N$
  }

  public void onLinkActivated(String linkName)
  {
    // Every '#' is removed, so "#top" becomes "top", the bare name that scrollToReference looks
    // for.
    a3DHTMLScrollPaneViewer.getJHTMLContent().scrollToReference(linkName.replace("#", ""));
  }

  /**
   * Selection of a link needs no action here; only activation scrolls.
   */
  public void onLinkSelected(String linkName)
  {}

  /**
   * Action de récupération des données depuis la BDD
   * Convertit le contenu en document DOM
   *
   * @return void
   */
  private void initiateData()
  {
    try
    {
      // The fetched result is turned into text and then into bytes with the platform default
      // charset before parsing.
      ByteArrayInputStream inputStream = new ByteArrayInputStream(AuthDataManager.getLog(100, 1, 0).toString().getBytes());
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      //Pas de resolution des entites externes
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Entity references stay as nodes instead of being replaced by their content.
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.parse(inputStream);
    } catch (Exception e)
    {
      // On failure the document stays null, as it was at construction.
      logger.error(e);
    }
  }

  /**
   * Injecte le contenu XML converti au format HTML pour apparaitre dans la zone centrale
   * du panneau
   *
   * @return void
   */
  public void updateHTMLContent()
  {
    try
    {
      // generateXMLwithXLST catches its own exceptions and returns their text, so a failed
      // transform is shown in the viewer instead of reaching this catch.
      a3DHTMLScrollPaneViewer.setText(generateXMLwithXLST());
    } catch (Exception e)
    {
      logger.error(e);
    }
  }

  /**
   * Opere la transformation du document XML en chaine de texte suivant les parametres du modele
   * XSLT choisi.
   *
   * @return String Le contenu au format HTML pour apparaitre dans la JTextPane la representant.
   */
  public String generateXMLwithXLST()
  {
    try
    {
      Source source = new DOMSource(document);
      ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
      // The HTML is written to memory so that it can be returned as a string.
      Result resultat = new StreamResult(byteArrayOutput);
      // Instanciation d'un objet Transformer
      TransformerFactory fabriqueT = TransformerFactory.newInstance();

      // Creation du Transformer a partir du fichier de transformation (XSLT)
      StreamSource stylesource = null;
      // Mode 0 uses the plain listing stylesheet and mode 1 the search stylesheet.
      switch (mode)
      {
        case 0:
          stylesource = new StreamSource(getClass().getResource(ImgResources.htmlXLSTLogs).toString());
          break;
        case 1:
          stylesource = new StreamSource(getClass().getResource(ImgResources.htmlXLSTLogsRech).toString());
          break;
      }
      // A new Transformer is built on each render, so the stylesheet is read again for every
      // search keystroke.
      Transformer transformer = fabriqueT.newTransformer(stylesource);
      // Format de sortie
      transformer.setOutputProperty(OutputKeys.METHOD, "html"); //$NON-NLS-N$
      //Injection des images pour le dossier
      transformer.setParameter("img_top", getClass().getResource(ImgResources.F_UP).toString());
      // The image URLs are passed as stylesheet parameters so the HTML can point at resources
      // inside the classpath.
      transformer.setParameter("img_bottom", getClass().getResource(ImgResources.F_DOWN).toString());
      //Pour l'ajout de la mention Resultats de la recherche de
      if (mode == 1)
      {
        // Passed only in search mode; for example, "err" reaches the stylesheet as "ERR".
        transformer.setParameter("rechval", getSRech().toUpperCase());
      }

      // transformation
      transformer.transform(source, resultat);
      byteArrayOutput.close();
      // Decodes the bytes with the platform default charset.
      return byteArrayOutput.toString();
    } catch (Exception e)
    {
      logger.error(e);
      // The exception text becomes the returned HTML, so the viewer displays it.
      return e.toString();
    }
  }

  public A3DHTMLScrollPaneViewer getA3DHTMLScrollPaneViewer()
  {
    return a3DHTMLScrollPaneViewer;
  }

  /**
   * @return A3DTextLiveSearch
   * @uml.property name="a3DTextLiveSearch"
   */
  public A3DTextLiveSearch getA3DTextLiveSearch()
  {
    return a3DTextLiveSearch;
  }

  /**
   * @return String
   * @uml.property name="sRech"
   */
  public String getSRech()
  {
    return sRech;
  }

  /**
   * @param rech String
   * @uml.property name="sRech"
   */
  public void setSRech(String rech)
  {
    this.sRech = rech;
  }

  /**
   * @return JButton
   * @uml.property name="eventExportButton"
   */
  public JButton getEventExportButton()
  {
    if (eventExportButton == null)
    {
      eventExportButton = new JButton();
      eventExportButton.setText(Resources.getString("net.torlatix.client.sadminv2.gestionlogs.exportButton.title"));
      eventExportButton.setToolTipText(Resources.getString("net.torlatix.client.sadminv2.gestionlogs.exportButton.toolTip"));
      eventExportButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REQUEST_SAVE));
      
      eventExportButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The dialog is modal, so setVisible blocks until the dialog hides itself: after a
          // successful OK, or on cancel.
          DateSelectionDialog dateDialog = new DateSelectionDialog(DeskTopFrame.getThiss());
          dateDialog.setVisible(true);
          // Both dates are set only when OK passed the order and one-year checks, so cancelling
          // leaves them null and nothing is exported.
          if (A3DStringUtils.stringNotNullOrEmpty(dateDialog.getInitDate()) &&
              A3DStringUtils.stringNotNullOrEmpty(dateDialog.getFinishDate()))
          {
            // The finish date already has one day added by the dialog, so records from the whole
            // last chosen day fall in range.
            NodeList result = Factory.getFacadeFactory().getAuthFacade().getConnexionList(dateDialog.getInitDate(),
                                                                                     dateDialog.getFinishDate());
            if (result != null)
            {
              // Stays -1 when no file name comes back (chooser cancelled or overwrite refused),
              // and then neither message is shown.
              int codeRetour = -1;
              String fileName = getCsvFileName();
              if (A3DStringUtils.stringNotNullOrEmpty(fileName))
              {
                codeRetour = exportLogsToCsv(result, fileName);
              }
              if (codeRetour == 0)
              {
                JOptionPane.showMessageDialog(DeskTopFrame.getThiss(), "<HTML>Votre export de résultat s'est terminé correctement.</HTML>", "Export terminé",
                                              JOptionPane.INFORMATION_MESSAGE);
              } else if (codeRetour == 10)
              {
                JOptionPane
                    .showMessageDialog(
                        DeskTopFrame.getThiss(),
                        "<HTML>Une erreur est survenue lors de l'export de résultat. <BR>Vérifiez que votre fichier n'est pas utilisé par un autre processus. </HTML>",
                        "Erreur lors de l'export",
                        JOptionPane.INFORMATION_MESSAGE);
              }
            }
          }
          // Also reached after a successful OK, when the dialog was only hidden.
          dateDialog.dispose();
        }
      });
    }
    return eventExportButton;
  }

  /**
   * @return JPanel
   * @uml.property name="dateSelectionPanel"
   */
  public JPanel getDateSelectionPanel()
  {
    // Created lazily on first call; later calls return the same panel.
    if (dateSelectionPanel == null)
    {
      dateSelectionPanel = new JPanel();
      dateSelectionPanel.setLayout(new GridBagLayout());
    }
    return dateSelectionPanel;
  }

  /**
   * Analyse et créé le contenu CSV à exporter en fonction du noeud contenant l'historique des logs.
   *
   * @param logData NodeList
   * @param fileName String
   * @return int
   */
  public int exportLogsToCsv(NodeList logData, String fileName)
  {
    // 0 means the file was written, 10 an IOException while writing, and -1 is never returned
    // because the write either succeeds or fails.
    int retour = -1;
    StringBuffer chaineCsv = new StringBuffer();
    // Holds one value per column for the current record, keyed by element name. writeCsvRowData
    // resets each value to "" after use, so a record that lacks an element gets an empty cell
    // instead of the previous record's value.
    Map<String, String> rowMap = new HashMap<String, String>();
    //Ajout des en-tetes a la premiere ligne
    chaineCsv.append("\"Date\""); //$NON-NLS-N$
    rowMap.put(DATE, "");
    chaineCsv.append(SEPARATOR_COL);
    chaineCsv.append("\"Code\""); //$NON-NLS-N$
    rowMap.put(CODE, "");
    chaineCsv.append(SEPARATOR_COL);
    chaineCsv.append("\"Utilisateur\""); //$NON-NLS-N$
    rowMap.put(USER, "");
    chaineCsv.append(SEPARATOR_COL);
    chaineCsv.append("\"Groupe\""); //$NON-NLS-N$
    rowMap.put(GROUP, "");
    chaineCsv.append(SEPARATOR_COL);
    chaineCsv.append("\"Adresse IP\""); //$NON-NLS-N$
    rowMap.put(IP, "");
    chaineCsv.append(SEPARATOR_RAW);
    // A record whose node has no element children adds no line at all.
    for (int i = 0; i < logData.getLength(); i++)
    {
      StringBuffer rowData;
      Node row = logData.item(i);
      rowData = new StringBuffer();
      List<Node> attributeList = A3DXMLUtils.getElementChildNodes(row);
      //Si la liste n'est pas vide
      if (A3DUtils.collectionNotNullOrEmpty(attributeList))
      {
        for (Node attribute : attributeList)
        {
          String nodeName = attribute.getNodeName();
          String content = attribute.getTextContent();
          //Dans un fichier CSV, les guillemets du contenu doivent etre doubles.
          content = content.replace("\"", "\"\"");
          // If an element name repeats inside one record, the last occurrence wins.
          if (rowMap.containsKey(nodeName))
          {
            rowMap.put(nodeName, content);
          }
        }
        writeCsvRowData(rowData, rowMap);
        chaineCsv.append(rowData);
      }
    }

    try
    {
      //Ecriture dans le fichier.
      PrintWriter csvFile = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
      // println adds a line break after the last row's own "\n", so the file ends with an empty
      // line.
      csvFile.println(chaineCsv.toString());
      csvFile.close();
      retour = 0;
    } catch (IOException e)
    {
      e.printStackTrace();
      retour = 10;
    }
    return retour;
  }

  /**
   * Definit la mise en forme a adopter pour l'export CSV
   *
   * @param rowData StringBuffer - Le  buffer a completer
   * @param rowMap Map<String,String> - Map contenant les clefs et valeurs des donnees
   * @return void
   */
  private void writeCsvRowData(StringBuffer rowData, Map<String, String> rowMap)
  {
    // Columns are always written in the header order: date, code, user, group, IP, each in double
    // quotes.
    rowData.append("\"" + rowMap.get(DATE) + "\""); //$NON-NLS-N$
    rowMap.put(DATE, "");
    rowData.append(SEPARATOR_COL);
    rowData.append("\"" + rowMap.get(CODE) + "\""); //$NON-NLS-N$
    rowMap.put(CODE, "");
    rowData.append(SEPARATOR_COL);
    rowData.append("\"" + rowMap.get(USER) + "\""); //$NON-NLS-N$
    rowMap.put(USER, "");
    rowData.append(SEPARATOR_COL);
    rowData.append("\"" + rowMap.get(GROUP) + "\""); //$NON-NLS-N$
    rowMap.put(GROUP, "");
    rowData.append(SEPARATOR_COL);
    rowData.append("\"" + rowMap.get(IP) + "\""); //$NON-NLS-N$
    rowMap.put(IP, "");
    rowData.append(SEPARATOR_RAW);

  }

  /**
   * Returns the chosen CSV path, or "" when the user cancels, refuses an overwrite, or the
   * canonical path cannot be found.
   */
  private String getCsvFileName()
  {
    String fileToSave = "";
    FileSystemView vueSysteme = FileSystemView.getFileSystemView();
    File defaut = vueSysteme.getDefaultDirectory();
    FileFilter fileCsvFilter = new FileFilter()
    {
      public String getDescription()
      {
        return "Fichier CSV"; //$NON-NLS-1$
      }

      // Directories are always shown so the user can navigate; files are shown only if their
      // extension, in any case, is csv.
      public boolean accept(File file)
      {
        // Les dossiers restent affiches
        if (file.isDirectory())
        {
          return true;
        }

        String extension = null;
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');

        // The index bounds reject a name that starts with its only dot, such as ".csv", and a name
        // that ends with a dot.
        if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1)))
        {
          extension = fileName.substring(dotIndex + 1).toLowerCase();
        }

        if (extension != null)
        {
          if (extension.equals("csv")) //$NON-NLS-1$
          {
            return true;
          } else
          {
            return false;
          }
        }

        return false;
      }
    };

    JFileChooser defautChooser = new JFileChooser(defaut);
    //Si un chemin a deja ete choisi, on le definit par defaut comme dossier courant.
    if (DeskTopFrame.getLastChoosenDirPath() != null)
    {
      // The stored value is the full path of the last exported file, set after each successful
      // choice below.
      defautChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
    }
    //Suppression du filtre par defaut de tous fichiers
    defautChooser.removeChoosableFileFilter(defautChooser.getFileFilter());
    defautChooser.addChoosableFileFilter(fileCsvFilter);
    //Si l'utilisateur valide l'enregistrement
    if (defautChooser.showSaveDialog(DeskTopFrame.getThiss()) == JFileChooser.APPROVE_OPTION)
    {
      try
      {
        File file = defautChooser.getSelectedFile();
        // The check is case-sensitive: "log.CSV" is tested as "log.CSV.csv".
        if (!file.getName().endsWith(".csv"))
        {
          file = new File(file.getPath() + ".csv"); //$NON-NLS-1$
        }
        if (file.exists())
        {
          // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK counts as
          // consent to replace.
          int confirm = JOptionPane.showConfirmDialog(this,
                                                      file + " existe déjà. Voulez-vous le remplacer ?",
                                                      "Confirmer l'enregistrement ?",
                                                      JOptionPane.OK_CANCEL_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE);
          //On ne remplace pas
          if (confirm != JOptionPane.YES_OPTION)
          {
            return "";
          }
        }

        // The path is rebuilt from the original selection, canonical form, adding ".csv" the same
        // way; "report" becomes "<dir>/report.csv".
        String filePath = defautChooser.getSelectedFile().getCanonicalPath().toString();
        // Si le chemin a bien l'extension CSV
        if (filePath.endsWith(".csv"))
        {
          fileToSave = filePath;
        } else
        {
          fileToSave = filePath + ".csv"; //$NON-NLS-1$
        }
        DeskTopFrame.setLastChoosenDirPath(fileToSave);
      } catch (IOException e)
      {
        // getCanonicalPath failed before fileToSave was set, so it stays "".
        e.printStackTrace();
      }
    }
    return fileToSave;
  }

  /**
   * Drops the panel's references on logout; a later call to getEventExportButton or
   * getDateSelectionPanel builds a new component.
   */
  public void onDesktopFrameLogout()
  {
    sRech = null;
    document = null;
    jBarreDuMenu = null;
    a3DTextLiveSearch = null;
    a3DHTMLScrollPaneViewer = null;
    myA3DLiveSearchCaretEvent = null;
    dateSelectionPanel = null;
    eventExportButton = null;
  }
}
