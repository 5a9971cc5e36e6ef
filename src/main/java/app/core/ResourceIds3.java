/*
 * Holds Android resource ids as int constants, grouped by resource type: dimensions, drawables,
 * integers, layouts, strings and view ids. Other classes read them directly: ProfileEditBinding
 * keys its view table on ViewIds, and StringSpinnerAdapter inflates LayoutIds and looks up
 * ViewIds. As static final ints with literal values they are compile-time constants. Java
 * therefore inlines them into the classes that read them, and a changed value takes effect there
 * only after those classes are recompiled.
 */
package app.core;

public final class ResourceIds3
{
    /**
     * Ids for dimension resources. Like every group here, the literals must equal the ids of the
     * packaged resources, since lookups pass them straight to the resource system.
     */
    public static final class DimenIds
    {
        public static final int dimenResourceOne = 2131099947;
        public static final int dimenResourceThree = 2131100018;
        public static final int dimenResourceTwo = 2131099994;
    }
    
    public static final class DrawableIds
    {
        public static final int drawableResourceOne = 2131165603;
    }
    
    public static final class IntegerIds
    {
        public static final int integerResourceOne = 2130903045;
        public static final int integerResourceTwo = 2130903044;
    }
    
    /**
     * layoutSpinnerItem and layoutDropDownItem are the row layouts StringSpinnerAdapter inflates
     * for the closed spinner and for its drop-down list.
     */
    public static final class LayoutIds
    {
        public static final int layoutDropDownItem = 2131558738;
        public static final int layoutResourceOne = 2131558810;
        public static final int layoutResourceThree = 2131558809;
        public static final int layoutResourceTwo = 2131558482;
        public static final int layoutSpinnerItem = 2131558804;
    }
    
    public static final class StringIds
    {
        public static final int stringResourceEight = 2131886364;
        public static final int stringResourceEleven = 2131887662;
        public static final int stringResourceFifteen = 2131887682;
        public static final int stringResourceFive = 2131887677;
        public static final int stringResourceFour = 2131886207;
        public static final int stringResourceFourteen = 2131888217;
        public static final int stringResourceNine = 2131886487;
        public static final int stringResourceOne = 2131887660;
        public static final int stringResourceSeven = 2131887681;
        public static final int stringResourceSeventeen = 2131886852;
        public static final int stringResourceSix = 2131886365;
        public static final int stringResourceSixteen = 2131887656;
        public static final int stringResourceTen = 2131887664;
        public static final int stringResourceThirteen = 2131887678;
        public static final int stringResourceThree = 2131887658;
        public static final int stringResourceTwelve = 2131886841;
        public static final int stringResourceTwo = 2131887659;
    }
    
    /**
     * View ids. ProfileEditBinding maps 24 of them to binding slots, and StringSpinnerAdapter
     * finds its text views with spinnerItemText and dropDownItemText. Each must match the id in
     * the inflated layout, or findViewById returns null.
     */
    public static final class ViewIds
    {
        public static final int birthDateField = 2131427724;
        public static final int contentContainer = 2131427530;
        public static final int dividerFive = 2131428282;
        public static final int dividerFour = 2131427694;
        public static final int dividerOne = 2131427540;
        public static final int dividerThree = 2131427678;
        public static final int dividerTwo = 2131427611;
        /**
         * Looked up inside layoutDropDownItem rows.
         */
        public static final int dropDownItemText = 2131428497;
        public static final int emailInput = 2131428448;
        public static final int emailSection = 2131427610;
        public static final int headerSection = 2131427606;
        public static final int heightField = 2131427695;
        public static final int heightSection = 2131427697;
        public static final int heightUnitLabel = 2131428143;
        public static final int labelFive = 2131428150;
        public static final int labelFour = 2131427723;
        public static final int labelOne = 2131428689;
        public static final int labelSix = 2131428655;
        public static final int labelThree = 2131428687;
        public static final int labelTwo = 2131428690;
        public static final int nameLabel = 2131427541;
        public static final int progressBar = 2131428283;
        public static final int progressIndicator = 2131428633;
        public static final int rootLayout = 2131428650;
        /**
         * Looked up inside layoutSpinnerItem rows.
         */
        public static final int spinnerItemText = 2131428819;
        public static final int titleText = 2131427537;
        public static final int toolbar = 2131428520;
        public static final int unitLabel = 2131428858;
        public static final int unitLabelAlt = 2131428688;
        public static final int unitsField = 2131428122;
        public static final int unitsSpinner = 2131428598;
        public static final int weightContainer = 2131428686;
        public static final int weightField = 2131428187;
        public static final int weightInput = 2131428186;
        public static final int weightSection = 2131427693;
        public static final int weightValue = 2131427538;
    }
}
