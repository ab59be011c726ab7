/*
 * Draws a status cell as a centred, text-free icon with the status text as its tooltip, picked
 * from the row's object rather than from the cell value. getTableCellRendererComponent lets the
 * JIDE superclass build the label, maps the view row to a row of the table's real model, fetches
 * that row's object and, by its runtime wrapper class, passes the label to one of six private
 * helpers. Each helper casts the wrapper, tests its status predicates in a fixed order to choose
 * an icon from ImgResources, then blanks the text, turns off opacity and centres the renderer
 * before returning the same label. The table must implement IMICommonTable and its real model must
 * be an AbstractObjectGenericTableModel, or the casts throw ClassCastException.
 */
package net.torlatix.shared.graphics.table.renderers.gtp2;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.mi.graphics.di.currentdi.table.model.DemandesInterventionWrapper;
import net.torlatix.mi.graphics.shared.interfaces.IMICommonTable;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;

/**
 * T is only the static type the row object is assigned to; every decision below uses instanceof on
 * the runtime class, so T itself has no effect on rendering.
 */
public class GenericStatusCellRenderer<T> extends ContextSensitiveCellRenderer {
	private static final long serialVersionUID = -7329342982214865883L;

	/**
	 * The value argument only feeds the superclass call; the icon and tooltip come from the whole
	 * row object, looked up by row index.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        // get the default renderer as usual.
	        DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        
	        // ask the table for the row in the model
	        IMICommonTable t = (IMICommonTable) table;
	        // The view row can differ from the model row when wrapper models sort or filter the
	        // table, so TableModelWrapperUtils.getActualRowAt converts it through t.getModel()
	        // before getValue reads the object; the cast to T is unchecked, so a wrong type is
	        // caught only by the instanceof tests below.
	        T val = (T) ((AbstractObjectGenericTableModel)t.getRealModel()).getValue(TableModelWrapperUtils.getActualRowAt(t.getModel(), row));
	        
	        // A null row object, or one that is not an IObjectWrapper, fails this test, and the
	        // label is returned exactly as the superclass built it, text included.
	        if (val instanceof IObjectWrapper) {
	            IObjectWrapper ow = (IObjectWrapper) val;
	            // These are separate ifs, not else-ifs, so an object belonging to more than one
	            // wrapper class runs each matching helper in turn and the last one's icon stays.
	            if (ow instanceof MultiYearPlanWrapper) {
	            	label = getMultiYearPlanStatusCellRenderer(ow, label);
	            }
	            if (ow instanceof PlanificationWrapper) {
	            	label = getPlanificationStatusCellRenderer(ow, label);
	            }
	            if (ow instanceof WorkRequestsWrapper) {
	            	label = getWorkRequestsStatusCellRenderer(ow, label);
	            }
	            if (ow instanceof WorkProgramsWrapper) {
	            	label = getWorkProgramsStatusCellRenderer(ow, label);
	            }
	            if (ow instanceof AlertWrapper) {
	            	label = getAlertStatusCellRenderer(ow, label);
	            }
	            if (ow instanceof DemandesInterventionWrapper) {
	            	label = getDemandesInterventionStatusCellRenderer(ow, label);
	            }
	        }
	        
	        return label;
	    }
	
	/**
	 * Intervention-request rows go through fifteen independent status tests, each setting an icon
	 * and the wrapper's status text as tooltip. Since no branch uses else, when several predicates
	 * are true the one tested last wins; for example a request for which both isDTValidated and
	 * isDTCurrent hold ends with I_DT_CURRENT.
	 */
	private DefaultTableCellRenderer getDemandesInterventionStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){
		DemandesInterventionWrapper diw = (DemandesInterventionWrapper) ow;
    	if (diw.isRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DI_REFUSED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isWaiting()) {
    		label.setIcon(ImgResources.getImageIcon(ImgResources.I_DI_WAITING));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REFUSED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isAccepted()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DI_VALIDATED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTWaiting()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_IN_WAIT));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isPTRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_REFUSED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTValidated()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_VALIDATED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isPTToProgram()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_TO_PROG));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isPTProposed()) { 
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROPOSED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isPTProgrammed()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROGRAMMED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isPTPlannedWithoutBudget()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED_WITHOUT_BUDGET));
			label.setToolTipText(diw.getStatus());
		}
    	// Tested after the without-budget case, so if isPTPlannedWithoutBudget and isPTPlanned
    	// were both true, I_PT_PLANNED replaces I_PT_PLANNED_WITHOUT_BUDGET.
    	if (diw.isPTPlanned()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTTriggered()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_TRIGGERED));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTCurrent()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_CURRENT));
			label.setToolTipText(diw.getStatus());
		}
    	if (diw.isDTRealised()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REALISED));
			label.setToolTipText(diw.getStatus());
		}
    	
		// These finishing steps run whatever status matched: the label paints no background fill,
		// the text the superclass set from the cell value is wiped so only the icon shows, and
		// alignment is set on this renderer itself rather than on the label argument.
		label.setOpaque(false);
		label.setText("");
		setHorizontalAlignment(CENTER);
		return label;
	}
	
	/**
	 * Alert rows follow the same last-match-wins sequence as intervention requests, using
	 * alert-specific icons for refused, waiting and validated and the shared DT and PT icons for
	 * the other states.
	 */
	private DefaultTableCellRenderer getAlertStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){
		AlertWrapper aw = (AlertWrapper) ow;
    	if (aw.isRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_ALERT_REFUSED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isWaiting()) {
    		label.setIcon(ImgResources.getImageIcon(ImgResources.I_ALERT_WAITING));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REFUSED));
			label.setToolTipText(aw.getStatus());
		}
    	// Alerts test isValidated at the position where intervention requests test isAccepted.
    	if (aw.isValidated()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_ALERT_VALIDATED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTWaiting()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_IN_WAIT));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTRefused()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_REFUSED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTValidated()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_VALIDATED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTToProgram()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_TO_PROG));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTProposed()) { 
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROPOSED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTProgrammed()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROGRAMMED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTPlannedWithoutBudget()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED_WITHOUT_BUDGET));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isPTPlanned()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTTriggered()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_TRIGGERED));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTCurrent()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_CURRENT));
			label.setToolTipText(aw.getStatus());
		}
    	if (aw.isDTRealised()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REALISED));
			label.setToolTipText(aw.getStatus());
		}
    	
		label.setOpaque(false);
		label.setText("");
		setHorizontalAlignment(CENTER);
		return label;
	}
	
	/**
	 * Work-program rows use an else-if chain, so the first true predicate in this order decides,
	 * unlike the last-match rule of the two helpers above; a program that is both refused and
	 * planned shows I_PT_REFUSED.
	 */
	private DefaultTableCellRenderer getWorkProgramsStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){
		WorkProgramsWrapper wpw = (WorkProgramsWrapper) ow;
    	
    	if (wpw.isRefused()) {
    		label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_REFUSED));
	        label.setToolTipText(wpw.getStatus());
		} else if (wpw.isToProgram()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_TO_PROG));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isProposed()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROPOSED));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isProgrammed()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROGRAMMED));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isPlannedWithoutBudget()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED_WITHOUT_BUDGET));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isPlanned()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isTriggered()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_TRIGGERED));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isCurrent()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_CURRENT));
			label.setToolTipText(wpw.getStatus());
		} else if (wpw.isRealised()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REALISED));
			label.setToolTipText(wpw.getStatus());
		} else {
			// No status matched: icon and tooltip are both cleared, so the cell shows nothing and
			// has no tooltip.
			label.setIcon(null);
			label.setToolTipText(null);
		}
		
	   label.setOpaque(false);
	   label.setText("");
	   setHorizontalAlignment(CENTER);
	   return label;
	}
	
	/**
	 * Work-request rows also stop at the first match, over twelve predicates mixing DT and PT
	 * icons; current is tested second, so a request that is both current and waiting shows
	 * I_DT_CURRENT rather than I_DT_IN_WAIT.
	 */
	private DefaultTableCellRenderer getWorkRequestsStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){		
		WorkRequestsWrapper wrw = (WorkRequestsWrapper) ow;
		
		if (wrw.isRefusedStatus()) {
    		label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REFUSED));
    		label.setToolTipText(wrw.getStatus());
		} else if (wrw.isCurrentStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_CURRENT));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isWaitingStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_IN_WAIT));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTRefusedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_REFUSED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isValidatedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_VALIDATED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTToProgStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_TO_PROG));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTProposedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROPOSED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTProgrammedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PROGRAMMED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTPlannedWithoutBudgetStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED_WITHOUT_BUDGET));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isPTPlanifiedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_PT_PLANNED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isTriggeredStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_TRIGGERED));
			label.setToolTipText(wrw.getStatus());
		} else if (wrw.isRealisedStatus()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_DT_REALISED));
			label.setToolTipText(wrw.getStatus());
		} else {
			// Fallback for a status matching none of the twelve tests: no icon, no tooltip.
			label.setIcon(null);
			label.setToolTipText(null);
		}
		
	   label.setOpaque(false);
	   label.setText("");
	   setHorizontalAlignment(CENTER);
	   return label;
	}
	
	/**
	 * Planning rows recognise three states, waiting, current and terminated, tested in that order
	 * with the first match deciding; any other status clears icon and tooltip.
	 */
	private DefaultTableCellRenderer getPlanificationStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){
		PlanificationWrapper pw = (PlanificationWrapper) ow;
        if (pw.isStatusWaiting()) {
        	label.setIcon(ImgResources.getImageIcon(ImgResources.I_PLANIFICATION_WAITING));
        	label.setToolTipText(pw.getStatus());
        } else if (pw.isStatusCurrent()) {
        	label.setIcon(ImgResources.getImageIcon(ImgResources.I_PLANIFICATION_CURRENT));
        	label.setToolTipText(pw.getStatus());
        } else if (pw.isStatusTerminated()) {
        	label.setIcon(ImgResources.getImageIcon(ImgResources.I_PLANIFICATION_TERMINATED));
        	label.setToolTipText(pw.getStatus());
		} else {
			label.setIcon(null);
			label.setToolTipText(null);
		}
        label.setOpaque(false);
       	label.setText("");
		setHorizontalAlignment(CENTER);
		return label;
	}
	
	/**
	 * Multi-year plans work like the planning helper, with waiting, current and validated states
	 * and their own icons.
	 */
	private DefaultTableCellRenderer getMultiYearPlanStatusCellRenderer(IObjectWrapper ow, DefaultTableCellRenderer label){
		MultiYearPlanWrapper mypw = (MultiYearPlanWrapper) ow;
		
    	if (mypw.isStatusWaiting()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_MULTIYEARPLAN_WAITING));
			label.setToolTipText(mypw.getStatus());
		} else if (mypw.isStatusCurrent()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_MULTIYEARPLAN_CURRENT));
			label.setToolTipText(mypw.getStatus());
		} else if (mypw.isStatusValidated()) {
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_MULTIYEARPLAN_VALIDATED));
			label.setToolTipText(mypw.getStatus());
		} else {
			label.setIcon(null);
			label.setToolTipText(null);
		}
    	label.setOpaque(false);
       	label.setText("");
		setHorizontalAlignment(CENTER);
		return label;
	}
}
