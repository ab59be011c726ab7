/*
 * Swing panel that follows a QueuedRequestThread's queue and shows a file counter, a progress bar,
 * elapsed and remaining time labels, a cancel icon and an HTML tooltip. startObservation attaches
 * to a thread, computes the byte totals, time and tooltip, then registers the panel as a
 * java.util.Observer. From then on, update reacts to each SEvent by recomputing the affected
 * parts. The shared fields totalLength, writtenLength and download carry results between the
 * compute methods, so computeTotalLength has to run before computeWrittenLength, and both before
 * computeTime.
 */
package net.torlatix.shared.communication.graphics;

import java.awt.Font;
import java.util.List;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.TransferTimeComputer;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThread;
import net.torlatix.shared.communication.thread.SEvent;
import net.torlatix.shared.communication.thread.SEventTypes;

/**
 * Cette classe permet de visualiser la progression d'une file d'attente d'un <code>QueuedRequestThread</code>.
 * <P>
 * @see		net.torlatix.shared.communication.thread.QueuedRequestThread
 */
public class QueuedGlobalPanel extends JPanel implements Observer, SEventTypes {

	private static final long serialVersionUID = -1761722443549658655L;
	/**
	 *  Le thread en cours de visualisation
	 */
	private QueuedRequestThread thread;

	/**
	 *  Le nom du fichier en cours de traitement
	 */
	private String filename;
	/**
	 * Set by startObservation when the observed thread is a DownloadThread. It chooses where sizes
	 * come from: the FILELENGTH element when downloading, otherwise the source size of the
	 * request's RFile element.
	 */
	boolean download = false;
	
	/**
	 * Sum of the sizes of every queued transaction; it is also used as the progress bar maximum
	 * and as the total size given to timeComputer.
	 */
	private long totalLength = 0;
	/**
	 * Size of the completed transactions before the current index plus the bytes written so far
	 * for the current one; it is the progress bar value.
	 */
	private long writtenLength = 0;
	
	private TransferTimeComputer timeComputer;

	/**
	 * Creates new form QueuedGlobalPanel
	 */
	public QueuedGlobalPanel() {
		// The labels are created here and must exist before the font change and stopObservation
		// below use them.
		initComponents();
		timeComputer = new TransferTimeComputer();
		Font f = fileCount.getFont().deriveFont(Font.BOLD);
		fileCount.setFont(f);
		// No thread is attached yet, so this only resets the labels, replacing the sample texts
		// set in initComponents such as "Fichier 03/15" and "00h01m30s".
		stopObservation();
	}

	/**
	 * Calcule la longueur totale des fichiers du thread.
	 * <P>
	 * Cette méthode peut être appelée lors de la mise à jour des valeurs du thread.
	 */
	private void computeTotalLength() {
		// Reset first so that every early return leaves the progress maximum at 0.
		totalLength = 0;
		if (thread == null) {
			progress.setMaximum((int) totalLength);
			return;
		}
		List list = thread.getQueue();
		if (list == null) {
			progress.setMaximum((int) totalLength);
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			long size = 0;
			// Each queue entry is cast to QueuedTransaction; a ClassCastException is not caught
			// here.
			QueuedTransaction transaction = (QueuedTransaction) list.get(i);
			try {
				if (download) {
					size = transaction.getRequest().getElement("FILELENGTH").getLongValue();
				} else {
					Class tmpFile = rFileClass;
					if (tmpFile == null) {
						try {
							// Loading the RFile array type and taking its component type gives the
							// RFile class, whose name is the key of the element lookup below; it
							// is cached in the static rFileClass so the lookup runs once.
							tmpFile = rFileClass = Class.forName("[Lnet.torlatix.shared.communication.request.RFile;").getComponentType();
						} catch (ClassNotFoundException x) {
							throw new NoClassDefFoundError(x.getMessage());
						}
					}
					RElement elt = transaction.getRequest().getElements(
							tmpFile.getName()).get(0);
					size = elt.getRFileValue().getSourceFileSize();
				}
				// A missing element throws NullPointerException, which skips the add, so that
				// entry counts as 0; entries of 100, missing and 300 bytes give a total of 400.
				totalLength += size;
			} catch (NullPointerException x) {
				// If the field was not found in a request
			} catch (NumberFormatException x) {
				// If the value was not formated as expected
			}
		}
		progress.setMaximum((int) totalLength);
	}

