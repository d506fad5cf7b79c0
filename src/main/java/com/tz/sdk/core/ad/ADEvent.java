package com.tz.sdk.core.ad;

/**
 * Each event has a numeric id, a Chinese display name and a short tag code.
 */
public enum ADEvent {

    /**
     * Impression, advertisement is displayed on the screen
     * 曝光，广告开始展示
     */
    Show(1, "曝光", "show"),

    /**
     * Click, trigger click inside of the ad
     * 点击，触发广告内部点击
     */
    Click(2, "点击", "click"),

    /**
     * Download start, start download the apk
     * 下载开始
     */
    Download_Start(3, "开始下载", "down_start"),

    /**
     * Download successfully, apk download successfully
     * 下载成功
     */
    Download_Success(4, "下载成功", "down_succeed"),

    /**
     * Install successfully, app install finished
     * 安装成功
     */
    Install_Success(5, "安装成功", "install"),

    /**
     * App active, open the app after install
     * 激活，打开app
     */
    Activated(6, "激活打开", "active"),

    /**
     * Submit the ad task
     * 提交广告任务
     */
    Submit(7, "提交任务", "submit"),

    /**
     * Ad task succeeded
     * 广告任务成功
     */
    Submit_Success(8, "任务成功", "submit_succeed");

    public int mId;

    public String mName;

    public String mCode;

    /**
     * Ids run from 1 to 8 in declaration order. Tag codes are lower case with underscores, for
     * example "down_succeed".
     */
    ADEvent(int id, String name, String code) {
        this.mId = id;
        this.mName = name;
        this.mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ADEvent{");
        sb.append("mId=").append(mId);
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mCode='").append(mCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
