/*
 * Card of up to three purchase buttons, each tied to a SKU and price type, plus discount badges
 * and a bottom text line. bind copies visibility and texts from a CardModel and wires click
 * listeners; prices arrive later, when a local "billing-prices" broadcast or a connectivity change
 * triggers updatePrices. That method builds price texts for all three slots, decorates the button
 * the model selects, and updatePercentage shows the discount against the monthly price on the
 * matching badge while emitting it to a subject. Receivers are registered on attach only when
 * billing is available; otherwise the card shows a billing-unavailable state.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import io.reactivex.subjects.PublishSubject;


@Instrumented
public class PriceCardView extends ConstraintLayout {

  /**
   * Sentinel percentage meaning no computable discount; it hides the badge unless the model
   * supplies override text.
   */
  public static int NO_DISCOUNT = -1;
  /**
   * Created anew by each bind; every computed discount is pushed into it.
   */
  private PublishSubject<Integer> priceSubject;
  private CardModel model;
  private boolean receiversRegistered = false;

  /**
   * Fired by the local billing-prices broadcast; rebuilds the price texts with isRetry false.
   */
  private final BroadcastReceiver billingPricesReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      updatePrices(false);
    }
  };

  /**
   * Fired on system connectivity changes; rebuilds the price texts with isRetry true.
   */
  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      updatePrices(true);
    }
  };
  /**
   * First non-zero of the three price types, handed to PriceTextsHelper as its mode.
   */
  private int selectedType;
  private PriceCardBinding binding;
  private String primarySku;
  private String tertiarySku;
  private String secondarySku;
  private int primaryType;
  private int secondaryType;
  private int tertiaryType;

  /**
   * Inflation must precede attribute reading, which styles the inflated child views.
   */
  public PriceCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
    readAttributes(attrs, defStyleAttr);
  }

  public PriceCardView(Context context) {
    this(context, null, 0);
  }

  public PriceCardView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Must run before any price broadcast arrives, since updatePrices reads model and
   * updatePercentage emits into the subject created here.
   */
  public void bind(@NonNull CardModel model, @NonNull SkuSelectionListener listener) {
    this.model = model;
    priceSubject = PublishSubject.create();
    binding.primaryGroup.setVisibility(model.isPrimaryVisible() ? VISIBLE : GONE);
    binding.primaryButton.setVisibility(model.isPrimaryVisible() ? VISIBLE : GONE);
    binding.secondaryGroup.setVisibility(model.isSecondaryVisible() ? VISIBLE : GONE);
    binding.secondaryButton.setVisibility(model.isSecondaryVisible() ? VISIBLE : GONE);
    binding.tertiaryGroup.setVisibility(model.isTertiaryVisible() ? VISIBLE : GONE);
    binding.tertiaryButton.setVisibility(model.isTertiaryVisible() ? VISIBLE : GONE);
    // Runs after the visibility calls above and sets tertiaryGroup from whether the bottom text is
    // empty, overriding the isTertiaryVisible choice for that group.
    setBottomText(model.getBottomText());
    setSkus(model.getPrimarySku(), model.getSecondarySku(), model.getTertiarySku(),
        model.getPrimaryType(), model.getSecondaryType(), model.getTertiaryType(), listener);
  }

  public void setSkus(String primary, String secondary, String tertiary,
      int primaryType, int secondaryType, int tertiaryType,
      SkuSelectionListener skuSelectionListener) {
    this.primarySku = primary;
    // Field names differ from argument order: the second argument lands in tertiarySku and the
    // third in secondarySku; updatePrices reads them with the same pairing, so each slot keeps its
    // own SKU.
    this.tertiarySku = secondary;
    this.secondarySku = tertiary;
    this.primaryType = primaryType;
    this.secondaryType = secondaryType;
    this.tertiaryType = tertiaryType;

    // Example: types 0, 3 and 5 select 3; all three zero select 0.
    selectedType = primaryType != 0?primaryType:(secondaryType != 0? secondaryType:tertiaryType);

    {
      // Each button gets a listener built from its own SKU and type, set through
      // ViewInstrumentation when the button is a View and directly otherwise.
      SublineIconButton btn = binding.primaryButton;
      SecondActionClickListener main = new SecondActionClickListener(skuSelectionListener, primary, primaryType);
      if (!(btn instanceof View)) btn.setOnClickListener(main);
      else ViewInstrumentation.setOnClickListener((View) btn, main);
    }
    {
      SublineIconButton btn = binding.secondaryButton;
      FirstActionClickListener main = new FirstActionClickListener(skuSelectionListener, secondary, secondaryType);
      if (!(btn instanceof View)) btn.setOnClickListener(main);
      else ViewInstrumentation.setOnClickListener((View) btn, main);
    }
    {
      SublineIconButton btn = binding.tertiaryButton;
      ThirdActionClickListener main = new ThirdActionClickListener(skuSelectionListener, tertiary, tertiaryType);
      if (!(btn instanceof View)) btn.setOnClickListener(main);
      else ViewInstrumentation.setOnClickListener((View) btn, main);
    }
  }

  /**
   * These three static helpers each forward the given SKU and type unchanged to the listener; the
   * view argument is not used.
   */
  static void onPrimaryClick(SkuSelectionListener listener, String sku, int priceType, View v) {
    listener.onSkuSelected(sku, priceType);
  }

  static void onSecondaryClick(SkuSelectionListener listener, String tertiarySku, int tertiaryType, View v) {
    listener.onSkuSelected(tertiarySku, tertiaryType);
  }

  static void onTertiaryClick(SkuSelectionListener listener, String secondarySku, int secondaryType, View v) {
    listener.onSkuSelected(secondarySku, secondaryType);
  }

  /**
   * An empty or null bottom text hides both the bottom text and tertiaryGroup; any other text
   * shows them.
   */
  public void setBottomText(String bottomText) {
    int vis = TextUtils.isEmpty(bottomText) ? GONE : VISIBLE;
    binding.tertiaryGroup.setVisibility(vis);
    binding.bottomText.setVisibility(vis);
    binding.bottomText.setText(bottomText);
  }

  public void setBottomTextColor(int color) {
    binding.bottomText.setTextColor(color);
  }

  public void setBottomTextAlpha(float alpha) {
    binding.bottomText.setAlpha(alpha);
  }

  /**
   * Receivers are registered once per attachment and only when billing is available; any other
   * case, including a repeated attach while still registered, takes the else branch and shows the
   * billing-unavailable state.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!receiversRegistered && GoldDialogs.isBillingAvailable(getContext())) {
      receiversRegistered = true;
      LocalBroadcastManager.getInstance(getContext())
          .registerReceiver(billingPricesReceiver,
              new IntentFilter("billing-prices"));
      getContext().registerReceiver(connectivityReceiver,
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } else {
      // The first two buttons are hidden and the third carries the unavailable message, with the
      // discount badge kept in layout but invisible.
      binding.primaryButton.setVisibility(GONE);
      binding.secondaryButton.setVisibility(GONE);
      binding.tertiaryButton.setText(getContext().getString(AppResources.Strings.billingUnavailable));
      binding.discountBadge.setVisibility(INVISIBLE);
    }
  }

  /**
   * Unregisters only what onAttachedToWindow registered, and only while billing is still reported
   * available; clearing the flag allows a later re-registration.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiversRegistered && GoldDialogs.isBillingAvailable(getContext())) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(billingPricesReceiver);
      getContext().unregisterReceiver(connectivityReceiver);
      receiversRegistered = false;
    }
  }

  private void initView() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Attaches the inflated layout to this view; the binding is the handle for every child used
    // below.
    binding = PriceCardBinding.inflate(inflater, this, true);
    setClipToPadding(false);
  }

  /**
   * Each attribute is applied only when present, so the fallback colours given to getColor are not
   * reached; the array is recycled afterwards.
   */
  private void readAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray ta = getContext().obtainStyledAttributes(attrs,
        AppResources.TintedImageStyleable.priceCard, defStyleAttr, 0);
    // The button text colour reaches only the primary and secondary buttons.
    if (ta.hasValue(AppResources.TintedImageStyleable.buttonTextColor)) {
      int color = ta.getColor(AppResources.TintedImageStyleable.buttonTextColor, 0xffffffff);
      binding.primaryButton.setTextColor(color);
      binding.secondaryButton.setTextColor(color);
    }
    if (ta.hasValue(AppResources.TintedImageStyleable.buttonColor)) {
      getActiveButton().setColor(
          ta.getColor(AppResources.TintedImageStyleable.buttonColor, ContextCompat.getColor(getContext(), AppResources.Colors.buttonBackground)));
    }
    if (ta.hasValue(AppResources.TintedImageStyleable.badgeColor)) {
      binding.discountBadge.setBackgroundColor(
          ta.getColor(AppResources.TintedImageStyleable.badgeColor,
              ContextCompat.getColor(getContext(), AppResources.Colors.badgeBackground)));
    }
    if (ta.hasValue(AppResources.TintedImageStyleable.bottomTextColor)) {
      binding.bottomText.setTextColor(
          ta.getColor(AppResources.TintedImageStyleable.bottomTextColor,
              ContextCompat.getColor(getContext(), AppResources.Colors.bottomText)));
    }
    if (ta.hasValue(AppResources.TintedImageStyleable.bottomTextAlpha)) {
      binding.bottomText.setAlpha(
          ta.getFloat(AppResources.TintedImageStyleable.bottomTextAlpha, 1.0f));
    }
    ta.recycle();
  }

  /**
   * Every slot gets texts from one PriceTextsHelper set to the selected type; a button's main text
   * is the result's secondaryText and its subline the primaryText, then the model-selected button
   * is adjusted and the discount shown.
   */
  private void updatePrices(boolean isRetry) {
    PriceTextsHelper priceTextsHelper =
        new PriceTextsHelper(isRetry, model.isBottomVisible());
    priceTextsHelper.setMode(selectedType);
    PriceTextsHelper.PriceTextResult primaryResult =
        priceTextsHelper.buildPriceTextsForPeriod(primarySku, primaryType,
            getContext());
    PriceTextsHelper.PriceTextResult secondaryResult =
        priceTextsHelper.buildPriceTextsForPeriod(tertiarySku, secondaryType,
            getContext());
    PriceTextsHelper.PriceTextResult tertiaryResult =
        priceTextsHelper.buildPriceTextsForPeriod(secondarySku, tertiaryType,
            getContext());

    // The discount reference is the first slot's result when it has a SKU, else the second slot's
    // (held in tertiarySku), else none, which yields NO_DISCOUNT.
    PriceTextsHelper.PriceTextResult monthlyResult = null;
    if (!TextUtils.isEmpty(primarySku)) {
      monthlyResult = primaryResult;
    } else if (!TextUtils.isEmpty(tertiarySku)) {
      monthlyResult = secondaryResult;
    }

    if (model.isPrimaryVisible()) {
      binding.primaryButton.setText(primaryResult.secondaryText);
      binding.primaryButton.setSublineText(primaryResult.primaryText);
    }

    if (model.isSecondaryVisible()) {
      binding.secondaryButton.setText(secondaryResult.secondaryText);
      binding.secondaryButton.setSublineText(secondaryResult.primaryText);
    }

    if (model.isTertiaryVisible()) {
      binding.tertiaryButton.setText(tertiaryResult.secondaryText);
      binding.tertiaryButton.setSublineText(tertiaryResult.primaryText);
    }

    // Title, all-caps and subline choices apply to the selected button only and run after the
    // generic texts above, so they take precedence.
    SublineIconButton button = getActiveButton();
    final PriceTextsHelper.PriceTextResult priceResult =
        selectPrice(primaryResult, secondaryResult, tertiaryResult);

    if (model.shouldDisableAllCaps()) {
      button.setAllCaps(false);
    }
    if (!TextUtils.isEmpty(model.getTitle())) {
      button.setText(model.getTitle());
    }
    button.setSublineText(model.showSubline() ? priceResult.primaryText : null);
    button.setRaisedType(0);
    updatePercentage(computeDiscount(priceResult, monthlyResult));

    // Re-applying the bottom text again sets tertiaryGroup visibility from it.
    setBottomText(model.getBottomText());
  }

  /**
   * The second-slot badge is used when the model selects BUTTON_2, otherwise the main discount
   * badge.
   */
  private void updatePercentage(int percentage) {
    priceSubject.onNext(percentage);
    BubbleTextView tv;

    if (model.getSelectedButton() == CardModel.ButtonType.BUTTON_2) {
      tv = binding.secondaryDiscountBadge;
    } else {
      tv = binding.discountBadge;
    }

    int toApply = View.VISIBLE;
    // hide the badge when there is no discount and no override text
    if (percentage == NO_DISCOUNT && TextUtils.isEmpty(model.getOverrideText())) {
      toApply = View.GONE;
    }
    tv.setVisibility(toApply);

    // Text priority: override text, then the model's format string with the percentage as argument
    // (also when it is NO_DISCOUNT), then "-N%" for a real discount; with none of these the badge
    // keeps its old text.
    if (!TextUtils.isEmpty(model.getOverrideText())) {
      tv.setText(model.getOverrideText());
    } else if (model.getTextResId() != -1) {
      tv.setText(getContext().getString(model.getTextResId(), "" + percentage));
    } else if (percentage != NO_DISCOUNT) {
      tv.setText("-" + percentage + "%");
    }

    // A visible second-slot badge forces the first group visible.
    if (binding.secondaryDiscountBadge.getVisibility() == View.VISIBLE) {
      binding.primaryGroup.setVisibility(View.VISIBLE);
    }
    tv.setBackgroundColor(
        ContextCompat.getColor(getContext(), model.getBackgroundColorRes()));
  }

  /**
   * Percentage = (int)((1 - selected / (base * monthly)) * 100), truncated toward zero; with base
   * 12, a selected amount of 120 and a monthly amount of 10 give 0. A missing reference or a zero
   * amount on either side returns NO_DISCOUNT.
   */
  private int computeDiscount(@NonNull PriceTextsHelper.PriceTextResult button,
      @Nullable PriceTextsHelper.PriceTextResult monthlyResult) {
    return (monthlyResult == null || monthlyResult.amount == 0 || button.amount == 0 ?
        NO_DISCOUNT
        : (int) ((1 - button.amount / (model.getBaseMultiplier() * monthlyResult.amount))
            * 100));
  }

  /**
   * BUTTON_3 and any other value fall back to the third slot; getActiveButton below uses the same
   * mapping, so the chosen price and button always correspond.
   */
  private PriceTextsHelper.PriceTextResult selectPrice(
      PriceTextsHelper.PriceTextResult primary,
      PriceTextsHelper.PriceTextResult secondary,
      PriceTextsHelper.PriceTextResult tertiary) {
    PriceTextsHelper.PriceTextResult price;
    switch (model.getSelectedButton()) {
      case BUTTON_1:
        price = primary;
        break;
      case BUTTON_2:
        price = secondary;
        break;
      case BUTTON_3:
      default:
        price = tertiary;
        break;
    }
    return price;
  }

  private SublineIconButton getActiveButton() {
    SublineIconButton button;

    switch (model.getSelectedButton()) {
      case BUTTON_1:
        button = binding.primaryButton;
        break;
      case BUTTON_2:
        button = binding.secondaryButton;
        break;
      case BUTTON_3:
      default:
        button = binding.tertiaryButton;
        break;
    }
    return button;
  }
}
