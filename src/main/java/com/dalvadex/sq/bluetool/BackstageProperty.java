package com.dalvadex.sq.bluetool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Singleton wrapper over one SharedPreferences file named "itcast". Every getter and setter
 * reopens it with mode 32768, and all keys share that one file whatever their type.
 */
public class BackstageProperty {
	private static final String TAG = "BackstageProperty";
	private static BackstageProperty backstageProperty = null;
	/**
	 * Lazy creation with no locking. The instance holds no state, so an extra instance made by two
	 * racing first calls behaves the same.
	 */
	public static BackstageProperty Creat() {
		if (backstageProperty==null) {
			backstageProperty = new BackstageProperty();
		}
		return backstageProperty;
	}
	
	 /**
     * 
     * <p>
     * 功能描述：保存int值
     * <p>
     *
     * @param context
     * @param key
     * @param value
     *
     */
    public void setValuePreferences(Context context,String key,int value){
        //这里要用Context对象来调用
        //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
        SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
        //以int的形式保存数据，保存时始终以名称，值的方式进行保存，这里保存的名称叫 key,value就是它所存储的数据值
        sp.edit().putInt(key, value).commit();
    }
    /**
     * 
     * <p>
     * 功能描述：保存字符串
     * <p>
     *
     * @param context
     * @param key
     * @param value
     *
     */
    public void setValuePreferences(Context context,String key,String value){
        //这里要用Context对象来调用
        //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
        SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
        //以String的形式保存数据，保存时始终以名称，值的方式进行保存，这里保存的名称叫 key,value就是它所存储的数据值
        sp.edit().putString(key, value).commit();
    }
    /**
     * 
     * <p>
     * 功能描述：保存long对象值
     * <p>
     *
     * @param context
     * @param key
     * @param value
     *
     */
    public void setValuePreferences(Context context,String key,long value){
        //这里要用Context对象来调用
        //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
        SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
        //以long的形式保存数据，保存时始终以名称，值的方式进行保存，这里保存的名称叫 key,value就是它所存储的数据值
        sp.edit().putLong(key, value).commit();
    }
    
    /**
     * 
     * <p>
     * 功能描述：获取key所对应的内容
     * <p>
     *
     * @param context
     * @param key
     * @return
     *
     */
    public String getValueStrPreferences(Context context,String key){
      //这里要用Context对象来调用
      //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
      SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
      //参数一：键，通过哪一个key取值，若此key存在则返回key对应的值，不存则时返回后面的参数
      return sp.getString(key, "");
    }
    /**
     * 
     * <p>
     * 功能描述：获取对应key的int值
     * <p>
     *
     * @param context
     * @param key
     * @return
     *
     */
    public int getValueIntPreferences(Context context,String key){
      //这里要用Context对象来调用
      //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
      SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
      //参数一：键，通过哪一个key取值，若此key存在则返回key对应的值，不存则时返回后面的参数
      return sp.getInt(key, 0);//如果找不到内容就返回0
    }
    
    /**
     * Same as getValueIntPreferences except that a missing key yields 1 instead of 0.
     */
    public int getValueIntPreferencesByOne(Context context,String key){
        //这里要用Context对象来调用
        //得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
        SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
        //参数一：键，通过哪一个key取值，若此key存在则返回key对应的值，不存则时返回后面的参数
        return sp.getInt(key, 1);//如果找不到内容就返回1
      }
    /**
     * 
     * <p>
     * 功能描述：获取对应key的Long
     * <p>
     *
     * @param context
     * @param key
     * @return
     *
     */
    public long getValueLongPreferences(Context context,String key){
    	//这里要用Context对象来调用
    	//得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
    	SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
    	//参数一：键，通过哪一个key取值，若此key存在则返回key对应的值，不存则时返回后面的参数
    	return sp.getLong(key, 0);//如果找不到内容就返回0
    }
    
    /**
     * getBoolean throws ClassCastException if the key was stored by one of the int, long or String
     * setters above.
     */
    public boolean getValueBooleanPreferences(Context context,String key){
    	//这里要用Context对象来调用
    	//得到SharedPreferences对象,itcast是保存的文件名称，32768即Context.MODE_APPEND
    	SharedPreferences sp=context.getSharedPreferences("itcast", 32768);
    	//参数一：键，通过哪一个key取值，若此key存在则返回key对应的值，不存则时返回后面的参数
    	return sp.getBoolean(key, false);//如果找不到内容就返回false
    }
    
    /**
	 * 判断服务是否启动
	 * @param ClassName
	 * @return 
	 * @throws Exception 
	 */
	
	public boolean serviceIsStar(String ClassName,Context context)throws Exception {
		boolean isStar = false;
		ActivityManager mActivityManager = (ActivityManager) context 
				.getSystemService(Context.ACTIVITY_SERVICE);  
		// Only the first 30 running services are checked, so a match past that count returns
		// false. From Android 8 the system lists only the caller's own services.
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		for (int i = 0; i < mServiceList.size(); i++) { 
			// Compares the fully qualified class name. A null ClassName throws
			// NullPointerException here.
			if (ClassName.equals(mServiceList.get(i).service.getClassName())) {
				isStar = true; 
				break; 
			}  
		}
		return isStar;
	}
    
    
}
