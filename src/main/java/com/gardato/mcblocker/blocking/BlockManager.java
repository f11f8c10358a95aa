/*
 * Decides whether an incoming call or SMS should be blocked, using block settings and rule lists
 * that it caches in static fields shared with the blocking services. The load methods fill those
 * caches from the default shared preferences, the block-list, no-reply, time-period and area
 * tables, and the contacts provider; resolveBlock and the period helpers then read them without
 * touching storage. The single instance from getInstance starts or stops both services and a
 * contacts observer, hands numbered jobs to a background task, and sends auto-reply texts and
 * status-bar notices. startIfEnabled reads preferences before deciding to start, while
 * stopBlocking empties and nulls the cached lists, which the readers here treat as having no
 * entries.
 */
package com.gardato.mcblocker.blocking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.MainActivity;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.AreaDao;
import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.area.Pns;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.data.store.NotReplyDao;
import com.gardato.mcblocker.data.store.TimeBlockDao;
import com.gardato.mcblocker.model.Account;
import com.gardato.mcblocker.model.BlockSettings;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.model.ListEntry;
import com.gardato.mcblocker.model.NumberEntry;
import com.gardato.mcblocker.model.SettingsFlags;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.SmsBlockService;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the blocking settings and the cached lists shared by the services.
 *
 * <p>
 * resolveBlock() decides whether a call or SMS from a number is blocked by
 * checking the number/prefix against the white list, black list, contacts
 * and area lists. The decision is stored in the blockCall and
 * blockSms fields of the returned Account. For a hidden number the
 * decision depends only on the settings.
 * </p>
 */
public class BlockManager {

    /**
     * Taken from the "country" preference, default "0"; resolveBlock and isInNotReplyList turn
     * null into "" and also try each entry behind "+" or "00" followed by this value.
     */
    public static String countryCode;
    /**
     * Parsed by loadPreferences from the string preference block_ring_once_call, default "0".
     */
    public static int ringOnceSeconds = 0;
    /**
     * Starts at 3 until loadPreferences replaces it: 0 lets both sendSmsReply and sendCallReply
     * reply, 1 only sendCallReply, 2 only sendSmsReply, and any other value neither.
     */
    public static int autoReplyAction = 3;
    public static int maxReplyTimes;
    
    /**
     * While false, showNotification returns before building anything; loadPreferences defaults it
     * to true.
     */
    public static boolean sendNotice = false;
    public static boolean noticeVibrate = false;
    public static boolean noticeVoice = false;
    public static boolean blockWhenConnect;
    public static boolean matchPhoneArea;
    /**
     * Set by startBlocking, cleared by stopBlocking, and overwritten from the start_service
     * preference (default true) by loadPreferences, which startIfEnabled calls before testing it.
     */
    public static boolean serviceEnabled = false;
    
    /**
     * sendReplySms sends nothing while replyText is null or empty; it sends the text with
     * replySignature appended directly after it.
     */
    public static String replyText;
    public static String replySignature;
    
    /**
     * Volatile so a value written on one thread is seen by others without locking; stopBlocking
     * clears it.
     */
    public static volatile boolean blockingActive;
    public static boolean pendingNotify = false;

    /**
     * Cached rule lists read by resolveBlock and matchListType; stopBlocking empties and nulls
     * them, and those readers skip a null list as if it had no entries.
     */
    public static ArrayList<CallEntry> whiteList;
    public static ArrayList<CallEntry> blackList;
    public static ArrayList<NumberEntry> contacts;
    /**
     * Reply-exempt patterns from loadNotReplyList, each an exact number or a prefix ending in "*".
     */
    public static ArrayList<ListEntry> notReplyList;
    /**
     * Scheduled periods from loadTimePeriods, scanned in list order by currentPeriodSettings.
     */
    public static ArrayList<BlockSettings> timePeriods;
    /**
     * Area codes from loadAreaCodes, compared by equals with the code resolveBlock gets from
     * Pns.getAreaCodeAndName, so duplicates change nothing.
     */
    public static ArrayList<String> areaCodes;
    /**
     * resolveBlock reads four slots: 1 in slot 0 blocks numbers whose area is in areaCodes, 1 in
     * slot 1 blocks areas not listed and numbers with no known area; slots 2 and 3 choose which of
     * SMS and call a listed area affects, inverted under slot 1. It needs at least four elements
     * once slot 0 or 1 is 1 and an area code is found.
     */
    public static int[] areaSwitches;

