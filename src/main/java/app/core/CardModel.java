/*
 * Abstract description of a price card: three SKU and type pairs that subclasses must supply, plus
 * overridable display defaults that PriceCardView reads when it binds and updates prices.
 */
package app.core;

import android.support.annotation.ColorRes;

public abstract class CardModel {

  public abstract int getPrimaryType();

  public abstract String getPrimarySku();

  public abstract int getSecondaryType();

  public abstract String getSecondarySku();

  public abstract int getTertiaryType();

  public abstract String getTertiarySku();

  /**
   * Used in PriceCardView's discount, where the selected price is compared against this many
   * monthly amounts.
   */
  public int getBaseMultiplier() {
    return 12;
  }

  public String getOverrideText() {
    return null;
  }

  public @ColorRes int getBackgroundColorRes() {
    return AppResources.Colors.badgeBackground;
  }

  /**
   * -1 means no badge format string, so the badge falls back to plain "-N%" text.
   */
  public int getTextResId() {
    return -1;
  }

  public String getBottomText() {
    return null;
  }

  public boolean isPrimaryVisible() {
    return true;
  }

  public boolean isSecondaryVisible() {
    return true;
  }

  public boolean isTertiaryVisible() {
    return true;
  }

  public ButtonType getSelectedButton() {
    return ButtonType.BUTTON_3;
  }

  public CharSequence getTitle() {
    return null;
  }

  public boolean showSubline() {
    return true;
  }

  public boolean shouldDisableAllCaps() {
    return false;
  }

  public boolean isBottomVisible() {
    return true;
  }

  public enum ButtonType {
    BUTTON_1,
    BUTTON_2,
    BUTTON_3
  }
}
