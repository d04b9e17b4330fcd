package cn.brivenor.system;

/**
 * Settings, read from the JVM's system properties, such as -Drun_status_time=HH:mm:ss.
 */
public class SystemJobManager {
    /**
     * 获取配置
     *
     * @param key          配置名
     * @param defaultValue 没有配置时的值
     * @return the system property named key, else defaultValue
     */
    public static String getValue(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
