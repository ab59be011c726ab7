package net.torlatix.jme_engine.jmeui.swingui.components;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jmex.game.state.GameStateManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.states.input.A3DEngineInputState;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Cette barre d'outils propose à l'utilisateur des boutons présets lui
 * permettant de se déplacer et se positionner dans la scène 3D. Ceci
 * se fait en déplaçant la camera.
 */
public class A3DEngineUIToolBox extends JScrollPane
{
	/** Log4j */
	private static final Logger logger = Logger.getLogger(A3DEngineUIToolBox.class.getName());
	/** SUID*/
	private static final long serialVersionUID = -2922604993038842666L;
	/** Instance Panel ToolBox*/
	private static A3DEngineUIToolBox pPanel;
	
	// Camera Handler
	/** Bouton pour afficher la vue à 90° de coté de la Gauche*/
	private JButton leftSideCamera = null;
	/** Bouton pour afficher la vue à 90° de coté de la Droite*/
	private JButton rightSideCamera = null;
	/** Bouton pour afficher la vue à 90° Nord*/
	private JButton northSideCamera = null;
	/** Bouton pour afficher la vue à 90° Sud*/
	private JButton southSideCamera = null;
	/** Bouton pour afficher la vue à 90° de coté en haut, et en bas*/
	private JButton topBottomSideCamera = null;
	/** Slider pour controller la vitesse de deplacement de la camera*/
	private JSlider cameraSpeedSlider = null;
	/** Slider pour controller la vitesse de rotation de la camera*/
	private JSlider cameraRotationSpeedSlider = null;
	/** Booléen pour gérer quel slider s'affiche (vitesse deplacement ou rotation)*/
	private boolean isSpeedSliderActivated;
	/** Button zoom*/
	private JButton zoomInButton	= null;
	/** Button Dézoom*/
	private JButton zoomOutButton	= null;

	// Panels
	/** Panel principal*/
	private JPanel controlButtonsPanel = null;

	/** Panel pour la position de la camera*/
	private JPanel cameraPositionPanel = null;
	/** Panel pour le zoom*/
	private JPanel cameraZoomPanel = null;
	/** Panel pour la vitesse de deplacement de la camera*/
	private JPanel cameraSpeedPanel = null;
	/** Panel pour la vitesse de rotation de la camera*/
	private JPanel cameraRotationSpeedPanel = null;


	/**
	 * Constructeur privé
	 */
	private A3DEngineUIToolBox()
	{
		// The viewport shows the control panel built lazily; building it here also creates the
		// rotation panel off-screen so switchJSlider can swap it in later.
		super();
		setViewportView(getControlButtonsPanel());
	}

	/**
	 * Retourne l'instance unique
	 * 
	 * @return A3DEngineUIToolBox instance unique
	 */
	public static A3DEngineUIToolBox getInstance()
	{
		// Lazy singleton with no synchronization; it is meant to be reached from the Swing event
		// thread only, or two instances could be built.
		if (pPanel == null)
		{
			pPanel = new A3DEngineUIToolBox();
		}
		return pPanel;
	}

