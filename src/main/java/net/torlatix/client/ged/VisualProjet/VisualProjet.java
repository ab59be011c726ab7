/*
 * A Swing panel for browsing one project at a time, with four tabs: a folder tree with the
 * documents of the chosen folder, a flat table of the project's documents, a table of the
 * project's contacts, and a rights tab that pairs an operation tree and a recent-documents table
 * with the contacts holding read or write rights on the chosen node. Data arrives from
 * GedDataManager and AuthDataManager as XML, which is read child by child into DocAff, Contact and
 * Projet objects and then into table rows. idOpe holds the chosen project, and idOpeProj,
 * idOpeDocs, idOpeIntervs and idOpeMesDoc hold the project each tab last loaded. A project change
 * reloads only the visible tab, and a tab switch reloads only when that tab's id is stale. Every
 * view or save request is queued on one DownloadThread that this panel observes in update, where
 * the stored file is renamed and, for view requests, opened. The constructor must build the tables
 * before the layout that wraps them, and must wire the listeners last.
 */
package net.torlatix.client.ged.VisualProjet;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.admin.GEDRightUtils;
import net.torlatix.client.admin.droit.CheckRenderer;
import net.torlatix.client.admin.droit.Intervenant;
import net.torlatix.client.admin.share.sortabletable.ExportSortableTableModel;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.ged.ActuGed;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.VisualProjet.print.ContactPage;
import net.torlatix.client.ged.VisualProjet.print.DocPage;
import net.torlatix.client.ged.VisualProjet.utilsTables.AttributiveCellRenderer;
import net.torlatix.client.ged.VisualProjet.utilsTables.ButtonCellEditorComment;
import net.torlatix.client.ged.VisualProjet.utilsTables.CellIconeRenderer;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.CheckBoxRenderer;
import net.torlatix.client.ged.utils.mulitWeathHeader.ColumnGroup;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.GroupeProfil;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.HeaderListenerGen;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.A3DTreeSelectionListener;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gui.IconListCellRenderer;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.lang.Utf8ResourceBundle;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe graphique d'affichage dans l'interface de la visualistion d'opérande.
 * Present, Sur le premier panel, un Tree avec des Projets -> Phase
 * Sur le deuxieme onget une présentation de l'ensemble des docs non ranger et dans l'autres une table avec tous les contact sur le docs avec des
 * fonction visualisation et telechargement sur les doc
 *
 * Project browser panel with four tabs. Each tab keeps its own project id, so switching project
 * only reloads the tab that is showing.
 *
 * VisualProjet panel. Builds the document, intervenant, project document
 * and workflow tables, wires their mouse handling and cursors, and the popup
 * menus shown on right click.
 */
