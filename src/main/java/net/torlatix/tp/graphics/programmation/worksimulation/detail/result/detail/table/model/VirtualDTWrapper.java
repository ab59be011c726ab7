package net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;

/**
 * Wrapper d'une DT virtuelle pour le tableau.
 */

public class VirtualDTWrapper extends ObjectWrapper {

	private final VirtualDT	dtv;

	/**
	 * Constructeur.
	 * @param dtv
	 */
	public VirtualDTWrapper(VirtualDT dtv) {
		this.dtv = dtv;
	}

	/**
	 * @return dt virtualisée.
	 */
	public VirtualDT getVirtualDT() {
		return dtv;
	}

	/**
	 * @return date de début prévue, au format "yyyyMMdd" pour le tableau (tri).
	 */
	public String getPlannedDateStart() {
		// A fixed digit pattern keeps lexical and chronological order identical, e.g. 20240105
		// sorts before 20240110; a new format instance per call avoids sharing a non thread-safe
		// SimpleDateFormat.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(getVirtualDT().getDttv());
	}
}
