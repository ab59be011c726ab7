package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane;

import com.jidesoft.pane.OutlookTabbedPane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTableFactory;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Tabbed pane starting engine vertical panel
 */
public class A3DEngineTabbedPane extends JidePopup {

	/** constant */
	private static final long serialVersionUID = -5022194086348625425L;

	/** titles */
	private String[] titles = null;

	/** mnemonics */
	private int[] mnemonics = null;

	/** icons */
	private Icon[] icons = null;
	
	/** icons larger*/
	private Icon[] iconsLarger = null;

	/** components */
	private JComponent[] components = null;

	/** tabbed pane */
	private OutlookTabbedPane tabbedPane;
	
	/** a3d file system tree table */
	private A3DFileSystemTreeTable a3dFileSystemTreeTable;
	
	/** a3d engine tree pane */
	private A3DEngineSceneGraphTreePanel a3dEngineSceneGraphTreePanel;
	
	/**a3d engine log panel*/
	private A3DEngineLogPanel a3dEngineLogPanel;
 
	/** Default Constructor */
	public A3DEngineTabbedPane() {
		// Installs the BorderLayout on the default content pane, which setContentPane below
		// replaces with the tabbed pane.
		super();

		// add main components
		getContentPane().setLayout(new BorderLayout());

		setMovable(true);
		setAttachable(true);
		setResizable(true);
		// getTabbedPane builds the pane on first call; the focus call below gets the same lazily
		// created instance.
		setContentPane(getTabbedPane());

		// try to let the popup pass the focus
		setDefaultFocusComponent(getTabbedPane());

	}
	
	/** screenX in px */
	private int screenX = -1;
	
	/** screenY in px */
	private int screenY = -1;


	/**
	 * Records the last drag target so callers can read where the popup window was moved to.
	 */
	@Override
	protected void drag(JComponent component, int newX, int newY, int mouseModifiers) {
		// Both stay -1 until the first drag, so -1 means the popup has never been dragged.
		screenX = newX;
		screenY = newY;
		super.drag(component, newX, newY, mouseModifiers);
	}
	
	/**
	 * Get the x position in px
	 * @return x position of JidePopUp window in px on the screen
	 */
	public int getA3dScreenX() {
		// Returns -1 if the popup has not been dragged yet.
		return screenX;
	}
	
	/**
	 * Get the y position in px
	 * @return y position of JidePopUp window in px on the screen 
	 */
	public int getA3dScreenY() {		
		return screenY;
	}

	/**
	 * Get tabbedPane\-{@link OutlookTabbedPane}\- child
	 * 
	 * @return tabbedPane\-{@link OutlookTabbedPane}\-
	 */
	protected OutlookTabbedPane getTabbedPane() {
		// Built once; titles, mnemonics, icons and components are parallel arrays indexed by tab
		// position and must stay the same length and order.
		if (tabbedPane == null) {
			// initialize titles
			titles = new String[] {
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.tools"),
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.fileBrowser"),
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.sceneGraph"),
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.logger") };

			// initialize mnemonics
			mnemonics = new int[] { KeyEvent.VK_E, KeyEvent.VK_G, KeyEvent.VK_O,
					KeyEvent.VK_L };

			// initialize icons
			icons = new ImageIcon[] {
					ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE),
					ImgResources.getImageIcon(ImgResources.I_DIRECTORY_16x16),
					ImgResources.getImageIcon(ImgResources.F_VIEW_MAPS),
					ImgResources.getImageIcon(ImgResources.F_DEFAULT_VALUE)
							 };
			
			
			// initialize icons larger
			iconsLarger = new ImageIcon[] {
					ImgResources.getImageIcon(ImgResources.F_COLOR_OBJECT_CHOICE),
					ImgResources.getImageIcon(ImgResources.I_DIRECTORY_16x16),
					ImgResources.getImageIcon(ImgResources.F_VIEW_MAPS),
					ImgResources.getImageIcon(ImgResources.F_DEFAULT_VALUE)
							 };

			// initialize components
			components = new JComponent[] {
					getA3dEngineToolsPanel(),
					getA3dFileSystemTreeTable(),
					getA3dEngineSceneGraphTreePanel(),
					getA3dEngineLogPanel()
								};

			// Subclass that restyles each button by matching its name against the titles array, so
			// titles must be unique.
			tabbedPane = new OutlookTabbedPane() {

				private static final long serialVersionUID = 1L;

				/**
				 * Customize buttons with the larger icon and a bold font
				 */
				@Override
				protected void customizeButton(AbstractButton button) {
					super.customizeButton(button);
					// Runs only after titles and iconsLarger are assigned above, since the pane is
					// created after the arrays; a button whose name matches no title keeps the
					// default styling.
					for (int i = 0; i < A3DEngineTabbedPane.this.titles.length; i++) {
						if (A3DEngineTabbedPane.this.titles[i].equals(button
								.getName())) {
							button.setIcon(A3DEngineTabbedPane.this.iconsLarger[i]);
							button
									.setFont(UIDefaultsLookup.getFont(
											"Button.font").deriveFont(
											Font.BOLD));
							break;
						}
					}
				}

				/** {@inheritDoc} */
				@Override
				protected void customizeBottomButton(AbstractButton button) {
					// Bottom buttons get the small icon and the plain button font, while main
					// buttons get the larger icon in bold.
					super.customizeBottomButton(button);
					for (int i = 0; i < A3DEngineTabbedPane.this.titles.length; i++) {
						if (A3DEngineTabbedPane.this.titles[i].equals(button
								.getName())) {
							button.setIcon(A3DEngineTabbedPane.this.icons[i]);
							button.setFont(UIDefaultsLookup
									.getFont("Button.font"));
							break;
						}
					}
				}

			};
			
			// add tabs
			for (int i = 0; i < titles.length; i++) {
				// Title doubles as tooltip and as the name used by the customize methods to find
				// the matching icon.
				tabbedPane.addTab(titles[i], icons[i], components[i], titles[i]);
			}
			
			// add mnemonic for key activation with alt pressed
			for (int i = 0; i < mnemonics.length; i++) {
				int mnemonic = mnemonics[i];
				// Index i here must match the tab added at i above, e.g. VK_G for the second tab
				// (file browser).
				tabbedPane.setMnemonicAt(i, mnemonic);
			}
			// set first selected panel
			tabbedPane.setSelectedIndex(0);
		}
		return tabbedPane;
	}

