/*
 * Tracks the progress of a file transfer. Sizes and byte counts are divided by 1024 as they come
 * in, so the fields hold kilobytes, and the string methods show them as "Ko", or as "Mo" above
 * 1024. Speed is the last chunk of kilobytes divided by the elapsed seconds in timer, and
 * remaining time is the kilobytes left divided by that speed. Order matters: launchTimer stores a
 * wall-clock start that setTimer then turns into an elapsed time, and setAmountTransfered keeps
 * only the increase since its previous call.
 */
package net.torlatix.gtp2.graphics.shared.progressbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TransferFileComputer {

	private Long fileSize;
	private Long totalTransfered;
	private Long timer;
	private Long amountTransfered;
	private Long transfered;
	
	public TransferFileComputer() {
		this.fileSize = Long.valueOf(0);
		this.totalTransfered = Long.valueOf(0);
		this.timer = Long.valueOf(0);
		this.amountTransfered = Long.valueOf(0);
		this.transfered = Long.valueOf(0);
	}
	
	/**
	 * @param fileSize the file size in bytes
	 */
	public TransferFileComputer(Long fileSize) {
		// Integer division truncates, so 1500 bytes becomes 1 and 2048 bytes becomes 2.
		this.fileSize = fileSize/1024;
		this.totalTransfered = Long.valueOf(0);
		this.timer = Long.valueOf(0);
		this.amountTransfered = Long.valueOf(0);
		this.transfered = Long.valueOf(0);
	}

	/**
	 * @return the fileSize
	 */
	public Long getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize/1024;
	}

	/**
	 * @return the totalTransfered
	 */
	public Long getTotalTransfered() {
		return totalTransfered;
	}
	
	public String getStringTotalTransfered() {
		Double transfered = totalTransfered.doubleValue();
		NumberFormat formatter = new DecimalFormat("#0.00");
		// For example, 2048 Ko shows as "2.00 Mo", while exactly 1024 stays "1024.00 Ko".
		if (transfered > 1024) {
			return formatter.format((transfered/1024)) + " Mo";
		} else {
			return formatter.format(transfered) + " Ko";
		}
	}

	public String getStringFileSize() {

		Double fileLength = fileSize.doubleValue();
		NumberFormat formatter = new DecimalFormat("#0.00");
		if (fileLength > 1024) {
			return formatter.format((fileLength/1024)) + " Mo";
		} else {
			return formatter.format(fileLength) + " Ko";
		}
	}
	
	public String getStringSpeed() {
		Double speed = getSpeed();
		NumberFormat formatter = new DecimalFormat("#0.00");
		return formatter.format(speed);
	}
	
	/**
	 * @param totalTransfered the totalTransfered to set
	 */
	public void setTotalTransfered(long totalTransfered) {
		this.totalTransfered = totalTransfered/1024;
	}

	/**
	 * @return the timer
	 */
	public Long getTimer() {
		return timer;
	}

	/**
	 * @param timer the timer to set
	 */
	public void setTimer(Long timer) {
		// After launchTimer stores t0, passing the current time t1 leaves t1 - t0 milliseconds.
		this.timer = timer - this.timer;
	}
	
	public Double getSpeed() {
		return this.calculateSpeed();
	}
		
	/**
	 * @return the amountTransfered
	 */
	public Long getAmountTransfered() {
		return amountTransfered;
	}

	/**
	 * @param amountTransfered the amountTransfered to set
	 */
	public void setAmountTransfered(Long amountTransfered) {
		// Passing 3072 and then 5120 bytes stores 3 and then 2 KB, while transfered keeps the
		// running total of 5.
		this.amountTransfered = (amountTransfered/1024) - transfered;
		transfered = amountTransfered/1024;
	}

	public Double getRemainingTime() {
		try {
			Double remain = Long.valueOf(getFileSize().longValue() - getTotalTransfered().longValue()).doubleValue();
			
			// This division is done in doubles, so a speed of zero gives Infinity or NaN and does
			// not reach the catch.
			return (remain/getSpeed());
		} catch (Exception e) {
			e.printStackTrace();
			return 0.0;
		}
	}

	public String getStringRemainingTime() {

		Double sec = getRemainingTime();
		NumberFormat formatter = new DecimalFormat("#0.00");
		// For example, 3725.5 s gives hour 1, leaving 125.5 s, then min 2, leaving 5.5 s, which
		// prints "1h2min5.50s".
		Long hour = Double.valueOf((sec/3600)).longValue();
		Long min = 0L;
		
		if (hour > 0) {
			sec = (sec - (hour * 3600));
			min = Double.valueOf((sec/60)).longValue();
			if (min > 0) {
				sec = (sec - (min * 60));
			}
		} else {
			min = Double.valueOf((sec/60)).longValue();
			if (min > 0) {
				sec = (sec - (min * 60));
			}
		}
		return (hour > 0 ? hour+"h" : "")+(min > 0 ? min+"min" : "")+formatter.format(sec)+"s";
	}
		
	public int getTransferedRate(Long transferedValue) {
		try {
			
			setTotalTransfered(transferedValue);
			
			// Both values are in kilobytes, so 512 of 2048 gives 25; a file size of zero gives
			// Infinity or NaN, whose intValue is Integer.MAX_VALUE or 0.
			Double rate = Double.valueOf((((getTotalTransfered()/getFileSize().doubleValue()) * 100)));
									
			return rate.intValue();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * reset Parameters
	 */
	public void reset() {
		// The timer, amountTransfered and transfered values are left as they are.
		fileSize = Long.valueOf(0);
		totalTransfered = Long.valueOf(0);
	}

	public void launchTimer() {
		timer = Long.valueOf(System.currentTimeMillis());
	}
	
	private Double calculateSpeed() {
		try {
			// Multiplying milliseconds by 0.001 gives seconds, so 300 KB over 1500 ms gives 200 KB
			// per second.
			return getAmountTransfered().longValue() / (getTimer().longValue() * 0.001);
		} catch (Exception e) {
			e.printStackTrace();
			return 0.0;
		}
	}
}
