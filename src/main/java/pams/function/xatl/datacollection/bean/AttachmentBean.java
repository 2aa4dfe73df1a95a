/*
 * Groups the download addresses and file names of pictures, audio and video for one record.
 */
package pams.function.xatl.datacollection.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集附件：图片、音频、视频的下载地址及文件名
 */
public class AttachmentBean {
    /**
     * The three address lists are created here with capacity 4 and have no setters, so callers add
     * to them in place. The capacity only sizes the first allocation, and each list grows past
     * four as entries are added.
     */
    private List<String> pictureList = new ArrayList<>(4);//图片地址
    private List<String> audioList = new ArrayList<>(4);//音频地址
    private List<String> videoList = new ArrayList<>(4);//视频地址
    /**
     * The name lists start null and are assigned whole through setters, so readers must check for
     * null. Only the order callers use links the i-th name to the i-th address.
     */
    private List<String> pictureNameList;//图片文件名
    private List<String> audioNameList;//音频文件名
    private List<String> videoNameList;//视频文件名

    public List<String> getPictureList() {
        return pictureList;
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public List<String> getPictureNameList() {
        return pictureNameList;
    }

    public void setPictureNameList(List<String> pictureNameList) {
        this.pictureNameList = pictureNameList;
    }

    public List<String> getAudioNameList() {
        return audioNameList;
    }

    public void setAudioNameList(List<String> audioNameList) {
        this.audioNameList = audioNameList;
    }

    public List<String> getVideoNameList() {
        return videoNameList;
    }

    public void setVideoNameList(List<String> videoNameList) {
        this.videoNameList = videoNameList;
    }
}
