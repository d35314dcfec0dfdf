// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): answer of IWBCOTABundleService.checkOTAUpdate:
// a Bundle with JSON_RESPONSE (the ROM, null when none) or an error, as called by services/OTAOperationsService.
package com.brimevia.wbcotalibrary.aidl;

import android.os.Bundle;

interface IBundleCallbackTest {
    void onOTAResult(in Bundle bundle);
    void onOTAError(String error, int code);
}
