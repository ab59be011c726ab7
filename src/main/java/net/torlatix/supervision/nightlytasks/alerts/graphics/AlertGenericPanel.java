/*
 * Builds a Swing panel that lists the alert-engine logs of one engine type for the current
 * workspace, and shows the lines of whichever log is selected. The constructor stores the type,
 * places a toolbar above a two-row centre, makes the log panel notify the line panel, and then
 * loads data. Loading and refreshing both go through initData. It empties both sub-panels, fetches
 * the log rows and then each log's line rows from the facade, and hands the assembled list to the
 * log panel. The launch button checks the date fields, runs the engine through a dialog that each
 * subclass supplies, and reloads afterwards.
 */
package net.torlatix.supervision.nightlytasks.alerts.graphics;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.alerts.components.AlertLine;
import net.torlatix.supervision.nightlytasks.alerts.components.AlertLog;
import net.torlatix.supervision.nightlytasks.alerts.components.DateJTextField;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchGenericEngineDialog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cette classe est le panneau gérant les alertes. A l'initialisation, la classe utilise un
 * type pour savoir quel est le service d'alerte à manager
 */
public abstract class AlertGenericPanel extends JPanel {

	private static final long serialVersionUID = 6986776721358632242L;
	
	/**
	 * These fields are created lazily by their getters. The constructor's initUI call reaches
	 * every getter, so all of them are non-null once construction finishes.
	 */
	protected AlertLogPanel logPanel;
	protected AlertLinePanel linePanel;
	protected JPanel centerPanel;
	protected JToolBar toolbar;
	protected DateJTextField startDateTime;
	protected DateJTextField endDateTime;
	protected JButton startEngineButton;
	protected JButton refreshLogsButton;
	/**
	 * Replaced by a new list on every initData. The log panel keeps a reference to whichever list
	 * was passed to loadData last.
	 */
	protected List<AlertLog> alertLogList;
	protected String alertType;


	/**
	 * Constructor of the AlertGenericPanel.
	 * @param alertEngineType -	the type of the engine.
	 */
	public AlertGenericPanel(String alertEngineType) {
		// alertType must be set before initData, which passes it to the facade query.
		alertType = alertEngineType;
		alertLogList = new ArrayList<>();
		// These are overridable calls made from the constructor, so a subclass override runs
		// before that subclass's own field initializers.
		initUI();
		initEvent();
		initData();
	}

	protected void initUI() {
		setLayout(new BorderLayout());
		this.add(getToolbar(), BorderLayout.NORTH);
		this.add(getCenterPanel(), BorderLayout.CENTER);
	}
	
	
	/**
	 * Runs at construction, from the refresh button and after an engine launch. It makes one query
	 * for the logs plus one per log for its lines, so 5 logs cost 6 facade calls.
	 */
	protected void initData() {
		// init the alertLogList :
		alertLogList = new ArrayList<>();
		// loadData only appends rows, so without this clear a refresh would stack the new logs
		// under the old ones.
		getLogPanel().clear();
		getLinePanel().clear();
		
		GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();
		// A null result means no logs. The table then stays empty, but loadData is still called
		// with the empty list.
		NodeList rowsetNodeList = gmaoFacade.getAlertEngineLog(DeskTopFrame.getCurrentWorkspace().getId(), alertType);
		
		// add all the log in the list :
		if(rowsetNodeList != null){
			for(int i = 0; i < rowsetNodeList.getLength() ; i++){
				Node logNode = rowsetNodeList.item(i);
				String logId = A3DXMLUtils.tryToGetValue(logNode, "ALERT_ENGINE_LOG_NUM_ID");
				// The log date goes through NightlyTasksUtils.getFormattedDate, while line dates
				// below are stored as returned.
				AlertLog log = new AlertLog(logId, NightlyTasksUtils.getFormattedDate(A3DXMLUtils.tryToGetValue(logNode, "ALERT_ENGINE_LOG_DATE")), A3DXMLUtils.tryToGetValue(logNode, "ALERT_ENGINE_LOG_TYPE"));
				// Lines are fetched separately for each log, keyed by the log id read just above.
				NodeList lineRowsetNodeList = gmaoFacade.getAlertEngineLogLine( logId );
				if(lineRowsetNodeList != null){
					for(int j = 0; j < lineRowsetNodeList.getLength() ; j++){
						Node lineNode = lineRowsetNodeList.item(j);
						log.addLine(new AlertLine(A3DXMLUtils.tryToGetValue(lineNode, "ALERT_ENGINE_LOG_LINE_NUM_ID") , A3DXMLUtils.tryToGetValue(lineNode, "ALERT_ENGINE_LOG_LINE_DATE"), A3DXMLUtils.tryToGetValue(lineNode, "ALERT_ENGINE_LOG_LINE_MSG")));
					}
				}
				alertLogList.add(log);
			}
		} 

		getLogPanel().loadData(alertLogList);
	}

