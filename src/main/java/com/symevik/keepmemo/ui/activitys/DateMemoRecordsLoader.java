/*
 * Wraps a records reload as a Runnable: running it calls loadRecords on the held activity, and the
 * event argument is not kept.
 */
package com.symevik.keepmemo.ui.activitys;

import app.event.AddMemoEvent;

public final class DateMemoRecordsLoader implements Runnable {
    public final DateMemoRecordsActivity activity;

    public DateMemoRecordsLoader(DateMemoRecordsActivity activity, AddMemoEvent event) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadRecords();
    }
}
