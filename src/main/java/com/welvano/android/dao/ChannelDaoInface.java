package com.welvano.android.dao;

import android.content.ContentValues;

import com.welvano.android.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * The selection strings use SQL WHERE syntax with ? placeholders that are filled from the args
 * arrays.
 */
public interface ChannelDaoInface {
	
	/**
	 * 根据参数添加进数据库
	 * @param item 
	 * 		ChannelItem对象
	 * @return
	 * 		添加的结果，true表示成功，false表示失败
	 */
	boolean addCache(ChannelItem item);
	
	/**
	 * 根据传递进来的参数从数据库中查询
	 * @param selection 查询条件语句
	 * @param selectionArgs 查询条件值
	 * @return
	 * 		返回由查询到的各字段值组成的map，备用
	 */
	List<Map<String, String>> listCache(String selection, String[] selectionArgs);
	
	/**
	 * 根据传递进来的参数在数据库中查询对应的某个对象
	 * @param selection 查询条件语句
	 * @param selectionArgs 查询条件值
	 * @return
	 * 		返回由查询到的各字段值组成的map，备用
	 */
	Map<String, String> viewCache(String selection, String[] selectionArgs);
	
	/**
	 * 修改数据库中的指定对象
	 * @param values 要修改的字段及对应的值
	 * @param whereClause 修改的条件语句
	 * @param whereArgs 修改的条件值
	 * @return
	 * 		返回修改的结果，true表示成功，false表示失败
	 */
	boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);
	
	/**
	 * 从数据库中删除指定的对象
	 * @param whereClause 删除结果的语句
	 * @param whereArgs 删除条件语句的值
	 * @return
	 * 		返回删除的结果，true表示成功，false表示失败
	 */
	boolean deleteCache(String whereClause, String[] whereArgs);
	/**
	 * 清空表
	 */
	void clearFeedTable();
}
