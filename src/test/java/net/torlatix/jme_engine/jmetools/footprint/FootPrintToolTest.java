package net.torlatix.jme_engine.jmetools.footprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Contour tracing: a diagonal step records the direct neighbour beside it as the corner.
 */
public class FootPrintToolTest {

	@Test
	public void diagonalStepFoundOnSecondScanRecordsAdjacentCorner() {
		BufferedImage img = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				img.setRGB(x, y, Color.white.getRGB());
			}
		}
		// Only the diagonal neighbour 2, (x-1, y+1), is drawn; the scan from 7 reaches it after wrapping.
		img.setRGB(1, 3, Color.black.getRGB());
		FootPrintTool tool = new FootPrintTool();
		tool.setFirstPoint(new Point(2, 2));
		tool.setPointSaved(true);
		List<int[]> corners = new ArrayList<int[]>();
		assertEquals(new Point(1, 3), tool.findP(7, new Point(2, 2), img, corners));
		assertArrayEquals(new int[] {1, 2}, corners.get(0));
	}
}
