/*
 * Keeps a local SQLite copy of the store list, with one row per store in storeinfotable and each
 * store's phone numbers joined into a single comma-separated column. One helper instance is shared
 * through getInstance. Every data method goes through getSQLiteDB, which opens the writable
 * database once and caches it in a static field. insertUserBaseInfo flattens a StoreInfoResDTO
 * into rows inside one transaction, getStoreAllInfos rebuilds the DTO from all rows and derives
 * the province list, and deleteAllStoreInfo empties the table. The schema is created on first open
 * and dropped and rebuilt on upgrade.
 */
package com.pelmedor.business.client.activity.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.activity.store.dto.StorePhoneVo;
import com.pelmedor.business.client.activity.store.model.StoreInfoTableModel;

import java.util.ArrayList;
import java.util.List;

public class StroeinfoDBHelper extends SQLiteOpenHelper{

    /**
     * Raising this runs onUpgrade, which drops the table and every cached store with it.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "storeinfo.db";
    /**
     * 单一实例
     */
    private static StroeinfoDBHelper mInstance;

    private Context context;

    /**
     * Shared by every caller of getSQLiteDB, and read directly by the finally block of
     * insertUserBaseInfo.
     */
    private static SQLiteDatabase db;
    /**
     * 获取SQLiteDatabase
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getSQLiteDB() {
        // The database is opened once; later calls return the same handle instead of asking the
        // helper again.
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }
    private StroeinfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
    private StroeinfoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Lazily creates the one helper; the context passed on the first call is the one kept, and
     * contexts passed later are ignored.
     */
    public static StroeinfoDBHelper getInstance(Context context){
        if(mInstance == null){
            mInstance = new StroeinfoDBHelper(context);
        }
        return mInstance;
    }

  //插入门店数据库  storeInfos为插入的数据
    @SuppressWarnings("finally")
    public void insertUserBaseInfo(StoreInfoResDTO storeInfos){
        // All stores go in one transaction: any exception, such as a null store or phone list, is
        // logged and skips setTransactionSuccessful, so nothing from the batch is committed.
        try{

            List<StoreListVo> storeLists = storeInfos.getStroes();
            // This local and the static field hold the same handle, because getSQLiteDB stores it
            // there; the finally block ends the transaction through the static field.
            SQLiteDatabase db=getSQLiteDB();
            db.beginTransaction();
            for(StoreListVo storeVo:storeLists){
                ContentValues values=new ContentValues();
                // Column keys are written as literals equal to the StoreInfoTableModel constants
                // that getStoreAllInfos reads back, so renaming one side means changing the other.
                values.put("address", storeVo.getAddress());
                values.put("city", storeVo.getCity());
                values.put("district", storeVo.getDistrict());
                values.put("picpath", storeVo.getPicPath());
                values.put("storename", storeVo.getStoreName());
                values.put("province", storeVo.getProvince());


                //电话号码用一个字符串保存，用逗号隔开
                List<StorePhoneVo> phoneinfos = storeVo.getPhone();
                StringBuilder builer = new StringBuilder();
                for(StorePhoneVo phoneVo : phoneinfos){

                    // Every number is followed by a comma, so numbers 111 and 222 are stored as
                    // 111,222, with a trailing comma that the reader's split discards.
                    builer.append(phoneVo.getPhoneNumber()).append(",");
                }
                // An empty phone list stores an empty string.
                values.put("phone", builer.toString());
                db.insert(StoreInfoTableModel.STOREINFOTABLE, null,values);
            }
            db.setTransactionSuccessful();
        }catch (Exception e) {
            LogUtil.println(e.toString());
        }finally{
            db.endTransaction();
        }
    }

    //获取所有门店消息
    public StoreInfoResDTO getStoreAllInfos(){

        SQLiteDatabase db = getSQLiteDB();
        StoreInfoResDTO storeInfos = new StoreInfoResDTO();
        List<StoreListVo> stroes = new ArrayList<StoreListVo>();//用来存放多个门店信息
        List<String> proviences = new ArrayList<String>();      //用来存放门店所属的省份
        // If the database is not open, the returned DTO keeps both lists null because neither
        // setter is reached.
        if(db.isOpen()){
            // Null projection, selection and order read every column of every row.
            Cursor cursor = db.query(StoreInfoTableModel.STOREINFOTABLE,
                    null,null, null, null, null, null);
            //一个门店的所有信息
            while(cursor.moveToNext()){
                StoreListVo stroeListVo = new StoreListVo();

                String address = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.ADDRESS));
                stroeListVo.setAddress(address);

                String city = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.CITY));
                stroeListVo.setCity(city);

                String district = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.DISTRICT));
                stroeListVo.setDistrict(district);

                String picpath = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PICPATH));
                stroeListVo.setPicPath(picpath);

                String storename =  cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.STORENAME));
                stroeListVo.setStoreName(storename);

                String province =  cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PROVINCE));
                stroeListVo.setProvince(province);

                // Splitting 111,222, gives exactly two numbers because String.split drops trailing
                // empty strings; an empty stored value gives one empty-string entry.
                String[] phoneinfos = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PHONE)).split(",");
                List<StorePhoneVo> phoneInfoList = new ArrayList<StorePhoneVo>();
                for(int i = 0; i < phoneinfos.length; i++){
                    StorePhoneVo stroePhoneVo = new StorePhoneVo();
                    stroePhoneVo.setPhoneNumber(phoneinfos[i]);
                    phoneInfoList.add(stroePhoneVo);
                }
                stroeListVo.setPhone(phoneInfoList);

                // Keeps provinces distinct in first-seen order: rows in provinces A, B, A give [A,
                // B].
                if(!proviences.contains(province))
                    proviences.add(province);
                stroes.add(stroeListVo);
            }
            storeInfos.setProviences(proviences);
            storeInfos.setStroes(stroes);
            cursor.close();

        }

        return storeInfos;

    }

    /**
     * 删除全部门店信息
     */
    public void deleteAllStoreInfo() {
        SQLiteDatabase db = getSQLiteDB();
        if(db.isOpen()) {
            // A null where clause deletes every row in the table.
            db.delete(StoreInfoTableModel.STOREINFOTABLE, null, null);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建门店信息表storeinfotable
        StringBuilder sql=new StringBuilder("CREATE TABLE  IF NOT EXISTS ");
        // Builds an autoincrement _id key plus seven varchar columns, all named by
        // StoreInfoTableModel.
        sql.append(StoreInfoTableModel.STOREINFOTABLE).append("(");
        sql.append(StoreInfoTableModel.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ").append(",");
        sql.append(StoreInfoTableModel.ADDRESS).append(" varchar ").append(",");
        sql.append(StoreInfoTableModel.CITY).append(" varchar ").append(",");
        sql.append(StoreInfoTableModel.DISTRICT).append("  varchar ").append(",");
        sql.append(StoreInfoTableModel.PHONE).append("  varchar").append(",");
        sql.append(StoreInfoTableModel.PICPATH).append("  varchar").append(",");
        sql.append(StoreInfoTableModel.PROVINCE).append("  varchar ").append(",");
        sql.append(StoreInfoTableModel.STORENAME).append("  varchar ").append(")");
        db.execSQL(sql.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data survives an upgrade; the table is rebuilt empty, so stores must be fetched and
        // inserted again.
        db.execSQL("DROP TABLE IF EXISTS "+ StoreInfoTableModel.STOREINFOTABLE);
        onCreate(db);
    }

}
