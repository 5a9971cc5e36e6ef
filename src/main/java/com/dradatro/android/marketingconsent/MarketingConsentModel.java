/*
 * Immutable value holding the content of a marketing consent screen: a background resource id,
 * title, description, a bullet list, two call-to-action labels and fine print. It travels between
 * Android components as a Parcelable. writeToParcel and ModelCreator.createFromParcel must keep
 * the same field order. The creator rebuilds the object through the public constructor, so the
 * constructor's checks run again on read. equals, hashCode and toString each cover all seven
 * fields.
 */
package com.dradatro.android.marketingconsent;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.core.Preconditions;

@SuppressLint({"ParcelCreator"})
public final class MarketingConsentModel
  implements Parcelable
{
  // Android finds a Parcelable's creator through this public static field named CREATOR, and its
  // createFromParcel returns a MarketingConsentModel.
  public static final Parcelable.Creator CREATOR = new ModelCreator();
  private final int backgroundResId;
  private final String description;
  private final String finePrint;
  private final List<String> bullets;
  private final String primaryCtaLabel;
  private final String title;
  private final String secondaryCtaLabel;
  
  public MarketingConsentModel(int backgroundResId, String title, String description, List<String> bullets, String primaryCtaLabel, String secondaryCtaLabel, String finePrint)
  {
    // Only title, description and the two labels go through checkNotNull; bullets and finePrint
    // are stored unchecked, and hashCode and toString handle null for them.
    Preconditions.checkNotNull(title, "title");
    Preconditions.checkNotNull(description, "description");
    Preconditions.checkNotNull(primaryCtaLabel, "primaryCtaLabel");
    Preconditions.checkNotNull(secondaryCtaLabel, "secondaryCtaLabel");
    this.backgroundResId = backgroundResId;
    this.title = title;
    this.description = description;
    // The list is stored by reference, so a caller that later changes it also changes this model's
    // content and hashCode.
    this.bullets = bullets;
    this.primaryCtaLabel = primaryCtaLabel;
    this.secondaryCtaLabel = secondaryCtaLabel;
    this.finePrint = finePrint;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // An identical reference returns true at once. Otherwise the other object must be a
    // MarketingConsentModel with the same id whose six reference fields all compare equal through
    // areEqual.
    if (this != other) {
      if (other instanceof MarketingConsentModel) {
        MarketingConsentModel model = (MarketingConsentModel) other;
        if (this.backgroundResId == model.backgroundResId
            && Preconditions.areEqual(this.title, model.title)
            && Preconditions.areEqual(this.description, model.description)
            && Preconditions.areEqual(this.bullets, model.bullets)
            && Preconditions.areEqual(this.primaryCtaLabel, model.primaryCtaLabel)
            && Preconditions.areEqual(this.secondaryCtaLabel, model.secondaryCtaLabel)
            && Preconditions.areEqual(this.finePrint, model.finePrint)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  public final int getBackgroundResId()
  {
    return this.backgroundResId;
  }
  
  public final List<String> getBullets()
  {
    return this.bullets;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final String getFinePrint()
  {
    return this.finePrint;
  }
  
  public final String getPrimaryCtaLabel()
  {
    return this.primaryCtaLabel;
  }
  
  public final String getSecondaryCtaLabel()
  {
    return this.secondaryCtaLabel;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  @Override
  public int hashCode()
  {
    // Each step adds a field's hash and multiplies by 31, so backgroundResId ends up weighted by
    // 31^6 and finePrint by 1. For example, with backgroundResId 1 and every other field hashing
    // to 0, the result is 887503681. Larger values wrap silently in int arithmetic.
    int result = this.backgroundResId * 31;
    result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
    result = (result + (this.description != null ? this.description.hashCode() : 0)) * 31;
    result = (result + (this.bullets != null ? this.bullets.hashCode() : 0)) * 31;
    result = (result + (this.primaryCtaLabel != null ? this.primaryCtaLabel.hashCode() : 0)) * 31;
    result = (result + (this.secondaryCtaLabel != null ? this.secondaryCtaLabel.hashCode() : 0)) * 31;
    return result + (this.finePrint != null ? this.finePrint.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return "MarketingConsentModel(backgroundResId=" + this.backgroundResId + ", title=" + this.title + ", description=" + this.description + ", bullets=" + this.bullets + ", primaryCtaLabel=" + this.primaryCtaLabel + ", secondaryCtaLabel=" + this.secondaryCtaLabel + ", finePrint=" + this.finePrint + ")";
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    Preconditions.checkNotNull(parcel, "parcel");
    // Fields are written in constructor argument order. createFromParcel reads them back in that
    // same order, so reordering either side shifts every later value.
    parcel.writeInt(this.backgroundResId);
    parcel.writeString(this.title);
    parcel.writeString(this.description);
    parcel.writeStringList(this.bullets);
    parcel.writeString(this.primaryCtaLabel);
    parcel.writeString(this.secondaryCtaLabel);
    parcel.writeString(this.finePrint);
  }
  
  public static final class ModelCreator
    implements Parcelable.Creator
  {
    @Override
    public final Object createFromParcel(Parcel in)
    {
      Preconditions.checkNotNull(in, "in");
      return new MarketingConsentModel(in.readInt(), in.readString(), in.readString(), in.createStringArrayList(), in.readString(), in.readString(), in.readString());
    }
    
    @Override
    public final Object[] newArray(int size)
    {
      // Returns a MarketingConsentModel[] of the requested size with every slot null.
      return new MarketingConsentModel[size];
    }
  }
}
