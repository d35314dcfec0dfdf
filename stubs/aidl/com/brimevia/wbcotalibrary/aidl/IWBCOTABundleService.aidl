// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): served by services/OTAOperationsService (action com.wbc.ACTION_OTA).
package com.brimevia.wbcotalibrary.aidl;

import com.brimevia.wbcotalibrary.aidl.IBundleCallbackTest;
import com.brimevia.wbcotalibrary.aidl.IResponseConfigsCallback;

interface IWBCOTABundleService {
    void checkOTAUpdate(IBundleCallbackTest cb);
    void getConfigurations(IResponseConfigsCallback cb);
    void submitErrorinfo(int errorCode, String errorData);
    void registerRom(String romNumber, String packagePath);
    void checkReboot();
}
