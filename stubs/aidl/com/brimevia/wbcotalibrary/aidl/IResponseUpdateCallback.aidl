// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): answers of IWBCAppUpdatesService (number of apps to
// update, installation progress, errors), as called by services/AppsUpdateService.
package com.brimevia.wbcotalibrary.aidl;

interface IResponseUpdateCallback {
    void onUpdateResult(int count);
    void onProgress(int progress);
    void onError(String error, int code);
}
