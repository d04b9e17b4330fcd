/*
 * Holds display data for one scheduled job run: a name, a run count, an optional end time and the
 * Quartz execution context. Getters turn the context into text and return fixed placeholder text
 * while no context is set. The trigger state is fetched live from JobUtil's scheduler. All times
 * go through formatTime, whose pattern comes from SystemJobManager.
 */
package cn.brivenor.job;

import cn.brivenor.system.SystemJobManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public class JobRunResultStatus {
    private String name;
    /**
     * Boxed so that null can mean the run has not ended, which getEndTime checks.
     */
    private Long endTime;
    private long runCount;
    /**
     * Gives the trigger, fire times and run time. It stays null until setContext is called.
     */
    private JobExecutionContext context;

    public long getRunCount() {
        return runCount;
    }

    public void setRunCount(long runCount) {
        this.runCount = runCount;
    }

    public String getTriggerState() throws SchedulerException {
        String result = "获取失败";
        if (context == null) {
            return "没有任务状态";
        }
        Scheduler scheduler = JobUtil.getScheduler();
        // Read from the scheduler at call time, so it can differ from the state when the context
        // was captured.
        Trigger.TriggerState triggerState = scheduler.getTriggerState(context.getTrigger().getKey());
        if (triggerState == null) {
            return result;
        }
        if (triggerState == Trigger.TriggerState.NONE) {
            result = "没有";
        } else if (triggerState == Trigger.TriggerState.NORMAL) {
            result = "正常";
        } else if (triggerState == Trigger.TriggerState.PAUSED) {
            result = "暂停";
        } else if (triggerState == Trigger.TriggerState.COMPLETE) {
            result = "完成";
        } else if (triggerState == Trigger.TriggerState.ERROR) {
            result = "出错";
        } else if (triggerState == Trigger.TriggerState.BLOCKED) {
            // A state not listed here keeps the default failure text in result.
            result = "阻塞";
        }
        return result;
    }

    public long getRunTime() {
        if (context == null) {
            return -1;
        }
        return context.getJobRunTime();
    }

    public void setContext(JobExecutionContext context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        if (context == null) {
            return "没有运行";
        }
        return formatTime(context.getTrigger().getPreviousFireTime().getTime());
    }

    public String getNextRunTime() {
        if (context == null) {
            return "";
        }
        // a trigger that will not fire again has no next fire time
        Date nextFireTime = context.getTrigger().getNextFireTime();
        if (nextFireTime == null) {
            return "";
        }
        return formatTime(nextFireTime.getTime());
    }

    public String getEndTime() {
        if (endTime == null) {
            return "运行还没有结束";
        }
        return formatTime(endTime);
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public static String formatTime(long date) {
        // The second argument is the fallback pattern for the "run_status_time" key.
        String pattern = SystemJobManager.getValue("run_status_time", "yyyy-MM-dd HH:mm:ss SSS");
        if (pattern == null) {
            // If the lookup still yields null, the raw epoch milliseconds are returned, so 1500
            // becomes "1500".
            return date + "";
        }
        // A new formatter is built on each call, so none is shared between threads. The long is
        // autoboxed and formatted as a Number.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
