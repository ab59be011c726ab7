/*
 * Builds a report-progress dialog and starts report creation through an
 * ObservableCreateReportService. Format, result flag, object parameters and field observers must
 * be set before createEtat, because createReport reads them when it builds the service. With
 * result true the dialog is shown and its window-opened listener starts the report; with result
 * false the report starts at once and the window is never shown. The dialog observes the service:
 * each progress event marks earlier steps completed, adds a label for the new step, moves the bar,
 * and disposes the window on the final event. getJasperPrint then reads the output from the
 * service that was kept.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.event.EventProgressCreateReportService;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.ObservableCreateReportService;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat.IA3DReportingFieldObserver;
import net.torlatix.shared.ImgResources;
import net.sf.jasperreports.engine.JasperPrint;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Non-modal dialog, despite the modal flag passed to the superclass, that registers as Observer on
 * the report service it creates.
 */
public class JEtatCreate extends JDialog implements Observer{

	private static final long serialVersionUID = 6465856368815423243L;
	/**
	 * One label per progress event, in arrival order; all but the newest carry the completed icon.
	 */
	protected List<JLabel> listProgressLabel;
	protected JImageIconList iconList;
	protected int etatId;
	protected int format;
	/**
	 * Chooses whether createEtat shows the dialog or starts the report directly; it is also passed
	 * to the service.
	 */
	protected boolean result=true;
	protected JPanel panel;
	/**
	 * Null until createReport runs, so getJasperPrint returns null before then.
	 */
	protected ObservableCreateReportService traitement=null;
	protected JProgressBar progressBar=null;
	/**
	 * Both parameter ids default to 0 unless setParams is called before the report starts.
	 */
	protected int idObjectForParam;
	protected int idObjectTypeForParam;
	//Observer de field et valeur de field
	protected Collection<IA3DReportingFieldObserver> fieldObserver;

	/**
	 * Accepts files by name suffix. Only the file name is lower-cased, so the extension must be
	 * given in lower case to match: ".pdf" accepts "Report.PDF", but ".PDF" accepts nothing.
	 * Directories always pass so the chooser can browse them.
	 */
	public class FiltreSimple extends FileFilter {
		private final String description;
		private final String extension;
		public FiltreSimple(String description, String extension) {
			// Rejecting null here means accept and getDescription never deal with a null value.
			if (description == null || extension == null) {
				throw new NullPointerException("La description (ou extension) ne peut être null.");
			}
			this.description = description;
			this.extension = extension;
		}
		@Override
		public boolean accept(File file) {
			if (file.isDirectory()) return true;
			String nomFichier = file.getName().toLowerCase();
			return nomFichier.endsWith(extension);
		}
		@Override
		public String getDescription() {
			return description;
		}
		public String getExtension() {
			return extension;
		}
	}		
	
	/**
	 * Returns a task that requests garbage collection five times in a row and yields null.
	 */
	private static Callable<Object> gcThread() {
		return new Callable<Object>() {
			public Object call() throws Exception {
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				System.gc();
				return null;
			}
		};
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (listProgressLabel != null) {
			listProgressLabel.clear();
		}
		listProgressLabel = null;
		iconList = null;
		panel = null;
		traitement = null;
		progressBar = null;
		if (fieldObserver != null) {
			fieldObserver.clear();
		}
		fieldObserver = null;
		super.finalize();
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(gcThread(), 1, TimeUnit.SECONDS);		
		executor.schedule(gcThread(), 5, TimeUnit.SECONDS);		
		executor.shutdown();
	}

