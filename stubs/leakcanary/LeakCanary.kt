// Stand-in for the LeakCanary release API (com.squareup.leakcanary:leakcanary-android-release, not
// served here; its shark part is served and used as is). Only the members the app calls. The client
// keeps its heap dumps in the directory it is given and deletes them; the triggers are plain stand-ins
// that never dump the heap, so no analysis runs and their callback is not called.
package leakcanary

import android.app.Application
import java.io.File
import java.util.concurrent.Executor
import shark.HeapAnalysis

data class HeapAnalysisConfig(val stripHeapDump: Boolean = false)

/** A check run before a heap dump; the stand-in offers none. */
interface HeapAnalysisInterceptor

class HeapAnalysisJob {
    sealed class Result {
        class Done(val analysis: HeapAnalysis) : Result()
    }
}

class HeapAnalysisClient(
    private val heapDumpDirectoryProvider: () -> File,
    private val config: HeapAnalysisConfig,
    private val interceptors: List<HeapAnalysisInterceptor>
) {
    fun deleteHeapDumpFiles() {
        heapDumpDirectoryProvider().listFiles { file -> file.name.endsWith(".hprof") }?.forEach { it.delete() }
    }

    companion object {
        fun defaultInterceptors(application: Application): List<HeapAnalysisInterceptor> = emptyList()
    }
}

/** Would dump the heap when the app goes to the background; `f()` is the start call as the app names it. */
class BackgroundTrigger(
    private val application: Application,
    private val analysisClient: HeapAnalysisClient,
    private val analysisExecutor: Executor,
    private val analysisCallback: (HeapAnalysisJob.Result) -> Unit = {}
) {
    fun f() {}
}

/** Would dump the heap when the screen goes off; `f()` is the start call as the app names it. */
class ScreenOffTrigger(
    private val application: Application,
    private val analysisClient: HeapAnalysisClient,
    private val analysisExecutor: Executor,
    private val analysisCallback: (HeapAnalysisJob.Result) -> Unit = {}
) {
    fun f() {}
}
