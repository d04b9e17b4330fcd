package cn.brivenor.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The one log sink of the library, writing through java.util.logging under this class's name.
 */
public class JobLog implements JobLogInterface {
    private static final JobLog INSTANCE = new JobLog();

    private final Logger logger = Logger.getLogger(JobLog.class.getName());

    private JobLog() {
    }

    /**
     * 获取日志
     *
     * @return the one instance
     */
    public static JobLog getInstance() {
        return INSTANCE;
    }

    @Override
    public void info(Object info) {
        logger.info(String.valueOf(info));
    }

    @Override
    public void error(String errorStr, Throwable throwable) {
        logger.log(Level.SEVERE, errorStr, throwable);
    }

    @Override
    public void warn(Object warn) {
        logger.warning(String.valueOf(warn));
    }

    @Override
    public void warn(String warnStr, Throwable throwable) {
        logger.log(Level.WARNING, warnStr, throwable);
    }
}
