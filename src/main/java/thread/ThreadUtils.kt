/*
 * Creates a Thread that runs block, applies the optional settings, and starts it unless start is
 * false.
 */
package thread

object ThreadUtils
{
  @JvmStatic
  fun newThread(start: Boolean = true, daemon: Boolean = false, loader: ClassLoader? = null, name: String? = null, priority: Int = -1, block: () -> Unit): Thread
    = object: Thread() {

    override fun run() = block()
  }
    .apply {
      if(daemon) {
        isDaemon = true
      }

      // Only positive values are applied, so the default -1 keeps the inherited priority.
      if(priority > 0) {
        setPriority(priority)
      }

      if(name != null) {
        setName(name)
      }

      if(loader != null) {
        contextClassLoader = loader
      }

      if(start) {
        start()
      }
    }

}
