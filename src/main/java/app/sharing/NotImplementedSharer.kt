package app.sharing

import app.io.service.ProgressListener

/**
 * Both methods throw NotImplementedError whenever called.
 */
class NotImplementedSharer: ProgressListener{
    override fun reportProgress(
        localURL: String,
        projectName: String,
        contentModificationDate: Long,
    ) {
        TODO("not implemented")
    }


    override fun reportError(localURL: String) {
        TODO("not implemented")
    }
}
