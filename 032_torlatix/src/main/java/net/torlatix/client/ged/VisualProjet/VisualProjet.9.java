package net.torlatix.client.ged.VisualProjet;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.ActuGed;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.objectsUtils.RepertoireProjet;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeSelectionListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

public class VisualProjet extends JPanel implements Observer, TreeSelectionListener {

  private static final Logger logger = Logger.getLogger(VisualProjet.class);

  /**
   * class used to manage a checkable list of contact
   * 
   */
  class CheckableItem {

    private final Contact str;
    private boolean isSelected;
    private Icon icon;

    /**
     * @param contact the contact
     */
    public CheckableItem(final Contact contact) {
      super();
      this.str = contact;
      this.isSelected = false;
    }

    /**
     * @return the cdoc of the contact
     */
    public String getCodeDocSelected() {
      return str.getCdoc();
    }

    /**
     * @return the contact
     */
    public Contact getContact() {
      return str;
    }

    /**
     * @return the icone
     */
    public Icon getIcon() {
      return icon;
    }

    /**
     * @return the contact id
     */
    public int getIdContact() {
      return str.getIdContact();
    }

    /**
     * @return the rw code of the contact
     */
    public int getRwSelected() {
      return str.getRwSelected();
    }

    /**
     * @return is selected
     */
    public boolean isSelected() {
      return isSelected;
    }

    /**
     * @param icon the icone to set
     */
    public void setIcon(final Icon icon) {
      this.icon = icon;
    }

    /**
     * @param isSelected set the selection
     */
    public void setSelected(final boolean isSelected) {
      this.isSelected = isSelected;
    }

    @Override
    public String toString() {
      return str.toString();
    }
  }

  private DownloadThread thread;

  /** liste des numero de Requete */
  private Vector<Object> reqVisual;
  public int idPersConnect;
  private int idOpe;
  SortableTableModel docsRepTableModel;
  TreeMap<Object, Object> lstDocsPrRep;
  ImageIcon imgVisDoc;
  ImageIcon imgVisVers;
  ImageIcon imgVisDownload;
  ImageIcon imgVisSupp;
  MouseListener headerTableRepDocMouseListener;
  int triTableRepDoc;
  boolean sensTriTableRepDoc;
  NewJDialog dialog;
  DocAff docAVisualiser;

  private JList jlProjet;
  private PanelDownloadVisual panelDownload;
  private JTabbedPane jTabbedPane1;
  private JScrollPane jspTreeRep;
  private TreeProjectRep treeProjectRep;
  public TableToolTipVP docsRepTable;
  private TableToolTipVP intervsTable;

  A3DTree treePhase;
  TableToolTipRecup tableMesDocument;
  JList listInterv;
  JCheckBox checkAll;
  private DefaultListModel modelInterv = new DefaultListModel();