public class VisualProjet extends javax.swing.JPanel implements Observer,
	TreeSelectionListener
{
    /**
     * Mouse handler for a sortable table header. On press it stops any open cell edit and marks
     * the clicked column as pressed and selected in the SortButtonRenderer. Only while the first
     * tab is showing, it also stores that column and a direction in triTableRepDoc and
     * sensTriTableRepDoc, which remplissageTableRepDocs passes to sortByColumn on its next fill.
     * Release clears the pressed mark with -1 and repaints, so the button returns to its normal
     * look.
     */
    class HeaderListenerVP extends MouseAdapter
    {
	JTableHeader header;

	SortButtonRenderer renderer;

	HeaderListenerVP(JTableHeader header, SortButtonRenderer renderer)
	{
	    this.header = header;
	    this.renderer = renderer;
	}

	public void mousePressed(MouseEvent e)
	{
	    // columnAtPoint gives the view index under the pointer, or -1 when the press lands right
	    // of the last column; that value is stored and handed to the renderer unchanged.
	    int col = header.columnAtPoint(e.getPoint());
	    if (jTabbedPane1.getSelectedIndex() == 0)
		triTableRepDoc = col;
	    // Stopping the edit first commits the value being typed, so the editor is not left
	    // attached to a cell while the header state changes.
	    if (header.getTable().isEditing())
		header.getTable().getCellEditor().stopCellEditing();

	    // The renderer state before this press picks the direction: a state of 1 stores true and
	    // any other state stores false. Example: a column whose renderer reports 1 leaves
	    // sensTriTableRepDoc true for the next sort of the folder table.
	    if (1 == renderer.getState(col))
	    {
		if (jTabbedPane1.getSelectedIndex() == 0)
		    sensTriTableRepDoc = true;
	    } else
	    {
		if (jTabbedPane1.getSelectedIndex() == 0)
		    sensTriTableRepDoc = false;
	    }

	    renderer.setPressedColumn(col);
	    renderer.setSelectedColumn(col);
	    header.repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
	    // The column under the release point is computed but not kept; only the pressed mark is
	    // cleared below.
	    header.columnAtPoint(e.getPoint());
	    renderer.setPressedColumn(-1); // clear
	    header.repaint();
	}
    }

    /**
     * Modal chooser that lists the user's projects. setModel copies the list into v. The text
     * field and the find button narrow the list to short names containing the typed text, the
     * refresh button clears the text and shows every project again, and the bottom button only
     * hides the dialog. Callers read jList1's selection after setVisible(true) returns, so the row
     * selected here is the project the panel then loads.
     */
    public class NewJDialog extends javax.swing.JDialog
    {
	private static final long serialVersionUID = 4369378960235866917L;

	/**
	 * Full set of projects received by setModel. recherche filters from this copy, so a second
	 * search can bring back projects that the first search removed.
	 */
	Vector<Object> v;

	public NewJDialog(javax.swing.JFrame frame)
	{
	    // The owner frame only anchors the dialog; the panel passes either a new JFrame or the
	    // frame found above it.
	    super(frame);
	    v = new Vector<Object>();

	    initGUI();

	    // Modal, so setVisible(true) in the panel's chooser button blocks until the user closes
	    // the dialog, and the selection can be read afterwards.
	    setModal(true);
	    this.setTitle(VisualProjet.getResource("newJDialog.setTitle") + " : ");

	    // Centering must follow initGUI, because it reads getSize and the size is only set there.
	    centerWindow();
	}

	public final void centerWindow()
	{
	    java.awt.Dimension s_size = getToolkit().getScreenSize(); // screen
	    // size
	    java.awt.Dimension w_size = getSize(); // window size

	    // Screen-centred origin. Example: a 1920 x 1080 screen and the 422 x 327 dialog give x =
	    // (1920 - 422) / 2 = 749 and y = (1080 - 327) / 2 = 376 with integer division.
	    int x = (s_size.width - w_size.width) / 2;
	    int y = (s_size.height - w_size.height) / 2;
	    positionWindow(this, x, y);
	}

	private JButton jButton1;
	private JButton jButton2;

	private JButton jButton3;

	/**
	 * Builds the layout: a search strip in the north with the text field, the find button and the
	 * refresh button, the project list in a scroll pane at the centre, and the close button in the
	 * south. Any exception during building is logged and printed, which leaves a partly built
	 * dialog instead of failing the caller.
	 */
	public void initGUI()
	{
	    try
	    {
		preInitGUI();
		panelForScroll = new JPanel();
		jScrollPane1 = new JScrollPane();
		panelForScroll.setLayout(new BorderLayout());
		panelForScroll.add(jScrollPane1);
		jList1 = new JList();

		jPanel1 = new JPanel();

		jTextField1 = new JTextField();

		jButton1 = new JButton();
		jButton2 = new JButton();
		jButton3 = new JButton();

		BorderLayout thisLayout = new BorderLayout();
		getContentPane().setLayout(thisLayout);
		thisLayout.setHgap(0);
		thisLayout.setVgap(0);
		this.setResizable(true);
		// Fixed starting size. centerWindow computes the position from it, so changing it also
		// moves the dialog.
		this.setSize(new java.awt.Dimension(422, 327));

		getContentPane().add(panelForScroll, BorderLayout.CENTER);

		jButton1.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		jButton1.setToolTipText(bundle
			.getString("net.torlatix.client.ged.DepotDoc.DepotDoc.reloadTreeProjetButton.tooltipText"));
		jButton1.setPreferredSize(new java.awt.Dimension(24, 24));
		jButton1.setMaximumSize(new java.awt.Dimension(24, 24));
		jButton1.setMinimumSize(new java.awt.Dimension(24, 24));
		jButton1.setFocusPainted(false);
		jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));

		jButton3.setIcon(ImgResources.getImageIcon(ImgResources.F_FIND));
		jButton3.setPreferredSize(new java.awt.Dimension(24, 24));
		jButton3.setMaximumSize(new java.awt.Dimension(24, 24));
		jButton3.setMinimumSize(new java.awt.Dimension(24, 24));
		jButton3.setToolTipText(bundle
			.getString("net.torlatix.client.ged.DepotDoc.DepotDoc.validRechProjetButton.tooltipText"));
		jButton3.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		jButton3.setFocusPainted(false);

		jScrollPane1.setViewportView(jList1);
		GridBagLayout jPanel1Layout = new GridBagLayout();
		jPanel1.setLayout(jPanel1Layout);
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jTextField1.setText("");
		// Weight 1.0 and fill BOTH let the text field take all the spare width, while the two
		// buttons keep their 24 x 24 preferred size.
		jPanel1.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 1.0,
			1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
			0, 0));

		// Refresh clears the filter and runs it again. An empty search string is found at index 0
		// of every name, so every project comes back.
		jButton1.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			jTextField1.setText("");
			recherche();
		    }
		});

		jButton3.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			recherche();
		    }
		});

		jPanel1.add(jButton3, new GridBagConstraints(1, 0, 1, 1, 0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Grid column 20 with a 100-pixel left inset places the refresh button apart from the find
		// button; GridBagLayout gives the empty columns in between no width.
		jPanel1.add(jButton1, new GridBagConstraints(20, 0, 1, 1, 0.0,
			1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 100, 0, 0), 0, 0));

		jButton2.setText(VisualProjet.getResource("jButton2"));
		jButton2.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			// Closing only hides the dialog. The same instance, its filtered list and its
			// selection are kept for the next time the chooser button opens it.
			setVisible(false);
		    }
		});
		getContentPane().add(jButton2, BorderLayout.SOUTH);

		postInitGUI();
	    } catch (Exception e)
	    {
		logger.error(e);
		e.printStackTrace();
	    }
	}

	/**
	 * Moves the window back inside the screen by the amount it would pass the right or bottom
	 * edge. Example: x = 1800 with a width of 422 on a 1920-wide screen gives xe = 302, so x
	 * becomes 1498. A window that already fits keeps its coordinates.
	 */
	private final void positionWindow(java.awt.Window w, int x, int y)
	{
	    java.awt.Dimension s_size = w.getToolkit().getScreenSize(); // screen
	    // size
	    java.awt.Dimension w_size = w.getSize(); // window size

	    // amount by which the window would exceed the screen
	    int xe = (x + w_size.width) - s_size.width;
	    int ye = (y + w_size.height) - s_size.height;

	    x = xe > 0 ? x - xe : x;
	    y = ye > 0 ? y - ye : y;
	    w.setLocation(x, y);
	}

	public void postInitGUI()
	{
	}

	public void preInitGUI()
	{
	}

	/**
	 * Keeps only the projects whose short name contains the search text.
	 */
	public void recherche()
	{
	    // Builds a fresh model from v on every search and compares upper-cased strings, so the
	    // match ignores case: "cen" matches a short name "CENTRE". The first match is selected so
	    // the caller's getSelectedValue returns a project. When nothing matches, the list is empty
	    // and getSelectedValue returns null, which the chooser button treats as no choice.
	    DefaultListModel tmp = new DefaultListModel();
	    for (int i = 0; i < v.size(); i++)
	    {
		if (((Projet) v.get(i)).getLibCourt().toUpperCase().indexOf(
			jTextField1.getText().toUpperCase()) != -1)
		    tmp.addElement(v.get(i));
	    }
	    jList1.setModel(tmp);
	    if (tmp.getSize() != 0)
		jList1.setSelectedIndex(0);
	}

	/**
	 * Shows the given model and appends each of its elements to v. Each call appends again, so the
	 * panel calls it once per dialog instance.
	 */
	public void setModel(ListModel model)
	{
	    jList1.setModel(model);
	    for (int i = 0; i < model.getSize(); i++)
	    {
		v.add(model.getElementAt(i));
	    }
	}

	private JPanel jPanel1;
	private JPanel panelForScroll;
	private JScrollPane jScrollPane1;
	public JList jList1;
	private JTextField jTextField1;
	public boolean isAdmin = false;
    }

    /**
     * Cell renderer for listInterv that draws each CheckableItem as a check box plus a labelled
     * icon. Other contacts of type USR are shown in bold; their box reflects the item's selected
     * flag and is enabled only in single-selection mode, with a blue write icon when rwSelected is
     * 1 and a red read icon otherwise. The connected user and contacts of any other type are shown
     * in italic, unchecked and disabled, with the all-rights icon.
     */
    class CheckListRenderer extends CheckRenderer implements ListCellRenderer
    {
	private static final long serialVersionUID = 8811442868178149646L;

	Icon commonIcon;

	public CheckListRenderer()
	{
	    // The colours come from the look and feel's list keys, so the rows match the platform's
	    // list colours.
	    check.setBackground(UIManager.getColor("List.textBackground"));
	    label.setForeground(UIManager.getColor("List.textForeground"));
	    commonIcon = UIManager.getIcon("Tree.leafIcon");
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean hasFocus)
	{
	    // Only contacts other than the connected user and of type USR get the tickable look. The
	    // list click handler and selectAllContact use the same rule to decide what can be ticked.
	    if (((CheckableItem) value).getIdContact() != idPersConnect
		    && ((CheckableItem) value).getContact().getType().equals("USR"))
	    {
		Font f = new Font("Times new roman", Font.BOLD, 12);
		label.setFont(f);
		label.setSelected(isSelected);

		if (((CheckableItem) value).getContact() != null
			&& ((CheckableItem) value).getContact().getType() != null
			&& ((CheckableItem) value).getContact().getType().equals("USR"))
		{
		    check.setSelected(((CheckableItem) value).isSelected());
		    // In multiple-selection mode the remove and reverse buttons stay disabled, so the
		    // boxes are drawn disabled as well.
		    check.setEnabled(isSingleSelection());
		    // rwSelected is 1 for contacts loaded from the co-author list and 0 for contacts from
		    // the reader list, as set in loadRight.
		    if (((CheckableItem) value).getRwSelected() == 1)
		    {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT_16x16));
			label.setForeground(Color.BLUE);
		    } else
		    {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_READING_RIGHT_16x16));
			label.setForeground(Color.RED);
		    }

		}

	    } else
	    {
		// Branch for the connected user and for non-USR contacts: they are shown but cannot be
		// ticked.
		Font f = new Font("Times new roman", Font.ITALIC, 12);
		label.setFont(f);
		this.setEnabled(false);
		label.setSelected(false);
		check.setSelected(false);
		check.setEnabled(false);
		label.setIcon(ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT_16x16));
		label.setForeground(Color.BLUE);
	    }

	    // The label text is the contact's own toString, and focus drawing follows the list's focus
	    // flag for this cell.
	    label.setText(value.toString());
	    label.setFocus(hasFocus);
	    return this;
	}
    }

    /**
     * List entry that pairs a Contact with a selected flag. The flag starts false and is toggled
     * by clicks in listInterv and by selectAllContact. The add, remove and reverse buttons and
     * countSelectedInterv read it. The read or write right comes from the wrapped contact.
     */
    class CheckableItem
    {
	private final Contact str;

	private boolean isSelected;

	private Icon icon;

	public CheckableItem(Contact str)
	{
	    this.str = str;
	    this.isSelected = false;
	}

	public String getCodeDocSelected()
	{
	    return str.getCdoc();
	}

	public Contact getContact()
	{
	    return str;
	}

	public Icon getIcon()
	{
	    return icon;
	}

	public int getIdContact()
	{
	    return str.getIdContact();
	}

	public int getRwSelected()
	{
	    return str.getRwSelected();
	}

	public boolean isSelected()
	{
	    return isSelected;
	}

	public void setIcon(Icon icon)
	{
	    this.icon = icon;
	}

	public void setSelected(boolean b)
	{
	    isSelected = b;
	}

	public String toString()
	{
	    return str.toString();
	}
    }

    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(VisualProjet.class);

    /**
     * True while the single-selection radio button is chosen. The radio listener switches it, and
     * CheckListRenderer reads it to enable the check boxes.
     */
    protected boolean singleSelection;

    private static final long serialVersionUID = -1297110332299466309L;

    /**
     * Shared UTF-8 bundle. getResource prefixes every key with this class's fully qualified name
     * and a dot, so getResource("jButton2") reads that class-scoped key. ResourceBundle.getString
     * throws MissingResourceException for a key that is absent.
     */
    private static ResourceBundle bundle = Utf8ResourceBundle
	    .getBundle("net.torlatix.shared.lang.Lang");
    private static String getResource(String resource)
    {
	return VisualProjet.bundle.getString("net.torlatix.client.ged.VisualProjet.VisualProjet."
		+ resource);
    }
    public boolean isSingleSelection()
    {
	return singleSelection;
    }

    /**
     * Map from upper-case file extension to its icon. initExtensionsPossibles builds it on first
     * use and rechImg reads it for the type column; it stays null until the first document row is
     * parsed.
     */
    public HashMap<Object, Object> extensions = null;

    /**
     * Single download thread for every view and save request of this panel. initThread creates it
     * once. addRequest queues onto it and, when it is not yet running, starts it with this panel
     * as observer.
     */
    private DownloadThread thread;

    private Sender sender;

    /** liste des numero de Requete */
    private Vector<Object> reqVisual;

    /**
     * Popup menu items shared by both document tables. Their listeners act on docAVisualiser, so a
     * popup works only after the click handler has stored the clicked document there.
     */
    JMenuItem menuItemVis;
    JMenuItem menuItemVers;
    JMenuItem menuItemArbo;
    JMenuItem menuItemDownload;
    JMenuItem menuItemSuppAvecVersion;
    JMenuItem menuItemSuppSansVersion;
    JMenuItem menuItemCoAuteurs;

    /**
     * Id of the connected user. It is excluded from the tick boxes and passed to the server calls
     * that list projects, documents and trees.
     */
    public int idPersConnect;
    /**
     * Project currently chosen, or -1 while none is chosen.
     */
    private int idOpe;
    /**
     * idOpeProj, idOpeDocs, idOpeIntervs and idOpeMesDoc hold the project each tab last loaded.
     * The tab listener reloads a tab only when its id differs from idOpe, and setting one to -1
     * forces a reload on the next visit.
     */
    private int idOpeProj;
    private int idOpeDocs;
    private int idOpeIntervs;
    private int idOpeWF;
    private int idOpeMesDoc;
    /**
     * Model of the folder document table. Columns 0 to 3 hold the view, versions, download and
     * delete icons, with null where the action does not apply. Column 4 holds the DocAff itself,
     * and the last column holds the comment, the only editable one.
     */
    SortableTableModel docsRepTableModel;

    /**
     * Cache from folder (RepertoireProjet) to the Vector of DocAff loaded for it, so revisiting a
     * folder needs no server call. initTableRepDocs fills it, remremplissageTableRepDocs reads it,
     * and project changes and visualiserArbo clear it. As a TreeMap without a comparator, its keys
     * must be Comparable.
     */
    TreeMap<Object, Object> lstDocsPrRep;

    // Gestion des images
    ImageIcon imgVisDoc;
    /**
     * Icons placed in the action columns. A cell holding null instead of one of these means the
     * action is not offered for that row.
     */
    ImageIcon imgVisVers;
    ImageIcon imgVisDownload;
    ImageIcon imgVisSupp;
    ImageIcon imgVisArbo;

    MouseListener tableRepDocMouseListener;
    MouseListener headerTableRepDocMouseListener;
    /**
     * Sort column and direction for the folder document table, applied by remplissageTableRepDocs
     * after each fill. The reset value 9 is the creation-date column, the tenth entry of the
     * column list in initComponentsProjet.
     */
    int triTableRepDoc;
    boolean sensTriTableRepDoc;
    // Alerte
    NewJDialog dialog;
    /**
     * les tables associ?es
     */
    SortableTableModel docsTableModel;
    /**
     * Click and header listeners of the flat document table. initDocsTable removes them before
     * replacing the rows and adds them back afterwards.
     */
    MouseListener tableDocsMouseListener;
    MouseListener headerTableDocsMouseListener;

    SortableTableModel intervsTableModel;
    /**
     * Contact model rebuilt by initIntervsTable on each load. The caret listener on the search
     * field calls its recherche with the typed text.
     */
    ContactTableModel mo;
    MouseListener headerTableIntervsMouseListener;
    SortableTableModel WFTableModel;
    MouseListener headerTableWFMouseListener;
    MouseListener WFMouseListener;
    /**
     * le doc s?lectionn?
     */
    DocAff docAVisualiser;

    /**
     * Resolves a company ObjAction to its BDCCompany in RecupeContactVisibles.
     */
    private final A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();

    /**
     * Company information fetched by getCpgInfos and kept for the life of the panel once the fetch
     * returns a list.
     */
    private NodeList cpgInfos = null;
    /**
     * Per-company user information, filled lazily in RecupeContactVisibles. A company whose lookup
     * returned null is left out and looked up again next time.
     */
    private Map<BDCCompany, NodeList> usrInfos = null;
    /* Contacts visibles */
    private Vector<Contact> listeContact;

    /**
     * Model behind listInterv, cleared and refilled by loadRight. On the fourth tab the project
     * chooser replaces it with a new instance, and loadRight then fills that new one.
     */
    private DefaultListModel modelInterv = new DefaultListModel();

    /**
     * True while the expand or collapse buttons run. The will-expand listener added by
     * loadTreeProjectRep checks it, so a deep expansion does not reload the document table for
     * every node it opens.
     */
    private boolean isExpandingAll = false;

    Vector<Object> vectDerniersDocs;

    /**
     * Starting model for the recent-documents table. loadTreeOperation replaces this field with
     * the model built by TreeGenerator before initTable20DerniersDoc runs, and that method works
     * on the replacement.
     */
    SortableTableModel dernierDocsModel = new SortableTableModel(new Object[0][],
	    new String[] { Resources.getString("ActuGed.DOCS_COL_IMPORTER"),
		    Resources.getString("ActuGed.DOCS_COL_PROJET"),
		    Resources.getString("ActuGed.DOCS_COL_NOMDOC"),
		    Resources.getString("ActuGed.DOCS_COL_TYPEDOC"),
		    Resources.getString("ActuGed.DOCS_COL_DATEDOC"),
		    Resources.getString("ActuGed.DOCS_COL_VERSIONDOC") });

    HeaderListenerGen headerDernierDocsMouseListener;

    /**
     * Column indices in the header order of dernierDocsModel: 0 importer check box, 1 project, 2
     * name, 3 type, 4 date, 5 version.
     */
    public static final int DOCS_NUM_COL_IMPORTER = 0;
    public static final int DOCS_NUM_COL_PROJET = 1;
    public static final int DOCS_NUM_COL_NOMDOC = 2;
    public static final int DOCS_NUM_COL_TYPEDOC = 3;
    public static final int DOCS_NUM_COL_DATEDOC = 4;
    public static final int DOCS_NUM_COL_VERSIONDOC = 5;

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel panelChoixProj;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel labelProjectName;
    TreeMap<Object, Object> listProjet;
    private javax.swing.JScrollPane jspProjet;
    /**
     * Project list filled by initComboProjet. Its model is also copied into the chooser dialog,
     * and selecting a row here reloads the visible tab.
     */
    private javax.swing.JList jlProjet;
    private PanelDownloadVisual panelDownload;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel panelProjet;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jspTreeRep;
    /**
     * Folder tree of the first tab, recreated on each project change; treeVide is shown in its
     * place when no project is chosen.
     */
    private TreeProjectRep treeProjectRep;
    private A3DTree treeVide;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jspTableRepDocs;
    public TableToolTipVP docsRepTable;
    private javax.swing.JPanel jPanelButtonPanelProjet;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel pLegProjet;

    private javax.swing.JPanel panelDocs;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jspTableDocs;
    // Table des documents recherchés
    public TableToolTipVP docsTable;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel pLegDocs;

    private javax.swing.JPanel panelIntervs;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jspTableInterv;
    // Table d'affichage des contacts
    private TableToolTipVP intervsTable;
    /**
     * Quick filter field over the contact table. initIntervsTable points it at the table and model
     * of each new load.
     */
    private QuickTableFilterField tableFilterField;
    private javax.swing.JPanel jPanel8;
    /**
     * Print button of the contact tab, hidden by chgtIntervs when no project is chosen.
     */
    private javax.swing.JButton imprimIntervs;
    private javax.swing.JPanel pLegIntervs;

    private javax.swing.JPanel panelWorkFlow;
    private javax.swing.JPanel jPanelWF;
    private javax.swing.JScrollPane jspTableWF;
    private TableToolTipVP WFTable;
    private javax.swing.JPanel jPanelNorthWF;
    private javax.swing.JPanel pLegWorkFlow;
    private javax.swing.JPanel helpPanelWF;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JButton bTerminer;
    private javax.swing.JButton bAnnuler;
    private javax.swing.JButton bAide;
    // Internal Frame
    A3DInternalFrame frame = null;
    /**
     * Cursors shared by the mouse-motion listeners of both document tables.
     */
    private Cursor cursorHand;
    private Cursor cursorDefault;
    // treePhase
    A3DTree treePhase;
    // Boutons pour envoi mail :
    JButton mailButtonPhase;
    JButton mailButtonPhase2;
    // JTable mesDocuments
    TableToolTipRecup tableMesDocument;
    /**
     * Kept so initTable20DerniersDoc can remove the previous click handler before adding a new one
     * on each reload; without the removal, every reload would stack another handler.
     */
    private MouseListener tableMesDocumentMouseListener;
    // scroll containers
    JScrollPane scrollTreePhase;
    // Onglets
    JTabbedPane paneMesDocuments;
    // List des intervenants
    JList listInterv;
    /**
     * Rights buttons built by createPanelInter. managedButtonEnable switches them to match the
     * current target and the ticked contacts.
     */
    JButton removeButton;
    JButton changeButton;
    JButton addButton;
    // Boutons
    JCheckBox checkAll;

    // TableColumn
    TableColumn tc;

    /**
     * tcSel is the importer check-box column and tc the ID column. initTable20DerniersDoc takes
     * both out of view. tcSel is shown again in multiple mode, and tc is added back only around
     * reads and removed right after.
     */
    TableColumn tcSel;

    /**
     * Width in pixels. initTable20DerniersDoc gives the name column the same width of 120, written
     * as a literal.
     */
    public static final int TAILLE_NOMDOC = 120;

    // INDICE DE L'ONGLET SELECTIONNE
    public int selectedOnglet = 0;

    /**
     * Set to false by initComboProjet when the server returns no project for the user; the panel
     * is still built.
     */
    public boolean isValid = true;

    /**
     * Rights caches fetched lazily from the knowledge adviser: current rights by getCurrentRights,
     * companies by getMapOfCompagnies, and per-company users in RecupeContactVisibles.
     */
    protected Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
    protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
    protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;

    private final IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

    /**
     * The order matters. initA3DComponents creates the tables, the tree placeholder, the menus and
     * the download panel. initComponents then wraps those tables in scroll panes and lays out
     * every tab. initA3D2Components adds the listeners and loads the project list, which needs
     * both earlier steps.
     */
    public VisualProjet()
    {
	initA3DComponents();
	initComponents();
	initA3D2Components();
    }

    /**
     * Reloads the visible document tab after a deletion. On the first tab, and only when a project
     * tree is showing, the folder cache is dropped and the selected folder reloaded. On the second
     * tab the whole flat table is reloaded. The other document tab is then marked stale with -1,
     * so visiting it reloads it too. The contact and rights tabs are left as they are.
     */
    private void actualiseTables()
    {
	if (idOpe != -1)
	{
	    // The viewport holds treeVide instead of a TreeProjectRep when no project is chosen, and
	    // then there is no folder to load.
	    if (jTabbedPane1.getSelectedIndex() == 0
		    && jspTreeRep.getViewport().getComponent(0) instanceof TreeProjectRep)
	    {
		lstDocsPrRep.clear();
		suppRowDocsRepTableModel();
		remplissageTableRepDocs((A3DDefaultTreeNode) treeProjectRep.getSelectedNode());
		docsRepTableModel.fireTableDataChanged();
		docsRepTable.autoSizeAll();
		docsRepTable.repaint();
		docAVisualiser = null;
	    }
	    if (jTabbedPane1.getSelectedIndex() == 1)
	    {
		docsTableModel.setRowCount(0);
		initDocsTable();
		docAVisualiser = null;
	    }
	    if (jTabbedPane1.getSelectedIndex() == 0)
		idOpeDocs = -1;
	    if (jTabbedPane1.getSelectedIndex() == 1)
		idOpeProj = -1;
	}
    }

    /**
     * Queues a download request into dir on the shared thread. When visualisation is true, the
     * request id is recorded so that update opens the file once it arrives. A failed enqueue is
     * only logged. On the first request the thread is bound to the download panel, observed by
     * this panel and started.
     */
    protected void addRequest(Request req, boolean visualisation, String dir)
    {
	if (visualisation)
	    addReqVisualId(new Long(req.getUniqueId()));
	try
	{
	    thread.enqueueRequest(req, dir);
	} catch (Exception ee)
	{
	    logger.error(ee);
	}
	// start the download thread on the first request
	if (!thread.isRunning())
	{
	    panelDownload.setDownloadThread(thread);
	    panelDownload.startObservation();
	    thread.addObserver(this);
	    thread.start();
	}
    }

    /**
     * Creates the id list on first use. The ids are Long values of Request.getUniqueId, which
     * update looks up again.
     */
    protected void addReqVisualId(Long l)
    {
	if (reqVisual == null)
	    reqVisual = new Vector<Object>();
	reqVisual.add(l);
    }

    /**
     * Reload for the flat document tab, run only while that tab is showing. The table is emptied
     * first and filled by initDocsTable only when a project is chosen. Callers set idOpeDocs
     * before calling, because initDocsTable reads that field.
     */
    private void chgtDocs()
    {
	Projet proj;
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	// The stored document belonged to the previous project, so it is cleared before the popup or
	// the dialogs can use it.
	docAVisualiser = null;
	if (jTabbedPane1.getSelectedIndex() == 1)
	{
	    docsTableModel.setRowCount(0);
	    if (idOpe != -1)
		initDocsTable();
	}
    }

    /**
     * Reload for the contact tab, run only while it is showing. The rows are emptied; then
     * initIntervsTable loads the contacts of idOpeIntervs, or, when no project is chosen, the
     * print button is hidden.
     */
    private void chgtIntervs()
    {
	Projet proj;
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	if (jTabbedPane1.getSelectedIndex() == 2)
	{
	    intervsTableModel.setRowCount(0);
	    if (idOpe != -1)
		initIntervsTable();
	    else
		imprimIntervs.setVisible(false);
	}
    }

    /**
     * Reload for the folder tab. It clears the folder cache, the selected document and the rows,
     * resets sorting to the creation-date column, and puts either the empty tree or a fresh
     * project tree in the viewport.
     */
    private void chgtProjet()
    {
	Projet proj;
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	// The folder cache is cleared whichever tab is showing, so returning to the first tab later
	// reloads each folder from the server.
	lstDocsPrRep.clear();
	docAVisualiser = null;
	if (jTabbedPane1.getSelectedIndex() == 0)
	{
	    suppRowDocsRepTableModel();
	    jspTreeRep.getViewport().removeAll();
	    // Reset to column 9, the creation date, so the first fill of the new project uses the
	    // default order rather than the last header click.
	    triTableRepDoc = 9;
	    sensTriTableRepDoc = false;
	    docsRepTable.getTableHeader().repaint();
	    // JViewport holds a single view, so adding the placeholder or the new tree replaces the
	    // view removed above.
	    if (idOpe == -1)
		jspTreeRep.getViewport().add(treeVide);
	    else
		loadTreeProjectRep(proj);
	    jspTreeRep.repaint();
	    docsRepTableModel.fireTableDataChanged();
	    docsRepTable.autoSizeAll();
	    docsRepTable.repaint();
	}
    }

	/**
	 * Builds the folder tree of a project and shows it. Selecting a node fills the document table
	 * with that folder. Expanding a node does the same for the expanded node, unless the expand or
	 * collapse buttons have set isExpandingAll.
	 */
	private void loadTreeProjectRep(Projet proj){
		treeProjectRep = new TreeProjectRep(proj, 2);
		jspTreeRep.getViewport().add(treeProjectRep);
		treeProjectRep.addTreeSelectionListener(new A3DTreeSelectionListener(treeProjectRep){public void valueChanged(TreeSelectionEvent e) {
			remplissageTableRepDocs((A3DDefaultTreeNode)treeProjectRep.getSelectedNode());
		}});
		treeProjectRep.addTreeWillExpandListener( new TreeWillExpandListener() {

			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {}

			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				if(!isExpandingAll){
					remplissageTableRepDocs((A3DDefaultTreeNode)event.getPath().getLastPathComponent());
				}
			}});
	}

	/**
	 * Builds the right-hand side of the fourth tab: a check-all box, the list of contacts with
	 * rights on the current node or document, and the add, remove and reverse buttons. Each button
	 * writes rights through GedDataManager, then calls loadRight to reload the list and reapplies
	 * the check-all state, because loadRight creates new, unticked items.
	 */
	public JPanel createPanelInter(){
		JPanel panelInterv = new JPanel(new GridBagLayout());
		panelInterv.setBorder(new TitledBorder(getResource("panelInterv.setBorder")));

		listInterv = new JList();
		listInterv.setCellRenderer(new CheckListRenderer());
		listInterv.setModel(modelInterv);
		listInterv.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Right clicks do not toggle. locationToIndex returns -1 only for an empty list; a
				// click below the last row maps to the last row.
				if (!SwingUtilities.isRightMouseButton(e)){
					int index = listInterv.locationToIndex(e.getPoint());
					if ( index != -1 ) {
						CheckableItem item = (CheckableItem)listInterv.getModel().getElementAt(index);
						// The connected user and non-USR contacts cannot be ticked, which matches
						// the look drawn by CheckListRenderer. Only the clicked cell is repainted.
						if(idPersConnect != item.getIdContact() && item.getContact().getType().equals("USR")){ /* can't select myself */
							item.setSelected(!item.isSelected()); // Toggle selected state
							Rectangle rect = listInterv.getCellBounds(index, index);
							listInterv.repaint( rect ); // Repaint cell
							managedButtonEnable() ;
						}
					}
				}
			}
		});

		checkAll = new JCheckBox(getResource("checkAll"));
		checkAll.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Ticks or unticks every eligible contact, then updates the buttons, since remove
				// and reverse depend on the number of ticked contacts.
				selectAllContact(checkAll.isSelected());
				managedButtonEnable() ;
			}});
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.WEST;
		panelInterv.add(checkAll, gc);

		//-- Scrollpane listInterv ---//
		JScrollPane scrollInterv = new JScrollPane();
		scrollInterv.setViewportView(listInterv);

		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=1;
		gc.insets = new Insets(10,10,10,10);
		panelInterv.add(scrollInterv,gc);

		//-- panel button ---//
		JPanel panelButton = new JPanel(new GridBagLayout());

		addButton = new JButton();
		addButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		addButton.setToolTipText(getResource("addButton.setToolTipText"));
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The Intervenant dialog needs the visible contacts, so they are gathered on first
				// use.
				if(listeContact==null)
					RecupeContactVisibles();
				// Mode 0 is single selection: rights go to one node of the tree on the first
				// sub-tab, or to the document row selected in the table on the second. In the
				// other mode, rights go to every selected tree node.
				if(treePhase.getSelectionMode() == 0){
					Intervenant intervenant = new Intervenant((JFrame)VisualProjet.this.getTopLevelAncestor(),""+idOpe,""+idPersConnect,listeContact);
					intervenant.setVisible(true);
					if(! intervenant.isCancel()){
						int child = 0;
						int objId = -1;
						if(selectedOnglet ==0)
						{
							if(treePhase.getSelectedNode() !=null)
							{
								// For a folder, the user is asked whether the right also applies
								// to its children. Yes sends child = 1 to setRight; any other
								// answer keeps 0.
								if(!treePhase.getSelectedNode().isLeaf()){
									int result = JOptionPane.showConfirmDialog(null, getResource("result"));
									if(result == JOptionPane.YES_OPTION)
										child = 1;
								}
								objId = ((Node)treePhase.getSelectedNode().getUserObject()).getId();
							}
						}
						else 
						{
							objId = getSelectedNodeId();
						}
						if(objId != -1)
						{
							boolean sendMail;
							// Asked after the contacts are chosen. Yes and No both save the
							// rights, with or without notification mails; Cancel or closing the
							// dialog returns without saving anything.
							switch(JOptionPane.showConfirmDialog(
									DeskTopFrame.getThiss(),
									"Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
									"Envoi de mail",
									JOptionPane.YES_NO_CANCEL_OPTION)){
							case JOptionPane.YES_OPTION : sendMail = true;break;
							case JOptionPane.NO_OPTION : sendMail = false;break;
							default : return;
							}
							ArrayList<Contact> listTmp = intervenant.getSelectedList();
							boolean r = intervenant.isRSelected();
							/** ajout des droits en bdd */
							StringBuffer st = new StringBuffer(100);
							for(int i = 0; i < listTmp.size(); i++){
								st.append(listTmp.get(i).getIdContact());
								st.append(",");
							}
							// isRSelected chooses read ("R"); otherwise write ("W") is granted.
							if(r){
								GedDataManager.setRight(""+idOpe,objId+"",st.toString(),"R",""+child);
							}else{
								GedDataManager.setRight(""+idOpe,objId+"",st.toString(),"W",""+child);
							}
							if(sendMail){
								// On the first sub-tab the mails describe the tree node. On the
								// second they use the document name from the selected row and the
								// project title from the chooser dialog. Other tabs send nothing.
								switch(selectedOnglet ){
								case 0:
									for(Contact c : listTmp)
										GEDRightUtils.sendRightMail(c,getSelectedNode(), r);
									break;
								case 1:
									for(Contact c : listTmp)
										GEDRightUtils.sendRightMail(c,getSelectedNodeValue(), ((Projet)dialog.jList1.getSelectedValue()).getIntitulle(), r);
									break;
								default:
									break;
								}
							}
							listTmp.clear();listTmp=null;
							// The list is reloaded so the newly granted contacts appear, then the
							// check-all state is reapplied to the new items.
							loadRight(""+objId,""+idOpe);
							selectAllContact(checkAll.isSelected());
						}
					}
				}else{
					// Multiple mode: the same dialog and mail question, then one setRight call per
					// selected node, with child fixed at 0.
					Intervenant intervenant = new Intervenant((JFrame)VisualProjet.this.getTopLevelAncestor(),""+idOpe,""+idPersConnect,listeContact);
					intervenant.setVisible(true);
					if(! intervenant.isCancel()){
						boolean sendMail;
						switch(JOptionPane.showConfirmDialog(
								DeskTopFrame.getThiss(),
								"Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
								"Envoi de mail",
								JOptionPane.YES_NO_CANCEL_OPTION)){
						case JOptionPane.YES_OPTION : sendMail = true;break;
						case JOptionPane.NO_OPTION : sendMail = false;break;
						default : return;
						}
						int child = 0;
						boolean r = intervenant.isRSelected();
						List<A3DDefaultTreeNode> a3dNodes = new ArrayList<A3DDefaultTreeNode>();
						ArrayList<Contact> listTmp = intervenant.getSelectedList();
						StringBuffer st= new StringBuffer(100);
						for(int i=0; i< listTmp.size();i++)
						{
							st.append(listTmp.get(i).getIdContact());
							st.append(",");
						}
						ArrayList<A3DTreeNode> nodes = treePhase.getSelectedNodes();
						for(int i = 0; i < nodes.size(); i++){
							Node node =(Node)((A3DDefaultTreeNode)nodes.get(i)).getUserObject();
							// Nodes whose Node type is 0 receive no right and are left out of the
							// mail list.
							if(node.getType() != 0){
								if(r){
									GedDataManager.setRight(""+idOpe,""+node.getId(),st.toString(),"R",""+child);
								}else{
									GedDataManager.setRight(""+idOpe,""+node.getId(),st.toString(),"W",""+child);
								}
								a3dNodes.add((A3DDefaultTreeNode)nodes.get(i));
							}
						}
						if(sendMail)
							for(Contact c: listTmp)
								GEDRightUtils.sendRightMail(c, a3dNodes, r);
						listTmp.clear(); listTmp=null;
						// After a multiple grant, the list shows the rights of the primary
						// selected tree node, when there is one.
						if(treePhase.getSelectedNode() != null){
							loadRight(""+((Node)treePhase.getSelectedNode().getUserObject()).getId(),""+idOpe);
						}
					}
				}
			}});
		addButton.setPreferredSize(new Dimension(35, 35));
		addButton.setMaximumSize(new Dimension(35, 35));
		addButton.setMinimumSize(new Dimension(35, 35));
		addButton.setFocusPainted(false);
		addButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		panelButton.add(addButton,gc);

		removeButton = new JButton();
		removeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		removeButton.setToolTipText(getResource("removeButton.setToolTipText"));
		removeButton.setPreferredSize(new Dimension(35, 35));
		removeButton.setMaximumSize(new Dimension(35, 35));
		removeButton.setMinimumSize(new Dimension(35, 35));

		// Removes the right of every ticked contact on the current node or document, one server
		// call per contact, then reloads the list. Nothing happens when no node or row is
		// selected, or when its id resolves to -1.
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!aNodeIsSelected())
					return;
				int objId = getSelectedNodeId();
				if(objId != -1)
				{
					for(int i=0; i<modelInterv.size(); i++){
						if(((CheckableItem)modelInterv.get(i)).isSelected()){
							GedDataManager.removeUserRightToNode("" + idOpe, ""+objId, "" + ((CheckableItem)modelInterv.get(i)).getIdContact());
						}
					}
					loadRight(""+objId,""+idOpe);
					selectAllContact(checkAll.isSelected());
				}
			}});
		removeButton.setFocusPainted(false);
		removeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=1;
		gc.insets = new Insets(10,0,0,0);
		panelButton.add(removeButton,gc);

		changeButton = new JButton();
		changeButton.setToolTipText(getResource("changeButton.setToolTipText"));
		changeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		changeButton.setPreferredSize(new Dimension(35, 35));
		changeButton.setMaximumSize(new Dimension(35, 35));
		changeButton.setMinimumSize(new Dimension(35, 35));

		// Swaps the right of each ticked contact: those with write (rwSelected 1) are collected
		// for "R" and those with read for "W". Example: ticked contact A with write and B with
		// read give setRight with "A," and "R", then with "B," and "W". When mails are requested,
		// they are sent during collection and announce the new right, where true means read.
		changeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!aNodeIsSelected())
					return;
				boolean sendMail;
				switch(JOptionPane.showConfirmDialog(
						DeskTopFrame.getThiss(),
						"Les droits des intervenants sélectionnés vont être inversés.\nVoulez-vous leur envoyer un mail pour les prévenir de leurs nouveaux droits ?",
						"Envoi de mail",
						JOptionPane.YES_NO_CANCEL_OPTION)){
				case JOptionPane.YES_OPTION : sendMail = true;break;
				case JOptionPane.NO_OPTION : sendMail = false;break;
				default : return;
				}
				StringBuffer st = null;
				StringBuffer stW = null;
				for(int i=0; i<modelInterv.size(); i++)
				{
					if(((CheckableItem)modelInterv.get(i)).isSelected()){
						if(((CheckableItem)modelInterv.get(i)).getRwSelected() == 1){
							if(stW ==null)
								stW = new StringBuffer(100);
							stW.append(((CheckableItem)modelInterv.get(i)).getIdContact());
							stW.append(",");
							if(sendMail)
								sendRightMail(((CheckableItem)modelInterv.get(i)).getContact(), true) ;
						}
						else{
							if(st == null)
								st = new StringBuffer(100);
							st.append(((CheckableItem)modelInterv.get(i)).getIdContact());
							st.append(",");
							if(sendMail)
								sendRightMail(((CheckableItem)modelInterv.get(i)).getContact(), false) ;
						}
					}
				}
				// Both lists are saved with child = 0, so the swap is not applied to child nodes.
				int objId = getSelectedNodeId();
				if(objId != -1)
				{
					if(stW !=null)
					{
						GedDataManager.setRight(""+idOpe,""+objId,""+stW.toString(),"R","0");
					}
					if(st!=null)
					{
						GedDataManager.setRight(""+idOpe,""+objId,""+st.toString(),"W","0");
					}
				}
				// The list is reloaded even when objId is -1, and selectAllContact then restores
				// the check-all state on the fresh items.
				loadRight(""+objId,""+idOpe);
				selectAllContact(checkAll.isSelected());
				st =null;
				stW = null;
			}});
		changeButton.setFocusPainted(false);
		changeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REVERSE_PERSON_RIGHT));
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=2;
		gc.insets = new Insets(10,0,0,0);
		panelButton.add(changeButton,gc);

		gc = new GridBagConstraints();
		gc.gridx=1;
		gc.gridy=1;
		gc.anchor=GridBagConstraints.NORTH;
		gc.insets = new Insets(10,0,0,10);
		panelInterv.add(panelButton,gc);
		// Initial state only; managedButtonEnable sets the real state once a target is selected.
		listInterv.setVisible(true);
		removeButton.setEnabled(true);
		changeButton.setEnabled(true);

		return panelInterv;
	}

	/**
	 * Sends one rights mail to contact. On the first sub-tab it describes the selected tree node;
	 * on the second it describes the selected document and adds the project title from the chooser
	 * dialog. On other tabs it sends nothing. r true announces a read right.
	 */
	protected void sendRightMail(Contact contact, boolean r) {
		switch(selectedOnglet ){
		case 0:
			GEDRightUtils.sendRightMail(contact,getSelectedNode(), r);
			break;
		case 1:
			GEDRightUtils.sendRightMail(contact,getSelectedNodeValue(), ((Projet)dialog.jList1.getSelectedValue()).getIntitulle(), r);
			break;
		default:
			break;
		}
	}

	/**
	 * Tells whether the rights buttons have a target. In single mode the target is, on the first
	 * sub-tab, a tree node whose Node type is not 0, and on the second a selected table row. In
	 * multiple mode it is any table row whose column 0 reads "true"; tree clicks copy their ticks
	 * into that column, so this covers both sub-tabs.
	 */
	public boolean aNodeIsSelected()
	{
		if(treePhase.getSelectionMode()== 0)
		{
			switch(selectedOnglet)
			{
			case 0:
				if(treePhase.getSelectedNode() !=null)
				{ //L'élément sélectionné n'est pas la racine
					Node node = (Node)treePhase.getSelectedNode().getUserObject();
					if(node.getType() != 0)
					{
						return true;
					}
				}
				break;
			case 1:
				if(tableMesDocument.getSelectedRow()>=0)
				{
					return true;
				}
				break;
			default:
				break;
			}
		}
		else
		{
			TableModel model = tableMesDocument.getModel();
			for(int i =0; i< model.getRowCount();i++)
			{
				if(model.getValueAt(i, 0).toString().equals("true"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Id of the single target: the Node id of the selected tree node, or the value in model column
	 * 2 of the selected table row. It returns -1 in multiple mode, with no selection, for a type-0
	 * node, or when the cell does not parse as an int, in which case the error is printed.
	 */
	public int getSelectedNodeId()
	{
		int result = -1;
		if(treePhase.getSelectionMode()== 0)
		{
			switch(selectedOnglet)
			{
			case 0:
				if(treePhase.getSelectedNode() !=null)
				{ //L'élément sélectionné n'est pas la racine
					Node node = (Node)treePhase.getSelectedNode().getUserObject();
					if(node.getType() != 0)
					{
						result = node.getId();
					}
				}
				break;
			case 1:
				if(tableMesDocument.getSelectedRow()>=0)
				{
					tableMesDocument.addColumn(tc) ;
					TableModel model = tableMesDocument.getModel();
					try{
						result = Integer.parseInt(model.getValueAt(tableMesDocument.getSelectedRow(), 2).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
					tableMesDocument.removeColumn(tc) ;
				}
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * The selected tree node, only in single mode on the first sub-tab. In every other case it
	 * returns null, which rights mails receive as no node.
	 */
	public A3DDefaultTreeNode getSelectedNode(){
		if(treePhase.getSelectionMode()==0 &&
				selectedOnglet==0 &&
				treePhase.getSelectedNode() !=null){
			return (A3DDefaultTreeNode)treePhase.getSelectedNode();
		}
		return null ;
	}
	/**
	 * Text of model column 1 for the selected row of the recent-documents table, used as the
	 * document label in rights mails; null without a selection.
	 */
	public String getSelectedNodeValue(){ 
		if(tableMesDocument.getSelectedRow()>=0){
			return tableMesDocument.getModel().getValueAt(tableMesDocument.getSelectedRow(), 1).toString();
		}
		return null ;
	}

	/**
	 * Gestion du dégrisement des boutons de gestion des intervenants
	 */
	public void managedButtonEnable()
	{
		// Guard for calls made before createPanelInter has created the buttons.
		if(addButton !=null)
		{
			if(treePhase.getSelectionMode()== 0) //si selection simple
			{
				if(aNodeIsSelected())
				{
					// Single mode with a target: add and both mail buttons are on, while remove
					// and reverse also need at least one ticked contact. Without a target, all
					// five are off.
					boolean display = countSelectedInterv()>0 ;
					addButton.setEnabled(true);
					changeButton.setEnabled(display);
					mailButtonPhase.setEnabled(true);
					removeButton.setEnabled(display);
					mailButtonPhase2.setEnabled(true);
				}
				else
				{
					addButton.setEnabled(false);
					changeButton.setEnabled(false);
					mailButtonPhase.setEnabled(false);
					removeButton.setEnabled(false);
					mailButtonPhase2.setEnabled(false);
				}
			}
			else
			{
				// Multiple mode: remove and reverse stay off, and add and the mail buttons follow
				// whether any row is ticked.
				changeButton.setEnabled(false);
				removeButton.setEnabled(false);
				if(aNodeIsSelected())
				{
					addButton.setEnabled(true);
					mailButtonPhase.setEnabled(true);

					mailButtonPhase2.setEnabled(true);
				}
				else
				{
					addButton.setEnabled(false);
					mailButtonPhase.setEnabled(false);

					mailButtonPhase2.setEnabled(false);
				}
			}
		}
	}


	/**
	 * Counts the ticked items in modelInterv; a count of 0 disables remove and reverse in single
	 * mode.
	 */
	public int countSelectedInterv(){
		int res = 0;

		for(int i=0; i < modelInterv.getSize(); i++){
			if(((CheckableItem)modelInterv.get(i)).isSelected()){
				res++ ;
			}
		}
		return res;
	}

	/**
	 * Builds the left half of the fourth tab. A tabbed pane holds the operation tree with its
	 * buttons on the first sub-tab and the recent-documents table on the second. Radio buttons
	 * switch between single and multiple selection. In multiple mode, the listeners set up here
	 * and in initTable20DerniersDoc keep the tree's ticks and the table's check-box column in
	 * step.
	 */
	public JPanel createPanelOp() {

		JPanel tmp = new JPanel(new BorderLayout());

		// Creation du panneau

		// Operations sur les documents

		// JTabbedPane contenant les onglets
		paneMesDocuments = new JTabbedPane();
		tmp.add(paneMesDocuments, BorderLayout.CENTER);

		paneMesDocuments.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				// Sub-tab switches are read on mouse release, and the rights list is then reloaded
				// for the target of the new sub-tab.
				selectedOnglet = paneMesDocuments.getSelectedIndex();
				setRightAfterPanelChange();
				managedButtonEnable();
			}
		});

		// JTree Mes documents (1ier onglet)
		treePhase = new A3DTree();
		treePhase.setRootVisible(false);
		treePhase.addTreeSelectionListener(this);
		// Selection mode 0 is single selection; the radio listener switches between 0 and 2.
		treePhase.setSelectionMode(0);

		treePhase.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// Multiple mode only: mirrors the tree's tick state into column 0 of the table,
				// matching rows by the id in model column 2. A DOC node updates its own row; any
				// other node updates the rows of all its descendants of Node type 1.
				if (treePhase.getSelectionMode() != 0) {
					TreePath path = treePhase.getPathForLocation(e.getX(), e.getY());
					A3DDefaultTreeNode node = null;
					if (path != null) {
						node = (A3DDefaultTreeNode) path.getLastPathComponent();

						if (node.getType().equals("DOC")) {
							TableModel model = tableMesDocument.getModel();
							for (int i = 0; i < model.getRowCount(); i++) {
								if (model.getValueAt(i, 2).toString().equals("" + ((Node) node.getUserObject()).getId())) {
									if (node.isSelected()) {
										model.setValueAt(Boolean.TRUE, i, 0);
									} else {
										model.setValueAt(Boolean.FALSE, i, 0);
									}
								}
							}
						} else {
							// For an unticked folder, the whole subtree is ticked for a moment so
							// that getSelectedNodesDeep returns every descendant. Their rows are
							// set to false, and the subtree is unticked again below. Example:
							// unticking a folder that holds two documents clears both rows.
							Boolean value;
							if (node.isSelected()) {
								value = Boolean.TRUE;
							} else {
								value = Boolean.FALSE;
								node.setSelectedDeep(true);
							}
							ArrayList<A3DTreeNode> list = node.getSelectedNodesDeep();
							for (int i = 0; i < list.size(); i++) {
								A3DDefaultTreeNode nodefils = (A3DDefaultTreeNode) list.get(i);
								Node nodeTmp = (Node) nodefils.getUserObject();
								if (nodeTmp.getType() == 1) {
									TableModel model = tableMesDocument.getModel();
									for (int j = 0; j < model.getRowCount(); j++) {
										if (model.getValueAt(j, 2).toString().equals("" + nodeTmp.getId())) {
											model.setValueAt(value, j, 0);
										}
									}
								}
							}

							if (value.equals(Boolean.FALSE)) {
								node.setSelectedDeep(false);
							}
						}
					}
				}
				managedButtonEnable();
			}
		});

		// When a node is ticked it is expanded, and its direct Document children take its state;
		// deeper levels are left as they are.
		treePhase.addNodeCheckedListener(new NodeCheckedListener() {
			public void nodeChecked(NodeCheckedEvent e) {
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getCheckedNode();

				if (node.isSelected()) {
					treePhase.expandPath(new TreePath(node.getPath()));
				}

				Enumeration<?> enumeration = node.children();
				while (enumeration.hasMoreElements()) {
					A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
					if (child.getUserObject() instanceof Document) {
						child.setSelected(node.isSelected());
					}
				}

				treePhase.repaint();
				managedButtonEnable();
			}
		});

		A3DTreeCellRenderer renderer = new A3DTreeCellRenderer();
		treePhase.setCellRenderer(renderer);

		scrollTreePhase = new JScrollPane();
		scrollTreePhase.setViewportView(treePhase);

		// Panneau operations
		JPanel panelOper = new JPanel(new GridBagLayout());
		panelOper.setBorder(new TitledBorder(getResource("panelOperTitledBorder")));

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(10, 10, 10, 10);
		panelOper.add(scrollTreePhase, gc);

		// Choix : 1 ou plusieurs fichiers

		ActionListener alisten = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The action command is compared with the same resource text it was set from.
				if (((JRadioButton) e.getSource()).getActionCommand().equals(getResource("multiple"))) {
					tableMesDocument.addColumn(tcSel);
					tableMesDocument.moveColumn(1, 0);
					treePhase.setSelectionMode(2);
					singleSelection = false;
					checkAll.setEnabled(false);
				} else {
					tableMesDocument.removeColumn(tcSel);
					selectAllDocument(Boolean.FALSE);
					treePhase.setSelectionMode(0);
					singleSelection = true;
					checkAll.setEnabled(true);
				}
				managedButtonEnable();
				listInterv.repaint();
			}
		};

		singleSelection = true;
		ButtonGroup group = new ButtonGroup();
		JPanel panelSel = new JPanel();
		JRadioButton boxMulti = new JRadioButton(getResource("boxMulti"));
		boxMulti.setActionCommand(getResource("multiple"));
		boxMulti.addActionListener(alisten);
		JRadioButton boxSingle = new JRadioButton(getResource("boxSingle"));
		boxSingle.setActionCommand(getResource("simple"));
		boxSingle.addActionListener(alisten);
		group.add(boxMulti);
		group.add(boxSingle);
		boxSingle.setSelected(true);
		panelSel.add(boxMulti);
		panelSel.add(boxSingle);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 0, 0);
		panelOper.add(panelSel, gc);

		// ------------Panneau contenant les boutons d'opérations

		JPanel panelButtonPhase = new JPanel(new GridBagLayout());

		mailButtonPhase = new JButton();
		mailButtonPhase.setToolTipText(getResource("mailButtonPhase.setToolTipText"));

		mailButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));

		mailButtonPhase.setPreferredSize(new Dimension(35, 35));
		mailButtonPhase.setMinimumSize(new Dimension(35, 35));
		mailButtonPhase.setMaximumSize(new Dimension(35, 35));
		mailButtonPhase.setSize(new Dimension(35, 35));
		mailButtonPhase.setFocusPainted(false);
		mailButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));

		// ActionListener
		mailButtonPhase.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				Hashtable<Object, Object> listEmail;

				boolean isOk = true;
				if (treePhase.getSelectionMode() == 0) {
					listEmail = new Hashtable<Object, Object>();

					if (treePhase.getSelectedNode() != null) {
						Node node = (Node) treePhase.getSelectedNode().getUserObject();
						// Every contact shown in the rights list is added to the node's recipient
						// list before grouping.
						for (int j = 0; j < listInterv.getModel().getSize(); j++) {
							node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
						}

						ArrayList<Object> liste = node.getRList();
						for (int j = 0; j < liste.size(); j++) {
							// Grouping by contact id. Example: document A with contacts 5 and 7
							// and document B with contact 7 give {5: [A], 7: [A, B]}, so contact 7
							// gets one mail listing both documents.
							if (listEmail.containsKey(liste.get(j))) {
								((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
							} else {
								ArrayList<Object> tmp = new ArrayList<Object>();
								tmp.add(node.getValue());
								listEmail.put(liste.get(j), tmp);
							}
						}
					} else {
						isOk = false;
					}
				} else {
					Vector<Object> table = new Vector<Object>();
					TableModel model;
					tableMesDocument.addColumn(tc);
					model = tableMesDocument.getModel();
					for (int i = 0; i < model.getRowCount(); i++) {
						if (model.getValueAt(i, 0).toString().equals("true")) {
							// loadRight rebuilds the rights list for this row's document, so the
							// contacts read next belong to this document. The call must come
							// before the loop below.
							loadRight(model.getValueAt(i, 2).toString(), "" + idOpe);
							Node node = (Node) (TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(), Integer
									.parseInt(model.getValueAt(i, 2).toString()))).getUserObject();
							for (int j = 0; j < listInterv.getModel().getSize(); j++) {
								node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
							}
							table.add(node);
						}
					}

					tableMesDocument.removeColumn(tc);
					listEmail = new Hashtable<Object, Object>();
					if (table.size() != 0) {
						for (int i = 0; i < table.size(); i++) {
							Node node = (Node) table.get(i);
							ArrayList<Object> liste = node.getRList();
							for (int j = 0; j < liste.size(); j++) {
								if (listEmail.containsKey(liste.get(j))) {
									((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
								} else {
									ArrayList<Object> tmp = new ArrayList<Object>();
									tmp.add(node.getValue());
									listEmail.put(liste.get(j), tmp);
								}
							}
						}
					} else {
						isOk = false;
					}
				}

				if (isOk) {
					Enumeration<?> enumeration = listEmail.keys();
					while (enumeration.hasMoreElements()) {
						// The keys are strings because the ids were added as "" + id.
						String key = (String) enumeration.nextElement();

						String currentMail = "";
						String currentName = "";
						String currentFirstName = "";

						XMLElement resXMLElem = AuthDataManager.loadContactComplet(key);

						// Navigation XML
						for (Enumeration<?> enum2 = resXMLElem.enumerateChildren(); enum2.hasMoreElements();) {
							XMLElement xml = (XMLElement) enum2.nextElement();

							for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
								XMLElement xmlChild = (XMLElement) child.nextElement();
								// Mail
								if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
									currentMail = xmlChild.getContent();
								} else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")) { // Nom
									currentName = xmlChild.getContent();
								} else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")) { // Prénom
									currentFirstName = xmlChild.getContent();
								} // Fin else if child
							} // Fin loop child

						} // Fin loop enum2

						// Document labels joined one per line, each followed by a newline:
						// "A\nB\n".
						String listDoc = "";
						for (Object doc : (ArrayList<?>) listEmail.get(key)) {
							listDoc += doc + "\n";
						}

						// FacadeGed
						Factory.getFacadeFactory().getGedFacade().sendDepotDocMail(currentName, currentFirstName, currentMail, listDoc,
								DeskTopFrame.deskTopManager.getUserName(), DeskTopFrame.deskTopManager.getUserFirstname(), DeskTopFrame.deskTopManager
								.getUserMail());

					}

					// The message is owned by the top-level JFrame when there is one, otherwise by
					// a new JFrame.
					Container c = getTopLevelAncestor();
					JFrame frame = null;
					if (c != null && (c instanceof JFrame)) {
						frame = (JFrame) c;
					} else {
						frame = new JFrame();
					}
					JOptionPane.showMessageDialog(frame, getResource("infoMsg1"), getResource("infoTitle1"), JOptionPane.INFORMATION_MESSAGE);
					c = null;
					frame = null;

				} else {

					// Here frame is the panel's field, not a local variable.
					JOptionPane.showMessageDialog(frame, "Vous n'avez s\u00e9lectionn\u00e9 aucun fichier.", "Envoi de mail impossible",
							JOptionPane.INFORMATION_MESSAGE);

				}
			}
		});

		JButton expandButton = new JButton();
		expandButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		expandButton.setToolTipText(getResource("expandButton.setToolTipText"));
		expandButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPAND));
		expandButton.setPreferredSize(new Dimension(35, 35));
		expandButton.setMaximumSize(new Dimension(35, 35));
		expandButton.setMinimumSize(new Dimension(35, 35));
		expandButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The flag is set around the deep expand or collapse of the selected node and
				// reset afterwards.
				isExpandingAll = true;
				if (treePhase != null && treePhase.getSelectedNode() != null) {
					treePhase.expandDeep(treePhase.getSelectedNode());
				}
				isExpandingAll = false;
			}
		});

		JButton collapseButton = new JButton();
		collapseButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		collapseButton.setToolTipText(getResource("collapseButton.setToolTipText"));
		collapseButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
		collapseButton.setPreferredSize(new Dimension(35, 35));
		collapseButton.setMaximumSize(new Dimension(35, 35));
		collapseButton.setMinimumSize(new Dimension(35, 35));
		collapseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				isExpandingAll = true;
				if (treePhase != null && treePhase.getSelectedNode() != null) {
					treePhase.collapseDeep(treePhase.getSelectedNode());
				}
				isExpandingAll = false;
			}
		});

		JButton refreshButton = new JButton();
		refreshButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		refreshButton.setToolTipText(getResource("refreshButton.setToolTipText"));
		refreshButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		refreshButton.setPreferredSize(new Dimension(35, 35));
		refreshButton.setMaximumSize(new Dimension(35, 35));
		refreshButton.setMinimumSize(new Dimension(35, 35));
		refreshButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Rebuilds the operation tree while keeping the expanded and selected paths.
				managedRefreshTreePhase();
			}
		});

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 0, 0);
		panelButtonPhase.add(mailButtonPhase, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(expandButton, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(collapseButton, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 3;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(refreshButton, gc);

		JButton removeButtonPhase = new JButton();
		removeButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		removeButtonPhase.setToolTipText(getResource("removeButtonPhase.setToolTipText"));
		removeButtonPhase.setPreferredSize(new Dimension(35, 35));
		removeButtonPhase.setMinimumSize(new Dimension(35, 35));
		removeButtonPhase.setMaximumSize(new Dimension(35, 35));
		removeButtonPhase.setSize(new Dimension(35, 35));
		removeButtonPhase.setFocusPainted(false);
		removeButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);

		JButton renameButtonPhase = new JButton();
		renameButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		renameButtonPhase.setToolTipText(getResource("renameButtonPhase.setToolTipText"));
		renameButtonPhase.setPreferredSize(new Dimension(35, 35));
		renameButtonPhase.setMaximumSize(new Dimension(35, 35));
		renameButtonPhase.setMinimumSize(new Dimension(35, 35));
		renameButtonPhase.setFocusPainted(false);
		renameButtonPhase.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_EDIT)));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);

		// ************** ADD ELEMENTS
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(10, 0, 0, 10);
		panelOper.add(panelButtonPhase, gc);

		paneMesDocuments.add(getResource("paneMesDocumentsArbre"), panelOper);

		// Creation de tableMesDocument
		tableMesDocument = new TableToolTipRecup(2);

		// Scroll de la table
		JScrollPane scrollTableMesDocuments = new JScrollPane();
		scrollTableMesDocuments.setViewportView(tableMesDocument);

		JPanel panelOper2 = new JPanel(new GridBagLayout());
		panelOper2.setBorder(new TitledBorder(getResource("panelOper2.setBorder")));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(10, 10, 10, 10);
		panelOper2.add(scrollTableMesDocuments, gc);

		// ------------Panneau contenant les boutons d'opérations

		JPanel panelButtonPhase2 = new JPanel(new GridBagLayout());

		mailButtonPhase2 = new JButton();
		mailButtonPhase2.setToolTipText(getResource("addButtonPhase2.setToolTipText"));
		mailButtonPhase2.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mailButtonPhase2.setPreferredSize(new Dimension(35, 35));
		mailButtonPhase2.setMinimumSize(new Dimension(35, 35));
		mailButtonPhase2.setMaximumSize(new Dimension(35, 35));
		mailButtonPhase2.setSize(new Dimension(35, 35));
		mailButtonPhase2.setFocusPainted(false);
		// Sends a mail to each contact with rights on the ticked rows of the table, listing the
		// documents that concern them. As in the multiple branch of the other mail button,
		// loadRight is called for each ticked row so the rights list holds that row's contacts.
		// The body is composed here from resource texts and sent with GedDataManager.envoiMail.
		// When no row is ticked, no mail is sent, but the confirmation is still shown.
		mailButtonPhase2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Vector<Object> table = new Vector<Object>();
				TableModel model;
				tableMesDocument.addColumn(tc);
				model = tableMesDocument.getModel();
				for (int i = 0; i < model.getRowCount(); i++) {
					if (model.getValueAt(i, 0).toString().equals("true")) {
						loadRight(model.getValueAt(i, 2).toString(), "" + idOpe);

						Node node = (Node) (TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(), Integer
								.parseInt(model.getValueAt(i, 2).toString()))).getUserObject();
						for (int j = 0; j < listInterv.getModel().getSize(); j++) {
							node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
						}
						table.add(node);
					}
				}

				tableMesDocument.removeColumn(tc);
				Hashtable<Object, Object> listEmail = new Hashtable<Object, Object>();

				for (int i = 0; i < table.size(); i++) {
					Node node = (Node) table.get(i);
					ArrayList<Object> liste = node.getRList();
					for (int j = 0; j < liste.size(); j++) {
						if (listEmail.containsKey(liste.get(j))) {
							((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
						} else {
							ArrayList<Object> tmp = new ArrayList<Object>();
							tmp.add(node.getValue());
							listEmail.put(liste.get(j), tmp);
						}
					}
				}

				Enumeration<?> enumeration = listEmail.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();

					String currentMail = "";

					XMLElement resXMLElem = AuthDataManager.loadContactComplet(key);

					// Navigation XML
					for (Enumeration<?> enum2 = resXMLElem.enumerateChildren(); enum2.hasMoreElements();) {
						XMLElement xml = (XMLElement) enum2.nextElement();

						for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
							XMLElement xmlChild = (XMLElement) child.nextElement();
							// Mail
							if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
								currentMail = xmlChild.getContent();
							}
						} // Fin loop child

					} // Fin loop enum2

					ArrayList<?> docList = (ArrayList<?>) listEmail.get(key);

					// Body: greeting, introduction, the sender's name and address from the desktop
					// manager, one document label per line, then the closing text.
					StringBuffer docs = new StringBuffer();
					docs.append(getResource("corpsMailDepotB1") + " " + ",\n");
					docs.append(getResource("corpsMailDepotB2") + "\n");
					docs.append(getResource("corpsMailDepotB3") + " " + DeskTopFrame.deskTopManager.getUserFirstname() + " "
							+ DeskTopFrame.deskTopManager.getUserName() + " (" + getResource("corpsMailDepotB4") + ": "
							+ DeskTopFrame.deskTopManager.getUserMail() + ")\n");
					docs.append(getResource("corpsMailDepotB5") + "\n ");

					for (int j = 0; j < docList.size(); j++) {
						docs.append(docList.get(j));
						docs.append("\n");
					}
					docs.append("\n\n" + getResource("corpsMailDepotB6"));

					GedDataManager.envoiMail(currentMail, getResource("sujetMailDepotB"), "" + docs);

				}

				Container c = getTopLevelAncestor();
				JFrame frame = null;
				if (c != null && (c instanceof JFrame)) {
					frame = (JFrame) c;
				} else {
					frame = new JFrame();
				}
				JOptionPane.showMessageDialog(frame, getResource("infoMsg1"), getResource("infoTitle1"), JOptionPane.INFORMATION_MESSAGE);
				c = null;
				frame = null;

			}
		});
		mailButtonPhase2.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));

		// *************************** ADD ELEMENTS

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 0, 0);
		panelButtonPhase2.add(mailButtonPhase2, gc);

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(10, 0, 0, 10);
		panelOper2.add(panelButtonPhase2, gc);

		paneMesDocuments.add(getResource("paneMesDocumentsListe"), panelOper2);

		return tmp;
	}

    /**
     * Demande le fichier de destination du document à télécharger.
     * 
     * @param fileSelec
     *            Fichier proposé par défaut
     * @return Le fichier choisi, ou null si l'utilisateur annule
     */
    public File ddeDestination(File fileSelec) {

	// Save dialog restricted to the extension of docAVisualiser. The extension is read from that
	// field, not from fileSelec, so the field must point at the document being saved. Each refusal
	// calls this method again with the adjusted file proposed.
	JFileChooser jfc = new JFileChooser();
	jfc.setDialogTitle(getResource("jfc.setDialogTitle"));
	jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

	final String extension = docAVisualiser.getExtensionDoc();
	jfc.setAcceptAllFileFilterUsed(false);
	jfc.addChoosableFileFilter(new FileFilter() {
	    @Override
            public boolean accept(File f) {
		// Directories stay visible for navigation, and files match on the extension whatever its
		// case.
		return f.isDirectory() || f.getName().toUpperCase().endsWith("." + extension.toUpperCase());
	    }

	    @Override
            public String getDescription() {
		return getResource("getDescription") + " " + extension + " (." + extension + ")";
	    }
	});
	jfc.setSelectedFile(fileSelec);
	// On affiche la boîte de dialogue
	int returnVal = jfc.showSaveDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File fich = jfc.getSelectedFile();

	    // si le nom ne porte pas déjà l'extension (quelle que soit la
	    // casse), on la lui ajoute en minuscule
	    final String upperFileName = fich.getName().toUpperCase();
	    String finalFileName = null;
	    // Adds the extension in lower case unless the name already ends with it. Example: "report"
	    // with extension PDF becomes "report.pdf", and "Report.PDF" is kept as it is.
	    if (upperFileName.endsWith("." + extension.toUpperCase())) {
		finalFileName = fich.getName();
	    }
	    else {
		finalFileName = fich.getName() + "." + extension.toLowerCase();
	    }
	    fich = new File(fich.getParentFile(), finalFileName);

	    // An existing file that cannot be written brings a warning and a new dialog. A writable
	    // one needs confirmation, and answering No (1) opens the dialog again.
	    if (fich.exists()) {
		if (!fich.canWrite()) {
		    JOptionPane.showMessageDialog(null, "'" + fich.getAbsolutePath() + "' "
			    + getResource("wrgMsg1"), getResource("wrgTitle1"), JOptionPane.WARNING_MESSAGE);
		    return ddeDestination(fich);
		}
		int n = JOptionPane.showConfirmDialog(null, "'" + fich.getAbsolutePath() + "' "
			+ getResource("yesNoMsg1"), getResource("yesNoTitle1"), JOptionPane.YES_NO_OPTION);
		if (n == 1) {
		    return ddeDestination(fich);
		}
	    }
	    jfc = null;
	    return fich;
	}
	// Null when the dialog is cancelled or closed; recupFich then does nothing.
	return null;
    }

    public JButton getButton() {
	return bTerminer;
    }

    public JButton getCancel() {
	return bAnnuler;
    }

    /**
     * Rafraichit l'arbo des opérations
     */
    protected void managedRefreshTreePhase() {

	// Saves the expanded and selected paths, rebuilds the tree with loadTreeOperation, which also
	// resets the recent-documents table, then reapplies the saved paths through GEDTreeUtils.
	List<TreePath> expandedPathList = new ArrayList<TreePath>();
	List<TreePath> selectedPathList = new ArrayList<TreePath>();

	GEDTreeUtils.createPathLists(treePhase, expandedPathList, selectedPathList);

	loadTreeOperation();

	GEDTreeUtils.expandPath(expandedPathList, treePhase);
	GEDTreeUtils.selectPath(selectedPathList, treePhase);

	// clear and let GC dispose paths
	expandedPathList.clear();
	selectedPathList.clear();
	expandedPathList = null;
	selectedPathList = null;

    }

    /**
     * Rafraichi l'arbo des DocAff
     */
    protected void managedRefreshTreeProjectRep() {

	// Same save, rebuild and restore sequence for the folder tree: loadTreeProjectRep builds a new
	// tree for the selected project and replaces the old one in the viewport.
	List<TreePath> expandedPathList = new ArrayList<TreePath>();
	List<TreePath> selectedPathList = new ArrayList<TreePath>();

	GEDTreeUtils.createPathLists(treeProjectRep, expandedPathList, selectedPathList);

	loadTreeProjectRep(getSelectedProject());

	GEDTreeUtils.expandPath(expandedPathList, treeProjectRep);
	GEDTreeUtils.selectPath(selectedPathList, treeProjectRep);

	// clear and let GC dispose paths
	expandedPathList.clear();
	selectedPathList.clear();
	expandedPathList = null;
	selectedPathList = null;

    }

    /**
     * Renvoi le projet sélectionné
     */
    protected Projet getSelectedProject() {
	// Reads the chooser dialog's selection when the dialog exists, otherwise the plain project
	// list; null when nothing is selected.
	return (Projet) (dialog != null ? dialog.jList1.getSelectedValue() : this.jlProjet.getSelectedValue());
    }

    /**
     * Retourne l'indice de la requete dans la file, -1 si elle n'existe pas ou s'il n'y a pas de file.
     */
    private int getReqVisualId(Long l) {
	// Index of the id in reqVisual. update uses it to decide whether to open the file.
	return reqVisual == null ? -1 : reqVisual.indexOf(l);
    }

    public String getTitre() {
	return Resources.getString("net.torlatix.client.ged.VisualProjet.VisualProjet.title");
    }

    /**
     * Third construction step. It adds the download panel, loads the projects, wires the list, tab
     * and menu listeners, creates the chooser dialog, and picks a starting project: either the one
     * remembered by the desktop manager or the first in the list.
     */
    private void initA3D2Components() {

	jPanel1.add(panelDownload, BorderLayout.EAST);
	initComboProjet();

	jlProjet.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		// Wait cursor while the tab reloads.
		jlProjet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Projet projet;
		if (dialog != null)
		    projet = (Projet) dialog.jList1.getSelectedValue();
		else
		    projet = (Projet) jlProjet.getSelectedValue();

		// The new project is stored in idOpe and in the id of the visible tab only. Other tabs
		// stay stale until the tab listener finds that their ids differ.
		idOpe = projet.getIdProjet();
		if (jTabbedPane1.getSelectedIndex() == 0) {
		    idOpeProj = idOpe;
		    chgtProjet();
		}
		if (jTabbedPane1.getSelectedIndex() == 1) {
		    idOpeDocs = idOpe;
		    chgtDocs();
		}

		if (jTabbedPane1.getSelectedIndex() == 2) {
		    idOpeIntervs = idOpe;
		    chgtIntervs();
		}

		if (jTabbedPane1.getSelectedIndex() == 3) {
		    idOpeMesDoc = idOpe;
		    // The fourth tab rebuilds its operation tree and recent-documents table directly.
		    loadTreeOperation();

		}
		jlProjet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		managedButtonEnable();
	    }
	});

	jlProjet.setCellRenderer(new IconListCellRenderer((ImgResources.getImageIcon(ImgResources.I_PROJECT_16x16))));

	// On a tab switch, the tab reloads only if it last loaded another project. Example: project 12
	// loaded on tab 0 sets idOpeProj to 12. Switching to tab 1 with idOpeDocs at -1 reloads it and
	// sets idOpeDocs to 12. Going back to tab 0 reloads nothing.
	jTabbedPane1.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {

		jTabbedPane1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if ((jTabbedPane1.getSelectedIndex() == 0) && (idOpeProj != idOpe)) {
		    idOpeProj = idOpe;
		    chgtProjet();
		}

		if ((jTabbedPane1.getSelectedIndex() == 1) && (idOpeDocs != idOpe)) {
		    idOpeDocs = idOpe;
		    chgtDocs();
		}
		if ((jTabbedPane1.getSelectedIndex() == 2) && (idOpeIntervs != idOpe)) {
		    idOpeIntervs = idOpe;
		    chgtIntervs();
		}
		if ((jTabbedPane1.getSelectedIndex() == 3) && (idOpeMesDoc != idOpe)) {
		    idOpeMesDoc = idOpe;
		    loadTreeOperation();
		}
		jTabbedPane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		managedButtonEnable();
	    }
	});
	// The mouse listeners of both document tables are attached only now, after the tables exist.
	initComponentsProjet2();
	initComponentsDoc2();
	// The menu actions use docAVisualiser, which the last click in either document table sets.
	menuItemVis.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserDoc(docAVisualiser, "", false, false);
	    }
	});
	menuItemVers.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserVersions();
	    }
	});

	menuItemArbo.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserArbo("");
	    }
	});

	menuItemDownload.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		recupFich(docAVisualiser, "");
	    }
	});
	menuItemSuppSansVersion.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		suppFich(false);
	    }
	});
	menuItemSuppAvecVersion.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		suppFich(true);
	    }
	});
	menuItemCoAuteurs.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		visualiserCoAuteurs();
	    }
	});

	imprimIntervs.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		// The model is refreshed before printing so the printed pages match the current rows.
		intervsTableModel.fireTableDataChanged();
		printButtonActionPerformed(e);
	    }
	});
	// After construction the dialog exists, with a new JFrame as its owner. From then on, the
	// methods that check dialog read the chosen project from dialog.jList1.
	if (dialog == null) {
	    dialog = new NewJDialog(new JFrame());
	    dialog.setModel(jlProjet.getModel());
	    dialog.jList1.setSelectedIndex(0);
	}
	// Opens on the project remembered by the desktop manager. Its title goes in the label, idOpe
	// and idOpeProj take its id, the dialog row is selected and the first tab is loaded. jlProjet
	// itself is not selected on this path.
	if (DeskTopFrame.deskTopManager.getIdProject() != -1) {
	    ListModel model = dialog.jList1.getModel();
	    for (int i = 0; i < model.getSize(); i++) {
		if (((Projet) model.getElementAt(i)).getIdProjet() == DeskTopFrame.deskTopManager.getIdProject()) {
		    labelProjectName.setText(getResource("labelProjectName") + " : "
			    + ((Projet) model.getElementAt(i)).getIntitulle());
		    idOpe = DeskTopFrame.deskTopManager.getIdProject();
		    idOpeProj = idOpe;
		    dialog.jList1.setSelectedIndex(i);
		    chgtProjet();
		}
	    }

	}// sinon si aucun projet n'a été sélectionné au préalable
	else if (((DefaultListModel) this.jlProjet.getModel()).size() > 0) {
	    this.jlProjet.setSelectedIndex(0);
	    labelProjectName.setText(getResource("labelProjectName") + " : "
		    + ((Projet) this.jlProjet.getSelectedValue()).getIntitulle());
	    // Before layout the label width is 0. A width of 0 or above 500 gives a 500 x 22 preferred
	    // size; a width of 320 keeps 320 x 22.
	    if (labelProjectName.getWidth() <= 500 && labelProjectName.getWidth() != 0) {
		labelProjectName.setPreferredSize(new Dimension(labelProjectName.getWidth(), 22));
	    }
	    else {
		labelProjectName.setPreferredSize(new Dimension(500, 22));
	    }
	}

    }

    /**
     * First construction step. It resets the project ids to -1, creates the empty tree, reads the
     * user id, builds the four tables, icons and menu items, and creates the download thread and
     * the download panel. initComponents relies on these tables existing.
     */
    private void initA3DComponents() {
	idOpe = -1;
	idOpeProj = -1;
	idOpeDocs = -1;
	idOpeIntervs = -1;
	idOpeWF = -1;

	treeVide = new A3DTree();

	// Read before any table or tree is loaded, since the server calls pass it.
	idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();

	initComponentsProjet();
	initComponentsDoc();
	initComponentsInterv();
	initComponentsWF();

	docAVisualiser = null;
	// Default sort: column 9, the creation date.
	triTableRepDoc = 9;
	sensTriTableRepDoc = false;

	imgVisDoc = ImgResources.getImageIcon(ImgResources.F_VIEW_16x16);
	imgVisVers = ImgResources.getImageIcon(ImgResources.F_VERSION_16x16);
	imgVisArbo = ImgResources.getImageIcon(ImgResources.F_EXPAND_16x16);
	imgVisDownload = ImgResources.getImageIcon(ImgResources.F_DOWNLOAD_16x16);
	imgVisSupp = ImgResources.getImageIcon(ImgResources.F_DELETE_16x16);

	menuItemVis = new JMenuItem(getResource("menuItemVis"));
	menuItemVers = new JMenuItem(getResource("menuItemVers"));
	menuItemArbo = new JMenuItem(getResource("menuItemArbo"));
	menuItemDownload = new JMenuItem(getResource("menuItemDownload"));
	menuItemSuppAvecVersion = new JMenuItem(getResource("menuItemSuppAvecVersion"));
	menuItemSuppSansVersion = new JMenuItem(getResource("menuItemSuppSansVersion"));
	menuItemCoAuteurs = new JMenuItem(getResource("menuItemCoAuteurs"));

	initThread();

	panelDownload = new PanelDownloadVisual();

	reqVisual = null;

    }

    /**
     * Fills jlProjet with the user's projects. The first four children of each row are read by
     * position: an integer id, two strings for the Projet constructor, and the admin id. When
     * there is no row, a message is shown and isValid is set to false. A parse error stops the
     * loop, and the projects read before it stay in the list.
     */
    private void initComboProjet() {
	DefaultListModel listModel = new DefaultListModel();
	try {
	    XMLElement resXMLElem = GedDataManager.recupprojet(idPersConnect);
	    Enumeration en = resXMLElem.enumerateChildren();

	    XMLElement xmlEl = null;
	    if (en.hasMoreElements()) {
		while (en.hasMoreElements()) {
		    xmlEl = (XMLElement) en.nextElement();
		    Enumeration en2 = xmlEl.enumerateChildren();
		    if (en2.hasMoreElements()) {
			Projet p1 = new Projet(Integer.parseInt(((XMLElement) en2.nextElement()).getContent()),
				((XMLElement) en2.nextElement()).getContent(), ((XMLElement) en2
					.nextElement()).getContent());
			p1.setIdAdmin(Integer.parseInt(((XMLElement) en2.nextElement()).getContent()));
			listModel.addElement(p1);
			p1 = null;
		    }
		    xmlEl = null;
		    en2 = null;
		}// fin while
	    }
	    else {
		JOptionPane
			.showMessageDialog(
				null,
				"<HTML>"
					+ "Vous n'êtes acteur dans aucun projet."
					+ "<BR>"
					+ " Vous n'avez donc pas accès à cette fonctionnalité."
					+ "</HTML>",
				"Droits d'accès non accordés", JOptionPane.INFORMATION_MESSAGE);
		isValid = false;
	    }
	    resXMLElem = null;
	    en = null;
	}

	catch (Exception e) {
	    logger.error(e);
	}

	// The model is installed even after an error, possibly empty.
	jlProjet.setModel(listModel);
	jlProjet.repaint();
    }

	/**
	 * Second construction step. It lays out the header with the project label and the chooser
	 * button, then the four tabs (folders, documents, contacts, rights) and the bottom buttons.
	 */
	private void initComponents() {
		cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
		cursorHand = new Cursor(Cursor.HAND_CURSOR);

		jPanel1 = new JPanel();
		panelChoixProj = new JPanel();

		jlProjet = new JList();
		jspProjet = new JScrollPane(jlProjet);

		jLabel1 = new JLabel();

		jTabbedPane1 = new JTabbedPane();
		panelProjet = new JPanel();
		pLegProjet = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		// These scroll panes wrap components created in initA3DComponents, which must exist before
		// this method runs.
		jspTreeRep = new JScrollPane(treeVide);
		jPanel4 = new JPanel();
		jspTableRepDocs = new JScrollPane(docsRepTable);
		panelDocs = new JPanel();
		pLegDocs = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jspTableDocs = new JScrollPane(docsTable);
		panelIntervs = new JPanel();
		pLegIntervs = new JPanel();
		panelWorkFlow = new JPanel();
		pLegWorkFlow = new JPanel();
		jPanelWF = new JPanel();
		jPanelNorthWF = new JPanel();
		jspTableWF = new JScrollPane(WFTable);
		imprimIntervs = new JButton();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		jspTableInterv = new JScrollPane(intervsTable);
		jPanel5 = new JPanel();

		jPanelButtons = new JPanel();
		bTerminer = new JButton(VisualProjet.getResource("bTerminer"));
		bTerminer.setCursor(new Cursor(Cursor.HAND_CURSOR));
		bAnnuler = new JButton(VisualProjet.getResource("bAnnuler"));
		bAnnuler.setCursor(new Cursor(Cursor.HAND_CURSOR));
		bAide = Active3DRoboHelp.createButton("modules/gestion_documentaire/gestion_de_projets/exploration_de_projets.htm");
		bAide.setCursor(new Cursor(Cursor.HAND_CURSOR));

		jPanelButtonPanelProjet = new JPanel();


		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());
		setBorder(new TitledBorder(null, VisualProjet.getResource("titledBorder"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 1, 14)));
		JPanel panelTmp4=new JPanel();
		panelChoixProj.setLayout(new BorderLayout());
		jPanel1.setPreferredSize(new Dimension(500, 92));
		labelProjectName = new JLabel(VisualProjet.getResource("labelProjectName")+" : ");
		Font prjFont = new Font("Times new roman", Font.BOLD, 16);
		labelProjectName.setFont(prjFont);
		labelProjectName.setPreferredSize(new Dimension(500, 22));
		JPanel panelTmp2=new JPanel(new BorderLayout());
		panelTmp4.add(labelProjectName);
		panelTmp2.add(panelTmp4, BorderLayout.CENTER);
		JPanel panelTmp3 = new JPanel();
		JButton butTmp = new JButton();
		butTmp.setIcon(ImgResources.getImageIcon(ImgResources.F_PROJECT_CHOICE));
		butTmp.setPreferredSize(new Dimension(22, 21));
		butTmp.setMaximumSize(new Dimension(22, 21));
		butTmp.setMinimumSize(new Dimension(22, 21));
		butTmp.setSize(new Dimension(22, 21));
		butTmp.setFocusPainted(false);
		butTmp.setToolTipText(VisualProjet.getResource("butTmp.setToolTipText"));
		butTmp.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		// Opens the chooser dialog, then makes its selection the current project: it stores the
		// project in the desktop manager, reloads only the visible tab and updates the label. A
		// null selection, such as an empty filter result, changes nothing.
		butTmp.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {

				if (dialog == null) {

					// the owning frame sits ten containers above this panel
					dialog = new NewJDialog((JFrame) (VisualProjet.this.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()));
					dialog.setModel(jlProjet.getModel());
					dialog.jList1.setSelectedIndex(0);
				}
				// Blocks until the dialog is hidden, since the dialog is modal.
				dialog.setVisible(true);

				if(dialog.jList1.getSelectedValue() == null)
					return;

				Projet proj = (Projet)dialog.jList1.getSelectedValue();
				idOpe = proj.getIdProjet();
				// Stored in the desktop manager, so a new panel opens on this project through
				// initA3D2Components.
				DeskTopFrame.deskTopManager.setIdProject(idOpe);
				DeskTopFrame.deskTopManager.setNameProject(proj.getIntitulle());

				if (jTabbedPane1.getSelectedIndex() == 0) {
					idOpeProj = idOpe;
					chgtProjet();
				}

				if (jTabbedPane1.getSelectedIndex() == 1) {
					idOpeDocs = idOpe;
					chgtDocs();
				}

				if (jTabbedPane1.getSelectedIndex() == 2) {
					idOpeIntervs = idOpe;
					chgtIntervs();
				}

				if (jTabbedPane1.getSelectedIndex() == 3) {
					idOpeMesDoc = idOpe;
					loadTreeOperation();
					// The rights list is emptied with a new model. modelInterv now refers to it,
					// so loadRight fills the model that is shown.
					modelInterv = new DefaultListModel();
					listInterv.setModel(modelInterv);
				}

				labelProjectName.setFont(prjFont);
				labelProjectName.setText(VisualProjet.getResource("labelProjectName")+" : " + ((Projet)dialog.jList1.getSelectedValue()).getIntitulle());
				jlProjet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

			}
		});

		panelTmp3.setAlignmentX(0.5F);

		panelTmp3.add(butTmp);
		panelTmp2.add(panelTmp3, BorderLayout.EAST);

		panelChoixProj.add(panelTmp2, BorderLayout.WEST);
		// Legend of the right icons in four grid rows: the title, then administrator, read-write
		// and read-only.
		JPanel helpPanel=new JPanel(new GridLayout(4, 0));
		helpPanel.setPreferredSize(new Dimension(200, 200));
		Font legendeF = new Font("Times new roman", Font.BOLD, 12);
		JLabel helptitre;
		helpPanel.add(helptitre = new JLabel("<html><body><u>Droits :</u></body></html>", SwingConstants.LEFT));
		helptitre.setForeground(Color.BLACK);
		helptitre.setFont(legendeF);
		legendeF = new Font("Times new roman", Font.ITALIC, 12);

		JLabel helpLegende1;
		helpPanel.add(helpLegende1 = new JLabel("Administrateur",
																						ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT),
																						SwingConstants.LEFT));
		helpLegende1.setForeground(Color.BLUE);
		helpLegende1.setFont(legendeF);
		legendeF = new Font("Times new roman", Font.BOLD, 12);
		JLabel helpLegende2;
		helpPanel.add(helpLegende2 = new JLabel("Lecture Ecriture",
																						ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT),
																						SwingConstants.LEFT));
		helpLegende2.setForeground(Color.BLUE);
		helpLegende2.setFont(legendeF);
		JLabel helpLegende3;
		helpPanel.add(helpLegende3 = new JLabel("Lecture seule",
																						ImgResources.getImageIcon(ImgResources.I_READING_RIGHT),
																						SwingConstants.LEFT));
		helpLegende3.setForeground(Color.RED);
		helpLegende3.setFont(legendeF);


		panelChoixProj.add(helpPanel, BorderLayout.EAST);
		jPanel1.add(panelChoixProj, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.NORTH);

		panelProjet.setLayout(new BorderLayout());

		jPanelButtonPanelProjet.setLayout(new BorderLayout());
        jPanelButtonPanelProjet.setPreferredSize(new Dimension(0, 5));
        panelProjet.add(jPanelButtonPanelProjet,BorderLayout.NORTH);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));
        jPanel2.setPreferredSize(new Dimension(0, 5));
        jPanelButtonPanelProjet.add(jPanel2,BorderLayout.CENTER);

		jPanel3.setLayout(new BorderLayout());
        jPanel3.setPreferredSize(new Dimension(250, 10));

        jPanel3.add(jspTreeRep, BorderLayout.CENTER);
        panelProjet.add(jPanel3,BorderLayout.WEST);


		jPanel4.setLayout(new BorderLayout());

        jPanel4.add(jspTableRepDocs,BorderLayout.CENTER);

        panelProjet.add(jPanel4, BorderLayout.CENTER);
		// Side column of the folder tab, with the print, expand, collapse and refresh buttons
		// stacked.
		pLegProjet.setPreferredSize(new Dimension(80, 80));
		JPanel tmp = new JPanel(new GridBagLayout());
		GridBagConstraints gc =new GridBagConstraints();
		JButton printButton = new JButton();
		printButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		printButton.setToolTipText(VisualProjet.getResource("printButtonDoc.setToolTipText"));
		printButton.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		printButton.setPreferredSize(new Dimension(35, 35));
		printButton.setMaximumSize(new Dimension(35, 35));
		printButton.setMinimumSize(new Dimension(35, 35));
		printButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printDOCProjectButtonActionPerformed(e);
			}
		});




		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(printButton,gc);
		JButton expandButton = new JButton();
		expandButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		expandButton.setToolTipText(VisualProjet.getResource("expandButton.setToolTipText"));
		expandButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPAND));
		expandButton.setPreferredSize(new Dimension(35, 35));
		expandButton.setMaximumSize(new Dimension(35, 35));
		expandButton.setMinimumSize(new Dimension(35, 35));
		expandButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The flag stops the will-expand listener from reloading the table for each node
				// of the deep expansion.
				isExpandingAll = true;
				if(treeProjectRep != null && treeProjectRep.getSelectedNode() != null)
					treeProjectRep.expandDeep(treeProjectRep.getSelectedNode());
				isExpandingAll = false;
			}
		});
		JButton collapseButton = new JButton();
		collapseButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		collapseButton.setToolTipText(VisualProjet.getResource("collapseButton.setToolTipText"));
		collapseButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
		collapseButton.setPreferredSize(new Dimension(35, 35));
		collapseButton.setMaximumSize(new Dimension(35, 35));
		collapseButton.setMinimumSize(new Dimension(35, 35));
		collapseButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				isExpandingAll = true;
				if(treeProjectRep != null && treeProjectRep.getSelectedNode() != null)
					treeProjectRep.collapseDeep(treeProjectRep.getSelectedNode());
				isExpandingAll = false;
			}
		});
		JButton refreshButton = new JButton();
		refreshButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		refreshButton.setToolTipText(VisualProjet.getResource("refreshButton.setToolTipText"));
		refreshButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		refreshButton.setPreferredSize(new Dimension(35, 35));
		refreshButton.setMaximumSize(new Dimension(35, 35));
		refreshButton.setMinimumSize(new Dimension(35, 35));
		refreshButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				managedRefreshTreeProjectRep();
			}
		});

		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(expandButton,gc);
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(collapseButton,gc);
		gc.gridy = 3;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(refreshButton,gc);

		pLegProjet.add(tmp, BorderLayout.NORTH);
		panelProjet.add(pLegProjet, BorderLayout.EAST);
		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelProjet"), panelProjet);


		JPanel tmp2 = new JPanel(new GridBagLayout());
		GridBagConstraints gc2 =new GridBagConstraints();
		JButton printButtonDoc = new JButton();
		printButtonDoc.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		printButtonDoc.setToolTipText(VisualProjet.getResource("printButtonDoc.setToolTipText"));
		printButtonDoc.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		printButtonDoc.setPreferredSize(new Dimension(35, 35));
		printButtonDoc.setMaximumSize(new Dimension(35, 35));
		printButtonDoc.setMinimumSize(new Dimension(35, 35));
		printButtonDoc.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				docsTableModel.fireTableDataChanged();
				printDOCButtonActionPerformed(e);
			}
		});
		gc2.insets = new Insets(10, 0, 0, 0);

		tmp2.add(printButtonDoc,gc2);


		// Column indices handed to export: 0 to 4 are the icon action columns of the flat table
		// and 7 is its type icon column.
		ArrayList<Object> ColSauf=new ArrayList<>();

		ColSauf.add("0");
		ColSauf.add("1");
		ColSauf.add("2");
		ColSauf.add("3");
		ColSauf.add("4");
		ColSauf.add("7");

		JButton DocExportButton = new JButton();
		DocExportButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		DocExportButton.setToolTipText(VisualProjet.getResource("ExportButton.setToolTipText"));
		DocExportButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SAVE));
		DocExportButton.setPreferredSize(new Dimension(35, 35));
		DocExportButton.setMaximumSize(new Dimension(35, 35));
		DocExportButton.setMinimumSize(new Dimension(35, 35));
		DocExportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports from the table's current model.
				ExportSortableTableModel etm = new ExportSortableTableModel(docsTable.getModel());
				etm.export(ColSauf);
			}
		});


		gc2.gridy = 1;
		gc2.insets = new Insets(10, 0, 0, 0);
		tmp2.add(DocExportButton,gc2);

		panelDocs.setLayout(new BorderLayout());

		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.X_AXIS));
        jPanel6.setPreferredSize(new Dimension(0, 5));
        panelDocs.add(jPanel6,BorderLayout.NORTH);

		jPanel7.setLayout(new BorderLayout());
        jPanel7.add(jspTableDocs,BorderLayout.CENTER);
        panelDocs.add(jPanel7,BorderLayout.CENTER);


		pLegDocs.setPreferredSize(new Dimension(80, 80));
		pLegDocs.add(tmp2,BorderLayout.NORTH);
		panelDocs.add(pLegDocs, BorderLayout.EAST);
		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelDocs"), panelDocs);

		tmp = new JPanel(new GridBagLayout());
		gc =new GridBagConstraints();

		imprimIntervs.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		imprimIntervs.setToolTipText(VisualProjet.getResource("printButtonInterv.setToolTipText"));
		imprimIntervs.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		imprimIntervs.setPreferredSize(new Dimension(35, 35));
		imprimIntervs.setMaximumSize(new Dimension(35, 35));
		imprimIntervs.setMinimumSize(new Dimension(35, 35));


		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(imprimIntervs,gc);


		JButton exportIntervButton = new JButton();
		exportIntervButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		exportIntervButton.setToolTipText(VisualProjet.getResource("ExportButton.setToolTipText"));
		exportIntervButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SAVE));
		exportIntervButton.setPreferredSize(new Dimension(35, 35));
		exportIntervButton.setMaximumSize(new Dimension(35, 35));
		exportIntervButton.setMinimumSize(new Dimension(35, 35));
		exportIntervButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ExportSortableTableModel etm = new ExportSortableTableModel(intervsTable.getModel());
				// The contact table is exported with no column list.
				etm.export();
			}
		});


		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(exportIntervButton,gc);

		JButton jButtonEnvoiMail = new JButton();
		jButtonEnvoiMail.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		jButtonEnvoiMail.setToolTipText(VisualProjet.getResource("MailButton.setToolTipText"));
		jButtonEnvoiMail.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));
		jButtonEnvoiMail.setPreferredSize(new Dimension(35, 35));
		jButtonEnvoiMail.setMaximumSize(new Dimension(35, 35));
		jButtonEnvoiMail.setMinimumSize(new Dimension(35, 35));
		jButtonEnvoiMail.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				visualiserMessagerie();
			}
		});

		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(jButtonEnvoiMail,gc);


		panelIntervs.setLayout(new BorderLayout());

		jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.X_AXIS));
		jPanel8.setPreferredSize(new Dimension(0, 20));
		JTextField monJTextField=new JTextField("");
		monJTextField.setPreferredSize(new Dimension(100, 20));

		// The filter field is the only control added to the contact tab's north strip;
		// initIntervsTable connects it to the data.
		tableFilterField = new QuickTableFilterField();
		jPanel8.add(tableFilterField);

		monJTextField.addCaretListener(new CaretListener()
		{

			@Override
			public void caretUpdate(CaretEvent e)
			{
				// Searches the contact model with the text field's content on each caret move.
				mo.recherche(((JTextField)e.getSource()).getText());

				intervsTable.repaint();
			}
		});

		panelIntervs.add(jPanel8, BorderLayout.NORTH);
		jPanel9.setLayout(new BorderLayout());
        jPanel9.add(jspTableInterv,BorderLayout.CENTER);
        panelIntervs.add(jPanel9, BorderLayout.CENTER);

        pLegIntervs.add(tmp, BorderLayout.NORTH);
    	pLegIntervs.setPreferredSize(new Dimension(80, 80));
        panelIntervs.add(pLegIntervs, BorderLayout.EAST);
        jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelIntervs"), panelIntervs);


		panelWorkFlow.setLayout(new BorderLayout());


		jPanelNorthWF.setLayout(new BoxLayout(jPanelNorthWF, BoxLayout.X_AXIS));
		jPanelNorthWF.setPreferredSize(new Dimension(0, 30));
        panelWorkFlow.add(jPanelNorthWF,BorderLayout.NORTH);


		jPanelWF.setLayout(new BorderLayout());


		jPanelWF.add(jspTableWF,BorderLayout.CENTER);

        panelWorkFlow.add(jPanelWF, BorderLayout.CENTER);
		pLegWorkFlow.setPreferredSize(new Dimension(80, 80));
		pLegWorkFlow.setLayout(new BorderLayout());
		// Workflow legend: three coloured swatches, each with its text.
		helpPanelWF = new JPanel(new GridLayout(3, 0));
		Font fontpanel = new Font("Times new roman", Font.PLAIN, 12);
		JPanel helpNV = new JPanel();
		helpNV.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1, help2;
		help2 = new JLabel("   ",SwingConstants.LEFT);
		helpNV.add(help2);
		helpNV.add(help1=new JLabel(VisualProjet.getResource("help1"), SwingConstants.LEFT));
		help2.setOpaque(true);
		help2.setBackground(Color.RED);
		help2.setBorder(new LineBorder(Color.BLACK));
		helpPanelWF.add(helpNV);
		JPanel helpNV2 = new JPanel();
		helpNV2.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1b, help2b;
		help2b = new JLabel("   ",SwingConstants.LEFT);
		helpNV2.add(help2b);
		helpNV2.add(help1b=new JLabel(VisualProjet.getResource("help1b"), SwingConstants.LEFT));
		help2b.setOpaque(true);
		help2b.setBackground(Color.YELLOW);
		help2b.setBorder(new LineBorder(Color.BLACK));
		helpNV2.setAlignmentY(TOP_ALIGNMENT);
		helpPanelWF.add(helpNV2);
		JPanel helpNV3 = new JPanel();
		helpNV3.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1c, help2c;
		help2c = new JLabel("   ",SwingConstants.LEFT);
		helpNV3.add(help2c);
		helpNV3.add(help1c=new JLabel(VisualProjet.getResource("help1c"), SwingConstants.LEFT));
		help2c.setOpaque(true);
		help2c.setBackground(Color.GREEN);
		help2c.setBorder(new LineBorder(Color.BLACK));
		helpNV3.setAlignmentY(TOP_ALIGNMENT);
		helpPanelWF.add(helpNV3);
		pLegWorkFlow.add(helpPanelWF,BorderLayout.NORTH);
		
        panelWorkFlow.add(pLegWorkFlow, BorderLayout.EAST);

	
		// The rights tab: operations on the left and contacts on the right, with equal weights so
		// they share the width.
		JPanel mesDoc = new JPanel(new GridBagLayout());

		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1MesDoc"), mesDoc);
		gc =new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		mesDoc.add(createPanelOp(), gc);

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		mesDoc.add(createPanelInter(), gc);

		add(jTabbedPane1, BorderLayout.CENTER);

		add(jPanel5, BorderLayout.SOUTH);
		jPanelButtons.add(bTerminer);
		jPanelButtons.add(bAnnuler);
		jPanelButtons.add(bAide);
		jPanel5.setLayout(new BorderLayout());
		jPanel5.add(jPanelButtons, BorderLayout.EAST);
	}

    //------------------------------------------------------------
    //--------------------- INIT DES COMPOSANTS ------------------
    //------------------------------------------------------------

    /**
     * m?thode qui initialise les composants rel. aux documents associ?s
     * au repertoire et au projet
     */
    private void initComponentsDoc()
    {
        //table
        docsTable = new TableToolTipVP(2);
        // The flat document table has fourteen columns: 0 view, 1 versions, 2 show in tree, 3
        // download and 4 delete (icons), 5 the DocAff shown as title, 6 file, 7 type icon, 8
        // author, 9 depositor, 10 version, 11 size, 12 creation date, 13 comment.
        docsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        docsTable.setRowHeight(23);

        //modele data
        docsTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                   DataStaticVP.DOC_COL_VISUALISER,
                   DataStaticVP.DOC_COL_VISUALISER_VERSIONS,
                   DataStaticVP.DOC_COL_VISUALISER_ARBO,
                   DataStaticVP.DOC_COL_DOWNLOAD,
                   DataStaticVP.DOC_COL_SUPPRIMER,
                   DataStaticVP.DOC_COL_TITRE,
                   DataStaticVP.DOC_COL_FICH,
                   DataStaticVP.DOC_COL_TYPE,
                   DataStaticVP.DOC_COL_AUTEUR,
                   DataStaticVP.DOC_COL_DEPOSANT,
                   DataStaticVP.DOC_COL_VERSION,
                   DataStaticVP.DOC_COL_LENGTH,
                   DataStaticVP.DOC_COL_CREATION,
                   DataStaticVP.DOC_COL_COMMENT
                }
            );

        docsTable.setModel(docsTableModel);
        docsTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        docsTable.autoSizeAll();
        // The icon columns are capped at about one icon wide, 22 pixels for the tree icon.
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_VERSIONS).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_ARBO).setMaxWidth(22);
        docsTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_SUPPRIMER).setMaxWidth(20);

        // Les GridLines
        docsTable.setShowVerticalLines(true);
        docsTable.setShowHorizontalLines(true);

        
        //test multi weath
        TableColumnModel cm = docsTable.getColumnModel();

        // Groups the action columns under one header label.
        ColumnGroup cgrp = new ColumnGroup(getResource("cgrp"));

        cgrp.add(cm.getColumn(0));
        cgrp.add(cm.getColumn(0));
        cgrp.add(cm.getColumn(2));
        cgrp.add(cm.getColumn(3));
        cgrp.add(cm.getColumn(4));

        //fin test multi weath
    }

    /**
     * mm chose que la m?thode pr?c?dente
     */
    private void initComponentsDoc2()
    {
        //pour LE CURSEUR
        MouseMotionListener mml = new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e){}

            // Shows the hand cursor where a click has an effect: view, tree and download always;
            // versions only when the document has a version (not " "); delete only with the W
            // right. Elsewhere it shows the default cursor.
            public void mouseMoved(MouseEvent e)
            {
                Point p = e.getPoint ();
                int ligne = docsTable.rowAtPoint(p);
                
                int col = docsTable.columnAtPoint(p);
                
                // Check the position is valid
                
                if(ligne != -1 && col != -1 && docsTableModel.getRowCount() >= ligne)
                {
                    // Column 5 holds the DocAff of the row.
                    Object o = docsTableModel.getValueAt(ligne, 5);
            
                    if(o != null)
                    {
                        //1- cellule visualiser
                        if(col == 0)
                        {
                            docsTable.setCursor(cursorHand);
                        }

                        //2- cellule visualiser versions
                        else if(col == 1)
                        {
                            if(!((DocAff)o).getVersionDoc().equals(" "))
                            {
                                docsTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsTable.setCursor(cursorDefault);
                            }
                        }
                        //3- cellule visualiser arbo
                        else if(col == 2)
                        {
                            docsTable.setCursor(cursorHand);
                        }
                        //4- cellule download
                        else if(col == 3)
                        {
                            docsTable.setCursor(cursorHand);
                        }

                        //5- cellule suppr
                        else if(col == 4)
                        {
                            if(((DocAff)o).getDroitDoc().equals("W"))
                            {
                                docsTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsTable.setCursor(cursorDefault);
                            }
                        }
                        //7- les autres dans le tableau
                        else
                        {
                            docsTable.setCursor(cursorDefault);
                        }
                    }
                }
            }
        };

        docsTable.addMouseMotionListener(mml);
        
        //pour la gestion des clicks dans le tableau
        tableDocsMouseListener = new MouseListener()
        {
            // Handles clicks on the flat document table. It stores the clicked DocAff in
            // docAVisualiser, runs the action of the icon column clicked, and on a right click
            // shows a popup built for that document.
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = docsTable.rowAtPoint(p);
                int col = docsTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && docsTableModel.getRowCount() >= ligne)
                {
                    // getActualRowAt maps the view row to the model row, so the right document is
                    // taken after sorting.
                    Object o = docsTableModel.getValueAt(docsTable.getActualRowAt(ligne), 5);

                    if(o != null)
                    {
                        docAVisualiser = (DocAff) o;

                        //cellule visualiser
                        if(col == 0)
                        {
                            visualiserDoc(docAVisualiser, docsTable, false, false);
                        }

                        //cellule visualiser version
                        if(col == 1 && !docAVisualiser.getVersionDoc().equals(" "))
                        {
                            visualiserVersions();
                        }

                        //cellule visualiser arbo
                        if(col == 2)
                        {
                            visualiserArbo(docsTable);
                        }

                        //cellule download
                        if(col == 3)
                        {
                            recupFich(docAVisualiser, docsTable);
                        }

                        //cellule supprimer
                        if(col == 4)
                        {
                            //si droit W (= droit de supprimer le doc)
                            if(docAVisualiser.getDroitDoc().equals("W"))
                            {
                                //si le doc n'a pas de versions
                                if(docAVisualiser.getVersionDoc().equals(" ") ||
                                        docAVisualiser.getVersionDoc().equals("1"))
                                {
                                    suppFich(false);
                                }
                                else
                                {
                                    suppFich(true);
                                }
                            }
                        }
                    }
                    else
                    {
                        // A click on an empty row or outside the rows clears the stored document,
                        // so no popup appears.
                        docAVisualiser = null;
                    }
                }
                else
                {
                    docAVisualiser = null;
                }

                // Right Click
                if(e.getButton() == MouseEvent.BUTTON3 && docAVisualiser != null)
                {
                    //popup
                    JPopupMenu popup = new JPopupMenu(getResource("popupDoc"));
                    popup.add(menuItemVis);

                    if(!docAVisualiser.getVersionDoc().equals(" "))
                    {
                        popup.add(menuItemVers);
                    }

                    popup.add(menuItemArbo);
                    popup.add(menuItemDownload);

                    //si droit W (= droit de supprimer le doc)
                    if(docAVisualiser.getDroitDoc().equals("W"))
                    {
                        //si le doc a des versions
                        if(!docAVisualiser.getVersionDoc().equals(" "))
                        {
                            popup.add(menuItemSuppAvecVersion);
                        }
                        //sinon
                        else
                        {
                            popup.add(menuItemSuppSansVersion);
                        }
                    }

                    popup.add(menuItemCoAuteurs);

                    popup.show(docsTable, e.getX(), e.getY());
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };

        docsTable.addMouseListener(tableDocsMouseListener);

        //grosse ic?ne dans le tableau
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_VERSIONS)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_ARBO)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_SUPPRIMER)
        .setCellRenderer(new CellIconeRenderer("button"));

        //les petits icones des nouveaux docs
        docsTable.getColumn(DataStaticVP.DOC_COL_TYPE)
        .setCellRenderer(new CellIconeRenderer("label"));
    }

    /**
     * init des composants rel. aux intervenants
     */
    private void initComponentsInterv()
    {
        //table
        intervsTable = new TableToolTipVP(0);
        // Contact table of the third tab.
        intervsTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        //modele data
        intervsTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                    DataStaticVP.INTERV_COL_SOCIETE,
                    DataStaticVP.INTERV_COL_CIV,
                    DataStaticVP.INTERV_COL_NOM,
                    DataStaticVP.INTERV_COL_PRENOM,
                    DataStaticVP.INTERV_COL_ADRESSE,
                    DataStaticVP.INTERV_COL_CP,
                    DataStaticVP.INTERV_COL_VILLE,
                    DataStaticVP.INTERV_COL_TEL,
                    DataStaticVP.INTERV_COL_CELULAR,
                    DataStaticVP.INTERV_COL_FAX,
                    DataStaticVP.INTERV_COL_EMAIL
                }
            );
        // Eleven header columns, from company to e-mail. initIntervsTable later replaces this
        // model with the filter field's display model.
        intervsTable.setModel(intervsTableModel);

        //pas de listener

        //pour selectionner une seule ligne
        intervsTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        //ajustement des colonnes
        intervsTable.getColumn(DataStaticVP.INTERV_COL_CIV).setPreferredWidth(50);
        intervsTable.getColumn(DataStaticVP.INTERV_COL_CP).setPreferredWidth(65);

        // Les GridLines
        intervsTable.setShowVerticalLines(true);
        intervsTable.setShowHorizontalLines(true);

        //AutoSizing
        intervsTable.autoSizeAll();
    }

