/*
 * Creates and upgrades the app's SQLite database and fills it with default rows. A lazily built
 * singleton keeps the application context, which the private table builders use to read bundled
 * asset files and string resources. onCreate runs every builder inside one transaction, and
 * onUpgrade reuses several of them to bring older schemas forward. getInstance is the only way to
 * obtain the helper, and BlockerApp.appContext must be set before it is called.
 */
package com.gardato.mcblocker.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper{
	private static DatabaseHelper instance = null;
	private Context context = null;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases the next time they
	 * are opened, so each bump needs a matching step there.
	 */
	private static int DATABASE_VERSION = 5;
	private static String DATABASE_NAME = "blocker.db";
	
	private DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	/**
	 * Synchronized so that concurrent first calls build only one helper. BlockerApp.appContext
	 * must already be non-null, because the builders later read assets and resources through the
	 * context stored here.
	 */
	public static synchronized DatabaseHelper getInstance(){
		if(instance == null)
			instance = new DatabaseHelper(BlockerApp.appContext);
		return instance;
	}

	private void createCountryTable(SQLiteDatabase db){
		String command = "CREATE TABLE country (id integer primary key autoincrement, name text, sname text, code text)";
		db.execSQL(command);
		
		AssetManager am = context.getAssets();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		try {
			is = am.open("country.dat");
			isr = new InputStreamReader(is, "UTF-8");
			in = new BufferedReader(isr);
			String readString = null;
			while((readString = in.readLine()) != null){
				// Limit 3 keeps any later commas inside the code field, so "a,b,c,d" gives name
				// "a", sname "b" and code "c,d". A line with fewer than two commas throws
				// ArrayIndexOutOfBoundsException, which the IOException handler does not catch, so
				// onCreate rolls back.
				String[] values = readString.split(",", 3);
				command = "INSERT INTO country VALUES (null,?,?,?)";
				db.execSQL(command, new Object[]{values[0], values[1], values[2]});
			}
			in.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void createAutoReplyTable(SQLiteDatabase db){
		String command = "CREATE TABLE auto_reply_info (id integer primary key autoincrement, info text, choosed integer)";
		db.execSQL(command);
		
		String onWayReply = context.getResources().getString(R.string.edit_auto_sms_reply_onway);
		String busyReply = context.getResources().getString(R.string.edit_auto_sms_reply_busy);
		String workingReply = context.getResources().getString(R.string.edit_auto_sms_reply_working);
		String meetingReply = context.getResources().getString(R.string.edit_auto_sms_reply_meeting);
		String cookingReply = context.getResources().getString(R.string.edit_auto_sms_reply_cooking);
		String eatingReply = context.getResources().getString(R.string.edit_auto_sms_reply_eating);
		String sleepingReply = context.getResources().getString(R.string.edit_auto_sms_reply_sleeping);
		String partyingReply = context.getResources().getString(R.string.edit_auto_sms_reply_partying);
		String vacationReply = context.getResources().getString(R.string.edit_auto_sms_reply_vacation);
		String breakfastReply = context.getResources().getString(R.string.edit_auto_sms_reply_breakfast);
		String gotoSchoolReply = context.getResources().getString(R.string.edit_auto_sms_reply_gotoschool);
		String attendClassReply = context.getResources().getString(R.string.edit_auto_sms_reply_attendclass);
		String studyingReply = context.getResources().getString(R.string.edit_auto_sms_reply_studying);
		String homeworkingReply = context.getResources().getString(R.string.edit_auto_sms_reply_homeworking);
		String powerLowReply = context.getResources().getString(R.string.edit_auto_sms_reply_power_low);
		//初始化自动回复内容，默认选中第一条
		command = "INSERT INTO auto_reply_info VALUES (null, ?, 1)";
		// Inserted first, so in a new table it gets id 1 and is the only row with choosed set. The
		// other rows follow in the order written below.
		db.execSQL(command, new Object[]{busyReply});
		command = "INSERT INTO auto_reply_info VALUES (null, ?, 0)";
		db.execSQL(command, new Object[]{breakfastReply});
		db.execSQL(command, new Object[]{onWayReply});
		db.execSQL(command, new Object[]{workingReply});
		db.execSQL(command, new Object[]{meetingReply});
		db.execSQL(command, new Object[]{gotoSchoolReply});
		db.execSQL(command, new Object[]{attendClassReply});
		db.execSQL(command, new Object[]{studyingReply});
		db.execSQL(command, new Object[]{homeworkingReply});
		db.execSQL(command, new Object[]{cookingReply});
		db.execSQL(command, new Object[]{eatingReply});
		db.execSQL(command, new Object[]{sleepingReply});
		db.execSQL(command, new Object[]{partyingReply});
		db.execSQL(command, new Object[]{vacationReply});
		db.execSQL(command, new Object[]{powerLowReply});
	}
	
	private void createNotReplyListTable(SQLiteDatabase db){
		String command = "CREATE TABLE not_reply_list (id integer primary key autoincrement, phone_number text)";
		db.execSQL(command);
		//初始化不自动回复记录
		command = "INSERT INTO not_reply_list VALUES (null, '10010*')";
		db.execSQL(command);
		command = "INSERT INTO not_reply_list VALUES (null, '10086*')";
		db.execSQL(command);
	}
	
	private void createBlockTimeTable(SQLiteDatabase db){
		String command = "CREATE TABLE block_time (id integer primary key autoincrement, period_from integer, period_to integer, day0 integer, day1 integer, day2 integer, day3 integer, day4 integer, day5 integer, day6 integer, day7 integer, white_list integer, action_call integer, action_sms integer, unknown_call integer)";
		db.execSQL(command);
		// Ids are explicit, so the defaults always occupy ids 1 to 5. Every day flag and action
		// flag starts at 0, and white_list starts at 1. Row 4 is the only one whose period_from
		// (1320) exceeds its period_to (360).
		command = "INSERT INTO block_time VALUES (1,480,720,0,0,0,0,0,0,0,0,1,0,0,0)";
		db.execSQL(command);
		command = "INSERT INTO block_time VALUES (2,720,840,0,0,0,0,0,0,0,0,1,0,0,0)";
		db.execSQL(command);
		command = "INSERT INTO block_time VALUES (3,840,1080,0,0,0,0,0,0,0,0,1,0,0,0)";
		db.execSQL(command);
		command = "INSERT INTO block_time VALUES (4,1320,360,0,0,0,0,0,0,0,0,1,0,0,0)";
		db.execSQL(command);
		command = "INSERT INTO block_time VALUES (5,360,480,0,0,0,0,0,0,0,0,1,0,0,0)";
		db.execSQL(command);
	}
	
	private void createReplyTimesTable(SQLiteDatabase db){
		String command = "CREATE TABLE reply_times (id integer primary key autoincrement, phone_number text, times integer, last_reply timestamp)";
		db.execSQL(command);
	}
	
	private void createAreaTable(SQLiteDatabase db){
		String command = "CREATE TABLE area (id integer primary key autoincrement, province text, city text, area_code text, clevel text, uplevel text)";
		db.execSQL(command);
		
		AssetManager am = context.getAssets();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		try {
			is = am.open("area.dat");
			isr = new InputStreamReader(is, "UTF-8");
			in = new BufferedReader(isr);
			String readString = null;
			while((readString = in.readLine()) != null){
				// With no limit, trailing empty fields are dropped, so a line ending in a comma
				// gives only four values and values[4] throws. Fields after the fifth are ignored.
				String[] values = readString.split(",");
				command = "INSERT INTO area VALUES (null,?,?,?,?,?)";
				db.execSQL(command, new Object[]{values[0], values[1], values[2], values[3], values[4]});
			}
			in.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void createBlockAreaTable(SQLiteDatabase db){
		String command = "CREATE TABLE block_area (id integer primary key autoincrement, area_name text, area_code text, clevel text)";
		db.execSQL(command);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String command = null;
		// All tables and seed rows share this transaction. A runtime exception skips
		// setTransactionSuccessful, and endTransaction then rolls everything back, while
		// IOExceptions swallowed in the asset loaders let a partial load commit.
		db.beginTransaction();
		try {
			command = "CREATE TABLE sms_block(id integer primary key autoincrement,origin text,name text,content text, area text, receive_time timestamp)";
			db.execSQL(command);
			command = "CREATE TABLE call_block(id integer primary key autoincrement,origin text,name text,receive_time timestamp,area text,duration time)";
			db.execSQL(command);
			command = "CREATE TABLE block_list(id integer primary key autoincrement,type integer,name text,phone_number text,action integer)";
			db.execSQL(command);
			createCountryTable(db);
			createAutoReplyTable(db);
			createNotReplyListTable(db);
			createBlockTimeTable(db);
			createReplyTimesTable(db);
			createAreaTable(db);
			createBlockAreaTable(db);
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLiteOpenHelper runs this inside its own transaction, so an exception keeps the old schema
	 * and version number. The two branches are exclusive: below version 4 the rebuilt block_time
	 * already has white_list, while a database at exactly 4 only gains that column.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String command = null;
		if(oldVersion<4){
			// This discards any user-defined periods and restores the five defaults. The CREATE
			// TABLE calls below lack IF NOT EXISTS, so they throw if such a table already exists.
			command = "DROP TABLE IF EXISTS block_time";
			db.execSQL(command);
			createBlockTimeTable(db);
			createReplyTimesTable(db);
			createAreaTable(db);
			createBlockAreaTable(db);
			command = "ALTER TABLE sms_block ADD COLUMN area text";
			db.execSQL(command);
			command = "ALTER TABLE call_block ADD COLUMN area text";
			db.execSQL(command);
		}
		if(oldVersion==4){
			// Existing rows get NULL in this column, not the 1 that the seeded defaults carry.
			command = "ALTER TABLE block_time ADD COLUMN white_list integer";
			db.execSQL(command);
		}
	}
}
