package uk.h26.casework.field.core.photo

import java.util.ServiceLoader

/**
 * Reads the printed text in a photo kept on the phone, for "Add from Photos". The engine is not part
 * of the app's own code: it is the one registered for this interface (META-INF/services), and with
 * none registered the flow says text recognition is not available.
 */
interface PhotoTextRecognizer {
    /** The text read from the picture at `path`, its lines apart; empty when none is found. */
    fun recognize(path: String): String

    /**
     * With several engines registered, the first that ServiceLoader finds wins. With none,
     * installed() returns null.
     */
    companion object {
        /** The registered engine; looked up through this interface's own class loader, which also loaded the app. */
        fun installed(): PhotoTextRecognizer? =
            ServiceLoader.load(PhotoTextRecognizer::class.java, PhotoTextRecognizer::class.java.classLoader).firstOrNull()
    }
}
