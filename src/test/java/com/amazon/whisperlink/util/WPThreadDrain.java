package com.amazon.whisperlink.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For tests that start the platform: waits until the platform thread has run what was posted to
 * it, and what that posted in turn, so that a stopped platform is stopped before the next test.
 */
public class WPThreadDrain {
    public static void drain() throws InterruptedException {
        // Three rounds let work posted by drained work, and what that posts in turn, run before
        // returning. Each wait is capped at 120 s.
        for (int round = 0; round < 3; round++) {
            CountDownLatch ran = new CountDownLatch(1);
            ThreadUtils.postToWPThread("test_drain", ran::countDown);
            ran.await(120, TimeUnit.SECONDS);
        }
    }
}
