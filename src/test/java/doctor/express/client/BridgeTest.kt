/*
 * Gives Robolectric tests the app's real MainApplication and its React host, and fakes the native
 * bridge with java.lang.reflect proxies. moduleOf finds a registered package by type and returns
 * its only native module. bridgedContext attaches a fake CatalystInstance so that calls on
 * JavaScript modules become strings in a list the test supplies. SoLoader runs in test mode once,
 * before any test of a subclass.
 */
package doctor.express.client

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.soloader.SoLoader

import java.lang.reflect.Method
import java.lang.reflect.Proxy

import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs the app under Robolectric and plays React Native's native bridge. */
@RunWith(RobolectricTestRunner::class)
abstract class BridgeTest {

  val app get() = RuntimeEnvironment.getApplication() as MainApplication

  /**
   * Throws unless exactly one package of type P is registered and it creates exactly one module.
   */
  inline fun <reified P : ReactPackage> moduleOf(context: ReactApplicationContext) =
    app.reactNativeHost.reactInstanceManager.packages.filterIsInstance<P>().single().createNativeModules(context).single()

  /** A context whose JavaScript modules record the calls made on them. */
  fun bridgedContext(jsCalls: MutableList<String>) = ReactApplicationContext(app).apply {
    // Queue threads whose non-Boolean methods return null, so posted work never runs.
    val queues = proxy(ReactQueueConfiguration::class.java) { _, _ -> proxy(MessageQueueThread::class.java) { _, _ -> null } }
    initializeWithInstance(proxy(CatalystInstance::class.java) { method, args ->
      when (method.name) {
        "getReactQueueConfiguration" -> queues
        "getJSModule" -> proxy(args[0] as Class<*>) { js, jsArgs -> jsCalls += called(js, jsArgs) }
        else -> null
      }
    })
  }

  companion object {
    @BeforeClass
    @JvmStatic
    fun soLoaderTestMode() = SoLoader.setInTestMode()

    /**
     * A method named emit called with arguments a and 1 gives "emit [a, 1]".
     */
    fun called(method: Method, args: Array<Any?>) = "${method.name} ${args.toList()}"

    /** Boolean methods answer false. */
    @Suppress("UNCHECKED_CAST")
    fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?) =
      Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        if (method.returnType == Boolean::class.javaPrimitiveType) false else answer(method, args ?: arrayOf())
      } as T
  }
}
