/*
 * Logging contract for job code: info, warnings, and errors with a throwable.
 */
package cn.brivenor.log;

public interface JobLogInterface {
    void info(Object info);

    void error(String errorStr, Throwable throwable);

    void warn(Object warn);

    void warn(String warnStr, Throwable throwable);
}
