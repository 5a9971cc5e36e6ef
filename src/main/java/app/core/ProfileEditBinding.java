/*
 * Binds the profile edit layout to an EditProfileActivity by installing click listeners on five
 * views. The public constructor lets mapBindings fill a 30-slot array. The private one hands those
 * slots to the base fields and requests a first bind, and executeBindings later does the wiring.
 * Pending work lives in dirtyFlags, guarded by the instance lock: setViewModel sets bit 0x1,
 * invalidateAll replaces the flags with 0x2, and executeBindings takes and clears them. Five
 * nested listener classes are each created once, reused on every bind, and forward clicks to one
 * activity method.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public class ProfileEditBinding  extends ProfileEditBindingBase {
    /**
     * Null because this layout has no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array, so a view found with one of these ids is
        // stored at the given index. Slots 0 to 5 are not listed here; they hold the six views
        // whose tags the private constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds3.ViewIds.toolbar, 6);
        sViewsWithIds.put(ResourceIds3.ViewIds.headerSection, 7);
        sViewsWithIds.put(ResourceIds3.ViewIds.contentContainer, 8);
        sViewsWithIds.put(ResourceIds3.ViewIds.birthDateField, 9);
        sViewsWithIds.put(ResourceIds3.ViewIds.labelFour, 10);
        sViewsWithIds.put(ResourceIds3.ViewIds.weightField, 11);
        sViewsWithIds.put(ResourceIds3.ViewIds.weightInput, 12);
        sViewsWithIds.put(ResourceIds3.ViewIds.unitsField, 13);
        sViewsWithIds.put(ResourceIds3.ViewIds.dividerThree, 14);
        sViewsWithIds.put(ResourceIds3.ViewIds.heightField, 15);
        sViewsWithIds.put(ResourceIds3.ViewIds.weightSection, 16);
        sViewsWithIds.put(ResourceIds3.ViewIds.heightSection, 17);
        sViewsWithIds.put(ResourceIds3.ViewIds.dividerFour, 18);
        sViewsWithIds.put(ResourceIds3.ViewIds.emailSection, 19);
        sViewsWithIds.put(ResourceIds3.ViewIds.unitsSpinner, 20);
        sViewsWithIds.put(ResourceIds3.ViewIds.dividerTwo, 21);
        sViewsWithIds.put(ResourceIds3.ViewIds.titleText, 22);
        sViewsWithIds.put(ResourceIds3.ViewIds.nameLabel, 23);
        sViewsWithIds.put(ResourceIds3.ViewIds.dividerOne, 24);
        sViewsWithIds.put(ResourceIds3.ViewIds.weightValue, 25);
        sViewsWithIds.put(ResourceIds3.ViewIds.heightUnitLabel, 26);
        sViewsWithIds.put(ResourceIds3.ViewIds.unitLabel, 27);
        sViewsWithIds.put(ResourceIds3.ViewIds.dividerFive, 28);
        sViewsWithIds.put(ResourceIds3.ViewIds.progressBar, 29);
    }

    /**
     * Listener instances are created lazily in executeBindings and kept, so later binds only swap
     * the activity they point to.
     */
    private WeightClickListener weightListener;

    private AvatarClickListener avatarListener;

    private SendEmailClickListener sendEmailListener;

    private BirthDateClickListener birthDateListener;

    private HeightClickListener heightListener;

    @NonNull
    private final SublineIconButton saveButton;
    /**
     * Bit 0x1 means the view model changed, and bit 0x2 means everything must rebind. Starting at
     * -1 sets every bit, so hasPendingBindings is true until the constructor's invalidateAll
     * narrows the flags to 0x2.
     */
    private long dirtyFlags = -1;

    public ProfileEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 30 is the array size, one past the highest slot, 29, used below.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 30, sIncludes, sViewsWithIds));
    }
    private ProfileEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked. Each cast takes one slot,
        // and the arguments follow the base constructor's parameter order, so slot numbers and
        // order must change together. A mismatch assigns a view to the wrong field or fails with
        // ClassCastException.
        super(bindingComponent, view, 0
                , (FrameLayout) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (FrameLayout) bindings[3]
                , (android.view.View) bindings[24]
                , (android.widget.TextView) bindings[23]
                , (HeaderView) bindings[7]
                , (android.widget.LinearLayout) bindings[19]
                , (android.view.View) bindings[21]
                , (android.view.View) bindings[14]
                , (android.support.design.widget.TextInputEditText) bindings[16]
                , (android.view.View) bindings[18]
                , (FormField) bindings[15]
                , (android.widget.LinearLayout) bindings[17]
                , (android.support.design.widget.TextInputEditText) bindings[10]
                , (FormField) bindings[9]
                , (SelectorField) bindings[13]
                , (FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[26]
                , (android.support.design.widget.TextInputEditText) bindings[12]
                , (FormField) bindings[11]
                , (android.view.View) bindings[28]
                , (android.widget.ProgressBar) bindings[29]
                , (android.widget.LinearLayout) bindings[0]
                , (ObservableScrollView) bindings[6]
                , (android.support.v7.widget.AppCompatSpinner) bindings[20]
                , (FrameLayout) bindings[5]
                , (android.widget.TextView) bindings[27]
                );
        // Clears the tags on the views held in slots 0 to 5, the ones not found through
        // sViewsWithIds.
        this.avatarImage.setTag(null);
        this.birthDateContainer.setTag(null);
        this.heightContainer.setTag(null);
        // saveButton is a field of this class, not the base, so it can only be set after super has
        // returned.
        this.saveButton = (SublineIconButton) bindings[2];
        this.saveButton.setTag(null);
        this.rootLayout.setTag(null);
        this.weightContainer.setTag(null);
        // Associates this binding with the root view, then schedules the first executeBindings
        // through invalidateAll.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sharing the instance lock with executeBindings means a flag written here is either taken
        // by the pass in progress or left for the next one.
        synchronized(this) {
            // Assigns instead of ORing, so any pending 0x1 is dropped. That is harmless because
            // 0x2 also falls inside the 0x3 mask that executeBindings checks.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a setViewModel or invalidateAll has not been executed yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable EditProfileActivity viewModel) {
        // The field is written before the locked flag update, so the lock in executeBindings makes
        // this model visible to any pass that sees bit 0x1.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's viewModel property, then schedules executeBindings.
        notifyPropertyChanged(BindingConstants.viewModelId);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Snapshot, then clear, under the lock: flags set after this point survive for the next
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These stay null when the activity is null, so the setOnClickListener calls below then
        // remove the click handlers.
        HeightClickListener ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2 = null;
        EditProfileActivity viewModel = this.viewModel;
        WeightClickListener ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2 = null;
        AvatarClickListener ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2 = null;
        SendEmailClickListener ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2 = null;
        BirthDateClickListener ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2 = null;

        // 0x3 covers both bits. After only setViewModel the flags are 0x1, and after invalidateAll
        // they are 0x2; either passes, so both paths rewire every listener.
        if ((dirtyFlags & 0x3L) != 0) {



            if (viewModel != null) {
                // read EditProfileActivity::onHeightClicked(View)
                ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2 = (heightListener == null) ? (heightListener = new HeightClickListener()) : heightListener;
                ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2 = ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2.setViewModel(viewModel);
                // read EditProfileActivity::onWeightClicked(View)
                ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2 = (weightListener == null) ? (weightListener = new WeightClickListener()) : weightListener;
                ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2 = ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2.setViewModel(viewModel);
                // read EditProfileActivity::onAvatarClicked(View)
                ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2 = (avatarListener == null) ? (avatarListener = new AvatarClickListener()) : avatarListener;
                ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2 = ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2.setViewModel(viewModel);
                // read EditProfileActivity::onSendConfirmationEmailClicked(View)
                ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2 = (sendEmailListener == null) ? (sendEmailListener = new SendEmailClickListener()) : sendEmailListener;
                ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2 = ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2.setViewModel(viewModel);
                // read EditProfileActivity::onBirthDateContainerClicked(View)
                ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2 = (birthDateListener == null) ? (birthDateListener = new BirthDateClickListener()) : birthDateListener;
                ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2 = ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2.setViewModel(viewModel);
            }
        }
        // Same mask, but reached even for a null activity, which is what clears the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            // For a non-null view the instanceof test is true, so the view and its listener are
            // handed to ViewInstrumentation.setOnClickListener.
            if (!(avatarImage instanceof View)) this.avatarImage.setOnClickListener(ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2); else ViewInstrumentation.setOnClickListener((View) avatarImage, ProfileEditActivitygtOnAvatarClickedAndroidViewViewviewModel2);

            if (!(birthDateContainer instanceof View)) this.birthDateContainer.setOnClickListener(ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2); else ViewInstrumentation.setOnClickListener((View) birthDateContainer, ProfileEditActivitygtOnBirthDateContainerClickedAndroidViewViewviewModel2);

            if (!(heightContainer instanceof View)) this.heightContainer.setOnClickListener(ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2); else ViewInstrumentation.setOnClickListener((View) heightContainer, ProfileEditActivitygtOnHeightClickedAndroidViewViewviewModel2);

            // The save button's clicks go to the activity's onSendConfirmationEmailClicked.
            if (!(saveButton instanceof View)) this.saveButton.setOnClickListener(ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2); else ViewInstrumentation.setOnClickListener((View) saveButton, ProfileEditActivitygtOnSendConfirmationEmailClickedAndroidViewViewviewModel2);

            if (!(weightContainer instanceof View)) this.weightContainer.setOnClickListener(ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2); else ViewInstrumentation.setOnClickListener((View) weightContainer, ProfileEditActivitygtOnWeightClickedAndroidViewViewviewModel2);

        }
    }
    /**
     * Forwards clicks to the activity's onWeightClicked. setViewModel returns null for a null
     * activity, so callers get no listener rather than one whose onClick would dereference null.
     */
    public static class WeightClickListener implements android.view.View.OnClickListener {
        private EditProfileActivity viewModel;
        public ProfileEditBinding.WeightClickListener setViewModel(EditProfileActivity viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Assumes setViewModel was last called with a non-null activity; executeBindings only
            // installs the listener in that case.
            this.viewModel.onWeightClicked(view);
        }
    }
    /**
     * Same pattern as WeightClickListener, forwarding to onAvatarClicked.
     */
    public static class AvatarClickListener implements android.view.View.OnClickListener {
        private EditProfileActivity viewModel;
        public ProfileEditBinding.AvatarClickListener setViewModel(EditProfileActivity viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onAvatarClicked(view);
        }
    }
    /**
     * Same pattern, forwarding to onSendConfirmationEmailClicked; bound to the save button.
     */
    public static class SendEmailClickListener implements android.view.View.OnClickListener {
        private EditProfileActivity viewModel;
        public ProfileEditBinding.SendEmailClickListener setViewModel(EditProfileActivity viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onSendConfirmationEmailClicked(view);
        }
    }
    /**
     * Same pattern, forwarding to onBirthDateContainerClicked.
     */
    public static class BirthDateClickListener implements android.view.View.OnClickListener {
        private EditProfileActivity viewModel;
        public ProfileEditBinding.BirthDateClickListener setViewModel(EditProfileActivity viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onBirthDateContainerClicked(view);
        }
    }
    /**
     * Same pattern, forwarding to onHeightClicked.
     */
    public static class HeightClickListener implements android.view.View.OnClickListener {
        private EditProfileActivity viewModel;
        public ProfileEditBinding.HeightClickListener setViewModel(EditProfileActivity viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onHeightClicked(view);
        }
    }
}
