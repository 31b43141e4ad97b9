/*
 * Rebuilds SelectMeThod objects from a Parcel by delegating to its Parcel constructor, and creates
 * typed arrays for the framework.
 */
package com.miriren.android.frame;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectMeThodCreator implements
		Parcelable.Creator {

	@Override
	public final SelectMeThod createFromParcel(Parcel dest) {

		return new SelectMeThod(dest);
	}

	@Override
	public final SelectMeThod[] newArray(int size) {

		return new SelectMeThod[size];
	}
}
