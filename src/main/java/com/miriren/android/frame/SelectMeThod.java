/*
 * Carries a payment method's name, discount and id, and can be passed between Android components
 * as a Parcelable through the CREATOR field.
 */
package com.miriren.android.frame;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectMeThod implements Parcelable {

  public String name;
  public double discount;
  public int methodid;

  public SelectMeThod(String name, double discount, int methodid) {
    this.name = name;
    this.discount = discount;
    this.methodid = methodid;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(name);
    dest.writeDouble(discount);
    dest.writeInt(methodid);

  }

  public static final Parcelable.Creator<SelectMeThod> CREATOR = new SelectMeThodCreator();

  /**
   * Fields are read in the same order writeToParcel writes them: string, double, int. Changing one
   * order without the other misreads the parcel.
   */
  public SelectMeThod(Parcel in) {
    name = in.readString();
    discount = in.readDouble();
    methodid = in.readInt();
  }

  @Override
  public String toString() {
    return "SelectMeThod [name=" + name + ", discount=" + discount
            + ", methodid=" + methodid + "]";
  }

  @Override
  public int describeContents() {

    return 0;
  }

}
