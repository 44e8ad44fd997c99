/*
 * Wraps ORMLite DAOs for the goods database behind a lazily created single instance. Each data
 * method asks GoodsDataOrmUtil for the Dao of the given class and runs one create-or-update,
 * count, delete or query. Failures are caught and printed, and the method returns 0 or null
 * instead of throwing. Paged queries use pageSize as LIMIT and serialNo as OFFSET. The filter
 * variants build a WHERE clause from DBFilterSimpleConditon items, each an equality or inequality
 * on one column.
 */
package com.pelmedor.business.client.base;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 *利用orm对数据库进行操作
 */
public  class DBGoodsOperator {

    /**
     * Created on the first getInstance call; its context is the one passed that first time.
     */
    private static DBGoodsOperator instance =null;
    private Context context;
    
    private DBGoodsOperator(Context context){
    	this.context=context;
    }
    
    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static DBGoodsOperator getInstance(Context context){
    	if(instance==null){
    		instance=new DBGoodsOperator(context);
    	}
    	return instance;
    }
    
    
    /*
     *更新数据库操作 
     * <T> void
     */
    public <T> void saveGoodsInfo(T t){
        try {
            GoodsDataOrmUtil goodsDataOrmUtil=GoodsDataOrmUtil.getInstance(context);
            // The Dao is chosen by the runtime class of t. createOrUpdate inserts when no row has
            // t's id and updates otherwise, and any exception is only printed.
            Dao<T, ?> dao = (Dao<T, ?>) goodsDataOrmUtil.getDao4class(t.getClass());
           
             
          dao.createOrUpdate(t);
          
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*
     * 查询 总数
     */
    public <T> long queryCount(Class clazz){
    	GoodsDataOrmUtil goodsDataOrmUtil=GoodsDataOrmUtil.getInstance(context);
    	Dao<T, ?> dao = (Dao<T, ?>) goodsDataOrmUtil.getDao4class(clazz);
    	// Stays 0 if the count fails, so 0 can mean either an empty table or an error.
    	long count=0;
    	try {
    	    count=dao.countOf();
    	} catch (SQLException e) {
    	    e.printStackTrace();
    	}
    	return count;
    }
    
    public <T> List<T> queryall(Class clazz){
    	GoodsDataOrmUtil goodsDataOrmUtil=GoodsDataOrmUtil.getInstance(context);
    	Dao<T, ?> dao = (Dao<T, ?>) goodsDataOrmUtil.getDao4class(clazz);
    	// Stays null if the query fails, so callers must check before iterating.
    	List<T>ts=null;
    	try {
    	    ts = dao.queryForAll();
    	} catch (SQLException e) {
    	    e.printStackTrace();
    	}
    	return ts;
    }
    
    
    public void delGoodsInfo(String cod_id,Class clazz) {
        try {
          GoodsDataOrmUtil goodsDataOrmUtil = GoodsDataOrmUtil.getInstance(context);
           Dao mDao = goodsDataOrmUtil.getDao4class(clazz);
           
           DeleteBuilder deleteBuilder = mDao.deleteBuilder();
           deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
   }
    
    /**
     * serialNo is a row offset, not a page number: pageSize 10 with serialNo 20 returns rows 21 to
     * 30, in no specified order since no sort is set.
     */
    public <T> List<T> getCommodityList(int pageSize,int serialNo,Class c) {
        List<T> datas = null;
        try {
            GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
            Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
            
            datas = dao.queryBuilder().limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return datas;
    }
    /*
     * 按一个条件orderByColumnName升排升降
     */
    public <T> List<T> getCommodityListByColumn(int pageSize,int serialNo,Class c,String orderByColumnName,boolean isOrderByAsc) {
        List<T> datas = null;
        try {
            GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
            Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
            
            // Sorting is applied before limit and offset, so the paging follows the chosen column
            // and direction.
            datas = dao.queryBuilder().orderBy(orderByColumnName, isOrderByAsc).limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
        	
            e.printStackTrace();
        }

        return datas;
    }
    //支持多条排序A  B  C 的形式（优先级  A  B C  ）
    public <T> List<T> getCommodityListByMultipuTColumn(int pageSize,int serialNo,Class c,String[] multipleorderByColumnName,boolean isOrderByAsc) {
        List<T> datas = null;
        try {
            GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
            Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
            QueryBuilder <T, ?> queryBuilder=dao.queryBuilder();
            // Each orderBy call adds a later sort key, so the array order sets the priority; all
            // keys share one direction.
            for(String orderByColomnName:multipleorderByColumnName){
            	queryBuilder.orderBy(orderByColomnName, isOrderByAsc);
            }
            datas=queryBuilder.limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
        	
            e.printStackTrace();
        }

        return datas;
    }
    
    /*
     * 根据条件查询列表返回 <T> List<T>
     * 
     */
    public <T> List<T> findListByColumn(int pageSize,int serialNo,Class c,DBFilterSimpleConditon filterSimpleConditon){
    	
    	try {
           GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
           Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
           QueryBuilder <T, ?> queryBuilder=dao.queryBuilder();
           Where where=queryBuilder.where();
           // isIseq true gives column = value, and false gives column <> value.
           if(!filterSimpleConditon.isIseq()){
        	 
        	   where.ne(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }else {
        	   where.eq(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }
           return  queryBuilder.limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
        	
            e.printStackTrace();
            // Unlike the other query methods, this one returns from inside the try and yields null
            // on failure.
            return null;
        }

        
    }
    /*
     * 多条筛选
     */
    public <T> List<T> findListByMulColumn(int pageSize,int serialNo,Class c,List<DBFilterSimpleConditon> filterSimpleConditons){
    	 List<T> datas = null;
    	try {
           GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
           Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
           QueryBuilder <T, ?> queryBuilder=dao.queryBuilder();
           
           Where where=queryBuilder.where();
           // The first flag puts and() only between conditions, so two conditions produce a = x
           // AND b <> y.
           boolean first = true;
           for(DBFilterSimpleConditon filterSimpleConditon:filterSimpleConditons){
           // 各条件之间用AND连接
           if(!first){
        	   where.and();
           }
           first = false;
           if(!filterSimpleConditon.isIseq()){
        	   where.ne(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }else {
        	   where.eq(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }
         }
            datas = queryBuilder.limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
        	
            e.printStackTrace();
        }

        return datas;
       
    }
  /*
   * 根据条件筛选查询 并且按指定列排序
   */
     public <T> List<T> findListByMulColumnAndOrderByCoLumn(int pageSize,int serialNo,Class c,List<DBFilterSimpleConditon> filterSimpleConditons,String orderByColumnName,boolean isOrderByAsc){
    	 List<T> datas = null;
     	try {
            GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
             
            Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
            QueryBuilder <T, ?> queryBuilder=dao.queryBuilder();
            
            Where where=queryBuilder.where();
            boolean first = true;
            for(DBFilterSimpleConditon filterSimpleConditon:filterSimpleConditons){
            // 各条件之间用AND连接
            if(!first){
         	   where.and();
            }
            first = false;
            if(!filterSimpleConditon.isIseq()){
         	   where.ne(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
            }else {
         	   where.eq(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
            }
          
             queryBuilder.orderBy(orderByColumnName, isOrderByAsc);
          }
             datas = queryBuilder.limit((long)pageSize).offset((long)serialNo).query();
         } catch (SQLException e) {
         	
             e.printStackTrace();
         }

         return datas;
        
     }
     
  public <T> List<T> findListByMulColumnAndOrderByCondition(int pageSize,int serialNo,Class c,List<DBFilterSimpleConditon> filterSimpleConditons,boolean isOrderByAsc){
   	 List<T> datas = null;
    	try {
           GoodsDataOrmUtil dataOrmUtil = GoodsDataOrmUtil.getInstance(context);
            
           Dao<T, ?> dao = (Dao<T, ?>) dataOrmUtil.getDao4class(c);
           QueryBuilder <T, ?> queryBuilder=dao.queryBuilder();
           
           Where where=queryBuilder.where();
           boolean first = true;
           for(DBFilterSimpleConditon filterSimpleConditon:filterSimpleConditons){
           // 各条件之间用AND连接
           if(!first){
        	   where.and();
           }
           first = false;
           if(!filterSimpleConditon.isIseq()){
        	   where.ne(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }else {
        	   where.eq(filterSimpleConditon.getColumnName(), filterSimpleConditon.getColumnValue());
           }
         
            // Each filter column is also added as a sort key in list order, all in the same
            // direction.
            queryBuilder.orderBy(filterSimpleConditon.getColumnName(), isOrderByAsc);
         }
            datas = queryBuilder.limit((long)pageSize).offset((long)serialNo).query();
        } catch (SQLException e) {
        	
            e.printStackTrace();
        }

        return datas;
       
    }
}
