/*
 * Lets the user build a list of requests, each paired with a table name, by picking requests from
 * a workspace's request tree on the left and collecting them in a table on the right. The
 * constructor lays out both halves, fills the tree from the workspace data, then wires the
 * listeners. initAction must come after the layout, because the toolbar buttons it wires exist
 * only once getLeftPanel has built the toolbar. Requests are added from the tree's right-click
 * menu or the add button, renamed by double-click, popup or edit button, and deleted by popup or
 * remove button. Each accepted change edits the shared RequestModel and refreshes
 * lastModificationTime, and every subcomponent is created lazily by its getter and then reused.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.event.EventDialogOk;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestList;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DataConvert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;

public class JRequestChose
  extends JPanel
{
  private static final long serialVersionUID = -3692407164334995743L;
  
  /**
   * Must be set before any getter builds the tree, toolbar or a dialog, since all of them take
   * their icons from it.
   */
  protected JImageIconList iconList;
  protected JLoadRequestTree requestTree;
  protected JTable tableChoseRequest;
  /**
   * Model behind the right-hand table. It is also handed to each JDialogChooseTableName, and
   * getRequestList and setRequestList read and replace its rows.
   */
  protected RequestModel tableModel;
  protected JToolBar toolBar;
  /**
   * The three toolbar buttons are null until getToolBar runs, and they start disabled.
   */
  protected JButton buttonAddRequest;
  protected JButton buttonRemoveRequest;
  protected JButton buttonEditRequest;
  protected JPanel leftPanel;
  /**
   * Starts at construction time and is reset to the current time on each accepted add, rename or
   * delete; getLastModificationTime exposes it.
   */
  protected long lastModificationTime = Calendar.getInstance().getTimeInMillis();
  
  /**
   * Hooks the tree callbacks, the table's mouse handling and the three toolbar buttons. It
   * dereferences the buttons, so it must run after getToolBar.
   */
  protected void initAction()
  {
    getRequestTree().setEventLoadRequestTree(new EventLoadRequestTree()
    {
      
      @Override
      public void rightClickOnRequest(MouseEvent e, DefaultMutableTreeNode currentNode, RequestData request)
      {
        // Selects the right-clicked request first, so the tree's selection matches the request the
        // popup acts on.
        JRequestChose.this.getRequestTree().selectRequest(request.getId());
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem item = new JMenuItem("<html>Ajouter <i>'" + request.getName() + "'</i>", JRequestChose.this.iconList.getImageIcon(ImgResources.F_ADD));
        item.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            // Passes null where changeTableName passes the current name, because this dialog
            // creates a new row rather than renaming one.
            JDialogChooseTableName chooseTableName = new JDialogChooseTableName(JRequestChose.this.iconList, JRequestChose.this.getTableModel(), null);
            chooseTableName.setEventDialogOk(new EventDialogOk()
            {
              @Override
              public void onOk()
              {
                // An invalid name does not close the dialog: confirmOkEnable is called instead of
                // dispose, so the user can correct the name and press OK again.
                boolean tableNameValide = chooseTableName.isTableNameValid();
                if (tableNameValide)
                {
                  JRequestChose.this.lastModificationTime = Calendar.getInstance().getTimeInMillis();
                  // The new row takes its id and name from the right-clicked request captured by
                  // this closure, not from whatever the tree has selected later.
                  JRequestChose.this.getTableModel().addRequest(new EtatRequestAndTableName(request.getId(), chooseTableName.getTableName(), request.getName()));
                  
                  request.getName();
                  chooseTableName.dispose();
                }
                else
                {
                  chooseTableName.confirmOkEnable();
                }
              }
            });
            chooseTableName.setVisible(true);
          }
        });
        popupMenu.add(item);
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
      
      // Groups cannot be added to the table, so right-clicking a group shows no menu.
      @Override
      public void rightClickOnGroup(MouseEvent e, DefaultMutableTreeNode currentNode, RequestGroup request) {}
      
      // Together with the two callbacks below, this keeps the add button enabled only while a
      // request, not a group or nothing, is selected in the tree.
      @Override
      public void onUnselect()
      {
        JRequestChose.this.buttonAddRequest.setEnabled(false);
      }
      
      @Override
      public void onSelectRequest(RequestData request)
      {
        JRequestChose.this.buttonAddRequest.setEnabled(true);
      }
      
      @Override
      public void onSelectGroup(RequestGroup group)
      {
        JRequestChose.this.buttonAddRequest.setEnabled(false);
      }
    });
    getTableChoseRequest().addMouseListener(new MouseListener()
    {
      @Override
      public void mousePressed(MouseEvent e) {}
      
      @Override
      public void mouseReleased(MouseEvent e) {}
      
      @Override
      public void mouseEntered(MouseEvent e) {}
      
      @Override
      public void mouseExited(MouseEvent e) {}
      
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // rowAtPoint returns -1 when the click falls below the last row; the double-click and
        // right-click handlers below then do nothing.
        final int indRow = JRequestChose.this.getTableChoseRequest().rowAtPoint(e.getPoint());
        
        // Any click on the table, even below the last row, enables remove and edit. A delete or a
        // rename dialog disables them again.
        JRequestChose.this.buttonRemoveRequest.setEnabled(true);
        JRequestChose.this.buttonEditRequest.setEnabled(true);
        // Button 1 is the left button. A left double-click on a row opens the rename dialog for
        // column 1, the table-name column; column 0 holds the request name used in the messages.
        if ((e.getClickCount() == 2) && (e.getButton() == 1) && (indRow >= 0)) {
          JRequestChose.this.changeTableName(indRow, 1);
        }
        if ((e.getClickCount() == 1) && (e.getButton() == 3) && (indRow >= 0))
        {
          // Button 3 is the right button. The selection is replaced by just the clicked row, so
          // the highlighted row and the popup's actions agree.
          JRequestChose.this.getTableChoseRequest().getSelectionModel().clearSelection();
          JRequestChose.this.getTableChoseRequest().getSelectionModel().addSelectionInterval(indRow, indRow);
          
          JPopupMenu popupMenu = new JPopupMenu();
          
          JMenuItem itemSuppress = new JMenuItem("<html>Modifier le nom de table pour <i>'" + JRequestChose.this.getTableModel().getValueAt(indRow, 0).toString() + "'</i>", JRequestChose.this.iconList.getImageIcon(ImgResources.F_EDIT));
          itemSuppress.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              JRequestChose.this.changeTableName(indRow, 1);
            }
          });
          popupMenu.add(itemSuppress);
          
          itemSuppress = new JMenuItem("<html>Supprimer <i>'" + JRequestChose.this.getTableModel().getValueAt(indRow, 0).toString() + "'</i>", JRequestChose.this.iconList.getImageIcon(ImgResources.F_DELETE));
          itemSuppress.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              Object[] options = { "Oui", "Non" };
              String message = "<html>Vous allez suprimer la requête <i>'" + JRequestChose.this.getTableModel().getValueAt(indRow, 0).toString() + "'</i>." + "<br>Voulez-vous continuer?" + "<br>";
              // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. A result of
              // 0 means the first option, "Oui", was chosen. Closing the dialog returns -1, which
              // deletes nothing.
              int confirmDialogResult = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "Suppression de l'état", 0, 3, JRequestChose.this.iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);
              if (confirmDialogResult == 0)
              {
                JRequestChose.this.lastModificationTime = Calendar.getInstance().getTimeInMillis();
                // Removes by the row index captured when the popup opened.
                JRequestChose.this.getTableModel().removeRequest(indRow);
                JRequestChose.this.buttonRemoveRequest.setEnabled(false);
                JRequestChose.this.buttonEditRequest.setEnabled(false);
              }
            }
          });
          popupMenu.add(itemSuppress);
          
          popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
    this.buttonAddRequest.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        JRequestChose.this.manageNewButtonClic();
      }
    });
    this.buttonEditRequest.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        JRequestChose.this.manageEditButtonClic();
      }
    });
    this.buttonRemoveRequest.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        JRequestChose.this.manageDelButtonClic();
      }
    });
  }
  
  /**
   * The order is iconList first, then the layout, which creates the table, tree and toolbar, then
   * the data, then the actions.
   */
  public JRequestChose(Integer workspaceId, JImageIconList iconList)
  {
    this.iconList = iconList;
    // Two equal-width columns: the tree plus its toolbar on the left, the chosen-request table on
    // the right.
    setLayout(new GridLayout(1, 2));
    
    JScrollPane tableScrollPane = new JScrollPane(getTableChoseRequest());
    tableScrollPane.setBorder(new EmptyBorder(5, 0, 5, 5));
    add(getLeftPanel());
    add(tableScrollPane);
    
    initRequestsData(workspaceId);
    initAction();
  }
  
  /**
   * Fetches the workspace from the shared data manager by its id turned into a string (12 becomes
   * "12"). It converts that workspace's requests into a RequestList and rebuilds the tree from
   * them.
   */
  public void initRequestsData(Integer workspaceId)
  {
    DataConvert dataConvert = new DataConvert();
    RequestList list = new RequestList();
    
    GTPDataFactory gtpdatafactory = GTPDataFactory.getGTPDataFactory();
    IGTPDataManager dataManager = gtpdatafactory.getDataManager();
    IGTPWorkspace workspace = dataManager.getWorkspace("" + workspaceId);
    list.init(dataConvert.getRequestList(workspace));
    getRequestTree().initTree(list);
  }
  
  public List<EtatRequestAndTableName> getRequestList()
  {
    return this.tableModel.getRequestTable();
  }
  
  public void setRequestList(List<EtatRequestAndTableName> listRequest)
  {
    this.tableModel.setRequestTable(listRequest);
  }
  
  /**
   * Opens the name dialog prefilled with the current cell text. On a valid OK it writes the new
   * name into column 1 of the row, whatever indCol was.
   */
  public void changeTableName(final int indRow, int indCol)
  {
    Object contenueCellule = getTableChoseRequest().getValueAt(indRow, indCol);
    
    JDialogChooseTableName chooseTableName = new JDialogChooseTableName(this.iconList, getTableModel(), contenueCellule.toString());
    chooseTableName.setEventDialogOk(new EventDialogOk()
    {
      @Override
      public void onOk()
      {
        boolean tableNameValide = chooseTableName.isTableNameValid();
        if (tableNameValide)
        {
          // The row index was fixed when the dialog was built, so the new name goes into that same
          // row.
          JRequestChose.this.lastModificationTime = Calendar.getInstance().getTimeInMillis();
          JRequestChose.this.getTableModel().setValueAt(chooseTableName.getTableName(), indRow, 1);
          chooseTableName.dispose();
        }
        else
        {
          chooseTableName.confirmOkEnable();
        }
      }
    });
    chooseTableName.setVisible(true);
    // Runs once setVisible returns: it clears the table selection and disables remove and edit
    // until the next click.
    getTableChoseRequest().getSelectionModel().clearSelection();
    this.buttonRemoveRequest.setEnabled(false);
    this.buttonEditRequest.setEnabled(false);
  }
  
  /**
   * The tree selection is read when OK is pressed, not when the button was clicked. If that
   * element is not a RequestData, the dialog still closes but nothing is added.
   */
  protected void manageNewButtonClic()
  {
    JDialogChooseTableName chooseTableName = new JDialogChooseTableName(this.iconList, getTableModel(), null);
    chooseTableName.setEventDialogOk(new EventDialogOk()
    {
      @Override
      public void onOk()
      {
        boolean tableNameValide = chooseTableName.isTableNameValid();
        if (tableNameValide)
        {
          JRequestChose.this.lastModificationTime = Calendar.getInstance().getTimeInMillis();
          Object currentElem = JRequestChose.this.getRequestTree().getSelectedElement();
          if ((currentElem instanceof RequestData))
          {
            RequestData currentRequestData = (RequestData)currentElem;
            JRequestChose.this.getTableModel().addRequest(new EtatRequestAndTableName(currentRequestData.getId(), chooseTableName.getTableName(), currentRequestData.getName()));
            
            currentRequestData.getName();
          }
          chooseTableName.dispose();
        }
        else
        {
          chooseTableName.confirmOkEnable();
        }
      }
    });
    chooseTableName.setVisible(true);
  }
  
  /**
   * Builds one confirmation listing the names of all selected rows, and removes them together only
   * if the first option is chosen.
   */
  protected void manageDelButtonClic()
  {
    // Collects the row objects themselves, which removeRequests receives, rather than their
    // indices.
    List<EtatRequestAndTableName> rows = new ArrayList<>();
    String queries = "";
    if (getTableChoseRequest().getSelectedRows().length > 0)
    {
      // Example: with rows 0 and 2 selected and named A and C, queries becomes "A, C" and the
      // plural message below is used.
      for (int i = 0; i < getTableChoseRequest().getSelectedRows().length; i++)
      {
        if (i > 0) {
          queries = queries + ", ";
        }
        queries = queries + getTableModel().getValueAt(getTableChoseRequest().getSelectedRows()[i], 0).toString();
        rows.add(getTableModel().getRequestTable().get(getTableChoseRequest().getSelectedRows()[i]));
      }
    }
    String message = "";
    if (getTableChoseRequest().getSelectedRows().length > 1) {
      message = "<html>Vous allez suprimer les requêtes <i>'" + queries + "'</i>." + "<br>Voulez-vous continuer?" + "<br>";
    } else {
      message = "<html>Vous allez suprimer la requête <i>'" + queries + "'</i>." + "<br>Voulez-vous continuer?" + "<br>";
    }
    Object[] options = { "Oui", "Non" };
    // The title comes from getDeletionDialogTitle, which is protected, so a subclass can supply
    // its own.
    int confirmDialogResult = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, getDeletionDialogTitle(), 0, 3, this.iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);
    if (confirmDialogResult == 0)
    {
      this.lastModificationTime = Calendar.getInstance().getTimeInMillis();
      getTableModel().removeRequests(rows);
      this.buttonRemoveRequest.setEnabled(false);
      this.buttonEditRequest.setEnabled(false);
    }
  }
  
  protected void manageEditButtonClic()
  {
    // Edits only the first selected row. With no selection nothing is edited.
    int[] selectedRows = this.tableChoseRequest.getSelectedRows();
    if (selectedRows.length > 0) {
      changeTableName(selectedRows[0], 1);
    }
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    // Swing does not pass setEnabled down to child components, so the tree, toolbar and table are
    // each set here.
    super.setEnabled(enabled);
    getRequestTree().setEnabled(enabled);
    getToolBar().setEnabled(enabled);
    getTableChoseRequest().setEnabled(enabled);
  }
  
  public long getLastModificationTime()
  {
    return this.lastModificationTime;
  }
  
  protected String getDeletionDialogTitle()
  {
    return "Suppression de l'état";
  }
  
  public JToolBar getToolBar()
  {
    if (this.toolBar == null)
    {
      // Orientation 1 is SwingConstants.VERTICAL. This gives a fixed toolbar 38 pixels wide that
      // stacks the add, edit and remove buttons, all disabled until selections enable them.
      this.toolBar = new JToolBar(1);
      this.toolBar.setFloatable(false);
      this.toolBar.setSize(new Dimension(38, 100));
      this.toolBar.setPreferredSize(new Dimension(38, 100));
      
      this.buttonAddRequest = ToolbarButtonInit.initButton("", this.iconList, ImgResources.F_ADD_REPORT, ImgResources.F_ADD_REPORT_64x64, "Ajoute la requête sélectionnée<br>à gauche dans la liste de requête<br>de droite");
      this.buttonEditRequest = ToolbarButtonInit.initButton("", this.iconList, ImgResources.F_EDIT_REQUEST_NAME, ImgResources.F_EDIT_REQUEST_NAME_64x64, "Modifie le nom de la table <br>pour la requête sélectionnée <br>à droite");
      this.buttonRemoveRequest = ToolbarButtonInit.initButton("", this.iconList, ImgResources.F_DELETE_REQUEST, ImgResources.F_DELETE_REQUEST_64x64, "Supprime la requête de la<br>liste de requête de droite");
      
      this.buttonAddRequest.setEnabled(false);
      this.buttonEditRequest.setEnabled(false);
      this.buttonRemoveRequest.setEnabled(false);
      
      this.toolBar.add(this.buttonAddRequest);
      this.toolBar.add(this.buttonEditRequest);
      this.toolBar.add(this.buttonRemoveRequest);
    }
    return this.toolBar;
  }
  
  public JPanel getLeftPanel()
  {
    if (this.leftPanel == null)
    {
      // The tree fills the centre and the toolbar sits on its east edge, next to the table.
      this.leftPanel = new JPanel(new BorderLayout());
      this.leftPanel.add(getRequestTree(), "Center");
      this.leftPanel.add(getToolBar(), "East");
    }
    return this.leftPanel;
  }
  
  public JTable getTableChoseRequest()
  {
    if (this.tableChoseRequest == null)
    {
      this.tableChoseRequest = new JTable(getTableModel());
      this.tableChoseRequest.setEditingColumn(1);
      // Selection mode 1 is SINGLE_INTERVAL_SELECTION, so a delete can remove one contiguous block
      // of rows.
      this.tableChoseRequest.setSelectionMode(1);
    }
    return this.tableChoseRequest;
  }
  
  protected RequestModel getTableModel()
  {
    if (this.tableModel == null) {
      this.tableModel = new RequestModel();
    }
    return this.tableModel;
  }
  
  public JLoadRequestTree getRequestTree()
  {
    if (this.requestTree == null)
    {
      this.requestTree = new JLoadRequestTree(this.iconList);
      this.requestTree.setBorder(new EmptyBorder(5, 5, 5, 0));
      // A maximum size of 32767 in both directions lets the tree grow with its panel.
      this.requestTree.setMaximumSize(new Dimension(32767, 32767));
    }
    return this.requestTree;
  }
  
  /**
   * Returns 0 before the table exists; otherwise returns the right-hand table's row count.
   */
  public int getCountRequests()
  {
    if (this.tableChoseRequest != null) {
      return this.tableChoseRequest.getRowCount();
    }
    return 0;
  }
}
