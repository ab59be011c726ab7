package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.torlatix.gtp.editors.editoretatv2.event.EventProgressCreateReportService;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.ObservableCreateReportService;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;

/**
 * Panneau affichant, dans la fiche de l'objet, le résultat de l'état attribué à un attribut de
 * type état : l'état est créé en tâche de fond pour l'objet, puis montré dans un visualiseur.
 */
public class A3DEtatFieldPane extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	protected IA3DReportingFieldObserver fieldObserver;
	protected JImageIconList iconList;
	protected IGTPObject object;
	protected IGTPObjectType objectType;
	protected IGTPAttributeTypeCategory category;
	protected IGTPAttributeType attributeType;
	protected JComponent container;
	protected ObservableCreateReportService reportService;

	public A3DEtatFieldPane(IA3DReportingFieldObserver fieldObserver, JImageIconList iconList, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory category, IGTPAttributeType attributeType, JComponent container) {
		this.fieldObserver = fieldObserver;
		this.iconList = iconList;
		this.object = object;
		this.objectType = objectType;
		this.category = category;
		this.attributeType = attributeType;
		this.container = container;
		setLayout(new BorderLayout());
	}

	/**
	 * Lance la création de l'état pour l'objet ; le résultat remplace le contenu du panneau à la fin
	 * de la création, et l'observateur du champ est prévenu.
	 */
	public void setTableResult() {
		// Without a constraint nothing is launched, no observer is registered, and the panel stays
		// empty.
		IGTPReportConstraint constraint = objectType.getReportConstraint(category, attributeType);
		if (constraint == null) {
			return;
		}
		// Format 1 : pas de fenêtre de visualisation, le rapport est affiché ici.
		reportService = new ObservableCreateReportService(Integer.parseInt(constraint.getEtatId()), 1, Integer.parseInt(object.getId()),
				Integer.parseInt(objectType.getId()), false);
		// Observers are attached before the launch so that the end event cannot be missed.
		reportService.addObserver(this);
		reportService.addFieldReportingObserver(fieldObserver);
		A3DEtatFieldExecutionManager.getInstance().launchEtatExecution(reportService);
	}

	public void update(Observable o, Object arg) {
		// Only the end event is handled; other progress events are ignored.
		if (arg instanceof EventProgressCreateReportService && ((EventProgressCreateReportService) arg).isEnd()) {
			final JasperPrint print = reportService.getJasperPrint();
			// update may be called from the thread that creates the report, and Swing components
			// must be changed on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Clears any earlier viewer first, so a second run replaces it. When there is
					// no print the panel is left empty.
					removeAll();
					if (print != null) {
						JRViewer viewer = new JRViewer(print);
						// Width 0 leaves the width to BorderLayout; only the 400 pixel height is
						// requested.
						viewer.setPreferredSize(new Dimension(0, 400));
						add(viewer, BorderLayout.CENTER);
					}
					revalidate();
					// The enclosing container is laid out again so that it makes room for the
					// viewer's new height.
					if (container != null) {
						container.revalidate();
					}
				}
			});
		}
	}
}
