package com.tongdaxing.xchat_framework.coremanager

object CoreManager {

    private val cores = HashMap<Class<*>, Any>()
    private val clients = ArrayList<Any>()

    fun <T : Any> registerCore(coreClass: Class<T>, core: T) {
        cores[coreClass] = core
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getCore(coreClass: Class<T>): T = cores[coreClass] as T

    fun addClient(client: Any) {
        clients.add(client)
    }

    fun removeClient(client: Any) {
        clients.remove(client)
    }

    /** Calls each live client's method named [event] marked @CoreEvent(coreClientClass = [clientClass]). */
    fun notifyClients(clientClass: Class<*>, event: String, vararg args: Any?) {
        for (client in clients.toList()) {
            for (method in client.javaClass.methods) {
                if (method.name == event && method.getAnnotation(CoreEvent::class.java)?.coreClientClass?.java == clientClass) {
                    method.invoke(client, *args)
                }
            }
        }
    }
}
