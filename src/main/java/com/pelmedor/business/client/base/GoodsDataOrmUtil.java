/*
 * Keeps one shared OrmLite SQLite open helper for the local database that stores three entity
 * tables: CommodityListVo, PromotionSDTO and CommoditySDTO. getInstance builds the helper on its
 * first call and returns it on every later call. onCreate creates the tables and keeps the
 * database reference. onUpgrade drops two of the tables and then reruns onCreate. getDao4class
 * hands out an OrmLite Dao for a given entity class. Exceptions in all three methods are printed
 * and not rethrown, so callers see no failure signal.
 */
package com.pelmedor.business.client.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.CommoditySDTO;
import com.pelmedor.business.client.vo.PromotionSDTO;

import java.sql.SQLException;

/**
 * 数据类
 */
public class GoodsDataOrmUtil extends OrmLiteSqliteOpenHelper {
    //-----------------------------------------GoodsData数据部分------------------------------------------------
    private static final String DATABASE_NAME = "goodsdata.db"; //数据库名称
    /**
     * Set only inside onCreate, so it stays null in any process where onCreate has not run.
     */
    public SQLiteDatabase temp_db;
    private static final int DATABASE_VERSION = 4;//数据库的版本

    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static GoodsDataOrmUtil instance = null; //数据库实例

    /**
     * Overwritten by each getDao4class call and shared across all classes requested.
     */
    protected Dao dao = null;  //最近一次得到的 dao


    private GoodsDataOrmUtil(Context cxt) {
        super(cxt, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static GoodsDataOrmUtil getInstance(Context cxt) {
        // The check and the assignment happen without locking.
        if (instance == null) {
            instance = new GoodsDataOrmUtil(cxt);
        }
        return instance;
    }

    /**
     * 创建各数据表,并保存数据库引用
     */
    @Override
    public void onCreate(SQLiteDatabase db,
                         ConnectionSource connectionSource) {


        temp_db = db;
        try {
            // Tables are created in order, and the first exception skips the rest because the
            // catch covers the whole block.
            TableUtils.createTable(connectionSource, CommodityListVo.class);//创建收藏表
            TableUtils.createTable(connectionSource, PromotionSDTO.class);//创建购物车促销活动
            TableUtils.createTable(connectionSource, CommoditySDTO.class);//创建购物车商品表

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 删除收藏表和促销活动表后重新建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            // The third argument tells OrmLite to ignore errors, such as the table not existing.
            TableUtils.dropTable(connectionSource, CommodityListVo.class, true); //收藏数据
            TableUtils.dropTable(connectionSource, PromotionSDTO.class, true);// 促销活动
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs after the drops, so the dropped tables are recreated with the current entity
        // definitions.
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        super.close();
    }


    /**
     * 得到特定的Dao
     */
    public  Dao getDao4class(Class clazz) {
        try {
            // If getDao throws, the field keeps its previous value, which may be a Dao for another
            // class or null.
            dao = getDao(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dao;
    }

}
