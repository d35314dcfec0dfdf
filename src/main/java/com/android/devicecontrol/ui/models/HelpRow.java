/*
 * Pairs a row title with its list of cards, so a titled row of help cards can be parsed from JSON
 * (keys title and cards) or passed through a Parcel.
 */
package com.android.devicecontrol.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelpRow implements Parcelable {

  @SerializedName("title")
  public String title;

  @SerializedName("cards")
  public List<Card> cardList;

  public HelpRow(String title, List<Card> cardList) {
    this.title = title;
    this.cardList = cardList;
  }

  protected HelpRow(Parcel in) {
    title = in.readString();
    // Builds each element with Card.CREATOR and must mirror writeTypedList below. A null list is
    // written as a negative count and comes back as null.
    cardList = in.createTypedArrayList(Card.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeTypedList(cardList);
  }

  public static final Creator<HelpRow> CREATOR =
      new Creator<HelpRow>() {
        @Override
        public HelpRow createFromParcel(Parcel in) {
          return new HelpRow(in);
        }

        @Override
        public HelpRow[] newArray(int size) {
          return new HelpRow[size];
        }
      };
}
