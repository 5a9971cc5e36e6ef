/*
 * Wires the application's object graph with Dagger's DoubleCheck, MapBuilder and Preconditions
 * helpers. AppComponentBuilder takes the application module, fills in default threading modules
 * and constructs the root component. The root component's initialize() then creates one builder
 * provider per screen or view, plus memoized providers for the Context and two main-thread
 * schedulers. inject(MeApplication) gives the application a map from each screen or view class to
 * a provider that returns a fresh subcomponent builder. A caller sets that builder's module and
 * calls build() or getPresenter(); the resulting inner component memoizes a data provider built
 * from the module and the shared Context, and each inject call builds a new presenter from it plus
 * a scheduler and hands it to the target. The inner classes are non-static, so every builder and
 * subcomponent reads the providers of the root instance that created it.
 */
package app.core;

import rx.Scheduler;

import android.content.Context;

import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.dagger.modules.MeApplicationModule;
import com.dradatro.android.me.dagger.modules.MeApplicationModule_ProvideContextFactory;
import com.dradatro.android.me.dagger.modules.ThreadingModule;
import com.dradatro.android.me.dagger.modules.ThreadingModule_ProvideMainThreadSchedulerFactory;
import com.dradatro.android.me.dagger.modules.ThreadingModuleRxJava1;
import com.dradatro.android.me.dagger.modules.ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory;
import com.dradatro.android.me.modules.plan.PlanContract;
import com.dradatro.android.me.modules.plan.PlanFragment;
import com.dradatro.android.me.modules.plan.active.PlanActiveContract;
import com.dradatro.android.me.modules.plan.active.dagger.PlanActiveComponent;
import com.dradatro.android.me.modules.plan.active.view.PlanActiveFragment;
import com.dradatro.android.me.modules.plan.dagger.PlanComponent;
import com.dradatro.android.me.modules.plan.preview.PlanPreviewContract;
import com.dradatro.android.me.modules.plan.preview.PlanPreviewFragment;
import com.dradatro.android.me.modules.plan.preview.dagger.PlanDetailPreviewComponent;
import com.dradatro.android.me.modules.plan.preview.dagger.PlanPreviewComponent;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewActivity;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewContract;
import com.dradatro.android.me.modules.plan.result.PlanResultActivity;
import com.dradatro.android.me.modules.plan.result.PlanResultContract;
import com.dradatro.android.me.modules.plan.result.dagger.PlanResultComponent;
import com.dradatro.android.me.modules.profile.goal.GoalCompactView;
import com.dradatro.android.me.modules.profile.goal.GoalComponent;
import com.dradatro.android.me.modules.profile.goal.GoalContract;
import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesCompactView;
import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesComponent;
import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesContract;
import com.dradatro.android.me.modules.progress.calories.CaloriesCompactView;
import com.dradatro.android.me.modules.progress.calories.CaloriesComponent;
import com.dradatro.android.me.modules.progress.calories.CaloriesContract;
import com.dradatro.android.me.modules.progress.distance.DistanceCompactView;
import com.dradatro.android.me.modules.progress.distance.DistanceComponent;
import com.dradatro.android.me.modules.progress.distance.DistanceContract;
import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardCompactView;
import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardComponent;
import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardContract;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerComponent;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;
import com.dradatro.android.me.modules.progress.sleep.SleepCompactView;
import com.dradatro.android.me.modules.progress.sleep.SleepComponent;
import com.dradatro.android.me.modules.progress.sleep.SleepContract;
import com.dradatro.android.me.modules.progress.statistics.StatisticsCompactView;
import com.dradatro.android.me.modules.progress.statistics.StatisticsComponent;
import com.dradatro.android.me.modules.progress.statistics.StatisticsContract;
import com.dradatro.android.me.modules.progress.streak.StreakCompactView;
import com.dradatro.android.me.modules.progress.streak.StreakComponent;
import com.dradatro.android.me.modules.progress.streak.StreakContract;
import com.dradatro.android.me.modules.today.TodayFragment;
import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;
import com.dradatro.android.me.modules.today.week_overview.dagger.WeekOverviewComponent;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component that owns the application-wide providers every inner builder and subcomponent
 * reads through its implicit outer reference. Each AppComponentBuilder.build() call creates a
 * separate instance, so two builds give two independent sets of memoized Context and scheduler
 * objects.
 */
public final class ApplicationComponentImpl implements MeApplicationInjector {
    /**
     * Memoized by DoubleCheck in initialize(), so every subcomponent created by this instance gets
     * the same Context object from MeApplicationModule. Subcomponents pass this provider itself to
     * their factories, not a resolved Context.
     */
    private Provider<Context> context;
	/**
	 * Each of the fifteen builder providers from here down to sleepFactory returns a new, empty
	 * builder on every get(). A module set on one builder therefore never carries over to another
	 * request.
	 */
	private Provider<WeekOverviewComponent.Builder> weekOverviewFactory;
	private Provider<PlanPreviewComponent.Builder> planPreviewFactory;
	private Provider<PlanDetailPreviewComponent.Builder> planDetailPreviewFactory;
	private Provider<PlanActiveComponent.PlanActiveComponentBuilder> planActiveFactory;
	private Provider<PlanResultComponent.PlanResultBuilder> planResultFactory;
	private Provider<PlanComponent.PlanComponentBuilder> planFactory;
	private Provider<DistanceComponent.DistanceComponentBuilder> distanceFactory;
	private Provider<PremiumBannerComponent.Builder> premiumBannerFactory;
	private Provider<ActiveMinutesComponent.ActiveMinutesSubcomponentBuilder> activeMinutesFactory;
	private Provider<CaloriesComponent.CaloriesSubcomponentBuilder> caloriesFactory;
	private Provider<StatisticsComponent.StatisticsComponentBuilder> statisticsFactory;
	private Provider<GoalComponent.GoalBuilder> goalFactory;
	private Provider<LeaderboardComponent.LeaderboardComponentBuilder> leaderboardFactory;
	private Provider<StreakComponent.StreakComponentBuilder> streakFactory;
	private Provider<SleepComponent.Builder> sleepFactory;
	/**
	 * RxJava 1 main-thread scheduler from ThreadingModuleRxJava1, memoized. Every presenter built
	 * in this class except PremiumBannerPresenter receives it as its last constructor argument.
	 */
	private Provider<Scheduler> trackingHelperProvider;
	/**
	 * RxJava 2 main-thread scheduler from ThreadingModule, also memoized.
	 * PremiumBannerCompactComponentImpl is the only reader of this provider.
	 */
	private Provider<io.reactivex.Scheduler> userSettingsProvider;

