package cn.brivenor.job;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Gives the one Quartz scheduler that jobs are scheduled on and whose trigger states are shown.
 */
public class JobUtil {
    /**
     * 获取调度器
     *
     * @return Quartz's default scheduler, the same one on every call
     * @throws SchedulerException when the scheduler cannot be had
     */
    public static Scheduler getScheduler() throws SchedulerException {
        return StdSchedulerFactory.getDefaultScheduler();
    }
}
