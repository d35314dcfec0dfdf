/*
 * Holds one interface's receive and transmit counters as string maps keyed by the constants below.
 * Values stay text, so readers parse them, as SocketIoServices does with "bytes" and "errs".
 */
package com.brimevia.services.model;

import java.util.Map;

public class NetworkStats {

    public static final String NR_OF_PACKETS = "packets";
    public static final String NR_OF_BYTES = "bytes";
    public static final String NR_OF_ERRORS = "errs";

    String interfaceName;
    Map<String, String> mRxInfo;
    Map<String, String> mTxInfo;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public Map<String, String> getRxInfo() {
        return mRxInfo;
    }

    public void setRxInfo(Map<String, String> rxInfo) {
        mRxInfo = rxInfo;
    }

    public Map<String, String> getTxInfo() {
        return mTxInfo;
    }

    public void setTxInfo(Map<String, String> txInfo) {
        mTxInfo = txInfo;
    }

}