	protected void initEvent() {
		// Registers the line panel, so selecting a log row shows that log's messages below the
		// table.
		getLogPanel().addObserver(getLinePanel());
	}

	/**
	 * Return the toolbar for this panel : Filters and engine processing
	 * @return - the toolbar
	 */
	protected JToolBar getToolbar() {
		// The two buttons exist only after this first call, which initUI makes during
		// construction.
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			JImageIconList iconList = new JImageIconList();
			startEngineButton = ToolbarButtonInit.initButton("Lancer", iconList, ImgResources.F_SELECT_NEXT,ImgResources.F_SELECT_NEXT, "Lancer le moteur d'alerte");
			refreshLogsButton = ToolbarButtonInit.initButton("Rafraichir les logs", iconList, ImgResources.F_REFRESH,ImgResources.F_REFRESH, "Rafraichir la liste des logs");

			// ajout des actions des boutons :
			startEngineButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					manageLaunchEngine();
				}
			});

			refreshLogsButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Refreshing rebuilds both panels, so the current selection and the displayed
					// lines are lost.
					initData();					
				}
			});

			toolbar.add(new JLabel("Date de début"));
			toolbar.add(getStartDateTime());
			toolbar.addSeparator();
			toolbar.add(new JLabel("Date de fin"));
			toolbar.add(getEndDateTime());
			toolbar.addSeparator();
			toolbar.add(startEngineButton);
			toolbar.add(refreshLogsButton);

		}
		return toolbar;
	}

	/**
	 * Cette méthode gère le lancement du moteur d'alerte
	 */
	protected void manageLaunchEngine() {
		Date startDate = getStartDateTime().getDate();
		Date endDate =  getEndDateTime().getDate();
		// les dates doivent être valides
		if (startDate == null) {
			JOptionPane.showMessageDialog(this, "La date de début n'est pas valide.", "Date invalide", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// after is strict, so equal start and end dates pass. A start one day later than the end
		// is refused.
		if (endDate != null && startDate.after(endDate)) {
			JOptionPane.showMessageDialog(this, "La date de début ne peut pas être supérieure à la date de fin.", "Date invalide", JOptionPane.ERROR_MESSAGE);
			return;
		}
		AlertLaunchGenericEngineDialog dialog =  getLaunchEngineDialog();
		// Being modal makes setVisible block until the dialog closes, so the reload below runs
		// only after that.
		dialog.setModal(true);
		dialog.launchEngine(startDate,endDate, DeskTopFrame.getCurrentWorkspace().getId());
		dialog.setVisible(true);
		// Une fois que le moteur est lancé, on refresh les données. Le dialog se bloque en appelant le moteur pour permettre de faire cette action maintenant
		initData();
	}

	/**
	 * Each subclass provides the dialog for its engine type. It is fetched again on every launch.
	 */
	protected abstract AlertLaunchGenericEngineDialog getLaunchEngineDialog();
	
	
	protected DateJTextField getStartDateTime() {
		if (startDateTime == null) {
			startDateTime = new DateJTextField();
		}
		return startDateTime;
	}

	protected DateJTextField getEndDateTime() {
		if (endDateTime == null) {
			endDateTime = new DateJTextField();
		}
		return endDateTime;
	}




	private JPanel getCenterPanel(){
		if(centerPanel == null){
			centerPanel = new JPanel();
			// Two rows of equal height, with the log table on top and the line text underneath.
			centerPanel.setLayout( new GridLayout(2,1) );

			centerPanel.add(getLogPanel());
			centerPanel.add(getLinePanel());
		}

		return centerPanel;
	}

	protected AlertLogPanel getLogPanel(){
		if(logPanel == null){
			logPanel = new AlertLogPanel();
		}

		return logPanel;
	}

	protected AlertLinePanel getLinePanel(){
		if(linePanel == null){
			linePanel = new AlertLinePanel();
		}
		return linePanel;
	}

}
