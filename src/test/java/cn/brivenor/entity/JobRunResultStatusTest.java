/*
 * Tests the entity package's JobRunResultStatus against the context of one real finished run,
 * which OneShotRun makes once for the class. One test checks the times and placeholders in the
 * default pattern. The other breaks scheduler lookup and checks that getTriggerState logs the
 * SchedulerException at SEVERE through JobLog and returns a failure text instead of throwing.
 */
package cn.brivenor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.brivenor.job.OneShotRun;
import cn.brivenor.log.JobLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;

public class JobRunResultStatusTest {
    /**
     * Times are expected in this pattern, since run_status_time is never set here.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";

    private static JobExecutionContext context;

    @BeforeClass
    public static void runJobOnce() throws Exception {
        context = OneShotRun.run("entity-status");
    }

    @After
    public void clearSettings() {
        // Cleared after each test so the missing properties file set below can't break later
        // scheduler lookups.
        System.clearProperty("org.quartz.properties");
    }

    @Test
    public void finishedOneShotRunHasNoNextRunTime() {
        JobRunResultStatus status = new JobRunResultStatus();
        status.setContext(context);

        // OneShotRun waited until the spent trigger had left the scheduler, so its live state is
        // the no-trigger text.
        assertEquals("没有", status.getTriggerState());
        assertEquals(new SimpleDateFormat(DEFAULT_PATTERN).format(context.getScheduledFireTime()),
                status.getStartTime());
        assertEquals("", status.getNextRunTime());
        assertEquals("运行还没有结束", status.getEndTime());
        // 1500 is taken as milliseconds since the epoch.
        status.setEndTime(1500L);
        assertEquals(new SimpleDateFormat(DEFAULT_PATTERN).format(1500L), status.getEndTime());
    }

    @Test
    public void triggerStateFailureIsLoggedAndShown() {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(JobLog.class.getName());
        logger.addHandler(handler);
        JobRunResultStatus status = new JobRunResultStatus();
        status.setContext(context);
        System.setProperty("org.quartz.properties", "no-such-quartz.properties");
        try {
            assertEquals("获取状态失败", status.getTriggerState());
        } finally {
            // Removed in finally so a failed assertion can't leave the handler collecting other
            // tests' records.
            logger.removeHandler(handler);
        }

        assertEquals(1, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertTrue(records.get(0).getThrown() instanceof SchedulerException);
    }
}