//------------------------------------------------------------
//---------------------- DOCS ASS PROJET ---------------------
//------------------------------------------------------------

    /**
     * m?thode qui initialise les composants rel. aux documents associ?s
     * au projet
     */
    private void initComponentsProjet()
    {
        //table
        docsRepTable = new TableToolTipVP(1);
        // Folder document table of the first tab. It is like the flat table but has no
        // show-in-tree, type or depositor column.
        docsRepTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        docsRepTable.setRowHeight(23);

        //modele data
        docsRepTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                    DataStaticVP.PROJ_DOC_COL_VISUALISER,
                    DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS,
                    DataStaticVP.PROJ_DOC_COL_DOWNLOAD,
                    DataStaticVP.PROJ_DOC_COL_SUPPRIMER,
                    DataStaticVP.PROJ_DOC_COL_TITRE,
                    DataStaticVP.PROJ_DOC_COL_FICH,
                    DataStaticVP.PROJ_DOC_COL_AUTEUR,
                    DataStaticVP.PROJ_DOC_COL_VERSION,
                    DataStaticVP.PROJ_DOC_COL_LENGTH,
                    DataStaticVP.PROJ_DOC_COL_CREATION,
                    DataStaticVP.PROJ_DOC_COL_COMMENT
                }
            );

        // Columns: 0 view, 1 versions, 2 download and 3 delete icons, 4 the DocAff shown as title,
        // 5 file, 6 author, 7 version, 8 size, 9 creation date, 10 comment.
        docsRepTable.setModel(docsRepTableModel);

        //pour selectionner une seule ligne
        docsRepTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        //ajustement des colonnes
        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_DOWNLOAD)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_SUPPRIMER)
                    .setMaxWidth(20);


        // Les GridLines
        docsRepTable.setShowVerticalLines(true);
        docsRepTable.setShowHorizontalLines(true);

        //grosse ic?ne dans le tableau
        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_DOWNLOAD)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_SUPPRIMER)
        .setCellRenderer(new CellIconeRenderer("button"));

        //AutoSizing
        docsRepTable.autoSizeAll();
        docsRepTable.repaint();

        //creation de la liste de docs associ?s
        //d?j? pr?sents dans le projet
        lstDocsPrRep = new TreeMap<>();
    }

    //mm chose que la m?thode pr?c?dente
    private void initComponentsProjet2()
    {
        //pour LE CURSEUR
        MouseMotionListener mml = new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e){}

            // Same cursor rule as the flat table, with the column indices shifted because there is
            // no show-in-tree column: versions at 1, download at 2 and delete at 3.
            public void mouseMoved(MouseEvent e)
            {
                Point p = e.getPoint ();
                int ligne = docsRepTable.rowAtPoint(p);
                int col = docsRepTable.columnAtPoint(p);

                // Check the position is valid
                
                if(ligne != -1 && col != -1 && docsRepTableModel.getRowCount() >= ligne)
                {
                    // Column 4 holds the DocAff here.
                    Object o = docsRepTableModel.getValueAt(ligne, 4);

                    if(o != null)
                    {
                        //1- cellule visualiser
                        if(col == 0)
                        {
                            docsRepTable.setCursor(cursorHand);
                        }

                        //2- cellule visualiser versions
                        else if(col == 1)
                        {
                            if(!((DocAff)o).getVersionDoc().equals(" "))
                            {
                                docsRepTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsRepTable.setCursor(cursorDefault);
                            }
                        }

                        //3- cellule download
                        else if(col == 2)
                        {
                            docsRepTable.setCursor(cursorHand);
                        }

                        //4- cellule suppr
                        else if(col == 3)
                        {
                            if(((DocAff)o).getDroitDoc().equals("W"))
                            {
                                docsRepTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsRepTable.setCursor(cursorDefault);
                            }
                        }

                        //7- les autres dans le tableau
                        else
                        {
                            docsRepTable.setCursor(cursorDefault);
                        }
                    }
                }
            }
        };

        docsRepTable.addMouseMotionListener(mml);
        
        //pour la gestion des clicks dans le tableau
        tableRepDocMouseListener = new MouseListener()
        {
            // Click handling as in the flat table; the DocAff is read from model column 4 after
            // getActualRowAt maps the view row.
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = docsRepTable.rowAtPoint(p);
                int col = docsRepTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && docsRepTableModel.getRowCount() >= ligne)
                {
                    Object o = docsRepTableModel.getValueAt(docsRepTable.getActualRowAt(ligne), 4);

                    if(o != null)
                    {
                        docAVisualiser = (DocAff) o;

                        //cellule visualiser
                        if(col == 0)
                        {
                            visualiserDoc(docAVisualiser, docsRepTable, false, false);
                        }

                        //cellule visualiser version
                        if(col == 1 && !docAVisualiser.getVersionDoc().equals(" "))
                        {
                            visualiserVersions();
                        }

                        //cellule download
                        if(col == 2)
                        {
                            recupFich(docAVisualiser, docsRepTable);
                        }

                        //cellule supprimer
                        if(col == 3)
                        {
                            //si droit W (= droit de supprimer le doc)
                            if(docAVisualiser.getDroitDoc().equals("W"))
                            {
                                //si le doc n'a pas de versions
                                if(docAVisualiser.getVersionDoc().equals(" ") ||
                                        docAVisualiser.getVersionDoc().equals("1"))
                                {
                                    suppFich(false);
                                }
                                else
                                {
                                    suppFich(true);
                                }
                            }
                        }
                    }
                    else
                    {
                        docAVisualiser = null;
                    }
                }
                else
                {
                    docAVisualiser = null;
                }

                // Right Click
                if(e.getButton() == MouseEvent.BUTTON3 && docAVisualiser != null)
                {
                    //popup
                    JPopupMenu popup = new JPopupMenu(getResource("popupDoc"));
                    popup.add(menuItemVis);

                    if(!docAVisualiser.getVersionDoc().equals(" "))
                    {
                        popup.add(menuItemVers);
                    }

                    popup.add(menuItemDownload);

                    //si droit W (= droit de supprimer le doc)
                    if(docAVisualiser.getDroitDoc().equals("W"))
                    {
                        //si le doc a des versions
                        if(!docAVisualiser.getVersionDoc().equals(" "))
                        {
                            popup.add(menuItemSuppAvecVersion);
                        }
                        //sinon
                        else
                        {
                            popup.add(menuItemSuppSansVersion);
                        }
                    }

                    popup.add(menuItemCoAuteurs);

                    popup.show(docsRepTable, e.getX(), e.getY());
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };

        docsRepTable.addMouseListener(tableRepDocMouseListener);
    }


    /**
     * m?thode qui initialise les composants rel. au Workflow
     */
    private void initComponentsWF()
    {
        //table
        WFTable = new TableToolTipVP(5);
        // Workflow table: AttributiveCellRenderer paints its cells, and its model starts with no
        // rows or columns.
        WFTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //pour selectionner une seule ligne
        WFTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        // Les GridLines
        WFTable.setShowVerticalLines(true);
        WFTable.setShowHorizontalLines(true);

        //changement de couleur des cellules
        WFTable.setDefaultRenderer(Object.class, new AttributiveCellRenderer());

        //modele data
        WFTableModel = new SortableTableModel(new Vector(), new Vector());
        WFTable.setModel(WFTableModel);

        //diff?rents listeners

        //le changement de couleurs
        WFMouseListener = new MouseListener()
        {
            // Clicking an Integer cell cycles its value from 1 to 2, 2 to 3 and 3 to 1. o keeps
            // the value read before the change, so one click moves exactly one step. The step from
            // 2 to 3 also sends a notification mail naming the phase in column 0, the project's
            // short name and the current user.
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = WFTable.rowAtPoint(p);
                int col = WFTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && WFTableModel.getRowCount() >= ligne)
                {
                    Object o = WFTableModel.getValueAt(ligne, col);

                    if(o != null && o instanceof Integer)
                    {
                        if(((Integer)o).intValue() == 1)
                        {
                            WFTableModel.setValueAt(new Integer(2), ligne, col);
                        }
                        if(((Integer)o).intValue() == 2)
                        {
                            WFTableModel.setValueAt(new Integer(3), ligne, col);

                            //envoi du mail
                            String phase = WFTableModel.getValueAt(ligne,0).toString();
                            String projet = ((Projet)dialog.jList1.getSelectedValue()).getLibCourt();

                            GedDataManager.envoiMail("workflow@mail.example", VisualProjet.getResource("sujetMailPhase"), 
                                                            VisualProjet.getResource("corpsMailPhase1")
                                                            + " " + phase + " " + VisualProjet.getResource("corpsMailPhase2") 
                                                            + " " + projet 
                                                            + " " + VisualProjet.getResource("corpsMailPhase3") 
                                                            + " " + DeskTopFrame.deskTopManager.getUserFirstname() 
                                                            + " " + DeskTopFrame.deskTopManager.getUserName() + "\n"
                                                            + VisualProjet.getResource("corpsMailPhase4"));

                        }
                        if(((Integer)o).intValue() == 3)
                        {
                            WFTableModel.setValueAt(new Integer(1), ligne, col);
                        }
                    }
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };
        WFTable.addMouseListener(WFMouseListener);
    } 

