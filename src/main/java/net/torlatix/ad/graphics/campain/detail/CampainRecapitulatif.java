/*
 * Fills itself with a single CampainSummaryPanel and hands perimeter maps straight to it for
 * display.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class CampainRecapitulatif extends JPanel
{
	private static final long		serialVersionUID	= -8253975080374166210L;
	private CampainSummaryPanel		summaryPanel;
	/**
	 * These final field initialisers run before the constructor body, so the titles are already
	 * set when initGUI first builds the summary panel.
	 */
	private final String leftTitle = "Lieux";
	private final String rightTitle = "Informations";


	public CampainRecapitulatif()
	{
		super(new BorderLayout());
		initGUI();
		initEvents();
	}

	private void initGUI()
	{
		add(getSummaryPanel(), BorderLayout.CENTER);
	}

	private void initEvents()
	{

	}

	private CampainSummaryPanel getSummaryPanel()
	{
		if (summaryPanel == null)
		{
			summaryPanel = new CampainSummaryPanel(leftTitle, rightTitle);
		}
		return summaryPanel;
	}

	public void updateSummaryInfos(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> perimetermap)
	{
		getSummaryPanel().setPerimeterMap(perimetermap);
	}

}
