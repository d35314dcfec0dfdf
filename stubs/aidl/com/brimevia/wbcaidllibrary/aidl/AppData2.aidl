// Stand-in for the wbcaidllibrary interfaces (peer apps' library, not served): declaration of the parcelable AppData2.
package com.brimevia.wbcaidllibrary.aidl;

parcelable AppData2;