  /**
   * fonction remplissage de la table regroupant les documents du repertoire selection dans l'arborescence
   * de la fenetre VisualProjet
   */
  public void remplissageTableRepDocs(A3DDefaultTreeNode node) {

    if (node != null) {
      treeProjectRep.addSelectionPath(new TreePath(node.getPath()));
      if (node != null) {
        treeProjectRep.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The header sort listener is removed while rows are rebuilt and re-added at the end, so a
        // header click cannot sort a half-filled table.
        docsRepTable.getTableHeader().removeMouseListener(headerTableRepDocMouseListener);
        String typeRep = node.getType();

        if (typeRep.equals("REP_PROJET_Droit_W") || typeRep.equals("REP_PROJET_Droit_R") || typeRep.equals("REP")
            || typeRep.equals("REPC")) {
          RepertoireProjet repP = (RepertoireProjet) node.getUserObject();
          // Documents already cached for this directory are rebuilt from lstDocsPrRep; otherwise
          // initTableRepDocs loads them.
          if (lstDocsPrRep.containsKey(repP)) {
            suppRowDocsRepTableModel();
            Vector<Object> tmp = (Vector) lstDocsPrRep.get(repP);
            for (int ir = 0; ir < tmp.size(); ir++) {
              // A version of " " marks a document with no versions, so the versions icon column
              // (index 1) is left null. The delete icon (index 3) is shown only when the right is
              // "W". Column 4 holds the DocAff itself, which visualiserArbo reads back to find the
              // row to select.
              if (((DocAff) tmp.elementAt(ir)).getVersionDoc().equals(" ")) {
                if (((DocAff) tmp.elementAt(ir)).getDroitDoc().equals("W")) {
                  docsRepTableModel.addRow(new Object[] {
                      this.imgVisDoc,
                      null,
                      this.imgVisDownload,
                      this.imgVisSupp,
                      tmp.elementAt(ir),
                      ((DocAff) tmp.elementAt(ir)).getFichierDoc(),
                      ((DocAff) tmp.elementAt(ir)).getAuteurDoc(),
                      ((DocAff) tmp.elementAt(ir)).getVersionDoc(),
                      Long.valueOf(((DocAff) tmp.elementAt(ir)).getSizeDoc()),
                      ((DocAff) tmp.elementAt(ir)).getCreationDoc(),
                      ((DocAff) tmp.elementAt(ir)).getCommentDoc(),});
                }
                else {

                  docsRepTableModel.addRow(new Object[] {
                      this.imgVisDoc,
                      null,
                      this.imgVisDownload,
                      null,
                      tmp.elementAt(ir),
                      ((DocAff) tmp.elementAt(ir)).getFichierDoc(),
                      ((DocAff) tmp.elementAt(ir)).getAuteurDoc(),
                      ((DocAff) tmp.elementAt(ir)).getVersionDoc(),
                      Long.valueOf(((DocAff) tmp.elementAt(ir)).getSizeDoc()),
                      ((DocAff) tmp.elementAt(ir)).getCreationDoc(),
                      ((DocAff) tmp.elementAt(ir)).getCommentDoc(),});
                }
              }
              else if (((DocAff) tmp.elementAt(ir)).getDroitDoc().equals("W")) {

                docsRepTableModel.addRow(new Object[] {
                    this.imgVisDoc,
                    this.imgVisVers,
                    this.imgVisDownload,
                    this.imgVisSupp,
                    tmp.elementAt(ir),
                    ((DocAff) tmp.elementAt(ir)).getFichierDoc(),
                    ((DocAff) tmp.elementAt(ir)).getAuteurDoc(),
                    ((DocAff) tmp.elementAt(ir)).getVersionDoc(),
                    Long.valueOf(((DocAff) tmp.elementAt(ir)).getSizeDoc()),
                    ((DocAff) tmp.elementAt(ir)).getCreationDoc(),
                    ((DocAff) tmp.elementAt(ir)).getCommentDoc(),});
              }
              else {
                docsRepTableModel.addRow(new Object[] {
                    this.imgVisDoc,
                    this.imgVisVers,
                    this.imgVisDownload,
                    null,
                    tmp.elementAt(ir),
                    ((DocAff) tmp.elementAt(ir)).getFichierDoc(),
                    ((DocAff) tmp.elementAt(ir)).getAuteurDoc(),
                    ((DocAff) tmp.elementAt(ir)).getVersionDoc(),
                    Long.valueOf(((DocAff) tmp.elementAt(ir)).getSizeDoc()),
                    ((DocAff) tmp.elementAt(ir)).getCreationDoc(),
                    ((DocAff) tmp.elementAt(ir)).getCommentDoc(),});

              }
            }

            // Every column except the last is marked not editable for every row; the last column
            // stays editable.
            for (int i = 0; i < docsRepTableModel.getColumnCount() - 1; i++) {
              for (int j = 0; j < docsRepTableModel.getRowCount(); j++) {
                docsRepTableModel.addNotEditableCell(j, i);
              }
            }
          }
          else {
            initTableRepDocs(repP);
          }
          repP = null;
        }
        else {
          suppRowDocsRepTableModel();
          docsRepTable.repaint();
        }

        docsRepTableModel.fireTableDataChanged();
        docsRepTable.autoSizeAll();// auto adapter les lignes a chaque tri
        // Sorting runs after autoSizeAll on the column and direction kept in triTableRepDoc and
        // sensTriTableRepDoc, so a refresh keeps the user's current sort.
        docsRepTableModel.sortByColumn(this.triTableRepDoc, this.sensTriTableRepDoc);
        docsRepTableModel.fireTableDataChanged();
        docsRepTable.repaint();
        docsRepTable.getTableHeader().repaint();
        docsRepTable.getTableHeader().addMouseListener(this.headerTableRepDocMouseListener);
        treeProjectRep.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  private void selectAllContact(final boolean b) {
    for (int i = 0; i < modelInterv.size(); i++) {
      CheckableItem item = ((CheckableItem) modelInterv.get(i));
      // The connected user and contacts not of type "USR" are never toggled, so their selection
      // state is kept as it is.
      if (idPersConnect != item.getIdContact() && item.getContact() != null && item.getContact().getType() != null
          && item.getContact().getType().equals("USR")) {
        item.setSelected(b);
      }
    }
    listInterv.repaint();
  }

  private void selectAllDocument(final Boolean b) {
    TableModel model = tableMesDocument.getModel();
    for (int i = 0; i < model.getRowCount(); i++) {
      model.setValueAt(b, i, 0);
    }
    tableMesDocument.repaint();
  }

  public void suppFich(boolean existeVersion) {

    boolean suppFaite = false;

    Container c = this.getTopLevelAncestor();
    JFrame frame = null;
    if (c != null && c instanceof JFrame) {
      frame = (JFrame) c;
    }
    else {
      // With no JFrame ancestor, an unshown frame serves as the owner of the dialogs.
      frame = new JFrame();
    }

    XMLElement resXMLElem;

    if (existeVersion) {
      DdeSuppVers dsv = new DdeSuppVers((frame), true);
      dsv.setVisible(true);
      // Status 1 means the version dialog was confirmed; any other status cancels without a server
      // call.
      if (dsv.getStatus() == 1) {
        if (dsv.isDerniereVersion()) {
          int n = JOptionPane.showConfirmDialog(frame, getResource("yesNoMsg2"), getResource("yesNoTitle2"),
              JOptionPane.YES_NO_OPTION);
          // 0 is the YES answer of the YES_NO dialog.
          if (n == 0) {
            // supprimer la derniere version du doc
            try {
              resXMLElem =
                  GedDataManager.suppderniereversiondoc(docAVisualiser.getNumOpe(), docAVisualiser.getNumNode());
              Enumeration<?> enumeration = resXMLElem.enumerateChildren();
              while (enumeration.hasMoreElements()) {
                XMLElement row = (XMLElement) enumeration.nextElement();
                Enumeration<?> enum2 = row.enumerateChildren();
                while (enum2.hasMoreElements()) {
                  XMLElement elem = (XMLElement) enum2.nextElement();
                  // Deletion counts as done only when a MSG_NUM child of some row equals 200; a
                  // non-numeric MSG_NUM throws and is only logged, leaving the tables as they
                  // were.
                  if (elem.getName().equalsIgnoreCase("MSG_NUM")) {
                    if (Integer.parseInt(elem.getContent()) == 200) {
                      suppFaite = true;
                    }
                  }
                  elem = null;
                }
                row = null;
                enum2 = null;
              }
              resXMLElem = null;
              enumeration = null;
            } catch (Exception e) {
              logger.error(e);
            }
          }
        }
        else {
          int n = JOptionPane.showConfirmDialog(frame, getResource("yesNoMsg3"), getResource("yesNoTitle3"),
              JOptionPane.YES_NO_OPTION);
          if (n == 0) {
            // suppression des versions du doc concernant ou la derniere version
            try {
              resXMLElem = GedDataManager.suppdoc(docAVisualiser.getNumOpe(), docAVisualiser.getNumNode());
              Enumeration<?> enumeration = resXMLElem.enumerateChildren();
              while (enumeration.hasMoreElements()) {
                XMLElement row = (XMLElement) enumeration.nextElement();
                Enumeration<?> enum2 = row.enumerateChildren();
                while (enum2.hasMoreElements()) {
                  XMLElement elem = (XMLElement) enum2.nextElement();
                  if (elem.getName().equalsIgnoreCase("MSG_NUM")) {
                    if (Integer.parseInt(elem.getContent()) == 200) {
                      suppFaite = true;
                    }
                  }
                  elem = null;
                }
                row = null;
                enum2 = null;
              }
              resXMLElem = null;
              enumeration = null;
            } catch (Exception e) {
              logger.error(e);
            }
          }
        }
      }
    }
    else {
      int n = JOptionPane.showConfirmDialog(frame, getResource("yesNoMsg4"), getResource("yesNoTitle4"),
          JOptionPane.YES_NO_OPTION);
      if (n == 0) {
        // suppression des versions du doc concernant ou la derniere version
        try {
          resXMLElem = GedDataManager.suppdoc(docAVisualiser.getNumOpe(), docAVisualiser.getNumNode());
          Enumeration<?> enumeration = resXMLElem.enumerateChildren();
          while (enumeration.hasMoreElements()) {
            XMLElement row = (XMLElement) enumeration.nextElement();
            Enumeration<?> enum2 = row.enumerateChildren();
            while (enum2.hasMoreElements()) {
              XMLElement elem = (XMLElement) enum2.nextElement();
              if (elem.getName().equalsIgnoreCase("MSG_NUM")) {
                if (Integer.parseInt(elem.getContent()) == 200) {
                  suppFaite = true;
                }
              }
              elem = null;
            }
            row = null;
            enum2 = null;
          }
          resXMLElem = null;
          enumeration = null;
        } catch (Exception e) {
          logger.error(e);
        }
      }
    }

    c = null;
    frame = null;

    // Tables are refreshed only after a confirmed server deletion.
    if (suppFaite) {
      actualiseTables();
    }
  }

  /**
   * Supprime toutes les lignes de la table
   */
  private void suppRowDocsRepTableModel() {
    // Setting the row count to 0 empties the model in one call.
    this.docsRepTableModel.setRowCount(0);
  }

  public void update(Observable observable, Object data) {

    try {

      QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent) data;
      if (126 == evt.getType()) {

        try {
          QueuedTransaction t = (QueuedTransaction) evt.getObject();
          String name = t.getRequest().getElement("FILENAME").getStringValue();
          long idReq = t.getRequest().getUniqueId();

          Response resp = t.getResponse();
          RFile rf = resp.getElement("file").getRFileValue();

          // The server file name carries the request name URL-encoded; this swaps it back to the
          // plain name, then re-encodes the whole result so it matches the name actually written
          // in the store directory.
          String renamed = rf.getFile().getName().replace(URLEncoder.encode(name, "utf-8"), name);
          renamed = URLEncoder.encode(renamed, "utf-8");
          // downloaded file in the store directory of the transaction
          File toRename = new File(t.getStoreDirectory(), renamed);

          /*
           * check if the file has been downloaded for visualisation or downloading
           */
          int index = this.getReqVisualId(new Long(idReq));

          // rename the file ...
          File renamedFile;
          // A request id found in reqVisual means the download was started for viewing: the file
          // keeps the plain request name and is opened below. Any other download is renamed to
          // NEWFILENAME, falling back to FILENAME when that element is absent, empty or
          // unreadable.
          if (index != -1) {
            rf.setFile((renamedFile = A3DFileUtils.renameFile(toRename, name)));
            rf.setDestinationPath(renamedFile.getAbsolutePath());
          }
          else {
            // le nom du fichier est fourni dans "NEWFILENAME"
            String newname = null;
            try {
              RElement relt = t.getRequest().getElement("NEWFILENAME");
              if (relt != null) {
                newname = relt.getStringValue();
              }
            } catch (Exception e) {
              newname = null;
            }
            if (newname == null || "".equals(newname)) {
              newname = name;
            }
            rf.setFile((renamedFile = A3DFileUtils.renameFile(toRename, newname, true)));
            rf.setDestinationPath(renamedFile.getAbsolutePath());
          }

          // ... and visualize it if the request has been made in visualization mode
          if (index != -1) {
            ActuGed.VisualiserFichier(renamedFile);
            // The id is removed once the file is opened, so a later event for the same request id
            // is handled as a plain download.
            reqVisual.removeElementAt(index);
          }

        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      else if (124 == evt.getType()) {
        // Event type 124 ends the observation of the download thread: the panel stops observing
        // and this panel unregisters, so no further events reach update.
        panelDownload.stopObservation();
        thread.deleteObserver(this);
        GedModuleFrame.actu.showInfo("");
      }

    } catch (NullPointerException e) {
    }
  }

  public void valueChanged(TreeSelectionEvent e) {
    if (treePhase.getSelectedNode() != null) {
      if (treePhase.getSelectedNode().getUserObject() instanceof Node) {
        Node node = ((Node) treePhase.getSelectedNode().getUserObject());
        // A node of type 0 has no rights to load, so the contact list is cleared instead. The
        // check-all box is applied after either case.
        if (node.getType() != 0) {
          loadRight(node.getId() + "", this.idOpe + "");
        }
        else {
          listInterv.setModel(new DefaultListModel());
        }
        selectAllContact(checkAll.isSelected());
      }
    }
    managedButtonEnable();
  }

  private void visualiserArbo(Object o) {
    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    Projet proj;
    if (dialog != null) {
      // The project comes from the open dialog's list when one exists, otherwise from this panel's
      // project list.
      proj = (Projet) dialog.jList1.getSelectedValue();
    }
    else {
      proj = (Projet) jlProjet.getSelectedValue();
    }
    int idNode = docAVisualiser.getNumNode();

    jTabbedPane1.setSelectedIndex(0);
    // Vider la map des repertoire documents
    lstDocsPrRep.clear();

    // Supprimer les lignes de la table des repertoires documents
    suppRowDocsRepTableModel();

    // Vider le contenu du panel de l'arbo
    jspTreeRep.getViewport().removeAll();

    // reinit tri
    this.triTableRepDoc = 9;
    this.sensTriTableRepDoc = false;

    // A new tree replaces the old one, so listeners are attached to this instance only.
    treeProjectRep = new TreeProjectRep(proj, 2, idNode);
    jspTreeRep.getViewport().add(treeProjectRep);

    A3DDefaultTreeNode nodeADev = treeProjectRep.getNodeADev();
    if (nodeADev != null) {
      TreeProjectRep.setSelectedDeep(nodeADev, true);
      remplissageTableRepDocs(nodeADev);
      docsRepTableModel.fireTableDataChanged();
      int k = -1;
      // The last row whose document node matches idNode is selected, if any.
      for (int i = 0; i < docsRepTableModel.getRowCount(); i++) {
        if (((DocAff) this.docsRepTableModel.getValueAt(i, 4)).getNumNode() == idNode) {
          k = i;
        }
      }
      if (k != -1) {
        docsRepTable.getSelectionModel().setSelectionInterval(k, k);
      }
    }
    treeProjectRep.addTreeSelectionListener(new A3DTreeSelectionListener(treeProjectRep) {

      @Override
      public void valueChanged(TreeSelectionEvent e) {
        remplissageTableRepDocs((A3DDefaultTreeNode) treeProjectRep.getSelectedNode());
      }
    });

    treeProjectRep.addTreeWillExpandListener(new TreeWillExpandListener() {

      public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
      }

      public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        remplissageTableRepDocs((A3DDefaultTreeNode) event.getPath().getLastPathComponent());
      }
    });
    jspTreeRep.repaint();
    docsRepTable.repaint();

    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  private void visualiserCoAuteurs() {
    Container c = getTopLevelAncestor();
    Frame frm = null;
    if (c instanceof JFrame) {
      frm = (JFrame) c;
    }

    AffCoAuteurs iCoAut =
        new AffCoAuteurs(frm, true, docAVisualiser.getNumOpe(), docAVisualiser.getNumNode(), docAVisualiser.getNomDoc());

    iCoAut.setVisible(true);
    c = null;
    frm = null;
    iCoAut = null;
  }

  public void visualiserDoc(DocAff docAVis, Object o, boolean version, boolean delete) {
    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    DownloadThread downloadThread =
        GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId() + "", docAVis.getNumOpe() + "", docAVis
            .getNumNode()
            + "", docAVis.getFichierDoc(), "", docAVis.getVersionDoc(), docAVis.getSizeDoc(),
            A3DSystemConstants.DIRRECUPDOC);

    // The first queued transaction is taken as the one carrying this document's request.
    Request req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();

    // A deletion request also records the document as the current one, which suppFich later reads
    // for its node and operation numbers.
    if (delete) {
      req.addElement(new RElement("DELETED", "OK"));
      docAVisualiser = docAVis;
    }

    /*
     * store the id of the request in order to determine in the update function if the downloaded file has to be
     * opened
     */
    if (version) {
      addReqVisualId(new Long(req.getUniqueId()));
    }

    /*
     * dynamically add the download request to the download pannel
     */
    addRequest(req, true, A3DSystemConstants.DIRRECUPDOC);
    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

  }

  private void visualiserMessagerie() {
    Container c = this.getTopLevelAncestor();
    JFrame jfTmp = null;
    if (c != null && c instanceof JFrame) {
      jfTmp = (JFrame) c;
    }
    String leMail = "";
    // Column 11 of the selected intervenant row holds the mail address used.
    if (intervsTable.getSelectedRow() > -1) {
      leMail = "" + intervsTable.getValueAt(intervsTable.getSelectedRow(), 11);
      new MailPersonne(jfTmp, true, leMail).setVisible(true);
    }
    else {
      // texte et titre à placer dans des constantes.
      JOptionPane
          .showMessageDialog(
              null,
              "<HTML>Vous n'avez sélectionné aucun intervenant.<BR> Vous ne pouvez donc pas envoyer de mail.</HTML>",
              "Impossible d'envoyer un mail", JOptionPane.INFORMATION_MESSAGE);
    }

  }

  private void visualiserVersions() {
    Container c = this.getTopLevelAncestor();
    JFrame jfTmp = null;
    if (c != null && c instanceof JFrame) {
      jfTmp = (JFrame) c;
    }
    new VersionsDoc(jfTmp, this, true, docAVisualiser.getNumOpe(), docAVisualiser.getNumNode(), this.idPersConnect)
        .setVisible(true);
  }

  private void removerightDocFromXMLElement(XMLElement xml) {
    Enumeration<?> enumeration = xml.enumerateChildren();
    Enumeration<?> enumChild = null;
    ArrayList<XMLElement> nodeToDelete = new ArrayList<XMLElement>();
    int type = 0;
    int droit = 0;
    while (enumeration.hasMoreElements()) {
      // Type and right are reset for each row so a row lacking TYPENOEUD or DROITNOEUD never
      // inherits the previous row's values.
      type = 0;
      droit = 0;
      XMLElement xml2 = (XMLElement) enumeration.nextElement();
      enumChild = xml2.enumerateChildren();
      while (enumChild.hasMoreElements()) {
        XMLElement child = (XMLElement) enumChild.nextElement();
        if (child.getName().equals("TYPENOEUD")) {
          if (child.getContent().equals("DOC")) {
            type = 1;
          }
          else {
            type = 0;
          }
        }
        else if (child.getName().equals("DROITNOEUD")) {
          if (child.getContent().equals("W")) {
            droit = 0;
          }
          else {
            droit = 1;
          }
        }
      }
      // The product is 1 only when the node is a "DOC" and its right is anything other than "W";
      // such read-only documents are collected and removed after the loop so the enumeration is
      // not modified while it is being walked.
      if (type * droit == 1) {
        nodeToDelete.add(xml2);
      }
    }
    for (int i = 0; i < nodeToDelete.size(); i++) {
      xml.removeChild(nodeToDelete.get(i));
    }

  }
}
