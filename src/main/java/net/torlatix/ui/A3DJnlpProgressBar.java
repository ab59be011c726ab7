package net.torlatix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;

import javax.jnlp.DownloadServiceListener;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Simple utility class that extends javax.swing.JFrame and implements
 * the javax.jnlp.DownloadServiceListener interface. An instance of this class
 * can be used as the progress monitor when downloading with an instance of the
 * DownloadService.
 */
public class A3DJnlpProgressBar extends JFrame implements DownloadServiceListener {

	private static final long serialVersionUID = 6352786404607319365L;
	
	private JProgressBar progressBar;
	private JLabel splashA3d;
    /**
     * Creates a new A3DJnlpProgressBar
     */
    public A3DJnlpProgressBar() {
    	initUi();
    }
    
    private void initUi(){

    	// Nimbus is searched for only when it is not already active, and setNimbusColors runs only
    	// when it is installed here; any failure leaves the current look and feel and is ignored
    	// so the splash still opens.
    	try {
			// sinon le thème par défaut sera utilisé
			if (!UIManager.getLookAndFeel().getName().equalsIgnoreCase(
								"Nimbus")) {
				UIManager.LookAndFeelInfo[] lookInfos = UIManager
										.getInstalledLookAndFeels();
								if (lookInfos != null) {
									for (UIManager.LookAndFeelInfo cInfo : lookInfos) {
										if (cInfo.getName().equalsIgnoreCase("Nimbus")) {
											UIManager.setLookAndFeel(cInfo
															.getClassName());
											setNimbusColors();
											break;
										}
									}
								}
			}
    	} catch (Exception e) {
    	}
    	
    	getContentPane().setLayout(new BorderLayout());
    	getContentPane().add(getSplashA3d(), BorderLayout.CENTER);
    	getContentPane().add(getProgressBar(), BorderLayout.SOUTH);
    	
    	setTitle("Lancement de la plateforme ACTIVe3D");
    	setFocusable(false);
    	// The splash never takes keyboard focus, so it does not steal focus from other windows
    	// during the download.
    	setFocusableWindowState(false);
    	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	
    	Toolkit tk = Toolkit.getDefaultToolkit();
    	Dimension screenSize = tk.getScreenSize();
    	int screenHeight = screenSize.height;
    	int screenWidth = screenSize.width;
    	// Places the top-left corner 375 px left of and 130 px above screen centre, so a frame
    	// about 750 x 260 ends up centred; on a 1920 x 1080 screen that is (585, 410). pack()
    	// afterwards changes only the size, not this location.
    	this.setLocation(screenWidth / 2 - 375, screenHeight / 2 - 130);
    	this.pack();
    }
    