	/**
	 * Return a3dFileSystemTreeTable used for file system browsing
	 * 
	 * @return {@link A3DFileSystemTreeTable}
	 */
	protected A3DFileSystemTreeTable getA3dFileSystemTreeTable(){
		// Created once and reused; only the four extensions below are passed to the browser.
		if (a3dFileSystemTreeTable == null){
			// initialize file formats
			Collection<String> supportedFilesFormats = new ArrayList<String>();
			supportedFilesFormats.add("ifc");
			supportedFilesFormats.add("dwg");
			supportedFilesFormats.add("dxf");
			supportedFilesFormats.add("dgn");
			
			// construct filesystem browser
			a3dFileSystemTreeTable = A3DFileSystemTreeTableFactory.getInstance().getBrowser(A3DFileSystemTreeTableFactory.A3DFileSystemTreeTableMode.STANDLONE, supportedFilesFormats);
			// Wires the browser to the shared communication center singleton.
			a3dFileSystemTreeTable.setCommunicationContoller(A3DJMEDataCommunicationCenter.getInstance());
		}
		
		return a3dFileSystemTreeTable;
	}
	
	/**
	 * Get  a3dEngineTreePanelchild
	 * 
	 * @return  a3dEngineTreePanel\-{@link A3DEngineSceneGraphTreePanel}\-
	 */
	public A3DEngineSceneGraphTreePanel getA3dEngineSceneGraphTreePanel(){
		// Lazily created single instance reused across calls.
		if (a3dEngineSceneGraphTreePanel == null){
			a3dEngineSceneGraphTreePanel = new A3DEngineSceneGraphTreePanel();
		}
		return a3dEngineSceneGraphTreePanel;
	}

	/**
	 * Get  a3d engine log
	 * 
	 * @return {@link A3DEngineLogPanel}
	 */
	protected A3DEngineLogPanel getA3dEngineLogPanel(){
		if (a3dEngineLogPanel == null){
			a3dEngineLogPanel = new A3DEngineLogPanel();
			// Registers this panel with the communication center when it is first created, so only
			// one log panel is ever registered from here.
			A3DJMEDataCommunicationCenter.getInstance().setCurrentLogPanel(a3dEngineLogPanel);
		}
		return a3dEngineLogPanel;
	}
	
	/**
	 * Return a3dEngineToolsPanel
	 * 
	 * @return {@link A3DEngineUIToolBox}
	 */
	public A3DEngineUIToolBox getA3dEngineToolsPanel() {		
		// Shared singleton; it can be parented by only one Swing container at a time.
		return A3DEngineUIToolBox.getInstance();
	}
}
