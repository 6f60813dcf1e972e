/*
 * Wraps one named SharedPreferences file with typed put and get calls that pick the storage method
 * from the runtime type of the value or of the default. The file name is fixed at construction,
 * and each method reopens the file through the stored Context in private mode. Writes go through
 * SharedPreferencesCompat, which calls Editor.apply found once by reflection and falls back to
 * commit.
 */
package top.jaldalin.fmz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/*
  SharedPreferences数据存储通用类， 存储一些配置信息，登录信息等
 */
public class SpUtils
{
    /**
     * Public and mutable: changing it after construction sends all later reads and writes to a
     * different file.
     */
    public String FILE_NAME ;
    Context context;

    public SpUtils(Context context,String sp_name){
        this.context=context;
        FILE_NAME=sp_name;
    }

    /**
     * 存储数据对外接口
     * @param key
     *      存储数据的key
     * @param object
     *      存储的值
     */
    public void put (String key, Object object )
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit ();

        // String, Integer, Boolean, Float and Long each go to their typed setter; the order of the
        // checks has no effect because these types do not overlap.
        if (object instanceof String)
        {
            editor.putString (key, (String) object);
        } else if (object instanceof Integer)
        {
            editor.putInt (key, (Integer) object);
        } else if (object instanceof Boolean)
        {
            editor.putBoolean (key, (Boolean) object);
        } else if (object instanceof Float)
        {
            editor.putFloat (key, (Float) object);
        } else if (object instanceof Long)
        {
            editor.putLong (key, (Long) object);
        } else
        {

            // Any other type is stored as its toString(), e.g. a Double 1.5 becomes the string
            // "1.5" and must later be read back with a String default. A null object reaches
            // toString() and throws NullPointerException.
            editor.putString (key, object.toString ());
        }

        SharedPreferencesCompat.apply (editor);
    }

    /**
     * 获取数据对外接口
     * @param key
     *      获取数据的key
     * @param defaultObject
     *      key对应数据不存在时返回的默认值
     * @return
     *      返回本想获得的值
     */
    public Object get (String key, Object defaultObject)
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );

        // The default's type chooses the getter, e.g. get("userId", 0) calls getInt and returns an
        // Integer. The stored value must have the same type, or SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof String)
        {

            return sp.getString (key, (String) defaultObject);

        } else if (defaultObject instanceof Integer)
        {
            return sp.getInt (key, (Integer) defaultObject);

        } else if (defaultObject instanceof Boolean)
        {
            return sp.getBoolean (key, (Boolean) defaultObject);

        } else if (defaultObject instanceof Float)
        {
            return sp.getFloat (key, (Float) defaultObject);

        } else if (defaultObject instanceof Long)
        {
            return sp.getLong (key, (Long) defaultObject);
        }

        // Reached for a null default or any other type, such as Double; nothing is read and null
        // is returned, so callers that cast the result must avoid those defaults.
        return null;
    }


    /**
     * 移除该key对应的数据
     */
    public void remove (String key)
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit ();
        editor.remove (key);
        SharedPreferencesCompat.apply (editor);
    }


    /**
     * 清理配置文件
     */
    public void clear ()
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit ();
        editor.clear ();
        SharedPreferencesCompat.apply (editor);
    }


    /**
     * 是否含有这个key
     * @return
     *      是否含有这个key对应的值
     */
    public boolean contains (String key)
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
        return sp.contains (key);
    }


    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll ()
    {
        SharedPreferences sp = context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
        return sp.getAll ();
    }


    /**
     * 通过反射使用SharedPreferences.Editor.apply()方法，
     * 找不到时退而求其次使用commit()
     */
    private static class SharedPreferencesCompat
    {
        /**
         * Looked up once, when SharedPreferencesCompat is first used, and shared by every SpUtils
         * instance.
         */
        private static final Method sApplyMethod = findApplyMethod ();


        /**
         * 反射查找apply的方法
         * 如果有apply方法则返回apply方法
         * 如果没有找到就返回null
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        private static Method findApplyMethod ()
        {
            try
            {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod ("apply");
            } catch (NoSuchMethodException e)
            {
            }

            return null;
        }


        /**
         * 反射调用apply方法，失败时用commit代替
         */
        public static void apply (SharedPreferences.Editor editor)
        {
            try
            {
                if (sApplyMethod != null)
                {
                    // apply queues the write to disk and returns without waiting. The return skips
                    // the commit below, so the editor is not written twice.
                    sApplyMethod.invoke (editor);
                    return;
                }
            } catch (IllegalArgumentException e)
            {
            } catch (IllegalAccessException e)
            {
            } catch (InvocationTargetException e)
            {
            }

            // Reached when apply was not found or invoke threw. commit writes synchronously on the
            // calling thread.
            editor.commit ();
        }
    }
}
