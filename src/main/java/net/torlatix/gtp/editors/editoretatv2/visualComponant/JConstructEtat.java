package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatLoadDocument;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;
import net.torlatix.gtp.editors.editoretatv2.event.EventConstructEtat;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JJrxmlChose;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JRequestChose;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPannelToolbarHelpMaker;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * JConstructEtat: panel used to build a report (etat) from a list of requests
 * and jrxml files.
 * </p>
 */
public class JConstructEtat extends JPanel {

	// logs
	static final private Logger logger = Logger.getLogger(JConstructEtat.class);

	private static final long serialVersionUID = 9551003377353987L;

	protected JImageIconList iconList;

	protected JRequestChose requestChose;

	protected EventConstructEtat eventConstructEtat = null;

	protected JButton backHome;

	protected JButton executeEtat;

	protected JButton saveEtat;

	protected JButton saveEtatAs;

	protected JButton iReportOpen;

	protected JPannelToolbarHelpMaker help;

	protected JJrxmlChose jrxmlChose;

	protected JLabel etatNameLabel;

	protected Integer workspaceId;

	protected String baseListRequestToSave;

	protected String baseJrxmlToSave;
	protected boolean  newState=true;

	protected int		etatId;

	public void initComponants() {

		this.executeEtat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eventConstructEtat != null) {
					// The execute callback runs off the event dispatch thread, so onExecute must
					// not touch Swing components directly. done() is empty, so the returned value
					// and any exception thrown in doInBackground are never read.
					SwingWorker<Boolean, Void> nmWorker = new SwingWorker<Boolean, Void>() {
						@Override
						protected Boolean doInBackground() throws Exception {

							eventConstructEtat.onExecute(requestChose.getRequestList(), requestChose
									.getLastModificationTime()); // last modification date

							return true;
						}

						@Override
						protected void done() {

						}
					};

					nmWorker.execute();

				}
			}
		});

		this.saveEtat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eventConstructEtat != null) {
					// Saving with no selected requests is refused with a message. A false result
					// from jrxmlChose.refresh() cancels the save silently.
					if (getRequestChoose().getCountRequests() > 0) {

						if (JConstructEtat.this.jrxmlChose.refresh()) {

							eventConstructEtat.onSave(JConstructEtat.this.workspaceId,
									listRequestToSave(), jrxmlToSave(), JConstructEtat.this.jrxmlChose
											.getRessourceList());
						}
					} else {
						JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
								"Impossible d'enregistrer votre état, vous n'avez pas sélectionné de requêtes.",
								"Erreur pour l'enregistrement", JOptionPane.PLAIN_MESSAGE);
					}
				}
			}
		});

		this.saveEtatAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eventConstructEtat != null) {
					if (getRequestChoose().getCountRequests() > 0) {

						if (JConstructEtat.this.jrxmlChose.refresh()) {

							eventConstructEtat.onSaveAs(JConstructEtat.this.workspaceId,
									listRequestToSave(), jrxmlToSave(), JConstructEtat.this.jrxmlChose
											.getRessourceList());
						}

					} else {
						JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
								"Impossible d'enregistrer votre état, vous n'avez pas sélectionné de requêtes.",
								"Erreur pour l'enregistrement", JOptionPane.PLAIN_MESSAGE);
					}

				}
			}
		});

		this.backHome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eventConstructEtat != null) {

					// A dialog may be shown and a save may run before navigation. Only CANCEL
					// or closing the dialog keeps the user on this panel and keeps the lock.
					int option = saveChangeBeforeAccueil();

					if (option != JOptionPane.CANCEL_OPTION && option != JOptionPane.CLOSED_OPTION) {

						// unlock edited etat
						if (etatId > 0) {

							GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(
									String.valueOf(etatId)).setLocked(false);

						}

						eventConstructEtat.onAccueil();

					}

				}
			}
		});

		this.iReportOpen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (eventConstructEtat != null) {
					// Deferred to the event dispatch thread so the chooser's last-modified time is
					// updated only after the open is handled: iReport launched, or the base
					// rebuild started. The following refresh then sees only later edits as changes.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							eventConstructEtat.onOpenEtatApplication(JConstructEtat.this.jrxmlChose
									.getJrxmlList(), JConstructEtat.this.requestChose.getRequestList(),
									JConstructEtat.this.requestChose.getLastModificationTime());

							JConstructEtat.this.jrxmlChose.updateLastTmeModified();
						}

					});

				}

			}
		});

	}

	/**
	 * Constructor
	 */
	public JConstructEtat(Integer workspaceId, JImageIconList iconList, Integer etatId) {
		super();

		this.iconList = iconList;

		this.workspaceId = workspaceId;

		this.etatId = etatId;

		// lock edited etat
		if (this.etatId > 0) {

			GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(String.valueOf(etatId))
					.setLocked(true);

		}

		// Initialize the global JPanel
		this.setLayout(new BorderLayout());

		JPanel presentationMenuPanel = new JPanel();
		presentationMenuPanel.setLayout(new BorderLayout());

		// Presentation Label
		JLabel presentationLabel = new JLabel(iconList.getImageIcon(ImgResources.I_REPORT_LOGO));
		presentationLabel.setPreferredSize(new Dimension(400, 22));
		presentationLabel.setSize(new Dimension(400, 22));

		JPanel presentationPanel = new JPanel();
		presentationPanel.setLayout(new BorderLayout());

		presentationPanel.add(presentationLabel, BorderLayout.WEST);

		// set current report name
		this.etatNameLabel = new JLabel();
		this.etatNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		presentationPanel.add(this.etatNameLabel, BorderLayout.EAST);

		// toolbar with the action buttons
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);

		this.executeEtat = ToolbarButtonInit.initButton("Créer la base", iconList,
				ImgResources.F_BUILD_DATA_BASE_REPORT, ImgResources.F_BUILD_DATA_BASE_REPORT_64x64,
				"<html>Créer vos tables afin<br>d'éditer/créer vos rapports<br>iReport.</html>");
		// The saveEtat field carries the "Enregistrer sous" label and triggers onSave, while
		// saveEtatAs carries "Enregistrer" and triggers onSaveAs. setSaveAsButtonVisible and
		// setSaveEtatButtonVisible follow the fields, not the labels.
		this.saveEtat = ToolbarButtonInit.initButton("Enregistrer sous", iconList,
				ImgResources.F_REPORT_SAVE_AS, ImgResources.F_REPORT_SAVE_AS_64x64,
				"Enregistrer votre état<br><ul><li>dans un nouvel état</li><li>dans un état existant<br>et réaffecter ses groupes</li></ul>");
		this.saveEtatAs = ToolbarButtonInit.initButton("Enregistrer", iconList,
				ImgResources.F_REPORT_SAVE, ImgResources.F_REPORT_SAVE_64x64,
				"Enregistrer votre état<br>dans l'état courant<br>");
		this.backHome = ToolbarButtonInit.initButton("Accueil", iconList, ImgResources.F_HOME,
				ImgResources.F_HOME_64x64, "Retour à l'accueil<br>des états");
		this.iReportOpen = ToolbarButtonInit.initButton("Editer l'état", iconList,
				ImgResources.F_REPORT_EDIT, ImgResources.F_REPORT_EDIT_64x64, "Ouverture d'iReport");

		toolbar.add(Active3DRoboHelp
				.createButton("modules/decisionnel_reporting/etats/creer_modifier_un_etat.htm"));

		toolbar.addSeparator(new Dimension(24, 24));
		toolbar.add(this.backHome);
		toolbar.addSeparator(new Dimension(24, 24));

		toolbar.add(this.executeEtat);
		toolbar.add(this.saveEtat);
		toolbar.add(this.saveEtatAs);

		toolbar.addSeparator(new Dimension(24, 24));
		toolbar.add(this.iReportOpen);

		JLabel[] tabLabel = { };

		this.help = new JPannelToolbarHelpMaker(toolbar, tabLabel, iconList);
		this.help.setSize(new Dimension(300, 200));
		this.help.setPreferredSize(new Dimension(300, 200));

		// rafraichissement de l'aide
		this.help.refresh();

		presentationMenuPanel.add(presentationPanel, BorderLayout.NORTH);
		presentationMenuPanel.add(toolbar, BorderLayout.SOUTH);

		// Init Report chosser
		this.jrxmlChose = new JJrxmlChose(iconList);

		// Init table chose
		this.requestChose = new JRequestChose(workspaceId, iconList);
		this.requestChose.setMinimumSize(new Dimension(200, 300));

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.requestChose,
				this.jrxmlChose);

		// The iReport and build-base buttons follow the row count: the table listener handles
		// later changes, and the check just below sets the initial state, since the listener does
		// not fire for rows already present.
		this.requestChose.getTableChoseRequest().getModel().addTableModelListener(
				new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						if (requestChose.getTableChoseRequest().getRowCount() == 0) {
							setiReportOpenButtonEnabled(false);
						} else {
							setiReportOpenButtonEnabled(true);
						}

					}
				});

		if (this.requestChose.getTableChoseRequest().getRowCount() == 0) {
			setiReportOpenButtonEnabled(false);
		} else {
			setiReportOpenButtonEnabled(true);
		}

		this.add(presentationMenuPanel, BorderLayout.NORTH);
		this.add(splitPane, BorderLayout.CENTER);
		this.add(this.help, BorderLayout.EAST);

		// An id of 0 still loads a document here, but the lock above and the unlock on back-home
		// apply only to ids above 0. Negative ids mean a new etat with no stored data.
		if (etatId >= 0) {

			EtatLoadDocument loadEtat = new EtatLoadDocument(etatId);

			this.requestChose.setRequestList(loadEtat.getTableResult());

			this.jrxmlChose.setJrxmlList(loadEtat
					.saveJrxmlIn(A3DSystemConstants.DERBY_RAPPORTS_DIR));

			// These two lines are overwritten just below for every id. The only baseline that
			// counts is the one taken once both lists hold their loaded content.
			this.baseListRequestToSave = this.listRequestToSave();
			this.baseJrxmlToSave = this.jrxmlToSave();
			this.newState=false;
		}
		else
		{

			this.newState=true;
		}

		// Snapshot of the saved state. saveChangeBeforeAccueil compares the current XML text
		// against these strings, so it must run after the lists are filled and before any user
		// edit.
		this.baseListRequestToSave = this.listRequestToSave();
		this.baseJrxmlToSave = this.jrxmlToSave();

		initComponants();

	}

	/**
	 * @param eventConstructEtat
	 *            the eventConstructEtat to set
	 */
	public void setEventConstructEtat(EventConstructEtat eventConstructEtat) {
		this.eventConstructEtat = eventConstructEtat;
	}

	/**
	 * Builds the requestList XML used both for saving and for detecting changes. Entries are
	 * written in list order, so reordering requests counts as a change. Returns the literal ""
	 * when building fails.
	 */
	protected String listRequestToSave() {
		/**
		 * Exemple :
		 * 
		 * <pre>
		 *    
		 *    &lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot; standalone=&quot;yes&quot; ?&gt;
		 *    &lt;requestList&gt;
		 *          &lt;request idRequest=&quot;451&quot; tableName=&quot;pp_InfPES&quot;/&gt;
		 *          &lt;request idRequest=&quot;421&quot; tableName=&quot;pp_InfCotisations&quot;/&gt;
		 *    &lt;/requestList&gt;
		 *    ...
		 * </pre>
		 */
		try {
			List<EtatRequestAndTableName> listOfRequest = this.requestChose.getRequestList();

			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();

			// d'un DocumentBuilder, on peut récupérer une instance de la classe
			// Document et commencer à construire notre document XML.
			Document document = constructeur.newDocument();

			document.setXmlVersion("1.0");
			document.setXmlStandalone(true);

			Element racine = document.createElement("requestList");

			Iterator<EtatRequestAndTableName> i = listOfRequest.iterator();

			while (i.hasNext()) {
				EtatRequestAndTableName currentRequestTable = i.next();

				// the node for the request
				Element request = document.createElement("request");
				// The id goes into the attribute as text. For example, id 451 is written as
				// idRequest="451".
				request.setAttribute("idRequest", "" + currentRequestTable.getIdRequest());
				request.setAttribute("tableName", currentRequestTable.getTableName());

				racine.appendChild(request);

			}

			document.appendChild(racine);

			// create the string representation of the doc

			DOMSource domSource = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);

			return writer.toString();

		} catch (ParserConfigurationException pce) {
			logger.error(pce);
		} catch (TransformerConfigurationException tce) {
			logger.error(tce);
		} catch (TransformerException tce) {
			logger.error(tce);
		}
		return "";
	}

	/**
	 * Builds the jrxmlList XML. Each entry holds a deep copy of the first jasperReport element of
	 * that report document. A document without such an element makes item(0) return null, and this
	 * throws instead of returning "". Returns the literal "" on parser or transformer failure.
	 */
	protected String jrxmlToSave() {
		/**
		 * Exemple :
		 * 
		 * <pre>
		 * 
		 *  
		 *  &lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot; standalone=&quot;yes&quot; ?&gt;
		 *  &lt;jrxmlList&gt;
		 *  	&lt;jrxml fileName=&quot;Employe.jrxml&quot;&gt;
		 *  		&lt;jasperReport  xmlns=&quot;http://jasperreports.sourceforge.net/jasperreports&quot; 
		 *  xmlns:xsi=&quot;http://www.w3.org/2001/XMLSchema-instance&quot; 
		 *  xsi:schemaLocation=&quot;http://jasperreports.sourceforge.net/jasperreports http://jasperreports.sourceforge.net/xsd/jasperreport.xsd&quot; 
		 *  name=&quot;Employe&quot; language=&quot;groovy&quot; pageWidth=&quot;556&quot; pageHeight=&quot;802&quot; columnWidth=&quot;502&quot; 
		 *  leftMargin=&quot;27&quot; rightMargin=&quot;27&quot; topMargin=&quot;27&quot; bottomMargin=&quot;27&quot; uuid=&quot;16d23e9c-156f-423b-b0d6-edca535412bb&quot;&gt;
		 *  			&lt;property name=&quot;ireport.zoom&quot; value=&quot;1.0&quot;/&gt;
		 *  			&lt;property name=&quot;ireport.x&quot; value=&quot;62&quot;/&gt;
		 *  			&lt;property name=&quot;ireport.y&quot; value=&quot;0&quot;/&gt;
		 *  			&lt;import value=&quot;net.sf.jasperreports.engine.*&quot;/&gt;
		 *  			&lt;import value=&quot;java.util.*&quot;/&gt;
		 *  			&lt;import value=&quot;net.sf.jasperreports.engine.data.*&quot;/&gt;
		 *  			&lt;queryString language=&quot;SQL&quot;&gt;
		 *  				&lt;![CDATA[SELECT * from gtp.Employe]]&gt;
		 *  			&lt;/queryString&gt;
		 *  		... 
		 *  	&lt;/jrxml&gt;		
		 *  &lt;/jrxmlList&gt;
		 * 
		 *  
		 * 
		 * </pre>
		 */

		try {
			List<JrxmlData> listJrxml = this.jrxmlChose.getJrxmlList();
			this.jrxmlChose.getRessourceList();
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();

			// d'un DocumentBuilder, on peut récupérer une instance de la classe
			// Document et commencer à construire notre document XML.
			Document document = constructeur.newDocument();

			document.setXmlVersion("1.0");
			document.setXmlStandalone(true);

			Element racine = document.createElement("jrxmlList");

			Iterator<JrxmlData> i = listJrxml.iterator();

			while (i.hasNext()) {
				JrxmlData currentRequestTable = i.next();

				// the node for the jrxml report

				Element jrxmlElement = document.createElement("jrxml");

				// the jrxml document
				Node jrxmlNode = document.importNode(currentRequestTable.getXmlIReportDocument()
						.getElementsByTagName("jasperReport").item(0).cloneNode(true), true);

				// the filename to get in the rest
				jrxmlElement.setAttribute("fileName", currentRequestTable.getFileName());

				// add the jrxml
				jrxmlElement.appendChild(jrxmlNode);

				// add this jrxml to the global xml of the report
				racine.appendChild(jrxmlElement);

			}

			document.appendChild(racine);

			// create the string representation of the doc

			DOMSource domSource = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);

			return writer.toString();

		} catch (ParserConfigurationException pce) {
			logger.error(pce);
		} catch (TransformerConfigurationException tce) {
			logger.error(tce);
		} catch (TransformerException tce) {
			logger.error(tce);
		}
		return "";
	}

	public void setSaveEtatButtonVisible(boolean isVisisble) {
		this.saveEtatAs.setVisible(isVisisble);
	}

	public boolean isSaveEtatButtonVisible() {
		return this.saveEtatAs.isVisible();
	}

	/**
	 * @param visible
	 */
	public void setSaveAsButtonVisible(boolean visible) {
		this.saveEtat.setVisible(visible);

	}

	/**
	 * @param enabled
	 */
	public void setiReportOpenButtonEnabled(boolean enabled) {
		// Both buttons share one enabled state, so building the base also requires at least one
		// request row.
		this.iReportOpen.setEnabled(enabled);
		this.executeEtat.setEnabled(enabled);

	}

	/**
	 * @param etatName
	 */
	public void setCurrentEtatName(String etatName) {
		this.etatNameLabel.setText(etatName);

	}

	/**
	 * set current etat id
	 * @param id
	 */
	public void setCurrentEtatId(int id) {

		// Unlike the constructor, this locks without checking that id is positive. A later
		// back-home will unlock this new id, so the one held before is unlocked here.
		if (this.etatId > 0 && this.etatId != id) {
			GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(
					String.valueOf(this.etatId)).setLocked(false);
		}
		this.etatId = id;

		// lock edited etat

		GTPDataFactory.getGTPDataFactory().getDataManager().getEReport(String.valueOf(etatId))
				.setLocked(true);

	}

	/**
	 * @return the requestChose
	 */
	public JRequestChose getRequestChoose() {
		return requestChose;
	}
	
	/**
	 * @param b
	 */
	public void SetIfNewState(boolean b) {
		newState=b;

	}

	
	
	/**
	 * method to check any changes and save them
	 * @return 0 if nothing changed, else the option chosen in the confirm dialog
	 */
	public int saveChangeBeforeAccueil(){
		
		// 0 means "no changes detected". The back-home button treats it like YES and NO: anything
		// other than CANCEL_OPTION or CLOSED_OPTION goes on to leave the screen.
		int result= 0;
		
		// first refresh the jrxml chooser
		this.jrxmlChose.refresh();
				
		boolean equals = true;

		String listRequestToSave = this.listRequestToSave();
		// These checks compare references with != "", not contents, so they rely on the literal ""
		// returned by the catch paths of listRequestToSave and jrxmlToSave; a generated XML string
		// is a distinct object and never matches. If either builder is changed to return "" some
		// other way, this method would take it for real content and report a change.
		if (baseListRequestToSave != "") {
			if (listRequestToSave != "") {
				if (!baseListRequestToSave.equals(listRequestToSave)) {
					equals = false;
				}
			} else {
				equals = false;
			}
		} else {
			if (listRequestToSave != "") {
				equals = false;
			}
		}

		// Same comparison as for the request list: a change is reported when exactly one of the
		// base and current strings is the failure literal, or when both are real and their text
		// differs. When both are the failure literal, the two count as equal.
		String jrxmlToSave = this.jrxmlToSave();
		if (baseJrxmlToSave != "") {
			if (jrxmlToSave != "") {
				if (!baseJrxmlToSave.equals(jrxmlToSave)) {
					equals = false;
				}
			} else {
				equals = false;
			}
		} else {
			if (jrxmlToSave != "") {
				equals = false;
			}
		}

		if (equals == false) {
			// Show the modification save message

			String titre = "Modifications détectées";
			String message = "Des modifications sont en cours sur votre état. Souhaitez-vous enregistrer ces modifications?";

			if(this.newState){
				titre = "Enregistrement";
				message="Souhaitez-vous enregistrer votre état?";
			}
			
			
			// Only YES triggers a save. NO returns without saving, and CANCEL is returned to the
			// caller, which then stays on this screen. When nothing changed, result stays 0, which
			// is the value of JOptionPane.YES_OPTION.
			result = JOptionPane.showConfirmDialog(this, message, titre,
					JOptionPane.YES_NO_CANCEL_OPTION);
			if ((result == JOptionPane.YES_OPTION) && (eventConstructEtat != null)) {
				// The XML is rebuilt here rather than reusing the local strings computed above.
				// The baselines are not updated after saving, so a second call on the same panel
				// would still see the old snapshot.
				eventConstructEtat.onSave(this.workspaceId, listRequestToSave(), jrxmlToSave(),
						this.jrxmlChose.getRessourceList());
			}

		}
				
	
		return result;
	}
	
	
}
