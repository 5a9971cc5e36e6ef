/*
 * Declares the views of the profile edit layout as public final fields, plus a nullable
 * EditProfileActivity, and leaves the binding logic to subclasses. A subclass constructor resolves
 * the views, passes them to the constructor here in parameter order, and implements setViewModel.
 * ProfileEditBinding does this and installs click listeners from executeBindings. The view fields
 * are set once and never reassigned, so callers can hold onto them across binds.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProfileEditBindingBase extends ViewDataBinding
{
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView weightValue;
    @NonNull
    public final FrameLayout birthDateContainer;
    @NonNull
    public final View dividerOne;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final HeaderView headerSection;
    @NonNull
    public final LinearLayout emailSection;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final View dividerThree;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final View dividerFour;
    @NonNull
    public final FormField heightField;
    @NonNull
    public final LinearLayout heightSection;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final FormField birthDateField;
    @NonNull
    public final SelectorField unitsField;
    @NonNull
    public final FrameLayout heightContainer;
    @NonNull
    public final TextView heightUnitLabel;
    @NonNull
    public final TextInputEditText weightInput;
    @NonNull
    public final FormField weightField;
    @NonNull
    public final View dividerFive;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ObservableScrollView scrollView;
    @NonNull
    public final AppCompatSpinner unitsSpinner;
    @NonNull
    public final FrameLayout weightContainer;
    @NonNull
    public final TextView unitLabel;
    /**
     * Protected and non-final so subclasses can replace it in setViewModel. Null is allowed and
     * leaves no activity bound.
     */
    @Nullable
    protected EditProfileActivity viewModel;

    /**
     * Parameters are positional, and many share a type (View, FrameLayout, TextView), so the
     * compiler cannot catch two swapped arguments; the caller must pass each view in exactly this
     * order. localFieldCount goes to ViewDataBinding as the number of observed fields.
     */
    protected ProfileEditBindingBase(
            final DataBindingComponent bindingComponent, final View root,
            final int localFieldCount, final FrameLayout contentContainer, final ImageView avatarImage,
            final TextView titleText, final TextView weightValue, final FrameLayout birthDateContainer,
            final View dividerOne, final TextView nameLabel, final HeaderView headerSection,
            final LinearLayout emailSection, final View dividerTwo,
            final View dividerThree, final TextInputEditText emailInput,
            final View dividerFour, final FormField heightField, final LinearLayout heightSection,
            final TextInputEditText nameInput, final FormField birthDateField, final SelectorField unitsField,
            final FrameLayout heightContainer, final TextView heightUnitLabel, final TextInputEditText weightInput,
            final FormField weightField, final View dividerFive, final ProgressBar progressBar,
            final LinearLayout rootLayout, final ObservableScrollView scrollView,
            final AppCompatSpinner unitsSpinner, final FrameLayout weightContainer, final TextView unitLabel) {
        super(bindingComponent, root, localFieldCount);
        // Plain assignment of each argument with no checks, so whatever the subclass passes is
        // stored as-is.
        this.contentContainer = contentContainer;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.weightValue = weightValue;
        this.birthDateContainer = birthDateContainer;
        this.dividerOne = dividerOne;
        this.nameLabel = nameLabel;
        this.headerSection = headerSection;
        this.emailSection = emailSection;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.emailInput = emailInput;
        this.dividerFour = dividerFour;
        this.heightField = heightField;
        this.heightSection = heightSection;
        this.nameInput = nameInput;
        this.birthDateField = birthDateField;
        this.unitsField = unitsField;
        this.heightContainer = heightContainer;
        this.heightUnitLabel = heightUnitLabel;
        this.weightInput = weightInput;
        this.weightField = weightField;
        this.dividerFive = dividerFive;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.unitsSpinner = unitsSpinner;
        this.weightContainer = weightContainer;
        this.unitLabel = unitLabel;
    }

    /**
     * ProfileEditBinding's implementation stores the activity, marks bit 0x1 dirty, notifies the
     * property change and requests a rebind.
     */
    public abstract void setViewModel(@Nullable final EditProfileActivity viewModel);
}
