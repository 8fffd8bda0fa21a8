/*
 * Holds the settings of one favorite: a title, round count, training, break, pre and delay times,
 * and four on/off choices. Every field is public and also has a plain setter.
 */
package com.ellerel.roundbell.c;

public class FavoriteItem {

    /**
     * The constructor sets this to 0, which marks an item not yet stored. FavoriteDao.save deletes
     * the old row only when this is non-zero, then inserts a new row.
     */
    public int rowId;
    public String title;
    public int roundCount;
    public int trainingTime;
    public int breakTime;
    /**
     * FavoriteDao.save writes each of the four flags as the text "Y" or "N".
     */
    public boolean soundCheck;
    public boolean vibrationCheck;
    public boolean preBellCheck;
    public boolean sensorCheck;
    public int preTime;
    public int delayTime;

    public FavoriteItem()
    {
        this.rowId = 0;
    }

    public void setTitle(String text) { this.title = text; }
    public void setSensorCheck(boolean check) { this.sensorCheck = check; }
    public void setRowId(int rowId) { this.rowId = rowId; }
    public void setPreTime(int preTime) { this.preTime = preTime; }
    public void setRoundCount(int roundCount) { this.roundCount = roundCount; }
    public void setTrainingTime(int trainingTime) { this.trainingTime = trainingTime; }
    public void setBreakTime(int breakTime) { this.breakTime = breakTime; }
    public void setDelayTime(int delayTime) { this.delayTime = delayTime; }
    public void setSoundCheck(boolean soundCheck ) { this.soundCheck = soundCheck; }
    public void setVibrationCheck(boolean vibrationCheck) { this.vibrationCheck = vibrationCheck;}
    public void setPreBellCheck(boolean preBellCheck) { this.preBellCheck = preBellCheck; }
}
