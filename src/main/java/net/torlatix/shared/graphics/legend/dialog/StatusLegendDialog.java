/*
 * Fixed-size dialog showing the status legend. The legend panel is built from the given attribute
 * types and group titles, fills the upper cell and takes all extra space. A bar with a close
 * button sits below it, and pressing that button disposes the dialog. The owner must not be null,
 * because its icon image is copied.
 */
package net.torlatix.shared.graphics.legend.dialog;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.graphics.legend.panel.StatusLegendPanel;
import net.torlatix.shared.graphics.legend.panel.StatusLegendValidationPanel;

public class StatusLegendDialog  extends JDialog {

	private static final long serialVersionUID = 639028124656100541L;
	private StatusLegendPanel statusLegendPanel;
	private List<IGTPAttributeType> sources;
	private StatusLegendValidationPanel validationPanel;
	private Map<Integer,String> delimiteur;

	public StatusLegendDialog(JFrame owner,
							  boolean modal,
							  String title,
			  					List<IGTPAttributeType> igtpAttributeType,
			  					Map<Integer,String> delimiteur) {
		super(owner,title,modal);
		setIconImage(owner.getIconImage());
		this.sources = igtpAttributeType;
		this.delimiteur = delimiteur;
		// The fields are assigned before initGUI because initGUI passes sources and delimiteur on
		// to the legend panel.
		initGUI();
	}

	private void initGUI() {
		setLayout(new GridBagLayout());
		setResizable(false);
		setMinimumSize(new Dimension(420,320));
		setPreferredSize(new Dimension(420,320));
		
		statusLegendPanel = new StatusLegendPanel(sources, delimiteur);
		statusLegendPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED), ""));
		
		validationPanel = new StatusLegendValidationPanel();
		validationPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED), ""));
		// The button belongs to the validation panel, but the dialog attaches the handler, so the
		// panel never needs a reference back to the dialog.
		validationPanel.getCloseButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				StatusLegendDialog.this.dispose();
			}
		});
		
		// Row 0 has weight 1.0 on both axes and fill BOTH, so the legend absorbs whatever space
		// the 420x320 dialog leaves after the button bar.
		add(statusLegendPanel, new GridBagConstraints(0, //gridx
												0, //gridy
												1, //gridwidth
												1, //gridheight
												1.0, //weightx
												1.0, //weighty
												GridBagConstraints.CENTER, //anchor
												GridBagConstraints.BOTH, //fill
												new Insets(0,0,0,0), //insets
												0, //ipadx
												0)); //ipady
		
		// Row 1 has zero vertical weight and only horizontal fill, so it keeps its preferred
		// height and spans the full width below the legend.
		add(validationPanel, new GridBagConstraints(0, //gridx
												1, //gridy
												1, //gridwidth
												1, //gridheight
												1.0, //weightx
												0.0, //weighty
												GridBagConstraints.CENTER, //anchor
												GridBagConstraints.HORIZONTAL, //fill
												new Insets(0,0,0,0), //insets
												0, //ipadx
												0)); //ipady
		
	}

}
