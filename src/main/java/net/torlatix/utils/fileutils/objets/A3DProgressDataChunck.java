package net.torlatix.utils.fileutils.objets;

/**
 * Progress snapshot passed from the download thread to the display; all values except progress are
 * preformatted strings.
 */
public class A3DProgressDataChunck {
	
	private String remainingTime = null;//En secondes
	private String totalTransferd = null;
	private String fileSize = null;
	private String speed = null;
	/**
	 * Percentage 0-100; -1 until set.
	 */
	private int progressXfer = -1;
	
	
	/**
	 * @param progressXfer on entre la progression en pourcentage
	 * @param remainingTime le temps restant en secondes
	 * @param speed la vitesse de transfert en kilo octet par secondes
	 */
	public A3DProgressDataChunck(int progressXfer, String remainingTime, String totalTransferd, String fileSize, String speed) {
		super();
		setProgressXfer(progressXfer);
		setRemainingTime(remainingTime);
		setTotalTransferd(totalTransferd);
		setFileSize(fileSize);
		setSpeed(speed);
	}
	
	public String getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getTotalTransferd() {
		return totalTransferd;
	}

	public void setTotalTransferd(String totalTransferd) {
		this.totalTransferd = totalTransferd;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public int getProgressXfer() {
		return progressXfer;
	}
	public void setProgressXfer(int progressXfer) {
		this.progressXfer = progressXfer;
	}
	
}
