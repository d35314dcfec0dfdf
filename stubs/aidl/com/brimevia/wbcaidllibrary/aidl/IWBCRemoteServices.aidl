// Stand-in for the wbcaidllibrary interfaces (peer apps' library, not served): served by services/PersisterService.
package com.brimevia.wbcaidllibrary.aidl;

import com.brimevia.wbcaidllibrary.aidl.ICallback;

interface IWBCRemoteServices {
    void getPersistentPackage2(ICallback cb);
}
