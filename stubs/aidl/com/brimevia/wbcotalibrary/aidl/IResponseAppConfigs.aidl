// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): answer of IWBCAppConfigsService.getAppConfigurations:
// a Bundle with JSON_RESPONSE (the app configurations) or an error, as called by services/AppsUpdateConfigsService.
package com.brimevia.wbcotalibrary.aidl;

import android.os.Bundle;

interface IResponseAppConfigs {
    void onAppConfigurationsResult(in Bundle bundle);
    void onError(String error, int code);
}
