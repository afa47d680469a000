// Stand-in for the com.tencent.authsdk identity-verification SDK (not served by any registry): only the members this app calls.
package com.tencent.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

/** The verified card's data; the stand-in never produces one, so it carries nothing. */
public class IDCardInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
