/*
 * Tests the job package's JobRunResultStatus, the one the example uses, against a finished
 * one-shot run that OneShotRun makes once for the class. Times follow the pattern in the
 * run_status_time property, and a status with no context shows placeholders and a run time of -1.
 * A failing scheduler lookup escapes getTriggerState as SchedulerException rather than being
 * caught.
 */
package cn.brivenor.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;

public class JobRunResultStatusTest {
    private static final String PATTERN = "yyyy/MM/dd 'at' HH.mm.ss.SSS";

    private static JobExecutionContext context;

    @BeforeClass
    public static void runJobOnce() throws Exception {
        context = OneShotRun.run("job-status");
    }

    @After
    public void clearSettings() {
        // Cleared after each test so a custom pattern or the missing properties file doesn't leak
        // into the next one.
        System.clearProperty("run_status_time");
        System.clearProperty("org.quartz.properties");
    }

    @Test
    public void finishedOneShotRunIsShownInTheSetPattern() throws Exception {
        // The pattern comes from this JVM property; SimpleDateFormat prints the quoted 'at' as is.
        System.setProperty("run_status_time", PATTERN);
        JobRunResultStatus status = new JobRunResultStatus();
        status.setContext(context);
        status.setEndTime(1500L);

        // the spent trigger is gone from the scheduler, whose live state is shown
        assertEquals("没有", status.getTriggerState());
        assertEquals(new SimpleDateFormat(PATTERN).format(context.getScheduledFireTime()), status.getStartTime());
        assertEquals("", status.getNextRunTime());
        assertEquals(new SimpleDateFormat(PATTERN).format(1500L), status.getEndTime());
    }

    @Test
    public void placeholdersWithoutContext() throws Exception {
        JobRunResultStatus status = new JobRunResultStatus();

        assertEquals("没有任务状态", status.getTriggerState());
        assertEquals("没有运行", status.getStartTime());
        // Next run time is empty both with no context and after a finished run.
        assertEquals("", status.getNextRunTime());
        assertEquals("运行还没有结束", status.getEndTime());
        assertEquals(-1, status.getRunTime());
    }

    @Test
    public void triggerStateThrowsWhenNoSchedulerCanBeHad() {
        JobRunResultStatus status = new JobRunResultStatus();
        status.setContext(context);
        System.setProperty("org.quartz.properties", "no-such-quartz.properties");

        assertThrows(SchedulerException.class, status::getTriggerState);
    }
}
