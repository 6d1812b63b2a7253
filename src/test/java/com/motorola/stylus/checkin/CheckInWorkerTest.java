package com.motorola.stylus.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.Analytics;
import android.app.Application;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.motorola.metrics.standin.MetricsServerStandIn;
import java.util.Collections;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckInWorkerTest {

    @Test
    public void checkInUploadsTheCountersToTheMetricsServer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        try (MetricsServerStandIn server = new MetricsServerStandIn()) {
            server.acceptToken("t1");
            context.getSharedPreferences("metric_preference", 0).edit()
                    .putString("server_url", server.url())
                    .putString("token", "{\"tokenType\":\"AUTH_TOKEN\",\"authToken\":\"t1\"}")
                    .commit();
            Analytics.track("GET");
            Analytics.track("GET");

            // Only the id, input data and tags are given, and the executors, factory and updaters
            // are null.
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    null, 0, 0, null, null, null, null, null);
            ListenableWorker.Result result = new CheckInWorker(context, params).doWork();

            assertEquals(ListenableWorker.Result.success(), result);
            // The upload can arrive after doWork returns, so the test polls up to 100 times at 50
            // ms, about five seconds, before requiring exactly one upload.
            for (int i = 0; i < 100 && server.uploads().isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, server.uploads().size());
            String upload = server.uploads().get(0);
            // In this upload the values are quoted strings, so two tracks give "2".
            assertTrue(upload, upload.contains("{\"metricName\":\"GET\",\"metricValue\":\"2\"}"));
            assertTrue(upload, upload.contains("{\"metricName\":\"GI\",\"metricValue\":\"0\"}"));
        }
    }
}
