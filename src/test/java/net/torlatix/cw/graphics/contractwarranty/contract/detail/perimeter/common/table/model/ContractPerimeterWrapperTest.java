/*
 * Wraps a perimeter that holds one cover under key 15 and an empty instance map. It then removes
 * that cover and restores the backup twice, expecting the cover back after the second restore. The
 * second round checks that the first restore left a backup that the later removal does not reach.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.cw.objects.contract.MaintenanceContractPerimeter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/**
 * Each cancel brings the perimeter back to its covers at wrapping time.
 */
public class ContractPerimeterWrapperTest {

	@Test
	public void secondRestoreStillGivesBackTheRemovedCover() {
		MaintenanceContractPerimeter perimeter = new MaintenanceContractPerimeter();
		Map<String, GMAOObject> covers = new HashMap<String, GMAOObject>();
		covers.put("15", new MaintenanceContractPerimeter());
		perimeter.setCoverageMap(covers);
		perimeter.setInstanceMap(new HashMap<String, IGTPObject>());
		ContractPerimeterWrapper wp = new ContractPerimeterWrapper(perimeter);

		wp.getCoverMp().remove("15");
		wp.restoreBackup();
		wp.getCoverMp().remove("15");
		wp.restoreBackup();

		assertTrue(wp.getCoverMp().containsKey("15"));
	}
}
