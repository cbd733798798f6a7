/*
 * Collects app-wide constants (intent action strings, file names, request and error codes, screen
 * size values), shared date formats and static helpers. The helpers format values for display,
 * parse strings into fallback values, and start platform intents for SMS, mail, phone calls and
 * APK installs. They also keep a Schueler id in shared preferences for five minutes.
 * getExceptionString is the common error path: catch blocks elsewhere in the class pass it the
 * exception, and it appends the stack trace to error.log in the application directory and returns
 * the text for Log.e. The static DateFormat instances and the database lock object are single
 * shared objects used by every caller.
 */
package com.dallenix.android.fsmMobileOffice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class Global
{
	// Intent Actions
	public static final String ACTION_TERMINKALENDER_FAHRSTUNDE_EDIT = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_FAHRSTUNDE_EDIT";
	/**
	 * Action strings for the app's own screens; the TERMINKALENDER variants are separate values
	 * from the plain FAHRSTUNDE and THEORIESTUNDE ones, so the two sets of actions stay distinct.
	 */
	public static final String ACTION_TERMINKALENDER_THEORIESTUNDE_EDIT = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_THEORIESTUNDE_EDIT";
	public static final String ACTION_TERMINKALENDER_TERMIN_EDIT = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_TERMIN_EDIT";
	public static final String ACTION_TERMINKALENDER_SONSTIGES_EDIT = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_SONSTIGES_EDIT";
	public static final String ACTION_TERMINKALENDER_PRIVAT_EDIT = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_PRIVAT_EDIT";
	public static final String ACTION_TERMINKALENDER_FAHRSTUNDE_NEW = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_FAHRSTUNDE_NEW";
	public static final String ACTION_TERMINKALENDER_THEORIESTUNDE_NEW = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_THEORIESTUNDE_NEW";
	public static final String ACTION_TERMINKALENDER_TERMIN_NEW = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_TERMIN_NEW";
	public static final String ACTION_TERMINKALENDER_SONSTIGES_NEW = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_SONSTIGES_NEW";
	public static final String ACTION_TERMINKALENDER_PRIVAT_NEW = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_PRIVAT_NEW";
	
	public static final String ACTION_SCHUELER_SELECT = "android.intent.action.fsmMobileOffice.ACTION_SELECT_SCHUELER";
	public static final String ACTION_SCHUELER_ALL_SELECT = "android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER";
	public static final String ACTION_WEITERBILDUNGSTEILNEHMER_SELECT = "android.intent.action.fsmMobileOffice.ACTION_SELECT_WEITERBILDUNGSTEILNEHMER";
	public static final String ACTION_LEHRER_SELECT = "android.intent.action.fsmMobileOffice.ACTION_SELECT_LEHRER";
	public static final String ACTION_SCHUELER_LIST_SHOW = "android.intent.action.fsmMobileOffice.ACTION_SHOW_SCHUELER_LIST";
	public static final String ACTION_PRUEFUNGSTEILNEHMER = "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNGSTEILNEHMER";
	public static final String ACTION_SCHUELER_ALL_LIST_SHOW = "android.intent.action.fsmMobileOffice.ACTION_SHOW_ALL_SCHUELER_LIST";
	public static final String ACTION_WEITERBILDUNGSTEILNEHMER_LIST_SHOW = "android.intent.action.fsmMobileOffice.ACTION_SHOW_WEITERBILDUNGSTEILNEHMER_LIST";
	public static final String ACTION_KOSTENTRAEGER_LIST_SHOW = "android.intent.action.fsmMobileOffice.ACTION_SHOW_KOSTENTRAEGER_LIST";
	public static final String ACTION_FAHRZEUG_SELECT = "android.intent.action.fsmMobileOffice.ACTION_FAHRZEUG_SELECT";
	public static final String ACTION_SCHUELER_DETAILS = "android.intent.action.fsmMobileOffice.ACTION_SCHUELER_DETAILS";
	public static final String ACTION_SCHUELER_DETAILS_TABLET = "android.intent.action.fsmMobileOffice.ACTION_SCHUELER_DETAILS_TABLET";
	public static final String ACTION_SCHUELER_EDIT = "android.intent.action.fsmMobileOffice.ACTION_SCHUELER_EDIT";
	public static final String ACTION_FAHRSTUNDE_NEW = "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_NEW";
	public static final String ACTION_THEORIESTUNDE_NEW = "android.intent.action.fsmMobileOffice.ACTION_THEORIESTUNDE_NEW";
	public static final String ACTION_FAHRSTUNDE_EDIT = "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_EDIT";
	public static final String ACTION_THEORIESTUNDE_EDIT = "android.intent.action.fsmMobileOffice.ACTION_THEORIESTUNDE_EDIT";
	public static final String ACTION_BEMERKUNG_NEW = "android.intent.action.fsmMobileOffice.ACTION_BEMERKUNG_NEW";
	public static final String ACTION_BEMERKUNG_EDIT = "android.intent.action.fsmMobileOffice.ACTION_BEMERKUNG_EDIT";
	public static final String ACTION_ZAHLUNG_NEW = "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_NEW";
	public static final String ACTION_GEBUEHR_NEW = "android.intent.action.fsmMobileOffice.ACTION_GEBUEHR_NEW";
	public static final String ACTION_SYNCHRONISATION = "android.intent.action.fsmMobileOffice.ACTION_SYNCHRONISATION";
	public static final String ACTION_PRUEFUNG_NEW = "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_NEW";
	public static final String ACTION_PRUEFUNG_EDIT = "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_EDIT";
	public static final String ACTION_KONTROLLE = "android.intent.action.fsmMobileOffice.ACTION_KONTROLLE";
	public static final String ACTION_ZAHLUNG_EDIT = "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_EDIT";
	public static final String ACTION_GEBUEHR_EDIT = "android.intent.action.fsmMobileOffice.ACTION_GEBUEHR_EDIT";
	public static final String ACTION_DIAGRAMMKARTE = "android.intent.action.fsmMobileOffice.ACTION_DIAGRAMMKARTE";
	public static final String ACTION_TERMIN_BUCHEN = "android.intent.action.fsmMobileOffice.ACTION_TERMIN_BUCHEN";
	public static final String ACTION_LEISTUNG_ERFASSEN = "android.intent.action.fsmMobileOffice.ACTION_LEISTUNG_ERFASSEN";
	public static final String ACTION_ABWEICHENDE_ZAHLUNG_ERFASSEN = "android.intent.action.fsmMobileOffice.ACTION_ABWEICHENDE_ZAHLUNG_ERFASSEN";
	public static final String ACTION_CLOUD_SYNCHRONISATION = "android.intent.action.fsmMobileOffice.ACTION_CLOUD_SYNCHRONISATION";
	public static final String ACTION_SONSTIGETAETIGKEIT_NEW = "android.intent.action.fsmMobileOffice.ACTION_SONSTIGETAETIGKEIT_NEW";
	public static final String ACTION_SONSTIGETAETIGKEIT_EDIT = "android.intent.action.fsmMobileOffice.ACTION_SONSTIGETAETIGKEIT_EDIT";
	public static final String ACTION_LEHRER_DETAILS = "android.intent.action.fsmMobileOffice.ACTION_LEHRER_DETAILS";
	public static final String ACTION_SPEECH = "android.intent.action.fsmMobileOffice.ACTION_SPEECH";
	public static final String ACTION_UNTERSCHRIFT = "android.intent.action.fsmMobileOffice.ACTION_UNTERSCHRIFT";
	
	public static final String ACCOUNT_TYPE = "com.dallenix.android.fsmMobileOffice.account";
	/**
	 * Bare file names; getExceptionString shows the pattern of appending them to
	 * getApplicationDirectory(), which already ends in a slash.
	 */
	public static final String DATABASE_FILE = "fsmMobileOffice.db";
	public static final String MOBIDATA_FILE = "mobidata.dat";
	public static final String MOBIDATA_OLD_FILE = "mobidata.old";
	public static final String UPDATE_APK_FILE = "update.apk";
	public static final String ERROR_LOG_FILE = "error.log";
	public static final String EMPTY_DATABASE_FILE = "fsmMobileOfficeEmpty.db";
	public static final String SYNCBATCH_FILE = "SyncBatch";
	public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
	public static final int NO_ERROR = 0;
	public static final int ERROR_CODE_INI_FILE_NOT_FOUND = 1;
	public static final int ERROR_CODE_INI_FILE_EXCEPTION = 2;
	
	/**
	 * Each request code has a distinct value, so a result handler can tell which started activity
	 * is returning.
	 */
	public static final int REQUEST_CODE_SELECT_SCHUELER = 0;
	public static final int REQUEST_CODE_SELECT_LEHRER = 1;
	public static final int REQUEST_CODE_UNTERSCHRIFT = 2;
	public static final int REQUEST_CODE_SELECT_FAHRZEUG = 3;
	
	/**
	 * These values equal the platform's Configuration.SCREENLAYOUT_SIZE_SMALL through
	 * SCREENLAYOUT_SIZE_XLARGE constants (1 to 4), so they can be compared with a masked screen
	 * layout value.
	 */
	public static final int SCREEN_SIZE_SMALL = 1;
	public static final int SCREEN_SIZE_NORMAL = 2;
	public static final int SCREEN_SIZE_LARGE = 3;
	public static final int SCREEN_SIZE_XLARGE = 4;
	
	/**
	 * Milliseconds per second; setLastUsedSchueler multiplies it, for example 5 * 60 * 1000 =
	 * 300000 ms for five minutes.
	 */
	public static final int MILLISECONDS = 1000;
	
	public static String getApplicationDirectory()
	{
		// Built fresh from the external storage root on each call; the trailing slash lets callers
		// append a file name directly.
		return Environment.getExternalStorageDirectory().toString() + "/vogel/";
	}
	public static String getAdditionalSoftwareDirectory()
	{
		return Environment.getExternalStorageDirectory().toString() + "/_apps/";
	}
	public static String getCurrencyString(Double value)
	{
		return getCurrencyString(value, true);
	}
	
	public static String getCurrencyString(Double value, boolean showCurrencySign)
	{
		if (showCurrencySign)
		{
			// A null value shows as "-"; otherwise the value has two decimals with a comma and a
			// euro sign, so 12.5 becomes "12,50 €".
			return (value != null) ? String.format(Locale.GERMAN, "%.2f €", value).replace('.', ',') : "-";
		}
		else
		{
			// Without the sign, null becomes "0" rather than "-", so the result always reads as a
			// number.
			return (value != null) ? String.format(Locale.GERMAN, "%.2f", value).replace('.', ',') : "0";
		}
	}
	
	public static String getExceptionString(Throwable ex)
	{
		return getExceptionString(null, ex);
	}
	
	/**
	 * If a context is given it first shows a toast, then renders the stack trace, appends it with
	 * a timestamp to the error log and returns it. A failing toast, for example on a thread
	 * without a looper, is ignored so that logging still happens.
	 */
	public static String getExceptionString(Context context, Throwable ex)
	{
		if (context != null)
		{
			try
			{
				CharSequence text = "Exception occured";
				int duration = Toast.LENGTH_LONG;
				
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			catch (Exception exception)
			{
			}
		}
		
		// ex must not be null, because printStackTrace is called on it.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String errorText = writer.toString();
		
		FileWriter fw = null;
		
		try
		{
			// The second argument opens the file in append mode, so each entry is added to the end
			// and earlier entries are kept.
			fw = new FileWriter(Global.getApplicationDirectory() + ERROR_LOG_FILE, true);
			Date now = new Date(System.currentTimeMillis());
			
			fw.append(String.format (Locale.GERMAN, "%s: %s", Global.StandardDbDateTimeFormat.format(now), errorText));
		}
		catch (Exception fwException)
		{
			Log.e(Global.class.getSimpleName(), "Error writing to error log " + fwException.toString());
		}
		finally
		{
			if (fw != null)
			{
				try
				{
					fw.close();
				}
				catch (IOException e)
				{
					Log.e(Global.class.getSimpleName(), "Error closing file writer for log file " + e.toString());
				}
			}
		}
		
		// The text is returned even when writing the log file failed; that failure only goes to
		// Log.e.
		return errorText;
	}
	
	public static String getCleanPhoneNumber(String number)
	{
		// Removes spaces, slashes and hyphens, so "0171 / 123-45" becomes "017112345"; null is
		// returned as null.
		return (number != null) ? number.replace(" ", "").replace("/", "").replace("-", "") : null;
	}
	
	public static void sendSMS(Context context, String number, String text)
	{
		String cleanedNumber = Global.getCleanPhoneNumber(number);
		// A VIEW intent with the mms-sms type opens the messaging app with the address and
		// optional body filled in; it does not send anything itself.
		Intent sendIntent = new Intent("android.intent.action.VIEW");
		sendIntent.putExtra("address", cleanedNumber);
		
		if (text != null)
		{
			sendIntent.putExtra("sms_body", text); 
		}
		
		sendIntent.setType("vnd.android-dir/mms-sms");     
		context.startActivity(sendIntent);

	}
	
	public static void sendSMS(Context context, String number)
	{
		sendSMS(context, number, null);
	
	}

	public static void sendMail(Context context, String address, String subject, String body)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		
		String[] recipients = {address};
		i.putExtra(Intent.EXTRA_EMAIL, recipients);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		// The mail is sent through a chooser, so the user picks the mail app; address becomes a
		// one-element recipient array.
		i.setType("application/octet-stream");
		context.startActivity(Intent.createChooser(i, "Mail senden..."));
	}
	
	public static String getString(String stringValue)
	{
		// Null or whitespace-only input becomes "-"; any other input is returned as is, without
		// trimming.
		return ((stringValue == null) || stringValue.trim().equals("")) ? "-" : stringValue;
	}
	
	public static String getPhoneString(String number)
	{
		// Slashes become hyphens, then spaces are dropped: "0171 / 1234" becomes "0171 - 1234" and
		// then "0171-1234". Blank input gives "-".
		return getString(number).replace("/", "-").replace(" ", "");
	}
	
	public static String getIntString(int intValue, String valueIfZero)
	{
		String returnValue = null;
		
		if (valueIfZero != null)
		{
			// With a placeholder, zero is replaced: getIntString(0, "-") gives "-" and
			// getIntString(5, "-") gives "5". With a null placeholder the number is always
			// printed.
			returnValue = (intValue != 0) ? Integer.valueOf(intValue).toString() : valueIfZero;
		}
		else
		{
			returnValue = Integer.valueOf(intValue).toString();
		}
		
		return returnValue;
	}
	
	public static String getDoubleString(double doubleValue)
	{
		// German symbols give a decimal comma, there is no grouping and at most two fraction
		// digits, with trailing zeros dropped: 1234.567 gives "1234,57" and 2.5 gives "2,5".
		DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance();
		decimalFormat.setGroupingUsed(false);
		decimalFormat.setMaximumFractionDigits(2);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.GERMANY);
		decimalFormat.setDecimalFormatSymbols(dfs);
		
		return decimalFormat.format(doubleValue);
	}
	
	public static String getIntString(int intValue)
	{
		return getIntString(intValue, null);
	}

	public static String getDateString(Date dateValue)
	{
		String returnValue = "-";
		
		try
		{
			// A null date makes format throw; the exception is caught and "-" is returned.
			returnValue = Global.StandardDateFormat.format(dateValue);
		}
		catch (Exception exception)
		{
		}
		
		return returnValue;
	}
	
	public static String getBooleanString(boolean boolValue)
	{
		// Returns capitalised "True"/"False", which differs from Boolean.toString.
		return boolValue ? "True" : "False";
	}
	
	public static void call(final Activity callingActivity, final String number)
	{
		try
		{
			// For a null number nothing happens and no dialog is shown.
			if (number != null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(callingActivity);
				// setCancelable(false) means the dialog closes only through its Ja or Nein
				// buttons, not through the back key.
				builder.setMessage(String.format(Locale.GERMAN, "Möchten Sie die Nummer %s anrufen?", number)).setCancelable(false).setPositiveButton("Ja",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// The dialog shows the number as given, but the cleaned number is dialled.
						// ACTION_CALL dials directly and needs the CALL_PHONE permission; a
						// failure to start the call is ignored.
						String cleanedNumber = Global.getCleanPhoneNumber(number);
						try
						{
							Intent callIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse(String.format(Locale.GERMAN, "tel:%s", cleanedNumber)));
							
							callingActivity.startActivity(callIntent);
						}
						catch (Exception exception)
						{
						}
					}
				}).setNegativeButton("Nein", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		catch (Exception ex)
        {
			Log.e(Global.class.getSimpleName(), Global.getExceptionString(callingActivity, ex));
        }
	}
	
	public static boolean isNullOrBlank(String param)
	{
		return param == null || param.trim().length() == 0;
	}
	
	public static String rightPad(String txt, int length)
	{
		// Pads with trailing spaces up to length; longer text is not cut, so rightPad("ab", 4)
		// gives "ab  ".
		return String.format(Locale.GERMAN, "%-" + length + "s", txt);
	}
	
	public static String leftPad(int number, int length)
	{
		// Right-aligns with leading spaces: leftPad(7, 3) gives "  7".
		return String.format(Locale.GERMAN, "%" + length + "d", number);
	}
	
	public static int getInt(String string)
	{
		// Integer.MIN_VALUE marks null or unparsable input, so callers must test for it rather
		// than for 0.
		int result = Integer.MIN_VALUE;
		
		try
		{
			result = Integer.parseInt(string);
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	public static boolean getBoolean(String string)
	{
		boolean result = false;
		
		try
		{
			// parseBoolean does not throw; it is true only for "true" in any letter case, and null
			// gives false.
			result = Boolean.parseBoolean(string);
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	public static double getDouble(String string)
	{
		// Double.MIN_VALUE is the smallest positive double (about 4.9E-324), not the most negative
		// one, so the fallback is a tiny positive number.
		double result = Double.MIN_VALUE;
		
		try
		{
			result = Double.parseDouble(string);
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	public static Date getDate(String string)
	{
		Date result = null;
		
		try
		{
			// Expects yyyy-MM-dd; null or unparsable input gives null.
			result = SyncBatchDateFormat.parse(string);
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	/**
	 * Asks the media scanner to scan the files in the application directory,
	 * so that newly written files get recognized.
	 */
	public static void scanAppDir(Context context)
	{
		if (context == null)
		{
			// A null context falls back to FsmAndroid.getContext(), so callers without a context
			// can still trigger the scan.
			context = FsmAndroid.getContext();
		}
		
		new MyMediaScannerConnectionClient(context, Global.getApplicationDirectory()).scan();
	}
	
	public static int getScreenOrientation(Context context)
	{
		// Returns the platform orientation constant, such as Configuration.ORIENTATION_PORTRAIT or
		// ORIENTATION_LANDSCAPE.
		return context.getResources().getConfiguration().orientation;
	}
	
	/**
	 * These formatters are shared static instances. SimpleDateFormat keeps mutable state while
	 * formatting and parsing, so use from several threads at once needs outside synchronisation.
	 */
	public static final DateFormat StandardDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
	public static final DateFormat ShortDateFormat = new SimpleDateFormat("dd.MM.yy", Locale.GERMAN);
	public static final DateFormat StandardDbDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
	public static final DateFormat StandardDbDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
	/**
	 * Has the same pattern as StandardDbDateFormat but is a separate object; getDate parses with
	 * it.
	 */
	public static final DateFormat SyncBatchDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
	public static final DateFormat SyncBatchDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
	public static final DateFormat MobiDataDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
	public static final DateFormat StandardTimeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
	public static final DateFormat FileTimeFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.GERMAN);
	
	public static void addCalendarEvent(Context context, Calendar beginning, Calendar end, String eventTitle)
	{
	}
	
	/**
	 * Stores the id together with an expiry of now plus 300000 ms; getLastUsedSchueler reads both
	 * keys from the same "PREFS" file. commit writes synchronously before returning.
	 */
	public static void setLastUsedSchueler(Context context, int idSchueler)
	{
		try
		{
			SharedPreferences settings = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("idSchueler", idSchueler);
			editor.putLong("idSchuelerExpiration", Calendar.getInstance().getTimeInMillis() + 5 * 60 * MILLISECONDS);
			editor.commit();
		}
		catch (Exception ex)
        {
			Log.e(Global.class.getSimpleName(), Global.getExceptionString(context, ex));
        }
	}
	
	public static int getLastUsedSchueler(Context context)
	{
		int returnValue = -1;
		
		try
		{
			long now = Calendar.getInstance().getTimeInMillis();
			
		    SharedPreferences settings = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		    
		    // When no expiry is stored, the default is now, which is not greater than now, so the
		    // result stays -1. An id saved at 10:00 is returned until 10:05 and gives -1 after
		    // that.
		    long expirationTime = settings.getLong("idSchuelerExpiration", now);
			
		    if (expirationTime > now)
		    {
		    	returnValue = settings.getInt("idSchueler", -1);
		    }
		}
		catch (Exception ex)
        {
			Log.e(Global.class.getSimpleName(), Global.getExceptionString(context, ex));
        }
		
		return returnValue;
	}
	
	/**
	 * One lock object is handed out by getDbAccessLock so that callers can synchronise database
	 * access on the same monitor.
	 */
	private static final Object _dbAccessLock = new Object();

	/**
	 * Uses natural String order; a null element makes compare throw a NullPointerException.
	 */
	public static final Comparator<String> StringComparator = new Comparator<String>()
	{
		@Override
		public int compare(String object1, String object2)
		{
			return object1.compareTo(object2);
		}
	};
	
	public static void installApk(String apkFile, Context context)
	{
		installApk(new File(apkFile), context);
	}
	
	public static void installApk(File apkFile, Context context)
	{
		// If the file does not exist, nothing happens and no error is reported.
		if (apkFile.exists())
		{
			Intent promptInstall = new Intent(Intent.ACTION_VIEW); 
			promptInstall.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(promptInstall);
		}
	}
	
	/**
	 * Deletes the .old backup files in the application directory whose last-modified time is more
	 * than seven days ago. If the directory is missing, listFiles returns null, and the resulting
	 * exception is caught and logged.
	 */
	public static void cleanupMobidataBackups()
	{
		try
		{
			File dir = new File(Global.getApplicationDirectory());
			File[] dirFiles = dir.listFiles(new FilenameFilter()
			{
				public boolean accept(File dir, String filename)
				{
					return (filename.endsWith(".old"));
				}
			});
			
			for (File dirFile : dirFiles)
			{
				// The cutoff is recomputed for each file, so it is always seven days before the
				// current moment.
				Calendar oneWeekAgo = Calendar.getInstance();
				oneWeekAgo.add(Calendar.DAY_OF_YEAR, -7);
				
				if (dirFile.lastModified() < oneWeekAgo.getTimeInMillis())
				{
					dirFile.delete();
				}
			}
		}
		catch (Exception ex)
        {
			Log.e(Global.class.getSimpleName(), Global.getExceptionString(ex));
        }
	}
	
	public static <T> boolean arrayContains(T[] array, T elem)
	{
		boolean returnValue = false;
		
		for (T e : array)
		{
			// equals is called on each array element, so a null element throws; a null elem simply
			// finds no match. The loop stops at the first match.
			if (e.equals(elem))
			{
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}
	
	public static Object getDbAccessLock()
	{
		return _dbAccessLock;
	}
	
	@SuppressLint("NewApi")
	public static boolean isArchos80Device()
	{
		boolean returnValue = false;
		
		try
		{
			// The model is upper-cased first, so the check ignores letter case: "Archos 80 G9"
			// matches.
			String model = Build.MODEL.toUpperCase(Locale.GERMAN);
			returnValue = model.contains("ARCHOS 80");
		}
		catch (Exception e)
		{
		}
		
		return returnValue;
	}
	
	public static boolean isPackageInstalled(Context context, String packageName)
	{
	    boolean isInstalled;
	    
	    try
	    {
	       	// Only whether the lookup throws matters; the flag affects only the returned info,
	       	// which is discarded. An unknown package gives false.
	       	context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	       	isInstalled = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	       	isInstalled = false;
	    }

	    return isInstalled;
	}
}
