// Stand-in for the wbcaidllibrary interfaces (peer apps' library, not served): answer of IWBCRemoteServices,
// the persistent applications (null on error), as called by services/PersisterService.
package com.brimevia.wbcaidllibrary.aidl;

import com.brimevia.wbcaidllibrary.aidl.AppData2;

interface ICallback {
    void onResult2(in List<AppData2> apps);
}
