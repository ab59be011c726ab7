/*
 * Process-wide singleton owning one PerimetersDataExtractionResult, created empty along with the
 * manager, so every caller of getInstance shares the same result until the setter swaps in
 * another.
 */
package net.brarevik.core.data.perimeters;

/**
 * Holds, for the running import, the perimeters data extracted from the files.
 */
public class PerimetersDataManager {

	private static PerimetersDataManager instance;

	private PerimetersDataExtractionResult perimetersDataExtractionResult = new PerimetersDataExtractionResult();

	private PerimetersDataManager() {
	}

	/**
	 * Synchronized so two threads making the first call together cannot each build an instance;
	 * later calls return the one already made.
	 */
	public static synchronized PerimetersDataManager getInstance() {
		if (instance == null) {
			instance = new PerimetersDataManager();
		}
		return instance;
	}

	public PerimetersDataExtractionResult getPerimetersDataExtractionResult() {
		return this.perimetersDataExtractionResult;
	}

	public void setPerimetersDataExtractionResult(PerimetersDataExtractionResult perimetersDataExtractionResult) {
		this.perimetersDataExtractionResult = perimetersDataExtractionResult;
	}
}