	/**
	 * iconList must be non-null, because it is read for the header and footer images before it is
	 * stored.
	 */
	public JEtatCreate(JImageIconList iconList) {
		super(DeskTopFrame.getThiss(), "Création d'état", true);
		this.setLayout(new BorderLayout());
		idObjectTypeForParam=0;
		idObjectForParam=0;
		JPanel presentationPanel = new JPanel();
		
		presentationPanel.setLayout(new BorderLayout());
		presentationPanel.setBackground(Color.WHITE);
		
		JLabel presentationLabel = new JLabel(iconList.getImageIcon(ImgResources.I_REPORT_LOGO));		
		presentationPanel.add(presentationLabel, BorderLayout.NORTH);
		this.add(presentationPanel, BorderLayout.NORTH);
		
		this.format = 0;
		
		this.panel = new JPanel();
		this.panel.setLayout(new VerticalLayout());
		this.panel.setBackground(Color.WHITE);
		this.panel.setBorder(new EmptyBorder(10, 5, 10, 5));
		this.add(this.panel, BorderLayout.CENTER);
		
		this.panel.add(new JLabel("Progression :"));
		
		this.progressBar = new JProgressBar();
		this.panel.add(this.progressBar);
		
		JLabel piedPageLabel = new JLabel(iconList.getImageIcon(ImgResources.I_REPORT_PATIENCE_FOOT));
		this.add(piedPageLabel, BorderLayout.SOUTH);
		
		this.listProgressLabel = new ArrayList<JLabel>();
		this.iconList = iconList;
		
		// Only windowOpened does anything: it starts the report once the dialog is on screen, so
		// the first progress event has a visible window to draw into.
		this.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent arg0) {
			}
			public void windowClosed(WindowEvent arg0) {
			}
			public void windowClosing(WindowEvent arg0) {
			}
			public void windowDeactivated(WindowEvent arg0) {
			}
			public void windowDeiconified(WindowEvent arg0) {
			}
			public void windowIconified(WindowEvent arg0) {
			}
			public void windowOpened(WindowEvent arg0) {
				createReport();
	        }
		});
		
		// Clears the modal flag given to the superclass so that setVisible in createEtat returns
		// at once instead of blocking.
		this.setModal(false);
	}

	public void createEtat(int etatId) {
		this.etatId = etatId;
		// The size is set before centering so that the centering uses the final dimensions.
		this.setSize(new Dimension(400, 520));
		this.setLocationRelativeTo(DeskTopFrame.getThiss());
		if(result) {
			this.setVisible(true);
		}else {
			createReport();
		}
	}
	
	/**
	 * Each call builds a new service from the current field values and replaces any earlier one in
	 * traitement. The service gets this dialog as its observer and the field-observer set, and is
	 * then handed to the create-report manager.
	 */
	public void createReport() {
		this.traitement = new ObservableCreateReportService(this.etatId, this.format, this.idObjectForParam, this.idObjectTypeForParam, this.result);
		this.traitement.addObserver(this);
		// getFieldObserver creates the set on demand, so the service receives a collection even
		// when no observer was added.
		this.traitement.addFieldReportingObserver(getFieldObserver());
		DeskTopFrame.getDeskTopManager().getManagerCreateEtat().addObs(this.traitement);
	}

	/**
	 * Other event types are ignored. Example: on the third progress event, labels one and two
	 * switch to the completed icon, and a third label with the build icon is added.
	 */
	public void update(Observable arg0, Object arg1) {
		EventProgressCreateReportService progressCreateReportService;
		JLabel currentLabel;
		if(arg1 instanceof EventProgressCreateReportService) {
			progressCreateReportService = (EventProgressCreateReportService)arg1;
			Iterator<JLabel> currentLabel_it = this.listProgressLabel.iterator();
			while(currentLabel_it.hasNext()) {
				currentLabel_it.next().setIcon(this.iconList.getImageIcon(ImgResources.I_STEP_COMPLETED));
			}
			
			currentLabel = new JLabel(progressCreateReportService.getProgressStatus());
			currentLabel.setIcon(this.iconList.getImageIcon(ImgResources.I_BUILD_DATABASE));
			panel.add(currentLabel);
			this.listProgressLabel.add(currentLabel);
			
			progressBar.setValue(progressCreateReportService.getCurrentProgress());
			progressBar.setMaximum(progressCreateReportService.getTotalProgress());
			// The panel refresh is queued on the event dispatch thread rather than run inside this
			// callback.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.updateUI();
				}
			});
			
			// The window is disposed but traitement is kept, so getJasperPrint still works after
			// the final event.
			if(progressCreateReportService.isEnd()) {
				this.dispose();
			}
		}
	}

	public int getFormat() {
		return format;
	}
	
	public JasperPrint getJasperPrint() {
		if(this.traitement != null) {
			return this.traitement.getJasperPrint();
		}else {
			return null;
		}
	}

	public void setFormat(int format) {
		this.format = format;
	}

	/**
	 * Only has an effect if called before createEtat, which is where the flag picks the start
	 * path.
	 */
	public void setResult(boolean resu) {
		this.result=resu;
		
	}

	public void setParams(int idObject, int idObjectType) {
		this.idObjectForParam=idObject;
		this.idObjectTypeForParam=idObjectType;
	}
	
	/**
	 * Lazily creates a synchronized HashSet, so duplicate observers (by equals) are stored once.
	 */
	protected Collection<IA3DReportingFieldObserver> getFieldObserver() {
		if(this.fieldObserver == null) {
			this.fieldObserver = Collections.synchronizedCollection(new HashSet<IA3DReportingFieldObserver>());
		}
		return fieldObserver;
	}
	/**
	 * A null observer is silently ignored.
	 */
	public void addFieldReportingObserver(IA3DReportingFieldObserver nObs) {
		if(nObs != null)
			this.getFieldObserver().add(nObs);
	}
}
