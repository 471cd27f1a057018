package cn.fendedex.assistant.entity.image;

import cn.fendedex.assistant.widget.RoundProgressBar;

public class ImageUploadEntity {
    private int progress;
    private String sourcePath;
    private String uploadMsg;
    private String uploadPath;
    private boolean uploading;
    private RoundProgressBar roundProgressBar;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUploading() {
        return uploading;
    }

    public RoundProgressBar getRoundProgressBar() {
        return roundProgressBar;
    }

    public void setRoundProgressBar(RoundProgressBar roundProgressBar) {
        this.roundProgressBar = roundProgressBar;
    }
}
