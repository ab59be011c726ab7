/*
 * Prints progress chunks to standard output as an 80-character text bar redrawn in place, and
 * prints message chunks as plain lines.
 */
package net.torlatix.jme_engine.jmecontroller.progressevents.terminal;

import net.torlatix.interfaces.communication.IProgressController;
import net.torlatix.shared.concurrency.A3DGSTNChunck;

public class A3DJMEConsoleProgress implements IProgressController {

	private final int width = 80; // number of characters to make the progress monitor wide.

	@Override
	public void onProgressionUpdate(A3DGSTNChunck chunck) {
		final char progressChar = '=';
		final char space = ' ';

		final StringBuffer status = new StringBuffer();
		// The carriage return moves back to the start of the line, so each update overwrites the
		// previous bar.
		status.append("\r[");
		int i = 0;
		final float percentage = (float) chunck.getProgress() / (float) chunck.getTotal();

		// Uses <=, so at least one '=' is drawn. Progress 1 of 4 gives 0.25 × 80 = 20, so i runs
		// from 0 to 20 for 21 marks, followed by 59 spaces.
		for (; i <= percentage * width; i++) {
			status.append(progressChar);
		}

		for (; i < width; i++) {
			status.append(space);
		}
		status.append("] " + String.format("Completed %d%% of task.", (int) (percentage * 100)));
		System.out.print(status.toString());
		// Uses exact equality, so the done text prints only when progress equals total, directly
		// after the bar on the same line.
		if (chunck.getProgress() == chunck.getTotal()) {
			System.out.println("Work is done !");
		}
	}

	@Override
	public void onProgressionMessageEvent(A3DGSTNChunck chunck) {
		System.out.println(chunck.getMessage());
	}
}