	/**
	 * Computes the total size of all fully transmited files and add it to
	 * the progress panel.
	 * <P>
	 * This method can be called when the <code>QueuedRequestThread</code>
	 * has finished transfering a file. It must be called after
	 * calling <code>computeTotalLength</code>
	 */
	public void computeWrittenLength() {
		// Reset first so that an absent or idle thread shows an empty bar.
		writtenLength = 0;
		if ((thread == null) || (!thread.isRunning())) {
			progress.setValue((int) writtenLength);
			return;
		}
		List list = thread.getQueue();
		if (list == null) {
			progress.setValue((int) writtenLength);
			return;
		}
		int index = thread.getCurrentIndex();
		// Only entries before the current index that are completed count. With index 2, completed
		// entries of 500 and 700 bytes and 200 bytes written on the current file, the value is 500
		// + 700 + 200 = 1400.
		for (int i = 0; (i < list.size()) && (i < index); i++) {
			long size = 0;
			QueuedTransaction transaction = (QueuedTransaction) list.get(i);
			if (transaction.isCompleted()) {
				try {
					if (download) {
						size = transaction.getRequest().getElement("FILELENGTH").getLongValue();
					} else {
						Class tmpFile = rFileClass;
						if (tmpFile == null) {
							try {
								tmpFile = rFileClass = Class.forName("[Lnet.torlatix.shared.communication.request.RFile;").getComponentType();
							} catch (ClassNotFoundException x) {
								throw new NoClassDefFoundError(x.getMessage());
							}
						}
						RElement elt = transaction.getRequest().getElements(
								tmpFile.getName()).get(0);
						size = elt.getRFileValue().getSourceFileSize();
					}
					writtenLength += size;
				} catch (NullPointerException x) {
					// If the field was not found in a request
				} catch (NumberFormatException x) {
					// If the value was not formated as expected
				}
			}
		}
		writtenLength += thread.getCurrentWrittenBytes();
		progress.setValue((int) writtenLength);
	}

	/**
	 * Reads totalLength and writtenLength as the compute methods above left them, so it must be
	 * called after them; an idle thread shows zero times.
	 */
	public void computeTime() {
		if ((thread == null) || (!thread.isRunning())) {
			setRestTime("00h00m00s");
			setSpentTime("00h00m00s");
			return;
		}

		timeComputer.setStartTime(thread.getStartTime());
		timeComputer.setTotalSize(totalLength);
		timeComputer.compute(writtenLength);

		setRestTime(timeComputer.getRestTime());
		setSpentTime(timeComputer.getTime());
	}

	/**
	 * The thread is dereferenced without a null check, so t must not be null. stopObservation
	 * first detaches any earlier thread and clears the display.
	 */
	public void startObservation(QueuedRequestThread t) {
		stopObservation();
		thread = t;
		download = (thread instanceof DownloadThread);
		computeTotalLength();
		computeWrittenLength();
		computeTime();
		updateToolTip();
		if (thread.isRunning()) {
			// The returned value is not used.
			thread.getTimeComputer();
			setCounter(thread.getCurrentIndex() + 1, thread.getQueue().size());
			RFile rf = thread.getCurrentRFile();
			if (rf != null) {
				filename = rf.getDestinationPath();
				progress.setValue((int) thread.getCurrentWrittenBytes());
			}
		} else {
			// An idle thread with an empty queue shows "Prêt"; otherwise the 1-based counter is
			// shown.
			if (thread.getQueue().size() == 0) {
				fileCount.setText("Prêt");
			} else {
				setCounter(thread.getCurrentIndex() + 1, thread.getQueue().size());
			}
			// For an idle thread the start time is the moment observation begins.
			timeComputer.setStartTime(System.currentTimeMillis());
		}
		// Registered last, so that events only arrive after the initial values have been computed.
		thread.addObserver(this);
	}

	/**
	 * Callable with no thread attached; the display is reset in either case.
	 */
	public void stopObservation() {
		initValues();
		if (this.thread != null) {
			thread.deleteObserver(this);
			this.thread = null;
		}
	}

	/**
	 * Clears the display and the byte totals but leaves the observer registration and the thread
	 * field unchanged.
	 */
	public void initValues() {
		setRestTime("00h00m00s");
		setSpentTime("00h00m00s");
		progress.setValue(0);
		progress.setMaximum(0);
		super.setToolTipText(null);
		filename = null;
		totalLength = 0;
		writtenLength = 0;
		fileCount.setText("Prêt");
	}

	/**
	 * Sets the text in Fichier xx/xx
	 */
	private void setCounter(int current, int max) {
		// Numbers below 10 get a leading zero: (3, 15) gives "Fichier 03/15" and (12, 120) gives
		// "Fichier 12/120".
		fileCount.setText("Fichier " + (current < 10 ? "0" : "") + current + "/" + (max < 10 ? "0" : "") + max);
	}