/**
 * Reloads the flat document table for idOpeDocs, with the listeners detached while the rows
 * change. Each server row gives two leading children by position (node id, document id) and the
 * rest by tag: title TTD, file ND, extension EXTD, author CUA/NUA/FNUA, depositor CUD/NUD/FNUD,
 * version VD, date CD, comment CVD, size SIZED, right RC. The rows are then locked except the
 * comment column, sorted by creation date, and the listeners restored.
 */
private void initDocsTable() {
	
		docsTable.removeMouseListener(tableDocsMouseListener);
		docsTable.getTableHeader().removeMouseListener(headerTableDocsMouseListener);
		
		// Rows are cleared here as well, so the method can be called without preparation.
		docsTableModel.setRowCount(0); // On vide la table

		try {			
			XMLElement resXMLElem = GedDataManager.recupdocssousop(idOpeDocs,idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement)enumRes.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						
							String		nomF 	= "";
							String		fichF	= "";
							String		extF	= "";
							StringBuffer autF  = new StringBuffer();
							StringBuffer depF  = new StringBuffer();
							// A version of " " means the document has no version, which leaves out
							// the versions icon below.
							String 		versF	= " ";
							DateFormatSpecial creatF 	= null;
							String		commentF= "";
							// The right defaults to R when the row has no RC tag.
							String		droitF	= "R";
							long		sizeF	= 0;
							
							int idNode	= Integer.parseInt(((XMLElement)enum2.nextElement()).getContent());
							int idDoc	= Integer.parseInt(((XMLElement)enum2.nextElement()).getContent());
							
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement)enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("TTD"))		{nomF		= elem.getContent();}
					            if (elem.getName().equalsIgnoreCase("ND"))		{fichF		= elem.getContent();}
					            if (elem.getName().equalsIgnoreCase("EXTD"))	{extF		= elem.getContent();}
					            // Author parts are appended with a trailing space each, so three
					            // parts give "part1 part2 part3 ".
					            if (elem.getName().equalsIgnoreCase("CUA"))		{autF.append( elem.getContent()+ " ");}
					            if (elem.getName().equalsIgnoreCase("NUA"))		{autF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("FNUA"))	{autF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("CUD"))		{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("NUD"))		{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("FNUD"))	{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("VD"))		{versF		= elem.getContent();}
								if (elem.getName().equalsIgnoreCase("CD"))		{creatF		= new DateFormatSpecial(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CVD"))		{commentF	= elem.getContent();}
								if (elem.getName().equalsIgnoreCase("SIZED"))	{sizeF		= Long.parseLong(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("RC"))		{droitF		= elem.getContent();}
							}
								
							DocAff dAffTmp = new DocAff(idOpeDocs, idNode, idDoc, nomF, fichF, extF, autF.toString(), depF.toString(), versF, creatF, commentF, sizeF);
							// Only W is passed to the DocAff; any other value leaves the DocAff's
							// default right.
							if (droitF.equals("W")) {dAffTmp.setDroitDoc(droitF);}		
							
							// Icons are loaded once, before rechImg first needs them.
							if ( extensions == null) {initExtensionsPossibles();}
							
							// Four row shapes: the versions icon appears only with a version and
							// the delete icon only with the W right. A missing action holds null.
							if (versF.equals(" ")) {
								if (droitF.equals("W")) {docsTableModel.addRow(new Object[] {imgVisDoc,null, imgVisArbo, imgVisDownload, imgVisSupp, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
								else {docsTableModel.addRow(new Object[] {imgVisDoc,null, imgVisArbo, imgVisDownload, null, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
							}
							else {
								if (droitF.equals("W")) {docsTableModel.addRow(new Object[] {imgVisDoc,imgVisVers, imgVisArbo, imgVisDownload, imgVisSupp, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
								else {docsTableModel.addRow(new Object[] {imgVisDoc,imgVisVers, imgVisArbo, imgVisDownload, null, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
							}
								
							nomF=null;
							fichF=null;
							extF=null;
							autF=null;
							depF=null;	
							versF=null;
							creatF=null;
							commentF=null;
							droitF=null;	
							dAffTmp=null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		}
		catch (Exception e) { logger.error(e); }
		// Toutes les colonnes sauf la derniere sont en lecture seule
		for (int i=0; i<((docsTableModel.getColumnCount()-1)); i++ ) {
			for (int j=0; j<((docsTableModel.getRowCount())); j++ ) {docsTableModel.addNotEditableCell( j,i); }
		}

		docsTable.getColumn(DataStaticVP.DOC_COL_COMMENT).setCellEditor(new ButtonCellEditorComment());
		
		// Column 12 is the creation date.
		int triTableDocs = 12;
		boolean sensTriTableDocs = false;
		
		docsTableModel.sortByColumn(triTableDocs, sensTriTableDocs);
		docsTableModel.fireTableDataChanged();
		docsTable.getTableHeader().repaint();

		docsTable.addMouseListener(tableDocsMouseListener);
		docsTable.getTableHeader().addMouseListener(headerTableDocsMouseListener);
		
		docsTable.autoSizeAll(); 
		docsTable.repaint();
	}
	
	
	/**
	 * Loads every extension the server knows, with its icon, into extensions, keyed by the
	 * upper-cased first child of each row. An error, for example an icon resource that cannot be
	 * found, stops the loop and keeps the icons loaded so far.
	 */
	protected void initExtensionsPossibles() { 
		extensions = new HashMap<Object, Object>();
		
		try {
			XMLElement resXMLElem = GedDataManager.recupextlogodoc();
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement)enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						
						String ext			= ((XMLElement)enum2.nextElement()).getContent().toUpperCase();
						ImageIcon ic = new ImageIcon( getClass().getResource(ImgResources.pathImgFile(ext)) ); 
							// The description holds the extension text.
							ic.setDescription(ext);
							extensions.put(ext, ic);
						ext = null;
						ic = null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e) { logger.error(e); }
    }
	

	
	/**
	 * Reloads the contact tab for idOpeIntervs. In each row the first child is the company group
	 * id, the second the contact id, and the rest is read by tag. A contact is shown only if its
	 * IDUSER id is among listeContact, the contacts visible to the user. The rows go into a new
	 * ContactTableModel, and the table then shows the quick filter's view of its model.
	 */
	private void initIntervsTable() {
		intervsTableModel.setRowCount(0);
		//Récupération liste des intervenants à afficher grâce aux droits
		RecupeContactVisibles();
		
		try {
			XMLElement resXMLElem = GedDataManager.recupintervprojet3(idOpeIntervs);
			ArrayList<Object[]> o = new ArrayList<Object[]>();
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement)enumRes.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
							GroupeProfil gp			= new GroupeProfil(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()));
							net.torlatix.client.gtp.utils.objectsUtils.Intervenant interv	= new net.torlatix.client.gtp.utils.objectsUtils.Intervenant(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()));								
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement)enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("NAMECOMP"))	{gp.setIntitulleGroup(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CIVUSER"))		{interv	.setTitreInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("NAMEUSER"))	{interv	.setNomInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("FNAMEUSER"))	{interv	.setPrenomInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("ADDUSER"))		{interv	.setAdresseInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PCUSER"))		{interv	.setCodePostalInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CITYUSER"))	{interv	.setVilleInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PHONEUSER"))	{interv	.setTelInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PORTUSER"))	{interv	.setPortableInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("FAXUSER"))		{interv	.setFaxInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("MAILUSER"))	{interv	.setEmailInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("IDUSER"))		{interv	.setIdInt(Integer.parseInt(elem.getContent()));}
							}
							//********** Filtre droit d'intervenant ************
							boolean trouve =false;
							int i=0;
							while (trouve==false && i<listeContact.size()) {
								if (listeContact.get(i).getIdContact()==interv.getIdInt()) {trouve=true;}
								i++;
							}
							if (trouve) {
								// Row layout: the id as a string first, then company group,
								// civility, names, address, postal code, city, phones, fax, and
								// the e-mail at index 11.
								o.add(new Object[] {""+interv.getIdInt() ,gp,interv.getTitreInt(), interv.getNomInt(), interv.getPrenomInt(), interv.getAdresseInt(), interv.getCodePostalInt(), interv.getVilleInt(), interv.getTelInt(), interv.getPortableInt(), interv.getFaxInt(), interv.getEmailInt()} );
							}
							interv	= null;	
							gp		= null;	
					}
					row = null;
					enum2 = null;
				}
			}
			Object[][] data = new Object[o.size()][];
			  for ( int k = 0; k < o.size(); k++ ) {
			    data[k] = o.get(k);
			  }
			resXMLElem = null;
			enumRes = null;
			
			//Création de la liste des contacts
			mo = new ContactTableModel();
			
			mo.setTable(intervsTable);
			mo.setData(data);
			
			// The filter field is pointed at the table and at the model the table holds after
			// setData; the table then displays the filter's output model.
			tableFilterField.setTable(intervsTable);
			tableFilterField.setTableModel(intervsTable.getModel());
			
			tableFilterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					System.out.println("table changée");
				}
			});
			
			intervsTable.setModel(tableFilterField.getDisplayTableModel());
			
			mo.setUserId(idPersConnect);
			
			intervsTable.repaint();
		}
		catch (Exception e) {logger.error(e); }
	}
	
	  /**
	   * Builds the contacts visible to the user. For each company element in getCpgInfos whose id
	   * matches one of the user's company actions, the company's users are fetched, cached per
	   * company, and each user with a matching action becomes a Contact carrying only its id.
	   * Contacts are appended to listeContact without clearing it.
	   */
	  private void RecupeContactVisibles() {
		  if(listeContact==null) {listeContact= new Vector<Contact>();	}
		  
		  if(getCpgInfos() != null)
		  {
		  for(int i = 0 ; i < getCpgInfos().getLength() ; i++)
		  {
			  if(getCpgInfos().item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
			  {
				  // Company id read from the COMPANY_NUM_ID value of the element.
				  int id = Integer.parseInt(A3DXMLUtils.tryToGetValue(getCpgInfos().item(i), "COMPANY_NUM_ID"));
				  ObjAction baseAction = null;
				  
				  // Finds the company action whose real id equals this company id; when there is
				  // none, the company is skipped.
				  for(ObjActionRealIdsCont currCtn : this.getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
				  {
					  if(currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(String.valueOf(id)))
					  {
						  baseAction = currCtn.getAction();
						  break;
					  }
				  }
				  
				  if(baseAction != null)
				  {
					  BDCCompany currCpg = derObjCore.getGroup(baseAction);

					  // Users of the company with their filtered actions, fetched once per
					  // company.
					  if(!getMapOfUsers().containsKey(currCpg))
					  {
						  getMapOfUsers().put(currCpg, 
								  bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER"));
					  }

					  if(!getUsrInfos().containsKey(currCpg))
					  {
						  List<String> ensIds = new ArrayList<String>();
						  for(ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
						  {
							  // Entries without an id, or marked "CONT_NO_DATA", are left out of
							  // the request.
							  if(currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) 
							  {
								  ensIds.add(currCtn.getActionRealId());
							  }
						  }

						  // Cached only when the lookup returns a list, so a null result is
						  // retried on the next call.
						  NodeList infos = AuthDataManager.getUsersInformations(ensIds, currCpg.getCompanyId());
						  if(infos != null)
						  {
							  getUsrInfos().put(currCpg, infos);
						  }
					  }

					  if(getUsrInfos().containsKey(currCpg))
					  {

						  for(int j = 0 ; j < getUsrInfos().get(currCpg).getLength() ; j++)
						  {
							  if(getUsrInfos().get(currCpg).item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
							  {
								  // User id taken from the USER_NUM_ID attribute. A user is kept
								  // only when one of the company's user actions has this id.
								  String id2 = ((Element)getUsrInfos().get(currCpg).item(j)).getAttribute("USER_NUM_ID");
								  ObjAction baseAction2 = null;

								  for(ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
								  {
									  if(currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id2))
									  {
										  baseAction2 = currCtn.getAction();
										  break;
									  }
								  }

								  if(baseAction2 != null)
								  {
									Contact contact=new Contact();
									contact.setIdContact(Integer.parseInt(id2));
									listeContact.add(contact);
								  }
							  }
						  }
					  }
				  }
			  }
		  }
		  }
	  }
	  
	  /**
	   * Fetches the information of the companies the user has actions on, skipping entries without
	   * an id or marked "CONT_NO_DATA". The answer is kept once it is a list; a null answer is
	   * asked for again on the next call.
	   */
	  public NodeList getCpgInfos()
	  {
		  if(cpgInfos == null)
		  {
			  List<String> ensIds = new ArrayList<String>();
			  for(ObjActionRealIdsCont currCtn : this.getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
			  {
				  if(currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) 
				  {
					  ensIds.add(currCtn.getActionRealId());
				  }
			  }
			  
			  cpgInfos = AuthDataManager.getCompaniesInformations(A3DUtils.collectionToString(ensIds));
		  }

		  return cpgInfos;
	  }
	  
	  public Map<BDCCompany, NodeList> getUsrInfos()
	  {
		  if(usrInfos == null)
		  {
			  usrInfos = new HashMap<BDCCompany, NodeList>();
		  }
		  
		  return usrInfos;
	  }

	  private Set<ObjActionRealIdsCont> getMapOfCompagnies(int userId) 
	  {
		  if(mapOfCompagnies == null)
		  {
			  // Fetched once and then reused for the life of the panel.
			  mapOfCompagnies = bdcAdviser.getObjectsInfosWithFilteredActions("A3D_COMPANY");
		  }

		  return mapOfCompagnies;
	  }
	  
	  private Map<ObjAction, Set<ObjActionRealIdsCont>> getMapOfUsers()
	  {
		  if(mapOfUsers == null)
		  {
			  mapOfUsers = new HashMap<ObjAction, Set<ObjActionRealIdsCont>>();
		  }
		  
		  return mapOfUsers;
	  }

	  /**
	   * Authorised actions of the user, fetched on the first call and cached.
	   */
	  public Set<ObjActionRealIdsCont> getCurrentRights()
	  {
		  if(mapOfcurrentRights == null)
		  {
			  mapOfcurrentRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
		  }

		  return mapOfcurrentRights;
	  }
	

	/**
	 * Installs the recent-documents model built by TreeGenerator in tableMesDocument. It sets a
	 * single-click check-box editor and a renderer on the importer column, a width of 120 for the
	 * name, a lock on column 1, a model listener that updates the buttons, and a click handler
	 * that loads rights. The ID and importer columns are then taken out of view, and tc and tcSel
	 * keep them for later.
	 */
	private void initTable20DerniersDoc() {
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		
		vectDerniersDocs = new Vector<>();
		tableMesDocument.setModel(dernierDocsModel);

		JCheckBox jcb = new JCheckBox();
		jcb.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultCellEditor editor = new DefaultCellEditor(jcb);
		// One click toggles the box, instead of the default two.
		editor.setClickCountToStart(1);
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellEditor(editor);
		editor = null;
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellRenderer(new CheckBoxRenderer());
		
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_NOMDOC")).setPreferredWidth(120);
		// Locks column 1 in each existing row.
		for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
			dernierDocsModel.addNotEditableCell(i, 1);
		}

		tableMesDocument.setShowVerticalLines(true);
		tableMesDocument.setShowHorizontalLines(true);

		// Any model change, such as ticking a box, re-evaluates the rights buttons.
		dernierDocsModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				Boolean bf = new Boolean(false);
				boolean selectAll = true;
				for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
					if (dernierDocsModel.getValueAt(i, 0).equals(bf)) {
						selectAll = false;
						break;
					}
				}
				bf = null;
				managedButtonEnable();
			}
		});

		// The column objects are fetched before removal so they can be added back. Removing a
		// column only hides it; the model data stays.
		tc = tableMesDocument.getColumn("ID");
		tcSel = tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER"));
		tableMesDocument.removeColumn(tc);
		tableMesDocument.removeColumn(tcSel);

		tableMesDocument.removeMouseListener(tableMesDocumentMouseListener);
		tableMesDocument.addMouseListener(tableMesDocumentMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TableToolTipRecup table = (TableToolTipRecup) e.getSource();
				Point p = e.getPoint();
				int ligne = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				// Multiple mode: a click on the check-box column copies the row's tick to the
				// matching tree node, found by the id in view column 2, and the rights of that
				// document are then loaded. Single mode reads the id from view column 1. In both
				// cases the ID column is added for the read and removed afterwards.
				if (treePhase.getSelectionMode() != 0) {
					table.addColumn(tc);
					if (col == 0) {
						A3DDefaultTreeNode node = TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(),
								Integer.parseInt(table.getValueAt(ligne, 2).toString()));

						if (table.getValueAt(ligne, 0).toString().equalsIgnoreCase("true")) {
							node.setSelected(true);
						} else {
							node.setSelected(false);
						}
					}
					loadRight("" + table.getValueAt(ligne, 2), "" + idOpe);
					table.removeColumn(tc);
				} else {
					table.addColumn(tc);
					loadRight("" + table.getValueAt(ligne, 1), "" + idOpe);
					table.removeColumn(tc);
				}
				managedButtonEnable();
			}
		});
		tableMesDocument.autoSizeAll();
		dernierDocsModel.fireTableDataChanged();

		tableMesDocument.getTableHeader().repaint();
		tableMesDocument.repaint();
	}

	/**
	 * Reloads the rights list for the sub-tab just shown. On the first it uses the tree selection,
	 * through valueChanged with a null event. On the second it uses the selected table row,
	 * reading its id from column 1 in single mode or column 2 in multiple mode; with no row
	 * selected, the list is emptied.
	 */
	public void setRightAfterPanelChange() {

		int column = 1;
		if (treePhase.getSelectionMode() != 0) {
			column = 2;
		}
		switch (selectedOnglet) {
		case 0:
			valueChanged(null);
			break;
		case 1:
			if (tableMesDocument.getSelectedRow() >= 0) {
				tableMesDocument.addColumn(tc);
				loadRight("" + tableMesDocument.getValueAt(tableMesDocument.getSelectedRow(), column), "" + idOpe);
				tableMesDocument.removeColumn(tc);
			} else {
				listInterv.setModel(new DefaultListModel<>());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Méthode permet d'initialisé la table parentOnglet modèle de documents d'un répertoire
	 * 
	 * @param repP
	 *       le repertoire projet choisis
	 */
	private void initTableRepDocs(RepertoireProjet repP) {
		// Loads the documents of one folder from the server, fills the folder table and caches the
		// list in lstDocsPrRep, with the click listener detached meanwhile. Each row gives the
		// node and document ids first, then tagged values, and the author comes from CU, NU and
		// FNU. A server or parse error is logged and keeps the documents read before it; that
		// partial list is cached as well.
		docsRepTable.removeMouseListener(tableRepDocMouseListener);
		Vector<Object> lstDocs = new Vector<Object>();
		try {
			XMLElement resXMLElem = GedDataManager.recupdocssousnode(repP.getIdProjet(), repP.getIdRepProjet(), idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement) enumRes.nextElement();
					Enumeration<?> rowChildren = row.enumerateChildren();
					if (rowChildren.hasMoreElements()) {
						String nomF = "";
						String fichF = "";
						StringBuffer autF = new StringBuffer();
						String versF = " ";
						DateFormatSpecial creatF = null;
						String commentF = "";
						String droitF = "R";
						long sizeF = 0L;

						int idNode = Integer.parseInt(((XMLElement) rowChildren.nextElement()).getContent());
						int idDoc = Integer.parseInt(((XMLElement) rowChildren.nextElement()).getContent());
						while (rowChildren.hasMoreElements()) {
							XMLElement elem = (XMLElement) rowChildren.nextElement();
							if (elem.getName().equalsIgnoreCase("TTD")) {
								nomF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("ND")) {
								fichF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("CU")) {
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("NU")) {
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("FNU")) {
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("VD")) {
								versF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("CD")) {
								creatF = new DateFormatSpecial(elem.getContent());
							}
							if (elem.getName().equalsIgnoreCase("CVD")) {
								commentF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("SIZED")) {
								sizeF = Long.parseLong(elem.getContent());
							}
							if (elem.getName().equalsIgnoreCase("RC")) {
								droitF = elem.getContent();
							}
						}
						// The DocAff takes the project and folder ids from repP.
						DocAff dAffTmp = new DocAff(repP.getIdProjet(), repP.getIdRepProjet(), idNode, idDoc, nomF, fichF, autF.toString(), versF, creatF, commentF, sizeF);
						if (droitF.equals("W")) {
							dAffTmp.setDroitDoc(droitF);
						}

						lstDocs.addElement(dAffTmp);
						nomF = null;
						fichF = null;
						autF = null;
						versF = null;
						creatF = null;
						commentF = null;
						droitF = null;
						dAffTmp = null;
					}
					row = null;
					rowChildren = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		} catch (Exception e) {
			logger.error(e);
		}

		suppRowDocsRepTableModel();

		for (int i = 0; i < lstDocs.size(); i++) {
			DocAff dAfTmp = (DocAff) lstDocs.elementAt(i);
			if (dAfTmp.getVersionDoc().equals(" ")) {
				if (dAfTmp.getDroitDoc().equals("W")) {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, null, imgVisDownload, imgVisSupp, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				} else {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, null, imgVisDownload, null, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				}

			} else {
				if (dAfTmp.getDroitDoc().equals("W")) {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, imgVisVers, imgVisDownload, imgVisSupp, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				} else {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, imgVisVers, imgVisDownload, null, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				}

			}
		}

		for (int i = 0; i < docsRepTableModel.getColumnCount() - 1; i++) {
			for (int j = 0; j < docsRepTableModel.getRowCount(); j++) {
				docsRepTableModel.addNotEditableCell(j, i);
			}
		}
		docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_COMMENT).setCellEditor(new ButtonCellEditorComment());
		// Cached, so reselecting this folder fills the table from memory until the cache is
		// cleared.
		lstDocsPrRep.put(repP, lstDocs);
		docsRepTable.addMouseListener(tableRepDocMouseListener);
		docsRepTable.autoSizeAll();
		docsRepTable.repaint();
		lstDocs = null;
	}

	/**
	 * méthode permtant d'initialisé les differents threads.
	 */
	private void initThread() {
		// Created once; a later call keeps the existing thread and sender.
		if (thread == null) {
			sender = new Sender();
			thread = new DownloadThread(sender, A3DProperties.getBDCCharsetTransformProperty());
		}
	}

	
	/**
	 * metode qui permet le chargement des droit d'un document
	 * 
	 * @param node
	 *            l'id du node ou se trouve le document selectionné
	 * @param numOpe
	 *            l'id de l'operation
	 */
	private void loadRight(String node, String numOpe) {
		// Fills the rights list of a node: co-authors first with rwSelected 1 (write), then
		// readers with rwSelected 0 (read). Only contacts found in listeContact are added, and
		// that list is built on first use. Items start unticked, so callers reapply the check-all
		// state.
		modelInterv.clear();

		XMLElement resXMLElem = GedDataManager.getCoAuteursCode(numOpe, node);
		Enumeration<?> enumeration = resXMLElem.enumerateChildren();

		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				// Fields are read by tag name. An unknown tag is ignored, and a missing IDINT
				// leaves the contact's default id.
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))
					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))
					user.setCivilite(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))
					user.setNomContact(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))
					user.setPrenom(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("CODE"))
					user.setCdoc(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("ROLE"))
					user.setType(xmlChild.getContent());

			}
			user.setRwSelected(1);

			if (this.listeContact == null)
				RecupeContactVisibles();

			boolean trouve = false;
			int i = 0;

			// Linear search by contact id among the visible contacts.
			while (!trouve && i < this.listeContact.size()) {
				if (this.listeContact.get(i).getIdContact() == user.getIdContact())
					trouve = true;
				else
					i++;
			}

			if (trouve) {
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
			}
		}

		resXMLElem = GedDataManager.getLecteursCode(numOpe, node);

		enumeration = resXMLElem.enumerateChildren();
		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))
					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))
					user.setCivilite(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))
					user.setNomContact(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))
					user.setPrenom(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("CODE"))
					user.setCdoc(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("ROLE"))
					user.setType(xmlChild.getContent());

			}
			user.setRwSelected(0);
			if (this.listeContact == null)
				RecupeContactVisibles();

			boolean trouve = false;
			int i = 0;

			while (!trouve && i < this.listeContact.size()) {
				if (this.listeContact.get(i).getIdContact() == user.getIdContact())
					trouve = true;
				else
					i++;
			}

			if (trouve) {
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
			}
		}

		// Installs the model again, since listInterv may be showing another one, such as the empty
		// model set after a selection change.
		listInterv.setModel(modelInterv);

	}

	/**
	 * méthode permettant le charegement de l'arbre pour l'operation passer en parametre
	 */
	private void loadTreeOperation() {
		// Rebuilds the operation tree of idOpe. The server tree is fetched with its documents, and
		// document nodes the user can only read are stripped. TreeGenerator builds the nodes under
		// a new root and also a recent-documents model, which replaces dernierDocsModel before
		// initTable20DerniersDoc sets up the table.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		XMLElement xml = GedDataManager.getTreeWDocs(idOpe, idPersConnect);
		removerightDocFromXMLElement(xml);
		TreeGenerator gen = new TreeGenerator(xml, root);

		treePhase.setRootNode(root);
		// Expanded two levels below the hidden root.
		treePhase.expandToLevel(treePhase.getRootNode(), 2);

		dernierDocsModel = gen.dernierDocsModel;

		initTable20DerniersDoc();

		gen = null;
		xml = null;
	}
	
	/**
	 * Prints the contact table, titled with the project selected in the chooser dialog.
	 */
	private void printButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		ContactPage pager = new ContactPage(intervsTable, getResource("pagerContact") + " " + proj.getIntitulle());

		// Points per centimetre: 72 / 2.54 ≈ 28.35. The paper is 21 x 29.5 cm, about 595.3 x 836.2
		// points, with a 1.5 cm margin (about 42.5 points) and a 17 x 27 cm printable area, about
		// 481.9 x 765.4 points.
		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		// Printing happens only when the user confirms the print dialog, and pager.clear runs only
		// after a successful print.
		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	/**
	 * Prints the flat document table with the same page geometry as the contact print.
	 */
	private void printDOCButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		DocPage pager = new DocPage(docsTable, getResource("pagerDoc") + " " + proj.getIntitulle());

		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	/**
	 * Prints the folder document table with the same page settings.
	 */
	private void printDOCProjectButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		DocPage pager = new DocPage(docsRepTable, getResource("pagerDoc") + " " + proj.getIntitulle());

		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	/**
	 * Icon for an extension, or null, which leaves the type cell blank. extensions must be loaded
	 * first, as initDocsTable does, and its keys are upper case.
	 */
	public ImageIcon rechImg(String ext) {
		if (extensions.containsKey(ext)) {
			return (ImageIcon) extensions.get(ext);
		}

		return null;
	}

	/**
	 * Méthode permettant de récuperer un fichier sur le serveur.
	 * 
	 * @param docAVis le documents que l'on veut récupére
	 * @param o le composant sur lequel le curseur d'attente va apparaitre
	 */
	public void recupFich(DocAff docAVis, Object o) {
		// Saves a document where the user chooses. ddeDestination returns the full file: its
		// parent becomes the download directory, and its name is sent as NEWFILENAME, which update
		// uses to rename the stored file. The request is queued without visualisation, so the file
		// is not opened.
		File fich;
		File fichDest = ddeDestination(new File(docAVis.getFichierDoc()));
		if (fichDest != null) {
			fich = fichDest;
			fichDest = fichDest.getParentFile();
			if (o instanceof TableToolTipVP) {
				((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}
			String version = docAVis.getVersionDoc();
			// A missing version is sent as " ", the same marker used for documents without a
			// version.
			if(version==null) version=" ";
			Request req;
			try {

				DownloadThread downloadThread = GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId() + "", docAVis.getNumOpe() + "",
						docAVis.getNumNode() + "", docAVis.getFichierDoc(), "", version, docAVis.getSizeDoc(),
						fichDest.getAbsolutePath());

				// The request prepared by recupdoc is taken from the first entry of the returned
				// thread's queue and queued on this panel's thread, so update receives its
				// completion.
				req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();
				req.addElement(new RElement("NEWFILENAME", fich.getName()));
				addRequest(req, false, req.getElement("DESTPATH").getStringValue());
			} catch (Exception e) {
				logger.error(e);
				req = null;
			}

			if (o instanceof TableToolTipVP) {
				((TableToolTipVP) o).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

  /**
   * fonction remplissage de la table regroupant les documents du repertoire selection dans l'arborescence
   * de la fenetre VisualProjet
   */
  public void remplissageTableRepDocs(A3DDefaultTreeNode node) {

    // Fills the folder table for a tree node and selects that node. For folder types, the
    // documents come from the cache or, the first time, from initTableRepDocs; any other node
    // empties the table. The rows are then sorted by triTableRepDoc and sensTriTableRepDoc, and
    // the header listener is attached again.
    if (node != null) {
      treeProjectRep.addSelectionPath(new TreePath(node.getPath()));
      if (node != null) {
        treeProjectRep.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        docsRepTable.getTableHeader().removeMouseListener(headerTableRepDocMouseListener);
        String typeRep = node.getType();

        // Only these four node types are treated as folders, with a RepertoireProjet as user
        // object.
        if (typeRep.equals("REP_PROJET_Droit_W") || typeRep.equals("REP_PROJET_Droit_R") || typeRep.equals("REP")
            || typeRep.equals("REPC")) {
          RepertoireProjet repP = (RepertoireProjet) node.getUserObject();
          if (lstDocsPrRep.containsKey(repP)) {
            suppRowDocsRepTableModel();
            // Cached rows are rebuilt with the same four shapes as in initTableRepDocs.
            Vector<Object> tmp = (Vector) lstDocsPrRep.get(repP);
            for (int ir = 0; ir < tmp.size(); ir++) {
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

            // The rows are new, so they need the lock again.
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
        // Sorted after filling, so the order chosen by the last header click holds across reloads.
        docsRepTableModel.sortByColumn(this.triTableRepDoc, this.sensTriTableRepDoc);
        docsRepTableModel.fireTableDataChanged();
        docsRepTable.repaint();
        docsRepTable.getTableHeader().repaint();
        docsRepTable.getTableHeader().addMouseListener(this.headerTableRepDocMouseListener);
        treeProjectRep.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  /**
   * Applies b to every eligible item, that is, other users of type USR. The connected user and
   * non-USR contacts keep their state.
   */
  private void selectAllContact(final boolean b) {
    for (int i = 0; i < modelInterv.size(); i++) {
      CheckableItem item = ((CheckableItem) modelInterv.get(i));
      if (idPersConnect != item.getIdContact() && item.getContact() != null && item.getContact().getType() != null
          && item.getContact().getType().equals("USR")) {
        item.setSelected(b);
      }
    }
    listInterv.repaint();
  }

  /**
   * Sets column 0 of every row to b.
   */
  private void selectAllDocument(final Boolean b) {
    TableModel model = tableMesDocument.getModel();
    for (int i = 0; i < model.getRowCount(); i++) {
      model.setValueAt(b, i, 0);
    }
    tableMesDocument.repaint();
  }

  /**
   * Deletes docAVisualiser after confirmation. With versions, the DdeSuppVers dialog (status 1 to
   * go on) chooses between deleting the last version and the whole document. The server answer is
   * scanned for MSG_NUM; a value of 200 marks success, and only then does actualiseTables reload.
   * Answering No or closing a confirmation does nothing.
   */
  public void suppFich(boolean existeVersion) {

    boolean suppFaite = false;

    Container c = this.getTopLevelAncestor();
    JFrame frame = null;
    if (c != null && c instanceof JFrame) {
      frame = (JFrame) c;
    }
    else {
      frame = new JFrame();
    }

    XMLElement resXMLElem;

    if (existeVersion) {
      DdeSuppVers dsv = new DdeSuppVers((frame), true);
      dsv.setVisible(true);
      if (dsv.getStatus() == 1) {
        if (dsv.isDerniereVersion()) {
          int n = JOptionPane.showConfirmDialog(frame, getResource("yesNoMsg2"), getResource("yesNoTitle2"),
              JOptionPane.YES_NO_OPTION);
          // Confirm dialogs return 0 for Yes.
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
                  if (elem.getName().equalsIgnoreCase("MSG_NUM")) {
                    // A MSG_NUM of 200 in any row of the answer counts as success.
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

    if (suppFaite) {
      actualiseTables();
    }
  }

  /**
   * Supprime toutes les lignes de la table
   */
  private void suppRowDocsRepTableModel() {
    // setRowCount(0) drops every row.
    this.docsRepTableModel.setRowCount(0);
  }

  /**
   * Observer callback of the download thread. For an event of type 126 it renames the downloaded
   * file. When the request id is in reqVisual, the file takes the original FILENAME, is opened,
   * and the id is removed; otherwise it takes NEWFILENAME, or FILENAME when NEWFILENAME is missing
   * or empty. For type 124 the download panel stops observing, and this panel detaches from the
   * thread.
   */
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

          // The stored name is derived from the response file name: the URL-encoded FILENAME is
          // replaced by the plain one, the whole result is encoded again, and that name is looked
          // up in the transaction's store directory.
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
          // Viewed files take FILENAME.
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
            // Saved files take NEWFILENAME; the third argument true is passed only on this path.
            rf.setFile((renamedFile = A3DFileUtils.renameFile(toRename, newname, true)));
            rf.setDestinationPath(renamedFile.getAbsolutePath());
          }

          // ... and visualize it if the request has been made in visualization mode
          if (index != -1) {
            ActuGed.VisualiserFichier(renamedFile);
            reqVisual.removeElementAt(index);
          }

        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      else if (124 == evt.getType()) {
        panelDownload.stopObservation();
        thread.deleteObserver(this);
        // Clears the status message of the GED module frame.
        GedModuleFrame.actu.showInfo("");
      }

    } catch (NullPointerException e) {
    }
  }

  /**
   * Selection handler of the operation tree, also called with null from setRightAfterPanelChange.
   * For a Node whose type is not 0 it loads that node's rights; for type 0 it empties the list.
   * The check-all state is then reapplied and the buttons updated.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (treePhase.getSelectedNode() != null) {
      if (treePhase.getSelectedNode().getUserObject() instanceof Node) {
        Node node = ((Node) treePhase.getSelectedNode().getUserObject());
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

  /**
   * Shows a document in the folder tab. It switches to that tab, rebuilds the tree opened at the
   * document's node, selects that node, fills its table and selects the document's row. The
   * calling table shows the wait cursor meanwhile.
   */
  private void visualiserArbo(Object o) {
    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    Projet proj;
    if (dialog != null) {
      proj = (Projet) dialog.jList1.getSelectedValue();
    }
    else {
      proj = (Projet) jlProjet.getSelectedValue();
    }
    int idNode = docAVisualiser.getNumNode();

    // Selecting the tab fires the tab listener, which reloads the folder tab first when idOpeProj
    // is stale; the rebuild below replaces that tree anyway.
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

    treeProjectRep = new TreeProjectRep(proj, 2, idNode);
    jspTreeRep.getViewport().add(treeProjectRep);

    // getNodeADev gives the node to open; when it is null, the new tree stays unselected and the
    // table empty.
    A3DDefaultTreeNode nodeADev = treeProjectRep.getNodeADev();
    if (nodeADev != null) {
      TreeProjectRep.setSelectedDeep(nodeADev, true);
      remplissageTableRepDocs(nodeADev);
      docsRepTableModel.fireTableDataChanged();
      int k = -1;
      for (int i = 0; i < docsRepTableModel.getRowCount(); i++) {
        // Finds the row whose DocAff has the document's node id; with several matches, the last
        // one is kept.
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
        // This listener fills the table on every expansion and does not check isExpandingAll.
        remplissageTableRepDocs((A3DDefaultTreeNode) event.getPath().getLastPathComponent());
      }
    });
    jspTreeRep.repaint();
    docsRepTable.repaint();

    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Shows the co-authors of docAVisualiser. The owner is the top-level JFrame, or null when the
   * panel is not inside one.
   */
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

  /**
   * Downloads a document into the common retrieval directory and opens it once it arrives:
   * addRequest is called with visualisation true, so update finds the id and opens the file.
   * delete adds a DELETED element to the request and stores the document in docAVisualiser;
   * version records the request id before queueing.
   */
  public void visualiserDoc(DocAff docAVis, Object o, boolean version, boolean delete) {
    if (o instanceof TableToolTipVP) {
      ((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    DownloadThread downloadThread =
        GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId() + "", docAVis.getNumOpe() + "", docAVis
            .getNumNode()
            + "", docAVis.getFichierDoc(), "", docAVis.getVersionDoc(), docAVis.getSizeDoc(),
            A3DSystemConstants.DIRRECUPDOC);

    Request req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();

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

  /**
   * Opens a mail form addressed to the selected contact, reading column 11 of the table as the
   * address; in the rows built by initIntervsTable, index 11 is the e-mail. Without a selection, a
   * message says that no contact is chosen.
   */
  private void visualiserMessagerie() {
    Container c = this.getTopLevelAncestor();
    JFrame jfTmp = null;
    if (c != null && c instanceof JFrame) {
      jfTmp = (JFrame) c;
    }
    String leMail = "";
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

  /**
   * Opens the versions window of docAVisualiser, owned by the top-level JFrame or by null.
   */
  private void visualiserVersions() {
    Container c = this.getTopLevelAncestor();
    JFrame jfTmp = null;
    if (c != null && c instanceof JFrame) {
      jfTmp = (JFrame) c;
    }
    new VersionsDoc(jfTmp, this, true, docAVisualiser.getNumOpe(), docAVisualiser.getNumNode(), this.idPersConnect)
        .setVisible(true);
  }

  /**
   * Removes from the tree XML the document nodes the user can only read, checking only the direct
   * children of xml. type is 1 when TYPENOEUD is DOC, and droit is 1 when DROITNOEUD is not W, so
   * the product is 1 only when both hold. Example: a DOC with R is removed, while a DOC with W, a
   * folder with R, or a node without DROITNOEUD is kept. Removal runs after the scan, so the
   * enumeration is not changed while in use.
   */
  private void removerightDocFromXMLElement(XMLElement xml) {
    Enumeration<?> enumeration = xml.enumerateChildren();
    Enumeration<?> enumChild = null;
    ArrayList<XMLElement> nodeToDelete = new ArrayList<XMLElement>();
    int type = 0;
    int droit = 0;
    while (enumeration.hasMoreElements()) {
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
      if (type * droit == 1) {
        nodeToDelete.add(xml2);
      }
    }
    for (int i = 0; i < nodeToDelete.size(); i++) {
      xml.removeChild(nodeToDelete.get(i));
    }

  }
}
