/*
 * Robolectric test that runs MainActivity through its whole startup lifecycle with native
 * graphics, then pumps the main looper until the projects list has a child, failing after 60 s. It
 * then walks the decor view depth-first, printing each shown, non-blank TextView text, and draws
 * the decor view into an ARGB_8888 bitmap saved as a lossless PNG.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.home.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): Robolectric hosts the app's MainActivity from the manifest until its
 * first screen, the projects list, shows; prints that screen's texts and saves its picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 60_000
        // Before the list exists, findViewById gives null, which counts as zero children, so the
        // loop keeps waiting.
        while ((activity.findViewById<RecyclerView>(R.id.projects_list)?.childCount ?: 0) == 0) {
            check(System.currentTimeMillis() < end) { "the projects list did not show" }
            // Runs the tasks queued on the main looper, which lets posted work such as adapter
            // updates happen between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = activity.window.decorView
        fun texts(view: View): List<String> = when {
            // A view that is not shown contributes nothing, and neither does its subtree.
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory, and the target folder
        // must already exist or the write throws.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }
}
