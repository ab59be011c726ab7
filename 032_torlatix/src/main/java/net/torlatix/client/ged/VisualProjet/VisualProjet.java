package net.torlatix.client.ged.VisualProjet;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.admin.droit.CheckRenderer;
import net.torlatix.client.data.Contact;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.tableSort.HeaderListenerGen;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class VisualProjet extends javax.swing.JPanel implements Observer,
	TreeSelectionListener
{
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
	    int col = header.columnAtPoint(e.getPoint());
	    if (jTabbedPane1.getSelectedIndex() == 0)
		triTableRepDoc = col;
	    // Any cell edit in progress is stopped before the header is redrawn for a new sort column.
	    if (header.getTable().isEditing())
		header.getTable().getCellEditor().stopCellEditing();

	    // State 1 of the renderer for this column selects the ascending flag. The sort column and
	    // direction are only remembered while the first tab is selected; on the other tabs only
	    // the header look changes.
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
	    // The column index is computed and discarded; releasing only clears the pressed look,
	    // whatever column the mouse is over.
	    header.columnAtPoint(e.getPoint());
	    // -1 means no column is drawn as pressed.
	    renderer.setPressedColumn(-1); // clear
	    header.repaint();
	}
    }

    public class NewJDialog extends javax.swing.JDialog
    {
	private static final long serialVersionUID = 4369378960235866917L;

	Vector<Object> v;

	public NewJDialog(javax.swing.JFrame frame)
	{
	    super(frame);
	    v = new Vector<Object>();

	    initGUI();

	    setModal(true);
	    this.setTitle(VisualProjet.getResource("newJDialog.setTitle") + " : ");

	    centerWindow();
	}

	public final void centerWindow()
	{
	    java.awt.Dimension s_size = getToolkit().getScreenSize(); // screen
	    // size
	    java.awt.Dimension w_size = getSize(); // window size

	    // Centred position, e.g. screen width 1280 and dialog width 422 gives x = (1280 - 422) / 2
	    // = 429. The size is read here, so it must already be set by initGUI before this runs.
	    int x = (s_size.width - w_size.width) / 2;
	    int y = (s_size.height - w_size.height) / 2;
	    positionWindow(this, x, y);
	}

	private JButton jButton1;
	private JButton jButton2;

	private JButton jButton3;

	public void initGUI()
	{
	    try
	    {
		// preInitGUI and postInitGUI are empty hooks run before and after the widgets are built.
		// Any exception while building is logged and the dialog is left as far as it got.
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
		// The size is set here so that the centring run by the constructor after initGUI uses 422
		// by 327.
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
		jPanel1.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 1.0,
			1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
			0, 0));

		// Refresh clears the filter text and runs the search, which brings back every project.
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

		// Grid column 20 with a 100 pixel left inset places the refresh button apart from the
		// search button in column 1.
		jPanel1.add(jButton1, new GridBagConstraints(20, 0, 1, 1, 0.0,
			1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 100, 0, 0), 0, 0));

		jButton2.setText(VisualProjet.getResource("jButton2"));
		jButton2.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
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

	private final void positionWindow(java.awt.Window w, int x, int y)
	{
	    java.awt.Dimension s_size = w.getToolkit().getScreenSize(); // screen
	    // size
	    java.awt.Dimension w_size = w.getSize(); // window size

	    // amount by which the window would exceed the screen
	    int xe = (x + w_size.width) - s_size.width;
	    int ye = (y + w_size.height) - s_size.height;

	    // Shifts the window back by its overflow so its right or bottom edge lands on the screen
	    // edge. With x = 1000, width 422 and screen width 1280, xe = 142 and x becomes 858. A
	    // negative x or y is left unchanged.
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
	    DefaultListModel tmp = new DefaultListModel();
	    // The search runs over the full list kept in v, not over the list model, so each search
	    // starts again from every project. Matching ignores case and an empty text keeps every
	    // project. Every element of v must be a Projet whose short name is not null.
	    for (int i = 0; i < v.size(); i++)
	    {
		if (((Projet) v.get(i)).getLibCourt().toUpperCase().indexOf(
			jTextField1.getText().toUpperCase()) != -1)
		    tmp.addElement(v.get(i));
	    }
	    jList1.setModel(tmp);
	    // The first match is selected so a project is chosen after each search. With no match the
	    // selection stays empty.
	    if (tmp.getSize() != 0)
		jList1.setSelectedIndex(0);
	}

	public void setModel(ListModel model)
	{
	    // The items are appended to v, not replacing it, so calling this twice keeps the earlier
	    // projects as search candidates too.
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

    class CheckListRenderer extends CheckRenderer implements ListCellRenderer
    {
	private static final long serialVersionUID = 8811442868178149646L;

	Icon commonIcon;

	public CheckListRenderer()
	{
	    check.setBackground(UIManager.getColor("List.textBackground"));
	    label.setForeground(UIManager.getColor("List.textForeground"));
	    commonIcon = UIManager.getIcon("Tree.leafIcon");
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean hasFocus)
	{
	    // Users other than the connected one are drawn in bold with a checkbox and an icon showing
	    // write or read rights. The connected user and every contact whose type is not "USR" are
	    // drawn in italics, unchecked and disabled. The type is read here before the null checks
	    // below, so a contact with a null type fails on this line.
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
		    // The checkbox can only be used when the panel is in single selection mode.
		    check.setEnabled(isSingleSelection());
		    // 1 in the read/write field means write rights, shown in blue. Any other value means
		    // read rights, shown in red.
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
		Font f = new Font("Times new roman", Font.ITALIC, 12);
		label.setFont(f);
		// The renderer is reused for every row, and this disables it. Nothing in the other branch
		// turns it back on.
		this.setEnabled(false);
		label.setSelected(false);
		check.setSelected(false);
		check.setEnabled(false);
		label.setIcon(ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT_16x16));
		label.setForeground(Color.BLUE);
	    }

	    label.setText(value.toString());
	    label.setFocus(hasFocus);
	    return this;
	}
    }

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

    private static final Logger logger = Logger.getLogger(VisualProjet.class);

    protected boolean singleSelection;

    private static final long serialVersionUID = -1297110332299466309L;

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

    public HashMap<Object, Object> extensions = null;

    private DownloadThread thread;

    private Sender sender;

    private Vector<Object> reqVisual;

    JMenuItem menuItemVis;
    JMenuItem menuItemVers;
    JMenuItem menuItemArbo;
    JMenuItem menuItemDownload;
    JMenuItem menuItemSuppAvecVersion;
    JMenuItem menuItemSuppSansVersion;
    JMenuItem menuItemCoAuteurs;

    public int idPersConnect;
    private int idOpe;
    private int idOpeProj;
    private int idOpeDocs;
    private int idOpeIntervs;
    private int idOpeWF;
    private int idOpeMesDoc;
    SortableTableModel docsRepTableModel;

    TreeMap<Object, Object> lstDocsPrRep;

    ImageIcon imgVisDoc;
    ImageIcon imgVisVers;
    ImageIcon imgVisDownload;
    ImageIcon imgVisSupp;
    ImageIcon imgVisArbo;

    MouseListener tableRepDocMouseListener;
    MouseListener headerTableRepDocMouseListener;
    int triTableRepDoc;
    boolean sensTriTableRepDoc;
    NewJDialog dialog;
    SortableTableModel docsTableModel;
    MouseListener tableDocsMouseListener;
    MouseListener headerTableDocsMouseListener;

    SortableTableModel intervsTableModel;
    ContactTableModel mo;
    MouseListener headerTableIntervsMouseListener;
    SortableTableModel WFTableModel;
    MouseListener headerTableWFMouseListener;
    MouseListener WFMouseListener;
    DocAff docAVisualiser;

    private final A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();

    private NodeList cpgInfos = null;
    private Map<BDCCompany, NodeList> usrInfos = null;
    private Vector<Contact> listeContact;

    private DefaultListModel modelInterv = new DefaultListModel();

    private boolean isExpandingAll = false;

    Vector<Object> vectDerniersDocs;

    SortableTableModel dernierDocsModel = new SortableTableModel(new Object[0][],
	    new String[] { Resources.getString("ActuGed.DOCS_COL_IMPORTER"),
		    Resources.getString("ActuGed.DOCS_COL_PROJET"),
		    Resources.getString("ActuGed.DOCS_COL_NOMDOC"),
		    Resources.getString("ActuGed.DOCS_COL_TYPEDOC"),
		    Resources.getString("ActuGed.DOCS_COL_DATEDOC"),
		    Resources.getString("ActuGed.DOCS_COL_VERSIONDOC") });

    HeaderListenerGen headerDernierDocsMouseListener;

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
    private javax.swing.JList jlProjet;
    private PanelDownloadVisual panelDownload;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel panelProjet;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jspTreeRep;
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
    public TableToolTipVP docsTable;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel pLegDocs;

    private javax.swing.JPanel panelIntervs;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jspTableInterv;
    private TableToolTipVP intervsTable;
    private QuickTableFilterField tableFilterField;
    private javax.swing.JPanel jPanel8;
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
    A3DInternalFrame frame = null;
    private Cursor cursorHand;
    private Cursor cursorDefault;
    A3DTree treePhase;
    JButton mailButtonPhase;
    JButton mailButtonPhase2;
    TableToolTipRecup tableMesDocument;
    JScrollPane scrollTreePhase;
    JTabbedPane paneMesDocuments;
    JList listInterv;
    JButton removeButton;
    JButton changeButton;
    JButton addButton;
    JCheckBox checkAll;

    TableColumn tc;

    TableColumn tcSel;

    public static final int TAILLE_NOMDOC = 120;

    public int selectedOnglet = 0;

    public boolean isValid = true;

    protected Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
    protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
    protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;

    private final IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

    public VisualProjet()
    {
	initA3DComponents();
	initComponents();
	initA3D2Components();
    }

    private void actualiseTables()
    {
	// -1 in idOpe means no project is open, so nothing is reloaded.
	if (idOpe != -1)
	{
	    // The folder documents are reloaded only while the first tab is shown and the view holds
	    // the project tree rather than the empty tree.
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
	    // The id of the other tab is set to -1 so that tab reloads the next time it is used.
	    if (jTabbedPane1.getSelectedIndex() == 0)
		idOpeDocs = -1;
	    if (jTabbedPane1.getSelectedIndex() == 1)
		idOpeProj = -1;
	}
    }

    protected void addRequest(Request req, boolean visualisation, String dir)
    {
	// The request id is only recorded when the document is opened for viewing. This lets the
	// observer tell viewing requests apart from plain downloads.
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

    protected void addReqVisualId(Long l)
    {
	if (reqVisual == null)
	    reqVisual = new Vector<Object>();
	reqVisual.add(l);
    }

    private void chgtDocs()
    {
	Projet proj;
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	docAVisualiser = null;
	// The document table is cleared and refilled only while the documents tab, index 1, is shown.
	// Otherwise only the document to view is reset.
	if (jTabbedPane1.getSelectedIndex() == 1)
	{
	    docsTableModel.setRowCount(0);
	    if (idOpe != -1)
		initDocsTable();
	}
    }

    private void chgtIntervs()
    {
	Projet proj;
	// The project is taken from the search dialog's list when that dialog exists, otherwise from
	// the panel's own list.
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	// The contributors table is refreshed only on tab index 2. With no open project the print
	// button is hidden.
	if (jTabbedPane1.getSelectedIndex() == 2)
	{
	    intervsTableModel.setRowCount(0);
	    if (idOpe != -1)
		initIntervsTable();
	    else
		imprimIntervs.setVisible(false);
	}
    }

    private void chgtProjet()
    {
	Projet proj;
	if (dialog != null)
	    proj = (Projet) dialog.jList1.getSelectedValue();
	else
	    proj = (Projet) jlProjet.getSelectedValue();

	// Changing project clears the folder documents cache and the document to view, whichever tab
	// is selected.
	lstDocsPrRep.clear();
	docAVisualiser = null;
	if (jTabbedPane1.getSelectedIndex() == 0)
	{
	    suppRowDocsRepTableModel();
	    jspTreeRep.getViewport().removeAll();
	    // The sort goes back to column 9, descending, for the new project's folder documents.
	    triTableRepDoc = 9;
	    sensTriTableRepDoc = false;
	    docsRepTable.getTableHeader().repaint();
	    // With no open project the empty tree is shown in place of the project tree.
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
}