    private void fallBackToDefaultSkin(){
    	try {
    		if (!UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName())) {
    			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    		}
    	} catch (Exception e) {
    		// do nothing
    	}
    }
    
    /**
     * The look and feel set in initUi is global to the whole Swing UI, so closing the splash
     * resets it to the system one; dispose is also reached from updateProgressUI and
     * downloadFailed right after setVisible(false), so the reset may run twice, which is harmless
     * because it is skipped when already applied.
     */
    @Override
    public void dispose() {
    	// un skin permutable peut être appliqué sur la splashscreen 
    	// en cas de fermeture il faut repasser au skin par défaut 
    	fallBackToDefaultSkin();
    	// do a full clean
    	super.dispose();
    }
    
    @Override
    public void setVisible(boolean visible) {
    	// un skin permutable peut être appliqué sur la splashscreen 
    	// en cas de fermeture il faut repasser au skin par défaut 
    	if (this.isVisible() && !visible) {
    		// Restores the system look and feel only when a visible frame is being hidden, so
    		// repeated setVisible(false) calls and the initial hidden state leave the global look
    		// and feel alone.
    		fallBackToDefaultSkin();
    	}
    	super.setVisible(visible);
    }
    
    /**
     * Writes into the shared UIDefaults, so every component created later in the process sees
     * these fonts and colours, not just this frame.
     */
    private static void setNimbusColors() {
		UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Sans",
				Font.PLAIN, 11));
		UIDefaults uiDefaults = UIManager.getDefaults();
		uiDefaults.put("defaultFont", new Font("Sans", Font.PLAIN, 11));
		uiDefaults.put("nimbusBase", new Color(85, 135, 231));
		uiDefaults.put("nimbusBlueGrey", new Color(223, 233, 245));
		uiDefaults.put("nimbusBorder", new Color(239, 239, 239));
		uiDefaults.put("nimbusSelectedText", new Color(Color.BLACK.getRGB()));
		uiDefaults.put("nimbusSelectionBackground", new Color(172, 207, 251));
		uiDefaults.put("textHighlight", new Color(188, 192, 199));
		uiDefaults.put("control", new Color(242, 242, 242));
		uiDefaults.put("Tree.selectionForeground", new Color(Color.BLACK
				.getRGB()));
		// Reuses whatever colour List.disabled holds; if that key is absent the entry is set to
		// null.
		uiDefaults.put("List:\"List.cellRenderer\"[Disabled].background",
				uiDefaults.getColor("List.disabled"));
		uiDefaults.put("List[Selected].textForeground", Color.BLACK);
		uiDefaults.put("EnumFieldPane.disabled", new java.awt.Color(247, 250,
				255));
		uiDefaults.put("ToolBarSeparator.textForeground", new java.awt.Color(
				157, 154, 182));
		uiDefaults.put("ComboBox:\"ComboBox.listRenderer\"[Selected].textForeground",
				new Color(Color.BLACK.getRGB()));
		uiDefaults.put("ComboBox:\"ComboBox.textField\"[Selected].textForeground",
				new Color(Color.BLACK.getRGB()));

		// Removing the alternate row colour makes all table rows share the white Table.background
		// set below.
		uiDefaults.remove("Table.alternateRowColor");
		uiDefaults.put("Table.showGrid", Boolean.TRUE);
		uiDefaults.put("Table.gridColor", new Color(237, 222, 187));
		uiDefaults.put("Table.intercellSpacing", new Dimension(1, 1));
		uiDefaults.put("Table.background", new Color(255, 255, 255));
		uiDefaults.put("Table:\"Table.cellRenderer\".background", new Color(255, 255, 255));
		uiDefaults.put("TableHeader.background", new Color(239, 235, 225));

		UIDefaults lafDefaults = UIManager.getLookAndFeelDefaults();
		lafDefaults.put("ToolBarSeparator.textForeground", new java.awt.Color(
				157, 154, 182));
	}

    private JProgressBar getProgressBar(){
    	if(progressBar == null){
    		// Range 0..100 matches the overallPercent values passed straight in by the listener
    		// methods.
    		progressBar = new JProgressBar(0,100);
    		progressBar.setValue(0);
    		progressBar.setStringPainted(true);
    	}
    	return progressBar;
    }
    
    private JLabel getSplashA3d(){
    	if(splashA3d == null){
    		// createImageIcon returns null when the resource is missing, so the label is then
    		// created with no icon rather than failing.
    		splashA3d = new JLabel(createImageIcon("/images/a3d_splash_screen.png", "ACTIVe3D"));
    	}
    	return splashA3d;
    }
    
    protected ImageIcon createImageIcon(String path,
            String description) {
	java.net.URL imgURL = getClass().getResource(path);
	if (imgURL != null) {
	    return new ImageIcon(imgURL, description);
	} else {
	    return null;
	}
}

    /**
     * Updates the progress panel
     *
     * @param percent
     */
    private void updateProgressUI(int percent) {

        // update UI
        if (percent > 0 && percent < 99) {
        	// montrer la progression si on a commencé le téléchargement
        	if(!isVisible()){
        		setVisible(true);
        	}
    		getProgressBar().setValue(percent);
        } else if (percent == -1) {
            // progress is unknown: show a midway value
    		getProgressBar().setValue(50);
        } else { // percent is 0, 99 or more, or another negative value
        		// deactivate the progress bar.
	    		// cacher automatiquement la progression si la progression est déjà à 100
	    		getProgressBar().setEnabled(false);
	    		setVisible(false);
	    		// must do full cleanup here.
	    		dispose();
        }
    }

    /**
     * Called to indicate that a download failed.
     * <p>
     *
     * @param url
     * @param version
     */
    public void downloadFailed(URL url, String version) {
    	// A failed download closes the splash at once, whatever progress was shown.
    	setVisible(false);
    	dispose();
    }

    /**
     * Reports intra-part progress.
     * <p>
     *
     *
     * @param url           the part's URL
     * @param version       the part's version
     * @param readSoFar     total number of bytes retrieved
     * @param total         part's total length (may be -1 if unknown)
     * @param overallPercent progress, as a percent, 0-100
     */
    public void progress(URL url, String version,
            long readSoFar, long total, int overallPercent) {
        // Only overallPercent is used; per-part byte counts are ignored.
        updateProgressUI(overallPercent);
    }

    /**
     * Reports the percent of progress made for uncompressing the downloaded
     * file.
     *
     *
     * @param url           the archive's URL
     * @param version       the archive's version
     * @param patchPercent  patching percentage
     * @param overallPercent percentage of overall resource download completion
     */
    public void upgradingArchive(URL url, String version,
            int patchPercent, int overallPercent) {
        updateProgressUI(overallPercent);
    }

    /**
     * Reports the percent of progress made for validating the downloaded file.
     *
     *
     * @param url           the jar file's URL
     * @param version       the jar file's version
     * @param entry         the entry that was just validated
     * @param total         the total number of entries in the jar file
     * @param overallPercent percentage of overall resource download completion
     */
    public void validating(URL url, String version, long entry,
            long total, int overallPercent) {
        updateProgressUI(overallPercent);
    }
}
