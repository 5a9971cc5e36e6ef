/*
 * Reads the user's most recent sleep session from the local content provider and turns its fields
 * into text, colours and icons for the sleep card. Both loaders are lazy: loadSleepSessions defers
 * the query until subscription, and findCreatorApp looks up the creating application when its
 * Observable is subscribed. As a result, the subscriber's scheduler decides where the database
 * work runs. The formatting methods depend only on the session passed in, plus the stored context
 * for resources.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.dradatro.android.me.modules.progress.sleep.SleepContract;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.core.ApplicationTables.ApplicationEntity;
import app.core.DataTables.DataRow;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.SleepSessionTables.SleepSession;
import rx.Observable;

/**
 * A model that reads the last sleep session from the local content provider.
 *
 */
public class SleepDataSource
        implements SleepContract.DataSource {

    private Context context;

    public SleepDataSource(Context applicationContext) {
        super();
        this.context = applicationContext;
    }

    @Override
    public Observable<SleepSession> loadSleepSessions() {
        // defer runs queryLastSleepSession again for each subscriber, so every reload sees current
        // data rather than one query made when the Observable was built.
        return Observable.defer(new SleepSessionsCallable(this));
    }

    final Observable<SleepSession> queryLastSleepSession() {
        // Queries the last session of the logged-in user.
        return Observable.just(
                MeContentProvMgr.getInstance(context)
                        .getLastSleepSession(UserSession.getInstance().userId.get()));
    }

    public int daysSinceSleep(SleepSession data) {
        int daysSinceSleep = 0;

        // A start timestamp of 0 marks a session with no data and gives 0. Otherwise the result is
        // daysBetween minus one, so a daysBetween of 1 becomes 0. The check reads the start time,
        // but the count uses the end time.
        if (data.startTimestamp != 0) {
            CalendarDate last = new CalendarDate(data.endTimestamp);
            CalendarDate today = new CalendarDate(Calendar.getInstance());
            daysSinceSleep = CalendarDate.daysBetween(last, today);
            daysSinceSleep--;
        }

        return daysSinceSleep;
    }

    @Override
    public String formatDate(SleepSession data) {
        // Uses the raw start timestamp without the zone offset that formatTimeRange adds.
        return DateUtils.formatDateTime(context, data.startTimestamp,
                DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_ABBREV_MONTH);
    }

    @Override
    public String formatTimeRange(SleepSession data) {
        // Start and end each add their own offset, so a session that crosses an offset change
        // shows the recorded local time at each end.
        long startTimestamp = data.startTimestamp + data.startTimestampZoneOffset;
        long endTimestamp = data.endTimestamp + data.endTimestampZoneOffset;
        return FormatUtils.formatDateTime2(context, startTimestamp)
                + "-"
                + FormatUtils.formatDateTime2(context, endTimestamp);
    }

    @Override
    public String formatDuration(SleepSession data) {
        // Divides by 60000 as a float and truncates toward zero, so 5,399,999 gives 89 minutes,
        // not 90.
        final int minutes = (int) (data.getDuration() / 60000f);
        return FormatUtils.formatSleepDuration(context, minutes);
    }

    @Override
    public String formatEfficiency(SleepSession data) {
        String efficiency = null;

        // Manual sessions and negative efficiency values give null. Otherwise the percentage is
        // scaled to a fraction, for example 87 becomes 0.87 for formatPercent.
        if (!data.isManual && data.sleepEfficiency >= 0) {
            efficiency = FormatUtils.formatPercent(((double) data.sleepEfficiency) / 100.0d);
        }

        return efficiency;
    }

    @Override
    public int getEfficiencyColor(SleepSession data) {
        // The colour is computed for any value, including sessions whose efficiency text is null.
        return EfficiencyLevels.colorFor(data.sleepEfficiency);
    }

    @Override
    public int getEfficiencyPercent(SleepSession data) {
        return data.sleepEfficiency;
    }

    @Override
    public List<SleepSessionAttributes.Tag> getTags(SleepSession sleepSession) {
        return sleepSession.tags;
    }

    @Override
    public int getTypeIcon(SleepSession data, ApplicationEntity application) {
        // The orbit icon is used only for tracked sessions created by one of the two listed app
        // keys; manual sessions and unknown or null creators get the bed icon.
        boolean isDradatro = !data.isManual && application != null && (
                application.appKey.equals("com.dradatro.android.me.lite") ||
                        application.appKey.equals("com.dradatro.iphone.me.lite"));

        if (isDradatro) {
            return com.dradatro.android.me.lite.R.drawable.ic_orbit;
        } else {
            return com.dradatro.android.me.lite.R.drawable.ic_bed;
        }
    }

    /**
     * Package-private entry point that SleepSessionCallable uses to run the lookup with the stored
     * context.
     */
    final ApplicationEntity resolveCreatorApp(@NonNull SleepSession data) throws Exception {
        return findCreatorApp(data, context);
    }

    /**
     * Each missing link (no relationships, no creation relationship, no items, or a null first
     * row) returns null instead of throwing, so the lookup emits null when no creator is recorded.
     */
    private static ApplicationEntity findCreatorApp(SleepSession data, Context context) {
        Map<RelationshipType, RelationshipEntity> relationships = data.getRelationships(context);
        if (relationships == null) {
            return null;
        }

        RelationshipEntity creatorData = relationships.get(RelationshipType.CREATION_APPLICATION);
        if (creatorData == null) {
            return null;
        }

        List<?> items = creatorData.loadItems(context);
        if (items.isEmpty()) {
            return null;
        }
        // Only the first related item is used, and it is cast to DataRow; its sampleId is the key
        // used to load the application.
        DataRow row = (DataRow) items.get(0);
        if (row == null) {
            return null;
        }

        return ApplicationEntity.load(context, row.sampleId);
    }

    @Override
    public Observable<ApplicationEntity> findCreatorApp(@NonNull final SleepSession data) {
        // fromCallable runs the lookup at subscription time and sends any exception to onError.
        return Observable.fromCallable(new SleepSessionCallable(this, data));
    }
}
