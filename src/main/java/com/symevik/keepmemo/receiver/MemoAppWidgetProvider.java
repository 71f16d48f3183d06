package com.symevik.keepmemo.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.KMemo;

import app.db.MemoDao;
import app.util.DateUtils;

/**
 * The home-screen widget (res/xml/app_widget): today's next memo not yet done from table Kmemo,
 * its time and title, or the app's name when there is none. The services' APPWIDGET_UPDATE
 * broadcasts name no widget, so each refreshes every placed one.
 */
public class MemoAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, MemoAppWidgetProvider.class)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        KMemo next = null;
        for (KMemo memo : new MemoDao(context).getMemosByDate(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            if (memo.getStatus() == 0 && (next == null || memo.getTime().compareTo(next.getTime()) < 0)) {
                next = memo;
            }
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_app);
        views.setTextViewText(R.id.widget_app_tag, next == null ? context.getString(R.string.app_name)
                : next.getTime().substring(next.getTime().indexOf(' ') + 1) + " " + next.getMemoTitle());
        manager.updateAppWidget(appWidgetIds, views);
    }
}
