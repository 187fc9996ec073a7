package com.qualetec.raddio.model;

/**
 * One recording file as RecordsActivity lists it: name, path, a readable date and its duration
 * text ("" when unknown).
 */
public class Record {
    private String fileName;
    private String filePath;
    private String date;
    private String duration = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
