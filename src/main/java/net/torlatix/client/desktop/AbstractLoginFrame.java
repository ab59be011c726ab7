/*
 * Template for the login window. It builds a fixed form with a banner, a login field, a password
 * field, two remember checkboxes, a connect button and help panels. Subclasses supply the login
 * field, extra layout, validation, password completion and the version panel. Pressing Enter in
 * either field, clicking connect, or clicking the inherited taskbar button all reach
 * actionPerformed, which calls the subclass hook and then starts nomade synchronization. Observer
 * updates and menu selections are likewise passed to abstract hooks. versionNonCompatible locks
 * the form and places a version panel where help is shown.
 */
package net.torlatix.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.torlatix.client.JPanelImgBackg;
import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.desktop.help.HelpMePanel;
import net.torlatix.client.desktop.help.InfoVersion;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.client.menuxp.MenuXPSelectionListener;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;


public abstract class AbstractLoginFrame extends A3DInternalFrame implements Observer, MenuXPSelectionListener, ActionListener, IDesktopFrameObserver {

	private static final long serialVersionUID = 4104010701153824006L;

	private static final Logger logger = Logger.getLogger(AbstractLoginFrame.class);

	private JPanel jPanelImgBackg1;

	protected JButton jBConnect;

	protected JPasswordField jTPass;

	private JLabel jLabel2;

	protected JTextField jTLog;

	protected JCheckBox jCMemPwd;

	protected JCheckBox jCMemLog;

	private JLabel jLabel1;

	private JPanel jPanel2;

	private JPanel panelLog;

	private JPanel panelPwd;

	final HelpMePanel helpPwd;

	final HelpMePanel helpLog;

	InfoVersion panelInformationVersion = null;

	public static Properties prop = new Properties();

	protected AbstractLoginManager lma;

	/**
	 * Not read or written in this class; its meaning is left to subclasses.
	 */
	protected boolean fileLoadedOnStart;

	/**
	 * Cleared here whenever the login text changes, so a value loaded for one login is not reused
	 * for another; only subclasses set it.
	 */
	protected boolean fileLoadedOnFocus;

	/**
	 * This class only ever sets it to false, in versionNonCompatible.
	 */
	protected boolean isVersionCompatible;

	public AbstractLoginFrame() {
		super(Resources.getString("Connexion"), true, true, false, false);
		// prop is public, static and not final, so code elsewhere can null it; it is re-created
		// before use.
		if (prop == null) {
			prop = new Properties();
		}

		// The second argument is false for the password help and true for the login help.
		helpPwd = new HelpMePanel("Aide à la connexion, Mot de passe", false);
		helpLog = new HelpMePanel("Aide à la connexion, Login utilisateur", true);
		this.setFrameIcon(ImgResources.getImageIcon(ImgResources.I_LOGIN_FRAME_ICON));
		setResizable(false);
		setBackground(Color.white);
		// initGUI calls abstract hooks during construction, before subclass field initializers
		// have run.
		initGUI();
	}

	
	/**
	 * This overrides A3DInternalFrame's toggle, so clicks on the inherited taskbar button also
	 * reach the subclass hook and synchronization instead of iconifying.
	 */
	public void actionPerformed(ActionEvent e) {
		actionPerformedLoginFrame(e);
		DeskTopFrame.getInstance().launchNomadeSynchronization();
	}
	
	abstract public void actionPerformedLoginFrame(ActionEvent ae);

