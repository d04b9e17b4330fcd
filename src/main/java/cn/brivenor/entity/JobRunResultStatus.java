/*
 * Holds one job's name, key, run count, end time and Quartz execution context, and turns them into
 * display text. The trigger state is read live from the scheduler that JobUtil returns, using the
 * context's trigger key, and each state is mapped to a Chinese label. Time values go through
 * formatTime, which takes its pattern from the SystemJobManager setting "run_status_time" and
 * defaults to a pattern with milliseconds.
 */
package cn.brivenor.entity;

import cn.brivenor.job.JobUtil;
import cn.brivenor.log.JobLog;
import cn.brivenor.system.SystemJobManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * 任务状态
 *
 * Run status of one job for display. A null context means the job has not run yet, and each
 * getter then returns placeholder text instead of failing.
 */
public class JobRunResultStatus {
    private String name;
    private Long endTime;
    private long runCount;
    private JobExecutionContext context;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getRunCount() {
        return runCount;
    }

    public void setRunCount(long runCount) {
        this.runCount = runCount;
    }

    /**
     * 触发器状态
     *
     * @return 状态
     */
    public String getTriggerState() {
        // This default is returned only when the scheduler gives back no state, because the chain
        // below covers all six TriggerState values.
        String stateText = "获取失败";
        if (context == null) {
            return "没有任务状态";
        }
        Trigger.TriggerState triggerState;
        try {
            // The state is looked up on every call, so it shows the trigger's current state, not
            // its state when the job ran. Scheduler errors are logged and returned as text rather
            // than thrown.
            triggerState = JobUtil.getScheduler().getTriggerState(context.getTrigger().getKey());
        } catch (SchedulerException e) {
            JobLog.getInstance().error("获取状态失败", e);
            return "获取状态失败";
        }
        if (triggerState == null) {
            return stateText;
        }
        if (triggerState == Trigger.TriggerState.NONE) {
            stateText = "没有";
        } else if (triggerState == Trigger.TriggerState.NORMAL) {
            stateText = "正常";
        } else if (triggerState == Trigger.TriggerState.PAUSED) {
            stateText = "暂停";
        } else if (triggerState == Trigger.TriggerState.COMPLETE) {
            stateText = "完成";
        } else if (triggerState == Trigger.TriggerState.ERROR) {
            stateText = "出错";
        } else if (triggerState == Trigger.TriggerState.BLOCKED) {
            stateText = "阻塞";
        }
        return stateText;
    }

    public long getRunTime() {
        if (context == null) {
            // -1 means no execution context, so callers must not read it as a duration.
            return -1;
        }
        // Quartz reports the run time in milliseconds, and it stays -1 until the job has finished.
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
        // The end time is set apart from the context, so this check does not depend on whether the
        // job has run.
        if (endTime == null) {
            return "运行还没有结束";
        }
        return formatTime(endTime);
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public JobExecutionContext getContext() {
        return context;
    }

    /**
     * 格式化时间
     *
     * @param date long
     * @return String
     */
    private static String formatTime(long date) {
        String pattern = SystemJobManager.getValue("run_status_time", "yyyy-MM-dd HH:mm:ss SSS");
        // If the setting resolves to null, the raw millisecond count is returned as digits.
        if (pattern == null) {
            return date + "";
        }
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared, and a changed pattern takes effect at once.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
