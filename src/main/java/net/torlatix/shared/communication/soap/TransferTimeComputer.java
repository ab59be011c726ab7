/*
 * Turns a count of bytes already sent into three display strings: elapsed time, estimated
 * remaining time and transfer rate. Call setStartTime and setTotalSize before compute. compute
 * measures elapsed time from the start time to the current clock and stores the texts, which the
 * getters return. They are null after reset or when nothing has been sent.
 */
package net.torlatix.shared.communication.soap;

public class TransferTimeComputer {
  long startTime;
  long endTime;
  long totalSize;
  
  // Time
  int hour, min, sec;
  // Time
  String timeText;
  String timeRestText;
  // message Transfer rate
  String rateText;

  @Override
  protected void finalize() throws Throwable {
    timeRestText = null;
    timeText = null;
    rateText = null;
    super.finalize();
  }
  
  /**
   * reset all values
   */
  public void reset() {
    startTime = 0;
    endTime = 0;
    totalSize = 0;
    // Time
    hour = min = sec = 0;
    // Time
    timeText = null;
    timeRestText = null;
    rateText = null;
  }
  
  public void setStartTime(long st) {
    startTime = st;
  }
  public void setEndTime(long et) {
    endTime = et;
  }
  public void setTotalSize(long ts) {
    totalSize = ts;
  }
  
  private static String formatHMS(int hour, int min, int sec) {
    return (hour < 10 ? "0" : "") + hour + "h" + (min < 10 ? "0" : "") + min + "m" + (sec < 10 ? "0" : "") + sec + "s";
  }
  /**
   * Splits seconds into whole hours, minutes and seconds, with negatives clamped to zero; 3725.4
   * gives 1 h, 125.4 left, 2 min, 5 s, shown as "01h02m05s".
   */
  private static String doubleToHMS(double time) {
    int hour = (int)(time / 3600);
    double restTime = time - (hour * 3600);
    int min = (int)(restTime / 60);
    int sec = (int)(restTime - (min * 60));
    
    if (hour < 0) hour = 0;
    if (min < 0) min = 0;
    if (sec < 0) sec = 0;
    
    return formatHMS(hour, min, sec);
  }
  
  public void compute(long bytesSent) {
    hour = min = sec = 0;
    // With zero bytes sent, no rate or estimate can be derived, so all texts are cleared.
    if (bytesSent == 0) {
      timeText = null;
      timeRestText = null;
      rateText = null;
      return;
    }
    long currentTime = System.currentTimeMillis();
    double pastTime = (currentTime - startTime) * 0.001;
    timeText = doubleToHMS(pastTime);
    
    // compute transfer rate
    double transferRate = bytesSent * 0.0009765625 / pastTime;
    // 0.0009765625 is 1/1024, so the rate is in kilobytes per second; at 1024 or more it is scaled
    // again to megabytes, e.g. 2097152 bytes in 2 s gives "1.0 Mo/s".
    if (transferRate < 1024) {
      rateText = truncate(transferRate, 2) + " Ko/s";
    } else {
        rateText = truncate(transferRate * 0.0009765625, 2) + " Mo/s";
    }
    
    // compute remaining time
    double rest = totalSize - bytesSent;
    // Assumes the average rate so far continues: 100 of 400 bytes sent in 10 s gives 300*10/100 =
    // 30 s left.
    double estimTime = (rest * pastTime) / bytesSent;
    
    if (estimTime < 0) estimTime = 0;
    timeRestText = doubleToHMS(estimTime);
  }
  
  public String getTime() {
    return timeText;
  }
  public String getRestTime() {
    return timeRestText;
  }
  public String getTransferRate() {
    return rateText;
  }
  /**
   * 12.1243242 -> 12.12
   */
  public static String truncate(double d, int precision) {
      // Keeps at most precision digits after the point, without rounding, and drops a trailing
      // point when precision is zero.
      String s = ""+d;
      int i = s.indexOf(".");
      if (i != -1 && i < s.length()-precision ) {
          s = s.substring(0,i+precision+1);
      }
      return s.endsWith(".") ? s.substring(0,s.length()-1) : s;
  }
}
