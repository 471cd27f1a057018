/*
 * Caches system properties by running getprop through DeviceInfo2.execShell and parsing each
 * "[key]: [value]" line into a map. getProperty loads the cache lazily and throws when loading
 * produced nothing. getPropertyNames reads the cache directly and needs it loaded first. Each call
 * to loadProperties replaces the whole cache.
 */
package cn.fendedex.zeus.validatorsdk.device;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.fendedex.zeus.validatorsdk.util.StringUtil2;

/**
 * 通过getprop命令读取并缓存系统属性
 **/
public final class SystemProperties {
    private static Map<String, String> properties;

	/**
	 * 获取系统的配置属性
	 * @param key
	 * @return
	 */
    public static String getProperty(String key) throws Exception{
        // A failed load leaves the cache null, so every later call runs getprop again before
        // throwing.
        if(properties == null)
            loadProperties();

        if(properties == null)
            throw new Exception("load content failed");

        return properties.get(key);
    }

    /**
     * 获取系统配置内容，并且将内容缓存
     */
    public static void loadProperties() {
        StringBuffer result = new StringBuffer();
        String command = "getprop";

        DeviceInfo2.execShell(command, result);
        // A failed or empty run sets the cache to null.
        properties = parseProperties(result.toString());
    }

    private synchronized static Map<String, String> parseProperties(String content){
        if(StringUtil2.isEmpty(content))
            return null;

        try{
            Map<String,String> properties = new HashMap<String, String>();
            BufferedReader reader = new BufferedReader(new StringReader(content));

            String line;
            // 每行格式为 [key]: [value]
            while((line = reader.readLine()) != null) {
                String trimed = StringUtil2.trim(line);
                if(StringUtil2.isEmpty(trimed))
                    continue;

                // "[ro.product.brand]: [abc]" splits into "[ro.product.brand" and "abc]", and the
                // outer brackets are then stripped. Lines without exactly one separator are
                // skipped. These include the leading "1", the finish marker, continuation lines
                // and values that themselves contain "]: [".
                String[] split = trimed.split("]: \\[");
                if(split.length != 2)
                    continue;

                String key   = split[0].replaceFirst("^\\[", "");
                String value = split[1].replaceFirst("]$", "");
                properties.put(key, value);
            }

            return properties;
        }catch(Exception e){
            //
        }

        return null;
    }

    public static Set<String> getPropertyNames(){
        // Returns the key set of the cached map, so it must be called only after a successful
        // load.
        return properties.keySet();
    }
}