	protected void initGUI() {
		try {
			setPreferredSize(new Dimension(400, 300));
			setBounds(0, 0, 400, 300);
			getContentPane().setBackground(Color.WHITE);

			// Overrides the 400x300 bounds set just above: the frame opens at 770x600 while its
			// preferred size stays 400x300.
			this.setSize(770, 600);
			// A null env would throw here, and the catch at the end of this method would then skip
			// building the rest of the form.
			if (A3DEnvVariables.env.equals("CRB")) {
				this.jPanelImgBackg1 = new JPanelImgBackg(ImgResources.I_CADOLE_CRB, 0);
			} else {
				this.jPanelImgBackg1 = new JPanelImgBackg(ImgResources.I_TOP_IDENTIFICATION, 0);
			}
			getContentPane().add(jPanelImgBackg1, BorderLayout.NORTH);
			jPanelImgBackg1.setPreferredSize(new java.awt.Dimension(767, 193));
			jPanelImgBackg1.setMinimumSize(new java.awt.Dimension(767, 193));

			// Runs after the banner is added but before jPanel2 and its fields exist, so the hook
			// cannot reach them.
			this.initGUILoginFrame();

			jPanel2 = new JPanel();
			getContentPane().add(jPanel2, BorderLayout.EAST);
			GridBagLayout jPanel2Layout = new GridBagLayout();
			jPanel2.setBackground(new java.awt.Color(255, 255, 255));
			jPanel2.setPreferredSize(new java.awt.Dimension(290, 325));
			// Eight rows. Rows 0 and 7 take the vertical slack (weight 0.1), which centers the
			// form. Row 1 holds the login label, 2 the login box, 3 the password label, 4 the
			// password box and 6 the connect button; row 5 stays empty as a gap.
			jPanel2Layout.rowWeights = new double[] { 0.1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
			jPanel2Layout.rowHeights = new int[] { 7, 7, 7, 7, 7, 7, 7, 7 };
			jPanel2Layout.columnWeights = new double[] { 2.0, 0.5 };
			jPanel2Layout.columnWidths = new int[] { 7, 7 };
			jPanel2.setLayout(jPanel2Layout);
			jLabel1 = new JLabel();
			jPanel2.add(jLabel1,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
			jLabel1.setText("Login utilisateur");

			// Supplied by the subclass; Enter in this field triggers actionPerformed.
			jTLog = getJTlog();
			jTLog.addActionListener(this);

			jTLog.getDocument().addDocumentListener(new DocumentListener() {

				public void removeUpdate(DocumentEvent ce) {
					fileLoadedOnFocus = false;
				}

				public void insertUpdate(DocumentEvent ce) {
					fileLoadedOnFocus = false;
				}

				// Attribute-only changes do not alter the text, so the flag is left alone.
				public void changedUpdate(DocumentEvent ce) {
				}
			});

			jCMemLog = new JCheckBox();
			jCMemLog.setText(" Utilisateur par défaut");
			jCMemLog.setBackground(new java.awt.Color(255, 255, 255));
			jCMemLog.setToolTipText("Cochez cette option pour qu'au prochain démarrage l'utilisateur apparaisse automatiquement");
			// Focus on either checkbox, or on the password field, runs the subclass's
			// pwdCompletion, so the password can be filled once the login is entered.
			jCMemLog.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent arg0) {
					pwdCompletion();
				}
			});

			panelLog = new JPanel();
			panelLog.setBackground(Color.WHITE);
			panelLog.setLayout(new BorderLayout());
			Box contenuPanel3 = Box.createHorizontalBox();
			Box contenuPanel = Box.createVerticalBox();
			contenuPanel3.add(jTLog);
			JLabel helpLabel = new JLabel(new ImageIcon(getClass().getResource(ImgResources.I_HELP_16x16)));

			helpLog.setPreferredSize(new java.awt.Dimension(441, 326));
			helpLog.setVisible(false);

			helpLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);

