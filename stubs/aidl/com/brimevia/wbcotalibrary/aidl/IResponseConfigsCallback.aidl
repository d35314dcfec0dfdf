// Stand-in for the wbcotalibrary interfaces (peer apps' library, not served): answer of IWBCOTABundleService.getConfigurations
// (OTA enabled, interval, allow local; the Schedule variant adds the maintenance-window flag), as called by
// services/OTAOperationsService.
package com.brimevia.wbcotalibrary.aidl;

interface IResponseConfigsCallback {
    void onConfigsResult(boolean enabled, int interval, boolean allowLocal);
    void onConfigsResultSchedule(boolean enabled, int interval, boolean schedule, boolean allowLocal);
}
