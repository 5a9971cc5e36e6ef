/*
 * Base binding for the partner settings screen. It exposes sixteen final view fields in two
 * groups, prefixed docomo and googleFit, and holds the PartnerSettingsFragment whose click
 * handlers a subclass attaches to the button views. A subclass supplies every view through the
 * constructor and implements setFragment to store the fragment and schedule a rebind.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public abstract class PartnerSettingsBindingBase extends ViewDataBinding {
  /**
   * Written by setFragment and read by the subclass when it builds listeners; null leads the next
   * pass to remove the button listeners.
   */
  protected PartnerSettingsFragment mFragment;

  @NonNull
  public final SublineIconButton docomoConnectButton;
  @NonNull
  public final SublineIconButton docomoDisconnectButton;
  @NonNull
  public final SublineIconButton googleFitConnectButton;
  @NonNull
  public final SublineIconButton googleFitDisconnectButton;
  @NonNull
  public final LinearLayout googleFitCard;
  @NonNull
  public final LinearLayout docomoContainer;
  @NonNull
  public final View docomoDivider;
  @NonNull
  public final ProgressBar docomoProgressBar;
  @NonNull
  public final ImageView docomoImage;
  @NonNull
  public final ImageView googleFitImage;
  @NonNull
  public final TextView googleFitDetailText;
  @NonNull
  public final TextView docomoTitleText;
  @NonNull
  public final TextView googleFitTitleText;
  @NonNull
  public final TextView docomoContractStatusText;
  @NonNull
  public final TextView docomoDetailsText;
  @NonNull
  public final SublineIconButton docomoSupportButton;

  /**
   * The parameter order is not the field declaration order, and it holds five SublineIconButton
   * and five TextView parameters. Swapping two arguments of the same type still compiles but binds
   * the wrong view, so the subclass's casts must follow this order exactly.
   */
  protected PartnerSettingsBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, 
      SublineIconButton docomoConnectButton, SublineIconButton docomoDisconnectButton
      , SublineIconButton googleFitConnectButton, SublineIconButton googleFitDisconnectButton
      , LinearLayout googleFitCard, LinearLayout docomoContainer, View docomoDivider
      , ProgressBar docomoProgressBar, ImageView docomoImage, ImageView googleFitImage
      , TextView googleFitDetailText, TextView docomoTitleText, TextView googleFitTitleText
      , TextView docomoContractStatusText, TextView docomoDetailsText, SublineIconButton docomoSupportButton) {
    super(bindingComponent, root_, localFieldCount);
    this.docomoConnectButton = docomoConnectButton;
    this.docomoDisconnectButton = docomoDisconnectButton;
    this.googleFitConnectButton = googleFitConnectButton;
    this.googleFitDisconnectButton = googleFitDisconnectButton;
    this.googleFitCard = googleFitCard;
    this.docomoContainer = docomoContainer;
    this.docomoDivider = docomoDivider;
    this.docomoProgressBar = docomoProgressBar;
    this.docomoImage = docomoImage;
    this.googleFitImage = googleFitImage;
    this.googleFitDetailText = googleFitDetailText;
    this.docomoTitleText = docomoTitleText;
    this.googleFitTitleText = googleFitTitleText;
    this.docomoContractStatusText = docomoContractStatusText;
    this.docomoDetailsText = docomoDetailsText;
    this.docomoSupportButton = docomoSupportButton;
  }
  /**
   * The implementation stores the fragment, marks it dirty and requests a rebind; null is
   * accepted.
   */
  public abstract void setFragment(@Nullable PartnerSettingsFragment fragment);
}