					// BorderLayout lays out only the last component added to WEST, so each click
					// makes this help panel the one shown there, in place of the password help or
					// version panel. Help stays hidden while the version panel is visible.
					AbstractLoginFrame.this.getContentPane().add(helpLog, BorderLayout.WEST);
					helpPwd.setVisible(false);
					if (panelInformationVersion == null || !panelInformationVersion.isVisible()) {
						helpLog.setVisible(true);
					}
				}
			});

			contenuPanel3.add(Box.createHorizontalStrut(5));
			contenuPanel3.add(helpLabel);
			contenuPanel.add(contenuPanel3);

			Box contenuPanel2 = Box.createHorizontalBox();
			contenuPanel2.add(Box.createGlue());
			contenuPanel2.add(jCMemLog);
			contenuPanel.add(contenuPanel2);
			panelLog.add(contenuPanel);
			jPanel2.add(panelLog,
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

			jLabel2 = new JLabel();
			jPanel2.add(jLabel2,
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
			jLabel2.setText("Mot de passe");

			jTPass = new JPasswordField();
			jTPass.addActionListener(this);
			jTPass.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent arg0) {
					pwdCompletion();
				}

			});

			
			// Placed in row 6 at the east edge. Its icon switches between two images as it gains
			// and loses focus.
			jBConnect = new JButton();
			jPanel2.add(jBConnect,
					new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			jBConnect.setContentAreaFilled(false);
			jBConnect.addActionListener(this);
			jBConnect.setIcon(ImgResources.getImageIcon(ImgResources.F_CONNECT_IDENTIFICATION));
			jBConnect.addFocusListener(new FocusAdapter() {

				public void focusGained(FocusEvent arg0) {
					jBConnect.setIcon(ImgResources.getImageIcon(ImgResources.F_CONNECT_ON_IDENTIFICATION));
				}

				public void focusLost(FocusEvent arg0) {
					jBConnect.setIcon(ImgResources.getImageIcon(ImgResources.F_CONNECT_IDENTIFICATION));
				}
			});
			// Tabbing goes login, then password, then connect, skipping the checkboxes.
			jTLog.setNextFocusableComponent(jTPass);
			jTPass.setNextFocusableComponent(jBConnect);

			jCMemPwd = new JCheckBox();
			jCMemPwd.setText(" Mémoriser");
			jCMemPwd.setBackground(new java.awt.Color(255, 255, 255));
			jCMemPwd.setToolTipText("Cochez cette option pour que le mot de passe de cet utilisateur soit sauvegardé.");
			jCMemPwd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent arg0) {
					pwdCompletion();
				}
			});

			panelPwd = new JPanel();
			panelPwd.setBackground(Color.WHITE);
			panelPwd.setLayout(new BorderLayout());
			Box contenuPanelPwd1 = Box.createHorizontalBox();
			Box contenuPanelPwd = Box.createVerticalBox();
			contenuPanelPwd1.add(jTPass);
			JLabel helpLabelPwd = new JLabel(ImgResources.getImageIcon(ImgResources.I_HELP_16x16));
			helpPwd.setPreferredSize(new java.awt.Dimension(441, 326));
			helpPwd.setVisible(false);
			helpLabelPwd.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);
					// Same handling as the login help, with the two panels swapped.
					getContentPane().add(helpPwd, BorderLayout.WEST);
					helpLog.setVisible(false);
					if (panelInformationVersion == null || !panelInformationVersion.isVisible()) {
						helpPwd.setVisible(true);
					}
				}
			});

			contenuPanelPwd1.add(Box.createHorizontalStrut(5));
			contenuPanelPwd1.add(helpLabelPwd);
			contenuPanelPwd.add(contenuPanelPwd1);

			Box contenuPanelPwd2 = Box.createHorizontalBox();
			contenuPanelPwd2.add(Box.createGlue());
			contenuPanelPwd2.add(jCMemPwd);
			contenuPanelPwd.add(contenuPanelPwd2);
			panelPwd.add(contenuPanelPwd);
			jPanel2.add(panelPwd,
					new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		} catch (Exception e) {
			logger.error("Erreur dans l'initialisation graphique", e);
		}
	}

	abstract protected void initGUILoginFrame();

	abstract protected JTextField getJTlog();

	/**
	 * Every call, whether showing or hiding, closes all open modules and installs a fresh button
	 * bar model. setGraphicVisible changes visibility without doing this.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Reads the static manager directly, so the desktop must be set up before this frame's
		// visibility changes.
		DeskTopFrame.deskTopManager.closeAllModule();
		DeskTopFrame.deskTopManager.setBtnBarModel(new BtnBarModel());
	}

	abstract public void updateLoginFrame(Observable o, Object arg);

	public void update(Observable o, Object arg) {
		updateLoginFrame(o, arg);
	}

	protected abstract boolean validateInfo();

	abstract protected void valueChangedFromLoginFrame(MenuXPSelectionEvent menuXPSelectionEvent);

	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		valueChangedFromLoginFrame(menuXPSelectionEvent);
	}

	public abstract void pwdCompletion();

	public void onDesktopFrameLogout() {
		// Only drops these references; the components stay in the content pane.
		jPanelImgBackg1 = null;
		jBConnect = null;
		jTPass = null;
		jLabel2 = null;
		jTLog = null;
		jCMemPwd = null;
		jCMemLog = null;
		jLabel1 = null;
		jPanel2 = null;
		panelLog = null;
		panelPwd = null;
	}

	public JButton getButtonConnect() {
		return jBConnect;
	}

	public AbstractLoginManager getLoginManager() {
		return lma;
	}

	public void setGraphicVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Disables every input and hides both help panels. The version panel then takes WEST, and the
	 * help click handlers check its visibility so they keep it there.
	 */
	public void versionNonCompatible(String versions) {
		isVersionCompatible = false;
		jBConnect.setEnabled(false);
		jTLog.setEnabled(false);
		jTPass.setEnabled(false);
		jCMemLog.setEnabled(false);
		jCMemPwd.setEnabled(false);
		helpLog.setVisible(false);
		helpPwd.setVisible(false);
		panelInformationVersion = getInfoVersionPane(versions);
		panelInformationVersion.setVisible(true);
		getContentPane().add(panelInformationVersion, BorderLayout.WEST);
	}
	
	abstract protected InfoVersion getInfoVersionPane(String versions);

}
