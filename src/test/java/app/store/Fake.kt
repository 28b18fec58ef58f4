package app.store

import java.lang.reflect.Proxy

/**
 * A stand-in for a store interface: it records every call and answers from [answers] by method
 * name, else with an empty list, false or null.
 */
class Fake<T>(type: Class<T>, private val answers: Map<String, (List<Any?>) -> Any?>) {
    val calls = mutableListOf<Pair<String, List<Any?>>>()

    @Suppress("UNCHECKED_CAST")
    val it: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, arguments ->
        val args = arguments?.toList() ?: emptyList()
        if (method.declaringClass == Any::class.java) {
            return@newProxyInstance when (method.name) {
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> type.simpleName
            }
        }
        calls += method.name to args
        answers[method.name]?.invoke(args) ?: when (method.returnType) {
            List::class.java -> emptyList<Any>()
            java.lang.Boolean.TYPE -> false
            else -> null
        }
    } as T

    fun args(name: String) = calls.filter { it.first == name }.map { it.second }
}

inline fun <reified T> fake(vararg answers: Pair<String, (List<Any?>) -> Any?>) = Fake(T::class.java, answers.toMap())