	/**
	 * Set once by getInstance and never reset here.
	 */
	private static BlockManager instance = null;
    /**
     * currentPeriodSettings stamps this shared calendar with the current time before
     * buildPeriodSettings reads hour and minute from it, so buildPeriodSettings depends on that
     * call order.
     */
    public final static Calendar calendar = Calendar.getInstance();
    /**
     * Global flags filled by loadPreferences; created here so its fields can be written by the
     * first load.
     */
    public static SettingsFlags blockSettings = new SettingsFlags();
    /**
     * Scans timePeriods in list order and returns the flags of the first period that applies today
     * and covers the current minute, or null when the list is null, empty or has no such period.
     * day0 == 1 applies on any day; otherwise day1 through day7 stand for Sunday through Saturday.
     * Example: at 23:30 on a Monday, a period with day2 == 1 running from 1320 to 420 yields its
     * flags.
     */
    public static SettingsFlags currentPeriodSettings() {
        if (timePeriods != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            for (int i = 0; i < timePeriods.size(); i++) {
                SettingsFlags flags = null;
                BlockSettings p = timePeriods.get(i);
                if (p.day0 == 1) {
                    flags = buildPeriodSettings(p);
                } else {
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            if (p.day1 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.MONDAY:
                            if (p.day2 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.TUESDAY:
                            if (p.day3 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.WEDNESDAY:
                            if (p.day4 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.THURSDAY:
                            if (p.day5 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.FRIDAY:
                            if (p.day6 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                        case Calendar.SATURDAY:
                            if (p.day7 == 1)
                                flags = buildPeriodSettings(p);
                            break;
                    }
                }
                // The first matching period wins; later overlapping periods are not consulted.
                if (flags != null)
                    return flags;
            }
        }
        return null;
    }
    /**
     * Returns true when any stored period has any day flag set, regardless of its time range or
     * today's date; false for a null or empty list.
     */
    public static boolean hasScheduledDays() {
        if (timePeriods != null) {
            for (int i = 0; i < timePeriods.size(); i++) {
                BlockSettings p = timePeriods.get(i);
                if (p.day0 == 1 || p.day1 == 1 || p.day2 == 1 || p.day3 == 1 ||
                        p.day4 == 1 || p.day5 == 1 || p.day6 == 1 || p.day7 == 1)
                    return true;
            }
        }
        return false;
    }
    /**
     * Turns a stored period into flags: white_list 1 enables the white list, action 1 blocks all
     * of that kind, action 2 blocks numbers not in contacts, unknown_call 1 blocks hidden numbers.
     * The flags are returned only when the current minute of the day falls in the period, else
     * null.
     */
    private static SettingsFlags buildPeriodSettings(BlockSettings p) {
        // Minutes after midnight, e.g. 18:45 gives 18 * 60 + 45 = 1125; the stored bounds are
        // compared in the same unit.
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + 
                calendar.get(Calendar.MINUTE);
        int periodFrom = p.periodFrom; 
        int periodTo = p.periodTo;
        SettingsFlags flags = new SettingsFlags();
        flags.whiteListEnabled = (p.whiteList == 1);
        flags.blockAllCalls = (p.actionCall == 1);
        flags.blockAllSms = (p.actionSms == 1);
        flags.blockNotInContactsCall = (p.actionCall == 2);
        flags.blockNotInContactsSms = (p.actionSms == 2);
        flags.blockHidden = (p.unknownCall == 1);
        // A normal range includes both ends: from 540 to 1080 matches 09:00 through 18:00,
        // including 18:00 itself.
        if (periodFrom < periodTo && nowMinutes >= periodFrom && 
                nowMinutes <= periodTo) {
            return flags;
        } else if (periodFrom > periodTo) {
            if (nowMinutes >= periodFrom || nowMinutes <= periodTo)
                return flags;
        }
        return null;                // outside this time slot
    }
	
    /**
     * Looks for fromNumber by exact equality, without the prefix forms or "*" patterns, and
     * returns 0 for a white list hit, 1 for a black list hit, -1 for neither; the white list is
     * searched first. A positive exceptId skips the entry whose id equals it, so with white entry
     * id 5 "123" and black entry id 9 "123", matchListType("123", 5) returns 1. Zero or a negative
     * exceptId skips nothing.
     */
    public static int matchListType(String fromNumber, long exceptId) {
        if (whiteList != null) {
            for (int i = 0; i < whiteList.size(); i++) {
                String white = whiteList.get(i).number; 
                if (white == null || white.length() == 0)
                    continue;
                if (white.equals(fromNumber)) {
                    if (exceptId <= 0)
                        return 0;
                    if (exceptId != whiteList.get(i).id)
                        return 0;
                }
            }
        }
        
        if (blackList != null) {
            for (int i = 0; i < blackList.size(); i++) {
                String black = blackList.get(i).number;
                if (black == null || black.length() == 0)
                    continue;
                if (black.equals(fromNumber)) {
                    if (exceptId <= 0)
                        return 1;
                    if (exceptId !=  blackList.get(i).id)
                        return 1;
                }
            }
        }
        return -1;
    }

    /**
     * Kept from the first getInstance call; later calls with another context do not replace it.
     */
    Context context = null;
    /**
     * One task object takes numbered jobs: 0 from the start methods, 1 from reloadBlockLists and 2
     * from reloadContacts.
     */
    private BackgroundTask<Integer, Void> taskRunner = new InitTask(this);
    /**
     * new Handler() binds to the Looper of the thread running the constructor, so the first
     * getInstance call must be made on a thread that has one; observer callbacks are delivered
     * there.
     */
    private ContentObserver contactsObserver = new ContactObserver(this, new Handler());

    /**
     * Private so that getInstance is the only way to create the shared object.
     */
    private BlockManager(Context context) {
    	this.context = context;
	}
    
    /**
     * Turns blocking on without reading preferences, unlike startIfEnabled.
     */
    public void startBlocking() {
        serviceEnabled = true;
        // notifyForDescendants is true, so changes anywhere under the contacts authority reach
        // contactsObserver.
        context.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, contactsObserver);
        taskRunner.execute(0);
        context.startService(new Intent(context, SmsBlockService.class));
        context.startService(new Intent(context, CallBlockService.class));
    }

    /**
     * Reads preferences first so serviceEnabled reflects start_service, defaulting to true; when
     * it is false nothing is registered, run or started, otherwise the steps match startBlocking.
     */
    public void startIfEnabled() {
        loadPreferences();
        if (serviceEnabled) {
            context.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, contactsObserver);
            taskRunner.execute(0);
            context.startService(new Intent(context, SmsBlockService.class));
            context.startService(new Intent(context, CallBlockService.class));
        }
    }
    
	/**
	 * Clears the two status flags, unregisters the observer and stops both services, then empties
	 * and nulls all six cached ArrayLists; areaSwitches and the preference-backed fields keep
	 * their values.
	 */
	public void stopBlocking() {
        serviceEnabled = false;
        blockingActive = false;
        context.getContentResolver().unregisterContentObserver(contactsObserver);
        
        context.stopService(new Intent(context, SmsBlockService.class));
        context.stopService(new Intent(context, CallBlockService.class));
        
        // clear all cached data
        if (blackList != null) {
            // clear() runs before the field is nulled, so code still holding the same list object
            // also sees it empty.
            blackList.clear();
            blackList = null;
        }
        if (whiteList != null) {
            whiteList.clear();
            whiteList = null;
        }
        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
        
        if (BlockManager.notReplyList != null) {
            BlockManager.notReplyList.clear();
            BlockManager.notReplyList = null;
        }
        if (BlockManager.timePeriods != null) {
            BlockManager.timePeriods.clear();
            BlockManager.timePeriods = null;
        }
        if (BlockManager.areaCodes != null) {
            BlockManager.areaCodes.clear();
            BlockManager.areaCodes = null;
        }
	}	
    
	/**
	 * Synchronized so two threads calling first at once cannot create two instances; the context
	 * passed on later calls is ignored.
	 */
	public static synchronized BlockManager getInstance(Context context) {
		if (instance == null)
			instance = new BlockManager(context);
        
		return instance;
	}
	
	/**
	 * Returns null only when flags is null. blockCall set means block the call and blockSms set
	 * means block the SMS. Checks run in order: white list, black list, contacts, the global
	 * flags, then the area switches, and the first deciding match returns.
	 */
	public static Account resolveBlock(String fromNumber, SettingsFlags flags, boolean isCall) {
        Account resp = null;
        
        if (flags != null) {
            resp = new Account();
            String plusPrefix;
            String doubleZeroPrefix;
            // A null code becomes "", so the prefix forms become "+" and "00". With code "86" an
            // entry "12345" matches "12345", "+8612345" and "008612345".
            if (BlockManager.countryCode == null)
                BlockManager.countryCode = "";
            plusPrefix = "+" + BlockManager.countryCode;
            doubleZeroPrefix = "00" + BlockManager.countryCode;
            resp.number = fromNumber;

            // A null or empty number is handled as hidden in the else branch below; resp.number
            // keeps that value.
            if (fromNumber != null && fromNumber.length() != 0) {
                if (whiteList != null) {
                    String white;
                    for (int i = 0; i < whiteList.size(); i++) {
                        white = whiteList.get(i).number; 
                        if (white == null || white.length() == 0)
                            continue;
                        if (white.equals(fromNumber) || 
                                fromNumber.equals(plusPrefix + white) || 
                                fromNumber.equals(doubleZeroPrefix + white)) {
                            // The name is set even when none of the branches below returns; with
                            // whiteListEnabled off and no matching block-all flag the loop goes
                            // on, so the black list, contacts and area checks can still block the
                            // number.
                            resp.name = whiteList.get(i).name;
                            // whiteListEnabled makes a white list match let both call and SMS through,
                            // whatever the other flags say.
                            if (flags.whiteListEnabled) {
                                resp.blockCall = false;
                                resp.blockSms = false;
                                return resp;
                            } else if (isCall && flags.blockAllCalls) {
                                resp.blockCall = true;
                                return resp;
                            } else if (!isCall && flags.blockAllSms) {
                                resp.blockSms = true;
                                return resp;
                            }
                        } else if (white.endsWith("*")) {
                            white = white.substring(0, white.length() - 1);
                            if (fromNumber.startsWith(white) || 
                                    fromNumber.startsWith(plusPrefix + white) ||
                                    fromNumber.startsWith(doubleZeroPrefix + white)) {
                                resp.name = whiteList.get(i).name;
                                if (flags.whiteListEnabled) {
                                    resp.blockCall = false;
                                    resp.blockSms = false;
                                    return resp;
                                } else if (isCall && flags.blockAllCalls) {
                                    resp.blockCall = true;
                                    return resp;
                                } else if (!isCall && flags.blockAllSms) {
                                    resp.blockSms = true;
                                    return resp;
                                }
                            }
                        }
                    }
                }
                
                if (blackList != null) {
                    String black;
                    int action;
                    for (int i = 0; i < blackList.size(); i++) {
                        black = blackList.get(i).number; 
                        if (black == null || black.length() == 0)
                            continue;
                        if (black.equals(fromNumber) ||
                                fromNumber.equals(plusPrefix + black) ||
                                fromNumber.equals(doubleZeroPrefix + black)) {
                            action = blackList.get(i).action;
                            resp.name = blackList.get(i).name;
                            // action holds the rule's action column: 1 blocks calls, 0 blocks SMS,
                            // 2 blocks both.
                            if (action == 2 || action == 1)
                                resp.blockCall = true;
                            if (action == 2 || action == 0)
                                resp.blockSms = true;
                            // Every exact black list hit returns here; an action other than 0, 1
                            // or 2 returns with neither field set by this check.
                            return resp;
                        } else if (black.endsWith("*")) {
                            // Same "*" prefix rule as the white list; only the first matching
                            // entry in list order counts.
                            black = black.substring(0, black.length() - 1);
                            if (fromNumber.startsWith(black) || 
                                    fromNumber.startsWith(plusPrefix + black) ||
                                    fromNumber.startsWith(doubleZeroPrefix + black)) {
                                action = blackList.get(i).action;
                                resp.name = blackList.get(i).name;
                                if (action == 2 || action == 1)
                                    resp.blockCall = true;
                                if (action == 2 || action == 0)
                                    resp.blockSms = true;
                                return resp;
                            }
                        }
                    }
                }

                // Contact numbers are compared exactly, with no "*" prefix form. A match returns
                // unblocked only when blockNotInContactsCall or blockNotInContactsSms applies for this
                // kind of message.
                // Otherwise it falls through to the global flags.
                if (contacts != null) {
                    String number;
                    for (int i = 0; i < contacts.size(); i++) {
                        number = contacts.get(i).number;
                        if (number == null || number.length() == 0)
                            continue;
                        if (number.equals(fromNumber) ||
                                fromNumber.equals(plusPrefix + number) || 
                                fromNumber.equals(doubleZeroPrefix + number)) {
                            // fromNumber is compared as received against contact numbers from
                            // which loadContacts removed only hyphens.
                            resp.name = contacts.get(i).name;
                            if (isCall && flags.blockNotInContactsCall) {
                                resp.blockCall = false;
                                return resp;
                            } else if (!isCall && flags.blockNotInContactsSms) {
                                resp.blockSms = false;
                                return resp;
                            }
                        }
                    }
                }
                
                // Contacts have already returned when blockNotInContactsCall or blockNotInContactsSms
                // is on, so here these flags catch only numbers that are not in contacts.
                if (isCall && (flags.blockAllCalls || flags.blockNotInContactsCall)) {
                    resp.blockCall = true;
                } else if (!isCall && (flags.blockAllSms || flags.blockNotInContactsSms)) {
                    resp.blockSms = true;
                } else {
                    // Reached only when no list and no global flag decided; the area lookup runs
                    // only if slot 0 or slot 1 of areaSwitches is 1.
                    if (areaSwitches != null && (areaSwitches[0] == 1 || 
                            areaSwitches[1] == 1)) {
                        String areaCode = null;
                        // The result is used only when it contains ":". The part before it is
                        // compared with areaCodes, and the part after it goes into area, or "" if
                        // there is none.
                        String phoneArea = Pns.getAreaCodeAndName(fromNumber);
                        if (phoneArea != null && phoneArea.contains(":")) {
                            // split drops trailing empty strings, so "12:" gives code "12" and
                            // area "", while "12:north" gives area "north".
                            String[] attrs = phoneArea.split(":");
                            areaCode = attrs[0];
                            resp.area = attrs.length > 1 ? attrs[1] : "";
                        }
                        // With no area code found, slot 1 blocks both kinds; with only slot 0 on,
                        // nothing is set.
                        if (areaCode == null) {
                            if (areaSwitches[1] == 1) {
                                resp.blockSms = true;
                                resp.blockCall = true;
                            }
                        } else {
                            // Slot 0 mode: a listed code blocks SMS if slot 2 is 1 and calls if
                            // slot 3 is 1, then returns at once, so slot 1 is not consulted for
                            // it; an unlisted code moves on.
                            if (areaCodes != null && areaSwitches[0] == 1) {
                                for (int i = 0; i < areaCodes.size(); i++) {
                                    if (areaCode.equals(areaCodes.get(i))) {
                                        if (areaSwitches[2] == 1)
                                            resp.blockSms = true;
                                        if (areaSwitches[3] == 1)
                                            resp.blockCall = true;
                                        return resp;
                                    }
                                }
                            }
                            
                            // Slot 1 mode inverts slots 2 and 3 for listed codes and blocks both
                            // kinds for unlisted ones. Example: slots [0, 1, 1, 0] with the code
                            // listed set blockCall only; with the code unlisted both are set. A
                            // null areaCodes skips this and blocks nothing.
                            if (areaCodes != null && areaSwitches[1] == 1) {
                                for (int i = 0; i < areaCodes.size(); i++) {
                                    if (areaCode.equals(areaCodes.get(i))) {
                                        if (areaSwitches[2] != 1)
                                            resp.blockSms = true;

                                        if (areaSwitches[3] != 1)
                                            resp.blockCall = true;
                                        return resp;
                                    }
                                }
                                resp.blockSms = true;
                                resp.blockCall = true;
                            }
                        }
                    }
                }
            } else {
                // A hidden number is blocked for calls by blockHidden, either call flag, or area
                // switch 1. SMS uses the matching SMS flags.
                resp.blockCall = flags.blockHidden || flags.blockAllCalls || 
                        flags.blockNotInContactsCall || (areaSwitches != null && 
                        areaSwitches[1] == 1);
                resp.blockSms = flags.blockHidden || flags.blockAllSms || 
                        flags.blockNotInContactsSms || (areaSwitches != null && 
                        areaSwitches[1] == 1);
            }
        }
        
        // Any field not assigned on the way keeps the value a new Account starts with.
        return resp;
    }
    
    /**
     * In the rule table, phone_number goes into number, which is matched against numbers, name
     * into name, which resolveBlock returns, and the row id into id.
     */
    public static ArrayList<CallEntry> loadBlockRules(int type) {
        // Static and based on the application context, so it needs no instance; listType comes
        // from the argument, not a column. The cursor is closed after the rows are read, and the
        // database is closed even when the query returns null.
        ArrayList<CallEntry> blockList = new ArrayList<CallEntry>();
        CallEntry call = null;
        final BlockListDao provider = BlockListDao.getInstance(BlockerApp.appContext);
        final Cursor rules = provider.queryByType(type);
        if (rules != null) {
            while (rules.moveToNext()) {
                call = new CallEntry();
                call.id = rules.getLong(rules.getColumnIndex("id"));
                call.name = rules.getString(rules.getColumnIndex("name"));
                call.number = rules.getString(rules.getColumnIndex("phone_number"));
                call.listType = type;
                call.action = rules.getInt(rules.getColumnIndex("action"));
                blockList.add(call);
            }
            rules.close();
        }
        provider.closeDatabase();
        return blockList;
    }
    
    /**
     * Instance variant reading every rule row through the instance context; here listType is read
     * from each row's type column.
     */
    public ArrayList<CallEntry> loadAllBlockRules() {
        ArrayList<CallEntry> blockList = new ArrayList<CallEntry>();
        CallEntry call = null;
        final BlockListDao provider = BlockListDao.getInstance(context);
        final Cursor rules = provider.queryAll();
        if (rules != null) {
            while (rules.moveToNext()) {
                call = new CallEntry();
                call.id = rules.getLong(rules.getColumnIndex("id"));
                call.name = rules.getString(rules.getColumnIndex("name"));
                call.number = rules.getString(rules.getColumnIndex("phone_number"));
                call.listType = rules.getInt(rules.getColumnIndex("type"));
                call.action = rules.getInt(rules.getColumnIndex("action"));
                blockList.add(call);
            }
            rules.close();
        }
        provider.closeDatabase();
        return blockList;
    }
    
    /**
     * Counts rows in the contacts provider's phone table with only the number column projected; a
     * null cursor gives false.
     */
    public static boolean hasContacts() {
        final Uri contactUri = Phone.CONTENT_URI;
        ContentResolver resolver = BlockerApp.appContext.getContentResolver();
        final String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
                Phone.NUMBER
        };
        final Cursor data = resolver.query(contactUri, CONTACTS_SUMMARY_PROJECTION, null, null, 
                Phone._ID + " desc");
        if (data != null) {
            int count = data.getCount();
            data.close();
            return count > 0;
        }
        return false;
    }
    
    /**
     * Reads every phone row, highest row id first, into NumberEntry objects. Rows with a null or
     * empty number are kept, and resolveBlock skips them.
     */
    public static ArrayList<NumberEntry> loadContacts() {
        final Uri contactUri = Phone.CONTENT_URI;
        ContentResolver resolver = BlockerApp.appContext.getContentResolver();
        final String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
                Phone.DISPLAY_NAME,
                Phone.NUMBER
        };
        final Cursor data = resolver.query(contactUri, CONTACTS_SUMMARY_PROJECTION, null, null, 
                Phone._ID + " desc");
        ArrayList<NumberEntry> nums = new ArrayList<NumberEntry>();
        
        if (data != null) {
            while (data.moveToNext()) {
                NumberEntry entry = new NumberEntry();
                entry.name = data.getString(data.getColumnIndex(Phone.DISPLAY_NAME));
                entry.number = data.getString(data.getColumnIndex(Phone.NUMBER));
                // Hyphens are stripped, so "555-0100" is stored as "5550100"; other characters
                // stay.
                if (entry.number != null && entry.number.length() != 0 && 
                        entry.number.contains("-"))
                    entry.number = entry.number.replace("-", "");
                nums.add(entry);
            }
            data.close();
        }
        
        return nums;
    }

    /**
     * Each row's phone_number goes into value as an exact number or a "*"-ended prefix, as
     * isInNotReplyList reads it; the cursor and database are closed before returning.
     */
    public static ArrayList<ListEntry> loadNotReplyList() {
        ArrayList<ListEntry> notReplyList = new ArrayList<ListEntry>();
        ListEntry entry = null;
        final NotReplyDao provider = NotReplyDao.getInstance(BlockerApp.appContext);
        final Cursor rules = provider.queryAll();
        if (rules != null) {
            while (rules.moveToNext()) {
                entry = new ListEntry();
                entry.id = rules.getLong(rules.getColumnIndex("id"));
                entry.value = rules.getString(rules.getColumnIndex("phone_number"));
                notReplyList.add(entry);
            }
            rules.close();
        }
        provider.closeDatabase();
        return notReplyList;
    }

    /**
     * Copies each time-period row; buildPeriodSettings later reads period_from and period_to as
     * minutes after midnight, and currentPeriodSettings treats day0 through day7 as set only when
     * equal to 1.
     */
    public static ArrayList<BlockSettings> loadTimePeriods() {
        ArrayList<BlockSettings> list = new ArrayList<BlockSettings>();
        BlockSettings entry = null;
        final TimeBlockDao provider = TimeBlockDao.getInstance(BlockerApp.appContext);
        final Cursor rules = provider.queryAll();
        if (rules != null) {
            while (rules.moveToNext()) {
                entry = new BlockSettings();
                entry.id = rules.getInt(rules.getColumnIndex("id"));
                entry.periodFrom = rules.getInt(rules.getColumnIndex("period_from"));
                entry.periodTo = rules.getInt(rules.getColumnIndex("period_to"));
                entry.day0 = rules.getInt(rules.getColumnIndex("day0"));
                entry.day1 = rules.getInt(rules.getColumnIndex("day1"));
                entry.day2 = rules.getInt(rules.getColumnIndex("day2"));
                entry.day3 = rules.getInt(rules.getColumnIndex("day3"));
                entry.day4 = rules.getInt(rules.getColumnIndex("day4"));
                entry.day5 = rules.getInt(rules.getColumnIndex("day5"));
                entry.day6 = rules.getInt(rules.getColumnIndex("day6"));
                entry.day7 = rules.getInt(rules.getColumnIndex("day7"));
                entry.whiteList = rules.getInt(rules.getColumnIndex("white_list"));
                entry.actionCall = rules.getInt(rules.getColumnIndex("action_call"));
                entry.actionSms = rules.getInt(rules.getColumnIndex("action_sms"));
                entry.unknownCall = rules.getInt(rules.getColumnIndex("unknown_call"));
                list.add(entry);
            }
            rules.close();
        }
        provider.closeDatabase();
        return list;
    }

    /**
     * Builds a flat list of area codes from the block-area rows; the BlockArea object only holds a
     * row's columns while it is examined, and a row with neither a code nor a two-character level
     * adds nothing.
     */
    public static ArrayList<String> loadAreaCodes() {
        ArrayList<String> list = new ArrayList<String>();
        BlockAreaDao provider = new BlockAreaDao(BlockerApp.appContext);
        Cursor rules = provider.queryAll();
        if (rules != null) {
            while (rules.moveToNext()) {
                BlockArea area = new BlockArea();
                area.rowId = rules.getLong(rules.getColumnIndex("id"));
                area.name = rules.getString(rules.getColumnIndex("area_name"));
                area.code = rules.getString(rules.getColumnIndex("area_code"));
                area.level = rules.getString(rules.getColumnIndex("clevel"));
                // A row with its own code contributes just that code and skips the level lookup.
                if (area.code != null && area.code.length() != 0) {
                    list.add(area.code);
                    continue;
                }
                // an entry without its own code adds all area codes stored for its two-letter level
                if (area.level != null && area.level.length() == 2) {
                    // A separate AreaDao is opened and closed for each such row.
                    AreaDao areaDao = new AreaDao(BlockerApp.appContext);
                    Cursor codes = areaDao.queryByUplevel(area.level);
                    if (codes != null) {
                        while (codes.moveToNext()) {
                            String code = codes.getString(codes.getColumnIndex("area_code"));
                            if (code != null && code.length() != 0) {
                                list.add(code);
                            }
                        }
                        codes.close();
                    }
                    areaDao.closeDatabase();
                }
            }
            rules.close();
        }
        provider.closeDatabase();
        return list;
    }

    /**
     * Reads each key from the default shared preferences on its own; the second argument of each
     * call is the value used when the key is absent. Fields such as replyText and areaSwitches are
     * not set here.
     */
    public static void loadPreferences() {
        serviceEnabled = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("start_service", true);
        
        blockSettings.whiteListEnabled = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("enable_white_list", true);
        blockSettings.blockAllCalls = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_all_numbers_call", false);
        blockSettings.blockAllSms = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_all_numbers_sms", false);
        blockSettings.blockNotInContactsCall = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_not_in_contacts_call", false);
        blockSettings.blockNotInContactsSms = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_not_in_contacts_sms", false);
        blockSettings.blockHidden = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_unknow_call", false);
        
        sendNotice = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("send_notice", true);
        // Stored as a string; the default "0" makes resolveBlock also match "+0" and "000" in
        // front of an entry.
        countryCode = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getString("country", "0");
        autoReplyAction = AppSettings.getAutoReplyAction();
        // Integer.parseInt throws NumberFormatException for a stored value that is not a decimal
        // integer, leaving this and the later fields unread.
        ringOnceSeconds = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getString("block_ring_once_call", "0"));
        
        noticeVibrate = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("notice_vibrate", false);
        noticeVoice = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("notice_voice", false);
        
        blockWhenConnect = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("block_when_connect", true);
        matchPhoneArea = PreferenceManager.getDefaultSharedPreferences(
                BlockerApp.appContext).getBoolean("match_phone_area", true);
    }
	