	private void setRestTime(String time) {
		// A null time from timeComputer is shown as zero.
		restTime.setText(time == null ? "00h00m00s" : time);
	}

	private void setSpentTime(String time) {
		spentTime.setText(time == null ? "00h00m00s" : time);
	}

	/**
	 * Counter at the top, a two-row grid of elapsed and remaining time at the bottom, and the
	 * progress bar with the cancel icon in the centre.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		fileCount = new JLabel();
		stats = new JPanel();
		pSpentTime = new JPanel();
		lbSpentTime = new JLabel();
		spentTime = new JLabel();
		pRestTime = new JPanel();
		lbRestTime = new JLabel();
		restTime = new JLabel();
		jPanel2 = new JPanel();
		progress = new javax.swing.JProgressBar();
		cancelLabel = new JLabel();

		super.setLayout(new java.awt.BorderLayout());

		super.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
		super.setPreferredSize(new java.awt.Dimension(105,58));
		fileCount.setText("Fichier 03/15");
		fileCount.setPreferredSize(new java.awt.Dimension(90,16));
		super.add(fileCount, java.awt.BorderLayout.NORTH);

		stats.setLayout(new java.awt.GridLayout(2,1));
		stats.setPreferredSize(new java.awt.Dimension(90,28));
		stats.setOpaque(false);
		pSpentTime.setLayout(new java.awt.BorderLayout());
		pSpentTime.setOpaque(false);
		lbSpentTime.setFont(new java.awt.Font("Dialog", 1, 10));
		lbSpentTime.setText("Ecoulé:");
		lbSpentTime.setPreferredSize(new java.awt.Dimension(45,16));
		pSpentTime.add(lbSpentTime, java.awt.BorderLayout.WEST);
		spentTime.setFont(new java.awt.Font("Dialog", 0, 10));
		spentTime.setHorizontalAlignment(SwingConstants.CENTER);
		spentTime.setText("00h01m30s");
		pSpentTime.add(spentTime, java.awt.BorderLayout.CENTER);
		stats.add(pSpentTime);
		pRestTime.setLayout(new java.awt.BorderLayout());
		pRestTime.setOpaque(false);
		lbRestTime.setFont(new java.awt.Font("Dialog", 1, 10));
		lbRestTime.setText("Restant:");
		lbRestTime.setPreferredSize(new java.awt.Dimension(45,16));
		pRestTime.add(lbRestTime, java.awt.BorderLayout.WEST);
		restTime.setFont(new java.awt.Font("Dialog", 0, 10));
		restTime.setHorizontalAlignment(SwingConstants.CENTER);
		restTime.setText("00h01m30s");
		pRestTime.add(restTime, java.awt.BorderLayout.CENTER);
		stats.add(pRestTime);
		super.add(stats, java.awt.BorderLayout.SOUTH);
		jPanel2.setLayout(new java.awt.BorderLayout(3,0));
		jPanel2.setOpaque(false);
		progress.setForeground(new java.awt.Color(0,102,102));
		progress.setPreferredSize(new java.awt.Dimension(90,12));
		jPanel2.add(progress, java.awt.BorderLayout.CENTER);
		cancelLabel.setIcon(new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stop.gif")));
		cancelLabel.setMaximumSize(new java.awt.Dimension(12,12));
		cancelLabel.setMinimumSize(new java.awt.Dimension(12,12));
		cancelLabel.setPreferredSize(new java.awt.Dimension(12,12));
		// Entering and leaving the icon switches it between stopover.gif and stop.gif for a hover
		// effect; a click cancels the thread.
		cancelLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cancelLabelMouseClicked(evt);
			}
			public void mouseExited(java.awt.event.MouseEvent evt) {
				cancelLabelMouseExited(evt);
			}
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				cancelLabelMouseEntered(evt);
			}
		});

		jPanel2.add(cancelLabel, java.awt.BorderLayout.EAST);
		super.add(jPanel2, java.awt.BorderLayout.CENTER);//GEN-END:initComponents
	}

	private void cancelLabelMouseExited(java.awt.event.MouseEvent evt) {
		cancelLabel.setIcon(new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stop.gif")));
	}
	

	private void cancelLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cancelLabelMouseEntered
		cancelLabel.setIcon(new ImageIcon(super.getClass().getResource("/net/torlatix/shared/communication/graphics/icon/stopover.gif")));
	}//GEN-LAST:event_cancelLabelMouseEntered

	private void cancelLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cancelLabelMouseClicked
		// Does nothing when no thread is observed.
		if (thread != null) {
			thread.cancel();
		}
	}//GEN-LAST:event_cancelLabelMouseClicked

	private void updateToolTip() {
		// The detailed tooltip is built only while the thread runs; otherwise a fixed message is
		// shown.
		if ((thread != null) && thread.isRunning()) {
			String tt_filename = "inconnu";
			String tt_rate = "0 o/sec";
			String tt_totalSize = "0 o";

			try {
				if (download) {
					// The FILENAME value is kept only if the RFile lookup below fails; when that
					// lookup succeeds, the RFile's file name replaces it.
					tt_filename = thread.getCurrentTransaction().getRequest().getElement("FILENAME").getStringValue();
				}
				Class tmpFile = rFileClass;
				if (tmpFile == null) {
					try {
						tmpFile = rFileClass = Class.forName("[Lnet.torlatix.shared.communication.request.RFile;").getComponentType();
					} catch (ClassNotFoundException x) {
						throw new NoClassDefFoundError(x.getMessage());
					}
				}
				RElement elt = thread.getCurrentTransaction().getRequest().getElements(
						tmpFile.getName()).get(0);
				tt_filename = elt.getRFileValue().getFile().getName();
			} catch (NullPointerException x) {
				// If the field was not found in a request
			} catch (ClassCastException x) {
				// If the field was found but is not a string type ...
			}

			// The rate comes from timeComputer as left by the last computeTime call; null becomes
			// an empty string.
			tt_rate = timeComputer.getTransferRate();
			if (tt_rate == null) {
				tt_rate = "";
			}

			// Below 1024 the size is shown in o; below 1024 * 1024 in Ko; otherwise in Mo,
			// truncated to 2 decimals. For example, 1536 bytes gives 1536 / 1024 = 1.5, passed to
			// truncate, followed by Ko.
			if (totalLength < 1024) {
				tt_totalSize = (totalLength) + " o";
			} else if ((totalLength >= 1024) && (totalLength < (1024 * 1024))) {
				tt_totalSize = TransferTimeComputer.truncate(((double) totalLength / 1024.0), 2) + " Ko";
			} else {
				tt_totalSize = TransferTimeComputer.truncate(((double) totalLength / (1024.0 * 1024.0)), 2) + " Mo";
			}

			// Wrapped in HTML so that Swing renders the bold labels and line breaks.
			super.setToolTipText("<HTML><BODY>" + "<B>Fichier : </B>" +
					tt_filename + "<BR>" +
					"<B>Débit : </B>" + tt_rate + "<BR>" + "<B>Taille totale : </B>" + tt_totalSize + "</BODY></HTML>");
		} else {
			super.setToolTipText("Aucun fichier en cours de transfert");
		}
	}

	
/**
 * arg must be an SEvent or the cast fails. Events are ignored once stopObservation has cleared the
 * thread, and types not listed in the switch are ignored.
 */
public        void update(java.util.Observable observable, Object arg) {
		SEvent evt = (SEvent) arg;
		if (thread == null) {
			return;
		}

		switch (evt.getType()) {
			case 2:
				// This event carries a Long byte count. The bar value set from it is then replaced
				// by the cumulative total from computeWrittenLength.
				Long lg = (Long) evt.getObject();
				progress.setValue((lg).intValue());
				computeWrittenLength();
				computeTime();
				updateToolTip();
				break;
			case 3:
				// This event carries the RFile that has become current; the counter and filename
				// are updated from it.
				RFile rf = (RFile) evt.getObject();
				// The returned value is not used.
				thread.getQueue();
				setCounter(thread.getCurrentIndex() + 1, thread.getQueue().size());
				filename = rf.getDestinationPath();
				updateToolTip();
				break;
			case 124:
				initValues();
				break;
			case 125:
				initValues();
				break;
			case 127:
			case 130:
				// These two types refresh the counter and then recompute in the required order:
				// total, written, time.
				setCounter(thread.getCurrentIndex() + 1, thread.getQueue().size());
				computeTotalLength();
				computeWrittenLength();
				computeTime();
				break;
			case 128:
				initValues();
				break;
		}
	}

	/**
	 * Static cache of the RFile class, shared by all instances; it is filled lazily by whichever
	 * compute method needs it first.
	 */
	static Class rFileClass;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel cancelLabel;
	/**
	 * Shown in a bold version of its default font, set in the constructor.
	 */
	private JLabel fileCount;
	private JPanel jPanel2;
	private JLabel lbRestTime;
	private JLabel lbSpentTime;
	private JPanel pRestTime;
	private JPanel pSpentTime;
	private JProgressBar progress;
	private JLabel restTime;
	private JLabel spentTime;
	private JPanel stats;
	// End of variables declaration//GEN-END:variables

}
