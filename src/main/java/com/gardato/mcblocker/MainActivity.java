/*
 * Hosts a four-tab screen whose tabs each run a child activity (messages, calls, settings, help)
 * through the ActivityGroup's LocalActivityManager. onCreate builds the tabs, adds a shortcut on
 * first run, and sends a version check. It then asks for recommendations, uploads statistics and
 * runs a cleanup task. The static pendingTab, pendingUpdateDialog and pendingUpdateMessage fields
 * carry requests across instances. Other code or the update notification sets them, and onResume
 * consumes them by switching tab or showing the update dialog. Because onResume reads tabHost,
 * setupTabs has to run in onCreate before the first resume.
 */
package com.gardato.mcblocker;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

import com.gardato.mcblocker.ad.AdPsst;
import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.recommend.RecommendManager;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class MainActivity extends ActivityGroup {
    BackgroundTask<String, File> apkDownloadTask = new ApkDownloadTask(this);
    private BackgroundTask<String, Boolean> versionCheckTask = new UpdateCheckTask(this);
    private BackgroundTask<String, Void> cleanupTask = new AdCleanupTask(this);

    private TabHost tabHost;
    private Context appContext;

    /**
     * -1 means no request. onResume acts only on 0 and 1, which are the message and call tabs, and
     * resets the field to -1 after switching; any other value is left as it is.
     */
    public static int pendingTab = -1;
    /**
     * Set to true together with pendingUpdateMessage by showUpdateNotification. onResume clears it
     * only after it has shown a dialog, so a null or empty message leaves it set.
     */
    public static boolean pendingUpdateDialog = false;
    public static String pendingUpdateMessage = null;

    private void setupTabs() {
        tabHost = (TabHost) this.findViewById(R.id.tabhost);
        LocalActivityManager manager = getLocalActivityManager();
        // Setting up with the activity manager must come before any addTab, because each tab's
        // content is an Intent that the manager launches as a child activity.
        tabHost.setup(manager);

        String msgTitle = this.getResources().getString(R.string.sms);
        // The order of the addTab calls fixes the tab indexes: 0 messages, 1 calls, 2 settings, 3
        // help. The pendingTab values handled in onResume depend on this order.
        TabHost.TabSpec msgTab = tabHost.newTabSpec("Message");
        Intent msgIntent = new Intent(this, SmsActivity.class);
        Drawable msgDraw = this.getResources().getDrawable(R.drawable.tab_message);
        msgTab.setContent(msgIntent);
        msgTab.setIndicator(msgTitle, msgDraw);
        tabHost.addTab(msgTab);

        String callTitle = this.getResources().getString(R.string.call);
        TabHost.TabSpec callTab = tabHost.newTabSpec("Telephone");
        Intent callIntent = new Intent(this, CallActivity.class);
        Drawable callDraw = this.getResources().getDrawable(R.drawable.tab_call);
        callTab.setContent(callIntent);
        callTab.setIndicator(callTitle, callDraw);
        tabHost.addTab(callTab);

        String configTitle = this.getResources().getString(R.string.setting);
        TabHost.TabSpec configTab = tabHost.newTabSpec("Configuration");
        Intent configIntent = new Intent(this, SettingActivity.class);
        Drawable configDraw = this.getResources().getDrawable(R.drawable.tab_config);
        configTab.setContent(configIntent);
        configTab.setIndicator(configTitle, configDraw);
        tabHost.addTab(configTab);

        String moreTitle = this.getResources().getString(R.string.help);
        TabHost.TabSpec moreTab = tabHost.newTabSpec("More");
        Intent moreIntent = new Intent(this, HelpActivity.class);
        Drawable moreDraw = this.getResources().getDrawable(R.drawable.tab_more);
        moreTab.setContent(moreIntent);
        moreTab.setIndicator(moreTitle, moreDraw);
        tabHost.addTab(moreTab);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        appContext = this;
        setContentView(R.layout.main);
        setupTabs();
        addShortcutOnFirstRun();
        checkVersion();
        RecommendManager.getInstance().requestRecommend();
        AdPsst.uploadSt();
        cleanupTask.execute();
    }

    private void addShortcutOnFirstRun() {
        // The shortcut is added at most once. The first-run flag is cleared after the check, and
        // hasShortcut stops a second shortcut from being added when one already exists.
        if (AppSettings.isFirstRun()) {
            if (!AppSettings.hasShortcut()) {
                AppSettings.addShortcut();
            }
            AppSettings.setFirstRun(false);
        }
    }

    private void showUpdateDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.software_update_title).setIcon(R.drawable.upgrade_software);
        builder.setMessage(message);
        // Both button listeners receive this activity. The dialog is built and shown again each
        // time this method is called.
        builder.setPositiveButton(R.string.software_update_now, new UpdateDialogListener(this));
        builder.setNegativeButton(R.string.software_update_later, new NoOpClickListener(this));
        builder.show();
    }

    /**
     * Builds a query URL from the version code, the hashed device info, the URL-encoded build
     * info, the locale language and the mcb_channel manifest meta data, then passes it to
     * versionCheckTask. Only the build info is encoded; the other values are appended exactly as
     * returned.
     */
    private void checkVersion() {
        String language = Locale.getDefault().getLanguage();
        String devInfo = "";
        // If encoding throws, the os parameter stays empty and the version check still goes ahead.
        try {
            devInfo = URLEncoder.encode(HttpHelper.getBuildInfo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String versionURL = Server.getInstance().getVersionURL();
        // Concatenation below turns a null URL into the text "null" instead of throwing.

        versionURL = versionURL + "?version=" + FileUtils.getVersionCode() + "&count=1&user="
                + HttpHelper.getHashedDeviceInfo() + "&os=" + devInfo + "&language=" + language
                + "&channel=" + FileUtils.getMetaData("mcb_channel");
        versionCheckTask.execute(versionURL);
    }

    /**
     * Stores the message in the static fields before posting, so that when the notification
     * reopens MainActivity, onResume shows the update dialog. The notification uses a one-shot
     * PendingIntent and auto-cancels. Its id is this instance's hashCode, so a repeat call from
     * the same instance replaces the earlier notification.
     */
    public void showUpdateNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        pendingUpdateDialog = true;
        pendingUpdateMessage = message;
        String title = getResources().getString(R.string.software_update_notification_title);
        String content = getResources().getString(R.string.software_update_notification_content);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notify = new Notification(R.drawable.app_icon, title,
                System.currentTimeMillis());
        notify.setLatestEventInfo(this, title, content, pendingIntent);
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        // The OR keeps any default bits already set and adds the default light.
        notify.defaults = notify.defaults | Notification.DEFAULT_LIGHTS;

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(hashCode(), notify);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only tabs 0 and 1 can be requested. For example, pendingTab = 1 selects the call tab and
        // resets the field to -1, while pendingTab = 3 falls to default and stays 3.
        switch (pendingTab) {
            case 0:
                tabHost.setCurrentTab(0);
                pendingTab = -1;
                break;
            case 1:
                tabHost.setCurrentTab(1);
                pendingTab = -1;
                break;
            default:
        }
        if (pendingUpdateDialog) {
            // Both null and empty messages are skipped here, so no dialog appears with blank text.
            if (pendingUpdateMessage != null && pendingUpdateMessage.length() != 0) {
                showUpdateDialog(pendingUpdateMessage);
                pendingUpdateDialog = false;
            }
        }
        // Runs on every resume, after the tab and dialog requests have been handled.
        AppSettings.showLockActivity();
    }
}
