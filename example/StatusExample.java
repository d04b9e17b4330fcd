/*
 * Schedules two do-nothing jobs on JobUtil's scheduler, one that fires once and one that fires
 * three times. A job listener keeps one JobRunResultStatus per job name, updates it after each run
 * and prints it. main adds the listener before it schedules the jobs and starts the scheduler,
 * then waits for all four runs or ten seconds before it shuts down.
 */
import cn.brivenor.job.JobRunResultStatus;
import cn.brivenor.job.JobUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.listeners.JobListenerSupport;

/**
 * The library's example, doing the caller's part: a job listener keeps one status per job and prints
 * it after each run of a job that fires once and of one that fires three times.
 */
public class StatusExample {
    /**
     * The job that is scheduled; it does nothing but run.
     */
    public static class ExampleJob implements Job {
        @Override
        public void execute(JobExecutionContext context) {
        }
    }

    public static void main(String[] args) throws Exception {
        Scheduler scheduler = JobUtil.getScheduler();
        Map<String, JobRunResultStatus> statuses = new ConcurrentHashMap<>();
        // One count per expected run: one for the once job plus three for the repeat job; each
        // listener call takes one off.
        CountDownLatch runs = new CountDownLatch(1 + 3);
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return "status";
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
                String name = context.getJobDetail().getKey().getName();
                // Listener calls arrive on scheduler worker threads, hence the concurrent map; a
                // name's first run creates its status and later runs reuse it, so the repeat job
                // prints runs 1, 2 and 3.
                JobRunResultStatus status = statuses.computeIfAbsent(name, key -> new JobRunResultStatus());
                status.setName(name);
                status.setContext(context);
                status.setRunCount(status.getRunCount() + 1);
                status.setEndTime(System.currentTimeMillis());
                try {
                    System.out.printf("%s run %d: state %s, start %s, next %s, end %s, run time %d ms%n",
                            status.getName(), status.getRunCount(), status.getTriggerState(),
                            status.getStartTime(), status.getNextRunTime(), status.getEndTime(),
                            status.getRunTime());
                } catch (SchedulerException e) {
                    // getTriggerState can throw SchedulerException; the failure is printed and the
                    // latch still counts down below.
                    e.printStackTrace();
                }
                runs.countDown();
            }
        });
        schedule(scheduler, "once", SimpleScheduleBuilder.simpleSchedule());
        schedule(scheduler, "repeat", SimpleScheduleBuilder.repeatSecondlyForTotalCount(3));
        scheduler.start();
        // The await result is ignored, so missing runs cost only the ten-second wait;
        // shutdown(true) then waits for running jobs.
        runs.await(10, TimeUnit.SECONDS);
        scheduler.shutdown(true);
    }

    private static void schedule(Scheduler scheduler, String name, SimpleScheduleBuilder schedule)
            throws SchedulerException {
        // Job and trigger share the name; simpleSchedule() with no repeat fires once, and
        // repeatSecondlyForTotalCount(3) fires three times a second apart.
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(name).withSchedule(schedule).startNow().build();
        scheduler.scheduleJob(JobBuilder.newJob(ExampleJob.class).withIdentity(name).build(), trigger);
    }
}