    /**
     * Private, so an instance can only come from AppComponentBuilder.build(). That method has
     * already rejected a missing application module and filled both threading modules, so
     * initialize() never reads a null module.
     */
    private ApplicationComponentImpl(AppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Only construction path for the root component; setApplicationModule must be called before
     * build(), or build() throws.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    // Maps each injectable screen or view to the provider of its subcomponent builder.
    private Map<Class<?>, Provider<PresenterComponent>> fragmentInjectors() {
        // Builds a new map on every call. The capacity hint of 15 matches the fifteen entries
        // below. The raw Provider casts let providers of fifteen different builder types share one
        // value type; get() on any entry still returns that entry's builder, not a built
        // component.
        return MapBuilder.<Class<?>, Provider<PresenterComponent>>newMapBuilder(15)
            .put(TodayFragment.class, (Provider) weekOverviewFactory)
	        .put(PlanPreviewFragment.class, (Provider) planPreviewFactory)
        	.put(PlanDetailPreviewActivity.class, (Provider) planDetailPreviewFactory)
        	.put(PlanActiveFragment.class, (Provider) planActiveFactory)
        	.put(PlanResultActivity.class, (Provider) planResultFactory)
	        .put(PlanFragment.class, (Provider) planFactory)
	        .put(DistanceCompactView.class, (Provider) distanceFactory)
	        .put(PremiumBannerView.class, (Provider) premiumBannerFactory)
			.put(ActiveMinutesCompactView.class, (Provider) activeMinutesFactory)
			.put(CaloriesCompactView.class, (Provider) caloriesFactory)
			.put(StatisticsCompactView.class, (Provider) statisticsFactory)
        	.put(GoalCompactView.class, (Provider) goalFactory)
	        .put(LeaderboardCompactView.class, (Provider) leaderboardFactory)
	        .put(StreakCompactView.class, (Provider) streakFactory)
			.put(SleepCompactView.class, (Provider) sleepFactory)
			.build();
    }

    /**
     * Runs once, from the constructor. The anonymous builder providers read no outer state when
     * they are created, so putting them before context and the schedulers is harmless.
     * Subcomponents read those three fields only later, when a builder is built, and by then all
     * of them are set.
     */
    private void initialize(AppComponentBuilder builder) {
	    // Each anonymous Provider is itself an inner class of this component, so the builder it
	    // creates is bound to this instance. Components built from that builder read this
	    // instance's context and scheduler fields.
	    this.weekOverviewFactory = new Provider<WeekOverviewComponent.Builder>() {
		    @Override
		    public WeekOverviewComponent.Builder get() {
			    return new WeekOverviewBuilder();
		    }
	    };

	    this.planPreviewFactory = new Provider<PlanPreviewComponent.Builder>() {
		    @Override
		    public PlanPreviewComponent.Builder get() {
			    return new PlanPreviewBuilder();
		    }
	    };
	    this.planDetailPreviewFactory = new Provider<PlanDetailPreviewComponent.Builder>() {
		    @Override
		    public PlanDetailPreviewComponent.Builder get() {
			    return new PlanDetailPreviewBuilder();
		    }
	    };
	    this.planActiveFactory = new Provider<PlanActiveComponent.PlanActiveComponentBuilder>() {
		    @Override
		    public PlanActiveComponent.PlanActiveComponentBuilder get() {
			    return new PlanActiveBuilder();
		    }
	    };
	    this.planResultFactory = new Provider<PlanResultComponent.PlanResultBuilder>() {
		    @Override
		    public PlanResultComponent.PlanResultBuilder get() {
			    return new PlanResultBuilder();
		    }
	    };
	    this.planFactory = new Provider<PlanComponent.PlanComponentBuilder>() {
		    @Override
		    public PlanComponent.PlanComponentBuilder get() {
			    return new PlanBuilder();
		    }
	    };
	    this.distanceFactory = new Provider<DistanceComponent.DistanceComponentBuilder>() {
		    @Override
		    public DistanceComponent.DistanceComponentBuilder get() {
			    return new DistanceCompactBuilder();
		    }
	    };
	    this.premiumBannerFactory = new Provider<PremiumBannerComponent.Builder>() {
		    @Override
		    public PremiumBannerComponent.Builder get() {
			    return new PremiumBannerCompactBuilder();
		    }
	    };
	    this.activeMinutesFactory = new Provider<ActiveMinutesComponent.ActiveMinutesSubcomponentBuilder>() {
		    @Override
		    public ActiveMinutesComponent.ActiveMinutesSubcomponentBuilder get() {
			    return new ActiveMinutesCompactBuilder();
		    }
	    };
	    this.caloriesFactory = new Provider<CaloriesComponent.CaloriesSubcomponentBuilder>() {
		    @Override
		    public CaloriesComponent.CaloriesSubcomponentBuilder get() {
			    return new CaloriesCompactBuilder();
		    }
	    };
	    this.statisticsFactory = new Provider<StatisticsComponent.StatisticsComponentBuilder>() {
		    @Override
		    public StatisticsComponent.StatisticsComponentBuilder get() {
			    return new StatisticsCompactBuilder();
		    }
	    };
	    this.goalFactory = new Provider<GoalComponent.GoalBuilder>() {
		    @Override
		    public GoalComponent.GoalBuilder get() {
			    return new GoalCompactBuilder();
		    }
	    };
	    this.leaderboardFactory = new Provider<LeaderboardComponent.LeaderboardComponentBuilder>() {
		    @Override
		    public LeaderboardComponent.LeaderboardComponentBuilder get() {
			    return new LeaderboardCompactBuilder();
		    }
	    };
	    this.streakFactory = new Provider<StreakComponent.StreakComponentBuilder>() {
		    @Override
		    public StreakComponent.StreakComponentBuilder get() {
			    return new StreakCompactBuilder();
		    }
	    };
	    this.sleepFactory = new Provider<SleepComponent.Builder>() {
		    @Override
		    public SleepComponent.Builder get() {
			    return new SleepCompactBuilder();
		    }
	    };

        // DoubleCheck wraps the module factory so that the first get() asks MeApplicationModule
        // once and every later get() returns the cached Context. builder.applicationModule is
        // non-null here because build() rejects a missing one.
        this.context = DoubleCheck.provider(MeApplicationModule_ProvideContextFactory.create(builder.applicationModule));
        // builder.threadingRxJava1Module is always set by this point, since build() creates a
        // default ThreadingModuleRxJava1 when the field is null.
        this.trackingHelperProvider = DoubleCheck.provider(ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory.create(builder.threadingRxJava1Module));
		// Same memoization for the RxJava 2 scheduler; build() likewise defaults threadingModule
		// before this constructor runs.
		this.userSettingsProvider = DoubleCheck.provider(ThreadingModule_ProvideMainThreadSchedulerFactory.create(builder.threadingModule));
    }

    /**
     * Entry point for the application object. It delegates to injectApplication and drops that
     * method's return value, so the caller keeps using its own reference.
     */
    @Override
    public void inject(MeApplication meApplication) {
        injectApplication(meApplication);
    }

    private MeApplication injectApplication(MeApplication application) {
        // Hands MeApplicationMembersInjector the application and a map freshly built by
        // fragmentInjectors(). Every provider in that map creates builders tied to this component.
        MeApplicationMembersInjector.setSubComponentBuilders(application, fragmentInjectors());
        return application;
    }

    /**
     * Subcomponent for CaloriesCompactView. The data provider is memoized per component instance,
     * while each inject call creates a new presenter. For example, injecting two views through one
     * component gives two CaloriesPresenter objects that share one data provider and the outer
     * RxJava 1 scheduler.
     */
    final class CaloriesCompactComponentImpl implements CaloriesComponent {

	    private Provider<CaloriesContract.CaloriesDataProvider> presenterProvider;

	    @Override
	    public void inject(CaloriesCompactView view) {
		    this.injectCalories((CaloriesCompactView) view);
	    }

	    private CaloriesCompactComponentImpl(CaloriesCompactBuilder builder) {
		    initialize(builder);
	    }

	    /**
	     * Not memoized: every call constructs a new CaloriesPresenter from the cached data
	     * provider and the shared main-thread scheduler.
	     */
	    private CaloriesPresenter createPresenter() {
		    return new CaloriesPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(CaloriesCompactBuilder builder) {
		    // builder.module is non-null because only CaloriesCompactBuilder.build() constructs
		    // this class, and it does so after its null check. The outer context provider is
		    // passed as is, so the factory receives a provider rather than a Context value.
		    this.presenterProvider = DoubleCheck.provider(CaloriesDataSourceFactory.create(builder.module, context));
	    }

	    public void injectCalories(CaloriesCompactView caloriesCompactView) {
		    injectCaloriesCompactView(caloriesCompactView);
	    }

	    /**
	     * Passes the view and a new presenter to ViewInjector.inject, then returns the same view;
	     * injectCalories ignores the result.
	     */
	    private CaloriesCompactView injectCaloriesCompactView(CaloriesCompactView view) {
		    ViewInjector.inject(view, createPresenter());
		    return view;
	    }
    }

    /**
     * Same lifecycle as the calories subcomponent. ActiveMinutesPresenterFactory is wrapped once
     * per component instance, and every inject builds a new ActiveMinutesPresenter around that one
     * cached data provider.
     */
    final class ActiveMinutesCompactComponentImpl implements ActiveMinutesComponent {
	    private Provider<ActiveMinutesContract.ActiveMinutesDataProvider> presenterProvider;


	    private ActiveMinutesCompactComponentImpl(ActiveMinutesCompactBuilder builder) {
		    initialize(builder);
	    }

	    private ActiveMinutesPresenter createPresenter() {
		    return new ActiveMinutesPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(ActiveMinutesCompactBuilder builder) {
		    // The module comes from the builder that constructed this component. Two components
		    // built from the same builder share that module object but not the memoized data
		    // provider.
		    this.presenterProvider = DoubleCheck.provider(ActiveMinutesPresenterFactory.create(builder.module, context));
	    }

	    public void inject(ActiveMinutesCompactView view) {
		    injectActiveMinutesCompactView(view);
	    }

	    private ActiveMinutesCompactView injectActiveMinutesCompactView(ActiveMinutesCompactView view) {
		    ViewInjector.inject(view, createPresenter());
		    return view;
	    }
    }

    /**
     * Collects the single required module. getPresenter() and build() end in the same null check,
     * so calling either one before a module is set throws IllegalStateException.
     */
    final class ActiveMinutesCompactBuilder implements ActiveMinutesComponent.ActiveMinutesSubcomponentBuilder {
	    private ActiveMinutesComponent.ActiveMinutesCompactModule module;

	    private ActiveMinutesCompactBuilder() {}

	    @Override
	    public ActiveMinutesComponent getPresenter() {
		    return build();
	    }

	    @Override
	    public PresenterComponent withModule(ActiveMinutesComponent.ActiveMinutesCompactModule subModule) {
		    // Delegates to setModule, where Preconditions.checkNotNull throws NullPointerException
		    // on null. A null argument therefore fails here instead of at build time. The returned
		    // value is this builder, typed as PresenterComponent.
		    return setModule((ActiveMinutesComponent.ActiveMinutesCompactModule) subModule);
	    }

	    /**
	     * A builder may be built more than once. Each call creates a new component with its own
	     * memoized data provider, all reading the same stored module.
	     */
	    public ActiveMinutesComponent build() {
		    if (this.module == null) {
			    // getCanonicalName gives the fully qualified nested name of the module class,
			    // followed by " must be set", so the message names exactly which module was
			    // missing.
			    throw new IllegalStateException(ActiveMinutesComponent.ActiveMinutesCompactModule.class.getCanonicalName() + " must be set");
		    }
		    return new ActiveMinutesCompactComponentImpl(this);
	    }

	    public ActiveMinutesCompactBuilder setModule(ActiveMinutesComponent.ActiveMinutesCompactModule module) {
		    this.module = Preconditions.checkNotNull(module);
		    return this;
	    }
    }

    /**
     * Like the sleep, distance and premium banner builders, withModule stores the module itself
     * and returns the concrete builder, with no separate setModule. Chaining withModule(m).build()
     * therefore compiles without a cast.
     */
    final class CaloriesCompactBuilder implements CaloriesComponent.CaloriesSubcomponentBuilder {
	    private CaloriesComponent.CaloriesCompactModule module;

	    private CaloriesCompactBuilder() {}

	    @Override
	    public CaloriesComponent getPresenter() {
		    return build();
	    }

	    /**
	     * Called by getPresenter() as well. Without a prior withModule call it throws
	     * IllegalStateException rather than building a component around a null module.
	     */
	    public CaloriesComponent build() {
		    if (this.module == null) {
			    throw new IllegalStateException(CaloriesComponent.CaloriesCompactModule.class.getCanonicalName() + " must be set");
		    }
		    return new CaloriesCompactComponentImpl(this);
	    }

	    @Override
	    public CaloriesCompactBuilder withModule(CaloriesComponent.CaloriesCompactModule module) {
		    this.module = Preconditions.checkNotNull(module);
		    return this;
	    }
    }

    /**
     * Builds a GoalStatsPresenter from the StatisticsDataSource provider. Otherwise it follows the
     * calories pattern: one memoized data source per component and a new presenter per inject.
     */
    final class StatisticsCompactComponentImpl implements StatisticsComponent {
    	private Provider<StatisticsContract.StatisticsDataSource> presenterProvider;

    	@Override
    	public void inject(StatisticsCompactView statisticsView) {
		    this.injectStatistics((StatisticsCompactView) statisticsView);
	    }

	    private StatisticsCompactComponentImpl(StatisticsCompactBuilder builder){
    		initialize(builder);
	    }


	    private GoalStatsPresenter createPresenter(){
	    	return new GoalStatsPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(StatisticsCompactBuilder builder){
    		// StatisticsContractProvider exposes createFactory rather than create; its result is
    		// wrapped by DoubleCheck the same way, so the data source is created at most once per
    		// component.
    		this.presenterProvider = DoubleCheck.provider(StatisticsContractProvider.createFactory(builder.module, context));
	    }

	    public void injectStatistics(StatisticsCompactView statisticsView) {
		    injectStatisticsView(statisticsView);
	    }

	    private StatisticsCompactView injectStatisticsView(StatisticsCompactView view){
    		ViewInjector.inject(view, createPresenter());
    		return view;
	    }
    }

    /**
     * withModule and setModule write the same field. withModule returns this builder typed as
     * PresenterComponent, while setModule returns the concrete type, so use setModule when build()
     * must follow in the same chain.
     */
    final class StatisticsCompactBuilder implements StatisticsComponent.StatisticsComponentBuilder {
    	private StatisticsComponent.StatisticsCompactModule module;

	    private StatisticsCompactBuilder() {}

	    @Override
	    public StatisticsComponent getPresenter() {
		    return build();
	    }

	    @Override
	    public PresenterComponent withModule(StatisticsComponent.StatisticsCompactModule subModule) {
    		return setModule((StatisticsComponent.StatisticsCompactModule) subModule);
	    }

	    public StatisticsComponent build() {
    		if(module == null){
    			throw new IllegalStateException(StatisticsComponent.StatisticsCompactModule.class.getCanonicalName() + " must be set");
		    }

    		return new ApplicationComponentImpl.StatisticsCompactComponentImpl(this);
	    }

	    public StatisticsCompactBuilder setModule(StatisticsComponent.StatisticsCompactModule compactModule){
    		this.module = Preconditions.checkNotNull(compactModule);
    		return this;
	    }
    }

    /**
     * Memoizes the GoalModel from GoalCompactPresenterFactory for this component instance and
     * pairs it with a new GoalPresenter and the outer RxJava 1 scheduler on every inject.
     */
    final class GoalCompactComponentImpl implements GoalComponent {

    	private Provider<GoalContract.GoalModel> presenterProvider;

    	@Override
    	public void inject(GoalCompactView view) {
		    this.injectGoal((GoalCompactView) view);
	    }


	    private GoalCompactComponentImpl(GoalCompactBuilder builder){
    		initialize(builder);
	    }

	    private GoalPresenter createPresenter(){
    		return new GoalPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(GoalCompactBuilder builder){
    		this.presenterProvider = DoubleCheck.provider(GoalCompactPresenterFactory.create(builder.module, context));
	    }

	    public void injectGoal(GoalCompactView goalCompactView) {
    		injectGoalCompactView(goalCompactView);
	    }

	    private GoalCompactView injectGoalCompactView(GoalCompactView goalCompactView){
    		ViewInjector.inject(goalCompactView, createPresenter());
    		return goalCompactView;
	    }

    }

    /**
     * Same contract as the other builders: the module is required, null is rejected when it is
     * set, and an unset module makes build() and getPresenter() throw IllegalStateException.
     */
    final class GoalCompactBuilder implements GoalComponent.GoalBuilder {
    	private GoalComponent.GoalCompactModule module;

	    private GoalCompactBuilder() {}

	    @Override
	    public GoalComponent getPresenter() {
		    return build();
	    }

	    @Override
	    public PresenterComponent withModule(GoalComponent.GoalCompactModule subModule) {
		    return setModule((GoalComponent.GoalCompactModule) subModule);
	    }

	    public GoalComponent build() {
    		if(module == null){
    			throw new IllegalStateException(GoalComponent.GoalCompactModule.class.getCanonicalName() + " must be set");
		    }
    		return new GoalCompactComponentImpl(this);
	    }

	    public GoalCompactBuilder setModule(GoalComponent.GoalCompactModule module){
	    	this.module = Preconditions.checkNotNull(module);
	    	return this;
	    }
    }


    /**
     * Memoizes the LeaderboardModel from LeaderboardCompactPresenterFactory per component instance
     * and builds a fresh LeaderboardCompactPresenter for each inject call.
     */
    final class LeaderboardCompactComponentImpl implements LeaderboardComponent {

    	private Provider<LeaderboardContract.LeaderboardModel> presenterProvider;



	    private LeaderboardCompactComponentImpl(LeaderboardCompactBuilder builder){
    		this.initialize(builder);
	    }

	    private LeaderboardCompactPresenter createPresenter(){
    		return new LeaderboardCompactPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(LeaderboardCompactBuilder builder){
    		this.presenterProvider = DoubleCheck.provider(LeaderboardCompactPresenterFactory.create(builder.module, context));
	    }

	    public void inject(LeaderboardCompactView leaderboardCompactView) {
    		injectLeaderboardCompactView(leaderboardCompactView);
	    }

	    private LeaderboardCompactView injectLeaderboardCompactView(LeaderboardCompactView leaderboardCompactView){
		    ViewInjector.inject(leaderboardCompactView, createPresenter());
		    return leaderboardCompactView;
	    }
    }

    /**
     * The declaration order of withModule and getPresenter has no effect. The null check in
     * build() is what enforces that withModule or setModule ran first.
     */
    final class LeaderboardCompactBuilder implements LeaderboardComponent.LeaderboardComponentBuilder {
    	private LeaderboardComponent.LeaderboardCompactModule module;

	    private LeaderboardCompactBuilder() {}

	    @Override
	    public PresenterComponent withModule(LeaderboardComponent.LeaderboardCompactModule subModule) {
		    return setModule((LeaderboardComponent.LeaderboardCompactModule) subModule);
	    }

	    @Override
	    public LeaderboardComponent getPresenter() {
		    return build();
	    }

	    public LeaderboardComponent build() {
    		if(module == null){
			    throw new IllegalStateException(LeaderboardComponent.LeaderboardCompactModule.class.getCanonicalName() + " must be set");
		    }

    		return new LeaderboardCompactComponentImpl(this);
	    }

	    public LeaderboardCompactBuilder setModule(LeaderboardComponent.LeaderboardCompactModule module){
    		this.module = Preconditions.checkNotNull(module);
    		return this;
	    }
    }

    /**
     * Streak subcomponent: StreakContractProvider.createFactory is wrapped once per instance, and
     * each inject hands ViewInjector a new StreakPresenter built around that cached data provider.
     */
    final class StreakCompactComponentImpl implements StreakComponent {

    	private Provider<StreakContract.StreakDataProvider> presenterProvider;


    	@Override
    	public void inject(StreakCompactView streakView) {
		    this.injectStreak((StreakCompactView) streakView);
	    }

	    private StreakCompactComponentImpl(StreakCompactBuilder builder){
    		initialize(builder);
	    }

	    private StreakPresenter createPresenter(){
    		return new StreakPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(StreakCompactBuilder builder){
    		this.presenterProvider = DoubleCheck.provider(StreakContractProvider.createFactory(builder.module, context));
	    }

	    public void injectStreak(StreakCompactView streakCompactView) {
    		injectStreakCompactView(streakCompactView);
	    }

	    private StreakCompactView injectStreakCompactView(StreakCompactView streakCompactView){
    		ViewInjector.inject(streakCompactView, createPresenter());
    		return streakCompactView;
	    }

    }

    /**
     * Follows the same required-module contract; getPresenter() is just build(), so it throws
     * IllegalStateException when no module was set.
     */
    final class StreakCompactBuilder implements StreakComponent.StreakComponentBuilder {
    	private StreakComponent.StreakCompactModule module;

	    private StreakCompactBuilder() {}

	    @Override
	    public PresenterComponent withModule(StreakComponent.StreakCompactModule subModule) {
    		return setModule((StreakComponent.StreakCompactModule) subModule);
	    }

	    @Override
	    public StreakComponent getPresenter() {
		    return build();
	    }

	    public StreakComponent build() {
    		if(module == null){
    			throw new IllegalStateException(StreakComponent.StreakCompactModule.class.getCanonicalName() + " must be set");
		    }

    		return new StreakCompactComponentImpl(this);
	    }

	    public StreakCompactBuilder setModule(StreakComponent.StreakCompactModule module){
    		this.module = Preconditions.checkNotNull(module);
    		return this;
	    }
    }

    /**
     * Sleep subcomponent: the SleepContract.DataSource is memoized per component instance, while a
     * new SleepPresenter is created on every inject call.
     */
    final class SleepCompactComponentImpl implements SleepComponent {

    	private Provider<SleepContract.DataSource> presenterProvider;



	    private SleepCompactComponentImpl(SleepCompactBuilder builder){
    		initialize(builder);
	    }

	    private SleepPresenter createPresenter(){
    		return new SleepPresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(SleepCompactBuilder builder){
    		this.presenterProvider = DoubleCheck.provider(SleepContractFactory.create(builder.module, context));
	    }

	    public void inject(SleepCompactView view) {
		    injectSleepView(view);
	    }

	    private SleepCompactView injectSleepView(SleepCompactView view){
    		ViewInjector.inject(view, createPresenter());
    		return view;
	    }

    }

    /**
     * withModule stores the module directly, after Preconditions.checkNotNull, and returns the
     * concrete builder for chaining.
     */
    final class SleepCompactBuilder implements SleepComponent.Builder {
    	private SleepComponent.SleepCompactModule module;

	    private SleepCompactBuilder() {}

	    @Override
	    public SleepComponent getPresenter() {
		    return build();
	    }

	    public SleepComponent build() {
    		if(module == null){
			    throw new IllegalStateException(SleepComponent.SleepCompactModule.class.getCanonicalName() + " must be set");
		    }

    		return new SleepCompactComponentImpl(this);
	    }

	    @Override
	    public SleepCompactBuilder withModule(SleepComponent.SleepCompactModule module){
    		this.module = Preconditions.checkNotNull(module);
    		return this;
	    }
    }


    /**
     * withModule returns the concrete builder after its null check. build() refuses to run until
     * that has happened.
     */
    final class DistanceCompactBuilder implements DistanceComponent.DistanceComponentBuilder {
		private DistanceComponent.DistanceCompactModule module;

		private DistanceCompactBuilder() {

		}

		@Override
		public DistanceComponent getPresenter() {
			return build();
		}

		public DistanceComponent build() {
			if (this.module == null) {
				throw new IllegalStateException(DistanceComponent.DistanceCompactModule.class.getCanonicalName() + " must be set");
			}
			return new DistanceCompactComponentImpl(this);
		}

		@Override
		public DistanceCompactBuilder withModule(DistanceComponent.DistanceCompactModule module) {
			this.module = Preconditions.checkNotNull(module);
			return this;
		}
	}

    /**
     * Distance subcomponent: DistanceDataSourceFactory output is cached for this component
     * instance, and each inject pairs it with a new DistancePresenter and the RxJava 1 scheduler.
     */
    final class DistanceCompactComponentImpl implements DistanceComponent {
    	private Provider<DistanceContract.DistanceModel> presenterProvider;


	    private DistanceCompactComponentImpl(DistanceCompactBuilder builder) {
		    initialize(builder);
	    }

	    private DistancePresenter createPresenter() {
		    return new DistancePresenter(presenterProvider.get(), trackingHelperProvider.get());
	    }

	    private void initialize(DistanceCompactBuilder builder) {
		    this.presenterProvider = DoubleCheck.provider(DistanceDataSourceFactory.create(builder.module, context));
	    }


	    public void inject(DistanceCompactView distanceCompactView) {
		    injectDistanceCompactView(distanceCompactView);
	    }

	    private DistanceCompactView injectDistanceCompactView(DistanceCompactView view) {
		    ViewInjector.inject(view, createPresenter());
		    return view;
	    }
    }

	/**
	 * Same required-module contract as the other builders. Its component is the only one that
	 * reads the RxJava 2 scheduler provider.
	 */
	final class PremiumBannerCompactBuilder implements PremiumBannerComponent.Builder {
		private PremiumBannerComponent.PremiumBannerCompactModule module;

		private PremiumBannerCompactBuilder() {}

		@Override
		public PremiumBannerComponent getPresenter() {
			return build();
		}

		@Override
		public PremiumBannerCompactBuilder withModule(PremiumBannerComponent.PremiumBannerCompactModule module) {
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		public PremiumBannerComponent build() {
			if (this.module == null) {
				throw new IllegalStateException(PremiumBannerComponent.PremiumBannerCompactModule.class.getCanonicalName() + " must be set");
			}
			return new PremiumBannerCompactComponentImpl(this);
		}
	}

	/**
	 * Memoizes the premium banner data source per component instance and injects a new presenter
	 * on each call.
	 */
	final class PremiumBannerCompactComponentImpl implements PremiumBannerComponent {
		private Provider<PremiumBannerContract.DataSource> presenterProvider;

		private PremiumBannerCompactComponentImpl(PremiumBannerCompactBuilder builder) {
			initialize(builder);
		}

		private PremiumBannerPresenter createPresenter() {
			// Unlike every other presenter here, this one takes userSettingsProvider (a
			// RxJava 2 Scheduler) instead of trackingHelperProvider. It therefore depends on the
			// threadingModule given to, or defaulted by, AppComponentBuilder.
			return new PremiumBannerPresenter(presenterProvider.get(), userSettingsProvider.get());
		}

		private void initialize(PremiumBannerCompactBuilder builder) {
			// builder.module was checked non-null by build() before this constructor ran, so the
			// factory never receives a null module through this path.
			presenterProvider =
				DoubleCheck.provider(PremiumBannerContractFactory.create(builder.module, context));
		}

		@Override
		public void inject(PremiumBannerView premiumBannerView) {
			injectPremiumBannerView(premiumBannerView);
		}

		private PremiumBannerView injectPremiumBannerView(PremiumBannerView view) {
			ViewInjector.inject(view, createPresenter());
			return view;
		}
	}

    /**
     * Plan subcomponent. It hands its new presenter to
     * PlanFragmentMembersInjector.injectPlanPresenter instead of ViewInjector. The PlanCallbacks
     * object from PlanPresenterFactory is cached per component instance.
     */
    final class PlanComponentImpl implements PlanComponent {
        private Provider<PlanContract.PlanCallbacks> presenterProvider;


        private PlanComponentImpl(PlanBuilder builder) {
            initialize(builder);
        }

        private PlanPresenter createPresenter() {
            return new PlanPresenter(presenterProvider.get(), trackingHelperProvider.get());
        }

        private void initialize(PlanBuilder builder) {
            this.presenterProvider = DoubleCheck
                    .provider(PlanPresenterFactory.create(builder.module, context));
        }

        public void inject(PlanFragment planFragment) {
            injectPlanFragment(planFragment);
        }

        /**
         * A new PlanPresenter is created here on each call; only the PlanCallbacks it wraps is
         * shared between calls on the same component.
         */
        private PlanFragment injectPlanFragment(PlanFragment planFragment) {
	        PlanFragmentMembersInjector.injectPlanPresenter(planFragment, createPresenter());
	        return planFragment;
        }
    }

    /**
     * Same contract as the other builders: the PlanModule is required, and withModule delegates to
     * setModule, so null is rejected as soon as it is set.
     */
    final class PlanBuilder implements PlanComponent.PlanComponentBuilder {
        private PlanComponent.PlanModule module;

        private PlanBuilder() {

        }

        @Override
        public PresenterComponent withModule(PlanComponent.PlanModule subModule) {
            return setModule((PlanComponent.PlanModule) subModule);
        }

        @Override
        public PlanComponent getPresenter() {
            return build();
        }

        public PlanComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(PlanComponent.PlanModule.class.getCanonicalName() + " must be set");
            }
            return new PlanComponentImpl(this);
        }

        public PlanBuilder setModule(PlanComponent.PlanModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * PlanResult subcomponent for an activity. The memoized object typed
     * PlanResultContract.Presenter becomes the first constructor argument of every new
     * PlanResultPresenter, which PlanResultInjector.inject then receives.
     */
    final class PlanResultComponentImpl implements PlanResultComponent {
        private Provider<PlanResultContract.Presenter> presenterProvider;


        private PlanResultComponentImpl(ApplicationComponentImpl.PlanResultBuilder builder) {
            initialize(builder);
        }

        private PlanResultPresenter createPresenter() {
            return new PlanResultPresenter(presenterProvider.get(), trackingHelperProvider.get());
        }

        private void initialize(ApplicationComponentImpl.PlanResultBuilder builder) {
            this.presenterProvider = DoubleCheck
	            .provider(PlanResultPresenterFactory.create(builder.module, context));
        }

        public void inject(PlanResultActivity planResultActivity) {
            injectPlanResultActivity(planResultActivity);
        }

	    private PlanResultActivity injectPlanResultActivity(PlanResultActivity planResultActivity) {
		    PlanResultInjector.inject(planResultActivity, createPresenter());
		    return planResultActivity;
	    }
    }

    /**
     * Required-module builder; withModule returns this builder typed as PresenterComponent, and
     * setModule returns it as the concrete type.
     */
    final class PlanResultBuilder implements PlanResultComponent.PlanResultBuilder {
        private PlanResultComponent.PlanResultModule module;

        private PlanResultBuilder() {

        }

	    @Override
	    public PlanResultComponent getPresenter() {
		    return build();
	    }

        public PlanResultComponent build() {
            if (this.module == null) {
	            throw new IllegalStateException(PlanResultComponent.PlanResultModule.class.getCanonicalName() + " must be set");
            }
            return new PlanResultComponentImpl(this);
        }

	    @Override
        public PresenterComponent withModule(PlanResultComponent.PlanResultModule subModule) {
            return setModule((PlanResultComponent.PlanResultModule) subModule);
        }

        public PlanResultBuilder setModule(PlanResultComponent.PlanResultModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

	/**
	 * PlanActive subcomponent. PlanActiveModelFactory output is cached per component instance;
	 * each inject creates a PlanActivePresenter and passes it to
	 * PlanActiveFragmentInjector.injectPresenter.
	 */
	final class PlanActiveComponentImpl implements PlanActiveComponent {
        private Provider<PlanActiveContract.PlanActiveDataSourceProvider> presenterProvider;


        private PlanActiveComponentImpl(PlanActiveBuilder builder) {
            initialize(builder);
        }

        private PlanActivePresenter createPresenter() {
            return new PlanActivePresenter(presenterProvider.get(), trackingHelperProvider.get());
        }

        private void initialize(PlanActiveBuilder builder) {
            this.presenterProvider = DoubleCheck.provider(PlanActiveModelFactory
                    .create(builder.module, context));
        }

        public void inject(PlanActiveFragment planActiveFragment) {
            injectPlanActiveFragment(planActiveFragment);
        }

	    private PlanActiveFragment injectPlanActiveFragment(PlanActiveFragment planActiveFragment) {
		    PlanActiveFragmentInjector.injectPresenter(planActiveFragment, createPresenter());
		    return planActiveFragment;
        }
    }

    /**
     * build() is declared first here, but the contract is unchanged: the module must be set before
     * build() or getPresenter(), or IllegalStateException follows.
     */
    final class PlanActiveBuilder implements PlanActiveComponent.PlanActiveComponentBuilder {
        private PlanActiveComponent.PlanActiveModule module;

        private PlanActiveBuilder() {}

        public PlanActiveComponent build() {
            if (this.module == null) {
	            throw new IllegalStateException(PlanActiveComponent.PlanActiveModule.class.getCanonicalName() + " must be set");
            }
            return new PlanActiveComponentImpl(this);
        }

		@Override
	    public PlanActiveComponent getPresenter() {
		    return build();
	    }

		@Override
        public PresenterComponent withModule(PlanActiveComponent.PlanActiveModule subModule) {
            return setModule((PlanActiveComponent.PlanActiveModule) subModule);
        }

        public PlanActiveBuilder setModule(PlanActiveComponent.PlanActiveModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * PlanDetailPreview subcomponent for an activity. PlanDetailPreviewProvider output is cached
     * per component instance, and every inject passes a new presenter to
     * PlanDetailMembersInjector.injectPresenter.
     */
    final class PlanDetailPreviewComponentImpl implements PlanDetailPreviewComponent {
        private Provider<PlanDetailPreviewContract.Presenter> presenterProvider;

        private PlanDetailPreviewComponentImpl(PlanDetailPreviewBuilder builder) {
            initialize(builder);
        }

        private PlanDetailPreviewPresenter createPresenter() {
            return new PlanDetailPreviewPresenter(presenterProvider.get(), trackingHelperProvider.get());
        }

        private void initialize(PlanDetailPreviewBuilder builder) {
            this.presenterProvider = DoubleCheck.provider(PlanDetailPreviewProvider
                    .create(builder.module, context));
        }

        @Override
        public void inject(PlanDetailPreviewActivity planDetailPreviewActivity) {
            injectPlanDetail(planDetailPreviewActivity);
        }

	    private PlanDetailPreviewActivity injectPlanDetail(PlanDetailPreviewActivity activity) {
		    PlanDetailMembersInjector.injectPresenter(activity, createPresenter());
		    return activity;
	    }
    }

    /**
     * Required-module builder whose withModule delegates to setModule, so null is rejected when it
     * is passed in, not when the component is built.
     */
    final class PlanDetailPreviewBuilder implements PlanDetailPreviewComponent.Builder {
        private PlanDetailPreviewComponent.PlanDetailPreviewModule module;

        private PlanDetailPreviewBuilder() {}

	    @Override
        public PlanDetailPreviewComponent getPresenter() {
		    return build();
	    }

		@Override
        public PresenterComponent withModule(PlanDetailPreviewComponent.PlanDetailPreviewModule subModule) {
            return setModule((PlanDetailPreviewComponent.PlanDetailPreviewModule) subModule);
        }

        public PlanDetailPreviewComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(PlanDetailPreviewComponent.PlanDetailPreviewModule.class.getCanonicalName() + " must be set");
            }
            return new PlanDetailPreviewComponentImpl(this);
        }

        public PlanDetailPreviewBuilder setModule(PlanDetailPreviewComponent.PlanDetailPreviewModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * PlanPreview subcomponent. The state provider from PlanPreviewProvider is cached per
     * component instance, and each inject gives PlanPreviewFragmentInjector a new
     * PlanPreviewPresenter.
     */
    final class PlanPreviewComponentImpl implements PlanPreviewComponent {
        private Provider<PlanPreviewContract.PlanPreviewStateProvider> presenterProvider;


        private PlanPreviewComponentImpl(PlanPreviewBuilder builder) {
            initialize(builder);
        }

        private PlanPreviewPresenter createPresenter() {
            return new PlanPreviewPresenter(presenterProvider.get(), trackingHelperProvider.get());
        }

        private void initialize(PlanPreviewBuilder builder) {
            this.presenterProvider = DoubleCheck.provider(PlanPreviewProvider
                    .create(builder.module, context));
        }

        public void inject(PlanPreviewFragment planPreviewFragment) {
            injectPlanPreviewFragment(planPreviewFragment);
        }

	    private PlanPreviewFragment injectPlanPreviewFragment(PlanPreviewFragment planPreviewFragment) {
		    PlanPreviewFragmentInjector.injectPresenter(planPreviewFragment, createPresenter());
		    return planPreviewFragment;
        }
    }

    /**
     * Same required-module contract; getPresenter() and build() are interchangeable.
     */
    final class PlanPreviewBuilder implements PlanPreviewComponent.Builder {
        private PlanPreviewComponent.PlanPreviewModule module;

        private PlanPreviewBuilder() {

        }

	    @Override
        public PlanPreviewComponent getPresenter() {
            return build();
        }

		@Override
        public PresenterComponent withModule(PlanPreviewComponent.PlanPreviewModule subModule) {
            return setModule((PlanPreviewComponent.PlanPreviewModule) subModule);
        }

        public PlanPreviewComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(PlanPreviewComponent.PlanPreviewModule.class.getCanonicalName() + " must be set");
            }
            return new PlanPreviewComponentImpl(this);
        }

        public PlanPreviewBuilder setModule(PlanPreviewComponent.PlanPreviewModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

	/**
	 * The only subcomponent with three memoized providers, all built from the same module and
	 * context. modelProvider supplies a DayOverviewPresenter, viewProvider a
	 * PlanProgressInfoPresenter, and presenterProvider the WeekOverviewModel that feeds each new
	 * WeekOverviewPresenter.
	 */
	final class WeekOverviewComponentImpl implements WeekOverviewComponent {

	    private Provider<WeekOverviewContract.WeekOverviewModel> presenterProvider;
		private Provider<PlanProgressInfoPresenter> viewProvider;
		private Provider<DayOverviewPresenter> modelProvider;

		private WeekOverviewComponentImpl(WeekOverviewBuilder builder) {
		    initialize(builder);
        }

		/**
		 * modelProvider is memoized, so the DayOverviewPresenter passed in here is the same object
		 * that injectTodayFragment hands to the fragment directly. Only the WeekOverviewPresenter
		 * is new on each call.
		 */
		private WeekOverviewPresenter createPresenter() {
			return new WeekOverviewPresenter(presenterProvider.get(), modelProvider.get(), trackingHelperProvider.get());
		}

		/**
		 * Each wrapper is lazy: DoubleCheck calls the wrapped provider's get() only on the first
		 * request and caches that result for this component instance.
		 */
		private void initialize(WeekOverviewBuilder builder) {
			this.modelProvider = DoubleCheck.provider(WeekOverviewDataProvider.create(builder.module, context));
			this.presenterProvider = DoubleCheck.provider(WeekOverviewPresenterProvider.create(builder.module, context));
			this.viewProvider = DoubleCheck.provider(WeekOverviewDetailsProvider.create(builder.module, context));
		}

		@Override
		public void inject(TodayFragment todayFragment) {
			injectTodayFragment(todayFragment);
		}

		private TodayFragment injectTodayFragment(TodayFragment todayFragment) {
			// The day overview presenter is fetched first. createPresenter() then asks the same
			// memoized provider again and receives the same instance, so the fragment and its
			// WeekOverviewPresenter share one DayOverviewPresenter. For example, injecting two
			// TodayFragments through one component gives both the same DayOverviewPresenter and
			// PlanProgressInfoPresenter, but different WeekOverviewPresenters.
			TodayFragmentMembersInjector.injectDayOverviewPresenter(todayFragment, modelProvider.get());
			TodayFragmentMembersInjector.injectWeekOverviewPresenter(todayFragment, createPresenter());
			TodayFragmentMembersInjector.injectPlanProgressInfoPresenter(todayFragment, viewProvider.get());
			return todayFragment;
		}
	}

	/**
	 * Builder for the week overview subcomponent. A missing module makes build() throw
	 * IllegalStateException, and setModule rejects null with NullPointerException.
	 */
	final class WeekOverviewBuilder implements WeekOverviewComponent.Builder {
	    private WeekOverviewComponent.WeekOverviewModule module;

	    private WeekOverviewBuilder() {}

		@Override
		public PresenterComponent withModule(WeekOverviewComponent.WeekOverviewModule subModule) {
			return setModule((WeekOverviewComponent.WeekOverviewModule) subModule);
		}

	    @Override
	    public WeekOverviewComponent getPresenter() {
		    return build();
	    }

	    public WeekOverviewComponent build() {
		    if (module == null) {
			    throw new IllegalStateException(WeekOverviewComponent.WeekOverviewModule.class.getCanonicalName() + " must be set");
		    }
		    return new WeekOverviewComponentImpl(this);
		}

		public WeekOverviewBuilder setModule(WeekOverviewComponent.WeekOverviewModule compactModule){
		    this.module = Preconditions.checkNotNull(compactModule);
		    return this;
		}
	}

    /**
     * Holds the three modules the root component needs. setApplicationModule is its only setter,
     * so the two threading modules are always the defaults that build() creates.
     */
    public static final class AppComponentBuilder {
        private ThreadingModuleRxJava1 threadingRxJava1Module;
        private MeApplicationModule applicationModule;
	    private ThreadingModule threadingModule;

        private AppComponentBuilder() {
        }

        /**
         * Fails fast if setApplicationModule was never called, then fills in default threading
         * modules. The builder keeps those defaults, so a second build() reuses the same module
         * objects while creating a new component with new memoized providers.
         */
        public MeApplicationInjector build() {
            if (applicationModule == null) {
                throw new IllegalStateException(MeApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (this.threadingRxJava1Module == null) {
                this.threadingRxJava1Module = new ThreadingModuleRxJava1();
            }
	        if (this.threadingModule == null) {
		        this.threadingModule = new ThreadingModule();
	        }
            return new ApplicationComponentImpl(this);
        }

        public AppComponentBuilder setApplicationModule(MeApplicationModule applicationModule) {
            // The value passes through Preconditions.checkNotNull before it is stored. The check in
            // build() covers the case where this setter was never called.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}
