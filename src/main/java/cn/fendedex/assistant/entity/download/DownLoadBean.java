package cn.fendedex.assistant.entity.download;

import org.litepal.crud.DataSupport;

public class DownLoadBean extends DataSupport {
    private boolean checked;
    private long curSize;
    private String fileUrl;
    private String gameId;
    private String img;
    private int progress;
    private int state;
    private String title;
    private long totSize;
    private int id;
    private long speed;
    private String time;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public long getCurSize() {
        return curSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTotSize(long totSize) {
        this.totSize = totSize;
    }

    public long getTotSize() {
        return totSize;
    }

    public int getId() {
        return id;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getTime() {
        return time;
    }
}
