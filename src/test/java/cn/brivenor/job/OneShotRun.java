package cn.brivenor.job;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;

/**
 * Test helper: runs a real job with a one-shot trigger on JobUtil's scheduler, the way a caller
 * does, and hands back the context that its job listener was given.
 */
public class OneShotRun implements Job {
    @Override
    public void execute(JobExecutionContext context) {
    }

    /**
     * Runs the job named name once and waits until the scheduler has removed its spent trigger.
     *
     * @param name job, trigger and listener name
     * @return the context of the run
     */
    public static JobExecutionContext run(String name) throws Exception {
        Scheduler scheduler = JobUtil.getScheduler();
        BlockingQueue<JobExecutionContext> runs = new ArrayBlockingQueue<>(1);
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
                runs.add(context);
            }
        }, KeyMatcher.keyEquals(JobKey.jobKey(name)));
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(name).startNow().build();
        scheduler.scheduleJob(JobBuilder.newJob(OneShotRun.class).withIdentity(name).build(), trigger);
        scheduler.start();
        JobExecutionContext context = runs.poll(10, TimeUnit.SECONDS);
        assertNotNull("the job did not run", context);
        while (scheduler.checkExists(trigger.getKey())) {
            Thread.sleep(10);
        }
        return context;
    }
}
