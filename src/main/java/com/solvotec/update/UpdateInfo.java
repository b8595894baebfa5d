/*
 * Plain holder for the version record that UpdateResponseHandler reads from the update-check reply
 * and passes to the listener. updateTime has a setter but no getter.
 */
package com.solvotec.update;

public class UpdateInfo {
    String checkType;
    String remark;
    String updateComments;
    String updateTime;
    String updateUrl;
    /**
     * apkUrl is a public field with a preset value. The response parser never sets it, unlike
     * updateUrl.
     */
    public String apkUrl = "http://dldir1.qq.com/qqfile/qq/QQ8.1/17216/QQ8.1.exe";

    public String getCheckType() {
        return this.checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateComments() {
        return this.updateComments;
    }

    public void setUpdateComments(String updateComments) {
        this.updateComments = updateComments;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
