/*
 * Maps a category id to its theme color and to its navigation, icon and arrow drawables through
 * parallel switches, and decides whether cached data is old enough to refresh. The same set of ids
 * picks a matching slot in each method, with a fallback for any other id.
 */
package com.welvano.android.utils;

import android.graphics.Color;

import com.welvano.android.R;

import java.util.Date;

public class CategoryUtils {

	
	/**
	 * Entries 0 to 7 follow ids 10000083 to 10000090 in order; entry 8 is the fallback color.
	 */
	private static String[] _themeColor=new String[]{"#75a8d3","#f39524","#d8af91","#d96b50","#71c9dd","#b87db3","#8bc99a","#ef8cb8","#a9bd42"};

	//根据分类ID获取分类主题颜色
	public static int GetThemeColor(int categoryid )
	{
		int result=0;
		switch(categoryid)
		{
		case 10000083: //头条
			result=Color.parseColor(_themeColor[0]);
			break;
		case 10000084://营养
			result=Color.parseColor(_themeColor[1]);
			break;
		case 10000085://美图
			result=Color.parseColor(_themeColor[2]);
			break;
		case 10000086://急救
			result=Color.parseColor(_themeColor[3]);
			break;
		case 10000087://健康
			result=Color.parseColor(_themeColor[4]);
			break;
		case 10000088: //女性
			result=Color.parseColor(_themeColor[5]);
			break;
		case 10000089: //疾病
			result=Color.parseColor(_themeColor[6]);
			break;
		case 10000090: //育儿
			result=Color.parseColor(_themeColor[7]);
			break;
		default: //其他
			result=Color.parseColor(_themeColor[8]);
			break;
		}
		return result;
	}
	
	
	public static int GetButtomBtnResoureId(int categoryid )
	{
		int result=0;
		switch(categoryid)
		{
		case 10000083: //头条
			result=R.drawable.widget_nav_culture;
			break;
		case 10000084://营养
			result=R.drawable.widget_nav_diet;
			break;
		case 10000085://美图
			result=R.drawable.widget_nav_comic;
			break;
		case 10000086://急救
			result=R.drawable.widget_nav_emergency;
			break;
		case 10000087://健康
			result=R.drawable.widget_nav_health;
			break;
		case 10000088: //女性
			result=R.drawable.widget_nav_female;
			break;
		case 10000089: //疾病
			result=R.drawable.widget_nav_disease;
			break;
		case 10000090: //育儿
			result=R.drawable.widget_nav_parenting;
			break;
		default: //其他
			result=R.drawable.widget_nav_index;
			break;
		}
		return result;
	}
	
	public static int GetIconResoureId(int categoryId)
	{
		// The starting value serves both 10000083 and unknown ids, since the switch has no case or
		// default for them.
		int rid=R.drawable.categ_icon_culture;
		switch(categoryId)
		{
		case 10000084://营养
    		rid=R.drawable.categ_icon_diet;
    		break;
    	case 10000085://美图
    		rid=R.drawable.categ_icon_comic;
    		break;
    	case 10000086://急救
    		rid=R.drawable.categ_icon_emergency;
    		break;
    	case 10000087://健康
    		rid=R.drawable.categ_icon_health;
    		break;
    	case 10000088: //女性
    		rid=R.drawable.categ_icon_female;
    		break;
    	case 10000089: //疾病
    		rid=R.drawable.categ_icon_disease;
    		break;
    	case 10000090: //育儿
    		rid=R.drawable.categ_icon_parenting;
    		break;
		}
		return rid;
	}
	
	
	public static int GetArrowResoureId(int categoryId)
	{
		// As in GetIconResoureId, the starting value covers 10000083 and any unmatched id.
		int rid=R.drawable.icon_arror_culture;
		switch(categoryId)
		{
		case 10000084://营养
    		rid=R.drawable.icon_arror_diet;
    		break;
    	case 10000085://美图
    		rid=R.drawable.icon_arror_comic;
    		break;
    	case 10000086://急救
    		rid=R.drawable.icon_arror_emergency;
    		break;
    	case 10000087://健康
    		rid=R.drawable.icon_arror_health;
    		break;
    	case 10000088: //女性
    		rid=R.drawable.icon_arror_female;
    		break;
    	case 10000089: //疾病
    		rid=R.drawable.icon_arror_disease;
    		break;
    	case 10000090: //育儿
    		rid=R.drawable.icon_arror_parenting;
    		break;
		}
		return rid;
	}
	
	/** 
	* 判断是否需要进行更新操作

	**/ 
	public static boolean isUpdateData(String datestr){
		
		long bdate=DateUtilsEx.strToDateLong(datestr).getTime(); //缓存中的时间
		long edate=new Date().getTime();//当前时间
		long fixtime=20;  //允许时间误差
		// True once more than 60,020 ms have passed since the cached time: 60,010 ms gives 59,990
		// and false, while 60,030 ms gives 60,010 and true.
		if(edate-bdate-fixtime>1000*60){//时间间隔
			return true;
		}else{
			return false;
		}
	}

	


}
