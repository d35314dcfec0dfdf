/*
 * Holds the data for one help-screen card: its texts, image references, dialog texts, numeric
 * category, type and info codes, and a pairing code. Cards are built by the positional
 * constructors, by Gson from JSON (annotated fields take their serialized names as keys), or from
 * a Parcel when passed between Android components. The Parcel constructor and writeToParcel must
 * keep the same field order. Presenters read cardType, category, id, source and urlCardImage to
 * decide how a card looks and what a click on it does.
 */
package com.android.devicecontrol.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Card implements Parcelable {
  /**
   * Three groups of int codes follow: CARD_* codes, CATEGORY_* codes and CARD_TYPE_* codes. The
   * groups reuse the same numbers (0 occurs in each), so a value only means something together
   * with the field it is stored in; CardPresenterSelector switches on cardType, and
   * MainHelpSupportPresenter tests category against CATEGORY_PRIVACY.
   */
  public static final int CARD_CONTACTS_CALL = 0;
  public static final int CARD_CONTACTS_EMAIL = 1;
  public static final int CARD_INFO_FAQ = 2;
  public static final int CARD_INFO_MANUAL = 3;
  public static final int CARD_TERMS_CONDITIONS = 4;
  public static final int CARD_VIDEO = 5;
  public static final int CARD_DEVICE_STATUS = 6;
  public static final int CARD_APP_USAGE = 7;
  public static final int CARD_DEVICE_INFO = 8;
  public static final int CATEGORY_CONTACTS = 0;
  public static final int CATEGORY_EARLY_ACCESS = 1;
  public static final int CATEGORY_INFO = 2;
  public static final int CATEGORY_TERMS_AND_CONDITIONS = 3;
  public static final int CATEGORY_VIDEO_TUTORIALS = 4;
  public static final int CATEGORY_PRIVACY = 5;
  public static final int CARD_TYPE_DEFAULT = 0;
  public static final int CARD_TYPE_EASY_ACCESS = 1;
  public static final int CARD_TYPE_VIDEO = 2;
  /**
   * Used by Parcel readers such as HelpRow's typed list to rebuild cards; newArray only allocates,
   * leaving every slot null.
   */
  public static final Creator<Card> CREATOR =
      new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
          return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
          return new Card[size];
        }
      };

  @SerializedName("title")
  public String title;

  @SerializedName("localImageResource")
  public String drawableResource;

  /**
   * Has no serialized name; in a Parcel it travels as a single byte.
   */
  public boolean isSelected;
  @SerializedName("card")
  public String urlCardImage;
  @SerializedName("source")
  public String source;
  public String dialogTitle;
  public String dialogSubtitle1;
  public String dialogSubtitle2;
  /**
   * MainHelpSupportPresenter treats an id of -1 on an easy-access card as a UI-only choice, and
   * sends any other id to the repository as the release cycle.
   */
  public int id;
  @SerializedName("subtitle")
  public String subTitle;
  public int category;
  public int cardType;
  public int cardInfo;
  public String clearTitle;
  public String qrCodeValue;
  /**
   * Filled in when the card is clicked, with the fetched pairing code or the text Not found.
   */
  public String pairedCode;

  public Card(int type, String title, String drawableResource, int category) {
    this.title = title;
    this.drawableResource = drawableResource;
    this.cardType = type;
    this.category = category;
  }

  /**
   * Leaves cardType and category at 0, so such a card counts as CARD_TYPE_DEFAULT and
   * CATEGORY_CONTACTS.
   */
  public Card(String title, String drawableResource) {
    this.title = title;
    this.drawableResource = drawableResource;
  }

  /**
   * Leaves cardType at 0, which CardPresenterSelector renders with the default image presenter.
   */
  public Card(
      String title,
      String drawableResource,
      boolean isSelected,
      String dialogTitle,
      String dialogSubtitle1,
      String dialogSubtitle2,
      int category,
      String subTitle) {
    this.title = title;
    this.drawableResource = drawableResource;
    this.isSelected = isSelected;
    this.dialogTitle = dialogTitle;
    this.dialogSubtitle1 = dialogSubtitle1;
    this.dialogSubtitle2 = dialogSubtitle2;
    this.category = category;
    this.subTitle = subTitle;
  }

  public Card(
      int type,
      String title,
      String drawableResource,
      String dialogTitle,
      String dialogSubtitle1,
      String dialogSubtitle2,
      int category,
      int cardInfo) {
    this.title = title;
    this.drawableResource = drawableResource;
    this.dialogTitle = dialogTitle;
    this.dialogSubtitle1 = dialogSubtitle1;
    this.dialogSubtitle2 = dialogSubtitle2;
    this.category = category;
    this.cardType = type;
    this.cardInfo = cardInfo;
  }

  public Card(int type, String title, String drawableResource, int category, int cardInfo) {
    this.title = title;
    this.drawableResource = drawableResource;
    this.category = category;
    this.cardType = type;
    this.cardInfo = cardInfo;
  }

  /**
   * The argument named url is stored in source, which MainHelpSupportPresenter plays as the video
   * path. The argument named source is stored in urlCardImage, which VideoCardViewPresenter loads
   * as the thumbnail.
   */
  public Card(
      int type,
      String title,
      String drawableResource,
      String url,
      String source,
      int category,
      int cardInfo) {
    this.title = title;
    this.drawableResource = drawableResource;
    this.category = category;
    this.cardType = type;
    this.cardInfo = cardInfo;
    this.urlCardImage = source;
    this.source = url;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
   * field in one method but not the other shifts every later value. Any nonzero byte counts as
   * selected.
   */
  protected Card(Parcel in) {
    title = in.readString();
    drawableResource = in.readString();
    isSelected = in.readByte() != 0;
    dialogTitle = in.readString();
    dialogSubtitle1 = in.readString();
    dialogSubtitle2 = in.readString();
    urlCardImage = in.readString();
    source = in.readString();
    subTitle = in.readString();
    clearTitle = in.readString();
    cardInfo = in.readInt();
    id = in.readInt();
    category = in.readInt();
    cardType = in.readInt();
    qrCodeValue = in.readString();
    pairedCode = in.readString();
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(drawableResource);
    dest.writeByte((byte) (isSelected ? 1 : 0));
    dest.writeString(dialogTitle);
    dest.writeString(dialogSubtitle1);
    dest.writeString(dialogSubtitle2);
    dest.writeString(urlCardImage);
    dest.writeString(source);
    dest.writeString(subTitle);
    dest.writeString(clearTitle);
    dest.writeInt(cardInfo);
    dest.writeInt(id);
    dest.writeInt(category);
    dest.writeInt(cardType);
    dest.writeString(qrCodeValue);
    dest.writeString(pairedCode);
  }

  @Override
  public String toString() {
    // Lists every field, including ones the constructors never set; unset strings print as null.
    return "Card{"
        + "title='"
        + title
        + '\''
        + ", drawableResource='"
        + drawableResource
        + '\''
        + ", isSelected="
        + isSelected
        + ", urlCardImage='"
        + urlCardImage
        + '\''
        + ", source='"
        + source
        + '\''
        + ", dialogTitle='"
        + dialogTitle
        + '\''
        + ", dialogSubtitle1='"
        + dialogSubtitle1
        + '\''
        + ", dialogSubtitle2='"
        + dialogSubtitle2
        + '\''
        + ", id="
        + id
        + ", subTitle='"
        + subTitle
        + '\''
        + ", category="
        + category
        + ", cardType="
        + cardType
        + ", cardInfo="
        + cardInfo
        + ", clearTitle='"
        + clearTitle
        + '\''
        + ", qrCodeValue='"
        + qrCodeValue
        + '\''
        + ", pairedCode='"
        + pairedCode
        + '\''
        + '}';
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface CardInfo {}

  @Retention(RetentionPolicy.SOURCE)
  public @interface CardCategories {}

  @Retention(RetentionPolicy.SOURCE)
  public @interface CardType {}
}
