/*
 * SQLite store for two image catalogs, tables "wallpaper" and "second", with the same three
 * columns: id, type and image. Callers run onCreateDataDefault and onCreateSecondDefault to seed
 * each table once, only when it is empty, with 60 rows of type 1 and 18 rows of type 2 that point
 * at bundled drawables. getAllWallpapers and getAllSeconds then read each table back into a new
 * list of MainModel. Each private add or count helper works on a single table, and each insert
 * opens the database, writes one row and closes it again. An upgrade drops both tables and creates
 * them again empty, so the next seeding call fills them again.
 */
package norletor.studio.cm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import norletor.studio.cm.model.MainModel;
import norletor.studio.cm.punchhole.R;

//Database SQLite
public class MainData extends SQLiteOpenHelper{
    //Data
    private final static String DATABASE_NAME = "sts_wallpaper";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which deletes every
     * stored row.
     */
    private final static int DATABASE_VERSION = 1;
    //Table
    private final static String TABLE_WALLPAPER = "wallpaper";
    /**
     * Same columns as TABLE_WALLPAPER; only the table name and the seeded rows differ.
     */
    private final static String TABLE_SECOND = "second";
    //Column
    private final static String WALLPAPER_ID = "id_wallpaper";
    /**
     * Holds the type value the seeding methods pass: 1 for the wallpaper table, 2 for the second
     * table.
     */
    private final static String WALLPAPER_TYPE = "type_wallpaper";
    /**
     * Declared TEXT but filled with integer drawable ids, which are stored as text and parsed back
     * to ints on read.
     */
    private final static String WALLPAPER_IMG = "img_wallpaper";

