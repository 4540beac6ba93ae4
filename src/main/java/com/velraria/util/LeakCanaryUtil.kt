/*
 * Runs heap analysis in the background and reports each leak found to Bugly as a caught exception
 * whose stack trace shows the reference path. init creates a client that stores dumps in the cache
 * directory and queues a cleanup of old dumps. It then passes that client, the single analysis
 * thread and the result callback to both triggers.
 */
package com.velraria.util

import android.app.Application
import android.os.Process
import com.tencent.bugly.crashreport.CrashReport
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import leakcanary.BackgroundTrigger
import leakcanary.HeapAnalysisClient
import leakcanary.HeapAnalysisConfig
import leakcanary.HeapAnalysisJob
import leakcanary.ScreenOffTrigger
import shark.HeapAnalysis
import shark.HeapAnalysisFailure
import shark.HeapAnalysisSuccess
import shark.LeakTrace
import shark.LeakTraceReference

object LeakCanaryUtil {

    /**
     * Single thread, so tasks submitted by init and by the triggers run one at a time.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        newAnalysisThread(runnable)
    }

    private val analysisCallback: (HeapAnalysisJob.Result) -> Unit = { event ->
        if (event is HeapAnalysisJob.Result.Done) {
            reportLeaks(event.analysis)
        }
    }

    fun init(application: Application) {
        val storeDirectory = { application.cacheDir }
        val config = HeapAnalysisConfig(stripHeapDump = true)
        val interceptors = HeapAnalysisClient.defaultInterceptors(application)
        val analysisClient = HeapAnalysisClient(storeDirectory, config, interceptors)
        // Queued before the triggers are armed, so old dumps are deleted before any later task on
        // this thread runs.
        analysisExecutor.execute { runAnalysis(analysisClient) }
        BackgroundTrigger(application, analysisClient, analysisExecutor, analysisCallback = analysisCallback).f()
        ScreenOffTrigger(application, analysisClient, analysisExecutor, analysisCallback).f()
    }

    private fun runAnalysis(analysisClient: HeapAnalysisClient) {
        analysisClient.deleteHeapDumpFiles()
    }

    private fun newAnalysisThread(runnable: Runnable): Thread {
        // The thread is created unstarted so the executor starts it. Priority is set inside the
        // body because setThreadPriority affects the calling thread.
        return kotlin.concurrent.thread(
            start = false,
            name = "Heap analysis executor",
        ) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            runnable.run()
        }
    }

    private fun reportLeaks(heapAnalysis: HeapAnalysis) {
        if (heapAnalysis is HeapAnalysisSuccess) {
            // Pairs each leak with each of its traces, so a leak with three traces gives three
            // reports with the same description.
            val leakTraces = heapAnalysis.allLeaks.asIterable()
                .flatMap { leak -> leak.leakTraces.map { leak to it } }
            if (leakTraces.isNotEmpty()) {
                leakTraces.forEach { (leak, trace) ->
                    val description = "Memory leak: ${leak.shortDescription}. See LEAK tab."
                    trace.leakingObject
                    CrashReport.postCatchedException(buildLeakException(trace, description))
                }
            }

        } else if (heapAnalysis is HeapAnalysisFailure) {

        }
    }

    /**
     * The first frame names the GC root type, followed by one frame per reference in referencePath
     * order.
     */
    private fun buildLeakException(trace: LeakTrace, description: String): RuntimeException {
        val exception = RuntimeException(description)
        val stackElements = mutableListOf<StackTraceElement>()
        stackElements.add(
            StackTraceElement(
                "GcRoot",
                trace.gcRootType.name,
                "GcRoot.kt",
                42
            )
        )
        trace.referencePath.forEach { ref ->
            stackElements.add(ref.toStackTraceElement())
        }
        exception.stackTrace = stackElements.toTypedArray()
        return exception
    }

    private fun LeakTraceReference.toStackTraceElement(): StackTraceElement {
        val violation = this
        val className = violation.owningClassName
        val methodName = violation.referenceDisplayName
        // Keeps the owning class name up to its last dot and adds .kt, for example com.a.B becomes
        // com.a.kt.
        val fileName = violation.owningClassName.substringBeforeLast(".") + ".kt"
        return StackTraceElement(className, methodName, fileName, 42)
    }
}