	/**************************************************************************
	 * SMS support functions
	 **************************************************************************/
	
	public void sendSmsReply(String fromNumber) {
        // autoReplyAction 0 or 2 replies to blocked SMS. The default 3 sends no reply.
        if (autoReplyAction == 0 || autoReplyAction == 2) {
            // Numbers matched by isInNotReplyList get no reply, even when the reply action
            // applies.
            if (!isInNotReplyList(fromNumber)) {
                sendReplySms(fromNumber);
            }
        }
	}

	/**
	 * Hands job 1 to the same task object the start methods use.
	 */
	public void reloadBlockLists() {
		taskRunner.execute(1);
	}
	/**
	 * Hands job 2 to the same task object.
	 */
	public void reloadContacts() {
		taskRunner.execute(2);
	}
	
	public void sendCallReply(String fromNumber) {
        // autoReplyAction 0 or 1 replies to blocked calls.
        if (autoReplyAction == 0 || autoReplyAction == 1) {
            if (!isInNotReplyList(fromNumber)) {
                sendReplySms(fromNumber);
            }
        }
	}
    
	/**
	 * Matches like resolveBlock: the exact number, the number behind "+" or "00" plus countryCode,
	 * or a "*"-ended prefix in the same three forms. Returns false for a null or empty number or a
	 * null list. Example: with code "86", pattern "400*" matches "+864001234".
	 */
	private boolean isInNotReplyList(String fromNumber) {
	    if (fromNumber != null && fromNumber.length() != 0 && 
	            notReplyList != null) {
	        if (BlockManager.countryCode == null)
	            BlockManager.countryCode = "";
	        String plusPrefix = "+" + BlockManager.countryCode;
	        String doubleZeroPrefix = "00" + BlockManager.countryCode;
	        String pattern;
	        for (int i = 0; i < notReplyList.size(); i++) {
	            pattern = notReplyList.get(i).value; 
	            if (pattern == null || pattern.length() == 0)
	                continue;
	            if (fromNumber.equals(pattern) || 
	                    fromNumber.equals(plusPrefix + pattern) || 
	                    fromNumber.equals(doubleZeroPrefix + pattern))
	                return true;
	            else if (pattern.endsWith("*")) {
	                pattern = pattern.substring(0, pattern.length() - 1);
	                if (fromNumber.startsWith(pattern) || 
	                        fromNumber.startsWith(plusPrefix + pattern) || 
	                        fromNumber.startsWith(doubleZeroPrefix + pattern))
	                    return true;
	            }
	        }
        }
	    return false;
	}
	