    public MainData(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here (id, type, img) is the order the getAll methods rely on when they read
        // cursor indexes 0, 1 and 2.
        String CREATE_TABLE_WALLPAPER = "CREATE TABLE " + TABLE_WALLPAPER + "(" + WALLPAPER_ID + " INTEGER PRIMARY KEY, " +
                                        WALLPAPER_TYPE + " INTEGER, " + WALLPAPER_IMG + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_WALLPAPER);
        // The second table is created in the same onCreate, so both tables always exist together
        // after the first open.
        String CREATE_TABLE_SECOND = "CREATE TABLE " + TABLE_SECOND + "(" + WALLPAPER_ID + " INTEGER PRIMARY KEY, " +
                WALLPAPER_TYPE + " INTEGER, " + WALLPAPER_IMG + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_SECOND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even when one of the tables is missing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SECOND);
        //Create table again
        onCreate(db);
    }

    //Add wallpaper
    private void onAddWallpaper(MainModel obj){
        // Opens a writable connection for each row, so seeding a table opens and closes the
        // database once per inserted row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(WALLPAPER_ID, obj.getIdMain());
        values.put(WALLPAPER_TYPE, obj.getTypeMain());
        values.put(WALLPAPER_IMG, obj.getImgMain());
        // id is the INTEGER PRIMARY KEY, so inserting an id that already exists fails;
        // SQLiteDatabase.insert then returns -1 instead of throwing, and the return value is not
        // read here.
        db.insert(TABLE_WALLPAPER, null, values);
        //Close connection
        db.close();
    }
    //Add second
    private void onAddSecond(MainModel obj){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(WALLPAPER_ID, obj.getIdMain());
        values.put(WALLPAPER_TYPE, obj.getTypeMain());
        values.put(WALLPAPER_IMG, obj.getImgMain());
        // Same single-row insert as onAddWallpaper, aimed at TABLE_SECOND.
        db.insert(TABLE_SECOND, null, values);
        //Close connection
        db.close();
    }
    //Get count wallpaper
    private int getCountWallpaper(){
        // SQLite reads "*FROM" as two tokens, so the query parses; the count comes from the size
        // of the cursor, not from COUNT(*).
        String strGet = "SELECT *FROM " + TABLE_WALLPAPER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(strGet, null);
        // getCount runs the query over the whole table.
        int intCount = cursor.getCount();
        cursor.close();

        return intCount;
    }
    //Get count second
    private int getCountSecond(){
        String strGet = "SELECT *FROM " + TABLE_SECOND;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(strGet, null);
        int intCount = cursor.getCount();
        cursor.close();

        return intCount;
    }
    //Get all wallpapers
    public ArrayList<MainModel> getAllWallpapers(){
        ArrayList<MainModel>mArrMains = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String strGet = "SELECT *FROM " + TABLE_WALLPAPER;
        Cursor cursor = db.rawQuery(strGet, null);
        // moveToFirst is false on an empty table, so the method returns an empty list instead of
        // entering the loop.
        if(cursor.moveToFirst()){
            do{
                MainModel objMain = new MainModel();
                // Each column is read as a string and parsed back to int; a value that is not
                // numeric would throw NumberFormatException out of this method.
                objMain.setIdMain(Integer.parseInt(cursor.getString(0)));
                objMain.setTypeMain(Integer.parseInt(cursor.getString(1)));
                // The image column holds drawable ids as text, for example "2131165300", which
                // parse back to the same int.
                objMain.setImgMain(Integer.parseInt(cursor.getString(2)));
                //Add list
                mArrMains.add(objMain);
            }while(cursor.moveToNext());
        }
        //Close connection
        cursor.close();
        // Closes the helper's shared connection; the next get call opens it again.
        db.close();

        return mArrMains;
    }
    //Get all seconds
    public ArrayList<MainModel> getAllSeconds(){
        ArrayList<MainModel>mArrMains = new ArrayList<>();
        // Mirrors getAllWallpapers for TABLE_SECOND, with the same column indexes and the same
        // parsing.
        SQLiteDatabase db = this.getWritableDatabase();
        String strGet = "SELECT *FROM " + TABLE_SECOND;
        Cursor cursor = db.rawQuery(strGet, null);
        if(cursor.moveToFirst()){
            do{
                MainModel objMain = new MainModel();
                objMain.setIdMain(Integer.parseInt(cursor.getString(0)));
                objMain.setTypeMain(Integer.parseInt(cursor.getString(1)));
                objMain.setImgMain(Integer.parseInt(cursor.getString(2)));
                //Add list
                mArrMains.add(objMain);
            }while(cursor.moveToNext());
        }
        //Close connection
        cursor.close();
        db.close();

        return mArrMains;
    }
    //Create data default
    public void onCreateDataDefault(){
        //Check size
        int intCount = getCountWallpaper();
        // Seeds only a completely empty table: a count of 0 inserts all 60 rows, but a count of 59
        // inserts nothing, so a partly filled table is never completed here.
        if(intCount == 0){
            //Wallpaper
            onAddWallpaper(new MainModel(1, 1, R.drawable.sts_ph_01));
            onAddWallpaper(new MainModel(2, 1, R.drawable.sts_ph_02));
            onAddWallpaper(new MainModel(3, 1, R.drawable.sts_ph_03));
            onAddWallpaper(new MainModel(4, 1, R.drawable.sts_ph_04));
            onAddWallpaper(new MainModel(5, 1, R.drawable.sts_ph_05));
            onAddWallpaper(new MainModel(6, 1, R.drawable.sts_ph_06));
            onAddWallpaper(new MainModel(7, 1, R.drawable.sts_ph_07));
            onAddWallpaper(new MainModel(8, 1, R.drawable.sts_ph_08));
            onAddWallpaper(new MainModel(9, 1, R.drawable.sts_ph_09));
            onAddWallpaper(new MainModel(10, 1, R.drawable.sts_ph_10));
            onAddWallpaper(new MainModel(11, 1, R.drawable.sts_ph_11));
            onAddWallpaper(new MainModel(12, 1, R.drawable.sts_ph_12));
            onAddWallpaper(new MainModel(13, 1, R.drawable.sts_ph_13));
            onAddWallpaper(new MainModel(14, 1, R.drawable.sts_ph_14));
            onAddWallpaper(new MainModel(15, 1, R.drawable.sts_ph_15));
            onAddWallpaper(new MainModel(16, 1, R.drawable.sts_ph_16));
            onAddWallpaper(new MainModel(17, 1, R.drawable.sts_ph_17));
            onAddWallpaper(new MainModel(18, 1, R.drawable.sts_ph_18));
            onAddWallpaper(new MainModel(19, 1, R.drawable.sts_ph_19));
            onAddWallpaper(new MainModel(20, 1, R.drawable.sts_ph_20));
            onAddWallpaper(new MainModel(21, 1, R.drawable.sts_ph_21));
            onAddWallpaper(new MainModel(22, 1, R.drawable.sts_ph_22));
            onAddWallpaper(new MainModel(23, 1, R.drawable.sts_ph_23));
            onAddWallpaper(new MainModel(24, 1, R.drawable.sts_ph_24));
            onAddWallpaper(new MainModel(25, 1, R.drawable.sts_ph_25));
            onAddWallpaper(new MainModel(26, 1, R.drawable.sts_ph_26));
            onAddWallpaper(new MainModel(27, 1, R.drawable.sts_ph_27));
            onAddWallpaper(new MainModel(28, 1, R.drawable.sts_ph_28));
            onAddWallpaper(new MainModel(29, 1, R.drawable.sts_ph_29));
            onAddWallpaper(new MainModel(30, 1, R.drawable.sts_ph_30));
            onAddWallpaper(new MainModel(31, 1, R.drawable.sts_ph_31));
            onAddWallpaper(new MainModel(32, 1, R.drawable.sts_ph_32));
            onAddWallpaper(new MainModel(33, 1, R.drawable.sts_ph_33));
            onAddWallpaper(new MainModel(34, 1, R.drawable.sts_ph_34));
            onAddWallpaper(new MainModel(35, 1, R.drawable.sts_ph_35));
            onAddWallpaper(new MainModel(36, 1, R.drawable.sts_ph_36));
            onAddWallpaper(new MainModel(37, 1, R.drawable.sts_ph_37));
            onAddWallpaper(new MainModel(38, 1, R.drawable.sts_ph_38));
            onAddWallpaper(new MainModel(39, 1, R.drawable.sts_ph_39));
            onAddWallpaper(new MainModel(40, 1, R.drawable.sts_ph_40));
            onAddWallpaper(new MainModel(41, 1, R.drawable.sts_ph_41));
            onAddWallpaper(new MainModel(42, 1, R.drawable.sts_ph_42));
            onAddWallpaper(new MainModel(43, 1, R.drawable.sts_ph_43));
            onAddWallpaper(new MainModel(44, 1, R.drawable.sts_ph_44));
            onAddWallpaper(new MainModel(45, 1, R.drawable.sts_ph_45));
            onAddWallpaper(new MainModel(46, 1, R.drawable.sts_ph_46));
            onAddWallpaper(new MainModel(47, 1, R.drawable.sts_ph_47));
            onAddWallpaper(new MainModel(48, 1, R.drawable.sts_ph_48));
            onAddWallpaper(new MainModel(49, 1, R.drawable.sts_ph_49));
            onAddWallpaper(new MainModel(50, 1, R.drawable.sts_ph_50));
            onAddWallpaper(new MainModel(51, 1, R.drawable.sts_ph_51));
            onAddWallpaper(new MainModel(52, 1, R.drawable.sts_ph_52));
            onAddWallpaper(new MainModel(53, 1, R.drawable.sts_ph_53));
            onAddWallpaper(new MainModel(54, 1, R.drawable.sts_ph_54));
            onAddWallpaper(new MainModel(55, 1, R.drawable.sts_ph_55));
            onAddWallpaper(new MainModel(56, 1, R.drawable.sts_ph_56));
            onAddWallpaper(new MainModel(57, 1, R.drawable.sts_ph_57));
            onAddWallpaper(new MainModel(58, 1, R.drawable.sts_ph_58));
            onAddWallpaper(new MainModel(59, 1, R.drawable.sts_ph_59));
            // Row 60 is the last one; adding a row here also needs a new unique id, or the insert
            // fails silently on the primary key.
            onAddWallpaper(new MainModel(60, 1, R.drawable.sts_ph_60));
        }
    }
    //Create second default
    public void onCreateSecondDefault(){
        //Check size
        int intCount = getCountSecond();
        // Uses the same empty-table rule as onCreateDataDefault, checked only against
        // TABLE_SECOND.
        if(intCount == 0){
            //Second
            onAddSecond(new MainModel(1, 2, R.drawable.sts_si_01));
            onAddSecond(new MainModel(2, 2, R.drawable.sts_si_02));
            onAddSecond(new MainModel(3, 2, R.drawable.sts_si_03));
            onAddSecond(new MainModel(4, 2, R.drawable.sts_si_04));
            onAddSecond(new MainModel(5, 2, R.drawable.sts_si_05));
            onAddSecond(new MainModel(6, 2, R.drawable.sts_si_06));
            onAddSecond(new MainModel(7, 2, R.drawable.sts_si_07));
            onAddSecond(new MainModel(8, 2, R.drawable.sts_si_08));
            onAddSecond(new MainModel(9, 2, R.drawable.sts_si_09));
            onAddSecond(new MainModel(10, 2, R.drawable.sts_si_10));
            onAddSecond(new MainModel(11, 2, R.drawable.sts_si_11));
            onAddSecond(new MainModel(12, 2, R.drawable.sts_si_12));
            onAddSecond(new MainModel(13, 2, R.drawable.sts_si_13));
            onAddSecond(new MainModel(14, 2, R.drawable.sts_si_14));
            onAddSecond(new MainModel(15, 2, R.drawable.sts_si_15));
            onAddSecond(new MainModel(16, 2, R.drawable.sts_si_16));
            onAddSecond(new MainModel(17, 2, R.drawable.sts_si_17));
            // Row 18 is the last of the second catalog.
            onAddSecond(new MainModel(18, 2, R.drawable.sts_si_18));
        }
    }
}
