/*
 * Stores, per string id, an avatar number and an integer colour in one SQLite table and reads them
 * back, through a shared helper that getInstance builds lazily from a stored application context.
 * The constructor opens the writable database at once and keeps it in the database field, which
 * every query method then uses. onCreate makes the table when the file is first created, and
 * createTable2 can make it again after dropImagesColorsTable. The getters that check tableExists
 * first return 0 for a missing table, id or row, while the byte and string getters return null on
 * any failure.
 */
package obfuscated;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.fenmezo.PocApplication;

import java.nio.ByteBuffer;

public class ImageColorDBHelper extends SQLiteOpenHelper
{
  /**
   * Built by the first getInstance call and null until then.
   */
  public static ImageColorDBHelper instance;
  
  /**
   * Set through setContext, or taken from the application on the first getInstance call, because
   * the single instance is built from it.
   */
  public static Context appContext;
  
  /**
   * Stays null when opening fails in the constructor; createTable2 and dropImagesColorsTable then
   * do nothing, and the other methods end in their catch blocks or in the missing-table branch.
   */
  public SQLiteDatabase database = null;
  
  public ImageColorDBHelper(Context context)
  {
    // Database file name, no cursor factory and schema version 1; only a higher version here would
    // make SQLiteOpenHelper call onUpgrade.
    super(context, "poc_images_colors.db", null, 1);
    try
    {
      // Opening here runs onCreate when the file is new; a failure is caught, so construction
      // still succeeds with a null database.
      this.database = getWritableDatabase();
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "mDBHandle: " + this.database);
    }
    catch (Exception exception)
    {
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "getWritableDatabase exception " + exception.getMessage());
    }
  }
  
  /**
   * Synchronized so that concurrent first calls build only one helper.
   */
  public static synchronized ImageColorDBHelper getInstance()
  {
    if (instance == null) {
      // Falls back to the application's context when setContext was not called earlier.
      if (appContext == null) {
        appContext = PocApplication.appContext;
      }
      instance = new ImageColorDBHelper(appContext);
    }
    return instance;
  }
  
  public static void setContext(Context context)
  {
    appContext = context;
  }
  
  public void createTable2()
  {
    try
    {
      if (this.database != null)
      {
        // Same statement as onCreate, so nothing changes while the table exists; it matters after
        // dropImagesColorsTable, since onCreate does not run again for an existing file.
        this.database.compileStatement("CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)").execute();
        Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "----------------createTable()----");
      }
    }
    catch (SQLiteException exception)
    {
      exception.printStackTrace();
    }
  }
  
  public void deleteImageColor(String id)
  {
    try
    {
      // Checked first so that a dropped table takes the else branch instead of raising an error.
      if (tableExists("imagescolors"))
      {
        if ((this.database != null) && (id != null))
        {
          try (SQLiteStatement statement = this.database.compileStatement("delete from imagescolors where id=?"))
          {
            statement.bindString(1, id);
            // Removes every row with this id, since nothing makes id unique; the count of removed
            // rows is passed on, for example 2 after two inserts with the same id.
            Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "----------------deleteImageColorEntry ----" + (long) statement.executeUpdateDelete());
          }
        }
      }
      else
      {
        Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "Imagescolors Table does not exist to delete the idl ");
      }
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }
  
  /**
   * Synchronized on the helper; afterwards the tableExists-guarded getters return 0 until
   * createTable2 runs.
   */
  public synchronized void dropImagesColorsTable()
  {
    try
    {
      if (this.database != null)
      {
        Logger2.b(getClass().getName(), "-----Entering dropImagesColorsTable() -------");
        this.database.compileStatement("drop table if exists imagescolors").execute();
        Logger2.b(getClass().getName(), "-----Exiting dropImagesColorsTable() -------");
        return;
      }
      Logger2.b(getClass().getName(), "-----mDBHandle Null) -------");
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }
  
  public long getAvatar(String id)
  {
    long avatar = 0L;
    try
    {
      if (tableExists("imagescolors"))
      {
        if (id != null)
        {
          try (SQLiteStatement statement = this.database.compileStatement("select avatar from imagescolors where id=?"))
          {
            statement.bindString(1, id);
            // simpleQueryForLong reads the first matching row; with no matching row it throws
            // SQLiteDoneException, which is handled below.
            avatar = statement.simpleQueryForLong();
          }
        }
        return avatar;
      }
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "Imagescolors Table does not exist  ");
      return avatar;
    }
    catch (SQLiteDoneException exception)
    {
      // no row for this id
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
      return avatar;
    }
    // Reached only from the no-row case, which gives 0 like a missing table or null id, so callers
    // cannot tell a stored 0 from absence.
    return 0L;
  }
  
  public byte[] getAvatarBytes(String id)
  {
    byte[] bytes;
    // No table or null check here: a missing table, null id or missing row raises an exception and
    // gives null.
    try (SQLiteStatement statement = this.database.compileStatement("select avatar from imagescolors where id=?"))
    {
      statement.bindString(1, id);
      ByteBuffer buffer = ByteBuffer.allocate(8);
      // ByteBuffer is big-endian by default, so an avatar of 258 becomes the bytes
      // 0,0,0,0,0,0,1,2.
      buffer.putLong(statement.simpleQueryForLong());
      bytes = buffer.array();
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
      bytes = null;
    }
    return bytes;
  }
  
  public int getColor(String id)
  {
    int color = 0;
    try
    {
      if (tableExists("imagescolors"))
      {
        try (SQLiteStatement statement = this.database.compileStatement("select color from imagescolors where id=?"))
        {
          // The statement is compiled even for a null id, which then returns 0.
          if (id != null)
          {
            statement.bindString(1, id);
            // The stored long came from an int in insertImageColor, so the cast keeps the value:
            // -16777216 is stored and read back as -16777216.
            color = (int) statement.simpleQueryForLong();
          }
        }
        return color;
      }
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "Imagescolors Table does not exist  ");
      return color;
    }
    catch (SQLiteDoneException exception)
    {
      // no row for this id
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
      return color;
    }
    // Only the no-row case arrives here.
    return 0;
  }
  
  public String getColorString(String id)
  {
    String color;
    try (SQLiteStatement statement = this.database.compileStatement("select color from imagescolors where id=?"))
    {
      statement.bindString(1, id);
      // Decimal text of the stored long, such as "-16777216"; a missing row makes
      // simpleQueryForLong throw and gives null.
      color = Long.toString(statement.simpleQueryForLong());
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
      color = null;
    }
    return color;
  }
  
  public boolean tableExists(String tableName)
  {
    // sqlite_master has a row for each table and index, each carrying the table it belongs to, so
    // DISTINCT keeps one row per table name.
    String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
    try (Cursor cursor = this.database.rawQuery(query, new String[] { tableName }))
    {
      if (cursor == null) {
        return false;
      }
      // Any matching row means the table exists.
      return cursor.getCount() > 0;
    }
    catch (Exception exception)
    {
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "EXCEPTION in isTableExists" + exception);
      // Any failure, a null database included, counts as a missing table.
      return false;
    }
  }
  
  public void insertImageColor(String id, long avatar, int color)
  {
    if (id == null) {
      return;
    }
    // Nothing makes id unique, so each call adds a row even when one with this id already exists.
    try (SQLiteStatement statement = this.database.compileStatement("INSERT INTO imagescolors (id, color, avatar) VALUES (?, ?, ?)"))
    {
      statement.bindString(1, id);
      // Parameters follow the column list, colour before avatar, the reverse of the method's
      // argument order.
      statement.bindLong(2, color);
      statement.bindLong(3, avatar);
      // executeInsert gives the new rowid, or -1 when the insert fails.
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "----------------Insert rowId is ----" + statement.executeInsert());
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }
  
  /**
   * Sets the colour and avatar of every row with this id, or inserts one row when there is none.
   */
  public void updateImageColor(String id, long avatar, int color)
  {
    if (id == null) {
      return;
    }
    try (SQLiteStatement statement = this.database.compileStatement("UPDATE imagescolors SET color=?, avatar=? WHERE id=?"))
    {
      statement.bindLong(1, color);
      statement.bindLong(2, avatar);
      statement.bindString(3, id);
      int updated = statement.executeUpdateDelete();
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "----------------updateImageColor rows ----" + updated);
      // Zero rows changed means no row had this id; a failure in the insert is caught inside
      // insertImageColor.
      if (updated == 0) {
        insertImageColor(id, avatar, color);
      }
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }

  /**
   * The name of the image file kept for this id: its avatar value with ".png", as images are
   * saved; null when the id has no avatar.
   */
  public String getFileName(String id)
  {
    long avatar = getAvatar(id);
    // An avatar of 12345 gives "12345.png"; because getAvatar returns 0 for absence, a stored 0
    // also gives null.
    return avatar == 0L ? null : avatar + ".png";
  }

  /**
   * Called by SQLiteOpenHelper only when the database file is first created, here from the
   * constructor's getWritableDatabase.
   */
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "------------Entering----onCreate()----");
      db.compileStatement("CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)").execute();
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "------------Exiting----onCreate()----");
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }
  
  /**
   * Adds the table only if it is missing and leaves existing rows and columns unchanged.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "------------Entering()----onUpgrade()----");
      db.compileStatement("CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)").execute();
      Logger2.b("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", "------------Exiting()----onUpgrade()----");
    }
    catch (Exception exception)
    {
      Logger2.c("com.pelvatix.pushtotalkplus.db.ImageColorDBHelper", exception);
    }
  }
}