	private void sendReplySms(String toNumber) {
	    // No reply is sent without a non-empty replyText or a target number. A null signature
	    // counts as empty.
	    if (replyText != null && replyText.length() != 0 && 
	            toNumber != null && toNumber.length() != 0) {
	        try {
	            if (replySignature == null)
	                replySignature = "";
	            // Text and signature are joined with nothing between, so any separator must be
	            // part of the signature.
	            String message = replyText + replySignature;
	            SmsManager smsManager = SmsManager.getDefault();
	            // No sent or delivery PendingIntents are passed, so no result of the send comes
	            // back here.
	            smsManager.sendTextMessage(toNumber, null, message, null, null);
	        } catch(Exception e) {
	            // Any exception from the send posts a PermissionToast through
	            // BlockerApp.mainHandler and prints the stack trace; nothing is rethrown.
	            BlockerApp.mainHandler.post(new PermissionToast(this));
	            e.printStackTrace();
	        }
	    }
	}

	
	/**************************************************************************
	 * Notification support functions
	 **************************************************************************/

	private String smsNoticeText = null;
	/**
	 * Notice titles kept after the first lookup from resources; a resource is read again only
	 * while its field is null or empty.
	 */
	private String callNoticeText = null;
	
	/**
	 * Posts a status-bar notice for a blocked SMS (type 0) or call (type 1); other types and a
	 * false sendNotice return without doing anything. Every notice uses this object's hashCode as
	 * its id, so a new one replaces the one already shown.
	 */
	public void showNotification(int noticeType, String noticeText) {
		if (!sendNotice)
			return;
		
		String alarmText = null;
		Intent intent = null;
		switch (noticeType) {
		case 0:
	        smsNoticeText = smsNoticeText != null && smsNoticeText.length() != 0 ? 
	        		smsNoticeText : context.getResources().getString(R.string.block_a_sms);
			alarmText = smsNoticeText;
			break;
			
		case 1:
	        callNoticeText = callNoticeText != null && callNoticeText.length() != 0 ? 
	        		callNoticeText : context.getResources().getString(R.string.block_a_call);
			alarmText = callNoticeText;
			break;
			
		default:
			return;
		}
		
        // Instantiate an Intent to start your application's Activity
        intent = new Intent(context, MainActivity.class);
        // The tab goes into the static MainActivity.pendingTab rather than the intent, so a later
        // notice overwrites it; the PendingIntent uses request code 0 with FLAG_ONE_SHOT.
        MainActivity.pendingTab = noticeType;
        
        // Instantiate a PendingIntent that will be executed if the user selected 
        // the notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
                intent, PendingIntent.FLAG_ONE_SHOT);

        // Instantiate the Notification object
        Notification notification = new Notification(R.drawable.app_icon, 
                alarmText, System.currentTimeMillis());
        
        // Sets the text that will be displayed in the status bar
        notification.setLatestEventInfo(context, alarmText, noticeText, 
                contentIntent);
        
        // Set flags
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Build the notification and issues it with notification manager.
        notificationManager.notify(hashCode(), notification);
        // After the notice is posted, a ServiceRunner holding this manager runs on a new thread,
        // and showNotification does not wait for it.
        Thread alertThread = new Thread(new ServiceRunner(this));
        alertThread.start();
	}
}
