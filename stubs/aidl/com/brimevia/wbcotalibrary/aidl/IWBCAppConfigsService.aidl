// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): served by services/AppsUpdateConfigsService.
package com.brimevia.wbcotalibrary.aidl;

import com.brimevia.wbcotalibrary.aidl.IResponseAppConfigs;

interface IWBCAppConfigsService {
    void getAppConfigurations(IResponseAppConfigs callback);
}
