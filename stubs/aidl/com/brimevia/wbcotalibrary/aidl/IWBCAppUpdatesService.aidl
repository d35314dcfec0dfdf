// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): served by services/AppsUpdateService.
package com.brimevia.wbcotalibrary.aidl;

import com.brimevia.wbcotalibrary.aidl.IResponseUpdateCallback;

interface IWBCAppUpdatesService {
    void checkConfigurations(IResponseUpdateCallback callback);
    void checkAppsToUpdate(IResponseUpdateCallback callback);
}
