/*
 * Reads app update info from data: id, download address, file md5, version and notes as strings,
 * plus a need-update flag.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

public class UpdateResponse extends BaseResponse {

    public UpdateResponse(String response) {
        super(response);
    }

    private String updateId;
    private String downUrl;
    private String fileMd5;
    private String appVersion;
    private int isNeedUpdate;
    private String updateContent;

    @Override
    protected void parseData(JSONObject data) {
        updateId = data.optString("update_id");
        downUrl = data.optString("down_url");
        fileMd5 = data.optString("file_md5");
        appVersion = data.optString("app_version");
        // Only exactly 1 makes isNeedUpdate true; a missing key uses the default 0, and values
        // such as 2 also read as no update.
        isNeedUpdate = data.optInt("is_need_update", 0);
        updateContent = data.optString("update_content");
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate == 1;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
