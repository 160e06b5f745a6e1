package ir.telbelio.motarjemezaer.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a bundled SQLite file, copied from assets when missing, into one static SQLiteDatabase
 * shared by all instances.
 */
public class TreeNodeDatabase {
	private static String databaseFileName = "yekan.ttf";
	private static String databasePath;
	private final Context context;
	public static SQLiteDatabase database;

	public TreeNodeDatabase(Context base){
		// Each new instance overwrites the static path, e.g. "/data/data/<package>/databases/".
		databasePath = Environment.getDataDirectory() + "/data/"+base.getPackageName()+"/databases/";
		context = base;
		// Exceptions are swallowed here. The Error thrown when copying fails is not an Exception,
		// so it still propagates.
		try
		{
			this.ensureDatabase();
		}
		catch (Exception e) {
		}
	}
	/**
	 * اولین بار در کتابخانه بررسی وجود پایگاه داده از طریق تلاش در باز کردن آن انجام می شود و در صورت عدم موفقیت فایل بانک اطلاعاتی از داخل برنامه کپی می شود و در همان مسیر پیکر بندی می شود.
	 */
	private boolean tryOpenDatabase() {
		try {
			// The file opened is named by databaseFileName (yekan.ttf) under databasePath.
			database = SQLiteDatabase.openDatabase(databasePath + databaseFileName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}
		// Returns true when no database is held. A failed open leaves any earlier static value in
		// place.
		return database == null;
	}

	private void copyDatabaseFromAssets() throws IOException {
		//Open your local db as the input stream
		InputStream myInput = context.getAssets().open("font/"+databaseFileName);
		// Path to the just created empty db
		String outFileName = databasePath + databaseFileName;
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		while ((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * بررسی می شود که ایا پایگاه داده آماده است یا نه و پیکربندی صورت های مقتضی انجام می شود.
	 * این تابع در کسترکتور کلاس فراخوانی می شود.
	 */
	public void ensureDatabase(){
		if (this.tryOpenDatabase())
		{
			try
			{
				File file = new File(databasePath);
				// mkdir creates only the last directory level; parent directories must already
				// exist.
				if(!file.exists())
					file.mkdir();
				this.copyDatabaseFromAssets();
				this.tryOpenDatabase();
			}
			catch(IOException ioe){
				// An IOException becomes an Error, which the constructor's catch of Exception does
				// not catch.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	/**
	 * دریافت فایل های گودال (پوشه اصلی)
	 */
	public Cursor getFolders()
	{
		Cursor cursor = null;
		try {
			// Matches rows whose IsFolder equals 2. Returns null if the query throws
			// SQLiteException.
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE IsFolder='" + 2 + "'", null);

		} catch (SQLiteException e) {
		}
		return cursor;
	}

	/**
	 * دریافت گره های فرزند یک گره خاص
	 */
	public Cursor getChildNodes(int parentId)
	{
		Cursor cursor = null;
		try {
			// Returns null if the query throws SQLiteException.
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE ParentId='" + parentId + "'", null);

		} catch (SQLiteException e) {
		}
		return cursor;
	}

	/**
	 * تنظیمات فایل گودال (پوشه اصلی)
	 */
	public void setFolderFlag(int id, int isFolder)
	{
		try {
			ContentValues values = new ContentValues();
			values.put("IsFolder",isFolder);
			// Updates by _id. A missing id changes no row, and SQLite errors are ignored.
			database.update("TreeNodeItem",values, "_id=?", new String[]{String.valueOf(id)});
		} catch (SQLiteException e) {
		}
	}

	/**
	 * دریافت مقدار ستون هفتم یک گره خاص
	 */
	public int getFolderFlagById(int id)
	{
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE _id='" + String.valueOf(id)+ "'", null);

		} catch (SQLiteException e) {
		}
		// Reads column index 6 as text and parses it. A missing row or a non-numeric value throws.
		cursor.moveToFirst();
		int flag = Integer.parseInt(cursor.getString(6));
		cursor.close();
		return flag;
	}

	/**
	 * دریافت اطلاعات یک گره خاص
	 */
	public Cursor getNodeById(int id)
	{
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE _id='" + String.valueOf(id) + "'", null);

		} catch (SQLiteException e) {
		}
		return cursor;
	}
	/**
	 * تنظیمات سرچ برای فهرست های گره و زیر گره ها
	 */
	public Cursor searchColumnWithinParent(String searchText,String columnName,int parentId) {
		Cursor cursor = null;
		try {
			// searchText is bound and wrapped in % for a substring match. columnName is joined
			// into the SQL as given, so it must be a real column name.
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE " + columnName + " LIKE ? AND ParentId='" + parentId + "'", new String[]{"%" + searchText + "%"});
		} catch (SQLiteException e) {
		}
		return cursor;
	}

	/**
	 * تنظیمات سرچ برای فهرست ها
	 */
	public Cursor searchTitles(String searchText) {
		Cursor cursor = null;
		try {
			// Only rows whose Content is not null are returned.
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE Title LIKE ? AND Content IS NOT NULL", new String[]{"%" + searchText + "%"});
		} catch (SQLiteException e) {
		}
		return cursor;
	}

	/**
	 * تنظیمات سرچ برای محتوای اصلی ایتم
	 */
	public Cursor searchContent(String searchText) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM TreeNodeItem WHERE Content LIKE ?", new String[]{"%" + searchText + "%"});
		} catch (SQLiteException e) {
		}
		return cursor;
	}
}
