package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.DebugFlags;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start's own fileset downloads, for StartedApp: the language filesets (SupportLanguageTask),
 * then what the first start's list (StartupTaskBuilder.buildTaskList) runs once past the licence
 * step: the check of what is missing (PrepareWaitTask) and the download of each type
 * (FilesetDownloadTask). They run one after another as StartupController runs them, without a
 * screen (an error of theirs leaves the download unfinished).
 */
public final class StartFilesets implements TaskHost {

    private final LinkedList queue = new LinkedList();

    private final CountDownLatch finished = new CountDownLatch(1);

    private StartFilesets() {
    }

    /** Runs the tasks and waits until they have all completed (10 s at most). */
    public static void download() {
        StartFilesets host = new StartFilesets();
        host.schedule(new SupportLanguageTask(host));
        PrepareWaitTask wait = new PrepareWaitTask(host);
        host.schedule(wait);
        PrepareTask prepare = new PrepareTask(wait);
        wait.setPrepareTask(prepare);
        host.schedule(new FilesetDownloadTask(host, FilesetType.DATA, prepare));
        host.schedule(new FilesetDownloadTask(host, FilesetType.IMAGES, prepare));
        host.schedule(new FilesetDownloadTask(host, FilesetType.VOICES, prepare));
        host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_CONFIG, prepare));
        host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_FONT, prepare));
        host.schedule(new FilesetDownloadTask(host, FilesetType.CUSTOMPOI, prepare));
        if (DebugFlags.poiExtensionEnabled) {
            host.schedule(new FilesetDownloadTask(host, FilesetType.POIEXT, prepare));
        }
        host.onFinished();
        try {
            if (!host.finished.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the start's fileset downloads did not finish");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Activity getActivity() {
        return null;
    }

    public void abort() {
    }

    public synchronized void schedule(StartupTask task) {
        queue.add(task);
    }

    public void complete(StartupTask task) {
        onFinished();
    }

    public void fail(StartupTask task) {
    }

    public void cancel(StartupTask task) {
    }

    public void onFinished() {
        StartupTask next;
        synchronized (this) {
            next = (StartupTask) queue.poll();
        }
        if (next == null) {
            finished.countDown();
        } else {
            next.execute();
        }
    }
}
