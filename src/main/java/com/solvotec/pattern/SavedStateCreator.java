/*
 * Parcelable.Creator that rebuilds LockPatternView.SavedState objects from a Parcel. The untyped
 * createFromParcel and newArray simply forward to the typed createState and createStateArray.
 */
package com.solvotec.pattern;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
    implements Parcelable.Creator {

    public LockPatternView.SavedState createState(Parcel parcel) {
        return new LockPatternView.SavedState(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createStateArray(i);
    }

    public LockPatternView.SavedState[] createStateArray(int i) {
        return new LockPatternView.SavedState[i];
    }
}
