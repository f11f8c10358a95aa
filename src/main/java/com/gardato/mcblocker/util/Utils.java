/*
 * Stateless static helpers for dates, assets, hashing, UI adjustments and input checks. The only
 * chain is that xorMd5Hex calls md5Hex, which calls toHexString. Helpers that need a Context but
 * take none read BlockerApp.appContext.
 */
package com.gardato.mcblocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gardato.mcblocker.BlockerApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	public static long daysBetween(long smaller, long bigger){
		// Divides before taking the absolute value, so partial days are truncated toward zero and
		// argument order does not matter: a 36-hour gap gives 1 either way.
		return Math.abs((bigger-smaller)/DateUtils.DAY_IN_MILLIS);
	}
    public static String readAssetText(Context context, String name) {
        String result = "";
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open(name);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so line breaks are lost. An asset that
                // cannot be opened yields an empty string.
                result += line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    public static String md5Hex(byte[] content){
    	String md5 = null;
    	try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md5Bytes = digest.digest(content);
			md5 = Utils.toHexString(md5Bytes, false);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	// Null only when the MD5 algorithm is unavailable; otherwise it returns 32 lowercase hex
    	// characters for the 16-byte digest.
    	return md5;
    }
    
    public static String xorMd5Hex(byte[] content, char code){
    	for(int i=0; i<content.length; i++){
    		// Modifies the caller's array in place before hashing. Only the low 8 bits of code
    		// survive the cast, so code 'A' (0x41) turns byte 0x01 into 0x40.
    		content[i] = (byte) (content[i]^code);
    	}
    	return md5Hex(content);
    }
    
    public static String toHexString(byte[] bytes, boolean uppercase) {
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            char[] digit = new char[bytes.length << 1];
            for (int i = 0; i < bytes.length; i++) {
                // Masking before the shift keeps sign extension out: byte -1 gives (0xFF & 0xf0)
                // >>> 4 = 15, so that byte's pair is "ff". Integer.toHexString already returns
                // lowercase, so only the uppercase flag changes the case.
                sb.append(Integer.toHexString((bytes[i] & 0xf0) >>> 4));
                sb.append(Integer.toHexString(bytes[i] & 0x0f));
            }
            return uppercase? sb.toString().toUpperCase() : sb.toString().toLowerCase();
        }
        return null;
    }
    
    public static void hideKeyboard(Activity context, View textView) {  
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
             imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);  
        }  
    }
    
    public static void setDialogShowing(DialogInterface dialog, boolean isShowing){
		try {
		    // getDeclaredField searches only the dialog's direct superclass, so this works only
		    // when that class declares mShowing. Any failure is logged, and the call then has no
		    // effect.
		    Field field = dialog.getClass().getSuperclass().getDeclaredField(
		            "mShowing" );
		    field.setAccessible( true );
		    // 通过反射设置父类的mShowing变量
		    field.set(dialog, isShowing);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
    
    public static void setChildrenEnabled(ViewGroup vg, boolean enabled){
    	// Only direct children change; nested groups leave their own descendants' state unchanged.
    	for(int i=0; i<vg.getChildCount(); i++){
    		vg.getChildAt(i).setEnabled(enabled);
    	}
    }
    
    public static void copyToClipboard(String text){  
        // Null or empty text leaves the clipboard unchanged.
        if(text != null && text.length() > 0){  
            ClipboardManager cb = (ClipboardManager)BlockerApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);  
            cb.setText(text);  
        }    
    }
    
    public static boolean fileExists(String path, String filename){
    	if((path == null) || (path.length() == 0)){
    		return false;
    	}else if((filename == null) || (filename.length() == 0)){
    		return false;
    	}else{
    		File file = new File(path, filename);
    		return file.exists();
    	}
    }
    
    public static boolean isPhoneNumber(String phoneNumber){
    	if((phoneNumber == null) || (phoneNumber.length() == 0))
    		return false;
    	else{
    		// The whole string must match: any number of leading '+', then 3 to 20 digits, then at
    		// most one '*'. So "123*" and "+123" pass, while "12" and "123**" fail.
    		Pattern pattern = Pattern.compile("\\+*\\d{3,20}\\*{0,1}");
    		Matcher matcher = pattern.matcher(phoneNumber);
    		return matcher.matches();
    	}
    }
}
