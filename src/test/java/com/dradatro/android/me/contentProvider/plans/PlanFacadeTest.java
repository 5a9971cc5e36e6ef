package com.dradatro.android.me.contentProvider.plans;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A fresh install creates the table behind every plan URI the provider serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanFacadeTest {

    @Test
    public void everyPlanUriHasItsTableOnAFreshInstall() {
        PlanFacade facade = new PlanFacade(RuntimeEnvironment.getApplication(), "com.dradatro.android.me.lite.contentProvider.SQLite");
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String statement : facade.getCreateTableStatements()) {
            db.execSQL(statement);
        }
        Uri[] uris = {PlanFacade.CONTENT_URI_TRAINING_PLAN, PlanFacade.CONTENT_URI_ASSESSMENT, PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS,
                PlanFacade.CONTENT_URI_TRAINING_DAY_GOAL, PlanFacade.CONTENT_URI_DAY_PROGRESS};
        for (Uri uri : uris) {
            String table = facade.getTable(facade.matchesUri(uri));
            try (Cursor rows = db.rawQuery("SELECT * FROM " + table, null)) {
                assertEquals(uri.toString(), 0, rows.getCount());
            }
        }
        db.close();
    }
}