	/**
	 * Empéche de cloner l'objet
	 * 
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Cloning is refused so the singleton stays the only instance; callers get
		// CloneNotSupportedException every time.
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Crée si besoin le bouton de vue de gauche
	 * 
	 * @return JButton
	 */
	protected JButton getLeftSideCamera()
	{
		if (leftSideCamera == null)
		{
			leftSideCamera = new JButton();
			leftSideCamera.setCursor(new Cursor(Cursor.HAND_CURSOR));
			leftSideCamera.setFocusPainted(false);
			leftSideCamera.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.leftView"));
			leftSideCamera.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_PREVIOUS));
			leftSideCamera.setSize(new Dimension(32, 32));
			leftSideCamera.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraLeftSideView();
				}
			});
		}
		return leftSideCamera;
	}

	/**
	 * Crée si besoin le bouton de vue de droite
	 * 
	 * @return JButton
	 */
	protected JButton getRightSideCamera()
	{
		if (rightSideCamera == null)
		{
			rightSideCamera = new JButton();
			rightSideCamera.setCursor(new Cursor(Cursor.HAND_CURSOR));
			rightSideCamera.setFocusPainted(false);
			rightSideCamera.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.rightView"));
			rightSideCamera.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_NEXT));
			rightSideCamera.setSize(new Dimension(32, 32));
			rightSideCamera.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraRightSideView();
				}
			});
		}
		return rightSideCamera;
	}

	/**
	 * Crée si besoin le bouton de vue Nord
	 * 
	 * @return JButton
	 */
	protected JButton getNorthSideCamera()
	{
		if (northSideCamera == null)
		{
			northSideCamera = new JButton();
			northSideCamera.setCursor(new Cursor(Cursor.HAND_CURSOR));
			northSideCamera.setFocusPainted(false);
			northSideCamera.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.northView"));
			northSideCamera.setIcon(ImgResources.getImageIcon(ImgResources.F_UP));
			northSideCamera.setSize(new Dimension(32, 32));
			northSideCamera.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraNorthSideView();
				}
			});
		}
		return northSideCamera;
	}

	/**
	 * Crée si besoin le bouton de vue Sud
	 * 
	 * @return JButton
	 */
	protected JButton getSouthSideCamera()
	{
		if (southSideCamera == null)
		{
			southSideCamera = new JButton();
			southSideCamera.setCursor(new Cursor(Cursor.HAND_CURSOR));
			southSideCamera.setFocusPainted(false);
			southSideCamera.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.southView"));
			southSideCamera.setIcon(ImgResources.getImageIcon(ImgResources.F_DOWN));
			southSideCamera.setSize(new Dimension(32, 32));
			southSideCamera.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraSouthSideView();
				}
			});
		}
		return southSideCamera;
	}

	/**
	 * Crée si besoin le bouton de vue haut / bas
	 * 
	 * @return JButton
	 */
	protected JButton getTopSideCamera()
	{
		if (topBottomSideCamera == null)
		{
			topBottomSideCamera = new JButton();
			topBottomSideCamera.setCursor(new Cursor(Cursor.HAND_CURSOR));
			topBottomSideCamera.setFocusPainted(false);
			topBottomSideCamera.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.topView"));
			topBottomSideCamera.setIcon(ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
			topBottomSideCamera.setSize(new Dimension(32, 32));
			topBottomSideCamera.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The returned flag picks the icon: true shows the down arrow, false the up
					// arrow, so the icon reflects which of top or bottom the camera toggled to.
					boolean res = A3DJMEDataCommunicationCenter.getInstance().launchCameraTopBottomSideView();
					topBottomSideCamera.setIcon(res ? ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16) : ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
				}
			});
		}
		return topBottomSideCamera;
	}

	/**
	 * Crée si besoin le slider de vitesse de deplacement
	 * 
	 * @return JSlider
	 */
	protected JSlider getCameraSpeedSlider()
	{
		if (cameraSpeedSlider == null)
		{
			// Range 11 to 56, starting at 20; the label table below names exactly these three
			// values slow, fast and normal.
			cameraSpeedSlider = new JSlider(JSlider.HORIZONTAL, 11, 56, 20);

			cameraSpeedSlider.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					JSlider source = (JSlider) e.getSource();

					// The engine is only told the new factor once the drag ends, but the tooltip
					// below is refreshed on every change, including mid-drag.
					if (!source.getValueIsAdjusting())
					{
						A3DJMEDataCommunicationCenter.getInstance().launchCameraSpeedFactor((source.getValue()));
					}
					// This cast and lookup assume a child state registered under this exact name;
					// if it is absent, getInputHandler throws a NullPointerException.
					A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

					// Rounds to two decimals: a move speed of 1.2345 becomes 123.45, rounds to
					// 123, and 123 / 10 / 10 shows "1.23 m/s".
					float speed = (inputState.getInputHandler().getMoveSpeed()) * 100;
					speed = Math.round(speed);
					// Goes through getInstance rather than this enclosing object; both are the
					// same singleton.
					A3DEngineUIToolBox.getInstance().addToolTipText(String.valueOf((speed / 10) / 10 + " m/s"));
				}
			});
			// With the range 11 to 56, major ticks every 27 fall on 11 and 38, and minor ticks
			// every 9 fall on 11, 20, 29, 38, 47 and 56.
			cameraSpeedSlider.setMajorTickSpacing(27);
			cameraSpeedSlider.setMinorTickSpacing(9);

			cameraSpeedSlider.setPaintTicks(true);
			cameraSpeedSlider.setPaintLabels(true);

			// The initial tooltip is a fixed string, not read from the input handler, so it only
			// matches the engine while the default speed gives 1.0 m/s.
			addToolTipText("1.0 m/s");

			Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
			labelTable.put(new Integer(20), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.normal")));
			labelTable.put(new Integer(11), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.slow")));
			labelTable.put(new Integer(56), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.fast")));
			cameraSpeedSlider.setLabelTable(labelTable);
		}
		return cameraSpeedSlider;
	}

	/**
	 * Crée si besoin le slider de vitesse de rotation
	 * 
	 * @return JSlider
	 */
	protected JSlider getCameraRotationSpeedSlider()
	{
		if (cameraRotationSpeedSlider == null)
		{
			cameraRotationSpeedSlider = new JSlider(JSlider.HORIZONTAL, A3DEngineConstants.ROT_MIN, A3DEngineConstants.ROT_MAX, A3DEngineConstants.ROT_INIT);

			cameraRotationSpeedSlider.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					JSlider source = (JSlider) e.getSource();

					// Unlike the move slider, the tooltip here is only refreshed once the drag
					// ends, since both steps sit inside this check.
					if (!source.getValueIsAdjusting())
					{
						A3DJMEDataCommunicationCenter.getInstance().launchCameraRotateSpeedFactor((source.getValue()));

						A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);

						float angleRadian = (inputState.getInputHandler().getMouseRotateOrbitHandler().getRotateSpeed());
						// Radians to degrees per pixel: 0.02 rad gives 180 * 0.02 / π ≈ 1.15 °/px.
						float angleDegré = 180 * (angleRadian / (float) Math.PI);

						DecimalFormat df = new DecimalFormat("#0.00");
						cameraRotationSpeedSlider.setToolTipText(df.format(angleDegré) + "°/px");
					}
				}
			});
			cameraRotationSpeedSlider.setMajorTickSpacing(3);
			cameraRotationSpeedSlider.setMinorTickSpacing(1);

			cameraRotationSpeedSlider.setPaintTicks(true);
			cameraRotationSpeedSlider.setPaintLabels(true);

			// Vitesse de rotation initiale, en degrés par pixel
			float angleDegré = 1.1459155F;

			// "#0.00" always prints two decimals and at least one integer digit, so 1.1459155 is
			// shown as "1.15".
			DecimalFormat df = new DecimalFormat("#0.00");
			df.format(angleDegré);
			cameraRotationSpeedSlider.setToolTipText(df.format(angleDegré) + "°/px");

			Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
			// Labels are keyed on the constants that also bound the slider, so changing them moves
			// the labels with the range.
			labelTable.put(new Integer(A3DEngineConstants.ROT_INIT), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.normal")));
			labelTable.put(new Integer(A3DEngineConstants.ROT_MIN), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.slow")));
			labelTable.put(new Integer(A3DEngineConstants.ROT_MAX), new JLabel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed.fast")));
			cameraRotationSpeedSlider.setLabelTable(labelTable);
		}
		return cameraRotationSpeedSlider;
	}

	/**
	 * Methode pour s'incrementer le slider, par exemple sur appui de la molette.
	 */
	public void increaseCameraSpeedSlider()
	{
		// JSlider clamps setValue to its range, so repeated wheel steps stop at 11 or 56; a
		// changed value fires the listener like a drag would.
		getCameraSpeedSlider().setValue(getCameraSpeedSlider().getValue() + 1);
	}

	/**
	 * Methode pour se decrementer le slider, par exemple sur appui de la molette.
	 */
	public void decreaseCameraSpeedSlider()
	{
		getCameraSpeedSlider().setValue(getCameraSpeedSlider().getValue() - 1);
	}

	/**
	 * Methode pour s'incrementer le slider, par exemple sur appui de la molette.
	 */
	public void increaseRotationCameraSpeedSlider()
	{
		// Clamped to ROT_MIN and ROT_MAX by the slider; every step ends a change, so the engine is
		// updated each time.
		getCameraRotationSpeedSlider().setValue(getCameraRotationSpeedSlider().getValue() + 1);
	}

	/**
	 * Methode pour se decrementer le slider, par exemple sur appui de la molette.
	 */
	public void decreaseRotationCameraSpeedSlider()
	{
		getCameraRotationSpeedSlider().setValue(getCameraRotationSpeedSlider().getValue() - 1);
	}

	/**
	 * Change le tooltip du slider de vitesse de deplacement
	 * 
	 * @param txtTooltip
	 */
	public void addToolTipText(String txtTooltip)
	{
		getCameraSpeedSlider().setToolTipText(txtTooltip);
	}

	/**
	 * Change la valeur du slider de vitesse de deplacement
	 * 
	 * @param value
	 */
	public void setSpeedSlider(int value)
	{
		// Values outside 11 to 56 are clamped by the slider, and the change listener pushes the
		// clamped value to the engine.
		getCameraSpeedSlider().setValue(value);
	}

	
	

	
	
	
	
	
	/**
	 * Crée si besoin le bouton de zoom
	 * 
	 * @return JButton
	 */
	protected JButton getZoomInButton()
	{
		if (zoomInButton == null)
		{
			zoomInButton = new JButton();
			zoomInButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			zoomInButton.setFocusPainted(false);
			zoomInButton.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.zoom"));
			zoomInButton.setIcon(ImgResources.getImageIcon(ImgResources.F_INCREASE_SPEED));
			zoomInButton.setSize(new Dimension(32, 32));
			zoomInButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraZoomIn();
				}
			});
		}
		return zoomInButton;
	}

	/**
	 * Crée si besoin le bouton de dézoom
	 * 
	 * @return JButton
	 */
	protected JButton getZoomOutButton()
	{
		if (zoomOutButton == null)
		{
			zoomOutButton = new JButton();
			zoomOutButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			zoomOutButton.setFocusPainted(false);
			zoomOutButton.setToolTipText(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.unzoom"));
			zoomOutButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REDUCE_SPEED));
			zoomOutButton.setSize(new Dimension(32, 32));
			zoomOutButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					A3DJMEDataCommunicationCenter.getInstance().launchCameraZoomOut();
				}
			});
		}
		return zoomOutButton;
	}

	
	
	
	
	
	
	/**
	 * Crée si besoin le panel principal
	 * 
	 * @return JPanel
	 */
	protected JPanel getControlButtonsPanel()
	{
		if (controlButtonsPanel == null)
		{
			controlButtonsPanel = new JPanel(new GridBagLayout());
			// The speed panel spans two columns of row 0; switchJSlider reuses these same
			// constraints so either slider panel fills that slot.
			controlButtonsPanel.add(getCameraSpeedPanel(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 1.0, 2, 1));
			controlButtonsPanel.add(getCameraPositionPanel(), A3DUtils.createGridBagConstraint(0, 1, 5, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, .4, 1.0, 1, 1));
			controlButtonsPanel.add(getCameraZoomPanel(), A3DUtils.createGridBagConstraint(0, 2, 5, 0, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, .6, 1.0, 1, 1));
			
			// Built now but not added; switchJSlider swaps it into row 0 in place of the speed
			// panel.
			getCameraRotationSpeedPanel();
			
			// Par défaut on travaille avec les panels de vitesse
			isSpeedSliderActivated = true;
				
		}
		return controlButtonsPanel;
	}
	
	/**
	 * Crée si besoin le panel de position de la camera
	 * 
	 * @return JPanel
	 */
	public JPanel getCameraPositionPanel()
	{
		if (cameraPositionPanel == null)
		{
			cameraPositionPanel = new JPanel(new GridBagLayout());
			cameraPositionPanel.setBorder(BorderFactory.createCompoundBorder(
					new JideTitledBorder(
							new PartialEtchedBorder(1, 1)
							, Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraOption"), 4, 1)
							,
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));
			// A 3x3 cross: north on top, left, top/bottom and right in the middle row, south at
			// the bottom, with the corners empty.
			cameraPositionPanel.add(getNorthSideCamera(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH, 0.0, 0.0));
			cameraPositionPanel.add(getLeftSideCamera(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0));
			cameraPositionPanel.add(getTopSideCamera(), A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0));
			cameraPositionPanel.add(getRightSideCamera(), A3DUtils.createGridBagConstraint(2, 1, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0));
			cameraPositionPanel.add(getSouthSideCamera(), A3DUtils.createGridBagConstraint(1, 2, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0));
		}
		return cameraPositionPanel;
	}

	/**
	 * Crée si besoin le panel de zoom
	 * 
	 * @return JPanel
	 */
	public JPanel getCameraZoomPanel()
	{
		if (cameraZoomPanel == null)
		{
			cameraZoomPanel = new JPanel(new GridBagLayout());
			
			cameraZoomPanel.setBorder(BorderFactory.createCompoundBorder(
					new JideTitledBorder(
							new PartialEtchedBorder(1, 1)
							, Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.zoomTitle"), 4, 1)
							,
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));
			
			cameraZoomPanel.add(getZoomInButton(), A3DUtils.createGridBagConstraint(0, 0, 0, 10, 0, 10));
			cameraZoomPanel.add(getZoomOutButton(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 10));
		}
		return cameraZoomPanel;
	}

	/**
	 * Crée si besoin le panel de vitesse de deplacement
	 * 
	 * @return JPanel
	 */
	public JPanel getCameraSpeedPanel()
	{
		if (cameraSpeedPanel == null)
		{
			cameraSpeedPanel = new JPanel(new GridBagLayout());

			cameraSpeedPanel.setBorder(BorderFactory.createCompoundBorder(
					new JideTitledBorder(
							new PartialEtchedBorder(1, 1)
							, Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.cameraSpeed"), 4, 1)
							,
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));

			cameraSpeedPanel.add(getCameraSpeedSlider(), A3DUtils.createGridBagConstraint(0, 0, 0, 10, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0));
		}
		return cameraSpeedPanel;
	}
	
	public JPanel getCameraRotationSpeedPanel()
	{
		if (cameraRotationSpeedPanel == null)
		{
			cameraRotationSpeedPanel = new JPanel(new GridBagLayout());

			cameraRotationSpeedPanel.setBorder(BorderFactory.createCompoundBorder(
					new JideTitledBorder(
							new PartialEtchedBorder(1, 1)
							, Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineUIToolBox.rotationCameraSpeed"), 4, 1)
							,
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));

			cameraRotationSpeedPanel.add(getCameraRotationSpeedSlider(), A3DUtils.createGridBagConstraint(0, 0, 0, 10, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0));
		}
		return cameraRotationSpeedPanel;
	}
	
	/**
	 * Affiche le slider de vitesse de deplacement ou celui de vitesse de rotation
	 * 
	 * @param addRotationSpeedSlider true pour le slider de rotation, false pour celui de deplacement
	 */
	public void switchJSlider(boolean addRotationSpeedSlider) {
		
		// Voici le slider de la vitesse de la camera
		if(!addRotationSpeedSlider) {
			// On test si on a pas déjà active le slider de la vitesse de la camera
			if(!isSpeedSliderActivated) {
				// on delete le slider de vitesse de rotation 
				getControlButtonsPanel().remove(getCameraRotationSpeedPanel());
				// On rajoute le slider de vitesse de la camera
				getControlButtonsPanel().add(getCameraSpeedPanel(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 1.0, 2, 1));
				// Must track which panel is in the layout; if it drifted, remove would miss and
				// both panels would end up in row 0.
				isSpeedSliderActivated = true;
			}
			
		}else 
		{
			// Voici le slider de la vitesse de la rotation de la camera
			// On test si on a pas déjà activé ce Panel
			if(isSpeedSliderActivated) {
				// On enleve le slider de la vitesse de la camera
				getControlButtonsPanel().remove(getCameraSpeedPanel());
				// on rajoute la vitesse de rotation
				getControlButtonsPanel().add(getCameraRotationSpeedPanel(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 1.0, 2, 1));
				isSpeedSliderActivated = false;
			}
		}
		
		
		// After add or remove the container must be laid out again, or the swapped panel would not
		// appear until the next resize.
		validate();
	}
	
	
	
}
