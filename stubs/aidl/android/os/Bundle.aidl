// Declaration of the framework parcelable android.os.Bundle for the aidl tool (the platform ships it in framework.aidl).
package android.os;

parcelable Bundle;
